/*
 * Holds one declaration: identifying fields kept as strings, one declarant, and three ordered
 * lists of other persons, blocks and annexes. The list accessors are thin wrappers over Vector.
 * Callers add items in order, read them back by position and remove them by position, and each
 * removal shifts later items down. Blocks can also be fetched by name, which scans the list twice:
 * once to size the result and once to fill it.
 */
package com.zenmeto.declaraciones;

import java.util.Vector;

public class Declaracion
{

  /**
   * String fields start as empty strings, so getters return "" until a setter runs. A setter can
   * still store null.
   */
  private String modelo="";
  private String anyo="";
  private String periodo="";
  private String numerodeclaracion="";
  private String numerocartapago="";
  private String tipodeclaracion="";
  private String tipoerror = "";
  private Datosdeclarante datosdeclarante=null;
  private Vector vOtrapersona=new Vector();
  private Vector vBloque=new Vector();
  private Vector vAnexo=new Vector();

  public String getTipoerror()
  {
    return tipoerror;
  }

  public void setTipoerror(String tipoerror)
  {
    this.tipoerror = tipoerror;
  }

  public void setModelo(String modelo)
  {
    this.modelo=modelo;
  }

  public String getModelo()
  {
    return modelo;
  }

  public void setAnyo(String anyo)
  {
    this.anyo=anyo;
  }

  public String getAnyo()
  {
    return anyo;
  }

  public void setPeriodo(String periodo)
  {
    this.periodo=periodo;
  }

  public String getPeriodo()
  {
    return periodo;
  }

  public void setNumerodeclaracion(String numerodeclaracion)
  {
    this.numerodeclaracion=numerodeclaracion;
  }

  public String getNumerodeclaracion()
  {
    return numerodeclaracion;
  }

  public void setNumerocartapago(String numerocartapago)
  {
    this.numerocartapago=numerocartapago;
  }

    public String getTipodeclaracion() {
        return tipodeclaracion;
    }

    public void setTipodeclaracion(String tipodeclaracion) {
        this.tipodeclaracion = tipodeclaracion;
    }



    
  public String getNumerocartapago()
  {
    return numerocartapago;
  }

  public Datosdeclarante getDatosdeclarante()
  {
    return datosdeclarante;
  }

  public void setDatosdeclarante(Datosdeclarante datosdeclarante)
  {
    this.datosdeclarante=datosdeclarante;
  }

  public void addOtrapersona(Otrapersona otrapersona) {
    vOtrapersona.add(otrapersona);
  }

  /**
   * Unboxing means a null Integer throws NullPointerException before the list is touched.
   */
  public Otrapersona getOtrapersona(Integer index) {
    return getOtrapersona(index.intValue());
  }

  public Otrapersona getOtrapersona(int index) {
    // The cast holds because addOtrapersona is the only way items enter the list. An index outside
    // 0..count-1 throws ArrayIndexOutOfBoundsException.
    return (Otrapersona)vOtrapersona.get(index);
  }

  public int getOtrapersonaCount() {
    return vOtrapersona.size();
  }

  public void removeOtrapersona(int index) {
    vOtrapersona.remove(index);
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

    // A first counting pass with the same equals test sizes the array, so the fill loop fits
    // exactly. With blocks named A, B, A, asking for A gives a length-2 array holding the first
    // and third in list order. No match gives an empty array, not null.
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
      // Calls equals on the block's own name, so the match is exact and case-sensitive.
      if (bloque.getNombre().equals(nombre) )
        indexBloque++;

    }

    return indexBloque;

  }




  public int getBloqueCount() {
    return vBloque.size();
  }

  public void removeBloque(int index) {
    // Later blocks shift down one index, so when removing several by index, go from highest to
    // lowest.
    vBloque.remove(index);
  }

  public void addAnexo(Anexo anexo) {
    vAnexo.add(anexo);
  }

  public Anexo getAnexo(Integer index) {
    return getAnexo(index.intValue());
  }

  public Anexo getAnexo(int index) {
    return (Anexo)vAnexo.get(index);
  }

  public int getAnexoCount() {
    return vAnexo.size();
  }

  public void removeAnexo(int index) {
    vAnexo.remove(index);
  }

}
