/*
 * Extends Persona for the filer: it checks the filer's address for completeness and uses the
 * ResourceManager to turn the country and province codes into upper-case display names.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Vector;

public class Presentador extends Persona{
    private ResourceManager rm = null;
    public Presentador(ResourceManager rm){
        this.rm=rm;
    }
    public Presentador(ResourceManager rm,Persona p){
        super(p);
        this.rm = rm;
    }
    protected Vector getVectorErrores(){
        Vector vErrores = new Vector();
        String PANELINDEX = "0";
        //La Fecha Nacimiento es opcional, no así el resto de los datos
        if(!getNifcif().trim().equals("")){
            ErrorDeclaracion errorDomP = new ErrorDeclaracion(true,"04E017", "0", null,null);
            if(getPais().trim().equals("")){
                errorDomP.setNombreCampo("jCPaisP");
                vErrores.addElement(errorDomP);
            }
            else if(getPais().equals("ES") && getProvincia().trim().equals("")){
                errorDomP.setNombreCampo("jCProvinciaP");
                vErrores.addElement(errorDomP);
            }else if(getMunicipio().trim().equals("")){
                errorDomP.setNombreCampo("jTMunicipioP");
                vErrores.addElement(errorDomP);
            }else if(getCodigopostal().trim().equals("")){
                errorDomP.setNombreCampo("jTCodPostalP");
                vErrores.addElement(errorDomP);
            }else if(getNombrevia().trim().equals("")){
                errorDomP.setNombreCampo("jTNombreViaP");
                vErrores.addElement(errorDomP);
            }
        }
        return vErrores;
    }
    
    public String getPaisnombre(){
    String valor = "";
        // Empty when the country is blank or there is no NIF. Otherwise the code is translated
        // through the CODIGOSPAISES and PAISES lists.
        if (!getPais().trim().equals("") && !"".equals(getNifcif()))
            valor = rm.getMultiLanguageManager().traduceEquivalente(getPais(),
                "CODIGOSPAISES","PAISES");
        return valor.toUpperCase();
    }
//------------------------------------------------------------------------------
    public String getProvincianombre(){
    String valor = "";
        // Unlike the country name, this does not depend on the NIF.
        if(!getProvincia().trim().equals(""))
            valor = rm.getMultiLanguageManager().traduceEquivalente(getProvincia(),
                "CODIGOPROVINCIAS","LISTAPROVINCIAS");
        return valor.toUpperCase();
    }
}
