package com.zenmeto.xmlparser.utiles;

import java.util.Hashtable;

/**
 *  Clase que guarda los valores de un nodo del primer nivel de un fichero de
 *  configuración (ver clase Configuracion): el nombre del nodo y sus atributos.
 */
public class Subconfiguracion{
  private String nombre=null;
  private Hashtable valores=new Hashtable();

  public Subconfiguracion(String nombre){
    this.nombre=nombre;
  }

  public String getNombre(){
    return nombre;
  }

  public Hashtable getValores(){
    return valores;
  }

  public void setValores(Hashtable valores){
    this.valores=valores;
  }

  /**
   *  Obtiene el valor correspondiente a la clave especificada (null si no existe).
   */
  public String getValor(String key){
    return (String)valores.get(key);
  }

  /**
   *  Asigna el valor correspondiente a la clave (null se guarda como valor vac&iacute;o).
   */
  public void setValor(String key,String valor){
    valores.put(key, valor==null ? "" : valor);
  }
}
