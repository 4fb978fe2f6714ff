/*
 * Holds one field's layout attributes as raw strings, exactly as set, with no parsing or checks
 * except for orientation. setOrientacion turns names into angle strings: null stays null, blank or
 * "HORIZONTAL" becomes "0", "VERTICAL" becomes "90", and any other value, such as "45", is stored
 * unchanged.
 */
package com.zenmeto.pdf;

public class Definicioncampo {
    public String nombreCampo;
    public String constante;
    public String maxCaracteres;
    public String CoordX;
    public String CoordY;
    public String alineacion;
    public String encasillado;
    public String linea;
    public String longitud;
    public String altoLetra;
    public String color;
    public String puntuarmiles;
    /**
     * When the value is "S" in either case, Definicionrepeticion refuses this field at add time.
     */
    public String ignorarEnRepeticion;
    public String orientacion;

    public void setNombrecampo (String nombreCampo) {
        this.nombreCampo = nombreCampo;
    }

    public void setConstante (String constante) {
        this.constante =constante;
    }

    public void setMaxcaracteres (String maxCaracteres) {
        this.maxCaracteres = maxCaracteres;
    }

    public void setCoordx (String coordX) {
        CoordX = coordX;
    }

    public void setCoordy (String coordY) {
        CoordY = coordY;
    }

    public void setAlineacion (String alineacion) {
        this.alineacion = alineacion;
    }

    public void setEncasillado (String encasillado) {
        this.encasillado = encasillado;
    }

    public void setLinea (String linea) {
        this.linea = linea;
    }

    public void setLongitud (String longitud) {
        this.longitud = longitud;
    }

    public void setColor (String color) {
        this.color = color;
    }

    public void setPuntuarmiles (String puntuarmiles) {
        this.puntuarmiles = puntuarmiles;
    }

    public void setAltoletra (String altoLetra) {
        this.altoLetra = altoLetra;
    }

    public void setIgnorarenrepeticion (String ignorarEnRepeticion) {
        this.ignorarEnRepeticion = ignorarEnRepeticion;
    }

    public void setOrientacion (String orientacion) {
        if (orientacion != null) {
            // Only the blank test trims; the name comparisons are exact and case-sensitive, so "
            // HORIZONTAL" or "vertical" is stored as given.
            if (orientacion.trim().equals("") ||
                orientacion.equals ("HORIZONTAL")) {
                orientacion = "0";
            } else if (orientacion.equals("VERTICAL")) {
                orientacion = "90";
            }
        }
        this.orientacion = orientacion;
    }
}
