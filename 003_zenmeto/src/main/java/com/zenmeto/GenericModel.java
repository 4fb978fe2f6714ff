/*
 * Loads the notary list from a compressed XML configuration file, keeps it sorted in memory, and
 * answers queries against it by province, municipality and date. A single shared instance is
 * reached through getInstance. getListaNotarios fills vNotarios lazily on first use and records
 * the file's generation date. Each record is placed in order by anyadeOrdenado. cargaNotarios
 * fills a combo box from that list, and buscaNotario resolves a code to a display name.
 * Translation goes through the static traductor, which must be set before traduce is called.
 */
package com.zenmeto;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.entidades.NotarioExt;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.io.File;
import java.io.FileInputStream;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;

public class GenericModel extends Observable {

    /**
     * Relative folder built with the platform separator; getListaNotarios joins
     * Constants.dirMarco, this folder and ficheroNotarios to form the path it reads.
     */
    public static String dirConf = "conf" + System.getProperty("file.separator");
    public static String ficheroNotarios = "notarios.conf";
    /**
     * Sorted list of NotarioExt. Null means "not loaded yet"; getListaNotarios fills it and
     * descargaListaNotarios clears it.
     */
    protected Vector vNotarios;
    /**
     * df reads the yyyy-MM-dd dates inside the notary file, while sdf reads the dd/MM/yyyy dates
     * that callers pass to buscaNotario.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Set from the file header during loading, so it stays null until the list has been read.
     */
    private Date fechaGeneracion = null;
    String linkPaginaDescarga;
    public static byte[] paginaDescargaImg = null;
    public static byte[] actualizarNotariosImg = null;
    private static GenericModel ref;
    public static Traductor traductor = null;

    /**
     * Lazily created shared instance; every caller gets the same list and date state.
     */
    public static GenericModel getInstance() {
        if (ref == null) {
            ref = new GenericModel();
        }
        return ref;
    }

    /**
     * Discarding the list makes the next getListaNotarios or getFechaGeneracion call read the file
     * again.
     */
    public void descargaListaNotarios() {
        vNotarios = null;
    }

    /**
     * @return Returns the linkPaginaDescarga.
     */
    public String getLinkPaginaDescarga() {
        return linkPaginaDescarga;
    }

    /**
     * @return Returns the actualizarNotariosImg.
     */
    public static byte[] getActualizarNotariosImg() {
        return actualizarNotariosImg;
    }

    /**
     * @return Returns the paginaDescargaImg.
     */
    public static byte[] getPaginaDescargaImg() {
        return paginaDescargaImg;
    }

