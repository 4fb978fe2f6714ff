/*
 * Writes the output PDF by walking the page definitions in dM. Each page is overlaid on the
 * matching page of the PDF template and filled with text fields, a barcode, PDF417 images,
 * repeated blocks and a PDF417 or EAN zone. Everything for a page is drawn into a PdfTemplate
 * sized like the template page, which is then stamped onto the document. A definition is emitted
 * again while hayQueRepetir is set, that is while repeated data or PDF417 symbols remain. The
 * document, writer, content byte, font and reader fields inherited from PDFBuilder are set up in
 * generatePDF before the loop.
 */
package com.zenmeto.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class PDFGenerator extends PDFBuilder {

	/**
	 * A private no-argument constructor means instances are only built from a DataSource.
	 */
	private PDFGenerator() {
		super();
	}

	public PDFGenerator(DataSource dSource) throws Exception {
		// The data source supplies both the XML definition file and the PDF template.
		super(dSource, dSource.getXMLTemplateFile(), dSource
				.getPDFTemplateFile());
	}

	public boolean generatePDF(String pdfFileToWrite,
			Vector vecPaginasNoImprimir) {

		// Stays false if anything throws before the loop ends; the outer catch then closes the
		// document and deletes the partial file.
		boolean allOk = false;
		try {
			this.cdocDocumento = new Document();
			// The writer ties the document to a new output stream on the given path.
			this.cwritEscritor = PdfWriter.getInstance(cdocDocumento,
					new FileOutputStream(pdfFileToWrite));
			cwritEscritor.open();
			this.ccbContentByte = cwritEscritor.getDirectContent();

			// This font serves all text and the watermark, with Cp1252 encoding and no embedding.
			cbfFuente = BaseFont.createFont("Helvetica-BoldOblique", "Cp1252",
					false);

			lectorPDF = getPlantilla(pdfTemplateFile);

			// contar paginas a imprimir
			resetProcesoStatus();
			// Progress counts page definitions, and progresa is called once per definition,
			// including skipped ones.
			setTotalProceso(dM.vDefinicionpagina.size());
			setNombreProceso("WRITING PDF");

			setTotalProceso(dM.vDefinicionpagina.size());
			Enumeration enumPaginas = dM.vDefinicionpagina.elements();

			cdocDocumento.open();

			int indicePagina = 0;
			int indiceRepeticion, indicePDF417, indiceRepeticion417;

			while (enumPaginas.hasMoreElements()) {
				Definicionpagina dP = (Definicionpagina) enumPaginas
						.nextElement();

				boolean hayQueRepetir;
				// The skip list holds definition indexes as Integer. For example, a list
				// containing 0 skips the first definition and, with it, page 1 of the template.
				if (!(vecPaginasNoImprimir != null && vecPaginasNoImprimir
						.contains(new Integer(indicePagina)))
						&& isPaginaAImprimir(dP)) {
					int numeroRepeticiones = 0;

					// The PDF417 counters reset per definition but carry across its repetitions,
					// so each pass continues from the symbol where the previous one stopped.
					indicePDF417 = 0;
					indiceRepeticion417 = 0;

					// The zone is expanded once, before any repetition of this definition.
					if (dP.definicionZonaPDF417 != null)
						dP.definicionZonaPDF417 = expande(dP.definicionZonaPDF417);

					do {
						hayQueRepetir = false;

						setPaginaActualRepeticion(numeroRepeticiones);

						if (indicePagina > 0 || numeroRepeticiones > 0)
							cdocDocumento.newPage();

						getValoresConfiguracionPagina(dP);



						// Añadir la plantilla PDF
						PdfImportedPage plantillaOficial = null;
						if (lectorPDF != null) {
							// iText pages are 1-based, so definition index 2 imports template page
							// 3; definitions must follow the template's page order.
							plantillaOficial = cwritEscritor.getImportedPage(
									lectorPDF, indicePagina + 1);
							anchuraPlantillaOficial = plantillaOficial.getWidth();
							alturaPlantillaOficial = plantillaOficial.getHeight();
						}
						ccbContentByte.setFontAndSize(cbfFuente, tamLetra);

						// The page is drawn into a template first and added to the page as a whole
						// at 577.
						PdfTemplate pdfTemp = ccbContentByte.createTemplate(
								anchuraPlantillaOficial, alturaPlantillaOficial);
						if (plantillaOficial != null)
							pdfTemp.addTemplate(plantillaOficial, 0f, 0f);

						// watermark if required
						if (dataSource.getEsBorrador() != null && dataSource.getEsBorrador()) {
							pdfTemp.beginText();
							pdfTemp.setColorFill(Color.lightGray);
							pdfTemp.setFontAndSize(cbfFuente, 140f);
							pdfTemp.showTextAligned(Element.ALIGN_LEFT, dataSource.getTraduccionBorrador(),
													anchuraPlantillaOficial/2 +40, alturaPlantillaOficial/2, 60f);
							pdfTemp.endText();
						}


						// Escritura de informacion ---------------------------------------------------------------------
						// Escribe todos los campos de texto
						writeCampos(dP, pdfTemp);
						// Escribe el bar code si procede
						if (dP.codigoBarrasContenido != null && !Boolean.TRUE.equals(dataSource.getEsBorrador())) {
							String contenidoVinietaBarcode = getStringDinamico(
									dP.codigoBarrasContenido, null);
							writeCodeBar(pdfTemp, contenidoVinietaBarcode,
									dP.codigoBarrasX, dP.codigoBarrasY);
						}

						// Escribe los bar codes PDF417
						Enumeration enumPDF417 = dP.vDefinicionpdf417.elements();
						int indicePDF417Imprimibles = 0;
						while (enumPDF417.hasMoreElements()) {
							Definicionpdf417 def417 = (Definicionpdf417) enumPDF417
									.nextElement();

							Image imagePDF17 = getImagePDF417(def417);

							pdfTemp.addImage(imagePDF17);
							indicePDF417Imprimibles++;
						}

						// La definicion para una hoja
						StatusWritePDF417 status;

						Enumeration enumRepetir = dP.vDefinicionrepeticion
								.elements();

						indiceRepeticion = 0;
						while (enumRepetir.hasMoreElements()) {
							Definicionrepeticion defrep = (Definicionrepeticion) enumRepetir
									.nextElement();

							// writeRepeticion returns how far it got. If totalDatos exceeds that
							// index and the page repeats, another pass is made for the remaining
							// rows.
							int indice = writeRepeticion(defrep, pdfTemp,
									numeroRepeticiones);

							// si tiene definiciones de repeticion, y el numero de
							// repeticiones en el objeto es mayor que el
							// index de la macro+1
							if (seRepite(dP)
									&& isMetodoMayorQueInteger(defrep.totalDatos,
											new Integer(indice)))
								hayQueRepetir = true;
							indiceRepeticion++;
						}

						// Si ya se ha imprimido el numero de repeticiones
						// solicitadas y sobran datos de formularios habra que aumentar repeticiones
						// si se trata de una definicion de PDF417 (la macro tiene una Definicionzonapdf417)
						if (dP.definicionZonaPDF417 != null) {
							// Una zona PDF417 en página


							Definicionzonapdf417 defzona417 = (Definicionzonapdf417) dP.definicionZonaPDF417;


							status = null;

							// Definitions 0 to 5 always use writeZonaPDFEAN, and its status is not
							// read. From index 6 on, the PDF417 path runs and updates the
							// counters.
							if (indicePagina < 6) {
								status = writeZonaPDFEAN(pdfTemp, defzona417,
										indicePDF417, indiceRepeticion417);
								// En las primeras paginas -> siempre EAN128
		        } else {
	              // PDF417
	              status = writeZonaPDF417(pdfTemp,defzona417, indicePDF417, indiceRepeticion417);
	              // These values are what the next repetition starts from.
	              indicePDF417=status.getIndicePDF417();
	              indiceRepeticion417=status.getIndiceRepeticion417();
	              Definicionpdf417 def417=status.getDef417();
	              // Another pass is needed when the definition has a non-blank limiteRepetir whose
	              // value exceeds the current repetition counter.
	              if(def417!=null) {
	                // si se repite el formulario y si hay que repetir el bloque
	                if(seRepite(dP) && def417.limiteRepetir!=null&&!def417.limiteRepetir.trim().equals("")&& isMetodoMayorQueInteger(def417.limiteRepetir,new Integer(indiceRepeticion417)))
	                  hayQueRepetir=true;
	              }

	              // Cualquier filas o columnas que tenga definicion con
	              // datos a ningun Pdf417 (ninguno ha sido indicado con limite)
	              // se quedaron fuera de toda definicion -> hay que repetir

	          		 int filasMacro= Integer.parseInt("0"+defzona417.simbolosPorFila);
								 // The "0" prefix keeps a plain count intact, e.g. "4" becomes
								 // "04", which parses to 4.
								 int columnasMacro= Integer.parseInt("0"+defzona417.simbolosPorColumna);

	              if(def417!=null) {
	                // The zone holds rows times columns symbols. For example, with 2x3 = 6 symbols
	                // used on the first pass and 8 definitions in the zone, 8 is not 6*(0+1), so
	                // the page repeats.
	                if( (indicePDF417)>=(filasMacro*columnasMacro )) {
	                	if(defzona417.vDefinicionpdf417.size()!=(filasMacro*columnasMacro )*(numeroRepeticiones+1)) {
	                		// se rompe lo indicado en la definicion
	                		hayQueRepetir=true;
                		}
	                }
	              }


                }
              }
              // Stamps the finished page template onto the current PDF page at the origin.
              ccbContentByte.addTemplate(pdfTemp, 0f,0f);

              // Passed to setPaginaActualRepeticion and writeRepeticion on the next pass.
              numeroRepeticiones++;
          } while (hayQueRepetir);
        }
      
        progresa();
        indicePagina++;
      }


      // Reached only when every definition has been processed.
      allOk = true;

      try
      {
        // The document is closed only if it is open; a failure while closing turns the result back
        // to false.
        if (this.cdocDocumento!=null && this.cdocDocumento.isOpen()) {
      	  this.cdocDocumento.close ();
        }
      }
      catch ( Exception e )
      {
        allOk = false;
        e.printStackTrace();
      }
      
    }
    catch(Exception e) {
      e.printStackTrace();
      try
      {
        if (this.cdocDocumento!=null && this.cdocDocumento.isOpen()) {
          this.cdocDocumento.close ();
        }
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      new File(pdfFileToWrite).delete();
    }
    // true means the loop finished and closing did not fail.
    return allOk;
    
  }
}
