/*
 * Plain holder of a province's name in one public, mutable field.
 */
package com.zenmeto.entidades;

public class Provincia {
	public String sNombre;
	public Provincia() {
		super();
	}
	public Provincia(String nombre) {
		sNombre=nombre;
	}

}
