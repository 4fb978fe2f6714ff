/*
 * Passes each focus-lost event on to PanelPersonas2.jTPis2_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTPis2FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTPis2FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTPis2_focusLost(e);
		  }
		}
