package com.zenmeto.entidades;

/**
 * Id and name of a delegation. The no-argument constructor leaves both null until the setters are
 * called.
 */
public class Delegacion {
      String id;	
      String Nombre;
      
      public Delegacion() {}	
      public Delegacion(String id, String nom){
    	  this.id =id;
    	  this.Nombre = nom;
    	  
      }
      
      public void setNombre(String nombre) {
    	  Nombre =nombre;
      }
      public String getNombre(){
    	  return Nombre;
      }
      public void setId(String id) {
    	  this.id= id;
      }
      public String getId(){ return id;}
}
