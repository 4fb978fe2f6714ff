package com.zenmeto.utiles.xmlreducido;

public class ConstantsXMLReducido
{
	/** fichero xml con las especificaciones para la transformación */
	public static String ficheroXSL = "trans.conf";
}
