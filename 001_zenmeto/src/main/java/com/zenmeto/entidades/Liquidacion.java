/*
 * Computes a tax settlement for an ImpuestoTransmision: taxable base from its two assets,
 * reduction, liquidable base, quota, bonus, amount to pay and late interest, plus the fields shown
 * by the tariff panels. getClasePanelTarifa picks one of four tariff panels from the operation's
 * concept and the rate tables held by ResourceManager, and getLiqCuota and every tariff getter
 * branch on that choice. Amounts flow from taxable base to reduction, liquidable base, quota,
 * bonus and amount to pay, and the amount to pay is the base for late interest. Each getter
 * recomputes from the shared tax data and tables, with nothing cached. Prescribed operations, and
 * taxpayers above the configured age limit for the TUJ and AJJ codes, cut most amounts to zero,
 * null or empty. Dates are handled as DD/MM/AAAA strings, and the Entera, Decimal and Puntuado
 * getters only format the computed values for display.
 */
package com.zenmeto.entidades;

import com.zenmeto.formularios.PanelCuotaFija;
import com.zenmeto.formularios.PanelEscalaAJD;
import com.zenmeto.formularios.PanelEscalaArrendamientos;
import com.zenmeto.formularios.PanelTipoImpositivo;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.UtilTablas;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;
import com.zenmeto.utiles.tablas.Tablas;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Clase Liquidacion
 *
 */
public class Liquidacion extends LiquidacionBase
{
	/**
	 * Names of the rate tables for the TPO, OS, AJD and GT concepts; getLiqTipoImpositivo and
	 * getLiqCuotaFija build the same names as "TABLATARIFA" plus the concept, so these values must
	 * keep that pattern.
	 */
	public static final String TABLATARIFATPO="TABLATARIFATPO";
	public static final String TABLATARIFAOS="TABLATARIFAOS";
	public static final String TABLATARIFAAJD="TABLATARIFAAJD";
	public static final String TABLATARIFAGT="TABLATARIFAGT";
	/**
	 * Typed view of the tax passed to the constructor; every calculation reads the operation and
	 * personal data through it, and nothing derived from it is stored, so each getter reflects the
	 * current data.
	 */
	private ImpuestoTransmision it=null;
	
	/**
	 * Liquidacion constructor.
	 * 
	 * @param impuesto
	 */
	public Liquidacion(Impuesto impuesto)
	{
		super(impuesto);
		// The cast throws ClassCastException unless the Impuesto is an ImpuestoTransmision.
		it=(ImpuestoTransmision)impuesto;
	}
	
	/**
	 * Devuelve el impuesto.
	 * 
	 * @return Impuesto
	 */
	public ImpuestoTransmision getImpuesto()
	{
		return it;
	}
	
	/**
	 * Treats a blank code as "no row" and returns null instead of querying the table, so callers
	 * need only a null check; a null parameter throws at trim.
	 */
	public static Fila getFila(Tabla tabla, String parametro)
	{
		if (parametro.trim().equals("")) return null;
		return tabla.getFila(parametro);
	}
	
	/**
	 * Devuelve la fecha de devengo de la liquidacion.
	 * 
	 * @return String Fecha de devengo con formato DD/MM/AAAA.
	 */
	public String getFechaDevengo()
	{
		return it.getDatosOperacion().getOpFechaDevengo();
	}
	
	/**
	 * Indica si la liquidacion es no sujeto.
	 * 
	 * @return boolean
	 */
	public boolean getLiqNoSujeto()
	{
		return it.getDatosOperacion().getOpTipo().equals("NSJ");
	}
	
	/**
	 * Indica si la liquidacion es prescrita.
	 * 
	 * @return boolean
	 */
	public boolean getLiqPrescrito()
	{
		return it.getDatosOperacion().getOpTipo().equals("PRE");
	}
	
	/**
	 * True only for the TUJ and AJJ operation codes, and then only when at least one taxpayer is
	 * older on the accrual date than the configured EDADLIMITETARIFAJOVEN; with no taxpayers or
	 * any other code it is false. Most amounts below become zero, null or empty when this holds.
	 */
	public boolean getNoHayCalculosPorSerMenor()
	{
		boolean b=false;
		if ("TUJ".equals(it.getDatosOperacion().getOpCodigoCodigoDescripcion()) ||
			"AJJ".equals(it.getDatosOperacion().getOpCodigoCodigoDescripcion()))
		{
			for (int i=0;i<it.getDatosPersonales().getSujetoPasivoCount().intValue();i++)
			{
				SujetoPasivo sp=it.getDatosPersonales().getSujetoPasivo(new Integer(i));
				// The limit is re-read and parsed for each taxpayer, so a non-numeric
				// configuration value throws NumberFormatException; the comparison is strict, so
				// an age equal to the limit does not count.
				if (sp.getEdadEnFecha(it.getDatosOperacion().getOpFechaDevengo()) >
					Integer.parseInt(ResourceManager.getInstance().getConfigurationManager().getValorConfigurable("EDADLIMITETARIFAJOVEN")))
				{
					b=true;	
					break;
				}
			}
		}
		return b;
	}
	
	/**
	 * Returns the first taxpayer whose birth date is empty or whose age on the accrual date
	 * exceeds the configured limit, or null when none does; unlike getNoHayCalculosPorSerMenor it
	 * does not check the operation code.
	 */
	public SujetoPasivo getPersonaMenor()
	{	
		SujetoPasivo sp=null;
		for (int i=0;i<it.getDatosPersonales().getSujetoPasivoCount().intValue();i++)
		{
			SujetoPasivo sp2=it.getDatosPersonales().getSujetoPasivo(new Integer(i));
			// The empty-date test comes first, so getEdadEnFecha is never called for a taxpayer
			// without a birth date.
			if ("".equals(sp2.getFechanacimiento()) || sp2.getEdadEnFecha(it.getDatosOperacion().getOpFechaDevengo()) >
					Integer.parseInt(ResourceManager.getInstance().getConfigurationManager().getValorConfigurable("EDADLIMITETARIFAJOVEN")))
			{
				sp=sp2;
				break;
			}
		}
		return sp;
	}
	
