/*
 * Abstract base for form panels hosted by a Vista. It keeps the view, an optional owning dialog
 * and a cargando flag. It provides helpers that translate text through Model and fill
 * ExtraComboBox lists from paired translation lists. irAError moves focus to a field looked up by
 * its public field name through reflection.
 */
package com.zenmeto.formularios;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.ExtraComboBox;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class PanelBase extends JPanel {
	Vista parent;
	JDialog myContainer;
	boolean cargando=false;

	public PanelBase(Vista v) {
		parent=v;
	}

	public void setMyContainer(JDialog jd) {
		myContainer=jd;
	}

	public JDialog getMyContainer(){
		return myContainer;
	}

	/**
	 * Traductor para cargar el idioma
	 * de los componentes visuales
	 */
	public abstract void resetIdioma();


	String traduce(String s){
		return Model.traduce(s);
	}
	Vector traduceMultiple(String s){
		return Model.traduceMultiple(s);
	}


	String traduceEquivalente(String s, String c,
				                String t) {
		return parent.getModel().traduceEquivalente(s, c, t);
	}

	void cargaPaises(ExtraComboBox jCCombo) {
		// Country lists preselect the "ES" code unless a country was already selected.
		cargaCombo(jCCombo,"CODIGOSPAISES","PAISES", "ES");
	}

	void cargaProvincias(ExtraComboBox jCCombo) {
		// If a province is already selected, its code is passed as the default so the reload keeps
		// it; otherwise no default is applied.
		if(jCCombo.getSelectedIndex() >= 0){
			cargaCombo(jCCombo,"CODIGOPROVINCIAS","LISTAPROVINCIAS", (String)jCCombo.getSelectedCodigo());
	    } else{
			cargaCombo(jCCombo,"CODIGOPROVINCIAS","LISTAPROVINCIAS");
	    }
	}

	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad) {
		  cargaCombo(jCCombo,claveTrad,descClaveTrad,null,false);
	}
	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, String valorDefecto) {
		cargaCombo(jCCombo,claveTrad,descClaveTrad,valorDefecto,false);
	}
	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, boolean conOpcionEnBlanco) {
		  cargaCombo(jCCombo,claveTrad,descClaveTrad,null,conOpcionEnBlanco);
	}
	/**
	 * Fills the combo from two translated lists paired by index: description i gets code i, so the
	 * code list must be at least as long as the description list. The previous selection is
	 * reapplied after valorDefecto and wins: a combo showing code "08" reloaded with default "ES"
	 * ends on "08". The blank option, if requested, comes first with code "".
	 */
	void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, String valorDefecto, boolean conOpcionEnBlanco) {
	    Vector descClave = Model.traduceMultiple(descClaveTrad);
	    Vector clave = Model.traduceMultiple(claveTrad);
	    Object selectedCode = jCCombo.getSelectedCodigo();

	    jCCombo.removeAllItems();
		if(conOpcionEnBlanco) jCCombo.addItemAndCode(" ", "");
	    for(int i=0;i<descClave.size();i++)
	      jCCombo.addItemAndCode(descClave.elementAt(i), clave.elementAt(i));
	    if (valorDefecto!=null)
	      jCCombo.setSelectedCode(valorDefecto);

	    if (selectedCode != null) {
	    	jCCombo.setSelectedCode(selectedCode);
		}
	}

	/**
	 * getField finds public fields only, inherited ones included. A missing name throws
	 * NoSuchFieldException, and a field that is not a Component throws ClassCastException.
	 */
	public void irAError(String nombreCampo) throws Exception{
		Field fCampo=getClass().getField(nombreCampo);
		Component campo = (Component) fCampo.get(this);
		campo.requestFocus();
	}

}
