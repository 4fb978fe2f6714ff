/*
 * Passes each focus-lost event on to PanelPersonas2.jTVia3_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTVia3FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTVia3FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTVia3_focusLost(e);
		  }
		}
