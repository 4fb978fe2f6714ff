package com.zenmeto.entidades;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Clase adicional, en la que se añadirán todas las notarias en las que ha estado
 * el notario.
 * 
 * Para poder consultar la provincia y el municipio del notario en una fecha dada,
 * creo un TreeMap con valores Notaria. Las notarias se guardarán por su fecha de
 * inicio.
 */
public class NotarioExt extends Notario
{
  TreeMap notarias;
  boolean notarioPosteriorAFecha = false;
  
  public NotarioExt()
  {
    super();
    notarias = new TreeMap();
  }
  
  public void addNotaria(java.util.Date fin, java.util.Date inicio, String municipio, String provincia)
  {
    if (notarias.size() > 0)
    {
      Notaria notaria = (Notaria)notarias.get(notarias.lastKey());
      
      // La notaria anterior sin fecha de fin termina el día antes del inicio de la nueva
      if (notaria.getFechaFin() == null)
      {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(inicio);
        calendar.add(GregorianCalendar.DAY_OF_YEAR, -1);
        notaria.setFechaFin(calendar.getTime());
      }
    }
    notarias.put(inicio, new Notaria(fin, inicio, municipio, provincia));
  }

  /**
   * Devuelve el municipio de la última notaria en la que
   * ha estado el notario.
   */
  public String getMunicipio()
  {
    if (!this.notarioPosteriorAFecha && "".equals(super.getMunicipio()))
      setProvinciaMunicipioUltimaNotaria();

    return super.getMunicipio();
  }

  /**
   * Devuelve la provincia de la última notaria en la
   * que ha estado el notario.
   */
  public String getProvincia()
  {
    if (!this.notarioPosteriorAFecha && "".equals(super.getProvincia()))
      setProvinciaMunicipioUltimaNotaria();

    return super.getProvincia();
  }

  /**
   * Recuperar de la notaria en la que estaba el notario
   * en la fecha dada, el municipio donde ejercía.
   * @param fecha
   */
  public String getMunicipio(java.util.Date fecha)
  {
    this.notarioPosteriorAFecha = false;

    if (fecha != null)
      setProvinciaMunicipioNotariaPorFecha(fecha);
    else
      setProvinciaMunicipioUltimaNotaria();

    return getMunicipio();
  }

  /**
   * Recuperar de la notaria en la que estaba el notario
   * en la fecha dada, la provincia donde ejercía.
   * @param fecha
   */
  public String getProvincia(java.util.Date fecha)
  {
    this.notarioPosteriorAFecha = false;
    
    if (fecha != null)
      setProvinciaMunicipioNotariaPorFecha(fecha);
    else
      setProvinciaMunicipioUltimaNotaria();

    return getProvincia();
  }

  /**
   * Se pondrá el municipio y la provincia de la última
   * notaria en la que estuvo. Si esa notaria terminó antes
   * de hoy, el municipio y la provincia quedan vacíos.
   */
  private void setProvinciaMunicipioUltimaNotaria()
  {
    if (notarias.size() > 0)
    {
      Notaria notaria = (Notaria)notarias.get(notarias.lastKey());

      java.util.Date fecha = notaria.getFechaFin();
      java.util.Date hoy = new java.util.Date();

      if (fecha != null &&
          !fecha.equals(hoy) &&
          !hoy.before(fecha))
      {
        this.notarioPosteriorAFecha = true;
        setMunicipio("");
        setProvincia("");
      }
      else
      {
        setMunicipio(notaria.getMunicipio());
        setProvincia(notaria.getProvincia());
      }
    }
  }

  /**
   * Recorrer las notarias para ver municipio y provincia en
   * la fecha indicada por el parámetro.
   * @param fecha
   */
  private void setProvinciaMunicipioNotariaPorFecha(java.util.Date fecha)
  {
    boolean encontrado = false;
    if (notarias.size() > 0 && 
        !esNotarioPosteriorAFecha(fecha))
    {
      Iterator it = notarias.keySet().iterator();

      while (!encontrado && it.hasNext())
      {
        java.util.Date date = (java.util.Date)it.next();
        
        if (date.before(fecha) || date.equals(fecha))
        {
          java.util.Date fechaFin = ((Notaria)notarias.get(date)).getFechaFin();

          // la fechaFin no es anterior a la fecha indicada
          if (fechaFin == null ||
              fechaFin.after(fecha) ||
              fechaFin.equals(fecha))
          {
            Notaria notaria = (Notaria)notarias.get(date);
            setMunicipio(notaria.getMunicipio());
            setProvincia(notaria.getProvincia());
            encontrado = true;
          }
        }
      }
    }
    if (!encontrado)
    {
      setMunicipio("");
      setProvincia("");
      this.notarioPosteriorAFecha = true;
    }
  }
  
  /**
   * Compara la fechaInicio de la primera notaria que haya
   * con la fecha indicada.
   * Si la fechaInicio de la primera notaria es posterior
   * a la fecha, entonces ese notario fue posterior a la
   * fecha indicada.
   * 
   * @param fecha
   */
  private boolean esNotarioPosteriorAFecha(java.util.Date fecha)
  {
    boolean notarioPosteriorAFecha = false;
    if (notarias.size() > 0)
    {
      Notaria notaria = (Notaria)notarias.get(notarias.firstKey());
      notarioPosteriorAFecha = notaria.getFechaInicio().after(fecha);
    }
    return notarioPosteriorAFecha;
  }
}
