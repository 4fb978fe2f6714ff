/*
 * Sustituto de la libreria comercial RBarcode, que ningun repositorio sirve.
 * Escrito a partir de las llamadas del proyecto (PDFBuilder, ClassToPDF); dibuja mediante iText.
 */
package com.java4less.rbarcodeOriginal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import com.java4less.rbarcode.BarCode;
import com.lowagie.text.pdf.BarcodePDF417;

/**
 * C&oacute;digo PDF417 del texto code. La imagen se escala luego a la caja de la
 * definici&oacute;n, as&iacute; que se dibuja a 90 pixels por cent&iacute;metro:
 * un m&oacute;dulo de 3 pixels (1/30 cm) y filas de barHeightCM.
 */
public class BarCodePDF417BeanOriginal extends BarCode
{
	/** Pixels por cent&iacute;metro */
	private static final double PIXELES_CM_PDF417 = 90;
	/** Ancho de un m&oacute;dulo en pixels */
	private static final int MODULO = 3;
	/** M&aacute;ximo de columnas de datos de un PDF417 */
	private static final int MAX_COLUMNAS = 30;

	/** Nivel de correcci&oacute;n de errores */
	public int PDFECLevel;
	/** N&uacute;mero de columnas de datos, 0 para calcularlo */
	public int PDFColumns;
	/** Modo de compactaci&oacute;n; iText elige la compactaci&oacute;n */
	public int PDFMode;
	/** Altura de cada fila en cent&iacute;metros */
	public double barHeightCM;

	/**
	 * Fija el margen superior
	 * 
	 * @param margen Margen en cent&iacute;metros
	 */
	public void settopMarginCM(double margen)
	{
		topMarginCM = margen;
	}

	/**
	 * Fija el margen izquierdo
	 * 
	 * @param margen Margen en cent&iacute;metros
	 */
	public void setleftMarginCM(double margen)
	{
		leftMarginCM = margen;
	}

	/**
	 * Devuelve el tama&ntilde;o real en pixels del c&oacute;digo, m&aacute;rgenes incluidos,
	 * para el texto, el nivel de error y las columnas actuales.
	 * iText no pasa de 30 columnas; por encima se sigue contando el ancho de cada
	 * columna pedida (17 m&oacute;dulos), para que el ancho crezca siempre con PDFColumns.
	 * 
	 * @return Dimension - Tama&ntilde;o real
	 */
	public Dimension getRealDimension()
	{
		BarcodePDF417 pdf417 = creaPDF417();

		int modulos = pdf417.getBitColumns() + 17 * Math.max(0, PDFColumns - MAX_COLUMNAS);
		int ancho = modulos * MODULO + 2 * pixeles(leftMarginCM);
		int alto = pdf417.getCodeRows() * altoFila() + 2 * pixeles(topMarginCM);

		return new Dimension(ancho, alto);
	}

	/**
	 * Dibuja el c&oacute;digo en negro sobre blanco, a su tama&ntilde;o real, dentro del componente
	 * 
	 * @param g Graphics donde se dibuja
	 */
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(Color.white);
		g.fillRect(0, 0, d.width, d.height);

		BarcodePDF417 pdf417 = creaPDF417();
		Image imagen = pdf417.createAwtImage(Color.black, Color.white);
		g.drawImage(imagen, pixeles(leftMarginCM), pixeles(topMarginCM),
				pdf417.getBitColumns() * MODULO, pdf417.getCodeRows() * altoFila(), null);
	}

	/**
	 * Crea el PDF417 de iText con el texto, el nivel de error y las columnas
	 * 
	 * @return BarcodePDF417 - C&oacute;digo ya calculado
	 */
	private BarcodePDF417 creaPDF417()
	{
		BarcodePDF417 pdf417 = new BarcodePDF417();
		pdf417.setText(code);
		pdf417.setErrorLevel(PDFECLevel);
		pdf417.setCodeColumns(PDFColumns);
		if (PDFColumns > 0)
			pdf417.setOptions(BarcodePDF417.PDF417_USE_ERROR_LEVEL | BarcodePDF417.PDF417_FIXED_COLUMNS);
		else
			pdf417.setOptions(BarcodePDF417.PDF417_USE_ERROR_LEVEL);
		pdf417.paintCode();

		return pdf417;
	}

	/**
	 * @return int - Alto de una fila en pixels
	 */
	private int altoFila()
	{
		return pixeles(barHeightCM);
	}

	/**
	 * @param cm Medida en cent&iacute;metros
	 * @return int - Medida en pixels
	 */
	private int pixeles(double cm)
	{
		return (int)Math.round(cm * PIXELES_CM_PDF417);
	}
}
