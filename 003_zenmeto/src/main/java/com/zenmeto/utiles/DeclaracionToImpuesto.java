/*
 * Converts a parsed Declaracion tree into an ImpuestoConsolidacion by copying named values out of
 * nested Bloque and Dato elements into the entity objects. getImpuestoConsolidacion drives the
 * process in a fixed order. It first builds the personal data and most of the settlement from the
 * declarant section, then assigns the presenter and usufruct data from the two Otrapersona
 * entries. After that it fills the usufruct's document fields, reads the justificante, delegation
 * and flags, and adds one BienConsolidado per DATOSBIEN block. Required values are read as the
 * first element of getDatos, while optional sub-blocks go through readOneBloque and are skipped
 * when it returns null.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.entidades.BienConsolidado;
import com.zenmeto.entidades.Causante;
import com.zenmeto.entidades.Contribuyente;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.DatosUsufructo;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.entidades.SegundoNudoPropietario;
import com.zenmeto.entidades.Usufructo;
import com.zenmeto.entidades.Usufructuario;

/**
 * Clase que permite obtener un impuesto a partir de una declaracion
 */
public class DeclaracionToImpuesto {
    
    /**
     * Private constructor: only static conversion methods are offered, so no instances are
     * created.
     */
    private DeclaracionToImpuesto() { }

    /**
     * Metodo que transforma una declaracion en un impuesto
     *
     * @param rm El ResourceManager
     * @param dec La declaracion
     * @return El impuesto
     */
    public static ImpuestoConsolidacion getImpuestoConsolidacion(ResourceManager rm, Declaracion dec) {
        // The result object is created first because readContribYSegundo writes settlement fields
        // straight into its getLiquidacion() while building the personal data.
        ImpuestoConsolidacion ic = new ImpuestoConsolidacion(rm);

        ic.setDatosPersonales(readContribYSegundo(rm, ic, dec));
        
        // Only the first two Otrapersona entries are used. If entry 0 has type "PR" it is the
        // presenter and entry 1 holds the usufruct data; for any other type the roles are swapped.
        // A declaration with fewer than two entries cannot be converted.
        Otrapersona op = dec.getOtrapersona(0);
        if(op.getTipopersona().equals("PR")) {
            // The presenter is attached to the DatosPersonales stored just above, so
            // setDatosPersonales must run before this branch.
            ic.getDatospersonales().setPresentador(readPresentador(dec.getOtrapersona(0), rm));
            ic.setDatosUsufructo(readDatosUsufructo(dec.getOtrapersona(1), rm));
        } else {
            ic.setDatosUsufructo(readDatosUsufructo(dec.getOtrapersona(0), rm));
            ic.getDatospersonales().setPresentador(readPresentador(dec.getOtrapersona(1), rm));
        }

        // Must follow the branch above: the document fields are written into the Usufructo object
        // that readDatosUsufructo created and stored in DatosUsufructo.
        readDatosDocumento(dec, ic.getDatosusufructo().getUsufructo());

        // Only the first PERSONACONTRIBUYENTE block and its first DATOSDECLARACION child are read;
        // both must exist, as must the NUMEROJUSTIFICANTE value.
        Bloque[] bPC = dec.getDatosdeclarante().getBloques("PERSONACONTRIBUYENTE");
        Bloque[] datosDeclaracion = bPC[0].getBloques("DATOSDECLARACION");
        Bloque bloque = datosDeclaracion[0];
        ic.setNumeroJustificante(bloque.getDatos("NUMEROJUSTIFICANTE")[0].getValor());

        String idDeleg = bloque.getDatos("DELEGACION")[0].getValor();
        // A null delegation id leaves the delegation unset instead of querying the town provider.
        if(idDeleg != null) {
            ic.setDelegacion(rm.getTownProvider().getDelegacion(idDeleg));
        }

        // Only the exact value "S" sets these flags; any other text, including lowercase "s",
        // gives false.
        ic.getLiquidacion().setNoSujeto(bloque.getDatos("NOSUBJECTE")[0].getValor().equals("S"));
        ic.getLiquidacion().setPrescrito(bloque.getDatos("PRESCRITO")[0].getValor().equals("S"));

        // Goods are appended in block order, so the consolidated list keeps the declaration's
        // order; with no DATOSBIEN blocks nothing is added.
        Bloque[] bBienes = dec.getBloques("DATOSBIEN");
        for(int i = 0; i < bBienes.length; i++)
            ic.getBienesconsolidados().addBienConsolidado(getBienConsolidado(bBienes[i]));

        return ic;
    }

