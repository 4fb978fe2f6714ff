/*
 * Abstract Swing base for a liquidation form panel. It lays out fixed-position sub-panels for a
 * complementary liquidation, late filing, self-assessment dates, the computed total, payment data
 * and presentation data, and wires listeners that enable, show or clear fields as the user works.
 * Most handlers end in updatePanel, which pushes the panel into the shared Impuesto model through
 * updateImpuesto and then reconciles the interest, amount and total fields. Programmatic text
 * changes switch the frame's vigilante off and then restore its previous state, so they are not
 * treated as user edits. Subclasses supply the previous-button action, its icon and the Observer
 * callback, which receives Impuesto notifications because the constructor registers the panel.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraCheckBox;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraDateField;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelCabecera;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.LiquidacionBase;
import com.zenmeto.utiles.Constants;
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
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Subclasses must implement jBAnterior_actionPerformed, getIconoBotonAnterior and update; they
 * share the fields below, and most of them are public or package-visible so subclasses and other
 * form code can read and fill them directly.
 */
public abstract class PanelLiquidacionBase extends PanelCustom implements Observer
{
  private static final long     serialVersionUID            = 3946649887613808814L;
  /**
   * Starts true and is set to false by the late-filing checkbox, the final-date, previous-date and
   * interest handlers; nothing in this class reads it, so it exists for subclasses to tell initial
   * loading apart from user edits.
   */
  protected boolean             cargaInicio                 = true;

  JPanel                   jPComplementaria            = new JPanel();
  public ExtraCheckBox          liqComplementaria           = new ExtraCheckBox("LABELLIQUIDACIONCOMPLEMENTARIA");
  ExtraLabel               jLFechaAnterior             = new ExtraLabel("LABELFECHAPRES");
  public ExtraDateField         liqFechaAnterior            = new ExtraDateField();
  ExtraLabel               jLNumAutAnterior            = new ExtraLabel("LABELNUMAUTOLIQ");
  public ExtraTextField         liqNumAutAnterior           = new ExtraTextField(25);
  ExtraLabel               jLCuotaAnterior             = new ExtraLabel("LABELCUOTAINGRESADA");
  public ExtraTextField         liqCuotaAnterior            = new ExtraTextField(13, 4);
  JPanel                   jPFueraPlazo                = new JPanel();
  public ExtraCheckBox          liqFueraPlazo               = new ExtraCheckBox("LABELLIQUIDACIONFUERAPLAZO");
  ExtraLabel               jLFechaPrevisible           = new ExtraLabel("LABELFECHAPRES");
  public ExtraDateField         liqFechaPrevisible          = new ExtraDateField();
  ExtraLabel               jLFechaFinal                = new ExtraLabel("LABELFECHAFINPLAZO");
  public ExtraDateField         liqFechaFinal               = new ExtraDateField();
  ExtraLabel               jLInteresesDemora           = new ExtraLabel("LABELINTERESESDEMORA");
  public ExtraTextField         liqInteresesDemora          = new ExtraTextField(13, 4);
  ExtraLabelCabecera       jLDatosAutoliquidacion      = new ExtraLabelCabecera("LABELDATOSAUTOLIQUIDACION");
  JPanel                   jPDatosAutoliquidacion      = new JPanel();
  ExtraLabel               jLFechaDevengo              = new ExtraLabel("LABELFECHADEVENGO");
  public ExtraDateField         liqFechaDevengo             = new ExtraDateField();
  public ExtraCheckBox          liqNoSujeto                 = new ExtraCheckBox("LABELNOSUJETO");
  public ExtraCheckBox          liqPrescrito                = new ExtraCheckBox("LABELPRESCRITO");
  ExtraLabelCabecera       jLTotalAIngresarTitulo      = new ExtraLabelCabecera("LABELTOTALAINGRESAR");
  JPanel                   jPTotalAIngresar            = new JPanel();
  ExtraLabel               jLCuotaAIngresar            = new ExtraLabel("LABELCUOTAAINGRESAR");
  public ExtraTextField         liqCuotaAIngresar           = new ExtraTextField(13, 2);
  ExtraLabel               jLRecargo                   = new ExtraLabel("LABELRECARGO");
  public ExtraTextField         liqPorcRecargo              = new ExtraTextField(4, 2);
  ExtraLabel               jLSignoPorcRecargo          = new ExtraLabel("LABELSIGNOPORCENTAJE");
  public ExtraTextField         liqRecargo                  = new ExtraTextField(13, 2);
  ExtraLabel               jLTotalAIngresar            = new ExtraLabel("LABELTOTALAINGRESARMAYUSC");
  public ExtraTextField         liqTotalAIngresar           = new ExtraTextField(13, 2);
  JPanel                   jPDatosIngreso              = new JPanel();
  ExtraLabelCabecera       jLDatosIngreso              = new ExtraLabelCabecera("LABELDATOSINGRESO");
  ExtraLabel               jLLugarIngreso              = new ExtraLabel("LABELLUGARINGRESO");
  public ExtraComboBox          liqLugarIngreso             = new ExtraComboBox("CODIGOLUGARESINGRESO", "LUGARESINGRESO", true);
  ExtraLabel               jLFormaIngreso              = new ExtraLabel("LABELFORMAINGRESO");
  public ExtraComboBox          liqFormaIngreso             = new ExtraComboBox("CODIGOFORMASINGRESO", "FORMASINGRESO", true);
  ExtraLabel               jLCCC                       = new ExtraLabel("LABELCCC");
  public ExtraTextField         liqPais                     = new ExtraTextField(2, 0);
  public ExtraTextField         liqDc                       = new ExtraTextField(2, 3);
  public ExtraTextField         liqBanco                    = new ExtraTextField(4, 3);
  public ExtraTextField         liqOficina                  = new ExtraTextField(4, 3);
  public ExtraTextField         liqControl                  = new ExtraTextField(2, 3);
  public ExtraTextField         liqCuenta                   = new ExtraTextField(10, 3);
  ExtraLabel               jLImporte                   = new ExtraLabel("LABELIMPORTE");
  public ExtraTextField         liqImporte                  = new ExtraTextField(13, 4);
  /**
   * Set up in jbInit_Base with setImplicaCambio(false), and its click is delegated to the abstract
   * jBAnterior_actionPerformed.
   */
  protected ExtraButton   jBAnterior                  = new ExtraButton("ANTERIOR");

