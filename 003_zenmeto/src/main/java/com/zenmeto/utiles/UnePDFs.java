/*
 * Merges PDF files into one with iText. args[0] names the output and every later entry an input,
 * whose pages are copied in order onto consecutive output pages while the inherited counters track
 * files and pages; une reports the outcome as one of the int codes below.
 */
package com.zenmeto.utiles;

import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * <p>Operaciones de PDF</p>
 */
public class UnePDFs extends ProcesoVigilable {
  
  /**
   * ERROR covers any exception, after its stack trace is printed.
   */
  public static final int ERROR           = -1;
  public static final int OK              = 0;
  public static final int FILENOTFOUND    = 1;
  public static final int NOTENOUGHPARAMETERS = 2;
  
  /**
   * <p>Une todos los pdf en uno solo.</p>
   * @param args
   *      String[]. En el primero debe indicar el pdf a crear y el resto de parámetros
   * deben indicar los ficheros pdf a unir.
   * @return int
   */
  public int une(
               String[] args) {
    Document         doc = null;
    FileOutputStream fos = null;
    
    try {
      // At least an output and one input are needed, else NOTENOUGHPARAMETERS.
      if (args!=null && args.length>=2) {
        // Se comprueba la existencia de los ficheros
        for (int i=1; i<args.length; i++) {
          // All inputs are checked before the output is opened, so a missing file returns
          // FILENOTFOUND without creating the output.
          if (!(new File(args[i])).exists()) {
            return FILENOTFOUND;
          }
        }
        
        // Se genera el documento de salida
        doc   = new Document();
        fos   = new FileOutputStream(args[0]);
        PdfWriter pdfWriter = PdfWriter.getInstance(
                                          doc,
                                          fos);
        PdfContentByte pcb  = pdfWriter.getDirectContent();
        
        PdfReader primero = new PdfReader(args[1]);
        doc.setPageSize(primero.getPageSizeWithRotation(1));
        primero.close();
        doc.open();
        
        setTotalProceso(args.length-1);
        
        // Se leen los documentos y se añaden al de salida
        for (int i=1; i<args.length; i++) {
          PdfReader pdfReader = new PdfReader(args[i]);
          setNombreProceso(args[i]);
          setSubTotalProceso(pdfReader.getNumberOfPages());
      
          for(int index=1;index<=pdfReader.getNumberOfPages();index++) {
            // The opened document already has a first page, so only the first page of the first
            // input skips newPage; inputs of 2 and 3 pages give 5 pages with 4 newPage calls.
            doc.setPageSize(pdfReader.getPageSizeWithRotation(index));
            if (i!=1 || index!=1) {
              doc.newPage();
            }
            PdfImportedPage pdfPage   = pdfWriter.getImportedPage(pdfReader,index);
            // Each imported page is drawn as a template at origin 0,0 of the current output page,
            // which takes the page's size and rotation.
            pcb.addTemplate(pdfPage,0.0F,0.0F);
            setSubCompletadoProceso(index);
          }
          setCompletadoProceso(i);
        }
        
        doc.close();
        return OK;
      } else {
        return NOTENOUGHPARAMETERS;
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (fos != null) {
        try {
          if (doc != null && doc.isOpen()) {
            doc.close();
          }
        } catch (Exception ex) {
        }
        try {
          fos.close();
        } catch (Exception ex) {
        }
        new File(args[0]).delete();
      }
      return ERROR;
    }
  }
}
