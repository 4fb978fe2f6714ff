/*
 * Holds one insurance tax declaration: a list of policies plus beneficiary, contracting party and
 * presenter, with the model tables that drive every calculation. The getters form a chain in which
 * each one recomputes from current state, with nothing cached. Policy values minus pre-1987
 * exemptions give the taxable base. Subtracting the reductions gives the liquidable base, which
 * looks up the tariff for the gross quota. That quota is scaled by the group and bracket
 * multiplier, then lowered by the excess deduction, the earlier liquidation and double taxation.
 * Mutators notify observers with an event name such as "SEGUROAÑADIDO".
 */
package com.zenmeto.entidades;

import com.zenmeto.Model;
import com.zenmeto.utiles.UtilGeneral;

import java.util.GregorianCalendar;
import java.util.Vector;

public class DeclaracionSeguro extends DeclaracionImpuesto {

	public static final boolean OPCIONANTERIOR = true;
	public static final boolean OPCIONNORMAL = false;
	// beneficiario vacío
	public static final Beneficiario BENEFICIARIOVACIO = new Beneficiario();
	/**
	 * getPorcentajeReduccionSeguros reads entries by position: index 0 gives 10, index 2 gives 90,
	 * index 9 gives 50 and index 10 gives 25.
	 */
	public static final int[] PORCENTAJESREDUCCION = { 10, 90, 90, 90, 90, 90, 90, 90, 90, 50, 25, 10, 10, 10, 25 };
	/**
	 * Policies in declaration order; position i holds the policy whose order number is i + 1,
	 * which getSeguro(int) relies on.
	 */
	private final Vector listaSeguros;
	private Beneficiario elBeneficiario;
	private Presentador elPresentador;
	private Contratante elContratante;
	private Liquidacion liquidacion;
	private final Model elModelo;
	private final long LIMITE_RS;
	private final long LIMITE_EXENCION_ANTERIOR;
	private boolean regimenBonificacion = false;

	/**** mensajes de depuración */
	public static boolean DEBUG = false;

	public double getBonifCuotaGrupo = 99.9;
	public double getBonifCuotaSeguro = 99.0;

	private final String fechaLimiteDevengo = "01/01/2008";

	private final String fechaInicioBonificacionSeguro = "05/06/2004";
	private final int grupoI = 1;
	private final int grupoII = 2;
	private final int parentesco16 = 16;
	private final int parentesco2 = 2;
	private final int parentesco3 = 3;
	private final int parentesco4 = 4;
	private final int parentesco5 = 5;
	private String numeroReferencia = null;
	private String fileName = null;

	/**
	 * Constructor: Establece el Modelo, inicializa los objetos internos y obtiene
	 * los límites de las tablas del Modelo
	 * 
	 * @param model El modelo donde buscar los datos
	 */
	public DeclaracionSeguro(Model model) {
		// The model must be assigned before the limits below are read from its tables.
		elModelo = model;
		listaSeguros = new Vector();
		elBeneficiario = new Beneficiario();
		elPresentador = new Presentador();
		elContratante = new Contratante();
		// The liquidation is handed this declaration while it is still being constructed.
		liquidacion = new Liquidacion(this);
		// Both limits are read once here from cell [0][0] of their model tables, so later changes
		// to those tables do not reach this declaration.
		LIMITE_RS = elModelo.getTablaLimiteReduccion()[0][0];
		LIMITE_EXENCION_ANTERIOR = elModelo.getTablaLimiteExencion()[0][0];
	}

	/**
	 * Establecemos el numero de referencia de la declaracion
	 * 
	 * @param referencia
	 */
	public void setNumeroReferencia(String referencia) {
		numeroReferencia = referencia;
	}

	/**
	 * Obtenemos el numero de referencia
	 * 
	 * @return el numero de referencia
	 */
	public String getNumeroreferencia() {
		return numeroReferencia;
	}

	/**
	 * Método para obtener el Límite de Exención del R.S. Anterior.
	 * 
	 * @return El importe
	 */
	public long getLIMITE_EXENCION_ANTERIOR() {
		return LIMITE_EXENCION_ANTERIOR;
	}

	/**
	 * Método para obtener el Límite de la Reducción del R.S.
	 * 
	 * @return El importe
	 */
	public long getLIMITE_RS() {
		return LIMITE_RS;
	}

	/**
	 * Método para saber si es posible aplicar el régimen anterior<br>
	 * 
	 * @return true si alguna póliza es anterior a 1987 y ninguna es de víctimas
	 *         del terrorismo
	 */

	public boolean sePermiteRegimenAnterior() {
		// Becomes true as soon as any policy predates 1987, but any policy flagged as terrorism,
		// anywhere in the list, forces false and ends the scan.
		boolean hay = false;
				
				for (int i = 0; i < listaSeguros.size(); i++) {
					Seguro seguro = (Seguro) listaSeguros.elementAt(i);
					hay = hay || seguro.esAnterior87();
                    	if (seguro.getTerror()) {
                    		 hay = false;
                    		 break; // una póliza de víctimas del terrorismo excluye el régimen anterior
                    	 }
				}

		return hay;
	} // sePermiteRegimenAnterior

