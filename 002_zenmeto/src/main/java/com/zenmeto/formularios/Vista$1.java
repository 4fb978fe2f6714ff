/*
 * Relays each resize event it receives to the held Vista; ComponentAdapter leaves other component
 * events as no-ops.
 */
package com.zenmeto.formularios;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class Vista$1 extends ComponentAdapter {
    final Vista vista;

    Vista$1(Vista vista) {
        this.vista = vista;
    }

    public void componentResized(ComponentEvent ce) {
        vista.this_componentResized();
    }
}
