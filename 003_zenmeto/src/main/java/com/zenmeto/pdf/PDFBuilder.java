package com.zenmeto.pdf;

import com.zenmeto.componentes.utiles.Codificador;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.utiles.Alpha2DecimalEncoder;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.XMLToObject;
import com.java4less.rbarcode.BarCode;
import com.java4less.rbarcode.BarCodeEncoder;
import com.java4less.rbarcodeOriginal.BarCodePDF417BeanOriginal;
import com.java4less.rbarcodeOriginal.barCodeEncoderOriginal;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 * 
 * Clase base PDFBuilder
 * 
 */
public abstract class PDFBuilder extends ProcesoVigilable {
	private final boolean DEBUG = false;
	
	/**
	 * Default number of characters per symbol that expande uses when a definition's expandible
	 * attribute is just "S" rather than a number.
	 */
	private final int NUMEROCARACTERESPARALAEXPANSION = 1000;

	/** Fuente para las etiquetas de los contenedores de campos */
	public static final String fuentePDF = BaseFont.HELVETICA_BOLDOBLIQUE;

	/** Origen de datos para el documento */
	protected DataSource dataSource = null;

	/** Fichero de la plantilla PDF del documento */
	protected String pdfTemplateFile = null;

	/** Documento PDF (iText) */
	protected Document cdocDocumento = null;

	/** Writer de documento de PDF (iText) */
	protected PdfWriter cwritEscritor = null;

	/** Abstracción necesaria para trabajar con el PDF (iText) */
	protected PdfContentByte ccbContentByte = null;

	/** Lector del documento PDF */
	protected PdfReader lectorPDF = null;

	/** Definición del modelo */
	protected Definicionmodelo dM = null;
	
	/** Fuente utilizada */
	protected BaseFont cbfFuente = null;

	/** Anchura en puntos de la página */
	protected float anchuraPlantillaOficial;

	/** Altura en puntos de la página */
	protected float alturaPlantillaOficial;

	/** Tamaño de la fuente utilizada por defecto */
	protected int tamLetra = 7;

	/** Determina la anchura en puntos de cada una de las letras de la fuente */
	protected int anchoLetra = 4;

	/**
	 * En el caso de campos encasillados, determina la distancia en puntos entre
	 * caracteres. Este campo hay que tenerlo en cuenta combinadamente con el
	 * campo BaseFont
	 */
	protected float tamCasilla = 15;

	/** Determina la distancia en puntos entre líneas de texto. */
	protected int tamEntreLineas = 23;

	/** Color de la fuente en el documento */
	protected Color color = Color.black;
	/**
	 * Like color, these two are reset to black at the start of every page by
	 * getValoresConfiguracionPagina; writeCodeBar sets colorCodigoBarras as the template's fill
	 * colour before it builds the Code 128 image.
	 */
	protected Color colorCodigoBarras = Color.black;
	protected Color colorCodigoPuntos = Color.black;

	/** Página en la que estamos relativo a las repeticiones */
	protected int paginaActualRepeticion = 0;
	
	/** Indication of current Matrix Expanded */
	protected String matrixActualExpansion = "0";
	
	/** Indication of total Matrix Expanded */
	protected String matrixTotalExpansion = "0";

	/**
	 * Leaves dataSource and dM null, so a subclass using this constructor must supply both before
	 * any value lookup or page write runs.
	 */
	protected PDFBuilder() {

	}

	/**
	 * Constructor
	 * 
	 * @param ds
	 *            Origen de datos
	 */
	public PDFBuilder(DataSource ds) throws Exception {
		// The data source is stored first, and the model definition is read eagerly, so an
		// unreadable or malformed configuration file fails the constructor rather than a later
		// write.
		this.dataSource = ds;
		dM = getDefinicionmodelo(Constants.dirConf + "modelo652.conf");
	}

	/**
	 * Constructor
	 * 
	 * @param ds
	 *            Origen de datos
	 * @param xmlTemplateFile
	 *            Fichero de definición del modelo
	 * @param pdfTemplateFile
	 *            Fichero de la plantilla PDF
	 */
	public PDFBuilder(DataSource ds, String xmlTemplateFile,
			String pdfTemplateFile) throws Exception {
		this.dataSource = ds;
		this.pdfTemplateFile = pdfTemplateFile;
		dM = getDefinicionmodelo(xmlTemplateFile);
	}

	/**
	 * Lectura del XML de definición del modelo.
	 * 
	 * @param fileToRead
	 *            Fichero de definición del modelo
	 * @return Definición del modelo
	 */
	protected Definicionmodelo getDefinicionmodelo(String fileToRead) throws Exception {
		Definicionmodelo dm = null;

		// The file is stored deflate-compressed, so the parser reads it through an inflating
		// stream and never sees the compressed bytes.
		InflaterInputStream iis = new InflaterInputStream(new FileInputStream(
				fileToRead));

		// Abrimos el XML
		Parser parser = new Parser();
		try {
			parser.parse(iis);
		} finally {
			iis.close();
		}

		// Generamos el representación interna
		DocumentoXML docXML = parser.getDocumentoXML();
		// The generic XML tree is mapped onto instances of classes in this package, and the root
		// element must map to Definicionmodelo for the cast to succeed.
		dm = (Definicionmodelo) XMLToObject.convierte(docXML, "com.zenmeto.pdf");

		return dm;
	}

	/**
	 * Lectura de la plantilla del documento
	 * 
	 * @return Plantilla del documento
	 */
	protected PdfReader getPlantilla(String archivo) throws Exception {
		// The Compresor is given this process's watchers so that anything observing this build
		// also observes the template read; only the first byte array it returns is used as the PDF
		// content.
		Compresor c = new Compresor();
		c.setVectorVigilantesProceso(getVectorVigilantesProceso());
		byte[] plantilla = null;

		plantilla = c.getBytes(new File(archivo))[0];
		return new PdfReader(plantilla);
	}

	/**
	 * Generación del código de barras PDF 417.
	 * 
	 * @param defPDF417
	 *            Definición del código de barras.
	 * @return El código de barras.
	 */
	protected BarCodePDF417BeanOriginal getBarCodePDF417(
			Definicionpdf417 defPDF417, Integer indice) throws Exception {
		// The symbol text is every field value of the definition, each padded or cut to its
		// maxCaracteres, concatenated in definition order.
		String codePDF417 = getValoresContenedorCampos(defPDF417, indice);

		// Construimos el PDF417 con los atributos por defecto
		BarCodePDF417BeanOriginal pdf417 = new BarCodePDF417BeanOriginal();
		// Defaults only: getImagePDF417 replaces the error level when codigoPuntosError is set,
		// and replaces the column count both through calculaTamanyoReal and when
		// codigoPuntosColumnas is set.
		pdf417.PDFECLevel = 0; // nivel de corrección de errores
		pdf417.PDFColumns = 16; // numero de columnas
		pdf417.PDFMode = 1; // modo de compactación
		pdf417.barHeightCM = 0.1; // altura del código
		// The text goes through Codificador.codifica before it is given to the barcode bean, so
		// the symbol holds the coded form and not the raw field text.
		pdf417.code = Codificador.codifica(codePDF417);
		return pdf417;
	}

	/**
	 * Generación del código de barras EAN 128.
	 * 
	 * @param defPDF417
	 *            Definición del código de barras.
	 * @return El código de barras.
	 */
	protected BarCode getBarCodePDFEAN(Definicionpdf417 defPDF417, Integer indice)
			throws Exception {
		// El primer bloque se añade como campo para poder leer sus valores
		defPDF417.vDefinicioncampo.addElement(defPDF417.vDefinicionbloque
				.elementAt(0));
		// getValoresContenedorCamposCodigoBarras reads element 0 of vDefinicioncampo as the block
		// whose fields it walks, and the line above appends the first block to that vector for
		// this purpose; each call appends one more reference.
		String codeEAN128 = getValoresContenedorCamposCodigoBarras(defPDF417,
				indice);
		BarCode pdfEAN = new BarCode();
		// Propiedades globales del código
		pdfEAN.barType = 16;
		// Character set B of Code 128 is selected for the whole code.
		pdfEAN.Code128Set = new String("B").charAt(0);
		pdfEAN.fontColor = Color.black;
		pdfEAN.textFont = new Font("Arial", Font.PLAIN, 10);
		pdfEAN.H = 0.05;
		pdfEAN.textOnTop = true;
		pdfEAN.code = codeEAN128.toString();
		return pdfEAN;
	}

	/**
	 * Devuelve el String con todos los valores del contenedor de campos.
	 * 
	 * @param cc
	 *            Contenedor del que se quiere obtener el valor.
	 * @param indice
	 *            Indice por si es codigo de barras.
	 * @return String String con todos los valores del contenedor.
	 */

	private String getValoresContenedorCampos(ContenedorCampos cc, Integer indice)
			throws Exception {
		StringBuffer sbValores = new StringBuffer("");

		// Each value passes through ajusta, so a field with maxCaracteres 5 turns "ab" into "
		// AB" and "abcdefg" into "CDEFG"; the total length is therefore always the sum of the
		// maxCaracteres of the fields, which calculaTotalMatricesExpandidas relies on.
		for (int i = 0; i < cc.vDefinicioncampo.size(); i++) {
			Definicioncampo dC = (Definicioncampo) cc.vDefinicioncampo
					.elementAt(i);

			String valor = getValor(cc, dC, indice);

			// Ajustamos el tamaño del valor con espacios
			sbValores.append(ajusta(valor, Integer.parseInt(dC.maxCaracteres)));
		}
		return sbValores.toString();

	}

	/**
	 * Devuelve el String con todos los valores del contenedor de campos para el
	 * codigo de barras.
	 * 
	 * @param cc
	 *            Contenedor del que se quiere obtener el valor.
	 * @param indice
	 *            Indice por si es codigo de barras.
	 * @return String String con todos los valores del contenedor.
	 */

