/*
 * Text field that, after each setText, moves the caret to position 0 so long values show from
 * their start.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraTextField;

class CampoTipoDescripcion extends ExtraTextField {
    
    final PanelInmuebleUrbano panel;
    
    CampoTipoDescripcion(PanelInmuebleUrbano p) {
      panel=p;
    }
    
    public void setText(String tipo) {
      super.setText(tipo);
      super.setCaretPosition(0);
    }  
  }
