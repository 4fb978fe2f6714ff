/*
 * Supplies the values a PDF template fills in. It extends ImpuestoConsolidacion with getters for
 * NIF, name, reference number, draft flags and template file paths. Most values come through the
 * ResourceManager given to the constructor: translations and the current language from its
 * MultiLanguageManager, and the reference number from ModelHandler. The debug and draft flags
 * always return false.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelHandler;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.pdf.DataSource;

public class PdfPlantillaSource extends ImpuestoConsolidacion implements DataSource {
	
	/**
	 * NIF para la plantilla pdf, inicializado a vacio
	 */
	private String nif = "";
	/**
	 * Nombre para la plantilla pdf, inicializado a vacio
	 */
	private String nombre = "";
	
	/**
	 * 
	 * Referencia al ResourceManager para poder obtener datos 
	 * de configuración, idiomas, NIFs,...
	 * 
	 */
	private ResourceManager rm = null;
	
	/**
	 * Constructor que guarda la referencia al ResourceManager
	 * @param rm
	 */
	public PdfPlantillaSource(ResourceManager rm) {
		super(rm);
		
		this.rm = rm;
	}
	
	/**
	 * Número de referencia generado por ModelHandler.
	 */
	public String getNumeroreferencia() {
		// ModelHandler is called on every access, and nothing here caches the number.
		return ModelHandler.createNumReferencia(rm);
	}
	
	public Boolean getDebugActivado() {
		return new Boolean(false);
	}
	
	public Boolean getEsBorrador() {
		return new Boolean(false);
	}
	
	/**
	 * Alias de getEsBorrador()
	 */
	public Boolean getEsborrador() {
		return getEsBorrador(); 
	}
	
	
	public String getTraduccionBorrador() {
		return rm.getMultiLanguageManager().traduce("BORRADOR");
	}
	
	public String getPDFTemplateFile() {
		// The language code is prefixed to the file name with no separator, so language "xx" gives
		// dirConf + "xxM653_2003.conf".
		return Constants.dirConf + rm.getMultiLanguageManager().getCurrentLanguage() + "M653_2003.conf";
	}	
	
	public String getXMLTemplateFile() {
		return Constants.dirConf + "modplant653.conf";
	}	

	/**
	 * @return Returns the nif.
	 */
	public String getNif() {
		return nif;
	}
	/**
	 * @return Returns the nombre.
	 */
	public String getNombre() {
		return nombre;
	}
	/**
	 * @param nif The nif to set.
	 */
	public void setNif(String nif) {
		this.nif = nif;
	}
	/**
	 * @param nombre The nombre to set.
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	
	/**
	 * Añade un espacio antes del último caracter del numero de justificante
	 */
	public String getNumerojustificanteconespacio() {
		String num = getNumerojustificante();
				
		// Splits off the last character, so "12345" becomes "1234 5". An empty number makes
		// substring(0, -1) throw.
		num = num.substring(0, num.length()-1) + " " + num.substring(num.length()-1);
		
		return (num); 

	}
	
	/**
	 * Anade una cabecera al numero de justificante
	 */
	public String getNumerojustificanteconcabecera() {
		
		
		// A fixed header is prepended with no separator, so justificante "123" becomes that header
		// immediately followed by "123".
		return ("90017650060" + getNumerojustificante()); 
	}
}
