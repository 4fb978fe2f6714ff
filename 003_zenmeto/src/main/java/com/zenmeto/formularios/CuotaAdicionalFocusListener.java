/*
 * Forwards focus loss on the additional cuota field to the panel, which passes the rebuilt form to
 * the controller each time.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CuotaAdicionalFocusListener extends FocusAdapter{
	final PanelDatosLiquidacion panel;
	CuotaAdicionalFocusListener(PanelDatosLiquidacion liquidacion){
		panel=liquidacion;
	}
	public void focusLost(FocusEvent e){
		panel.jTCuotaAdicionalAIngresar_focusLost(e);
	}
}
