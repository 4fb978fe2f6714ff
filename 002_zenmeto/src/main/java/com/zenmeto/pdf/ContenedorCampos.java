/*
 * Keeps field definitions in the order they are added; subclasses override the add method to
 * refuse some fields.
 */
package com.zenmeto.pdf;

import java.util.Vector;

public abstract class ContenedorCampos{
    public Vector vDefinicioncampo = new Vector();

    public void addDefinicioncampo (Definicioncampo dc) throws SintaxisIncorrectaException {
        vDefinicioncampo.addElement(dc);
    }
}
