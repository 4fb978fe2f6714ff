/*
 * Lets the user view, revert and save the single default presenter, a Persona kept by the
 * configuration manager. The constructor builds the absolutely positioned form and fills its
 * combos, loads the stored presenter into the fields, then shows the modal dialog, so it does not
 * return until close runs. Guardar copies every field into a new Persona and stores it; when a
 * document is in edition it also offers to assign the presenter there. Deshacer reloads the stored
 * values and Cancelar closes without saving. The country is fixed to ES both in the read-only
 * field and in the saved record.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.Persona;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.verificadores.VerificadorEmail;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DialogPresentadorUnico
    extends JDialog
{
  /**
   * Owner frame and the source of translations, icons, the configuration manager and the edition
   * state.
   */
  private ModelFrame mf = null;

  ExtraLabel jLNIF = new ExtraLabel();
  ExtraLabel jLNombre = new ExtraLabel();
  ExtraLabel jLTipoVia = new ExtraLabel();
  ExtraLabel jLPais = new ExtraLabel();
  ExtraLabel jLEmail = new ExtraLabel();
  ExtraLabel jLVia = new ExtraLabel();
  ExtraLabel jLEscalera = new ExtraLabel();
  ExtraLabel jLPiso = new ExtraLabel();
  ExtraLabel jLNumero = new ExtraLabel();
  ExtraLabel jLPuerta = new ExtraLabel();
  ExtraLabel jLCodPostal = new ExtraLabel();
  ExtraLabel jLMunicipio = new ExtraLabel();
  ExtraLabel jLProvincia = new ExtraLabel();
  ExtraLabel jLTelefono = new ExtraLabel();

  /**
   * Each field sits under its label at the same x position set in jbInit; for example, jLNIF and
   * jTNIF both start at x 7.
   */
  ExtraTextField jTNIF = new ExtraTextField(9);
  ExtraTextField jTNombre = new ExtraTextField(60);
  ExtraComboBox jCTipoVia = new ExtraComboBox();
  ExtraTextField jTVia = new ExtraTextField(40);
  ExtraTextField jTNumero = new ExtraTextField(4);
  ExtraTextField jTEscalera = new ExtraTextField(2);
  ExtraTextField jTPiso = new ExtraTextField(2);
  ExtraTextField jTPuerta = new ExtraTextField(2);
  ExtraTextField jTCodPostal = new ExtraTextField(5, 1);
  ExtraTextField jTMunicipio = new ExtraTextField(40);
  ExtraTextField jTPais = new ExtraTextField(30);
  ExtraComboBox jCProvincia = new ExtraComboBox();
  ExtraTextField jTTelefono = new ExtraTextField(9);
  ExtraTextField jTEmail = new ExtraTextField(40);
  JPanel jPBotones = new JPanel();
  JButton jBGuardar = new JButton();
  JButton jBDeshacer = new JButton();
  JButton jBCancelar = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  Border border1;
  TitledBorder titledBorder1;
  Border border2;
  Border border3;
  ExtraLabel jLTitulo = new ExtraLabel();

  public DialogPresentadorUnico(ModelFrame mf)
  {
    // Passing true makes the dialog modal, so setVisible(true) at the end of the constructor
    // blocks until close hides and disposes it.
    super(mf, true);
    this.mf = mf;
    getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));

    // The order matters: setGUI must fill the combos before inicializaDatos selects stored codes
    // in them, and both must finish before the dialog becomes visible.
    setGUI();
    inicializaDatos();
    getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    // This size fits the null layout built in jbInit, where the widest row ends at x 618 (7 + 611)
    // and the button panel ends at y 297 (253 + 44), with room for the window decorations.
    setBounds(200, 200, 633, 330);
    setVisible(true);
  }

  /**
   * Traducción de códigos a idioma de usuario.
   */
  private String traduce(String nombre)
  {
    return mf.getModelHandler().traduce(nombre);
  }

  /**
   * Traducción múltiple. Utilizado para cargar los combos teniendo en cuenta
   * el idioma de usuario.
   */
  private Vector traduceMultiple(String nombre)
  {
    return mf.getModelHandler().traduceMultiple(nombre);
  }

  private void setGUI()
  {
    // Any exception from building the form or loading the combos is only printed. The dialog is
    // still filled and shown, possibly with empty combos or missing components.
    try {
      jbInit();
      cargaTiposVia();
      cargaProvincias();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void cargaTiposVia()
  {
    // The two lists are parallel: entry i of TIPOSVIA is displayed and entry i of SIGLASTIPOSVIA
    // is its code. The loop runs over the displayed list, so a shorter code list throws
    // ArrayIndexOutOfBoundsException, which setGUI catches.
    Vector vSiglasTipoVia = this.traduceMultiple("SIGLASTIPOSVIA");
    Vector v = this.traduceMultiple("TIPOSVIA");

    for (int i = 0; i < v.size(); i++) {
      jCTipoVia.addItemAndCode(v.elementAt(i), vSiglasTipoVia.elementAt(i));
    }
  }

  public void cargaProvincias()
  {
    // Uses the same index pairing as cargaTiposVia, so the third province name shown is stored
    // under the third code.
    Vector codigoProvincias = this.traduceMultiple("CODIGOPROVINCIAS");
    Vector listaProvincias = this.traduceMultiple("LISTAPROVINCIAS");

    for (int i = 0; i < listaProvincias.size(); i++) {
      jCProvincia.addItemAndCode(listaProvincias.elementAt(i),
                                 codigoProvincias.elementAt(i));
    }
  }

  //Component initialization
  private void jbInit() throws Exception
  {
    this.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
    this.setTitle(traduce("TITULOAPP"));
    border1 = BorderFactory.createLineBorder(Color.black, 2);
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(178, 178, 178)), "");
    border2 = BorderFactory.createLineBorder(Color.black, 2);
    border3 = BorderFactory.createLineBorder(Color.black, 2);
    jLNIF.setAlignmentX( (float) 5.0);
    jLNIF.setDoubleBuffered(true);
    jLNIF.setText(traduce("LABELNIFCIF"));
    jLNIF.setBounds(new Rectangle(7, 50, 72, 20));
    // With a null layout, the explicit setBounds calls in this method are the whole layout, and
    // each component must get bounds before it can appear.
    getContentPane().setLayout(null);
    jLNombre.setText(traduce("LABELNOM"));
    jLNombre.setBounds(new Rectangle(83, 48, 534, 24));
    jLTipoVia.setToolTipText("");
    jLTipoVia.setText(traduce("LABELTIPOVIA"));
    jLTipoVia.setBounds(new Rectangle(7, 96, 138, 26));
    jLPais.setText(traduce("LABELPAIS"));
    jLPais.setBounds(new Rectangle(434, 197, 183, 26));
    jLEmail.setToolTipText("");
    jLEmail.setText(traduce("LABELEMAIL"));
    jLEmail.setBounds(new Rectangle(83, 200, 347, 21));
    jLVia.setText(traduce("LABELVIA"));
    jLVia.setBounds(new Rectangle(150, 101, 276, 17));
    jLEscalera.setText(traduce("LABELESCALERA"));
    jLEscalera.setBounds(new Rectangle(485, 103, 55, 17));
    jLPiso.setText(traduce("LABELPISO"));
    jLPiso.setBounds(new Rectangle(541, 103, 34, 17));
    jLNumero.setText(traduce("LABELNUMERO"));
    jLNumero.setBounds(new Rectangle(434, 103, 51, 17));
    jLPuerta.setText(traduce("LABELPUERTA"));
    jLPuerta.setBounds(new Rectangle(577, 103, 39, 17));
    jLCodPostal.setText(traduce("LABELCP"));
    jLCodPostal.setBounds(new Rectangle(7, 152, 72, 17));
    jLMunicipio.setText(traduce("LABELMUNICIPIO"));
    jLMunicipio.setBounds(new Rectangle(84, 152, 346, 17));
    jLProvincia.setText(traduce("LABELPROVINCIA"));
    jLProvincia.setBounds(new Rectangle(434, 152, 183, 17));
    jLTelefono.setText(traduce("LABELTEL"));
    jLTelefono.setBounds(new Rectangle(7, 200, 72, 17));
    jTNIF.setBounds(new Rectangle(7, 72, 72, 21));
    // Checks the NIF as soon as the field loses focus; see jTNIF_focusLost.
    jTNIF.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        jTNIF_focusLost(e);
      }
    });
    jTNombre.setBounds(new Rectangle(83, 72, 533, 21));
    jCTipoVia.setBackground(Color.white);
    jCTipoVia.setBounds(new Rectangle(7, 121, 139, 21));
    jTVia.setBounds(new Rectangle(149, 121, 282, 21));
    jTNumero.setBounds(new Rectangle(434, 121, 48, 21));
    jTEscalera.setBounds(new Rectangle(485, 121, 53, 21));
    jTPiso.setBounds(new Rectangle(541, 121, 34, 21));
    jTPuerta.setBounds(new Rectangle(578, 121, 38, 21));
    jTCodPostal.setBounds(new Rectangle(7, 170, 72, 21));
    jTMunicipio.setBounds(new Rectangle(83, 170, 348, 21));
    jTPais.setBounds(new Rectangle(434, 219, 182, 21));
    // Shows the country name that corresponds to the code ES, mapped from CODIGOSPAISES to PAISES.
    // The field is read-only because guardaPresentador always saves ES.
    jTPais.setText(mf.getModelHandler().traduceEquivalente("ES",
        "CODIGOSPAISES", "PAISES"));
    jTPais.setEditable(false);
    jCProvincia.setBackground(Color.white);
    jCProvincia.setBounds(new Rectangle(434, 170, 182, 21));
    jTTelefono.setBounds(new Rectangle(7, 219, 72, 21));

    jTEmail.setBounds(new Rectangle(83, 219, 348, 21));
    // Swing asks the verifier before focus leaves the email field, so an address it rejects can
    // keep focus there.
    jTEmail.setInputVerifier(new VerificadorEmail());

    jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
    jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPBotones.setBounds(new Rectangle(7, 253, 611, 44));
    jPBotones.setLayout(flowLayout1);
    jBGuardar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(
        26)));
    jBGuardar.setText(traduce("LABELGUARDARCAMBIOS"));
    jBGuardar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jBGuardar_actionPerformed(e);
      }
    });
    jBDeshacer.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(
        29)));
    jBDeshacer.setText(traduce("LABELDESHACERCAMBIOS"));
    jBDeshacer.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jBDeshacer_actionPerformed(e);
      }
    });
    jBCancelar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(
        27)));
    jBCancelar.setText(traduce("BOTONCANCEL"));
    jBCancelar.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jBCancelar_actionPerformed(e);
      }
    });
    jLTitulo.setBackground(Color.white);
    // Style 3 is Font.BOLD combined with Font.ITALIC.
    jLTitulo.setFont(new Font("Serif", 3, 18));
    jLTitulo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jLTitulo.setOpaque(true);
    jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
    jLTitulo.setHorizontalTextPosition(SwingConstants.CENTER);
    jLTitulo.setText(traduce("LABELPRESENTADORUNICO"));
    jLTitulo.setBounds(new Rectangle(7, 7, 611, 37));
    // The null constraint suits the null layout, which places components only by their bounds. The
    // order of add calls matters only for painting where bounds overlap.
    getContentPane().add(jLTipoVia, null);
    getContentPane().add(jLVia, null);
    getContentPane().add(jTNIF, null);
    getContentPane().add(jTNombre, null);
    getContentPane().add(jLNombre, null);
    getContentPane().add(jLNIF, null);
    getContentPane().add(jCTipoVia, null);
    getContentPane().add(jTVia, null);
    getContentPane().add(jLCodPostal, null);
    getContentPane().add(jTCodPostal, null);
    getContentPane().add(jLMunicipio, null);
    getContentPane().add(jTMunicipio, null);
    getContentPane().add(jLProvincia, null);
    getContentPane().add(jCProvincia, null);
    getContentPane().add(jLTelefono, null);
    getContentPane().add(jTTelefono, null);
    getContentPane().add(jTEmail, null);
    getContentPane().add(jPBotones, null);
    jPBotones.add(jBGuardar, null);
    jPBotones.add(jBDeshacer, null);
    jPBotones.add(jBCancelar, null);
    getContentPane().add(jTPais, null);
    getContentPane().add(jLPais, null);
    getContentPane().add(jTPuerta, null);
    getContentPane().add(jLNumero, null);
    getContentPane().add(jTNumero, null);
    getContentPane().add(jLEscalera, null);
    getContentPane().add(jTEscalera, null);
    getContentPane().add(jLPiso, null);
    getContentPane().add(jTPiso, null);
    getContentPane().add(jLPuerta, null);
    getContentPane().add(jLEmail, null);
    getContentPane().add(jLTitulo, null);
  }

  private void inicializaDatos()
  {
    // The stored presenter is null when none has been saved yet; in that case every field is
    // cleared instead.
    Persona presentador = mf.getModelHandler().getResourceManager().
        getConfigurationManager().getPresentadorUnico();
    if (presentador != null) {
      jTNIF.setText(presentador.getNifcif());
      jTNombre.setText(presentador.getNombre());
      jTVia.setText(presentador.getNombrevia());
      jTNumero.setText(presentador.getNumero());
      jTEscalera.setText(presentador.getEscalera());
      jTPiso.setText(presentador.getPiso());
      jTPuerta.setText(presentador.getPuerta());
      jTCodPostal.setText(presentador.getCodigopostal());
      jTMunicipio.setText(presentador.getMunicipio());
      jTTelefono.setText(presentador.getTelefono());
      jTEmail.setText(presentador.getEmail());
      String tipovia = presentador.getTipovia();
      String provincia = presentador.getProvincia();
      // Selecting by code works only because setGUI has already loaded the code lists into both
      // combos.
      jCTipoVia.setSelectedCode(tipovia);
      jCProvincia.setSelectedCode(provincia);
    }
    else {
      jTNIF.setText("");
      jTNombre.setText("");
      jTVia.setText("");
      jTNumero.setText("");
      jTEscalera.setText("");
      jTPiso.setText("");
      jTPuerta.setText("");
      jTCodPostal.setText("");
      jTMunicipio.setText("");
      jTTelefono.setText("");
      jTEmail.setText("");
      // An index of -1 leaves both combos with no selection.
      jCTipoVia.setSelectedIndex( -1);
      jCProvincia.setSelectedIndex( -1);

    }
  }

  /////////////////////////////////////////////
  //Botones
  /////////////////////////////////////////////
  private void close()
  {
    // Hiding the dialog ends the modal wait in the constructor, and dispose then releases the
    // window's native resources.
    this.setVisible(false);
    this.dispose();
  }

  void jBGuardar_actionPerformed(ActionEvent e)
  {
    guardaPresentador();
  }

  void jBDeshacer_actionPerformed(ActionEvent e)
  {
    // Undo reloads from the stored presenter and discards unsaved edits; nothing is written.
    inicializaDatos();
  }

  void jBCancelar_actionPerformed(ActionEvent e)
  {
    close();

  }

  void jTNIF_focusLost(FocusEvent e)
  {
    String nif = jTNIF.getText();
    // An empty NIF is allowed so the field can be left blank; only non-empty text is checked.
    if (! (nif.equals(""))) {
      if (!UtilGeneral.bValidarNIF(jTNIF.getText())) {
        // The rejected text is cleared before the warning, so the field never keeps an invalid NIF
        // after losing focus.
        jTNIF.setText("");
        JOptionPane.showMessageDialog(this, traduce("00R002"),

                                      traduce("TITULOAPP"),
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  private void guardaPresentador()
  {
    // A new Persona is built from the current field texts exactly as typed. The NIF is checked
    // only by the focus handler, so an empty NIF or name is saved as it stands.
    Persona presentador = new Persona();
    presentador.setNifcif(jTNIF.getText());
    presentador.setNombre(jTNombre.getText());
    presentador.setNombrevia(jTVia.getText());
    presentador.setNumero(jTNumero.getText());
    presentador.setEscalera(jTEscalera.getText());
    presentador.setPiso(jTPiso.getText());
    presentador.setPuerta(jTPuerta.getText());
    presentador.setCodigopostal(jTCodPostal.getText());
    presentador.setMunicipio(jTMunicipio.getText());
    presentador.setPais("ES"); // España
    presentador.setTelefono(jTTelefono.getText());
    presentador.setEmail(jTEmail.getText());
    // The combos are stored by their codes, not their displayed text, which is how inicializaDatos
    // selects them again.
    presentador.setTipovia( (String) jCTipoVia.getSelectedCodigo());
    presentador.setProvincia( (String) jCProvincia.getSelectedCodigo());

    // The presenter is saved to configuration before the question below, so declining the
    // assignment still keeps it as the default.
    mf.getModelHandler().getResourceManager().getConfigurationManager().
        setPresentadorUnico(presentador);

    // While a document is in edition, the user is asked whether to make this presenter the current
    // one as well; otherwise only a saved notice appears.
    if (mf.getModelHandler().isEnEdicion()) {
      if (mf.muestraMensajeConfirmacion(traduce("PRESENTADORASIGNAR"))) {
        mf.getModelHandler().setPresentador(presentador);
      }
    }
    else {
      mf.muestraMensaje(traduce("PRESENTADORGUARDADO"));
    }
    // The dialog closes after saving, whatever the user answered.
    close();

  }

}
