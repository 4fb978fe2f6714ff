/*
 * Focus listener that forwards each focus-lost event unchanged to jTCC3_focusLost on the
 * PanelDeclaracionComp passed to its constructor.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostJTCC3 extends FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTCC3(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e) {
        adaptee.jTCC3_focusLost(e);
    }
}