    /**
     * Builds the taxpayer from the declarant's address fields and the PERSONACONTRIBUYENTE block,
     * and as a side effect fills the settlement of ic from the optional DATOSAUTOLIQUIDACION
     * block. The returned DatosPersonales also carries the SegundoNudoPropietario read from the
     * same contributor block.
     */
    private static DatosPersonales readContribYSegundo(ResourceManager rm, ImpuestoConsolidacion ic, Declaracion dec) {
        Datosdeclarante dd = dec.getDatosdeclarante();

        DatosPersonales dp = new DatosPersonales(rm, ic);

        Contribuyente c = new Contribuyente(ic, rm);
        c.setNifcif(dd.getDnicif());
        c.setNombre(dd.getNombreorazonsocial());
        c.setTipovia(dd.getSiglasviapublica());
        c.setNombrevia(dd.getNombreviapublica());
        c.setNumero(dd.getNumeroedificioopuntokilometrico());
        c.setEscalera(dd.getEscalera());
        c.setPiso(dd.getPiso());
        c.setPuerta(dd.getPuerta());
        c.setTelefono(dd.getTelefono());
        c.setCodigopostal(dd.getCodigopostal());
        c.setMunicipio(dd.getLocalidad());
        c.setProvincia(dd.getProvincia());
        c.setPais(dd.getDatos("PAIS")[0].getValor());
        c.setEmail(dd.getDatos("EMAIL")[0].getValor());

        Bloque bPC = dd.getBloques("PERSONACONTRIBUYENTE")[0];
        Bloque bloque = bPC;
        c.setFechanacimiento(bloque.getDatos("FECHANACIMIENTO")[0].getValor());
        c.setParentesco(bloque.getDatos("PARENTESCO")[0].getValor());
        c.setGrupo(bloque.getDatos("GRUPOPARENTESCO")[0].getValor());
        c.setPatrimoniopreexistente(UtilNumeros.getLongFromString(bloque.getDatos("VALORPATRIMONIO")[0].getValor()));
        // TRAMOPATRIMONIO must be a decimal integer string; a blank or non-numeric value makes new
        // Integer throw NumberFormatException and aborts the whole conversion.
        c.setTramo(new Integer(bloque.getDatos("TRAMOPATRIMONIO")[0].getValor()));

        //*** LIQUIDACION ***//
        Bloque bAutoLiq = readOneBloque(bloque, "DATOSAUTOLIQUIDACION");
        Dato[] datoRecaudoReducido;
        // Without DATOSAUTOLIQUIDACION none of the settlement fields below are touched and the
        // taxpayer gets no bank account.
        if (bAutoLiq != null) {

            datoRecaudoReducido = bAutoLiq.getDatos("RECAUDOREDUCIDO");
            // RECAUDOREDUCIDO is optional, hence the length check; "S".equals also yields false
            // for a null value instead of throwing.
            if(datoRecaudoReducido.length > 0)
                ic.getLiquidacion().setBRecaudoReducido("S".equals(datoRecaudoReducido[0].getValor()));

            // Each sub-block below is optional and handled on its own, so a declaration may carry
            // any combination of payment, complementary, late-filing and total blocks.
            Bloque bFormaIng = readOneBloque(bAutoLiq, "FORMAINGRESO");
            if(bFormaIng != null) {
                // The bank account read here is stored on the taxpayer, not on the settlement.
                c.setCcc(bFormaIng.getDatos("CUENTABANCARIA")[0].getValor());
                ic.getLiquidacion().setLugarIngreso(bFormaIng.getDatos("LUGARINGRESO")[0].getValor());
                ic.getLiquidacion().setFormaIngreso(bFormaIng.getDatos("FORMAINGRESO")[0].getValor());
                ic.getLiquidacion().setImporte(UtilNumeros.getLongFromString(bFormaIng.getDatos("IMPORTEINGRESO")[0].getValor()));
            }

            Bloque bCom = readOneBloque(bAutoLiq, "DATOSCOMPLEMENTARIA");
            if(bCom != null) {
                ic.getLiquidacion().setComplementaria(bCom.getDatos("COMPLEMENTARIA")[0].getValor().equals("S"));
                ic.getLiquidacion().setNumAutAnterior(bCom.getDatos("NUMAUTOLIQUIDACIONANTERIOR")[0].getValor());
                ic.getLiquidacion().setFechaAnterior(bCom.getDatos("FECHAPRESENTACION")[0].getValor());
                ic.getLiquidacion().setCuotaAnterior(UtilNumeros.getLongFromString(bCom.getDatos("TOTALINGRESADO")[0].getValor()));
            }

            Bloque bFue = readOneBloque(bAutoLiq, "FUERAPLAZO");
            if(bFue != null) {
                ic.getLiquidacion().setFueraPlazo(bFue.getDatos("FUERAPLAZOSINO")[0].getValor().equals("S"));
                ic.getLiquidacion().setFechaFinal(bFue.getDatos("FECHAFINTERMINO")[0].getValor());
                ic.getLiquidacion().setFechaPrevisible(bFue.getDatos("FECHAPREVISIBLE")[0].getValor());
            }

            Bloque bAut1 = readOneBloque(bAutoLiq, "AUTOLIQUIDACIONPRIMERNUDOPR");
            if(bAut1 != null) {
                // A blank percentage is kept as null rather than parsed: "  " gives null and "50"
                // gives 50, while "50,5" would still throw NumberFormatException.
                Integer iPorc = null;
                String sPorc = bAut1.getDatos("PORCENTAJEUSUFRUCTO")[0].getValor();
                if(sPorc != null && !"".equals(sPorc.trim())) {
                    iPorc = new Integer(sPorc);
                }
                ic.getLiquidacion().setPorcentajeUsufructo(iPorc);

                ic.getLiquidacion().setReduccionesPropias(UtilNumeros.getLongFromString(bAut1.getDatos("REDUCCIONESUSUFRUCTO")[0].getValor()));
                ic.getLiquidacion().setExcesoReducciones(UtilNumeros.getLongFromString(bAut1.getDatos("EXCESOREDUCCIONESNUDA")[0].getValor()));
                ic.getLiquidacion().setTipoMedio(UtilNumeros.getLongFromString(bAut1.getDatos("TIPOMEDIOEFECTIVO")[0].getValor()));
            }

            if(!getSegundoNudoPropietario(bPC, rm).getTituloadquisicion().equals("")) {
                Bloque bAut2 = readOneBloque(bAutoLiq, "AUTOLIQUIDACIONULTERIORNUDOPR");
                if (bAut2 != null) {

                    Integer iPorc = null;
                    String sPorc = bAut2.getDatos("PORCENTAJEUSUFRUCTO")[0].getValor();
                    if(sPorc != null && !"".equals(sPorc.trim())) {
                        iPorc = new Integer(sPorc);
                    }
                    // When AUTOLIQUIDACIONULTERIORNUDOPR is read, its percentage replaces the one
                    // stored from AUTOLIQUIDACIONPRIMERNUDOPR, since both call
                    // setPorcentajeUsufructo; no other value of this block is read.
                    ic.getLiquidacion().setPorcentajeUsufructo(iPorc);
                    
                }
            }

            // Only INTERESESDEMORA is taken from TOTALINGRESAR.
            Bloque bTot = readOneBloque(bAutoLiq, "TOTALINGRESAR");
            if(bTot != null) {
                ic.getLiquidacion().setInteresesDemora(UtilNumeros.getLongFromString(bTot.getDatos("INTERESESDEMORA")[0].getValor()));
            }

        }
        
        dp.setContribuyente(c);
        // bPC is the single PERSONACONTRIBUYENTE block, the same one the taxpayer fields came
        // from.
        dp.setSegundoNudoPropietario(getSegundoNudoPropietario(bPC, rm));
        
        return dp;
    }

