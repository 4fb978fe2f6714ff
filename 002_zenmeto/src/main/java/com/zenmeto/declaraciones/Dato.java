package com.zenmeto.declaraciones;

/**
 * Dato de una declaracion: un codigo con su valor (nodo DATO del XML).
 */
public class Dato
{
  private String codigo="";
  private String valor="";

  public Dato()
  {
  }

  public Dato(String codigo, String valor)
  {
    this.codigo=codigo;
    this.valor=valor;
  }

  public void setCodigo(String codigo)
  {
    this.codigo=codigo;
  }

  public String getCodigo()
  {
    return codigo;
  }

  public void setValor(String valor)
  {
    this.valor=valor;
  }

  public String getValor()
  {
    return valor;
  }
}
