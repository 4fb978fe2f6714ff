package com.zenmeto.componentes.utiles;

/**
 * Interface que deben implementar los componentes vigilados
 * 
 */
public interface ComponenteVigilable
{
   /**
    * M&eacute;todo que indica si el componente implica un cambio
    * 
    * @return True si se va a notificar un cambio, false en caso contario
    */
   public boolean implicaCambio();
}
