/*
 * Sustituto de la libreria comercial RBarcode, que ningun repositorio sirve.
 * Escrito a partir de las llamadas del proyecto (PDFBuilder); dibuja mediante iText.
 */
package com.java4less.rbarcode;

/**
 * C&oacute;digo PDF417. El proyecto s&oacute;lo le asigna el n&uacute;mero de columnas;
 * el dibujo es el de BarCode.
 */
public class BarCodePDF417Bean extends BarCode
{
	/** N&uacute;mero de columnas de datos */
	public int PDFColumns;
}
