/*
 * Starts the desktop application. It resolves the working folders, either local ones relative to
 * the working directory or ones under a network drive named in ruta.conf, and copies default
 * preference files into place. While a splash window is shown it loads preferences, look and feel,
 * translations and the data model, then shows the main view. The static view v must be set through
 * setV before the constructor runs, because the constructor hands it to Model and calls setVisible
 * on it. After that the controller observes the model and switches screens according to the string
 * event that update receives.
 */
package com.zenmeto;

import com.zenmeto.componentes.ExtraLabelMultiline;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.declaraciones.formularios.DialogPresentacion;
import com.zenmeto.entidades.Transport;
import com.zenmeto.formularios.Vista;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * Clase principal de la aplicación.
 * 
 * Controla los campos de la clase Model. Desde esta clase se pueden designar, 
 * manualmente los valores. De todas formas está preparado para leer del fichero de 
 * configuración (params.conf)
 */

public class Controlador implements Observer{

	/**
	 * Relative defaults. The constructor overwrites them with the result of getDirGeneral or
	 * getDirCommon, so code that reads them before construction sees these values.
	 */
	public static String dirDecs = "dec"+System.getProperty("file.separator");
	public static String dirPdfs = "pdf"+System.getProperty("file.separator");
	public static final String dirImgs="img"+System.getProperty("file.separator");
	public static String dirConf="conf"+System.getProperty("file.separator");
	public static String dirTemp="temp"+System.getProperty("file.separator");
	
	/**
	 * Three levels above the working directory. It is the base for ruta.conf and for the local
	 * common folder used as the copy source in crearFitxerPref.
	 */
	public static final String dirMarco=".."+System.getProperty("file.separator")
		+ ".."+System.getProperty("file.separator")
		+ ".."+System.getProperty("file.separator");
	
	public static String dirParticular=".."+System.getProperty("file.separator")
	+ ".."+System.getProperty("file.separator")
	+ ".."+System.getProperty("file.separator");
	
	public static String dirPref = "conf"+System.getProperty("file.separator");
	public static String dirComun = ".."+System.getProperty("file.separator")
	+ ".."+System.getProperty("file.separator")
	+ ".."+System.getProperty("file.separator")
	+ "common"+System.getProperty("file.separator");
	
	public static String dirModelos = ".."+System.getProperty("file.separator")
	+ ".."+System.getProperty("file.separator")
	+ ".."+System.getProperty("file.separator")
	+ "modelos"+System.getProperty("file.separator");

	/**
	 * Stays null until the constructor loads traducciones.conf; run depends on it.
	 */
	public static Traductor traductor = null;
	/**
	 * getDirGeneral reads MODELO and ANYO from this, so it has to be loaded before the constructor
	 * resolves the directories.
	 */
	public static Configuracion config = new Configuracion(
			new File(dirConf, "params.conf"));
	/**
	 * Replaced in the constructor by an instance read from the resolved dirPref folder.
	 */
	public static Configuracion userconfig = new Configuracion(
			new File(dirConf, "preferencias.conf"));
	private static String dirImportarDeclaracion = null;

	public static String fuentePorDefecto = "Helvetica";

	static Vista v;
	Model m;
	/**
	 * Becomes true only when ruta.conf loads, has RUTA, and the first three characters of RUTA
	 * name an existing path.
	 */
	private static boolean existexRuta = false;
	


