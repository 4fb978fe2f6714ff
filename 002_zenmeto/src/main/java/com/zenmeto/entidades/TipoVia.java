package com.zenmeto.entidades;

/**
 * Entidad que define un tipo de vía pública con su identificador y su
 * descripción.
 */
public class TipoVia {
	
	/** identificador de este tipo de vía*/
	public String iId;
	
	/** descripción de este tipo de vía */
	public String sDescripcion;
	
}
