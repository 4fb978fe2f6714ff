/*
 * Loads compressed XML data about delegations, municipalities and postal codes in the constructor,
 * then answers lookups from the in-memory tables it built. The populations file is parsed twice:
 * once for delegations, and once for municipalities with their postal codes and delegation codes.
 * A separate municipalities file is kept whole as a parsed document for searches by code prefix
 * and by name. After construction the tables are only read. A missing file, or a failure while
 * reading municipalities, shows a translated error dialog and ends the process.
 */
package com.zenmeto.utiles;

import com.zenmeto.entidades.CP;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.Municipi;
import com.zenmeto.entidades.Municipio;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;

/**
 * Classe per gestionar les prov?ncies, delegacions i municipis
 * 
 */
public class TownProvider {
	  /** Delegacions */
	  private Hashtable delegaciones; 
	  
	  /** Municipis, organitzats per prov?ncia */
	  private Hashtable municipiosPr;
	  
	  /** Municipis, organitzats per prov?ncia */
	  private Hashtable municipiosProv;
	  
	  /** C?digos postales de los municipios, organitzats per codi municipal */
	  private Hashtable codigospostalesMun;
	  
	  /**
	   * The whole parsed municipalities file, set inside cargaDelegaciones. The lookups that use
	   * it scan the root's direct children and cut each CODIGO attribute to its first five
	   * characters.
	   */
	  private DocumentoXML xmlMunicipios = null;
	  
	  /**
	   * Constructor.
	   */
	  public TownProvider(){
		// All four tables must exist before the loaders run, because the loaders write into them.
		delegaciones = new Hashtable();
		municipiosPr = new Hashtable();
		municipiosProv = new Hashtable();
		codigospostalesMun = new Hashtable();
		
		// Both loaders call System.exit(-1) when a file is absent, so an instance only exists once
		// both files have been found.
		cargaDelegaciones();
		cargaMunicipiosPr();
	  }
	  
	  /** 
	   * Carrega les delegacions des de l'xml
	   */
	  private void cargaDelegaciones(){
		 	Nodo n = null;
			Parser p = new Parser();
			Delegacion d = null;
			
			// The file is read through InflaterInputStream, so it must be zlib-deflated XML. The
			// parser is limited to the /POBLACIONES/DELEGACIONES path.
			File fichero = new File(Constants.dirMarco+Constants.dirConf+Constants.ficheroPoblaciones);
			
			if (fichero.exists()){
				try {
				    p.parse(new InflaterInputStream(new FileInputStream(Constants.dirMarco+Constants.dirConf+Constants.ficheroPoblaciones)),
				            "/POBLACIONES/DELEGACIONES");
				    
				    // The first node under the root is taken as the delegations element, and each
				    // of its children as one delegation with COD and NOMBRE. A later entry with
				    // the same id replaces an earlier one.
				    if (p.getDocumentoXML().getNodoRaiz().getNodosCount() > 0) {
				        n = p.getDocumentoXML().getNodoRaiz().getNodo(0);
				        for (int i = 0; i < n.getNodosCount(); i++) {
				            d = new Delegacion(n.getNodo(i).getAtributo("COD"), n.getNodo(i).getAtributo("NOMBRE"));
				            delegaciones.put(d.getId(), d);
				        }
				    }
				} catch (Exception ex) {
				    // A parse failure here is only printed, so construction continues with
				    // whatever delegations were stored before it.
				    ex.printStackTrace();
				}
			} else {
	
				// The dialog text follows the configured language, and exit code -1 ends the whole
				// program.
				MultiLanguageManager ml = new MultiLanguageManager();
				ConfigurationManager cm = new ConfigurationManager();
				ml.setCurrentLanguage(cm.getIdioma());	    
			    JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"),
			            JOptionPane.ERROR_MESSAGE);				
				System.exit(-1);
			}
			
			fichero = new File(Constants.dirMarco+Constants.dirConf+Constants.ficheroMunicipios);
			
