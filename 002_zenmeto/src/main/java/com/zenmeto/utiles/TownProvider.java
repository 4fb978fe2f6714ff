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
 * Lee los municipios y las delegaciones desde ficheros de configuración
 * y maneja la información de todos ellos.
 * Proporciona métodos para obtener información de delegaciones, municipios
 * y códigos postales.
 *
 */
public class TownProvider {

	/**
	 * Delegaciones de la comunidad
	 */
	private Hashtable delegaciones = new Hashtable();
	
	/**
	 * Municipios de una provincia. CodProvincia - Municipios (Vector)
	 */
	private Hashtable municipiosPr = new Hashtable();
	
	/**
	 * Municipios de una provincia. CodProvincia - Nombre Municipio (Vector)
	 */
	private Hashtable municipiosProv = new Hashtable();
	
	/**
	 * Códigos postales de un municipio. CodMunicipio - Municipio
	 */
	private Hashtable codigospostalesMun = new Hashtable();
	
	/**
	 * Información municipios españoles. Código 5 -> Nombre
	 */
	private DocumentoXML xmlMunicipios = null;
	
	/**
	 * Constructor de la clase
	 */
	public TownProvider() {

		cargaDelegaciones();
		cargaMunicipiosPr();
	}
	
	/**
	 * Método que usa el fichero de poblaciones para rellenar la estructura
	 * con las delegaciones existentes y carga el fichero de municipios
	 */
	private void cargaDelegaciones() {

		Parser p = new Parser();
		Delegacion d = null;
		File fichero;
		
		//Fichero de poblaciones
		fichero = new File(Constants.dirMarco + Constants.dirConf + Constants.ficheroPoblaciones);
		if(fichero.exists()) {
			try {
				
				p.parse(new InflaterInputStream(new FileInputStream(Constants.dirMarco + Constants.dirConf + Constants.ficheroPoblaciones)), "/POBLACIONES/DELEGACIONES");
				if(p.getDocumentoXML().getNodoRaiz().getNodosCount() > 0) {
					
					Nodo n = p.getDocumentoXML().getNodoRaiz().getNodo(0);
					for(int i = 0; i < n.getNodosCount(); i++) {
						d = new Delegacion(n.getNodo(i).getAtributo("COD"), n.getNodo(i).getAtributo("NOMBRE"));
						delegaciones.put(d.getId(), d);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				MultiLanguageManager ml = new MultiLanguageManager();
				ConfigurationManager cm = new ConfigurationManager();
				ml.setCurrentLanguage(cm.getIdioma());
				
				JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}	
		} else {
			
			MultiLanguageManager ml = new MultiLanguageManager();
			ConfigurationManager cm = new ConfigurationManager();
			ml.setCurrentLanguage(cm.getIdioma());
			
			JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
		
		//Fichero de municipios
		fichero = new File(Constants.dirMarco + Constants.dirConf + Constants.ficheroMunicipios);
		if(fichero.exists()) {
			try {
				if(xmlMunicipios == null) {
					Parser parser = new Parser();
					parser.parse(new InflaterInputStream(new FileInputStream(Constants.dirMarco + Constants.dirConf + Constants.ficheroMunicipios)));
					xmlMunicipios = parser.getDocumentoXML();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				MultiLanguageManager ml = new MultiLanguageManager();
				ConfigurationManager cm = new ConfigurationManager();
				ml.setCurrentLanguage(cm.getIdioma());
				
				JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
		} else {
			
			MultiLanguageManager ml = new MultiLanguageManager();
			ConfigurationManager cm = new ConfigurationManager();
			ml.setCurrentLanguage(cm.getIdioma());
			
			JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	
	/**
	 * Método que usa el fichero de poblaciones para rellenar la estructura
	 * con los municipios que pertenecen a cada provincia
	 */
	private void cargaMunicipiosPr() {
		
		Parser p = new Parser();
		File fichero;
		//Fichero de poblaciones
		fichero = new File(Constants.dirMarco + Constants.dirConf + Constants.ficheroPoblaciones);
		if(fichero.exists()) {
			try {
				
				p.parse( new InflaterInputStream(new FileInputStream(Constants.dirMarco + Constants.dirConf + Constants.ficheroPoblaciones)), "/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO");
				DocumentoXML docXML = p.getDocumentoXML();
				
				if(docXML.getNodoRaiz().getNodosCount() > 0) {
					
					Nodo[] nMuns = docXML.getNodoRaiz().getNodo(0).getNodos();
					
					for(int i = 0; i < nMuns.length; i++) {
						
						Nodo nMun = nMuns[i];
						String prov = nMun.getAtributo("PROVINCIA");
						Vector vMun = (Vector)municipiosPr.get(prov);
						Vector vMunicipis = (Vector)municipiosProv.get(prov);
						
						if (vMun == null)
							vMun = new Vector();
						
						if (vMunicipis == null)
							vMunicipis = new Vector();
						
						Municipio municipio = new Municipio();
						municipio.setCodProvincia(prov);
						municipio.setCodigo(nMun.getAtributo("CODMUN"));
						
						Municipi municipi = new Municipi();
						municipi.setCodi(nMun.getAtributo("CODMUN"));
						municipi.setNom(nMun.getAtributo("NOMBRE"));
						
						for(int j = 0; j < nMun.getNodosCount(); j++) {
							
							Nodo nCP = nMun.getNodo(j);
							CP cp = new CP(municipio);
							cp.setCP(nCP.getAtributo("ID"));
							cp.setCodDelegacio(nCP.getAtributo("DELEGACION"));
							municipio.addCP(cp);
							
						}
						
						vMun.addElement(municipio);
						vMunicipis.addElement(municipi);
						
						municipiosProv.put(prov, vMunicipis);
						municipiosPr.put(prov, vMun);
						codigospostalesMun.put(municipio.getCodigo(), municipio);
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}	
		} else {
			
			MultiLanguageManager ml = new MultiLanguageManager();
			ConfigurationManager cm = new ConfigurationManager();
			ml.setCurrentLanguage(cm.getIdioma());
			
			JOptionPane.showMessageDialog(null, ml.traduce("ERROROBTENERFICHEROS"), ml.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	
	
	/**
	 * Devuelve el objeto delegación correspondiente al id
	 * @param id identificador de la delegación
	 * @return Delegación encontrada
	 */
	public Delegacion getDelegacion(String id) {
		return (Delegacion)delegaciones.get(id);
	}
	
	
	/**
	 * Devuelve todas las delegaciones que existen en la provincia indicada
	 * @param codProv código de la provincia de la que se desea obtener
	 * información sobre las delegaciones
	 * @return Vector de delegaciones
	 */
	public Vector getDelegacionesProvincia(String codProv) {
		
		Vector delegaciones = new Vector();
		Vector idsLeidas = new Vector();
		
		Vector vMun = (Vector)municipiosPr.get(codProv);
		
		for(int i = 0; i < vMun.size(); i++) {
			
			Municipio municipio = (Municipio)vMun.elementAt(i);
			Vector vCP = municipio.getVCPs();
			
			for(int j = 0; j < vCP.size(); j++) {
				
				String id = ((CP)vCP.elementAt(j)).getCodDelegacio();
				
				if(!idsLeidas.contains(id)) {
					
					Delegacion delegacion = getDelegacion(id);
					delegaciones.addElement(delegacion);
					idsLeidas.addElement(id);
				}
			}
		}
		
		return delegaciones;
	}
	
	
	/**
	 * Devuelve el código de la provincia en la que está incluida la delegación
	 * identificada por el parámetro
	 * @param idDelegacion id de la delegación de la que se desea conocer la
	 * provincia
	 * @return código de provincia
	 */
	public String getProvinciaDelegacion(String idDelegacion) {
		
		Enumeration enumeration = municipiosPr.keys();
		
		while(enumeration.hasMoreElements()) {
			
			String codProv = (String)enumeration.nextElement();
			
			Vector vMun = (Vector)municipiosPr.get(codProv);
			
			for(int i = 0; i < vMun.size(); i++) {
				
				Municipio municipio = (Municipio)vMun.elementAt(i);
				Vector vCP = municipio.getVCPs();
				
				for(int j = 0; j < vCP.size(); j++) {
					
					CP cp = (CP)vCP.elementAt(j);
					
					if(cp.getCodDelegacio().equals(idDelegacion))
						return codProv;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Devuelve la información de municipios que corresponde al prefijo indicado
	 * en el argumento, útil para listas enumeradas de municipios.
	 * @param cod String con el prefijo
	 * @return Vector[], vector[0] => códigos, vector[1] => nombres
	 */
	public Vector[] getInfoMunicipios(String cod) {
		
		Vector vCodigos = new Vector();
		Vector vNombres = new Vector();
		
		Nodo[] nodos = this.xmlMunicipios.getNodoRaiz().getNodos();
		
		for(int i = 0; i < nodos.length; i++) {
			
			String nodoCod = nodos[i].getAtributo("CODIGO").substring(0, 5);
			
			if(nodoCod.startsWith(cod)) {
				
				vCodigos.addElement(nodoCod);
				vNombres.addElement(nodos[i].getAtributo("NOMBRE"));
			}
		}
		
		return UtilGeneral.ordenaParejaCodigoDesc(vCodigos, vNombres);
	}
	
	/**
	 * Devuelve el nombre del municipio correspondiente al código indicado
	 * en el argumento, útil para listas enumeradas de municipios.
	 * @param codMunicipio String con el codigo municipio
	 * @return Nombre del municipio
	 */
	public String getNombreMunicipio(String codMunicipio) {
		
		Nodo[] nodos = this.xmlMunicipios.getNodoRaiz().getNodos();
		
		for(int i = 0; i < nodos.length; i++) {
			
			String nodoCod = nodos[i].getAtributo("CODIGO").substring(0, 5);
			
			if(nodoCod.equals(codMunicipio)) {
				
				return nodos[i].getAtributo("NOMBRE");
			}
		}
		
		return "";
	}
	
	/**
	 * Obtiene los códigos postales del municipio cuyo código se pasa
	 * por parámetro
	 * @param codMunicipio id del municipio del que se desean obtener los cps
	 * @return vector de códigos postales
	 */
	public Vector getCPsMunicipio(String codMunicipio) {
		
		Municipio mun = (Municipio)codigospostalesMun.get(codMunicipio);
		return mun!=null ? mun.getVCPs() : new Vector();
	}
	
	/**
	 * Obtiene los códigos postales del municipio cuyo nombre se pasa
	 * por parámetro
	 * @param codProv id de provincia del cual se quieren obtener los municipios
	 * @param nombreMunicipio nombre del municipio 
	 * @return vector de códigos postales
	 */
	public Vector getCPsMunicipio(String codProv,String nombreMunicipio) {
		Vector m = (Vector)municipiosProv.get(codProv);
		if (m == null) return new Vector();
		for(int i=0;i<m.size();i++) {
			
			if(((Municipi)m.elementAt(i)).getNom().equalsIgnoreCase(nombreMunicipio))
				return getCPsMunicipio(((Municipi)m.elementAt(i)).getCodi());
		}
		return new Vector();
	}
	
	/**
	 * Obtiene los códigos postales de un provincia
	 * @param codProvincia id de provincia para la que se quiere obtener los códigos postales
	 * @return vector de códigos postales
	 */
	public Vector getCPsProvincia(String codProvincia) {
		
		//Inicialización.
		Vector vCP = new Vector();
		
		//Obtenemos los municipios de la provincia
		Vector[] codMun = getInfoMunicipios(codProvincia);
		
		for(int i = 0; i < codMun[0].size(); i++) {
			
			//Obtenemos los CP del municipio actual y los añadimos al vector
			//definido
			vCP.addAll(getCPsMunicipio(((String)codMun[0].elementAt(i)).substring(0,5)));
		}
		
		return vCP;
	}
}
