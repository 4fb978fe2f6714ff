/*
 * Models one declared good of a transfer tax declaration: a movable good, an urban property or a
 * rustic property. Each good is linked to its ImpuestoTransmision to read the operation data.
 * getNewInstance picks the subclass from the naturaleza code, switches guarantees on for certain
 * operation codes and lets a second property inherit the first one's location. Amounts are held as
 * Long and can be set from text through UtilNumeros. getVectorErrores collects validation messages
 * that subclasses extend, and the getters at the end test the runtime subclass to fill single XML
 * and PDF fields.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

/**
 * Superclase de los tipos de bienes que se pueden declarar.
 *
 */
public class Bien {
	/**
	 * Codes stored in naturaleza; getNewInstance matches its argument against them with equals,
	 * and getTipoDescripcion appends them to table names.
	 */
	public static final String INMUEBLEURBANO = "IU";
	public static final String INMUEBLERUSTICO = "IR";
	public static final String BIENMUEBLE = "BM";

	protected ImpuestoTransmision it = null;
	private int orden = 1; // 1-Primer bien, 2-Segundo bien.
	private String naturaleza = ""; // [ BIENMUEBLE | INMUEBLEURBANO | INMUEBLERUSTICO
	// ]
	private String tipo = "";
	private String descripcion = "";
	private Long valorTotal = null;
	private Long baseImponible = null;
	/**
	 * When true, getVectorErrores requires garPrincipal and garIntereses unless the concept is OS;
	 * getNewInstance may turn it on.
	 */
	private boolean hayGarantias = false;
	private Long garPrincipal = null;
	private Long garIntereses = null;
	private Long garCostes = null;
	private Long garOtros = null;

	public Bien(ImpuestoTransmision it, int orden) {
		super();
		this.it = it;
		this.orden = orden;
	}

	/**
	 * Crea un objeto Bien con una instancia del subtipo adecuado.
	 * 
	 * @param naturaleza una de las tres posibles: BIENMUEBLE | INMUEBLEURBANO |
	 *                   INMUEBLERUSTICO
	 */
	public static Bien getNewInstance(ImpuestoTransmision it, int orden, String naturaleza) {
		Bien newBien = null;
		// naturaleza must equal one of the three constants, because the steps below call methods
		// on newBien.
		if (naturaleza.equals(Bien.INMUEBLEURBANO))
			newBien = new InmuebleUrbano(it, orden);
		else if (naturaleza.equals(Bien.INMUEBLERUSTICO))
			newBien = new InmuebleRustico(it, orden);
		else if (naturaleza.equals(Bien.BIENMUEBLE))
			newBien = new BienMueble(it, orden);

		// Las garantías se activan por defecto, salvo en la operación AJ8.
		if (newBien.getActivarGarantia() && !it.getDatosOperacion().getOpCodigoCodigoDescripcion().equals("AJ8"))
			newBien.setHayGarantias(true);

		// El segundo bien inmueble recibe de forma automática la información común
		// con el primer bien.
		if (orden == 2 && newBien instanceof BienInmueble) {
			// Values copied here are those already set on the first property; after that, the
			// first property's BienInmueble setters keep this one in step while it is registered
			// as getBien2.
			Bien bien1 = it.getDatosOperacion().getBien1();
			if (bien1 instanceof BienInmueble) {
				((BienInmueble) newBien).setMunicipio(((BienInmueble) bien1).getMunicipio());
				((BienInmueble) newBien).setProvincia(((BienInmueble) bien1).getProvincia());
				((BienInmueble) newBien).setPais(((BienInmueble) bien1).getPais());
			}
		}
		// Set last, from the same argument that chose the subclass, so the stored code and the
		// runtime type agree.
		newBien.setNaturaleza(naturaleza);

		return newBien;
	}

	// Getters
	public ImpuestoTransmision getImpuesto() {
		return this.it;
	}

