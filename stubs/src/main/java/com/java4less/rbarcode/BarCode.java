/*
 * Sustituto de la libreria comercial RBarcode, que ningun repositorio sirve.
 * Escrito a partir de las llamadas del proyecto (PDFBuilder); dibuja mediante iText.
 */
package com.java4less.rbarcode;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import com.lowagie.text.pdf.Barcode128;

/**
 * Componente que dibuja un c&oacute;digo de barras Code 128 del texto code.
 * La imagen se coloca en el PDF sin escalar, as&iacute; que un pixel es un punto.
 */
public class BarCode extends Canvas
{
	/** Pixels (puntos) por cent&iacute;metro */
	protected static final double PIXELES_CM = 72 / 2.54;

	/** Tipo de c&oacute;digo; se dibuja siempre Code 128 */
	public int barType;
	/** Juego de caracteres Code 128; iText elige el juego */
	public char Code128Set = 'B';
	/** Color del texto */
	public Color fontColor = Color.black;
	/** Fuente del texto */
	public Font textFont = new Font("Arial", Font.PLAIN, 10);
	/** Altura de las barras */
	public double H;
	/** Indica si el texto va encima de las barras */
	public boolean textOnTop;
	/** Texto a codificar */
	public String code = "";
	/** Margen izquierdo en cent&iacute;metros */
	public double leftMarginCM;
	/** Margen superior en cent&iacute;metros */
	public double topMarginCM;

	/**
	 * Dibuja el c&oacute;digo en negro sobre blanco ocupando el tama&ntilde;o del componente,
	 * con el texto encima o debajo de las barras.
	 * 
	 * @param g Graphics donde se dibuja
	 */
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0, 0, d.width, d.height);

		int x = (int)Math.round(leftMarginCM * PIXELES_CM);
		int y = (int)Math.round(topMarginCM * PIXELES_CM);
		int ancho = d.width - 2 * x;

		Barcode128 barcode = new Barcode128();
		barcode.setCode(code);
		Image barras = barcode.createAwtImage(Color.black, Color.white);

		FontMetrics fm = g.getFontMetrics(textFont);
		int altoBarras = d.height - y - fm.getHeight();
		int xTexto = x + (ancho - fm.stringWidth(code)) / 2;
		g.setFont(textFont);
		g.setColor(fontColor);

		if (textOnTop)
		{
			g.drawString(code, xTexto, y + fm.getAscent());
			g.drawImage(barras, x, y + fm.getHeight(), ancho, altoBarras, null);
		}
		else
		{
			g.drawImage(barras, x, y, ancho, altoBarras, null);
			g.drawString(code, xTexto, y + altoBarras + fm.getAscent());
		}
	}
}
