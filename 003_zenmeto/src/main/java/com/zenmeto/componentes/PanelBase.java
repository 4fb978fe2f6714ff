/*
 * A JPanel base that sends all translation through the ModelFrame's model handler and fills
 * ExtraComboBox lists from pairs of translated resources. The description resource and the code
 * resource are read as parallel vectors and paired by index. irAError uses reflection to put focus
 * on a component stored in a public field of the subclass.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;

import java.util.Vector;

/**
 * Panel base con utilidades de traducción y de carga de combos
 */
public class PanelBase extends javax.swing.JPanel {

	/**
	 * Devuelve la traducción tras pasarle la clave como primer parámetro
	 */
	public String traduce(String s) {
		return mf.getModelHandler().traduce(s);
	}
	
	public Vector traduceMultiple( String s) {
		return mf.getModelHandler().traduceMultiple( s);
	}
	
	public String traduceEquivalente(String nombreClave, String claveOrigen, String idiomaDestino) {
		return mf.getModelHandler().traduceEquivalente( nombreClave, claveOrigen, idiomaDestino);
	}
	
	/**
	 * metodo que carga los países a partir del recurso 
	 */
	public void cargaPaises (ExtraComboBox jCCombo) {
		cargaCombo( jCCombo, "CODIGOSPAISES", "PAISES");
	}
	
	/**
	 * metodo que carga las provincias a partir del recurso 
	 */
	public void cargaProvincias (ExtraComboBox jCCombo) {
		cargaCombo( jCCombo, "CODIGOPROVINCIAS", "LISTAPROVINCIAS");
	}
	
	/**
	 * Carga el combo con los datos traducir de descClaveTrad y sus correspondientes claves por idioma
	 * @param jCCombo el combo a cargar
	 * @param claveTrad la traduccion de la clave de la descripcion
	 * @param descClaveTrad la traduccion de la descripcion que se cargara en el combo
	 */
	public void cargaCombo( ExtraComboBox jCCombo, String claveTrad, String descClaveTrad) {
		// Every cargaCombo overload passes the missing arguments as null or false and ends in the
		// five-argument version.
		cargaCombo( jCCombo, claveTrad, descClaveTrad, null, false);
	}
	
	/**
	 * Carga el combo con los datos traducir de descClaveTrad y sus correspondientes claves por idioma
	 * @param jCCombo el combo a cargar
	 * @param claveTrad la traduccion de la clave de la descripcion
	 * @param descClaveTrad la traduccion de la descripcion que se cargara en el combo
	 * @param valorDefecto el valor por defecto seleccionado en el combo
	 */
	public void cargaCombo( ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, String valorDefecto) {
		cargaCombo( jCCombo, claveTrad, descClaveTrad, valorDefecto, false);
	}
	
	/**
	 * Carga el combo con los datos traducir de descClaveTrad y sus correspondientes claves por idioma
	 * @param jCCombo el combo a cargar
	 * @param claveTrad la traduccion de la clave de la descripcion
	 * @param descClaveTrad la traduccion de la descripcion que se cargara en el combo
	 * @param conOpcionEnBlanco si es true añade un elemento en blanco al comienzo de la lista
	 */
	public void cargaCombo( ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, boolean conOpcionEnBlanco) {
		cargaCombo( jCCombo, claveTrad, descClaveTrad, null, conOpcionEnBlanco);
	}
	
	/**
	 * Carga el combo con los datos traducir de descClaveTrad y sus correspondientes claves por idioma
	 * @param jCCombo el combo a cargar
	 * @param claveTrad la traduccion de la clave de la descripcion
	 * @param descClaveTrad la traduccion de la descripcion que se cargara en el combo
	 * @param valorDefecto el valor por defecto seleccionado en el combo
	 * @param conOpcionEnBlanco si es true añade un elemento en blanco al comienzo de la lista
	 */
	public void cargaCombo( ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, String valorDefecto, boolean conOpcionEnBlanco) {
		// Descriptions and codes are paired by position, so the code vector must have at least as
		// many entries as the description vector.
		Vector descClave = traduceMultiple( descClaveTrad);
		Vector clave	 = traduceMultiple( claveTrad);
		
		// The current code is saved before clearing, so reloading the combo keeps what the user
		// had selected.
		Object selectedCode = jCCombo.getSelectedCodigo();
		
		jCCombo.removeAllItems();
		if( conOpcionEnBlanco)
			jCCombo.addItemAndCode( " ", "");
		for( int i = 0; i < descClave.size(); i++) {
			jCCombo.addItemAndCode( descClave.elementAt( i), clave.elementAt( i));
		}
		
		// valorDefecto is applied first and a saved selection then overrides it; for example, with
		// "28" saved and "01" given, "28" stays selected.
		if(valorDefecto!=null){
			jCCombo.setSelectedCode(valorDefecto);
		}
		
		if (selectedCode != null)
			jCCombo.setSelectedCode( selectedCode);
	}
	
	
	/**
	 * Every translation method dereferences mf, so it must be set before any of them is called.
	 */
	public ModelFrame mf = null;
	
	public PanelBase( ModelFrame mf) {
		super();
		this.mf = mf;
	}
	
	/**
	 * getField finds only public fields, inherited ones included. A missing name throws
	 * NoSuchFieldException, and a field that is not a Component throws ClassCastException.
	 */
	public void irAError( String nombreCampo) throws Exception {
		java.lang.reflect.Field fCampo = getClass().getField( nombreCampo);
		java.awt.Component campo = (java.awt.Component) fCampo.get( this);
		
		campo.requestFocus();
	}
}
