/*
 * Swing form panel that shows and edits the settlement data (Liquidacion) of the tax model reached
 * through ModelHandler.getImpuestoConsolidacion: complementary and late-filing data, the
 * calculated base and quota figures, the total to pay, and the payment place, method, bank account
 * and amount. The constructor builds an absolutely positioned layout, subscribes to the model's
 * Liquidacion, DatosPersonales and DatosUsufructo observables and fills every field. Each user
 * edit writes its value into the shared Liquidacion and calls setCalculos, which re-reads every
 * calculated figure from the model; model notifications reach update, which does the same.
 * Programmatic filling runs with the frame's vigilante deactivated, and the iniciando flag keeps
 * the amount field from being overwritten while the panel loads or reloads its combos.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.entidades.Contribuyente;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.DatosUsufructo;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Observer of three model objects at once, so any change in settlement, personal or usufruct data
 * refreshes the account number and every calculated figure shown here. All components are fields
 * so that listeners, setLiquidacion and setCalculos can reach them; the public ones are read or
 * set from outside this class.
 */
public class PanelLiquidacion extends PanelBase implements Observer {


    /**
     * Bordered group for the complementary-settlement inputs; jCBComplementaria sits just above
     * its border and enables or disables everything inside it.
     */
    JPanel jPComplementaria = new JPanel();

    JCheckBox jCBComplementaria = new JCheckBox();

    JCheckBox jCBFueraPlazo = new JCheckBox();

    /**
     * Bordered group for the late-filing dates, enabled by jCBFueraPlazo, which sits above it in
     * the same way.
     */
    JPanel jPFueraPlazo = new JPanel();

    ExtraLabel jLNumeroUltimaLiq = new ExtraLabel();

    public ExtraTextField jTNumeroUltimaLiq = new ExtraTextField(25);

    ExtraLabel jLFechaAnteriorPresentacion = new ExtraLabel();

    ExtraLabel jLCuotaAnteriorIngresada = new ExtraLabel();

    public DateField jTFechaAnteriorPresentacion = new DateField();

    public ExtraTextField jTCuotaAnteriorIngresada = new ExtraTextField(13, 4);

    ExtraLabel jLFechaFinalPlazo = new ExtraLabel();

    ExtraLabel jLFechaPresentacion = new ExtraLabel();

    public DateField jTFechaFinalPlazo = new DateField();

    public DateField jTFechaPresentacion = new DateField();

    JPanel jPLiquidacion = new JPanel();

    ExtraLabel jLLiquidacion = new ExtraLabel();

    ExtraLabel jLValorTotal = new ExtraLabel();

    /**
     * Made read-only in jbInit; setCalculos fills it from the first-owner or second-owner total,
     * depending on the model's flag.
     */
    ExtraTextField jTValorTotal = new ExtraTextField(13, 2);

    ExtraLabel jLPorcentajeUsuf = new ExtraLabel(true);

    /**
     * Editable percentage, but setCalculos may replace what the user typed with the model's
     * initial or filtered percentage on any recalculation.
     */
    public ExtraTextField jTPorcentajeUsufr = new ExtraTextField(2, 1);
    ExtraLabel jLSignoPorc = new ExtraLabel();

    ExtraLabel jLBaseImponible = new ExtraLabel();

    ExtraTextField jTBaseImponible = new ExtraTextField(13, 2);

    ExtraLabel jLHasta = new ExtraLabel();

    /**
     * jTHasta through jTCuota2 form the bracket rows that ocultaCampos shows only in the
     * second-owner layout; all of them are read-only.
     */
    ExtraTextField jTHasta = new ExtraTextField(13, 2);

    ExtraTextField jTCuota1 = new ExtraTextField(13, 2);

    ExtraLabel jLResto = new ExtraLabel();

    ExtraTextField jTResto = new ExtraTextField(13, 2);

    ExtraLabel jLRestoAl = new ExtraLabel();

    ExtraTextField jTRestoPorc = new ExtraTextField(13, 2);

    ExtraTextField jTCuota2 = new ExtraTextField(13, 2);

    ExtraLabel jLReducciones = new ExtraLabel();

    /**
     * Reductions, excess reductions, base liquidable and average rate are shown only in the
     * first-owner layout; the two reduction fields and the rate are user inputs.
     */
    public ExtraTextField jTReducciones = new ExtraTextField(13, 2);

    ExtraLabel jLExcesoRed = new ExtraLabel();

    public ExtraTextField jTExcesoRed = new ExtraTextField(13, 2);

    ExtraLabel jLBaseLiquidable = new ExtraLabel();

    ExtraTextField jTBaseLiquidable = new ExtraTextField(13, 2);

    ExtraLabel jLSignoPorc1 = new ExtraLabel();

    /**
     * Average-rate input; jTTipoMedio_focusLost discards any stored value above 9999.
     */
    public ExtraTextField jTTipoMedio = new ExtraTextField(4, 2);

    ExtraLabel jLTipoMedio = new ExtraLabel(true);

    ExtraLabel jLCuotaIntegra = new ExtraLabel();

    ExtraTextField jTCuotaIntegra = new ExtraTextField(13, 2);

    ExtraLabel jLMultiplicador = new ExtraLabel();

    ExtraTextField jTMultiplicador = new ExtraTextField(13, 2);

    ExtraLabel jLCuotaTributaria = new ExtraLabel();

    ExtraTextField jTCuotaTributaria = new ExtraTextField(13, 2);

    ExtraLabel jLTotalAIngresarTitulo = new ExtraLabel();

    JPanel jPTotalAIngresar = new JPanel();

    ExtraTextField jTBonifGrupo = new ExtraTextField(13, 2);

    ExtraLabel jLBonifGrupo = new ExtraLabel();

    ExtraLabel jLCuotaAnt = new ExtraLabel();

    ExtraTextField jTCuotaAnt = new ExtraTextField(13, 2);

    ExtraLabel jLCuotaAIngresar = new ExtraLabel();

    ExtraTextField jTCuotaAIngresar = new ExtraTextField(13, 2);

    JCheckBox jCBRecaudoReducido = new JCheckBox();

    /**
     * Read-only; shows the model's surcharge fraction scaled by 100, or stays empty when the model
     * has none.
     */
    ExtraTextField jTRecargoPorcentaje = new ExtraTextField(4, 2);

    ExtraLabel jLRecargo = new ExtraLabel();

    ExtraLabel jLSignoPorc2 = new ExtraLabel();

    public ExtraTextField jTIntereses = new ExtraTextField(13, 4);

    ExtraLabel jLIntereses = new ExtraLabel();

    ExtraTextField jTTotalAIngresar = new ExtraTextField(13, 2);

    ExtraLabel jLTotalAIngresar = new ExtraLabel();

    JPanel jPDatosAutoliquidacion = new JPanel();

    ExtraLabel jLDatosAutoliquidacion = new ExtraLabel();

    JCheckBox jCBNoSujeto = new JCheckBox();

    JCheckBox jCBPrescrito = new JCheckBox();

    ExtraLabel jLFechaDevengo = new ExtraLabel();

    DateField jTFechaDevengo = new DateField();

    ExtraTextField jTRecargo = new ExtraTextField(13, 2);

    /** Holds the payment data: place, method, account and amount. */
    JPanel jPDatosIngreso = new JPanel();

    ExtraLabel jLLugarIngreso = new ExtraLabel();

    ExtraLabel jLFormaIngreso = new ExtraLabel();

    ExtraLabel jLCCC = new ExtraLabel();

    /**
     * Place-of-payment combo: code "01" enables the amount field and code "02" reveals the
     * payment-method combo.
     */
    public ExtraComboBox jCLugarIngreso = new ExtraComboBox();

    /**
     * Payment-method combo, visible only for place code "02"; its own code "02" reveals the bank
     * account fields.
     */
    public ExtraComboBox jCFormaIngreso = new ExtraComboBox();

    /**
     * The four bank account parts hold 4, 4, 2 and 10 characters; getCCC joins them and setCCC
     * splits a 20-character account back into them.
     */
    public ExtraTextField jTBanco = new ExtraTextField(4, 1);

    ExtraTextField jTOficina = new ExtraTextField(4, 1);

    ExtraTextField jTControl = new ExtraTextField(2, 1);

    ExtraTextField jTCuenta = new ExtraTextField(10, 1);

    ExtraLabel jLImporte = new ExtraLabel();

    /**
     * Amount actually paid; it must not exceed the total to pay, and it follows the total whenever
     * it is disabled, empty or larger.
     */
    ExtraTextField jTImporte = new ExtraTextField(13, 4);

    /**
     * Text a date field held when it gained focus, used to restore jTFechaPresentacion after a
     * rejected entry.
     */
    private String viejaFecha = "";

