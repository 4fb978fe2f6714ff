/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTCodiPostal3_focusLost, passing
 * the event object on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CodiPostal3FocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  CodiPostal3FocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTCodiPostal3_focusLost(e);
  }
}
