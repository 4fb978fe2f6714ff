/*
 * Focus listener that forwards each focus-lost event unchanged to jTDataPrevisible_focusLost on
 * the PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostJTDataPrevisible extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTDataPrevisible(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTDataPrevisible_focusLost(e);
    }
}