    /**
     * Snapshots of the usufruct birth date, duration and type taken at load; setCalculos compares
     * the model against them to detect usufruct changes that reset the percentage.
     */
    private String viejaFechaNacimiento = "";

    private Integer viejaDuracion;

    private String tipoUsufructo = "";

    /**
     * True while the panel is being built and while the place-of-payment combo reloads; while
     * true, recalculations never copy the total into the amount field.
     */
    boolean iniciando = true;

    ExtraButton jBAnterior = new ExtraButton();

    /**
     * Builds the components first, then subscribes to the three model objects, then loads
     * settlement and account data while iniciando is still true, so the first fill leaves the
     * stored amount untouched.
     */
    public PanelLiquidacion(ModelFrame mf) {
        super(mf);
        // A failure while building is only printed; construction goes on, so the model
        // subscription and filling still run.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Liquidacion liq = this.mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
        liq.addObserver(this);
        DatosPersonales dp = this.mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales();
        dp.addObserver(this);
        DatosUsufructo du = this.mf.getModelHandler().getImpuestoConsolidacion().getDatosusufructo();
        du.addObserver(this);
        // The usufruct snapshots are taken before setLiquidacion, whose setCalculos compares the
        // usufruct data with them, so an opened declaration keeps its stored percentage.
        viejaFechaNacimiento = du.getUsufructuario().getFechanacimiento();
        viejaDuracion = du.getUsufructo().getDuracion();
        tipoUsufructo = du.getUsufructo().getTipousufructo();
        setLiquidacion(liq);
        setCCC(dp.getContribuyente().getCcc());
        // From here on, recalculations may overwrite the amount with the total whenever the total
        // changes.
        iniciando = false;
    }

