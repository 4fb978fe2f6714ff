package com.zenmeto.componentes.datemask;

import java.awt.Dimension;

import java.awt.event.InputEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * FixedPatternField es un JTextField configurado para trabajar con documentos FixedPatternDocument.
 * Con esta clase se permite construir campos basados en patrones (mascaras).<br>
 * El patron sirve para colocar la posicion del cursor y mostrar los caracteres fijos, como '/'.
 * 
 */
public class FixedPatternField extends JTextField implements DocumentListener, KeyListener, CaretListener {

	/**
	 * Documento con el patron asociado al campo.
	 */
	protected FixedPatternDocument doc;
	/**
	 * Codigo de la ultima tecla pulsada. Por defecto VK_UNDEFINED
	 */
	protected int keyCode = 0;
	/**
	 * Key modifiers added by users, e.g. alt + ctrl
	 */
	protected int keyMods = 0;
	/**
	 * Bloqueo de actualizacion del caret
	 */
	protected boolean caretUpdateLock = false;
	/**
	 * Si dumbCaretUpdate esta como true, el caret no se reajusta al caer sobre una posicion fija
	 */
	protected boolean dumbCaretUpdate = false;
	/**
	 * Key assigned by the user to clear the text field. By default is F2. Ex: fl.setClearKey (
	 * KeyEvent.VK_F3 );
	 */
	private int KEY_CLEAR_FIELD = KeyEvent.VK_F2;
	/**
	 * Variable that stores reference to the pattern
	 */
	private String pattern = null;

	/**
	 * Longitud de la mascara a utilizar
	 */
	int lenPattern = 0;

	/**
	 * Si se pulsa una combinacion con Alt, se ignora el siguiente evento del metodo de entrada
	 */
	boolean ignoreKey = false;

	/**
	 * Gets the clear key or gets the key value assigned by the user
	 * @return int The key value
	 */
	public int getClearKey() {
		return KEY_CLEAR_FIELD;
	}

	/**
	 * Campo de texto con mascara. El componente devuelve con el metodo getValue() el contenido del mismo sin mascara
	 * @param pat
	 *            Mascara que se usara por defecto
	 */
	public FixedPatternField(String pat) {
		this(pat, FixedPatternDocument.BLANK);
	}

	/**
	 * Init de FixedPattern, need to register with the document as a change listener. Because the pattern must be constant, it is best
	 * to pass the pattern characters, into the constructor. This way it can only be set once.
	 * @param pat
	 *            Mascara que se usara por defecto
	 * @param blk
	 *            Caracter utilizado como vacio para los huecos no utilizados de la mascara
	 */
	public FixedPatternField(String pat, char blk) {

		// register the document
		doc = new FixedPatternDocument(pat, blk);
		doc.addDocumentListener(this);

		// add Listeners
		addKeyListener(this);
		addCaretListener(this);

		setDocument(doc);
		setInitialPosition();

		// I am keeping this variable in order to be able to predetermine
		// the size of the field that contains the mask...
		pattern = pat;
		lenPattern = pat.length();
	}

	/**
	 * Gets the text to display the user assigned to key clean
	 * @return String Key text
	 */
	public String getClearText() {
		return KeyEvent.getKeyText(getClearKey());
	}

	/**
	 * Sets the value of the clear assigned key with the value passed as an argument.
	 * @param keyVal
	 *            The key value to clear. Only KeyEvent as arguments can pass VK_F1, VK_F2 ..., etc.
	 */
	public void setClearKey(int keyVal) {
		KEY_CLEAR_FIELD = keyVal;
	}

