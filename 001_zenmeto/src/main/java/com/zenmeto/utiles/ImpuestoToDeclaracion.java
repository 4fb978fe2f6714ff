/*
 * Converts a transmission-tax entity into a Declaracion made of person entries and named blocks of
 * name/value Dato pairs. The getDeclaracion entry points first set header fields and a
 * DATOSVERSION block from the configuration manager. They then add one person entry per sujeto
 * pasivo, one per transmitente and one for the presentador, and append DATOSDECLARACION,
 * DATOSDOCUMENTO, DATOSOPERACION, up to two DATOSBIEN blocks and DATOSAUTOLIQUIDACION in that
 * order, plus an attachment when the operation carries file data. Private builders each return one
 * block, nesting sub-blocks for property, guarantees and the settlement. Longs are sent as strings
 * via UtilNumeros, and comma decimals via quitaComa, which drops the comma and pads the decimals;
 * tariff panel classes are loaded by name once and cached in static fields.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.Adjunt;
import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.entidades.Bien;
import com.zenmeto.entidades.DatosDocumento;
import com.zenmeto.entidades.DatosFicheroAdjunto;
import com.zenmeto.entidades.DatosOperacion;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.InmuebleRustico;
import com.zenmeto.entidades.InmuebleUrbano;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.PersonaTransmisiones;
import com.zenmeto.entidades.SujetoPasivo;
import com.zenmeto.entidades.Transmitente;

/**
 * Holds no instance state, only the static class cache at the end, so one instance can be reused
 * for any number of conversions.
 */
public class ImpuestoToDeclaracion implements ImpuestoToDec {

	/**
	 * Convierte un impuesto a declaración
	 */
    @Override
    public Declaracion getDeclaracion(Impuesto impuesto) {
        // Only ImpuestoTransmision is handled: any other Impuesto subtype makes this cast throw
        // ClassCastException.
        ImpuestoTransmision impTransm = (ImpuestoTransmision) impuesto;
        return getDeclaracion(impTransm);
    }

