package com.zenmeto.entidades;

import com.zenmeto.pdf.DataSource;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.util.Observable;
import java.util.Vector;

public abstract class Impuesto extends Observable implements DataSource {

	private String fileName = null;
	// Coordenada que ayuda a reconocer el documento en caso
	// de varios impuestos comunmente llamado número de
	// referencia.
	private String numeroreferencia = "";

	private Delegacion delegacion;

	private Presentador presentador = null;

	/** Se guardará una u otras clases dependiendo del modelo */
	protected LiquidacionBase liq = null;

	private String numeroJustificante;

	private Boolean borrador = new Boolean(false);

	// Las funciones de depuración por omisión están desconectadas.
	private Boolean debugActivado = new Boolean(false);

	public String tipoError;

	public Impuesto() {
		// Creamos el presentador.
		presentador = new Presentador();
	}

	/**
	 * Hace público el setChanged de Observable.
	 */
	public void setChanged() {
		super.setChanged();
	}

	/**
	 * Guarda el nombre del fichero asociado al impuesto.
	 * 
	 * @param fileName
	 *            Nombre del fichero ASCII asociado al impuesto.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilename() {
		return fileName;
	}

	public void setNumeroreferencia(String string) {
		numeroreferencia = string;
	}

	public String getNumeroreferencia() {
		return numeroreferencia;
	}

	public String getNumeroreferenciaVersion() {
		return new StringBuffer(String.valueOf(getNumeroreferencia())).append(
				" v").append(
				ResourceManager.getInstance().getConfigurationManager()
						.getVersion()).toString();
	}

	/**
	 * @return Obtiene la liquidación.
	 */
	public LiquidacionBase getLiquidacion() {
		return liq;
	}

	/**
	 * @param liquidacion
	 *            Guarda la liquidación.
	 */
	public void setLiquidacion(LiquidacionBase liquidacion) {
		liq = liquidacion;
		setChanged();
		notifyObservers(liq);
	}

	/**
	 * @return Obtiene la sugerencia para la liquidación.
	 */
	public abstract String getSugerencia();

	/**
	 * @param presentador
	 *            El presentador del impuesto.
	 */
	public void setPresentador(Presentador presentador) {
		this.presentador = presentador;
		setChanged();
		notifyObservers(this.presentador);
	}

	/**
	 * @return El presentador del impuesto.
	 */
	public Presentador getPresentador() {
		return presentador;
	}

	/**
	 * @param delegacion
	 *            Guarda la Delegación.
	 */
	public void setDelegacion(Delegacion delegacion) {
		this.delegacion = delegacion;
		setChanged();
		notifyObservers(this.delegacion);
	}

	/**
	 * @return Obtiene la delegación.
	 */
	public Delegacion getDelegacion() {
		return delegacion;
	}

	/**
	 * Guarda el número de justificante.
	 * 
	 * @param numero
	 *            Número de justificante.
	 */
	public void setNumeroJustificante(String numero) {
		this.numeroJustificante = numero;
	}

	/**
	 * @return Obtiene el número de justificante.
	 */
	public String getNumeroJustificante() {
		return numeroJustificante;
	}

	/**
	 * @return Vector con los errores sobre el impuesto.
	 */
	public abstract Vector getVectorErrores();

	/**
	 * @return Obtenemos un vector con todos los NIFs.
	 */
	public abstract String[] getNifs();

	/**
	 * @return El NIF que se ha de imprimir en el informe.
	 */
	public abstract String getNifInforme();

	/**
	 * @return El nombre que se ha de imprimir como «Nombre del sujeto pasivo».
	 */
	public abstract String getNombreInforme();

	/**
	 * @return El total que se ha de imprimir en el informe.
	 */
	public abstract Long getTotalInforme();

	/**
	 * @return Si las funciones de depuración están activadas o no.
	 */
	public Boolean getDebugActivado() {
		return debugActivado;
	}

	/**
	 * Activa o desactiva las funcinalidades de depuración.
	 * 
	 * @param debug
	 *            Si se activan o no las funcionalidades de depuración.
	 */
	public void setDebugActivado(boolean debug) {
		this.debugActivado = new Boolean(debug);
	}

	/**
	 * @return Si se trata o no de un borrador.
	 */
	public Boolean getEsBorrador() {
		return borrador;
	}

