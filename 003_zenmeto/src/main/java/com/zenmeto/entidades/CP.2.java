/*
 * Holds a postal code record: an id plus the code and name of the delegation it maps to, with
 * plain setters and getters and no checks.
 */
package com.zenmeto.entidades;

public class CP {
	String id;
	String codDelegacio;
	String nomDelegacio;
	public void setId(String id2) {
		id=id2;
		
	}
	public String getId(){
		return id;
	}
	public void setCodDelegacio(String cod) {
		codDelegacio=cod;
		
	}
	public String getCodDelegacio(){
	  return codDelegacio;	
	}
	public void setNomDelegacio(String nom) {
		nomDelegacio=nom;
		
	}
	public String getNomDelegacio(){
		return nomDelegacio; 
	}
}