	/**
	 * Método para saber si se debe aplicar el régimen anterior<br>
	 * 
	 * @return true si se permite el régimen anterior y se ha seleccionado la
	 *         bonificación
	 */

	public boolean getRegimenBonificacion() {

		// A stored selection is ignored while the previous regime is not allowed, so
		// setRegimenBonificacion(true) only takes effect once a qualifying policy exists.
		if (!sePermiteRegimenAnterior()) {
			return false;
		}
		return regimenBonificacion;
	}

	/**
	 * @param b indica si se selecciona el régimen de bonificación
	 */
	public void setRegimenBonificacion(boolean b) {
		regimenBonificacion = b;
	}

	/**
	 * Binds the liquidation back to this declaration before observers are told, so listeners see a
	 * linked pair.
	 */
	public void setLiquidacion(Liquidacion l) {
		liquidacion = l;
		l.setImpuesto(this);
		setChanged();
		notifyObservers("CAMBIOLIQUIDACION");

	}

	/**
	 * Método para obtener la Liquidación de la Declaración como una
	 * entidad. (Como un objeto).
	 * 
	 * @return El objeto
	 */
	public Liquidacion getLiquidacion() {
		return liquidacion;
	}

	/**
	 * Converts the beneficiary's accrual date text into a calendar through UtilGeneral.getFecha.
	 */
	public GregorianCalendar getFechaDeven() {
		return UtilGeneral.getFecha(elBeneficiario.getFechaDevengo());
	}

	/**
	 * Método para añadir un Seguro a la Declaración.
	 * 
	 * @param s El seguro a añadir
	 */
	public void addSeguro(Seguro s) {
		// The order number is read before anything else, because it decides between appending a
		// new policy and replacing an existing one.
		int numOrden = s.getNumeroOrden();
		s.setLaDeclaracion(this);
		// Lookup is by position, so an order number of 0, a negative one or one past the end
		// appends, and the policy is renumbered to size + 1.
		if (getSeguro(numOrden) == null) { // si el seguro no existe, lo añadimos
			// Example: with three policies, a new one arriving with order 0 becomes number 4.
			s.setNumeroOrden(listaSeguros.size() + 1);
			listaSeguros.addElement(s);
			setChanged();
			notifyObservers("SEGUROAÑADIDO");
		} else {
			// como el seguro ya existe, primero lo eliminamos y luego lo volvemos a
			// insertar en el mismo orden
			listaSeguros.remove(getSeguro(numOrden));
			// Example: replacing number 3 of 3 leaves two elements after removal, so 3 > 2 and the
			// policy is appended back at the end; replacing number 2 reinserts it at index 1.
			if (numOrden > listaSeguros.size()) {
				listaSeguros.addElement(s);
			} else {
				listaSeguros.insertElementAt(s, numOrden - 1);
			}
			setChanged();
			notifyObservers("SEGUROMODIFICADO");
		}
	}

	/**
	 * Método para eliminar un Seguro de la Declaración.
	 * Cuando es borrado, se actualizan los números de orden de los seguros<br>
	 * 
	 * @param numOrden El número de orden del seguro a borrar
	 */
	public void borraSeguro(int numOrden) {

		Seguro s = getSeguro(numOrden);
		if (s != null) {
			listaSeguros.remove(getSeguro(numOrden));
			// Renumbering keeps order numbers equal to position + 1, so deleting number 2 of 4
			// turns the old 3 and 4 into 2 and 3.
			for (int i = 0; i < listaSeguros.size(); i++) {
				((Seguro) listaSeguros.elementAt(i)).setNumeroOrden(i + 1);
			}
			setChanged();
			notifyObservers("SEGUROBORRADO");
		}
	}

	/**
	 * Método para obtener un Seguro de la Declaración.
	 * 
	 * @param numeroPoliza El número de la póliza
	 * @return El objeto seguro
	 */
	public Seguro getSeguro(String numeroPoliza) {
		// Returns the first policy whose number equals the argument, or null when none matches or
		// the list is empty.
		Seguro s = null;
		boolean b = false;
		// buscamos una póliza con ese número
		for (int i = 0; (i < listaSeguros.size()) && (b == false); i++) {
			s = (Seguro) listaSeguros.elementAt(i);
			b = numeroPoliza.equals(s.getNumeroPoliza());
		}
		if (b == false)
			return null;
		return s;
	}

	/**
	 * Método para obtener un Seguro de la Declaración.
	 * 
	 * @param numOrden El número de orden del seguro
	 * @return El objeto seguro
	 */
	public Seguro getSeguro(int numOrden) {

		Seguro s = null;
		// Order numbers are 1-based; anything outside 1..size gives null instead of an exception.
		if (numOrden <= listaSeguros.size() && numOrden > 0) {
			s = (Seguro) listaSeguros.elementAt(numOrden - 1);

		}
		return s;
	}

