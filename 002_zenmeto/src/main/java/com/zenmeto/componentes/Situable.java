package com.zenmeto.componentes;

import java.awt.Dimension;

/**
 * Interfaz para los componentes que se pueden situar indicando su
 * posici&oacute;n y su ancho.
 */
public interface Situable{

  /**
   * Modifica la posici&oacute;n del Situable.
   * @param x posici&oacute;n o desplazamiento horizontal del Situable.
   * @param y posici&oacute;n o desplazamiento vertical, respecto a su contenedor, del Situable.
   */
  public void setLocation(int x, int y);
  
  
  /**
   * Modifica el ancho del Situable.
   * @param w ancho del Situable.
   */
  public void setInnerWidth(int w);
 
 
  /**
   * Devuelve el tama&ntilde;o del Situable.
   * @return Un Dimension con el tama&ntilde;o del Situable.
   */
  public Dimension getSize();
  
}
