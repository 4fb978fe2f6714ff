/*
 * Callback that VerificadorFechasLimite invokes, passing the offending text field, when an entered
 * date falls outside its bounds.
 */
package com.zenmeto.utiles.verificadores;

/**
 * Este listener es disparado por VerificadorFechasLimite cuando se introduzca
 * una fecha en un textfield que no esté entre los límites fijados al
 * VerificadorFechasLimite.
 */

public interface VerificadorFechasLimiteListener {

    public void fechaLimiteViolada(Object origen);
}
