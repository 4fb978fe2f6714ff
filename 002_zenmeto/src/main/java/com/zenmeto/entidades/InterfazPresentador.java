package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

/**
 * Clase que contiene la información del interfaz del presentador
 */
public class InterfazPresentador implements ConMunicipioYCP
{
    //Atributos privados
    private ImpuestoTransmision it = null;

    /**
     * Constructor de clase
     * @param it ImpuestoTransmision
     */
    public InterfazPresentador(ImpuestoTransmision it)
    {
        this.it = it;
    }

    /**
     * Devuelve el NIF del presentador
     * @return String
     */
    public String getPreNif()
    {
        return it.getPresentador().getNifcif();
    }

    /**
     * Establece el NIF del presentador
     * @param nif String
     */
    public void setPreNif(String nif)
    {
        it.getPresentador().setNifcif(nif);
    }

    /**
     * Devuelve el nombre
     * @return String
     */
    public String getPreNombre()
    {
       return it.getPresentador().getNombre();
    }

    /**
     * Establece el nombre del presentador
     * @param nombre String
     */
    public void setPreNombre(String nombre)
    {
        it.getPresentador().setNombre(nombre);
    }

    /**
     * Devuelve el Tipo de vía
     * @return String
     */
    public String getPreTipoVia()
    {
        return it.getPresentador().getTipovia();
    }

    /**
     * Estable el tipo de vía
     * @param tipoVia String
     */
    public void setPreTipoVia(String tipoVia)
    {
        it.getPresentador().setTipovia(tipoVia);
    }

    /**
     * Devuelve el nombre de la vía
     * @return String
     */
    public String getPreNombreVia()
    {
        return it.getPresentador().getNombrevia();
    }

    /**
     * Estable el nombre de la vía
     * @param nombreVia String
     */
    public void setPreNombreVia(String nombreVia)
    {
        it.getPresentador().setNombrevia(nombreVia);
    }

    /**
     * Devuelve el número
     * @return String
     */
    public String getPreNumero()
    {
        return it.getPresentador().getNumero();
    }

    /**
     * Establece el número del presentador
     * @param numero String
     */
    public void setPreNumero(String numero)
    {
        it.getPresentador().setNumero(numero);
    }

    /**
     * Devuelve la escalera
     * @return String
     */
    public String getPreEscalera()
    {
        return it.getPresentador().getEscalera();
    }

    /**
     * Establece la escalera del presentador
     * @param escalera String
     */
    public void setPreEscalera(String escalera)
    {
        it.getPresentador().setEscalera(escalera);
    }

    /**
     * Devuelve el piso
     * @return String
     */
    public String getPrePiso()
    {
        return it.getPresentador().getPiso();
    }

    /**
     * Establece el piso del presentador
     * @param piso String
     */
    public void setPrePiso(String piso)
    {
        it.getPresentador().setPiso(piso);
    }

    /**
     * Devuelve la puerta
     * @return String
     */
    public String getPrePuerta()
    {
        return it.getPresentador().getPuerta();
    }

    /**
     * Establece la puerta del presentador
     * @param puerta String
     */
    public void setPrePuerta(String puerta)
    {
        it.getPresentador().setPuerta(puerta);
    }

    /**
     * Devuelve el código postal
     * @return String
     */
    public String getPreCodigoPostal()
    {
        return it.getPresentador().getCodigopostal();
    }

    /**
     * Establece el código postal del presentador
     * @param cp String
     */
    public void setPreCodigoPostal(String cp)
    {
        it.getPresentador().setCodigopostal(cp);
    }

    /**
     * Devuelve el municipio
     * @return String
     */
    public String getPreMunicipio()
    {
        String preMun = it.getPresentador().getMunicipio();
        if(preMun != null) preMun = preMun.toUpperCase();
        return preMun;
    }

    /**
     * Establece el municipio
     * @param municipio String
     */
    public void setPreMunicipio(String municipio)
    {
        it.getPresentador().setMunicipio(municipio);
    }

    /**
     * Devuelve la Provincia
     * @return String
     */
    public String getPreProvincia()
    {
        return it.getPresentador().getProvincia();
    }

    /**
     * Establece la provincia
     * @param provincia String
     */
    public void setPreProvincia(String provincia)
    {
        it.getPresentador().setProvincia(provincia);
    }

    /**
     * Devuelve el teléfono
     * @return String
     */
    public String getPreTelefono()
    {
        return it.getPresentador().getTelefono();
    }

    /**
     * Establece el teléfono
     * @param telefono String
     */
    public void setPreTelefono(String telefono)
    {
        it.getPresentador().setTelefono(telefono);
    }

    /**
     * Devuelve el email
     * @return String
     */
    public String getPreEmail()
    {
        return it.getPresentador().getEmail();
    }

    /**
     * Establece el email
     * @param email String
     */
    public void setPreEmail(String email)
    {
        it.getPresentador().setEmail(email);
    }

    /**
     * Devuelve el país
     * @return String
     */
    public String getPrePais()
    {
        return it.getPresentador().getPais();
    }

    /**
     * Establece el país
     * @param pais String
     */
    public void setPrePais(String pais)
    {
        it.getPresentador().setPais(pais);
    }

