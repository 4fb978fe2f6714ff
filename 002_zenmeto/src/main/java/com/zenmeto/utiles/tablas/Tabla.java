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

	/** devuelve el valor de la segunda celda de la fila cuya primera celda es el valor dado, o el propio valor si no hay tal fila */
	public String getStringValue(String valorPrimeraCelda)
	{
		Fila fila = getFila(valorPrimeraCelda);
		
		if (fila == null)
			return valorPrimeraCelda;
		
		return fila.getCelda(fila.getCeldaCount() > 1 ? 1 : 0).getValor();
	}
}
