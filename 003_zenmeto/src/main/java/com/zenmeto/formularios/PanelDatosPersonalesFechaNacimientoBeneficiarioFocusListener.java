/*
 * Focus adapter that forwards every focus-lost event to jTFechaNacimientoBeneficiario_focusLost on
 * the PanelDatosPersonales held since construction.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelDatosPersonalesFechaNacimientoBeneficiarioFocusListener extends FocusAdapter {
  final PanelDatosPersonales panel;

  PanelDatosPersonalesFechaNacimientoBeneficiarioFocusListener(PanelDatosPersonales adaptee) {
    this.panel = adaptee;
  }
  public void focusLost(FocusEvent e) {
    panel.jTFechaNacimientoBeneficiario_focusLost(e);
  }
}
