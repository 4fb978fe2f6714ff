/*
 * Holds the shared configuration, calculation tables, translations and images for a tax-return
 * program, and exposes helpers that format and parse money amounts. The constructor does the setup
 * in a fixed order. It reads params.conf into static fields, loads the numeric tables, then reads
 * user preferences, starts the trackers, loads icons, and only then loads the translator and the
 * municipality list. Much of the state is static, including config, traductor, modelo and anyo, so
 * static helpers such as traduce and getGlobalPathToDecs depend on a Model having been built
 * first. Language changes reach registered observers through the java.util.Observable mechanism.
 */
package com.zenmeto;

import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.entidades.Municipis;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.utiles.GlobalNifTracker;
import com.zenmeto.utiles.ModelNifTracker;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 * Observable model whose static fields are overwritten each time an instance is constructed, so
 * the most recently built Model determines what the static helpers see.
 */
public class Model extends Observable {
	
    //Literal utilizado para definir el infinito
    public static final String INFINITO = "";
	//Literal utilizado para definir el idioma espanol
    public static final String CASTELLANO = "SP";
	//Sigla por defecto para las etiquetas gráficas
    public static final String SIGLAPORDEFECTO = "CL";
	//Fuente para el Font
    public static String fuentePorDefecto = "Helvetica";
	//Color para el background por defecto
    public static final Color BACKGROUNDCOLOR = Color.lightGray;
	//Idioma por defecto
    public static final String IDIOMA_DEFECTO = CASTELLANO;
	//Extension para los ficheros de declaraciones guardadas .dec
    public static final String extensionDecs = ".dec";
	//Extension para los ficheros PDF
    public static final String extensionPdfs = ".pdf";
	//Prefijo para los borradores
	public static final String prefijoBorradores = "BOR_";
	//Ruta relativa donde se guardan las declaraciones
    public static final String dirDecs = "dec" + System.getProperty("file.separator");
	//Ruta relativa donde se guardan los PDF's generados
    public static final String dirPdfs = "pdf" + System.getProperty("file.separator");
	//Ruta relativa donde se guardan las imágenes
    public static final String dirImgs = "img" + System.getProperty("file.separator");
	//Ruta relativa donde se guardan los ficheros de configuracion
    public static final String dirConf = "conf" + System.getProperty("file.separator");
	//Ruta relativa donde se guardan los temporales
    public static final String dirTemp = "temp" + System.getProperty("file.separator");
	//Ruta relativa al directorio comun
    public static final String dirMarco = ".." + System.getProperty("file.separator") + ".." + System.getProperty("file.separator") + ".." + System.getProperty("file.separator");
	//Ruta donde buscar la declaración a importar
    private static String dirImportarDeclaracion = null;
    
    ////////////////////////////////////////////////////////////////////////////
	//Datos específicos del modelo
    ////////////////////////////////////////////////////////////////////////////
	
	//Traductor de textos
    public static Traductor traductor = null;
	//Fichero de configuracion general
    public static Configuracion config = null;
	//Fichero de configuracion del usuario
    public Configuracion userConf = null;
	//Idioma actual de la declaracion
    String idioma = "SP";
	//Municipios
	private Municipis municipis;
	//Modelo
    public static String modelo = "";
	//Anyo del modelo
    public static String anyo = "";
	//version del modelo
    public static String version = "";
	//version de la matriz de puntos
    public String versionMatrizPuntos = "";
    //estructura del fichero xml
    public String estructuraXML="";
	//link de acceso a la web
    public static String webLink = "http://www.gobiernodecanarias.org/tributos";
	//link de acceso a la OVC
    public static String webLinkOvc = "http://www.gobiernodecanarias.org/tributos";
    //Tipo de Declaracion para el Programa de Datos
    public String tipoDeclaracion="";
    //Indica el Sistema Operativo en el que se ejecuta el programa
    public String SO = "";
    //fecha de inicio del periodo de autoliquidaciones
    String fechaInicio = null;
    //fecha de fin del periodo de autoliquidaciones
    String fechaFinal = null;
    //Array de bytes con las imagenes de los iconos en comprimidos
    private byte[][] iconos = null;
    //Escudo en formato comprimido
    private byte[] escudo = null;
     //Logo en formato comprimido
    private byte[] logo = null;
    //iconoATC en formato comprimido
	private static byte[] iconoATC = null;
	//Logo para pie de pagina en formato comprimido
	private static byte[] logoPuntos = null;
    //Logo ATC BIG
	private static byte[] logoATCBig = null;
    //Logo ATC SMALL
	private static byte[] logoATCSmall = null;
    //Logo ATC WHITE BIG
	private static byte[] logoATCWhiteBig = null;
	//Imagen especial para pantalla informativa
	private static byte[] logoATCAcercaDe = null;
	//Cabecera del justificante
	public static final String CABECERAJUSTIFICANTE = "90017690000";
	//Tabla de tramos
	public long[][] tablaTramos = null;
	//Tabla de reduccion por parentesco
	public long[][] tablaReduccionParentesco = null;
	//Tabla de reduccion por minusvalia
	public long[][] tablaReduccionMinusvalia = null;
	//Tabla de incrementos por grupos
	public long[][] tablaIncrementoGrupos = null;
	//Tabla de limite de reduccion por seguros
	public long[][] tablaLimiteReduccion = null;
	//Tabla de limite de exencion por seguros
	public long[][] tablaLimiteExencion = null;
    //Tabla de Tarifa del impuesto
    public long[][] tablaTarifaImpuesto = null;    
    //Tabla de recargos para los ingresos fuera de plazo
    public long[][] tablaRecargos = null;
    //Tabla de recargos para los ingresos reducidos
    public double[][] tablaRecargosReducidos = null;
    //edad maxima en la tabla de reduccion de parentesco
    public int EDADMAXIMA = 21;
    
    
    /*Parametros para trackers y movimientos*/
  	protected GlobalNifTracker globalNifTracker = null;
	/**
	 * Both trackers stay null if their constructor throws, because the exception is only printed.
	 * The global tracker also stays null when the common directory is absent, so callers must
	 * check both for null.
	 */
	protected ModelNifTracker modelNifTracker = null;

