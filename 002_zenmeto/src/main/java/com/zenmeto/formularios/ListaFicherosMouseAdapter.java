/*
 * Forwards mouse clicks to the PanelIndice given at construction, through
 * listaFicheros_mouseClicked; other mouse events keep MouseAdapter's empty defaults.
 */
package com.zenmeto.formularios;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListaFicherosMouseAdapter extends MouseAdapter{
    final PanelIndice panel;

    ListaFicherosMouseAdapter(PanelIndice indice){
        this.panel=indice;
    }

    public void mouseClicked(MouseEvent me){
        panel.listaFicheros_mouseClicked(me);
    }
}
