/*
 * A Persona subclass for the taxpayer, which adds parentesco and grupo fields. It keeps an
 * ImpuestoConsolidacion, used to read payment settings, and a ResourceManager, used for
 * translation tables. getVectorErrores validates panel "0", and the display getters turn stored
 * codes into uppercase names, Roman numerals, bank-account parts or currency text.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

public class Contribuyente extends Persona {
    
    private ImpuestoConsolidacion ic = null;
    private ResourceManager rm = null;
    private String parentesco = "";
    private String grupo = "";
    
    public Contribuyente(ImpuestoConsolidacion ic,ResourceManager rm) {
        super();
        this.ic = ic;
        this.rm = rm;
    }
    
    public Contribuyente(Persona p) {
        // With this constructor, ic and rm stay null, so the getters that translate or read
        // payment settings need the two-argument constructor.
        super(p);
    }
    
    protected Vector getVectorErrores(){
        Vector vErrores  = new Vector();
        String PANELINDEX = "0";// Ocupa el primer panel
        if (getNifcif().trim().equals(""))
            vErrores.addElement(new ErrorDeclaracion(true,"04E001",PANELINDEX,null,"jTNIFC"));
        if (getNombre().trim().equals(""))
            vErrores.addElement(new ErrorDeclaracion(true,"04E002",PANELINDEX,null,"jTApellidosNombreC"));
        
        // One shared error object is added at most once, and the else-if chain reports only the
        // first missing address field: country, province (only for ES), municipality, postal code,
        // street name, then street type. For example, country "FR" with an empty province goes
        // straight to the municipality check.
        ErrorDeclaracion errorDomC = new ErrorDeclaracion(true,"03E013",PANELINDEX,null,null);
        if (getPais().trim().equals("")){
            errorDomC.setNombreCampo("jCPaisC");
            vErrores.addElement(errorDomC);
        }else if ((getPais().equals("ES")) && getProvincia().trim().equals("")){
            errorDomC.setNombreCampo("jCProvinciaC");
            vErrores.addElement(errorDomC);
        }else if (getMunicipio().trim().equals("")){
            errorDomC.setNombreCampo("jTMunicipioC");
            vErrores.addElement(errorDomC);
        }else if (getCodigopostal().trim().equals("")){
            errorDomC.setNombreCampo("jTCodPostalC");
            vErrores.addElement(errorDomC);
        }else if (getNombrevia().trim().equals("")){
            errorDomC.setNombreCampo("jTNombreViaC");
            vErrores.addElement(errorDomC);
        }else if (getTipovia().trim().equals("")){
            errorDomC.setNombreCampo("jCSiglaC");
            vErrores.addElement(errorDomC);
            }
        
        if (getFechanacimiento().trim().equals("")){
            vErrores.addElement(new ErrorDeclaracion(true,"03E016",PANELINDEX,null,"fechanacimiento"));
        }
        // The null check is needed because setParentesco accepts any value, including null.
        if((getParentesco()==null) || getParentesco().trim().equals("") ){
            vErrores.addElement(new ErrorDeclaracion(true,"99R007",PANELINDEX,null,"parentesco"));
        }
        return vErrores;
    }
    
    public String getPaisnombre(){
        String valor = "";
        
        // An empty country code gives an empty name instead of a lookup.
        if (!getPais().trim().equals(""))
            valor = rm.getMultiLanguageManager().traduceEquivalente(getPais(),"CODIGOSPAISES","PAISES");
        return valor.toUpperCase();
    }
    public String getProvincianombre(){
        String valor = "";
        
        if (!getProvincia().trim().equals(""))
            valor = rm.getMultiLanguageManager().traduceEquivalente(getProvincia(),"CODIGOPROVINCIAS","LISTAPROVINCIAS");
        return valor.toUpperCase();
    }
    
    public String getCccbanco() {
        String valor = "";
        // The same rule applies to all four CCC getters: the account is split only when both
        // lugaringreso and formaingreso are "02" and it has 20 characters. For example,
        // "12345678901234567890" gives 1234, 5678, 90 and 1234567890.
        if (
        ic.getLiquidacion().getLugaringreso().equals("02") &&
        ic.getLiquidacion().getFormaingreso().equals("02") &&
        getCcc().length()==20){
            valor = getCcc().substring(0,4);
        }
        return valor;
    }
    
    public String getCccoficina() {
        String valor = "";
        if (
        ic.getLiquidacion().getLugaringreso().equals("02") &&
        ic.getLiquidacion().getFormaingreso().equals("02") &&
        getCcc().length()==20){
            valor = getCcc().substring(4,8);
        }
        return valor;
    }
    
    public String getCcccontrol() {
        String valor = "";
        if (
        ic.getLiquidacion().getLugaringreso().equals("02") &&
        ic.getLiquidacion().getFormaingreso().equals("02") &&
        getCcc().length()==20){
            valor = getCcc().substring(8,10);
        }
        return valor;
    }
    
    public String getCcccuenta() {
        String valor = "";
        if (
        ic.getLiquidacion().getLugaringreso().equals("02") &&
        ic.getLiquidacion().getFormaingreso().equals("02") &&
        getCcc().length()==20){
            valor = getCcc().substring(10);
        }
        return valor;
    }
    
    public String getGrupo() {
        return grupo;
    }
    
    public String getGruporomano() {
        String valor = "";
        // Parses grupo as an integer before the Roman-numeral conversion; a non-numeric value
        // prints the exception and returns an empty string.
        if (grupo!=null && !"".equals(grupo)) {
            try {
                valor = UtilNumeros.getNumeroRomano(Integer.parseInt(grupo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valor;
    }
    
    public String getParentesco() {
        return parentesco;
    }
    
    public void setParentesco(String parentesco) {
        this.parentesco = parentesco;
    }
    public String getNombreparentesco() {
        Vector vCodigoParentesco=rm.getMultiLanguageManager().traduceMultiple("CODIGOTABLAPARENTESCO");
        Vector vNombreParentesco=rm.getMultiLanguageManager().traduceMultiple("TABLAPARENTESCO");
        // The code and name tables are parallel vectors, so the code's position selects the name;
        // an unknown code gives an empty string.
        int pos=vCodigoParentesco.indexOf(parentesco);
        if(pos==-1){
            return "";
        }else{
            return((String) vNombreParentesco.elementAt(pos)).toUpperCase();
        }
        
    }
    
    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }
    
    public Fecha getObjetofechanacimiento(){
        
        Fecha fecha = new Fecha();
        String sFecha = getFechanacimiento();
        // Expects day/month/year split at the first and last slash, so "05/03/1960" gives dia 05,
        // mes 03 and anyo 1960; a non-empty string with no slash throws.
        if (!sFecha.equals("")){
            fecha.setDia(sFecha.substring(0,sFecha.indexOf("/")));
            fecha.setMes(sFecha.substring((sFecha.indexOf("/")+1),sFecha.lastIndexOf("/")));
            fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/")+1));
        }
        return fecha;
    }
    
    public String getGradoparentesco() {
        String valor = "";
        if (!parentesco.equals("")){
            try{
                valor = rm.getMultiLanguageManager().traduceEquivalente(parentesco.toString(),"CODIGOTABLAPARENTESCO2","GRADOSPARENTESCO");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return valor;
    }
    
    public String getPatrimoniocontribuyentepuntuado() {
        String valor = toCurrency(getPatrimoniopreexistente(),2);
        // A null or empty amount in tramo 1 is replaced by the translated text for an amount below
        // the minimum.
        if ((valor==null || valor.equals("")) && (getTramo()!=null) && (getTramo().intValue()==1)){
            valor = rm.getMultiLanguageManager().getTraductor().traduce("INFERIORAPATRIMONIOMINIMO");
        }
        return valor.toUpperCase();
        
    }
    
    /**
     * Converts an amount stored in minor units to decimal text: 123456 with 2 decimals becomes
     * 1234.56 before puntua formats it. A null amount gives an empty string.
     */
    public static String toCurrency(Long cantidad, int decimales){
        if (cantidad==null) return "";
        double d=Double.parseDouble(""+cantidad);
        double potencia10=Math.pow(10,decimales);
        d/=potencia10;
        String cadena=UtilNumeros.puntua(d,decimales);
        
        return(cadena);
    }
}
