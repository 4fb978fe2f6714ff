package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.util.Vector;

/**
 * Clase que contiene la información de una declaración en todas las páginas de
 * la misma
 */
public class ImpuestoTransmision extends Impuesto
{
    private String observaciones = "";
    private DatosOperacion dop = null;
    private DatosDocumento dd = null;
    private InterfazPresentador ip = null;
    private DatosPersonales dp = null;
    private DatosPortal dpor = null;

    /**
     * Constructor de la clase.
     */
    public ImpuestoTransmision()
    {
        dop = new DatosOperacion(this);
        dd = new DatosDocumento(this);
        ip = new InterfazPresentador(this);
        dp = new DatosPersonales(this);
        dpor = new DatosPortal();
        liq = new Liquidacion(this);
    }

    /**
     * Obtiene la información de la interfaz del presentador de la declaración.
     * @return La información de la interfaz del presentador de la declaración.
     */
    public InterfazPresentador getInterfazPresentador()
    {
        return ip;
    }
    /**
     * Obtiene la información del documento de la declaración.
     * @return La información del documento de la declaración.
     */
    public DatosDocumento getDatosDocumento()
    {
        return dd;
    }

    /**
     * Establece la información del documento de la declaración.
     * @param dd La información del documento de la declaración.
     */
    public void setDatosDocumento(DatosDocumento dd)
    {
        this.dd = dd;
        setChanged();
        notifyObservers(this.dd);
    }

    /**
     * Obtiene la información de la operación de la declaración.
     * @return La información de la operación de la declaración.
     */
    public DatosOperacion getDatosOperacion()
    {
        return dop;
    }

    /**
     * Establece la información de la operación de la declaración.
     * @param dop La información de la operación de la declaración.
     */
    public void setDatosOperacion(DatosOperacion dop)
    {
        this.dop = dop;
        setChanged();
        notifyObservers(this.dop);
    }
    
    /**
     * Obtiene la información personal de interés de la declaración.
     * @return La información personal de interés de la declaración.
     */
    public DatosPersonales getDatosPersonales()
    {
        return dp;
    }
    
    /**
     * Establece la información personal de interés de la declaración.
     * @param dp La información personal de interés de la declaración.
     */
    public void setDatosPersonales(DatosPersonales dp)
    {
        this.dp = dp;
        setChanged();
        notifyObservers(this.dp);
    }
    
    public void setPresentador(Persona p){
    	super.setPresentador(new Presentador(p));
    }

    /**
     * Obtiene una sugerencia de descripción de la autoliquidación
     *@return una cadena con el concepto, la fecha de devengo, la tarifa y los datos de los bienes
     */
    public String getSugerencia()
    {
        String sugerencia = "";
        sugerencia += dop.getOpConcepto();
        if(sugerencia.length() > 0)
        {
            sugerencia += " ";
        }
        sugerencia += dop.getOpFechaDevengo().replace('/', '-');
        if(!sugerencia.endsWith(" "))
        {
            sugerencia += " ";
        }
        sugerencia += dop.getOpCodigoCodigoDescripcion();
        if(!sugerencia.endsWith(" "))
        {
            sugerencia += " ";
        }
        sugerencia += dop.getBien1().getNaturaleza();
        if(!sugerencia.endsWith(" "))
        {
            sugerencia += " ";
        }
        sugerencia += dop.getBien1().getTipoDescripcion();
        if(!sugerencia.endsWith(" "))
        {
            sugerencia += " ";
        }
        sugerencia += dop.getBien2().getNaturaleza();
        if(!sugerencia.endsWith(" "))
        {
            sugerencia += " ";
        }
        sugerencia += dop.getBien2().getTipoDescripcion();

        return sugerencia;
    }

