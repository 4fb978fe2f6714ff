/*
 * Swing panel that edits the document data and the operation data of an ImpuestoTransmision and
 * keeps the two in step with the model. The constructor builds the widgets, resolves a saved
 * notary code into a name, fills the form and then registers the panel as an Observer of the tax
 * object. After that, update() refills widgets from the model, while updateImpuesto() and
 * transferData() push widget values back. Combo listeners cascade: the concept enables the
 * operation block, the operation type enables the fundamento, each nature loads its goods-type
 * list, and the province loads the municipality list. Programmatic combo changes are wrapped in
 * setUpdatingLanguage(true) so those listeners skip their side effects, and model resets also wait
 * on mf.getVigilante().isActivado().
 */
package com.zenmeto.formularios;

import com.zenmeto.GenericModel;
import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraDateField;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelCabecera;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.LabeledBox;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.componentes.Situable;
import com.zenmeto.componentes.Traducible;
import com.zenmeto.entidades.Bien;
import com.zenmeto.entidades.BienMueble;
import com.zenmeto.entidades.DatosDocumento;
import com.zenmeto.entidades.DatosFicheroAdjunto;
import com.zenmeto.entidades.DatosOperacion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.InmuebleRustico;
import com.zenmeto.entidades.InmuebleUrbano;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.Notario;
import com.zenmeto.entidades.Supuesto;
import com.zenmeto.utiles.AdjuntarFichero;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.UtilTablas;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Layout is absolute (null layouts) inside two bordered inner panels, one for document data and
 * one for operation data; Traducible is served by traduce(), which reloads the two read-only
 * descriptive fields from the model.
 */
public class PanelDatosDocumento extends PanelCustom implements Observer,Traducible{
    private static final long serialVersionUID = 1L;
    
    /**
     * Last concept code handled by opConceptoActionPerformed; being null at first means the first
     * concept event always runs the dependency checks.
     */
    private String conceptoAnterior = null;
    /**
     * Last operation type handled by opTipo_actionPerformed; besides detecting a real change, it
     * tells that method when the user is leaving "NSJ" so the operation code can be cleared.
     */
    private String tipoAnterior = null;
    
    private ExtraLabelCabecera jLDatosOperacion		= new ExtraLabelCabecera("DATOSOPERACION");
    private JPanel jPDatosOperacion					= new JPanel();

    /**
     * x is the left offset and y1 to y7 the row tops handed to PanelBase.addLine in jbInit_add;
     * rows are 45 pixels apart, the document panel uses y1 and y2 and the operation panel uses all
     * seven.
     */
    int x = 10;
    int y1 = 10;
    int y2 = 55;
    int y3 = 100;
    int y4 = 145;
    int y5 = 190; 
    int y6 = 235; 
    int y7 = 280;
    
    //------------------------------------- Datos Operacion ---------------------------------//
    
    private ExtraLabel jLOpConcepto = new ExtraLabel(true,"OPCONCEPTO");
    /**
     * Selecting a concept drives chequeaDependenciasPorConcepto, which enables or disables the
     * rest of the operation panel and resets the operation-type combo.
     */
    public ExtraComboBox opConcepto = new ExtraComboBox("OPCONCEPTOCODIGOS","OPCONCEPTODESCRIPCION",true);
    private LabeledBox lbOpConcepto = new LabeledBox(jLOpConcepto,opConcepto);
    
    private ExtraLabel jLOpFechaDevengo = new ExtraLabel(true,"LABELFECHADEVENGO");
    public ExtraDateField opFechaDevengo	= new ExtraDateField();
    private LabeledBox lbOpFechaDevengo = new LabeledBox(jLOpFechaDevengo,opFechaDevengo);
    
    private ExtraLabel jLOpTipo = new ExtraLabel("OPTIPO");
    public ExtraComboBox opTipo 	= new ExtraComboBox("OPTIPOCODIGOS","OPTIPODESCRIPCION");
    private LabeledBox lbOpTipo = new LabeledBox(jLOpTipo,opTipo);
    
    private ExtraLabel jLOpFundamento = new ExtraLabel(true,"OPFUNDAMENTO");
    /**
     * cut() is redefined as copy followed by setText(""), so a cut empties this read-only field
     * even though jbInit makes it non-editable; the text is set only by the fundamento dialog,
     * checkFechaDevengo and traduce.
     */
    public ExtraTextField opFundamento 	= new ExtraTextField() {
		private static final long serialVersionUID = 1L;
		public void cut() { 
    		this.copy();
    		this.setText("");
    	}
    };
    /**
     * Opens DialogSeleccionFundamento; the listener in jbInit_setListeners transfers the form to
     * the model first so the dialog works on current values.
     */
    public ExtraButton jBOpFundamento = new ExtraButton("...");
    private LabeledBox lbOpFundamento = new LabeledBox(jLOpFundamento,opFundamento,jBOpFundamento);
    
    
    private ExtraLabel jLOpCodigoDescripcion = new ExtraLabel(true,"OPCODIGODESCRIPCION");
    /**
     * Same copy-then-clear cut() as opFundamento; the text is the model's operation description,
     * written by setCodigoOperacion and traduce.
     */
    public ExtraTextField opCodigoDescripcion 	= new ExtraTextField() {
    	private static final long serialVersionUID = 1L;
		public void cut() { 
    		this.copy();
    		this.setText("");
    	}
    };
    public ExtraButton jBOpCodigoDescripcion = new ExtraButton("...");
    private LabeledBox lbOpCodigoDescripcion = new LabeledBox(jLOpCodigoDescripcion,opCodigoDescripcion,jBOpCodigoDescripcion);
    
    //fichero adjunto de la operación
    public ExtraLabel jLFicheroAdjunto = new ExtraLabel(false,"OPADJUNTARPDF");
    /**
     * Read-only display of the attached file name, written from DatosOperacion.getOpFicheroAdjunto
     * after attaching and cleared after deleting.
     */
    public ExtraTextField opFicheroAdjunto 	= new ExtraTextField() {
		private static final long serialVersionUID = 1L;
		public void cut() { 
    		this.copy();
    		this.setText("");
    	}
    };
    public ExtraButton jBFicheroAdjunto = new ExtraButton("...");
    public LabeledBox lbFicheroAdjunto = new LabeledBox(jLFicheroAdjunto,opFicheroAdjunto,jBFicheroAdjunto);
    
    
    /**
     * The delete and open buttons carry only an icon; their enabled state follows whether
     * DatosOperacion holds an attachment (see habilitaAdjuntosTarifa and the attach and delete
     * handlers).
     */
    public ExtraButton jBBorrarPDF = new ExtraButton("");
    public ExtraLabel jLBorrarPDF =  new ExtraLabel(false,"");
    public LabeledBox lbBorrarPDF = new LabeledBox(jLBorrarPDF,jBBorrarPDF);
    
    public ExtraButton jBAbrirPDF = new ExtraButton("");
    public ExtraLabel jLAbrirPDF =  new ExtraLabel(false,"");
    public LabeledBox lbAbrirPDF = new LabeledBox(jLAbrirPDF,jBAbrirPDF);

    
    public ExtraLabel jLOpDescripcionOperacion = new ExtraLabel("OPDESCRIPCIONOPERACION");
    public ExtraTextField opDescripcionOperacion 	= new ExtraTextField(70);
	private LabeledBox lbOpDescripcionOperacion = new LabeledBox(jLOpDescripcionOperacion,opDescripcionOperacion);
	
    //------------------------------------- Bien 1 ---------------------------------//
    // Observación:
    // La base imponible de este bien puede estar activa (por ejemplo, en caso de 
    //  las operaciones societarias) aunque esté desactivado el tipo  
	private ExtraLabelCabecera jLBien1 = new ExtraLabelCabecera("BIEN1");
    private ExtraLabel jLOpNaturaleza1 = new ExtraLabel(true,"OPNATURALEZA");
    /**
     * Natures allowed here are filtered per operation code by ajustaCombosNaturaleza; choosing one
     * loads opTipoBien1 from the "TABLADESCRIPCIONBIEN"+code and "TABLACODIGOSBIEN"+code lists.
     */
    public ExtraComboBox opNaturaleza1 = new ExtraComboBox("OPNATURALEZACODIGOS","OPNATURALEZADESCRIPCION",true);
    private LabeledBox lbOpNaturaleza1 = new LabeledBox(jLOpNaturaleza1,opNaturaleza1);
    
    private ExtraLabel jLOpTipoBien1        = new ExtraLabel(true,"OPTIPOBIEN");
    /**
     * Starts empty and is loaded by opNaturaleza1_actionPerformed; choosing a non-blank type opens
     * the goods dialog for bien 1 at once.
     */
    public ExtraComboBox opTipoBien1     	= new ExtraComboBox();
    private LabeledBox lbOpTipoBien1 = new LabeledBox(jLOpTipoBien1,opTipoBien1);
    
    private ExtraLabel jLOpBaseImponible1   = new ExtraLabel(true,"OPBASEIMPONIBLE");
    /**
     * Not editable by default; chequeaOperacionesSocietarias makes it typeable only for societary
     * operations without compatible goods, otherwise its text comes back from DialogEdicionBien.
     */
    public ExtraTextField opBaseImponible1 	= new ExtraTextField(13,4);
    private ExtraButton jBOpBaseImponible1      = new ExtraButton("...");
    private LabeledBox lbOpBaseImponible1 = new LabeledBox(jLOpBaseImponible1,opBaseImponible1,jBOpBaseImponible1);
    
