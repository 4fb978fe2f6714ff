/*
 * Keeps two NifTracker indexes from NIF to the processed declaration file. The per-model index
 * comes from nifs.conf over dirDecs. The global index comes from nifs.common over dirMarco and is
 * created only when the configuration reports marco scope. addNifs first clears the declaration's
 * previous entries, then records each 9-character NIF locally under "name.dec" and globally under
 * a full path built from the model and year. Constructor failures are only printed, and every
 * global access checks for null. saveNifs persists both indexes and is called from
 * ResourceManager.saveResources.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.utiles.NifTracker;

import java.io.File;

/**
 * Clase de alto nivel para el acceso a los ficheros NIF mantenidos
 * por la aplicación.
 *
 */
public class NifManager {

	
	private NifTracker globalNifTracker = null;
	private NifTracker modelNifTracker = null;
	
	private ConfigurationManager cm = null;
	
	public NifManager(ConfigurationManager cm) {
		
		this.cm = cm;
		
		try {
			modelNifTracker = new NifTracker(new File(Constants.dirConf + "nifs.conf"), Constants.dirDecs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (cm.isMarcoScope()) {
				// Outside marco scope the global tracker stays null, so global removes, stores and
				// saves do nothing and searchGlobalDec returns null.
				globalNifTracker = new NifTracker(new File(Constants.dirCommon+"nifs.common"), Constants.dirMarco);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guarda ambos ficheros de NIFs (general y local de model)
	 */
	protected void saveNifs() {

		try {
			// Primero guardamos el específico al model que estamos tratando
			modelNifTracker.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Kept in its own try so a failure saving the model file does not stop the global file
		// from being saved.
		try {
			// Ahora el global
			if (globalNifTracker != null) {
				globalNifTracker.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Borra de los ficheros de NIFs (global y de modelo), los NIFs de una 
	 * decalración dada.
	 * @param decName Nombre de la declaración de la que se quieren eliminar los NIFs
	 */
	public void removeNifs(String decName) {

		// Borramos los NIFs de una declaración previa
		if (modelNifTracker != null)
			modelNifTracker.removeNifDec(decName + ".dec");
		if (globalNifTracker != null) {
			// The global key is the full path from getGlobalPathToDecs plus "name.dec". It must
			// match the key used in addNifs, or old entries would not be found and removed.
			globalNifTracker.removeNifDec(getGlobalPathToDecs() + decName + ".dec");
		}
	}
	
	/**
	 * Almacena en los ficheros de NIFs los NIfs correspondientes a una 
	 * declaración procesada.
	 * @param decName Nombre de la declaración
	 * @param nifs NIFs a almacenar
	 */
	public void addNifs(String decName, String[] nifs) {

		// Borramos los NIFs de una declaración previa
		removeNifs(decName);
		
		
		// Almacenamos los NIFs en los ficheros
		
		for (int i=0; i<nifs.length; i++) {
			String nifToStore = nifs[i];
			
			// Null entries and any NIF not exactly 9 characters long are skipped without notice;
			// for example, an 8-character value is never stored.
			if ((nifToStore != null) && (nifToStore.length() == 9)) {
				// Solo almacenamos los NIF de longitud 9
				
				
				// Primero almacenamos en el fichero de nifs local
				if (modelNifTracker != null)
					modelNifTracker.storeNifDec(nifToStore, decName + ".dec");
				
				// Y luego en el fichero global si lo hay
				if (globalNifTracker != null)
					globalNifTracker.storeNifDec(nifToStore, getGlobalPathToDecs() + decName + ".dec");
			}
		}
	}

	/**
	 * Devuelve el path completo hasta el directorio donde se encuentran las
	 * declaraciones procesadas.
	 */
	private String getGlobalPathToDecs() {
		// With model "M" and year "A" on a '/' separator this gives dirModelos + "M/A/" + dirDecs,
		// which tells apart declarations of the same name from different models or years.
		return Constants.dirModelos + cm.getModelo() + File.separator + cm.getAnyo() + File.separator + Constants.dirDecs;
	}
	
	/**
	 * Busca en el fichero local de nifs de modelos a ver si se ha guardado
	 * alguna declaración para el nif especificado.
	 * @param nif
	 * @return Nombre de la declaración donde se guardó o procesó ese nif si la
	 *   encuentra. En otro caso devuelve null.
	 */
	public String searchLocalDec(String nif) {
		return (modelNifTracker != null) ? modelNifTracker.searchDec(nif) : null;
	}
	
	/**
	 * Busca en el fichero global de nifs a ver si se ha guardado
	 * alguna declaración para el nif especificado
	 * 
	 * @param nif
	 * @return Nombre de la declaración donde se guardó o proceso ese nif si la
	 *   encuentra. En otro caso devuelve null.
	 */
	public String searchGlobalDec(String nif) {
		
		String decName = null;
		
		if (globalNifTracker != null) {
			decName = globalNifTracker.searchDec(nif);
		}
		
		return decName;
	}
	
}
