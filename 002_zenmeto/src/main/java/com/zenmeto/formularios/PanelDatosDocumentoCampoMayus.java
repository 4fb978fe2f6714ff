/*
 * A document-data field whose setText shows an upper-case copy of the value as its tooltip and
 * returns the caret to the start. The field text itself keeps its original case.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraTextField;

class PanelDatosDocumentoCampoMayus extends ExtraTextField {
    final PanelDatosDocumento documento;

    PanelDatosDocumentoCampoMayus(final PanelDatosDocumento documento) {
        this.documento = documento;
    }

    @Override
    public void setText(final String s) {
        super.setText(s);
        super.setToolTipText(s.toUpperCase());
        super.setCaretPosition(0);
    }
}
