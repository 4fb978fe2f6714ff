/*
 * Passes each focus-lost event on to PanelPersonas2.jTNom2_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNom2FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTNom2FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTNom2_focusLost(e);
		  }
		}