    /**
     * Lee las entradas de la página y devuelve un Vector de errores de la misma
     * @return Vector
     */
    public Vector getVectorErrores()
    {
        Vector vErrores = new Vector();
        //Ligamos con las etiquetas del xml
        final String PANELINDEX = "2";
        boolean correctoCp = false;

        //Realizamos todos los chequeos necesarios
        if (!getPreCodigoPostal().trim().equals(""))//Si hay código postal
        {
            Vector[] vMun = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(getProvincia().trim());
            if (!getProvincia().trim().equals(""))
            {
                vMun = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(getProvincia().trim());
                for (int i = 0; i < vMun[0].size()&&!correctoCp; i++)
                {
                    Vector vCpsPorMunicipio = ResourceManager.getInstance().getTownProvider().getCPsMunicipio(getProvincia().trim(),(String)vMun[1].elementAt(i));
                    if (vCpsPorMunicipio.size() <= 1 && vMun[0].elementAt(i).equals(getMunicipio()))
                    {
                        correctoCp = true;
                        break;
                    }
                    for(int j=0; j<vCpsPorMunicipio.size(); j++)
                    {
                        String munRecuperado = ((CP)vCpsPorMunicipio.elementAt(j)).getCP();
                        if(getPreCodigoPostal().trim().equals(munRecuperado))
                        {
                            correctoCp = true;
                            break;
                        }
                    }
                }
            }
            else
            {
                correctoCp = true;
            }
        }
        //Montamos la logica de validación de los datos
        if (getPreNif().trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true, 
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E003"),
                    "2", null, "preNif"));
        }
        else if (getPreNombre().trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true, 
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E003"),
                    "2", null, "preNombre"));        
        }
        else if (getPrePais().trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true, 
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E003"),
                    "2", null, "prePais"));        
        }
        else if ("ES".equals(getPrePais()) && getPreProvincia().trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true, 
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E003"),
                    "2", null, "provincia"));        
        }
        else if (getPreMunicipio().trim().equals(""))
        {
            vErrores.addElement(new ErrorDeclaracion(
            		true, 
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E003"),
                    "2", null, "municipio"));        
        }       
        else if (!getPreCodigoPostal().trim().equals("") && correctoCp)
        {
            if (getPreNombreVia().trim().equals(""))
            {
                vErrores.addElement(new ErrorDeclaracion(
                		true, 
                        ResourceManager.getInstance().getMultiLanguageManager().traduce("06E003"),
                        "2", null, "preNombreVia"));        
            }
            else if(!getPreNumero().trim().equals("") &&
                     !UtilNumeros.isEntero(getPreNumero().trim()))
            {
                vErrores.addElement(new ErrorDeclaracion(
                		true, 
                        ResourceManager.getInstance().getMultiLanguageManager().traduce("06E035"),
                        "2", null, "preNumero"));        
            }
            else if (getTipoVia()== null || getTipoVia().trim().equals(""))
            {
                vErrores.addElement(new ErrorDeclaracion(
                		true, 
                        ResourceManager.getInstance().getMultiLanguageManager().traduce("06E038"),
                        "2", null, "preTipoVia"));        
            }        
        }
        else //Mostramos el error generico
        {
            vErrores.addElement(new ErrorDeclaracion(
                    true, 
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("06E003"),
                    "2", null, "codigopostal"));                    
        }
        return vErrores;
    }

    public String getTipoVia()
    {
        if(!getPreNif().trim().equals(""))
        {
            return getPreTipoVia();
        }
        else
        {
            return "";
        }
    }

    public String getPreMunicipioNombre()
    {
        String valor = "";
        if(!"ES".equals(getPais()))
        {
            valor = getMunicipio();
        }
        else if(!getMunicipio().trim().equals("") &&
           !getProvincia().trim().equals(""))
        {
            Vector[] vMun = ResourceManager.getInstance().getTownProvider().
                            getInfoMunicipios(getProvincia());
            for(int i=0; i<vMun[0].size(); i++)
            {
                if(getMunicipio().equals(vMun[0].elementAt(i)))
                {
                    valor = (String)vMun[1].elementAt(i);
                    break;
                }
            }
        }
        return valor.toUpperCase();
    }

    public String getProvinciaNombre()
    {
        String valor = "";
        if(!getPreNif().trim().equals("") &&
           !it.getPresentador().getProvincia().trim().equals(""))
        {
            valor = ResourceManager.getInstance().getMultiLanguageManager().
                    traduceEquivalente(it.getPresentador().getProvincia(),
                                    "CODIGOPROVINCIAS", "LISTAPROVINCIAS").
                    toUpperCase();
        }
        return valor;
    }

    public String getPaisNombre()
    {
        String valor = "";
        if(!getPreNif().trim().equals("") &&
           !it.getPresentador().getPais().trim().equals(""))
        {
            valor = ResourceManager.getInstance().getMultiLanguageManager().
                    traduceEquivalente(it.getPresentador().getPais(),
                                    "CODIGOSPAISES", "PAISES").
                    toUpperCase();
        }
        return valor;
    }

	public String getMunicipio(){
		return getPreMunicipio();
	}
	
	public String getCodigopostal(){
		return getPreCodigoPostal();
	}
	
	public String getProvincia(){
		return getPreProvincia();
	}
	
	public String getPais(){
		return getPrePais();
	}
	
    public void setCodigopostal(String cp)
    {
    	setPreCodigoPostal(cp);
    }

    public void setProvincia(String pr)
    {
    	setPreProvincia(pr);
    }

    public void setPais(String p)
    {
    	setPrePais(p);
    }

    public void setMunicipio(String mun)
    {
    	setPreMunicipio(mun);
    }
}
