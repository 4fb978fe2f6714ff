/*
 * Fills each page of a PDF template with the field values of the model's ImpuestoVehiculo and
 * writes the result to a file, adding a Code 128 barcode, a PDF417 symbol and a second Code 128
 * symbol to every page. grabaDeclaracion drives the run: it stores the model, the content byte and
 * the font in fields that the helper methods read later, so those helpers only work after it has
 * set them. Field values are read by reflection through getValor. Positions, sizes, colours and
 * layout come from the page and PDF417 definitions of the Definicionmodelo. Progress is reported
 * through the inherited ProcesoVigilable counters, and any exception turns into a false result.
 */
package com.zenmeto.escritorPdf;

import com.zenmeto.Controlador;
import com.zenmeto.Model;
import com.zenmeto.componentes.utiles.Codificador;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.entidades.ImpuestoVehiculo;
import com.zenmeto.pdf.ContenedorCampos;
import com.zenmeto.pdf.Definicioncampo;
import com.zenmeto.pdf.Definicionmodelo;
import com.zenmeto.pdf.Definicionpagina;
import com.zenmeto.pdf.Definicionpdf417;
import com.java4less.rbarcodeOriginal.BarCodePDF417BeanOriginal;
import com.java4less.rbarcodeOriginal.barCodeEncoderOriginal;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class ClassToPDF extends ProcesoVigilable {

	/**
	 * Model definition taken from the ImpuestoVehiculo at the start of grabaDeclaracion; it
	 * supplies the template file name, the page definitions and the PDF417 definition.
	 */
	private Definicionmodelo dM = null;

	/**
	 * Standard font name given to BaseFont.createFont with WINANSI encoding and no embedding.
	 */
	public static final String fuentePDF = "Helvetica-BoldOblique";

	private BaseFont cbfFuente = null;
	/**
	 * Set by grabaDeclaracion and read by getValoresContenedorCampos and
	 * getValoresContenedorCamposCodigoBarras to get the ImpuestoVehiculo.
	 */
	private Model modelo = null;
	/**
	 * Direct content of the writer; getImagePdfEAN builds its barcode image against it.
	 */
	private PdfContentByte ccbContentByte = null;

	

	/**
	 * Returns true only when every page was written and the document closed without an exception.
	 * The output stream is opened before the template is read, so on failure the file at PDFSalida
	 * may be left partly written.
	 */
	public boolean grabaDeclaracion(Model modelo, String PDFSalida) {
		boolean allOk = false;
		this.modelo = modelo;
		Document cdocDocumento = null;
		FileOutputStream fosSalida = null;

		ImpuestoVehiculo iv = modelo.getIv();
		dM = iv.getDefinicionmodelo();
		iv.codigoImpuesto = dM.codigoImpuesto;
		String archivo = dM.archivo;

		try {
			cdocDocumento = new Document();
			fosSalida = new FileOutputStream(PDFSalida);
			PdfWriter cwritEscritor = PdfWriter.getInstance(cdocDocumento, fosSalida);
			ccbContentByte = cwritEscritor.getDirectContent();
			cbfFuente = BaseFont.createFont(fuentePDF, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);


			Compresor c = new Compresor();
			c.setVectorVigilantesProceso(getVectorVigilantesProceso());
			// The template file yields several byte arrays through Compresor; entry 1 is used when
			// the configured language is SP and entry 0 for any other language.
			String idioma = Controlador.userconfig.getValor("IDIOMA").toUpperCase();
			byte[] plantilla = null;
			if (idioma.equals("SP")) {
				plantilla = c.getBytes(new File(Controlador.dirConf + archivo))[1];
			} else {
				plantilla = c.getBytes(new File(Controlador.dirConf + archivo))[0];
			}

			PdfReader lectorPDF = new PdfReader(plantilla);

			resetProcesoStatus();
			// Total progress is the PDF417 field count plus the field counts of all pages; for
			// example 10 PDF417 fields and pages of 30 and 25 fields give 65.
			long totalProceso = dM.definicionPDF417.vDefinicioncampo.size();
			for (int paginaIndex = 0; paginaIndex < dM.vDefinicionpagina.size(); paginaIndex++) {
				totalProceso += ((Definicionpagina) dM.vDefinicionpagina.elementAt(paginaIndex)).vDefinicioncampo.size();
			}
			setTotalProceso(totalProceso);
			setNombreProceso("PDF CODIGO PDF417");

			Definicionpdf417 defPDF417 = dM.definicionPDF417;
			setSubTotalProceso(defPDF417.vDefinicioncampo.size());

			String codigoPuntosAncho = defPDF417.codigoPuntosAncho;
			String codigoPuntosAlto = defPDF417.codigoPuntosAlto;

			String codigoPuntosX = defPDF417.codigoPuntosX;
			String codigoPuntosY = defPDF417.codigoPuntosY;

			String tipoTransporte = null;
			// Reads every PDF417 field only to derive tipoTransporte: "01" gives V, "02" gives E,
			// and any other value leaves it null, which later takes the vehicle branch.
			for (int indexC = 0; indexC < defPDF417.vDefinicioncampo.size(); indexC++) {
				Definicioncampo dC = (Definicioncampo) defPDF417.vDefinicioncampo.elementAt(indexC);
				String valor = getValor(dC, iv);
				if (dC.nombreCampo.equals("tipoTransporte")) {
					if ("01".equals(valor)) {
						tipoTransporte = "V";
					} else {
						if ("02".equals(valor)) {
							tipoTransporte = "E";
						}
					}
				}

				progresa();
			}

			// PDF417 data is the concatenation of fixed-width field values, which Codificador then
			// encodes.
			String sbValores = getValoresContenedorCampos(defPDF417, null);
			BarCodePDF417BeanOriginal pdf417 = new BarCodePDF417BeanOriginal();
			// The same bean serves every page, so an error level or column count set for one page
			// carries into the following pages unless they override it.
			pdf417.PDFECLevel = 0;
			pdf417.PDFColumns = 16;
			pdf417.PDFMode = 1;
			pdf417.barHeightCM = 0.1;
			pdf417.code = Codificador.codifica(sbValores);

			Enumeration enumPaginas = dM.vDefinicionpagina.elements();
			cdocDocumento.open();
			int numPagina = 0;
			while (enumPaginas.hasMoreElements()) {
				Definicionpagina dP = (Definicionpagina) enumPaginas.nextElement();
				setNombreProceso("PDF " + (iv.is627() ? "627" : "620") + " PAGINA " + (numPagina + 1));
				setSubTotalProceso(dP.vDefinicioncampo.size());
				// Page defaults: letter height 7, estimated character width 4 for line wrapping,
				// box width 15 and line spacing 23; non-empty page attributes replace them, and
				// colours go through Color.decode.
				int tamLetra = 7;
				int anchoLetra = 4;
				float tamCasilla = 15f;
				int tamEntreLineas = 23;
				String atrib;

				Color color = Color.black;
				if ((atrib = dP.altoLetra) != null && !atrib.equals(""))
					tamLetra = Integer.parseInt(atrib);
				if ((atrib = dP.anchoLetra) != null && !atrib.equals(""))
					anchoLetra = Integer.parseInt(atrib);
				if ((atrib = dP.anchoCasilla) != null && !atrib.equals(""))
					tamCasilla = Float.parseFloat(atrib);
				if ((atrib = dP.distEntreLineas) != null && !atrib.equals(""))
					tamEntreLineas = Integer.parseInt(atrib);
				if ((atrib = dP.color) != null && !atrib.equals(""))
					color = Color.decode(atrib);

				Color colorCodigoBarras = Color.black;
				if ((atrib = dP.colorCodigoBarras) != null && !atrib.equals(""))
					colorCodigoBarras = Color.decode(atrib);
				Color colorCodigoPuntos = Color.black;
				if ((atrib = dP.colorCodigoPuntos) != null && !atrib.equals(""))
					colorCodigoPuntos = Color.decode(atrib);

				// Page N of the output uses page N of the template, counted from 1, so the
				// template needs at least as many pages as there are page definitions.
				PdfImportedPage plantillaOficial = cwritEscritor.getImportedPage(lectorPDF, numPagina + 1);
				float anchuraPlantillaOficial = plantillaOficial.getWidth();
				float alturaPlantillaOficial = plantillaOficial.getHeight();
				ccbContentByte.setFontAndSize(cbfFuente, tamLetra);

				// pdfTemp receives the template page, the field text and the page barcode;
				// pdfTempPDF417 receives the PDF417 image and the bottom Code 128 and is drawn
				// over it. pdfToWrite is the same object as pdfTemp.
				PdfTemplate pdfTemp = ccbContentByte.createTemplate(anchuraPlantillaOficial, alturaPlantillaOficial);

				PdfTemplate pdfTempPDF417 = ccbContentByte.createTemplate(anchuraPlantillaOficial, alturaPlantillaOficial);
				PdfTemplate pdfToWrite = pdfTemp;

				pdfTemp.addTemplate(plantillaOficial, 0, 0);
				pdfTempPDF417.setFontAndSize(cbfFuente, tamLetra);

				Enumeration enumCampos = dP.vDefinicioncampo.elements();

				int contadorCampos = 0;
				while (enumCampos.hasMoreElements()) {
					Definicioncampo dC = (Definicioncampo) enumCampos.nextElement();
					String valor;
					// A field's own letter height overrides the page size for that field only; the
					// next field sets its size again.
					if (dC.altoLetra != null && !dC.altoLetra.equals("")) {
						pdfTemp.setFontAndSize(cbfFuente, Float.parseFloat(dC.altoLetra));
					} else {
						pdfTemp.setFontAndSize(cbfFuente, tamLetra);
					}
					valor = getValor(dC, iv);
					pdfToWrite.beginText();
					// Thousand separators are added before truncation, so the dots count towards
					// the length limit.
					if (dC.puntuarmiles != null && dC.puntuarmiles.toUpperCase().equals("S"))
						valor = puntuarMiles(valor);

					pdfToWrite.setColorFill(color);

					if (dC.color != null && !dC.color.equals(""))
						pdfToWrite.setColorFill(Color.decode(dC.color));

					// A numeric longitud cuts longer values and appends "..."; with longitud 5,
					// "ABCDEFG" becomes "ABCDE...". A non-numeric longitud is ignored.
					if (dC.longitud != null && !dC.longitud.equals("")) {
						try {
							int longitud = Integer.parseInt(dC.longitud);
							if (valor.length() > longitud)
								valor = valor.substring(0, longitud) + "...";
						} catch (NumberFormatException e1) {
						}
					}

					int pdfAlign = PdfContentByte.ALIGN_LEFT;

					float floatX = new Float(dC.CoordX).floatValue();
					// Definitions measure Y from the top of the page and PDF from the bottom; with
					// page height 842 and CoordY 100 the baseline is at 742.
					float floatY = alturaPlantillaOficial - new Float(dC.CoordY).floatValue();

					String alineacion = dC.alineacion;
					if (alineacion == null)
						alineacion = "Izquierda";
					alineacion = alineacion.toUpperCase();

					float anchoCasilla = tamCasilla;

					// "N", "S" or a numeric box width (which implies "S")
					String encasillado = dC.encasillado;
					if (encasillado == null)
						encasillado = "N";
					encasillado = encasillado.toUpperCase();

					// A numeric encasillado such as "12" switches boxed mode on with 12-point
					// boxes; any other text turns it off and keeps the page box width.
					if (!encasillado.equals("N") && !encasillado.equals("S")) {
						try {
							anchoCasilla = Float.parseFloat(encasillado);
							encasillado = "S";
						} catch (NumberFormatException nfe) {
							anchoCasilla = tamCasilla;
							encasillado = "N";
						}
					}

					// The default "0" is written back into the definition object, and "0" means no
					// line wrapping.
					if (dC.linea == null || dC.linea.equals(""))
						dC.linea = "0";

					// In boxed mode the start is moved left so the last character lands on CoordX:
					// CoordX 100, box 15 and "123" give 100 - 15*2 = 70. The new value is stored
					// in dC.CoordX, so the definition keeps the moved position afterwards.
					if (alineacion.equals("DERECHA")) {
						pdfAlign = PdfContentByte.ALIGN_RIGHT;
						if (encasillado.equals("S"))
							dC.CoordX = "" + (new Float(dC.CoordX).floatValue() - anchoCasilla * (valor.length() - 1));
					}
					// Boxed centring moves the start left by half the run: CoordX 100, box 15 and
					// "1234" give 100 - 15*4/2 = 70, so the characters go at 70, 85, 100 and 115.
					if (alineacion.equals("CENTRO")) {
						pdfAlign = PdfContentByte.ALIGN_CENTER;
						if (encasillado.equals("S"))
							dC.CoordX = "" + (new Float(dC.CoordX).floatValue() - anchoCasilla * valor.length() / 2);
					}

					if (encasillado.equals("S")) {
						StringBuffer strB = new StringBuffer(valor);
						// Each character is drawn on its own at CoordX + e * anchoCasilla, using
						// the field's alignment within its box.
						for (int e = 0; e < strB.length(); e++) {
							floatX = new Float(dC.CoordX).floatValue() + e * anchoCasilla;
							pdfToWrite.showTextAligned(pdfAlign, (new Character(strB.charAt(e))).toString(), floatX, floatY, 0);
						}
					} else {
						if (!dC.linea.equals("0")) {
							// linea is the line width limit in points, and a line's width is
							// estimated as its character count times anchoLetra. With anchoLetra 4
							// and linea 40, "HELLO WORLD" puts "HELLO " on one line because
							// (6+5)*4 = 44 > 40, then "WORLD " 23 points lower. If the first word
							// alone exceeds the limit, an empty line is drawn before it.
							int linea = Integer.parseInt(dC.linea) ;
							StringTokenizer sT = new StringTokenizer(valor, " ");
							String palabras = "";
							while(sT.hasMoreTokens()){
								String token = sT.nextToken();
								
								int longitud = ((palabras.length() + token.length())) * anchoLetra ;
								if(longitud > linea){									
									pdfToWrite.showTextAligned(pdfAlign, palabras, floatX, floatY, 0);
									floatY -= tamEntreLineas;
									palabras = "";
								}
								palabras += token + " ";
							}
							pdfToWrite.showTextAligned(pdfAlign, palabras, floatX, floatY, 0);
							
							// Every wrapped field also draws the translated ADQUISICIO text in
							// size 6 at fixed coordinates when the percentage is 50; it uses the
							// vaixell percentage for transport E and the vehicle percentage
							// otherwise, including when tipoTransporte is null.
							if ("E".equals(tipoTransporte)){
								if (iv.vaixell.getPercentatge() == 50){
									pdfToWrite.setColorFill(color);
									pdfToWrite.setFontAndSize(cbfFuente,6);
									pdfToWrite.showTextAligned(pdfAlign, modelo.traduce("ADQUISICIO"), 375, 340, 0);
								}
							} else{
								if (iv.vehicle.getPercentatge() == 50){
									pdfToWrite.setColorFill(color);
									pdfToWrite.setFontAndSize(cbfFuente,6);
									pdfToWrite.showTextAligned(pdfAlign, modelo.traduce("ADQUISICIO"), 375, 340, 0);								
								}
							}
						} else {
							pdfToWrite.showTextAligned(pdfAlign, valor, floatX, floatY, 0);
						}
					}

					// Each field uses its own beginText and endText block.
					pdfToWrite.endText();
					progresa();
					
					contadorCampos++;
				}

				// This fill colour is set before the page Code 128 image is built with a null bar
				// colour.
				pdfToWrite.setColorFill(colorCodigoBarras);

				Barcode128 codeEAN = new Barcode128();
				// The page barcode is the EAN header from the model followed by the justificante
				// number; it is drawn only when both of its coordinates are given.
				codeEAN.setCode("" + modelo.getEANCabecera() + iv.getNumeroJustificante());
				Image imageEAN = codeEAN.createImageWithBarcode(pdfToWrite, null, Color.white);

				String sImgX = dP.codigoBarrasX;
				String sImgY = dP.codigoBarrasY;

				if (sImgX != null && sImgY != null && !sImgX.equals("") && !sImgY.equals("")) {
					float imgX = Float.parseFloat(sImgX);
					float imgY = alturaPlantillaOficial - Float.parseFloat(sImgY);
					imageEAN.setAbsolutePosition(imgX, imgY);
					pdfToWrite.addImage(imageEAN);
				}

				if (dP.codigoPuntosError != null && !dP.codigoPuntosError.equals(""))
					pdf417.PDFECLevel = Integer.parseInt(dP.codigoPuntosError);

				pdf417.settopMarginCM(0);
				pdf417.setleftMarginCM(0);

				// calculaTamanyoReal picks a column count matching the aspect ratio of the PDF417
				// definition's width and height. Page columns replace that choice, and a throwaway
				// JPEG is rendered before getRealDimension, as calculaTamanyoReal also does.
				calculaTamanyoReal(pdf417, codigoPuntosAncho, codigoPuntosAlto);
				if (dP.codigoPuntosColumnas != null && !dP.codigoPuntosColumnas.equals("")) {
					pdf417.PDFColumns = Integer.parseInt(dP.codigoPuntosColumnas);

					String fichero = Controlador.dirTemp + "" + System.currentTimeMillis() + ".tmp";
					new barCodeEncoderOriginal(pdf417, "JPEG", fichero);
					new File(fichero).delete();

					pdf417.setSize(pdf417.getRealDimension());
				}
				String pdf417name = Controlador.dirTemp + "" + System.currentTimeMillis() + ".tmp";
				// The symbol is rendered to a JPEG temp file and loaded as an image; the file is
				// kept until the JVM exits rather than deleted at once.
				new barCodeEncoderOriginal(pdf417, "JPEG", pdf417name);
				Image imagePDF417 = Image.getInstance(new File(pdf417name).toURL());
				new File(pdf417name).deleteOnExit();
				imagePDF417.scaleToFit(Integer.parseInt(codigoPuntosAncho), Integer.parseInt(codigoPuntosAlto));
				// Y is converted so that codigoPuntosY marks the top edge of the symbol; with page
				// height 842, Y 50 and height 80 the image bottom is at 842 - 50 - 80 = 712.
				imagePDF417.setAbsolutePosition((float) Double.parseDouble(codigoPuntosX), (float) (alturaPlantillaOficial - Double.parseDouble(codigoPuntosY) - Integer.parseInt(codigoPuntosAlto)));
				pdfTempPDF417.addImage(imagePDF417);
				imagePDF417.scaleToFit(Integer.parseInt(dP.codigoPuntosAncho), Integer.parseInt(dP.codigoPuntosAlto));

				// Bottom Code 128 built from the PDF417 fields; it has a fixed size and position.
				Image imagepdfEAN = getImagePdfEAN(defPDF417, null);
				pdfTempPDF417.addImage(imagepdfEAN);
				// Opening the document already starts the first page, so a new page is added only
				// from the second definition on.
				if (numPagina > 0)
					cdocDocumento.newPage();
				// pdfTemp is added before pdfTempPDF417, so the barcodes are drawn over the
				// template and the text.
				ccbContentByte.addTemplate(pdfTemp, 0, 0);
				ccbContentByte.addTemplate(pdfTempPDF417, 0, 0);
				numPagina++;
			}

			allOk = true;
		} catch (Exception e) {
			allOk = false;
			e.printStackTrace();
		} finally {
			try {
				// Closing the document also closes the writer and its stream; when the document
				// never opened, only the stream is closed. A failed close also makes the result
				// false.
				if (cdocDocumento != null && cdocDocumento.isOpen()) {
					cdocDocumento.close();
				} else if (fosSalida != null) {
					fosSalida.close();
				}
			} catch (Exception e) {
				allOk = false;
				e.printStackTrace();
			}
		}
		return allOk;
	}

	/**
	 * Concatenates the PDF417 field values, skipping fields whose constante is E. Each value is
	 * fitted to maxCaracteres by ajusta, so a missing or non-numeric maxCaracteres throws.
	 */
	private String getValoresContenedorCampos(ContenedorCampos cc, Integer indice) throws Exception {
		Definicioncampo dC;
		StringBuffer sbValores = new StringBuffer("");

		ImpuestoVehiculo iv = modelo.getIv();
		for (int indexC = 0; indexC < cc.vDefinicioncampo.size(); indexC++) {
			dC = (Definicioncampo) cc.vDefinicioncampo.elementAt(indexC);

			if ("E".equals(dC.constante)) {
				continue;
			}

			String valor = getValor(dC, iv);

			String maxCaracteres = dC.maxCaracteres;
			sbValores.append(ajusta(valor, Integer.parseInt(maxCaracteres)));
		}
		System.out.println("CODIGO NUBE ... " + sbValores.toString());
		return sbValores.toString();
	}

	/**
	 * Builds the bottom Code 128 data: a fixed prefix, then the integer part and the decimal part
	 * of the amount, the accrual year, "00" and the justificante number, then the registration
	 * year, month and day and the plate. A slot whose field is absent stays null, and StringBuffer
	 * writes it as the text null.
	 */
	private String getValoresContenedorCamposCodigoBarras(ContenedorCampos cc, Integer indice) throws Exception {
		Definicioncampo dC;
		StringBuffer sbValores = new StringBuffer("90550");		
		String fechaMatriculaDia = null;
		String fechaMatriculaMes = null;
		String fechaMatriculaAno = null;
		String matricula = null;
		

		ImpuestoVehiculo iv = modelo.getIv();
		String[] valorCodigoBarra = new String[5];
		for (int indexC = 0; indexC < cc.vDefinicioncampo.size(); indexC++) {
			dC = (Definicioncampo) cc.vDefinicioncampo.elementAt(indexC);

			String valor = getValor(dC, iv);
			// Field width comes from longitud when it is set, otherwise from maxCaracteres.
			int tamanho = Integer.parseInt((dC.longitud!=null ? dC.longitud : dC.maxCaracteres));
			
			if (dC.nombreCampo.equals("TotalIngresarParteEntera")){
				valorCodigoBarra[0] = ajustaCeros(valor, tamanho);
			} else if (dC.nombreCampo.equals("TotalIngresarParteDecimal")){
				valorCodigoBarra[1] = ajustaCeros(valor, tamanho);					
			} else if (dC.nombreCampo.equals("fechaDevengoAno")){
				valorCodigoBarra[2] = valor; 
				valorCodigoBarra[3] = "00";				
			} else if (dC.nombreCampo.equals("fechaMatriculaDia")){
				fechaMatriculaDia = valor;					
			} else if (dC.nombreCampo.equals("fechaMatriculaMes")){
				fechaMatriculaMes = valor		;			
			} else if (dC.nombreCampo.equals("fechaMatriculaAno")){
				fechaMatriculaAno = valor;					
			} else if (dC.nombreCampo.equals("matricula")){
				matricula = ajustaCeros(valor, tamanho);					
			} else if (dC.nombreCampo.equals("numeroJustificante")){					
				valorCodigoBarra[4] = ajustaCeros(valor, tamanho);
			} 
			progresa();
		}
		
		for(int i=0; i<valorCodigoBarra.length; i++){
			sbValores.append(valorCodigoBarra[i]);
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(fechaMatriculaAno);
		buffer.append(fechaMatriculaMes);
		buffer.append(fechaMatriculaDia);
		buffer.append(matricula);
		sbValores.append(buffer);
		
		System.out.println("CODIGO BARRAS ... " + sbValores.toString());
		return sbValores.toString();
	}


	

	

	protected Image getImagePdfEAN(Definicionpdf417 cc, Integer indice) throws Exception {
		Barcode pdfEAN = getBarCodePdfEAN(cc, indice);
		// In Barcode a baseline of zero or below places the human-readable text above the bars.
		pdfEAN.setBaseline(-2);
		pdfEAN.setCodeType(16);

		Image imagePDF417 = pdfEAN.createImageWithBarcode(ccbContentByte, Color.BLACK, Color.black);
		// The image gets a fixed size and position, independent of the definitions.
		imagePDF417.scaleAbsolute(Integer.parseInt("318"), Integer.parseInt("32"));

		String ancho = "28";
		String alto = "4";
		imagePDF417.setAbsolutePosition(Float.parseFloat(ancho), Float.parseFloat(alto));
		return imagePDF417;
	}

	protected Barcode getBarCodePdfEAN(Definicionpdf417 cc, Integer indice) throws Exception {
		String codeEAN128 = getValoresContenedorCamposCodigoBarras(cc, indice);
		Barcode128 pdfEAN = new Barcode128();
		pdfEAN.setCode((codeEAN128.toString()));
		return pdfEAN;
	}

	/**
	 * Right-aligns s in l characters padded with spaces and upper-cased: ("ab", 5) gives "   AB".
	 * A longer value keeps its first l characters unchanged: ("abcdefg", 5) gives "abcde".
	 */
	private String ajusta(String s, int l) {
		StringBuffer resultado = new StringBuffer();

		if (s != null && s.length() > l) {
			return s.substring(0, l);
		}

		for (int i = 0; i < l; i++) {
			resultado.append(" ");
		}

		s = s.toUpperCase();
		resultado.append(s);
		String str = resultado.toString();

		return str.substring(str.length() - l);
	}

	/**
	 * Returns l zeros.
	 */
	private String ajusta2(int l) {
		StringBuffer resultado = new StringBuffer();
		for (int i = 0; i < l; i++) {
			resultado.append("0");
		}
		String str = resultado.toString();
		return str.substring(str.length() - l);
	}

	/**
	 * Same as ajusta but pads with zeros: ("42", 5) gives "00042", and ("1234567", 5) gives
	 * "12345".
	 */
	private String ajustaCeros(String s, int l) {
		StringBuffer resultado = new StringBuffer();

		if (s != null && s.length() > l) {
			return s.substring(0, l);
		}

		for (int i = 0; i < l; i++) {
			resultado.append("0");
		}

		s = s.toUpperCase();
		resultado.append(s);
		String str = resultado.toString();

		return str.substring(str.length() - l);
	}

	/**
	 * Walks the value from right to left and inserts a dot before every third character from the
	 * end: "1234567" gives "1.234.567". Every character counts as a digit, so decimal parts are
	 * not treated specially.
	 */
	private String puntuarMiles(String s) {
		String conPuntos = "";
		for (int i = s.length() - 1; i >= 0; i--) {
			if (((i + 1) - s.length()) % 3 == 0 && !conPuntos.equals(""))
				conPuntos = "." + conPuntos;
			conPuntos = s.charAt(i) + conPuntos;
		}
		return conPuntos;
	}

	// Reads the field value through the matching getter of ImpuestoVehiculo
	private String getValor(Definicioncampo dC, ImpuestoVehiculo iv) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		// The getter name is "get" plus the field name with only its first letter capitalised and
		// the rest lower-cased, so TotalIngresarParteEntera maps to getTotalingresarparteentera.
		// When no such getter exists the stack trace is printed and "" is returned; a null result
		// also becomes "", and every result is upper-cased and trimmed.
		String methodName = "get";
		String nombreCampo = dC.nombreCampo.toLowerCase();
		methodName += nombreCampo.substring(0, 1).toUpperCase() + nombreCampo.substring(1);
		String valor = "";
		try {
			Method method = iv.getClass().getMethod(methodName, null);
			valor = (String) method.invoke(iv, null);
			if (valor == null)
				valor = "";
			valor = valor.toUpperCase().trim();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return valor;
	}

	// Picks the number of PDF417 columns whose aspect ratio best fits the target width/height
	private void calculaTamanyoReal(BarCodePDF417BeanOriginal pdf417, String ancho, String alto) {
		int intAncho = Integer.parseInt(ancho);
		int intAlto = Integer.parseInt(alto);
		double relacionOriginal = (double) intAncho / intAlto;

		String ficheroTemporal = Controlador.dirTemp + "" + System.currentTimeMillis() + ".tmp";

		// A 300x150 size and one throwaway rendering come before getRealDimension is read.
		pdf417.setSize(300, 150);
		new barCodeEncoderOriginal(pdf417, "JPEG", ficheroTemporal);
		new File(ficheroTemporal).delete();

		Dimension dim;
		double relacion = 0;
		int numColumnas = 5;
		// Tries column counts upward from 5, skipping any count with no dimension, and stops at
		// the first one whose width/height ratio exceeds the target. The previous count is kept if
		// its ratio was closer, since its size is already set. With a target of 300/100 = 3, 7
		// columns at 2.8 and 8 columns at 3.3 give 0.3 > 0.2, so 7 columns stay.
		while (true) {
			pdf417.PDFColumns = numColumnas;
			dim = pdf417.getRealDimension();
			if (dim == null) {
				numColumnas++;
				continue;
			}

			if ((dim.getWidth() / dim.getHeight()) > relacionOriginal) {
				// On the first try relacion is 0, so 5 columns stay unless their ratio exceeds
				// twice the target.
				if (((dim.getWidth() / dim.getHeight()) - relacionOriginal) > (relacionOriginal - relacion))
					pdf417.PDFColumns = numColumnas - 1;
				else
					pdf417.setSize(pdf417.getRealDimension());
				return;
			}
			pdf417.setSize(pdf417.getRealDimension());
			relacion = dim.getWidth() / dim.getHeight();
			numColumnas++;
		}
	}
}
