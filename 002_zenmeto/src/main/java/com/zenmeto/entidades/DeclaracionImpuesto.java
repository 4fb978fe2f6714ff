/*
 * Keeps the data and amounts of a tax return as an Observable object; subclasses supply
 * setComplementaria, setFueraDePlazo, evalua and getInitValues. Amounts are longs in hundredths.
 * Each amount setter runs recalcula, which calls getInitValues and then derives TotalRecargo and
 * TotalIngresar, and several setters split values into integer and two-digit decimal strings for
 * display. Once FechaPrevisible and FechaFinTermino both parse as dates, calculaRecargos counts
 * the months of delay and, when a Model is present, stores a surcharge rate in Recargos. The
 * payment place and payment form setters keep the X marks in CajaDelegacion, Efectivo and
 * CargoCuenta in step.
 */
package com.zenmeto.entidades;

import com.zenmeto.Controlador;
import com.zenmeto.Model;
import com.zenmeto.pdf.Definicionmodelo;
import com.zenmeto.util.StringUtil;
import com.zenmeto.xml.LectorXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

public abstract class DeclaracionImpuesto extends Observable{

	/**
	 * State codes held in estadoDeclaracion; every constructor except the XML one, and vaciar,
	 * reset the state to BUIDA.
	 */
	static public int BUIDA=0;
	static public int SOLOMEDIO=4;
	static public int PERSONAS=3;
	static public int INCOMPLETA=1;
	static public int PREPARADA=2;
	
	boolean debug=false;
	public String NumeroJustificante;
	public String Delegacion;
	public String nombreDelegacion;
	Model elModel;
	Vector errores;
	/**
	 * Stays -1 until a count is assigned; esImprimible is true only for exactly 0, so the initial
	 * -1 reads as not printable.
	 */
	int numErrores=-1;
	int numLeves=-1;
	Boolean esComplementaria;
	Boolean esFueraDePlazo;
	Integer estadoDeclaracion;
	boolean imprimible;
	Vector listaErrores=new Vector();
	Definicionmodelo defMod=new Definicionmodelo();
	/**
	 * Recargos is a rate scaled so that recalcula divides by 10000: for example, 500 applied to a
	 * base of 20000 gives 500*20000/10000 = 1000.
	 */
	Long CuotaTributaria;
	Long Recargos;
	Long InteresesDemora;
	Long TotalIngresar;
	public String numAutoliquidacion;
	public String FechaPresentacion;
	public Long TotalIngresado;
	String FechaFinTermino;
	String FechaPrevisible;
	Long TotalRecargo;
	Integer LugarIngreso;
	Integer FormaIngreso;
	/**
	 * Display parts of amounts in hundredths: the last two digits go to ParteDecimal and the rest
	 * to ParteEntera, so 12345 gives "123" and "45", and 7 gives "0" and "07".
	 */
	public String RecargosParteEntera="",RecargosParteDecimal="";
	public String InteresesDemoraParteEntera="",InteresesDemoraParteDecimal="";
	public String TotalIngresarParteEntera="",TotalIngresarParteDecimal="";
	public String CuotaTributariaParteEntera="",CuotaTributariaParteDecimal="";
	public String CajaDelegacion="";
	public String Efectivo="";
	public String CargoCuenta="";
	private Boolean bRecaudoReducido;
	
	/**
	 * An unset flag counts as true, and that value is what calculaRecargos passes to getRecargo.
	 */
	public boolean getBRecaudoReducido(){
		return bRecaudoReducido!=null?bRecaudoReducido.booleanValue():true;
	}
	public void setBRecaudoReducido(boolean bRecaudoReducido){
		this.bRecaudoReducido=new Boolean(bRecaudoReducido);
	}
	/**
	 * Amount setters run recalcula, which unboxes esComplementaria through getComplementaria, so
	 * setComplementaria is called before any of them. Lugar 0 here marks CajaDelegacion with X.
	 */
	public DeclaracionImpuesto() {
		debug = false;
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
		this.setEstado(BUIDA);
		this.imprimible = false;
		this.setCuotaTributaria(0);
		this.setRecargos(0);
		this.setInteresesDemora(0);
		this.setTotalIngresar(0);
		this.setTotalIngresado(0);
		this.setNumAutoliquidacion("0");
		this.setFechaPresentacion("");
		this.setTotalIngresado(0);
		this.setFechaFinTermino("");
		this.setFechaPrevisible("");
		this.setLugarIngreso(0); 
		this.FormaIngreso = new Integer(0); 
		this.TotalRecargo = new Long(0);
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
		this.setCuotaTributaria(0);
	}

