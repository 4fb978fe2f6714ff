/*
 * Holds a person's identification, address and contact data as strings. It is filled from a
 * Datosdeclarante or an Otrapersona through setDatos, or merged from another Persona through
 * actualiza. Both setDatos variants copy the fixed fields first, then scan the generic Dato
 * entries, and finally read the first PERSONACONTRIBUYENTE block, so later sources overwrite
 * earlier ones. Every NIF goes through setNifcif, which keeps it only when UtilGeneral.bValidarNIF
 * accepts it.
 */
package com.zenmeto.entidades;

import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.utiles.UtilGeneral;

public class Persona
{
  /**
   * Text fields start as "" rather than null; tipoVia and pais start with fixed defaults that a
   * non-forced actualiza keeps when the source field is blank.
   */
  private String nifCif = "";
  private String nombre = "";
  private String tipoVia = "CR";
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
   * Patrimonio and tramo stay null until a source supplies a non-blank value, while minusvalia
   * starts at 0.
   */
  private Long patrimonioPreexistente;
  private Integer tramo;
  private Integer minusvalia = new Integer(0);

  /**
   * Constructor por defecto
   */
  public Persona()
  {
  }

  public Persona(Datosdeclarante dd)
  {
    setDatos(dd);
  }
  
  public Persona(Otrapersona op)
  {
    setDatos(op);
  }
  
  public Persona(Persona p)
  {
    // Non-forced merge onto the defaults, so blank fields of p leave "" or the default tipoVia and
    // pais in place.
    actualiza(p);
  }

  public Persona(Persona p, boolean forzar)
  {
    // With forzar true every field of p is copied, blanks and nulls included, but the NIF is still
    // revalidated by setNifcif.
    actualiza(p, forzar);
  }

  public String getNifcif()
  {
    return nifCif;
  }

  // Obliga a que el nifCif se valide y esté en mayúsculas
  public int setNifcif(String aNifCif)
  {
    // Returns 0 when the NIF is accepted and stored upper-cased, and 1 when it is rejected; a
    // rejected value also clears any NIF held before.
    int result = 0;

    if (UtilGeneral.bValidarNIF(aNifCif))
      nifCif = aNifCif.toUpperCase();
    else
    {
      nifCif = "";
      result = 1;
    }

    return result;
  }

  public String getNombre()
  {
    return nombre;
  }
  public void setNombre(String aNombre)
  {
    nombre = aNombre;
  }

  public String getTipovia()
  {
    return tipoVia;
  }
  public void setTipovia(String aTipoVia)
  {
    tipoVia = aTipoVia;
  }

  public String getNombrevia()
  {
    return nombreVia;
  }
  public void setNombrevia(String aNombreVia)
  {
    nombreVia = aNombreVia;
  }

  public String getNumero()
  {
    return numero;
  }
  public void setNumero(String aNumero)
  {
    numero = aNumero;
  }

  public String getPiso()
  {
    return piso;
  }
  public void setPiso(String aPiso)
  {
    piso = aPiso;
  }

  public String getPuerta()
  {
    return puerta;
  }
  public void setPuerta(String aPuerta)
  {
    puerta = aPuerta;
  }

  public String getEscalera()
  {
    return escalera;
  }
  public void setEscalera(String aEscalera)
  {
    escalera = aEscalera;
  }

  public String getCodigopostal()
  {
    // Null is reported as "" here and in the municipio, provincia, telefono and email getters, but
    // not in the other getters.
    return codigoPostal == null ? "" : codigoPostal;
  }
  public void setCodigopostal(String aCodigoPostal)
  {
    codigoPostal = aCodigoPostal;
  }

  public String getMunicipio()
  {
    return municipio == null ? "" : municipio;
  }
  public void setMunicipio(String aMunicipio)
  {
    municipio = aMunicipio;
  }

  public String getProvincia()
  {
    return provincia == null ? "" : provincia;
  }
  public void setProvincia(String aProvincia)
  {
    provincia = aProvincia;
  }

  public String getTelefono()
  {
    return telefono == null ? "" : telefono;
  }
  public void setTelefono(String aTelefono)
  {
    telefono = aTelefono;
  }

  public String getEmail()
  {
    return email == null ? "" : email;
  }
  public void setEmail(String email)
  {
    this.email = email;
  }

