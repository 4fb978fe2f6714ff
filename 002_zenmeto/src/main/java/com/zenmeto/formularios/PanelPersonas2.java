/*
 * Swing form panel that edits three Persona records side by side: the passive subject (passiu),
 * the transmitter (transmitent) and the presenter (presentador), each with NIF, name, street
 * address, country, province, municipality, postcode, phone and email. The constructor builds an
 * absolute layout through jbInit. soyVisible then copies the three Persona objects from the model
 * into the widgets and calls resetIdioma, which refreshes labels and combo contents and so depends
 * on those loaders having run first. After that, the focus-lost and combo action handlers write
 * user input straight back into the matching Persona fields. Province, municipality and postcode
 * combos cascade into each other, and the shared cargando flag mutes those cascades while code,
 * rather than the user, is changing selections. Typing a NIF that the tracker knows replaces the
 * whole Persona in the model with the stored one.
 */
package com.zenmeto.formularios;

import com.zenmeto.Controlador;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.CP;
import com.zenmeto.entidades.Municipi;
import com.zenmeto.entidades.Persona;
import com.zenmeto.util.MiLabel;
import com.zenmeto.util.MiTextField;
import com.zenmeto.util.lenghtDocument;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.xml.LectorXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * <p>Clase PanelPersonas2, que representa objeto formulario</p>
 */
public class PanelPersonas2 extends PanelBase {
	private static final long serialVersionUID = 1L;
	/**
	 * While true, the province, municipality, postcode and country action handlers return without
	 * doing anything, so filling or reselecting combos from code neither cascades into further
	 * reloads nor overwrites the Persona being shown. It is a plain boolean, not a nesting
	 * counter: cargaMunicipios, cargaMunicipios2 and both cargaCPs set it back to false in their
	 * finally blocks even when a caller had raised it beforehand, so a caller that needs it kept
	 * raised has to set it again afterwards.
	 */
	boolean cargando; // indica si hay alguna operacion de carga de datos
	/**
	 * Persona for the first block, read from the model in cargaDatosSubjectePassiu. It stays null
	 * until that loader runs, and most handlers dereference it without a null check, so soyVisible
	 * has to run before the user can interact with the panel.
	 */
	Persona passiu;
	/**
	 * Presenter Persona, taken from the model by cargaDatosPresentador and written to by the
	 * handlers whose names end in 3.
	 */
	Persona presentador;
	/**
	 * Transmitter Persona, taken from the model by cargaDatosTransmitent and written to by the
	 * handlers whose names end in 2.
	 */
	Persona transmitent;
	/**
	 * Office name last handed over by cargaLaDelegacion through cargaDelegacion; it is the text
	 * that gets copied into jTOficina.
	 */
	String delegacion;

	BorderLayout borderLayout1 = new BorderLayout();
	MiLabel jLabel1 = new MiLabel();
	MiLabel jLabel2 = new MiLabel();
	MiLabel jLabel3 = new MiLabel();
	MiLabel jLabelDadesSubjecte = new MiLabel();
	MiLabel jLabelCognomsNom = new MiLabel(true);
	JSeparator jSeparator1 = new JSeparator();
	JSeparator jSeparator4 = new JSeparator();
	JPanel jPanel3 = new JPanel();
	JTextArea jTextArea4 = new JTextArea();
	MiTextField jTTelefon = new MiTextField(new lenghtDocument(9, lenghtDocument.ENTERO), "", 9);
	MiTextField jTNom = new MiTextField(new lenghtDocument(60, true), "", 60);
	MiLabel jLabelTipoVia = new MiLabel();
	MiLabel jLabelPorta = new MiLabel();
	MiLabel jLabelPiso = new MiLabel();
	MiLabel jLabel13 = new MiLabel();
	MiLabel jLabel12 = new MiLabel();
	MiLabel jLabelVia = new MiLabel();
	MiTextField jTPorta = new MiTextField(new lenghtDocument(2), "", 2);
	/**
	 * Floor fields are ExtraTextField rather than MiTextField. Their focus handlers pass them to
	 * chequeaCampoPiso, which accepts either an entry from tablaPiso or an integer with an
	 * optional leading sign.
	 */
	public ExtraTextField jTPis = new ExtraTextField(2, 0);
	/**
	 * Accepted non-numeric floor values, filled once by cargaTablaPiso in the constructor. When
	 * the configuration file cannot be read, this holds whatever was parsed before the failure,
	 * possibly nothing, and chequeaCampoPiso then accepts only numeric forms.
	 */
	private Vector tablaPiso = null;
	MiTextField jTEscala = new MiTextField(new lenghtDocument(2), "", 2);
	ExtraTextField jTNumero = new ExtraTextField(4, 3);
	MiTextField jTVia = new MiTextField(new lenghtDocument(40), "", 40);
	MiLabel jLabel10 = new MiLabel(true);
	MiLabel jLabelPais = new MiLabel();
	MiLabel jLabelProvincia = new MiLabel();
	MiLabel jLabelMunicipio = new MiLabel();
	MiLabel jLabelCP = new MiLabel(true);
	/**
	 * The NIF fields of the three blocks are capped at nine characters by their lenghtDocument.
	 * They all share dniVerifier, so Swing consults the same verifier before letting focus leave
	 * any of them.
	 */
	MiTextField jTNifCif = new MiTextField(new lenghtDocument(9), "", 9);
	MiLabel jLabelTel = new MiLabel();
	MiLabel jLabelDadesTransmitent = new MiLabel();
	JSeparator jSeparator6 = new JSeparator();
	MiLabel jLabelDadesPresentador = new MiLabel();
	Border border1;
	MiLabel jLabelPais2 = new MiLabel(true);
	MiLabel jLabelProvincia2 = new MiLabel();
	MiLabel jLabelMunicipio2 = new MiLabel();
	MiLabel jLabelTipoVia2 = new MiLabel();
	MiLabel jLabel116 = new MiLabel();
	MiTextField jTNifCif2 = new MiTextField(new lenghtDocument(9), "", 9);
	MiLabel jLabelPiso2 = new MiLabel();
	MiLabel jLabel118 = new MiLabel();
	MiLabel jLabel119 = new MiLabel();
	MiLabel jLabelVia2 = new MiLabel();
	MiLabel jLabel121 = new MiLabel(true);
	JSeparator jSeparator2 = new JSeparator();
	MiTextField jTPorta2 = new MiTextField(new lenghtDocument(2), "", 2);
	ExtraTextField jTPis2 = new ExtraTextField(2, 0);
	MiTextField jTEscala2 = new MiTextField(new lenghtDocument(2), "", 2);
	ExtraTextField jTNumero2 = new ExtraTextField(4, 3);
	MiTextField jTVia2 = new MiTextField(new lenghtDocument(40), "", 40);
	MiLabel jLabelCognomsNom2 = new MiLabel(true);
	MiTextField jTNom2 = new MiTextField(new lenghtDocument(60, true), "", 60);
	MiLabel jLabelCP2 = new MiLabel(true);
	MiLabel jLabelPais3 = new MiLabel(true);
	MiLabel jLabelProvincia3 = new MiLabel(true);
	MiLabel jLabelMunicipio3 = new MiLabel(true);
	MiLabel jLabelTipoVia3 = new MiLabel(true);
	MiLabel jLabel1115 = new MiLabel();
	MiTextField jTNifCif3 = new MiTextField(new lenghtDocument(9), "", 9);
	MiLabel jLabelPiso3 = new MiLabel();
	MiLabel jLabel1117 = new MiLabel();
	MiLabel jLabel1118 = new MiLabel();
	MiLabel jLabelVia3 = new MiLabel(true);
	MiLabel jLabel123 = new MiLabel(true);
	JSeparator jSeparator3 = new JSeparator();
	MiTextField jTPorta3 = new MiTextField(new lenghtDocument(2), "", 2);
	ExtraTextField jTPis3 = new ExtraTextField(2, 0);
	MiTextField jTEscala3 = new MiTextField(new lenghtDocument(2), "", 2);
	ExtraTextField jTNumero3 = new ExtraTextField(4, 3);
	MiTextField jTVia3 = new MiTextField(new lenghtDocument(40), "", 40);
	MiLabel jLabelCognomsNom3 = new MiLabel(true);
	MiTextField jTNom3 = new MiTextField(new lenghtDocument(60, true), "", 60);
	MiLabel jLabelCP3 = new MiLabel(true);
	MiLabel jLabelTel2 = new MiLabel();
	MiLabel jLabelEmail2 = new MiLabel();
	MiLabel jLabelEmail = new MiLabel();
	MiLabel jLabelEmail3 = new MiLabel();
	MiLabel jLabelTel3 = new MiLabel();
	MiTextField jTTelefon3 = new MiTextField(new lenghtDocument(9, lenghtDocument.ENTERO), "", 9);
	MiTextField jTTelefon2 = new MiTextField(new lenghtDocument(9, lenghtDocument.ENTERO), "", 9);
	MiTextField jTEmail = new MiTextField(new lenghtDocument(40), "", 40);
	MiTextField jTEmail2 = new MiTextField(new lenghtDocument(40), "", 40);
	MiTextField jTEmail3 = new MiTextField(new lenghtDocument(40), "", 40);
	MiLabel jLabelDelegacio = new MiLabel(true);
	MiTextField jTOficina = new MiTextField(new lenghtDocument(40), "", 40);
	/**
	 * Street-type combos are filled by cargaCombo from translation lists, with a leading blank
	 * entry whose code is " ", so an unset street type still has a selectable value.
	 */
	ExtraComboBox jCTipusVia3 = new ExtraComboBox();
	ExtraComboBox jCTipusVia2 = new ExtraComboBox();
	ExtraComboBox jCTipusVia = new ExtraComboBox();
	/**
	 * Country combos are filled from the country code list and default to "ES". Selecting "ES" in
	 * one of them shows that block's municipality and postcode combos; any other code shows the
	 * free-text fields instead.
	 */
	ExtraComboBox jCPais3 = new ExtraComboBox();
	ExtraComboBox jCPais2 = new ExtraComboBox();
	ExtraComboBox jCPais = new ExtraComboBox();
	ExtraComboBox jCProvincia = new ExtraComboBox();
	ExtraComboBox jCProvincia2 = new ExtraComboBox();
	ExtraComboBox jCProvincia3 = new ExtraComboBox();
	/**
	 * Each block has a municipality combo and a municipality text field placed at almost the same
	 * bounds. Only one of the pair sits in the block's separator at a time, and the country
	 * handlers swap them with remove and add.
	 */
	ExtraComboBox jCMunicipi = new ExtraComboBox();
	MiTextField jTMunicipi = new MiTextField(new lenghtDocument(40), "", 40);
	ExtraComboBox jCMunicipi2 = new ExtraComboBox();
	MiTextField jTMunicipi2 = new MiTextField(new lenghtDocument(40), "", 40);
	ExtraComboBox jCMunicipi3 = new ExtraComboBox();
	MiTextField jTMunicipi3 = new MiTextField(new lenghtDocument(40), "", 40);
	/**
	 * Postcode works the same way: a combo for provinces accepted by esProvinciaCatalana and a
	 * text field otherwise, both at identical bounds. The province handlers decide which of the
	 * two sits in the separator; the text field's document is built with a size of 5.
	 */
	ExtraComboBox jCCodiPostal = new ExtraComboBox();
	MiTextField jTCodiPostal = new MiTextField(new lenghtDocument(5, lenghtDocument.ENTERO), "", 9);
	ExtraComboBox jCCodiPostal2 = new ExtraComboBox();
	MiTextField jTCodiPostal2 = new MiTextField(new lenghtDocument(5, lenghtDocument.ENTERO), "", 9);
	ExtraComboBox jCCodiPostal3 = new ExtraComboBox();
	MiTextField jTCodiPostal3 = new MiTextField(new lenghtDocument(5, lenghtDocument.ENTERO), "", 9);
	/**
	 * Shared by all three NIF fields. It is created in jbInit before those fields are wired to it,
	 * and its error text is set there and set again in resetIdioma.
	 */
	DNIVerifier dniVerifier = null;
	Vector vSiglasTiposVia = new Vector();

	public static final String SIGLAPORDEFECTO = "CR";

	/**
	 * labelAviso and labelHelpF1 are footer lines whose text comes from resetIdioma, not from
	 * jbInit, so they stay empty until resetIdioma first runs.
	 */
	MiLabel labelAviso = new MiLabel(true);
	MiLabel labelHelpF1 = new MiLabel(true);
	/**
	 * Next button. jbInit hands it the first ActionListener registered on parent.jMenuDadesM, and
	 * resetIdioma copies that menu item's icon, so pressing it triggers the same listener as that
	 * menu item.
	 */
	JButton jBSiguiente = new JButton();

