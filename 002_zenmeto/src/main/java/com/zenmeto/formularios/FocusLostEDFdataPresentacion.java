/*
 * Focus listener that passes each focus-lost event to eDFdataPresentacion_focusLost on the
 * PanelDeclaracionComp supplied at construction.
 */
package com.zenmeto.formularios;

class FocusLostEDFdataPresentacion extends java.awt.event.FocusAdapter {
    PanelDeclaracionComp adaptee;

    FocusLostEDFdataPresentacion(PanelDeclaracionComp adaptee) {
        this.adaptee = adaptee;
    }

    public void focusLost(java.awt.event.FocusEvent e) {
        adaptee.eDFdataPresentacion_focusLost(e);
    }
}