    /**
	 * Convierte un impuesto de transmisiones a declaración
	 */
    public Declaracion getDeclaracion(ImpuestoTransmision it) {
        Declaracion dec = new Declaracion();
        // The model header is the configured model and version joined with " v", so model X and
        // version 2.1 give "X v2.1".
        dec.setModelo(ResourceManager.getInstance().getConfigurationManager().getModelo() + " v" + ResourceManager.getInstance().getConfigurationManager().getVersion());
        dec.setAnyo(ResourceManager.getInstance().getConfigurationManager().getAnyo());
        dec.setTipodeclaracion(ResourceManager.getInstance().getConfigurationManager().getTipoDeclaracion());
        // The declaration number is the receipt number (justificante) and the payment letter
        // number is the reference number; the same justificante is repeated later in
        // DATOSDECLARACION.
        dec.setNumerodeclaracion(it.getNumeroJustificante());
        dec.setNumerocartapago(it.getNumeroreferencia());
        dec.setTipoerror(it.getTipoerror());

        // Bloque de datosversion
        Bloque bDV = new Bloque("DATOSVERSION");
        // DATOSVERSION repeats the configured model, version and year as separate values, adds the
        // XML structure value, and is the first block added.
        bDV.addDato(new Dato("MODELO", ResourceManager.getInstance().getConfigurationManager().getModelo()));
        bDV.addDato(new Dato("VERSION", ResourceManager.getInstance().getConfigurationManager().getVersion()));
        bDV.addDato(new Dato("ANYO", ResourceManager.getInstance().getConfigurationManager().getAnyo()));
        bDV.addDato(new Dato("ESTRUCTURAXML", ResourceManager.getInstance().getConfigurationManager().getEstructuraXML()));
        dec.addBloque(bDV);
        SujetoPasivo sp;
        Transmitente tr;
        Otrapersona op;

        // Sujetos pasivos y transmitentes
        DatosPersonales dp = it.getDatosPersonales();
        for (int i=0; i<dp.getSujetoPasivoCount().intValue(); i++) {
            sp = dp.getSujetoPasivo(new Integer(i));
            op = getOtrapersona(sp, it);
            // Birth date and percentage are appended after the common data from getOtrapersona, so
            // in the entry they follow PAIS, EMAIL and CODMUNICIPIO.
            op.addDato(new Dato("FECHANACIMIENTO", sp.getFechanacimiento()));
            op.addDato(new Dato("PORCENTAJE", UtilNumeros.getStringFromLong(sp.getPorcentaje())));
            // Sequence numbers are 1-based and counted separately per role, so two sujetos pasivos
            // and one transmitente are numbered SP 1, SP 2 and TR 1.
            op.setSecuencia(new StringBuffer().append(i + 1).toString());
            op.setTipopersona("SP");
            dec.addOtrapersona(op);
        }
        // Transmitentes follow the same pattern as sujetos pasivos, restarting their sequence at 1
        // and typed TR.
        for (int i=0; i<dp.getTransmitenteCount().intValue(); i++) {
            tr = dp.getTransmitente(new Integer(i));
            op = getOtrapersona(tr, it);
            op.addDato(new Dato("FECHANACIMIENTO", tr.getFechanacimiento()));
            op.addDato(new Dato("PORCENTAJE", UtilNumeros.getStringFromLong(tr.getPorcentaje())));
            op.setSecuencia(new StringBuffer().append(i + 1).toString());
            op.setTipopersona("TR");
            dec.addOtrapersona(op);
        }

        // Presentador
        op = getOtrapersona(it.getPresentador(), it);
        op.setSecuencia("1");
        op.setTipopersona("PR");
        dec.addOtrapersona(op);

        // Bloque de datosdeclaracion
        dec.addBloque(getBloqueDatosDeclaracion(it)); 

        // Bloque de datosdocumento
        DatosDocumento dd = it.getDatosDocumento();
        dec.addBloque(getBloqueDatosDocumento(dd));

        // Bloque de datosoperacion
        DatosOperacion dop = it.getDatosOperacion();
        dec.addBloque(getBloqueDatosOperacion(dop));

        // Bloque de datosbien
        // Primero se intenta generar el bien que está en primera posición
        Bloque bloqueBien = getBloqueBien(dop, 1);
        // El bien solo se añade al bloque si no es vacío (cuando sea null)
        if(bloqueBien != null) {
            // A null result means slot 1 has a blank naturaleza and the operation is not a company
            // operation without compatible goods; nothing is added and slot 2 is still tried.
            dec.addBloque(bloqueBien);
        }

        // Comprobación para saber si la operación societaria no tiene bienes compatibles.
        if (!dop.esOperSocietariaSinBienesCompatibles()) {
            // Segundo, se intenta generar el bien que está en segunda posición
            bloqueBien = getBloqueBien(dop, 2);
            // El bien solo se añade al bloque si no es vacío (cuando sea null)
            if(bloqueBien != null) {
                // For company operations without compatible goods slot 2 is never requested, so in
                // that case there is at most one DATOSBIEN, with ORDENBIEN 1.
                dec.addBloque(bloqueBien);
            }
        }

        // Bloque de datosautoliquidacion
        dec.addBloque(getBloqueDatosAutoLiquidacion((Liquidacion) it.getLiquidacion()));

        // Adjunts   
        if (dop != null && dop.getdfa() != null){
            dec.addAdjunts(dec.getAdjunts());
            // The attachment is appended only when the operation has file data, built from that
            // DatosFicheroAdjunto by getAdjuntoDatosOperacion.
            dec.getAdjunts().addAdjunt(getAdjuntoDatosOperacion(dop.getdfa()));
        }
            
        return dec;
    }

    /**
     * Maps a person's identity and address onto a new Otrapersona; the tax is used only to fetch
     * the presenter's municipality text when the person is not a PersonaTransmisiones.
     */
    private Otrapersona getOtrapersona(Persona p, ImpuestoTransmision it) {
        Otrapersona op = new Otrapersona();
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
        // For a PersonaTransmisiones the person's own municipio is the locality; any other Persona
        // takes the municipality text from the tax's presenter interface, so that interface, not
        // this person, decides the value.
        if (p instanceof PersonaTransmisiones) {
            op.setLocalidad(p.getMunicipio());
        }
        else {
            // Obtenemos el valor en texto del municipio del presentador
            op.setLocalidad(it.getInterfazPresentador().getMunicipio());
        }
        op.setProvinciaopais(p.getProvincia());

        op.addDato(new Dato("PAIS", p.getPais()));
        op.addDato(new Dato("EMAIL", p.getEmail()));
        // CODMUNICIPIO is filled only for country ES; for any other country, or a null one, it is
        // an empty string, and writing "ES".equals(...) keeps a null country from throwing.
        op.addDato(new Dato("CODMUNICIPIO", ("ES".equals(p.getPais()) ? p.getMunicipio() : "")));

        return op;
    }

