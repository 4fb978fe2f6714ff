/*
 * Holds two key-value configurations loaded at construction: the parameter file with model data
 * (model, year, version, dates, links) and the user preference file with language, look and feel,
 * PDF reader, presenter, flags and window bounds. Preferences come from the Marco common directory
 * when it exists, otherwise from the given conf directory. The PDF reader list is parsed once from
 * a compressed XML file. Setters only call setValor on one of the two configurations, and the
 * files are written through saveUserConfig and saveParams.
 */
package com.zenmeto.utiles;

import com.zenmeto.entidades.Persona;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 * Realiza las acciones de lectura y escritura de los ficheros .conf
 */
public class ConfigurationManager {
    /**
     * Fichero de parametros
     */
    private Configuracion config;

    /**
     * Fichero de preferencias de usuario
     */
    private Configuracion userConfig;

    /**
     * Lectores PDF
     */
    private Vector pdfReaders = new Vector();

    /**
     * Ruta por defecto para importar declaraciones
     */
    private static String dirImportarDeclaracion = null;

    /**
     * Indica si estamos en un ambito del Marco
     */
    private boolean marcoScope = new File(Constants.dirCommon).exists() &&
            new File(Constants.dirCommon).isDirectory();

    /**
     * Constructor
     *
     * @param dirConf Directorio con los confs
     */
    public ConfigurationManager(String dirConf) {
        // Both configurations point at dirConf first. The user file may be redirected below before
        // anything is loaded.
        config = new Configuracion(new File(dirConf, Constants.ficheroConfig));
        userConfig = new Configuracion(new File(dirConf, Constants.ficheroUserConfig));
        // Idioma por defecto antes de cargar las preferencias
        userConfig.setValor("IDIOMA","SP");
        // In Marco scope the preferences file is the one in dirCommon. Its path must be switched
        // before load, because load reads whichever file is set at that moment.
        if(isMarcoScope())
            userConfig.setFichero(new File(Constants.dirCommon, Constants.ficheroUserConfig));


        // A missing parameter file is only reported on standard error, and construction continues.
        if (!config.load())
            System.err.println("ERROR: No se encontró el fichero de configuracion " + Constants.ficheroConfig);
        // The return value of load for preferences is not checked, so a missing preferences file
        // gives no message.
        userConfig.load();
        // Copies the stored import path into the static field, shared by all instances. Each new
        // ConfigurationManager overwrites it with its own RUTAID value.
        dirImportarDeclaracion = userConfig.getValor("RUTAID");
        
        // Cargamos los lectores PDF
        try {
            Parser parser = new Parser();
            // The reader list is read from Constants.dirConf, not from the dirConf argument,
            // through an InflaterInputStream. Any failure is printed and leaves pdfReaders empty
            // or partly filled, while the rest of the object stays usable.
            parser.parse(new InflaterInputStream
                    (new FileInputStream(Constants.dirConf + Constants.ficheroPdfReaders)));
            Nodo raiz = parser.getDocumentoXML().getNodoRaiz();
            for (int i = 0; i < raiz.getNodosCount(); i++) {
                // Each child node becomes one lower-case "carpeta/fichero" entry. For example,
                // CARPETA=Bin and FICHERO=View.EXE give "bin/view.exe".
                Nodo reader = raiz.getNodo(i);
                pdfReaders.addElement(reader.getAtributo("CARPETA").toLowerCase() + "/" +
                        reader.getAtributo("FICHERO").toLowerCase());
            }
      
        } catch (Exception e) {
            e.printStackTrace();
        }
        
       
    }

    /**
     * Indica si estamos en un ambito del Marco
     *
     * @return true si estamos en un ambito del Marco
     */
    public boolean isMarcoScope() {
        // Fixed when the object is built, from whether dirCommon exists as a directory.
        return marcoScope;
    }

    /**
     * Obtiene el código justificante
     *
     * @return El código justificante
     */
    public String getCodigoJustificante() {
        // The parameter getters from here on return getValor's result for their key unchanged.
        return config.getValor("CODIGOJUSTIFICANTE");
    }

