/*
 * On permanent focus loss from the accrual date field, runs the document's checkFechaDevengo. It
 * then warns the user if the typed date falls outside the limits checked against the settlement's
 * final date. One of two translated warnings is chosen, depending on whether the settlement's
 * stored accrual date is before a configured cut-over date.
 */
package com.zenmeto.formularios;

import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;

class PanelDatosDocumentoFocoFechaDevengo extends FocusAdapter {
    final PanelDatosDocumento documento;

    PanelDatosDocumentoFocoFechaDevengo(final PanelDatosDocumento documento) {
        this.documento = documento;
    }

    @Override
    public void focusLost(final FocusEvent fe) {
        if (!fe.isTemporary()) {
            documento.checkFechaDevengo();

            // Receives the settlement's final date and the typed accrual text; only a false result
            // leads to a warning.
            if (Liquidacion.isFechaFinalEntreLosLimites(
                        documento.mf.getModelHandler().getImpuesto().getLiquidacion()
                                  .getLiqFechaFinal(), documento.opFechaDevengo.getText()) == false) {
                final String fechacambioPlazos = ResourceManager.getInstance()
                    .getConfigurationManager()
                    .getValorConfigurable("FECHACAMBIOPLAZOSDEVENGO");
                final GregorianCalendar gc = UtilGeneral.getFecha(documento.mf.getModelHandler()
                                                                              .getImpuesto()
                                                                              .getLiquidacion()
                                                                              .getFechaDevengo());
                // The cut-over date comes from the FECHACAMBIOPLAZOSDEVENGO configuration value
                // and is parsed with the same UtilGeneral.getFecha used for the accrual date.
                final GregorianCalendar gcCambioPlazos = UtilGeneral.getFecha(fechacambioPlazos);

                // El aviso depende de si el devengo es anterior al cambio de plazos
                if (gc.before(gcCambioPlazos)) {
                    documento.mf.muestraMensajeAviso(documento.traduce(
                            "06V003"));
                } else {
                    documento.mf.muestraMensajeAviso(documento.traduce(
                            "06V007"));
                }
            }
        }
    }
}