	/**
	 * Same reset, but with place and form -1 so no X mark is set. elModel is assigned last, so
	 * during these setter calls calculaRecargos cannot store a surcharge.
	 */
	public DeclaracionImpuesto(Model lemodel) {
		debug = false;
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
		this.setEstado(BUIDA);
		this.imprimible = false;
		this.setCuotaTributaria(0);
		this.setRecargos(0);
		this.setInteresesDemora(0);
		this.setTotalIngresar(0);
		this.setTotalIngresado(0);
		this.setNumAutoliquidacion("0");
		this.setFechaPresentacion("");
		this.setTotalIngresado(0);
		this.setFechaFinTermino("");
		this.setFechaPrevisible("");
		this.setLugarIngreso(-1); 
		this.FormaIngreso = new Integer(-1); 
		this.TotalRecargo = new Long(0);
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
		this.setCuotaTributaria(0);
		this.elModel = lemodel;
	}

	/**
	 * LectorXML fills this object from the file, and amounts are not reset. Afterwards both flags
	 * are forced to false through the subclass setters. A missing file prints its stack trace and
	 * is rethrown.
	 */
	public DeclaracionImpuesto(String strNomXML) throws Exception {
		LectorXML lector = new LectorXML(true);
		try {
			lector.construieixObjecte( this,new FileReader(strNomXML) );
		} catch (FileNotFoundException e) {e.printStackTrace(); throw e;}
		debug = false;		
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
	}
	
	/**
	 * Returns the object to the state left by the Model constructor and also clears the delegation
	 * fields. elModel is kept, so later date setters can still compute surcharges.
	 */
	public void vaciar() {
		this.setEstado(BUIDA);
		this.imprimible = false;
		this.setCuotaTributaria(0);
		this.setRecargos(0);
		this.setInteresesDemora(0);
		this.setTotalIngresar(0);
		this.setTotalIngresado(0);
		this.setNumAutoliquidacion("0");
		this.setFechaPresentacion("");
		this.setTotalIngresado(0);
		this.setFechaFinTermino("");
		this.setFechaPrevisible("");
		this.setLugarIngreso(-1); 
		this.FormaIngreso = new Integer(-1); 
		this.TotalRecargo = new Long(0);
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
		this.TotalIngresado = new Long(0);
		this.setDelegacion("");
		this.setNombreDelegacion("");
	}

	/**
	 * Place 0 marks CajaDelegacion and clears both form marks; any other value clears only
	 * CajaDelegacion and leaves the form marks as they were.
	 */
	public void setLugarIngreso(int value) {
		LugarIngreso = new Integer(value); 
		if (value==0){
			this.CajaDelegacion="X";
			this.Efectivo="";
			this.CargoCuenta="";
		} else {
			this.CajaDelegacion="";
		} 
	}

	public int getLugarIngreso() {
		return LugarIngreso!=null?LugarIngreso.intValue():0;
	}

	/**
	 * With getNull true an unset place reads as -1, otherwise as 0.
	 */
	public int getLugarIngreso(boolean getNull) {
		int valornull=getNull?-1:0;
		return LugarIngreso!=null?LugarIngreso.intValue():valornull;
	}
	
	/**
	 * The argument is ignored: the form becomes 0 and both marks are cleared. This differs from
	 * setFormaIngreso(0), which marks Efectivo.
	 */
	public void setFormaIngreso(Object valAnt) {
		this.FormaIngreso = new Integer(0);
		this.Efectivo="";
		this.CargoCuenta="";
	}
	
