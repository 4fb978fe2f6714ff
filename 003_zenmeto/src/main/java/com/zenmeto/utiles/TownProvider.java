/*
 * Loads the compressed town configuration files and answers lookups about delegations, provinces,
 * municipalities and postal codes. The constructor fills the delegation map, keeps the whole
 * parsed municipios.conf document in xmlMunicipios, and builds a province-to-municipalities index
 * from poblaciones.conf. The public lookups either scan these structures or parse poblaciones.conf
 * again with a filter, keeping results per key in the Hashtable caches. When a required file is
 * missing, a localized error dialog is shown and the JVM exits.
 */
package com.zenmeto.utiles;

import com.zenmeto.entidades.CP;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.Municipio;
import com.zenmeto.xmlparser.Condicion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

/**Esta clase contiene todos los datos de las delegaciones, delegaciones por provincias y municipios.
 */
public class TownProvider
{


   /**
    * Delegacion objects keyed by their id, filled once by cargaDelegaciones and read by
    * getDelegacion.
    */
   private final Hashtable delegaciones = new Hashtable();

  /**
   * Province code to a Vector of Municipio. Each Municipio here gets only its province, code and
   * postal codes, never a name, so lookups that need names use getMunicipiosProvincia instead.
   */
  private Hashtable municipiosPr=new Hashtable();

  /**
   * Cache for getCodiDelegacion, mapping the requested delegation id to a CP.
   */
  private final Hashtable delegacionesCodigo;

   /**
    * Per-province cache for getMunicipiosProvincia; municipiosProv2 plays the same role for
    * getInfoMunicipios2.
    */
   Hashtable municipiosProv;
   Hashtable municipiosProv2;

  /**
   * Stays null until municipios.conf parses successfully; getInfoMunicipios and getInfoMunicipios2
   * then find no municipalities.
   */
  private DocumentoXML xmlMunicipios=null;

  public TownProvider()
  {
  municipiosPr=new Hashtable();
    municipiosProv=new Hashtable();
    municipiosProv2=new Hashtable();
    delegacionesCodigo=new Hashtable();



  //carga del xml con estructura de provincias
  cargaDelegaciones();
  // Runs second, so it can rely on cargaDelegaciones having already exited the program if
  // poblaciones.conf is absent.
  cargaMunicipiosPr();

  }

