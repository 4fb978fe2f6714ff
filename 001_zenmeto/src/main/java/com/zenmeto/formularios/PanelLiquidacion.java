/*
 * Swing panel for the self-assessment step of a transfer tax: it extends the base self-assessment
 * panel with a column of computed amount fields and boxed row numbers, a toggle for late-payment
 * interest and a reduced-collection checkbox. The constructor runs jbInit, which styles, positions
 * and adds the components and registers help chapters. When the panel is activated, setPanelTarifa
 * picks a tariff sub-panel class from the Liquidacion model and updatePanel recalculates. update
 * refills this panel and the tariff panel from the model with the frame's watcher switched off.
 * The interest toggle, the checkbox and the date focus-lost handlers write values back into the
 * Liquidacion and then refresh the totals.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.ExtraToggleButton;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.Traducible;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Implements Traducible through traduce(Traductor), which sets the two texts that do not come from
 * ExtraLabel keys.
 */
public class PanelLiquidacion extends PanelLiquidacionBase implements Traducible {
  private static final long serialVersionUID = 6680082424811763877L;
/**
 * Vertical offset in pixels added to the panel height and to the complementaria block; for
 * example, the panel height becomes 540 + 20 = 560.
 */
final int ajustevertical=20;
  private com.zenmeto.componentes.ExtraLabel jLBaseImponible = new com.zenmeto.componentes.ExtraLabel("BASEIMPOSABLE");
  /**
   * Amount fields are built with (13,2), while the two percentage fields use the no-argument
   * constructor; jbInit makes all of them read-only calculated fields.
   */
  public com.zenmeto.componentes.ExtraTextField liqBaseImponible = new com.zenmeto.componentes.ExtraTextField(13,2);
  private com.zenmeto.componentes.ExtraLabel jLReduccion = new com.zenmeto.componentes.ExtraLabel("REDUCCION");
  public com.zenmeto.componentes.ExtraTextField liqPorcReduccion = new com.zenmeto.componentes.ExtraTextField();
  private com.zenmeto.componentes.ExtraLabel jLSignoPorcRed = new com.zenmeto.componentes.ExtraLabel("LABELSIGNOPORCENTAJE");
  public com.zenmeto.componentes.ExtraTextField liqReduccion = new com.zenmeto.componentes.ExtraTextField(13,2);
  private com.zenmeto.componentes.ExtraLabel jLBaseLiquidable = new com.zenmeto.componentes.ExtraLabel("BASELIQUIDABLE");
  public com.zenmeto.componentes.ExtraTextField liqBaseLiquidable = new com.zenmeto.componentes.ExtraTextField(13,2);
  private com.zenmeto.componentes.ExtraLabel jLCuota = new com.zenmeto.componentes.ExtraLabel("QUOTA");
  public com.zenmeto.componentes.ExtraTextField liqCuota = new com.zenmeto.componentes.ExtraTextField(13,2);
  private com.zenmeto.componentes.ExtraLabel jLBonificacion = new com.zenmeto.componentes.ExtraLabel("BONIFICACIO");
  public com.zenmeto.componentes.ExtraTextField liqPorcBonificacion = new com.zenmeto.componentes.ExtraTextField();
  private com.zenmeto.componentes.ExtraLabel jLSignoPorcBon = new com.zenmeto.componentes.ExtraLabel("LABELSIGNOPORCENTAJE");
  public com.zenmeto.componentes.ExtraTextField liqBonificacion = new com.zenmeto.componentes.ExtraTextField(13,2);
  /**
   * When selected, the interest field shows the model's initial interest and is read-only; when
   * unselected, the field is white and editable for manual entry.
   */
  public ExtraToggleButton jTBIntereses = new ExtraToggleButton();

  /**
   * Stays null until setPanelTarifa first runs on activation, and is replaced whenever the model
   * asks for a different tariff panel class.
   */
  public PanelBase jPTarifa = null;

