/*
 * Focus listener that forwards each focus-lost event unchanged to jTCC4_focusLost on the
 * PanelDeclaracionComp passed to its constructor.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostJTCC4 extends FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTCC4(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e) {
        adaptee.jTCC4_focusLost(e);
    }
}
