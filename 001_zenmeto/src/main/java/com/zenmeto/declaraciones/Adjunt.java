/*
 * Holds the four text values of one attachment, each read and written through its own getter and
 * setter with no checks or conversion. Nothing ties the fields together, so the setters may be
 * called in any order.
 */
package com.zenmeto.declaraciones;

/**
 * Fichero adjunto de una declaracion (nodo ADJUNT del XML): nombre, extension,
 * tamaño y contenido en base64.
 */
public class Adjunt {
	/**
	 * Every field starts as the empty string, so a getter returns "" rather than null until its
	 * setter is called; a setter given null stores null.
	 */
	private String nombre="";
	private String extension="";
	private String size="";
	private String contenido="";
	//--setNombre---------------------------------------------------------
	public void setNombre(String nombre) {
		this.nombre=nombre;
	}
	//--getNombre---------------------------------------------------------
	public String getNombre() {
		return nombre;
	}
	//--setExtension------------------------------------------------------
	public void setExtension(String extension) {
		this.extension=extension;
	}
	//--getExtension------------------------------------------------------
	public String getExtension() {
		return extension;
	}
	//--setSize-----------------------------------------------------------
	public void setSize(String size) {
		this.size=size;
	}
	//--getSize-----------------------------------------------------------
	public String getSize() {
		return size;
	}
	//--setContenido------------------------------------------------------
	public void setContenido(String contenido) {
		this.contenido=contenido;
	}
	//--getContenido------------------------------------------------------
	public String getContenido() {
		return contenido;
	}
}