	/**
	 * Adjusts the size of the input field taking into account the size of the column
	 */
	public void adjustPreferredSize() {
		// We make this check here as the constructor is not an option
		if ((pattern != null) && (lenPattern != 0)) {
			/*
			 * Se construye un texto de muestra con '8' para las posiciones numericas y 'W' para el resto de
			 * posiciones editables, y se mide su tamaño preferido.
			 */
			char[] p = pattern.toCharArray();
			char[] m = new char[p.length];
			char[] t = doc.getBlankedPattern().toCharArray();
			for (int mIndex = 0; mIndex < m.length; mIndex++) {
				if (t[mIndex] == FixedPatternDocument.BLANK) {
					m[mIndex] = (p[mIndex] == PatternFactory.DIGIT_PATTERN ? '8' : 'W');
				} else {
					m[mIndex] = t[mIndex];
				}
			}
			String txtSave = getText();

			setText(new String(m));
			Dimension d = getPreferredSize();

			setPreferredSize(d);
			setText(txtSave);
		}
	}

	/**
	 * Se sobrescribe este metodo para recolocar el caret tras establecer el texto.
	 * @param value
	 *            Cadena del campo.
	 */
	@Override
    public void setText(String value) {
		super.setText(value);
		setInitialPosition();
	}

	/**
	 * Asociates the value passed as argument to FixedPatternField
	 * @param value
	 *            The string to associate
	 */
	public void setValue(String value) {
		setText(value);
	}

	/**
	 * Returns the editable characters of this field, without the fixed pattern characters
	 * @return String Cadena resultante con los datos del campo.
	 */
	public String getValue() {
		/*
		 * Se copian en c solo los caracteres de las posiciones editables, suprimiendo los fijos
		 */
		char[] t = getText().toCharArray();
		char[] c = new char[t.length];
		int cIndex = 0;
		for (int tIndex = 0; tIndex < t.length; tIndex++) {
			if (!doc.isFixed(tIndex)) { // si es una posicion editable
				c[cIndex++] = t[tIndex];
			}
		}
		/*
		 * Se descartan los blancos finales y el resto de caracteres blancos ( '_' ) se pasan a ' '.
		 */
		// Retrocedemos hasta encontrar un caracter distinto de blanco
		for (cIndex--; ((cIndex >= 0) && (c[cIndex] == FixedPatternDocument.BLANK)); cIndex--) {
			;
		}
		if (cIndex < 0) { // No hay nada
			return "";
		} else { // Hay algo
			return (new String(c, 0, cIndex + 1)).replace(FixedPatternDocument.BLANK, ' ');
		}
	}

	/**
	 * Devuelve la primera posicion editable a partir de la que se recibe. Este margen va entre
	 * 0..lenPattern.
	 * @param pos
	 *            Posicion relativa que debe tener el caret.
	 * @return si no es editable avanza pos, hasta que pos esta dentro de pattern.
	 */
	private int forwardAdjustedCaret(int pos) {
		// Siempre permitimos el acceso a la primera posicion.
		if (pos < 0) {
			pos = 0;
		}
		// Avanzamos pos hasta que encontramos un hueco
		// editable
		for (; doc.isFixed(pos); pos++) {
			;
		}
		if (pos > lenPattern) {
			pos = lenPattern;
		}
		return pos;
	}

	/**
	 * Devuelve la ultima posicion editable hasta la que se recibe. El
	 * margen va desde 0..lenPattern.
	 * @param pos
	 *            Posicion relativa que debe tener el caret.
	 * @return si no es editable retrocede pos, hasta que pos esta dentro de pattern.
	 */
	private int backwardAdjustedCaret(int pos) {
		// Si pos es negativa, devolvemos la primera posicion editable
		if (pos < 0) {
			return forwardAdjustedCaret(0);
		}
		// Limitamos el punto al fin del array.
		if (pos > lenPattern) {
			pos = lenPattern;
		}
		// Retrocedemos hasta encontrar un hueco editable
		for (; doc.isFixed(pos); pos--) {
			;
		}
		if (pos <= 0) {
			return forwardAdjustedCaret(0);
		}
		return pos;
	}