	/**
	 * Método para devolver el número de Seguros.
	 * 
	 * @return EL número
	 */
	public int getNumeroSeguros() {

		return listaSeguros.size();
	}

	/**
	 * Método para establecer el Beneficiario de la Declaración.
	 * 
	 * @param b El beneficiario a añadir
	 */
	public void setBeneficiaro(Beneficiario b) {
		elBeneficiario = b;
		setChanged();
		notifyObservers("CAMBIOBENEFICIARIO");
	}

	/**
	 * Método para obtener el Beneficiario de la Declaración.
	 * 
	 * @return El objeto beneficiario
	 */
	public Beneficiario getBeneficiario() {
		return elBeneficiario;
	}

	/**
	 * Método para establecer el Contratante de la Declaración.
	 * 
	 * @param c El Contratante a añadir
	 */
	public void setContratante(Contratante c) {
		elContratante = c;
		setChanged();
		notifyObservers("CAMBIOCONTRATANTE");
	}

	/**
	 * Método para obtener el Contratante de la Declaración.
	 * 
	 * @return El objeto Contratante
	 */
	public Contratante getContratante() {
		return elContratante;
	}

	/**
	 * Método para establecer el Presentador de la Declaración.
	 * 
	 * @param p El Presentador a añadir
	 */
	public void setPresentador(Presentador p) {
		elPresentador = p;
		setChanged();
		notifyObservers("CAMBIOPRESENTADOR");
	}

	/**
	 * Actualiza la información de una Persona
	 * 
	 * @param persona La entidad a Actualizar
	 * @param p La entidad con la información
	 */
	public void actualizaPersona(Persona persona, Persona p) {
		// Copies p's data into persona, then identifies persona by reference rather than equals.
		// It re-sets it through the matching setter so observers get the right event; a person
		// that is none of the three is updated silently.
		persona.actualiza(p,true);
		if (persona == elBeneficiario) {
			setBeneficiaro((Beneficiario) persona);
		} else if (persona == elContratante) {
			setContratante((Contratante) persona);
		} else if (persona == elPresentador) {
			setPresentador((Presentador) persona);
		}
	}

	/**
	 * Método para obtener el Presentador de la Declaración.
	 * 
	 * @return El objeto Presentador
	 */
	public Presentador getPresentador() {
		return elPresentador;
	}

	/**
	 * Método para obtener la Lista de campos de los Seguros.
	 * 
	 * @return Vector Lista de listas de campos de los Seguros
	 */
	public Vector getListaCamposSeguros() {
		// se trata de un vector de vectores
		Vector listaDevuelta = new Vector();
		Vector actual = null;
		Seguro s = null;
		// Builds one row of five strings per policy, in order: number, insurer, policy number,
		// contract date, beneficiary value formatted by Model.toCurrency.
		for (int i = 1; i <= getNumeroSeguros(); i++) {
			actual = new Vector();
			s = getSeguro(i);
			// añadimos los campos:
			// numero de orden, entidad aseguradora, numero de póliza, fecha, valor
			actual.addElement(new StringBuffer().append(s.getNumeroOrden()).toString());
			actual.addElement(new StringBuffer().append(s.getEntidadAseguradora()).toString());
			actual.addElement(new StringBuffer().append(s.getNumeroPoliza()).toString());
			actual.addElement(new StringBuffer().append(s.getFechaContratacion()).toString());
			actual.addElement(new StringBuffer().append(Model.toCurrency(s.getValorBeneficiario())).toString());
			listaDevuelta.addElement(actual);
		}
		return listaDevuelta;
	}

	/**
	 * init and edit both mark the declaration initialized and differ only in the event name sent
	 * to observers.
	 */
	public void init() {

		setInicializado(true);
		setChanged();
		notifyObservers("NUEVADECLARACION");
	}

	public void edit() {
		setInicializado(true);
		setChanged();
		notifyObservers("EDITARDECLARACION");
	}

