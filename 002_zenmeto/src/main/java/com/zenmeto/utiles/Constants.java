package com.zenmeto.utiles;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.ExtraTextArea;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.LabeledBox;
import com.zenmeto.pdf.PDFBuilder;

import java.awt.Color;
import java.util.Date;

/**
 * Constantes
 * 
 */
public class Constants {

	/** Tamaño de la ventana */
	public static int APPLICATIONMAXWIDTH=681;
	public static int APPLICATIONMAXHEIGHT=705;
	
	/** Fondo de presentacion del applet */
	public static Color BACKGROUNDCOLOR=new Color(155,211,174);
	/** Fondo de presentacion de las opciones */
	public static Color BACKGROUNDDATACOLOR=new Color(203,231,211);
	/** Fondo para justificar la relacion de titulos */
	public static Color BACKGROUNDTITLECOLOR=Color.white;
	/** Fondo de campo calculado */
	public static Color BACKGROUNDCAMPOCALCULADO=Color.lightGray;
	/** Fondo de la tabla */
	public static Color BACKGROUNDTABLE=Color.white;
	
	
	/** Fecha de cambio del gravamen */
	public static Date FECHA_CAMBIO_GRAVAMEN=UtilGeneral.getFecha("01/07/2010").getTime();
	/** Espa?a */
	public static final String ESPANYA="ES";
	
	/** Extension de las declaraciones */
	public  static String extensionDecs=".dec";
	/** Extension de los pdfs */
	public  static String extensionPdfs=".pdf";
	/** Prefijo para los borradores manuales */
	public  static String prefijoBorradores="BOR_";
	
	/** Directorio para las declaraciones */
	public static String dirDecs="dec"+System.getProperty("file.separator");
	/** Directorio para los pdfs */
	public static String dirPdfs="pdf"+System.getProperty("file.separator");
	/** Directorio para las imagenes */
	public static String dirImgs="img"+System.getProperty("file.separator");
	/** Directorio para los ficheros de configuracion */
	public static String dirConf="conf"+System.getProperty("file.separator");
	/** Directorio para los temporales */
	public static String dirTemp="temp"+System.getProperty("file.separator");
	/** Directorio para los modelos */
	public static String dirModelos="modelos"+System.getProperty("file.separator");
	/** Directorio de marco */
	public static String dirMarco=".."+System.getProperty("file.separator")+".."+System.getProperty("file.separator")+
									".."+System.getProperty("file.separator");
	/** Directorio para las declaraciones propias del Particular*/
	public static String dirParticular=".."+System.getProperty("file.separator")+".."+System.getProperty("file.separator")+
									".."+System.getProperty("file.separator");
	
	/** Directorio para los ficheros de config del Marco */
	public static String dirPref="conf"+System.getProperty("file.separator");
	/** Directorio para ficheros de la carpeta comun tipo nifs, localidades... */
	public static String dirComun=dirMarco+"common";
	
	/** Encoding */
	private static String encoding=System.getProperty("file.encoding");
	
