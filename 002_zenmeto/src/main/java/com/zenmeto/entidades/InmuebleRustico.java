package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Vector;

public class InmuebleRustico extends BienInmueble implements ConMunicipioYCP
{
    private String poligono = "";
    private String parcela = "";
    private String nombreParaje = "";

    /**
     * Constructor de la clase.
     * @param orden El orden del bien inmueble rústico.
     * @param it La declaración a la que pertenece
     */
    protected InmuebleRustico(ImpuestoTransmision it, int orden)
    {
        super(it, orden);
    }

    /**
     * Obtiene el nombre del paraje.
     * @return El nombre del paraje.
     */
    public String getNombreParaje()
    {
        return nombreParaje;
    }

    /**
     * Obtiene la parcela.
     * @return La parcela.
     */
    public String getParcela()
    {
        return parcela;
    }

    /**
     * Obtiene el polígono.
     * @return El polígono.
     */
    public String getPoligono()
    {
        return poligono;
    }

    /**
     * Establece el nombre del paraje.
     * @param valor El nombre del paraje.
     */
    public void setNombreParaje(String valor)
    {
        nombreParaje = valor;
    }

    /**
     * Establece la parcela.
     * @param valor La parcela.
     */
    public void setParcela(String valor)
    {
        parcela = valor;
    }

    /**
     * Establece el polígono.
     * @param valor El polígono.
     */
    public void setPoligono(String valor)
    {
        poligono = valor;
    }

    /**
     * Obtiene un vector de errores de la página.
     * @return Un vector de errores de la página.
     */
    public Vector getVectorErrores()
    {
        Vector vErrores = super.getVectorErrores();
        //Ligamos con las etiquetas del xml
        final String PANELINDEX = "0";
        boolean fueraEspanya = "ES".equals(getPais());

        if(super.getMunicipio().trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true,
                    getCabeceraError() +
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E027"),
                    "0", null, null));
        }
        else if (fueraEspanya && super.getProvincia().trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true,
                    getCabeceraError() +
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E027"),
                    "0", null, null));        	
        }
        if(nombreParaje.trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		fueraEspanya,
                    getCabeceraError() +
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06A006"),
                    "0", null, null));
        }
            //Si no hay errores, se añade el aviso de datos incompletos
        ErrorDeclaracion ed = new ErrorDeclaracion(
                false,
                getCabeceraError() +
                ResourceManager.getInstance().getMultiLanguageManager().traduce("06A006"),
                "0", null, null);
        if(vErrores.size() == 0)
        {
            if(parcela.trim().equals("") || poligono.trim().equals(""))
            {
                vErrores.addElement(ed);
            }
        }

        return vErrores;
    }

	public String getCodigopostal() {
		return "";
	}

}
