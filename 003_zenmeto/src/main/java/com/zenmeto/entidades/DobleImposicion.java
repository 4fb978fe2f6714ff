/*
 * Holds one nullable amount, the tax paid abroad, as a plain value with a getter and setter.
 */
package com.zenmeto.entidades;

public class DobleImposicion {

	private Long importeExtranjero;

	/**
	*
	* @return El importe pagado en el extranjero
	*/
	public Long getImporteExtranjero()
	{
	return importeExtranjero;
	}
	
	/**
	*
	* @param l El importe pagado en el extranjero
	*/
	public void setImporteExtranjero(Long l)
	{
	importeExtranjero = l;
	}

}
