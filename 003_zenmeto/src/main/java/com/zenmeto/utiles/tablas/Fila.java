/*
 * Holds one row of a tariff or surcharge table as plain strings. Tablas reads base, in and fi to
 * pick a tariff bracket by amount and date. It reads meses and porcentaje to pick a surcharge
 * percentage.
 */
package com.zenmeto.utiles.tablas;

public class Fila {
    private String base="";
    private String cuota="";
    private String resta="";
    private String tipo="";
    private String meses="";
    private String porcentaje="";
    /**
     * Unlike the other fields, in and fi start as null. Tablas.getFilaTarifa passes them straight
     * to its date comparisons, so a row's validity dates must be set before it is looked up.
     */
    private String in;
    private String fi;

    public void setBase(String strBase) {
        base = strBase;
    }
    public String getBase() {
        return base;
    }
    
    public void setCuota(String strCuota) {
        cuota = strCuota;
    }
    public String getCuota() {
        return cuota;
    }
    public void setResta(String strResta) {
        resta = strResta;
    }
    public String getResta() {
        return resta;
    }
    public void setTipo(String strTipo) {
        tipo = strTipo;
    }
    public String getTipo() {
        return tipo;
    }

    public void setMeses(String strMeses) {
        meses = strMeses;
    }
    public String getMeses() {
        return meses;
    }

    public void setPorcentaje(String strPorcentaje) {
        porcentaje = strPorcentaje;
    }
    public String getPorcentaje() {
        return porcentaje;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getFi() {
        return fi;
    }

    public void setFi(String fi) {
        this.fi = fi;
    }
}
