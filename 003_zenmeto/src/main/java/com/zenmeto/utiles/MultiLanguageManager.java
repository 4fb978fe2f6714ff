/*
 * Wraps a Traductor loaded once at construction from traducciones.conf in Constants.dirConf, and
 * turns any null lookup result into the visible placeholder "(???)" after printing a warning that
 * names the key and the current language. The current language is read from the Traductor. It is
 * changed only through the protected setter, which ResourceManager calls together with the
 * configuration so the two stay in step. getTraductor returns the same Traductor object these
 * lookups use.
 */
package com.zenmeto.utiles;

import com.zenmeto.xmlparser.utiles.Traductor;

import java.util.Vector;

public class MultiLanguageManager {
	
	private Traductor traductor = new Traductor();
	
	/**
	 * Carga el fichero de traducciones traducciones.conf del directorio de configuración.
	 */
	public MultiLanguageManager() {
		// Any nonzero result from load is treated as a missing file. It only prints an error, and
		// the object is still built.
		int error = traductor.load(Constants.dirConf + "traducciones.conf");
		
		if (error != 0) {
			System.err.println("ERROR: No se encuentra el fichero de traducciones traducciones.conf");
		}		
	}
	
	/**
	 * Devuelve el idioma actual en el que se encuentra la aplicación
	 * @return idioma actual de la aplicación.
	 */
	public String getCurrentLanguage() {
		return traductor.getIdioma();
	}
	
	
	/**
	 * Protected so callers outside the package go through ResourceManager.setCurrentLanguage,
	 * which also updates the configuration's language.
	 */
	protected void setCurrentLanguage(String idioma) {
		traductor.setIdioma(idioma);
	}
	
	
	/**
	 * 
	 * Redefinicion del método traduce() para intervenir en el caso de que
	 * se devuelva un null lo que significa que no se encuentra una
	 * traducción para una clave en concreto.
	 * 
	 * @param key
	 * @return traducción, o "(???)" si no se encuentra
	 */
	public String traduce(String key ) {
		
		String result = traductor.traduce(key);
		
		
		// A null from the Traductor means the key has no translation. Callers never receive null:
		// a missing key "X" yields "(???)".
		if (result == null) {
			System.out.println("AVISO: No se encontró una traducción para " + key + " con el idioma "+ this.getCurrentLanguage());
			result = "(???)";
		}
		
		return result;
	}
	
	/**
	 * 
	 * Redefinicion del método traduceMultiple() para intervenir en el caso de que
	 * se devuelva un null lo que significa que no se encuentra una
	 * traducción múltiple para una clave en concreto.
	 * 
	 * @param key
	 * @return Vector con traducción o traducciones.  
	 */
	public Vector traduceMultiple(String key ) {
		Vector result = traductor.traduceMultiple(key);
		
		if (result == null) {
			System.out.println("AVISO: No se encontró una traducción múltiple para " + key + " con el idioma "+ this.getCurrentLanguage());
			// The fallback is a one-element Vector holding "(???)", so callers can iterate the
			// result without a null check.
			result = new Vector();
			result.addElement("(???)");
		}
		
		return result;
	}
	
	
	
	/**
	 * 
	 * Redefinicion del método traduceEquivalente() para intervenir en el caso de que
	 * se devuelva un null lo que significa que no se encuentra una
	 * traducción para una clave en concreto.
	 * 
	 * @param codigo
	 * @param nombreListaCodigos
	 * @param nombreListaTraducciones
	 * @return traducción, o "(???)" si no se encuentra
	 */
	public String traduceEquivalente(String codigo, String nombreListaCodigos, String nombreListaTraducciones) {
		String result = traductor.traduceEquivalente(codigo, nombreListaCodigos, nombreListaTraducciones);
		
		// Same fallback as traduce, but the warning names the code being looked up rather than a
		// key.
		if (result == null) {
			System.out.println("AVISO: No se encontró una traducción equivalente para " + codigo + " con el idioma "+ this.getCurrentLanguage());
			result = "(???)";
		}
		
		return result;
	}

	
	/**
	 * @return Returns the traductor.
	 */
	public Traductor getTraductor() {
		return traductor;
	}

}