	/**
	 * 0 marks Efectivo, 1 marks CargoCuenta, and any other value clears both.
	 */
	public void setFormaIngreso(int value) {
		this.FormaIngreso = new Integer(value);
		if (value==0){
			this.Efectivo="X";
			this.CargoCuenta="";
		} else {
			if (value == 1){
				this.Efectivo = "";
				this.CargoCuenta = "X";
			}else{
				this.Efectivo="";
				this.CargoCuenta="";
			}
		} 
	}
	
	public int getFormaIngreso() {
		return FormaIngreso!=null?FormaIngreso.intValue():0;
	}

	public int getFormaIngreso(boolean getNull) {
		int valornull=getNull?-1:0;
		return FormaIngreso!=null?FormaIngreso.intValue():valornull;
	}

	
	
	public abstract void setComplementaria(boolean value);

	/**
	 * Unboxes the field, so calling it before setComplementaria has stored a value throws
	 * NullPointerException.
	 */
	public boolean getComplementaria() {
		return this.esComplementaria;
	}

	public abstract void setFueraDePlazo(boolean value);

	public boolean getFueraDePlazo() {
		return this.esFueraDePlazo;
	}
		

	/**
	 * Reads a zlib-deflated XML file and converts it into a Definicionmodelo from the
	 * com.zenmeto.pdf package. defMod is nulled first, so after a failure it stays null and the
	 * stack trace is printed.
	 */
	public void recuperarDefinicionmodelo(String nombre) {
		try {
			Parser p = new Parser();
			defMod = null;
			p.parse(new InflaterInputStream(new FileInputStream(nombre)));
			defMod = (Definicionmodelo)	XMLToObject.convierte(p.getDocumentoXML(),"com.zenmeto.pdf");

		} catch (Exception e) {e.printStackTrace();}
	}
	

	public Integer getEstadoDeclaracion(){
		return estadoDeclaracion;
	}

	public void setEstadoDeclaracion(int valor){
		estadoDeclaracion=new Integer(valor);
	}

	/**
	 * Fills the given object from the XML file and returns the object the reader hands back, cast
	 * to this type.
	 */
	static public DeclaracionImpuesto getObjeto (DeclaracionImpuesto d, String strNomXML) throws Exception {
		LectorXML lector = new LectorXML(true);
		try {
			d=(DeclaracionImpuesto) lector.construieixObjecte( d,new FileReader(strNomXML) );
		} catch (FileNotFoundException e) {e.printStackTrace(); throw e;}
		return d;
	}

	/**
	 * Place and form are assigned directly rather than through their setters, so no X marks are
	 * set.
	 */
	public DeclaracionImpuesto(boolean value) {
		this.debug = value;
		this.estadoDeclaracion=new Integer(DeclaracionImpuesto.BUIDA);
		debug = false;
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
		this.setEstado(BUIDA);
		this.imprimible = false;
		this.setCuotaTributaria(0);
		this.setRecargos(0);
		this.setInteresesDemora(0);
		this.setTotalIngresar(0);
		this.setTotalIngresado(0);
		this.setNumAutoliquidacion("0");
		this.setFechaPresentacion("");
		this.setTotalIngresado(0);
		this.setFechaFinTermino("");
		this.setFechaPrevisible("");
		this.LugarIngreso = new Integer(0); 
		this.FormaIngreso = new Integer(0); 
		this.TotalRecargo = new Long(0);
		this.setComplementaria(false);
		this.setFueraDePlazo(false);
		this.setCuotaTributaria(0);
	}

	public Definicionmodelo getDefinicionmodelo(){
		return defMod;
	}
	
	public void setDelegacion(String value){
		Delegacion=value;
	}	

	public  void setNombreDelegacion (String value){
		nombreDelegacion=value;
	}
	
	
	public void setEstado(int value){
		estadoDeclaracion=new Integer(value);
	}

