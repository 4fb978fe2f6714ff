/*
 * Focus listener that hands every focus-lost event, unchanged, to the stored panel's
 * jTModel_focusLost method.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelVehicle2$9 extends FocusAdapter {
    final PanelVehicle2 panel;

    PanelVehicle2$9(PanelVehicle2 panel) {
        this.panel = panel;
    }

    public void focusLost(FocusEvent e) {
        panel.jTModel_focusLost(e);
    }
}
