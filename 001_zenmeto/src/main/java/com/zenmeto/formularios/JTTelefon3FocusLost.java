/*
 * Passes each focus-lost event on to PanelPersonas2.jTTelefon3_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTTelefon3FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTTelefon3FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTTelefon3_focusLost(e);
		  }
		}
