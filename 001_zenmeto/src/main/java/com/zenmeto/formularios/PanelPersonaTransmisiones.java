/*
 * Swing form panel for one party of a transmission tax return: the taxpayer when sujPasivo is
 * true, otherwise a transmitter. The constructor loads the floor lookup table and then runs
 * jbInit. jbInit picks the title, places every component by absolute coordinates inside
 * jPPrincipal, installs focus listeners and links each field to a help chapter. The address fields
 * codigopostal, municipio, provincia and pais come from PanelMunCP and are only positioned and
 * added here. Focus-lost listeners check the NIF against the current ImpuestoTransmision operation
 * and load the person's data, require a non-zero percentage when the operation asks for one, check
 * the floor against the table, and reject birth dates that are not in the past.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraDateField;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.PersonaTransmisiones;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.tablas.Parametro;
import com.zenmeto.utiles.tablas.Tabla;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

/**
 * Form panel whose field contents are filled through the inherited fillData; the NIF field drives
 * which personal fields are enabled.
 */
public class PanelPersonaTransmisiones extends PanelMunCP {
    private static final long serialVersionUID = 1364937273908081169L;

    /**
     * Stays null until jbInit creates it with the title key that matches sujPasivo;
     * jbInit_setBounds and jbInit_add must run after that.
     */
    ExtraLabelTitulo jLTitulo = null;
    ExtraLabel jLNif = new ExtraLabel(true, "NIF/CIF");
    ExtraLabel jLNombre = new ExtraLabel(true, "COGNOMSRAOSOCIAL");
    ExtraLabel jLTipoVia = new ExtraLabel(true, "TIPUSDEVIA");
    ExtraLabel jLNombreVia = new ExtraLabel(true, "VIAPUBLICA");
    ExtraLabel jLNumero = new ExtraLabel("NUMERO");
    ExtraLabel jLEsc = new ExtraLabel("ESCALERA");
    ExtraLabel jLPis = new ExtraLabel("PIS");
    ExtraLabel jLPorta = new ExtraLabel("PUERTA");
    ExtraLabel jLCodi = new ExtraLabel(true, "CODIGOPOSTAL");
    ExtraLabel jLMunicipio = new ExtraLabel(true, "MUNICIPIO");
    ExtraLabel jLPais = new ExtraLabel(true, "PAIS");
    ExtraLabel jLTelefono = new ExtraLabel("TELEFONO");
    ExtraLabel jLEmail = new ExtraLabel("ADRE\u00c7AELECTRONICA");
    public ExtraLabel jLFechaNacimiento = new ExtraLabel("DATANAIXEMENT");
    ExtraLabel jLPorcentaje = new ExtraLabel(true, "PORCENTAJE");
    ExtraLabel jLTanPerCent = new ExtraLabel("%");

    /**
     * These input fields are public, so other code can read and fill them directly.
     */
    public ExtraTextField nifcif = new ExtraTextField(9, 0);
    public ExtraTextField nombre = new ExtraTextField(60, 0);
    public ExtraTextField nombrevia = new ExtraTextField(40, 0);
    public ExtraTextField numero = new ExtraTextField(4, 3);
    public ExtraTextField escalera = new ExtraTextField(2, 0);
    public ExtraTextField piso = new ExtraTextField(2, 0);
    /**
     * Loaded in the constructor before jbInit; the piso listener skips validation entirely while
     * this is null.
     */
    Tabla tablaPiso = null;
    public ExtraTextField puerta = new ExtraTextField(2, 0);
    public ExtraTextField telefono = new ExtraTextField(9, 3);
    public ExtraTextField email = new ExtraTextField(50, 0);
    /**
     * Shown with four decimal places, set both through setNumeroDecimalesAPuntuar and the
     * PuntuadorNumerico(4) listener.
     */
    public ExtraTextField porcentaje = new ExtraTextField(7, 4);
    public ExtraComboBox tipovia = new ExtraComboBox("SIGLASTIPOSVIA", "TIPOSVIA", "CR", true);
    public ExtraDateField fechanacimiento = new ExtraDateField();

    /**
     * Every child component is added here rather than to the panel itself, with no layout manager,
     * so all sizes come from jbInit_setBounds.
     */
    JPanel jPPrincipal = new JPanel();
    // sujPasivo a true si se introduce el sujeto pasivo, si no es un transmitente.
    private boolean sujPasivo = true;

