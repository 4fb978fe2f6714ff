/*
 * A mouse listener that calls the personal-data panel's editarTransmitente on a double click.
 * Single or triple clicks do nothing because the count must equal exactly 2.
 */
package com.zenmeto.formularios;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelDatosPersonalesClickTransmitente extends MouseAdapter {
    final PanelDatosPersonales personales;
    PanelDatosPersonalesClickTransmitente(final PanelDatosPersonales personales) {
        this.personales = personales;
    }

    /* Doble click edita al transmitente */
    @Override
    public void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() == 2) {
            personales.editarTransmitente();
        }
    }
}
