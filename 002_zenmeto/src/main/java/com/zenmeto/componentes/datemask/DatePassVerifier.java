package com.zenmeto.componentes.datemask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Comprobamos que el texto introducido por el usuario es una fecha correcta.
 * 
 */
class DatePassVerifier extends InputVerifier {

	/**
	 * Verifica que el campo de la fecha contiene una fecha correcta segun el formato dd/MM/yyyy de la mascara del campo.
	 * Un campo vacio se considera correcto.
	 * @param input
	 *            componente a chequear.
	 * @return true si la fecha del campo es correcta.
	 */
	public boolean verify(JComponent input) {
		DateField dFld = ((DateField) input);
		String strValue = DateField.removeDateFormatting(dFld.getText());

		// Don't need to bother doing anything...
		if (strValue.length() == 0) {
			return true;
		}

		strValue = dFld.getText();
		try {
			// strict parsing, so that inputs such as 15/32/2003 are rejected
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			df.setLenient(false);
			df.parse(strValue);
			return true;
		} catch (ParseException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
