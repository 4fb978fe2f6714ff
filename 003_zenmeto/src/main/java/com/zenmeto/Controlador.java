/*
 * Central controller that joins the Swing Vista, the Model configuration and the one declaration
 * being edited, held in elImpuesto. At startup it creates the working directories and builds the
 * view. After that it routes user actions into the declaration, and both the controller and the
 * view observe that declaration. Declarations are stored as deflate-compressed XML .dec files
 * under Model.dirDecs: reading goes Parser, then XMLToObject, then DeclaracionToImpuesto, and
 * writing runs the reverse chain through ImpuestoToDeclaracion and ObjectToXML. PDFs are written
 * to Model.dirPdfs, with a BOR_ prefix for drafts, merged when several are shown, and opened with
 * the external reader configured under LECTORPDF. Every save also rebuilds the NIF tracker entries
 * that let people be looked up by NIF.
 */
package com.zenmeto;

import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.formularios.DialogPresentacion;
import com.zenmeto.declaraciones.formularios.HelpWindow;
import com.zenmeto.entidades.Beneficiario;
import com.zenmeto.entidades.Contratante;
import com.zenmeto.entidades.DeclaracionSeguro;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.entidades.Seguro;
import com.zenmeto.pdf.DataSource;
import com.zenmeto.pdf.ImpuestoToPDF;
import com.zenmeto.pdf.UnePDFs;
import com.zenmeto.utiles.BuscadorPersona;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.DecDuplicator;
import com.zenmeto.utiles.DeclaracionToImpuesto;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.FileDecInfo;
import com.zenmeto.utiles.GeneradorPlantilla;
import com.zenmeto.utiles.ImportadorDeclaraciones;
import com.zenmeto.utiles.ImpuestoToDeclaracion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.ObjectToXML;
import com.zenmeto.xmlparser.conversor.XMLToObject;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * Receives the declaration's notifications. Most public methods work on elImpuesto, so they expect
 * nuevaDeclaracion or abrirDeclaracion to have set it first.
 */
public class Controlador implements Observer {
	Vista laVista;
	/**
	 * Declaration currently open. It is null when none is open; editarDeclaracion sets it and
	 * abandonar clears it.
	 */
	DeclaracionSeguro elImpuesto;
	Model elModelo;
	private HelpWindow helpWindow = null;

	/**
	 * Changed only through the messages handled in update, so it follows the declaration's own
	 * notifications.
	 */
	boolean editandoDeclaracion;

