/*
 * Focus listener that forwards each focus-lost event to jTCC1_focusLost on the
 * PanelDeclaracionComp passed to its constructor.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;

class FocusLostJTCC1 extends FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTCC1(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTCC1_focusLost(e);
    }
}
