/*
 * A single entry in the consolidated asset and debt list, holding a one-letter type code, a
 * description, an identification and an optional value. The type constants A to J are compared
 * with tipo by equals; BienesConsolidados subtracts DEUDAS and GASTOS entries and adds all others.
 * toString returns the description, so lists display that text.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.UtilNumeros;

public class BienConsolidado {
        
    /**
     * Type codes are compared with equals against tipo; they are static but not final.
     */
    public static String URBANO = "A";
    public static String RUSTICO = "B";
    public static String ACTIVIDAD = "C";
    public static String CUENTA = "D";
    public static String VALORESCESION = "E";
    public static String VALORESPARTICIPACION = "F";
    public static String TRANSPORTE = "G";
    public static String OTROS = "H";
    public static String DEUDAS = "I";
    public static String GASTOS = "J";
    
    private String tipo = "";
    private String descripcion = "";
    private String identificacion = "";
    /**
     * A null value means the value was not entered; validation reports it as missing.
     */
    private Long valor = null;

    public BienConsolidado() {
        super();
    }
    
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipo() {
        return tipo;
    }
    
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setIdentificacion(String identificacion) {
        this.identificacion = identificacion;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    public void setValor(Long valor) {
        this.valor = valor;
    }

    public Long getValor() {
        return valor;
    }

    public String toString()
    {
      return getDescripcion();
    }
    
    public String getValorpuntuado(){
        // Formatting with decimals and the unformatted form are both left to UtilNumeros.
        return UtilNumeros.getStringConDecimales(getValor());
    }
    
    public String getValorsinpuntuar(){
        return UtilNumeros.getStringFromLong(getValor());
    }
}
