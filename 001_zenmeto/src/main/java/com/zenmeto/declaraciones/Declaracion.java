/*
 * Holds one declaration: string header fields that default to empty strings, one Datosdeclarante,
 * three ordered lists of Otrapersona, Bloque and Anexo objects, and an Adjunts container. The
 * lists exist from construction. datosdeclarante and adjunts start as null until a caller sets
 * them. Blocks can be read by position or filtered by name through two methods that scan the same
 * list. The single-attachment helpers forward to the Adjunts container, so setAdjunts or
 * addAdjunts must run before them.
 */
package com.zenmeto.declaraciones;

import java.util.Vector;

public class Declaracion {
	/**
	 * Header fields start as "" rather than null, so callers can compare or concatenate them
	 * without a null check until a setter stores null.
	 */
	private String modelo="";               //MODELO
	private String anyo="";                 //AÑO
	private String periodo="";              //PERIODO
	private String numerodeclaracion="";    //NUMERO DE DECLARACION
	private String numerocartapago="";      //NUMERO DE CARTA DE PAGO
	private String tipodeclaracion="";      //TIPO DE LA DECLARACION
	private String tipoerror="";            //TIPO de error
	private Datosdeclarante datosdeclarante=null;
	/**
	 * Raw Vectors whose elements are cast on read. An element of the wrong type is accepted by add
	 * and only fails with ClassCastException in the matching get.
	 */
	private Vector vOtrapersona=new Vector();
	private Vector vBloque=new Vector();
	private Vector vAnexo=new Vector();
	private Adjunts adjunts=null;

	//--getTipoerror-----------------------------------------------------
	public String getTipoerror() {
		return  tipoerror;
	}

	//--setTipoerror----------------------------------------------------
	public void setTipoerror(String tipoerror) {
		this.tipoerror = tipoerror;
	}
	//--setModelo--------------------------------------------------------
	public void setModelo(String modelo) {
		this.modelo=modelo;
	}
	//--getModelo--------------------------------------------------------
	public String getModelo() {
		return modelo;
	}

	//--setAnyo-----------------------------------------------------------
	public void setAnyo(String anyo) {
		this.anyo=anyo;
	}
	//--getAnyo-----------------------------------------------------------
	public String getAnyo() {
		return anyo;
	}

	//--setPeriodo--------------------------------------------------------
	public void setPeriodo(String periodo) {
		this.periodo=periodo;
	}
	//--getPeriodo--------------------------------------------------------
	public String getPeriodo() {
		return periodo;
	}

	//--setNumerodeclaracion----------------------------------------------
	public void setNumerodeclaracion(String numerodeclaracion) {
		this.numerodeclaracion=numerodeclaracion;
	}
	//--getNumerodeclaracion----------------------------------------------
	public String getNumerodeclaracion() {
		return numerodeclaracion;
	}

	//--setNumerocartapago------------------------------------------------
	public void setNumerocartapago(String numerocartapago){
		this.numerocartapago=numerocartapago;
	}

	//--getTipodeclaracion------------------------------------------------
	public String getTipodeclaracion() {
		return tipodeclaracion;
	}

	//--setTipodeclaracion------------------------------------------------
	public void setTipodeclaracion(String tipodeclaracion){
		this.tipodeclaracion = tipodeclaracion ;
	}