	private String getValoresContenedorCamposCodigoBarras(ContenedorCampos cc,
			Integer indice) throws Exception {
		// Every code built here starts with this fixed prefix, followed only by what the three
		// recognised field names below add.
		StringBuffer sbValores = new StringBuffer("90559");
		int escritosNuevos = 0;
		boolean hacerBreak = false;
		// Element 0 of the container's field vector must be a Definicionbloque, or this cast
		// throws ClassCastException.
		Definicionbloque bloque = (Definicionbloque) cc.vDefinicioncampo
				.elementAt(0);
		for (int i = 0; i < bloque.vDefinicioncampo.size(); i++) {
			Definicioncampo dC = (Definicioncampo) bloque.vDefinicioncampo
					.elementAt(i);

			// Every field of the block is read through getValor, so its getter runs even when the
			// field name is not one of the three that add text.
			String valor = getValor(cc, dC, indice);
			// Ultimo valor leido de un contenedor de campos
			String ultimoValorLeidoDeUnContenedorDeCampos = valor;
			// variable usada en el caso de que el valor dC.maxCaracteres sea
			// especial
			// como el valor #e de la expansion de los caracteres
			String maxCaracteres = dC.maxCaracteres;
			if (isEspecial(maxCaracteres)) {
				maxCaracteres = getEspecial(cc, maxCaracteres, indice);
			}
			// Amount fields are right-aligned with leading zeros, so "125" with maxCaracteres 8
			// becomes "00000125".
			if (dC.nombreCampo.equals("importeParteEnteraIngreso")) {
				sbValores.append(ajustaCeros(valor, Integer
						.parseInt(maxCaracteres)));
			} else if (dC.nombreCampo.equals("importeParteDecimalIngreso")) {
				sbValores.append(ajustaCeros(valor, Integer
						.parseInt(maxCaracteres)));
				// After the decimal part, three runs of zeros of length 4, 2 and 25 are appended,
				// 31 zeros in total.
				sbValores.append(ajusta2(4));
				sbValores.append(ajusta2(2));
				sbValores.append(ajusta2(25));
			} else if (dC.nombreCampo.equals("numeroJustificanteConEspacio")) {
				// Only the first three characters of the header receipt number from Constants are
				// added, whatever maxCaracteres says.
				sbValores.append(Constants.CABECERAJUSTIFICANTE.substring(0,
						3));
			}
		}

		return sbValores.toString();
	}
	/**
	 * Ajusta el un valor con ceros por delante y se castea a mayúsculas
	 * 
	 * @param s
	 *            Texto a ajustar
	 * @param l
	 *            Longitud deseada
	 * @return String El texto ajustado
	 */
	private String ajustaCeros(String s, int l) {
		StringBuffer resultado = new StringBuffer();
		// An over-long value keeps its first l characters here, unlike ajusta, which keeps the
		// last l: "12345" with l 3 gives "123".
		if (s != null && s.length() > l) {
			return s.substring(0, l);
		}
		// Otherwise, l zeros are prepended and the last l characters are kept, so "7" with l 3
		// gives "0007" and then "007".
		for (int i = 0; i < l; i++) {
			resultado.append("0");
		}

		s = s.toUpperCase();
		resultado.append(s);
		String str = resultado.toString();
		return str.substring(str.length() - l);
	}

	/**
	 * Genera una cadena de ceros
	 * 
	 * @param l
	 *            Longitud deseada
	 * @return String La cadena de ceros
	 */
	private String ajusta2(int l) {
		// Returns l zeros, for example "0000" for 4 and "" for 0; the substring keeps the whole
		// string because its length is exactly l.
		StringBuffer resultado = new StringBuffer();

		for (int i = 0; i < l; i++) {
			resultado.append("0");
		}

		String str = resultado.toString();
		return str.substring(str.length() - l);
	}

	/**
	 * Método que calcula el tamaño real en función del tamaño disponible y el
	 * de la imagen original.
	 * 
	 * @param pdf417
	 *            El código de barras.
	 * @param ancho
	 *            El ancho disponible.
	 * @param alto
	 *            El alto disponible.
	 */
	private void calculaTamanyoReal(BarCode pdf417, String ancho, String alto) {
		// The width is enlarged by 140 points and the height reduced by 15 from the definition
		// values, so a 200 by 60 definition gives a 340 by 45 bean.
		int intAncho = Integer.parseInt(ancho) + 140;
		int intAlto = Integer.parseInt(alto) - 15;

		String ficheroTemporal = Constants.dirTemp + "fileTemp.tmp";
		pdf417.setSize(intAncho, intAlto);
		// The encoder renders to the fixed file fileTemp.tmp as a side effect of construction; the
		// created object itself is not kept.
		new BarCodeEncoder(pdf417, "JPEG", ficheroTemporal);

	}

	/**
	 * Convierte un Jbitmap (java gráfics) en un Image (IText)
	 * 
	 * @return El código de barras en PDF 417. Este al mismo tiempo se vuelca a
	 *         un fichero jpeg temporal
	 */
	protected Image getImagePDF417(Definicionpdf417 def417, Integer indice)
			throws Exception {
		// The size is fitted in two passes: calculaTamanyoReal chooses a column count whose
		// width-to-height ratio is close to that of the target box, and an explicit column count
		// in the definition then replaces that choice.
		BarCodePDF417BeanOriginal pdf417 = getBarCodePDF417(def417, indice);
		// Bloque necesario para ajustar el tamaño del código de puntos al
		// tamaño
		// indicado en la definición. Primero se crea un código de
		// prueba pare calcular el tamaño real luego se vuelve a modificar el
		// tamaño según el valor de la definición.
		// Si este tamaño es excesivo para el código de puntos introducido se
		// generara una excepción.
		if (def417.codigoPuntosError != null
				&& !def417.codigoPuntosError.equals(""))
			pdf417.PDFECLevel = Integer.parseInt(def417.codigoPuntosError);
		// Zero margins make the rendered image contain only the symbol, so scaling and placement
		// below act on the symbol's own bounds.
		pdf417.settopMarginCM(0.0);
		pdf417.setleftMarginCM(0.0);
		// Both arguments are parsed as integers, so codigoPuntosAncho and codigoPuntosAlto must be
		// whole numbers here even though writeZonaPDF417 writes them from int values.
		calculaTamanyoReal(pdf417, def417.codigoPuntosAncho,
				def417.codigoPuntosAlto);

		// Si se especifica número de columnas forzamos la creación de otro
		// código de muestra, esta vez para calcular el tamaño real
		// a partir de las columnas elegidas para la impresión finail.
		// Si se dejan las columnas por defecto el tamaño real ya es el adecuado
		if (def417.codigoPuntosColumnas != null
				&& !def417.codigoPuntosColumnas.equals("")) {
			// The symbol is rendered once with the new column count so that getRealDimension
			// reports the size for that count, and the bean is then set to that size.
			pdf417.PDFColumns = Integer.parseInt(def417.codigoPuntosColumnas);
			String ficheroColumnas = Constants.dirTemp + System.currentTimeMillis() + ".tmp";
			new barCodeEncoderOriginal(pdf417, "JPEG", ficheroColumnas);
			new File(ficheroColumnas).delete();
			pdf417.setSize(pdf417.getRealDimension());
		}

		// The file is named by the current millisecond; the image loaded from it is scaled to fit
		// the definition box while keeping its proportions, and since iText places an image by its
		// bottom-left corner, the bottom is page height minus codigoPuntosY minus
		// codigoPuntosAlto, for example 842 - 100 - 80 = 662.
		String pdf417name = Constants.dirTemp + System.currentTimeMillis() + ".tmp";

		// Salvamos a disco el código de PDF 417
		new barCodeEncoderOriginal(pdf417, "JPEG", pdf417name);

		// Creamos la imagen del código (objeto IText)
		Image imagePDF417 = Image.getInstance(new File(pdf417name).toURL());
		new File(pdf417name).deleteOnExit();

		// Ajustamos la imagen al tamaño de la definición pero teniendo en
		// cuenta el ratio del código original
		imagePDF417.scaleToFit(Integer.parseInt(def417.codigoPuntosAncho),
				Integer.parseInt(def417.codigoPuntosAlto));

		// Una vez ajustado el tamaño se procede a ubicar en su lugar
		// en este caso se usa el Y como base de la imagen
		imagePDF417.setAbsolutePosition(((float) Double.parseDouble(
				def417.codigoPuntosX)),
				((float) (alturaPlantillaOficial - Double.parseDouble(def417
						.codigoPuntosY) - Integer.parseInt(def417
						.codigoPuntosAlto))));

		return imagePDF417;
	}

	/**
	 * Unlike the PDF417 path, neither the definition's coordinates nor its box size are applied to
	 * the image; it is only rendered and loaded.
	 */
	protected Image getImagePDFEAN(Definicionpdf417 def417, Integer indice)
			throws Exception {
		BarCode pdfEAN = getBarCodePDFEAN(def417, indice);

		// The top margin of 0.3 cm is applied to the same bean that is rendered twice below, once
		// by calculaTamanyoReal and once here.
		pdfEAN.leftMarginCM = 0.0;
		pdfEAN.topMarginCM = 0.3;
		calculaTamanyoReal(pdfEAN, def417.codigoPuntosAncho,
				def417.codigoPuntosAlto);

		// Both renders write the same fixed temporary file, so the image is loaded from the second
		// render.
		String pdf417name = Constants.dirTemp + "fileTemp.tmp";

		new BarCodeEncoder(pdfEAN, "JPEG", pdf417name);

		Image imagePDFEAN = Image.getInstance(new File(pdf417name).toURL());

		// The image is always placed at (10, 0) in points, the bottom-left of the page, whatever
		// coordinates writeZonaPDFEAN stored in def417.
		imagePDFEAN.setAbsolutePosition(10, 0);

		return imagePDFEAN;
	}

