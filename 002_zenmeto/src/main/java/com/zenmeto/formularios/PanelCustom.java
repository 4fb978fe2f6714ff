package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.entidades.Impuesto;

import java.util.Date;

/* Panel extra que se encarga de definir una serie de métodos que todo panel debe tener. */
public abstract class PanelCustom extends PanelBase {

    protected boolean panelActivo = false; /* Indica si el panel se encuentra activo. */

    public PanelCustom(ModelFrame mf) {
        super(mf);
    }
    /* Devuelve el título propio de la pestaña del panel. */
    public abstract String getTitulo();
    /* Devuelve el icono propio de la pestaña del panel. */
    public abstract byte[] getIcono();
    /* Actualiza el impuesto con los datos del panel. */
    public abstract void updateImpuesto(Impuesto i);
    /* Activa o desactiva el panel. */
    protected void setPanelActivo(boolean b) {
        this.panelActivo = b;
    }
    /* Método que comprueba si el panel está o no activo. Por defecto, los paneles no se encuentran activados. */
    public boolean getPanelActivo() {
        return this.panelActivo;
    }
    /* Campo date del panel que se pinta. */
    public Date getDatePanel() {
        return null;
    }
}