			if (fichero.exists()){
				try {			
					// The field starts as null and this is its only assignment point, so the guard
					// loads the file on the constructor's call. The whole document is parsed with
					// no path filter.
					if (xmlMunicipios == null) {
					    Parser parser = new Parser();
					    parser.parse(new InflaterInputStream(new FileInputStream(Constants.dirMarco+Constants.dirConf+
					            Constants.ficheroMunicipios)));
					    xmlMunicipios = parser.getDocumentoXML();
					}
				} catch (Exception e) {
					e.printStackTrace();
					MultiLanguageManager ml = new MultiLanguageManager();
					ConfigurationManager cm = new ConfigurationManager();
					ml.setCurrentLanguage(cm.getIdioma());
					JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"),
							JOptionPane.ERROR_MESSAGE);
					System.exit(-1);
				}
			} else {
	
				MultiLanguageManager ml = new MultiLanguageManager();
				ConfigurationManager cm = new ConfigurationManager();
				ml.setCurrentLanguage(cm.getIdioma());	    
			    JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"),
			            JOptionPane.ERROR_MESSAGE);				
				System.exit(-1);
			}			
	  }
	  
	  /**
	   * Carraga els municipis des de l'xml
	   */
	 private void cargaMunicipiosPr(){
			Municipio municipio;
			
			Parser p = new Parser();
			DocumentoXML docXML;
			
			File fichero = new File(Constants.dirMarco+Constants.dirConf+Constants.ficheroPoblaciones);
			
			if (fichero.exists()){
				try {
					// This is the same populations file as in cargaDelegaciones, parsed again but
					// limited to the MUNICIPIO elements under INFOMUNICIPIOS.
					p.parse(new InflaterInputStream(new FileInputStream(Constants.dirMarco+Constants.dirConf+
							Constants.ficheroPoblaciones)),"/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO");
				    
				    docXML = p.getDocumentoXML();
				    if (docXML.getNodoRaiz().getNodosCount() > 0) {
				        // Each entry carries PROVINCIA, CODMUN and NOMBRE attributes. Its own
				        // children are postal codes with ID and DELEGACION attributes.
				        Nodo[] nMuns = docXML.getNodoRaiz().getNodo(0).getNodos();
				        Vector vMun, vMunicipis;
				        String prov;
				        Nodo nMun;
				        
				        Municipi municipi;       
	
				        // Recorrem tots els municipis
				        for (int i = 0; i < nMuns.length; i++) {
				            nMun = nMuns[i];
				            
				            // Obtenim la prov?ncia
				            prov = nMun.getAtributo("PROVINCIA");
				            
				            // Recuperem tots els municipis d'aquesta prov?ncia fins ara
				            vMun = (Vector)municipiosPr.get(prov);
				            // Two parallel per-province lists are kept. One holds Municipio
				            // objects with their postal codes. The other holds Municipi objects
				            // with only a code and a name, used for lookups by name.
				            vMunicipis = (Vector)municipiosProv.get(prov);
				            
				            // A province seen for the first time gets fresh vectors, which the put
				            // calls below store. For a known province, those calls store the same
				            // vectors again.
				            if (vMun == null)
				                vMun = new Vector();
				            if (vMunicipis == null)
				                vMunicipis = new Vector();
				           
				            // Creem un nou municipio i el fiquem en un vector
				            municipio = new Municipio();
				            municipio.setCodProvincia(prov);
				            municipio.setCodigo(nMun.getAtributo("CODMUN"));
				            
				            municipi = new Municipi();
				            municipi.setCodi(nMun.getAtributo("CODMUN"));
				            municipi.setNom(nMun.getAtributo("NOMBRE"));
				            
				            // A?adir los c?digos postales
				            for (int j = 0; j < nMun.getNodosCount(); j++) {
				                // Each postal code keeps its Municipio and its delegation code,
				                // which getDelegacionesProvincia and getProvinciaDelegacion later
				                // scan.
				                Nodo nCP = nMun.getNodo(j);
				                // Creamos el c?digo postal
				                CP cp = new CP(municipio);
				                cp.setCP(nCP.getAtributo("ID"));
				                // Le ponemos la delegaci?n
				                cp.setCodDelegacio(nCP.getAtributo("DELEGACION"));
				                // Lo a?adimos a la lista de c?digos postales
				                municipio.addCP(cp);
				            }
				            
				            // A?adimos el municipio al vector
				            vMun.addElement(municipio);
				            vMunicipis.addElement(municipi);
				            
				            // Cargamos los municipios de las provincia
				            municipiosProv.put(prov, vMunicipis);
				            
				            // Finalmente salvamos todo para esta provincia
				            municipiosPr.put(prov, vMun);
				            // This table is keyed by CODMUN alone. Two entries with the same code
				            // leave only the last Municipio here, while both stay in the province
				            // vectors.
				            codigospostalesMun.put(municipio.getCodigo(), municipio);
				        }
				    }
				} catch (Exception ex) {
				    // Unlike a failure in the delegation parse, any failure here is fatal.
				    ex.printStackTrace();
				    MultiLanguageManager ml = new MultiLanguageManager();
				    ConfigurationManager cm = new ConfigurationManager();
				    ml.setCurrentLanguage(cm.getIdioma());
				    JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"),
				            JOptionPane.ERROR_MESSAGE);
				    System.exit(-1);
				}
			} else {
	
				MultiLanguageManager ml = new MultiLanguageManager();
				ConfigurationManager cm = new ConfigurationManager();
				ml.setCurrentLanguage(cm.getIdioma());	    
			    JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"),
			            JOptionPane.ERROR_MESSAGE);				
				System.exit(-1);
			}
	 }
	  
	  /**
	   * Obt? l'objecte delegaci? de l'id
	   * @param id Id de la delegaci?
	   * @return Delegaci? corresponent
	   */
	  public Delegacion getDelegacion(String id){
	    return (Delegacion)delegaciones.get(id);
	  }
	  
	  /**
	   * Obt? les delegacions d'una prov?ncia
	   * @param codProv C?digo de la prov?ncia
	   * @return Vector de delegacions corresponents a la prov?ncia especificada
	   */
	  public Vector getDelegacionesProvincia(String codProv){
	    // This local vector shadows the field of the same name. idsLeidas makes each delegation
	    // appear once, in order of first appearance: postal codes with delegations A, B, A give
	    // [A, B].
	    Vector delegaciones = new Vector();
	    
	    Vector idsLeidas = new Vector();
	    
	    // Recuperamos los municipios de la provincia
	    Vector vMun = (Vector)municipiosPr.get(codProv);
	    
	    // codProv must be a loaded province; for an unknown one vMun is null and this loop throws
	    // NullPointerException. A delegation id missing from the map adds a null element.
	    for (int i=0; i < vMun.size(); i++){
	      Municipio municipio = (Municipio)vMun.elementAt(i);
	      Vector vCP = municipio.getVCPs();
	      for (int j=0; j < vCP.size(); j++){
	        CP cp = (CP)vCP.elementAt(j);
	        String id = cp.getCodDelegacio();
	        if (!idsLeidas.contains(id)){
	          // Recuperamos la delegaci?n
	          Delegacion delegacion = getDelegacion(id);
	          // Anyadir al vector y anyadir el id a los ids le?dos
	          delegaciones.addElement(delegacion);
	          idsLeidas.addElement(id);
	        }
	      }
	    }
	    
	    return delegaciones;  
	  }
	  
	  /**
	   * Obt? la provincia a la qual pertany la delegaci?
	   * @param idDelegacion Id de la delegaci?
	   * @return id de la prov?ncia que correspon a la delegaci? especificada
	   */
	  public String getProvinciaDelegacion(String idDelegacion){
	    Vector vMun, vCP;
	    String codProv;
	    Municipio municipio;
	    
	    // Recorremos todas las provincias
	    Enumeration enumeration = municipiosPr.keys();
	    while (enumeration.hasMoreElements()){
	      codProv = (String)enumeration.nextElement();
	      // Recuperamos todos los municipios de esta provincia
	      vMun = (Vector)municipiosPr.get(codProv);
	      // Recorremos todos los municipios
	      for (int i = 0; i < vMun.size(); i++){
	        municipio = (Municipio)vMun.elementAt(i);
	        vCP = municipio.getVCPs();
	        // Recorremos todos los codigos postales del municipio
	        for (int j = 0; j < vCP.size(); j++){
	          CP cp = (CP)vCP.elementAt(j);
	          if (cp.getCodDelegacio().equals(idDelegacion))
	            return codProv;
	        }
	      }
	    }
	    
	    return null;
	  }
	  
	  /**
	   * Obtiene la informacion para un codigo de provincia o municipio
	   * 
	   */
	  public Vector[] getInfoMunicipios(String cod)
	  {
		  Vector vCodigos = new Vector();
		  Vector vNombres = new Vector();
		  
		  // CODIGO must have at least five characters, or substring throws.
		  Nodo[] nodos = xmlMunicipios.getNodoRaiz().getNodos();
		  
		  for (int i=0; i < nodos.length; i++)
		  {
			  String nodoCod = nodos[i].getAtributo("CODIGO").substring(0,5);
			  String nodoNombre = nodos[i].getAtributo("NOMBRE");
			  // This is a prefix match. A two-character province code selects every municipality
			  // whose five-character code starts with it, a five-character code selects exact
			  // matches, and an empty cod matches all.
			  if (nodoCod.startsWith(cod))
			  {
				  vCodigos.addElement(nodoCod);
				  vNombres.addElement(nodoNombre);
			  }
		  }
		  
		  // The codes and names are passed index-aligned. getCPsProvincia reads index 0 of the
		  // result as the codes.
		  return UtilGeneral.ordenaParejaCodigoDesc(vCodigos, vNombres);
	  }
	  
	  /**
	   * Scans the municipalities document, comparing the five-character code exactly. It returns
	   * an empty string, not null, when nothing matches.
	   */
	  public String getNombreMunicipio(String codMunicipio) 
	  {
		  Nodo[] nodos = xmlMunicipios.getNodoRaiz().getNodos();
		  for (int i=0; i < nodos.length; i++)
		  {
			  String nodoCod = nodos[i].getAtributo("CODIGO").substring(0,5);
			  if (nodoCod.equals(codMunicipio))
				  return nodos[i].getAtributo("NOMBRE");			  
		  }
		  return "";
	  }
	  
	  /**
	   * Looks the Municipio up by CODMUN in the table filled from the populations file. An unknown
	   * code gives a new empty vector rather than null.
	   */
	  public Vector getCPsMunicipio(String codMunicipio)
	  {
		  Vector vCP = new Vector();
		  
		  Municipio mun = (Municipio)codigospostalesMun.get(codMunicipio);
		  
		  if (mun!=null)
			  vCP = mun.getVCPs();
		  
		  return vCP;
	  }	  
	  
	  /**
	   * Takes the first municipality of the province whose name matches, ignoring case, then
	   * resolves its postal codes by code. An unknown province or name gives an empty vector.
	   */
	  public Vector getCPsMunicipio(String codProv, String nombreMunicipio) 
	  {
		  Vector m = (Vector)municipiosProv.get(codProv);
		  if (m == null) return new Vector();
		  
		  for (int i=0; i < m.size(); i++)
		  {
			  if (((Municipi)m.elementAt(i)).getNom().equalsIgnoreCase(nombreMunicipio))
				  return getCPsMunicipio(((Municipi)m.elementAt(i)).getCodi());
		  }
		  
		  
		  return new Vector();
	  }
	  
	  
	  /**
	   * Combines both sources: codes come from the municipalities document by prefix, and postal
	   * codes from the populations file. A code present only in the first adds nothing.
	   */
	  public Vector getCPsProvincia(String codProvincia)
	  {
		  Vector vCP = new Vector();
		  
		  Vector codMun[] = getInfoMunicipios(codProvincia);
		  
		  for (int i=0; i < codMun[0].size(); i++)
		  {
			  vCP.addAll(getCPsMunicipio(((String)codMun[0].elementAt(i)).substring(0,5)));
		  }
		  return vCP;
	  }	  
	  
}