  public String getCcc()
  {
    return CCC;
  }
  public void setCcc(String aCCC)
  {
    CCC = aCCC;
  }

  public String getPais()
  {
    return pais;
  }
  public void setPais(String aPais)
  {
    pais = aPais;
  }

  public String getFechanacimiento()
  {
    return fechaNacimiento;
  }
  public void setFechanacimiento(String aFecha)
  {
    fechaNacimiento = aFecha;
  }
  
  public Long getPatrimoniopreexistente()
  {
    return patrimonioPreexistente;
  }
  
  public void setPatrimoniopreexistente(Long aPatrimonioPreexistente)
  {
    patrimonioPreexistente = aPatrimonioPreexistente;
  }
  
  public Integer getTramo()
  {
    return tramo;
  }
  public void setTramo(Integer tramo)
  {
    this.tramo = tramo;
  }

  public int getMinusvalia()
  {
    // A null Integer is reported as 0.
    return minusvalia != null ? minusvalia.intValue() : 0;
  }

  public void setMinusvalia(int aMinusvalia)
  {
    this.minusvalia = new Integer(aMinusvalia);
  }
  
  public void actualiza(Persona p)
  {
    // Non-forced: only non-blank fields of p replace the current ones.
    actualiza(p, false);
  }
  
  public void actualiza(Persona p, boolean forzar)
  {
    try
    {
      // Each field is copied when forzar is true, or when the source value is non-null and not
      // blank after trimming; unless forced, a blank source value never erases a current one.
      if (forzar ||
          (p.getNifcif() != null && !p.getNifcif().trim().equals("")))
        setNifcif(p.getNifcif());

      if (forzar ||
          (p.getNombre() != null && !p.getNombre().trim().equals("")))
        setNombre(p.getNombre());

      if (forzar ||
          (p.getTipovia() != null && !p.getTipovia().trim().equals("")))
        setTipovia(p.getTipovia());

      if (forzar ||
          (p.getNombrevia() != null && !p.getNombrevia().trim().equals("")))
        setNombrevia(p.getNombrevia());

      if (forzar ||
          (p.getNumero() != null && !p.getNumero().trim().equals("")))
        setNumero(p.getNumero());

      if (forzar ||
          (p.getPiso() != null && !p.getPiso().trim().equals("")))
        setPiso(p.getPiso());

      if (forzar ||
          (p.getPuerta() != null && !p.getPuerta().trim().equals("")))
        setPuerta(p.getPuerta());

      if (forzar ||
          (p.getEscalera() != null && !p.getEscalera().trim().equals("")))
        setEscalera(p.getEscalera());

      if (forzar ||
          (p.getMunicipio() != null && !p.getMunicipio().trim().equals("")))
        setMunicipio(p.getMunicipio());

      if (forzar ||
          (p.getCodigopostal() != null && !p.getCodigopostal().trim().equals("")))
        setCodigopostal(p.getCodigopostal());

      if (forzar ||
          (p.getProvincia() != null && !p.getProvincia().trim().equals("")))
        setProvincia(p.getProvincia());

      // Unforced, the account code is copied only when it is exactly 20 characters long, so a
      // shorter or longer value is ignored.
      if (forzar ||
          (p.getCcc() != null && p.getCcc().length() == 20))
        setCcc(p.getCcc());

      if (forzar ||
          (p.getTelefono() != null && !p.getTelefono().trim().equals("")))
        setTelefono(p.getTelefono());

      if (forzar ||
          (p.getPais() != null && !p.getPais().trim().equals("")))
        setPais(p.getPais());
      
      if (forzar ||
          (p.getEmail() != null && !p.getEmail().trim().equals("")))
        setEmail(p.getEmail());

      if (forzar ||
          (p.getFechanacimiento() != null && !p.getFechanacimiento().trim().equals("")))
        setFechanacimiento(p.getFechanacimiento());

      // The disability percentage is copied unconditionally, so a source holding 0 resets it.
      setMinusvalia(p.getMinusvalia());

      // Provincia is kept only for Spain: once pais is anything but "ES", for example "FR",
      // provincia becomes "" even if it was just copied.
      if (getPais() != null && !getPais().equals("ES"))
        setProvincia("");
    }
    catch (Exception e)
    {
      // A runtime exception stops the merge where it happened and is only printed; fields already
      // copied stay in place.
      e.printStackTrace();
    }
  }
  
