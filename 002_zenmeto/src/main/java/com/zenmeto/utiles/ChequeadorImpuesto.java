/*
 * Classifies the errors of one or more Impuesto objects into three severity levels: OK, minor
 * (ERRORESLEVES) and serious (ERRORESGRAVES). Each tax's error vector is taken from
 * getVectorErrores and rated by getEstadoErrores.
 */
package com.zenmeto.utiles;

import com.zenmeto.entidades.Impuesto;

import java.util.Vector;

public class ChequeadorImpuesto
{
	private ChequeadorImpuesto ()
	{	
	}
	
	public static final int OK=0;
	public static final int ERRORESLEVES=1;
	public static final int ERRORESGRAVES=2;
	
	public static Vector chequea(Impuesto ic)
	{
		Vector errores = ic.getVectorErrores();
		
		return errores;
	}

	/**
	 * The first tax with serious errors returns immediately; otherwise any minor one gives
	 * ERRORESLEVES, and an empty array gives OK.
	 */
	public static int getEstadoDeclaraciones(Impuesto[] ic)
	{
		boolean hayLeves = false;
		for (int i=0; i<ic.length; i++)
		{
			Vector errores = chequea(ic[i]);
			int estado = getEstadoErrores(errores);
			if (estado == ERRORESLEVES)
				hayLeves = true;
			if (estado == ERRORESGRAVES)
				return ERRORESGRAVES;
		}
		return hayLeves ? ERRORESLEVES : OK;
	}
	
	/**
	 * Any element raises the state to minor; the first grave one returns at once, e.g. [leve,
	 * grave] gives 2 and an empty vector gives OK. Every element must be an ErrorDeclaracion or
	 * the cast throws.
	 */
	public static int getEstadoErrores(Vector errores)
	{
		int estado = OK;
		for (int j=0; j<errores.size(); j++)
		{
			estado = ERRORESLEVES;
			ErrorDeclaracion ed = (ErrorDeclaracion) errores.elementAt(j);
			if (ed.isGrave())
				return ERRORESGRAVES;
		}
		return estado;
	}
}
