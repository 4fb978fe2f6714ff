package com.zenmeto.formularios;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelDatosPersonalesTeclaTransmitente extends KeyAdapter {
    final PanelDatosPersonales personales;
    PanelDatosPersonalesTeclaTransmitente(final PanelDatosPersonales personales) {
        this.personales = personales;
    }

    /* Aplica las acciones según la tecla pulsada 
     * ENTER:  edita al transmitente
     * A:      crea un nuevo transmitente
     * R:      reparte el % de participación entre todos los transmitentes
     * DELETE: elimina al transmitente
     */
    @Override
    public void keyReleased(final KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_ENTER:
            personales.editarTransmitente();

            break;

        case KeyEvent.VK_A:
            personales.nuevoTransmitente();

            break;

        case KeyEvent.VK_R:
            personales.reparteTransmitentesProporcionalmente();

            break;

        case KeyEvent.VK_DELETE:
            personales.borrarTransmitente();

            break;
        }
    }
}
