/*
 * Focus listener that forwards each focus-lost event unchanged to jTCC5_focusLost on the
 * PanelDeclaracionComp passed to its constructor.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostJTCC5 extends FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTCC5(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(FocusEvent e) {
        adaptee.jTCC5_focusLost(e);
    }
}
