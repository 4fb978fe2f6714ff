/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTEmail3_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Email3FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  Email3FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTEmail3_focusLost(e);
  }
}
