/*
 * Wraps an ImpuestoTransmision and exposes its presenter record as flat get/set pairs. Every
 * accessor reads and writes through IT.getPresentador() on each call, so nothing is cached here.
 * getVectorErrores runs an ordered chain of checks over those values, stops at the first failure
 * and returns at most one ErrorDeclaracion for panel "2". Helper methods turn the stored province,
 * country and municipality codes into uppercase display names, and the generic accessors satisfy
 * ConMunicipioYCP by forwarding to the presenter accessors.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

public class InterfazPresentador implements ConMunicipioYCP {

	/**
	 * Never reassigned after construction. Every accessor dereferences it, so a null value makes
	 * each of them fail on first use.
	 */
	private ImpuestoTransmision IT = null;

	/**
	 * Almacena un ImpuestoTransmision
	 */
	public InterfazPresentador(ImpuestoTransmision IT){
		this.IT=IT;
	}

	// ****************************************************************************************************************
	// PRESENTADOR
	// ****************************************************************************************************************

	public String getPreNif(){
		return IT.getPresentador().getNifcif();
	}

	public void setPreNif(String nif) {
	    IT.getPresentador().setNifcif(nif);
	}

	public String getPreNombre() {
		return IT.getPresentador().getNombre();
	}

	public void setPreNombre(String nombre) {
	    IT.getPresentador().setNombre(nombre);
	}

	public String getPreTipoVia() {
		return IT.getPresentador().getTipovia();
	}

	public void setPreTipoVia(String tipoVia){
	    IT.getPresentador().setTipovia(tipoVia);
	}

	public String getPreNombreVia() {
		return IT.getPresentador().getNombrevia();
	}

	public void setPreNombreVia(String nombreVia) {
		IT.getPresentador().setNombrevia(nombreVia);
	}

	public String getPreNumero() {
		return IT.getPresentador().getNumero();
	}

	public void setPreNumero(String numero) {
		IT.getPresentador().setNumero(numero);
	}

	public String getPreEscalera() {
		return IT.getPresentador().getEscalera();
	}

	public void setPreEscalera(String escalera) {
		IT.getPresentador().setEscalera(escalera);
	}

	public String getPrePiso() {
		return IT.getPresentador().getPiso();
	}

	public void setPrePiso(String piso) {
		IT.getPresentador().setPiso(piso);
	}

	public String getPrePuerta() {
		return IT.getPresentador().getPuerta();
	}

	public void setPrePuerta(String puerta) {
		IT.getPresentador().setPuerta(puerta);
	}

	public String getPreCodigoPostal() {
		return IT.getPresentador().getCodigopostal();
	}

	public void setPreCodigoPostal(String cp) {
	    IT.getPresentador().setCodigopostal(cp);
	}

	/**
	 * Only the municipality is uppercased on read. The stored value keeps its case, and null
	 * passes through unchanged. getMunicipio and getPreMunicipioNombre both inherit this uppercase
	 * form.
	 */
	public String getPreMunicipio() {
		String preMun = IT.getPresentador().getMunicipio();
		if (preMun!=null) return preMun.toUpperCase();
		return preMun;
	}

	public void setPreMunicipio(String municipio){
	    IT.getPresentador().setMunicipio(municipio);
	}

	public String getPreProvincia() {
		return IT.getPresentador().getProvincia();
	}

	public void setPreProvincia(String provincia) {
	    IT.getPresentador().setProvincia(provincia);
	}

	public String getPreTelefono() {
		return IT.getPresentador().getTelefono();
	}

	public void setPreTelefono(String telefono) {
	    IT.getPresentador().setTelefono(telefono);
	}

	public String getPreEmail() {
		return IT.getPresentador().getEmail();
	}

	public void setPreEmail(String email) {
	    IT.getPresentador().setEmail(email);
	}

	public String getPrePais() {
		return IT.getPresentador().getPais();
	}

	public void setPrePais(String pais) {
	     IT.getPresentador().setPais(pais);
	}

	// ****************************************************************************************************************
	// ERRORES
	// ****************************************************************************************************************

	/**
	 * Rellena vErrores con el primer error existente en el panel.
	 * @return El vector de errores
	 */
	public Vector getVectorErrores(){
		// Checks run in a fixed else-if order, so only the first failing field is reported; for
		// example, an empty NIF hides a missing name. Each trim() call expects its field to be
		// non-null, and only the tipo via is null-checked.
		Vector vErrores = new Vector();
		String PANELINDEX="2";
		// Computed once up front because both postal-code branches below depend on it.
		boolean correctoCp = UtilGeneral.esCorrectoCP(getPreCodigoPostal(), getPreProvincia(), getPreMunicipio());

		// Comprobamos los errores
		if (getPreNif().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0031"), PANELINDEX, null, "preNif"));
		} else if (getPreNombre().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0031"), PANELINDEX, null, "preNombre"));
		} else if (getPrePais().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0031"), PANELINDEX, null, "prePais"));
		} else if ("ES".equals(getPrePais()) && getPreProvincia().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0031"), PANELINDEX, null, "provincia"));
		} else if (getPreMunicipio().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0031"), PANELINDEX, null, "municipio"));
		} else if (getPreCodigoPostal().trim().equals("") && !correctoCp) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0031"), PANELINDEX, null, "codigopostal"));
		} else if (!getPreCodigoPostal().trim().equals("") && !correctoCp) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0032"), PANELINDEX, null, "codigopostal"));
		} else if (getPreNombreVia().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E0031"), PANELINDEX, null, "preNombreVia"));
		} else if (!getPreNumero().trim().equals("") && !UtilNumeros.isEntero(getPreNumero().trim())) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E035"), PANELINDEX, null, "preNumero"));
		} else if (getTipoVia() == null || getTipoVia().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance().getMultiLanguageManager()
					.traduce("06E038"), PANELINDEX, null, "preTipoVia"));
		}

		return vErrores;
	}

	// ****************************************************************************************************************
	// METODOS ADICIONALES
	// ****************************************************************************************************************

	public String getTipoVia() {
		// Gated on a non-empty NIF, so a presenter with no NIF reads as having no tipo via.
		if (!getPreNif().trim().equals(""))
			return getPreTipoVia();
		else
			return "";
	}

	public String getPreMunicipioNombre() {
		String valor = "";
		// Outside "ES" the municipality is returned as stored, already uppercased by
		// getPreMunicipio.
		if (!"ES".equals(getPais())) {
			valor = getMunicipio();
		} else {
			if (!getMunicipio().trim().equals("") && !getProvincia().trim().equals("")) {
				// getInfoMunicipios returns parallel vectors. The loop matches the uppercased
				// municipality against the entries of vMun[0] and takes the vMun[1] entry at the
				// same index; a match at index 4 returns vMun[1].elementAt(4). No match, or an
				// empty municipality or province, leaves the result as "".
				Vector[] vMun = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(getProvincia());
				for (int i = 0; i < vMun[0].size(); i++) {
					if (getMunicipio().equals(vMun[0].elementAt(i))) {
						valor = (String) vMun[1].elementAt(i);
						break;
					}
				}
			}
		}
		return valor.toUpperCase();
	}

	public String getProvinciaNombre() {
		String valor = "";
		// Empty unless both NIF and province are set. The province code is mapped from the
		// CODIGOPROVINCIAS list to its equivalent in LISTAPROVINCIAS and then uppercased.
		if (!getPreNif().trim().equals("")) {
			if (!IT.getPresentador().getProvincia().trim().equals("")) {
					valor = ResourceManager
							.getInstance()
							.getMultiLanguageManager()
							.traduceEquivalente(IT.getPresentador().getProvincia(), "CODIGOPROVINCIAS",
									"LISTAPROVINCIAS").toUpperCase();
			}
		}
		return valor;
	}

	public String getPaisNombre() {
		String valor = "";
		// Follows the same pattern as getProvinciaNombre, mapping the country code from
		// CODIGOSPAISES to PAISES.
		if(!getPreNif().trim().equals("")){
			if(!IT.getPresentador().getPais().trim().equals("")){
					valor=ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente(
							IT.getPresentador().getPais(),"CODIGOSPAISES","PAISES").toUpperCase();
			}
		}
		return valor;
	}

	// ****************************************************************************************************************
	// INTERFAZ GENERICA
	// ****************************************************************************************************************

	public String getMunicipio() {
		// The ConMunicipioYCP accessors below forward to the presenter ones, so code written
		// against that interface reads and writes the same presenter record. getMunicipio
		// therefore returns the uppercased value.
		return getPreMunicipio();
	}

	public String getCodigopostal() {
		return getPreCodigoPostal();
	}

	public String getProvincia() {
		return getPreProvincia();
	}

	public String getPais() {
		return getPrePais();
	}

	public void setCodigopostal(String cp) {
		setPreCodigoPostal(cp);
	}

	public void setProvincia(String pr) {
		setPreProvincia(pr);
	}

	public void setPais(String p) {
		setPrePais(p);
	}

	public void setMunicipio(String mun) {
		setPreMunicipio(mun);
	}

}
