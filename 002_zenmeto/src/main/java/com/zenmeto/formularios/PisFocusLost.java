/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTPis_focusLost, passing the event
 * on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PisFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  PisFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTPis_focusLost(e);
  }
}
