/*
 * Pairs a declaration file name with a status code, which stays INDETERMINADO until setStatus is
 * called.
 */
package com.zenmeto.utiles;

/**
 * Clase que almacena información sobre un fichero de la declaración.
 * 
 */

public class FileDecInfo {
	
	public static final int INDETERMINADO = -1;
	
	public static final int CORRECTA = 0;
	public static final int CON_ERRORES_LEVES = 1;
	public static final int INCORRECTA = 2;

	private String decName = null;
	private int status = INDETERMINADO;
	
	/**
	 * Being private, this constructor forces every instance to be created through the String
	 * constructor.
	 */
	private FileDecInfo() {}

	public FileDecInfo(String decName) {
		super();
		setDecName(decName);
	}

	public void setDecName(String decName) {
		this.decName = decName;
	}

	public String getDecName() {
		return decName;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	

}