    /**
     * Returns a SegundoNudoPropietario that keeps its constructor defaults when
     * PERSONANUDOPROPIETARIO is absent; when the block is present, all five values must exist in
     * it.
     */
    private static SegundoNudoPropietario getSegundoNudoPropietario(Bloque bloqueContrib, ResourceManager rm) {
        SegundoNudoPropietario snp = new SegundoNudoPropietario(rm);

        Bloque bloqueNudo = readOneBloque(bloqueContrib, "PERSONANUDOPROPIETARIO");
        if(bloqueNudo != null) {
            snp.setTituloAdquisicion(bloqueNudo.getDatos("TITULOADQUISICIONNUDA")[0].getValor());
            snp.setFechaAdquisicion(bloqueNudo.getDatos("FADQUISICIONNUDA")[0].getValor());
            snp.setNumeroExpediente(bloqueNudo.getDatos("EXPEDIENTENUDA")[0].getValor());
            snp.setNifcif(bloqueNudo.getDatos("NIFTRNUDA")[0].getValor());
            snp.setNombre(bloqueNudo.getDatos("NOMBRETRNUDA")[0].getValor());
        }

        return snp;
    }
    
    /**
     * Copies one Otrapersona into a Presentador field by field; the province comes from
     * getProvinciaopais, while PAIS and EMAIL come from generic Dato entries that must both exist.
     */
    private static Presentador readPresentador(Otrapersona op, ResourceManager rm) {
        Presentador p = new Presentador(rm);

        p.setNifcif(op.getNif());
        p.setNombre(op.getNombreorazonsocial());
        p.setTipovia(op.getSiglasviapublica());
        p.setNombrevia(op.getNombreviapublica());
        p.setNumero(op.getNumeroedificioopuntokilometrico());
        p.setEscalera(op.getEscalera());
        p.setPiso(op.getPiso());
        p.setPuerta(op.getPuerta());
        p.setTelefono(op.getTelefono());
        p.setCodigopostal(op.getCodigopostal());
        p.setMunicipio(op.getLocalidad());
        p.setProvincia(op.getProvinciaopais());
        p.setPais(op.getDatos("PAIS")[0].getValor());
        p.setEmail(op.getDatos("EMAIL")[0].getValor());

        return p;
    }
    
