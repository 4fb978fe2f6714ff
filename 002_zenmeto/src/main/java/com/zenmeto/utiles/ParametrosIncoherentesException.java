package com.zenmeto.utiles;

/**
 * Excepción lanzada cuando el número de operandos y de signos de operación
 * no es coherente.
 */
public class ParametrosIncoherentesException extends java.lang.Exception {
	/**
	 * ParametrosIncoherentesException constructor comment.
	 */
	public ParametrosIncoherentesException() {
		super();
	}
	/**
	 * ParametrosIncoherentesException constructor comment.
	 */
	public ParametrosIncoherentesException(int numParLong, int numParOp) {
		super("Incoherencia en el número de parámetros: se indicaron "+ numParLong + " objetos Long y " + numParOp + " signos de operación");
	}
}
