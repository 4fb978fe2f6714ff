/*
 * Holds the options of a settlement form and works out, from the goods and usufruct data in the
 * shared ImpuestoConsolidacion and the tables from ResourceManager, a chain of amounts: goods
 * value, usufruct value, base or tariff split, integral quota, multiplied tax quota, group bonus,
 * amount due, surcharge and total. getLiquidacionPrimerPropietario picks one of two calculation
 * branches, and each getter in the chain calls the one before it. Nothing is cached, so every
 * result is worked out again from the current fields and from whatever ic holds at that moment.
 * Date rules set whether interest, prescription and surcharge apply. The rest of the class turns
 * the results into printable strings (integer and decimal parts, plain digits, "X" and "S"/"N"
 * flags) and gathers validation errors for the form.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.tablas.Fila;

import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Vector;

/**
 * Extends Observable so a view can react to edits. Only the setters for complementaria,
 * fechaAnterior, numAutAnterior, cuotaAnterior, fueraPlazo, fechaPrevisible and fechaFinal call
 * setChanged and notifyObservers; the other setters change state without telling anyone.
 */
public class Liquidacion extends Observable {

    /**
     * Codes for lugarIngreso. getIngresocajax, getIngresoefecx and getIngresocargx compare the
     * stored string with these exact values.
     */
    public static final String INGRESOENTESORERIA = "01";
    public static final String INGRESOENENTIDAD = "02";

    /**
     * Codes for formaIngreso. They have the same values as the lugarIngreso codes, so they only
     * mean something when compared against the field they belong to.
     */
    public static final String INGRESOENEFECTIVO = "01";
    public static final String INGRESOENCAJA = "02";

    // Opciones del formulario.
    private boolean complementaria = false;
    /**
     * Dates are kept as strings. The getObjetofecha methods and the substring checks below expect
     * day, month and year separated by slashes, and the empty string means not entered.
     */
    private String fechaAnterior = "";
    /**
     * Required by getVectorErrores before any other complementary field is checked.
     */
    private String numAutAnterior = "";
    /**
     * The earlier amount. getDatosliqcingresar subtracts it only while complementaria is true.
     */
    private Long cuotaAnterior = null;
    /**
     * Gates the lateness rules. getInteresesobligatorios, getActivarprescrito and
     * getDatosliqporcentajerecargo return their default (false or null) unless this is set.
     */
    private boolean fueraPlazo = false;
    /**
     * Start point of the year and month counts in getInteresesobligatorios, getActivarprescrito
     * and getDatosliqporcentajerecargo. Each count runs to the day after fechaFinal.
     */
    private String fechaPrevisible = "";
    private String fechaFinal = "";

    /**
     * Value entered on the form, used by both usufruct-value calculations.
     * getPorcentajeusufructoinicial works out a suggested value but never writes it here.
     */
    private Integer porcentajeUsufructo = null;

    /**
     * Both are subtracted from the first-branch usufruct value in getDatosliq1baseliquidable and
     * are printed only in that branch.
     */
    private Long reduccionesPropias = null;
    private Long excesoReducciones = null;
    /**
     * Rate scaled by 10000. getDatosliq1cuotaintegra multiplies the base by tipoMedio/10000, so
     * 1500 applies a factor of 0.15.
     */
    private Long tipoMedio = null;

    /**
     * Entered, not computed. It is added straight into the total, and getVectorErrores demands it
     * only when getInteresesobligatorios is true.
     */
    private Long interesesDemora = null;

    /**
     * When true, the goods values, the tariff lookups and the amount due all return null, and
     * getActivarIntereses returns false.
     */
    private boolean noSujeto = false;
    /**
     * Only the stored flag. getPrescrito ignores it unless getActivarprescrito currently allows
     * prescription, so a true left over from earlier dates stops counting once the dates change.
     */
    private boolean prescrito = false;

    /**
     * Compared with the INGRESO constants to set the payment-method flags. It is only enabled on
     * the form when getActivarLugarIngreso is true.
     */
    private String lugarIngreso = "";
    private String formaIngreso = "";

    /**
     * Printed through getImporteentera and getImportedecimal; no calculation in this class reads
     * it.
     */
    private Long importe = null;

    /**
     * Source of all declaration data (goods, usufruct, parties) and of the integer/decimal
     * formatting. Every derived getter reads it again on each call, so it must be set before any
     * of them runs.
     */
    private ImpuestoConsolidacion ic = null;
    /**
     * Supplies the tariff, surcharge and multiplier tables through getTablas.
     */
    private ResourceManager rm = null;

    /**
     * Boxed so that a value never set can be told apart from false. It is passed to the surcharge
     * table lookup.
     */
    private Boolean bRecaudoReducido;

    public boolean getBRecaudoReducido() {

        // A flag that was never set reads as true.
        return bRecaudoReducido != null ? bRecaudoReducido.booleanValue() : true;

    }

    public void setBRecaudoReducido(boolean z_bRecaudoReducido) {

        this.bRecaudoReducido = new Boolean(z_bRecaudoReducido);

    }

    //-- Inicio modificaciones Ley Medidas SSDD

    public double getBonifCuotaGrupo = 99.9;

    /**
     * Lower bound, compared with esFechaMayorOIgual. Both the accrual date and the constitution
     * date must reach it for getBonifGrupo to give a bonus.
     */
    private final String fechaLimiteDevengo = "01/01/2008";

    /**
     * A constitution date on or after this value gets no bonus from getBonifGrupo.
     */
    private final String leyMedidasSSDD2012 = "01/07/2012";

    private final String grupoI = "1"; //-- Grupo I Parentesco.
    private final String grupoII = "2"; //-- Grupo II Parentesco.


    //-- Fin modificaciones Ley Medidas SSDD

    public Liquidacion(ImpuestoConsolidacion z_ic, ResourceManager z_rm) {

        // Both references are stored without checks. Nothing is computed until a getter runs.
        ic = z_ic;
        rm = z_rm;

    }

    public void setComplementaria(boolean complementaria) {

        this.complementaria = complementaria;

        // setChanged must come before notifyObservers; without it, java.util.Observable sends no
        // notification.
        setChanged();
        notifyObservers();

    }

    public boolean getComplementaria() {

        return complementaria;

    }

    public void setFechaAnterior(String z_fecha) {

        fechaAnterior = z_fecha;

        setChanged();
        notifyObservers();

    }

    public String getFechaanterior() {

        return fechaAnterior;

    }

    public void setNumAutAnterior(String z_numAutAnterior) {

        numAutAnterior = z_numAutAnterior;

        setChanged();
        notifyObservers();

    }

    public String getNumautanterior() {

        return numAutAnterior;

    }

