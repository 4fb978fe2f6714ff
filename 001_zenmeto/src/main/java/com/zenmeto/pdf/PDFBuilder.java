package com.zenmeto.pdf;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.utiles.Codificador;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.xmlreducido.ConstantsXMLReducido;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.ObjectToXML;
import com.zenmeto.xmlparser.conversor.XMLToObject;
import com.java4less.rbarcode.BarCode;
import com.java4less.rbarcode.BarCodeEncoder;
import com.java4less.rbarcode.BarCodePDF417Bean;
import com.java4less.rbarcodeOriginal.BarCodePDF417BeanOriginal;
import com.java4less.rbarcodeOriginal.barCodeEncoderOriginal;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Clase base para las creadoras de pdfs
 */

abstract public class PDFBuilder extends ProcesoVigilable{

	public static boolean DEBUG = false;
	public static boolean RESPETARNOMENCLATURAJAVA = false;
	private final int NUMEROCARACTERESPARALAEXPANSION = 1000;
	public static final String fuentePDF =  "Helvetica-BoldOblique";

	protected String pdfTemplateFile = null;

	protected DataSource dataSource = null;
	protected Document cdocDocumento = null;
	protected PdfWriter cwritEscritor = null;
	protected PdfContentByte ccbContentByte = null;
	protected PdfReader lectorPDF = null;
	protected Definicionmodelo dM = null;
	protected BaseFont cbfFuente = null;



	protected float anchuraPlantillaOficial = (float) 595;	//El alto y ancho de las plantillas oficiales
    protected float alturaPlantillaOficial = (float) 842;

	protected int tamLetra = 7;
	protected int anchoLetra = 4;

	protected float tamCasilla = 15;
	protected float tamEntreLineas = 23;
	protected Color color = Color.black;
	protected Color colorCodigoBarras = Color.black;
	protected Color colorTextoCodigoBarras = Color.black;
	protected Color colorCodigoPuntos = Color.black;


	protected int numCaracXSimbolo = 0;
	protected int paginaActualRepeticion = 0;
	protected int matrixActualExpansion = 0;
	protected int matrixTotalExpansion = 0;

	private Integer[] tamBloquesXML = null;
	private String[] contBloquesXML = null;
	String ultimoValorLeidoDeUnContenedorDeCampos = "";


	protected PDFBuilder(){

	}

	public PDFBuilder(DataSource dataSource,String xmlTemplateFile, String pdfTemplateFile) throws Exception{
		this.dataSource = dataSource;
		this.pdfTemplateFile = pdfTemplateFile;
		//Ver si me activan el debug
		Boolean bDebug = dataSource.getDebugActivado();
		if(bDebug != null){
			DEBUG = bDebug.booleanValue();
		}
		//Obtengo el descriptor del modelo
		dM = getDefinicionmodelo(xmlTemplateFile);
	}

	/**
	 * @param fileToRead El fichero de descriptor del impuesto
	 * @return un objeto Definicionmodelo con la definicion del modelo
	 * @throws Exception si no se puede leer o convertir el fichero
	 */
	protected Definicionmodelo getDefinicionmodelo(String fileToRead) throws Exception{
		Definicionmodelo dm = null;
		Parser parser=new Parser();
		try{
			InflaterInputStream iis=new InflaterInputStream(new FileInputStream(fileToRead));
			parser.parse( iis );
			iis.close();
			DocumentoXML docXML = parser.getDocumentoXML();
			dm=(Definicionmodelo)XMLToObject.convierte(docXML, "com.zenmeto.pdf");
		}
		catch(Exception e){
			//No estaba comprimido, se lee tal cual
			FileInputStream fis=new FileInputStream(fileToRead);
			parser.parse( fis );
			fis.close();
			DocumentoXML docXML = parser.getDocumentoXML();
			dm=(Definicionmodelo)XMLToObject.convierte(docXML, "com.zenmeto.pdf");
		}
		return dm;
	}





