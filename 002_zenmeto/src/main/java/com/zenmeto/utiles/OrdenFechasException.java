package com.zenmeto.utiles;

public class OrdenFechasException extends Exception {

	/**
	 * OrdenFechasException constructor comment.
	 */
	public OrdenFechasException() {
		super();
	}
	/**
	 * OrdenFechasException constructor comment.
	 * @param nombreCampo mensaje de la excepción
	 */
	public OrdenFechasException(String nombreCampo) {
		super(nombreCampo);
	}
}
