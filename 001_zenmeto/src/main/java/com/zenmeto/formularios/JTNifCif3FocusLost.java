/*
 * Passes each focus-lost event on to PanelPersonas2.jTNifCif3_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNifCif3FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTNifCif3FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTNifCif3_focusLost(e);
		  }
		}
