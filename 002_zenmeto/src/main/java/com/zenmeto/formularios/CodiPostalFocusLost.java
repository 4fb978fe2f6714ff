/*
 * Forwards each focus-lost event it receives to PanelPersonas2.jTCodiPostal_focusLost, passing the
 * event object on unchanged.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CodiPostalFocusLost extends FocusAdapter {
  final PanelPersonas2 panel;

  CodiPostalFocusLost(PanelPersonas2 p) {
    panel = p;
  }

  public void focusLost(FocusEvent e) {
    panel.jTCodiPostal_focusLost(e);
  }
}
