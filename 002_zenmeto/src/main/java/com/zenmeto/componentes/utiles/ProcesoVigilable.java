package com.zenmeto.componentes.utiles;

import java.util.Vector;

/**
 * Clase que serán vigiladas por un <code>VigilanteProceso</code> para observar su estado de evolución
 */
public abstract class ProcesoVigilable
{
	private Vector vigilantesProceso = new Vector();
	private ProcesoStatus procesoStatus = new ProcesoStatus();

    /**
     * Constructor de la clase
     */
	public ProcesoVigilable()
	{
		procesoStatus.setObjeto(this);
	}

	/**
	 * M&eacute;todo para a&ntilde;adir un nuevo vigilante de proceso
	 * 
	 * @param vigilante Vigilante de Proceso a a&ntilde;adir
	 */
	public void addVigilanteProceso(VigilanteProceso vigilante) { vigilantesProceso.addElement(vigilante); }

	/**
	 * M&eacute;todo para establecer un vector con los vigilantes de este objeto
	 * 
	 * @param vigilantesProceso Vector con los vigilantes de proceso
	 */
	public void setVectorVigilantesProceso(Vector vigilantesProceso) { this.vigilantesProceso = vigilantesProceso; }

	/**
	 * M&eacute;todo para eliminar un vigilante de este proceso
	 * 
	 * @param index &Iacute;ndice del vigilante a eliminar
	 */
	public void removeVigilanteProceso(int index) { vigilantesProceso.remove(index); }

	/**
	 * M&eacute;todo para eliminar un vigilante del proceso. Si el vigilante no existe el m&eacute;todo es ignorado
	 * 
	 * @param vigilante Vigilante a eliminar
	 */
	public void removeVigilanteProceso(VigilanteProceso vigilante) { vigilantesProceso.remove(vigilante); }

	/**
	 * Recupera el array de vigilantes de Proceso asignados
	 * 
	 * @return VigilanteProceso[] - Array de vigilantes de este proceso
	 */
	public VigilanteProceso[] getVigilantesProceso()
	{
		VigilanteProceso[] vp = new VigilanteProceso[vigilantesProceso.size()];
		for (int i=0; i<vigilantesProceso.size(); i++) vp[i] = (VigilanteProceso)vigilantesProceso.elementAt(i);

		return vp;
	}

	/**
	 * Recupera el vector de vigilantes de Proceso asignados para su manipulaci&oacute;n
	 * 
	 * @return Vector - Vector de vigilantes de este proceso
	 */
	public Vector getVectorVigilantesProceso() { return vigilantesProceso; }

	/**
	 * recupera el vigilante seleccionado mediante su numero, los vigilantes se suelen numerar por la posici&oacute;n de entrada al array, pero esto depende del comportamiento del m&eacute;todo <code>addVigilanteProceso</code>
	 * 
	 * @param index  &Iacute;ndice del vigilante
	 * @return VigilanteProceso referenciado
	 */
	public VigilanteProceso getVigilanteProceso(int index) { return (VigilanteProceso)vigilantesProceso.elementAt(index); }

	/**
	 * Devuelve el n&uacute;mero de vigilantes de este proceso
	 */
	public int getVigilantesProcesoCount() { return vigilantesProceso.size(); }

    /**
     * M&eacute;todo que notifica un avance del proceso, este avance se considera de 1 unidad
     */
	public void progresa() { progresa(1); }

	/**
	 * M&eacute;todo que notifica un avance del proceso. Ambos valores de completado son incrementados en las unidades especificadas
	 * 
	 * @param unidades Unidades de avance espec&iacute;ficas (En bytes, ficheros, etc)
	 */
	public void progresa(long unidades)
	{
		procesoStatus.setSubCompletado(procesoStatus.getSubCompletado() + unidades);
		procesoStatus.setCompletado(procesoStatus.getCompletado() + unidades);
		notificaVigilantes();
	}

	/**
	 * M&eacute;todo para establecer el total que debe alcanzar el proceso
	 * 
	 * @param total Total de unidades en el proceso
	 */
    public void setTotalProceso(long total)
	{
        procesoStatus.setTotal(total);
        procesoStatus.setCompletado(0);
        setSubTotalProceso(total);
	}

    /**
     * M&eacute;todo para establecer el subtotal que debe alcanzar el proceso parcial
     * 
     * @param subTotal Total de unidades en el proceso parcial
     */
    public void setSubTotalProceso(long subTotal)
    {
        procesoStatus.setSubTotal(subTotal);
        procesoStatus.setSubCompletado(0);
    }

    /**
     * M&eacute;todo que establece el completado de proceso general sin cambiar el del proceso parcial
     * @param completado Valor a asignar como completado del proceso
     */
	public void setCompletadoProceso(long completado)
	{
		procesoStatus.setCompletado(completado);
        notificaVigilantes();
	}

    /**
     * M&eacute;todo que establece el completado de proceso espec&iacute;fico sin cambiar el del proceso general
     * @param subCompletado Valor a asignar como completado del proceso espec&iacute;fico
     */
    public void setSubCompletadoProceso(long subCompletado)
    {
        procesoStatus.setSubCompletado(subCompletado);
        notificaVigilantes();
    }

	/**
	 * M&eacute;todo que estabblece la mnemotecnia legible de las unidades de trabajo con el proceso, normalmente son ficheros, bytes o registros
	 * 
	 * @param unidades Mnemotecnia para las unidades del proceso
	 */
	public void setUnidadesProceso(String unidades) { procesoStatus.setUnidades(unidades); }

	/**
	 * M&eacute;todo que establece el nombre del proceso en ejecuci&oacute;n
	 * 
	 * @param nombreProceso Nombre que identifica al proceso
	 */
	public void setNombreProceso(String nombreProceso) { procesoStatus.setNombreProceso(nombreProceso); }

	/**
	 * M&eacute;todo que establece el nombre del subproceso en ejecuci&oacute;n
	 * 
	 * @param nombreSubProceso Nombre que identifica al subproceso
	 */
	public void setNombreSubProceso(String nombreSubProceso) { procesoStatus.setNombreSubProceso(nombreSubProceso); }

	/**
	 * M&eacute;todo que resetea el objeto de estado del proceso, dejando todos los valores en sus valores de inicio sin notificar a los vigilantes
	 */
	public void resetProcesoStatus() { procesoStatus.reset(); }

	/**
	 * M&eacute;todo privado usado por esta clase para notificar a todos los vigilantes que ha habido un cambio en el estado del proceso
	 */
	private void notificaVigilantes()
	{
		for (int i = 0; i < vigilantesProceso.size(); i++)
		{
			VigilanteProceso vp = (VigilanteProceso)vigilantesProceso.elementAt(i);
            vp.procesoStatus(procesoStatus);
		}
	}
}
