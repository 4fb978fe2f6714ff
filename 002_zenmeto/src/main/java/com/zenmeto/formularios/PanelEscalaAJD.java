/*
 * Builds a fixed-layout panel that shows a three-row tariff scale for documented legal acts: the
 * base liquidable and tariff code on the left, three tariff rows with "de", "hasta", "al %" and
 * euro fields, and the resulting cuota on the bottom row. The constructor runs jbInit, which
 * styles the labels and fields, marks them as calculated and then calls jbInit_add to attach them.
 * Nothing is given a position until the overridden setBounds runs, so the children only become
 * visible once a container sets this panel's bounds. The text fields are public so code outside
 * the panel can reach them directly.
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
 * <p>Título: PanelEscalaAJD</p>
 * <p>Descripción: Panel contiene una escala para actos jurídicos documentados</p>
 */
public class PanelEscalaAJD extends PanelBase {
  ExtraLabel jLCodigo = new ExtraLabel("CODI");
  ExtraLabelCabecera jLEscala = new ExtraLabelCabecera("ESCALAAJD");
  ExtraLabel jLBaseLiquidable = new ExtraLabel("BASELIQUIDABLE");
  ExtraLabel jLCuota = new ExtraLabel("QUOTA");
  /**
   * Boxed label that setBounds places just left of liqCuota on the bottom row.
   */
  ExtraLabel jLNum = new ExtraLabel("4");
  public ExtraTextField liqCodigoTarifa = new ExtraTextField();
  public ExtraTextField liqBaseLiquidable = new ExtraTextField(13, 4);
  public ExtraTextField liqCuota = new ExtraTextField(13, 4);
  public ExtraTextField liqTarifaDEuros1 = new ExtraTextField(13, 4);
  public ExtraTextField liqTarifaDEuros2 = new ExtraTextField(13, 4);
  public ExtraTextField liqTarifaDEuros3 = new ExtraTextField(13, 4);
  ExtraLabel jLHasta1 = new ExtraLabel("LABELHASTA");
  ExtraLabel jLHasta2 = new ExtraLabel("LABELHASTA");
  ExtraLabel jLHasta3 = new ExtraLabel("LABELHASTA");
  public ExtraTextField liqTarifaDHasta1 = new ExtraTextField(13, 4);
  public ExtraTextField liqTarifaDHasta2 = new ExtraTextField(13, 4);
  public ExtraTextField liqTarifaDHasta3 = new ExtraTextField(13, 4);
  /**
   * Only rows 2 and 3 have a "De" label and field; row 1 starts with "Hasta", so its "De" slot in
   * setBounds stays empty.
   */
  ExtraLabel jLDe2 = new ExtraLabel("DE");
  ExtraLabel jLDe3 = new ExtraLabel("DE");
  public ExtraTextField liqTarifaDDe2 = new ExtraTextField(13, 4);
  public ExtraTextField liqTarifaDDe3 = new ExtraTextField(13, 4);
  ExtraLabel jLAl1 = new ExtraLabel("LABELAL");
  ExtraLabel jLAl2 = new ExtraLabel("LABELAL");
  ExtraLabel jLAl3 = new ExtraLabel("LABELAL");
  public ExtraTextField liqTarifaDAl1 = new ExtraTextField();
  public ExtraTextField liqTarifaDAl2 = new ExtraTextField();
  public ExtraTextField liqTarifaDAl3 = new ExtraTextField();
  ExtraLabel jLPorc1 = new ExtraLabel("LABELSIGNOPORCENTAJE");
  ExtraLabel jLPorc2 = new ExtraLabel("LABELSIGNOPORCENTAJE");
  ExtraLabel jLPorc3 = new ExtraLabel("LABELSIGNOPORCENTAJE");
  JPanel jPEscala = new JPanel();
  JSeparator jSep = new JSeparator(JSeparator.VERTICAL);

  /**
   * The constructor sets no bounds; layout happens in setBounds.
   */
  public PanelEscalaAJD(ModelFrame mf) {
    super(mf);
    jbInit();
  }