	/**
	 * Convierte un Jbitmap (java gráfics) en un Image (IText)
	 * 
	 * @return El código de barras en PDF 417. Este al mismo tiempo se vuelca a
	 *         un fichero jpeg temporal
	 */
	protected Image getImagePDF417(Definicionpdf417 def417) throws Exception {
		// A null index makes getValor call each getter without arguments, which is how a
		// non-repeated symbol reads its values.
		return getImagePDF417(def417, null);
	}

	/**
	 * Same convention: no index means the getters are called with no arguments.
	 */
	protected Image getImagePDFEAN(Definicionpdf417 def417) throws Exception {
		return getImagePDFEAN(def417, null);
	}

	/**
	 * Lee los valores de configuración de la página, partiendo de los valores
	 * por defecto
	 * 
	 * @param dP
	 *            Nodo de definición de la plantilla
	 */
	protected void getValoresConfiguracionPagina(Definicionpagina dP) {
		// Tamaño de letra por defecto
		tamLetra = 7;

		// Ancho de letra por defecto
		anchoLetra = 4;

		// Tamaño de la casilla por defecto
		tamCasilla = (float) 15.0;

		// All style fields are reset first, so an attribute left empty on this page falls back to
		// the default instead of keeping the previous page's value.
		tamEntreLineas = 23;

		color = Color.black;
		colorCodigoBarras = Color.black;
		colorCodigoPuntos = Color.black;

		// Each attribute overrides its default only when it is present and not empty; sizes are
		// parsed as integers, except the box width, which may have decimals.
		String atrib;

		// Determina el tamaño en puntos de la letra
		if (((atrib = (String) dP.altoLetra) != null) && (!atrib.equals(""))) {
			tamLetra = Integer.parseInt(atrib);
		}

		if (((atrib = (String) dP.anchoLetra) != null) && (!atrib.equals(""))) {
			anchoLetra = Integer.parseInt(atrib);
		}

		// Para campos encasillados la distancia de la casilla
		if (((atrib = (String) dP.anchoCasilla) != null)
				&& (!atrib.equals(""))) {
			tamCasilla = Float.parseFloat(atrib);
		}

		// Distancia vertical entre líneas
		if (((atrib = (String) dP.distEntreLineas) != null)
				&& (!atrib.equals(""))) {
			tamEntreLineas = Integer.parseInt(atrib);
		}

		// Color de la fuente
		if (((atrib = (String) dP.color) != null) && (!atrib.equals(""))) {
			// Color.decode takes an integer literal such as "#FF0000" or "0xFF0000", and throws
			// NumberFormatException for anything else.
			color = Color.decode(atrib);
		}
		if (((atrib = (String) dP.colorCodigoBarras) != null)
				&& (!atrib.equals(""))) {
			colorCodigoBarras = Color.decode(atrib);
		}
		if (((atrib = (String) dP.colorCodigoPuntos) != null)
				&& (!atrib.equals(""))) {
			colorCodigoPuntos = Color.decode(atrib);
		}
	}

	/**
	 * Fills one page's grid of repeated blocks: cells are visited row by row, and each cell writes
	 * the next data index until the data source's total is reached.
	 */
	protected int writeRepeticion(Definicionrepeticion defrep,
			PdfTemplate pdfTemp, int numeroRepeticiones) throws Exception {
		// Obtenemos los valores de la etiqueta

		float incrementoX = Float.parseFloat("0" + defrep.incrementoX);
		// Prefixing "0" makes an empty attribute parse as zero and leaves digits unchanged ("12"
		// becomes "012", which is 12), so these attributes must be unsigned.
		float incrementoY = Float.parseFloat("0" + defrep.incrementoY);

		int iteracionesX = Integer.parseInt("0" + defrep.iteracionesX);
		int iteracionesY = Integer.parseInt("0" + defrep.iteracionesY);

		int indiceInicial = Integer.parseInt("0" + defrep.indiceInicial);

		// Skips the data already written on earlier pages: with indiceInicial 0, a 3 by 4 grid and
		// numeroRepeticiones 2, writing starts at index 24.
		indiceInicial += numeroRepeticiones * (iteracionesX * iteracionesY);

		int indice = indiceInicial;

		for (int incY = 0; incY < iteracionesY; incY++) {
			for (int incX = 0; incX < iteracionesX; incX++) {
				// The total is obtained again for every cell by reflection; once the index reaches
				// it, the remaining cells are left blank.
				if ((getIntegerDinamicamente(defrep.totalDatos)
						.compareTo(new Integer(indice))) > 0) {
					// Each cell is shifted by whole multiples of the increments, so the cell in
					// column 2 with incrementoX 150 is drawn 300 points to the right.
					writeCampos(defrep, pdfTemp, incrementoX * incX, incrementoY
							* incY, new Integer(indice));

					// Pasamos al siguiente dato a pintar
					indice++;
				}
			}
		} // Fin interaciones

		// Returns the next index not yet written, which lets the caller compare it with the total
		// to decide whether another page is needed.
		return indice;
	}

	/**
	 * Escribe todos los valores de los campos del contenedor
	 * 
	 * @param cc
	 *            Contenedor de campos
	 * @param pdfTemp
	 *            Plantilla del documento PDF
	 */
	protected void writeCampos(ContenedorCampos cc, PdfTemplate pdfTemp)
			throws Exception {
		// Zero offsets and no index: the fields are written once at their own coordinates, and
		// their getters are called without arguments.
		writeCampos(cc, pdfTemp, 0, 0, null);
	}

	/**
	 * Escribe todos los valores de los campos del contenedor con un
	 * desplazamiento vertical y horizontal
	 * 
	 * @param cc
	 *            Contenedor de campos
	 * @param pdfTemp
	 *            Plantilla del documento PDF
	 * @param incrementoX
	 *            Desplazamiento horizontal en puntos
	 * @param incrementoY
	 *            Desplazamiento vertical en puntos
	 * @param indice
	 *            Si se trata de un bloque repetido indica el índice por el que
	 *            vamos.
	 */
	protected void writeCampos(ContenedorCampos cc, PdfTemplate pdfTemp,
			float incrementoX, float incrementoY, Integer indice)
			throws Exception {
		// Fields are written in definition order, each inside its own text block, with any offset
		// applied to every one of them.
		Enumeration enumCampos = cc.vDefinicioncampo.elements();
		int campoIndex = 0;

		while (enumCampos.hasMoreElements()) {
			Definicioncampo dC = (Definicioncampo) enumCampos.nextElement();

			// Escritura del valor en la plantilla
			writeValor(cc, dC, pdfTemp, incrementoX, incrementoY,indice);
			campoIndex++;
		}

	}

