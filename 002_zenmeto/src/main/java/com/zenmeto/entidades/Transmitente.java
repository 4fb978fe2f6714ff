/*
 * Represents the transferor party of a transfer-tax declaration on top of PersonaTransmisiones,
 * and reports its validation errors for a given ImpuestoTransmision. getVectorErrores reads legal-
 * or natural-person requirements from the operation data and checks name, address, share
 * percentage, NIF/CIF, street number and street type. It appends one translated ErrorDeclaracion
 * per failed check to the returned vector. Unlike the taxpayer checks, it has no birth-date rule,
 * and its postal-code lookup neither requires five characters nor accepts a municipality by name
 * alone.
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

/**
 * La entidad transmitente
 * 
 * 
 */
public class Transmitente extends PersonaTransmisiones {

	/**
	 * All constructors only delegate to PersonaTransmisiones.
	 */
	public Transmitente() {
		super();
	}

	public Transmitente(Datosdeclarante dd) {
		super(dd);
	}

	public Transmitente(Otrapersona op) {
		super(op);
	}

	public Transmitente(Persona p) {
		super(p);
	}

	public Transmitente(Persona p, boolean forzar) {
		super(p, forzar);
	}


	
	/**
	 * Devuelve un vector con errores para el transmitente
	 * 
	 * @return el vector de los errores
	 */
	public Vector getVectorErrores(ImpuestoTransmision it) {

		// Every check runs regardless of earlier failures, all errors carry panel index "1", and
		// an empty vector means no errors.
		Vector vErrores = new Vector();
		String PANELINDEX = "1";

		// Varemos Nif/cif
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(Constants.transmitente, Constants.juridica,
				"B") && (UtilGeneral.esPersonaFisica(getNifcif()))) {
			// The configured "B" rule for a legal-person transferor is tried first; the fixed
			// seRequiereTransmitentePersonaJuridica rule adds 06E023 only when the first condition
			// is false, so this pair adds at most one error.
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E051"), PANELINDEX, null,
					null));
		} else if (it.getDatosOperacion().seRequiereTransmitentePersonaJuridica() && (UtilGeneral.esPersonaFisica(getNifcif()))) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E023"), PANELINDEX, null,
					null));

		}

		// Varemos Nif/cif
		if (it.getDatosOperacion().seRequiereSPoTRPersonaJuridicaOFisicaByConf(Constants.transmitente, Constants.fisica,
				"B") && !UtilGeneral.esPersonaFisica(getNifcif())) {
			// The natural-person requirement has no fallback rule here; only the configured "B"
			// check applies.
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E052"), PANELINDEX, null,
					null));

		}

		// Name, NIF/CIF, address and street-number getters are trimmed without null checks, so a
		// null there would throw NullPointerException.
		if (getNombre().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E007"), PANELINDEX, null,
					null));
		}

		boolean correctoCp = false;
		// Any non-empty postal code goes to the lookup whatever its length, and with an empty
		// province it is accepted without lookup.
		if (!getCodigopostal().trim().equals("")) {

			Vector[] vMun = null;
			if (!getProvincia().trim().equals("")) {
				vMun = ResourceManager.getInstance().getTownProvider()
						.getInfoMunicipios(getProvincia().trim());
				for (int i = 0; (i < vMun[0].size()) && !correctoCp; i++) {
					Vector vCpsPorMunicipio = ResourceManager.getInstance()
							.getTownProvider().getCPsMunicipio(getProvincia().trim(),
									(String)vMun[1].elementAt(i));
					// Municipalities with no postal codes on record are skipped rather than
					// matched by name, so the code must appear in the list of some municipality of
					// the province.
					if (vCpsPorMunicipio.isEmpty()) {
						continue; // Sin CPs no hay nada que comprobar
					}
					for (int j = 0; j < vCpsPorMunicipio.size(); j++) {
						String munRecuperado = ((com.zenmeto.entidades.CP)vCpsPorMunicipio.elementAt(j)).getCP();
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

		// For example, with country "ES", a province filled in and code "99999" absent from every
		// list, correctoCp stays false and 06E008 is added once.
		if (getPais().trim().equals("") || ("ES".equals(getPais()) && getProvincia().trim().equals(""))
				|| getMunicipio().trim().equals("") || getCodigopostal().trim().equals("")
				|| getNombrevia().trim().equals("") || !correctoCp) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E008"), PANELINDEX, null,
					null));
		}

		// Only a missing percentage is rejected, not its value.
		if (getPorcentaje() == null) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E009"), PANELINDEX, null,
					null));
		}

		if (getNifcif().trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
					+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E029"), PANELINDEX, null,
					null));
		}

		// The same message 06E035 is used for a non-integer street number of the taxpayer.
		if (!getNumero().trim().equals("")) {
			if (!UtilNumeros.isEntero(getNumero().trim())) { // Error
				vErrores.addElement(new ErrorDeclaracion(true, getCabeceraError()
						+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E035"), PANELINDEX, null,
						null));

			}
		}
		
		// The street type is the only field tested for null before trimming.
		if(getTipovia()==null || getTipovia().trim().equals("")) vErrores.addElement(new ErrorDeclaracion(true,
				getCabeceraError()+ResourceManager.getInstance().getMultiLanguageManager().traduce("06E037"), PANELINDEX, null,null));
		

		return vErrores;
	}

}
