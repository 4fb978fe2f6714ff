/*
 * Holds a municipality's code, name and province code, plus the postal-code entries added to it,
 * behind plain accessors.
 */
package com.zenmeto.entidades;

import java.util.Vector;

public class Municipio {

	String codigo;
	String nombre;
	String codProvincia;
	/**
	 * getVCPs returns this same vector, so changes made through it alter the municipality's list.
	 * addCP appends without checking for duplicates.
	 */
	Vector vCP = new Vector();
//------------------------------------------------------------------------------
	public Vector getVCPs(){
		return vCP;
	}
//------------------------------------------------------------------------------
	public String getCodProvincia(){
		return codProvincia;
	}
//------------------------------------------------------------------------------
	public void setCodProvincia(String cod){
		codProvincia = cod;
	}
//------------------------------------------------------------------------------
	public void setCodigo(String codigo){
		this.codigo = codigo;
	}
//------------------------------------------------------------------------------
  public String getCodigo(){
		return codigo;
	}
//------------------------------------------------------------------------------
	public void addCP(com.zenmeto.entidades.CP cp){
		vCP.addElement(cp);
	}
//------------------------------------------------------------------------------
  public String getNombre(){
    return nombre;
  }
//------------------------------------------------------------------------------
  public void setNombre(String nombre){
    this.nombre = nombre;
  }
}
