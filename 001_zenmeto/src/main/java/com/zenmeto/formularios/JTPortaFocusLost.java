/*
 * Passes each focus-lost event on to PanelPersonas2.jTPorta_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTPortaFocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTPortaFocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTPorta_focusLost(e);
		  }
		}
