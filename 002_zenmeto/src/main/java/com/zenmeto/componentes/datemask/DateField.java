package com.zenmeto.componentes.datemask;

import com.zenmeto.componentes.Transferible;
import com.zenmeto.componentes.Validable;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Un campo de texto que se puede utilizar como "selector de fecha".
 * 
 */
public class DateField extends FixedPatternField implements Validable, Transferible {

	/** Mensaje de error si la fecha no es valida. */
	private String errorMessage = "Invalid Date";

	/** Indica si es un campo obligatorio. */
	private boolean required = false;

	/**
	 * Constructor del Campo de fecha
	 * @param requerido
	 *            Si es true, apuntará como campo obligatorio.
	 */
	public DateField(boolean requerido) {
		this("");
		setRequired(requerido);
	}

	/**
	 * Constructor del Campo de fecha. Campo no obligatorio.
	 */
	public DateField() {
		this("");
	}

	/**
	 * Constructor del Campo de fecha
	 * @param fecha
	 *            Fecha inicial mostrada.
	 * @param requerido
	 *            Si es true, apuntará como campo obligatorio.
	 */
	public DateField(String fecha, boolean requerido) {
		this(fecha);
		setRequired(requerido);
	}

	/**
	 * Constructor del Campo de fecha. Campo no obligatorio.
	 * @param fecha
	 *            Fecha inicial mostrada.
	 */
	public DateField(String fecha) {
		super(PatternFactory.getDatePattern());
		adjustPreferredSize();
		setValue(fecha);
		this.setInputVerifier(new DatePassVerifier());
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent fe) {
				setCaretPosition(0);
			}

