/*
 * Holds a postal code together with its delegation code and owning municipality. compareTo orders
 * instances by postal code through a Collator of the default locale.
 */
package com.zenmeto.entidades;

import java.text.Collator;

public class CP implements Comparable{
	
	String cp;
	String codDelegacio;	
    private Municipio municipio = null;
	
	public CP(Municipio municipio) {
		this.municipio = municipio;
	}
	
	public Municipio getMunicipio() {
		return this.municipio;
	}
	
	public void setCP(String cp) {
		this.cp = cp;
	}
	
	public String getCP() {
		return this.cp;
	}
	
    public void setCodDelegacio(String cod) {
    	this.codDelegacio = cod;
    }
    
    public String getCodDelegacio() {
    	return this.codDelegacio;
    }

    public String toString() {
       return getCP();
    }
	
    /**
     * Primary strength makes the comparison ignore differences of case and accents.
     */
    public int compareTo(Object otro) {
        CP codi = (CP)otro;
        Collator col = Collator.getInstance();
        col.setStrength(Collator.PRIMARY);
        return col.compare(getCP(),codi.getCP());
     }
}
