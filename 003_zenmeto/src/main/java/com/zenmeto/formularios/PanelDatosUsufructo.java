/*
 * Builds and drives the Swing form for the usufruct data of the current ImpuestoConsolidacion: the
 * usufructuary's identity and address, the causante's NIF and name, and the usufruct with its
 * founding document. The constructor lays out the absolutely positioned widgets and loads the
 * combos. It then registers the panel as observer of the DatosUsufructo and copies the
 * usufructuary, causante and usufructo into the fields; later notifications reach update and are
 * copied in the same way. Values go back to the model in bulk through updateImpuesto, except the
 * extinction date, which is written as soon as its field loses focus for good. The country,
 * province, municipality and postal code handlers refill each other's combos, and the cargando
 * flag keeps those refills from re-entering the handlers.
 */
package com.zenmeto.formularios;

import com.zenmeto.GenericModel;
import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.entidades.CP;
import com.zenmeto.entidades.Causante;
import com.zenmeto.entidades.DatosUsufructo;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.entidades.Municipio;
import com.zenmeto.entidades.Usufructo;
import com.zenmeto.entidades.Usufructuario;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilCampoPiso;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.verificadores.VerificadorEmail;
import com.zenmeto.utiles.verificadores.VerificadorFechasLimite;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>The class <b>PanelDatosUsufructo</b> class defines the panel "Datos Usufructo" de la ventana principal.
 */
public class PanelDatosUsufructo extends PanelBase implements Observer {


    private static final long serialVersionUID = 1L;

    /**
     * The widgets fall into the three bordered sub-panels that jbInit_add fills: usufructuary
     * (suffix U), causante (suffix C), and usufruct plus document.
     */
    ExtraLabel jLDatosUsufructuario = new ExtraLabel();									// Datos usufructuario
    JPanel jPDatosUsufructuario = new JPanel();
    ExtraLabel jLMunicipioU = new ExtraLabel(true);
    ExtraLabel jLCodPostalU = new ExtraLabel(true);
    ExtraLabel jLSiglaU = new ExtraLabel(true);
    ExtraTextField jTEscaleraU = new ExtraTextField(2);
    ExtraLabel jLPuertaU = new ExtraLabel();
    ExtraTextField jTPuertaU = new ExtraTextField(3);
    public ExtraTextField jTNIFU = new ExtraTextField(9);
    ExtraLabel jLNIFU = new ExtraLabel(true);
    public ExtraTextField jTApellidosNombreU = new ExtraTextField(60);
    public ExtraComboBox jCPaisU = new ExtraComboBox();
    ExtraLabel jLNombreViaU = new ExtraLabel(true);
    ExtraLabel jLPaisU = new ExtraLabel(true);
    ExtraLabel jLNumeroU = new ExtraLabel();
    ExtraTextField jTNumeroU = new ExtraTextField(4, 3);
    ExtraLabel jLProvinciaU = new ExtraLabel(true);
    ExtraTextField jTTelefonoU = new ExtraTextField(9, 1);
    ExtraComboBox jCSiglaU = new ExtraComboBox();
    public ExtraTextField jTNombreViaU = new ExtraTextField(40);
    ExtraLabel jLApellidosNombreU = new ExtraLabel(true);
    ExtraLabel jLPisoU = new ExtraLabel();
    ExtraTextField jTPisoU = new ExtraTextField(2, 0);
    /**
     * Helper fetched once through getInstance; jTPisoU_focusLost passes it the floor field to
     * check.
     */
    UtilCampoPiso utilCampoPiso = UtilCampoPiso.getInstance();
    ExtraLabel jLTelefonoU = new ExtraLabel();
    ExtraLabel jLEscaleraU = new ExtraLabel();
    ExtraTextField jTEmailU = new ExtraTextField(30);
    ExtraLabel jLEmailU = new ExtraLabel();
    ExtraLabel jLCausante = new ExtraLabel();												// Causante donante
    JPanel jPCausante = new JPanel();
    ExtraLabel jLApellidosNombreC = new ExtraLabel(true);
    public ExtraTextField jTNIFC = new ExtraTextField(9);
    ExtraLabel jLNIFC = new ExtraLabel(true);
    public ExtraTextField jTApellidosNombreC = new ExtraTextField(60);
    ExtraLabel jLDatosUsufructo = new ExtraLabel();											// Datos usufructo
    JPanel jPUsufructo = new JPanel();
    ExtraLabel jLOrigen = new ExtraLabel(true);
    public ExtraComboBox jCOrigen = new ExtraComboBox();
    ExtraLabel jLNumeroExpediente = new ExtraLabel();
    public DateField jTFechaConstitucion = new DateField();
    public ExtraTextField jTNumeroExpediente = new ExtraTextField(25);
    ExtraLabel jLFechaConstitucion = new ExtraLabel(true);
    ExtraLabel jLFechaNacimiento = new ExtraLabel();
    public ExtraComboBox jCTipoUsufructo = new ExtraComboBox();
    ExtraLabel jLDuracion = new ExtraLabel();
    public DateField jTFechaNacimiento = new DateField();
    public ExtraTextField jTDuracion = new ExtraTextField(2, 1);
    ExtraLabel jLTipoUsufructo = new ExtraLabel(true);
    public DateField jTFechaExtincion = new DateField();
    ExtraLabel jLFechaExtincion = new ExtraLabel(true);
    ExtraLabel jLOrigen1 = new ExtraLabel();
    public ExtraComboBox jCCausaExtincion = new ExtraComboBox();
    ExtraLabel jLCausaExtincion = new ExtraLabel(true);
    ExtraLabel jLDocumentoExtincion = new ExtraLabel();
    ExtraLabel jLTipo = new ExtraLabel(true);
    ExtraLabel jLNotario = new ExtraLabel();
    ExtraLabel jLProtocolo = new ExtraLabel();
    public ExtraTextField jTProtocolo = new ExtraTextField(15);
    public ExtraComboBox jCTipo = new ExtraComboBox();
    /**
     * Holds the notary code that belongs with the name in jTNotario. It is never added to a panel
     * and only stores the code: setUsufructo and the notary dialog fill it, and updateImpuesto
     * reads it back.
     */
    public ExtraTextField codigoNotario = new ExtraTextField();
    public ExtraTextField jTNotario = new ExtraTextField(40);
    public ExtraButton jBNotario = new ExtraButton();
    ExtraLabel jLFecha = new ExtraLabel(true);
    public DateField jTFecha = new DateField();
    public ExtraComboBox jCProvinciaU = new ExtraComboBox();
    /**
     * Municipality and postal code each have a text field and a combo placed at the same bounds,
     * and only one of each pair is in jPDatosUsufructuario at a time. Country ES uses the
     * municipality combo and other countries use the text fields. Among ES provinces, only those
     * esProvinciaCanaria accepts use the postal code combo; the rest type the postal code.
     */
    public ExtraTextField jTMunicipioU = new ExtraTextField(40);
    public ExtraComboBox jCMunicipioU = new ExtraComboBox();
    public ExtraTextField jTCodPostalU = new ExtraTextField(5, 1);
    public ExtraComboBox jCCodPostalU = new ExtraComboBox();

    /**
     * True while a loader empties and refills a municipality or postal code combo, so the
     * province, municipality and postal code handlers ignore the events the refill fires; each
     * loader sets it back to false when it finishes.
     */
    boolean cargando = false;
    ExtraButton jBAnterior = new ExtraButton();												// Navigation buttons
    ExtraButton jBSiguiente = new ExtraButton();

    /**
     * NIF text captured by nif_focusGained so that nif_focusLost can tell whether the user changed
     * it; one value serves both NIF fields because only one of them has focus at a time.
     */
    private String viejoNif = "";
    /**
     * While true, jCTipo_actionPerformed keeps the notary name, its code and the protocol instead
     * of clearing them. It starts true and only setPrimeraVez changes it.
     */
    boolean primeraVez = true;

