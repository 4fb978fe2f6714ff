package com.zenmeto.xmlparser;

/**
 * Condici&oacute;n que debe cumplir un nodo para que el Parser lo acepte:
 * el atributo <code>parametro</code> debe tener el valor <code>valor</code>
 */
public class Condicion
{
	private String parametro;
	private String valor;

	public Condicion(String parametro, String valor)
	{
		this.parametro = parametro;
		this.valor = valor;
	}

	public String getParametro() { return parametro; }

	public String getValor() { return valor; }
}
