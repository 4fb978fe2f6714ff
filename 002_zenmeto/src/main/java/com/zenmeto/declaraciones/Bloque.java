/*
 * Stores a named block with two ordered lists, one of Dato and one of nested Bloque, both kept in
 * insertion order. Each getX(String) first counts matches with getXCount(String) to size its
 * array, then walks the list again to fill it in list order. Lookups by position go through the
 * int getters, which the Integer overloads call after unboxing.
 */
package com.zenmeto.declaraciones;

import java.util.Vector;

/**
 * Bloque de una declaracion: un nombre con sus datos y sus bloques anidados
 * (nodo BLOQUE del XML).
 */
public class Bloque
{
  private String nombre="";
  private Vector vDato=new Vector();
  private Vector vBloque=new Vector();

  public Bloque()
  {
  }

  public Bloque(String nombre)
  {
    this.nombre=nombre;
  }

  public void setNombre(String nombre)
  {
    this.nombre=nombre;
  }

  public String getNombre()
  {
    return nombre;
  }

  public void addDato(Dato dato) {
    vDato.add(dato);
  }


  public Dato getDato(Integer index) {
    return getDato(index.intValue());
  }

  public Dato getDato(int index) {
    return (Dato)vDato.get(index);
  }

  public Dato[] getDatos(String nombre)
  {

    // The array length equals the match count: datos coded A, B, A give an array of two for "A".
    // With no match the array is empty, not null.
    Dato[] datos = new Dato[getDatoCount(nombre)];
    int indexDato = 0;

    for (int index=0; index < getDatoCount(); index++) {
      Dato dato=getDato(index);

      if (dato.getCodigo().equals(nombre)) {
        datos[indexDato] = dato;
        indexDato++;
      }

    }
    return datos;
  }

  public int getDatoCount(String nombre) {

    int indexDato = 0;

    for (int index=0; index < getDatoCount(); index++) {
      Dato dato=getDato(index);
      if (dato.getCodigo().equals(nombre) )
        indexDato++;

    }

    return indexDato;

  }

  public int getDatoCount() {
    return vDato.size();
  }

  public void addBloque(Bloque bloque) {
    vBloque.add(bloque);
  }

  public Bloque getBloque(Integer index) {
    return getBloque(index.intValue());
  }

  public Bloque getBloque(int index) {
    return (Bloque)vBloque.get(index);
  }


  public Bloque[] getBloques(String nombre ) {

    Bloque[] bloques = new Bloque[getBloqueCount(nombre)];
    int indexBloque = 0;

    for (int index=0; index < getBloqueCount(); index++) {
      Bloque bloque=getBloque(index);

      // Names compare exactly and case-sensitively, so "Datos" and "DATOS" count as different
      // blocks.
      if (bloque.getNombre().equals( nombre )) {
        bloques[indexBloque] = bloque;
        indexBloque++;
      }

    }
    return bloques;

  }

  public int getBloqueCount(String nombre) {

    int indexBloque = 0;

    for (int index=0; index < getBloqueCount(); index++) {
      Bloque bloque=getBloque(index);
      if (bloque.getNombre().equals(nombre) )
        indexBloque++;

    }

    return indexBloque;

  }

  public int getBloqueCount() {
    return vBloque.size();
  }
}
