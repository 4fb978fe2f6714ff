package com.zenmeto.utiles;

import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.Impuesto;

/**
 * Parser. Interfaz que indica que debe hacer cualquier clase que parsee un objeto Declaracion (leido desde xml) a un Impuesto.
 */
public interface DecToImpuesto {
	
	/**
	 * Metodo que, a traves de la declaracion que se le pasa como parametro devuelve un objeto Impuesto
	 * @param declaracion de entrada
	 * @return Impuesto construido a partir del objeto Declaracion. 
	 */
	public Impuesto getImpuesto(Declaracion declaracion, boolean isPdf);
}
