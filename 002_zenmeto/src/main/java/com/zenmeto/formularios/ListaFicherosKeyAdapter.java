/*
 * Forwards every key-release event it receives to the PanelIndice given at construction, through
 * listaFicheros_keyReleased, so all the handling lives in that panel.
 */
package com.zenmeto.formularios;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListaFicherosKeyAdapter extends KeyAdapter{
    final PanelIndice panel;
    ListaFicherosKeyAdapter(PanelIndice indice){
        this.panel=indice;
    }
    public void keyReleased(KeyEvent ke){
        panel.listaFicheros_keyReleased(ke);
    }

}
