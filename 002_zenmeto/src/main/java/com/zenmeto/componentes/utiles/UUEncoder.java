package com.zenmeto.componentes.utiles;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Clase para codificar un flujo de bytes en formato uuencode
 */
public class UUEncoder
{
	/**
	 * Constructor privado por ser una clase de s&oacute;lo m&eacute;todos est&aacute;ticos
	 */
	private UUEncoder()
	{
	}

	/**
	 * M&eacute;todo que codifica en uuencode todo el contenido de la entrada.
	 * Escribe la cabecera "begin 644 encoder.buf", l&iacute;neas de hasta 45 bytes
	 * y el final "end".
	 * 
	 * @param in  Flujo de entrada con los bytes a codificar
	 * @param out  Flujo de salida donde se escribe el texto codificado
	 */
	public static void encode(InputStream in, OutputStream out) throws IOException
	{
		out.write("begin 644 encoder.buf\n".getBytes());

		byte[] linea = new byte[45];
		int n = leeLinea(in, linea);

		while (n > 0)
		{
			// Caracter de longitud de la línea
			out.write(32 + n);

			// Cada grupo de 3 bytes da 4 caracteres de 6 bits
			for (int i = 0; i < n; i += 3)
			{
				int b1 = linea[i] & 0xff;
				int b2 = (i + 1 < n) ? linea[i + 1] & 0xff : 0;
				int b3 = (i + 2 < n) ? linea[i + 2] & 0xff : 0;

				out.write(32 + (b1 >> 2));
				out.write(32 + (((b1 << 4) | (b2 >> 4)) & 0x3f));
				out.write(32 + (((b2 << 2) | (b3 >> 6)) & 0x3f));
				out.write(32 + (b3 & 0x3f));
			}
			out.write('\n');

			n = leeLinea(in, linea);
		}

		// Línea de longitud cero y final
		out.write(" \nend\n".getBytes());
		out.flush();
	}

	/**
	 * Lee de la entrada hasta llenar la l&iacute;nea o acabar el flujo
	 * 
	 * @param in  Flujo de entrada
	 * @param linea  Buffer de la l&iacute;nea
	 * @return int - N&uacute;mero de bytes le&iacute;dos
	 */
	private static int leeLinea(InputStream in, byte[] linea) throws IOException
	{
		int n = 0;
		int leidos = in.read(linea, 0, linea.length);

		while (leidos > 0)
		{
			n += leidos;
			leidos = in.read(linea, n, linea.length - n);
		}

		return n;
	}
}