  private void cargaDelegaciones()
  {


      Parser p=new Parser();

    Delegacion d=null;




    // Both configuration files are deflate-compressed XML, so every read wraps the FileInputStream
    // in an InflaterInputStream before parsing.
    File fichero_conf=new File(Constants.dirMarco+Constants.dirConf+"poblaciones.conf");
     if(fichero_conf.exists())
     {


          try {
              p.parse(new java.util.zip.InflaterInputStream(new java.io.FileInputStream(Constants.dirMarco+Constants.dirConf+"poblaciones.conf")),"/POBLACIONES/DELEGACIONES");
              if (p.getDocumentoXML().getNodoRaiz().getNodosCount()>0)
              {
                // With the path filter, the root's first child is the DELEGACIONES element, and
                // each of its children supplies one COD/NOMBRE pair.
                Nodo n=p.getDocumentoXML().getNodoRaiz().getNodo(0);
                for (int i=0;i<n.getNodosCount();i++)
                {
                   d=new Delegacion(n.getNodo(i).getAtributo("COD"),n.getNodo(i).getAtributo("NOMBRE"));
                   // If two entries share a COD, the later one replaces the earlier in the map.
                   delegaciones.put(d.getId(),d);

                }
              }

          } catch (Exception e) {
         // A parse failure is only printed, so the map may be empty or partly filled and
         // construction still continues.
         e.printStackTrace();
       }
     }else{
     //componemos el mensaje de acuedo con el idioma
     MultiLanguageManager ml=new MultiLanguageManager();
     ConfigurationManager cm=new ConfigurationManager(Constants.dirConf);
     ml.setCurrentLanguage(cm.getIdioma());
     //mostramos el mensaje en un cuadro de dialogo
     javax.swing.JOptionPane.showMessageDialog(null,ml.traduce("ERROROBTENERFICHEROS"),ml.traduce("TITULOAPP"),javax.swing.JOptionPane.ERROR_MESSAGE);
        // Nothing after this runs; the process ends with status -1 once the dialog is closed.
        System.exit(-1);
     }

     fichero_conf=new File(Constants.dirMarco+Constants.dirConf+"municipios.conf");
      if(fichero_conf.exists() )
              {
                try
                {
                  // Parsed only once per instance. The exception below is only printed, so a failed
                  // parse leaves xmlMunicipios null.
                  if (xmlMunicipios==null)
                  {
                    p=new Parser();
                    p.parse(new java.util.zip.InflaterInputStream (new java.io.FileInputStream(Constants.dirMarco+Constants.dirConf+"municipios.conf")));
                    xmlMunicipios=p.getDocumentoXML();

                  }
                }
                 catch (Exception e)
                 {
                   e.printStackTrace();
                 }
              }
      else
      {    //componemos el mensaje de acuedo con el idioma
           MultiLanguageManager ml=new MultiLanguageManager();
           ConfigurationManager cm=new ConfigurationManager(Constants.dirConf);
           ml.setCurrentLanguage(cm.getIdioma());
           //mostramos el mensaje en un cuadro de dialogo
           javax.swing.JOptionPane.showMessageDialog(null,ml.traduce("ERROROBTENERFICHEROS"),ml.traduce("TITULOAPP"),javax.swing.JOptionPane.ERROR_MESSAGE);
           System.exit(-1);

      }



  }

  private void cargaMunicipiosPr()
  {




      Parser p=new Parser();

      try{

       // Reads poblaciones.conf again, this time filtered to the MUNICIPIO nodes, whose PROVINCIA
       // attribute groups them.
       p.parse(new java.util.zip.InflaterInputStream(new java.io.FileInputStream(Constants.dirMarco+Constants.dirConf+"poblaciones.conf")),"/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO");





         DocumentoXML docXML=p.getDocumentoXML();
         if (docXML.getNodoRaiz().getNodosCount()>0)
         {
           Nodo nMuns[]=docXML.getNodoRaiz().getNodo(0).getNodos();
           Nodo nMun=null;
           String prov;
           Municipio municipio;
           Vector vMun;
           for (int i=0;i<nMuns.length;i++)
           {
             nMun=nMuns[i];
            prov=nMun.getAtributo("PROVINCIA");
             vMun=(Vector)municipiosPr.get(prov);
             // The first municipality of a province creates its vector. Later ones append to the
             // same vector, so the put below just re-stores it.
             if(vMun==null) vMun=new Vector();
             municipio=new Municipio();
             municipio.setCodProvincia(prov);
             municipio.setCodigo(nMun.getAtributo("CODMUN"));


              CP cp;
              Nodo nCP;
              for(int j=0;j<nMun.getNodosCount();j++)
              {
                nCP=nMun.getNodo(j);
                cp=new CP();
               cp.setCP(nCP.getAtributo("ID"));
               cp.setCodDelegacio(nCP.getAtributo("DELEGACION"));
                  municipio.addCP(cp);
              }
              vMun.addElement(municipio);
              municipiosPr.put(prov,vMun);

           }
          }

      }catch(Exception e)
        {
          e.printStackTrace();
        }



  }

  public Delegacion getDelegacion(String id)
  {
    // Returns null for an id that was not loaded.
    return (Delegacion)delegaciones.get(id);
  }