	/**
	 * Obtiene la plantilla en que se rellenara la informacion
	 * @param archivo el fichero comprimido con la plantilla
	 * @return un objeto PdfReader con la plantilla descomprimida
	 */
	protected PdfReader getPlantilla(String archivo) throws Exception{
	  PdfReader pdfR=null;
	  if(archivo!=null){
		InflaterInputStream iis=null;
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			iis=new InflaterInputStream(new FileInputStream(archivo));
			for(int b=iis.read();b!=-1;b=iis.read())
				baos.write(b);
			baos.flush();
			iis.close();
			baos.close();
			pdfR=new PdfReader(baos.toByteArray());
		}
		catch(Exception e){
			if(iis!=null) iis.close();
			pdfR=new PdfReader(archivo);
		}
	  }
	  return pdfR;
	}


	/**
	 * Obtiene el BarCode PDF417 a partir de un bloque de definicion pdf417.
	 * @param defPDF417 el bloque de definicion de elementos pdf417.
	 * @param indice el indice de la iteracion
	 * @return el codigo de barras
	 */
	protected BarCodePDF417BeanOriginal getBarCodePDF417(Definicionpdf417 defPDF417, Integer indice) throws Exception{
		String codePDF417 = getValoresContenedorCampos(defPDF417, indice);

		// Create a PDF417 bar code
		BarCodePDF417BeanOriginal pdf417 = new BarCodePDF417BeanOriginal();
		pdf417.PDFECLevel=0;
		pdf417.PDFColumns=16;  // number of columns, 0 for auto calculate
		pdf417.PDFMode=1;
		pdf417.barHeightCM=0.1;
		pdf417.code= Codificador.codifica(codePDF417);
		return pdf417;
	}


    /**
     * Obtiene el BarCode pdfEAN128 a partir de un bloque de definicion pdf417.
     * @param defPDF417 el bloque de definicion de elementos pdf417.
     * @param indice el indice de la iteracion
     * @return el codigo de barras
     */
    protected Barcode getBarCodePdfEAN(Definicionpdf417 defPDF417, Integer indice) throws Exception{

        defPDF417.vDefinicioncampo.addElement(defPDF417.vDefinicionbloque.elementAt(0));

        String codeEAN128 = getValoresContenedorCamposCodigoBarras(defPDF417, indice);

        // Create a EAN128 bar code
        Barcode128 pdfEAN= new Barcode128();
        pdfEAN.setCode(codeEAN128.toString());

        return pdfEAN;
    }

    /**
     * Obtiene los valores de los campos contenidos en un contenedor de campos.
     * Cada vez que encuentra un campo lo busca en el dataSource.
     * @param cc el contenedor de campos
     * @param indice el indice de la iteracion
     * @return los valores contenidos en los campos del contenedor
     */
    private String getValoresContenedorCampos(ContenedorCampos cc, Integer indice) throws Exception{
        StringBuffer sbValores=new StringBuffer("");
         String valor = null;
        for(int i=0;i<cc.vDefinicioncampo.size();i++){
            Definicioncampo dC=(Definicioncampo)cc.vDefinicioncampo.elementAt(i);
            if(!"E".equals(dC.constante)){ // Los campos constantes marcados con E no se escriben nunca (son para la expansion)
                valor = getValor(cc,dC,indice);
                ultimoValorLeidoDeUnContenedorDeCampos = valor;
                String maxCaracteres = dC.maxCaracteres;
                if(isEspecial(maxCaracteres)){
                    maxCaracteres= getEspecial(cc,maxCaracteres,indice);
                }
                sbValores.append(ajusta(valor,Integer.parseInt(maxCaracteres)));
            }
        }
        System.out.println("CODIGO NUBE ... "+sbValores.toString());
        if(DEBUG) System.out.println("VALORES LEIDOS ("+sbValores.length()+" caracteres) DEL CC: "+sbValores.toString());
        return sbValores.toString();
    }

    /**
     * Obtiene el codigo para el codigo de barras EAN128 a partir de los campos
     * del primer bloque del contenedor de campos.
     * @param cc el contenedor de campos
     * @param indice el indice de la iteracion
     * @return el codigo compuesto con los valores de los campos
     */
    private String getValoresContenedorCamposCodigoBarras(ContenedorCampos cc, Integer indice) throws Exception{

        StringBuffer sbValores=new StringBuffer("90550");

        String liqCodigoTarifa = null;
        String numeroJustificante = null;

        String fechaDevengo = ((ImpuestoTransmision)dataSource).getDatosOperacion().getOpFechaDevengo();

        String fechaDevengoAno = fechaDevengo.substring(6);



        Definicionbloque bloque=(Definicionbloque) cc.vDefinicioncampo.elementAt(0);

         for(int i=0;i<bloque.vDefinicioncampo.size();i++){
                Definicioncampo dC=(Definicioncampo)bloque.vDefinicioncampo.elementAt(i);

                String valor = getValor(cc,dC,indice);
                ultimoValorLeidoDeUnContenedorDeCampos = valor;
                String maxCaracteres = dC.maxCaracteres;
                if(isEspecial(maxCaracteres)){
                    maxCaracteres= getEspecial(cc,maxCaracteres,indice);
                }
                int tamanho = Integer.parseInt(dC.longitud!=null?dC.longitud:maxCaracteres);

                if(dC.nombreCampo.equals("liquidacion/liqTotalAIngresarEntera")){
                    sbValores.append(ajustaCeros(valor,tamanho));
                }else if(dC.nombreCampo.equals("liquidacion/liqTotalAIngresarDecimal")){
                    sbValores.append(ajustaCeros(valor,tamanho));
                    sbValores.append(fechaDevengoAno);
                    sbValores.append(ajusta2(2));

                }else if(dC.nombreCampo.equals("liquidacion/liqCodigoTarifa")){
                    liqCodigoTarifa = ajustaCeros(valor,tamanho);
                }else if(dC.nombreCampo.equals("numeroJustificante")){
                    numeroJustificante = ajustaCeros(valor,tamanho);
                }
         }

         sbValores.append(numeroJustificante);
         sbValores.append(liqCodigoTarifa);


        System.out.println("CODIGO BARRAS ... "+sbValores.toString());
        if(DEBUG) System.out.println("VALORES LEIDOS ("+sbValores.length()+" caracteres) DEL CC: "+sbValores.toString());
        return sbValores.toString();
    }

    /**
     * Alinea la informacion ajustando la izquierda poniendo ceros y recortando si
     * es mayor.
     * @param s el campo
     * @param l la longitud del campo
     * @return el campo alineado
     */
    private String ajustaCeros(String s, int l) {
        StringBuffer resultado = new StringBuffer();

        if ( s!=null && s.length() > l ) {
            return  s.substring(0,l);
        }

        for ( int i = 0; i < l; i++ )
            resultado.append( "0" );

        s = s.toUpperCase();

        resultado.append( s );

        String str = resultado.toString();
        return  str.substring( str.length() - l );

    }

    /**
     * Alinea la informacion a la derecha poniendo espacios a la izquierda y
     * recortando si es mayor.
     * @param s el campo
     * @param l la longitud del campo
     * @return el campo alineado
     */
    private String ajusta(String s, int l) {
        if ( s.length() > l )
            return  s.substring(0,l);

        StringBuffer resultado = new StringBuffer( s.toUpperCase() );
        while ( resultado.length() < l )
            resultado.insert( 0, " " );
        return  resultado.toString();
    }

    private String ajusta2(int l) {
        StringBuffer resultado = new StringBuffer();

        for ( int i = 0; i < l; i++ )
            resultado.append( "0" );

        String str = resultado.toString();
        return  str.substring( str.length() - l );

    }


    /**
     * Escala el tamaño del codigo de barras al real para que la imagen salga nitida
     * y no sea necesario escalarla en la impresion de dicha imagen.
     * @param pdf417 El codigo de barras al que se calcula el tamaño real
     * @param ancho el ancho al que se desea escalar, el que se usara para la impresión
     * @param alto el alto que se desea escalar, el que se usara para la impresión
     */
      private void calculaTamanyoReal(BarCode pdf417, String ancho, String alto){
        int intAncho = Integer.parseInt(ancho)+140;
        int intAlto = Integer.parseInt(alto)-15;
        String ficheroTemporal = Constants.dirTemp+"fileTemp"+".tmp";

        pdf417.setSize(intAncho,intAlto);
        new BarCodeEncoder(pdf417,"JPEG",ficheroTemporal);
    }



        /**
         * Obtiene la imagen PDF417 a partir de un bloque de definicion pdf417.
         * @param def417 el bloque de definicion del PDF417
         * @param indice el indice de la iteracion
         * @return la imagen generada
         */
	protected Image getImagePDF417(Definicionpdf417 def417, Integer indice) throws Exception{
		//Genera barcode417 con las caracteristicas de BarCodePDF417Bean
		BarCodePDF417BeanOriginal pdf417 = getBarCodePDF417(def417,indice);


		if (def417.codigoPuntosError!=null &&  !def417.codigoPuntosError.equals(""))
			pdf417.PDFECLevel = Integer.parseInt(def417.codigoPuntosError);

        //Elimino los margenes
        pdf417.settopMarginCM(0);
        pdf417.setleftMarginCM(0);

        //Ajusto el tamaño real
        calculaTamanyoReal(pdf417, def417.codigoPuntosAncho, def417.codigoPuntosAlto);

		if (def417.codigoPuntosColumnas !=null &&  !def417.codigoPuntosColumnas.equals("")){
			pdf417.PDFColumns= Integer.parseInt(def417.codigoPuntosColumnas);

			//LA IMAGEN DEL PDF417 SE GENERA EN UN FICHERO TEMPORAL
			File fileDirTmp = new File(System.getProperty("user.home")+File.separator+"tmppdf");
			fileDirTmp.mkdirs();
			File fileTmp = new File(System.getProperty("user.home")+File.separator+"tmppdf"+File.separator+System.currentTimeMillis()+".tmp");
			barCodeEncoderOriginal pdf417Encoder=new barCodeEncoderOriginal(pdf417,"JPEG",fileTmp.getPath());
			fileTmp.deleteOnExit();
			fileDirTmp.deleteOnExit();
			pdf417.setSize(pdf417.getRealDimension());
		}
        //LA IMAGEN DEL PDF417 SE GENERA EN UN FICHERO TEMPORAL
        String pdf417name = System.getProperty("user.home")+File.separator+"tmppdf"+File.separator+System.currentTimeMillis()+".tmp";
        File filePDF417 = new File(pdf417name);
        barCodeEncoderOriginal pdf417Encoder=new barCodeEncoderOriginal(pdf417,"JPEG",pdf417name);
        Image imagePDF417 = Image.getInstance(filePDF417.toURL());
        filePDF417.deleteOnExit();
        imagePDF417.scaleToFit(Integer.parseInt(def417.codigoPuntosAncho),Integer.parseInt(def417.codigoPuntosAlto));
        imagePDF417.setAbsolutePosition((float)Double.parseDouble(def417.codigoPuntosX), (float)(alturaPlantillaOficial-Double.parseDouble(def417.codigoPuntosY)-Integer.parseInt(def417.codigoPuntosAlto)));

        return imagePDF417;
    }

    /**
     * Obtiene la imagen pdfEAN128 a partir de un bloque de definicion pdf417.
     * @param def417 el bloque de definicion del PDF417
     * @param indice el indice de la iteracion
     * @return la imagen generada
     */
    protected Image getImagePdfEAN(Definicionpdf417 def417, Integer indice) throws Exception{
        //Genera el codigo de barras EAN128
        Barcode pdfEAN = getBarCodePdfEAN(def417,indice);

        pdfEAN.setBaseline(-2);
        pdfEAN.setCodeType(16);

        Image imagePDF417 = pdfEAN.createImageWithBarcode(ccbContentByte, Color.BLACK, Color.black);

        imagePDF417.scaleAbsolute(Integer.parseInt("318"),Integer.parseInt("32")); //Size


        imagePDF417.setAbsolutePosition(28, 4); //Position

        return imagePDF417;
    }


    /**
     * Obtiene la imagen PDF417 a partir de un bloque de definicion pdf417.
     * @param def417 el bloque de definicion del PDF417
     * @return la imagen generada
     */
	protected Image getImagePDF417(Definicionpdf417 def417) throws Exception{
		return getImagePDF417(def417, null);
	}

    /**
     * Obtiene la imagen pdfEAN128 a partir de un bloque de definicion pdf417.
     * @param def417 el bloque de definicion del PDF417
     * @return la imagen generada
     */
    protected Image getImagePDFEAN(Definicionpdf417 def417) throws Exception{
        return getImagePdfEAN(def417, null);
    }

    /**
     * Obtiene la configuracion de pagina indicada en una definicion de pagina
     * @param dP la definicion de pagina que contiene la configuracion
     */
	protected void getValoresConfiguracionPagina(Definicionpagina dP){
        String atrib = null;
        tamLetra = 7;
        anchoLetra = 4;
        tamCasilla = (float) 15;
        tamEntreLineas = (float) 23;
        color = Color.black;
        colorCodigoBarras = Color.black;
        colorTextoCodigoBarras = Color.black;
		colorCodigoPuntos = Color.black;
        atrib=dP.altoLetra;
        if(atrib!=null && !atrib.equals(""))
        	tamLetra = Integer.parseInt(atrib);
        atrib=dP.anchoLetra;
        if(atrib!=null && !atrib.equals(""))
        	anchoLetra = Integer.parseInt(atrib);
        atrib=dP.anchoCasilla;
        if(atrib!=null && !atrib.equals(""))
        	tamCasilla = Float.parseFloat(atrib);
        atrib=dP.distEntreLineas;
        if(atrib!=null && !atrib.equals(""))
        	tamEntreLineas = Float.parseFloat(atrib);
        atrib=dP.color;
        if(atrib!=null && !atrib.equals(""))
        	color = Color.decode(atrib);
        atrib=dP.colorCodigoBarras;
        if(atrib!=null && !atrib.equals(""))
        	colorCodigoBarras = Color.decode(atrib);
        atrib=dP.colorTextoCodigoBarras;
        if(atrib!=null && !atrib.equals(""))
        	colorTextoCodigoBarras = Color.decode(atrib);
		atrib=dP.colorCodigoPuntos;
        if(atrib!=null && !atrib.equals(""))
        	colorCodigoPuntos = Color.decode(atrib);
    }

    /**
     * Escribe la repeticion indicada del contenedor de campos en el template dado.
     * @param defrep el elemento repeticion que tiene dentro el contenido a escribir
     * @param pdfTemp el template donde escribir
     * @param numeroRepeticiones el total de repeticiones realizadas de dicho elemento
     * @return el indice por el que se ha quedado (util para paginacion)
     */
	protected int writeRepeticion(Definicionrepeticion defrep,PdfTemplate pdfTemp, int numeroRepeticiones) throws Exception{
        float incrementoX = Float.parseFloat("0"+defrep.incrementoX);
        float incrementoY = Float.parseFloat("0"+defrep.incrementoY);
        int iteracionesX = Integer.parseInt("0"+defrep.iteracionesX);
        int iteracionesY = Integer.parseInt("0"+defrep.iteracionesY);
        int indiceInicial = Integer.parseInt("0"+defrep.indiceInicial);

        //Salta los elementos ya escritos en las repeticiones anteriores
        indiceInicial += numeroRepeticiones * (iteracionesX * iteracionesY);

        int indice = indiceInicial;
        for(int incY=0;incY<iteracionesY;incY++){
            for(int incX=0;incX<iteracionesX;incX++){
                if(getIntegerDinamicamente(defrep.totalDatos).compareTo(new Integer(indice))>0){
					writeCampos(defrep, pdfTemp, incrementoX*incX , incrementoY*incY , new Integer(indice));
					indice++;
                }
            }
        }
        return indice;
    }

    /**
     * Escribe los valores de un contenedor de campos en el template.
     * @param cc el contenedor de campos (normalmente un bloque del pdf417)
     * @param pdfTemp el template donde escribir
     */
	protected void writeCampos(ContenedorCampos cc,PdfTemplate pdfTemp) throws Exception{
        writeCampos(cc, pdfTemp, 0, 0, null);
    }

    /**
     * Escribe los valores de un contenedor de campos en el template.
     * Cada vez que encuentra un campo lo busca en el dataSource y cuando lo encuentra
     * lo escribe en el template.
     * @param cc el contenedor de campos
     * @param pdfTemp el template a que escribir
     * @param incrementoX el incremento de X que hay que añadir para las repeticiones
     * @param incrementoY el incremento de Y que hay que añadir para las repeticiones
     * @param indice el indice de la iteracion
     */
	protected void writeCampos(ContenedorCampos cc,PdfTemplate pdfTemp, float incrementoX, float incrementoY, Integer indice) throws Exception{
		Enumeration enumCampos = cc.vDefinicioncampo.elements();
		int campoIndex = 0;
		while (enumCampos.hasMoreElements()){
			Definicioncampo dC = (Definicioncampo)enumCampos.nextElement();
			writeValor(cc,dC,pdfTemp, incrementoX, incrementoY, indice);
			campoIndex++;
        }
    }

    private void writeValor(ContenedorCampos cc, Definicioncampo dC, PdfTemplate pdfToWrite, float incrementoX, float incrementoY, Integer indice) throws Exception {
		if(dC.altoLetra!=null && !dC.altoLetra.equals(""))
			pdfToWrite.setFontAndSize(cbfFuente, Float.parseFloat(dC.altoLetra));
		else
			pdfToWrite.setFontAndSize(cbfFuente, tamLetra);

		String valor = getValor(cc,dC,indice);

		String dCLinea = dC.linea;
		String dCCoordX = dC.CoordX;
		String dCCoordY = dC.CoordY;

		pdfToWrite.beginText();

		if(dC.puntuarmiles!=null && dC.puntuarmiles.toUpperCase().equals("S")){
			valor = UtilNumeros.puntua(valor);
		}


		pdfToWrite.setColorFill(color);

		if(dC.color!=null && !dC.color.equals(""))
			pdfToWrite.setColorFill(Color.decode(dC.color));

		if(dC.longitud!=null && !dC.longitud.equals("")){
			try{
				int longitud=Integer.parseInt(dC.longitud);
				if (valor.length()>longitud)
					valor = valor.substring(0,longitud)+"...";
			}catch(NumberFormatException nfe){}
		}
		int pdfAlign=PdfContentByte.ALIGN_CENTER;

		float floatX = (new Float(dCCoordX)).floatValue();
		float floatY = alturaPlantillaOficial - (new Float(dCCoordY)).floatValue();
		float orientacion = 0;

		if(dC.orientacion!=null && !dC.orientacion.equals(""))
			orientacion = Float.parseFloat(dC.orientacion);
		String alineacion=dC.alineacion;
		if(alineacion==null) alineacion="Izquierda";
		alineacion = alineacion.toUpperCase();
		float anchoCasilla=tamCasilla;
		String encasillado=dC.encasillado;
		if(encasillado==null) encasillado="N";
		encasillado=encasillado.toUpperCase();
		if(!encasillado.equals("N") && !encasillado.equals("S")){
			try{
				anchoCasilla = Float.parseFloat(encasillado);
				encasillado="S";
			}catch(NumberFormatException nfe){
				anchoCasilla=tamCasilla;
				encasillado="N";
			}
		}

		if(dCLinea==null || dCLinea.equals(""))
			dCLinea = "0";

		if(alineacion.equals("DERECHA")){
			pdfAlign = PdfContentByte.ALIGN_RIGHT;
			if (encasillado.equals("S"))
				dCCoordX = (new Float(dCCoordX).floatValue() - (anchoCasilla*(valor.length()-1))) + "";
		}
		if(alineacion.equals("CENTRO")){
			pdfAlign = PdfContentByte.ALIGN_LEFT;
			if (encasillado.equals("S"))
				dCCoordX = (new Float(dCCoordX).floatValue() - ((anchoCasilla*valor.length())/(float)2)) + "";
		}

		if(encasillado.equals("S")){
			StringBuffer strB = new StringBuffer(valor);
			for(int index=0;index<strB.length();index++){
				floatX = new Float(dCCoordX).floatValue() + index*anchoCasilla ;
				pdfToWrite.showTextAligned(pdfAlign ,(new Character(strB.charAt(index))).toString() , floatX + incrementoX, floatY - incrementoY, orientacion);
			}
		}
		else {
			if(!dCLinea.equals("0")){        //Es un multilinea
				int linea = Integer.parseInt(dCLinea);
				StringTokenizer sT = new StringTokenizer(valor," \n",true);
				String palabras = "";
				while(sT.hasMoreTokens()){
					String token = sT.nextToken();
					if (token.equals("\n") || ((palabras.length() + token.length())*anchoLetra > linea) ){
						pdfToWrite.showTextAligned(pdfAlign ,palabras , floatX + incrementoX, floatY - incrementoY, orientacion);
						floatY -= tamEntreLineas;
						palabras = "";
						if (token.equals("\n")||token.equals(" "))
							token = "";
					}
					palabras += token;
				}
				pdfToWrite.showTextAligned(pdfAlign ,palabras , floatX + incrementoX, floatY - incrementoY, orientacion);
			}
			else {
				pdfToWrite.showTextAligned(pdfAlign ,valor , floatX + incrementoX, floatY - incrementoY, orientacion);
			}
		}
		pdfToWrite.endText();
	}


    /**
     * Pone el valor de la pagina actual en la repeticion.
     * @param i el valor de la pagina
     */
    protected void setPaginaActualRepeticion(int i) {
        paginaActualRepeticion = i;
    }


    /**
     * Obtiene un caracter especial de impresion.
     * Analiza el caracter especial, lo permuta por el valor correspondiente y lo
     * devuelve dicho valor.
     * Ej.
     *   Cabecera   #p ... 1
     *              #i ... 0
     *   Detalle    #p ... 1
     *              #i ... 0
     *   Resumen    #p ... 1
     *              #i ... 0
     * @param cc el contenedor de campos donde se encuentra en campo especial
     * @param especial el campo especial en cuestion
     * @param indice el indice de la iteracion
     * @return el valor que se debe escribir en el pdf referente al campo especial
     */
    private String getEspecial(ContenedorCampos cc, String especial, Integer indice) throws Exception{
        String valor= "";
        if(especial.equals("#i")){
            valor = new StringBuffer().append(indice.intValue()+1).toString();
        }
        else if(especial.equals("#p")){
            valor = new StringBuffer().append(paginaActualRepeticion+1).toString();
        }
        else if(especial.equals("#P")){
            valor = "1";
            Definicionpagina dP = (Definicionpagina)cc;
            Vector vReps = dP.vDefinicionrepeticion;
            for(int i =0;i<vReps.size();i++){
                Definicionrepeticion defrep = (Definicionrepeticion)vReps.elementAt(i);
                int inicial = Integer.parseInt("0"+defrep.indiceInicial);
                int itx = Integer.parseInt("0"+defrep.iteracionesX);
                int ity = Integer.parseInt("0"+defrep.iteracionesY);
                int capacidad = itx*ity;

                if(defrep.totalDatos!=null && !defrep.totalDatos.trim().equals("")){
                    Integer total = getIntegerDinamicamente(defrep.totalDatos);
                    int totalPaginas = (int)((total.intValue()-inicial)/capacidad);
                    if((total.intValue()-inicial)%capacidad != 0){
                        totalPaginas++;
                    }
                    if (totalPaginas > Integer.parseInt(valor)){
                        valor = new StringBuffer().append(totalPaginas).toString().toString();
                    }
                }
            }
            Definicionzonapdf417 defzona417 = dP.definicionZonaPDF417;
            if(defzona417!= null){
                Vector v417 = defzona417.vDefinicionpdf417;
                int simbolosPorFila = Integer.parseInt("0"+defzona417.simbolosPorFila);
                int simbolosPorColumna = Integer.parseInt("0"+defzona417.simbolosPorColumna);
                int capacidad = simbolosPorFila*simbolosPorColumna;
                int totalSimbolos=0;
                for(int i=0;i<v417.size();i++){
                    Definicionpdf417 def417=(Definicionpdf417)v417.elementAt(i);
                    if(def417.limiteRepetir!=null && !def417.limiteRepetir.trim().equals("")){
                        Integer totalBloques = getIntegerDinamicamente(def417.limiteRepetir);
                        totalSimbolos+=totalBloques.intValue();
                    }
                    else
                        totalSimbolos++;
                }
                int paginasPDF417 =0;
                if(totalSimbolos%capacidad!=0)
                     paginasPDF417=(1+(int)(totalSimbolos/capacidad));
                else
                    paginasPDF417=(int)(totalSimbolos/capacidad);

                if (paginasPDF417 > Integer.parseInt(valor)){
                    valor = new StringBuffer().append(paginasPDF417).toString();
                }
                return valor;
            }


        }else if(especial.equals("#e")){
            valor = new StringBuffer().append(matrixActualExpansion+1).toString();
        }else if(especial.equals("#E")){
            valor = new StringBuffer().append(matrixTotalExpansion).toString();
        }else if(especial.equals("#xml")){
            valor = contBloquesXML[(indice.intValue())];
        }else if(especial.equals("#T")){
        	if(cc instanceof Definicionbloque){
        		Definicionbloque db=(Definicionbloque)cc;
        		if("#xml".equals(db.limiteRepetir)){
        			valor = tamBloquesXML[indice.intValue()].toString();
        		}else{
        			valor = new StringBuffer().append(getTamanyoBloque(0,db)).toString();
        		}
        	}
        }else if(especial.equals("#v")){
            valor = new StringBuffer().append(ultimoValorLeidoDeUnContenedorDeCampos.length()).toString();
        }
        return valor;
    }

    /**
     * Devuelve true si el campo recibido es un campo especial
     * @param especial el campo que puede ser especial
     * @return true si el campo recibido es un campo especial
     */
    private boolean isEspecial(String especial) {
        if("#p".equals(especial)){    //Pagina actual
            return true;
        }
        if("#P".equals(especial)){    //Total Paginas
            return true;
        }
        if("#i".equals(especial)){    //Indice de la repeticion
            return true;
        }
        if("#e".equals(especial)){    //expansion de la celula actual
            return true;
        }
        if("#E".equals(especial)){    //total expansiones necesarias para la celula
            return true;
        }
        if("#xml".equals(especial)){    //Trozo del XML reducido del impuesto
            return true;
        }
		if("#T".equals(especial)){    //Muestra el tamaño original del campo, para saber si tienes que tabular o no
			return true;
		}
		if("#v".equals(especial)){    //Muestra el tamaño original en caracteres del campo, para saber si tienes que espaciar el siguiente o no
			return true;
		}
        return false;
    }

    /**
     * Escribe el codigo de barras recibido en el template.
     * Segun los valores de posicion de la imagen lo escribe.
     * @param pdfTemp el template en el que escribir
     * @param codigo el codigo que se desea escribir
     * @param sImgX la posicion X de la imagen
     * @param sImgY la posicion Y de la imagen
     */
    protected void writeCodeBar(PdfTemplate pdfTemp, String codigo,String sImgX,String sImgY) throws Exception{
        pdfTemp.setColorFill(colorCodigoBarras);

        // Create a EAN128 bar code
        Barcode128 codeEAN = new Barcode128();

        codeEAN.setCode(codigo);

        Image imageEAN = codeEAN.createImageWithBarcode(pdfTemp, null, colorTextoCodigoBarras);

        if(sImgX!=null && sImgY!=null && !sImgX.equals("") && !sImgY.equals("")){
            float imgX = Float.parseFloat(sImgX);
            float imgY = alturaPlantillaOficial - Float.parseFloat(sImgY);
            imageEAN.setAbsolutePosition(imgX, imgY);
            pdfTemp.addImage(imageEAN);
        }


    }


    /**
     * Clase que contiene el estado de escritura de la zona del pdf417.
     * Contiene el indice del siguiente pdf417 a escribir y el indice de la
     * siguiente repeticion de ese pdf417, util para la paginacion.
     */
    protected class StatusWritePDF417 {
        private int indicePDF417 = 0;            //El indice del pdf417 a imprimir
        private int indiceRepeticion417 = 0;    //El indice de la repeticion de ese pdf417
        private Definicionpdf417 def417 = null;

        public int getIndicePDF417() {
            return indicePDF417;
        }
        public int getIndiceRepeticion417() {
            return indiceRepeticion417;
        }
        public Definicionpdf417 getDef417() {
            return def417;
        }

        protected StatusWritePDF417(int indicePDF417,int indiceRepeticion417,Definicionpdf417 def417) {
            this.indicePDF417 = indicePDF417;
            this.indiceRepeticion417 = indiceRepeticion417;
            this.def417 = def417;
        }
    }

    /**
     * Escribe la zona completa del pdf417 a partir del contenedor de campos.
     * Empieza a escribir desde el indice del contenedor de campos que se recibe como
     * parametro.
     * @param pdfTemp el template sobre el cual escribir la zona de pdf417
     * @param defzona417 la definicion de la zona sobre la que escribir
     * @param indicePDF417 el indice por el que empieza a imprimirse PDF417's
     * @param indiceRepeticion417 el indice de la repeticion del pdf417 a partir de la cual imprimir
     * @return el estado de escritura, indica donde se ha quedado de escribir
     */
    protected StatusWritePDF417 writeZonaPDF417(PdfTemplate pdfTemp, Definicionzonapdf417 defzona417, int indicePDF417, int indiceRepeticion417) throws Exception{
        Definicionpdf417 def417 = null;
		float xInicial = Float.parseFloat("0"+defzona417.xInicial);
		float yInicial = Float.parseFloat("0"+defzona417.yInicial);
		int simbolosPorFila = Integer.parseInt("0"+defzona417.simbolosPorFila);
		int simbolosPorColumna = Integer.parseInt("0"+defzona417.simbolosPorColumna);
		int codigoPuntosAncho = Integer.parseInt("0"+defzona417.codigoPuntosAncho);
		int codigoPuntosAlto = Integer.parseInt("0"+defzona417.codigoPuntosAlto);
		float margenAncho = Float.parseFloat("0"+defzona417.margenAncho);
		float margenAlto = Float.parseFloat("0"+defzona417.margenAlto);
		String codigoPuntosError = defzona417.codigoPuntosError==null?"0":defzona417.codigoPuntosError;
		String colorCodigoPuntos = defzona417.colorCodigoPuntos==null?"#000000":defzona417.colorCodigoPuntos;

		for(int rows=0;rows<simbolosPorColumna;rows++){
			for(int cols=0;cols<simbolosPorFila;cols++){
				if(defzona417.vDefinicionpdf417.size()<=indicePDF417){
					def417=null;
					break;
				}
				def417 = (Definicionpdf417)defzona417.vDefinicionpdf417.elementAt(indicePDF417);
				float coordX = xInicial+codigoPuntosAncho*cols;
				coordX+=margenAncho*cols;
				float coordY = yInicial+codigoPuntosAlto*rows;
				coordY+=margenAlto*rows;
				def417.setCodigopuntosx(new StringBuffer().append(coordX).toString());
				def417.setCodigopuntosy(new StringBuffer().append(coordY).toString());
				def417.setCodigopuntosancho(new StringBuffer().append(codigoPuntosAncho).toString());
				def417.setCodigopuntosalto(new StringBuffer().append(codigoPuntosAlto).toString());
				if(def417.colorCodigoPuntos==null)
					def417.setColorcodigopuntos(colorCodigoPuntos);
				if(def417.codigoPuntosError==null)
					def417.setCodigopuntoserror(codigoPuntosError);
					
				Image imagePDF417 = null;
				if(def417.limiteRepetir!=null && !def417.limiteRepetir.trim().equals("")){
					if(getIntegerDinamicamente(def417.limiteRepetir).compareTo(new Integer(0))>0){
						imagePDF417 =getImagePDF417(def417, new Integer(indiceRepeticion417));
						indiceRepeticion417++;
						if(!isMetodoMayorQueInteger(def417.limiteRepetir, new Integer(indiceRepeticion417))){
							indicePDF417++;
							indiceRepeticion417=0;
						}
					}
					else{ //si hay que repetir y no hay datos se salta sin ocupar hueco
                        indicePDF417++;
						cols--;
					}
				}
				else{
					imagePDF417 =getImagePDF417(def417);

					indicePDF417++;
				}
			if(imagePDF417!=null)
				pdfTemp.addImage(imagePDF417);
			}
		}
        return new StatusWritePDF417(indicePDF417,indiceRepeticion417,def417);
	}


    /**
     * Escribe la zona completa del pdfEAN128 a partir del contenedor de campos.
     * Empieza a escribir desde el indice del contenedor de campos que se recibe como
     * parametro.
     * @param pdfTemp el template sobre el cual escribir la zona de pdf417
     * @param defzona417 la definicion de la zona sobre la que escribir
     * @param indicePDF417 el indice por el que empieza a imprimirse PDF417's
     * @param indiceRepeticion417 el indice de la repeticion del pdf417 a partir de la cual imprimir
     * @return el estado de escritura, indica donde se ha quedado de escribir
     */
    protected StatusWritePDF417 writeZonaPDFEAN(PdfTemplate pdfTemp, Definicionzonapdf417 defzona417, int indicePDF417, int indiceRepeticion417) throws Exception{
        Definicionpdf417 def417 = null;
        float xInicial = Float.parseFloat("0"+defzona417.xInicial);
        float yInicial = Float.parseFloat("0"+defzona417.yInicial);
        int simbolosPorFila = Integer.parseInt("0"+defzona417.simbolosPorFila);
        int simbolosPorColumna = Integer.parseInt("0"+defzona417.simbolosPorColumna);
        int codigoPuntosAncho = Integer.parseInt("0"+defzona417.codigoPuntosAncho);
        int codigoPuntosAlto = Integer.parseInt("0"+defzona417.codigoPuntosAlto);
        float margenAncho = Float.parseFloat("0"+defzona417.margenAncho);
        float margenAlto = Float.parseFloat("0"+defzona417.margenAlto);
        String codigoPuntosError = defzona417.codigoPuntosError==null?"0":defzona417.codigoPuntosError;
        String colorCodigoPuntos = defzona417.colorCodigoPuntos==null?"#000000":defzona417.colorCodigoPuntos;

        for(int rows=0;rows<simbolosPorColumna;rows++){
            for(int cols=0;cols<simbolosPorFila;cols++){
                if(defzona417.vDefinicionpdf417.size()<=indicePDF417){
                    def417=null;
                    break;
                }
                def417 = (Definicionpdf417)defzona417.vDefinicionpdf417.elementAt(indicePDF417);
                float coordX = xInicial+codigoPuntosAncho*cols;
                coordX+=margenAncho*cols;
                float coordY = yInicial+codigoPuntosAlto*rows;
                coordY+=margenAlto*rows;
                def417.setCodigopuntosx(new StringBuffer().append(coordX).toString());
                def417.setCodigopuntosy(new StringBuffer().append(coordY).toString());
                def417.setCodigopuntosancho(new StringBuffer().append(codigoPuntosAncho).toString());
                def417.setCodigopuntosalto(new StringBuffer().append(codigoPuntosAlto).toString());
                if(def417.colorCodigoPuntos==null)
                    def417.setColorcodigopuntos(colorCodigoPuntos);
                if(def417.codigoPuntosError==null)
                    def417.setCodigopuntoserror(codigoPuntosError);

                Image imagePDFEAN = null;
                if(def417.limiteRepetir!=null && !def417.limiteRepetir.trim().equals("")){
                    if(getIntegerDinamicamente(def417.limiteRepetir).compareTo(new Integer(0))>0){
                        imagePDFEAN =getImagePdfEAN(def417, new Integer(indiceRepeticion417));
                        indiceRepeticion417++;
                        if(!isMetodoMayorQueInteger(def417.limiteRepetir, new Integer(indiceRepeticion417))){
                            indicePDF417++;
                            indiceRepeticion417=0;
                        }
                    }
                    else{ //si hay que repetir y no hay datos se salta sin ocupar hueco
                        indicePDF417++;
                        cols--;
                    }
                }
                else{
                    imagePDFEAN =getImagePDFEAN(def417);

                    indicePDF417++;
                }
                if(imagePDFEAN!=null)
                    pdfTemp.addImage(imagePDFEAN);
            }
        }
        return new StatusWritePDF417(indicePDF417,indiceRepeticion417,def417);
    }


    /**
     * Indica si una pagina de la plantilla de impresion debe ser imprimida o no.
     * @param dP la definicion de la pagina
     * @return true si la pagina se debe imprimir
     */
	protected boolean isPaginaAImprimir(Definicionpagina dP) throws Exception{
        Boolean seImprime = new Boolean(true);
		String metodoBooleano = dP.opcional;

		if( (metodoBooleano != null) && !(metodoBooleano.trim().equals("")) ){
			if(DEBUG) System.out.println("OPCIONAL ---> "+metodoBooleano);
			StringTokenizer sTO = new StringTokenizer(metodoBooleano,"||");
			int numTokensO = sTO.countTokens();
			boolean bY = true;
			String tokenO = null;
			String tokenY = null;
			for(int i=0;i<numTokensO;i++){
				bY = true;
				tokenO = sTO.nextToken().trim();
				if (DEBUG) System.out.println("\t"+tokenO);
				StringTokenizer sTY = new StringTokenizer(tokenO,"&&");
				int numTokensY = sTY.countTokens();
				for(int j=0;j<numTokensY;j++){
					tokenY = sTY.nextToken().trim();
					if (DEBUG) System.out.print("\t\t"+tokenY);
					bY = bY && ((Boolean)getObjetoDinamico(tokenY,null)).booleanValue();
					if (DEBUG) System.out.println(" -> "+ bY);
					if (bY == false)
						break;
				}
				seImprime = new Boolean(bY);
				if (bY == true)
					break;
			}
		}
		if (DEBUG) System.out.println("RESULTADOOPCIONAL ---> "+seImprime.booleanValue());
		return seImprime.booleanValue();
	}

    /**
     * Indica si una pagina de la plantilla de impresion se debe repetir o no.
     * @param dP la definicion de la pagina
     * @return true si se debe repetir
     */
   	protected boolean seRepite(Definicionpagina dP){
		String seRepite = dP.seRepite;
		if(seRepite != null && seRepite.toUpperCase().equals("S") )
				return true;
		return false;
	}

    /**
     * Indica si el metodo recibido (para java) devuelve un entero
     * mayor que el valor recibido.
     * Uso: si el numero de datos del impuesto es 2, el metodo de <code>totalDatos</code> devuelve
     * false para 2, true para 1 y 0
     * @param sMetodo el metodo que indica el total de elementos a recorrer o repetir
     * @param i el valor que se desea comparar contra la indicacion del metodo
     * @return si la ejecucion del metodo es mayor que <code>i</code>
     */
	protected boolean isMetodoMayorQueInteger(String sMetodo,Integer i) throws Exception{
		if( (sMetodo != null) && !(sMetodo.trim().equals("")) ){
			Integer iLeido=getIntegerDinamicamente(sMetodo);
			if(iLeido.compareTo(i) > 0)
				return true;
		}
		return false;
	}


    /**
     * Obtiene un numero de bloques leido dinamicamente
     * ejecutando sobre el dataSource el metodo indicado.
     * @param sMetodo el string que contiene el metodo java
     * @return el numero de elementos asociados a dicho string
     */
    protected Integer getIntegerDinamicamente(String sMetodo) throws Exception{
		Integer i = (Integer)getObjetoDinamico(sMetodo, null);
		if (DEBUG)	System.out.println(" -> "+i+"\n");
		return i;
	}


    /**
     * Indica el valor del campo del dataSource
     * @param cc el contenedor del campo
     * @param dC el campo que se quiere leer
     * @param indice el indice de la iteracion
     * @return el valor del campo leido
     */
	protected String getValor(ContenedorCampos cc, Definicioncampo dC,Integer indice) throws Exception{
		String valor=null;
		if(paginaActualRepeticion>0 && dC.ignorarEnRepeticion!=null && dC.ignorarEnRepeticion.toUpperCase().equals("S")){
			valor="";
		}
		else if(dC.constante!=null && dC.constante.toUpperCase().equals("S")){
			valor = dC.nombreCampo;
		}
		else if(isEspecial(dC.nombreCampo)){
			valor = getEspecial(cc , dC.nombreCampo, indice);
		}
		else {
			valor = getStringDinamico(dC.nombreCampo, indice);
		}
		return valor;
    }

	private Object getObjetoDinamico(String nombreCampo, Integer indice) throws Exception{
		Object source=dataSource;
		StringTokenizer sT = new StringTokenizer(nombreCampo,"/");
		int totalTokens = sT.countTokens();
		for(int i=0; i<totalTokens;i++){
			String token = sT.nextToken();
			String methodName = getMethodName(token);
			Method method = null;
			try{
				if(indice == null){
					throw new NoSuchMethodException("");
				}
				method = source.getClass().getMethod(methodName,new Class[] {indice.getClass()});
				source = method.invoke(source,new Object[] {indice});
			}
			catch(NoSuchMethodException nsme){
				method = source.getClass().getMethod(methodName,null);
				source = method.invoke(source,null);
			}
			if(source==null){
				break;
			}
		}
		if(source==dataSource){
			source=null;
		}
		return source;
	}


    /**
     * Obtiene un String ejecutando sobre el dataSource la ruta de metodos indicada.
     * @param nombreCampo la ruta de campos separados por "/"
     * @param indice el indice de la iteracion, si lo hay
     * @return el resultado como String, o vacio si es nulo
     */
	protected String getStringDinamico(String nombreCampo, Integer indice) throws Exception{
		Object obj = getObjetoDinamico(nombreCampo, indice);
		if(obj == null)
			obj="";
		if (DEBUG)	System.out.println(" -> "+obj+"\n");
		return obj.toString();
	}


    /**
     * Obtiene el nombre del metodo ejecutable a partir del nombre de un campo en cuestion.
     *
     * @param nombreCampo el nombre del campo
     * @return el nombre del metodo con el formato correspondiente
     */
	protected String getMethodName(String nombreCampo){
		String methodName = "get";
		if(DEBUG) System.out.print(" -> NOMBRECAMPO = "+nombreCampo);
		if(!RESPETARNOMENCLATURAJAVA){
			nombreCampo = nombreCampo.toLowerCase();
		}
		methodName += nombreCampo.substring(0,1).toUpperCase()+nombreCampo.substring(1);
		return methodName;
	}



    /**
     * Escala el tamaño del codigo de barras al real para que la imagen salga nitida
     * y no sea necesario escalarla en la impresion de dicha imagen.
     * @param pdf417 El codigo de barras al que se calcula el tamaño real
     * @param ancho el ancho al que se desea escalar, el que se usara para la impresión
     * @param alto el alto que se desea escalar, el que se usara para la impresión
     */
	protected void calculaTamanyoReal(BarCodePDF417BeanOriginal pdf417, String ancho,String alto){
		int intAncho = Integer.parseInt(ancho);
		int intAlto = Integer.parseInt(alto);
		double relacionOriginal = (double)intAncho / intAlto;
		File fileDirTmp = new File(System.getProperty("user.home")+File.separator+"tmppdf");
		fileDirTmp.mkdirs();
		String ficheroTemporal = System.getProperty("user.home")+File.separator+"tmppdf"+File.separator+System.currentTimeMillis()+".tmp";

		pdf417.setSize(300,150);
		barCodeEncoderOriginal pdf417Encoder=new barCodeEncoderOriginal(pdf417,"JPEG",ficheroTemporal);
		File fileTmp = new File(ficheroTemporal);
		fileTmp.deleteOnExit();
		fileDirTmp.deleteOnExit();

		double relacion =0;
		int numColumnas=1;
		while(true){
			pdf417.PDFColumns=numColumnas;
			Dimension dim = pdf417.getRealDimension();
			if(dim != null){
				if((dim.getWidth() / dim.getHeight()) <= relacionOriginal){
					pdf417.setSize(pdf417.getRealDimension());
				}
				else{
					if((dim.getWidth() / dim.getHeight())-relacionOriginal > (relacionOriginal-relacion)){
						if(numColumnas ==1)
							pdf417.setSize(pdf417.getRealDimension());
						if(numColumnas>1) pdf417.PDFColumns=numColumnas-1;
					}
					else
						pdf417.setSize(pdf417.getRealDimension());
					break;
				}
				relacion = dim.getWidth() / dim.getHeight();
			}
			numColumnas++;
		}
	}



    /**
     * Escala el tamaño del codigo de barras al real para que la imagen salga nitida
     * y no sea necesario escalarla en la impresion de dicha imagen.
     * @param pdf417 El codigo de barras al que se calcula el tamaño real
     * @param ancho el ancho al que se desea escalar, el que se usara para la impresión
     * @param alto el alto que se desea escalar, el que se usara para la impresión
     */
	protected void calculaTamanyoReal(BarCodePDF417Bean pdf417, String ancho,String alto){
		int intAncho = Integer.parseInt(ancho);
		int intAlto = Integer.parseInt(alto);
		double relacionOriginal = (double)intAncho / intAlto;
		File fileDirTmp = new File(System.getProperty("user.home")+File.separator+"tmppdf");
		fileDirTmp.mkdirs();
		String ficheroTemporal = System.getProperty("user.home")+File.separator+"tmppdf"+File.separator+System.currentTimeMillis()+".tmp";

		pdf417.setSize(300,150);
		BarCodeEncoder pdf417Encoder=new BarCodeEncoder(pdf417,"JPEG",ficheroTemporal);
		File fileTmp = new File(ficheroTemporal);
		fileTmp.deleteOnExit();
		fileDirTmp.deleteOnExit();

		double relacion =0;
		int numColumnas=1;
		while(true){
		    pdf417.PDFColumns=numColumnas;
			Dimension dim = pdf417.getSize();
			if(dim != null){
				if((dim.getWidth() / dim.getHeight()) <= relacionOriginal){
					pdf417.setSize(pdf417.getSize());
				}
				else{
					if((dim.getWidth() / dim.getHeight())-relacionOriginal > (relacionOriginal-relacion)){
						if(numColumnas ==1)
							pdf417.setSize(pdf417.getSize());
					    if(numColumnas>1) pdf417.PDFColumns=numColumnas-1;
					}
					else
						pdf417.setSize(pdf417.getSize());
					break;
				}
				relacion = dim.getWidth() / dim.getHeight();
			}
			numColumnas++;
		}
	}





	protected Definicionzonapdf417 expande(Definicionzonapdf417 defzona417) throws Exception{
		Vector vDef417 = defzona417.vDefinicionpdf417;
		Vector vNewDef417 = new Vector();
		for(int i=0;i<vDef417.size();i++){
			Definicionpdf417 def417 = (Definicionpdf417)vDef417.elementAt(i);
			if(def417.isExpandible()){
				//Si la expansion es S, se hace suponiendo que caben 1000 caracteres sino se usa el valor numerico leido
				numCaracXSimbolo=1000;
				if(!def417.expandible.equalsIgnoreCase("S")){
					numCaracXSimbolo=Integer.parseInt(def417.expandible);
				}
				Vector vCodigos = new Vector();

				boolean conCabecera= def417.conCabecera==null?true:!def417.conCabecera.toUpperCase().equals("N");
				Definicionbloque dbCabecera = getBloqueCabecera(def417);
				matrixActualExpansion = 0;
				matrixTotalExpansion = calculaTotalMatricesExpandidas(def417, numCaracXSimbolo);
				StringBuffer sbTotal = new StringBuffer();
				if(conCabecera&&dbCabecera!=null){
					sbTotal.append(getValoresContenedorCampos(dbCabecera,null));
				}
				for(int j=0;j<def417.vDefinicionbloque.size();j++){
					Definicionbloque db = (Definicionbloque)def417.vDefinicionbloque.elementAt(j);
					if(!(db.cabecera!=null&&db.cabecera.trim().equalsIgnoreCase("S"))){
						int indice=0;
						int indiceLimiteRepetir = 0;
						boolean seRepite = db.limiteRepetir!=null&&!db.limiteRepetir.trim().equals("");
						if(seRepite){
							if("#xml".equals(db.limiteRepetir)){
								indiceLimiteRepetir=tamBloquesXML.length;
                            }
                            else indiceLimiteRepetir=getIntegerDinamicamente(db.limiteRepetir).intValue();
						}
						do{
							String sBloqueLeido="";
							if(!seRepite){
								sBloqueLeido=getValoresContenedorCampos(db,null);
							}
							else if(indice<indiceLimiteRepetir){
								sBloqueLeido = getValoresContenedorCampos(db,new Integer(indice));
								indice++;
							}
							if(sbTotal.length()+sBloqueLeido.length()>numCaracXSimbolo){
								vCodigos.addElement(sbTotal.toString());
								if(DEBUG) System.out.println("CODIGO #"+vCodigos.size()+": "+sbTotal.toString());
								matrixActualExpansion++;
								sbTotal=new StringBuffer("");
								if(conCabecera&&dbCabecera!=null){
									sbTotal.append(getValoresContenedorCampos(dbCabecera,null));
								}
							}
							sbTotal.append(sBloqueLeido);
						}while(seRepite&&indice<indiceLimiteRepetir);
					}
				}

                if(sbTotal.length()>0){
                	String ultimoCodigo = sbTotal.toString();

                    if( ultimoCodigo.length() < (numCaracXSimbolo-3) ){
                    	//Si sobra sitio se rellena el ultimo codigo
                    	ultimoCodigo = ultimoCodigo + "000";

	                	ultimoCodigo = ultimoCodigo + System.currentTimeMillis() + 
	                									"doog saw ti taht was yeht dna latem yvaeh edam sdog eht" +
	                											  System.currentTimeMillis();
                    }

	                if ( ultimoCodigo.length() > numCaracXSimbolo ){
	                	//Se recorta al maximo de caracteres por simbolo
	                	ultimoCodigo = ultimoCodigo.substring( 0, numCaracXSimbolo );
	                }
                	vCodigos.addElement(ultimoCodigo);
                    if(DEBUG) System.out.println("CODIGO #"+vCodigos.size()+": "+ultimoCodigo);
                }

				int numSimbolos = vCodigos.size();
				if(DEBUG) System.out.println("SALEN "+numSimbolos+" SIMBOLOS");
				for(int j=0; j<numSimbolos; j++){

                    String codigo= (String)vCodigos.elementAt(j);

					Definicionpdf417 newDef417 = new Definicionpdf417();

                    Definicioncampo dC = new Definicioncampo();
					dC.setNombrecampo(codigo);
					dC.setMaxcaracteres(new StringBuffer().append(codigo.length()).toString());
					dC.setConstante("S");
					newDef417.addDefinicioncampo(dC);

					vNewDef417.addElement(newDef417);
                }
			}else{
				vNewDef417.addElement(def417);
			}
		}
		defzona417.vDefinicionpdf417 = vNewDef417;
		return defzona417;
	}

	private Definicionbloque getBloqueCabecera(Definicionpdf417 def417){

		Definicionbloque db=null;
		for(int i=0; i<def417.vDefinicionbloque.size(); i++){
			Definicionbloque defBloq=(Definicionbloque)def417.vDefinicionbloque.elementAt(i);
	  if("s".equals(defBloq.cabecera )||"S".equals(defBloq.cabecera)){
	      db=defBloq;
	      break;
	  }
		}
		return db;
	}

	private String getXMLReducido(String xmlIn) throws Exception{
		InflaterInputStream iis=new InflaterInputStream(new FileInputStream(Constants.dirConf+ConstantsXMLReducido.ficheroXSL));
        StreamSource styleSource = new StreamSource( iis);
        OutputStream outputStream = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(outputStream);
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Templates template = transformerFactory.newTemplates( styleSource );
        Transformer transformer = template.newTransformer();

        //Convierto String en InputStream para luego convertirlo en DOMSource
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        //No se resuelven entidades ni DTD externas
        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        InputStream inputStream = new ByteArrayInputStream( xmlIn.getBytes() );
        DOMSource xmlSource    = new DOMSource( docBuilder.parse( inputStream ) );
        transformer.transform(xmlSource,result);
        ByteArrayOutputStream byteOutput = (ByteArrayOutputStream) result.getOutputStream();

		iis.close();

        return new String( byteOutput.toByteArray() );
	}

	private String quitarAlmoadilla(String xmlIn){
		return xmlIn.replaceAll("&#","##");
	}

	private String ponerAlmoadilla(String xmlIn){
		return xmlIn.replaceAll("##","&#");
	}


	private int calculaTotalMatricesExpandidas(Definicionpdf417 def417, int numCaracXSimbolo) throws Exception{
		int total=0;
		Definicionbloque defCab = getBloqueCabecera(def417);
		int tamCab=0;
		if(defCab!=null){
			tamCab = getTamanyoBloque(0,defCab);
		}
		boolean conCabecera=def417.conCabecera==null?true:!def417.conCabecera.toUpperCase().equals("N");
		int tamAcum=conCabecera?tamCab:0;
		for(int i=0;i<def417.vDefinicionbloque.size();i++){
			Definicionbloque db = (Definicionbloque)def417.vDefinicionbloque.elementAt(i);
			if(!db.equals(defCab)){
				int indice=0;
				int indiceLimiteRepetir = 0;
				boolean seRepite = db.limiteRepetir!=null&&!db.limiteRepetir.trim().equals("");
				String xml=null;
				if(seRepite){
					if("#xml".equals(db.limiteRepetir)){
						xml=getXMLImpuesto() ;
						xml=ponerAlmoadilla(getXMLReducido(quitarAlmoadilla(xml)));
						Object [][]obj=getTamanyoYContenidosBloqueDinamico(xml,defCab,db,tamAcum);
						tamBloquesXML=(Integer[])obj[0];
						contBloquesXML=(String[])obj[1];
						indiceLimiteRepetir=tamBloquesXML.length;
					}else indiceLimiteRepetir=getIntegerDinamicamente(db.limiteRepetir).intValue();
				}

				do {
					int tamBloqueLeido=0;

					if(!seRepite){
						tamBloqueLeido=getTamanyoBloque(tamAcum,db);
					}
					else if(indice<indiceLimiteRepetir){
						if(xml!=null)tamBloqueLeido = tamBloquesXML[indice];
						else {
							tamBloqueLeido=getTamanyoBloque(tamAcum,db);
						}
						indice++;
					}

					if(tamAcum+tamBloqueLeido>numCaracXSimbolo){
						total++;
						tamAcum=0;
						if(conCabecera)
							tamAcum+=tamCab;
					}
					tamAcum+=tamBloqueLeido;
				}
				while(seRepite&&indice<indiceLimiteRepetir);
			}
		}
        if(tamAcum > 0){
			total++;
        }
		return total;
	}

	private int getTamanyoBloque(int tamAcum, Definicionbloque defCab) {
		int tam=0;
		for(int i=0; i<defCab.vDefinicioncampo.size();i++){
			Definicioncampo dc=(Definicioncampo) defCab.vDefinicioncampo.elementAt(i);
			String maxCar=dc.maxCaracteres; 
			if(maxCar!=null)
				tam+=Integer.parseInt(maxCar);
		}
		return tam;
	}

	private int getTamanyoFijoDelDinamico(Definicionbloque db) {
		int tamFijo=0;
		for(int i=0; i<db.vDefinicioncampo.size();i++){
			Definicioncampo dc=(Definicioncampo) db.vDefinicioncampo.elementAt(i);
			String maxCar=dc.maxCaracteres; 
			if(maxCar!=null && !"#v".equals(maxCar))
				tamFijo+=Integer.parseInt(maxCar);
		}
		return tamFijo;
	}

	/**
	 * Divide el XML en trozos que quepan en cada simbolo, teniendo en cuenta
	 * lo ya acumulado en el primero y la cabecera en los siguientes.
	 * @return en la primera fila los tamaños de cada trozo y en la segunda sus contenidos
	 */
	private Object [][] getTamanyoYContenidosBloqueDinamico(String xml, Definicionbloque defCab, Definicionbloque db, int tamAcum){
		ArrayList arrTams=new ArrayList();
		ArrayList arrCont=new ArrayList();
		int tamCab = defCab!=null?getTamanyoBloque(0,defCab):0;
		int espacioRestante=numCaracXSimbolo-tamAcum;
		int longXML=xml.length();
    	int escrito=0;

		int tamFijo=getTamanyoFijoDelDinamico(db);
		if(espacioRestante<tamFijo) espacioRestante=numCaracXSimbolo-tamCab;
		while(escrito<longXML){
			int restoXML=longXML-escrito;
			if(restoXML+tamFijo<espacioRestante){
				arrTams.add(new Integer(restoXML+tamFijo));
				arrCont.add(xml.substring(escrito));
				escrito+=restoXML;
			}
			else{
				arrTams.add(new Integer(espacioRestante));
				arrCont.add(xml.substring(escrito,escrito+espacioRestante-tamFijo));
				escrito+=espacioRestante-tamFijo;
			}
			espacioRestante=numCaracXSimbolo-tamCab;
    	}

    	return new Object[][]{
    								(Integer[])arrTams.toArray(new Integer[arrTams.size()]),
    								(String[]) arrCont.toArray(new String[arrCont.size()])
    						};
	}

	private String getXMLImpuesto()throws Exception{
		Impuesto im = (Impuesto)dataSource;
		Declaracion dec = ModelFrame.getInstance().getModelHandler().getImpuestoToDecConverter().getDeclaracion(im);
		return ObjectToXML.convierte(dec, false).print();
	}
}
