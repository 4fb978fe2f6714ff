/*
 * A Swing form panel for entering and editing one Vehicle, and for showing the value, base, rate
 * and total figures that the Vehicle computes. jbInit lays out every widget at fixed pixel
 * positions and connects each field's focus or action listener to a handler. Each handler checks
 * the input, then writes it into the shared elVehicle, which soyVisible and cargaDatosVehiculo
 * fetch from the parent's model. cargaDatosVehiculo copies the Vehicle into the widgets, and
 * refrescaCalculos copies its computed figures back into the read-only labels. While resetIdioma
 * or cargaDatosVehiculo rebuilds or selects combos, the onCharge flag stays raised so that the
 * combo handlers do not write back into the Vehicle.
 */
package com.zenmeto.formularios;

import com.zenmeto.Controlador;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.Vehicle;
import com.zenmeto.util.MiComboBox;
import com.zenmeto.util.MiLabel;
import com.zenmeto.util.MiTextField;
import com.zenmeto.util.StringUtil;
import com.zenmeto.util.formatUtils;
import com.zenmeto.util.lenghtDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class PanelVehicle2 extends PanelBase{
 
	/**
	 * The Vehicle being edited. soyVisible and cargaDatosVehiculo take it from the parent model's
	 * getIv().getTransporte(), and clean replaces it with a new Vehicle. Every focus and action
	 * handler writes into it without a null check, except jCTipusMotor_actionPerformed and
	 * refrescaCalculos.
	 */
	Vehicle elVehicle;
	/**
	 * The last accrual-date text that jTDataMeritacio_focusLost accepted; the same string is also
	 * stored in the model's iv and in the Vehicle.
	 */
	String fechaMeritacion;
	float valor=0;
	/**
	 * Stays true while resetIdioma refills the combos and while cargaDatosVehiculo selects values
	 * from the Vehicle. The action handlers for type, operation, transport and engine combos, and
	 * for the activity combo, return early while it is set. Without this, a programmatic
	 * setSelectedIndex would clear fields or overwrite the Vehicle with half-loaded values.
	 */
	boolean onCharge = false;
	MiLabel labelAviso = new MiLabel(true);
	/**
	 * One verifier instance is shared by both date fields (set at the end of jbInit). resetIdioma
	 * refreshes its message texts so they follow the language change.
	 */
	FechaVerifier fv;
    BorderLayout borderLayout1 = new BorderLayout();
    MiLabel jLabel1 = new MiLabel();
    MiLabel jLabel2 = new MiLabel();
    MiLabel jLabel3 = new MiLabel();
    MiLabel jLabel7 = new MiLabel();
    JSeparator jSeparator1 = new JSeparator();
    JPanel jPanel3 = new JPanel();
    JTextArea jTextArea4 = new JTextArea();     
    MiLabel jLabel12 = new MiLabel(true);
    MiLabel jLabel11 = new MiLabel();
    /**
     * Accrual-date field; its length of 10 matches the dd/MM/yyyy text that
     * jTDataMeritacio_focusLost writes back after parsing.
     */
    MiTextField jTDataMeritacio = new MiTextField(new lenghtDocument(10), "", 10);                     
    MiLabel jLabel113 = new MiLabel();
    MiLabel jLabel114 = new MiLabel();
    MiLabel jLabel115 = new MiLabel();
    MiLabel jLabel119 = new MiLabel(true);
    MiLabel jLabel120 = new MiLabel();        
    JSeparator jSeparator2 = new JSeparator();
    /**
     * Plate field built with the NUMEROSYLETRAS document mode; the focus handler strips spaces
     * from it before storing.
     */
    MiTextField jTMatricula = new MiTextField(new lenghtDocument(10, lenghtDocument.NUMEROSYLETRAS, false), "", 10);
    MiComboBox jCTipusVehicle = new MiComboBox(); 
    Border border1;
    Border border2;
    MiComboBox jCActivitat = new MiComboBox();
    MiTextField jTDataMatriculacio = new MiTextField(new lenghtDocument(10), "", 10);      
    MiLabel jLabel1110 = new MiLabel();   
    /**
     * Four-character ENTERO field for the manufacture year, range-checked in
     * jTAnyFabricacio_focusLost.
     */
    MiTextField jTAnyFabricacio = new MiTextField(new lenghtDocument(4, lenghtDocument.ENTERO), "", 4); 
    JPanel jPanel1 = new JPanel(); 
    MiLabel jLabel1112 = new MiLabel(true);      
    MiTextField jTMarca = new MiTextField(new lenghtDocument(23), "", 23);       
    MiLabel jLabel1113 = new MiLabel(true);          
    MiTextField jTModel = new MiTextField(new lenghtDocument(40), "", 40);
    MiTextField jTBastidor = new MiTextField(new lenghtDocument(21, lenghtDocument.NUMEROSYLETRAS, false), "", 21);      
    MiLabel jLabel1114 = new MiLabel();               
    /**
     * Fiscal-power field using the DECIMAL document mode. It starts read-only and only becomes
     * editable for vehicle types outside the first two combo entries.
     */
    MiTextField jTCVF = new MiTextField(new lenghtDocument(10, lenghtDocument.DECIMAL), "", 10);      
    MiLabel jLabel1115 = new MiLabel(true);
    MiTextField jTCilindrada = new MiTextField(new lenghtDocument(8, lenghtDocument.ENTERO), "", 8);
    MiComboBox jCTipusMotor = new MiComboBox();
    MiLabel jLabel1116 = new MiLabel();
    MiLabel jLabel13 = new MiLabel();
    JPanel jPanel4 = new JPanel();      
    /**
     * A label rather than a text field, so the computed value is display-only and is filled only
     * by cargaDatosVehiculo and refrescaCalculos.
     */
    MiLabel jTValorCalculat = new MiLabel();
    ExtraTextField jTValorDeclarat = new ExtraTextField(13,4);      
    MiLabel jLabel16 = new MiLabel();
    MiLabel jLabel17 = new MiLabel(true);
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();                                          
    MiComboBox jCOperacio = new MiComboBox();
    MiLabel jLabel116 = new MiLabel();  
    MiLabel jLabel117 = new MiLabel();  
    MiComboBox jCMitjaTransport = new MiComboBox(); 
    /**
     * Holds only the items "50" and "100", added in jbInit; the action handler parses the selected
     * item as an integer, so the items must stay numeric strings.
     */
    MiComboBox jCPercentatge = new MiComboBox(); 
    MiLabel jLabel14 = new MiLabel();
    JPanel jPanel5 = new JPanel();  
    MiLabel jLabel18 = new MiLabel();
    MiLabel jLabel19 = new MiLabel();
    /**
     * Base, rate and total (jTBase, jTTipusGravamen, jTQuota) are labels inside jPanel5, written
     * from the Vehicle's getters in refrescaCalculos.
     */
    MiLabel jTBase = new MiLabel();  
    MiLabel jTTipusGravamen = new MiLabel();                     
    MiLabel jTQuota = new MiLabel();      
    MiLabel jLabel15 = new MiLabel();  
    MiLabel jLabel110 = new MiLabel();
    MiLabel labelHelpF1 = new MiLabel(true);
    TitledBorder titledBorder1;
    MiTextField jTFonamentLegal = new MiTextField(new lenghtDocument(70), "", 70);
    MiLabel jLMatriculaEspanyola=new MiLabel();
      /**
       * Mirrors the Vehicle's esMatriculaEspanyola flag; clean resets it to selected.
       */
      JCheckBox jCBMatriculaEspanyola = new JCheckBox();
  	/**
  	 * The previous and next buttons get their listeners and icons from the parent's menu items in
  	 * jbInit, so they navigate exactly as those menu entries do.
  	 */
  	JButton jBAnterior = new JButton();
  	JButton jBSiguiente = new JButton();

    
    /**
     * Builds the widgets through jbInit. Any exception is only printed, so if a step fails the
     * panel is left with whatever jbInit had already added.
     */
    public PanelVehicle2(Vista vista){
        super(vista);
        try{
            jbInit();
            }
        catch (Exception ex){
            ex.printStackTrace();
            }
        }
    /**
     * Declares throws Exception because of the Class.forName lookups used when copying menu
     * listeners. Components are configured first and added to their containers afterwards, and
     * pack runs before the jButton2 listener is attached.
     */
    void jbInit()throws Exception{
    	// On Linux the panel is made 20 pixels taller. paint uses a matching larger y offset for
    	// the bottom logo (625 instead of 610), so change both together.
    	if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1){    		
            this.setSize(new Dimension(625, 680));	    		
    	}else
            this.setSize(new Dimension(625, 660));

        border1 = BorderFactory.createEmptyBorder();
        border2=BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(SystemColor.controlText,1),BorderFactory.createEmptyBorder(0,1,0,0));
        titledBorder1 = new TitledBorder("");
        jLabel1.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 13));
        jLabel1.setText("Generalitat de Catalunya");
        jLabel1.setBounds(new Rectangle(52, 10, 182, 15));
        jLabel2.setBounds(new Rectangle(52, 25, 253, 15));
        
        this.setBackground(Vista.BACKGROUNDCOLOR);
        this.setBorder(border1);
        // With a null layout every setBounds below is an absolute pixel rectangle relative to the
        // component's own container, not to the panel.
        this.setLayout(null);
        jLabel2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 13));
        jLabel2.setRequestFocusEnabled(false);
        jLabel3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 1, 13));
        jLabel3.setRequestFocusEnabled(false);
        jLabel3.setBounds(new Rectangle(52, 40, 253, 15));
        labelAviso.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));      
        labelAviso.setBounds(new Rectangle(9, 444, 585, 15));  
        labelHelpF1.setBackground(Color.lightGray);
        labelHelpF1.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));      
        labelHelpF1.setOpaque(true);
        labelHelpF1.setBounds(new Rectangle(9, 459, 585, 18));
                
        jLabel7.setFont(new Font(Controlador.fuentePorDefecto, 1, 12));
        jLabel7.setRequestFocusEnabled(false);
        jLabel7.setToolTipText("");
        jLabel7.setBounds(new Rectangle(10, 135, 178, 31));
        jSeparator1.setBackground(Color.black);
        jSeparator1.setForeground(Color.black);
        // jSeparator1 is used as a container: jPanel4 and jPanel5 are added into it, so their
        // bounds are measured from the separator's top-left corner.
        jSeparator1.setBounds(new Rectangle(9, 327, 590, 94));
        jPanel3.setBounds(new Rectangle(310, 11, 260, 83));
        jPanel3.setOpaque(false);
        jPanel3.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel3.setLayout(null);
        jTextArea4.setBackground(Vista.BACKGROUNDCOLOR);
        jTextArea4.setEnabled(false);
        
        jTextArea4.setWrapStyleWord(true);
        jTextArea4.setFont(new java.awt.Font("SansSerif", 0, 10));
        jTextArea4.setDisabledTextColor(Color.black);
        jTextArea4.setEditable(false);
        jTextArea4.setLineWrap(true);
        jTextArea4.setBounds(new Rectangle(4, 2, 253, 79));        
        
        jLabel12.setToolTipText("");
        jLabel12.setRequestFocusEnabled(false);
        jLabel12.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel12.setBounds(new Rectangle(522, 103, 102, 17));
        jLabel11.setBounds(new Rectangle(128, 100, 391, 17));
        jLabel11.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel11.setRequestFocusEnabled(false);
        jLabel11.setToolTipText("");
        jTDataMeritacio.setBounds(new Rectangle(523, 119, 79, 18));        
        // Registers a help-message key with the parent for this component; every input widget gets
        // one.
        parent.setMensajeAyuda(jTDataMeritacio,"HELPVEHFECHADEVENGO");
        jTDataMeritacio.addFocusListener(new FocusAdapter(){
        			public void focusLost(FocusEvent fe) {
                        jTDataMeritacio_focusLost(fe);
                    }
        });
        jTDataMeritacio.setBackground(Color.white);
        jTDataMeritacio.setBorder(border1);
        // The explicit focus chain runs jCMitjaTransport, jCOperacio, jTDataMeritacio,
        // jCTipusVehicle, jTMatricula, jTDataMatriculacio, jTAnyFabricacio, jCActivitat. Keep it
        // consistent when adding fields.
        jTDataMeritacio.setNextFocusableComponent(jCTipusVehicle);
        jTDataMeritacio.setToolTipText("");
        jLabel113.setBounds(new Rectangle(394, 37, 173, 17));
        jLabel113.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel113.setRequestFocusEnabled(true);
        jLabel113.setToolTipText("");
        jLabel114.setToolTipText("");
        jLabel114.setRequestFocusEnabled(true);
        jLabel114.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel114.setBounds(new Rectangle(228, 3, 114, 17));
        jLabel115.setBounds(new Rectangle(0, 3, 210, 17));
        jLabel115.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel115.setRequestFocusEnabled(false);
        jLabel115.setToolTipText("");
        jLabel119.setBounds(new Rectangle(388, 3, 112, 17));
        jLabel119.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel119.setRequestFocusEnabled(false);
        jLabel119.setToolTipText("");
        jLabel120.setToolTipText("");
        jLabel120.setRequestFocusEnabled(false);
        jLabel120.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel120.setBounds(new Rectangle(0, 40, 220, 17));
        // jSeparator2 hosts the vehicle-identification section (type, plate, dates, activity,
        // buttons and jPanel1), so those bounds are relative to it.
        jSeparator2.setBounds(new Rectangle(10, 161, 591, 163));
        jSeparator2.setForeground(Color.black);
        jSeparator2.setBackground(Color.black);        
        jTMatricula.setToolTipText("");
        parent.setMensajeAyuda(jTMatricula,"HELPVEHMATRICULA");
        jTMatricula.setBorder(border1);
        jTMatricula.setNextFocusableComponent(jTDataMatriculacio);
        jTMatricula.setBackground(Color.white);
        jTMatricula.setBounds(new Rectangle(228, 17, 86, 18));
        jTMatricula.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusLost(FocusEvent e) {
					jTMatricula_focusLost(e);
				}
			});        
        jCTipusVehicle.setBackground(Color.white);
        jCTipusVehicle.setBorder(border1);
        jCTipusVehicle.setNextFocusableComponent(jTMatricula);
        parent.setMensajeAyuda(jCTipusVehicle,"HELPVEHTIPOVEHICULO");
        jCTipusVehicle.setBounds(new Rectangle(0, 17, 220, 18));        
        // Type changes switch the brand, model, power and cylinder fields between search-filled
        // and hand-typed modes; see jCTipusVehicle_actionPerformed.
        jCTipusVehicle.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jCTipusVehicle_actionPerformed(e);
				}
			});
        jCActivitat.setBounds(new Rectangle(0, 54, 220, 18));
        jCActivitat.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jCActivitat_actionPerformed(e);
				}
			});
        // The activity combo writes to the Vehicle from two places. The action handler honours
        // onCharge, while this focus handler writes whenever the combo loses focus with a
        // selection.
        jCActivitat.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(FocusEvent e) {
					jCActivitat_focusLost(e);
				}
			});
        jCActivitat.setBackground(Color.white);
        parent.setMensajeAyuda(jCActivitat,"HELPVEHACTIVIDAD");
        jCActivitat.setBorder(border1);
        jTDataMatriculacio.setToolTipText("");
        parent.setMensajeAyuda(jTDataMatriculacio,"HELPVEHFECHAMATRICULACION");
        jTDataMatriculacio.setBorder(border1);
        jTDataMatriculacio.setNextFocusableComponent(jTAnyFabricacio);
        jTDataMatriculacio.setBackground(Color.white);
        jTDataMatriculacio.setBounds(new Rectangle(389, 17, 109, 18));        
        jTDataMatriculacio.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusLost(FocusEvent e) {
					jTDataMatriculacio_focusLost(e);
				}
			});
        jLabel1110.setToolTipText("");
        jLabel1110.setRequestFocusEnabled(false);
        jLabel1110.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel1110.setBounds(new Rectangle(501, 3, 113, 17));        
        jTAnyFabricacio.setBounds(new Rectangle(502, 17, 88, 18));
        parent.setMensajeAyuda(jTAnyFabricacio,"HELPVEHANYOFABRICACION");
        jTAnyFabricacio.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusLost(FocusEvent e) {
					jTAnyFabricacio_focusLost(e);
				}
			});
        jTAnyFabricacio.setBackground(Color.white);
        jTAnyFabricacio.setBorder(border1);
        jTAnyFabricacio.setNextFocusableComponent(jCActivitat);
        jTAnyFabricacio.setToolTipText("");
        jTAnyFabricacio.setHorizontalAlignment(SwingConstants.RIGHT);
        // Grey sub-panel inside jSeparator2 for brand, model, frame number, fiscal power, cylinder
        // capacity and engine type; its children's bounds are relative to it.
        jPanel1.setBackground(Color.lightGray);
        jPanel1.setBounds(new Rectangle(0, 77, 588, 81));
        jPanel1.setLayout(null);                
        jLabel1112.setBounds(new Rectangle(224, 1, 351, 15));
        jLabel1112.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel1112.setRequestFocusEnabled(false);
        jLabel1112.setToolTipText("");
        jTMarca.setBounds(new Rectangle(4, 16, 215, 18));
        parent.setMensajeAyuda(jTMarca,"HELPVEHMARCA");
        jTMarca.addFocusListener(new FocusAdapter(){
    			public void focusLost(FocusEvent fe) {
                    jTMarca_focusLost(fe);
                }
        });
        jTMarca.setBackground(Color.white);
        jTMarca.setBorder(border1);
        jTMarca.setToolTipText("");
        jLabel1113.setToolTipText("");
        jLabel1113.setRequestFocusEnabled(false);
        jLabel1113.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel1113.setBounds(new Rectangle(4, 35, 113, 15));                
        jTModel.setToolTipText("");
        jTModel.setBorder(border1);
        parent.setMensajeAyuda(jTModel,"HELPVEHMODELO");
        jTModel.setBackground(Color.white);
        jTModel.setBounds(new Rectangle(224, 16, 360, 18));
        jTModel.addFocusListener(new FocusAdapter(){
    			public void focusLost(FocusEvent fe) {
                    jTModel_focusLost(fe);
                }
        });
    
        jTBastidor.setBounds(new Rectangle(394, 50, 190, 18));
        parent.setMensajeAyuda(jTBastidor,"HELPVEHBASTIDOR");        
        jTBastidor.addFocusListener(new java.awt.event.FocusAdapter() {
        			public void focusLost(FocusEvent e) {
						jTBastidor_focusLost(e);
					}
        		});
        jTBastidor.setBackground(Color.white);
        jTBastidor.setBorder(border1);
        jTBastidor.setToolTipText("");        
        jLabel1114.setToolTipText("");
        jLabel1114.setRequestFocusEnabled(false);
        jLabel1114.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel1114.setBounds(new Rectangle(118, 35, 112, 15));
        jTCVF.setBounds(new Rectangle(5, 50, 107, 18));
        parent.setMensajeAyuda(jTCVF,"HELPVEHCV");
        jTCVF.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusLost(FocusEvent e) {
					jTCVF_focusLost(e);
				}
			}
        					);
        jTCVF.setBackground(Color.white);
        jTCVF.setBorder(border1);
        jTCVF.setToolTipText("");
        jTCVF.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1115.setBounds(new Rectangle(4, 1, 218, 15));
        jLabel1115.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel1115.setRequestFocusEnabled(false);
        jLabel1115.setToolTipText("");
        jTCilindrada.setToolTipText("");
        jTCilindrada.setHorizontalAlignment(SwingConstants.RIGHT);
        parent.setMensajeAyuda(jTCilindrada,"HELPVEHCILINDRADA");
        jTCilindrada.setBorder(border1);
        jTCilindrada.setBackground(Color.white);
        jTCilindrada.setBounds(new Rectangle(118, 50, 101, 18));
        jTCilindrada.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusLost(FocusEvent e) {
					jTCilindrada_focusLost(e);
				 }
    		});
        jCTipusMotor.setBackground(Color.white);
        jCTipusMotor.setBorder(border1);
        jCTipusMotor.setBounds(new Rectangle(224, 50, 165, 18));                
		parent.setMensajeAyuda(jCTipusMotor,"HELPVEHTIPOMOTOR");        
        jCTipusMotor.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jCTipusMotor_actionPerformed(e);
				}
			});        
        jLabel1116.setBounds(new Rectangle(225, 36, 163, 15));
        jLabel1116.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel1116.setToolTipText("");
        
        jLabel13.setBounds(new Rectangle(16, 5, 123, 17));
        jLabel13.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel13.setRequestFocusEnabled(false);
        jLabel13.setToolTipText("");
        jPanel4.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel4.setBounds(new Rectangle(2, 10, 259, 80));
        jPanel4.setLayout(null);
        
        // The grey background shared with jTTipusGravamen and jTQuota marks these labels as
        // computed figures.
        jTValorCalculat.setBackground(new Color(212, 208, 200));
        parent.setMensajeAyuda(jTValorCalculat,"HELPVEHVALORCALCULADO");
        jTValorCalculat.setBorder(border1);
        jTValorCalculat.setHorizontalAlignment(SwingConstants.RIGHT);
        jTValorCalculat.setBounds(new Rectangle(160, 31, 92, 21));
        jTValorDeclarat.setBackground(Color.white);
        jTValorDeclarat.setBorder(border1);
        jTValorDeclarat.setHorizontalAlignment(SwingConstants.RIGHT);
        jTValorDeclarat.setBounds(new Rectangle(160, 55, 92, 21));
        parent.setMensajeAyuda(jTValorDeclarat,"HELPVEHVALORDECLARADO");
        // Two focus listeners are attached to the declared value: a PuntuadorNumerico and the
        // handler that compares the value with the computed one.
        jTValorDeclarat.addFocusListener(new PuntuadorNumerico());
        jTValorDeclarat.addFocusListener(new java.awt.event.FocusAdapter(){
        			public void focusLost(FocusEvent fe) {
                        jTValorDeclarat_focusLost(fe);
                    }
        });
        
        jLabel16.setToolTipText("");
        jLabel16.setRequestFocusEnabled(false);
        jLabel16.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel16.setBounds(new Rectangle(16, 32, 135, 17));
        jLabel17.setToolTipText("");
        jLabel17.setRequestFocusEnabled(false);
        jLabel17.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel17.setBounds(new Rectangle(16, 56, 135, 17));
        // The search button sits inside jSeparator2. cargaDatosVehiculo and the type handler show
        // it only for the first two vehicle types.
        jButton1.setBounds(new Rectangle(227, 47, 220, 25));
        jButton1.setNextFocusableComponent(jButton2);        
        jButton1.setIcon(parent.getIcono(18));
        parent.setMensajeAyuda(jButton1,"HELPVEHBUSCAR");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(ActionEvent e) {
					jButton1_actionPerformed(e);
				}
			});
            
        // jButton2's listener is attached at the end of jbInit, after pack.
        jButton2.setBounds(new Rectangle(453, 47, 137, 25));
        jButton2.setIcon(parent.getIcono(20));
        parent.setMensajeAyuda(jButton2,"HELPVEHBORRAR");
        jCOperacio.setBounds(new Rectangle(10, 119, 115, 18));
        // Operation index 0 keeps the legal-basis field disabled; indices 1 and above enable it
        // with a preset text.
        jCOperacio.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jCOperacio_actionPerformed(e);
				}
			});
        jCOperacio.setBorder(border1);
        jCOperacio.setNextFocusableComponent(jTDataMeritacio);
		parent.setMensajeAyuda(jCOperacio,"HELPVEHOPERACION");        
        jLabel116.setToolTipText("");
        jLabel116.setRequestFocusEnabled(false);
        jLabel116.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel116.setBounds(new Rectangle(10, 99, 115, 17));
        
        jLabel117.setBounds(new Rectangle(127, 60, 175, 17));
        jLabel117.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel117.setRequestFocusEnabled(false);
        jLabel117.setToolTipText("");
        jCMitjaTransport.setBackground(Color.white);
        jCMitjaTransport.setBorder(border1);
        jCMitjaTransport.setNextFocusableComponent(jCOperacio);
        jCMitjaTransport.setBounds(new Rectangle(127, 76, 175, 18));        
		parent.setMensajeAyuda(jCMitjaTransport,"HELPVEHMEDIO");
        // Choosing any transport entry other than the first hands control to the model through
        // cambiaMedio.
        jCMitjaTransport.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jCMitjaTransport_actionPerformed(e);
				}
			});  
        jCPercentatge.setBackground(Color.white);
        parent.setMensajeAyuda(jCPercentatge,"HELPVEHPORCENTAJE");        
        // Focus moves from the percentage combo straight to the declared value.
        jCPercentatge.setNextFocusableComponent(jTValorDeclarat);
        jCPercentatge.setBounds(new Rectangle(158, 8, 64, 19));        
        jCPercentatge.addItem("50");
        jCPercentatge.addItem("100");
        jCPercentatge.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
				jCPercentatge_actionPerformed(e);                
				}
			});        
        jLabel14.setToolTipText("");
        jLabel14.setRequestFocusEnabled(false);
        jLabel14.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel14.setBounds(new Rectangle(16, 5, 123, 17));
        jPanel5.setLayout(null);
        jPanel5.setBounds(new Rectangle(320, 9, 266, 80));
        jPanel5.setBorder(BorderFactory.createLineBorder(Color.black));
        jLabel18.setToolTipText("");
        jLabel18.setRequestFocusEnabled(false);
        jLabel18.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel18.setBounds(new Rectangle(16, 56, 135, 17));
        jLabel19.setToolTipText("");
        jLabel19.setRequestFocusEnabled(false);
        jLabel19.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel19.setBounds(new Rectangle(16, 32, 135, 17));
        jTBase.setBounds(new Rectangle(168, 3, 89, 18));
        jTBase.setBackground(Color.white);
        jTBase.setBorder(border1);        
        jTBase.setNextFocusableComponent(jTTipusGravamen);
        // A label that cannot take focus on request. Its focus handler parses its text back into
        // the Vehicle's BaseImponible.
        jTBase.setRequestFocusEnabled(false);
        jTBase.setToolTipText("");
        jTBase.setHorizontalAlignment(SwingConstants.RIGHT);
		parent.setMensajeAyuda(jTBase,"HELPVEHBASEIMP");        
        jTBase.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusLost(FocusEvent e) {
					jTBase_focusLost(e);
				}
			});        
        jTTipusGravamen.setToolTipText("");
        jTTipusGravamen.setHorizontalAlignment(SwingConstants.RIGHT);
        jTTipusGravamen.setBorder(border1);
        parent.setMensajeAyuda(jTTipusGravamen,"HELPVEHTIPOGRAVAMEN");
        jTTipusGravamen.setNextFocusableComponent(jTQuota);
        jTTipusGravamen.setRequestFocusEnabled(false);        
        jTTipusGravamen.setBackground(new Color(212, 208, 200));
        jTTipusGravamen.setBounds(new Rectangle(168, 28, 68, 18));
        jTQuota.setToolTipText("");
        jTQuota.setHorizontalAlignment(SwingConstants.RIGHT);
        jTQuota.setBorder(border1);
        jTQuota.setRequestFocusEnabled(false);
        jTQuota.setBackground(new Color(212, 208, 200));
        parent.setMensajeAyuda(jTQuota,"HELPVEHCUOTA");
        jTQuota.setBounds(new Rectangle(168, 52, 91, 18));
        jLabel15.setToolTipText("");
        jLabel15.setRequestFocusEnabled(false);
        jLabel15.setBackground(Color.white);
        jLabel15.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jLabel15.setText("(%)"); 
        jLabel15.setBounds(new Rectangle(239, 29, 19, 17));
        jLabel110.setBounds(new Rectangle(225, 9, 24, 17));
        jLabel110.setText("(%)");
        jLabel110.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));        
        jLabel110.setRequestFocusEnabled(false);        
        jLabel110.setToolTipText("");        
        jTFonamentLegal.setBounds(new Rectangle(128, 119, 391, 18));
        parent.setMensajeAyuda(jTFonamentLegal,"HELPVEHFUNDAMENTO");
        jTFonamentLegal.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusLost(FocusEvent e) {
					jTFonamentLegal_focusLost(e);
				}
			});
        jTFonamentLegal.setBackground(Color.white);
        // Starts disabled and not editable; jCOperacio_actionPerformed and cargaDatosVehiculo
        // enable it when the operation index is above 0.
        jTFonamentLegal.setEnabled(false);
        jTFonamentLegal.setNextFocusableComponent(jTDataMatriculacio);
        jTFonamentLegal.setBorder(border1);
        jTFonamentLegal.setToolTipText("");
        jTFonamentLegal.setEditable(false);
        
        jLMatriculaEspanyola.setHorizontalAlignment(SwingConstants.CENTER);
        jLMatriculaEspanyola.setBounds(new Rectangle(320, 2, 65, 18));
        jLMatriculaEspanyola.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
        jCBMatriculaEspanyola.setOpaque(false);
        jCBMatriculaEspanyola.setHorizontalAlignment(SwingConstants.CENTER);
        jCBMatriculaEspanyola.setBounds(new Rectangle(317, 17, 69, 21));
        jCBMatriculaEspanyola.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCBMatriculaEspanyola_actionPerformed(e);
			}
		});
        parent.setMensajeAyuda(jCBMatriculaEspanyola,"HELPMATRICULAESPANYOLA");
      	jBAnterior.setBounds(new Rectangle(329, 419, 118, 19));
      	jBSiguiente.setBounds(new Rectangle(478, 419, 118, 19));
      	
      	// The next/previous buttons reuse element [0] of the ActionListeners registered on
      	// parent.jMenuDadesL and parent.jMenuDadesP. If a menu item has no ActionListener, the [0]
      	// access throws, and the constructor's catch leaves the rest of jbInit unexecuted.
      	jBSiguiente.addActionListener((java.awt.event.ActionListener)parent.jMenuDadesL.getListeners(Class.forName("java.awt.event.ActionListener"))[0]);
      	jBSiguiente.setIcon(parent.jMenuDadesL.getIcon());
      	jBAnterior.addActionListener((java.awt.event.ActionListener)parent.jMenuDadesP.getListeners(Class.forName("java.awt.event.ActionListener"))[0]);
      	jBAnterior.setIcon(parent.jMenuDadesP.getIcon());
        
        // Assembly starts here. Components are placed into jPanel3, jPanel4, jPanel5, jPanel1 and
        // the two separators, then into the panel itself, which gives the nesting the relative
        // bounds above assume.
        jPanel3.add(jTextArea4, null);
        jPanel4.add(jLabel13, null);
        jPanel4.add(jLabel16, null);
        jPanel4.add(jLabel17, null);
        jPanel4.add(jTValorCalculat, null);
        jPanel4.add(jTValorDeclarat, null);
        jPanel4.add(jCPercentatge, null);
        jPanel4.add(jLabel110, null);
        jSeparator1.add(jPanel5, null);
        this.add(jLabel7,  null);
        jPanel5.add(jLabel14, null);
        jPanel5.add(jLabel19, null);
        jPanel5.add(jLabel18, null);
        jPanel5.add(jTBase, null);
        jPanel5.add(jTTipusGravamen, null);
        jPanel5.add(jTQuota, null);
        jPanel5.add(jLabel15, null);
        jSeparator1.add(jPanel4, null);
        jSeparator2.add(jLabel115, null);
        jSeparator2.add(jCTipusVehicle, null);
        jSeparator2.add(jPanel1, null);
        jPanel1.add(jTMarca, null);
        jPanel1.add(jLabel1115, null);
        jPanel1.add(jTModel, null);
        jPanel1.add(jLabel1112, null);
        jPanel1.add(jTBastidor, null);
        jPanel1.add(jLabel1116, null);
        jPanel1.add(jLabel113, null);
        jPanel1.add(jCTipusMotor, null);
        jPanel1.add(jTCilindrada, null);
        jPanel1.add(jTCVF, null);
        jPanel1.add(jLabel1113, null);
        jPanel1.add(jLabel1114, null);
        jSeparator2.add(jLabel120, null);
        jSeparator2.add(jLabel114, null);
        jSeparator2.add(jCActivitat, null);
        jSeparator2.add(jTMatricula, null);
        jSeparator2.add(jButton1, null);
        jSeparator2.add(jButton2, null);
        jSeparator2.add(jLMatriculaEspanyola, null);
        this.add(jLabel116, null);
        this.add(jLabel11, null);
        this.add(jSeparator1, null);
        this.add(jPanel3, null);
        this.add(jSeparator2, null);
        this.add(jTFonamentLegal, null);
        this.add(jCOperacio, null);
        this.add(jCMitjaTransport, null);
        this.add(jLabel117, null);
        this.add(jTDataMeritacio, null);
        this.add(jLabel12, null);
        this.add(jBSiguiente, null);
        this.add(jBAnterior, null);
        this.add(labelHelpF1, null);
        this.add(labelAviso);
        // These identification widgets join jSeparator2 after the panel's own children; their
        // bounds are relative to jSeparator2 like the earlier ones.
        jSeparator2.add(jCBMatriculaEspanyola, null);
        jSeparator2.add(jTAnyFabricacio, null);
        jSeparator2.add(jLabel119, null);
        jSeparator2.add(jTDataMatriculacio, null);
        jSeparator2.add(jLabel1110, null);
        // Brand, model, cylinder and fiscal power start read-only, which matches the search-filled
        // mode of the first two vehicle types; cargaDatosVehiculo and the type handler toggle them
        // later.
        jTMarca.setEditable(false);
        jTModel.setEditable(false);
        jTCilindrada.setEditable(false);
        jTCVF.setEditable(false);
        // One verifier instance is created with message texts from traduce and registered on both
        // date fields. The focus-lost handlers then do the range and cross-field checks.
        fv = new FechaVerifier(null,null,traduce("00R001"),traduce("ALERTERROR"),this);
        jTDataMatriculacio.setInputVerifier(fv);
        jTDataMeritacio.setInputVerifier(fv);
        // resetIdioma runs before pack so the combos are already filled when the window is sized.
        resetIdioma();
        parent.pack(); 
        jButton2.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
        // Sets the obligatorio flag on the plate label and clears it on the frame-number label.
        jLabel114.setObligatorio (true);
        jLabel113.setObligatorio (false);        
    }        
    /**
     * The logos are painted after super.paint, so they are drawn over the children. The bottom
     * logo's y position follows the Linux/other split used for the panel height in jbInit.
     */
    public void paint (Graphics g){
                super.paint(g);                  
                PanelIndice.logoATCSmall.paintIcon(this,g,17,10);                
                if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1)
                  PanelIndice.logoATCWhiteBig.paintIcon(this,g,100,625);
                else
                	PanelIndice.logoATCWhiteBig.paintIcon(this,g,100,610);                                
                
            }    
    /**
     * Resets the text fields and gives the panel a brand-new Vehicle that is not stored in the
     * model. The combos, the rate label and the percentage are not touched.
     */
    public void clean(){
        elVehicle = new Vehicle();
        jTAnyFabricacio.setText("");
        jTBase.setText("");
        jTBastidor.setText("");
        jTCilindrada.setText("");
        jTCVF.setText("");
        jTDataMatriculacio.setText("");
        jTDataMeritacio.setText("");
        jTMarca.setText("");
        jTMatricula.setText("");
        jCBMatriculaEspanyola.setSelected(true);
        jTModel.setText("");
        jTQuota.setText("");
        jTFonamentLegal.setText("");
        jTValorCalculat.setText("");
        jTValorDeclarat.setText("");   
    }
    
    /**
     * Re-reads the Vehicle from the model on every show, so changes made elsewhere are picked up;
     * the cast assumes the model's transport is a Vehicle. resetIdioma rebuilds the combos first,
     * and only when cargar is true are the fields loaded and the figures refreshed.
     */
    public void soyVisible(boolean cargar){
        elVehicle=(Vehicle)parent.getModel().getIv().getTransporte();
        resetIdioma();        
        if(cargar){
        		cargaDatosVehiculo();        	
        		refrescaCalculos(); }        
    }  
    /**
     * Default show path, always loading data and refreshing the figures.
     */
    public void soyVisible(){
    	soyVisible(true);
    }
    public void resetIdioma(){                
        jBSiguiente.setText(traduce("SIGUIENTE"));
        jBSiguiente.setToolTipText(traduce("MENUDATOSLIQUIDACION"));
        jBAnterior.setText(traduce("ANTERIOR"));
        jBAnterior.setToolTipText(traduce("MENUDATOSPERSONAS"));
    	jLabel2.setText(traduce("DEPARTAMENTODE..."));    	
    	jLabel3.setText(traduce("DIRECCIONGENERALDE..."));
      	jTextArea4.setText(traduce("IMPUESTOSOBRE..."));
    	jLabel117.setText(traduce("LABELMEDIO"));
    	labelAviso.setText(traduce("LABELAVISOOBLIGATORIO"));
    	labelHelpF1.setText(traduce("LABELHELPF1"));    	
    	onCharge = true;
    	jLabel7.setText(traduce("LABELDATOSVEHICULO"));
    	jLabel114.setText(traduce("LABELMATRICULA"));    		
    	jLabel12.setText(traduce("LABELFECHAD"));
    	jLabel119.setText(traduce("LABELFECHA1MAT"));
    	jLabel11.setText(traduce("LABELFUNDAMENTO"));
    	jLabel113.setText(traduce("LABELBASTIDOR"));
    	jLabel115.setText(traduce("LABELTIPO"));
    	jLabel1110.setText(traduce("LABELANYF"));
    	jLabel1115.setText(traduce("LABELMARCA"));  	
    	jLabel1112.setText(traduce("LABELMODELO"));
    	jLabel1113.setText(traduce("LABELCVF"));
    	jLabel1114.setText(traduce("LABELCILINDRADA"));
    	jLabel120.setText(traduce("LABELACTIVITAT"));
    	jLabel1116.setText(traduce("LABELTIPOM"));
    	jLabel13.setText(traduce("LABELPORCENT"));
    	jLabel16.setText(traduce("LABELVALORCALC"));
    	jLabel17.setText(traduce("LABELVALORDEC"));
    	jLabel14.setText(traduce("LABELBASE"));
    	jLabel18.setText(traduce("LABELCUOTA"));
    	jLabel19.setText(traduce("LABELTIPOGRAV"));
    	jButton1.setText(traduce("BOTONBUSQUEDA"));
    	jButton2.setText(traduce("BOTONBORRAR"));
    	jLabel116.setText(traduce("LABELOP"));
    	// The shared date verifier gets its message texts again so that errors appear in the
    	// current language.
    	fv.setError(traduce("00R001"),traduce("ALERTERROR"));
    	jLMatriculaEspanyola.setText(traduce("LABELMATRICULAESPANYOLA"));
    	// The type combo is refilled before the activity combo because the activity filter below
    	// reads the type's selected index.
    	Vector opciones = parent.getModel().traduceMultiple("TIPOSVEHICULO");   	
    	int index = jCTipusVehicle.getSelectedIndex();
    	jCTipusVehicle.removeAllItems();
    	for(int i=0;i<opciones.size();i++)
    		jCTipusVehicle.addItem(opciones.elementAt(i));                    		 
    	if(index>=0) jCTipusVehicle.setSelectedIndex(index);
    		opciones = parent.getModel().traduceMultiple("TIPOSMOTOR");
    	index = jCTipusMotor.getSelectedIndex();
    	jCTipusMotor.removeAllItems();
    	for(int i=0;i<opciones.size();i++)
    		jCTipusMotor.addItem(opciones.elementAt(i)); 
    	// Unlike the other combos, the engine index is restored without a >= 0 check, so a
    	// previous -1 leaves the engine combo with nothing selected.
    	jCTipusMotor.setSelectedIndex(index);
    		opciones = parent.getModel().traduceMultiple("TIPOSOPERACION");                		
    	index = jCOperacio.getSelectedIndex();
    	jCOperacio.removeAllItems();
    	for(int i=0;i<opciones.size();i++)
    		jCOperacio.addItem(opciones.elementAt(i));                    		 
    	if(index>=0) jCOperacio.setSelectedIndex(index);
        opciones = parent.getModel().traduceMultiple("TIPOSMEDIO");
    	index = jCMitjaTransport.getSelectedIndex();
    	jCMitjaTransport.removeAllItems();
    	for(int i=0;i<opciones.size();i++)
    		jCMitjaTransport.addItem(opciones.elementAt(i));                	
    	// The transport combo always returns to its first entry, the one that keeps this panel;
    	// any other entry would have routed through cambiaMedio.
    	jCMitjaTransport.setSelectedIndex(0);
    		opciones = parent.getModel().traduceMultiple("TIPOSACTIVIDAD");
    	index = jCActivitat.getSelectedIndex();
    	jCActivitat.removeAllItems();
    	// For types at index 2 or higher the last activity option is left out. For example, with 5
    	// translated activities and type index 2, only indices 0 to 3 are added; with type index 0
    	// or 1, all 5 are added.
    	for(int i=0;i<opciones.size();i++)
    		  if((jCTipusVehicle.getSelectedIndex()<2) || (i<opciones.size()-1))
    		     jCActivitat.addItem(opciones.elementAt(i));                		 
    	if(index>=0) jCActivitat.setSelectedIndex(index);
    	onCharge = false;
    }
    /**
     * Copies the model's Vehicle into the widgets with onCharge raised, so the many
     * setSelectedIndex calls below do not fire the handlers that write back or clear fields.
     */
    public void cargaDatosVehiculo(){
    	onCharge = true;
        elVehicle=(Vehicle)parent.getModel().getIv().getTransporte();
        jTDataMeritacio.setText(parent.getModel().getIv().FechaDevengo);
        // With an empty accrual date in the model, the declared value is forced to 0 and the total
        // recomputed before any figure is shown.
        if("".equals(parent.getModel().getIv().getFechadevengo())){
            elVehicle.setMarca(elVehicle.getMarca()); // Que aplique el calculo automatico
            elVehicle.setValorDeclarado(0L);
            elVehicle.recalculaTotal();
        }
        // Links the Vehicle to the parent's model when it has none, before any getter that may
        // depend on it is called.
        if (elVehicle.getModel()==null) elVehicle.setModel(parent.getModel());
        // Operation 0 leaves the legal-basis field disabled and empty; any other operation enables
        // it with the Vehicle's stored text.
        if(elVehicle.getOperacion()==0){
            jTFonamentLegal.disable();
            jTFonamentLegal.setText("");
        }else{
            jTFonamentLegal.enable();            
            jTFonamentLegal.setText(elVehicle.getFundamento());
        }
        // The operation value is used directly as the combo index, while type and activity are
        // stored 1-based (Tipo 1 selects index 0) and Combustible is 0-based.
        jCOperacio.setSelectedIndex(elVehicle.getOperacion());
        jTBastidor.setText(elVehicle.NumBastidor);
        // Spaces are stripped from the plate and the cleaned value is written back into the
        // Vehicle before it is shown.
        elVehicle.setMatricula(StringUtil.quitaEspacios(elVehicle.getMatricula()));
        jTMatricula.setText(elVehicle.getMatricula());
        jCBMatriculaEspanyola.setSelected(elVehicle.esMatriculaEspanyola());
        if(elVehicle.Fabricacion!= null){
            // A year of 0 or less shows as empty. When Fabricacion is null the field keeps
            // whatever text it already had.
            jTAnyFabricacio.setText(elVehicle.getAnyoFabricacion()>0?elVehicle.Fabricacion.toString():"");}
        if(elVehicle.BaseImponible!=null)
    	    jTBase.setText(formatUtils.fNum(elVehicle.BaseImponible));
        // A null or zero cylinder capacity shows as an empty field, not as 0.
        if(elVehicle.Cilindrada!=null && elVehicle.getCilindrada()>0)
        	jTCilindrada.setText(formatUtils.fNum(elVehicle.getCilindrada()));
        else
        	jTCilindrada.setText("");
        if(elVehicle.PotenciaFiscal!=null){
          jTCVF.setText(elVehicle.getPotenciaFiscal()>0?formatUtils.fNum(elVehicle.getPotenciaFiscal()):"");
        }
        jTDataMatriculacio.setText(elVehicle.FechaMatricula);
        jTMarca.setText(elVehicle.Marca);
        jTModel.setText(elVehicle.Modelo);
        if(elVehicle.TotalAIngresar!= null)
    	    jTQuota.setText(formatUtils.fNum(elVehicle.TotalAIngresar));
        if(elVehicle.ValorCalculado != null)
		    jTValorCalculat.setText(formatUtils.fNum(elVehicle.ValorCalculado));
		// The rate shown here comes from the parent model's getTipoGravamen, whereas
		// refrescaCalculos later shows the Vehicle's own getTipoGravamen.
		jTTipusGravamen.setText(formatUtils.fNum(parent.getModel().getTipoGravamen()));	        
        if(elVehicle.Tipo!=null){
          jCTipusVehicle.setSelectedIndex(elVehicle.Tipo.intValue()-1);
          // Stored types 1 and 2 (combo indices 0 and 1) get read-only technical fields and the
          // visible search button. Higher types are typed by hand, with the search button hidden.
          if(elVehicle.getTipo()<3){
            jTMarca.setEditable(false);
            jTModel.setEditable(false);
            jTCVF.setEditable(false);
            jTCilindrada.setEditable(false);
            jButton1.setVisible(true);
            jLabel1114.setObligatorio(true);
          }
          else {
             jTMarca.setEditable(true);
             jTModel.setEditable(true);
             jTCVF.setEditable(true);
             jTCilindrada.setEditable(true);             
             jButton1.setVisible(false);
             jLabel1114.setObligatorio(true);
          }
          jCTipusVehicle.setSelectedIndex(elVehicle.Tipo.intValue()-1);
        }        	
        if(elVehicle.ActividadVehiculo!=null){
          jCActivitat.setSelectedIndex(elVehicle.ActividadVehiculo.intValue()-1);
        }
        if(elVehicle.percentatge!=null){        	
        	// The percentage is matched by its text, so only the values 50 and 100 select an item.
        	jCPercentatge.setSelectedItem(elVehicle.percentatge.toString());
          
        }
        if(elVehicle.ValorDeclarado!=null){
          jTValorDeclarat.setText(formatUtils.fNum(elVehicle.ValorDeclarado));                    	
        }
        // A null Combustible maps to index -1, which clears the engine selection.
        jCTipusMotor.setSelectedIndex(elVehicle.Combustible == null ? -1 : elVehicle.getCombustible());                	
    	// Copies the model's start and end dates into its iv object; the accrual-date check relies
    	// on the same model bounds.
    	parent.getModel().iv.setDateEnd(parent.getModel().getFechaFinal());
    	parent.getModel().iv.setDateBegin(parent.getModel().getFechaInicio());
    	onCharge = false;	 
    }
    /**
     * Parses the formatted label text into BaseImponible. On failure the label is cleared, and the
     * Vehicle keeps its previous base.
     */
    void jTBase_focusLost(FocusEvent e) {               
				try{
                    elVehicle.BaseImponible = new Long(formatUtils.getNum(jTBase.getText()));
					}
				catch(Exception ex){
					ex.printStackTrace();
					jTBase.setText("");
				}								
			}
    /**
     * Spaces are removed from the typed plate; the field shows the cleaned text and the Vehicle's
     * Matricula field is assigned directly, bypassing setMatricula.
     */
    void jTMatricula_focusLost(FocusEvent e) {
    	String sMatriculaSinBlancos=StringUtil.quitaEspacios(jTMatricula.getText());    	
    	jTMatricula.setText(sMatriculaSinBlancos);
    	elVehicle.Matricula = StringUtil.quitaEspacios(jTMatricula.getText());
        }    
    /**
     * Accepts the declared value only when it is at least the computed one. For example, with a
     * computed value of 12000, typing 15000 stores 15000, but typing 10000 puts the formatted
     * 12000 back in the field and leaves the Vehicle unchanged. The error dialog appears only when
     * this panel is the parent's active screen, since jTDataMeritacio_focusLost also calls this
     * method. Text that cannot be parsed clears the field.
     */
    void jTValorDeclarat_focusLost(FocusEvent fe){
    		long i;
    		try{
                i = formatUtils.getNum(jTValorDeclarat.getText());
                if(elVehicle.getValorCalculado()<=i)
                  elVehicle.setValorDeclarado(i);
                else{
                  jTValorDeclarat.setText(formatUtils.fNum(elVehicle.getValorCalculado()));
                  // Ventana de error
                  if(parent.pantallaActiva.equals(this))
                       JOptionPane.showMessageDialog(this,parent.getModel().traduce("01R002"),traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);                      
                  }
				}
    		catch(Exception ex){
    				jTValorDeclarat.setText("");
                    ex.printStackTrace();
    				}
    }
    /**
     * Opens the search dialog prefilled with the Vehicle's current brand and model. Once
     * setVisible returns, the figures are refreshed from the Vehicle.
     */
    void jButton1_actionPerformed(ActionEvent e) { 
                       // Ventana
                dialogBusquedas d = new  dialogBusquedas(parent,traduce("TITULOBUSQUEDAV"),true,this);
                d.setDatos(elVehicle.getMarca(),elVehicle.getModelo());
                d.repaint();
                d.setVisible(true);
                refrescaCalculos();
    }    
    /**
     * Handles type changes only when the user makes them, not during loading. Indices 0 and 1 are
     * the search-filled types with read-only technical fields; the others are typed by hand. The
     * activity list is rebuilt with the same last-option rule as in resetIdioma.
     */
    void jCTipusVehicle_actionPerformed(ActionEvent e) {
    		if(!onCharge){
    		// Resetejar el desplegable de activitat
	    		int indexActivitat = jCActivitat.getSelectedIndex();
	    		jCActivitat.removeAllItems();
	    		if((jCTipusVehicle.getSelectedIndex()!=0) && (jCTipusVehicle.getSelectedIndex()!=1)){
	    			jLabel1114.setObligatorio(true);
	    			jButton1.setVisible(false);
	                // getTipo still holds the previous type here, because setTipo runs only at the
	                // end of the method. Moving from a search-filled type (stored 1 or 2) to a
	                // typed one clears brand, model, power and cylinders in both the fields and
	                // the Vehicle.
	                if(elVehicle.getTipo()<3){
	                  jTMarca.setText("");
	                	elVehicle.setMarca("");
	                	jTModel.setText("");
	                	elVehicle.setModelo("");
	                	jTCVF.setText("");
	                	elVehicle.setCVF(0L);
	                 jTCilindrada.setText("");
	                 elVehicle.setCilindrada(0);
	                }
	                Vector opciones = parent.getModel().traduceMultiple("TIPOSACTIVIDAD");
	                int index = indexActivitat;
	                jCActivitat.removeAllItems();
	                for(int i=0;i<opciones.size();i++)
	                  if((jCTipusVehicle.getSelectedIndex()<2) || (i<opciones.size()-1))
	                     jCActivitat.addItem(opciones.elementAt(i));                		 
	                // The earlier activity index is restored only if it still exists. For example,
	                // index 4 is dropped when a switch to type index 2 shrinks the list from 5
	                // options to 4.
	                if(index>=0 && index<jCActivitat.getItemCount()) jCActivitat.setSelectedIndex(index);
	                jTMarca.setEditable(true);
	                jTModel.setEditable(true);
	                jTCilindrada.setEditable(true);
	                jTCVF.setEditable(true);
	    		}
	    		else{
	                 jLabel1114.setObligatorio(true);
	                 jButton1.setVisible(true);
	                 Vector opciones = parent.getModel().traduceMultiple("TIPOSACTIVIDAD");
	                 int index = indexActivitat;
	                 jCActivitat.removeAllItems();
	                 for(int i=0;i<opciones.size();i++)
	                   if((jCTipusVehicle.getSelectedIndex()<2) || (i<opciones.size()-1))
	                      jCActivitat.addItem(opciones.elementAt(i));                		 
	                 if(index>=0 && index<jCActivitat.getItemCount()) jCActivitat.setSelectedIndex(index);
		             // Moving from a hand-typed type (stored 3 or more) back to a search-filled
		             // one clears the same four values, so the search dialog starts from empty
		             // data.
		             if(elVehicle.getTipo()>2){
		                 jTMarca.setText("");
		                 elVehicle.setMarca("");
		                 jTModel.setText("");
		                 elVehicle.setModelo("");
		                 jTCVF.setText("");
		                 elVehicle.setCVF(0L);                    
		                 jTCilindrada.setText("");
		                 elVehicle.setCilindrada(0);
		                }
		             jTMarca.setEditable(false);
		             jTModel.setEditable(false);
		             jTCilindrada.setEditable(false);
		             jTCVF.setEditable(false);
	    	    }                		
	    		// The combo index is stored 1-based (index 0 becomes Tipo 1) before the figures
	    		// are recalculated.
	    		elVehicle.setTipo(jCTipusVehicle.getSelectedIndex()+1);
	    	    refrescaCalculos();
    		}
  }                
    /**
     * Hands the edited Vehicle back to the parent model as its transport.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        parent.getModel().setTransport(elVehicle);
    }    
    void jCPercentatge_actionPerformed(ActionEvent e) {
    	  // The check passes for any selected index of 0 or more; the selected text "50" or "100"
    	  // is parsed into the Vehicle's percentage.
    	  if(jCPercentatge.getSelectedIndex() + 1 >0){
    	  elVehicle.setPercentatge(Integer.parseInt(jCPercentatge.getSelectedItem().toString()));
          
    	  }    
    }
    /**
     * Ignored while onCharge is set. Index 1 fills the legal-basis field with one translated text
     * and indices 2 and above with another. Index 0 disables and clears it. The operation is
     * stored as the raw index and the figures are refreshed.
     */
    void jCOperacio_actionPerformed(ActionEvent e) {      		
        if(!onCharge){
            if(jCOperacio.getSelectedIndex()>0){
                jTFonamentLegal.enable();
                jTFonamentLegal.setEditable(true);   
                if(jCOperacio.getSelectedIndex()==1){
                    jTFonamentLegal.setText(traduce("TEXTOFUNDAMENTOLEGALNOSUJETO"));                	
                }
                else{           	
                    jTFonamentLegal.setText(traduce("TEXTOFUNDAMENTOLEGALEXENTO"));
                }
                elVehicle.setFundamento(jTFonamentLegal.getText());

            }
            else{
                jTFonamentLegal.disable();
                jTFonamentLegal.setEditable(false);
                jTFonamentLegal.setText("");
            }
            // The legal basis is written again only when the operation is above 0 and the field
            // holds text, so an empty basis never overwrites a stored one here.
            if(jCOperacio.getSelectedIndex()>0 && jTFonamentLegal.getText()!= null &&  !"".equals(jTFonamentLegal.getText()))
                elVehicle.setFundamento(jTFonamentLegal.getText());

            elVehicle.setOperacion(jCOperacio.getSelectedIndex());
            refrescaCalculos();
        }
    }
    /**
     * Ignored while onCharge is set. The entry position is taken 1-based: position 1 keeps this
     * panel, and any other value closes the popup and calls cambiaMedio with it, so the second
     * entry calls cambiaMedio(2).
     */
    void jCMitjaTransport_actionPerformed(ActionEvent e) {
    	if(!onCharge){
	    	int index = (jCMitjaTransport.getSelectedIndex()+1);        	
            if(index!=1){
	            jCMitjaTransport.hidePopup();        		
	            parent.getModel().cambiaMedio(index);
            }
    	}

    }                
    /**
     * Checks the accrual date against the model's range, the current time and the registration
     * date. A date inside the model's start and end dates is rejected if it lies in the future, or
     * if a parsable registration date is later. Otherwise the date is rewritten as dd/MM/yyyy and
     * stored in the model's iv and the Vehicle. A date outside the range is stored exactly as
     * typed, without normalising.
     */
    void jTDataMeritacio_focusLost(FocusEvent e) {        
    	GregorianCalendar c=null;
		Date ahora = new Date(System.currentTimeMillis());
		// Prints the current time to standard output on every focus loss of this field.
		System.out.println("ahora= "+ahora);
        // An empty field clears the accrual date in both the model's iv and the Vehicle.
        if("".equals(jTDataMeritacio.getText().trim())){
            parent.getModel().iv.setFechaDevengo("");
            elVehicle.setFechaDevengo("");            
        }else{
            c = StringUtil.getFecha(jTDataMeritacio.getText());        
                if(c == null){            
                    jTDataMeritacio.setText("");
                    JOptionPane.showMessageDialog(this,parent.getModel().traduce("00R001"),traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);            
                }else{                
                    // The range test is inclusive at both ends: only dates after the model's final
                    // date or before its start date take the else branch.
                    if(!(c.after(StringUtil.getFecha(parent.getModel().getFechaFinal())) || 
							c.before(StringUtil.getFecha(parent.getModel().getFechaInicio())))){
						if (c.getTime().after(ahora)) // Avisar si la fecha de meritacion es superior a la fecha actual.
						{
							jTDataMeritacio.setText("");      
							JOptionPane.showMessageDialog(this,parent.getModel().traduce("00E012"),traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);
						}
						else{
							// If the registration-date text is present but cannot be parsed,
							// neither branch runs; nothing is stored and the typed text stays.
							if(!"".equals(jTDataMatriculacio.getText().trim())){
								GregorianCalendar c2 = StringUtil.getFecha(jTDataMatriculacio.getText());
								if(c2!=null){
									 if(c2.after(c)){
									 	jTDataMeritacio.setText("");      
									 	JOptionPane.showMessageDialog(this,parent.getModel().traduce("01R006"),traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);
									 }else{
									 	// Day and month are padded to two digits, and
									 	// Calendar.MONTH is 0-based. For example, day 5 with MONTH
									 	// 2 gives "05/03/" followed by the four-digit year.
									 	jTDataMeritacio.setText((c.get(Calendar.DAY_OF_MONTH)<10?"0"+c.get(Calendar.DAY_OF_MONTH):c.get(Calendar.DAY_OF_MONTH)+"")+"/"+
										((c.get(Calendar.MONTH)<9)?"0"+(c.get(Calendar.MONTH)+1):(c.get(Calendar.MONTH)+1)+"")+"/"+c.get(Calendar.YEAR));
										fechaMeritacion = jTDataMeritacio.getText();
						                parent.getModel().iv.setFechaDevengo(fechaMeritacion);
						                elVehicle.setFechaDevengo(fechaMeritacion);
									 }								
								}
							}else{
		                        jTDataMeritacio.setText((c.get(Calendar.DAY_OF_MONTH)<10?"0"+c.get(Calendar.DAY_OF_MONTH):c.get(Calendar.DAY_OF_MONTH)+"")+"/"+
								((c.get(Calendar.MONTH)<9)?"0"+(c.get(Calendar.MONTH)+1):(c.get(Calendar.MONTH)+1)+"")+"/"+c.get(Calendar.YEAR));
								fechaMeritacion = jTDataMeritacio.getText();
				                parent.getModel().iv.setFechaDevengo(fechaMeritacion);
				                elVehicle.setFechaDevengo(fechaMeritacion);
							}
						}
					}else{
						fechaMeritacion = jTDataMeritacio.getText();
		                parent.getModel().iv.setFechaDevengo(fechaMeritacion);
		                elVehicle.setFechaDevengo(fechaMeritacion);
                    }
                }    
        }
		// Every exit path then rechecks the declared value against the computed one, which may
		// have changed with the date.
		jTValorDeclarat_focusLost(e);                  
    }

    
    /**
     * Validates the registration date. An empty field clears it in the Vehicle. A date that cannot
     * be parsed, whose year is below 1900, or that lies after the model's final date is rejected
     * with the same message. A date whose year is below the stored manufacture year is rejected,
     * as is one later than a parsable accrual date. Otherwise the date is normalised to dd/MM/yyyy
     * and stored. If the accrual text is present but cannot be parsed, nothing is stored.
     */
    void jTDataMatriculacio_focusLost(FocusEvent e) {
    	GregorianCalendar c = null;
        if(!"".equals(jTDataMatriculacio.getText().trim())) {
				c = StringUtil.getFecha(jTDataMatriculacio.getText());
				if ( c == null ) {
					jTDataMatriculacio.setText("");
					JOptionPane.showMessageDialog(this, parent.getModel().traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
				} else if (c.get(Calendar.YEAR)< 1900 ||
					c.after(StringUtil.getFecha(parent.getModel().getFechaFinal()))) {
					jTDataMatriculacio.setText("");
					JOptionPane.showMessageDialog(this, parent.getModel().traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			    }else{			    	
					// getAnyoFabricacion is compared with the registration year. For example, a
					// vehicle made in one year cannot be registered in an earlier year.
					if(elVehicle.getAnyoFabricacion()>c.get(Calendar.YEAR)){
						jTDataMatriculacio.setText("");
						JOptionPane.showMessageDialog(this, parent.getModel().traduce("00R012"), traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);
					}else{						
						if(!"".equals(jTDataMeritacio.getText().trim())){
							GregorianCalendar c2 = StringUtil.getFecha(jTDataMeritacio.getText());
							if(c2!=null){									
									if(c2.before(c)){
										jTDataMatriculacio.setText("");      
										JOptionPane.showMessageDialog(this,parent.getModel().traduce("01R006"),traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);										
									}else{
										jTDataMatriculacio.setText((c.get(Calendar.DAY_OF_MONTH)<10?"0"+c.get(Calendar.DAY_OF_MONTH):c.get(Calendar.DAY_OF_MONTH)+"")+"/"+
										((c.get(Calendar.MONTH)<9)?"0"+(c.get(Calendar.MONTH)+1):(c.get(Calendar.MONTH)+1)+"")+"/"+c.get(Calendar.YEAR));
								 		elVehicle.setFechaMatricula(jTDataMatriculacio.getText());
									}
							}
						}else{
                            jTDataMatriculacio.setText((c.get(Calendar.DAY_OF_MONTH)<10?"0"+c.get(Calendar.DAY_OF_MONTH):c.get(Calendar.DAY_OF_MONTH)+"")+"/"+
							((c.get(Calendar.MONTH)<9)?"0"+(c.get(Calendar.MONTH)+1):(c.get(Calendar.MONTH)+1)+"")+"/"+c.get(Calendar.YEAR));
                            elVehicle.setFechaMatricula(jTDataMatriculacio.getText());
						}
                    }
				}
		}else
            elVehicle.setFechaMatricula("");
    }    
    /**
     * The year must lie between 1900 and the current calendar year, and must not exceed the year
     * of a parsable registration date. An empty or non-numeric entry throws in parseInt, which
     * clears the field and sets Fabricacion to 0. If the registration text is present but cannot
     * be parsed, the year is not stored.
     */
    void jTAnyFabricacio_focusLost(FocusEvent e) {
    	int any = 0;
    	try{
			any = Integer.parseInt(jTAnyFabricacio.getText());					
			 if(any > Calendar.getInstance().get(Calendar.YEAR) || any<1900){
				 jTAnyFabricacio.setText("");
				 JOptionPane.showMessageDialog(this, parent.getModel().traduce("00R011"), traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);
			 }else{
				 if(!"".equals(jTDataMatriculacio.getText().trim())) {
						GregorianCalendar c2 = StringUtil.getFecha(jTDataMatriculacio.getText());
						if(c2!=null){
							 if(c2.get(Calendar.YEAR)<any){
							 	jTAnyFabricacio.setText("");      
							 	JOptionPane.showMessageDialog(this,parent.getModel().traduce("00R012"),traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);
							 }else{
							 	elVehicle.setFabricacion(new Integer(any));
							 }								
						}								
				 }else{
				 	elVehicle.setFabricacion(new Integer(any));
				 }
			 }
    	}catch(Exception ex){
            jTAnyFabricacio.setText("");
            elVehicle.setFabricacion(0);
    	}
    }
    /**
     * Stores the activity as index plus one whenever the combo loses focus with a selection,
     * regardless of onCharge.
     */
    void jCActivitat_focusLost(FocusEvent e) {
		if(jCActivitat.getSelectedIndex()>=0  ){
			elVehicle.setActividadVehiculo(jCActivitat.getSelectedIndex()+1);			    					
		}				    	
    }
    /**
     * Ignored while onCharge is set. The engine type is stored as the raw 0-based combo index,
     * which can be -1 when nothing is selected.
     */
    void jCTipusMotor_actionPerformed(ActionEvent e) {
        if(!onCharge){
        	if(elVehicle != null && jCTipusMotor != null)
        		elVehicle.setCombustible(jCTipusMotor.getSelectedIndex());    		
        }
    }    
    /**
     * The frame number is stored trimmed, with no further format check here.
     */
    void jTBastidor_focusLost(FocusEvent e) {    	
        elVehicle.setNumBastidor(jTBastidor.getText().trim());    	    	
    }
    void jTMarca_focusLost(FocusEvent e) {    	
    	if ( jTMarca.getText() != null )    		
    			elVehicle.setMarca(jTMarca.getText().trim());		
    }
    void jTModel_focusLost(FocusEvent e) {    	
    	if ( jTModel.getText() != null )    		
			elVehicle.setModelo(jTModel.getText().trim());    			
    }    
    /**
     * A non-empty value is parsed, stored and shown again in the formatter's output; an empty
     * field stores a fiscal power of 0.
     */
    void jTCVF_focusLost(FocusEvent e) {
    	if ( jTCVF.getText() != null && !"".equals(jTCVF.getText().trim())) {
    		elVehicle.setPotenciaFiscal(formatUtils.getNum(jTCVF.getText()));
			jTCVF.setText(formatUtils.fNum(elVehicle.getPotenciaFiscal()));
    	}else
    		elVehicle.setPotenciaFiscal(0L);
    }
    /**
     * Parses and reformats the cylinder capacity the same way, storing 0 when empty. The figures
     * are recomputed only when the stored type is 2 or more, i.e. combo index 1 or higher.
     */
    void jTCilindrada_focusLost(FocusEvent e) {
    	if ( jTCilindrada.getText() != null && !"".equals(jTCilindrada.getText().trim())) {
    		elVehicle.setCilindrada(formatUtils.getInt(jTCilindrada.getText()));
			jTCilindrada.setText(formatUtils.fNum(elVehicle.getCilindrada()));
    	}else
    		elVehicle.setCilindrada(0);
		if ( elVehicle.getTipo() >= 2 ){
			refrescaCalculos();					
		}    			
    }
    /**
     * Ignored while onCharge is set; a selected activity is stored 1-based, as in the focus
     * handler.
     */
    void jCActivitat_actionPerformed(ActionEvent e) {
	  	if(!onCharge){
	  		if(jCActivitat.getSelectedIndex()>=0){
	      		elVehicle.setActividadVehiculo(jCActivitat.getSelectedIndex()+1);
	  		}
	  	}
    }
    /**
     * The legal basis is stored trimmed only when an operation other than the first is selected.
     */
    void jTFonamentLegal_focusLost(FocusEvent e) {            	
    	if(jCOperacio.getSelectedIndex()!=0){
    		elVehicle.setFundamento(jTFonamentLegal.getText().trim());    		    		
    	}
    }        
    /**
     * Copies the Vehicle's computed value, declared value, base, rate and total into their widgets
     * through formatUtils.fNum; does nothing while elVehicle is null.
     */
    public void refrescaCalculos(){    		    	
    	if(elVehicle !=null){	    		
    		jTValorCalculat.setText(formatUtils.fNum(elVehicle.getValorCalculado()));
    		jTValorDeclarat.setText(formatUtils.fNum(elVehicle.getValorDeclarado()));	        
    		jTBase.setText(formatUtils.fNum(elVehicle.getBaseImponible()));
    		jTTipusGravamen.setText(formatUtils.fNum(elVehicle.getTipoGravamen()));
    		jTQuota.setText(formatUtils.fNum(elVehicle.getTotal()));            
    	}
    }
    
    /**
     * Only the YES answer clears brand, model, cylinder capacity and fiscal power in both the
     * fields and the Vehicle and then refreshes the figures; NO and CANCEL leave everything
     * unchanged.
     */
    void jButton2_actionPerformed(ActionEvent e) {
    	if ( JOptionPane.showConfirmDialog(this,traduce("01V001"),traduce("ALERTADVERTENCIA"),JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION ){
    		jTMarca.setText("");
    		elVehicle.setMarca("");
    		jTModel.setText("");
    		elVehicle.setModelo("");				
    		jTCilindrada.setText("");
    		elVehicle.setCilindrada(0);
    		jTCVF.setText("");
    		elVehicle.setCVF(0L);
    		refrescaCalculos();
    	}    			
    }

	/**
	 * Copies the checkbox state into the Vehicle on every click.
	 */
	void jCBMatriculaEspanyola_actionPerformed(ActionEvent e) {
		elVehicle.setEsMatriculaEspanyola(jCBMatriculaEspanyola.isSelected());
	}

}
