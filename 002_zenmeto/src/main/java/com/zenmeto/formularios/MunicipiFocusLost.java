/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTMunicipi_focusLost, passing the
 * event object on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MunicipiFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  MunicipiFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTMunicipi_focusLost(e);
  }
}
