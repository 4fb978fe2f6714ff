/*
 * Postal-code text field tied to the panel's postal-code combo: setting text also selects that
 * code in the combo, and while the field is hidden its value is read from the combo's selection.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraTextField;

class CodigoPostalTextField extends ExtraTextField {
  private static final long serialVersionUID = 459719318608565841L;
  private PanelMunCP panel;
  CodigoPostalTextField(PanelMunCP panel, int len, int dec) {
    super(len, dec);
    this.panel = panel;
  }
  public void setText( String texto ) {
    super.setText( texto );
    this.panel.jCCodigopostal.setSelectedCode( texto );
  }
  public String getText(){
    String codigo = "";
    if (this.isVisible())
      codigo = super.getText();
    else {
      codigo = (String)this.panel.jCCodigopostal.getSelectedCodigo();
      // With nothing selected in the combo, the result is an empty string rather than null.
      if (codigo == null) codigo = "";
    }
    return codigo;
  }

}
