package com.zenmeto.entidades;

/**
 * 
 * Entidad con los datos de las delegaciones
 *
 */
public class Delegacion {
	String id = "";
	String nombre = "";
	/**
	 * Impedimos la posibilidad de crear un
	 * objeto delegación «vacío».
	 */
	private Delegacion(){}
	
	/**
	 * 
	 * Constructor	
	 */
	public Delegacion(String id, String nom){
		this.id = id;
		this.nombre = nom;
	}
	
	public void setNombre(String nombre){
		this.nombre = nombre;
	}
	
	public String getNombre(){
		return this.nombre.toUpperCase();
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
}
