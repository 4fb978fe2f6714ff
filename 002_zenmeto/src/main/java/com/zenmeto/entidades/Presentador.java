/*
 * A Persona with no fields of its own; each constructor only passes its arguments to the matching
 * Persona constructor.
 */
package com.zenmeto.entidades;

import com.zenmeto.declaraciones.Otrapersona;

public class Presentador
       extends Persona
{
  public Presentador()
  {
    super();
  }
  
  public Presentador(Persona persona)
  {
    super(persona);
  }

  public Presentador(Persona persona, boolean forzar)
  {
    super(persona, forzar);
  }

  public Presentador(Otrapersona op)
  {
    super(op);
  }
}
