/*
 * Adds checks and lookups for a usufructuary to the person data inherited from Persona.
 * getVectorErrores reports missing identity and address data for panel "1", and the two name
 * methods translate country and province codes through the ResourceManager given to the
 * constructor. getObjetofechanacimiento splits the inherited birth date into a Fecha.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Vector;

public class Usufructuario extends Persona {
  private ResourceManager rm = null;

  public Usufructuario(ResourceManager rm) {
    this.rm = rm;
  }

  /**
   * NIF and name are checked separately, so both can be reported in one call.
   */
  protected Vector getVectorErrores() {
    Vector vErrores = new Vector();
    String PANELINDEX = "1";
    if (getNifcif().trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(true, "04E005", PANELINDEX, null, "jTNIFU"));
    }
    if (getNombre().trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(true, "04E006", PANELINDEX, null, "jTApellidosNombreU"));
    }
    // The address checks share one error object and stop at the first gap, in the order country,
    // province, municipality, postal code, street name, street type.
    ErrorDeclaracion errorDomC = new ErrorDeclaracion(true, "04E018", PANELINDEX, null, null);
    if (getPais().trim().equals("")) {
      errorDomC.setNombreCampo("jCPaisU");
      vErrores.addElement(errorDomC);
    } else if (getPais().equals("ES") && getProvincia().trim().equals("")) {
      errorDomC.setNombreCampo("jCProvinciaU");
      vErrores.addElement(errorDomC);
    } else if (getMunicipio().trim().equals("")) {
      errorDomC.setNombreCampo("jTMunicipioU");
      vErrores.addElement(errorDomC);
    } else if (getCodigopostal().trim().equals("")) {
      errorDomC.setNombreCampo("jTCodPostalU");
      vErrores.addElement(errorDomC);
    } else if (getNombrevia().trim().equals("")) {
      errorDomC.setNombreCampo("jTNombreViaU");
      vErrores.addElement(errorDomC);
    } else if (getTipovia().trim().equals("")) {
      errorDomC.setNombreCampo("jCSiglaU");
      vErrores.addElement(errorDomC);
    }
    return vErrores;
  }

  public String getPaisnombre() {
    String valor = "";
    if ( ! getPais().trim().equals("") ) {
      valor = rm.getMultiLanguageManager().traduceEquivalente(getPais(),"CODIGOSPAISES", "PAISES");
    }
    return valor.toUpperCase();
  }

  public String getProvincianombre() {
    String valor = "";
    if ( !getProvincia().trim().equals("") ) {
      valor = rm.getMultiLanguageManager().traduceEquivalente(getProvincia(),"CODIGOPROVINCIAS", "LISTAPROVINCIAS");
    }
    return valor.toUpperCase();
  }
  /**
   * Same slash split as the other date methods; an empty birth date leaves the Fecha as
   * constructed.
   */
  public Fecha getObjetofechanacimiento() {
    Fecha fecha = new Fecha();
    String sFecha = getFechanacimiento();
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));
    }
    return fecha;
  }
}
