/*
 * Loads postal reference data from two zlib-compressed XML files and answers lookups of
 * delegations, municipalities and postcodes by province. The constructors read the delegation list
 * from the poblaciones file and the municipality document from municipios.conf; a missing file
 * shows an error dialog and ends the program. Province queries parse the poblaciones file again,
 * filtered by PROVINCIA, and keep each result in municipiosProv so later calls reuse it.
 * getCPProvincia, getMunicipio, getDelegacionCP and getCPMunicipio build on that query.
 * getInfoMunicipios instead filters the preloaded municipality document by code prefix, caches in
 * municipiosProv2, and keeps lists in name order through anadeOrdenado.
 */
package com.zenmeto.entidades;

import com.zenmeto.Controlador;
import com.zenmeto.formularios.Vista;
import com.zenmeto.xmlparser.Condicion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.text.Collator;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;

public class Municipis {
	
	public static String FICHEROMUNICIPIOS = "poblaciones.conf";

	/**
	 * Delegation objects keyed by their id, filled once by cargaDelegaciones.
	 */
	Hashtable delegacions = new Hashtable();

	/**
	 * almacen de vectores con los municipios de una provincia,
	 * Como la obtencion de los municipios de una provincia es un proceso muy lento -se recorre un fichero secuencial-, cuando obtenemos
	 * estos municipios los almacenamos en esta hash-table y asi las proximas veces que nos lo pidan los devolveremos directamente de aqui
	 */
	Hashtable municipiosProv = new Hashtable();
	/**
	 * idem al anterior
	 */
	Hashtable municipiosProv2 = new Hashtable();
	/**
	 * Whole municipality document, loaded once; getInfoMunicipios reads its root nodes.
	 */
	private DocumentoXML xmlMunicipios;

	/**
	 * Path of the poblaciones file, read again on every uncached province query.
	 */
	String filePoblaciones;
	// el JFrame padre, lo necesitamos para los showDialog, y como sino lo
	// tenemos se usa "null", pero pasamos
	// el JFrame que esta debajo, para poder tener algo sobre lo que centrar el
	// dialogo
	Vista v;

	/**
	 * v stays null here, so error dialogs have no parent frame.
	 */
	public Municipis() {
		filePoblaciones = FICHEROMUNICIPIOS;
		// Delegations load first; both loaders stop the program if their file is missing.
		cargaDelegaciones();
		cargaMunicipios();
	}

	public Municipis(String file, Vista v) {
		filePoblaciones = file;
		this.v = v;
		cargaDelegaciones();
		cargaMunicipios();
	}

