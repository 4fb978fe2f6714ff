/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTNifCif_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NifCifFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  NifCifFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTNifCif_focusLost(e);
  }
}
