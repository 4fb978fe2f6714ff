/*
 * Holds one table cell's text value, which starts as an empty string.
 */
package com.zenmeto.utiles.tablas;

public class Celda
{
	private String valor = "";

	public Celda()
	{}
	
	public void setValor(String valor)
	{
		this.valor = valor;
	}
	
	public String getValor()
	{
		return valor;
	}	
}