    //------------------------------------- Bien 2 -------------------------------//
	private ExtraLabelCabecera jLBien2 = new ExtraLabelCabecera("BIEN2");
    private ExtraLabel jLOpNaturaleza2 = new ExtraLabel("OPNATURALEZA");
    /**
     * Bien 2 mirrors bien 1, but its row is enabled only when bien 1 has a nature and the
     * operation code allows more than one good (sePermiteUnUnicoBien).
     */
    public ExtraComboBox opNaturaleza2 = new ExtraComboBox("OPNATURALEZACODIGOS","OPNATURALEZADESCRIPCION",true);
    private LabeledBox lbOpNaturaleza2 = new LabeledBox(jLOpNaturaleza2,opNaturaleza2);
    
    private ExtraLabel jLOpTipoBien2        = new ExtraLabel(true,"OPTIPOBIEN");
    public ExtraComboBox opTipoBien2  		= new ExtraComboBox();
    private LabeledBox lbOpTipoBien2 = new LabeledBox(jLOpTipoBien2,opTipoBien2);
    
    private ExtraLabel jLOpBaseImponible2   = new ExtraLabel(true,"OPBASEIMPONIBLE");
    public ExtraTextField opBaseImponible2 	= new ExtraTextField(13,4);
    private ExtraButton jBOpBaseImponible2      = new ExtraButton("...");
    private LabeledBox lbOpBaseImponible2 = new LabeledBox(jLOpBaseImponible2,opBaseImponible2,jBOpBaseImponible2);
    
    //------------------------------------- Datos Documento ---------------------------------//
    
    private ExtraLabelCabecera jLDatosDocumento	= new ExtraLabelCabecera("DATOSDOCUMENTO");
    private JPanel jPDatosDocumento				= new JPanel();
    private ExtraLabel jLDocTipo = new ExtraLabel(true,"DOCTIPO");
    /**
     * Drives docTipo_actionPerformed, which decides which document fields are mandatory, locks the
     * place fields for "NT" and clears the notary data on every change.
     */
    public ExtraComboBox docTipo = new ExtraComboBox("TABLACODIGOSTIPODOCUMENTO","TABLATIPODOCUMENTO",true);
    private LabeledBox lbDocTipo = new LabeledBox(jLDocTipo,docTipo);
    
    private ExtraLabel jLDocNotario = new ExtraLabel("DOCNOTARIO");
    /**
     * Not placed in any LabeledBox, so it is never laid out; it just holds the notary code set by
     * jBDocNotario_actionPerformed and cleared by limpiarCamposNotariales.
     */
    public ExtraTextField docCodigoNotario 	= new ExtraTextField();
    public ExtraTextField docNotario 	= new ExtraTextField(40);
    private ExtraButton jBDocNotario    = new ExtraButton("...");
    private LabeledBox lbDocNotario = new LabeledBox(jLDocNotario,docNotario,jBDocNotario);
    
    private ExtraLabel jLDocProtocolo = new ExtraLabel("DOCPROTOCOLO");
    public ExtraTextField docProtocolo 	= new ExtraTextField(6);
    private LabeledBox lbDocProtocolo = new LabeledBox(jLDocProtocolo,docProtocolo);
    
    private ExtraLabel jLDocLugarPais = new ExtraLabel("DOCLUGARPAIS");
    public ExtraComboBox docLugarPais = new ExtraComboBox("CODIGOSPAISES","PAISES",true);
    private LabeledBox lbDocLugarPais = new LabeledBox(jLDocLugarPais,docLugarPais);
    
    private ExtraLabel jLDocLugarProv = new ExtraLabel("DOCLUGARPROVINCIA");
    public ExtraComboBox docLugarProv = new ExtraComboBox("CODIGOPROVINCIAS","LISTAPROVINCIAS",true);
    private LabeledBox lbDocLugarProv = new LabeledBox(jLDocLugarProv,docLugarProv);
    
    private ExtraLabel jLDocLugarMun = new ExtraLabel("DOCLUGARMUNICIPIO");
    /**
     * Empty until a province is chosen; its codes are loaded per province by the docLugarProv
     * listener.
     */
    public ExtraComboBox docLugarMun = new ExtraComboBox();
    private LabeledBox lbDocLugarMun = new LabeledBox(jLDocLugarMun,docLugarMun);
    
    private ExtraLabel jLDocFecha = new ExtraLabel("DOCFECHA");
    public ExtraDateField docFecha	= new ExtraDateField();
    private LabeledBox lbDocFecha = new LabeledBox(jLDocFecha,docFecha);
    
    
    private ExtraButton jBSiguiente = new ExtraButton("SIGUIENTE");
    
    /**
     * Order matters: jbInit must build the widgets before the notary lookup calls update(), and
     * the observer is added on both exits so later model changes reach the panel.
     */
    public PanelDatosDocumento(ModelFrame mf) {
        super(mf);
        // A failure while building the UI is only printed; construction goes on with whatever
        // widgets were set up.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //Carga el nombre del notario a partir del código guardado en el documento
        ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
        // A saved notary code is turned back into a name using the saved province, municipality
        // and document date as lookup keys.
        String codNot = it.getDatosDocumento().getDocCodigoNotario();
        if (codNot != null && !codNot.equals("")) {
            String prov = it.getDatosDocumento().getDocLugarProv();
            String mun = it.getDatosDocumento().getDocLugarMun();
            String sFecha = it.getDatosDocumento().getDocFecha();
            String nom = GenericModel.getInstance().buscaNotario(prov,mun,sFecha,codNot);
            
            // The tariff check runs before the notary result is used, so with an incompatible
            // tariff the notary name is neither stored nor cleared and the form is not filled from
            // the model here.
            boolean compatible = ((Liquidacion)it.getLiquidacion()).getTarifaCompatibleConFechaDevengo(it.getDatosOperacion().getOpFechaDevengo(),it.getDatosOperacion().getOpCodigoCodigoDescripcion());
	        if (!compatible) {
				mf.muestraMensajeError(traduce("ANYODEVNOCOMPATIBLECONCODIGOTARIFA"));
				it.addObserver(this);
				return;
	        }
	        
            // An unknown code clears both code and name in the model, so the stale code is not
            // kept alongside an empty name.
            if (nom == null) {
	            mf.muestraMensajeError(traduce("NOTARIONOEXISTE"));
	            it.getDatosDocumento().setDocCodigoNotario("");
	            it.getDatosDocumento().setDocNotario("");
	        } else {
                it.getDatosDocumento().setDocNotario(nom);
            }
            // Passing a null argument makes update() take its full-refill branch (fillTodo) with
            // the vigilante switched off.
            update(null,it);
        }
		
        it.addObserver(this);
	}
    
