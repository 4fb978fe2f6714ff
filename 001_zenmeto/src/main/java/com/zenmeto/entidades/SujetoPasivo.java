/*
 * Extends PersonaTransmisiones with an age calculation and a validation pass. The validation rules
 * depend on the operation data and personal-data settings of a given ImpuestoTransmision.
 * getVectorErrores evaluates each rule independently, so it can return several errors, each
 * prefixed with getCabeceraError() and tagged with panel "1".
 */
package com.zenmeto.entidades;

import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.OrdenFechasException;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

public class SujetoPasivo extends PersonaTransmisiones{

	/**
	 * Each constructor only forwards to the matching PersonaTransmisiones constructor.
	 */
	public SujetoPasivo(){ super(); }

	public SujetoPasivo(Persona p){ super(p); }

	public SujetoPasivo(Datosdeclarante dd){ super(dd); }

	public SujetoPasivo(Otrapersona op){ super(op); }

	public SujetoPasivo(Persona p,boolean forzar){ super(p,forzar); }

	/**
	 * @param fecha fecha en la que se calcula la edad
	 * @return la edad en esa fecha, o -1 si no se puede calcular
	 */
	public int getEdadEnFecha(String fecha) {
		int edad = -1;
		try {
			// Any OrdenFechasException from calculaAnyosEntreFechas is swallowed, so callers must
			// treat -1 as "age unknown" rather than as an error.
			edad = UtilGeneral.calculaAnyosEntreFechas(fecha, getFechanacimiento());
		} catch (OrdenFechasException e) {
		}
		return edad;
	}

	/**
	 * Devuelve todos los errores del panel del sujeto pasivo.
	 */
	public Vector getVectorErrores(ImpuestoTransmision it) {
		Vector vErrores = new Vector();
		String PANELINDEX = "1";
		// The configuration-driven "B" rule is checked first, and the generic legal-entity
		// requirement (06E020) is reported only if that rule does not fire, so at most one of the
		// two is added. Legal form is decided only by esPersonaFisica on the NIF.
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(
				Constants.sujetoPasivo, Constants.juridica, "B")
				&& UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E049"), PANELINDEX, null, null));
		} else if (it.getDatosOperacion().seRequiereSujetoPasivoPersonaJuridica() && UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E020"), PANELINDEX, null, null));
		}
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(
				Constants.sujetoPasivo, Constants.fisica, "B")
				&& !UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E050"), PANELINDEX, null, null));
		} else if (it.getDatosOperacion().seRequiereSujetoPasivoPersonaFisica() && !UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E021"), PANELINDEX, null, null));
		}
		// This "E" rule is independent of the pair above, so a non-natural-person NIF can produce
		// both 06E050 (or 06E021) and 06E053.
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(
				Constants.sujetoPasivo, Constants.fisica, "E")
				&& !UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E053"), PANELINDEX, null, null));
		}
		if (getNombre().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E004"), PANELINDEX, null, null));
		}
		boolean correctoCp = UtilGeneral.esCorrectoCP(getCodigopostal(), getProvincia(), getMunicipio());

		// Any missing address part yields the single combined key 06E0051. An empty postal code
		// always counts as missing here, whatever esCorrectoCP returns.
		if (getPais().trim().equals("")
				|| ("ES".equals(getPais()) && getProvincia().trim().equals(""))
				|| getMunicipio().trim().equals("")
				|| getCodigopostal().trim().equals("")
				|| getNombrevia().trim().equals("")
				|| (!correctoCp && getCodigopostal().trim().equals(""))) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E0051"), PANELINDEX, null, null));
		}
		// A filled-in postal code that esCorrectoCP rejects is reported separately with 06E0052.
		if (!correctoCp && !getCodigopostal().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E0052"), PANELINDEX, null, null));
		}

        // Birth date is mandatory only when the return's personal-data settings say so.
        if (it.getDatosPersonales()
                .getFechaNacimientoSujetoPasivoObligatoria()
                && getFechanacimiento().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E015"), PANELINDEX, null, null));
		}
		// Only null is checked here; the percentage value itself is not range-checked.
		if (getPorcentaje() == null) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E006"), PANELINDEX, null, null));
		}
		if (getNifcif().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E028"), PANELINDEX, null, null));
		}
		// A blank street number is allowed, but a non-blank one must pass UtilNumeros.isEntero.
		if (!getNumero().trim().equals("")
				&& !UtilNumeros.isEntero(getNumero().trim())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E035"), PANELINDEX, null, null));
		}
		if(getTipovia() == null || getTipovia().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError() + ResourceManager.getInstance().getMultiLanguageManager().traduce("06E036"), PANELINDEX, null, null));
		}
		return vErrores;
	}

}
