/*
 * Sustituto de la libreria comercial RBarcode, que ningun repositorio sirve.
 * Escrito a partir de las llamadas del proyecto (PDFBuilder, ClassToPDF); dibuja mediante iText.
 */
package com.java4less.rbarcodeOriginal;

import com.java4less.rbarcode.BarCodeEncoder;

/**
 * Guarda un c&oacute;digo PDF417 como fichero de imagen al construirse.
 */
public class barCodeEncoderOriginal
{
	/**
	 * Dibuja el c&oacute;digo con el tama&ntilde;o del componente y lo guarda en el fichero
	 * 
	 * @param barCode C&oacute;digo PDF417
	 * @param formato Formato de la imagen ("JPEG", "PNG", ...)
	 * @param fichero Ruta del fichero destino
	 */
	public barCodeEncoderOriginal(BarCodePDF417BeanOriginal barCode, String formato, String fichero)
	{
		new BarCodeEncoder(barCode, formato, fichero);
	}
}
