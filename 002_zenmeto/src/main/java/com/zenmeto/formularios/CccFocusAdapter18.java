/*
 * Forwards focus loss to the panel's ccc_focusLost handler; focus gain keeps FocusAdapter's empty
 * default.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CccFocusAdapter18 extends FocusAdapter {
  private PanelLiquidacionBase adaptee;
  CccFocusAdapter18(PanelLiquidacionBase adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.ccc_focusLost(e);
  }
}
