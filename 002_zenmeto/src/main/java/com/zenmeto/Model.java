package com.zenmeto;

import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.DeclaracionImpuesto;
import com.zenmeto.entidades.Embarcacio;
import com.zenmeto.entidades.ImpuestoVehiculo;
import com.zenmeto.entidades.Municipis;
import com.zenmeto.entidades.OrdenMinisterial;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Transport;
import com.zenmeto.entidades.Vehicle;
import com.zenmeto.escritorPdf.ClassToPDF;
import com.zenmeto.formularios.Vista;
import com.zenmeto.util.NifTracker;
import com.zenmeto.util.StringUtil;
import com.zenmeto.util.ficherosUtils;
import com.zenmeto.xml.LectorXML;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Vector;

/**
 * Modelo principal de la aplicación.
 */
public class Model extends Observable {
	
	public static String IDIOMA_DEFECTO = "CT";
	public static Date FECHA_CAMBIO_GRAVAMEN = null;
        public static long TIPOGRAVAMEN_ANTES_07_2010 = 400;
        public static long TIPOGRAVAMEN_DESPUES_07_2010 = 500;
	public static final String CABECERAEAN = "90017690000";

	String idioma = "CT"; 
	
	private Traductor traductor = null;
	public NifTracker nifTracker = null;

	public String xmlFile;
	public ImpuestoVehiculo iv;
	public OrdenMinisterial ormi;
	public boolean declaracioActiva;
	public Vector errores;
	public Municipis municipis;
	public static String modelo = "";
	public static String anyo = "";
	public static String version = "";
	public static String estructuraXML = "";
	public static String obligaciondeclarar = "";
	public static String versionMatrizPuntos = "";
	public static String SO="";
	
	Long tipoGravamen = null;
	String fechaFinal = null;
	String fechaInicio = null;
	int numErrores = 0;
	int numLeves = 0;
	