    /**
     * Sets each widget's editable and implicaCambio state before layout, then sets bounds, adds
     * components, wires listeners and links help, in that order.
     */
    private void jbInit() {
        setLayout(null);
        setBackground(Constants.BACKGROUNDCOLOR);
        jPDatosOperacion.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPDatosOperacion.setBorder(BorderFactory.createLineBorder(Color.black,2));
        jPDatosOperacion.setLayout(null);
        
        jBOpFundamento.setImplicaCambio(false);
        // The fundamento and code fields are read-only because their values come only from the
        // selection dialogs.
        opFundamento.setEditable(false);
        
        opFicheroAdjunto.setEditable(false);
        jBFicheroAdjunto.setImplicaCambio(false);
        jBFicheroAdjunto.setToolTipText(traduce("BOTON_ADJUNTARADJ"));
        
        
        jBBorrarPDF.setImplicaCambio(false);
        jBBorrarPDF.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(10)));
        jBBorrarPDF.setToolTipText(traduce("BOTON_BORRARADJ"));
        
        jBAbrirPDF.setImplicaCambio(false);
        jBAbrirPDF.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(11)));
        jBAbrirPDF.setToolTipText(traduce("BOTON_ABRIRADJ"));
        
        jBOpCodigoDescripcion.setImplicaCambio(false);
        opCodigoDescripcion.setEditable(false);
        jBOpBaseImponible1.setImplicaCambio(false);
        opBaseImponible1.setEditable(false);
        // Both base fields get a PuntuadorNumerico focus listener in addition to the listeners
        // added in jbInit_setListeners.
        opBaseImponible1.addFocusListener(new PuntuadorNumerico());
        jBOpBaseImponible2.setImplicaCambio(false);
        opBaseImponible2.setEditable(false);
        opBaseImponible2.addFocusListener(new PuntuadorNumerico());
        
        jPDatosDocumento.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPDatosDocumento.setBorder(BorderFactory.createLineBorder(Color.black,2));
        jPDatosDocumento.setLayout(null);
        jBDocNotario.setImplicaCambio(false);
        
        jBSiguiente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(37)));
        jBSiguiente.setImplicaCambio(false);
        
    	// Listeners are attached after the components are added, so the initial layout triggers
    	// none of them.
    	jbInit_setBounds();
    	jbInit_add();
    	jbInit_setListeners();
    	jbInit_configAyuda();
    	// The vigilante is switched off around the first dependency check so its resets and clears
    	// do not reach the model; its prior state is restored, not forced on.
    	boolean oldStatus = mf.getVigilante().isActivado();
        mf.getVigilante().setActivado(false);
        chequeaDependenciasPorConcepto();
        mf.getVigilante().setActivado(oldStatus);
    }
    
    public void paint(Graphics g) {
        super.paint(g);
    }
    
    /**
     * Most combo listeners return early while isUpdatingLanguage() is true; methods that set
     * combos programmatically raise that flag to keep these handlers from resetting model data or
     * opening dialogs.
     */
    private void jbInit_setListeners() {
    	opConcepto.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			if (!isUpdatingLanguage())
    				opConceptoActionPerformed();
    		}
		});
    	// Validation of the accrual date happens when its field loses focus, not on every
    	// keystroke.
    	opFechaDevengo.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent arg0) {
                checkFechaDevengo();
            }
            public void focusGained(FocusEvent arg0) {}
        });
    	opTipo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		if (!isUpdatingLanguage())
        			opTipo_actionPerformed(e);
            }
        });
    	jBOpFundamento.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// The model's date is read before updateImpuesto, so the dialog receives both the
    			// previously stored date and the field's current text.
    			ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
    			String fecha = it.getDatosOperacion().getOpFechaDevengo();
    			updateImpuesto(it);
    			// The supuesto is read after the transfer; the dialog edits this object, so
    			// comparing its code with codSup afterwards shows whether the user picked a
    			// different one.
    			Supuesto supuesto = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getOpSupuesto();
    			String codSup = supuesto.getSupCodigo();
    			DialogSeleccionFundamento.seleccionaFundamento(supuesto,opFundamento,(String)opTipo.getSelectedCodigo(),it.getDatosOperacion().getOpCodigoCodigoDescripcion(),fecha,opFechaDevengo.getText(),(String)opConcepto.getSelectedCodigo());
    			// For the "NSJ" code the nature table row is keyed by "NSJ" plus the supuesto
    			// code, so a new supuesto means the nature combos must be rebuilt.
    			if (!codSup.equals(supuesto.getSupCodigo()) && "NSJ".equals(it.getDatosOperacion().getOpCodigoCodigoDescripcion())) {
    				ajustaCombosNaturaleza();
    			}
    		}
    	});
        jBOpCodigoDescripcion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBOpCodigoDescripcion_actionPerformed(e);
            }
        });
         jBFicheroAdjunto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBAdjuntarPDF_actionPerformed(e);
            }
        });
         
         jBBorrarPDF.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 jBBorrarPDF_actionPerformed(e);
             }
         });
         
         jBAbrirPDF.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                 jBAbrirPDF_actionPerformed(e);
             }
         });

         
         //---------------------------------------------- Bien 1 -------------------------------------------//
    	opNaturaleza1.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			if (!isUpdatingLanguage())
                    opNaturaleza1_actionPerformed(e);
    		}
    	});
    	// activarBaseImponible1 runs first so the base field is enabled before the dialog writes
    	// into it; clearing the type empties the base unless it is typed by hand in a societary
    	// operation.
    	opTipoBien1.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    		 	if (!isUpdatingLanguage()) {
    		 		activarBaseImponible1();
						String cod = (String)opTipoBien1.getSelectedCodigo();
						boolean activar = cod != null && !cod.trim().equals("");
						ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
					 	if (activar) {
							abreDialogBien1();
					 	} else if (!esOperSocietariaSinBienesCompatibles()) {
							opBaseImponible1.setText("");
						}
    		 	}
    		}
    	});
    	// On every focus gain the field's transfer value is reloaded from the model's bien 1 base,
    	// so what is edited starts from the stored amount.
    	opBaseImponible1.addFocusListener(new FocusListener() {
    		public void focusGained(FocusEvent e) {
			 	ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
    			opBaseImponible1.setTransferibleValue(UtilNumeros.getStringFromLong(it.getDatosOperacion().getBien1().getBaseImponible()));
    		}
    		public void focusLost(FocusEvent e) {}
    	});
    	jBOpBaseImponible1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	abreDialogBien1();
            }
    	});
    	
    	opNaturaleza2.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			if (!isUpdatingLanguage())
                    opNaturaleza2_actionPerformed(e);
    		}
    	});
    	// Unlike bien 1, the dialog opens and the model type is cleared only while the vigilante
    	// is active, so refilling the form from the model does not pop the dialog or alter bien 2.
    	opTipoBien2.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    		 	if (!isUpdatingLanguage()) {
    		 		activarBaseImponible2();
						String cod = (String)opTipoBien2.getSelectedCodigo();
						boolean activar = cod != null && !cod.trim().equals("");
						ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
					 	if (activar) {
							if (mf.getVigilante().isActivado()) abreDialogBien2();
					 	} else {
					 		Bien bien2 = it.getDatosOperacion().getBien2();
					 		if (bien2 != null) {
					 			if (mf.getVigilante().isActivado()) bien2.setTipo("");
					 		}
						 	if (!esOperSocietariaSinBienesCompatibles()) {
								opBaseImponible2.setText("");
							}
					 	}
    		 	}
    		}
    	});
    	jBOpBaseImponible2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	abreDialogBien2();
            }
    	});


    	docTipo.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			if (!isUpdatingLanguage())
    				docTipo_actionPerformed(e);
    		}
    	});
        jBDocNotario.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			jBDocNotario_actionPerformed(e);
    		}
    	});
    	// The province label is enabled only for code "ES"; activaDocLugarMun reads that label's
    	// state, so it must run after setEnabled. Other countries clear province and municipality,
    	// except during a language refresh.
    	docLugarPais.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	String cod = (String)docLugarPais.getSelectedCodigo();
        		boolean activar = "ES".equals(cod);
        		jLDocLugarProv.setEnabled(activar);
        		activaDocLugarMun();
        		
                if (!activar) {
                	if (!isUpdatingLanguage()) {
	                    docLugarProv.setSelectedCode("");
	                    docLugarMun.setSelectedCode("");
                	}
                }
            }
        });
    	// Municipality data is fetched per province code; the selection is cleared before
    	// cargaCombo so no old code survives into the new list. cargaCombo takes descriptions
    	// first and codes second, so index 1 holds descriptions and index 0 codes.
    	docLugarProv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		String cod = (String)docLugarProv.getSelectedCodigo();
        		boolean activar = cod != null && !cod.trim().equals("");
        		activaDocLugarMun();
        		if (!isUpdatingLanguage()) {
                    if (activar) {
			                mf.setCursorEspera();
			                Vector [] vInfoMunicipios = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(cod);
			                docLugarMun.setSelectedCode("");
                            docLugarMun.cargaCombo(vInfoMunicipios[1],vInfoMunicipios[0],true);
			                mf.setCursorNormal();
            		} else {
                    	docLugarMun.setSelectedCode("");
                    }
                }
            }
        });
    	
       docFecha.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent arg0) {}
            public void focusGained(FocusEvent arg0) {}
        });
    	
    	jBSiguiente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBSiguiente_actionPerformed(e);
            }
        });
    }
    
    /**
     * Links each widget to a help chapter identifier; document fields share one chapter, operation
     * and goods fields another, and attachment controls a third.
     */
    private void jbInit_configAyuda() {
    	String capituloDocumento = "5/1/3";
    	String capituloOperacion = "5/1/4";
    	String capituloOficVirtual = "1/2/7"; 
    	
    	//configuración DATOS DOCUMENTO
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(docTipo,capituloDocumento);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(docNotario,capituloDocumento);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBDocNotario,capituloDocumento);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(docProtocolo,capituloDocumento);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(docLugarMun,capituloDocumento);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(docLugarPais,capituloDocumento);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(docLugarProv,capituloDocumento);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(docFecha,capituloDocumento);

    	//..configuración DATOS DE LA OPERACIÓN
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opConcepto,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opFechaDevengo,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opTipo,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opFundamento,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBOpFundamento,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opCodigoDescripcion,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBOpCodigoDescripcion,capituloOperacion);
	    //..configuración OFICINA VIRTUAL
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opFicheroAdjunto, capituloOficVirtual);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBFicheroAdjunto,capituloOficVirtual);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBBorrarPDF,capituloOficVirtual);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBAbrirPDF,capituloOficVirtual);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opDescripcionOperacion,capituloOperacion);
    	
    	//..configuración BIEN 1
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opNaturaleza1,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opTipoBien1,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opBaseImponible1,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBOpBaseImponible1,capituloOperacion);
    	
    	//..configuración BIEN 2
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opNaturaleza2,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opTipoBien2,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(opBaseImponible2,capituloOperacion);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBOpBaseImponible2,capituloOperacion);
    }
    
 	/**
 	 * Only the municipality label changes here; it is enabled when the province label is enabled
 	 * and a non-blank province is chosen. The combo's own enabled state is set by
 	 * activarDesactivarCamposNotariales.
 	 */
 	protected void activaDocLugarMun() {
 		String cod = (String)docLugarProv.getSelectedCodigo();
		boolean activar = jLDocLugarProv.isEnabled() && cod != null && !cod.trim().equals("");
		jLDocLugarMun.setEnabled(activar);
    }
    
    /**
     * chequeaOperacionesSocietarias runs last on purpose: in a societary operation without
     * compatible goods it overrides the enabled and editable states just set from the goods type.
     */
    protected void activarBaseImponible1() {
		String cod = (String)opTipoBien1.getSelectedCodigo();
		boolean activar = cod != null && !cod.trim().equals("");
		jLOpBaseImponible1.setEnabled(activar);
		opBaseImponible1.setEnabled(activar);
		jBOpBaseImponible1.setEnabled(activar);
		chequeaOperacionesSocietarias();
	}
    protected void activarBaseImponible2() {
		String cod = (String)opTipoBien2.getSelectedCodigo();
		boolean activar = cod != null && !cod.trim().equals("");
		jLOpBaseImponible2.setEnabled(activar);
		opBaseImponible2.setEnabled(activar);
		jBOpBaseImponible2.setEnabled(activar);
		chequeaOperacionesSocietarias();
	}
    
    /**
     * Uses the concept currently selected in opConcepto rather than the one stored in the model,
     * so the answer reflects unsaved edits.
     */
    final boolean esOperSocietariaSinBienesCompatibles() {
        return ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().esOperSocietariaSinBienesCompatibles(opConcepto.getSelectedCodigo());
    }
    
    /**
     * In societary mode, base 1 is enabled and typeable, while base 2 keeps an enabled label but a
     * disabled field; base 2 text is cleared only on entering that mode, when it was not yet
     * editable. Base 2 stops being mandatory in that mode.
     */
    private void chequeaOperacionesSocietarias() {
        boolean activar = esOperSocietariaSinBienesCompatibles();
    	if (activar) {
    		if (!opBaseImponible2.isEditable()) opBaseImponible2.setText("");
    		
    		//Si es operacion societaria, las bases imponibles se gestionan directamente
    		jLOpBaseImponible1.setEnabled(true);
    		opBaseImponible1.setEnabled(true);    		
    		jLOpBaseImponible2.setEnabled(true);
    		opBaseImponible2.setEnabled(false);
    	} 
        
    	//Las bases solo se pueden escribir a mano en operaciones societarias sin bienes compatibles
    	opBaseImponible1.setEditable(activar);
    	opBaseImponible2.setEditable(activar);
    	jLOpBaseImponible2.setObligatorio(!activar);
    }

    /**
     * Replaces the model's bien 1 only when the selected nature code ("IU", "IR" or "BM") no
     * longer matches its class; otherwise the existing object and its data are kept. Requires a
     * non-null nature selection. The dialog writes the resulting base into opBaseImponible1.
     */
    protected void abreDialogBien1() {
    	ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
	 	Bien bien1 = it.getDatosOperacion().getBien1();
	 	String cod = (String)opNaturaleza1.getSelectedCodigo();
	 	if (!(bien1 instanceof InmuebleUrbano) && cod.equals("IU")) {
	 	    bien1 = Bien.getNewInstance(it,1,cod);
			it.getDatosOperacion().setBien1(bien1);
	 	} else if (!(bien1 instanceof InmuebleRustico) && cod.equals("IR")) {
	 	    bien1 = Bien.getNewInstance(it,1,cod);
			it.getDatosOperacion().setBien1(bien1);
	 	} else if (!(bien1 instanceof BienMueble) && cod.equals("BM")) {
	 	    bien1 = Bien.getNewInstance(it,1,cod);
			it.getDatosOperacion().setBien1(bien1);
	 	}
        bien1.setTipo((String)opTipoBien1.getSelectedCodigo());
	 	DialogEdicionBien.editBien(mf,bien1,opBaseImponible1);
    }
    /**
     * Same replacement rule as abreDialogBien1, applied to bien 2 with index 2 and
     * opBaseImponible2.
     */
    protected void abreDialogBien2() {
    	ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
	 	Bien bien2 = it.getDatosOperacion().getBien2();
	 	String cod = (String)opNaturaleza2.getSelectedCodigo();
	 	if (!(bien2 instanceof InmuebleUrbano) && cod.equals("IU")) {
	 	    bien2 = Bien.getNewInstance(it,2,cod);
			it.getDatosOperacion().setBien2(bien2);
	 	} else if (!(bien2 instanceof InmuebleRustico) && cod.equals("IR")) {
	 	    bien2 = Bien.getNewInstance(it,2,cod);
			it.getDatosOperacion().setBien2(bien2);
	 	} else if (!(bien2 instanceof BienMueble) && cod.equals("BM")) {
	 	    bien2 = Bien.getNewInstance(it,2,cod);
			it.getDatosOperacion().setBien2(bien2);
	 	}
        bien2.setTipo((String)opTipoBien2.getSelectedCodigo());
	 	DialogEdicionBien.editBien(mf,bien2,opBaseImponible2);
    }
    
    
	/**
	 * A "*" at the start of column 1 in the operation code's TABLANATURALEZAPORCODIGO row means a
	 * single good. For "AJ3" and "AJ4" a non-blank accrual date that passes either date test lifts
	 * that limit. No row or a blank date keeps the plain table answer.
	 */
	private boolean sePermiteUnUnicoBien() {
		String opCodigoTarifa = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getOpCodigoCodigoDescripcion();
		Fila fila = ResourceManager.getInstance().getTablas().getTabla("TABLANATURALEZAPORCODIGO").getFila(opCodigoTarifa);
		boolean sePermiteUnUnicoBien = false;
		if (fila != null) {
			sePermiteUnUnicoBien = fila.getCelda(1).getValor().startsWith("*");
			//En AJD (AJ3/AJ4) se permiten dos bienes según la fecha de devengo
			if (opCodigoTarifa.equals("AJ3") || opCodigoTarifa.equals("AJ4")) { //si es AJD
		 		String fechaDev = opFechaDevengo.getText();
		 		if (!fechaDev.trim().equals("") && (UtilGeneral.esFechaMayor("01/01/2002",fechaDev) || ImpuestoTransmision.esPosteriorAlPrimerPeriodo2004(fechaDev)))
					sePermiteUnUnicoBien = false;
			}
		}
		return sePermiteUnUnicoBien;
	}
	
	/**
	 * Enables type and base for bien 1 from its nature, and opens the bien 2 row only if bien 1
	 * has a nature and more than one good is allowed. If bien 1's nature is cleared while bien 2
	 * has one, bien 2 is moved up into slot 1 in both model and widgets.
	 */
	protected void opNaturaleza1_actionPerformed(ActionEvent e) {
		ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
		String cod = (String)opNaturaleza1.getSelectedCodigo();
		boolean activar = cod != null && !cod.trim().equals("");
		opTipoBien1.setEnabled(activar);
		jLOpTipoBien1.setEnabled(activar);
		opBaseImponible1.setEnabled(activar);
		jLOpBaseImponible1.setEnabled(activar);
		jBOpBaseImponible1.setEnabled(activar);
		
		String opCodigoTarifa = it.getDatosOperacion().getOpCodigoCodigoDescripcion();
		if ("NSJ".equals(opCodigoTarifa))
			opCodigoTarifa += it.getDatosOperacion().getOpSupuesto().getSupCodigo();
		
		boolean sePermiteUnUnicoBien = sePermiteUnUnicoBien();
		
		
	    jLBien2.setEnabled(activar && !sePermiteUnUnicoBien);
	    jLOpNaturaleza2.setEnabled(activar && !sePermiteUnUnicoBien); 
	    opNaturaleza2.setEnabled(activar && !sePermiteUnUnicoBien);
	    
	    if (!activar) { //se ha quitado la naturaleza del bien 1
	    	opTipoBien1.setSelectedCode("");
		 	if (!esOperSocietariaSinBienesCompatibles())
		 		opBaseImponible1.setText("");
		 	
		 	// Resetting model data is skipped while the vigilante is off, so refilling the form
		 	// from the model cannot erase bien 1.
		 	if (mf.getVigilante().isActivado())
			 	it.getDatosOperacion().resetBien1();
		 	
		 	String codNat2 = (String)opNaturaleza2.getSelectedCodigo();
			
			// Example: nature 1 cleared, nature 2 "IR" with type T and base 500; afterwards the
			// model's bien 1 is the former bien 2, nature 1 shows "IR", type 1 shows T, base 1
			// shows 500, and nature 2 is blank.
			if (!"".equals(codNat2) && opNaturaleza1.getItemCount() > 0) {
				//Aqui existe bien2 pero no 1: el bien 2 pasa a ser el bien 1
				it.getDatosOperacion().setBien1(it.getDatosOperacion().getBien2());
				it.getDatosOperacion().resetBien2();
				
	            opNaturaleza1.setSelectedCode(codNat2);
	            opTipoBien1.cargaCombo(
	                ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(
	                    new StringBuffer("TABLADESCRIPCIONBIEN").append(codNat2).toString()),
	                ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(
	                    new StringBuffer("TABLACODIGOSBIEN").append(codNat2).toString()),
	                    true);
	
	            // The guard keeps the opTipoBien1 listener from opening the goods dialog while the
	            // copied type is set; the previous flag value is restored, not forced false, so an
	            // outer guard stays in force.
	            boolean status = isUpdatingLanguage();
	            setUpdatingLanguage(true);
	            String codTip2 = (String)opTipoBien2.getSelectedCodigo();
	            opTipoBien1.setSelectedCode(codTip2);
	            setUpdatingLanguage(status);
	            jLOpTipoBien1.setEnabled(true);
	            opTipoBien1.setEnabled(true);
	            
	            // After a move-up the base stays enabled only if the moved good had a type.
	            activar = "".equals(codTip2) ? false : true;
	            jLOpBaseImponible1.setEnabled(activar);
	            opBaseImponible1.setEnabled(activar);
	            jBOpBaseImponible1.setEnabled(activar);
	            
	            opBaseImponible1.setText(opBaseImponible2.getText());
		
		 		opNaturaleza2.setEnabled(true);
			}
			
		 	opNaturaleza2.setSelectedCode("");
	    	
	    } else {
		 	// With a nature chosen, the type list is loaded for that nature and the base field
		 	// shows the model's bien 1 amount.
		 	opTipoBien1.cargaCombo(
		 	    ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("TABLADESCRIPCIONBIEN"+cod),
		 	    ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("TABLACODIGOSBIEN"+cod),
		 	    true);
		 	opBaseImponible1.setTransferibleValue(UtilNumeros.getStringFromLong(it.getDatosOperacion().getBien1().getBaseImponible()));
	    } 
	}
    /**
     * Same enabling as for bien 1, without any move-up; the model's bien 2 is reset only while the
     * vigilante is active.
     */
    protected void opNaturaleza2_actionPerformed(ActionEvent e) {
		ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
    	String cod = (String)opNaturaleza2.getSelectedCodigo();
		boolean activar = cod != null && !cod.trim().equals("");
		opTipoBien2.setEnabled(activar);
		jLOpTipoBien2.setEnabled(activar);
		opBaseImponible2.setEnabled(activar);
		jLOpBaseImponible2.setEnabled(activar);
		jBOpBaseImponible2.setEnabled(activar);
		
		if (!activar) {
			opTipoBien2.setSelectedCode(""); //El resto lo hace el listener del combo tipobien2
		 	if (!esOperSocietariaSinBienesCompatibles())
		 		opBaseImponible2.setText("");
		 	if (mf.getVigilante().isActivado())
			 	it.getDatosOperacion().resetBien2();
		 	
		} else {
		 	opTipoBien2.cargaCombo(
		 	    ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("TABLADESCRIPCIONBIEN"+cod),
		 	    ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("TABLACODIGOSBIEN"+cod),
		 	    true);
		 	opBaseImponible2.setTransferibleValue(UtilNumeros.getStringFromLong(it.getDatosOperacion().getBien2().getBaseImponible()));
		}
	}
	/**
	 * The form is transferred first so the dialog sees the current code and supuesto; this panel
	 * is passed along, and setCodigoOperacion is its public entry for storing a chosen code.
	 */
	protected void jBOpCodigoDescripcion_actionPerformed(ActionEvent e) {
		ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
		updateImpuesto(it);
		String codDesc = it.getDatosOperacion().getOpCodigoCodigoDescripcion();
		String codSup = it.getDatosOperacion().getOpSupuesto().getSupCodigo();
    	DialogSeleccionCodigoOperacion.seleccionaCodigo(codDesc,this,codSup);
	}
	
	/**
	 * Stores the code, shows the model-derived description, warns when an earlier code existed and
	 * bien 1 already had a nature or base, then rebuilds and clears both nature combos. If
	 * filtering leaves two items, the blank and one nature, that nature is selected automatically.
	 */
	public void setCodigoOperacion(String codDesc, String desc) {
		ImpuestoTransmision it = (ImpuestoTransmision) mf.getModelHandler().getImpuesto();
		String oldCodDesc = it.getDatosOperacion().getOpCodigoCodigoDescripcion();
		it.getDatosOperacion().setOpCodigoCodigoDescripcion(codDesc);
		//aqui alimentamos el campo desc con la descripción completa segun los códigos generales
		opCodigoDescripcion.setText((((ImpuestoTransmision) mf.getModelHandler().getImpuesto()).getDatosOperacion()).getOpCodigoDescripcion());
		if (!oldCodDesc.trim().equals("")) {					
			if (!it.getDatosOperacion().getBien1().getNaturaleza().equals("") || !opBaseImponible1.getText().equals("")) {
				mf.muestraMensaje(traduce("06I002"));
			}
		}
		
		ajustaCombosNaturaleza();
		opNaturaleza1.setSelectedCode("");
		opNaturaleza2.setSelectedCode("");
		
		if (opNaturaleza1.getItemCount() == 2)
			opNaturaleza1.setSelectedIndex(1);
		
		mf.getVigilante().setModificado(true);
    	mf.setTitulo();
	    // When the liquidation reports no calculations, the warning is built as translated
	    // "06I003" + the operation code + translated "06I004".
	    if (((Liquidacion)((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getLiquidacion()).getNoHayCalculosPorSerMenor())
    		mf.muestraMensajeAviso(traduce("06I003") + ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getOpCodigoCodigoDescripcion() + traduce("06I004"));
	}
	
	/**
	 * Splits column 1 of the row on commas into trimmed codes. "NSJ" is extended with the supuesto
	 * code. A blank list yields one "" entry and a missing row an empty vector. A leading "*" is
	 * kept, so "*IU, IR" gives "*IU" and "IR".
	 */
	private Vector getVectorBienesCompatibles(String codTarifa) {
		String cod = new String(codTarifa);
		Vector vComp = new Vector();
		ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
        if ("NSJ".equals(cod)) cod+= it.getDatosOperacion().getOpSupuesto().getSupCodigo();
		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLANATURALEZAPORCODIGO");
        Fila fila = tabla.getFila(cod);
        if (fila != null) {
            String comp = fila.getCelda(1).getValor().trim();
            if (!comp.equals("")) {
            	StringTokenizer sT = new StringTokenizer(comp,",");
                while (sT.hasMoreTokens()) {
            		vComp.addElement(sT.nextToken().trim());
                }
        		return vComp;
            }
			vComp.addElement("");
        }
        return vComp;
	}
	
	/**
	 * Rebuilds both nature combos for the current operation code. Re-translating resets them to
	 * the full list, then codes missing from the table row are removed, always keeping the blank
	 * item. activar stays false when no row matches, so the bien 1 row is disabled and cleared.
	 */
	private void ajustaCombosNaturaleza() {
		ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
		String codDesc = it.getDatosOperacion().getOpCodigoCodigoDescripcion();
		String opCodigo = codDesc;
		// The chained assignment treats "THP" as "TUB" for both the table lookup and the later
		// "NSJ" checks.
		if (codDesc.equals("THP")) opCodigo = codDesc = "TUB";
        if ("NSJ".equals(codDesc))
            codDesc += it.getDatosOperacion().getOpSupuesto().getSupCodigo();
		
		opNaturaleza1.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
		opNaturaleza2.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLANATURALEZAPORCODIGO");
		
		boolean activar = false;
		for (int i=0 ; i<tabla.getFilaCount() ; i++) {
			Fila fila = tabla.getFila(i);
			String valor = fila.getCelda(0).getValor();
			if (valor.equals(codDesc)) {
				String codigos = fila.getCelda(1).getValor();
				// Example: row "*IU,BM" becomes "IU,BM", so "IR" is removed from both combos while
				// the blank, "IU" and "BM" stay.
				if (codigos.startsWith("*")) //El * se utiliza para no poder seleccionar más de 1 bien de igual naturaleza
					codigos = codigos.substring(1);
				if (codigos.trim().equals("")) {
					activar = true;
					break;
				}
				StringTokenizer sT = new StringTokenizer(codigos,",");
				String [] tokens = new String[sT.countTokens()];
				int j=0;
				while (sT.hasMoreTokens()) {
					tokens[j] = sT.nextToken().trim();
					j++;
				}
				
				Vector vABorrar = new Vector();
				for (j=0 ; j<opNaturaleza1.getItemCount() ; j++) {
					String codNat = (String)opNaturaleza1.getCodigoAt(j);
					boolean salvado = false;
					for (int t=0 ; t<tokens.length ; t++) {
						if (codNat.trim().equals("") || codNat.trim().equals(tokens[t])) {
							salvado = true;
							break;
						}
					}
					
					if (!salvado)
						vABorrar.addElement(codNat);
				}
				
				for (j=0 ; j<vABorrar.size() ; j++) {
					String codABorrar = (String)vABorrar.elementAt(j);
					opNaturaleza1.removeItemWithCode(codABorrar);
					opNaturaleza2.removeItemWithCode(codABorrar);
				}
				activar = true;
				break;
			}
		}
		
		// For "NSJ" with concept "OS" the goods rows are disabled even when the table allows
		// natures.
		if ("NSJ".equals(opCodigo) && "OS".equals(opConcepto.getSelectedCodigo()))
			activar = false;
		jLBien1.setEnabled(activar);
	    opNaturaleza1.setEnabled(activar);
	    if (!activar) {
	    	opNaturaleza1.setSelectedCode("");
	    }
	    jLOpNaturaleza1.setEnabled(activar);
	    
		// Types and bases are restored from the model under the language guard, so the type-combo
		// listeners neither open dialogs nor clear bases during the refill.
		boolean status = isUpdatingLanguage();
		setUpdatingLanguage(true);
		if (opNaturaleza1.isEnabled()) {
			opTipoBien1.setSelectedCode(it.getDatosOperacion().getBien1().getTipo());
			opBaseImponible1.setTransferibleValue(UtilNumeros.getStringFromLong(it.getDatosOperacion().getBien1().getBaseImponible()));
			activarBaseImponible1();
		}
    	if (opNaturaleza2.isEnabled()) {
			opTipoBien2.setSelectedCode(it.getDatosOperacion().getBien2().getTipo());
			opBaseImponible2.setTransferibleValue(UtilNumeros.getStringFromLong(it.getDatosOperacion().getBien2().getBaseImponible()));
			activarBaseImponible2();
		}
    	
		// Only the plain "NSJ" code makes all goods fields optional; any other code, including
		// "THP", makes them mandatory.
		if ("NSJ".equals(opCodigo)) {
			jLOpNaturaleza1.setObligatorio(false);
			jLOpNaturaleza2.setObligatorio(false);
			jLOpTipoBien1.setObligatorio(false);
			jLOpTipoBien2.setObligatorio(false);
			jLOpBaseImponible1.setObligatorio(false);
			jLOpBaseImponible2.setObligatorio(false);
		} else {
			jLOpNaturaleza1.setObligatorio(true);
			jLOpNaturaleza2.setObligatorio(true);
			jLOpTipoBien1.setObligatorio(true);
			jLOpTipoBien2.setObligatorio(true);
			jLOpBaseImponible1.setObligatorio(true);
			jLOpBaseImponible2.setObligatorio(true);
		}
		
		setUpdatingLanguage(status);
	}
	/**
	 * Acts only when the code actually changes. Model-side effects run only with the vigilante
	 * active: the supuesto and fundamento are reset, entering or leaving "NSJ" clears the
	 * operation code, and entering "NSJ" also stores the "NSJ" code. tipoAnterior is updated in
	 * every case, so model refills still set the baseline.
	 */
	protected void opTipo_actionPerformed(ActionEvent e) {
		String cod = (String)opTipo.getSelectedCodigo();
        if (tipoAnterior == null || !tipoAnterior.equals(cod)) {
            "PRE".equals(cod);
            activaCamposPorTipoOperacion();
            if (mf.getVigilante().isActivado()) {
				ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
				it.getDatosOperacion().resetSupuesto();
		    	opFundamento.setText("");
                
                if ("NSJ".equals(cod) || "NSJ".equals(tipoAnterior))
                    setCodigoOperacion("",""); //Al entrar o salir de NSJ se limpia el código de operación
                
                if ("NSJ".equals(cod)) {
                    //Si se selecciona NSJ, automáticamente precargamos la tarifa NSJ
                    it.getDatosOperacion().setOpTipo("NSJ");                                        
                    setCodigoOperacion("NSJ", traduce("TABLADESCRIPCIONCODDESCNSJ"));
                    
                }
                
            }
        }
        tipoAnterior = cod; 
	}
	
	/**
	 * Fundamento is only relevant for types "NSJ", "EX", "BON" and "RED".
	 */
	private void activaCamposPorTipoOperacion() {
		String cod = (String)opTipo.getSelectedCodigo();
		boolean activar = "NSJ".equals(cod) || "EX".equals(cod) || "BON".equals(cod) || "RED".equals(cod);
    	jLOpFundamento.setEnabled(activar);
        opFundamento.setEnabled(activar);
        jBOpFundamento.setEnabled(activar);
	}
	
	/**
	 * A blank bound means no limit on that side. With both bounds blank the result is true;
	 * otherwise each non-blank bound must pass its esFechaMayorOIgual test against the accrual
	 * date.
	 */
	public static boolean evaluateFecha(String fechaDesde,String fechaHasta,String fechaDevengo) {
		if ((!fechaDesde.equals("") && !UtilGeneral.esFechaMayorOIgual(fechaDevengo,fechaDesde)) ||
			(!fechaHasta.equals("") && !UtilGeneral.esFechaMayorOIgual(fechaHasta,fechaDevengo)))
			return false;
		return true;
	}
	
	/**
	 * A date outside the configured window is rejected with that window in the message and
	 * cleared. Otherwise tariff and fundamento compatibility are checked against a non-blank date,
	 * and both error cases may fire. Finally the bien 2 row is set by the single-good rule.
	 */
	public void checkFechaDevengo() {
		if (!DatosOperacion.checkFechaDevengo(opFechaDevengo.getText())) {
			String fechaIni = ResourceManager.getInstance().getConfigurationManager().getFechaInicio();
			String fechaFin = ResourceManager.getInstance().getConfigurationManager().getFechaFinal();
			mf.muestraMensajeError(traduce("00R003") + " " + fechaIni + " - " + fechaFin);
			opFechaDevengo.setText("");
		} else {
			ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
			boolean compatibleTarifa = true, compatibleFundamento = true;
			String fechaDev = opFechaDevengo.getText();


			if (!fechaDev.trim().equals("")) {
                compatibleTarifa = ((Liquidacion)it.getLiquidacion()).getTarifaCompatibleConFechaDevengo(fechaDev,it.getDatosOperacion().getOpCodigoCodigoDescripcion());
                compatibleFundamento = ((Liquidacion)it.getLiquidacion()).getFundamentoCompatibleConFechaDevengo(fechaDev,it.getDatosOperacion().getOpSupuesto(),(String)opTipo.getSelectedCodigo());


                // For supuesto "120" the code, description and from/to date lists for the current
                // operation type are index-aligned. A matching code whose range holds the date
                // rewrites the fundamento text as code plus description and overrides the
                // fundamento incompatibility.
                if ("120".equals(it.getDatosOperacion().getOpSupuesto().getSupCodigo())) {
					Vector vCodigos 	= ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("TABLACODIGOS"+it.getDatosOperacion().getOpTipo());
					Vector vDescrip = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("TABLADESCRIPCION"+it.getDatosOperacion().getOpTipo());
					Vector vFechasLimitantesDesde = UtilTablas.getVectorTablaXCelda("TABLAPROP"+it.getDatosOperacion().getOpTipo(),2);
					Vector vFechasLimitantesHasta = UtilTablas.getVectorTablaXCelda("TABLAPROP"+it.getDatosOperacion().getOpTipo(),3);

					boolean noExisteLimitanteFechaDesde = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesDesde);
					boolean noExisteLimitanteFechaHasta = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesHasta);

					for (int i=0 ; i<vCodigos.size() ; i++) {
						String cod 			= (String)vCodigos.elementAt(i);
						String fechaDesde = noExisteLimitanteFechaDesde ? "" : vFechasLimitantesDesde.get(i).toString();
						String fechaHasta = noExisteLimitanteFechaHasta ? "" : vFechasLimitantesHasta.get(i).toString();
						if (evaluateFecha(fechaDesde,fechaHasta,fechaDev) && cod.equals(it.getDatosOperacion().getOpSupuesto().getSupCodigo())) {
							opFundamento.setText(cod+" "+vDescrip.elementAt(i).toString());
							compatibleFundamento = true;
							break;
						}
					}
				}
			}


			if (!compatibleTarifa) {
				mf.muestraMensajeError(traduce("ANYODEVNOCOMPATIBLECONCODIGOTARIFA"));
				opFechaDevengo.setText("");
				opFechaDevengo.requestFocus();
	        }
			// An incompatible fundamento clears the supuesto code, extra and percentage, plus the
			// dialog's static code, so no stale selection is reused.
			if (!compatibleFundamento) {
				mf.muestraMensajeError(traduce("ANYODEVNOCOMPATIBLECONCODIGOFUNDAMENTO"));
				opFundamento.setText("");
				DialogSeleccionFundamento.codigo = "";
				it.getDatosOperacion().getOpSupuesto().setSupCodigo("");
				it.getDatosOperacion().getOpSupuesto().setSupExtra("");
				it.getDatosOperacion().getOpSupuesto().setSupPorcentaje("");
			}
			
			if (sePermiteUnUnicoBien()) {
				opNaturaleza2.setSelectedCode("");
			    jLBien2.setEnabled(false);
			    jLOpNaturaleza2.setEnabled(false);
			    opNaturaleza2.setEnabled(false);
			} else {
				String opCodigoTarifa = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getOpCodigoCodigoDescripcion();
				// For "AJ3" and "AJ4" the bien 2 row is reopened when the date lifts the
				// single-good limit.
				if (opCodigoTarifa.equals("AJ3") || opCodigoTarifa.equals("AJ4")) { //si es AJD
			    	jLBien2.setEnabled(true);
					jLOpNaturaleza2.setEnabled(true); 
					opNaturaleza2.setEnabled(true);				    
				}
			}
			
		}
	}
	
	
	/**
	 * Copies the document date only into an empty, enabled accrual field, and only when that date
	 * passes DatosOperacion.checkFechaDevengo.
	 */
	protected void initFechaDevengo() {
		if (opFechaDevengo.getText().trim().equals("") && opFechaDevengo.isEnabled() && DatosOperacion.checkFechaDevengo(docFecha.getTransferibleValue())) {
			opFechaDevengo.setText(docFecha.getTransferibleValue());
		}
	}
	
	/**
	 * With a concept, everything in the operation panel is enabled except the goods widgets, whose
	 * state the nature and type handlers manage, and the accrual date is prefilled. Without one,
	 * all but the concept is disabled and the date cleared. The type combo is adjusted in both
	 * cases.
	 */
	protected void chequeaDependenciasPorConcepto() {
		String cod = (String)opConcepto.getSelectedCodigo();
		boolean activar = cod != null && !cod.trim().equals("");
		if (activar) {
			//los componentes de los bienes se gestionan aparte
			Component [] excepto = {
					jLBien1,opNaturaleza1,jLOpNaturaleza1,opTipoBien1,jLOpTipoBien1,opBaseImponible1,jLOpBaseImponible1,jBOpBaseImponible1,
					jLBien2,opNaturaleza2,jLOpNaturaleza2,opTipoBien2,jLOpTipoBien2,opBaseImponible2,jLOpBaseImponible2,jBOpBaseImponible2
			};
			enableAll(jPDatosOperacion,excepto);
			initFechaDevengo();
		} else {
			disableAll(jPDatosOperacion,new Component []{jLOpConcepto,opConcepto});
			opFechaDevengo.setText("");
		}
		ajustaComboTipoOperacion();
	}
	
	/**
	 * The notary is mandatory for "NT", "JD" and "AD", the protocol and the search button only for
	 * "NT". Notary, country, province and municipality become read-only for "NT", where the search
	 * fills them. Every change clears the notary fields and the protocol.
	 */
	protected void docTipo_actionPerformed(ActionEvent e) {
		String cod = (String)docTipo.getSelectedCodigo();
		boolean activar = "NT".equals(cod) || "JD".equals(cod) || "AD".equals(cod);
		jLDocNotario.setObligatorio(activar);
		activar = "NT".equals(cod);
		jLDocProtocolo.setObligatorio(activar);
		// Under "NT" the protocol uses type 3 and 6 columns and is cut to 6 characters, so
		// "1234567" becomes "123456". The notary field is 320 wide while the button shows, 340
		// otherwise.
		if (activar) {
			docNotario.setSize(320,docNotario.getHeight());
			// Para notario el protocolo se recorta a 6 caracteres
			String sProt = docProtocolo.getText();
			docProtocolo.setTipo(3);
			if (sProt.length()>6) sProt = sProt.substring(0,6);
			docProtocolo.setText(sProt);
			docProtocolo.setNumColumnas(6);
		} else {
			docNotario.setSize(340,docNotario.getHeight());
			docProtocolo.setTipo(0);
			docProtocolo.setNumColumnas(12);
		}
		jBDocNotario.setVisible(activar);
		jLDocLugarPais.setObligatorio(true);
		jLDocLugarProv.setObligatorio(true);
		jLDocLugarMun.setObligatorio(true);
		activar = cod != null && !cod.trim().equals("");
		jLDocFecha.setObligatorio(activar);
		activarDesactivarCamposNotariales(!"NT".equals(cod));
		limpiarCamposNotariales();
	}
	
	private void activarDesactivarCamposNotariales(boolean activar) {
		docNotario.setEditable(activar);
		docLugarPais.setEnabled(activar); 
		docLugarProv.setEnabled(activar); 
		docLugarMun.setEnabled(activar); 
	}
	
	/**
	 * Selecting index 0 resets the country combo to its first entry; the code and name are cleared
	 * together so they never disagree.
	 */
	private void limpiarCamposNotariales() {
    	docNotario.setText("");
    	docLugarPais.setSelectedIndex(0);
    	docProtocolo.setText("");
    	docCodigoNotario.setText("");
	}
	/**
	 * A null result leaves the form unchanged. The name is shown as surname, a comma, then given
	 * name, with the comma only when both exist: "A" and "B" give "A, B", an empty surname gives
	 * "B". The province is set before the municipality because the province listener, when it
	 * fires, reloads the municipality list and clears its selection.
	 */
	protected void jBDocNotario_actionPerformed(ActionEvent e) {
		Notario notario = mf.getNotario(docCodigoNotario.getText(),(String)docLugarProv.getSelectedCodigo(),(String)docLugarMun.getSelectedCodigo());
		if (notario != null) {
			docCodigoNotario.setText(notario.getCodigo());
            String ape = notario.getApellidos();
            String nom = notario.getNombre();
            String apenom = ape;
            if (apenom.length()>0 && nom.length()>0) apenom+=", ";
            apenom+=nom;
            docNotario.setText(apenom);
	            
			docLugarPais.setSelectedCode("ES");
			docLugarProv.setSelectedCode(notario.getProvincia());
			docLugarMun.setSelectedCode(notario.getProvincia()+notario.getMunicipio());
			mf.getVigilante().setModificado(true);
			mf.setTitulo();
		}
	}
    
    /**
     * The panel is 625 by 560; the document block sits at the top, the operation block below, and
     * the next button under it, right-aligned at x 470.
     */
    private void jbInit_setBounds() {
		setSize(625,560);
		
    	//--------------------------- Datos Documento ----------------//
		jLDatosDocumento.setBounds(10,10,610,20);
		jPDatosDocumento.setBounds(10,30,610,112);
		
		//--------------------------- Datos Operacion ----------------//
		jLBien1.setSize(0,50);
		jLBien2.setSize(0,50);
		
		jLDatosOperacion.setBounds(10,157,610,20);
		jPDatosOperacion.setBounds(10,177,610,330);
		
		jBSiguiente.setBounds(470,512,150,20);
	}
    
    private void jbInit_add() {
    	
		add(jLDatosDocumento);
        add(jPDatosDocumento);
        // Each addLine call places a row of labeled boxes from (x, row y) with the given widths.
        PanelBase.addLine(jPDatosDocumento, new Situable[]{lbDocTipo,lbDocNotario,lbDocProtocolo},x,y1,new int[]{120,340,120});
        // Linux gets different column widths for the place and date row; both sets add up to 575
        // pixels (145+171+171+88 and 150+165+165+95).
        if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
        	PanelBase.addLine(jPDatosDocumento, new Situable[]{lbDocLugarPais,lbDocLugarProv,lbDocLugarMun,lbDocFecha},x,y2,new int[]{145,171,171,88});            
        } else {
        	PanelBase.addLine(jPDatosDocumento, new Situable[]{lbDocLugarPais,lbDocLugarProv,lbDocLugarMun,lbDocFecha},x,y2,new int[]{150,165,165,95}); 
        }
    	
    	add(jLDatosOperacion);
		add(jPDatosOperacion);

      PanelBase.addLine(jPDatosOperacion, new Situable []{lbOpConcepto,lbOpFechaDevengo},x,y1,new int[]{485,100});      
      PanelBase.addLine(jPDatosOperacion, new Situable []{lbOpTipo,lbOpFundamento},x,y2,new int[]{155,430});      
      PanelBase.addLine(jPDatosOperacion, new Situable []{lbOpCodigoDescripcion},x,y3,new int[]{590});
      PanelBase.addLine(jPDatosOperacion, new Situable []{lbFicheroAdjunto,lbBorrarPDF,lbAbrirPDF},x,y4,new int[]{548,20,20},1);
      PanelBase.addLine(jPDatosOperacion, new Situable []{lbOpDescripcionOperacion},x,y5,new int[]{590});
		
		PanelBase.addLine(jPDatosOperacion, new Situable []{jLBien1,lbOpNaturaleza1,lbOpTipoBien1,lbOpBaseImponible1},x,y6, new int[]{50,140,250,135});
		PanelBase.addLine(jPDatosOperacion, new Situable []{jLBien2,lbOpNaturaleza2,lbOpTipoBien2,lbOpBaseImponible2},x,y7, new int[]{50,140,250,135});
		
		add(jBSiguiente);
	}
 
    public String getTitulo() {
        return "LABELDATOSDOCUMENTO";
    }

    public byte[] getIcono() {
	    return ResourceManager.getInstance().getImgManager().getIcono(36);
    }
    
    /**
     * Moves the frame to the tab at index 1.
     */
    void jBSiguiente_actionPerformed(ActionEvent e) {
        mf.seleccionaTab(1);
    }
    
    /**
     * The operation-type list is reset under the language guard so its listener ignores the reset;
     * the clearing calls after the guard still reach opTipo_actionPerformed. With concept "GT" the
     * "RED" type is removed and deselected; with no concept the type, description and date are
     * cleared.
     */
    private void ajustaComboTipoOperacion() {
    	boolean languageStatus = isUpdatingLanguage();
		setUpdatingLanguage(true);
		opTipo.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor()); //RESETEAMOS EL COMBO
		setUpdatingLanguage(languageStatus);
		String cod = (String)opConcepto.getSelectedCodigo();
		String codTipo = (String)opTipo.getSelectedCodigo();
		if ("GT".equals(cod)) {
			opTipo.removeItemWithCode("RED"); 
			if ("RED".equals(codTipo)) {
				opTipo.setSelectedCode(""); 
			}
		}
		
		if (cod == null || cod.trim().equals("")) {
			opTipo.setSelectedCode("");
			opDescripcionOperacion.setText("");
			opFechaDevengo.setText("");
		}
		
		activaCamposPorTipoOperacion();
    }
	
	/**
	 * DatosOperacion and DatosDocumento are transferred first. In societary mode without
	 * compatible goods the typed bases are then copied straight into bien 1 and bien 2. Any
	 * exception is only printed and can leave a partial transfer.
	 */
	public void updateImpuesto(Impuesto impuesto) {
		try {
			transferData(((ImpuestoTransmision)impuesto).getDatosOperacion());
			transferData(((ImpuestoTransmision)impuesto).getDatosDocumento());
            if (esOperSocietariaSinBienesCompatibles()) {
                ((ImpuestoTransmision)impuesto).getDatosOperacion().getBien1().setBaseImponible(opBaseImponible1.getTransferibleValue());
                ((ImpuestoTransmision)impuesto).getDatosOperacion().getBien2().setBaseImponible(opBaseImponible2.getTransferibleValue());
            }
		} catch (Exception e) { e.printStackTrace(); }
	}
    private void fillTodo(ImpuestoTransmision it) throws Exception {
	   	fillData(it.getDatosOperacion());
    	fillData(it.getDatosDocumento());
    	fillData(it.getInterfazPresentador());
		// Nature 2 is reselected from the model after the rebuild, because re-translating the
		// nature combos inside ajustaCombosNaturaleza resets them.
		ajustaCombosNaturaleza(); //>> aqui hay que alimentar de nuevo el combo para que tenga las opciones
		opNaturaleza2.setSelectedCode(it.getDatosOperacion().getBien2().getNaturaleza()); 
	}
	/**
	 * A blank goods type for bien 1 is written to the model as "" before the generic transfer.
	 */
	public void transferData(Object o) throws Exception {
		String cod = (String)opTipoBien1.getSelectedCodigo();
		if (cod == null || cod.trim().equals("")) {
			((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getBien1().setTipo("");
		}
		super.transferData(o);
	}
	/**
	 * Liquidation changes leave the view as is, operation or document changes refill just that
	 * part, and a null argument refills everything. The vigilante is off throughout, and because
	 * exceptions are caught, its state is always restored.
	 */
	public void update(Observable observable, Object arg) {
		// de entrada desactivamos el vigilante
        boolean b = mf.getVigilante().isActivado();
        mf.getVigilante().setActivado(false);
		try {
			if (arg instanceof Liquidacion) {
                // con cambios en la liquidación la vista no cambia
			} else if ((arg instanceof DatosOperacion) || (arg instanceof DatosDocumento)) {
				fillData(arg);
			} else if (arg == null) {
				// The null case casts the observable to ImpuestoTransmision; the constructor calls
				// this directly with the tax object.
				fillTodo((ImpuestoTransmision)observable);
			}
		} catch (Exception e) { e.printStackTrace(); }
		// de salida restauramos el estado del vigilante
        mf.getVigilante().setActivado(b);
	}
    
    /**
     * The previous state is read before super changes it. Leaving an active panel without a
     * concept or accrual date sends the user back to tab 0 with a warning.
     */
    protected void setPanelActivo(boolean b) {
		boolean estabaActivo = super.getPanelActivo();
    	super.setPanelActivo(b);
    	//Si se está desactivando el panel (se va hacia delante) chequeamos fecha devengo
    	if (!b) {
    		boolean todoEnOrden = opConcepto.getSelectedCodigo() != null && !((String)opConcepto.getSelectedCodigo()).trim().equals("") &&
    							  !opFechaDevengo.getText().trim().equals("");
    		if (!todoEnOrden && estabaActivo) {
                mf.seleccionaTab(0);
                mf.muestraMensajeAviso(ResourceManager.getInstance().getMultiLanguageManager().traduce("INTRODUZCAFECHADEVENGO"));
    		}
        }
    }
    /**
     * Only the two read-only fields whose text comes from the model are reloaded; combos are
     * translated elsewhere.
     */
    public void traduce(Traductor t) {
		ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
		opFundamento.setText(it.getDatosOperacion().getOpFundamento());
		opCodigoDescripcion.setText(it.getDatosOperacion().getOpCodigoDescripcion());
    }

    /**
     * An empty field gives null, and so does any parse failure, since the exception is swallowed;
     * the pattern is day/month/four-digit year.
     */
    public Date getDatePanel() {
	   	Date fecha = null;
		String sDate = docFecha.getText();
		if (sDate == null || sDate.equals(""))
				return fecha;
		try {
				SimpleDateFormat df = new SimpleDateFormat ("dd/MM/yyyy");
				fecha = df.parse(sDate);
		} catch (Exception e) { } //fecha nula
	   	return fecha;
	}
    
    /**
     * All attachment controls follow habilita. When enabled, delete and open are additionally
     * enabled only when an attachment exists; the file name field itself is not touched.
     */
    public void habilitaAdjuntosTarifa(boolean habilita,DatosFicheroAdjunto datosFicheroAdjunto) {
    	jLFicheroAdjunto.setEnabled(habilita);
    	jBFicheroAdjunto.setEnabled(habilita);
    	lbBorrarPDF.setEnabled(habilita);
    	lbAbrirPDF.setEnabled(habilita);
    	jBBorrarPDF.setEnabled(habilita);
    	jBAbrirPDF.setEnabled(habilita);
    	if (habilita) {
    		if (datosFicheroAdjunto!=null) {
    			jBBorrarPDF.setEnabled(true);
    			jBAbrirPDF.setEnabled(true);
    		} else {
    			jBBorrarPDF.setEnabled(false);
    			jBAbrirPDF.setEnabled(false);
    		}
    	}
    }
    
    protected void jBAdjuntarPDF_actionPerformed(ActionEvent e) {
		
    	// Runs only when the model is an ImpuestoTransmision with operation data. Replacing an
    	// existing attachment shows a notice first; a null result from crearFichero leaves the
    	// current attachment and buttons unchanged.
    	if (mf.getModelHandler().getImpuesto() !=null && mf.getModelHandler().getImpuesto() instanceof ImpuestoTransmision && ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion() != null) {
    		    DatosOperacion dop = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion();
    	    	if (dop.getdfa()!=null) mf.muestraMensaje(traduce("AVISO_CAMBIOFICHERO"));
    	    	DatosFicheroAdjunto adjunto = mf.getModelHandler().crearFichero();
    	    	if (adjunto!=null) { 
    				dop.setdfa(adjunto);
					opFicheroAdjunto.setText(dop.getOpFicheroAdjunto());
    				jBBorrarPDF.setEnabled(true);
    				jBAbrirPDF.setEnabled(true);
    	    	}
    	}
    }
    
    
    protected void jBBorrarPDF_actionPerformed(ActionEvent e) {
				
      	if (mf.getModelHandler().getImpuesto() !=null && mf.getModelHandler().getImpuesto() instanceof ImpuestoTransmision && ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion() != null) {
    		DatosOperacion dop = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion();
    		// Deletion needs an existing attachment and the user's confirmation; declining changes
    		// nothing.
    		if (dop.getdfa()!=null) {
        		boolean aceptar = mf.muestraMensajeConfirmacion(traduce("ADJUNTAR_CONFIRMABORRAR"));
        		if (aceptar) {
        			dop.setdfa(null);
        			opFicheroAdjunto.setText("");
            		jBBorrarPDF.setEnabled(false);
            		jBAbrirPDF.setEnabled(false);
                }
                
    		}
    	}
    }

    
    protected void jBAbrirPDF_actionPerformed(ActionEvent e) {
    	
    	if (mf.getModelHandler().getImpuesto() !=null && mf.getModelHandler().getImpuesto() instanceof ImpuestoTransmision && ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion() != null) {
    		try {
    			DatosOperacion dop = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion();
    			if (dop.getdfa()!=null) {
            		// The attachment is written to a File and opened with the desktop's associated
            		// application; a null file is turned into an IOException so both failures show
            		// the same message.
            		File file = AdjuntarFichero.crearFile(dop.getdfa());
            		if (file == null) throw new IOException();
            	    Desktop desktop = Desktop.getDesktop();
            	    desktop.open(file);
    			}
    		} catch (IOException e1) {
    			mf.muestraMensaje(traduce("ADJUNTAR_ERRORABRIR"));
    		}
    	}
    }

	/**
	 * Only a real change reruns the dependency checks. With the vigilante active the supuesto is
	 * reset and the operation code cleared through setCodigoOperacion, which also rebuilds the
	 * nature combos. conceptoAnterior is updated in every case.
	 */
	protected void opConceptoActionPerformed() {
		String cod = (String)opConcepto.getSelectedCodigo(); 
        if (conceptoAnterior == null || !conceptoAnterior.equals(cod)) {
        	chequeaDependenciasPorConcepto();
            if (mf.getVigilante().isActivado()) {
				ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
				it.getDatosOperacion().resetSupuesto();
				it.getDatosOperacion().getOpSupuesto().setSupCodigo("");
				opFundamento.setText("");
				setCodigoOperacion("","");
            }
        }
        conceptoAnterior = cod; 
	}
}
