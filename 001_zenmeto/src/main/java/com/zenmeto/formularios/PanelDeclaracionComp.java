/*
 * Builds and runs a fixed-layout Swing form that shows the liquidation of a declaration. The user
 * can mark it as complementary or as filed late, enter dates, amounts and a six-part bank account,
 * and pick a payment place and form. Each editable widget writes into the shared model object
 * reached through parent.getModel().getIv(), from a focus-lost or action handler, and actualitza
 * reads the model back into the read-only amount fields. jbInit lays out the widgets once and ends
 * in resetIdioma, which refills the combos and re-registers their listeners; soyVisible reloads
 * every field from the model each time the panel is shown. Surcharges come from calculaRecargos,
 * which counts the months between the final-term date and the expected payment date and asks the
 * model for the rate.
 */
package com.zenmeto.formularios;

import com.zenmeto.Controlador;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.Transport;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The inherited parent field (a Vista) is the only route to the model, the help-message registry
 * and the menu item whose listener the back button reuses, so setVista must be given a fully built
 * Vista before any handler runs.
 */
public class PanelDeclaracionComp extends PanelBase {
	private static final long serialVersionUID = -6729889707756189131L;
	/**
	 * Guards for the two linked date handlers: each handler returns at once if either flag is set.
	 * This stops one from running while the other, or a second run of itself, is still open, for
	 * example while a modal error dialog is showing.
	 */
	boolean enFocusLostDataFinal = false;
	boolean enFocusLostPrevisible = false;
	/**
	 * True only while resetIdioma is clearing and refilling the payment combos.
	 */
	boolean onCharge = false;
	BorderLayout borderLayout1 = new BorderLayout();
	MiLabel jLabel1 = new MiLabel();
	MiLabel jLabel2 = new MiLabel();
	MiLabel jLabel3 = new MiLabel();
	JSeparator jSeparator1 = new JSeparator();
	JPanel jPanel3 = new JPanel();
	JTextArea jTextArea4 = new JTextArea();
	MiLabel jLNumeroAutoliquidacion = new MiLabel();
	MiLabel jLabel119 = new MiLabel();
	JSeparator jSeparator2 = new JSeparator();
	/**
	 * Holds the number of the earlier self-assessment (at most 13 alphanumeric characters); it is
	 * editable only while the complementary checkbox is ticked, and its text goes to the model on
	 * focus loss.
	 */
	MiTextField jTNumeroAutoliquidacio = new MiTextField(new lenghtDocument(13, lenghtDocument.ALFANUMERICO), "", 13);
	javax.swing.border.Border border1;
	javax.swing.border.Border border2;
	/**
	 * Presentation date of the earlier self-assessment. The ten characters fit dd/MM/yyyy. It is
	 * checked both by the input verifier fv and by jTDataPresentacio_focusLost.
	 */
	MiTextField jTDataPresentacio = new MiTextField(new lenghtDocument(10), "", 10);
	MiLabel jLabel1110 = new MiLabel();
	/**
	 * Amount already paid on the earlier return; jTImportIngressat_focusLost stores it as the
	 * model's total paid, and actualitza shows that same value in the deduction field.
	 */
	ExtraTextField jTImportIngressat = new ExtraTextField(13, 4);
	MiLabel jLabel14 = new MiLabel();
	JPanel jPanel5 = new JPanel();
	/**
	 * Tax quota, rate and taxable base are read-only: soyVisible fills them from the model's
	 * Transport object, and actualitza keeps the quota in step with the transport total.
	 */
	MiTextField jTQuota = new MiTextField(new lenghtDocument(13, lenghtDocument.DECIMAL), "", 13);
	MiTextField jTTupusGravamen = new MiTextField(new lenghtDocument(5, lenghtDocument.DECIMAL), "", 5);
	MiLabel jLabel18 = new MiLabel();
	MiLabel jLabel19 = new MiLabel();
	MiTextField jTBaseImposable = new MiTextField(new lenghtDocument(13, lenghtDocument.DECIMAL), "", 13);
	/**
	 * Complementary-declaration toggle; jCheckBox1_actionPerformed copies its state to the model
	 * and enables or clears the three fields of the earlier return.
	 */
	JCheckBox jCheckBox1 = new JCheckBox();
	/**
	 * Expected payment date; it is the later of the two dates calculaRecargos compares, and it
	 * must be strictly after jTDataFinalTermini.
	 */
	MiTextField jTDataPrevisible = new MiTextField(new lenghtDocument(10), "", 10);
	MiLabel jLabel1112 = new MiLabel();
	JSeparator jSeparator3 = new JSeparator();
	/**
	 * Late-filing toggle; ticking it fills default dates and computes surcharges, and unticking it
	 * zeroes interest and surcharges in the model.
	 */
	JCheckBox jCheckBox2 = new JCheckBox();
	MiLabel jLabel7 = new MiLabel();
	MiLabel jLabel8 = new MiLabel();
	MiLabel jLabel13 = new MiLabel();
	JPanel jPanel4 = new JPanel();
	MiLabel jLabel110 = new MiLabel();
	MiLabel jLabel17 = new MiLabel();
	MiLabel jLabel16 = new MiLabel();
	/**
	 * Surcharge, total surcharge, deduction and total are read-only outputs written by actualitza;
	 * only the interest field is typed by the user, and only while the late-filing box is ticked.
	 */
	MiTextField jTRecarrec1 = new MiTextField(new lenghtDocument(13, lenghtDocument.DECIMAL), "", 13);
	MiTextField jTRecarrec2 = new MiTextField(new lenghtDocument(13, lenghtDocument.DECIMAL), "", 13);
	ExtraTextField jTInteressos = new ExtraTextField(13, 4);
	MiTextField jTDeduccio = new MiTextField(new lenghtDocument(13, lenghtDocument.DECIMAL), "", 13);
	MiTextField jTTotal = new MiTextField(new lenghtDocument(18, lenghtDocument.DECIMAL), "", 18);
	MiLabel jLabel9 = new MiLabel();
	/**
	 * The six account fields concatenate in the order jTCC5, jTCC6, jTCC1, jTCC2, jTCC3, jTCC4,
	 * with lengths 2, 2, 4, 4, 2 and 10. That makes a 24-character account string, and soyVisible
	 * splits the stored account at the same offsets 2, 4, 8, 12 and 14.
	 */
	MiTextField jTCC5 = new MiTextField(new lenghtDocument(2, lenghtDocument.ALFANUMERICO), "", 2);
	MiTextField jTCC6 = new MiTextField(new lenghtDocument(2, lenghtDocument.ENTERO), "", 2);
	MiTextField jTCC1 = new MiTextField(new lenghtDocument(4, lenghtDocument.ENTERO), "", 4);
	JSeparator jSeparator4 = new JSeparator();
	MiLabel jLabel1113 = new MiLabel();
	MiLabel jLabel1114 = new MiLabel(true);
	MiLabel jLabel1115 = new MiLabel();
	MiTextField jTCC2 = new MiTextField(new lenghtDocument(4, lenghtDocument.ENTERO), "", 4);
	MiTextField jTCC3 = new MiTextField(new lenghtDocument(2, lenghtDocument.ENTERO), "", 2);
	ExtraTextField jTCC4 = new ExtraTextField(10);
	/**
	 * Payment form combo; index 0 hides the account fields, and index 1 shows them and is the only
	 * form under which jTCC_focusLost passes the account to the model for checking.
	 */
	MiComboBox jCFormaIngres = new MiComboBox();
	/**
	 * Payment place combo; its items come from the translated LUGARESINGRESO list, and the code
	 * stored in the model for item i is element i of codigos.
	 */
	MiComboBox jCLlocIngres = new MiComboBox();
	MiTextField jTDataFinalTermini = new MiTextField(new lenghtDocument(10), "", 10);
	MiLabel jLabel1116 = new MiLabel();
	MiLabel jLabel15 = new MiLabel();
	MiLabel jLabel111 = new MiLabel();
	/**
	 * Date verifier attached to jTDataPresentacio; it is created in jbInit and gets fresh
	 * translated messages on every resetIdioma.
	 */
	FechaVerifier fv = null;
	MiLabel labelAviso = new MiLabel(true);
	MiLabel labelHelpF1 = new MiLabel(true);
	JPanel jPDatosBancarios = new JPanel();
	JButton jBAnterior = new JButton();
	JCheckBox jCBRecaudoReducido = new JCheckBox();
	/**
	 * Place codes parallel to the items of jCLlocIngres, reloaded in resetIdioma; it is null until
	 * resetIdioma first runs, so the place handlers depend on jbInit having finished.
	 */
	Vector codigos = null;