	/**
	 * Unboxes estadoDeclaracion, which is never null after the non-XML constructors.
	 */
	public int getEstado(){
		return estadoDeclaracion;
	}

	/**
	 * Constructors call this before setTotalIngresado, so a null TotalIngresado is defaulted to 0
	 * here. The display parts show cuota minus ingresado: 150000 with 50000 already paid gives
	 * "1000" and "00".
	 */
	public void setCuotaTributaria(long value) {
		CuotaTributaria = new Long(value);
		this.recalcula();
		if ( this.TotalIngresado== null){ 
			this.TotalIngresado= new Long(0);
		}
		
		
		String s=""+(value-this.TotalIngresado.longValue());
		if (s.length()>2){
			this.CuotaTributariaParteEntera=s.substring(0,s.length()-2);
			this.CuotaTributariaParteDecimal=s.substring(s.length()-2);
		}else {
			this.CuotaTributariaParteEntera="0";
			this.CuotaTributariaParteDecimal=s.length()<2?"0"+s:s;
		}
		
		
		
		
	}
	public long getCuotaTributaria() {
		
		return CuotaTributaria== null?0:CuotaTributaria.longValue();
	}

	public void setRecargos(long value) {
		Recargos = new Long(value);
		this.recalcula();
	}
	public long getRecargos() {
		return Recargos== null?0:Recargos.longValue();
	}
	/**
	 * The parts are split first and recalcula runs afterwards.
	 */
	public void setInteresesDemora(long value) {
		InteresesDemora = new Long(value);
		String s=""+value;
		if (s.length()>2){
			this.InteresesDemoraParteEntera=s.substring(0,s.length()-2);
			this.InteresesDemoraParteDecimal=s.substring(s.length()-2);
		}else {
			this.InteresesDemoraParteEntera="0";
			this.InteresesDemoraParteDecimal=s.length()<2?"0"+s:s;
		}
		
		this.recalcula();
	}
	public long getInteresesDemora() {
		return InteresesDemora== null?0:InteresesDemora.longValue();
	}
	/**
	 * Negative totals are stored as 0 before being split for display.
	 */
	public void setTotalIngresar(long value) {
		if (value<0){
			TotalIngresar = new Long(0);
		} else {
			TotalIngresar = new Long(value);
		}
		String s=""+TotalIngresar;
		if (s.length()>2){
			this.TotalIngresarParteEntera=s.substring(0,s.length()-2);
			this.TotalIngresarParteDecimal=s.substring(s.length()-2);
		}else {
			this.TotalIngresarParteEntera="0";
			this.TotalIngresarParteDecimal=s.length()<2?"0"+s:s;
		}
	}
	public long getTotalIngresar() {
		return this.getTotalIngresar(false);
	}
	
	/**
	 * A stored 0 triggers a recompute unless sinCalculos is true; recalcula reads with true so it
	 * does not re-enter itself.
	 */
	public long getTotalIngresar(boolean sinCalculos) {

		if ((TotalIngresar!=null) && (TotalIngresar.longValue()==0) && !sinCalculos){
			recalcula();
		}
		return TotalIngresar== null?0:TotalIngresar.longValue();
	}

	public void setNumAutoliquidacion(String value) {
		this.numAutoliquidacion = value;
	}

	public String getNumAutoliquidacion() {
		return this.numAutoliquidacion;
	}

	public void setFechaPresentacion(String value) {
		this.FechaPresentacion = value;
	}

	public String getFechaPresentacion() {
		return this.FechaPresentacion;
	}

	public void setTotalIngresado(long value) {
		TotalIngresado = new Long(value);	
		this.recalcula();
		
	}

	public long getTotalIngresado() {
		
		return TotalIngresado== null?0:TotalIngresado.longValue();
	}

