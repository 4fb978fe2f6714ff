/*
 * Forwards focus loss to the panel's liqInteresesDemora_focusLost handler, which the other
 * LiqInteresesDemora adapters call as well.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LiqInteresesDemoraFocusAdapter11 extends FocusAdapter {
  private PanelLiquidacionBase adaptee;
  LiqInteresesDemoraFocusAdapter11(PanelLiquidacionBase adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.liqInteresesDemora_focusLost(e);
  }
}
