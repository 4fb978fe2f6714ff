/*
 * Represents the taxpayer party of a transfer-tax declaration on top of PersonaTransmisiones, and
 * validates it. getEdadEnFecha turns the stored birth date into an age in years at a given date.
 * getVectorErrores runs a fixed sequence of independent checks against the ImpuestoTransmision it
 * receives, reading role rules from its operation data and the birth-date rule from its personal
 * data. Each failed check appends one ErrorDeclaracion whose text is the error header plus a
 * translated message, so one call can report several problems.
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

/**
 * La entidad sujeto pasivo
 * 
 */
public class SujetoPasivo extends PersonaTransmisiones  {

	/**
	 * Every constructor only delegates to PersonaTransmisiones; this class declares no fields of
	 * its own.
	 */
	public SujetoPasivo() {
		super();
	}

	public SujetoPasivo(Datosdeclarante dd) {
		super(dd);
	}

	public SujetoPasivo(Otrapersona op) {
		super(op);
	}

	public SujetoPasivo(Persona p) {
		super(p);
	}

	public SujetoPasivo(Persona p, boolean forzar) {
		super(p, forzar);
	}

	public int getEdadEnFecha(String fecha) {
		// Si las fechas no están en orden se devuelve -1
		int edad = -1;
		// The exception is swallowed so callers only need to test for a negative age; the stored
		// birth date is passed as the second argument.
		try {
			edad = UtilGeneral.calculaAnyosEntreFechas(fecha, getFechanacimiento());
		} catch (OrdenFechasException e) {
		}

		return edad;
	}

	

	/**
	 * Devuelve un vector con errores para el sujeto pasivo
	 * 
	 * @return el vector de los errores
	 */
	public Vector getVectorErrores(ImpuestoTransmision it) {

		// No check returns early, so the vector may hold several errors, and an empty vector means
		// every check passed; all errors point to panel index "1".
		Vector vErrores = new Vector();
		String PANELINDEX = "1";

		// Varemos Nif/cif
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(Constants.sujetoPasivo,
				Constants.juridica, "B") && UtilGeneral.esPersonaFisica(getNifcif())) {
			// The configured "B" rule is tried first, and the fixed
			// seRequiereSujetoPasivoPersonaJuridica rule is only evaluated when the first
			// condition is false, so this pair adds at most one error.
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E049"), PANELINDEX, null,
					null));
		} else if (it.getDatosOperacion().seRequiereSujetoPasivoPersonaJuridica() && UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E020"), PANELINDEX, null,
					null));
		}

		// Varemos Nif/cif
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(Constants.sujetoPasivo, Constants.fisica,
				"B") && !UtilGeneral.esPersonaFisica(getNifcif())) {
			// Mirrors the previous pair for a required natural person: a NIF/CIF that UtilGeneral
			// does not treat as a natural person yields 06E050, or 06E021 through the fixed rule.
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E050"), PANELINDEX, null,
					null));
		} else if (it.getDatosOperacion().seRequiereSujetoPasivoPersonaFisica() && !UtilGeneral.esPersonaFisica(getNifcif())) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E021"), PANELINDEX, null,
					null));
		}

		// Varemos Nif/cif
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(Constants.sujetoPasivo, Constants.fisica,
				"E") && !UtilGeneral.esPersonaFisica(getNifcif())) {
			// This check is independent of the pair above, so with both the "B" and "E" configured
			// rules active, one non-natural-person NIF/CIF produces two errors.
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E053"), PANELINDEX, null,
					null));
		}

		// Getters such as getNombre are trimmed without a null check, so a null value would throw
		// NullPointerException; only getTipovia is null-checked further down.
		if (getNombre().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E004"), PANELINDEX, null,
					null));
		}

		// correctoCp stays false unless the trimmed postal code has exactly five characters, e.g.
		// "2800" never validates and always triggers the address error below.
		boolean correctoCp = false;
		if (!getCodigopostal().trim().equals("") && getCodigopostal().trim().length() == 5) {
			Vector[] vMun = ResourceManager.getInstance().getTownProvider()
					.getInfoMunicipios(getProvincia().trim());
			// With no province there is nothing to match against, so a five-character postal code
			// is accepted; a Spanish address still fails below because an empty province is itself
			// an error.
			if (!getProvincia().trim().equals("")) {
				vMun = ResourceManager.getInstance().getTownProvider()
						.getInfoMunicipios(getProvincia().trim());
				// vMun[0] entries are compared with the municipality, and the vMun[1] entry at the
				// same index is the key passed to getCPsMunicipio.
				for (int i = 0; (i < vMun[0].size()) && !correctoCp; i++) {
					Vector vCpsPorMunicipio = ResourceManager.getInstance().getTownProvider()
							.getCPsMunicipio(getProvincia().trim(), (String)vMun[1].elementAt(i));
					// A municipality with at most one postal code on record is accepted by name
					// match alone, without comparing the code itself.
					if (vCpsPorMunicipio.size() <= 1 && getMunicipio().trim().equals(vMun[0].elementAt(i))) {
						correctoCp = true;
						break;
					}
					// Otherwise the entered code must equal one of the municipality's CP entries;
					// once correctoCp is true the outer loop condition ends the search.
					for (int j = 0; j < vCpsPorMunicipio.size(); j++) {
						String munRecuperado = ((com.zenmeto.entidades.CP) vCpsPorMunicipio.elementAt(j)).getCP();
						if (getCodigopostal().trim().equals(munRecuperado)) {
							correctoCp = true;
							break;
						}
					}
				}
			} else {
				correctoCp = true;
			}
		}

		// One combined address error covers an empty country, municipality, postal code or street
		// name, an empty province when the country is exactly "ES", and a postal code that failed
		// the lookup above.
		if (getPais().trim().equals("") || ("ES".equals(getPais()) && getProvincia().trim().equals(""))
				|| getMunicipio().trim().equals("") || getCodigopostal().trim().equals("")
				|| getNombrevia().trim().equals("") || !correctoCp) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E005"), PANELINDEX, null,
					null));
		}

		// The birth date is only mandatory when the declaration's personal data requires it.
		if (it.getDatosPersonales().getFechaNacimientoSujetoPasivoObligatoria() && getFechanacimiento().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E015"), PANELINDEX, null,
					null));
		}

		// Only a null percentage is rejected; its value is not range-checked here.
		if (getPorcentaje() == null) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E006"), PANELINDEX, null,
					null));
		}

		if (getNifcif().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E028"), PANELINDEX, null,
					null));
		}
		// The street number is optional, but when present it must pass UtilNumeros.isEntero after
		// trimming.
		if (!getNumero().trim().equals("")) {
			if (!UtilNumeros.isEntero(getNumero().trim())) // Error
			{
				vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
						+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E035"), PANELINDEX, null,
						null));
			}

		}
		
		if(getTipovia()==null || getTipovia().trim().equals("")) vErrores.addElement(new ErrorDeclaracion(true,
				getCabeceraError()+ResourceManager.getInstance().getMultiLanguageManager().traduce("06E036"), PANELINDEX, null,null));
		

		return vErrores;
	}

}
