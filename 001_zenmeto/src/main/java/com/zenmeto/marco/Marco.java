/*
 * Main window for managing installed models: on construction it probes write permission in the
 * models directory, builds the menu bar and model tree from the models XML, lays them out and
 * shows itself. Install and uninstall requests run through instalaZip and desinstalar, which show
 * a progress panel that procesoStatus updates, then rebuild the tree from the changed XML document
 * kept in docXML. updateLanguage retranslates the title, menus and tree, and salir saves
 * preferences and ends the process, which lanzarAplicacion also does after starting a model.
 */
package com.zenmeto.marco;

import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.utiles.GeneradorHotkeys;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Marco extends JFrame implements VigilanteProceso {

	
	/**
	 * Fixed frame size in pixels; the frame is not resizable and uses absolute positioning, so
	 * every child's bounds are derived from these.
	 */
	private static final int MAXWIDTH = 425;
	private static final int MAXHEIGHT = 405;
	
	/**
	 * Notice shown over the model tree while a model is being launched; hidden the rest of the
	 * time.
	 */
	private final JLabel jLAviso = new JLabel();
	

	private ArbolModelos arbolModelos = null;
	private MiMenuBar menuBar = null;
	
	public Dimension screenSize =  null;
	private final PanelProgreso panelProgreso = new PanelProgreso();
	
	private DocumentoXML docXML = null;
	
	/**
	 * True when the models directory can be written to; MiMenuBar reads it through gettePermisosW
	 * to enable or disable its install and update entries.
	 */
	private boolean tePermisosW = false;
	
	public Marco() {
		super();
		this.setIconImage(new ImageIcon(Main.getIconoATC()).getImage());
		tePermisosW = false;
		//Comprobar si hay permisos de escritura
		try{
			// Write check: creates a probe directory "prova" under the models directory, then
			// tests canWrite on it; the canWrite result overrides the flag set after mkdirs, and
			// the probe is deleted only when it is writable.
			File dirs = new File(new StringBuffer(String.valueOf(Main.dirModelos)).append("prova").append(System.getProperty("file.separator")).toString());
			dirs.mkdirs();
			tePermisosW = true;
		}catch (Exception ex){
			tePermisosW = false;
		}
		File f = new File(new StringBuffer(String.valueOf(Main.dirModelos)).append("prova").append(System.getProperty("file.separator")).toString());
		if (f.canWrite()){
			tePermisosW = true;
		}else{
			tePermisosW = false;
		}
		if (tePermisosW){
			f.delete();
		}
		// The menu bar must be built after tePermisosW is settled, because its constructor reads
		// the flag, and before jbInit, which attaches it and calls its updateLanguage.
		menuBar = new MiMenuBar(this);
		docXML = Main.getXMLModelos();
		arbolModelos=new ArbolModelos(this, docXML);
		jbInit();
	}
	
	/**
	 * Downloads the current model list, then warns the user with a dialog if any installed model's
	 * version differs from the one listed in modelosActuales.conf.
	 */
	private void comprobarVersiones(){
		//decargar la ultima versio de modelosActuales.conf
		decargarModelosActuales();
		DocumentoXML modelosInstalados = Main.getXMLModelos();
		DocumentoXML modelosActuales = Main.getXMLModelos("modelosActuales.conf");
		
		if(!versionesModelosIguales(modelosInstalados, modelosActuales)){
			
			JOptionPane.showMessageDialog(this, Main.traduce("MENSAJENUEVAVERSIONDISPONIBLE"),
					Main.traduce("NUEVAVERSIONDISPONIBLE"), JOptionPane.WARNING_MESSAGE);
			
		}
		
	}
	
	/**
	 * Returns false at the first installed model whose version differs from the current one,
	 * including a model missing from the current list, whose lookup gives null. Models only in the
	 * current list are ignored: installed {A:1, B:2} against current {A:1, B:2, C:5} gives true,
	 * against {A:1} gives false.
	 */
	private boolean versionesModelosIguales(DocumentoXML modelosInstalados, DocumentoXML modelosActuales){
		Map<String, String> versionesModelosInstalados = getVersionesModelos(modelosInstalados);
		Map<String, String> versionesModelosActuales = getVersionesModelos(modelosActuales);
		Set<String> nombresModelosInstalados = versionesModelosInstalados.keySet();
		for (Iterator<String> it = nombresModelosInstalados.iterator(); it.hasNext();){
			String nombreModeloInstalado = it.next();
			String versionModeloInstalado = versionesModelosInstalados.get(nombreModeloInstalado);
			String versionModeloActual = versionesModelosActuales.get(nombreModeloInstalado);
			if(!versionModeloInstalado.equals(versionModeloActual)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Devuelve como un Map el nombre con la versión de cada modelo del documento
	 */
	private Map<String, String> getVersionesModelos(DocumentoXML modelos){
		Nodo raizXML = modelos.getNodoRaiz();
		Map<String, String> versionesModelos = new HashMap<String, String>();
		for (int i = 0; i < raizXML.getNodosCount(); i++) {
			Nodo modeloXML = raizXML.getNodo(i);
			String nombre = modeloXML.getAtributo("NOMBRE");
			// Each year child writes to the same key, so a model with several years ends up mapped
			// to the VERSION of its last child.
			for (int j = 0; j < modeloXML.getNodosCount(); j++) {
				Nodo anyoXML = modeloXML.getNodo(j);
				String version = anyoXML.getAtributo("VERSION");
				versionesModelos.put(nombre, version);
			}
		}
		return versionesModelos;
	}
	
	private static void decargarModelosActuales(){
		ReadableByteChannel rbc = null;
		FileOutputStream fos = null;
		try {
			// The URL comes from the LINKDECARGAMODELOSACTUALES config key; the body is saved as
			// actualizacion.zip in the config directory.
			URL website = new URL(Main.configParams.getValor("LINKDECARGAMODELOSACTUALES"));
			URLConnection con = website.openConnection();
			rbc = Channels.newChannel(con.getInputStream());
			fos = new FileOutputStream(new StringBuffer(String.valueOf(Main.dirConf)).append("actualizacion.zip").toString());
			long pos=0;
			long cantidad=Long.MAX_VALUE;
			// Copies from offset 0 with Long.MAX_VALUE as the count so no size limit cuts the
			// download short.
			fos.getChannel().transferFrom(rbc, pos, cantidad);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (rbc != null) rbc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}


	private void jbInit() {
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize(MAXWIDTH, MAXHEIGHT);
		this.setJMenuBar(menuBar);
		

		// Null layout: each child is placed with setBounds. In Swing the first added child is
		// painted on top, so the progress panel appears over the notice, which appears over the
		// tree.
		this.getContentPane().setLayout(null);
		this.setResizable(false);
		
		panelProgreso.setBorder(BorderFactory.createRaisedBevelBorder());
		this.getContentPane().add(panelProgreso);
		
		// The notice and the tree share one rectangle, 405 by 345 inside the 425 by 405 frame, so
		// the notice hides the tree while visible.
		jLAviso.setBounds(5, 5, getWidth() - 20, getHeight() - 60);
		jLAviso.setOpaque(true);
		jLAviso.setBackground(Color.white);
		jLAviso.setHorizontalAlignment(JLabel.CENTER);
		jLAviso.setBorder(BorderFactory.createLoweredBevelBorder());
		jLAviso.setVisible(false);
		this.getContentPane().add(jLAviso);
		
		arbolModelos.setBounds(5, 5, getWidth() - 20, getHeight() - 60);
		this.getContentPane().add(arbolModelos);
		
		
		// Applies the stored language, which also fills the menu texts and builds the tree for the
		// first time.
		updateLanguage(Main.traductor.getIdioma());
		
		this.setVisible(true);
	}
	
	/**
	 * Stores the language in user config before switching the translator so the choice is kept for
	 * the next start; hotkeys are set only after the menu texts have been updated.
	 */
	public void updateLanguage(String language) {
		Main.userConfig.setValor("IDIOMA", language);
		Main.traductor.setIdioma(language);
		this.setTitle(new StringBuffer(String.valueOf(Main.traduce("TITULOMARCO"))).append(" v").append(Main.version).toString());
		
		menuBar.updateLanguage();
		
		arbolModelos.generaArbol();
		
		//GeneraCombinacionesTeclas
		GeneradorHotkeys.setHotkeys(menuBar);
	}
	
	public DocumentoXML getDocXML() {
		return docXML;
	}
	
	public void salir(){
		// Preferences are saved only if the file does not exist or still has the timestamp
		// recorded at start, so changes written to it meanwhile by something else are not
		// overwritten.
		File filePreferencias = new File(Main.dirPref,"preferencias.conf");
		if (!filePreferencias.exists() || filePreferencias.lastModified()==Main.lastModifiedPreferencias) Main.userConfig.save();
		System.gc();
		this.dispose();
		System.exit(0);
		
	}
	
	/**
	 * Shows a centered 350 by 100 progress panel, installs the selected zip and, on success, adds
	 * the returned model to docXML and rebuilds the tree; a null result leaves both unchanged.
	 * Each failure type maps to its own translated error dialog, and cursor and panel are restored
	 * in every case.
	 */
	public void instalaZip(File selectedFile){
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		panelProgreso.setTipo(2);
		panelProgreso.setBounds(getWidth()/2-175, getHeight()/2 - 50, 350, 100);
		panelProgreso.setAnimTitulo(new byte[][] {Main.getIcono(6)});
		panelProgreso.setTitulo(Main.traduce("INSTALANDOMODELO"));
		panelProgreso.setAnimSubTitulo(new byte[][] {Main.getIcono(9)});
		panelProgreso.setSubTitulo(Main.traduce("INICIALIZANDO"));
		panelProgreso.setVisible(true);
		try {
			Instalador instalador = new Instalador(this);
			InfoInstalacion info = instalador.instala(selectedFile);
			if(info != null){
				docXML = Main.addModelo(info,docXML);
				arbolModelos.generaArbol(docXML);
			}
		} catch (VersionNoCompatibleException e) {
			JOptionPane.showMessageDialog(this, Main.traduce("MODELONOCOMPATIBLE"),
					Main.traduce("INSTALARMODELO"), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch (ArchivoInvalidoException e) {
			JOptionPane.showMessageDialog(this, Main.traduce("ARCHIVOINSTALACIONNOVALIDO"),
					Main.traduce("INSTALARMODELO"), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, Main.traduce("ERRORINSTALARXML"),
					Main.traduce("INSTALARMODELO"), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelProgreso.setVisible(false);
	}
	
	/**
	 * The model is removed from the XML and the tree before its files are deleted, so if
	 * Desinstalador fails the tree no longer shows it and the dialog gives the model folder
	 * (working dir, models dir, model, year) for manual removal.
	 */
	public void desinstalar(InfoInstalacion info){
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		panelProgreso.setTipo(1);
		panelProgreso.setBounds(getWidth()/2-100, getHeight()/2 - 30, 200, 60);
		panelProgreso.setAnimTitulo(new byte[][] {Main.getIcono(7)});
		panelProgreso.setTitulo(Main.traduce("DESINSTALANDOMODELO"));
		panelProgreso.setVisible(true);
		try {
			Main.removeModelo(info, docXML);
			arbolModelos.generaArbol(docXML);
			Desinstalador desinstalador = new Desinstalador(this);
			desinstalador.desinstala(info);
		} catch (DesinstalacionException e) {
			String rutaModelo=new StringBuffer(String.valueOf(Main.workingDir)).append(File.separator).append(Main.dirModelos).append(info.getModelo()).append(File.separator).append(info.getAnyo()).toString();
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(Main.traduce("ERRORDESINSTALACION"))).append(rutaModelo).toString(),
					Main.traduce("DESINSTALAR"), JOptionPane.INFORMATION_MESSAGE);

			e.printStackTrace();
		} catch (Exception e) {
			String rutaModelo=new StringBuffer(String.valueOf(Main.workingDir)).append(File.separator)
					.append(Main.dirModelos)
					.append(info.getModelo()).append(File.separator)
					.append(info.getAnyo()).toString();
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(Main.traduce("ERRORDESINSTALACIONXML"))).append(rutaModelo).toString(),
					Main.traduce("DESINSTALAR"), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		panelProgreso.setVisible(false);
	}
	/**
	 * Switches the look and feel by class name and reapplies it to every component under the
	 * content pane and the menu bar; failures are printed and the cursor is reset in all cases.
	 */
	protected void updateUI(String lf) {
		try {
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			UIManager.setLookAndFeel(lf);
			this.updateUI((JPanel) this.getContentPane());
			this.updateUI(menuBar);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	private void updateUI(JComponent comp) throws UnsupportedLookAndFeelException {
		comp.updateUI();
		Component comps[];
		// Menu items live in the menu's popup rather than among its direct children, so
		// getMenuComponents is needed to reach them.
		if (comp instanceof JMenu)
			comps = ((JMenu) comp).getMenuComponents();
		else
			comps = comp.getComponents();
		
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JComponent)
				updateUI((JComponent) comps[i]);
		}
	}

	public void muestraPopupMenu(InfoInstalacion info, int x, int y) {
		MiPopupMenu popMenu=new  MiPopupMenu(this,info);
		popMenu.show(arbolModelos.jTModelos,x,y);
	}
        
            /**
             * Shows the launching notice, painting it immediately because a queued repaint would
             * not run before this method returns, hands the model to Main, keeps the notice up for
             * 5000 ms, then exits through salir.
             */
            public void lanzarAplicacion(InfoInstalacion info) {
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));                
                jLAviso.setText(new StringBuffer(String.valueOf(Main.traduce("LANZANDOMODELO"))).append(info.getModelo()).append(" v").append(info.getVersion()).append(Main.traduce("DELANYO")).append(info.getAnyo()).append(Main.traduce("PORFAVORESPERE")).toString());
                jLAviso.setVisible(true);
                jLAviso.paintImmediately(0, 0, jLAviso.getWidth(), jLAviso.getHeight());
                Main.lanzarAplicacion(info);
                long time=System.currentTimeMillis();
                while (System.currentTimeMillis()-time<5000){                    
                }
                jLAviso.setVisible(false);
                this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                this.salir();
            }
        
        /**
         * Se cierra la aplicación si pulsamos el botón de cerrar ventana
         * @param e WindowEvent Evento que salta al intentar cerrar la ventana
         */
        protected void processWindowEvent(WindowEvent e) {
            //GuardaPreferencias
            if(e.getID() == WindowEvent.WINDOW_CLOSING) {
                // Closing the window exits through salir, so the default close handling is never
                // reached for this event.
                this.salir();
            } else {
                super.processWindowEvent(e);
            }
        }
        
        
         /**
          * Progress callback: an uninstall status only moves the title percentage; any other
          * status updates both percentages when either varies, first resetting the subtitle to the
          * translated decompressing text unless it already ends with the process name and " ...".
          */
         public void procesoStatus(ProcesoStatus ps) {

			if(ps.getNombreProceso().equals("DESINSTALACION")){
				panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
				panelProgreso.actualiza();
			}else if(ps.getVariaSubPorcentaje() || ps.getVariaPorcentaje()){
					if(!panelProgreso.getSubTitulo().endsWith(new StringBuffer(String.valueOf(ps.getNombreProceso())).append(" ...").toString())){
						panelProgreso.setSubTitulo(new StringBuffer(String.valueOf(Main.traduce("DESCOMPRIMIENDO"))).append(" ...").toString());
					}
					panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
					panelProgreso.setPorcentajeSubTitulo(ps.getSubPorcentaje());
					panelProgreso.actualiza();
			}
		}
		
		public boolean gettePermisosW(){
			return tePermisosW;
		}
}
