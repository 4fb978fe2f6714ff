/*
 * Forwards resize events to the dialog's layout routine, which recomputes every component bound
 * from the new size.
 */
package com.zenmeto.declaraciones.formularios;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DialogPresentacion_this_componentAdapter extends ComponentAdapter {
  DialogPresentacion adaptee;

  DialogPresentacion_this_componentAdapter(DialogPresentacion adaptee) {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e) {
    adaptee.this_componentResized(e);
  }
}
