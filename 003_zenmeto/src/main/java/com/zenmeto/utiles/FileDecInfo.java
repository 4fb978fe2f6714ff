/*
 * Holds a declaration name and an integer status. The status starts as INDETERMINADO until
 * setStatus is called, and the four constants give the values it is meant to take.
 */
package com.zenmeto.utiles;

/** 
 * La clase FileDecInfo.java es una clase bastante sencilla que permite estructurar los datos 
 * de una declaraci?n.
 */
public class FileDecInfo {
	/** Valor indeterminado */
	public static final int INDETERMINADO = -1;
	
	/** Estado de declaraci?n correcta */
	public static final int CORRECTA = 0;
	
	/** Estado de declaraci?n con errores leves */
	public static final int CON_ERRORES_LEVES = 1;
	
	/** Estado de declaraci?n incorrecta */
	public static final int INCORRECTA = 2;

	/** Nombre de la declaraci?n */
	private String decName = null;
	
	/** Estado de la declaraci?n */
	private int status = INDETERMINADO;
	
	/**
	 * Constructor
	 * @param decName
	 */
	public FileDecInfo(String decName) {
		// The constructor goes through the setter, so the name passed here is stored the same way
		// as a later setDecName call would store it.
		setDecName(decName);
	}
	/**
	 * M?todo que establece el nombre de la declaraci?n
	 * @param decName
	 * @see FileDecInfo
	 */
	public void setDecName(String decName) {
		this.decName = decName;
	}
	/**
	 * M?todo que devuelve el nombre de la declaraci?n
	 * @return nombre de la declaraci?n
	 * @see FileDecInfo
	 */
	public String getDecName() {
		return decName;
	}
	/**
	 * M?todo que asigna el estado de la declaraci?n
	 * @param status
	 * @see FileDecInfo
	 */
	public void setStatus(int status) {
		// Any int is accepted here, and nothing checks it against the four constants.
		this.status = status;
	}
	/**
	 * M?todo que devuelve el estado de la declaraci?n
	 * @return estado
	 * @see FileDecInfo
	 */
	public int getStatus() {
		return status;
	}
}
