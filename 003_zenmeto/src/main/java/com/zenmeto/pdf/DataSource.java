/*
 * Turns one DeclaracionSeguro, its Model and a draft flag into string values, one getter per
 * field, and never writes anything back. The three references are fixed at construction and every
 * getter reads them. Party data comes from the declaration's beneficiario, contratante and
 * presentador. Amounts and flags come from the declaration and its liquidacion, and the model code
 * and version come from Model statics. Shared helpers split day-first dates into padded parts and
 * split amounts by character count into integer and fraction digits, and flags become "X" or
 * empty, or "S" or "N". Indexed getters take a zero-based row and read the one-based seguro list.
 */
package com.zenmeto.pdf;

import com.zenmeto.Model;
import com.zenmeto.entidades.Beneficiario;
import com.zenmeto.entidades.DeclaracionSeguro;
import com.zenmeto.utiles.UtilNumeros;

import java.util.StringTokenizer;

/**
 * Holds references rather than snapshots, so later changes to the declaration or model show up in
 * later getter calls.
 */
public class DataSource {

    /**
     * Kept as a Boolean, so it may be null, but getNoesborrador and
     * getNumerojustificanteconespacio unbox it and need a non-null value.
     */
    private Boolean borrador = null;

    /**
     * Getters dereference this and its parts (beneficiario, contratante, presentador, liquidacion)
     * without null checks, so each part must be present when a getter that reads it is called.
     */
    protected DeclaracionSeguro ds = null;

    /**
     * Supplies per-instance values (tipoDeclaracion, versionMatrizPuntos, municipis) and lookup
     * tables; the model code, year and version come from Model statics instead.
     */
    protected Model model = null;

    /**
     * Stores the three references as given, with no validation.
     */
    public DataSource(DeclaracionSeguro ds, Model model, Boolean borrador) {
        this.ds = ds;
        this.model = model;
        this.borrador = borrador;
    }


    public String getNumeroreferencia() {
        return ds.getNumeroreferencia();
    }

    /**
     * Either '/' or '-' separates parts, so "05/03/2020" and "05-03-2020" give the same result.
     * The first token is always taken as the day, so "2020-03-05" would return "20". The date goes
     * to the tokenizer unchecked, and an empty date yields "".
     */
    public String getDia(String fecha) {
        StringTokenizer sT = new StringTokenizer(fecha, "/-");
        String dia = "";
        if (sT.hasMoreTokens()) {
            // Prefixing "00" and keeping the last two characters pads to two digits: "5" becomes
            // "005", then "05". A longer token such as "123" is cut to "23".
            dia = new StringBuffer("00").append(sT.nextToken()).toString();
            dia = dia.substring(dia.length() - 2);
        }
        return dia;
    }

    public String getMes(String fecha) {
        StringTokenizer sT = new StringTokenizer(fecha, "/-");
        String mes = "";
        // Skips the day so the second token is read: "5/3/2020" gives "03", and a date with fewer
        // than two parts gives "".
        if (sT.hasMoreTokens()) sT.nextToken();
        if (sT.hasMoreTokens()) {
            mes = new StringBuffer("00").append(sT.nextToken()).toString();
            mes = mes.substring(mes.length() - 2);
        }
        return mes;
    }

    public String getAnyo(String fecha) {
        StringTokenizer sT = new StringTokenizer(fecha, "/-");
        String anyo = "";
        if (sT.hasMoreTokens()) sT.nextToken();
        if (sT.hasMoreTokens()) sT.nextToken();
        // The third token is returned without padding: "5/3/20" gives "20" and "5/3/2020" gives
        // "2020". Any later tokens are ignored.
        if (sT.hasMoreTokens()) anyo = sT.nextToken();
        return anyo;
    }

    /**
     * Two-decimal form used by every amount getter except the multiplier ones.
     */
    public String getEntera(String numero) {
        return getEntera(numero, 2);
    }

    /**
     * Splits by character count, not at a separator: the last decimales characters are dropped, so
     * "12345" gives "123" with two decimals. A value no longer than decimales, such as "45", gives
     * "0". Null input, or input rejected by UtilNumeros.isReal (called with '.' and ','), gives
     * "". The parts only match getDecimal as integer and fraction when the text ends in exactly
     * decimales fraction digits with no separator.
     */
    public String getEntera(String numero, int decimales) {
        String entera = "";
        if (numero != null && UtilNumeros.isReal(numero, '.', ',')) {
            if (numero.length() > decimales)
                entera = numero.substring(0, numero.length() - decimales);
            else entera = "0";
        }
        return entera;
    }


