/*
 * Groups the bracket rows that apply to a set of years, kept in insertion order; Tablas indexes
 * each Tabla under every year listed in anyos.
 */
package com.zenmeto.utiles.tablas;

import java.util.Vector;

public class Tabla {
    private Vector vFila = new Vector();
    private String anyos="";

    public Tabla() {
    }

    public String getAnyos() {
        return anyos;
    }

    public void setAnyos(String anyos) {
        this.anyos = anyos;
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
