/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTPorta3_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Porta3FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  Porta3FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTPorta3_focusLost(e);
  }
}