    public String getDecimal(String numero) {
        return getDecimal(numero, 2);
    }

    /**
     * Returns the last decimales characters after left-padding with that many zeros, so short
     * values still fill the width. "5" becomes "005" and gives "05", while "12345" gives "45".
     * Null or non-numeric input gives "".
     */
    public String getDecimal(String numero, int decimales) {
        String decimal = "";
        if (numero != null && UtilNumeros.isReal(numero, '.', ',')) {
            String numeroConCeros = "";
            // Builds a run of decimales zeros. With decimales 0 the run is empty, and substring at
            // the full length returns "".
            for (int i = 0; i < decimales; i++) {
                numeroConCeros = new StringBuffer(String.valueOf(numeroConCeros)).append("0").toString();
            }
            numeroConCeros = new StringBuffer(String.valueOf(numeroConCeros)).append(numero).toString();
            decimal = numeroConCeros.substring(numeroConCeros.length() - decimales);
        }
        return decimal;
    }


    /**
     * Returns the stored flag unchanged, which may be null.
     */
    public Boolean getEsborrador() {
        return borrador;
    }

    /**
     * Creates a fresh Boolean holding the inverse of the stored flag on each call.
     */
    public Boolean getNoesborrador() {
        return new Boolean(!borrador.booleanValue());
    }

    public String getNumerojustificante() {
        return ds.getNumeroJustificante();
    }

    /**
     * Draft documents get "". Otherwise a space goes before the last character, so "1234567890"
     * becomes "123456789 0". Outside draft mode the justificante must be non-empty, since an empty
     * one makes substring run with -1.
     */
    public String getNumerojustificanteconespacio() {
        if (getEsborrador()) return "";
        String num = ds.getNumeroJustificante();
        num = new StringBuffer(String.valueOf(num.substring(0, num.length() - 1))).append(" ").append(num.substring(num.length() - 1)).toString();
        return num;
    }

    /**
     * Reads the static Model.modelo shared by all instances, unlike getCodigomodelo, which reads
     * the per-instance tipoDeclaracion.
     */
    public String getModelo() {
        return Model.modelo;
    }

    public String getCodigomodelo() {
        return model.tipoDeclaracion;
    }

    public String getAnyomodelo() {
        return Model.anyo;
    }

    /**
     * Returns the first dot-separated part of Model.version: "3.2.1" gives "3", and a version
     * without a dot is returned whole.
     */
    public String getNumeroversion() {

        String version = Model.version;
        if (version.indexOf(".") != -1) version = version.substring(0, version.indexOf("."));
        return version;
    }

    /**
     * Returns the second part. It drops everything up to the first dot, then cuts at the next dot,
     * so "3.2.1" gives "2", "3.2" gives "2" and "3" gives "".
     */
    public String getNumerorevision() {
        String version = Model.version;
        if (version.indexOf(".") != -1) version = version.substring(version.indexOf(".") + 1);
        else version = "";
        if (version.indexOf(".") != -1) version = version.substring(0, version.indexOf("."));
        return version;
    }

    public String getNumeroactualizacion() {
        String version = Model.version;
        if (version.indexOf(".") != -1 && version.indexOf(".") != version.lastIndexOf("."))
            version = version.substring(version.lastIndexOf(".") + 1);
        else version = "";
        return version;
    }

    public String getVersionmatriz() {
        return model.versionMatrizPuntos;
    }

    public String getIddelegacion() {
        return ds.getIdDelegacion();
    }

    /**
     * Maps the raw id that getIddelegacion returns through the model's municipis table.
     */
    public String getDelegacion() {
        return model.getMunicipis().getCodigoDelegacion(ds.getIdDelegacion());
    }

    public String getNifbeneficiario() {
        return ds.getBeneficiario().getNifCif();
    }

    public String getNombrebeneficiario() {
        return ds.getBeneficiario().getNombre();
    }

    public String getTipoviabeneficiario() {
        return ds.getBeneficiario().getTipoVia();
    }

    public String getNombreviabeneficiario() {
        return ds.getBeneficiario().getNombreVia();
    }

    public String getNumerobeneficiario() {
        return ds.getBeneficiario().getNumero();
    }

    public String getEscalerabeneficiario() {
        return ds.getBeneficiario().getEscalera();
    }

    public String getPisobeneficiario() {
        return ds.getBeneficiario().getPiso();
    }

    public String getPuertabeneficiario() {
        return ds.getBeneficiario().getPuerta();
    }

    public String getCodigopostalbeneficiario() {
        return ds.getBeneficiario().getCodigoPostal();
    }

