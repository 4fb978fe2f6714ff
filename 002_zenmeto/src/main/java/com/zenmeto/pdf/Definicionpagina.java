/*
 * Describes one output page: layout strings such as font sizes, colours, and bar-code and dot-code
 * positions, plus the page's own fields, PDF417 symbols, repetition blocks and an optional PDF417
 * zone. PDFGenerator reads one of these per template page. It draws the fields, a bar code when
 * codigoBarrasContenido is set and the output is not a draft, one image per PDF417 entry, every
 * repetition and then the zone. All values are stored as raw strings, with no parsing or checks in
 * this class.
 */
package com.zenmeto.pdf;

import java.util.Vector;

public class Definicionpagina extends ContenedorCampos{
    public String opcional;
    public String seRepite;
    /**
     * When this is non-null, the generator resolves it through getStringDinamico and draws a bar
     * code at codigoBarrasX and codigoBarrasY, except on drafts; null means the page has no bar
     * code.
     */
    public String codigoBarrasContenido;
    public String codigoBarrasX;
    public String codigoBarrasY;
    public String altoLetra;
    public String anchoLetra;
    public String anchoCasilla;
    public String distEntreLineas;
    public String color;
    public String colorCodigoBarras;
    public String colorTextoCodigoBarras;
    public String colorCodigoPuntos;
    public String codigoPuntosX;
    public String codigoPuntosY;
    public String codigoPuntosAncho;
    public String codigoPuntosAlto;
    public String codigoPuntosColumnas;
    public String codigoPuntosError;
    /**
     * The generator turns each entry into one image and adds it, in list order, to every copy of
     * the page.
     */
    public Vector vDefinicionpdf417 = new Vector();
    /**
     * Every entry is written on each copy of the page, and any entry can trigger one more copy,
     * depending on how its totalDatos compares with the index that writeRepeticion returns.
     */
    public Vector vDefinicionrepeticion = new Vector();
    /**
     * Null means the page has no zone. When one is set, the generator replaces this field with the
     * result of expande once per page, before the copies are written, so the object stored here is
     * overwritten during generation.
     */
    public Definicionzonapdf417 definicionZonaPDF417 = null;

    public void muestra () {
    }

    public void setOpcional (String opcional) {
        this.opcional = opcional;
    }

    public void setSerepite (String seRepite) {
        this.seRepite = seRepite;
    }

    public void setCodigobarrascontenido (String codigoBarrasContenido) {
        this.codigoBarrasContenido = codigoBarrasContenido;
    }

    public void setCodigobarrasx (String codigoBarrasX) {
        this.codigoBarrasX = codigoBarrasX;
    }

    public void setCodigobarrasy (String codigoBarrasY) {
        this.codigoBarrasY = codigoBarrasY;
    }

    public void setAltoletra (String altoLetra) {
        this.altoLetra = altoLetra;
    }

    public void setAncholetra (String anchoLetra) {
        this.anchoLetra = anchoLetra;
    }

    public void setAnchocasilla (String anchoCasilla) {
        this.anchoCasilla = anchoCasilla;
    }

    public void setDistentrelineas (String distEntreLineas) {
        this.distEntreLineas = distEntreLineas;
    }

    public void setColor (String color) {
        this.color = color;
    }

    public void setColorcodigobarras (String colorCodigoBarras) {
        this.colorCodigoBarras = colorCodigoBarras;
    }

    public void setColortextocodigobarras (String colorTextoCodigoBarras) {
        this.colorTextoCodigoBarras = colorTextoCodigoBarras;
    }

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

    public void addDefinicionpdf417 (Definicionpdf417 def417) {
        vDefinicionpdf417.addElement(def417);
    }

    public void addDefinicionrepeticion (Definicionrepeticion defrep) {
        vDefinicionrepeticion.addElement(defrep);
    }

    public void setDefinicionzonapdf417 (Definicionzonapdf417 defzona417) {
        definicionZonaPDF417 = defzona417;
    }
}