    /**
     * @param mf
     * @param sujPasivo debe valer false si se introduce un transmitente, true si se introduce
     * el sujeto pasivo.
     */
    public PanelPersonaTransmisiones(ModelFrame mf, boolean sujPasivo) {
        super(mf, 0);
        // Must be stored before jbInit, because the title key, the NIF person-type check and the
        // help chapter all read it.
        this.sujPasivo = sujPasivo;
        tablaPiso = ResourceManager.getInstance().getTablas().getTabla("TABLACAMPOPISO");

        // Any failure while building is only printed, which can leave a panel that is not fully
        // laid out or wired.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the title label must exist before bounds are set, and components are added
     * before listeners and help are attached.
     */
    public void jbInit() {

        porcentaje.setNumeroDecimalesAPuntuar(4);
        this.setLayout(null);
        this.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPPrincipal.setLayout(null);
        jPPrincipal.setBackground(Constants.BACKGROUNDDATACOLOR);

        if (sujPasivo) {
            jLTitulo = new ExtraLabelTitulo("TITULOSUJETOPASIVO");
            jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOSUJETOPASIVO"));
        }
        else {
            jLTitulo = new ExtraLabelTitulo("TITULOTRANSMITENTE");
            jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOTRANSMITENTE"));
        }
        jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);

        porcentaje.setNumeroDecimalesAPuntuar(4);

        this.jbInit_setBounds();
        this.jbInit_add();
        this.jbListeners();
        this.jbInit_configAyuda();
    }

