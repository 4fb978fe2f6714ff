/*
 * Extends Persona with a participation percentage and with lookups that turn the stored province,
 * country and municipality codes into upper-case display names through ResourceManager. Each name
 * resolves to "" when its code is blank or has no match.
 */
package com.zenmeto.entidades;

import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

/** 
 * Clase que define a una persona para el caso de Transmisiones.
 */
public class PersonaTransmisiones
       extends Persona
       implements ConMunicipioYCP
{
  private Long porcentaje = null;
  
  public PersonaTransmisiones()
  {
    super();
  }
  
  public PersonaTransmisiones(Datosdeclarante dd)
  {
    super(dd);
  }
  
  public PersonaTransmisiones(Otrapersona op)
  {
    super(op);
  }
  
  public PersonaTransmisiones(Persona p)
  {
    super(p);
  }
  
  public PersonaTransmisiones(Persona p, boolean forzar)
  {
    super(p, forzar);
  }


  public Long getPorcentaje()
  {
    return porcentaje;
  }

  public void setPorcentaje(Long porcentaje)
  {
    this.porcentaje = porcentaje;
  }

  public void setPorcentaje(String porcentaje)
  {
	// Parsing of the text is left to UtilNumeros.getLongFromString.
	setPorcentaje(UtilNumeros.getLongFromString(porcentaje));
  }
  
  protected String getCabeceraError()
  {
	// Builds an error-message prefix of the form "<translated LABELNIF> <nif>: ".
	return new StringBuffer(String.valueOf(
	  ResourceManager.getInstance().getMultiLanguageManager().traduce("LABELNIF")))
	  .append(" ")
	  .append(getNifcif())
	  .append(": ")
	  .toString();
  }

  public String getProvinciaNombre()
  {
    String valor = "";
    // A blank code gives "" with no lookup; otherwise the code is mapped from the CODIGOPROVINCIAS
    // list to the matching entry of LISTAPROVINCIAS.
    if (!this.getProvincia().trim().equals(""))
      valor = ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente(
          this.getProvincia(), "CODIGOPROVINCIAS", "LISTAPROVINCIAS").toUpperCase();

    return valor;
  }
  
  public String getPaisNombre()
  {
    String valor = "";
    if (!this.getPais().trim().equals(""))
      valor = ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente(
          this.getPais(), "CODIGOSPAISES", "PAISES").toUpperCase();

    return valor;
  }

  public String getPorcentajePuntuado()
  {
    // Formats the stored Long with 4 decimals through UtilNumeros.
    return UtilNumeros.getStringConDecimales(this.getPorcentaje(), 4);
  }


  /**
   * Devuelve el nombre del municipio a partir
   * del código de municipio y de provincia.
   * 
   * Se buscará en la lista de municipios
   */
  public String getMunicipioNombre()
  {
    String valor = "";
    // Outside Spain the municipio field is returned as stored, upper-cased, with no lookup.
    if (!"ES".equals(this.getPais()))
    {
      valor = this.getMunicipio();
    }
    else
    if (!this.getMunicipio().trim().equals("") && 
        !this.getProvincia().trim().equals(""))
    {
      // Index 0 holds municipality codes to match and index 1 the names at the same positions; an
      // unmatched code leaves "".
      Vector vMun[] = ResourceManager.getInstance().getTownProvider()
          .getInfoMunicipios(this.getProvincia());
      
      for (int i=0; i<vMun[0].size(); i++)
      {
        if (this.getMunicipio().equals(vMun[0].elementAt(i)))
        {
          valor = (String)vMun[1].elementAt(i);
          break;
        }
      }
    }
    return valor.toUpperCase();
  }
}
