/*
 * A field container with a repeat limit and a header string, both kept as raw, unconverted
 * strings.
 */
package com.zenmeto.pdf;

public class Definicionbloque extends ContenedorCampos {
    public String limiteRepetir;
    public String cabecera;

    public void setLimiterepetir (String limiteRepetir) {
        this.limiteRepetir = limiteRepetir;
    }

    public void setCabecera (String cabecera) {
        this.cabecera = cabecera;
    }
}
