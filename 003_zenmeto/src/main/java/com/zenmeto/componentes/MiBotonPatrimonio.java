/*
 * A JButton that is a ComponenteVigilable and whose implicaCambio always returns false.
 */
package com.zenmeto.componentes;

import com.zenmeto.componentes.utiles.ComponenteVigilable;

import javax.swing.JButton;

/**
 * <p>JButton not listed for ComponenteVigilable</p>
 */
public class MiBotonPatrimonio extends JButton implements ComponenteVigilable{
	public boolean implicaCambio() {
		return false;
	}
}
