/*
 * Base window shared by the views. It parses dd/MM/yyyy dates and shows info, warning and error
 * dialogs titled with the translated TITULOAPP. Translation is delegated to elModelo, which a
 * subclass must set before any dialog is shown.
 */
package com.zenmeto;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class GenericVista extends JFrame {

	protected Date fechaNotaria;
	protected SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	protected GenericModel elModelo;

	// Get FechaNotaria
	public Date getFechaNotaria() {
		return fechaNotaria;
	}

	// Get GenericModel
	public GenericModel getGenericModel() {
		return elModelo;
	}

	/** Parse Date */
	public Date parseDate(String sDate) {
		Date fecha = null;
		if (sDate != null && !sDate.equals("")) {
			try {
				fecha = df.parse(sDate);
			} catch (Exception e) {
			}
		}
		return fecha;
	}

	public void muestraMensaje(String mensaje) {
		JOptionPane.showMessageDialog(this, mensaje, traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);
	}

	public void muestraMensajeAviso(String aviso) {
		JOptionPane.showMessageDialog(this, aviso, traduce("TITULOAPP"), JOptionPane.WARNING_MESSAGE);
	}

	public void muestraMensajeError(String error) {
		JOptionPane.showMessageDialog(this, error, traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
	}

	// Traducción de textos
	protected String traduce(String s) {
		// Goes through getGenericModel, so it depends on elModelo being set and on
		// GenericModel.traductor.
		return getGenericModel().traduce(s);
	}
}