    //Hashtable con referencias a la ayuda
    protected Hashtable hAyuda = new Hashtable();
    
    /**
     * Builds the model. Later steps read values set by earlier ones: cargaTablas needs dirConf,
     * and the translator needs the idioma that the user preferences supply. The process exits if
     * either params.conf or traducciones.conf cannot be loaded.
     */
    public Model() {
        
        //Inicializamos el fichero de configuracion
        Configuracion conf = new Configuracion(dirConf + "params.conf");
        
        // Without params.conf there is no MODELO, ANYO or table data, so the process stops here
        // with exit code 1 instead of continuing with null configuration.
        if(!conf.load()) {
            System.err.println("ERROR: Se necesita el fichero de configuración \"params.conf\"");
            System.exit(1);
        }  
        else
            config = conf;
        
        //Leemos la configuracion
        modelo = conf.getValor("MODELO");
        // These are static fields, so getGlobalPathToDecs and any other static reader see the
        // values of the latest constructed Model.
        anyo = conf.getValor("ANYO");
        version = conf.getValor("VERSION");
        versionMatrizPuntos = conf.getValor("VERSIONMATRIZPUNTOS");
        estructuraXML = conf.getValor("ESTRUCTURAXML");
        //Analizamos el Link de acceso a la web
        String sLink = conf.getValor("LINK");
        // The LINK value replaces the built-in default only when it is present and not blank. A
        // key set to spaces leaves the default in place.
        if(sLink!=null && !sLink.trim().equals(""))
            webLink = sLink;
		// LINKOVC follows the same rule as LINK: a blank or missing value keeps the built-in
		// default.
		String sLinkOvc = conf.getValor("LINKOVC");
		if(sLinkOvc!=null && !sLinkOvc.trim().equals(""))
			webLinkOvc = sLinkOvc;
        //Tipo de Declaracion
        this.tipoDeclaracion = conf.getValor("TIPODECLARACION");
       	//Fecha final del periodo
       	this.fechaFinal = conf.getValor("FECHAFINAL");
       	//Fecha inicio del periodo
       	this.fechaInicio = conf.getValor("FECHAINICIO");
       	
       	//Tabla de tramos
       	cargaTablas(); 
       	
       	//Cremos el fichero de configuracion de usuario
        userConf = new Configuracion(dirConf + "preferencias.conf");
        //Cargamos la configuracion desde el fichero general si existe
        File fileConfigMarco = new File(dirMarco + "common");
        // When the common directory exists three levels up, preferences are read from its
        // preferencias.conf instead of the local conf one. setFichero must run before load for
        // that redirection to have any effect.
        if(fileConfigMarco.exists())
            userConf.setFichero(new File(fileConfigMarco, "preferencias.conf"));
		//Cargamos el fichero de configuracion
		if(userConf.load())
            idioma = userConf.getValor("IDIOMA");
		//Obtenemos la ruta para importar declaracion
        dirImportarDeclaracion = userConf.getValor("RUTAID");
        
        /*Inicializamos el tracker global y local*/
        try {
    		// Failure is printed and ignored, so construction continues and modelNifTracker keeps
    		// its null initial value.
    		modelNifTracker = new ModelNifTracker();
        }
        catch(Exception e) {e.printStackTrace();}
        
        try {
        	// The global tracker is created only when dirMarco/common exists and is a directory;
        	// otherwise globalNifTracker remains null without any message.
        	File dirCommon = new File(dirMarco + "common");
        	if(dirCommon.exists() && dirCommon.isDirectory())
        		globalNifTracker = new GlobalNifTracker();
        }
        catch(Exception e) {e.printStackTrace();}
        
        /*FIN Tracker*/
        
        //Obtenemos datos del Sistema Operativo 
		this.SO = System.getProperty("os.name");
        
        //Cargamos los iconos
        cargaIconos();

		//Cargamos el fichero de traducciones
       	traductor = new Traductor();
		//Inicializamos el traductor
        traductor.setIdioma(idioma);	        
        // The language is set before load so the translator starts in the user's idioma. Any
        // nonzero error code ends the process, because traduce and the other static helpers cannot
        // work without translations.
        int errorCode = traductor.load(dirConf + "traducciones.conf");
        if(errorCode!=0) {
            System.err.println("ERROR: Se necesita el fichero de traducciones \"traducciones.conf\"");
            System.exit(1);
        }

        // The path joins dirMarco and dirConf, so the municipality list comes from the conf
        // directory of the shared root three levels up, not the model's own conf directory.
        municipis = new Municipis(dirMarco + dirConf + "poblaciones.conf");
    }
    
    //Obtiene el traductor
    public Traductor getTraductor() {
        // Returns the static translator, which is the one created by the most recently constructed
        // Model.
        return traductor;
    }
    