	/**
	 * The Model is created first because the directory paths, the operating system name and the
	 * user configuration used below all come from it. mkdir on a directory that already exists
	 * just returns false, so a repeated start does not fail here.
	 */
	public Controlador(ImageIcon imagen, JWindow jW, JLabel labelProgress) {
		labelProgress
				.setText("Leyendo fichero de configuración y iniciando suporte multiidioma ...");
		elModelo = new Model();
		new File(Model.dirDecs).mkdir();
		new File(Model.dirPdfs).mkdir();
		new File(Model.dirTemp).mkdir();
		// Si estamos en Windows ponemos el LookAndFeel
		if (elModelo.SO.toLowerCase().indexOf("windows") != -1) {
			try {
				labelProgress.setText("Iniciando Configuración visual ...");
				String lf = elModelo.userConf.getValor("LOOKANDFEEL");
				if (lf != null) {
					UIManager.setLookAndFeel(lf);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		labelProgress.setText("Iniciando interface de usuario ...");
		// The view is built after setLookAndFeel, so its Swing components are created with the
		// chosen look.
		laVista = new Vista(elModelo, this);
		helpWindow = new HelpWindow(laVista,
				new ImageIcon(elModelo.getIcono(35)).getImage());
		elImpuesto = null;
		editandoDeclaracion = false;
	}

	public void run() {
		// Y ya mostramos la pantalla al usuario
		laVista.setVisible(true);
		// The key combines modelo and anyo, so the presentation is turned off separately for each
		// model and year. A missing key gives null, which is not "N", so the dialog is shown.
		if (!"N".equals(elModelo.userConf.getValor("MOSTRARPRESENTACION"
				+ Model.modelo + Model.anyo))) {
			DialogPresentacion dp = new DialogPresentacion(laVista,
					Model.traductor.traduce("TITULOAPP") + " - "
							+ Model.traductor.traduce("PRESENTACION"),
					Model.traductor.traduce("CONTENIDOPRESENTACION"),
					Model.traductor.traduce("VOLVERAMOSTRARPRESENTACION"),
					Model.traductor.traduce("OPTIMIZADO"), Model.traductor
							.traduce("BOTONCERRAR"), Model.modelo,
					new ImageIcon(elModelo.getIcono(0)), new ImageIcon(
							Model.getATCBig()).getImage());

			dp.setBounds(laVista.getX() + 30, laVista.getY() + 30, 700, 570);
			dp.setBackground(Vista.BACKGROUNDCOLOR,
					Vista.BACKGROUNDDATACOLOR, Vista.BACKGROUNDCOLOR);
			// The dialog's "show again" choice is stored as S or N under the same key, and the
			// next start reads it from there.
			elModelo.userConf.setValor("MOSTRARPRESENTACION" + Model.modelo
					+ Model.anyo, dp.getVolverAMostrar() ? "S" : "N");
		}
	}

	public void mostrarVistaInicial() {
	}

	/**
	 * Messages are compared by value. Every message, including ones not listed here, ends by
	 * refreshing the window title.
	 */
	public void update(Observable o, Object mensaje) {
		if (mensaje.equals("NUEVADECLARACION")) {
			setEditandoDeclaracion(true);
		}
		if (mensaje.equals("EDITARDECLARACION")) {
			setEditandoDeclaracion(true);
		}
		if (mensaje.equals("ABANDONARDECLARACION")) {
			setEditandoDeclaracion(false);
		}
		if (mensaje.equals("INTERESADOAÑADIDO")) {
		}
		laVista.setTitulo();
	}

	/**
	 * The presenter is always replaced by one built from the given configuration, discarding
	 * whatever the declaration had.
	 */
	public void asignaPresentador(Subconfiguracion subConf) {
		// Pase lo que pase le pongo el presentador único
		elImpuesto.setPresentador(getPresentadorUnico(subConf));
	}

	/**
	 * The presenter is filled in only when a PRESENTADOR subconfiguration exists.
	 * editarDeclaracion stores ds in elImpuesto, so init then runs on this new object.
	 */
	public void nuevaDeclaracion() {
		laVista.setCursorEspera();
		DeclaracionSeguro ds = new DeclaracionSeguro(elModelo);
		Subconfiguracion subConf = elModelo.userConf
				.getSubconfiguracion("PRESENTADOR");
		if (subConf != null) {
			ds.setPresentador(getPresentadorUnico(subConf));
		}
		editarDeclaracion(ds);
		elImpuesto.init();
		laVista.setCursorNormal();
	}

	/**
	 * Registers the controller and the view, so both receive notifications such as
	 * ABANDONARDECLARACION sent by abandonar.
	 */
	private void editarDeclaracion(DeclaracionSeguro ds) {

		elImpuesto = ds;
		// Nos decimos que nos están observando
		elImpuesto.addObserver(this);
		elImpuesto.addObserver(laVista);

	}

	/**
	 * The liquidation total is formatted as currency and copied into the view before editing
	 * starts. On any read or convert failure the user is offered to abandon the open declaration,
	 * if any, and an ERRORXML message is shown. The cursor is reset in every case.
	 */
	public void abrirDeclaracion(String nombre) {
		try {
			laVista.setCursorEspera();
			DeclaracionSeguro ds = readDeclaracion(nombre);
			laVista.panelAutoliquidacion.sTotI = Model.toCurrency(ds.getLiquidacion().getTotal());

			editarDeclaracion(ds);
			elImpuesto.edit();
		} catch (Exception e) {
			e.printStackTrace();
			if (elImpuesto != null) {
				this.abandonar();
			}
			laVista.muestraMensajeError(Model.traduce("ERRORXML"));
		} finally {
			laVista.setCursorNormal();
		}
	}

	public void cambiaLiquidacion(Liquidacion l) {
		elImpuesto.setLiquidacion(l);
	}

	/**
	 * Nothing happens unless the new name is non-blank and differs from the old one, and the
	 * result depends only on the .dec rename. The final and draft PDFs then follow the new name
	 * with spaces turned into underscores. For example, renaming "Mi dec" to "Otra dec" moves
	 * Mi_dec.pdf to Otra_dec.pdf and BOR_Mi_dec.pdf to BOR_Otra_dec.pdf. Any PDF already at the
	 * target name is deleted first.
	 */
	public boolean renombra(String nombre) {
		boolean allOk = false;
		String newName = laVista.getFileNameToRename(nombre);
		if ((newName != null) && (!newName.trim().equals(""))
				&& (!newName.equals(nombre))) {
			// cambio el nombre del fichero
			File fOld = new File(Model.dirDecs + nombre + ".dec");
			File fNew = new File(Model.dirDecs + newName + ".dec");
			allOk = fOld.renameTo(fNew);
			if (!allOk) {
				laVista.muestraMensajeError(Model.traductor
						.traduce("NOSEPUEDERENOMBRAR"));
			} else {
				// Cambiar el nombre del pdf
				fOld = new File(Model.dirPdfs + nombre.replace(' ', '_')
						+ ".pdf");
				fNew = new File(Model.dirPdfs + newName.replace(' ', '_')
						+ ".pdf");
				if (fNew.exists()) {
					fNew.delete();
				}
				if (fOld.exists()) {
					fOld.renameTo(fNew);
				}
				// Actualizo los ficheros de los NIFs con el nuevo nombre
				eliminaNifsDeclaracion(nombre);
				try {
					guardaNIFsDeclaracion(readDeclaracion(newName));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cambiar el nombre del borrador
				fOld = new File(Model.dirPdfs + "BOR_"
						+ nombre.replace(' ', '_') + ".pdf");
				fNew = new File(Model.dirPdfs + "BOR_"
						+ newName.replace(' ', '_') + ".pdf");
				if (fNew.exists()) {
					fNew.delete();
				}
				if (fOld.exists()) {
					fOld.renameTo(fNew);
				}
			}
		}
		return allOk;
	}

	/**
	 * The suggested name is the original name followed by the translated DUPLICADO word in
	 * parentheses. If a .dec with the chosen name already exists, the user must confirm before it
	 * is overwritten. The index list is refreshed afterwards.
	 */
	public void duplica(FileDecInfo fdi) {
		String fileName = laVista.getNombreDuplicado(fdi.getDecName() + " ("
				+ Model.traduce("DUPLICADO") + ")");
		if ((fileName != null) && (!fileName.trim().equals(""))) {
			try {
				boolean duplicar = true;
				if (new File(Model.dirDecs + fileName + ".dec").exists()) {
					duplicar = laVista
							.muestraMensajeConfirmacion(Model
									.traduce("DUPLICADOEXISTE") + fileName);
				}
				if (duplicar) {
					laVista.setCursorEspera();
					DecDuplicator.duplicate(fdi.getDecName(), fileName, this);
					laVista.panelIndice.actualizaLista();
				}
			} catch (Exception e) {
				e.printStackTrace();
				laVista.muestraMensajeError(Model.traduce("DUPLICARERROR"));
			} finally {
				laVista.setCursorNormal();
			}
		}
	}

	/**
	 * The file is inflated to match the DeflaterOutputStream used in guardaDeclaracion. The XML
	 * becomes a Declaracion from package com.zenmeto.declaraciones and is then turned into a
	 * DeclaracionSeguro. The name is stored on the result so that later saves and PDFs reuse it.
	 */
	public DeclaracionSeguro readDeclaracion(String nombre) throws Exception {
		Parser parser = new Parser();
		parser.parse(new InflaterInputStream(new FileInputStream(Model.dirDecs
				+ nombre + ".dec")));
		DocumentoXML docXML = parser.getDocumentoXML();
		Declaracion dec = (Declaracion) XMLToObject
				.convierte(docXML, "com.zenmeto.declaraciones");
		DeclaracionSeguro ds = DeclaracionToImpuesto.getImpuestoSeguros(dec,
				elModelo);
		ds.setFileName(nombre);
		return ds;

	}

	/**
	 * Only acts if the user confirms. setChanged must come before notifyObservers, otherwise
	 * Observable sends nothing. The controller's own update therefore clears editandoDeclaracion
	 * before all observers are removed.
	 */
	public void abandonar() {
		if (laVista.confirmanAbandonar()) {
			// Avisar a todos de que se abandona la declaración
			elImpuesto.setChanged();
			elImpuesto.notifyObservers("ABANDONARDECLARACION");
			// Y me quito de la lista de notificables
			elImpuesto.deleteObservers();
			elImpuesto = null;
		}
	}

	public void nuevoSeguro() {
		// A new insurance gets the next order number, which is the current count plus one.
		laVista.muestraPantallaDatosSeguro(elImpuesto.getNumeroSeguros() + 1);
	}

	public void borraSeguro(int numOrden) {
		elImpuesto.borraSeguro(numOrden);
	}

	public void editaSeguro(int numOrden) {
		laVista.muestraPantallaDatosSeguro(numOrden);
	}

	public void grabaSeguro(Seguro s) {
		elImpuesto.addSeguro(s);
	}

	public void muestraListaDelegaciones() {
		String delegacion = elImpuesto.getIdDelegacion();
		// When no delegation is set (empty string), the list opens at the fixed values "1" and
		// "08". Otherwise it opens at the current delegation and the province the municipality
		// data gives for it.
		if ("".equals(delegacion)) {
			laVista.muestraListaDelegaciones("1", "08");
		} else {
			laVista.muestraListaDelegaciones(elImpuesto.getIdDelegacion(),
					elModelo.getMunicipis().getProvinciaDelegacion(
							elImpuesto.getIdDelegacion()));
		}
	}

	/**
	 * Returns one FileDecInfo per .dec file, named without the extension. Because lastIndexOf is
	 * used, "a.dec.dec" becomes "a.dec".
	 */
	public Vector readDecs() {
		File fileDecs = new File(Model.dirDecs);
		String[] sFiles = fileDecs.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".dec");
			}
		});

		Vector vFiles = new Vector();
		for (int i = 0; i < sFiles.length; i++) {
			FileDecInfo fdi = new FileDecInfo(sFiles[i].substring(0, sFiles[i]
					.lastIndexOf(".dec")));
			vFiles.addElement(fdi);
		}
		return vFiles;

	}