	/**
	 * Constructor de la clase
	 * @param v Vista
	 */	
	public PanelPersonas2(Vista v) {
		super(v);
		// The floor table is read before jbInit, so it already exists by the time any floor field
		// can lose focus.
		tablaPiso = cargaTablaPiso();
		try {
			// An exception from jbInit is only printed, leaving a panel with whatever components
			// were added before the failure. jbInit declares Exception because of the
			// Class.forName call used to wire jBSiguiente.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor de la clase
	 * @param v Vista
	 */	
	public PanelPersonas2(Vista v, String init) {
		// Alternative constructor: it loads the floor table but calls jbInit2, whose body is
		// empty, so none of the components from jbInit are created, laid out or wired. The init
		// argument is not read.
		super(v);
		tablaPiso = cargaTablaPiso();
		try {
			jbInit2();
		} catch (Exception e) {
		}
	}

	private void jbInit2() {
	}

	/**
	 * Inicializacion del formulario
	 */
	void jbInit() throws Exception {
		// The verifier has to exist before the NIF fields call setInputVerifier further down. Its
		// error message and title are translated through traduce.
		dniVerifier = new DNIVerifier(this);
		dniVerifier.setError(traduce("00R002"), traduce("ALERTERROR"));
		// Configuramos tamaños de los componentes del formulario para que se vean correctos tanto
		// en Linux como en Windows
		if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
			// On Linux the panel is 20 pixels taller (680 against 660), the Next button sits at y
			// 600 instead of 587, and the number, stair, floor and door cells shift by a few
			// pixels. Only the street rows of the three blocks and the button depend on the
			// operating system; the other bounds are shared.
			this.setSize(new Dimension(610, 680));
			jBSiguiente.setBounds(new Rectangle(473, 600, 118, 19));
			jLabelVia.setBounds(new Rectangle(141, 34, 274, 17));
			jTVia.setBounds(new Rectangle(141, 48, 274, 18));

			// Via Passiu
			jLabel12.setBounds(new Rectangle(421, 34, 43, 17));
			jTNumero.setBounds(new Rectangle(421, 48, 38, 18));
			jLabel13.setBounds(new Rectangle(465, 34, 26, 17));
			jTEscala.setBounds(new Rectangle(465, 48, 34, 18));
			jLabelPiso.setBounds(new Rectangle(505, 34, 26, 17));
			jTPis.setBounds(new Rectangle(505, 48, 34, 18));
			jLabelPorta.setBounds(new Rectangle(545, 34, 38, 17));
			jTPorta.setBounds(new Rectangle(545, 48, 34, 18));

			// Via Transmitent
			jLabelVia2.setBounds(new Rectangle(139, 34, 274, 17));
			jTVia2.setBounds(new Rectangle(139, 48, 274, 18));
			jLabel119.setBounds(new Rectangle(419, 34, 43, 17));
			jTNumero2.setBounds(new Rectangle(419, 48, 38, 18));
			jLabel118.setBounds(new Rectangle(463, 34, 26, 17));
			jTEscala2.setBounds(new Rectangle(463, 48, 34, 18));
			jLabelPiso2.setBounds(new Rectangle(503, 34, 26, 17));
			jTPis2.setBounds(new Rectangle(503, 48, 34, 18));
			jLabel116.setBounds(new Rectangle(543, 34, 38, 17));
			jTPorta2.setBounds(new Rectangle(543, 48, 34, 18));

			// Via Presentador
			jLabelVia3.setBounds(new Rectangle(134, 34, 278, 17));
			jTVia3.setBounds(new Rectangle(135, 48, 279, 18));
			jLabel1118.setBounds(new Rectangle(420, 34, 43, 17));
			jTNumero3.setBounds(new Rectangle(420, 48, 38, 18));
			jLabel1117.setBounds(new Rectangle(464, 34, 26, 17));
			jTEscala3.setBounds(new Rectangle(464, 48, 34, 18));
			jLabelPiso3.setBounds(new Rectangle(504, 34, 26, 17));
			jTPis3.setBounds(new Rectangle(504, 48, 34, 18));
			jLabel1115.setBounds(new Rectangle(544, 34, 38, 17));
			jTPorta3.setBounds(new Rectangle(544, 48, 34, 18));
		} else {
			// Non-Linux bounds. In each column the label sits at y 34 and its field at y 48 with
			// the same x, both inside the block's separator, so a label and its field move
			// together.
			this.setSize(new Dimension(610, 660));
			jBSiguiente.setBounds(new Rectangle(473, 587, 118, 19));
			jLabelVia.setBounds(new Rectangle(141, 34, 274, 17));
			jTVia.setBounds(new Rectangle(141, 48, 277, 18));
			
			// Via Passiu
			jLabel12.setBounds(new Rectangle(425, 34, 43, 17));
			jTNumero.setBounds(new Rectangle(425, 48, 38, 18));
			jLabel13.setBounds(new Rectangle(470, 34, 26, 17));
			jTEscala.setBounds(new Rectangle(470, 48, 32, 18));
			jLabelPiso.setBounds(new Rectangle(509, 34, 26, 17));
			jTPis.setBounds(new Rectangle(509, 48, 32, 18));
			jLabelPorta.setBounds(new Rectangle(548, 34, 32, 17));
			jTPorta.setBounds(new Rectangle(548, 48, 32, 18));
			
			// Via Transmitent
			jLabelVia2.setBounds(new Rectangle(141, 34, 288, 17));
			jTVia2.setBounds(new Rectangle(141, 48, 277, 18));
			jLabel119.setBounds(new Rectangle(425, 34, 43, 17));
			jTNumero2.setBounds(new Rectangle(425, 48, 38, 18));
			jLabel118.setBounds(new Rectangle(470, 34, 26, 17));
			jTEscala2.setBounds(new Rectangle(470, 48, 32, 18));
			jLabelPiso2.setBounds(new Rectangle(509, 34, 26, 17));
			jTPis2.setBounds(new Rectangle(509, 48, 32, 18));
			jLabel116.setBounds(new Rectangle(548, 34, 34, 17));
			jTPorta2.setBounds(new Rectangle(548, 48, 32, 18));
			
			// Via Presentador
			jLabelVia3.setBounds(new Rectangle(134, 34, 302, 17));
			jTVia3.setBounds(new Rectangle(135, 48, 283, 18));
			jLabel1118.setBounds(new Rectangle(425, 34, 43, 17));
			jTNumero3.setBounds(new Rectangle(425, 48, 38, 18));
			jLabel1117.setBounds(new Rectangle(470, 34, 26, 17));
			jTEscala3.setBounds(new Rectangle(470, 48, 32, 18));
			jLabelPiso3.setBounds(new Rectangle(509, 34, 26, 17));
			jTPis3.setBounds(new Rectangle(509, 48, 32, 18));
			jLabel1115.setBounds(new Rectangle(548, 34, 34, 17));
			jTPorta3.setBounds(new Rectangle(548, 48, 32, 18));
		}
		
		// border1 is an empty border reused on most fields and combos. It replaces their default
		// Swing border, so they are drawn without a frame.
		border1 = BorderFactory.createEmptyBorder();
		this.setBackground(Vista.BACKGROUNDCOLOR);
		this.setBorder(border1);
		// With a null layout every child needs explicit bounds. jSeparator1, jSeparator2 and
		// jSeparator3 act as containers for the three blocks, so the bounds of fields added to
		// them are relative to the separator's origin, not to the panel.
		this.setLayout(null);
		jLabel1.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 13));
		jLabel1.setBounds(new Rectangle(52, 10, 182, 15));
		jLabel2.setBounds(new Rectangle(52, 25, 253, 15));
		jLabel2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 13));
		jLabel2.setRequestFocusEnabled(false);
		jLabel3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 1, 13));
		jLabel3.setRequestFocusEnabled(false);
		jLabel3.setBounds(new Rectangle(52, 40, 253, 15));
		jLabelDadesSubjecte.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 1, 12));
		jLabelDadesSubjecte.setRequestFocusEnabled(false);
		// Labels get their translated text here and again in resetIdioma, which is what refreshes
		// them when the panel is shown. A new label needs its key in both places.
		jLabelDadesSubjecte.setText(parent.getModel().traduce("LABELDATOSPASIVO"));	
		jLabelDadesSubjecte.setBounds(new Rectangle(13, 100, 454, 22));
		jSeparator1.setBackground(Color.black);
		jSeparator1.setForeground(Color.black);
		// jSeparator1, at y 123 and 129 pixels high, holds the passive subject block; jSeparator2
		// (y 278) and jSeparator3 (y 439) hold the transmitter and presenter blocks. jSeparator4
		// holds only the transmitter heading, while the presenter heading is placed directly on
		// the panel next to jSeparator6.
		jSeparator1.setBounds(new Rectangle(13, 123, 579, 129));
		jSeparator4.setBounds(new Rectangle(12, 259, 579, 20));
		jSeparator4.setForeground(Color.black);
		jSeparator4.setBackground(Color.black);
		jLabelCognomsNom.setBounds(new Rectangle(82, 2, 496, 17));
		jLabelCognomsNom.setText(parent.getModel().traduce("LABELNOM"));		
		jLabelCognomsNom.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelCognomsNom.setRequestFocusEnabled(false);
		jLabelCognomsNom.setToolTipText("");
		jLabelCognomsNom.setVerifyInputWhenFocusTarget(false);
		// jPanel3 frames jTextArea4, a disabled, non-editable, word-wrapping text area that
		// resetIdioma fills with the IMPUESTOSOBRE... translation. setDisabledTextColor keeps its
		// text black although the area is disabled.
		jPanel3.setBounds(new Rectangle(310, 11, 260, 83));
		jPanel3.setOpaque(false);
		jPanel3.setBorder(BorderFactory.createLineBorder(Color.black));
		jPanel3.setLayout(null);
		jTextArea4.setBackground(Vista.BACKGROUNDCOLOR);
		jTextArea4.setEnabled(false);
		jTextArea4.setFont(new java.awt.Font("SansSerif", 0, 10));
		jTextArea4.setRequestFocusEnabled(false);
		jTextArea4.setDisabledTextColor(Color.black);
		jTextArea4.setEditable(false);
		jTextArea4.setLineWrap(true);
		jTextArea4.setWrapStyleWord(true);
		jTextArea4.setBounds(new Rectangle(4, 2, 253, 79));
		jTTelefon.setBounds(new Rectangle(0, 111, 77, 18));
		jTTelefon.setColumns(9);
		// Text fields follow one pattern: focusLost calls a handler that copies the text, in most
		// cases trimmed, into the matching field of the block's Persona. Edits therefore reach the
		// model when the user leaves a field, not on each keystroke.
		jTTelefon.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTTelefon_focusLost(e);
			}
		});
		jTTelefon.setBackground(Color.white);
		jTTelefon.setBorder(border1);
		// Tab order is set explicitly with setNextFocusableComponent: NIF, name, street type,
		// street, number, stair, floor, door, province, municipality, postcode, phone, email, then
		// the next block's NIF. The transmitter's email jumps to its country combo, and that combo
		// jumps to the presenter's NIF.
		jTTelefon.setNextFocusableComponent(jTEmail);
		jTTelefon.setToolTipText("");
		// setMensajeAyuda on the parent binds a help key to the component. Fields and combos get
		// block-specific keys, such as the SUJETOPASIVO, TRANSMITENTE and PRESENTADOR variants.
		parent.setMensajeAyuda(jTTelefon, "HELPTLFSUJETOPASIVO");
		jTNom.setBackground(Color.white);
		jTNom.setBorder(border1);
		jTNom.setNextFocusableComponent(jCTipusVia);
		jTNom.setBounds(new Rectangle(82, 17, 497, 18));
		jTNom.setColumns(60);

		parent.setMensajeAyuda(jTNom, "HELPNOMSUJETOPASIVO");
		jTNom.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNom_focusLost(e);
			}
		});
		jLabelTipoVia.setToolTipText("");
		jLabelTipoVia.setVerifyInputWhenFocusTarget(false);
		jLabelTipoVia.setRequestFocusEnabled(false);
		jLabelTipoVia.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelTipoVia.setText(parent.getModel().traduce("LABELTIPOVIA"));		
		jLabelTipoVia.setBounds(new Rectangle(0, 34, 135, 17));
		// setObligatorio marks a label as mandatory. For the first two blocks, the country
		// handlers switch these marks off for countries other than "ES" and back on for "ES".
		jLabelTipoVia.setObligatorio(true);
		jLabelPorta.setToolTipText("");
		jLabelPorta.setVerifyInputWhenFocusTarget(false);
		jLabelPorta.setRequestFocusEnabled(false);
		jLabelPorta.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelPorta.setText(parent.getModel().traduce("LABELPUERTA"));	
		
		jLabelPiso.setToolTipText("");
		jLabelPiso.setVerifyInputWhenFocusTarget(false);
		jLabelPiso.setRequestFocusEnabled(false);
		jLabelPiso.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelPiso.setText(parent.getModel().traduce("LABELPISO"));	
		
		jLabel13.setToolTipText("");
		jLabel13.setVerifyInputWhenFocusTarget(false);
		jLabel13.setRequestFocusEnabled(false);
		jLabel13.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel13.setText(parent.getModel().traduce("LABELESC"));	
		
		jLabel12.setToolTipText("");
		jLabel12.setVerifyInputWhenFocusTarget(false);
		jLabel12.setRequestFocusEnabled(false);
		jLabel12.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel12.setText(parent.getModel().traduce("LABELNUMERO"));	
		
		jLabelVia.setText(parent.getModel().traduce("LABELVIA"));	
		jLabelVia.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelVia.setRequestFocusEnabled(false);
		jLabelVia.setToolTipText("");
		jLabelVia.setVerifyInputWhenFocusTarget(false);
		jLabelVia.setObligatorio(true);

		jTPorta.setToolTipText("");
		jTPorta.setBackground(Color.white);
		jTPorta.setBorder(border1);
		jTPorta.setNextFocusableComponent(jCProvincia);
		jTPorta.setColumns(2);
		jTPorta.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTPorta_focusLost(e);
			}
		});
		parent.setMensajeAyuda(jTPorta, "HELPPUERTASUJETOPASIVO");
		jTPis.setColumns(2);
		jTPis.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTPis_focusLost(e);
			}
		});
		parent.setMensajeAyuda(jTPis, "HELPPISOSUJETOPASIVO");
		jTPis.setBackground(Color.white);
		jTPis.setBorder(border1);
		jTPis.setNextFocusableComponent(jTPorta);
		jTPis.setToolTipText("");
		jTEscala.setToolTipText("");
		jTEscala.setBackground(Color.white);
		jTEscala.setBorder(border1);
		jTEscala.setNextFocusableComponent(jTPis);
		parent.setMensajeAyuda(jTEscala, "HELPESCSUJETOPASIVO");
		jTEscala.setColumns(2);
		jTEscala.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTEscala_focusLost(e);
			}
		});
		parent.setMensajeAyuda(jTNumero, "HELPNUMSUJETOPASIVO");
		jTNumero.setColumns(3);
		jTNumero.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNumero_focusLost(e);
			}
		});
		jTNumero.setBackground(Color.white);
		jTNumero.setBorder(border1);
		jTNumero.setNextFocusableComponent(jTEscala);
		jTNumero.setToolTipText("");
		jTVia.setToolTipText("");
		jTVia.setBackground(Color.white);
		jTVia.setBorder(border1);
		jTVia.setNextFocusableComponent(jTNumero);
		parent.setMensajeAyuda(jTVia, "HELPVIASUJETOPASIVO");
		jTVia.setColumns(40);
		jTVia.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTVia_focusLost(e);
			}
		});
		jCTipusVia.setBackground(Color.white);
		jCTipusVia.setBorder(border1);
		parent.setMensajeAyuda(jCTipusVia, "HELPTIPOVIASUJETOPASIVO");
		jCTipusVia.setNextFocusableComponent(jTVia);
		jCTipusVia.setBounds(new Rectangle(0, 48, 136, 18));
		// The street-type handlers are not gated by cargando. The passiu null check matters
		// because jbInit fills these combos before any Persona has been loaded.
		jCTipusVia.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCTipusVia_actionPerformed(e);
			}
		});
		jLabel10.setToolTipText("");
		jLabel10.setVerifyInputWhenFocusTarget(false);
		jLabel10.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel10.setRequestFocusEnabled(false);
		jLabel10.setText(parent.getModel().traduce("LABELNIFCIF"));	
		jLabel10.setBounds(new Rectangle(1, 2, 75, 17));
		jLabelPais.setToolTipText("");
		jLabelPais.setVerifyInputWhenFocusTarget(false);
		jLabelPais.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelPais.setRequestFocusEnabled(false);
		jLabelPais.setText(parent.getModel().traduce("LABELPAIS"));	
		jLabelPais.setBounds(new Rectangle(335, 96, 244, 17));
		jLabelProvincia.setToolTipText("");
		jLabelProvincia.setVerifyInputWhenFocusTarget(false);
		jLabelProvincia.setRequestFocusEnabled(false);
		jLabelProvincia.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelProvincia.setText(parent.getModel().traduce("LABELPROVINCIA"));	

		jLabelProvincia.setBounds(new Rectangle(0, 66, 242, 15));
		jLabelMunicipio.setBounds(new Rectangle(247, 66, 249, 15));
		jLabelCP.setBounds(new Rectangle(501, 66, 77, 15));
		jLabelProvincia.setObligatorio(true);
		jLabelMunicipio.setText(parent.getModel().traduce("LABELMUNICIPI"));	
		jLabelMunicipio.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelMunicipio.setRequestFocusEnabled(false);
		jLabelMunicipio.setToolTipText("");
		jLabelMunicipio.setVerifyInputWhenFocusTarget(false);
		jLabelMunicipio.setObligatorio(true);
		jLabelCP.setToolTipText("");
		jLabelCP.setVerifyInputWhenFocusTarget(false);
		jLabelCP.setRequestFocusEnabled(false);
		jLabelCP.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelCP.setBorder(border1);
		jLabelCP.setText(parent.getModel().traduce("LABELCP"));	
		jTNifCif.setToolTipText("");
		// Swing runs dniVerifier when focus tries to leave this field. If the verifier refuses,
		// focus stays, and the focusLost lookup handler below does not run.
		jTNifCif.setInputVerifier(dniVerifier);
		jTNifCif.setBorder(border1);
		parent.setMensajeAyuda(jTNifCif, "HELPNIFSUJETOPASIVO");
		jTNifCif.setNextFocusableComponent(jTNom);
		jTNifCif.setBackground(Color.white);
		jTNifCif.setBounds(new Rectangle(0, 17, 75, 18));
		jTNifCif.setColumns(9);
		jTNifCif.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNifCif_focusLost(e);
			}
		});
		jLabelTel.setBounds(new Rectangle(1, 96, 78, 17));
		jLabelTel.setText(parent.getModel().traduce("LABELTEL"));	
		jLabelTel.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelTel.setRequestFocusEnabled(false);
		jLabelTel.setToolTipText("");
		jLabelTel.setVerifyInputWhenFocusTarget(false);
		jLabelDadesTransmitent.setBounds(new Rectangle(1, 0, 454, 17));
		jLabelDadesTransmitent.setText(parent.getModel().traduce("LABELDATOST"));	
		jLabelDadesTransmitent.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 1, 12));
		jSeparator6.setBackground(Color.black);
		jSeparator6.setForeground(Color.black);
		jSeparator6.setBounds(new Rectangle(12, 418, 579, 20));
		jLabelDadesPresentador.setBounds(new Rectangle(14, 419, 431, 17));
		jLabelDadesPresentador.setText(parent.getModel().traduce("LABELDATOSPRE"));	
		jLabelDadesPresentador.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 1, 12));
		jLabelPais2.setBounds(new Rectangle(335, 101, 244, 14));
		jLabelPais2.setText(parent.getModel().traduce("LABELPAIS"));	
		jLabelPais2.setRequestFocusEnabled(false);
		jLabelPais2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelPais2.setToolTipText("");
		jLabelProvincia2.setBounds(new Rectangle(0, 65, 244, 15));
		jLabelMunicipio2.setBounds(new Rectangle(250, 65, 249, 15));
		jLabelCP2.setBounds(new Rectangle(503, 65, 73, 15));
		jLabelProvincia2.setText(parent.getModel().traduce("LABELPROVINCIA"));	
		jLabelProvincia2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelProvincia2.setRequestFocusEnabled(false);
		jLabelProvincia2.setToolTipText("");
		jLabelMunicipio2.setToolTipText("");
		jLabelMunicipio2.setRequestFocusEnabled(false);
		jLabelMunicipio2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelMunicipio2.setText(parent.getModel().traduce("LABELMUNICIPI"));	

		jLabelTipoVia2.setBounds(new Rectangle(0, 34, 135, 17));
		jLabelTipoVia2.setText(parent.getModel().traduce("LABELTIPOVIA"));	
		jLabelTipoVia2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelTipoVia2.setRequestFocusEnabled(false);
		jLabelTipoVia2.setToolTipText("");
		jLabelTipoVia2.setObligatorio(true);
		jLabel116.setText(parent.getModel().traduce("LABELPUERTA"));	
		jLabel116.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel116.setRequestFocusEnabled(false);
		jLabel116.setToolTipText("");
		jTNifCif2.setBounds(new Rectangle(0, 17, 77, 18));
		jTNifCif2.setInputVerifier(dniVerifier);
		jTNifCif2.setColumns(9);
		parent.setMensajeAyuda(jTNifCif2, "HELPNIFTRANSMITENTE");
		jTNifCif2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNifCif2_focusLost(e);
			}
		});
		jTNifCif2.setBackground(Color.white);
		jTNifCif2.setBorder(border1);
		jTNifCif2.setNextFocusableComponent(jTNom2);
		jTNifCif2.setToolTipText("");
		jLabelPiso2.setText(parent.getModel().traduce("LABELPISO"));	
		jLabelPiso2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelPiso2.setRequestFocusEnabled(false);
		jLabelPiso2.setToolTipText("");
		jLabel118.setText(parent.getModel().traduce("LABELESC"));	
		jLabel118.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel118.setRequestFocusEnabled(false);
		jLabel118.setToolTipText("");
		jLabel119.setText(parent.getModel().traduce("LABELNUMERO"));	
		jLabel119.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel119.setRequestFocusEnabled(false);
		jLabel119.setToolTipText("");
		jLabelVia2.setToolTipText("");
		jLabelVia2.setRequestFocusEnabled(false);
		jLabelVia2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelVia2.setText(parent.getModel().traduce("LABELVIA"));	
		jLabelVia2.setObligatorio(true);
		jLabel121.setBounds(new Rectangle(1, 2, 76, 17));
		jLabel121.setText(parent.getModel().traduce("LABELNIFCIF"));	
		jLabel121.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel121.setRequestFocusEnabled(false);
		jLabel121.setToolTipText("");
		jSeparator2.setBounds(new Rectangle(12, 278, 579, 134));
		jSeparator2.setForeground(Color.black);
		jSeparator2.setBackground(Color.black);
		jCPais2.setBounds(new Rectangle(335, 114, 244, 21));
		parent.setMensajeAyuda(jCPais2, "HELPPAISTRANSMITENTE");
		jCPais2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCPais2_actionPerformed(e);
			}
		});
		jCPais2.setBorder(border1);
		jCPais2.setNextFocusableComponent(jTNifCif3);
		jCPais2.setToolTipText("");
		jCPais.setBounds(new Rectangle(335, 111, 245, 18));
		parent.setMensajeAyuda(jCPais, "HELPPAISPASIU");
		jCPais.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCPais_actionPerformed(e);
			}
		});
		jCPais.setBorder(border1);
		jCPais.setNextFocusableComponent(jTNifCif);
		// jCPais is disabled, so the passive subject's country changes only from code, for example
		// when resetIdioma selects passiu.sPais. Its handler still runs for such changes whenever
		// cargando is false.
		jCPais.setEnabled(false);
		jCPais.setToolTipText("");
		jTPorta2.setToolTipText("");
		jTPorta2.setColumns(2);
		jTPorta2.setBackground(Color.white);
		jTPorta2.setBorder(border1);
		parent.setMensajeAyuda(jTPorta2, "HELPPUERTATRANSMITENTE");
		jTPorta2.setNextFocusableComponent(jCProvincia2);
		jTPorta2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTPorta2_focusLost(e);
			}
		});
		jTPis2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTPis2_focusLost(e);
			}
		});
		jTPis2.setBackground(Color.white);
		jTPis2.setBorder(border1);
		parent.setMensajeAyuda(jTPis2, "HELPPISOTRANSMITENTE");
		jTPis2.setNextFocusableComponent(jTPorta2);
		jTPis2.setToolTipText("");
		jTPis2.setColumns(2);
		jTEscala2.setToolTipText("");
		jTEscala2.setColumns(2);
		jTEscala2.setBackground(Color.white);
		jTEscala2.setBorder(border1);
		parent.setMensajeAyuda(jTEscala2, "HELPESCTRANSMITENTE");
		jTEscala2.setNextFocusableComponent(jTPis2);
		jTEscala2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTEscala2_focusLost(e);
			}
		});
		jTNumero2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNumero2_focusLost(e);
			}
		});
		jTNumero2.setBackground(Color.white);
		jTNumero2.setBorder(border1);
		parent.setMensajeAyuda(jTNumero2, "HELPNUMTRANSMITENTE");
		jTNumero2.setNextFocusableComponent(jTEscala2);
		jTNumero2.setToolTipText("");
		jTNumero2.setColumns(3);
		jTVia2.setToolTipText("");
		jTVia2.setColumns(40);
		jTVia2.setBackground(Color.white);
		jTVia2.setBorder(border1);
		parent.setMensajeAyuda(jTVia2, "HELPVIATRANSMITENTE");
		jTVia2.setNextFocusableComponent(jTNumero2);
		jTVia2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTVia2_focusLost(e);
			}
		});
		jLabelCognomsNom2.setBounds(new Rectangle(82, 2, 495, 17));
		jLabelCognomsNom2.setText(parent.getModel().traduce("LABELNOM"));	
		jLabelCognomsNom2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelCognomsNom2.setRequestFocusEnabled(false);
		jLabelCognomsNom2.setToolTipText("");
		jTNom2.setBackground(Color.white);
		jTNom2.setBorder(border1);
		jTNom2.setNextFocusableComponent(jCTipusVia2);
		jTNom2.setColumns(60);
		parent.setMensajeAyuda(jTNom2, "HELPNOMTRANSMITENTE");
		jTNom2.setBounds(new Rectangle(83, 17, 496, 18));
		jTNom2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNom2_focusLost(e);
			}
		});
		jLabelCP2.setToolTipText("");
		jLabelCP2.setRequestFocusEnabled(false);
		jLabelCP2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelCP2.setBorder(border1);
		jLabelCP2.setText(parent.getModel().traduce("LABELCP"));	
		jCTipusVia2.setBackground(Color.white);
		jCTipusVia2.setBorder(border1);
		parent.setMensajeAyuda(jCTipusVia2, "HELPTIPOVIATRANSMITENTE");
		jCTipusVia2.setNextFocusableComponent(jTVia2);
		jCTipusVia2.setBounds(new Rectangle(0, 48, 135, 18));
		jCTipusVia2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCTipusVia2_actionPerformed(e);
			}
		});
		jLabelPais3.setBounds(new Rectangle(332, 103, 249, 14));
		jLabelPais3.setText(parent.getModel().traduce("LABELPAIS"));	
		jLabelPais3.setRequestFocusEnabled(false);
		jLabelPais3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelPais3.setToolTipText("");
		jLabelProvincia3.setBounds(new Rectangle(0, 67, 247, 17));
		jLabelMunicipio3.setBounds(new Rectangle(253, 67, 247, 17));
		jLabelCP3.setBounds(new Rectangle(504,67, 76, 17));
		jLabelProvincia3.setText(parent.getModel().traduce("LABELPROVINCIA"));	
		jLabelProvincia3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelProvincia3.setRequestFocusEnabled(false);
		jLabelProvincia3.setToolTipText("");
		jLabelMunicipio3.setToolTipText("");
		jLabelMunicipio3.setRequestFocusEnabled(false);
		jLabelMunicipio3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelMunicipio3.setText(parent.getModel().traduce("LABELMUNICIPI"));	

		jLabelTipoVia3.setBounds(new Rectangle(0, 34, 129, 17));
		jLabelTipoVia3.setText(parent.getModel().traduce("LABELTIPOVIA"));	
		jLabelTipoVia3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelTipoVia3.setRequestFocusEnabled(false);
		jLabelTipoVia3.setToolTipText("");
		jLabel1115.setText(parent.getModel().traduce("LABELPUERTA"));	
		jLabel1115.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1115.setRequestFocusEnabled(false);
		jLabel1115.setToolTipText("");
		jTNifCif3.setBounds(new Rectangle(0, 17, 78, 18));
		jTNifCif3.setInputVerifier(dniVerifier);
		parent.setMensajeAyuda(jTNifCif3, "HELPNIFPRESENTADOR");
		jTNifCif3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNifCif3_focusLost(e);
			}
		});
		jTNifCif3.setBackground(Color.white);
		jTNifCif3.setBorder(border1);
		jTNifCif3.setNextFocusableComponent(jTNom3);
		jTNifCif3.setToolTipText("");
		jTNifCif3.setColumns(9);
		jLabelPiso3.setText(parent.getModel().traduce("LABELPISO"));	
		jLabelPiso3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelPiso3.setRequestFocusEnabled(false);
		jLabelPiso3.setToolTipText("");
		jLabel1117.setText(parent.getModel().traduce("LABELESC"));	
		jLabel1117.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1117.setRequestFocusEnabled(false);
		jLabel1117.setToolTipText("");
		jLabel1118.setText(parent.getModel().traduce("LABELNUMERO"));	
		jLabel1118.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1118.setRequestFocusEnabled(false);
		jLabel1118.setToolTipText("");
		jLabelVia3.setToolTipText("");
		jLabelVia3.setRequestFocusEnabled(false);
		jLabelVia3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelVia3.setText(parent.getModel().traduce("LABELVIA"));	

		jLabel123.setBounds(new Rectangle(1, 2, 78, 17));
		jLabel123.setText(parent.getModel().traduce("LABELNIFCIF"));	
		jLabel123.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel123.setToolTipText("");
		jSeparator3.setBounds(new Rectangle(12, 439, 579, 143));
		jSeparator3.setForeground(Color.black);
		jSeparator3.setBackground(Color.black);
		jCPais3.setBounds(new Rectangle(332, 115, 247, 21));
		parent.setMensajeAyuda(jCPais3, "HELPPAISPRESENTADOR");
		jCPais3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCPais3_actionPerformed(e);
			}
		});
		jCPais3.setBorder(border1);
		jCPais3.setToolTipText("");
		jTPorta3.setToolTipText("");
		jTPorta3.setColumns(2);
		jTPorta3.setBackground(Color.white);
		jTPorta3.setBorder(border1);
		parent.setMensajeAyuda(jTPorta3, "HELPPUERTAPRESENTADOR");
		jTPorta3.setNextFocusableComponent(jCProvincia3);
		jTPorta3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTPorta3_focusLost(e);
			}
		});
		jTPis3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTPis3_focusLost(e);
			}
		});
		jTPis3.setBackground(Color.white);
		jTPis3.setBorder(border1);
		parent.setMensajeAyuda(jTPis3, "HELPPISOPRESENTADOR");
		jTPis3.setNextFocusableComponent(jTPorta3);
		jTPis3.setToolTipText("");
		jTPis3.setColumns(2);
		jTEscala3.setToolTipText("");
		jTEscala3.setColumns(2);
		jTEscala3.setBackground(Color.white);
		jTEscala3.setBorder(border1);
		parent.setMensajeAyuda(jTEscala3, "HELPESCPRESENTADOR");
		jTEscala3.setNextFocusableComponent(jTPis3);
		jTEscala3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTEscala3_focusLost(e);
			}
		});
		jTNumero3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNumero3_focusLost(e);
			}
		});
		jTNumero3.setBackground(Color.white);
		jTNumero3.setBorder(border1);
		parent.setMensajeAyuda(jTNumero3, "HELPNUMPRESENTADOR");
		jTNumero3.setNextFocusableComponent(jTEscala3);
		jTNumero3.setToolTipText("");
		jTNumero3.setColumns(3);
		jTVia3.setToolTipText("");
		jTVia3.setColumns(40);
		jTVia3.setBackground(Color.white);
		jTVia3.setBorder(border1);
		parent.setMensajeAyuda(jTVia3, "HELPVIAPRESENTADOR");
		jTVia3.setNextFocusableComponent(jTNumero3);
		jTVia3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTVia3_focusLost(e);
			}
		});
		jLabelCognomsNom3.setBounds(new Rectangle(83, 2, 491, 17));
		jLabelCognomsNom3.setText(parent.getModel().traduce("LABELNOM"));	
		jLabelCognomsNom3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelCognomsNom3.setToolTipText("");
		jTNom3.setBackground(Color.white);
		jTNom3.setBorder(border1);
		jTNom3.setNextFocusableComponent(jCTipusVia3);
		parent.setMensajeAyuda(jTNom3, "HELPNOMPRESENTADOR");
		jTNom3.setColumns(60);
		jTNom3.setBounds(new Rectangle(83, 17, 496, 18));
		jTNom3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNom3_focusLost(e);
			}
		});
		jLabelCP3.setToolTipText("");
		jLabelCP3.setRequestFocusEnabled(false);
		jLabelCP3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelCP3.setBorder(border1);
		jLabelCP3.setText(parent.getModel().traduce("LABELCP"));	
		jLabelTel2.setVerifyInputWhenFocusTarget(false);
		jLabelTel2.setToolTipText("");
		jLabelTel2.setRequestFocusEnabled(false);
		jLabelTel2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelTel2.setText(parent.getModel().traduce("LABELTEL"));	
		jLabelTel2.setBounds(new Rectangle(2, 101, 77, 13));
		jLabelEmail2.setBounds(new Rectangle(83, 101, 248, 14));
		jLabelEmail2.setText(parent.getModel().traduce("LABELEMAIL"));	
		jLabelEmail2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelEmail2.setRequestFocusEnabled(false);
		jLabelEmail2.setToolTipText("");
		jLabelEmail2.setVerifyInputWhenFocusTarget(false);
		jLabelEmail.setVerifyInputWhenFocusTarget(false);
		jLabelEmail.setToolTipText("");
		jLabelEmail.setRequestFocusEnabled(false);
		jLabelEmail.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelEmail.setText(parent.getModel().traduce("LABELEMAIL"));	
		jLabelEmail.setBounds(new Rectangle(83, 96, 249, 17));
		jLabelEmail3.setVerifyInputWhenFocusTarget(false);
		jLabelEmail3.setToolTipText("");
		jLabelEmail3.setRequestFocusEnabled(false);
		jLabelEmail3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelEmail3.setText(parent.getModel().traduce("LABELEMAIL"));	
		jLabelEmail3.setBounds(new Rectangle(95, 541, 246, 14));
		jLabelTel3.setBounds(new Rectangle(12, 541, 80, 15));
		jLabelTel3.setText(parent.getModel().traduce("LABELTEL"));	
		jLabelTel3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelTel3.setRequestFocusEnabled(false);
		jLabelTel3.setToolTipText("");
		jLabelTel3.setVerifyInputWhenFocusTarget(false);
		jTTelefon3.setBounds(new Rectangle(0, 116, 79, 20));
		jTTelefon3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTTelefon3_focusLost(e);
			}
		});
		jTTelefon3.setColumns(9);
		parent.setMensajeAyuda(jTTelefon3, "HELPTLFPRESENTADOR");
		jTTelefon3.setBackground(Color.white);
		jTTelefon3.setBorder(border1);
		jTTelefon3.setNextFocusableComponent(jTEmail3);
		jTTelefon3.setToolTipText("");
		jTTelefon2.setToolTipText("");
		jTTelefon2.setBorder(border1);
		jTTelefon2.setNextFocusableComponent(jTEmail2);
		jTTelefon2.setBackground(Color.white);
		parent.setMensajeAyuda(jTTelefon2, "HELPTLFTRANSMITENTE");
		jTTelefon2.setColumns(9);
		jTTelefon2.setBounds(new Rectangle(1, 115, 77, 19));
		jTTelefon2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTTelefon2_focusLost(e);
			}
		});
		jTEmail.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTEmail_focusLost(e);
			}
		});
		jTEmail.setColumns(10);
		parent.setMensajeAyuda(jTEmail, "HELPEMAILSUJETOPASIVO");
		jTEmail.setBounds(new Rectangle(84, 111, 246, 18));
		jTEmail.setBackground(Color.white);
		jTEmail.setNextFocusableComponent(jTNifCif2);
		jTEmail.setBorder(border1);
		jTEmail.setToolTipText("");
		jTEmail2.setToolTipText("");
		parent.setMensajeAyuda(jTEmail2, "HELPEMAILTRANSMITENTE");
		jTEmail2.setBorder(border1);
		jTEmail2.setNextFocusableComponent(jCPais2);
		jTEmail2.setBackground(Color.white);
		jTEmail2.setBounds(new Rectangle(83, 115, 247, 19));
		jTEmail2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTEmail2_focusLost(e);
			}
		});
		jTEmail2.setColumns(10);
		jTEmail3.setColumns(10);
		parent.setMensajeAyuda(jTEmail3, "HELPEMAILPRESENTADOR");
		jTEmail3.setBounds(new Rectangle(83, 116, 245, 20));
		jTEmail3.setNextFocusableComponent(jCPais3);
		jTEmail3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTEmail3_focusLost(e);
			}
		});
		jTEmail3.setBackground(Color.white);
		jTEmail3.setBorder(border1);
		jTEmail3.setToolTipText("");
		jLabelDelegacio.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabelDelegacio.setRequestFocusEnabled(false);
		jLabelDelegacio.setText(parent.getModel().traduce("LABELDELEGACIOTRIBUTS"));	
		jLabelDelegacio.setBounds(new Rectangle(13, 58, 290, 21));
		jTOficina.setBounds(new Rectangle(13, 76, 290, 18));
		jTOficina.setBackground(Color.white);
		jTOficina.setBorder(border1);
		jTOficina.setRequestFocusEnabled(false);
		jTOficina.setToolTipText("");
		jTOficina.setColumns(30);
		parent.setMensajeAyuda(jTOficina, "HELPOFICINA");
		jCTipusVia3.setBackground(Color.white);
		jCTipusVia3.setBorder(border1);
		jCTipusVia3.setNextFocusableComponent(jTVia3);
		jCTipusVia3.setBounds(new Rectangle(0, 48, 130, 18));
		parent.setMensajeAyuda(jCTipusVia3, "HELPTIPOVIAPRESENTADOR");
		jCTipusVia3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCTipusVia3_actionPerformed(e);
			}
		});
		jCProvincia.setBounds(new Rectangle(0, 81, 242, 18));
		jCCodiPostal.setBounds(new Rectangle(501, 80, 77, 18));
		jTCodiPostal.setBounds(new Rectangle(501, 80, 77, 18));
		jTMunicipi.setBounds(new Rectangle(248, 80, 247, 18));
		jCMunicipi.setBounds(new Rectangle(248, 81, 248, 18));
		jCProvincia2.setBounds(new Rectangle(1, 80, 244, 18));
		jCCodiPostal2.setBounds(new Rectangle(504, 80, 76, 18));
		jTCodiPostal2.setBounds(new Rectangle(504, 80, 76, 18));
		jCMunicipi2.setBounds(new Rectangle(251, 80, 247, 18));
		jTMunicipi2.setBounds(new Rectangle(251, 80, 247, 18));
		jCProvincia3.setBounds(new Rectangle(0, 84, 247, 18));
		jCCodiPostal3.setBounds(new Rectangle(504, 84, 78, 18));
		jTCodiPostal3.setBounds(new Rectangle(504, 84, 78, 18));
		jTMunicipi3.setBounds(new Rectangle(253, 84, 245, 18));
		jCMunicipi3.setBounds(new Rectangle(253, 84, 245, 18));
		jCProvincia.setNextFocusableComponent(jCMunicipi);
		jCProvincia.setBorder(border1);
		parent.setMensajeAyuda(jCProvincia, "HELPPROVSUJETOPASIVO");
		jCProvincia.setBackground(Color.white);
		jCProvincia.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCProvincia_actionPerformed(e);
			}
		});
		jCProvincia.setBorder(border1);
		jCProvincia.setBackground(Color.white);
		jCProvincia2.setBackground(Color.white);
		jCProvincia2.setBorder(border1);
		parent.setMensajeAyuda(jCProvincia2, "HELPPROVTRANSMITENTE");
		jCProvincia2.setNextFocusableComponent(jCMunicipi2);
		jCProvincia2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCProvincia2_actionPerformed(e);
			}
		});
		jCProvincia3.setBackground(Color.white);
		jCProvincia3.setBorder(border1);
		parent.setMensajeAyuda(jCProvincia3, "HELPPROVPRESENTADOR");
		jCProvincia3.setNextFocusableComponent(jCMunicipi3);
		jCProvincia3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCProvincia3_actionPerformed(e);
			}
		});
		jCCodiPostal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCCodiPostal_actionPerformed(e);
			}
		});
		jCCodiPostal.setNextFocusableComponent(jTTelefon);
		jCCodiPostal.setBorder(border1);
		parent.setMensajeAyuda(jCCodiPostal, "HELPCODPOSTALSUJETOPASIVO");
		jTCodiPostal.setBackground(Color.white);
		jTCodiPostal.setNextFocusableComponent(jTTelefon);
		jTCodiPostal.setBorder(border1);
		parent.setMensajeAyuda(jTCodiPostal, "HELPCODPOSTALSUJETOPASIVO");
		jTCodiPostal.setBackground(Color.white);
		jTCodiPostal.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCodiPostal_focusLost(e);
			}
		});
		parent.setMensajeAyuda(jCCodiPostal3, "HELPCODPOSTALPRESENTADOR");
		jCCodiPostal3.setBorder(border1);
		jCCodiPostal3.setNextFocusableComponent(jTTelefon3);
		jCCodiPostal3.setBackground(Color.white);
		jCCodiPostal3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCCodiPostal3_actionPerformed(e);
			}
		});
		parent.setMensajeAyuda(jTCodiPostal3, "HELPCODPOSTALPRESENTADOR");
		jTCodiPostal3.setBorder(border1);
		jTCodiPostal3.setNextFocusableComponent(jTTelefon3);
		jTCodiPostal3.setBackground(Color.white);
		jTCodiPostal3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCodiPostal3_focusLost(e);
			}
		});
		jCCodiPostal2.setBorder(border1);
		jCCodiPostal2.setNextFocusableComponent(jTTelefon2);
		jCCodiPostal2.setBackground(Color.white);
		parent.setMensajeAyuda(jCCodiPostal2, "HELPCODPOSTALTRANSMITENTE");
		jCCodiPostal2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCCodiPostal2_actionPerformed(e);
			}
		});
		jTCodiPostal2.setBorder(border1);
		jTCodiPostal2.setNextFocusableComponent(jTTelefon2);
		jTCodiPostal2.setBackground(Color.white);
		parent.setMensajeAyuda(jTCodiPostal2, "HELPCODPOSTALTRANSMITENTE");
		jTCodiPostal2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCodiPostal2_focusLost(e);
			}
		});
		jTMunicipi.setBorder(border1);
		parent.setMensajeAyuda(jTMunicipi, "HELPMUNSUJETOPASIVO");
		jTMunicipi.setBackground(Color.white);
		jTMunicipi.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTMunicipi_focusLost(e);
			}
		});
		jCMunicipi.setBackground(Color.white);
		jCMunicipi.setBorder(border1);
		parent.setMensajeAyuda(jCMunicipi, "HELPMUNSUJETOPASIVO");
		jCMunicipi.setNextFocusableComponent(jCCodiPostal);
		jCMunicipi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCMunicipi_actionPerformed(e);
			}
		});
		jTMunicipi2.setBorder(border1);
		parent.setMensajeAyuda(jTMunicipi2, "HELPMUNTRANSMITENTE");
		jTMunicipi2.setBackground(Color.white);
		jTMunicipi2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTMunicipi2_focusLost(e);
			}
		});
		jCMunicipi2.setBorder(border1);
		parent.setMensajeAyuda(jCMunicipi2, "HELPMUNTRANSMITENTE");
		jCMunicipi2.setNextFocusableComponent(jCCodiPostal2);
		jCMunicipi2.setBackground(Color.white);
		jCMunicipi2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCMunicipi2_actionPerformed(e);
			}
		});
		jTMunicipi3.setBorder(border1);
		parent.setMensajeAyuda(jTMunicipi3, "HELPMUNPRESENTADOR");
		jTMunicipi3.setBackground(Color.white);
		jTMunicipi3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTMunicipi3_focusLost(e);
			}
		});
		jCMunicipi3.setBackground(Color.white);
		jCMunicipi3.setBorder(border1);
		parent.setMensajeAyuda(jCMunicipi3, "HELPMUNPRESENTADOR");
		jCMunicipi3.setNextFocusableComponent(jCCodiPostal3);
		jCMunicipi3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCMunicipi3_actionPerformed(e);
			}
		});
		labelAviso.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 9));
		labelAviso.setBounds(new Rectangle(12, 576, 462, 15));
		labelHelpF1.setBounds(new Rectangle(12, 586, 578, 15));
		labelHelpF1.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 9));
		// The button reuses the first ActionListener registered on parent.jMenuDadesM. The array
		// lookup assumes that menu item already has at least one listener when this panel is
		// built.
		jBSiguiente.addActionListener((ActionListener)parent.jMenuDadesM.getListeners(Class.forName("java.awt.event.ActionListener"))[0]);

		// Only the combo version of municipality and postcode is added to each separator here.
		// jTMunicipi, jTCodiPostal and their 2 and 3 counterparts enter the layout only when a
		// country or province handler swaps them in.
		jSeparator3.add(jTPorta3, null);
		jSeparator3.add(jTPis3, null);
		jSeparator3.add(jTEscala3, null);
		jSeparator3.add(jTNumero3, null);
		jSeparator3.add(jTVia3, null);
		jSeparator3.add(jCTipusVia3, null);
		jSeparator3.add(jTNom3, null);
		jSeparator3.add(jTNifCif3, null);
		jSeparator3.add(jLabelCP3, null);
		jSeparator3.add(jLabelProvincia3, null);
		jSeparator3.add(jLabelMunicipio3, null);
		jSeparator3.add(jLabel123, null);
		jSeparator3.add(jLabelCognomsNom3, null);
		jSeparator3.add(jLabelTipoVia3, null);
		jSeparator3.add(jLabelVia3, null);
		jSeparator3.add(jLabel1118, null);
		jSeparator3.add(jLabel1117, null);
		jSeparator3.add(jLabelPiso3, null);
		jSeparator3.add(jLabel1115, null);
		jSeparator3.add(jTEmail3, null);
		jSeparator3.add(jCProvincia3, null);
		jSeparator3.add(jCCodiPostal3, null);
		jSeparator3.add(jCMunicipi3, null);
		jSeparator3.add(jTTelefon3, null);
		jSeparator3.add(jCPais3, null);
		jSeparator3.add(jLabelPais3, null);
		this.add(labelHelpF1, null);
		this.add(labelAviso, null);
		this.add(jBSiguiente, null);
		this.add(jTOficina, null);
		this.add(jLabelDadesSubjecte, null);
		this.add(jLabelTel3, null);
		this.add(jLabelEmail3, null);
		this.add(jLabelDadesPresentador, null);
		this.add(jSeparator6, null);
		this.add(jSeparator4, null);
		// The transmitter heading is placed inside jSeparator4 rather than on the panel, so its
		// bounds at (1, 0) are relative to that separator.
		jSeparator4.add(jLabelDadesTransmitent, null);
		this.add(jSeparator2, null);
		this.add(jPanel3, null);
		jPanel3.add(jTextArea4, null);
		this.add(jLabelDelegacio, null);
		this.add(jSeparator1, null);
		jSeparator2.add(jTPorta2, null);
		jSeparator2.add(jTPis2, null);
		jSeparator2.add(jTEscala2, null);
		jSeparator2.add(jTNumero2, null);
		jSeparator2.add(jTVia2, null);
		jSeparator2.add(jCTipusVia2, null);
		jSeparator2.add(jTNom2, null);
		jSeparator2.add(jTNifCif2, null);
		jSeparator2.add(jLabel121, null);
		jSeparator2.add(jLabelCognomsNom2, null);
		jSeparator2.add(jLabelTipoVia2, null);
		jSeparator2.add(jLabelVia2, null);
		jSeparator2.add(jLabel119, null);
		jSeparator2.add(jLabel118, null);
		jSeparator2.add(jLabelPiso2, null);
		jSeparator2.add(jLabel116, null);
		jSeparator2.add(jLabelTel2, null);
		jSeparator2.add(jLabelEmail2, null);
		jSeparator2.add(jLabelPais2, null);
		jSeparator2.add(jCProvincia2, null);
		jSeparator2.add(jLabelCP2, null);
		jSeparator2.add(jCCodiPostal2, null);
		jSeparator2.add(jLabelMunicipio2, null);
		jSeparator2.add(jCMunicipi2, null);
		jSeparator2.add(jLabelProvincia2, null);
		jSeparator2.add(jCPais2, null);
		jSeparator2.add(jTTelefon2, null);
		jSeparator2.add(jTEmail2, null);
		jSeparator1.add(jTPorta, null);
		jSeparator1.add(jTPis, null);
		jSeparator1.add(jTEscala, null);
		jSeparator1.add(jTNumero, null);
		jSeparator1.add(jTVia, null);
		jSeparator1.add(jCTipusVia, null);
		jSeparator1.add(jTNom, null);
		jSeparator1.add(jTNifCif, null);
		jSeparator1.add(jLabel10, null);
		jSeparator1.add(jLabelCognomsNom, null);
		jSeparator1.add(jLabelTipoVia, null);
		jSeparator1.add(jLabelVia, null);
		jSeparator1.add(jLabel12, null);
		jSeparator1.add(jLabel13, null);
		jSeparator1.add(jLabelPiso, null);
		jSeparator1.add(jLabelPorta, null);
		jSeparator1.add(jTEmail, null);
		jSeparator1.add(jTTelefon, null);
		jSeparator1.add(jCPais, null);
		jSeparator1.add(jCProvincia, null);
		jSeparator1.add(jLabelCP, null);
		jSeparator1.add(jCCodiPostal, null);
		jSeparator1.add(jLabelMunicipio, null);
		jSeparator1.add(jCMunicipi, null);
		jSeparator1.add(jLabelProvincia, null);
		jSeparator1.add(jLabelPais, null);
		jSeparator1.add(jLabelTel, null);
		jSeparator1.add(jLabelEmail, null);
		
		// jSeparator3 is added to the panel last; its children were already added to it at the
		// start of this block of additions.
		this.add(jSeparator3, null);
		
		// Street-type combos get a blank first entry with code " ", and that blank is selected by
		// default. They are filled before cargando is raised, which makes no difference because
		// their handlers ignore the flag.
		cargaCombo(jCTipusVia, "SIGLASTIPOSVIA", "TIPOSVIA", " ", true);
		cargaCombo(jCTipusVia2, "SIGLASTIPOSVIA", "TIPOSVIA", " ", true);
		cargaCombo(jCTipusVia3, "SIGLASTIPOSVIA", "TIPOSVIA", " ", true);

		// marcamos flag para indicar que estamos cargando el formulario
		cargando = true;
		// Country combos default to "ES". The country and province combos are filled with cargando
		// raised, so the resulting selection events do not start municipality or postcode loads.
		cargaCombo(jCPais, "CODIGOSPAISES", "PAISES", "ES");
		cargaCombo(jCPais2, "CODIGOSPAISES", "PAISES", "ES");
		cargaCombo(jCPais3, "CODIGOSPAISES", "PAISES", "ES");
		// The passive subject's province combo uses the CODIGOPROVINCIASCATALANAS and
		// LISTAPROVINCIASCATALANAS lists, while the other two blocks use CODIGOPROVINCIAS and
		// LISTAPROVINCIAS. resetIdioma reloads them with the same keys.
		cargaCombo(jCProvincia, "CODIGOPROVINCIASCATALANAS", "LISTAPROVINCIASCATALANAS");
		cargaCombo(jCProvincia2, "CODIGOPROVINCIAS", "LISTAPROVINCIAS");
		cargaCombo(jCProvincia3, "CODIGOPROVINCIAS", "LISTAPROVINCIAS");
		// pack lets the parent window resize itself to its preferred size now that this panel has
		// its size and children.
		parent.pack();
		// marcamos el flag para indicar que hemos terminado de cargar todo
		cargando = false;
	}

	/**
	 * Carga los datos en un componente de presentacion (JCombo) a partir de las dos claves de
	 * traduccion pasada como parametro
	 * @param jCCombo Componente de presentacion a cargar con los datos
	 * @param claveTrad Clave de traducción
	 * @param descClaveTrad Descripción de clave de traducción
	 */
	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad) {
		// la seleccion por defecto sera el primer elemento
		cargaCombo(jCCombo, claveTrad, descClaveTrad, null, false);
	}

	/**
	 * Form with a default code but no blank option. The country combos use it, so "ES" is selected
	 * unless an earlier selection survives the reload.
	 */
	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, String valorDefecto) {
		cargaCombo(jCCombo, claveTrad, descClaveTrad, valorDefecto, false);
	}

	/**
	 * Form with an optional blank first entry but no default code.
	 */
	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad,
		boolean conOpcionEnBlanco) {
		// la seleccion por defecto sera el primer elemento
		cargaCombo(jCCombo, claveTrad, descClaveTrad, null, conOpcionEnBlanco);
	}

	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad,
		String valorDefecto, boolean conOpcionEnBlanco) {
		// los datos estan en el XML de palabras clave
		Vector descClave = parent.getModel().traduceMultiple(descClaveTrad);
		// Descriptions and codes come from two translation lists read as parallel vectors: entry i
		// of descClaveTrad is shown, and entry i of claveTrad is its code. Both lists must be in
		// the same order, and claveTrad must have at least as many entries, or elementAt throws.
		Vector clave = parent.getModel().traduceMultiple(claveTrad);
		// The current code is read before removeAllItems, so a reload, such as the one in
		// resetIdioma, keeps the user's choice instead of falling back to the default.
		Object selectedCode = jCCombo.getSelectedCodigo();
		// Borrar datos existentes en el combo, en caso de existir
		jCCombo.removeAllItems();

		// Componer las opciones del combo
		if (conOpcionEnBlanco) {
			// The blank option uses " " as both text and code, matching the " " default passed for
			// the street-type combos.
			jCCombo.addItemAndCode(" ", " ");
		}
		for (int i = 0; i < descClave.size(); i++) {
			jCCombo.addItemAndCode(descClave.elementAt(i), clave.elementAt(i));
		}
		// The default is applied first and the saved selection after it, so the saved one wins.
		// For example, a country combo showing "FR" that is reloaded with default "ES" ends on
		// "FR"; the default stays only when the saved code is null.
		if (valorDefecto != null) {
			jCCombo.setSelectedCode(valorDefecto);
		}

		if (selectedCode != null) {
			jCCombo.setSelectedCode(selectedCode);
		}
	}

	// Metodo llamado antes de la visualizacion del panel en la pantalla
	public void soyVisible(boolean cargar) {
		// Marca para indicar que para el proceso de carga
		cargando = true;
		// Muestro los datos del SP que ya he recuperado en memoria
		cargaDatosSubjectePassiu();
		// Muestro los datos del transmitent que ya he recuperado en memoria
		cargaDatosTransmitent();
		// Muestro los datos del presentador que ya he recuperado en memoria
		cargaDatosPresentador();
		// Carga delegacion
		cargaLaDelegacion();
		// Marca para indicar el fin del proceso de carga
		cargando = false;
		// resetIdioma comes last because it reloads the combos and reselects values from the
		// Persona fields the three loaders have just read. It runs with cargando already false, so
		// reselecting countries and provinces there can trigger their handlers.
		resetIdioma();
	}

	/**
	 * Carga la delegacion tanto interna (para persistencia de datos) como la del panel
	 */
	private void cargaLaDelegacion() {
		// Se carga la delegación
		if (passiu.sMunicipio!=null) {
			// The municipality name is taken from the combo's displayed item, not from passiu.
			// getDelegacionCP then maps postcode, name and province to a delegation id, which is
			// stored in the model's iv.Delegacion and turned into a display name for jTOficina.
			passiu.sMunicipioNombre = (String)jCMunicipi.getSelectedItem();
			// If the municipality combo has no selection, the name becomes null and the office
			// field keeps its previous text.
			if (passiu.sMunicipioNombre!=null) {
				String idDelegacion = parent.getModel().municipis.getDelegacionCP(passiu.sCodigoPostal, passiu.sMunicipioNombre, passiu.sProvincia);
				String nombreDelegacion = parent.getModel().municipis.getNombreDelegacion(idDelegacion);
				parent.getModel().iv.Delegacion = idDelegacion;
				cargaDelegacion(nombreDelegacion);
				jTOficina.setText(delegacion);
			}
		} else {
			// With no stored municipality code, the office field is emptied.
			jTOficina.setText("");
		}
	}
	
	// Metodo llamado antes de la visualizacion del panel en la pantalla
	public void soyVisible() { soyVisible(true); }

	/**
	 * Carga los datos del sujeto pasivo desde el model
	 */
	public void cargaDatosSubjectePassiu() {
		cargando = true;
		// Recuperamos la información que está en memoria
		passiu = parent.getModel().iv.getSubjectePassiu();
		// Up to the country combo, the widgets are filled directly from passiu with cargando
		// raised, so none of the cascade handlers react.
		jTNifCif.setText(passiu.getNifCif());
		jTNom.setText(passiu.getNombre());
		// The street type is selected only for a non-empty code; otherwise the combo keeps its
		// previous selection.
		if (passiu.sTipoVia != null && !passiu.sTipoVia.equals("")) {
			jCTipusVia.setSelectedCode(passiu.sTipoVia);
		}
		jTVia.setText(passiu.sNombreVia);
		jTNumero.setText(passiu.sNumero);
		jTEscala.setText(passiu.sEscalera);
		jTPis.setText(passiu.sPiso);
		jTPorta.setText(passiu.sPuerta);
		jCPais.setSelectedCode(passiu.sPais);
		cargando = false;	// Permitir que el combo de provincia dispare el cargado del combo de municipios
		if ("ES".equals(passiu.sPais)) {
			jCProvincia.setEnabled(true);
			// Example: with sPais "ES" and sProvincia "08", selecting the province runs
			// jCProvincia_actionPerformed. Because the province equals passiu.sProvincia, that
			// handler loads municipalities and postcodes only if jCMunicipi is still empty, so on
			// a later visit with a filled combo nothing is reloaded.
			jCProvincia.setSelectedCode(passiu.sProvincia);
		} else {
			// For other countries, the province combo is left without a selection and disabled.
			// Its handler runs, but with index -1 neither branch passes its index test, so only
			// validate and repaint happen.
			jCProvincia.setSelectedIndex(-1);
			jCProvincia.setEnabled(false);
		}
		cargando = true;	// Evitar que el combo de codigos postales dispare el cargado del combo de municipios

		if ("ES".equals(passiu.sPais)) {
			// For "ES", provinces accepted by esProvinciaCatalana take the postcode through the
			// postcode combo, and other provinces through the text field. Other countries write
			// both municipality and postcode into the text fields.
			if (esProvinciaCatalana(passiu.sProvincia)) {
				jCMunicipi.setSelectedCode(passiu.sMunicipio);
				jCCodiPostal.setSelectedCode(passiu.sCodigoPostal);
			} else {
				jCMunicipi.setSelectedCode(passiu.sMunicipio);
				jTCodiPostal.setText(passiu.sCodigoPostal);
			}
		} else {
			jTMunicipi.setText(passiu.sMunicipio);
			jTCodiPostal.setText(passiu.sCodigoPostal);
		}

		// A null country also clears the municipality and postcode combo selections, so no earlier
		// selection stays visible.
		if (passiu.sPais == null) {
			jCMunicipi.setSelectedIndex(-1);
			jCCodiPostal.setSelectedIndex(-1);
		}
		jTTelefon.setText(passiu.sTelefono);
		jTEmail.setText(passiu.sEmail);

		cargando = false;
	}
	
	/**
	 * Carga el transmitent
	 */
	public void cargaDatosTransmitent() {
		cargando = true;
		transmitent = parent.getModel().iv.getTransmitent();
		// Unlike the passive subject loader, cargando stays raised for the whole method. Selecting
		// the province therefore does not reload the municipality or postcode combos, and the
		// municipality is chosen among the items those combos already hold.
		jTNifCif2.setText(transmitent.getNifCif());
		jTNom2.setText(transmitent.getNombre());
		if (transmitent.sTipoVia != null && !transmitent.sTipoVia.equals("")) {
			jCTipusVia2.setSelectedCode(transmitent.sTipoVia);
		}
		jTVia2.setText(transmitent.sNombreVia);
		jTNumero2.setText(transmitent.sNumero);
		jTEscala2.setText(transmitent.sEscalera);
		jTPis2.setText(transmitent.sPiso);
		jTPorta2.setText(transmitent.sPuerta);
		
		// An empty or null country is written back into transmitent as "ES" before it is selected,
		// so the transmitter defaults to "ES" in the model as well as on screen.
		if (transmitent.sPais == null || transmitent.sPais.equals("")) {
        	transmitent.sPais = "ES";
        }
		jCPais2.setSelectedCode(transmitent.sPais);
		
		if ("ES".equals(transmitent.sPais)) {
			jCProvincia2.setEnabled(true);
			jCProvincia2.setSelectedCode(transmitent.sProvincia);
		} else {
			jCProvincia2.setSelectedIndex(-1);
			jCProvincia2.setEnabled(false);
		}
		if ("ES".equals(transmitent.sPais)) {
			if (esProvinciaCatalana(transmitent.sProvincia)) {
				jCMunicipi2.setSelectedCode(transmitent.sMunicipio);
				jCCodiPostal2.setSelectedCode(transmitent.sCodigoPostal);
			} else {
				jCMunicipi2.setSelectedCode(transmitent.sMunicipio);
				jTCodiPostal2.setText(transmitent.sCodigoPostal);
			}
		} else {
			jTMunicipi2.setText(transmitent.sMunicipio);
			jTCodiPostal2.setText(transmitent.sCodigoPostal);
		}
		jTEmail2.setText(transmitent.sEmail);
		jTTelefon2.setText(transmitent.sTelefono);
		cargando = false;
	}
	
	/**
	 * Carga el presentador
	 */
	public void cargaDatosPresentador() {
		cargando = true;
		// Same sequence as cargaDatosTransmitent, with cargando raised throughout, but the Persona
		// comes through getIv() and a missing country is not defaulted. A null country instead
		// clears the municipality and postcode selections below.
		presentador = parent.getModel().getIv().getPresentador();
		jTNifCif3.setText(presentador.getNifCif());
		jTNom3.setText(presentador.getNombre());
		if (presentador.sTipoVia != null && !presentador.sTipoVia.equals("")) {
			jCTipusVia3.setSelectedCode(presentador.sTipoVia);
		}
		jTVia3.setText(presentador.sNombreVia);
		jTNumero3.setText(presentador.sNumero);
		jTEscala3.setText(presentador.sEscalera);
		jTPis3.setText(presentador.sPiso);
		jTPorta3.setText(presentador.sPuerta);
		jCPais3.setSelectedCode(presentador.sPais);

		if ("ES".equals(presentador.sPais)) {
			jCProvincia3.setEnabled(true);
			jCProvincia3.setSelectedCode(presentador.sProvincia);
		} else {
			jCProvincia3.setSelectedIndex(-1);
			jCProvincia3.setEnabled(false);
		}
		if ("ES".equals(presentador.sPais)) {
			if (esProvinciaCatalana(presentador.sProvincia)) {
				jCMunicipi3.setSelectedCode(presentador.sMunicipio);
				jCCodiPostal3.setSelectedCode(presentador.sCodigoPostal);
			} else {
				jCMunicipi3.setSelectedCode(presentador.sMunicipio);
				jTCodiPostal3.setText(presentador.sCodigoPostal);
			}
		} else {
			jTMunicipi3.setText(presentador.sMunicipio);
			jTCodiPostal3.setText(presentador.sCodigoPostal);
		}
		if (presentador.sPais == null) {
			jCMunicipi3.setSelectedIndex(-1);
			jCCodiPostal3.setSelectedIndex(-1);
		}
		jTEmail3.setText(presentador.sEmail);
		jTTelefon3.setText(presentador.sTelefono);
		cargando = false;
	}
	

	
	/**
	 * Refills a municipality combo through getMunicipiosProvincia for the province code. The wait
	 * cursor and the cargando flag cover the refill, and both are reset in finally. An exception
	 * only prints its trace, leaving the combo with whatever items were added before it.
	 */
	public void cargaMunicipios(ExtraComboBox jCMunicipio, String codProv) {
		// Cursor de espera mientras se carga el combo
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// cargando mutes the municipality handler while removeAllItems and the additions change
		// the selection. The finally block lowers it even if the caller had it raised.
		cargando = true;
		try {
			Vector m = parent.getModel().municipis.getMunicipiosProvincia(codProv);
			jCMunicipio.removeAllItems();
			for (int i = 0; i < m.size(); i++) {
				jCMunicipio.addItemAndCode(((Municipi)m.elementAt(i)).getNom(), ((Municipi)m.elementAt(i)).getCodi());
			}
			// The combo is left without a selection, so a later setSelectedCode, from a loader or
			// a postcode handler, decides which municipality shows.
			jCMunicipio.setSelectedIndex(-1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cargando = false;
			// Volver a poner el cursor en su estado original cuando se termina de cargar el combo
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Same refill as cargaMunicipios, but from getInfoMunicipios. The province handlers use it for
	 * provinces that esProvinciaCatalana rejects.
	 */
	public void cargaMunicipios2(ExtraComboBox jCMunicipio, String codProv) {
		// Cursor de espera mientras se carga el combo
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		cargando = true;
		try {
			Vector m = parent.getModel().municipis.getInfoMunicipios(codProv);
			jCMunicipio.removeAllItems();
			for (int i = 0; i < m.size(); i++) {
				jCMunicipio.addItemAndCode(((Municipi)m.elementAt(i)).getNom(), ((Municipi)m.elementAt(i)).getCodi());
			}
			jCMunicipio.setSelectedIndex(-1);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cargando = false;
			// Volver a poner el cursor en su estado original cuando se termina de cargar el combo
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Refills a postcode combo with the postcodes of one municipality, looked up by province code
	 * and municipality name. Items are added with addItem from CP.getId, without separate codes,
	 * and the postcode handlers read them back with getSelectedItem. There is no catch, so an
	 * exception reaches the caller after finally resets the cursor and cargando.
	 */
	public void cargaCPs(ExtraComboBox jCCodigoP, String prov, String nomMunicipi) {
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		cargando = true;
		try {
			Vector v = parent.getModel().municipis.getCPMunicipio(prov, nomMunicipi);
			jCCodigoP.removeAllItems();
			for (int i = 0; i < v.size(); i++) {
				jCCodigoP.addItem(((CP)v.elementAt(i)).getId());
			}
			jCCodigoP.setSelectedItem(passiu.sCodigoPostal);
		} finally {
			cargando = false;
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Refills a postcode combo with the postcodes of a whole province, using each string as both
	 * display item and code, and leaves nothing selected so a choice has to be made.
	 */
	public void cargaCPs(ExtraComboBox jCCodigoP, String prov) {
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		cargando = true;
		try {
			Vector v = parent.getModel().municipis.getCPProvincia(prov);
			jCCodigoP.removeAllItems();
			for (int i = 0; i < v.size(); i++) {
				jCCodigoP.addItemAndCode((String)v.elementAt(i), (String)v.elementAt(i));
			}
			jCCodigoP.setSelectedIndex(-1);
		} finally {
			cargando = false;
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Stores only the name; callers copy it into jTOficina themselves.
	 */
	public void cargaDelegacion(String delegacion) {
		this.delegacion = delegacion;
	}
	
	/**
	 * Metodo llamado antes de la visualizacion del panel en la pantalla
	 */
	public void resetIdioma() {
		// Re-reads the panel's translated texts. soyVisible calls this each time the panel is
		// shown, so a language change takes effect on the next display.
		jLabel2.setText(traduce("DEPARTAMENTODE..."));
		jLabel3.setText(traduce("DIRECCIONGENERALDE..."));
		jTextArea4.setText(traduce("IMPUESTOSOBRE..."));
		// The Next button takes the icon of parent.jMenuDadesM and its tooltip from the
		// MENUDATOSTRANSPORTE key, so it matches the menu item whose listener it shares.
		jBSiguiente.setIcon(parent.jMenuDadesM.getIcon());
		jBSiguiente.setText(traduce("SIGUIENTE"));
		jBSiguiente.setToolTipText(traduce("MENUDATOSTRANSPORTE"));
		
		labelAviso.setText(traduce("LABELAVISOOBLIGATORIO"));
		labelHelpF1.setText(traduce("LABELHELPF1"));
			
		jLabelDadesSubjecte.setText(parent.getModel().traduce("LABELDATOSPASIVO"));	
		jLabelCognomsNom.setText(parent.getModel().traduce("LABELNOM"));	
		jLabelTipoVia.setText(parent.getModel().traduce("LABELTIPOVIA"));	
		jLabelPorta.setText(parent.getModel().traduce("LABELPUERTA"));	
		jLabelPiso.setText(parent.getModel().traduce("LABELPISO"));	
		jLabel13.setText(parent.getModel().traduce("LABELESC"));	
		jLabel12.setText(parent.getModel().traduce("LABELNUMERO"));	
		jLabelVia.setText(parent.getModel().traduce("LABELVIA"));	
		jLabel10.setText(parent.getModel().traduce("LABELNIFCIF"));	
		jLabelPais.setText(parent.getModel().traduce("LABELPAIS"));	
		jLabelProvincia.setText(parent.getModel().traduce("LABELPROVINCIA"));	
		jLabelMunicipio.setText(parent.getModel().traduce("LABELMUNICIPI"));	
		jLabelCP.setText(parent.getModel().traduce("LABELCP"));	
		jLabelTel.setText(parent.getModel().traduce("LABELTEL"));	
		jLabelDadesTransmitent.setText(parent.getModel().traduce("LABELDATOST"));	
		jLabelDadesPresentador.setText(parent.getModel().traduce("LABELDATOSPRE"));	
		jLabelPais2.setText(parent.getModel().traduce("LABELPAIS"));	
		jLabelProvincia2.setText(parent.getModel().traduce("LABELPROVINCIA"));	
		jLabelMunicipio2.setText(parent.getModel().traduce("LABELMUNICIPI"));	
		jLabelTipoVia2.setText(parent.getModel().traduce("LABELTIPOVIA"));	
		jLabel116.setText(parent.getModel().traduce("LABELPUERTA"));	
		jLabelPiso2.setText(parent.getModel().traduce("LABELPISO"));	
		jLabel118.setText(parent.getModel().traduce("LABELESC"));	
		jLabel119.setText(parent.getModel().traduce("LABELNUMERO"));	
		jLabelVia2.setText(parent.getModel().traduce("LABELVIA"));	
		jLabel121.setText(parent.getModel().traduce("LABELNIFCIF"));	
		jLabelCognomsNom2.setText(parent.getModel().traduce("LABELNOM"));	
		jLabelCP2.setText(parent.getModel().traduce("LABELCP"));	
		jLabelPais3.setText(parent.getModel().traduce("LABELPAIS"));	
		jLabelProvincia3.setText(parent.getModel().traduce("LABELPROVINCIA"));	
		jLabelMunicipio3.setText(parent.getModel().traduce("LABELMUNICIPI"));	
		jLabelTipoVia3.setText(parent.getModel().traduce("LABELTIPOVIA"));	
		jLabel1115.setText(parent.getModel().traduce("LABELPUERTA"));	
		jLabelPiso3.setText(parent.getModel().traduce("LABELPISO"));	
		jLabel1117.setText(parent.getModel().traduce("LABELESC"));	
		jLabel1118.setText(parent.getModel().traduce("LABELNUMERO"));	
		jLabelVia3.setText(parent.getModel().traduce("LABELVIA"));	
		jLabel123.setText(parent.getModel().traduce("LABELNIFCIF"));	
		jLabelCognomsNom3.setText(parent.getModel().traduce("LABELNOM"));	
		jLabelCP3.setText(parent.getModel().traduce("LABELCP"));	
		jLabelTel2.setText(parent.getModel().traduce("LABELTEL"));	
		jLabelEmail2.setText(parent.getModel().traduce("LABELEMAIL"));	
		jLabelEmail.setText(parent.getModel().traduce("LABELEMAIL"));	
		jLabelEmail3.setText(parent.getModel().traduce("LABELEMAIL"));	
		jLabelTel3.setText(parent.getModel().traduce("LABELTEL"));	
		jLabelDelegacio.setText(parent.getModel().traduce("LABELDELEGACIOTRIBUTS"));
		
		// The verifier's message is retranslated here as well, because it was fixed as plain
		// strings in jbInit.
		dniVerifier.setError(traduce("00R002"), traduce("ALERTERROR"));
		
		// repoblación de combos
		cargaCombo(jCTipusVia, "SIGLASTIPOSVIA", "TIPOSVIA", " ", true);
		// The street-type combos are reloaded in the new language, and cargaCombo restores each
		// one's earlier code, so the chosen street type survives.
		cargaCombo(jCTipusVia2, "SIGLASTIPOSVIA", "TIPOSVIA", " ", true);
		cargaCombo(jCTipusVia3, "SIGLASTIPOSVIA", "TIPOSVIA", " ", true);
		
		// Province, postcode and municipality are copied to locals before the reload. Reselecting
		// the country and province below runs with cargando false, and those handlers can
		// overwrite passiu fields; for example, jCPais_actionPerformed empties passiu.sProvincia
		// when the province combo has no selection.
		String codProv = passiu.sProvincia;
		String codiPostal = passiu.sCodigoPostal;
		String codMunicipi = passiu.sMunicipio;
		cargaCombo(jCPais, "CODIGOSPAISES", "PAISES", "ES");
		jCPais.setSelectedCode(passiu.sPais);
		// The passive subject's province combo is reloaded from the same restricted lists used in
		// jbInit, then the saved province code is reselected.
		cargaCombo(jCProvincia, "CODIGOPROVINCIASCATALANAS", "LISTAPROVINCIASCATALANAS");
		jCProvincia.setSelectedCode(codProv);
		// For "ES", the saved municipality is reselected, and the saved postcode goes to the combo
		// or the text field depending on esProvinciaCatalana. Other countries clear the province
		// selection and fill the two text fields.
		if (jCPais.getSelectedCodigo().equals("ES")) {
			jCMunicipi.setSelectedCode(codMunicipi);
			if (esProvinciaCatalana(codProv)) {
				jCCodiPostal.setSelectedCode(codiPostal);
			} else {
				jTCodiPostal.setText(codiPostal);
			}
		} else {
			jCProvincia.setSelectedIndex(-1);
			jTMunicipi.setText(passiu.sMunicipio);
			jTCodiPostal.setText(codiPostal);
		}
		
		codProv = transmitent.sProvincia;
		codiPostal = transmitent.sCodigoPostal;
		codMunicipi = transmitent.sMunicipio;
		cargaCombo(jCPais2, "CODIGOSPAISES", "PAISES", "ES");
		jCPais2.setSelectedCode(transmitent.sPais);
		cargaCombo(jCProvincia2, "CODIGOPROVINCIAS", "LISTAPROVINCIAS");
		jCProvincia2.setSelectedCode(codProv);
		if (jCPais2.getSelectedCodigo().equals("ES")) {
			jCMunicipi2.setSelectedCode(codMunicipi);
			if (esProvinciaCatalana(codProv)) {
				jCCodiPostal2.setSelectedCode(codiPostal);
				// In the transmitter block, the postcode text field is also emptied when the combo
				// carries the postcode, so the field outside the layout holds no old value.
				jTCodiPostal2.setText("");
			} else {
				jTCodiPostal2.setText(codiPostal);
			}
		} else {
			jCProvincia2.setSelectedIndex(-1);
			jTMunicipi2.setText(codMunicipi);
			jTCodiPostal2.setText(codiPostal);
		}

		// Same steps for the presenter, using its own saved province, postcode and municipality.
		codProv = presentador.sProvincia;
		codiPostal = presentador.sCodigoPostal;
		codMunicipi = presentador.sMunicipio;
		cargaCombo(jCPais3, "CODIGOSPAISES", "PAISES", "ES");
		jCPais3.setSelectedCode(presentador.sPais);
		cargaCombo(jCProvincia3, "CODIGOPROVINCIAS", "LISTAPROVINCIAS");
		jCProvincia3.setSelectedCode(codProv);
		if (jCPais3.getSelectedCodigo().equals("ES")) {
			jCMunicipi3.setSelectedCode(codMunicipi);
			if (esProvinciaCatalana(codProv)) {
				jCCodiPostal3.setSelectedCode(codiPostal);
			} else {
				jTCodiPostal3.setText(codiPostal);
			}
		} else {
			jCProvincia3.setSelectedIndex(-1);
			jTMunicipi3.setText(codMunicipi);
			jTCodiPostal3.setText(codiPostal);
		}
	}
	
	public void paint(Graphics g) {
		// Logos are painted after super.paint, so they appear on top of the children. The large
		// logo's y of 625 on Linux versus 610 elsewhere follows the taller Linux panel set in
		// jbInit.
		super.paint(g);
		PanelIndice.logoATCSmall.paintIcon(this, g, 17,10);			
			if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
				PanelIndice.logoATCWhiteBig.paintIcon(this, g, 100,625);
			}	else {
				PanelIndice.logoATCWhiteBig.paintIcon(this, g, 100,610);
			}
	}

	void jTNifCif_focusLost(FocusEvent e) {
		// Zona de recuperar datos de sp
		passiu.setNifCif(jTNifCif.getText());
		// The typed NIF is first stored in the current passiu. buscaPersona then asks the tracker
		// whether a declaration holds that NIF and, if so, reads the stored Persona from it. A
		// found Persona replaces the passive subject in the model via setPassiu, while this
		// panel's passiu field keeps its object until cargaDatosSubjectePassiu runs again.
		Persona p = buscaPersona(passiu.getNifCif());
		if (p!=null) {
			// Se establece por defecto el país
			p.sPais = "ES";
			// A numeric sMunicipio counts as a code and is kept. Otherwise it is treated as a
			// name: it is emptied and, if the province parses to a number below 4, searched in
			// that province's municipality list to recover code and name. For example, province
			// "02" is searched, while "10" or an empty province leaves the municipality empty and
			// empties the province.
			try {
				Integer.parseInt(p.sMunicipio);
			} catch (Exception ex) {
				String nomMunic = new String(p.sMunicipio);
				p.sMunicipio = "";
				if (!p.sProvincia.equals("") && Integer.parseInt(p.sProvincia)<4) {
					Vector vm = parent.m.municipis.getMunicipiosProvincia(new StringBuffer().append(p.sProvincia).toString());
					for (Enumeration enumeration = vm.elements(); enumeration.hasMoreElements();) {
						Municipi muni = (Municipi) enumeration.nextElement();
						if (nomMunic.equals(muni.getNom())) {
							p.sMunicipio = muni.getCodi();
							p.sMunicipioNombre = muni.getNom();
							break;
						}
					}
				} else {		
					p.sProvincia = "";
				}
			}
			// parent is registered as an observer of the found Persona. The name field's canonical
			// mode is then set from whether UtilGeneral.esPersonaFisica accepts the NIF.
			parent.getModel().setPassiu(p);
			p.addObserver(parent);
			setCanonicoSujetoPasivo(UtilGeneral.esPersonaFisica(p.getNifCif()));
			// Focus moves on to the name only when a Persona was found; otherwise the form keeps
			// what was typed.
			jTNom.requestFocus();
		}
	}


	

	/**
	 * The name is stored trimmed through setNombre, not by assigning a field directly.
	 */
	void jTNom_focusLost(FocusEvent e) {
		if (jTNom.getText()!=null) passiu.setNombre(jTNom.getText().trim());
	}

	void jCTipusVia_actionPerformed(ActionEvent e) {
		// Only a real selection is stored; events with no selection leave the stored street type
		// alone.
		if (jCTipusVia.getSelectedIndex() >= 0 && passiu != null) {
			passiu.sTipoVia = (String)jCTipusVia.getSelectedCodigo();
		}
	}

	/**
	 * The passive subject's street, number, stair and door handlers store trimmed text. An empty
	 * field stores an empty string, replacing the previous value.
	 */
	void jTVia_focusLost(FocusEvent e) {
		if (jTVia.getText() != null) {
			passiu.sNombreVia = jTVia.getText().trim();
		}
	}

	void jTNumero_focusLost(FocusEvent e) {
		if (jTNumero.getText() != null) {
			passiu.sNumero = jTNumero.getText().trim();
		}
	}

	void jTEscala_focusLost(FocusEvent e) {
		if (jTEscala.getText() != null) {
			passiu.sEscalera = jTEscala.getText().trim();
		}
	}

	void jTPis_focusLost(FocusEvent e) {
		if (jTPis.getText() != null) {
			// Validation runs first and may empty the field and show an error, so an invalid floor
			// reaches passiu as an empty string. Valid text is stored in upper case.
			chequeaCampoPiso(jTPis);
			jTPis.setText(jTPis.getText().toUpperCase());
			passiu.sPiso = jTPis.getText().trim();
		}
	}

	void jTPorta_focusLost(FocusEvent e) {
		if (jTPorta.getText() != null) {
			passiu.sPuerta = jTPorta.getText().trim();
		}
	}

	/**
	 * The phone is stored trimmed; its document limits it to nine characters.
	 */
	void jTTelefon_focusLost(FocusEvent e) {
		if (jTTelefon.getText() != null) {
			passiu.sTelefono = jTTelefon.getText().trim();
		}
	}

	/**
	 * The trimmed text is written back into the field. setEmail is called only for non-empty text,
	 * and a result above 0 makes the panel clear the field and show the 00R010 message.
	 */
	void jTEmail_focusLost(FocusEvent e) {
		if (jTEmail.getText() != null) {
			jTEmail.setText(jTEmail.getText().trim());
		
		} else {
			jTEmail.setText("");
		}
		
		if (!"".equals(jTEmail.getText())) {
			if(passiu.setEmail(jTEmail.getText()) > 0) {
				jTEmail.setText("");
				JOptionPane.showMessageDialog(this,
										parent.getModel().traduce("00R010"),
										traduce("ALERTERROR"),
										JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * For countries other than "ES", the typed municipality is stored as both code and name, with
	 * no lookup.
	 */
	void jTMunicipi_focusLost(FocusEvent e) {
		if (jTMunicipi.getText() != null) {
			passiu.sMunicipio = jTMunicipi.getText().trim();
			passiu.sMunicipioNombre = jTMunicipi.getText().trim();
		}
	}

	void jTMunicipi2_focusLost(FocusEvent e) {
		if (jTMunicipi2.getText() != null) {
			transmitent.sMunicipio = jTMunicipi2.getText().trim();
			transmitent.sMunicipioNombre = jTMunicipi2.getText().trim();
		}
	}

	void jTMunicipi3_focusLost(FocusEvent e) {
		if (jTMunicipi3.getText() != null) {
			presentador.sMunicipio = jTMunicipi3.getText().trim();
			presentador.sMunicipioNombre = jTMunicipi3.getText().trim();
		}
	}

	/**
	 * The postcode text field serves other countries and provinces that esProvinciaCatalana
	 * rejects; its value is stored trimmed.
	 */
	void jTCodiPostal_focusLost(FocusEvent e) {
		if (jTCodiPostal.getText() != null) {
			passiu.sCodigoPostal = jTCodiPostal.getText().trim();
		}
	}

	void jTCodiPostal2_focusLost(FocusEvent e) {
		if (jTCodiPostal2.getText() != null) {
			transmitent.sCodigoPostal = jTCodiPostal2.getText().trim();
		}
	}

	void jTCodiPostal3_focusLost(FocusEvent e) {
		if (jTCodiPostal3.getText() != null) {
			presentador.sCodigoPostal = jTCodiPostal3.getText().trim();
		}
	}
	
	void jCProvincia_actionPerformed(ActionEvent e) {
		// Province handler for the passive subject; it does nothing while cargando is raised.
		// Provinces accepted by esProvinciaCatalana reload only when the municipality combo is
		// empty or the province differs from passiu.sProvincia. Other provinces need an index
		// above 0, so the first list entry is ignored; they get the other municipality list and
		// the emptied postcode text field.
		String prov = (String)jCProvincia.getSelectedCodigo();
		if (!cargando) {
			// provincia catalana
			if ( esProvinciaCatalana(prov) ) {
				if (jCProvincia.getSelectedIndex() >= 0 && (jCMunicipi.getItemCount() < 1 || (prov!=null && !prov.equals(passiu.sProvincia)))) {
					// Actualiza el Municipio
					jSeparator1.remove(jTCodiPostal);
					jSeparator1.add(jCCodiPostal);
					// cargaMunicipios lowers cargando in its finally block, so any code added
					// after this call runs with cargando false.
					cargaMunicipios(jCMunicipi, prov);
					if (jCProvincia.getSelectedIndex()==-1) {
						passiu.sMunicipio = "";
					}
					// Actualiza codigo postal
					if (jCCodiPostal.getItemCount()<1 || (prov!=null && !prov.equals(passiu.sProvincia)) || (passiu.sCodigoPostal!=null && !passiu.sCodigoPostal.equals(jCCodiPostal.getSelectedCodigo()))) {
						// Postcodes reload when the combo is empty, the province changed, or the
						// stored postcode differs from the combo's current code. For instance, a
						// stored postcode with nothing selected in the combo triggers a reload.
						cargaCPs(jCCodiPostal, prov);
					}
					passiu.setProvincia(prov);
					passiu.setProvinciaNombre((String)jCProvincia.getSelectedItem());
				}
			} else {
				// Para provincias no catalanas
				if (jCProvincia.getSelectedIndex() > 0) {
					cargaMunicipios2(jCMunicipi, prov);
					jSeparator1.remove(jCCodiPostal);
					jSeparator1.add(jTCodiPostal);
					passiu.setProvincia(prov);
					passiu.setProvinciaNombre((String)jCProvincia.getSelectedItem());
					jTCodiPostal.setText("");
					// The stored postcode is emptied only when the postcode combo, now out of the
					// layout, has no selection.
					if (jCCodiPostal.getSelectedIndex()==-1) {
						passiu.sCodigoPostal = "";
					}
				}
			}
			// validate and repaint follow because widgets were removed from and added to a
			// null-layout container. The parent is repainted too, so the swapped widgets appear.
			this.validate();
			this.repaint();
			parent.repaint();
		}
	}

	void jCMunicipi_actionPerformed(ActionEvent e) {
		if (!cargando) {
			String codProv = (String)jCProvincia.getSelectedCodigo();
			// When the list holds more than one municipality, a choice in a province accepted by
			// esProvinciaCatalana reloads that municipality's postcodes, then the code and name
			// are recorded. A single postcode is selected at once, which runs
			// jCCodiPostal_actionPerformed because cargaCPs has just lowered cargando.
			if (jCMunicipi.getSelectedIndex() >= 0 && jCMunicipi.getItemCount() > 1) {
				if (esProvinciaCatalana(codProv)) {
					cargaCPs(jCCodiPostal, (String)jCProvincia.getSelectedCodigo(), jCMunicipi.getSelectedItem().toString());
				}
				passiu.sMunicipio = (String)jCMunicipi.getSelectedCodigo();
	           	passiu.setMunicipioNombre((String)jCMunicipi.getSelectedItem());
					if (jCCodiPostal.getItemCount()==1) {
						jCCodiPostal.setSelectedIndex(0);
					} else if (esProvinciaCatalana(codProv)){
						jCCodiPostal.setSelectedIndex(-1);
						passiu.sCodigoPostal = "";
						// With several postcodes, none is selected and the stored postcode is
						// emptied. The office is taken from the first postcode in the list
						// together with the municipality name and province, and the id goes to
						// both the model and iv.
						String idDelegacion = parent.getModel().municipis.getDelegacionCP((String)jCCodiPostal.getItemAt(0), passiu.sMunicipioNombre, passiu.sProvincia);
						jTOficina.setText(parent.getModel().municipis.getNombreDelegacion(idDelegacion));
						parent.getModel().setDelegacion(idDelegacion);
						parent.getModel().iv.setDelegacion(idDelegacion);
					}
			} else if (jCMunicipi.getSelectedIndex() >= 0) {
	           	passiu.sMunicipio = (String)jCMunicipi.getSelectedCodigo();
	           	passiu.setMunicipioNombre((String)jCMunicipi.getSelectedItem());
	           	cargaLaDelegacion();
           	}
		}
	}

	void jCCodiPostal_actionPerformed(ActionEvent e) {
		// For provinces accepted by esProvinciaCatalana, this stores the selected postcode and
		// looks up the municipalities using it in the selected province. cargando is lowered
		// before each candidate and raised again when a candidate is skipped. A candidate is
		// chosen when it matches the stored code; the first one is chosen when no code is stored
		// or nothing is selected. cargaLaDelegacion runs for any selected postcode.
		if (!cargando && jCCodiPostal.getSelectedIndex() >= 0) {
			
			// Solo para provincias catalanas
			if (esProvinciaCatalana(passiu.sProvincia)) {
				// Se actualiza el codigo postal en el modelo
	           	passiu.sCodigoPostal = (String)jCCodiPostal.getSelectedItem();
				// Se actualiza el combo de municipio, seleccionando aquella opción que cuadra con el código postal
	           	// Esto provoca el cargado del municipio y de la delegacion
	           	cargando = true;
				Vector municipios = parent.getModel().municipis.getMunicipio(passiu.sCodigoPostal, (String)jCProvincia.getSelectedCodigo());
				if (!municipios.isEmpty()){
					for (int i=0; i<municipios.size(); i++) {
						cargando = false;
						((Municipi)municipios.elementAt(i)).getNom();
						String sElCodigoMunicipio = ((Municipi)municipios.elementAt(i)).getCodi();						
						if (passiu.sMunicipio!=null && sElCodigoMunicipio.equals(passiu.sMunicipio)){
							jCMunicipi.setSelectedCode(sElCodigoMunicipio);
							break;
						} else if (passiu.sMunicipio==null) {
							jCMunicipi.setSelectedCode(sElCodigoMunicipio);
							break;
						} else if (jCMunicipi.getSelectedCodigo()==null) {
							jCMunicipi.setSelectedCode(sElCodigoMunicipio);
							break;
						}
						cargando = true;
					}
					// The postcode is reselected afterwards because the municipality handler
					// reloads and deselects this combo when the municipality has several
					// postcodes.
					jCCodiPostal.setSelectedCode(passiu.sCodigoPostal);
				} else {
					// With no matching municipality, the first municipality is selected while
					// cargando is raised, so no handler runs. That is why code and name are
					// recorded here by hand when the list holds a single item.
					jCMunicipi.setSelectedIndex(0);
					if (jCMunicipi.getItemCount()==1) {
						passiu.sMunicipio = (String)jCMunicipi.getSelectedCodigo();
						passiu.setMunicipioNombre((String)jCMunicipi.getSelectedItem());
					}
				}
				cargando = false;
			}
			cargaLaDelegacion();
		}
	}
	
	void jCPais_actionPerformed(ActionEvent e) {
		if (!cargando) {
			// Records country code and name. For "ES", it puts the municipality and postcode
			// combos into the separator and marks province, municipality, postcode and street as
			// mandatory. For other codes, it swaps in the text fields, disables the province
			// combo, drops those marks, and empties stored province, municipality and postcode
			// whose combos have no selection.
			passiu.sPais = (String)jCPais.getSelectedCodigo();
			passiu.setPaisNombre((String)jCPais.getSelectedItem());
	       	
			if (passiu.sPais != null && passiu.sPais.equals("ES")) {
				jSeparator1.remove(jTMunicipi);
				jSeparator1.add(jCMunicipi);
				jLabelMunicipio.setObligatorio(true);
				jSeparator1.remove(jTCodiPostal);
				jSeparator1.add(jCCodiPostal);
				jCCodiPostal.setObligatorio(true);
				jLabelProvincia.setObligatorio(true);
				jCProvincia.setEnabled(true);
				jLabelMunicipio.setObligatorio(true);
				jCMunicipi.setEnabled(true);
				jCCodiPostal.setEnabled(true);
				jCCodiPostal.setObligatorio(true);
				jLabelProvincia.setObligatorio(true);
				jLabelVia.setObligatorio(true);
			} else {
				jSeparator1.remove(jCMunicipi);
				jSeparator1.add(jTMunicipi);
				jLabelMunicipio.setObligatorio(false);
				jSeparator1.remove(jCCodiPostal);
				jSeparator1.add(jTCodiPostal);
				jCProvincia.setEnabled(false);
				jLabelMunicipio.setObligatorio(false);
				jLabelProvincia.setObligatorio(false);
				jLabelVia.setObligatorio(false);
				if (jCProvincia.getSelectedIndex()==-1) {
					passiu.sProvincia = "";
					passiu.sProvinciaNombre = "";
				}
				if (jCMunicipi.getSelectedIndex()==-1) {
					passiu.sMunicipio = "";
					passiu.sMunicipioNombre = "";
				}
				if (jCCodiPostal.getSelectedIndex()==-1) {
					passiu.sCodigoPostal = "";
				}
			}
			this.validate();
			this.repaint();
			parent.repaint();
       	}
	}

	void jTNifCif2_focusLost(FocusEvent e) {
		transmitent.setNifCif(jTNifCif2.getText());
		// Same lookup as for the passive subject, but without forcing the country. A numeric
		// municipality code is matched against its province's list to fill the name. A non-numeric
		// or null code makes parseInt throw NumberFormatException, which is swallowed, so the
		// Persona is stored as found.
		Persona p = buscaPersona(transmitent.getNifCif());
		if (p!=null) {
			try {
				Integer.parseInt(p.sMunicipio);
				Vector vm = parent.m.municipis.getMunicipiosProvincia(new StringBuffer().append(p.sProvincia).toString());
				for (Enumeration enumeration = vm.elements(); enumeration.hasMoreElements();) {
					Municipi muni = (Municipi) enumeration.nextElement();
					if (p.sMunicipio.equals(muni.getCodi())) {
						p.sMunicipioNombre = muni.getNom();
						break;
					}
				}
			} catch (NumberFormatException ex) {}
			// The found Persona replaces the transmitter in the model, gets parent as observer,
			// sets the canonical mode of jTNom2 and receives focus in its name field.
			parent.getModel().setTransmitent(p);
			p.addObserver(parent);
			setCanonicoTransmitente(UtilGeneral.esPersonaFisica(p.getNifCif()));
			jTNom2.requestFocus();
		}
	}

	void jTNom2_focusLost(FocusEvent e) {
		if (jTNom2.getText() != null) {
			transmitent.setNombre(jTNom2.getText().trim());
		}
	}

	void jCTipusVia2_actionPerformed(ActionEvent e) {
		// As in the other blocks, only a real selection is stored, and the null check covers
		// events fired before the transmitter is loaded.
		if (jCTipusVia2.getSelectedIndex() >= 0 && transmitent != null) {
			transmitent.sTipoVia = (String)jCTipusVia2.getSelectedCodigo();
		}
	}

	/**
	 * The transmitter's street, number, stair, floor and door handlers store the text as typed,
	 * without the trim the other two blocks apply.
	 */
	void jTVia2_focusLost(FocusEvent e) {
		if (jTVia2.getText() != null) {
			transmitent.sNombreVia = jTVia2.getText();
		}
	}

	void jTNumero2_focusLost(FocusEvent e) {
		if (jTNumero2.getText() != null) {
			transmitent.sNumero = jTNumero2.getText();
		}
	}

	void jTEscala2_focusLost(FocusEvent e) {
		if (jTEscala2.getText() != null) {
			transmitent.sEscalera = jTEscala2.getText();
		}
	}

	void jTPis2_focusLost(FocusEvent e) {
		if (jTPis2.getText() != null) {
			// Floor validation happens before upper-casing and storing, as for the passive
			// subject.
			chequeaCampoPiso(jTPis2);
			jTPis2.setText(jTPis2.getText().toUpperCase());
			transmitent.sPiso = jTPis2.getText();
		}
	}

	void jTPorta2_focusLost(FocusEvent e) {
		if (jTPorta2.getText() != null) {
			transmitent.sPuerta = jTPorta2.getText();
		}
	}

	void jCProvincia2_actionPerformed(ActionEvent e) {
		String prov = (String)jCProvincia2.getSelectedCodigo();
		if (!cargando) {
			// provincia catalana
			if ( esProvinciaCatalana(prov) ) {
				// For provinces accepted by esProvinciaCatalana, the stored and typed postcode are
				// cleared first. The postcode combo then replaces the text field, and
				// municipalities and postcodes are both reloaded. cargaMunicipios leaves the
				// municipality unselected, so the stored postcode stays empty until one is chosen.
				transmitent.sCodigoPostal = "";
				jTCodiPostal2.setText("");
				if (jCProvincia2.getSelectedIndex() >= 0) {
					jSeparator2.remove(jTCodiPostal2);
					jSeparator2.add(jCCodiPostal2);
					// Actualiza el Municipio
					cargaMunicipios(jCMunicipi2, prov);
					if (jCProvincia2.getSelectedIndex()==-1) {
						transmitent.sMunicipio = "";
					}
					// Actualiza codigo postal
					cargaCPs(jCCodiPostal2, prov);
					if (jCMunicipi2.getSelectedIndex()==-1) {
						transmitent.sCodigoPostal = "";
					}
					transmitent.setProvincia(prov);
					transmitent.setProvinciaNombre((String)jCProvincia2.getSelectedItem());
				}
			} else {
				// Other provinces clear the stored municipality code, refill the municipality
				// combo from the other list, show the postcode text field and enable the
				// municipality combo.
				transmitent.sMunicipio = "";
				if (jCProvincia2.getSelectedIndex() >= 0) {
					cargaMunicipios2(jCMunicipi2, prov);
					jSeparator2.remove(jCCodiPostal2);
					jSeparator2.add(jTCodiPostal2);
					jCMunicipi2.setEnabled(true);
					transmitent.setProvincia(prov);
					transmitent.setProvinciaNombre((String)jCProvincia2.getSelectedItem());
				}
			}
			this.validate();
			this.repaint();
			parent.repaint();
		}
	}

	void jCMunicipi2_actionPerformed(ActionEvent e) {
		if (!cargando) {
			// Previene nullpointerexception por el evento actionPerformed cuando se elimina un item del combo
			if (transmitent.sMunicipioNombre == null) {
				// A null name is replaced by "*" for the comparisons below and set back to null
				// after them.
				transmitent.sMunicipioNombre = "*";
			}
			try{
				// A numeric stored name changes nothing here. Otherwise, when the selected
				// municipality differs from the stored non-empty name, the postcode text and
				// stored postcode are cleared. Example: with a null name, "*" is compared, differs
				// from any real name, and the first selection clears the postcode.
				Integer.parseInt(transmitent.sMunicipioNombre);
			}catch (Exception e3) {
				if (jCMunicipi2.getSelectedItem() != null && transmitent.sMunicipioNombre.compareTo("") != 0 
						&& ((String)jCMunicipi2.getSelectedItem()).compareTo(transmitent.sMunicipioNombre)!= 0 ){
					jTCodiPostal2.setText("");
					transmitent.sCodigoPostal = jTCodiPostal2.getText();
				}
			}
			if(transmitent.sMunicipioNombre.compareTo("*") == 0) {
				transmitent.sMunicipioNombre = null;
			}
	
			String codProv = (String)jCProvincia2.getSelectedCodigo();
			// Follow-up on postcodes: a single postcode is selected at once; several leave the
			// combo unselected and empty the stored postcode; an empty combo is left as it is.
			// Unlike the passive subject, no office is computed.
			if (jCMunicipi2.getSelectedIndex() >= 0 && jCMunicipi2.getItemCount() > 1) {
				if (esProvinciaCatalana(codProv)) {
					cargaCPs(jCCodiPostal2, (String)jCProvincia2.getSelectedCodigo(), jCMunicipi2.getSelectedItem().toString());
				}
				transmitent.sMunicipio = (String)jCMunicipi2.getSelectedCodigo();
	           	transmitent.setMunicipioNombre((String)jCMunicipi2.getSelectedItem());
	           	if (jCCodiPostal2.getItemCount()==1) {
					jCCodiPostal2.setSelectedIndex(0);
				} else if (jCCodiPostal2.getItemCount()!=0){
					jCCodiPostal2.setSelectedIndex(-1);
					transmitent.sCodigoPostal = "";
				}
			} else if (jCMunicipi2.getSelectedIndex()>=0) {
				transmitent.sMunicipio = (String)jCMunicipi2.getSelectedCodigo();
	           	transmitent.setMunicipioNombre((String)jCMunicipi2.getSelectedItem());
			}
		} else {
			// Durante la carga del combo solo se actualiza el nombre del municipio, evitando nulls
			if (jCMunicipi2.getSelectedItem()!=null && jCMunicipi2.getSelectedIndex()>=0 && jCMunicipi2.getItemCount() > 1) {
				// During refills, only the displayed name is recorded, and only when the list
				// holds more than one item; the stored code is untouched.
				transmitent.setMunicipioNombre((String)jCMunicipi2.getSelectedItem());		
			}
		}
	}

	void jCCodiPostal2_actionPerformed(ActionEvent e) {
		if (!cargando && jCCodiPostal2.getSelectedIndex() >= 0) {
			// solo provincias catalanas
			if (esProvinciaCatalana(transmitent.sProvincia)) {
				transmitent.sCodigoPostal = (String)jCCodiPostal2.getSelectedItem();
				// The selected postcode is kept in a local because the municipality handler may
				// reload or clear this combo and the stored value. Both are restored from the
				// local after the same candidate loop used for the passive subject; no office is
				// computed here.
				String codiPostal2Selecc = (String)jCCodiPostal2.getSelectedItem();
 				cargando =true;
				Vector municipios = parent.getModel().municipis.getMunicipio(transmitent.sCodigoPostal, (String)jCProvincia2.getSelectedCodigo());
				if (!municipios.isEmpty()){
					for (int i=0; i<municipios.size(); i++) {
						cargando = false;
						((Municipi)municipios.elementAt(i)).getNom();
						String sElCodigoMunicipio = ((Municipi)municipios.elementAt(i)).getCodi();						
						if (transmitent.sMunicipio!=null && sElCodigoMunicipio.equals(transmitent.sMunicipio)){
							jCMunicipi2.setSelectedCode(sElCodigoMunicipio);
							break;
						} else if (transmitent.sMunicipio==null) {
							jCMunicipi2.setSelectedCode(sElCodigoMunicipio);
							break;
						} else if (jCMunicipi2.getSelectedCodigo()==null) {
							jCMunicipi2.setSelectedCode(sElCodigoMunicipio);
							break;
						}
						cargando = true;
					}
					jCCodiPostal2.setSelectedCode(codiPostal2Selecc);
					transmitent.sCodigoPostal = codiPostal2Selecc;
				} else {
					// With no matching municipality, the stored postcode is taken from the text
					// field instead, and the first municipality is selected while cargando is
					// raised.
					transmitent.sCodigoPostal = jTCodiPostal2.getText();
					jCMunicipi2.setSelectedIndex(0);
					if (jCMunicipi2.getItemCount()==1) {
						jCMunicipi2.setSelectedIndex(0);
						transmitent.sMunicipio = (String)jCMunicipi2.getSelectedCodigo();
			           	transmitent.setMunicipioNombre((String)jCMunicipi2.getSelectedItem());
					}
				}
				cargando = false;
			}
		}
	}
		
	void jCPais2_actionPerformed(ActionEvent e) {
		if (!cargando) {
			// Like the passive subject's country handler, but "ES" also enables the province
			// combo, and other countries also clear the postcode combo's mandatory mark. Stored
			// province, municipality and postcode are left unchanged.
			transmitent.sPais = (String)jCPais2.getSelectedCodigo();
			transmitent.setPaisNombre((String)jCPais2.getSelectedItem());
			
			if (transmitent.sPais != null && transmitent.sPais.equals("ES")) {
				jCProvincia2.setEnabled(true);
				jSeparator2.remove(jTMunicipi2);
				jSeparator2.add(jCMunicipi2);
				jLabelMunicipio2.setObligatorio(true);
				jCMunicipi2.setEnabled(true);
				jLabelMunicipio2.setObligatorio(true);
				jSeparator2.remove(jTCodiPostal2);
				jSeparator2.add(jCCodiPostal2);
				jCCodiPostal2.setObligatorio(true);
				jLabelProvincia2.setObligatorio(true);
				jLabelVia2.setObligatorio(true);
	       	} else {
	       		jCProvincia2.setEnabled(false);
	       		jSeparator2.remove(jCMunicipi2);
				jSeparator2.add(jTMunicipi2);
				jLabelMunicipio2.setObligatorio(false);
				jSeparator2.remove(jCCodiPostal2);
				jSeparator2.add(jTCodiPostal2);
				jCCodiPostal2.setObligatorio(false);
				jLabelProvincia2.setObligatorio(false);
				jLabelVia2.setObligatorio(false);
	       	}
			this.validate();
			this.repaint();
			parent.repaint();
		}
		
	}

	void jTEmail2_focusLost(FocusEvent e) {
		if (jTEmail2.getText() != null) {
			jTEmail2.setText(jTEmail2.getText().trim());
		} else {
			jTEmail2.setText("");
		}
		
		// Same email rule as the passive subject: only non-empty text goes to setEmail, and a
		// result above 0 clears the field and shows 00R010.
		if (!"".equals(jTEmail2.getText())) {
			if (transmitent.setEmail(jTEmail2.getText()) > 0) {
				jTEmail2.setText("");
				JOptionPane.showMessageDialog(this,
										parent.getModel().traduce("00R010"),
										traduce("ALERTERROR"),
										JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	void jTTelefon2_focusLost(FocusEvent e) {
		if (jTTelefon2.getText() != null) {
			transmitent.sTelefono = jTTelefon2.getText().trim();
		}
	}

	void jTNifCif3_focusLost(FocusEvent e) {
		presentador.setNifCif(jTNifCif3.getText());
		// Presenter lookup: the municipality list is fetched with the stored province as it is,
		// with no numeric check, and the name is filled from the entry whose code equals
		// sMunicipio. When the list is null, the Persona is stored unchanged.
		Persona p = buscaPersona(presentador.getNifCif());
		if (p!=null) {
			try {
				Vector vm = parent.m.municipis.getMunicipiosProvincia(p.sProvincia);
				if (vm!=null) {
					for (Enumeration enumeration = vm.elements(); enumeration.hasMoreElements();) {
						Municipi muni = (Municipi) enumeration.nextElement();
						if (p.sMunicipio.equals(muni.getCodi())) {
							p.sMunicipioNombre = muni.getNom();
							break;
						}
					}
				}
			} catch (NumberFormatException ex) {}
			parent.getModel().setPresentador(p);
			p.addObserver(parent);
			setCanonicoPresentador(UtilGeneral.esPersonaFisica(p.getNifCif()));
			jTNom3.requestFocus();
		}
	}


	void jTNom3_focusLost(FocusEvent e) {
		if (jTNom3.getText() != null) {
			presentador.setNombre(jTNom3.getText().trim());
		}
	}

	void jCTipusVia3_actionPerformed(ActionEvent e) {
		if (jCTipusVia3.getSelectedIndex() >= 0 && presentador != null) {
			presentador.sTipoVia = (String)jCTipusVia3.getSelectedCodigo();
		}
	}

	void jTVia3_focusLost(FocusEvent e) {
		if (jTVia3.getText() != null) {
			presentador.sNombreVia = jTVia3.getText().trim();
		}
	}

	void jTNumero3_focusLost(FocusEvent e) {
		if (jTNumero3.getText() != null) {
			presentador.sNumero = jTNumero3.getText().trim();
		}
	}

	void jTEscala3_focusLost(FocusEvent e) {
		if (jTEscala3.getText() != null) {
			presentador.sEscalera = jTEscala3.getText().trim();
		}
	}

	void jTPis3_focusLost(FocusEvent e) {
		if (jTPis3.getText() != null) {
			chequeaCampoPiso(jTPis3);
			jTPis3.setText(jTPis3.getText().toUpperCase());
			presentador.sPiso = jTPis3.getText().trim();
		}
	}

	void jTPorta3_focusLost(FocusEvent e) {
		if (jTPorta3.getText() != null) {
			presentador.sPuerta = jTPorta3.getText().trim();
		}
	}

	void jCProvincia3_actionPerformed(ActionEvent e) {
		String prov = (String)jCProvincia3.getSelectedCodigo();
		// The province test is written inline with the same four codes as esProvinciaCatalana. For
		// these, the postcode is cleared, the combo is swapped in, and municipalities and
		// postcodes are reloaded; the stored postcode is emptied again only if the postcode combo
		// has items and none is selected. Other provinces empty the stored municipality and use
		// the other list.
		if (!cargando) {
			// provincia catalana
			if ( prov != null && 
				( prov.equals("08") || prov.equals("17") || prov.equals("25") || prov.equals("43") ) ) {
				presentador.sCodigoPostal = "";
				jTCodiPostal3.setText("");
				if (jCProvincia3.getSelectedIndex() >= 0) {
					jSeparator3.remove(jTCodiPostal3);
					jSeparator3.add(jCCodiPostal3);
					// Actualiza el Municipio
					cargaMunicipios(jCMunicipi3, prov);
					if (jCProvincia3.getSelectedIndex()==-1) {
						presentador.sProvincia = "";
					}
					cargaCPs(jCCodiPostal3, prov);
					if (jCCodiPostal3.getSelectedIndex()==-1) {
						if (jCCodiPostal3.getItemCount()!=0){
							presentador.sCodigoPostal = "";
						}
					}
					presentador.setProvincia(prov);
					presentador.setProvinciaNombre((String)jCProvincia3.getSelectedItem());
				}
			} else {
				presentador.sMunicipio = "";
				if (jCProvincia3.getSelectedIndex() >= 0) {
					cargaMunicipios2(jCMunicipi3, prov);
					jSeparator3.remove(jCCodiPostal3);
					jSeparator3.add(jTCodiPostal3);
					presentador.setProvincia(prov);
					presentador.setProvinciaNombre((String)jCProvincia3.getSelectedItem());
				}
			}
			this.validate();
			this.repaint();
			parent.repaint();
		}
	}

	void jCMunicipi3_actionPerformed(ActionEvent e) {
		if (!cargando) {
			
			// When the selection differs from a non-empty stored name, the postcode text and
			// stored postcode are cleared. A null name is simply skipped by the explicit check.
			// The rest mirrors the transmitter handler.
			if ( jCMunicipi3.getSelectedItem() != null && 
				 presentador.sMunicipioNombre != null && 
				 presentador.sMunicipioNombre.compareTo("") != 0 && 
				 ((String)jCMunicipi3.getSelectedItem()).compareTo(presentador.sMunicipioNombre)!= 0 ) {
					jTCodiPostal3.setText("");
					presentador.sCodigoPostal = jTCodiPostal3.getText();
			}

			String codProv = (String)jCProvincia3.getSelectedCodigo();
			if (jCMunicipi3.getSelectedIndex() >= 0 && jCMunicipi3.getItemCount() > 1) {
				if (esProvinciaCatalana(codProv)) {
					cargaCPs(jCCodiPostal3, (String)jCProvincia3.getSelectedCodigo(), jCMunicipi3.getSelectedItem().toString());
				}
				presentador.sMunicipio = (String)jCMunicipi3.getSelectedCodigo();
				presentador.setMunicipioNombre((String)jCMunicipi3.getSelectedItem());
				if (jCCodiPostal3.getItemCount()==1) {
					jCCodiPostal3.setSelectedIndex(0);
				} else if (jCCodiPostal3.getItemCount()!=0){
					jCCodiPostal3.setSelectedIndex(-1);
					presentador.sCodigoPostal = "";
				}
			} else if (jCMunicipi3.getSelectedIndex() >= 0) {
				presentador.sMunicipio = (String)jCMunicipi3.getSelectedCodigo();
				presentador.setMunicipioNombre((String)jCMunicipi3.getSelectedItem());
			}
		}
	}
	
	void jCCodiPostal3_actionPerformed(ActionEvent e) {
		if (!cargando && jCCodiPostal3.getSelectedIndex() >= 0) {
			// provincias catalanas
			if (esProvinciaCatalana(presentador.sProvincia)) {
				presentador.sCodigoPostal = (String)jCCodiPostal3.getSelectedItem();
				// Same as the transmitter postcode handler: the selection is kept in a local,
				// candidate municipalities are tried in order, and the postcode is restored
				// afterwards.
				String codiPostal3Selecc = (String)jCCodiPostal3.getSelectedItem();
				cargando = true;
				Vector municipios = parent.getModel().municipis.getMunicipio(presentador.sCodigoPostal, (String)jCProvincia3.getSelectedCodigo());
				if (!municipios.isEmpty()){					
					for (int i=0; i<municipios.size(); i++) {
						cargando = false;
						((Municipi)municipios.elementAt(i)).getNom();
						String sElCodigoMunicipio = ((Municipi)municipios.elementAt(i)).getCodi();						
						if (presentador.sMunicipio!=null && sElCodigoMunicipio.equals(presentador.sMunicipio)){
							jCMunicipi3.setSelectedCode(sElCodigoMunicipio);
							break;
						} else if (presentador.sMunicipio==null) {
							jCMunicipi3.setSelectedCode(sElCodigoMunicipio);
							break;
						} else if (jCMunicipi3.getSelectedCodigo()==null) {
							jCMunicipi3.setSelectedCode(sElCodigoMunicipio);
							break;
						}
						cargando = true;
					}
					jCCodiPostal3.setSelectedCode(codiPostal3Selecc);
					presentador.sCodigoPostal = codiPostal3Selecc;
				} else {
					presentador.sCodigoPostal = jTCodiPostal3.getText();
					jCMunicipi3.setSelectedIndex(0);
					if (jCMunicipi3.getItemCount()==1) {
						jCMunicipi3.setSelectedIndex(0);
						presentador.sMunicipio = (String)jCMunicipi3.getSelectedCodigo();
						presentador.setMunicipioNombre((String)jCMunicipi3.getSelectedItem());	
					}
				}
				cargando = false;
			}
		}
	}

	
	void jCPais3_actionPerformed(ActionEvent e) {
		if (!cargando) {
			// For "ES", the province combo and label are enabled and the combos are swapped in.
			// For other countries, the province combo is disabled and deselected, which runs its
			// handler because cargando is false. The stored province and municipality are then
			// emptied here in any case. This block toggles enablement rather than the mandatory
			// marks.
			presentador.sPais = (String)jCPais3.getSelectedCodigo();
			presentador.setPaisNombre((String)jCPais3.getSelectedItem());
			if (presentador.sPais != null && presentador.sPais.equals("ES")) {

				jCProvincia3.setEnabled(true);
				jSeparator3.remove(jTMunicipi3);
				jSeparator3.add(jCMunicipi3);
				jCMunicipi3.setEnabled(true);
				jSeparator3.remove(jTCodiPostal3);
				jSeparator3.add(jCCodiPostal3);
				jLabelProvincia3.setEnabled(true);
			} else {
				jCProvincia3.setEnabled(false);
				jCProvincia3.setSelectedIndex(-1);
				jSeparator3.remove(jCMunicipi3);
				jSeparator3.add(jTMunicipi3);
				jLabelProvincia3.setEnabled(false);
				jSeparator3.remove(jCCodiPostal3);
				jSeparator3.add(jTCodiPostal3);
				presentador.sProvincia = "";
				presentador.sProvinciaNombre = "";
				presentador.sMunicipio = "";
				presentador.sMunicipioNombre = "";
			}
			this.validate();
			this.repaint();
			parent.repaint();
		}
	}

	void jTEmail3_focusLost(FocusEvent e) {
		if (jTEmail3.getText() != null) {
			jTEmail3.setText(jTEmail3.getText().trim());
		} else {
			jTEmail3.setText("");
		}
		
		// Same email rule as the other blocks.
		if (!"".equals(jTEmail3.getText())) {
			if (presentador.setEmail(jTEmail3.getText())>0) {
				jTEmail3.setText("");
				JOptionPane.showMessageDialog(this,
										parent.getModel().traduce("00R010"),
										traduce("ALERTERROR"),
										JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	void jTTelefon3_focusLost(FocusEvent e) {
		if (jTTelefon3.getText() != null) {
			// The presenter's phone is stored as typed, without trimming.
			presentador.sTelefono = jTTelefon3.getText();
		}
	}

	// resol la situacion de buscar un contribuyente en el tracker
	private Persona buscaPersona(String nif) {
		// Returns null when the tracker knows no declaration for the NIF. Otherwise
		// LectorXML.BuscaPersona reads the Persona from the named declaration. Callers treat null
		// as not found and leave the form as typed.
		Persona p = null;
		String decName = parent.m.nifTracker.searchDec(nif);
		if (decName != null) {
			// Ahora hemos de ir al dec correspondiente y recuperar al sp y rellenar el formulario
			p = LectorXML.BuscaPersona(nif, decName);
		}
		return p;
	}
	
	/**
	 * The cast holds because jTNom, jTNom2 and jTNom3 were built with lenghtDocument. The flag is
	 * set from esPersonaFisica after a successful NIF lookup.
	 */
	public void setCanonicoSujetoPasivo(boolean canonico) {
		((lenghtDocument)jTNom.getDocument()).setCanonico(canonico);
	}

	public void setCanonicoTransmitente(boolean canonico) {
		((lenghtDocument)jTNom2.getDocument()).setCanonico(canonico);
	}

	public void setCanonicoPresentador(boolean canonico) {
		((lenghtDocument)jTNom3.getDocument()).setCanonico(canonico);
	}
	
	/**
	 * Exact string match against "08", "17", "25" and "43", so null and unpadded forms such as "8"
	 * return false. The postcode and municipality cascades branch on this result.
	 */
	public boolean esProvinciaCatalana(String code) {
		if (code == null)
			return false;
		if ( code.equals("08") || code.equals("17") || 
			 code.equals("25") || code.equals("43") ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Carga desde el fichero de configuracion los valores admitidos para el campo piso
	 */
	public Vector cargaTablaPiso() {
		Vector vecPiso = new Vector();
		try {
			// Reads a zlib-compressed XML file, tablaCampoPiso.conf in Controlador.dirConf,
			// through InflaterInputStream. Each child of the root is a group, each child of a
			// group is a row, and the VALOR attribute of each row's first child is added. Any
			// exception is printed and the values collected so far are returned, so a missing file
			// gives an empty table.
			Parser p = new Parser();
			p.parse(new InflaterInputStream(new FileInputStream(Controlador.dirConf + "tablaCampoPiso.conf")));
			Nodo n = p.getDocumentoXML().getNodoRaiz();
			for (int k = 0; k < n.getNodosCount(); k++) {
				Nodo nodo = n.getNodo(k);
				for (int i = 0; i < nodo.getNodosCount(); i++) {
					Nodo fila = nodo.getNodo(i);
					String tipoPiso = fila.getNodo(0).getAtributo("VALOR");
					vecPiso.addElement(tipoPiso);
				}
			}
			return vecPiso;
		} catch (Exception e) {		
			e.printStackTrace();
		}
		return vecPiso;
	}
	
	/**
	 * Compara el campo alfa-numerico "jTPiso" con una tabla de valores posibles. Si 
	 * el campo no se encuentra presente entonces se espera que solo haya valores numeros
	 * o +numero o -numero. 
	 * En caso contrario da un aviso de que el campo no es valido.
	 * @param jTPiso: puede ser jTPis, jTPis2 o jTPis3
	 */
	public void chequeaCampoPiso(ExtraTextField jTPiso) {
		// Si el campo esta vacio se sale sin comprobar
		if (jTPiso.getText().compareTo("")!=0){
			// Empty text passes without checks. The value is upper-cased before the table lookup,
			// so "ab" is looked up as "AB", and only table entries stored in upper case can match.
			int i;
			boolean encuentra = false;
			String valorCampoPiso = jTPiso.getText().toUpperCase();
			
			// Algunos valores alfabeticos del campo Piso han de ser autorizados
			i = tablaPiso.indexOf(valorCampoPiso);
			if (i>=0) {
				encuentra = true;
			}
			
			// Valores alfanumericos +numero -numero
			if (!encuentra) {
				boolean error = false;
				// Values outside the table must be an integer with at most one leading sign: "3",
				// "+2" and "-1" pass, while "+" alone, "1A" and "A" fail.
				if (valorCampoPiso.charAt(0)=='+' || valorCampoPiso.charAt(0)=='-') {
					try {
						new Integer(valorCampoPiso.substring(1));
					} catch (NumberFormatException nfe) {
						error = true;
					}
				} else {
					// Campo solo numerico
					try {
						new Integer(valorCampoPiso);
					} catch (NumberFormatException nfe) {
						error = true;
					}
				}
				
				// On failure, the field is emptied and focus is requested back before the modal
				// error dialog. The calling handler then upper-cases and stores the now empty
				// text.
				if (error) {
					// Vaciar el texto
					jTPiso.setText("");
					jTPiso.requestFocus();
					JOptionPane.showMessageDialog(this, traduce("ERRORCAMPOPISO"),traduce("ALERTERROR"),JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
	}
	
}
