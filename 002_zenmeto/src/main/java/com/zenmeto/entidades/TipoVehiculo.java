package com.zenmeto.entidades;

/**
 * Entidad correspondiente a un tipo de vehiculo
 *
 */
public class TipoVehiculo {

	/** código de la descripción del tipo del vehículo*/
	public Integer id;
	/** descripción del tipo del vehículo*/
	public String descripcion;
	
	/**
	 * Obtiene la descripción del tipo de vehiculo
	 */
	public String getDescripcion () {
		return this.descripcion;
	}
}
