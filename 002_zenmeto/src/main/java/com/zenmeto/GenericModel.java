/*
 * Keeps one shared, lazily loaded list of notaries and answers queries on it. getListaNotarios
 * inflates the compressed XML file conf/notarios.conf under Constants.dirMarco, builds one
 * NotarioExt per NOTARIO node with its notarías, and records the header's generation date.
 * cargaNotarios and buscaNotario then keep only notaries whose province and municipality on a
 * given date match the filters, to fill a combo box or to return one name by code. vNotarios is
 * the shared cache: descargaListaNotarios empties it so the next read reloads the file. traduce
 * depends on the static traductor having been set beforehand.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;

public class GenericModel extends Observable {

	/**
	 * "conf" plus the platform separator, so the full path is Constants.dirMarco + "conf/" +
	 * "notarios.conf" on Unix-like systems.
	 */
	public static String dirConf = new StringBuffer("conf").append(System.getProperty("file.separator")).toString();
	public static String ficheroNotarios = "notarios.conf";

	/**
	 * Null means the file has not been read yet; getListaNotarios fills it and the other methods
	 * read it.
	 */
	protected Vector vNotarios;
	private SimpleDateFormat df;
	private SimpleDateFormat sdf;
	private Date fechaGeneracion;
	protected String linkPaginaDescarga;

	private static GenericModel instancia = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	static public GenericModel getInstance() {
		if (instancia == null) {
			instancia = new GenericModel();
		}
		return instancia;
	}

	/**
	 * Dropping the cache makes the next getListaNotarios or getFechaGeneracion read the file
	 * again.
	 */
	public void descargaListaNotarios() {
		vNotarios = null;
	}

	public String getLinkPaginaDescarga() {
		return linkPaginaDescarga;
	}

	/**
	 * Carga la lista de notarios desde el fichero comprimido de notarios.
	 * Cada elemento del vector es un NotarioExt con sus notarías.
	 */
	public Vector getListaNotarios() {

		// The vector is assigned before reading, so a failed parse leaves an empty or partly
		// filled list rather than null, and the file is not read again.
		if (vNotarios == null) { // si es null no se ha cargado
			vNotarios = new Vector();

			File fichero = new File(new StringBuffer(String.valueOf(Constants.dirMarco)).append(dirConf).append(ficheroNotarios).toString());

			if (fichero.exists()) {

				try {
					Parser parser = new Parser();

					FileInputStream fis = new FileInputStream(new StringBuffer(String.valueOf(Constants.dirMarco)).append(dirConf).append(ficheroNotarios).toString());
					// The file is deflate-compressed, so it is inflated as a stream before the XML
					// parser sees it.
					InflaterInputStream iis = new InflaterInputStream(fis);
					try {
						parser.parse(iis);
					} finally {
						iis.close();
						fis.close();
					}

					DocumentoXML docXML = parser.getDocumentoXML();

					Nodo[] nodosCabecera = docXML.getNodoRaiz().getNodos("CABECERA");

					// Only the first CABECERA is used. A missing node makes the [0] index throw,
					// which the catch below prints, leaving the list empty.
					Nodo nodoCabecera = nodosCabecera[0];

					String sDate = nodoCabecera.getNodos("FECHA_GENERACION")[0].getCData();

					// df expects yyyy-MM-dd, for example "2014-03-01".
					fechaGeneracion = df.parse(sDate);

					Nodo[] nodosNotarios = docXML.getNodoRaiz().getNodos("NOTARIO");

					for (int i = 0; i < nodosNotarios.length; i++) {
						NotarioExt notarioExt = new NotarioExt();

						Nodo nodoNotario = nodosNotarios[i];

						notarioExt.setCodigo(nodoNotario.getNodos("C_NOT")[0].getCData());
						notarioExt.setNombre(nodoNotario.getNodos("NOM")[0].getCData());
						notarioExt.setApellidos(nodoNotario.getNodos("APE")[0].getCData());

						String sFechaInicio;
						String sFechaFin;
						String mun;
						String prov;

						Nodo nodoNotarias = nodoNotario.getNodos("NOTARIAS")[0];

						// Every child of NOTARIAS is read as one notaría, each needing F_IN, F_FI,
						// MUN and PRO. A missing child throws and stops the loop, keeping only the
						// notaries already added.
						Nodo[] notariaArray = nodoNotarias.getNodos(); // Obtiene
																		// las
																		// notarias
																		// de
																		// un
																		// Notario
																		// y sus
																		// entradas

						for (int j = 0; j < notariaArray.length; j++) {
							sFechaInicio = notariaArray[j].getNodos("F_IN")[0].getCData();
							sFechaFin = notariaArray[j].getNodos("F_FI")[0].getCData();
							mun = notariaArray[j].getNodos("MUN")[0].getCData();
							prov = notariaArray[j].getNodos("PRO")[0].getCData();

							// The end date is passed before the start date. parseDate turns an
							// empty F_FI into null.
							notarioExt.addNotaria(parseDate(sFechaFin), parseDate(sFechaInicio), mun, prov);

						}

						vNotarios.addElement(notarioExt);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// el marco (lanzador) no crea el ResourceManager: sus textos los da com.zenmeto.marco.Main
				ResourceManager rm = ResourceManager.getInstance();
				// If no ResourceManager exists yet, the texts come from com.zenmeto.marco.Main.
				// The process then exits with -1, so the method never returns in this case.
				JOptionPane.showMessageDialog(null, rm != null ? rm.getMultiLanguageManager().traduce("ERROROBTENERFICHEROS") : com.zenmeto.marco.Main.traduce("ERROROBTENERFICHEROS"), rm != null ? rm.getMultiLanguageManager().traduce("TITULOAPP") : com.zenmeto.marco.Main.traduce("TITULOMARCO"), JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
		}

		return vNotarios;
	}

	/**
	 * Reads vNotarios directly, so getListaNotarios must have run first. mun is the province code
	 * followed by the municipality code, cut to 5 characters: prov "08" with mun "08019" keeps a
	 * notary whose date-valid province is "08" and municipality "019".
	 */
	public void cargaNotarios(String prov, String mun, Date fecha, ExtraComboBox jCNotario) {
		if (mun != null && mun.length() > 5)
			mun = mun.substring(0, 5);
		prov = (prov == null ? "" : prov.trim());
		mun = (mun == null ? "" : mun.trim());

		// The previous selection is saved and restored after the rebuild. The blank first item
		// with code "" lets nothing be chosen.
		String oldCode = (String)jCNotario.getSelectedCodigo();
		jCNotario.removeAllItems();
		jCNotario.addItemAndCode(" ", "");

		for (int i = 0; i < vNotarios.size(); i++) {
			NotarioExt notarioExt = (NotarioExt) vNotarios.elementAt(i);
			String provNot = notarioExt.getProvincia(fecha);
			String munNot = notarioExt.getMunicipio(fecha);
			// Skips notaries for whom getProvincia or getMunicipio returns "" on that date.
			if ("".equals(provNot) || "".equals(munNot))
				continue; // Evitamos que se agregue el notario.
			// Because && binds tighter than ||, an empty prov accepts every notary. Otherwise the
			// province must match, and mun must be empty or equal the combined codes.
			if ("".equals(prov) || provNot.equals(prov) && (mun.equals("") || (provNot + munNot).equals(mun))) {
				jCNotario.addItemAndCode(notarioExt.getApellidos() + ", " + notarioExt.getNombre(), notarioExt.getCodigo()); 
			}
		}

		jCNotario.setSelectedCode(oldCode);
	}

	/**
	 * Loads the list first, parses sFecha as dd/MM/yyyy and applies the same filter as
	 * cargaNotarios. It returns "Apellidos, Nombre" for the notary whose code matches, or null if
	 * none does.
	 */
	public String buscaNotario(String prov, String mun, String sFecha, String codNot) {
		// Ensure that array will not be null
		getListaNotarios();

		if (mun != null && mun.length() > 5)
			mun = mun.substring(0, 5);
		Date fecha = parseDateNormal(sFecha);
	
		prov = (prov == null ? "" : prov.trim());
		mun = (mun == null ? "" : mun.trim());

		for (int i = 0; i < vNotarios.size(); i++) {
			NotarioExt notarioExt = (NotarioExt) vNotarios.elementAt(i);
			String provNot = notarioExt.getProvincia(fecha);
			String munNot = notarioExt.getMunicipio(fecha);
			if ("".equals(provNot) || "".equals(munNot))
				continue; // Evitamos que se agregue el notario.

			if ("".equals(prov) || provNot.equals(prov) && (mun.equals("") || (provNot + munNot).equals(mun))) {
				if (codNot.equals(notarioExt.getCodigo())) {
					String ape = notarioExt.getApellidos();
					String nom = notarioExt.getNombre();
					String apenom = ape;
					// The comma is added only when both parts are present: apellidos "Ruiz" with
					// an empty nombre gives "Ruiz".
					if (apenom.length() > 0 && nom.length() > 0) {
						apenom += ", ";
					}
					apenom += nom;

					return apenom;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null for null, empty or unparsable text, so a missing date in the file becomes null
	 * instead of an error.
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
	 * Same rule with dd/MM/yyyy, for example "01/03/2014".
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
	 * Loads the file if needed so the header date is set. It stays null if the load failed.
	 */
	public Date getFechaGeneracion() {
		if (vNotarios == null)
			getListaNotarios();

		return fechaGeneracion;
	}

	// Traducción de textos
	public static Traductor traductor = null;
	

	/**
	 * A key with no translation prints a warning and returns "(???)" instead of null.
	 */
	public String traduce(String nombre) {

		String traduccion = traductor.traduce(nombre);
		if (traduccion == null) {

			System.out.println(new StringBuffer("AVISO: No se encontró una traducción para ").append(nombre).append(" con el idioma ").append(traductor.getIdioma()).toString());
			traduccion = "(???)";
		}
		return traduccion;
	}

	// FIN Traducción de textos

	{

		// The instance initializer runs before any method can be called, so both formats exist
		// before the first parse.
		df = new SimpleDateFormat("yyyy-MM-dd");
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		fechaGeneracion = null;

	}

}
