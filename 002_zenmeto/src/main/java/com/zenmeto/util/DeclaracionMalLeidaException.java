package com.zenmeto.util;

public class DeclaracionMalLeidaException extends Exception {
	String nombreDeclaracion;
	
	/**
	 * Creates a new DeclaracionMalLeidaException object.
	 */
	public DeclaracionMalLeidaException() {
		setNombreDeclaracion("");
	}
	
	
	public DeclaracionMalLeidaException(String nombre) {
		setNombreDeclaracion(nombre);
	}
	
	/**
	 * Método public void setNombreDeclaracion
	 *
	 */
	public void setNombreDeclaracion(String nombre) {
		nombreDeclaracion = nombre;
	}
	
				/**
	 * Método public String getNombreDeclaracion
	 *
	 * @return java.lang.String
	 */
	public String getNombreDeclaracion() {
		return nombreDeclaracion;
	}
				
}
