/*
 * Shows one Liquidacion in a Swing form and turns the user's edits back into a new Liquidacion.
 * setLiquidacion copies every value into the widgets while the shared cargando flag is true, so
 * that changing the combos does not send a half-loaded form to the controller. getLiquidacion
 * reads the widget state back and also stores the account code on the parent's beneficiario. Most
 * user actions end by passing getLiquidacion() to the controller's cambiaLiquidacion or
 * grabaLiquidacion, which is how edits leave the panel. The constructor's jbInit must finish
 * before setLiquidacion runs, because jbInit creates the date verifier and its final resetIdioma
 * call fills the payment combos that setLiquidacion selects into.
 */
package com.zenmeto.formularios;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PanelDatosLiquidacion extends PanelBase {


	private static final long serialVersionUID = 1L;
	ExtraLabel jLNIF = new ExtraLabel();
	ExtraLabel jLApellidosNombre = new ExtraLabel();
	public ExtraTextField jTNIF = new ExtraTextField(9);
	public ExtraTextField jTApellidosNombre = new ExtraTextField(40);

	JPanel jPDatosAutoliquidacion = new JPanel();
	ExtraLabel jLLiquidacionParcial = new ExtraLabel();
	JCheckBox jCBNoSujeto = new JCheckBox();
	ExtraLabel jLFechaDevengo = new ExtraLabel();
	public DateField  jTFechaDevengo = new DateField();
	JRadioButton jRBSi = new JRadioButton();
	JRadioButton jRBNo = new JRadioButton();
	ButtonGroup bGLiquidacionParcial = new ButtonGroup();

	JPanel jPTotalAIngresar = new JPanel();
	ExtraLabel jLCuotaAIngresar = new ExtraLabel();
	public ExtraTextField jTCuotaAIngresar = new ExtraTextField(13, 2);
	ExtraLabel jLRecargo = new ExtraLabel();
	public ExtraTextField jTRecargo = new ExtraTextField(13, 2);
	JCheckBox jCBRecaudoReducido = new JCheckBox();
	ExtraTextField jTRecargoPorcentaje = new ExtraTextField(4,2);
	ExtraLabel jLRecargoPorcentaje = new ExtraLabel();
	ExtraLabel jLInteresesDemora = new ExtraLabel();
	public ExtraTextField jTInteresesDemora = new ExtraTextField(13, 4);
	
	

	ExtraLabel jLTotalAIngresar = new ExtraLabel();
	public ExtraTextField jTTotalAIngresar = new ExtraTextField(13, 2);

	JPanel jPDeclaracionAdicional = new JPanel();
	JCheckBox jCBDeclaracionAdicional = new JCheckBox();
	ExtraLabel jLNumeroAutoliquidacionAnterior = new ExtraLabel();
	public ExtraTextField jTNumeroAutoliquidacionAnterior = new ExtraTextField(25);
	ExtraLabel jLFechaPresentacionAdicional = new ExtraLabel();
	ExtraLabel jLCuotaAIngresarAdicional = new ExtraLabel();
	public DateField jTFechaPresentacion = new DateField();
	public ExtraTextField jTCuotaAdicionalAIngresar = new ExtraTextField(13, 4);

	JPanel jPDeclaracionFueraDePlazo = new JPanel();
	JCheckBox jCBDeclaracionFueraDePlazo = new JCheckBox();
	ExtraLabel jLFechaFinalPlazo = new ExtraLabel();
	ExtraLabel jLFechaPresentacionFueraPlazo = new ExtraLabel();
	public DateField jTFechaFinalPlazo = new DateField();
	public DateField jTFechaPresentacionFueraPlazo = new DateField();

	JPanel jPReducciones = new JPanel();
	ExtraLabel jLPorParentesco = new ExtraLabel();
	ExtraLabel jLPorMinusvalia = new ExtraLabel();
	ExtraLabel jLPorSeguros = new ExtraLabel();
	ExtraLabel jLRedTotal = new ExtraLabel();
	
	ExtraTextField jTPorParentesco = new ExtraTextField();
	ExtraTextField jTPorMinusvalia = new ExtraTextField();
	ExtraTextField jTPorSeguros = new ExtraTextField();
	ExtraTextField jTRedTotal = new ExtraTextField();

	
	ExtraLabel jLLugarIngreso = new ExtraLabel();
	ExtraLabel jLFormaIngreso = new ExtraLabel();
	ExtraLabel jLCodigoCuenta = new ExtraLabel();
	public ExtraTextField jTCodigoCuentaBanco = new ExtraTextField(4, 0, -1);
	public ExtraTextField jTCodigoCuentaOficina = new ExtraTextField(4, 0, -1);
	public ExtraTextField jTCodigoCuentaControl = new ExtraTextField(2, 0, -1);
	public ExtraTextField jTCodigoCuentaCuenta = new ExtraTextField(10);
	private final int RESTAVERTICAL = 80;
	public ExtraComboBox jCFormaIngreso = new ExtraComboBox();
	public ExtraComboBox jCLugarIngreso = new ExtraComboBox();

	JPanel jPPrincipal = new JPanel();

	JCheckBox jCBPrescrito = new JCheckBox();

	JPanel jPContribuyente = new JPanel();
	ExtraLabel jLGrupo = new ExtraLabel();

	ExtraTextField jTGrupo = new ExtraTextField(9);
	/**
	 * Created in jbInit before resetIdioma runs, because resetIdioma registers its 00R001 message
	 * and attaches it as a focus listener to the three editable date fields.
	 */
	FechaVerifier fb= null;
	DineroVerifier dvjTInteresesDemora = new DineroVerifier();
	DineroVerifier dvjTCuotaAdicionalAIngresar = new DineroVerifier();
	ExtraTextField jTImporte = new ExtraTextField(13, 2);
	ExtraLabel jLImporte = new ExtraLabel();
	ExtraButton jBAnterior = new ExtraButton();
    /**
     * Text of the total field at the end of the previous setLiquidacion call; if the total shown
     * on the next load differs from it, jTImporte is overwritten with the new total.
     */
    public String sTotI="";
    /**
     * Importe of the previously loaded Liquidacion, null before the first load; setLiquidacion
     * uses it to refresh jTImporte only when the stored importe really changed.
     */
    public Long oldImp = null;
	ImageIcon logo = null;
	public PanelDatosLiquidacion(Vista v){
		super(v);
		logo = new ImageIcon(Model.getATCWhiteBig());
		// Any exception from jbInit is printed and the constructor still returns, so the panel can
		// be left only partly built.
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setBackground(Vista.BACKGROUNDCOLOR);
		jBAnterior.setIcon(new ImageIcon(parent.getModel().getIcono(35)));
		jBAnterior.setImplicaCambio(false);
		jBAnterior.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jBAnterior_actionPerformed(e);
				}
			}
		);
		// jBAnterior sits inside jPPrincipal, whose origin is 78 pixels above this panel, so y 553
		// here is drawn at y 475 on screen.
		jBAnterior.setBounds(8, 553, 150, 20);
		jPPrincipal.add(jBAnterior, null);
		// With a null layout every position comes only from setBounds, so moving a control means
		// editing its Rectangle by hand.
		this.setLayout(null);
		jLNIF.setFont(new java.awt.Font("Dialog", 0, 10));
		jLNIF.setBounds(new Rectangle(19, 21, 92, 19));
		jLApellidosNombre.setBounds(new Rectangle(112, 20, 405, 19));
		jLApellidosNombre.setFont(new java.awt.Font("Dialog", 0, 10));
		jTNIF.setEditable(false);
		jTNIF.setBounds(new Rectangle(18, 40, 81, 19));
		jTApellidosNombre.setBounds(new Rectangle(110, 40, 406, 19));
		jTApellidosNombre.setEditable(false);
		jPDatosAutoliquidacion.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPDatosAutoliquidacion.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), "Datos de la autoliquidación"));
		jPDatosAutoliquidacion.setBounds(new Rectangle(7, 106, 598, 73));
		jPDatosAutoliquidacion.setLayout(null);
		jLLiquidacionParcial.setBounds(new Rectangle(462, 24, 102, 19));
		jLLiquidacionParcial.setFont(new java.awt.Font("Dialog", 0, 10));
		jCBNoSujeto.setBackground(Vista.BACKGROUNDDATACOLOR);
		jCBNoSujeto.setFont(new java.awt.Font("Dialog", 0, 10));
		jCBNoSujeto.setOpaque(false);
		jCBNoSujeto.setBounds(new Rectangle(258, 24, 81, 16));
		jLFechaDevengo.setFont(new java.awt.Font("Dialog", 0, 10));
		jLFechaDevengo.setBounds(new Rectangle(19, 21, 95, 19));
		jTFechaDevengo.setBounds(new Rectangle(18, 40, 97, 19));
		jTFechaDevengo.setEditable(false);
		jRBSi.setOpaque(false);
		jRBSi.setBounds(new Rectangle(466, 42, 37, 18));
		jRBNo.setOpaque(false);
		jRBSi.setSelected(true);
		jRBNo.setSelected(false);
		jRBNo.setBounds(new Rectangle(516, 42, 60, 19));
		jPTotalAIngresar.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPTotalAIngresar.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), "Total a ingresar"));
		jPTotalAIngresar.setBounds(new Rectangle(283, 213, 322, 203));
		jPTotalAIngresar.setLayout(null);
		jLCuotaAIngresar.setFont(new java.awt.Font("Dialog", 0, 10));
		jLCuotaAIngresar.setBounds(new Rectangle(15, 24, 180, 27));
		jTCuotaAIngresar.setBounds(new Rectangle(199, 29, 112, 19));
		jTCuotaAIngresar.setEditable(false);
		jCBRecaudoReducido.setFont(new java.awt.Font("Dialog", 0, 10));
		jCBRecaudoReducido.setOpaque(false);
		jCBRecaudoReducido.setBounds(new Rectangle(11, 52, 160, 16));
		jLRecargo.setFont(new java.awt.Font("Dialog", 0, 10));
		jLRecargo.setBounds(new Rectangle(15, 77, 103, 21));
		jTRecargo.setBounds(new Rectangle(199, 79, 112, 19));
		jTRecargo.setEditable(false);
		jTRecargoPorcentaje.setBounds(new Rectangle(124, 78, 42, 19));
		jTRecargoPorcentaje.setEditable(false);
		jLRecargoPorcentaje.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		jLRecargoPorcentaje.setText("%");
		jLRecargoPorcentaje.setBounds(new Rectangle(173, 79, 15, 17));
		jTRecargoPorcentaje.setHorizontalAlignment(SwingConstants.RIGHT);
		jLInteresesDemora.setFont(new java.awt.Font("Dialog", 0, 10));
		jLInteresesDemora.setBounds(new Rectangle(15, 121, 181, 20));
		jTInteresesDemora.setBounds(new Rectangle(199, 123, 112, 19));
		jLTotalAIngresar.setFont(new java.awt.Font("Dialog", 0, 10));
		jLTotalAIngresar.setBounds(new Rectangle(13, 166, 184, 22));
		jTTotalAIngresar.setEditable(false);
		jTTotalAIngresar.setBounds(new Rectangle(199, 167, 112, 19));
		jPDeclaracionAdicional.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPDeclaracionAdicional.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jPDeclaracionAdicional.setBounds(new Rectangle(9, 214, 260, 102));
		jPDeclaracionAdicional.setLayout(null);
		jCBDeclaracionAdicional.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		jCBDeclaracionAdicional.setOpaque(false);
		jCBDeclaracionAdicional.setBounds(new Rectangle(12, 197, 270, 15));
		jLNumeroAutoliquidacionAnterior.setBounds(new Rectangle(19, 8, 217, 19));
		jLNumeroAutoliquidacionAnterior.setBackground(Color.white);
		jLNumeroAutoliquidacionAnterior.setFont(new java.awt.Font("Dialog", 0, 10));
		jTNumeroAutoliquidacionAnterior.setBounds(new Rectangle(19, 26, 217, 19));
		jLFechaPresentacionAdicional.setBounds(new Rectangle(20, 51, 118, 19));
		jLFechaPresentacionAdicional.setFont(new java.awt.Font("Dialog", 0, 10));
		jLCuotaAIngresarAdicional.setFont(new java.awt.Font("Dialog", 0, 10));
		jLCuotaAIngresarAdicional.setBounds(new Rectangle(138, 51, 99, 20));
		jTFechaPresentacion.setBounds(new Rectangle(18, 71, 106, 18));
		jTCuotaAdicionalAIngresar.setBounds(new Rectangle(138, 70, 98, 19));
		jTCuotaAdicionalAIngresar.addFocusListener(dvjTCuotaAdicionalAIngresar);
		jPDeclaracionFueraDePlazo.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPDeclaracionFueraDePlazo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jPDeclaracionFueraDePlazo.setBounds(new Rectangle(9, 350, 260, 65));
		jPDeclaracionFueraDePlazo.setLayout(null);
		jCBDeclaracionFueraDePlazo.setBounds(new Rectangle(13, 332, 250, 17));
		jCBDeclaracionFueraDePlazo.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		jCBDeclaracionFueraDePlazo.setOpaque(false);
		jLFechaFinalPlazo.setFont(new java.awt.Font("Dialog", 0, 10));
		jLFechaFinalPlazo.setBounds(new Rectangle(17, 12, 121, 19));
		jLFechaPresentacionFueraPlazo.setFont(new java.awt.Font("Dialog", 0, 10));
		jLFechaPresentacionFueraPlazo.setBounds(new Rectangle(137, 12, 120, 19));
		jTFechaFinalPlazo.setBounds(new Rectangle(17, 29, 105, 19));
		jTFechaFinalPlazo.setHorizontalAlignment(SwingConstants.LEFT);
		jTFechaPresentacionFueraPlazo.setBounds(new Rectangle(137, 29, 99, 19));
		jPReducciones.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPReducciones.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), "Reducciones"));
		jPReducciones.setBounds(8, 441, 598, 73);
		jPReducciones.setLayout(null);
		jLPorMinusvalia.setFont(new java.awt.Font("Dialog", 0, 10));
		jLPorParentesco.setFont(new java.awt.Font("Dialog", 0, 10));
		jLPorSeguros.setFont(new java.awt.Font("Dialog", 0, 10));
		jLRedTotal.setFont(new java.awt.Font("Dialog", 0, 10));
		jTPorMinusvalia.setEditable(false);
		jTPorParentesco.setEditable(false);
		jTPorSeguros.setEditable(false);
		jTRedTotal.setEditable(false);
		jTPorMinusvalia.setHorizontalAlignment(SwingConstants.RIGHT);
		jTPorParentesco.setHorizontalAlignment(SwingConstants.RIGHT);
		jTPorSeguros.setHorizontalAlignment(SwingConstants.RIGHT);
		jTRedTotal.setHorizontalAlignment(SwingConstants.RIGHT);

		jLPorParentesco.setBounds(13, 17, 137, 19);
		jTPorParentesco.setBounds(13, 35, 137, 19);
		jLPorMinusvalia.setBounds(158, 17, 137, 19);
		jTPorMinusvalia.setBounds(158, 35, 137, 19);
		jLPorSeguros.setBounds(303, 17, 137, 19);
		jTPorSeguros.setBounds(303, 35, 137, 19);
		jLRedTotal.setBounds(448, 17, 137, 19);
		jTRedTotal.setBounds(448, 35, 137, 19);
		jLLugarIngreso.setFont(new java.awt.Font("Dialog", 0, 10));
		jLLugarIngreso.setBounds(new Rectangle(13, 18, 152, 19));
		jLFormaIngreso.setBounds(new Rectangle(169, 18, 133, 19));
		jLFormaIngreso.setToolTipText("");
		jLFormaIngreso.setFont(new java.awt.Font("Dialog", 0, 10));
		jLCodigoCuenta.setFont(new java.awt.Font("Dialog", 0, 10));
		jLCodigoCuenta.setBounds(new Rectangle(306, 17, 189, 19));
		jLCodigoCuenta.setToolTipText("");
		jTCodigoCuentaBanco.setBounds(new Rectangle(306, 35, 40, 20));
		jTCodigoCuentaOficina.setBounds(new Rectangle(347, 35, 38, 20));
		jTCodigoCuentaControl.setBounds(new Rectangle(386, 35, 26, 20));
		jTCodigoCuentaCuenta.setBounds(new Rectangle(413, 35, 81, 20));
		jCFormaIngreso.setBounds(new Rectangle(169, 36, 134, 19));
		jCLugarIngreso.setBounds(new Rectangle(13, 36, 154, 19));
		jTImporte.setBounds(new Rectangle(497, 35, 89, 20));
		jLImporte.setBounds(new Rectangle(497, 17, 89, 19));

		jPPrincipal.setBackground(Vista.BACKGROUNDCOLOR);
		// The negative y shifts all of jPPrincipal's children up by 78 pixels; for example
		// jPDatosAutoliquidacion at y 106 is drawn at y 28 in this panel.
		jPPrincipal.setBounds(new Rectangle(3, -78, 611, 640));
		jPPrincipal.setLayout(null);
		jCBPrescrito.setBounds(new Rectangle(258, 47, 82, 16));
		jCBPrescrito.setOpaque(false);
		jCBPrescrito.setBackground(Vista.BACKGROUNDDATACOLOR);
		jCBPrescrito.setFont(new java.awt.Font("Dialog", 0, 10));
		
		jPContribuyente.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPContribuyente.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), "Contribuyente"));
		jPContribuyente.setBounds(new Rectangle(7, 38, 598, 76));
		jPContribuyente.setLayout(null);
		jTGrupo.setEditable(false);
		jTGrupo.setHorizontalAlignment(SwingConstants.CENTER);
		jTGrupo.setBounds(new Rectangle(528, 40, 31, 19));
		jLGrupo.setBounds(new Rectangle(529, 23, 57, 19));

		// fb has to exist before resetIdioma below, which adds it as a focus listener and gives it
		// its error text.
		fb = new FechaVerifier(null,null,Model.traduce("ALERTERROR"), this);
		jbInit_addListener();
		jbInit_add();
		// jbInit_configAyuda and resetIdioma run after the components are placed; resetIdioma also
		// loads both payment combos, which setLiquidacion relies on.
		jbInit_configAyuda();
		resetIdioma();
	}
	private void jbInit_addListener() {
		jTImporte.addFocusListener(new ImporteFocusListener(this));
		// The button handlers need no cargando check: AbstractButton.setSelected does not fire an
		// ActionEvent, so setLiquidacion can set these boxes without notifying the controller.
		jCBNoSujeto.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jCBNoSujeto_actionPerformed(e);
				}
			}
		);
		jRBSi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jRBSi_actionPerformed(e);
				}
			}
		);
		jRBNo.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jRBNo_actionPerformed(e);
				}
			}
		);
		// One listener instance serves all four account fields, and ccc_focusLost rebuilds the
		// whole code from all four whenever any one of them loses focus.
		FocusAdapter fa = new CccFocusListener(this);
		jTCodigoCuentaBanco.addFocusListener(fa);
		jTCodigoCuentaOficina.addFocusListener(fa);
		jTCodigoCuentaControl.addFocusListener(fa);
		jTCodigoCuentaCuenta.addFocusListener(fa);
		// Intereses de demora gets two listeners: the DineroVerifier and one that forwards to
		// jTInteresesDemora_focusLost, which sends the rebuilt form to the controller.
		jTInteresesDemora.addFocusListener(dvjTInteresesDemora);
		jTInteresesDemora.addFocusListener(new InteresesDemoraFocusListener(this));
		jCBDeclaracionAdicional.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCBDeclaracionAdicional_actionPerformed(e);
			}
		});
		jTCuotaAdicionalAIngresar.addFocusListener(new CuotaAdicionalFocusListener(this));
		jCBDeclaracionFueraDePlazo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCBDeclaracionFueraDePlazo_actionPerformed(e);
			}
		});
		jTFechaFinalPlazo.addFocusListener(new FechaFinalPlazoFocusListener(this));
		jTFechaPresentacionFueraPlazo.addFocusListener(new FechaPresentacionFueraPlazoFocusListener(this));
		// Unlike the button handlers, both combo handlers check cargando, because setLiquidacion
		// and resetIdioma change the combos' selection and contents.
		jCFormaIngreso.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCFormaIngreso_actionPerformed(e);
			}
		});
		jCLugarIngreso.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCLugarIngreso_actionPerformed(e);
			}
		});
		jCBPrescrito.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCBPrescrito_actionPerformed(e);
			}
		});
		jCBRecaudoReducido.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCBRecaudoReducido_actionPerformed(e);
			}
		});
	}
	
	private void jbInit_add(){
		jPContribuyente.add(jLNIF, null);
		jPContribuyente.add(jTNIF, null);
		jPContribuyente.add(jLApellidosNombre, null);
		jPContribuyente.add(jTApellidosNombre, null);
		jPPrincipal.add(jPDatosAutoliquidacion, null);
		jPDatosAutoliquidacion.add(jLFechaDevengo, null);
		jPDatosAutoliquidacion.add(jTFechaDevengo, null);
		jPDatosAutoliquidacion.add(jCBNoSujeto, null);
		jPDatosAutoliquidacion.add(jCBPrescrito, null);
		jPDatosAutoliquidacion.add(jLLiquidacionParcial, null);
		jPDatosAutoliquidacion.add(jRBSi, null);
		jPDatosAutoliquidacion.add(jRBNo, null);
		// Grouping the two radio buttons makes them mutually exclusive, so selecting one in
		// setLiquidacion clears the other.
		bGLiquidacionParcial.add(jRBSi);
		bGLiquidacionParcial.add(jRBNo);
		jPPrincipal.add(jCBDeclaracionAdicional, null);
		jPPrincipal.add(jPDeclaracionAdicional, null);
		jPDeclaracionAdicional.add(jLNumeroAutoliquidacionAnterior, null);
		jPDeclaracionAdicional.add(jTNumeroAutoliquidacionAnterior, null);
		jPDeclaracionAdicional.add(jLFechaPresentacionAdicional, null);
		jPDeclaracionAdicional.add(jTFechaPresentacion, null);
		jPDeclaracionAdicional.add(jLCuotaAIngresarAdicional, null);
		jPDeclaracionAdicional.add(jTCuotaAdicionalAIngresar, null);
		jPPrincipal.add(jCBDeclaracionFueraDePlazo, null);
		jPPrincipal.add(jPDeclaracionFueraDePlazo, null);
		jPDeclaracionFueraDePlazo.add(jLFechaFinalPlazo, null);
		jPDeclaracionFueraDePlazo.add(jTFechaFinalPlazo, null);
		jPDeclaracionFueraDePlazo.add(jLFechaPresentacionFueraPlazo, null);
		jPDeclaracionFueraDePlazo.add(jTFechaPresentacionFueraPlazo, null);
		jPPrincipal.add(jPTotalAIngresar, null);
		jPTotalAIngresar.add(jLCuotaAIngresar, null);
		jPTotalAIngresar.add(jTCuotaAIngresar, null);
		jPTotalAIngresar.add(jLRecargoPorcentaje, null);
		jPTotalAIngresar.add(jTRecargoPorcentaje, null);
		jPTotalAIngresar.add(jLRecargo, null);
		jPTotalAIngresar.add(jTRecargo, null);
		jPTotalAIngresar.add(jLInteresesDemora, null);
		jPTotalAIngresar.add(jTInteresesDemora, null);
		jPTotalAIngresar.add(jLTotalAIngresar, null);
		jPTotalAIngresar.add(jTTotalAIngresar, null);
		jPTotalAIngresar.add(jCBRecaudoReducido, null);
		jPPrincipal.add(jPReducciones);
		jPReducciones.add(jLPorMinusvalia);
		jPReducciones.add(jTPorMinusvalia);
		jPReducciones.add(jLPorParentesco);
		jPReducciones.add(jTPorParentesco);
		jPReducciones.add(jLRedTotal);
		jPReducciones.add(jTRedTotal);
		jPReducciones.add(jLPorSeguros);
		jPReducciones.add(jTPorSeguros);
		this.add(jPPrincipal, null);
	}
	/**
	 * Copies every displayed value from liquidacion into the widgets. cargando stays true for the
	 * whole method, so combo handlers triggered here skip the controller. The sTotI and oldImp
	 * fields carry state from one call to the next.
	 */
	public void setLiquidacion(Liquidacion liquidacion){
		cargando = true;
		// Se cargan los datos personales
		jTApellidosNombre.setText(liquidacion.getImpuesto().getBeneficiario().getNombre());
		jTNIF.setText(liquidacion.getImpuesto().getBeneficiario().getNifCif());
		jTGrupo.setText(liquidacion.getImpuesto().getBeneficiario().getNombreGrupo());
		// Se cargan los datos de la autoliquidación		
		String fechaDev = liquidacion.getImpuesto().getBeneficiario().getFechaDevengo();
		// A null or empty accrual date leaves the field blank; otherwise underscores from the date
		// mask become spaces and are trimmed, and the date is then parsed and reformatted through
		// UtilGeneral.
		if (fechaDev!=null && !fechaDev.equals("")){
			fechaDev = UtilGeneral.getFechaFormat(UtilGeneral.getFecha(fechaDev.replace('_',' ').trim()));
		} else {
			fechaDev = "";
		}
		jTFechaDevengo.setText(fechaDev);
		jCBNoSujeto.setSelected(liquidacion.getNoSujeto());		
		// Se comprueba si se puede activar el prescrito
		boolean activarPrescrito=liquidacion.getActivarPrescrito();
		jCBPrescrito.setEnabled(activarPrescrito);
		if (!activarPrescrito) 
			jCBPrescrito.setSelected(false);
		else
			jCBPrescrito.setSelected(liquidacion.getPrescrito());
		if (liquidacion.getEsParcial()){
			jRBSi.setSelected(true);
		}
		else{
			jRBNo.setSelected(true);
		}
		// Declaración Adicional
		jCBDeclaracionAdicional.setSelected(liquidacion.getEsComplementaria());
		// The three additional-declaration fields are filled only for a complementary declaration
		// and are cleared otherwise, so values from an earlier load do not stay on screen.
		if (liquidacion.getEsComplementaria()){
			jTNumeroAutoliquidacionAnterior.setText(liquidacion.getNumAutoLiquidacionAnterior());
			jTCuotaAdicionalAIngresar.setText(Model.toCurrency(liquidacion.getCuotaLiquidacionAnterior()));
			jTFechaPresentacion.setText(liquidacion.getFechaAutoLiquidacionAnterior());
		}
		else{
			jTNumeroAutoliquidacionAnterior.setText("");
			jTCuotaAdicionalAIngresar.setText("");
			jTFechaPresentacion.setText("");
		}
		// activarAdicional reads the checkbox, so it must run after the setSelected call above.
		activarAdicional();
		// Datos de la Declaración fuera de plazo
		jCBDeclaracionFueraDePlazo.setSelected(liquidacion.getEsFueraDePlazo());
		// Index 0 goes to the final-plazo field and index 1 to the presentation field, so the
		// array needs at least two entries.
		String[] fechas = liquidacion.getFechasFueraPlazo();
		jTFechaFinalPlazo.setText(fechas[0]);
		jTFechaPresentacionFueraPlazo.setText(fechas[1]);
		activarFueraPlazo();
		// Datos del total a ingresar
	    boolean masDe12Meses = liquidacion.getActivarDemora();
		// The demora field is enabled only when getActivarDemora is true, but its value is shown
		// in either case.
		jLInteresesDemora.setEnabled(masDe12Meses);
		jTInteresesDemora.setEnabled(masDe12Meses);
		jTInteresesDemora.setText(Model.toCurrency(liquidacion.getInteresesDemora()));
		jTPorParentesco.setText(Model.toCurrency(liquidacion.getImpuesto().getReduccionParentesco()));
		jTPorMinusvalia.setText(Model.toCurrency(liquidacion.getImpuesto().getReduccionMinusvalia()));
		jTPorSeguros.setText(Model.toCurrency(liquidacion.getImpuesto().getImporteReduccionSeguros()));
		jTRedTotal.setText(Model.toCurrency(liquidacion.getImpuesto().getReducciones()));
		jTCuotaAIngresar.setText(Model.toCurrency(liquidacion.getImpuesto().getCuotaAIngresar()));
		jTRecargo.setText(Model.toCurrency(liquidacion.getRecargo()));
		// A no-sujeto liquidation shows no percentage. Otherwise the rate is multiplied by 100 and
		// truncated to a long before formatting; for example 12.345 becomes 1234.
		if (liquidacion.getNoSujeto()){
			jTRecargoPorcentaje.setText("");
		}
		else{
			jTRecargoPorcentaje.setText(Model.toCurrency(new Long((long)(liquidacion.getPorcentageRecargo() * 100.0))));
		}
		jCBRecaudoReducido.setSelected(liquidacion.getBRecaudoReducido());
		Long lTotal=liquidacion.getTotal();
		jTTotalAIngresar.setText(Model.toCurrency(lTotal));
		// Payment controls are enabled only for a non-null, non-zero total. For example, a total
		// of 0 disables forma de ingreso and the four account fields, while the lugar combo stays
		// enabled.
		boolean activarCCC = lTotal!=null && lTotal.longValue()!=0;
		jLLugarIngreso.setEnabled(activarCCC);
		jCLugarIngreso.setEnabled(true);
		// Index 1 is selected while cargando is true, so jCLugarIngreso_actionPerformed, if it
		// fires, skips the controller; index 1 exists only once resetIdioma has loaded the combo.
		jCLugarIngreso.setSelectedIndex(1);
		jLFormaIngreso.setEnabled(activarCCC);
		jCFormaIngreso.setEnabled(activarCCC);
		jLCodigoCuenta.setEnabled(activarCCC);
		jTCodigoCuentaBanco.setEnabled(activarCCC);
		jTCodigoCuentaOficina.setEnabled(activarCCC);
		jTCodigoCuentaControl.setEnabled(activarCCC);
		jTCodigoCuentaCuenta.setEnabled(activarCCC);
		String ccc = liquidacion.getImpuesto().getBeneficiario().getCCC();
		// Only a 20-character code is split, into 4+4+2+10 characters; for example
		// 12345678901234567890 becomes 1234, 5678, 90 and 1234567890. Any other length clears all
		// four fields.
		if (ccc!=null && ccc.length()==20) {
		    jTCodigoCuentaBanco.setText(ccc.substring(0,4));
		    jTCodigoCuentaOficina.setText(ccc.substring(4,8));
		    jTCodigoCuentaControl.setText(ccc.substring(8,10));
		    jTCodigoCuentaCuenta.setText(ccc.substring(10));
		} else {
		    jTCodigoCuentaBanco.setText("");
		    jTCodigoCuentaOficina.setText("");
		    jTCodigoCuentaControl.setText("");
		    jTCodigoCuentaCuenta.setText("");		    
		}
		Long lImp = liquidacion.getImporte();
		// If the total text differs from the previous load's (for example the total went from
		// 100,00 to 120,00), importe is reset to the new total. If the total is unchanged, importe
		// is replaced only when the stored importe differs from oldImp, including null becoming
		// non-null; otherwise the typed text stays.
		if(!jTTotalAIngresar.getText().equals(sTotI)){
		    jTImporte.setText(Model.toCurrency(lTotal));
		}
		else if((oldImp != null && !oldImp.equals(lImp)) || (oldImp == null && lImp != null)){
		    jTImporte.setText(Model.toCurrency(lImp));
		}			
		// Remembered for the comparison on the next setLiquidacion call.
		oldImp = lImp;
		sTotI=jTTotalAIngresar.getText();
		cargando = false;		
	}
	/**
	 * Builds a new Liquidacion on the parent's impuesto from the current widget state. As a side
	 * effect it also writes the account code into the parent's beneficiario, so even read-only
	 * callers change that value.
	 */
	public Liquidacion getLiquidacion(){
		Liquidacion l = new Liquidacion(parent.getImpuesto());
		l.setPrescrito(jCBPrescrito.isSelected());
		l.setNoSujeto(jCBNoSujeto.isSelected());
		l.setEsParcial(jRBSi.isSelected());
		l.setBRecaudoReducido(jCBRecaudoReducido.isSelected());
		boolean bCompl=jCBDeclaracionAdicional.isSelected();
		l.setEsComplementaria(bCompl);
		// With no complementary declaration, the previous number and date are stored as empty
		// strings and the previous cuota as null, whatever the hidden fields still hold.
		if (bCompl){
			l.setNumAutoLiquidacionAnterior(jTNumeroAutoliquidacionAnterior.getText());
			l.setFechaAutoLiquidacionAnterior(jTFechaPresentacion.getText());
			l.setCuotaAutoLiquidacionAnterior(Model.getCurrency(jTCuotaAdicionalAIngresar.getText()));
		}else{
			l.setNumAutoLiquidacionAnterior("");
			l.setFechaAutoLiquidacionAnterior("");
			l.setCuotaAutoLiquidacionAnterior(null);
		}
		boolean bFueP=jCBDeclaracionFueraDePlazo.isSelected();
		l.setEsFueraDePlazo(bFueP);
		if (bFueP){
			// An empty date field keeps the date the new Liquidacion already reports through
			// getFechasFueraPlazo, index 0 for the final date and index 1 for the presentation
			// date.
			String[] fechas=l.getFechasFueraPlazo();
			if (!jTFechaFinalPlazo.getText().equals("")) l.setFechaFinalPlazo(jTFechaFinalPlazo.getText()); 
			else l.setFechaFinalPlazo(fechas[0]);
			if (!jTFechaPresentacionFueraPlazo.getText().equals("")) l.setFechaPrevisible(jTFechaPresentacionFueraPlazo.getText());
			else l.setFechaPrevisible(fechas[1]);
		}else{
			l.setFechaFinalPlazo("");
			l.setFechaPrevisible("");
		}
		l.setLugarIngreso((String)jCLugarIngreso.getSelectedCodigo());
		l.setFormaIngreso((String)jCFormaIngreso.getSelectedCodigo());
		String ccc = getCCC();
		// A partial account code, for example only bank and office typed (8 characters), is stored
		// as empty; a code of 20 or more characters is stored as typed.
		if (ccc.length()<20){
		    ccc = "";
		}
		parent.getImpuesto().getBeneficiario().setCCC(ccc);
		l.setImporte(Model.getCurrency(jTImporte.getText()));
		// Empty intereses text leaves setInteresesDemora uncalled; only non-empty text is parsed.
		if (!"".equals(jTInteresesDemora.getText())){
		    l.setInteresesDemora(Model.getCurrency(jTInteresesDemora.getText()));
		}
		return l;
	}
	/**
	 * Reapplies every translated text and reloads both payment combos; cargando is raised so that
	 * selection changes from reloading are not sent to the controller.
	 */
	public	void resetIdioma(){
		cargando = true;
		jBAnterior.setText(traduce("ANTERIOR"));
		jLImporte.setText(traduce("LABELIMPORTE"));
		jLNIF.setText(traduce("LABELNIFCIF"));
		jLApellidosNombre.setText(traduce("LABELNOM"));
		jPDatosAutoliquidacion.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), traduce("LABELDATOSAUTOLIQUIDACION")));
		jLLiquidacionParcial.setText(traduce("LABELLIQUIDACIONPARCIAL"));
		jCBNoSujeto.setText(traduce("LABELNOSUJETO"));
		jLFechaDevengo.setText(traduce("LABELFECHADEVENGO"));
		jRBSi.setText(traduce("LABELSI"));
		jRBNo.setText(traduce("LABELNO"));
		jPTotalAIngresar.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), traduce("LABELTOTALAINGRESAR")));
		jLCuotaAIngresar.setText(traduce("LABELCUOTAAINGRESAR"));
		jCBRecaudoReducido.setText(traduce("LABELRECAUDOREDUCIDO"));
		jLRecargo.setText(traduce("LABELRECARGO"));
		jLInteresesDemora.setText(traduce("LABELINTERESESDEMORA"));
		// The total label reuses the panel title's key, shown in upper case.
		jLTotalAIngresar.setText(traduce("LABELTOTALAINGRESAR").toUpperCase());
		jCBDeclaracionAdicional.setText(traduce("LABELDECLARACIONADICIONAL"));
		jLNumeroAutoliquidacionAnterior.setText(traduce("LABELNUMAUTOLIQ"));
		jLFechaPresentacionAdicional.setText(traduce("LABELFECHAPRES"));
		jLCuotaAIngresarAdicional.setText(traduce("LABELCUOTAAINGRESARADICIONAL"));
		jCBDeclaracionFueraDePlazo.setText(traduce("LABELDECLARACIONFUERAPLAZO"));
		jLFechaFinalPlazo.setText(traduce("LABELFECHAFINPLAZO"));
		jLFechaPresentacionFueraPlazo.setText(traduce("LABELFECHAPRES"));
		jPReducciones.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), traduce("LABELREDUCCIONES")));
		jLPorParentesco.setText(traduce("PORPARENTESCO"));
		jLPorMinusvalia.setText(traduce("PORMINUSVALIA"));
		jLPorSeguros.setText(traduce("PORSEGUROS"));
		jLRedTotal.setText(traduce("LABELTOTAL"));
		jLLugarIngreso.setText(traduce("LABELLUGARINGRESO"));
		jLFormaIngreso.setText(traduce("LABELFORMAINGRESO"));
		jLCodigoCuenta.setText(traduce("LABELCCC"));
		jCBPrescrito.setText(traduce("LABELPRESCRITO"));
		jPContribuyente.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), traduce("LABELCONTRIBUYENTE")));
		cargaCombo(jCLugarIngreso, "CODIGOLUGARESINGRESO", "LUGARESINGRESO", true);
		cargaCombo(jCFormaIngreso, "CODIGOFORMASINGRESO", "FORMASINGRESO", true);
		// Removing the message before adding it keeps a single 00R001 entry in fb each time the
		// language is reset.
		fb.removeError("00R001");
        fb.addError("00R001",Model.traduce("00R001"));
        if (!java.util.Arrays.asList(jTFechaFinalPlazo.getFocusListeners()).contains(fb)) {
        jTFechaFinalPlazo.addFocusListener(fb);
		jTFechaPresentacion.addFocusListener(fb);
		jTFechaPresentacionFueraPlazo.addFocusListener(fb);
        }
		cargando = false;
		jPTotalAIngresar.add(jTTotalAIngresar, null);
		jPTotalAIngresar.add(jLTotalAIngresar, null);
		jPTotalAIngresar.add(jTInteresesDemora, null);
		jPTotalAIngresar.add(jLInteresesDemora, null);
		jPTotalAIngresar.add(jTRecargo, null);
		jPTotalAIngresar.add(jLRecargo, null);
		jPTotalAIngresar.add(jTRecargoPorcentaje, null);
		jPTotalAIngresar.add(jLRecargoPorcentaje, null);

	}
	/**
	 * Switches the parent view to tab index 1.
	 */
	void jBAnterior_actionPerformed(ActionEvent e) {
		parent.seleccionaTab(1);
	}
	void jCLugarIngreso_actionPerformed(ActionEvent e) {
		// Lugar code "2" shows the forma de ingreso combo; any other code, or no selection, hides
		// it along with the account fields. With "2" the account fields stay hidden until
		// jCFormaIngreso_actionPerformed shows them.
		boolean activar=jCLugarIngreso.getSelectedCodigo()!=null && ((String)jCLugarIngreso.getSelectedCodigo()).equals("2");
		jCFormaIngreso.setVisible(activar);
		jLFormaIngreso.setVisible(activar);
		if (!activar){
			jTCodigoCuentaBanco.setVisible(activar);
			jTCodigoCuentaControl.setVisible(activar);
			jTCodigoCuentaOficina.setVisible(activar);
			jTCodigoCuentaCuenta.setVisible(activar);
			jLCodigoCuenta.setVisible(activar);
		}
		// Importe is editable only while the combo is enabled and its code is "1"; in every other
		// case it is overwritten with the total text, so it matches the total.
		activar = jCLugarIngreso.isEnabled() && jCLugarIngreso.getSelectedCodigo()!=null && ((String)jCLugarIngreso.getSelectedCodigo()).equals("1");
		jLImporte.setEnabled(activar);
		jTImporte.setEditable(activar);
		if (!activar) jTImporte.setText(jTTotalAIngresar.getText());
		if (!cargando) parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	void jCFormaIngreso_actionPerformed(ActionEvent e) {
		// The account fields are visible only when both combos hold code "2"; for example forma
		// "2" with lugar "1" still hides them.
		boolean activar=jCFormaIngreso.getSelectedCodigo()!=null && ((String)jCFormaIngreso.getSelectedCodigo()).equals("2") && jCLugarIngreso.getSelectedCodigo()!=null && jCLugarIngreso.getSelectedCodigo().toString().equals("2");
		jTCodigoCuentaBanco.setVisible(activar);
		jTCodigoCuentaControl.setVisible(activar);
		jTCodigoCuentaOficina.setVisible(activar);
		jTCodigoCuentaCuenta.setVisible(activar);
		jLCodigoCuenta.setVisible(activar);
		if (!cargando) parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	void jTImporte_focusLost(FocusEvent e) {
		// Temporary focus loss, such as switching windows, is ignored, so the checks and the save
		// run only when the user really leaves the field.
		if (!e.isTemporary()){
		    Long lImp = Model.getCurrency(jTImporte.getText());
		    Long lTot = Model.getCurrency(jTTotalAIngresar.getText());
			if (lTot != null){
				// An importe below the total, or a missing importe with a positive total, only
				// shows the 05V005 notice and is kept; for example a total of 100,00 with an
				// importe of 40,00.
				if ((lImp == null && lTot.longValue() > 0) || (lImp != null && lImp < lTot)){
					parent.muestraMensaje(traduce("05V005"));
				}
				else if (lImp != null && lImp > lTot){
					parent.muestraMensajeError(traduce("02R015"));
					jTImporte.setText(jTTotalAIngresar.getText());
				}
			}
			else{
				// With no parsable total, any positive importe is rejected in the same way.
				if (lImp!= null && lImp > 0){
					parent.muestraMensajeError(traduce("02R015"));
					jTImporte.setText(jTTotalAIngresar.getText());
				}
			}
			// The save runs after any correction above, so the controller receives the corrected
			// importe.
			parent.getControlador().grabaLiquidacion(getLiquidacion());
	    }
	}
	/**
	 * The fuera de plazo date fields are not refreshed here; the controller gets the form, whose
	 * empty date fields fall back to the Liquidacion's own dates.
	 */
	void jCBDeclaracionFueraDePlazo_actionPerformed(ActionEvent e) {
        parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	void jCBDeclaracionAdicional_actionPerformed(ActionEvent e) {
		// activarAdicional runs first, so the fields' enabled state already matches the checkbox
		// when the controller reacts.
		activarAdicional();
		parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	/**
	 * Enables the previous-declaration fields and marks the number as required only while the
	 * additional-declaration box is checked.
	 */
	private void activarAdicional(){
		boolean activar=jCBDeclaracionAdicional.isSelected();
		jLNumeroAutoliquidacionAnterior.setObligatorio(activar);
		jLFechaPresentacionAdicional.setEnabled(activar);
        jLNumeroAutoliquidacionAnterior.setEnabled(activar);
		jLCuotaAIngresarAdicional.setEnabled(activar);
		jTFechaPresentacion.setEnabled(activar);
		jTNumeroAutoliquidacionAnterior.setEnabled(activar);
		jTCuotaAdicionalAIngresar.setEnabled(activar);
	}

	void jTFechaFinalPlazo_focusLost(FocusEvent e) {
		// The controller is notified only when verificaFueraPlazo accepts the dates, so a rejected
		// date is never sent.
		if (!e.isTemporary() && verificaFueraPlazo(true)){
			parent.getControlador().cambiaLiquidacion(getLiquidacion());
		}
	}
	void jTFechaPresentacionFueraPlazo_focusLost(FocusEvent e) {
		if (!e.isTemporary() && verificaFueraPlazo(false)){
			parent.getControlador().cambiaLiquidacion(getLiquidacion());
		}
	}
	/**
	 * Unlike most flags this one goes to grabaLiquidacion, as importe does, rather than to
	 * cambiaLiquidacion.
	 */
	void jCBRecaudoReducido_actionPerformed(ActionEvent e) {
            parent.getControlador().grabaLiquidacion(getLiquidacion());		
	}
	/**
	 * Returns false when the final date is out of range or the presentation date is not after it.
	 * If vieneDeFechaFinal is true, the final date must lie from the accrual date plus six months
	 * (day D) to D plus five days. A final date later than D+5 or earlier than D shows warning
	 * 00R007. If getFecha cannot parse the final date, the range check is skipped.
	 */
	private boolean verificaFueraPlazo(boolean vieneDeFechaFinal) {
		boolean verifica=true;
		String fechaFinal=jTFechaFinalPlazo.getText();
		if (UtilGeneral.getFecha(fechaFinal)!=null) {
			GregorianCalendar gcInicial=parent.getImpuesto().getFechaDeven();
			gcInicial.add(GregorianCalendar.MONTH, 6);
			String fechaInicial=UtilGeneral.getFechaFormat(gcInicial);
			// The range check runs only when the final-plazo field itself was edited; edits to the
			// presentation date skip it.
			if (vieneDeFechaFinal && !fechaFinal.equals("")) {
				GregorianCalendar gcFechaSuperior=UtilGeneral.getFecha(fechaInicial);
				gcFechaSuperior.add(GregorianCalendar.DATE, 5);
				GregorianCalendar gcFechaInferior=UtilGeneral.getFecha(fechaInicial);
				if (UtilGeneral.esFechaMayor(fechaFinal,UtilGeneral.getFechaFormat(gcFechaSuperior))) {
					verifica=false;
				}
				if (UtilGeneral.esFechaMayor(UtilGeneral.getFechaFormat(gcFechaInferior),fechaFinal)) {
					verifica=false;
				}
			}
			// An out-of-range final date only raises a warning; the field keeps its text and the
			// presentation check below is skipped.
			if (!verifica) parent.muestraMensajeAviso(traduce("00R007"));
		}
		if (verifica){
		    GregorianCalendar cPresentacion = UtilGeneral.getFecha(jTFechaPresentacionFueraPlazo.getText());
		    GregorianCalendar cFinFinPlazo = UtilGeneral.getFecha(jTFechaFinalPlazo.getText());
			// The presentation date must be strictly after the final date; an equal or earlier
			// date shows error 00R006, clears the presentation field and returns false. If either
			// date cannot be parsed, this check is skipped.
			if (cFinFinPlazo!=null && cPresentacion!=null && !cPresentacion.after(cFinFinPlazo)) {
				JOptionPane.showMessageDialog(this,
					traduce("00R006"),
					traduce("ALERTERROR"),
					JOptionPane.ERROR_MESSAGE
				);
				jTFechaPresentacionFueraPlazo.setText("");
				verifica=false;
			}
		}
		return verifica;
	}
	void jTCuotaAdicionalAIngresar_focusLost(FocusEvent e) {
		// Runs on every focus loss, temporary ones included, and sends the whole rebuilt form.
		parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	void jTInteresesDemora_focusLost(FocusEvent e) {
		parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	void jCBPrescrito_actionPerformed(ActionEvent e) {
		// Checking prescrito disables the payment labels, forma de ingreso, the account fields and
		// importe; unchecking re-enables them. The lugar combo is disabled and put back on index 1
		// in both cases, so jCLugarIngreso_actionPerformed, if it fires, finds the combo disabled
		// and copies the total into importe.
		boolean activar=!jCBPrescrito.isSelected();
		jLLugarIngreso.setEnabled(activar);
		jCLugarIngreso.setEnabled(false);
		jCLugarIngreso.setSelectedIndex(1);
		jLFormaIngreso.setEnabled(activar);
		jCFormaIngreso.setEnabled(activar);
		jLCodigoCuenta.setEnabled(activar);
		jTCodigoCuentaBanco.setEnabled(activar);
		jTCodigoCuentaOficina.setEnabled(activar);
		jTCodigoCuentaControl.setEnabled(activar);
		jTCodigoCuentaCuenta.setEnabled(activar);
		jLImporte.setEnabled(activar);
		jTImporte.setEnabled(activar);
		parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	void jCBNoSujeto_actionPerformed(ActionEvent e) {
		// Like the radio handlers below, this sends the whole rebuilt form, not just the changed
		// flag.
		parent.getControlador().cambiaLiquidacion(getLiquidacion());
	}
	void jRBSi_actionPerformed(ActionEvent e) {
		parent.getControlador().cambiaLiquidacion(getLiquidacion());		
	}
	void jRBNo_actionPerformed(ActionEvent e) {
		parent.getControlador().cambiaLiquidacion(getLiquidacion());		
	}
	/**
	 * Enables both fuera de plazo dates and marks them required according to the checkbox;
	 * setLiquidacion calls it after setting that box.
	 */
	private void activarFueraPlazo(){
		boolean activar=jCBDeclaracionFueraDePlazo.isSelected();
		jLFechaFinalPlazo.setObligatorio(activar);
		jLFechaFinalPlazo.setEnabled(activar);
		jTFechaFinalPlazo.setEnabled(activar);
		jLFechaPresentacionFueraPlazo.setObligatorio(activar);
		jLFechaPresentacionFueraPlazo.setEnabled(activar);
		jTFechaPresentacionFueraPlazo.setEnabled(activar);
	}
	/**
	 * Joins the parts in the order bank, office, control, account; empty parts just shorten the
	 * result, so a length of 20 means all four are filled.
	 */
	private String getCCC(){
		return new StringBuffer(jTCodigoCuentaBanco.getText()).append(jTCodigoCuentaOficina.getText()).append(jTCodigoCuentaControl.getText()).append(jTCodigoCuentaCuenta.getText()).toString();
	}
	void ccc_focusLost(FocusEvent e) {
		String ccc = getCCC();
		// Temporary focus loss is ignored; moving between the four fields counts as a real loss,
		// so the check runs on each field exit.
		if (!e.isTemporary()) {
			// An empty code clears the beneficiario's stored code; a partial code of any length
			// other than 20 is left unvalidated and not stored.
			if (ccc.equals("")) {
				parent.getImpuesto().getBeneficiario().setCCC("");
			}
			else if (ccc.length()==20) {
				// A full code that fails isCCCOK shows error 00R008 and clears all four parts,
				// leaving the stored code unchanged.
				if (!UtilGeneral.isCCCOK(ccc)){
					JOptionPane.showMessageDialog(this,
						traduce("00R008"),
						traduce("ALERTERROR"),
						JOptionPane.ERROR_MESSAGE
					);
					jTCodigoCuentaBanco.setText("");
					jTCodigoCuentaOficina.setText("");
					jTCodigoCuentaControl.setText("");
					jTCodigoCuentaCuenta.setText("");
				} else {
					if (parent.getImpuesto()!=null && parent.getImpuesto().getBeneficiario()!=null)
						parent.getImpuesto().getBeneficiario().setCCC(ccc);
				}
			}
		}
	}
	/**
	 * Links each control to a help key through the controller; the keys are passed as written.
	 */
	private void jbInit_configAyuda(){
		parent.getControlador().setMensajeAyuda(jTFechaDevengo,"2/3/1");
		parent.getControlador().setMensajeAyuda(jCBNoSujeto,"2/3/1");
		parent.getControlador().setMensajeAyuda(jCBPrescrito,"2/3/1");
		parent.getControlador().setMensajeAyuda(jRBSi,"2/3/1");
		parent.getControlador().setMensajeAyuda(jRBNo,"2/3/1");
		parent.getControlador().setMensajeAyuda(jCBDeclaracionAdicional,"2/3/2");
		parent.getControlador().setMensajeAyuda(jTNumeroAutoliquidacionAnterior,"2/3/2");
		parent.getControlador().setMensajeAyuda(jTFechaPresentacion,"2/3/2");
		parent.getControlador().setMensajeAyuda(jTCuotaAdicionalAIngresar,"2/3/2");
		parent.getControlador().setMensajeAyuda(jCBDeclaracionFueraDePlazo,"2/3/3");
		parent.getControlador().setMensajeAyuda(jTFechaFinalPlazo,"2/3/3");
		parent.getControlador().setMensajeAyuda(jTFechaPresentacionFueraPlazo,"2/3/3");
		parent.getControlador().setMensajeAyuda(jTCuotaAIngresar,"2/3/4");
		parent.getControlador().setMensajeAyuda(jTRecargoPorcentaje,"2/3/4");
		parent.getControlador().setMensajeAyuda(jTRecargo,"2/3/4");
		parent.getControlador().setMensajeAyuda(jTInteresesDemora,"2/3/4");
		parent.getControlador().setMensajeAyuda(jTTotalAIngresar,"2/3/4");
		parent.getControlador().setMensajeAyuda(jCBRecaudoReducido,"2/3/4");
	}
    public void paint(Graphics g){
		// The logo is painted after super.paint, so it appears over the child components at the
		// fixed point (110, 515).
		super.paint(g);
		logo.paintIcon(this, g,110, 515);
    }
}
