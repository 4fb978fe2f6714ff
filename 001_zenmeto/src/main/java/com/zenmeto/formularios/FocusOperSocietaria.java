package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusOperSocietaria extends FocusAdapter
{
	final PanelDatosDocumento documento;

	FocusOperSocietaria(PanelDatosDocumento documento)
	{
		this.documento = documento;
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		if(!e.isTemporary()&&documento.esOperSocietariaSinBienesCompatibles())
		{
			boolean activar=!documento.opBaseImponible1.getText().trim().equals("");
			documento.opBaseImponible2.setEnabled(activar);
			//Si no hay primer importe de base imponible, se pasa el segundo al primero
			if(!activar)
			{
				documento.opBaseImponible1.setText(documento.opBaseImponible2.getText());
				documento.opBaseImponible2.setText("");
				//Si no hay ninguna base imponible, se deshabilita la segunda
				documento.opBaseImponible2.setEnabled(!documento.opBaseImponible1.getText().trim().equals(""));
			}
		}
	}
}
