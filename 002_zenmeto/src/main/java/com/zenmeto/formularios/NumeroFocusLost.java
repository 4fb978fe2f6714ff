/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTNumero_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NumeroFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  NumeroFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTNumero_focusLost(e);
  }
}