	/**
	 * Limpia el campo, borrando y reconstruyendo la mascara y colocando el caret al inicio
	 */
	private void clearField() {
		setValue(""); // Borra el campo
		// establece el caret
		setCaretPosition(forwardAdjustedCaret(0));
	}

	/**
	 * Coloca la posicion inicial y resetea el cuadro del ultimo reemplazo.
	 */
	public void setInitialPosition() {
		/*
		 * Resetear la ultima posicion cambiada y colocar el caret en la primera posicion editable
		 */
		doc.clearLastAlteredPosition();
		setCaretPosition(forwardAdjustedCaret(0));
	}

	/**
	 * Vacio de keyTyped, ya que no se usa necesariamente.
	 * @param event
	 *            Evento de teclado.
	 */
	@Override
    public void keyTyped(KeyEvent event) {
	}

	/**
	 * Vacio para el keyReleased, no necesario.
	 * @param event
	 *            Evento con la tecla
	 */
	@Override
    public void keyReleased(KeyEvent event) {
	}

	/**
	 * Un keyPressed se ejecuta antes de modificarse el campo, es decir justo antes de pintarse la letra que se ha
	 * pulsado. Trata la tecla de borrado del campo, la tecla de retroceso y la flecha izquierda. La tecla de
	 * borrado del campo se consume.
	 * @param event
	 *            Evento de teclado pulsado.
	 */
	@Override
    public void keyPressed(KeyEvent event) {

		// Comprobamos si se pulsa alguna tecla con alt.
		if ((event.isAltDown()) && (event.getKeyCode() != KeyEvent.VK_ALT)) {
			// Ignorar el siguiente evento del metodo de entrada
			ignoreKey = true;
		}

		keyCode = event.getKeyCode(); // Obtenemos el codigo de la tecla
		keyMods = event.getModifiers(); // Obtenemos los modificadores (alt, crtl, shift)

		// Obtenemos la posicion del cursor.
		int pos = getCaretPosition();

		// Si la tecla introducida es clave borrado
		if (keyCode == KEY_CLEAR_FIELD) {
			event.consume();
			// Borramos el contenido del campo
			clearField();
		}
		// Tecla de retroceso
		else if (keyCode == KeyEvent.VK_BACK_SPACE) {
			// si hay una casilla fija antes del caret retrocede hasta un hueco
			for (; (doc.isFixed(pos - 1)); pos--) {
				;
			}
			/*
			 * Si no queda hueco antes del caret, lo desplazamos al inicio.
			 */
			if (pos <= 0) {
				pos = forwardAdjustedCaret(0);
			}
			dumbCaretUpdate = true;
			setCaretPosition(pos); // Mueve el caret a la posicion pos
			dumbCaretUpdate = false;
		}
		// Cursor izquierda
		else if (keyCode == KeyEvent.VK_LEFT) {
			// lo primero que hacemos es retroceder hasta un hueco editable
			for (; ((pos > lenPattern) || (doc.isFixed(pos - 1))); pos--) {
				;
			}
			// Si no queda hueco, lo desplazamos al inicio.
			if (pos <= 0) {
				pos = forwardAdjustedCaret(0);
			}
			dumbCaretUpdate = true;
			// Si se ha pulsado shift, el cursor no se mueve sino que selecciona.
			// En otro caso, se cambia la seleccion moviendo el caret al sitio.
			if ((keyMods & InputEvent.SHIFT_MASK) != 0) {
				moveCaretPosition(pos); // Mueve el caret
			} else {
				setCaretPosition(pos); // Mueve el caret
			}
			dumbCaretUpdate = false; // Permite mover el caret
		}
	}

	/**
	 * Procesa los eventos del metodo de entrada, salvo si se ha pulsado una combinacion con Alt.
	 * @param e
	 *            Evento del metodo de entrada a procesar.
	 */
	@Override
    protected void processInputMethodEvent(InputMethodEvent e) {
		// Procesamos el evento, si el evento no fue ignorado.
		if (!ignoreKey) {
			super.processInputMethodEvent(e);
		}
		// Restablecemos el ignore a false
		ignoreKey = false;
	}

