/*
 * An Observable that groups the taxpayer, the second bare owner and the presenter. The constructor
 * creates fresh instances that share one ResourceManager. Each setter notifies observers and
 * passes the new object, so an observer can tell which part changed. getVectorErrores joins the
 * parts' errors in a fixed order.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ResourceManager;

import java.util.Observable;
import java.util.Vector;

public class DatosPersonales extends Observable{
    
    private Contribuyente contribuyente = null;
    private SegundoNudoPropietario segundoNudoPropietario = null;
    private Presentador presentador = null;
    
    public DatosPersonales(ResourceManager rm,ImpuestoConsolidacion ic) {
        // The taxpayer alone receives the ImpuestoConsolidacion, which its bank-account getters
        // read.
        contribuyente = new Contribuyente(ic,rm);
        segundoNudoPropietario = new SegundoNudoPropietario(rm);
        presentador = new Presentador(rm);
    }
    
    public void setContribuyente(Contribuyente contribuyente){
        this.contribuyente = contribuyente;
        setChanged();
        notifyObservers(this.contribuyente);
    }
    
    public Contribuyente getContribuyente(){
        return contribuyente;
    }
    
    public void setSegundoNudoPropietario(SegundoNudoPropietario segundoNudoPropietario){
        this.segundoNudoPropietario = segundoNudoPropietario;
        setChanged();
        notifyObservers(this.segundoNudoPropietario);
    }
    
    public SegundoNudoPropietario getSegundonudopropietario(){
        return segundoNudoPropietario;
    }
    
    public void setPresentador(Presentador presentador){
        this.presentador = presentador;
        setChanged();
        notifyObservers(this.presentador);
    }
    
    public Presentador getPresentador(){
        return presentador;
    }
    
    protected Vector getVectorErrores(){
        Vector vErrores  = new Vector();
        
        // Errors appear in the order taxpayer, second bare owner, presenter, which fixes the order
        // in which they are reported.
        vErrores.addAll(contribuyente.getVectorErrores());
        vErrores.addAll(segundoNudoPropietario.getVectorErrores());
        vErrores.addAll(presentador.getVectorErrores());
        
        return vErrores;
    }
    
}