  /**
   * Boxed number labels: jLA goes into the complementaria panel, and jL1 to jL9 sit to the left of
   * each amount row in jPTotalAIngresar.
   */
  private ExtraLabel jLA = new ExtraLabel("A");
  private ExtraLabel jL1 = new ExtraLabel("1");
  private ExtraLabel jL2 = new ExtraLabel("2");
  private ExtraLabel jL3 = new ExtraLabel("3");
  private ExtraLabel jL4 = new ExtraLabel("4");
  private ExtraLabel jL5 = new ExtraLabel("5");
  private ExtraLabel jL6 = new ExtraLabel("6");
  private ExtraLabel jL7 = new ExtraLabel("7");
  private ExtraLabel jL8 = new ExtraLabel("8");
  private ExtraLabel jL9 = new ExtraLabel("9");

  /**
   * Mirrors the Liquidacion's BRecaudoReducido flag; it is read from the model in jbInit and
   * written back by jCBRecaudoReducido_actionPerformed.
   */
  JCheckBox jCBRecaudoReducido = new JCheckBox();

  /**
   * Constructor.
   * @param mf Frame principal.
   */
  public PanelLiquidacion(ModelFrame mf) {
    // The base constructor must run first, because jbInit uses fields it provides, such as
    // liqInteresesDemora and jPTotalAIngresar.
    super(mf);

    // Any exception from jbInit is printed and swallowed, so construction completes even if the
    // layout is only partly built.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {
    // The base class's own self-assessment section is hidden; its rows are instead added to
    // jPTotalAIngresar by jbInit_add.
    jLDatosAutoliquidacion.setVisible(false);
    jPDatosAutoliquidacion.setVisible(false);
    jLTotalAIngresarTitulo.setKey("AUTOLIQUIDACION");
    // Every derived amount and percentage field gets the calculated-field background and is not
    // editable.
    liqBaseImponible.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqBaseImponible.setEditable(false);
    liqPorcReduccion.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqPorcReduccion.setEditable(false);
    liqPorcReduccion.setHorizontalAlignment(SwingConstants.RIGHT);
    liqReduccion.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqReduccion.setEditable(false);
    liqBaseLiquidable.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqBaseLiquidable.setEditable(false);
    liqCuota.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqCuota.setEditable(false);
    liqPorcBonificacion.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqPorcBonificacion.setEditable(false);
    liqPorcBonificacion.setHorizontalAlignment(SwingConstants.RIGHT);
    liqBonificacion.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqBonificacion.setEditable(false);
    jLCuotaAIngresar.setKey("QUOTARESULTANT");
    jLTotalAIngresar.setKey("TOTALINGRESSAR");


    jCBRecaudoReducido.setFont(new java.awt.Font("Dialog", 0, 10));
    jCBRecaudoReducido.setOpaque(false);
    jCBRecaudoReducido.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCBRecaudoReducido_actionPerformed(e);
      }
    });
    // The checkbox starts from the flag stored in the current tax's Liquidacion.
    ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
    jCBRecaudoReducido.setSelected(it.getLiquidacion().getBRecaudoReducido());
    jTBIntereses.setImplicaCambio(false);
    jTBIntereses.setBorderPainted(false);
    jTBIntereses.setOpaque(false);
    jTBIntereses.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Selecting the toggle loads the model's initial interest, makes the field read-only and
        // calls updatePanel. Deselecting it clears the field and makes it editable without
        // recalculating.
        boolean activado = jTBIntereses.isSelected();
        ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();

        mf.setCursorEspera();
        if (activado) {
          jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(47)));
          liqInteresesDemora.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
          liqInteresesDemora.setTransferibleValue(UtilNumeros.getStringFromLong(((Liquidacion)it.getLiquidacion()).getInteresesDemoraIniciales()));
        }
        else {
          jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(48)));
          liqInteresesDemora.setBackground(Color.white);
          liqInteresesDemora.setText("");
        }
        // This runs in both branches, so deselecting stores the cleared field's value in the
        // model.
        it.getLiquidacion().setLiqInteresesDemora(liqInteresesDemora.getTransferibleValue());
        liqInteresesDemora.setEditable(!activado);
        if (activado)
          updatePanel();

        mf.setCursorNormal();
      }
    });

    // Initial state is toggle selected with a read-only calculated interest field;
    // activarInteresesDemora may change this later.
    jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(47)));
    jTBIntereses.setSelected(true);
    liqInteresesDemora.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqInteresesDemora.setEditable(false);

    configuraNumero(jLA);
    configuraNumero(jL1);
    configuraNumero(jL2);
    configuraNumero(jL3);
    configuraNumero(jL4);
    configuraNumero(jL5);
    configuraNumero(jL6);
    configuraNumero(jL7);
    configuraNumero(jL8);
    configuraNumero(jL9);

    // Bounds are set before the components are added, and help registration comes last, once all
    // fields exist.
    jbInit_setBounds();
    jbInit_add();
    jbInit_configAyuda();
  }

  /**
   * Gives a number label its boxed look: centred, transparent, 1-pixel black border, bold 10-point
   * font and a fixed 20x21 size. Its position is set later in jbInit_setBounds.
   */
  private void configuraNumero(ExtraLabel jLNum) {
    jLNum.setHorizontalAlignment(SwingConstants.CENTER);
    jLNum.setOpaque(false);
    jLNum.setBorder(BorderFactory.createLineBorder(Color.black, 1));
    jLNum.setFont(new Font("Dialog", Font.BOLD, 10));
    jLNum.setSize(20,21);

  }

  /**
   * Lays out components with absolute coordinates. The amount rows in jPTotalAIngresar are 24
   * pixels apart (y = 10, 34, …, 154), then jump to 193 to leave room for the checkbox at y = 175.
   */
  private void jbInit_setBounds() {
    // Panel principal
    setSize(getWidth(), 540+ajustevertical);

    // Panel de datos complementaria
    jPComplementaria.setSize(jPComplementaria.getWidth(), 75+ajustevertical);
    // The complementaria panel and its checkbox are moved down by ajustevertical from the position
    // given by the base class.
    jPComplementaria.setLocation(19,jPComplementaria.getY()+ajustevertical);
    liqComplementaria.setLocation(19,liqComplementaria.getY()+ajustevertical);
  jLA.setBounds(245, 25+ajustevertical, 20, 16);

    // Panel de fuera de plazo
    liqFueraPlazo.setLocation(19, 160);

    // The out-of-time panel gets the same width as the complementaria panel so the two blocks line
    // up.
    jPFueraPlazo.setBounds(19, 185,jPComplementaria.getWidth(), jPFueraPlazo.getHeight());

    // Panel de Total a Ingrsesar
    jLTotalAIngresarTitulo.setLocation(319,30);
    jPTotalAIngresar.setBounds(318, 47, jPTotalAIngresar.getWidth(), 250);

    // Panel de datos de ingreso
    jLDatosIngreso.setLocation(19, 399);
    jPDatosIngreso.setLocation(19, 415);
    jBAnterior.setLocation(19, 511);
    jPDatosPresentacio.setLocation(180, 503);

    // Panel de autoliquidacion
    final int xTF = 170;
    // With xTF = 170, xN = 149, so a 20-pixel number label ends at 169, one pixel before its text
    // field.
    final int xN = xTF-21;
    jCBRecaudoReducido.setBounds(7, 175, 160, 16);


    jLBaseImponible.setBounds(10,13, 142, 15);
    liqBaseImponible.setBounds(xTF, 10, 111, 21);
    jL1.setLocation(xN,10);

    jLReduccion.setBounds(10,37, 82, 15);
    liqPorcReduccion.setBounds(104, 34, 29, 21);
    jLSignoPorcRed.setBounds(137, 38, 18, 14);
    liqReduccion.setBounds(xTF, 34, 111, 21);
    jL2.setLocation(xN,34);

    jLBaseLiquidable.setBounds(10,61, 135, 15);
    liqBaseLiquidable.setBounds(xTF, 58, 111, 21);
    jL3.setLocation(xN,58);

    jLCuota.setBounds(10,85, 136, 15);
    liqCuota.setBounds(xTF, 82, 111, 21);
    jL4.setLocation(xN,82);

    jLBonificacion.setBounds(10,109, 136, 15);
    liqPorcBonificacion.setBounds(104, 106, 29, 21);
    jLSignoPorcBon.setBounds(137, 110, 18, 14);
    liqBonificacion.setBounds(xTF, 106, 111, 21);
    jL5.setLocation(xN,106);

    jLCuotaAIngresar.setBounds(10,133, 136, 15);
    liqCuotaAIngresar.setBounds(xTF, 130, 111, 21);
    jL6.setLocation(xN,130);

    jLInteresesDemora.setBounds(10,157, 136, 15);
    liqInteresesDemora.setBounds(xTF, 154, 91, 21);
    // The interest field is narrowed to 91 pixels so the 21-pixel toggle starts at 170 + 91 = 261
    // and ends at 282, next to the field.
    jTBIntereses.setBounds(xTF+91,154,21,21);
    jL7.setLocation(xN,154);

    jLRecargo.setBounds(10,196, 136, 15);
    liqPorcRecargo.setBounds(94, 193, 39, 21);
    jLSignoPorcRecargo.setBounds(137, 197, 18, 14);
    liqRecargo.setBounds(xTF, 193, 111, 21);
    jL8.setLocation(xN,193);

    //el label a ingresar es largo
    if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1){
      jLTotalAIngresar.setBounds(10,220, 138, 15);
      }else{ jLTotalAIngresar.setBounds(10,220, 136, 15);}
      liqTotalAIngresar.setBounds(xTF, 217, 111, 21);

    jL9.setLocation(xN,217);

  }

  /**
   * Puts the extra rows, the row numbers, the checkbox and the toggle into the base class's
   * jPTotalAIngresar; only jLA goes into jPComplementaria.
   */
  private void jbInit_add() {

    jPTotalAIngresar.add(jLBaseImponible);
    jPTotalAIngresar.add(liqBaseImponible);
    jPTotalAIngresar.add(jLReduccion);
    jPTotalAIngresar.add(liqPorcReduccion);
    jPTotalAIngresar.add(jLSignoPorcRed);
    jPTotalAIngresar.add(liqReduccion);
    jPTotalAIngresar.add(jLBaseLiquidable);
    jPTotalAIngresar.add(liqBaseLiquidable);
    jPTotalAIngresar.add(jLCuota);
    jPTotalAIngresar.add(liqCuota);
    jPTotalAIngresar.add(jLBonificacion);
    jPTotalAIngresar.add(liqPorcBonificacion);
    jPTotalAIngresar.add(jLSignoPorcBon);
    jPTotalAIngresar.add(liqBonificacion);


  jPComplementaria.add(jLA);

     jPTotalAIngresar.add(jL1);
    jPTotalAIngresar.add(jL2);
    jPTotalAIngresar.add(jL3);
    jPTotalAIngresar.add(jL4);
    jPTotalAIngresar.add(jL5);
    jPTotalAIngresar.add(jL6);
    jPTotalAIngresar.add(jL7);
    jPTotalAIngresar.add(jL8);
    jPTotalAIngresar.add(jL9);

    // Adding with a null constraint behaves like a plain add.
    jPTotalAIngresar.add(jCBRecaudoReducido, null);
    jPTotalAIngresar.add(jTBIntereses);

  }

  /**
   * Maps each input component to a help chapter string through the shared help manager, grouped by
   * section.
   */
  private void jbInit_configAyuda() {
    // capitols d'ajuda
    String capituloComplementaria = "5/4/1";
    String capituloFueraPlazo = "5/4/2";
    String capituloAutoliquidacion = "5/4/3";
    String capituloDatosIngreso = "5/4/4";

    // DATOS DE PRESENTACIÓN
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqComplementaria, capituloComplementaria);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqNumAutAnterior, capituloComplementaria);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqCuotaAnterior, capituloComplementaria);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqFechaAnterior, capituloComplementaria);

    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqFueraPlazo, capituloFueraPlazo);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqFechaFinal, capituloFueraPlazo);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqFechaPrevisible, capituloFueraPlazo);

    // AUTOLIQUIDACIÓN
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqBaseImponible, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqReduccion, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqPorcReduccion, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqBaseLiquidable, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqCuota, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqPorcBonificacion, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqBonificacion, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqCuotaAIngresar, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqInteresesDemora, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTBIntereses, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqPorcRecargo, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqRecargo, capituloAutoliquidacion);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqTotalAIngresar, capituloAutoliquidacion);
    // The reduced-collection checkbox is registered under the out-of-time chapter, not the
    // self-assessment one.
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCBRecaudoReducido, capituloFueraPlazo);
    

    // DATOS PARA EL INGRESO
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqLugarIngreso, capituloDatosIngreso);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqFormaIngreso, capituloDatosIngreso);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqBanco, capituloDatosIngreso);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqOficina, capituloDatosIngreso);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqControl, capituloDatosIngreso);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqCuenta, capituloDatosIngreso);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(liqImporte, capituloDatosIngreso);
  }

  /**
   * Devuelve el titulo del panel
   * @return Cadena resource del titulo del panel.
   */
  public String getTitulo() {
    // Returns a resource key, not display text.
    return "LABELDATOSAUTOLIQUIDACION";
  }

  /**
   * Devuelve el boton con el icono correspondiente al panel actual.
   * @return Array de bytes del icono del boton.
   */
  public byte[] getIcono() {
    // The icon is fetched by index from the shared image manager.
    return ResourceManager.getInstance().getImgManager().getIcono(27);
  }

  /**
   * Devuelve el icono de botón anterior.
   * @return Array de bytes con el icono del boton.
   */
  protected byte[] getIconoBotonAnterior() {
    return ResourceManager.getInstance().getImgManager().getIcono(13);
  }

  /**
   * Actualiza un panel cuando se le pasa un impuesto.
   * @param impuesto Impuesto del cual actualizar los datos del panel.
   */
  public void updateImpuesto(Impuesto impuesto) {
    // Casts the tax to ImpuestoTransmision and passes its Liquidacion to transferData; a failed
    // cast or any other exception is printed and ignored.
    try {
      transferData((Liquidacion)((ImpuestoTransmision)impuesto).getLiquidacion());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Listener del boton "Panel anterior".
   * @param e Evento lanzado.
   */
  public void jBAnterior_actionPerformed(ActionEvent e) {
    // Moves the main frame to tab index 2.
    mf.seleccionaTab(2);
  }

  /**
   * Listener pel checkbox de recarg reduit.
   * @param e Event that ha lanzado el evento.
   */
  void jCBRecaudoReducido_actionPerformed(ActionEvent e) {
    // Stores the checkbox state in the model, then recalculates. The flag matters in
    // activarInteresesDemora, which expects a 15,00 surcharge when it is checked and 20,00
    // otherwise.
    ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
    it.getLiquidacion().setBRecaudoReducido(jCBRecaudoReducido.isSelected());
    updatePanel();
  }

  /**
   * Actualiza los datos.
   * @param observable Objeto observado.
   * @param arg Argumento.
   */
  public void update(Observable observable, Object arg) {
    // The watcher is switched off before the refill and back on afterwards, even if filling fails,
    // because the exception is caught before the re-enable.
    mf.getVigilante().setActivado(false);

    try {
      Liquidacion liq =
          (Liquidacion)((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).
          getLiquidacion();
      fillData(liq);
      // Before the first activation there is no tariff panel, so only this panel is filled.
      if(jPTarifa!=null)
        jPTarifa.fillData(liq);
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    mf.getVigilante().setActivado(true);
  }

  /**
   * Establece el estado de las componentes modificables del panel.
   * @param b <code>true</code> estan visibles o <code>false</code> en caso contrario.
   */
  protected void setPanelActivo(boolean b) {
    // On activation, the tariff panel is created before updatePanel so the recalculation can use
    // it. If the model reports that no calculation applies, a warning is shown, built from two
    // translated messages around the operation's code description.
    super.setPanelActivo(b);

    if(b) {
      // creamos el panel de la tarifa
      setPanelTarifa();
      updatePanel();

      if(((Liquidacion)mf.getModelHandler().getImpuesto().getLiquidacion()).getNoHayCalculosPorSerMenor())
        mf.muestraMensajeAviso(new StringBuffer(String.valueOf(traduce("06I003"))).append( ( (ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getOpCodigoCodigoDescripcion()).append(traduce("06I004")).toString());
    }
  }

  /**
   * Activa/desactiva los intereses de demora.
   */
  protected void activarInteresesDemora() {
    // After the base logic runs, this decides the toggle and field state. The in-time branch
    // applies only when the interest field is enabled, interest is mandatory and the toggle is
    // selected; every other case goes to the out-of-time branch, which depends on liqFueraPlazo.
    super.activarInteresesDemora();

    ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();

    if(liqInteresesDemora.isEnabled() && it.getLiquidacion().getInteresesobligatorios() && jTBIntereses.isSelected()) {
      jTBIntereses.setEnabled(true);

      // When the expected filing date is later than the configured final date, interest is cleared
      // in the field and the model, a warning is shown, and doClick deselects the toggle, which
      // runs the listener's unselected branch.
      String fechaLimite = ResourceManager.getInstance().getConfigurationManager().getFechaFinal();
      String fechaPresen = liqFechaPrevisible.getText();
      if(!fechaPresen.trim().equals("")) {
        if(UtilGeneral.esFechaMayor(fechaPresen,fechaLimite)) {
          liqInteresesDemora.setText("");
          it.getLiquidacion().setLiqInteresesDemora(liqInteresesDemora.getTransferibleValue());
          mf.muestraMensajeAviso(traduce("06V008"));
          jTBIntereses.doClick();

        } else { // siempre que sea menor

          String sIntereses;
          // min al tope del 20 per cent or 15%
          if((!jCBRecaudoReducido.isSelected() && liqPorcRecargo.getText().equals("20,00")) ||
             (jCBRecaudoReducido.isSelected() && liqPorcRecargo.getText().equals("15,00"))) {
            sIntereses = UtilNumeros.getStringFromLong(((Liquidacion)it.getLiquidacion()).getInteresesDemoraIniciales());
          }
          else
            sIntereses = "0";

          jTBIntereses.setSelected(true);
          jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(47)));
          liqInteresesDemora.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
          liqInteresesDemora.setEditable(false);

          // Acts only when the computed interest differs from the field. After the initial load,
          // it writes the value into the field and the model and shows the model's new total;
          // during the initial load, it switches the toggle off and leaves the loaded value
          // editable.
          if(!sIntereses.equals(liqInteresesDemora.getTransferibleValue())) {

            if(!cargaInicio) {
              liqInteresesDemora.setTransferibleValue(sIntereses);
              it.getLiquidacion().setLiqInteresesDemora(liqInteresesDemora.getTransferibleValue());

              Long lTot = it.getLiquidacion().getLiqTotalAIngresar();
              liqTotalAIngresar.setText(UtilNumeros.getStringConDecimales(lTot));
            }
            else { //Carga Inicical => Desactivem panel
              jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(48)));
              liqInteresesDemora.setBackground(Color.white);
              jTBIntereses.setSelected(false);
              liqInteresesDemora.setEditable(true);
            }
          }
        }
      }
    }
    else { // fuera de plazo

      // Not out of time: the field is white and editable, and the toggle is left selected but
      // disabled.
      if(!liqFueraPlazo.isSelected()) {
        jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(48)));
        liqInteresesDemora.setBackground(Color.white);
        liqInteresesDemora.setEnabled(true);
        jTBIntereses.setEnabled(false);
        jTBIntereses.setSelected(true);
        liqInteresesDemora.setEditable(true);
      }
      else {
        // Out of time with the toggle off: field and toggle are both enabled for manual entry.
        // With the toggle on: the field shows the calculated value read-only and the toggle is
        // disabled.
        if(!jTBIntereses.isSelected()) {
          jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(48)));
          liqInteresesDemora.setBackground(Color.white);
          liqInteresesDemora.setEnabled(true);
          jTBIntereses.setEnabled(true);
          liqInteresesDemora.setEditable(true);
        }
        else {
          jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(47)));
          liqInteresesDemora.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
          liqInteresesDemora.setEditable(false);
          jTBIntereses.setEnabled(false);
        }
      }
    }
  }

  /**
     * Comprueba que clase debemos instanciar para montar el panel de Tarifa.
   */
  private void setPanelTarifa() {
      // Returns early if the current tariff panel is already of the requested class. Otherwise it
      // removes the old panel and builds whichever of the four panel classes matches, comparing
      // against Class objects that are looked up by name once and cached.
      Class claseAInstanciar = ((Liquidacion)mf.getModelHandler().getImpuesto().getLiquidacion()).getClasePanelTarifa();
      if(jPTarifa!=null && jPTarifa.getClass()==claseAInstanciar)
      return;

    if(jPTarifa!=null)
      remove(jPTarifa);

    Class tipoImpositivo = classPanelTipoImpositivo;
    if (tipoImpositivo==null) {
    try {
      tipoImpositivo = Class.forName("com.zenmeto.formularios.PanelTipoImpositivo");
    }
    catch(ClassNotFoundException e) {
        // A lookup failure is rethrown as NoClassDefFoundError, which callers do not catch as an
        // Exception.
        throw new NoClassDefFoundError(e.getMessage());
    }
    classPanelTipoImpositivo = tipoImpositivo;
    }
    if(claseAInstanciar == tipoImpositivo) {
        jPTarifa = new PanelTipoImpositivo(mf);
        // Each tariff panel also sets its own bounds and the key of the quota label, so the quota
        // row's caption follows the tariff type.
        jPTarifa.setBounds(19, 300, jPDatosIngreso.getWidth(), 120);

        jLCuota.setKey("CUOTAxTIPOIMP");
    } else {
      Class escalaArrendamientos = classPanelEscalaArrendamientos;
      if (escalaArrendamientos==null) {
      try {
          escalaArrendamientos = Class.forName("com.zenmeto.formularios.PanelEscalaArrendamientos");
      }
      catch(ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
      classPanelEscalaArrendamientos = escalaArrendamientos;
      }
      if(claseAInstanciar == escalaArrendamientos) {
            jPTarifa = new PanelEscalaArrendamientos(mf);
            jPTarifa.setBounds(19, 290, jPDatosIngreso.getWidth(), 180);
            jLCuota.setKey("CUOTAARR");
      }else{

        Class cuotaFija = classPanelCuotaFija;
        if (cuotaFija==null) {
        try {
            cuotaFija = Class.forName("com.zenmeto.formularios.PanelCuotaFija");
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        classPanelCuotaFija = cuotaFija;
        }
        if(claseAInstanciar == cuotaFija) {
            jPTarifa = new PanelCuotaFija(mf);
            jPTarifa.setBounds(19, 290, jPDatosIngreso.getWidth(), 110);

            jLCuota.setKey("CUOTAFIJA");
        } else {
          Class escalaAJD = classPanelEscalaAJD;
          if (escalaAJD==null) {
          try {
            escalaAJD = Class.forName("com.zenmeto.formularios.PanelEscalaAJD");
          }
          catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());

          }
          classPanelEscalaAJD = escalaAJD;
          }
          if(claseAInstanciar == escalaAJD) {
            jPTarifa = new PanelEscalaAJD(mf);
            jPTarifa.setBounds(19, 285, jPDatosIngreso.getWidth(), 180);

            jLCuota.setKey("CUOTAAJD");
          }
        }
      }
    }

    // Because the quota label's key may have just changed, it is re-translated with the current
    // translator, and the new tariff panel updates its language before it is added.
    jLCuota.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());

    jPTarifa.updateLanguage();

    add(jPTarifa);
  }
  
  // Clases de los paneles de tarifa, cargadas bajo demanda
  static Class classPanelTipoImpositivo;
  static Class classPanelEscalaArrendamientos;
  static Class classPanelCuotaFija;
  static Class classPanelEscalaAJD;

  /**
   * Activa el panel de datos complementaria.
   */
  protected void activarPanelComplementaria() {
    // jLA's enabled state and border follow the complementaria checkbox: black when it is active,
    // darkened light grey when it is not.
    super.activarPanelComplementaria();

    boolean activar = liqComplementaria.isSelected();
    jLA.setEnabled(activar);
    jLA.setBorder(BorderFactory.createLineBorder(activar ? Color.black : Color.lightGray.darker(), 1));
  }

  /**
   * Returns true when the date falls, inclusive at both ends, within any row's range, with column
   * 0 as the start and column 1 as the end. A date equal to a row's end date matches; an empty
   * table gives false. The loop does not stop early, so later rows cannot turn a true back to
   * false.
   */
  private boolean dataPresentacioTeInteressosDemora(String fechaFinPlazo){
    boolean dataPresentacioTeInteressosDemora = false;
    Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("PORCENTAJEINTERESESPORANYO");

    for(int i=0;i<tabla.getFilaCount();i++){
      Fila fila = tabla.getFila(i);
      String cFechaInicio = fila.getCelda(0).getValor();
      String cFechaFin = fila.getCelda(1).getValor();

      if( UtilGeneral.esFechaMayorOIgual(cFechaFin, fechaFinPlazo) && UtilGeneral.esFechaMayorOIgual(fechaFinPlazo, cFechaInicio))
        dataPresentacioTeInteressosDemora = true;

    }

    return dataPresentacioTeInteressosDemora;
  }

  private void comprovarInteresosDemoraDataPresentacio(){
    // The parsed date is re-formatted as dd/MM/yyyy so that the range check always receives the
    // same text form.
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    GregorianCalendar gcFinal = UtilGeneral.getFecha(liqFechaPrevisible.getText());

    // If the date parses and falls in a table range, the initial interest is loaded, the toggle is
    // selected and updatePanel recalculates. Otherwise interest is cleared, the toggle is
    // deselected, the field becomes editable, and the model and total are updated directly.
    if(gcFinal!=null && dataPresentacioTeInteressosDemora(sdf.format(gcFinal.getTime()))){
      ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
      jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(47)));
      liqInteresesDemora.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
      liqInteresesDemora.setTransferibleValue(UtilNumeros.getStringFromLong(((Liquidacion)it.getLiquidacion()).getInteresesDemoraIniciales()));
      jTBIntereses.setSelected(true);
      updatePanel();
    }
    else{
      ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
      jTBIntereses.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(48)));
      liqInteresesDemora.setBackground(Color.white);
      liqInteresesDemora.setText("");
      jTBIntereses.setSelected(false);
      liqInteresesDemora.setEditable(true);
      it.getLiquidacion().setLiqInteresesDemora(liqInteresesDemora.getTransferibleValue());
      liqTotalAIngresar.setText(UtilNumeros.getStringConDecimales(it.getLiquidacion().getLiqTotalAIngresar()));
    }
  }


  /**
   * Controla y gestiona cuando se da el focusLost al liqFechaFinal.
   * Se realizan comprovaciones sobre  la entre limites.
   * Si no lo es el calculo sera pormenor, se advertira de ello.
   */
  void liqFechaFinal_focusLost(FocusEvent e) {
    // Temporary focus losses and an empty field are ignored. Clearing cargaInicio makes later
    // calls to activarInteresesDemora write values instead of resetting the toggle.
    if (!e.isTemporary()) {
      if(!liqFechaFinal.getText().equals("")){
        String ff = liqFechaFinal.getText();
        GregorianCalendar gcFF = UtilGeneral.getFecha(ff);
        GregorianCalendar gcLim = UtilGeneral.getFecha("01/01/1999");

        cargaInicio=false;

        // A final date earlier than the fixed lower bound is rejected with an error, the field is
        // cleared, and no interest check runs.
        if (gcLim.after(gcFF)) {
          mf.muestraMensajeError(traduce("00R001"));
          liqFechaFinal.setText("");
        }else{
          // When the final date is outside the limits derived from the accrual date, the warning
          // depends on whether the accrual date is before the configured FECHACAMBIOPLAZOSDEVENGO.
          // The interest check below runs whether or not a warning was shown.
          if(!Liquidacion.isFechaFinalEntreLosLimites(liqFechaFinal.getText(), mf.getModelHandler().getImpuesto().getLiquidacion().getFechaDevengo())){

            String fechacambioPlazos = ResourceManager.getInstance().getConfigurationManager().getValorConfigurable("FECHACAMBIOPLAZOSDEVENGO");
            GregorianCalendar gc = UtilGeneral.getFecha(mf.getModelHandler().getImpuesto().getLiquidacion().getFechaDevengo());
            GregorianCalendar gcCambioPlazos = UtilGeneral.getFecha(fechacambioPlazos);

            if(gc.before(gcCambioPlazos))
              mf.muestraMensajeAviso(traduce("06V003"));
            else
              mf.muestraMensajeAviso(traduce("06V007"));
            }
            comprovarInteresosDemoraDataPresentacio();
        }
      }
    }
  }


 /**
   * Controla y gestiona cuando se da el focusLost al liqFechaPrevisible.
   * Comprueba si la fecha de presentación tiene intereses de demora.
   */
  void liqFechaPrevisible_focusLost(FocusEvent e) {
   // The base handler runs first; then, on a permanent focus loss with a non-empty date, the
   // interest state is re-evaluated from that date.
   super.liqFechaPrevisible_focusLost(e);

     if (!e.isTemporary()) {
      if(!liqFechaPrevisible.getText().equals("")){
        comprovarInteresosDemoraDataPresentacio();
      }
   }
  }


  /**
   * Sets the toggle tooltip and the checkbox caption, which are plain Swing texts rather than
   * key-based labels.
   */
  public void traduce(Traductor t) {
        jTBIntereses.setToolTipText(t.traduce("CALCULAR"));
        jCBRecaudoReducido.setText(t.traduce("LABELRECAUDOREDUCIDO"));

      }
}