	public Long getBaseImponible() {
		return baseImponible;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public Long getGarCostes() {
		return garCostes;
	}

	public Long getGarIntereses() {
		return garIntereses;
	}

	public Long getGarOtros() {
		return garOtros;
	}

	public Long getGarPrincipal() {
		return garPrincipal;
	}

	public boolean getHayGarantias() {
		return hayGarantias;
	}

	public String getTipo() {
		return tipo;
	}

	public Long getValorTotal() {
		return valorTotal;
	}

	// Setters
	public void setBaseImponible(Long baseImponible) {
		this.baseImponible = baseImponible;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setGarCostes(Long garCostes) {
		this.garCostes = garCostes;
	}

	public void setGarCostes(String texto) {
		setGarCostes(UtilNumeros.getLongFromString(texto));
	}

	public void setGarIntereses(Long garIntereses) {
		this.garIntereses = garIntereses;
	}

	public void setGarIntereses(String texto) {
		setGarIntereses(UtilNumeros.getLongFromString(texto));
	}

	public void setGarOtros(Long garOtros) {
		this.garOtros = garOtros;
	}

	public void setGarOtros(String texto) {
		setGarOtros(UtilNumeros.getLongFromString(texto));
	}

	public void setGarPrincipal(Long principal) {
		garPrincipal = principal;
	}

	public void setGarPrincipal(String texto) {
		setGarPrincipal(UtilNumeros.getLongFromString(texto));
	}

	public void setHayGarantias(boolean hayGarantias) {
		this.hayGarantias = hayGarantias;
	}

	public void setHayGarantias(String texto) {
		// Boolean parses case-insensitively: only "true" in any case gives true, so "si", "1" or
		// null leave guarantees off.
		setHayGarantias(new Boolean(texto).booleanValue());
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setValorTotal(Long valorTotal) {
		this.valorTotal = valorTotal;
	}

	public String getNaturaleza() {
		return naturaleza;
	}

	public void setNaturaleza(String naturaleza) {
		this.naturaleza = naturaleza;
	}

	/**
	 * Traduce el código del tipo de bien, según la naturaleza.
	 */
	public String getTipoDescripcion() {
		// Blank or null tipo gives an empty string without a lookup. Otherwise the table names are
		// built from naturaleza, e.g. IU gives TABLACODIGOSBIENIU for codes and
		// TABLADESCRIPCIONBIENIU for descriptions.
		String valor = "";
		if (tipo != null && !tipo.trim().equals("")) {
			valor = ResourceManager.getInstance().getMultiLanguageManager()
					.traduceEquivalente(tipo, new StringBuffer("TABLACODIGOSBIEN").append(naturaleza).toString(),
							new StringBuffer("TABLADESCRIPCIONBIEN").append(naturaleza).toString());

		}
		return valor;
	}

	public void setValorTotal(String texto) {
		setValorTotal(UtilNumeros.getLongFromString(texto));
	}

	public void setBaseImponible(String texto) {
		setBaseImponible(UtilNumeros.getLongFromString(texto));
	}

	/**
	 * Devuelve true si esta declaración tiene en cuenta la posible hipoteca del
	 * bien.
	 */
	public boolean getActivarGarantia() {
		// True only for the ten listed operation codes, and false for a null code. AJ8 is listed,
		// so the guarantee section applies to it, but getNewInstance does not turn hayGarantias on
		// by default for it.
		DatosOperacion dop = it.getDatosOperacion();
		boolean activar = (dop.getOpCodigoCodigoDescripcion() != null
				&& (dop.getOpCodigoCodigoDescripcion().equals("DRG")
						|| dop.getOpCodigoCodigoDescripcion().equals("AJ6")
						|| dop.getOpCodigoCodigoDescripcion().equals("AJ7")
						|| dop.getOpCodigoCodigoDescripcion().equals("AJ8")
						|| dop.getOpCodigoCodigoDescripcion().equals("AIC")
						|| dop.getOpCodigoCodigoDescripcion().equals("AIM")
						|| dop.getOpCodigoCodigoDescripcion().equals("AJ9")
						|| dop.getOpCodigoCodigoDescripcion().equals("APH")
						|| dop.getOpCodigoCodigoDescripcion().equals("AJJ")
						|| dop.getOpCodigoCodigoDescripcion().equals("AJM")));
		return activar;
	}

	/**
	 * Prefixes every message from getVectorErrores with the translated label of the good's
	 * position, e.g. orden 2 looks up the key BIEN2 and appends ": ".
	 */
	protected String getCabeceraError() {
		return new StringBuffer(
				String.valueOf(ResourceManager.getInstance().getMultiLanguageManager().traduce("BIEN" + orden)))
						.append(": ").toString();
	}

	public int getOrden() {
		return orden;
	}

	public Vector getVectorErrores() {
		Vector vErrores = new Vector();
		// Every message built here points at panel 0.
		String PANELINDEX = "0";
		// Field that the missing tax base message points at; it stays set only for concept OS and
		// is cleared in the block below for every other concept.
		String campoBaseImp1 = "opBaseImponible1";
		// El valor total también es obligatorio en estos casos
		if (!"OS".equals(it.getDatosOperacion().getOpConcepto())) {
			// Outside concept OS the total value is checked, and so are the principal and interest
			// amounts when guarantees are on, each with the flag false; garCostes and garOtros
			// stay optional.
			if (valorTotal == null)
				vErrores.addElement(new ErrorDeclaracion(false,
						new StringBuffer(String.valueOf(getCabeceraError()))
								.append(ResourceManager.getInstance().getMultiLanguageManager().traduce("06A007"))
								.toString(),
						PANELINDEX, null, null));
			if (hayGarantias && (garPrincipal == null || garIntereses == null))
				vErrores.addElement(new ErrorDeclaracion(false,
						new StringBuffer(String.valueOf(getCabeceraError()))
								.append(ResourceManager.getInstance().getMultiLanguageManager().traduce("06A011"))
								.toString(),
						PANELINDEX, null, null));
			campoBaseImp1 = null;
		}
		// The tax base is required for every concept, reported with the flag true.
		if (baseImponible == null)
			vErrores.addElement(new ErrorDeclaracion(true,
					new StringBuffer(String.valueOf(getCabeceraError()))
							.append(ResourceManager.getInstance().getMultiLanguageManager().traduce("06E010"))
							.toString(),
					PANELINDEX, null, campoBaseImp1));

		// el valor total no puede ser inferior a la base imponible
		if (baseImponible != null && valorTotal != null) {
			// Checked only when both are present; e.g. valorTotal 1000 with baseImponible 1500
			// adds 06E039, while equal values pass.
			if (valorTotal < baseImponible) {
				vErrores.addElement(new ErrorDeclaracion(true,
						new StringBuffer(String.valueOf(getCabeceraError()))
								.append(ResourceManager.getInstance().getMultiLanguageManager().traduce("06E039"))
								.toString(),
						PANELINDEX, null, null));
			}
		}

		return vErrores;
	}

	// ------- Métodos que construyen datos concatenándolos en un solo campo para pasar
	// al xml.

	public String getViaPublicaParaje() {
		// Movable goods get an empty string. For an urban property the abbreviation and street
		// name are joined with one space; for a rustic one the place name is returned as is.
		String valor = "";
		if (this instanceof InmuebleUrbano)
			valor = new StringBuffer(String.valueOf(((InmuebleUrbano) this).getSigla())).append(" ")
					.append(((InmuebleUrbano) this).getNombreVia()).toString();
		else if (this instanceof InmuebleRustico)
			valor = ((InmuebleRustico) this).getNombreParaje();
		return valor;
	}

	public String getNumeroPoligono() {
		String valor = "";
		if (this instanceof InmuebleUrbano)
			valor = ((InmuebleUrbano) this).getNumero();
		else if (this instanceof InmuebleRustico)
			valor = ((InmuebleRustico) this).getPoligono();
		return valor;
	}

	public String getEscaleraPisoParcela() {
		String valor = "";
		if (this instanceof InmuebleUrbano) {
			String escalera = ((InmuebleUrbano) this).getEscalera();
			String piso = ((InmuebleUrbano) this).getPiso();
			valor = escalera;
			// The separator is added only when both parts are non-empty: escalera "2" and piso
			// "3B" give "2, 3B", and an empty escalera gives just "3B".
			if (valor.length() > 0 && piso.length() > 0)
				valor = new StringBuffer(String.valueOf(valor)).append(", ").toString();
			valor = new StringBuffer(String.valueOf(valor)).append(piso).toString();
		} else if (this instanceof InmuebleRustico)
			valor = ((InmuebleRustico) this).getParcela();
		return valor;
	}

	public String getCodigoPostal() {
		String valor = "";
		if (this instanceof InmuebleUrbano)
			valor = ((InmuebleUrbano) this).getCodigoPostal();
		return valor;
	}

	/**
	 * Urban surfaces use UtilNumeros' default decimal formatting and rustic ones four decimals;
	 * movable goods give an empty string.
	 */
	public String getSuperficiePuntuada() {
		String valor = "";
		if (this instanceof InmuebleUrbano)
			valor = UtilNumeros.getStringConDecimales(((InmuebleUrbano) this).getSuperficie());
		else if (this instanceof InmuebleRustico)
			valor = UtilNumeros.getStringConDecimales(((InmuebleRustico) this).getSuperficie(), 4);
		return valor;

	}

	/**
	 * Mark field for the PDF: X only when the subclass matches and a surface is set.
	 */
	public String getMetrosCuadradosX() {
		return this instanceof InmuebleUrbano && ((InmuebleUrbano) this).getSuperficie() != null ? "X" : "";
	}

	public String getHectareasX() {
		return this instanceof InmuebleRustico && ((InmuebleRustico) this).getSuperficie() != null ? "X" : "";
	}

	/**
	 * Only properties carry a cadastral reference; other goods give an empty string.
	 */
	public String getReferenciaCatastral() {
		String valor = "";
		if (this instanceof BienInmueble)
			valor = ((BienInmueble) this).getReferenciaCatastral();
		return valor;
	}

	/**
	 * parte entera para old
	 */
	public String getValorTotalEntera() {
		// Splits the stored total into its integer and decimal text parts through UtilNumeros.
		return UtilNumeros.getStringFromLongParteEntera(valorTotal);
	}

	/**
	 * parte decimal para old
	 */
	public String getValorTotalDecimal() {
		return UtilNumeros.getStringFromLongParteDecimal(valorTotal);
	}

	/**
	 * Solo se envía base imponible si la operación es compatible -> entera
	 */
	public String getBaseImponibleEnteraParaPDF() {
		// For a societary operation without compatible goods both parts are blank, so the PDF
		// shows no tax base.
		if (it.getDatosOperacion().esOperSocietariaSinBienesCompatibles())
			return "";

		return UtilNumeros.getStringFromLongParteEntera(baseImponible);
	}

	/**
	 * Solo se envía base imponible si la operación es compatible -> decimal
	 */
	public String getBaseImponibleDecimalParaPDF() {
		if (it.getDatosOperacion().esOperSocietariaSinBienesCompatibles())
			return "";

		return UtilNumeros.getStringFromLongParteDecimal(baseImponible);
	}

}
