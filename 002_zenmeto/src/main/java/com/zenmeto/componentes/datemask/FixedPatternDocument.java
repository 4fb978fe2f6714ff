package com.zenmeto.componentes.datemask;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <b>FixedPatternDocument</b> permite crear un documento en el que cada carácter depende estrechamente de la
 * posición del carácter en su conjunto. Las posiciones del patron marcadas con DIGIT_PATTERN, ALL_PATTERN o
 * UC_ALL_PATTERN son editables y se muestran con el caracter BLANK; el resto de caracteres del patron son fijos.
 * Ejemplo:<br>
 * <pre>
 * <code>new FixedPatternDocument(PatternFactory.getDatePattern());</code>
 * </pre>
 * 
 */
public class FixedPatternDocument extends PlainDocument {

	/**
	 * Patron original con las mascaras de cada posicion.
	 */
	private String strPattern;
	/**
	 * Cadena que se muestra en el campo, es decir, las posiciones editables se muestran con el caracter BLANK.
	 */
	private String strBlankedPattern;
	/**
	 * Patron en formato de array de caracteres.
	 */
	private char[] patt;
	/**
	 * Longitud del patron.
	 */
	private int lenPattern;
	/**
	 * Posicion en la que se ha realizado el ultimo cambio en el campo.
	 */
	private int lastPosition = -1;
	/**
	 * Caracter que se muestra en blanco en el campo.
	 */
	public static char BLANK = '_';
	/**
	 * Caracter vacio usado por este documento.
	 */
	private char blank;

	/**
	 * Configura el documento con el patron que se recibe. Para construir el patron se facilita la clase
	 * PatternFactory. Ejemplo:
	 * <pre>
	 * <code>new FixedPatternDocument(PatternFactory.getDatePattern());</code>
	 * </pre>
	 * @param pat
	 *            patron (init mask) con las mascaras disponibles.
	 */
	public FixedPatternDocument(String pat) {
		this(pat, BLANK);
	}

	/**
	 * Find out about the blanked pattern string
	 * @return String
	 */
	public String getBlankedPattern() {
		return strBlankedPattern;
	}

	/**
	 * Find out about the original string
	 * @return String
	 */
	public String getPattern() {
		return strPattern;
	}

	/**
	 * The last position that was altered.
	 * 
	 * @return int
	 */
	public int getLastAlteredPosition() {
		return lastPosition;
	}

	/**
	 * Reset the LastAlteredPosition value.
	 */
	public void clearLastAlteredPosition() {
		lastPosition = -1;
	}

	/**
	 * Crea un FixedPatternDocument a partir del patrón que se recibe y el caracter de relleno.
	 * @param pat
	 *            Mascara de entrada.
	 * @param blk
	 *            Caracter de relleno.
	 */
	public FixedPatternDocument(String pat, char blk) {
		setPattern(pat, blk);
		try {
			super.insertString(0, strBlankedPattern, null);
		} catch (BadLocationException e) {
		}
	}

	/**
	 * Establece el patrón definido y el caracter de relleno de este documento con el que se rellenan las posiciones editables.
	 * @param pat
	 *            Patron con las mascaras a utilizar.
	 * @param blk
	 *            Caracter vacio a usar.
	 */
	public void setPattern(String pat, char blk) {
		blank = blk;
		strPattern = pat;
		strBlankedPattern = makeBlankedPattern();
		patt = strPattern.toCharArray();
		lenPattern = pat.length();
	}

	/**
	 * Construye una copia del patron original en la que todos los caracteres de mascara (editables) se reemplazan
	 * por el caracter vacio (blank) de este documento. Los demas caracteres del patron se mantienen como fijos.
	 * @return Patron utilizado.
	 */
	private String makeBlankedPattern() {
		char[] rawPat = strPattern.toCharArray();
		char[] blkPat = new char[rawPat.length];
		for (int i = 0; i < rawPat.length; i++) {
			blkPat[i] = (isEditablePattern(rawPat[i]) ? blank : rawPat[i]);
		}
		return new String(blkPat);
	}

