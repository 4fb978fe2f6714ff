/*
 * Holds the data of a usufruct: its constitution, type and duration, its extinction, and the
 * document that backs it, all as strings except the Integer duration. getVectorErrores turns
 * missing data into ErrorDeclaracion entries for panel "1". The getObjetofecha methods split the
 * stored day/month/year strings into Fecha objects, and the ...nombre methods translate stored
 * codes through the ResourceManager given to the constructor. Validation and getDuracionstring
 * compare the stored type codes against the public constants.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Vector;

public class Usufructo {
  public final static String USUFRUCTO_VITALICIO = "V";
  public final static String USUFRUCTO_TEMPORAL = "T";
  
  public final static String DOCUMENTO_NOTARIAL = "NT";
  public final static String DOCUMENTO_JUDICIAL = "JD";
  public final static String DOCUMENTO_ADMINISTRATIVO = "AD";
  public final static String DOCUMENTO_PRIVADO = "PR";

  public final static String ORIGEN_SUCESION = "SU";
  public final static String ORIGEN_DONACION = "DO";
  
  public final static String EXTINCION_FALLECIMIENTO="MU";
  
  /**
   * Read only by the four name lookups.
   */
  private ResourceManager rm = null;
  private String fechaConstitucion = "";
  private String origen = "";
  private String numeroExpediente = "";
  private String tipoUsufructo = "";
  /**
   * Null means no duration was entered; getVectorErrores requires one only for a temporal
   * usufruct, and getDuracionstring prints it only then.
   */
  private Integer duracion = null;
  private String fechaExtincion = "";
  private String causaExtincion = "";
  private String tipoDocumentoUsufructo = "";
  private String codigoNotario = "";
  private String notario = "";
  private String protocolo = "";
  private String fechaDocumento = "";

  public Usufructo(ResourceManager rm) {
    this.rm = rm;
  }

  public void setFechaConstitucion(String fechaConstitucion) {
    this.fechaConstitucion = fechaConstitucion;
  }

  public String getFechaConstitucion() {
    return fechaConstitucion;
  }

  public void setOrigen(String origen) {
    this.origen = origen;
  }

  public String getOrigen() {
    return origen;
  }

  public void setNumeroExpediente(String numeroExpediente) {
    this.numeroExpediente = numeroExpediente;
  }

  public String getNumeroexpediente() {
    return numeroExpediente;
  }

  public void setTipoUsufructo(String tipoUsufructo) {
    // Null becomes "" so the trim and equals calls in validation and in getTipousufructonombre can
    // run on it; the other setters store whatever they are given.
    if (tipoUsufructo == null) {
      tipoUsufructo = "";
    }
    this.tipoUsufructo = tipoUsufructo;
  }

  public String getTipousufructo() {
    return tipoUsufructo;
  }

  public void setDuracion(Integer duracion) {
    this.duracion = duracion;
  }

  public Integer getDuracion() {
    return duracion;
  }

  public void setFechaExtincion(String fechaExtincion) {
    this.fechaExtincion = fechaExtincion;
  }

  public String getFechaExtincion() {
    return fechaExtincion;
  }

  public void setCausaExtincion(String causaExtincion) {
    this.causaExtincion = causaExtincion;
  }

  public String getCausaextincion() {
    return causaExtincion;
  }

  public void setTipoDocumentoUsufructo(String tipoDocumentoUsufructo) {
    this.tipoDocumentoUsufructo = tipoDocumentoUsufructo;
  }

  public String getTipodocumentousufructo() {
    return tipoDocumentoUsufructo;
  }

  public void setCodigoNotario(String codigoNotario) {
    this.codigoNotario = codigoNotario;
  }

  public String getCodigonotario() {
    return codigoNotario;
  }

  public void setNotario(String notario) {
    this.notario = notario;
  }

  public String getNotario() {
    return notario;
  }

  public void setProtocolo(String protocolo) {
    this.protocolo = protocolo;
  }

  public String getProtocolo() {
    return protocolo;
  }

  public void setFechaDocumento(String fechaDocumento) {
    this.fechaDocumento = fechaDocumento;
  }

  public String getFechadocumento() {
    return fechaDocumento;
  }

  /**
   * Each field check adds its own entry independently, so one call can return several errors; only
   * the document checks at the end collapse to a single entry.
   */
  protected Vector getVectorErrores() {
    Vector vErrores = new Vector();
    String PANELINDEX = "1";

    if (fechaConstitucion.trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(true, "04E009", PANELINDEX, null, "jTFechaConstitucion"));
    }
    if (getOrigen().trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(true, "04E010", PANELINDEX, null, "jCOrigen"));
    }
    if (getNumeroexpediente().trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(false, "04A003", PANELINDEX, null, "jTNumeroExpediente"));
    }
    if (getTipousufructo().trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(true, "04E011", PANELINDEX, null, "jCTipoUsufructo"));
    }
    // Compared untrimmed and case-sensitively, so only exactly "T" demands a duration; "V" or any
    // other code never does.
    if (getTipousufructo().equals(USUFRUCTO_TEMPORAL)) {
      if (duracion == null) {
        vErrores.addElement(new ErrorDeclaracion(true, "04E012", PANELINDEX, null, "jTDuracion"));
      }
    }
    if (getFechaExtincion().trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(true, "04E013", PANELINDEX, null, "jTFechaExtincion"));
    }
    if (getCausaextincion().trim().equals("")) {
      vErrores.addElement(new ErrorDeclaracion(true, "04E014", PANELINDEX, null, "jCCausaExtincion"));
    }
    // Documento del usufructo: solo se señala el primer dato que falte
    boolean not_jud_adm = getTipodocumentousufructo().equals(DOCUMENTO_NOTARIAL)
        || getTipodocumentousufructo().equals(DOCUMENTO_JUDICIAL)
        || getTipodocumentousufructo().equals(DOCUMENTO_ADMINISTRATIVO);
    // A notary is required for NT, JD and AD documents and a protocol only for NT; for PR, or any
    // other non-blank code, both are skipped and only the date is checked, so PR with no notary
    // and a date filled in gives no entry.
    boolean not = getTipodocumentousufructo().equals(DOCUMENTO_NOTARIAL);
    // This one error object is aimed at the first missing field, so this block adds at most one
    // entry, always under the same code.
    ErrorDeclaracion ed = new ErrorDeclaracion(true, "04A002", PANELINDEX, null, null);
    // Trimmed, so a type made only of spaces is reported here as missing.
    if (getTipodocumentousufructo().trim().equals("")) {
      ed.setNombreCampo("jCTipo");
      vErrores.addElement(ed);
    } else if (getNotario().trim().equals("") && not_jud_adm) {
      ed.setNombreCampo("jTNotario");
      vErrores.addElement(ed);
    } else if (getProtocolo().trim().equals("") && not) {
      ed.setNombreCampo("jTProtocolo");
      vErrores.addElement(ed);
    } else if (getFechadocumento().trim().equals("")) {
      ed.setNombreCampo("jTFecha");
      vErrores.addElement(ed);
    }
    return vErrores;
  }

  /**
   * Splits at the first and last slash, so "01/02/2003" yields day "01", month "02" and year
   * "2003"; an empty string leaves the new Fecha as constructed, and a string with no slash makes
   * substring throw.
   */
  public Fecha getObjetofechaconstitucion() {
    Fecha fecha = new Fecha();
    String sFecha = fechaConstitucion;
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));
    }
    return fecha;
  }

  /**
   * Same split as getObjetofechaconstitucion, applied to the document date.
   */
  public Fecha getObjetofechadocumento() {
    Fecha fecha = new Fecha();
    String sFecha = fechaDocumento;
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));
    }
    return fecha;
  }

  /**
   * Same split again, applied to the extinction date.
   */
  public Fecha getObjetofechaextincion() {
    Fecha fecha = new Fecha();
    String sFecha = fechaExtincion;
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));
    }
    return fecha;
  }

  /**
   * Empty unless the type is exactly "T" and a duration is set; for example, T with 10 gives "10"
   * while V with 10 gives "".
   */
  public String getDuracionstring() {
    String valor = "";
    Integer iDur = getDuracion();
    if ( tipoUsufructo.equals(USUFRUCTO_TEMPORAL) && iDur != null) {
        valor = iDur.toString();
    }
    return valor;
  }
  
  
  /**
   * A blank origin returns "" without a lookup; otherwise the code and the two table names go to
   * traduceEquivalente and the result is upper-cased, the pattern the other three ...nombre
   * methods repeat with their own tables.
   */
  public String getOrigennombre() {
    String valor = "";
    if ( !origen.trim().equals("") ) {
      valor = rm.getMultiLanguageManager().traduceEquivalente(origen,"TABLACODIGOSORIGEN", "TABLAORIGEN");
    }
    return valor.toUpperCase();
  }

  public String getTipousufructonombre() {
    String valor = "";
    if ( !tipoUsufructo.trim().equals("") ) {
      valor = rm.getMultiLanguageManager().traduceEquivalente(tipoUsufructo,"TABLACODIGOSTIPOUSUFRUCTO", "TABLATIPOUSUFRUCTO");
    }
    return valor.toUpperCase();
  }

  public String getCausaextincionnombre() {
    String valor = "";
    if ( !causaExtincion.trim().equals("") ) {
      valor = rm.getMultiLanguageManager().traduceEquivalente(causaExtincion,"TABLACODIGOSCAUSAEXTINCION", "TABLACAUSAEXTINCION");
    }
    return valor.toUpperCase();
  }

  public String getTipodocumentousufructonombre() {
    String valor = "";
    if ( !tipoDocumentoUsufructo.trim().equals("") ) {
      valor = rm.getMultiLanguageManager().traduceEquivalente(tipoDocumentoUsufructo,"TABLACODIGOSTIPODOCUMENTO", "TABLATIPODOCUMENTO");
    }
    return valor.toUpperCase();
  }
}