    //Devuelve la fecha final del periodo contable
    public String getFechaFinal() {
        // Returns the FECHAFINAL value exactly as read from params.conf, without any date parsing.
        return this.fechaFinal;
    }
    
    //Devuelve la fecha inicial del periodo contable
    public String getFechaInicio() {
        // Returns the FECHAINICIO value exactly as read from params.conf, without any date
        // parsing.
        return this.fechaInicio;
    }
    
    /**
    * Metodo traduce
    *
    * @param String nombre, clave del texto traducible
    * @return String, texto traducido.
    */

    public static String traduce(String nombre) {
        // Static, so it needs traductor to have been set by a constructed Model. A missing key
        // prints a warning and yields the placeholder "(???)" instead of null.
        String traduccion = traductor.traduce(nombre);
        if(traduccion==null) {
            System.out.println("AVISO: No se encontró una traducción para " + nombre + " con el idioma " + traductor.getIdioma());
            traduccion = "(???)";
        }
        return traduccion;
    }
    
    /**
    * Metodo traduceMultiple
    *
    * @param String nombre, clave del texto traducible
    * @return Vector, vector de textos traducidos.
    */

    public static Vector traduceMultiple(String nombre) {
        // A missing list prints a warning and returns a one-element Vector holding "(???)".
        // Callers therefore always get a non-empty Vector and can read element 0.
        Vector traduccion = traductor.traduceMultiple(nombre);
        if(traduccion==null) {
            System.out.println("AVISO: No se encontró una traducción múltiple para " + nombre + " con el idioma " + traductor.getIdioma());
            traduccion = new Vector();
            traduccion.addElement("(???)");
        }
        return traduccion;
    }
    
    /**
    * Metodo traduceEquivalente
    * Devuelve el elemento de la lista de traduccion correspondientte 
    * al elemento de la lista codigos equivalente al codigo en cuestion. 
    * Y asi poder trabajar con las listas de codigos y traduccion sin 
    * problemas de arrays desordenados o elementos no equivalentes por 
    * insercion/borrado
    *
    * @param String nombre, codigo a buscar
    * @param String nombreListaCodigos, clave de la lista de codigos
    * @param String nombreListaTraducciones, clave de la lista de traducciones
    * @return String, texto traducido.
    */
    
    public String traduceEquivalente(String nombre, String nombreListaCodigos, String nombreListaTraducciones) {
        // Resolves the name through the code list and returns the entry in the translation list
        // that pairs with it, as traductor.traduceEquivalente computes. A null result becomes
        // "(???)" after a warning.
        String traduccion = traductor.traduceEquivalente(nombre,nombreListaCodigos,nombreListaTraducciones);
        if(traduccion==null) {
            System.out.println("AVISO: No se encontró una traducción equivalente para " + nombre + " con el idioma " + traductor.getIdioma());
            traduccion = "(???)";
        }
        return traduccion;
    }
    
    //Metodo que carga las tablas necesarias para el calculo del impuesto
    public void cargaTablas() {
        // Each table is read from its own file under dirConf. Loading the kinship table also
        // updates EDADMAXIMA as a side effect. The two surcharge tables are the only ones that end
        // the process when their file cannot be read.
        tablaTramos = getTablaMultiplicador();		//Tabla de Multiplicador
        tablaReduccionParentesco = getTablaParentesco();	//Tabla de Parentesco
        tablaReduccionMinusvalia = getTablaMinusvalia();	//Tabla de minusvalias
        tablaIncrementoGrupos = getTablaGrupo1();	//Tabla de incrementos
        tablaLimiteReduccion = getTablaReduccion();	//Tabla de Reduccion de los seguros
        tablaLimiteExencion = getTablaExencion();	//Tabla de Exencion de los seguros
        tablaTarifaImpuesto = getTablaTarifa();	//Tabla de Tarifa Impositiva
        tablaRecargos = getTablaRecargos1();	//Tabla de Recargos por ingresos fuera de plazo
        tablaRecargosReducidos = initTablaRecargosReducidos(); //Tabla de Recargos por ingresos reducidos
    }
    
    //Metodo que calcula el numero de tramo correspondiente
    public Integer getTramo(Long cantidad) {
        // The thresholds are column 0 of rows 1 to 3 of tablaTramos, and a null amount yields band
        // 1. Example: if rows 1, 2 and 3 start at 1000, 5000 and 10000, an amount of 3000 is not
        // below 1000 but is below 5000, so it returns 2. An amount of 10000 or more returns 4.
        // tablaTramos must have at least four rows.
        int tramo = 1;
        if(cantidad!=null) {
            if(cantidad.longValue()<tablaTramos[1][0])
                tramo = 1;
            else if(cantidad.longValue()<tablaTramos[2][0])
                tramo = 2;
            else if(cantidad.longValue()<tablaTramos[3][0])
                tramo = 3;
            else
                tramo = 4;
        }
        //Si no, tramo = 1;
        return new Integer(tramo);
    }
    
    //Metodo que devuelve el valor maximo para un tramo dado
    public long getLimiteTramo(int tramo) {
        // Bands are numbered from 1, so band n reads row n-1, column 1. Valid input is 1 to 4,
        // matching what getTramo returns.
        return tablaTramos[tramo-1][1];
    }
    