	/**
	 * Escribe el valor del campo en la plantilla
	 * 
	 * @param cc
	 *            Contenedor de campos
	 * @param dC
	 *            Definición de campo
	 * @param pdfToWrite
	 *            Plantilla del documento PDF
	 * @param incrementoX
	 *            Desplazamiento horizontal en puntos
	 * @param incrementoY
	 *            Desplazamiento vertical en puntos
	 * @param indice
	 *            Si el bloque está repetido, índice del valor a tomar
	 */
	private void writeValor(ContenedorCampos cc, Definicioncampo dC,
			PdfTemplate pdfToWrite, float incrementoX, float incrementoY, Integer indice)
			throws Exception {
		// A per-field letter height overrides the page default tamLetra; the font itself is always
		// cbfFuente, which must already be set.
		if (dC.altoLetra != null && !dC.altoLetra.equals("")) {
			// Establecemos el font y el tamaño de la letra
			pdfToWrite.setFontAndSize(cbfFuente, Float
					.parseFloat(dC.altoLetra));
		} else {// Ponemos una por defecto
			// Establecemos el font y el tamaño de la letra
			pdfToWrite.setFontAndSize(cbfFuente, tamLetra);
		}

		String valor = "";
		// For these fields, and those whose path ends in a municipio, a value that parses as an
		// integer is treated as a municipality code and replaced by the upper-cased name from the model.
		if (dC.nombreCampo.equals("municipioBeneficiario")
				|| dC.nombreCampo.equals("municipioAsegurado")
				|| dC.nombreCampo.equals("municipioPresentador")
				|| dC.nombreCampo.endsWith("/municipio")) {
			valor = getValor(cc, dC, indice);
			// Any exception, whether the value is not numeric or the lookup fails, leaves the
			// value exactly as read.
			try {
				Integer.parseInt(valor);
				valor = ResourceManager.getInstance().getTownProvider().getNomMunicipio(valor)
						.toUpperCase();
			} catch (Exception e) {
				// No es codigo de municipio
			}
		} else {
			valor = getValor(cc, dC, indice);
		}

		// Local copies are used so that the boxed-alignment shift below changes only this write
		// and not the definition shared with later pages.
		String dCLinea = dC.linea;
		String dCCoordX = dC.CoordX;
		String dCCoordY = dC.CoordY;

		// Text operators must sit between beginText and endText, which closes the block after
		// every path below.
		pdfToWrite.beginText();

		// Grouping only applies when puntuarmiles is "S" in any case, and it runs before
		// truncation, so the added separators count towards longitud.
		if (dC.puntuarmiles != null
				&& dC.puntuarmiles.toUpperCase().equals("S"))
			valor = UtilNumeros.puntua(valor);

		// Color por defecto
		pdfToWrite.setColorFill(color);

		// Lo leemos de archivo si existe
		if (dC.color != null && !dC.color.equals(""))
			pdfToWrite.setColorFill(Color.decode(dC.color));

		// An over-long value is cut to longitud characters plus "...", so the printed text is
		// longitud + 3 long; a non-numeric longitud is ignored.
		if (dC.longitud != null && !dC.longitud.equals("")) {
			try {
				int longitud = Integer.parseInt(dC.longitud);
				if (valor.length() > longitud) {
					valor = valor.substring(0, longitud) + "...";
				}
			} catch (NumberFormatException npe) {

			}
		}
		// pintamos en el texto
		// Defino el align
		int pdfAlign = PdfContentByte.ALIGN_CENTER;

		// The Y is flipped to the bottom-based system of the PDF: with a page height of 842 and
		// CoordY 100 the baseline is at 742.
		float floatX = new Float(dCCoordX).floatValue();
		float floatY = new Float(alturaPlantillaOficial).floatValue()
				- new Float(dCCoordY).floatValue();

		// No alignment means "Izquierda"; the comparisons below are case-insensitive, and any
		// value other than DERECHA or CENTRO keeps the ALIGN_CENTER set above.
		String alineacion = (String) dC.alineacion;
		// Comprobamos que no sea nulo
		if (alineacion == null) {
			alineacion = "Izquierda";
		}
		// Lo paso a mayúscula para comparar
		alineacion = alineacion.toUpperCase();

		// Saco el ancho de casilla por defecto
		float anchoCasilla = tamCasilla;

		// Sacamos del documento el campo de encasillado
		String encasillado = dC.encasillado;
		// Si es null, entonces le asignamos el valor por defecto
		if (encasillado == null)
			encasillado = "N";
		// Convertimos el valor a mayúsculas
		encasillado = encasillado.toUpperCase();

		// Si es N o S el campo encasillado entonces no hacemos nada
		if (!encasillado.equals("N") && !encasillado.equals("S")) {
			// En caso contrario intentamos convertirlo a número
			try {
				// Si podemos obtener un número, entonces lo tenemos como ancho
				// para
				// el encasillado.
				anchoCasilla = Float.parseFloat(encasillado);
				// Seteamos el valor encasillado con una S
				encasillado = "S";
			} catch (NumberFormatException nfe) {
				// Si estamos en esta situación es porque no hemos podido
				// obtener un valor numérico válido, por tanto le asignamos
				// el
				// valor por defecto.
				anchoCasilla = tamCasilla;
				// Establecemos el campo encasillado como NO
				encasillado = "N";
			}
		}

		// Variable para almacenar el numero de caracteres por línea
		int linea;
		// si la línea está vacía se sustituye por 0
		if (dCLinea == null || dCLinea.equals(""))
			dCLinea = "0";

		// For right-aligned boxes the start moves left by width times (length - 1), so the last
		// character lands on CoordX: X 300, width 15, "1234" puts characters at 255, 270, 285 and
		// 300.
		if (alineacion.equals("DERECHA")) {
			pdfAlign = PdfContentByte.ALIGN_RIGHT;
			// Si este campo tiene un encasillado, hay que ajustar la posición
			// "X" inicial
			if (encasillado.equals("S")) {
				// Ajustamos la posición "X" inicial
				dCCoordX = ""
						+ (new Float(dCCoordX).floatValue() - (anchoCasilla * (valor
								.length() - 1)));
			}
		} else if (alineacion.equals("CENTRO")) {
			// Centred boxes are drawn left-aligned from X minus half the total width: X 300, width
			// 15, "1234" starts at 270 and ends with the last character at 315.
			pdfAlign = PdfContentByte.ALIGN_LEFT;
			// Si este campo tiene un encasillado, hay que ajustar la posición
			// "X" inicial
			if (encasillado.equals("S")) {
				// Ajustamos la posición "X" inicial
				dCCoordX = ""
						+ (new Float(dCCoordX).floatValue() - (anchoCasilla * valor
								.length()) / 2);
			}
		}

		// Evaluamos que tipo de escritura hay que hacer

		// Encasillado
		if (encasillado.equals("S")) {
			// Creamos un objeto StringBuffer con el valor
			StringBuffer strB = new StringBuffer(valor);
			// Un carácter por casilla
			for (int index2 = 0; index2 < strB.length(); index2++) {
				// One character per box, each placed box-width points after the previous one and
				// shifted by the repetition offsets.
				floatX = new Float(dCCoordX).floatValue() + (index2 * anchoCasilla);
				pdfToWrite.showTextAligned(pdfAlign, new Character(strB
						.charAt(index2)).toString(), floatX + incrementoX, floatY - incrementoY, 0);
			}
		} else {
			// Si el número de caracteres por línea es diferente de 0
			// (valor por defecto)( si el formato no indica nada)
			if (!dCLinea.equals("0")) {
				// Convertimos la línea en un número
				linea = Integer.parseInt(dCLinea);

				// Nos preparamos con un puntero de String
				StringTokenizer sT = new StringTokenizer(valor, " ");

				// y el String a escribir final
				String palabras = "";
				// Descomponemos el texto en palabras
				while (sT.hasMoreTokens()) {
					// Obtenemos la palabra (una a una)
					String token = sT.nextToken();
					// Comprobamos si hemos llegado al fin de la línea (anchura
					// máxima)
					if ((palabras.length() + token.length()) * anchoLetra > linea) {
						// The limit compares (characters so far + next word) times anchoLetra,
						// counting the trailing spaces, with linea taken as points: with
						// anchoLetra 4 and linea 40, "HELLO " plus "WORLD" gives 44, so "HELLO "
						// is printed and the next row starts tamEntreLineas lower; a word is never
						// split.
						pdfToWrite.showTextAligned(pdfAlign, (palabras),
								floatX + incrementoX, floatY
								- incrementoY, 0);

						// Bajamos una fila
						floatY -= tamEntreLineas;

						// Reinicializamos el buffer
						palabras = "";
					}

					// Concatenamos la palabra
					palabras = palabras + token + " ";
				}

				// Pintamos lo que queda
				pdfToWrite.showTextAligned(pdfAlign, (palabras),
						floatX + incrementoX, floatY - incrementoY, 0);
			}
			// Si el número es 0 escribimos todo el valor a continuación
			else {
				// With no line width the whole value goes out in a single call, whatever its
				// length.
				pdfToWrite.showTextAligned(pdfAlign, (valor), floatX
						+ incrementoX, floatY - incrementoY, 0);
			}
		}

		// Closes the text block opened for this field; every field gets its own begin/end pair.
		pdfToWrite.endText();

	}

	/**
	 * Establece el valor de la página actual que para repeticiones
	 * 
	 * @param i
	 *            Valor de la página actual
	 */
	protected void setPaginaActualRepeticion(int i) {
		// Page 0 is the first: values above 0 blank the fields marked ignorarEnRepeticion in
		// getValor, and "#p" prints this value + 1.
		paginaActualRepeticion = i;
	}

	/**
	 * Obtiene el valor de un campo especial
	 * 
	 * @param cc
	 *            Contenedor de campos
	 * @param especial
	 *            El valor del campo
	 * @param indice
	 *            Índice de la repetición
	 * @return String El valor calculado
	 */
	private String getEspecial(ContenedorCampos cc, String especial,
			Integer indice) throws Exception {
		// Resolves the five special tokens recognised by isEspecial; any other text yields "".
		String valor = "";
		// "#i" prints the repetition index counted from 1, so the caller must pass an index.
		if (especial.equals("#i")) {
			valor = (indice.intValue() + 1) + "";
		} else if (especial.equals("#p")) {
			// La página actual empieza en cero
			valor = (paginaActualRepeticion + 1) + "";
		} else if (especial.equals("#P")) {
			// "#P" is the largest page count needed by any repetition or by the PDF417 zone, with
			// at least 1; the container must be a Definicionpagina for the cast below.
			valor = "1";

			// Contamos cuantos registros hay en total en el documento
			// para saber el número de páginas

			Definicionpagina dP = (Definicionpagina) cc;
			Vector vReps = dP.vDefinicionrepeticion;
			for (int i = 0; i < vReps.size(); i++) {
				Definicionrepeticion defrep = (Definicionrepeticion) vReps
						.elementAt(i);

				// "0" is prefixed as in writeRepeticion, so missing attributes count as zero.
				int inicial = Integer
						.parseInt("0" + defrep.indiceInicial);
				int itx = Integer.parseInt("0" + defrep.iteracionesX);
				int ity = Integer.parseInt("0" + defrep.iteracionesY);
				// The grid capacity must be positive whenever totalDatos is set, or the division
				// below throws ArithmeticException.
				int capacidad = itx * ity;

				if ((defrep.totalDatos != null)
						&& !(defrep.totalDatos.trim().equals(""))) {
					Integer total = getIntegerDinamicamente(defrep.totalDatos);

					// Numero de páginasde la definición actual
					int totalPaginas = (total.intValue() - inicial) / capacidad;

					// Pages are (total - initial) / capacity, rounded up: a total of 25 with a 3
					// by 4 grid gives 2 remainder 1, so 3 pages.
					if (((total.intValue() - inicial) % capacidad) != 0) {
						totalPaginas++;
					}
					// Only a larger count replaces the running value, which is why the maximum
					// over all repetitions is kept.
					if (totalPaginas > Integer.parseInt(valor)) {
						valor = totalPaginas + "";
					}
				}
			}

			// Si hay códigos de PDF 417 se contarán para ver cuantos caen en
			// cada página y saber así el número total de páginas.
			Definicionzonapdf417 defzona417 = dP.definicionZonaPDF417;
			// The zone's symbol count is the sum of all limiteRepetir values, with 1 for each
			// definition that has no limit.
			if (defzona417 != null) {
				Vector v417 = defzona417.vDefinicionpdf417;
				int simbolosPorFila = Integer
						.parseInt("0" + defzona417.simbolosPorFila);
				int simbolosPorColumna = Integer
						.parseInt("0" + defzona417.simbolosPorColumna);
				int capacidad = simbolosPorFila * simbolosPorColumna;
				int totalSimbolos = 0;

				// Calculamos los códigos que hay
				for (int i = 0; i < v417.size(); i++) {
					Definicionpdf417 def417 = (Definicionpdf417) v417
							.elementAt(i);
					if ((def417.limiteRepetir != null)
							&& (!def417.limiteRepetir.trim().equals(""))) {

						Integer totalBloques = getIntegerDinamicamente(def417
								.limiteRepetir);
						totalSimbolos += totalBloques.intValue();
					} else {
						// no se repite se muestra uno
						totalSimbolos++;
					}

				}

				int paginasPDF417 = 0;

				// En esta página ya están todos los campos
				if ((totalSimbolos % capacidad) != 0) {
					// Symbols that do not fill whole pages add a page to the division: with
					// capacity 4, 9 symbols give 1 + 2 = 3, while exactly 4 gives 1.
					paginasPDF417 = 1 + (totalSimbolos / capacidad);
				} else {
					paginasPDF417 = totalSimbolos / capacidad;
				}
				if (paginasPDF417 > Integer.parseInt(valor))
					valor = paginasPDF417 + "";

				// When the page has a PDF417 zone the result is returned here, after both counts
				// have been compared.
				return valor;
			}

		} else if (especial.equals("#e")) {
			// "#e" is one more than the current expansion counter, which the counter does not
			// change; because expande starts the counter at "0" and advances it as it closes each
			// symbol, a header read while building the first symbol shows "1".
			valor = incrementaNumeroCodificado(matrixActualExpansion);
		} else if (especial.equals("#E")) {
			// "#E" is the total that expande obtains from calculaTotalMatricesExpandidas before it
			// builds any symbol.
			valor = matrixTotalExpansion;
		}
		return valor;
	}