	/**
	 * Any exception thrown while building the layout is only printed, so a failure there leaves a
	 * partly built panel rather than aborting construction.
	 */
	public PanelDeclaracionComp(Vista v) {
		super(v);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lays out every widget with absolute bounds, registers help keys and listeners, and nests
	 * fields inside separators and panels. It ends with resetIdioma, which must run last because
	 * it needs the combos and fv created here.
	 */
	void jbInit() throws Exception {
		
		// On Linux the panel is 20 pixels taller; paint moves the bottom logo down by 15 pixels
		// for the same case.
		if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1)
			this.setSize(new Dimension(610, 680));
		else
			this.setSize(new Dimension(610, 660));
		
		jCBRecaudoReducido.setFont(new java.awt.Font("Dialog", 0, 10));
		jCBRecaudoReducido.setOpaque(false);
		jCBRecaudoReducido.setBounds(new Rectangle(5, 5, 160, 16));
		jCBRecaudoReducido.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCBRecaudoReducido_actionPerformed(e);
			}
		});
		// The reduced-collection checkbox reuses the surcharge help key, HELPLIQRECARGO, rather
		// than a key of its own.
		parent.setMensajeAyuda(jCBRecaudoReducido, "HELPLIQRECARGO");
		border1 = BorderFactory.createEmptyBorder();
		border2 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(SystemColor.controlText, 1), BorderFactory.createEmptyBorder(0, 1, 0, 0));
		jLabel1.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 13));
		jLabel1.setText("Generalitat de Catalunya");
		jLabel1.setBounds(new Rectangle(52, 10, 182, 15));
		jLabel2.setBounds(new Rectangle(52, 25, 253, 15));
		this.setBackground(Color.lightGray);
		this.setBorder(border1);
		// With a null layout manager no component is placed automatically, so every child must get
		// explicit bounds, and the order of the add calls below sets which widgets paint on top.
		this.setLayout(null);
		jLabel2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 13));
		jLabel2.setRequestFocusEnabled(false);
		jLabel3.setFont(new java.awt.Font(Controlador.fuentePorDefecto, Font.BOLD, 13));
		jLabel3.setRequestFocusEnabled(false);
		jLabel3.setBounds(new Rectangle(52, 40, 253, 15));
		jSeparator1.setBackground(Color.black);
		jSeparator1.setForeground(Color.black);
		// The separators act as plain containers here: fields are added into them further down,
		// and their bounds set the visible area of each section.
		jSeparator1.setBounds(new Rectangle(13, 250, 579, 117));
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
		jTextArea4.setWrapStyleWord(true);
		jTextArea4.setBounds(new Rectangle(4, 2, 253, 79));
		jLNumeroAutoliquidacion.setToolTipText("");
		jLNumeroAutoliquidacion.setRequestFocusEnabled(false);
		jLNumeroAutoliquidacion.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLNumeroAutoliquidacion.setBounds(new Rectangle(1, 6, 244, 17));
		jLabel119.setBounds(new Rectangle(257, 4, 169, 17));
		jLabel119.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel119.setRequestFocusEnabled(false);
		jLabel119.setToolTipText("");
		jSeparator2.setBounds(new Rectangle(12, 113, 579, 52));
		jSeparator2.setForeground(Color.black);
		jSeparator2.setBackground(Color.black);
		jTNumeroAutoliquidacio.setToolTipText("");
		parent.setMensajeAyuda(jTNumeroAutoliquidacio, "HELPLIQAUTOLIQ");
		jTNumeroAutoliquidacio.setColumns(25);
		jTNumeroAutoliquidacio.setBorder(border1);
		// Tab order is set by hand: jCheckBox1, then the self-assessment number, presentation
		// date, amount paid, jCheckBox2, final-term date and expected date. A second chain runs
		// from surcharge to interest, place, form, then jTCC6, jTCC1, jTCC2, jTCC3 and jTCC4.
		jTNumeroAutoliquidacio.setNextFocusableComponent(jTDataPresentacio);
		jTNumeroAutoliquidacio.setBackground(Color.white);
		jTNumeroAutoliquidacio.setBounds(new Rectangle(2, 21, 242, 18));
		jTNumeroAutoliquidacio.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTNumeroAutoliquidacio_focusLost(e);
			}
		});
		jTDataPresentacio.setToolTipText("");
		jTDataPresentacio.setColumns(10);
		// The verifier is given the model's final date and the invalid-date message key 00R001;
		// jTDataPresentacio_focusLost applies the same upper bound again and also rejects years
		// before 1900.
		fv = new FechaVerifier(null, parent.getModel().getFechaFinal(), traduce("00R001"), traduce("ALERTERROR"), this);
		jTDataPresentacio.setInputVerifier(fv);
		parent.setMensajeAyuda(jTDataPresentacio, "HELPLIQPRESENTACION");
		jTDataPresentacio.setBorder(border1);
		jTDataPresentacio.setNextFocusableComponent(jTImportIngressat);
		jTDataPresentacio.setBackground(Color.white);
		jTDataPresentacio.setBounds(new Rectangle(258, 21, 169, 18));
		jTDataPresentacio.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTDataPresentacio_focusLost(e);
			}
		});
		jLabel1110.setToolTipText("");
		jLabel1110.setRequestFocusEnabled(false);
		jLabel1110.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1110.setBounds(new Rectangle(437, 3, 141, 17));
		jTImportIngressat.setBounds(new Rectangle(438, 21, 141, 18));
		parent.setMensajeAyuda(jTImportIngressat, "HELPLIQIMPORTEINGR");
		// Two focus listeners are attached: a PuntuadorNumerico and the handler that parses the
		// text into the model and writes it back formatted.
		jTImportIngressat.addFocusListener(new PuntuadorNumerico());
		jTImportIngressat.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				jTImportIngressat_focusLost(fe);
			}
		});
		jTImportIngressat.setBackground(Color.white);
		jTImportIngressat.setBorder(border1);
		jTImportIngressat.setNextFocusableComponent(jCheckBox2);
		jTImportIngressat.setToolTipText("");
		jTImportIngressat.setColumns(17);
		jTImportIngressat.setHorizontalAlignment(SwingConstants.RIGHT);
		// The help key for the read-only taxable base is registered here, ahead of that field's
		// own setup further down.
		parent.setMensajeAyuda(jTBaseImposable, "HELPLIQBASEIMP");
		jLabel14.setToolTipText("");
		jLabel14.setRequestFocusEnabled(false);
		jLabel14.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel14.setBounds(new Rectangle(17, 5, 134, 17));
		jPanel5.setLayout(null);
		jPanel5.setBounds(new Rectangle(0, 11, 272, 80));
		jPanel5.setBorder(BorderFactory.createLineBorder(Color.black));
		// Read-only output fields use setEditable(false) plus a transparent, borderless look so
		// they read as labels; their text is only ever set from model values.
		jTQuota.setBackground(new Color(212, 208, 200));
		parent.setMensajeAyuda(jTQuota, "HELPLIQCUOTA");
		jTQuota.setBorder(border1);
		jTQuota.setOpaque(false);
		jTQuota.setEditable(false);
		jTQuota.setColumns(17);
		jTQuota.setHorizontalAlignment(SwingConstants.RIGHT);
		jTQuota.setBounds(new Rectangle(158, 55, 83, 20));
		jTTupusGravamen.setBackground(new Color(212, 208, 200));
		parent.setMensajeAyuda(jTTupusGravamen, "HELPLIQTIPOGRAVAMEN");
		jTTupusGravamen.setBorder(border1);
		jTTupusGravamen.setOpaque(false);
		jTTupusGravamen.setEditable(false);
		jTTupusGravamen.setColumns(5);
		jTTupusGravamen.setHorizontalAlignment(SwingConstants.RIGHT);
		jTTupusGravamen.setBounds(new Rectangle(158, 30, 84, 21));
		jLabel18.setToolTipText("");
		jLabel18.setRequestFocusEnabled(false);
		jLabel18.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel18.setBounds(new Rectangle(16, 56, 135, 17));
		jLabel19.setToolTipText("");
		jLabel19.setRequestFocusEnabled(false);
		jLabel19.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel19.setBounds(new Rectangle(16, 32, 135, 17));
		jTBaseImposable.setBounds(new Rectangle(158, 5, 83, 20));
		jTBaseImposable.setBackground(Color.lightGray);
		jTBaseImposable.setBorder(border1);
		jTBaseImposable.setOpaque(false);
		jTBaseImposable.setEditable(false);
		jTBaseImposable.setColumns(17);
		jTBaseImposable.setHorizontalAlignment(SwingConstants.RIGHT);
		jCheckBox1.setBackground(Vista.BACKGROUNDCOLOR);
		jCheckBox1.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 1, 12));
		jCheckBox1.setNextFocusableComponent(jTNumeroAutoliquidacio);
		jCheckBox1.setBounds(new Rectangle(12, 89, 270, 22));
		parent.setMensajeAyuda(jCheckBox1, "HELPLIQDECCOMP");
		jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCheckBox1_actionPerformed(e);
			}
		});
		jTDataPrevisible.setBounds(new Rectangle(258, 17, 136, 18));
		parent.setMensajeAyuda(jTDataPrevisible, "HELPLIQFECHAPREVISIBLE");
		jTDataPrevisible.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTDataPrevisible_focusLost(e);
			}
		});
		jTDataPrevisible.setBackground(Color.white);
		jTDataPrevisible.setBorder(border1);
		jTDataPrevisible.setColumns(10);
		jTDataPrevisible.setToolTipText("");
		jLabel1112.setToolTipText("");
		jLabel1112.setRequestFocusEnabled(false);
		jLabel1112.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1112.setBounds(new Rectangle(257, 0, 323, 17));
		jSeparator3.setBackground(Color.black);
		jSeparator3.setForeground(Color.black);
		jSeparator3.setBounds(new Rectangle(11, 181, 579, 47));
		jCheckBox2.setBounds(new Rectangle(12, 159, 210, 22));
		jCheckBox2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCheckBox2_actionPerformed(e);
			}
		});
		jCheckBox2.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 1, 12));
		jCheckBox2.setNextFocusableComponent(jTDataFinalTermini);
		parent.setMensajeAyuda(jCheckBox2, "HELPLIQDECFUERA");
		jCheckBox2.setBackground(Vista.BACKGROUNDCOLOR);
		jLabel7.setFont(new java.awt.Font(Controlador.fuentePorDefecto, Font.BOLD, 12));
		jLabel7.setRequestFocusEnabled(false);
		jLabel7.setToolTipText("");
		jLabel7.setBounds(new Rectangle(13, 225, 178, 31));
		jLabel8.setBounds(new Rectangle(11, 384, 178, 31));
		jLabel8.setToolTipText("");
		jLabel8.setRequestFocusEnabled(false);
		jLabel8.setFont(new java.awt.Font(Controlador.fuentePorDefecto, Font.BOLD, 12));
		jLabel13.setBounds(new Rectangle(9, 19, 58, 17));
		jLabel13.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel13.setRequestFocusEnabled(false);
		jLabel13.setToolTipText("");
		jPanel4.setBorder(BorderFactory.createLineBorder(Color.black));
		jPanel4.setBounds(new Rectangle(283, 11, 295, 105));
		jPanel4.setLayout(null);
		jLabel110.setBounds(new Rectangle(9, 78, 145, 17));
		jLabel110.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel110.setRequestFocusEnabled(false);
		jLabel110.setToolTipText("");
		jLabel17.setToolTipText("");
		jLabel17.setRequestFocusEnabled(false);
		jLabel17.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel17.setBounds(new Rectangle(9, 56, 162, 17));
		jLabel16.setToolTipText("");
		jLabel16.setRequestFocusEnabled(false);
		jLabel16.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel16.setBounds(new Rectangle(9, 33, 127, 17));
		jTRecarrec1.setBackground(new Color(212, 208, 200));
		jTRecarrec1.setColumns(17);
		jTRecarrec1.setHorizontalAlignment(SwingConstants.RIGHT);
		parent.setMensajeAyuda(jTRecarrec1, "HELPLIQRECARGO");
		jTRecarrec1.setBorder(border1);
		jTRecarrec1.setBounds(new Rectangle(158, 5, 83, 21));
		jTRecarrec1.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTRecarrec1_focusLost(e);
			}
		});
		// This second setBounds replaces the one above, so the earlier call has no effect on where
		// the field appears inside jPanel4; the same overriding pair recurs for the total
		// surcharge, interest, deduction and total fields.
		jTRecarrec1.setBounds(new Rectangle(67, 17, 44, 19));
		jTRecarrec1.setBorder(border1);
		jTRecarrec1.setNextFocusableComponent(jTInteressos);
		jTRecarrec1.setOpaque(false);
		jTRecarrec1.setEditable(false);
		jTRecarrec2.setBackground(new Color(212, 208, 200));
		jTRecarrec2.setColumns(17);
		jTRecarrec2.setHorizontalAlignment(SwingConstants.RIGHT);
		jTRecarrec2.setBorder(border1);
		parent.setMensajeAyuda(jTRecarrec2, "HELPLIQRECARGO2");
		jTRecarrec2.setBounds(new Rectangle(158, 5, 83, 21));
		jTRecarrec2.setBounds(new Rectangle(160, 7, 121, 19));
		jTRecarrec2.setBorder(border1);
		jTRecarrec2.setOpaque(false);
		jTRecarrec2.setEditable(false);
		jTInteressos.setBackground(Color.white);
		jTInteressos.setColumns(17);
		jTInteressos.setHorizontalAlignment(SwingConstants.RIGHT);
		jTInteressos.setBorder(border1);
		parent.setMensajeAyuda(jTInteressos, "HELPLIQINTERESES");
		jTInteressos.setBounds(new Rectangle(158, 5, 83, 21));
		// As with the amount paid, a PuntuadorNumerico and the model-writing handler both listen
		// for focus loss on the interest field.
		jTInteressos.addFocusListener(new PuntuadorNumerico());
		jTInteressos.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				jTInteressos_focusLost(fe);
			}
		});
		jTInteressos.setBounds(new Rectangle(160, 31, 121, 18));
		jTInteressos.setBorder(border1);
		jTInteressos.setNextFocusableComponent(jCLlocIngres);
		jTDeduccio.setBackground(new Color(212, 208, 200));
		jTDeduccio.setColumns(17);
		jTDeduccio.setHorizontalAlignment(SwingConstants.RIGHT);
		jTDeduccio.setBorder(border1);
		parent.setMensajeAyuda(jTDeduccio, "HELPLIQDEDUCCION");
		jTDeduccio.setBounds(new Rectangle(158, 5, 83, 21));
		jTDeduccio.setBounds(new Rectangle(169, 55, 112, 18));
		jTDeduccio.setBorder(border1);
		jTDeduccio.setOpaque(false);
		jTDeduccio.setEditable(false);
		jTTotal.setBackground(new Color(212, 208, 200));
		jTTotal.setColumns(17);
		jTTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		jTTotal.setBorder(border1);
		parent.setMensajeAyuda(jTTotal, "HELPLIQTOTAL");
		jTTotal.setBounds(new Rectangle(158, 5, 83, 21));
		jTTotal.setBounds(new Rectangle(160, 79, 121, 20));
		jTTotal.setBorder(border1);
		jTTotal.setOpaque(false);
		jTTotal.setEditable(false);
		jLabel9.setBounds(new Rectangle(4, 3, 178, 31));
		jLabel9.setToolTipText("");
		jLabel9.setRequestFocusEnabled(false);
		jLabel9.setFont(new java.awt.Font(Controlador.fuentePorDefecto, Font.BOLD, 12));
		jTCC5.setToolTipText("");
		jTCC5.setColumns(2);
		jTCC5.setBorder(border1);
		jTCC5.setNextFocusableComponent(jTCC6);
		parent.setMensajeAyuda(jTCC5, "HELPLIQCCC5");
		jTCC5.setBackground(Color.white);
		// The first account part cannot be typed; it only shows the first two characters of a
		// stored account loaded in soyVisible, and jCFormaIngres_actionPerformed clears the other
		// five parts but leaves this one.
		jTCC5.setEditable(false);
		jTCC5.setBounds(new Rectangle(240, 55, 20, 18));
		jTCC5.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCC5_focusLost(e);
			}
		});
		jTCC6.setToolTipText("");
		jTCC6.setColumns(2);
		jTCC6.setBorder(border1);
		jTCC6.setNextFocusableComponent(jTCC1);
		parent.setMensajeAyuda(jTCC6, "HELPLIQCCC6");
		jTCC6.setBackground(Color.white);
		jTCC6.setBounds(new Rectangle(268, 55, 20, 18));
		jTCC6.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCC6_focusLost(e);
			}
		});
		jTCC1.setToolTipText("");
		jTCC1.setColumns(4);
		jTCC1.setBorder(border1);
		jTCC1.setNextFocusableComponent(jTCC2);
		parent.setMensajeAyuda(jTCC1, "HELPLIQCCC1");
		jTCC1.setBackground(Color.white);
		jTCC1.setBounds(new Rectangle(296, 55, 35, 18));
		jTCC1.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCC1_focusLost(e);
			}
		});
		jSeparator4.setBounds(new Rectangle(1, 26, 579, 100));
		jSeparator4.setForeground(Color.black);
		jSeparator4.setBackground(Color.black);
		jLabel1113.setToolTipText("");
		jLabel1113.setRequestFocusEnabled(false);
		jLabel1113.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1113.setBounds(new Rectangle(238, 15, 132, 17));
		jLabel1114.setBounds(new Rectangle(0, 14, 228, 17));
		jLabel1114.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1114.setRequestFocusEnabled(false);
		jLabel1114.setToolTipText("");
		jLabel1115.setBounds(new Rectangle(0, 50, 170, 17));
		jLabel1115.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1115.setRequestFocusEnabled(false);
		jLabel1115.setToolTipText("");
		jTCC2.setBounds(new Rectangle(339, 55, 35, 18));
		parent.setMensajeAyuda(jTCC2, "HELPLIQCCC2");
		jTCC2.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCC2_focusLost(e);
			}
		});
		jTCC2.setBackground(Color.white);
		jTCC2.setBorder(border1);
		jTCC2.setNextFocusableComponent(jTCC3);
		jTCC2.setColumns(4);
		jTCC2.setToolTipText("");
		jTCC3.setBounds(new Rectangle(382, 55, 20, 18));
		jTCC3.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCC3_focusLost(e);
			}
		});
		jTCC3.setBackground(Color.white);
		jTCC3.setBorder(border1);
		jTCC3.setNextFocusableComponent(jTCC4);
		parent.setMensajeAyuda(jTCC3, "HELPLIQCCC3");
		jTCC3.setColumns(2);
		jTCC3.setToolTipText("");
		jTCC4.setBounds(new Rectangle(410, 55, 87, 18));
		jTCC4.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTCC4_focusLost(e);
			}
		});
		jTCC4.setBackground(Color.white);
		jTCC4.setBorder(border1);
		jTCC4.setColumns(10);
		jTCC4.setToolTipText("");
		parent.setMensajeAyuda(jTCC4, "HELPLIQCCC4");
		jCFormaIngres.setBackground(Color.white);
		// The form combo's next focus is jTCC6, skipping the non-editable jTCC5.
		jCFormaIngres.setNextFocusableComponent(jTCC6);
		parent.setMensajeAyuda(jCFormaIngres, "HELPLIQFORMAINGR");
		jCFormaIngres.setBounds(new Rectangle(238, 29, 134, 19));
		jCFormaIngres.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCFormaIngres_actionPerformed(e);
			}
		});
		jCFormaIngres.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jCFormaIngres_focusLost(e);
			}
		});
		jCLlocIngres.setBackground(Color.white);
		jCLlocIngres.setNextFocusableComponent(jCFormaIngres);
		jCLlocIngres.setBounds(new Rectangle(0, 29, 231, 19));
		parent.setMensajeAyuda(jCLlocIngres, "HELPLIQLUGARINGR");
		jTDataFinalTermini.setToolTipText("");
		jTDataFinalTermini.setNextFocusableComponent(jTDataPrevisible);
		parent.setMensajeAyuda(jTDataFinalTermini, "HELPLIQFECHAFINAL");
		jTDataFinalTermini.setColumns(10);
		jTDataFinalTermini.setBorder(border1);
		jTDataFinalTermini.setBackground(Color.white);
		jTDataFinalTermini.setBounds(new Rectangle(2, 17, 121, 18));
		jTDataFinalTermini.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTDataFinalTermini_focusLost(e);
			}
		});
		jLabel1116.setBounds(new Rectangle(1, 0, 243, 17));
		jLabel1116.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel1116.setRequestFocusEnabled(false);
		jLabel1116.setToolTipText("");
		jLabel15.setToolTipText("");
		jLabel15.setRequestFocusEnabled(false);
		jLabel15.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel15.setText("(%)");
		jLabel15.setBounds(new Rectangle(121, 19, 24, 17));
		jLabel111.setBounds(new Rectangle(244, 31, 17, 17));
		jLabel111.setText("(%)");
		jLabel111.setBackground(Color.white);
		jLabel111.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel111.setRequestFocusEnabled(false);
		jLabel111.setToolTipText("");
		jPDatosBancarios.setBounds(new Rectangle(11, 355, 582, 100));
		jPDatosBancarios.setLayout(null);
		jPDatosBancarios.setOpaque(false);
		labelAviso.setBackground(Color.lightGray);
		labelAviso.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		labelAviso.setOpaque(true);
		labelAviso.setBounds(new Rectangle(12, 454, 454, 15));
		labelHelpF1.setBackground(Color.lightGray);
		labelHelpF1.setFont(new java.awt.Font(Controlador.fuentePorDefecto, 0, 10));
		labelHelpF1.setBounds(new Rectangle(12, 469, 582, 18));
		labelHelpF1.setText(traduce("LABELHELPF1"));
		jBAnterior.setBounds(new Rectangle(474, 433, 118, 19));
		// Cogemos del menu la opcion de retorno (no instanciamos la opcion, en
		// realidad es un ActionListener)
		jBAnterior.addActionListener((ActionListener) parent.jMenuDadesM.getListeners(Class.forName("java.awt.event.ActionListener"))[0]);

		jPanel3.add(jTextArea4, null);
		// The two late-filing dates and their labels sit inside jSeparator3, so their bounds are
		// relative to that separator.
		jSeparator3.add(jTDataFinalTermini, null);
		jSeparator3.add(jTDataPrevisible, null);
		jSeparator3.add(jLabel1112, null);
		jSeparator3.add(jLabel1116, null);
		add(jSeparator1, null);
		jPanel5.add(jLabel14, null);
		jPanel5.add(jLabel19, null);
		jPanel5.add(jLabel18, null);
		jPanel5.add(jTQuota, null);
		jPanel5.add(jTTupusGravamen, null);
		jPanel5.add(jTBaseImposable, null);
		jPanel5.add(jLabel111, null);
		jSeparator1.add(jPanel4, null);
		jSeparator1.add(jPanel5, null);
		jPanel4.add(jLabel17, null);
		jPanel4.add(jLabel110, null);
		jPanel4.add(jLabel13, null);
		jPanel4.add(jLabel16, null);
		jPanel4.add(jTRecarrec2, null);
		jPanel4.add(jTInteressos, null);
		jPanel4.add(jTDeduccio, null);
		jPanel4.add(jTTotal, null);
		jPanel4.add(jLabel15, null);
		jPanel4.add(jTRecarrec1, null);
		jPanel4.add(jCBRecaudoReducido, null);
		add(jLabel7, null);
		jSeparator4.add(jCFormaIngres, null);
		jSeparator4.add(jLabel1113, null);
		jSeparator4.add(jCLlocIngres, null);
		jSeparator4.add(jLabel1114, null);
		jSeparator4.add(jTCC2, null);
		jSeparator4.add(jTCC4, null);
		jSeparator4.add(jLabel1115, null);
		jSeparator4.add(jTCC3, null);
		jSeparator4.add(jTCC1, null);
		jSeparator4.add(jTCC5, null);
		jSeparator4.add(jTCC6, null);
		jPDatosBancarios.add(jLabel9, null);
		jPDatosBancarios.add(jSeparator4, null);
		add(jSeparator3, null);
		add(jCheckBox1, null);
		add(jSeparator2, null);
		jSeparator2.add(jLabel1110, null);
		jSeparator2.add(jTNumeroAutoliquidacio, null);
		jSeparator2.add(jLNumeroAutoliquidacion, null);
		jSeparator2.add(jLabel119, null);
		jSeparator2.add(jTDataPresentacio, null);
		jSeparator2.add(jTImportIngressat, null);
		add(jCheckBox2, null);
		add(jPanel3, null);
		add(labelAviso, null);
		add(labelHelpF1, null);
		// The presentation place and date fields are declared near the end of the class, but field
		// initializers run before the constructor body, so they already exist when this block uses
		// them.
		jPDatosPresentacio.setLayout(null);
		jPDatosPresentacio.setBounds(new Rectangle(10, 465, 374, 48));
		jLLugarPresentacio.setText(Controlador.traductor.traduce("LABELUGARPRESENTACIO"));
		jLLugarPresentacio.setBounds(new Rectangle(10, 10, 140, 15));
		eTlugarPresentacio.setBounds(new Rectangle(165, 7, 200, 17));
		jLDataPresentacio.setText(Controlador.traductor.traduce("LABELDATAPRESENTACIO"));
		jLDataPresentacio.setBounds(new Rectangle(10, 30, 140, 15));
		eDFdataPresentacion.setBounds(new Rectangle(295, 27, 70, 17));
		jPDatosPresentacio.add(jLLugarPresentacio, null);
		jPDatosPresentacio.add(eTlugarPresentacio, null);
		jPDatosPresentacio.add(eDFdataPresentacion, null);
		jPDatosPresentacio.add(jLDataPresentacio, null);
		add(jPDatosPresentacio, null);
		eDFdataPresentacion.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				eDFdataPresentacion_focusLost(e);
			}
		});
		eTlugarPresentacio.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				eTlugarPresentacio_focusLost(e);
			}
		});
		// resetIdioma sets every translated text, fills both combos and restores their selections
		// from the model; pack on the parent window then sizes it to the finished layout.
		resetIdioma();
		parent.pack();
	}

	/**
	 * The small logo is painted over the child components after the normal paint; the large logo's
	 * vertical position follows the same Linux test as the panel size in jbInit.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		PanelIndice.logoATCSmall.paintIcon(this, g, 17, 10);
		if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1)
			PanelIndice.logoATCWhiteBig.paintIcon(this, g, 100, 625);
		else
			PanelIndice.logoATCWhiteBig.paintIcon(this, g, 100, 610);
	}

	public void setVista(Vista v) {
		parent = v;
	}

	/**
	 * Reloads the whole form from the model in a fixed order: transport amounts, the two
	 * checkboxes with their dependent fields, the account split, a surcharge recalculation,
	 * interest, then actualitza, resetIdioma and check627. The cargar argument is not used by this
	 * code.
	 */
	public void soyVisible(boolean cargar) {
		Transport t = parent.getModel().getIv().getTransporte();
		if (t != null) {
			jTBaseImposable.setText(formatUtils.fNum(t.getBaseImponible()));
			jTTupusGravamen.setText(formatUtils.fNum(t.getTipoGravamen()));
			jTQuota.setText(formatUtils.fNum(t.getTotal()));
		}
		jCBRecaudoReducido.setSelected(parent.getModel().getIv().getBRecaudoReducido());
		jCheckBox1.setSelected(parent.getModel().getIv().getComplementaria());
		if (parent.getModel().getIv().getComplementaria()) {
			jTDataPresentacio.setEnabled(true);
			jTDataPresentacio.setText(parent.getModel().getIv().getFechaPresentacion());
			jTNumeroAutoliquidacio.setEditable(true);
			jTNumeroAutoliquidacio.setEnabled(true);
			jTNumeroAutoliquidacio.setText(parent.getModel().getIv().getNumAutoliquidacion());
			jTImportIngressat.setEditable(true);
			jTImportIngressat.setEnabled(true);
			jTImportIngressat.setText(formatUtils.fNum(parent.getModel().getIv().getTotalIngresado()));
		} else {
			jTDataPresentacio.setEnabled(false);
			jTDataPresentacio.setText("");
			jTNumeroAutoliquidacio.setEditable(false);
			jTNumeroAutoliquidacio.setEnabled(false);
			jTNumeroAutoliquidacio.setText("");
			// With the complementary box unticked, the model's self-assessment number is cleared
			// along with the field, so a stale number is not kept.
			parent.getModel().getIv().setNumAutoliquidacion("");
			jTImportIngressat.setEditable(false);
			jTImportIngressat.setEnabled(false);
			jTImportIngressat.setText("");
		}
		jCheckBox2.setSelected(parent.getModel().getIv().getFueraDePlazo());
		// Called after both checkboxes are set from the model, so the required-field markers on
		// the labels match the loaded state.
		chequeaCamposObligatorios();
		if (parent.getModel().getIv().getFueraDePlazo()) {
			jTDataFinalTermini.setEnabled(true);
			jTDataFinalTermini.setText(parent.getModel().getIv().getFechaFinTermino());
			jTDataPrevisible.setText(parent.getModel().getIv().getFechaPrevisible());
			jTDataPrevisible.setEnabled(true);
			jTInteressos.setEditable(true);
			jTInteressos.setEnabled(true);
		} else {
			jTDataPrevisible.setEnabled(false);
			jTDataPrevisible.setText("");
			jTDataFinalTermini.setEnabled(false);
			jTDataFinalTermini.setText("");
			jTInteressos.setEditable(false);
			jTInteressos.setEnabled(false);
			jTInteressos.setText("");
		}

		jTCC5.setText("");
		jTCC6.setText("");
		jTCC1.setText("");
		jTCC2.setText("");
		jTCC3.setText("");
		jTCC4.setText("");
		// The stored account is split by length. For example, a 10-character account passes the
		// checks for lengths above 1, 3 and 7, so it fills jTCC5, jTCC6 and jTCC1 (characters 0-2,
		// 2-4 and 4-8) and leaves the last three parts empty. A 24-character account fills all
		// six.
		if (!(parent.getModel().getIv().getSubjectePassiu().getCCC() == null || "".equals(parent.getModel().getIv().getSubjectePassiu().getCCC()))) {
			String cuenta = parent.getModel().getIv().getSubjectePassiu().getCCC();
			if (cuenta.length() > 1)
				jTCC5.setText(cuenta.substring(0, 2));
			if (cuenta.length() > 3)
				jTCC6.setText(cuenta.substring(2, 4));
			if (cuenta.length() > 7)
				jTCC1.setText(cuenta.substring(4, 8));
			if (cuenta.length() > 11)
				jTCC2.setText(cuenta.substring(8, 12));
			if (cuenta.length() > 13)
				jTCC3.setText(cuenta.substring(12, 14));
			if (cuenta.length() > 14)
				jTCC4.setText(cuenta.substring(14));
			// Prints the split account to standard output.
			System.out.println("" + jTCC5.getText() + " " + jTCC6.getText() + jTCC1.getText() + " " + jTCC2.getText() + " " + jTCC3.getText() + " " + jTCC4.getText());
		}

		// Surcharges are recomputed only when the declaration is late and both stored dates are
		// non-null and non-empty; otherwise the model's surcharge value is left as it was.
		if (parent.getModel().getIv().getFueraDePlazo() && (parent.getModel().getIv().getFechaFinTermino() != null)
				&& (parent.getModel().getIv().getFechaPrevisible() != null) && (!"".equals(parent.getModel().getIv().getFechaFinTermino())) && (!"".equals(parent.getModel()
				.getIv().getFechaPrevisible()))) {
			calculaRecargos(StringUtil.getFecha(parent.getModel().getIv().getFechaPrevisible()), StringUtil.getFecha(parent.getModel().getIv().getFechaFinTermino()));
		}
		// Runs after the late-filing branch, so the interest field always ends with the model's
		// formatted value, even where that branch has just emptied and disabled it.
		jTInteressos.setText(formatUtils.fNum(parent.getModel().getIv().getInteresesDemora()));
		actualitza();
		// resetIdioma re-selects the place and form combos from the model with their listeners
		// detached, so restoring the selection here does not write back to the model.
		resetIdioma();
		check627();
		// When no payment place is selected after the reset, the form combo and account fields are
		// hidden and the form is set to its first entry. The form handler ignores events while the
		// combo is hidden, so this selection does not reach the model.
		if(jCLlocIngres.getSelectedIndex()==-1){
			muestraFormaIngreso(false);
			jCFormaIngres.setSelectedIndex(0);
		}
	}

	public void soyVisible() {
		soyVisible(true);
	}

	/**
	 * Counts the months between the final-term date c2 and the expected date c, and stores the
	 * surcharge for that count. It does nothing unless both dates exist and c is strictly after
	 * c2.
	 */
	public void calculaRecargos(GregorianCalendar c, GregorianCalendar c2) {
		int anyos;
		int meses = 0;
		if ((c != null) && (c2 != null) && c.after(c2)) {
			// Same year: only the month difference counts. Across years the count is years × 12
			// minus c2's month plus c's month; for c2 in November (MONTH 10) and c in February
			// (MONTH 1) of the next year that is 12 − 10 + 1 = 3.
			if (c.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
				meses = c.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
			else {
				anyos = c.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
				meses = (anyos * 12) - c2.get(Calendar.MONTH) + c.get(Calendar.MONTH);
			}
			// An extra month is added when c's day minus one is greater than c2's day and c's day
			// is below the length of c2's month. For c2 on day 10 of a 31-day month and c on day
			// 20, 19 > 10 and 31 > 20, so two months become three.
			if ((c2.getActualMaximum(Calendar.DAY_OF_MONTH) > c.get(Calendar.DAY_OF_MONTH)) && ((c.get(Calendar.DAY_OF_MONTH) - 1) > c2.get(Calendar.DAY_OF_MONTH)))
				meses++;
			// The rate from the model's ormi object depends on the month count and on the
			// reduced-collection checkbox; it is multiplied by 100 and truncated to a long before
			// being stored as the surcharge.
			parent.getModel().getIv().setRecargos((long) (parent.getModel().ormi.getRecargo(meses, jCBRecaudoReducido.isSelected()) * 100));
			actualitza();
		}
	}

	/**
	 * Copies the transport total into the model's tax quota when a transport exists, then writes
	 * quota, surcharge, total surcharge, deduction and total from the model. The deduction shows
	 * the amount paid only for complementary declarations and is empty otherwise; the total is
	 * whatever the model computes.
	 */
	public void actualitza() {
		if (parent.getModel().getIv().getTransporte() != null) {
			parent.getModel().getIv().setCuotaTributaria(parent.getModel().getIv().getTransporte().getTotal());
		}
		jTQuota.setText(formatUtils.fNum(parent.getModel().getIv().getCuotaTributaria()));
		jTRecarrec1.setText(formatUtils.fNum(parent.getModel().getIv().getRecargos()));
		jTRecarrec2.setText(formatUtils.fNum(parent.getModel().getIv().getTotalRecargo()));
		if (parent.getModel().getIv().getComplementaria()) {
			jTDeduccio.setText(formatUtils.fNum(parent.getModel().getIv().getTotalIngresado()));
		} else
			jTDeduccio.setText("");
		jTTotal.setText(formatUtils.fNum(parent.getModel().getIv().getTotalIngresar()));
	}

	/**
	 * Detaches the handlers of both combos so that resetIdioma can clear, refill and re-select
	 * them without triggering model writes. It removes only the first action listener of each
	 * combo and, through quitaFocusListener, the last focus listener; ponListeners appends one new
	 * pair, so repeated resets do not pile up handlers. A reflection failure is only printed.
	 */
	private void quitaListeners() {
		try {
			if (jCLlocIngres.getListeners(Class.forName("java.awt.event.ActionListener")).length > 0)
				jCLlocIngres.removeActionListener((ActionListener) jCLlocIngres.getListeners(Class.forName("java.awt.event.ActionListener"))[0]);
			quitaFocusListener(jCLlocIngres);
			if (jCFormaIngres.getListeners(Class.forName("java.awt.event.ActionListener")).length > 0)
				jCFormaIngres.removeActionListener((ActionListener) jCFormaIngres.getListeners(Class.forName("java.awt.event.ActionListener"))[0]);
			quitaFocusListener(jCFormaIngres);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void quitaFocusListener(MiComboBox combo) {
		FocusListener[] l = combo.getFocusListeners();
		// Only the most recently added focus listener is examined, and it is removed only if it is
		// an inner class of this panel, so listeners added by other classes stay attached.
		if (l.length > 0 && l[l.length - 1].getClass().getEnclosingClass() == PanelDeclaracionComp.class)
			combo.removeFocusListener(l[l.length - 1]);
	}

	/**
	 * Registers one action and one focus handler on each combo; it must follow quitaListeners,
	 * since calling it twice without removal would make every selection run the handlers twice.
	 */
	private void ponListeners() {
		jCLlocIngres.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCLlocIngres_actionPerformed(e);
			}
		});
		jCLlocIngres.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jCLlocIngres_focusLost(e);
			}
		});
		jCFormaIngres.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCFormaIngres_actionPerformed(e);
			}
		});
		jCFormaIngres.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jCFormaIngres_focusLost(e);
			}
		});
	}

	/**
	 * Sets every translated text, rebuilds both combos from the model's translated lists and
	 * restores their selections from the stored place and form. Listeners are detached for the
	 * whole rebuild and reattached at the end.
	 */
	public void resetIdioma() {
		quitaListeners();
		jBAnterior.setIcon(parent.jMenuDadesM.getIcon());
		jBAnterior.setText(traduce("ANTERIOR"));
		jBAnterior.setToolTipText(traduce("MENUDATOSTRANSPORTE"));

		jCBRecaudoReducido.setText(traduce("LABELRECAUDOREDUCIDO"));
		labelHelpF1.setText(traduce("LABELHELPF1"));
		labelAviso.setText(traduce("LABELAVISOOBLIGATORIO"));

		jLabel2.setText(traduce("DEPARTAMENTODE..."));
		jLabel3.setText(traduce("DIRECCIONGENERALDE..."));

		jTextArea4.setText(traduce("IMPUESTOSOBRE..."));
		onCharge = true;
		jLNumeroAutoliquidacion.setText(traduce("LABELNUMAUTOLIQ"));
		jLabel119.setText(traduce("LABELFECHAPRES"));
		jLabel1110.setText(traduce("LABELIMPORTEINGRESADO"));
		jLabel14.setText(traduce("LABELBASE"));
		jLabel18.setText(traduce("LABELCUOTA"));
		jLabel19.setText(traduce("LABELTIPOGRAV"));
		jCheckBox1.setText(traduce("LABELDECLARACIOCOMP"));
		jLabel1112.setText(traduce("LABELFECHAPREVISIBLE"));
		jCheckBox2.setText(traduce("LABELDECLARACIONFUERAPLAZO"));
		jLabel7.setText(traduce("LABELLIQUIDACION"));
		jLabel8.setText(traduce("LABELDATOSINGRESO"));
		jLabel13.setText(traduce("LABELRECARGO"));
		jLabel110.setText(traduce("LABELTOTALAINGRESAR"));
		jLabel17.setText(traduce("LABELDEDUCCIO"));
		jLabel16.setText(traduce("LABELINTERESESDEMORA"));
		jLabel9.setText(traduce("LABELDATOSINGRESO"));
		jLabel1113.setText(traduce("LABELFORMAINGRESO"));
		jLabel1114.setText(traduce("LABELLUGARINGRESO"));
		jLabel1115.setText(traduce("LABELCCC"));
		jLabel1116.setText(traduce("LABELFECHAFINPLAZO"));
		Vector v = parent.getModel().traduceMultiple("LUGARESINGRESO");
		// The codes list is read at the same time as the place names so that index i in the combo
		// and in codigos always refers to the same place.
		codigos = parent.getModel().traduceMultiple("CODIGOLUGARESINGRESO");
		jCLlocIngres.removeAllItems();
		for (int i = 0; i < v.size(); i++) {
			jCLlocIngres.addItem(v.elementAt(i));
		}
		v = parent.getModel().traduceMultiple("FORMASINGRESO");
		jCFormaIngres.removeAllItems();
		for (int i = 0; i < v.size(); i++) {
			jCFormaIngres.addItem(v.elementAt(i));
		}
		onCharge = false;
		int lugarIngreso = parent.getModel().getIv().getLugarIngreso();
		int formaIngreso = parent.getModel().getIv().getFormaIngreso();
		// A stored place of 1 selects the first entry and shows the payment form; any other value
		// is used directly as the combo index. JComboBox.setSelectedIndex throws
		// IllegalArgumentException for an index below -1 or beyond the item count.
		if (lugarIngreso == 1) {
			jCLlocIngres.setSelectedIndex(0);
			muestraFormaIngreso(true);
		} else
			jCLlocIngres.setSelectedIndex(lugarIngreso);
		// The stored form value is used as the combo index with the same range rule.
		jCFormaIngres.setSelectedIndex(formaIngreso);
		fv.setError(traduce("00R001"), traduce("ALERTERROR"));
		ponListeners();
		// Adding a component that is already a child of this panel first removes it, so these
		// calls on every reset move the components to the end of the child list instead of
		// duplicating them.
		add(jPDatosBancarios, null);
		add(jBAnterior, null);
		add(labelHelpF1, null);
		add(labelAviso, null);
		
		jLLugarPresentacio.setText(traduce("LABELUGARPRESENTACIO"));
		jLDataPresentacio.setText(traduce("LABELDATAPRESENTACIO"));
	}

	/**
	 * An empty field leaves the model's surcharge unchanged; any text is parsed with
	 * formatUtils.getNum before actualitza refreshes the totals.
	 */
	void jTRecarrec1_focusLost(FocusEvent e) {
		if (!"".equals(jTRecarrec1.getText()))
			parent.getModel().getIv().setRecargos(formatUtils.getNum(jTRecarrec1.getText()));
		actualitza();
	}

	/**
	 * A typed interest is parsed, stored and written back in normalized format, while an empty
	 * field sets the model's interest to 0; either way the totals are refreshed.
	 */
	void jTInteressos_focusLost(FocusEvent fe) {
		if (!"".equals(jTInteressos.getText())) {
			parent.getModel().getIv().setInteresesDemora(formatUtils.getNum(jTInteressos.getText()));
			jTInteressos.setText(formatUtils.fNum(parent.getModel().getIv().getInteresesDemora()));
		} else {
			parent.getModel().getIv().setInteresesDemora(0L);
		}
		actualitza();
	}

	/**
	 * Stores the raw text on every focus loss, including an empty string.
	 */
	void jTNumeroAutoliquidacio_focusLost(FocusEvent e) {
		parent.getModel().getIv().setNumAutoliquidacion(jTNumeroAutoliquidacio.getText());
	}

	/**
	 * Ticking enables the three fields of the earlier return; unticking clears them, empties the
	 * model's self-assessment number and resets the amount paid to 0. That reset is what makes
	 * actualitza blank the deduction.
	 */
	void jCheckBox1_actionPerformed(ActionEvent e) {
		parent.getModel().getIv().setComplementaria(jCheckBox1.isSelected());
		if (parent.getModel().getIv().getComplementaria()) {
			jTDataPresentacio.setEnabled(true);
			jTNumeroAutoliquidacio.setEditable(true);
			jTNumeroAutoliquidacio.setEnabled(true);
			jTImportIngressat.setEditable(true);
			jTImportIngressat.setEnabled(true);
		} else {
			jTDataPresentacio.setEnabled(false);
			jTDataPresentacio.setText("");
			jTNumeroAutoliquidacio.setEditable(false);
			jTNumeroAutoliquidacio.setEnabled(false);
			jTNumeroAutoliquidacio.setText("");
			parent.getModel().getIv().setNumAutoliquidacion("");
			jTImportIngressat.setText("");
			parent.getModel().getIv().setTotalIngresado(0L);
			jTImportIngressat.setEditable(false);
			jTImportIngressat.setEnabled(false);
		}
		actualitza();
		check627();
	}

	/**
	 * Recomputes the surcharge only when both dates parse, the expected date's year is at least
	 * 1900 and the expected date is strictly after the final-term date. The compound test
	 * `!c.before(c2) && (c.before(c2) || c.after(c2))` reduces to c.after(c2). calculaRecargos
	 * reads the checkbox directly, so storing the flag afterwards does not change the rate used.
	 */
	void jCBRecaudoReducido_actionPerformed(ActionEvent e) {
		GregorianCalendar c2 = StringUtil.getFecha(jTDataFinalTermini.getText());
		GregorianCalendar c = StringUtil.getFecha(jTDataPrevisible.getText());
		if ((c != null) && (c.get(Calendar.YEAR) >= 1900)) {
			if ((c2 != null) && !c.before(c2) && (c.before(c2) || c.after(c2)))
				calculaRecargos(c, c2);
		}
		parent.getModel().getIv().setBRecaudoReducido(jCBRecaudoReducido.isSelected());
	}

	/**
	 * Marks the self-assessment number as required when the complementary box is ticked, and both
	 * late-filing dates as required when the late-filing box is ticked.
	 */
	private void chequeaCamposObligatorios() {
		jLNumeroAutoliquidacion.setObligatorio(jCheckBox1.isSelected());
		jLabel1112.setObligatorio(jCheckBox2.isSelected());
		jLabel1116.setObligatorio(jCheckBox2.isSelected());
	}

	/**
	 * Ticking proposes tomorrow as the expected date and the accrual date (FechaDevengo) plus one
	 * month as the final-term date. It stores both dates and computes the surcharge, but only when
	 * the accrual date parses. Unticking clears the dates and interest and zeroes interest and
	 * surcharges in the model.
	 */
	void jCheckBox2_actionPerformed(ActionEvent e) {
		GregorianCalendar c = null;
		GregorianCalendar c2 = null;
		parent.getModel().getIv().setFueraDePlazo(jCheckBox2.isSelected());
		chequeaCamposObligatorios();
		if (parent.getModel().getIv().getFueraDePlazo()) {
			c = new GregorianCalendar();
			c.add(GregorianCalendar.DATE, 1);
			jTDataPrevisible.setEnabled(true);
			// Dates are written as dd/MM/yyyy with zero padding. MONTH is zero-based, so MONTH < 9
			// means the displayed month is below 10; day 5 of MONTH 8 becomes "05/09/" followed by
			// the year.
			jTDataPrevisible.setText("" + ((c.get(GregorianCalendar.DATE) < 10) ? "0" + c.get(GregorianCalendar.DATE) : c.get(GregorianCalendar.DATE)) + "/"
					+ ((c.get(GregorianCalendar.MONTH) < 9) ? "0" + (c.get(GregorianCalendar.MONTH) + 1) : (c.get(GregorianCalendar.MONTH) + 1)) + "/" + c.get(GregorianCalendar.YEAR));

			// Calcular datos por defecto
			c2 = new GregorianCalendar();
			// Obtenemos la fecha de la liquidacion
			c2 = StringUtil.getFecha(parent.getModel().getIv().FechaDevengo);
			// sumamos un mes a la fecha de devengo para obtener el plazo fuera
			// de termino
			if (c2 != null) {
				// Calendar.add rolls over months and years, so an accrual date in December yields
				// a final-term date in January of the next year.
				c2.add(GregorianCalendar.MONTH, 1);
				jTDataFinalTermini.setText("" + ((c2.get(GregorianCalendar.DATE) < 10) ? "0" + c2.get(GregorianCalendar.DATE) : c2.get(GregorianCalendar.DATE)) + "/"
						+ ((c2.get(GregorianCalendar.MONTH) < 9) ? "0" + (c2.get(GregorianCalendar.MONTH) + 1) : (c2.get(GregorianCalendar.MONTH) + 1)) + "/"
						+ c2.get(GregorianCalendar.YEAR));
				parent.getModel().getIv().setFechaFinTermino(jTDataFinalTermini.getText());
				parent.getModel().getIv().setFechaPrevisible(jTDataPrevisible.getText());
				calculaRecargos(c, c2);
			}
			jTDataFinalTermini.setEnabled(true);
			jTInteressos.setEditable(true);
			jTInteressos.setEnabled(true);

		} else {
			jTDataPrevisible.setEnabled(false);
			jTDataPrevisible.setText("");
			jTDataFinalTermini.setEnabled(false);
			jTDataFinalTermini.setText("");
			jTInteressos.setEditable(false);
			jTInteressos.setEnabled(false);
			jTInteressos.setText("");
			parent.getModel().getIv().setInteresesDemora(0L);
			parent.getModel().getIv().setRecargos(0L);
			actualitza();
		}
		check627();
	}

	/**
	 * A non-empty date is rejected and cleared with message 00R001 if it does not parse, its year
	 * is before 1900 or it is after the model's final date. Otherwise it is normalized to
	 * dd/MM/yyyy and stored. An empty field stores an empty string.
	 */
	void jTDataPresentacio_focusLost(FocusEvent e) {
		GregorianCalendar c = null;
		if (!"".equals(jTDataPresentacio.getText().trim())) {
			c = StringUtil.getFecha(jTDataPresentacio.getText());
			if (c == null) {
				jTDataPresentacio.setText("");
				JOptionPane.showMessageDialog(this, traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			} else {
				// Calendar.after returns false when its argument is not a Calendar, so if the
				// model's final date does not parse, only the year bound applies.
				if ((c.get(Calendar.YEAR) < 1900) || (c.after(StringUtil.getFecha(parent.getModel().getFechaFinal())))) {
					jTDataPresentacio.setText("");
					JOptionPane.showMessageDialog(this, traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
				} else {
					jTDataPresentacio.setText(((c.get(GregorianCalendar.DATE) < 10) ? "0" + c.get(GregorianCalendar.DATE) : c.get(GregorianCalendar.DATE)) + "/"
							+ ((c.get(GregorianCalendar.MONTH) < 9) ? "0" + (c.get(GregorianCalendar.MONTH) + 1) : (c.get(GregorianCalendar.MONTH) + 1)) + "/" + c.get(GregorianCalendar.YEAR));
					parent.getModel().getIv().setFechaPresentacion(jTDataPresentacio.getText());
				}
			}
		} else
			parent.getModel().getIv().setFechaPresentacion("");
	}

	/**
	 * Both branches end in actualitza so the deduction and total follow the amount at once; an
	 * empty field counts as 0.
	 */
	void jTImportIngressat_focusLost(FocusEvent fe) {
		if (!"".equals(jTImportIngressat.getText())) {
			parent.getModel().getIv().setTotalIngresado(formatUtils.getNum(jTImportIngressat.getText()));
			jTImportIngressat.setText(formatUtils.fNum(parent.getModel().getIv().getTotalIngresado()));
			actualitza();
		} else {
			parent.getModel().getIv().setTotalIngresado(0L);
			actualitza();
		}
	}

	/**
	 * Accepts a final-term date only within the window from accrual date plus one month to five
	 * days after that. If an expected date is set, it must also be strictly after the final-term
	 * date. For an accrual date on day 10 of one month, the window runs from day 10 to day 15 of
	 * the next month. A date outside the window shows warning 00R007 and is left as typed. An
	 * unparsable or out-of-range date is replaced by the start of the window, or cleared when no
	 * accrual date exists.
	 */
	void jTDataFinalTermini_focusLost(FocusEvent e) {
		if ((enFocusLostPrevisible) || (enFocusLostDataFinal))
			return;
		enFocusLostDataFinal = true;
		GregorianCalendar c = null;
		GregorianCalendar dataCalculadaInicialment = null;
		GregorianCalendar dataMaxima = null;
		if (!"".equals(jTDataFinalTermini.getText().trim())) {
			c = StringUtil.getFecha(jTDataFinalTermini.getText());
			// The accrual date is parsed afresh on each call because the branches below shift it
			// by one month in place.
			dataCalculadaInicialment = StringUtil.getFecha(parent.getModel().getIv().FechaDevengo);
			if (c == null) {
				if (dataCalculadaInicialment != null) {
					dataCalculadaInicialment.add(GregorianCalendar.MONTH, 1);
					jTDataFinalTermini.setText(((dataCalculadaInicialment.get(GregorianCalendar.DATE) < 10) ? "0" + dataCalculadaInicialment.get(GregorianCalendar.DATE) : dataCalculadaInicialment
							.get(GregorianCalendar.DATE))
							+ "/"
							+ ((dataCalculadaInicialment.get(GregorianCalendar.MONTH) < 9) ? "0" + (dataCalculadaInicialment.get(GregorianCalendar.MONTH) + 1) : (dataCalculadaInicialment
									.get(GregorianCalendar.MONTH) + 1)) + "/" + dataCalculadaInicialment.get(GregorianCalendar.YEAR));
				} else {
					jTDataFinalTermini.setText("");
				}
				JOptionPane.showMessageDialog(this, traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			} else {
				if ((c.get(Calendar.YEAR) < 1900) || (c.after(StringUtil.getFecha(parent.getModel().getFechaFinal())))) {
					if (dataCalculadaInicialment != null) {
						dataCalculadaInicialment.add(GregorianCalendar.MONTH, 1);
						jTDataFinalTermini.setText(((dataCalculadaInicialment.get(GregorianCalendar.DATE) < 10) ? "0" + dataCalculadaInicialment.get(GregorianCalendar.DATE) : dataCalculadaInicialment
								.get(GregorianCalendar.DATE))
								+ "/"
								+ ((dataCalculadaInicialment.get(GregorianCalendar.MONTH) < 9) ? "0" + (dataCalculadaInicialment.get(GregorianCalendar.MONTH) + 1) : (dataCalculadaInicialment
										.get(GregorianCalendar.MONTH) + 1)) + "/" + dataCalculadaInicialment.get(GregorianCalendar.YEAR));
					} else {
						jTDataFinalTermini.setText("");
					}
					JOptionPane.showMessageDialog(this, traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
				} else {
					if (dataCalculadaInicialment != null) {
						// Ens interesa la data de devengo amb un mes mes per
						// saber
						// si la
						// data esta entre la data de devengo i la data de finl
						// de
						// termini
						dataCalculadaInicialment.add(GregorianCalendar.MONTH, 1);
						// dataMaxima is a clone, so adding five days to it leaves
						// dataCalculadaInicialment at the window start for the comparisons and the
						// fallback text.
						dataMaxima = (GregorianCalendar) dataCalculadaInicialment.clone();
						dataMaxima.add(GregorianCalendar.DATE, 5);
					}
					if ((dataCalculadaInicialment != null) && (!(c.after(dataMaxima))) && (!(c.before(dataCalculadaInicialment)))) {
						GregorianCalendar c4 = StringUtil.getFecha(jTDataPrevisible.getText());
						if (c4 != null) {
							// Equivalent to c4.after(c): the expected date must be strictly later
							// than the final-term date; an equal or earlier one triggers 00R006
							// and resets the field to the window start.
							if (!c4.before(c) && (c4.before(c) || c4.after(c))) {
								jTDataFinalTermini.setText(((c.get(GregorianCalendar.DATE) < 10) ? "0" + c.get(GregorianCalendar.DATE) : c.get(GregorianCalendar.DATE)) + "/"
										+ ((c.get(GregorianCalendar.MONTH) < 9) ? "0" + (c.get(GregorianCalendar.MONTH) + 1) : (c.get(GregorianCalendar.MONTH) + 1)) + "/"
										+ c.get(GregorianCalendar.YEAR));
								parent.getModel().getIv().setFechaFinTermino(jTDataFinalTermini.getText());
							} else {
								JOptionPane.showMessageDialog(this, traduce("00R006"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
								if (dataCalculadaInicialment != null) {
									jTDataFinalTermini.setText(((dataCalculadaInicialment.get(GregorianCalendar.DATE) < 10) ? "0" + dataCalculadaInicialment.get(GregorianCalendar.DATE)
											: dataCalculadaInicialment.get(GregorianCalendar.DATE))
											+ "/"
											+ ((dataCalculadaInicialment.get(GregorianCalendar.MONTH) < 9) ? "0" + (dataCalculadaInicialment.get(GregorianCalendar.MONTH) + 1)
													: (dataCalculadaInicialment.get(GregorianCalendar.MONTH) + 1)) + "/" + dataCalculadaInicialment.get(GregorianCalendar.YEAR));
								} else
									jTDataFinalTermini.setText("");
							}
						} else {
							jTDataFinalTermini.setText(((c.get(GregorianCalendar.DATE) < 10) ? "0" + c.get(GregorianCalendar.DATE) : c.get(GregorianCalendar.DATE)) + "/"
									+ ((c.get(GregorianCalendar.MONTH) < 9) ? "0" + (c.get(GregorianCalendar.MONTH) + 1) : (c.get(GregorianCalendar.MONTH) + 1)) + "/"
									+ c.get(GregorianCalendar.YEAR));
							parent.getModel().getIv().setFechaFinTermino(jTDataFinalTermini.getText());
						}
					} else {
						JOptionPane.showMessageDialog(this, traduce("00R007"), traduce("TITULOAPP"), JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		} else {
			if ((parent.getModel() != null) && (parent.getModel().getIv() != null))
				parent.getModel().getIv().setFechaFinTermino("");
		}
		// The flag is cleared on every path, since no branch above returns early.
		enFocusLostDataFinal = false;
	}

	/**
	 * Validates the expected date against the final-term date, which must already parse (message
	 * 00R004 otherwise). Only a date strictly after it is accepted; that date triggers
	 * calculaRecargos, is normalized and is stored. Unparsable dates, years before 1900, and equal
	 * or earlier dates are cleared with an error.
	 */
	void jTDataPrevisible_focusLost(FocusEvent e) {
		if ((enFocusLostDataFinal) || (enFocusLostPrevisible))
			return;
		enFocusLostPrevisible = true;
		GregorianCalendar c = null;
		GregorianCalendar c2 = null;
		if (!"".equals(jTDataPrevisible.getText().trim())) {
			c = StringUtil.getFecha(jTDataPrevisible.getText());
			if (c == null) {
				jTDataPrevisible.setText("");
				JOptionPane.showMessageDialog(this, traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			} else {
				if (c.get(Calendar.YEAR) < 1900) {
					jTDataPrevisible.setText("");
					JOptionPane.showMessageDialog(this, traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
				} else {
					c2 = StringUtil.getFecha(jTDataFinalTermini.getText());
					if (c2 == null) {
						jTDataPrevisible.setText("");
						JOptionPane.showMessageDialog(this, traduce("00R004"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
					} else if (!c.before(c2) && (c.before(c2) || c.after(c2))) {
						calculaRecargos(c, c2);

						jTDataPrevisible.setText(((c.get(GregorianCalendar.DATE) < 10) ? "0" + c.get(GregorianCalendar.DATE) : c.get(GregorianCalendar.DATE)) + "/"
								+ ((c.get(GregorianCalendar.MONTH) < 9) ? "0" + (c.get(GregorianCalendar.MONTH) + 1) : (c.get(GregorianCalendar.MONTH) + 1)) + "/" + c.get(GregorianCalendar.YEAR));
						parent.getModel().getIv().setFechaPrevisible(jTDataPrevisible.getText());
					} else {
						jTDataPrevisible.setText("");
						JOptionPane.showMessageDialog(this, traduce("00R006"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} else {
			parent.getModel().getIv().setFechaPrevisible("");
		}
		enFocusLostPrevisible = false;
	}

	void jTCC5_focusLost(FocusEvent e) {
	}

	/**
	 * Each account part's focus handler funnels into jTCC_focusLost with its own field, so only
	 * the field just left is cleared on error.
	 */
	void jTCC6_focusLost(FocusEvent e) {
		jTCC_focusLost(jTCC6);
	}

	/**
	 * Stays silent until all six parts are filled, then requires the exact lengths 2, 2, 4, 4, 2
	 * and 10. Only when the form is index 1 is the joined account passed to setCCC, and a positive
	 * result clears the field just left and shows 00R008. Because of the short-circuit &&, setCCC
	 * is not called at all for other forms.
	 */
	void jTCC_focusLost(JTextField jtf) {
		if (("".equals(jTCC4.getText().trim())) || ("".equals(jTCC3.getText().trim())) || ("".equals(jTCC2.getText().trim())) || ("".equals(jTCC1.getText().trim())) || ("".equals(jTCC5.getText().trim())) || ("".equals(jTCC6.getText().trim())))
			return;
		String ccc = jTCC5.getText() + jTCC6.getText() + jTCC1.getText() + jTCC2.getText() + jTCC3.getText() + jTCC4.getText();
		if ((jTCC5.getText().length() == 2) && (jTCC6.getText().length() == 2) && (jTCC1.getText().length() == 4) && (jTCC2.getText().length() == 4) && (jTCC3.getText().length() == 2)
				&& (jTCC4.getText().length() == 10)) {
			if ((jCFormaIngres.getSelectedIndex() == 1) && (parent.getModel().getIv().getSubjectePassiu().setCCC(ccc) > 0)) {
				jtf.setText("");
				JOptionPane.showMessageDialog(this, traduce("00R008"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			}
		} else {
			jtf.setText("");
			JOptionPane.showMessageDialog(this, traduce("00R008"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
		}
	}

	void jTCC1_focusLost(FocusEvent e) {
		jTCC_focusLost(jTCC1);
	}

	void jTCC2_focusLost(FocusEvent e) {
		jTCC_focusLost(jTCC2);
	}

	void jTCC3_focusLost(FocusEvent e) {
		jTCC_focusLost(jTCC3);
	}

	/**
	 * The last part also has to parse as a number before the shared check. Double.parseDouble
	 * accepts signs, a decimal point and exponents, so this is looser than a digits-only test; the
	 * length of 10 is enforced afterwards in jTCC_focusLost.
	 */
	void jTCC4_focusLost(FocusEvent e) {
		if (("".equals(jTCC4.getText().trim())) || ("".equals(jTCC3.getText().trim())) || ("".equals(jTCC2.getText().trim())) || ("".equals(jTCC1.getText().trim())))
			return;
		if (!isNumeric(jTCC4.getText().trim())) {
			JOptionPane.showMessageDialog(this, traduce("00R008"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			jTCC4.setText("");
		} else
			jTCC_focusLost(jTCC4);
	}

	/**
	 * Stores the selected form index in the model whenever the combo loses focus with a selection,
	 * including while the combo is hidden.
	 */
	void jCFormaIngres_focusLost(FocusEvent e) {
		if (jCFormaIngres.getSelectedIndex() >= 0)
			parent.getModel().getIv().setFormaIngreso(jCFormaIngres.getSelectedIndex());
	}

	/**
	 * Stores the place code rather than the index: element i of codigos is parsed as an int, which
	 * throws NumberFormatException if that code is not an integer.
	 */
	void jCLlocIngres_focusLost(FocusEvent e) {
		if (jCLlocIngres.getSelectedIndex() >= 0)
			parent.getModel().getIv().setLugarIngreso(Integer.parseInt("" + codigos.get(jCLlocIngres.getSelectedIndex())));
	}

	/**
	 * Fields of the presentation place and date section, laid out at the end of jbInit and written
	 * to the model by the two handlers below.
	 */
	private MiTextField eDFdataPresentacion = new MiTextField(new lenghtDocument(10), "", 10);
	private ExtraLabel jLDataPresentacio = new ExtraLabel();
	private ExtraTextField eTlugarPresentacio = new ExtraTextField(25);
	private ExtraLabel jLLugarPresentacio = new ExtraLabel();
	private JPanel jPDatosPresentacio = new JPanel();
	/**
	 * The raw text is stored first and, when it parses, replaced by its dd/MM/yyyy form. Unlike
	 * the other date fields there is no year or final-date bound; an unparsable date clears the
	 * field and shows 00R001.
	 */
	void eDFdataPresentacion_focusLost(FocusEvent e) {
		parent.getModel().getIv().setDataPresentacion(eDFdataPresentacion.getText());
		GregorianCalendar c = null;
		if (!"".equals(eDFdataPresentacion.getText())) {
			c = StringUtil.getFecha(eDFdataPresentacion.getText());
			if (c == null) {
				eDFdataPresentacion.setText("");
				JOptionPane.showMessageDialog(this, traduce("00R001"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			} else {
				eDFdataPresentacion.setText(((c.get(GregorianCalendar.DATE) < 10) ? "0" + c.get(GregorianCalendar.DATE) : c.get(GregorianCalendar.DATE)) + "/"
						+ ((c.get(GregorianCalendar.MONTH) < 9) ? "0" + (c.get(GregorianCalendar.MONTH) + 1) : (c.get(GregorianCalendar.MONTH) + 1)) + "/" + c.get(GregorianCalendar.YEAR));
				parent.getModel().getIv().setDataPresentacion(eDFdataPresentacion.getText());
			}
		}
	}

	void eTlugarPresentacio_focusLost(FocusEvent e) {
		parent.getModel().getIv().setLugarPresentacio(eTlugarPresentacio.getText());
	}

	/**
	 * Clears both presentation fields and their model values together, so the screen and the model
	 * stay in step.
	 */
	public void setEmptyDatosPresentacio() {
		eTlugarPresentacio.setText("");
		eDFdataPresentacion.setText("");
		parent.getModel().getIv().setLugarPresentacio("");
		parent.getModel().getIv().setDataPresentacion("");
	}

	/**
	 * Returns early when the stored place equals the selected index, or when nothing is selected.
	 * A place code of 0 hides the payment form, clears the account and sets the form to null. Any
	 * other code shows the form and keeps the account only when the form combo is at index 1;
	 * otherwise the form is reset to 0.
	 */
	void jCLlocIngres_actionPerformed(ActionEvent e) {
		if (parent.getModel().getIv().getLugarIngreso() == jCLlocIngres.getSelectedIndex() || jCLlocIngres.getSelectedIndex() == -1)
			return;
		parent.getModel().getIv().setLugarIngreso(Integer.parseInt("" + codigos.get(jCLlocIngres.getSelectedIndex())));
		if (parent.getModel().getIv().getLugarIngreso() == 0) {
			muestraFormaIngreso(false);
			parent.getModel().getIv().getSubjectePassiu().setCCC("");
			parent.getModel().getIv().setFormaIngreso(null);
		} else {
			if(jCFormaIngres.getSelectedIndex()!=1){
				parent.getModel().getIv().setFormaIngreso(0);
				parent.getModel().getIv().getSubjectePassiu().setCCC("");
			}else{
				parent.getModel().getIv().setFormaIngreso(1);
				// With form 1 the account currently typed in the six parts is re-sent to the
				// model, whether complete or not.
				parent.getModel().getIv().getSubjectePassiu().setCCC(jTCC5.getText() + jTCC6.getText() + jTCC1.getText() + jTCC2.getText() + jTCC3.getText() + jTCC4.getText());
			}
			muestraFormaIngreso(true);
		}
	}
	/**
	 * Shows or hides the form combo and its label; the account fields are shown only when showing
	 * the form and the model's form is 1.
	 */
	private void muestraFormaIngreso(boolean b){
		jCFormaIngres.setVisible(b);
		jLabel1113.setVisible(b);
		muestraCCC(b && (parent.getModel().getIv().getFormaIngreso()==1));
	}

	private void muestraCCC(boolean b) {
		jTCC5.setVisible(b);
		jTCC6.setVisible(b);
		jTCC1.setVisible(b);
		jTCC2.setVisible(b);
		jTCC3.setVisible(b);
		jTCC4.setVisible(b);
		jLabel1115.setVisible(b);
	}

	/**
	 * Ignored while the combo is hidden or empty, so selections made by muestraFormaIngreso(false)
	 * or during a reset do not reach the model. Index 0 hides and clears the editable account
	 * parts and the model's account; any other index shows them and re-sends the typed account.
	 */
	void jCFormaIngres_actionPerformed(ActionEvent e) {
		if ((jCFormaIngres.getSelectedIndex() == -1) || !jCFormaIngres.isVisible())
			return;
		parent.getModel().getIv().setFormaIngreso(jCFormaIngres.getSelectedIndex());
		if (jCFormaIngres.getSelectedIndex() == 0){
			muestraCCC(false);
			parent.getModel().getIv().getSubjectePassiu().setCCC("");
			jTCC6.setText("");
			jTCC1.setText("");
			jTCC2.setText("");
			jTCC3.setText("");
			jTCC4.setText("");
		} else{
			muestraCCC(true);
			parent.getModel().getIv().getSubjectePassiu().setCCC(jTCC5.getText() + jTCC6.getText() + jTCC1.getText() + jTCC2.getText() + jTCC3.getText() + jTCC4.getText());
		}
	}

	/**
	 * Always shows the bank-data panel and moves the notice label, the help label and the back
	 * button to their lower positions, whatever the declaration state.
	 */
	private void check627() {
		jPDatosBancarios.setVisible(true);
		labelAviso.setLocation(11, 515);
		labelHelpF1.setLocation(11, 523);
		jBAnterior.setLocation(474, 465);
	}

	/**
	 * Returns true for any string Double.parseDouble accepts and false otherwise; a null argument
	 * would throw NullPointerException, which is not caught here.
	 */
	private static boolean isNumeric(String cadena) {
		try {
			Double.parseDouble(cadena);
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}
}
