/*
 * Focus listener that forwards each focus-lost event unchanged to jTDataFinalTermini_focusLost on
 * the PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostJTDataFinalTermini extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTDataFinalTermini(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTDataFinalTermini_focusLost(e);
    }
}