    public void setCuotaAnterior(Long z_cuota) {

        cuotaAnterior = z_cuota;

        setChanged();
        notifyObservers();

    }

    public Long getCuotaanterior() {

        return cuotaAnterior;

    }

    public void setFueraPlazo(boolean z_bFuera) {

        fueraPlazo = z_bFuera;

        setChanged();
        notifyObservers();

    }

    public boolean getFueraplazo() {

        return fueraPlazo;

    }

    public void setFechaPrevisible(String z_fecha) {

        fechaPrevisible = z_fecha;

        setChanged();
        notifyObservers();

    }

    public String getFechaprevisible() {

        return fechaPrevisible;

    }

    public void setFechaFinal(String z_fecha) {

        fechaFinal = z_fecha;

        setChanged();
        notifyObservers();

    }

    public String getFechafinal() {

        return fechaFinal;

    }

    public void setPorcentajeUsufructo(Integer z_porcentaje) {

        porcentajeUsufructo = z_porcentaje;

    }

    public Integer getPorcentajeusufructo() {

        return porcentajeUsufructo;

    }

    public void setReduccionesPropias(Long z_reduccionesPropias) {

        reduccionesPropias = z_reduccionesPropias;

    }

    public Long getReduccionespropias() {

        return reduccionesPropias;

    }

    public void setExcesoReducciones(Long z_excesoReducciones) {

        excesoReducciones = z_excesoReducciones;

    }

    public Long getExcesoreducciones() {

        return excesoReducciones;

    }

    public void setTipoMedio(Long z_tipoMedio) {

        tipoMedio = z_tipoMedio;

    }

    public Long getTipomedio() {

        return tipoMedio;

    }

    public void setInteresesDemora(Long z_interesesDemora) {

        interesesDemora = z_interesesDemora;

    }

    public Long getInteresesdemora() {

        return interesesDemora;

    }

    public void setNoSujeto(boolean z_bNoSujeto) {

        noSujeto = z_bNoSujeto;

    }

    public boolean getNosujeto() {

        return noSujeto;

    }

    public void setPrescrito(boolean z_bPrescrito) {

        prescrito = z_bPrescrito;

    }

    public boolean getPrescrito() {

        // Prescription counts only while the dates show more than the four-year window. Otherwise
        // the stored flag is ignored.
        if (!getActivarprescrito()) {

            return false;

        } else {

            return prescrito;

        }

    }

    public void setLugarIngreso(String z_lugarIngreso) {

        lugarIngreso = z_lugarIngreso;

    }

    public String getLugaringreso() {

        return lugarIngreso;

    }

    public void setFormaIngreso(String z_formaIngreso) {

        formaIngreso = z_formaIngreso;

    }

    public String getFormaingreso() {

        return formaIngreso;

    }

    public void setImporte(Long z_importe) {

        importe = z_importe;

    }

    public Long getImporte() {

        return importe;

    }

    public String getFechadevengo() {

        // The accrual date is the extinction date of the usufruct itself. Whatever ic holds is
        // returned unchanged, and each date helper that receives it decides how to treat an empty
        // value.
        return ic.getDatosusufructo().getUsufructo().getFechaExtincion();

    }

    public boolean getInteresesobligatorios() {

        // Defaults to false. This is also the result when fechaFinal is empty or any step below
        // throws, because the catch swallows the exception.
        boolean sonObligatorios = false;

        // Interest is never required for a prescribed or non-subject settlement, because
        // getActivarIntereses returns false in those cases.
        if (getFueraplazo() && getActivarIntereses()) {

            try {

                String fechaFinal = getFechafinal();

                if (!fechaFinal.equals("")) {

                    GregorianCalendar gc = UtilGeneral.getFecha(fechaFinal);
                    // Adding one day makes the count run to the day after the last day of the
                    // period. getActivarprescrito and getDatosliqporcentajerecargo use the same
                    // shift.
                    gc.add(GregorianCalendar.DAY_OF_MONTH, 1);

                    String fechaFinalMasUno = UtilGeneral.getFechaFormat(gc);

                    int anyos = UtilGeneral.calculaAnyosEntreFechas(getFechaprevisible(), fechaFinalMasUno);

                    // Any whole year reported by the helper makes interest required, except for
                    // the anniversary case checked next.
                    sonObligatorios = anyos > 0;

                    if (anyos == 1) {

                        // substring(0, 5) compares the day/month part. If the helper reports
                        // exactly one year and both dates share day and month, interest stays
                        // optional, so only a count past the anniversary makes it mandatory.
                        if (getFechaprevisible().substring(0, 5).equals(fechaFinalMasUno.substring(0, 5))) {

                            sonObligatorios = false;

                        }

                    }

                }

            } catch (Exception e) {}

        }

        return sonObligatorios;

    }

    public boolean getActivarIntereses() {

        // Interest is enabled only while the settlement is neither prescribed nor non-subject.
        // getPrescrito itself depends on getActivarprescrito, so this also depends on the date
        // window.
        if ((getPrescrito() == false) && (getNosujeto() == false)) {

            return true;

        } else {

            return false;

        }

    }

    public boolean getActivarprescrito() {

        boolean activar = false;

        // Prescription can be selected only when fueraPlazo is set, fechaFinal is filled and the
        // count reaches the four-year threshold.
        if (getFueraplazo()) {

            if (!getFechafinal().equals("")) {

                try {

                    GregorianCalendar gc = UtilGeneral.getFecha(getFechafinal());
                    gc.add(GregorianCalendar.DAY_OF_MONTH, 1);

                    String fechaFinalMasUno = UtilGeneral.getFechaFormat(gc);

                    int anyos = UtilGeneral.calculaAnyosEntreFechas(getFechaprevisible(), fechaFinalMasUno);

                    // Example: a helper result of 5 sets activar, 3 clears it, and 4 sets it
                    // unless the day and month match, as checked next.
                    activar = anyos > 3;

                    if (anyos == 4) {

                        // Same anniversary rule as for interest: exactly four years ending on the
                        // same day/month does not yet allow prescription.
                        if (getFechaprevisible().substring(0, 5).equals(fechaFinalMasUno.substring(0, 5))) {

                            activar = false;

                        }

                    }

                } catch (Exception e) {}

            }

        }

        return activar;

    }

    public boolean getActivarLugarIngreso() {

        // The payment place matters only when something is due. A null or zero total keeps it
        // disabled.
        Long lValor = getDatosliqtotalingresar();
        boolean activar = ((lValor != null) && (lValor > 0));

        return activar;

    }
    
