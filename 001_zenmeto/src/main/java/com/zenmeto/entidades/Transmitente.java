/*
 * Extends PersonaTransmisiones and validates its panel against the operation data of a given
 * ImpuestoTransmision. getVectorErrores applies independent checks and collects every failure,
 * each prefixed with getCabeceraError() and tagged with panel "1". It mirrors SujetoPasivo's
 * checks with its own message keys, but has no birth-date rule and no "E" rule.
 */
package com.zenmeto.entidades;

import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

public class Transmitente extends PersonaTransmisiones{

	/**
	 * Each constructor only forwards to the matching PersonaTransmisiones constructor.
	 */
	public Transmitente(){
		super();
	}

	public Transmitente(Persona p){
		super(p);
	}

	public Transmitente(Datosdeclarante dd) {
		super(dd);
	}

	public Transmitente(Otrapersona op){
		super(op);
	}

	public Transmitente(Persona p,boolean forzar){
		super(p,forzar);
	}

	/**
	* Devuelve todos los errores del panel del Transmitente.
	*/
	public Vector getVectorErrores(ImpuestoTransmision it){
		Vector vErrores = new Vector();
		String PANELINDEX="1";
		// The configuration-driven "B" legal-entity rule takes precedence, and 06E023 is added
		// only when that rule does not fire, so at most one of 06E051 and 06E023 appears.
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(Constants.transmitente,Constants.juridica,"B")
				&& UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true,getCabeceraError()+
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E051"),PANELINDEX, null, null));
		} else
			if (it.getDatosOperacion().seRequiereTransmitentePersonaJuridica() && UtilGeneral.esPersonaFisica(getNifcif())) {
				vErrores.addElement(new ErrorDeclaracion(true,getCabeceraError()+
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E023"),PANELINDEX,null, null));
			}
		// The natural-person requirement has no generic fallback here; only the "B" configuration
		// rule is checked.
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(Constants.transmitente,Constants.fisica,"B")
				&& !UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true,getCabeceraError()+
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E052"),PANELINDEX,null, null));
		}
		if(getNombre().trim().equals("")){
			vErrores.addElement(new ErrorDeclaracion(true,getCabeceraError()+
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E007"),PANELINDEX,null, null));
		}
		boolean correctoCp = UtilGeneral.esCorrectoCP(getCodigopostal(), getProvincia(), getMunicipio());
		// A missing country, a missing province when the country is "ES", or a missing
		// municipality, postal code or street name all collapse into one 06E0081 error.
		if(getPais().trim().equals("") || ("ES".equals(getPais()) && getProvincia().trim().equals("")) ||
			getMunicipio().trim().equals("") || getCodigopostal().trim().equals("") ||
			getNombrevia().trim().equals("") || (!correctoCp && getCodigopostal().trim().equals(""))){
			vErrores.addElement(new ErrorDeclaracion(true,getCabeceraError()+
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E0081"),PANELINDEX,null, null));
		}
		// A non-empty postal code that esCorrectoCP rejects gets 06E0082 instead.
		if (!correctoCp && !getCodigopostal().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
							+ ResourceManager.getInstance()
									.getMultiLanguageManager().traduce(
											"06E0082"), PANELINDEX, null, null));
		}
		if(getPorcentaje() == null){
			vErrores.addElement(new ErrorDeclaracion(true,getCabeceraError()+
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E009"),PANELINDEX,null, null));
		}
		if(getNifcif().trim().equals("")){
			vErrores.addElement(new ErrorDeclaracion(true,getCabeceraError()+
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E029"),PANELINDEX,null, null));
		}
		// A blank street number passes; any other value must be an integer.
		if (!getNumero().trim().equals("")
				&& !UtilNumeros.isEntero(getNumero().trim())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E035"), PANELINDEX, null, null));
		}
		// Tipo via is null-checked before trim(), unlike the other fields, which are expected to
		// be non-null.
		if(getTipovia() == null || getTipovia().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError() + ResourceManager.getInstance().getMultiLanguageManager().traduce("06E037"), PANELINDEX, null, null));
		}
		return vErrores;
	}
}