    public void setPrimeraVez(boolean primeraVez) {
        this.primeraVez = primeraVez;
    }

    /** The constructor
     * @param mf */
    public PanelDatosUsufructo(ModelFrame mf) {
        super(mf);

        // A failure while building the GUI is printed and swallowed, so the panel is still
        // constructed and the model loading below still runs.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // We put the values to recover the persons and the impuestoconsolidacion
        ImpuestoConsolidacion ic = this.mf.getModelHandler().getImpuestoConsolidacion();

        // Load information Deed if any
        Usufructo usu = ic.getDatosusufructo().getUsufructo();
        // Before the fields are filled, the stored notary name is refreshed from the stored code
        // and document date. A null or empty code skips the lookup.
        if (usu != null) {
            String codNot = usu.getCodigonotario();

            if ((codNot != null) && !codNot.equals("")) {
                String sFecha = usu.getFechadocumento();
                String nom = GenericModel.getInstance().buscaNotario("", "", sFecha, codNot);

                // A null result from buscaNotario means no notary matches that code and date: an
                // error is shown and both code and name are blanked in the model. Any other result
                // replaces the stored name.
                if (nom == null) {

                    // notary not found
                    mf.muestraMensajeError(traduce("NOTARIONOEXISTE"));
                    ic.getDatosusufructo().getUsufructo().setCodigoNotario("");
                    ic.getDatosusufructo().getUsufructo().setNotario("");
                } else {

                    // Notary found
                    ic.getDatosusufructo().getUsufructo().setNotario(nom);
                }

                update(null, ic);
            }
        }

        // From here on, notifications from the DatosUsufructo reach update, which picks the setter
        // by the argument's type.
        ic.getDatosusufructo().addObserver(this);
        // The fields are filled only after jbInit has run updateLanguage, so the combos already
        // contain the items whose codes the setters select.
        setUsufructuario(ic.getDatosusufructo().getUsufructuario());
        setCausante(ic.getDatosusufructo().getCausante());
        setUsufructo(ic.getDatosusufructo().getUsufructo());
    }

