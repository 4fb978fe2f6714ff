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
 * Clase que defina constantes de la aplicación.
 *
 */
public class Constants
{
    
    /**
     * Dimensión horizontal máxima de la aplicación.
     */
    public static int APPLICATIONMAXWIDTH = 681;
    
    /**
     * Dimensión vertical máxima de la aplicación.
     */
    public static int APPLICATIONMAXHEIGHT = 705;
    
    /**
     * Color de fondo de los componentes.
     */
    public static Color BACKGROUNDCOLOR = new Color(155, 211, 174);
    
    /**
     * Color de fondo de los datos de la aplicación.
     */
    public static Color BACKGROUNDDATACOLOR = new Color(203, 231, 211);
    
    /**
     * Color de fondo de los títulos y los labels de idetificación de campos.
     */
    public static Color BACKGROUNDTITLECOLOR = Color.white;
    
    /**
     * Color de fondo de los campos calculados. 
     */
    public static Color BACKGROUNDCAMPOCALCULADO = Color.lightGray;
    
    /**
     * Color de fondo de las tablas.
     */
    public static Color BACKGROUNDTABLE = Color.white;

    /**
     * Fecha a partir de la que se cambia el % de gravamen.
     */
    public static Date FECHA_CAMBIO_GRAVAMEN = UtilGeneral.getFecha("01/07/2010").getTime();

    /**
     * Código de España.
     */
    public static final String ESPANYA = "ES";

    /**
     * Extensión que se le pone a los ficheros de declaraciones.
     */
    public static String extensionDecs = ".dec";
    /**
     * Extensión que se le pone a los ficheros de documentos pdf.
     */
    public static String extensionPdfs = ".pdf";

    /**
     * Prefijo que se asigna a los ficheros de borrador de declaración.
     */
    public static String prefijoBorradores = "BOR_";

    /**
     * Directorio donde se buscarán las declaraciones relativo al principal de la aplicación.
     */
    public static String dirDecs = new StringBuffer("dec").append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se depositarán los ficheros pdf relativo al principal de la aplicación.
     */
    public static String dirPdfs = new StringBuffer("pdf").append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se depositarán o buscarán las imágenes de la aplicación relativo al principal de la aplicación.
     */
    public static String dirImgs = new StringBuffer("img").append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se buscarán o guardarán todas las configuraciones relativo al principal de la aplicación.
     */
    public static String dirConf = new StringBuffer("conf").append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se depositarán o buscarán ficheros temporales relativo al principal de la aplicación.
     */
    public static String dirTemp = new StringBuffer("temp").append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se buscarán los ficheros modelo relativo al directorio raiz de desarrollo.
     */
    public static String dirModelos = new StringBuffer("modelos").append(System.getProperty("file.separator")).toString();

    /**
     * Ruta relativa tres niveles por encima del directorio principal de la aplicación.
     */
    public static String dirMarco = new StringBuffer("..").append(System.getProperty("file.separator")).append("..")
                                                  .append(System.getProperty("file.separator")).append("..")
                                                  .append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se buscarán los ficheros modelo relativo al directorio raiz de desarrollo.
     */
    public static String dirParticular = new StringBuffer("..").append(System.getProperty("file.separator"))
                                                     .append("..")
                                                     .append(System.getProperty("file.separator"))
                                                     .append("..")
                                                     .append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se buscarán y guardarán los ficheros de configuración de usuario relativo al directorio principal de la
     * aplicación.
     */
    public static String dirPref = new StringBuffer("conf").append(System.getProperty("file.separator")).toString();

    /**
     * Directorio donde se buscarán los recursos comunes de CA relativo al directorio principal de la aplicación.
     */
    public static String dirComun = new StringBuffer(dirMarco).append("common").toString();

    /**
     * Propietades de codificación definidas por la plataforma.
     */
    private static String encoding = System.getProperty("file.encoding");

    /**
     * Nombre del fichero de configuración de la aplicación.
     */
    public static String ficheroConfig = "params.conf";

    /**
     * Nombre del fichero de configuración del usuario.
     */
    public static String ficheroUserConfig = "preferencias.conf";

    /**
     * Nombre del fichero de traducciones de text.
     */
    public static String ficheroTraducciones = "traducciones.conf";
    
    /**
     * Nombre del fichero del escudo de la comunidad.
     */
    public static String ficheroIconoEscudo = "escudo2.img";
    
    /**
     * Nombre del fichero del icono de la comunidad.
     */
    public static String iconoAplicacion = "iconoATC.img";
    
    /**
     * Nombre del fichero de las imagenes para el puntear un campo.
     */
    public static String ficheroPuntos = "puntos.img";
    
    /**
     * Nombre del fichero del logo de la comunidad en fondo transparente y tamaño pequeño.
     */
    public static String ficheroIconoLogoATCSmall = "logoATCsmall.img";
    
    /**
     * Nombre del fichero del logo de la comunidad en fondo transparente y tamaño grande.
     */
    public static String ficheroIconoLogoATCBig = "logoATCbig.img";
    
    /**
     * Nombre del fichero del logo de la comunidad en fondo blanco y tamaño pequeño.
     */
    public static String ficheroLogoATCWhiteSmall = "logoATCWhiteSmall.img";
    
    /**
     * Nombre del fichero del logo de la comunidad en fondo blanco y tamaño grande.
     */
    public static String ficheroLogoATCWhiteBig = "logoATCWhiteBig.img";
    
    /**
     * Nombre del fichero del icono de una casa para indicar la referencia catastral.
     */
    public static String ficheroIconoCasa = "casa.img";
    
    /**
     * Nombre del fichero del icono de adjuntar justificante
     */
    public static String ficheroIconos = "iconos.img";
    
    public static String ficheroAnimRueda = "iconosrueda.img";

