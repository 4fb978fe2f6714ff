/*
 * A Swing text field whose document filters and reshapes every insertion according to per-field
 * settings: a length limit, a type (alphanumeric, digits only, integer, decimal, decimal with
 * point or comma), sign acceptance, a letters-only mode and case forcing. The field holds the
 * settings, and the nested ExtraTextFieldDocument reads them back on each insert, so setters
 * affect only later input. Static defaults are copied into each instance when it is built. The
 * transferible methods convert between the displayed text and a stored form for DECIMAL and ENTERO
 * fields, and isOk checks the mandatory flag.
 */
package com.zenmeto.componentes;

import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ExtraTextField extends JTextField implements Validable, Transferible {
	/**
	 * init reads this shared font when a field is built, so setDefaultFont only affects fields
	 * created afterwards.
	 */
	private static Font font = new Font("Helvetica", Font.PLAIN, 12);

	/* Caracteres */
	public static final int SIN_LIMITE = -1;
	
	/* Tipos */
	public static final int ALFANUMERICO = 0;
	/**
	 * The type drives the document's checks in insertString; init also right-aligns ENTERO,
	 * DECIMAL and DECIMAL_PUNTO_O_COMA fields.
	 */
	public static final int ENTERO = 1;
	public static final int DECIMAL = 2;	
	public static final int NUMERICO = 3;
	public static final int DECIMAL_PUNTO_O_COMA = 4;
	
	/* Forzado */
	public static final int MAYUSCULAS_Y_MINUSCULAS = -1;
	/**
	 * Case-forcing values are negative; MAYUSCULAS_Y_MINUSCULAS matches no case in insertString,
	 * so text keeps its case.
	 */
	public static final int SOLO_MAYUSCULAS = -2;	
	public static final int SOLO_MINUSCULAS = -3;
	public static final int PRIMERA_MAYUSCULA = -4;
	public static final int PRIMERA_MAYUSCULA_RESTO_MINUSCULAS = -5;
	
	/**
	 * These static defaults are copied into instance fields at construction, so changing them
	 * later leaves existing fields as they are.
	 */
	private static int defaultForzar = MAYUSCULAS_Y_MINUSCULAS;

	private static boolean defaultAceptaNumerosNegativos = true;
	
	private static boolean defaultIrAPrincipioDeCampoEnSetText = false;
	
	public static Color BACKGROUND_DEFAULT = Color.white;
	public static Color BACKGROUND_OBLIGATORIO = Color.white;
	public static Color BACKGROUND_CALCULADO = Color.lightGray;
	
	/**
	 * Holds the last colour passed to setBackground, so that setObligatorio(false) can restore it.
	 */
	private Color background = BACKGROUND_DEFAULT;
	
	private boolean obligatorio = false;
	private boolean autoTransferFocus = false;
	private boolean canonico = false;
	
	private ExtraTextFieldDocument etfd = null;
	
	private boolean irAPrincipioDeCampoEnSetText = defaultIrAPrincipioDeCampoEnSetText;
	
	/**
	 * The decimal count used by both transferible conversions for DECIMAL fields.
	 */
	private int numeroDecimalesAPuntuar = 2;
	public void setNumeroDecimalesAPuntuar(int numeroDecimalesAPuntuar) {
		this.numeroDecimalesAPuntuar = numeroDecimalesAPuntuar;
	}
	
	/**
	 * Blank DECIMAL text and all other types return the text unchanged; DECIMAL text goes through
	 * UtilNumeros.getLongSinDecimales and ENTERO text through UtilNumeros.despuntua.
	 */
	public String getTransferibleValue() {
		String value = getText();
		if ((getTipo() == DECIMAL) && !value.trim().equals("")) {
			value = UtilNumeros.getLongSinDecimales( value, numeroDecimalesAPuntuar).toString();
		}
		else if (getTipo() == ENTERO) {
			value = UtilNumeros.despuntua(value);
		}
		
		return value;
	}
	
	/**
	 * This mirrors getTransferibleValue: DECIMAL input is parsed to a Long and formatted with
	 * numeroDecimalesAPuntuar decimals, and ENTERO input goes through UtilNumeros.puntua. Because
	 * trim is called, value must not be null for DECIMAL fields.
	 */
	public void setTransferibleValue(String value) {
		if ((getTipo() == DECIMAL) && !value.trim().equals("")) {
			value = UtilNumeros.getStringConDecimales( UtilNumeros.getLongFromString( value), numeroDecimalesAPuntuar);
		}
		else if (getTipo() == ENTERO) {
			value = UtilNumeros.puntua(value);
		}
		
		setText(value);
	}
	
	/**
	 * Devolverá true si el valor asignado al campo es correcto de acuerdo con las restricciones impuestas 
	 * en el propio campo, false en cualquier otro caso
	 */
	public boolean isOk() {
		// Only emptiness is checked, so text made only of spaces counts as filled in a mandatory
		// field.
		if (isObligatorio() && ((getText() == null) || "".equals( getText()))) 
			return false;
		else
			return true;
	}

	
	public ExtraTextField(boolean obligatorio) {
		this(SIN_LIMITE, ALFANUMERICO, defaultForzar);
		setObligatorio(obligatorio);
	}

	public ExtraTextField() {
    	this(SIN_LIMITE, ALFANUMERICO, defaultForzar);
    }
	
	public ExtraTextField(boolean obligatorio,int numColumns) {
		this(numColumns, ALFANUMERICO, defaultForzar);
		setObligatorio(obligatorio);
	}
	
    public ExtraTextField(int numColumns) {
    	this(numColumns, ALFANUMERICO, defaultForzar);
    }
    
    public ExtraTextField(int numColumns, int type) {
    	this(numColumns, type, defaultForzar);
    }

	public ExtraTextField(boolean obligatorio, int numColumns, int type) {
		this(numColumns, type, defaultForzar);
		setObligatorio(obligatorio);
	}
	
	/**
	 * The settings are stored before init because init reads getTipo to choose the alignment.
	 */
	public ExtraTextField(int numColumnas, int tipo, int forzar) {
    	super();
    	setNumColumnas(numColumnas);
		setTipo(tipo);
		setForzar(forzar);			
		init();
    }
	
	private void init() {
		// The document keeps a reference back to this field and reads its settings on every
		// insert.
		etfd = new ExtraTextFieldDocument( this);
		super.setDocument( etfd);
    	
		super.setBackground( background);		
		super.setFont(font);
		
		// Alignment is chosen only here; a later setTipo does not realign the field.
		if ((getTipo() == DECIMAL) || (getTipo() == DECIMAL_PUNTO_O_COMA) || (getTipo() == ENTERO)) {
			super.setHorizontalAlignment( JTextField.RIGHT);
		}
    }
	
	public static void setDefaultForzar(int forzar) {
		defaultForzar = forzar;
	}
	
	public static int getDefaultForzar() {
		return defaultForzar;
	}
	
	public static void setDefaultAceptaNumerosNegativos(boolean aceptaNumerosNegativos) {
		defaultAceptaNumerosNegativos = aceptaNumerosNegativos;
	}
	public static boolean getDefaultAceptaNumerosNegativos() {
		return defaultAceptaNumerosNegativos;
	}
	
	public static void setDefaultFont(Font f) {
		font = f;
	}
	public static Font getDefaultFont() {
		return font;
	}
	
	/**
	 * Cuando se establece a true, cada vez que se llame a setText() el cursor está al principio del campo
	 */
	public static void setDefaultIrAPrincipioDeCampoEnSetText(boolean irAPrincipioDeCampoEnSetText) {
		defaultIrAPrincipioDeCampoEnSetText = irAPrincipioDeCampoEnSetText;
	}
	public static boolean getDefaultIrAPrincipioDeCampoEnSetText() {
		return defaultIrAPrincipioDeCampoEnSetText;
	}
	public void setIrAPrincipioDeCampoEnSetText( boolean irAPrincipioDeCampoEnSetText) {
		this.irAPrincipioDeCampoEnSetText = irAPrincipioDeCampoEnSetText; 
	}
	public boolean getIrAPrincipioDeCampoEnSetText() {
		return irAPrincipioDeCampoEnSetText;
	}
	
	
	public void setAutoTransferFocus(boolean autoTransferFocus) {
		this.autoTransferFocus = autoTransferFocus;
	}
	
	public boolean getAutoTransferFocus() {
		return autoTransferFocus;
	}
	

	/**
	 * This sets the document's maximum length, not JTextField's visual column count.
	 */
	public void setNumColumnas(int numColumnas) {		
		maxSize = numColumnas;
	}
	
	public int getNumColumnas() {
		return maxSize;
	}
	
	
	 public void setTipo(int type) {
		maskType = type;
	}
	
	public int getTipo() {
		return maskType;
	}

	
	public void setForzar(int forzar) {
		this.forzar = forzar;
	}
	
	public int getForzar() {
		return forzar;
	}
	
	
	public void setAceptaNumerosNegativos(boolean aceptaNumerosNegativos) {
		this.aceptaNumerosNegativos = aceptaNumerosNegativos;
	}
	
	public boolean getAceptaNumerosNegativos() {
		return aceptaNumerosNegativos;
	}
	
	
	/**
	 * The colour is remembered as well as applied, so setCalculado and setObligatorio(false) leave
	 * it as the colour to return to.
	 */
	public void setBackground(Color background) {
		this.background = background;
		super.setBackground( background);
	}
	
	
	/**
	 * BACKGROUND_OBLIGATORIO is applied without overwriting the stored background, so turning the
	 * flag off brings back the earlier colour.
	 */
	public void setObligatorio(boolean obligatorio) {
		this.obligatorio = obligatorio;
		if (obligatorio)
			super.setBackground(BACKGROUND_OBLIGATORIO);
		else
			super.setBackground(background);
	}
	
	public boolean isObligatorio() {
		return obligatorio;
	}
	
	/**
	 * This goes through the overriding setBackground, so the grey becomes the stored colour.
	 */
	public void setCalculado() {
		setBackground(BACKGROUND_CALCULADO);
		setHorizontalAlignment(JTextField.RIGHT);
		setEditable(false);
	}
	
	public void setCanonico(boolean canonico) {
		this.canonico = canonico;
	}
	
	public boolean isCanonico() {
		return this.canonico;
	}
	
    /**
     * setText replaces the document content, so programmatic text also passes through insertString
     * and can be truncated or refused.
     */
    public void setText(String s) {
    	super.setText( s);
    	if (getIrAPrincipioDeCampoEnSetText()) {
    		setCaretPosition( 0);
    	}
    }
    
		
	// *************** Document *****************
	/**
	 * Mascara para campos y controlar el numero de caracteres
	 */
	static class ExtraTextFieldDocument extends PlainDocument {
		final ExtraTextField extraTextField;
		
		/**
		 * The steps run in a fixed order: letters-only filter, digit check, sign check, length
		 * truncation, type validation of the resulting whole text, then case forcing. Any
		 * rejection returns silently and leaves the document unchanged.
		 */
		public void insertString( int offset, String texto, AttributeSet atributos) throws BadLocationException {
			if (extraTextField.isCanonico())
				texto = UtilGeneral.getStringSoloConLetras( texto);
			
			// One non-digit character rejects the whole insertion rather than being filtered out.
			if (extraTextField.getTipo() == NUMERICO) {
				for (int i = 0; i < texto.length(); i++) {
					if ((texto.charAt(i) < '0') || (texto.charAt(i) > '9')) {
						return;
	                }
				}
			}
	
			// When negatives are refused for the integer and decimal types, any insertion
			// containing '-' is dropped.
			if (	(extraTextField.getTipo() != NUMERICO)
				&&
					(extraTextField.getTipo() != ALFANUMERICO)
				&&
					!extraTextField.getAceptaNumerosNegativos()
				&&
					(texto.indexOf( "-") != -1)
					) {
				return;
			}
	
	
			if (extraTextField.maxSize != SIN_LIMITE) {
				int tamActual = getLength();
				int tamAInsertar = texto.length();
	
				// For the integer and decimal types, commas and points do not count towards
				// maxSize.
				if ((extraTextField.getTipo() != ALFANUMERICO) && (extraTextField.getTipo() != NUMERICO)) {
					for (int i = 0; i < getLength(); i++)
						if ((getText(0, getLength()).charAt(i) == ',') || (getText(0, getLength()).charAt(i) == '.'))
							tamActual--;
	
					for (int i = 0; i < texto.length(); i++)
						if ((texto.charAt(i) == ',') || (texto.charAt(i) == '.'))
							tamAInsertar--;
				}
	
				// For example, with maxSize 5 and "1.234" present (4 counted), inserting "56"
				// gives 4+2>=5, so the loop keeps only "5". Reaching the limit exactly also enters
				// this branch.
				if ((tamActual + tamAInsertar) >= extraTextField.maxSize) {
					if ((extraTextField.getTipo() != ALFANUMERICO) && (extraTextField.getTipo() != NUMERICO)) {
						String strFiltered = "";
						int counter = 0;
	
						for (int i = 0; i < texto.length() && (tamActual + counter) != extraTextField.maxSize; i++) {
							if ((texto.charAt(i) != ',') && (texto.charAt(i) != '.')) counter++;
							strFiltered += texto.charAt(i);
						}
	
						texto = strFiltered;
					}
					else {
						// For example, with maxSize 5, "abc" present and "abcd" inserted, this
						// keeps "ab".
						texto = texto.substring(0, extraTextField.maxSize - getLength());
					}
	
					// cuando el campo es autoTransferible y llega al 
					// maximo: se transfiere el foco automaticamente
					// al siguiente elemento
					if (extraTextField.getAutoTransferFocus()) {
						// Focus moves on as soon as an insertion reaches the limit, before the
						// text is validated or inserted.
						extraTextField.transferFocus();
					}
				}
			}

			String cadenaVieja = getText(0, getLength());
			// Validation looks at the whole text the field would contain after the insert, not
			// just the inserted piece.
			String cadenaResultante = cadenaVieja.substring(0, offset) + texto + cadenaVieja.substring(offset);
	
	
			switch (extraTextField.getTipo()) {
				case (ENTERO) :
					// A lone sign typed at position 0 is accepted when the field has no sign yet so
					// the user can begin a number; a pasted "-5" still goes through isEntero.
					if (offset == 0 && (texto.equals("-") || texto.equals("+")) && !cadenaVieja.startsWith("-") && !cadenaVieja.startsWith("+")) {
						// Numero con signo al principio
					} else if (UtilNumeros.isEntero(cadenaResultante) && (cadenaResultante.indexOf(",") == -1)) {
						// Entero
					} else {
						return;
					}
					break;
				case (DECIMAL) :
					if (offset == 0 && (texto.equals("-") || texto.equals("+")) && !cadenaVieja.startsWith("-") && !cadenaVieja.startsWith("+")) {
						// Numero con signo al principio
					} else if (UtilNumeros.isReal(cadenaResultante)) {
						// Decimal
					} else {
						return;
					}
					break;
				case (DECIMAL_PUNTO_O_COMA) :
					// A comma is refused when a point already exists after the first character; a
					// point at index 0 does not block it.
					if (cadenaVieja.indexOf(".") > 0 && texto.compareTo(",")==0)
						return;
					
					if (offset == 0 && (texto.equals("-") || texto.equals("+")) && !cadenaVieja.startsWith("-") && !cadenaVieja.startsWith("+")) {
						// Numero con signo al principio
					} else if (UtilNumeros.isRealConPuntoComa(cadenaResultante)) {
						// Decimal
					} else {
						return;
					}
					break;
			}
	
	
			
			// Forzamos a la forma en la que queramos (mayusculas, minusculas o primera mayus, etc.)
			// "MAYUSCULAS_Y_MINUSCULAS" no hace nada
			switch (extraTextField.getForzar()) {
				// Case is forced after validation, so the checks above see the text as typed.
				case (SOLO_MAYUSCULAS) :
					texto = texto.toUpperCase();
					break;
				case (SOLO_MINUSCULAS) :
					texto = texto.toLowerCase();
					break;
				// This falls through on purpose: for example, "hELLO" inserted at offset 0 becomes
				// "hello" and then "Hello".
				case (PRIMERA_MAYUSCULA_RESTO_MINUSCULAS) :
					texto = texto.toLowerCase();
				case (PRIMERA_MAYUSCULA) :
					// The first letter is capitalised only for insertions at the start of the
					// field, so later typing keeps its case.
					if (offset == 0 && texto.length() > 0)
						texto = texto.substring(0, 1).toUpperCase() + texto.substring(1);
					break;
			}

			// insertamos la cadena modificada en el Document
			super.insertString(offset, texto, atributos);
		}

		
		ExtraTextFieldDocument( ExtraTextField field) {
			this.extraTextField = field;
		}
	}

	/**
	 * These are declared last, but instance initialisers run before the constructor body, so the
	 * setters called there still take effect.
	 */
	private int maxSize = SIN_LIMITE;
	private int maskType = ALFANUMERICO;
	private int forzar = defaultForzar;
	private boolean aceptaNumerosNegativos = defaultAceptaNumerosNegativos;

}