  /**Solo devuelve las delegaciones que tiene municipios asignados*/
  public Vector getDelegacionesProvincia(String codProv)
  {
       String id;
       Delegacion delegacion;
       Vector delegaciones=new Vector();
       Vector idsLeidas=new Vector();
       Municipio municipio;
       Vector vCP;
       // Expects codProv to be a key of municipiosPr; the loop dereferences the vector directly.
       Vector vMun=(Vector)municipiosPr.get(codProv);
       for(int i=0;i<vMun.size();i++)
       {
         municipio=(Municipio)vMun.elementAt(i);
         vCP= municipio.getVCPs();
         for (int j=0;j<vCP.size();j++)
         {
            id=((CP)vCP.elementAt(j)).getCodDelegacio();
            // Each delegation id is added once, only when it is "1" or "2", in order of first
            // appearance. Example: CPs with delegations 2, 3, 1, 2 yield the delegations [2, 1].
            if (!idsLeidas.contains(id) && (("1".equals(id)) || ("2".equals(id))) )
            {
               delegacion=getDelegacion(id);
               delegaciones.addElement(delegacion);
               idsLeidas.addElement(id);
            }

         }
       }
     return delegaciones;

   }

  /**
   * Provinces are visited in Hashtable key order, which is unspecified. The first province that
   * has any postal code of this delegation is returned, or null after the printed message when
   * none has one.
   */
  public String getProvinciaDelegacion(String idDelegacion)
  {
    Enumeration enumeration=municipiosPr.keys();
    String codProv;
    Vector vMun;
    Municipio municipio;
    Vector vCP;
    CP cp;
    while(enumeration.hasMoreElements())
    {
      codProv=(String)enumeration.nextElement();
      vMun=(Vector)municipiosPr.get(codProv);
         for(int i=0;i<vMun.size();i++)
         {
           municipio=(Municipio)vMun.elementAt(i);
           vCP= municipio.getVCPs();
           for (int j=0;j<vCP.size();j++)
           {
            cp=(CP) vCP.elementAt(j);
            if (cp.getCodDelegacio().equals(idDelegacion))
            {
              return codProv;
            }
           }
         }
    }
    System.out.println("NO DEBE PASAR POR AQUI");
    return null;
  }

  public Vector[] getInfoMunicipios(String cod)
  {
    String nodoCod;
    Vector vCodigos=new Vector();
    Vector vNombres=new Vector();
    Nodo[] nodos=xmlMunicipios==null ? new Nodo[0] : xmlMunicipios.getNodoRaiz().getNodos();
    for (int i=0;i<nodos.length;i++)
    {
      nodoCod=nodos[i].getAtributo("CODIGO");
      // Prefix match on the full CODIGO. Example: cod "08" keeps every code beginning with "08".
      // Codes and names are collected in parallel and handed together to
      // UtilGeneral.ordenaParejaCodigoDesc.
      if (nodoCod.startsWith(cod))
      {
        vCodigos.addElement(nodoCod);
        vNombres.addElement(nodos[i].getAtributo("NOMBRE_MUNP"));
      }
    }
    return UtilGeneral.ordenaParejaCodigoDesc(vCodigos,vNombres);

  }

  /**Devuelve el nombre del municipio relacionado con el codigo postal*/
    public String getMunicipio(String cp,String codProvincia) {
     // Goes through getMunicipiosProvincia because those Municipio objects carry names. The trobat
     // flag stops both loops at the first municipality that owns the postal code, and "" is
     // returned when there is no match.
     Vector m = getMunicipiosProvincia(codProvincia);
     boolean trobat = false;
     String n = "";
     if (m == null) {
       System.err.println(
           "provincia amb codi " + codProvincia + " no trobada");
       return "";
     }

     for (int i = 0; i < m.size() && !trobat; i++) {
       for (int j = 0; j < ((Municipio) m.elementAt(i)).getVCPs().size() &&
            !trobat; j++) {
         // Objects.equals lets a CP with a null id, or a null cp argument, be compared without
         // throwing.
         if (Objects.equals(((CP) ((Municipio) m.elementAt(i)).getVCPs().elementAt(j)).getId(),
             cp)) {
           trobat = true;
           n = ((Municipio) m.elementAt(i)).getNombre();
         }
       }
     }

     return n;
  }

