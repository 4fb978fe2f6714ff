/*
 * On permanent focus loss from the document date field, a date later than today is cleared and an
 * error is shown. Otherwise, the document's initFechaDevengo runs to set up the accrual date.
 */
package com.zenmeto.formularios;

import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;

class PanelDatosDocumentoFocoFechaDocumento extends FocusAdapter {
    final PanelDatosDocumento documento;

    PanelDatosDocumentoFocoFechaDocumento(final PanelDatosDocumento documento) {
        this.documento = documento;
    }

    @Override
    public void focusLost(final FocusEvent fe) {
        if (!fe.isTemporary()) {
            final String fd = documento.docFecha.getText();

            // An empty field skips the future-date check but still reaches initFechaDevengo.
            if (fd.equals("") == false) {
                final GregorianCalendar gc = new GregorianCalendar();

                // La fecha del documento no puede ser posterior a la fecha actual
                if (UtilGeneral.esFechaMayor(fd,
                            UtilGeneral.getFechaFormat(gc)) == true) {
                    documento.docFecha.setText("");
                    documento.mf.muestraMensajeError(ResourceManager.getInstance()
                            .getMultiLanguageManager().traduce("00R001"));

                    // Returning here skips initFechaDevengo, so no accrual date is derived from a
                    // rejected document date.
                    return;
                }
            }
            documento.initFechaDevengo();
        }
    }
}
