/*
 * Keeps a second party's acquisition title, date and file number alongside the person data
 * inherited from Persona, and derives validation errors, a split Fecha and an upper-cased title
 * name from them. The ResourceManager from the constructor serves only the title-name lookup.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Vector;

public class SegundoNudoPropietario extends Persona {

  private String tituloAdquisicion = "";
  private String fechaAdquisicion = "";
  private String numeroExpediente = "";
  private ResourceManager rm = null;

  public SegundoNudoPropietario(ResourceManager rm) {
    this.rm = rm;
  }

  public void setTituloAdquisicion(String tituloAdquisicion) {
    this.tituloAdquisicion = tituloAdquisicion;
  }

  public String getTituloadquisicion() {
    return tituloAdquisicion;
  }

  public void setFechaAdquisicion(String fechaAdquisicion) {
    this.fechaAdquisicion = fechaAdquisicion;
  }

  public String getFechaadquisicion() {
    return fechaAdquisicion;
  }

  public void setNumeroExpediente(String numeroExpediente) {
    this.numeroExpediente = numeroExpediente;
  }

  public String getNumeroexpediente() {
    return numeroExpediente;
  }

  /**
   * Checks panel "0" only when a title is filled in; with a blank title the Vector comes back
   * empty, whatever the other fields hold.
   */
  protected Vector getVectorErrores() {
    Vector vErrores = new Vector();
    String PANELINDEX = "0";
    if (!getTituloadquisicion().trim().equals("")) {
      if (getFechaadquisicion().trim().equals("")) {
        vErrores.addElement(new ErrorDeclaracion(true, "04E003", PANELINDEX, null, "jTFechaAdquisicion"));
      }
      if (getNumeroexpediente().trim().equals("")) {
        vErrores.addElement(new ErrorDeclaracion(false, "04A001", PANELINDEX, null, "jTNumeroExpediente"));
      }
      // One error object covers both identity checks, so at most one is added: a blank NIF points
      // it at jTNIFT and the name is then not checked.
      ErrorDeclaracion ed = new ErrorDeclaracion(true, "04E004", PANELINDEX, null, null);
      if (getNifcif().trim().equals("")) {
        ed.setNombreCampo("jTNIFT");
        vErrores.addElement(ed);
      } else {
        if (getNombre().trim().equals("")) {
          ed.setNombreCampo("jTApellidosNombreT");
          vErrores.addElement(ed);
        }
      }
    }
    return vErrores;
  }

  /**
   * Splits at the first and last slash, so "05/03/2010" gives "05", "03" and "2010"; an empty date
   * leaves the Fecha as constructed, and text with no slash makes substring throw.
   */
  public Fecha getObjetofechaadquisicion() {
    Fecha fecha = new Fecha();
    if (!fechaAdquisicion.equals("")) {
      fecha.setDia(fechaAdquisicion.substring(0, fechaAdquisicion.indexOf("/")));
      fecha.setMes(fechaAdquisicion.substring(fechaAdquisicion.indexOf("/") + 1, fechaAdquisicion.lastIndexOf("/")));
      fecha.setAnyo(fechaAdquisicion.substring(fechaAdquisicion.lastIndexOf("/") + 1));
    }
    return fecha;
  }

  /**
   * A blank title returns "" without a lookup; otherwise the title code and its two table names go
   * to traduceEquivalente and the result is upper-cased.
   */
  public String getTituloadquisicionnombre() {
    String valor = "";
    if (!tituloAdquisicion.trim().equals("")) {
      valor = rm.getMultiLanguageManager().traduceEquivalente(tituloAdquisicion, "TABLASIGLATITULOADQUISICION",
          "TABLATITULOADQUISICION");
    }
    return valor.toUpperCase();
  }
}
