package com.zenmeto.marco;

import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.utiles.Constants;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * Clase que se encarga de iniciar la aplicación
 */
public class Main {

	/**
	 * Path donde está instalada la aplicación
	 */
	public static final String workingDir = System.getProperty("user.dir");

	/**
	 * Path donde se encuentran las aplicaciones modelo
	 */
	public static final String dirModelos = "modelos" + System.getProperty("file.separator");

	/**
	 * Path de la carpeta de configuración
	 */
	public static final String dirConf = "conf" + System.getProperty("file.separator");

	/**
	 * Path de la carpeta de imágenes
	 */
	public static final String dirImg = "img" + System.getProperty("file.separator");

	/**
	 * Path donde se guardan distintos ficheros temporales.
	 */
	public static final String dirTemp = "temp" + System.getProperty("file.separator");

	/**
	 * Path donde se guardan las preferencias generales.
	 */
	public static final String dirCommon = "common" + System.getProperty("file.separator");

	public static String dirPref = "common" + System.getProperty("file.separator");
	/**
	 * Versión de la aplicación
	 */
	public static String version = null;

	private static byte[][] iconos = null;
	private static byte[] escudo = null;
	private static byte[] iconoATC = null;

	/**
	 * Configuración de usuario
	 */
	public static Configuracion userConfig = null;
	
	/**
	 * Parametros de configuracion
	 */
	public static Configuracion configParams = null;

	/**
	 * Traductor multiidioma
	 */
	public static Traductor traductor = null;

	/**
	 * Fecha de modificación del último guardado del fichero de preferencias
	 */
	public static long lastModifiedPreferencias = 0;

	/**
	 * Método principal. Este método es llamado cuando se inicia la aplicación.
	 *
	 * @param args
	 *            argumentos de la aplicación
	 */
	public static void main(String[] args) {
		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
		// Splash
		JWindow jW = new JWindow();
		jW.getContentPane().setBackground(Color.lightGray);
		jW.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		jW.getContentPane().setLayout(null);
		jW.setBounds((int) (res.getWidth() / 2 - 200), (int) (res.getHeight() / 2 - 50), 400, 100);
		JLabel labelProgress = new JLabel("Iniciant aplicació ...");
		labelProgress.setBounds(15, 80, 400, 20);

		labelProgress.setForeground(Color.black);
		labelProgress.setFont(new Font("Helvetica", Font.PLAIN, 10));

		jW.getContentPane().add(labelProgress);

		jW.setVisible(true);

		Compresor compresor=new Compresor();

		//Traemos la imagen del logo
		byte[][] imgLogo = compresor.getBytes(new File(dirImg + "logo.img"));

		ImageIcon imagen = new ImageIcon(imgLogo[0]);

		imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
		jW.toFront();
		
		//creamos los directorios necesarios
		new File(dirCommon).mkdir();
		new File(dirModelos).mkdir();
		//el marco es la carpeta de trabajo: los ficheros comunes (conf/notarios.conf) están en su conf/
		Constants.dirMarco = "";
		
		//proceso carga
		cargaConfiguracion();

        labelProgress.setText("Llegint arxius d'imatges ...");
        imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
		cargaIconos();

		labelProgress.setText("Llegint configuració d'usuari ...");
		imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
		cargaConfiguracionUsuario();

		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
            labelProgress.setText("Iniciant Look And Feel ...");
            imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
			cargaLookAndFeel();
		}

		labelProgress.setText("Iniciant suport multiidioma ...");
		imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
		cargaTraductor();

