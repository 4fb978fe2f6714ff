/*
 * An Observable, ordered list of BienConsolidado entries. Every change calls setChanged and then
 * notifyObservers with no argument, so observers must re-read the list. getValortotal combines
 * entry values, subtracting debts and expenses. getVectorErrores reports each kind of missing
 * field once, pointing at the first entry that has it. The presentation getters format totals,
 * including a separate total for entries from index 21 onward.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Observable;
import java.util.Vector;

public class BienesConsolidados extends Observable{
    
    private ResourceManager rm=null;
    private Vector  vBienes = new Vector();
    
    public BienesConsolidados(ResourceManager rm){
        this.rm=rm;
    }
    
    public void addBienConsolidado(BienConsolidado bienConsolidado){
        vBienes.addElement(bienConsolidado);
        setChanged();
        notifyObservers();
    }

    public void updateBienConsolidado(int numOrden,BienConsolidado bienConsolidado){
        // Replaces the entry when numOrden is in range and appends when numOrden equals the size;
        // a larger index makes insertElementAt throw.
        if (numOrden < vBienes.size())
            vBienes.removeElementAt(numOrden);
        vBienes.insertElementAt(bienConsolidado,numOrden);         
        setChanged();
        notifyObservers();
    }
    
     public BienConsolidado getBienconsolidado(Integer index){
        // The Integer is unboxed to call the int overload, so a null index throws
        // NullPointerException.
        return (BienConsolidado)getBienConsolidado(index);
    }
    
    public BienConsolidado getBienConsolidado(int index){
        return (BienConsolidado)vBienes.elementAt(index);
    }

    public void removeBienConsolidado(int index)
    {
        vBienes.remove(index);
        setChanged();
        notifyObservers();
    }
    
    public void removeBienConsolidado(BienConsolidado bienConsolidado)
    {
        // Removes only the first entry equal to the argument; BienConsolidado does not override
        // equals, so this matches by identity.
        vBienes.remove(bienConsolidado);
        setChanged();
        notifyObservers();
    }
    
    public void removeAll()
    {
        vBienes.removeAllElements();
        setChanged();
        notifyObservers();
    }

    public int getBienesCount()
    {
        return vBienes.size();
    }
    
    public Long getValortotal(){
        return getValortotal(0);
    }

    public Long getValortotal(int indiceInicial){
        // Starts as null, so if no entries exist from indiceInicial onward, the result is null.
        Long lValor = null;
        for (int i=indiceInicial;i<getBienesCount();i++)
        {
            BienConsolidado bc = getBienConsolidado(i);
            try
            {
                // For debt and expense entries, the operator pair '+','-' is passed with the
                // running total and the value; all other types are summed.
                if (bc.DEUDAS.equals(bc.getTipo()) || bc.GASTOS.equals(bc.getTipo())){
                    lValor =UtilNumeros.operaLongs(new Long[]{lValor,bc.getValor()},new char[]{'+','-'});
                }
                else{
                    lValor = UtilNumeros.sumaLongs(new Long[]{lValor,bc.getValor()});
                }
            }
            catch (Exception e)
            {
                // A failing entry is only printed, and the running total keeps its previous value.
                e.printStackTrace();
            }
        }
        return lValor;
    }
    protected Vector getVectorErrores(){
        Vector vErrores  = new Vector();
        // Each kind of error is added at most once, with "muestraDetalleBien/i" pointing at the
        // first offending entry i.
        String PANELINDEX = "2";// Ocupa el tercer panel
        
        boolean errorDescAnyadido = false;
        boolean errorIdAnyadido = false;
        boolean errorValorAnyadido = false;
        
        for (int i=0; i<getBienesCount(); i++){
            BienConsolidado bc = getBienConsolidado(i);
  
            if (! errorDescAnyadido && bc.getDescripcion().trim().equals("")){
                vErrores.addElement(new ErrorDeclaracion(true,"04E019",PANELINDEX,"muestraDetalleBien/"+i,"jTDescripcion"));
                errorDescAnyadido = true;
            }
            if (! errorIdAnyadido && bc.getIdentificacion().trim().equals("")){
                vErrores.addElement(new ErrorDeclaracion(false,"04A007",PANELINDEX,"muestraDetalleBien/"+i,"jTIdentificacion"));
                errorIdAnyadido = true;
            }
            if (! errorValorAnyadido && (bc.getValor() == null)){
                vErrores.addElement(new ErrorDeclaracion(true,"04E015",PANELINDEX,"muestraDetalleBien/"+i,"jTValor"));
                errorValorAnyadido = true;
            }
            
            // The early exit waits until the description, identification and value flags are
            // all set.
            if (errorDescAnyadido && errorIdAnyadido && errorValorAnyadido)//Para no repetir mensajes de error
                break;
        }   
        return vErrores;
    }
    
    /***************************/ 
    /* Métodos de presentación */
    /***************************/ 
    public Integer getNumerobienes(){
        return new Integer(vBienes.size());
    }
    public String getValortotalpuntuado(){
        return UtilNumeros.getStringConDecimales(getValortotal());
    }
    public String getValortotalsinpuntuar(){
        return UtilNumeros.getStringFromLong(getValortotal());
    }
    public String getDescripcionresto(){
        String valor = "";

        // The label is shown only when the formatted remainder total is non-empty.
        if (!getValorrestopuntuado().equals(""))
        valor= rm.getMultiLanguageManager().traduce("RESTOBIENES");
        return valor;
    }
    public String getValorrestopuntuado(){
       // Index 21 means the total covers the 22nd entry onward.
       return UtilNumeros.getStringConDecimales(getValortotal(21));
    }

    
}