	/* Posibles valores del campo LugarIngreso:
		- 01. Ingreso en Tesoreria
		- 02. Ingreso en entidad colaboradora
		Formas de ingreso
		- 01. Ingreso en efectivo
		- 02. Ingreso con cargo en cuenta*/

    public boolean seDetectaFueraPlazo() {

        // Stays false when anything throws, because the catch only prints the trace.
        boolean b = false;

        try {

            GregorianCalendar gcToday = new GregorianCalendar();

            GregorianCalendar gcDevengo = UtilGeneral.getFecha(getFechadevengo());
            
            // causaExtincion picks the window. Any non-blank code other than "MU" gives one month;
            // null, blank or "MU" gives one day plus six months.
            String causaExtincion = ic.getDatosusufructo().getUsufructo().getCausaextincion();

            if (gcDevengo != null) {
            	
            	if (causaExtincion != null && 
            			(!causaExtincion.trim().equals("") && !causaExtincion.equals("MU"))) {
            		
            		// Short window: one month after accrual, with no extra day.
            		gcDevengo.add(GregorianCalendar.MONTH, 1);
            	
            	} else {
            		
            		// Se suma un dia: la fecha de devengo no entra en el plazo.
                    gcDevengo.add(GregorianCalendar.DAY_OF_MONTH, 1);
                    // Long window: the six months are counted from the day after accrual, so today
                    // must be past that shifted date.
                    gcDevengo.add(GregorianCalendar.MONTH, 6);
                    
            	}

            }

            // If getFecha returned null, Calendar.after receives null and returns false, so no
            // lateness is detected.
            b = gcToday.after(gcDevengo);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return b;

    }

    public static String getFechaFinalValorInicial(String causaExtincion, String fechaDevengo) {

        // An empty accrual date gives an empty string. A null causaExtincion with a non-empty date
        // throws NullPointerException at the equals call below.
        String fecha = "";

        if (!fechaDevengo.equals("")) {

        	GregorianCalendar gcDevengo = UtilGeneral.getFecha(fechaDevengo);

            // Only "MU" is tested here, so a blank cause takes the one-month branch. Neither
            // branch adds the extra day used in seDetectaFueraPlazo.
            if (causaExtincion.equals("MU")) {

            	gcDevengo.add(GregorianCalendar.MONTH, 6);

            	fecha = UtilGeneral.getFechaFormat(gcDevengo);

            } else {

            	gcDevengo.add(GregorianCalendar.MONTH, 1);
                
            	fecha = UtilGeneral.getFechaFormat(gcDevengo);

            }

        }

        return fecha;

    }
    
    public boolean getLiquidacionPrimerPropietario() {
        
        // Decides the branch for the whole settlement. The first branch (average rate, multiplier)
        // applies when the second bare owner's acquisition title is the empty string; any other
        // title selects the tariff branch.
        return ic.getDatospersonales()
                    .getSegundonudopropietario()
                    .getTituloadquisicion()
                    .equals("");
        
    }

    public Integer getPorcentajeusufructoinicial() {

        Integer porc = null;

        // The age may be null and is checked. tipoUsuf is used without a null check, so a null
        // type throws.
        Integer edad = ic.getEdadusufructuario();
        String tipoUsuf = ic.getDatosusufructo().getUsufructo().getTipousufructo();

        // Age-based value: 89 minus the age. An age of 30 gives 59, and an age of 85 gives 4,
        // which the filter then raises to 10.
        if ((edad != null) && tipoUsuf.equals("V")) {

            int i = 89 - edad.intValue();
            porc = new Integer(i);

        } else if (tipoUsuf.equals("T")) {

            // Term-based value: twice the duration, so 25 gives 50. A null duration leaves porc
            // null.
            Integer durUsuf = ic.getDatosusufructo().getUsufructo().getDuracion();

            if (durUsuf != null) {

                int i = 2 * durUsuf.intValue();
                porc = new Integer(i);

            }

        }

        // A null percentage goes through the filter unchanged. Any type other than "V" or "T" also
        // comes back unchanged.
        return getPorcentajeusufructofiltrado(porc);

    }

    public Integer getPorcentajeusufructofiltrado(Integer porcCalculado) {

        Integer porc = porcCalculado;

        if (porcCalculado != null) {

            String tipoUsuf = ic.getDatosusufructo().getUsufructo().getTipousufructo();

            // "V" is clamped to the range 10..70: 74 becomes 70, 4 becomes 10, and 59 stays 59.
            if (tipoUsuf.equals("V")) {

                if (porcCalculado.intValue() > 70) { porc = new Integer(70); }
                if (porcCalculado.intValue() < 10) { porc = new Integer(10); }

            } else if (tipoUsuf.equals("T")) {

                String nifUsufructuario = ic.getDatosusufructo().getUsufructuario().getNifcif();

                // "T" has a cap only, with no lower bound. For example, 80 becomes 70 when
                // esPersonaFisica accepts the NIF, and 60 otherwise.
                if (UtilGeneral.esPersonaFisica(nifUsufructuario)) { // 70% si usufructuario sea persona fisica O el 60% si es juridica.

                    if (porcCalculado.intValue() > 70) { porc = new Integer(70); }

                } else {

                    if (porcCalculado.intValue() > 60) { porc = new Integer(60); }

                }

            }

        }

        return porc;

    }

    public Long getLiq1valorbienes() {

        if (getNosujeto()) {

            return null;

        } else {

            // Gives the same value as the second branch. Both exist so that each printed section
            // has its own getter.
            return getLiq2valorbienes();

        }

    }

    public Long getLiq2valorbienes() {

        if (getNosujeto()) {

            return null;

        } else {

            Long l = null;

            // The collection is fetched from ic on every pass. An empty collection leaves l null.
            for (int i = 0; i < ic.getBienesconsolidados().getBienesCount(); i++) {

                BienConsolidado bc = ic.getBienesconsolidados().getBienConsolidado(i);

                try {

                    // Debts and expenses lower the total; every other item type raises it.
                    if (BienConsolidado.DEUDAS.equals(bc.getTipo()) || BienConsolidado.GASTOS.equals(bc.getTipo())) {

                        // With the operator list {'+','-'}, the item's value is taken away from
                        // the running total instead of added.
                        l = UtilNumeros.operaLongs(new Long[]{l, bc.getValor()}, new char[]{'+', '-'});

                    } else {

                        l = UtilNumeros.sumaLongs(new Long[]{l, bc.getValor()});

                    }

                } catch (Exception e) {

                    // A failing item is skipped: l keeps its earlier value and the loop goes on
                    // with the next item.
                    e.printStackTrace();

                }

            }

            return l;

        }

    }

    public Long getLiq2valorbien(Integer index) {

        // Reads one item's raw value. Unlike getLiq2valorbienes, it ignores noSujeto and does not
        // apply the debt/expense sign.
        return ic.getBienesconsolidados().getBienconsolidado(index).getValor();

    }

    public Long getDatosliq1valorusufructo() {

        Long lValorBienes = getLiq1valorbienes();
        Integer porcUs = getPorcentajeusufructo();

        Long lValor = null;

        if ((lValorBienes != null) && (porcUs != null)) {

            // Example: goods of 200000 at 35 percent give round(200000 × 0.35) = 70000. The
            // product is computed in double and rounded half up to a long.
            lValor = new Long(Math.round(lValorBienes.doubleValue() * (porcUs.doubleValue() / 100)));

        }

        return lValor;

    }

    public Long getDatosliq2valorusufructo() {

        Long lValorBienes = getLiq2valorbienes();
        Integer porcUs = getPorcentajeusufructo();

        Long lValor = null;

        if ((lValorBienes != null) && (porcUs != null)) {

            // Same formula for the second branch, reading the same stored percentage.
            lValor = new Long(Math.round(lValorBienes.doubleValue() * (porcUs.doubleValue() / 100)));

        }

        return lValor;

    }

    public Long getDatosliq1baseliquidable() {

        Long lValor = null;

        try {

            // Usufruct value minus own reductions minus excess reductions. A failure is printed
            // and leaves lValor null.
            lValor = UtilNumeros.operaLongs(new Long[]{
                            getDatosliq1valorusufructo(), getReduccionespropias(), getExcesoreducciones()
                        }, new char[]{'+', '-', '-'});

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A negative base is raised to zero; a null result stays null.
        if ((lValor != null) && (lValor < 0)) {

            return new Long(0);

        } else {

            return lValor;

        }

    }

    public Long getDatosliq1cuotaintegra() {

        Long lValor = null;
        Long lBase = getDatosliq1baseliquidable();
        Long lTipo = getTipomedio();

        if ((lBase != null) && (lTipo != null)) {

            // Example: a base of 70000 with tipoMedio 1500 gives round(70000 × 0.15) = 10500.
            lValor = new Long(Math.round(lBase.doubleValue() * (lTipo.doubleValue() / 10000)));

        }

        return lValor;

    }

    public Long getDatosliq1cuotatributaria() {

        Long lValor = null;
        Long cuotaIntegra = getDatosliq1cuotaintegra();
        // The multiplier is also scaled by 10000, so the default of 10000 leaves the quota
        // unchanged.
        Long coefMultiplicador = getMultiplicador();

        if ((cuotaIntegra != null) && (coefMultiplicador != null)) {

            // Example: 10500 with a multiplier of 12000 gives round(10500 × 1.2) = 12600.
            lValor = new Long(Math.round(cuotaIntegra.doubleValue() * (coefMultiplicador.doubleValue() / 10000)));

        }

        return lValor;

    }

    public Long getDatosliq2cuotatributaria() {

        Long lValor = null;
        Long cuotaIntegra = getDatosliq2cuotaintegra();
        Long coefMultiplicador = getMultiplicador();

        if ((cuotaIntegra != null) && (coefMultiplicador != null)) {

            // The second branch differs only in starting from the tariff-based integral quota.
            lValor = new Long(Math.round(cuotaIntegra.doubleValue() * (coefMultiplicador.doubleValue() / 10000)));

        }

        return lValor;

    }

    public Long getDatosliq2hasta() {

        if (getNosujeto()) {

            return null;

        } else {

            Long lHasta = null;
            Long lValor = getDatosliq2valorusufructo();

            // A negative value is looked up as zero.
            if ((lValor != null) && (lValor < 0)) {

                lValor = new Long(0);

            }

            // The tariff row depends on the usufruct's constitution date as well as on the value.
            // A null or blank date leaves the result null.
            String fecha = ic.getDatosusufructo().getUsufructo().getFechaConstitucion();

            if ((fecha != null) && (!fecha.trim().equals(""))) {

                Fila fila = rm.getTablas().getFilaTarifa(fecha, lValor);

                if (fila != null) {

                    // The row's base column. getDatosliq2resto subtracts it from the value.
                    lHasta = UtilNumeros.getLongFromString(fila.getBase());

                }

            }

            return lHasta;

        }

    }

    public Long getDatosliq2cuota1() {

        if (getNosujeto()) {

            return null;

        } else {

            Long lCuota1 = null;

            Long lValor = getDatosliq2valorusufructo();
            // Repeats the clamp and the lookup of getDatosliq2hasta. The three tariff getters each
            // query the table separately, but with identical inputs.
            String fecha = ic.getDatosusufructo().getUsufructo().getFechaConstitucion();

            if ((lValor != null) && (lValor < 0)) {

                lValor = new Long(0);

            }

            if ((fecha != null) && (!fecha.trim().equals(""))) {

                Fila fila = rm.getTablas().getFilaTarifa(fecha, lValor);

                if (fila != null) {

                    // The row's cuota column: the fixed part of the quota.
                    lCuota1 = UtilNumeros.getLongFromString(fila.getCuota());

                }

            }

            return lCuota1;

        }

    }

    public Long getDatosliq2resto() {

        if (getNosujeto()) {

            return null;

        } else {

            Long lValor = getDatosliq2valorusufructo();

            if ((lValor != null) && (lValor < 0)) {

                lValor = new Long(0);

            }

            Long lResto = null;

            try {

                // The rest is the clamped value minus hasta. A value of 5000000 with hasta 4000000
                // gives 1000000; a null hasta is handed to operaLongs as is.
                lResto = UtilNumeros.operaLongs(new Long[]{lValor, getDatosliq2hasta()},
                                                new char[]{'+', '-'});

            } catch (Exception e) {

                e.printStackTrace();

            }

            return lResto;

        }

    }

    public Long getDatosliq2porcentaje() {

        if (getNosujeto()) {

            return null;

        } else {

            Long lPorc = null;
            Long lValor = getDatosliq2valorusufructo();

            if ((lValor != null) && (lValor < 0)) {

                lValor = new Long(0);

            }

            String fecha = ic.getDatosusufructo().getUsufructo().getFechaConstitucion();

            if ((fecha != null) && (!fecha.trim().equals(""))) {

                Fila fila = rm.getTablas().getFilaTarifa(fecha, lValor);

                if (fila != null) {

                    // The row's tipo column. getDatosliq2cuota2 applies it scaled by 10000.
                    lPorc = UtilNumeros.getLongFromString(fila.getTipo());

                }

            }

            return lPorc;

        }

    }

    public Long getDatosliq2cuota2() {

        if (getNosujeto()) {

            return null;

        } else {

            Long lValor = null;

            Long lResto = getDatosliq2resto();
            Long lPorc = getDatosliq2porcentaje();

            if ((lResto != null) && (lPorc != null)) {

                // Example: a rest of 1000000 at 1500 gives round(1000000 × 0.15) = 150000.
                lValor = new Long(Math.round(lResto.doubleValue() * (lPorc.doubleValue() / 10000)));

            }

            return lValor;

        }

    }

    public Long getDatosliq2cuotaintegra() {

        // Fixed part plus percentage part: 300000 and 150000 give 450000.
        return UtilNumeros.sumaLongs(new Long[]{getDatosliq2cuota1(), getDatosliq2cuota2()});

    }

    public Long getDatosliqcingresar() {

        // Returns null, not zero, in these cases, so the total and getActivarLugarIngreso treat
        // the amount as absent.
        if (getNosujeto() || getPrescrito()) {

            return null;

        } else {

            Long lValor = null;

            Long lCuota = null;

            // Only a complementary settlement subtracts the amount already paid; otherwise lCuota
            // stays null.
            if (getComplementaria()) {

                lCuota = getCuotaanterior();

            }

            try {

                // Se descuenta la bonificacion por grupo de parentesco.
                if (getLiquidacionPrimerPropietario()) {

                    // First branch: tax quota minus earlier payment minus group bonus.
                    // getBonifGrupo computes the bonus from the integral quota, not from the
                    // multiplied one.
                    lValor = UtilNumeros.operaLongs(new Long[]{getDatosliq1cuotatributaria(), lCuota, getBonifGrupo()},
                                                    new char[]{'+', '-', '-'});

                } else {

                    // Second branch with the same subtractions. With a quota of 450000, multiplier
                    // 10000, nothing paid earlier and a bonus of 449550, the amount due is 450.
                    lValor = UtilNumeros.operaLongs(new Long[]{getDatosliq2cuotatributaria(), lCuota, getBonifGrupo()},
                                                    new char[]{'+', '-', '-'});

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

            // The result is never negative, so an earlier payment larger than the new quota gives
            // 0.
            if ((lValor != null) && (lValor < 0)) {

                lValor = new Long(0);

            }

            return lValor;

        }

    }

    public Double getDatosliqporcentajerecargo() {

        Double dPorc = null;

        String fechaFinal = getFechafinal();
        String fechaPresentacion = getFechaprevisible();

        // The surcharge percentage is computed only when the settlement is late and both dates are
        // present. Otherwise it stays null, which also makes the surcharge amount null.
        if (getFueraplazo()) {

            if (!fechaFinal.equals("") && !fechaPresentacion.equals("")) {

                try {

                    if (!fechaFinal.equals("")) {

                        GregorianCalendar gc = UtilGeneral.getFecha(fechaFinal);
                        gc.add(GregorianCalendar.DAY_OF_MONTH, 1);

                        fechaFinal = UtilGeneral.getFechaFormat(gc);

                    }

                    // Months are counted from the presentation date to the day after fechaFinal.
                    int meses = UtilGeneral.calculaMesesEntreFechas(fechaPresentacion, fechaFinal);

                    // substring(0, 2) compares the day of the month. When the days match, one
                    // month is taken off, with zero as the floor; if the helper reports 2 for the
                    // same day, 1 is looked up.
                    if (fechaPresentacion.substring(0, 2).equals(fechaFinal.substring(0, 2))) {

                        if (--meses < 0) { meses = 0; }

                    }

                    // The month count and the reduced-collection flag (true when never set) are
                    // both passed to the surcharge table. Any exception leaves dPorc null.
                    dPorc = rm.getTablas().getPorcentajerecargo(new Integer(meses), getBRecaudoReducido());

                } catch (Exception e) {}

            }

        }

        return dPorc;

    }

    public Long getDatosliqimporterecargo() {

        Long lValor = null;

        Long lCuota = getDatosliqcingresar();
        Double dPorc = getDatosliqporcentajerecargo();

        if ((lCuota != null) && (dPorc != null)) {

            // The percentage is a plain percent and is divided by 100: 5.0 on 10000 gives 500.
            lValor = new Long(Math.round(lCuota.doubleValue() * (dPorc.doubleValue() / 100)));

        }

        return lValor;

    }

    public Long getDatosliqtotalingresar() {

        // Amount due plus surcharge plus late interest. sumaLongs decides how null entries count.
        return UtilNumeros.sumaLongs(new Long[]{
                                         getDatosliqcingresar(), getDatosliqimporterecargo(), getInteresesdemora()
                                     });

    }

    protected Vector getVectorErrores() {

        // Errors are collected, not thrown. Every entry carries a code, the panel index "3" and
        // the name of the form field.
        Vector vErrores = new Vector();

        String PANELINDEX = "3";

        if (getComplementaria()) {

            // Among the complementary checks, only the first missing item is reported, in the
            // order number, date, amount.
            if (getNumautanterior().trim().equals("")) {

                vErrores.addElement(new ErrorDeclaracion(true, "04E020", PANELINDEX, null, "jTNumeroUltimaLiq"));

            } else if (getFechaanterior().equals("")) {

                vErrores.addElement(new ErrorDeclaracion(false, "04A005", PANELINDEX, null, "jTFechaAnteriorPresentacion"));

            } else if (getCuotaanterior() == null) {

                vErrores.addElement(new ErrorDeclaracion(false, "04A005", PANELINDEX, null, "jTCuotaAnteriorIngresada"));

            }

        }

        if (getFueraplazo()) {

            // Same pattern: a missing final date hides a missing presentation date until the final
            // date is filled.
            if (getFechafinal().equals("")) {

                vErrores.addElement(new ErrorDeclaracion(true, "04E021", PANELINDEX, null, "jTFechaFinalPlazo"));

            } else if (getFechaprevisible().equals("")) {

                vErrores.addElement(new ErrorDeclaracion(true, "04E021", PANELINDEX, null, "jTFechaPresentacion"));

            }

        }

        if (getPorcentajeusufructo() == null) {

            // The error code depends on which calculation branch is active.
            vErrores.addElement(new ErrorDeclaracion(true,
                                                         this.getLiquidacionPrimerPropietario()
                                                             ? "04E022"
                                                             : "04E024",
                                                         PANELINDEX,
                                                         null,
                                                         "jTPorcentajeUsufr"));

        }

        // The average rate is required only in the first branch, the only one whose integral quota
        // uses it.
        if (getLiquidacionPrimerPropietario() && (getTipomedio() == null)) {

            vErrores.addElement(new ErrorDeclaracion(true, "04E023", PANELINDEX, null, "jTTipoMedio"));

        }

        // Interest becomes required only when the date rules in getInteresesobligatorios say so.
        if (getInteresesobligatorios() && (getInteresesdemora() == null)) {

            vErrores.addElement(new ErrorDeclaracion(true, "04A004", PANELINDEX, null, "jTIntereses"));

        }

        return vErrores;

    }

    public String getComplementariax() {

        // "X" strings feed checkbox-style printed fields, and "S"/"N" feed yes/no fields.
        return getComplementaria() ? "X" : "";

    }

    public String getComplementariasn() {

        return getComplementaria() ? "S" : "N";

    }

    public String getFueraplazosn() {

        return getFueraplazo() ? "S" : "N";

    }

    public String getCuotaanteriorsinpuntos() {

        // Plain digit string of the stored amount, with no integer/decimal split.
        return UtilNumeros.getStringFromLong(getCuotaanterior());

    }

    public String getCuotaanteriorentera() {

        // ic splits the digit string into the integer and decimal parts printed in separate boxes.
        return ic.getEntera(UtilNumeros.getStringFromLong(getCuotaanterior()));

    }

    public String getCuotaanteriordecimal() {

        return ic.getDecimal(UtilNumeros.getStringFromLong(getCuotaanterior()));

    }

    public String getIngresocajax() {

        // "X" when lugarIngreso equals INGRESOENTESORERIA, whatever formaIngreso holds.
        return getLugaringreso().equals(INGRESOENTESORERIA) ? "X" : "";

    }

    public String getIngresoefecx() {

        // Both codes must match for "X"; either field left empty gives "".
        return (getLugaringreso().equals(INGRESOENENTIDAD) && getFormaingreso().equals(INGRESOENEFECTIVO))
               ? "X"
               : "";

    }

    public String getIngresocargx() {

        // formaIngreso is compared with INGRESOENCAJA, whose value is "02".
        return (getLugaringreso().equals(INGRESOENENTIDAD) && getFormaingreso().equals(INGRESOENCAJA))
               ? "X"
               : "";

    }

    public String getImporteentera() {

        return ic.getEntera(UtilNumeros.getStringFromLong(getImporte()));

    }

    public String getImportedecimal() {

        return ic.getDecimal(UtilNumeros.getStringFromLong(getImporte()));

    }

    public String getNosujetox() {

        return getNosujeto() ? "X" : "";

    }

    public String getPrescritox() {

        return getPrescrito() ? "X" : "";

    }

    public String getNosujetosn() {

        return getNosujeto() ? "S" : "N";

    }

    public String getPrescritosn() {

        return getPrescrito() ? "S" : "N";

    }

    /**
     * Devuelve un objeto Fecha, a partir de la fecha de devengo,
     * que tiene formato dd/mm/yyyy.
     * Por comodidad el objeto devuelto tendrá dia, mes y anyo por separado, este
     * procedimiento sirve para obtener unos datos a partir de otros.
     *
     * @return Fecha
     */
    public Fecha getObjetofechadevengo() {

        Fecha fecha = new Fecha();

        String sFecha = getFechadevengo();

        // An empty date gives a Fecha with none of its parts set.
        if (!sFecha.equals("")) {

            // The day is the text before the first slash, the month the text between the first and
            // last slash, and the year the text after the last slash. A non-empty string with no
            // slash makes substring(0, -1) throw StringIndexOutOfBoundsException.
            fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
            fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
            fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));

        }

        return fecha;

    }

    /**
     * Devuelve un objeto Fecha, a partir del campo "fechaAnterior" de esta clase,
     * que tiene formato dd/mm/yyyy.
     * Por comodidad el objeto devuelto tendrá dia, mes y anyo por separado, este
     * procedimiento sirve para obtener unos datos a partir de otros.
     *
     * @return Fecha
     */
    public Fecha getObjetofechaanterior() {

        Fecha fecha = new Fecha();

        String sFecha = getFechaanterior();

        if (!sFecha.equals("")) {

            // Same slash-based split as getObjetofechadevengo, applied to the previous settlement
            // date.
            fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
            fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
            fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));

        }

        return fecha;

    }

