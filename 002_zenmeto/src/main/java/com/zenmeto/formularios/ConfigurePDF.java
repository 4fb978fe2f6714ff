/*
 * Lets the user choose the PDF reader path held by the configuration manager, all from the
 * constructor. If a reader is already set, the user must first confirm replacing it. On Windows a
 * yes/no/cancel dialog picks manual (file chooser) or automatic (recursive scan of every file
 * system root through autoDetect); other systems go straight to the chooser. setLector stores the
 * chosen path and raises the flag that isSuccess reports.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Autoconfigura el visor de PDF del sistema, que por defecto está registrado en el ResourceManager a través de @ConfigurationManager
 * 
 */
public class ConfigurePDF {

	private Frame f = null;

	private PanelProgreso	panelProgreso	= new PanelProgreso();

	private Icon			animRuedas1		= null;

	private Icon			animRuedas2		= null;

	/**
	 * Replaced by the configuration's list before scanning; entries are matched as
	 * "parentdir/filename" in lower case.
	 */
	private Vector			pdfReaders		= new Vector();

	/**
	 * Canonical paths of directories already entered, so links or junctions that loop back are not
	 * walked twice.
	 */
	private HashSet			visitados		= new HashSet();
	
	private boolean success = false;

	private ModelFrame mf = null;

	public ConfigurePDF(ModelFrame mf) {
		super();

		this.mf = mf;

		// Está configurado ? Si está ok. Si no, preguntar
		String lector = ResourceManager.getInstance().getConfigurationManager().getLectorPDF();

		// An empty string counts as not configured, so no replacement prompt is shown.
		if (lector != null && lector.compareTo("") != 0) {

			if (!mf.muestraMensajeConfirmacion(ResourceManager.getInstance().getMultiLanguageManager()
			        .traduce("CONFIGUREPDFAVISO1") +
			        "\n" + lector + "\n" +
			        ResourceManager.getInstance().getMultiLanguageManager().traduce("CONFIGUREPDFAVISO2")))
				return;
		}

		try {

			// Stays 0 (YES) off Windows, which selects the manual chooser; CANCEL (2) or a closed
			// dialog (-1) matches neither branch and changes nothing.
			int opcion = 0;

			// Preguntar si quiere configurar manual o automatico
			if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
				opcion = JOptionPane.showConfirmDialog(mf, ResourceManager.getInstance().getMultiLanguageManager().traduce("CONFIGUREPDFOPCIONES"),
				        ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.YES_NO_CANCEL_OPTION);

			}

			if (opcion == 0) { // el usuario quiere configurarlo a mano
				JFileChooser jfc = new JFileChooser();

				jfc.setDialogTitle(traduce("MENUSELECCIONARLECTORPDF"));

				int returnVal = jfc.showOpenDialog(mf);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					setLector(jfc.getSelectedFile().getPath());
				}
			} else if (opcion == 1) { // automatico     
				panelProgreso.setBorder(BorderFactory.createLineBorder(Color.black));
				panelProgreso.setTitulo(traduce("CONFIGUREPDFAUTODETECT"));
				panelProgreso.setAnimTitulo(ResourceManager.getInstance().getImgManager().getAnimRueda());
				panelProgreso.setTipo(0);
				panelProgreso.setBackground(new Color(201, 208, 200));
				// Centres a 300x60 panel on the frame.
				panelProgreso.setBounds((mf.getWidth() / 2) - 150, (mf.getHeight() / 2) - (30), 300, 60);
				// Index 0 makes Swing paint the panel above the pane's other children.
				mf.getContentPane().add(panelProgreso, 0);

				pdfReaders = ResourceManager.getInstance().getConfigurationManager().getPdfReaders();

				panelProgreso.setVisible(true);

				// Roots are scanned with an empty parent name, so a file directly under a root is
				// matched as "/name".
				String salida = autoDetect(File.listRoots(), "");

				panelProgreso.setVisible(false);
				mf.getContentPane().remove(panelProgreso);

				if (salida != null) {
					if (mf.muestraMensajeConfirmacion(traduce("AUTODETECTPDFREADER") +
					        salida))
						setLector(salida);
				} else
					mf.muestraMensaje(traduce("AUTODETECTPDFFAILED"));
			}

		} catch (Exception ex) {
			// Any failure in the dialogs or the scan ends up here with a generic error.
			mf.muestraMensajeError(traduce("CONFIGUREPDFFAIL"));
			ex.printStackTrace();
		}
	}

	private String traduce(String clave) {
		return ResourceManager.getInstance().getMultiLanguageManager().traduce(clave);
	}

	private void setLector(String lector){
		ResourceManager.getInstance().getConfigurationManager().setLectorPDF(lector);
		mf.muestraMensaje((traduce("CONFIGUREPDFOK")));
		success = true;
	}

	private String autoDetect(File[] dirs, String ruta) {
		String filename = null;

		// Advances the progress animation once per directory list visited.
		panelProgreso.actualiza();

		if (dirs != null) {
			for (int i = 0; i < dirs.length; i++) {
				File f = dirs[i];
				String name = f.getName().toLowerCase();

				try {
					if (!f.exists()) {
						continue; // algunos discos pueden no estar disponibles
					}

					if (f.isDirectory()) {
						// The lower-cased directory name becomes the prefix for its children, e.g.
						// a file reader.exe inside folder "Foo" is looked up as "foo/reader.exe".
						if (visitados.add(f.getCanonicalPath()))
							filename = autoDetect(f.listFiles(), name);
						// The first match ends the whole walk at every level.
						if (filename != null) {
							return filename;
						} // ahorramos tiempo
					} else if (pdfReaders.contains(ruta + '/' + name)) {
						return f.getPath();
					}
				} catch (Exception e) {
					// An unreadable entry is logged and the loop moves on to its next sibling.
					System.err.println("Error reading " + f);
				}
			}
		}

		// Null when nothing matched, or when listFiles gave null for an unreadable directory.
		return filename;
	}

	/**
	 * True only after setLector has stored a path.
	 */
	public boolean isSuccess() {
		return success;
	}

}
