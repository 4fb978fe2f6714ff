package com.zenmeto.xmlparser.utiles;

import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 *  Clase para traducir cadenas de caracteres.
 */
public class Traductor extends Hashtable{
  /**
   *  Errores en la carga del fichero de configuración.
   */
  public static final int FAILED=-1;

  /**
   *  Carga correcta del fichero de configuración.
   */
  public static final int OK=0;

  /**
   *  El fichero de traducción está en castellano.
   */
  public static final String SPANISH="SP";

  /**
   *  El fichero de traducción está en catalán.
   */
  public static final String CATALAN="CT";

  /**
   *  El fichero de traducción está en inglés.
   */
  public static final String ENGLISH="EN";

  /**
   *  El fichero de traducción está en portugués.
   */
  public static final String PORTUGUESE="PT";

  /**
   *  El fichero de traducción está en italiano.
   */
  public static final String ITALIAN="IT";

  /**
   *  El fichero de traducción está en alemán.
   */
  public static final String GERMAN="GE";

  /**
   *  El fichero de traducción está en francés.
   */
  public static final String FRENCH="FR";

  /**
   *  El fichero de traducción está en checo.
   */
  public static final String CZECH="CZ";

  /**
   *  Identificador del idioma. Por defecto se usará el inglés.
   */
  private String idioma=ENGLISH;

  /**
   *  Constructor de la clase.
   */
  public Traductor(){
  }

  /**
   *  Constructor de la clase.
   */
  public Traductor(String idioma){
    setIdioma(idioma);
  }

  /**
   *  Indica el idioma al que traducir.
   */
  public String getIdioma(){return idioma;}

  /**
   *  Indica el idioma al que traducir.
   */
  public void setIdioma(String idioma){this.idioma=idioma;}

  /**
   *  Carga el fichero de configuración con las traducciones desde un fichero.
   */
  public int load(String fileName){
    return load(new File(fileName));
  }

  /**
   *  Carga el fichero de configuración con las traducciones desde un fichero.
   */
  public int load(File f){
    if(!f.exists()) return FAILED;

    FileInputStream fis=null;
    try{
      fis=new FileInputStream(f);
    }
    catch(IOException ioe){
      ioe.printStackTrace();
      return FAILED;
    }
    return load(fis);
  }

  /**
   *  Carga el fichero de configuración con las traducciones desde una URL.
   */
  public int load(URL url){
    InputStream is=null;
    try{
      is=url.openStream();
    }
    catch(IOException ioe){
      ioe.printStackTrace();
      return FAILED;
    }
    return load(is);
  }

  /**
   *  Carga el fichero de configuración con las traducciones desde un
   *  InputStream comprimido. La función guarda todos los datos contenidos en
   *  el fichero de configuración en memoria. El formato del fichero es el
   *  siguiente:
   *
   *  <TRADUCCIONES> //lista de nodos que contienen traducciones
   *    <TRADUCCION NOMBRE="xxx"> //lista de elementos pertenecientes a la traducción
   *      <ELEMENT ID="SP" VALOR="XXX1"/> //elemento en castellano
   *      <ELEMENT ID="EN" VALOR="XXX2"/> //elemento en inglés
   *    </TRADUCCION>
   *  </TRADUCCIONES>
   */
  public int load(InputStream is){
    try{
      InflaterInputStream iis=new InflaterInputStream(is);
      Parser parser=new Parser();
      parser.parse(iis);
      DocumentoXML docXML=parser.getDocumentoXML();
      iis.close();

      Nodo raiz=docXML.getNodoRaiz();

      //Recorremos las traducciones
      Nodo[] trads=raiz.getNodos();
      for(int i=0;i<trads.length;i++){
        Nodo trad=trads[i];
        Hashtable traducciones=new Hashtable();
        String id=null;
        Vector lista=new Vector();
        for(int j=0;j<trad.getNodosCount();j++){
          if(id!=null && !id.equals(trad.getNodo(j).getAtributo("ID"))){
            Vector oldElements=getOldElements(traducciones.get(id));
            //Añadimos los elementos del vector
            if(oldElements!=null){
              for(int index=0;index<oldElements.size();index++){
                lista.add(index,oldElements.elementAt(index));
              }
            }

            if(lista.size()==1){
              traducciones.put(id, (String)lista.elementAt(0));
            }
            else{
              traducciones.put(id, lista);
            }

            lista=new Vector();
          }

          id=trad.getNodo(j).getAtributo("ID");
          String valor=trad.getNodo(j).getAtributo("VALOR");

          lista.addElement(valor);
        }
        if(id!=null){
          Vector oldElements=getOldElements(traducciones.get(id));
          //Añadimos los elementos del vector
          if(oldElements!=null){
            for(int index=0;index<oldElements.size();index++){
              lista.add(index,oldElements.elementAt(index));
            }
          }

          if(lista.size()==1){
            traducciones.put(id, (String)lista.elementAt(0));
          }
          else{
            traducciones.put(id, lista);
          }
        }
        put(trad.getAtributo("NOMBRE"), traducciones);
      }
      return OK;
    }
    catch(Exception e){
      e.printStackTrace();
      if(is!=null){
        try{is.close();}catch(IOException ioe){}
      }
      return FAILED;
    }
  }

  //Obtenemos el vector de elementos actual (si existe)
  private Vector getOldElements(Object test){
    Vector oldElements=null;

    if(test!=null){
      oldElements=new Vector();
      if(test instanceof String){
        oldElements.addElement((String)test);
      }
      else{
        oldElements=(Vector)test;
      }
    }

    return oldElements;
  }

  /**
   *  Obtiene el elemento contenido en la lista con nombre
   *  nombreListaTraducciones y con el mismo código que el contenido en la
   *  lista con nombre nombreListaCodigos.
   */
  public String traduceEquivalente(String codigo,
                                   String nombreListaCodigos,
                                   String nombreListaTraducciones){
    String traduccion=null;

    //Averiguamos la posición del código en la lista de códigos
    Vector v=traduceMultiple(nombreListaCodigos);
    if(v==null) return traduccion;
    int pos=v.indexOf(codigo);

    v=traduceMultiple(nombreListaTraducciones);
    if(v==null) return traduccion;

    //Comprobamos que la posición exista en la lista traducida
    if(v.size()>pos && pos>=0){
      traduccion=(String)v.elementAt(pos);
    }

    return traduccion;
  }

  /**
   *  Traduce la cadena de caracteres que se le pasa. El código identificador
   *  se contiene en el fichero de configuración.
   */
  public String traduce(String nombre) throws ClassCastException{
    Hashtable traducciones=(Hashtable)get(nombre);
    if(traducciones==null) return null;

    String texto=(String)traducciones.get(getIdioma());

    return texto;
  }

  /**
   *  Traduce el elemento que se le pasa y puede devolver varios valores en
   *  un vector.
   */
  public Vector traduceMultiple(String nombre){
    Hashtable traducciones=(Hashtable)get(nombre);
    if(traducciones==null) return null;

    Vector traduccion=null;

    Object obj=(Object)traducciones.get(getIdioma());

    if(obj!=null){
      if(obj instanceof String){
        traduccion=new Vector();
        traduccion.addElement((String)obj);
      }
      else{
        traduccion=(Vector)obj;
      }
    }

    return traduccion;
  }
}
