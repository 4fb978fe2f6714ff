package com.zenmeto.componentes;

/**
 * Interfaz para los componentes que intercambian valores mediante su forma textual.
 */

public interface Transferible{

    /** Recupera el valor para transferircelo a otro componente.
    * @return Devuelve en forma Textual el valor de este componente.
    */
  public String getTransferibleValue();
  
  
    /**
    Modifica el valor de este componente.
    @param s el valor en forma textual <code>String</code> recibido del otro componente.
    */
  public void setTransferibleValue(String s);

}
