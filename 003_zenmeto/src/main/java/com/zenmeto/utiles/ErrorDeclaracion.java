/*
 * Plain holder for one error found after validating a declaration: a severity flag, a description
 * and where it occurred, given as base panel, sub-panel and form field name. Values are set by the
 * full constructor or by the setters and read back by the getters; toString renders all fields as
 * multi-line text.
 */
package com.zenmeto.utiles;

/**
 * Representa un error que se puede dar a posteriori de una validacion
 * de una declaracion
 */
public class ErrorDeclaracion {

    /** Grave */
    private boolean grave = false;
    /** Descripcion */
    private String descripcion = null;
    /** Panel base */
    private String panelBase = null;
    /** Panel hijo o inferior */
    private String subPanelBase = null;
    /** Nombre del campo del formulario donde se produce el error */
    private String nombreCampo = null;
    
    /**
     * Constructor de la clase
     */
    public ErrorDeclaracion() {
        // Leaves every field at its default: not grave and all strings null.
        super();
    }

    /**
     * Constructor de la clase
     * @param grave Indica si el error es grave
     * @param descripcion Descripcion del error
     * @param panelBase Panel base
     * @param subPanelBase Panel hijo o inferior
     * @param nombreCampo Nombre del campo donde se produce el error
     */
    public ErrorDeclaracion(
        boolean grave,
        String descripcion,
        String panelBase,
        String subPanelBase,
        String nombreCampo){
        
        // The full constructor goes through the setters, so it stores exactly what each setter
        // stores; no value is checked or defaulted, and null strings stay null.
        setGrave(grave);
        setDescripcion(descripcion);
        setPanelBase(panelBase);
        setSubPanelBase(subPanelBase);
        setNombreCampo(nombreCampo);
    }
    
    /**
     * @return Devuelve descripcion.
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion descripcion a establecer.
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * @return Devuelve grave.
     */
    public boolean isGrave() {
        return grave;
    }

    /**
     * @param grave grave a establecer.
     */
    public void setGrave(boolean grave) {
        this.grave = grave;
    }

    /**
     * @return Devuelve nombreCampo.
     */
    public String getNombreCampo() {
        return nombreCampo;
    }

    /**
     * @param nombreCampo nombreCampo a establecer.
     */
    public void setNombreCampo(String nombreCampo) {
        this.nombreCampo = nombreCampo;
    }

    /**
     * @return Devuelve panelBase.
     */
    public String getPanelBase() {
        return panelBase;
    }

    /**
     * @param panelBase panelBase a establecer.
     */
    public void setPanelBase(String panelBase) {
        this.panelBase = panelBase;
    }

    /**
     * @return Devuelve subPanelBase.
     */
    public String getSubPanelBase() {
        return subPanelBase;
    }

    /**
     * @param subPanelBase subPanelBase a establecer.
     */
    public void setSubPanelBase(String subPanelBase) {
        this.subPanelBase = subPanelBase;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        
        // Starts with Object's default text, the class name plus hash code, then one tab-indented
        // line per field; null fields print as "null", and the last line has no trailing newline.
        String s = super.toString() + ":\n";
        
        s += "\tGrave = " + isGrave() + "\n";
        // The label uses a Unicode escape, so the accented character does not depend on the source
        // file encoding.
        s += "\tDescripci\u00f3n = " + getDescripcion() + "\n";
        s += "\tnombreCampo = " + getNombreCampo() + "\n";
        s += "\tpanelBase = " + getPanelBase() + "\n";
        s += "\tsubPanelBase = " + getSubPanelBase();
        
        return s;
    }
}
