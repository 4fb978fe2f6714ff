/*
 * Forwards focus gain and loss of all three NIF fields to the panel, which saves the old NIF on
 * gain and validates it on loss.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class NifFocusAdapter extends FocusAdapter {
  final PanelDatosPersonales panel;

  NifFocusAdapter(PanelDatosPersonales pdp) {
    this.panel = pdp;
  }

  public void focusGained(FocusEvent fe) {
    panel.nif_focusGained(fe);
  }

  public void focusLost(FocusEvent fe) {
    panel.nif_focusLost(fe);
  }
}
