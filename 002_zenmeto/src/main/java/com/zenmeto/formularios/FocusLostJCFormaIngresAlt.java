/*
 * Focus listener that forwards each focus-lost event to jCFormaIngres_focusLost, the same panel
 * handler FocusLostJCFormaIngres calls.
 */
package com.zenmeto.formularios;

class FocusLostJCFormaIngresAlt extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJCFormaIngresAlt(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jCFormaIngres_focusLost(e);
    }
}
