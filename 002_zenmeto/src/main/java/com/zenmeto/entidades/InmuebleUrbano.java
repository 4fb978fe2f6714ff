package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

public class InmuebleUrbano extends BienInmueble implements ConMunicipioYCP
{
    private String sigla = "CR";
    private String nombreVia = "";
    private String numero = "";
    private String escalera = "";
    private String piso = "";
    private String puerta = "";
    private String codigoPostal = "";

    /**
     * Constructor de la clase.
     * @param orden El orden del bien inmueble urbano.
     * @param it La declaración a la que pertenece
     */
    protected InmuebleUrbano(ImpuestoTransmision it, int orden)
    {
        super(it, orden);
    }

    /**
     * Obtiene el código postal.
     * @return El código postal.
     */
    public String getCodigoPostal()
    {
        return codigoPostal;
    }

    /**
     * Obtiene la escalera.
     * @return La escalera.
     */
    public String getEscalera()
    {
        return escalera;
    }

    /**
     * Obtiene el nombre de la vía donde se sitúa el inmueble.
     * @return El nombre de la vía donde se sitúa el inmueble.
     */
    public String getNombreVia()
    {
        return nombreVia;
    }

    /**
     * Obtiene el número.
     * @return El número.
     */
    public String getNumero()
    {
        return numero;
    }

    /**
     * Obtiene el piso.
     * @return El piso.
     */
    public String getPiso()
    {
        return piso;
    }

    /**
     * Obtiene la puerta.
     * @return La puerta.
     */
    public String getPuerta()
    {
        return puerta;
    }

    /**
     * Obtiene las siglas.
     * @return Las siglas.
     */
    public String getSigla()
    {
        return sigla;
    }

    /**
     * Establece el código postal.
     * @param valor El código postal.
     */
    public void setCodigoPostal(String valor)
    {
        codigoPostal = valor;
    }

    /**
     * Establece la escalera.
     * @param valor La escalera.
     */
    public void setEscalera(String valor)
    {
        escalera = valor;
    }

    /**
     * Establece el nombre de la vía donde se sitúa el inmueble.
     * @param valor El nombre de la vía donde se sitúa el inmueble.
     */
    public void setNombreVia(String valor)
    {
        nombreVia = valor;
    }

    /**
     * Establece el número.
     * @param valor El número.
     */
    public void setNumero(String valor)
    {
        numero = valor;
    }

    /**
     * Establece el piso.
     * @param valor El piso.
     */
    public void setPiso(String valor)
    {
        piso = valor;
    }

    /**
     * Establece la puerta.
     * @param valor La puerta.
     */
    public void setPuerta(String valor)
    {
        puerta = valor;
    }

    /**
     * Establece las siglas.
     * @param valor Las siglas.
     */
    public void setSigla(String valor)
    {
        sigla = valor;
    }

    /**
     * Obtiene el vector de errores de la página.
     * @return El vector de errores de la página.
     */
    public Vector getVectorErrores()
    {
        Vector vErrores = super.getVectorErrores();
        //Ligamos con las etiquetas del xml
        final String PANELINDEX = "0";
        boolean fueraEspanya = "ES".equals(getPais());

        if(sigla.trim().equals("") || nombreVia.trim().equals("") || codigoPostal.trim().equals("") ||
           super.getMunicipio().trim().equals("") || (fueraEspanya && super.getProvincia().trim().equals("")))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true,
                    getCabeceraError() +
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E027"),
                    "0", null, null));
        }
        else if(!getNumero().trim().equals("") &&
                !UtilNumeros.isEntero(getNumero().trim()))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true,
                    getCabeceraError() +
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E035"),
                    "0", null, null));
        }

        ErrorDeclaracion ed = new ErrorDeclaracion(
        		false,
                getCabeceraError() +
                ResourceManager.getInstance().getMultiLanguageManager().traduce("06A006"),
                "0", null, null);
        if(vErrores.size() == 0)
        {
            if(numero.trim().equals(""))
            {
                vErrores.addElement(ed);
            }
        }

        return vErrores;
    }
    
    public String getCodigopostal()
    {
    	return getCodigoPostal();
    }

    public void setCodigopostal(String cp)
    {
    	setCodigoPostal(cp);
    }
}
