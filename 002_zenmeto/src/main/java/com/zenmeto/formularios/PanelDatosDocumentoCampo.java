/*
 * A document-data field whose setText also copies the value into the tooltip and moves the caret
 * to the start, so long values show from their beginning.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraTextField;

class PanelDatosDocumentoCampo extends ExtraTextField {
    final PanelDatosDocumento documento;

    PanelDatosDocumentoCampo(final PanelDatosDocumento documento) {
        this.documento = documento;
    }

    @Override
    public void setText(final String s) {
        super.setText(s);
        super.setToolTipText(s);
        super.setCaretPosition(0);
    }
}
