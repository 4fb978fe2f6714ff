/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTEmail_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EmailFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  EmailFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTEmail_focusLost(e);
  }
}
