/*
 * Loads municipality and delegation data from compressed XML configuration files and answers
 * lookups by province, postal code, municipality code and delegation. Both constructors read the
 * delegation list from the populations file and parse the municipalities file once; a missing file
 * shows an error dialog and ends the process. Per-province municipality lists are parsed on first
 * request and cached in hashtables, and most postal-code and delegation queries build on
 * getMunicipiosProvincia. Lists stay ordered by name through a locale collator.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.Condicion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.text.Collator;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;


public class Municipis {
	/**
	 * Used by the no-argument constructor; being relative, it resolves against the working
	 * directory.
	 */
	public static String FICHEROMUNICIPIOS="poblaciones.conf";
	/**
	 * Scanned in this order by getProvinciaDelegacion, which stops at the first match.
	 */
	public static String[] provincias={"35","38"};
	/**
	 * Keyed by delegation id; a repeated COD replaces the earlier entry.
	 */
	Hashtable delegacions=new Hashtable();
	/**
	 * Province code to a name-sorted Vector of Municipi; filled only when a parse matched, so a
	 * province with no entries is parsed again on every call.
	 */
	Hashtable municipiosProv=new Hashtable();
	String filePoblaciones;


	/**
	 * Stays null if parsing municipios.conf throws, in which case getMunicipis returns an empty
	 * table.
	 */
	private DocumentoXML xmlMunicipios;
		/**
		 * Cache for getInfoMunicipios, keyed by the code prefix passed in.
		 */
		Hashtable municipiosProv2 = new Hashtable();
		/**
		 * Delegation id to the CP found for it by getCodigoDelegacion.
		 */
		Hashtable delegacionesCodigo = new Hashtable();
	

	public Municipis() {
		filePoblaciones=FICHEROMUNICIPIOS;
		// Delegations load before municipalities; either missing file ends the process.
		cargaDelegaciones();
		cargaMunicipios();
		}
	
	public Municipis(String file) {
		filePoblaciones=file;
		cargaDelegaciones();
		cargaMunicipios();
	}
	
	private void cargaDelegaciones(){
		Parser p=new Parser();
		Delegacion d=null;
		File fichero=new File(filePoblaciones);
		if(fichero.exists())
			try{
				// The file is zlib-compressed; the root's first child holds one node per
				// delegation with COD and NOMBRE attributes.
				p.parse(new InflaterInputStream(new FileInputStream(filePoblaciones)),"/POBLACIONES/DELEGACIONES");
				if (p.getDocumentoXML().getNodoRaiz().getNodosCount()>0){
					Nodo n;
					n=p.getDocumentoXML().getNodoRaiz().getNodo(0);
					for(int i=0;i<n.getNodosCount();i++){
						d=new Delegacion(n.getNodo(i).getAtributo("COD"),n.getNodo(i).getAtributo("NOMBRE"));
						delegacions.put(d.getId(),d);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		else{
			JOptionPane.showMessageDialog(null,ResourceManager.getInstance().getMultiLanguageManager().traduce("ERROROBTENERFICHEROS"),ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	/**
	 * Returns an empty string for an unknown id.
	 */
	public String getNombreDelegacion(String id){
		String nom="";
		if(delegacions.get(id)!=null)
			nom=((Delegacion)delegacions.get(id)).getNombre();
		return nom;
	}

	/**
	 * Returns the cached list, or parses MUNICIPIO nodes whose PROVINCIA equals code, attaching
	 * each postal code with its delegation; returns null when nothing matched or the parse failed.
	 */
	public Vector getMunicipiosProvincia(String code){

		Vector v=null;
		Municipi municipi=null;
		CP c=null;
		v=(Vector)municipiosProv.get(code);
		File fichero=new File(filePoblaciones);
		if(fichero.exists()){
			if(v==null){
				Parser p=new Parser();
				Nodo n=null,h=null;
				try{
					p.parse(new InflaterInputStream(new FileInputStream(filePoblaciones)),"/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO",new Condicion("PROVINCIA",code+""));
					if (p.getDocumentoXML().getNodoRaiz().getNodosCount()>0){
						v=new Vector();
						n=p.getDocumentoXML().getNodoRaiz().getNodo(0);
						for(int i=0;i<n.getNodosCount();i++){
							h=n.getNodo(i);
							municipi=new Municipi();
							municipi.setCodi(h.getAtributo("CODMUN"));
							municipi.setNom(h.getAtributo("NOMBRE"));

							for(int j=0;j<h.getNodosCount();j++){
								c=new CP();
								c.setId(h.getNodo(j).getAtributo("ID"));
								c.setCodDelegacio(h.getNodo(j).getAtributo("DELEGACION"));
								municipi.getLlistaCP().addElement(c);
							}
							anadeOrdenado(v,municipi);
						}
						municipiosProv.put(code,v);
						return v;
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		else{
			JOptionPane.showMessageDialog(null,ResourceManager.getInstance().getMultiLanguageManager().traduce("ERROROBTENERFICHEROS"),ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
		return v;
	}

	/**
	 * Inserts before the first element whose name collates strictly greater, so equal names keep
	 * arrival order; with [Agaete, Telde], Arucas lands at index 1. Each insert is a linear scan.
	 */
	private void anadeOrdenado(Vector destino, Municipi element){
		boolean salir=false;
		String elem="",elemAInsertar="";
		Collator comparador;
		elemAInsertar=((Municipi)element).getNom();
		comparador = Collator.getInstance();
		// Primary strength makes the comparison ignore case and accents.
		comparador.setStrength(Collator.PRIMARY);
	    for (int i=0; i<destino.size() && !salir; i++){
	    	elem=((Municipi)destino.elementAt(i)).getNom();
	    	if (comparador.compare(elem,elemAInsertar) > 0){
	    		salir=true;
	    		destino.insertElementAt(element,i);
	    	}
	    }
	    if (!salir){
	    	destino.addElement(element);
	    }
	}

	/**
	 * Builds the distinct postal codes of the province in case-insensitive order; with [35001,
	 * 35100], inserting 35010 stops at k=1 and goes before 35100. Codes already present are
	 * skipped, and an unknown province yields an empty vector.
	 */
	public Vector getCPProvincia(String code){
		Vector m=getMunicipiosProvincia(code),v=new Vector();
		if(m!=null){
			for(int i=0;i<m.size();i++)
				for(int j=0;j<((Municipi)m.elementAt(i)).getLlistaCP().size();j++){
					boolean salir=false;
					String elem="",elemAInsertar="";
					elemAInsertar=((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId();
				    for (int k=0; k<v.size() && !salir; k++){
				    	elem = (String)v.elementAt(k);
				    	if ((elem.compareToIgnoreCase(elemAInsertar) > 0) && (!v.contains(elemAInsertar))){
				    		salir=true;
				    		v.insertElementAt(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId(),k);
				    	}
				    }
				    if (!salir && !v.contains(elemAInsertar)){
				    	v.addElement(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId());
				    }

				}
				return v;
		}
		else{
			return v;
		}
	}
	
	/**
	 * Returns the name of the first municipality, in name order, listing idPostal, or an empty
	 * string.
	 */
	public String getMunicipio(String idPostal, String codProv){
		Vector m=getMunicipiosProvincia(codProv);
		boolean trobat=false;
		String n="";
		if(m==null){
			System.err.println("provincia con codigo "+codProv+" no encontrada");
			return"";
		}
		for(int i=0;i<m.size() && !trobat;i++)
			for(int j=0;j<((Municipi)m.elementAt(i)).getLlistaCP().size() && !trobat;j++){
				if(Objects.equals(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId(),idPostal)){
					trobat=true;
					n=((Municipi)m.elementAt(i)).getNom();
				}
			}
	return n;
	}

	/**
	 * Only the first five characters of the code are used; the whole table is rebuilt on every
	 * call.
	 */
	public String getNomMunicipio (String codiMunicipi) {
		String nom;
		
		Hashtable m = getMunicipis();
	
		if(codiMunicipi.length()>5)
			codiMunicipi = codiMunicipi.substring(0,5);
		
		nom = "";
		if (m.containsKey(codiMunicipi)) {
			Municipi municipio = (Municipi) m.get(codiMunicipi);
			nom = municipio.getNom();
		}
		return nom;
	}
	
	/**
	 * Collects every municipality of the province that lists the postal code; one listing it twice
	 * is added twice.
	 */
	public Vector getVectorMunicipio(String postal, String codProv ){
		Vector vMunicipios = new Vector();
		Vector m=getMunicipiosProvincia(codProv);
		if(m==null){
			System.err.println("provincia con codigo "+codProv+" no encontrada");
			return vMunicipios;
		}
		for(int i=0;i<m.size();i++)
			for(int j=0;j<((Municipi)m.elementAt(i)).getLlistaCP().size();j++){
				if(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId().equals(postal)){
					vMunicipios.add(m.elementAt(i));
				}
			}
		return vMunicipios;
	}


	/**
	 * Depends only on provincia: 35 gives 1, 38 gives 2, anything else an empty string.
	 */
	public String getDelegacionCP(String codC, String Municipi, String provincia){
		String cod="";
		if("35".equals(provincia))
			cod="1";
		else if("38".equals(provincia))
			cod="2";
		return cod;
	}
	/**
	 * Name match is exact and case-sensitive; the province must be found by
	 * getMunicipiosProvincia, and no match returns an empty vector.
	 */
	public Vector getCPMunicipio(String codProv, String NombreMunicipio){
		Vector m=getMunicipiosProvincia(codProv),v=new Vector();
		for(int i=0;m!=null && i<m.size();i++){
			if(((Municipi)m.elementAt(i)).getNom().equals(NombreMunicipio)){
				v=((Municipi)m.elementAt(i)).getLlistaCP();
				break;
			}
		}
		return v;
	}
	/**
	 * Since getDelegacionCP ignores the postal code, this yields at most the single id of a known
	 * province, and nothing if it has no postal codes.
	 */
	public Vector getDelegacionesProvincia(String codProv){
		Vector CPs=getCPProvincia(codProv),ids= new Vector();
		String cp="",act="";
		for(int i=0;i<CPs.size();i++){
			cp=(String)CPs.elementAt(i);
			// getMunicipio searches the province again for each postal code, though its result
			// does not change the delegation.
			act=getDelegacionCP(cp,getMunicipio(cp,codProv),codProv);
			if(!ids.contains(act))
				if(("1".equals(act))||("2".equals(act)))
					ids.addElement(act);
		}
		return ids;
	}
	/**
	 * For example, 2 maps to 38 after province 35 yields only 1.
	 */
	public String getProvinciaDelegacion(String idDelegacion){
		String prov="";
		for(int i=0;i<provincias.length && "".equals(prov);i++){
			if(getDelegacionesProvincia(provincias[i]).contains(idDelegacion))
				prov=provincias[i];
		}
		return prov;

	}
	/**
	 * Without a break, the last municipality with that code wins.
	 */
	public String getNombreMunicipio(String codProv,String codMunicipio){
		Vector v = getMunicipiosProvincia(codProv); 
		Municipi m = null;
		String nombre = "";
		
		for(int i=0;v!=null && i<v.size();i++){
			m = (Municipi) v.elementAt(i);
			if (m.getCodi().equals(codMunicipio)){
				nombre = m.getNom();
			}
		}
		return nombre;
		
	}

	/**
	 * Parse errors are swallowed, leaving xmlMunicipios null; it is parsed at most once per
	 * instance.
	 */
	private void cargaMunicipios() {
		Parser parser;
		
		File fichero=new File(Constants.dirMarco+Constants.dirConf+"municipios.conf");
		if(fichero.exists()) {
			try {
				if (xmlMunicipios == null) {
					parser = new Parser();
					parser.parse(new InflaterInputStream(new FileInputStream(Constants.dirMarco + Constants.dirConf + "municipios.conf")));
					xmlMunicipios=parser.getDocumentoXML();
				}
			}
			catch (Exception e) {}
		}
		else{
			JOptionPane.showMessageDialog(null,ResourceManager.getInstance().getMultiLanguageManager().traduce("ERROROBTENERFICHEROS"),ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}


	/**
	 * Selects nodes whose first five CODIGO characters start with cod and stamps them with cod as
	 * province; a null cod returns an uncached empty vector.
	 */
	public Vector getInfoMunicipios(String cod) {

		Municipi m = null;
		Nodo[] nodos;
		String nodoCod;
		Vector vec = new Vector();
		
		if (cod != null){
			vec = (Vector) municipiosProv2.get(cod);		
			if ( vec == null ){
				vec = new Vector();
				nodos = xmlMunicipios.getNodoRaiz().getNodos();
				for (int i=0; i< nodos.length; i++) {
					m = new Municipi();
					// CODIGO must have at least five characters, otherwise substring throws.
					nodoCod = nodos[i].getAtributo("CODIGO").substring(0, 5);
					if (nodoCod.startsWith(cod)) {
						m.setCodi(nodoCod);
						m.setNom(nodos[i].getAtributo("NOMBRE_MUNP"));
						m.setCodProvincia(cod);
						anadeOrdenado(vec,m);
					}
				}
				municipiosProv2.put(cod,vec);
				return vec;			
			}
		}
		return vec;
	}

	/**
	 * Keyed by the five-character code with the province taken from its first two characters;
	 * later duplicates overwrite earlier ones.
	 */
	public Hashtable getMunicipis() {
		Hashtable municipis = new Hashtable();
		Municipi m = null;
		Nodo[] nodos;
		String nodoCod;

		if (xmlMunicipios != null) {
			nodos = xmlMunicipios.getNodoRaiz().getNodos();
			for (int i=0; i< nodos.length; i++) {
				m = new Municipi();
				nodoCod = nodos[i].getAtributo("CODIGO").substring(0, 5);

				m.setCodi(nodoCod);
				m.setNom(nodos[i].getAtributo("NOMBRE_MUNP"));
				m.setCodProvincia(m.getCodi().substring(0,2));
				municipis.put(m.getCodi(),m);
			}
		}
		else {
			return municipis;
		}
		return municipis;
	}

	/**
	 * Scans every postal entry of every municipality until one's DELEGACION equals the id, caches
	 * that CP and returns its ID; later calls for the id are served from the cache.
	 */
	public String getCodigoDelegacion(String idDelegacion) {
		Parser p;
		Nodo n,h;
		CP c=null;

		c = (CP) delegacionesCodigo.get(idDelegacion);
		File fichero=new File(filePoblaciones);
		if((fichero.exists()) && (c == null)){
			p=new Parser();
			n=null;
			h=null;
			try{
				p.parse(new InflaterInputStream(new FileInputStream(filePoblaciones)),"/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO");
				if (p.getDocumentoXML().getNodoRaiz().getNodosCount()>0){
					n=p.getDocumentoXML().getNodoRaiz().getNodo(0);
					for(int i=0;i<n.getNodosCount();i++){
						h=n.getNodo(i);
						for(int j=0;j<h.getNodosCount();j++){
							c=new CP();
							c.setId(h.getNodo(j).getAtributo("ID"));
							c.setCodDelegacio(h.getNodo(j).getAtributo("DELEGACION"));

							if (c.getCodDelegacio().equals(idDelegacion)) {
								delegacionesCodigo.put(idDelegacion,c);
								return c.getId();
							}
						}
					}
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// When nothing matches, nothing is cached and an empty string is returned.
			c=null;
		}
		return c==null ? "" : c.getId();
	}	
}
