/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTNom2_focusLost, passing the event
 * on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Nom2FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  Nom2FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTNom2_focusLost(e);
  }
}
