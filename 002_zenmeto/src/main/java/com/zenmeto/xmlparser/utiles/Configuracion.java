package com.zenmeto.xmlparser.utiles;

import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 *  Clase para cargar y guardar ficheros de configuración.
 *  La clase implementa un Hashtable de las claves y los valores asociados. El
 *  valor de los datos puede ser un objeto String o un objeto Subconfiguracion.
 *  Los ficheros se guardan comprimidos usando la clase DeflaterOutputStream
 *  y descomprimidos usando la clase InflaterInputStream.
 */
public class Configuracion{
  private final boolean OK=true;
  private final boolean FAILED=false;

  private File ficheroConf=null;

  /**
   *  Valores de las propiedades. La clase guarda directamente todos los pares
   *  de clave + valor contenidos en el nodo raíz del fichero. Los atributos de
   *  cada nodo del primer nivel se guardan como una subconfiguración (ver
   *  clase Subconfiguracion) asociada a la clave con el nombre del nodo.
   */
  protected Hashtable valores=new Hashtable();

  /**
   *  Constructor de la clase. Se debe especificar el nombre del fichero de
   *  configuración mediante el metodo setFichero.
   */
  public Configuracion(){
  }

  /**
   *  Constructor de la clase. El fichero de configuración se especifica
   *  como nombre del fichero.
   */
  public Configuracion(String ficheroConf){
    setFichero(new File(ficheroConf));
  }

  /**
   *  Constructor de la clase. El fichero de configuración se especifica
   *  como un objeto fichero.
   */
  public Configuracion(File ficheroConf){
    setFichero(ficheroConf);
  }

  /**
   *  Asigna el nombre del fichero de configuracion.
   */
  public void setFichero(File ficheroConf){
    this.ficheroConf=ficheroConf;
  }

  /**
   *  Carga el fichero de configuración.
   */
  public boolean load(){
    if(ficheroConf!=null && ficheroConf.exists()){
      FileInputStream fis=null;
      try{
        fis=new FileInputStream(ficheroConf);
      }
      catch(IOException ioe){
        ioe.printStackTrace();
        return FAILED;
      }
      return load(fis);
    }
    else{
      return FAILED;
    }
  }

  /**
   *  Carga el fichero de configuración, a partir de un objeto URL.
   */
  public boolean load(URL url){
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
   *  Carga el fichero de configuración, a partir de un InputStream.
   */
  public boolean load(InputStream is){
    InflaterInputStream iis=null;
    try{
      iis=new InflaterInputStream(is);
      Parser parser=new Parser();
      parser.parse(iis);
      DocumentoXML docXML=parser.getDocumentoXML();
      iis.close();

      Nodo raiz=docXML.getNodoRaiz();
      valores=raiz.getAtributos();

      Nodo[] listaNodos=raiz.getNodos();
      for(int i=0;i<listaNodos.length;i++){
        Nodo nodo=listaNodos[i];
        Subconfiguracion subConf=new Subconfiguracion(nodo.getNombre());
        subConf.setValores(nodo.getAtributos());
        valores.put(nodo.getNombre(), subConf);
      }

      return OK;
    }
    catch(Exception e){
      e.printStackTrace();
      if(iis!=null) try{ iis.close(); }catch(IOException ioe){}
      return FAILED;
    }
  }

  /**
   *  Guarda el fichero de configuración.
   */
  public boolean save(){
    if(ficheroConf!=null && valores!=null){
      try{

        StringBuffer buffer=new StringBuffer("");

        DocumentoXML docXML=new DocumentoXML();
        String encoding=System.getProperty("file.encoding");
        docXML.setCabecera("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
        Nodo raiz=new Nodo("CONFIGURACION");

        Enumeration enumeration=valores.keys();
        while(enumeration.hasMoreElements()){
          String key=(String)enumeration.nextElement();

          Object valor=valores.get(key);
          if(valor instanceof String){
            //En las líneas siguientes sustituimos las barras sencillas
            //\ por su doble (\\) para conservar este caracter cuando se copie
            //a un String

            StringTokenizer st=new StringTokenizer((String)valor,"\\",true);

            StringBuffer sb=new StringBuffer("");

            while(st.hasMoreTokens()){
              String token=st.nextToken();
              sb.append(token.equals("\\") ? "\\\\" : token);
            }

            raiz.addAtributo(key, sb.toString());
          }
          else{
            Subconfiguracion subConf=(Subconfiguracion)valor;
            Nodo nodo=new Nodo(subConf.getNombre());
            nodo.setAtributos(subConf.getValores());
            raiz.addNodo(nodo);
          }
        }
        docXML.setNodoRaiz(raiz);

        DeflaterOutputStream dos=new DeflaterOutputStream(new FileOutputStream(ficheroConf));
        dos.write(docXML.print().getBytes());
        dos.finish();
        dos.close();

        return OK;
      }
      catch(Exception e){
        e.printStackTrace();
        return FAILED;
      }
    }
    else{
      return FAILED;
    }
  }

  /**
   *  Obtiene el valor correspondiente a la clave especificada.
   */
  public String getValor(String key){
    return (String)valores.get(key);
  }

  /**
   *  Asigna el valor correspondiente a la clave.
   */
  public void setValor(String key,String valor){
    valores.put(key, valor);
  }

  /**
   *  Obtiene el objeto subconfiguración con los valores de configuración.
   */
  public Subconfiguracion getSubconfiguracion(String key){
    return (Subconfiguracion)valores.get(key);
  }

  /**
   *  Añade (o reemplaza si existe) la subconfiguración.
   */
  public void addSubconfiguracion(Subconfiguracion subconf){
    valores.put(subconf.getNombre(), subconf);
  }
}
