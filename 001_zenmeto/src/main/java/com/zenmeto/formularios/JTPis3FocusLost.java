/*
 * Passes each focus-lost event on to PanelPersonas2.jTPis3_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTPis3FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTPis3FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTPis3_focusLost(e);
		  }
		}
