/*
 * Builds a single set of tables by reading each configured table file, inflating and parsing it as
 * XML, converting it into a temporary Tablas object and appending its tables. The name map is
 * filled only after all files are merged. As a result, lookup by name works only on instances
 * built by getInstance.
 */
package com.zenmeto.utiles.tablas;

import com.zenmeto.utiles.Constants;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

public class Tablas
{
	private Vector vTabla = new Vector(); // de Tablas
	private Hashtable hTabla = new Hashtable(); // "nombre de la tabla", Tabla

	public Tablas()
	{}
	
	public static Tablas getInstance()
	{
		Tablas tablas = new Tablas();
		
		try
		{
			for (int i = 0; i < Constants.ficherosTablas.length; i++)
			{
				// Each file is read as a deflate-compressed stream, and its path is dirConf joined
				// directly to the file name.
				InflaterInputStream iis = new InflaterInputStream(new FileInputStream(Constants.dirConf + Constants.ficherosTablas[i]));
				Parser parser = new Parser();
				parser.parse(iis);
				iis.close();
			
				DocumentoXML docXML = parser.getDocumentoXML();
			
				Tablas tablasTemp = (Tablas) XMLToObject.convierte(docXML, "com.zenmeto.utiles.tablas");
				tablas.vTabla.addAll(tablasTemp.vTabla);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("ERROR: No se pueden inicializar las tarifas del impuesto");
			// Any failure in any file stops the process with exit code 1, so a partial set is
			// never returned.
			System.exit(1);
		}
		
		for (int i = 0; i < tablas.getTablaCount(); i++)
		{
			Tabla tabla = tablas.getTabla(i);
			
			// With a duplicate name, the later table wins because put overwrites.
			tablas.hTabla.put(tabla.getNombre(), tabla);
		}
		
		return tablas;
	}
	
	public void addTabla(Tabla tabla)
	{
		vTabla.addElement(tabla);
	}
	
	public int getTablaCount()
	{
		return vTabla.size();
	}

	public Tabla getTabla(int index)
	{
		return (Tabla) vTabla.elementAt(index);
	}
	
	/** devuelve la tabla con nombre dado, null si no la encuentra */
	public Tabla getTabla(String nombre)
	{
		return (Tabla) hTabla.get(nombre);
	}
}
