/*
 * Looks up municipalities, postcodes and delegations from two deflate-compressed XML files.
 * Construction loads the delegation table and then parses the municipalities document;
 * per-province municipality lists are parsed lazily from the populations file and cached in
 * municipiosProv. getCPProvincia, getMunicipio, getDelegacionCP and getCPMunicipio all go through
 * getMunicipiosProvincia, while getInfoMunicipios reads the municipalities document into a second
 * cache. A missing file shows a translated error dialog and ends the process with System.exit(-1).
 */
package com.zenmeto.entidades;

import com.zenmeto.Controlador;
import com.zenmeto.formularios.Vista;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.xmlparser.Condicion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.text.RuleBasedCollator;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;

public class Municipis {
	/**
	 * Default populations path for the no-argument constructor; it is opened relative to the
	 * working directory.
	 */
	public static String FICHEROMUNICIPIOS="poblaciones.conf";
	/**
	 * Delegation id to Delegacion, filled once at construction by cargaDelegaciones.
	 */
	Hashtable delegacions= new Hashtable();
	/**
	 * Province code to a Vector of Municipi sorted by name, filled on first request by
	 * getMunicipiosProvincia and shared by every lookup method.
	 */
	Hashtable municipiosProv= new Hashtable();

	/**
	 * Code prefix to a name-sorted Vector of Municipi built from xmlMunicipios by
	 * getInfoMunicipios.
	 */
	Hashtable municipiosProv2= new Hashtable();//poblaciones
	
	String filePoblaciones;
	/**
	 * Owner of the error dialogs; stays null with the no-argument constructor.
	 */
	Vista v;
	/**
	 * Parsed municipios.conf, loaded once; getInfoMunicipios depends on it.
	 */
	private DocumentoXML xmlMunicipios;
	
	public Municipis(){
		filePoblaciones=FICHEROMUNICIPIOS;
		cargaDelegaciones();
		cargaMunicipios();
	}
	
