package com.zenmeto.utiles;

import com.zenmeto.ModelHandler;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.LiquidacionBase;
import com.zenmeto.entidades.Persona;
import com.zenmeto.pdf.DataSource;

import java.util.Vector;

/**
 * Provee los datos necesarios para rellenar una plantilla PDF.
 * 
 */
public class PdfPlantillaSource extends Impuesto implements DataSource{

	/* 
	 * Nif del usuario
	 */
	private String nif = "";
	
	/* 
	 * Nombre	 
	 */
	private String nombre = "";
	
	/*
	 * Numero de referencia
	 */
	private String numRef = "";
	
	/*
	 * Sufijo del nombre del fichero de la plantilla PDF. Se antepone
	 * el idioma actual del usuario
	 */
	private String sufijoPlantillaPdf = "";
	
	/*
	 * Parte del nombre del fichero XML con la estructura de la plantilla
	 * en la que se rellenan los datos
	 */
	private String templateXML = "";
	
	/*************************************************
	 * Métodos de inicialización					 *
	 *************************************************/
	public PdfPlantillaSource(String sufijoPlantillaPdf, String templateXML){
		this.sufijoPlantillaPdf = sufijoPlantillaPdf;
		this.templateXML = templateXML;
		
		this.numRef = ModelHandler.createNumReferencia();
	}
	public String getNumeroreferencia(){
		return this.numRef;
	}
	
	public Boolean getDebugActivado(){
		return new Boolean(false);
	}
	public Boolean getEsBorrador(){
		return new Boolean(false);
	}
	public Boolean getEsborrador(){
		return getEsBorrador();
	}
	public String getTraduccionBorrador(){
		return ResourceManager.getInstance().getMultiLanguageManager().
									traduce("BORRADOR");		
	}
	
	public String getPDFTemplateFile()
	{
		return Constants.dirConf + 
			ResourceManager.getInstance().getMultiLanguageManager().getCurrentLanguage() +
				sufijoPlantillaPdf;
	}
	
	public String getXMLTemplateFile()
	{
		return Constants.dirConf + "modplant" + templateXML + ".conf";
	}

	/**
	 * Devuelve el atributo nif
	 * @return nif del usuario
	 */
	public String getNif() {
		return nif;
	}

	/**
	 * Devuelve el atributo nombre
	 * @return nombre de usuario
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * Asigna el nif del usuario 
	 * @param nif
	 */
	public void setNif(String nif) {
		this.nif = nif;
	}

	/**
	 * Asigna el nombre del usuario
	 * @param nombre nombre del usuario
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Devuelve el número de justificante con un espacio antes del último carácter
	 */
	public String getNumeroJustificanteConEspacio() {
		String num = this.getNumeroJustificante();		
		num = num.substring(0,num.length()-1) + " " +
					num.substring(num.length()-1);
		return num;
	}

	/**
	 * Devuelve el número de justificante precedido de la cabecera
	 */
	public String getNumeroJustificanteConCabecera() {
		return Constants.CABECERAJUSTIFICANTE + getNumeroJustificante();				
	}

	/**
	 * No necesario en esta clase
	 */
	public LiquidacionBase getLiquidacion() {
		return null;
	}

	/**
	 * No necesario en esta clase
	 */
	public void setLiquidacion(LiquidacionBase liq) {
	}

	public Vector getVectorErrores() {
		return null;
	}

	public String[] getNifs() {
		return null;
	}

	public void setPresentador(Persona per) {
	}

	public String getSugerencia() {
		return null;
	}
	
	/**
	 * No necesario en esta clase
	 */
	public String getNifInforme() {
		return null;
	}
	
	/**
	 * No necesario en esta clase
	 */
	public String getNombreInforme() {
		return null;
	}
	
	/**
	 * No necesario en esta clase
	 */
	public Long getTotalInforme() {
		return null;
	}
}
