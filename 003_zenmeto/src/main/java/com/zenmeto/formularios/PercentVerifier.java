/*
 * Checks a text field as a percentage and rewrites it as up to three integer digits, a comma and
 * exactly four decimals, where a three-digit integer part must be 100 with a zero fraction. Bad
 * input is cleared and error 00R025 is shown.
 */
package com.zenmeto.formularios;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class PercentVerifier extends MiVerifier {

	/**
	 * Comprueba si un campo es correcto como porcentaje.
	 * Los porcentajes se almacenan en la forma XXX,XXXX. Se comprueba que el tamaño no pase de 3 dígitos por defecto y en caso
	 * de ser 3 (100) la parte fraccionaria sea cero.
	 *
	 * @param   text    El valor a comprobar.
	 * @return  El texto con el formato correcto si se pudo transformar o cadena vacía si no se llegar a tener el formato. */
	public String esPercentatge(String text) {
		String ok = text;
		// A comma at index 0 is rejected in the else branch, and a trailing comma is rejected by
		// the length test on t2.
		int pos = text.indexOf(',');
		if (pos > 0) {
			String t1 = text.substring(0, pos);
			String t2 = text.substring(pos + 1, text.length());
			if ((t1.length() > 3)
				|| (t2.length() > 4)
				|| (t2.length() == 0)) {
				ok = "";
			} else {
				// For example, "100,0" passes and is padded to "100,0000", while "100,5" and
				// "150,0" are rejected.
				if ((t1.length() == 3) && (!t1.equals("100") || noEsCero(t2))) {
					ok = "";
				} else {
					switch (t2.length()) {
						case 0 :
							ok = t1 + ",0000";
							break;
						case 1 :
							ok = t1 + ("," + t2) + "000";
							break;
						case 2 :
							ok = t1 + ("," + t2) + "00";
							break;
						case 3 :
							ok = t1 + ("," + t2) + "0";
							break;
						default :
							ok = t1 + ("," + t2);
					}
				}
			}
		} else {
			// Without a comma: "101" is rejected, "100" becomes "100,0000", and "5" becomes
			// "5,0000".
			if ((text.length() > 3) || (pos == 0)) {
				ok = "";
			} else {
				if (text.length() == 3) {
					if (!"100".equals(text)) {
						ok = "";
					} else {
						ok = "100,0000";
					}
				} else {
					ok+= ",0000";
				}
			}
		}
		return ok;
	}

	/**
	 * Text that does not parse counts as non-zero, so "100,ab" is rejected.
	 */
	private boolean noEsCero(String t2) {
		int i = 0;
		try {
			i = Integer.parseInt(t2);
		} catch (NumberFormatException e) {
			i = -1;
		}
		if (i != 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean verify(JComponent input) {
		JTextField jt = (JTextField) input;
		String text = jt.getText();
		// "-" marks a field that was left empty. That case shows no error, ends with "" and lets the
		// focus go.
		String ok = "-";
		if (!"".equals(text)) {
			ok = esPercentatge(text);
		}
		if ("".equals(ok)) {
			showError("00R025");
		}
		if ("-".equals(ok)) {
			ok = "";
		}
		jt.setText(ok);
		return "".equals(text) || !"".equals(ok);
	}
}
