package com.zenmeto.entidades;

import java.util.Vector;

/**
 * Municipio con su codigo, su nombre, el codigo de su provincia y la
 * lista de sus codigos postales (CP).
 */
public class Municipi {
	String codi;
	String nom;
	String codProvincia;
	Vector llistaCP = new Vector();
	
	public String getCodi(){
		return codi;
	}
	public void setCodi(String cod){
		codi=cod;
	}
	public String getNom(){
		return nom;
	}
	public void setNom(String nom){
		this.nom=nom;
	}
	public void setCodProvincia(String cod){
		codProvincia=cod;
	}
	/**
	 * La lista de CP del municipio; los CP se añaden directamente a ella.
	 */
	public Vector getLlistaCP(){
		return llistaCP;
	}
}