	/**
	 * Se obtiene la reducción por parentesco, en función del grupo del
	 * beneficiario<br>
	 * 
	 * @return La reducción, o null si es 0
	 */
	public Long getReduccionParentesco() {
		// Scans the parentage table, where column 0 is the group, column 1 the relationship,
		// column 3 an age limit and column 4 the amount, and stops at the first matching row.
		long maxReduccion = 0, valor = 0;
		for (int i = 0; i < elModelo.getTablaReduccionParentesco().length; i++) {
			// Group 1 takes the first group-1 row whose age limit exceeds the beneficiary's age.
			// Its amount is then capped by the taxable base; for example, a base of 5000 against
			// 15000 gives 5000.
			if ((elBeneficiario.getGrupo() == 1) && (elBeneficiario.getGrupo() == elModelo.getTablaReduccionParentesco()[i][0])) {
				if (elBeneficiario.getEdad() < elModelo.getTablaReduccionParentesco()[i][3]) {
					maxReduccion = (elModelo.getTablaReduccionParentesco()[i][4]);
					// A null taxable base, such as when the declaration is not subject, counts as
					// 0, so the method then returns null.
					Long lValor = getBaseImposable();
					valor = (lValor != null) ? lValor.longValue() : 0l;
					if (valor > maxReduccion) {
						valor = maxReduccion;
					}
					break;
				}
			} else if ((elBeneficiario.getGrupo() == 2) && (elBeneficiario.getGrupo() == elModelo.getTablaReduccionParentesco()[i][0])) {
				// Group 2 needs the row whose relationship code equals the beneficiary's; groups 3
				// and 4 simply take the first row of their group.
				if (elBeneficiario.getParentesco() == elModelo.getTablaReduccionParentesco()[i][1]) {
					valor = (elModelo.getTablaReduccionParentesco()[i][4]);
					break;
				}
			} else if ((elBeneficiario.getGrupo() == 3) && (elBeneficiario.getGrupo() == elModelo.getTablaReduccionParentesco()[i][0])) {
				valor = (elModelo.getTablaReduccionParentesco()[i][4]);
				break;
			} else {
				if ((elBeneficiario.getGrupo() == 4) && (elBeneficiario.getGrupo() == elModelo.getTablaReduccionParentesco()[i][0])) {
					valor = (elModelo.getTablaReduccionParentesco()[i][4]);
					break;
				}
			}
		}
		// Zero, including the case of no matching row or a group outside 1 to 4, is returned as
		// null so callers can add it as an absent value.
		Long lReduccion = null;
		if (valor > 0)
			lReduccion = new Long(valor);
		return lReduccion;
	}

	/**
	 * Se obtiene la reducción en función del grado de minusvalía<br>
	 * 
	 * Se toma la última fila cuyo grado no supera el del beneficiario
	 * 
	 * @return La reducción, o null si es 0
	 */
	public Long getReduccionMinusvalia() {
		// The table is assumed to be in ascending order of disability degree in column 0, with the
		// reduction in column 1.
		int min = getBeneficiario().getMinusvalia();
		long valor = 0;
		for (int i = 0; i < elModelo.getTablaReduccionMinusvalia().length; i++) {
			long porMin = elModelo.getTablaReduccionMinusvalia()[i][0];
			long redMin = elModelo.getTablaReduccionMinusvalia()[i][1];
			// Example: with rows for 33 and 65, a degree of 50 stops at the 65 row keeping the 33
			// reduction, 70 takes the 65 reduction, and 10 keeps 0 and returns null.
			if (min < porMin) // no alcanza esta fila
				break;
			else if (min >= porMin)
				valor = redMin;
		}
		Long lValor = null;
		if (valor != 0)
			lValor = new Long(valor);

		return lValor;
	}

	/**
	 * Obtenemos la base de reduccion total de las polizas
	 * 
	 * @return Long
	 */
	public Long getBaseReduccionSeguros() {

		// Adds the separately computed ordinary and terrorism bases, so the total equals the sum
		// over every policy.
		return Model.sumaLongs(new Long[] { getBaseReduccionSeguros(false), // false -> no
																		// terroristas
				getBaseReduccionSeguros(true) // true -> solo terroristas
		});
	}

	/**
	 * Obtenemos la base de reduccion total de las polizas
	 * diferenciando pólizas de victimas del terrorismo y el resto.<br>
	 * 
	 * @return Long
	 */
	private Long getBaseReduccionSeguros(boolean terror) {
		Long val = null;
		for (int i = 0; i < listaSeguros.size(); i++) {
			Seguro seguro = (Seguro) listaSeguros.elementAt(i);
			Long l = seguro.getBaseReduccion();
			// Each policy contributes only to the total matching its terrorism flag; with no
			// matching policy the result stays null.
			if (seguro.getTerror() == terror) {
				val = Model.sumaLongsNoNegativo(new Long[] { val, l }, new char[] { '+', '+' });
			}
		}
		return val;
	}

	/**
	 * Obtenemos un porcentaje para reducir la base de reduccion de las polizas.
	 * Es 100 salvo que se aplique el régimen anterior, en cuyo caso depende del
	 * parentesco
	 * 
	 * @return int
	 */
	public int getPorcentajeReduccionSeguros() {
		// Under the general regime the full base counts; the table below applies only when the
		// previous regime is both allowed and selected.
		int reduccion = 100;
		if (sePermiteRegimenAnterior() && getRegimenBonificacion()) {
			reduccion = 0;
			int par = getBeneficiario().getParentesco();
			// Relationships 2 to 9, 16, 20 and 22 to 25 get 90; codes 17 to 19, 21 and any not
			// listed anywhere stay at 0.
			if (((par > 1) && (par < 10) || (par == this.parentesco16) || (par == 20) || (par > 21) && (par < 26))) {
				reduccion = PORCENTAJESREDUCCION[2];
			}
			// The later checks cover codes disjoint from the first group, so their order does not
			// change the result.
			if (par == 10) // 50%
				reduccion = PORCENTAJESREDUCCION[9];
			if (par == 11 || par == 15) // 25%
				reduccion = PORCENTAJESREDUCCION[10];
			// Relationships 1 and 12 to 14 get 10.
			if (par == 1 || (par > 11 && par < 15)) {
				reduccion = PORCENTAJESREDUCCION[0];
			}
		}

		return reduccion;
	}

