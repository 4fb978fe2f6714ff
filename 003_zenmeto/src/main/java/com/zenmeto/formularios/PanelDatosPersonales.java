/*
 * Shows and edits the personal data held in the model's DatosPersonales: the contribuyente with
 * address, kinship, birth date and patrimonio, the acquisition title and transmitter of the
 * segundo nudo propietario, and the presentador with address. The constructor builds the
 * hand-placed layout through jbInit, registers the panel as Observer of DatosPersonales and copies
 * its three entities into the widgets. update repeats that copy whenever the model notifies with
 * one of those entities, and updateImpuesto writes the widgets back. Country, province,
 * municipality and postal-code combos drive each other through action listeners, and the shared
 * cargando flag mutes those listeners while a list is being refilled.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.MiBotonPatrimonio;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.entidades.CP;
import com.zenmeto.entidades.Contribuyente;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.Municipio;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.entidades.SegundoNudoPropietario;
import com.zenmeto.entidades.Usufructo;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.OrdenFechasException;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilCampoPiso;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.verificadores.VerificadorEmail;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Every child is sized and placed by hand in null layouts. Each address block keeps two
 * alternative widgets for municipality and postal code, a text field and a combo on the same
 * rectangle. Only one of each pair sits inside its panel at a time, swapped by the country and
 * province handlers.
 */
public class PanelDatosPersonales extends PanelBase implements Observer {
  private static final long serialVersionUID = 1L;
  ExtraLabel jLDatosContribuyente = new ExtraLabel();
  JPanel jPContribuyente = new JPanel();
  ExtraLabel jLNIFC = new ExtraLabel();
  ExtraLabel jLApellidosNombreC = new ExtraLabel(true);
  ExtraLabel jLSiglaC = new ExtraLabel(true);
  public ExtraTextField jTNIFC = new ExtraTextField(9);
  public ExtraTextField jTApellidosNombreC = new ExtraTextField(60);
  ExtraComboBox jCSiglaC = new ExtraComboBox();
  ExtraLabel jLNombreViaC = new ExtraLabel(true);
  public ExtraTextField jTNombreViaC = new ExtraTextField(40);
  ExtraLabel jLNumeroC = new ExtraLabel();
  ExtraTextField jTNumeroC = new ExtraTextField(4, 3);
  ExtraLabel jLPisoC = new ExtraLabel();
  ExtraLabel jLEscaleraC = new ExtraLabel();
  ExtraLabel jLPuertaC = new ExtraLabel();
  ExtraTextField jTEscaleraC = new ExtraTextField(2);
  ExtraTextField jTPisoC = new ExtraTextField(2, 0);
  /**
   * Shared helper used by both piso focus handlers to check the floor text before it is
   * uppercased.
   */
  UtilCampoPiso utilCampoPiso = UtilCampoPiso.getInstance();
  ExtraTextField jTPuertaC = new ExtraTextField(3);
  ExtraLabel jLCodPostalC = new ExtraLabel(true);
  ExtraLabel jLMunicipioC = new ExtraLabel(true);
  ExtraLabel jLProvinciaC = new ExtraLabel(true);
  ExtraLabel jLTelefonoC = new ExtraLabel();
  ExtraTextField jTTelefonoC = new ExtraTextField(9, 1);
  ExtraLabel jLEmailC = new ExtraLabel();
  ExtraTextField jTEmailC = new ExtraTextField(30);
  ExtraLabel jLPaisC = new ExtraLabel(true);
  public ExtraComboBox jCPaisC = new ExtraComboBox();
  ExtraComboBox parentesco = new ExtraComboBox();
  ExtraLabel jLParentesco = new ExtraLabel(false);
  ExtraTextField gruporomano = new ExtraTextField();
  ExtraLabel jLGrupo = new ExtraLabel(false);
  ExtraLabel jLFechaNacimiento = new ExtraLabel(false);
  public DateField fechanacimiento = new DateField();
  ExtraLabel jLPatrimonioPreexistente = new ExtraLabel(false);
  /**
   * Not editable by the user. It is filled from the model through setTransferibleValue or by the
   * dialog opened from jBPatrimonioPreexistente, and read back through
   * UtilNumeros.getLongSinDecimales.
   */
  ExtraTextField patrimoniopreexistente = new ExtraTextField(17, 2);
  MiBotonPatrimonio jBPatrimonioPreexistente = new MiBotonPatrimonio();
  ExtraLabel jLTramo = new ExtraLabel(false);
  /**
   * Disabled and not editable. It starts as "1" and is overwritten only by a non-null model tramo.
   * updateImpuesto parses it with new Integer, so its text must always stay numeric.
   */
  ExtraTextField tramo = new ExtraTextField();
  /**
   * Birth-date text captured on focus gained. The focus-lost handler recomputes the kinship group
   * only when the text differs from it.
   */
  protected String valorFocusGained = "";

  ExtraLabel jLARellenar = new ExtraLabel();
  JPanel jPARellenar = new JPanel();

  ExtraLabel jLDatosTransmitente = new ExtraLabel();
  ExtraLabel jLDatosAdquisicion = new ExtraLabel();

  ExtraLabel jLTituloAdquisicion = new ExtraLabel();
  ExtraLabel jLFechaAdquisicion = new ExtraLabel();
  ExtraLabel jLNumeroExpediente = new ExtraLabel();
  ExtraComboBox jCTituloAdquisicion = new ExtraComboBox();
  public DateField jTFechaAdquisicion = new DateField();
  public ExtraTextField jTNumeroExpediente = new ExtraTextField(25);
  ExtraLabel jLApellidosNombreT = new ExtraLabel(true);
  public ExtraTextField jTNIFT = new ExtraTextField(9);
  ExtraLabel jLNIFT = new ExtraLabel(true);
  public ExtraTextField jTApellidosNombreT = new ExtraTextField(60);

  ExtraLabel jLDatosPresentador = new ExtraLabel();
  JPanel jPPresentador = new JPanel();
  ExtraLabel jLNIFP = new ExtraLabel(false);
  public ExtraTextField jTApellidosNombreP = new ExtraTextField(60);
  public ExtraTextField jTNIFP = new ExtraTextField(9);
  ExtraLabel jLApellidosNombreP = new ExtraLabel(false);
  ExtraTextField jTPuertaP = new ExtraTextField(3);
  ExtraTextField jTPisoP = new ExtraTextField(2, 0);
  ExtraTextField jTNumeroP = new ExtraTextField(4, 3);
  ExtraLabel jLSiglaP = new ExtraLabel(false);
  ExtraLabel jLEscaleraP = new ExtraLabel();
  ExtraLabel jLNombreViaP = new ExtraLabel(false);
  public ExtraComboBox jCSiglaP = new ExtraComboBox();
  public ExtraTextField jTNombreViaP = new ExtraTextField(40);
  ExtraLabel jLPuertaP = new ExtraLabel();
  ExtraLabel jLPisoP = new ExtraLabel();
  ExtraLabel jLNumeroP = new ExtraLabel();
  ExtraTextField jTEscaleraP = new ExtraTextField(2);
  ExtraLabel jLProvinciaP = new ExtraLabel(false);
  ExtraLabel jLCodPostalP = new ExtraLabel(false);
  ExtraLabel jLMunicipioP = new ExtraLabel(false);
  ExtraTextField jTEmailP = new ExtraTextField(30);
  ExtraLabel jLPaisP = new ExtraLabel(false);
  public ExtraComboBox jCPaisP = new ExtraComboBox();
  ExtraLabel jLTelefonoP = new ExtraLabel();
  ExtraLabel jLEmailP = new ExtraLabel();
  ExtraTextField jTTelefonoP = new ExtraTextField(9);
  /**
   * Combo/text pairs for province, municipality and postal code. Country "ES" uses the combos, any
   * other country uses the free-text fields. The postal code is a combo only for the provinces
   * accepted by esProvinciaCanaria.
   */
  public ExtraComboBox jCProvinciaP = new ExtraComboBox();
  public ExtraTextField jTMunicipioP = new ExtraTextField(40);
  public ExtraComboBox jCMunicipioP = new ExtraComboBox();
  public ExtraTextField jTCodPostalP = new ExtraTextField(5, 1);
  public ExtraComboBox jCCodPostalP = new ExtraComboBox();
  public ExtraComboBox jCProvinciaC = new ExtraComboBox();
  public ExtraTextField jTCodPostalC = new ExtraTextField(5, 1);
  public ExtraComboBox jCCodPostalC = new ExtraComboBox();
  public ExtraTextField jTMunicipioC = new ExtraTextField(40);
  public ExtraComboBox jCMunicipioC = new ExtraComboBox();
  /**
   * Set to true while a combo is being refilled, so that the ActionEvents fired by removeAllItems,
   * addItem and setSelectedIndex are ignored by the province, municipality and postal-code
   * handlers, which all check it first.
   */
  boolean cargando = false;
  ExtraButton jBSiguiente = new ExtraButton();
  /**
   * NIF text saved when any of the three NIF fields gains focus. It can be shared because a
   * field's focusGained always precedes its own focusLost.
   */
  private String viejoNif = "";

