package com.zenmeto.utiles;

/**
 * Codifica y decodifica enteros en decimales
 */
public interface DecimalEncoder {
    /**
     * Decodifica un texto en un entero
     *
     * @param s El texto a decodificar
     * @return El entero
     */
    public int decode(String s);

    /**
     * Codifica un entero en un texto
     *
     * @param value El entero
     * @return El texto
     */
    public String encode(int value);
}
