/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTNom_focusLost, passing the event
 * on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NomFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  NomFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTNom_focusLost(e);
  }
}
