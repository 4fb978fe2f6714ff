/*
 * The top of the template tree: identifies a tax model and keeps its pages in the order they were
 * added, plus one optional PDF417 definition.
 */
package com.zenmeto.pdf;

import java.util.Vector;

public class Definicionmodelo{
    public String codigoImpuesto;
    public String codigoModelo;
    public String nombreModelo;
    public String archivo;
    /**
     * Holds Definicionpagina objects in insertion order; the Vector is public, so any caller may
     * also change it directly.
     */
    public Vector vDefinicionpagina = new Vector();
    /**
     * Stays null until setDefinicionpdf417 is called.
     */
    public Definicionpdf417 definicionPDF417 = null;

    public void setCodigoimpuesto (String codigoImpuesto) {
        this.codigoImpuesto = codigoImpuesto;
    }

    public void setCodigomodelo (String codigoModelo) {
        this.codigoModelo = codigoModelo;
    }

    public void setNombremodelo (String nombreModelo) {
        this.nombreModelo = nombreModelo;
    }

    public void setArchivo (String archivo) {
        this.archivo = archivo;
    }

    public void setDefinicionpdf417 (Definicionpdf417 definicionPDF417) {
        this.definicionPDF417 = definicionPDF417;
    }

    public void addDefinicionpagina (Definicionpagina defpag) {
        vDefinicionpagina.addElement(defpag);
    }
}
