/*
 * Forwards focus loss on the out-of-term presentation date to the panel, which checks it against
 * the final date before notifying the controller.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FechaPresentacionFueraPlazoFocusListener extends FocusAdapter{
	final PanelDatosLiquidacion panel;
	FechaPresentacionFueraPlazoFocusListener(PanelDatosLiquidacion liquidacion){
		panel=liquidacion;
	}
	public void focusLost(FocusEvent e){
		panel.jTFechaPresentacionFueraPlazo_focusLost(e);
	}
}
