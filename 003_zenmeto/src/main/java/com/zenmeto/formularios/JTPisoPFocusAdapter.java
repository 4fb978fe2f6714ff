/*
 * Forwards focus loss of the presentador floor field to PanelDatosPersonales.jTPisoP_focusLost.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTPisoPFocusAdapter extends FocusAdapter {
  final PanelDatosPersonales panel;

  JTPisoPFocusAdapter(PanelDatosPersonales adaptee) {
    this.panel = adaptee;
  }

  public void focusLost(FocusEvent e) {
    panel.jTPisoP_focusLost(e);
  }
}
