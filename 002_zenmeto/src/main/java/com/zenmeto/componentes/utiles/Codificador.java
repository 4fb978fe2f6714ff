package com.zenmeto.componentes.utiles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Clase para codificar / decodificar cadenas comprimiéndolas
 */
public class Codificador
{
	/**
	 * Constructor privado por ser una clase de s&oacute;lo m&eacute;todos est&aacute;ticos
	 */
	private Codificador()
	{
	}

	/**
	 * M&eacute;todo que codifica una cadena
	 * 
	 * @param cadena  Cadena a codificar
	 * @return  Cadena codificada
	 */
	public static String codifica(String cadena) throws Exception
	{
		String cadenanueva = null;

			// Comprime la información.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream(baos);
			dos.write(cadena.getBytes());
			dos.finish();
			dos.close();

			// Codifica la cadena para ocultar la información.
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ByteArrayOutputStream salidaCodificada = new ByteArrayOutputStream();
			UUEncoder.encode(bais, salidaCodificada);
			cadenanueva = salidaCodificada.toString();

		return cadenanueva;
	}

	/**
	 * M&eacute;todo que decodifica una cadena
	 * @param cadena  Cadena a decodificar
	 * @return  Cadena decodificada
	 */
	public static String decodifica(String cadena) throws Exception
	{
		String cadenaInicial = null;

			// Descodifica la información.
			ByteArrayInputStream entradaCodificada = new ByteArrayInputStream(cadena.getBytes());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			UUDecoder.decode(entradaCodificada, baos);

			// Descomprime la información.
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			InflaterInputStream iis = new InflaterInputStream(bais);
			StringBuffer sb = new StringBuffer("");
			int b = iis.read();

			while (b != -1)
			{
				sb.append((char)b);
				b = iis.read();
			}

			cadenaInicial = sb.toString();

		return cadenaInicial;
	}
}
