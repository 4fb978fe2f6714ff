/*
 * Holds the payment settlement data of a tax declaration for concrete subclasses, which supply the
 * accrual date through getFechaDevengo and the quota through getLiqCuotaAIngresar. From those
 * values and the stored dates, flags and amounts it works out whether late-payment interest and
 * prescription apply. It looks up a surcharge percentage in a resource table and adds quota,
 * surcharge and interest into the total to pay. getVectorErrores compares the stored fields with
 * these derived values and returns translated ErrorDeclaracion entries. The X, S/N, Entera and
 * Decimal getters render the same values as output strings. Nothing derived is cached, so each
 * getter reflects the fields at the moment it is called.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

	/**
	 * Clase que se utiliza como base para las clases de liquidación específicas de cada impuesto.
	 */

	public abstract class LiquidacionBase {
		/**
		 * INGRESOENTESORERIA and INGRESOENENTIDAD are compared with liqLugarIngreso, and
		 * INGRESOENEFECTIVO and INGRESOENCAJA with liqFormaIngreso. The two pairs share the values
		 * "01" and "02", so only the field being compared tells them apart.
		 */
		public static final String INGRESOENTESORERIA = "01";
		public static final String INGRESOENENTIDAD = "02";
		public static final String INGRESOENEFECTIVO = "01";
		public static final String INGRESOENCAJA = "02";

	  /**
	   * Atributo <code>impuesto</code>
	   */
    private Impuesto impuesto = null;
    /**
     * This panel index is passed unchanged into every ErrorDeclaracion built by getVectorErrores.
     * Being public and not final, it may be reassigned before validation runs.
     */
    public String PANELINDEX = "3";

  	/**
  	 * Each liq* field starts as "", false or null, and the checks below treat "" and null as not
  	 * entered.
  	 */
  	private boolean liqComplementaria = false;
  	private String liqFechaAnterior = "";
  	private String liqNumAutAnterior = "";
  	private Long liqCuotaAnterior = null;
  	private boolean liqFueraPlazo = false;
  	/**
  	 * Dates are stored as strings that the getObjetoFecha* methods split at "/". The surcharge and
  	 * prescription checks compare their first two or first five characters.
  	 */
  	private String liqFechaPrevisible = "";
  	private String liqFechaFinal = "";
  	private Long liqInteresesDemora = null;
  	private boolean liqNoSujeto = false;
  	private boolean liqPrescrito = false;
  	private String liqLugarIngreso = "";
  	private String liqFormaIngreso = "";
  	private Long liqImporte = null;
  	private String liqPais = "";
  	private String liqDc = "";
  	private String liqBanco = "";
  	private String liqOficina = "";
  	private String liqControl = "";
  	private String liqCuenta = "";

  	private String lugarPresentacio = "";
	private String dataPresentacion = "";
	private String dPFormateadaD = "";
	private String dPFormateadaM = "";
	private String dPFormateadaY = "";

	/**
	 * Null until setBRecaudoReducido is called, in which case getBRecaudoReducido reports true and
	 * the reduced surcharge table is used.
	 */
	private Boolean bRecaudoReducido;

	public LiquidacionBase(Impuesto impuesto) {
	    this.impuesto = impuesto;
	  }

  	public void setLiqComplementaria(boolean liqComplementaria) {
  		this.liqComplementaria = liqComplementaria;
  	}

  	public void setLiqComplementaria(String liqComplementaria) {
  		// new Boolean(String) gives true only for "true" in any letter case, so null, "" or "S"
  		// all store false.
  		setLiqComplementaria(new Boolean(liqComplementaria).booleanValue());
  	}

  	public boolean getLiqComplementaria() {
  		return liqComplementaria;
  	}

  	public void setLiqFechaAnterior(String liqFechaAnterior) {
  		this.liqFechaAnterior = liqFechaAnterior;
  	}

  	public String getLiqFechaAnterior() {
  		return liqFechaAnterior;
  	}

  	public void setLiqNumAutAnterior(String liqNumAutAnterior) {
  		this.liqNumAutAnterior = liqNumAutAnterior;
  	}

  	public String getLiqNumAutAnterior() {
  		return liqNumAutAnterior;
  	}

  	public void setLiqCuotaAnterior(Long liqCuotaAnterior) {
  		this.liqCuotaAnterior = liqCuotaAnterior;
  	}

  	public void setLiqCuotaAnterior(String liqCuotaAnterior) {
  		// The result of UtilNumeros.getLongFromString is stored unchanged, so a null result counts
  		// as not entered in getVectorErrores.
  		setLiqCuotaAnterior(UtilNumeros.getLongFromString(liqCuotaAnterior));
  	}

  	public Long getLiqCuotaAnterior() {
  		return liqCuotaAnterior;
  	}

  	public void setLiqFueraPlazo(boolean liqFueraPlazo) {
  		this.liqFueraPlazo = liqFueraPlazo;
  	}

  	public void setLiqFueraPlazo(String liqFueraPlazo) {
  		setLiqFueraPlazo(new Boolean(liqFueraPlazo).booleanValue());
  	}

  	public boolean getLiqFueraPlazo() {
  		return liqFueraPlazo;
  	}

  	public void setLiqFechaPrevisible(String liqFechaPrevisible) {
  		this.liqFechaPrevisible = liqFechaPrevisible;
  	}

  	public String getLiqFechaPrevisible() {
  		return liqFechaPrevisible;
  	}

  	public void setLiqFechaFinal(String liqFechaFinal) {
  		this.liqFechaFinal = liqFechaFinal;
  	}

  	public String getLiqFechaFinal() {
  		return liqFechaFinal;
  	}

  	public void setLiqInteresesDemora(Long liqInteresesDemora) {
  		this.liqInteresesDemora = liqInteresesDemora;
  	}

  	public void setLiqInteresesDemora(String liqInteresesDemora) {
  		setLiqInteresesDemora(UtilNumeros.getLongFromString(liqInteresesDemora));
  	}

  	public Long getLiqInteresesDemora() {
  		return liqInteresesDemora;
  	}

  	public void setLiqNoSujeto(boolean liqNoSujeto) {
  		this.liqNoSujeto = liqNoSujeto;
  	}

  	public void setLiqNoSujeto(String liqNoSujeto) {
  		setLiqNoSujeto(new Boolean(liqNoSujeto).booleanValue());
  	}

  	public boolean getLiqNoSujeto() {
  		return liqNoSujeto;
  	}

    public String getLiqFechaDevengo(){
      return getFechaDevengo();
    }

  	public void setLiqPrescrito(boolean liqPrescrito) {
  		this.liqPrescrito = liqPrescrito;
  	}

  	public void setLiqPrescrito(String liqPrescrito) {
  		setLiqPrescrito(new Boolean(liqPrescrito).booleanValue());
  	}

  	public boolean getLiqPrescrito() {
	      // The stored flag counts only while getActivarprescrito holds, and that method
	      // recalculates the years between the dates on each call. Otherwise false is reported,
	      // whatever was set.
	      if(getActivarprescrito())
            return liqPrescrito;
        else return false;
	}

  	public void setLiqLugarIngreso(String liqLugarIngreso) {
  		this.liqLugarIngreso = liqLugarIngreso;
  	}

  	public String getLiqLugarIngreso() {
  		return liqLugarIngreso;
  	}

  	public void setLiqFormaIngreso(String liqFormaIngreso) {
  		this.liqFormaIngreso = liqFormaIngreso;
  	}

  	public String getLiqFormaIngreso() {
  		return liqFormaIngreso;
  	}

  	public void setLiqImporte(Long liqImporte) {
  		this.liqImporte = liqImporte;
  	}

  	public void setLiqImporte(String liqImporte) {
  		setLiqImporte(UtilNumeros.getLongFromString(liqImporte));
  	}

  	public Long getLiqImporte() {
  		return liqImporte;
  	}

	public abstract String getFechaDevengo();

	public boolean getInteresesobligatorios()
		{
			boolean obligatorios=false;
			// Since getActivarIntereses already requires the late flag, the result equals
			// getActivarIntereses. getVectorErrores uses it to require liqInteresesDemora.
			if(getLiqFueraPlazo()&& getActivarIntereses())
				obligatorios=true;
			return obligatorios;
		}

	public boolean getActivarIntereses(){
	    boolean ret=false;
	    // Requires the late flag and both dates to be non-blank after trimming; the assignment
	    // then copies the late flag, which is true at that point.
	    if ((getLiqFueraPlazo())&& (!getLiqFechaFinal().trim().equals("")) && !(getLiqFechaPrevisible().trim().equals("")))
            ret=getLiqFueraPlazo();
        return ret;
    }

	public boolean getActivarprescrito(){
	    boolean ret=false;
	    // Checked only for late payments with a final date. The final date is moved one day
	    // forward before whole years are counted from the expected date.
	    if((getLiqFueraPlazo()) && (!getLiqFechaFinal().equals(""))){  try{
	        GregorianCalendar gc = UtilGeneral.getFecha(getLiqFechaFinal());
	        gc.add(Calendar.DATE,1);

	       String fechaFinalMasUno = UtilGeneral.getFechaFormat(gc);
	       int anyos = UtilGeneral.calculaAnyosEntreFechas(getLiqFechaPrevisible(), fechaFinalMasUno);
	       // More than three years means prescribed. At exactly four years, matching first five
	       // characters in both dates turn it back to false. For example, expected "10/06/2016"
	       // and final "09/06/2020" become "10/06/2020", so if calculaAnyosEntreFechas gives 4 the
	       // result is false.
	       ret = anyos > 3;
	       if (anyos==4 ){
	           if(getLiqFechaPrevisible().substring(0,5).equals(fechaFinalMasUno.substring(0,5)))
	               ret=false;
	       }
	       return ret;
        }catch (Exception e) {}
	    }
	    return ret;
	}

    public boolean getActivarLugarIngreso(){
        boolean ret=false;
        // The place-of-payment section is active only when the total to pay is positive, and
        // getVectorErrores checks that section only then.
        Long lValor=this.getLiqTotalAIngresar();
        if (lValor!=null && lValor.longValue()>0)
            ret=true;
        return ret;
    }

	public Integer getLiqPorcRecargo() {
		Integer iPorc = null;
		String fechaFinal = getLiqFechaFinal();
		String fechaPresentacion = getLiqFechaPrevisible();
		if (getLiqFueraPlazo() && !fechaFinal.equals("") && !fechaPresentacion.equals("")) {
			try {
			   if (!fechaFinal.equals("")){
	        	    GregorianCalendar gc =UtilGeneral.getFecha(fechaFinal);
	        	    // The final date is moved forward one day before months are counted, as in
	        	    // getActivarprescrito.
	        	    gc.add(Calendar.DATE,1);
	        	    fechaFinal=UtilGeneral.getFechaFormat(gc);
			   }

				int meses = UtilGeneral.calculaMesesEntreFechas(fechaPresentacion, fechaFinal);
				// When both dates begin with the same two characters, the month count drops by
				// one, with a floor of 0. Because of short-circuit &&, the decrement runs only in
				// that case. For example, expected 15/03 and final 14/05 become 15/05, and if
				// calculaMesesEntreFechas gives 2 the count becomes 1.
				if ((fechaPresentacion.substring(0,2).equals(fechaFinal.substring(0,2))) && ((--meses) < 0))
					meses = 0;

				//Obtenemos el recargo correspondiente al número de meses
				String nombreTabla = (getBRecaudoReducido() ? "TABLARECARGOREDUCIDO" : "TABLARECARGO");
				Tabla tabla = ResourceManager.getInstance().getTablas().getTabla(nombreTabla);
				// Rows must rise by their month column. The loop keeps the percentage of the last
				// row whose threshold is at or below meses, and returns as soon as a threshold
				// exceeds it. Fewer months than the first row therefore give null, and more than
				// every row give the last row's value. Rows whose month cell does not parse are
				// skipped.
				for (int i=0; i<tabla.getFilaCount(); i++) {
					Fila fila = tabla.getFila(i);

					//Leemos el numero de meses maximo en la fila i-ésima
					Long lMeses = UtilNumeros.getLongFromString(fila.getCelda(0).getValor());
					if (lMeses != null) {
						if (meses < lMeses.longValue())
							return iPorc;

						//Leemos el porcentaje de recargo en la fila i-ésima
						Long lPorc = UtilNumeros.getLongFromString(fila.getCelda(1).getValor());
						if (lPorc != null) {
							// Normal-table values are multiplied by 100, while reduced-table
							// values are used as read, so both reach the scale that getLiqRecargo
							// divides by 10000. A normal-table 5 becomes 500, which means 5%.
							iPorc = new Integer(getBRecaudoReducido() ? lPorc.intValue() : lPorc.intValue() * 100);
						}
					}
				}

			} catch (Exception e) {}
		}
		return iPorc;
	}

	public abstract Long getLiqCuotaAIngresar();

	public Long getLiqTotalAIngresar() {
	  // Null parts go to UtilNumeros.sumaLongs as they are. Only a null overall sum is replaced by
	  // 0, so getActivarLugarIngreso and the Entera/Decimal getters never receive null from here.
	  Long lValor = UtilNumeros.sumaLongs(new Long[] {getLiqCuotaAIngresar(), getLiqRecargo(), getLiqInteresesDemora()});
	  if (lValor==null) lValor=new Long(0);
	  return lValor;
	}

	public Long getLiqRecargo() {
	  Long lValor = null;
	  Long lCuota = getLiqCuotaAIngresar();
	  Integer iPorc = getLiqPorcRecargo();
	  // The percentage is in ten-thousandths. Quota 12345 with iPorc 500 gives 12345 × 0.05 =
	  // 617.25, rounded to 617. If either input is null there is no surcharge.
	  if (lCuota!=null && iPorc!=null) lValor = new Long(Math.round(lCuota.doubleValue() * (iPorc.doubleValue()/10000.0d)));
	  return lValor;
	}

	public boolean seDetectaFueraPlazo() {
		boolean b = false;
		try {
			//Obtenemos la fecha de devengo
			GregorianCalendar gcToday = new GregorianCalendar();
			GregorianCalendar gcDevengo = UtilGeneral.getFecha(getFechaDevengo());
			gcDevengo.add(GregorianCalendar.DATE,35);
			// Returns true once today is strictly later than the accrual date plus 35 days. An
			// unparsable accrual date prints the stack trace and gives false.
			b=gcToday.after(gcDevengo);
		} catch (Exception e) {e.printStackTrace();}
		return b;
	}

    public String getFechaFinalValorInicial(){
        return getFechaFinalValorInicial(getFechaDevengo());
    }

	public static String getFechaFinalValorInicial(String fechaDev) {
		String valor = "";
		try {
		   if ((fechaDev != null) && (!fechaDev.trim().equals(""))) {
		     GregorianCalendar gc = UtilGeneral.getFecha(fechaDev);
			 // The default final date is the accrual date plus 35 days, so 1 January 2020 gives 5
			 // February 2020. Null or blank input, or a parse failure, returns "".
			 gc.add(Calendar.DATE,35);
			 valor = UtilGeneral.getFechaFormat(gc);
		   }
		} catch (Exception e) { e.printStackTrace();}
		return valor;
	}

	public String getFechaPresentacionValorInicial() {
		GregorianCalendar gcToday = new GregorianCalendar();
		// Defaults the presentation date to tomorrow, formatted by UtilGeneral.getFechaFormat.
		gcToday.add(GregorianCalendar.DATE, 1);
		return UtilGeneral.getFechaFormat(gcToday);
	}

	public static boolean isFechaFinalEntreLosLimites(String fechaFinal, String fechaDevengo) {
		// If either date is empty, the final date counts as within the limits.
		if (!fechaFinal.equals("") && !fechaDevengo.equals("")) {
			String fechaLimite = getFechaFinalValorInicial(fechaDevengo);
			GregorianCalendar gcLimite = UtilGeneral.getFecha(fechaLimite);
			gcLimite.add(GregorianCalendar.DATE, 5);
			String fechaLimiteMas5 = UtilGeneral.getFechaFormat(gcLimite);
			// The same calendar moves +5 and then −7 days. The window therefore runs from two days
			// before to five days after accrual + 35. For accrual 1 January 2020 that is 3 to 10
			// February 2020.
			gcLimite.add(GregorianCalendar.DATE, -7);
			String fechaLimiteMenos2 = UtilGeneral.getFechaFormat(gcLimite);

			//Comprobamos si la fecha final está entre (fechaLimiteMenos2) y (fechaLimiteMas5)
			if (UtilGeneral.esFechaMayor(fechaLimiteMenos2, fechaFinal) || UtilGeneral.esFechaMayor(fechaFinal, fechaLimiteMas5))
				return false;
		}
		return true;
	}

	public String getCCC() {
		// Joins the raw bank fields without the filter in getLiqPais. The result is "" only when
		// every piece is empty, which is what getVectorErrores tests.
		return (new StringBuffer(String.valueOf(liqPais))).append(liqDc).append(liqBanco).append(liqOficina).append(liqControl).append(liqCuenta).toString();
	}

	public String getLiqPais() {
		 // The country part is returned only when the payment form equals INGRESOENCAJA. Otherwise
		 // "" is returned, although the field keeps its value.
		 if (!getLiqFormaIngreso().equals(INGRESOENCAJA)) return "";
		return liqPais;
	}

	public void setLiqPais(String liqPais) {
		this.liqPais=liqPais;
	}

	public String getLiqDc() {
		return liqDc;
	}

	public void setLiqDc(String liqDc) {
		this.liqDc=liqDc;
	}

	public String getLiqBanco() {
		return liqBanco;
	}

	public String getLiqOficina() {
		return liqOficina;
	}

	public String getLiqControl() {
		return liqControl;
	}

	public String getLiqCuenta() {
		return liqCuenta;
	}

	public void setLiqBanco(String liqBanco) {
		this.liqBanco=liqBanco;
	}

	public void setLiqOficina(String liqOficina) {
		this.liqOficina=liqOficina;
	}

	public void setLiqControl(String liqControl) {
		this.liqControl=liqControl;
	}

	public void setLiqCuenta(String liqCuenta) {
		this.liqCuenta=liqCuenta;
	}

	/**
	 * Metodo <code>getVectorErrores</code> comprueba que no hay errores en los valores
	 * contenidos en este objeto.
	 * @return Vector con los atributos que no superan validacion.
	 */
	protected Vector getVectorErrores() {
		// Each block below reports at most one missing field, the first found in its else-if
		// chain. The blocks are independent, so several errors can come back together.
		Vector vErrores = new Vector();
		if (getLiqComplementaria()) {
			// For a complementary settlement, the earlier authorization number is checked first,
			// then the earlier date, then the earlier quota.
			if (getLiqNumAutAnterior().trim().equals("")) vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager().traduce("04E020"), PANELINDEX, null, "liqNumAutAnterior"));
			else if (getLiqFechaAnterior().equals("")) vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance().getMultiLanguageManager().traduce("04A005"), PANELINDEX, null, "liqFechaAnterior"));
			else if (getLiqCuotaAnterior() == null) vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance().getMultiLanguageManager().traduce("04A005"), PANELINDEX, null, "liqCuotaAnterior"));
		}


    // The else belongs to the inner if, so the expected date is checked only for late payments
    // whose final date is present.
    if (getLiqFueraPlazo()) if (getLiqFechaFinal().equals("")) vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager().traduce("04E021"), PANELINDEX, null, "liqFechaFinal"));
				else if (getLiqFechaPrevisible().equals("")) vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager().traduce("04E021"), PANELINDEX, null, "liqFechaPrevisible"));
		// Interest is required only when getInteresesobligatorios holds and getLiqPrescrito is
		// false. A zero amount passes; only null fails.
		if (!getLiqPrescrito() && getInteresesobligatorios()) if (getLiqInteresesDemora() == null) vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance().getMultiLanguageManager().traduce("04A004"), PANELINDEX, null, "liqInteresesDemora"));

		if (this.getActivarLugarIngreso()){
			// While a positive total is due, place "01" is rejected here every time. Otherwise,
			// each of these gives one error: an empty place, place "02" without a form, or place
			// "02" with form "02" and all bank fields empty.
			if (this.getLiqLugarIngreso().equals("01")) vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager().traduce("COBROENCAJA"), PANELINDEX, null, "liqLugarIngreso"));
			else {
	    	if (this.getLiqLugarIngreso().equals("")) vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance().getMultiLanguageManager().traduce("02A006"), PANELINDEX, null, "liqLugarIngreso"));
	    	else if (this.getLiqLugarIngreso().equals("02")&&this.getLiqFormaIngreso().equals("")) vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance().getMultiLanguageManager().traduce("02A006"), PANELINDEX, null, "liqFormaIngreso"));
	    	else if (this.getLiqLugarIngreso().equals("02")&&this.getLiqFormaIngreso().equals("02")&&this.getCCC().equals("")) vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance().getMultiLanguageManager().traduce("02A006"), PANELINDEX, null, "liqBanco"));
	    	}
	    }

	    return vErrores;
	}

	public String getLiqComplementariaX() {
    // These getters render flags as fixed output marks: "X" or "", and "S" or "N".
    return getLiqComplementaria()?"X":"";
  }

  public String getLiqComplementariaSN() {
    return getLiqComplementaria()?"S":"N";
  }

  public String getLiqFueraPlazoSN() {
    return getLiqFueraPlazo()?"S":"N";
  }

  public String getLiqCuotaAnteriorSinPuntos() {
    // The amount getters hand the Long, possibly null, to UtilNumeros for unseparated, whole-part
    // or decimal-part text.
    return UtilNumeros.getStringFromLong(getLiqCuotaAnterior());
  }

  public String getLiqCuotaAnteriorEntera() {
    return UtilNumeros.getStringFromLongParteEntera(getLiqCuotaAnterior());
  }

  public String getLiqCuotaAnteriorDecimal() {
    return UtilNumeros.getStringFromLongParteDecimal(getLiqCuotaAnterior());
  }

  public String getLiqIngresoCajaX() {
    // This mark depends only on the place. The next two also require INGRESOENENTIDAD and differ
    // by the form value, "01" or "02".
    return getLiqLugarIngreso().equals(INGRESOENTESORERIA)?"X":"";
  }

  public String getLiqIngresoEfecX() {
    return (getLiqLugarIngreso().equals(INGRESOENENTIDAD) && getLiqFormaIngreso().equals(INGRESOENEFECTIVO))?"X":"";
  }

  public String getLiqIngresoCargX() {
    return (getLiqLugarIngreso().equals(INGRESOENENTIDAD)  && getLiqFormaIngreso().equals(INGRESOENCAJA)) ?"X":"";
  }

  public String getLiqImporteEntera() {
    return UtilNumeros.getStringFromLongParteEntera(getLiqImporte());
  }

  public String getLiqImporteDecimal() {
    return UtilNumeros.getStringFromLongParteDecimal(getLiqImporte());
  }

  public String getLiqNoSujetoX() {
    return getLiqNoSujeto()?"X":"";
  }

  public String getLiqPrescritoX() {
    return getLiqPrescrito()?"X":"";
  }

  public String getLiqNosujetoSN() {
    return getLiqNoSujeto()?"S":"N";
  }

  public String getLiqPrescritoSN() {
    return getLiqPrescrito()?"S":"N";
  }

  public Fecha getObjetoFechaDevengo() {
    Fecha fecha=new Fecha();
    String sFecha=getFechaDevengo();
    // A non-empty date is split at its first and last "/" into day, month and year strings. An
    // empty one leaves the Fecha unset. The three methods below apply the same split to their own
    // dates.
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0,sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/")+1,sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/")+1));
    }
    return fecha;
  }

  public Fecha getObjetoFechaAnterior() {
    Fecha fecha=new Fecha();
    String sFecha=getLiqFechaAnterior();
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0,sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/")+1,sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/")+1));
    }
    return fecha;
  }

  public Fecha getObjetoFechaFinal() {
    Fecha fecha=new Fecha();
    String sFecha=getLiqFechaFinal();
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0,sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/")+1,sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/")+1));
    }
    return fecha;
  }

  public Fecha getObjetoFechaPrevisible() {
    Fecha fecha=new Fecha();
    String sFecha=getLiqFechaPrevisible();
    if (!sFecha.equals("")) {
      fecha.setDia(sFecha.substring(0,sFecha.indexOf("/")));
      fecha.setMes(sFecha.substring(sFecha.indexOf("/")+1,sFecha.lastIndexOf("/")));
      fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/")+1));
    }
    return fecha;
  }

  public String getLiqInteresesEntera() {
    return UtilNumeros.getStringFromLongParteEntera(getLiqInteresesDemora());
  }

  public String getLiqInteresesDecimal() {
    return UtilNumeros.getStringFromLongParteDecimal(getLiqInteresesDemora());
  }

  public String getLiqTotalAIngresarEntera()  {
    return UtilNumeros.getStringFromLongParteEntera(getLiqTotalAIngresar());
  }

  public String getLiqTotalAIngresarDecimal()  {
    return UtilNumeros.getStringFromLongParteDecimal(getLiqTotalAIngresar());
  }

  public String getLiqInteresesDemoraSinPuntos()  {
    return UtilNumeros.getStringFromLong(getLiqInteresesDemora());
  }

  public String getLiqTotalAIngresarPuntuado()  {
    return UtilNumeros.getStringConDecimales(getLiqTotalAIngresar());
  }

  public String getLiqCuotaAIngresarEntera()  {
    return UtilNumeros.getStringFromLongParteEntera(getLiqCuotaAIngresar());
  }

  public String getLiqCuotaAIngresarDecimal()  {
    return UtilNumeros.getStringFromLongParteDecimal(getLiqCuotaAIngresar());
  }

  public String getLiqRecargoEntera()  {
    return UtilNumeros.getStringFromLongParteEntera(getLiqRecargo());
  }

  public String getLiqRecargoDecimal()  {
    return UtilNumeros.getStringFromLongParteDecimal(getLiqRecargo());
  }


	/**
	 * @return Returns the lugarPresentacio.
	 */
	public String getLugarPresentacio() {
		return lugarPresentacio;
	}
	/**
	 * @param lugarPresentacio The lugarPresentacio to set.
	 */
	public void setLugarPresentacio(String lugarPresentacio) {
		this.lugarPresentacio = lugarPresentacio;
	}
	/**
	 * @return Returns the dataPresentacion.
	 */
	public String getDataPresentacion() {
		return dataPresentacion;
	}
	/**
	 * @param dataPresentacion The dataPresentacion to set.
	 */
	public void setDataPresentacion(String dataPresentacion) {
		this.dataPresentacion = dataPresentacion;
	}

	/**
	 * Reads and writes the same dataPresentacion field as the plain accessors.
	 */
	public String getDataPresentacionFormateada() {
		return dataPresentacion;
	}
	/**
	 * @param dataPresentacion The dataPresentacion to set.
	 */
	public void setDataPresentacionFormateada(String dataPresentacion) {
		this.dataPresentacion = dataPresentacion;
	}
	public String getDPFormateadaD() {
		// Only a 10-character date is read. The day is parsed to int to drop a leading zero, so
		// "07/03/2021" gives "7".
		if ((getDataPresentacion()!=null) && (getDataPresentacion().length()==10))
			return String.valueOf(Integer.parseInt(getDataPresentacion().substring(0,2)));
		else
			return "";
	}
	public void setDPFormateadaD(String formateadaD) {
		dPFormateadaD = formateadaD;
	}
	public String getDPFormateadaM() {
		if ((getDataPresentacion()!=null) && (getDataPresentacion().length()==10)){
			Traductor t = ResourceManager.getInstance().getMultiLanguageManager().getTraductor();
			// The month digits become a 0-based index into Constants.MMESES, and that entry is
			// translated and upper-cased. "07/03/2021" reads index 2.
			int mes = Integer.parseInt(getDataPresentacion().substring(3,5))-1;
			return t.traduce(Constants.MMESES[mes]).toUpperCase();
		}else
			return "";
	}
	public void setDPFormateadaM(String formateadaM) {
		dPFormateadaM = formateadaM;
	}
	public String getDPFormateadaY() {
		// Only the last two characters of the year are kept, parsed to drop a leading zero:
		// "07/03/2021" gives "21" and "01/01/2005" gives "5".
		if ((getDataPresentacion()!=null) && (getDataPresentacion().length()==10))
			return String.valueOf(Integer.parseInt(getDataPresentacion().substring(8,10)));
		else
			return "";
	}
	public void setDPFormateadaY(String formateadaY) {
		dPFormateadaY = formateadaY;
	}
    public boolean getBRecaudoReducido() {
    	//Por defecto activo el recaudo reducido
    	return (bRecaudoReducido!=null ? bRecaudoReducido.booleanValue() : true);
    }
    public void setBRecaudoReducido(boolean recaudoReducido) {
    	// Once set, the stored value replaces the true default for both the table choice and the
    	// percentage scaling in getLiqPorcRecargo.
    	bRecaudoReducido = new Boolean(recaudoReducido);
    }
}
