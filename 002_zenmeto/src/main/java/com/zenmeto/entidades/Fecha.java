package com.zenmeto.entidades;

/**
 * Fecha partida en dia, mes y año (texto), para rellenar por separado
 * los campos de una fecha en el PDF.
 */
public class Fecha {
	String dia;
	String mes;
	String anyo;
	
	public String getDia(){
		return dia;
	}
	public void setDia(String dia){
		this.dia=dia;
	}
	public String getMes(){
		return mes;
	}
	public void setMes(String mes){
		this.mes=mes;
	}
	public String getAnyo(){
		return anyo;
	}
	public void setAnyo(String anyo){
		this.anyo=anyo;
	}
}