  public void setDatos(Datosdeclarante dd)
  {
    // An invalid NIF from the declarant leaves nifCif as "", and the result code 1 is ignored
    // here.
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

    // Generic entries may override email, country and birth date; if a code repeats, the last
    // entry wins.
    for (int i = 0; i < dd.getDatoCount(); i++)
    {
      Dato dat = dd.getDato(i);

      if (dat.getCodigo().equals("EMAIL"))
        setEmail(dat.getValor());
      if (dat.getCodigo().equals("PAIS"))
        setPais(dat.getValor());
      if (dat.getCodigo().equals("FECHANACIMIENTO"))
        setFechanacimiento(dat.getValor());
    }

    // Only the first PERSONACONTRIBUYENTE block is read. Its birth date is applied after the loop
    // above and so takes precedence.
    Bloque bs[] = dd.getBloques("PERSONACONTRIBUYENTE");
    if (bs.length > 0)
    {
      Bloque b = (Bloque)bs[0];
      Dato ds[] = b.getDatos("FECHANACIMIENTO");
      if (ds.length > 0)
      {
        setFechanacimiento(ds[0].getValor());
      }
      
      // Valor del patrimonio preexistente
      ds = b.getDatos("VALORPATRIMONIO");
      if (ds.length > 0)
      {
        String sValPatr = ds[0].getValor();
        if (sValPatr != null &&
            !sValPatr.trim().equals(""))
        {
          // A non-numeric value throws NumberFormatException out of setDatos and out of the
          // constructor that called it.
          setPatrimoniopreexistente(new Long(sValPatr));
        }
      }
      
      ds = b.getDatos("PORCMINUSVALIA");
      if (ds.length > 0)
      {
        // Prefixing "0" makes a blank value parse as 0 and leaves numbers intact, e.g. "33"
        // becomes "033" and then 33.
        setMinusvalia(java.lang.Integer.parseInt("0"+ds[0].getValor().trim()));
      }
    }
  }
  
  public void setDatos(Otrapersona op)
  {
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
    // Provincia comes from the field that holds province or country, and no bank account is set
    // from this source.
    setProvincia(op.getProvinciaopais());
    setTelefono(op.getTelefono());

    for (int i = 0; i < op.getDatoCount(); i++)
    {
      Dato dat = op.getDato(i);

      if (dat.getCodigo().equals("EMAIL"))
        setEmail(dat.getValor());
      if (dat.getCodigo().equals("PAIS"))
        setPais(dat.getValor());
      if (dat.getCodigo().equals("FECHANACIMIENTO"))
        setFechanacimiento(dat.getValor());
      // A non-blank CODMUNICIPIO replaces the localidad set above; a blank one keeps it.
      if (dat.getCodigo().equals("CODMUNICIPIO"))
      {
        String codMun = dat.getValor();
        if (codMun != null &&
            !codMun.trim().equals(""))
        {
          setMunicipio(codMun);
        }
      }
    }

    // Entries of the first contribuyente block are applied in order, so a repeated code ends with
    // its last value. Blank patrimonio, tramo and disability values are skipped, while non-numeric
    // ones throw NumberFormatException.
    if ( op.getBloqueCount("PERSONACONTRIBUYENTE") > 0 )
    {
      Bloque bloqueContribuyente = op.getBloques("PERSONACONTRIBUYENTE")[0];
      
      for ( int i = 0; i < bloqueContribuyente.getDatoCount(); i++ )
      {
        Dato dat = bloqueContribuyente.getDato(i);
        if ( dat.getCodigo().equals("FECHANACIMIENTO") )
          setFechanacimiento( dat.getValor() );
        if ( dat.getCodigo().equals("VALORPATRIMONIO") && !dat.getValor().trim().equals(""))
          setPatrimoniopreexistente( new Long(dat.getValor()) );
        if ( dat.getCodigo().equals("TRAMOPATRIMONIO") && !dat.getValor().trim().equals(""))
          setTramo(new Integer(dat.getValor()));
        if ( dat.getCodigo().equals("PORCMINUSVALIA") && !dat.getValor().trim().equals(""))
          setMinusvalia(java.lang.Integer.parseInt(dat.getValor()));
      }
    }
  }

}
