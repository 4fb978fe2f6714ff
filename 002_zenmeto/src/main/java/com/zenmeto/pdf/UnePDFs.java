/*
 * Concatenates several PDF files into one: the first argument is the output path and the rest are
 * inputs, copied in order page by page. Each input page is imported and drawn on a new output page
 * whose size is set from that source page. While this runs, the inherited ProcesoVigilable
 * counters are set: the total to the input count, the subtotal to each file's page count, and the
 * completed values as pages and files finish. The result is returned as one of the int codes
 * below.
 */
package com.zenmeto.pdf;

import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

public class UnePDFs extends ProcesoVigilable
{
	/**
	 * Result codes returned by une; every exception, including I/O or PDF parsing failures, maps
	 * to ERROR after its stack trace is printed.
	 */
	public static final int ERROR = -1;
	public static final int OK = 0;
	public static final int FILENOTFOUND = 1;
	public static final int NOTENOUGHPARAMETERS = 2;

	public int une(String[] args)
	{
		Document doc = null;
		FileOutputStream fos = null;
		try
		{
			// At least one output and one input are needed, e.g. {"out.pdf"} alone returns
			// NOTENOUGHPARAMETERS.
			if (args== null || args.length < 2 ) return NOTENOUGHPARAMETERS;

			// All inputs are checked before the output stream is opened, so a missing input
			// returns FILENOTFOUND without creating or truncating args[0].
			for (int i=1; i<args.length; i++)
			{
				if (! new File(args[i]).exists()) return FILENOTFOUND;
			}
	
			doc = new Document ();
			
			fos = new FileOutputStream (args[0]);
			PdfWriter pdfWriter = PdfWriter.getInstance (doc, fos);
			 
			doc.open ();
	
			PdfContentByte pcb = pdfWriter.getDirectContent ();
			
			// Example: {"out.pdf","a.pdf","b.pdf"} with a.pdf of 3 pages sets total 2, then
			// subtotal 3 and sub-completed 1, 2, 3, then completed 1.
			setTotalProceso(args.length-1);
			for (int i=1; i<args.length; i++)
			{
				PdfReader pdfReader = new PdfReader (args[i]);
				
				setNombreProceso(args [i]);
				setSubTotalProceso(pdfReader.getNumberOfPages ());
							
				for (int index=1; index<=pdfReader.getNumberOfPages (); index++)
				{
					// The size includes rotation and is set before newPage, because the document
					// applies the current page size when it starts the next page; each output page
					// therefore matches its source page.
					Rectangle size = pdfReader.getPageSizeWithRotation (index);
					doc.setPageSize (size);
					doc.newPage ();
					
					// The imported page is drawn at origin (0,0) of the new page, with no scaling.
					PdfImportedPage pdfPage = pdfWriter.getImportedPage(pdfReader, index);
					pcb.addTemplate(pdfPage, 0, 0);
					setSubCompletadoProceso(index);
				}
				setCompletadoProceso(i);
			}
			doc.close ();
			
			return OK;
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			return ERROR;
		}
		finally
		{
			// On the exception path the document is still open, so it is closed here; on success
			// it was already closed and isOpen skips it.
			if (doc != null && doc.isOpen ())
			{
				try { doc.close (); } catch (Exception e) { e.printStackTrace (); }
			}
			if (fos != null)
			{
				try { fos.close (); } catch (Exception e) { e.printStackTrace (); }
			}
		}
		
	}
	
}
