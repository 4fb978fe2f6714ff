package com.zenmeto.componentes.utiles;

/**
 * Interface que deben implementar los objetos que observan la evoluci&oacute;n de un <code>ProcesoVigilable</code>
 */
public interface VigilanteProceso
{
	/**
	 * M&eacute;todo llamado cada vez que cambia el estado del proceso vigilado
	 * 
	 * @param procesoStatus Estado actual del proceso
	 */
	public void procesoStatus(ProcesoStatus procesoStatus);
}
