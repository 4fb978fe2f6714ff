/*
 * Focus listener that forwards each focus-lost event unchanged to jTNumeroAutoliquidacio_focusLost
 * on the PanelDeclaracionComp supplied when it is created.
 */
package com.zenmeto.formularios;

class FocusLostJTNumeroAutoliquidacio extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTNumeroAutoliquidacio(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTNumeroAutoliquidacio_focusLost(e);
    }
}
