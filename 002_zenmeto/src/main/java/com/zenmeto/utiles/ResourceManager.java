package com.zenmeto.utiles;

import com.zenmeto.GenericModel;
import com.zenmeto.utiles.tablas.Tablas;

import java.util.Vector;

/**
 * Clase que gestiona el acceso a los diferentes manejadores de recursos (nif,locale,configuration,...). 
 * Realizada con el patrón singleton, sólo se podrá crear una instancia, el resto las obtendrán con getInstance().
 * 
 */
public class ResourceManager {

	/**
	 * Instancia del manejador de configuración de usuario
	 */
	private ConfigurationManager cm = null;
	
	/**
	 * Instancia del manejador de imágenes para la aplicación
	 */
	private ImgManager im = null;
	
	/**
	 * Instancia del manejador de los diferentes idiomas de la aplicación
	 */
	private MultiLanguageManager mlm = null;
	
	/**
	 * Instancia del manejador de los nifs para esta aplicación
	 */
	private NifManager nm = null;
	
	/**
	 * Instancia del manejador de las Delegaciones y Municipios
	 */
	private TownProvider tp = null;
	
	/**
	 * Intancia de las diferentes tablas de la aplicación
	 */
	private Tablas t = null;
	
	/**
	 * Instancia del manejador que gestiona los distintos ficheros de ayuda
	 */
	private HelpManager hm = null;
	
	/**
	 * Array de variaciones de toda la aplicación
	 */
	private Variacion[] var = null;
	
	/**
	 * Variable estática que implementa la propiedad SINGLETON
	 */
	private static ResourceManager instance = null;
	
	private Vector vNotarios = null;
	
	/**
	 * Constructor de clase
	 * @param cm Instancia del manejador de configuración de usuario
	 * @param im Instancia del manejador de imágenes para la aplicación
	 * @param mlm Instancia del manejador de los diferentes idiomas de la aplicación
	 * @param nm Instancia del manejador de los nifs para esta aplicación
	 * @param tp Instancia del manejador de Municipios y Delegaciones
	 * @param t Instancia de las diferentes tablas de la aplicación
	 * @param hm Instancia del manejador que gestiona los diferentes ficheros de ayuda
	 * @param var Variaciones de toda la aplicación
	 * @throws Exception si ya existe una instancia
	 */
	public ResourceManager(ConfigurationManager cm, ImgManager im, 
						   MultiLanguageManager mlm, NifManager nm, 
						   TownProvider tp, Tablas t, HelpManager hm, Variacion[] var) throws Exception{
		if (instance != null){
			throw new Exception("RESOURCEMANAGER YA EXISTENTE, " +
								"DEBE OBTENERSE CON ResourceManager.getInstance()");
		}
		this.cm = cm;
		this.im = im;
		this.mlm = mlm;
		this.nm = nm;
		this.tp = tp;
		this.t = t;
		this.hm = hm;
		this.var = var;
		
		setCurrentLanguage(cm.getIdioma());
		instance = this;
	}
	
	/**
	 * Obtiene la única instancia del ResourceManager
	 * @return Instancia del manejador privada en el objeto.
	 */
	public static ResourceManager getInstance(){
		return instance;
	}
	
	/**
	 * Obtiene el manejador de configuración de usuario. 
	 * @return Instancia del manejador privada en el objeto.
	 */
	public ConfigurationManager getConfigurationManager(){
		return this.cm;
	}
	
	/**
	 * Obtiene el manejador de imágenes. 
	 * @return Instancia del manejador privada en el objeto.
	 */
	public ImgManager getImgManager(){
		return im;
	}
	
	/**
	 * Obtiene el manejador de idiomas. 
	 * @return Instancia del manejador multilenguaje.
	 */
	public MultiLanguageManager getMultiLanguageManager(){
		return this.mlm;
	}
	
	/**
	 * Obtiene el manejador de nifs de esta aplicación
	 * @return Instancia del manejador de nifs.
	 */
	public NifManager getNifManager(){
		return this.nm;
	}
	
	/**
	 * Obtiene los municipio y delegaciones de esta aplicación
	 * @return Instancia del manejador de esta información
	 */
	public TownProvider getTownProvider(){
		return this.tp;
	}
	
	/**
	 * Obtiene las tablas de esta aplicación
	 * @return Instancia de las tablas de la aplicación.
	 */
	public Tablas getTablas(){
		return this.t;
	}
	
	/**
	 * Obtiene la ayuda que le corresponde a la aplicación
	 * @return Instancia de la información de la ayuda
	 */
	public HelpManager getHelpManager(){
		return this.hm;
	}
	
	/**
	 * Array de variaciones de esta aplicación
	 * @return array de variaciones 
	 */
	public Variacion[] getVariaciones(){
		return this.var;
	}
	
	/**
	 * Cambia el idioma actual de esta aplicación
	 * @param idioma nuevo idioma
	 */
	public void setCurrentLanguage(String idioma){
		mlm.setCurrentLanguage(idioma);
		
		// Actualizamos la configuración del usuario
		cm.setIdioma(idioma); 
	}
	
	/**
	 * Guarda la configuración del usuario y los ficheros de nifs.
	 */
	public void saveResources(){
		// Salvamos la configuración del usuario
		cm.saveUserConfig();
		
		// Salvamos los ficheros de nifs
		nm.saveNifs();
	}
	
	/*******************************************************
	 *   Utilidades para el programador						*
	 *******************************************************/
	public static void throwDebugException(){
		try{
			throw new Exception("DEBUGEXCEPTION");
		}
		catch (Exception e){
			e.printStackTrace();
		}		
	}

	public Vector getListaNotarios()
	{
		if(vNotarios == null)
		{
			GenericModel modelo = GenericModel.getInstance();
			vNotarios = modelo.getListaNotarios();
		}
		return vNotarios;
	}
	
}
