/*
 * A Swing button that joins change watching but whose implicaCambio always returns false, so
 * pressing it never counts as an edit to the form.
 */
package com.zenmeto.formularios.componentes;

import com.zenmeto.componentes.utiles.ComponenteVigilable;

import javax.swing.JButton;

public class MiBotonPatrimonio extends JButton implements ComponenteVigilable {
	  private static final long serialVersionUID = 1L;

  public MiBotonPatrimonio()
  {
    //Este objeto no es sensible al cambio, siempre permite la grabación
  }

  public boolean implicaCambio()
  {
    return false;
  }
}