	public Municipis(String file,Vista v){
		filePoblaciones=file;
		this.v=v;
		cargaDelegaciones();
		cargaMunicipios();
	}
	/**
	 * Parses municipios.conf under Controlador.dirMarco plus dirConf into xmlMunicipios unless it
	 * is already set; a missing file or any parse error shows the dialog and exits.
	 */
	private void cargaMunicipios(){
		//Si existe el fichero lo cargamos en xml, si no salimos del programa
		File fichero= new File(Controlador.dirMarco+Controlador.dirConf+"municipios.conf"); 
		boolean existe=(fichero!=null)?fichero.exists():false;
		if(existe){
			try{  
				if(xmlMunicipios==null){
					
					Parser parser= new Parser();
					// The file is read through InflaterInputStream, so it must be stored
					// zlib-deflated.
					parser.parse(new InflaterInputStream(new FileInputStream(Controlador.dirMarco+Controlador.dirConf+"municipios.conf")));
					xmlMunicipios=parser.getDocumentoXML();
				}
			}catch(Exception e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(v,Controlador.traductor.traduce("ERROROBTENERFICHEROS"), Controlador.traductor.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}
		}else{
			JOptionPane.showMessageDialog(v,Controlador.traductor.traduce("ERROROBTENERFICHEROS"), Controlador.traductor.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	/**
	 * Reads every child of the first node under /POBLACIONES/DELEGACIONES, using its COD and
	 * NOMBRE attributes. A missing file exits, but a parse error only prints the stack trace and
	 * leaves delegacions empty.
	 */
	private void cargaDelegaciones(){
		Parser p=new Parser();
		Nodo n;
		Delegacion d=null;
		
		File fichero= new File(filePoblaciones); 
		boolean existe=(fichero!=null)?fichero.exists():false;
		if(existe){
			try{
				p.parse(new InflaterInputStream(new FileInputStream(filePoblaciones)), "/POBLACIONES/DELEGACIONES");
				if(p.getDocumentoXML().getNodoRaiz().getNodosCount()>0){
					n=p.getDocumentoXML().getNodoRaiz().getNodo(0);
					for(int i=0;i<n.getNodosCount();i++){
							d= new Delegacion(n.getNodo(i).getAtributo("COD"),n.getNodo(i).getAtributo("NOMBRE"));
							// A repeated id replaces the earlier entry.
							delegacions.put(d.getId(), d);
						}
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
		}}else{
			JOptionPane.showMessageDialog(v,Controlador.traductor.traduce("ERROROBTENERFICHEROS"), Controlador.traductor.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	/**
	 * An unknown id gives an empty string rather than null.
	 */
	public String getNombreDelegacion(String id){
		String nom="";
		if(delegacions.get(id)!=null){
			nom=((Delegacion)delegacions.get(id)).getNombre();
		}
		return nom;
	}
	//Devuelve los municipios de la provincia ordenados por nombre, guardandolos en cache
	public Vector getMunicipiosProvincia(final String code){
		// A cached vector is returned without reading the file again. Otherwise only MUNICIPIO
		// elements whose PROVINCIA equals code are parsed. Returns null when nothing matches or
		// parsing fails, and that null is not cached, so the next call parses again.
		File fichero= new File(filePoblaciones); 
		boolean existe=(fichero!=null)?fichero.exists():false;
		Vector vec=null;
		if(existe){
			vec=(Vector)municipiosProv.get(code);
			if(vec==null){
				Parser p=new Parser();
				Nodo n=null,h=null;
				
				Municipi m=null;
				CP c=null;
				
				try{
					p.parse(new InflaterInputStream(new FileInputStream(filePoblaciones)), "/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO", new Condicion("PROVINCIA", code));
					if(p.getDocumentoXML().getNodoRaiz().getNodosCount()>0){
						vec= new Vector();
						n=p.getDocumentoXML().getNodoRaiz().getNodo(0);
						for(int i=0;i<n.getNodosCount();i++){
							h=n.getNodo(i);
							m=new Municipi();
							m.setCodi(h.getAtributo("CODMUN"));
							m.setNom(h.getAtributo("NOMBRE"));
							for(int j=0;j<h.getNodosCount();j++){
								c=new CP();
								c.setId(h.getNodo(j).getAtributo("ID"));
								c.setCodDelegacio(h.getNodo(j).getAtributo("DELEGACION"));
								// Each CP records its own municipality's code.
								c.setCodMunicipi(m.getCodi());
								m.getLlistaCP().addElement(c);
							}
							anadeOrdenado(vec, m);
						}
						// The province is cached only once its list is complete.
						municipiosProv.put(code, vec);
						return vec;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else{
			JOptionPane.showMessageDialog(v,Controlador.traductor.traduce("ERROROBTENERFICHEROS"), Controlador.traductor.traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
		return vec;
	}
	/**
	 * Inserts before the first element whose name the collator puts after the new one, so equal
	 * names keep their arrival order. Example: inserting "Arenys" into [Alella, Badia] skips
	 * Alella, since the comparison is not above zero, then lands at index 1.
	 */
	private	void anadeOrdenado(Vector destino, Municipi element){
		boolean salir=false;
		String elem="";
		String elemAInsertar="";
		
		elemAInsertar=((Municipi)element).getNom();
		
		RuleBasedCollator comparador = UtilGeneral.getInstanceCollator();

		for(int i=0;i<destino.size() && !salir;i++){
			elem=((Municipi)destino.elementAt(i)).getNom();
			if(comparador.compare(elem, elemAInsertar)>0){
				salir=true;
				destino.insertElementAt(element, i);
			}
		}
		if(!salir)	destino.addElement(element);
	}
	
	/**
	 * Collects the distinct CP ids of every municipality in the province, sorted with
	 * compareToIgnoreCase. Example: ids 08002, 08001, 08002 give [08001, 08002]. An unknown
	 * province gives an empty vector.
	 */
	public Vector getCPProvincia(String code){
		Vector m,v;
		m=getMunicipiosProvincia(code);
		v=new Vector();
		if(m!=null){
			for(int i=0;i<m.size();i++){
				for(int j=0;j<((Municipi)m.elementAt(i)).getLlistaCP().size();j++){
					boolean salir=false;
					String elem="";
					String elemAInsertar=((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId();
					// The duplicate test uses contains, which is case-sensitive.
					if(!v.contains(elemAInsertar)){
						for(int k=0;k<v.size() && !salir;k++){
							elem=(String)v.elementAt(k);
							if(elem.compareToIgnoreCase(elemAInsertar)>0){
								salir=true;
								v.insertElementAt(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId(), k);
							}
						}
						if(!salir)	v.addElement(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId());
					}
				}
			}
		return v;
	}
		return v;
}
	/**
	 * Returns each municipality of the province that has a CP whose id equals CP. An unknown
	 * province prints a message to stderr and returns an empty vector.
	 */
	public Vector getMunicipio(String CP,String codProvincia){
		Vector m,n;
		m=getMunicipiosProvincia(codProvincia);
		n=new Vector();
		if(m==null){
			System.err.println("provincia amb codi "+codProvincia+" no trobada");
			return n;
		}
		for(int i=0;i<m.size();i++){
			for(int j=0;j<((Municipi)m.elementAt(i)).getLlistaCP().size();j++){
				if(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(j)).getId().equals(CP))
				{
					n.addElement((Municipi)m.elementAt(i));
				}
			}
		}
		
		return n;
	}
	public String getDelegacionCP(String codC,String municipal, String provincia){
		
		Vector m;
		// A one-character province code gets a leading zero, so "8" becomes "08" and matches the
		// cache key.
		m=getMunicipiosProvincia((provincia.length()==1)?("0"+provincia):provincia);
		String cod="";
		if(m!=null)
		for(int i=0;i<m.size() && "".equals(cod);i++){
			if(((Municipi)m.elementAt(i)).getNom().equals(municipal))
			for(int k=0;k<((Municipi)m.elementAt(i)).getLlistaCP().size();k++){
					if(((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(k)).getId().equals(codC)){
							cod=((CP)((Municipi)m.elementAt(i)).getLlistaCP().elementAt(k)).getCodDelegacio();
						}
				}
		}

		return cod;
}
	public Vector getCPMunicipio(String codProv, String NombreMunicipio){
		// Takes the CP list of the first municipality whose name matches exactly; otherwise the
		// result is a new empty vector.
		Vector m=getMunicipiosProvincia(codProv);
		Vector v= new Vector();
		for(int i=0;m!=null && i<m.size();i++){
			if(((Municipi)m.elementAt(i)).getNom().equals(NombreMunicipio)){
				v=((Municipi)m.elementAt(i)).getLlistaCP();
				break;
			}
		}
		return v;
	}
	
public Vector getInfoMunicipios(String cod) {
	Vector vec= new Vector();
	// A null cod returns an empty vector that is not cached.
	if(cod!=null){
		vec=(Vector)municipiosProv2.get(cod);
		Municipi m=null;
		if(vec==null){
			vec= new Vector();
			// Scans every child of the municipalities document root, built once per cod and then
			// served from municipiosProv2.
			Nodo[]nodos=xmlMunicipios.getNodoRaiz().getNodos();
			for(int i=0;i<nodos.length;i++){
				m=new Municipi();
				// Only the first five characters of CODIGO are kept. With cod "08", a CODIGO
				// starting "08019" is kept with codi "08019".
				String nodoCod=nodos[i].getAtributo("CODIGO").substring(0, 5);
				if(nodoCod.startsWith(cod)){
					m.setCodi(nodoCod);
					m.setNom(nodos[i].getAtributo("NOMBRE"));
					// The province code stored is cod exactly as passed, whatever its length.
					m.setCodProvincia(cod);
					anadeOrdenado(vec, m);
				}
				
			}
			municipiosProv2.put(cod, vec);
			return vec;
		}
	}
	return vec;
}
}
