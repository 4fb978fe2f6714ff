/*
 * Models one party of a declaration: identity, address, contact details, bank account and the
 * personal figures used in the tax computation. An instance is filled either from an imported
 * declarant or other-person record through setDatos, or from another Persona through actualiza,
 * which merges only non-blank values unless forced. The NIF is validated on entry and also acts as
 * a switch: without one, the street type reads as empty. The getters for postal code, town,
 * province, phone and email never return null.
 */
package com.zenmeto.entidades;

import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.utiles.UtilGeneral;

public class Persona{
  private String nifCif = "";
  private String nombre = "";
  /**
   * The street type defaults to "CL" and the country to "ES". While the NIF is empty, getTipovia
   * hides the street type.
   */
  private String tipoVia = "CL";
  private String nombreVia = "";
  private String numero = "";
  private String piso = "";
  private String puerta = "";
  private String escalera = "";
  private String codigoPostal = "";
  private String municipio = "";
  private String provincia = "";
  private String telefono = "";
  private String email = "";
  private String CCC = "";
  private String pais = "ES";
  private String fechaNacimiento = "";
  /**
   * These stay null until a non-blank value is loaded. setDatos parses them from text, so a
   * non-numeric value makes new Long or new Integer throw NumberFormatException.
   */
  private Long patrimonioPreexistente;
  private Integer tramo;
  /**
   * Defaults to 0, so a person loaded without a percentage counts as having none.
   */
  private Integer minusvalia = new Integer(0);
  private long idEper = 0;
//------------------------------------------------------------------------------
  public Persona() {
  }
//------------------------------------------------------------------------------
  public Persona(Datosdeclarante dd){
    setDatos(dd);
  }
//------------------------------------------------------------------------------
  public Persona(Otrapersona op){
    setDatos(op);
  }
//------------------------------------------------------------------------------
  public Persona(Persona p){
    // Copies through a non-forced merge, so blank fields of p keep this object's defaults, such as
    // street type "CL" and country "ES".
    actualiza(p);
  }
//------------------------------------------------------------------------------
  public Persona(Persona p, boolean forzar){
    // When forzar is true, even blank values of p overwrite the defaults.
    actualiza(p,forzar);
  }
//------------------------------------------------------------------------------
  public String getNifcif(){
    return nifCif;
  }
//------------------------------------------------------------------------------
  public int setNifcif(String aNifCif){
    // Returns 0 after storing a valid NIF in upper case. Returns 1 after clearing the field when
    // bValidarNIF rejects the value, so the previous NIF is lost in both cases.
    int result = 0;
    if (UtilGeneral.bValidarNIF(aNifCif)) nifCif = aNifCif.toUpperCase();
    else{
      nifCif="";
      result = 1;
    }
    return result;
  }
//------------------------------------------------------------------------------
  public String getNombre(){
    return nombre;
  }
//------------------------------------------------------------------------------
  public void setNombre(String aNombre){
    nombre = aNombre;
  }
//------------------------------------------------------------------------------
  public String getTipovia(){
    // The street type is reported only for a person with an NIF. The stored value is kept, so it
    // reappears once a valid NIF is set.
    if (!"".equals(getNifcif())) return tipoVia;
    else return "";
  }
//------------------------------------------------------------------------------
  public void setTipovia(String aTipoVia){
    tipoVia = aTipoVia;
  }
//------------------------------------------------------------------------------
  public String getNombrevia(){
    return nombreVia;
  }
//------------------------------------------------------------------------------
  public void setNombrevia(String aNombreVia){
    nombreVia = aNombreVia;
  }
//------------------------------------------------------------------------------
  public String getNumero(){
    return numero;
  }
//------------------------------------------------------------------------------
  public void setNumero(String aNumero){
    numero = aNumero;
  }
//------------------------------------------------------------------------------
  public String getPiso(){
    return piso;
  }
//------------------------------------------------------------------------------
  public void setPiso(String aPiso){
    piso = aPiso;
  }
//------------------------------------------------------------------------------
  public String getPuerta(){
    return puerta;
  }
//------------------------------------------------------------------------------
  public void setPuerta(String aPuerta){
    puerta = aPuerta;
  }
//------------------------------------------------------------------------------
  public String getEscalera(){
    return escalera;
  }
//------------------------------------------------------------------------------
  public void setEscalera(String aEscalera){
    escalera = aEscalera;
  }
//------------------------------------------------------------------------------
  public String getCodigopostal(){
    // Mapping null to empty here and in the getters that follow lets actualiza and validation call
    // trim on the results.
    return (codigoPostal==null ? "" : codigoPostal);
  }
//------------------------------------------------------------------------------
  public void setCodigopostal(String aCodigoPostal){
    codigoPostal  = aCodigoPostal;
  }
//------------------------------------------------------------------------------
  public String getMunicipio(){
    return (municipio==null ? "" : municipio);
  }
//------------------------------------------------------------------------------
  public void setMunicipio(String aMunicipio){
    municipio = aMunicipio;
  }
//------------------------------------------------------------------------------
  public String getProvincia(){
    return (provincia==null ? "" : provincia);
  }
//------------------------------------------------------------------------------
  public void setProvincia(String aProvincia){
    provincia = aProvincia;
  }
//------------------------------------------------------------------------------
  public String getTelefono(){
    return (telefono==null ? "" : telefono);
  }
//------------------------------------------------------------------------------
  public void setTelefono(String aTelefono){
    telefono = aTelefono;
  }
//------------------------------------------------------------------------------
  public String getEmail(){
    return (email==null ? "" : email);
  }
//------------------------------------------------------------------------------
  public void setEmail(String email){
    this.email = email;
  }
//------------------------------------------------------------------------------
  public String getCcc(){
    return CCC;
  }
//------------------------------------------------------------------------------
  public void setCcc(String aCCC){
    CCC = aCCC;
  }
//------------------------------------------------------------------------------
  public String getPais(){
    return pais;
  }
//------------------------------------------------------------------------------
  public void setPais(String aPais){
    pais  = aPais;
  }
//------------------------------------------------------------------------------
  public String getFechanacimiento(){
    return fechaNacimiento;
  }
//------------------------------------------------------------------------------
  public void setFechanacimiento(String aFecha){
    fechaNacimiento = aFecha;
  }
//------------------------------------------------------------------------------
  public Long getPatrimoniopreexistente(){
    return patrimonioPreexistente;
  }
//------------------------------------------------------------------------------
  public void setPatrimoniopreexistente(Long aPatrimonioPreexistente){
    patrimonioPreexistente = aPatrimonioPreexistente;
  }
//------------------------------------------------------------------------------
  public Integer getTramo(){
    return tramo;
  }
//------------------------------------------------------------------------------
  public void setTramo(Integer tramo){
    this.tramo = tramo;
  }
//------------------------------------------------------------------------------
  public int getMinusvalia(){
    return (minusvalia != null ? minusvalia.intValue() : 0);
  }
//------------------------------------------------------------------------------
  public void setMinusvalia(int aMinusvalia){
    minusvalia = new Integer(aMinusvalia);
  }
//------------------------------------------------------------------------------
  public void actualiza(Persona p){
    // Non-forced merge: blank or missing source values leave this person's values untouched.
    actualiza(p,false);
  }
//------------------------------------------------------------------------------
  public void actualiza(Persona p, boolean forzar){
    // When forzar is true every field is overwritten, even with blanks. Otherwise a field is
    // copied only when the source value is non-null and not blank, so a name of "  " is skipped.
    // Any exception is printed and swallowed, which leaves the fields copied so far in place.
    // patrimonioPreexistente, tramo and idEper are never copied.
    try {
      if (forzar || (p.getNifcif()!=null && !p.getNifcif().trim().equals("")))
        setNifcif(p.getNifcif());
      if (forzar || (p.getNombre()!=null && !p.getNombre().trim().equals("")))
        setNombre(p.getNombre());
      // The source's getTipovia is empty when the source has no NIF, so without forzar the street
      // type is never taken from such a person.
      if (forzar || (p.getTipovia()!=null && !p.getTipovia().trim().equals("")))
        setTipovia(p.getTipovia());
      if (forzar || (p.getNombrevia()!=null && !p.getNombrevia().trim().equals("")))
        setNombrevia(p.getNombrevia());
      if (forzar || (p.getNumero()!=null && !p.getNumero().trim().equals("")))
        setNumero(p.getNumero());
      if ( forzar || (p.getPiso()!=null && !p.getPiso().trim().equals("")))
        setPiso(p.getPiso());
      if ( forzar || (p.getPuerta()!=null && !p.getPuerta().trim().equals("")))
        setPuerta(p.getPuerta());
      if ( forzar || (p.getEscalera()!=null && !p.getEscalera().trim().equals("")))
        setEscalera(p.getEscalera());
      if (forzar || (p.getMunicipio()!=null && !p.getMunicipio().trim().equals("")))
        setMunicipio(p.getMunicipio());
      if (forzar ||(p.getCodigopostal()!=null && !p.getCodigopostal().trim().equals("")))
        setCodigopostal(p.getCodigopostal());
      if ( forzar || (p.getProvincia()!=null && !p.getProvincia().trim().equals("")))
        setProvincia(p.getProvincia());
      // The account follows a different rule: without forzar it is copied only when it is exactly
      // 20 characters long.
      if ( forzar || (p.getCcc()!=null && p.getCcc().length()==20))
        setCcc(p.getCcc());
      if ( forzar || (p.getTelefono()!=null && !p.getTelefono().trim().equals("")))
        setTelefono(p.getTelefono());
      if (forzar || (p.getPais()!=null && !p.getPais().trim().equals("")))
        setPais(p.getPais());
      if ( forzar || (p.getEmail()!=null && !p.getEmail().trim().equals("")))
        setEmail(p.getEmail());
      if ( forzar || (p.getFechanacimiento()!=null && !p.getFechanacimiento().trim().equals("")))
        setFechanacimiento(p.getFechanacimiento());
      // Always copied, even without forzar, so the source's 0 replaces an existing percentage.
      setMinusvalia(p.getMinusvalia());
      // Runs after the copy, so any country other than "ES" ends with an empty province, even when
      // the source carried one.
      if(getPais()!=null && !getPais().equals("ES"))
        setProvincia("");
    } catch(Exception e) {e.printStackTrace();}
  }


//------------------------------------------------------------------------------
  public void setDatos(Datosdeclarante dd){
    Bloque b; Dato[] ds; Dato dat;
    // Every setter is called whatever the source value, so the identity, address, account and
    // phone fields are fully replaced rather than merged. An invalid NIF leaves the field empty.
    setNifcif(dd.getDnicif());
    setNombre(dd.getNombreorazonsocial());
    setTipovia(dd.getSiglasviapublica());
    setNombrevia(dd.getNombreviapublica());
    setNumero(dd.getNumeroedificioopuntokilometrico());
    setPiso(dd.getPiso());
    setPuerta(dd.getPuerta());
    setEscalera(dd.getEscalera());
    setMunicipio(dd.getLocalidad());
    setCodigopostal(dd.getCodigopostal());
    setProvincia(dd.getProvincia());
    setCcc(dd.getCuentabancaria());
    setTelefono(dd.getTelefono());
    // Scans the loose data items for EMAIL and PAIS. If a code appears more than once the last one
    // wins; if it is absent the current value is kept.
    for (int i=0; i < dd.getDatoCount(); i++){
      dat = dd.getDato(i);
      if (dat.getCodigo().equals("EMAIL")) setEmail(dat.getValor());
      if (dat.getCodigo().equals("PAIS")) setPais(dat.getValor());
    }
    // Reads only the first PERSONACONTRIBUYENTE block, and within it only the first item of each
    // code.
    Bloque[] bs = dd.getBloques("PERSONACONTRIBUYENTE");
    if (bs.length>0){
      b = bs[0];
      ds = b.getDatos("FECHANACIMIENTO");
      if (ds.length>0)  setFechanacimiento(ds[0].getValor());
      ds = b.getDatos("VALORPATRIMONIO");
      if (ds.length>0){
        String sValPatr = ds[0].getValor();
        // A blank value leaves the preexisting wealth unchanged instead of being parsed.
        if (sValPatr !=null && !sValPatr.trim().equals(""))
          setPatrimoniopreexistente(new Long(sValPatr));
      }
      ds = b.getDatos("PORCMINUSVALIA");
      // The "0" prefix makes an empty or blank percentage parse as 0 and leaves other values
      // unchanged: "33" becomes "033", which is 33.
      if (ds.length>0) setMinusvalia(Integer.parseInt(new StringBuffer("0").append(ds[0].getValor().trim()).toString()));
    }
  }
//------------------------------------------------------------------------------
  public void setDatos(Otrapersona op){
    // Same mapping as the declarant variant, except that the province field gets
    // getProvinciaopais, no bank account is read, and TRAMOPATRIMONIO is also loaded.
    Dato dat;
    setNifcif(op.getNif());
    setNombre(op.getNombreorazonsocial());
    setTipovia(op.getSiglasviapublica());
    setNombrevia(op.getNombreviapublica());
    setNumero(op.getNumeroedificioopuntokilometrico());
    setPiso(op.getPiso());
    setPuerta(op.getPuerta());
    setEscalera(op.getEscalera());
    setMunicipio(op.getLocalidad());
    setCodigopostal(op.getCodigopostal());
    setProvincia(op.getProvinciaopais());
    setTelefono(op.getTelefono());
    for (int i=0; i < op.getDatoCount(); i++){
      dat = op.getDato(i);
      if (dat.getCodigo().equals("EMAIL")) setEmail(dat.getValor());
      if (dat.getCodigo().equals("PAIS")) setPais(dat.getValor());
    }
    if (op.getBloqueCount("PERSONACONTRIBUYENTE")>0){
      Bloque bloqueContribuyente = op.getBloques("PERSONACONTRIBUYENTE")[0];
      // Unlike the declarant variant, this scans every item of the first block, so a repeated code
      // ends with its last value. Blank wealth, bracket and percentage values are skipped, but a
      // blank birth date is still stored.
      for (int i=0; i < bloqueContribuyente.getDatoCount(); i++){
        dat = bloqueContribuyente.getDato(i);
        if (dat.getCodigo().equals("FECHANACIMIENTO")) setFechanacimiento(dat.getValor());
        if (dat.getCodigo().equals("VALORPATRIMONIO") && !dat.getValor().trim().equals(""))
          setPatrimoniopreexistente(new Long(dat.getValor()));
        if (dat.getCodigo().equals("TRAMOPATRIMONIO") && !dat.getValor().trim().equals(""))
          setTramo(new Integer(dat.getValor())); 
        if (dat.getCodigo().equals("PORCMINUSVALIA") && !dat.getValor().trim().equals(""))
          setMinusvalia(Integer.parseInt(dat.getValor()));      
      }
    }
  }
//------------------------------------------------------------------------------
		public long getIdEper() {
				return idEper;
		}
//------------------------------------------------------------------------------
		public void setIdEper(long idEper) {
				this.idEper = idEper;
		}

}
