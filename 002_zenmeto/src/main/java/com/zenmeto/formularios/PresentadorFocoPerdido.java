/*
 * Focus listener that forwards every focus-lost event to the presenter frame's
 * jTextField1_focusLost handler.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PresentadorFocoPerdido extends FocusAdapter {
  final FramePresentador presentador;

  PresentadorFocoPerdido(FramePresentador presentador) {
    this.presentador = presentador;
  }
  public void focusLost(FocusEvent e) {
    presentador.jTextField1_focusLost(e);
  }
}
