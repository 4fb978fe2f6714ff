/*
 * A grid area for PDF417 symbols: start point, symbols per row and per column, symbol size,
 * margins, colour and error level, plus the list of symbol definitions to place. The generator
 * multiplies simbolosPorFila by simbolosPorColumna to get how many symbols fit on one copy of the
 * page.
 */
package com.zenmeto.pdf;

import java.util.Vector;

public class Definicionzonapdf417{
    public String colorCodigoPuntos;
    public String xInicial = "";
    public String yInicial = "";
    /**
     * The generator puts "0" in front before parsing, so the blank default reads as 0 and "3"
     * reads as 3; a non-numeric value makes Integer.parseInt throw, which ends the PDF run.
     */
    public String simbolosPorFila = "";
    public String simbolosPorColumna = "";
    public String codigoPuntosAncho = "";
    public String codigoPuntosAlto = "";
    public String margenAncho = "";
    public String margenAlto = "";
    public String codigoPuntosError;
    /**
     * The generator compares this list's size with capacity times copies to decide whether the
     * page must be written again.
     */
    public Vector vDefinicionpdf417 = new Vector();

    public void setColorcodigopuntos (String colorCodigoPuntos) {
        this.colorCodigoPuntos = colorCodigoPuntos;
    }

    public void setXinicial (String xInicial) {
        this.xInicial = xInicial;
    }

    public void setYinicial (String yInicial) {
        this.yInicial = yInicial;
    }

    public void setSimbolosporfila (String simbolosPorFila) {
        this.simbolosPorFila = simbolosPorFila;
    }

    public void setSimbolosporcolumna (String simbolosPorColumna) {
        this.simbolosPorColumna = simbolosPorColumna;
    }

    public void setCodigopuntosancho (String codigoPuntosAncho) {
        this.codigoPuntosAncho = codigoPuntosAncho;
    }

    public void setCodigopuntosalto (String codigoPuntosAlto) {
        this.codigoPuntosAlto = codigoPuntosAlto;
    }

    public void setMargenancho (String margenAncho) {
        this.margenAncho = margenAncho;
    }

    public void setMargenalto (String margenAlto) {
        this.margenAlto = margenAlto;
    }

    public void setCodigopuntoserror (String codigoPuntosError) {
        this.codigoPuntosError = codigoPuntosError;
    }

    public void addDefinicionpdf417 (Definicionpdf417 defpdf417) {
        vDefinicionpdf417.addElement(defpdf417);
    }
}