    /**
     * Builds the usufructuary, the causante and the Usufructo from one Otrapersona. The address
     * fields are always copied; the causante, usufruct details and birth date are filled only when
     * a PERSONAUSUFRUCTUARIO block exists, otherwise those objects are returned as freshly
     * constructed.
     */
    private static DatosUsufructo readDatosUsufructo(Otrapersona op, ResourceManager rm) {
        DatosUsufructo du = new DatosUsufructo(rm);

        Usufructuario usufr = new Usufructuario(rm);
        Causante causante = new Causante(rm);
        Usufructo us = new Usufructo(rm);

        usufr.setNifcif(op.getNif());
        usufr.setNombre(op.getNombreorazonsocial());
        usufr.setTipovia(op.getSiglasviapublica());
        usufr.setNombrevia(op.getNombreviapublica());
        usufr.setNumero(op.getNumeroedificioopuntokilometrico());
        usufr.setEscalera(op.getEscalera());
        usufr.setPiso(op.getPiso());
        usufr.setPuerta(op.getPuerta());
        usufr.setTelefono(op.getTelefono());
        usufr.setCodigopostal(op.getCodigopostal());
        usufr.setMunicipio(op.getLocalidad());
        usufr.setProvincia(op.getProvinciaopais());
        usufr.setPais(op.getDatos("PAIS")[0].getValor());
        usufr.setEmail(op.getDatos("EMAIL")[0].getValor());

        // Only the first PERSONAUSUFRUCTUARIO block is used; any further ones are ignored.
        Bloque[] bUsufructos = op.getBloques("PERSONAUSUFRUCTUARIO");

        if(bUsufructos.length > 0)  {
        	Bloque bUsufr = bUsufructos[0];
            causante.setNifcif(bUsufr.getDatos("NIFORIGENUSUFRUCTO")[0].getValor());
            causante.setNombre(bUsufr.getDatos("NOMBREORIGENUSUFRUCTO")[0].getValor());
            us.setFechaConstitucion(bUsufr.getDatos("FCONSTITUCIONUSUFRUCTO")[0].getValor());
            us.setOrigen(bUsufr.getDatos("ORIGENUSUFRUCTO")[0].getValor());
            us.setNumeroExpediente(bUsufr.getDatos("NUMEXPEDIENTE")[0].getValor());
            us.setTipoUsufructo(bUsufr.getDatos("TIPOUSUFRUCTO")[0].getValor());
            usufr.setFechanacimiento(bUsufr.getDatos("FNACIMIENTOUSUFRUCTUARIO")[0].getValor());
            // A null or blank ANYOSUSUFRUCTO stores a null duration; "10" gives 10.
            String sDur = bUsufr.getDatos("ANYOSUSUFRUCTO")[0].getValor();
            if(sDur != null && !"".equals(sDur.trim()))
                us.setDuracion(new Integer(sDur));
            else
                us.setDuracion(null);

            us.setFechaExtincion(bUsufr.getDatos("FEXTINCIONUSUFRUCTO")[0].getValor());
            us.setCausaExtincion(bUsufr.getDatos("CAUSAEXTINCIONUSUFRUCTO")[0].getValor());
        }

        du.setUsufructuario(usufr);
        du.setCausante(causante);
        du.setUsufructo(us);

        return du;
    }
    
