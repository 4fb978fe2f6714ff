/*
 * Passes each focus-lost event on to PanelPersonas2.jTVia_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTViaFocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTViaFocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTVia_focusLost(e);
		  }
		}
