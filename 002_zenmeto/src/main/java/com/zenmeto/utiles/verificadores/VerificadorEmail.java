/*
 * Swing input verifier that accepts an empty text or any text UtilGeneral.isEmailOK approves; the
 * component must be a JTextComponent.
 */
package com.zenmeto.utiles.verificadores;

import com.zenmeto.utiles.UtilGeneral;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class VerificadorEmail extends InputVerifier 
{
	public boolean verify(JComponent jc) 
	{
		JTextComponent jtc = (JTextComponent) jc;
		String email = jtc.getText();
		
		if (email.equals("") || UtilGeneral.isEmailOK(email))
			return true;
		
		return false;
	}
}