    //Obtiene el valor de la tabla generica a apartir de la subconfiguracion determinada
    public String[][] getTabla(String nombre, Configuracion c) {
        // Returns null when the named subsection is missing or lacks NUMFILAS or NUMCOLUMNAS. Both
        // counts must parse as integers, or Integer.parseInt throws.
        Subconfiguracion sc = c.getSubconfiguracion(nombre);
        if(sc==null)
            return null;
        if(sc.getValor("NUMFILAS")==null || sc.getValor("NUMCOLUMNAS")==null)
            return null;
        int numFilas = Integer.parseInt(sc.getValor("NUMFILAS"));
        int numColumnas = Integer.parseInt(sc.getValor("NUMCOLUMNAS"));
        String[][] tabla = new String[numFilas][numColumnas];
        String tram = "";
        for(int i=0; i<numFilas; i++) {
            for(int j=0; j<numColumnas; j++) {
                // Cell keys are 1-based. The cell at array position [0][1] is read from key
                // "F1C2", and [2][0] from "F3C1". A key that is absent leaves a null entry in this
                // String table.
                tram = "F" + (i+1) + "C" + (j+1);
                tabla[i][j] = sc.getValor(tram);
            }
        }
        return tabla;
    }
    
    /**
     * Has the same layout and null rules as getTabla, but converts each cell with getValor. Every
     * F?C? key must therefore be present and hold either digits or an empty value.
     */
    public long[][] getTablaNumerica(String nombre, Configuracion c) {
        Subconfiguracion sc = c.getSubconfiguracion(nombre);
        if(sc==null)
            return null;
        if(sc.getValor("NUMFILAS")==null || sc.getValor("NUMCOLUMNAS")==null)
            return null;
        int numFilas = Integer.parseInt(sc.getValor("NUMFILAS"));
        int numColumnas = Integer.parseInt(sc.getValor("NUMCOLUMNAS"));
        long[][] tabla = new long[numFilas][numColumnas];
        String tram = "";
        for(int i=0; i<numFilas; i++) {
            for(int j=0; j<numColumnas; j++) {
                tram = "F" + (i+1) + "C" + (j+1);
                // getValor turns an empty cell into Long.MAX_VALUE, so an empty upper bound in the
                // file compares greater than any amount.
                tabla[i][j] = getValor(sc.getValor(tram));
            }
        }
        return tabla;
    }
    
    //Obtiene la tabla de reduccion
    public long[][] getTablaReduccion() {
        // Reads tablalimitereduccionseguros.conf and extracts its TABLALIMITEREDUCCION subsection.
        // Like the other numeric table loaders, it returns null when the subsection or its size
        // keys are absent.
        Configuracion c = new Configuracion(dirConf + "tablalimitereduccionseguros.conf");
        c.load();
        return getTablaNumerica("TABLALIMITEREDUCCION",c);
    }
   
    //Obtiene la tabla de exencion
    public long[][] getTablaExencion() {
        // Reads tablalimiteexencionseguros.conf and extracts TABLALIMITEEXENCION, with the same
        // null rules as getTablaNumerica.
        Configuracion c = new Configuracion(dirConf + "tablalimiteexencionseguros.conf");
        c.load();
        return getTablaNumerica("TABLALIMITEEXENCION",c);
    }
    
    //Obtiene la tabla de minusvalia
    public long[][] getTablaMinusvalia() {
        // Reads tablaminusvalia.conf and extracts TABLAREDUCCIONMINUSVALIA, with the same null
        // rules as getTablaNumerica.
        Configuracion c = new Configuracion(dirConf + "tablaminusvalia.conf");
        c.load();
        return getTablaNumerica("TABLAREDUCCIONMINUSVALIA",c);
    }
    
    //Obtiene la tabla de incrementos para los grupos
    public long[][] getTablaGrupo1() {
        // Reads tablaincrementogrupo1.conf and extracts TABLAINCREMENTOGRUPO1, with the same null
        // rules as getTablaNumerica.
        Configuracion c = new Configuracion(dirConf + "tablaincrementogrupo1.conf");
        c.load();
        return getTablaNumerica("TABLAINCREMENTOGRUPO1",c);
    }
    
    //Obtiene la tabla Tarifa
    public long[][] getTablaTarifa() {
        // Reads tablatarifasucesiones.conf and extracts TABLATARIFADELIMPUESTO, with the same null
        // rules as getTablaNumerica.
        Configuracion c = new Configuracion(dirConf + "tablatarifasucesiones.conf");
        c.load();
        return getTablaNumerica("TABLATARIFADELIMPUESTO",c);    
    }
    
    //Obtiene la tabla de Parentesco
    public long[][] getTablaParentesco() {
        // The same file yields both the kinship table and the age limit stored in EDADMAXIMA.
        Configuracion c = new Configuracion(dirConf + "tablaparentesco.conf");
        c.load();
        // Tomamos la edad maxima:
        try {
            // Any failure while reading the EDAD key keeps the current EDADMAXIMA, which is 21 on
            // first load. This includes a missing subsection, which throws NullPointerException,
            // and a non-numeric value.
            this.EDADMAXIMA = Integer.parseInt(c.getSubconfiguracion("TABLAREDUCCIONPARENTESCO").getValor("EDAD"));
        } catch(Exception e) {
            System.err.println("ATENCION! No se pudo obtener la edad máxima en la tabla de reducción de parentesco!!! " +
                    "se usará el valor por defecto (21 años)");
        }
        return getTablaNumerica("TABLAREDUCCIONPARENTESCO",c);   
    }
    
    //Obtiene la tabla Multiplicador
    public long[][] getTablaMultiplicador() {
        // Reads tablamultiplicador.conf. The result becomes tablaTramos, whose first column
        // getTramo uses as band thresholds.
        Configuracion c = new Configuracion(dirConf + "tablamultiplicador.conf");
        c.load();
        return getTablaNumerica("TABLAMULTIPLICADOR",c);    
    }
   
