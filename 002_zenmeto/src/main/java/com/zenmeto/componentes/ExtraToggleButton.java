/*
 * A toggle button that can set its text by translating a stored key through a Traductor, and that
 * exposes an implicaCambio flag, true by default, set through setImplicaCambio.
 */
package com.zenmeto.componentes;

import com.zenmeto.componentes.utiles.ComponenteVigilable;
import com.zenmeto.xmlparser.utiles.Traductor;

import javax.swing.JToggleButton;

public class ExtraToggleButton extends JToggleButton implements Traducible,ComponenteVigilable
{
	private boolean implicaCambio=true;
	private String key=null;
	
	public ExtraToggleButton()
	{
	}
	
	public ExtraToggleButton(String key)
	{
		this.key=key;
	}
	
	public void traduce(Traductor t)
	{
		// Without a key, translation leaves the current button text untouched.
		if(key!=null)
		{
			setText(t.traduce(key));
		}

	}
	
	public void setImplicaCambio(boolean implicaCambio)
	{
		this.implicaCambio=implicaCambio;
	}
	
	public boolean implicaCambio()
	{
		return implicaCambio;
	}
	
}
