/*
 * Models a boat on top of Transport and keeps its computed amounts in step with its inputs. The
 * setters for CVF, fuel, number of engines and engine date each rerun avaluaCalculs. That method
 * reads the registration, accrual and engine dates, asks elModel.ormi for hull and engine values
 * and percentages, and writes the hull value, engine value, calculated value, declared value and
 * taxable base. setTipo resets every dependent field when the type changes, and the whole
 * calculation is skipped while elModel is null.
 */
package com.zenmeto.entidades;

import com.zenmeto.Model;
import com.zenmeto.util.StringUtil;

import java.util.GregorianCalendar;

public class Embarcacio extends Transport {

	public String FechaMotor;
	public Float Eslora;
	public Float Vela;
	public Long valorSinMotor;
	public Long valorMotor;
	public Integer numMotors;
	
    /**
     * Clears the boat fields after the parent's; the engine date becomes an empty string rather
     * than null, matching what getFechaMotor returns.
     */
    public void vaciar() {
    	super.vaciar();
    	FechaMotor = "";
		Eslora = null;
		Vela = null;
		valorSinMotor = null;
		valorMotor = null;
		numMotors = null;
	}
	/**
	 * Changing CVF or fuel reruns the calculation because both feed the engine value.
	 */
	public void setCVF (long CVF) {
		super.setCVF(CVF);
		avaluaCalculs();
	}
	public void setCombustible(int Combustible) {
		super.setCombustible (Combustible);
		avaluaCalculs();
	}
	public Embarcacio () {
		super();
		
	}
	public Embarcacio(Model m) {
		super(m);
	}
	public void setEslora (float Eslora) {this.Eslora=new Float (Eslora);
	}
	/**
	 * Getters here return zero for an unset boxed value, so callers never see null.
	 */
	public float getEslora () {return Eslora ==null ? (float)0: Eslora.floatValue();
	}
	public void setValorMotor (long ValorMotor) {this.valorMotor=new Long (ValorMotor);
	}
	public long getValorMotor () {return valorMotor==null ? 0: valorMotor.longValue();
	}
	public void setValorSinMotor (long ValorSinMotor) {this.valorSinMotor=new Long (ValorSinMotor);
	}
	public long getValorSinMotor () {return valorSinMotor==null ? 0: valorSinMotor.longValue();
	}
	public void setVela (float Vela) {this.Vela=new Float (Vela);
	}
	public float getVela () {return Vela ==null ? (float)0: Vela.floatValue();
	}

