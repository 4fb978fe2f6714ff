/*
 * Focus listener that forwards each focus-lost event to jCLlocIngres_focusLost on the
 * PanelDeclaracionComp held in adaptee.
 */
package com.zenmeto.formularios;

class FocusLostJCLlocIngres extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJCLlocIngres(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jCLlocIngres_focusLost(e);
    }
}