    public String getMunicipiobeneficiario() {
        return ds.getBeneficiario().getMunicipio();
    }

    /**
     * Resolves the province name through the model, from the code that
     * getCodigoprovinciabeneficiario returns unchanged.
     */
    public String getProvinciabeneficiario() {
        return model.getNombreProvincia(ds.getBeneficiario().getProvincia());
    }

    public String getCodigoprovinciabeneficiario() {
        return ds.getBeneficiario().getProvincia();
    }

    /**
     * Translates only a non-empty country code, from CODIGOSPAISES to PAISES via
     * model.traduceEquivalente. A null or empty code gives "" without a lookup.
     */
    public String getPaisbeneficiario() {
        String valor = "";
        if (getCodigopaisbeneficiario() != null && !getCodigopaisbeneficiario().equals(""))
            valor = model.traduceEquivalente(ds.getBeneficiario().getPais(), "CODIGOSPAISES", "PAISES");
        return valor;
    }

    public String getCodigopaisbeneficiario() {
        return ds.getBeneficiario().getPais();
    }

    public String getTelefonobeneficiario() {
        return ds.getBeneficiario().getTelefono();
    }

    public String getEmailbeneficiario() {
        return ds.getBeneficiario().getEmail();
    }

    /**
     * The birth-date parts reuse the day-first splitters, so a missing part comes out as "".
     */
    public String getDianacimientobeneficiario() {
        return getDia(ds.getBeneficiario().getFechaNacimiento());
    }

    public String getMesnacimientobeneficiario() {
        return getMes(ds.getBeneficiario().getFechaNacimiento());
    }

    public String getAnyonacimientobeneficiario() {
        System.out.println();
        return getAnyo(ds.getBeneficiario().getFechaNacimiento());
    }

    /**
     * Turns the int code into text through StringBuffer and looks it up between
     * CODIGOTABLAPARENTESCO2 and GRADOPARENTESCO. That is a different table pair from the one
     * getParentescobeneficiario uses.
     */
    public String getGradoparentescobeneficiario() {
        String parentesco = "";
        String cod = new StringBuffer().append(ds.getBeneficiario().getParentesco()).toString();
        if (cod != null && !"".equals(cod))
            parentesco = model.traduceEquivalente(new StringBuffer().append(ds.getBeneficiario().getParentesco()).toString(), "CODIGOTABLAPARENTESCO2", "GRADOPARENTESCO");
        return parentesco;
    }

    public String getCodigoparentescobeneficiario() {
        return new StringBuffer().append(ds.getBeneficiario().getParentesco()).toString();
    }

    /**
     * Negative codes give "" without a lookup. Codes 23 and 25 are lowered by one first, so 25 is
     * looked up as "24" and 23 as "22". All other codes are used unchanged.
     */
    public String getParentescobeneficiario() {
        int ipar = ds.getBeneficiario().getParentesco();
        if (ipar < 0) return "";
        if (ipar == 23 || ipar == 25) ipar--;
        return model.traduceEquivalente(new StringBuffer().append(ipar).toString(), "CODIGOTABLAPARENTESCO", "TABLAPARENTESCO");
    }

    public String getGrupoparentescobeneficiario() {
        return ds.getBeneficiario().getNombreGrupo();
    }

    /**
     * Codes below 1, including 0 and negatives, are treated as 1 before Beneficiario.getGrupo. The
     * result goes through StringBuffer.append, so a null group prints as "null".
     */
    public String getGrupoparentescobeneficiarionoromano() {
        int parentesco = ds.getBeneficiario().getParentesco();
        if (parentesco < 1) parentesco = 1;
        return new StringBuffer().append(Beneficiario.getGrupo(Integer.toString(parentesco))).toString();
    }

    /**
     * Formats the preexisting wealth with Model.toCurrency. When that gives null or empty and the
     * tramo is exactly 1, the translated INFERIORAPATRIMONIOMINIMO text is returned instead; a
     * null tramo skips this substitution.
     */
    public String getPatrimoniobeneficiario() {
        String valor = Model.toCurrency(ds.getBeneficiario().getPatrimonioPreexistente());
        if ((valor == null || valor.equals("")) && ds.getBeneficiario().getTramo() != null && ds.getBeneficiario().getTramo().intValue() == 1)
            valor = Model.traduce("INFERIORAPATRIMONIOMINIMO");
        return valor;
    }

    /**
     * Same amount through Model.getForFile, with no fallback text.
     */
    public String getPatrimoniobeneficiariosinpuntuar() {
        return Model.getForFile(ds.getBeneficiario().getPatrimonioPreexistente());
    }