		labelProgress.setText("Iniciant interfícies d' usuari ...");
		imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);

		new Marco();
		
		jW.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		jW.setVisible(false);
		jW.dispose();

	}
	
	private static void cargaConfiguracion() {
		configParams = new Configuracion(dirConf + "params.conf");
		configParams.load();

		version = configParams.getValor("VERSION");
	}

	private static void cargaConfiguracionUsuario() {
		dirPref =getDirGeneral (dirCommon);
		try{
			crearFitxerPref (dirPref,"preferencias.conf");
		}catch(Exception ioe){System.out.println(ioe);
		}
		File filePreferencias = new File (dirPref,"preferencias.conf");
		userConfig = new Configuracion(filePreferencias);
		if (filePreferencias.exists()) {
			lastModifiedPreferencias = filePreferencias.lastModified();
		}

		userConfig.load();
	}

	private static void cargaLookAndFeel() {
		try {
			String lf = userConfig.getValor("LOOKANDFEEL");
			if (lf != null) UIManager.setLookAndFeel(lf);
		}
		catch (Exception e) {e.printStackTrace();}
	}

	private static void cargaTraductor() {
		traductor = new Traductor();

		System.out.println(dirConf+"traducciones.conf");
		int errorCode = traductor.load(dirConf + "traducciones.conf");
		if (errorCode != 0) {
			System.err.println("ERROR: Se necesita el fichero de traducciones \"traducciones.conf\"");
			System.exit(1);
		}

		String idioma = userConfig.getValor("IDIOMA");
		if (idioma == null) idioma = "CT";

		traductor.setIdioma(idioma);
	}

	private static void cargaIconos() {
		Compresor c=new Compresor();
		iconos = c.getBytes(new File(dirImg + "iconos.img"));
		escudo = c.getBytes(new File(dirImg + "escudo.img"))[0];
	    iconoATC = c.getBytes(new File(dirImg + "iconoATC.img"))[0];
	}

	/**
	 * Método que retorna un objeto tipo array de bytes, que representa un icono.
	 *
	 * @param index
	 *            representa el icono.
	 * @return representa el icono.
	 */
	public static byte[] getIcono(int index) {
		return iconos[index];
	}

	/**
	 * Método que retorna el escudo
	 *
	 * @return representa el icono.
	 */
	public static byte[] getEscudo() {
		return escudo;
	}

	/**
	 * Método que retorna el logo de ATC
	 *
	 * @return representa el icono.
	 */
	public static byte[] getIconoATC() {
		return iconoATC;
	}

	/**
	 * Método que retorna un DocumentoXML con toda la información de las
	 * aplicaciones modelo instaladas (modelos.conf). Si no existe este fichero,
	 * se retorna un DocumentoXML nuevo y vacío. (con el nodo raíz).
	 *
	 * @return DocumentoXML con toda la información de las aplicaciones modelo
	 *         instaladas.
	 */
	public static DocumentoXML getXMLModelos() {
		return getXMLModelos("modelos.conf");
	}

	/**
	 * Método que retorna un DocumentoXML con toda la información de las
	 * aplicaciones modelo instaladas (nombreFichero). Si no existe este
	 * fichero, se retorna un DocumentoXML nuevo y vacío. (con el nodo raíz).
	 *
	 * @param nombreFichero
	 *            nombre del fichero que contiene la información de las
	 *            aplicaciones modelo.
	 * @return DocumentoXML con toda la información de las aplicaciones modelo
	 *         instaladas.
	 */
	public static DocumentoXML getXMLModelos(String nombreFichero) {
		DocumentoXML docXML = null;

		try {
			File file = new File(dirConf + nombreFichero);
			// Si el fichero no existe, se devuelve un XML sin modelos en vez de null
			if (file.exists()) {
				InflaterInputStream iis = new InflaterInputStream(new FileInputStream(file));
				Parser parser = new Parser();
				try {
					parser.parse(iis);
				} finally {
					iis.close();
				}
				docXML = parser.getDocumentoXML();
			} else {
				docXML = new DocumentoXML();
				Nodo raiz = new Nodo("MODELOS");
				docXML.setNodoRaiz(raiz);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return docXML;
	}

	/**
	 * Método que devuelve la traducción para una palabra.
	 *
	 * @param s
	 *            palabra a traducir
	 * @return traducción de s
	 */
	public static String traduce(String s) {
		String traduccion = traductor.traduce(s);
		if (traduccion == null) {
			System.out.println("AVISO: No se encontró una traducción para " + s + " con el idioma " + traductor.getIdioma());
			traduccion = "(???)";
		}

		return traduccion;
	}

	/**
	 * Método que devuelve el idioma actual
	 *
	 * @return código del idioma actual
	 */
	public static String getIdioma() {
		return traductor.getIdioma();
	}

	/**
	 * Método que devuelve todas la traducción para una palabra.
	 *
	 * @param s
	 *            palabra a traducir
	 * @return vector con las traducciones de s
	 */
	public static Vector traduceMultiple(String s) {
		Vector traduccion = traductor.traduceMultiple(s);
		if (traduccion == null) {
			System.out.println(
					"AVISO: No se encontró una traducción para " + s + " con el idioma " + traductor.getIdioma());
			traduccion = new Vector();
			traduccion.addElement("(???)");
		}

		return traduccion;
	}

	/**
	 * Método que agrega el modelo de aplicación definido por info al
	 * docXML.
	 *
	 * @param info    información sobre la instalación de la aplicación modelo.
	 * @param docXML  DocumentoXML al que se agregara el modelo de aplicación.
	 * @return docXML retorna el mismo docXML introducido en los parametros pero
	 *         con la información de info agregada.
	 * @throws IOException   si falla la escritura en disco del fichero modelos.conf
	 */
	protected static DocumentoXML addModelo(InfoInstalacion info, DocumentoXML docXML)
			throws IOException {
		String modelo = info.getModelo();
		String modeloDescripcion = info.getModeloDescripcion();
		if (modeloDescripcion == null) modeloDescripcion = "";
		String anyo = info.getAnyo();
		String anyoDescripcion = info.getAnyoDescripcion();
		if (anyoDescripcion == null) anyoDescripcion = "";
		String version = info.getVersion();
		String nombreJar = info.getNombreJar();

		Nodo[] nodosModelo;
		Nodo[] nodosAnyo;
		Nodo nodoModelo;
		Nodo nodoAnyo;

		Nodo raiz = docXML.getNodoRaiz();
		nodosModelo = raiz.getNodos("MODELO", "NOMBRE", modelo);
		if (nodosModelo.length == 0) {//no existe el modelo en el raiz
			// Crear nodo MODELO
			nodoModelo = new Nodo("MODELO");
			nodoModelo.addAtributo("NOMBRE", modelo);
			nodoModelo.addAtributo("DESCRIPCION", modeloDescripcion);

			// Crear nodo ANYO
			nodoAnyo = new Nodo("ANYO");
			nodoAnyo.addAtributo("VALOR", anyo);
			nodoAnyo.addAtributo("DESCRIPCION", anyoDescripcion);
			nodoAnyo.addAtributo("VERSION", version);
			nodoAnyo.addAtributo("JAR", nombreJar);

			// Asociar los nodos
			nodoModelo.addNodo(nodoAnyo);
			raiz.addNodo(nodoModelo);
                        
		} else {//ya existe en el modelo añade/actualiza el anyo
			nodoModelo = nodosModelo[0];
			nodosAnyo = nodoModelo.getNodos("ANYO", "VALOR", anyo);
			if (nodosAnyo.length == 0) {
				nodoAnyo = new Nodo("ANYO");
				nodoAnyo.addAtributo("VALOR", anyo);
				nodoAnyo.addAtributo("DESCRIPCION", anyoDescripcion);
				nodoAnyo.addAtributo("VERSION", version);
				nodoAnyo.addAtributo("JAR", nombreJar);
				nodoModelo.addNodo(nodoAnyo);
			} else {
				nodoAnyo = nodosAnyo[0];
				nodoAnyo.addAtributo("DESCRIPCION", anyoDescripcion);
				nodoAnyo.addAtributo("VERSION", version);
				nodoAnyo.addAtributo("JAR", nombreJar);
			}
		}

		saveXML(docXML, dirConf + "modelos.conf");
		return docXML;
	}

	/**
	 * Método que remueve el modelo de aplicación definido por info del
	 * docXML.
	 *
	 * @param info
	 *            información sobre la instalación de la aplicación modelo.
	 * @param docXML
	 *            DocumentoXML del que se removera el modelo de aplicación.
	 * @throws IOException
	 *             si falla la escritura en disco del fichero modelos.conf
	 */
	protected static void removeModelo(InfoInstalacion info, DocumentoXML docXML)
			throws IOException {
		Nodo nodoModelo;
		Nodo nodoAnyo;

		Nodo raiz = docXML.getNodoRaiz();

		nodoModelo = raiz.getNodos("MODELO", "NOMBRE", info.getModelo())[0];
		if (nodoModelo.getNodosCount() > 1) {
			nodoAnyo = nodoModelo.getNodos("ANYO", "VALOR", info.getAnyo())[0];
			nodoModelo.removeNodo(nodoAnyo);
		}
		else raiz.removeNodo(nodoModelo);

		saveXML(docXML, dirConf + "modelos.conf");
	}

	public static void saveXML(DocumentoXML docXML, String fileName) throws IOException {
		DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(fileName));
		try {
			dos.write(docXML.print().getBytes());
			dos.finish();
		} finally {
			dos.close();
		}
	}

	/**
	 * Método que nos devuelve la versión de una aplicación modelo instalada.
	 *
	 * @param docXML
	 *            DocumentoXML con la información de las aplicaciones modelo
	 *            instaladas.
	 * @param modelo
	 *            nombre del modelo.
	 * @param anyo
	 *            año del modelo.
	 * @return versión de la instalación del modelo, o null si no está instalado.
	 */
	public static String getVersionInstalada(DocumentoXML docXML, String modelo, String anyo) {
		String version = null;
		Nodo[] nodosModelo;
		Nodo[] nodosAnyo;
		Nodo nodoModelo;
		Nodo nodoAnyo;

		Nodo raiz = docXML.getNodoRaiz();

		nodosModelo = raiz.getNodos("MODELO", "NOMBRE", modelo);
		if (nodosModelo.length > 0) {
			nodoModelo = nodosModelo[0];
			nodosAnyo = nodoModelo.getNodos("ANYO", "VALOR", anyo);
			if (nodosAnyo.length > 0) {
				nodoAnyo = nodosAnyo[0];
				version = nodoAnyo.getAtributo("VERSION");
			}
		}

		return version;
	}

	/**
	 * Método que nos informa si una versión es más reciente que otra.
	 *
	 * @param versionNueva
	 *            la nueva versión.
	 * @param versionAntigua
	 *            versión antigua del proyecto.
	 * @return true si versionNueva es más reciente que versionAntigua.
	 */
	public static boolean esMasReciente(String versionNueva, String versionAntigua) {

		if (versionNueva.equals(versionAntigua)) return false;

		StringTokenizer sTNueva = new StringTokenizer(versionNueva, ".");
		StringTokenizer sTAntigua = new StringTokenizer(versionAntigua, ".");

		String numeroAntiguo;
		String numeroNuevo;

		while (sTAntigua.hasMoreTokens()) {
			numeroAntiguo = sTAntigua.nextToken();
			if (!sTNueva.hasMoreTokens()) return false;

			numeroNuevo = sTNueva.nextToken();
			if (Integer.parseInt(numeroNuevo) < Integer.parseInt(numeroAntiguo)) return false;
			if (Integer.parseInt(numeroNuevo) > Integer.parseInt(numeroAntiguo)) return true;
		}
		// Se agotaron los componentes de la versión antigua sin que la nueva fuera menor
		return true;
	}

	/**
	 * Método que lanza una aplicación modelo en un nuevo proceso java.
	 *
	 * @param info
	 *            información de la instalación del modelo.
	 */
	public static void lanzarAplicacion(InfoInstalacion info) {
		try {

			String java="java";
			   // Get the operating system name
		   if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
		     java="javaw";

			Process proceso = Runtime.getRuntime().exec(java +
					" -Dfile.encoding=ISO8859-15"+
					" -jar " + info.getNombreJar(), null,
					new File("modelos/" + info.getModelo() + "/" + info.getAnyo()));
			vaciarFlujo(proceso.getInputStream());
			vaciarFlujo(proceso.getErrorStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void vaciarFlujo(final InputStream is) {
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[4096];
				try {
					while (is.read(buf) != -1) { }
				} catch (IOException e) {
				} finally {
					try { is.close(); } catch (IOException e) { }
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
	/*
	 * Obtiene el path donde se almacenan los ficheros de preferencias*/
	public static String getDirGeneral (String dirdefecto){
		Configuracion conf = new Configuracion(dirConf + "ruta.conf");
		if (conf.load()==true){
			String ruta = conf.getValor("RUTA");
			if (ruta!=null){
				String unitat = ruta.substring(0,3);
				File fileUnitat = new File (unitat);
				if (fileUnitat.exists()){
					File fileRuta = new File (ruta);
							if (ruta.endsWith(System.getProperty("file.separator"))==true)
								ruta += dirdefecto;
							else ruta += System.getProperty("file.separator") + dirdefecto;
					new File (ruta).mkdirs();
					return ruta;
				}else{
					JOptionPane.showMessageDialog(null, "No està mapejada la unitat "+unitat, "ERROR", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			}
		}
		return dirdefecto;
	}

	public static void crearFitxerPref (String ruta, String fitxer) throws Exception{
		File destiPref = new File (ruta,fitxer);
		File origenPref = new File (dirCommon,fitxer);
		if (destiPref.exists()==false){
		        // Create the file.
		        FileChannel in = null, out = null;
		        boolean copiado = false;

				try {
					destiPref.createNewFile();
					in = new FileInputStream (origenPref).getChannel();
					out = new FileOutputStream(destiPref).getChannel();
					// Transfer bytes from in to out
					long size = origenPref.length();
					in.transferTo(0, size, out);
					in.close();
					out.close();
					copiado = true;
				}catch(Exception e){throw e;}
				finally{
					try {
						if (in != null) in.close();
						if (out != null) out.close();
					} finally {
						if (!copiado) destiPref.delete();
					}
				}
		}
	}
}
