/*
 * Swing input verifier for text fields that accepts empty text or an integer within the inclusive
 * bounds limiteInferior to limiteSuperior, which can be changed after construction. On rejection
 * it clears the field and shows an error dialog, but only if setMensajeError was given a non-empty
 * message; otherwise it fails silently.
 */
package com.zenmeto.formularios;

import com.zenmeto.util.formatUtils;

import java.awt.Component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RangeVerifier extends InputVerifier {
	int limiteInferior;
	int limiteSuperior;
	String mensaje = "";
	Component padre = null;
	String tituloError = "";

	public RangeVerifier(int valorMin, int valorMax) {
		limiteInferior = valorMin;
		limiteSuperior = valorMax;
	}

	public void setLimiteInferior(int limite) {
		limiteInferior = limite;
	}

	public void setLimiteSuperior(int limite) {
		limiteSuperior = limite;
	}

	public void setMensajeError(Component jc, String mensaje, String titulo) {
		padre = jc;
		this.mensaje = mensaje;
		tituloError = titulo;
	}

	public boolean verify(JComponent input) {
		JTextField tf = (JTextField)input;
		boolean result = true;

		// Empty text always passes; with bounds 1 and 12, "13" fails, "5" passes and non-numeric
		// text fails.
		if (!"".equals(tf.getText())) {
			if (formatUtils.isEntero(tf.getText())) {
				int elNum = formatUtils.getInt(tf.getText());
				if ( (limiteInferior > elNum) || (limiteSuperior < elNum)) {
					result = false;
				}
			}
			else {
				result = false;
			}
		}

		if (!result && !"".equals(mensaje)) {
			tf.setText("");
			JOptionPane.showMessageDialog(padre, mensaje, tituloError, JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}

}
