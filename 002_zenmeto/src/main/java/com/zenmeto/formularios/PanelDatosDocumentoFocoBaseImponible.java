/*
 * A focus listener on the first taxable-base field that acts only when the document's
 * esOperSocietariaSinBienesCompatibles check is true. It enables the second base field only while
 * the first has non-blank text.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelDatosDocumentoFocoBaseImponible extends FocusAdapter {
    final PanelDatosDocumento documento;

    PanelDatosDocumentoFocoBaseImponible(final PanelDatosDocumento documento) {
        this.documento = documento;
    }

    @Override
    public void focusLost(final FocusEvent e) {
        // Temporary focus losses, such as switching to another window, are ignored.
        if (!e.isTemporary()) {
            if (documento.esOperSocietariaSinBienesCompatibles() == false) {
                return;
            }

            /* En caso de operacion societaria, solo activa el segundo campo 
              de base imponible cuando se ha rellenado el primero. */
            final boolean activar = !documento.opBaseImponible1.getText().trim().equals(
                    "");
            documento.opBaseImponible2.setEnabled(activar);

            if (activar == false) {
                // When the first field is blank, the second field's value moves into it. For
                // example, if the second holds "500", the first becomes "500", the second is
                // cleared and then re-enabled because the first is now filled. If both fields were
                // blank, the second stays disabled.
                documento.opBaseImponible1.setText(documento.opBaseImponible2.getText());
                documento.opBaseImponible2.setText("");
                documento.opBaseImponible2.setEnabled(!documento.opBaseImponible1.getText().trim().equals(
                        ""));
            }
        }
    }
}
