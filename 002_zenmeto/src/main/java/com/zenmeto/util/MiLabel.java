package com.zenmeto.util;

import com.zenmeto.Controlador;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Etiqueta que se muestra en rojo cuando el campo es obligatorio.
 */
public class MiLabel extends JLabel {
	private boolean obligatorio = false;
	private Color oldForeground = null;

	/**
	 * Crea un objeto
	 */
	public MiLabel() {
		setOpaque(false);
		setFont(new Font(Controlador.fuentePorDefecto, Font.PLAIN, 12));
	}

	public MiLabel(boolean obligatorio){
		this();
		setObligatorio(obligatorio);
	}

	/**
	 * Método que establece si el label es obligatorio o lo cambia.
	 *
	 * @param value
	 */
	public void setObligatorio(boolean value) {
		if (isObligatorio() != value) { // cambia algo
			if (value) { // ponemos el obligatorio
				oldForeground = getForeground();
				setForeground(Color.red);
			}
			else { // cambiamos no obligatorio
				if (oldForeground == null) {
					oldForeground = getForeground();
				}
				setForeground(oldForeground);
			}
		}
		this.obligatorio = value;
	}

	/**
	 * Método que indica si el label tiene el valor de obligatorio o no.
	 *
	 * @return boolean
	 */
	public boolean isObligatorio() {
		return obligatorio;
	}
}
