package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.xmlparser.utiles.Traductor;

import javax.swing.JSeparator;

/**
 * Un Separador es una l&iacute;nea horizontal que sirve para dividir visualmente un grupo de componentes.
 * @see #Separador(ModelFrame)
 */
 
public class Separador extends JSeparator implements Traducible {

  /**
    * Crea un Separador.
    * El ModelFrame recibido no se utiliza.
    */
  public Separador(ModelFrame mf) {
  }   
    
    
  /**
    No hace nada: el Separador no tiene texto que traducir.
    @param t el <code>Traductor</code> que traduce el sistema de textos multilingue.    
    */
  public void traduce(Traductor t){
  }

}
