/*
 * Holds one validation finding for a declaration: a severity flag, a description, and the panel,
 * sub-panel and field names it refers to. All values are plain settable properties, null or false
 * until assigned.
 */
package com.zenmeto.utiles;

/**
 * Datos de error detectados en la validación de declaraciones
 * 
 */

public class ErrorDeclaracion {

	private boolean grave = false;
	private String descripcion = null;
	private String panelBase = null;
	private String subPanelBase = null;
	private String nombreCampo = null;

	public ErrorDeclaracion() {
		super();
	}

	public ErrorDeclaracion(boolean grave, String descripcion, String panelBase,
			String subPanelBase, String nombreCampo) {
		setGrave(grave);
		setDescripcion(descripcion);
		setPanelBase(panelBase);
		setSubPanelBase(subPanelBase);
		setNombreCampo(nombreCampo);
	}

	public boolean isGrave() {
		return grave;
	}

	public void setGrave(boolean grave) {
		this.grave = grave;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getPanelBase() {
		return panelBase;
	}

	public void setPanelBase(String panelBase) {
		this.panelBase = panelBase;
	}

	public String getSubPanelBase() {
		return subPanelBase;
	}

	public void setSubPanelBase(String subPanelBase) {
		this.subPanelBase = subPanelBase;
	}

	public String getNombreCampo() {
		return nombreCampo;
	}

	public void setNombreCampo(String nombreCampo) {
		this.nombreCampo = nombreCampo;
	}

	/**
	 * Builds a multi-line dump that starts with Object's default text and puts each property on
	 * its own tab-indented line; null values print as "null".
	 */
	public String toString() {
		String s = super.toString() + ":\n";
		s += "\tGrave = " + isGrave() + "\n";
		s += "\tDescripción = " + getDescripcion() + "\n";
		s += "\tnombreCampo = " + getNombreCampo() + "\n";
		s += "\tpanelBase = " + getPanelBase() + "\n";
		s += "\tsubPanelBase = " + getSubPanelBase();
		return s;
	}
}
