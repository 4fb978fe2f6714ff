/*
 * Describes a real-estate item of an operation: municipality, province, country (default "ES"),
 * surface and cadastral reference, plus its validation. The constructor decides once, from the
 * operation code in DatosOperacion, whether the reference must be validated. If the tax or its
 * DatosOperacion is null, that flag stays false. When the municipality, province or country is set
 * on the item with order 1, the same value is pushed to the operation's second item if that item
 * is also a BienInmueble. getVectorErrores extends the parent's list of errors with reference and
 * surface checks.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilDatosOperacion;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.UtilString;

import java.util.Vector;

public class BienInmueble extends Bien {
	private String municipio="";
	private String provincia="";
	private String pais="ES";
	private Long superficie=null;
	private String referenciaCatastral="";
	private boolean mustValidarRef;
	private boolean noTieneRef;

	/**
	 * mustValidarRef is computed only here. Changing the operation code afterwards does not update
	 * it.
	 */
	protected BienInmueble(ImpuestoTransmision it, int orden) {
		super(it, orden);
		if(it!=null && it.getDatosOperacion()!=null){
			mustValidarRef= UtilDatosOperacion.seValidaReferencia(it.getDatosOperacion().getOpCodigoCodigoDescripcion());
		}
	}
	//-getMunicipio--------------------------------------------------------
	public String getMunicipio(){
		return municipio;
	}
	//-getPais-------------------------------------------------------------
	public String getPais(){
		return pais;
	}
	//-getProvincia--------------------------------------------------------
	public String getProvincia(){
		return provincia;
	}
	//-getReferenciaCatastral----------------------------------------------
	public String getReferenciaCatastral(){
		return referenciaCatastral;
	}
	//-getSuperficie-------------------------------------------------------
	public Long getSuperficie(){
		return superficie;
	}
	//-setMunicipio--------------------------------------------------------
	public void setMunicipio(String valor){
		municipio=valor;
		// This propagation reads it.getDatosOperacion() without a null check, so the first item
		// needs an operation attached before this setter is called. Items with any other order
		// only store the value.
		if(this.getOrden()==1 && it.getDatosOperacion().getBien2()!=null && it.getDatosOperacion().getBien2() instanceof BienInmueble){
			((BienInmueble)it.getDatosOperacion().getBien2()).setMunicipio(this.getMunicipio());
		}
	}
	//-setPais-------------------------------------------------------------
	public void setPais(String valor){
		pais=valor;
		if(this.getOrden()==1 && it.getDatosOperacion().getBien2()!=null && it.getDatosOperacion().getBien2() instanceof BienInmueble){
			((BienInmueble)it.getDatosOperacion().getBien2()).setPais(this.getPais());
		}
	}
	//-setProvincia--------------------------------------------------------
	public void setProvincia(String valor){
		provincia=valor;
		if(this.getOrden()==1 && it.getDatosOperacion().getBien2()!=null && it.getDatosOperacion().getBien2() instanceof BienInmueble){
			((BienInmueble)it.getDatosOperacion().getBien2()).setProvincia(this.getProvincia());
		}
	}
	//-setReferenciaCatastral----------------------------------------------
	public void setReferenciaCatastral(String valor){
		referenciaCatastral=valor;
	}

	//-setSuperficie-------------------------------------------------------
	public void setSuperficie(Long valor){
		superficie=valor;
	}
	public void setSuperficie(String valor){
		// The String form converts through UtilNumeros.getLongFromString and stores whatever Long
		// that returns.
		setSuperficie(UtilNumeros.getLongFromString(valor));
	}
	public Vector getVectorErrores(){
		Vector vErrores=super.getVectorErrores();
		String PANELINDEX="0"; //indice del panel en el que se apoya el dato dentro del DatosOperacion

		// para no sacar dos errores si no tiene referencia y tampoco superficie
		boolean sinReferencia=false;
		// When validation is required, three cases are exclusive, in this order. First, the "no
		// reference" checkbox yields an entry with flag false. Second, a null or empty reference
		// yields an entry with flag true on panel 0. Third, a reference that fails
		// validaRefCatastral yields an entry with flag true on panel 0.
		if(mustValidarRef){
			if(noTieneRef){
				String descripcion=getCabeceraError()+ResourceManager.getInstance().getMultiLanguageManager().traduce("06A016");
				vErrores.addElement(new ErrorDeclaracion(false, descripcion, "0", null, null));
			}else if(UtilString.isNullOrEmpty(referenciaCatastral)){
				String descripcion=getCabeceraError()+ResourceManager.getInstance().getMultiLanguageManager().traduce("06E054");
				vErrores.addElement(new ErrorDeclaracion(true, descripcion, PANELINDEX, null, null));
			}else{
				if(!UtilDatosOperacion.validaRefCatastral(referenciaCatastral)){
					String descripcion=getCabeceraError()+ResourceManager.getInstance().getMultiLanguageManager().traduce("06E055");
					vErrores.addElement(new ErrorDeclaracion(true, descripcion, PANELINDEX, null, null));
				}
			}
		} else{
			// Without required validation, only an exactly empty reference counts as missing;
			// whitespace does not. It is folded into the surface check below, so a missing surface
			// together with an empty reference adds one entry, not two.
			if("".equals(referenciaCatastral))sinReferencia=true;
		}
		// A null surface always adds this entry, whatever the reference branch added above.
		if(superficie==null || sinReferencia){
			String descripcion=getCabeceraError()+ResourceManager.getInstance().getMultiLanguageManager().traduce("06A006");
			vErrores.addElement(new ErrorDeclaracion(false, descripcion, "0", null, null));
		}
		return vErrores;
	}
	//--getProvinciaNombre----------------------------------------------------------
	public String getProvinciaNombre(){
		String valor="";
		// A blank code returns "" without a lookup. Otherwise the code is mapped from the code
		// list to the name list and upper-cased.
		if(!getProvincia().trim().equals("")){
			valor=ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente(getProvincia(), "CODIGOPROVINCIAS", "LISTAPROVINCIAS").toUpperCase();
		}
		return valor;
	}
	//--getPaisNombre----------------------------------------------------------
	public String getPaisNombre(){
		String valor="";
		if(!getPais().trim().equals("")){
			valor=ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente(getPais(), "CODIGOSPAISES", "PAISES").toUpperCase();
		}
		return valor;
	}
	//--setChkRefCatastral-----------------------------------------------------------------------------------------------------------------
	public void setChkRefCatastral(String noTieneRef){
		// The Boolean(String) constructor is true only for "true", ignoring case. Any other text,
		// including null, sets the flag to false.
		this.noTieneRef=new Boolean(noTieneRef).booleanValue();
	}
	//--getChkRefCatastral-----------------------------------------------------------------------------------------------------------------
	public String getChkRefCatastral(){
		// Returns "true" or "false", the same form that setChkRefCatastral accepts.
		return (new Boolean(noTieneRef)).toString();
	}
	//--getMustValidarRef----------------------------------------------------------------------------------------------------------------------
	public boolean getMustValidarRef(){
		return mustValidarRef;
	}
}
