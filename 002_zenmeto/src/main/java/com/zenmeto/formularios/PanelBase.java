package com.zenmeto.formularios;

import javax.swing.JPanel;

/**
 * Clase base de los paneles de la aplicación;
 * suministra los metodos basicos para operar sobre los mismos
 */

public abstract class PanelBase extends JPanel {
    Vista parent;

    public PanelBase(Vista v) {
        parent = v;
    }

    public String traduce(String nombre) {
        return parent.getModel().traduce(nombre);
    }

    public abstract void resetIdioma();

    public abstract void soyVisible();

    public abstract void soyVisible(boolean parm);
}
