/*
 * Swing input check for a text field holding a NIF: empty text passes, any other text must satisfy
 * StringUtil.bValidarNIF.
 */
package com.zenmeto.formularios;

import com.zenmeto.util.StringUtil;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DNIVerifier extends InputVerifier {
	
	String error;
	String tituloError;
	JComponent pantallaError;
	
	public DNIVerifier() {
		pantallaError=null;
		error="";
		tituloError="";
	}
	
	public DNIVerifier(JComponent pantalla) {
		pantallaError=pantalla;
		error="";
		tituloError="";
	}
	
	public void setError(String mensaje, String titulo){
		error=mensaje;
		tituloError=titulo;
	}
	
	public boolean verify(JComponent input) {
		boolean result = true;
		JTextField tf = (JTextField) input;
		if (!"".equals(tf.getText())){
			result=StringUtil.bValidarNIF(tf.getText());
			// With a parent set, a failing value is cleared and the error dialog shown; without
			// one, false is returned and the text is left as typed.
			if (!result && pantallaError!=null ){
				tf.setText("");
				JOptionPane.showMessageDialog(pantallaError,  error, tituloError, JOptionPane.ERROR_MESSAGE);
			}
		}
		return result;
	}

}
