/*
 * Focus listener that forwards each focus-lost event to jTRecarrec1_focusLost on the
 * PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostJTRecarrec1 extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTRecarrec1(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTRecarrec1_focusLost(e);
    }
}