    /**
     * A degree of 33 or more counts, so 33 gives "X" and 32 gives "". The "sn" variant below uses
     * the same threshold with "S" or "N".
     */
    public String getEsminusvalidobeneficiario() {
        return ds.getBeneficiario().getMinusvalia() >= 33 ? "X" : "";
    }


    public String getEsminusvalidobeneficiariosn() {
        return ds.getBeneficiario().getMinusvalia() >= 33 ? "S" : "N";
    }

    /**
     * Zero is treated as no value and gives "". Any other value, including one below 33, is
     * printed as its number.
     */
    public String getPorcentajeminusvaliabeneficiario() {
        if (ds.getBeneficiario().getMinusvalia() == 0) return "";
        return new StringBuffer().append(ds.getBeneficiario().getMinusvalia()).toString();
    }

    /**
     * Each liquidacion flag is offered twice, as "S" or "N" and as "X" or empty, from the same
     * boolean.
     */
    public String getNosujetobeneficiariosn() {
        return ds.getLiquidacion().getNoSujeto() ? "S" : "N";
    }

    public String getNosujetobeneficiario() {
        return ds.getLiquidacion().getNoSujeto() ? "X" : "";
    }


    public String getPrescritobeneficiariosn() {
        return ds.getLiquidacion().getPrescrito() ? "S" : "N";
    }


    public String getPrescritobeneficiario() {
        return ds.getLiquidacion().getPrescrito() ? "X" : "";
    }

    /**
     * The accrual-date parts come from the same splitters, so they follow the same day-first rule.
     */
    public String getDiadevengobeneficiario() {
        return getDia(ds.getBeneficiario().getFechaDevengo());
    }

    public String getMesdevengobeneficiario() {
        return getMes(ds.getBeneficiario().getFechaDevengo());
    }

    public String getAnyodevengobeneficiario() {
        return getAnyo(ds.getBeneficiario().getFechaDevengo());
    }

    public String getTitulosucesoriobeneficiario() {
        return ds.getBeneficiario().getTituloSucesorio();
    }

    public String getRegimendt4() {
        return ds.getRegimenBonificacion() ? "S" : "N";
    }

    public String getEsparcial() {
        return ds.getLiquidacion().getEsParcial() ? "X" : "";
    }

    public String getEsparcialsn() {
        return ds.getLiquidacion().getEsParcial() ? "S" : "N";
    }

    public String getLiquidacioncomplementariasn() {
        return ds.getLiquidacion().getEsComplementaria() ? "S" : "N";
    }

    public String getFueraplazosn() {
        return ds.getLiquidacion().getEsFueraDePlazo() ? "S" : "N";
    }

    /**
     * The final-deadline and expected-date parts reuse getAnyo, getMes and getDia on the
     * liquidacion's date strings.
     */
    public String getAnyofechafinalplazo() {
        return getAnyo(ds.getLiquidacion().getFechaFinalPlazo());
    }

    public String getMesfechafinalplazo() {
        return getMes(ds.getLiquidacion().getFechaFinalPlazo());
    }

    public String getDiafechafinalplazo() {
        return getDia(ds.getLiquidacion().getFechaFinalPlazo());
    }

    public String getAnyofechaprevisible() {
        return getAnyo(ds.getLiquidacion().getFechaPrevisible());
    }

    public String getMesfechaprevisible() {
        return getMes(ds.getLiquidacion().getFechaPrevisible());
    }

    public String getDiafechaprevisible() {
        return getDia(ds.getLiquidacion().getFechaPrevisible());
    }

    /**
     * Every asegurado getter reads ds.getContratante().
     */
    public String getNifasegurado() {
        return ds.getContratante().getNifCif();
    }

    public String getNombreasegurado() {
        return ds.getContratante().getNombre();
    }

    public String getTipoviaasegurado() {
        return ds.getContratante().getTipoVia();
    }

    public String getNombreviaasegurado() {
        return ds.getContratante().getNombreVia();
    }

    public String getNumeroasegurado() {
        return ds.getContratante().getNumero();
    }

    public String getEscaleraasegurado() {
        return ds.getContratante().getEscalera();
    }

    public String getPisoasegurado() {
        return ds.getContratante().getPiso();
    }

    public String getPuertaasegurado() {
        return ds.getContratante().getPuerta();
    }

    public String getCodigopostalasegurado() {
        return ds.getContratante().getCodigoPostal();
    }

    public String getMunicipioasegurado() {
        return ds.getContratante().getMunicipio();
    }

