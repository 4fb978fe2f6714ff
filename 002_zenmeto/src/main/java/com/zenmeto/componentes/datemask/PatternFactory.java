package com.zenmeto.componentes.datemask;

/**
 * Constants and Factory methods for the various patterns FixedPatternDocument accepts.<br>
 * 
 */
public class PatternFactory {

	/** Los caracteres reservados por el sistema, que no deben ser utilizados como caracteres fijos. */
	public static final char DIGIT_PATTERN = '\u0011';
	public static final char ALL_PATTERN = '\u0012';
	public static final char UC_ALL_PATTERN = '\u0013';

	/**
	 * Establece la mascara para un campo de tipo fecha: dos digitos, '/', dos digitos, '/' y cuatro digitos.
	 * @return Mascara resultante para un formato de fecha.
	 */
	public static String getDatePattern() {
		// the "/" positions are fixed
		char[] pat = new char[10];
		pat[0] = DIGIT_PATTERN;
		pat[1] = DIGIT_PATTERN;
		pat[2] = '/';
		pat[3] = DIGIT_PATTERN;
		pat[4] = DIGIT_PATTERN;
		pat[5] = '/';
		pat[6] = DIGIT_PATTERN;
		pat[7] = DIGIT_PATTERN;
		pat[8] = DIGIT_PATTERN;
		pat[9] = DIGIT_PATTERN;
		return (new String(pat));
	}

	/**
	 * Establece la mascara para un campo de tipo IP: cuatro grupos de tres digitos separados por '.'.
	 * @return Cadena con la mascara para una IP.
	 */
	public static String getIPPattern() {
		// the "." positions are fixed
		char[] pat = new char[15];

		pat[0] = DIGIT_PATTERN;
		pat[1] = DIGIT_PATTERN;
		pat[2] = DIGIT_PATTERN;
		pat[3] = '.';
		pat[4] = DIGIT_PATTERN;
		pat[5] = DIGIT_PATTERN;
		pat[6] = DIGIT_PATTERN;
		pat[7] = '.';
		pat[8] = DIGIT_PATTERN;
		pat[9] = DIGIT_PATTERN;
		pat[10] = DIGIT_PATTERN;
		pat[11] = '.';
		pat[12] = DIGIT_PATTERN;
		pat[13] = DIGIT_PATTERN;
		pat[14] = DIGIT_PATTERN;
		return (new String(pat));
	}
}
