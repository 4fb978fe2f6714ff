/*
 * Writes a PDF by walking the model's pages and drawing each one through iText. For each page, it
 * imports the matching page of the PDF template when a reader was loaded and stamps a draft mark
 * if requested. It then draws fields, bar code, PDF417 images, repetitions and the PDF417 zone
 * into a PdfTemplate, which is finally added to the output. A page can be written several times
 * when repetitions or the zone still have data, and each copy starts a new PDF page. The document,
 * writer, content byte, font, reader and page sizes are fields shared with PDFBuilder and are
 * reassigned at each call, so calls on one instance must not overlap.
 */
package com.zenmeto.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.util.Enumeration;

public class PDFGenerator extends PDFBuilder {

    /**
     * Being private, this constructor prevents an instance from being made without a data source.
     */
    private PDFGenerator () {}

    public PDFGenerator (DataSource dataSource) throws Exception {
        // The XML and PDF template paths are read once here and handed to the base class.
        super(dataSource, dataSource.getXMLTemplateFile(), dataSource.getPDFTemplateFile());
    }

    /**
     * Returns true only when every page was written and the document then closed without error.
     * Exceptions are printed, not thrown, and the output stream is closed in finally on every
     * path.
     */
    public boolean generatePDF (String pdfFileToWrite) {
        boolean allOk = false;
        FileOutputStream salidaPDF = null;
        try {
            cdocDocumento = new Document ();
            salidaPDF = new FileOutputStream(pdfFileToWrite);
            cwritEscritor = PdfWriter.getInstance
            (cdocDocumento,salidaPDF);
            cwritEscritor.open();

            ccbContentByte = cwritEscritor.getDirectContent();
            // Uses a built-in font with Cp1252 encoding; false means it is not embedded in the
            // file.
            cbfFuente = BaseFont.createFont (  "Helvetica-BoldOblique"  , "Cp1252" , false );

            lectorPDF = getPlantilla (pdfTemplateFile);

            // Progress is reset and sized to the page count; progresa() then advances once per
            // model page, including pages that are skipped.
            resetProcesoStatus();
            setTotalProceso (dM.vDefinicionpagina.size());
            setNombreProceso ("WRITING PDF");
            setTotalProceso (dM.vDefinicionpagina.size());

            Enumeration enumPaginas = dM.vDefinicionpagina.elements();
            cdocDocumento .open();

            // iPagina is incremented at the bottom for every page, printed or not, so iPagina+1
            // stays the 1-based page number passed to getImportedPage.
            for (int iPagina=0;
                      enumPaginas.hasMoreElements();
                      progresa()) {
                Definicionpagina dP = (Definicionpagina)enumPaginas.nextElement();

                if (isPaginaAImprimir(dP)) {
                    int indicePDF417 = 0;
                    int indiceRepeticion417 = 0;

                    if (dP.definicionZonaPDF417 != null) {
                        dP.definicionZonaPDF417 = expande(dP.definicionZonaPDF417);
                    }

                    boolean hayQueRepetir = false;
                    // Always runs once, then again while a check below sets hayQueRepetir;
                    // numeroRepeticiones tells writeRepeticion which copy is being written.
                    for (int numeroRepeticiones=0;
                              numeroRepeticiones==0||hayQueRepetir;
                              numeroRepeticiones++) {

                        hayQueRepetir = false;

                        setPaginaActualRepeticion (numeroRepeticiones);

                        // Document.open already begins a page, so only later pages and later
                        // copies need newPage.
                        if (iPagina>0 || numeroRepeticiones>0) cdocDocumento .newPage();

                        getValoresConfiguracionPagina (dP);

                        PdfImportedPage plantillaOficial = null;
                        if (lectorPDF != null) {
                            // Every copy of a page reuses the same template page, and the content
                            // template takes its size; without a reader, the sizes keep their
                            // earlier values.
                            plantillaOficial = cwritEscritor.getImportedPage(lectorPDF, iPagina+1);
                            anchuraPlantillaOficial = plantillaOficial.getWidth();
                            alturaPlantillaOficial  = plantillaOficial.getHeight();
                        }

                        ccbContentByte.setFontAndSize(cbfFuente, tamLetra);
                        PdfTemplate pdfTemp = ccbContentByte.createTemplate ( anchuraPlantillaOficial, alturaPlantillaOficial );

                        if (plantillaOficial != null) {
                            pdfTemp.addTemplate(plantillaOficial, 0, 0);
                        }

                        // The draft mark is drawn in light gray at 140 points, rotated 60 degrees,
                        // at half the width plus 40 and half the height. It is drawn before the
                        // fields, so the fields appear on top of it.
                        if (dataSource.getEsBorrador() != null && ((Boolean)dataSource.getEsBorrador()).booleanValue()) {
                            pdfTemp.beginText();
                            pdfTemp.setColorFill ( Color.lightGray );
                            pdfTemp.setFontAndSize ( cbfFuente , 140 );
                            pdfTemp.showTextAligned ( 0 , dataSource.getTraduccionBorrador(), anchuraPlantillaOficial/2 + 40 , alturaPlantillaOficial/2  , 60 );
                            pdfTemp.endText();
                        }

                        writeCampos (dP, pdfTemp);

                        // Drafts get no bar code. Both draft checks treat a null flag as not a
                        // draft.
                        if (dP.codigoBarrasContenido != null && !Boolean.TRUE.equals(dataSource.getEsBorrador())) {
                            writeCodeBar (pdfTemp,
                                          getStringDinamico (dP.codigoBarrasContenido,null),
                                          dP.codigoBarrasX,
                                          dP.codigoBarrasY);
                        }

                        Enumeration enumPDF417 = dP.vDefinicionpdf417.elements();
                        for (int iVecDef417=0; enumPDF417.hasMoreElements(); iVecDef417++) {
                            Definicionpdf417 def417 = (Definicionpdf417)enumPDF417.nextElement();
                            Image imagePDF417 = getImagePDF417 (def417);
                            pdfTemp.addImage(imagePDF417);
                        }

                        Enumeration enumRepeticion = dP.vDefinicionrepeticion.elements();
                        for (int iVecVecenciat=0; enumRepeticion.hasMoreElements(); iVecVecenciat++) {
                            Definicionrepeticion defrep = (Definicionrepeticion)enumRepeticion.nextElement();

                            int indice = writeRepeticion (defrep, pdfTemp, numeroRepeticiones );

                            // A repetition forces another copy when seRepite(dP) holds and
                            // isMetodoMayorQueInteger accepts totalDatos against the index that
                            // writeRepeticion returned.
                            if (seRepite(dP) && isMetodoMayorQueInteger(defrep.totalDatos, new Integer(indice))) {
                                hayQueRepetir = true;
                            }
                        }

                        if (dP.definicionZonaPDF417 != null) {
                            Definicionzonapdf417 defzona417 = dP.definicionZonaPDF417;
                            PDFBuilder.StatusWritePDF417 status417 = null;

                            // Pages at index 0 to 5 use writeZonaPDFEAN and ignore its status, so
                            // the zone never makes those pages repeat; from the seventh page on,
                            // writeZonaPDF417 is used and its indices are carried forward.
                            if (iPagina < 6) {
                                status417 = writeZonaPDFEAN (pdfTemp, defzona417, indicePDF417, indiceRepeticion417 );
                            } else {
                                status417 = writeZonaPDF417 (pdfTemp, defzona417, indicePDF417, indiceRepeticion417 );

                                // These indices are declared outside the copy loop, so they carry
                                // across copies of one page and reset to 0 for each new page.
                                indicePDF417 = status417.getIndicePDF417();
                                indiceRepeticion417 = status417.getIndiceRepeticion417();

                                Definicionpdf417 def417 = status417.getDef417();


                                if (def417 != null &&
                                    seRepite(dP) &&
                                    def417.limiteRepetir != null &&
                                    !def417.limiteRepetir.trim().equals("") &&
                                    isMetodoMayorQueInteger(def417.limiteRepetir, new Integer(indiceRepeticion417))) {
                                    hayQueRepetir = true;
                                }

                                // The capacity of one copy is rows times columns; for example, 2
                                // and 3 give 6.
                                int simbolosPorFila = Integer.parseInt(new StringBuffer("0").append(defzona417.simbolosPorFila).toString());
                                int simbolosPorColumna = Integer.parseInt(new StringBuffer("0").append(defzona417.simbolosPorColumna).toString());
                                // With capacity 6 and 12 definitions: if the first copy returns
                                // index 6, then 6 >= 6 and 12 != 6, so the page repeats; after the
                                // second copy, 12 == 6*2, so this check no longer forces a copy.
                                if (def417 != null && indicePDF417 >= (simbolosPorFila * simbolosPorColumna) && defzona417.vDefinicionpdf417.size() != simbolosPorFila * simbolosPorColumna * (numeroRepeticiones + 1)) {
                                    hayQueRepetir = true;
                                }
                            }
                        }

                        // The template is placed at the origin only after everything has been
                        // drawn into it.
                        ccbContentByte.addTemplate(pdfTemp, 0,0);
                    }
                }
                iPagina++;
            }
            allOk = true;

            // This close decides the result; the close in finally only covers error paths and is
            // skipped once the document is closed.
            try {
                if (cdocDocumento != null) {
                    if (cdocDocumento.isOpen()) {
                        cdocDocumento.close();
                    }
                }
            } catch (Exception ex) {
                allOk = false;
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cdocDocumento != null && cdocDocumento.isOpen()) {
                    cdocDocumento.close();
                }
            } catch (Exception ex) {
            }
            try {
                if (salidaPDF != null) salidaPDF.close();
            } catch (Exception ex) {
            }
        }

        return allOk;
    }


}