	/**
	 * Determina si el valor del campo es especial
	 * 
	 * @param especial
	 *            El valor del campo
	 * @return boolean Verdadero en caso de ser un campo especial
	 */
	private boolean isEspecial(String especial) {
		// The match is exact and case-sensitive, and a null argument simply returns false.
		if ("#p".equals(especial)) {
			return true;
		}
		if ("#P".equals(especial)) {
			return true;
		}
		if ("#i".equals(especial)) {
			return true;
		}
		if ("#e".equals(especial)) {
			return true;
		}
		if ("#E".equals(especial)) {
			return true;
		}
		return false;
	}

	/**
	 * Escritura del código de barras en el documento
	 * 
	 * @param pdfTemplate
	 *            Plantilla del documento PDF
	 * @param codigo
	 *            Código a representar
	 * @param sImgX
	 *            Coordenada en horizontal
	 * @param sImgY
	 *            Coordenada en vertical
	 */
	protected void writeCodeBar(PdfTemplate pdfTemplate, String codigo,
			String sImgX, String sImgY) throws Exception {
		// The fill colour is set on the template before the image is created, and the text colour
		// of the code is passed as white.
		pdfTemplate.setColorFill(colorCodigoBarras);
		Barcode128 codeEAN = new Barcode128();
		codeEAN.setCode(codigo);
		Image imageEAN = codeEAN.createImageWithBarcode(pdfTemplate, null,
				Color.white);

		// The image is built even without coordinates, but it is added to the template only when
		// both coordinates are non-empty.
		if ((sImgX != null) && (sImgY != null) && (!sImgX.equals(""))
				&& (!sImgY.equals(""))) {
			float imgX = Float.parseFloat(sImgX);
			// Only the Y is flipped, so the image's bottom edge sits CoordY points below the top
			// of the page.
			float imgY = alturaPlantillaOficial - Float.parseFloat(sImgY);

			// Ubicamos el código de barras EAN en su lugar
			imageEAN.setAbsolutePosition(imgX, imgY);

			// Pintamos en el documento

			pdfTemplate.addImage(imageEAN);
		}
	}

	/**
	 * Clase para almacenar el estado de una escritura de zona PDF417.
	 */
	protected class StatusWritePDF417 {
		/**
		 * A position in the zone's definition list, the repetition reached within that definition,
		 * and the last definition handled, which is null once the list is used up.
		 */
		private int indicePDF417 = 0;
		private int indiceRepeticion417 = 0;
		private Definicionpdf417 def417 = null;

		/**
		 * The values are fixed at construction and only read through the getters.
		 */
		protected StatusWritePDF417(int indicePDF417,
				int indiceRepeticion417, Definicionpdf417 def417) {
			this.indicePDF417 = indicePDF417;
			this.indiceRepeticion417 = indiceRepeticion417;
			this.def417 = def417;
		}

		public int getIndicePDF417() {
			return indicePDF417;
		}

		public int getIndiceRepeticion417() {
			return indiceRepeticion417;
		}

		public Definicionpdf417 getDef417() {
			return def417;
		}
	}

	/**
	 * Escribe una zona de PDF417 es decir agrupa los PDF417 en una zona
	 * rectangular.
	 * 
	 * @param pdfTemplate
	 *            Plantilla del documento PDF
	 * @param defzona417
	 *            Definición de la zona.
	 * @param indicePDF417
	 *            Posición actual en la colocación de PDF417.
	 * @param indiceRepeticion417
	 *            Índice de repeticiones del PDF417
	 */
	protected StatusWritePDF417 writeZonaPDF417(PdfTemplate pdfTemplate,
			Definicionzonapdf417 defzona417, int indicePDF417,
			int indiceRepeticion417) throws Exception {
		// OJO
		// No se modifica la definición sino el objeto en si.
		// El objeto definicionpdf417 de la definión es activo.
		// Si en un momento dado las coordenadas se cambian entonces es mejor
		// modificar las coordenadas de la definición aunque ésta pierda el
		// sentido.

		Definicionpdf417 def417 = null;

		// Datos de la zona
		// Origen
		float xInicial = Float.parseFloat("0" + defzona417.xInicial);
		// Every zone attribute is read with a "0" prefix, so a missing attribute becomes zero and
		// negative values do not parse.
		float yInicial = Float.parseFloat("0" + defzona417.yInicial);
		// Tamaño.
		int simbolosPorFila = Integer.parseInt("0"
				+ defzona417.simbolosPorFila);
		// The grid holds simbolosPorFila columns by simbolosPorColumna rows, filled left to right
		// and then top to bottom.
		int simbolosPorColumna = Integer.parseInt("0"
				+ defzona417.simbolosPorColumna);

		// Tamaño de puntos de codigo de barras.
		int codigoPuntosAncho = Integer.parseInt("0"
				+ defzona417.codigoPuntosAncho);
		int codigoPuntosAlto = Integer.parseInt("0"
				+ defzona417.codigoPuntosAlto);

		// Margenes para los enmarcados.
		float margenAncho = Float.parseFloat("0" + defzona417.margenAncho);
		float margenAlto = Float.parseFloat("0" + defzona417.margenAlto);

		// Estilo de los puntos.
		String codigoPuntosError = defzona417.codigoPuntosError;
		// Zone defaults are copied into a symbol definition further down only when that definition
		// has no value of its own.
		if (codigoPuntosError == null)
			codigoPuntosError = "0";

		// Color del código de puntos
		String colorCodigoPuntos = defzona417.colorCodigoPuntos;
		if (colorCodigoPuntos == null)
			colorCodigoPuntos = "#000000";

		// The incoming indices let a call continue from where the previous page's call stopped.
		for (int rows = 0; rows < simbolosPorColumna; rows++) {
			for (int cols = 0; cols < simbolosPorFila; cols++) {
				// Si ya no quedan PDF417 en la zona entonces
				// paramos de generar códigos.
				if (defzona417.vDefinicionpdf417.size() <= indicePDF417) {
					def417 = null;
					// No damos más vueltas
					break;
				}

				// La coordenadas para la colocación.
				def417 = (Definicionpdf417) defzona417.vDefinicionpdf417
						.elementAt(indicePDF417);

				// Obtenemos el origen.
				float coordX = xInicial;

				// Corrección por columnas.
				// Cada columna se desplaza un tamaño de código + un margen
				coordX += codigoPuntosAncho * cols;
				// Each column moves right by one symbol width plus one margin: with xInicial 20,
				// width 100 and margin 10, column 2 starts at 240.
				coordX += margenAncho * cols;

				// Obtenemos el origen con corrección por filas.
				float coordY = yInicial;
				// Para las filas ocurre lo mismo
				coordY += codigoPuntosAlto * rows;
				// Rows grow downwards, because getImagePDF417 measures codigoPuntosY from the top
				// of the page.
				coordY += margenAlto * rows;

				// Posición del código
				def417.setCodigopuntosx(coordX + "");
				// The placement is written into the shared definition object itself, overwriting
				// whatever coordinates and size the model file gave it.
				def417.setCodigopuntosy(coordY + "");

				// Tamaño de puntos.
				def417.setCodigopuntosancho(codigoPuntosAncho + "");
				// After this the box size is the zone's, so every symbol in the zone is scaled to
				// the same box.
				def417.setCodigopuntosalto(codigoPuntosAlto + "");

				// Color del codigo de puntos
				if (def417.colorCodigoPuntos == null)
					def417.setColorcodigopuntos(colorCodigoPuntos);

				// Estilo de puntos
				if (def417.codigoPuntosError == null)
					def417.setCodigopuntoserror(codigoPuntosError);

				// El objeto imagen que se enviará a pintar.
				Image imagePDF417 = null;
				// A definition with limiteRepetir yields one symbol per repetition index, with
				// each index taking its own grid cell.
				if ((def417.limiteRepetir != null)
						&& (!def417.limiteRepetir.trim().equals(""))) {
					// Comprobamos si se repite
					// Obtenemos el número de repeticiones
					// del código de barras de esta iteración.

					if ((getIntegerDinamicamente(def417.limiteRepetir).compareTo(new Integer(0))) > 0) {
						// Generamos la imagen
						imagePDF417 = getImagePDF417(def417, new Integer(
								indiceRepeticion417));
						// Aumentamos las repeticiones
						indiceRepeticion417++;

						// Si hemos llegado al final de las repeticiones.
						if (!isMetodoMayorQueInteger(def417.limiteRepetir,
								new Integer(indiceRepeticion417))) {
							// Subimos el siguiente PDF417
							indicePDF417++;
							// Once the repetition count reaches the limit, the cursor moves to the
							// next definition and the repetition index starts again at 0.
							indiceRepeticion417 = 0;
						}
					} else {
						// Si el limite de repetición de este código es
						// 0 entonces se pasa al siguiente.
						indicePDF417++;
						// y decrementamos la columna para que se quede
						// en el
						// mismo sitio de la zona.
						cols--;
					}
				} else {
					// A definition without a limit produces exactly one symbol, and its getters
					// are called without an index.
					imagePDF417 = getImagePDF417(def417);
					// No repetir.
					indicePDF417++;
				}

				// The image is null only when a zero-limit definition was skipped, and in that
				// case cols-- has already made the next definition reuse this cell.
				if (imagePDF417 != null) {
					// Añadimos la imagen al documento
					pdfTemplate.addImage(imagePDF417);
				}
			}
		}

		// The break above leaves only the column loop, so any remaining rows each break again at
		// once; the returned cursor is what the caller passes into the next page's call.
		return new com.zenmeto.pdf.PDFBuilder.StatusWritePDF417(indicePDF417,
				indiceRepeticion417, def417);
	}