    /**
     * Initialize the GUI
     * @throws Exception */
    private void jbInit() throws Exception {
        // Both navigation buttons take their icon from the image manager and only call the
        // tab-switching methods below.
        jBAnterior.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(33)));

        jBAnterior.setImplicaCambio(false);
        jBAnterior.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBAnterior_actionPerformed(e);
			}
        });

        jBSiguiente.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(34)));
        jBSiguiente.setImplicaCambio(false);
        jBSiguiente.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBSiguiente_actionPerformed(e);
			}
        });
        jBNotario.setImplicaCambio(false);

        // One listener instance serves both NIF fields; the handlers tell them apart through the
        // event source.
        FocusAdapter focusAdapter = new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent fe) {
				nif_focusGained(fe);
			}

			public void focusLost(FocusEvent fe) {
				nif_focusLost(fe);
			}
        };

        jTNIFU.addFocusListener(focusAdapter);
        jTNIFC.addFocusListener(focusAdapter);

        // Each combo listener only forwards to a named handler further down, where the logic
        // lives.
        jCPaisU.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCPaisU_actionPerformed(e);
			}
        });
        jCProvinciaU.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCProvinciaU_actionPerformed(e);
			}
        });
        jCMunicipioU.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCMunicipiU_actionPerformed(e);
			}
        });
        jCCodPostalU.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCCodiPostalU_actionPerformed(e);
			}
        });
        jCTipoUsufructo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCTipoUsufructo_actionPerformed(e);
			}
        });
        jCTipo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCTipo_actionPerformed(e);
			}
        });
        jBNotario.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBNotario_actionPerformed(e);
			}
        });

        // With no layout manager, every child is placed by the explicit rectangles in
        // jbInit_setBounds; a component left without bounds would have zero size and not show.
        setLayout(null);

        setBackground(Constants.BACKGROUNDCOLOR);
        // The email field gets an input verifier, which Swing consults before focus may leave the
        // field.
        jTEmailU.setInputVerifier(new VerificadorEmail());
        jLDocumentoExtincion.setFont(jLDocumentoExtincion.getFont().deriveFont(Font.BOLD));
        // Rejects a document date later than today by comparing the text with the current date
        // formatted by UtilGeneral.getFechaFormat; an empty field is not checked.
        jTFecha.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String fd = jTFecha.getText();
				if (!fd.equals("")) {
					if (UtilGeneral.esFechaMayor(fd, UtilGeneral.getFechaFormat(new GregorianCalendar()))) {
						jTFecha.setText("");
						mf.muestraMensajeError(traduce("00R001")); // The date must not be after the current date
					}
				}
			}
        });

        // The constitution date check lives in jTFechaConstitucion_focusLost, which compares it
        // with a configured limit and with the extinction date.
        jTFechaConstitucion.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTFechaConstitucion_focusLost(e);
			}
        });

        // Two focus listeners sit on the extinction date: a VerificadorFechasLimite built with the
        // start and end dates from the configuration, and the listener below that stores the date
        // in the model.
        jTFechaExtincion.addFocusListener(new VerificadorFechasLimite(this.mf, mf.getModelHandler().getResourceManager()
                .getConfigurationManager().getFechaInicio(), mf.getModelHandler().getResourceManager().getConfigurationManager()
                .getFechaFinal()));

        // Update observable
        jTFechaExtincion.addFocusListener(new java.awt.event.FocusListener() {
			public void focusLost(java.awt.event.FocusEvent fe) {
				// A temporary focus loss, such as switching to another window, does not store the
				// date; only a permanent move away does.
				if (!fe.isTemporary()) {
					guardaFechaExtencionUsufructo();
				}
			}

			public void focusGained(java.awt.event.FocusEvent arg0) {
			}
        });

        // The three section titles are bold 12-point Dialog, and each data panel gets a 2-pixel
        // black border and its own null layout, so its children use panel-relative coordinates.
        jLDatosUsufructuario.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        jPDatosUsufructuario.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPDatosUsufructuario.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPDatosUsufructuario.setLayout(null);
        jLNIFU.setObligatorio(true);
        jLCausante.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        jPCausante.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPCausante.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPCausante.setLayout(null);
        jLDatosUsufructo.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        jPUsufructo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPUsufructo.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPUsufructo.setLayout(null);
        jLDocumentoExtincion.setHorizontalAlignment(SwingConstants.CENTER);

        // Order matters: bounds and containment come first, then help keys, and updateLanguage
        // last, because it sets every text and fills the combos that the constructor later selects
        // codes in.
        jbInit_setBounds();
        jbInit_add();
        jbInit_configAyuda();

        updateLanguage();
    }

	/** Update the value of fechaExtincion in the usufructo */
    private void guardaFechaExtencionUsufructo() {
        // A constitution date on or after a non-empty extinction date, as judged by
        // UtilGeneral.esFechaMayorOIgual, shows a warning and empties the extinction field.
        if (!"".equals(jTFechaExtincion.getText())
                && UtilGeneral.esFechaMayorOIgual(jTFechaConstitucion.getText(), jTFechaExtincion.getText())) {
            mf.muestraMensajeAviso(traduce("04R002")); // Extinction date must be after date of constitution
            jTFechaExtincion.setText("");
        } else {
			// Otherwise the date is written straight into the model's Usufructo, without waiting
			// for updateImpuesto.
			Usufructo usufructo = mf.getModelHandler().getImpuestoConsolidacion().getDatosusufructo().getUsufructo();
			usufructo.setFechaExtincion(jTFechaExtincion.getText());
        }
    }

    /** Sets the size and the bounds of the components */
    private void jbInit_setBounds() {
		// The panel is 625 by 540 pixels. Each data panel starts at x 3 and is 621 wide, so it
		// ends at 624, inside the right edge.
		this.setSize(new Dimension(625, 540));
		
		// 
        // Components Dates the Usufructuario
        // 
        jLDatosUsufructuario.setBounds(new Rectangle(3, 5, 541, 17));
        jPDatosUsufructuario.setBounds(new Rectangle(3, 22, 621, 167));

        // 
        // Navigation buttons
        // 
        jBAnterior.setBounds(3, 436, 150, 20);
        // The buttons span y 436 to 456, just below jPUsufructo, which ends at 292 plus 141, that
        // is 433.
        jBSiguiente.setBounds(474, 436, 150, 20);

        // 
        // Usufructuario fields
        // 
        jLSiglaU.setBounds(new Rectangle(7, 46, 117, 15));
        // Rectangles of children of jPDatosUsufructuario, jPCausante and jPUsufructo are relative
        // to those panels, not to this one.
        jTEscaleraU.setBounds(new Rectangle(521, 61, 24, 21));
        jLPuertaU.setBounds(new Rectangle(575, 46, 35, 15));
        jTPuertaU.setBounds(new Rectangle(575, 61, 36, 21));
        jTNIFU.setBounds(new Rectangle(7, 23, 72, 21));
        jLNIFU.setBounds(new Rectangle(7, 8, 71, 15));
        jTApellidosNombreU.setBounds(new Rectangle(82, 23, 529, 21));
        jLNombreViaU.setBounds(new Rectangle(131, 46, 336, 16));
        jLNumeroU.setBounds(new Rectangle(482, 46, 35, 15));
        jTNumeroU.setBounds(new Rectangle(482, 61, 36, 21));
        jLPaisU.setBounds(new Rectangle(7, 84, 182, 15));
        jCPaisU.setBounds(new Rectangle(7, 99, 182, 21));
        jLProvinciaU.setBounds(new Rectangle(196, 84, 161, 15));
        jCProvinciaU.setBounds(new Rectangle(196, 99, 161, 21));
        jLCodPostalU.setBounds(new Rectangle(365, 84, 79, 15));
        jTCodPostalU.setBounds(new Rectangle(365, 99, 79, 21));
        // Text field and combo share one rectangle (365, 99, 79 by 21) because only one of them is
        // in the panel at any time; the municipality pair below does the same at x 450.
        jCCodPostalU.setBounds(new Rectangle(365, 99, 79, 21));
        jTCodPostalU.setHorizontalAlignment(SwingConstants.LEFT);
        jLMunicipioU.setBounds(new Rectangle(450, 84, 161, 15));
        jTMunicipioU.setBounds(new Rectangle(450, 99, 161, 21));
        jCMunicipioU.setBounds(new Rectangle(450, 99, 161, 21));
        jTTelefonoU.setBounds(new Rectangle(7, 137, 72, 21));
        jCSiglaU.setBounds(new Rectangle(7, 61, 121, 21));
        jTNombreViaU.setBounds(new Rectangle(131, 61, 348, 21));
        jLApellidosNombreU.setBounds(new Rectangle(82, 8, 519, 15));
        jLPisoU.setBounds(new Rectangle(548, 46, 23, 15));
        jTPisoU.setBounds(new Rectangle(548, 61, 24, 21));
        // The floor listener is registered here rather than in jbInit with the other listeners; it
        // only checks and uppercases the floor text.
        jTPisoU.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(FocusEvent e) {
				jTPisoU_focusLost(e);
			}
        });
        jLTelefonoU.setBounds(new Rectangle(7, 122, 72, 15));
        jLEscaleraU.setBounds(new Rectangle(521, 46, 23, 15));
        jLEmailU.setBounds(new Rectangle(82, 122, 300, 15));
        jTEmailU.setBounds(new Rectangle(82, 137, 528, 21));

        // 
        // Component Causante
        // 
        jLCausante.setBounds(new Rectangle(3, 197, 558, 17));
        // The causante panel runs from y 214 to 268, between the usufructuary panel, which ends at
        // 189, and the usufruct title at 276.
        jPCausante.setBounds(new Rectangle(3, 214, 621, 54));
        jLApellidosNombreC.setBounds(new Rectangle(82, 8, 519, 15));
        jTNIFC.setBounds(new Rectangle(7, 23, 72, 21));
        jLNIFC.setBounds(new Rectangle(7, 8, 71, 15));
        jTApellidosNombreC.setBounds(new Rectangle(82, 23, 531, 21));

        // 
        // Component Date the Usufructo
        // 
        jLDatosUsufructo.setBounds(new Rectangle(3, 276, 582, 15));
        jPUsufructo.setBounds(new Rectangle(3, 292, 621, 141));
        jLOrigen.setBounds(new Rectangle(111, 8, 189, 15));
        jCOrigen.setBounds(new Rectangle(111, 23, 189, 21));
        jLNumeroExpediente.setBounds(new Rectangle(304, 8, 306, 15));
        jTFechaConstitucion.setBounds(new Rectangle(7, 23, 101, 21));
        jTNumeroExpediente.setBounds(new Rectangle(304, 23, 309, 21));
        jLFechaConstitucion.setBounds(new Rectangle(7, 8, 99, 15));
        jLFechaNacimiento.setBounds(new Rectangle(137, 45, 109, 15));
        jCTipoUsufructo.setBounds(new Rectangle(7, 60, 127, 21));
        jLDuracion.setBounds(new Rectangle(250, 45, 52, 15));
        jTFechaNacimiento.setBounds(new Rectangle(137, 60, 109, 21));
        jTDuracion.setBounds(new Rectangle(250, 60, 50, 21));
        jLTipoUsufructo.setBounds(new Rectangle(7, 45, 125, 15));
        jTFechaExtincion.setBounds(new Rectangle(304, 60, 87, 21));
        jLFechaExtincion.setBounds(new Rectangle(304, 45, 86, 15));
        jCCausaExtincion.setBounds(new Rectangle(395, 60, 219, 21));
        jLCausaExtincion.setBounds(new Rectangle(395, 45, 218, 15));
        jLDocumentoExtincion.setBounds(new Rectangle(6, 86, 610, 15));
        jLTipo.setBounds(new Rectangle(7, 100, 126, 15));
        jLNotario.setBounds(new Rectangle(137, 100, 276, 16));
        jLProtocolo.setBounds(new Rectangle(420, 100, 115, 15));
        jTProtocolo.setBounds(new Rectangle(419, 115, 118, 21));
        jCTipo.setBounds(new Rectangle(7, 115, 127, 21));
        jTNotario.setBounds(new Rectangle(137, 115, 278, 21));
        // The notary button lies inside the right end of the notary field's full width: the field
        // runs from 137 to 415 and the button from 385 to 415. jCTipo_actionPerformed narrows the
        // field by 30 pixels whenever the button is shown.
        jBNotario.setBounds(new Rectangle(385, 115, 30, 21));
        jLFecha.setBounds(new Rectangle(541, 100, 71, 15));
        jTFecha.setBounds(new Rectangle(541, 115, 72, 21));
    }

    /**
     * Puts each widget into its sub-panel or into this panel. The municipality and postal code
     * text fields are not added here; the country and province handlers swap them in.
     * codigoNotario is never added because it only stores a code.
     */
    private void jbInit_add() {
        this.add(jBAnterior, null);
        this.add(jBSiguiente, null);
        jPDatosUsufructuario.add(jCPaisU, null);
        jPDatosUsufructuario.add(jLNIFU, null);
        jPDatosUsufructuario.add(jTNIFU, null);
        jPDatosUsufructuario.add(jLApellidosNombreU, null);
        jPDatosUsufructuario.add(jTApellidosNombreU, null);
        jPDatosUsufructuario.add(jLSiglaU, null);
        jPDatosUsufructuario.add(jCSiglaU, null);
        jPDatosUsufructuario.add(jLNombreViaU, null);
        jPDatosUsufructuario.add(jTNombreViaU, null);
        jPDatosUsufructuario.add(jLNumeroU, null);
        jPDatosUsufructuario.add(jTNumeroU, null);
        jPDatosUsufructuario.add(jLEscaleraU, null);
        jPDatosUsufructuario.add(jTEscaleraU, null);
        jPDatosUsufructuario.add(jLPisoU, null);
        jPDatosUsufructuario.add(jTPisoU, null);
        jPDatosUsufructuario.add(jLPuertaU, null);
        jPDatosUsufructuario.add(jTPuertaU, null);
        jPDatosUsufructuario.add(jLProvinciaU, null);
        jPDatosUsufructuario.add(jCProvinciaU, null);
        jPDatosUsufructuario.add(jLMunicipioU, null);
        jPDatosUsufructuario.add(jCMunicipioU, null);
        jPDatosUsufructuario.add(jLCodPostalU, null);
        jPDatosUsufructuario.add(jCCodPostalU, null);
        jPDatosUsufructuario.add(jLTelefonoU, null);
        jPDatosUsufructuario.add(jTTelefonoU, null);
        jPDatosUsufructuario.add(jLEmailU, null);
        jPDatosUsufructuario.add(jTEmailU, null);
        jPDatosUsufructuario.add(jLPaisU, null);
        this.add(jLCausante, null);
        this.add(jPCausante, null);
        jPCausante.add(jTApellidosNombreC, null);
        jPCausante.add(jLNIFC, null);
        jPCausante.add(jTNIFC, null);
        jPCausante.add(jLApellidosNombreC, null);
        this.add(jLDatosUsufructo, null);
        this.add(jPUsufructo, null);
        jPUsufructo.add(jTNumeroExpediente, null);
        jPUsufructo.add(jLFechaConstitucion, null);
        jPUsufructo.add(jLOrigen, null);
        jPUsufructo.add(jTFechaConstitucion, null);
        jPUsufructo.add(jLNumeroExpediente, null);
        jPUsufructo.add(jCOrigen, null);
        jPUsufructo.add(jCTipoUsufructo, null);
        jPUsufructo.add(jLTipoUsufructo, null);
        jPUsufructo.add(jCCausaExtincion, null);
        jPUsufructo.add(jLCausaExtincion, null);
        jPUsufructo.add(jLDocumentoExtincion, null);
        jPUsufructo.add(jTProtocolo, null);
        jPUsufructo.add(jLTipo, null);
        jPUsufructo.add(jCTipo, null);
        jPUsufructo.add(jLNotario, null);
        jPUsufructo.add(jTNotario, null);
        jPUsufructo.add(jBNotario, null);
        jPUsufructo.add(jLProtocolo, null);
        jPUsufructo.add(jLFecha, null);
        jPUsufructo.add(jTFecha, null);
        jPUsufructo.add(jTFechaExtincion, null);
        jPUsufructo.add(jLFechaExtincion, null);
        jPUsufructo.add(jTFechaNacimiento, null);
        jPUsufructo.add(jTDuracion, null);
        jPUsufructo.add(jLDuracion, null);
        jPUsufructo.add(jLFechaNacimiento, null);
        this.add(jLDatosUsufructuario, null);
        this.add(jPDatosUsufructuario, null);
	}

	/** Assigns the correct keys of tooltips to the data components */
    private void jbInit_configAyuda() {
        // Help chapter keys are handed to the help manager for each input and passed on unchanged;
        // each sub-panel's inputs share one key.
        String capituloUsufructuario = "2/2/1";
        String capituloCausante = "2/2/2";
        String capituloUsufructo = "2/2/3";
        String capituloDocumento = "2/2/4";

        mf.getHelpManager().setMensajeAyuda(jTNIFU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTApellidosNombreU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jCSiglaU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTNombreViaU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTNumeroU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTEscaleraU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTPisoU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTPuertaU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTCodPostalU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTMunicipioU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jCProvinciaU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jCPaisU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTTelefonoU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTEmailU, capituloUsufructuario);
        mf.getHelpManager().setMensajeAyuda(jTNIFC, capituloCausante);
        mf.getHelpManager().setMensajeAyuda(jTApellidosNombreC, capituloCausante);
        mf.getHelpManager().setMensajeAyuda(jTFechaConstitucion, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jCOrigen, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jTNumeroExpediente, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jCTipoUsufructo, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jTFechaNacimiento, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jTDuracion, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jTFechaExtincion, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jCCausaExtincion, capituloUsufructo);
        mf.getHelpManager().setMensajeAyuda(jCTipo, capituloDocumento);
        mf.getHelpManager().setMensajeAyuda(jTNotario, capituloDocumento);
        mf.getHelpManager().setMensajeAyuda(jBNotario, capituloDocumento);
        mf.getHelpManager().setMensajeAyuda(jTProtocolo, capituloDocumento);
        mf.getHelpManager().setMensajeAyuda(jTFecha, capituloDocumento);
    }

    /** Sets the translated texts and reloads the combos keeping the current selection */
    protected void updateLanguage() {
        // Sets every visible text through traduce. It runs at the end of jbInit, before any data
        // is loaded.
        jBAnterior.setText(traduce("ANTERIOR"));
        jBSiguiente.setText(traduce("SIGUIENTE"));

        jLDatosUsufructuario.setText(traduce("LABELDATOSUSUFRUCTUARIO"));
        jLMunicipioU.setText(traduce("LABELMUNICIPIO"));
        jLCodPostalU.setText(traduce("LABELCP"));
        jLSiglaU.setText(traduce("LABELSIGLA"));
        jLPuertaU.setText(traduce("LABELPUERTA"));
        jLNIFU.setText(traduce("LABELNIF"));
        jLNombreViaU.setText(traduce("LABELNOMBREVIA"));
        jLPaisU.setText(traduce("LABELPAIS"));
        jLNumeroU.setText(traduce("LABELN"));
        jLProvinciaU.setText(traduce("LABELPROVINCIA"));
        jLApellidosNombreU.setText(traduce("LABELNOM"));
        jLPisoU.setText(traduce("LABELPISO"));
        jLTelefonoU.setText(traduce("LABELTEL"));
        jLEscaleraU.setText(traduce("LABELESC"));
        jLEmailU.setText(traduce("LABELEMAIL"));

        jLCausante.setText(traduce("LABELCAUSANTEDONANTE"));
        jLApellidosNombreC.setText(traduce("LABELNOM"));
        jLNIFC.setText(traduce("LABELNIF"));

        jLDatosUsufructo.setText(traduce("LABELDATOSUSUFRUCTO"));
        jLOrigen.setText(traduce("LABELORIGEN"));
        jLNumeroExpediente.setText(traduce("LABELNUMEXPEDIENTE"));
        jLFechaConstitucion.setText(traduce("LABELFECHACONSTITUCION"));
        jLFechaNacimiento.setText(traduce("LABELFECHANACIMIENTO"));
        jLDuracion.setText(traduce("LABELDURACION2"));
        jLTipoUsufructo.setText(traduce("LABELTIPOUSUFRUCTO"));
        jLFechaExtincion.setText(traduce("LABELFECHAEXTINCION"));
        jLCausaExtincion.setText(traduce("LABELCAUSAEXTINCION"));
        jLDocumentoExtincion.setText(traduce("LABELDOCUMENTOEXTINCION"));
        jLTipo.setText(traduce("LABELTIPO"));
        jLNotario.setText(traduce("LABELNOTARIO"));
        jBNotario.setText("...");
        jLProtocolo.setText(traduce("LABELPROTOCOLO"));
        jLFecha.setText(traduce("LABELFECHA"));

        // combos:
        String codProv = (String) jCProvinciaU.getSelectedCodigo();
        // The current selections are saved first because the country and province combos are
        // reloaded below. With a municipality code selected, the postal code comes from the combo
        // for provinces esProvinciaCanaria accepts and from the text field otherwise. With no
        // municipality code selected, both values come from the text fields.
        String codiPostal = null;
        String codMunicipi = (String) jCMunicipioU.getSelectedCodigo();
        if (codMunicipi != null) {
            if (esProvinciaCanaria(codProv)) {
                codiPostal = (String) jCCodPostalU.getSelectedCodigo();
            } else {
                codiPostal = jTCodPostalU.getText();
            }
        } else {
            codMunicipi = jTMunicipioU.getText();
            codiPostal = jTCodPostalU.getText();
        }

        // After the reload, the province is selected again by code. For ES the municipality and
        // postal code are restored into the combos, or into the postal code text field for the
        // other provinces; for other countries both go back into the text fields.
        cargaPaises(jCPaisU);
        cargaProvincias(jCProvinciaU);
        jCProvinciaU.setSelectedCode(codProv);

        if (((String) jCPaisU.getSelectedCodigo()).equals("ES")) {
            jCMunicipioU.setSelectedCode(codMunicipi);
            if (esProvinciaCanaria(codProv)) {
                jCCodPostalU.setSelectedCode(codiPostal);
            } else {
                jTCodPostalU.setText(codiPostal);
            }
        } else {
            jTMunicipioU.setText(codMunicipi);
            jTCodPostalU.setText(codiPostal);
        }

        // The remaining combos are reloaded from resource tables by key. The sigla combo gets the
        // extra argument CL, and the usufruct type combo goes through cargaComboTipoUsufructo
        // because its table depends on the NIF.
        cargaCombo(jCSiglaU, "SIGLASTIPOSVIA", "TIPOSVIA", "CL");
        cargaComboTipoUsufructo();
        cargaCombo(jCOrigen, "TABLACODIGOSORIGEN", "TABLAORIGEN", true);
        cargaCombo(jCCausaExtincion, "TABLACODIGOSCAUSAEXTINCION", "TABLACAUSAEXTINCION", true);
        cargaCombo(jCTipo, "TABLACODIGOSTIPODOCUMENTO", "TABLATIPODOCUMENTO", true);
    }

    void jBAnterior_actionPerformed(ActionEvent e) {
        // Moves the main frame to tab 0; the next button moves it to tab 2.
        mf.seleccionaTab(0);
    }

    void jBSiguiente_actionPerformed(ActionEvent e) {
        mf.seleccionaTab(2);
    }

    /** Loads Usufruct Type according to the person is physical or legal */
    private void cargaComboTipoUsufructo() {
        // The table depends on whether UtilGeneral.esPersonaFisica accepts the usufructuary's NIF;
        // when it does not, the combo gets the TEMPORAL tables. The NIF is read from jTNIFU, so
        // that field must be filled before this call, as setUsufructuario does.
        if (!UtilGeneral.esPersonaFisica(jTNIFU.getText())) {
            cargaCombo(jCTipoUsufructo, "TABLACODIGOSTIPOUSUFRUCTOTEMPORAL", "TABLATIPOUSUFRUCTOTEMPORAL", true);
        } else {
            cargaCombo(jCTipoUsufructo, "TABLACODIGOSTIPOUSUFRUCTO", "TABLATIPOUSUFRUCTO", true);
        }
    }

    /** Copies the values of the panel into the usufruct data
     * @param du The usufruct data to update */
    protected void updateImpuesto(DatosUsufructo du) {
        // Overwrites every usufructuary, causante and usufructo field with the panel's values,
        // including empty strings. It writes into the objects reached through du and returns
        // nothing.
        Usufructuario usufructuario = du.getUsufructuario();
        usufructuario.setNifcif(jTNIFU.getText());
        usufructuario.setNombre(jTApellidosNombreU.getText());
        usufructuario.setTipovia((String) jCSiglaU.getSelectedCodigo());
        usufructuario.setNombrevia(jTNombreViaU.getText());
        usufructuario.setNumero(jTNumeroU.getText());
        usufructuario.setEscalera(jTEscaleraU.getText());
        usufructuario.setPiso(jTPisoU.getText());
        usufructuario.setPuerta(jTPuertaU.getText());
        usufructuario.setPais((String) jCPaisU.getSelectedCodigo());
        usufructuario.setTelefono(jTTelefonoU.getText());
        usufructuario.setEmail(jTEmailU.getText());
        usufructuario.setFechanacimiento(jTFechaNacimiento.getText());
        // For country ES with a province, the municipality code comes from the combo. The postal
        // code comes from the combo for provinces esProvinciaCanaria accepts and from the text
        // field for the rest. ES without a province blanks all three values.
        if (((String) jCPaisU.getSelectedCodigo()).equals("ES")) {
            String prov = (String) jCProvinciaU.getSelectedCodigo();

            if ((prov != null) && !prov.equals("")) {

                if (esProvinciaCanaria(prov)) {
                    usufructuario.setProvincia(prov);
                    usufructuario.setMunicipio((String) jCMunicipioU.getSelectedCodigo());
                    // With no postal code selected, the stored value is an empty string rather
                    // than null.
                    if (jCCodPostalU.getSelectedCodigo() != null) {
                        usufructuario.setCodigopostal(jCCodPostalU.getSelectedCodigo().toString());
                    } else {
                        usufructuario.setCodigopostal("");
                    }
                } else {
                    usufructuario.setProvincia(prov);
                    usufructuario.setMunicipio((String) jCMunicipioU.getSelectedCodigo());
                    usufructuario.setCodigopostal(jTCodPostalU.getText());
                }
            } else {
                usufructuario.setProvincia("");
                usufructuario.setMunicipio("");
                usufructuario.setCodigopostal("");
            }
        } else {
            // Any other country stores an empty province and the free-text municipality and postal
            // code, writing an empty string when the text is null or empty.
            usufructuario.setProvincia("");
            if ((jTMunicipioU.getText() != null) && !jTMunicipioU.getText().equals("")) {
                usufructuario.setMunicipio(jTMunicipioU.getText());
            } else {
                usufructuario.setMunicipio("");
            }
            if ((jTCodPostalU.getText() != null) && !jTCodPostalU.getText().equals("")) {
                usufructuario.setCodigopostal(jTCodPostalU.getText());
            } else {
                usufructuario.setCodigopostal("");
            }
        }

        // The causante only carries NIF and name.
        Causante causante = du.getCausante();
        causante.setNifcif(jTNIFC.getText());
        causante.setNombre(jTApellidosNombreC.getText());
        Usufructo usufructo = du.getUsufructo();
        usufructo.setFechaConstitucion(jTFechaConstitucion.getText());
        usufructo.setOrigen((String) jCOrigen.getSelectedCodigo());
        usufructo.setNumeroExpediente(jTNumeroExpediente.getText());
        usufructo.setTipoUsufructo((String) jCTipoUsufructo.getSelectedCodigo());

        // A blank or whitespace-only duration is stored as null. Otherwise the text is parsed with
        // new Integer, so "15" becomes 15, and text that is not an integer throws
        // NumberFormatException out of this method.
        String dur = jTDuracion.getText();
        if (dur.trim().equals("")) {
            usufructo.setDuracion(null);
        } else {
            Integer duracion = new Integer(dur);
            usufructo.setDuracion(duracion);
        }

        usufructo.setFechaExtincion(jTFechaExtincion.getText());
        usufructo.setCausaExtincion((String) jCCausaExtincion.getSelectedCodigo());
        usufructo.setTipoDocumentoUsufructo((String) jCTipo.getSelectedCodigo());
        // The notary code comes from the hidden codigoNotario field, kept apart from the displayed
        // name in jTNotario.
        usufructo.setCodigoNotario(codigoNotario.getText());
        usufructo.setNotario(jTNotario.getText());
        usufructo.setProtocolo(jTProtocolo.getText());
        usufructo.setFechaDocumento(jTFecha.getText());
    }

    /** Load Owner
     * @param u The usufructuary */
    private void setUsufructuario(Usufructuario u) {
        // The NIF goes in first because cargaComboTipoUsufructo picks its table from jTNIFU, and
        // setCanonico on the name field depends on whether the NIF is of a physical person.
        jTNIFU.setText(u.getNifcif());
        cargaComboTipoUsufructo();
        jTApellidosNombreU.setCanonico(UtilGeneral.esPersonaFisica(u.getNifcif()));
        jTApellidosNombreU.setText(u.getNombre());
        jCSiglaU.setSelectedCode(u.getTipovia());
        jTNombreViaU.setText(u.getNombrevia());
        jTNumeroU.setText(u.getNumero());
        jTEscaleraU.setText(u.getEscalera());
        jTPisoU.setText(u.getPiso());
        jTPuertaU.setText(u.getPuerta());

        // The country is selected before the province because, for ES, the country handler resets
        // the province index to -1; the province is selected again further down once the country
        // is known.
        jCPaisU.setSelectedCode(u.getPais());
        jCProvinciaU.setSelectedCode(u.getProvincia());
        jTMunicipioU.setText(u.getMunicipio());
        jTCodPostalU.setText(u.getCodigopostal());
        jTTelefonoU.setText(u.getTelefono());
        jTEmailU.setText(u.getEmail());

        // Countries
        if ("ES".equals(u.getPais())) {
            jCProvinciaU.setEnabled(true);
            jCProvinciaU.setSelectedCode(u.getProvincia());
        } else {
            jCProvinciaU.setSelectedIndex(-1);
            jCProvinciaU.setEnabled(false);
        }

        // Municipality and postal code are also put into whichever combos match the country and
        // province: the municipality combo for ES, plus the postal code combo for provinces
        // esProvinciaCanaria accepts. The text fields were filled above as well.
        if ("ES".equals(u.getPais())) {
            if (esProvinciaCanaria(u.getProvincia())) {
                jCMunicipioU.setSelectedCode(u.getMunicipio());
                jCCodPostalU.setSelectedCode(u.getCodigopostal());
            } else {
                jCMunicipioU.setSelectedCode(u.getMunicipio());
                jTCodPostalU.setText(u.getCodigopostal());
            }
        } else {
            jTMunicipioU.setText(u.getMunicipio());
            jTCodPostalU.setText(u.getCodigopostal());
        }

        jTFechaNacimiento.setText(u.getFechanacimiento());
    }

    /**
     * Get the usufructuary of the current impuestoconsolidacion
     * @return Usufructuario
     */
    private Usufructuario getUsufructuario() {
        // Reads the usufructuary from the model handler on each call rather than keeping a
        // reference.
        ImpuestoConsolidacion ic = mf.getModelHandler().getImpuestoConsolidacion();
        return ic.getDatosusufructo().getUsufructuario();
    }

    /** Load Donor
     * @param c The causante */
    private void setCausante(Causante c) {
        jTNIFC.setText(c.getNifcif());
        // The name field's canonical mode follows whether the NIF is of a physical person, as for
        // the usufructuary.
        jTApellidosNombreC.setCanonico(UtilGeneral.esPersonaFisica(c.getNifcif()));
        jTApellidosNombreC.setText(c.getNombre());
    }

    /** Load usufruct
     * @param u The usufruct */
    private void setUsufructo(Usufructo u) {
        jTFechaConstitucion.setText(u.getFechaConstitucion());
        jCOrigen.setSelectedCode(u.getOrigen());
        jTNumeroExpediente.setText(u.getNumeroexpediente());
        // The type code is looked up among the items cargaComboTipoUsufructo loaded, which is why
        // setUsufructuario runs before this in the constructor.
        jCTipoUsufructo.setSelectedCode(u.getTipousufructo());

        // A null duration is shown as an empty field, the reverse of updateImpuesto, which turns
        // an empty field back into null.
        String dur = "";
        if (u.getDuracion() != null) {
            dur = u.getDuracion().toString();
        }

        jTDuracion.setText(dur);
        jTFechaExtincion.setText(u.getFechaExtincion());
        jCCausaExtincion.setSelectedCode(u.getCausaextincion());
        jCTipo.setSelectedCode(u.getTipodocumentousufructo());
        // The notary code, name and protocol are written after the document type is selected, so
        // anything the type handler clears is restored from the model.
        codigoNotario.setText(u.getCodigonotario());
        jTNotario.setText(u.getNotario());
        jTProtocolo.setText(u.getProtocolo());
        jTFecha.setText(u.getFechadocumento());
    }

    /**
     * Remembers the NIF as it was when the field got focus, for the comparison in nif_focusLost.
     */
    void nif_focusGained(FocusEvent fe) {
        JTextField jtf = (JTextField) fe.getSource();
        viejoNif = jtf.getText();
    }

    /** Seek in the database if loseFocus an NIF / CIF
     * @param fe The focus event */
    void nif_focusLost(FocusEvent fe) {
        // A temporary focus change, such as a popup or another window, is ignored so no lookup
        // fires mid-edit.
        if (fe.isTemporary()) {
            return;
        }
        JTextField jtf = (JTextField) fe.getSource();
        String nif = jtf.getText();

        // An unchanged NIF does nothing, so tabbing through a filled field causes no lookup. A
        // changed NIF that passes bValidarNIF triggers buscaPersona with the role string of the
        // field that lost focus.
        if (!nif.equals(viejoNif)) {
            if (UtilGeneral.bValidarNIF(nif)) {
                if (fe.getSource() == jTNIFU) {
                    mf.getModelHandler().buscaPersona("USUFRUCTUARIO", nif);
                } else if (fe.getSource() == jTNIFC) {
                    mf.getModelHandler().buscaPersona("CAUSANTE", nif);
                }
            } else {

                // NIF INVALID
                mf.muestraMensajeError(traduce("00R002"));
                // An invalid NIF is erased and focus is requested back on the same field.
                jtf.setText("");
                jtf.requestFocus();
            }
        }
    }

    /** Switches the town and postal code fields according to the selected country
     * @param e The action event */
    void jCPaisU_actionPerformed(ActionEvent e) {
        // A deselection, index -1, is ignored, and a null country code counts as not ES.
        if (jCPaisU.getSelectedIndex() >= 0) {
            final String codigo = jCPaisU.getSelectedCodigo() == null ? "" : ((String) jCPaisU.getSelectedCodigo());
            if (codigo.equals("ES")) {
                // For ES, the combos replace the text fields and the province becomes mandatory
                // and is cleared, so a province must be chosen again. Choosing it runs
                // jCProvinciaU_actionPerformed, which settles the postal code widget.
                jPDatosUsufructuario.remove(jTMunicipioU);
                jPDatosUsufructuario.add(jCMunicipioU);
                jPDatosUsufructuario.remove(jTCodPostalU);
                jPDatosUsufructuario.add(jCCodPostalU);

                jLProvinciaU.setObligatorio(true);
                jLProvinciaU.setEnabled(true);
                jCProvinciaU.setEnabled(true);
                jCProvinciaU.setSelectedIndex(-1);
            } else {
                // For other countries, the text fields come back empty, the postal code combo
                // loses its selection, and the province is disabled and no longer mandatory.
                jPDatosUsufructuario.remove(jCMunicipioU);
                jPDatosUsufructuario.add(jTMunicipioU);
                jPDatosUsufructuario.remove(jCCodPostalU);
                jPDatosUsufructuario.add(jTCodPostalU);
                jTMunicipioU.setText("");
                jTCodPostalU.setText("");
                jCCodPostalU.setSelectedIndex(-1);

                jLProvinciaU.setObligatorio(false);
                jLProvinciaU.setEnabled(false);
                jCProvinciaU.setEnabled(false);
            }

            // Swapping children of a null-layout panel needs validate and repaint here, and the
            // frame is repainted too so the removed widget disappears.
            validate();
            repaint();
            mf.repaint();
        }
    }

    /** We call the dialog box to select the Notary
     * @param e The action event */
    void jBNotario_actionPerformed(ActionEvent e) {
        // seleccionarNotario receives the current code and the name field. A null result leaves
        // codigoNotario unchanged; any other result becomes the new code.
        String nc = mf.seleccionarNotario(codigoNotario.getText(), jTNotario);
        if (nc != null) {
            codigoNotario.setText(nc);
        }
    }

    /** If the document type is notarial required name of NOTARY Protocol and Date of course
     * you can not select the name of the Notary if the document type is non-notarial
     * @param e The action event */
    void jCTipo_actionPerformed(ActionEvent e) {
        // Unless primeraVez is set, changing the document type clears the notary name, code and
        // protocol, since they belong to the previous type.
        String cod = (String) jCTipo.getSelectedCodigo();
        if (!primeraVez) {
            jTNotario.setText("");
            codigoNotario.setText("");
            jTProtocolo.setText("");
        }
        // Notary button, protocol and date are enabled for any non-blank type. The notary name can
        // be typed for every type except NT, where only the dialog button fills it. The notary
        // label is mandatory for NT, JD and AD.
        boolean activar = (cod != null) && !cod.trim().equals("");
        jLNotario.setEnabled(activar);
        jTNotario.setEnabled(!"NT".equals(cod));
        jBNotario.setEnabled(activar);
        jLProtocolo.setEnabled(activar);
        jTProtocolo.setEnabled(activar);
        jLFecha.setEnabled(activar);
        jTFecha.setEnabled(activar);
        activar = "NT".equals(cod) || "JD".equals(cod) || "AD".equals(cod);
        jLNotario.setObligatorio(activar);
        activar = "NT".equals(cod);
        // For NT, the protocol switches to setTipo(3) and 6 columns, and longer text is cut, so
        // "ABCDEFGH" becomes "ABCDEF". Other types get setTipo(0) and 15 columns.
        if (activar) {
            String sProt = jTProtocolo.getText();
            jTProtocolo.setTipo(3);
            if (sProt.length() > 6) {
                sProt = sProt.substring(0, 6);
            }
            jTProtocolo.setText(sProt);
            jTProtocolo.setNumColumnas(6);
        } else {
            jTProtocolo.setTipo(0);
            jTProtocolo.setNumColumnas(15);
        }
        // Only NT makes the protocol mandatory and shows the notary button. The notary field then
        // narrows from 278 to 248 pixels and ends at x 385, where the button starts.
        jLProtocolo.setObligatorio(activar);
        jBNotario.setVisible(activar);
		jTNotario.setBounds(new Rectangle(137, 115, 278 - (activar ? 30 : 0), 21));
    }

	/** By selecting the type of usufruct Date of Birth of the usufructuary must be entered and
	 * Term in the case of a temporary usufruct
	 * <br>
	 * @param e The action event */
    void jCTipoUsufructo_actionPerformed(ActionEvent e) {
        // Code V enables the birth date and marks it mandatory; code T does the same for the
        // duration. A null or any other code disables both.
        String cod = (String) jCTipoUsufructo.getSelectedCodigo();
        boolean activar = (cod != null) && (cod.equals("V"));
        jLFechaNacimiento.setObligatorio(activar);
        jLFechaNacimiento.setEnabled(activar);
        jTFechaNacimiento.setEnabled(activar);
        activar = (cod != null) && (cod.equals("T"));
        jLDuracion.setObligatorio(activar);
        jLDuracion.setEnabled(activar);
        jTDuracion.setEnabled(activar);
    }

	/** Checks the constitution date against the configured limit date and against the extinction date <br>
	 * @param e The focus event */
    void jTFechaConstitucion_focusLost(FocusEvent e) {
        // The checks run only on a permanent focus loss with a non-empty constitution date.
        String fechaConst = jTFechaConstitucion.getText();

        boolean muestraMensaje = false;
        if (!e.isTemporary() && !fechaConst.equals("")) {
			// The first check applies only when the Segundonudopropietario's Tituloadquisicion is
			// not empty. If the configured limit date is later than the constitution date, a
			// warning is shown, the constitution field is emptied, and muestraMensaje skips the
			// second check.
			if ((!mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales().getSegundonudopropietario().getTituloadquisicion()
					.equals(""))
					&& UtilGeneral.esFechaMayor(mf.getModelHandler().getResourceManager().getConfigurationManager().getFechaConstitucionLimite(),
							fechaConst)) {

				mf.muestraMensajeAviso(traduce("04R001")); // The constitution date must not be prior to the date specified;
				// Leave empty
				jTFechaConstitucion.setText("");
				muestraMensaje = true;
			}
            // The second check uses esFechaMayorOIgual: a constitution date on or after a
            // non-empty extinction date empties the constitution field.
            if (!muestraMensaje) {
                if (!"".equals(jTFechaExtincion.getText())) {
                    if (UtilGeneral.esFechaMayorOIgual(fechaConst, jTFechaExtincion.getText())) {
                        mf.muestraMensajeAviso(traduce("04R002")); // Extinction date must be after date of constitution;
                        // Leave empty
                        jTFechaConstitucion.setText("");
                    }
                }
            }
        }
    }

    /** Assign the suitable updating method
     * @param o The observable
     * @param arg The changed object */
    public void update(Observable o, Object arg) {
        // Arguments of any other type, including null, are ignored.
        if (arg instanceof Usufructuario) {
            setUsufructuario((Usufructuario) arg);
        } else if (arg instanceof Causante) {
            setCausante((Causante) arg);
        } else if (arg instanceof Usufructo) {
            setUsufructo((Usufructo) arg);
        }
    }

    @Override
	public void paint(Graphics g) {
        // The logo is drawn after super.paint has painted the children, so it stays on top, at
        // (110, 490), below the navigation buttons.
        super.paint(g);
        new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoATCWhiteBig()).paintIcon(this, g, 110, 490);
    }

	/** We refresh the cities and postal codes when you select the Province. If the province is the
	 * Canary Islands also load the postal codes. <br>
	 * @param e The action event */
    void jCProvinciaU_actionPerformed(ActionEvent e) {
        // Events fired while a loader fills combos are skipped through cargando.
        String prov = (String) jCProvinciaU.getSelectedCodigo();
		if (!cargando) {
			// For a province esProvinciaCanaria accepts, the postal code combo is shown and loaded
			// with the province's codes, and the municipalities are loaded by cargaMunicipios.
			if (esProvinciaCanaria(prov)) {
                // Canary Islands
                jPDatosUsufructuario.remove(jTCodPostalU);
                jPDatosUsufructuario.add(jCCodPostalU);
                jTCodPostalU.setEnabled(true);
                jCMunicipioU.setEnabled(true);
                cargaMunicipios(jCMunicipioU, prov);
                cargaCPs(jCCodPostalU, prov);
            } else {
                // For any other province, including null, cargaMunicipios2 loads the
                // municipalities and the postal code is typed into a cleared text field.
                cargaMunicipios2(jCMunicipioU, prov);
                jPDatosUsufructuario.remove(jCCodPostalU);
                jPDatosUsufructuario.add(jTCodPostalU);
                jTCodPostalU.setText("");
                jCMunicipioU.setEnabled(true);
                jTCodPostalU.setEnabled(true);
            }

            validate();
            repaint();
            mf.repaint();
        }
    }

    /**
     * <p>We filter the postal code to the combo corresponding Postal Codes according to the selection.
     * <p>It only made sense for provinces of the Canary Islands <br>
     * @param e The action event */
    void jCMunicipiU_actionPerformed(ActionEvent e) {
        // Ignored while loading or when nothing is selected.
        if (!cargando && (jCMunicipioU.getSelectedIndex() >= 0)) {
            if (jCMunicipioU.getItemCount() >= 1) {
                // The municipality is passed to the postal code lookup by its displayed name, not
                // its code. For provinces esProvinciaCanaria accepts, the selected postal code is
                // remembered before the combo is refilled.
                String sMunicipio = jCMunicipioU.getSelectedItem().toString();
                String sCP = null;

                if (esProvinciaCanaria((String) jCProvinciaU.getSelectedCodigo())) {
                    if (jCCodPostalU.getSelectedCodigo() != null) {
                        sCP = jCCodPostalU.getSelectedCodigo().toString();
                    }
                    cargaCPs(jCCodPostalU, (String) jCProvinciaU.getSelectedCodigo(), sMunicipio);
                }

                // If there is only one CP, select it. Otherwise select again
                // the previous CP choice, or none if there was none.
                if (jCCodPostalU.getItemCount() == 1) {
                    jCCodPostalU.setSelectedIndex(0);
                } else {
                    if (sCP != null) {
                        jCCodPostalU.setSelectedCode(sCP);
                    } else {
                        jCCodPostalU.setSelectedIndex(-1);
                    }
                }
            }
        }
    }

	/** At the selection postal code only applies if the province is the
	 * Canary Islands. Filter the cities according to the correspondence between CP and city. <br>
	 * @param e The action event */
    void jCCodiPostalU_actionPerformed(ActionEvent e) {
		// Reacts only to a real selection with a province set. The item text goes straight to
		// cargarMunicipiosPorCP, which works because cargaCPs(jcombo, prov) stores each postal
		// code as both item and code.
		if ((!cargando) && (jCCodPostalU.getSelectedIndex() >= 0) && (jCProvinciaU.getSelectedCodigo() != null)) {
            cargarMunicipiosPorCP(jCMunicipioU, (String) jCCodPostalU.getSelectedItem(), (String) jCProvinciaU.getSelectedCodigo());
		}
	}

	/** Indicate if the province code belongs to the
	 * Canary Islands <br>
	 * @param code The province<br>
	 * @return boolean */
    public boolean esProvinciaCanaria(String code) {
        // null gives false; otherwise only the exact strings 35 and 38 count, so a padded value
        // such as " 35" gives false.
        if (code == null) {
            return (false);
        }
        if (code.equals("35") || code.equals("38")) {
            return (true);
        } else {
            return (false);
        }
    }

	/** Load all the Town
	 * <br>
	 * @param jcombo ExtraComboBox. The combo to load<br>
	 * @param codProv The province code */
    private void cargaMunicipios(ExtraComboBox jcombo, String codProv) {
        // The wait cursor and cargando are set for the whole reload and reset in finally. An
        // exception from the lookup is printed, and the combo may then be left empty or partly
        // filled.
        mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        cargando = true;
        try {
            Vector m = ResourceManager.getInstance().getTownProvider().getMunicipiosProvincia(codProv);

            jcombo.removeAllItems();
            for (int i = 0; i < m.size(); i++) {
                jcombo.addItemAndCode(((Municipio) m.elementAt(i)).getNombre(), ((Municipio) m.elementAt(i)).getCodigo());
            }
            // The refill ends with no selection, so the user must pick a municipality and
            // jCMunicipiU_actionPerformed runs only then.
            jcombo.setSelectedIndex(-1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cargando = false;
            mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

	/** Method that loads postal codes for a province and a municipality (When you select a Municipality)
	 * <br>
	 * @param jcombo The combo to load<br>
	 * @param codProv The province code<br>
	 * @param nomMunicipi The municipality name */
    private void cargaCPs(ExtraComboBox jcombo, String codProv, String nomMunicipi) {
        // Fills the combo with each CP id as both item and code, and leaves the selection as the refill
        // leaves it; jCMunicipiU_actionPerformed then picks the single item or the previous code.
        // There is no catch, so a lookup exception leaves the method after finally has reset
        // cargando and the cursor.
        mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        cargando = true;
        try {
            Vector v = ResourceManager.getInstance().getTownProvider().getCPMunicipio(codProv, nomMunicipi);

            jcombo.removeAllItems();
            for (int i = 0; i < v.size(); i++) {
                jcombo.addItem(((CP) v.elementAt(i)).getId());
            }
        } finally {
            cargando = false;
            mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

	/** Method that loads the postal codes available in a province.
	 * <br>
	 * @param prov The province code
	 * @param jcombo The combo to load */
    private void cargaCPs(ExtraComboBox jcombo, String prov) {
        // Each postal code string is added as both item and code, so getSelectedItem and
        // getSelectedCodigo return the same value.
        mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        cargando = true;
        try {
            Vector v = ResourceManager.getInstance().getTownProvider().getCPProvincia(prov);
            jcombo.removeAllItems();

            for (int i = 0; i < v.size(); i++) {
                jcombo.addItemAndCode((String) v.elementAt(i), (String) v.elementAt(i));
            }
            // The refill ends with no selection, so no postal code is chosen until the user or a
            // municipality selection picks one.
            jcombo.setSelectedIndex(-1);
        } finally {
            cargando = false;
            mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /* Method that loads the cities in a province (except the Canary Islands)
	 * <br>
	 * @param jCMunicipio The combo to load<br>
	 * @param codProv The province code */
    public void cargaMunicipios2(ExtraComboBox jCMunicipio, String codProv) {
        // Same pattern as cargaMunicipios, but the list comes from getInfoMunicipios2, for
        // provinces handled outside the Canary branch.
        mf.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        cargando = true;
        try {
            Vector m = ResourceManager.getInstance().getTownProvider().getInfoMunicipios2(codProv);
            jCMunicipio.removeAllItems();

            for (int i = 0; i < m.size(); i++) {
                jCMunicipio.addItemAndCode(((Municipio) m.elementAt(i)).getNombre(), ((Municipio) m.elementAt(i)).getCodigo());
            }

            jCMunicipio.setSelectedIndex(-1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cargando = false;
            mf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

	/** Call to the auxiliary method to verify the floor field (For more information see the method in the class UtilCampoPiso<BR>)
	 * <br>
	 * @param e The focus event */
    void jTPisoU_focusLost(FocusEvent e) {
        // Checking is delegated to UtilCampoPiso with this panel as context, and the text is then
        // uppercased, so "bj" becomes "BJ".
        if (jTPisoU.getText() != null) {
			utilCampoPiso.chequeaCampoPiso(this, jTPisoU);
			jTPisoU.setText(jTPisoU.getText().toUpperCase());
        }
    }

	/** Method that loads all municipalities of a province and a
	 * postal code. The matching is sought from zip codes. It is invoked by
	 * jCCodiPostalU_actionPerformed (ActionEvent e) <br>
	 * <b>Note</b><br>
	 * <dir>
	 * -jcombo is the combo loaded <br>
	 * -sCP is the postal code used to find all
	 * corresponding municipalities <br>
	 * -codProv is the code of the province to limit the search <br>
	 * </dir><br>
	 * <br>
	 * @param jcombo The combo to load<br>
	 * @param sCP The postal code<br>
	 * @param codProv The province code */
    private void cargarMunicipiosPorCP(ExtraComboBox jcombo, String sCP, String codProv) {
        // cargando is raised for the whole refill so that jCMunicipiU_actionPerformed ignores the
        // removal and insertion events.
        String sMunicipio = null;
        cargando = true;
        Vector municipios = ResourceManager.getInstance().getTownProvider().getVectorMunicipio(sCP, codProv);
        // An empty result leaves the municipality combo exactly as it was.
        if (!municipios.isEmpty()) {
            // Remember the selected municipality and load the municipalities of the CP
            if (jcombo.getSelectedCodigo() != null) {
                // The current municipality code is saved before the combo is emptied, so it can be
                // reselected if it is among the municipalities for this CP.
                sMunicipio = jcombo.getSelectedCodigo().toString();
            }
            jcombo.removeAllItems();
            for (int i = 0; i < municipios.size(); i++) {
                jcombo.addItemAndCode(((Municipio) municipios.elementAt(i)).getNombre(), ((Municipio) municipios.elementAt(i)).getCodigo());
            }
            // If there is only one municipality, select it. Otherwise select again
            // the former municipality choice, or none if there was none.
            if (jcombo.getItemCount() == 1) {
                // With a single match, cargando is dropped before selecting it, so
                // jCMunicipiU_actionPerformed runs and reloads the postal codes for that
                // municipality. The other branches select while cargando is still true, so no
                // reload happens.
                cargando = false;
                jcombo.setSelectedIndex(0);
            } else {
                if (sMunicipio != null) {
                    jcombo.setSelectedCode(sMunicipio);
                } else {
                    jcombo.setSelectedIndex(-1);
                }
            }
        } // End and municipalities
        // Reset on every path, including an empty result.
        cargando = false;
    }
}