    /**
     * Obtiene el modelo
     *
     * @return El modelo
     */
    public String getModelo() {
        return config.getValor("MODELO");
    }

    /**
     * Obtiene el año
     *
     * @return El año
     */
    public String getAnyo() {
        return config.getValor("ANYO");
    }

    /**
     * Obtiene la versión
     *
     * @return La versión
     */
    public String getVersion() {
        return config.getValor("VERSION");
    }

    /**
     * Obtiene la versión de la matriz de puntos
     *
     * @return La versión de la matriz de puntos
     */
    public String getVersionMatrizPuntos() {
        return config.getValor("VERSIONMATRIZPUNTOS");
    }

    /**
     * Obtiene el nombre del fichero con la estructura XML
     *
     * @return El nombre del fichero con la estructura XML
     */
    public String getEstructuraXML() {
        return config.getValor("ESTRUCTURAXML");
    }

    /**
     * Obtiene el tipo de declaración
     *
     * @return El tipo de declaración
     */
    public String getTipoDeclaracion() {
        return config.getValor("TIPODECLARACION");
    }

    /**
     * Obtiene el enlace oficial
     *
     * @return El enlace oficial
     */
    public String getLink() {
        return config.getValor("LINK");
    }

    /**
     * Obtiene el enlace OVC
     *
     * @return El enlace OVC
     */
    public String getLinkOvc() {
        return config.getValor("LINKOVC");
    }

    /**
     * Obtiene el enlace de descarga
     *
     * @return El enlace de descarga
     */
    public String getLinkPaginaDescarga() {
        return config.getValor("LINKPAGINADESCARGA");
    }

    /**
     * Obtiene la fecha de inicio
     *
     * @return La fecha de inicio
     */
    public String getFechaInicio() {
        return config.getValor("FECHAINICIO");
    }

    /**
     * Obtiene la fecha final
     *
     * @return La fecha final
     */
    public String getFechaFinal() {
        return config.getValor("FECHAFINAL");
    }

    /**
     * Obtiene la fecha límite de constitución
     *
     * @return La fecha límite de constitución
     */
    public String getFechaConstitucionLimite() {
        return config.getValor("FECHACONSTITUCIONLIMITE");
    }

    /**
     * Obtiene el lector PDF
     *
     * @return El lector PDF
     */
    public String getLectorPDF() {
        // Reads from the preferences, which may be the shared Marco file.
        return userConfig.getValor("LECTORPDF");
    }

    /**
     * Establece el lector PDF
     *
     * @param lectorPDF El lector PDF
     */
    public void setLectorPDF(String lectorPDF) {
        userConfig.setValor("LECTORPDF",lectorPDF);
    }

    /**
     * Obtiene el idioma
     *
     * @return El idioma
     */
    public String getIdioma() {
        String idioma = null;
        idioma = userConfig.getValor("IDIOMA");

        // Both a missing and an empty value fall back to SP, so this getter never returns null or
        // an empty code.
        if(idioma==null || idioma.equals("")){
            idioma = "SP";
        }
        return idioma;
    }

    /**
     * Establece el idioma
     *
     * @param idioma El idioma
     */
    public void setIdioma(String idioma) {
        userConfig.setValor("IDIOMA",idioma);
    }

    /**
     * Obtiene el look and feel
     *
     * @return El look and feel
     */
    public String getLookAndFeel() {
        return userConfig.getValor("LOOKANDFEEL");
    }

    /**
     * Establece el look and feel
     *
     * @param lookAndFeel El look and feel
     */
    public void setLookAndFeel(String lookAndFeel) {
        userConfig.setValor("LOOKANDFEEL",lookAndFeel);
    }

