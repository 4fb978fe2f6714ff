/*
 * Swing input verifier that accepts a text component's content when it is empty or when
 * UtilGeneral.isEmailOK approves it.
 */
package com.zenmeto.utiles.verificadores;

import com.zenmeto.utiles.UtilGeneral;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class VerificadorEmail extends InputVerifier {

    public boolean verify(JComponent jc) {
        JTextComponent jtc = (JTextComponent) jc;
        String email = jtc.getText();
        // Blank text counts as valid, so an optional email field can be left empty.
        if (!email.equals("") && !UtilGeneral.isEmailOK(email)) {
            return (false);
        }
        return (true);
    }
}
