/*
 * Turns a double click on the code table into a press of accept.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListenerRatonCodigo extends MouseAdapter
{
	final ExtraButton jBAceptar;

	ListenerRatonCodigo(ExtraButton jBA)
	{
		jBAceptar=jBA;
	}

	public void mouseClicked(MouseEvent e)
	{
		// A disabled button ignores doClick.
		if(e.getClickCount()==2)
			jBAceptar.doClick();
	}
}