    /**
     * Builds DATOSDECLARACION from the tax and its settlement; getLiquidacion() and
     * getObservaciones() must not return null, while a missing delegation just gives an empty
     * DELEGACION.
     */
    private Bloque getBloqueDatosDeclaracion(ImpuestoTransmision it) {
        Bloque bloque = new Bloque("DATOSDECLARACION");
        
        bloque.addDato(new Dato("NUMEROJUSTIFICANTE", it.getNumeroJustificante()));
        bloque.addDato(new Dato("FECHADEVENGO", it.getLiquidacion().getFechaDevengo()));
        String idDel = "";
        Delegacion delegacion = it.getDelegacion();
        if (delegacion != null) {
            idDel = delegacion.getId();
        }
        
        bloque.addDato(new Dato("DELEGACION", idDel));

        // Boolean flags are sent as S or N, as elsewhere in this class.
        bloque.addDato(new Dato("NOSUBJECTE", it.getLiquidacion().getLiqNoSujeto() ? "S" : "N"));
        bloque.addDato(new Dato("PRESCRITO", it.getLiquidacion().getLiqPrescrito() ? "S" : "N"));

        // Los saltos de línea de las observaciones se convierten a "\\n"
        String obs = it.getObservaciones();
        // Each real line feed becomes the two characters backslash and n; the next search starts
        // at i+1, which is the inserted n, so inserted text is never rescanned. E.g. a, line feed,
        // b becomes a, backslash, n, b, and the search resumes at index 2 and ends with -1.
        // Carriage returns are left untouched.
        int i = obs.indexOf("\n");
        while( i != -1 ) {
            obs = obs.substring(0,i) + "\\n" + obs.substring(i+1);
            i = obs.indexOf("\n", i+1);
        }
        bloque.addDato(new Dato("OBSERVACIONES", obs ));

        return bloque;
    }

    /**
     * Builds DATOSDOCUMENTO straight from the document fields; only the notary code is
     * conditional.
     */
    private Bloque getBloqueDatosDocumento(DatosDocumento dd) {
        Bloque bloque = new Bloque("DATOSDOCUMENTO");
        bloque.addDato(new Dato("TIPODOCUMENTO", dd.getDocTipo()));
        String cod = dd.getDocCodigoNotario();
        // CODIGONOTARIO is sent only for document type NT; any other type, including null, blanks
        // it even if a code was captured.
        if (!"NT".equals(dd.getDocTipo())) cod = "";
        bloque.addDato(new Dato("CODIGONOTARIO", cod));
        bloque.addDato(new Dato("NOMBRENOTARIO", dd.getDocNotario()));
        bloque.addDato(new Dato("PROTOCOLOOREFERENCIA", dd.getDocProtocolo()));
        bloque.addDato(new Dato("LUGAROTORGAMIENTOPAIS", dd.getDocLugarPais()));
        bloque.addDato(new Dato("LUGAROTORGAMIENTOPROVINCIA", dd.getDocLugarProv()));
        bloque.addDato(new Dato("LUGAROTORGAMIENTOMUNICIPIO", dd.getDocLugarMun()));
        bloque.addDato(new Dato("FECHADOCUMENTO", dd.getDocFecha()));
        return bloque;
    }

    /**
     * Builds DATOSOPERACION; the supuesto must be non-null and its percentage a non-null string,
     * since it is trimmed.
     */
    private Bloque getBloqueDatosOperacion(DatosOperacion dop) {
        Bloque bloque = new Bloque("DATOSOPERACION");
        bloque.addDato(new Dato("CONCEPTO", dop.getOpConcepto()));
        bloque.addDato(new Dato("FECHADEVENGO", dop.getOpFechaDevengo()));

        // El tipo de operación se mapea a un código para la transmisión de datos
        bloque.addDato(new Dato("TIPOOPERACION", DatosOperacion.getCodigoTipoOperacionParaTrasmisionDeDatos(dop.getOpTipo())));
            
        bloque.addDato(new Dato("CODIGOSUPUESTO", dop.getOpSupuesto().getSupCodigo()));
        bloque.addDato(new Dato("TEXTOSUPUESTO", dop.getOpSupuesto().getSupExtra()));
        // PORCENTAJESUPUESTO is the percentage in hundredths without separator: "00" is appended,
        // then for a comma value the comma is removed and only the two following characters kept.
        // E.g. "50" gives "5000", "12,5" becomes "12,500" then "1250", and "12,345" gives "1234",
        // cutting extra decimals. A blank value stays blank.
        String porc = dop.getOpSupuesto().getSupPorcentaje().trim();
        if (!porc.equals("")) {
            porc += "00";
            if (porc.indexOf(",") != -1) {
                porc = porc.substring(0, porc.indexOf(",")) + porc.substring(porc.indexOf(",")+1, porc.indexOf(",")+3);
            }
        }
        bloque.addDato(new Dato("PORCENTAJESUPUESTO", porc));
        bloque.addDato(new Dato("CODIGOOPERACION", dop.getOpCodigoCodigoDescripcion()));
        bloque.addDato(new Dato("DESCRIPCIONOPERACION", dop.getOpDescripcionOperacion()));
        return bloque;
    }

