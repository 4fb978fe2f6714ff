/*
 * Passes each focus-lost event on to PanelPersonas2.jTTelefon_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTTelefonFocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTTelefonFocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTTelefon_focusLost(e);
		  }
		}
