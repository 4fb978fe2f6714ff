package com.zenmeto.entidades;

/**
 * Notario: codigo, nombre, apellidos y el municipio y la provincia
 * donde ejerce.
 * 
 * Los datos valen "" mientras no se asignan; NotarioExt lo usa para
 * saber si debe buscar el municipio y la provincia en sus notarias.
 */
public class Notario
{
  String codigo = "";
  String nombre = "";
  String apellidos = "";
  String municipio = "";
  String provincia = "";

  public Notario()
  {
  }

  public String getCodigo()
  {
    return codigo;
  }
  public void setCodigo(String codigo)
  {
    this.codigo = codigo;
  }
  public String getNombre()
  {
    return nombre;
  }
  public void setNombre(String nombre)
  {
    this.nombre = nombre;
  }
  public String getApellidos()
  {
    return apellidos;
  }
  public void setApellidos(String apellidos)
  {
    this.apellidos = apellidos;
  }
  public String getMunicipio()
  {
    return municipio;
  }
  public void setMunicipio(String municipio)
  {
    this.municipio = municipio;
  }
  public String getProvincia()
  {
    return provincia;
  }
  public void setProvincia(String provincia)
  {
    this.provincia = provincia;
  }
}