	public Long getLiqInteresesDemora()
	{
		// In the excluded cases the base-class late interest is replaced by null rather than zero.
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito() || getLiqNoSujeto()) 
			return null;
		return super.getLiqInteresesDemora();
	}
	
	/**
	 * Calcula la base imponible de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqBaseImponible()
	{
		// Excluded cases give a base of zero rather than null, so derived amounts such as the
		// reduction still come out as zero.
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito() || "NSJ".equals(it.getDatosOperacion().getOpTipo())) 
			return new Long(0);
		
		// Sum of the two assets' taxable bases; a null result from sumaLongs becomes zero below.
		Long lValor=UtilNumeros.sumaLongs(new Long[]{
				it.getDatosOperacion().getBien1().getBaseImponible(),
				it.getDatosOperacion().getBien2().getBaseImponible()});
		if (lValor==null) lValor=new Long(0);
		return lValor;
	}
		
	/**
	 * Calcula el porcentaje de reduccion de la liquidacion.
	 * 
	 * @return String Porcentaje puntuado.
	 */
	public String getLiqPorcReduccion()
	{
		// An empty string means "no percentage", which getLiqReduccion uses to skip the reduction.
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito()) return ""; 
		String valor="";
		// Only the RED operation type carries a reduction percentage, taken from the chosen
		// supuesto.
		if ("RED".equals(it.getDatosOperacion().getOpTipo()))
		{
			valor=it.getDatosOperacion().getOpSupuesto().getSupPorcentaje();
		}
		return valor;
	}
	
	public Integer getLiqPorcRecargo()
	{
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito() || getLiqNoSujeto()) return null;
		return super.getLiqPorcRecargo();
	}
	
	public String getLiqPorcRecargoEntera()
	{
		Integer i=getLiqPorcRecargo();
		// The Integer percentage is widened to Long so the shared Long formatters can split it;
		// null stays null.
		return UtilNumeros.getStringFromLongParteEntera(i!=null?new Long(i.longValue()):null);
	}
	
	public String getLiqPorcRecargoDecimal()
	{
		Integer i=getLiqPorcRecargo();
		return UtilNumeros.getStringFromLongParteDecimal(i!=null?new Long(i.longValue()):null);
	}
	
	/**
	 * Calcula el valor de la reduccion de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqReduccion()
	{
		Long lRed=null;
		String porc=getLiqPorcReduccion();
		// The percentage is text with a decimal comma: "25,5" becomes 25.5, and with a base of
		// 100000 the reduction is round(100000 * 25.5 / 100) = 25500.
		if (!porc.trim().equals(""))
		{
			Double dPorc=new Double(porc.replace(',','.'));
			Long lBase=getLiqBaseImponible();
			if (lBase!=null)
				lRed=new Long(Math.round(lBase.doubleValue()*dPorc.doubleValue()/100));
		}
		return lRed;
	}

	/**
	 * Calcula la base liquidable de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqBaseLiquidable()
	{
		if (!getNoHayCalculosPorSerMenor() && !getLiqPrescrito())
			"EX".equals(it.getDatosOperacion().getOpTipo());
			
		// Liquidable base is taxable base minus reduction, e.g. 100000 - 25500 = 74500; a null
		// result becomes zero.
		Long lValor=UtilNumeros.operaLongsNoException(new Long[]{
				getLiqBaseImponible(),
				getLiqReduccion()
		},new char[]{'+','-'});
		if (lValor==null) lValor=new Long(0);
		return lValor;
	}

	/**
	 * Calcula la cuota de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqCuota()
	{
		// The EX operation type always has a zero quota, whatever the tariff.
		if ("EX".equals(it.getDatosOperacion().getOpTipo())) return new Long(0);
		
		Long lCuota=null;
		// The quota method follows the panel chosen by getClasePanelTarifa: A for a plain rate, B
		// for the rental scale, C for a fixed quota, D for the AJD scale. With no panel (empty
		// accrual date or another concept) the quota is zero.
		if (getClasePanelTarifa()==PanelTipoImpositivo.class)
			lCuota=getLiqCuotaTarifaA();
		else if (getClasePanelTarifa()==PanelEscalaArrendamientos.class)
			lCuota=getLiqCuotaTarifaB();
		else if (getClasePanelTarifa()==PanelCuotaFija.class)
			lCuota=getLiqCuotaTarifaC();
		else if (getClasePanelTarifa()==PanelEscalaAJD.class)
			lCuota=getLiqCuotaTarifaD();
		if (lCuota==null) lCuota=new Long(0);
		return lCuota;
	}
	
	/**
	 * Calcula la cuota tarifa A de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqCuotaTarifaA()
	{
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito()) return null;
		
		Long lCuota=null;
		Long lBaseLiq=getLiqBaseLiquidable();
		if (lBaseLiq!=null)
		{
			String sTipoImp=getLiqTipoImpositivo();

			// The rate is text with a decimal comma; e.g. base 200000 at "6,5" gives round(200000
			// * 6.5 / 100) = 13000. An empty rate leaves the quota null.
			if (!sTipoImp.trim().equals(""))
				lCuota=new Long(Math.round(lBaseLiq.doubleValue()*Double.parseDouble(sTipoImp.replace(',','.'))/100));
   		}
		return lCuota;
	}
	
	/**
	 * Calcula la cuota tarifa B de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqCuotaTarifaB()
	{
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito()) return null;
		
		Long l1=getLiqTarifaBEuros1();
		Long l2=getLiqTarifaBEuros2();
		// Tariff B quota is the bracket amount plus the amount for the excess over the top
		// bracket; either part is null when the base does not reach it.
		return UtilNumeros.sumaLongs(new Long[]{l1,l2});
	}
	
	/**
	 * Calcula la cuota tarifa C de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqCuotaTarifaC()
	{
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito()) return null;
		
		return getLiqCuotaFija();
	}
	
	/**
	 * Calcula la cuota tarifa D de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqCuotaTarifaD()
	{
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito()) return null;
		
		Long l1=getLiqTarifaDEuros1();
		Long l2=getLiqTarifaDEuros2();
		Long l3=getLiqTarifaDEuros3();
		// Tariff D quota adds the three band amounts; bands the base does not reach contribute
		// null.
		return UtilNumeros.sumaLongs(new Long[]{l1,l2,l3});
	}
	
	/**
	 * Calcula el porcentaje de bonificacion de la liquidacion.
	 * 
	 * @return String Porcentaje puntuado.
	 */
	public String getLiqPorcBonificacion()
	{	
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito()) return ""; 
		
		// The year is read from character 6 onward, so the accrual date must be DD/MM/AAAA.
		if (!it.getDatosOperacion().getOpFechaDevengo().trim().equals("")) 
		{
			int anyo=Integer.parseInt(it.getDatosOperacion().getOpFechaDevengo().substring(6));
			String opCodigo=it.getDatosOperacion().getOpCodigoCodigoDescripcion();
			// THP is treated as TUB here, only for the special-bonus check.
			if (opCodigo.equals("THP")) opCodigo="TUB";

			// In the special case no bonus percentage is given, and getLiqTipoImpositivo and
			// getLiqCodigoTarifa take their values from the TIPOIMPOSITIVOBONIFICACION440 table
			// instead.
			if (seAplicaBonificacion240Especial(anyo,opCodigo)) return "";
		}
		
		String valor="";
		// Only the BON operation type carries a bonus percentage.
		if ("BON".equals(it.getDatosOperacion().getOpTipo()))
		{
			valor=it.getDatosOperacion().getOpSupuesto().getSupPorcentaje();
		}
		return valor;
	}
	
	/**
	 * Calcula el valor de la bonificacion de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqBonificacion()
	{
		Long lBon=null;
		Long limiteBon=null;
		String porc=getLiqPorcBonificacion();
		// The bonus is a percentage of the quota, capped by limiteBonificacion when that limit is
		// positive. E.g. quota 10000 at 99% gives 9900; with a limit of 5000 the bonus becomes
		// 5000, while a limit of 0 leaves 9900.
		if (!porc.trim().equals(""))
		{
			Double dPorc=new Double(porc.replace(',','.'));
			Long lCuota=getLiqCuota();
			if (lCuota!=null)
			{
				limiteBon=DatosOperacion.limiteBonificacion(getImpuesto().getDatosOperacion().getOpCodigoCodigoDescripcion(),it.getDatosOperacion().getOpSupuesto().getSupCodigo(),lCuota,getFechaDevengo());
				lBon=new Long(Math.round(lCuota.doubleValue()*dPorc.doubleValue()/100));
				if (limiteBon.compareTo(new Long(0))>0 && limiteBon.compareTo(lBon)<0) lBon=limiteBon;
			}
		}
		return lBon;
	}
	
	
	
	/**
	 * Calcula si presenta datos para calcular los intereses de demora
	 * @param fechaFinPlazo
	 * @return
	 */
	private boolean dataPresentacioTeInteressosDemora(String fechaFinPlazo){
		// Checks whether the date falls, inclusively, inside any row's start/end range (cells 0
		// and 1) of PORCENTAJEINTERESESPORANYO; the loop continues after a match, but the result
		// only says whether any row matched.
		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("PORCENTAJEINTERESESPORANYO");
		boolean dataPresentacioTeInteressosDemora=false;

		for (int i=0; i < tabla.getFilaCount(); i++) {
			Fila fila=tabla.getFila(i);
			String cFechaInicio=fila.getCelda(0).getValor();
			String cFechaFin=fila.getCelda(1).getValor();

			if ( UtilGeneral.esFechaMayorOIgual(cFechaFin, fechaFinPlazo) && UtilGeneral.esFechaMayorOIgual(fechaFinPlazo, cFechaInicio)) {
				dataPresentacioTeInteressosDemora=true;
			}
		}
		return dataPresentacioTeInteressosDemora;
	}
	
	
	/**
	 * Computes late interest on the amount to pay, from the day after the final date up to the
	 * foreseeable date. It sums base * rate/100 * days/days-in-year over each rate period and
	 * writes a trace to interesesdemora.txt in the working directory. Returns null when the final
	 * date does not parse or the base is null, and 0 when the end date lies in no rate period.
	 * Exceptions are printed and lInt is returned as it stood.
	 */
	public Long getInteresesDemoraIniciales(){
		Long lInt=null;
		BufferedWriter bw = null;
		
		try {

			GregorianCalendar gcInicial=UtilGeneral.getFecha(getLiqFechaFinal());

			if (gcInicial!=null) {

				//Generamos un fichero con informacion del calculo realizado
				bw = new BufferedWriter(new FileWriter("interesesdemora.txt"));

				// *****(EXCEPCION) INICIO CALCULO DESDE EL DIA SIGUIENTE (AÑO+1) A LA FECHA LIMITE ************ 
				if (getLiqFechaPrevisible() != null && !"".equals(getLiqFechaPrevisible()) && UtilGeneral.esFechaMayorOIgual(getLiqFechaPrevisible(),"01/07/2004")) {					 

					gcInicial.add(Calendar.DATE, 1);
					//Sumamos todo el año
					gcInicial.add(Calendar.YEAR, 1);
					// comprobacion de que no caiga en domingo
					if(gcInicial.get(Calendar.DAY_OF_WEEK)==1){
						gcInicial.add(Calendar.DATE, 1);
					}
				} else {
					gcInicial.add(Calendar.DATE, 1);
				}


				SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");
				SimpleDateFormat sdf2= new SimpleDateFormat("dd-MMM-yyyy");

				bw.write("Fecha inicial de cómputo: "+UtilGeneral.getFechaFormat(gcInicial));
				bw.newLine();

				// gcFinal is used below without a null check, so an unparseable foreseeable date
				// ends in the catch block.
				GregorianCalendar gcFinal=UtilGeneral.getFecha(getLiqFechaPrevisible());
				bw.write("Fecha final de cómputo: "+UtilGeneral.getFechaFormat(gcFinal));
				bw.newLine();

				// The base is the amount to pay, so the bonus and the earlier quota are already
				// deducted from it.
				Long lBase=getLiqCuotaAIngresar();

				bw.write("Base de cálculo: "+lBase);
				bw.newLine();

				if (lBase!=null){

					double total = 0;

					// Interest is only computed when the end date lies in one of the table's rate
					// periods; otherwise total stays 0.
					if (dataPresentacioTeInteressosDemora(sdf.format(gcFinal.getTime()))){

						// Periodos de interes comprendidos entre la fecha inicial y la final
						List listaperiodos = getPeriodos(sdf.format(gcInicial.getTime()),sdf.format(gcFinal.getTime()));

						// This local iterator named it hides the tax field of the same name inside
						// the loop.
						Iterator it = listaperiodos.iterator();

						while(it.hasNext()){

							InnerInteresDemora infoPeriodo = (InnerInteresDemora)it.next();

							GregorianCalendar gcInicioPeriodo=UtilGeneral.getFecha(infoPeriodo.getFechaInicioPeriodo());
							GregorianCalendar gcFinPeriodo=UtilGeneral.getFecha(infoPeriodo.getFechaFinPeriodo());

							// The denominator is the number of days in the year of the period
							// start, 365 or 366.
							double diasAnyo =  gcInicioPeriodo.getActualMaximum(Calendar.DAY_OF_YEAR);
							// Day counts are DAY_OF_YEAR differences, so a period must start and
							// end in the same calendar year; the bounds are inclusive, hence the
							// +1.
							double diasPeriodo = gcFinPeriodo.get(Calendar.DAY_OF_YEAR) - gcInicioPeriodo.get(Calendar.DAY_OF_YEAR) + 1;

							// A period containing the computation start is counted from that
							// start; otherwise a period containing the end date is counted up to
							// it; any other period keeps its full length.
							if(gcInicioPeriodo.getTimeInMillis() <= gcInicial.getTimeInMillis() && gcFinPeriodo.getTimeInMillis() >= gcInicial.getTimeInMillis()){
								diasPeriodo  = gcFinPeriodo.get(Calendar.DAY_OF_YEAR) - gcInicial.get(Calendar.DAY_OF_YEAR) + 1;
							}else if(gcInicioPeriodo.getTimeInMillis() <= gcFinal.getTimeInMillis() && gcFinPeriodo.getTimeInMillis() >= gcFinal.getTimeInMillis()){
								diasPeriodo  = gcFinal.get(Calendar.DAY_OF_YEAR) - gcInicioPeriodo.get(Calendar.DAY_OF_YEAR) + 1 ;
							}

							bw.newLine();
							bw.write("\n"+sdf2.format(gcInicioPeriodo.getTime())+" - "+sdf2.format(gcFinPeriodo.getTime())+" Días : "+diasPeriodo);
							bw.newLine();

							bw.write(sdf2.format(gcInicioPeriodo.getTime())+" - "+sdf2.format(gcFinPeriodo.getTime())+" Tipo de interés: "+infoPeriodo.getInteres());
							bw.newLine();

							// E.g. base 10000 at 4% over 73 days of a 365-day year gives 10000 *
							// 0.04 * 0.2 = 80.
							double resultado = (lBase.doubleValue() * (infoPeriodo.getInteres()/100) * (diasPeriodo/diasAnyo));

							total = total + resultado;							

							bw.write(sdf2.format(gcInicioPeriodo.getTime())+" - "+sdf2.format(gcFinPeriodo.getTime())+" Resultado del periodo: "+resultado);
							bw.newLine();
						}
					}


					// The per-period amounts are summed as doubles and rounded only once, at the
					// end.
					lInt=new Long(Math.round(total));


				}

				bw.newLine();
				bw.write("\nRESULTADO TOTAL: "+lInt);
				bw.flush();
				bw.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try { bw.close(); } catch (Exception e) { e.printStackTrace(); }
			}
		}

		return lInt;
	}
	
	/**
	 * Obtiene los periodos en caso de que entre la fechafinplazo y la fechainicioperiodo pasen mas de un periodo.
	 * 
	 * @param fechaInicioPeriodo
	 * @param fechaFinPlazo
	 * @return List
	 */
	private List getPeriodos(String fechaInicioPeriodo, String fechaFinPlazo){

		// Lists the rate periods of PORCENTAJEINTERESESPORANYO that overlap the requested range
		// inclusively, with each rate parsed from cell 2 using a decimal comma.
		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("PORCENTAJEINTERESESPORANYO");
		List listaPeriodos = new ArrayList();
		boolean mismoTramo = false;

		// Start and end count as the same span when their last four characters (the year) match;
		// empty inputs leave this false.
		if(fechaInicioPeriodo.length() > 0 && fechaFinPlazo.length() > 0){
			String anyo1 = fechaInicioPeriodo.substring(fechaInicioPeriodo.length()-4, fechaInicioPeriodo.length());
			String anyo2 = fechaFinPlazo.substring(fechaFinPlazo.length()-4, fechaFinPlazo.length());
			if(anyo1.equals(anyo2)){
				mismoTramo = true;
			}
		}

		for (int i=0; i < tabla.getFilaCount(); i++) {
			Fila fila=tabla.getFila(i);
			String cFechaInicio=fila.getCelda(0).getValor();
			String cFechaFin=fila.getCelda(1).getValor();

			if ( UtilGeneral.esFechaMayorOIgual(cFechaFin, fechaInicioPeriodo) && UtilGeneral.esFechaMayorOIgual(fechaFinPlazo, cFechaInicio)) {

				InnerInteresDemora infoInteres = new InnerInteresDemora();
				// Within one year each overlapping period is clipped to the requested range;
				// across years the periods stay whole, and getInteresesDemoraIniciales trims the
				// first and last ones itself.
				if(mismoTramo){
					infoInteres.setFechaInicioPeriodo(UtilGeneral.esFechaMayorOIgual(fechaInicioPeriodo, cFechaInicio) ? fechaInicioPeriodo : cFechaInicio);
					infoInteres.setFechaFinPeriodo(UtilGeneral.esFechaMayorOIgual(cFechaFin, fechaFinPlazo) ? fechaFinPlazo : cFechaFin);
				}else{
					infoInteres.setFechaInicioPeriodo(cFechaInicio);
					infoInteres.setFechaFinPeriodo(cFechaFin);
				}

				infoInteres.setInteres(Double.parseDouble(fila.getCelda(2).getValor().replace(',','.')));
				listaPeriodos.add(infoInteres);
				// Each period found is also echoed to standard output.
				System.out.println("Fecha Inicio: "+infoInteres.getFechaInicioPeriodo());
				System.out.println("Fecha Fin: "+infoInteres.getFechaFinPeriodo());
				System.out.println("Tipo: "+infoInteres.getInteres());
			}
		}
		return listaPeriodos;
	}

	/**
	 * Calcula el valor de la cuota a ingresar de la liquidacion.
	 * 
	 * @return Long
	 */
	public Long getLiqCuotaAIngresar()
	{
		// Excluded cases pay zero.
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito() || getLiqNoSujeto()) return new Long(0);
		
		// Amount to pay = quota - bonus - earlier quota; a negative or null result becomes zero,
		// e.g. 10000 - 9900 - 200 = -100 gives 0.
		Long lCuotaIng=UtilNumeros.operaLongsNoException(new Long[]{
				getLiqCuota(),
				getLiqBonificacion(),
				getLiqCuotaAnterior()
		},new char[]{'+','-','-'});
		if (lCuotaIng==null || lCuotaIng.longValue()<0) lCuotaIng=new Long(0);
		return lCuotaIng;
	}
	
	/**
	 * Reports whether the rate table for the operation's concept has a non-empty value for
	 * opCodigo in the period column matching fechaDevengo. It answers true for an empty date, a
	 * concept without a table or a code without a row, so only an empty cell makes it false.
	 */
	public boolean getTarifaCompatibleConFechaDevengo(String fechaDevengo, String opCodigo)
	{
		boolean compatible=true;
		if (!fechaDevengo.trim().equals(""))
		{ 
		String opConcepto=it.getDatosOperacion().getOpConcepto();
		
		Tabla tabla=null;
		if ("TPO".equals(opConcepto))
		{
			tabla=ResourceManager.getInstance().getTablas().getTabla(TABLATARIFATPO);
		}
		else if ("OS".equals(opConcepto))
		{
			tabla=ResourceManager.getInstance().getTablas().getTabla(TABLATARIFAOS);
		}
		else if ("AJD".equals(opConcepto))
		{
			tabla=ResourceManager.getInstance().getTablas().getTabla(TABLATARIFAAJD);
		}
		else if ("GT".equals(opConcepto))
		{
			tabla=ResourceManager.getInstance().getTablas().getTabla(TABLATARIFAGT);
		}
			
		if (tabla!=null)
		{
			Fila fila=getFila(tabla,opCodigo);
			if (fila!=null)
			{
				int celda=determinaCeldaParaTarifaPorPeriodo(tabla,fechaDevengo);
				String valor=fila.getCelda(celda).getValor().replace(',', '.');
				
				compatible=!valor.trim().equals("");
			}
		}
		}
		return  compatible;	
	}
	
	/**
	 * Chooses the tariff panel class that drives getLiqCuota and the tariff getters. TPO and AJD
	 * start as a plain rate and switch to their scale panels when the period's cell is not a
	 * number; OS uses a plain rate and GT a fixed quota. Returns null for an empty accrual date or
	 * any other concept.
	 */
	public Class getClasePanelTarifa()
	{
		Class claseAInstanciar=null;
		String fechaDevengo=getFechaDevengo();
	
		if (!fechaDevengo.trim().equals("")) 
		{	
			String opConcepto=it.getDatosOperacion().getOpConcepto();
			String opCodigo=it.getDatosOperacion().getOpCodigoCodigoDescripcion();
			if ("TPO".equals(opConcepto))
			{
				claseAInstanciar=PanelTipoImpositivo.class;
				Tabla tabla=ResourceManager.getInstance().getTablas().getTabla(TABLATARIFATPO);
				Fila fila=getFila(tabla,opCodigo);
				if (fila!=null)
				{
					int celda=determinaCeldaParaTarifaPorPeriodo(tabla);
					String valor=fila.getCelda(celda).getValor().replace(',', '.');
					try
					{
						// Only parseability matters: the parsed value is discarded, and any
						// failure selects the scale panel.
						Double.parseDouble(valor);
					}catch (Exception ex)
					{
						claseAInstanciar=PanelEscalaArrendamientos.class;
					}
				}
			}
			else if ("OS".equals(opConcepto))
			{
				claseAInstanciar=PanelTipoImpositivo.class;
			}
			else if ("AJD".equals(opConcepto))
			{
				claseAInstanciar=PanelTipoImpositivo.class;
				Tabla tabla=ResourceManager.getInstance().getTablas().getTabla(TABLATARIFAAJD);
				Fila fila=getFila(tabla,opCodigo);
				if (fila!=null)
				{
					int celda=determinaCeldaParaTarifaPorPeriodo(tabla);
					String valor=fila.getCelda(celda).getValor().replace(',', '.');
					try
					{
						Double.parseDouble(valor);
					}catch (Exception ex)
					{
						claseAInstanciar=PanelEscalaAJD.class;
					}
				}
			}
			else if ("GT".equals(opConcepto))
			{
			 	claseAInstanciar=PanelCuotaFija.class;
			}
		}
			
		
		
		return claseAInstanciar;
	}
	
	private int determinaCeldaParaTarifaPorPeriodo(Tabla tabla)
	{
		return determinaCeldaParaTarifaPorPeriodo(tabla,getFechaDevengo());
	}
	
	/**
	 * Row 0 of a rate table holds, from cell 1 onward, the last date each column applies to. The
	 * first column whose date is on or after fechaDevengo is chosen, or the last column if none
	 * is; e.g. with both dates in cells 1 and 2 before the accrual date, column 2 is returned.
	 */
	public static int determinaCeldaParaTarifaPorPeriodo(Tabla tabla, String fechaDevengo)
	{
		int celda=0;
		Fila filaFechas=tabla.getFila(0);
		for (int i=1;i<filaFechas.getCeldaCount();i++)
		{
			String fechaHasta=filaFechas.getCelda(i).getValor();
			if (UtilGeneral.esFechaMayorOIgual(fechaHasta,fechaDevengo))
			{
				celda=i;
				break;
			}
		}
		if (celda==0) celda=filaFechas.getCeldaCount()-1;
		return celda;
	}
	
	/**
	 * Devuelve el codigo de tarifa de la liquidacion.
	 * 
	 * @return String Codigo de tarifa.
	 */
	public String getLiqCodigoTarifa()
	{
		String opCodigo;	
		
		// Excluded cases still report the operation's own code, and non-subject operations report
		// NSJ.
		if (getNoHayCalculosPorSerMenor()  || getLiqPrescrito()) 
		{
			opCodigo=it.getDatosOperacion().getOpCodigoCodigoDescripcion();
			return opCodigo;
		}
		
		if (getLiqNoSujeto())
			return "NSJ";
		
		opCodigo=it.getDatosOperacion().getOpCodigoCodigoDescripcion();
		
		String fechaDev=it.getDatosOperacion().getOpFechaDevengo();
		if (!fechaDev.trim().equals("")) 
		{
			// In the special bonus case the code is replaced by cell 0 of the first row of
			// TIPOIMPOSITIVOBONIFICACION440.
			if (seAplicaBonificacion240Especial(Integer.parseInt(fechaDev.substring(6)),opCodigo))
			{
				Tabla tabla=ResourceManager.getInstance().getTablas().getTabla("TIPOIMPOSITIVOBONIFICACION440");
				opCodigo=tabla.getFila(0).getCelda(0).getValor();
			}
		}
			
		return opCodigo;
	}
	
	/**
     * Obtiene el tipo impositivo (solo cuando el panel de tarifa es el de tipo impositivo)
     *  
     * @return
     */
    public String getLiqTipoImpositivo()
    {
		// Returns null unless the plain-rate panel applies; that panel is only chosen for a
		// non-empty accrual date, so the year parse below always has a date to read.
		Class claseAInstanciar=getClasePanelTarifa();
		
		if (claseAInstanciar==PanelTipoImpositivo.class)
		{
			String lTipo="";
			
			String opConcepto=it.getDatosOperacion().getOpConcepto();
			String opCodigo=it.getDatosOperacion().getOpCodigoCodigoDescripcion();
			int anyo=Integer.parseInt(it.getDatosOperacion().getOpFechaDevengo().substring(6));					
			
			// The table name is built from the concept and matches the TABLATARIFA constants.
			String sTabla="TABLATARIFA"+opConcepto;
			Tabla tabla=ResourceManager.getInstance().getTablas().getTabla(sTabla);
				
			Fila fila=getFila(tabla,opCodigo);
			// With no row for the code the rate stays empty, which leaves getLiqCuotaTarifaA null.
			if (fila!=null)
			{
				int celda;
				celda=determinaCeldaParaTarifaPorPeriodo(tabla);
				lTipo=fila.getCelda(celda).getValor();
			}
			
			// *****(EXCEPCION) EL TIPO SALE DE OTRA TABLA ****************
			if (seAplicaBonificacion240Especial(anyo, opCodigo))
			{
				// In the special bonus case the rate comes from cell 1 of that table's first row
				// and replaces the one found above.
				tabla=ResourceManager.getInstance().getTablas().getTabla("TIPOIMPOSITIVOBONIFICACION440");
				lTipo=tabla.getFila(0).getCelda(1).getValor();
			}		
			
			return lTipo;
		}
        return null;
    }
	
	private boolean seAplicaBonificacion240Especial(int anyo, String opCodigo)
	{
		// True for code TUB with supuesto 440 in a fixed range of years; THP is mapped to TUB
		// before this call only in getLiqPorcBonificacion.
		if (anyo>=1999 && anyo <=2002 && opCodigo.equals("TUB") && it.getDatosOperacion().getOpSupuesto().getSupCodigo().equals("440"))
			return true;
		return false;
	}
	
    /**
     * Obtiene el campo 'De' de la tarifa B
     *  
     * @return
     */
    public Long getLiqTarifaBDe()
	{
		if (getClasePanelTarifa()!=PanelEscalaArrendamientos.class) return null;

		Long lDe=new Long(0);
		Long lBase=getLiqBaseLiquidable();
		if (lBase!=null)
		{
			// Scale rows hold the bracket upper limit in cell 0 and the bracket amount in cell 1.
			// The last row has a non-numeric cell 0 and carries the fraction value in cell 1 and
			// the amount per fraction in cell 2, with the top bracket in the row before it. E.g.
			// limits 1000 and 5000 with base 3000: row 0 sets De to 1001 and row 1 stops the scan.
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAARRENDAMIENTOS");						
			for (int i=0;i<tabla.getFilaCount();i++)
			{
				Fila fila=tabla.getFila(i);
						
				Long lHasta=UtilNumeros.getLongFromString(fila.getCelda(0).getValor());
				if (lHasta==null)
				{
					// Reaching the marker row means the base is at or beyond the top bracket, so
					// De is taken from the bracket below the top one, two rows above the marker.
					fila=tabla.getFila(i-2); // Es una ultima fila fantasma
					lHasta=UtilNumeros.getLongFromString(fila.getCelda(0).getValor());
					lDe=new Long(lHasta.longValue()+1);
					break;
				}
				if (lBase.longValue()<lHasta.longValue())
					break;
				lDe=new Long(lHasta.longValue()+1);
			}
		}
		return lDe;
	}
	
    /**
     * Obtiene el campo 'Hasta' de la tarifa B
     *  
     * @return
     */
    public Long getLiqTarifaBHasta()
	{
		// Hasta is the limit of the first bracket above the base, or the top bracket's limit when
		// the base reaches it; e.g. base 3000 with limits 1000 and 5000 gives 5000.
		if (getClasePanelTarifa()!=PanelEscalaArrendamientos.class) return null;

		Long lHasta=null;
		Long lBase=getLiqBaseLiquidable();
		if (lBase!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAARRENDAMIENTOS");
			for (int i=0;i<tabla.getFilaCount();i++)
			{
				Fila fila=tabla.getFila(i);
						
				lHasta=UtilNumeros.getLongFromString(fila.getCelda(0).getValor());
				if (lHasta==null)
				{
					fila=tabla.getFila(i-1); // Es una penultima fila fantasma
					lHasta=UtilNumeros.getLongFromString(fila.getCelda(0).getValor());
					break;
				}
				if (lBase.longValue()<lHasta.longValue())
					break;
			}
		}
		return lHasta;
	}
	
    /**
     * Obtiene el campo 'Euros 1' de la tarifa B
     *  
     * @return
     */
    public Long getLiqTarifaBEuros1()
	{
		if (getClasePanelTarifa()!=PanelEscalaArrendamientos.class) return null;

		// Euros 1 is cell 1 of the same bracket that getLiqTarifaBHasta selects.
		Long lEuros=null;
		Long lBase=getLiqBaseLiquidable();
		if (lBase!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAARRENDAMIENTOS");
			for (int i=0;i<tabla.getFilaCount();i++)
			{
				Fila fila=tabla.getFila(i);
						
				Long lHasta=UtilNumeros.getLongFromString(fila.getCelda(0).getValor());
				if (lHasta==null)
				{
					fila=tabla.getFila(i-1); // Es la penultima fila fantasma
					lEuros=UtilNumeros.getLongFromString(fila.getCelda(1).getValor());
					break;
				}
				if (lBase.longValue()<lHasta.longValue())
				{
					lEuros=UtilNumeros.getLongFromString(fila.getCelda(1).getValor());
					break;
				}
			}
		}
		return lEuros;
	}
	
    /**
     * Obtiene el campo 'Resto' de la tarifa B
     *  
     * @return
     */
    public Long getLiqTarifaBResto()
	{
		if (getClasePanelTarifa()!=PanelEscalaArrendamientos.class) return null;

		Long lResto=null;
		Long lBase=getLiqBaseLiquidable();
		if (lBase!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAARRENDAMIENTOS");
			// The excess stays null unless the base exceeds the top bracket, which also leaves
			// getLiqTarifaBA, getLiqTarifaBValorFraccion and getLiqTarifaBEuros2 null.
			Fila fila=tabla.getFila(tabla.getFilaCount()-2); // Es una penultima fila fantasma
			Long lHasta=UtilNumeros.getLongFromString(fila.getCelda(0).getValor());
			if (lHasta.longValue()<lBase.longValue())
			{
				//Tiene que existir otra ultima fila fantasma
				lResto=new Long(lBase.longValue()-lHasta.longValue());
			}
		}
		return lResto;
	}
	
    /**
     * Obtiene el campo 'A' de la tarifa B
     *  
     * @return
     */
    public String getLiqTarifaBA()
	{
		if (getClasePanelTarifa()!=PanelEscalaArrendamientos.class) return null;

		String s=null;
		if (getLiqTarifaBResto()!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAARRENDAMIENTOS");
			Fila fila=tabla.getFila(tabla.getFilaCount()-1); // Es la ultima fila fantasma
			String sToParse=fila.getCelda(2).getValor().replace(',', '.');
			
			//Obtenemos numero de decimales del porcentaje, en caso de que los tenga, para componer bien el numero
			int numDecimales=0;
			int posPunto=sToParse.lastIndexOf(".");
			if (posPunto!=-1)
				numDecimales=sToParse.substring(posPunto+1).length();
			
			double dA=Double.parseDouble(sToParse);
			s=UtilNumeros.puntua(dA);
			
			if (numDecimales>0) //Completamos con ceros los decimales que falten
			{
				int decs=s.substring(s.lastIndexOf(UtilNumeros.decimales)+1).length();
				for (int i=0;i<numDecimales-decs;i++)
					s+="0";				
			}
		}
		return s;
	}
	
    /**
     * Obtiene el campo 'Valor fraccion' de la tarifa B
     *  
     * @return
     */
    public String getLiqTarifaBValorFraccion()
	{
		if (getClasePanelTarifa()!=PanelEscalaArrendamientos.class) return null;

		String s=null;
		if (getLiqTarifaBResto()!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAARRENDAMIENTOS");
			Fila fila=tabla.getFila(tabla.getFilaCount()-1); // Es la ultima fila fantasma
			double dValor=Double.parseDouble(fila.getCelda(1).getValor().replace(',', '.'));
			s=UtilNumeros.puntua(dValor);
		}
		return s;
	}
	
    /**
     * Obtiene el campo 'Euros 2' de la tarifa B
     *  
     * @return
     */
    public Long getLiqTarifaBEuros2()
	{
		if (getClasePanelTarifa()!=PanelEscalaArrendamientos.class) return null;

		Long lValor=null;
		Long lResto=getLiqTarifaBResto();
		if (lResto!=null)
		{
			// The number of fractions is the excess divided by 100 times the fraction value;
			// adding 0.49 before rounding turns any remainder from 0.01 up into a whole fraction.
			// E.g. excess 1500 with fraction value 30 gives 0.5 and round(0.99) = 1, while an
			// exact 2.0 gives round(2.49) = 2.
			double dNumFrac=lResto.doubleValue()/(100*Double.parseDouble(UtilNumeros.despuntua(getLiqTarifaBValorFraccion())));			
			lValor=new Long(Math.round(dNumFrac+0.49));
			double dA=Double.parseDouble(UtilNumeros.despuntua(getLiqTarifaBA()));

			// Each fraction then costs 100 times A; with A = 0.6 one fraction is 60.
			lValor=new Long(Math.round(lValor.doubleValue()*100*dA));
		}
		return lValor;
	}

    /**
     * Obtiene el campo 'Cuota fija' de la tarifa C
     *  
     * @return
     */
    public Long getLiqCuotaFija()
	{
		// The fixed quota is the rate-table cell for the code and period, read as an integer; an
		// empty cell gives null (nothing to pay), and non-integer text throws
		// NumberFormatException.
		if (getClasePanelTarifa()!=PanelCuotaFija.class) return null;
		
		if (getNoHayCalculosPorSerMenor() || getLiqPrescrito()) return null;
	
		String lTipo="";
		String opConcepto=it.getDatosOperacion().getOpConcepto();
		String opCodigo=it.getDatosOperacion().getOpCodigoCodigoDescripcion();
		
		String sTabla="TABLATARIFA"+opConcepto;
		Tabla tabla=ResourceManager.getInstance().getTablas().getTabla(sTabla);
		Fila fila=getFila(tabla,opCodigo);
		if (fila!=null)
		{
			int celda;
			celda=determinaCeldaParaTarifaPorPeriodo(tabla);
			lTipo=fila.getCelda(celda).getValor();
		}		
		
		if (lTipo.trim().equals("")) // No cumple las condiciones para pagar
			return null;

		return new Long(lTipo);
	}
	
    /**
     * Obtiene el campo 'Hasta 1' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDHasta1()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;
	
		Long lValor=null;
		Long lBase=getLiqBaseLiquidable();
		if (lBase!=null)
		{
			// Band 1 runs up to the limit in row 0 cell 0, capped at the base; its rate is in cell
			// 1.
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAAJD");
			lValor=UtilNumeros.getLongFromString(tabla.getFila(0).getCelda(0).getValor());
			if (lValor.longValue()>lBase.longValue())
				lValor=lBase;
		}
		return lValor;
	}
	
    /**
     * Obtiene el campo 'Al 1' de la tarifa D
     *  
     * @return
     */
    public String getLiqTarifaDAl1()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		String s=null;
		Long lBase=getLiqBaseLiquidable();
		if (lBase!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAAJD");
			s= tabla.getFila(0).getCelda(1).getValor();
		}
		return s;
	}
	
    /**
     * Obtiene el campo 'Euros 1' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDEuros1()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		Long lValor=null;
		Long lBase=getLiqBaseLiquidable();
		if (lBase!=null)
		{	
			Long lHasta=getLiqTarifaDHasta1();
			double dAl=Double.parseDouble(getLiqTarifaDAl1().replace(',', '.'));
			// E.g. a band limit of 1000 at 1% gives round(1000 * 1 / 100) = 10.
			lValor=new Long(Math.round(lHasta.doubleValue()*dAl/100));
		}
		return lValor;
	}
	
    /**
     * Obtiene el campo 'De 2' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDDe2()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		Long lValor=null;
		Long lBase=getLiqBaseLiquidable();
		// Band 2 exists only when the base exceeds band 1's limit, and it starts at that limit
		// plus one.
		if (lBase!=null)
		{	
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAAJD");
			Long lHasta=UtilNumeros.getLongFromString(tabla.getFila(0).getCelda(0).getValor()); 
			if (lHasta.longValue()<lBase.longValue())
				lValor=new Long(lHasta.longValue()+1);
		}
		return lValor;
	}
	
    /**
     * Obtiene el campo 'Hasta 2' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDHasta2()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		Long lValor=null;
		Long lBase=getLiqBaseLiquidable();
		// Hasta 2 is row 1's limit capped at the base; a non-null De 2 also implies a non-null
		// base.
		if (getLiqTarifaDDe2()!=null)
		{	
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAAJD");
			lValor=UtilNumeros.getLongFromString(tabla.getFila(1).getCelda(0).getValor());
			if (lValor.longValue()>lBase.longValue())
				lValor=lBase;
		}
		return lValor;
	}
	
    /**
     * Obtiene el campo 'Al 2' de la tarifa D
     *  
     * @return
     */
    public String getLiqTarifaDAl2()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		String s=null;
		if (getLiqTarifaDDe2()!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAAJD");
			s=tabla.getFila(1).getCelda(1).getValor();
		}
		return s;
	}
	
    /**
     * Obtiene el campo 'Euros 2' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDEuros2()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		Long lValor=null;
		if (getLiqTarifaDDe2()!=null)
		{	
			Long lHasta=getLiqTarifaDHasta2();
			// Band 2 is charged only on the amount above band 1; e.g. limits 1000 and 5000 with
			// base 7000 at 2% give (5000 - 1000) * 2 / 100 = 80.
			lHasta=new Long(lHasta.longValue()-getLiqTarifaDHasta1().longValue());
			double dAl=Double.parseDouble(getLiqTarifaDAl2().replace(',', '.'));
			lValor=new Long(Math.round(lHasta.doubleValue()*dAl/100));
		}
		return lValor;
	}
	
    /**
     * Obtiene el campo 'De 3' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDDe3()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		Long lValor=null;
		Long lBase=getLiqBaseLiquidable();
		// Band 3 starts after row 1's limit and ends at the base itself; its rate is in row 2 cell
		// 1.
		if (lBase!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAAJD");
			Long lHasta=UtilNumeros.getLongFromString(tabla.getFila(1).getCelda(0).getValor()); 
			if (lHasta.longValue()<lBase.longValue())
				lValor=new Long(lHasta.longValue()+1);
		}
		return lValor;
	}
	
    /**
     * Obtiene el campo 'Hasta 3' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDHasta3()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		Long lValor=null;
		Long lBase=getLiqBaseLiquidable();
		if (getLiqTarifaDDe3()!=null)
		{	
			lValor=lBase;
		}
		return lValor;
	}
	
    /**
     * Obtiene el campo 'Al 3' de la tarifa D
     *  
     * @return
     */
    public String getLiqTarifaDAl3()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		String s=null;
		if (getLiqTarifaDDe3()!=null)
		{
			Tabla tabla=getTablaAnualPorPrefijo("ESCALAAJD");
			s=tabla.getFila(2).getCelda(1).getValor();
		}
		return s;
	}
	
    /**
     * Obtiene el campo 'Euros 3' de la tarifa D
     *  
     * @return
     */
    public Long getLiqTarifaDEuros3()
	{
		if (getClasePanelTarifa()!=PanelEscalaAJD.class) return null;

		Long lValor=null;
		if (getLiqTarifaDDe3()!=null)
		{	
			Long lHasta=getLiqTarifaDHasta3();
			// E.g. base 7000 over a band-2 limit of 5000 at 3% gives 2000 * 3 / 100 = 60, so with
			// the bands above the total quota is 10 + 80 + 60 = 150.
			lHasta=new Long(lHasta.longValue()-getLiqTarifaDHasta2().longValue());
			double dAl=Double.parseDouble(getLiqTarifaDAl3().replace(',', '.'));
			lValor=new Long(Math.round(lHasta.doubleValue()*dAl/100));
		}
		return lValor;
	}

	/**
	 * Finds the table whose name is the prefix followed by "_"-separated "start-end" periods, one
	 * of which contains the accrual date inclusively. The first match wins; if none matches, the
	 * last table iterated is returned whatever its name, and with no tables the result is null.
	 */
	private Tabla getTablaAnualPorPrefijo(String prefijoTabla)
	{
		String fechaDevengo=it.getDatosOperacion().getOpFechaDevengo();
		
		Tablas tablas=ResourceManager.getInstance().getTablas();
		Tabla tabla=null;
		//Entre las tablas con el prefijo indicado, buscamos la que cae dentro del periodo de la fecha de devengo
		for (int i=0;i<tablas.getTablaCount();i++)
		{
			tabla=tablas.getTabla(i);
			if (tabla.getNombre().startsWith(prefijoTabla))
			{				
				String periodos=tabla.getNombre().substring(prefijoTabla.length()); 				
				StringTokenizer sT=new StringTokenizer(periodos,"_");
				boolean tablaBuena=false;
				while (sT.hasMoreTokens())
				{
					String periodo=sT.nextToken();
					// Each period splits at its first "-", so the dates in table names must not
					// contain "-".
					String fechaInicio=periodo.substring(0,periodo.indexOf("-"));
					String fechaFin=periodo.substring(periodo.indexOf("-")+1);
					if (UtilGeneral.esFechaMayorOIgual(fechaDevengo,fechaInicio) && UtilGeneral.esFechaMayorOIgual(fechaFin,fechaDevengo))
					{
						tablaBuena=true;
						break;
					}
				}
				if (tablaBuena)
					break;
			}			
		}
		return tabla;	
	}

	/**
	 * Indica si se deben activar los intereses de demora.
	 * 
	 * @return boolean
	 */
	public boolean getActivarIntereses()
	{
		boolean activar=super.getActivarIntereses();
		// Non-subject and exempt operations never activate interest, whatever the base class
		// decides.
		if (activar && ("NSJ".equals(it.getDatosOperacion().getOpTipo()) || "EX".equals(it.getDatosOperacion().getOpTipo())))
			activar=false;		
		return activar;
	}

	/**
	 * The deadline is the accrual date plus 35 days before the configured
	 * FECHACAMBIOPLAZOSDEVENGO, and plus one month from that date on; the filing counts as late
	 * once today is after it. Parse failures are printed and give false.
	 */
	public boolean seDetectaFueraPlazo()
	{
		boolean b=false;
		try
		{
			GregorianCalendar gcToday=new GregorianCalendar();
			GregorianCalendar gcDevengo=UtilGeneral.getFecha(getFechaDevengo());
			
			//Fecha de cambio de plazos de devengo, tomada de la configuracion
			String fechacambioPlazos=ResourceManager.getInstance().getConfigurationManager().getValorConfigurable("FECHACAMBIOPLAZOSDEVENGO");
			GregorianCalendar gcCambioPlazos=UtilGeneral.getFecha(fechacambioPlazos);
			if (gcDevengo.before(gcCambioPlazos))
				gcDevengo.add(Calendar.DATE,35);
			else
				gcDevengo.add(Calendar.MONTH,1);
			b=gcToday.after(gcDevengo);
		}catch (Exception e)
		{
			e.printStackTrace(); 
		}
		return b;
	}

	public String getFechaFinalValorInicial()
	{
		return getFechaFinalValorInicial(getFechaDevengo());
	}
	
	/**
	 * Default final date: the accrual date plus one calendar month, or empty when the date is
	 * null, blank or fails to parse.
	 */
	public static String getFechaFinalValorInicial(String fechaDev)
	{
		String valor="";
				
		try
		{
		if (fechaDev!=null && !fechaDev.trim().equals(""))
		{
			GregorianCalendar gc=UtilGeneral.getFecha(fechaDev);
			gc.add(Calendar.MONTH,1);
			valor=UtilGeneral.getFechaFormat(gc);
		}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return valor;
	}
	
	public String getFechaPresentacionValorInicial()
	{
		GregorianCalendar gcToday=new GregorianCalendar();
		// The default presentation date is tomorrow.
		gcToday.add(Calendar.DATE,1);
		return UtilGeneral.getFechaFormat(gcToday);
	}
	
	/**
	 * A final date is accepted when it lies inclusively between the default final date (accrual
	 * plus one month) and five days after it; an empty input is always accepted. E.g. with limit
	 * L, a final date of L plus 6 days gives false.
	 */
	public static boolean isFechaFinalEntreLosLimites(String fechaFinal, String fechaDevengo)
	{
		if (!fechaFinal.equals("") && !fechaDevengo.equals(""))
		{
			String fechaLimite=getFechaFinalValorInicial(fechaDevengo);
			GregorianCalendar gcLimite=UtilGeneral.getFecha(fechaLimite);
			gcLimite.add(Calendar.DATE,5);
			String fechaLimiteMas5=UtilGeneral.getFechaFormat(gcLimite);			
			
	    	//La fecha final debe estar entre la limite y la limite+5
			if (UtilGeneral.esFechaMayor(fechaLimite,fechaFinal) || UtilGeneral.esFechaMayor(fechaFinal,fechaLimiteMas5))
				return false; 
		}
		return true;
    }

	/**
	 * The Entera and Decimal pairs split each computed value through UtilNumeros for separate
	 * display fields, and the Puntuado getters pass theirs to getStringConDecimales; none of them
	 * changes the calculation.
	 */
	public String getLiqBaseImponibleEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqBaseImponible());
	}
	public String getLiqBaseImponibleDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqBaseImponible());
	}	
	
	public String getLiqPorcReduccionEntera()
	{
		return UtilNumeros.getStringParteEntera(getLiqPorcReduccion());
	}
	public String getLiqPorcReduccionDecimal()
	{
		return UtilNumeros.getStringParteDecimal(getLiqPorcReduccion());
	}
	
	public String getLiqReduccionEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqReduccion());
	}
	public String getLiqReduccionDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqReduccion());
	}
	
	public String getLiqBaseLiquidableEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqBaseLiquidable());
	}
	public String getLiqBaseLiquidableDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqBaseLiquidable());
	}	
	
	public String getLiqTipoImpositivoEntera()
	{
		return UtilNumeros.getStringParteEntera(getLiqTipoImpositivo());
	}
	public String getLiqTipoImpositivoDecimal()
	{
		return UtilNumeros.getStringParteDecimal(getLiqTipoImpositivo());
	}
	
	public String getLiqTarifaBDePuntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaBDe());
	}
	public String getLiqTarifaBRestoPuntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaBResto());
	}
	public String getLiqTarifaBHastaPuntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaBHasta());
	}
	
	public String getLiqTarifaBEuros1Entera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqTarifaBEuros1());
	}
	public String getLiqTarifaBEuros1Decimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqTarifaBEuros1());
	}
	
	public String getLiqTarifaBEuros2Entera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqTarifaBEuros2());
	}
	public String getLiqTarifaBEuros2Decimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqTarifaBEuros2());
	}

	public String getLiqCuotaTarifaAEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqCuotaTarifaA());
	}
	public String getLiqCuotaTarifaADecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqCuotaTarifaA());
	}
	
	public String getLiqCuotaTarifaBEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqCuotaTarifaB());
	}
	public String getLiqCuotaTarifaBDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqCuotaTarifaB());
	}
	
	public String getLiqCuotaTarifaCEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqCuotaTarifaC());
	}
	public String getLiqCuotaTarifaCDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqCuotaTarifaC());
	}

	public String getLiqCuotaTarifaDEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqCuotaTarifaD());
	}
	public String getLiqCuotaTarifaDDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqCuotaTarifaD());
	}
	
	public String getHayCuotaFijaX()
	{
		// "X" marks the fixed-quota panel and is empty for any other panel.
		return getClasePanelTarifa()==PanelCuotaFija.class?"X":"";
	}
	
	public String getLiqTarifaDDe2Puntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaDDe2());
	}
	public String getLiqTarifaDDe3Puntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaDDe3());
	}
	public String getLiqTarifaDHasta1Puntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaDHasta1());
	}
	public String getLiqTarifaDHasta2Puntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaDHasta2());
	}
	public String getLiqTarifaDHasta3Puntuado()
	{
		return UtilNumeros.getStringConDecimales(getLiqTarifaDHasta3());
	}
	public String getLiqTarifaDAl1Entera()
	{
		return UtilNumeros.getStringParteEntera(getLiqTarifaDAl1());
	}
	public String getLiqTarifaDAl1Decimal()
	{
		return UtilNumeros.getStringParteDecimal(getLiqTarifaDAl1());
	}
	public String getLiqTarifaDAl2Entera()
	{
		return UtilNumeros.getStringParteEntera(getLiqTarifaDAl2());
	}
	public String getLiqTarifaDAl2Decimal()
	{
		return UtilNumeros.getStringParteDecimal(getLiqTarifaDAl2());
	}
	public String getLiqTarifaDAl3Entera()
	{
		return UtilNumeros.getStringParteEntera(getLiqTarifaDAl3());
	}
	public String getLiqTarifaDAl3Decimal()
	{
		return UtilNumeros.getStringParteDecimal(getLiqTarifaDAl3());
	}
	public String getLiqTarifaDEuros1Entera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqTarifaDEuros1());
	}
	public String getLiqTarifaDEuros1Decimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqTarifaDEuros1());
	}
	public String getLiqTarifaDEuros2Entera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqTarifaDEuros2());
	}
	public String getLiqTarifaDEuros2Decimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqTarifaDEuros2());
	}
	public String getLiqTarifaDEuros3Entera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqTarifaDEuros3());
	}
	public String getLiqTarifaDEuros3Decimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqTarifaDEuros3());
	}
	
	public String getLiqCuotaEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqCuota());
	}
	public String getLiqCuotaDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqCuota());
	}
	
	public String getLiqPorcBonificacionEntera()
	{
		return UtilNumeros.getStringParteEntera(getLiqPorcBonificacion());
	}
	public String getLiqPorcBonificacionDecimal()
	{
		return UtilNumeros.getStringParteDecimal(getLiqPorcBonificacion());
	}
	
	public String getLiqBonificacionEntera()
	{
		return UtilNumeros.getStringFromLongParteEntera(getLiqBonificacion());
	}
	public String getLiqBonificacionDecimal()
	{
		return UtilNumeros.getStringFromLongParteDecimal(getLiqBonificacion());
	}

	/**
	 * Codes come from the translated TABLACODIGOS list, and columns 2 and 3 of TABLAPROP are read
	 * as from/to date lists in the same order. The first code equal to the supuesto's decides
	 * whether the accrual date is within its limits, and an empty or absent limit is open. A code
	 * that is not found counts as compatible.
	 */
	public boolean getFundamentoCompatibleConFechaDevengo(String fechaDevengo, Supuesto opSupuesto, String codigoTipoOperacion){
		Vector vCodigos=ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("TABLACODIGOS"+codigoTipoOperacion);
		
		Vector vFechasLimitantesDesde = UtilTablas.getVectorTablaXCelda("TABLAPROP"+codigoTipoOperacion,2);		
		Vector vFechasLimitantesHasta = UtilTablas.getVectorTablaXCelda("TABLAPROP"+codigoTipoOperacion,3);		
		
		boolean noExisteLimitanteFechaDesde = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesDesde);
		boolean noExisteLimitanteFechaHasta = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesHasta);
		
		for (int i=0;i<vCodigos.size();i++)
		{
			String cod=(String)vCodigos.elementAt(i);
			if (cod.equals(opSupuesto.getSupCodigo()))
			{
				String fechaDesde = noExisteLimitanteFechaDesde?"":vFechasLimitantesDesde.get(i).toString();
				String fechaHasta = noExisteLimitanteFechaHasta?"":vFechasLimitantesHasta.get(i).toString();

				if ( (fechaDesde.equals("") || UtilGeneral.esFechaMayorOIgual(fechaDevengo, fechaDesde))
						&& (fechaHasta.equals("") || UtilGeneral.esFechaMayorOIgual(fechaHasta, fechaDevengo)) )
					return true;
				
				return false;
			}
		} 
		return true;
	}
	
	
	/**
	 * Holds one rate period, built by getPeriodos and read by getInteresesDemoraIniciales:
	 * inclusive start and end dates as DD/MM/AAAA text and the annual rate as a percentage.
	 */
	private class InnerInteresDemora{
		
		
		private String fechaInicioPeriodo;
		private String fechaFinPeriodo;
		private double interes;
		
		public InnerInteresDemora(){
			fechaInicioPeriodo = "";
			fechaFinPeriodo= "";
			interes= 0;
		}
		public String getFechaInicioPeriodo() {
			return fechaInicioPeriodo;
		}
		public void setFechaInicioPeriodo(String fechaInicioPeriodo) {
			this.fechaInicioPeriodo = fechaInicioPeriodo;
		}
		public String getFechaFinPeriodo() {
			return fechaFinPeriodo;
		}
		public void setFechaFinPeriodo(String fechaFinPeriodo) {
			this.fechaFinPeriodo = fechaFinPeriodo;
		}
		
		public double getInteres() {
			return interes;
		}
		public void setInteres(double interes) {
			this.interes = interes;
		}
}
}