    /**
     * Builds DATOSBIEN for the property at position orden, or returns null when its naturaleza is
     * blank; a company operation without compatible goods always gets a block. getBien(orden) must
     * not return null, since its base is read in every built block.
     */
    private Bloque getBloqueBien(DatosOperacion dop, int orden) {
        Bien bien = dop.getBien(orden);
        Bloque bloque = null;

        boolean esOperacionSocietariaSinBienesCompatibles = dop.esOperSocietariaSinBienesCompatibles();

        // The || short-circuits, so in the company case the naturaleza is not read at all.
        if(esOperacionSocietariaSinBienesCompatibles || !bien.getNaturaleza().trim().equals("")){
	        bloque = new Bloque("DATOSBIEN");
	
	        bloque.addDato(new Dato("BASEIMPONIBLE", UtilNumeros.getStringFromLong(bien.getBaseImponible())));
	        // ORDENBIEN is the position as decimal text, e.g. 2 becomes "2".
	        bloque.addDato(new Dato("ORDENBIEN", new StringBuffer().append(orden).toString()));
	
	        // Sin bienes compatibles solo se envían la base imponible y el orden
	        if (esOperacionSocietariaSinBienesCompatibles) {
	            return bloque;
	        }
	
	        bloque.addDato(new Dato("VALORTOTAL", UtilNumeros.getStringFromLong(bien.getValorTotal())));
	        bloque.addDato(new Dato("DESCRIPCION", bien.getDescripcion()));
	        bloque.addDato(new Dato("TIPOBIEN", bien.getTipo()));
	        bloque.addDato(new Dato("GRUPOBIENES", bien.getNaturaleza()));
	
	        // Naturaleza IU or IR selects an urban or rustic sub-block and requires the Bien to be
	        // an InmuebleUrbano or InmuebleRustico, else the cast throws; any other naturaleza
	        // adds no property sub-block. The property sub-block always comes before the
	        // guarantees sub-block.
	        if (bien.getNaturaleza().equals("IU")) {
	            bloque.addBloque(getBloqueInmuebleUrbano((InmuebleUrbano) bien));
	        }
	        else if (bien.getNaturaleza().equals("IR")) {
	            bloque.addBloque(getBloqueInmuebleRustico((InmuebleRustico) bien));
	        }
	
	        if (bien.getHayGarantias()) {
	            bloque.addBloque(getBloqueGarantias(bien));
	        }
        }

        return bloque;
    }

    /**
     * Builds GARANTIASHIPOTECARIAS with the four guarantee amounts as strings; its only caller
     * runs it after getHayGarantias() returned true, so the flag is sent as S there.
     */
    private Bloque getBloqueGarantias(Bien bien) {
        Bloque bloque = new Bloque("GARANTIASHIPOTECARIAS");
        bloque.addDato(new Dato("HAYGARANTIASSN", bien.getHayGarantias() ? "S" : "N"));

        bloque.addDato(new Dato("PRINCIPAL", UtilNumeros.getStringFromLong(bien.getGarPrincipal())));
        bloque.addDato(new Dato("INTERESES", UtilNumeros.getStringFromLong(bien.getGarIntereses())));
        bloque.addDato(new Dato("COSTES", UtilNumeros.getStringFromLong(bien.getGarCostes())));
        bloque.addDato(new Dato("OTROS", UtilNumeros.getStringFromLong(bien.getGarOtros())));
        return bloque;
    }

