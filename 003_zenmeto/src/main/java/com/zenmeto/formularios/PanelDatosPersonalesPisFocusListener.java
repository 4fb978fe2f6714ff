/*
 * Focus adapter that forwards every focus-lost event to jTPis_focusLost on the
 * PanelDatosPersonales passed at construction.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelDatosPersonalesPisFocusListener extends FocusAdapter {
  final PanelDatosPersonales panel;

  PanelDatosPersonalesPisFocusListener(PanelDatosPersonales adaptee) {
    this.panel = adaptee;
  }
  public void focusLost(FocusEvent e) {
    panel.jTPis_focusLost(e);
  }
}
