/*
 * Adds to Bien the location, surface and cadastral reference shared by urban and rustic
 * properties. The location setters of the first good forward each value to the second good when
 * that one is also a property. Validation adds a check on surface and cadastral reference to the
 * base checks.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

public class BienInmueble extends Bien {

	private String municipio = "";
	private String provincia = "";
	/**
	 * Country defaults to ES; getPaisNombre translates it through the country tables.
	 */
	private String pais = "ES";
	private Long superficie = null;
	private String referenciaCatastral = "";

	protected BienInmueble(ImpuestoTransmision it, int orden) {
		super(it, orden);
	}

	// Getters
	public String getMunicipio() {
		return municipio;
	}

	public String getPais() {
		return pais;
	}

	public String getProvincia() {
		return provincia;
	}

	public String getReferenciaCatastral() {
		return referenciaCatastral;
	}

	public Long getSuperficie() {
		return superficie;
	}

	// Setters
	public void setMunicipio(String municipio) {
		this.municipio = municipio;
		// Only the first good forwards. The second good's own setter sees orden 2 and stops, so
		// the propagation cannot loop.
		if (getOrden() == 1 && it.getDatosOperacion().getBien2() != null
				&& it.getDatosOperacion().getBien2() instanceof BienInmueble)
			((BienInmueble) (it.getDatosOperacion().getBien2())).setMunicipio(this.getMunicipio());
	}

	public void setPais(String pais) {
		this.pais = pais;
		if (getOrden() == 1 && it.getDatosOperacion().getBien2() != null
				&& it.getDatosOperacion().getBien2() instanceof BienInmueble)
			((BienInmueble) (it.getDatosOperacion().getBien2())).setPais(this.getPais());
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
		if (getOrden() == 1 && it.getDatosOperacion().getBien2() != null
				&& it.getDatosOperacion().getBien2() instanceof BienInmueble)
			((BienInmueble) (it.getDatosOperacion().getBien2())).setProvincia(this.getProvincia());
	}

	public void setReferenciaCatastral(String referenciaCatastral) {
		this.referenciaCatastral = referenciaCatastral;
	}

	public void setSuperficie(Long superficie) {
		this.superficie = superficie;
	}

	public void setSuperficie(String texto) {
		setSuperficie(UtilNumeros.getLongFromString(texto));
	}

	public Vector getVectorErrores() {
		Vector vErrores = super.getVectorErrores();
		String PANELINDEX = "0";
		// A missing surface or a blank cadastral reference adds one 06A006 message with flag
		// false, appended after Bien's checks.
		if (superficie == null || referenciaCatastral.trim().equals(""))
			vErrores.addElement(new ErrorDeclaracion(false,
					new StringBuffer(String.valueOf(getCabeceraError()))
							.append(ResourceManager.getInstance().getMultiLanguageManager().traduce("06A006"))
							.toString(),
					PANELINDEX, null, null));
		return vErrores;
	}

	public String getProvinciaNombre() {
		String valor = "";
		// A blank code gives an empty name; otherwise the translated province name is upper-cased.
		if (!getProvincia().trim().equals(""))
			valor = ResourceManager.getInstance().getMultiLanguageManager()
					.traduceEquivalente(getProvincia(), "CODIGOPROVINCIAS", "LISTAPROVINCIAS").toUpperCase();
		return valor;
	}

	public String getPaisNombre() {
		String valor = "";
		if (!getPais().trim().equals(""))
			valor = ResourceManager.getInstance().getMultiLanguageManager()
					.traduceEquivalente(getPais(), "CODIGOSPAISES", "PAISES").toUpperCase();
		return valor;
	}

}
