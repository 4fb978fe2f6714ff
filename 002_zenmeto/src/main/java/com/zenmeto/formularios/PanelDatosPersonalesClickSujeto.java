/*
 * A mouse listener that calls the personal-data panel's editarSujeto on a double click. Other
 * click counts are ignored because the count must equal exactly 2.
 */
package com.zenmeto.formularios;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelDatosPersonalesClickSujeto extends MouseAdapter {
    final PanelDatosPersonales personales;
    PanelDatosPersonalesClickSujeto(final PanelDatosPersonales personales) {
        this.personales = personales;
    }

    /* Doble click edita al sujeto */
    @Override
    public void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() == 2) {
            personales.editarSujeto();
        }
    }
}
