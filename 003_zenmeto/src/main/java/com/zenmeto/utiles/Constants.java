/*
 * Central constants: window and field colours, file extensions and prefixes, directory and file
 * names, and the Marco layout three directory levels up. Directory constants are relative paths
 * ending in the platform separator, so callers append names directly. For example, dirDecs + name
 * + extensionDecs gives dec/name.dec on Unix-like systems, resolved against the working directory.
 * The static block also sets class-wide defaults of the Extra components. It runs when Constants
 * is initialised, for example when a non-constant field such as dirDecs is read, but not when only
 * a compile-time String constant such as ficheroConfig is read.
 */
package com.zenmeto.utiles;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;

import java.awt.Color;

// En esta clase se definen todas las constantes de la aplicación
// Se definen también aquellas propiedades comunes a todos los
// componentes de la aplicación.

/**
 * Constantes generales de la aplicación
 */
public class Constants {
    // Color de fondo de las ventanas
    /**
     * Color de los fondos de la aplicación
     */
    public static final Color BACKGROUNDCOLOR = new Color(248, 228, 121);

    /**
     * Color de los paneles de datos
     */
    public static final Color BACKGROUNDDATACOLOR = new Color(250, 240, 183);

    /**
     * Color de fondo de títulos importantes
     */
    public static final Color BACKGROUNDTITLECOLOR = Color.white;

    /**
     * Color de fondo de campos calculados
     */
    public static final Color BACKGROUNDCAMPOCALCULADO = Color.lightGray;

    // Información sobre los ficheros asociados a la aplicación que se pueden crear
    // Extensión y carpeta de los ficheros de declaración e impresos generados
    /**
     * Extensión de los ficheros .dec
     */
    public static final String extensionDecs = ".dec";

    /**
     * Extensión de los ficheros .pdf
     */
    public static final String extensionPdfs = ".pdf";

    /**
     * Prefijo para los ficheros borrador
     */
    public static final String prefijoBorradores = "BOR_";

    /**
     * Directorio de las declaraciones
     */
    public static final String dirDecs = "dec" + System.getProperty("file.separator");
    
    /**
     * Directorio de los ficheros .pdf
     */
    public static final String dirPdfs = "pdf" + System.getProperty("file.separator");
    
    /**
     * Directorio de imagenes
     */
    public static final String dirImgs = "img" + System.getProperty("file.separator");

    /**
     * Directorio de ficheros de configuración
     */
    public static final String dirConf = "conf" + System.getProperty("file.separator");

    /**
     * Directorio de temporales
     */
    public static final String dirTemp = "temp" + System.getProperty("file.separator");

    /**
     * Directorio de modelos
     */
    public static final String dirModelos = "modelos" + System.getProperty("file.separator");

    //Si estamos en un ambito del marco el directorio estará 3 niveles por encima
    /**
     * El directorio utilizado por el Marco
     */
    public static final String dirMarco = ".." + System.getProperty("file.separator") +
            ".." + System.getProperty("file.separator") +
            ".." + System.getProperty("file.separator");

    /**
     * Juego de caracteres del sistema
     */
    private static String encoding = System.getProperty("file.encoding");

    // Info sobre los ficheros de configuración y otros requeridos
    /**
     * Fichero de configuración
     */
    public static final String ficheroConfig = "params.conf";

    /**
     * Fichero de preferencias
     */
    public static final String ficheroUserConfig = "preferencias.conf";

    /**
     * Fichero de traducciones
     */
    public static final String ficheroTraducciones = "traducciones.conf";

    /**
     * Fichero del icono del escudo
     */
    public static final String ficheroIconoEscudo = "escudo.img";

    /**
     * Fichero del icono de la aplicación
     */
    public static final String iconoAplicacion = "iconoATC.img";

    /**
     * Fichero de los puntos
     */
    public static final String ficheroPuntos = "puntos.img";

    /**
     * Fichero del icono del logo pequeño
     */
    public static final String ficheroIconoLogoATCSmall = "logoATCSmall.img";