	/**
	 * Constructor principal. En él se inicializan los campos internos.
	 */
	public Controlador(){
		
		if (!config.load()){
			System.err.println("ERROR: No se encontró el fichero de configuración params.conf");			
		}
		
	    // Each getDir call below reads ruta.conf again. A drive that is configured but missing
	    // ends the program at the first of them.
	    inicialitzaExisteixRuta();
		dirParticular = getDirParticular();
		dirComun = getDirCommon("common"+System.getProperty("file.separator"));
        dirModelos = getDirCommon("modelos"+System.getProperty("file.separator"));
		dirDecs = getDirGeneral("dec"+System.getProperty("file.separator"));
		dirPdfs = getDirGeneral("pdf"+System.getProperty("file.separator"));
		dirTemp = getDirGeneral("temp"+System.getProperty("file.separator"));
		dirPref = getDirGeneral("conf"+System.getProperty("file.separator"));
		
	    // The result for the common copy is ignored. Only the copy into dirPref decides whether
	    // the preferences are treated as new.
	    crearFitxerPref(dirComun,"preferencias.conf");
	    boolean crearNuevo = crearFitxerPref(dirPref,"preferencias.conf");
	    
		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();		
		JWindow jW = new JWindow();
		jW.getContentPane().setBackground(Color.lightGray);
		jW.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		jW.getContentPane().setLayout(null);
		// Centres the 400x150 window. On a 1920x1080 screen x = 960-200 = 760 and y = 540-50 =
		// 490.
		jW.setBounds((int)(res.getWidth()/2 -200), (int)(res.getHeight()/2 -50),400,150);
		ExtraLabelMultiline labelProgress = new ExtraLabelMultiline("Iniciant aplicació ...");
		labelProgress.setBounds(15,80,400,20);
		labelProgress.setForeground(Color.black);
		labelProgress.setFont(new Font(fuentePorDefecto, Font.PLAIN, 10));
		jW.getContentPane().add(labelProgress);
		jW.setVisible(true);
		// getBytes returns an array of byte arrays, and its first entry is used as the image data.
		byte[][] imgLogo = new Compresor().getBytes(new File(dirImgs +"ATC co.img"));
		ImageIcon imagen = new ImageIcon(imgLogo[0]);
		// Painting through getGraphics is not kept by the component, so the logo is painted again
		// after each status text change.
		imagen.paintIcon(jW,jW.getContentPane().getGraphics(),0,0);
		byte[][] imgLogo2 = new Compresor().getBytes(new File(dirImgs +"escudo2.img"));
		ImageIcon imagen2 = new ImageIcon(imgLogo2[0]);
		// x = 358 in a 400-pixel-wide window places the second image at the right edge.
		imagen2.paintIcon(jW,jW.getContentPane().getGraphics(),358,2);
		jW.toFront();
		new File(dirDecs).mkdirs();
		new File(dirPdfs).mkdirs();
		new File(dirTemp).mkdirs();
		labelProgress.setText("Llegint configuració d'usuari ...");
		imagen.paintIcon(jW,jW.getContentPane().getGraphics(),0,0);
		// Reloaded from the resolved preference folder, which may be on the network drive instead
		// of under conf.
		userconfig = new Configuracion(dirPref+"preferencias.conf");
		userconfig.load();
		// A preference file that was just copied from the common folder gets its LECTORPDF value
		// emptied.
		if(crearNuevo){
			userconfig.setValor("LECTORPDF","");
		}
		dirImportarDeclaracion = userconfig.getValor("RUTAID");		
		// The look and feel is applied only on Windows. A missing key keeps the default, and a
		// failure is printed and ignored.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1){
			labelProgress.setText("Iniciant Look And Feel ...");
			imagen.paintIcon(jW,jW.getContentPane().getGraphics(),0,0);
			try{
				String lf = userconfig.getValor("LOOKANDFEEL");
				if (lf != null)
					UIManager.setLookAndFeel(lf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		labelProgress.setText("Iniciant suport multiidioma ...");
		imagen.paintIcon(jW,jW.getContentPane().getGraphics(),0,0);
		traductor = new Traductor();
		// Any nonzero code ends the process with status 1, because every later screen needs
		// translations.
		int errorCode = traductor.load(dirConf+"traducciones.conf");
		if ( errorCode != 0 ) {
			System.err.println("ERROR: Se necesita el fichero de traducciones \"traducciones.conf\"");
			System.exit(1);
		    
		}
		labelProgress.setText("Iniciant model de dades ...");
		imagen.paintIcon(jW,jW.getContentPane().getGraphics(),0,0);
		
		String texto =
			"El Programa d'Ajuda està validant totes les declaracions que heu generat amb "
			+"\naquest model. Si el temps de validació és massa llarg, podeu moure les "
			+"\ndeclaracions a un directori extern."
			+"\n( més informació Ajuda > Guies bàsiques > Còpies de seguretat )."; 
		labelProgress.setText(texto);
		imagen.paintIcon(jW,jW.getContentPane().getGraphics(),0,0);
		
		// Model receives the view set through setV. The message shown just before warns that this
		// step can be slow.
		m = new Model(traductor,dirConf+"infoormi.conf",dirConf+"municipis.xml",v);
	    
	    
		labelProgress.setText("Iniciant interfícies d' usuari ...");
		imagen.paintIcon(jW,jW.getContentPane().getGraphics(),0,0);
		// Registered before the view is shown, so model events reach update.
		m.addObserver(this);
		labelProgress.setText("Aplicació iniciada");
		v.setVisible(true);
		jW.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		jW.setVisible(false);
		jW.dispose();
	}	
	
	/**
	 * Shows the initial view and then the presentation dialog. The dialog is skipped only when the
	 * preference MOSTRARPRESENTACION6202005 is exactly "N"; a missing value shows it. The dialog's
	 * choice is saved back as "S" or "N".
	 */
	public void run() {
		v.setVistaInicial();

		Compresor compresor = new Compresor();

        ImageIcon logoATC = new ImageIcon(compresor.getBytes(new File(dirImgs +"logoATCBig.img"))[0]);			
		
        if(!"N".equals(userconfig.getValor("MOSTRARPRESENTACION6202005"))){
        	DialogPresentacion dp = new DialogPresentacion( v,
        	    	   traductor.traduce("PRESENTACION"),
        	           traductor.traduce("CONTENIDOPRESENTACION"),
        	           traductor.traduce("VOLVERAMOSTRARPRESENTACION"),
        	           "",
        	           traductor.traduce("BOTONCERRAR"),
        	           traductor.traduce("NUMEROMODELOENPANELINDICE"),
        	           v.getIcono(5),
        	           logoATC.getImage());
        	dp.setBounds( v.getX()+30,v.getY()+30, 510, 540 );
        	dp.setBackground( Vista.BACKGROUNDCOLOR, new Color( 255, 255, 216  ),
        	                  Vista.BACKGROUNDCOLOR);
        	userconfig.setValor("MOSTRARPRESENTACION6202005",(dp.getVolverAMostrar())?"S":"N");
		}
		
		
	}
	
	public void mostrarVistaInicial(){
		
		v.setVistaInicial();		
	}

	/**
	 * arg is cast to String, so null is turned into "" first; any other non-String value would
	 * throw ClassCastException. The checks are separate ifs, but the event names differ, so at
	 * most one branch runs.
	 */
	public void update(Observable o, Object arg) {
		if (arg==null) arg="";
		if (((String)arg).equals("CARGAXML")){
			m.evalua();
			m.declaracioActiva = true;
			v.setVistaPersonas();
			v.setTitle(m.getMensajeTitulo());
		}
		if (((String)arg).equals("NEW")){
			// The view subscribes to the three parties of the newly created declaration.
			m.iv.getSubjectePassiu().addObserver(v);
			m.iv.getTransmitent().addObserver(v);
			m.iv.getPresentador().addObserver(v);
			v.setVistaPresentacion();			
			v.setTitle(m.getMensajeTitulo());
		}
		if (((String)arg).equals("PERSONAS")){
			// Prefills the presenter from the saved PRESENTADOR subconfiguration when one exists.
			Subconfiguracion confPresentador = userconfig.getSubconfiguracion("PRESENTADOR");
			if (confPresentador != null)
				v.asignaPresentador(confPresentador);
			v.setVistaPersonas();
			m.declaracioActiva = true;
		}
		if (((String)arg).equals("DATOSVEHICULO")){
			// Any medium other than VEHICULO shows the boats screen.
			if (m.iv.getMedio() == Transport.VEHICULO)
				v.setVistaVehiculos();
			else
				v.setVistaEmbarcaciones();
		}
		
		if (((String)arg).equals("FICHEROBORRADO")) {
			// Drops the current declaration and its file name, then returns to the initial view
			// with an updated title.
			m.iv = null;
			mostrarVistaInicial();
			m.xmlFile="";
			m.declaracioActiva = false;
			v.setTitle(m.getMensajeTitulo());
		}
		
		
		
		if (((String)arg).equals("VEHICLEACABAT")){
			m.evalua();
			v.setVistaErrores();
		}
		
		if (((String)arg).equals("MEDIOS")){
			// The error panel is reset for the chosen transport before the matching data screen is
			// shown.
			v.initErrores(m.getIv().getMedio());
			if (m.iv.getMedio() == Transport.VEHICULO)
				v.setVistaVehiculos();
			else
				v.setVistaEmbarcaciones();
		}
	}
	
	/**
	 * Also stored under RUTAID, which the constructor reads back on the next start.
	 */
	public static void setDirImportarDeclaracion(String ruta){
		dirImportarDeclaracion = ruta;
		userconfig.setValor("RUTAID",ruta);
	}	
	
	public static String getDirImportarDeclaracion(){
		return dirImportarDeclaracion;
	}
	
	public static Vista getV() {
		return v;
	}
	public static void setV(Vista v) {
		Controlador.v = v;
	}
	
	/**
	 * Comprueba si ruta.conf existe y existe la unidad de la ruta que contiene RUTA=
	 * */
	public void inicialitzaExisteixRuta() {
		
		Configuracion conf = new Configuracion(dirMarco+dirConf+"ruta.conf");
		if (conf.load()) {
			String ruta = conf.getValor("RUTA");			
			if (ruta!=null) {
				// Takes the first three characters as the drive, e.g. "X:\" from "X:\datos". A
				// RUTA shorter than three characters throws StringIndexOutOfBoundsException.
				String unitat = ruta.substring(0,3);
				File fileUnitat = new File(unitat);
				if (fileUnitat.exists()) {
					existexRuta = true;
				}
			}
		}		
	}
	
	/**
	 * Si en ruta.conf hay una entrada RUTA=algo\ o algo
	 * En params.conf habrá ANYO= y MODELO=
	 * que utilizaremos para crear modelos\MODELO\ANYO\
	 * */
	public static String getDirGeneral(String dirdefecto) {
		// Example: RUTA=X:\datos with MODELO=M, ANYO=A and dirdefecto "dec\" gives
		// X:\datos\modelos\M\A\dec\, which is created and returned. A missing drive ends the
		// program after a dialog. If the drive exists but the RUTA folder does not, dirdefecto is
		// returned unchanged.
		Configuracion conf = new Configuracion(dirMarco+dirConf+"ruta.conf");
		File file;
		if (conf.load()) {
			String ruta = conf.getValor("RUTA");			
			if (ruta!=null) {
				String unitat = ruta.substring(0,3);
				File fileUnitat = new File(unitat);
				if (fileUnitat.exists()) {
					file = new File(ruta);
					if (file.exists()) {
						if (ruta.endsWith(System.getProperty("file.separator"))){
							ruta += "modelos"+System.getProperty("file.separator")+
								config.getValor("MODELO")+System.getProperty("file.separator")+
								config.getValor("ANYO")+System.getProperty("file.separator")+
								dirdefecto;
						}else{
							ruta += System.getProperty("file.separator")+"modelos"+System.getProperty("file.separator")+
								config.getValor("MODELO")+System.getProperty("file.separator")+
								config.getValor("ANYO")+System.getProperty("file.separator")+
								dirdefecto;
						}
						file = new File(ruta);
						file.mkdirs();
						return ruta;
					}				
				}else{
					JOptionPane.showMessageDialog(null, "No està mapejada la unitat "+unitat,
							"ERROR", JOptionPane.ERROR_MESSAGE);
					System.exit(0);			
				}
			}
		}
		return dirdefecto;
	
	}
	
	/**
	 * Genera la ruta del common (preferencias.conf, imagenes ...) local o en red
	 * */
	public static String getDirCommon(String dirdefecto) {
		// Same checks as getDirGeneral, but it appends dirdefecto directly to RUTA, e.g.
		// X:\datos\common\. The fallback sits under dirMarco instead of the working directory.
		Configuracion conf = new Configuracion(dirMarco+dirConf+"ruta.conf");
		File file;
		if (conf.load()) {
			String ruta = conf.getValor("RUTA");			
			if (ruta!=null) {
				String unitat = ruta.substring(0,3);
				File fileUnitat = new File(unitat);
				if (fileUnitat.exists()) {
					file = new File(ruta);
					if (file.exists()) {
						if (ruta.endsWith(System.getProperty("file.separator"))){
							ruta += dirdefecto;
						}else{
							ruta += System.getProperty("file.separator")+dirdefecto;
						}
						file = new File(ruta);
						file.mkdirs();
						return ruta;
					}				
				}else{
					JOptionPane.showMessageDialog(null, "No està mapejada la unitat "+unitat,
							"ERROR", JOptionPane.ERROR_MESSAGE);
					System.exit(0);			
				}
			}
		}
		return dirMarco+dirdefecto;
	
	}
	
	/**
	* Genera la ruta particular llegida de ruta.conf o en local
	*/
	public static String getDirParticular() {
		// Unlike the other resolvers, this one creates the RUTA folder itself whenever its drive
		// exists. Without ruta.conf or RUTA it falls back to dirMarco.
		Configuracion conf = new Configuracion(dirMarco+dirConf+"ruta.conf");
		if (conf.load()) {
			String ruta = conf.getValor("RUTA");			
			if (ruta!=null) {
				String unitat = ruta.substring(0,3);
				File fileUnitat = new File(unitat);
				if (fileUnitat.exists()) {
					new File(ruta).mkdirs();
					return ruta;
				}else{
					JOptionPane.showMessageDialog(null, "No està mapejada la unitat "+unitat,
							"ERROR", JOptionPane.ERROR_MESSAGE);
					System.exit(0);			
				}
			}
		}
		return dirMarco;
	
	}
	/**
	 * Copies fitxer from the local common folder into ruta when it is missing. Returns true only
	 * when a copy was made; an existing file or a failed copy returns false.
	 */
	public boolean crearFitxerPref(String ruta,String fitxer){
		File destiPref = new File(ruta,fitxer);
		File origenPref = new File(dirMarco+"common"+System.getProperty("file.separator"), fitxer); // sempre és local!!
		// Si no existe el fichero destino lo crea copiándolo del common local
		if (!destiPref.exists()){
			try{
				destiPref.createNewFile();
				FileChannel in = new FileInputStream(origenPref).getChannel();
				FileChannel out = new FileOutputStream(destiPref).getChannel();
				// The copy is a single transferTo call for the full source length.
				in.transferTo(0, origenPref.length(), out);
				in.close();
				out.close();
				return true;
	    	}catch(Exception e){
	    		e.printStackTrace();
	    		// The partial file is removed so the copy is attempted again on the next start.
	    		destiPref.delete();
	    	}
		}
		return false;
	}

	/**
	 * Returns the state set by inicialitzaExisteixRuta, which is false until the constructor has
	 * run.
	 */
	public static boolean getExisteixRuta() {
		return existexRuta;
	}
}