	/**
	 * Escribe una zona de códigos EAN es decir los agrupa en una zona
	 * rectangular.
	 * 
	 * @param pdfTemplate
	 *            Plantilla del documento PDF
	 * @param defzona417
	 *            Definición de la zona.
	 * @param indicePDF417
	 *            Posición actual en la colocación de códigos.
	 * @param indiceRepeticion417
	 *            Índice de repeticiones del código
	 */
	protected StatusWritePDF417 writeZonaPDFEAN(PdfTemplate pdfTemplate,
			Definicionzonapdf417 defzona417, int indicePDF417,
			int indiceRepeticion417) throws Exception {
		// Datos de la zona
		// Origen
		Definicionpdf417 def417 = null;
		// Same grid walk and definition updates as writeZonaPDF417, but each cell produces a Code
		// 128 image.
		float xInicial = Float.parseFloat("0" + defzona417.xInicial);
		float yInicial = Float.parseFloat("0" + defzona417.yInicial);
		// Tamaño.
		int simbolosPorFila = Integer.parseInt("0"
				+ defzona417.simbolosPorFila);
		int simbolosPorColumna = Integer.parseInt("0"
				+ defzona417.simbolosPorColumna);

		// Tamaño de puntos de codigo de barras.
		int codigoPuntosAncho = Integer.parseInt("0"
				+ defzona417.codigoPuntosAncho);
		int codigoPuntosAlto = Integer.parseInt("0"
				+ defzona417.codigoPuntosAlto);

		// Margenes para los enmarcados.
		float margenAncho = Float.parseFloat("0" + defzona417.margenAncho);
		float margenAlto = Float.parseFloat("0" + defzona417.margenAlto);

		// Estilo de los puntos.
		String codigoPuntosError = defzona417.codigoPuntosError;
		if (codigoPuntosError == null)
			codigoPuntosError = "0";

		// Color del código de puntos
		String colorCodigoPuntos = defzona417.colorCodigoPuntos;
		if (colorCodigoPuntos == null)
			colorCodigoPuntos = "#000000";

		for (int rows = 0; rows < simbolosPorColumna; rows++) {
			for (int cols = 0; cols < simbolosPorFila; cols++) {
				// Si ya no quedan códigos en la zona entonces
				// paramos de generar códigos.
				if (defzona417.vDefinicionpdf417.size() <= indicePDF417) {
					def417 = null;
					// No damos más vueltas
					break;
				}

				// La coordenadas para la colocación.
				def417 = (Definicionpdf417) defzona417.vDefinicionpdf417
						.elementAt(indicePDF417);

				// Obtenemos el origen.
				float coordX = xInicial;

				// Corrección por columnas.
				// Cada columna se desplaza un tamaño de código + un margen
				coordX += codigoPuntosAncho * cols;
				coordX += margenAncho * cols;

				// Obtenemos el origen con corrección por filas.
				float coordY = yInicial;
				// Para las filas ocurre lo mismo
				coordY += codigoPuntosAlto * rows;
				coordY += margenAlto * rows;

				// Posición del código
				def417.setCodigopuntosx(coordX + "");
				def417.setCodigopuntosy(coordY + "");

				// Tamaño de puntos.
				def417.setCodigopuntosancho(codigoPuntosAncho + "");
				def417.setCodigopuntosalto(codigoPuntosAlto + "");

				// Color del codigo de puntos
				if (def417.colorCodigoPuntos == null)
					def417.setColorcodigopuntos(colorCodigoPuntos);

				// Estilo de puntos
				if (def417.codigoPuntosError == null)
					def417.setCodigopuntoserror(codigoPuntosError);

				// El objeto imagen que se enviará a pintar.
				Image imagePDFEAN = null;
				// The repetition bookkeeping matches writeZonaPDF417: one index per cell, moving
				// to the next definition when the limit is reached or is zero.
				if ((def417.limiteRepetir != null)
						&& (!def417.limiteRepetir.trim().equals(""))) {
					// Comprobamos si se repite
					// Obtenemos el número de repeticiones
					// del código de barras de esta iteración.

					if ((getIntegerDinamicamente(def417.limiteRepetir)
							.compareTo(new Integer(0))) > 0) {
						// Generamos la imagen
						imagePDFEAN = getImagePDFEAN(def417, new Integer(
								indiceRepeticion417));
						// Aumentamos las repeticiones
						indiceRepeticion417++;

						// Si hemos llegado al final de las repeticiones.
						if (!isMetodoMayorQueInteger(def417.limiteRepetir,
								new Integer(indiceRepeticion417))) {
							// Subimos el siguiente código
							indicePDF417++;
							indiceRepeticion417 = 0;
						}
					} else {
						// Si el limite de repetición de este código es
						// 0 entonces se pasa al siguiente.
						indicePDF417++;
						// y decrementamos la columna para que se quede
						// en el mismo sitio de la zona.
						cols--;
					}
				} else {
					// The coordinates stored on def417 above are not applied here, since
					// getImagePDFEAN always places the image at (10, 0).
					imagePDFEAN = getImagePDFEAN(def417);
					// No repetir.
					indicePDF417++;
				}

				if (imagePDFEAN != null) {
					// Añadimos la imagen al documento
					pdfTemplate.addImage(imagePDFEAN);
				}
			}
		}

		// The returned cursor works as in writeZonaPDF417, with a null definition once every code
		// has been written.
		return new StatusWritePDF417(indicePDF417, indiceRepeticion417, def417);
	}

	/**
	 * Ajusta el un valor con espacios y se castea a mayúsculas
	 * 
	 * @param s
	 *            Texto a ajustar
	 * @param l
	 *            Longitud deseada
	 * @return String El texto ajustado
	 */
	protected String ajusta(String s, int l) {
		// l spaces are prepended, so the result is right-aligned: "ab" with l 5 gives "   AB".
		StringBuffer resultado = new StringBuffer();

		for (int i = 0; i < l; i++) {
			resultado.append(" ");
		}

		// The value is upper-cased before padding, so every field combined through
		// getValoresContenedorCampos ends up in capitals.
		s = s.toUpperCase();
		resultado.append(s);
		String str = resultado.toString();
		// Keeping the last l characters truncates from the left: "abcdefg" with l 5 gives "CDEFG".
		return str.substring(str.length() - l);
	}

	/**
	 * Determina si la página debe generarse o no
	 * 
	 * @param dP
	 *            Definición de la página
	 * @return boolean Verdadero si la página debe generarse
	 */
	protected boolean isPaginaAImprimir(Definicionpagina dP) throws Exception {
		// Without an opcional attribute the page is always printed.
		Boolean seImprime = new Boolean(true);
		// Método booleano que determina si se debe imprimir o no.
		String metodoBooleano = dP.opcional;

		// Si hay método actualizamos el booleano con su valor
		if ((metodoBooleano != null) && (!metodoBooleano.trim().equals(""))) {
			// gestion de la repeticion de paginas debidas a los tipos de
			// documentación
			if (dP.opcional.equals("ESOFICIAL"))
				return false;
			// Creamos el nombre del método
			String metodo = getMethodName(metodoBooleano);
			// The attribute names a public no-argument method of the data source that returns
			// Boolean, its name built by getMethodName, so "tieneAnexo" calls getTieneanexo; a
			// null parameter array is treated as no parameters.
			Method m = dataSource.getClass().getMethod(metodo, null);
			// Invocamos al método
			seImprime = (Boolean) m.invoke(dataSource, null);
		}

		return seImprime.booleanValue();
	}

	/**
	 * Indica si hay que repetir la página como plantilla para otras. De esta
	 * forma no hace falta volver a pintar la página como cero y luego como
	 * plantilla
	 * 
	 * @param dP
	 *            Definición de la página
	 * @return boolean Verdadero si se debe repetir
	 */
	protected boolean seRepite(Definicionpagina dP) {
		// Only "S", in either case, marks the page for repetition; null or anything else returns
		// false.
		String seRepite = dP.seRepite;

		if ((seRepite != null) && (seRepite.toUpperCase().equals("S"))) {
			return true;
		}

		return false;
	}