	/**
	 * Whichever of the two date setters completes the pair triggers calculaRecargos, once both
	 * strings parse through StringUtil.getFecha.
	 */
	public void setFechaFinTermino(String value) {
		FechaFinTermino=value;
		if ((StringUtil.getFecha(this.getFechaPrevisible())!=null)&&(StringUtil.getFecha(this.getFechaFinTermino())!=null)){
			calculaRecargos(	StringUtil.getFecha(this.getFechaPrevisible()),StringUtil.getFecha(this.getFechaFinTermino()));
		}
	}

	// Cuenta los meses de retraso desde el fin del plazo y aplica el recargo correspondiente
	private void calculaRecargos(GregorianCalendar fechaPrevisible, GregorianCalendar fechaFinTermino) {
		int mesesRestados=0;
		int anos;
		// Only a previsible date strictly after the end of the term counts as late.
		if (fechaPrevisible!=null && fechaFinTermino!=null && fechaPrevisible.after(fechaFinTermino)){
			if (fechaPrevisible.get(Calendar.YEAR) == fechaFinTermino.get(Calendar.YEAR)){
				mesesRestados=fechaPrevisible.get(Calendar.MONTH)-fechaFinTermino.get(Calendar.MONTH);
			}else{
				anos = fechaPrevisible.get(Calendar.YEAR)-fechaFinTermino.get(Calendar.YEAR);
				// Counts whole months across years: end in month index 10 and previsible in month
				// index 1 of the following year gives 1*12 - 10 + 1 = 3.
				mesesRestados= anos*12 - fechaFinTermino.get(Calendar.MONTH)+	fechaPrevisible.get(Calendar.MONTH); 
			}

			// A partial month counts as one more when the previsible day is later than the end day
			// and below the last day of the end date's month; for example, days 15 and 20 in a
			// 30-day month add 1.
			if(fechaFinTermino.getActualMaximum(Calendar.DATE) > fechaPrevisible.get(Calendar.DATE)  &&   	fechaPrevisible.get(Calendar.DATE)>fechaFinTermino.get(Calendar.DATE)){
				mesesRestados++;
			}
			
			// The rate is scaled by 100 and rounded, so a getRecargo result of 5.0 stores 500.
			if (this.elModel!=null){
				setRecargos(Math.round(elModel.ormi.getRecargo(mesesRestados,this.getBRecaudoReducido())*100));
				this.recalcula();
			}
		}
	}
	
	public String getFechaFinTermino() {
		return this.FechaFinTermino;
	}

	public void setFechaPrevisible(String value) {
		this.FechaPrevisible = value;
		if ((StringUtil.getFecha(this.getFechaPrevisible())!=null)&&(StringUtil.getFecha(this.getFechaFinTermino())!=null)){
			calculaRecargos(	StringUtil.getFecha(this.getFechaPrevisible()),StringUtil.getFecha(this.getFechaFinTermino()));
		}
	}

	public String getFechaPrevisible() {
		return this.FechaPrevisible;
	}
	
	/**
	 * Called only from recalcula. It fills the Recargos display parts, not separate TotalRecargo
	 * parts.
	 */
	private void setTotalRecargo(long value){
		this.TotalRecargo = new Long(value);
		String s=""+value;
		if (s.length()>2){
			this.RecargosParteEntera=s.substring(0,s.length()-2);
			this.RecargosParteDecimal=s.substring(s.length()-2);
		}else {
			this.RecargosParteEntera="0";
			this.RecargosParteDecimal=s.length()<2?"0"+s:s;
		}
	
		
	}
	public long getTotalRecargo() {
		// Recomputes the stored value with rounding, where recalcula truncates: rate 500 on a base
		// of 20050 gives 1002.5, which rounds to 1003. Negative results are returned as 0.
		this.TotalRecargo = new Long((Math.round(new Double(	(double)(this.getRecargos()*(this.getCuotaTributaria()-this.getTotalIngresado()))).doubleValue()/10000)));
		return this.TotalRecargo.longValue()<0?0:this.TotalRecargo.longValue();
	}

	public abstract void evalua();
	
	public Vector getErrores (){
		return errores;
	}

	public int getNumErrores (){
		return numErrores;			
	}

	public int getNumLeves (){
		return numLeves;			
	}