	/**
	 * Returns a boolean indicating whether the character is considered edittable.
	 * @param c
	 *            char to check
	 * @return boolean
	 */
	private boolean isEditablePattern(char c) {
		if ((c == PatternFactory.DIGIT_PATTERN) || (c == PatternFactory.ALL_PATTERN)
				|| (c == PatternFactory.UC_ALL_PATTERN)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a boolean indicating whether the character at the passed index is considered static.
	 * @param index
	 *            the position to check
	 * @return boolean
	 */
	public boolean isFixed(int index) {
		if ((index < 0) || (index >= lenPattern)) {
			return false;
		} else {
			return (strBlankedPattern.charAt(index) == blank ? false : true);
		}
	}

	/**
	 * Inserts a string of adjusted text at the carets position. Characters that do not fit the pattern
	 * are skipped.
	 * @param offset
	 *            the caret position
	 * @param str
	 *            the string we are trying to insert
	 * @param attributes
	 *            the attribute set of the characters
	 */
	@Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
		// If the string is bigger than what we can hold, truncate it
		int len = str.length();
		if ((offset + len) > lenPattern) {
			len = (lenPattern - offset);
		}
		// If there's nothing to do, there's nothing to do
		if ((offset > getLength()) || (offset >= lenPattern) || (len == 0)) {

			return;
		} else {
			char[] txtAdj = new char[lenPattern]; // adjusted text
			int idxAdj = 0; // adjusted array index
			char[] txtRaw = str.toCharArray(); // raw text

			int idxRaw = 0;
			for (int idxPatt = offset; (idxRaw < txtRaw.length) && (idxPatt < lenPattern);) {
				char ch = patt[idxPatt];
				if (isFixed(idxPatt)) {
					// Si estamos en la posición de un separador, se copia el caracter fijo
					txtAdj[idxAdj++] = ch;
					idxPatt++;
				} else {
					if (ch == PatternFactory.DIGIT_PATTERN) {
						// Solo permitimos digitos 0..9
						if (Character.isDigit(txtRaw[idxRaw])) {
							txtAdj[idxAdj++] = txtRaw[idxRaw];
							idxPatt++;
						}
						idxRaw++;
					}
					// Lo que se recibe se convierte a mayusculas
					else if (ch == PatternFactory.UC_ALL_PATTERN) {
						txtAdj[idxAdj++] = Character.toUpperCase(txtRaw[idxRaw]);
						idxPatt++;
						idxRaw++;
					}
					// Si el caracter es cualquiera
					else if (ch == PatternFactory.ALL_PATTERN) {
						txtAdj[idxAdj++] = txtRaw[idxRaw];
						idxPatt++;
						idxRaw++;
					}
				}
			}
			if (idxAdj > 0) {
				super.remove(offset, idxAdj);
				lastPosition = offset + idxAdj; // just past last char
												// inserted
				super.insertString(offset, new String(txtAdj, 0, idxAdj), attributes);
				lastPosition = -1;
			}
			return;
		}
	}

	/**
	 * Remove a block, replacing all bytes in the block with the corresponding bytes in the strBlankedPattern String.
	 * @param offs
	 *            Posicion del borrado.
	 * @param len
	 *            Numero de caracteres a borrar.
	 */
	@Override
    public void remove(int offs, int len) throws BadLocationException {
		// If the string is bigger than what we can hold, truncate it
		if ((offs + len) > lenPattern) {
			len = (lenPattern - offs);
		}
		// We can't remove any bytes from nothing
		int lenDoc = getLength();
		if ((lenDoc == 0) || (offs >= lenDoc) || (offs >= lenPattern) || (len <= 0)) {
			return;
		} else {
			super.remove(offs, len);
		}
		lastPosition = offs;
		// ahora generamos una nueva entrada con los blancos
		super.insertString(offs, (String) strBlankedPattern.substring(offs, offs + len), null);
		lastPosition = -1;
		return;
	}
} // End of FixedPatternDocument
