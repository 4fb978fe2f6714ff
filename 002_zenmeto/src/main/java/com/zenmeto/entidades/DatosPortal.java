/*
 * Holds three portal strings, a case number, its date and the justificanteNRC value, through plain
 * getters and setters; each starts as an empty string and keeps whatever a setter stores, null
 * included.
 */
package com.zenmeto.entidades;

/**
 * 
 * Entidad con los datos del portal
 *
 */
public class DatosPortal {
	private String numeroExpediente ="";
	private String fechaExpediente="";
	private String justificanteNRC="";

	public void setNumeroExpediente(String numeroExpediente){
		this.numeroExpediente=numeroExpediente;
	}
	
	public void setFechaExpediente(String fechaeExpediente){
		this.fechaExpediente=fechaeExpediente;
	}
	
	public void setJustificanteNRC(String justificanteNRC){
		this.justificanteNRC=justificanteNRC;
	}
	
	public String getNumeroExpediente(){
		return numeroExpediente;
	}
	
	public String getFechaExpediente(){
		return fechaExpediente;
	}
	
	public String getJustificanteNRC(){
		return justificanteNRC;
	}
}
