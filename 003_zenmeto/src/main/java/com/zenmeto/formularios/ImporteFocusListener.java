/*
 * Forwards focus loss on the importe field to the panel, which compares importe with the total and
 * then saves the form.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ImporteFocusListener extends FocusAdapter{
	final PanelDatosLiquidacion panel;
	ImporteFocusListener(PanelDatosLiquidacion liquidacion){
		panel=liquidacion;
	}
	public void focusLost(FocusEvent e){
		panel.jTImporte_focusLost(e);
	}
}
