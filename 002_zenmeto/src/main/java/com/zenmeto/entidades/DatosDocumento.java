package com.zenmeto.entidades;

import com.zenmeto.GenericModel;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Vector;

/***
 * Datos de los documentos jurídicos del impuesto.
 *
 */
public class DatosDocumento {

	public static final String NOTARIAL = "NT";
	public static final String JUDICIAL = "JD";
	public static final String ADMINISTRATIVO = "AD";
	public static final String PRIVADO = "PR";

	// Variables
	private ImpuestoTransmision it = null;
	private String docTipo = "";
	private String docCodigoNotario = "";
	private String docNotario = "";
	private String docProtocolo = "";
	private String docLugarPais = "ES";
	private String docLugarProv = "";
	private String docLugarMun = "";
	private String docFecha = "";

	public DatosDocumento(ImpuestoTransmision it) {
		super();
		this.it = it;
	}

	/**
	 * Setter para docTipo
	 *
	 * @param docTipo El docTipo a establecer.
	 */
	public void setDocTipo(String docTipo) {
		this.docTipo = docTipo;
	}

	/**
	 * Getter para docTipo
	 *
	 * @return String docTipo .
	 */
	public String getDocTipo() {
		return docTipo;
	}

	/**
	 * Setter para docCodigoNotario
	 *
	 * @param docCodigoNotario El docCodigoNotario a establecer.
	 */
	public void setDocCodigoNotario(String docCodigoNotario) {
		this.docCodigoNotario = docCodigoNotario;
	}

	/**
	 * Getter para docCodigoNotario
	 *
	 * @return String docCodigoNotario .
	 */
	public String getDocCodigoNotario() {
		return docCodigoNotario;
	}

	/**
	 * Setter para docNotario
	 *
	 * @param docNotario El docNotario a establecer.
	 */
	public void setDocNotario(String docNotario) {
		this.docNotario = docNotario;
	}

	/**
	 * Getter para docNotario
	 *
	 * @return String docNotario .
	 */
	public String getDocNotario() {
		return docNotario;
	}

	/**
	 * Setter para docProtocolo
	 *
	 * @param docProtocolo El docProtocolo a establecer.
	 */
	public void setDocProtocolo(String docProtocolo) {
		this.docProtocolo = docProtocolo;
	}

	/**
	 * Getter para docProtocolo
	 *
	 * @return String docProtocolo .
	 */
	public String getDocProtocolo() {
		return docProtocolo;
	}

	/**
	 * Setter para docLugarPais
	 *
	 * @param docLugarPais El docLugarPais a establecer.
	 */
	public void setDocLugarPais(String docLugarPais) {
		this.docLugarPais = docLugarPais;
	}

	/**
	 * Getter para docLugarPais
	 *
	 * @return String docLugarPais .
	 */
	public String getDocLugarPais() {
		return docLugarPais;
	}

	/**
	 * Setter para docLugarProv
	 *
	 * @param docLugarProv El docLugarProv a establecer.
	 */
	public void setDocLugarProv(String docLugarProv) {
		this.docLugarProv = docLugarProv;
	}

	/**
	 * Getter para docLugarProv
	 *
	 * @return String docLugarProv .
	 */
	public String getDocLugarProv() {
		return docLugarProv;
	}

	/**
	 * Setter para docLugarMun
	 *
	 * @param docLugarMun El docLugarMun a establecer.
	 */
	public void setDocLugarMun(String docLugarMun) {
		this.docLugarMun = docLugarMun;
	}

	/**
	 * Getter para docLugarMun
	 *
	 * @return String docLugarMun .
	 */
	public String getDocLugarMun() {
		return docLugarMun;
	}

	/**
	 * Setter para docFecha
	 *
	 * @param docFecha El docFecha a establecer.
	 */
	public void setDocFecha(String docFecha) {
		this.docFecha = docFecha;
	}

	/**
	 * Getter para docFecha
	 *
	 * @return String docFecha .
	 */
	public String getDocFecha() {
		return docFecha;
	}