    public Vector getVectorErrores()
    {
        Vector vErrores = new Vector();
        if (getDelegacion() == null){
        	vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager().traduce("00E001"),null,"muestraListaDelegaciones",null));
        }

        vErrores.addAll(dd.getVectorErrores());
        vErrores.addAll(dop.getVectorErrores());
        vErrores.addAll(ip.getVectorErrores());
        vErrores.addAll(dp.getVectorErrores());
        vErrores.addAll(((Liquidacion) liq).getVectorErrores());

        return vErrores;
    }

    public String[] getNifs()
    {
        boolean hayPresentador = !getPresentador().getNifcif().trim().equals("");
        String[] nifs = new String[dp.getSujetoPasivoCount().intValue() +
                                   dp.getTransmitenteCount().intValue() +
                                   (hayPresentador ? 1 : 0)];
        for(int i=0; i<dp.getSujetoPasivoCount().intValue(); i++)
        {
            nifs[i] = dp.getSujetoPasivo(new Integer(i)).getNifcif();
        }
        for(int i=0; i<dp.getTransmitenteCount().intValue(); i++)
        {
            nifs[i + dp.getSujetoPasivoCount().intValue()] = dp.getTransmitente(new Integer(i)).getNifcif();
        }
        if(hayPresentador)
        {
            nifs[nifs.length - 1] = getPresentador().getNifcif();
        }

        return nifs;
    }

    public String getNifInforme()
    {
        String nif = "";
        if(dp.getSujetoPasivoCount().intValue() > 0)
        {
            nif = dp.getSujetoPasivo(new Integer(0)).getNifcif();
        }

        return nif;
    }

    public String getNombreInforme()
    {
        String nombre = "";
        if(dp.getSujetoPasivoCount().intValue() > 0)
        {
            nombre = dp.getSujetoPasivo(new Integer(0)).getNombre();
        }

        return nombre;
    }

    public Long getTotalInforme()
    {
        return getLiquidacion().getLiqTotalAIngresar();
    }

    public boolean isSolo1SujetoPasivo()
    {
        return isSolo1SujetoPasivo(dop.getOpFechaDevengo(), dop.getOpConcepto(),
                                   dop.getOpCodigoCodigoDescripcion());
    }

    public static boolean isSolo1SujetoPasivo(String fechaDev, String concepto,
                                              String tarifa)
    {
        boolean solo1 = tarifa.equals("OSC") || tarifa.equals("OSA") ||
                (!fechaDev.trim().equals("") &&
                 !fechaDev.substring(6).equals("1999") &&
                 !fechaDev.substring(6).equals("2000") &&
                 !fechaDev.substring(6).equals("2001") &&
                 !esPosteriorAlPrimerPeriodo2004(fechaDev) &&
                 (tarifa.equals("AJ3") || tarifa.equals("AJ4"))) ||
                 concepto.equals("GT");
        return solo1;
    }

    public boolean getSinTransmitentes()
    {
        boolean sinTransmitentes =
                            dop.getOpCodigoCodigoDescripcion().equals("PFP") ||
                            dop.getOpCodigoCodigoDescripcion().equals("AJ0") ||
                            dop.getOpCodigoCodigoDescripcion().equals("AJ1") ||
                            dop.getOpCodigoCodigoDescripcion().equals("AJ2") ||
                            dop.getOpCodigoCodigoDescripcion().equals("APH") ||
                            dop.getOpCodigoCodigoDescripcion().equals("AP0");
        return sinTransmitentes;
    }

    public boolean getSolo1Transmitente()
    {
        boolean solo1 = dop.getOpCodigoCodigoDescripcion().equals("OSR") ||
                        dop.getOpConcepto().equals("GT");
        return solo1;
    }

    public String getObservaciones()
    {
        return observaciones;
    }

    public DatosPortal getDatosPortal()
    {
        return dpor;
    }

    public void setObservaciones(String observaciones)
    {
        this.observaciones = observaciones;
    }

    public void setDatosPortal(DatosPortal dpor)
    {
        this.dpor = dpor;
    }
    public static boolean esPosteriorAlPrimerPeriodo2004(String fecha){
    	//Compara con el primer periodo de la tabla de tarifas AJD que empieza en 2004 o después
    	boolean es = false;
    	if (UtilGeneral.esFechaMayorOIgual(fecha, "01/01/2004")){
    		Tabla tabla =ResourceManager.getInstance().getTablas().getTabla("TABLATARIFAAJD");
    		Fila fila= tabla.getFila(0);
    		for (int i=1;i<fila.getCeldaCount();i++){
    			String periodo = fila.getCelda(i).getValor();
    			if (UtilGeneral.esFechaMayorOIgual(periodo,"01/01/2004")){
    				if (UtilGeneral.esFechaMayor(fecha, periodo)){
    					es=true;
    				}
    				break;
    			}
    		}
    	}
    	return es;
    }
}
