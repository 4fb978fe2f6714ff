package com.zenmeto.formularios;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PanelDatosPersonalesTeclaSujeto extends KeyAdapter {
    final PanelDatosPersonales personales;
    PanelDatosPersonalesTeclaSujeto(final PanelDatosPersonales personales) {
        this.personales = personales;
    }

    /* Aplica las acciones según la tecla pulsada 
     * ENTER:  edita al sujeto
     * A:      crea un nuevo sujeto
     * R:      reparte el % de participación entre todos los sujetos
     * DELETE: elimina al sujeto
     */
    @Override
    public void keyReleased(final KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_ENTER:
            personales.editarSujeto();

            break;

        case KeyEvent.VK_A:
            personales.nuevoSujeto();

            break;

        case KeyEvent.VK_R:
            personales.reparteSujetosProporcionalmente();

            break;

        case KeyEvent.VK_DELETE:
            personales.borrarSujeto();

            break;
        }
    }
}
