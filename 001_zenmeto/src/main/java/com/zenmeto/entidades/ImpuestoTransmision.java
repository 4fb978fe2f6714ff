package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.util.Vector;

public class ImpuestoTransmision extends Impuesto {
    private String observaciones="";
    private DatosOperacion dop=null;
    private DatosDocumento dd=null;
    private InterfazPresentador ip=null;
    private DatosPersonales dp=null;
    private DatosPortal dpor=null;
     /**
	 * Constructor de la clase.
	 */
	public ImpuestoTransmision() {
		super();
		dop=new DatosOperacion(this);
		dd=new DatosDocumento(this);
		ip=new InterfazPresentador(this);
		dp=new DatosPersonales(this);
		dpor=new DatosPortal();
		liq=new Liquidacion(this);
	};
    /**
	 * Devuelve los datos del objeto InterfazPresentador.
	 * @return El objeto InterfazPresentador.
	 */
	public InterfazPresentador getInterfazPresentador(){
	    return ip;
	}
    /**
	 * Devuelve los datos del objeto DatosDocumento.
	 * @return El objeto DatosDocumento.
	 */
	public DatosDocumento getDatosDocumento(){
	    return dd;
	}
    /**
	 * Establece los datos del objeto DatosDocumento.
	 * @param dd Objeto DatosDocumento
	 */
	public void setDatosDocumento(DatosDocumento dd){
		this.dd=dd;
		setChanged();
		notifyObservers(this.dd);
	}
    /**
	 * Devuelve los datos del objeto DatosOperacion.
	 * @return El objeto DatosOperacion.
	 */
	public DatosOperacion getDatosOperacion(){
	    return dop;
	}
    /**
	 * Establece los datos del objeto DatosOperacion.
	 * @param dop Objeto DatosOperacion
	 */
	public void setDatosOperacion(DatosOperacion dop){
		this.dop=dop;
		setChanged();
		notifyObservers(this.dop);
	}
    /**
	 * Devuelve los datos del objeto DatosPersonales.
	 * @return El objeto DatosPersonales.
	 */
	public DatosPersonales getDatosPersonales(){
	    return dp;
	}
    /**
	 * Establece el objeto DatosPersonales.
	 * @param dp Objeto DatosPersonales
	 */
	public void setDatosPersonales(DatosPersonales dp){
		this.dp=dp;
		setChanged();
		notifyObservers(this.dp);
	}
	/**
	 * Establece el Presentador.
	 * @param p Objeto Persona
	 */
	public void setPresentador(Persona p){
	    super.setPresentador(new Presentador(p));
	}
	/**
	 * Devuelve el campo sugerencia.
	 * @return String : Sugerencia del Impuesto.
	 */
	public String getSugerencia(){
	    String sugerencia="";
	    sugerencia+=dop.getOpConcepto();
	    if(sugerencia.length()>0)sugerencia+=" ";
	    sugerencia+=dop.getOpFechaDevengo().replace('/','-');
	    if(!sugerencia.endsWith(" "))sugerencia+=" ";
	    sugerencia+=dop.getOpCodigoCodigoDescripcion();
	    if(!sugerencia.endsWith(" "))sugerencia+=" ";
	    sugerencia+=dop.getBien1().getNaturaleza();
	    if(!sugerencia.endsWith(" "))sugerencia+=" ";
	    sugerencia+=dop.getBien1().getTipoDescripcion();
	    if(!sugerencia.endsWith(" "))sugerencia+=" ";
	    sugerencia+=dop.getBien2().getNaturaleza();
	    if(!sugerencia.endsWith(" "))sugerencia+=" ";
	    sugerencia+=dop.getBien2().getTipoDescripcion();
	    return sugerencia;
	}
	/**
	 * Devuelve el vector de errores de todos los componentes del Impuesto.
	 * @return El vector de errores del impuesto.
	 */
	public Vector getVectorErrores(){
	    Vector vErrores=new Vector();

		//Entrada para errores generales de la declaración distintos de los de los objetos hijo de ella.
		if(getDelegacion()==null)
		    vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager().traduce("00E001"), null,"muestraListaDelegaciones",null));

		//Errores de los componentes.
	    vErrores.addAll(dd.getVectorErrores());
	    vErrores.addAll(dop.getVectorErrores(dd.getDocTipo()));
	    vErrores.addAll(ip.getVectorErrores());
	    vErrores.addAll(dp.getVectorErrores());
	    vErrores.addAll(((Liquidacion)liq).getVectorErrores());
	    return vErrores;
	}

	/**
	 * Devuelve los nifs de todos los declarantes.
	 */
	public String[] getNifs(){
	    boolean hayPresentador=!getPresentador().getNifcif().trim().equals("");
		String[] nifs=new String[dp.getSujetoPasivoCount().intValue()+dp.getTransmitenteCount().intValue()+(hayPresentador?1:0)];
		for (int i=0;i<dp.getSujetoPasivoCount().intValue();i++){
		    nifs[i]=dp.getSujetoPasivo(new Integer(i)).getNifcif() ;
		}
		for (int i=0;i<dp.getTransmitenteCount().intValue();i++){
		    nifs[i+dp.getSujetoPasivoCount().intValue()]=dp.getTransmitente(new Integer(i)).getNifcif() ;
		}
		if(hayPresentador)nifs[nifs.length-1]=getPresentador().getNifcif();
	    return nifs;
	}
	/**
	 * Devuelve el nif del primer sujeto pasivo.
	 * @return El nif, o cadena vacía si no hay sujetos pasivos.
	 */
	public String getNifInforme(){
	    String nif="";
	    if(dp.getSujetoPasivoCount().intValue()>0)nif=dp.getSujetoPasivo(new Integer(0)).getNifcif();
	    return nif;
	}
	/**
	 * Devuelve el nombre del primer sujeto pasivo.
	 * @return El nombre, o cadena vacía si no hay sujetos pasivos.
	 */
	public String getNombreInforme(){
	    String nombre="";
	    if(dp.getSujetoPasivoCount().intValue()>0)nombre=dp.getSujetoPasivo(new Integer(0)).getNombre();
	    return nombre;
	}
	/**
	 * Devuelve el total a ingresar de la liquidación.
	 * @return El total a ingresar.
	 */
	public Long getTotalInforme(){
	    return getLiquidacion().getLiqTotalAIngresar();
	}
	/*_----------------------------------------------------------------------------------------------------*
	 * Métodos para discernir si hay uno o más sujetos pasivos según los datos de la O.Sujeta
	 *_----------------------------------------------------------------------------------------------------*/
	public boolean isSolo1SujetoPasivo(){
		return isSolo1SujetoPasivo(dop.getOpFechaDevengo(), dop.getOpConcepto(), dop.getOpCodigoCodigoDescripcion());
	}
	public static boolean isSolo1SujetoPasivo(String fechaDev, String concepto, String tarifa){
		boolean solo1=tarifa.equals("OSC") || tarifa.equals("OSA") || !fechaDev.trim().equals("") && !fechaDev.substring(6).equals("1999") && !fechaDev.substring(6).equals("2000") && !fechaDev.substring(6).equals("2001") && !esPosteriorAlPrimerPeriodo2004(fechaDev) && (tarifa.equals("AJ3") || tarifa.equals("AJ4")) || concepto.equals("GT");
		return solo1;
	}
	//Para los que NO tienen ningún transmitente
	public boolean getSinTransmitentes(){
		boolean sinTransmitentes=dop.getOpCodigoCodigoDescripcion().equals("PFP") ||
								 dop.getOpCodigoCodigoDescripcion().equals("AJ0") || dop.getOpCodigoCodigoDescripcion().equals("AJ1") || dop.getOpCodigoCodigoDescripcion().equals("AJ2") ||
								 dop.getOpCodigoCodigoDescripcion().equals("APH") || dop.getOpCodigoCodigoDescripcion().equals("AP0") ;
		return sinTransmitentes;
	}
	//Para los que tienen exactamente 1 transmitente
	public boolean getSolo1Transmitente(){
		boolean solo1Transmitente=dop.getOpCodigoCodigoDescripcion().equals("OSR") || dop.getOpConcepto().equals("GT");
		return solo1Transmitente;
	}
	public String getObservaciones() {
		return observaciones;
	}
	public DatosPortal getDatosPortal() {
		return dpor;
	}
	public void setObservaciones(String observaciones) {
		this.observaciones =observaciones;
	}
	public void setDatosPortal(DatosPortal dpor) {
		this.dpor=dpor;
	}
	// Indica si la fecha es posterior al primer periodo de tarifas AJD que empieza en 2004 o después
	public static boolean esPosteriorAlPrimerPeriodo2004(String fecha){
		boolean es=false;
		if(UtilGeneral.esFechaMayorOIgual(fecha, "01/01/2004")){
			Tabla tabla=ResourceManager.getInstance().getTablas().getTabla("TABLATARIFAAJD");
			Fila fila=tabla.getFila(0);
			for(int i=1; i<fila.getCeldaCount(); i++){
				String periodo=fila.getCelda(i).getValor();
				if(UtilGeneral.esFechaMayorOIgual(periodo, "01/01/2004")){
					if(UtilGeneral.esFechaMayor(fecha, periodo))es=true;
					break;
				}
			}
		}
		return es;
	}
}
