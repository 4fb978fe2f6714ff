/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTTelefon2_focusLost, passing the
 * event object on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Telefon2FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  Telefon2FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTTelefon2_focusLost(e);
  }
}