    /**
     * Builds INMUEBLEURBANO from the property's address and cadastral data; the property must be
     * linked back to its Impuesto, since locality and municipality code come from that tax's
     * operation data rather than from the property.
     */
    private Bloque getBloqueInmuebleUrbano(InmuebleUrbano bien) {
        Bloque bloque = new Bloque("INMUEBLEURBANO");

        bloque.addDato(new Dato("CHKREFCATASTRAL", bien.getChkRefCatastral()));
        bloque.addDato(new Dato("REFERENCIACATASTRAL", bien.getReferenciaCatastral()));
        bloque.addDato(new Dato("SUPERFICIE", UtilNumeros.getStringFromLong(bien.getSuperficie())));
        bloque.addDato(new Dato("SIGLASVIAPUBLICA", bien.getSigla()));
        bloque.addDato(new Dato("NOMBREVIAPUBLICA", bien.getNombreVia()));
        bloque.addDato(new Dato("NUMEROVIA", bien.getNumero()));
        bloque.addDato(new Dato("ESCALERA", bien.getEscalera()));
        bloque.addDato(new Dato("PISO", bien.getPiso()));
        bloque.addDato(new Dato("PUERTA", bien.getPuerta()));
        bloque.addDato(new Dato("CODIGOPOSTAL", bien.getCodigoPostal()));

        // La localidad se envía como el nombre del municipio
        String sMun = "";
        // The locality is the operation's municipality name for the goods, sent only when this
        // property has a non-blank municipio; a blank one gives an empty LOCALIDAD. getMunicipio()
        // must not return null.
        if (!bien.getMunicipio().trim().equals("")) {
            sMun = bien.getImpuesto().getDatosOperacion().getMunicipioNombreBienes();
        }

        bloque.addDato(new Dato("LOCALIDAD", sMun));
        bloque.addDato(new Dato("PROVINCIA", bien.getProvincia()));
        bloque.addDato(new Dato("PAIS", bien.getPais()));
        // As for persons, CODMUNICIPIO is filled only for country ES, here with the operation's
        // municipality code for the goods.
        bloque.addDato(new Dato("CODMUNICIPIO", ("ES".equals(bien.getPais()) ? bien.getImpuesto().getDatosOperacion().getMunicipioBienes() : "")));
        return bloque;
    }

    /**
     * Builds INMUEBLERUSTICO with the same locality, province, country and municipality code rules
     * as the urban block, but with place name, polygon and parcel instead of a street address.
     */
    private Bloque getBloqueInmuebleRustico(InmuebleRustico bien) {
        Bloque bloque = new Bloque("INMUEBLERUSTICO");

        bloque.addDato(new Dato("CHKREFCATASTRAL", bien.getChkRefCatastral()));
        bloque.addDato(new Dato("REFERENCIACATASTRAL", bien.getReferenciaCatastral()));
        bloque.addDato(new Dato("SUPERFICIE", UtilNumeros.getStringFromLong(bien.getSuperficie())));
        bloque.addDato(new Dato("NOMBRELUGAR", bien.getNombreParaje()));
        bloque.addDato(new Dato("POLIGONO", bien.getPoligono()));
        bloque.addDato(new Dato("PARCELA", bien.getParcela()));

        // La localidad se envía como el nombre del municipio
        String sMun = "";
        if (!bien.getMunicipio().trim().equals("")) {
            sMun = bien.getImpuesto().getDatosOperacion().getMunicipioNombreBienes();
        }
        bloque.addDato(new Dato("LOCALIDAD", sMun));
        bloque.addDato(new Dato("PROVINCIA", bien.getProvincia()));
        bloque.addDato(new Dato("PAIS", bien.getPais()));
        bloque.addDato(new Dato("CODMUNICIPIO", ("ES".equals(bien.getPais()) ? bien.getImpuesto().getDatosOperacion().getMunicipioBienes() : "")));
        return bloque;
    }

    /**
     * Builds DATOSAUTOLIQUIDACION: the reduced-collection flag followed by five sub-blocks in
     * fixed order, each built from the same Liquidacion.
     */
    private Bloque getBloqueDatosAutoLiquidacion(Liquidacion liq) {
        Bloque bloque = new Bloque("DATOSAUTOLIQUIDACION");
        bloque.addDato(new Dato("RECAUDOREDUCIDO", liq.getBRecaudoReducido() ? "S" : "N"));
        bloque.addBloque(getBloqueFueraPlazo(liq));
        bloque.addBloque(getBloqueDatosComplementaria(liq));
        bloque.addBloque(getBloqueFormaIngreso(liq));
        bloque.addBloque(getBloqueTotalIngresar(liq));
        bloque.addBloque(getBloqueAutoLiquidacion(liq));
        return bloque;
    }

    /**
     * The late flag and both dates are copied from the settlement; the dates are sent even when
     * the flag is N.
     */
    private Bloque getBloqueFueraPlazo(Liquidacion liq) {
        Bloque bloque = new Bloque("FUERAPLAZO");
        bloque.addDato(new Dato("FUERAPLAZOSINO", liq.getLiqFueraPlazo() ? "S" : "N"));
        bloque.addDato(new Dato("FECHAFINTERMINO", liq.getLiqFechaFinal()));
        bloque.addDato(new Dato("FECHAPREVISIBLE", liq.getLiqFechaPrevisible()));
        return bloque;
    }