	/**
	 * Obtenemos el importe de reduccion total de las polizas<br>
	 * 
	 * @return Long
	 */
	public Long getImporteReduccionSeguros() {
		// The order of the two parts does not affect the sum; each is computed with its own cap
		// rule.
		return Model.sumaLongs(new Long[] { getImporteReduccionSeguros(true), getImporteReduccionSeguros(false) });
	}

	/**
	 * Obtenemos el importe de reduccion total de las polizas
	 * diferenciando pólizas de victimas del terrorismo y el resto.<br>
	 * 
	 * No excede el límite de la reducción en el régimen general, salvo en el caso
	 * de víctimas del terrorismo
	 * 
	 * @return Long
	 */
	private Long getImporteReduccionSeguros(boolean terror) {
		Long lValor = null;
		Long l = getBaseReduccionSeguros(terror);
		if (l != null) {
			// Example: a base of 1000 with a percentage of 90 gives Math.round(1000 × 0.90) = 900.
			lValor = new Long(Math.round(l.doubleValue() * (getPorcentajeReduccionSeguros() / 100d)));
		}
		// getRegimenBonificacion already returns false when the previous regime is not allowed.
		// The cap therefore applies whenever the general regime is in force, and only to ordinary
		// policies, never to terrorism ones.
		if ((!sePermiteRegimenAnterior() || !getRegimenBonificacion()) && // no se puede o se puede pero seleccionado
																			// nuevo régimen
				!terror && // no es víctima del terrorismo
				lValor != null && // ya es o será la reducción
				lValor > LIMITE_RS) // si existe, es mayor que el máximo
		{
			lValor = new Long(LIMITE_RS);
		}
		return lValor;
	}

	/**
	 * Obtenemos el Valor de todas las pólizas
	 * 
	 * @return Long
	 */
	public Long getValorPolizas() {
		// A non-subject declaration yields null here and in every other base getter below.
		if (getLiquidacion().getNoSujeto())
			return null;
		long acum = 0;
		for (int i = 1; i <= getNumeroSeguros(); i++) {
			Long l = getSeguro(i).getValorBeneficiario();
			if (l != null)
				acum += l.longValue();
		}
		Long lValor = null;
		// A total of 0 or below comes back as null, the same as having no policies.
		if (acum > 0)
			lValor = new Long(acum);
		return lValor;
	}

	/**
	 * Obtenemos el Importe de la Exención (anterior 87) aplicada a
	 * todas las pólizas
	 * 
	 * @return Long
	 */
	public Long getExenciones() {
		// Sums the pre-1987 exemption of each policy, skipping nulls; a zero total becomes null.
		if (getLiquidacion().getNoSujeto())
			return null;
		long acum = 0;
		for (int i = 0; i < listaSeguros.size(); i++) {
			Seguro seguro = (Seguro) listaSeguros.elementAt(i);
			Long l = seguro.getExencionAnterior();
			if (l != null)
				acum += l.longValue();
		}
		Long lValor = null;
		if (acum != 0)
			lValor = new Long(acum);
		return lValor;
	}

	/**
	 * @return Valor de las pólizas - Exenciones
	 */
	public Long getBaseImposable() {
		if (getLiquidacion().getNoSujeto())
			return null;
		// Policy value with the exemptions subtracted, through the model's non-negative sum with
		// operators '+' and '-'.
		return Model.sumaLongsNoNegativo(new Long[] { getValorPolizas(), getExenciones() }, new char[] { '+', '-' });

	}

	/**
	 * @return Reducción por RS + Reducción Parentesco + Reducción Minusvalía
	 */
	public Long getReducciones() {
		if (getLiquidacion().getNoSujeto())
			return null;
		long acum = 0;
		// Parentage and disability reductions are added first; the policy reduction is added
		// afterwards, and a zero total is returned as null.
		Long lSuma = Model.sumaLongs(new Long[] { getReduccionParentesco(), getReduccionMinusvalia() });
		if (lSuma != null)
			acum = lSuma.longValue();
		Long lImp = getImporteReduccionSeguros();
		if (lImp != null)
			acum += lImp.longValue();
		Long lValor = null;
		if (acum != 0)
			lValor = new Long(acum);
		return lValor;
	}

	/**
	 * @return Base Imponible - Reducción
	 */
	/* No pueden ser valores negativos */
	public Long getBaseLiquidable() {
		if (getLiquidacion().getNoSujeto())
			return null;
		// Taxable base minus total reductions.
		Long l = Model.sumaLongsNoNegativo(new Long[] { getBaseImposable(), getReducciones() }, new char[] { '+', '-' });
		// Unlike the other bases, this never returns null for a subject declaration: a null
		// combination becomes 0, which the tariff getters treat as "no tax".
		if (l == null)
			l = new Long(0);
		return l;
	}

