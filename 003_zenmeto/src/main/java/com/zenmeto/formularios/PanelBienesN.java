/*
 * Shows an editable form for one insurance record (Seguro) and turns it back into a Seguro object.
 * setDatos fills the fields from an existing record. On accept, getBien runs the contract-date
 * check and builds a new Seguro from the field texts. The controller then saves it, the global
 * modified flag is raised, the window title is refreshed and the hosting container is closed. The
 * double-taxation data lives only in the dobleImposicion field and is edited in a separate
 * PanelDeduccionDobleImposicion dialog that is given this panel. The button that opens that dialog
 * is enabled only while the beneficiary value field holds non-blank text.
 */
package com.zenmeto.formularios;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.ExtraCheckBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.entidades.DobleImposicion;
import com.zenmeto.entidades.Seguro;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
*
* <p>Titulo: PanelBienesN</p>
* <p>Descripcion: Formulario de Seguros</p>
* <p>Clase: PanelBienesN.java</p>
*/
public class PanelBienesN extends PanelBase  {

  ExtraLabel jLValorTotal = new ExtraLabel();
  ExtraLabel jLNumeroPoliza = new ExtraLabel();
  ExtraLabel jLNumeroBeneficiarios = new ExtraLabel();
  public DateField jTFecha = new DateField();
  JPanel jPPrincipal = new JPanel();
  ExtraLabel jLEntidad = new ExtraLabel();
  public ExtraTextField jTEntidad = new ExtraTextField(40);
  ExtraLabel jLNombreBien = new ExtraLabel();
  ExtraLabel jLFecha = new ExtraLabel();
  JButton jBAceptar = new JButton();
  JPanel jPBien = new JPanel();
  public ExtraTextField jTNumeroBeneficiarios = new ExtraTextField(2,1);
  JPanel jPBotonesSuperior = new JPanel();
  public ExtraTextField jTValorTotal = new ExtraTextField(13,4);
  public ExtraTextField jTNumeroPoliza = new ExtraTextField(20);
  public ExtraTextField jTValorBeneficiario = new ExtraTextField(13,4);
  ExtraLabel jLValorBeneficiario = new ExtraLabel(true);


  /**
   * A single verifier instance is registered as focus listener on both money fields, the total
   * value and the beneficiary value.
   */
  DineroVerifier dineroVerifier = new DineroVerifier();
  /**
   * Stays null until near the end of jbInit, after resetIdioma, because it is built with
   * translated messages and the model's final date.
   */
  FechaVerifier verificadorFechaContratacion = null;
  final int YPOSBOTONES = 20;
  final int YLONGBOTONES = 22;
  public static final String SIGLAPORDEFECTO = "CR";
  /**
   * Copied unchanged into every Seguro that getBien builds, so it is null there if neither
   * setDatos nor setDobleImposicion ever supplied one.
   */
  private DobleImposicion dobleImposicion;
  private Vector vBeneficiarios = null;

  JButton jBDobleImposicion = new JButton();
  JLabel jLTitulo = new JLabel();
  /**
   * Set only through setNumeroOrden, and it defaults to 0 if that is never called; getBien copies
   * it into the record.
   */
  int numOrden;
  JPanel jPBotonesInferior = new JPanel();
  JButton jBCancelar = new JButton();
  public ExtraCheckBox jCBTerror = new ExtraCheckBox();
  public ExtraLabel jLTerror2 = new ExtraLabel();

