/*
 * Finds a person by NIF in stored declarations and returns a Persona built from the matching
 * entry. getPersona asks NifManager for a local declaration (under Constants.dirDecs) and a global
 * one (under Constants.dirMarco), reads each through readPersona, and combines the two. A
 * declaration file is deflate-compressed XML that is parsed and converted into a Declaracion
 * object before its declarant and other persons are searched.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.entidades.Persona;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.InflaterInputStream;

public class BuscadorPersona
{
	private BuscadorPersona ()
	{
	}

	/**
	 * The local result is the base; if both exist, actualiza is called on the local Persona with
	 * the global one; if only one exists, that one is returned; if neither, null.
	 */
	public static Persona getPersona(NifManager nm,String nif)
	{	String decName;
		Persona p=null;
		
		decName = nm.searchLocalDec(nif);
		if(decName!=null)
		{
			p = readPersona(nif,Constants.dirDecs+decName);
		}

		decName = nm.searchGlobalDec(nif);
		if(decName!=null)
		{
			Persona pGlobal = readPersona(nif,Constants.dirMarco+decName);
			if(pGlobal!=null)
			{
				if(p==null)
					p=pGlobal;
				else
				{
					
					p.actualiza(pGlobal);
					
				}
				
			}
		}
		
		return p;
		
		
	}
	
	/**
	 * Returns null when the file does not exist, when no entry has that NIF, or when any exception
	 * occurs, e.g. a null declarant DNI/CIF throwing inside the comparison, which is caught and
	 * printed.
	 */
	private static Persona readPersona(String nif,String decName) 
	{
		Persona person=null;
		try
		{
			File fileDec = new File(decName);
			if (!fileDec.exists())
				return null;

			Parser p = new Parser ();
			InflaterInputStream iis = new InflaterInputStream(new FileInputStream(fileDec));
	
			try
			{
				p.parse(iis);
	
			}
			finally
			{
				iis.close();
			}

			Declaracion d = (Declaracion) XMLToObject.convierte(p.getDocumentoXML (),"com.zenmeto.declaraciones");
			Datosdeclarante dd = d.getDatosdeclarante();
			
			// Primero miramos si es el declarante
			if ((dd!=null) && dd.getDnicif().equals(nif))
			{
				person = new Persona(dd);	
			}
			else
			// Luego miramos en la parte de otras personas.
			for (int i=0; i<d.getOtrapersonaCount(); i++)
			{
				Otrapersona op = d.getOtrapersona(i);
				if (op!=null && op.getNif().equals(nif))
				{
					person = new Persona(op);
					break;
				}
			}
		}
		catch (Exception e)
		{e.printStackTrace();}
		return person;
	}
}