			/**
			 * Cuando el componente pierde el foco, ajustamos la fecha
			 * introducida.
			 */
			public void focusLost(FocusEvent fe) {
				if (!fe.isTemporary()) {
					String txt = getText();
					if (!"".equals(txt)) {
						setText(getFechaCompletada(txt));
					}
				}
			}
		});
	}

	/**
	 * Completar la fecha introducida (dd/mm/yyyy), por ejemplo 1/1/1
	 * @param txt
	 *            texto introducido.
	 * @return fecha completada.
	 */
	protected String getFechaCompletada(String txt) {
		// quitamos los blancos
		String f = txt.replace('_', ' ');
		String newF = "";
		for (int i = 0; i < f.length(); i++) {
			if (f.charAt(i) != ' ') {
				newF += f.charAt(i);
			}
		}
		String sFecha = "";
		try {
			GregorianCalendar fecha = UtilGeneral.getFecha(newF);
			if (fecha != null) {
				sFecha = UtilGeneral.getFechaFormat(fecha);
			}
		} catch (Exception e) {
		}
		return sFecha;
	}

	/**
	 * @return Retorna los mensajes de error.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Establece el mensaje de error al introducir una fecha erronea.
	 * @param msg
	 *            Mensaje a mostrar.
	 */
	public void setErrorMessage(String msg) {
		errorMessage = msg;
	}

	/**
	 * Establecemos el valor para este campo.
	 * @param c
	 *            calendario con la fecha.
	 */
	public void setCalendarValue(Calendar c) {
		if (c == null) {
			setText("");
		} else {
			SimpleDateFormat fmt = (SimpleDateFormat) DateFormat.getInstance();
			fmt.applyPattern("dd/MM/yyyy");
			this.setText(fmt.format(c.getTime()));
		}
	}

	/**
	 * Obtenemos el calendario a partir del contenido del campo.
	 * @return calendario con la fecha contenida.
	 */
	public Calendar getCalendarValue() {
		int year = 0;
		int month = 0;
		int day = 0;
		if (!isValid()) {
			return null;
		}
		String strValue = getValue();
		// try to parse the components
		try {
			year = Integer.parseInt(strValue.substring(4));
		} catch (NumberFormatException e) {
			year = 0;
		}
		try {
			month = Integer.parseInt(strValue.substring(2, 4));
		} catch (NumberFormatException e) {
			month = 0;
		}
		try {
			day = Integer.parseInt(strValue.substring(0, 2));
		} catch (NumberFormatException e) {
			day = 0;
		}
		Calendar output = Calendar.getInstance();
		output.set(Calendar.YEAR, year);
		output.set(Calendar.MONTH, month - 1);
		output.set(Calendar.DATE, day);
		output.set(Calendar.HOUR_OF_DAY, 0);
		output.set(Calendar.MINUTE, 0);
		output.set(Calendar.SECOND, 0);
		output.set(Calendar.MILLISECOND, 0);
		return output;
	}

	// Utility method to return a raw date (no formatting)
	protected static String removeDateFormatting(String date) {
		String result = "";
		for (int i = 0; i < date.length(); i++) {
			if ((date.charAt(i) != FixedPatternDocument.BLANK)
					&& (date.charAt(i) != '/')) {
				result += date.charAt(i);
			}
		}
		return result;
	}

	/**
	 * Establecemos el valor para un campo de este tipo. El valor puede ser de
	 * un campo de tipo String sin formatear o formateado, por ejemplo:
	 * "02/04/2003" o "kjhadf020403jf" se extraen los valores para el campo. Se
	 * pueden asignar mediante este método valores incompletos, por ejemplo
	 * "__/__/03", para luego completar meses y días mediante el método
	 * setValue(String txt).
	 * @param txt
	 *            Texto que se va a mostrar en el campo.
	 */
	public void setText(String txt) {
		if (txt == null) {
			return;
		}
		String s = new String(txt);
		if (s.indexOf('/') != s.lastIndexOf('/')) {
			String first = s.substring(0, s.indexOf('/'));
			String middle = s.substring(s.indexOf('/') + 1, s.lastIndexOf('/'));
			String last = s.substring(s.lastIndexOf('/') + 1);
			if (first.length() == 1) {
				first = "0" + first;
			}
			if (middle.length() == 1) {
				middle = "0" + middle;
			}
			if (last.length() == 3) {
				last = "0" + last;
			}
			if (!last.equals("") && last.length() < 4) {
				if (Integer.parseInt(last) > 50) {
					last = "" + (1900 + Integer.parseInt(last));
				} else {
					last = "" + (2000 + Integer.parseInt(last));
				}
			}
			s = first + "/" + middle + "/" + last;
		}
		while (s.indexOf('/') != -1) {
			s = s.substring(0, s.indexOf('/')) + s.substring(s.indexOf('/') + 1);
		}
		super.setText(s);
	}

	/**
	 * Devuelve el valor contenido en el campo.
	 * @return String valor contenido en el campo.
	 */
	public String getText() {
		String txt = super.getText();
		int numeroBlancos = 0;
		for (int i = 0; i < txt.length(); i++) {
			if (txt.charAt(i) == FixedPatternDocument.BLANK) {
				numeroBlancos++;
			}
		}
		if (numeroBlancos == 8) {
			return "";
		} else {
			return txt;
		}
	}

	/**
	 * @return Obtiene el valor del atributo requerido
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Establecemos si este campo es obligatorio.
	 * @param value
	 *            true indicando que el campo es obligatorio.
	 */
	public void setRequired(boolean value) {
		required = value;
	}

	/**
	 * Valida que si el campo es requerido se haya introducido información
	 */
	public boolean isOk() {
		if (isRequired() && ((getText() == null) || "".equals(getText()))) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Devuelve la cadena de texto para ser utilizada mediante un transferHandler
	 */
	public String getTransferibleValue() 
	{
		String txt = getText();
		if(!"".equals(txt))
		{
			txt = getFechaCompletada(txt);
		}
		return txt;
	}

	/**
	 * Se ha realizado un drop con el componente por tanto se actualiza el valor
	 */
	public void setTransferibleValue(String value) {
		setText(value);
	}
}