	/** Fichero de configuracion */
	public static String ficheroConfig="params.conf";
	/** Fichero de preferencias */
	public static String ficheroUserConfig="preferencias.conf";
	/** Fichero de traducciones */ 
	public static String ficheroTraducciones="traducciones.conf";
	/** Fichero de imagen */
	public static String ficheroIconoEscudo="escudo2.img";
	/** Fichero de imagen */
	public static String iconoAplicacion="iconoATC.img";
	/**	Fichero de puntos*/
	public static String ficheroPuntos="puntos.img";
	/** Fichero con logo ATC Small */
	public static String ficheroIconoLogoATCSmall="logoATCsmall.img";
	/** Fichero con el logo ATC Big*/
	public static String ficheroIconoLogoATCBig="logoATCbig.img";
	/** Fichero con el logo ATC Small */
	public static String ficheroLogoATCWhiteSmall="logoATCWhiteSmall.img";
	/** Fichero con el logo ATC Big*/
	public static String ficheroLogoATCWhiteBig="logoATCWhiteBig.img";
	/** Fichero con el icono de casita*/
	public static String ficheroIconoCasa="casa.img";
	/** Fichero imagenes para iconos de la botonera */
	public static String ficheroIconos="iconos.img";
	/** Fichero imagen con iconos para precarga (animacion de rueda) */
	public static String ficheroAnimRueda="iconosrueda.img";
	/** Directorio de compartidos */
	public static String dirCommon=Constants.dirMarco+"common"+System.getProperty("file.separator");	
	/** Fichero NIFs en comun */
	public static String ficheroNifsComun="nifs.common";
	/** Fichero NIFs */
	public static String ficheroNifs="nifs.conf";
	/** Fichero PDFReaders */
	public static String ficheroPdfReaders="pdfReaders.conf";
	/** Fichero Poblaciones */
	public static String ficheroPoblaciones="poblaciones.conf";
	/** Plantilla comun para generacion de pdfs */
	public static String ficheroPlantillaGenerada="plantillaModelo";
	/** Ficheros con tablas */
	public static String[] ficherosTablas={"tablas.conf", "tablarecargo.conf"};
	/** Fichero con los municipios */
	public static String ficheroMunicipios="municipios.conf";
	/** Fichero con notarios */
	public static String ficheroNotarios="notarios.conf";
	/** Sufijo para pdf (en caso de usarse)*/
	public static String sufijoPlantillaPdf="";
	/** Pdf con el modelo generado */
	public static String ficheroModeloPdf="";
	/** Tamanyo de la pantalla de presentacion */
	public static int anchuraPantallaPresentacion=420;
	public static int alturaPantallaPresentacion=350;	
	/** Icono de la pagina de descarga de notarios (mensaje) */
	public static String ficheroIconoPaginaDescarga="descarregarNotaris.img";
	/** Icono de la pagina de actualiar de notarios (comando) */
	public static String ficheroIconoActualizarNotarios="actualitzarNotaris.img";
	
	/** variables de los form personalizados */
	public static String sujetoPasivo="SP";
	public static String transmitente="TR";
	public static String juridica="J";
	public static String fisica="F";
	
	/*calendario personalizado*/
	public static String MENERO="ENERO";
	public static String MFEBRERO="FEBRERO";
	public static String MMARZO="MARZO";
	public static String MABRIL="ABRIL";
	public static String MMAYO="MAYO";
	public static String MJUNIO="JUNIO";
	public static String MJULIO="JULIO";
	public static String MAGOSTO="AGOSTO";
	public static String MSEPTIEMBRE="SEPTIEMBRE";
	public static String MOCTUBRE="OCTUBRE";
	public static String MNOVIEMBRE="NOVIEMBRE";
	public static String MDICIEMBRE="DICIEMBRE";	
	
	public static String[] MMESES= {MENERO, MFEBRERO, MMARZO,MABRIL,MMAYO,MJUNIO,MJULIO,MAGOSTO,MSEPTIEMBRE,MOCTUBRE,MNOVIEMBRE,MDICIEMBRE};
	/**Cabecera del justificante de presentacion.*/
	public static String CABECERAJUSTIFICANTE="90017690000";
	
	
	static {
		
		// Nomenclatura Java en los PDFs
		PDFBuilder.RESPETARNOMENCLATURAJAVA=true;
		
		// configuracion inicial para los campos
		ExtraComboBox.setDefaultForzar(-2);
		ExtraComboBox.setDefaultFont(ExtraComboBox.getDefaultFont().deriveFont(10f));
		ExtraComboBox.setDefaultAutoToolTip(true);
		ExtraLabel.setDefaultFont(ExtraLabel.getDefaultFont().deriveFont(10f));
		ExtraLabel.setDefaultForeground(Color.black);
		ExtraTextField.setDefaultFont(ExtraTextField.getDefaultFont().deriveFont(12f));
		ExtraTextField.setDefaultForzar(-2);
		ExtraTextField.setDefaultAceptaNumerosNegativos(false);
		ExtraTextField.BACKGROUND_CALCULADO=BACKGROUNDCAMPOCALCULADO;
		ExtraTextArea.setDefaultForzar(-2);
		LabeledBox.BACKGROUND=Constants.BACKGROUNDDATACOLOR;
		ExtraLabelTitulo.BACKGROUND=Constants.BACKGROUNDTITLECOLOR;
	}
	
	// clase no instanciable
	private Constants(){}
}
