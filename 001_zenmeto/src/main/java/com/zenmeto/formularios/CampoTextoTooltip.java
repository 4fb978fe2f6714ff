package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraTextField;

/** <P>Campo de texto modificado para que su tooltip sea su valor actual.</P>
**/
class CampoTextoTooltip extends ExtraTextField
{
	final PanelDatosDocumento documento;

	CampoTextoTooltip(PanelDatosDocumento documento)
	{
		this.documento = documento;
	}

	@Override
	public void setText(String s)
	{
		super.setText(s);
		super.setToolTipText(s);
		super.setCaretPosition(0);
	}
}
