/*
 * Holds the declarant's text fields plus two ordered lists, one of Dato and one of nested Bloque,
 * for extra content. The text fields are independent properties with no validation or formatting.
 * The list methods work as in Bloque: getDatos and getBloques size their result with the matching
 * count method, then fill it in a second pass in insertion order.
 */
package com.zenmeto.declaraciones;

import java.util.Vector;

/**
 * Datos del declarante de una declaracion (nodo DATOSDECLARANTE del XML).
 */
public class Datosdeclarante
{
  /**
   * Every text field starts as "", so its getter returns "" rather than null until a setter stores
   * another value, null included.
   */
  private String dnicif="";
  private String nombreorazonsocial="";
  private String siglasviapublica="";
  private String nombreviapublica="";
  private String numeroedificioopuntokilometrico="";
  private String escalera="";
  private String piso="";
  private String puerta="";
  private String telefono="";
  private String localidad="";
  private String codigopostal="";
  private String provincia="";
  private String cuentabancaria="";
  /**
   * Untyped Vectors; getDato and getBloque cast each element on read, and in this class only
   * addDato and addBloque add to them, so those casts hold.
   */
  private Vector vDato=new Vector();
  private Vector vBloque=new Vector();

  public void setDnicif(String dnicif)
  {
    this.dnicif=dnicif;
  }

  public String getDnicif()
  {
    return dnicif;
  }

  public void setNombreorazonsocial(String nombreorazonsocial)
  {
    this.nombreorazonsocial=nombreorazonsocial;
  }

  public String getNombreorazonsocial()
  {
    return nombreorazonsocial;
  }

  public void setSiglasviapublica(String siglasviapublica)
  {
    this.siglasviapublica=siglasviapublica;
  }

  public String getSiglasviapublica()
  {
    return siglasviapublica;
  }

  public void setNombreviapublica(String nombreviapublica)
  {
    this.nombreviapublica=nombreviapublica;
  }

  public String getNombreviapublica()
  {
    return nombreviapublica;
  }

  public void setNumeroedificioopuntokilometrico(String numeroedificioopuntokilometrico)
  {
    this.numeroedificioopuntokilometrico=numeroedificioopuntokilometrico;
  }

  public String getNumeroedificioopuntokilometrico()
  {
    return numeroedificioopuntokilometrico;
  }

  public void setEscalera(String escalera)
  {
    this.escalera=escalera;
  }

  public String getEscalera()
  {
    return escalera;
  }

  public void setPiso(String piso)
  {
    this.piso=piso;
  }

  public String getPiso()
  {
    return piso;
  }

  public void setPuerta(String puerta)
  {
    this.puerta=puerta;
  }

  public String getPuerta()
  {
    return puerta;
  }

  public void setTelefono(String telefono)
  {
    this.telefono=telefono;
  }

  public String getTelefono()
  {
    return telefono;
  }

  public void setLocalidad(String localidad)
  {
    this.localidad=localidad;
  }

  public String getLocalidad()
  {
    return localidad;
  }

  public void setCodigopostal(String codigopostal)
  {
    this.codigopostal=codigopostal;
  }

  public String getCodigopostal()
  {
    return codigopostal;
  }

  public void setProvincia(String provincia)
  {
    this.provincia=provincia;
  }

  public String getProvincia()
  {
    return provincia;
  }

  public void setCuentabancaria(String cuentabancaria)
  {
    this.cuentabancaria=cuentabancaria;
  }

  public String getCuentabancaria()
  {
    return cuentabancaria;
  }

  public void addDato(Dato dato) {
    vDato.add(dato);
  }


  /**
   * Unboxes and delegates to getDato(int); an index outside 0 to getDatoCount()-1 throws from
   * Vector.get.
   */
  public Dato getDato(Integer index) {
    return getDato(index.intValue());
  }

  public Dato getDato(int index) {
    return (Dato)vDato.get(index);
  }

  public Dato[] getDatos(String nombre)
  {

    // Two passes over vDato: the first counts matches to size the array, the second fills it. For
    // codes X, Y, X and nombre "X" the count is 2, and the array holds the first and third datos
    // in that order; with no match it is empty.
    Dato[] datos = new Dato[getDatoCount(nombre)];
    int indexDato = 0;

    for (int index=0; index < getDatoCount(); index++) {
      Dato dato=getDato(index);

      // Exact, case-sensitive comparison on codigo; a null nombre matches nothing, since
      // equals(null) is false.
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

    // Same two-pass scheme as getDatos, matching on each block's name instead of a dato's codigo.
    Bloque[] bloques = new Bloque[getBloqueCount(nombre)];
    int indexBloque = 0;

    for (int index=0; index < getBloqueCount(); index++) {
      Bloque bloque=getBloque(index);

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