    /**
     * Devuelve un objeto Fecha, a partir del campo "fechaFinal" de esta clase,
     * que tiene formato dd/mm/yyyy.
     * Por comodidad el objeto devuelto tendrá dia, mes y anyo por separado, este
     * procedimiento sirve para obtener unos datos a partir de otros.
     *
     * @return Fecha
     */
    public Fecha getObjetofechafinal() {

        Fecha fecha = new Fecha();

        String sFecha = getFechafinal();

        if (!sFecha.equals("")) {

            // Same split, applied to the final date of the period.
            fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
            fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
            fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));

        }

        return fecha;

    }

    /**
     * Devuelve un objeto Fecha, a partir del campo "fechaPrevisible" de esta clase,
     * que tiene formato dd/mm/yyyy.
     * Por comodidad el objeto devuelto tendrá dia, mes y anyo por separado, este
     * procedimiento sirve para obtener unos datos a partir de otros.
     *
     * @return Fecha
     */
    public Fecha getObjetofechaprevisible() {

        Fecha fecha = new Fecha();

        String sFecha = getFechaprevisible();

        if (!sFecha.equals("")) {

            // Same split, applied to the presentation date.
            fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
            fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
            fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));

        }

        return fecha;

    }

    public String getCuotaaingresarentera() {

        // A null amount due (non-subject or prescribed) is passed to getStringFromLong before ic
        // splits it.
        return ic.getEntera(UtilNumeros.getStringFromLong(getDatosliqcingresar()));

    }

    public String getCuotaaingresardecimal() {

        return ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliqcingresar()));

    }

    public String getRecargoentera() {

        // The surcharge is null whenever the settlement is not late or the dates are incomplete.
        return ic.getEntera(UtilNumeros.getStringFromLong(getDatosliqimporterecargo()));

    }

    public String getRecargodecimal() {

        return ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliqimporterecargo()));

    }

    public String getInteresesentera() {

        return ic.getEntera(UtilNumeros.getStringFromLong(getInteresesdemora()));

    }

    public String getInteresesdecimal() {

        return ic.getDecimal(UtilNumeros.getStringFromLong(getInteresesdemora()));

    }

    public String getTotalaingresarentera() {

        // Total made of amount due, surcharge and interest, split for printing.
        return ic.getEntera(UtilNumeros.getStringFromLong(getDatosliqtotalingresar()));

    }

    public String getTotalaingresardecimal() {

        return ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliqtotalingresar()));

    }

    public String getLiq1valorbienesentera() {

        String valor = "";

        // The liq1 printing getters fill in values only in the first branch and print blanks
        // otherwise; the liq2 getters below do the opposite, so only one section of the form is
        // ever filled.
        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getLiq1valorbienes()));

        }

        return valor;

    }

    public String getLiq1valorbienesdecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getLiq1valorbienes()));

        }

        return valor;

    }

    public String getPorcentajeusufructostring1() {

        String valor = "";

        // The stored percentage is printed as plain digits, and only in the first branch.
        if (getLiquidacionPrimerPropietario()) {

            Integer iPorc = getPorcentajeusufructo();

            if (iPorc != null) {

                valor = iPorc.toString();

            }

        }

        return valor;

    }

    public String getDatosliq1valorusufructoentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq1valorusufructo()));

        }

        return valor;

    }

    public String getDatosliq1valorusufructodecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq1valorusufructo()));

        }

        return valor;

    }

    public String getReduccionespropiasentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getReduccionespropias()));

        }

        return valor;

    }

    public String getReduccionespropiasdecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getReduccionespropias()));

        }

        return valor;

    }

    public String getExcesoreduccionesentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getExcesoreducciones()));

        }

        return valor;

    }

    public String getExcesoreduccionesdecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getExcesoreducciones()));

        }

        return valor;

    }

    public String getDatosliq1baseliquidableentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq1baseliquidable()));

        }

        return valor;

    }

    public String getDatosliq1baseliquidabledecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq1baseliquidable()));

        }

        return valor;

    }

    public String getTipomedioentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getTipomedio()));

        }

        return valor;

    }

    public String getTipomediodecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getTipomedio()));

        }

        return valor;

    }

    public String getDatosliq1cuotaintegraentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq1cuotaintegra()));

        }

        return valor;

    }

    public String getDatosliq1cuotaintegradecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq1cuotaintegra()));

        }

        return valor;

    }

    public String getDatosliq1coefmultiplicadorentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            // The multiplier is split with the extra argument 4, unlike the money amounts.
            valor = ic.getEntera(UtilNumeros.getStringFromLong(getMultiplicador()), 4);

        }

        return valor;

    }

    public String getDatosliq1coefmultiplicadordecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getMultiplicador()), 4);

        }

        return valor;

    }

    public String getDatosliq1cuotatributariaentera() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq1cuotatributaria()));

        }

        return valor;

    }

    public String getDatosliq1cuotatributariadecimal() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq1cuotatributaria()));

        }

        return valor;

    }

    public String getLiq2valorbienesentera() {

        String valor = "";

        // Second-branch section: blank whenever the first branch is active.
        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getLiq2valorbienes()));

        }

        return valor;

    }

    public String getLiq2valorbienesdecimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getLiq2valorbienes()));

        }

        return valor;

    }

    public String getPorcentajeusufructostring2() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            Integer iPorc = getPorcentajeusufructo();

            if (iPorc != null) {

                valor = iPorc.toString();

            }

        }

        return valor;

    }

    public String getDatosliq2valorusufructoentera() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq2valorusufructo()));

        }

        return valor;

    }

    public String getDatosliq2valorusufructodecimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq2valorusufructo()));

        }

        return valor;

    }

    public String getDatosliq2hastapuntuado() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            // The tariff limit is printed through getStringConDecimales rather than split into
            // integer and decimal parts.
            valor = UtilNumeros.getStringConDecimales(getDatosliq2hasta());

        }

        return valor;

    }

    public String getDatosliq2cuota1entera() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq2cuota1()));

        }

        return valor;

    }

    public String getDatosliq2cuota1decimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq2cuota1()));

        }

        return valor;

    }

    public String getDatosliq2porcentajeentera() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq2porcentaje()));

        }

        return valor;

    }

    public String getDatosliq2porcentajedecimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq2porcentaje()));

        }

        return valor;

    }

    public String getDatosliq2cuota2entera() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq2cuota2()));

        }

        return valor;

    }

    public String getDatosliq2cuota2decimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq2cuota2()));

        }

        return valor;

    }

    public String getDatosliq2restopuntuado() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            // The rest is printed the same way as the limit, through getStringConDecimales.
            valor = UtilNumeros.getStringConDecimales(getDatosliq2resto());

        }

        return valor;

    }

    public String getDatosliq2cuotaintegraentera() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq2cuotaintegra()));

        }

        return valor;

    }

    public String getDatosliq2cuotaintegradecimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq2cuotaintegra()));

        }

        return valor;

    }

    public String getDatosliq2coefmultiplicadorentera() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getMultiplicador()), 4);

        }

        return valor;

    }

    public String getDatosliq2coefmultiplicadordecimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getMultiplicador()), 4);

        }

        return valor;

    }

    public String getDatosliq2cuotatributariaentera() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getEntera(UtilNumeros.getStringFromLong(getDatosliq2cuotatributaria()));

        }

        return valor;

    }

    public String getDatosliq2cuotatributariadecimal() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = ic.getDecimal(UtilNumeros.getStringFromLong(getDatosliq2cuotatributaria()));

        }

        return valor;

    }

    public String getDatosliqcingresarsinpuntos() {

        // These four plain-digit getters ignore the branch, because the amounts they print belong
        // to both branches.
        return UtilNumeros.getStringFromLong(getDatosliqcingresar());

    }

    public String getDatosliqimporterecargosinpuntos() {

        return UtilNumeros.getStringFromLong(getDatosliqimporterecargo());

    }

    public String getInteresesdemorasinpuntos() {

        return UtilNumeros.getStringFromLong(getInteresesdemora());

    }

    public String getTotalaingresarsinpuntos() {

        return UtilNumeros.getStringFromLong(getDatosliqtotalingresar());

    }

    public String getLiq1valorbienessinpuntos() {

        String valor = "";

        // Plain-digit versions of the first-branch values, blank in the second branch.
        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getLiq1valorbienes());

        }

        return valor;

    }

    public String getDatosliq1valorusufructosinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq1valorusufructo());

        }

        return valor;

    }

    public String getReduccionespropiassinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getReduccionespropias());

        }

        return valor;

    }

    public String getExcesoreduccionessinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getExcesoreducciones());

        }

        return valor;

    }

    public String getDatosliq1baseliquidablesinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq1baseliquidable());

        }

        return valor;

    }

    public String getTipomediosinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getTipomedio());

        }

        return valor;

    }

    public String getDatosliq1cuotaintegrasinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq1cuotaintegra());

        }

        return valor;

    }

    public String getDatosliq1coefmultiplicadorsinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getMultiplicador());

        }

        return valor;

    }

    public String getDatosliq1cuotatributariasinpuntos() {

        String valor = "";

        if (getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq1cuotatributaria());

        }

        return valor;

    }

    public String getLiq2valorbienessinpuntos() {

        String valor = "";

        // Plain-digit versions of the second-branch values, blank in the first branch.
        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getLiq2valorbienes());

        }

        return valor;

    }

    public String getDatosliq2valorusufructosinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2valorusufructo());

        }

        return valor;

    }

    public String getDatosliq2hastasinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2hasta());

        }

        return valor;

    }

    public String getDatosliq2cuota1sinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2cuota1());

        }

        return valor;

    }

    public String getDatosliq2porcentajesinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2porcentaje());

        }

        return valor;

    }

    public String getDatosliq2cuota2sinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2cuota2());

        }

        return valor;

    }

    public String getDatosliq2restosinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2resto());

        }

        return valor;

    }

    public String getDatosliq2cuotaintegrasinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2cuotaintegra());

        }

        return valor;

    }

    public String getDatosliq2coefmultiplicadorsinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getMultiplicador());

        }

        return valor;

    }

    public String getDatosliq2cuotatributariasinpuntos() {

        String valor = "";

        if (!getLiquidacionPrimerPropietario()) {

            valor = UtilNumeros.getStringFromLong(getDatosliq2cuotatributaria());

        }

        return valor;

    }

    public String getLiq2bonifgrupo() {

        // Not filtered by branch; the bonus itself already depends on the active branch.
        return UtilNumeros.getStringFromLong(getBonifGrupo());

    }

    /**
     * metodo que retorna el tipo de multiplicador a aplicar
     *
     * @return Long
     */
    public Long getMultiplicador() {

        //Magnitudes, por columna, y tramos, por fila.
        long[][] tablaMultiplicador = rm.getTablas().getTablaMultiplicador();

        //Multiplicador. Por defecto sin modificacion (10000).
        long multiplicador = 10000;

        // Both group and tramo must be present, or the default 10000 is kept. A null group passes
        // this test and then makes parseInt throw NumberFormatException, as does a non-numeric
        // group.
        if (!"".equals(ic.getDatospersonales().getContribuyente().getGrupo()) &&
            (ic.getDatospersonales().getContribuyente().getTramo() != null)) {

            //Grupo de parentesco.
            int grupo = Integer.parseInt(ic.getDatospersonales().getContribuyente().getGrupo());

            //Columna de la tabla: los grupos 1 y 2 comparten la columna 3, el resto avanza una posicion y un grupo menor que 1 usa la columna 5.
            if (grupo < 1) {

                grupo = 5;

            } else if (grupo == 1) {

                grupo += 2;

            } else {

                // Example: group 2 reads column 3 and group 3 reads column 4. The row is tramo
                // minus 1, so tramo 1 reads row 0, and a tramo of 0 or beyond the table throws
                // ArrayIndexOutOfBoundsException.
                grupo++;

            }

            //Tramo de patrimonio preexistente.
            int iTramo = ic.getDatospersonales().getContribuyente().getTramo();

            //Se obtiene en la tabla el multiplicador a aplicar.
            multiplicador = tablaMultiplicador[iTramo - 1][grupo];

        }

        return new Long(multiplicador);

    }

    public Integer getTramo() {

        // Unboxes the contribuyente's tramo, so a null tramo throws NullPointerException here,
        // whereas getMultiplicador checks for null first.
        int valor = ic.getDatospersonales().getContribuyente().getTramo();

        return new Integer(valor);

    }

    /**
     *  Devuelve Bonificacion Cuota por Grupo y Parentesco por importe de la Cuota.
     *
     * @return Long - Bonificacion de la Cuota.
     */
    public Long getBonifGrupo() {

        // Stays null when the date window or the group test fails, which subtracts nothing in
        // getDatosliqcingresar.
        Long lValor = null;

        // All three date conditions must hold: accrual on or after fechaLimiteDevengo, and
        // constitution on or after fechaLimiteDevengo but strictly before leyMedidasSSDD2012.
        if (UtilGeneral.esFechaMayorOIgual(getFechadevengo(), fechaLimiteDevengo) &&
            (UtilGeneral.esFechaMayorOIgual(ic.getDatosusufructo().getUsufructo().getFechaConstitucion(),
                                            fechaLimiteDevengo) &&
             !UtilGeneral.esFechaMayorOIgual(ic.getDatosusufructo().getUsufructo().getFechaConstitucion(),
                                             leyMedidasSSDD2012))) {

            //--Si el Grupo de Parentesco es el I (tipo 1) o el II (tipo 2),
            //--se aplica una bonificacion sobre la Cuota Integra del 99.9%.
            if (grupoParentOK(ic.getDatospersonales().getContribuyente().getGrupo())) {

                try {
                    // The bonus is computed on the integral quota of the active branch, before the
                    // multiplier, using the public field getBonifCuotaGrupo as a percent.
                    if (getLiquidacionPrimerPropietario()) {
                        if (getDatosliq1cuotaintegra() != null) {
    
                            // Example: an integral quota of 450000 gives round(450000 × 99.9 /
                            // 100) = 449550. Changing getBonifCuotaGrupo changes every later
                            // result.
                            lValor = new Long(Math.round(getDatosliq1cuotaintegra().longValue() *
                                                         getBonifCuotaGrupo / 100.0));
    
                        }
    
                    } else {
    
                        if (getDatosliq2cuotaintegra() != null) {
    
                            lValor = new Long(Math.round(getDatosliq2cuotaintegra().longValue() *
                                                         getBonifCuotaGrupo / 100.0));
    
                        }
    
                    }
            
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        }

        // A negative bonus is raised to zero; null stays null.
        if ((lValor != null) && (lValor < 0)) {

            return new Long(0);

        } else {

            return lValor;

        }

    }

    /**
     *  Devuelve Bonificacion Cuota por Grupo y Parentesco por importe de la Cuota (formato entera).
     *
     * @return String - Bonificacion de la Cuota.
     */
    public String getBonifgrupoentera() {

        return ic.getEntera(UtilNumeros.getStringFromLong(getBonifGrupo()));

    }

    /**
     *  Devuelve Bonificacion Cuota por Grupo y Parentesco por importe de la Cuota (formato decimal).
     *
     * @return String - Bonificacion de la Cuota.
     */
    public String getBonifgrupodecimal() {

        return ic.getDecimal(UtilNumeros.getStringFromLong(getBonifGrupo()));

    }

    private boolean grupoParentOK(String grupo) {

        // Only the exact strings "1" and "2" qualify. Null, blank, padded or any other value gives
        // no bonus.
        if ((grupo == null) || (!"1".equals(grupo) && !"2".equals(grupo))) {

            return false;

        }

        return true;

    }

}