	/**
	 * procedemos a cargar el documento de la tabla de munucipios, solo si no ha
	 * sido cargado antes
	 */
	private void cargaMunicipios() {
		// Read from the configured directory rather than from filePoblaciones; a parse error here
		// is fatal, unlike in cargaDelegaciones.
		File fichero = new File(Controlador.dirMarco
				+ Controlador.dirConf + "municipios.conf");
		if (fichero.exists()) {

			try {
				if (this.xmlMunicipios == null) {
					Parser parser = new Parser();
					parser.parse(new InflaterInputStream (new FileInputStream(Controlador.dirMarco
							+ Controlador.dirConf
							+ "municipios.conf")));
					xmlMunicipios = parser.getDocumentoXML();
				}
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(v, Controlador.traductor
						.traduce("ERROROBTENERFICHEROS"), Controlador.traductor
						.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}

		} else {
			JOptionPane.showMessageDialog(v, Controlador.traductor
					.traduce("ERROROBTENERFICHEROS"), Controlador.traductor
					.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}

	}

	/**
	 * Reads only /POBLACIONES/DELEGACIONES, whose first node's children each carry COD and NOMBRE;
	 * a parse error is only printed and leaves the table partly or wholly empty.
	 */
	private void cargaDelegaciones() {
		Parser p = new Parser();
		Delegacion d = null;
		Nodo n;
		File fichero = new File(filePoblaciones);
		if (fichero.exists()) {
			try {
				p.parse(new InflaterInputStream (new FileInputStream(filePoblaciones)),
						"/POBLACIONES/DELEGACIONES");
				if (p.getDocumentoXML().getNodoRaiz().getNodosCount() > 0) {
					n = p.getDocumentoXML().getNodoRaiz().getNodo(0);
					for (int i = 0; i < n.getNodosCount(); i++) {
						d = new Delegacion(n.getNodo(i).getAtributo("COD"), n
								.getNodo(i).getAtributo("NOMBRE"));
						delegacions.put(d.getId(), d);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			JOptionPane.showMessageDialog(v, Controlador.traductor
					.traduce("ERROROBTENERFICHEROS"), Controlador.traductor
					.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}

	/**
	 * Returns an empty string for an unknown id.
	 */
	public String getNombreDelegacion(String id) {
		String nom = "";
		if (delegacions.get(id) != null) {
			nom = ((Delegacion) delegacions.get(id)).getNombre();
		}
		return nom;
	}

	/**
	 * devolvemos tots els municipis d'una provinci
	 */
	public Vector getMunicipiosProvincia(String code) {
		File fichero = new File(filePoblaciones);
		Vector vec = null;
		if (fichero.exists()) {
			/**
			 * PARA OPTIMIZAR:
			 * 
			 * vamos a comprobar si tenemos almacenado estos municipios en esta
			 * provincia
			 */
			vec = (Vector) this.municipiosProv.get(code);
			if (vec == null) {
				Parser p = new Parser();
				Municipi m = null;
				Nodo n = null;
				Nodo h = null;
				CP c = null;
				try {

					p
							.parse(new InflaterInputStream (new FileInputStream(filePoblaciones)),
									"/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO",
									new Condicion("PROVINCIA", code));
					// When no municipality matches, vec stays null and nothing is cached, so the
					// next call for that code parses the file again; a parse error also yields
					// null.
					if (p.getDocumentoXML().getNodoRaiz().getNodosCount() > 0) {
						vec = new Vector();
						n = p.getDocumentoXML().getNodoRaiz().getNodo(0);
						for (int i = 0; i < n.getNodosCount(); i++) {
							h = n.getNodo(i);
							m = new Municipi();
							m.setCodi(h.getAtributo("CODMUN"));
							m.setNom(h.getAtributo("NOMBRE"));
							// Each child node is one postcode with its ID and delegation, and the
							// municipality code is copied into it.
							for (int j = 0; j < h.getNodosCount(); j++) {
								c = new CP();
								c.setId(h.getNodo(j).getAtributo("ID"));
								c.setCodDelegacio(h.getNodo(j).getAtributo(
										"DELEGACION"));
								c.setCodMunicipi(m.getCodi());
								m.getLlistaCP().addElement(c);
							}
							anadeOrdenado(vec, m);
						}

						// vamos a almacenar el vector en nuestra hash-table
						this.municipiosProv.put(code, vec);
						return vec;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return vec;
			}
		} else {
			JOptionPane.showMessageDialog(v, Controlador.traductor
					.traduce("ERROROBTENERFICHEROS"), Controlador.traductor
					.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
		return vec;
	}

	/**
	 * Inserts into an already sorted vector: the new entry goes before the first whose name
	 * compares greater, so equal names keep arrival order. PRIMARY strength makes the comparison
	 * ignore accents and case under the default locale's collation, and each call scans linearly.
	 */
	private void anadeOrdenado(Vector destino, Municipi element) {
		boolean salir = false;
		String elem = "";
		String elemAInsertar = "";
		elemAInsertar = element.getNom();
		Collator comparador = Collator.getInstance();
		comparador.setStrength(Collator.PRIMARY);
		for (int i = 0; i < destino.size() && !salir; i++) {
			elem = ((Municipi) destino.elementAt(i)).getNom();
			if (comparador.compare(elem, elemAInsertar)>0) {
				salir = true;
				destino.insertElementAt(element, i);
			}
		}
		if (!salir) {
			destino.addElement(element);
		}

	}

	/**
	 * Collects the distinct postcode ids of a province in case-insensitive order; the contains
	 * check drops a postcode shared by several municipalities. An unknown province gives an empty
	 * vector, never null.
	 */
	public Vector getCPProvincia(String code) {
		Vector m1 = null;
		m1 = getMunicipiosProvincia(code);
		Vector v = new Vector();
		if (m1 != null) {
			for (int i = 0; i < m1.size(); i++) {
				for (int j = 0; j < ((Municipi) m1.elementAt(i)).getLlistaCP()
						.size(); j++) {
					boolean salir = false;
					String elem = "";
					String elemAInsertar = ((CP) ((Municipi) m1.elementAt(i))
							.getLlistaCP().elementAt(j)).getId();
					if (!v.contains(elemAInsertar)) {
						for (int k = 0; k < v.size() && !salir; k++) {
							elem = (String) v.elementAt(k);
							if (elem.compareToIgnoreCase(elemAInsertar) > 0) {
								salir = true;
								v
										.insertElementAt(
												((CP) ((Municipi) m1
														.elementAt(i))
														.getLlistaCP()
														.elementAt(j)).getId(),
												k);
							}
						}
						if (!salir) {
							v
									.addElement(((CP) ((Municipi) m1
											.elementAt(i)).getLlistaCP()
											.elementAt(j)).getId());
						}
					}
				}
			}
			return v;
		}
		return v;
	}

	/**
	 * ojo una cp puede ser de mas que un municipio
	 */
	public Vector getMunicipio(String CP, String codProvincia) {
		Vector n = new Vector();
		Vector m1 = new Vector();
		m1 = getMunicipiosProvincia(codProvincia);
		if (m1 == null) {
			System.err.println("provincia amb codi " + codProvincia + " no trobada");
			return n;
		}
		for (int i = 0; i < m1.size(); i++) {
			for (int j = 0; j < ((Municipi) m1.elementAt(i)).getLlistaCP()
					.size(); j++) {
				if (((CP) ((Municipi) m1.elementAt(i)).getLlistaCP()
						.elementAt(j)).getId().equals(CP)) {
					n.addElement((Municipi) m1.elementAt(i));
				}
			}
		}
		return n;
	}

	public String getDelegacionCP(String codC, String Municipi,
			String provincia) {
		Vector m1 = new Vector();
		// Pads a one-digit province code, so "7" is looked up as "07".
		if (provincia.length() == 1) {
			provincia = "0" + provincia;
		}
		m1 = getMunicipiosProvincia(provincia);
		String cod = "";
		if (m1 != null) {
			// Stops at the first municipality with that exact name that yields a delegation, and
			// within it the last matching postcode wins. Returns an empty string when nothing
			// matches.
			for (int i = 0; i < m1.size() && "".equals(cod); i++) {
				if (((Municipi) m1.elementAt(i)).getNom().equals(Municipi)) {
					for (int k = 0; k < ((Municipi) m1.elementAt(i))
							.getLlistaCP().size(); k++) {
						if (((CP) ((Municipi) m1.elementAt(i)).getLlistaCP()
								.elementAt(k)).getId().equals(codC)) {
							cod = ((CP) ((Municipi) m1.elementAt(i))
									.getLlistaCP().elementAt(k))
									.getCodDelegacio();
						}
					}
				}
			}
		}
		return cod;
	}

	/**
	 * devuelve los codigos postales del municipio indicado
	 */
	public Vector getCPMunicipio(String codProv, String NombreMunicipio) {
		Vector m1 = getMunicipiosProvincia(codProv);
		Vector v = new Vector();
		for (int i = 0; m1 != null && i < m1.size(); i++) {
			if (((Municipi) m1.elementAt(i)).getNom().equals(NombreMunicipio)) {
				v = ((Municipi) m1.elementAt(i)).getLlistaCP();
				break;
			}

		}
		return v;
	}

	/**
	 * como getMunicipiosProvincia, pero a partir del fichero de municipios;
	 * cod es el prefijo de los codigos de municipio buscados
	 */

	public Vector getInfoMunicipios(String cod) {
		Vector vec = new Vector();

		// A null prefix returns an empty vector and caches nothing.
		if (cod != null) {
			vec = (Vector) this.municipiosProv2.get(cod);
			Municipi m = null;
			if (vec == null) {
				vec = new Vector();
				Nodo[] nodos = this.xmlMunicipios.getNodoRaiz().getNodos();
				for (int i = 0; i < nodos.length; i++) {
					m = new Municipi();
					// Only the first five characters of CODIGO are compared and stored, so each
					// CODIGO needs at least five; with prefix "07", "07001…" matches and "08001…"
					// does not.
					String nodoCod = nodos[i].getAtributo("CODIGO").substring(0,
							5);
					if (nodoCod.startsWith(cod)) {
						m.setCodi(nodoCod);
						m.setNom(nodos[i].getAtributo("NOMBRE"));
						// The province code stored is the prefix that was asked for.
						m.setCodProvincia(cod);
						anadeOrdenado(vec, m);
					}
				}

				// vamos a almacenar el vector en nuestra hash-table
				this.municipiosProv2.put(cod, vec);
				return vec;

			} else {
				return vec;
			}
		}
		return vec;

	}
}