    /**
     * Returns the cached list, or builds it from the file when vNotarios is null.
     */
    public Vector getListaNotarios() {
        if (vNotarios == null) {
            vNotarios = new Vector();
            File fichero = new File(Constants.dirMarco + dirConf + ficheroNotarios);
            if (fichero.exists()) {
                try {
                    Parser parser = new Parser();
                    FileInputStream fis = new FileInputStream(Constants.dirMarco + dirConf + ficheroNotarios);
                    // The file is read through a zlib inflater, so the parser only ever sees the
                    // decompressed XML.
                    InflaterInputStream iis = new InflaterInputStream(fis);
                    try {
                        parser.parse(iis);
                    } finally {
                        iis.close();
                        fis.close();
                    }
                    DocumentoXML docXML = parser.getDocumentoXML();
                    Nodo cabecera[] = docXML.getNodoRaiz().getNodos("CABECERA");
                    // Only the first CABECERA is read. Any parse failure, such as a missing
                    // expected node, ends in the catch below. Notaries added before the failure
                    // stay in the list, and the file is not read again because vNotarios is no
                    // longer null.
                    Nodo cabecera1 = cabecera[0];
                    String sDate = cabecera1.getNodos("FECHA_GENERACION")[0].getCData();
                    fechaGeneracion = df.parse(sDate);
                    Nodo[] notarios = docXML.getNodoRaiz().getNodos("NOTARIO");
                    for (int i = 0; i < notarios.length; i++) {
                        NotarioExt not = new NotarioExt();
                        Nodo notario = notarios[i];
                        not.setCodigo(notario.getNodos("C_NOT")[0].getCData());
                        not.setNombre(notario.getNodos("NOM")[0].getCData());
                        not.setApellidos(notario.getNodos("APE")[0].getCData());
                        Nodo notarias = notario.getNodos("NOTARIAS")[0];
                        Nodo[] notariaArray = notarias.getNodos();
                        for (int j = 0; j < notariaArray.length; j++) {
                            String sFechaInicio = notariaArray[j].getNodos("F_IN")[0].getCData();
                            String sFechaFin = notariaArray[j].getNodos("F_FI")[0].getCData();
                            String mun = notariaArray[j].getNodos("MUN")[0].getCData();
                            String prov = notariaArray[j].getNodos("PRO")[0].getCData();
                            // addNotaria takes the end date before the start date. Empty or
                            // unparsable dates reach it as null through parseDate.
                            not.addNotaria(parseDate(sFechaFin), parseDate(sFechaInicio), mun, prov);
                        }
                        // Inserting each notary in place keeps vNotarios sorted without a separate
                        // sort step.
                        anyadeOrdenado(not);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                JOptionPane.showMessageDialog(null, ResourceManager.getInstance().getMultiLanguageManager().traduce("ERROROBTENERFICHEROS"),
                        ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
                // A missing notary file is fatal: the user sees the error dialog and the whole
                // process ends with status -1.
                System.exit(-1);
            }
        }

        return vNotarios;
    }

    /**
     * Inserts a notary in order by surnames followed by name. Empty list: plain add. At or beyond
     * the last entry: append. Before the first entry: insert at 0. Otherwise a halving search runs.
     * Example with [A, C, E] and new D: fin=2, E is after D and A is before it, indice=1. The loop
     * compares C and E, indice+1 equals fin, and C<=D<=E, so D is inserted at 2, giving [A, C, D,
     * E].
     */
    public void anyadeOrdenado(NotarioExt notario) {
        String nombreNotario = notario.getApellidos() + notario.getNombre();
        String finNotario = "";
        String iniNotario = "";
        boolean salir = false;
        int ini = 0;
        int fin = 0;
        int indice = 0;
        Collator comparador = Collator.getInstance();
        // PRIMARY strength compares only base letters, so names that differ only by case or
        // accents count as equal.
        comparador.setStrength(Collator.PRIMARY);
        if (vNotarios.size() == 0) {
            vNotarios.addElement(notario);
            salir = true;
        } else {
            fin = vNotarios.size() - 1;
            finNotario = ((NotarioExt) vNotarios.elementAt(fin)).getApellidos() + ((NotarioExt) vNotarios.elementAt(fin)).getNombre();
            iniNotario = ((NotarioExt) vNotarios.elementAt(ini)).getApellidos() + ((NotarioExt) vNotarios.elementAt(ini)).getNombre();
            if (comparador.compare(finNotario, nombreNotario) <= 0) {
                vNotarios.addElement(notario);
                salir = true;
            }
            if (comparador.compare(iniNotario, nombreNotario) > 0) {
                vNotarios.insertElementAt(notario, ini);
                salir = true;
            }
        }
        // The search starts at the middle of the range 0..fin.
        indice = fin / 2;
        // busqueda binaria
        while (!salir) {
            finNotario = ((NotarioExt) vNotarios.elementAt(fin)).getApellidos() + ((NotarioExt) vNotarios.elementAt(fin)).getNombre();
            iniNotario = ((NotarioExt) vNotarios.elementAt(indice)).getApellidos() + ((NotarioExt) vNotarios.elementAt(indice)).getNombre();
            // si el siguiente al de inicio es el final y el nuevo queda entre ambos,
            // lo anyado despues del inicial
            if (((indice + 1) == fin)
                    && ((comparador.compare(iniNotario, nombreNotario) <= 0) && (comparador.compare(finNotario, nombreNotario) >= 0))) {
                vNotarios.insertElementAt(notario, indice + 1);
                salir = true;
            }
            // If the entry at indice sorts after the new name, the upper bound moves down to
            // indice and indice halves. Otherwise indice moves halfway toward fin.
            if (comparador.compare(iniNotario, nombreNotario) > 0) {
                fin = indice;
                indice = indice / 2;
            } else {
                indice = indice + ((fin - indice) / 2);
            }
        }
    }

    /**
     * Refills jCNotario with the notaries located in the given province and municipality on the
     * given date. It reads vNotarios directly, so the list must already be loaded.
     */
    public void cargaNotarios(String prov, String mun, Date fecha, ExtraComboBox jCNotario) {
        // Only the first five characters of mun are kept. They are compared with the notary's
        // province code followed by its municipality code.
        if (mun != null && mun.length() > 5) {
            mun = mun.substring(0, 5);
        }
        prov = prov != null ? prov.trim() : "";
        mun = mun != null ? mun.trim() : "";
        String oldCode = (String) jCNotario.getSelectedCodigo();
        jCNotario.removeAllItems();
        // A blank first item with an empty code leaves the user a "no notary" choice.
        jCNotario.addItemAndCode(" ", "");
        for (int i = 0; i < vNotarios.size(); i++) {
            NotarioExt not = (NotarioExt) vNotarios.elementAt(i);
            String provNot = not.getProvincia(fecha);
            String munNot = not.getMunicipio(fecha);
            // Notaries with no province or municipality on that date are never listed.
            if (!"".equals(provNot) && !"".equals(munNot)) {
                if ("".equals(prov) || provNot.equals(prov)) {
                    if ("".equals(mun) || (provNot + munNot).equals(mun)) {
                        jCNotario.addItemAndCode(not.getApellidos() + ", " + not.getNombre(), not.getCodigo());
                    }
                }
            }
        }
        // Reselects the code that was chosen before the refill.
        jCNotario.setSelectedCode(oldCode);
    }

    /**
     * Returns "surnames, name" for the notary with code codNot that matches the same place and
     * date filters as cargaNotarios, or null if none does. It loads the list first, and codNot
     * must not be null.
     */
    public String buscaNotario(String prov, String mun, String sFecha, String codNot) {
        getListaNotarios();
        if (mun != null && mun.length() > 5) {
            mun = mun.substring(0, 5);
        }
        Date fecha = parseDateNormal(sFecha);
        prov = prov != null ? prov.trim() : "";
        mun = mun != null ? mun.trim() : "";
        for (int i = 0; i < vNotarios.size(); i++) {
            NotarioExt not = (NotarioExt) vNotarios.elementAt(i);
            String provNot = not.getProvincia(fecha);
            String munNot = not.getMunicipio(fecha);
            if (!"".equals(provNot) && !"".equals(munNot)) {
                if ("".equals(prov) || provNot.equals(prov)) {
                    if ("".equals(mun) || (provNot + munNot).equals(mun)) {
                        if (codNot.equals(not.getCodigo())) {
                            String ape = not.getApellidos();
                            String nom = not.getNombre();
                            String apenom = ape;
                            // The comma goes in only when both parts are non-empty; surnames
                            // "Ruiz" with an empty name gives just "Ruiz".
                            if (apenom.length() > 0 && nom.length() > 0) {
                                apenom += ", ";
                            }
                            apenom += nom;
                            return apenom;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses a yyyy-MM-dd date from the file. Null, empty or unparsable text yields null instead
     * of an exception.
     */
    private Date parseDate(String sDate) {
        Date fecha = null;
        if (sDate != null && !sDate.equals("")) {
            try {
                fecha = df.parse(sDate);
            } catch (Exception e) {
            }
        }
        return fecha;
    }

    /**
     * Same as parseDate, but for dd/MM/yyyy text.
     */
    public Date parseDateNormal(String sDate) {
        Date fecha = null;
        if (sDate != null && !sDate.equals("")) {
            try {
                fecha = sdf.parse(sDate);
            } catch (Exception e) {
            }
        }
        return fecha;
    }

    /**
     * Forces loading when needed, since the date comes from the file header.
     */
    public Date getFechaGeneracion() {
        if (vNotarios == null) {
            getListaNotarios();
        }
        return fechaGeneracion;
    }

    /**
     * Returns the translation, or "(???)" with a console warning when the key has none, so callers
     * never receive null.
     */
    public String traduce(String nombre) {
        String traduccion = traductor.traduce(nombre);
        if (traduccion == null) {
            System.out.println("AVISO: No se encontró una traducción para " + nombre + " con el idioma " + traductor.getIdioma());
            traduccion = "(???)";
        }
        return traduccion;
    }

}
