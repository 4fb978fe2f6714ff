package com.zenmeto.componentes;

/**
 * Interfaz para los componentes que se pueden validar.
 */

public interface Validable{

    /** Devuelve si el componente ha obtenido validaci&oacute;n.
    * @return indica si el componente ha obtenido validaci&oacute;n.
    */ 
  public boolean isOk(); 

}