	//--getNumerocartapago------------------------------------------------
	public String getNumerocartapago() {
		return numerocartapago;
	}
	//--getDatosdeclarante------------------------------------------------
	public Datosdeclarante getDatosdeclarante(){
		return datosdeclarante;
	}
	public void setDatosdeclarante(Datosdeclarante datosdeclarante) {
		this.datosdeclarante=datosdeclarante;
	}
	//--addOtrapersona----------------------------------------------------
	public void addOtrapersona(Otrapersona otrapersona) {
		vOtrapersona.add(otrapersona);
	}
	//--getOtrapersona----------------------------------------------------
	public Otrapersona getOtrapersona(Integer index) {
		// Each Integer overload unboxes its argument, so a null index throws NullPointerException.
		return getOtrapersona(index.intValue());
	}
	public Otrapersona getOtrapersona(int index) {
		return (Otrapersona)vOtrapersona.get(index);
	}
	//--getOtrapersonaCount-----------------------------------------------
	public int getOtrapersonaCount(){
		return vOtrapersona.size();
	}
	//--removeOtrapersona-------------------------------------------------
	public void removeOtrapersona(int index){
		vOtrapersona.remove(index);
	}
	//--addBloque---------------------------------------------------------
	public void addBloque(Bloque bloque) {
		vBloque.add(bloque);
	}
	//--getBloque---------------------------------------------------------
	public Bloque getBloque(Integer index) {
		return getBloque(index.intValue());
	}
	public Bloque getBloque(int index) {
		return (Bloque)vBloque.get(index);
	}

	/**
	 * Sizes the result with getBloqueCount(nombre) and then fills it in list order, so both scans
	 * must use the same match rule or the array ends short or overflows. Example: with stored
	 * blocks named A, B, A, asking for "A" gives an array of length 2 holding the first and third
	 * blocks. No match gives an empty array, not null.
	 */
	public Bloque[] getBloques(String nombre){
		Bloque[] bloques = new Bloque[this.getBloqueCount(nombre)];
		int indexBloque = 0;
		for(int index=0;index < this.getBloqueCount();index++){
			Bloque bloque=getBloque(index);
			// Calls equals on the stored block's name. Every stored Bloque therefore needs a
			// non-null name, while a null nombre argument simply matches nothing.
			if(bloque.getNombre().equals(nombre)){
				bloques[indexBloque] = bloque;
				indexBloque++;
			}
		}
		return bloques;
	}

	/**
	 * Counts blocks whose name equals nombre, case-sensitively. The result is 0 when the list is
	 * empty or nothing matches.
	 */
	public int getBloqueCount(String nombre){
		int indexBloque = 0;
		for(int index=0;index<this.getBloqueCount();index++){
			Bloque bloque=getBloque(index);
			if(bloque.getNombre().equals(nombre))indexBloque++;
		}
		return indexBloque;
	}
	//--getBloqueCount----------------------------------------------------
	public int getBloqueCount(){
		return vBloque.size();
	}
	//--removeBloque------------------------------------------------------
	public void removeBloque(int index){
		vBloque.remove(index);
	}
	//--addAnexo---------------------------------------------------------
	public void addAnexo(Anexo anexo) {
		vAnexo.add(anexo);
	}
	//--getAnexo---------------------------------------------------------
	public Anexo getAnexo(Integer index) {
		return getAnexo(index.intValue());
	}
	public Anexo getAnexo(int index) {
		return (Anexo)vAnexo.get(index);
	}
	//--getAnexoCount----------------------------------------------------
	public int getAnexoCount(){
		return vAnexo.size();
	}
	//--removeAnexo------------------------------------------------------
	public void removeAnexo(int index){
		vAnexo.remove(index);
	}
	public Adjunts getAdjunts() {
		return adjunts;
	}
	public void setAdjunts(Adjunts adjunts) {
		this.adjunts = adjunts;
	}
	/**
	 * Unlike setAdjunts, which stores null as given, this replaces a null argument with a new
	 * empty Adjunts. After this call the container is never null.
	 */
	public void addAdjunts(Adjunts adjunts){
		if(adjunts==null){
			this.adjunts=new Adjunts();
		} else{
			this.adjunts=adjunts;
		}
	}
	/**
	 * Appends through the container and throws NullPointerException if adjunts was never set.
	 */
	public void setAdjunt(Adjunt adjunto) {
		adjunts.setAdjunt(adjunto);
	}

	public void addAdjunt(Adjunt adjunto) {
		adjunts.addAdjunt(adjunto);
	}
}