    /**
     * Previous settlement number, date and amount are sent whatever the COMPLEMENTARIA flag is;
     * the same previous amount reappears as DEDUCCIONCUOTASANTERIORES in TOTALINGRESAR.
     */
    private Bloque getBloqueDatosComplementaria(Liquidacion liq) {
        Bloque bloque = new Bloque("DATOSCOMPLEMENTARIA");
        bloque.addDato(new Dato("COMPLEMENTARIA", liq.getLiqComplementaria() ? "S" : "N"));
        bloque.addDato(new Dato("NUMAUTOLIQUIDACIONANTERIOR", liq.getLiqNumAutAnterior()));
        bloque.addDato(new Dato("FECHAPRESENTACION", liq.getLiqFechaAnterior()));
        bloque.addDato(new Dato("TOTALINGRESADO", UtilNumeros.getStringFromLong(liq.getLiqCuotaAnterior())));
        return bloque;
    }

    /**
     * Place, method and account of payment are copied as given; only the amount is converted from
     * long.
     */
    private Bloque getBloqueFormaIngreso(Liquidacion liq) {
        Bloque bloque = new Bloque("FORMAINGRESO");
        bloque.addDato(new Dato("LUGARINGRESO", liq.getLiqLugarIngreso()));
        bloque.addDato(new Dato("FORMAINGRESO", liq.getLiqFormaIngreso()));
        bloque.addDato(new Dato("CUENTABANCARIA", liq.getCCC()));
        bloque.addDato(new Dato("IMPORTEINGRESO", UtilNumeros.getStringFromLong(liq.getLiqImporte())));
        return bloque;
    }

    /**
     * Static, unlike its siblings, since it uses no instance state. The surcharge percentage is an
     * Integer sent in plain decimal form, e.g. 20 gives "20", with no decimal padding.
     */
    private static Bloque getBloqueTotalIngresar(Liquidacion liq) {
        Bloque bloque = new Bloque("TOTALINGRESAR");
        bloque.addDato(new Dato("DEDUCCIONCUOTASANTERIORES", UtilNumeros.getStringFromLong(liq.getLiqCuotaAnterior())));
        bloque.addDato(new Dato("CUOTAAINGRESAR", UtilNumeros.getStringFromLong(liq.getLiqCuotaAIngresar())));
        // Porcentaje de recargo como número entero; vacío si no hay
        Integer porcRecargo = liq.getLiqPorcRecargo();        
        String porcentajeRecargo = "";
        if(porcRecargo != null) {
            porcentajeRecargo = porcRecargo.toString();            
        }        
        bloque.addDato(new Dato("PORCENTAJERECARGOS", porcentajeRecargo));
            
        bloque.addDato(new Dato("RECARGOS", UtilNumeros.getStringFromLong(liq.getLiqRecargo())));
        bloque.addDato(new Dato("INTERESESDEMORA", UtilNumeros.getStringFromLong(liq.getLiqInteresesDemora())));
        bloque.addDato(new Dato("TOTALAINGRESAR", UtilNumeros.getStringFromLong(liq.getLiqTotalAIngresar())));
        return bloque;
    }

