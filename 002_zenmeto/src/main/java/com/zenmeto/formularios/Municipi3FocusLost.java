/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTMunicipi3_focusLost, passing the
 * event object on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Municipi3FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  Municipi3FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTMunicipi3_focusLost(e);
  }
}