	public Vector getVectorErrores() {
		Vector vErrores = new Vector();

		String PANELINDEX = "0";

		if (docTipo.trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true,
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06A003"), PANELINDEX, null,
					"docTipo"));
		} else if ((docTipo.equals(DatosDocumento.NOTARIAL) || docTipo.equals(DatosDocumento.JUDICIAL)
				|| docTipo.equals(DatosDocumento.ADMINISTRATIVO)) && docNotario.trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true,
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E002"), PANELINDEX, null,
					"docNotario"));
		} else if (docTipo.equals(DatosDocumento.NOTARIAL) && docProtocolo.trim().equals("")) {
			vErrores.addElement(new ErrorDeclaracion(true,
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E002"), PANELINDEX, null,
					"docProtocolo"));
		} else if (DatosDocumento.NOTARIAL.equals(docTipo) && !UtilNumeros.isEntero(docProtocolo)) {
			vErrores.addElement(new ErrorDeclaracion(true,
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E030"), PANELINDEX, null,
					"docProtocolo"));
		} else if (docLugarPais.trim().equals("")
				|| ("ES".equals(docLugarPais)
						&& (docLugarProv.trim().equals("") || docLugarMun.trim().equals("")))) {
			vErrores.addElement(new ErrorDeclaracion(true,
					ResourceManager.getInstance().getMultiLanguageManager().traduce("06E002"), PANELINDEX, null,
					"docLugarPais"));
		} else {
			if (docFecha.trim().equals(""))
				vErrores.addElement(new ErrorDeclaracion(true,
						ResourceManager.getInstance().getMultiLanguageManager().traduce("06E002"), PANELINDEX, null,
						"docFecha"));
			else {
				if (DatosDocumento.NOTARIAL.equals(docTipo)) {
					if (GenericModel.getInstance().buscaNotario(docLugarProv, docLugarMun, docFecha,
							docCodigoNotario) == null)
						vErrores.addElement(new ErrorDeclaracion(true, ResourceManager.getInstance()
								.getMultiLanguageManager().traduce("NOTARIONOEXISTE"), PANELINDEX, null, "docFecha"));
				}
			}
		}

		return vErrores;
	}

	// ------- Metodos para pdf old ----- OLD
	public String getNotarioX() {
		return DatosDocumento.NOTARIAL.equals(docTipo) ? "X" : "";
	}

	public String getPrivadoX() {
		return DatosDocumento.PRIVADO.equals(docTipo) ? "X" : "";
	}

	public String getJudicialX() {
		return DatosDocumento.JUDICIAL.equals(docTipo) ? "X" : "";
	}

	public String getAdministrativoX() {
		return DatosDocumento.ADMINISTRATIVO.equals(docTipo) ? "X" : "";
	}

	/**
	 * Parte la fecha del texto en día, mes, año y rellena un bloque de 3
	 * campos.
	 */
	public Fecha getObjetoFecha() {
		Fecha fecha = new Fecha();
		String sFecha = docFecha;
		if (!sFecha.equals("")) {
			fecha.setDia(sFecha.substring(0, sFecha.indexOf("/")));
			fecha.setMes(sFecha.substring(sFecha.indexOf("/") + 1, sFecha.lastIndexOf("/")));
			fecha.setAnyo(sFecha.substring(sFecha.lastIndexOf("/") + 1));
		}
		return fecha;
	}

	/**
	 * Lugar de otorgamiento del documento, teniendo en cuenta que no es
	 * obligatorio el municipio.
	 */
	public String getLugarOtorgamiento() {
		String valor = "";
		if (!docLugarMun.trim().equals("")) {
			valor = ResourceManager.getInstance().getTownProvider().getNombreMunicipio(docLugarMun).toUpperCase();
		}
		if (!docLugarProv.trim().equals("")) {
			boolean habiaMun = valor.length() > 0;
			if (habiaMun) {
				valor = new StringBuffer(String.valueOf(valor)).append(" (").toString();
			}
			valor = new StringBuffer(String.valueOf(valor)).append(
					ResourceManager.getInstance().getMultiLanguageManager()
							.traduceEquivalente(docLugarProv, "CODIGOPROVINCIAS", "LISTAPROVINCIAS").toUpperCase())
					.toString();
			if (habiaMun) {
				valor = new StringBuffer(String.valueOf(valor)).append(")").toString();
			}
		}
		return valor;
	}
}