    /**
     * Obtiene los datos de la persona presentadora por defecto
     *
     * @return Los datos de la persona
     */
    public Persona getPresentadorUnico() {
        // A new Persona is returned even when no PRESENTADOR section exists. Its fields then keep
        // whatever a fresh Persona holds.
        Persona persona = new Persona();
        Subconfiguracion sc = userConfig.getSubconfiguracion("PRESENTADOR");
        if (sc != null) {
            persona.setNifcif(sc.getValor("NIFCIF"));
            persona.setNombre(sc.getValor("NOMBREORAZONSOCIAL"));
            persona.setTipovia(sc.getValor("TIPOVIA"));
            persona.setNombrevia(sc.getValor("VIAPUBLICA"));
            persona.setNumero(sc.getValor("NUMEROEDIFICIOOPUNTOKILOMETRICO"));
            persona.setEscalera(sc.getValor("ESCALERA"));
            persona.setPiso(sc.getValor("PISO"));
            persona.setPuerta(sc.getValor("PUERTA"));
            persona.setCodigopostal(sc.getValor("CODIGOPOSTAL"));
            persona.setMunicipio(sc.getValor("LOCALIDAD"));
            persona.setProvincia(sc.getValor("PROVINCIA"));
            persona.setPais(sc.getValor("PAIS"));
            persona.setTelefono(sc.getValor("TELEFONO"));
            persona.setEmail(sc.getValor("EMAIL"));
        }
        return persona;
    }

    /**
     * Establece los datos de la persona presentadora por defecto
     *
     * @param persona Los datos de la persona
     */
    public void setPresentadorUnico(Persona persona) {
        Subconfiguracion sc = new Subconfiguracion("PRESENTADOR");
        sc.setValor("NIFCIF", persona.getNifcif());
        sc.setValor("NOMBREORAZONSOCIAL", persona.getNombre());
        sc.setValor("TIPOVIA", persona.getTipovia());
        sc.setValor("VIAPUBLICA", persona.getNombrevia());
        sc.setValor("NUMEROEDIFICIOOPUNTOKILOMETRICO", persona.getNumero());
        sc.setValor("ESCALERA", persona.getEscalera());
        sc.setValor("PISO", persona.getPiso());
        sc.setValor("PUERTA", persona.getPuerta());
        sc.setValor("CODIGOPOSTAL", persona.getCodigopostal());
        sc.setValor("LOCALIDAD", persona.getMunicipio());
        sc.setValor("PROVINCIA", persona.getProvincia());
        // The country is written as ES whatever country the Persona holds.
        sc.setValor("PAIS", "ES");
        sc.setValor("TELEFONO", persona.getTelefono());
        sc.setValor("EMAIL", persona.getEmail());
        // Keys written here must match those read in getPresentadorUnico, including LOCALIDAD for
        // the municipality and VIAPUBLICA for the street name.
        userConfig.addSubconfiguracion(sc);
    }

    /**
     * Obtiene si no se debe mostrar el mensaje de etiquetas
     *
     * @return true si no se debe mostrar el mensaje de etiquetas
     */
    public boolean getNoMostrarMensajeEtiquetas() {
        // Only the exact value S means true. An absent value or any other text reads as false.
        return "S".equals(userConfig.getValor("NOMOSTRARMENSAJEETIQUETAS"));
    }

    /**
     * Establece si no se debe mostrar el mensaje de etiquetas
     *
     * @param noMostrarMensajeEtiquetas Indica si no se debe mostrar el mensaje de etiquetas
     */
    public void setNoMostrarMensajeEtiquetas(boolean noMostrarMensajeEtiquetas) {
        userConfig.setValor("NOMOSTRARMENSAJEETIQUETAS", noMostrarMensajeEtiquetas ? "S" : "N");
    }

    /**
     * Obtiene si se debe mostrar la ventana de presentación
     *
     * @return true si se debe mostrar la ventana de presentación
     */
    public boolean getMostrarVentanaPresentacion() {
        // The key is suffixed with model then year, so each model year has its own flag. For
        // example, model M and year A give MOSTRARPRESENTACIONMA. Anything but N, including no
        // stored value, means the window is shown.
        return !"N".equals(userConfig.getValor("MOSTRARPRESENTACION" + getModelo() + getAnyo()));
    }