	public boolean esImprimible(){
		if (this.getNumErrores()==0){
			return true;
		} else {
			return false;
		}			
	}
	
	public abstract void getInitValues();
	/**
	 * getInitValues runs first so subclass values are in place. For example, cuota 100000,
	 * intereses 2000, rate 500 and nothing paid give a surcharge of 5000 and a total of 107000.
	 * For a complementary return the amount already paid is then subtracted from that total.
	 */
	private void recalcula() {
		this.getInitValues();
		this.setTotalRecargo(this.getRecargos()*(this.getCuotaTributaria()-this.getTotalIngresado())/10000);
		this.setTotalIngresar(this.getCuotaTributaria()+this.getInteresesDemora()+this.getTotalRecargo());
		if (this.getComplementaria()){
			this.setTotalIngresar(this.getTotalIngresar(true)-this.getTotalIngresado() );
		}

	}
	public String lugarPresentacio="";
	public String dataPresentacion="";
	public String dPFormateadaD="",dPFormateadaM="",dPFormateadaY="";
	

	

	public String getLugarpresentacio(){return lugarPresentacio;} 

	public void setLugarPresentacio(String value){ this.lugarPresentacio=value;}  

	public String getDatapresentacion(){return dataPresentacion;} 

	public void setDataPresentacion(String value){ this.dataPresentacion=value;}  

	public String getDatapresentacionFormateada(){return dataPresentacion;} 

	public void setDataPresentacionFormateada(String value){ this.dataPresentacion=value;}  

	/**
	 * Expects a 10-character string. The day comes from the first two characters, parsed to drop a
	 * leading zero, so "05" becomes "5"; non-digits throw NumberFormatException.
	 */
	public String getDpformateadad(){
		if (getDatapresentacion()!=null && getDatapresentacion().length()==10)
			return String.valueOf(Integer.parseInt(getDatapresentacion().substring(0,2)));
		else return "";
	} 

	public void setDPFormateadaD(String value){ this.dPFormateadaD=value;}  

	/**
	 * Characters 3-4 give a month from 1 to 12 that indexes MMESES. The translated name is
	 * upper-cased, and a month outside that range throws ArrayIndexOutOfBoundsException.
	 */
	public String getDpformateadam(){
		if (getDatapresentacion()!=null && getDatapresentacion().length()==10){
			int m=Integer.parseInt(getDatapresentacion().substring(3,5))-1;
			return Controlador.traductor.traduce(MMESES[m]).toUpperCase();
		}else 	return "";
	} 

	public void setDPFormateadaM(String value){ this.dPFormateadaM=value;}  

	/**
	 * Takes only the last two characters, so a year ending in 09 yields "9".
	 */
	public String getDpformateaday(){
		if (getDatapresentacion()!=null && getDatapresentacion().length()==10)
			return String.valueOf(Integer.parseInt(getDatapresentacion().substring(8,10)));
		else return "";
	} 

	public void setDPFormateadaY(String value){ this.dPFormateadaY=value;}  

	public static String MENERO="ENERO";
  public static String MFEBRERO="FEBRERO";
  public static String MMARZO="MARZO";
  public static String MABRIL="ABRIL";
  public static String MMAYO="MAYO";
  public static String MJUNIO="JUNIO";
  public static String MJULIO="JULIO";
  public static String MAGOSTO="AGOSTO";
  public static String MSEPTIEMBRE="SEPTIEMBRE";
  public static String MOCTUBRE="OCTUBRE";
  public static String MNOVIEMBRE="NOVIEMBRE";
  public static String MDICIEMBRE="DICIEMBRE";
  
  /**
   * Ordered January to December and indexed by month minus one; each entry is passed as a key to
   * traductor.traduce.
   */
  public static String[] MMESES={MENERO,MFEBRERO,MMARZO,MABRIL,MMAYO,MJUNIO,MJULIO, MAGOSTO,MSEPTIEMBRE,MOCTUBRE,MNOVIEMBRE,MDICIEMBRE};

}
