/*
 * Passes each focus-lost event on to PanelPersonas2.jTNumero3_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNumero3FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTNumero3FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTNumero3_focusLost(e);
		  }
		}