	/**
	 * Vacio para el uso del changedupdate.
	 * @param event
	 *            Evento de tipo document.
	 */
	@Override
    public void changedUpdate(DocumentEvent event) {
	}

	/**
	 * Vacio, no se usa.
	 * @param event
	 *            Evento de tipo documento.
	 */
	@Override
    public void removeUpdate(DocumentEvent event) {
	}

	/**
	 * Tras un retroceso o un borrado, colocamos el caret al inicio del texto insertado.
	 * @param event
	 *            Evento de tipo documento.
	 */
	@Override
    public void insertUpdate(DocumentEvent event) {
		/*
		 * el objetivo de esto es que despues de insertar un caracter, el caret quede colocado al inicio del caracter
		 * insertado.
		 */
		if (keyCode == KeyEvent.VK_BACK_SPACE) {
			setCaretPosition(event.getOffset());
		} else if (keyCode == KeyEvent.VK_DELETE) { // si delete, colocamos el
													// caret al inicio
			setCaretPosition(event.getOffset());
		}
	}

	/**
	 * Handles move textCaret events on FixedPatternDocument. It computes forward and backward movements. If the document is empty, it is
	 * not updated. Sets caretUpdateLock to false when done processing the move operation.
	 * @param e
	 *            Evento de tipo Caret.
	 */
	public void caretUpdate(CaretEvent e) {
		// Si no hay nada en el documento no se hace nada
		if (doc.getLength() == 0) {
			return;
		}
		// lock the caret position while the update is in progress
		if (caretUpdateLock) {
			return;
		}
		caretUpdateLock = true;
		/*
		 * Se ha pulsado la tecla 'Inicio', el caret se posiciona en la primera posicion editable
		 */
		if (keyCode == KeyEvent.VK_HOME) {
			if ((keyMods & InputEvent.SHIFT_MASK) != 0) {
				moveCaretPosition(forwardAdjustedCaret(0));
			} else {
				setCaretPosition(forwardAdjustedCaret(0));
			}
			keyCode = 0;
		}
		/*
		 * Se ha pulsado la tecla 'End', el caret se posiciona al final de la cadena
		 */
		else if (keyCode == KeyEvent.VK_END) {
			if ((keyMods & InputEvent.SHIFT_MASK) != 0) {
				moveCaretPosition(backwardAdjustedCaret(lenPattern));
			} else {
				setCaretPosition(backwardAdjustedCaret(lenPattern));
			}
			keyCode = 0;
		}
		/*
		 * Se ha pulsado la tecla 'Derecha', el caret avanza hasta la siguiente posicion editable
		 */
		else if (keyCode == KeyEvent.VK_RIGHT) {
			if ((keyMods & InputEvent.SHIFT_MASK) != 0) {
				moveCaretPosition(forwardAdjustedCaret(e.getDot()));
			} else {
				setCaretPosition(forwardAdjustedCaret(e.getDot()));
			}
			keyCode = 0;
		}
		/*
		 * Si el caret cae sobre una casilla fija, se avanza hasta la siguiente posicion editable
		 */
		else if (!dumbCaretUpdate && doc.isFixed(e.getDot())) {
			if (e.getDot() == e.getMark()) {
				setCaretPosition(forwardAdjustedCaret(e.getDot()));
			} else {
				moveCaretPosition(forwardAdjustedCaret(e.getDot()));
			}
		} else if (doc.getLastAlteredPosition() != -1) {
			if (e.getDot() == e.getMark()) {
				setCaretPosition(forwardAdjustedCaret(doc.getLastAlteredPosition()));
			} else {
				moveCaretPosition(forwardAdjustedCaret(doc.getLastAlteredPosition()));
			}
		}
		caretUpdateLock = false;
	}
} // End of class
