/*
 * Forwards focus loss on intereses de demora to the panel, which sends the rebuilt form to the
 * controller every time.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class InteresesDemoraFocusListener extends FocusAdapter{
	final PanelDatosLiquidacion panel;
	InteresesDemoraFocusListener(PanelDatosLiquidacion liquidacion){
		panel=liquidacion;
	}
	public void focusLost(FocusEvent e){
		panel.jTInteresesDemora_focusLost(e);
	}
}
