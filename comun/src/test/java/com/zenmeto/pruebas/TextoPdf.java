package com.zenmeto.pruebas;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.lowagie.text.pdf.parser.SimpleTextExtractingPdfContentStreamProcessor;

/**
 * The text of a PDF the programs write. They draw each page into a form XObject (a template), which iText 2.1.7's
 * PdfTextExtractor does not read, so the forms' text is extracted as well.
 */
public class TextoPdf
{
	public static String texto(String pdf) throws Exception
	{
		PdfReader r = new PdfReader(pdf);
		StringBuilder sb = new StringBuilder();
		for (int p = 1; p <= r.getNumberOfPages(); p++)
			sb.append(new PdfTextExtractor(r).getTextFromPage(p)).append(formularios(r.getPageN(p).getAsDict(PdfName.RESOURCES)));
		return sb.toString();
	}

	private static String formularios(PdfDictionary recursos) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		PdfDictionary xobjetos = recursos == null ? null : recursos.getAsDict(PdfName.XOBJECT);
		if (xobjetos == null) return "";
		for (Object clave : xobjetos.getKeys())
		{
			PdfObject o = PdfReader.getPdfObject(xobjetos.get((PdfName)clave));
			if (!(o instanceof PRStream) || !PdfName.FORM.equals(((PRStream)o).getAsName(PdfName.SUBTYPE))) continue;
			SimpleTextExtractingPdfContentStreamProcessor p = new SimpleTextExtractingPdfContentStreamProcessor();
			p.processContent(PdfReader.getStreamBytes((PRStream)o), ((PRStream)o).getAsDict(PdfName.RESOURCES));
			sb.append(p.getResultantText()).append('\n').append(formularios(((PRStream)o).getAsDict(PdfName.RESOURCES)));
		}
		return sb.toString();
	}
}