  /**Devuelve el vector de municipios relacionado con el codigo postal*/
  public Vector getVectorMunicipio(String CP1,String codProvincia) {
      // Unlike getMunicipio, every municipality containing the postal code is collected, so a code
      // shared by several towns returns all of them. An unknown province gives an empty vector.
      Vector m = getMunicipiosProvincia(codProvincia);
      Vector n = new Vector();
      if (m == null) {
       System.err.println(
           "provincia amb codi " + codProvincia + " no trobada");
       return n;
     }

     for (int i = 0; i < m.size(); i++) {
       for (int j = 0; j < ((Municipio) m.elementAt(i)).getVCPs().size();j++)
       {
         if (((CP) ((Municipio) m.elementAt(i)).getVCPs().elementAt(j)).getId().equals(CP1)) {
          n.addElement(m.elementAt(i));
       }
     }
     }

     return n;
  }

  /**Genera la lista de municipios para la provincia introducida.
   * @see com.zenmeto.entidades.Municipio*/
  public Vector getMunicipiosProvincia(String code)
  {

    Vector v=null;

    Municipio m=null;
    CP c=null;

    // Even on a cache hit, the file is checked below and its absence still ends the program.
    v=(Vector)municipiosProv.get(code);
    File fichero_conf=new File(Constants.dirMarco+Constants.dirConf+"poblaciones.conf");
     if(fichero_conf.exists())
     {

       if (v==null)
       {
        Parser p=new Parser();
        Nodo n=null;
        Nodo h=null;
         try {
          // The Condicion restricts parsing to MUNICIPIO nodes whose PROVINCIA equals code.
          p.parse(new java.util.zip.InflaterInputStream(new java.io.FileInputStream(Constants.dirMarco+Constants.dirConf+"poblaciones.conf")),
              "/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO",new Condicion("PROVINCIA",code+""));
          if (p.getDocumentoXML().getNodoRaiz().getNodosCount()>0)
          {
              v=new Vector();
              n=p.getDocumentoXML().getNodoRaiz().getNodo(0);

              for (int i=0;i<n.getNodosCount();i++){
              h=n.getNodo(i);
              m=new Municipio();
              m.setCodigo(h.getAtributo("CODMUN"));
              m.setNombre(h.getAtributo("NOMBRE"));
              for (int j=0;j<h.getNodosCount();j++){
                c=new CP();
                c.setId(h.getNodo(j).getAtributo("ID"));
                c.setCodDelegacio(h.getNodo(j).getAtributo("DELEGACION"));
                m.getVCPs().addElement(c);
              }
              // Kept sorted by name as it is built, so callers receive an alphabetical list.
              anadeOrdenado(v,m);
            }
              // Only non-empty results are cached. When nothing matches or parsing fails, null is
              // returned and the file is parsed again on the next call.
              municipiosProv.put(code,v);
              return v ;


          }
        }
        catch (Exception e)
        {
         e.printStackTrace();

        }
       }

     }else
     {
      //componemos el mensaje de acuedo con el idioma
      MultiLanguageManager ml=new MultiLanguageManager();
      ConfigurationManager cm=new ConfigurationManager(Constants.dirConf);
      ml.setCurrentLanguage(cm.getIdioma());
      //mostramos el mensaje en un cuadro de dialogo
      javax.swing.JOptionPane.showMessageDialog(null,ml.traduce("ERROROBTENERFICHEROS"),
       ml.traduce("TITULOAPP"),javax.swing.JOptionPane.ERROR_MESSAGE);
           System.exit(-1);
     }

    return v;
  }

