/*
 * Declares accessors for a municipality and a postal code, both returned as strings.
 */
package com.zenmeto.entidades;

public interface ConMunicipioYCP {
	
	public String getMunicipio();
	
	public String getCodigopostal();
}
