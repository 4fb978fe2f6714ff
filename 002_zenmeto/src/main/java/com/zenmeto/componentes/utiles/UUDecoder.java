package com.zenmeto.componentes.utiles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Clase para decodificar un texto en formato uuencode
 */
public class UUDecoder
{
	/**
	 * Constructor privado por ser una clase de s&oacute;lo m&eacute;todos est&aacute;ticos
	 */
	private UUDecoder()
	{
	}

	/**
	 * M&eacute;todo que decodifica el texto uuencode de la entrada, tal como lo
	 * escribe UUEncoder. Se salta la l&iacute;nea "begin" y termina en la
	 * l&iacute;nea de longitud cero o en "end".
	 * 
	 * @param in  Flujo de entrada con el texto codificado
	 * @param out  Flujo de salida donde se escriben los bytes decodificados
	 */
	public static void decode(InputStream in, OutputStream out) throws IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
		String linea = br.readLine();

		while (linea != null && !linea.startsWith("end"))
		{
			if (linea.length() > 0 && !linea.startsWith("begin "))
			{
				// El primer caracter es la longitud; '`' también vale cero
				int n = (linea.charAt(0) - 32) & 0x3f;
				if (n == 0) break;

				int pos = 1;
				for (int i = 0; i < n; i += 3)
				{
					int c1 = valor(linea, pos++);
					int c2 = valor(linea, pos++);
					int c3 = valor(linea, pos++);
					int c4 = valor(linea, pos++);

					out.write((c1 << 2) | (c2 >> 4));
					if (i + 1 < n) out.write(((c2 << 4) | (c3 >> 2)) & 0xff);
					if (i + 2 < n) out.write(((c3 << 6) | c4) & 0xff);
				}
			}
			linea = br.readLine();
		}

		out.flush();
	}

	/**
	 * Devuelve el valor de 6 bits del caracter de una posici&oacute;n
	 * 
	 * @param linea  L&iacute;nea codificada
	 * @param pos  Posici&oacute;n del caracter
	 * @return int - Valor del caracter, cero si la l&iacute;nea es m&aacute;s corta
	 */
	private static int valor(String linea, int pos)
	{
		if (pos >= linea.length()) return 0;

		return (linea.charAt(pos) - 32) & 0x3f;
	}
}
