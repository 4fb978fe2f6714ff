package com.zenmeto.formularios;

import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;

class FocusFechaDocumento extends FocusAdapter
{
	final PanelDatosDocumento documento;

	FocusFechaDocumento(PanelDatosDocumento documento)
	{
		this.documento = documento;
	}

	@Override
	public void focusLost(FocusEvent fe)
	{
		if (!fe.isTemporary()) {
			//NO puede ser posterior a la fecha actual
			String fd=documento.docFecha.getText();
			if (!fd.equals("") && UtilGeneral.esFechaMayor(fd, UtilGeneral.getFechaFormat(new GregorianCalendar())))
			{
				// 00R001 La fecha no puede ser posterior a la fecha actual
				documento.docFecha.setText("");
				documento.mf.muestraMensajeError(ResourceManager.getInstance().getMultiLanguageManager().traduce("00R001"));
				return;
			}
			// Se inicializa la fecha de devengo
			documento.initFechaDevengo();
		}
	}
}
