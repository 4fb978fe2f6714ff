/*
 * Sustituto de la libreria comercial RBarcode, que ningun repositorio sirve.
 * Escrito a partir de las llamadas del proyecto (PDFBuilder); dibuja mediante iText.
 */
package com.java4less.rbarcode;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Guarda un c&oacute;digo de barras como fichero de imagen al construirse.
 */
public class BarCodeEncoder
{
	/**
	 * Dibuja el c&oacute;digo con el tama&ntilde;o del componente y lo guarda en el fichero
	 * 
	 * @param barCode C&oacute;digo de barras
	 * @param formato Formato de la imagen ("JPEG", "PNG", ...)
	 * @param fichero Ruta del fichero destino
	 */
	public BarCodeEncoder(BarCode barCode, String formato, String fichero)
	{
		Dimension d = barCode.getSize();
		BufferedImage imagen = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = imagen.getGraphics();
		barCode.paint(g);
		g.dispose();

		try
		{
			ImageIO.write(imagen, formato, new File(fichero));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
