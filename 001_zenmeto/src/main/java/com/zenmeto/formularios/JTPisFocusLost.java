/*
 * Passes each focus-lost event on to PanelPersonas2.jTPis_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTPisFocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTPisFocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTPis_focusLost(e);
		  }
		}
