/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTVia_focusLost, passing the event
 * on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ViaFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  ViaFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTVia_focusLost(e);
  }
}