    /**
     * Configures every component and its listeners, then lays out, nests, attaches help and sets
     * texts, in that order, through the jbInit_ helpers.
     */
    private void jbInit() throws Exception {
        this.setLayout(null);

        jBAnterior.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(34)));
        jBAnterior.setImplicaCambio(false);

        // The icon index passed to getIcono is used as given; the button only switches tabs.
        jBAnterior.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBAnterior_actionPerformed(e);
            }
        });

        setBackground(Constants.BACKGROUNDCOLOR);

        jPComplementaria.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPComplementaria.setLayout(null);
        jPComplementaria.setBackground(Constants.BACKGROUNDDATACOLOR);

        jCBComplementaria.setBackground(Constants.BACKGROUNDCOLOR);
        jCBComplementaria.setFont(new Font("Dialog", 1, 12));
        jCBComplementaria.setOpaque(false);
        // Both panel checkboxes route to handlers that enable their panel, clear or prefill its
        // fields and recalculate.
        jCBComplementaria.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBComplementaria_actionPerformed(e);
            }
        });

        jCBFueraPlazo.setBackground(Constants.BACKGROUNDCOLOR);
        jCBFueraPlazo.setOpaque(false);
        jCBFueraPlazo.setFont(new Font("Dialog", 1, 12));
        jCBFueraPlazo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBFueraPlazo_actionPerformed(e);
            }
        });

        jPFueraPlazo.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPFueraPlazo.setLayout(null);
        jPFueraPlazo.setBorder(BorderFactory.createLineBorder(Color.black, 2));

        // Date fields record their text on focus gain so the focus-lost validator can revert to
        // it; the two date fields share that capture method.
        jTFechaFinalPlazo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                campoFecha_focusGained(e);
            }

            public void focusLost(FocusEvent e) {
                jTFechaFinalPlazo_focusLost(e);
            }
        });
        jTFechaPresentacion.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                campoFecha_focusGained(e);
            }

            public void focusLost(FocusEvent e) {
                jTFechaPresentacion_focusLost(e);
            }
        });
        // Every editable figure gets a focus-lost handler that writes the value into Liquidacion
        // and recalculates; temporary focus loss is ignored in each handler.
        jTPorcentajeUsufr.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTPorcentajeUsufr_focusLost(e);
            }
        });
        jTReducciones.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTReducciones_focusLost(e);
            }
        });
        jTExcesoRed.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTExcesoRed_focusLost(e);
            }
        });
        jTTipoMedio.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTTipoMedio_focusLost(e);
            }
        });
        jTCuotaAnteriorIngresada.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTCuotaAnteriorIngresada_focusLost(e);
            }
        });
        jTIntereses.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTIntereses_focusLost(e);
            }
        });
        jCLugarIngreso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCLugarIngreso_actionPerformed(e);
            }
        });
        jCFormaIngreso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCFormaIngreso_actionPerformed(e);
            }
        });

        // One listener is shared by the four account parts, so the account is checked whenever
        // focus leaves any of them, not only the last one.
        FocusAdapter fa = new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                ccc_focusLost(e);
            }

        };
        jTBanco.addFocusListener(fa);
        jTOficina.addFocusListener(fa);
        jTControl.addFocusListener(fa);
        jTCuenta.addFocusListener(fa);

        jTImporte.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                jTImporte_focusLost(e);
            }
        });

        // Numeric input fields also get a PuntuadorNumerico focus listener in addition to their
        // own handlers.
        jTCuotaAnteriorIngresada.addFocusListener(new PuntuadorNumerico());

        // Calculated fields are made read-only and given the calculated-field background so the
        // user can tell them from inputs.
        jTValorTotal.setEditable(false);
        jTValorTotal.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTBaseImponible.setEditable(false);
        jTBaseImponible.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTValorTotal.setAceptaNumerosNegativos(true);
        jTBaseImponible.setAceptaNumerosNegativos(true);
        jTReducciones.addFocusListener(new PuntuadorNumerico());
        jTExcesoRed.addFocusListener(new PuntuadorNumerico());
        jTBaseLiquidable.setEditable(false);
        jTBaseLiquidable.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTTipoMedio.addFocusListener(new PuntuadorNumerico());
        jTHasta.setEditable(false);
        jTHasta.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTCuota1.setEditable(false);
        jTCuota1.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTResto.setEditable(false);
        jTResto.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTRestoPorc.setEditable(false);
        jTRestoPorc.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTCuota2.setEditable(false);
        jTCuota2.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTCuotaIntegra.setEditable(false);
        jTCuotaIntegra.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTMultiplicador.setEditable(false);
        jTMultiplicador.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTCuotaTributaria.setEditable(false);
        jTCuotaTributaria.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTBonifGrupo.setEditable(false);
        jTBonifGrupo.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTCuotaAnt.setEditable(false);
        jTCuotaAnt.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTCuotaAIngresar.setEditable(false);
        jTCuotaAIngresar.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTRecargoPorcentaje.setEditable(false);
        jTRecargoPorcentaje.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTRecargo.setEditable(false);
        jTRecargo.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTIntereses.addFocusListener(new PuntuadorNumerico());
        jTTotalAIngresar.setEditable(false);
        jTTotalAIngresar.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTFechaDevengo.setEditable(false);
        jTFechaDevengo.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        jTImporte.addFocusListener(new PuntuadorNumerico());

        jCBRecaudoReducido.setFont(new Font("Dialog", 0, 10));
        jCBRecaudoReducido.setOpaque(false);
        // This checkbox is positioned here rather than in jbInit_setBounds; its coordinates are
        // relative to jPTotalAIngresar, which it is added to.
        jCBRecaudoReducido.setBounds(new Rectangle(6, 68, 160, 31));
        jCBRecaudoReducido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBRecaudoReducido_actionPerformed(e);
            }
        });

        jPLiquidacion.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPLiquidacion.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPLiquidacion.setLayout(null);
        jLLiquidacion.setFont(new Font("Dialog", 1, 12));
        jLSignoPorc.setFont(new Font("Dialog", 0, 12));
        jLSignoPorc1.setFont(new Font("Dialog", 0, 12));
        jLTotalAIngresarTitulo.setFont(new Font("Dialog", 1, 12));
        jPTotalAIngresar.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPTotalAIngresar.setLayout(null);
        jPTotalAIngresar.setBackground(Constants.BACKGROUNDDATACOLOR);
        jLSignoPorc2.setFont(new Font("Dialog", 0, 12));

        jPDatosAutoliquidacion.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPDatosAutoliquidacion.setLayout(null);
        jPDatosAutoliquidacion.setBackground(Constants.BACKGROUNDDATACOLOR);
        jLDatosAutoliquidacion.setFont(new Font("Dialog", 1, 12));
        jPDatosIngreso.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPDatosIngreso.setLayout(null);
        jPDatosIngreso.setBackground(Constants.BACKGROUNDDATACOLOR);
        jCBNoSujeto.setBackground(Constants.BACKGROUNDDATACOLOR);
        jCBNoSujeto.setFont(new Font("Dialog", 0, 10));
        jCBNoSujeto.setOpaque(false);
        // Both self-assessment checkboxes clear late-payment interest when ticked and then
        // recalculate.
        jCBNoSujeto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBNoSujeto_actionPerformed(e);
            }
        });
        jCBPrescrito.setBackground(Constants.BACKGROUNDDATACOLOR);
        jCBPrescrito.setFont(new Font("Dialog", 0, 10));
        jCBPrescrito.setOpaque(false);
        jCBPrescrito.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBPrescrito_actionPerformed(e);
            }
        });

        // updateLanguage runs last, when every listener is attached and iniciando still holds its
        // initial true, so loading the combos cannot overwrite the amount.
        jbInit_setBounds();
        jbInit_add();
        jbInit_configAyuda();
        updateLanguage();
    }

    /**
     * Coordinates are absolute because every container uses a null layout; components inside a
     * group panel are positioned relative to that panel. The usufruct-percentage and taxable-base
     * rows are not placed here, because ocultaCampos positions them per owner type on every fill.
     */
    private void jbInit_setBounds() {
        this.setSize(625, 540);
        jBAnterior.setBounds(19, 438, 150, 20);

        jTImporte.setBounds(new Rectangle(486, 25, 93, 21));
        jLImporte.setBounds(new Rectangle(486, 6, 92, 15));

        // Each group title or checkbox sits about 20 pixels above its bordered panel, for example
        // jCBComplementaria at y 24 over jPComplementaria at y 44.
        jPComplementaria.setBounds(new Rectangle(19, 44, 281, 90));
        jCBComplementaria.setBounds(new Rectangle(20, 24, 280, 21));
        jCBFueraPlazo.setBounds(new Rectangle(319, 24, 280, 21));
        jPFueraPlazo.setBounds(new Rectangle(318, 44, 287, 90));
        jLNumeroUltimaLiq.setBounds(new Rectangle(10, 8, 259, 15));
        jTNumeroUltimaLiq.setBounds(new Rectangle(9, 23, 261, 21));
        jLFechaAnteriorPresentacion.setBounds(new Rectangle(9, 47, 122, 15));
        jLCuotaAnteriorIngresada.setBounds(new Rectangle(139, 47, 130, 15));
        jTFechaAnteriorPresentacion.setBounds(new Rectangle(9, 62, 123, 21));
        jTCuotaAnteriorIngresada.setBounds(new Rectangle(139, 62, 131, 21));
        jLFechaFinalPlazo.setBounds(new Rectangle(23, 22, 109, 15));
        jLFechaPresentacion.setBounds(new Rectangle(165, 22, 101, 15));
        jTFechaFinalPlazo.setBounds(new Rectangle(23, 37, 100, 21));
        jTFechaPresentacion.setBounds(new Rectangle(165, 37, 100, 21));

        // The settlement panel is 256 pixels high, enough for both the bracket rows and the
        // first-owner rows, which never show together.
        jPLiquidacion.setBounds(new Rectangle(19, 168, 281, 256));
        jLLiquidacion.setBounds(new Rectangle(20, 153, 280, 15));
        jLValorTotal.setBounds(new Rectangle(6, 13, 151, 15));
        jTValorTotal.setBounds(new Rectangle(160, 10, 111, 21));

        jLReducciones.setBounds(new Rectangle(6, 85, 150, 15));
        jTReducciones.setBounds(new Rectangle(160, 82, 111, 21));
        jLHasta.setBounds(new Rectangle(6, 121, 30, 15));
        jTHasta.setBounds(new Rectangle(40, 118, 90, 21));
        jTCuota1.setBounds(new Rectangle(195, 118, 76, 21));
        jLResto.setBounds(new Rectangle(6, 151, 30, 15));
        jTResto.setBounds(new Rectangle(40, 148, 90, 21));
        jLRestoAl.setBounds(new Rectangle(131, 151, 10, 15));
        jTRestoPorc.setBounds(new Rectangle(142, 148, 38, 21));
        jTCuota2.setBounds(new Rectangle(195, 148, 76, 21));
        jLExcesoRed.setBounds(new Rectangle(6, 109, 148, 15));
        jTExcesoRed.setBounds(new Rectangle(160, 106, 111, 21));
        jLBaseLiquidable.setBounds(new Rectangle(6, 133, 148, 15));
        jTBaseLiquidable.setBounds(new Rectangle(160, 130, 111, 21));
        jTTipoMedio.setBounds(new Rectangle(160, 154, 47, 21));
        jLTipoMedio.setBounds(new Rectangle(6, 157, 150, 15));

        jLCuotaIntegra.setBounds(new Rectangle(6, 181, 148, 15));
        jTCuotaIntegra.setBounds(new Rectangle(160, 178, 111, 21));
        jLMultiplicador.setBounds(new Rectangle(6, 205, 148, 15));
        jTMultiplicador.setBounds(new Rectangle(160, 202, 111, 21));
        jLCuotaTributaria.setBounds(new Rectangle(6, 229, 148, 15));
        jTCuotaTributaria.setBounds(new Rectangle(160, 226, 111, 21));

        jLTotalAIngresarTitulo.setBounds(new Rectangle(318, 148, 280, 15));
        jPTotalAIngresar.setBounds(new Rectangle(318, 163, 287, 175));
        jLBonifGrupo.setBounds(new Rectangle(10, 13, 142, 15));
        jTBonifGrupo.setBounds(new Rectangle(158, 10, 116, 21));
        jLCuotaAnt.setBounds(new Rectangle(10, 37, 142, 15));
        jTCuotaAnt.setBounds(new Rectangle(158, 34, 116, 21));
        jLCuotaAIngresar.setBounds(new Rectangle(10, 61, 142, 15));
        jTCuotaAIngresar.setBounds(new Rectangle(158, 58, 116, 21));
        jTRecargoPorcentaje.setBounds(new Rectangle(94, 92, 40, 21));
        jLRecargo.setBounds(new Rectangle(10, 90, 82, 25));
        jLSignoPorc2.setBounds(new Rectangle(137, 96, 18, 14));
        jTIntereses.setBounds(new Rectangle(158, 116, 116, 21));
        jLIntereses.setBounds(new Rectangle(10, 119, 135, 15));
        jTTotalAIngresar.setBounds(new Rectangle(158, 140, 116, 21));
        jLTotalAIngresar.setBounds(new Rectangle(10, 143, 136, 15));
        jTRecargo.setBounds(new Rectangle(158, 92, 116, 21));

        jPDatosAutoliquidacion.setBounds(new Rectangle(318, 370, 287, 59));
        jLDatosAutoliquidacion.setBounds(new Rectangle(320, 355, 285, 15));
        jCBNoSujeto.setBounds(new Rectangle(13, 6, 90, 25));
        jCBPrescrito.setBounds(new Rectangle(13, 32, 90, 25));
        jLFechaDevengo.setBounds(new Rectangle(158, 10, 99, 15));
        jTFechaDevengo.setBounds(new Rectangle(158, 29, 97, 22));

        jPDatosIngreso.setBounds(new Rectangle(19, 466, 586, 52));
        jLLugarIngreso.setBounds(new Rectangle(7, 6, 158, 15));
        jCLugarIngreso.setBounds(new Rectangle(7, 25, 159, 21));
        jLFormaIngreso.setBounds(new Rectangle(171, 6, 132, 15));
        jCFormaIngreso.setBounds(new Rectangle(171, 25, 133, 21));
        jLCCC.setBounds(new Rectangle(309, 6, 171, 15));
        jTBanco.setBounds(new Rectangle(309, 25, 35, 21));
        jTOficina.setBounds(new Rectangle(346, 25, 34, 21));
        jTControl.setBounds(new Rectangle(382, 25, 21, 21));
        jTCuenta.setBounds(new Rectangle(405, 25, 76, 21));

    }

    /**
     * Decides which container holds each component; the bounds set earlier only make sense
     * relative to the container chosen here.
     */
    private void jbInit_add() {
        this.add(jPComplementaria, null);
        this.add(jCBComplementaria, null);
        this.add(jPFueraPlazo, null);
        this.add(jCBFueraPlazo, null);
        this.add(jBAnterior, null);

        jPComplementaria.add(jLNumeroUltimaLiq, null);
        jPComplementaria.add(jTNumeroUltimaLiq, null);
        jPComplementaria.add(jLFechaAnteriorPresentacion, null);
        jPComplementaria.add(jLCuotaAnteriorIngresada, null);
        jPComplementaria.add(jTFechaAnteriorPresentacion, null);
        jPComplementaria.add(jTCuotaAnteriorIngresada, null);

        jPFueraPlazo.add(jTFechaFinalPlazo, null);
        jPFueraPlazo.add(jLFechaFinalPlazo, null);
        jPFueraPlazo.add(jTFechaPresentacion, null);
        jPFueraPlazo.add(jLFechaPresentacion, null);

        this.add(jPLiquidacion, null);
        jPLiquidacion.add(jLValorTotal, null);
        this.add(jLLiquidacion, null);
        this.add(jLTotalAIngresarTitulo, null);
        this.add(jPTotalAIngresar, null);
        jPTotalAIngresar.add(jLBonifGrupo, null);
        jPTotalAIngresar.add(jLCuotaAnt, null);
        jPTotalAIngresar.add(jLCuotaAIngresar, null);
        jPTotalAIngresar.add(jCBRecaudoReducido, null);
        jPLiquidacion.add(jTValorTotal, null);
        jPLiquidacion.add(jLPorcentajeUsuf, null);
        jPLiquidacion.add(jTBaseImponible, null);
        jPLiquidacion.add(jLBaseImponible, null);
        jPLiquidacion.add(jLHasta, null);
        jPLiquidacion.add(jTHasta, null);
        jPLiquidacion.add(jTCuota1, null);
        jPLiquidacion.add(jLResto, null);
        jPLiquidacion.add(jTResto, null);
        jPLiquidacion.add(jLRestoAl, null);
        jPLiquidacion.add(jTRestoPorc, null);
        jPLiquidacion.add(jTCuota2, null);
        jPLiquidacion.add(jTReducciones, null);
        jPLiquidacion.add(jLReducciones, null);
        jPLiquidacion.add(jTExcesoRed, null);
        jPLiquidacion.add(jLExcesoRed, null);
        jPLiquidacion.add(jTBaseLiquidable, null);
        jPLiquidacion.add(jLBaseLiquidable, null);
        jPLiquidacion.add(jLTipoMedio, null);

        jPLiquidacion.add(jTCuotaIntegra, null);
        jPLiquidacion.add(jLCuotaIntegra, null);
        jPLiquidacion.add(jLMultiplicador, null);
        jPLiquidacion.add(jTMultiplicador, null);
        jPLiquidacion.add(jTCuotaTributaria, null);
        jPLiquidacion.add(jLCuotaTributaria, null);
        jPLiquidacion.add(jTTipoMedio, null);
        jPLiquidacion.add(jTPorcentajeUsufr, null);
        jPLiquidacion.add(jLSignoPorc, null);
        jPLiquidacion.add(jLSignoPorc1, null);

        jPTotalAIngresar.add(jLRecargo, null);
        jPTotalAIngresar.add(jLIntereses, null);
        jPTotalAIngresar.add(jLTotalAIngresar, null);
        this.add(jPDatosAutoliquidacion, null);
        jPDatosAutoliquidacion.add(jTFechaDevengo, null);
        jPDatosAutoliquidacion.add(jLFechaDevengo, null);
        jPDatosAutoliquidacion.add(jCBPrescrito, null);
        jPDatosAutoliquidacion.add(jCBNoSujeto, null);
        this.add(jLDatosAutoliquidacion, null);
        jPTotalAIngresar.add(jTBonifGrupo, null);
        jPTotalAIngresar.add(jTCuotaAnt, null);
        jPTotalAIngresar.add(jTTotalAIngresar, null);
        jPTotalAIngresar.add(jTCuotaAIngresar, null);
        jPTotalAIngresar.add(jTRecargoPorcentaje, null);
        jPTotalAIngresar.add(jLSignoPorc2, null);
        jPTotalAIngresar.add(jTRecargo, null);
        jPTotalAIngresar.add(jTIntereses, null);

        this.add(jPDatosIngreso, null);
        jPDatosIngreso.add(jLLugarIngreso, null);
        jPDatosIngreso.add(jCLugarIngreso, null);
        jPDatosIngreso.add(jLFormaIngreso, null);
        jPDatosIngreso.add(jCFormaIngreso, null);
        jPDatosIngreso.add(jLCCC, null);
        jPDatosIngreso.add(jTBanco, null);
        jPDatosIngreso.add(jTOficina, null);
        jPDatosIngreso.add(jTControl, null);
        jPDatosIngreso.add(jTCuenta, null);
        jPDatosIngreso.add(jLImporte, null);
        jPDatosIngreso.add(jTImporte, null);
    }

    /**
     * Links each component to a help chapter, grouped by panel: complementary, late filing,
     * self-assessment data, first-owner figures, second-owner brackets and totals. setCalculos
     * later re-links the shared calculated fields to the chapter that fits the current owner type.
     */
    private void jbInit_configAyuda() {
        String capituloComplementaria = "2/4/1";
        String capituloFueraPlazo = "2/4/2";
        String capituloDatosAut = "2/4/3";
        String capituloAut1 = "2/4/4";
        String capituloAut2 = "2/4/5";
        String capituloTotalIngresar = "2/4/6";
        mf.getHelpManager().setMensajeAyuda(jCBComplementaria, "2/4/1");
        mf.getHelpManager().setMensajeAyuda(jTNumeroUltimaLiq, "2/4/1");
        mf.getHelpManager().setMensajeAyuda(jTFechaAnteriorPresentacion, "2/4/1");
        mf.getHelpManager().setMensajeAyuda(jTCuotaAnteriorIngresada, "2/4/1");

        mf.getHelpManager().setMensajeAyuda(jCBFueraPlazo, "2/4/2");
        mf.getHelpManager().setMensajeAyuda(jTFechaFinalPlazo, "2/4/2");
        mf.getHelpManager().setMensajeAyuda(jTFechaPresentacion, "2/4/2");

        mf.getHelpManager().setMensajeAyuda(jCBNoSujeto, "2/4/3");
        mf.getHelpManager().setMensajeAyuda(jCBPrescrito, "2/4/3");
        mf.getHelpManager().setMensajeAyuda(jTFechaDevengo, "2/4/3");

        mf.getHelpManager().setMensajeAyuda(jTReducciones, "2/4/4");
        mf.getHelpManager().setMensajeAyuda(jTExcesoRed, "2/4/4");
        mf.getHelpManager().setMensajeAyuda(jTBaseLiquidable, "2/4/4");
        mf.getHelpManager().setMensajeAyuda(jTTipoMedio, "2/4/4");

        mf.getHelpManager().setMensajeAyuda(jTHasta, "2/4/5");
        mf.getHelpManager().setMensajeAyuda(jTCuota1, "2/4/5");
        mf.getHelpManager().setMensajeAyuda(jTResto, "2/4/5");
        mf.getHelpManager().setMensajeAyuda(jTRestoPorc, "2/4/5");
        mf.getHelpManager().setMensajeAyuda(jTCuota2, "2/4/5");

        mf.getHelpManager().setMensajeAyuda(jTBonifGrupo, "2/4/6");
        mf.getHelpManager().setMensajeAyuda(jTCuotaAnt, "2/4/6");
        mf.getHelpManager().setMensajeAyuda(jTCuotaAIngresar, "2/4/6");
        mf.getHelpManager().setMensajeAyuda(jTRecargoPorcentaje, "2/4/6");
        mf.getHelpManager().setMensajeAyuda(jTRecargo, "2/4/6");
        mf.getHelpManager().setMensajeAyuda(jTIntereses, "2/4/6");
        mf.getHelpManager().setMensajeAyuda(jTTotalAIngresar, "2/4/6");
        mf.getHelpManager().setMensajeAyuda(jCBRecaudoReducido, "2/4/6");
    }

    /**
     * Resets every visible text from translation keys and reloads both combos; it can be called
     * again after a language change and is not limited to construction.
     */
    public void updateLanguage() {
        jBAnterior.setText(traduce("ANTERIOR"));
        jCBComplementaria.setText(traduce("LABELLIQUIDACIONCOMPLEMENTARIA"));
        jCBFueraPlazo.setText(traduce("LABELLIQUIDACIONFUERAPLAZO"));
        jLNumeroUltimaLiq.setText(traduce("LABELNUMAUTOLIQ"));
        jLFechaAnteriorPresentacion.setText(traduce("LABELFECHAPRES"));
        jLCuotaAnteriorIngresada.setText(traduce("LABELCUOTAINGRESADA"));
        jLFechaFinalPlazo.setText(traduce("LABELFECHAFINPLAZO"));
        jLFechaPresentacion.setText(traduce("LABELFECHAPRES"));
        jLLiquidacion.setText(traduce("LABELLIQUIDACION"));
        jLValorTotal.setText(traduce("LABELVALORTOTALBIENESCONSOLIDADOS"));
        jLPorcentajeUsuf.setText(traduce("LABELPORCENTAJEUSUFRUCTO"));
        jLSignoPorc.setText(traduce("LABELSIGNOPORCENTAJE"));
        jLBaseImponible.setText(traduce("LABELBASEIMPONIBLE"));
        jLHasta.setText(traduce("LABELHASTA"));
        jLResto.setText(traduce("LABELRESTO"));
        jLRestoAl.setText(traduce("LABELAL"));
        jLReducciones.setText(traduce("LABELREDUCCIONESPROPIAS"));
        jLExcesoRed.setText(traduce("LABELEXCESOREDUCCIONES"));
        jLBaseLiquidable.setText(traduce("LABELBASELIQUIDABLE"));
        jLSignoPorc1.setText(traduce("LABELSIGNOPORCENTAJE"));
        jLTipoMedio.setText(traduce("LABELTIPOMEDIO"));
        jLCuotaIntegra.setText(traduce("LABELCUOTAINTEGRA"));
        jLMultiplicador.setText(traduce("LABELMULTIPLICADOR"));
        jLCuotaTributaria.setText(traduce("LABELCUOTA"));
        jLTotalAIngresarTitulo.setText(traduce("LABELTOTALAINGRESAR"));
        jLBonifGrupo.setText(traduce("LABELBONIFGRUPO"));
        jLCuotaAnt.setText(traduce("LABELCUOTAANT"));
        jLCuotaAIngresar.setText(traduce("LABELCUOTAAINGRESAR"));
        jLRecargo.setText(traduce("LABELRECARGO"));
        jLSignoPorc2.setText(traduce("LABELSIGNOPORCENTAJE"));
        jLIntereses.setText(traduce("LABELINTERESESDEMORA"));
        jLTotalAIngresar.setText(traduce("LABELTOTALAINGRESARMAYUSC"));
        jLDatosAutoliquidacion.setText(traduce("LABELDATOSAUTOLIQUIDACION"));
        jCBNoSujeto.setText(traduce("LABELNOSUJETO"));
        jCBPrescrito.setText(traduce("LABELPRESCRITO"));
        jLFechaDevengo.setText(traduce("LABELFECHADEVENGO"));
        jLLugarIngreso.setText(traduce("LABELLUGARINGRESO"));
        jLFormaIngreso.setText(traduce("LABELFORMAINGRESO"));
        jLCCC.setText(traduce("LABELCCC"));
        jLImporte.setText(traduce("LABELIMPORTE"));
        jCBRecaudoReducido.setText(traduce("LABELRECAUDOREDUCIDO"));

        // Reloading the place-of-payment combo must not overwrite the amount field
        boolean iniciandoOld = iniciando;
        iniciando = true;
        // Reloading this combo can trigger jCLugarIngreso_actionPerformed, whose activarImporte
        // copies the total into the amount unless iniciando is true.
        cargaCombo(jCLugarIngreso, "CODIGOLUGARESINGRESO", "LUGARESINGRESO", true);
        iniciando = iniciandoOld;
        // The payment-method combo reloads with iniciando restored, since its handler only changes
        // account-field visibility.
        cargaCombo(jCFormaIngreso, "CODIGOFORMASINGRESO", "FORMASINGRESO", true);
    }

    /**
     * Moves the frame to tab index 2; the button is marked in jbInit as not implying a change.
     */
    void jBAnterior_actionPerformed(ActionEvent e) {
        mf.seleccionaTab(2);
    }

    /**
     * Reads the checkbox state, so it must run after the checkbox has its new value; the
     * last-number label is mandatory only while the box is ticked.
     */
    private void activarPanelComplementaria() {
        boolean activar = jCBComplementaria.isSelected();
        jLNumeroUltimaLiq.setObligatorio(activar);
        jLNumeroUltimaLiq.setEnabled(activar);
        jTNumeroUltimaLiq.setEnabled(activar);
        jLFechaAnteriorPresentacion.setEnabled(activar);
        jTFechaAnteriorPresentacion.setEnabled(activar);
        jLCuotaAnteriorIngresada.setEnabled(activar);
        jTCuotaAnteriorIngresada.setEnabled(activar);
    }

    /**
     * Unlike the complementary panel, both date labels are always marked mandatory; only
     * enablement follows the checkbox.
     */
    private void activarPanelFueraPlazo() {
        boolean activar = jCBFueraPlazo.isSelected();
        jLFechaFinalPlazo.setObligatorio(true);
        jLFechaFinalPlazo.setEnabled(activar);
        jTFechaFinalPlazo.setEnabled(activar);
        jLFechaPresentacion.setObligatorio(true);
        jLFechaPresentacion.setEnabled(activar);
        jTFechaPresentacion.setEnabled(activar);
    }


    /**
     * Copies every editable value from the panel into the model objects, then refreshes the panel
     * from the model through setLiquidacion so calculated figures match what was stored. Empty or
     * invalid account parts store an empty account.
     */
    protected void updateImpuesto(Contribuyente contr, Liquidacion liq) {
        String ccc = getCCC();
        contr.setCcc(ccc);
        liq.setComplementaria(jCBComplementaria.isSelected());
        liq.setNumAutAnterior(jTNumeroUltimaLiq.getText());
        liq.setFechaAnterior(jTFechaAnteriorPresentacion.getText());
        liq.setCuotaAnterior(UtilNumeros.getLongSinDecimales(jTCuotaAnteriorIngresada.getText()));
        liq.setFueraPlazo(jCBFueraPlazo.isSelected());
        liq.setFechaFinal(jTFechaFinalPlazo.getText());
        liq.setFechaPrevisible(jTFechaPresentacion.getText());

        // A blank percentage is stored as null, which makes setCalculos fall back to the initial
        // percentage; other text is parsed with the Integer constructor, so non-numeric text
        // throws NumberFormatException.
        String sPorcUs = jTPorcentajeUsufr.getText();
        if (sPorcUs.trim().equals("")) {
            liq.setPorcentajeUsufructo(null);
        } else {
            liq.setPorcentajeUsufructo(new Integer(sPorcUs));
        }

        // Money fields pass through getLongSinDecimales, so the model holds them as Long values
        // and setLiquidacion turns them back into text with getStringConDecimales.
        liq.setReduccionesPropias(UtilNumeros.getLongSinDecimales(jTReducciones.getText()));
        liq.setExcesoReducciones(UtilNumeros.getLongSinDecimales(jTExcesoRed.getText()));

        liq.setTipoMedio(UtilNumeros.getLongSinDecimales(jTTipoMedio.getText()));

        liq.setInteresesDemora(UtilNumeros.getLongSinDecimales(jTIntereses.getText()));

        // Combos store their selected code, not their displayed text.
        liq.setLugarIngreso((String) jCLugarIngreso.getSelectedCodigo());
        liq.setFormaIngreso((String) jCFormaIngreso.getSelectedCodigo());
        liq.setImporte(UtilNumeros.getLongSinDecimales(jTImporte.getText()));
        setLiquidacion(liq);
    }

    /**
     * Returns the joined account only when the four parts total exactly 20 characters and
     * UtilGeneral.isCCCOK accepts it; a partial or rejected account gives an empty string, never
     * null.
     */
    private String getCCC() {
        String ccc = "";
        String ccc1 = jTBanco.getText();
        String ccc2 = jTOficina.getText();
        String ccc3 = jTControl.getText();
        String ccc4 = jTCuenta.getText();
        if ((ccc1 + ccc2 + ccc3 + ccc4).length() == 20)
        {
            if (UtilGeneral.isCCCOK(ccc1 + ccc2 + ccc3 + ccc4))
            {
                ccc = ccc1 + ccc2 + ccc3 + ccc4;
            }
        }
        return ccc;
    }

    /**
     * Splits a 20-character account into its 4, 4, 2 and 10-character parts; for
     * "12345678901234567890" that gives "1234", "5678", "90" and "1234567890". Any other length
     * clears all four parts. The vigilante status is saved and restored rather than set to true,
     * so calls nested inside another fill leave it as the caller had it.
     */
    private void setCCC(String ccc) {
        boolean vigilanteStatus = mf.getVigilante().isActivado();
        mf.getVigilante().setActivado(false);
        if (ccc.length() == 20) {
            jTBanco.setText(ccc.substring(0, 4));
            jTOficina.setText(ccc.substring(4, 8));
            jTControl.setText(ccc.substring(8, 10));
            jTCuenta.setText(ccc.substring(10));
        } else {
            jTBanco.setText("");
            jTOficina.setText("");
            jTControl.setText("");
            jTCuenta.setText("");
        }
        mf.getVigilante().setActivado(vigilanteStatus);
    }

    /**
     * Fills every input from the model, then runs setCalculos for the calculated figures; the
     * vigilante stays off for the whole fill and is then restored to its previous status.
     */
    private void setLiquidacion(Liquidacion liq) {
        boolean vigilanteStatus = mf.getVigilante().isActivado();
        mf.getVigilante().setActivado(false);

        // The owner-type layout is applied before values go in so hidden and shown rows match the
        // figures setCalculos is about to load.
        ocultaCampos();
        jTFechaDevengo.setText(liq.getFechadevengo());

        // Each panel is activated right after its checkbox is set, so enablement reflects the
        // loaded checkbox states; the checkbox handlers re-run activation when the user clicks.
        jCBComplementaria.setSelected(liq.getComplementaria());
        activarPanelComplementaria();
        jTNumeroUltimaLiq.setText(liq.getNumautanterior());
        jTFechaAnteriorPresentacion.setText(liq.getFechaanterior());
        jTCuotaAnteriorIngresada.setText(UtilNumeros.getStringConDecimales(liq.getCuotaanterior()));
        jCBFueraPlazo.setSelected(liq.getFueraplazo());
        activarPanelFueraPlazo();
        jTFechaFinalPlazo.setText(liq.getFechafinal());
        jTFechaPresentacion.setText(liq.getFechaprevisible());
        jTReducciones.setText(UtilNumeros.getStringConDecimales(liq.getReduccionespropias()));
        jTExcesoRed.setText(UtilNumeros.getStringConDecimales(liq.getExcesoreducciones()));

        jTTipoMedio.setText(UtilNumeros.getStringConDecimales(liq.getTipomedio()));

        jTIntereses.setText(UtilNumeros.getStringConDecimales(liq.getInteresesdemora()));
        jCBNoSujeto.setSelected(liq.getNosujeto());
        jCBPrescrito.setSelected(liq.getPrescrito());


        // Combo selections are set by code; setCalculos then decides whether the amount field is
        // enabled for that place.
        jCLugarIngreso.setSelectedCode(liq.getLugaringreso());

        jCFormaIngreso.setSelectedCode(liq.getFormaingreso());

        jTImporte.setText(UtilNumeros.getStringConDecimales(liq.getImporte()));
        jCBRecaudoReducido.setSelected(liq.getBRecaudoReducido());

        // Calculated figures come last because they depend on the percentage and inputs just
        // loaded.
        setCalculos(liq);

        mf.getVigilante().setActivado(vigilanteStatus);
    }

    /**
     * Refreshes every calculated field from Liquidacion and keeps the usufruct percentage,
     * enablement and amount field consistent with the model. Every listener and update end here,
     * so it must tolerate being called repeatedly with unchanged data.
     */
    private void setCalculos(Liquidacion liq) {
        boolean vigilanteStatus = mf.getVigilante().isActivado();
        mf.getVigilante().setActivado(false);

        // The owner type here comes from the settlement flag, while ocultaCampos decides row
        // visibility from the second bare owner's acquisition title in the personal data.
        boolean esSegundoProp = !liq.getLiquidacionPrimerPropietario();
        try {
            DatosUsufructo du = mf.getModelHandler().getImpuestoConsolidacion().getDatosusufructo();

            // The usufruct percentage goes back to its initial value when the usufruct data it depends on changes
            Integer porcUs = liq.getPorcentajeusufructo();
            // No stored percentage: the snapshots are retaken from the current usufruct data and
            // the initial percentage is shown if the model has one; otherwise the field keeps its
            // text.
            if (porcUs == null) {
                viejaDuracion = du.getUsufructo().getDuracion();
                viejaFechaNacimiento = du.getUsufructuario().getFechanacimiento();
                tipoUsufructo = du.getUsufructo().getTipousufructo();
                porcUs = liq.getPorcentajeusufructoinicial();
                if (porcUs != null) {
                    jTPorcentajeUsufr.setText(porcUs.toString());
                }
            } else
            {
                // An empty type snapshot never counts as a change, so the first real type seen
                // does not reset the percentage through this branch.
                if ((!(tipoUsufructo.equals(""))) && (!tipoUsufructo.equals(du.getUsufructo().getTipousufructo()))) {
                    tipoUsufructo = du.getUsufructo().getTipousufructo();
                    porcUs = liq.getPorcentajeusufructoinicial();
                    if (porcUs != null) {
                        jTPorcentajeUsufr.setText(porcUs.toString());
                    }
                } else
                if ((du.getUsufructuario().getFechanacimiento() != null) && (!du.getUsufructuario().getFechanacimiento().equals(viejaFechaNacimiento))) {
                    // The checks form one else-if chain, so only the snapshot of the first
                    // differing item is refreshed on this call; another item that also changed is
                    // detected on a later call and resets the percentage to the initial value
                    // again.
                    viejaFechaNacimiento = du.getUsufructuario().getFechanacimiento();
                    porcUs = liq.getPorcentajeusufructoinicial();
                    if (porcUs != null) {
                        jTPorcentajeUsufr.setText(porcUs.toString());
                    }
                } else
                if ((du.getUsufructo().getDuracion() != null) && (!"".equals(viejaDuracion)) && (!du.getUsufructo().getDuracion().equals(viejaDuracion))) {
                    // A null duration in the model never triggers a reset; only a non-null
                    // duration that differs from the snapshot does.
                    viejaDuracion = du.getUsufructo().getDuracion();
                    porcUs = liq.getPorcentajeusufructoinicial();
                    if (porcUs != null) {
                        jTPorcentajeUsufr.setText(porcUs.toString());
                    }
                }
                else {
                    // No usufruct change detected: the typed percentage is passed through the
                    // model's filter and the filtered value replaces the field text.
                    porcUs = liq.getPorcentajeusufructofiltrado(porcUs);
                    jTPorcentajeUsufr.setText(porcUs.toString());
                }
            }
            // The resolved percentage is stored back, so a later updateImpuesto or recalculation
            // starts from it; if anything above threw, the model keeps its previous percentage.
            liq.setPorcentajeUsufructo(porcUs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second-owner settlements show the bracket figures (limit, first quota, remainder,
        // remainder percentage, second quota) instead of the base liquidable; the multiplier is
        // formatted with 4 decimals in both cases.
        if (esSegundoProp) {
            jTValorTotal.setText(UtilNumeros.getStringConDecimales(liq.getLiq2valorbienes()));
            jTBaseImponible.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2valorusufructo()));
            jTHasta.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2hasta()));
            jTCuota1.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2cuota1()));
            jTResto.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2resto()));
            jTRestoPorc.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2porcentaje()));
            jTCuota2.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2cuota2()));
            jTCuotaIntegra.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2cuotaintegra()));
            jTMultiplicador.setText(UtilNumeros.getStringConDecimales(liq.getMultiplicador(), 4));
            jTCuotaTributaria.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq2cuotatributaria()));
        } else {
            jTValorTotal.setText(UtilNumeros.getStringConDecimales(liq.getLiq1valorbienes()));
            jTBaseImponible.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq1valorusufructo()));
            jTBaseLiquidable.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq1baseliquidable()));
            jTCuotaIntegra.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq1cuotaintegra()));
            jTMultiplicador.setText(UtilNumeros.getStringConDecimales(liq.getMultiplicador(), 4));
            jTCuotaTributaria.setText(UtilNumeros.getStringConDecimales(liq.getDatosliq1cuotatributaria()));
        }
        // Shared calculated fields point their help at the chapter of the owner type now shown,
        // replacing the chapters set in jbInit_configAyuda.
        String capituloAyuda = esSegundoProp ? "2/4/5" : "2/4/4";
        mf.getHelpManager().setMensajeAyuda(jTValorTotal, capituloAyuda);
        mf.getHelpManager().setMensajeAyuda(jTPorcentajeUsufr, capituloAyuda);
        mf.getHelpManager().setMensajeAyuda(jTBaseImponible, capituloAyuda);
        mf.getHelpManager().setMensajeAyuda(jTCuotaIntegra, capituloAyuda);
        mf.getHelpManager().setMensajeAyuda(jTMultiplicador, capituloAyuda);
        mf.getHelpManager().setMensajeAyuda(jTCuotaTributaria, capituloAyuda);

        jTBonifGrupo.setText(UtilNumeros.getStringConDecimales(liq.getBonifGrupo()));
        jTCuotaAnt.setText(UtilNumeros.getStringConDecimales(liq.getCuotaanterior()));
        jTCuotaAIngresar.setText(UtilNumeros.getStringConDecimales(liq.getDatosliqcingresar()));

        // The surcharge arrives as a fraction and is scaled by 100, then rounded to the nearest
        // long before formatting.
        Double dPorc = liq.getDatosliqporcentajerecargo();
        if (dPorc == null) {
            jTRecargoPorcentaje.setText("");
        } else {
            jTRecargoPorcentaje.setText(UtilNumeros.getStringConDecimales(new Long(Math.round(dPorc.doubleValue() * 100))));
        }

        jTRecargo.setText(UtilNumeros.getStringConDecimales(liq.getDatosliqimporterecargo()));

        // The total text is captured before it is replaced so the amount logic below can tell
        // whether the total changed.
        String sTotI = jTTotalAIngresar.getText();
        jTTotalAIngresar.setText(UtilNumeros.getStringConDecimales(liq.getDatosliqtotalingresar()));

        // Interest fields follow the model's mandatory and active flags; a disabled interest field
        // keeps whatever text it had.
        jLIntereses.setObligatorio(liq.getInteresesobligatorios());
        boolean activar = liq.getActivarIntereses();
        jLIntereses.setEnabled(activar);
        jTIntereses.setEnabled(activar);

        // When the model no longer allows the prescribed option, the box is both disabled and
        // unticked, but the model's prescribed flag is not changed here.
        jCBPrescrito.setEnabled(liq.getActivarprescrito());
        if (!liq.getActivarprescrito()) {
            jCBPrescrito.setSelected(false);
        }

        // The place-of-payment label, payment method, account parts and amount are enabled
        // together from the model's flag; activarImporte then narrows the amount field to place
        // code "01".
        activar = liq.getActivarLugarIngreso();

        jLLugarIngreso.setEnabled(activar);
        jLFormaIngreso.setEnabled(activar);
        jCFormaIngreso.setEnabled(activar);
        setEnabledCCC(activar);
        jLImporte.setEnabled(activar);
        jTImporte.setEnabled(activar);
        activarImporte();
        // The amount is replaced by the total when it exceeds the total, or when the total text
        // changed outside loading. For example, an amount of 1500 against a total of 1000 is reset
        // to 1000 even while loading.
        if (getTotalEsMenorQueImporte() || (!(sTotI.equals(jTTotalAIngresar.getText())) && !iniciando)) {
            jTImporte.setText(jTTotalAIngresar.getText());
        }
        mf.getVigilante().setActivado(vigilanteStatus);
    }

    /**
     * The amount is enabled only for place code "01". When it is disabled or left empty, it
     * receives the total, except while iniciando is true.
     */
    private void activarImporte() {
        boolean activar = (jCLugarIngreso.getSelectedCodigo() != null && jCLugarIngreso.getSelectedCodigo().toString().equals("01"));
        jLImporte.setEnabled(activar);
        jTImporte.setEnabled(activar);
        if (!activar || jTImporte.getText().equals("")) {
            if (!iniciando) {
                jTImporte.setText(jTTotalAIngresar.getText());
            }
        }
    }

    /**
     * Shows the bracket rows for a second owner and the reductions, base liquidable and
     * average-rate rows otherwise, then repositions the percentage and taxable-base rows to fit.
     * The second owner is detected by a non-empty acquisition title in the personal data.
     */
    private void ocultaCampos() {
        boolean esSegundoProp = !mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales().getSegundonudopropietario().getTituloadquisicion().equals("");
        jLHasta.setVisible(esSegundoProp);
        jTHasta.setVisible(esSegundoProp);
        jTCuota1.setVisible(esSegundoProp);
        jLResto.setVisible(esSegundoProp);
        jTResto.setVisible(esSegundoProp);
        jLRestoAl.setVisible(esSegundoProp);
        jTRestoPorc.setVisible(esSegundoProp);
        jTCuota2.setVisible(esSegundoProp);

        jLReducciones.setVisible(!esSegundoProp);
        jTReducciones.setVisible(!esSegundoProp);
        jLExcesoRed.setVisible(!esSegundoProp);
        jTExcesoRed.setVisible(!esSegundoProp);
        jLBaseLiquidable.setVisible(!esSegundoProp);
        jTBaseLiquidable.setVisible(!esSegundoProp);
        jLTipoMedio.setVisible(!esSegundoProp);
        jTTipoMedio.setVisible(!esSegundoProp);

        // In the second-owner layout the percentage and base rows move 10 and 20 pixels lower, and
        // the third percent sign moves beside jTRestoPorc (x 142 + 38 = 180, sign at 181, y 151).
        // In the other layout it sits beside jTTipoMedio (x 160 + 47 = 207, sign at 213, y 158).
        if (esSegundoProp) {
            jLPorcentajeUsuf.setBounds(new Rectangle(6, 47, 157, 15));
            jTPorcentajeUsufr.setBounds(new Rectangle(160, 44, 47, 21));
            jLSignoPorc.setBounds(new Rectangle(213, 48, 18, 14));
            jLBaseImponible.setBounds(new Rectangle(6, 81, 150, 15));
            jTBaseImponible.setBounds(new Rectangle(160, 78, 111, 21));
            jLSignoPorc1.setBounds(new Rectangle(181, 151, 18, 14));
        } else {
            jLPorcentajeUsuf.setBounds(new Rectangle(6, 37, 157, 15));
            jTPorcentajeUsufr.setBounds(new Rectangle(160, 34, 47, 21));
            jLSignoPorc.setBounds(new Rectangle(213, 38, 18, 14));
            jLBaseImponible.setBounds(new Rectangle(6, 61, 150, 15));
            jTBaseImponible.setBounds(new Rectangle(160, 58, 111, 21));
            jLSignoPorc1.setBounds(new Rectangle(213, 158, 18, 14));
        }
    }

    /**
     * Derives the initial late-filing end date from the usufruct's extinction cause and the
     * displayed accrual date through the static Liquidacion helper; callers treat an empty result
     * as no date.
     */
    private String getFechaFinalValorInicial() {
        String fechaDevengo = jTFechaDevengo.getText();
        String causaExtincion = mf.getModelHandler().getImpuestoConsolidacion().getDatosusufructo().getUsufructo().getCausaextincion();
        String fecha = Liquidacion.getFechaFinalValorInicial(causaExtincion, fechaDevengo);
        return fecha;
    }

    /**
     * Tomorrow's date formatted by UtilGeneral; GregorianCalendar.add rolls the month and year
     * over, so the last day of a month gives the first of the next.
     */
    private String getFechaPresentacionValorInicial() {
        GregorianCalendar gcToday = new GregorianCalendar();
        gcToday.add(GregorianCalendar.DAY_OF_MONTH, 1);
        return UtilGeneral.getFechaFormat(gcToday);
    }

    /**
     * Enablement follows the model's place-of-payment flag, while setVisibleCCC controls
     * visibility from the combo codes; both must allow the fields before the user can type an
     * account.
     */
    private void setEnabledCCC(boolean activar) {
        jLCCC.setEnabled(activar);
        jTBanco.setEnabled(activar);
        jTOficina.setEnabled(activar);
        jTControl.setEnabled(activar);
        jTCuenta.setEnabled(activar);
    }

    /**
     * The account parts are visible only when the caller allows it, the payment-method combo is
     * itself visible, and that combo has code "02" selected.
     */
    private void setVisibleCCC(boolean activar) {
        activar = activar && jCFormaIngreso.isVisible() && jCFormaIngreso.getSelectedCodigo() != null && jCFormaIngreso.getSelectedCodigo().equals("02");

        jLCCC.setVisible(activar);
        jTBanco.setVisible(activar);
        jTOficina.setVisible(activar);
        jTControl.setVisible(activar);
        jTCuenta.setVisible(activar);
    }

	/**
	 * True when the amount exceeds the total, or when the total is empty and the amount is
	 * positive; for example amount 1500 against total 1000 gives true, and an empty amount always
	 * gives false.
	 */
	private boolean getTotalEsMenorQueImporte()
	{
		Long lImp = UtilNumeros.getLongSinDecimales(jTImporte.getText());
		Long lTot = UtilNumeros.getLongSinDecimales(jTTotalAIngresar.getText());


		if (lTot == null && lImp != null && lImp.longValue() > 0)
		{
			return true;
		}
		if (lTot != null && lImp != null && lImp.longValue() > lTot.longValue())
		{
			return true;
		}
		return false;

	}
    /**
     * Ticking the box also clears the stored and displayed interest before recalculating;
     * unticking leaves the interest empty until the user types it again.
     */
    void jCBNoSujeto_actionPerformed(ActionEvent e) {
        Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
        liq.setNoSujeto(jCBNoSujeto.isSelected());
        if (liq.getNosujeto()) {
            liq.setInteresesDemora(null);
            jTIntereses.setText("");
        }
        setCalculos(liq);
    }

    /**
     * Works like the not-subject box: a tick clears interest in both the model and the field, then
     * the figures are recalculated.
     */
    void jCBPrescrito_actionPerformed(ActionEvent e) {
        Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
        liq.setPrescrito(jCBPrescrito.isSelected());
        if (liq.getPrescrito()) {
            liq.setInteresesDemora(null);
            jTIntereses.setText("");
        }
        setCalculos(liq);
    }

    /**
     * Unticking clears the three complementary fields and the model's previous quota, so the total
     * no longer subtracts it; the previous number and date stay in the model until updateImpuesto
     * copies the emptied fields.
     */
    void jCBComplementaria_actionPerformed(ActionEvent e) {
        activarPanelComplementaria();
        if (!(jCBComplementaria.isSelected())) {
            jTNumeroUltimaLiq.setText("");
            jTFechaAnteriorPresentacion.setText("");
            jTCuotaAnteriorIngresada.setText("");
            mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion().setCuotaAnterior(null);
        }

        Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
        liq.setComplementaria(jCBComplementaria.isSelected());
        setCalculos(liq);
    }

    /**
     * Unticking clears both date fields on screen only; the model keeps its dates, but the
     * late-filing flag is set to false before recalculating.
     */
    void jCBFueraPlazo_actionPerformed(ActionEvent e) {
        activarPanelFueraPlazo();
        if (!(jCBFueraPlazo.isSelected())) {
            jTFechaFinalPlazo.setText("");
            jTFechaPresentacion.setText("");
        }

        Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
        // Ticking prefills the end date from getFechaFinalValorInicial when it gives a date, and
        // the filing date with tomorrow, writing both into the model before the recalculation.
        if (jCBFueraPlazo.isSelected()) {
            jTFechaDevengo.getText();
            String fechaInicial = getFechaFinalValorInicial();
            if (!fechaInicial.equals("")) {
                jTFechaFinalPlazo.setText(fechaInicial);
                liq.setFechaFinal(fechaInicial);
            }
            fechaInicial = getFechaPresentacionValorInicial();
            jTFechaPresentacion.setText(fechaInicial);
            liq.setFechaPrevisible(fechaInicial);
        }
        liq.setFueraPlazo(jCBFueraPlazo.isSelected());
        setCalculos(liq);
    }

    /**
     * Runs before the matching focus-lost handler, so viejaFecha holds the text from before the
     * user's edit.
     */
    void campoFecha_focusGained(FocusEvent e) {
        viejaFecha = ((JTextField) (e.getSource())).getText();
    }

    /**
     * A non-empty end date must lie within five days after the derived initial date. For an
     * initial date on the 10th, a date is rejected when esFechaMayor finds the 10th later than it
     * or finds it later than the 15th. A rejected date only shows a warning: the text stays and
     * the model keeps its old date.
     */
    void jTFechaFinalPlazo_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            if (!(jTFechaFinalPlazo.getText().equals(""))) {
                String fechaFinal = jTFechaFinalPlazo.getText();
                String fechaLimite = getFechaFinalValorInicial();
                // The derived initial date is parsed again here, so this check depends on
                // getFechaFinalValorInicial returning a date UtilGeneral.getFecha can read.
                GregorianCalendar gcLimite = UtilGeneral.getFecha(fechaLimite);
                gcLimite.add(GregorianCalendar.DAY_OF_MONTH, 5);
                String fechaLimiteMas5 = UtilGeneral.getFechaFormat(gcLimite);
                if ((UtilGeneral.esFechaMayor(fechaLimite, fechaFinal)) || (UtilGeneral.esFechaMayor(fechaFinal, fechaLimiteMas5))) {
                    mf.muestraMensajeAviso(traduce("00R007"));
                    return;
                }
            }
            // An empty end date is accepted and stored as empty.
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            liq.setFechaFinal(jTFechaFinalPlazo.getText());
            setCalculos(liq);
        }
    }

    /**
     * A non-empty filing date must be later than the end date according to esFechaMayor; otherwise
     * a warning is shown and the text captured on focus gain is restored, so the model keeps its
     * previous filing date.
     */
    void jTFechaPresentacion_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            if (!(jTFechaPresentacion.getText().equals(""))) {
                String fechaPresentacion = jTFechaPresentacion.getText();
                String fechaLimite = jTFechaFinalPlazo.getText();

                if (!UtilGeneral.esFechaMayor(fechaPresentacion, fechaLimite)) {
                    mf.muestraMensajeAviso(traduce("00R006"));
                    jTFechaPresentacion.setText(viejaFecha);
                    return;
                }
            }
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            liq.setFechaPrevisible(jTFechaPresentacion.getText());
            setCalculos(liq);
        }
    }

    /**
     * A blank field stores null, which makes setCalculos show the initial percentage again;
     * non-numeric text makes the Integer constructor throw before the model is touched.
     */
    void jTPorcentajeUsufr_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            Integer iPorc = null;
            String sPorc = jTPorcentajeUsufr.getText().trim();
            if (!(sPorc.equals(""))) {
                iPorc = new Integer(sPorc);
            }
            liq.setPorcentajeUsufructo(iPorc);
            setCalculos(liq);
        }
    }

    /**
     * The previous quota feeds the amount to pay, so every change triggers a recalculation, even
     * when the value is unchanged.
     */
    void jTCuotaAnteriorIngresada_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            liq.setCuotaAnterior(UtilNumeros.getLongSinDecimales(jTCuotaAnteriorIngresada.getText().trim()));
            setCalculos(liq);
        }
    }

    /**
     * Reductions and excess reductions are inputs only in the first-owner layout; empty text
     * reaches the model in whatever form getLongSinDecimales returns for it.
     */
    void jTReducciones_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            liq.setReduccionesPropias(UtilNumeros.getLongSinDecimales(jTReducciones.getText().trim()));

            setCalculos(liq);
        }
    }

    void jTExcesoRed_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            liq.setExcesoReducciones(UtilNumeros.getLongSinDecimales(jTExcesoRed.getText().trim()));

            setCalculos(liq);
        }
    }

    /**
     * Rates whose stored value is above 9999 are rejected silently: the model value becomes null
     * and the field is emptied before recalculating.
     */
    void jTTipoMedio_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            liq.setTipoMedio(UtilNumeros.getLongSinDecimales(jTTipoMedio.getText().trim()));

            if ((liq.getTipomedio() != null) && (((Long) (liq.getTipomedio())).longValue() > 9999)) {
                liq.setTipoMedio(null);
                jTTipoMedio.setText("");
            }
            setCalculos(liq);
        }
    }

    /**
     * Interest is stored like any other amount; setCalculos decides afterwards whether the field
     * stays enabled.
     */
    void jTIntereses_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
            liq.setInteresesDemora(UtilNumeros.getLongSinDecimales(jTIntereses.getText().trim()));

            setCalculos(liq);
        }
    }

    /**
     * Updates the amount first, then shows the payment-method combo only for place code "02". Its
     * visibility is set before setVisibleCCC runs because that method checks whether the combo is
     * visible.
     */
    void jCLugarIngreso_actionPerformed(ActionEvent e) {
            activarImporte();
            boolean activar = (jCLugarIngreso.getSelectedCodigo() != null && jCLugarIngreso.getSelectedCodigo().equals("02"));
            jLFormaIngreso.setVisible(activar);
            jCFormaIngreso.setVisible(activar);
            setVisibleCCC(activar);
    	
    }

    /**
     * Passes true and relies on setVisibleCCC's own checks of combo visibility and code "02".
     */
    void jCFormaIngreso_actionPerformed(ActionEvent e) {
        setVisibleCCC(true);
    }

    /**
     * Only a complete 20-character account that fails the check is reported and cleared; shorter
     * partial input stays as typed and getCCC simply yields an empty account for it.
     */
    void ccc_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            String ccc = getCCC();
            if (ccc.equals("") && (jTBanco.getText().length() + jTOficina.getText().length() + jTControl.getText().length() + jTCuenta.getText().length()) == 20) {
                mf.muestraMensajeError(traduce("00R008"));
                jTBanco.setText("");
                jTOficina.setText("");
                jTControl.setText("");
                jTCuenta.setText("");
            }
        }
    }

    /**
     * An amount above the total shows error 04R009 and is reset to the total. An amount below a
     * positive total, or an empty amount with a positive total, only shows message 04V006 and is
     * kept. For total 1000, 1500 is reset and 800 stays.
     */
    void jTImporte_focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            Long lImp = UtilNumeros.getLongSinDecimales(jTImporte.getText());
            Long lTot = UtilNumeros.getLongSinDecimales(jTTotalAIngresar.getText());
			
			if (getTotalEsMenorQueImporte())
			{
				mf.muestraMensajeError(traduce("04R009"));
				jTImporte.setText(jTTotalAIngresar.getText());
			}
			else
			{
				if ((lImp == null && lTot != null && lTot.longValue() > 0) || (lImp != null && lTot != null && lTot.longValue() > lImp.longValue()))
				{
					mf.muestraMensaje(traduce("04V006"));
				}
			}
    	}
	}

    /**
     * Stores the reduced-collection choice in the model and recalculates so the totals reflect it.
     */
    void jCBRecaudoReducido_actionPerformed(ActionEvent e) {
        Liquidacion liq = mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion();
        liq.setBRecaudoReducido(jCBRecaudoReducido.isSelected());

        setCalculos(liq);
    }

    /**
     * Any of the three observed model objects triggers this; the source and argument are ignored,
     * and the account and all calculated figures are reloaded.
     */
    public void update(Observable o, Object arg) {
        setCCC(mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales().getContribuyente().getCcc());
        setCalculos(mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion());
    }

    /**
     * The logo is painted after the components, so it is drawn over anything that overlaps its
     * position near the bottom of the panel.
     */
    public void paint(Graphics g) {
        super.paint(g);

        new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoATCWhiteBig()).paintIcon(this, g, 110, 490);
    }
}
