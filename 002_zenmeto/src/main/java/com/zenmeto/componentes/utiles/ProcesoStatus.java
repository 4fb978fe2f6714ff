package com.zenmeto.componentes.utiles;

/**
 * Clase que guarda información sobre el estado actual de un proceso, para su posterior uso por otras clases
 */
public class ProcesoStatus 
{
	private boolean variaPorcentaje = true;
	private boolean variaSubPorcentaje = true;

	private long total;
    private long subTotal;
	private long completado;
    private long subCompletado;
	private int porcentaje;
    private int subPorcentaje;
	private String unidades = null;
    private String subUnidades = null;
	private String nombreProceso = null;
    private String nombreSubProceso = null;
    private Object objeto = null;

    /**
     * Constructor de la clase 
     */
	public ProcesoStatus()
	{
	}

    /**
     * Constructor de la clase sobrecargado con un argumento
     * @param total Valor total del proceso
     */
	public ProcesoStatus(long total)
	{
		this();
		setTotal(total);
	}

    /**
     * Constructor de la clase sobrecargado con dos argumentos
     * @param total Valor total del proceso
     * @param unidades Nombre de las unidades usadas para medir el proceso
     */
	public ProcesoStatus(long total, String unidades)
	{
		this(total);
		setUnidades(unidades);
	}

    /**
     * M&eacute;todo que resetea los valores que indican el estado del proceso
     */
	public void reset()
	{
		setTotal(0);
		setCompletado(0);
        setSubTotal(0);
        setSubCompletado(0);
		setNombreProceso("");
		setUnidades("");
		setVariaPorcentaje(true);
        setVariaSubPorcentaje(true);
	}

    /**
     * M&eacute;todo que establece el indicador de variaci&oacute;n del porcentaje general de completado de un proceso
     * @param varia Valor L&oacute;gico con el indicador de variaci&oacute;n del porcentaje 
     */
	private void setVariaPorcentaje(boolean varia) { variaPorcentaje = varia; }

    /**
     * M&eacute;todo que establece el indicador de variaci&oacute;n del porcentaje de completado espec&iacute;fico de un proceso
     * @param varia Valor L&oacute;gico con el indicador de variaci&oacute;n del porcentaje 
     */
    private void setVariaSubPorcentaje(boolean varia) { variaSubPorcentaje= varia; }

	/**
     * M&eacute;todo que indica si ha variado el porcentaje general del proceso
     * @return Valor L&oacute;gico con el indicador de variaci&oacute;n del porcentaje
     */
	public boolean getVariaPorcentaje() { return variaPorcentaje; }

    /**
     * M&eacute;todo que indica si ha variado el porcentaje espec&iacute;fico
     * @return Valor L&oacute;gico con el indicador de variaci&oacute;n del porcentaje
     */
    public boolean getVariaSubPorcentaje() { return variaSubPorcentaje; }

    /**
     * M&eacute;todo que establece el valor del total del proceso
     * @param total Valor total para el proceso
     */
	public void setTotal(long total)
	{
		this.total = total;
		setPorcentaje();
	}

	/**
     * M&eacute;todo que establece el valor del subtotal del proceso
     * @param subTotal Valor subtotal para el proceso
     */
    public void setSubTotal(long subTotal)
    {
        this.subTotal = subTotal;
        setSubPorcentaje();
    }

    /**
     * M&eacute;todo que establece el valor del completado del proceso
     * @param completado Valor completado del proceso
     */
	public void setCompletado(long completado)
	{
		this.completado = completado;
		setPorcentaje();
	}

	/**
     * M&eacute;todo que establece el valor del completado espec&iacute;fico del proceso
     * @param subCompletado Valor completado espec&iacute;fico del proceso
     */
	public void setSubCompletado(long subCompletado)
	{
		this.subCompletado = subCompletado;
		setSubPorcentaje();
	}

