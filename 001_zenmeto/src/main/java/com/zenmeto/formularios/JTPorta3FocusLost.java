/*
 * Passes each focus-lost event on to PanelPersonas2.jTPorta3_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTPorta3FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTPorta3FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTPorta3_focusLost(e);
		  }
		}