	/**
	 * Obtiene el multiplicador según el tramo y el grupo del beneficiario<br>
	 * 
	 * @return El multiplicador
	 */
	public Long getMultiplicador() {
		if (getLiquidacion().getNoSujeto())
			return null;

		int grupo = elBeneficiario.getGrupo();
		// Without a valid group and bracket the multiplier stays at 20000, which
		// getCuotaTributaria divides by 10000.
		long multiplicador = 20000;
		Integer tramo = elBeneficiario.getTramo();

		// A partial liquidation always uses the first bracket, whatever bracket the beneficiary
		// has.
		if (getLiquidacion().getEsParcial()) {
			tramo = new Integer(1); // en liquidación parcial se usa el primer tramo
		}
		if (grupo > 0 && tramo != null && tramo.intValue() > 0) {
			// Rows are brackets 1 to 4 and columns are groups 1 to 4; groups 1 and 2 share column
			// 3 of the model's bracket table, and groups 3 and 4 use columns 4 and 5.
			long[][] tablaPatrimonio = {
					{ elModelo.getTablaTramos()[0][3], elModelo.getTablaTramos()[0][3], elModelo.getTablaTramos()[0][4], elModelo.getTablaTramos()[0][5] },
					{ elModelo.getTablaTramos()[1][3], elModelo.getTablaTramos()[1][3], elModelo.getTablaTramos()[1][4], elModelo.getTablaTramos()[1][5] },
					{ elModelo.getTablaTramos()[2][3], elModelo.getTablaTramos()[2][3], elModelo.getTablaTramos()[2][4], elModelo.getTablaTramos()[2][5] },
					{ elModelo.getTablaTramos()[3][3], elModelo.getTablaTramos()[3][3], elModelo.getTablaTramos()[3][4], elModelo.getTablaTramos()[3][5] } };
			// Example: group 2 in bracket 3 reads tablaPatrimonio[2][1], that is
			// getTablaTramos()[2][3].
			multiplicador = tablaPatrimonio[tramo.intValue() - 1][grupo - 1];
		}
		return new Long(multiplicador);
	}

	/**
	 * Obtiene el multiplicador del tramo anterior al del beneficiario<br>
	 * 
	 * @return el multiplicador anterior, o 1 si no hay tramo
	 */
	public Long getMultiplicadorAnterior() {

		// Same table as getMultiplicador but one bracket lower; without a group or bracket it
		// returns 1.
		int grupo = elBeneficiario.getGrupo();
		long multiplicador = 1;

		if (elBeneficiario.getGrupo() > 0 && elBeneficiario.getTramo() != null && elBeneficiario.getTramo().intValue() > 0) {
			long[][] tablaPatrimonio = {
					{ elModelo.getTablaTramos()[0][3], elModelo.getTablaTramos()[0][3], elModelo.getTablaTramos()[0][4], elModelo.getTablaTramos()[0][5] },
					{ elModelo.getTablaTramos()[1][3], elModelo.getTablaTramos()[1][3], elModelo.getTablaTramos()[1][4], elModelo.getTablaTramos()[1][5] },
					{ elModelo.getTablaTramos()[2][3], elModelo.getTablaTramos()[2][3], elModelo.getTablaTramos()[2][4], elModelo.getTablaTramos()[2][5] },
					{ elModelo.getTablaTramos()[3][3], elModelo.getTablaTramos()[3][3], elModelo.getTablaTramos()[3][4], elModelo.getTablaTramos()[3][5] } };
			// getDeduccionExcesoCuota only calls this when the bracket exceeds 1, so the row
			// bracket − 2 exists there.
			multiplicador = tablaPatrimonio[elBeneficiario.getTramo().intValue() - 2][grupo - 1];
		}
		return new Long(multiplicador);
	}

	/**
	 * Obtener la Base Hasta, que es el valor del campo 0 de la tarifa para la
	 * Base Liquidable.<br>
	 * Se obtiene la fila más alta que no la supera.<br>
	 * 
	 * @return La Base Hasta de la Declaración
	 */
	public Long getBaseHasta() {
		Long l;
		// A liquidable base of 0 or null gives null instead of a tariff lookup, which also makes
		// getResto, get102 and the gross quota empty.
		Long cantidad = getBaseLiquidable();
		if (cantidad == null || cantidad.longValue() == 0) {
			l = null;
		} else {
			l = null;
			if (cantidad != null)
				l = getTablaTarifa(cantidad.longValue(), 0);
		}
		return l;
	}

	/**
	 * Obtener la 101, que es el valor del campo 1 de la tarifa para la Base
	 * Liquidable.<br>
	 * Se obtiene la fila más alta que no la supera.<br>
	 * 
	 * @return La 101 de la Declaración
	 */
	public Long get101() {
		Long l;
		Long cantidad = getBaseLiquidable();
		if (cantidad == null || cantidad.longValue() == 0) {
			l = null;
		} else {
			l = null;
			if (cantidad != null)
				l = getTablaTarifa(cantidad.longValue(), 1);
		}
		return l;
	}