    /**
     * M&eacute;todo privado que calcula el porcentaje del proceso
     */
	private void setPorcentaje()
	{
		int oldPorcentaje = porcentaje;
		porcentaje = 0;
		if (getTotal() != 0) porcentaje = (int)(100 * getCompletado() / getTotal());
		setVariaPorcentaje(oldPorcentaje != porcentaje);
	}

    /**
     * M&eacute;todo privado que calcula el procentaje del proceso especifico
     */
    private void setSubPorcentaje()
    {
        int oldSubPorcentaje = subPorcentaje;
        subPorcentaje = 0;
        if (getSubTotal() != 0) subPorcentaje = (int)(100 * getSubCompletado() / getSubTotal());
        setVariaSubPorcentaje(oldSubPorcentaje != subPorcentaje);
    }

	/**
     * M&eacute;todo que establece las unidades de medida usadas en el proceso
     * @param unidades Cadena con las unidades de medida del proceso
     */
	public void setUnidades(String unidades)
	{
		this.unidades = unidades;
        setSubUnidades(unidades);
	}

	/**
     * M&eacute;todo que establece las unidades de medida usadas en el proceso específico
     * @param unidades Cadena con las unidades de medida del proceso
     */
    public void setSubUnidades(String unidades)
    {
        this.subUnidades = unidades;
    }

    /**
     * M&eacute;todo que establece el nombre del proceso
     * @param nombreProceso Cadena con el nombre del proceso
     */
	public void setNombreProceso(String nombreProceso) { this.nombreProceso = nombreProceso; }

    /**
     * M&eacute;todo que establece el nombre del proceso específico
     * @param nombreProceso Cadena con el nombre del proceso
     */
    public void setNombreSubProceso(String nombreProceso) { this.nombreSubProceso = nombreProceso; }

    /**
     * M&eacute;todo para establecer el objeto del proceso para identificarlo en caso de que haya varios procesos vigilados desde un objeto vigilante
     * @param objeto Objeto causante del proceso
     */
    public void setObjeto(Object objeto) { this.objeto = objeto; }

	/**
     * M&eacute;todo que recupera el valor del total del proceso
     * @return total del proceso 
     */
	public long getTotal() { return total; }

	/**
     * M&eacute;todo que recupera el valor del total del proceso específico
     * @return total del proceso 
     */
    public long getSubTotal() { return subTotal; }

    /**
     * M&eacute;todo que recupera el valor del completado del proceso
     * @return completado del proceso 
     */
	public long getCompletado() { return completado; }

	/**
     * M&eacute;todo que recupera el valor del completado del proceso espec&iacute;fico
     * @return completado del proceso 
     */
	public long getSubCompletado() { return subCompletado; }

	/**
     * M&eacute;todo que recupera el Porcentaje del completado
     * @return Porcentaje del completado
     */
	public int getPorcentaje() { return porcentaje; }

	/**
     * M&eacute;todo que recupera el Porcentaje del completado del proceso específico
     * @return Porcentaje del completado
     */
	public int getSubPorcentaje() { return subPorcentaje; }

	/**
     * M&eacute;todo que recupera las unidades de medida usadas en el proceso
     * @return Unidades de medida del proceso
     */
	public String getUnidades() { return unidades; }

    /**
     * M&eacute;todo que recupera las unidades de medida usadas en el proceso específico
     * @return Unidades de medida del proceso
     */
    public String getSubUnidades() { return subUnidades; }

    /**
     * M&eacute;todo que recupera el nombre del proceso
     * @return Nombre del proceso
     */
	public String getNombreProceso() { return nombreProceso; }

	/**
     * M&eacute;todo que recupera el nombre del proceso específico
     * @return Nombre del proceso
     */
	public String getNombreSubProceso() { return nombreSubProceso; }

    /**
     * M&eacute;todo que recupera el objeto causante del proceso
     * @return Object Objeto que provoca el proceso, para poder identificarlo
     */
    public Object getObjeto() { return objeto; }
}
