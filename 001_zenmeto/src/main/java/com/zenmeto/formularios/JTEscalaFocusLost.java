/*
 * Passes each focus-lost event on to PanelPersonas2.jTEscala_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTEscalaFocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTEscalaFocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTEscala_focusLost(e);
		  }
		}