	/**
	 * Obtener el Resto, que es el valor de la Base Liquidable menos
	 * la Base Hasta.<br>
	 * 
	 * @return El Resto de la Declaración
	 */
	public Long getResto() {
		Long cantidad = getBaseLiquidable();
		if (cantidad == null || cantidad.longValue() == 0) {
			return null;
		} else {
			// The remainder is the part of the liquidable base above the threshold of the tariff
			// row it falls in.
			return Model.sumaLongs(new Long[] { cantidad, getBaseHasta() }, new char[] { '+', '-' });
		}
	}

	/**
	 * Obtener el porcentaje a Aplicar en el Resto, que es el valor
	 * del campo 3 de la tarifa para la Base Liquidable.<br>
	 * Se obtiene la fila más alta que no la supera.<br>
	 * 
	 * @return El porcentaje a Aplicar en el Resto de la Declaración
	 */
	public Long getPorcentageAplicarResto() {
		Long l;
		Long cantidad = getBaseLiquidable();
		if (cantidad == null || cantidad.longValue() == 0) {
			l = null;
		} else {
			l = null;
			if (cantidad != null)
				l = getTablaTarifa(cantidad.longValue(), 3);
		}

		return l;
	}

	/**
	 * Obtener la 102, que es el Resto multiplicado por el porcentaje
	 * a Aplicar, partido 10000.<br>
	 * 
	 * @return La 102 de la Declaración
	 */
	public Long get102() {
		Long l102;
		Long cantidad = getBaseLiquidable();
		if (cantidad == null || cantidad.longValue() == 0) {
			l102 = null;
		} else {
			l102 = null;
			Long lResto = getResto();
			Long lPorc = getPorcentageAplicarResto();
			// Example: a remainder of 1000 with a percentage of 765 gives Math.round(1000 × 765 /
			// 10000) = Math.round(76.5) = 77.
			if (lResto != null && lPorc != null)
				l102 = new Long(Math.round((lResto.doubleValue() * lPorc.doubleValue()) / 10000d));
		}
		return l102;
	}

	/**
	 * Calcula la Cuota Integra<br>
	 * 
	 * @return Cuota = 101 + 102
	 */
	public Long getCuotaIntegra() {
		return Model.sumaLongs(new Long[] { get101(), get102() });
	}

	/**
	 * Obtiene el Multiplicador<br>
	 * Calcula la Cuota Íntegra<br>
	 * Calcula la Cuota Íntegra * Multiplicador / 10000<br>
	 * 
	 * @return Cuota Tributaria
	 */
	public Long getCuotaTributaria() {
		Long l = null;
		Long lCuota = getCuotaIntegra();
		Long lMult = getMultiplicador();
		if (lCuota != null && lMult != null) {

			// Gross quota times multiplier divided by 10000; for example, 1000 with 20000 gives
			// 2000. Both values are computed again here rather than reused from the null checks
			// above.
			Long cuota = Model.sumaLongs(new Long[] { getCuotaIntegra(), getMultiplicador(), new Long(10000) }, new char[] { '+', '*', '/' });

			l = cuota;
		}
		return l;
	}

	/**
	 * Calcula la Deducción por exceso de la cuota tributaria<br>
	 * 
	 * @return (Cuota Tributaria - Cuota con el multiplicador anterior) - exceso de
	 *         Patrimonio sobre el límite del tramo anterior, sólo si hay Patrimonio
	 *         Preexistente y el tramo es mayor que 1
	 */
	public Long getDeduccionExcesoCuota() {
		Long deduccion = null;
		Long lPatr;

		// Applies only with a previous net worth recorded and a bracket above 1; otherwise the
		// deduction is null and the adjusted quota equals the tax quota.
		if ((lPatr = elBeneficiario.getPatrimonioPreexistente()) != null
				&& (elBeneficiario.getTramo() != null && elBeneficiario.getTramo().intValue() > 1)
				&& lPatr != null) {
			int tramo = 1;
			if (elBeneficiario.getTramo() != null)
				tramo = elBeneficiario.getTramo().intValue();
			// How far the previous net worth exceeds the limit of the next lower bracket.
			long difPatrimonio = lPatr - elModelo.getLimiteTramo(tramo - 1);

			long cuotaInferior = 0;
			Long lCuota = getCuotaIntegra();
			Long lMult = getMultiplicadorAnterior();
			if (lCuota != null && lMult != null) {
				// Quota that the lower bracket's multiplier would produce on the same gross quota.
				cuotaInferior = Math.round(lCuota.doubleValue() * (lMult.doubleValue() / 10000d));
			}
			Long difCuotas = Model.sumaLongs(new Long[] { getCuotaTributaria(), new Long(cuotaInferior) }, new char[] { '+', '-' });

			// Example: gross quota 1000, tax quota 2000 at 20000 and lower multiplier 15000 give
			// 2000 − 1500 = 500. With net worth 200 above the lower limit, the deduction is 500 −
			// 200 = 300.
			deduccion = Model.sumaLongsNoNegativo(new Long[] { difCuotas, new Long(difPatrimonio) }, new char[] { '+', '-' });
		}
		return deduccion;
	}