    /**
     * Builds AUTOLIQUIDACION: base, reduction, liquidable base, quota and bonus, a DESGLOSE of
     * guarantee sums from the operation, then at most one tariff sub-block chosen by the panel
     * class the settlement reports.
     */
    private Bloque getBloqueAutoLiquidacion(Liquidacion liq) {
        Bloque bloque = new Bloque("AUTOLIQUIDACION");
        bloque.addDato(new Dato("BASEIMPONIBLE", UtilNumeros.getStringFromLong(liq.getLiqBaseImponible())));
        // Percentages go through quitaComa with two decimals, e.g. "7,5" gives "750" and "21"
        // gives "2100".
        bloque.addDato(new Dato("PORCENTAJEREDUCCION", quitaComa(liq.getLiqPorcReduccion())));
        bloque.addDato(new Dato("REDUCCION", UtilNumeros.getStringFromLong(liq.getLiqReduccion())));
        bloque.addDato(new Dato("BASELIQUIDABLE", UtilNumeros.getStringFromLong(liq.getLiqBaseLiquidable())));
        bloque.addDato(new Dato("CUOTA", UtilNumeros.getStringFromLong(liq.getLiqCuota())));
        bloque.addDato(new Dato("PORCENTAJEBONIFICACION", quitaComa(liq.getLiqPorcBonificacion())));
        bloque.addDato(new Dato("BONIFICACION", UtilNumeros.getStringFromLong(liq.getLiqBonificacion())));
        Bloque bDes = new Bloque("DESGLOSE");
        // DESGLOSE reaches the operation's guarantee sums through the settlement's link back to
        // its tax and passes them to Dato without conversion.
        bDes.addDato(new Dato("PRINCIPAL", liq.getImpuesto().getDatosOperacion().getSumaGarPrincipal()));
        bDes.addDato(new Dato("INTERESES", liq.getImpuesto().getDatosOperacion().getSumaGarIntereses()));
        bDes.addDato(new Dato("COSTAS", liq.getImpuesto().getDatosOperacion().getSumaGarCostes()));
        bDes.addDato(new Dato("OTROS", liq.getImpuesto().getDatosOperacion().getSumaGarOtros()));
        bloque.addBloque(bDes);

        // Aquí hay que ver qué panel nos dice la liquidación, según eso contruimos el bloque correspondiente
        Class clasePanelTarifa = liq.getClasePanelTarifa();
        // Bloque A: tipoimpositivo
        Class claseTipoImpositivo = classPanelTipoImpositivo;
        // Each panel class is loaded by name only the first time it is needed and kept in a static
        // field; a missing class surfaces as NoClassDefFoundError instead of a checked exception.
        if (claseTipoImpositivo == null) {
            try {
                claseTipoImpositivo = Class.forName("com.zenmeto.formularios.PanelTipoImpositivo");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            classPanelTipoImpositivo = claseTipoImpositivo;
        }
        // Class objects are compared by identity, so a subclass does not match. The chain tests
        // tipo impositivo, escala de arrendamientos, cuota fija and escala AJD in turn; later
        // classes are loaded only when earlier ones did not match, and a class matching none adds
        // no tariff sub-block.
        if (clasePanelTarifa == claseTipoImpositivo) {
            Bloque bTip = new Bloque("TIPOIMPOSITIVO");
            bTip.addDato(new Dato("TIPO", quitaComa(liq.getLiqTipoImpositivo())));
            bloque.addBloque(bTip);
        }
        else {
            // Bloque B: escalaarrendamientos
            Class clasePanelTarifaArrendamientos = liq.getClasePanelTarifa();
            Class claseEscalaArrendamientos = classPanelEscalaArrendamientos;
            if (claseEscalaArrendamientos == null) {
                try {
                    claseEscalaArrendamientos = Class.forName("com.zenmeto.formularios.PanelEscalaArrendamientos");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                classPanelEscalaArrendamientos = claseEscalaArrendamientos;
            }
            if (clasePanelTarifaArrendamientos == claseEscalaArrendamientos) {
                Bloque bEsc = new Bloque("ESCALAARRENDAMIENTOS");
                bEsc.addDato(new Dato("DE", UtilNumeros.getStringFromLong(liq.getLiqTarifaBDe())));
                bEsc.addDato(new Dato("HASTA", UtilNumeros.getStringFromLong(liq.getLiqTarifaBHasta())));
                bEsc.addDato(new Dato("CUOTA1", UtilNumeros.getStringFromLong(liq.getLiqTarifaBEuros1())));
                bEsc.addDato(new Dato("RESTO", UtilNumeros.getStringFromLong(liq.getLiqTarifaBResto())));
                // A is sent with six decimals and PORCADA with two, so "0,5" becomes "0500000" for
                // A and "050" for PORCADA.
                bEsc.addDato(new Dato("A", quitaComa(liq.getLiqTarifaBA(), 6)));
                bEsc.addDato(new Dato("PORCADA", quitaComa(liq.getLiqTarifaBValorFraccion(), 2)));
                bEsc.addDato(new Dato("CUOTA2", UtilNumeros.getStringFromLong(liq.getLiqTarifaBEuros2())));
                bEsc.addDato(new Dato("TOTAL", UtilNumeros.getStringFromLong(liq.getLiqCuotaTarifaB())));
                bloque.addBloque(bEsc);
            }
            else {
                // Bloque C: cuotafija
                Class clasePanelTarifaCuotaFija = liq.getClasePanelTarifa();
                Class claseCuotaFija = classPanelCuotaFija;
                if (claseCuotaFija == null) {
                    try {
                        claseCuotaFija = Class.forName("com.zenmeto.formularios.PanelCuotaFija");
                    } catch (ClassNotFoundException ex) {
                        throw new NoClassDefFoundError(ex.getMessage());
                    }
                    classPanelCuotaFija = claseCuotaFija;
                }
                if (clasePanelTarifaCuotaFija == claseCuotaFija) {
                    Bloque bCuo = new Bloque("CUOTAFIJA");
                    bCuo.addDato(new Dato("CUOTA", UtilNumeros.getStringFromLong(liq.getLiqCuotaTarifaC())));
                    bloque.addBloque(bCuo);
                }
                else {
                    // Bloque D: escalaajd
                    Class clasePanelTarifaAJD = liq.getClasePanelTarifa();
                    Class claseEscalaAJD = classPanelEscalaAJD;
                    if (claseEscalaAJD == null) {
                        try {
                            claseEscalaAJD = Class.forName("com.zenmeto.formularios.PanelEscalaAJD");
                        } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                        }
                        classPanelEscalaAJD = claseEscalaAJD;
                    }
                    // Escala AJD sends three brackets, each with its limits, rate and quota,
                    // followed by the overall total.
                    if (clasePanelTarifaAJD == claseEscalaAJD) {
                        Bloque bAJD = new Bloque("ESCALAAJD");
                        bAJD.addDato(new Dato("HASTA1", UtilNumeros.getStringFromLong(liq.getLiqTarifaDHasta1())));
                        bAJD.addDato(new Dato("AL1", quitaComa(liq.getLiqTarifaDAl1())));
                        bAJD.addDato(new Dato("CUOTA1", UtilNumeros.getStringFromLong(liq.getLiqTarifaDEuros1())));
                        bAJD.addDato(new Dato("DE2", UtilNumeros.getStringFromLong(liq.getLiqTarifaDDe2())));
                        bAJD.addDato(new Dato("HASTA2", UtilNumeros.getStringFromLong(liq.getLiqTarifaDHasta2())));
                        bAJD.addDato(new Dato("AL2", quitaComa(liq.getLiqTarifaDAl2())));
                        bAJD.addDato(new Dato("CUOTA2", UtilNumeros.getStringFromLong(liq.getLiqTarifaDEuros2())));
                        bAJD.addDato(new Dato("DE3", UtilNumeros.getStringFromLong(liq.getLiqTarifaDDe3())));
                        bAJD.addDato(new Dato("HASTA3", UtilNumeros.getStringFromLong(liq.getLiqTarifaDHasta3())));
                        bAJD.addDato(new Dato("AL3", quitaComa(liq.getLiqTarifaDAl3())));
                        bAJD.addDato(new Dato("CUOTA3", UtilNumeros.getStringFromLong(liq.getLiqTarifaDEuros3())));
                        bAJD.addDato(new Dato("TOTAL", UtilNumeros.getStringFromLong(liq.getLiqCuotaTarifaD())));
                        bloque.addBloque(bAJD);
                    }
                }
            }
        }
        return bloque;
    }

    /**
     * Shorthand for quitaComa with two decimals.
     */
    private String quitaComa(String s) {
        return quitaComa(s, 2);
    }

    /**
     * Turns a comma decimal into digits scaled by 10^decimales: null or blank gives an empty
     * string, no comma appends decimales zeros, and with a comma the comma is removed and zeros
     * are appended until decimales digits follow where it stood.
     */
    private String quitaComa(String s, int decimales) {
        String sinComa;
        if ((s == null) || (s.trim().equals(""))) {
            return "";
        }

        sinComa = new String(s);
        int index = sinComa.indexOf(",");
        if (index == -1) {
            for (int i=0; i<decimales; i++) {
                sinComa += "0";
            }
        }
        else {
            sinComa = sinComa.substring(0, index) + sinComa.substring(index + 1);
            // length-index is the number of digits that followed the comma; e.g. "3,25" with 2
            // gives "325", index 1, length 3, so i starts at 2 and nothing is added, while "1,234"
            // keeps all three decimals as "1234" because nothing is ever cut.
            for (int i=sinComa.length()-index; i<decimales; i++) {
                sinComa += "0";
            }
        }
        return sinComa;
    }

    /**
	 * Genera el Adjunto con los datos del fichero de la operación
	 */
    private Adjunt getAdjuntoDatosOperacion(DatosFicheroAdjunto dfa) {
        // Copies content, name, extension and size of the operation's file into a new Adjunt.
        Adjunt adjunto = new Adjunt();

        adjunto.setContenido(dfa.getContenidoFichero());
        adjunto.setNombre(dfa.getNameFichero());
        adjunto.setExtension(dfa.getExtensionFichero());
        adjunto.setSize(dfa.getSizeFichero());

        return adjunto;
	}

	/**
	 * Cache of the four tariff panel classes, shared by every instance and set on first use in
	 * getBloqueAutoLiquidacion; null means not loaded yet.
	 */
	static Class classPanelTipoImpositivo;
	static Class classPanelEscalaArrendamientos;
	static Class classPanelCuotaFija;
	static Class classPanelEscalaAJD;

}
