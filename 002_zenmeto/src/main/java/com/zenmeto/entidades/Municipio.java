/*
 * Holds a codigo, a province code and a Vector of CP objects. addCP appends in call order, and
 * getVCPs returns that same Vector.
 */
package com.zenmeto.entidades;

import java.util.Vector;

public class Municipio {
	String codigo;
	String codProvincia;
	Vector vCP= new Vector();
	
	public Vector getVCPs(){
		return vCP;
	}
	
	public String getCodProvincia(){
		return codProvincia;
	}
	public void setCodProvincia(String cod){
		codProvincia=cod;
	}
	public void setCodigo(String cod){
		codigo=cod;
	}
	public String getCodigo(){
		return codigo;
	}
	public void addCP(CP cp){
		vCP.addElement(cp);
	}
}
