/*
 * Keeps surcharge rows (months and percentage) in the order they were added, for
 * Tablas.getPorcentajerecargo to scan in that order.
 */
package com.zenmeto.utiles.tablas;

import java.util.Vector;

public class Tablarecargo {
    private Vector vFila = new Vector();

    public Tablarecargo() {
    }

    public void addFila(Fila fila) {
        vFila.addElement(fila);
    }

    public int getFilaCount() {
        return vFila.size();
    }

    public Fila getFila(int index) {
        return (Fila) vFila.elementAt(index);
    }

}
