package com.zenmeto.utiles.tablas;

import java.util.Vector;

public class Tabla
{
	private Vector vFila = new Vector(); // de Filas
	private String nombre = "";

	public Tabla()
	{}
	
	public String getNombre()
	{
		return nombre;
	}
	
	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}
	
	public void addFila(Fila fila)
	{
		vFila.addElement(fila);
	}
	
	public int getFilaCount()
	{
		return vFila.size();
	}

	public Fila getFila(int index)
	{
		return (Fila) vFila.elementAt(index);
	}
	
	/** devuelve la fila que en su primera celda cuelga el valor dado */
	public Fila getFila(String valorPrimeraCelda)
	{
		for (int i = 0; i < vFila.size(); i++)
		{
			Fila fila = (Fila) vFila.elementAt(i);
			
			if (fila.getCeldaCount() <= 0)
				continue;
			Celda celda = fila.getCelda(0);
			
			if (celda.getValor().equals(valorPrimeraCelda))
				return fila;
		}
		
		return null;
	}

	/** devuelve el valor si es la primera celda de alguna fila o un número entero (con signo), o "" si no lo es */
	public String getStringValue(String valor)
	{
		if (getFila(valor) != null)
			return valor;
		
		try
		{
			Integer.parseInt(valor);
			return valor;
		}
		catch (NumberFormatException e)
		{
			return "";
		}
	}
}
