/*
 * Shows and edits the presenter's data for an ImpuestoTransmision: NIF, name, street address,
 * phone, email, and a free-text observations area. The constructor builds the layout through
 * jbInit and then registers the panel as an Observer of the model's tax object. From then on,
 * update copies model data into the fields, and updateImpuesto copies field contents back. Focus
 * listeners check the NIF and the floor ("piso") value as the user leaves those fields. Buttons
 * move to neighbouring tabs or copy the first taxpayer into the presenter.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelCabecera;
import com.zenmeto.componentes.ExtraTextArea;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.LabeledBox;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.Situable;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PanelDatosPresentador
        extends PanelMunCP
        implements Observer {

    private static final long serialVersionUID = 8479284431326209944L;

    /**
     * Layout origin inside jPDatosPresentador. The four row tops are 44 px apart, so a 17 px label
     * plus a 22 px field (39 px) fits in each row with 5 px to spare.
     */
    int x = 10;
    int y1 = 10, y2 = 54, y3 = 98, y4 = 142;

    //Atributos
    private ExtraLabelCabecera jLDatosPresentador = new ExtraLabelCabecera("DATOSPRESENTADOR");
    private JPanel jPDatosPresentador = new JPanel();
    private ExtraLabel jLPreNif = new ExtraLabel(true,"PRENIF");
    /**
     * Public input fields are paired with their labels in LabeledBox instances, which addLine
     * positions as one unit. The numeric constructor arguments are passed through to
     * ExtraTextField unchanged.
     */
    public ExtraTextField preNif = new ExtraTextField(9);
    private LabeledBox lbPreNif = new LabeledBox(jLPreNif, preNif);

    private ExtraLabel jLPreNombre = new ExtraLabel(true,"PRENOMBRE");
    public ExtraTextField preNombre = new ExtraTextField(60);
    private LabeledBox lbPreNombre = new LabeledBox(jLPreNombre, preNombre);

    private ExtraLabel jLPreTipoVia = new ExtraLabel(true,"PRETIPOVIA");
    public ExtraComboBox preTipoVia = new ExtraComboBox("SIGLASTIPOSVIA","TIPOSVIA");
    private LabeledBox lbPreTipoVia = new LabeledBox(jLPreTipoVia, preTipoVia);

    private ExtraLabel jLPreNombreVia = new ExtraLabel(true,"PRENOMBREVIA");
    public ExtraTextField preNombreVia = new ExtraTextField(40);
    private LabeledBox lbPreNombreVia = new LabeledBox(jLPreNombreVia, preNombreVia);

    private ExtraLabel jLPreNumero = new ExtraLabel("PRENUMERO");
    public ExtraTextField preNumero = new ExtraTextField(4, 3);
    private LabeledBox lbPreNumero = new LabeledBox(jLPreNumero, preNumero);

    private ExtraLabel jLPreEscalera = new ExtraLabel("PREESCALERA");
    public ExtraTextField preEscalera = new ExtraTextField(2);
    private LabeledBox lbPreEscalera = new LabeledBox(jLPreEscalera, preEscalera);

    private ExtraLabel jLPrePiso = new ExtraLabel("PREPISO");
    public ExtraTextField prePiso = new ExtraTextField(2);
    private LabeledBox lbPrePiso = new LabeledBox(jLPrePiso, prePiso);

    private ExtraLabel jLPrePuerta = new ExtraLabel("PREPUERTA");
    public ExtraTextField prePuerta = new ExtraTextField(2);
    private LabeledBox lbPrePuerta = new LabeledBox(jLPrePuerta, prePuerta);

    private ExtraLabel jLPreCodigoPostal = new ExtraLabel(true,"PRECODIGOPOSTAL");
    private ExtraLabel jLPreMunicipio = new ExtraLabel(true,"PREMUNICIPIO");
    private ExtraLabel jLPreProvincia = new ExtraLabel(true,"PREPROVINCIA");

    private ExtraLabel jLPreTelefono = new ExtraLabel("PRETELEFONO");
    public ExtraTextField preTelefono = new ExtraTextField(9, 3);
    private LabeledBox lbPreTelefono = new LabeledBox(jLPreTelefono, preTelefono);

    private ExtraLabel jLPreEmail = new ExtraLabel("PREEMAIL");
    public ExtraTextField preEmail = new ExtraTextField(30);
    private LabeledBox lbPreEmail = new LabeledBox(jLPreEmail, preEmail);

    private ExtraLabel jLPrePais = new ExtraLabel(true,"PREPAIS");

    private ExtraButton jBAnterior = new ExtraButton("ANTERIOR");
    private ExtraButton jBSiguiente = new ExtraButton("SIGUIENTE");

    private ExtraLabelCabecera jLObservaciones = new ExtraLabelCabecera("BOTONOBSERVACIONES");
    private ExtraLabel jLNotaObservaciones = new ExtraLabel("SUBTITULOOBSERVACIONES");
    private ExtraTextArea jTAObs = new ExtraTextArea(6, 50);
    private JScrollPane jscr = new JScrollPane(jTAObs);
    private ExtraButton jBIgualar = new ExtraButton("IGUALAR1SJAPRESENTADOR");
    public ExtraTextField piso = new ExtraTextField(2, 0);
    /**
     * Floor lookup table read by the prePiso focus listener. It stays null until the end of the
     * constructor, after jbInit has already registered that listener.
     */
    Tabla tablaPiso = null;

    //Constructor
    public PanelDatosPresentador(ModelFrame mf) {
        super(mf);

        // Layout errors are printed and swallowed, so construction continues and the observer is
        // still registered on a partly built panel.
        try {
            jbInit();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The model's tax object must be an ImpuestoTransmision, or this cast throws. Registering
        // here is what makes update run whenever that object notifies its observers.
        ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
        it.addObserver(this);
        tablaPiso = ResourceManager.getInstance().getTablas().getTabla("TABLACAMPOPISO");

    }

    /**
     * Builds the visual tree in a fixed order: colours and texts first, then bounds, children,
     * listeners and help links.
     */
    private void jbInit() {

        this.setLayout(null);
        this.setBackground(Constants.BACKGROUNDCOLOR);

        jPDatosPresentador.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPDatosPresentador.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPDatosPresentador.setLayout(null);

        jLObservaciones.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce(
                "SUBTITULOOBSERVACIONES"));
        jLNotaObservaciones.setText("   " + ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONOBSERVACIONES"));
        jLNotaObservaciones.setOpaque(true);
        jLNotaObservaciones.setBackground(Constants.BACKGROUNDCOLOR);
        jTAObs.setBorder(BorderFactory.createLineBorder(Color.black, 1));

        jBAnterior.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager()
                .getIcono(0x25)));
        jBSiguiente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager()
                .getIcono(0x1B)));

        // Both navigation buttons are marked with setImplicaCambio(false). jBIgualar keeps the
        // ExtraButton default.
        jBAnterior.setImplicaCambio(false);
        jBSiguiente.setImplicaCambio(false);

        // Bounds are set before the components are added. The panel uses a null layout, so these
        // absolute rectangles are the only positioning.
        jbInit_setBounds();
        jbInit_add();
        jbInit_setListeners();
        jbInit_configAyuda();
    }

    private void jbInit_add() {
        add(jLDatosPresentador);
        add(jPDatosPresentador);

        // Row y1: NIF (80 px) and name (505 px) use 585 of the 610 px panel width. Row y2's widths
        // add up to 120+245+4*50 = 565 px.
        PanelBase.addLine(jPDatosPresentador, new Situable[] {
                          lbPreNif, lbPreNombre
        }, x, y1, new int[] {
                          80, 505
        });
        PanelBase.addLine(jPDatosPresentador, new Situable[] {
                          lbPreTipoVia, lbPreNombreVia, lbPreNumero, lbPreEscalera, lbPrePiso,
                          lbPrePuerta
        }, x, y2, new int[] {
                          120, 245, 50, 50, 50, 50
        });
        // Row y4 leaves room on the right. Phone and email end near x=10+380, and the country
        // label is placed by hand at x+390 = 400.
        PanelBase.addLine(jPDatosPresentador, new Situable[] {
                          lbPreTelefono, lbPreEmail
        }, x, y4, new int[] {
                          80, 300
        });

        // The country, province, municipality and postal-code components used here are inherited
        // fields, not declared in this class. They are added directly, not through addLine, and
        // their bounds are set in jbInit_setBounds.
        jPDatosPresentador.add(jLPrePais);
        jPDatosPresentador.add(pais); //pais
        jPDatosPresentador.add(jLPreProvincia); //L Provincia
        jPDatosPresentador.add(provincia); //Provincia

        jPDatosPresentador.add(jLPreMunicipio);
        jPDatosPresentador.add(municipio);
        jPDatosPresentador.add(jCMunicipio);
        jPDatosPresentador.add(jLPreCodigoPostal);
        jPDatosPresentador.add(codigopostal);
        jPDatosPresentador.add(jCCodigopostal);

        add(jBIgualar);
        add(jLObservaciones);
        add(jLNotaObservaciones);
        add(jscr);
        add(jBAnterior);
        add(jBSiguiente);
    }

    public void paint( Graphics g ) {
        super.paint( g );
    }

    private void jbInit_setBounds(){
        // The panel is fixed at 625x560. The data box runs from y=52 to y=252, and the navigation
        // buttons sit at y=505.
        this.setSize(625, 560);

        jLDatosPresentador.setBounds(10, 32, 610, 20);
        jPDatosPresentador.setBounds(10, 52, 610, 200);

        jLPrePais.setBounds(x+390, y4, 200, 17);
        pais.setBounds(x+390, y4+17, 200, 22);
        // Row y3 is laid out by hand: province at x=10 (200 px wide), municipality at x=215 (300
        // px), postal code at x=520 (80 px), ending at 600, inside the 610 px box.
        jLPreProvincia.setBounds(x, y3, 200, 17);
        provincia.setBounds(x, y3+17, 200, 22);
        jLPreMunicipio.setBounds(x+205, y3, 300, 17);
        municipio.setBounds(x+205, y3+17, 300, 22);
        // The text field and the combo box for municipality occupy the same rectangle, as do the
        // two postal-code components.
        jCMunicipio.setBounds(x+205, y3+17, 300, 22);
        jLPreCodigoPostal.setBounds(x+510, y3, 80, 17);
        codigopostal.setBounds(x+510, y3+17, 80, 22);
        jCCodigopostal.setBounds(x+510, y3+17, 80, 22);
        jBIgualar.setBounds(400, 270, 200, 20);

        jLObservaciones.setBounds(30, 300, 570, 19);
        jLNotaObservaciones.setBounds(35, 300 + 24, 579, 20);
        jscr.setBounds(30, 350, 390, 120);

        jBAnterior.setBounds(20, 505, 150, 20);
        jBSiguiente.setBounds(470, 505, 150, 20);

    }

    /**
     * Both navigation handlers select a fixed tab index through ModelFrame: 1 for "previous" and 3
     * for "next".
     */
    void jBAnterior_actionPerformed(ActionEvent e) {
        mf.seleccionaTab(1);
    }

    void jBSiguiente_actionPerformed(ActionEvent e) {
        mf.seleccionaTab(3);
    }

    //Listener stuff

    private void jbInit_setListeners() {
    	
    	// Superclass listeners are attached first, then the panel-specific ones below.
    	super.jbListeners();
        preNif.addFocusListener(new FocusListener() {
            // Holds the NIF as it was when focus arrived, so that focusLost can tell whether the
            // user actually changed it.
            private String viejoNif = "";

            public void focusGained(FocusEvent e) {
                viejoNif = preNif.getText();
            }
            public void focusLost(FocusEvent e) {
                // Temporary focus losses, such as switching windows, are ignored, so validation
                // runs only when focus moves to another component.
                if (!e.isTemporary()) {
                    String nif = preNif.getText();
                    // An unchanged or empty NIF skips validation and lookup. The canonical-name
                    // flag is still recomputed below in every permanent focus loss.
                    if (!viejoNif.equals(nif) &&
                        !nif.equals("")) {
                        if (UtilGeneral.bValidarNIF(nif)) {
                            // A valid NIF triggers a person lookup under the "presentador" role.
                            // The typed NIF is then written back into the field.
                            mf.getModelHandler().buscaPersona("presentador", nif);
                          preNif.setText(nif);
                        }
                        else {
                            mf.muestraMensajeError(ResourceManager.getInstance().getMultiLanguageManager().
                                                   traduce("00R002"));
                          // An invalid NIF is reported through the error dialog and the field is
                          // cleared. As a result, the canonical check that follows sees an empty
                          // string.
                          preNif.setText("");
                        }
                    }
                    //Elijo si se va a hacer o no el canonico
          preNombre.setCanonico(UtilGeneral.esPersonaFisica(preNif.getText()));
                }
            }
        });
        jBIgualar.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                jBIgualar_actionPerformed(e);
            }
        });

        jBAnterior.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                jBAnterior_actionPerformed(e);
            }
        });
        jBSiguiente.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                jBSiguiente_actionPerformed(e);
            }
        });

        //Listener para que pique el Piso en la tabla
        prePiso.addFocusListener(new FocusAdapter() {
            // Accepts an empty value, any value found in column 0 of tablaPiso, or an optionally
            // signed integer. For example, "+2" parses "2" and passes. "B" (if not in the table)
            // fails, and so does "+", because substring(1) is "" and throws NumberFormatException.
            public void focusLost(FocusEvent fe) {
                boolean encuentra = false;
                String valorCampoPiso = prePiso.getText();
                if (valorCampoPiso.compareTo("") == 0) {
                    return;
                }
                else {
                    // Linear scan comparing the field text with the first cell of each row. The
                    // first exact match ends the search.
                    for (int i=0; i<tablaPiso.getFilaCount(); i++) {
                        Fila fila = tablaPiso.getFila(i);
                        String valor = fila.getCelda(0).getValor();
                        if (valor.compareTo(valorCampoPiso) == 0) {
                            encuentra = true;
                            break;
                        }
                    }
                    if (!encuentra) {
                        boolean error = false;
                        if ((valorCampoPiso.charAt(0)=='+') ||
                            (valorCampoPiso.charAt(0)=='-')) {
                            try {
                                Integer iPiso = new Integer(valorCampoPiso.substring(1));
                            }
                            catch(NumberFormatException nfe) {
                                error = true;
                            }
                        }
                        else {
                            try {
                                Integer iPiso = new Integer(valorCampoPiso);
                            }
                            catch(NumberFormatException nfe) {
                                error = true;
                            }
                        }
                        // On a rejected value, the field is cleared and focus is requested back
                        // before the message is shown, so the user returns to the floor field.
                        if (error) {
                            prePiso.setText("");
                            prePiso.requestFocus();
                            mf.muestraMensajeError(traduce("ERRORCAMPOPISO"));
                            return;
                        }
                    }
                }
            }
        });
        preNombre.addFocusListener(new FocusAdapter() {
            public void focusGained(final FocusEvent fe) {
                // The name field is set to canonical form only when the NIF is valid and
                // UtilGeneral.esPersonaFisica accepts it. An empty or invalid NIF turns it off.
                preNombre.setCanonico(UtilGeneral.bValidarNIF(preNif.getText())
                        && UtilGeneral.esPersonaFisica(preNif.getText()));
            }
        });

    }

    private void jbInit_configAyuda() {

        // Every input of this panel, plus the Igualar button and the observations area, is linked
        // to this same help chapter key.
        String capituloPresentador = "5/3/1";

        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNif, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNombre, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preTipoVia, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNombreVia,
                capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNumero, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preEscalera,
                capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(prePiso, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(prePuerta, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(provincia, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(municipio, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCMunicipio, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(codigopostal,
                capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCCodigopostal,
                capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(pais, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preTelefono, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preEmail, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBIgualar, capituloPresentador);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTAObs, capituloPresentador);
    }

    /**
     * Builds a Presentador from the first taxpayer (sujeto pasivo) of the model's DatosPersonales
     * and stores it as the model's presenter. The model then notifies observers, and update
     * refills these fields from it. setPanelActivo enables this button only when at least one
     * taxpayer exists.
     */
    protected void jBIgualar_actionPerformed(ActionEvent e) {
        DatosPersonales dp = ( (ImpuestoTransmision) mf.getModelHandler().getImpuesto()).
                getDatosPersonales();
        Presentador pre = new Presentador(dp.getPrimerSujetoPasivo());

        //Si es del pais, adecuo el municipio
        if ("ES".equals(pre.getPais())) {
            String codProv = pre.getProvincia();
            ResourceManager.getInstance().getTownProvider().getInfoMunicipios(codProv);

            String codMun = pre.getMunicipio();
  
          pre.setMunicipio(codMun);
              
        }
          ( (ImpuestoTransmision) mf.getModelHandler().getImpuesto()).setPresentador( (Persona) pre);
    }

    //Methods
    public String getTitulo() {
        // Returns a key rather than display text. Translation, if any, happens where the title is
        // used.
        return "PRESENTADOR";
    }

    public byte[] getIcono() {
        // The icon is returned as raw bytes from the image manager, looked up by numeric id.
        return ResourceManager.getInstance().getImgManager().getIcono(0x0D);
    }

    /**
     * Pushes the field contents into the model's presenter interface through transferData, then
     * stores the observations text on the tax object. Any exception is printed and not passed to
     * the caller.
     */
    public void updateImpuesto(Impuesto impuesto) {
        try {
            transferData( ( (ImpuestoTransmision) impuesto).getInterfazPresentador());
            ( (ImpuestoTransmision) mf.getModelHandler().getImpuesto()).setObservaciones(jTAObs.
                    getText());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observer callback from the ImpuestoTransmision. Notifications whose argument is a
     * Liquidacion are ignored, and any other argument refills the fields and the observations from
     * the model.
     */
    public void update(Observable arg0, Object arg1) {
        //Se esta actualizando y, en lugar de volar por las nubes, recibo los datos
        if (!(arg1 instanceof Liquidacion)) {
            // The watcher is switched off while the fields are filled from the model and switched
            // back on afterwards. The catch comes before the reactivation, so an exception during
            // filling still leaves it active.
            mf.getVigilante().setActivado(false);
            try {
                fillData( ( (ImpuestoTransmision) arg0).getInterfazPresentador());
                jTAObs.setText( ( (ImpuestoTransmision) mf.getModelHandler().getImpuesto()).
                               getObservaciones());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            mf.getVigilante().setActivado(true);
        }
    }

    public void setPanelActivo( boolean b ) {
        super.setPanelActivo( b );

        // Enable state is recomputed only when the panel becomes active. A deactivation leaves the
        // button as it was.
        if ( b ) {
            jBIgualar.setEnabled(((ImpuestoTransmision) mf.getModelHandler().getImpuesto())
                    .getDatosPersonales().getSujetoPasivoCount().intValue() > 0);
        }
    }
    protected boolean tieneDireccion () {
        
        return true;
    }
}
