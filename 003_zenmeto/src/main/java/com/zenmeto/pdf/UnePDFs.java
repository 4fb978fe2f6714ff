/*
 * Merges the PDFs named in args[1..] into one new PDF at args[0], copying every page in order, and
 * reports progress through the inherited ProcesoVigilable counters. une first checks that there
 * are at least two arguments and that every source exists, and only then creates the output. It
 * stamps each imported page onto a page of a single Document and returns an int status code
 * instead of throwing.
 */
package com.zenmeto.pdf;

import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

public class UnePDFs extends ProcesoVigilable
{
   public static final int ERROR=-1;
   public static final int OK=0;
   public static final int FILENOTFOUND=1;
   public static final int NOTENOUGHPARAMETERS=2;
   public UnePDFs()
   {
      super();
   }
   public int une(String args[])
   {
      FileOutputStream fos = null;
      try
      {
         if (args==null || args.length<2)
         {
            return NOTENOUGHPARAMETERS;
         }
         for (int i=1;i<args.length;i++)
         {
            File f = new File(args[i]);
            // The output stream is opened only after this loop, so a missing source leaves no
            // output file behind.
            if (!f.exists()) return FILENOTFOUND;
         }
         Document doc = new Document();
         fos = new FileOutputStream(args[0]);
         PdfWriter pdfWriter = PdfWriter.getInstance(doc, fos);
         doc.open();
         PdfContentByte pcb = pdfWriter.getDirectContent();
         // The total counts source files only, not the output path, and setCompletadoProceso(i)
         // reaches it on the last file.
         setTotalProceso(args.length-1);
         for (int i=1;i<args.length;i++)
         {
            PdfReader pdfReader = new PdfReader(args[i]);
            setNombreProceso(args[i]);
            setSubTotalProceso(pdfReader.getNumberOfPages());
            for (int index=1;index<=pdfReader.getNumberOfPages();index++)
            {
               // doc.open() leaves the first page empty, so newPage on page 1 of the first source
               // only applies its size; sources of 2 and 3 pages give 5 pages.
               doc.setPageSize(pdfReader.getPageSizeWithRotation(index));
               doc.newPage();
               PdfImportedPage pdfPage = pdfWriter.getImportedPage(pdfReader,index);
               pcb.addTemplate(pdfPage,0,0);
               setSubCompletadoProceso(index);
            }
            setCompletadoProceso(i);
         }
         doc.close();
      }
      catch(Exception e)
      {
         e.printStackTrace();
         if (fos!=null)
         {
            try { fos.close(); } catch (Exception ex) { }
            new File(args[0]).delete();
         }
         // Any read, write or parse failure is printed and reduced to ERROR.
         return ERROR;
      }
      return OK;
   }
}
