/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTPorta_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PortaFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  PortaFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTPorta_focusLost(e);
  }
}