	public Model(Traductor traductor, String ordenMinisterial, String infoMunicipis, Vista v) {
                SimpleDateFormat simpleDator = new SimpleDateFormat("dd/MM/yyyy");
                
                try {
                    FECHA_CAMBIO_GRAVAMEN = simpleDator.parse("01/07/2010");
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
		// cargar valores predeterminados
		Configuracion conf = new Configuracion(Controlador.dirConf+"params.conf");
		if (! conf.load()) {
			System.err.println("ERROR: Se necesita el fichero de configuración \"params.conf\"");
			System.exit(1);
		}
		modelo=conf.getValor("MODELO");
		anyo=conf.getValor("ANYO");
		estructuraXML=conf.getValor("ESTRUCTURAXML");
		version=conf.getValor("VERSION");
		versionMatrizPuntos=conf.getValor("VERSIONMATRIZPUNTOS");
		tipoGravamen = new Long(conf.getValor("TIPOGRAVAMEN"));
		fechaFinal = conf.getValor("FECHAFINAL");
		fechaInicio = conf.getValor("FECHAINICIO");
                SO=System.getProperty("os.name");
		this.traductor = traductor;

		try {
			nifTracker = new NifTracker(new File(Controlador.dirComun+"nifs.conf"), Controlador.dirDecs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String idioma = Controlador.userconfig.getValor("IDIOMA");
		if (idioma != null) {
			IDIOMA_DEFECTO = idioma;
		}
		ormi = new OrdenMinisterial(ordenMinisterial);
		iv = new ImpuestoVehiculo(this);

		// Ficheros
		xmlFile = "";
		// Idioma base del sistema
		this.idioma = "CT";
		// indica si se esta editando una declaracion
		// por defecto al cargar el programa no se esta editando ninguna
		declaracioActiva = false;
		setIdioma(IDIOMA_DEFECTO);

		setChanged();
		notifyObservers("IDIOMA");
		// obligacion de declarar
		Configuracion confobligdeclarar = new Configuracion(Controlador.dirConf+"tablaobligdeclarar.conf");
		if (! confobligdeclarar.load()) {
			System.err.println("ERROR: Se necesita el fichero de configuración \"params.conf\"");
			System.exit(1);
		}
		obligaciondeclarar = confobligdeclarar.getValor("OBLIGACIONDECLARAR");
                v = new Vista(this);
		municipis = new Municipis(Controlador.dirMarco+Controlador.dirConf+"poblaciones.conf",v);
                Controlador.setV(v);
	}
	
	public long getTipoGravamen() {
                long f = 0;
                if(iv==null) return 0;
                String strDevengo = iv.getFechadevengo();
                Date devengo = null;
                devengo = StringUtil.getFecha("01/07/2010").getTime();
                if ((strDevengo!=null) && (strDevengo.length()>0)) {
                  devengo = StringUtil.getFecha(strDevengo).getTime();
                } else {
                  f = TIPOGRAVAMEN_DESPUES_07_2010;
                }
                if (devengo.before(FECHA_CAMBIO_GRAVAMEN)) {
                    f = TIPOGRAVAMEN_ANTES_07_2010;
                } else {
                    f = TIPOGRAVAMEN_DESPUES_07_2010;
                }

		return f;
	}

        public long getObligDeclarar(){
            long f = 0;
            if(obligaciondeclarar==null){
                f=0;
            }else{
                f=Long.parseLong(obligaciondeclarar);
            }
            return f;
        }

	public String getFechaFinal() {
		return fechaFinal;
	}
	
	public String getFechaInicio() {
		return fechaInicio;
	}


	
	public static String getAnyo() {
		return anyo;
	}

	public static void setAnyo(String anyo) {
		Model.anyo = anyo;
	}

	public int getNumErrores() {
		return numErrores;
	}
	
	public ImpuestoVehiculo getIv() {
		return iv;
	}

	public String getXmlFile() {
		return xmlFile;
	}

	public void setXmlFile(String filename) {
		xmlFile = filename;
		
		if (filename!=null && ! "".equals(filename)) {
			try {
				if (iv!= null) {
					if (iv.vaixell!= null) {
						iv.vaixell.vaciar();
					}
					if (iv.vehicle!= null) {
						iv.vehicle.vaciar();
					}
					// NO GUARDES, CREAS DE NUEVO LOS DATOS, DE LO CONTRARIO DEBES BORRAR LA CREACION AL CERRAR
					// LA DECLARACION.
					iv.vaciar();
					iv.creaPersonas();
				}
				
				iv = (ImpuestoVehiculo) new LectorXML().getDeclaracion(filename,this);
				
				if (iv != null) {
					if (iv.getTransporte() == null) {
						iv.setEstado(DeclaracionImpuesto.PERSONAS);
					} else {
						getIv().getTransporte().setModel(this);
						getIv().getTransporte().setTipoGravamen(getTipoGravamen());
						getIv().setCuotaTributaria(getIv().getTransporte().getTotal());
						getIv().setEstado(DeclaracionImpuesto.INCOMPLETA);
						if (iv.getTransporte().getValorDeclarado()>0) {
							iv.getTransporte().setValorDeclarado(iv.getTransporte().getValorDeclarado());							
						}
					}
					
					// uso del vector errores
					evalua();
					setChanged();
					notifyObservers("CARGAXML");
				} else {
					setChanged();
					notifyObservers("ERRORXML");
				}
	
			} catch (Exception e) {
				e.printStackTrace();
				setChanged();
				notifyObservers("ERRORXML");
			}
		}
	}

	public void setImpuestoVehiculo(ImpuestoVehiculo iv){
		this.iv = iv;
		setChanged();
		notifyObservers();
	}
	
	public void setDelegacion(String id) {
		getIv().setDelegacion(id);
		getIv().setNombreDelegacion(municipis.getNombreDelegacion(id));
	}
	
	/**
	 * Se almacena la informacion actual del objeto iv sobre el
	 * archivo xml que esta abierto en la aplicacion
	 */
	public void grabaXML() {
		if (! "".equals(xmlFile)) {
			// evaluamos primero la declaracion para saber si es imprimible
			getIv().evalua();
			if (getIv().esImprimible()) {
				String codigo = createNumJustificante();
				getIv().setNumeroJustificante(codigo);
			} else {
				getIv().setNumeroJustificante("");
			}
			LectorXML.GuardaDeclaracion(xmlFile,iv);
		}
	}

	public void alert(String mensaje,boolean debug){
		if (debug) {
			System.out.println("Se ejecuta el alert con parametro "+mensaje);
		}
		alert(mensaje);
	}
	
	/**
	 * Lanza una alerta que sera controlada por los distintos componentes
	 * graficos de la vista, que son los observadores de esta clase
	 * @param mensaje
	 */
	public void alert(String mensaje){
		setChanged();
		notifyObservers(mensaje);
	}
	
	/**
	 * Para generar una nueva declaracion es necesario crear un nuevo
	 * objeto de tipo ImpuestoVehiculo porque todos los componentes 
	 * de la entidad hacen referencia a este y cogen sus datos. Es
	 * un cambio de referencia.
	 */
	public void novaDeclaracio() {
		iv = new ImpuestoVehiculo(this);
		setChanged();
		xmlFile = "";
		declaracioActiva = true;
		notifyObservers("NEW");
	}

	/**
	 * Define el tipo de vehiculo a declarar.
	 * @param medio
	 */
	public void setMedio(Integer medio) {
		getIv().medio = medio;
		getIv().creaMedio(this);
		setChanged();
		if (iv.getEstadoDeclaracion() ==  DeclaracionImpuesto.BUIDA
			|| 	iv.getEstadoDeclaracion() ==  DeclaracionImpuesto.SOLOMEDIO ) {
			iv.setEstado(DeclaracionImpuesto.SOLOMEDIO);
			notifyObservers("PERSONAS");
		} else {
			iv.setEstado(DeclaracionImpuesto.INCOMPLETA);
			notifyObservers("MEDIOS");
		}
	}
	
	/**
	 * Cambia el tipo de vehiculo de la declaracion y vuelve a crear el medio.
	 * @param medio
	 */
	public void cambiaMedio(int medio) {
		if (getIv().getMedio() != medio) {
			getIv().medio = new Integer(medio);
		}
		getIv().creaMedio(this);
		setChanged();
		iv.setEstado(DeclaracionImpuesto.INCOMPLETA);
		notifyObservers("MEDIOS");
	}
	
	/**
	 * Recibe la informacion de las personas de la declaracion
	 * @param passiu
	 * @param transmitent
	 * @param presentador
	 */
	public void setPersonas(Persona passiu, Persona transmitent, Persona presentador) {
		iv.pSubjectePassiu = passiu;
		iv.pTransmitent = transmitent;
		iv.pPresentador = presentador;
		if (iv.getEstadoDeclaracion() == DeclaracionImpuesto.SOLOMEDIO) {
			iv.setEstado(DeclaracionImpuesto.PERSONAS);
		}
		setChanged();
		notifyObservers("DATOSVEHICULO");
	}
	
	/**
	 * Recibe la informacion de la persona (subjecte passiu) de la declaracion
	 * cuando se carga desde un fichero xml 
	 * @param passiu
	 */
	public void setPassiu(Persona passiu) {
		iv.pSubjectePassiu = passiu;
                setChanged();
		notifyObservers("CARGAXML");
	}
	
	/**
	 * Recibe la informacion de la persona (transmitent) de la declaracion
	 * cuando se carga desde un fichero xml 
	 * @param p
	 */
	public void setTransmitent(Persona p) {
		iv.pTransmitent = p;
                setChanged();
		notifyObservers("CARGAXML");
	}
	
	/**
	 * Recibe la informacion de la persona (presentador) de la declaracion
	 * cuando se carga desde un fichero xml 
	 * @param p
	 */
	public void setPresentador(Persona p) {
		iv.pPresentador = p;
                setChanged();
		notifyObservers("CARGAXML");
	}
        
        public void ficherosBorrados() {
		setChanged();
		notifyObservers("FICHEROBORRADO");
	}
        /**
         * Replica el fichero para seguir manteniendo toda la informacion declarada
         * @param fichOriginal
         * @param fichDuplicado
         */
        public void replicaDeclaracion(String fichOriginal, String fichDuplicado) {
            new LectorXML().replicarDeclaracion(this,fichOriginal,fichDuplicado);
            setChanged();
            notifyObservers("FICHEROBORRADO");
        }
	
	/**
	 * Recibe la informacion del vehiculo de la declaracion
	 * @param t
	 */
	public void setTransport(Transport t) {
		if (iv.getMedio() == 1) {
			iv.vehicle = (Vehicle)t;
		}else{
			iv.vaixell = (Embarcacio)t;
		}
		evalua();
		setChanged();
		getIv().setEstado(DeclaracionImpuesto.INCOMPLETA);
		notifyObservers("VEHICLEACABAT");
	}

	/**
	 * Devuelve los errores en forma de vector despues de evaluar
	 * @return
	 */
	public Vector getErrores() {
		return errores;
	}
	
	public String getIdioma() {
		String r = idioma;
		if (r==null) {
			r = IDIOMA_DEFECTO;	
		}
			
		return r;
	}
	
	/**
	 * Genera el PDF de la declaracion sin evaluar antes los errores
	 * @param vigilante
	 * @return 1 si el PDF se genero correctamente, 0 en caso contrario
	 */
	public int imprimeya(VigilanteProceso vigilante) {
		boolean allOk = true;
		int resultado = 0;
		
		if (getIv().getMedio() == 1 
					&& getIv().vaixell != null) {
				getIv().vaixell.FechaDevengoSinBarras = "";
				getIv().vaixell.BaseImponibleParteDecimal="";
				getIv().vaixell.BaseImponibleParteEntera="";
				getIv().vaixell.Diesel="";
				getIv().vaixell.Gasolina="";
		}
		if (getIv().getMedio() == 2
				&& getIv().vehicle != null) {
			getIv().vehicle.FechaDevengoSinBarras = "";
			getIv().vehicle.BaseImponibleParteDecimal="";
			getIv().vehicle.BaseImponibleParteEntera="";
			getIv().vehicle.Diesel="";
			getIv().vehicle.Gasolina="";
		}
		
		// la definicion del modelo depende de si se trata de un 620 o de un 627
		if (iv.is627()){
			iv.recuperarDefinicionmodelo(Controlador.dirConf+"modelo627_2014.conf");
		} else { 
			iv.recuperarDefinicionmodelo(Controlador.dirConf+"modelo620_2014.conf");
		}
		if (getIv().getDefinicionmodelo() != null) {
			ClassToPDF classToPdf;
			classToPdf = new ClassToPDF();
			// vigilante de proceso
			classToPdf.addVigilanteProceso(vigilante);
			if(xmlFile!=null && !"".equals(xmlFile)){
				String fich = "";
				// Si el fichero no se ha guardado no tendrá la extensión .dec
				if ( xmlFile.indexOf(".dec") >= 0) {
					fich = Controlador.dirPdfs+xmlFile.substring(xmlFile.lastIndexOf(System.getProperty("file.separator"))+1,xmlFile.lastIndexOf(".dec")).replace(' ', '_')+".pdf";
				} else {
					// dirPdfs + nombre del archivo reemplazando los espacio por barras bajas
					fich = Controlador.dirPdfs+xmlFile.replace(' ', '_')+".pdf";
				}
                                if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1){
                                    fich = StringUtil.quitarAcentos(fich);
                                }
				allOk = classToPdf.grabaDeclaracion(this,fich);
			} else {
				allOk = classToPdf.grabaDeclaracion(this,Controlador.dirPdfs+"prueba.pdf");
			}
		} else {
			allOk = false;
		}
		
		if (allOk) {
			resultado=1;
		}
		
		return resultado;
	}
	
	/**
	 *
	 * @param vigilante (Vigilante de proceso para el metodo imprimeya)
	 * @return 1 si el PDF se genero correctamente, 0 si fallo, 2 si se visualizan los errores
	 */
	public int imprime(VigilanteProceso vigilante) {
		int resultado=0;
		evalua();
		if (numErrores == 0 && numLeves == 0) {
			resultado=imprimeya(vigilante);
		} else {
			// Vuelca los errores en la paleta de alertas ventanta lateral
			alert("VERERRORES");
			resultado=2;
		}
		
		return resultado;
	}
	
	/**
	 * Cambia el idioma de la aplicacion. Actualiza el traductor para que
	 * vaya acorde con el idioma seleccionado.
	 * @param idiom
	 */
	public void setIdioma(String idiom) {
		idioma = idiom;
		setChanged();
		Controlador.userconfig.setValor("IDIOMA", idioma);
		
		traductor.setIdioma(idioma);
		notifyObservers("IDIOMA");
	}
	
	/**
	 * Devuelve true o false en funcion de si se puede cargar la declaracion (fichero dec)
	 * @param filename
	 * @return
	 */
	public boolean esDecCorrecta(String filename) {
		if (! new File(Controlador.dirDecs+filename).exists()) {
			return false;
		}
		// continuamos si el fichero existe
		// Carga la declaracion en un objeto auxiliar y comprueba si es imprimible
		ImpuestoVehiculo iv = null;
		iv = (ImpuestoVehiculo) new LectorXML().getDeclaracion(Controlador.dirDecs+filename,this);
		if (iv != null) {
			if (iv.getTransporte() != null) {
				iv.getTransporte().setTipoGravamen(getTipoGravamen());
				iv.setCuotaTributaria(iv.getTransporte().getTotal());
			}
			iv.evalua();
			return iv.esImprimible();
		} else {
			return false;
		}
	}
	
	/**
	 * Devuelve un vector con todos los nombres de ficheros (dec) que hay
	 * en el directorio indicado
	 * @param directorio
	 * @return
	 */
	public Vector getFicherosDirectorio(String directorio) {
		return ficherosUtils.getFicherosDirectorioActual(directorio);
	}
	
	/**
	 * Evalua la declaracion para ver que errores hay
	 *
	 */
	public void evalua() {
		getIv().evalua();
		errores = getIv().getErrores();
		numErrores = getIv().getNumErrores(); 
		numLeves = getIv().getNumLeves(); 
	}
	
	/**
	 * Crea la cadena EAN para el justificante de la autoliquidación
	 */
	public String createEANCode() {   
		return createEANCode(false);
	}
	
	
	/**
     * Crea la cadena EAN para el justificante de la autoliquidación
     * 
     * @param esPlantilla: Indica si el modelo se imprime generado a partir de una declaración
     *        (false) o a partir de una plantilla (true)
     * 
     * @return La cadena de código de barras a incluir en el impreso de la declaración
     */
    public String createEANCode(boolean esPlantilla) {   
        	
        String numJustificante =createNumJustificante(esPlantilla,this.iv);
        
        return getEANCabecera() + numJustificante;
    }

    
    
    public String getEANCabecera() {
    	return CABECERAEAN;
    }

   
	public String createNumJustificante() {        
		return createNumJustificante(false, iv);
	}
	
		/**
         * Genera el numero de justificante con su digito de control
         * @param esPlantilla indica si se genera a partir de una plantilla
         * @param iv declaracion para la que se genera el numero
         * @return
         */
	public  String createNumJustificante(boolean esPlantilla, ImpuestoVehiculo iv) {
		// El modelo 627 tiene un prefijo distinto al modelo 620
		String codigo = "6260" + (System.currentTimeMillis() + "").substring(4, 12);
		if (!esPlantilla && iv.is627()) {
			codigo = "6270" + (System.currentTimeMillis() + "").substring(4, 12);
		}
		return codigo + calculaDigitoControl(codigo);
	}

	
	public int calculaDigitoControl(String codigo) {
		int r = (int) (Long.parseLong(codigo)%7);
		return (7 - r) % 7;
	}
	
	public String getMensajeTitulo() {
		String cola = xmlFile != null && !xmlFile.equals("") ? xmlFile+(Vista.vigilante.isModificado()?" *":"") : "";
		return
			traduce("TITULOAPP") + " " +
			                anyo + " " + "v" + version +
			(cola.equals("") ? "": " - " + cola.substring(cola.lastIndexOf(System.getProperty("file.separator"))+1)) +
		"";
	}
	
	public String traduce(String nombre) {
		String traduccion = traductor.traduce(nombre);
		if (traduccion == null) {
			System.out.println("AVISO: No se encontró una traduccón para " + nombre + " con el idioma " + traductor.getIdioma());
			traduccion = "(???)";
		}
		return traduccion;
	}
	public Vector traduceMultiple(String nombre) {
		Vector traduccion = traductor.traduceMultiple(nombre);
		if (traduccion == null) {
			System.out.println("AVISO: No se encontró una traducción para " + nombre + " con el idioma " + traductor.getIdioma());
			traduccion = new Vector();
			traduccion.addElement("(???)");
		}
		return traduccion;
	}
	private boolean numeroNoCoherente() {
		String digito=getIv().getNumeroJustificante().substring(2,3);
		// Diferencia en el código si el modelo es 620 o 627
		if (getIv().is627()) {
			return !digito.equals("7");
		} else {
			return digito.equals("7");
		}
	}

	public static String getGlobalPathToDecs() {
		if (Controlador.getExisteixRuta()) {
			return Controlador.dirDecs;
		} else {
			return Controlador.dirMarco+"modelos"+System.getProperty("file.separator")+modelo+System.getProperty("file.separator")+anyo+System.getProperty("file.separator")+Controlador.dirDecs;
		}
	}

	/** 
	* Comprueba si un código de delegación del Contribuyente es una provincia catalana.
	* @param code El código de delegación.
	* @return true si es una provincia catalana, false en caso contrario.
	*/
	public static boolean esProvinciaCatalana(String code) {
		if (code == null) return false;
		if (
		code.equals("08")
		|| code.equals("17")	
		|| code.equals("25")	
		|| code.equals("43")				
		) {
			return true;
		}
		return false;
	}
	
}
