package com.zenmeto.entidades;

import java.util.Vector;

/**
 * Representa un registro en la tabla de valores de mercado de la Orden Ministerial
 */
public class RegistroOrdenMinisterial {

	/** identificador del medio de transporte en la tabla */
	public Integer id_ormi;
	/** Tipo de medio de transporte. */
	public String cod_tip_medio;
	/** Año desde el que es válido el registro. */
	public Integer anyo_validez;
	/** marca del medio de transporte */
	public String marca;
	/** modelo del medio de transporte. */
	public String modelo;
	/** cilindrada del motor */
	public Integer cilindrada;
	/** número de cilindros */
	public Integer cilindros;
	/** tipo de motor */
	public String Motor;
	/** caracteristicas del medio de transporte */
	public String caracteristicas;
	/**indica los caballos fiscales*/
	public Float cvf;
	/** valor */
	public Float valor;
	/** longitud de la eslora */
	public Float eslora;
	/** ancho de la manga */
	public Float manga;
	/** tipo de casco */
	public String casco;
	/**superficie de vela*/
	public Float vela;
	/**tipo de motor*/
	public String motor;
	/** número de motores */
	public Integer motores;
	/** obtiene la representación del registro con su modelo+cilindradas
	 * +cilindros+caracterísiticas+CVF+valor
	 */
	public  Vector getObjeto() {
		Vector v=new Vector();
		v.addElement(modelo);
		v.addElement(cilindrada.toString());
		v.addElement(cilindros.toString());
		v.addElement(caracteristicas);
		v.addElement(cvf.toString());
		v.addElement(valor.toString());
		return v;
	};
}