  /**
   * Any exception from jbInit is printed and swallowed, so construction always returns, even if
   * the panel was only partly built.
   */
  public PanelBienesN(Vista parent) {
    super(parent);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * jbInit
   *
   * @throws Exception
   */
  private void jbInit() throws Exception {
    // The null layouts here and on the inner panels mean every child is placed by the absolute
    // pixel rectangles below, so a changed size or position must be adjusted by hand.
    this.setBackground(Vista.BACKGROUNDCOLOR);
    this.setSize(new Dimension(499, 327));
    this.setLayout(null);
    jPPrincipal.setLayout(null);
    jPPrincipal.setBounds(new Rectangle(3, 3, 492, 323));
    jPPrincipal.setBackground(Vista.BACKGROUNDCOLOR);
    // terrorismo
    jCBTerror.setOpaque(false);
    jCBTerror.setBounds(3,185,700, 20);
    // Gives the check box the same font as the second terrorism label, so the two lines look like
    // one text.
    jCBTerror.setFont(jLTerror2.getFont());
    jLTerror2.setBounds(24, 200, 700, 20);
    jLNumeroBeneficiarios.setBounds(new Rectangle(176, 55, 20, 25));
    jLNumeroBeneficiarios.setHorizontalAlignment(SwingConstants.LEFT);
    jLNumeroBeneficiarios.setFont(new java.awt.Font("Dialog", 0, 10));
    jLNumeroPoliza.setBounds(new Rectangle(9, 55, 160, 25));
    jLNumeroPoliza.setHorizontalAlignment(SwingConstants.LEFT);
    jLNumeroPoliza.setFont(new java.awt.Font("Dialog", 0, 10));
    jLValorTotal.setHorizontalAlignment(SwingConstants.LEFT);
    jLValorTotal.setBounds(new Rectangle(203, 55, 128, 25));
    jLValorTotal.setFont(new java.awt.Font("Dialog", 0, 10));
    jLEntidad.setBounds(new Rectangle(9, 11, 350, 25));
    jLEntidad.setHorizontalAlignment(SwingConstants.LEFT);
    jLEntidad.setFont(new java.awt.Font("Dialog", 0, 10));
    jLEntidad.setToolTipText("");
    jTEntidad.setBounds(new Rectangle(9, 34, 351, 22));
    jLNombreBien.setVerticalAlignment(SwingConstants.TOP);
    jLNombreBien.setFont(new java.awt.Font("Dialog", 1, 12));
    jLNombreBien.setHorizontalAlignment(SwingConstants.LEFT);
    jLNombreBien.setBounds(new Rectangle(8, 54, 476, 16));
    jLFecha.setObligatorio(true);
    jLFecha.setBounds(new Rectangle(367, 11, 100, 25));
    jLFecha.setFont(new java.awt.Font("Dialog", 0, 10));
    jLFecha.setHorizontalAlignment(SwingConstants.LEFT);
    jBAceptar.setIcon(new ImageIcon(parent.getModel().getIcono(28)));
    jBAceptar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBAceptar_actionPerformed(e);
      }
    });
    jBAceptar.setFont(new java.awt.Font("Dialog", 1, 12));
    jBAceptar.setBounds(new Rectangle(41, 12, 128, 33));
    jPBien.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPBien.setBounds(new Rectangle(6, 75, 478, 112));

    jPBien.setLayout(null);
    jPBien.setBackground(Vista.BACKGROUNDDATACOLOR);
    jTNumeroPoliza.setBounds(new Rectangle(9, 78, 160, 21));
    jTNumeroBeneficiarios.setBounds(new Rectangle(176, 78, 20, 21));
    jPBotonesSuperior.setBackground(Vista.BACKGROUNDDATACOLOR);
    jPBotonesSuperior.setOpaque(false);

    jPBotonesSuperior.setBounds(new Rectangle(6, 210, 477, 55));

    jPBotonesSuperior.setLayout(null);
    jTFecha.setBounds(new Rectangle(367, 34, 100, 22));
    jTValorTotal.setBounds(new Rectangle(203, 78, 128, 21));
    jTValorTotal.addFocusListener(dineroVerifier);
    jTValorBeneficiario.setBounds(new Rectangle(338, 78, 128, 21));
    // This field gets two focus listeners: the shared money verifier here and the adapter further
    // down that re-evaluates the double-taxation button.
    jTValorBeneficiario.addFocusListener(dineroVerifier);
    jLValorBeneficiario.setFont(new java.awt.Font("Dialog", 0, 10));
    jLValorBeneficiario.setBounds(new Rectangle(339, 55, 126, 25));
    jLValorBeneficiario.setHorizontalAlignment(SwingConstants.LEFT);
    jBDobleImposicion.setBounds(new Rectangle(159, 12, 153, 33));
    // This text is replaced by resetIdioma at the end of jbInit, which sets a different key on the
    // same button.
    jBDobleImposicion.setText(traduce("LABELBONIFICACIONES"));
    jBDobleImposicion.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBDobleImposicion_actionPerformed(e);
      }
    });
    jLTitulo.setBackground(Color.white);
    jLTitulo.setFont(new java.awt.Font("Dialog", 1, 18));
    jLTitulo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jLTitulo.setOpaque(true);
    jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
    jLTitulo.setBounds(new Rectangle(6, 6, 478, 41));
    jPBotonesInferior.setLayout(null);
    jPBotonesInferior.setBounds(new Rectangle(6, 266, 477, 55));
    jPBotonesInferior.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPBotonesInferior.setBackground(Vista.BACKGROUNDDATACOLOR);
    jBCancelar.setIcon(new ImageIcon(parent.getModel().getIcono(29)));
    jBCancelar.setBounds(new Rectangle(303, 12, 128, 33));
    jBCancelar.setFont(new java.awt.Font("Dialog", 1, 12));
    jBCancelar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBCancelar_actionPerformed(e);
      }
    });
    // Only a focus loss that is not temporary re-evaluates the button, because
    // activaDobleImposicion reads the field's text at that moment.
    jTValorBeneficiario.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        jTValorBeneficiario_focusLost(e);
      }
    });
    // With null layouts, a component added earlier sits above later ones where their bounds
    // overlap. The terrorism labels overlap the edges of jPBien and jPBotonesSuperior.
    jPPrincipal.add(jPBotonesInferior, null);
    jPPrincipal.add(jLTitulo, null);
    jPBien.add(jTFecha, null);
    jPBien.add(jLNumeroBeneficiarios, null);
    jPBien.add(jLValorTotal, null);
    jPBien.add(jLNumeroPoliza, null);
    jPBien.add(jTNumeroPoliza, null);
    jPBien.add(jLFecha, null);
    jPBien.add(jLEntidad, null);
    jPBien.add(jTEntidad, null);
    jPBien.add(jLValorBeneficiario, null);
    jPBien.add(jTValorBeneficiario, null);
    jPBien.add(jTValorTotal, null);
    jPBien.add(jTNumeroBeneficiarios, null);
    // Terrorismo
    jPPrincipal.add(jCBTerror);
    jPPrincipal.add(jLTerror2);
    jPPrincipal.add(jPBotonesSuperior, null);
    jPBotonesSuperior.add(jBDobleImposicion, null);
    jPPrincipal.add(jPBien, null);
    this.add(jPPrincipal, null);

    jPBotonesInferior.add(jBAceptar, null);
    jPBotonesInferior.add(jBCancelar, null);
    // All inputs are enabled first, then every label and button text is set from its translation
    // key.
    activa(true);
    resetIdioma();
    // Error key 00R001 is registered with its translated text before the verifier is attached to
    // the date field.
    verificadorFechaContratacion = new FechaVerifier(null, parent.getModel().getFechaFinal(), traduce("ALERTERROR"), this);
    verificadorFechaContratacion.addError("00R001", traduce("00R001"));
    jTFecha.addFocusListener(verificadorFechaContratacion);
    // The beneficiary value field is still empty here, so the double-taxation button starts
    // disabled.
    this.activaDobleImposicion();
    jbInit_configAyuda();
  }

  /**
   * Returns null when the date check fails, so callers must test for null before using the result.
   * Money texts go through Model.getCurrency. A blank or all-space beneficiary count becomes null;
   * otherwise the untrimmed text is passed to new Integer.
   */
  public Seguro getBien() {
    if (!checkFormFilled()) return null;
    Seguro bien = new Seguro();
    bien.setNumeroOrden(numOrden);
    bien.setFechaContratacion(jTFecha.getText());
    bien.setEntidadAseguradora(jTEntidad.getText());
    bien.setNumeroPoliza(jTNumeroPoliza.getText());
    bien.setValorTotal(Model.getCurrency(jTValorTotal.getText()));
    bien.setValorBeneficiario(Model.getCurrency(jTValorBeneficiario.getText()));
    bien.setLaDobleImposicion(dobleImposicion);
    // Terrorismo
    bien.setTerror(jCBTerror.isSelected());
    if (!"".equals(jTNumeroBeneficiarios.getText().trim()))
      bien.setNumeroBeneficiarios(new Integer(jTNumeroBeneficiarios.getText()));
    else
      bien.setNumeroBeneficiarios(null);
    return bien;
  }
  // La fecha de contratacion no puede ser posterior a la fecha de devengo
  private boolean checkFormFilled(){
	  // An empty date passes. A date strictly after the accrual date of the parent's tax object
	  // shows an error dialog and fails. The same day as the accrual date passes.
	  String fecha = jTFecha.getText().trim();
	  if (!"".equals(fecha)){
		  if ( UtilGeneral.getFecha(fecha).after(
				  parent.getImpuesto().getFechaDeven())) {
			  JOptionPane.showMessageDialog(
					  this, traduce("05R010"), traduce("ALERTERROR"), JOptionPane.ERROR_MESSAGE);
			  return false;
		  }
	  }
	return true;
}
  public void setNumeroOrden(int _numOrden) {
    numOrden = _numOrden;
    // For order number 3 the title becomes the translated TITULOBIENN text, a space, then "3".
    jLTitulo.setText(traduce("TITULOBIENN") + " " + _numOrden);
  }

  /**
   * Fills the fields without any validation, turning stored amounts into text with
   * Model.toCurrency. A null beneficiary count leaves that field empty.
   */
  public void setDatos(Seguro p) {
    setNumeroOrden(p.getNumeroOrden());
    jTFecha.setText(p.getFechaContratacion());
    //// Entidad Aseguradora
    jTEntidad.setText(p.getEntidadAseguradora());
    //// Número de la Poliza
    jTNumeroPoliza.setText(p.getNumeroPoliza());
    //// Valor Total
    jTValorTotal.setText(Model.toCurrency(p.getValorTotal()));
    //// Valor del Beneficiario
    jTValorBeneficiario.setText(Model.toCurrency(p.getValorBeneficiario()));
    // Terrorismo
    jCBTerror.setSelected(p.getTerror());
    String sNB = "";
    if (p.getNumeroBeneficiarios() != null) sNB = p.getNumeroBeneficiarios().toString();
    jTNumeroBeneficiarios.setText(sNB);
    //// Doble Imposición
    dobleImposicion = p.getLaDobleImposicion();
    // Needed because setText does not cause a focus loss, so the button state must be recomputed
    // for the loaded beneficiary value.
    this.activaDobleImposicion();
  }

  /**
   * Rewrites every visible text from its translation key, so it can be called again to switch the
   * language of an already built panel.
   */
  public void resetIdioma() {
   jCBTerror.setText(traduce("SEGUROTERRORISMO"));
   jLTerror2.setText(traduce("SEGUROTERRORISMO2"));
    jLNumeroBeneficiarios.setText(traduce("LABELNB"));
    jLNumeroBeneficiarios.setToolTipText(traduce("LABELNUMEROBENEFICIARIOS"));
    jTNumeroBeneficiarios.setToolTipText(traduce("LABELNUMEROBENEFICIARIOS"));
    jLNumeroPoliza.setText(traduce("LABELNUMPOLIZA"));
    jLValorTotal.setText(traduce("LABELVALORTOTAL"));
    jLEntidad.setText(traduce("ENTIDADASEGURADORA"));
    jLNombreBien.setText(traduce("LABELNOMBREBIENN"));
    jLFecha.setText(traduce("LABELFECHACONTRATACION"));
    jBAceptar.setText(traduce("BOTONOK"));
    jBCancelar.setText(traduce("BOTONCANCEL"));
    jBDobleImposicion.setText(traduce("LABELDOBLEIMPOSICION"));
    jLValorBeneficiario.setText(traduce("LABELVALORBENEFICIARIO"));
  }

  /**
   * Toggles the labels, inputs and the accept button only. The cancel button, the double-taxation
   * button and the terrorism check box keep their own state.
   */
  private void activa(boolean b) {
    jLValorTotal.setEnabled(b);
    jLNumeroPoliza.setEnabled(b);
    jLNumeroBeneficiarios.setEnabled(b);
    jTFecha.setEnabled(b);
    jLEntidad.setEnabled(b);
    jTEntidad.setEnabled(b);
    jLFecha.setEnabled(b);
    jTNumeroBeneficiarios.setEnabled(b);
    jTValorTotal.setEnabled(b);
    jTNumeroPoliza.setEnabled(b);
    jTValorBeneficiario.setEnabled(b);
    jLValorBeneficiario.setEnabled(b);

    jBAceptar.setEnabled(b);

  }

  /**
   * The record is saved, the modified flag is raised and the title is refreshed, in that order,
   * before the container is disposed. If getBien returns null, the dialog stays open with the
   * user's input.
   */
  void jBAceptar_actionPerformed(ActionEvent e) {
    final Seguro bien = this.getBien();

    if (bien != null) {
      parent.getControlador().grabaSeguro( bien );
      Vista.vigilante.setModificado( true );
      parent.setTitulo();
      this.getMyContainer().dispose();
    }
  }

  void jBDobleImposicion_actionPerformed(ActionEvent e) {
    this.muestraDobleImposicion();
  }

  /**
   * A temporary loss, such as switching to another window, leaves the button unchanged.
   */
  void jTValorBeneficiario_focusLost(FocusEvent e) {
    if (!e.isTemporary())
      this.activaDobleImposicion();
  }

  /**
   * Whitespace-only text counts as empty, so a value made only of spaces keeps the button
   * disabled.
   */
  private void activaDobleImposicion() {
    this.jBDobleImposicion.setEnabled(!this.jTValorBeneficiario.getText().trim().equals(""));

  }

  /**
   * The dialog receives the current double-taxation object, which may be null, together with this
   * panel. Its fixed size is set before it is shown.
   */
  public void muestraDobleImposicion() {
    PanelDeduccionDobleImposicion psd = new PanelDeduccionDobleImposicion(parent, this);
    psd.setDobleImposicion(dobleImposicion);


    psd.setSize(380, 200);
    parent.muestraDialog(psd, traduce("LABELSOBREIMPOSICIONES"));
  }

  public void setDobleImposicion(DobleImposicion di) {
    dobleImposicion = di;
  }

  /**
   * Returns the same object held in dobleImposicion, not a copy.
   */
  public DobleImposicion getSobreImposicion() {
    return dobleImposicion;
  }

  /**
   * Closes without saving, so the field edits are discarded.
   */
  void jBCancelar_actionPerformed(ActionEvent e) {
    this.getMyContainer().dispose();
  }

  /**
   * Every input and the two bottom buttons share help key "2/2/2", while the double-taxation
   * button uses "2/2/3".
   */
  private void jbInit_configAyuda(){
	  Vista.vigilante.addJComponent(this,false);
	  parent.getControlador().setMensajeAyuda(jTEntidad, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jTFecha, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jTNumeroPoliza, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jTNumeroBeneficiarios, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jTValorTotal, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jTValorBeneficiario, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jBAceptar, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jBCancelar, "2/2/2");
	  parent.getControlador().setMensajeAyuda(jBDobleImposicion, "2/2/3");
  }
}
