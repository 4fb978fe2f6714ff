/*
 * Focus listener that checks a JTextField's date against optional lower and upper bounds once
 * focus is lost for good. On a violation it notifies the listener and restores the text the field
 * held when it last gained focus.
 */
package com.zenmeto.utiles.verificadores;

import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Clase para verificar que una fecha está entre otras dos
 */

public class VerificadorFechasLimite extends FocusAdapter {

    private VerificadorFechasLimiteListener listener = null;
    private String fechaInferior = null;
    private String fechaSuperior = null;
    private String valorViejo = "";

    public VerificadorFechasLimite(VerificadorFechasLimiteListener listener, String fechaInferior, String fechaSuperior) {
        this.listener = listener;
        this.fechaInferior = fechaInferior;
        this.fechaSuperior = fechaSuperior;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // This snapshot is what a rejected edit reverts to.
        this.valorViejo = ((JTextField)e.getSource()).getText();
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Temporary losses, such as switching windows, are ignored.
        if (!e.isTemporary()) {
            String fecha = ((JTextField)e.getSource()).getText();
            if (!fecha.trim().equals("")) {
                boolean allOk = true;
                // A null or blank bound is skipped, so either limit may be left open.
                if (this.fechaInferior != null && !this.fechaInferior.trim().equals("")) {
                    allOk = !UtilGeneral.esFechaMayor(this.fechaInferior, fecha);
                }
                // The upper bound is only checked when the lower one passed.
                if (allOk && this.fechaSuperior != null && !this.fechaSuperior.trim().equals("")) {
                    allOk = !UtilGeneral.esFechaMayor(fecha, this.fechaSuperior);
                }
                if (!allOk) {
                    // The listener runs before the text is reverted, so it still sees the rejected
                    // value.
                    this.listener.fechaLimiteViolada(e.getSource());
                    ((JTextField)e.getSource()).setText(this.valorViejo);
                }
            }
        }
    }
}