	/**
	 * The engine count multiplies the engine value, so it also triggers a recalculation.
	 */
	public void setNumMotors (int NumMotors) {this.numMotors = new Integer (NumMotors);
		avaluaCalculs();
	}
	public int getNumMotors () {return numMotors ==null ? 0: numMotors.intValue();
	}
	/**
	 * The date is stored whatever it is, but the value is recomputed only when StringUtil.getFecha
	 * can parse it, so a partly typed date does not trigger a calculation.
	 */
	public void setFechaMotor (String FechaMotor) {
		this.FechaMotor = FechaMotor;
		if (StringUtil.getFecha(FechaMotor)!= null) {
			avaluaCalculs();
		}
	}
	public String getFechaMotor () {
		return this.FechaMotor == null ? "" : this.FechaMotor;
	}
	/**
	 * Evaluamos cual es el valor calculado y el total a pagar
	 */
	public void avaluaCalculs() {
		// Kept to tell, further down, whether this run changed the calculated value.
		long oldCalculado = getValorCalculado();
		GregorianCalendar c,c2;
		int anys = 0,anysM = 0;
		float percent = 0;
		long valor = 0,valorMotor=0;
		/**
		 * basicament el que fare sera (percentatge segons anys * valor de la
		 * llista * percentatge)/10000.
		 */
		if (getOperacion() >= 0 && getOperacion() != 1 && elModel!=null &&
				!"".equals(getIdOrmi())) {
			// Without type, both dates, brand and model the amounts are left as they are, though
			// the taxable base below is still refreshed from the declared value.
			if (this.Tipo!= null && this.FechaDevengo != null &&
					!"".equals(this.FechaDevengo) && this.FechaMatricula != null &&
					!"".equals(this.FechaMatricula) &&
					this.Marca != null && this.Modelo != null) {
					c = StringUtil.getFecha(this.FechaMatricula);
					c2 = StringUtil.getFecha(this.FechaDevengo);
					if (c != null && c2 != null) {
						/*solo compruebo que ha pasado el mismo numero de anyos,
						 * y los meses y los dias
						 */
						anys = c2.get(c.YEAR)-c.get(c.YEAR);
						if (c2.get(c.MONTH)>c.get(c.MONTH)) {
							anys++;
						}
						if (c2.get(c.MONTH)==c.get(c.MONTH)&& c2.get(c.DAY_OF_MONTH)>c.get(c.DAY_OF_MONTH)) {
							anys++;
						}
					}
					if (this.FechaMotor != null && !"".equals(FechaMotor) ) {
						c = StringUtil.getFecha(FechaMotor);
						if (c!= null && c2 != null) {
							
							/*solo compruebo que ha pasado el mismo numero de anyos,
							 * y los meses y los dias
							 */
							anysM = c2.get(c.YEAR)-c.get(c.YEAR);
							if (c2.get(c.MONTH)>c.get(c.MONTH)) {
								anysM++;
							}
							if (c2.get(c.MONTH)==c.get(c.MONTH)&& c2.get(c.DAY_OF_MONTH)>c.get(c.DAY_OF_MONTH)) {
								anysM++;
							}

						}
					}
			
	
				if (this.idOrmi == null) {
					// Percentage for the age times the list value times percentatge, divided by
					// 10000; the result is still a hundred times the currency unit, hence the /100
					// below. Without an ORMI id the list value is looked up by brand and model.
					valor = (elModel.ormi.getPorcentajeBarco(anys,getTipo()) * elModel.ormi.getValorBarcoModelo(Marca, Modelo))*percentatge.longValue()/(100*100);
				} else {
					valor = (elModel.ormi.getPorcentajeBarco(anys,getTipo()) * elModel.ormi.getValorBarco(Marca, getIdOrmi()))*percentatge.longValue()/(100*100);
				}
				valorSinMotor = new Long(valor/100);
				
				//hi haura motor si te CVF, motors, data de motor i combustible
				if (getCVF() > 0 && getNumMotors() > 0 && !"".equals(getFechaMotor()) && getCombustible()>=0) {
					// The engine value uses the same formula with the engine age and table type
					// 10, then is multiplied by the engine count. The field gets it rounded after
					// /100, while the local keeps the unrounded figure.
					valorMotor = (elModel.ormi.getValorMotor(getCVF(),getCombustible()) * elModel.ormi.getPorcentajeBarco(anysM,10))*percentatge.longValue()/(100*100);
					valorMotor = valorMotor*getNumMotors();
					this.setValorMotor(Math.round(
							new Double(""+valorMotor).doubleValue()/100));
				}else {
					this.setValorMotor(0);
				}
				// Each part is divided separately with integer division, so 12399 and 5050 give
				// 123 + 50 = 173.
				this.setValorCalculado(valor/100 + valorMotor /100);
				/**
				 * Si el valor es superior al calculado agafem el valor, en cas contrari
				 * el calcul automatic si es inferior
				 * tambe si nomes es cambia l'import ens quedem amb l'import
				 */
				if (getValorDeclarado() >= getValorCalculado() && getValorCalculado() == oldCalculado) {
					if (getTotal() == 0) {
						this.recalculaTotal();
					}
				}  else {
					setValorDeclarado (getValorCalculado());
				}
			}

			
				if (getOperacion() != 1) {
					setBaseImponible(getValorDeclarado());
				}
			if (getOperacion() == 1) {
				setBaseImponible(0);
			}
		} else if (getOperacion() == 1) {
			setBaseImponible(0);
			setValorCalculado(0);
			setValorDeclarado(0);
			setValorMotor(0);
			setValorSinMotor(0);
		}
	}
	/**
	 * Only an actual change of type resets anything, and TipoDesc stays as it was for codes
	 * outside 1–4. The resets go through the setters, several of which rerun avaluaCalculs, with
	 * the ORMI id emptied first.
	 */
	public void setTipo (int tipo) {
		if (tipo != getTipo()) {
			Tipo = new Integer (tipo);
			switch(this.Tipo.intValue()) {
			case 1: TipoDesc = "Embarcació a motor";
			break;
			case 2: TipoDesc = "Vela lleugera";
			break;
			case 3: TipoDesc = "Catamarà";
			break;
			case 4: TipoDesc = "Veler";
			break;
			}
			setIdOrmi("");
			setMarca("");
			setModelo("");
			setCombustible(-1);
			setNumMotors(0);
			setFechaMotor("");
			setCVF(0);
			setBaseImponible(0);
			setValorMotor(0);
			setValorSinMotor(0);
			setValorCalculado(0);
			setValorDeclarado(0);
		}
	}
}