	/**
	 * @return Si no es un borrador.
	 */
	public Boolean getNoesborrador() {
		return new Boolean(!borrador.booleanValue());
	}

	/**
	 * Guarda si se trata o no de un borrador.
	 * 
	 * @param borrador
	 *            Si se trata o no de un borrador.
	 */
	public void setBorrador(boolean borrador) {
		this.borrador = new Boolean(borrador);
	}

	/**
	 * Determina la traducción de «BORRADOR», en función del idioma.
	 */
	public String getTraduccionBorrador() {
		return ResourceManager.getInstance().getMultiLanguageManager()
				.traduce("BORRADOR");
	}

	/**
	 * @return Nombre del fichero XML con el modelo.
	 */
	public String getXMLTemplateFile() {
		return new StringBuffer(String.valueOf(Constants.dirConf)).append(
				Constants.ficheroModeloPdf).toString();
	}

	/**
	 * @return Nombre del fichero PDF con el modelo en el idioma actual.
	 */
	public String getPDFTemplateFile() {
		return new StringBuffer(String.valueOf(Constants.dirConf)).append(
				ResourceManager.getInstance().getMultiLanguageManager()
						.getCurrentLanguage()).append(
				Constants.sufijoPlantillaPdf).toString();
	}

	/**
	 * @return El número de justificante con un espacio antes del último
	 *         carácter, o vacío si es un borrador.
	 */
	public String getNumeroJustificanteConEspacio() {

		if (borrador) {
			return "";
		}

		String numJust = getNumeroJustificante();
		numJust = new StringBuffer(String.valueOf(numJust.substring(0,
				numJust.length() - 1))).append(" ").append(
				numJust.substring(numJust.length() - 1)).toString();

		return numJust;
	}

	/**
	 * @return El número de justificante precedido de la cabecera.
	 */
	public String getNumeroJustificanteConCabecera() {
		return new StringBuffer(String.valueOf(Constants.CABECERAJUSTIFICANTE))
				.append(getNumeroJustificante()).toString();
	}

	/**
	 * @return El subcódigo de la declaración.
	 */
	public String getCodigoModelo() {
		return ResourceManager.getInstance().getConfigurationManager()
				.getTipoDeclaracion();
	}

	/**
	 * @return El código del modelo.
	 */
	public String getModelo() {
		return ResourceManager.getInstance().getConfigurationManager()
				.getModelo();
	}

	/**
	 * @return El año del modelo.
	 */
	public String getAnyoModelo() {
		return ResourceManager.getInstance().getConfigurationManager()
				.getAnyo();
	}

	/**
	 * @return el número de la versión (sin subversión)
	 */
	public String getNumeroVersion() {
		String version = ResourceManager.getInstance().getConfigurationManager()
		.getVersion();
		// Nos carga tal como está en la configuración, y eliminamos lo que sobra 
		// por el camino
		if (version.indexOf(".") != -1) {
			version = version.substring(0,version.indexOf("."));
		}
		return version;
	}

	/**
	 * @return el número de la revisión, sin subrevisión
	 */
	public String getNumeroRevision() {
		String version = ResourceManager.getInstance()
				.getConfigurationManager().getVersion();
		// Nos carga tal como está en la configuración, y eliminamos lo que sobra 
		// por el camino con substrings
		if (version.indexOf(".") != -1) {
			version = version.substring(version.indexOf(".") + 1);
		} else {
			version="";
		}
		if (version.indexOf(".") != -1) {
			version = version.substring(0, version.indexOf("."));
		}
		return version;
	}

	/**
	 * @return el número de la actualización (lo que sigue al último punto
	 *         cuando hay más de uno)
	 */
	public String getNumeroActualizacion() {
		String version = ResourceManager.getInstance()
				.getConfigurationManager().getVersion();
		if (version.indexOf(".") == -1 || version.indexOf(".")== version.lastIndexOf(".")) {
			version="";
		}else{
			version = version.substring(version.lastIndexOf(".") + 1);
		}
		return version;
	}

	/**
	 * @return la versión de la matriz de puntos
	 */
	public String getVersionMatriz() {
		return ResourceManager.getInstance().getConfigurationManager()
				.getVersionMatrizPuntos();
	}

    public String getTipoerror() {
        return tipoError;
    }

    public void setTipoerror(String tipo) {
        this.tipoError = tipo;
	}
}
