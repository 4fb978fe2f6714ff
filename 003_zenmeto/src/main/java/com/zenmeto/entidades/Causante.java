/*
 * A Persona subclass that checks the deceased's NIF and name for panel "1".
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Vector;

/**
* Clase Causante: Extiende de Persona.
* Se le pide el NIF y su Nombre.
*
*/

public class Causante extends Persona {

  
   public Causante(ResourceManager rm) {
        // The ResourceManager argument is not stored.
        super();
    }
  
  /**
  * El NIF y el NOMBRE del Causante son obligatorios; solo se informa del primero que falte.
  */
  protected Vector getVectorErrores(){
    Vector vErrores  = new Vector();
    String PANELINDEX = "1";// Ocupa el segundo panel
    
    // Because of the else, a missing NIF hides a missing name; both cases use code 04E008 and
    // differ only in the target field.
    if (getNifcif().trim().equals(""))
        vErrores.addElement(new ErrorDeclaracion(true,"04E008",PANELINDEX,null,"jTNIFC"));
    else{
      if (getNombre().trim().equals(""))
        vErrores.addElement(new ErrorDeclaracion(true,"04E008",PANELINDEX,null,"jTApellidosNombreC"));
    }

    return vErrores;
  }


}
