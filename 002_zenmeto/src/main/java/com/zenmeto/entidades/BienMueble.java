/*
 * Movable good: keeps Bien's fields and validation, and adds a required description.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Vector;

public class BienMueble extends Bien {

	protected BienMueble(ImpuestoTransmision it, int orden) {
		super(it, orden);
	}

	// Overwritten methods
	public Vector getVectorErrores() {
		Vector vErrores = super.getVectorErrores();
		String PANELINDEX = "0";
		// A blank description adds one 06A012 message with flag false after the base checks.
		if (getDescripcion().trim().equals(""))
			vErrores.addElement(new ErrorDeclaracion(false,
					new StringBuffer(String.valueOf(getCabeceraError()))
							.append(ResourceManager.getInstance().getMultiLanguageManager().traduce("06A012"))
							.toString(),
					PANELINDEX, null, null));
		return vErrores;
	}
}
