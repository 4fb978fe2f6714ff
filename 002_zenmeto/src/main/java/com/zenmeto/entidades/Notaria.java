package com.zenmeto.entidades;

import java.util.Date;

/**
 * Notaria en la que ha ejercido un notario, con su municipio,
 * provincia y fechas de inicio y fin.
 * 
 * Cada notaria se guardará en el atributo notarias de 
 * NotarioExt.
 */
public class Notaria
{
  java.util.Date fechaInicio;
  java.util.Date fechaFin;
  String municipio;
  String provincia;

  public Notaria(java.util.Date fin, java.util.Date inicio, String municipio, String provincia)
  {
    this.fechaFin = fin;
    this.fechaInicio = inicio;
    this.municipio = municipio;
    this.provincia = provincia;
  }
  
  public java.util.Date getFechaFin()
  {
    return fechaFin;
  }
  public java.util.Date getFechaInicio()
  {
    return fechaInicio;
  }
  public String getMunicipio()
  {
    if (municipio != null && municipio.length() > 3)
      return municipio.substring(0, 3);
    else
      return municipio;
  }
  public String getProvincia()
  {
    return provincia;
  }
  public void setFechaFin(java.util.Date fechaFin)
  {
    this.fechaFin = fechaFin;
  }
}
