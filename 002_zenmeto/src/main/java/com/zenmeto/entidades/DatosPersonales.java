/*
 * Keeps two ordered lists of a declaration's people, SujetoPasivo and Transmitente entries, and
 * tells observers each time either list changes. Every add, update, remove and share-out marks the
 * object changed and then notifies with the element's Class, so a listener can tell which list to
 * refresh. Shares are stored as longs where 1000000 is the whole. The share-out methods produce
 * that scale, and getVectorErrores checks that each list adds up to it. Validation also reads the
 * owning ImpuestoTransmision for operation codes, list limits and the settlement.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.MultiLanguageManager;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Vector;

public class DatosPersonales extends Observable {
	/**
	 * Owning declaration, read by the birth-date rule and by getVectorErrores, both of which
	 * dereference it.
	 */
	private ImpuestoTransmision it = null;

	/**
	 * Held in insertion order; positions are the Integer indexes the accessors take, so removing
	 * one entry shifts every later index down by one.
	 */
	private Vector vSujetoPasivo = new Vector();
	private Vector vTransmitente = new Vector();

	public DatosPersonales(ImpuestoTransmision it) {
		this.it = it;
	}

	public void addSujetoPasivo(SujetoPasivo sp) {
		vSujetoPasivo.addElement(sp);
		// Observable only delivers notifyObservers after setChanged, so each mutator calls them in
		// this order; without it listeners would receive nothing.
		setChanged();
		notifyObservers(SujetoPasivo.class);
	}

	public void addTransmitente(Transmitente tr) {
		vTransmitente.addElement(tr);
		setChanged();
		notifyObservers(Transmitente.class);
	}

	public void updateSujetoPasivo(Integer index, SujetoPasivo sp) {
		// Replaces in place: removing and then inserting at the same position keeps the other
		// elements' order. The index must be below the current size or Vector throws.
		vSujetoPasivo.removeElementAt(index.intValue());
		vSujetoPasivo.insertElementAt(sp, index.intValue());
		setChanged();
		notifyObservers(SujetoPasivo.class);
	}

	public void updateTransmitente(Integer index, Transmitente tr) {
		vTransmitente.removeElementAt(index.intValue());
		vTransmitente.insertElementAt(tr, index.intValue());
		setChanged();
		notifyObservers(Transmitente.class);
	}

	public SujetoPasivo getSujetoPasivo(Integer index) {
		return (SujetoPasivo) vSujetoPasivo.elementAt(index.intValue());
	}

	public Transmitente getTransmitente(Integer index) {
		return (Transmitente) vTransmitente.elementAt(index.intValue());
	}

	public void removeSujetoPasivo(Integer index) {
		vSujetoPasivo.removeElementAt(index.intValue());
		setChanged();
		notifyObservers(SujetoPasivo.class);
	}

	public void removeTransmitente(Integer index) {
		vTransmitente.removeElementAt(index.intValue());
		setChanged();
		notifyObservers(Transmitente.class);
	}

	/**
	 * Removes the first element equal to sp, if any; observers are notified even when nothing
	 * matched.
	 */
	public void removeSujetoPasivo(SujetoPasivo sp) {
		vSujetoPasivo.removeElement(sp);
		setChanged();
		notifyObservers(SujetoPasivo.class);
	}

	public void removeTransmitente(Transmitente tr) {
		vTransmitente.removeElement(tr);
		setChanged();
		notifyObservers(Transmitente.class);
	}

	public Integer getSujetoPasivoCount() {
		return new Integer(vSujetoPasivo.size());
	}

	public Integer getTransmitenteCount() {
		return new Integer(vTransmitente.size());
	}

	public int getSujetoPasivoIndex(SujetoPasivo sp) {
		// Yields -1 when sp is not in the list, comparing with equals.
		int index = vSujetoPasivo.indexOf(sp);
		return index;
	}

	public int getTransmitenteIndex(Transmitente tr) {
		int index = vTransmitente.indexOf(tr);
		return index;
	}

	/**
	 * Reparte los porcentajes entre todos los Sujetos Pasivos de manera
	 * proporcional.
	 */
	public void reparteSujetosProporcionalmente() {

		// Obtenemos el «porcentaje ideal».
		double porcion = (100D / (double) vSujetoPasivo.size());
		// Scales the equal share so 1000000 means 100%: with three taxpayers, 100/3 = 33.333…
		// becomes 333333.33 and rounds to 333333.
		porcion *= 10000.0;

		// Itero sobre los sujetos pasivos asignando el porcentaje
		// que estimo (y redondeo), en el caso del último, le
		// asigno el resto.
		long suma = 0L;
		// Each element but the last gets the rounded share, and the last takes 1000000 minus what
		// was already given, so the total is exact. With three entries: 333333, 333333, then
		// 1000000 − 666666 = 333334. With an empty list the loop does nothing, but observers are
		// still notified.
		for (int i = 0; i < vSujetoPasivo.size(); i++) {
			// Calculo la porción de este sujeto.
			long redondeo = Math.round(porcion);
			// Si es el último sujeto pasivo, le asigno
			// el resto.
			if (i + 1 == vSujetoPasivo.size()) {
				redondeo = 1000000L - suma;
			}
			// Asigno el valor.
			((SujetoPasivo) vSujetoPasivo.elementAt(i))
					.setPorcentaje(new Long(redondeo));
			// Acumulo para ajustar el último.
			suma += redondeo;
		}

		setChanged();
		notifyObservers(SujetoPasivo.class);
	}

	/**
	 * Determina si la fecha de nacimiento del sujeto pasivo es obligatoria.
	 * 
	 * @return <code>boolean</code> indicando si es obligatoria.
	 */

	public boolean getFechaNacimientoSujetoPasivoObligatoria() {

		// True only when the operation's code is one of these two values; any other code, null
		// included, gives false.
		if ("AJJ".equals(it.getDatosOperacion()
				.getOpCodigoCodigoDescripcion())
				|| "TUJ".equals(it.getDatosOperacion()
						.getOpCodigoCodigoDescripcion()))
			return true;
		return false;
	}

	/**
	 * Reparte los porcentajes entre todos los Transmitentes de manera
	 * proporcional.
	 */
	public void reparteTransmitentesProporcionalmente() {

		// Obtenemos el «porcentaje ideal».
		double porcion = (100D / (double) vTransmitente.size());
		// Same share-out as for taxpayers, applied to the transmitters list and notifying with
		// Transmitente.class.
		porcion *= 10000.0;

		// Itero sobre los transmitentes asignando el porcentaje
		// que estimo (y redondeo), en el caso del último, le
		// asigno el resto.
		long suma = 0L;
		for (int i = 0; i < vTransmitente.size(); i++) {
			// Calculo la porción de este transmitente.
			long redondeo = Math.round(porcion);
			// Si es el último transmitente, le asigno
			// el resto.
			if (i + 1 == vTransmitente.size()) {
				redondeo = 1000000L - suma;
			}
			// Asigno el valor.
			((Transmitente) vTransmitente.elementAt(i))
					.setPorcentaje(new Long(redondeo));
			// Acumulo para ajustar el último.
			suma += redondeo;
		}

		setChanged();
		notifyObservers(Transmitente.class);
	}

	public Vector getVectorErrores() {
		Vector vErrores = new Vector();
		// Panel identifier attached to every error built here.
		String PANELINDEX = "1"; // Datos Validos
		SujetoPasivo sp;
		Transmitente tr;
		MultiLanguageManager langManager = ResourceManager.getInstance()
				.getMultiLanguageManager();

		// SUJETO PASIVO
		// No hay ningun SP
		if (vSujetoPasivo.size() == 0) {
			vErrores.addElement(new ErrorDeclaracion(
					true,
					ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E011"), PANELINDEX, null, null));
		}
		// Sólo puede haber un SP.
		if (it.isSolo1SujetoPasivo() && vSujetoPasivo.size() > 1) {
			vErrores.addElement(new ErrorDeclaracion(
					true,
					ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06E017"), PANELINDEX, null, null));
		}

		// TRANSMITENTES.
		// Solo puede haber 1
		if (it.getSolo1Transmitente()) {
			// Solo 1
			if (vTransmitente.size() > 1) {
				vErrores.addElement(new ErrorDeclaracion(
						true,
						ResourceManager.getInstance()
								.getMultiLanguageManager()
								.traduce("06E019"), PANELINDEX, null, null));
			}
			// Debe haber Transmitentes
			if (vTransmitente.size() == 0
					&& !"GT".equals(it.getDatosOperacion()
							.getOpConcepto())) {
				// Unlike the other errors here, this one passes false as its first argument; it is
				// raised only when the list is empty and the concept is not GT.
				vErrores.addElement(new ErrorDeclaracion(
						false,
						ResourceManager.getInstance()
								.getMultiLanguageManager()
								.traduce("06A013"), PANELINDEX, null, null));
			}
		}// No puede haber Transmitentes
		else if (it.getSinTransmitentes()) {
			// Solo 0
			if (vTransmitente.size() > 0) {
				vErrores.addElement(new ErrorDeclaracion(
						true,
						ResourceManager.getInstance()
								.getMultiLanguageManager()
								.traduce("06E018"), PANELINDEX, null, null));
			}
		}// Se permite tener Transmitentes
		else {
			if (vTransmitente.size() == 0
					&& (!"DRG".equals(it.getDatosOperacion()
							.getOpCodigoCodigoDescripcion()))) {
				// Comprobamos si es NSJ con supuesto 14, 15, 18 o 24
				boolean grave = true;
				// An empty transmitter list is reported with grave true, except for NSJ
				// operations, which get false unless the supuesto code is 14, 15, 18 or 24.
				if (it.getDatosOperacion().getOpTipo().equals("NSJ")) {
					grave = false;
					String codDesc = it.getDatosOperacion().getOpSupuesto()
							.getSupCodigo();
					if (codDesc.equals("14") || codDesc.equals("15")
							|| codDesc.equals("18") || codDesc.equals("24"))
						grave = true;
				}

				vErrores.addElement(new ErrorDeclaracion(
						grave,
						ResourceManager.getInstance()
								.getMultiLanguageManager()
								.traduce("06E012"), PANELINDEX, null, null));
			}
		}

		// Acumuladores
		Long lPorc = null;

		// SUJETOS PASIVOS.
		Map subjectesP = new HashMap();
		for (int i = 0; i < vSujetoPasivo.size(); i++) {
			sp = (SujetoPasivo) vSujetoPasivo.elementAt(i);
			String nif= sp.getNifcif();
			// A taxpayer with a 0 share is reported and left out of the NIF count, so it is never
			// flagged as a duplicate. Every later occurrence of a NIF already seen adds one
			// duplicate error.
			if(sp.getPorcentaje()!=null && sp.getPorcentaje().intValue() == 0){
				vErrores.addElement(new ErrorDeclaracion(
						true,
						langManager.traduce("06E645"),
						PANELINDEX, null, null));
			}
			else if (subjectesP.get(nif) == null) {
				subjectesP.put(nif, new Integer(1));
			} else {
				vErrores.addElement(new ErrorDeclaracion(
						true,
						langManager.traduce("06E644"),
						PANELINDEX, null, null));
				subjectesP.put(nif, new Integer(
						((Integer) subjectesP.get(nif)).intValue() + 1));
			}
			// Each taxpayer's own errors are appended and its share is added to the running total,
			// whether or not it was flagged above.
			vErrores.addAll(sp.getVectorErrores(it));
			lPorc = UtilNumeros.sumaLongs(new Long[] { lPorc,
					sp.getPorcentaje() });
		}
		// The total starts as null and is checked only once it is non-null; it must equal 1000000,
		// the full scale the share-out methods produce.
		if (lPorc != null && lPorc.longValue() != 1000000L) {
			vErrores.addElement(new ErrorDeclaracion(
					true,
					ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06A004"), PANELINDEX, null, null));
		}

		// TRANSMITENTES.
		lPorc = null;
		for (int i = 0; i < vTransmitente.size(); i++) {
			tr = (Transmitente) vTransmitente.elementAt(i);
			vErrores.addAll(tr.getVectorErrores(it));
			lPorc = UtilNumeros.sumaLongs(new Long[] { lPorc,
					tr.getPorcentaje() });
		}
		// Same total rule for transmitters, with its own message.
		if (lPorc != null && lPorc.longValue() != 1000000L) {
			vErrores.addElement(new ErrorDeclaracion(
					true,
					ResourceManager.getInstance().getMultiLanguageManager()
							.traduce("06A005"), PANELINDEX, null, null));
		}
		
		// Los transmitentes x NIF no se pueden repetir
		Map nifMap = new HashMap();
		// Second pass over transmitters: the first occurrence of each NIF is kept in the map, and
		// every repeat adds one error.
		for (int i = 0; i < vTransmitente.size(); i++) {
			tr = (Transmitente) vTransmitente.elementAt(i);
			if (nifMap.get(tr.getNifcif()) != null) {
				vErrores.addElement(new ErrorDeclaracion(
						true,
						ResourceManager.getInstance()
								.getMultiLanguageManager()
								.traduce("06E040"), PANELINDEX, null, null));
			} else {
				nifMap.put(tr.getNifcif(), tr);
			}
		}

		// Miramos que no hay ningun menor en la declaración
		if (((Liquidacion) it.getLiquidacion()).getNoHayCalculosPorSerMenor()) {

			// When the settlement reports a minor, the message is built from the NIF label, the
			// minor's NIF, the translated text and then the operation code. The settlement must be
			// a Liquidacion for this cast.
			String nifMenor = ((Liquidacion) it.getLiquidacion())
					.getPersonaMenor().getNifcif();

			vErrores.addElement(new ErrorDeclaracion(
					true,
					new StringBuffer()
							.append(
									ResourceManager.getInstance()
											.getMultiLanguageManager().traduce(
													"LABELNIF")).append(" ")
							.append(nifMenor).append(": ").append(
									ResourceManager.getInstance()
											.getMultiLanguageManager().traduce(
													"06E022")).append(
									it.getDatosOperacion()
											.getOpCodigoCodigoDescripcion())
							.toString(), PANELINDEX, null, null));

		}

		return vErrores;
	}

	/**
	 * Returns null rather than throwing when the list is empty.
	 */
	public SujetoPasivo getPrimerSujetoPasivo() {
		SujetoPasivo sp = null;
		if (vSujetoPasivo.size() > 0)
			sp = (SujetoPasivo) vSujetoPasivo.elementAt(0);
		return sp;
	}

	public Transmitente getPrimerTransmitente() {
		Transmitente tr = null;
		if (vTransmitente.size() > 0)
			tr = (Transmitente) vTransmitente.elementAt(0);
		return tr;
	}

	public Boolean getHayMasDe1SujetoPasivo() {
		return new Boolean(vSujetoPasivo.size() > 1);
	}

	public Boolean getHayMasDe1Transmitente() {
		return new Boolean(vTransmitente.size() > 1);
	}
}
