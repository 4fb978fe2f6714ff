/*
 * Focus listener that forwards each focus-lost event unchanged to jTDataPresentacio_focusLost on
 * the PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostJTDataPresentacio extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTDataPresentacio(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTDataPresentacio_focusLost(e);
    }
}