	/**
	 * Determina si el String contiene una invocación a un método y ese método
	 * retorna un Integer devolviendo true si el Integer resultante invocacióna
	 * este método es mayor que el Integer que se pasa por párametro
	 * 
	 * @param sMetodo
	 *            El String e invocación al método
	 * @param i
	 *            Integer con el cual se hace la comparación
	 * @return boolean Verdadero si el valor resultante de la invocación al
	 *         método es superior a i
	 */
	protected boolean isMetodoMayorQueInteger(String sMetodo, Integer i)
			throws Exception {
		// si tenemos un método válido ejecutamos
		if ((sMetodo != null) && (!sMetodo.trim().equals(""))) {
			// A blank method name gives false without any call; otherwise, with a limit of 3, an i
			// of 2 gives true and an i of 3 gives false.
			Integer iLeido = getIntegerDinamicamente(sMetodo);
			if (iLeido.compareTo(i) > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Método dinámico que obtiene el contenido de una variable InvocaciónDeMetodo
	 * 
	 * @param sMetodo
	 *            La variable de invocación al método
	 * @return Integer El resultado de ejecutar el método del data source
	 */
	protected Integer getIntegerDinamicamente(String sMetodo) throws Exception {
		// The name goes through getMethodName, so the data source getter must use its casing, with
		// only the first letter after "get" in capitals.
		String methodName = getMethodName(sMetodo);

		// Only public no-argument methods are found; a missing one throws NoSuchMethodException.
		Method m = dataSource.getClass().getMethod(methodName, null);

		// The method must return an Integer, or this cast throws ClassCastException.
		return (Integer) m.invoke(dataSource, null);
	}
	/**
	 * Obtiene el valor de un campo
	 * 
	 * @param dC
	 *            El campo
	 * @return String El valor
	 */
	protected String getValor(ContenedorCampos cc, Definicioncampo dC,
			Integer indice) throws Exception {
		String valor = null;

		// Checks are made in order: a blanking flag on repeat pages, then a constant, then a
		// special token, and only then a data source getter.
		if (paginaActualRepeticion > 0
				&& dC.ignorarEnRepeticion != null
				&& dC.ignorarEnRepeticion.toUpperCase().equals("S")) {
			valor = "";
		}// Comprobamos que no es un valor constante
		else if (dC.constante != null && dC.constante.toUpperCase().equals("S")) {
			// A constant field prints its own name as the value, and that value is neither
			// upper-cased nor trimmed here.
			valor = dC.nombreCampo;
		} else if (isEspecial(dC.nombreCampo)) {
			// Special tokens placed in nombreCampo are resolved, so a field named "#p" prints the
			// page number.
			valor = getEspecial(cc, dC.nombreCampo, indice);
		} else // Creamos el nombre del método
		{
			// For a field such as "nifDeclarante" the getter searched for is getNifdeclarante; a
			// path "a/b" calls getB on what getA returns.
			valor = getStringDinamico(dC.nombreCampo, indice);

			// A null from the getter becomes "", so callers always receive a string.
			if (valor == null)
				valor = "";
			// Getter values are always upper-cased and trimmed, so leading and trailing spaces
			// never reach the page.
			valor = valor.toUpperCase().trim();
		}

		return valor;
	}
	/**
	 * Obtiene un String ejecutando sobre el dataSource la ruta de métodos
	 * indicada.
	 * 
	 * @param nombreCampo
	 *            La ruta de campos separados por "/"
	 * @param indice
	 *            El índice de la iteración, si lo hay
	 * @return String El resultado, o vacío si es nulo
	 */
	protected String getStringDinamico(String nombreCampo, Integer indice)
			throws Exception {
		Object source = dataSource;
		StringTokenizer sT = new StringTokenizer(nombreCampo, "/");
		while (sT.hasMoreTokens() && source != null) {
			String methodName = getMethodName(sT.nextToken());
			Method m = null;
			try {
				if (indice == null) {
					throw new NoSuchMethodException("");
				}
				m = source.getClass().getMethod(methodName, indice.getClass());
				source = m.invoke(source, indice);
			} catch (NoSuchMethodException nsme) {
				m = source.getClass().getMethod(methodName, null);
				source = m.invoke(source, null);
			}
		}
		if (source == null || source == dataSource) {
			return "";
		}
		return source.toString();
	}

	/**
	 * Obtiene el nombre del método getXXX a partir del nombre del campo.
	 * 
	 * @param nombreCampo
	 *            Nombre del campo.
	 * @return String Nombre del método.
	 */
	protected String getMethodName(String nombreCampo){
		// Creamos el nombre del método
		String methodName = "get";
		// The whole name is lowered and only its first letter raised, so "NIF" becomes getNif; an
		// empty name throws StringIndexOutOfBoundsException.
		nombreCampo = nombreCampo.toLowerCase();
		methodName += nombreCampo.substring(0, 1).toUpperCase()
				+ nombreCampo.substring(1);
		return methodName;
	}

	/**
	 * Método que calcula el tamaño real en función del tamaño disponible y el
	 * de la imagen original.
	 * 
	 * @param pdf417
	 *            El código de barras en PDF 417.
	 * @param ancho
	 *            El ancho disponible.
	 * @param alto
	 *            El alto disponible.
	 */
	protected void calculaTamanyoReal(BarCodePDF417BeanOriginal pdf417,
			String ancho, String alto) {
		// This overload, chosen by the static type BarCodePDF417BeanOriginal, picks the column
		// count whose width-to-height ratio best matches the target box.
		int intAncho = Integer.parseInt(ancho);
		int intAlto = Integer.parseInt(alto);
		// The target ratio of the box: 300 by 100 gives 3, 250 by 100 gives 2.5.
		double relacionOriginal = (double) intAncho / intAlto;

		String ficheroTemporal = Constants.dirTemp + System.currentTimeMillis()
				+ ".tmp";
		// A first render at 300 by 150 to a temporary file comes before any getRealDimension call
		// in the loop below.
		pdf417.setSize(300, 150);
		new barCodeEncoderOriginal(pdf417, "JPEG", ficheroTemporal);
		new File(ficheroTemporal).delete();

		double relacion = 0;
		int numColumnas = 1;
		// Columns are tried from 1 upwards, and the loop ends only when a ratio above the target
		// is found.
		while (true) {
			pdf417.PDFColumns = numColumnas;
			Dimension dim = pdf417.getRealDimension();
			if (dim != null) {
				// The first count whose ratio passes the target is compared with the previous
				// count to see which lies closer.
				if (dim.getWidth() / dim.getHeight() > relacionOriginal) {
					// With target 3, if 5 columns give 2.8 and 6 give 3.4, then 0.4 > 0.2, so 5
					// columns are kept together with the size stored for 5 in the previous pass.
					if ((dim.getWidth() / dim.getHeight())
							- relacionOriginal > relacionOriginal - relacion) {
						if (numColumnas == 1)
							pdf417.setSize(pdf417.getRealDimension());

						// Going back one column keeps the size set in the previous pass; with a
						// single column there is no earlier size, so the current one is stored
						// and the single column is kept.
						if (numColumnas > 1)
							pdf417.PDFColumns = numColumnas - 1;
					} else
						pdf417.setSize(pdf417.getRealDimension());

					return;
				}
				// While under the target, the current size and ratio are kept as the fallback for
				// the next pass.
				pdf417.setSize(pdf417.getRealDimension());
				// Vamos incrementando en una columna y comprobamos si
				// conforme vamos colocando más se cumple la relación
				relacion = dim.getWidth() / dim.getHeight();
			}
			// A null dimension does not stop the search; the count just moves on to the next
			// column.
			numColumnas++;
		}
	}

	/**
	 * Método que expande las definiciones pdf417 que tienen el atributo
	 * expandible.
	 * 
	 * @param defzona417
	 *            Definición de la zona PDF 417.
	 * @return La zona con la definicón de varios códigos PDF 417.
	 */
	protected Definicionzonapdf417 expande(Definicionzonapdf417 defzona417)
			throws Exception {
		// Each expandible definition is replaced by as many single-field definitions as the text
		// needs symbols; the others are copied across in their original order.
		Vector vDef417 = defzona417.vDefinicionpdf417;
		Vector vNewDef417 = new Vector();
		for (int i = 0; i < vDef417.size(); i++) {
			Definicionpdf417 def417 = (Definicionpdf417) vDef417.elementAt(i);
			if (def417.isExpandible()) {

				// Num caracteres x símbolo por defecto
				int numCaracXSimbolo = NUMEROCARACTERESPARALAEXPANSION;
				// expandible is either "S", for the default of 1000 characters, or a number that
				// gives the characters per symbol.
				if (!def417.expandible.equalsIgnoreCase("S")) {
					numCaracXSimbolo = Integer.parseInt(def417.expandible);
				}

				// Lista de códigos
				Vector vCodigos = new Vector();
				// A header is repeated at the start of every symbol unless conCabecera is "N" in
				// any case.
				boolean conCabecera = def417.conCabecera == null
						|| !def417.conCabecera.toUpperCase().equals("N");
				// recuperamos el bloque cabecera
				Definicionbloque dbCabecera = getBloqueCabecera(def417);

				// The counters are reset before the text is built, so "#e" and "#E" fields read
				// while building see this definition's numbering.
				matrixActualExpansion = "0";
				
				// The total is computed from field sizes alone, ahead of the build, and gives the
				// same result as the build because ajusta pads or cuts each field to exactly its
				// maxCaracteres.
				matrixTotalExpansion = calculaTotalMatricesExpandidas(def417, numCaracXSimbolo);
				
				// String Buffer
				StringBuffer sbTotal = new StringBuffer();
				// codigo cabecera
				if (conCabecera && dbCabecera != null) {
					// The header is read without an index, so its getters must take no arguments.
					sbTotal.append(getValoresContenedorCampos(dbCabecera, null));
				}
				// Recorremos cada bloque
				for (int j = 0; j < def417.vDefinicionbloque.size(); j++) {
					Definicionbloque db = (Definicionbloque) def417.vDefinicionbloque
							.elementAt(j);
					// Solo los bloques que no sean de cabecera
					if (db.cabecera != null
							&& db.cabecera.trim().equalsIgnoreCase("S")) {
						// No procesamos un bloque de cabecera
						continue;
					} else {
						int indice = 0;
						int indiceLimiteRepetir = 0;
						// A block with limiteRepetir is read once per index from 0 up to the
						// limit; a block without one is read once.
						boolean seRepite = db.limiteRepetir != null
								&& !db.limiteRepetir.trim().equals("");
						if (seRepite) {
							indiceLimiteRepetir = getIntegerDinamicamente(db.limiteRepetir)
									.intValue();
						}
						// The do-while runs its body at least once even when the limit is 0, and
						// in that case it reads "" and adds nothing.
						do {

							String sBloqueLeido = "";
							// Leemos los valores del bloque
							if (!seRepite) {
								sBloqueLeido = getValoresContenedorCampos(db,
										null);
							} else {
								// The index is used and then advanced, so the getters receive 0 to
								// limit - 1.
								if (indice < indiceLimiteRepetir) {
									sBloqueLeido = getValoresContenedorCampos(
											db, new Integer(indice));
									indice++;
								}
							}

							// If the block would push the text past the limit, the text so far
							// becomes one symbol and a new one starts: a buffer of 950 plus a
							// block of 80 is 1030, so the 950 characters are closed; a block that
							// is longer than the limit on its own is still added whole.
							if ((sbTotal.length() + sBloqueLeido.length()) > numCaracXSimbolo) {
								// Se añade lo leido
								vCodigos.addElement(sbTotal.toString());
								// Incrementamos el indexador de la matrix
								matrixActualExpansion = incrementaNumeroCodificado(matrixActualExpansion);

								// Borramos el stringBuffer
								sbTotal = new StringBuffer("");
								// codigo cabecera
								if (conCabecera && dbCabecera != null) {
									// Every new symbol starts with a fresh copy of the header,
									// read again so that "#e" now shows the advanced counter.
									sbTotal.append(getValoresContenedorCampos(
											dbCabecera, null));
								}

							}

							// Añadimos la lectura del bloque
							sbTotal.append(sBloqueLeido);

						} while (seRepite && indice < indiceLimiteRepetir);
					}
				}
				// En el caso de que haya caracteres, entonces se añade al
				// vector de códigos
				if (sbTotal.length() > 0) {
					// recuperamos el último código de datos
					String ultimoCodigo = sbTotal.toString();
					// Si el ultimo código de datos es inferior al tamaño de un código, entonces se rellena
					// con un texto de relleno.
					if (ultimoCodigo.length() < numCaracXSimbolo - 3) {
						// A final symbol shorter than the limit minus 3 is lengthened with "000"
						// and a fixed filler text between two timestamps.
						ultimoCodigo += "000";
						ultimoCodigo += System.currentTimeMillis() + "doog saw ti taht was yeht dna latem yvaeh edam sdog eht" + System.currentTimeMillis();
					}
					// Si el ultimo código de datos es superior al tamaño de un código,
					// entonces se recorta para que entre en el último símbolo
					if(ultimoCodigo.length()>numCaracXSimbolo){
						// Only the last symbol is cut back to the limit; earlier symbols are left
						// at whatever length they reached.
						ultimoCodigo=ultimoCodigo.substring(0,numCaracXSimbolo);
					}
					vCodigos.addElement(ultimoCodigo);
				}

				// Each symbol text is printed to standard output, followed by a separator line.
				int numSimbolos = vCodigos.size();
				// Recorremos todo el vector de códigos
				for (int j = 0; j < numSimbolos; j++) {
					// Recuperamos el código leido
					String codigo = (String) vCodigos.elementAt(j);
					System.out.println(codigo);
					System.out
							.println("-------------------------------------------");
					// Creamos una nueva definición de código PDF 417
					Definicionpdf417 newDef417 = new Definicionpdf417();
					Definicioncampo dC = new Definicioncampo();
					// The whole symbol text becomes the name of one constant field, so getValor
					// returns it unchanged and the zone writers render it like any other
					// definition.
					dC.setNombrecampo(codigo);

					// maxCaracteres equals the text length, so ajusta neither pads nor cuts the
					// text, but it does upper-case it.
					dC.setMaxcaracteres(codigo.length() + "");
					dC.setConstante("S");
					newDef417.addDefinicioncampo(dC);
					// Añadimos la nueva definición al vector
					vNewDef417.addElement(newDef417);
				}
			} else {
				// Definitions that are not expandible are kept as they are and in the same
				// position.
				vNewDef417.addElement(def417);
			}
		}

		// Reseteamos el vector
		defzona417.vDefinicionpdf417 = vNewDef417;

		return defzona417;
	}

	/**
	 * Incrementa la matriz de proceso en uno y lo codifica en función de si
	 * es superior a las unidades base del sistema numérico decimal.
	 * 
	 * @param matrix
	 *            El numero codificado a incrementar.
	 * @return Una cadena para un número inferior o igual a 99 y una cadena no
	 *         numérica para un número superior a 99.
	 */
	private String incrementaNumeroCodificado(String matrix) {
		Alpha2DecimalEncoder encoder = new Alpha2DecimalEncoder();
		int valor;
		// Counters below 99 are kept as plain decimals: "5" becomes "6".
		if (esDecimal(matrix) && Integer.parseInt(matrix) < 99) {
			valor = Integer.parseInt(matrix);
			valor++;
			// At 99 the counter switches to Alpha2DecimalEncoder, which then receives 100.
			return valor + "";			
		}else if (esDecimal(matrix) && Integer.parseInt(matrix) == 99) {
			// en este momento movernos de base
			return encoder.encode(100);
		} else {
			// A counter that is not decimal is decoded, increased by one and encoded again, so it
			// stays in the encoder's form from then on.
			valor = encoder.decode(matrix);
			// incrementamos en uno
			valor++;
			return encoder.encode(valor);
		}
	}

	/**
	 * Identifica si el AN introducido es de tipo decimal
	 * 
	 * @param str
	 *            cadena de caracteres a comprobar
	 * @return verdadero si la cadena es un entero decimal
	 */
	private boolean esDecimal(String str) {
		// The check is a base-10 integer parse, so "-3" also counts as decimal, and null fails the
		// parse and returns false.
		try {
			Integer.parseInt(str, 10);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * Obtiene el bloque que es cabecera
	 * @param def417 Definición PDF417
	 * @return el bloque cabecera o null si no lo hay
	 */
	private Definicionbloque getBloqueCabecera(Definicionpdf417 def417) {
		// Returns the first header block in definition order, or null when there is none.
		Definicionbloque db = null;
		for (int i = 0; i < def417.vDefinicionbloque.size(); i++) {
			Definicionbloque defBloq = (Definicionbloque) def417.vDefinicionbloque
					.elementAt(i);
			// Only an exact "s" or "S" is matched here, whereas expande's header skip also trims
			// the attribute.
			if ("s".equals(defBloq.cabecera) || "S".equals(defBloq.cabecera)) {
				db = defBloq;
				break;
			}

		}
		return db;
	}

	/**
	 * Calcula cuantas matrices expandidas se deben realizar
	 * @param def417 Deficinion PDF417
	 * @param numCaracXSimbolo caracteres por simbolo
	 * @throws Exception
	 */
	private String calculaTotalMatricesExpandidas(Definicionpdf417 def417,
			int numCaracXSimbolo) throws Exception {
		// The symbol count is obtained by repeating expande's splitting with block sizes in place
		// of the text they produce.
		int total = 0;
		Definicionbloque defCab = getBloqueCabecera(def417);
		int tamCab = 0;
		if (defCab != null) {
			tamCab = getTamanyoBloque(defCab);
		}
		boolean conCabecera = def417.conCabecera == null
				|| !def417.conCabecera.toUpperCase().equals("N");
		// Example with limit 1000, a header of 50 and five 300-character blocks: 350, 650 and 950,
		// then 1250 closes symbol 1; 350 and 650 follow, and the remainder makes a total of 2.
		int tamAcum = conCabecera ? tamCab : 0;
		// Recorremos cada bloque
		for (int i = 0; i < def417.vDefinicionbloque.size(); i++) {
			Definicionbloque db = (Definicionbloque) def417.vDefinicionbloque
					.elementAt(i);
			// The header block is skipped here by equals, just as expande skips blocks flagged as
			// headers.
			if (!db.equals(defCab)) {
				// Determinamos el tamaño del bloque
				int indice = 0;
				int indiceLimiteRepetir = 0;
				boolean seRepite = db.limiteRepetir != null
						&& !db.limiteRepetir.trim().equals("");
				if (seRepite) {
					indiceLimiteRepetir = getIntegerDinamicamente(
							db.limiteRepetir).intValue();
				}
				do {

					int tamBloqueLeido = 0;
					// Tamaño del bloque leído
					if (!seRepite) {
						tamBloqueLeido = getTamanyoBloque(db);
					} else {
						if (indice < indiceLimiteRepetir) {
							tamBloqueLeido = getTamanyoBloque(db);
							indice++;
						}
					}
					// When a block does not fit, the current symbol is counted and the running
					// size restarts at the header size, or at 0 when headers are disabled.
					if ((tamAcum + tamBloqueLeido) > numCaracXSimbolo) {
						total++;
						tamAcum = 0;
						if (conCabecera) {
							tamAcum += tamCab;
						}
					}

					tamAcum += tamBloqueLeido;

				} while (seRepite && indice < indiceLimiteRepetir);
			}
		}
		// En caso de tener datos dentro de la ultima matriz
		if (tamAcum > 0) {
			// A partly filled last symbol also counts as a symbol.
			total++;
		}
		// Si el total es superior a 99 entonces se codifica el número
		if (total > 99) {
			// Totals above 99 use the same encoding that incrementaNumeroCodificado switches to,
			// so "#E" and "#e" are in the same form.
			Alpha2DecimalEncoder encoder = new Alpha2DecimalEncoder();
			return encoder.encode(total);
		}
		return total + "";

	}
	/**
	 * Obtiene el tamaño de un bloque como suma de los tamaños máximos de sus
	 * campos
	 * @param defCab Definición de un bloque
	 * @return el tamaño del bloque
	 */
	private int getTamanyoBloque(Definicionbloque defCab) {
		// The size is the sum of the maxCaracteres of the fields, which matches the length
		// getValoresContenedorCampos produces for the block.
		int tam = 0;
		for (int i = 0; i < defCab.vDefinicioncampo.size(); i++) {
			Definicioncampo dc = (Definicioncampo) defCab.vDefinicioncampo
					.elementAt(i);
			String maxCar = dc.maxCaracteres;
			// A field without maxCaracteres adds nothing; any other value must parse as an
			// integer.
			if (maxCar != null) {
				tam += Integer.parseInt(maxCar);
			}

		}
		return tam;
	}
}