    /**
     * Fichero del icono del logo grande
     */
    public static final String ficheroIconoLogoATCBig = "logoATCBig.img";

    /**
     * Fichero del icono del logo blanco grande
     */
    public static final String ficheroLogoATCWhiteBig = "logoATCWhiteBig.img";
    /**
     * Fichero de icono de casa
     */
    public static final String ficheroIconoCasa = "casa.img";

    /**
     * Fichero de iconos genérico
     */
    public static final String ficheroIconos = "iconos.img";

    /**
     * Fichero de iconos de la rueda en movimiento
     */
    public static final String ficheroAnimRueda = "iconosrueda.img";

    //Directorio del marco con ficheros comunes
    /**
     * Directorio con los ficheros comunes del marco
     */
    public static final String dirCommon = Constants.dirMarco + "common" +
            System.getProperty("file.separator");


    // Ficheros de configuración pertenecientes al marco.
    /**
     * Fichero de NIFs del Marco
     */
    public static final String ficheroNifsComun = "nifs.common";


    //	Info sobre los ficheros con filtros del combo de NIFs
    /**
     * Fichero de NIFs local
     */
    public static final String ficheroNifs = "nifs.conf";

    /**
     * Fichero con los PDF readers
     */
    public static final String ficheroPdfReaders = "pdfReaders.conf";

    // Ficheros de patrones para los combos
    /**
     * Fichero con las poblaciones
     */
    public static final String ficheroPoblaciones = "poblaciones.conf";

    // Ficheros con los datos de los modelos soportados
    /**
     * Modelo 653 en PDF
     */
    public static final String ficheroModeloPdf = "modelo653.conf";

    /**
     * Plantilla 653
     */
    public static final String ficheroModeloPlantilla = "modplant653.conf";

    /**
     * Sufijo de las plantillas PDF
     */
    public static final String sufijoPlantillaPdf = "M653_2003.conf";
    /**
     * Fichero generado con el dibujo del pdf
     */
    public static final String ficheroPlantillaGenerada = "plantillaM653.pdf";

    // Ficheros de información anual del modelo 653
    /**
     * Fichero de tablas de tarifas del 653
     */
    public static final String ficheroTablas = "tablastarifas653.conf";

    /**
     * Fichero con los notarios
     */
    public static final String ficheroNotarios = "notarios.conf";

    /**
     * Fichero de municipios
     */
    public static final String ficheroMunicipios = "municipios.conf";

    /**
     * Icono de la ventana Acerca de
     */
    public static final String acercaDe = "logoATCAcercaDe.img";

    //Numero de justificante
    /**
     * Cabecera del número de justificante
     */
    public static final String CABECERAJUSTIFICANTE = "90017650060";

    static {
        // Objetos gráficos. Valores por defecto de los componentes avanzados
        ExtraComboBox.setDefaultForzar(-2);
        // Derives from the current default font, so family and style are kept and only the size
        // changes, to 10 points. A default font must already exist when this block runs.
        ExtraComboBox.setDefaultFont(ExtraComboBox.getDefaultFont().deriveFont(10.0f));
        // Turns on automatic tooltips as the default for combo boxes. Components created before
        // Constants is initialised do not get these defaults.
        ExtraComboBox.setDefaultAutoToolTip(true);

        // Labels use a 10-point version of their default font, the same size as combo boxes.
        ExtraLabel.setDefaultFont(ExtraLabel.getDefaultFont().deriveFont(10.0f));
        // New labels default to black text.
        ExtraLabel.setDefaultForeground(Color.black);

        // Text fields get 12 points, larger than labels and combo boxes.
        ExtraTextField.setDefaultFont(ExtraTextField.getDefaultFont().deriveFont(12.0f));
        // The same -2 value is set for combo boxes above, so both component types share this
        // forzar default.
        ExtraTextField.setDefaultForzar(-2);
        // By default, new text fields do not accept negative numbers.
        ExtraTextField.setDefaultAceptaNumerosNegativos(false);
    }

    /**
     * Impide que se cree un objeto Constants
     */
    private Constants() {
    }


}