    private void jbInit_setBounds() {
        // Outer panel is 700 by 395, and the inner panel is 687 by 270 at offset 3,3, so
        // everything below y=270 is clipped.
        this.setBounds(0, 0, 700, 395);
        this.jPPrincipal.setBounds(3, 3, 687, 270);
        jLTitulo.setBounds(10, 15, 665, 60);
        // Any os.name containing "linux" in any case gets wider boxes: NIF is 85 wide, the name
        // starts at x=100, and porcentaje is 70 wide, so the % sign moves from x=667 to x=672.
        if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
            jLNif.setBounds(10, 95, 60, 20);
            nifcif.setBounds(10, 115, 85, 20);
            jLNombre.setBounds(100, 95, 518, 20);
            nombre.setBounds(100, 115, 577, 20);
            jLPorcentaje.setBounds(602, 215, 70, 20);
            porcentaje.setBounds(602, 235, 70, 20);
            jLTanPerCent.setBounds(672, 235, 20, 20);
        }
        else {
            jLNif.setBounds(10, 95, 60, 20);
            nifcif.setBounds(10, 115, 80, 20);
            jLNombre.setBounds(95, 95, 528, 20);
            nombre.setBounds(95, 115, 582, 20);
            jLPorcentaje.setBounds(602, 215, 65, 20);
            porcentaje.setBounds(602, 235, 65, 20);
            jLTanPerCent.setBounds(667, 235, 20, 20);
        }
        jLTipoVia.setBounds(10, 135, 75, 20);
        tipovia.setBounds(10, 155, 140, 20);
        jLNombreVia.setBounds(155, 135, 297, 20);
        nombrevia.setBounds(155, 155, 297, 20);
        jLNumero.setBounds(457, 135, 50, 20);
        numero.setBounds(457, 155, 50, 20);
        jLEsc.setBounds(512, 135, 45, 20);
        escalera.setBounds(512, 155, 50, 20);
        jLPis.setBounds(567, 135, 45, 20);
        piso.setBounds(567, 155, 50, 20);
        jLPorta.setBounds(622, 135, 45, 20);
        puerta.setBounds(622, 155, 55, 20);
        // The text and combo versions of the postal code share one rectangle, and so do the two
        // municipality components.
        jLCodi.setBounds(602, 175, 80, 20);
        codigopostal.setBounds(602, 195, 75, 20);
        jCCodigopostal.setBounds(602, 195, 75, 20);
        jLMunicipio.setBounds(385, 175, 212, 20);
        municipio.setBounds(385, 195, 212, 20);
        jCMunicipio.setBounds(385, 195, 212, 20);
        jLProvincia.setBounds(200, 175, 180, 20);
        provincia.setBounds(200, 195, 180, 20);
        jLPais.setBounds(10, 175, 185, 20);
        pais.setBounds(10, 195, 185, 20);
        jLTelefono.setBounds(10, 215, 80, 20);
        telefono.setBounds(10, 235, 75, 20);
        jLEmail.setBounds(90, 215, 402, 20);
        email.setBounds(90, 235, 402, 20);
        jLFechaNacimiento.setBounds(497, 215, 120, 20);
        fechanacimiento.setBounds(497, 235, 100, 20);
    }

    private void jbInit_add() {
        this.add(jPPrincipal);

        jPPrincipal.add(jLTitulo);
        jPPrincipal.add(jLNif);
        jPPrincipal.add(nifcif);
        jPPrincipal.add(jLNombre);
        jPPrincipal.add(nombre);

        jPPrincipal.add(jLTipoVia);
        jPPrincipal.add(jLNombreVia);
        jPPrincipal.add(jLNumero);
        jPPrincipal.add(jLEsc);
        jPPrincipal.add(jLPis);
        jPPrincipal.add(jLPorta);

        jPPrincipal.add(tipovia);
        jPPrincipal.add(nombrevia);
        jPPrincipal.add(numero);
        jPPrincipal.add(escalera);
        jPPrincipal.add(piso);
        jPPrincipal.add(puerta);
        jPPrincipal.add(jLCodi);
        jPPrincipal.add(codigopostal);
        jPPrincipal.add(jCCodigopostal);

        jPPrincipal.add(jLMunicipio);
        jPPrincipal.add(municipio);
        jPPrincipal.add(jCMunicipio);
        jPPrincipal.add(jLProvincia);
        jPPrincipal.add(provincia);
        jPPrincipal.add(jLPais);
        jPPrincipal.add(pais);
        jPPrincipal.add(jLTelefono);
        jPPrincipal.add(telefono);
        jPPrincipal.add(jLEmail);
        jPPrincipal.add(email);
        jPPrincipal.add(jLFechaNacimiento);
        jPPrincipal.add(fechanacimiento);
        jPPrincipal.add(jLPorcentaje);
        jPPrincipal.add(porcentaje);
        jPPrincipal.add(jLTanPerCent);

    }

    /**
     * The inherited listeners are installed first, so this panel's checks are added to them and do
     * not replace them.
     */
    protected void jbListeners() {
        super.jbListeners();
        nifcif.addFocusListener(new FocusListener() {

            // Captured on focus gain, so focus loss validates and looks up only when the text
            // really changed; leaving an untouched empty field does nothing.
            private String viejoNif = "";

            public void focusGained(FocusEvent e) {
                viejoNif = nifcif.getText();
            }

            public void focusLost(FocusEvent e) {
                // Temporary focus loss, such as switching to another window, is ignored so the
                // user is not interrupted mid-edit.
                if (!e.isTemporary()) {
                    String nif = nifcif.getText();

                    if (!nif.equals(viejoNif)) {
                        // Assumes the model's current tax is an ImpuestoTransmision; any other
                        // type throws ClassCastException here.
                        ImpuestoTransmision it = (ImpuestoTransmision) mf.getModelHandler().getImpuesto();

                        // NIF no válido o tipo de persona no admitido por la operación
                        if (!UtilGeneral.bValidarNIF(nif) ||
                                (UtilGeneral.esPersonaFisica(nif) && it.getDatosOperacion().seRequierePersonaJuridica(
                                        sujPasivo)) ||
                                (!UtilGeneral.esPersonaFisica(nif) && it.getDatosOperacion().seRequierePersonaFisica(
                                        sujPasivo))) {
                            // Reached for an invalid NIF, or when the NIF's person type conflicts
                            // with what the operation requires for this role (for example a
                            // natural-person NIF where a legal person is required); the field is
                            // cleared and focus is returned to it.
                            mf.muestraMensajeError(traduce("00R002"));
                            nifcif.setText("");
                            nifcif.requestFocus();
                        }
                        else {

                            // The lookup fills a fresh object, then the typed NIF and the
                            // percentage already in the field are set on it, so fillData shows
                            // them whatever the lookup stored.
                            PersonaTransmisiones pt = new PersonaTransmisiones();
                            mf.getModelHandler().buscaPersona(pt, nif);
                            pt.setNifcif(nif);
                            pt.setPorcentaje(porcentaje.getTransferibleValue());
                            try {
                                // fillData also runs chequeosDeNif, so the enabled state is
                                // applied once here and again just below.
                                fillData(pt);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // Runs on every permanent focus loss, even when nothing changed, using the
                    // field's current text after any clearing above.
                    chequeosDeNif(nifcif.getText());
                }
            }
        });

        porcentaje.addFocusListener(new PuntuadorNumerico(4));
        porcentaje.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {

            }

            // Unlike the NIF listener, this check also runs on temporary focus loss.
            public void focusLost(FocusEvent e) {
                ImpuestoTransmision itransmi = (ImpuestoTransmision) mf.getModelHandler().getImpuesto();
                if (itransmi.getDatosOperacion().seRequierePorcentajeTransmitente()) {
                    // Both an empty field and a value of zero are rejected, and focus is requested
                    // back until a non-zero percentage is given.
                    if (porcentaje.getTransferibleValue() == 0 || porcentaje.isEmpty()) {
                        mf.muestraMensajeError(traduce("00R10"));
                        porcentaje.requestFocusInWindow();
                    }
                }
            }
        });

        piso.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {

            }

            public void focusLost(FocusEvent e) {
                // An empty floor is accepted, and no check is possible without the table.
                if (tablaPiso == null || piso.getText().equals(""))
                    return;
                try {
                    String valor = piso.getText();
                    Parametro[] parametros = new Parametro[1];
                    parametros[0] = new Parametro(valor);
                    // A null description means the value has no entry in the table; the user is
                    // warned but the value is kept, and any lookup exception is silently ignored.
                    String description = tablaPiso.getDescription(parametros);

                    if (description == null)
                        mf.muestraMensajeError(traduce("PISONOVALIDO"));

                } catch (Exception ex) {
                }
            }
        });

        fechanacimiento.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                String valor = fechanacimiento.getText();
                if (valor != null) {
                    GregorianCalendar cal = UtilGeneral.getFecha(valor);
                    Date date = new Date();
                    Calendar now = Calendar.getInstance();
                    now.setTime(date);

                    // Now is truncated to the start of today, so any date equal to or after that
                    // instant is rejected; a date of tomorrow, for example, is after it and gets
                    // cleared.
                    now.set(Calendar.HOUR_OF_DAY, 0);
                    now.set(Calendar.MINUTE, 0);
                    now.set(Calendar.SECOND, 0);
                    now.set(Calendar.MILLISECOND, 0);

                    // An unparseable date gives a null calendar and passes without a message.
                    if (cal != null && (cal.after(now) || cal.equals(now))) {
                        mf.muestraMensajeError(traduce("NOSEPERMITEFECHASUPERIORAHOY"));
                        fechanacimiento.setText("");
                    }
                }
            }

            public void focusGained(FocusEvent e) {
            };
        });

    }

    private void jbInit_configAyuda() {
        // The help chapter differs by role, so the taxpayer and transmitter panels open different
        // help sections.
        String capitulo = sujPasivo ? "5/2/1" : "5/2/2";
        // Registers the whole panel with the frame's vigilante before help texts are attached to
        // the individual fields.
        mf.getVigilante().addJComponent(this, false);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nifcif, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nombre, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(tipovia, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nombrevia, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(numero, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(escalera, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(piso, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(puerta, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(pais, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(provincia, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(municipio, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCMunicipio, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCCodigopostal, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(codigopostal, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(telefono, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(email, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(fechanacimiento, capitulo);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(porcentaje, capitulo);
    }

    /**
     * The object must be a PersonaTransmisiones; after the inherited fill, the NIF-based enabling
     * is reapplied to match the loaded NIF.
     */
    public void fillData(Object obj) throws Exception {
        super.fillData(obj);
        chequeosDeNif(((PersonaTransmisiones) obj).getNifcif());
    }

    /**
     * A natural-person NIF turns on canonical mode for the name and enables the birth-date label
     * and field; any other NIF disables them.
     */
    protected void chequeosDeNif(String nif) {
        boolean esPersona = UtilGeneral.esPersonaFisica(nif);
        nombre.setCanonico(esPersona);
        jLFechaNacimiento.setEnabled(esPersona);
        fechanacimiento.setEnabled(esPersona);
    }

    /**
     * Always reports that this panel holds an address, so the inherited address handling applies
     * to every instance.
     */
    protected boolean tieneDireccion() {
        return true;
    }
}
