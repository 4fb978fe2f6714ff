/*
 * Forwards focus loss to the panel's liqImporte_focusLost handler; gaining focus keeps
 * FocusAdapter's empty default.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LiqImporteFocusAdapter19 extends FocusAdapter {
  private PanelLiquidacionBase adaptee;
  LiqImporteFocusAdapter19(PanelLiquidacionBase adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.liqImporte_focusLost(e);
  }
}
