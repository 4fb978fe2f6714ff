/*
 * Focus listener that forwards each focus-lost event to jCFormaIngres_focusLost on the
 * PanelDeclaracionComp held in adaptee.
 */
package com.zenmeto.formularios;

class FocusLostJCFormaIngres extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJCFormaIngres(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jCFormaIngres_focusLost(e);
    }
}
