/*
 * Date-field focus listener: gaining focus calls the panel's shared campoFecha_focusGained
 * handler, and losing it calls liqFechaFinal_focusLost on the same panel.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LiqFechaFinalFocusAdapter4 extends FocusAdapter {
  private PanelLiquidacionBase adaptee;
  LiqFechaFinalFocusAdapter4(PanelLiquidacionBase adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.campoFecha_focusGained(e);
  }
  public void focusLost(FocusEvent e) {
    adaptee.liqFechaFinal_focusLost(e);
  }
}
