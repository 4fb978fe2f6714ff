package com.zenmeto.util;

import com.zenmeto.Controlador;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Clase que implementa a JTextField y que añade un atributo
 * obligatoriedad en el campo de edición.
 */
public class MiTextField extends JTextField {
	private boolean obligatorio = false;

	/**
	 * Constructor
	 */
	public MiTextField() {
		super();
		init();
	}

	/**
	 * Constructor
	 * @param doc Document
	 * @param text String
	 * @param columns int
	 */
	public MiTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		init();
	}

	/**
	 * inicializamos los valores de este campo
	 */
	private void init() {
		//ponemos un color blanco de fondo
		setBackground(Color.white);

		//selección de fuente por defecto
		setFont(new Font(Controlador.fuentePorDefecto, Font.PLAIN, 12));
	}

	/**
	 * Método que establece si el vampo es obligatorio o lo cambia.
	 * @param obligatorio boolean
	 */
	public void setObligatorio(boolean obligatorio) {
		this.obligatorio = obligatorio;
	}

	/**
	 * Método que devuelve si este campo es obligatorio o no.
	 * @return boolean
	 */
	public boolean isObligatorio() {
		return obligatorio;
	}

	public void setText(String s) {
		super.setText(s);
		setCaretPosition(0);
	}

}
