package com.zenmeto.utiles;

/**
 * Codifica enteros en dos caracteres: en decimal hasta 99 y, a partir de 100,
 * con las decenas en una letra (A=10, B=11 ... Z=35) seguida de las unidades:
 * 100 es "A0", 101 es "A1", 110 es "B0" y 359 es "Z9".
 */
public class Alpha2DecimalEncoder implements DecimalEncoder {

    /** Cifras de las decenas: las decimales y después las letras */
    private static final String DECENAS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Decodifica un texto en un entero
     *
     * @param s El texto a decodificar
     * @return El entero
     */
    public int decode(String s) {
        if (s.length() < 2) {
            return Integer.parseInt(s);
        }
        return DECENAS.indexOf(s.charAt(0)) * 10
                + Character.digit(s.charAt(1), 10);
    }

    /**
     * Codifica un entero en un texto
     *
     * @param value El entero
     * @return El texto
     */
    public String encode(int value) {
        if (value <= 99) {
            return String.valueOf(value);
        }
        return DECENAS.charAt(value / 10) + String.valueOf(value % 10);
    }
}
