/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTTelefon_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TelefonFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  TelefonFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTTelefon_focusLost(e);
  }
}
