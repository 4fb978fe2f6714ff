/*
 * Forwards focus loss to the panel's liqCuotaAnterior_focusLost handler; focus gain keeps
 * FocusAdapter's empty default behaviour.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LiqCuotaAnteriorFocusAdapter6 extends FocusAdapter {
  private PanelLiquidacionBase adaptee;
  LiqCuotaAnteriorFocusAdapter6(PanelLiquidacionBase adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.liqCuotaAnterior_focusLost(e);
  }
}
