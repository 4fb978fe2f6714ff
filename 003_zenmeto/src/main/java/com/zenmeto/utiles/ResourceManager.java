/*
 * Holds one of each utility manager and hands them out. The static instance is set by the
 * constructor, so getInstance returns null until one is built and otherwise returns the most
 * recently constructed one. setCurrentLanguage changes the language in both the translator and the
 * configuration. saveResources writes the user configuration and then the NIF files.
 */
package com.zenmeto.utiles;

import com.zenmeto.utiles.tablas.Tablas;

/**
 * Clase de nivel general para el acceso a todas funcionalidades
 * de utilidad; agrupa todas las funcionalidades de bajo nivel.
 */
public class ResourceManager {

	private ConfigurationManager cm = null;
	private ImgManager im = null;
	private MultiLanguageManager mlm = null; 
	private NifManager nm = null;
	private TownProvider tp = null;
	private Tablas t = null;
	
	
	// Referencia a si misma en Singleton
	private static ResourceManager instance = null;
	
	/**
	 * Devuelve la referencia a la clase en patron Singleton.
	 */
	public static ResourceManager getInstance() {
		return instance;
	}
	
	
	/**
	 * Constructor que guarda referencias a todas las clases que la
	 * componen.
	 */
	public ResourceManager(ConfigurationManager cm, ImgManager im, MultiLanguageManager mlm, NifManager nm, TownProvider tp, Tablas t) {
		
		instance = this;
		
		this.cm = cm;
		this.im = im;
		this.mlm = mlm;
		this.nm = nm;
		this.tp = tp;
		this.t = t;
		
		// Pushes the configured language into the translator at startup so both begin in
		// agreement; cm and mlm must therefore be non-null here.
		setCurrentLanguage(cm.getIdioma());
	}
	
	
	/**
	 * Devuelve la configuración cargada en el ResourceManager.
	 * @return ConfigurationManager
	 */
	public ConfigurationManager getConfigurationManager() {
		return cm;
	}
	
	/**
	 * Devuelve al ImgManager cargado en el ResourceManager
	 * @return ImgManager
	 */
	public ImgManager getImgManager() {
		return im;
	}
	
	public MultiLanguageManager getMultiLanguageManager() {
		return mlm;
	}
	
	public NifManager getNifManager() {
		return nm;
	}
	
	public TownProvider getTownProvider() {
		return tp;
	}

	public Tablas getTablas() {
		return t;
	}
	
	public void setCurrentLanguage(String idioma) {
		mlm.setCurrentLanguage(idioma);
		// Updating both keeps the configuration's language equal to the one used for translations.
		cm.setIdioma(idioma);
	}
	
	/**
	 * Guarda en disco la configuración de usuario y los ficheros de NIFs.
	 */
	public void saveResources() {
		
		cm.saveUserConfig();
		
		// saveNifs catches and prints its own exceptions, so NIF save errors do not reach the
		// caller.
		nm.saveNifs();
	}
	
	
}
