/*
 * Focus listener that forwards each focus-lost event to jTInteressos_focusLost on the
 * PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostJTInteressos extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTInteressos(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTInteressos_focusLost(e);
    }
}
