/*
 * Base class for tax declarations that tracks changes through Observable. New instances default to
 * model "652" and start out marked as modified. Observers receive nothing until
 * setInicializado(true), so notifications raised during setup are dropped.
 */
package com.zenmeto.entidades;

import java.util.Observable;

public abstract class DeclaracionImpuesto extends Observable
{
    private String idDelegacion="", numeroJustificante;
    private String modelo = "";
    private boolean inicializado, modificado;

    public DeclaracionImpuesto()
    {
        modelo = "652";
         inicializado=false;
         this.setChanged();
    }

    public void setChanged()
    {
        super.setChanged();
        // Keeps a separate modified flag for estaModificado.
        this.modificado = true;
    }

    public void notifyObservers(Object arg)
    {
        // Observable's no-argument notifyObservers also ends here, so both forms are gated by
        // inicializado.
        if (inicializado)
            super.notifyObservers(arg);
    }

    public void setInicializado(boolean valor)
    {
        inicializado=valor;
    }

    public void setNumeroJustificante(String numero)
    {
        numeroJustificante=numero;
    }

    public String getNumeroJustificante()
    {
        return numeroJustificante;
    }

    public void setModelo(String elModelo)
    {
        this.modelo = elModelo;
    }

    public String getModelo()
    {
        return this.modelo;
    }


    public boolean estaModificado()
    {
        return(this.modificado);
    }

    public void setIdDelegacion(String delegacion)
    {
        this.idDelegacion=delegacion;
        // The change is marked before notifying, so Observable passes CAMBIODELEGACION on once the
        // declaration is initialized.
        this.setChanged();
        this.notifyObservers("CAMBIODELEGACION");
    }

    public String getIdDelegacion()
    {
        return(this.idDelegacion);
    }
}
