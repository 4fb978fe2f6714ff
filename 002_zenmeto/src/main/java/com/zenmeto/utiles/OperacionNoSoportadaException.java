package com.zenmeto.utiles;

/**
 * Excepción lanzada cuando se indica una operación no soportada.
 */
public class OperacionNoSoportadaException extends java.lang.Exception {
	/**
	 * OperacionNoSoportadaException constructor comment.
	 */
	public OperacionNoSoportadaException() {
		super();
	}
	/**
	 * OperacionNoSoportadaException constructor comment.
	 * @param signo signo de la operación no soportada
	 */
	public OperacionNoSoportadaException(char signo) {
		super("No se soporta la siguiente operación: " + signo);
	}
}