  public PanelDatosPersonales(ModelFrame mf) {
    super(mf);
    // Set before jbInit and before the model is loaded, so the field holds a parseable number even
    // when the model's tramo is null.
    tramo.setText("1");
    try {
      // Any failure while building the widgets is only printed; the constructor still goes on to
      // bind the model.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    DatosPersonales dp = this.mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales();
    // Registering before filling the widgets means later model notifications reach update; the
    // three setters below do the first copy by hand.
    dp.addObserver(this);
    // jbInit has already run updateLanguage, which loads the country, province and code lists, so
    // the setSelectedCode calls inside these setters have entries to match.
    this.setContribuyente(dp.getContribuyente());
    this.setSegundoNudoPropietario(dp.getSegundonudopropietario());
    this.setPresentador(dp.getPresentador());
  }

  private void jbInit() throws Exception {
    jBSiguiente.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager()
        .getIcono(33)));
    jBSiguiente.setImplicaCambio(false);
    jBSiguiente.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBSiguiente_actionPerformed(e);
      }
    });
    // One adapter instance serves all three NIF fields; nif_focusLost tells them apart by
    // comparing the event source.
    FocusAdapter focusAdapter = new NifFocusAdapter(this);
    jTNIFC.addFocusListener(focusAdapter);
    jTNIFT.addFocusListener(focusAdapter);
    jTNIFP.addFocusListener(focusAdapter);
    jLDatosPresentador.setFont(new Font("Dialog", Font.BOLD, 12));
    jLDatosAdquisicion.setHorizontalAlignment(SwingConstants.CENTER);
    jLDatosAdquisicion.setFont(new Font("Dialog", Font.BOLD, 10));
    jLNIFC.setObligatorio(true);
    jLDatosTransmitente.setFont(new Font("Dialog", Font.BOLD, 10));
    jLDatosTransmitente.setHorizontalAlignment(SwingConstants.CENTER);
    jPARellenar.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPARellenar.setBackground(Constants.BACKGROUNDDATACOLOR);
    jPARellenar.setLayout(null);
    // Null layout: nothing is visible until jbInit_setBounds gives each component its rectangle.
    setLayout(null);
    setBackground(Constants.BACKGROUNDCOLOR);
    jLDatosContribuyente.setFont(new Font("Dialog", Font.BOLD, 12));
    gruporomano.setHorizontalAlignment(SwingConstants.CENTER);
    gruporomano.setEditable(false);
    gruporomano.setEnabled(false);
    jLGrupo.setEnabled(false);
    jLTramo.setEnabled(false);
    jLParentesco.setObligatorio(true);
    jLFechaNacimiento.setObligatorio(true);
    jLPatrimonioPreexistente.setObligatorio(false);

    tramo.setHorizontalAlignment(SwingConstants.CENTER);
    tramo.setEditable(false);
    tramo.setEnabled(false);

    jLARellenar.setFont(new Font("Dialog", Font.BOLD, 12));
    jPContribuyente.setBackground(Constants.BACKGROUNDDATACOLOR);
    jPContribuyente.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPContribuyente.setLayout(null);
    jPPresentador.setBackground(Constants.BACKGROUNDDATACOLOR);
    // Swing consults an InputVerifier before letting focus leave the field, so both email fields
    // are checked on exit.
    jTEmailC.setInputVerifier(new VerificadorEmail());
    jTEmailP.setInputVerifier(new VerificadorEmail());
    jCTituloAdquisicion.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCTituloAdquisicion_actionPerformed(e);
      }
    });

    jCPaisC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCPaisC_actionPerformed(e);
      }
    });

    jCPaisP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCPaisP_actionPerformed(e);
      }
    });
    // Any kinship change recomputes the group and its Roman numeral through setGrupoParentesco.
    parentesco.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        setGrupoParentesco(ae);
      }
    });
    fechanacimiento.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent fe) {
        valorFocusGained = fechanacimiento.getText();
      }

      public void focusLost(FocusEvent fe) {
        // A temporary loss, such as switching windows, and an unchanged date both skip the
        // recomputation. Only a permanent exit with edited text re-derives the group, because the
        // age used by ajustaGrupoParentesco depends on this date.
        if (!fe.isTemporary() && !fechanacimiento.getText().equals(valorFocusGained)) {
          setGrupoParentesco(null);
        }
      }
    });
    jCProvinciaC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCProvinciaContrib_actionPerformed(e);
      }
    });
    jCProvinciaP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCProvinciaPresentador_actionPerformed(e);
      }
    });

    jCMunicipioC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCMunicipiContrib_actionPerformed(e);
      }
    });
    jCMunicipioP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCMunicipiPresentador_actionPerformed(e);
      }
    });
    jCCodPostalC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCCodiPostalContrib_actionPerformed(e);
      }
    });
    jCCodPostalP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCCodiPostalPresentador_actionPerformed(e);
      }
    });

    jPPresentador.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPPresentador.setLayout(null);
    patrimoniopreexistente.setEditable(false);
    jBPatrimonioPreexistente.setFont(new Font("Dialog", Font.BOLD, 12));
    jBPatrimonioPreexistente.setText("...");
    jBPatrimonioPreexistente.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBPatrimonioPreexistente_actionPerformed(e);
      }
    });
    // Order matters. Bounds and containment come first, then help mapping, and updateLanguage runs
    // last because it reads the current combo selections and loads the lists that the
    // constructor's setters select from.
    jbInit_setBounds();
    jbInit_add();
    jbInit_configAyuda();
    updateLanguage();
  }

  private void jbInit_setBounds() {
    // Fixed panel size. All the following rectangles are absolute pixel positions, relative to the
    // panel or sub-panel that holds each widget.
    setSize(625, 590);
    // ///////BORDER DE CONTRIBUYENTE
    jLDatosContribuyente.setBounds(new Rectangle(3, 0, 541, 17));
    // The contribuyente, a-rellenar and presentador panels are stacked vertically, each below its
    // heading label, with the next-button under the last one.
    jPContribuyente.setBounds(new Rectangle(3, 17, 621, 202));

    // ///////BORDER DE A RELLENAR POR EL CONTRIBUYENTE
    jLARellenar.setBounds(new Rectangle(3, 219, 558, 17));
    jPARellenar.setBounds(new Rectangle(3, 235, 621, 124));

    // ///////BORDER DE PRESENTADOR
    jLDatosPresentador.setBounds(new Rectangle(3, 360, 582, 15));
    jPPresentador.setBounds(new Rectangle(3, 375, 621, 169));
    jBSiguiente.setBounds(474, 547, 150, 20);

    // ///////WIDGETS DATOS PERSONALES DE CONTRIBUYENTE
    jLNIFC.setBounds(new Rectangle(8, 7, 71, 15));
    jLApellidosNombreC.setBounds(new Rectangle(83, 7, 519, 15));
    jLSiglaC.setBounds(new Rectangle(8, 45, 117, 15));
    jTNIFC.setBounds(new Rectangle(8, 22, 72, 21));
    jTApellidosNombreC.setBounds(new Rectangle(83, 22, 529, 21));
    jCSiglaC.setBounds(new Rectangle(8, 60, 121, 21));
    jLNombreViaC.setBounds(new Rectangle(132, 45, 336, 16));
    jTNombreViaC.setBounds(new Rectangle(132, 60, 348, 21));
    jLNumeroC.setBounds(new Rectangle(483, 45, 35, 15));
    jTNumeroC.setBounds(new Rectangle(483, 60, 36, 21));
    jLPisoC.setBounds(new Rectangle(549, 45, 23, 15));
    jLEscaleraC.setBounds(new Rectangle(522, 45, 23, 15));
    jLPuertaC.setBounds(new Rectangle(576, 45, 35, 15));
    jTEscaleraC.setBounds(new Rectangle(522, 60, 24, 21));
    jTPisoC.setBounds(new Rectangle(549, 60, 24, 21));
    // The floor field gets its focus handler here rather than in jbInit; the same is done for the
    // presentador floor field further down.
    jTPisoC.addFocusListener(new JTPisoCFocusAdapter(this));
    jTPuertaC.setBounds(new Rectangle(576, 60, 36, 21));
    jLPaisC.setBounds(new Rectangle(8, 83, 182, 15));
    jCPaisC.setBounds(new Rectangle(8, 98, 182, 21));
    jLProvinciaC.setBounds(new Rectangle(196, 83, 161, 15));
    jCProvinciaC.setBounds(new Rectangle(196, 98, 161, 21));

    jLCodPostalC.setBounds(new Rectangle(365, 83, 79, 15));
    // The text field and the combo share the same rectangle, so whichever one the handlers
    // currently add to the panel appears in the same spot.
    jTCodPostalC.setBounds(new Rectangle(365, 98, 79, 21));
    jCCodPostalC.setBounds(new Rectangle(365, 98, 79, 21));
    jTCodPostalC.setHorizontalAlignment(JTextField.LEFT);
    jLMunicipioC.setBounds(new Rectangle(450, 83, 163, 15));
    jTMunicipioC.setBounds(new Rectangle(450, 98, 163, 21));
    jCMunicipioC.setBounds(new Rectangle(450, 98, 163, 21));
    jLTelefonoC.setBounds(new Rectangle(8, 121, 72, 15));
    jTTelefonoC.setBounds(new Rectangle(8, 136, 72, 21));
    jLEmailC.setBounds(new Rectangle(83, 121, 300, 15));
    jTEmailC.setBounds(new Rectangle(83, 136, 530, 21));

    // ///////WIDGETS DE DATOS A RELLENAR POR EL CONTRIBUYENTE
    jLDatosAdquisicion.setBounds(new Rectangle(3, 3, 615, 15));
    jLTituloAdquisicion.setBounds(new Rectangle(7, 18, 167, 15));
    jLFechaAdquisicion.setBounds(new Rectangle(191, 18, 109, 15));
    jLNumeroExpediente.setBounds(new Rectangle(304, 18, 306, 15));
    jCTituloAdquisicion.setBounds(new Rectangle(7, 33, 180, 21));
    jTFechaAdquisicion.setBounds(new Rectangle(191, 33, 109, 21));
    jTNumeroExpediente.setBounds(new Rectangle(304, 33, 309, 21));
    jLApellidosNombreT.setBounds(new Rectangle(82, 74, 519, 15));
    jTNIFT.setBounds(new Rectangle(7, 89, 72, 21));
    jLNIFT.setBounds(new Rectangle(7, 74, 71, 15));
    jTApellidosNombreT.setBounds(new Rectangle(82, 89, 531, 21));
    jLDatosTransmitente.setBounds(new Rectangle(3, 60, 610, 15));

    jLParentesco.setBounds(new Rectangle(112, 158, 212, 19));
    jLFechaNacimiento.setBounds(8, 158, 120, 19);
    parentesco.setBounds(new Rectangle(112, 174, 268, 21));
    jLGrupo.setBounds(new Rectangle(383, 158, 39, 19));
    gruporomano.setBounds(new Rectangle(383, 174, 32, 21));
    fechanacimiento.setBounds(new Rectangle(8, 174, 101, 21));
    jLPatrimonioPreexistente.setBounds(new Rectangle(418, 158, 115, 19));
    patrimoniopreexistente.setBounds(new Rectangle(418, 174, 115, 21));
    jBPatrimonioPreexistente.setBounds(new Rectangle(533, 174, 30, 21));
    jLTramo.setBounds(566, 158, 45, 19);
    tramo.setBounds(573, 174, 18, 19);

    // ///////WIDGETS DE PRESENTADOR
    jLNIFP.setBounds(new Rectangle(7, 7, 71, 15));
    jTApellidosNombreP.setBounds(new Rectangle(82, 22, 529, 21));
    jTNIFP.setBounds(new Rectangle(7, 22, 72, 21));
    jLApellidosNombreP.setBounds(new Rectangle(82, 7, 519, 15));
    jTPuertaP.setBounds(new Rectangle(575, 60, 36, 21));
    jTPisoP.setBounds(new Rectangle(548, 60, 24, 21));
    jTPisoP.addFocusListener(new JTPisoPFocusAdapter(this));
    jLPaisP.setBounds(new Rectangle(8, 83, 180, 15));
    jCPaisP.setBounds(new Rectangle(8, 98, 180, 21));
    jLProvinciaP.setBounds(new Rectangle(196, 83, 159, 15));
    jCProvinciaP.setBounds(new Rectangle(196, 98, 159, 21));

    jLCodPostalP.setBounds(new Rectangle(363, 83, 77, 15));
    jTCodPostalP.setBounds(new Rectangle(363, 98, 77, 21));
    jCCodPostalP.setBounds(new Rectangle(363, 98, 77, 21));
    jTCodPostalP.setHorizontalAlignment(JTextField.LEFT);
    jLMunicipioP.setBounds(new Rectangle(448, 83, 163, 15));
    jTMunicipioP.setBounds(new Rectangle(448, 98, 163, 21));
    jCMunicipioP.setBounds(new Rectangle(448, 98, 163, 21));
    jTNumeroP.setBounds(new Rectangle(482, 60, 36, 21));
    jLSiglaP.setBounds(new Rectangle(7, 45, 117, 15));
    jLEscaleraP.setBounds(new Rectangle(521, 45, 23, 15));
    jLNombreViaP.setBounds(new Rectangle(131, 45, 336, 16));
    jCSiglaP.setBounds(new Rectangle(7, 60, 121, 21));
    jTNombreViaP.setBounds(new Rectangle(131, 60, 348, 21));
    jLPuertaP.setBounds(new Rectangle(575, 45, 35, 15));
    jLPisoP.setBounds(new Rectangle(548, 45, 23, 15));
    jLNumeroP.setBounds(new Rectangle(482, 45, 35, 15));
    jTEscaleraP.setBounds(new Rectangle(521, 60, 24, 21));
    jLEmailP.setBounds(new Rectangle(82, 121, 300, 15));
    jTEmailP.setBounds(new Rectangle(82, 136, 529, 21));
    jLTelefonoP.setBounds(new Rectangle(7, 121, 72, 15));
    jTTelefonoP.setBounds(new Rectangle(7, 136, 72, 21));
  }

  private void jbInit_add() {
    // The three headings and panels go straight on this panel; all input widgets go inside their
    // section panel, so their bounds are relative to that panel.
    add(jLDatosContribuyente, null);
    add(jPContribuyente, null);

    add(jLARellenar, null);
    add(jPARellenar, null);

    add(jLDatosPresentador, null);
    add(jPPresentador, null);

    add(jBSiguiente, null);

    // ///////WIDGETS DATOS PERSONALES DE CONTRIBUYENTE
    jPContribuyente.add(jLNIFC, null);
    jPContribuyente.add(jLApellidosNombreC, null);
    jPContribuyente.add(jTNIFC, null);
    jPContribuyente.add(jTApellidosNombreC, null);
    jPContribuyente.add(jLSiglaC, null);
    jPContribuyente.add(jCSiglaC, null);
    jPContribuyente.add(jLNombreViaC, null);
    jPContribuyente.add(jTNombreViaC, null);
    jPContribuyente.add(jLCodPostalC, null);
    // At start only the combo of each municipality/postal-code pair is inside the panel. The text
    // variants are added only when the country handler switches to a foreign address.
    jPContribuyente.add(jCCodPostalC, null);
    jPContribuyente.add(jLMunicipioC, null);
    jPContribuyente.add(jCMunicipioC, null);
    jPContribuyente.add(jLTelefonoC, null);
    jPContribuyente.add(jTTelefonoC, null);
    jPContribuyente.add(jLEmailC, null);
    jPContribuyente.add(jTEmailC, null);
    jPContribuyente.add(jCPaisC, null);
    jPContribuyente.add(jLProvinciaC, null);
    jPContribuyente.add(jCProvinciaC, null);
    jPContribuyente.add(jLPaisC, null);
    jPContribuyente.add(jTPuertaC, null);
    jPContribuyente.add(jLNumeroC, null);
    jPContribuyente.add(jTNumeroC, null);
    jPContribuyente.add(jLEscaleraC, null);
    jPContribuyente.add(jTEscaleraC, null);
    jPContribuyente.add(jLPisoC, null);
    jPContribuyente.add(jTPisoC, null);
    jPContribuyente.add(jLPuertaC, null);
    jPContribuyente.add(jLParentesco, null);
    jPContribuyente.add(parentesco, null);
    jPContribuyente.add(jLGrupo, null);
    jPContribuyente.add(gruporomano, null);
    jPContribuyente.add(jLFechaNacimiento, null);
    jPContribuyente.add(fechanacimiento, null);
    jPContribuyente.add(jLPatrimonioPreexistente, null);
    jPContribuyente.add(patrimoniopreexistente, null);
    jPContribuyente.add(jBPatrimonioPreexistente, null);
    jPContribuyente.add(jLTramo, null);
    jPContribuyente.add(tramo, null);

    // ///////WIDGETS DE DATOS A RELLENAR POR EL CONTRIBUYENTE
    jPARellenar.add(jLDatosAdquisicion, null);
    jPARellenar.add(jLTituloAdquisicion, null);
    jPARellenar.add(jLFechaAdquisicion, null);
    jPARellenar.add(jLNumeroExpediente, null);
    jPARellenar.add(jCTituloAdquisicion, null);
    jPARellenar.add(jTNumeroExpediente, null);
    jPARellenar.add(jTFechaAdquisicion, null);
    jPARellenar.add(jLFechaAdquisicion, null);
    jPARellenar.add(jTNIFT, null);
    jPARellenar.add(jLApellidosNombreT, null);
    jPARellenar.add(jLNIFT, null);
    jPARellenar.add(jTApellidosNombreT, null);
    jPARellenar.add(jLDatosTransmitente, null);

    // ///////WIDGETS DE PRESENTADOR
    jPPresentador.add(jTApellidosNombreP, null);
    jPPresentador.add(jLNIFP, null);
    jPPresentador.add(jTNIFP, null);
    jPPresentador.add(jLApellidosNombreP, null);
    jPPresentador.add(jCSiglaP, null);
    jPPresentador.add(jLSiglaP, null);
    jPPresentador.add(jLNombreViaP, null);
    jPPresentador.add(jTNombreViaP, null);
    jPPresentador.add(jLCodPostalP, null);
    jPPresentador.add(jLProvinciaP, null);
    // As for the contribuyente, only the presentador's combo variants start inside the panel.
    jPPresentador.add(jCCodPostalP, null);
    jPPresentador.add(jCProvinciaP, null);
    jPPresentador.add(jCMunicipioP, null);
    jPPresentador.add(jLMunicipioP, null);
    jPPresentador.add(jLTelefonoP, null);
    jPPresentador.add(jTEmailP, null);
    jPPresentador.add(jLPaisP, null);
    jPPresentador.add(jCPaisP, null);
    jPPresentador.add(jLEmailP, null);
    jPPresentador.add(jTTelefonoP, null);
    jPPresentador.add(jTPuertaP, null);
    jPPresentador.add(jLNumeroP, null);
    jPPresentador.add(jTNumeroP, null);
    jPPresentador.add(jLEscaleraP, null);
    jPPresentador.add(jTEscaleraP, null);
    jPPresentador.add(jLPisoP, null);
    jPPresentador.add(jTPisoP, null);
    jPPresentador.add(jLPuertaP, null);
  }

  private void jbInit_configAyuda() {
    // NOTACION USADA A LO LARGO DE PanelDatosPersonales PARA AYUDA CONTEXTUAL ==> c/s/ss Donde c
    // identifica el capitulo, s la seccion y ss la subseccion

    final String capituloContribuyente = "2/1/2";
    final String capituloAdquisicionNuda = "2/1/3";
    final String capituloTransmitenteNuda = "2/1/4";
    final String capituloPresentador = "2/1/5";

    mf.getHelpManager().setMensajeAyuda(jTNIFC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTApellidosNombreC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jCSiglaC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTNombreViaC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTNumeroC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTEscaleraC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTPisoC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTPuertaC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTCodPostalC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jCCodPostalC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTMunicipioC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jCMunicipioC, capituloContribuyente);

    mf.getHelpManager().setMensajeAyuda(jCProvinciaC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jCPaisC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTTelefonoC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jTEmailC, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(parentesco, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(fechanacimiento, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(patrimoniopreexistente, capituloContribuyente);
    mf.getHelpManager().setMensajeAyuda(jBPatrimonioPreexistente, capituloContribuyente);

    mf.getHelpManager().setMensajeAyuda(jCTituloAdquisicion, capituloAdquisicionNuda);
    mf.getHelpManager().setMensajeAyuda(jTFechaAdquisicion, capituloAdquisicionNuda);
    mf.getHelpManager().setMensajeAyuda(jTNumeroExpediente, capituloAdquisicionNuda);

    mf.getHelpManager().setMensajeAyuda(jTNIFT, capituloTransmitenteNuda);
    mf.getHelpManager().setMensajeAyuda(jTApellidosNombreT, capituloTransmitenteNuda);

    mf.getHelpManager().setMensajeAyuda(jTNIFP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTApellidosNombreP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jCSiglaP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTNombreViaP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTNumeroP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTEscaleraP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTPisoP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTPuertaP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTCodPostalP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jCCodPostalP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTMunicipioP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jCMunicipioP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jCProvinciaP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jCPaisP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTTelefonoP, capituloPresentador);
    mf.getHelpManager().setMensajeAyuda(jTEmailP, capituloPresentador);

  }

  /**
   * Re-applies every translated label and reloads the translated code lists. Each address block's
   * current selection is saved before its lists are reloaded and restored afterwards, so a
   * language switch keeps the user's choices.
   */
  public void updateLanguage() {
    // ///////// BORDES
    jLDatosContribuyente.setText(traduce("LABELDATOSC"));
    jLARellenar.setText(traduce("LABELARELLENAR"));

    jLDatosAdquisicion.setText(traduce("LABELDATOSADQ"));
    jLDatosTransmitente.setText(traduce("LABELDATOSTR"));

    jLDatosPresentador.setText(traduce("LABELDATOSPRE"));
    jBSiguiente.setText(traduce("SIGUIENTE"));

    // ///////// ETIQUETAS DE DATOS DE CONTRIBUYENTE
    jLNIFC.setText(traduce("LABELNIF"));
    jLApellidosNombreC.setText(traduce("LABELNOM"));
    jLSiglaC.setText(traduce("LABELSIGLA"));
    jLNombreViaC.setText(traduce("LABELNOMBREVIA"));
    jLNumeroC.setText(traduce("LABELN"));
    jLPisoC.setText(traduce("LABELPISO"));
    jLEscaleraC.setText(traduce("LABELESC"));
    jLPuertaC.setText(traduce("LABELPUERTA"));
    jLCodPostalC.setText(traduce("LABELCP"));
    jLMunicipioC.setText(traduce("LABELMUNICIPIO"));
    jLProvinciaC.setText(traduce("LABELPROVINCIA"));
    jLTelefonoC.setText(traduce("LABELTEL"));
    jLEmailC.setText(traduce("LABELEMAIL"));
    jLPaisC.setText(traduce("LABELPAIS"));

    // ///////// ETIQUETAS DE A RELLENAR POR EL CONTRIBUYENTE
    jLTituloAdquisicion.setText(traduce("LABELTITULOADQUISICION"));
    jLFechaAdquisicion.setText(traduce("LABELFECHAADQUISICION"));
    jLNumeroExpediente.setText(traduce("LABELNUMEXPEDIENTE"));
    jLApellidosNombreT.setText(traduce("LABELNOM"));
    jLNIFT.setText(traduce("LABELNIF"));

    // ///////// ETIQUETAS DE DATOS DE PRESENTADOR
    jLNIFP.setText(traduce("LABELNIF"));
    jLParentesco.setText(traduce("LABELPARENTESCO"));
    jLPatrimonioPreexistente.setText(traduce("LABELPATRIMONIOPREEXISTENTE"));
    jLFechaNacimiento.setText(traduce("LABELFECHANACIMIENTO"));
    jLGrupo.setText(traduce("LABELGRUPO"));
    jLTramo.setText(traduce("LABELTRAMO"));

    jLApellidosNombreP.setText(traduce("LABELNOM"));
    jLSiglaP.setText(traduce("LABELSIGLA"));
    jLNombreViaP.setText(traduce("LABELNOMBREVIA"));
    jLNumeroP.setText(traduce("LABELN"));
    jLPisoP.setText(traduce("LABELPISO"));
    jLEscaleraP.setText(traduce("LABELESC"));
    jLPuertaP.setText(traduce("LABELPUERTA"));
    jLCodPostalP.setText(traduce("LABELCP"));
    jLMunicipioP.setText(traduce("LABELMUNICIPIO"));
    jLProvinciaP.setText(traduce("LABELPROVINCIA"));
    jLTelefonoP.setText(traduce("LABELTEL"));
    jLEmailP.setText(traduce("LABELEMAIL"));
    jLPaisP.setText(traduce("LABELPAIS"));

    // The selection is captured first because reloading the country and province combos can
    // replace their items. For a foreign address the municipality combo has no code, so the
    // free-text municipality and postal code are taken instead.
    String codProv = (String) jCProvinciaC.getSelectedCodigo();
    String codiPostal = null;
    String codMunicipi = (String) jCMunicipioC.getSelectedCodigo();
    if (codMunicipi != null) {
      // The postal code comes from the combo only when the province passes esProvinciaCanaria;
      // otherwise it comes from the text field, matching the widget that is currently shown.
      if (this.esProvinciaCanaria(codProv)) {
        codiPostal = (String) jCCodPostalC.getSelectedCodigo();
      } else {
        codiPostal = jTCodPostalC.getText();
      }
    } else {
      codMunicipi = jTMunicipioC.getText();
      codiPostal = jTCodPostalC.getText();
    }
    this.cargaPaises(jCPaisC);
    this.cargaProvincias(jCProvinciaC);
    // Restoring the province fires the province handler (cargando is false here), which refills
    // the municipality list for it before the saved municipality code is reselected.
    jCProvinciaC.setSelectedCode(codProv);
    if (jCPaisC.getSelectedCodigo().equals("ES")) {
      jCMunicipioC.setSelectedCode(codMunicipi);
      if (esProvinciaCanaria(codProv)) {
        jCCodPostalC.setSelectedCode(codiPostal);
      } else {
        jTCodPostalC.setText(codiPostal);
      }
    } else {
      jTMunicipioC.setText(codMunicipi);
      jTCodPostalC.setText(codiPostal);
    }

    // The street-type list is reloaded with "CL" passed as its last argument. The
    // acquisition-title and kinship lists follow; kinship passes its current code so the choice
    // survives.
    cargaCombo(jCSiglaC, "SIGLASTIPOSVIA", "TIPOSVIA", "CL");

    cargaCombo(jCTituloAdquisicion, "TABLASIGLATITULOADQUISICION", "TABLATITULOADQUISICION", true);
    cargaCombo(parentesco, "CODIGOTABLAPARENTESCO", "TABLAPARENTESCO", parentesco
        .getSelectedCodigo()
        + "", false);

    // Same capture-reload-restore sequence for the presentador's address, with the null-tolerant
    // country comparison.
    codProv = (String) jCProvinciaP.getSelectedCodigo();
    codMunicipi = (String) jCMunicipioP.getSelectedCodigo();
    if (codMunicipi != null) {
      if (this.esProvinciaCanaria(codProv)) {
        codiPostal = (String) jCCodPostalP.getSelectedCodigo();
      } else {
        codiPostal = jTCodPostalP.getText();
      }
    } else {
      codMunicipi = jTMunicipioP.getText();
      codiPostal = jTCodPostalP.getText();
    }
    this.cargaPaises(jCPaisP);
    this.cargaProvincias(jCProvinciaP);
    jCProvinciaP.setSelectedCode(codProv);
    if ("ES".equals(jCPaisP.getSelectedCodigo())) {
      jCMunicipioP.setSelectedCode(codMunicipi);
      if (esProvinciaCanaria(codProv)) {
        jCCodPostalP.setSelectedCode(codiPostal);
      } else {
        jTCodPostalP.setText(codiPostal);
      }
    } else {
      jTMunicipioP.setText(codMunicipi);
      jTCodPostalP.setText(codiPostal);
    }

    cargaCombo(jCSiglaP, "SIGLASTIPOSVIA", "TIPOSVIA", "CL");

  }

  /****************************************************************************
   * *************** <h1>Acciones de botones de la lamina</h1>
   ***************************************************************************/
  void jBSiguiente_actionPerformed(ActionEvent e) {
    // Moves the frame to the next tab.
    mf.seleccionaTab(1);
  }

  /**
   * Copies every widget into the model's Contribuyente, SegundoNudoPropietario and Presentador.
   * The three objects are modified in place; no new entities are created.
   */
  protected void updateImpuesto(final DatosPersonales dp) {
    // Contribuyente
    final Contribuyente contribuyente = dp.getContribuyente();
    contribuyente.setNifcif(jTNIFC.getText());
    contribuyente.setNombre(jTApellidosNombreC.getText());
    contribuyente.setTipovia((String) jCSiglaC.getSelectedCodigo());
    contribuyente.setNombrevia(jTNombreViaC.getText());
    contribuyente.setNumero(jTNumeroC.getText());
    contribuyente.setEscalera(jTEscaleraC.getText());

    contribuyente.setPiso(jTPisoC.getText());

    contribuyente.setPuerta(jTPuertaC.getText());

    contribuyente.setPais((String) jCPaisC.getSelectedCodigo());
    contribuyente.setTelefono(jTTelefonoC.getText());
    contribuyente.setEmail(jTEmailC.getText());
    contribuyente.setParentesco((String) parentesco.getSelectedCodigo());
    contribuyente.setFechanacimiento(fechanacimiento.getText());
    // Patrimonio is stored as a long taken from the formatted text.
    contribuyente.setPatrimoniopreexistente(UtilNumeros
        .getLongSinDecimales(patrimoniopreexistente.getText()));
    // new Integer throws NumberFormatException unless the tramo text is numeric.
    contribuyente.setTramo(new Integer(tramo.getText()));

    // Three address cases. With country "ES" and a province, the province and municipality codes
    // are stored, and the postal code comes from the combo or the text field depending on
    // esProvinciaCanaria. With "ES" but no province, all three are blanked. With any other
    // country, there is no province and the free-text municipality and postal code are stored,
    // with empty text stored as "".
    if (jCPaisC.getSelectedCodigo().equals("ES")) {
      final String prov = (String) jCProvinciaC.getSelectedCodigo();
      if (prov != null && !prov.equals("")) {
        if (esProvinciaCanaria(prov)) {
          contribuyente.setProvincia(prov);
          contribuyente.setMunicipio((String) jCMunicipioC.getSelectedCodigo());
          // A combo with nothing selected yields a null code, stored as "" rather than null.
          if (jCCodPostalC.getSelectedCodigo() != null) {
            contribuyente.setCodigopostal(jCCodPostalC.getSelectedCodigo().toString());
          } else {
            contribuyente.setCodigopostal("");
          }
        } else {
          contribuyente.setProvincia(prov);
          contribuyente.setMunicipio((String) jCMunicipioC.getSelectedCodigo());
          contribuyente.setCodigopostal(jTCodPostalC.getText());
        }
      } else {
        contribuyente.setProvincia("");
        contribuyente.setMunicipio("");
        contribuyente.setCodigopostal("");
      }
    } else {
      contribuyente.setProvincia("");
      if (jTMunicipioC.getText() != null && !jTMunicipioC.getText().equals("")) {
        contribuyente.setMunicipio(jTMunicipioC.getText());
      } else {
        contribuyente.setMunicipio("");
      }
      if (jTCodPostalC.getText() != null && !jTCodPostalC.getText().equals("")) {
        contribuyente.setCodigopostal(jTCodPostalC.getText());
      } else {
        contribuyente.setCodigopostal("");
      }
    }

    // Segundo nudo propietario
    final SegundoNudoPropietario snp = dp.getSegundonudopropietario();
    // The transmitter fields are copied even while they are disabled because no acquisition title
    // is selected.
    snp.setTituloAdquisicion((String) jCTituloAdquisicion.getSelectedCodigo());
    snp.setFechaAdquisicion(jTFechaAdquisicion.getText());
    snp.setNumeroExpediente(jTNumeroExpediente.getText());
    snp.setNifcif(jTNIFT.getText());
    snp.setNombre(jTApellidosNombreT.getText());

    // Presentador
    final Presentador presentador = dp.getPresentador();
    presentador.setNifcif(jTNIFP.getText());
    presentador.setNombre(jTApellidosNombreP.getText());
    presentador.setTipovia((String) jCSiglaP.getSelectedCodigo());
    presentador.setNombrevia(jTNombreViaP.getText());
    presentador.setNumero(jTNumeroP.getText());
    presentador.setEscalera(jTEscaleraP.getText());
    presentador.setPiso(jTPisoP.getText());
    presentador.setPuerta(jTPuertaP.getText());
    presentador.setTelefono(jTTelefonoP.getText());
    presentador.setEmail(jTEmailP.getText());
    presentador.setPais((String) jCPaisP.getSelectedCodigo());

    if (jCPaisP.getSelectedCodigo().equals("ES")) {
      final String prov = (String) jCProvinciaP.getSelectedCodigo();
      if (prov != null && !prov.equals("")) {
        if (esProvinciaCanaria(prov)) {
          presentador.setProvincia(prov);
          // Unlike the contribuyente branch, a null municipality code is also mapped to "" here.
          presentador.setMunicipio((String) jCMunicipioP.getSelectedCodigo() == null ? ""
              : (String) jCMunicipioP.getSelectedCodigo());
          presentador.setCodigopostal(jCCodPostalP.getSelectedCodigo() == null ? "" : jCCodPostalP
              .getSelectedCodigo().toString());
        } else {
          presentador.setProvincia(prov);
          presentador.setMunicipio((String) jCMunicipioP.getSelectedCodigo());
          presentador.setCodigopostal(jTCodPostalP.getText());
        }
      } else {
        presentador.setProvincia("");
        presentador.setMunicipio("");
        presentador.setCodigopostal("");
      }
    } else {
      presentador.setProvincia("");
      if (jTMunicipioP.getText() != null && !jTMunicipioP.getText().equals("")) {
        presentador.setMunicipio(jTMunicipioP.getText());
      } else {
        presentador.setMunicipio("");
      }
      if (jTCodPostalP.getText() != null && !jTCodPostalP.getText().equals("")) {
        presentador.setCodigopostal(jTCodPostalP.getText());
      } else {
        presentador.setCodigopostal("");
      }
    }

    // Modificamos el modelo por si ha habido cambios en la fecha al cambiar el contribuyente
    setGrupoParentesco(null);
  }

  /**
   * Fills the contribuyente widgets from the model, both at construction and when update receives
   * a Contribuyente.
   */
  private void setContribuyente(final Contribuyente contribuyente) {
    jTNIFC.setText(contribuyente.getNifcif());

    // A non-blank NIF that esPersonaFisica rejects forces kinship code "1" and locks the combo
    // (a blank one only locks it); any other NIF unlocks it.
    if (!UtilGeneral.esPersonaFisica(jTNIFC.getText())) {
      parentesco.setSelectedCode("1");
      parentesco.setEnabled(false);
    } else {
      parentesco.setEnabled(true);
    }

    jTApellidosNombreC.setCanonico(UtilGeneral.esPersonaFisica(contribuyente.getNifcif()));
    jTApellidosNombreC.setText(contribuyente.getNombre());
    jCSiglaC.setSelectedCode(contribuyente.getTipovia());
    jTNombreViaC.setText(contribuyente.getNombrevia());
    jTNumeroC.setText(contribuyente.getNumero());
    jTEscaleraC.setText(contribuyente.getEscalera());
    jTPisoC.setText(contribuyente.getPiso());
    jTPuertaC.setText(contribuyente.getPuerta());
    // The country is selected before the province, because the country handler resets the province
    // selection to -1; selecting the province afterwards keeps the model's value.
    jCPaisC.setSelectedCode(contribuyente.getPais());
    jTTelefonoC.setText(contribuyente.getTelefono());
    jTEmailC.setText(contribuyente.getEmail());
    if (UtilGeneral.esPersonaFisica(jTNIFC.getText()) || jTNIFC.getText().trim().equals("")) {
      parentesco.setSelectedCode(contribuyente.getParentesco());
    }
    fechanacimiento.setText(contribuyente.getFechanacimiento());
    // A null patrimonio or tramo leaves whatever the field already shows.
    if (contribuyente.getPatrimoniopreexistente() != null) {
      patrimoniopreexistente.setTransferibleValue(contribuyente.getPatrimoniopreexistente()
          .toString());
    }
    if (contribuyente.getTramo() != null) {
      tramo.setText(contribuyente.getTramo().toString());
    }

    // For "ES" the province combo is enabled and selected, which triggers the province handler
    // that loads municipalities. For any other country it is cleared and disabled.
    if ("ES".equals(contribuyente.getPais())) {
      jCProvinciaC.setEnabled(true);
      jCProvinciaC.setSelectedCode(contribuyente.getProvincia());
    } else {
      jCProvinciaC.setSelectedIndex(-1);
      jCProvinciaC.setEnabled(false);
    }

    // The municipality is always chosen from the combo for "ES"; only the postal code switches
    // between combo and text, depending on esProvinciaCanaria for the model's province.
    if ("ES".equals(contribuyente.getPais())) {
      if (esProvinciaCanaria(contribuyente.getProvincia())) {
        jCMunicipioC.setSelectedCode(contribuyente.getMunicipio());
        jCCodPostalC.setSelectedCode(contribuyente.getCodigopostal());
      } else {
        jCMunicipioC.setSelectedCode(contribuyente.getMunicipio());
        jTCodPostalC.setText(contribuyente.getCodigopostal());
      }
    } else {
      jTMunicipioC.setText(contribuyente.getMunicipio());
      jTCodPostalC.setText(contribuyente.getCodigopostal());
    }
  }

  /*
   * Metodo auxiliar que obtiene la informacion del contribuyente
   */
  private Contribuyente getContribuyente() {
    final DatosPersonales dp = mf.getModelHandler().getImpuestoConsolidacion()
        .getDatospersonales();
    return dp.getContribuyente();
  }

  /*
   * Metodo auxiliar que carga en la ventana los datos del segundo nudo propietario
   */

  private void setSegundoNudoPropietario(final SegundoNudoPropietario snp) {
    // Fills the acquisition and transmitter widgets from the model. The name field's setCanonico
    // flag follows esPersonaFisica of the transmitter NIF.
    jCTituloAdquisicion.setSelectedCode(snp.getTituloadquisicion());
    jTFechaAdquisicion.setText(snp.getFechaadquisicion());
    jTNumeroExpediente.setText(snp.getNumeroexpediente());
    jTNIFT.setText(snp.getNifcif());
    jTApellidosNombreT.setCanonico(UtilGeneral.esPersonaFisica(snp.getNifcif()));
    jTApellidosNombreT.setText(snp.getNombre());
  }

  private void setPresentador(final Presentador presentador) {
    // Fills the presentador widgets, with the same country-then-province order and address
    // branching as setContribuyente.
    jTNIFP.setText(presentador.getNifcif());
    jTApellidosNombreP.setCanonico(UtilGeneral.esPersonaFisica(presentador.getNifcif()));
    jTApellidosNombreP.setText(presentador.getNombre());
    jCSiglaP.setSelectedCode(presentador.getTipovia());
    jTNombreViaP.setText(presentador.getNombrevia());
    jTNumeroP.setText(presentador.getNumero());
    jTEscaleraP.setText(presentador.getEscalera());
    jTPisoP.setText(presentador.getPiso());
    jTPuertaP.setText(presentador.getPuerta());
    jCPaisP.setSelectedCode(presentador.getPais());
    jTTelefonoP.setText(presentador.getTelefono());
    jTEmailP.setText(presentador.getEmail());

    if ("ES".equals(presentador.getPais())) {
      jCProvinciaP.setEnabled(true);
      jCProvinciaP.setSelectedCode(presentador.getProvincia());
    } else {
      jCProvinciaP.setSelectedIndex(-1);
      jCProvinciaP.setEnabled(false);
    }

    if ("ES".equals(presentador.getPais())) {
      if (esProvinciaCanaria(presentador.getProvincia())) {
        jCMunicipioP.setSelectedCode(presentador.getMunicipio());
        jCCodPostalP.setSelectedCode(presentador.getCodigopostal());
      } else {
        jCMunicipioP.setSelectedCode(presentador.getMunicipio());
        jTCodPostalP.setText(presentador.getCodigopostal());
      }
    } else {
      jTMunicipioP.setText(presentador.getMunicipio());
      jTCodPostalP.setText(presentador.getCodigopostal());
    }
  }

  /*
   * Metodo auxiliar que obtiene la informacion del presentador
   */
  private Presentador getPresentador() {
    final DatosPersonales dp = mf.getModelHandler().getImpuestoConsolidacion()
        .getDatospersonales();
    return dp.getPresentador();
  }

  /**
   * cuando se gana el foco de la caja de texto de NIF, guardar el nif que contiene.
   */
  public void nif_focusGained(final FocusEvent fe) {
    // The source is cast to JTextField; the adapter is attached only to the three NIF fields.
    final JTextField jtf = (JTextField) fe.getSource();
    viejoNif = jtf.getText();
  }

  /**
   * cuando se pierde el foco de la caja de texto de NIF, comprobar si el nif es correcto.
   */
  public void nif_focusLost(final FocusEvent fe) {
    // Temporary focus losses are ignored. Leaving a field with its NIF unchanged also does
    // nothing, so tabbing through a filled form triggers no lookups.
    if (!fe.isTemporary()) {
      final JTextField jtf = (JTextField) fe.getSource();
      final String nif = jtf.getText();
      if (!nif.equals(viejoNif)) {
        // A valid NIF triggers a person lookup tagged with the role of the field it came from. An
        // invalid one shows the error keyed 00R002, empties the field and takes focus back, so the
        // user cannot leave it holding that value.
        if (UtilGeneral.bValidarNIF(nif)) {
          if (fe.getSource() == jTNIFC) {
            // For the contribuyente, kinship is also locked to code "1" when esPersonaFisica
            // rejects the new NIF.
            mf.getModelHandler().buscaPersona("CONTRIBUYENTE", nif);
            if (!UtilGeneral.esPersonaFisica(nif)) {
              parentesco.setSelectedCode("1");
              parentesco.setEnabled(false);
            } else {
              parentesco.setEnabled(true);
            }
          } else if (fe.getSource() == jTNIFT) {
            mf.getModelHandler().buscaPersona("SEGUNDONUDO", nif);
          } else if (fe.getSource() == jTNIFP) {
            mf.getModelHandler().buscaPersona("PRESENTADOR", nif);
          }

          // Any accepted NIF change, whichever field it came from, sets the liquidation's
          // no-sujeto flag to the negation of esPersonaFisica and clears its late-payment
          // interest.
          mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion().setNoSujeto(
              !UtilGeneral.esPersonaFisica(nif));
          mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion().setInteresesDemora(null);

        } else {
          mf.muestraMensajeError(traduce("00R002"));
          jtf.setText("");
          jtf.requestFocus();
        }
      }
    }
  }

  /**
   * Evento que cambia el pais de direccion del contribuyente
   * 
   */
  void jCPaisC_actionPerformed(ActionEvent e) {

    // setSelectedIndex(-1) elsewhere also fires this handler; the index guard ignores those events
    // with no selection.
    if (jCPaisC.getSelectedIndex() >= 0) {
      final String codigo = (jCPaisC.getSelectedCodigo() == null) ? "" : (String) jCPaisC
          .getSelectedCodigo();

      // For "ES" the municipality and postal-code combos replace the text fields and the province
      // becomes mandatory and enabled. For any other country the text fields replace the combos,
      // all address values are cleared and the province is disabled.
      if (codigo.equals("ES")) {

        this.jPContribuyente.remove(jTMunicipioC);
        this.jPContribuyente.add(this.jCMunicipioC);
        this.jPContribuyente.remove(jTCodPostalC);
        this.jPContribuyente.add(this.jCCodPostalC);

        jLProvinciaC.setObligatorio(true);
        jLProvinciaC.setEnabled(true);
        jCProvinciaC.setEnabled(true);
        jCProvinciaC.setSelectedIndex(-1);

      } else {
        this.jPContribuyente.remove(jCMunicipioC);
        this.jPContribuyente.add(this.jTMunicipioC);
        this.jPContribuyente.remove(jCCodPostalC);
        this.jPContribuyente.add(this.jTCodPostalC);

        jCProvinciaC.setSelectedIndex(-1);
        jTMunicipioC.setText("");
        jTCodPostalC.setText("");
        jCCodPostalC.setSelectedIndex(-1);

        jLProvinciaC.setObligatorio(false);
        jLProvinciaC.setEnabled(false);
        jCProvinciaC.setEnabled(false);
      }
      // Components were added and removed, so the panel must be revalidated and repainted, and the
      // frame repainted, before the swap shows.
      validate();
      repaint();
      mf.repaint();
    }

  }

  /**
   * Evento que cambia el titulo de adquisicion del segundo nudo propietario
   * 
   */
  void jCTituloAdquisicion_actionPerformed(ActionEvent e) {
    // A null or blank title code disables and unmarks the acquisition date, file number and
    // transmitter fields; any real title enables them.
    final String cod = (String) jCTituloAdquisicion.getSelectedCodigo();
    final boolean activar = ((cod != null) && (!cod.trim().equals("")));

    jLFechaAdquisicion.setObligatorio(activar);
    jLFechaAdquisicion.setEnabled(activar);
    jTFechaAdquisicion.setEnabled(activar);
    jLNumeroExpediente.setEnabled(activar);
    jTNumeroExpediente.setEnabled(activar);
    jLNIFT.setObligatorio(activar);
    jLNIFT.setEnabled(activar);
    jTNIFT.setEnabled(activar);
    jLApellidosNombreT.setEnabled(activar);
    jTApellidosNombreT.setEnabled(activar);

    // When a title is chosen, the usufruct's constitution date is compared with the configured
    // limit. If esFechaMayor(limit, date) holds, the warning keyed 04R001 is shown, the date is
    // blanked and the usufruct is written back to the model.
    if (activar) {
      // Si la fecha de constitucion del usufructo supera el limite configurado, se avisa y se borra
      final String fechaConst = mf.getModelHandler().getImpuestoConsolidacion()
          .getDatosusufructo().getUsufructo().getFechaConstitucion();
      if (!fechaConst.equals("")) {
        if (UtilGeneral.esFechaMayor(mf.getModelHandler().getResourceManager()
            .getConfigurationManager().getFechaConstitucionLimite(), fechaConst)) {
          mf.muestraMensajeAviso(traduce("04R001"));
          Usufructo us = mf.getModelHandler().getImpuestoConsolidacion().getDatosusufructo()
              .getUsufructo();
          us.setFechaConstitucion("");
          mf.getModelHandler().getImpuestoConsolidacion().getDatosusufructo().setUsufructo(us);
        }
      }
    }
  }

  /*
   * Evento que cambia el pais de direccion del presentador
   */
  void jCPaisP_actionPerformed(ActionEvent e) {

    // Presentador twin of the contribuyente country handler. Here the province stays optional even
    // for "ES".
    if (jCPaisP.getSelectedIndex() >= 0) {
      final String codigo = (jCPaisP.getSelectedCodigo() == null) ? "" : (String) jCPaisP
          .getSelectedCodigo();

      if (codigo.equals("ES")) {

        this.jPPresentador.remove(jTMunicipioP);
        this.jPPresentador.add(this.jCMunicipioP);
        this.jPPresentador.remove(jTCodPostalP);
        this.jPPresentador.add(this.jCCodPostalP);

        jLProvinciaP.setObligatorio(false);
        jLProvinciaP.setEnabled(true);
        jCProvinciaP.setEnabled(true);
        jCProvinciaP.setSelectedIndex(-1);

      } else {
        this.jPPresentador.remove(jCMunicipioP);
        this.jPPresentador.add(this.jTMunicipioP);
        this.jPPresentador.remove(jCCodPostalP);
        this.jPPresentador.add(this.jTCodPostalP);

        jCProvinciaP.setSelectedIndex(-1);
        jTMunicipioP.setText("");
        jTCodPostalP.setText("");
        jCCodPostalP.setSelectedIndex(-1);

        jLProvinciaP.setObligatorio(false);
        jLProvinciaP.setEnabled(false);
        jCProvinciaP.setEnabled(false);
      }
      validate();
      repaint();
      mf.repaint();
    }

  }

  /**
   * Dada una fecha(dd/MM/aaaa) y un grupo de parentesco(numero) Establece el grupo de parentesco
   * 
   * 2.- si valor del grupo = 22 y edad >20 años -> valor = 23 2.2- si valor del grupo = 24 y edad
   * >20 años -> valor = 25
   * 
   * @param s un String con el grupo de parentesco
   * @return el grupo de parentesco ajustado
   * @throws OrdenFechasException cuando se produce alguna excepcion grave durante el ajuste.
   */
  protected String ajustaGrupoParentesco(String s) throws OrdenFechasException {
    // Works on a copy of the kinship code. The year count between the usufruct extinction date and
    // the birth date decides the adjustment.
    String value = new String(s);
    String fechaExtincionUsufructo = mf.getModelHandler().getImpuestoConsolidacion()
        .getDatosusufructo().getUsufructo().getFechaExtincion();
    // Boundaries: "22" becomes "23" and "24" becomes "25" only when calculaAnyosEntreFechas
    // returns 21 or more; a result of exactly 20 keeps the original code. The "16" rule triggers
    // already at 18.
    if ("22".equals(value)
        && UtilGeneral.calculaAnyosEntreFechas(fechaExtincionUsufructo, fechanacimiento.getText()) > 20) {
      value = "23";
    } else if ("24".equals(value)
        && UtilGeneral.calculaAnyosEntreFechas(fechaExtincionUsufructo, fechanacimiento.getText()) > 20) {
      value = "25";
    } else if ("16".equals(value)
        && UtilGeneral.calculaAnyosEntreFechas(fechaExtincionUsufructo, fechanacimiento.getText()) >= 18) {
      // For "16" the combo is reset to its first entry and an error dialog is shown. The returned
      // value is that entry's code, adjusted the same way.
      parentesco.setSelectedIndex(0);
      JOptionPane.showMessageDialog(this, // Ventana en que debe aparecer el mensaje
          traduce("CONTRIBUYENTENOESMENOREDAD"), traduce("ALERTERROR"),
          JOptionPane.ERROR_MESSAGE);
      value = ajustaGrupoParentesco((String) parentesco.getSelectedCodigo());
    }

    return value;
  }

  /**
   * Turns the selected kinship code into its group number. It stores the translation in the
   * model's contribuyente and shows it as a Roman numeral in gruporomano. It is called from the
   * kinship combo, from the birth-date focus handler and at the end of updateImpuesto.
   */
  void setGrupoParentesco(ActionEvent ae) {
    String value = (String) parentesco.getSelectedCodigo();

    // Nothing is done while kinship has no selection, so the previous group and numeral stay in
    // place.
    if (!"".equals(value) && value != null) {
      try {
        // If the adjustment throws OrdenFechasException, the unadjusted code is kept.
        value = this.ajustaGrupoParentesco(value);
      } catch (OrdenFechasException ofe) {
      }

      // The group is looked up in the translation table under "GRUPOPARENTESCO" followed by the
      // code, and it is stored in the model even when the lookup yields null or blank.
      String sGrupo = traduce("GRUPOPARENTESCO" + value);

      mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales().getContribuyente()
          .setGrupo(sGrupo);
      if (sGrupo != null && !sGrupo.trim().equals("")) {
        try {
          // Only a numeric group updates the numeral. Non-numeric text throws
          // NumberFormatException, which is printed, and the field keeps its old value. The text
          // is set only when it differs, avoiding redundant updates.
          if (!UtilNumeros.getNumeroRomano(Integer.parseInt(sGrupo)).equals(gruporomano.getText())) {
            gruporomano.setText(UtilNumeros.getNumeroRomano(Integer.parseInt(sGrupo)));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Este metodo es llamado cuando hay algun cambio en el modelo Actualiza el valor de los widgets
   * swing de la ventana cuando hay cambios en el modelo que no han sido originados por la misma
   * ventana.
   * 
   * @param o el modelo
   * @param arg el argumento pasado a notifyObservers()
   */
  public void update(Observable o, Object arg) {
    // Any other notification argument is ignored.
    if (arg instanceof Contribuyente) {
      setContribuyente((Contribuyente) arg);
    } else if (arg instanceof SegundoNudoPropietario) {
      setSegundoNudoPropietario((SegundoNudoPropietario) arg);
    } else if (arg instanceof Presentador) {
      setPresentador((Presentador) arg);
    }
  }

  public void paint(Graphics g) {
    super.paint(g);
  }

  /**
   * Ignored while cargando is set. For a province accepted by esProvinciaCanaria, the postal-code
   * combo replaces the text field and both municipalities and postal codes are loaded for the
   * province. Otherwise municipalities come from cargaMunicipios2, and the postal code becomes an
   * emptied free-text field.
   */
  void jCProvinciaContrib_actionPerformed(ActionEvent e) {
    String prov = (String) jCProvinciaC.getSelectedCodigo();
    if (!cargando) {
      if (esProvinciaCanaria(prov)) {
        jPContribuyente.remove(jTCodPostalC);
        jPContribuyente.add(jCCodPostalC);
        jTCodPostalC.setEnabled(true);
        jCMunicipioC.setEnabled(true);
        cargaMunicipios(jCMunicipioC, prov);
        cargaCPs(jCCodPostalC, prov);
      } else {
        cargaMunicipios2(jCMunicipioC, prov);
        jPContribuyente.remove(jCCodPostalC);
        jPContribuyente.add(jTCodPostalC);
        jTCodPostalC.setText("");
        jCMunicipioC.setEnabled(true);
        jTCodPostalC.setEnabled(true);
      }
      validate();
      repaint();
      mf.repaint();
    }
  }

  /**
   * Presentador twin of the contribuyente province handler.
   */
  void jCProvinciaPresentador_actionPerformed(ActionEvent e) {
    String prov = (String) jCProvinciaP.getSelectedCodigo();

    if (!cargando) {
      if (esProvinciaCanaria(prov)) {
        jPPresentador.remove(jTCodPostalP);
        jPPresentador.add(jCCodPostalP);
        jCCodPostalP.setEnabled(true);
        jCMunicipioP.setEnabled(true);
        cargaMunicipios(jCMunicipioP, prov);
        cargaCPs(jCCodPostalP, prov);
      } else {
        cargaMunicipios2(jCMunicipioP, prov);
        jPPresentador.remove(jCCodPostalP);
        jPPresentador.add(jTCodPostalP);
        jTCodPostalP.setText("");
        jCMunicipioP.setEnabled(true);
        jTCodPostalP.setEnabled(true);
      }
      validate();
      repaint();
      mf.repaint();
    }
  }

  /**
   * Runs only for a real selection in a non-empty list and outside a reload.
   */
  void jCMunicipiContrib_actionPerformed(ActionEvent e) {
    if ((!cargando) && (jCMunicipioC.getSelectedIndex() >= 0)
        && (jCMunicipioC.getItemCount() >= 1)) {
      // The municipality name, not its code, is passed on, because the per-municipality
      // postal-code query takes a name.
      String sMunicipio = jCMunicipioC.getSelectedItem().toString();
      String sCP = null;
      // Only for provinces accepted by esProvinciaCanaria is the postal-code list narrowed to this
      // municipality. The previously selected code is saved first because the reload replaces the
      // items.
      if (esProvinciaCanaria((String) jCProvinciaC.getSelectedCodigo())) {
        if (jCCodPostalC.getSelectedCodigo() != null) {
          sCP = jCCodPostalC.getSelectedCodigo().toString();
        }
        cargaCPs(jCCodPostalC, (String) jCProvinciaC.getSelectedCodigo(), sMunicipio);
      }
      // A single remaining postal code is selected automatically. Otherwise the previous code is
      // restored if one was saved, or the selection is cleared. For example, a municipality with
      // one postal code ends up with that code selected whatever was chosen before.
      if (jCCodPostalC.getItemCount() == 1) {
        jCCodPostalC.setSelectedIndex(0);
      } else {
        if (sCP != null) {
          jCCodPostalC.setSelectedCode(sCP);
        } else {
          jCCodPostalC.setSelectedIndex(-1);
        }
      }
    }
  }

  /**
   * Presentador twin of the municipality handler: it narrows the postal codes for that
   * municipality and reselects as above.
   */
  void jCMunicipiPresentador_actionPerformed(ActionEvent e) {
    if ((!cargando) && (jCMunicipioP.getSelectedIndex() >= 0)
        && (jCMunicipioP.getItemCount() >= 1)) {
      String sMunicipio = jCMunicipioP.getSelectedItem().toString();
      String sCP = null;
      if (esProvinciaCanaria((String) jCProvinciaP.getSelectedCodigo())) {
        if (jCCodPostalP.getSelectedCodigo() != null) {
          sCP = jCCodPostalP.getSelectedCodigo().toString();
        }
        cargaCPs(jCCodPostalP, (String) jCProvinciaP.getSelectedCodigo(), sMunicipio);
      }
      if (jCCodPostalP.getItemCount() == 1) {
        jCCodPostalP.setSelectedIndex(0);
      } else {
        if (sCP != null) {
          jCCodPostalP.setSelectedCode(sCP);
        } else {
          jCCodPostalP.setSelectedIndex(-1);
        }
      }
    }
  }

  /**
   * A chosen postal code narrows the municipality list to the municipalities matching that code
   * within the selected province. Reload-time events and events with no selection or no province
   * are ignored.
   */
  void jCCodiPostalContrib_actionPerformed(ActionEvent e) {
    if (!cargando && jCCodPostalC.getSelectedIndex() >= 0
        && jCProvinciaC.getSelectedCodigo() != null) {
      // The item is cast to String; the postal-code combo is filled with postal-code values by
      // cargaCPs.
      cargarMunicipiosPorCP(jCMunicipioC, (String) jCCodPostalC.getSelectedItem(),
          (String) jCProvinciaC.getSelectedCodigo());
    }
  }

  void jCCodiPostalPresentador_actionPerformed(ActionEvent e) {
    if (!cargando && jCCodPostalP.getSelectedIndex() >= 0
        && jCProvinciaP.getSelectedCodigo() != null) {
      cargarMunicipiosPorCP(jCMunicipioP, (String) jCCodPostalP.getSelectedItem(),
          (String) jCProvinciaP.getSelectedCodigo());
    }
  }

  /**
   * Null and every code other than "35" or "38" give false.
   */
  public boolean esProvinciaCanaria(String code) {
    if (code == null) {
      return false;
    }
    if (!code.equals("35") && !code.equals("38")) {
      return false;
    }
    return true;
  }

  /**
   * Refills the combo with the province's municipalities, names as items and codes as codes, and
   * leaves it with no selection. The wait cursor and cargando are reset in finally, even when
   * loading fails; a failure is only printed and may leave the list partly filled.
   */
  private void cargaMunicipios(ExtraComboBox jcombo, String codProv) {
    mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    cargando = true;
    try {
      Vector m = ResourceManager.getInstance().getTownProvider().getMunicipiosProvincia(codProv);
      jcombo.removeAllItems();
      for (int i = 0; i < m.size(); i++) {
        jcombo.addItemAndCode(((Municipio) m.elementAt(i)).getNombre(), ((Municipio) m.elementAt(i))
            .getCodigo());
      }
      jcombo.setSelectedIndex(-1);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cargando = false;
      mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Loads the postal codes of one municipality, by name, as plain items without codes and leaves
   * the selection to the caller. Exceptions are not caught here; cargando and the cursor are still
   * reset before they propagate.
   */
  private void cargaCPs(ExtraComboBox jcombo, String codProv, String nomMunicipi) {
    mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    cargando = true;
    try {
      Vector v = ResourceManager.getInstance().getTownProvider().getCPMunicipio(codProv,
          nomMunicipi);
      jcombo.removeAllItems();
      for (int i = 0; i < v.size(); i++) {
        jcombo.addItem(((CP) v.elementAt(i)).getId());
      }
    } finally {
      cargando = false;
      mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Loads every postal code of the province, each value used as both item and code, then clears
   * the selection so the user must choose one.
   */
  private void cargaCPs(ExtraComboBox jcombo, String prov) {
    mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    cargando = true;
    try {
      Vector v = ResourceManager.getInstance().getTownProvider().getCPProvincia(prov);
      jcombo.removeAllItems();
      for (int i = 0; i < v.size(); i++) {
        jcombo.addItemAndCode(v.elementAt(i), v.elementAt(i));
      }
      jcombo.setSelectedIndex(-1);
    } finally {
      cargando = false;
      mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Same as cargaMunicipios but queries getInfoMunicipios2. The province handlers use it for
   * provinces that esProvinciaCanaria rejects.
   */
  public void cargaMunicipios2(ExtraComboBox jCMunicipio, String codProv) {
    mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    cargando = true;
    try {
      Vector m = ResourceManager.getInstance().getTownProvider().getInfoMunicipios2(codProv);
      jCMunicipio.removeAllItems();
      for (int i = 0; i < m.size(); i++)
        jCMunicipio.addItemAndCode(((Municipio) m.elementAt(i)).getNombre(),
            ((Municipio) m.elementAt(i)).getCodigo());
      jCMunicipio.setSelectedIndex(-1);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cargando = false;
      mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * After the shared floor check, the text is uppercased so the stored floor value is consistent
   * whatever the user typed.
   */
  void jTPisoC_focusLost(FocusEvent e) {
    if (this.jTPisoC.getText() != null) {
      utilCampoPiso.chequeaCampoPiso(this, jTPisoC);
      this.jTPisoC.setText(jTPisoC.getText().toUpperCase());
    }
  }

  void jTPisoP_focusLost(FocusEvent e) {
    if (this.jTPisoP.getText() != null) {
      utilCampoPiso.chequeaCampoPiso(this, jTPisoP);
      this.jTPisoP.setText(jTPisoP.getText().toUpperCase());
    }

  }

  /**
   * Opens DialogTramo with the translated title, the patrimonio field and this panel, at fixed
   * bounds and non-resizable.
   */
  void jBPatrimonioPreexistente_actionPerformed(ActionEvent e) {
    DialogTramo jtd = new DialogTramo(mf, mf.getModelHandler().traduce(
        "TITULOPATRIMONIOPREEXISTENTE"), true, patrimoniopreexistente, this);
    jtd.setBounds(50, 50, 405, 405);
    jtd.setResizable(false);
    jtd.setVisible(true);

  }

  /**
   * Replaces the municipality list with those matching a postal code in the province. An empty
   * result leaves the list and its selection untouched.
   */
  private void cargarMunicipiosPorCP(ExtraComboBox jcombo, String sCP, String codProv) {
    String sMunicipio = null;
    cargando = true;
    Vector municipios = ResourceManager.getInstance().getTownProvider().getVectorMunicipio(sCP,
        codProv);

    if (!municipios.isEmpty()) {
      // The current municipality code is saved before the items are replaced, so it can be
      // reselected if it is still among the matches.
      if (jcombo.getSelectedCodigo() != null) {
        sMunicipio = jcombo.getSelectedCodigo().toString();
      }
      jcombo.removeAllItems();
      for (int i = 0; i < municipios.size(); i++) {
        jcombo.addItemAndCode(((Municipio) municipios.elementAt(i)).getNombre(),
            ((Municipio) municipios.elementAt(i)).getCodigo());
      }
      // cargando is cleared before selecting a sole match, so the municipality handler runs for
      // that selection. Restoring or clearing with several matches happens while cargando is still
      // true, so the handler ignores those events.
      if (jcombo.getItemCount() == 1) {
        cargando = false;
        jcombo.setSelectedIndex(0);
      } else {
        if (sMunicipio != null) {
          jcombo.setSelectedCode(sMunicipio);
        } else {
          jcombo.setSelectedIndex(-1);
        }
      }
    }
    // Also resets the flag on the empty-result path.
    cargando = false;
  }
}
