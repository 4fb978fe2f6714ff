/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTNifCif2_focusLost, passing the
 * event on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NifCif2FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  NifCif2FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTNifCif2_focusLost(e);
  }
}