    //Obtiene la tabla recargos
    public long[][] getTablaRecargos1() {
        long[][] tabla = null;
        try {
            Parser parser = new Parser();
            // The file is zlib-compressed XML, so it is inflated through InflaterInputStream
            // before Parser reads it.
            parser.parse(new InflaterInputStream(new FileInputStream(dirConf + "tablarecargo.conf")));
            DocumentoXML docXML = parser.getDocumentoXML();
            Nodo raiz = docXML.getNodoRaiz();
            Nodo tablarec = raiz.getNodo(0);
            // Rows are the children of the root's first child. In each row, the first two child
            // nodes carry the two column values in their VALOR attribute.
            tabla = new long[tablarec.getNodosCount()][2];
            for(int i=0; i<tablarec.getNodosCount(); i++) {
                Nodo fila = tablarec.getNodo(i);
                tabla[i][0] = getValor(fila.getNodo(0).getAtributo("VALOR"));
                tabla[i][1] = getValor(fila.getNodo(1).getAtributo("VALOR"));
            }
            return tabla;
        }
        catch(Exception e) {
            System.err.println("Se necesita el fichero tablarecargo.conf");
            e.printStackTrace();
            // Any read or parse failure, or a row with fewer than two children, prints a message
            // and stops the process.
            System.exit(1);
        }
        return tabla;
    }
    
     //Obtiene la tabla recargos para ingresos reducidos
    public double[][] initTablaRecargosReducidos() {
        double[][] tabla = null;
        try {
            Parser parser = new Parser();
            // Uses the same compressed XML layout as tablarecargo.conf, but the values are stored
            // as doubles.
            parser.parse(new InflaterInputStream(new FileInputStream(dirConf + "tablarecargoreducido.conf")));
            DocumentoXML docXML = parser.getDocumentoXML();
            Nodo raiz = docXML.getNodoRaiz();
            Nodo tablarec = raiz.getNodo(0);
            tabla = new double[tablarec.getNodosCount()][2];            
            for(int i=0; i<tablarec.getNodosCount(); i++) {
                Nodo fila = tablarec.getNodo(i);
                tabla[i][0] = getValor(fila.getNodo(0).getAtributo("VALOR"));
                // The second column is stored as a percentage and converted to a fraction. For
                // example, 25 becomes 0.25. The first column keeps getValor's handling of empty
                // values.
                tabla[i][1] = getValor(fila.getNodo(1).getAtributo("VALOR"))/100.0;
            }
            return tabla;
        }
        catch(Exception e) {
            System.err.println("Se necesita el fichero tablarecargoreducido.conf");
            e.printStackTrace();
            System.exit(1);
        }
        return tabla;
    }
    
    //Devuelve el valor long a partir del literal
    public static long getValor(String v) {
        // An empty literal means no upper limit and maps to Long.MAX_VALUE. Any other text must
        // parse as a long, or NumberFormatException propagates. A null argument throws
        // NullPointerException.
        if(v.equals(""))
            return Long.MAX_VALUE;
        return Long.parseLong(v);
    }
            
    /**
    * Metodo setIdioma
    *
    * Este metodo permite cambiar el idioma actual
    *
    * @param String idiom (el identificador del idioma).
    */

    public void setIdioma(String idiom) {
        // setChanged must come before notifyObservers, because java.util.Observable skips the
        // notification otherwise. Observers receive the argument "IDIOMA". The new language is
        // also written into config under IDIOMA, and the change flags Vista.vigilante as modified.
        idioma = idiom;
        //Indicamos los cambios al traductor
        traductor.setIdioma(idiom);
        //Actualizamos los datos en el programa
        setChanged();
        //Cambiar la declaracion
        config.setValor("IDIOMA", idioma);
        //Indicamos los cambios al traductor
        traductor.setIdioma(idioma);
        //Notificamos a los observadores
        notifyObservers("IDIOMA");
        //Indicamos que hay ha habido un cambio en los datos
        Vista.vigilante.setModificado(true);
    }
    
    //Metodo que devuelve el presentador de la declaracion
    public Persona getPresentador() {
        //Obtenemos la configuracion del presentador
        Subconfiguracion confPresentador = config.getSubconfiguracion("PRESENTADOR");
        // Returns null when the general configuration has no PRESENTADOR subsection. Otherwise
        // every field of the presenter is copied from that subsection's keys.
        Presentador presentador = null;
        if(confPresentador!=null) {
            presentador = new Presentador();
            //Leemos los datos
            presentador.setPais(confPresentador.getValor("PAIS"));
            presentador.setEmail(confPresentador.getValor("EMAIL"));
            presentador.setEscalera(confPresentador.getValor("ESCALERA"));
            presentador.setMunicipio(confPresentador.getValor("LOCALIDAD"));
            presentador.setNifCif(confPresentador.getValor("NIFCIF"));
            presentador.setCodigoPostal(confPresentador.getValor("CODIGOPOSTAL"));
            presentador.setNumero(confPresentador.getValor("NUMEROEDIFICIOOPUNTOKILOMETRICO"));
            presentador.setNombre(confPresentador.getValor("NOMBREORAZONSOCIAL"));
            presentador.setPiso(confPresentador.getValor("PISO"));
            presentador.setTipoVia(confPresentador.getValor("TIPOVIA"));
            presentador.setNombreVia(confPresentador.getValor("VIAPUBLICA"));
            presentador.setProvincia(confPresentador.getValor("PROVINCIA"));
            presentador.setTelefono(confPresentador.getValor("TELEFONO"));
            presentador.setPuerta(confPresentador.getValor("PUERTA"));
        }
        return presentador;
    }
    
