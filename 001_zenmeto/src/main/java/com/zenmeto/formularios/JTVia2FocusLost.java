/*
 * Passes each focus-lost event on to PanelPersonas2.jTVia2_focusLost, so the panel holds the
 * handling logic.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTVia2FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTVia2FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTVia2_focusLost(e);
		  }
		}
