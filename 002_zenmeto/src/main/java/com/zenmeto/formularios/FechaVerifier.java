/*
 * Swing input check for a date text field, with optional bounds parsed by StringUtil.getFecha;
 * empty text always passes.
 */
package com.zenmeto.formularios;

import com.zenmeto.util.StringUtil;

import java.util.GregorianCalendar;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class FechaVerifier extends InputVerifier {
	
	GregorianCalendar fechaInicio, fechaFin;
	String error;
	String tituloError;
	JComponent pantallaError;
	
	public FechaVerifier() {
		fechaInicio= fechaFin = null;
		pantallaError=null;
		error="";
		tituloError="";
	}
	
	public FechaVerifier(String fechaInicio, String fechaFin, String mensajeError, String tituloMensaje, JComponent padre) {
		this.fechaFin=StringUtil.getFecha(fechaFin);
		this.fechaInicio=StringUtil.getFecha(fechaInicio);
		pantallaError=padre;
		error=mensajeError;
		tituloError=tituloMensaje;
	}
	
	public void setError(String mensaje, String titulo){
		error=mensaje;
		tituloError=titulo;
	}
	
	public boolean verify(JComponent input) {
		boolean result = true;
		GregorianCalendar fecha;
		JTextField tf = (JTextField) input;
		if (!"".equals(tf.getText())){
			fecha=StringUtil.getFecha(tf.getText());
			if (fecha!=null){
				if (fechaInicio!=null) {
					// Bounds are inclusive: a date equal to either limit passes, and a null limit
					// is not checked.
					result= !fechaInicio.after(fecha);		
				}		
				if (result && fechaFin!=null) {
					result= !fechaFin.before(fecha);
				} 
				// Any parsed date, in range or not, is written back zero-padded as day/month/year,
				// e.g. 5 March 2020 becomes 05/03/2020; the calendar month is 0-based, hence the
				// +1.
				tf.setText(((fecha.get(GregorianCalendar.DAY_OF_MONTH)<10)?"0"+fecha.get(GregorianCalendar.DAY_OF_MONTH):""+fecha.get(GregorianCalendar.DAY_OF_MONTH))+"/"+
						((fecha.get(GregorianCalendar.MONDAY)<9)?"0"+(fecha.get(GregorianCalendar.MONDAY)+1):""+(fecha.get(GregorianCalendar.MONDAY)+1))+"/"+
						fecha.get(GregorianCalendar.YEAR));
			} else 
				result=false;
			// Unparsable or out-of-range text is cleared and the error shown only when a parent
			// component was given.
			if (!result && pantallaError!=null ){
				tf.setText("");
				JOptionPane.showMessageDialog(pantallaError,  error, tituloError, JOptionPane.ERROR_MESSAGE);
			}
		}
		return result;
	}

}
