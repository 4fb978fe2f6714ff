/*
 * Converts an Impuesto back into the Declaracion that represents it.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.Impuesto;

public interface ImpuestoToDec
{
	public Declaracion getDeclaracion(Impuesto im);
}
