/*
 * A group of fields repeated across a grid: step sizes and iteration counts in X and Y, a starting
 * index, and a total that the generator compares with the index reached to decide whether another
 * copy of the page is needed. Defaults are one iteration each way, blank steps and start, and no
 * total.
 */
package com.zenmeto.pdf;

public class Definicionrepeticion extends ContenedorCampos{
    public String incrementoX = "";
    public String incrementoY = "";
    public String indiceInicial = "";
    public String iteracionesX = "1";
    public String iteracionesY = "1";
    public String totalDatos = null;

    public void setIncrementox (String incrementoX) {
        this.incrementoX = incrementoX;
    }

    public void setIncrementoy (String incrementoY) {
        this.incrementoY = incrementoY;
    }

    public void setIndiceinicial (String indiceInicial) {
        this.indiceInicial = indiceInicial;
    }

    public void setIteracionesx (String iteracionesX) {
        this.iteracionesX = iteracionesX;
    }

    public void setIteracionesy (String iteracionesY) {
        this.iteracionesY = iteracionesY;
    }

    public void setTotaldatos (String totalDatos) {
        this.totalDatos = totalDatos;
    }

    /**
     * Refuses a field whose ignorarEnRepeticion is "S" in any case; a null or any other value is
     * accepted and added.
     */
    public void addDefinicioncampo (Definicioncampo dc) throws SintaxisIncorrectaException {
        if (dc.ignorarEnRepeticion != null &&
            dc.ignorarEnRepeticion.toUpperCase().equals("S")) {
            throw new SintaxisIncorrectaException ("No se admite un objeto Definicioncampo no repetible en una Definicionrepeticion");
        } else {
            super.addDefinicioncampo(dc);
        }
    }
}
