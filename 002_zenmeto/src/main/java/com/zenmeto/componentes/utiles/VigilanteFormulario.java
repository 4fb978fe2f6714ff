package com.zenmeto.componentes.utiles;

/**
 * Interface que deben implementar los formularios observados por un <code>Vigilante</code>
 */
public interface VigilanteFormulario
{
	/**
	 * M&eacute;todo llamado cuando el usuario modifica un componente vigilado
	 * 
	 * @param obj Componente modificado
	 */
	public void cambioEnFormulario(Object obj);

	/**
	 * M&eacute;todo llamado cuando el usuario pulsa F1 sobre un componente vigilado
	 * 
	 * @param obj Componente que tiene el foco
	 */
	public void pulsanF1(Object obj);
}
