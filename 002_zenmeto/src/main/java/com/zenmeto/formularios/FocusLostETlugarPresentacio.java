/*
 * Focus listener that passes each focus-lost event to eTlugarPresentacio_focusLost on the
 * PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostETlugarPresentacio extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostETlugarPresentacio(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.eTlugarPresentacio_focusLost(e);
    }
}
