/*
 * Focus listener that forwards each focus-lost event unchanged to jTImportIngressat_focusLost on
 * the PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostJTImportIngressat extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostJTImportIngressat(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.jTImportIngressat_focusLost(e);
    }
}
