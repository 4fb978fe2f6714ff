/*
 * Forwards focus loss to the panel's liqInteresesDemora_focusLost handler, the same method the
 * other LiqInteresesDemora adapters call.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LiqInteresesDemoraFocusAdapter16 extends FocusAdapter {
  private PanelLiquidacionBase adaptee;
  LiqInteresesDemoraFocusAdapter16(PanelLiquidacionBase adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.liqInteresesDemora_focusLost(e);
  }
}
