/*
 * Acts as the application's service layer between the main frame and the stored tax declarations,
 * which are saved as deflate-compressed XML ".dec" files under Constants.dirDecs. A declaration is
 * read from file or created new, held in the ic field while the frame edits it, checked, written
 * back, and turned into draft (BOR_ prefix) or print PDFs under Constants.dirPdfs that an external
 * reader opens. The ModelFrame supplies the dialogs, the cursor and the modification watcher
 * (getVigilante), whose flag decides whether saving is needed before exiting or generating PDFs.
 * setModelFrame must run after construction and before any other call that touches the frame or
 * the help window.
 */
package com.zenmeto;

import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.formularios.HelpWindow;
import com.zenmeto.entidades.BienConsolidado;
import com.zenmeto.entidades.Causante;
import com.zenmeto.entidades.Contribuyente;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.entidades.SegundoNudoPropietario;
import com.zenmeto.entidades.Usufructuario;
import com.zenmeto.formularios.ConfigurePDF;
import com.zenmeto.formularios.DialogInformes;
import com.zenmeto.formularios.PanelBienConsolidado;
import com.zenmeto.formularios.PanelOficinaLiquidadora;
import com.zenmeto.pdf.PDFGenerator;
import com.zenmeto.pdf.UnePDFs;
import com.zenmeto.utiles.BuscadorPersona;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.DecDuplicator;
import com.zenmeto.utiles.DecEraser;
import com.zenmeto.utiles.DeclaracionToImpuesto;
import com.zenmeto.utiles.FileDecInfo;
import com.zenmeto.utiles.GeneradorPlantilla;
import com.zenmeto.utiles.ImportadorDeclaraciones;
import com.zenmeto.utiles.ImpuestoToDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.ObjectToXML;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Clase encargada de ofrecer los servicios para la vista y el
 * controlador.
 * 
 */
public class ModelHandler {
	
	/**
	 * Shared resource hub; every translation, configuration value, NIF lookup and town/delegation
	 * lookup in this class goes through it.
	 */
	private ResourceManager rm=null;
	/**
	 * Null until setModelFrame is called; nearly every public method dereferences it, so the frame
	 * must be attached first.
	 */
	private ModelFrame mf=null;
	
	/**
	 * Declaration currently being edited; null when no declaration is open, so methods that use it
	 * directly (delegation, presenter, persons, goods, out-of-term check) may only run while
	 * editing.
	 */
	private ImpuestoConsolidacion ic=null;
	
	/**
	 * Created once in setModelFrame and reused by every muestraAyuda call, which only retitles it
	 * and changes its icon and section.
	 */
	private HelpWindow helpWindow=null;
	
	/**
	 * Mirrors whether a declaration is open: set true by editarDeclaracion and false by abandonar.
	 */
	private boolean enEdicion=false;
	
	public ModelHandler(ResourceManager rm) {
		this.rm=rm;
	}

	/**
	 * Attaches the frame and builds the help window with the frame as owner, so this must run once
	 * the frame exists and before muestraAyuda.
	 */
	protected void setModelFrame(ModelFrame mf) {
		this.mf=mf;
		this.helpWindow=new HelpWindow(this.mf,new ImageIcon(this.rm.getImgManager().getIcono(42)).getImage());
	}
	
	public ResourceManager getResourceManager() {
		return this.rm;
	}
	
	public ImpuestoConsolidacion getImpuestoConsolidacion() {
		return this.ic;
	}
	
	public boolean isEnEdicion() {
		return this.enEdicion;
	}
	
	public void setEnEdicion(boolean enEdicion) {
		this.enEdicion=enEdicion;
	}
	
