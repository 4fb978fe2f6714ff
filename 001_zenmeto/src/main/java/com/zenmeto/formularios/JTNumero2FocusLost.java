/*
 * Passes each focus-lost event on to PanelPersonas2.jTNumero2_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNumero2FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTNumero2FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTNumero2_focusLost(e);
		  }
		}
