/*
 * Holds an attached file's name, extension, size and content, each kept as a String that defaults
 * to "" after the no-argument constructor. Setters store values as given, including null.
 */
package com.zenmeto.entidades;

public class DatosFicheroAdjunto {
	private String nameFichero="";
	private String extensionFichero="";
	private String sizeFichero="";
	private String contenidoFichero="";
	public DatosFicheroAdjunto() {
		super();
	}
	/**
	 * The arguments come in the order content, name, extension, size, which differs from the field
	 * order. A caller that swaps them silently stores the content as the name.
	 */
	public DatosFicheroAdjunto(String contenidoFichero,
			String nameFichero,String extensionFichero
			,String sizeFichero) {
		super();
		this.contenidoFichero = contenidoFichero;
		this.nameFichero = nameFichero;
		this.extensionFichero = extensionFichero;
		this.sizeFichero = sizeFichero;
	}
	public String getNameFichero() {
		return nameFichero;
	}
	public void setNameFichero(String nameFichero) {
		this.nameFichero = nameFichero;
	}
	public String getExtensionFichero() {
		return extensionFichero;
	}
	public void setExtensionFichero(String extensionFichero) {
		this.extensionFichero = extensionFichero;
	}
	public String getSizeFichero() {
		return sizeFichero;
	}
	public void setSizeFichero(String sizeFichero) {
		this.sizeFichero = sizeFichero;
	}
	public String getContenidoFichero() {
		return contenidoFichero;
	}
	public void setContenidoFichero(String contenidoFichero) {
		this.contenidoFichero = contenidoFichero;
	}


}
