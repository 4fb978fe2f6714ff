/*
 * A Persona subclass that adds nothing but a public no-argument constructor.
 */
package com.zenmeto.entidades;

public class Contratante extends Persona
{
    public Contratante()
    {
    }
}
