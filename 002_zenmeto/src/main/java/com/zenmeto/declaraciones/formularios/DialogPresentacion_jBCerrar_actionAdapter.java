/*
 * Forwards the close button's action event to the dialog's close handler, which disposes the
 * dialog.
 */
package com.zenmeto.declaraciones.formularios;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogPresentacion_jBCerrar_actionAdapter implements ActionListener {
  DialogPresentacion adaptee;

  DialogPresentacion_jBCerrar_actionAdapter(DialogPresentacion adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCerrar_actionPerformed(e);
  }
}
