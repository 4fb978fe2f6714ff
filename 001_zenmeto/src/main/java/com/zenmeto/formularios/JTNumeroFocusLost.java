/*
 * Passes each focus-lost event on to PanelPersonas2.jTNumero_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNumeroFocusLost extends FocusAdapter {
	  final PanelPersonas2 personas;
	  
	  JTNumeroFocusLost(PanelPersonas2 personas) {
		    this.personas = personas;
		  }

		  public void focusLost(FocusEvent e) {
		    personas.jTNumero_focusLost(e);
		  }
		}
