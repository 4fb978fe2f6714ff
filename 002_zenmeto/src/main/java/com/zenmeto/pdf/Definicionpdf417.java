/*
 * One PDF417 symbol definition: dot-code colour, position, size, columns and error level as raw
 * strings, plus either its own fields or, when expandible, a list of blocks. An expandible
 * definition refuses direct fields, so its content has to come through addDefinicionbloque.
 * Because the check runs on each add, setExpandible must be called before any fields are added for
 * the rule to take effect.
 */
package com.zenmeto.pdf;

import java.util.Vector;

public class Definicionpdf417 extends ContenedorCampos{
    public String colorCodigoPuntos;
    public String codigoPuntosX;
    public String codigoPuntosY;
    public String codigoPuntosAncho;
    public String codigoPuntosAlto;
    public String codigoPuntosColumnas;
    public String codigoPuntosError;
    /**
     * The generator uses this, when non-blank, to decide whether a zone needs another copy of the
     * page, based on the repetition index reached.
     */
    public String limiteRepetir;
    public String expandible;
    public String conCabecera;
    public Vector vDefinicionbloque = new Vector();

    public void setColorcodigopuntos (String colorCodigoPuntos) {
        this.colorCodigoPuntos = colorCodigoPuntos;
    }

    public void setCodigopuntosx (String codigoPuntosX) {
        this.codigoPuntosX = codigoPuntosX;
    }

    public void setCodigopuntosy (String codigoPuntosY) {
        this.codigoPuntosY = codigoPuntosY;
    }

    public void setCodigopuntosancho (String codigoPuntosAncho) {
        this.codigoPuntosAncho = codigoPuntosAncho;
    }

    public void setCodigopuntosalto (String codigoPuntosAlto) {
        this.codigoPuntosAlto = codigoPuntosAlto;
    }

    public void setCodigopuntoscolumnas (String codigoPuntosColumnas) {
        this.codigoPuntosColumnas = codigoPuntosColumnas;
    }

    public void setCodigopuntoserror (String codigoPuntosError) {
        this.codigoPuntosError = codigoPuntosError;
    }

    public void setLimiterepetir (String limiteRepetir) {
        this.limiteRepetir = limiteRepetir;
    }

    public void setExpandible (String expandible) {
        this.expandible = expandible;
    }

    /**
     * Counts as expandible for "S" or "s", or for any string that Integer.parseInt accepts, such
     * as "0" or "-3"; "N", "" or null give false, because the parse failure is swallowed.
     */
    public boolean isExpandible () {
        boolean isExpandible = false;
        if (expandible != null) {
            isExpandible = expandible.equalsIgnoreCase("S");
            if (!isExpandible) {
                try {
                    Integer.parseInt(expandible);
                    isExpandible = true;
                } catch (Exception ex) {}
            }
        }
        return isExpandible;
    }

    public void setConcabecera (String conCabecera) {
        this.conCabecera = conCabecera;
    }

    /**
     * The check uses the current value of expandible, so fields added while it was still null stay
     * in the list even if it is set later.
     */
    public void addDefinicioncampo (Definicioncampo dc) throws SintaxisIncorrectaException {
        if (isExpandible()) {
            throw new SintaxisIncorrectaException ("No se admite un objeto Definicioncampo en un Definicionpdf417 expandible");
        } else {
            super.addDefinicioncampo(dc);
        }
    }

    public void addDefinicionbloque (Definicionbloque db) {
        vDefinicionbloque.addElement(db);
    }
}