  /**Para ordenar los municipios.*/
  public void anadeOrdenado(Vector destino, Municipio element)
  {
    boolean salir=false;
    String elem="";

    String elemAInsertar = "";
    elemAInsertar=element.getNombre();


    // PRIMARY strength ignores case and accent differences under the default locale. A new element
    // goes before the first name that compares strictly greater, so equal names keep their arrival
    // order. Example: inserting "Burgo" into [Alba, Coca] skips Alba and lands at index 1.
    Collator comparador = Collator.getInstance();
    comparador.setStrength(Collator.PRIMARY);

    for (int i=0;i<destino.size() && !salir ;i++)
    {
     elem=((Municipio)destino.elementAt(i)).getNombre();
     if(comparador.compare(elem,elemAInsertar) > 0)
    {
         salir=true;
         destino.insertElementAt(element,i);
    }
   }

    if (!salir)
      destino.addElement(element);


 }


  /**Devuelve la lista de CPs de un municipio concreto*/
  public Vector getCPMunicipio(String codProv,String NombreMunicipio)
  {
    Vector m = getMunicipiosProvincia(codProv);
    Vector v=new Vector();
    if (m==null) return v;
    for (int i=0;i<m.size();i++)
    {
      // The name is compared case-insensitively through toUpperCase. The matched municipality's
      // own CP vector is returned, or an empty vector when no name matches.
      if(((Municipio)m.elementAt(i)).getNombre().toUpperCase().equals(NombreMunicipio.toUpperCase()))
      {
       v= ((Municipio)m.elementAt(i)).getVCPs();
      break;
      }
    }
    return v;
  }

  /**Devuelve la lista de CPs de un municipio concreto, como getCPMunicipio*/
  public Vector getCPsMunicipio(String codProv,String nombreMunicipio)
  {
    return getCPMunicipio(codProv,nombreMunicipio);
  }

  /**Devulve la lista de CPs distintos por provincia*/
  public Vector getCPProvincia(String code)
  {
     // Builds the distinct postal code ids of the province, ordered case-insensitively by
     // insertion. Example: ids 08002, 08001, 08002 give [08001, 08002], because contains() rejects
     // the repeat.
     Vector m= getMunicipiosProvincia(code);
     Vector v = new Vector();

    if (m!=null)
  {
    for (int i=0;i<m.size();i++) //numero de municipios
     for (int j=0;j<((Municipio)m.elementAt(i)).getVCPs().size();j++) //numero de CPs por municipio
    {

     boolean salir=false;
     String elem="";

     String elemAInsertar=((CP)((Municipio)m.elementAt(i)).getVCPs().elementAt(j)).getId();

        for (int k=0;k<v.size() && !salir;k++)
        {
         elem=(String)v.elementAt(k);
         // Inserts before the first existing id that sorts after the new one. If none does, the
         // check below appends it unless it is already present.
         if ( (elem.compareToIgnoreCase(elemAInsertar) > 0) && (!v.contains(elemAInsertar))  )
         {
            salir=true;
            v.insertElementAt(((CP)((Municipio)m.elementAt(i)).getVCPs().elementAt(j)).getId(),k);
         }

        }

    if (!salir && !v.contains(elemAInsertar))
      v.addElement(((CP)((Municipio)m.elementAt(i)).getVCPs().elementAt(j)).getId());
    }
    return v;
  }
  else
    return v;
}