    /**
     * Establece si se debe mostrar la ventana de presentación
     *
     * @param mostrarVentanaPresentacion Indica si se debe mostrar la ventana de presentación
     */
    public void setMostrarVentanaPresentacion(boolean mostrarVentanaPresentacion) {
        userConfig.setValor("MOSTRARPRESENTACION" + getModelo() + getAnyo(),
                mostrarVentanaPresentacion ? "S" : "N");
    }

    public boolean getMostrarAvisoFueraPlazo() {
        // Uses the same per-model-year scheme as the presentation flag: the warning is shown
        // unless N was stored for this model and year.
        return !"N".equals(userConfig.getValor("MOSTRARAVISOFUERAPLAZO" + getModelo() + getAnyo()));
    }

    public void setMostrarAvisoFueraPlazo(boolean mostrarAvisoFueraPlazo) {
        userConfig.setValor("MOSTRARAVISOFUERAPLAZO" + getModelo() + getAnyo(),
                mostrarAvisoFueraPlazo ? "S" : "N");
    }

    /**
     * Obtiene los PDF readers
     *
     * @return El vector de PDF readers
     */
    public Vector getPdfReaders() {
        // Returns the field itself, so changes a caller makes to the vector are seen by this
        // manager.
        return pdfReaders;
    }

    /**
     * Guarda las preferencias de usuario
     */
    protected void saveUserConfig() {
        // Writes the preferences to whichever file userConfig points at, which is the dirCommon
        // copy in Marco scope.
        userConfig.save();
    }

    /**
     * Establece los limites de la ventana
     *
     * @param rect Los limites
     */
    public void setLocalBounds(Rectangle rect) {
        // The key order here is year then model, unlike the flags above. getLocalBounds builds the
        // same BOUNDS key, so the two must change together.
        Subconfiguracion subConf = new Subconfiguracion("BOUNDS" + getAnyo() + getModelo());
        // Rectangle stores ints, so the double getters convert back to the same whole numbers that
        // are stored here.
        subConf.setValor("X", new Integer((int) (rect.getX())).toString());
        subConf.setValor("Y", new Integer((int) (rect.getY())).toString());
        subConf.setValor("W", new Integer((int) (rect.getWidth())).toString());
        subConf.setValor("H", new Integer((int) (rect.getHeight())).toString());
        userConfig.addSubconfiguracion(subConf);
    }

    /**
     * Obtiene los limites de la ventana
     *
     * @return Los limites
     */
    public Rectangle getLocalBounds() {
        Subconfiguracion subConf = userConfig.getSubconfiguracion("BOUNDS" + getAnyo() +
                getModelo());
        // Null means no bounds were saved for this model year, so callers must supply their own
        // default.
        if (subConf == null)
            return null;

        // X, Y, W and H must all be present and numeric, as setLocalBounds writes them.
        int x = Integer.parseInt(subConf.getValor("X"));
        int y = Integer.parseInt(subConf.getValor("Y"));
        int w = Integer.parseInt(subConf.getValor("W"));
        int h = Integer.parseInt(subConf.getValor("H"));

        return new Rectangle(x, y, w, h);
    }

    /**
     * Establece la ruta de importación de declaraciones
     *
     * @param ruta La ruta
     */
    public void setDirImportarDeclaracion(String ruta) {
        // Updates both the static copy returned by getDirImportarDeclaracion and the RUTAID
        // preference. The next constructor reads RUTAID back into the static copy.
        dirImportarDeclaracion = ruta;
        userConfig.setValor("RUTAID", ruta);
    }

    /**
     * Obtiene la ruta de importación de declaraciones
     *
     * @return La ruta
     */
    public static String getDirImportarDeclaracion() {
        return dirImportarDeclaracion;
    }

    /**
     * Establece un valor de configuración
     *
     * @param key La clave
     * @param valor El valor
     */
    public void setValorConfig(String key, String valor) {
        // Changes the parameter configuration in memory only. saveParams calls save to write it.
        config.setValor(key, valor);
    }

    /**
     * Guarda la configuración
     */
    public void saveParams() {
        config.save();
    }
}
