/*
 * Classifies consolidation-tax declarations by the errors each one carries. No errors gives OK,
 * any errors give ERRORESLEVES, and a grave error gives ERRORESGRAVES. chequea only returns the
 * error vector held by the declaration, and the status methods fold those vectors into a single
 * worst state.
 */
package com.zenmeto.utiles;

import com.zenmeto.entidades.ImpuestoConsolidacion;

import java.util.Vector;

/**
 * Realiza validaciones en el Impuesto de Consolidacion
 */
public class ChequeadorImpuesto {
    /**
     * Impuesto sin errores
     */
    public static final int OK = 0;

    /**
     * Impuesto con errores leves
     */
    public static final int ERRORESLEVES = 1;

    /**
     * Impuesto con errores graves
     */
    public static final int ERRORESGRAVES = 2;

    /**
     * Constructor privado
     */
    private ChequeadorImpuesto() {
    }

    /**
     * Realiza las validaciones en la declaración
     *
     * @param ic La declaración
     * @return Un vector de errores
     */
    public static Vector chequea(ImpuestoConsolidacion ic) {
        Vector errores = ic.getVectorErrores();
        return errores;
    }

    /**
     * Devuelve el estado de un vector de declaraciones
     *
     * @param ic Las declaraciones
     * @return El estado
     */
    public static int getEstadoDeclaraciones(ImpuestoConsolidacion[] ic) {
        boolean hayLeves = false;
        for (int i = 0; i < ic.length; i++) {
            Vector errores = chequea(ic[i]);
            int estado = getEstadoErrores(errores);
            if (estado == ERRORESLEVES)
                hayLeves = true;
            // A grave declaration ends the scan at once, since no state is higher. Light ones are
            // only remembered until the end.
            if (estado == ERRORESGRAVES)
                return ERRORESGRAVES;
        }
        return (hayLeves) ? ERRORESLEVES : OK;
    }

    /**
     * Devuelve el estado de un vector de errores
     *
     * @param errores Los errores
     * @return El estado
     */
    public static int getEstadoErrores(Vector errores) {
        int estado = OK;
        for (int j = 0; j < errores.size(); j++) {
            // Any element at all raises OK to light, so an empty vector stays OK. For example, two
            // non-grave errors return 1, while a grave one at any position returns 2 immediately.
            estado = ERRORESLEVES;
            ErrorDeclaracion ed = (ErrorDeclaracion) errores.elementAt(j);
            if (ed.isGrave())
                return ERRORESGRAVES;
        }
        return estado;
    }
}