	/**
	 * @return Cuota Tributaria - Deducción por exceso de cuota
	 */
	public Long getCuotaTributariaAjustada() {
		// Tax quota minus the excess deduction.
		return Model.sumaLongs(new Long[] { getCuotaTributaria(), getDeduccionExcesoCuota() }, new char[] { '+', '-' });
	}

	/**
	 * Obtenemos la base de reduccion total de las polizas
	 * ordinarias<br>
	 * 
	 * @return Long
	 */
	protected Long getSumaBaseReduccionOrdinarios() {

		Long lSuma = null;
		for (int i = 0; i < listaSeguros.size(); i++) {
			Seguro s = (Seguro) listaSeguros.elementAt(i);
			// Only policies not flagged as terrorism are summed, using sumaLongs rather than the
			// non-negative sum used by getBaseReduccionSeguros.
			if (s.getTerror() == false)
				lSuma = Model.sumaLongs(new Long[] { lSuma, s.getBaseReduccion() });
		}
		return lSuma;
	}

	public Model getElModelo() {
		return this.elModelo;
	}

	public Long getDobleImposicion() {
		// A partial liquidation takes no double-taxation deduction; otherwise each policy's amount
		// is summed and a zero total becomes null.
		if (getLiquidacion().getEsParcial())
			return null;
		if (DEBUG)
			System.out.println("CALCULAMOS DEDUCCION POR DOBLE IMPOSICION ...");
		long acum = 0;
		for (int i = 0; i < listaSeguros.size(); i++) {
			Long l = ((Seguro) listaSeguros.elementAt(i)).getDobleImposicion();
			if (DEBUG)
				System.out.println(((Seguro) listaSeguros.elementAt(i)).getEntidadAseguradora() + " -> " + l);
			if (l != null)
				acum += l.longValue();
		}
		if (DEBUG)
			System.out.println("DEDUCCION POR DOBLE IMPOSICION --> " + acum);
		Long lValor = null;
		if (acum != 0)
			lValor = new Long(acum);
		return lValor;
	}

	public Long getDeduccionCuotasAnteriores() {
		return getLiquidacion().getCuotaLiquidacionAnterior();
	}

	/**
	 * Calcula la cuota a ingresar y la guarda en la Liquidación
	 * 
	 * @return Cuota Tributaria Ajustada - Cuota Liquidación Anterior - Doble
	 *         Imposición, o null si no está sujeto o está prescrito
	 */
	public Long getCuotaAIngresar() {
		// Prescribed declarations also yield null here, although the bases above are still
		// computed for them.
		if (getLiquidacion().getNoSujeto() || getLiquidacion().getPrescrito())
			return null;
		Long lCuotaAnt = getLiquidacion().getCuotaLiquidacionAnterior();
		if (DEBUG)
			System.out.println("1->" + getCuotaTributariaAjustada() + " 2->" + lCuotaAnt + " 3->" + getDobleImposicion());
		// Adjusted quota minus the previous liquidation's quota minus double taxation, combined
		// through the non-negative sum.
		Long cuota = Model.sumaLongsNoNegativo(new Long[] { getCuotaTributariaAjustada(), lCuotaAnt, getDobleImposicion() }, new char[] { '+', '-', '-' });
		if (cuota == null)
			cuota = new Long(0);
		// Besides returning it, the result is stored in the liquidation, so calling this or
		// getTotalIngresar updates that object.
		getLiquidacion().setCuotaAIngresar(cuota);
		return cuota;
	}

	public Long getRecargo() {
		return getLiquidacion().getRecargo();
	}

	public Long getInteresesDemora() {
		return getLiquidacion().getInteresesDemora();
	}

	/**
	 * @return Cuota a Ingresar + Recargo + Intereses de Demora
	 */
	public Long getTotalIngresar() {
		// Reading the total also stores the amount due into the liquidation through
		// getCuotaAIngresar.
		return Model.sumaLongs(new Long[] { getCuotaAIngresar(), getRecargo(), getInteresesDemora() });
	}

	/**
	 * Obtiene de la tarifa del impuesto el valor de un campo, en la fila más alta
	 * cuyo límite no supera la cantidad<br>
	 * 
	 * @param cantidad La cantidad por la que debe buscar la fila
	 * @param campo    El campo
	 * @return El valor correspondiente a ese campo o 0 si no se encuentra
	 */
	public Long getTablaTarifa(long cantidad, int campo) {
		long num = 0;
		int tablaLength = elModelo.getTablaTarifaImpuesto().length;
		// Scans from the last row back and stops at the first threshold (column 0) not above the
		// amount, which assumes thresholds in ascending order.
		for (int index = tablaLength - 1; index >= 0; index--) {
			// Example: thresholds 0, 8000 and 16000 with an amount of 10000 select the 8000 row;
			// an amount below every threshold returns 0.
			if (cantidad >= elModelo.getTablaTarifaImpuesto()[index][0]) {
				num = elModelo.getTablaTarifaImpuesto()[index][campo];
				break;
			}
		}
		return new Long(num);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return this.fileName;
	}

}
// fin de la clase DeclaracionSeguro
