/*
 * Shows a modal dialog for editing the single stored presenter record: tax ID, name, street
 * address, postal code, phone and email. The constructor builds the layout, loads the street-type
 * and province combos from translated lists, fills the fields from the stored Persona, and then
 * shows the dialog, which blocks until close. The chosen province decides the municipality list
 * and whether the postal code is picked from a combo or typed into a field; choosing a
 * municipality reloads the postal codes, and picking a postal code selects its municipality.
 * Saving stores a new Persona and, when a tax form is being edited and the user confirms, also
 * copies it into that form's presenter.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.CP;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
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

public class DialogPresentadorUnico extends JDialog {

  /**
   * Owner frame, used for translations, for messages and to reach the model handler and the form
   * being edited.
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
  ExtraTextField jTNIF = new ExtraTextField(9);
  ExtraTextField jTNombre = new ExtraTextField(60);
  ExtraComboBox jCTipoVia = new ExtraComboBox();
  ExtraTextField jTVia = new ExtraTextField(40);
  ExtraTextField jTNumero = new ExtraTextField(4);
  ExtraTextField jTEscalera = new ExtraTextField(2);
  ExtraTextField jTPiso = new ExtraTextField(2);
  ExtraTextField jTPuerta = new ExtraTextField(2);
  /**
   * Takes the same bounds as the codigopostal field; activarCodigoPostal makes only one of the two
   * visible at a time.
   */
  public ExtraComboBox jCCodigopostal = new ExtraComboBox();
  // Text field backed by the postal code combo when the combo is the visible one
  public ExtraTextField codigopostal = new ExtraTextField(5, 3) {

    // Also selects the matching code in the combo, so a loaded value shows whichever of the two
    // controls is visible.
    public void setText(String s) {
      super.setText(s);
      jCCodigopostal.setSelectedCode(s);
    }

    // Returns the typed text when the field is visible, and otherwise the combo's selected code; a
    // null selection becomes "" so a blank code is saved rather than null.
    public String getText() {
      String s = "";
      if (isVisible()) {
        s = super.getText();
      } else {
        s = (String) jCCodigopostal.getSelectedCodigo();
        if (s == null) {
          s = "";
        }
      }
      return s;
    }
  };
  ExtraComboBox jCMunicipio = new ExtraComboBox();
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

  /**
   * setGUI has to run before inicializaDatos, because inicializaDatos selects codes in combos that
   * setGUI fills. The bounds are set before setVisible(true) because on this modal dialog that
   * call does not return until close() hides it.
   */
  public DialogPresentadorUnico(ModelFrame mf) {
    super(mf, true);
    this.mf = mf;
    getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    setGUI();
    inicializaDatos();
    getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    setBounds(200, 200, 633, 330);
    setVisible(true);
  }

  private String traduce(String nombre) {
    return mf.getModelHandler().traduce(nombre);
  }

  private Vector traduceMultiple(String nombre) {
    return mf.getModelHandler().traduceMultiple(nombre);
  }

  /**
   * Any exception from building or loading is only printed, so the dialog can still open with some
   * parts missing.
   */
  private void setGUI() {
    try {
      jbInit();
      cargaTiposVia();
      cargaProvincias();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Pairs the two translated lists by index: entry i of TIPOSVIA is shown and entry i of
   * SIGLASTIPOSVIA is its code. If the abbreviation list is shorter, elementAt throws here.
   */
  private void cargaTiposVia() {
    Vector vSiglasTipoVia = traduceMultiple("SIGLASTIPOSVIA");
    Vector v = traduceMultiple("TIPOSVIA");
    for (int i = 0; i < v.size(); i++) {
      jCTipoVia.addItemAndCode(v.elementAt(i), vSiglasTipoVia.elementAt(i));
    }
  }

  /**
   * A blank entry with an empty code goes in first at index 0 and stands for "no province". That
   * is why getActivarCodigoPostal excludes index 0 and cargaMuns clears the municipalities for it.
   * Provinces get indices from 1 in list order.
   */
  public void cargaProvincias() {
    Vector codigoProvincias = traduceMultiple("CODIGOPROVINCIAS");
    Vector listaProvincias = traduceMultiple("LISTAPROVINCIAS");
    jCProvincia.addItemAndCode(" ", "");
    for (int i = 0; i < listaProvincias.size(); i++) {
      jCProvincia.addItemAndCode(listaProvincias.elementAt(i), codigoProvincias.elementAt(i));
    }
  }

  //Component initialization
  private void jbInit() throws Exception {
    this.getContentPane().setBackground(Constants.BACKGROUNDDATACOLOR);
    setTitle(traduce("TITULOAPP"));
    border1 = BorderFactory.createLineBorder(Color.black, 2);
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(178, 178, 178)), "");
    border2 = BorderFactory.createLineBorder(Color.black, 2);
    border3 = BorderFactory.createLineBorder(Color.black, 2);
    jLNIF.setAlignmentX((float) 5.0);
    jLNIF.setDoubleBuffered(true);
    jLNIF.setText(traduce("LABELNIFCIF"));
    // A null layout, so every component is placed by the absolute rectangles below.
    getContentPane().setLayout(null);
    // Only on Linux are the NIF and name label and fields shifted and widened by about two pixels;
    // the other bounds are the same on every platform.
    if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
      jLNIF.setBounds(new Rectangle(7, 50, 72, 20));
      jLNombre.setBounds(new Rectangle(93, 48, 524, 24));
      jTNIF.setBounds(new Rectangle(7, 72, 82, 21));
      jTNombre.setBounds(new Rectangle(93, 72, 523, 21));
    } else {
      jLNIF.setBounds(new Rectangle(7, 50, 72, 20));
      jLNombre.setBounds(new Rectangle(91, 48, 522, 24));
      jTNIF.setBounds(new Rectangle(7, 72, 80, 21));
      jTNombre.setBounds(new Rectangle(91, 72, 521, 21));
    }
    jLNombre.setText(traduce("LABELNOM"));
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
    jLMunicipio.setText(traduce("LABELMUNICIPIO"));
    jLProvincia.setText(traduce("LABELPROVINCIA"));
    jLTelefono.setText(traduce("LABELTEL"));
    jLTelefono.setBounds(new Rectangle(7, 200, 72, 17));
    // Checks the NIF when focus leaves the field; see jTNIF_focusLost.
    jTNIF.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        jTNIF_focusLost(e);
      }
    });
    jCTipoVia.setBackground(Color.white);
    jCTipoVia.setBounds(new Rectangle(7, 121, 139, 21));
    jTVia.setBounds(new Rectangle(149, 121, 282, 21));
    jTNumero.setBounds(new Rectangle(434, 121, 48, 21));
    jTEscalera.setBounds(new Rectangle(485, 121, 53, 21));
    jTPiso.setBounds(new Rectangle(541, 121, 34, 21));
    jTPuerta.setBounds(new Rectangle(578, 121, 38, 21));
    jTPais.setBounds(new Rectangle(434, 219, 182, 21));
    // The country is fixed: the translated name matching "ES" from CODIGOSPAISES to PAISES,
    // read-only. guardaPresentador always saves "ES" to match.
    jTPais.setText(mf.getModelHandler().traduceEquivalente("ES", "CODIGOSPAISES", "PAISES"));
    jTPais.setEditable(false);
    jCProvincia.setBackground(Color.white);
    jTTelefono.setBounds(new Rectangle(7, 219, 72, 21));
    jTEmail.setBounds(new Rectangle(83, 219, 348, 21));
    // Email format is checked by the input verifier when focus tries to leave the field.
    jTEmail.setInputVerifier(new VerificadorEmail());
    jPBotones.setBackground(Constants.BACKGROUNDCOLOR);
    jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPBotones.setBounds(new Rectangle(7, 253, 611, 44));
    jPBotones.setLayout(flowLayout1);
    jBGuardar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
    jBGuardar.setText(traduce("LABELGUARDARCAMBIOS"));
    jBGuardar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBGuardar_actionPerformed(e);
      }
    });
    jBDeshacer.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(30)));
    jBDeshacer.setText(traduce("LABELDESHACERCAMBIOS"));
    jBDeshacer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBDeshacer_actionPerformed(e);
      }
    });
    jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));
    jBCancelar.setText(traduce("BOTONCANCEL"));
    jBCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBCancelar_actionPerformed(e);
      }
    });
    jLTitulo.setBackground(Color.white);
    jLTitulo.setFont(new Font("Serif", 3, 18));
    jLTitulo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jLTitulo.setOpaque(true);
    jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
    jLTitulo.setHorizontalTextPosition(SwingConstants.CENTER);
    jLTitulo.setText(traduce("LABELPRESENTADORUNICO"));
    jLTitulo.setBounds(new Rectangle(7, 7, 611, 37));
    jLProvincia.setBounds(new Rectangle(7, 152, 183, 17));
    jCProvincia.setBounds(new Rectangle(7, 170, 182, 21));
    jLMunicipio.setBounds(new Rectangle(193, 152, 346, 17));
    jCMunicipio.setBounds(new Rectangle(193, 170, 348, 21));
    jLCodPostal.setBounds(new Rectangle(543, 152, 72, 17));
    codigopostal.setBounds(new Rectangle(543, 170, 72, 21));
    jCCodigopostal.setBounds(new Rectangle(543, 170, 72, 21));
    // Visibility is switched before the municipalities reload, so cargaMuns and the cargaCPs it
    // triggers see the postal-code mode of the newly selected province.
    jCProvincia.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        activarCodigoPostal();
        cargaMuns();
      }
    });
    jCMunicipio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cargaCPs();
      }
    });
    // When the selected item is a CP, selects the first municipality whose code starts with that
    // CP's municipality code and stops there. Any other selection, or no matching code, leaves the
    // municipality unchanged.
    jCCodigopostal.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (jCCodigopostal.getSelectedItem() instanceof CP) {
          CP cp = (CP) jCCodigopostal.getSelectedItem();
          Vector vCods = jCMunicipio.getCodigos();
          String cod;
          for (int i = 0; i < vCods.size(); i++) {
            cod = (String) vCods.elementAt(i);
            if (cod.startsWith(cp.getMunicipio().getCodigo())) {
              jCMunicipio.setSelectedCode(cod);
              return;
            }
          }
        }
      }
    });

    getContentPane().add(jLTipoVia, null);
    getContentPane().add(jLVia, null);
    getContentPane().add(jTNIF, null);
    getContentPane().add(jTNombre, null);
    getContentPane().add(jLNombre, null);
    getContentPane().add(jLNIF, null);

    getContentPane().add(jCTipoVia, null);
    getContentPane().add(jTVia, null);
    getContentPane().add(jLCodPostal, null);
    getContentPane().add(codigopostal, null);
    getContentPane().add(jCCodigopostal, null);
    getContentPane().add(jLMunicipio, null);
    getContentPane().add(jCMunicipio, null);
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

  /**
   * True only for province indices 1 to 4. Index 0 is the blank entry and -1 is no selection. For
   * example, index 3 gives the postal-code combo and index 5 gives the typed field.
   */
  private boolean getActivarCodigoPostal() {
    int index = jCProvincia.getSelectedIndex();
    boolean activar = index <= 4 && index > 0;
    return activar;
  }

  protected void activarCodigoPostal() {
    boolean activar = getActivarCodigoPostal();
    codigopostal.setVisible(!activar);
    jCCodigopostal.setVisible(activar);
  }

  /**
   * Loads the municipality combo from the two vectors returned for the province code;
   * getNombreMunicipio reads the same pair. In combo mode it also loads every postal code of the
   * province, each listed by its getCP() string. A null or blank province code only empties the
   * municipality combo.
   */
  protected void cargaMuns() {
    String cod = (String) jCProvincia.getSelectedCodigo();

    if (cod != null && !cod.trim().equals("")) {
      Vector[] vMuns = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(cod);
      jCMunicipio.cargaCombo(vMuns[1], vMuns[0], true);
      if (getActivarCodigoPostal()) {
        Vector vCPs = ResourceManager.getInstance().getTownProvider().getCPsProvincia(cod);
        Vector vSCPs = new Vector();
        for (int i = 0; i < vCPs.size(); i++)
          vSCPs.addElement(((CP) vCPs.elementAt(i)).getCP());
        jCCodigopostal.cargaCombo(vCPs, vSCPs, true);
      }
      return;
    }
    jCMunicipio.removeAllItems();
  }

  /**
   * In combo mode it leaves the current list alone when no municipality code is selected.
   * Otherwise it asks for the CPs of the province code and the municipality's displayed text. In
   * typed mode it empties the combo, so codigopostal.getText() reads only the text field.
   */
  protected void cargaCPs() {
    String codProvincia = (String) jCProvincia.getSelectedCodigo();
    String cod = (String) jCMunicipio.getSelectedCodigo();
    if (getActivarCodigoPostal()) {
      if (cod == null || cod.equals("")) {
        return;
      }
      Vector vCPs = ResourceManager.getInstance().getTownProvider().getCPsMunicipio(codProvincia, jCMunicipio.getSelectedItem().toString());
      Vector vSCPs = new Vector();
      for (int i = 0; i < vCPs.size(); i++)
        vSCPs.addElement(((CP) vCPs.elementAt(i)).getCP());
      jCCodigopostal.cargaCombo(vCPs, vSCPs, true);
    } else jCCodigopostal.removeAllItems();
  }

  /**
   * Also runs for the undo button, so undo goes back to the last saved record rather than to the
   * values the dialog opened with.
   */
  private void inicializaDatos() {
    Persona presentador = ResourceManager.getInstance().getConfigurationManager().getPresentadorUnico();
    if (presentador != null) {
      jTNIF.setText(presentador.getNifcif());
      jTNombre.setText(presentador.getNombre());
      jTVia.setText(presentador.getNombrevia());
      jTNumero.setText(presentador.getNumero());
      jTEscalera.setText(presentador.getEscalera());
      jTPiso.setText(presentador.getPiso());
      jTPuerta.setText(presentador.getPuerta());
      jTTelefono.setText(presentador.getTelefono());
      jTEmail.setText(presentador.getEmail());
      String tipovia = presentador.getTipovia();
      String provincia = presentador.getProvincia();
      String municipio = presentador.getMunicipio();
      // The order matters. The province goes before the municipality because the province listener
      // reloads the municipality list. The postal code goes last because the municipality listener
      // reloads the postal-code combo that codigopostal.setText selects in.
      jCTipoVia.setSelectedCode(tipovia);
      jCProvincia.setSelectedCode(provincia);
      jCMunicipio.setSelectedCode(municipio);
      codigopostal.setText(presentador.getCodigopostal());
    } else {
      jTNIF.setText("");
      jTNombre.setText("");
      jTVia.setText("");
      jTNumero.setText("");
      jTEscalera.setText("");
      jTPiso.setText("");
      jTPuerta.setText("");
      codigopostal.setText("");
      jTTelefono.setText("");
      jTEmail.setText("");
      // Index -1 leaves each combo with no selection, so nothing is picked until the user chooses.
      jCTipoVia.setSelectedIndex(-1);
      jCProvincia.setSelectedIndex(-1);
      jCMunicipio.setSelectedIndex(-1);
    }
  }

  /**
   * Hides and disposes the dialog, which lets the modal setVisible call in the constructor return.
   */
  private void close() {
    this.setVisible(false);
    this.dispose();
  }

  void jBGuardar_actionPerformed(ActionEvent e) {
    guardaPresentador();
  }

  void jBDeshacer_actionPerformed(ActionEvent e) {
    inicializaDatos();
  }

  void jBCancelar_actionPerformed(ActionEvent e) {
    close();
  }

  /**
   * An empty NIF is accepted. A non-empty value that fails UtilGeneral.bValidarNIF is erased
   * before the warning appears, so an invalid NIF never stays in the field.
   */
  void jTNIF_focusLost(FocusEvent e) {
    if (!jTNIF.getText().equals("") && !UtilGeneral.bValidarNIF(jTNIF.getText())) {
      jTNIF.setText("");
      JOptionPane.showMessageDialog(this, traduce("00R002"),
          traduce("TITULOAPP"), JOptionPane.WARNING_MESSAGE);

    }
  }

  /**
   * Builds a new Persona from the current fields, with codes taken from the three combos and the
   * country always "ES". The record is stored before the edit-mode check, so it is saved even if
   * the user then declines to copy it into the form.
   */
  private void guardaPresentador() {
    Persona presentador = new Persona();
    presentador.setNifcif(jTNIF.getText());
    presentador.setNombre(jTNombre.getText());
    presentador.setNombrevia(jTVia.getText());
    presentador.setNumero(jTNumero.getText());
    presentador.setEscalera(jTEscalera.getText());
    presentador.setPiso(jTPiso.getText());
    presentador.setPuerta(jTPuerta.getText());
    presentador.setCodigopostal(codigopostal.getText());
    presentador.setPais("ES");
    presentador.setTelefono(jTTelefono.getText());
    presentador.setEmail(jTEmail.getText());
    presentador.setTipovia((String) jCTipoVia.getSelectedCodigo());
    presentador.setProvincia((String) jCProvincia.getSelectedCodigo());
    presentador.setMunicipio((String) jCMunicipio.getSelectedCodigo());

    ResourceManager.getInstance().getConfigurationManager().setPresentadorUnico(presentador);
    if (mf.getModelHandler().isEnEdicion()) {
      if (mf.muestraMensajeConfirmacion(traduce("PRESENTADORASIGNAR"))) {

        Presentador pres = mf.getModelHandler().getImpuesto().getPresentador();
        // The form's presenter gets the municipality name, looked up from the stored code and
        // province, instead of the code.
        presentador.setMunicipio(getNombreMunicipio(presentador.getMunicipio(), presentador.getProvincia()));
        pres.actualiza(presentador, true);
        mf.getModelHandler().getImpuesto().setPresentador(pres);
      }
    } else {
      mf.muestraMensaje(traduce("PRESENTADORGUARDADO"));
    }
    // Closes in every path, including when the user declines the copy.
    close();
  }

  /**
   * Matches the code case-insensitively against vMun[1] and returns the entry of vMun[0] at the
   * same index. The code is returned unchanged when the province is null or blank, the code is
   * null, or nothing matches.
   */
  private String getNombreMunicipio(String codigoMunicipio, String provincia) {
    String nombre = codigoMunicipio;
    if (provincia != null && codigoMunicipio != null && !provincia.trim().equals("")) {
      Vector[] vMun = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(provincia);
      for (int i = 0; i < vMun[1].size(); i++) {
        if (codigoMunicipio.equalsIgnoreCase((String) vMun[1].elementAt(i))) {
          nombre = (String) vMun[0].elementAt(i);
          break;
        }
      }
    }
    return nombre;
  }
}