	/**
	 * Sale de la aplicación.
	 *
	 */
	public void salir() {
		// With unsaved changes the user picks Yes (save, then exit only if saving worked), No
		// (exit without saving) or Cancel/close (stay); without changes a plain confirmation is
		// asked.
		if (this.mf.getVigilante().isModificado()) {
			int opcion=JOptionPane.showConfirmDialog(this.mf,
					this.traduce("TERMINARAPLICACION"),this.traduce("ALERTADVERTENCIA"),
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (opcion==JOptionPane.YES_OPTION || opcion==JOptionPane.NO_OPTION) {
				if (opcion==JOptionPane.YES_OPTION) {
					boolean allOk=this.guardaDeclaracion();
					if (!allOk) return;
				}
			} else {
				return;
			}
		} else {
			if (!this.mf.muestraMensajeConfirmacionAceptar(
					this.traduce("TERMINARAPLICACIONDIRECTAMENTE"))) {
				return;
			}
		}
		//Guardamos el tamaño de la ventana para el perfil actual
		this.getResourceManager().getConfigurationManager().setLocalBounds(
				new Rectangle(this.mf.getX(),this.mf.getY(),this.mf.getWidth(),this.mf.getHeight()));
		// Window bounds are stored before saveResources so the saved profile carries the current
		// size and position.
		this.getResourceManager().saveResources();
		//Borramos los archivos temporales
		File fileTemp=new File(Constants.dirTemp);
		// listFiles returns null when the temp directory is missing, hence the check; delete on a
		// non-empty subdirectory fails without an error.
		File[] temps=fileTemp.listFiles();
		if (temps!=null) {
			for (int i=0; i<temps.length; i++) {
				temps[i].delete();
			}
		}
		// Exits the JVM, so nothing after the resource save runs; all persistence must happen
		// above.
		System.exit(0);
	}

	/**
	 * Devuelve la traducción del código correspondiente.
	 * 
	 * @param s Código de la traducción deseada
	 * @return  Traducción correspondiente al código indicado
	 */
	public String traduce(String s) {
		return this.getResourceManager().getMultiLanguageManager().traduce(s);
	}

	/**
	 * Devuelve múltiples traducciones de un código.
	 * 
	 * @param s Código de la traducción deseada 
	 * @return  Vector con las posibles traducciones
	 */
	public Vector traduceMultiple(String s) {
		return this.getResourceManager().getMultiLanguageManager().traduceMultiple(s);
	}

	/**
	 * Devuelve la traducción correspondiente al código y valor
	 * 
	 * @param s     Nombre del código
	 * @param cod   Código dentro del objeto indicado
	 * @param des   Descripción del código indicado
	 * @return  Código a mostrar
	 */
	public String traduceEquivalente(String s,String cod,String des) {
		return this.getResourceManager().getMultiLanguageManager().traduceEquivalente(s,cod,des);
	}

	/**
	 * Lee un fichero de declaración.
	 * 
	 * @param nombre Nombre del fichero
	 * @return       Impuesto leído
	 * @throws Exception
	 */
	public ImpuestoConsolidacion readDeclaracion(String nombre) throws Exception {
		// The .dec file holds zlib-deflated XML, so it is inflated while parsing; it is then
		// turned into a Declaracion object and converted to the in-memory tax model.
		Parser parser=new Parser();
		parser.parse(
				new InflaterInputStream(
						new FileInputStream(Constants.dirDecs+nombre+".dec")));
		DocumentoXML docXML=parser.getDocumentoXML();
		Declaracion dec=(Declaracion)XMLToObject.convierte(docXML,"com.zenmeto.declaraciones");
		ImpuestoConsolidacion ic=DeclaracionToImpuesto.getImpuestoConsolidacion(this.getResourceManager(),dec);
		// Stores the bare name (no directory, no extension) so later saves and PDF names reuse the
		// same file.
		ic.setFileName(nombre);
		return ic;
	}

	/**
	 * Pide nombre nuevo para la declaración indicada y la renombra.
	 * 
	 * @param nombre   Nombre de la declaración a renombrar
	 * @return  Indica si el fichero se renombró.
	 */
	public boolean renombra(String nombre) {
		boolean allOk=false;
		String newName=this.mf.getFileNameToRename(nombre);
		// Returns false without any message when the user cancels, enters a blank name or keeps
		// the same name.
		if (newName==null || newName.trim().equals("") || newName.equals(nombre)) return allOk;
		File fOld=new File(Constants.dirDecs+nombre+".dec");
		File fNew=new File(Constants.dirDecs+newName+".dec");
		// Only the .dec rename decides the result; the PDF renames that follow are best effort and
		// their outcome is ignored.
		allOk=!fNew.exists() && fOld.renameTo(fNew);
		if (allOk==false) {
			this.mf.muestraMensajeError(this.traduce("NOSEPUEDERENOMBRAR"));
		} else {
			//Renombramos también los PDF existentes para el fichero de declaración
			fOld=new File(Constants.dirPdfs+nombre.replace(' ','_')+".pdf");
			fNew=new File(Constants.dirPdfs+newName.replace(' ','_')+".pdf");
			if (fNew.exists()) fNew.delete();  //Si existe, lo borramos
			if (fOld.exists()) fOld.renameTo(fNew);
			this.getResourceManager().getNifManager().removeNifs(nombre);
			try {
				this.guardaNIFsDeclaracion(this.readDeclaracion(newName));
			} catch (Exception e) {
				e.printStackTrace();
			}
			//Igual para los borradores
			fOld=new File(Constants.dirPdfs+"BOR_"+nombre.replace(' ','_')+".pdf");
			fNew=new File(Constants.dirPdfs+"BOR_"+newName.replace(' ','_')+".pdf");
			if (fNew.exists()) fNew.delete();  //Si existe, lo borramos
			if (fOld.exists()) fOld.renameTo(fNew);
		}
		return allOk;
	}
	
	/**
	 * Crea una nueva declaración y activa el modo de edición.
	 */
	public void nuevaDeclaracion() {
		// A new declaration gets the presenter filled in only when exactly one presenter is
		// configured; getPresentadorUnico returns null otherwise.
		this.mf.setCursorEspera();
		ImpuestoConsolidacion ic=new ImpuestoConsolidacion(this.rm);
		//Introducir siempre el presentador si sólo hay uno configurado
		Persona presentador=this.getResourceManager().getConfigurationManager().getPresentadorUnico();
		if (presentador!=null) {
			ic.getDatospersonales().setPresentador(new Presentador(this.rm,presentador));
		}
		this.editarDeclaracion(ic);
		this.mf.setCursorNormal();
	}
	
	/**
	 * Lee una declaración desde fichero y activa el modo de edición.
	 * 
	 * @param nombre Nombre del fichero del que se debe leer.
	 */
	public void abrirDeclaracion(String nombre) {
		try {
			this.mf.setCursorEspera();
			// Any read or conversion failure lands in the catch, which shows a generic XML error
			// and leaves the current editing state untouched.
			ImpuestoConsolidacion ic=this.readDeclaracion(nombre);
			this.editarDeclaracion(ic);
		} catch (Exception e) {
			e.printStackTrace();
			this.mf.muestraMensajeError(this.traduce("ERRORXML"));
		} finally {
			this.mf.setCursorNormal();
		}
	}
	
	/**
	 * Modo de edición.
	 * 
	 * @param ic Impuesto a editar.
	 */
	private void editarDeclaracion(ImpuestoConsolidacion ic) {
		// The field and the edit flag are set before the frame opens, so code the frame runs while
		// opening sees the new declaration through getImpuestoConsolidacion and isEnEdicion.
		this.ic=ic;
		this.setEnEdicion(true);
		this.mf.open(this.ic);
	}
	
	/**
	 * Abandona la edición de la declaración actual.
	 */
	public void abandonar() {
		// Nothing is discarded unless the frame's confirmation returns true.
		if (this.mf.confirmanAbandonar()) {
			this.ic=null;
			this.setEnEdicion(false);
			this.mf.close();
		}
	}
	
	/**
	 * Muestra la lista correspondiente de oficinas liquidadoras.
	 */
	public void muestraListaDelegaciones() {
		// With no delegation chosen the panel is opened with empty office and province codes.
		Delegacion delegacion=this.ic.getDelegacion();
		String codDel="";
		String codProv="";
		if (delegacion!=null) {
			codDel=delegacion.getId();
			codProv=this.getResourceManager().getTownProvider().getProvinciaDelegacion(codDel);
		}
		PanelOficinaLiquidadora pol=new PanelOficinaLiquidadora(this.mf);
		pol.setOficina(codDel,codProv);
		pol.muestra();
	}
	
	/**
	 * Actualiza la delegación a utilizar por la declaración en edición.
	 * 
	 * @param delegacion POJO correspondiente a la delegación.
	 */
	public void cambiaDelegacion(Delegacion delegacion) {
		// Updates both the model and the frame's display so they stay in step.
		this.ic.setDelegacion(delegacion);
		this.mf.setDelegacion(delegacion);
	}
	
	/**
	 * Almacena la declaración en fichero.
	 * 
	 * @return Indica si la declaración fue guardada.
	 */
	public boolean guardaDeclaracion() {
		// Reuses the name the declaration was read or last saved under; a new declaration asks the
		// user, and a cancelled dialog yields null, which the overload rejects.
		String fileName=this.ic.getFilename();
		if (fileName==null || fileName.equals("")) {
			fileName=this.mf.getFileNameToSave();
		}
		return this.guardaDeclaracion(fileName);
	}
	
	/**
	 * Almacena la declaración en fichero.
	 * 
	 * @param fileName Nombre del fichero.
	 * @return         Indica si la declaración fue guardada.
	 */
	public boolean guardaDeclaracion(String fileName) {
		// Steps run in a fixed order: delegation normalisation, copying visible tab data into the
		// model, out-of-term check, new receipt number, then conversion and writing; moving the
		// write earlier would save stale tab contents.
		boolean allOk=false;
		if (fileName==null || fileName.equals("")) return allOk;
		//Validamos la delegación
		if (this.ic.getDelegacion()!=null) {
			// getAdminNoOficLiq returns the id itself when there is no mapping, so a non-empty
			// result always reloads the delegation through the town provider, even when unchanged.
			String nuevaDelegacion=this.getAdminNoOficLiq(this.ic.getDelegacion());
			if (nuevaDelegacion!=null && !"".equals(nuevaDelegacion)) {
				//Cambiamos la delegación por la que corresponde oficialmente
				this.cambiaDelegacion(	this.rm.getTownProvider().getDelegacion(nuevaDelegacion));
			}
		}
		this.mf.setCursorEspera();
		//Actualizamos el contenido del impuesto con los datos de las carpetas visibles
		this.mf.updateImpuesto();
		//Ahora el usuario debe indicar si la declaración está o no fuera de plazo
		this.compruebaSiEstaFueraDePlazoYNoLoHanIndicado();
		//Añadimos el número de justificante 
		String codigo=createNumJustificante(this.getResourceManager(),false);
		// A new receipt number of the draft type is produced on every save, so each save replaces
		// the previous one.
		this.ic.setNumeroJustificante(codigo);
		
		Declaracion dec=ImpuestoToDeclaracion.getDeclaracion(this.getResourceManager(),this.ic);
		try {
			// The XML text is deflated to match what readDeclaracion inflates; finish flushes the
			// compressed trailer before close.
			DocumentoXML docXML=ObjectToXML.convierte(dec,false);
			FileOutputStream fos=new FileOutputStream(Constants.dirDecs+fileName+".dec");
			DeflaterOutputStream dos=new DeflaterOutputStream(fos);
			try {
				dos.write(docXML.print().getBytes());
				dos.finish();
				dos.close();
			} finally {
				fos.close();
			}
			// The modified flag is cleared, the title refreshed and the NIFs recorded only after
			// the file is written; if writing throws, the declaration stays marked modified and
			// the method returns false.
			this.ic.setFileName(fileName);
			this.mf.getVigilante().setModificado(false);
			this.mf.setTitulo();
			this.guardaNIFsDeclaracion(this.ic);
			allOk=true;
		} catch (Exception e) {
			e.printStackTrace();
			this.mf.muestraMensajeError(this.traduce("ABANDONARDECLARACIONERRORGUARDAR"));
		} finally {
			this.mf.setCursorNormal();
		}
		return allOk;
	}
	
	/**
	 * Devuelve un código de referencia.
	 * 
	 * @return Referencia basada en la hora actual.
	 */
	public static String createNumReferencia(ResourceManager rm) {
		// Reference is the translated "REFERENCIA" prefix followed by the current epoch
		// milliseconds.
		return rm.getMultiLanguageManager().traduce("REFERENCIA")+System.currentTimeMillis();
	}
	
	/**
	 * Establece el presentador en el impuesto actual
	 * 
	 * @param presentador Datos del presentador.
	 */
	public void setPresentador(Persona presentador) {
		// Wraps the given person in a new Presentador, replacing any presenter already set.
		this.ic.getDatospersonales().setPresentador(new Presentador(this.rm,presentador));
	}
	
	/**
	 * Borra las declaraciones indicadas.
	 * 
	 * @param decs Nombres de las declaraciones a borrar.
	 */
	public void eliminarDeclaraciones(String[] decs) {
		//Comprobamos si realmente quiere borrar todas las declaraciones indicadas
		if (this.mf.muestraMensajeConfirmacion(this.traduce("02M001"))) { 
			// erase returns how many deletions failed; the index list is reloaded either way so it
			// shows what really remains on disk.
			int fallos=DecEraser.erase(this.mf, decs);
			//Recargamos la lista de declaraciones del area principal
			this.mf.actualizaListaIndice();
			if (fallos==0) {
				this.mf.muestraMensaje(this.mf.getModelHandler().traduce("SEBORRODEC")); 
			} else {
				// The failure count is placed in front of the translated message text.
				this.mf.muestraMensaje(fallos+this.mf.getModelHandler().traduce("CASISEBORRODEC")); 
			}
		}
	}
	
	/**
	 * Chequea el contenido del impuesto.
	 */
	public void chequeaDeclaracion() {
		// Checks only: no PDF is generated and no print mode is used.
		this.chequeaDeclaracion(false,false);
	}
	
	/**
	 * Chequea el contenido del impuesto.
	 * 
	 * @param generarPDF   Si debe generarse el PDF en el caso de que la declaración es correcta.
	 * @param paraImprimir Si debe generarse un PDF en modo impresión.
	 */
	public void chequeaDeclaracion(boolean generarPDF,boolean paraImprimir) {
		//Actualizamos el contenido del impuesto con los datos de las carpetas visibles
		this.mf.updateImpuesto();
		//Invocamos al chequeador
		Vector vErrores=ChequeadorImpuesto.chequea(this.ic);
		// State 0 means no errors; any other state opens the error screen, which gets the PDF
		// flags so it can still continue generation.
		int estado=ChequeadorImpuesto.getEstadoErrores(vErrores);
		if (estado==0) {
			if (generarPDF) {
				//Generamos el documento PDF
				this.generaPDF(new ImpuestoConsolidacion[] { this.ic },paraImprimir);
			} else {
				this.mf.muestraMensaje(this.traduce("DECLARACIONCORRECTA"));
			}
		} else {
			//Mostramos los errores al usuario
			this.mf.showPantallaErrores(vErrores, generarPDF, paraImprimir);
		}
	}

	/**
	 * Lee las declaraciones indicadas desde fichero.
	 * 
	 * @param decs Nombre de las declaraciones a leer.
	 * @return    Impuestos leídos.
	 * @throws Exception
	 */
	protected ImpuestoConsolidacion[] readDeclaraciones(String[] decs) throws Exception {
		// Reads every file in order; the first failing file aborts the whole batch with its
		// exception.
		ImpuestoConsolidacion[] ic=new ImpuestoConsolidacion[decs.length];
		for (int i=0; i<decs.length; i++) {
			ic[i]=this.readDeclaracion(decs[i]);
		}
		return ic;
	}
	
	/**
	 * Despliega el visor PDF con las declaraciones indicadas.
	 * 
	 * @param nombreDecs   Nombres de las declaraciones.
	 * @param paraImprimir Indica si desea verse para imprimirse.
	 */
	public void verPDF(String[] nombreDecs,boolean paraImprimir) {
		try {
			ImpuestoConsolidacion[] ic=this.readDeclaraciones(nombreDecs);
			this.verPDF(ic,paraImprimir);
		} catch (Exception e) {
			e.printStackTrace();
			this.mf.muestraMensajeError(this.traduce("ERRORXML"));
		}
	}

	/**
	 * Despliega el visor PDF con el impuesto indicado.
	 * 
	 * @param ic           Impuesto para el cual se desea ver el informe.
	 * @param paraImprimir Indica si desea verse para imprimirse.
	 */
	public void verPDF(ImpuestoConsolidacion[] ic,boolean paraImprimir) {
		try {
			//Chequeamos si el impuesto es válido para impresión
			if (paraImprimir) {
				// For printing, state 2 blocks generation with a message, state 1 shows a warning
				// and then generates, and state 0 generates directly; drafts skip the check
				// entirely.
				int estado=ChequeadorImpuesto.getEstadoDeclaraciones(ic);
				//Si es inválido no dejamos imprimirlo
				if (estado==2) {
					if (ic.length>1) {
						this.mf.muestraMensaje(this.traduce("VERVARIOSPDFDECNOVALIDA"));
					} else {
						this.mf.muestraMensaje(this.traduce("VERPDFDECNOVALIDA")+"\n\n"+ic[0].getFilename());
					}
				} else {
					//Si existen advertencias mostramos un diálogo de alerta
					if (estado==1) {
						if (ic.length>1) {
							this.mf.muestraMensaje(this.traduce("VERVARIOSPDFERRORESLEVES"));
						} else {
							this.mf.muestraMensaje(this.traduce("VERPDFERRORESLEVES")
									+"\n\n"+ic[0].getFilename());
						}
					}
					//Generamos la declaración en un PDF
					this.generaPDF(ic,paraImprimir);
				}
			} else {
				this.generaPDF(ic,paraImprimir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Genera el PDF en un fichero con el mismo nombre de la 
	 * declaración.
	 *
	 * @param paraImprimir Establece si debe generarse el PDF en modo impresión.
	 */
	public void generaPDF(boolean paraImprimir) {
		// Generates the PDF for the declaration in edit only.
		this.generaPDF(new ImpuestoConsolidacion[] { this.ic },paraImprimir);
	}
	
	/**
	 * Genera el PDF en un fichero con el mismo nombre de la 
	 * declaración.
	 */
	public void generaPDF(ImpuestoConsolidacion[] ic) {
		this.generaPDF(ic,false);
	}

	/**
	 * Genera el PDF en un fichero con el mismo nombre de la 
	 * declaración.
	 * 
	 * @param ic           Impuesto para el cual se desea generar el PDF.
	 * @param paraImprimir Indica si debe generarse el PDF en modo impresión.
	 */
	public void generaPDF(ImpuestoConsolidacion[] ic,boolean paraImprimir) {
		// Saving comes first when the watcher reports changes or the first declaration has no file
		// name, since PDF paths are built from that name; declining or a failed save returns with
		// the normal cursor restored.
		mf.setCursorEspera();
		//Comprobamos primero si la declaración se ha modificado
		boolean guardarDec=this.mf.getVigilante().isModificado();
		//Si la declaración no tiene nombre, hay que guardarla antes
		if (ic[0].getFilename()==null || ic[0].getFilename().trim().equals("")) {
			guardarDec=true;
			if (!this.mf.muestraMensajeConfirmacion(
					this.traduce("DECSINNOMBRE"))) {
				mf.setCursorNormal();
				return;
			}
		}
		if (guardarDec) {
			// guardaDeclaracion() saves the declaration held in the ic field, not the array passed
			// in.
			boolean descartar=!this.guardaDeclaracion();
			if (descartar==true) {
				mf.setCursorNormal();
				return;
			}
		}
		try {
			// Print PDFs have no prefix, drafts use BOR_; the same rule is used in
			// hayQueGenerarPDF and generaPDFDeclaracion, so all three must change together.
			String prefijoPDF=(paraImprimir)?"":"BOR_";
			for (int i=0; i<ic.length; i++) {
				//Comprobamos si el fichero ya existe. Si no existe hay que
				//generarlo. Si existe, y el archivo de la declaración fue modificado
				//también hay que generarlo
				if (this.hayQueGenerarPDF(ic[i], paraImprimir)) {
					// A fresh reference number is set only when the PDF is actually regenerated;
					// reused PDFs keep their earlier one.
					ic[i].setNumeroReferencia(createNumReferencia(this.rm));
					this.generaPDFDeclaracion(ic[i], paraImprimir);
				}
			}
			String pdfToShow=Constants.dirPdfs+prefijoPDF+ic[0].getFilename().replace(' ','_')+".pdf";
			//Si hay más de una declaración a imprimir, creamos un PDF con todas ellas
			if (ic.length>1) {
				// Several declarations are merged into a temp file named after the current
				// milliseconds; the array holds that destination first, followed by each
				// declaration's PDF path, e.g. two declarations give an array of three.
				pdfToShow=Constants.dirTemp+System.currentTimeMillis()+".pdf";
				String[] pdfs=new String[ic.length+1];
				pdfs[0]=pdfToShow;
				for (int i=0; i<ic.length; i++) {
					pdfs[i+1]=Constants.dirPdfs+prefijoPDF+ic[i].getFilename().replace(' ','_')+".pdf";
				}

				UnePDFs unePDFs=new UnePDFs();
				unePDFs.addVigilanteProceso(this.mf);
				unePDFs.une(pdfs);
			}
			
			// When no reader is configured the user is offered the setup dialog, and the setting
			// is read again afterwards because that dialog may have stored one.
			String lectorPDF=this.getResourceManager().getConfigurationManager().getLectorPDF();
			//Si el lector no está definido mostramos un diálogo
			if (lectorPDF==null) {
				this.proponConfigurarPDF();
			}
			//Intentamos abrir el lector con el PDF en caso de que el usuario
			//lo haya configurado
			lectorPDF=this.getResourceManager().getConfigurationManager().getLectorPDF();
			if (lectorPDF!=null) {
				// The labels message is shown only when printing and only if the reader was
				// launched.
				if (this.llamaLectorPDF((paraImprimir)?"/p":"",pdfToShow)) {
					if (paraImprimir) {
						//Mostramos las etiquetas
						this.mf.showMensajeEtiquetas();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.mf.muestraMensajeError(this.traduce("PDFNOGENERADO"));
			// The progress panel is hidden here because a failure can leave it visible in the
			// middle of generation.
			this.mf.getPanelProgreso().setVisible(false);
		} finally {
			mf.setCursorNormal();
		}
	}

	/**
	 * Muestra mensaje proponiendo al usuario configurar el lector PDF.
	 */
	protected void proponConfigurarPDF() {
		if (this.mf.muestraMensajeConfirmacion(this.traduce("LECTORPDFNOCONFIGURADO"))) {
			this.configurePdfReader();
		}
	}
	
	/**
	 * Muestra el diálogo de configuracion de lector PDF
	 */
	public boolean configurePdfReader() {
		// The dialog is built and its result read straight away, so the constructor must block
		// until the user closes it for isSuccess to be meaningful.
		ConfigurePDF confPDF=new ConfigurePDF(this.mf);
		return confPDF.isSuccess();
	}
	
	/**
	 * Indica si debe generarse el PDF para el impuesto indicado.
	 * 
	 * @param ic           Impuesto a comprobar.
	 * @param paraImprimir Indica si está en modo impresión.
	 * @return             True si el PDF del impuesto indicado debe regenerarse.
	 */
	protected boolean hayQueGenerarPDF(ImpuestoConsolidacion ic,boolean paraImprimir) {
		// Defaults to regenerating; it returns false only when both the .dec and the PDF exist and
		// the .dec is not newer, e.g. .dec at time 1000 and PDF at 2000 gives false, and equal
		// times also give false.
		boolean hayQueGenerar=true;
		try {
			File fileDec=new File(Constants.dirDecs+ic.getFilename()+".dec");
			String prefijoPDF="";
			if (!paraImprimir) {
				prefijoPDF="BOR_";
			}
			File filePdf=new File(Constants.dirPdfs+prefijoPDF+
					ic.getFilename().replace(' ','_')+".pdf");

			if (fileDec.exists()) {
				if (filePdf.exists()) {
					//Si el fichero de declaración fue modificado hay que generarlo
					hayQueGenerar=fileDec.lastModified()>filePdf.lastModified();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hayQueGenerar;
	}
	
	/**
	 * Genera el PDF para el impuesto indicado
	 * 
	 * @param ic           Impuesto de donde se obtienen los datos.
	 * @param paraImprimir Indica si el PDF debe generarse en modo impresión.
	 * @throws Exception
	 */
	protected void generaPDFDeclaracion(ImpuestoConsolidacion ic,boolean paraImprimir) throws Exception {
		// The draft flag is set on the model before generation so the generator can render draft
		// or print output from it.
		ic.setBorrador(!paraImprimir);
		String prefijoPDF="";
		if (!paraImprimir) {
			prefijoPDF="BOR_";
		}
		PDFGenerator pdfGen=new PDFGenerator(ic);
		pdfGen.addVigilanteProceso(this.mf);
		boolean allOk=pdfGen.generatePDF(Constants.dirPdfs+prefijoPDF+ic.getFilename().replace(' ','_')+".pdf",null);
		if (!allOk) {
			// Turning a false result into an exception lets generaPDF's catch show the "PDF not
			// generated" message and hide the progress panel.
			throw new Exception("Error generando el documento PDF para el impuesto "+ic.getFilename());
		}
	}

	/**
	 * Abre el lector PDF con el archivo indicado.
	 * 
	 * @param parametro Parámetro o modificador para abrir adecuadamente el fichero.
	 * @param fileName  Ruta del archivo.
	 * @return Si fue posible abrir el archivo.
	 */
	public boolean llamaLectorPDF(String parametro,String fileName) {
		boolean allOk=false;
		String lectorPDF=this.getResourceManager().getConfigurationManager().getLectorPDF();
		try {
			// A missing file shows an error and returns false without starting any process.
			if (new File(fileName).exists()) {
				String[] comandos=null;
				// On Windows the relative path is made absolute using the working directory, and
				// the "/p" switch goes before the file; other systems pass the path as given with
				// the parameter after it.
				if (System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1) {
					//Si estamos en Windows hay que añadir el path completo del PDF
					String userDir=System.getProperties().getProperty("user.dir")+System.getProperties().getProperty("file.separator");
					if (parametro.equals("/p"))
						comandos=new String[] { lectorPDF, parametro, userDir+fileName };
					else
						comandos=new String[] { lectorPDF, userDir+fileName };
					Runtime.getRuntime().exec(comandos);
				} else {
					comandos=new String[] { lectorPDF, fileName, parametro };
					Runtime.getRuntime().exec(comandos);
				}
				// true means only that the process was launched; exec does not wait for the reader
				// or check its result.
				allOk = true;
			} else {
				// The message shows only the base name: for "pdfs/BOR_Mi_dec.pdf" with "/" as
				// separator the text between the last separator and the last dot is "BOR_Mi_dec";
				// with no separator, lastIndexOf gives -1 and the name starts at index 0.
				this.mf.muestraMensajeError(this.traduce("PDFNOEXISTE")+fileName.substring(fileName.lastIndexOf(System.getProperty("file.separator"))+1,fileName.lastIndexOf(".")));
			}
		} catch(Exception ex) {
			this.mf.muestraMensajeError(this.traduce("ERRORALLEERPDF")+fileName.substring(fileName.lastIndexOf(System.getProperty("file.separator"))+1,fileName.lastIndexOf(".")));
		}
		return allOk;
	}
	
	/**
	 * Completa la persona indicada con los datos asociados al NIF/CIF pasado.
	 * 
	 * @param persona   Tipo de persona que se busca (CONTRIBUYENTE, SEGUNDONUDO, PRESENTADOR, USUFRUCTUARIO o CAUSANTE)
	 * @param nif       NIF/CIF de la persona.
	 */
	public void buscaPersona(String persona, String nif) {
		//Actualizamos el contenido del impuesto con los datos de las carpetas visibles
		this.mf.updateImpuesto();
		// The visible tabs are copied into the model first so data the user already typed is kept
		// in the person object being completed.
		Persona pImpuesto=null;
		//Buscamos la persona y actualizamos los datos, sin perder los datos impositivos pero
		//sólo en caso de que sea posible
		Persona p=BuscadorPersona.getPersona(this.getResourceManager().getNifManager(),nif);
		if (persona.equals("CONTRIBUYENTE")) {
			pImpuesto=this.ic.getDatospersonales().getContribuyente();
			//Rellenamos los campos con la nueva información
			if (p!=null) pImpuesto.actualiza(p,true);
			this.ic.getDatospersonales().setContribuyente((Contribuyente)pImpuesto);
		} else if (persona.equals("SEGUNDONUDO")) {
			pImpuesto=this.ic.getDatospersonales().getSegundonudopropietario();
			//Rellenamos los campos con la nueva información
			if (p!=null) pImpuesto.actualiza(p,true);
			this.ic.getDatospersonales().setSegundoNudoPropietario((SegundoNudoPropietario)pImpuesto);
		} else if (persona.equals("PRESENTADOR")) {
			pImpuesto=this.ic.getDatospersonales().getPresentador();
			//Rellenamos los campos con la nueva información
			if (p!=null) pImpuesto.actualiza(p,true);
			this.ic.getDatospersonales().setPresentador((Presentador)pImpuesto);
		} else if (persona.equals("USUFRUCTUARIO")) {
			pImpuesto=this.ic.getDatosusufructo().getUsufructuario();
			//Rellenamos los campos con la nueva información
			if (p!=null) pImpuesto.actualiza(p,true);
			this.ic.getDatosusufructo().setUsufructuario((Usufructuario)pImpuesto);
		} else if (persona.equals("CAUSANTE")) {
			pImpuesto=this.ic.getDatosusufructo().getCausante();
			//Rellenamos los campos con la nueva información
			if (p!=null) pImpuesto.actualiza(p,true);
			this.ic.getDatosusufructo().setCausante((Causante)pImpuesto);
		} else {
			// An unknown type string changes nothing and only logs to the error stream.
			System.err.println("ERROR: Se intent\u00f3 buscar un tipo de persona desconocido");
		}
	}

	
	/**
	 * Returns longitud zeros followed by cadena in upper case, or cadena cut to longitud when
	 * longer; with an empty cadena it just builds the zero padding, e.g. ("",2) gives "00".
	 */
	private static String ajustaCeros(String cadena, int longitud) {
		StringBuffer resultado=new StringBuffer();
		if (cadena!=null && cadena.length()>longitud)
			return cadena.substring(0,longitud);
		for(int i=0;i<longitud;++i)
			resultado.append("0");
		cadena=cadena.toUpperCase();
		resultado.append(cadena);
		String resultadoFinal=resultado.toString();
		return resultadoFinal;
	}
	
	/**
	 * Returns the digit that makes the numeric code plus the digit a multiple of 7, e.g. code 100
	 * gives 100%7=2 and (7-2)%7=5, and 105 is 7*15; parseLong throws NumberFormatException if the
	 * code holds non-digits.
	 */
	private static int calculaDigitoControl(String codigo){
		int r = (int)(Long.parseLong(codigo)%7);
		return ((7-r)%7);
	}

	/**
	 * Crea un número de justificante para la declaración en edición.
	 * 
	 * @param esImpresoOficial Indica si el PDF debe generarse en modo impreso oficial.
	 * @return        Número de justificante.
	 */
	public static String createNumJustificante(ResourceManager rm,boolean esImpresoOficial) {
		//Modelo
		String sModelo = rm.getConfigurationManager().getModelo();

		//Versión con 1 dígito
		String sVersion = rm.getConfigurationManager().getVersion().substring(0,1);
		
		//Tipo de impreso, 0 impreso oficial, 2 borrador
		String sTipo;
		// Type 0 marks the official printed form and 2 the draft; guardaDeclaracion always passes
		// false, giving 2.
		if (esImpresoOficial)
			sTipo = "0";
		else
			sTipo = "2";

		//Número aleatorio completado con ceros a la izquierda hasta siete dígitos
		Integer iNumeroAleatorio = new Integer((int)Math.round(Math.random()*1E07));
		// Left pads the random number to seven digits, e.g. 12345 has 5 digits, so two zeros are
		// added to give "0012345".
		String sNumero  = ajustaCeros("",7-iNumeroAleatorio.toString().length()) +iNumeroAleatorio.toString();
		
		// The code joins model, the first version character, type and number, and the check digit
		// from calculaDigitoControl is appended.
		String codigo = sModelo + sVersion + sTipo + sNumero;
		// The seven-digit number is also stored in the configuration under CODIGOJUSTIFICANTE
		// before returning.
		rm.getConfigurationManager().setValorConfig("CODIGOJUSTIFICANTE",sNumero);
		return codigo+calculaDigitoControl(codigo);
	}
	
	/**
	 * Almacena los NIFs de los sujetos pasivos para poder ser usados
	 * en la generación de la plantilla.
	 * 
	 * @param ic Impuesto con los datos a guardar.
	 */
	public void guardaNIFsDeclaracion(ImpuestoConsolidacion ic) {
		// Records the contributor, presenter and usufructuary NIFs, in that order, under the
		// declaration's file name; all three persons must exist or this throws.
		String fileName=ic.getFilename();
		String[] nifs={
				ic.getDatospersonales().getContribuyente().getNifcif(),
				ic.getDatospersonales().getPresentador().getNifcif(),
				ic.getDatosusufructo().getUsufructuario().getNifcif()
		};
		this.getResourceManager().getNifManager().addNifs(fileName,nifs);
	}
	
	/**
	 * Inicia el diálogo de importación.
	 */
	public void importaDeclaraciones() {
		// The frame watches import progress, and the index list is reloaded afterwards so imported
		// files appear.
		ImportadorDeclaraciones id=new ImportadorDeclaraciones(this.mf);
		id.addVigilanteProceso(this.mf);
		id.importa();
		this.mf.actualizaListaIndice();
	}
	
	/**
	 * Visualiza la plantilla para carga masiva.
	 */
	public void verPlantilla() {
		// Stops early when the frame reports no PDF reader configured.
		if (!this.mf.checkLectorPDFConfigurado()) return;
		String nifNombre=this.mf.getPlantillaNifNombre();
		if (nifNombre==null) return;
		// The chosen entry is split at a fixed point: the first nine characters are the NIF and
		// the rest the name; a string shorter than nine characters throws.
		String nif=nifNombre.substring(0,9);
		String nombre=nifNombre.substring(9);
		this.mf.setCursorEspera();
		// A non-null return is an error text to show; null means the template was generated.
		String error=GeneradorPlantilla.generaPlantilla(this.getResourceManager(),nif,nombre);
		this.mf.setCursorNormal();
		if (error!=null) {
			this.mf.muestraMensajeError(error);			
		}
	}
	
	/**
	 * Actualiza un bien consolidado.
	 * 
	 * @param numOrden Número de orden del bien a actualizar.
	 * @param bc       Datos del bien a actualizar.
	 */
	public void saveBien(int numOrden,BienConsolidado bc) {
		// Marking the watcher modified and refreshing the title makes salir and generaPDF see the
		// unsaved change.
		this.getImpuestoConsolidacion().getBienesconsolidados().updateBienConsolidado(numOrden,bc);
		this.mf.getVigilante().setModificado(true);
		this.mf.setTitulo();
	}
	
	/**
	 * Elimina bienes consolidados.
	 * 
	 * @param bc Bienes a eliminar.
	 */
	public void eliminaBienes(BienConsolidado[] bc) {
		for (int i=0; i<bc.length; i++) {
			// Each good is removed by object, so only entries that match an element of bc are
			// affected.
			this.getImpuestoConsolidacion().getBienesconsolidados().removeBienConsolidado(bc[i]);
			this.mf.getVigilante().setModificado(true);
			this.mf.setTitulo();
		}
	}
	
	/**
	 * Muestra el diálogo para un bien consolidado.
	 * 
	 * @param numOrden   Número de orden del bien.
	 * @param nombreCampo Nombre del campo a modificar.
	 */
	public void muestraDetalleBien(String numOrden,String nombreCampo) {
		// numOrden must be numeric or parseInt throws NumberFormatException.
		this.muestraDetalleBien(Integer.parseInt(numOrden));
	}
	
	public void muestraDetalleBien(int numOrden) {
		// Looks up the good by its order number in the open declaration and shows it.
		this.muestraDetalleBien(numOrden,this.getImpuestoConsolidacion().getBienesconsolidados().getBienConsolidado(numOrden));
	}
	
	/**
	 * Muestra el diálogo para un bien consolidado.
	 * 
	 * @param numOrden Número de orden del bien.
	 * @param bc       Bien consolidado.
	 */
	public void muestraDetalleBien(int numOrden,BienConsolidado bc) {
		// The panel is created for its side effect; the reference is not kept.
		new PanelBienConsolidado(this.mf,numOrden,bc);
	}

	/**
	 * Duplica una declaración
	 * 
	 * @param fdi Información de la declaración a duplicar.
	 */
	public void duplica(FileDecInfo fdi) {
		// The proposed name is the source name followed by the translated "DUPLICADO" word in
		// brackets, e.g. "Dec (copy text)".
		String fileName=this.mf.getNombreDuplicado(fdi.getDecName()+" ("+
				this.traduce("DUPLICADO")+")");
		if (fileName==null || fileName.trim().equals("")) return;
		try {
			boolean duplicar=true;
			//Comprobamos si el archivo ya existe
			if (new File(Constants.dirDecs+fileName+".dec").exists()) {
				duplicar=this.mf.muestraMensajeConfirmacion(
						this.traduce("DUPLICADOEXISTE")+fileName);
			}
			if (duplicar) {
				this.mf.setCursorEspera();
				// The copy is done by DecDuplicator, which gets this handler; the index list is
				// reloaded afterwards.
				DecDuplicator.duplicate(this,fdi.getDecName(),fileName);
				this.mf.actualizaListaIndice();
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.mf.muestraMensajeError(this.traduce("DUPLICARERROR"));
		} finally {
			this.mf.setCursorNormal();
		}
	}

	/**
	 * Muestra el diálogo para generar informes.
	 * 
	 * @param nombreDecs   Declaraciones con las que se generará el informe.
	 */
	public void showInforme(String[] nombreDecs) {
		try {
			ImpuestoConsolidacion[] ic=this.readDeclaraciones(nombreDecs);
			new DialogInformes(
					this.mf,
					this.traduce("TITULOAPP"),
					true,
					ic);
		} catch (Exception e) {
			e.printStackTrace();
			this.mf.muestraMensajeError(this.traduce("ERRORXML"));
		}
	}

	/**
	 * Este método realiza una comprobación para que, en caso de que la declaración se
	 * detecte fuera de plazo, el usuario confirme que sabe que está fuera de plazo.
	 */
	public void compruebaSiEstaFueraDePlazoYNoLoHanIndicado() {
		// Passes true, so the warning appears only while the liquidation tab (index 3) is
		// selected; guardaDeclaracion uses this form.
		this.compruebaSiEstaFueraDePlazoYNoLoHanIndicado(true);
	}

	/**
	 * Este método realiza una comprobación para que, en caso de que la declaración se
	 * detecte fuera de plazo, el usuario confirme que sabe que está fuera de plazo.
	 * 
	 * @param comprobarPestanya Indica si deseamos comprobar además que estamos en la pestaña de Liquidación  
	 */
	public void compruebaSiEstaFueraDePlazoYNoLoHanIndicado(boolean comprobarPestanya) {
		// With comprobarPestanya true, any tab other than index 3 skips the check.
		if (comprobarPestanya && this.mf.getIndexOfSelectedTab()!=3) return;
		
		//Chequeamos si se debe mostrar el aviso de fuera de plazo
		boolean mostrarAviso=this.rm.getConfigurationManager().getMostrarAvisoFueraPlazo();
		
		if (mostrarAviso) {
			Liquidacion liq=this.ic.getLiquidacion();
			// The warning appears only when the declaration is detected out of term but not marked
			// as such, and the user has not turned the warning off.
			if (!liq.getFueraplazo() && liq.seDetectaFueraPlazo()) {//Esta fuera plazo y no lo han indicado
				Object[] obj=new Object[2];
				obj[0]=this.traduce("02V016");
				JCheckBox jCBMostrarOtraVez=new JCheckBox();
				jCBMostrarOtraVez.setText(this.traduce("NOVOLVERAMOSTRARMENSAJE"));
				obj[1]=jCBMostrarOtraVez;
				JOptionPane.showMessageDialog(
						this.mf,
						obj,
						this.traduce("TITULOAPP"),
						JOptionPane.INFORMATION_MESSAGE);
				//Guardamos la preferencia para saber si debe mostrar otra vez el aviso
				this.rm.getConfigurationManager().setMostrarAvisoFueraPlazo(!jCBMostrarOtraVez.isSelected());
			}			
				
		}
	}
	
	/**
	 * Muestra el diálogo de ayuda para el capítulo indicado.
	 * 
	 * @param capitulo Capítulo del cual se desea la ayuda.
	 * @param seccion  Sección dentro del capítulo
	 * @param anchor   Ancla dentro de la sección.
	 * @param icon     Icono para la ventana de ayuda.
	 */
	public void muestraAyuda(int capitulo,int seccion,String anchor,ImageIcon icon) { 
		// The default icon is the frame's own when none is given.
		helpWindow.setTitle(this.traduce("TITULOAPP"));
		if (icon==null) icon=new ImageIcon(mf.getIconImage());
		helpWindow.setIconImage(icon.getImage());
		//Recuperamos el idioma actual, para mostrar la ayuda correspondiente
		String helpFile=Constants.dirConf+
			this.rm.getMultiLanguageManager().
			getTraductor().getIdioma()+
			"help.conf";
		helpWindow.showSeccion(helpFile,capitulo,seccion,anchor);
	}
	
	/**
	 * Devuelve la oficina administrativa mediante uno de los parámetros de oficina. 
	 * 
	 * @param delegacion La delegación que se desea obtener su oficina administrativa equivalente
	 * @return El código de su oficina administrativa, o el de la misma si no la hubiere
	 */
	private String getAdminNoOficLiq(Delegacion delegacion) {
		// Numeric ids 10 to 19 and 85 map to "1", 20 to 29 and 86 map to "2", and any other number
		// is returned unchanged; parsing ignores leading zeros, so "014" maps to "1" while "30"
		// stays "30".
		String idDelegacion=delegacion.getId();
		try {
			//Comprobamos primeramente si es del tipo de códigos numéricos 
			int intOficina=Integer.parseInt(idDelegacion);
			if ((intOficina>=10 && intOficina<20) || 
					intOficina==85) return "1";
			else if ((intOficina>=20 && intOficina<30) || 
					intOficina==86) return "2";
			return idDelegacion;
		} catch (Exception e) {
			//No es un número. Vamos a ver si es del tipo de oficinas liquidadoras alfanuméricas
			if ("10".equals(idDelegacion) || 
    			"11".equals(idDelegacion) || 
    			"12".equals(idDelegacion) || 
    			"13".equals(idDelegacion) || 
    			"14".equals(idDelegacion) || 
    			"15".equals(idDelegacion) || 
    			"16".equals(idDelegacion) || 
    			"19".equals(idDelegacion)) {
				return "1";
			} else if ("21".equals(idDelegacion) || 
    			"22".equals(idDelegacion) || 
    			"23".equals(idDelegacion) || 
    			"24".equals(idDelegacion) || 
    			"25".equals(idDelegacion) || 
    			"28".equals(idDelegacion)) {
				return "2";
			}
		}
		// Non-numeric ids that match none of the listed codes come back unchanged.
		return idDelegacion;
	}
	
}