	/**
	 * If there are unsaved changes, Yes saves and exits only when the save succeeded, No exits
	 * without saving, and Cancel or closing the dialog stays in the application. If there are no
	 * changes, only OK exits.
	 */
	public void salir() {
		if (Vista.vigilante.isModificado()) {
			int opcion = JOptionPane.showConfirmDialog(laVista, Model
					.traduce("TERMINARAPLICACION"), Model
					.traduce("ALERTADVERTENCIA"),
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (opcion == JOptionPane.YES_OPTION
					|| opcion == JOptionPane.NO_OPTION) {
				if (opcion == JOptionPane.YES_OPTION) {
					boolean allOk = guardaDeclaracion();
					if (allOk) {
						// Proseguir
					} else {
						// Me salgo
						return;
					}
				}
			} else {
				return;
			}
		} else {
			int opcion = JOptionPane.showConfirmDialog(laVista, Model
					.traduce("TERMINARAPLICACIONDIRECTAMENTE"), Model
					.traduce("ALERTADVERTENCIA"),
					JOptionPane.OK_CANCEL_OPTION);
			if (opcion == JOptionPane.OK_OPTION) {
				// Me salgo
			} else {
				return;
			}
		}
		// Grabo las Dimensiones de la aplicación
		Subconfiguracion subConf = new Subconfiguracion("BOUNDS" + Model.anyo
				+ Model.modelo);
		subConf.setValor("X", "" + laVista.getX());
		subConf.setValor("Y", "" + laVista.getY());
		subConf.setValor("W", "" + laVista.getWidth());
		subConf.setValor("H", "" + laVista.getHeight());
		elModelo.userConf.addSubconfiguracion(subConf);

		// Luego lo guardo
		elModelo.userConf.save();
		// Each NIF tracker is saved in its own try, so a failure in one still lets the other save
		// and the exit go on.
		try {
			elModelo.modelNifTracker.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (elModelo.globalNifTracker != null) {
				elModelo.globalNifTracker.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Borro los ficheros temporales
		File fileTemp = new File(Model.dirTemp);
		File[] tempFiles = fileTemp.listFiles();
		for (int i = 0; i < tempFiles.length; i++) {
			tempFiles[i].delete();
		}
		System.exit(0);
	}

	/**
	 * Does nothing until a PDF reader is configured. The chosen value holds the NIF in its first 9
	 * characters and the name after them, so it is split at index 9. generaPlantilla returns null
	 * on success or an error text to show.
	 */
	public void verPlantilla() {
		if (laVista.checkLectorPDFConfigurado()) {
			String nifNombre = laVista.getPlantillaNifNombre();
			if (nifNombre != null) {
				String nif = nifNombre.substring(0, 9);
				String nombre = nifNombre.substring(9);
				laVista.setCursorEspera();
				String error = GeneradorPlantilla.generaPlantilla(elModelo,
						nif, nombre);
				laVista.setCursorNormal();
				if (error != null) {
					laVista.muestraMensajeError(error);
				}
			}
		}

	}

	public void showInforme(String[] nombreDecs) {
		try {
			// Primero los leo
			DeclaracionSeguro[] ds = readDeclaraciones(nombreDecs);
			// Ahora se los paso a la vista para que él se busque la vida
			laVista.showInforme(ds);
		} catch (Exception e) {
			e.printStackTrace();
			laVista.muestraMensajeError(Model.traduce("ERRORXML"));
		}
	}

	public void chequeaDeclaracion() {
		chequeaDeclaracion(false, false);
	}

	/**
	 * Screen fields are copied into the declaration first, so the check sees what the user typed.
	 * ChequeadorImpuesto returns two vectors, and only when both are empty is a PDF made or a
	 * success message shown. Otherwise the error screen receives both flags so it can carry on
	 * with the same action.
	 */
	public void chequeaDeclaracion(boolean generarPDF, boolean paraImprimir) {
		// Primero grabo lo que haya en los campos de la pantalla
		grabaDatosPantalla();
		// Compruebo el impuesto
		Vector[] vErrores = ChequeadorImpuesto.chequea(elImpuesto);
		if ((vErrores[0].size() == 0) && (vErrores[1].size() == 0)) {
			if (generarPDF) {
				generaPDF(new DeclaracionSeguro[] { elImpuesto }, paraImprimir);
			} else {
				laVista.muestraMensaje(Model.traduce("DECLARACIONCORRECTA"));
			}
		} else {
			// Aqui pintamos los errores
			laVista.showPantallaErrores(vErrores, generarPDF, paraImprimir);
		}
	}

	public void verPDF(String[] nombreDecs, boolean paraImprimir) {
		try {
			// Primero los leo
			DeclaracionSeguro[] ds = readDeclaraciones(nombreDecs);
			verPDF(ds, paraImprimir);
		} catch (Exception e) {
			e.printStackTrace();
			laVista.muestraMensajeError(Model.traduce("ERRORXML"));
		}
	}

	/**
	 * Only printing is gated by the check. State 2 blocks it with a message, and state 1 warns and
	 * still generates. Drafts are generated without checking.
	 */
	public void verPDF(DeclaracionSeguro[] ds, boolean paraImprimir) {
		try {
			// Ahora generamos el PDF o directamente lo sacamos a pantalla según
			// proceda
			if (paraImprimir) {
				int estado = ChequeadorImpuesto.getEstadoDeclaraciones(ds);
				// 2: declaración no válida, 1: con errores leves
				if (estado != 2) {
					if (estado == 1) {
						if (ds.length > 1) {
							laVista.muestraMensaje(Model
									.traduce("VERVARIOSPDFERRORESLEVES"));
						} else {
							laVista.muestraMensaje(Model
									.traduce("VERPDFERRORESLEVES")
									+ "\n\n" + ds[0].getFileName());
						}
					}
					generaPDF(ds, paraImprimir);
				} else {
					if (ds.length > 1) {
						laVista
								.muestraMensaje(Model
										.traduce("VERVARIOSPDFDECNOVALIDA"));
					} else {
						laVista.muestraMensaje(Model
								.traduce("VERPDFDECNOVALIDA")
								+ "\n\n" + ds[0].getFileName());
					}
				}
			} else {
				generaPDF(ds, paraImprimir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads in order, and the first failure aborts the whole batch by throwing.
	 */
	protected DeclaracionSeguro[] readDeclaraciones(String[] decs)
			throws Exception {
		DeclaracionSeguro[] ds = new DeclaracionSeguro[decs.length];
		for (int i = 0; i < decs.length; i++) {
			ds[i] = readDeclaracion(decs[i]);
		}
		return ds;
	}

	public void generaPDF(boolean paraImprimir) {
		generaPDF(new DeclaracionSeguro[] { elImpuesto }, paraImprimir);
	}

	public void generaPDF(DeclaracionSeguro[] ds) {
		generaPDF(ds, false);
	}

	/**
	 * If there are unsaved edits, the open declaration elImpuesto is saved first, whatever ds
	 * holds. When it has no name, answering No cancels the whole action.
	 */
	public void generaPDF(DeclaracionSeguro[] ds, boolean paraImprimir) {
		laVista.setCursorEspera();
		if (Vista.vigilante.isModificado()) {
			// Si el nombre está en blanco...
			if ((elImpuesto.getFileName() == null)
					|| (elImpuesto.getFileName().trim().equals(""))) {
				if (JOptionPane.showConfirmDialog(laVista, Model
						.traduce("DECSINNOMBRE"), Model.traduce("TITULOAPP"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					laVista.setCursorNormal();
					return;
				}
			}
			guardaDeclaracion();
		}
		try {
			// Drafts use the BOR_ prefix and printable copies use none, the same rule as in
			// hayQueGenerarPDF and generaPDFDeclaracion.
			String prefijoPDF = paraImprimir ? "" : "BOR_";
			for (int i = 0; i < ds.length; i++) {
				// Poner un número de referencia a la declaración si hay que
				// generarla
				if (hayQueGenerarPDF(ds[i], paraImprimir)) {
					ds[i]
							.setNumeroReferencia(createNumReferencia(elModelo));
					generaPDFDeclaracion(ds[i], paraImprimir);
				}
			}
			String pdfToShow = Model.dirPdfs + prefijoPDF
					+ ds[0].getFileName().replace(' ', '_') + ".pdf";
			// Several declarations are merged into one temporary file named after the current
			// time. pdfs[0] is the output and the rest are inputs; for drafts A and B that gives
			// {dirTemp/<millis>.pdf, dirPdfs/BOR_A.pdf, dirPdfs/BOR_B.pdf}.
			if (ds.length > 1) {
				pdfToShow = Model.dirTemp + System.currentTimeMillis() + ".pdf";
				String[] pdfs = new String[ds.length + 1];
				pdfs[0] = pdfToShow;
				for (int i = 0; i < ds.length; i++) {
					pdfs[i + 1] = Model.dirPdfs + prefijoPDF
							+ ds[i].getFileName().replace(' ', '_') + ".pdf";
				}
				UnePDFs unePDFs = new UnePDFs();
				unePDFs.addVigilanteProceso(laVista);
				unePDFs.une(pdfs);
			}
			String lectorPDF = elModelo.userConf.getValor("LECTORPDF");
			// If no reader is configured, the user is offered to configure one and the value is
			// read again. If it is still missing, nothing is opened.
			if (lectorPDF == null) {
				proponConfigurarPDF();
			}
			lectorPDF = elModelo.userConf.getValor("LECTORPDF");
			if (lectorPDF != null) {
				// The labels message appears only when printing and when llamaLectorPDF reports
				// success.
				if (llamaLectorPDF(paraImprimir ? "/p" : "", pdfToShow)) {
					if (paraImprimir) {
						// Aviso de que se van a imprimir las etiquetas
						laVista.showMensajeEtiquetas();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			laVista.muestraMensajeError(Model.traduce("PDFNOGENERADO"));
			laVista.panelProgreso.setVisible(false);
		} finally {
			laVista.setCursorNormal();
		}

	}

	/**
	 * A translated prefix followed by the current time in milliseconds.
	 */
	public static String createNumReferencia(Model m) {
		return Model.traduce("NUMEROREFERENCIA")
				+ System.currentTimeMillis();
	}

	protected void proponConfigurarPDF() {
		laVista.proponConfigurarPDF();
	}

	/**
	 * The PDF is rebuilt unless both files exist and the PDF is at least as new as the .dec. For
	 * example, a .dec modified at 1000 with a PDF at 900 is rebuilt, while equal times reuse the
	 * PDF. Any exception leaves the default true.
	 */
	protected boolean hayQueGenerarPDF(DeclaracionSeguro ds, boolean paraImprimir) {
		boolean hayQueGenerar = true;
		try {
			File fileDec = new File(Model.dirDecs + ds.getFileName() + ".dec");
			String prefijoPDF = "";
			if (!paraImprimir) {
				prefijoPDF = "BOR_";
			}
			File filePdf = new File(Model.dirPdfs + prefijoPDF
					+ ds.getFileName().replace(' ', '_') + ".pdf");
			if (fileDec.exists() && filePdf.exists()) {
				hayQueGenerar = fileDec.lastModified() > filePdf.lastModified();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hayQueGenerar;
	}

	protected void generaPDFDeclaracion(DeclaracionSeguro ds, boolean paraImprimir) throws Exception {
		// The Boolean passed to DataSource is true for drafts.
		DataSource dataSource = new DataSource(ds, elModelo, new Boolean(
				!paraImprimir));
		String prefijoPDF = "";
		if (!paraImprimir) {
			prefijoPDF = "BOR_";
		}
		ImpuestoToPDF itPDF = new ImpuestoToPDF(dataSource);
		itPDF.addVigilanteProceso(laVista);
		boolean allOk = itPDF.generaPDF(Model.dirPdfs + prefijoPDF
				+ ds.getFileName().replace(' ', '_') + ".pdf");
		// A false result from generaPDF becomes an exception, so the caller in generaPDF shows
		// PDFNOGENERADO.
		if (!allOk) {
			throw (new Exception("Error generando el documento PDF para el impuesto "
					+ ds.getFileName()));
		}
	}

	public void showPresentadorUnico() {
		laVista.showPresentadorUnico();
	}

	/**
	 * Copies the configuration keys into a new Presenter. Some keys differ from the field names:
	 * LOCALIDAD goes to municipio, NUMEROEDIFICIOOPUNTOKILOMETRICO to numero and VIAPUBLICA to
	 * nombreVia. Missing keys pass along whatever getValor returns.
	 */
	public Presentador getPresentadorUnico(Subconfiguracion confPresentador) {
		Presentador presentador = new Presentador();

		presentador.setPais(confPresentador.getValor("PAIS"));
		presentador.setEmail(confPresentador.getValor("EMAIL"));
		presentador.setEscalera(confPresentador.getValor("ESCALERA"));

		presentador.setMunicipio(confPresentador.getValor("LOCALIDAD"));

		presentador.setNifCif(confPresentador.getValor("NIFCIF"));
		presentador.setCodigoPostal(confPresentador.getValor("CODIGOPOSTAL"));

		presentador
				.setNumero(confPresentador
						.getValor("NUMEROEDIFICIOOPUNTOKILOMETRICO"));

		presentador.setNombre(confPresentador.getValor("NOMBREORAZONSOCIAL"));

		presentador.setPiso(confPresentador.getValor("PISO"));
		presentador.setTipoVia(confPresentador.getValor("TIPOVIA"));
		presentador.setNombreVia(confPresentador.getValor("VIAPUBLICA"));
		presentador.setProvincia(confPresentador.getValor("PROVINCIA"));
		presentador.setTelefono(confPresentador.getValor("TELEFONO"));
		presentador.setPuerta(confPresentador.getValor("PUERTA"));
		return presentador;
	}

	public void updateUI(String lf) {
		laVista.updateUI(lf);
	}

	public void configurePdfReader() {
		laVista.configurePdfReader();
	}

	public void cambiaDelegacion(String nuevaDelegacion) {
		elImpuesto.setIdDelegacion(nuevaDelegacion);
	}

	public void grabaDatosPersonales(Beneficiario b, Contratante c,
									 Presentador p) {
		elImpuesto.setBeneficiaro(b);
		elImpuesto.setContratante(c);
		elImpuesto.setPresentador(p);
	}

	public void grabaLiquidacion(Liquidacion l) {
		elImpuesto.setLiquidacion(l);
	}

	public void setEditandoDeclaracion(boolean valor) {
		editandoDeclaracion = valor;
	}

	public boolean isEditandoDeclaracion() {
		return editandoDeclaracion;
	}

	/**
	 * Reuses the declaration's stored name and asks the user only when it has none. A cancelled or
	 * blank answer makes the overload return false.
	 */
	public boolean guardaDeclaracion() {
		String fileName = elImpuesto.getFileName();
		if ((fileName == null) || (fileName.equals(""))) {
			fileName = laVista.getFileNameToSave();
		}
		return guardaDeclaracion(fileName);
	}

	public boolean guardaDeclaracion(String fileName) {
		DeflaterOutputStream dos;
		FileOutputStream fos = null;
		boolean allOk = false;
		if (fileName == null || fileName.equals("")) {
			return allOk;
		}
		// The delegation is normalized through getAdminNoOficLiq. A null or empty result keeps the
		// current delegation.
		String nuevaDelegacion = getAdminNoOficLiq(elImpuesto.getIdDelegacion());
		if (nuevaDelegacion != null && !"".equals(nuevaDelegacion)) {
			elImpuesto.setIdDelegacion(nuevaDelegacion);
		}
		// Grabar lo mostrado en pantalla (así me aseguro no dejarme nada)
		grabaDatosPantalla();
		// Comprobar si está fuera de plazo y lo tiene indicado
		compruebaSiEstaFueraDePlazoYNoLoHanIndicado();
		// Número de Justificante
		String codigo = createNumJustificante(false);
		elImpuesto.setNumeroJustificante(codigo);
		// Muevo los datos del impuesto a la declaración
		Declaracion dec = ImpuestoToDeclaracion
				.getDeclaracion(elImpuesto);
		try {
			// Me lo paso a XML
			DocumentoXML docXML = ObjectToXML.convierte(dec, false);
			// Me lo quemo en el disco
			fos = new FileOutputStream(Model.dirDecs + fileName + ".dec");
			dos = new DeflaterOutputStream(fos);
			dos.write(docXML.print().getBytes());
			// finish writes the remaining compressed data before close. The file name, the
			// modified flag and the title change only after the write has succeeded.
			dos.finish();
			dos.close();
			// Me guardo en la declaración el nombre con el que acabo de grabar
			// la declaración en disco
			elImpuesto.setFileName(fileName);
			// Marco que el fichero ya no está modificado
			Vista.vigilante.setModificado(false);
			laVista.setTitulo();

			// Actualizo los ficheros de los NIFs
			guardaNIFsDeclaracion(elImpuesto);

			allOk = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			laVista.muestraMensajeError(Model
					.traduce("ABANDONARDECLARACIONERRORGUARDAR"));
		}
		return allOk;
	}

	public void irAError(ErrorDeclaracion error) {
		laVista.irAError(error);
	}

	/**
	 * The result becomes true whenever the file exists, including when exec threw and its error
	 * was already shown.
	 */
	public boolean llamaLectorPDF(String parametro, String fileName) {
		boolean allOk = false;
		String lectorPDF = elModelo.userConf.getValor("LECTORPDF");
		// Con estos comandos ejecutamos el lector de PDFs
		try {
			if ((new File(fileName)).exists()) {
				String[] comandos = null;
				// On Windows the path is made absolute by prefixing user.dir, and /p goes before
				// the path. Other systems get the reader, the file, and then the parameter, which
				// may be an empty string.
				if (elModelo.SO.toLowerCase().indexOf("windows") != -1) {
					String userDir = System.getProperties().getProperty(
							"user.dir")
							+ System.getProperties().getProperty("file.separator");
					if (parametro.equals("/p")) {
						comandos = new String[] { lectorPDF, "/p",
								userDir + fileName };

					} else {
						comandos = new String[] { lectorPDF, userDir + fileName };
					}
					try {
						Runtime.getRuntime().exec(comandos);
					} catch (IOException e) {
						laVista.muestraMensajeError(Model
								.traduce("NOSEPUDOINICIALIZARELLECTORPDF"));
						e.printStackTrace();
					}
				} else {
					comandos = new String[] { lectorPDF, fileName, parametro };
					try {
						// Ejecuto el comando para llamar al lector de PDFs y
						// visualizar (o imprimir) el documento
						// del formulario
						Runtime.getRuntime().exec(comandos);
					} catch (IOException e) {
						laVista.muestraMensajeError(Model
								.traduce("NOSEPUDOINICIALIZARELLECTORPDF"));
						e.printStackTrace();
					}
				}
				allOk = true;
			} else {
				// The message names the file without its directory or extension, so .../BOR_A.pdf
				// is shown as BOR_A.
				laVista.muestraMensajeError(Model.traduce("PDFNOEXISTE")
						+ fileName.substring(fileName
								.lastIndexOf(System.getProperty("file.separator")) + 1,
								fileName.lastIndexOf(".")));
			}
		} catch (Exception ex) {
			laVista.muestraMensajeError(Model.traduce("ERRORALLEERPDF")
					+ fileName.substring(fileName
							.lastIndexOf(System.getProperty("file.separator")) + 1, fileName
							.lastIndexOf(".")));
		}
		return allOk;
	}

	/**
	 * Handles each file on its own. NIF entries and PDFs are removed only when the .dec itself was
	 * deleted, and borrarPdfs turns false if either existing PDF fails to delete. The count of
	 * failed .dec deletions decides the final message.
	 */
	public void eliminarDeclaraciones(String[] decs) {
		if (laVista.muestraMensajeConfirmacion(Model.traduce("02M001"))) {
			int fallos = 0;
			for (int i = 0; i < decs.length; i++) {
				String fileName = decs[i];
				boolean allOk = new File(Model.dirDecs + fileName + ".dec")
						.delete();
				if (allOk) {
					// Vaciar declaración de todos los ficheros de control
					// si se ha borrado la declaración
					eliminaNifsDeclaracion(fileName);
					// Antes de borrar puedo tener los PDFs
					boolean borrarPdfs = true;
					String pdfFile = Model.dirPdfs
							+ fileName.replace(' ', '_') + ".pdf";
					if ((new File(pdfFile)).exists()) {
						borrarPdfs = (new File(pdfFile)).delete();
					}
					pdfFile = Model.dirPdfs + "BOR_"
							+ fileName.replace(' ', '_') + ".pdf";
					if (new File(pdfFile).exists()) {
						borrarPdfs = borrarPdfs
								&& (new File(pdfFile)).delete();
					}
					if (!borrarPdfs) {
						laVista.muestraMensaje(Model
								.traduce("SEBORRODECNOPDF")
								+ fileName);
					}
				} else {
					fallos++;
					laVista
							.muestraMensajeError(Model.traduce("NOSEBORRODEC")
									+ fileName);
				}
			}
			// Refresco el índice
			laVista.panelIndice.actualizaLista();
			if (fallos == 0) {
				laVista.muestraMensaje(Model.traduce("SEBORRODEC"));
			} else {
				laVista.muestraMensaje(fallos + Model.traduce("CASISEBORRODEC"));
			}
		}
	}

	/**
	 * The local tracker is keyed by the bare file name. The global one, when present, is keyed by
	 * the global declarations path plus that name.
	 */
	public void eliminaNifsDeclaracion(String fileName) {
		elModelo.modelNifTracker.removeNifDec(fileName + ".dec");
		if (elModelo.globalNifTracker != null) {
			elModelo.globalNifTracker.removeNifDec(Model.getGlobalPathToDecs()
					+ fileName + ".dec");
		}
	}

	/**
	 * Old entries are removed first, so a NIF no longer in the declaration stops pointing at this
	 * file. The beneficiary, contractor and presenter are then stored again.
	 */
	public void guardaNIFsDeclaracion(DeclaracionSeguro ds) {
		String fileName = ds.getFileName();
		eliminaNifsDeclaracion(fileName);
		guardaNIF(fileName, ds.getBeneficiario().getNifCif());
		guardaNIF(fileName, ds.getContratante().getNifCif());
		guardaNIF(fileName, ds.getPresentador().getNifCif());
	}

	/**
	 * Only NIFs exactly 9 characters long are recorded; null or shorter values are skipped.
	 */
	private void guardaNIF(String fileName, String nifToStore) {
		if ((nifToStore != null) && (nifToStore.length() == 9)) {
			elModelo.modelNifTracker.storeNifDec(nifToStore, fileName + ".dec");
			if (elModelo.globalNifTracker != null) {
				elModelo.globalNifTracker.storeNifDec(nifToStore, Model
						.getGlobalPathToDecs()
						+ fileName + ".dec");
			}
		}
	}

	public void grabaDatosPantalla() {
		grabaDatosPersonales(laVista.getPanelDatosPersonales()
				.getBeneficiario(), laVista.getPanelDatosPersonales()
				.getContratante(), laVista.getPanelDatosPersonales()
				.getPresentador());
		grabaLiquidacion(laVista.getPanelAutoliquidacion().getLiquidacion());
	}

	/**
	 * Screen data is saved first so the update does not overwrite unsaved edits. The role string
	 * picks which person is refreshed from the tracker data, and a null result leaves the
	 * declaration unchanged.
	 */
	public void buscaPersona(String persona, String nif) {
		grabaDatosPantalla();
		Persona p = BuscadorPersona.getPersona(elModelo.modelNifTracker,
				elModelo.globalNifTracker, nif);
		if (p != null) {
			if (persona.equals("BENEFICIARIO")) {
				elImpuesto.actualizaPersona(elImpuesto.getBeneficiario(), p);
			} else if (persona.equals("CONTRATANTE")) {
				elImpuesto.actualizaPersona(elImpuesto.getContratante(), p);
			} else if (persona.equals("PRESENTADOR")) {
				elImpuesto.actualizaPersona(elImpuesto.getPresentador(), p);
			} else {
				System.err.println("ERROR: Se intentó buscar un tipo de persona desconocido");
			}
		}

	}

	/**
	 * The index list is refreshed after the import so that new .dec files appear in it.
	 */
	public void importaDeclaraciones() {
		ImportadorDeclaraciones id = new ImportadorDeclaraciones(laVista);
		id.addVigilanteProceso(laVista);
		id.importa();
		// Actualizo la lista de declaraciones
		laVista.panelIndice.actualizaLista();
	}

	/**
	 * The code is modelo, then the first character of version, then the type digit, then a 7-digit
	 * random number, then a check digit. For example, a random 4521 is padded to 0004521. The
	 * random part is also stored in the configuration.
	 */
	public static String createNumJustificante(boolean esImpresoOficial) {
		// Primero cojo el código del modelo
		String sModelo = Model.modelo;
		// Luego cojo el primer número de la versión
		String sVersion = Model.version.substring(0, 1);
		// Luego pongo el tipo: 0 impreso oficial, 2 otros
		String sTipo;
		if (esImpresoOficial) {
			sTipo = "0";
		} else {
			sTipo = "2";
		}
		// Ahora creo un número aleatorio de 7 dígitos
		Integer iNumeroAleatorio = new Integer((int) Math
				.round(Math.random() * 10000000));
		String sNumero = ajustaCeros("", 7
				- iNumeroAleatorio.toString().length())
				+ iNumeroAleatorio.toString();
		// Y juntamos todo
		String codigo = sModelo + sVersion + sTipo + sNumero;
		// Aprovecho para guardar el código
		Model.config.setValor("CODIGOJUSTIFICANTE", sNumero);
		// Ahora genero el dígito de control
		return codigo + calculaDigitoControl(codigo);
	}

	/**
	 * Returns l zeros followed by s in upper case, or s cut to l characters when it is longer.
	 * With an empty s, ajustaCeros("", 3) gives "000".
	 */
	private static String ajustaCeros(String s, int l) {
		StringBuffer resultado = new StringBuffer();
		if ((s != null) && (s.length() > l)) {
			return s.substring(0, l);
		}
		for (int i = 0; i < l; i++) {
			resultado.append("0");
		}
		s = s.toUpperCase();
		resultado.append(s);
		String str = resultado.toString();
		return str;
	}

	/**
	 * The digit is what must be added to make the code divisible by 7: a remainder of 3 gives 4,
	 * and 0 gives 0. The code must be all digits, otherwise parseLong throws
	 * NumberFormatException.
	 */
	private static int calculaDigitoControl(String codigo) {
		int r = (int) (Long.parseLong(codigo) % 7);
		return (7 - r) % 7;
	}

	public void muestraBonificacion() {
		laVista.muestraBonificacion();
	}

	public void exportaDeclaraciones() {
		laVista.panelIndice.exportaDeclaraciones();
	}

	public void compruebaSiEstaFueraDePlazoYNoLoHanIndicado() {
		compruebaSiEstaFueraDePlazoYNoLoHanIndicado(true);
	}

	/**
	 * With comprobarPestanya set, it acts only while tab index 2 is selected. The warning is
	 * skipped when the per-model, per-year key starts with N or n. It shows only when the
	 * liquidation is not marked late but lateness is detected. Ticking the box stores N, so the
	 * warning stops appearing.
	 */
	public void compruebaSiEstaFueraDePlazoYNoLoHanIndicado(
			boolean comprobarPestanya) {
		if (comprobarPestanya
				&& laVista.pantallaTabulador.getSelectedIndex() != 2) {
			return;
		}
		// Miro a ver si tengo que presentarle el mensaje
		String mostrarAviso = elModelo.userConf
				.getValor("MOSTRARAVISOFUERAPLAZO"
						+ Model.modelo + Model.anyo);
		if ((mostrarAviso == null)
				|| (!(mostrarAviso.startsWith("N") || mostrarAviso
						.startsWith("n")))) {
			// Miro si la declaración ya está indicando que está fuera de plazo
			Liquidacion liq = elImpuesto.getLiquidacion();
			if (!liq.getEsFueraDePlazo() && liq.seDetectaFueraPlazo()) {
				Object[] obj = new Object[2];
				obj[0] = Model.traductor.traduce("02V016");
				JCheckBox jCBMostrarOtraVez = new JCheckBox();
				jCBMostrarOtraVez.setText(Model.traductor
						.traduce("NOVOLVERAMOSTRARMENSAJE"));
				obj[1] = jCBMostrarOtraVez;
				JOptionPane.showMessageDialog(laVista, obj, Model.traductor
						.traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);
				elModelo.userConf.setValor("MOSTRARAVISOFUERAPLAZO"
						+ Model.modelo + Model.anyo, jCBMostrarOtraVez
						.isSelected() ? "N" : "S");
			}
		}
	}

	/**
	 * The help file is chosen per language as dirConf plus the language plus help.conf. A null
	 * icon falls back to the main window's icon.
	 */
	public void muestraAyuda(int capitulo, int seccion, String anchor,
							 ImageIcon icon) {
		helpWindow.setTitle(Model.traductor.traduce("TITULOAPP"));
		if (icon == null) {
			icon = new ImageIcon(laVista.getIconImage());
		}
		helpWindow.setIconImage(icon.getImage());
		String helpFile = Model.dirConf + Model.traductor.getIdioma()
				+ "help.conf";
		helpWindow.showSeccion(helpFile, capitulo, seccion, anchor);

	}

	/**
	 * Help texts live in the model's hAyuda map, keyed by the component object, and a later put
	 * replaces an earlier text.
	 */
	public void setMensajeAyuda(Object obj, String msg) {
		elModelo.hAyuda.put(obj, msg);
	}

	public String getMensajeAyuda(Object obj) {
		return (String) elModelo.hAyuda.get(obj);
	}

	public void muestraMensajeAyuda(Object obj) {
		laVista.muestraMensajeAyuda(obj);
	}

	/**
	 * Numeric ids 10 to 19 or 85 become "1", and 20 to 29 or 86 become "2"; any other number is
	 * returned unchanged. For example, "14" gives "1", "086" parses to 86 and gives "2", and "30"
	 * stays "30". Non-numeric ids, including null, fall to the catch, which returns them unchanged
	 * unless they match one of the listed strings.
	 */
	private String getAdminNoOficLiq(String idDelegacion) {
		try {
			int intOficina = Integer.parseInt(idDelegacion);
			if ((intOficina >= 10 && intOficina < 20) || intOficina == 85) {
				return "1";
			}
			if (((intOficina >= 20 && intOficina < 30) || intOficina == 86)) {
				return "2";
			}
			return idDelegacion;
		} catch (Exception e) {
			if ("10".equals(idDelegacion) || "11".equals(idDelegacion)
					|| "12".equals(idDelegacion) || "13".equals(idDelegacion)
					|| "14".equals(idDelegacion) || "15".equals(idDelegacion)
					|| "16".equals(idDelegacion) || "19".equals(idDelegacion)) {
				return "1";
			}
			if ("21".equals(idDelegacion) || "22".equals(idDelegacion)
					|| "23".equals(idDelegacion) || "24".equals(idDelegacion)
					|| "25".equals(idDelegacion) || "28".equals(idDelegacion)) {
				return "2";
			}
			return idDelegacion;
		}
	}
}
