/*
 * Forwards focus loss on the final-plazo date to the panel, which checks the date range before
 * notifying the controller.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FechaFinalPlazoFocusListener extends FocusAdapter{
	final PanelDatosLiquidacion panel;
	FechaFinalPlazoFocusListener(PanelDatosLiquidacion liquidacion){
		panel=liquidacion;
	}
	public void focusLost(FocusEvent e){
		panel.jTFechaFinalPlazo_focusLost(e);
	}
}
