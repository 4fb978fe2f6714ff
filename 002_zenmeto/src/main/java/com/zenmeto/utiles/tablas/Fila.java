/*
 * Keeps a row's cells in a Vector in insertion order; getCelda casts back by position, and an
 * index out of range throws.
 */
package com.zenmeto.utiles.tablas;

import java.util.Vector;

public class Fila
{
	private Vector vCelda = new Vector(); // de Celdas

	public Fila()
	{}
	
	public void addCelda(Celda celda)
	{
		vCelda.addElement(celda);
	}
	
	public int getCeldaCount()
	{
		return vCelda.size();
	}

	public Celda getCelda(int index)
	{
		return (Celda) vCelda.elementAt(index);
	}
}
