/*
 * Passes each focus-lost event on to PanelPersonas2.jTNom_focusLost, so the panel holds the
 * handling logic itself.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class JTNomFocusLost extends FocusAdapter {
		  final PanelPersonas2 personas;
		  
		  JTNomFocusLost(PanelPersonas2 personas) {
			    this.personas = personas;
			  }

			  public void focusLost(FocusEvent e) {
			    personas.jTNom_focusLost(e);
			  }
			}
