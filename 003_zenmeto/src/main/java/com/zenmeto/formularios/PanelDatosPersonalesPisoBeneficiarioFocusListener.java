/*
 * Focus adapter that forwards every focus-lost event to jTPisoBeneficiario_focusLost on the
 * PanelDatosPersonales passed at construction.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelDatosPersonalesPisoBeneficiarioFocusListener extends FocusAdapter {
  final PanelDatosPersonales panel;

  PanelDatosPersonalesPisoBeneficiarioFocusListener(PanelDatosPersonales adaptee) {
    this.panel = adaptee;
  }
  public void focusLost(FocusEvent e) {
    panel.jTPisoBeneficiario_focusLost(e);
  }
}
