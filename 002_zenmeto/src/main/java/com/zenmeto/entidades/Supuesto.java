package com.zenmeto.entidades;

import com.zenmeto.utiles.ResourceManager;

import java.util.Hashtable;

/**
 * Supuesto (código y descripción) asociado a una operación
 * 
 */
public class Supuesto {
	public static final Hashtable HTCODIGOSOTROSFUNDAMENTOS = new Hashtable();
	private String supCodigo = "";
	private String supExtra = "";
	private String supPorcentaje = "";
	private String descripcion = "";

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	private ImpuestoTransmision it = null;
	static {
		// Código que lleva descripción extra, por tipo de operación
		HTCODIGOSOTROSFUNDAMENTOS.put("NSJ", ResourceManager.getInstance().getMultiLanguageManager()
				.traduceMultiple("TABLACODIGOSNSJ").lastElement());
		HTCODIGOSOTROSFUNDAMENTOS.put("EX", ResourceManager.getInstance().getMultiLanguageManager()
				.traduceMultiple("TABLACODIGOSEX").lastElement());
		HTCODIGOSOTROSFUNDAMENTOS.put("BON", ResourceManager.getInstance().getMultiLanguageManager()
				.traduceMultiple("TABLACODIGOSBON").lastElement());
		HTCODIGOSOTROSFUNDAMENTOS.put("RED", ResourceManager.getInstance().getMultiLanguageManager()
				.traduceMultiple("TABLACODIGOSRED").lastElement());
	}

	public Supuesto(ImpuestoTransmision it) {
		this.it = it;
	}

	public void setSupCodigo(String supCodigo) {
		this.supCodigo = supCodigo;
	}

	/**
	 * Devuelve el código del supuesto.
	 * 
	 * @return el código del supuesto
	 */
	public String getSupCodigo() {
		return supCodigo;
	}

	/**
	 * Devuelve la descripción del supuesto.
	 * 
	 * @return "codigo descripcion" o cadena vacia en caso de que el codigo sea ""
	 */
	public String getSupDescripcion() {
		String valor = "";
		if (!supCodigo.trim().equals("")) {
			valor = supCodigo.trim() + " " + getDescripcion();
			// Si el código se corresponde con alguno de los que llevan
			// descripción extra para la oper (si hay)
			String valorOtrosCodigos = (String) HTCODIGOSOTROSFUNDAMENTOS.get(it.getDatosOperacion().getOpTipo());
			if (supCodigo.equals(valorOtrosCodigos)) {
				if ((!"BON".equals(it.getDatosOperacion().getOpTipo()))
						&& !("RED".equals(it.getDatosOperacion().getOpTipo()))) {
					valor += " " + supExtra;
				} else {
					valor += " " + supExtra + " " + supPorcentaje + "%";
				}
			}
		}
		return valor;
	}

	public void setSupExtra(String supExtra) {
		this.supExtra = supExtra;
	}

	public String getSupExtra() {
		return supExtra;
	}

	public String getSupPorcentaje() {
		return supPorcentaje;
	}

	public void setSupPorcentaje(String supPorcentaje) {
		this.supPorcentaje = supPorcentaje;
	}

	/**
	 * Devuelve el código de no sujeta. Si no es no sujeta, devuelve la
	 * cadena vacia
	 * 
	 * @return el código o cadena vacia
	 */
	public String getSupCodigoNoSujeto() {
		String valor = "";
		if ("NSJ".equals(it.getDatosOperacion().getOpTipo())) {
			valor = supCodigo;
		}
		return valor;
	}

	public String getSupCodigoBonificadoOExento() {
		String valor = "";
		if ("BON".equals(it.getDatosOperacion().getOpTipo())
				|| "EX".equals(it.getDatosOperacion().getOpTipo())
				|| "RED".equals(it.getDatosOperacion().getOpTipo())) {
			valor = supCodigo;
		}
		return valor;
	}

	/**
	 * Devuelve el código tipo operación de la operación a la que pertenece.
	 * 
	 * @return el código tipo operación
	 */
	public String getOperacionTipo() {
		return it.getDatosOperacion().getOpTipo();
	}
}
