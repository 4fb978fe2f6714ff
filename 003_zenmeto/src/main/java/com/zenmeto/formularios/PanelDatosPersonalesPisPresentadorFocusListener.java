/*
 * Focus adapter that forwards every focus-lost event to jTPisPresentador_focusLost on the
 * PanelDatosPersonales passed at construction.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelDatosPersonalesPisPresentadorFocusListener extends FocusAdapter {
  final PanelDatosPersonales panel;

  PanelDatosPersonalesPisPresentadorFocusListener(PanelDatosPersonales adaptee) {
    this.panel = adaptee;
  }
  public void focusLost(FocusEvent e) {
    panel.jTPisPresentador_focusLost(e);
  }
}
