/*
 * A plain holder for a postal code, an id and a delegation code and name; all four start as null.
 */
package com.zenmeto.entidades;

public class CP {
    
    String id;
    String cp;
    String codDelegacio;
    String nomDelegacio;
    
    public CP(){
        
    }
    public void setCP(String cp){
        this.cp=cp;
    }
    public String getCP(){
        return cp;
    }
    
    public void setCodDelegacio(String cod){
        this.codDelegacio = cod;
    }
    public String getCodDelegacio(){
        return  codDelegacio;
    }
    public void setNomDelegacio(String nom){
        this.nomDelegacio = nom;
    }
    public String getNomDelegacio(){
        return nomDelegacio;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
}
