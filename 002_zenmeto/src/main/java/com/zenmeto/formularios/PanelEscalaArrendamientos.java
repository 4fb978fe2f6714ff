/*
 * Builds a fixed-layout panel that shows a two-row tariff scale for leases. It has the base
 * liquidable and tariff code on the left, a first row with "de", "hasta" and a euro amount, and a
 * second row with "resto", "a", a euro sign, "por cada", a fraction value and a second euro
 * amount. The cuota sits on the bottom row. The constructor styles the components in jbInit, which
 * then calls jbInit_add to attach them. Positions are set only in the overridden setBounds, so
 * nothing is placed until a container sizes this panel.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelCabecera;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * <p>Título: PanelEscalaArrendamientos</p>
 * <p>Descripción: Panel contiene una escala para arrendamientos</p>
 */
public class PanelEscalaArrendamientos extends PanelBase {
	private static final long serialVersionUID = -3312471675424369513L;
	ExtraLabel jLCodigo = new ExtraLabel("CODI");
  ExtraLabelCabecera jLEscala = new ExtraLabelCabecera("ESCALAARRENDAMIENTOS");
  ExtraLabel jLBaseLiquidable = new ExtraLabel("BASELIQUIDABLE");
  ExtraLabel jLDe = new ExtraLabel("DE");
  ExtraLabel jLHasta = new ExtraLabel("LABELHASTA");
  ExtraLabel jLResta = new ExtraLabel("LABELRESTO");
  ExtraLabel jLA = new ExtraLabel("Aminuscula");
  ExtraLabel jLEuros = new ExtraLabel("SIMBOLOEURO");
  ExtraLabel jLCada = new ExtraLabel("PORCADA");
  ExtraLabel jLCuota = new ExtraLabel("QUOTA");
  ExtraLabel jLNum = new ExtraLabel("4");

  public ExtraTextField liqCodigoTarifa = new ExtraTextField();
  public ExtraTextField liqBaseLiquidable = new ExtraTextField(13,4);
  public ExtraTextField liqTarifaBDe = new ExtraTextField(13,4);
  public ExtraTextField liqTarifaBHasta = new ExtraTextField(13,4);
  public ExtraTextField liqTarifaBResto = new ExtraTextField(13,4);
  /**
   * The "a" field and the fraction value use the no-argument constructor, unlike the amount
   * fields.
   */
  public ExtraTextField liqTarifaBA = new ExtraTextField();
  public ExtraTextField liqTarifaBValorFraccion = new ExtraTextField();
  public ExtraTextField liqCuota = new ExtraTextField(13,4);
  public ExtraTextField liqTarifaBEuros1 = new ExtraTextField(13,4);
  public ExtraTextField liqTarifaBEuros2 = new ExtraTextField(13,4);

  JPanel jPEscala = new JPanel();
  JSeparator jSep = new JSeparator(JSeparator.VERTICAL);

  public PanelEscalaArrendamientos(ModelFrame mf) {
    super(mf);
    jbInit();
  }
  /**
   * jbInit
   */
  private void jbInit() {
    this.setLayout(null);
    this.setBackground(Constants.BACKGROUNDCOLOR);
    jPEscala.setLayout(null);
    jPEscala.setOpaque(true);
    jPEscala.setBackground(Constants.BACKGROUNDDATACOLOR);
    jPEscala.setBorder(BorderFactory.createLineBorder(Color.black,2));
    jLEscala.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("ESCALAARRENDAMIENTOS"));
    jLCuota.setHorizontalAlignment(SwingConstants.RIGHT);
    // The code field is made read-only by hand with the calculated background; every other text
    // field is marked with setCalculado below.
    liqCodigoTarifa.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqCodigoTarifa.setEditable(false);
    liqCodigoTarifa.setHorizontalAlignment(SwingConstants.CENTER);
    liqBaseLiquidable.setCalculado();

