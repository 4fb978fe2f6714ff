package com.zenmeto.formularios;

import java.util.Vector;

public class DatosFormularios {
	
	//Datos sobre documentación vigente
	public Integer anyVersio;
	public String fechaInicio,fechaFinal;
	
	//Txt fijos independientes del dat
	public Float tipoGravamen;
	
	//Vectores con la info de variables
	public Vector listaDelegaciones;
	public Vector listaProvincias;
	public Vector listaTiposVia;
	public Vector listaTiposVehiculo;
	
}