    /**
     * Ruta donde se encuentran las imagenes comunes 
     */
    public static String dirCommon = new StringBuffer(dirMarco).append("common").append(System.getProperty("file.separator")).
    toString();


    
    /**
     * Nombre del fichero que contiene las reglas que permiten identificar y validar los nif de personas fís¡cas y jurídicas.
     */
    public static String ficheroNifsComun = "nifs.common";
    
    /**
     * Nombre del fichero que contiene las reglas que permiten identificar y validar los nif de personas fís¡cas y jurídicas.
     */
    public static String ficheroNifs = "nifs.conf";
    
    /**
     * Nombre del fichero con los programas que deben usarse para leer pdfs.
     */
    public static String ficheroPdfReaders = "pdfReaders.conf";
    
    /**
     * Nombre de los fichero que contienen las poblaciones de todos los municipios de la C.V.
     */
    public static String ficheroPoblaciones = "poblaciones.conf";
    
    /**
     * Nombre del fichero que contiene la plantilla del modelo. Se utiliza como 
     * formato de salida y permite posicionar los valores del XML y añadir otro 
     * tipo de informaciones como page numbers, logos, etc.
     */
    public static String ficheroPlantillaGenerada = "plantillaModelo";
    
    /**
     * Ficheros con las tablas de la aplicación.
     */
    public static String[] ficherosTablas = { "tablas.conf" , "tablarecargo.conf"};
    
    /**
     * Fichero que contiene la relación de municipios de la aplicación.
     */
    public static String ficheroMunicipios = "municipios.conf";

    /**
     * Fichero que contiene la relación de notarios de la aplicación y sus 
     * decanatos.
     */
    public static String ficheroNotarios = "notarios.conf";
    
    public static String sufijoPlantillaPdf = "";
    
    public static String ficheroModeloPdf = "";
    
    /**
     * Anchura de la pantalla de presentación.
     */
    public static int anchuraPantallaPresentacion = 420;
    
    /**
     * Altura de la pantalla de presentación.
     */
    public static int alturaPantallaPresentacion = 350;

    /**
     * Nombre del fichero del icono de página para indicar la descarga a página web de notarios.
     */
    public static String ficheroIconoPaginaDescarga = "descarregarNotaris.img";

    /**
     * Nombre del fichero del icono para indicar la actualización de los notarios.
     */
    public static String ficheroIconoActualizarNotarios = "actualitzarNotaris.img";

    /**
     * Tag para el tipo de persona sujeto pasivo.
     */
    public static String sujetoPasivo = "SP";
    /**
     * Tag para el tipo de persona transmitente.
     */
    public static String transmitente = "TR";

    /**
     * Codigos para indicar el tipo de persona fisica o juridica.
     */
    public static String juridica = "J";
    public static String fisica = "F";
    
    /**
     * Nombre de los meses.
     */
    public static String MENERO =      "ENERO";
    public static String MFEBRERO =    "FEBRERO";
    public static String MMARZO =      "MARZO";
    public static String MABRIL =      "ABRIL";
    public static String MMAYO =       "MAYO";
    public static String MJUNIO =      "JUNIO";
    public static String MJULIO =      "JULIO";
    public static String MAGOSTO =     "AGOSTO";
    public static String MSEPTIEMBRE = "SEPTIEMBRE";
    public static String MOCTUBRE =    "OCTUBRE";
    public static String MNOVIEMBRE =  "NOVIEMBRE";
    public static String MDICIEMBRE =  "DICIEMBRE";
    public static String MMESES[] =    { MENERO, MFEBRERO, MMARZO, MABRIL, MMAYO, MJUNIO, MJULIO, MAGOSTO, MSEPTIEMBRE, MOCTUBRE, MNOVIEMBRE, MDICIEMBRE };
 
    /**
     * Cabecera para los justificantes.
     */
    public static String CABECERAJUSTIFICANTE = "90017690000";
 
    /**
     * Directorio de los ficheros adjuntos relativo al principal de la aplicación.
     */
    public static String dirAdjs;
    
    public static final String TARIFA_AUR = "AUR";
    public static final String TARIFA_OSF = "OSF";
    public static final String XML_TAG_CONTENIDO = "CONTENIDO";
    public static final int LENGTH_REFCATASTRAL = 20;

    private Constants(){

    }
    /**
     * Bloque estático de inicialización de los valores de las constantes.
     */
    static
    {
        PDFBuilder.RESPETARNOMENCLATURAJAVA = true;
        
        // Los combos en general tendran fuente de 10 y el ancho del contenido que mas mida
        ExtraComboBox.setDefaultForzar(-2);
        ExtraComboBox.setDefaultFont(ExtraComboBox.getDefaultFont().deriveFont(10.0f));
        ExtraComboBox.setDefaultAutoToolTip(true);

        ExtraLabel.setDefaultFont(ExtraLabel.getDefaultFont().deriveFont(10.0f));
        ExtraLabel.setDefaultForeground(Color.black);

        // Los campos de texto en general seran de fuente 12
        ExtraTextField.setDefaultFont(ExtraTextField.getDefaultFont().deriveFont(12.0f));
        ExtraTextField.setDefaultForzar(-2);
        ExtraTextField.setDefaultAceptaNumerosNegativos(false);
        ExtraTextField.BACKGROUND_CALCULADO = BACKGROUNDCAMPOCALCULADO;

        // Las areas de texto tendran el ancho del que mas mida
        ExtraTextArea.setDefaultForzar(-2);

        LabeledBox.BACKGROUND = BACKGROUNDDATACOLOR;
        ExtraLabelTitulo.BACKGROUND = BACKGROUNDTITLECOLOR;
        dirAdjs = new StringBuffer("adj").append(System.getProperty("file.separator")).toString();
    }

}