    liqTarifaBDe.setCalculado();
    liqTarifaBHasta.setCalculado();
    liqTarifaBEuros1.setCalculado();
    liqTarifaBResto.setCalculado();
    liqTarifaBA.setCalculado();
    liqTarifaBValorFraccion.setCalculado();
    liqCuota.setCalculado();
    liqTarifaBEuros2.setCalculado();
    jSep.setForeground(Color.black);
    jLNum.setHorizontalAlignment(SwingConstants.CENTER);
    jLNum.setOpaque(false);
    jLNum.setBorder(BorderFactory.createLineBorder(Color.black,1));
    jLNum.setFont(new Font("Dialog", 1, 10));
    jbInit_add();
  }
  
  /*
   * (non-Javadoc)
   * @see javax.swing.JComponent#setBounds(int, int, int, int)
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    // The header is placed at y = -6, so it overlaps the top of this panel. jPEscala starts at y =
    // 12 and is 96 high, holding rows at y = 8, 38 and 68.
    jLEscala.setBounds(10, -6, w-10, 20);
    jPEscala.setBounds(0, 12, w,96);
    int ejeX1 = 20;
    jLCodigo.setBounds(ejeX1,68,120,20);
    liqCodigoTarifa.setBounds(110,68,40,20);
    jLBaseLiquidable.setBounds(ejeX1, 8, 120, 20);
    liqBaseLiquidable.setBounds(ejeX1, 28, 130, 20);
    // The separator spans y = 6 to 90 and sits just right of the base field, which ends at 20 +
    // 130 = 150.
    jSep.setBounds(155,6,1,84);
    // Valores de la tarifa
    int ejeX2 = 260;
    jLDe.setBounds(ejeX2, 8, 60, 20);
    liqTarifaBDe.setBounds(ejeX2+20, 8, 70, 20);
    jLHasta.setBounds(ejeX2+112, 8, 70, 20);
    liqTarifaBHasta.setBounds(ejeX2+150, 8, 70, 20);
    liqTarifaBEuros1.setBounds(ejeX2+230, 8, 82, 20);
    // Row 2 starts left of ejeX2, with "Resto" at 160 and its field at 190 to 260. Its "a" field
    // and fraction field reuse row 1's x values of 280 and 410, so the two rows line up column by
    // column.
    jLResta.setBounds(ejeX2-100,38,60,20);
    liqTarifaBResto.setBounds(ejeX2-70,38,70,20);
    jLA.setBounds(ejeX2+6,38,20,20);
    liqTarifaBA.setBounds(ejeX2+20,38,70,20);
    jLEuros.setBounds(ejeX2+93,38,20,20);
    jLCada.setBounds(ejeX2+105,38,60,20);
    liqTarifaBValorFraccion.setBounds(ejeX2+150,38,70,20);
    liqTarifaBEuros2.setBounds(ejeX2+230,38,82,20);
    // Parte Fija
    jLCuota.setBounds(180,68,280,20);
    jLNum.setBounds(465,68,20,20);
    liqCuota.setBounds(490,68,82,20);
  }
  /**
   * Método que añade a pantalla todos los componentes
   */
  private void jbInit_add() {
    // Only jPEscala and the header go on this panel; all other components are added to jPEscala,
    // so their bounds are relative to it.
    this.add(jPEscala);
    this.add(jLEscala);
    	jPEscala.add(jLCodigo);
    	jPEscala.add(liqCodigoTarifa);
    	jPEscala.add(jLBaseLiquidable);
    	jPEscala.add(liqBaseLiquidable);
        jPEscala.add(jSep);
        jPEscala.add(jLDe);
        jPEscala.add(jLHasta);
        jPEscala.add(jLResta);
        jPEscala.add(jLA);
        jPEscala.add(jLEuros);
        jPEscala.add(jLCada);
        jPEscala.add(jLCuota);
        jPEscala.add(jLNum);
        jPEscala.add(liqTarifaBDe);
        jPEscala.add(liqTarifaBHasta);
        jPEscala.add(liqTarifaBResto);
        jPEscala.add(liqTarifaBA);
        jPEscala.add(liqTarifaBValorFraccion);
        jPEscala.add(liqCuota);
        jPEscala.add(liqTarifaBEuros1);
        jPEscala.add(liqTarifaBEuros2);
  }
}