     //Devuelve el nombre de la provincia
    public String getNombreProvincia(String codigo) {
        // LISTAPROVINCIAS and CODIGOPROVINCIAS are parallel lists, so a code's position in the
        // second list selects the name at the same position in the first.
        Vector v = traduceMultiple("LISTAPROVINCIAS");
        Vector codigoProvincias = traduceMultiple("CODIGOPROVINCIAS");
        String nom="";
        // The loop does not stop at the first match, so if a code appears twice, the later name
        // wins. An unknown code returns the empty string.
        for(int i=0; i<codigoProvincias.size(); i++)
             if(codigoProvincias.elementAt(i).equals(codigo))
                 nom = (String)v.elementAt(i);
        return nom;
    }
    
    
    //Indica si es una provincia canaria
    public static boolean esProvinciaCanaria(String code) {
        // A null code returns false instead of throwing.
        if(code==null)
            return false;
        // Only the exact strings "35" and "38" return true. Values with spaces or without a
        // leading zero do not match.
        if(!code.equals("35") && !code.equals("38"))
            return false;
        return true;
    }
    
    /**
    * Metodo toCurrency
    *
    * Este método devuelve la cantidad en céntimos transformada
    * a un literal monetario.
    *
    * @param long cantidad (suma de unidades)
    * @return String.
    */

    public static String toCurrency(Long cantidad) {
        // Uses 2 decimals, so the Long is read as cents.
        return toCurrency(cantidad, 2);
    }
    
    /**
    * Metodo toCurrency
    *
    * Este método devuelve la cantidad en céntimos transformada
    * a un literal monetario con el número de decimales especificado.
    *
    * @param long cantidad (suma de unidades)
    * @param int decimales (número de decimales)
    * @return String.
    */

    public static String toCurrency(Long cantidad, int decimales) {
        //Si no hay cantidad, devolvemos cadena vacia
        if(cantidad==null)
            return "";
        
        // Converts the amount through its decimal text and divides by 10^decimales. For example,
        // 123456 with 2 decimals becomes 1234.56 before UtilNumeros.puntua formats it.
        double d = Double.parseDouble(cantidad + "");
        //Calculamos las divisiones por 10
        double potencia10 = Math.pow(10, decimales);
        d = d / potencia10;
        
        String cadena = UtilNumeros.puntua(d, decimales);
        return cadena;
    }
    
     /**
    * Metodo getCurrency
    *
    * Este método devuelve la cantidad en céntimos a partir
    * de un literal monetario.
    *
    * @param String cadena
    * @return long.
    */

    public static Long getCurrency(String cadena) {
        // Uses 2 decimals, so the result is in cents.
        return getCurrency(cadena, 2);
    }
    
    /**
    * Metodo getCurrency
    *
    * Este método devuelve la cantidad en céntimos a partir
    * de un literal monetario con el número de decimales especificado.
    *
    * @param String cadena
    * @param int decimales (número de decimales)
    * @return long.
    */

    public static Long getCurrency(String cadena, int decimales) {
        //Primero, despuntuamos
        String despuntuado = UtilNumeros.despuntua(cadena);
        //Obtenemos su parte entera
        String entera = UtilNumeros.getParteEntera(despuntuado);
        //Ahora calculamos la parte decimal
        String decimal = UtilNumeros.getParteDecimal(despuntuado, decimales);
        //Si no hay nada, ponemos "00"
        if("".equals(decimal))
            for(int i = 0; i<decimales; i++)
                decimal += "0";
        //Si hay algo, pero son de menos, es igual
        if(decimal.length()<decimales)
            for(int i = decimal.length(); i<decimales; i++)
                decimal += "0";
        //Calculamos el importe
        Long lValor=null;
        // Joins the integer and decimal digits into one number. For example, integer part "1234"
        // and decimal part "5" with 2 decimals are padded to "50", giving 123450. An empty input
        // string returns null instead of a number.
        if(!"".equals(cadena))
            lValor = new Long(entera+decimal);
        return lValor;
    }
    
    /**
    * Metodo getFromFile
    *
    * Este método devuelve un nulo o un Long a partir de una cadena.
    *
    * @param String cadena
    * @return Long.
    */

    public static Long getFromFile(String cadena) {
        // Null or blank text returns null. Any other text must parse as a long, or
        // NumberFormatException propagates.
        Long l = null;
        if(cadena != null && !cadena.trim().equals(""))
            l = new Long(cadena);
        return l;
    }
    
    /**
    * Metodo getForFile
    *
    * Este método devuelve una cadena vacia o una cadena a partir de
    * un Long
    *
    * @param Long 
    * @return String.
    */

    public static String getForFile(Long l) {
        // Does the reverse of getFromFile: a null value is written as the empty string, and any
        // other value as its decimal text.
        String cadena="";
        if(l != null)
            cadena = l.toString();
        return cadena;
    }
    
    public Municipis getMunicipis() {
		// Returns the municipality list loaded at the end of the constructor from the shared conf
		// directory.
		return municipis;
	}
    
    //Devuelve la cabecera del justificante
    public static String getJustificanteCabecera() {
        // Returns the same literal as CABECERAJUSTIFICANTE, so the constant and this method must
        // be changed together.
        return "90017690000";
    }
    
