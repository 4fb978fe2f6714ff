/*
 * Writes a tax form PDF by drawing data over pages of an official template, one pass per page
 * definition and extra passes when a page's data overflows. Each pass imports template page
 * counter+1 and copies it into a PdfTemplate. It adds a watermark for drafts and draws static
 * fields, a barcode, PDF417 images, repeated rows and a code zone, then places the template on the
 * page. Progress advances once per page definition. Returns true only when generation and closing
 * both succeed.
 */
package com.zenmeto.pdf;

import com.zenmeto.Model;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;

import java.util.Enumeration;

public class ImpuestoToPDF extends PDFBuilder  {

  public ImpuestoToPDF(DataSource dataSource) throws Exception {
    super(dataSource);
  }

  public boolean generaPDF(String PDFSalida) {
    boolean allOk = false;
    java.io.FileOutputStream fosSalida = null;

    try {

      // Example: "mi declaracion.pdf" becomes "mi_declaracion.pdf".
      PDFSalida = PDFSalida.replace(' ','_');

      cdocDocumento =new Document();
      fosSalida = new java.io.FileOutputStream(PDFSalida);
      cwritEscritor=com.lowagie.text.pdf.PdfWriter.getInstance(cdocDocumento, fosSalida);
      ccbContentByte = cwritEscritor.getDirectContent();
      cbfFuente = com.lowagie.text.pdf.BaseFont.createFont("Helvetica-BoldOblique", "Cp1252",false );
        // The document, writer, content and font fields are inherited from PDFBuilder;
        // getPlantilla loads the template named by dM.archivo.
        lectorPDF = this.getPlantilla( dM.archivo );

      resetProcesoStatus();
      this.setTotalProceso(this.dM.vDefinicionpagina.size());
      this.setNombreProceso("WRITING PDF 652");

      this.setTotalProceso(this.dM.vDefinicionpagina.size());
      Enumeration enumPaginas = dM.vDefinicionpagina.elements();

      // Must be opened before newPage or any content is written.
      cdocDocumento.open();

      // Counts every page definition, printed or skipped, and selects the template page:
      // definition n (counted from 0) uses template page n+1.
      int counter = 0;

      while(enumPaginas.hasMoreElements()) {
        Definicionpagina dP = (Definicionpagina) enumPaginas.nextElement();
        if (this.isPaginaAImprimir(dP)) {
          int numeroRepeticiones = 0;

          Definicionpdf417 def417;
          boolean hayQueRepetir = false;

          int indicePDF417 = 0;
          int indiceRepeticion417 = 0;

          StatusWritePDF417 status417 = null;

            if (dP.definicionZonaPDF417 != null) {
              dP.definicionZonaPDF417 = this.expande(dP.definicionZonaPDF417);
            }


          // One pass per output page for this definition. numeroRepeticiones numbers the pass and
          // is handed to writeRepeticion, so each pass writes the next slice of repeated data.
          while (true) {

						hayQueRepetir = false;
						this.setPaginaActualRepeticion(numeroRepeticiones);
						if(counter > 0 || numeroRepeticiones > 0){
						  cdocDocumento.newPage();
								                    }

						this.getValoresConfiguracionPagina(dP);
						// Every pass of the same definition reuses the same template page.
						PdfImportedPage plantillaOficial = cwritEscritor.getImportedPage(lectorPDF, counter + 1);
						anchuraPlantillaOficial = plantillaOficial.getWidth();
						alturaPlantillaOficial = plantillaOficial.getHeight();

            ccbContentByte.setFontAndSize(cbfFuente, tamLetra);
						com.lowagie.text.pdf.PdfTemplate pdfTemp = ccbContentByte.createTemplate(anchuraPlantillaOficial, alturaPlantillaOficial);
						pdfTemp.addTemplate(plantillaOficial, 0, 0);

						// Drawn before the fields so the data prints over the watermark, which is
						// 140 points tall, rotated 60 degrees and anchored 40 points right of the
						// page center.
						if(this.dataSource.getEsborrador()){
						  pdfTemp.beginText();
						  pdfTemp.setColorFill(java.awt.Color.lightGray );
						  pdfTemp.setFontAndSize(cbfFuente, 140);
						  pdfTemp.showTextAligned(PdfContentByte.ALIGN_LEFT, Model.traduce("BORRADOR"), anchuraPlantillaOficial/2+40, alturaPlantillaOficial/2, 60);
						  pdfTemp.endText();
						}


            // writing static text fields
           writeCampos(dP, pdfTemp);

       // Skipped for drafts and for pages with no barcode position. The content is the header
       // prefix followed by the receipt number.
       if (dP.codigoBarrasX != null && this.dataSource.getNoesborrador() ) {
		         writeCodeBar(pdfTemp,  Model.getJustificanteCabecera() + this.dataSource.getNumerojustificante(), dP.codigoBarrasX, dP.codigoBarrasY);

		       }

         //generate pdf417
          Enumeration enumPDF417 = dP.vDefinicionpdf417.elements();
          int pdf417Index = 0;
          while (enumPDF417.hasMoreElements()) {
            def417 = (Definicionpdf417) enumPDF417.nextElement();
            com.lowagie.text.Image imagePDF417 = getImagePDF417(def417);
            pdfTemp.addImage(imagePDF417);
            pdf417Index++;
          }

    //generating repetitive data
        Enumeration enumRepeticion = dP.vDefinicionrepeticion.elements();
        int repIndex = 0;
        while (enumRepeticion.hasMoreElements()) {
          Definicionrepeticion defrep = (Definicionrepeticion) enumRepeticion.nextElement();
          int indice = this.writeRepeticion(defrep, pdfTemp, numeroRepeticiones);

          // A further pass is needed when the page allows repetition and isMetodoMayorQueInteger
          // compares totalDatos against the index returned by writeRepeticion.
          if (seRepite(dP) && this.isMetodoMayorQueInteger(defrep.totalDatos, new Integer(indice))) {
            hayQueRepetir = true;
          }
          repIndex++;
        }


        if (dP.definicionZonaPDF417 != null) {
          Definicionzonapdf417 defzona417 = dP.definicionZonaPDF417;

          // Definitions 0 to 3 use writeZonaPDFEAN and ignore its status, so only later
          // definitions can ask for a repeat from this zone.
          if (counter < 4) {
            status417 = writeZonaPDFEAN(pdfTemp, defzona417, indicePDF417, indiceRepeticion417);
          }
          else {

            status417 = writeZonaPDF417(pdfTemp, defzona417, indicePDF417, indiceRepeticion417);

            // These indices carry over to the next pass, so the next page continues where this one
            // stopped.
            indicePDF417 = status417.getIndicePDF417();

            indiceRepeticion417 = status417.getIndiceRepeticion417();

            def417 = status417.getDef417();

            if (def417 != null && seRepite(dP) && def417.limiteRepetir != null &&
                !def417.limiteRepetir.trim().equals("") && this.isMetodoMayorQueInteger(def417.
                limiteRepetir, new Integer(indiceRepeticion417))) {
               hayQueRepetir = true;
            }

              // The "0" prefix makes an empty value parse as 0: "3" becomes "03", which is 3, and
              // "" becomes "0".
              int simbolosPorFila = Integer.parseInt("0" + defzona417.simbolosPorFila);
              int simbolosPorColumna = Integer.parseInt("0" + defzona417.simbolosPorColumna);

              // Example: 2 per row and 3 per column give 6 slots. Once indicePDF417 reaches 6,
              // another pass is needed if the zone holds other than 6 definitions on pass 0, or
              // other than 12 on pass 1.
              if (def417 != null && indicePDF417 >= simbolosPorFila *
                  simbolosPorColumna) {
                if (defzona417.vDefinicionpdf417.size() != simbolosPorFila *
                              simbolosPorColumna * (numeroRepeticiones+1) ) {
                hayQueRepetir = true;
              }
             }
          }
        }

            // The template is added to the page only after all drawing for the pass. The counter
            // is incremented afterwards, so the next pass gets the next number.
            ccbContentByte.addTemplate(pdfTemp, 0, 0);
            numeroRepeticiones++;
            if (hayQueRepetir == false) {
               break;
            }

          }

        }//isPaginaAImprimir
        this.progresa();
            counter++;
      }

     allOk = true;

    }catch(Exception e) {
      e.printStackTrace();
      allOk = false;
    }finally {
      try {
        if (cdocDocumento != null && cdocDocumento.isOpen()) {
          cdocDocumento.close();
        } else if (fosSalida != null) {
          fosSalida.close();
        }
      }catch(Exception ex) {
        allOk = false;
        ex.printStackTrace();
      }
    }
    return allOk;
  }
}
