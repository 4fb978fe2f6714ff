package com.zenmeto.utiles;

import com.zenmeto.ModelHandler;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.conversor.ObjectToXML;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Clase que nos da un metodo para duplicar una declaracion.
 * 
 */
public class DecDuplicator {

	/** clase no instanciable */
	private DecDuplicator (){}
	
	/**
	 * Metodo que duplica el fichero que se le pasa.
	 * @param modelHandler controller
	 * @param fileSource fichero origen
	 * @param fileTarget fichero destino
	 * @throws Exception cualquier error que suceda
	 */
	public static void duplicate(ModelHandler modelHandler, String fileSource, String fileTarget) 
	throws Exception{
		// leemos la declaracion
		Impuesto impuesto = modelHandler.readDeclaracion(fileSource);
		impuesto.setFileName(fileTarget);
		
		// generamos un nuevo numero de referencia y de justificante
		impuesto.setNumeroreferencia(ModelHandler.createNumReferencia());
		impuesto.setNumeroJustificante(ModelHandler.createNumJustificante());
		
		// escribimos
		Declaracion decToWrite=modelHandler.getImpuestoToDecConverter().getDeclaracion(impuesto); 
		DocumentoXML xmlToWrite = ObjectToXML.convierte(decToWrite, false);
		File fileNewDec=new File(new StringBuffer().append(Constants.dirDecs).append(fileTarget).append(Constants.extensionDecs).toString());
		
		DeflaterOutputStream dos= 
			new DeflaterOutputStream(new FileOutputStream(fileNewDec));
		try {
			dos.write(xmlToWrite.print().getBytes());
			dos.flush();
		} finally {
			dos.close();
		}
	}
}
