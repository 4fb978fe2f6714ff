/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTEscala_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EscalaFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  EscalaFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTEscala_focusLost(e);
  }
}