  /**
   * jbInit
   */
  private void jbInit() {
    this.setLayout(null);
    this.setBackground(Constants.BACKGROUNDCOLOR);
    // The header text is replaced with the translation of the same key that was passed to its
    // constructor.
    jLEscala.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("ESCALAAJD"));
    // The code field is styled by hand with the calculated-field background, made read-only and
    // centred, instead of using setCalculado like every other text field here.
    liqCodigoTarifa.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
    liqCodigoTarifa.setEditable(false);
    liqCodigoTarifa.setHorizontalAlignment(SwingConstants.CENTER);
    liqBaseLiquidable.setCalculado();
    liqTarifaDDe2.setCalculado();
    liqTarifaDDe3.setCalculado();
    liqTarifaDAl1.setCalculado();
    liqTarifaDAl2.setCalculado();
    liqTarifaDAl3.setCalculado();
    liqTarifaDEuros1.setCalculado();
    liqTarifaDEuros2.setCalculado();
    liqTarifaDEuros3.setCalculado();
    liqTarifaDHasta1.setCalculado();
    liqTarifaDHasta2.setCalculado();
    liqTarifaDHasta3.setCalculado();
    liqCuota.setCalculado();
    jLCuota.setHorizontalAlignment(SwingConstants.RIGHT);
    // A null layout means jPEscala's children rely entirely on the coordinates given in setBounds.
    jPEscala.setLayout(null);
    jPEscala.setOpaque(true);
    jPEscala.setBackground(Constants.BACKGROUNDDATACOLOR);
    jPEscala.setBorder(BorderFactory.createLineBorder(Color.black,2));
    jLNum.setHorizontalAlignment(SwingConstants.CENTER);
    jLNum.setOpaque(false);
    jLNum.setBorder(BorderFactory.createLineBorder(Color.black,1));
    jLNum.setFont(new Font("Dialog", 1, 10));
    jSep.setForeground(Color.black);
    jbInit_add();
  }
  /**
   * Only the header width and jPEscala width follow w; every inner field uses absolute x values.
   * The widest column ends at 470 + 103 = 573, so a width below that clips the euro column.
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    jLEscala.setBounds(10, 0, w - 10, 20);
    // jPEscala starts at y = 25, below the 20-pixel header, and is 102 high. That covers rows at y
    // = 8, 30, 52 and 74, and the last row ends at 94.
    jPEscala.setBounds(0, 25, w, 102);
    // Eje X izquierda
    int ejeX0 = 20;
    jLCodigo.setBounds(ejeX0, 74, 120, 20);
    liqCodigoTarifa.setBounds(110, 74, 40, 20);
    jLBaseLiquidable.setBounds(ejeX0, 8, 120, 20);
    liqBaseLiquidable.setBounds(ejeX0, 30, 130, 20);
    // separador
    jSep.setBounds(155, 6, 1, 90);
    // De Filas 2 y 3 de tarifa
    int ejeX1 = 160;
    jLDe2.setBounds(ejeX1, 30, 60, 20);
    // The "De" field runs from 180 to 260, so it ends before the "Hasta" column at 265.
    liqTarifaDDe2.setBounds(ejeX1+20, 30, 80, 20);
    jLDe3.setBounds(ejeX1, 52, 60, 20);
    liqTarifaDDe3.setBounds(ejeX1+20, 52, 80, 20);
    // Hasta Fila 1 de tarifa
    int ejeX1Hasta = 265;
    jLHasta1.setBounds(ejeX1Hasta, 8, 60, 20);
    // The "Hasta" field runs from 300 to 380, so it ends before the percentage column at 385.
    liqTarifaDHasta1.setBounds(ejeX1Hasta+35, 8, 80, 20);
    // Hasta Fila 2 de tarifa
    jLHasta2.setBounds(ejeX1Hasta, 30, 60, 20);
    liqTarifaDHasta2.setBounds(ejeX1Hasta+35, 30, 80, 20);
    // Hasta Fila 3 de tarifa
    jLHasta3.setBounds(ejeX1Hasta, 52, 60, 20);
    liqTarifaDHasta3.setBounds(ejeX1Hasta+35, 52, 80, 20);
    // Porcentaje Fila 1 de tarifa
    int ejeX2 = 385;
    jLAl1.setBounds(ejeX2, 8, 20, 20);
    // The percentage field spans 402 to 442, and the "%" label follows at 444.
    liqTarifaDAl1.setBounds(ejeX2+17, 8, 40, 20);
    jLPorc1.setBounds(ejeX2+59, 8, 20, 20);
    // Porcentaje Fila 2 de tarifa
    jLAl2.setBounds(ejeX2, 30, 20, 20);
    liqTarifaDAl2.setBounds(ejeX2+17, 30, 40, 20);
    jLPorc2.setBounds(ejeX2+59, 30, 20, 20);
    // Porcentaje Fila 3 de tarifa
    jLAl3.setBounds(ejeX2, 52, 20, 20);
    liqTarifaDAl3.setBounds(ejeX2+17, 52, 40, 20);
    jLPorc3.setBounds(ejeX2+59, 52, 20, 20);
    // Euros Filas de tarifa
    int ejeX3 = 470;
    // The euro fields share x = 470 and width 103 with liqCuota, so all amounts line up in one
    // column.
    liqTarifaDEuros1.setBounds(ejeX3, 8, 103, 20);
    liqTarifaDEuros2.setBounds(ejeX3, 30, 103, 20);
    liqTarifaDEuros3.setBounds(ejeX3, 52, 103, 20);
    // Partes Fijas
    jLCuota.setBounds(160, 74, 280, 20);
    jLNum.setBounds(445, 74, 20, 20);
    liqCuota.setBounds(470, 74, 103, 20);
  }

  /**
   * Only the header and jPEscala go on this panel; every other component goes inside jPEscala, so
   * their coordinates are relative to jPEscala, which is offset 25 pixels down.
   */
  private void jbInit_add() {
    this.add(jPEscala);
    this.add(jLEscala);
        jPEscala.add(jLCodigo);
        jPEscala.add(liqCodigoTarifa);
        jPEscala.add(jLBaseLiquidable);
        jPEscala.add(liqBaseLiquidable);
        jPEscala.add(jSep);
        jPEscala.add(jLCuota);
        jPEscala.add(jLNum);
        jPEscala.add(liqCuota);
        jPEscala.add(liqTarifaDEuros1);
        jPEscala.add(liqTarifaDEuros2);
        jPEscala.add(liqTarifaDEuros3);
        jPEscala.add(jLHasta1);
        jPEscala.add(jLHasta2);
        jPEscala.add(jLHasta3);
        jPEscala.add(liqTarifaDHasta1);
        jPEscala.add(liqTarifaDHasta2);
        jPEscala.add(liqTarifaDHasta3);
        jPEscala.add(jLAl1);
        jPEscala.add(jLAl2);
        jPEscala.add(jLAl3);
        jPEscala.add(liqTarifaDAl1);
        jPEscala.add(liqTarifaDAl2);
        jPEscala.add(liqTarifaDAl3);
        jPEscala.add(jLDe2);
        jPEscala.add(jLDe3);
        jPEscala.add(liqTarifaDDe2);
        jPEscala.add(liqTarifaDDe3);
        jPEscala.add(jLPorc1);
        jPEscala.add(jLPorc2);
        jPEscala.add(jLPorc3);
  }
}
