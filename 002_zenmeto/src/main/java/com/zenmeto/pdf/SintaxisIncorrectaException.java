/*
 * Thrown when a container refuses to accept a field definition.
 */
package com.zenmeto.pdf;

public class SintaxisIncorrectaException extends Exception{
    public SintaxisIncorrectaException () {}

    public SintaxisIncorrectaException (String s) {
        super(s);
    }
}
