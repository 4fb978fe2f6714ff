/*
 * Focus listener for the liquidation panel whose focusLost does nothing, so losing focus triggers
 * no handler.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmptyFocusAdapter22 extends FocusAdapter {
  private PanelLiquidacionBase adaptee;
  EmptyFocusAdapter22(PanelLiquidacionBase adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent fe) {
  }
}