  /**
   * Both date fields in the late-filing panel write their text here when they gain focus, so it
   * always holds the value of the most recently focused one; liqFechaPrevisible_focusLost writes
   * it back when the new date is rejected.
   */
  protected String              viejaFecha                  = ""; 
  ExtraLabel jLLugarPresentacio = new ExtraLabel("LABELUGARPRESENTACIO");
  public ExtraTextField lugarPresentacio = new ExtraTextField(25);
  ExtraLabel jLDataPresentacio = new ExtraLabel("LABEDATAPRESENTACIO");
  public ExtraDateField dataPresentacion = new ExtraDateField();
  JPanel jPDatosPresentacio = new JPanel();
  
  
  /**
   * Any exception from building the components is printed and swallowed, so construction always
   * continues to the observer registration.
   */
  protected PanelLiquidacionBase(final ModelFrame mf)
  {
    super(mf);
    try
    {
      jbInit_Base();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Registration comes after jbInit_Base, so a notification that reaches update finds the
    // components already built and placed.
    mf.getModelHandler().getImpuesto().addObserver(this);
  }

  public void paint(Graphics g)
  {
    super.paint(g);
  }
  /**
   * Enables the interest field from a flag kept in the model's liquidation, not from the state of
   * any checkbox in this panel.
   */
  protected void activarInteresesDemora()
  {
    final LiquidacionBase liq = mf.getModelHandler().getImpuesto().getLiquidacion();
    final boolean activar = liq.getActivarIntereses();
    liqInteresesDemora.setEnabled(activar);
  }
  /**
   * Uses a null layout, so every component is placed by absolute bounds. The order is: configure
   * components and listeners, copy the presentation fields into the model, then set bounds, then
   * add children.
   */
  private void jbInit_Base() throws Exception
  {
    setLayout(null);

    jBAnterior.setIcon(new ImageIcon(getIconoBotonAnterior()));
    jBAnterior.setImplicaCambio(false);
    jBAnterior.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          jBAnterior_actionPerformed(e);
        }
      });

    setBackground(Constants.BACKGROUNDCOLOR);

    jPDatosAutoliquidacion.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPDatosAutoliquidacion.setLayout(null);
    jPDatosAutoliquidacion.setBackground(Constants.BACKGROUNDDATACOLOR);
    // Computed fields are read-only and share the calculated-field background; the same pattern is
    // used for the fields of the total block further down.
    liqFechaDevengo.setEditable(false);
    liqFechaDevengo.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);

    jPComplementaria.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPComplementaria.setLayout(null);
    jPComplementaria.setBackground(Constants.BACKGROUNDDATACOLOR);
    liqComplementaria.setFont(new Font("Dialog", 1, 12));    
    liqComplementaria.setOpaque(false);
    liqComplementaria.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          liqComplementaria_actionPerformed(e);
        }
      });
    liqFueraPlazo.setOpaque(false);
    liqFueraPlazo.setFont(new Font("Dialog", 1, 12));
    liqFueraPlazo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          liqFueraPlazo_actionPerformed(e);
        }
      });

    jPFueraPlazo.setBackground(Constants.BACKGROUNDDATACOLOR);
    jPFueraPlazo.setLayout(null);
    jPFueraPlazo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    
    // Focus gained remembers the old date in viejaFecha; focus lost runs the field's own
    // validation.
    liqFechaFinal.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e)
        {
          campoFecha_focusGained(e);
        }
        public void focusLost(FocusEvent e)
        {
          liqFechaFinal_focusLost(e);
        }
      });
    liqFechaPrevisible.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e)
        {
          campoFecha_focusGained(e);
        }
        public void focusLost(FocusEvent e)
        {
          liqFechaPrevisible_focusLost(e);
        }
      });
    // liqCuotaAnterior gets two focus listeners: the shared numeric formatter and one that
    // refreshes the panel after a non-temporary focus loss.
    liqCuotaAnterior.addFocusListener(new PuntuadorNumerico());
    liqCuotaAnterior.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          liqCuotaAnterior_focusLost(e);
        }
      });
    liqInteresesDemora.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          liqInteresesDemora_focusLost(e);
        }
      });
    liqLugarIngreso.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          liqLugarIngreso_actionPerformed(e);
        }
      });
    liqLugarIngreso.addFocusListener(new FocusAdapter() {
      });
    liqFormaIngreso.addFocusListener(new FocusAdapter() {
      });
    // All six account-number parts share one handler, so validation can run after leaving any of
    // them.
    liqPais.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          ccc_focusLost(e);
        }
      });
    liqDc.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          ccc_focusLost(e);
        }
      });
    liqBanco.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          ccc_focusLost(e);
        }
      });
    liqOficina.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          ccc_focusLost(e);
        }
      });
    liqControl.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          ccc_focusLost(e);
        }
      });
    liqCuenta.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          ccc_focusLost(e);
        }
      });
    liqFormaIngreso.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          liqFormaIngreso_actionPerformed(e);
        }
      });

    liqImporte.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)
        {
          liqImporte_focusLost(e);
        }
      });
    
    liqCuotaAIngresar.setEditable(false);
    liqCuotaAIngresar.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqPorcRecargo.setEditable(false);
    liqPorcRecargo.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqRecargo.setEditable(false);
    liqRecargo.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);

    // The interest and amount fields get the same numeric formatter as the previous quota.
    liqInteresesDemora.addFocusListener(new PuntuadorNumerico());
    liqTotalAIngresar.setEditable(false);
    liqTotalAIngresar.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqImporte.addFocusListener(new PuntuadorNumerico());

    liqNoSujeto.setFont(new Font("Dialog", 0, 10));
    liqNoSujeto.setOpaque(false);
    liqNoSujeto.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          liqNoSujeto_actionPerformed(e);
        }
      });
    liqPrescrito.setFont(new Font("Dialog", 0, 10));
    liqPrescrito.setOpaque(false);
    liqPrescrito.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          liqPrescrito_actionPerformed(e);
        }
      });
    
    jPTotalAIngresar.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPTotalAIngresar.setLayout(null);
    jPTotalAIngresar.setBackground(Constants.BACKGROUNDDATACOLOR);

    jPDatosIngreso.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    jPDatosIngreso.setLayout(null);
    jPDatosIngreso.setBackground(Constants.BACKGROUNDDATACOLOR);
    
    jPDatosPresentacio.setLayout(null);
    jPDatosPresentacio.setBackground(Constants.BACKGROUNDDATACOLOR);
       
    // Pushes the date into the liquidation on every focus loss, temporary ones included, without
    // going through updatePanel.
    dataPresentacion.addFocusListener(new FocusAdapter(){
      public void focusLost (FocusEvent fe){
        mf.getModelHandler().getImpuesto().getLiquidacion().setDataPresentacion(dataPresentacion.getText());
      }
    });
    
    // Copies whatever the presentation fields hold at construction into the liquidation, so the
    // model starts out matching the panel.
    mf.getModelHandler().getImpuesto().getLiquidacion().setLugarPresentacio(lugarPresentacio.getText());
    mf.getModelHandler().getImpuesto().getLiquidacion().setDataPresentacion(dataPresentacion.getText());

    
    // With a null layout, components without bounds have zero size and do not show, so bounds must
    // be set before the panel is displayed.
    jbInit_setBounds_Base();
    jbInit_add_Base();
  }

  private void jbInit_setBounds_Base()
  {
    // The whole form has a fixed 625 by 470 size. Child coordinates below are relative to the
    // sub-panel each child is added to in jbInit_add_Base.
    setSize(625, 470);
    jBAnterior.setBounds(19, 441, 150, 20);
    jLDatosAutoliquidacion.setBounds(new Rectangle(320, 282, 285, 15));
    jPDatosAutoliquidacion.setBounds(new Rectangle(318, 299, 287, 59));
    jLTotalAIngresarTitulo.setBounds(new Rectangle(318, 130, 280, 15));
    jLFechaDevengo.setBounds(new Rectangle(158, 10, 99, 15));
    liqFechaDevengo.setBounds(new Rectangle(158, 29, 97, 22));
    liqImporte.setBounds(new Rectangle(486, 25, 93, 21));
    jLImporte.setBounds(new Rectangle(486, 6, 92, 15));
    jPComplementaria.setBounds(new Rectangle(19, 27, 281, 90));
    liqComplementaria.setBounds(new Rectangle(20, 4, 280, 25));
    liqFueraPlazo.setBounds(new Rectangle(319, 4, 280, 25));
    jPFueraPlazo.setBounds(new Rectangle(318, 27, 287, 90));
    jLNumAutAnterior.setBounds(new Rectangle(10, 8, 259, 15));
    liqNumAutAnterior.setBounds(new Rectangle(9, 23, 261, 21));
    jLFechaAnterior.setBounds(new Rectangle(9, 47, 122, 15));
    jLCuotaAnterior.setBounds(new Rectangle(139, 47, 130, 15));
    liqFechaAnterior.setBounds(new Rectangle(9, 62, 123, 21));
    liqCuotaAnterior.setBounds(new Rectangle(139, 62, 131, 21));
    jLFechaFinal.setBounds(new Rectangle(18, 22, 109, 15));
    liqFechaFinal.setBounds(new Rectangle(18, 37, 100, 21));
    jLFechaPrevisible.setBounds(new Rectangle(160, 22, 101, 15));
    liqFechaPrevisible.setBounds(new Rectangle(160, 37, 100, 21));
    jLCuotaAIngresar.setBounds(new Rectangle(10, 13, 142, 15));
    liqCuotaAIngresar.setBounds(new Rectangle(158, 10, 116, 21));
    liqPorcRecargo.setBounds(new Rectangle(99, 34, 34, 21));
    jLRecargo.setBounds(new Rectangle(10, 37, 82, 15));
    liqInteresesDemora.setBounds(new Rectangle(158, 58, 116, 21));
    jLInteresesDemora.setBounds(new Rectangle(10, 61, 135, 15));
    liqTotalAIngresar.setBounds(new Rectangle(158, 82, 116, 21));
    jLTotalAIngresar.setBounds(new Rectangle(10, 85, 136, 15));
    liqNoSujeto.setBounds(new Rectangle(13, 6, 90, 25));
    liqPrescrito.setBounds(new Rectangle(13, 32, 90, 25));
    
    liqRecargo.setBounds(new Rectangle(158, 34, 116, 21));
    jLSignoPorcRecargo.setBounds(new Rectangle(137, 38, 18, 14));
    jPDatosIngreso.setBounds(new Rectangle(19, 385, 586, 80));
    jLDatosIngreso.setBounds(new Rectangle(20, 369, 584, 15));
    jPTotalAIngresar.setBounds(new Rectangle(318, 150, 287, 115));
    jLLugarIngreso.setBounds(new Rectangle(7, 6, 158, 15));
    liqLugarIngreso.setBounds(new Rectangle(7, 25, 159, 21));
    jLFormaIngreso.setBounds(new Rectangle(171, 6, 132, 15));
    liqFormaIngreso.setBounds(new Rectangle(171, 25, 133, 21));
    jLCCC.setBounds(new Rectangle(8, 54, 171, 15));
    // The six account-number fields sit side by side with 2 pixels between them; their widths
    // follow the part lengths of 2, 2, 4, 4, 2 and 10 characters.
    liqPais.setBounds(new Rectangle(172, 50, 21, 21));
    liqDc.setBounds(new Rectangle(195, 50, 21, 21));
    liqBanco.setBounds(new Rectangle(218, 50, 35, 21));
    liqOficina.setBounds(new Rectangle(255, 50, 34, 21));
    liqControl.setBounds(new Rectangle(291, 50, 21, 21));
    liqCuenta.setBounds(new Rectangle(314, 50, 76, 21));
    jPDatosPresentacio.setBounds(new Rectangle(150, 25, 425, 28));
    jLLugarPresentacio.setBounds(new Rectangle(10, 10, 106, 15));
    lugarPresentacio.setBounds(new Rectangle(120, 7, 180, 17));
    jLDataPresentacio.setBounds(new Rectangle(310, 10, 30, 15));
    dataPresentacion.setBounds(new Rectangle(350, 7, 69, 17));
  }

  private void jbInit_add_Base()
  {
    // Adds each header label and checkbox directly to this panel and each data field to its
    // bordered sub-panel, matching the coordinate frames used in jbInit_setBounds_Base.
    add(jPComplementaria, null);
    add(jPDatosPresentacio, null);
    add(liqComplementaria, null);
    add(jPFueraPlazo, null);
    add(liqFueraPlazo, null);
    add(jLDatosAutoliquidacion, null);
    add(jPDatosAutoliquidacion, null);
    add(jLTotalAIngresarTitulo, null);
    add(jPTotalAIngresar, null);
    add(jBAnterior, null);
    jPComplementaria.add(jLNumAutAnterior, null);
    jPComplementaria.add(liqNumAutAnterior, null);
    jPComplementaria.add(jLFechaAnterior, null);
    jPComplementaria.add(jLCuotaAnterior, null);
    jPComplementaria.add(liqFechaAnterior, null);
    jPComplementaria.add(liqCuotaAnterior, null);
    jPFueraPlazo.add(liqFechaFinal, null);
    jPFueraPlazo.add(jLFechaFinal, null);
    jPFueraPlazo.add(liqFechaPrevisible, null);
    jPFueraPlazo.add(jLFechaPrevisible, null);
    jPDatosAutoliquidacion.add(liqFechaDevengo, null);
    jPDatosAutoliquidacion.add(jLFechaDevengo, null);
    jPDatosAutoliquidacion.add(liqPrescrito, null);
    jPDatosAutoliquidacion.add(liqNoSujeto, null);
    jPTotalAIngresar.add(jLCuotaAIngresar, null);
    jPTotalAIngresar.add(jLRecargo, null);
    jPTotalAIngresar.add(jLInteresesDemora, null);
    jPTotalAIngresar.add(jLTotalAIngresar, null);
    add(jPDatosIngreso, null);
    add(jLDatosIngreso, null);
    jPTotalAIngresar.add(liqCuotaAIngresar, null);
    jPTotalAIngresar.add(liqTotalAIngresar, null);
    jPTotalAIngresar.add(liqPorcRecargo, null);
    jPTotalAIngresar.add(jLSignoPorcRecargo, null);
    jPTotalAIngresar.add(liqRecargo, null);
    jPTotalAIngresar.add(liqInteresesDemora, null);
    jPDatosIngreso.add(jLLugarIngreso, null);
    jPDatosIngreso.add(liqLugarIngreso, null);
    jPDatosIngreso.add(liqFormaIngreso, null);
    jPDatosIngreso.add(jLFormaIngreso, null);
    jPDatosIngreso.add(jLCCC, null);
    jPDatosIngreso.add(liqPais, null);
    jPDatosIngreso.add(liqDc, null);
    jPDatosIngreso.add(liqBanco, null);
    jPDatosIngreso.add(liqOficina, null);
    jPDatosIngreso.add(liqControl, null);
    jPDatosIngreso.add(liqCuenta, null);
    jPDatosIngreso.add(jLImporte, null);
    jPDatosIngreso.add(liqImporte, null);
    jPDatosPresentacio.add(jLLugarPresentacio, null);
    jPDatosPresentacio.add(lugarPresentacio, null);
    jPDatosPresentacio.add(jLDataPresentacio, null);
    jPDatosPresentacio.add(dataPresentacion, null);

  }

  /**
   * Splits a 24-character account string into its parts: characters 0–1 country, 2–3 check digits,
   * 4–7 bank, 8–11 branch, 12–13 control digits and 14–23 account. Any other length clears every
   * part except the country. A null argument throws NullPointerException at length(). The
   * vigilante is switched off during the writes and then restored to its earlier state rather than
   * forced on.
   */
  protected void setCCC(final String ccc)
  {
    final boolean vigilanteStatus = (mf.getVigilante().isActivado());
    mf.getVigilante().setActivado(false);
    if (ccc.length() == 24)
    {
      liqPais.setText(ccc.substring(0, 2));
      liqDc.setText(ccc.substring(2, 4));
      liqBanco.setText(ccc.substring(4, 8));
      liqOficina.setText(ccc.substring(8, 12));
      liqControl.setText(ccc.substring(12, 14));
      liqCuenta.setText(ccc.substring(14));
    }
    else
    {
      liqDc.setText("");
      liqBanco.setText("");
      liqOficina.setText("");
      liqControl.setText("");
      liqCuenta.setText("");
    }
    mf.getVigilante().setActivado(vigilanteStatus);
  }

  /**
   * The number label becomes mandatory only while the checkbox is selected; the other fields are
   * only enabled or disabled.
   */
  protected void activarPanelComplementaria()
  {
    final boolean activar = liqComplementaria.isSelected();
    jLNumAutAnterior.setObligatorio(activar);
    jLNumAutAnterior.setEnabled(activar);
    liqNumAutAnterior.setEnabled(activar);
    jLFechaAnterior.setEnabled(activar);
    liqFechaAnterior.setEnabled(activar);
    jLCuotaAnterior.setEnabled(activar);
    liqCuotaAnterior.setEnabled(activar);
  }

  public abstract void jBAnterior_actionPerformed(ActionEvent e);

  /**
   * Clearing the three previous-liquidation fields before updatePanel ensures the cleared values,
   * not the stale ones, reach the model.
   */
  void liqComplementaria_actionPerformed(ActionEvent e)
  {
    activarPanelComplementaria();
    if (!liqComplementaria.isSelected())
    {
      liqNumAutAnterior.setText("");
      liqFechaAnterior.setText("");
      liqCuotaAnterior.setText("");
    }
    updatePanel();
  }

  /**
   * The total is read before the model round trip so a change in it can be detected afterwards.
   * The interest text is read before, and written back after, updateImpuesto and setLiquidacion,
   * so anything those calls do to that field is undone. The activation helpers then reapply enable
   * rules. Example: total "100,00" before and "120,00" after makes liqImporte "120,00", even if
   * activarImporte has just kept a user value.
   */
  protected void updatePanel()
  {
    final String tai = liqTotalAIngresar.getText();
    final Impuesto im = mf.getModelHandler().getImpuesto();
    final String intDem = liqInteresesDemora.getText();
    updateImpuesto(im);
    im.setLiquidacion(im.getLiquidacion());
    liqInteresesDemora.setText(intDem);
    activarPanelComplementaria();
    activarPanelFueraPlazo();
    activarInteresesDemora();
    activarImporte();
    if (!tai.equals(liqTotalAIngresar.getText()))
    {
      liqImporte.setText(liqTotalAIngresar.getText());
    }
  }

  /**
   * Both date labels are always marked mandatory; only their enabled state follows the checkbox.
   */
  protected void activarPanelFueraPlazo()
  {
    final boolean activar = liqFueraPlazo.isSelected();
    jLFechaFinal.setObligatorio(true);
    jLFechaFinal.setEnabled(activar);
    liqFechaFinal.setEnabled(activar);
    jLFechaPrevisible.setObligatorio(true);
    jLFechaPrevisible.setEnabled(activar);
    liqFechaPrevisible.setEnabled(activar);
  }

  /**
   * Unchecking clears both dates and the interest. Checking warns when a non-zero interest is
   * present, because it is cleared below. It then loads the model's initial final date, but only
   * if that date is non-empty, and its initial presentation date unconditionally. Both dates are
   * written to the field and straight into the liquidation before updatePanel runs.
   */
  void liqFueraPlazo_actionPerformed(ActionEvent e)
  {
    activarPanelFueraPlazo();
    if (!liqFueraPlazo.isSelected())
    {
      liqFechaFinal.setText("");
      liqFechaPrevisible.setText("");
      liqInteresesDemora.setText("");
    }
    final LiquidacionBase liq = mf.getModelHandler().getImpuesto().getLiquidacion();
    if (liqFueraPlazo.isSelected())
    {
      // Uses the transferible value for the zero test, so a formatted zero in the field does not
      // trigger the warning.
      if ((liqInteresesDemora.getText() != null) && (!liqInteresesDemora.getText().equals("")) && (!liqInteresesDemora.getTransferibleValue().equals("0")))
      {
        mf.muestraMensaje(traduce("SOBREESCRITURAINTERESDEMORA"));
      }
      String fechaInicial = mf.getModelHandler().getImpuesto().getLiquidacion().getFechaFinalValorInicial();
      if (!fechaInicial.equals(""))
      {
        liqFechaFinal.setText(fechaInicial);
        liq.setLiqFechaFinal(fechaInicial);
      }
      fechaInicial = mf.getModelHandler().getImpuesto().getLiquidacion().getFechaPresentacionValorInicial();
      liqFechaPrevisible.setText(fechaInicial);
      liq.setLiqFechaPrevisible(fechaInicial);
      liqInteresesDemora.setText("");

    }
    cargaInicio = false;
    updatePanel();
  }

  /**
   * Casts the event source to JTextField, so this handler relies on being attached only to
   * text-field components such as the two date fields.
   */
  void campoFecha_focusGained(FocusEvent e)
  {
    viejaFecha = ((JTextField) e.getSource()).getText();
  }
  
  /**
   * Temporary focus losses, such as switching windows, are ignored. An out-of-range final date,
   * checked against the liquidation's accrual date, only produces a warning: the value is kept and
   * still pushed to the model.
   */
  void liqFechaFinal_focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      if (!LiquidacionBase.isFechaFinalEntreLosLimites(liqFechaFinal.getText(), mf.getModelHandler().getImpuesto().getLiquidacion().getFechaDevengo()))
      {
        mf.muestraMensajeAviso(traduce("04V002"));
      }
      cargaInicio = false;
      updatePanel();
    }
  }

  /**
   * cargaInicio is cleared even on a temporary focus loss. A non-empty presentation date must be
   * later than the final date according to UtilGeneral.esFechaMayor; otherwise the user is warned
   * and the field reverts to viejaFecha. This handler never calls updatePanel.
   */
  void liqFechaPrevisible_focusLost(FocusEvent e)
  {
    cargaInicio = false;
    if (!e.isTemporary())
    {
      if (!liqFechaPrevisible.getText().equals(""))
      {
    	String fechaPresentacion = liqFechaPrevisible.getText();
    	String fechaLimite = liqFechaFinal.getText();
    	if (!UtilGeneral.esFechaMayor(fechaPresentacion, fechaLimite)){
    	  mf.muestraMensajeAviso(traduce("00R006"));
    	  liqFechaPrevisible.setText(viejaFecha);
    	  return;
    	}
      }
    }
  }

  void liqCuotaAnterior_focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      updatePanel();
    }
  }

  void liqInteresesDemora_focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      cargaInicio = false;
      updatePanel();
    }
  }

  /**
   * Payment-place code "02" shows the payment-method selector. Whether the account fields also
   * appear is left to setVisibleCCC, which adds its own conditions.
   */
  void liqLugarIngreso_actionPerformed(ActionEvent e)
  {
    activarImporte();
    final boolean activar = (liqLugarIngreso.getSelectedCodigo() != null) && (liqLugarIngreso.getSelectedCodigo().equals("02"));
    jLFormaIngreso.setVisible(activar);
    liqFormaIngreso.setVisible(activar);
    setVisibleCCC(activar);

  }

  /**
   * The account fields show only when the caller allows it and the payment-method selector is
   * visible with code "02". The country part is never editable and is filled with "ES" while
   * shown. When hidden, every part is emptied, and these writes happen with the vigilante left as
   * it is.
   */
  protected void setVisibleCCC(boolean activar)
  {
    activar = activar && liqFormaIngreso.isVisible() && (liqFormaIngreso.getSelectedCodigo() != null) && (liqFormaIngreso.getSelectedCodigo().equals("02"));
    jLCCC.setVisible(activar);
    liqPais.setVisible(activar);
    liqPais.setText(activar ? "ES" : "");
    liqPais.setEditable(false);
    liqDc.setVisible(activar);
    liqBanco.setVisible(activar);
    liqOficina.setVisible(activar);
    liqControl.setVisible(activar);
    liqCuenta.setVisible(activar);
    if (!activar)
    {
      liqDc.setText("");
      liqBanco.setText("");
      liqOficina.setText("");
      liqControl.setText("");
      liqCuenta.setText("");
    }
  }
  
  /**
   * The amount is editable only for payment-place code "01". It is overwritten with the total when
   * not editable, when empty, or when it exceeds the total. Example: total 50 and amount 80 resets
   * the amount to 50, while amount 30 is kept if the field is editable. The overwrite runs with
   * the vigilante suspended.
   */
  protected void activarImporte()
  {
    final boolean activar = (liqLugarIngreso.getSelectedCodigo() != null) && (liqLugarIngreso.getSelectedCodigo().toString().equals("01"));
    liqImporte.setEditable(activar); 
    if ((!activar) || (liqImporte.getText().equals("")) || (getTotalEsMenorQueImporte()))
    {
      final boolean statusVigilante = mf.getVigilante().isActivado();
      mf.getVigilante().setActivado(false);
      liqImporte.setText(liqTotalAIngresar.getText());
      mf.getVigilante().setActivado(statusVigilante);
    }
  }

  /**
   * Passing true lets setVisibleCCC decide from the method selector's own visibility and its
   * selected code.
   */
  void liqFormaIngreso_actionPerformed(ActionEvent e)
  {
    setVisibleCCC(true);
  }

  // IBAN: country + check digits + bank + branch + control digits + account
  protected String getCCC()
  {
    String ccc = "";
    final String ccc5 = liqPais.getText();
    final String ccc6 = liqDc.getText();
    final String ccc1 = liqBanco.getText();
    final String ccc2 = liqOficina.getText();
    final String ccc3 = liqControl.getText();
    final String ccc4 = liqCuenta.getText();
    if (((ccc5 + ccc6 + ccc1 + ccc2 + ccc3 + ccc4).length() == 24) && (UtilGeneral.isCCCOK(ccc1 + ccc2 + ccc3 + ccc4)) && (UtilGeneral.isIBANOK(ccc5 + ccc6 + ccc1 + ccc2 + ccc3 + ccc4)))
    {
      ccc = ccc5 + ccc6 + ccc1 + ccc2 + ccc3 + ccc4;
    }
    return ccc;
  }

  /**
   * The error is shown only when all 24 characters are present and the checks still fail, so a
   * partly typed account number is never reported.
   */
  void ccc_focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      final String ccc = getCCC();
      if (ccc.equals(""))
      {
        if (liqPais.getText().length() + liqDc.getText().length() + liqBanco.getText().length() + liqOficina.getText().length() + liqControl.getText().length() + liqCuenta.getText().length() == 24)
        {
          mf.muestraMensajeError(traduce("00R008"));
        }
      }
    }
  }

  /**
   * An amount above the total is an error and is reset to the total. An amount below the total, or
   * an empty amount while the total is positive, only produces a notice and is kept. Example:
   * total 100 with amount 60 gives the notice; amount 120 gives the error and becomes 100.
   */
  void liqImporte_focusLost(FocusEvent e)
  {
    if (!e.isTemporary())
    {
      final Long lImp = UtilNumeros.getLongSinDecimales(liqImporte.getText());
      final Long lTot = UtilNumeros.getLongSinDecimales(liqTotalAIngresar.getText());
      if (getTotalEsMenorQueImporte())
      {
        mf.muestraMensajeError(traduce("04R009"));
        liqImporte.setText(liqTotalAIngresar.getText());
      }
      else if (((lImp == null) && (lTot != null) && (lTot > 0)) || ((lImp != null) && (lTot != null) && (lTot > lImp)))
      {
        mf.muestraMensaje(traduce("04V006"));
      }
    }
  }

  /**
   * True when the amount is greater than the total, or when the total does not parse but the
   * amount is positive. Equal values, or both fields unparsable, give false.
   */
  private boolean getTotalEsMenorQueImporte()
  {
    final Long lImp = UtilNumeros.getLongSinDecimales(liqImporte.getText());
    final Long lTot = UtilNumeros.getLongSinDecimales(liqTotalAIngresar.getText());
    if (((lTot == null) && (lImp != null) && (lImp > 0)) || ((lTot != null) && (lImp != null) && (lImp > lTot)))
    {
      return true;
    }
    return false;
  }
  
  /**
   * Raw image bytes that jbInit_Base wraps in an ImageIcon for the previous button.
   */
  protected abstract byte[] getIconoBotonAnterior();

  /**
   * Checking clears the interest before updatePanel, and because updatePanel restores the interest
   * text it read, the field stays empty after the refresh.
   */
  void liqNoSujeto_actionPerformed(ActionEvent e)
  {
    if (liqNoSujeto.isSelected())
    {
      liqInteresesDemora.setText("");
    }
    updatePanel();
  }

  /**
   * Same flow as the not-subject checkbox: checking empties the interest, which then survives the
   * refresh in updatePanel.
   */
  void liqPrescrito_actionPerformed(ActionEvent e)
  {
    if (liqPrescrito.isSelected())
    {
      liqInteresesDemora.setText("");
    }
    updatePanel();
  }
  /**
   * Clears the presentation place and date both on screen and in the liquidation, so the two stay
   * in step.
   */
  public void setEmptyDatosPresentacio(){
    lugarPresentacio.setText("");
    dataPresentacion.setText("");
    mf.getModelHandler().getImpuesto().getLiquidacion().setLugarPresentacio("");
    mf.getModelHandler().getImpuesto().getLiquidacion().setDataPresentacion("");
  }
  
  /**
   * Called for every notification from the Impuesto this panel registered with in the constructor;
   * subclasses refill the fields from the model here.
   */
  public abstract void update(Observable o, Object arg);
}
