/*
 * Treats any click with a count above one as pressing Accept by calling the button's first
 * registered action listener with a null event.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FundamentoDoubleClickAdapter extends MouseAdapter {
    
    private final ExtraButton acceptButton;

    FundamentoDoubleClickAdapter(ExtraButton acceptButton) {
        this.acceptButton = acceptButton;
    }

    @Override
    public void mouseClicked(MouseEvent e){
        if (e.getClickCount() > 1){
            acceptButton.getActionListeners()[0].actionPerformed(null);    
        }
    }
}
