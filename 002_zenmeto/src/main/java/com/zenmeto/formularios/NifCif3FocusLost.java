/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTNifCif3_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NifCif3FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  NifCif3FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTNifCif3_focusLost(e);
  }
}
