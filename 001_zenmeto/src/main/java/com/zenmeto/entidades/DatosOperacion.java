/*
 * Holds the operation section of a tax declaration and checks it: the concept, accrual date, type,
 * tariff code, description and benefit (a Supuesto), up to two goods (Bien) and an optional
 * attached file. getVectorErrores is the main path. It reads every field, asks the Liquidacion
 * reached through the shared ImpuestoTransmision about date compatibility, and reads rules from
 * tables loaded by ResourceManager. The result is a Vector of ErrorDeclaracion entries. The static
 * helpers answer table-driven questions: whether a tariff allows a benefit, the cap on a
 * bonification, and how operation-type codes map to their transmission form. The rest sums the
 * guarantee amounts of both goods and builds display text from their location data.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.OrdenFechasException;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.UtilString;
import com.zenmeto.utiles.UtilTablas;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class DatosOperacion {

	public static final String TRANSMISIONESPATRIMONIALESONEROSAS = "TPO";
	public static final String OPERACIONESSOCIETARIAS = "OS";
	public static final String ACTOSJURIDICOSDOCUMENTADOS = "AJD";
	public static final String GRANDEZASYTITULOS = "GT";
	/**
	 * SUJETO through PRESCRITO are the values that opTipo and Supuesto.getOperacionTipo are
	 * compared against. The PARATRANSMISIONDEDATOS constants below are their counterparts in the
	 * other code form, converted by the two static mapping methods at the end. EXENTO and its
	 * counterpart share the same value, so that code maps to itself.
	 */
	public static final String SUJETO = "SJ";
	public static final String NOSUJETO = "NSJ";
	public static final String EXENTO = "EX";
	public static final String BONIFICACION = "BON";
	public static final String REDUCCIONENLABASE = "RED";
	public static final String PRESCRITO = "PRE";
	public static final String SUJETOPARATRANSMISIONDEDATOS = "SU";
	public static final String NOSUJETOPARATRANSMISIONDEDATOS = "NS";
	public static final String EXENTOPARATRANSMISIONDEDATOS = "EX";
	public static final String BONIFICACIONPARATRANSMISIONDEDATOS = "SB";
	public static final String REDUCCIONENLABASEPARATRANSMISIONDEDATOS = "SR";
	public static final String PRESCRITOPARATRANSMISIONDEDATOS = "PE";
	public static final String REDUCCIONPOREXPLOTACIONAGRARIA = "301";
	public static final String TRANSMISIONINMUEBLEVIVIENDAHABITUALFAMNUM = "TUF";
	public static final String TRANSMISIONINMUEBLESURBANOS = "TUB";
	public static final String TRANSMISIONINMUEBLEJOVEN = "TUJ";
	public static final String TRANSMISIONINMUEBLEVIVIENDAHABITUALCONTRIBUYENTE = "TUM";
	public static final String TRANSMISIONVIVIENDASAEMPRESASREVENTA = "440";
	/**
	 * Several of the codes from here on are compared with opCodigoCodigoDescripcion. They select
	 * which validation rules in getVectorErrores apply and which party must be a legal or natural
	 * person.
	 */
	public static final String DERECHOSREALES = "DRG";
	public static final String AGRUPACIONSEGREGACION = "AJ0";
	public static final String DECLARACIONOBRANUEVA = "AJ1";
	public static final String DIVISIONHORIZONTALFINCAS = "AJ2";
	public static final String ADJUDICACIONES = "AJ3";
	public static final String TRANSMISIONESSUJETASALIVA = "AJ4";
	public static final String CONSTITUCIONPRESTAMOS = "AJ6";
	public static final String MODIFICACIONPRESTAMOS = "AJ7";
	public static final String OTROSACTOS = "AJ8";
	public static final String CONSTITUCIONMODIFICACIONDERECHOS = "AJ9";
	public static final String CONSTITUCIONMODIFICACIONDERECHOSJOVENES = "AJJ";
	public static final String CONSTITUCIONMODIFICACIONDERECHOSDISCAPACITADOS = "AJM";
	public static final String ANOTACIONESPREVENTIVAS = "AP0";
	public static final String ADQUISICIONVIVIENDASPROTEGIDAS = "AAH";
	public static final String PRESTAMOSHIPOTECARIOS = "APH";
	public static final String PENSIONESFIANZAS = "PFP";
	public static final String CONSTITUCIONSOCIEDADES = "OSC";
	public static final String AUMENTOSDECAPITAL = "OSA";
	public static final String FUSIONESCISION = "OSF";
	public static final String APORTACIONESNOAUMENTOCAPITAL = "OSS";
	public static final String TRASLADODIRECCION = "OST";
	public static final String REDUCCIONCAPITALDISOLUCIONSOCIEDAD = "OSR";
	public static final String OTRASOPERACIONESSOCIETARIAS = "OSV";
	/**
	 * esOperSocietariaSinBienesCompatibles looks this code up as TRANSMISIONINMUEBLESURBANOS.
	 * hayBienesCompatibles does not.
	 */
	public static final String TRANSMISIONViVIENDASPROTECCION = "THP";
	
	public static final String CONSTITUCIONHIPOTECAINVERSA = "AIC";
	public static final String MODIFICACIONSUBROGACIONELIMINACIONHIPOTECAINVERSA = "AIM";
	
	/**
	 * TG1 is used only in the rule that lets a declaration omit the first good's taxable base. NSJ
	 * switches getOpCodigoDescripcion to tables named after opTipo.
	 */
	public static final String OPCODIGODESCRIPCIONTG1 = "TG1";
	public static final String OPCODIGODESCRIPCIONNSJ = "NSJ";
	/**
	 * Owning tax object. It is passed to every Supuesto and Bien created here and gives access to
	 * the Liquidacion used in the date and prescription checks.
	 */
	private ImpuestoTransmision it = null;
	private Supuesto opSupuesto = null;
	/**
	 * The string fields start empty, not null, so the trim and equals checks in getVectorErrores
	 * work on a fresh instance.
	 */
	private String opConcepto = "";
	private String opFechaDevengo = "";
	private String opTipo = "";
	private String opCodigoCodigoDescripcion = "";
	/**
	 * Attached file. setdfa fills it with a new copy. getVectorErrores reports a warning entry
	 * when it is null and a tariff code is set.
	 */
	private DatosFicheroAdjunto dfa = null;
	private String opDescripcionOperacion = "";
	private Bien bien1 = null;
	private Bien bien2 = null;

	/**
	 * A new operation starts with an empty benefit and two empty goods numbered 1 and 2, all bound
	 * to the same tax object.
	 */
	public DatosOperacion(final ImpuestoTransmision it) {
		this.it = it;

		opSupuesto = new Supuesto(this.it);
		bien1 = new Bien(this.it, 1);
		bien2 = new Bien(this.it, 2);
	}

	public void setOpConcepto(final String opConcepto) {
		this.opConcepto = opConcepto;
	}

	public String getOpConcepto() {
		return opConcepto;
	}

	public void setOpFechaDevengo(final String opFechaDevengo) {
		this.opFechaDevengo = opFechaDevengo;
	}

	public String getOpFechaDevengo() {
		return opFechaDevengo;
	}

	public void setOpTipo(final String opTipo) {
		this.opTipo = opTipo;
	}

	public String getOpTipo() {
		return opTipo;
	}

	public void setOpSupuesto(final Supuesto opSupuesto) {
		this.opSupuesto = opSupuesto;
	}

	/**
	 * The fundamento text comes from the current Supuesto, so it changes after setOpSupuesto or
	 * resetSupuesto.
	 */
	public String getOpFundamento() {
		return opSupuesto.getSupDescripcion();
	}

	public Supuesto getOpSupuesto() {
		return opSupuesto;
	}

	public void setOpCodigoCodigoDescripcion(final String opCodigoCodigoDescripcion) {
		this.opCodigoCodigoDescripcion = opCodigoCodigoDescripcion;
	}

	public String getOpCodigoCodigoDescripcion() {
		return opCodigoCodigoDescripcion;
	}

	/**
	 * Builds "code description" in upper case. The description is translated from a pair of tables
	 * whose names end in opConcepto, or in opTipo when opTipo is NSJ. The result is empty when
	 * either the code or the concept is blank. Example: concept TPO with code TUB looks TUB up in
	 * TABLACODIGOSCODDESCTPO and TABLADESCRIPCIONCODDESCTPO, and returns "TUB " followed by the
	 * translation, upper-cased.
	 */
	public String getOpCodigoDescripcion() {
		String valor = "";

		if (!opCodigoCodigoDescripcion.trim().equals("") && !opConcepto.trim().equals("")) {
			if (DatosOperacion.OPCODIGODESCRIPCIONNSJ.equals(opTipo)) {
				valor =
						opCodigoCodigoDescripcion
								+ " "
								+ ResourceManager
										.getInstance()
										.getMultiLanguageManager()
										.traduceEquivalente(
												opCodigoCodigoDescripcion,
												("TABLACODIGOSCODDESC" + opTipo),
												("TABLADESCRIPCIONCODDESC" + opTipo));
			} else {
				valor =
						opCodigoCodigoDescripcion
								+ " "
								+ ResourceManager
										.getInstance()
										.getMultiLanguageManager()
										.traduceEquivalente(
												opCodigoCodigoDescripcion,
												("TABLACODIGOSCODDESC" + opConcepto),
												("TABLADESCRIPCIONCODDESC" + opConcepto));
			}
		}

		return valor.toUpperCase();
	}

	public void setOpDescripcionOperacion(final String opDescripcionOperacion) {
		this.opDescripcionOperacion = opDescripcionOperacion;
	}

	public String getOpDescripcionOperacion() {
		return opDescripcionOperacion;
	}

	/**
	 * Applies the check to the concept currently stored in this object.
	 */
	public boolean esOperSocietariaSinBienesCompatibles() {
		return esOperSocietariaSinBienesCompatibles(getOpConcepto());
	}

	/**
	 * True only when the given concept is OS, a tariff code is set, and that code is missing from
	 * column 0 of TABLANATURALEZAPORCODIGO. Any other concept returns false without reading the
	 * table. The parameter hides the field of the same name, so callers can test a concept before
	 * storing it.
	 */
	public boolean esOperSocietariaSinBienesCompatibles(Object opConcepto) {
		boolean activar = false;
		activar =
				DatosOperacion.OPERACIONESSOCIETARIAS.equals(opConcepto)
						&& !opCodigoCodigoDescripcion.trim().equals("");
		if (activar) {

			String cod = getOpCodigoCodigoDescripcion();


			if (cod.equals(DatosOperacion.TRANSMISIONViVIENDASPROTECCION)) {
				cod = DatosOperacion.TRANSMISIONINMUEBLESURBANOS;
			}

			// The first row whose column 0 equals the code ends the scan. Later duplicate rows
			// make no difference.
			Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLANATURALEZAPORCODIGO");
			Fila fila;
			String valor;
			boolean compatible = false;
			for (int i = 0; i < tabla.getFilaCount(); i++) {
				fila = tabla.getFila(i);
				valor = fila.getCelda(0).getValor();

				if (valor.equals(cod)) {
					compatible = true;
					break;
				}
			}
			// At this point activar is already true, so the result is simply whether the code is
			// absent from the table.
			activar = activar && !compatible;
		}
		return activar;
	}

	/**
	 * Collects findings in a fixed order; every entry uses panel index "0" and a field name
	 * string. Each entry is built with true or false as its first argument. The kind used depends
	 * on the check: for example, a missing description and a missing attachment use false. docTipo
	 * is not read.
	 */
	public Vector getVectorErrores(String docTipo) {
		Vector vErrores = new Vector();
		String PANELINDEX = "0";

		boolean compatible = true;

		// With a blank concept this one entry is returned and no other check runs.
		if (opConcepto.trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
					.getMultiLanguageManager()
					.traduce("06E025"), PANELINDEX, null, "opConcepto"));
		} else {
			// A blank accrual date skips only the three date-compatibility checks. The later
			// checks in the else-branch of the concept test still run.
			if (opFechaDevengo.trim().equals("")) {
				vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
						.getMultiLanguageManager()
						.traduce("06R001"), PANELINDEX, null, "opFechaDevengo"));
			} else {

				// The Liquidacion decides whether the tariff code is valid on the accrual date.
				if (opCodigoCodigoDescripcion != null) {
					compatible =
							((Liquidacion) it.getLiquidacion()).getTarifaCompatibleConFechaDevengo(
									opFechaDevengo.trim(),
									opCodigoCodigoDescripcion);
					if (!compatible) {
						vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
								.getMultiLanguageManager()
								.traduce("ANYODEVNOCOMPATIBLECONCODIGOTARIFA"),
								PANELINDEX,
								null,
								"opTipoBien1"));
					}
				}

				// The benefit is date-checked only when the operation type is set and is neither
				// SJ nor PRE, and a benefit code has been chosen.
				if ((opSupuesto.getOperacionTipo() != null)
						&& !"".equals(opSupuesto.getOperacionTipo())
						&& !opSupuesto.getOperacionTipo().equals(DatosOperacion.SUJETO)
						&& !opSupuesto.getOperacionTipo().equals(DatosOperacion.PRESCRITO)
						&& (opSupuesto.getSupCodigo() != null)
						&& !"".equals(opSupuesto.getSupCodigo())) {
					compatible =
							((Liquidacion) it.getLiquidacion())
									.getFundamentoCompatibleConFechaDevengo(
											opFechaDevengo.trim(),
											opSupuesto,
											opSupuesto.getOperacionTipo());

					// For benefit code "120" a failed date check can still pass. The code list
					// TABLACODIGOS+opTipo is scanned, and bounds come from columns 2 and 3 of
					// TABLAPROP+opTipo at the same index i. Both tables must therefore list their
					// rows in the same order.
					if ("120".equals(it.getDatosOperacion()
							.getOpSupuesto()
							.getSupCodigo())) {

						final Vector vCodigos =
								ResourceManager
										.getInstance()
										.getMultiLanguageManager()
										.traduceMultiple(
												"TABLACODIGOS" + it.getDatosOperacion().getOpTipo());

						final Vector vFechasLimitantesDesde =
								UtilTablas.getVectorTablaXCelda("TABLAPROP"
										+ it.getDatosOperacion().getOpTipo(),
										2);

						final Vector vFechasLimitantesHasta =
								UtilTablas.getVectorTablaXCelda("TABLAPROP"
										+ it.getDatosOperacion().getOpTipo(),
										3);

						// When a bound list is null or empty, that side of the window is unbounded
						// and its value is taken as an empty string.
						boolean noExisteLimitanteFechaDesde =
								UtilGeneral.esVectorNuloOVacio(vFechasLimitantesDesde);

						boolean noExisteLimitanteFechaHasta =
								UtilGeneral.esVectorNuloOVacio(vFechasLimitantesHasta);

						for (int i = 0; i < vCodigos.size(); i++) {
							final String cod = (String) vCodigos.elementAt(i);

							if ("120".equals(cod)) {

								final String fechaDesde =
										noExisteLimitanteFechaDesde ? "" : vFechasLimitantesDesde
												.get(i)
												.toString();

								final String fechaHasta =
										noExisteLimitanteFechaHasta ? "" : vFechasLimitantesHasta
												.get(i)
												.toString();

								// The window is inclusive. An empty desde accepts any date up to
								// hasta, an empty hasta accepts any date from desde onward, and
								// both empty accept any date. The first matching "120" entry sets
								// compatible and ends the loop.
								if ((fechaDesde.equals("") || UtilGeneral.esFechaMayorOIgual(
										opFechaDevengo.trim(),
										fechaDesde))
										&& (fechaHasta.equals("") || UtilGeneral.esFechaMayorOIgual(
												fechaHasta,
												opFechaDevengo.trim()))) {
									compatible = true;
									break;
								}
							}
						}
					}

					if (!compatible) {
						vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
								.getMultiLanguageManager()
								.traduce("ANYODEVNOCOMPATIBLECONCODIGOFUNDAMENTO"),
								PANELINDEX,
								null,
								"opTipoBien1"));
					}
				}

				// Runs under the same conditions as the previous check, and also needs a non-empty
				// tariff code. It then checks the tariff and benefit pair against the dated rules
				// in tarifaCompatibleConBeneficioFiscalFecha.
				if ((opCodigoCodigoDescripcion != null) && !"".equals(opCodigoCodigoDescripcion)
						&& (opSupuesto.getOperacionTipo() != null)
						&& !"".equals(opSupuesto.getOperacionTipo())
						&& !opSupuesto.getOperacionTipo().equals(DatosOperacion.SUJETO)
						&& !opSupuesto.getOperacionTipo().equals(DatosOperacion.PRESCRITO)
						&& (opSupuesto.getSupCodigo() != null)
						&& !"".equals(opSupuesto.getSupCodigo())) {

					compatible =
							tarifaCompatibleConBeneficioFiscalFecha(
									opCodigoCodigoDescripcion,
									opSupuesto.getSupCodigo(),
									opFechaDevengo.trim());
					if (!compatible) {
						vErrores.addElement(new ErrorDeclaracion(true,
								ResourceManager	.getInstance()
												.getMultiLanguageManager().traduce("06R005"),
														PANELINDEX,
														null, "opTipoBien1"));
					}
				}

			}

			// For the listed codes a non-positive base is accepted, so the positivity test below
			// is skipped.
			if (opCodigoCodigoDescripcion != null
					&& !opCodigoCodigoDescripcion.equals(OTRASOPERACIONESSOCIETARIAS)
					&& !opCodigoCodigoDescripcion.equals(NOSUJETO)
					&& !opCodigoCodigoDescripcion.equals(REDUCCIONCAPITALDISOLUCIONSOCIEDAD)
					&& !opCodigoCodigoDescripcion.equals(MODIFICACIONSUBROGACIONELIMINACIONHIPOTECAINVERSA)
					&& !opCodigoCodigoDescripcion.equals(MODIFICACIONPRESTAMOS)
					&& !opCodigoCodigoDescripcion.equals(OTROSACTOS)
					&& !opCodigoCodigoDescripcion.equals(CONSTITUCIONMODIFICACIONDERECHOSJOVENES)
					&& !opCodigoCodigoDescripcion
							.equals(CONSTITUCIONMODIFICACIONDERECHOSDISCAPACITADOS)
					&& !opCodigoCodigoDescripcion.equals(CONSTITUCIONMODIFICACIONDERECHOS)) {
				// A base of 0 or below adds an entry, and each good is tested separately. A null
				// base is not reported here; the 06E010 check further down handles it for the
				// first good.
				if (bien1.getBaseImponible() != null && bien1.getBaseImponible().longValue() <= 0) {
					vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
							.getMultiLanguageManager()
							.traduce("06E048"), PANELINDEX, null, "opTipoBien1"));
				}

				if (bien2.getBaseImponible() != null && bien2.getBaseImponible().longValue() <= 0) {
					vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
							.getMultiLanguageManager()
							.traduce("06E048"), PANELINDEX, null, "opTipoBien2"));
				}
			}

			// PRE that seAdmitePrescrito rejects gives the true-flagged 06E016 entry. An admitted
			// PRE, NSJ or EX gives only the false-flagged 06A001 entry.
			if (opTipo.trim().equals(DatosOperacion.PRESCRITO) && !seAdmitePrescrito()) {
				vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
						.getMultiLanguageManager()
						.traduce("06E016"), PANELINDEX, null, "opTipo"));
			} else if (opTipo.trim().equals(DatosOperacion.NOSUJETO)
					|| opTipo.trim().equals(DatosOperacion.EXENTO)
					|| opTipo.trim().equals(DatosOperacion.PRESCRITO)) {
				vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance()
						.getMultiLanguageManager()
						.traduce("06A001"), PANELINDEX, null, "opTipo"));
			}

			// These four operation types require a chosen benefit code. getSupCodigo is trimmed
			// directly here, with no null test.
			if ((opTipo.trim().equals(DatosOperacion.NOSUJETO)
					|| opTipo.trim().equals(DatosOperacion.EXENTO)
					|| opTipo.trim().equals(DatosOperacion.BONIFICACION) || opTipo.trim().equals(
					DatosOperacion.REDUCCIONENLABASE))
					&& getOpSupuesto().getSupCodigo().trim().equals("")) {
				vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
						.getMultiLanguageManager()
						.traduce("06E014"), PANELINDEX, null, "jBOpFundamento"));
			}

			if (opCodigoCodigoDescripcion.trim().equals("")) {
				vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
						.getMultiLanguageManager()
						.traduce("06R002"), PANELINDEX, null, "jBOpCodigoDescripcion"));
			}
			if (opDescripcionOperacion.trim().equals("")) {
				vErrores.addElement(new ErrorDeclaracion(false, ResourceManager.getInstance()
						.getMultiLanguageManager()
						.traduce("06A014"), PANELINDEX, null, "opDescripcionOperacion"));
			}

			// Missing attachment: code AUR gets message 06A015 and any other non-empty code gets
			// 06A017. Both entries use false as their first argument.
			final String codTarifa = this.opCodigoCodigoDescripcion;
			final DatosFicheroAdjunto datosFichero = this.dfa;

			if (!UtilString.isNullOrEmpty(codTarifa) && (datosFichero == null)) {
				String descripcion = "";
				if ("AUR".equals(codTarifa)) {
					descripcion =
							ResourceManager.getInstance().getMultiLanguageManager()
									.traduce("06A015");
					vErrores.addElement(new ErrorDeclaracion(false,
							descripcion,
							PANELINDEX, null, "jBFicheroAdjunto"));
				} else {
					descripcion =
							ResourceManager.getInstance().getMultiLanguageManager()
									.traduce("06A017");
					vErrores.addElement(new ErrorDeclaracion(false,
							descripcion,
							PANELINDEX, null, "jBFicheroAdjunto"));
				}
			}


			// True only when the first good is completely blank (no type, no nature, no base) and
			// the pair (code, type) is one of (TG1, SJ), (NSJ, NSJ), (TG1, EX) or (TG1, BON). The
			// && pairs bind before the ||. Example: code TG1 with type EX and an untouched first
			// good gives true, so no 06E010 is added.
			final boolean condNoErrorBaseImponible =
					bien1.getTipo().compareTo("") == 0
							&& bien1.getNaturaleza().compareTo("") == 0
							&& bien1.getBaseImponible() == null
							&& ((OPCODIGODESCRIPCIONTG1.equals(this.opCodigoCodigoDescripcion)
									&& SUJETO.equals(this.opTipo)
									|| (NOSUJETO.equals(this.opCodigoCodigoDescripcion) && NOSUJETO
											.equals(this.opTipo))
									|| (OPCODIGODESCRIPCIONTG1.equals(this.opCodigoCodigoDescripcion) && EXENTO
											.equals(this.opTipo)) || (OPCODIGODESCRIPCIONTG1
									.equals(this.opCodigoCodigoDescripcion) && DatosOperacion.BONIFICACION
									.equals(this.opTipo))));


			// A missing base is reported unless the exemption above applies. The guarantee check
			// for the loan and mortgage codes is an else-branch, so it runs only when a base is
			// present or exempt.
			if (bien1.getBaseImponible() == null && !condNoErrorBaseImponible) {
				vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
						.getMultiLanguageManager()
						.traduce("06E010"), PANELINDEX, null, "opTipoBien1"));
			}
			else if (codTarifa.equals(CONSTITUCIONPRESTAMOS) || codTarifa.equals(MODIFICACIONPRESTAMOS)
					|| codTarifa.equals(CONSTITUCIONMODIFICACIONDERECHOSDISCAPACITADOS)
					|| codTarifa.equals(CONSTITUCIONMODIFICACIONDERECHOSJOVENES)
					|| codTarifa.equals(PRESTAMOSHIPOTECARIOS) || codTarifa.equals(CONSTITUCIONHIPOTECAINVERSA)
					|| codTarifa.equals(MODIFICACIONSUBROGACIONELIMINACIONHIPOTECAINVERSA)) {
				if (!bien1.getHayGarantias()) {
					vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
							.getMultiLanguageManager()
							.traduce("06E0101"), PANELINDEX, null, "opTipoBien1"));
				}
			}

			// When the tariff code appears in the nature table, the first good must have both a
			// nature and a type. Under concept OS the good's own error list replaces message
			// 06E024. Otherwise a missing nature is reported ahead of a missing type, and only one
			// of the two is reported.
			if (hayBienesCompatibles()) {
				if ((bien1.getNaturaleza().trim().equals("")) || (bien1.getTipo().trim().equals(""))) {
					if ("OS".equals(this.opConcepto)) {
						vErrores.addAll(bien1.getVectorErrores());
					} else {
						String descripcion = "";

						if (bien1.getNaturaleza().trim().equals("")) {

							descripcion =
									ResourceManager.getInstance().getMultiLanguageManager()
											.traduce("06E024");
							vErrores.addElement(new ErrorDeclaracion(true,
									descripcion,
									PANELINDEX, null, "opNaturaleza1"));

						} else if (bien1.getTipo().trim().equals("")) {

							descripcion =
									ResourceManager.getInstance().getMultiLanguageManager()
											.traduce("06E024");
							vErrores.addElement(new ErrorDeclaracion(true,
									descripcion,
									PANELINDEX, null, "opTipoBien1"));

						}
					}
				} else {
					vErrores.addAll(bien1.getVectorErrores());
				}

				// The second good is optional. It is checked only when a nature has been entered,
				// and then it must also have a type.
				if (!(bien2.getNaturaleza().trim().equals(""))) {
					if (bien2.getTipo().trim().equals("")) {
						String descripcion =
								ResourceManager.getInstance().getMultiLanguageManager()
										.traduce("06E024");
						vErrores.addElement(new ErrorDeclaracion(true,
								descripcion,
								PANELINDEX, null, "opTipoBien2"));
					} else {
						vErrores.addAll(bien2.getVectorErrores());
					}
				}

			} else {
				// When the code is not in the nature table, the first good's own errors count only
				// for type NSJ with a type entered. The second good's errors count whenever it has
				// a type.
				if (NOSUJETO.equals(this.opTipo) && !(bien1.getTipo().trim().equals(""))) {
					vErrores.addAll(bien1.getVectorErrores());
				}

				if (!(bien2.getTipo().trim().equals(""))) {
					vErrores.addAll(bien2.getVectorErrores());
				}
			}

			// Each good with a nature is tested against the tariff, benefit and type relation
			// table. The message is prefixed with that good's error header and has no field name.
			if (!(bien1.getNaturaleza().trim().equals(""))
					&& isErrorRelTarCodBonTipBe(opCodigoCodigoDescripcion, it
							.getDatosOperacion()
							.getOpSupuesto()
							.getSupCodigo(), bien1.getTipo())) {
				vErrores.addElement(new ErrorDeclaracion(true, getBien1().getCabeceraError()
						+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E646"),
						PANELINDEX, null, null));
			}

			if (!(bien2.getNaturaleza().trim().equals(""))
					&& isErrorRelTarCodBonTipBe(opCodigoCodigoDescripcion, it
							.getDatosOperacion()
							.getOpSupuesto()
							.getSupCodigo(), bien2.getTipo())) {
				vErrores.addElement(new ErrorDeclaracion(true, getBien2().getCabeceraError()
						+ ResourceManager.getInstance().getMultiLanguageManager().traduce("06E646"),
						PANELINDEX, null, null));
			}

		}
		return vErrores;
	}

	/**
	 * Reads rows of TABLAVALRELCODBONTARTIPBIEN: column 0 holds a benefit code, column 1 holds
	 * comma-separated tariffs and column 2 holds comma-separated good types. The result is an
	 * error only if some row for the benefit lists the tariff, yet no such row lists the type. A
	 * blank type passes any row that lists the tariff. Example with a row "X | A, B | 1, 2":
	 * tariff A with type 3 is an error, type 2 is not, and tariff C is not an error because no row
	 * pairs X with C.
	 */
	private boolean isErrorRelTarCodBonTipBe(final String tarifa, final String codBonificacion,
			final String tipoBien1) {
		final Tabla tabla = ResourceManager.getInstance().getTablas().getTabla(
				"TABLAVALRELCODBONTARTIPBIEN");
		boolean error = true;
		boolean existeixTarifa = false;
		check: for (int i = 0; i < tabla.getFilaCount(); i++) {
			final Fila fila = tabla.getFila(i);
			final String codiBenefici = fila.getCelda(0).getValor();
			final String[] codiTarifas = fila.getCelda(1).getValor().split(",");
			final String[] tipoBien = fila.getCelda(2).getValor().split(",");
			if (codiBenefici.compareTo(codBonificacion) == 0) {
				boolean tarifaCoincide = false;
				for (int h = 0; h < codiTarifas.length; h++) {
					if (codiTarifas[h].trim().compareTo(tarifa) == 0) {
						tarifaCoincide = true;
						existeixTarifa = true;
						break;
					}
				}
				if (tarifaCoincide) {
					boolean tBienOk = false;
					if (tipoBien1.compareTo("") == 0) {
						tBienOk = true;
					}
					for (int j = 0; j < tipoBien.length; j++) {
						if (tipoBien[j].trim().compareTo(tipoBien1) == 0) {
							tBienOk = true;
							break;
						}
					}
					if (tBienOk) {
						error = false;
						break check;
					}
				}
			}
		}
		// No row pairs this benefit with this tariff, so the table places no constraint on the
		// type.
		if (!existeixTarifa) {
			error = false;
		}
		return error;
	}

	/**
	 * Exact match of the stored tariff code against column 0 of TABLANATURALEZAPORCODIGO. Unlike
	 * the societary check, THP is not mapped to TUB here.
	 */
	private boolean hayBienesCompatibles() {
		boolean hay = false;

		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLANATURALEZAPORCODIGO");
		Fila fila;
		String valor;
		for (int i = 0; i < tabla.getFilaCount(); i++) {
			fila = tabla.getFila(i);
			valor = fila.getCelda(0).getValor();
			if (valor.equals(opCodigoCodigoDescripcion)) {
				hay = true;
				break;
			}
		}
		return hay;
	}

	/**
	 * A blank date passes. Otherwise the date passes unless UtilGeneral.esFechaMayor reports the
	 * configured start after it or the date after the configured end.
	 */
	static public boolean checkFechaDevengo(final String fechaDev) {
		boolean allOk = true;

		if (!fechaDev.trim().equals("")) {
			String fechaIni =
					ResourceManager.getInstance().getConfigurationManager().getFechaInicio();
			String fechaFin =
					ResourceManager.getInstance().getConfigurationManager().getFechaFinal();

			allOk =
					(!UtilGeneral.esFechaMayor(fechaIni, fechaDev))
							&& (!UtilGeneral.esFechaMayor(fechaDev, fechaFin));
		}

		return allOk;
	}

	/**
	 * Reset methods replace the object with a fresh one bound to the same tax object. References
	 * to the old object kept elsewhere keep their old data.
	 */
	public void resetSupuesto() {
		opSupuesto = new Supuesto(it);
	}

	public Bien getBien1() {
		return bien1;
	}

	public Bien getBien2() {
		return bien2;
	}

	public void setBien1(final Bien bien) {
		bien1 = bien;
	}

	public void setBien2(final Bien bien) {
		bien2 = bien;
	}

	public void resetBien1() {
		bien1 = new Bien(it, 1);
	}

	public void resetBien2() {
		bien2 = new Bien(it, 2);
	}

	/**
	 * Any orden other than 1 (0, 3 or a negative value) returns the second good.
	 */
	public Bien getBien(final int orden) {
		return (orden == 1) ? bien1 : bien2;
	}

	public String getOpNaturaleza1() {
		return bien1.getNaturaleza();
	}

	public String getOpNaturaleza2() {
		return bien2.getNaturaleza();
	}

	public Long getOpBaseImponible1() {
		return bien1.getBaseImponible();
	}

	public Long getOpBaseImponible2() {
		return bien2.getBaseImponible();
	}

	/**
	 * For an out-of-time liquidation, the liquidation's activarprescrito flag alone decides.
	 * Otherwise prescription is admitted only when more than 3 whole years separate today and the
	 * liquidation's final date. An exact count of 4 is also refused when the first five characters
	 * of both formatted dates match. Example: 5 years gives admitted, 3 gives refused. A blank
	 * final date or an OrdenFechasException leaves it refused.
	 */
	public boolean seAdmitePrescrito() {
		boolean noSeAdmite = true;
		Liquidacion liq = (Liquidacion) it.getLiquidacion();

		if (liq.getLiqFueraPlazo()) {
			noSeAdmite = !liq.getActivarprescrito();
		} else {
			GregorianCalendar gcToday = new GregorianCalendar();
			String fechaHoy = UtilGeneral.getFechaFormat(gcToday);
			String fechaFin = liq.getFechaFinalValorInicial();

			if (!fechaFin.trim().equals("")) {
				try {
					int anyos = UtilGeneral.calculaAnyosEntreFechas(fechaHoy, fechaFin);
					noSeAdmite = (anyos <= 3);

					if (anyos == 4 && fechaHoy.substring(0, 5).equals(fechaFin.substring(0, 5))) {
						noSeAdmite = true;
					}

				} catch (OrdenFechasException e) {
				}
			}
		}

		return !noSeAdmite;
	}

	/**
	 * "X" marks the types BON, EX and RED; every other type gives an empty string.
	 */
	public String getBonificadoOExentoX() {
		return (DatosOperacion.BONIFICACION.equals(opTipo)
				|| DatosOperacion.EXENTO.equals(opTipo) || DatosOperacion.REDUCCIONENLABASE
					.equals(opTipo)) ? "X" : "";
	}

	/**
	 * Uses the first good if it is a BienInmueble, otherwise the second. If the first good is
	 * null, the result is empty even when the second is a BienInmueble.
	 */
	public String getMunicipioBienes() {
		String valor = "";

		if (bien1 != null) {
			if (bien1 instanceof BienInmueble) {
				valor = ((BienInmueble) bien1).getMunicipio();
			} else if (bien2 != null) {
				if ((bien2 instanceof BienInmueble)) {
					valor = ((BienInmueble) bien2).getMunicipio();
				}
			}
		}

		return valor;
	}

	/**
	 * Joins province and country as "province / country". The separator is added only when the
	 * province name is non-empty, so a good with no province yields just the country name.
	 */
	public String getProvinciaPaisNombreBienes() {
		String valor = "";

		if (bien1 != null) {
			if (bien1 instanceof BienInmueble) {
				valor = ((BienInmueble) bien1).getProvinciaNombre();

				if (valor.length() > 0) {
					valor = valor + " / ";
				}

				valor = valor + ((BienInmueble) bien1).getPaisNombre();
			} else if (bien2 != null) {
				if ((bien2 instanceof BienInmueble)) {
					valor = ((BienInmueble) bien2).getProvinciaNombre();

					if (valor.length() > 0) {
						valor = valor + " / ";
					}

					valor = valor + ((BienInmueble) bien2).getPaisNombre();
				}
			}
		}

		return valor;
	}

	/**
	 * For a good outside ES the stored municipio is returned as is. For ES the municipio is looked
	 * up in vMun[0] for the good's province, and the value at the same position in vMun[1] is
	 * returned. A miss or a blank municipio or province gives an empty string, and the result is
	 * upper-cased.
	 */
	public String getMunicipioNombreBienes() {
		String valor = "";

		if (bien1 != null) {
			BienInmueble bi = null;

			if (bien1 instanceof BienInmueble) {
				bi = (BienInmueble) bien1;
			} else if (bien2 != null) {
				if ((bien2 instanceof BienInmueble)) {
					bi = (BienInmueble) bien2;
				}
			}

			if (bi != null) {
				if (!"ES".equals(bi.getPais())) {
					valor = bi.getMunicipio();
				} else if (!bi.getMunicipio().trim().equals("")
						&& !bi.getProvincia().trim().equals("")) {
					Vector[] vMun = ResourceManager.getInstance()
											.getTownProvider()
												.getInfoMunicipios(
														bi.getProvincia());

					for (int i = 0; i < vMun[0].size(); i++) {
						if (bi.getMunicipio().equals(vMun[0].elementAt(i))) {
							valor = (String) vMun[1].elementAt(i);
							break;
						}
					}
				}
			}
		}

		return valor.toUpperCase();
	}

	/**
	 * The garantía getters share one pattern. They start from the first good's amount, add the
	 * second good's amount through UtilNumeros.sumaLongs when that good exists, then format the
	 * total. The plain, Entera and Decimal variants of each amount differ only in the UtilNumeros
	 * formatter used for the whole value, its integer part or its decimal part.
	 */
	public String getSumaGarPrincipalEntera() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarPrincipal();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarPrincipal()});
		}
		return UtilNumeros.getStringFromLongParteEntera(l);
	}

	public String getSumaGarPrincipal() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarPrincipal();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarPrincipal()});
		}
		return UtilNumeros.getStringFromLong(l);
	}

	public String getSumaGarPrincipalDecimal() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarPrincipal();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarPrincipal()});
		}
		return UtilNumeros.getStringFromLongParteDecimal(l);
	}

	public String getSumaGarIntereses() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarIntereses();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarIntereses()});
		}
		return UtilNumeros.getStringFromLong(l);
	}

	public String getSumaGarInteresesEntera() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarIntereses();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarIntereses()});
		}
		return UtilNumeros.getStringFromLongParteEntera(l);
	}

	public String getSumaGarInteresesDecimal() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarIntereses();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarIntereses()});
		}
		return UtilNumeros.getStringFromLongParteDecimal(l);
	}

	public String getSumaGarCostes() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarCostes();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarCostes()});
		}
		return UtilNumeros.getStringFromLong(l);
	}

	public String getSumaGarCostesEntera() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarCostes();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarCostes()});
		}
		return UtilNumeros.getStringFromLongParteEntera(l);
	}

	public String getSumaGarCostesDecimal() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarCostes();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarCostes()});
		}
		return UtilNumeros.getStringFromLongParteDecimal(l);
	}

	public String getSumaGarOtros() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarOtros();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarOtros()});
		}
		return UtilNumeros.getStringFromLong(l);
	}

	public String getSumaGarOtrosEntera() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarOtros();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarOtros()});
		}
		return UtilNumeros.getStringFromLongParteEntera(l);
	}

	public String getSumaGarOtrosDecimal() {
		Long l = null;

		if (this.bien1 != null) {
			l = this.bien1.getGarOtros();
		}

		if (this.bien2 != null) {
			l = UtilNumeros.sumaLongs(new Long[] {l, this.bien2.getGarOtros()});
		}
		return UtilNumeros.getStringFromLongParteDecimal(l);
	}

	/**
	 * The flag selects whether the rule concerns the taxpayer (true) or the transmitter (false).
	 */
	public boolean seRequierePersonaJuridica(boolean esSujetoPasivo) {
		boolean seRequiere = false;
		if (esSujetoPasivo) {
			seRequiere = seRequiereSujetoPasivoPersonaJuridica();
		} else {
			seRequiere = seRequiereTransmitentePersonaJuridica();
		}
		return seRequiere;
	}

	/**
	 * Only the taxpayer can be required to be a natural person; false always gives false.
	 */
	public boolean seRequierePersonaFisica(boolean esSujetoPasivo) {
		boolean seRequiere = false;

		if (esSujetoPasivo) {
			seRequiere = seRequiereSujetoPasivoPersonaFisica();
		}
		return seRequiere;
	}

	/**
	 * Company formation, capital increase, merger, rights constitution, non-capital contribution
	 * and address transfer codes require a legal-person taxpayer.
	 */
	public boolean seRequiereSujetoPasivoPersonaJuridica() {
		String cod = getOpCodigoCodigoDescripcion();
		if (DatosOperacion.CONSTITUCIONSOCIEDADES.equals(cod)
				|| DatosOperacion.AUMENTOSDECAPITAL.equals(cod)
				|| DatosOperacion.FUSIONESCISION.equals(cod)
				|| DatosOperacion.CONSTITUCIONMODIFICACIONDERECHOS.equals(cod)
				|| DatosOperacion.APORTACIONESNOAUMENTOCAPITAL.equals(cod)
				|| DatosOperacion.TRASLADODIRECCION.equals(cod)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Chooses the table from tipo. "B" selects the bonification table for the taxpayer, or the
	 * transmitter table when spOTr upper-cased equals Constants.transmitente. Any other tipo uses
	 * the exemption taxpayer table whatever spOTr says. The method returns true at the first row
	 * whose benefit (column 0) matches, whose tariff list (column 1) contains the tariff, and
	 * whose column 2 equals juridicaOFisica.
	 */
	public boolean seRequiereSPoTRPersonaJuridicaOFisicaByConf(String spOTr, String juridicaOFisica,
			String tipo) {
		String codTarifa = getOpCodigoCodigoDescripcion();
		// The benefit code is read through the owning tax object's DatosOperacion, not from this
		// object's own Supuesto.
		String bonificacion = it.getDatosOperacion().getOpSupuesto().getSupCodigo();

		String nombreTabla = "";
		if (tipo.compareTo("B") == 0) {
			nombreTabla = "TABLASFISOJURBONITARIFSP";

			if (spOTr.toUpperCase().compareTo(Constants.transmitente) == 0) {
				nombreTabla = "TABLASFISOJURBONITARIFTR";
			}

		} else {
			nombreTabla = "TABLASFISOJUREXTARIFSP";
		}

		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla(nombreTabla);

		for (int i = 0; i < tabla.getFilaCount(); i++) {

			Fila fila = tabla.getFila(i);
			String codiBenefici = fila.getCelda(0).getValor();
			String[] codiTarifas = fila.getCelda(1).getValor().split(",");

			if (codiBenefici.compareTo(bonificacion) == 0) {

				for (int j = 0; j < codiTarifas.length; j++) {

					if (codiTarifas[j].trim().compareTo(codTarifa) == 0) {
						String fisicoJuridico = fila.getCelda(2).getValor();

						if (fisicoJuridico.compareTo(juridicaOFisica) == 0) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * The housing codes for large families, young buyers and the taxpayer's own home, and the
	 * young and disabled rights codes, require a natural-person taxpayer.
	 */
	public boolean seRequiereSujetoPasivoPersonaFisica() {
		String cod = getOpCodigoCodigoDescripcion();
		if (DatosOperacion.TRANSMISIONINMUEBLEVIVIENDAHABITUALFAMNUM.equals(cod)
				|| DatosOperacion.TRANSMISIONINMUEBLEJOVEN.equals(cod)
				|| DatosOperacion.TRANSMISIONINMUEBLEVIVIENDAHABITUALCONTRIBUYENTE.equals(cod)
				|| DatosOperacion.CONSTITUCIONMODIFICACIONDERECHOSJOVENES.equals(cod)
				|| DatosOperacion.CONSTITUCIONMODIFICACIONDERECHOSDISCAPACITADOS.equals(cod)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the capital reduction or dissolution code requires a legal-person transmitter.
	 */
	public boolean seRequiereTransmitentePersonaJuridica() {
		String cod = getOpCodigoCodigoDescripcion();
		if (DatosOperacion.REDUCCIONCAPITALDISOLUCIONSOCIEDAD.equals(cod)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean tarifaCompatibleConBeneficioFiscal(String codTarifa, String codBeneficio) {
		boolean compatible = false;

		// A benefit listed under the empty tariff applies to every tariff
		if (!codTarifa.equals("")) {
			// The recursive call passes "", so it skips this branch and never recurses again.
			compatible = tarifaCompatibleConBeneficioFiscal("", codBeneficio);
			if (compatible)
				return true;
		}

		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLABENEFICIOSPORTARIFA");
		// A tariff with no row allows no benefit. A row with a blank benefit list allows every
		// benefit. Otherwise the benefit must appear in the comma list. Example: a list "10, 20"
		// accepts 20 after trimming, but not 2.
		Fila fila = tabla.getFila(codTarifa);
		if (fila == null)
			return false;

		String beneficios = fila.getCelda(1).getValor();

		if (beneficios.trim().equals(""))
			return true;

		StringTokenizer sT = new StringTokenizer(beneficios, ",");

		while (sT.hasMoreTokens()) {
			if (sT.nextToken().trim().equals(codBeneficio)) {
				compatible = true;
				break;
			}
		}

		return compatible;
	}

	/**
	 * Caps a bonification at the lesser of the table limit and the tax due. The first row whose
	 * benefit matches and whose tariff list contains cTarifa gives the limit; tariffs are compared
	 * untrimmed here. Example: a limit of 3000 against a tax due of 5000 returns 3000. A tax due
	 * of 2000 returns 2000, and an equal amount returns the tax due. With no matching row the
	 * result is 0.
	 */
	public static Long limiteBonificacion(String cTarifa, String cBenefici, Long cuotaTributaria,
			String fechaDevengo) {
		Tabla tabla = ResourceManager.getInstance()
										.getTablas()
										.getTabla("TABLALIMITEBONIFICACION");
		Fila fila = null;

		for (int i = 0; i < tabla.getFilaCount(); i++) {

			fila = tabla.getFila(i);

			String codiBenefici = fila.getCelda(0).getValor();
			String[] codiTarifas = fila.getCelda(1).getValor().split(",");

			if (codiBenefici.compareTo(cBenefici) == 0) {

				for (int j = 0; j < codiTarifas.length; j++) {
					if (codiTarifas[j].compareTo(cTarifa) == 0) {
						Long importBonif =
								getImport(fila.getCelda(2).getValor(), fechaDevengo, cBenefici);

						if (importBonif.compareTo(cuotaTributaria) < 0) {
							return importBonif;
						} else {
							return cuotaTributaria;
						}
					}
				}
			}
		}

		return new Long(0);
	}

	/**
	 * A value other than RANGO is parsed as the limit itself, and a non-numeric value throws
	 * NumberFormatException. RANGO switches to the table named with that suffix, whose rows hold a
	 * benefit code, a from date, a to date and an amount.
	 */
	private static Long getImport(String value, String fechaDevengo, String cBenefici) {

		if (!value.equals("RANGO")) {
			return new Long(value);
		}

		Long output = new Long(0);

		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

		Tabla tabla = null;
		tabla =
				ResourceManager.getInstance()
										.getTablas()
										.getTabla("TABLALIMITEBONIFICACION_" + value);
		Fila fila = null;
		for (int i = 0; i < tabla.getFilaCount(); i++) {
			fila = tabla.getFila(i);
			String _codigo = fila.getCelda(0).getValor();
			// Blank bounds become far-past and far-future dates, so an open-ended range still
			// takes part in the inclusive comparison below.
			String fechaIni =
					fila.getCelda(1)
							.getValor()
							.equals("") ? "01/01/1900" : fila.getCelda(1).getValor();

			String fechaFin =
					fila.getCelda(2)
							.getValor()
							.equals("") ? "31/12/2100" : fila.getCelda(2).getValor();

			String out = fila.getCelda(3).getValor();

			if (_codigo.compareTo(cBenefici) == 0) {

				try {

					Date _fechaIni = formatter.parse(fechaIni);
					Date _fechaFin = formatter.parse(fechaFin);

					Date _fechaDevengo = formatter.parse(fechaDevengo);

					// The first row whose range contains the accrual date wins. A date that fails
					// to parse only prints a message, and the scan moves on to the next row. If no
					// row matches, the limit is 0.
					if (_fechaDevengo.compareTo(_fechaIni) >= 0
							&& _fechaDevengo.compareTo(_fechaFin) <= 0) {
						output = new Long(out);
						break;
					}

				} catch (Exception e) {
					System.out.println("posibles fechas erroneas --> fechaIni : " + fechaIni
							+ "    fechaFin : " + fechaFin);

				}

			}

		}

		return output;

	}

	/**
	 * Starts with the same undated rule as tarifaCompatibleConBeneficioFiscal, except that a
	 * missing tariff row does not return early. The dated table then overrides the result for any
	 * benefit named in its header row.
	 */
	public static boolean tarifaCompatibleConBeneficioFiscalFecha(String codTarifa,
			String codBeneficio, String fechaDevengo) {
		boolean compatible = false;

		if (!codTarifa.equals("")) {
			compatible =
					tarifaCompatibleConBeneficioFiscalFecha("", codBeneficio, fechaDevengo);
			if (compatible)
				return true;
		}

		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLABENEFICIOSPORTARIFA");
		Fila fila = tabla.getFila(codTarifa);
		if (fila != null) {
			String beneficios = fila.getCelda(1).getValor();

			if (beneficios.trim().equals(""))
				compatible = true;
			else {
				StringTokenizer sT = new StringTokenizer(beneficios, ",");

				while (sT.hasMoreTokens()) {
					if (sT.nextToken().trim().equals(codBeneficio)) {
						compatible = true;
						break;
					}
				}
			}
		}


		// First row holds benefit codes; each following row holds a cutoff date and the tariffs per benefit
		Tabla tablaBen = ResourceManager.getInstance().getTablas().getTabla("TABLATARIFABENFECHA");
		int celdaex = -1;
		Fila filaEx = tablaBen.getFila(0);

		// Column 0 of the later rows holds dates, so benefit codes are searched from column 1.
		// Finding the benefit resets compatible to false, and only the dated row can set it true
		// again.
		for (int i = 1; i < filaEx.getCeldaCount(); i++) {
			String exencion = filaEx.getCelda(i).getValor();
			if (codBeneficio.equals(exencion)) {
				celdaex = i;
				compatible = false;
				break;
			}
		}
		if (celdaex != -1) {
			int celdafh = -1;
			// Rows are read in order, and the scan stops at the first cutoff that
			// esFechaMayorOIgual does not place on or before the accrual date. The rows must
			// therefore be in ascending date order. Example: cutoffs A < B < C with an accrual
			// date between B and C selects row B.
			for (int i = 1; i < tablaBen.getFilaCount(); i++) {
				filaEx = tablaBen.getFila(i);
				String fechaHasta = filaEx.getCelda(0).getValor();

				if (!UtilGeneral.esFechaMayorOIgual(fechaDevengo, fechaHasta))
					break;
				celdafh = i;
			}
			// Ninguna fecha de corte cubre la de devengo: el beneficio no admite ninguna tarifa
			if (celdafh == -1)
				return compatible;

			filaEx = tablaBen.getFila(celdafh);
			// The cell at the benefit's column in the selected row lists the tariffs allowed from
			// that cutoff onward.
			String tarifas = filaEx.getCelda(celdaex).getValor();

			StringTokenizer sT = new StringTokenizer(tarifas, ",");

			while (sT.hasMoreTokens()) {
				if (sT.nextToken().trim().equals(codTarifa)) {
					compatible = true;
					break;
				}
			}

		}

		return compatible;
	}

	/**
	 * Converts a program type code to its transmission form. Unknown or null input gives an empty
	 * string.
	 */
	public static String getCodigoTipoOperacionParaTrasmisionDeDatos(final String codigo) {
		String cod = "";
		if (DatosOperacion.SUJETO.equals(codigo)) {
			cod = DatosOperacion.SUJETOPARATRANSMISIONDEDATOS;
		} else if (DatosOperacion.NOSUJETO.equals(codigo)) {
			cod = DatosOperacion.NOSUJETOPARATRANSMISIONDEDATOS;
		} else if (DatosOperacion.EXENTO.equals(codigo)) {
			cod = DatosOperacion.EXENTOPARATRANSMISIONDEDATOS;
		} else if (DatosOperacion.BONIFICACION.equals(codigo)) {
			cod = DatosOperacion.BONIFICACIONPARATRANSMISIONDEDATOS;
		} else if (DatosOperacion.REDUCCIONENLABASE.equals(codigo)) {
			cod = DatosOperacion.REDUCCIONENLABASEPARATRANSMISIONDEDATOS;
		} else if (DatosOperacion.PRESCRITO.equals(codigo)) {
			cod = DatosOperacion.PRESCRITOPARATRANSMISIONDEDATOS;
		}
		return cod;
	}

	/**
	 * The inverse of the previous mapping, also returning an empty string for unknown input.
	 */
	public static String getCodigoTipoOperacionParaPrograma(final String codigo) {
		String cod = "";
		if (DatosOperacion.SUJETOPARATRANSMISIONDEDATOS.equals(codigo)) {
			cod = DatosOperacion.SUJETO;
		} else if (DatosOperacion.NOSUJETOPARATRANSMISIONDEDATOS.equals(codigo)) {
			cod = DatosOperacion.NOSUJETO;
		} else if (DatosOperacion.EXENTOPARATRANSMISIONDEDATOS.equals(codigo)) {
			cod = DatosOperacion.EXENTO;
		} else if (DatosOperacion.BONIFICACIONPARATRANSMISIONDEDATOS.equals(codigo)) {
			cod = DatosOperacion.BONIFICACION;
		} else if (DatosOperacion.REDUCCIONENLABASEPARATRANSMISIONDEDATOS.equals(codigo)) {
			cod = DatosOperacion.REDUCCIONENLABASE;
		} else if (DatosOperacion.PRESCRITOPARATRANSMISIONDEDATOS.equals(codigo)) {
			cod = DatosOperacion.PRESCRITO;
		}
		return cod;
	}

	/**
	 * Stores a new object filled with the name, extension, size and content read from the
	 * argument, not the argument itself. Passing null clears the attachment.
	 */
	public void setdfa(DatosFicheroAdjunto adjunto) {
		if (adjunto != null) {
			dfa = new DatosFicheroAdjunto();
			dfa.setNameFichero(adjunto.getNameFichero());
			dfa.setExtensionFichero(adjunto.getExtensionFichero());
			dfa.setSizeFichero(adjunto.getSizeFichero());
			dfa.setContenidoFichero(adjunto.getContenidoFichero());
		} else {
			dfa = null;
		}
	}

	public DatosFicheroAdjunto getdfa() {
		return dfa;
	}

	/**
	 * Gives "name.extension" of the stored attachment, or an empty string when none is set.
	 */
	public String getOpFicheroAdjunto() {
		String name = "";
		if (dfa != null)
			name = dfa.getNameFichero() + "." + dfa.getExtensionFichero();
		return name;
	}

	/**
	 * Builds the same "name.extension" text from the object passed in. It does not change the
	 * stored attachment, and the parameter hides the field.
	 */
	public String setOpAdjuntarPDF(DatosFicheroAdjunto dfa) {
		String name = "";
		if (dfa != null)
			name = dfa.getNameFichero() + "." + dfa.getExtensionFichero();
		return name;
	}

}