    //Carga los arrays de bytes con las imagenes de los iconos
    private void cargaIconos() {
        //Objeto compresor para cargar arrays de bytes comprimidos
        Compresor c = new Compresor();
        //Cargamos la imagenes de los iconos
        iconos = c.getBytes(new File(dirImgs + "iconos.img"));
        //Imagen del escudo
        escudo = (c.getBytes(new File(dirImgs + "escudo.img")))[0];
        //Imagen del iconoATC
        iconoATC = (c.getBytes(new File(dirImgs + "iconoATC.img")))[0];
        //Imagen del logoPuntos para pie de pagina
        logoPuntos = (c.getBytes(new File(dirImgs + "puntos.img")))[0];
        //Imagen ATCBIG
        logoATCBig = (c.getBytes(new File(dirImgs + "logoATCBig.img")))[0];
        //Imagen ATCSMALL
        logoATCSmall = (c.getBytes(new File(dirImgs + "logoATCSmall.img")))[0];
        //Imagen ATCWHITEBIG
        logoATCWhiteBig = (c.getBytes(new File(dirImgs + "logoATCWhiteBig.img")))[0];
		//Imagen especial para pantalla de acerca de
		logoATCAcercaDe = (c.getBytes(new File(dirImgs + "logoATCAcercaDe.img")))[0];
    }
    
    //Devuelve una determinada imagen del array de iconos
    public byte[] getIcono(int index) {
        // iconos holds every entry read from iconos.img during construction. Each other image
        // keeps only the first entry of its own file. The index must be within the array's length.
        return iconos[index];
    }
    
    //Devuelve el escudo
    public byte[] getEscudo() {
        return escudo;
    }
    
    //Devuelve el logotipo
    public byte[] getLogo() {
        return logo;
    }
    
    //Devuelve el icono ATC comun
    public static byte[] getIconoATC() {
        // The image fields are static and are reassigned each time a Model is constructed, so they
        // are null until the first construction.
        return iconoATC;
    }
    
     //Devuela el logo de pag. con puntos
    public static byte[] getLogoPuntos() {
        return logoPuntos;
    }
    
    //Devuelve el logo ATC BIG
    public static byte[] getATCBig() {
        return logoATCBig;
    }
    
     //Devuelve el logo ATC SMALL
    public static byte[] getATCSmall() {
        return logoATCSmall;
    }
    
     //Devuelve el logo ATC WHITE BIG
    public static byte[] getATCWhiteBig() {
        return logoATCWhiteBig;
    }
	
	//Devuelve la imagen especial para las pantallas con acerca de
	public static byte[] getATCAcercaDe() {
		return logoATCAcercaDe;
	}
    
	public static String getGlobalPathToDecs() {
		// Builds a relative path from the static modelo and anyo. For example, modelo M and anyo A
		// with "/" as separator give "modelos/M/A/dec/". Before any Model exists, both values are
		// empty strings.
		return new StringBuffer()
			.append("modelos")
			.append(System.getProperty("file.separator"))
			.append(Model.modelo)
			.append(System.getProperty("file.separator"))
			.append(Model.anyo)
			.append(System.getProperty("file.separator"))
			.append(Model.dirDecs)
			.toString();
	}
    
    /**
    * Metodo sumaLongs
    *
    * Este metodo devuelve la suma de la lista de longs
    *
    * @param Long[] longs (lista de longs).
    * @return Long.
    */
    public static Long sumaLongs(Long[] longs) {
        // Delegates to UtilNumeros.sumaLongs without catching exceptions, unlike the overload that
        // takes operations.
        return UtilNumeros.sumaLongs(longs);
    }
    
    /**
    * Metodo sumaLongs
    *
    * Este metodo opera los elementos de la lista de longs
    * con la lista de operaciones proporcionada.
    *
    * Los valores aceptados para la lista de operaciones son:
    * '+' suma
    * '-' diferencia
    * '*' multiplica
    * '/' divide
    *
    * @param Long[] longs (lista de longs).
    * @param char[] operaciones
    * @return Long.
    */
    public static Long sumaLongs(Long[] longs, char[] operaciones) {
        Long resultado = null;
        try {
            // Any exception from UtilNumeros.operaLongs is printed and turns into a null result.
            resultado = UtilNumeros.operaLongs(longs, operaciones);
        } catch(Exception e) {e.printStackTrace();}
        return resultado;
    }
    
    /**
    * Metodo sumaLongsNoNegativo
    *
    * Este metodo opera los elementos de la lista de longs
    * con la lista de operaciones proporcionada.
    * Si el resultado fuera negativo, devolvería null.
    *
    * Los valores aceptados para la lista de operaciones son:
    * '+' suma
    * '-' diferencia
    * '*' multiplica
    * '/' divide
    *
    * @param Long[] longs (lista de longs).
    * @param char[] operaciones
    * @return Long.
    */
    public static Long sumaLongsNoNegativo(Long[] longs, char[] operaciones) {
        // Null comes back both when the operation failed and when the result is below zero.
        // Callers cannot tell the two cases apart. A result of exactly 0 is kept.
        Long resultado = sumaLongs(longs, operaciones);
        
        //Si el resultado es negativo, lo hacemos nulo
        if(resultado!=null && resultado.longValue()<0)
            resultado = null;
        return resultado;
    }
    
