package com.zenmeto.utiles;

import com.zenmeto.declaraciones.utiles.NifTracker;

import java.io.File;

/**
 * Está diseñada para gestionar los nifs que se van recopilando de las
 * declaraciones realizadas. Proporciona métodos para almacenar la
 * correspondencia entre un NIF y el nombre de la declaración que
 * lo contiene, y para buscar la declaración de un NIF.
 * La validez de esta información se restringe al directorio del modelo
 * de impreso actual.
 * Además de este fichero (ficheroNifs) se dispone de otro global
 * (ficheroNifsComun) que informa de todos los nifs contenidos en todas las
 * declaraciones de todos los modelos y de todos los años. 
 *
 */
public class NifManager {

	/**
	 * Mantiene la información de los NIFs del modelo actual
	 */
	private NifTracker localNifTracker = null;
	
	/**
	 * Mantiene la información de los NIFs de todos los modelos/años
	 */
	private NifTracker globalNifTracker = null;
	
	/**
	 * Manejador de configuracion
	 */
	private ConfigurationManager cm = null;
	
	/**
	 * Constructor de la clase
	 */
	public NifManager(ConfigurationManager cm) {
		
		this.cm = cm;
		
		try {
			localNifTracker = new NifTracker(new File(Constants.dirConf + Constants.ficheroNifs), Constants.dirDecs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			//Si hay marco se recopilan los nifs en ambos ficheros NIFS (el local y el global)
			if(cm.isMarcoScope()) {
				globalNifTracker = new NifTracker(new File(Constants.dirCommon + Constants.ficheroNifsComun), Constants.dirMarco);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Guarda los cambios en los NifTrackers
	 */
	protected void saveNifs() {
		
		try {
			localNifTracker.save();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			
			if(globalNifTracker != null) {
				globalNifTracker.save();	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Elimina todas las referencias a un fichero de declaración de los ficheros NIFS
	 * @param decName Nombre del fichero declaración
	 */
	public void removeNifs(String decName) {

		if(localNifTracker != null)
			localNifTracker.removeNifDec(decName + Constants.extensionDecs);
		
		if(globalNifTracker != null) {
			globalNifTracker.removeNifDec(getGlobalPathToDecs() + decName + Constants.extensionDecs);	
		}
	}
	
	/**
	 * Asocia un fichero declaración con los nifs que contiene
	 * @param decName Nombre del fichero que contiene la declaración
	 * @param nifs Array de nifs; sólo se almacenan los de 9 caracteres
	 */
	public void addNifs(String decName, String[] nifs) {

		removeNifs(decName);
		
		for(int i = 0; i < nifs.length; i++) {
			String nifToStore = nifs[i];
			if(nifToStore != null && nifToStore.length() == 9) {
				if(localNifTracker != null)
					localNifTracker.storeNifDec(nifToStore, decName + Constants.extensionDecs);
				
				if(globalNifTracker != null) {
					globalNifTracker.storeNifDec(nifToStore, getGlobalPathToDecs() + decName + Constants.extensionDecs);	
				}
			}
		}
	}
	
	/**
	 * Devuelve la ruta a los ficheros de declaraciones del modelo y
	 * año actuales
	 * @return ruta al directorio de declaraciones
	 */
	private String getGlobalPathToDecs() {
		
		return Constants.dirModelos + cm.getModelo() + File.separator + cm.getAnyo() + File.separator + Constants.dirDecs;
	}
	
	/**
	 * Busca la declaración para un nif en el NIFS LOCAL. Devuelve el nombre
	 * de la primera declaración que encuentre.
	 */
	public String searchLocalDec(String nif) {
		
		return (localNifTracker != null) ? localNifTracker.searchDec(nif) : null;
	}
	
	/**
	 * Busca la declaración para un nif en el NIFS GLOBAL. Devuelve el nombre
	 * de la primera declaración que encuentre.
	 */
	public String searchGlobalDec(String nif) {

		String decName = null;
		
		if(globalNifTracker != null) {
			decName = globalNifTracker.searchDec(nif);
		}
	
		return decName;
	}
}
