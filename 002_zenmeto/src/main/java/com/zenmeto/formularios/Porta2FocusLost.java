/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTPorta2_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Porta2FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  Porta2FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTPorta2_focusLost(e);
  }
}
