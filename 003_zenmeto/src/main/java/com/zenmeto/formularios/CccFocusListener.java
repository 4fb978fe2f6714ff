/*
 * One instance is shared by the four account-code fields, and each focus loss hands control to the
 * panel's ccc_focusLost.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CccFocusListener extends FocusAdapter{
	final PanelDatosLiquidacion panel;
	CccFocusListener(PanelDatosLiquidacion liquidacion){
		panel=liquidacion;
	}
	public void focusLost(FocusEvent e){
		panel.ccc_focusLost(e);
	}
}
