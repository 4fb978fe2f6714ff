/*
 * Forwards focus loss of the contribuyente floor field to PanelDatosPersonales.jTPisoC_focusLost.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTPisoCFocusAdapter extends FocusAdapter {
  final PanelDatosPersonales panel;

  JTPisoCFocusAdapter(PanelDatosPersonales adaptee) {
    this.panel = adaptee;
  }

  public void focusLost(FocusEvent e) {
    panel.jTPisoC_focusLost(e);
  }
}