  /**Obtiene la infomacion de los municipios de la provincia (codigos recortados a 5 caracteres)
   * y devuelve un Vector de municipios ordenado por nombre
   * */
  public Vector getInfoMunicipios2(String cod)
  {
    String nodoCod;
    Vector vec=new Vector();
    Municipio m=null;
    // A null cod returns an empty vector that is not cached.
    if (cod!=null)
    {
      vec=(Vector)municipiosProv2.get(cod);
      if(vec==null)
      {
        vec=new Vector();
        Nodo[] nodos=xmlMunicipios==null ? new Nodo[0] : xmlMunicipios.getNodoRaiz().getNodos();
        for (int i=0;i<nodos.length;i++)
        {
          m=new Municipio();
          nodoCod=nodos[i].getAtributo("CODIGO");
          // Codes are cut to their first five characters before the prefix test, and that
          // shortened code is stored as the municipality code.
          nodoCod=nodoCod.substring(0,5);
          if (nodoCod.startsWith(cod))
          {
            m.setCodigo(nodoCod);
            m.setNombre(nodos[i].getAtributo("NOMBRE_MUNP"));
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

  /**Obtiene el nombre del municipio a partir de su codigo
   * devuelve String vacio en caso de código de municipio invalido o no encontrado
   */
  public String getNomMunicipio(String codiMunicipi)
  {
    // Rebuilds the whole code-to-municipality map on every call. It is empty when municipios.conf
    // was not loaded.
    Hashtable m=getMunicipis();
    Municipio municipio;
    String nom="";
    if(codiMunicipi.length()>5)
    {
    // Longer codes are cut to five characters to match the keys built by getMunicipis. Example:
    // "080193" becomes "08019".
    codiMunicipi=codiMunicipi.substring(0,5);
    }
        if(m.containsKey(codiMunicipi))
        {
          municipio=(Municipio)m.get(codiMunicipi);
          nom=municipio.getNombre();
        }

      return nom;







  }

  public Hashtable getMunicipis()
  {
    Hashtable municipis=new Hashtable();
    Municipio m=null;
    if ( xmlMunicipios!=null)
    {
      String nodoCod;
      Nodo[] nodos=xmlMunicipios.getNodoRaiz().getNodos();
      for (int i=0;i<nodos.length;i++)
      {
        m=new Municipio();
        nodoCod=nodos[i].getAtributo("CODIGO");
        nodoCod=nodoCod.substring(0,5);
        m.setCodigo(nodoCod);
        m.setNombre(nodos[i].getAtributo("NOMBRE_MUNP"));
        // The province code is the first two characters of the five-character code. Example:
        // "08019" gives "08". Municipalities sharing a five-character code overwrite one another.
        m.setCodProvincia(m.getCodigo().substring(0,2));
        municipis.put(m.getCodigo(), m);
      }
      return municipis;
    }
    return municipis;




    }

    public String getCodiDelegacion(String id)
  {
   CP c=null;
   // A cached entry skips parsing entirely and its id is returned at the end.
   c=(CP)delegacionesCodigo.get(id);
   File fichero_conf=new File(Constants.dirMarco+Constants.dirConf+"poblaciones.conf");
     if(fichero_conf.exists() && c==null)
     {

        Parser p=new Parser();
        Nodo n=null;
        Nodo h=null;
         try {

          p.parse(new java.util.zip.InflaterInputStream(new java.io.FileInputStream(Constants.dirMarco+Constants.dirConf+"poblaciones.conf")),
              "/POBLACIONES/INFOMUNICIPIOS/MUNICIPIO");
          if (p.getDocumentoXML().getNodoRaiz().getNodosCount()>0)
          {
              n=p.getDocumentoXML().getNodoRaiz().getNodo(0);
              for (int i=0;i<n.getNodosCount();i++){
              h=n.getNodo(i);
              for (int j=0;j<h.getNodosCount();j++){
                c=new CP();
                c.setId(h.getNodo(j).getAtributo("ID"));
                c.setCodDelegacio(h.getNodo(j).getAtributo("DELEGACION"));
                // Every CP scanned is stored under id, not only a matching one. The id of the
                // first CP whose delegation equals id is returned. If none matches, the entry is
                // removed after the scan and null is returned.
                if (c.getCodDelegacio().equals(id))
                {
                  delegacionesCodigo.put(id,c);
                  return c.getId();
                }else
                    delegacionesCodigo.put(id,c);
              }

            }

          }
        }
        catch (Exception e)
        {
         e.printStackTrace();
        }
        delegacionesCodigo.remove(id);
        c=null;
       }
      return c==null ? null : c.getId();

  }






}