    public String getProvinciaasegurado() {
        return model.getNombreProvincia(ds.getContratante().getProvincia());
    }

    public String getCodigoprovinciaasegurado() {
        return ds.getContratante().getProvincia();
    }

    /**
     * Reads the contratante code directly and translates it only when non-empty, the same rule as
     * for the beneficiario.
     */
    public String getPaisasegurado() {
        String valor = "";
        if (ds.getContratante().getPais() != null && !ds.getContratante().getPais().equals(""))
            valor = model.traduceEquivalente(ds.getContratante().getPais(), "CODIGOSPAISES", "PAISES");
        return valor;
    }

    public String getCodigopaisasegurado() {
        return ds.getContratante().getPais();
    }

    /**
     * Returns the raw previous-filing date, which the three getters below split into parts.
     */
    public String getNumeroultimaautoliquidacion() {
        return ds.getLiquidacion().getNumAutoLiquidacionAnterior();
    }

    public String getFechaultimaautoliquidacion() {
        return ds.getLiquidacion().getFechaAutoLiquidacionAnterior();
    }

    public String getAnyoultimaautoliquidacion() {
        return getAnyo(ds.getLiquidacion().getFechaAutoLiquidacionAnterior());
    }

    public String getMesultimaautoliquidacion() {
        return getMes(ds.getLiquidacion().getFechaAutoLiquidacionAnterior());
    }

    public String getDiaultimaautoliquidacion() {
        return getDia(ds.getLiquidacion().getFechaAutoLiquidacionAnterior());
    }

    /**
     * The previous cuota in getForFile form. The two getters below split the plain string form of
     * the same value into integer and two-digit decimal parts.
     */
    public String getCuotaultimaautoliquidacion() {
        return Model.getForFile(ds.getLiquidacion().getCuotaLiquidacionAnterior());
    }

    public String getCuotaparteenteraultimaautoliquidacion() {
        return getEntera("" + ds.getLiquidacion().getCuotaLiquidacionAnterior());
    }

    public String getCuotapartedecimalultimaautoliquidacion() {
        return getDecimal("" + ds.getLiquidacion().getCuotaLiquidacionAnterior());
    }

    /**
     * Row count for the indexed seguro getters below; valid indexes run from 0 to this count minus
     * one.
     */
    public Integer getNumerobienes() {
        return new Integer(ds.getNumeroSeguros());
    }

    /**
     * Turns the zero-based index into a one-based order number, so index 0 gives "1".
     */
    public String getOrdenbien(Integer index) {
        return "" + (index.intValue() + 1);
    }

