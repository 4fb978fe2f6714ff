/*
 * Builds a Declaracion tree of nested Bloque and Dato entries, plus declarant and other-person
 * records, from an ImpuestoConsolidacion so that it can be serialised. getDeclaracion is the only
 * entry point. It stamps model, version, year and XML structure from the configuration, then
 * attaches the declarant, the usufructuary ("US"), the presenter ("PR"), the document data and one
 * block per consolidated asset. Each private helper builds one named block. Amounts go through
 * UtilNumeros.getStringFromLong, booleans become "S" or "N", and nullable Integers become empty
 * strings. Nested objects other than Delegacion are dereferenced directly, so they must be
 * present.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.entidades.BienConsolidado;
import com.zenmeto.entidades.Contribuyente;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.DatosUsufructo;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Usufructo;

public class ImpuestoToDeclaracion {

    /**
     * Only static methods are offered; the private constructor blocks instantiation.
     */
    private ImpuestoToDeclaracion(){}

    public static Declaracion getDeclaracion(ResourceManager rm,ImpuestoConsolidacion ic){
        Declaracion dec = new Declaracion();
        Bloque bloque;

        // The model label joins model and version with " v", so model "M" with version "2" gives
        // "M v2"; the same values also go separately into DATOSVERSION.
        dec.setModelo(rm.getConfigurationManager().getModelo()+" v"+rm.getConfigurationManager().getVersion());
        dec.setAnyo(rm.getConfigurationManager().getAnyo());
        dec.setTipodeclaracion(rm.getConfigurationManager().getTipoDeclaracion());

        Bloque bDV = new Bloque("DATOSVERSION");
        bDV.addDato(new Dato("MODELO",rm.getConfigurationManager().getModelo()));
        bDV.addDato(new Dato("VERSION",rm.getConfigurationManager().getVersion()));
        bDV.addDato(new Dato("ANYO",rm.getConfigurationManager().getAnyo()));
        bDV.addDato(new Dato("ESTRUCTURAXML",rm.getConfigurationManager().getEstructuraXML()));
        dec.addBloque(bDV);

        dec.setDatosdeclarante(getDatosdeclarante(ic));

        // The usufructuary record carries its PERSONAUSUFRUCTUARIO block, built from the same
        // DatosUsufructo.
        Otrapersona opUsufructuario = getOtrapersona(ic.getDatosusufructo().getUsufructuario());
        opUsufructuario.setTipopersona("US");
        opUsufructuario.addBloque(getBloqueUsufructo(ic.getDatosusufructo()));
        dec.addOtrapersona(opUsufructuario);

        // The presenter comes from the personal data and gets no extra blocks.
        Otrapersona opPresentador = getOtrapersona(ic.getDatospersonales().getPresentador());
        opPresentador.setTipopersona("PR");
        dec.addOtrapersona(opPresentador);

        dec.addBloque(getBloqueDatosDocumento(ic.getDatosusufructo().getUsufructo()));

        // Assets keep their index order, and ORDENBIEN is one-based: the asset at i = 2 gets "3".
        for (int i=0;i<ic.getBienesconsolidados().getBienesCount();i++){
            BienConsolidado bc = ic.getBienesconsolidados().getBienConsolidado(i);
            bloque = new Bloque("DATOSBIEN");

            bloque.addDato(new Dato("ORDENBIEN",""+(i+1)));
            bloque.addDato(new Dato("TIPOBIEN",bc.getTipo()));
            bloque.addBloque(getBloqueBienConsolidacionDominio(bc));

            dec.addBloque(bloque);
        }

    return dec;
    }

    /**
     * Copies the contribuyente's address and contact fields into the declarant record; municipio
     * fills localidad, and country and email go as extra Dato entries because no setter is used
     * for them.
     */
    private static Datosdeclarante getDatosdeclarante(ImpuestoConsolidacion ic){
        Datosdeclarante dd = new Datosdeclarante();

        Contribuyente c = ic.getDatospersonales().getContribuyente();

        dd.setDnicif(c.getNifcif());
        dd.setNombreorazonsocial(c.getNombre());
        dd.setSiglasviapublica(c.getTipovia());
        dd.setNombreviapublica(c.getNombrevia());
        dd.setNumeroedificioopuntokilometrico(c.getNumero());
        dd.setEscalera(c.getEscalera());
        dd.setPiso(c.getPiso());
        dd.setPuerta(c.getPuerta());
        dd.setTelefono(c.getTelefono());
        dd.setCodigopostal(c.getCodigopostal());
        dd.setLocalidad(c.getMunicipio());
        dd.setProvincia(c.getProvincia());
        dd.addDato(new Dato("PAIS",c.getPais()));
        dd.addDato(new Dato("EMAIL",c.getEmail()));

        dd.addBloque(getBloquePersonaContribuyente(ic));



return dd;
    }

    /**
     * PERSONACONTRIBUYENTE nests the nudo propietario, declaration and self-assessment blocks in
     * that order after the contribuyente's own fields.
     */
    private static Bloque getBloquePersonaContribuyente(ImpuestoConsolidacion ic){

    Bloque bloque = new Bloque("PERSONACONTRIBUYENTE");

    bloque.addDato(new Dato("FECHANACIMIENTO",ic.getDatospersonales().getContribuyente().getFechanacimiento()));

    // String concatenation turns parentesco, grupo and tramo into text whatever their declared
    // type.
    bloque.addDato(new Dato("PARENTESCO",""+ic.getDatospersonales().getContribuyente().getParentesco()));
    bloque.addDato(new Dato("GRUPOPARENTESCO",""+ic.getDatospersonales().getContribuyente().getGrupo()));
    bloque.addDato(new Dato("VALORPATRIMONIO",UtilNumeros.getStringFromLong(ic.getDatospersonales().getContribuyente().getPatrimoniopreexistente())));
    bloque.addDato(new Dato("TRAMOPATRIMONIO",""+ic.getDatospersonales().getContribuyente().getTramo()));
    DatosPersonales dp = ic.getDatospersonales();
    bloque.addBloque(getBloquePersonaNudoPropietario(dp));
    bloque.addBloque(getBloqueDatosDeclaracion(ic));

    bloque.addBloque(getBloqueDatosAutoLiquidacion(ic));


    return bloque;
    }


    /**
     * All values here come from the second nudo propietario, not from the contribuyente.
     */
    private static Bloque getBloquePersonaNudoPropietario(DatosPersonales dp){
        Bloque bloque = new Bloque("PERSONANUDOPROPIETARIO");

        bloque.addDato(new Dato("TITULOADQUISICIONNUDA",dp.getSegundonudopropietario().getTituloadquisicion()));
        bloque.addDato(new Dato("FADQUISICIONNUDA",dp.getSegundonudopropietario().getFechaadquisicion()));
        bloque.addDato(new Dato("EXPEDIENTENUDA",dp.getSegundonudopropietario().getNumeroexpediente()));
        bloque.addDato(new Dato("NIFTRNUDA",dp.getSegundonudopropietario().getNifcif()));
        bloque.addDato(new Dato("NOMBRETRNUDA",dp.getSegundonudopropietario().getNombre()));
    return bloque;
}

    private static Bloque getBloqueDatosDeclaracion(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("DATOSDECLARACION");

        bloque.addDato(new Dato("NUMEROJUSTIFICANTE",ic.getNumerojustificante()));

        String idDel = "";
        Delegacion delegacion = ic.getDelegacion();
        // Without a Delegacion the DELEGACION entry is the empty string rather than being left
        // out.
        if (delegacion!=null) idDel = delegacion.getId();
        bloque.addDato(new Dato("DELEGACION",idDel));

        // Liquidacion flags are written as "S" for true and "N" for false; the key spelling
        // NOSUBJECTE is kept as the XML expects it.
        bloque.addDato(new Dato("NOSUBJECTE",ic.getLiquidacion().getNosujeto()?"S":"N"));
        bloque.addDato(new Dato("PRESCRITO",ic.getLiquidacion().getPrescrito()?"S":"N"));

        return bloque;
    }

    private static Bloque getBloqueDatosAutoLiquidacion(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("DATOSAUTOLIQUIDACION");

        bloque.addDato(new Dato("RECAUDOREDUCIDO",ic.getLiquidacion().getBRecaudoReducido()?"S":"N"));
        bloque.addBloque(getBloqueFueraPlazo(ic));
        bloque.addBloque(getBloqueDatosComplementaria(ic));
        bloque.addBloque(getBloqueFormaIngreso(ic));
        bloque.addBloque(getBloqueTotalIngresar(ic));
        bloque.addBloque(getBloqueAutoLiquidacionPrimerNudoPr(ic));
        // The ulterior block is added only when the second nudo propietario's acquisition title is
        // not empty; the title must not be null, because equals is called on it.
        if (!ic.getDatospersonales().getSegundonudopropietario().getTituloadquisicion().equals(""))
        bloque.addBloque(getBloqueAutoLiquidacionUlteriorNudoPr(ic));
    return bloque;
    }

    /**
     * Reads the liq1 figures of the liquidation; the ulterior block below reads the liq2 figures.
     */
    private static Bloque getBloqueAutoLiquidacionPrimerNudoPr(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("AUTOLIQUIDACIONPRIMERNUDOPR");

        bloque.addDato(new Dato("BIENESCONSOLIDADOS",UtilNumeros.getStringFromLong(ic.getLiquidacion().getLiq1valorbienes())));
        String sPorc = "";
        Integer iPorc = ic.getLiquidacion().getPorcentajeusufructo();

        // A missing percentage becomes an empty PORCENTAJEUSUFRUCTO value instead of the text
        // "null".
        if (iPorc!=null) sPorc = iPorc.toString();

        bloque.addDato(new Dato("PORCENTAJEUSUFRUCTO",sPorc));
        bloque.addDato(new Dato("BASEIMPONIBLE",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq1valorusufructo())));
        bloque.addDato(new Dato("REDUCCIONESUSUFRUCTO",UtilNumeros.getStringFromLong(ic.getLiquidacion().getReduccionespropias())));
        bloque.addDato(new Dato("EXCESOREDUCCIONESNUDA",UtilNumeros.getStringFromLong(ic.getLiquidacion().getExcesoreducciones())));
        bloque.addDato(new Dato("BASELIQUIDABLE",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq1baseliquidable())));
        bloque.addDato(new Dato("TIPOMEDIOEFECTIVO",UtilNumeros.getStringFromLong(ic.getLiquidacion().getTipomedio())));
        bloque.addDato(new Dato("CUOTAINTEGRA",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq1cuotaintegra())));

    return bloque;
    }


    /**
     * Shares the usufruct percentage with the first block but adds the split calculation: base and
     * quota up to a limit, then the remaining base with its own percentage and quota.
     */
    private static Bloque getBloqueAutoLiquidacionUlteriorNudoPr(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("AUTOLIQUIDACIONULTERIORNUDOPR");

        bloque.addDato(new Dato("BIENESCONSOLIDADOS",UtilNumeros.getStringFromLong(ic.getLiquidacion().getLiq2valorbienes())));
        String sPorc = "";
        Integer iPorc = ic.getLiquidacion().getPorcentajeusufructo();

        if (iPorc!=null) sPorc = iPorc.toString();

        bloque.addDato(new Dato("PORCENTAJEUSUFRUCTO",sPorc));
        bloque.addDato(new Dato("BASEIMPONIBLE",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq2valorusufructo())));
        bloque.addDato(new Dato("BASEHASTA",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq2hasta())));
        bloque.addDato(new Dato("CUOTAHASTA",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq2cuota1())));
        bloque.addDato(new Dato("BASERESTO",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq2resto())));
        bloque.addDato(new Dato("PORCENTAJERESTO",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq2porcentaje())));
        bloque.addDato(new Dato("CUOTARESTO",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq2cuota2())));
        bloque.addDato(new Dato("CUOTAINTEGRA",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliq2cuotaintegra())));

    return bloque;
    }


    private static Bloque getBloqueFueraPlazo(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("FUERAPLAZO");

        // Out-of-term flag plus the end date of the term and the expected date, copied unchanged.
        bloque.addDato(new Dato("FUERAPLAZOSINO",ic.getLiquidacion().getFueraplazo()?"S":"N"));
        bloque.addDato(new Dato("FECHAFINTERMINO",ic.getLiquidacion().getFechafinal()));
        bloque.addDato(new Dato("FECHAPREVISIBLE",ic.getLiquidacion().getFechaprevisible()));
    return bloque;
    }

    private static Bloque getBloqueDatosComplementaria(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("DATOSCOMPLEMENTARIA");

        bloque.addDato(new Dato("COMPLEMENTARIA",ic.getLiquidacion().getComplementaria()?"S":"N"));
        bloque.addDato(new Dato("NUMAUTOLIQUIDACIONANTERIOR",ic.getLiquidacion().getNumautanterior()));
        bloque.addDato(new Dato("FECHAPRESENTACION",ic.getLiquidacion().getFechaanterior()));
        // cuotaanterior is also written as DEDUCCIONCUOTASANTERIORES in TOTALINGRESAR, so both
        // blocks always show the same figure.
        bloque.addDato(new Dato("TOTALINGRESADO",UtilNumeros.getStringFromLong(ic.getLiquidacion().getCuotaanterior())));

    return bloque;
    }

    private static Bloque getBloqueFormaIngreso(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("FORMAINGRESO");

        bloque.addDato(new Dato("LUGARINGRESO",ic.getLiquidacion().getLugaringreso()));
        bloque.addDato(new Dato("FORMAINGRESO",ic.getLiquidacion().getFormaingreso()));
        // The bank account comes from the contribuyente, while place, form and amount of payment
        // come from the liquidation.
        bloque.addDato(new Dato("CUENTABANCARIA",ic.getDatospersonales().getContribuyente().getCcc()));
        bloque.addDato(new Dato("IMPORTEINGRESO",UtilNumeros.getStringFromLong(ic.getLiquidacion().getImporte())));

    return bloque;
    }

    private static Bloque getBloqueTotalIngresar(ImpuestoConsolidacion ic){
        Bloque bloque = new Bloque("TOTALINGRESAR");

        // Gathers the figures from the previous-payments deduction through to the total due, each
        // formatted by UtilNumeros.getStringFromLong.
        bloque.addDato(new Dato("DEDUCCIONCUOTASANTERIORES",UtilNumeros.getStringFromLong(ic.getLiquidacion().getCuotaanterior())));
        bloque.addDato(new Dato("CUOTAAINGRESAR",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliqcingresar())));
        bloque.addDato(new Dato("RECARGOS",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliqimporterecargo())));
        bloque.addDato(new Dato("INTERESESDEMORA",UtilNumeros.getStringFromLong(ic.getLiquidacion().getInteresesdemora())));
        bloque.addDato(new Dato("TOTALAINGRESAR",UtilNumeros.getStringFromLong(ic.getLiquidacion().getDatosliqtotalingresar())));


    return bloque;
    }

    /**
     * Combines the usufructuary's birth date, the usufruct's own dates, origin and type, and the
     * causante's NIF and name in one block.
     */
    private static Bloque getBloqueUsufructo(DatosUsufructo du){
       Bloque bloque = null;

       bloque = new Bloque("PERSONAUSUFRUCTUARIO");
       bloque.addDato(new Dato("FNACIMIENTOUSUFRUCTUARIO",du.getUsufructuario().getFechanacimiento()));
       bloque.addDato(new Dato("FCONSTITUCIONUSUFRUCTO",du.getUsufructo().getFechaConstitucion()));
       bloque.addDato(new Dato("ORIGENUSUFRUCTO",du.getUsufructo().getOrigen()));
       bloque.addDato(new Dato("TIPOUSUFRUCTO",du.getUsufructo().getTipousufructo()));
       Integer iDur = du.getUsufructo().getDuracion();
       String sDur = "";
       // A null duration gives an empty ANYOSUSUFRUCTO value.
       if (iDur!=null) sDur = iDur.toString();
       bloque.addDato(new Dato("ANYOSUSUFRUCTO",sDur));
       bloque.addDato(new Dato("FEXTINCIONUSUFRUCTO",du.getUsufructo().getFechaExtincion()));
       bloque.addDato(new Dato("CAUSAEXTINCIONUSUFRUCTO",du.getUsufructo().getCausaextincion()));

       bloque.addDato(new Dato("NIFORIGENUSUFRUCTO",du.getCausante().getNifcif()));
       bloque.addDato(new Dato("NOMBREORIGENUSUFRUCTO",du.getCausante().getNombre()));
       bloque.addDato(new Dato("NUMEXPEDIENTE",du.getUsufructo().getNumeroexpediente()));


    return bloque;

}
    /**
     * Every other-person record gets sequence "1"; the province fills provinciaopais, and the
     * country is also added as a separate PAIS entry.
     */
    private static Otrapersona getOtrapersona(Persona p){
        Otrapersona op = new Otrapersona();
        op.setSecuencia("1");
        op.setNif(p.getNifcif());
        op.setNombreorazonsocial(p.getNombre());
        op.setSiglasviapublica(p.getTipovia());
        op.setNombreviapublica(p.getNombrevia());
        op.setNumeroedificioopuntokilometrico(p.getNumero());
        op.setEscalera(p.getEscalera());
        op.setPiso(p.getPiso());
        op.setPuerta(p.getPuerta());
        op.setTelefono(p.getTelefono());
        op.setCodigopostal(p.getCodigopostal());
        op.setLocalidad(p.getMunicipio());
        op.setProvinciaopais(p.getProvincia());
        op.addDato(new Dato("PAIS",p.getPais()));
        op.addDato(new Dato("EMAIL",p.getEmail()));

        return op;
    }
    /**
     * Notarial document data (type, notary code and name, protocol, date) taken from the usufruct.
     */
    private static Bloque getBloqueDatosDocumento(Usufructo u){
        Bloque bloque = new Bloque("DATOSDOCUMENTO");

        bloque.addDato(new Dato("TIPODOCUMENTO",u.getTipodocumentousufructo()));
        bloque.addDato(new Dato("CODIGONOTARIO",u.getCodigonotario()));
        bloque.addDato(new Dato("NOMBRENOTARIO",u.getNotario()));
        bloque.addDato(new Dato("PROTOCOLOOREFERENCIA",u.getProtocolo()));
        bloque.addDato(new Dato("FECHADOCUMENTO",u.getFechadocumento()));

    return bloque;
    }
    /**
     * One block per asset with description, identification and value, nested inside that asset's
     * DATOSBIEN block.
     */
    private static Bloque getBloqueBienConsolidacionDominio(BienConsolidado bc){
        Bloque bloque = new Bloque("BIENCONSOLIDACIONDOMINIO");

        bloque.addDato(new Dato("DESCRIPCIONBIEN",bc.getDescripcion()));
        bloque.addDato(new Dato("IDENTIFICACIONBIEN",bc.getIdentificacion()));
        bloque.addDato(new Dato("VALORBIENCONSOLIDADO",UtilNumeros.getStringFromLong(bc.getValor())));

    return bloque;
    }
}
