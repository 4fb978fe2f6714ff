/*
 * Focus adapter that forwards every focus-lost event to jTFechaDevengo_focusLost on the
 * PanelDatosPersonales passed at construction.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelDatosPersonalesFechaDevengoFocusListener extends FocusAdapter {
  final PanelDatosPersonales panel;

  PanelDatosPersonalesFechaDevengoFocusListener(PanelDatosPersonales adaptee) {
    this.panel = adaptee;
  }
  public void focusLost(FocusEvent e) {
    panel.jTFechaDevengo_focusLost(e);
  }
}
