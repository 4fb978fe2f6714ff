package com.zenmeto.util;

import com.zenmeto.utiles.UtilNumeros;

/**
 * Utilidades de formato de n&uacute;meros
 */
public class formatUtils {

	/** indica si la cadena es un n&uacute;mero entero sin signo */
	public static boolean isEntero(String s) {
		if (s.length() == 0) return false;
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) return false;
		}
		return true;
	}

	/** devuelve el entero de la cadena, o 0 si no lo es */
	public static int getInt(String s) {
		return UtilNumeros.parseInt(s);
	}
}
