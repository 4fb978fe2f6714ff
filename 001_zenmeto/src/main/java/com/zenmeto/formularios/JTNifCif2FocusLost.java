/*
 * Passes each focus-lost event on to PanelPersonas2.jTNifCif2_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNifCif2FocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTNifCif2FocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTNifCif2_focusLost(e);
		  }
		}
