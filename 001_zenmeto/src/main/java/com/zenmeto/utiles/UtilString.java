package com.zenmeto.utiles;

/**
 * Clase con multiples métodos útiles de Toolkit general
 */
public class UtilString {

	/**
	 * Indica si una cadena solo tiene letras
	 * @param cadena
	 * @return Si la cadena contiene solo letras entonces true, en caso contrario, false
	 */
	public static boolean isOnlyLetters(String cadena) {
		boolean result = true;
		for (int i = 0; ((i < cadena.length()) && (result)); i++) {
			result = result && Character.isLetter(cadena.charAt(i));
		}
		return result;
	} // isOnlyLetters

	/**
	 * Indica si una cadena solo tiene digitos
	 * @param cadena
	 * @return Si la cadena contiene solo digitoa entonces true, en caso contrario, false
	 */
	public static boolean isOnlyDigits(String cadena) {
		boolean result = true;
		for (int i = 0; ((i < cadena.length()) && (result)); i++) {
			result = result && Character.isDigit(cadena.charAt(i));
		}
		return result;
	} // isOnlyDigits

	/**
	 * Indica si una cadena tiene solo letras o digitos
	 * @param cadena
	 * @return Si la cadena contiene solo letras o digitoa entonces true, en caso contrario, false
	 */
	public static boolean isOnlyLettersOrDigits(String cadena) {
		boolean result = true;
		for (int i = 0; ((i < cadena.length()) && (result)); i++) {
			result = result && Character.isLetterOrDigit(cadena.charAt(i));
		}
		return result;
	} // isOnlyLettersOrDigits

	/**
	 * Indica si una cadena es nula o vacia
	 *
	 * @param   cadena
	 *
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(String cadena) {
		boolean result = false;
		if ((cadena == null) || ("".equals(cadena))) {
			result = true;
		}
		return result;
	} // isNullOrEmpty
} // end of class
