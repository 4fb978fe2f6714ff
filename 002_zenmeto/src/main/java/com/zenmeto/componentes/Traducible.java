package com.zenmeto.componentes;

import com.zenmeto.xmlparser.utiles.Traductor;

/**
 * Interfaz para los componentes de textos.
 * Todos los componentes que lo implementen habr&aacute;n de definir la traducci&oacute;n de todos sus componentes
 * textuales.
 */

public interface Traducible{

    /**
    Recibe y traduce su texto.
    @param t el <code>Traductor</code> que traduce el sistema de textos multilingue.    
    */
  public void traduce(Traductor t);
  

}