    /**
     * Fills document fields into the given Usufructo from the first DATOSDOCUMENTO block and
     * leaves them untouched when there is none. CODIGONOTARIO is the only optional value; the
     * others must be present.
     */
    private static void readDatosDocumento(Declaracion dec, Usufructo us) {
        Bloque[] bloques = dec.getBloques ("DATOSDOCUMENTO");
        if(bloques.length > 0) {
            Bloque b = bloques[0];

            us.setTipoDocumentoUsufructo(b.getDatos("TIPODOCUMENTO")[0].getValor());
            Dato[] dCodNot = b.getDatos("CODIGONOTARIO");
            if(dCodNot.length > 0)
                us.setCodigoNotario(dCodNot[0].getValor());
            us.setNotario(b.getDatos("NOMBRENOTARIO")[0].getValor());
            us.setProtocolo(b.getDatos("PROTOCOLOOREFERENCIA")[0].getValor());
            us.setFechaDocumento(b.getDatos("FECHADOCUMENTO")[0].getValor());

        }
    }    
    
    /**
     * Maps one DATOSBIEN block: TIPOBIEN is required, while description, identification and value
     * come from an optional BIENCONSOLIDACIONDOMINIO child and stay unset when it is missing.
     */
    private static BienConsolidado getBienConsolidado(Bloque b){
        BienConsolidado bc = new BienConsolidado();
        bc.setTipo(b.getDatos("TIPOBIEN")[0].getValor());

        Bloque bBien = readOneBloque(b, "BIENCONSOLIDACIONDOMINIO");
        if(bBien != null) {
            bc.setDescripcion(bBien.getDatos("DESCRIPCIONBIEN")[0].getValor());
            bc.setIdentificacion(bBien.getDatos("IDENTIFICACIONBIEN")[0].getValor());
            bc.setValor(UtilNumeros.getLongFromString(bBien.getDatos("VALORBIENCONSOLIDADO")[0].getValor()));
        }

        return bc;
    }

    /**
     * Returns the first child block with the given name, or null when there is none. It checks
     * getBloqueCount first, so callers can test optional blocks with a null check instead of
     * indexing an empty array.
     */
    private static Bloque readOneBloque(Bloque bloque, String nombreBloque) {
        Bloque b = null;
        int num = bloque.getBloqueCount(nombreBloque);
        if(num > 0) {
            b = bloque.getBloques(nombreBloque)[0];
        }

        return b;
    }
    
}