    /**
     * Checks the zero-based index against getNumeroSeguros, then reads getSeguro(index + 1). With
     * two seguros, index 1 reads seguro 2 and index 2 returns "". A negative index passes the
     * check and reaches getSeguro as index + 1.
     */
    public String getNumpolizaseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue()) valor = ds.getSeguro(index.intValue() + 1).getNumeroPoliza();
        return valor;
    }

    public String getEntidadseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = ds.getSeguro(index.intValue() + 1).getEntidadAseguradora();
        return valor;
    }

    public String getFechaseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = ds.getSeguro(index.intValue() + 1).getFechaContratacion();
        return valor;
    }

    /**
     * An out-of-range row gives an empty date, which getAnyo, getMes and getDia all turn into "".
     */
    public String getAnyoseguro(Integer index) {
        String valor = this.getFechaseguro(index);
        return getAnyo(valor);
    }

    public String getMesseguro(Integer index) {
        String valor = this.getFechaseguro(index);
        return getMes(valor);
    }

    public String getDiaseguro(Integer index) {
        String valor = this.getFechaseguro(index);
        return getDia(valor);
    }

    /**
     * Each seguro amount is offered in getForFile form and as integer and decimal parts, all ""
     * for rows past the count.
     */
    public String getValortotalseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = Model.getForFile(ds.getSeguro(index.intValue() + 1).getValorTotal());
        return valor;
    }


    public String getValortotalparteenteraseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = getEntera("" + ds.getSeguro(index.intValue() + 1).getValorTotal());
        return valor;
    }


    public String getValortotalpartedecimalseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = getDecimal("" + ds.getSeguro(index.intValue() + 1).getValorTotal());
        return valor;
    }


    /**
     * A null beneficiary count gives "" rather than "null".
     */
    public String getNbseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue()) {
            Integer iNB = ds.getSeguro(index.intValue() + 1).getNumeroBeneficiarios();
            if (iNB != null) valor = iNB.toString();
        }
        return valor;
    }


    public String getValordeclaradoseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = Model.getForFile(ds.getSeguro(index.intValue() + 1).getValorBeneficiario());
        return valor;
    }


    public String getValordeclaradoparteenteraseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = getEntera("" + ds.getSeguro(index.intValue() + 1).getValorBeneficiario());
        return valor;
    }


    public String getValordeclaradopartedecimalseguro(Integer index) {
        String valor = "";
        if (ds.getNumeroSeguros() > index.intValue())
            valor = getDecimal("" + ds.getSeguro(index.intValue() + 1).getValorBeneficiario());
        return valor;
    }


    /**
     * Each numbered total N has getN in getForFile form, plus parteentera and partedecimal getters
     * that split its plain string form with two decimals.
     */
    public String get1() {
        return Model.getForFile(ds.getValorPolizas());
    }


    public String get1parteenteraautoliquidacion() {
        return getEntera("" + ds.getValorPolizas());
    }


    public String get1partedecimalautoliquidacion() {
        return getDecimal("" + ds.getValorPolizas());
    }


    public String get2() {
        return Model.getForFile(ds.getExenciones());
    }


    public String get2parteenteraautoliquidacion() {
        return getEntera("" + ds.getExenciones());
    }


    public String get2partedecimalautoliquidacion() {
        return getDecimal("" + ds.getExenciones());
    }


    public String get3() {
        return Model.getForFile(ds.getBaseImposable());
    }


    public String get3parteenteraautoliquidacion() {
        return getEntera("" + ds.getBaseImposable());
    }


    public String get3partedecimalautoliquidacion() {
        return getDecimal("" + ds.getBaseImposable());
    }


    public String get4() {
        return Model.getForFile(ds.getReducciones());
    }


    public String get4parteenteraautoliquidacion() {
        return getEntera("" + ds.getReducciones());
    }


    public String get4partedecimalautoliquidacion() {
        return getDecimal("" + ds.getReducciones());
    }


    public String get5() {
        return Model.getForFile(ds.getBaseLiquidable());
    }


    public String get5parteenteraautoliquidacion() {
        return getEntera("" + ds.getBaseLiquidable());
    }


    public String get5partedecimalautoliquidacion() {
        return getDecimal("" + ds.getBaseLiquidable());
    }


    /**
     * The base-hasta amount comes in a Model.toCurrency form and a "sinpuntuar" Model.getForFile
     * form, with no split parts; the resto getters below follow the same pattern.
     */
    public String getHastaautoliquidacion() {
        return Model.toCurrency(ds.getBaseHasta());
    }


    public String getHastaautoliquidacionsinpuntuar() {
        return Model.getForFile(ds.getBaseHasta());
    }


    public String get101() {
        return Model.getForFile(ds.get101());
    }


    public String get101parteenteraautoliquidacion() {
        return getEntera("" + ds.get101());
    }


    public String get101partedecimalautoliquidacion() {
        return getDecimal("" + ds.get101());
    }


    public String getQuedaautoliquidacion() {
        return Model.toCurrency(ds.getResto());
    }


    public String getQuedaautoliquidacionsinpuntuar() {
        return Model.getForFile(ds.getResto());
    }


    /**
     * The percentage to apply to the resto, in getForFile form and split with two decimals like
     * the amounts.
     */
    public String getPorcentajeautoliquidacion() {
        return Model.getForFile(ds.getPorcentageAplicarResto());
    }


    public String getPorcentajeparteenteraautoliquidacion() {
        return getEntera("" + ds.getPorcentageAplicarResto());
    }


    public String getPorcentajepartedecimalautoliquidacion() {
        return getDecimal("" + ds.getPorcentageAplicarResto());
    }


    public String get102() {
        return Model.getForFile(ds.get102());
    }


    public String get102parteenteraautoliquidacion() {
        return getEntera(ds.get102() + "");
    }


    public String get102partedecimalautoliquidacion() {
        return getDecimal(ds.get102() + "");
    }


    public String get6() {
        return Model.getForFile(ds.getCuotaIntegra());
    }


    public String get6parteenteraautoliquidacion() {
        return getEntera("" + ds.getCuotaIntegra());
    }


    public String get6partedecimalautoliquidacion() {
        return getDecimal("" + ds.getCuotaIntegra());
    }


    public String get103() {
        return Model.getForFile(ds.getMultiplicador());
    }


    /**
     * The multiplier is split with four decimals, so "12500" gives "1" here and "2500" in the
     * decimal part. Short values are padded, so "5" gives "0005".
     */
    public String get103parteenteraautoliquidacion() {
        return getEntera("" + ds.getMultiplicador(), 4);
    }


    public String get103partedecimalautoliquidacion() {
        return getDecimal("" + ds.getMultiplicador(), 4);
    }


    public String get7() {
        return Model.getForFile(ds.getCuotaTributaria());
    }


    public String get7parteenteraautoliquidacion() {
        return getEntera("" + ds.getCuotaTributaria());
    }


    public String get7partedecimalautoliquidacion() {
        return getDecimal("" + ds.getCuotaTributaria());
    }


    public String get8() {
        return Model.getForFile(ds.getDeduccionExcesoCuota());
    }


    public String get8parteenteraautoliquidacion() {
        return getEntera("" + ds.getDeduccionExcesoCuota());
    }


    public String get8partedecimalautoliquidacion() {
        return getDecimal("" + ds.getDeduccionExcesoCuota());
    }


    public String get9() {
        return Model.getForFile(ds.getCuotaTributariaAjustada());
    }


    public String get9parteenteraautoliquidacion() {
        return getEntera("" + ds.getCuotaTributariaAjustada());
    }


    public String get9partedecimalautoliquidacion() {
        return getDecimal("" + ds.getCuotaTributariaAjustada());
    }


    public String get10() {
        return Model.getForFile(ds.getDobleImposicion());
    }


    public String get10parteenteraautoliquidacion() {
        return getEntera("" + ds.getDobleImposicion());
    }


    public String get10partedecimalautoliquidacion() {
        return getDecimal("" + ds.getDobleImposicion());
    }


    public String get13() {
        return Model.getForFile(ds.getDeduccionCuotasAnteriores());
    }


    public String get13parteenteraautoliquidacion() {
        return getEntera("" + ds.getDeduccionCuotasAnteriores());
    }


    public String get13partedecimalautoliquidacion() {
        return getDecimal("" + ds.getDeduccionCuotasAnteriores());
    }


    public String get14() {
        return Model.getForFile(ds.getCuotaAIngresar());
    }


    public String get14parteenteraautoliquidacion() {
        return getEntera("" + ds.getCuotaAIngresar());
    }


    public String get14partedecimalautoliquidacion() {
        return getDecimal("" + ds.getCuotaAIngresar());
    }


    public String get15() {
        return Model.getForFile(ds.getRecargo());
    }


    public String get15parteenteraautoliquidacion() {
        return getEntera("" + ds.getRecargo());
    }


    public String get15partedecimalautoliquidacion() {
        return getDecimal("" + ds.getRecargo());
    }


    public String get16() {
        return Model.getForFile(ds.getInteresesDemora());
    }


    public String get16parteenteraautoliquidacion() {
        return getEntera("" + ds.getInteresesDemora());
    }


    public String get16partedecimalautoliquidacion() {
        return getDecimal("" + ds.getInteresesDemora());
    }


    public String get17() {
        return Model.getForFile(ds.getTotalIngresar());
    }


    public String get17parteenteraautoliquidacion() {
        return getEntera("" + ds.getTotalIngresar());
    }


    public String get17partedecimalautoliquidacion() {
        return getDecimal("" + ds.getTotalIngresar());
    }


    public String getNifpresentador() {
        return ds.getPresentador().getNifCif();
    }

    public String getNombrepresentador() {
        return ds.getPresentador().getNombre();
    }

    public String getTipoviapresentador() {
        return ds.getPresentador().getTipoVia();
    }

    public String getNombreviapresentador() {
        return ds.getPresentador().getNombreVia();
    }

    public String getNumeropresentador() {
        return ds.getPresentador().getNumero();
    }

    public String getEscalerapresentador() {
        return ds.getPresentador().getEscalera();
    }

    public String getPisopresentador() {
        return ds.getPresentador().getPiso();
    }

    public String getPuertapresentador() {
        return ds.getPresentador().getPuerta();
    }

    public String getCodigopostalpresentador() {
        return ds.getPresentador().getCodigoPostal();
    }

    public String getMunicipiopresentador() {
        return ds.getPresentador().getMunicipio();
    }

    public String getCodigoprovinciapresentador() {
        return ds.getPresentador().getProvincia();
    }

    public String getProvinciapresentador() {
        return model.getNombreProvincia(ds.getPresentador().getProvincia());
    }

    /**
     * Unlike the other parties, the presentador country is translated only when both the country
     * code and the NIF are non-empty. A presentador without a NIF therefore gets "" even when a
     * code is stored.
     */
    public String getPaispresentador() {
        String valor = "";
        if (ds.getPresentador().getPais() != null && !ds.getPresentador().getPais().equals("") && ds.getPresentador().getNifCif() != null && !ds.getPresentador().getNifCif().equals("")) {
            valor = model.traduceEquivalente(ds.getPresentador().getPais(), "CODIGOSPAISES", "PAISES");
        }
        return valor;
    }

    public String getCodigopaispresentador() {
        return ds.getPresentador().getPais();
    }

    public String getTelefonopresentador() {
        return ds.getPresentador().getTelefono();
    }

    public String getEmailpresentador() {
        return ds.getPresentador().getEmail();
    }

    public String getLugaringreso() {
        return ds.getLiquidacion().getLugarIngreso();
    }

    public String getFormaingreso() {
        return ds.getLiquidacion().getFormaIngreso();
    }

    /**
     * Lugar "1" selects this box. The payment getters call equals on getLugarIngreso, so a null
     * lugar throws. At most one of getEfectivoingreso and getCargoingreso returns "X", and both
     * need lugar "2".
     */
    public String getCajaingreso() {
        return ds.getLiquidacion().getLugarIngreso().equals("1") ? "X" : "";
    }

    public String getEfectivoingreso() {
        // The && short-circuits, so forma is read only when lugar is "2". Forma "1" selects this
        // box and forma "2" selects the cargo box.
        return (ds.getLiquidacion().getLugarIngreso().equals("2") && ds.getLiquidacion().getFormaIngreso().equals("1")) ? "X" : "";
    }

    public String getCargoingreso() {
        return (ds.getLiquidacion().getLugarIngreso().equals("2") && ds.getLiquidacion().getFormaIngreso().equals("2")) ? "X" : "";
    }

    /**
     * The account is the beneficiario's CCC, sliced only when getCargoingreso is "X". Each slice
     * checks only that the string is long enough for itself. For "12345678901234567890" this gives
     * "1234" here, "5678" as sucursal, "90" as digitos and "1234567890" as cuenta.
     */
    public String getEntidadingreso() {
        String valor = "";
        if (getCargoingreso().equals("X") && ds.getBeneficiario().getCCC() != null && ds.getBeneficiario().getCCC().length() > 3)
            valor = ds.getBeneficiario().getCCC().substring(0, 4);
        return valor;
    }

    public String getSucursalingreso() {
        String valor = "";
        if (getCargoingreso().equals("X") && ds.getBeneficiario().getCCC() != null && ds.getBeneficiario().getCCC().length() > 7)
            valor = ds.getBeneficiario().getCCC().substring(4, 8);
        return valor;
    }

    public String getDigitosingreso() {
        String valor = "";
        if (getCargoingreso().equals("X") && ds.getBeneficiario().getCCC() != null && ds.getBeneficiario().getCCC().length() > 9)
            valor = ds.getBeneficiario().getCCC().substring(8, 10);
        return valor;
    }

    /**
     * Needs exactly 20 characters, while the shorter slices accept partial values. A 12-character
     * CCC fills entidad, sucursal and digitos but leaves this "".
     */
    public String getCuentaingreso() {
        String valor = "";
        if (getCargoingreso().equals("X") && ds.getBeneficiario().getCCC() != null && ds.getBeneficiario().getCCC().length() == 20)
            valor = ds.getBeneficiario().getCCC().substring(10);
        return valor;
    }


    /**
     * The payment amount, split into integer and two-digit decimal parts from its plain string
     * form, next to its getForFile form below.
     */
    public String getImporteparteenteraingreso() {
        return getEntera("" + ds.getLiquidacion().getImporte());
    }


    public String getImportepartedecimalingreso() {
        return getDecimal("" + ds.getLiquidacion().getImporte());
    }


    public String getImporteingreso() {
        return Model.getForFile(ds.getLiquidacion().getImporte());
    }


    /**
     * Joins "PA", the model code, the full Model.version, Model.anyo, the beneficiario NIF and the
     * unspaced justificante with hyphens. A null part appears as "null" through
     * StringBuffer.append.
     */
    public String getPiedepagina() {
        String piePagina = "PA";
        piePagina = new StringBuffer(String.valueOf(piePagina)).append("-").append(getModelo()).toString();
        piePagina = new StringBuffer(String.valueOf(piePagina)).append("-").append(Model.version).toString();
        piePagina = new StringBuffer(String.valueOf(piePagina)).append("-").append(Model.anyo).toString();
        piePagina = new StringBuffer(String.valueOf(piePagina)).append("-").append(getNifbeneficiario()).toString();
        piePagina = new StringBuffer(String.valueOf(piePagina)).append("-").append(getNumerojustificante()).toString();
        return piePagina;
    }
}