     //Método que establece la ruta del fichero a importar
    public void setDirImportarDeclaracion(String ruta) {
        // Updates both the static path and the RUTAID key of the user preferences, so the value
        // read by getDirImportarDeclaracion stays in step with the preferences.
        dirImportarDeclaracion = ruta;
        userConf.setValor("RUTAID", ruta);
    }
    
     //Método get
    public static String getDirImportarDeclaracion() {
        // Static, and null until a constructed Model has read RUTAID from the user preferences.
        return dirImportarDeclaracion;
    }
    
     //Metodo getTablaIncrementoGrupos
    
    public long[][] getTablaIncrementoGrupos() {
        // Returns the table that cargaTablas loaded from tablaincrementogrupo1.conf, unless a
        // setter has replaced it.
        return tablaIncrementoGrupos;
    }
    
    //Metodo setTablaIncrementoGrupos
    //@param long[][] tablaIncrementoGrupos
    //tabla de incrementos por grupos
    
    public void setTablaIncrementoGrupos(long[][] tablaIncrementoGrupos) {
        // Replaces the reference itself. Later calculations use the given array instead of the one
        // loaded from configuration.
        this.tablaIncrementoGrupos = tablaIncrementoGrupos;
    }
    
    //Metodo getTablaReduccionMinusvalia
    public long[][] getTablaReduccionMinusvalia() {
        return tablaReduccionMinusvalia;
    }
    
    //Metodo setTablaReduccionMinusvalia
    //@param long[][] tablaReduccionMinusvalia
    //tabla de reduccion minusvalia
    
    public void setTablaReduccionMinusvalia(long[][] tablaReduccionMinusvalia) {
        this.tablaReduccionMinusvalia = tablaReduccionMinusvalia;
    }
    
    //Metodo getTablaReduccionParentesco
    
    public long[][] getTablaReduccionParentesco() {
        // Returns the kinship table. Its companion age limit is read separately through
        // getEDADMAXIMA.
        return tablaReduccionParentesco;
    }
    
    //Metodo setTablaReduccionParentesco
    //@param long[][] tablaReduccionParentesco
    //tabla de parentesco
    
    public void setTablaReduccionParentesco(long[][] tablaReduccionParentesco) {
        // Replaces only the table. EDADMAXIMA keeps the value read from tablaparentesco.conf.
        this.tablaReduccionParentesco = tablaReduccionParentesco;
    }
    
    //Metodo getTablaTarifaImpuesto 
    public long[][] getTablaTarifaImpuesto() {
        return tablaTarifaImpuesto;
    }
    
    //Metodo setTablaTarifaImpuesto
    //@param long[][] tablaTarifaImpuesto
    //tabla de Tarifa
    
    public void setTablaTarifaImpuesto(long[][] tablaTarifaImpuesto) {
        // Replaces the tariff table reference loaded by cargaTablas.
        this.tablaTarifaImpuesto = tablaTarifaImpuesto;
    }
    
    //Metodo getTablaTramos
    public long[][] getTablaTramos() {
        // Returns the table whose column 0 drives getTramo and whose column 1 drives
        // getLimiteTramo.
        return tablaTramos;    
    }
    
    //Metodo setTablaTramos
    //@param long[][] tablaTramos
    //tabla Tramos
    
    public void setTablaTramos(long[][] tablaTramos) {
        // getTramo and getLimiteTramo read this field directly. The replacement must have at least
        // four rows with thresholds in column 0 and limits in column 1.
        this.tablaTramos = tablaTramos;
    }
    
    
    //setter tabla exencion <long[][]>
    
    public void setTablaLimiteExencion(long[][] tablaLimiteExencion) {
        // Replaces the exemption-limit table loaded from tablalimiteexencionseguros.conf.
        this.tablaLimiteExencion=tablaLimiteExencion;
    }
    
    
    //setter tabla limite <long[][]>
    
    public void  setTablaLimiteReduccion(long[][] tablaLimiteReduccion) {
        // Replaces the reduction-limit table loaded from tablalimitereduccionseguros.conf.
        this.tablaLimiteReduccion=tablaLimiteReduccion;
    }
    
    
    //setter tabla recargos <long[][]>
    public void  setTablaRecargos(long[][] tablaRecargos) {
        // Replaces the surcharge table. Each row holds two long values taken from the VALOR
        // attributes.
        this.tablaRecargos=tablaRecargos;
    }
    
    //getter de la edad maxima
    public int getEDADMAXIMA() {
        // Returns 21 unless tablaparentesco.conf supplied a readable EDAD value.
        return this.EDADMAXIMA;
    }
    
    //Getter de la tabla exencion de seguros
    public long[][] getTablaLimiteExencion() {
        return this.tablaLimiteExencion;
    }
    
     //Getter de la tabla reduccion de seguros
    public long[][] getTablaLimiteReduccion() {
        return this.tablaLimiteReduccion;
    }
    
    //Getter de la tabla de recargos
    public long[][] getTablaRecargos() {
        // Returns the surcharge table built from tablarecargo.conf, with two long columns per row.
        return this.tablaRecargos;
    }
    
    public double[][] getTablaRecargosReducidos() {
        // The second column holds fractions, already divided by 100 when the table was loaded, not
        // percentages.
        return this.tablaRecargosReducidos;
    }
    
    //Setter de la tabla de Recargos Reducidos
    public void setTablaRecargosReducidos(double[][] tablaRecargosReducidos) {
        // Replacement tables should store the second column as fractions, to match the values
        // initTablaRecargosReducidos loads.
        this.tablaRecargosReducidos = tablaRecargosReducidos;
    }
        
}
