/*
 * Writes a PDF report of declarations straight onto the page canvas with iText, in Courier at
 * absolute coordinates. grabaInforme opens the document and fonts and prints a legend line. Then,
 * for the accepted list and the rejected list when non-empty, it prints a big title, a column
 * header row and the rows through escribeDecs, adding a total after the accepted rows. All drawing
 * shares the canvas, the current x/y position and the line counter held in fields. Every line step
 * goes through avanzaLinea, which moves y down or starts a new page, and the document is closed in
 * the finally block whatever happens.
 */
package com.zenmeto.escritorPdf;

import com.zenmeto.Model;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GeneradorInforme {
    private final String fuentePDF = "Courier";
    private final String fuentePDFBold = "Courier-Bold";
    BaseFont cbfFuente = null;
    BaseFont cbfFuenteBold = null;
    Document   cdocDocumento = null;
    PdfWriter  cwritEscritor = null;
    PdfReader creadReader = null;
    PdfContentByte ccbContentByte = null;
    String texto;
    String textoAuxiliar;
    String valor = ""; // valor a escribir en una línea
    Object objeto = null;
    Vector elems = null;

    int tamLetra = 7; // Características de fuente base
    int anchoLetra = 4; 
    float tamCasilla = 15; // tamaño en píxels de una casilla
    int tamEntreLineas = 14; // espacio vertical entre líneas
    /**
     * avanzaLinea compares the pre-incremented counter with this value: starting from 1, the first
     * page breaks on the 54th advance, and later pages, restarting from 0, break on the 55th.
     */
    int MAXLIN = 55; // número máximo de líneas por página
    Color color = Color.black;
    int pdfAlign = PdfContentByte.ALIGN_LEFT;
    float floatX = (float)0.0;
    float floatY = (float)0.0;
    PdfPage ppage = null;
    int numLineas = 1; //Llevamos la cuenta de líneas ocupadas para controlar el cambio de hoja
    Vector titulos = null;
    Model model = null;

    public GeneradorInforme() {
    }

    public boolean grabaInforme( Vector declaracionesOK, Vector declaracionesKO, Vector titulos,String total,String PDFSalida, Model model ){
        boolean ok = true;
        try{
            // The inner handlers only log IO and document errors and let the method continue; any
            // other exception returns false at once, and finally still closes the document.
            try{
                cdocDocumento = new Document(); // tamaño A4
                cwritEscritor = PdfWriter.getInstance(cdocDocumento, new FileOutputStream( PDFSalida ));
                cdocDocumento.open();

                cdocDocumento.newPage();

                ccbContentByte = cwritEscritor.getDirectContent();
                cbfFuente = BaseFont.createFont(fuentePDF, BaseFont.CP1252, false);
                cbfFuenteBold = BaseFont.createFont(fuentePDFBold, BaseFont.CP1252, false);

                ccbContentByte.setFontAndSize(cbfFuente, tamLetra);

                this.model = model;
                this.titulos = titulos;

            }catch(IOException e){
                System.err.println("Ha ocurrido un error al intentar abrir fichero " + e.getMessage());
            }catch(DocumentException de) {
                System.err.println("Ha ocurrido un error al intentar obtener un documento " + de.getMessage());
            }catch(Exception e){
                return false;
            }

            // Text starts at the top margin: PDF y is measured up from the bottom edge, so it is
            // the page height minus the top margin.
            floatY = cdocDocumento.getPageSize().height() - cdocDocumento.topMargin();
            ccbContentByte.beginText();
            ccbContentByte.setFontAndSize(cbfFuente, tamLetra);

            floatX = cdocDocumento.leftMargin();
            // Legend for the asterisk that escribeDecs adds after complementary declarations.
            ccbContentByte.showTextAligned(pdfAlign,model.traduce("ASTERISCOCOMPLEMENTARIA"),floatX,floatY,0.0f);

            if (declaracionesOK!=null && declaracionesOK.size()>0){
                avanzaLinea();
                // Entries 9 and 10 of titulos head the accepted and rejected sections, and 7 and 8
                // head the two value columns, so the vector needs at least 11 entries when the
                // rejected list is printed.
                tituloGrande( titulos.elementAt( 9 ).toString() );
                ponTitulos();

                escribeDecs(declaracionesOK);

                // The total goes on the line after the last declaration, because escribeDecs ends
                // each row with avanzaLinea; the label is right-aligned to end at x = 490 and the
                // amount left-aligned to start there.
                floatX=(float)490.0;
                ccbContentByte.setFontAndSize(cbfFuenteBold, tamLetra);
                ccbContentByte.showTextAligned(PdfContentByte.ALIGN_RIGHT,model.traduce("TOTALINGRESARINFORME"),floatX,floatY,0.0f);
                ccbContentByte.setFontAndSize(cbfFuente, tamLetra);
                ccbContentByte.showTextAligned(pdfAlign,total,floatX,floatY,0.0f);
            }

            if (declaracionesKO!=null && declaracionesKO.size()>0){
                avanzaLinea();
                tituloGrande( titulos.elementAt( 10 ).toString() );
                ponTitulos();

                escribeDecs(declaracionesKO);
            }

            ccbContentByte.endText();

        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }finally{
            try{
                if (cdocDocumento != null && cdocDocumento.isOpen()){
                    cdocDocumento.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
        }
        return ok;
    }

    /**
     * When the counter reaches MAXLIN it ends the text block, starts a new page, reopens text at
     * the top margin and sets the counter to 0; otherwise y drops by 14. A break also sets the
     * regular font, replacing whatever font the caller chose before advancing.
     */
    private void avanzaLinea() throws DocumentException, IOException{
        if ((++numLineas)==MAXLIN){//si estamos al final de pág cerramos todo y reiniciamos
            ccbContentByte.endText();
            cdocDocumento.newPage();
            ccbContentByte.beginText();
            floatY = cdocDocumento.getPageSize().height() - cdocDocumento.topMargin();
            ccbContentByte.setFontAndSize(cbfFuente, tamLetra);
            numLineas = 0;
        }else{
            floatY -= tamEntreLineas;
        }
    }

    /**
     * Prints the title upper-cased in bold at twice the base size, with its left edge at the
     * horizontal middle of the page rather than centred on it.
     */
    private void tituloGrande(String titulo) throws IOException, DocumentException{
    	ccbContentByte.setFontAndSize(cbfFuenteBold, tamLetra*2);
    	avanzaLinea();
    	ccbContentByte.showTextAligned(PdfContentByte.ALIGN_LEFT,titulo.toUpperCase(),cdocDocumento.getPageSize().width()/2,floatY,0.0f); 
    }

    /**
     * Uses the same x steps as escribeDecs so headers sit over the values: left margin, then +330
     * +60 = margin + 390 for the first column and +64 more, margin + 454, for the second.
     */
    private void ponTitulos() throws IOException, DocumentException{
        ccbContentByte.setFontAndSize(cbfFuenteBold, tamLetra);
    	avanzaLinea();

        floatX = cdocDocumento.leftMargin();
        ccbContentByte.showTextAligned(pdfAlign, model.traduce("NOMBRE(JUSTIFICANTE)"),floatX,floatY,0.0f);
        floatX += 505 - 175;
        floatX += anchoLetra + 14*anchoLetra;
        ccbContentByte.showTextAligned(pdfAlign,titulos.elementAt( 7 ).toString(),floatX,floatY,0.0f);
        floatX += anchoLetra + 15*anchoLetra;
        ccbContentByte.showTextAligned(pdfAlign,titulos.elementAt( 8 ).toString(),floatX,floatY,0.0f);
    }

    /**
     * Each entry of decs is a Vector of at least 9 items: name, complementary flag, receipt
     * number, NIF, medium, model, make and the two column values. Null items 0 to 6 become empty
     * strings; items 7 and 8 go straight to toString and must not be null. Each declaration takes
     * three lines, each ending with avanzaLinea.
     */
    private void escribeDecs(Vector decs) throws DocumentException, IOException{
        String nombre,complementaria,numJustificante, marca, modelo, medio, nif;
    	ccbContentByte.setFontAndSize(cbfFuente, tamLetra);
    	avanzaLinea();
    	for (int i=0;i<decs.size();i++){
            elems = ((Vector)decs.elementAt( i ));
            floatX = cdocDocumento.leftMargin();

            nombre=(elems.elementAt( 0 )==null)?"":elems.elementAt( 0 ).toString();
            complementaria=(elems.elementAt( 1 )==null)?"":elems.elementAt( 1 ).toString();
            numJustificante=(elems.elementAt( 2 )==null)?"":elems.elementAt( 2 ).toString();
            nif=(elems.elementAt( 3 )==null)?"":elems.elementAt( 3 ).toString();
            medio=(elems.elementAt( 4 )==null)?"":elems.elementAt( 4 ).toString();
            modelo=(elems.elementAt( 5 )==null)?"":elems.elementAt( 5 ).toString();
            marca=(elems.elementAt( 6 )==null)?"":elems.elementAt( 6 ).toString();

            // A flag equal to "C" adds the asterisk, e.g. name "ABC", flag "C", number "123"
            // prints "ABC* (123)".
            ccbContentByte.showTextAligned(pdfAlign,nombre+ (complementaria.equals("C")?"*":"")+" ("+numJustificante+")",floatX,floatY,0.0f);//<<-- imprimimos el nombre de la entidad
            floatX += 505 - 175;
            floatX += anchoLetra + 14*anchoLetra;
            texto = elems.elementAt( 7 ).toString();

            ccbContentByte.showTextAligned(pdfAlign,texto,floatX,floatY,0.0f);
            floatX += anchoLetra + 15*anchoLetra;
            texto = elems.elementAt( 8 ).toString();
            ccbContentByte.showTextAligned(pdfAlign,texto,floatX,floatY,0.0f);
            avanzaLinea();

            //DATOS OBJETO
            floatX = cdocDocumento.leftMargin()+tamCasilla*5;

            // Detail lines are indented five boxes (75 points) from the left margin; a medium of
            // "E" gets the boat label, any other value the vehicle label.
            valor = (medio.equals("E")?model.traduce("EMBARCACION"):model.traduce("VEHICULO")) + ":";
            ccbContentByte.setFontAndSize(cbfFuenteBold, tamLetra);
            ccbContentByte.showTextAligned(pdfAlign,valor,floatX,floatY,0.0f);
            valor = " "+marca.trim()+" "+modelo.trim();
            ccbContentByte.setFontAndSize(cbfFuente, tamLetra);
            // showText continues from where the bold label ended, so make and model follow it on
            // the same line in the regular font.
            ccbContentByte.showText(valor);

            //Pasamos a la línea de datos del sujeto pasivo

            avanzaLinea();

            valor = model.traduce("NIFSUJETOPASIVO")+":";
            ccbContentByte.setFontAndSize(cbfFuenteBold, tamLetra);
            ccbContentByte.showTextAligned(pdfAlign,valor,floatX,floatY,0.0f);

            valor = " "+nif;
            ccbContentByte.setFontAndSize(cbfFuente, tamLetra);
            ccbContentByte.showText(valor);

            avanzaLinea();
    	}
    }

}
