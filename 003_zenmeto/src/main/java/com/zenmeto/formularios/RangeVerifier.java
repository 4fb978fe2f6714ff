/*
 * Checks that a text field holds an integer within an inclusive range and, if so, rewrites it
 * through UtilNumeros.puntua. An out-of-range value clears the field and shows error 00R025.
 */
package com.zenmeto.formularios;

import com.zenmeto.utiles.UtilNumeros;

import javax.swing.JComponent;
import javax.swing.JTextField;

/** Chequea que el valor introducido en el campo está dentro del rango definido. */
public class RangeVerifier extends MiVerifier {
	/**
	 * Both limits are inclusive and can be changed later through the setters.
	 */
	int limiteInferior;
	int limiteSuperior;
	
	
	/** Creador del verificador.
	 * @param valorMin limite inferior del rango a chequear.
	 * @param valorMax límite superior del rango a chequear.
	 */
	public RangeVerifier(int valorMin, int valorMax, JComponent p) {
		super(p);
		limiteInferior=valorMin;
		limiteSuperior=valorMax;
	}
	
	
	/** Asigna el limite inferior del rango a chequear.
	 * @param limite límite inferior.
	 */
	public void setLimiteInferior(int limite) {
		this.limiteInferior=limite;
	}
	
	/** Asigna el limite superior del rango a chequear.
	 * @param limite límite superior.
	 */
	public void setLimiteSuperior(int limite) {
		this.limiteSuperior=limite;
	}

	
	/** chequea el valor del JTextField.
	 * Chequea que el valor del campo está entre el limite superior y el inferior.
	 * Si el valor está vacio también lo da como válido.
	 * @param input el componente a chequear.
	 * @return true si es válido o false en caso contrario.
	 */
	public boolean verify(JComponent input) {
		JTextField tf = (JTextField)input;
		boolean result=true;

		// Blank or whitespace-only text is accepted as it is.
		if (!"".equals(tf.getText().trim())) {
			int num=Integer.parseInt(tf.getText().trim());
			// With limits 1 and 10, the value 10 passes and 11 is cleared and rejected.
			if ((num >= limiteInferior) && (num <= limiteSuperior)) {
				tf.setText(UtilNumeros.puntua(num));
			} else {
				result=false;
				tf.setText("");
				showError("00R025");
			}
		}
		
		return result;
	}
}
