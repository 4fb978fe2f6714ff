/*
 * Finds a person by NIF in compressed declaration files, first in the local declaration and then
 * in the global one under the Marco directory. Each file is inflated, parsed and converted to a
 * Declaracion before matching. When both files match, the global data is applied onto the local
 * record.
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

public class BuscadorPersona {
	
	private BuscadorPersona(){

	}
	
	public static Persona getPersona(NifManager nm, String nif){
		Persona p = null;
		String decName = nm.searchLocalDec(nif);
		if(decName != null){
			// Local declarations are read from dirDecs. A missing file, an unmatched NIF or a read
			// error leaves p null here.
			p = readPersona(nif,Constants.dirDecs + decName);

		}
		decName = nm.searchGlobalDec(nif);
		if(decName != null){
			Persona pGlobal = readPersona(nif,Constants.dirMarco + decName);
			if(pGlobal != null){
				// With both found, the local Persona is kept and actualiza applies the global one
				// onto it.
				if(p == null)
					p = pGlobal;
				else
					p.actualiza(pGlobal);
			}
		}
		return p;
	}
	
	private static Persona readPersona(String nif, String decName){
		Persona person = null;
		try{
			File fileDec = new File(decName);
			if (!fileDec.exists())
				return null;

			Parser p = new Parser();
			InflaterInputStream iis = new InflaterInputStream(new FileInputStream(fileDec));
			try {
				p.parse(iis);
			} finally {
				iis.close();
			}

			Declaracion d = (Declaracion) XMLToObject.convierte(p.getDocumentoXML(),
					"com.zenmeto.declaraciones");

			// Obtenemos los datos del declarante
			Datosdeclarante dd = d.getDatosdeclarante();
			// The declarant is checked first. Otherwise the first Otrapersona with an equal NIF is
			// used.
			if ((dd != null) && (dd.getDnicif().equals(nif))) {
				person = new Persona(dd);

			} else {
				for (int i = 0; i < d.getOtrapersonaCount(); i++) {
					Otrapersona op = d.getOtrapersona(i);
					if ((op != null) && (op.getNif().equals(nif))) {
						person = new Persona(op);
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return person;
	}
	
}
