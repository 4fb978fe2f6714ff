/*
 * Passes each focus-lost event on to PanelPersonas2.jTNom3_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNom3FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTNom3FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTNom3_focusLost(e);
		  }
		}
