/*
 * Values a land vehicle for the tax. avaluaCalculs looks up a reference value through
 * elModel.ormi, applies a deduction percentage that depends on age, the ownership share, and a 70%
 * factor for activity codes above 1. It then pushes the result into the declared value and the
 * base inherited from Transport. Cars and off-roaders (types 1 and 2) are priced by brand and
 * reference id; types 3 to 5 are priced by engine capacity, with type 5 taking a further 0.9
 * factor. Setters for valuation inputs re-run this, and nothing is valued until a Model is
 * attached.
 */
package com.zenmeto.entidades;

import com.zenmeto.Model;
import com.zenmeto.util.StringUtil;

import java.util.GregorianCalendar;

public class Vehicle extends Transport {
  /**
   * Activity code, 1 by default; any value above 1 cuts the calculated value to 70%.
   */
  public Integer ActividadVehiculo;
  public String  NumBastidor;
  public Integer Cilindrada;
  public Integer Cilindros;
  public String  sCilindrada       = "";
  private boolean matriculaEspanyola = true;
  /**
   * The looked-up reference value before the deduction, share and activity factors; set by
   * avaluaCalculs.
   */
  public Long valorInicial;

	public Vehicle() {
		super();
		ActividadVehiculo   = new Integer(1);
		elModel             = null;
    Cilindrada          = new Integer(0);
		setTipo(VEHICULO);
  }

	/**
	 * setTipo at the end triggers a valuation; with no dates yet it leaves the calculated value
	 * and the base at 0.
	 */
	public Vehicle(Model model) {
		super(model);
		ActividadVehiculo   = new Integer(1);
    Cilindrada          = new Integer(0);
		setTipo(VEHICULO);
	}

  public void vaciar() {
  	super.vaciar();
    // Re-values the cleared data; with empty dates this sets the calculated value to 0.
    setTipo(VEHICULO);
    ActividadVehiculo   = new Integer(1);
    NumBastidor         = "";
    Cilindrada          = new Integer(0);
    Cilindros           = new Integer(0);
    sCilindrada         = "";
    valorInicial = new Long(0);
  }

	public void setActividadVehiculo(int act) {
		ActividadVehiculo = new Integer(act);
    avaluaCalculs();
	}

	public int getActividadVehiculo() {
		return (ActividadVehiculo==null)?0:ActividadVehiculo.intValue();
	}

  /**
   * A negative capacity gets no text and matches neither branch for types 3 to 5 in avaluaCalculs,
   * so their values stay as they were.
   */
  public void setCilindrada(int cilindrada) {
    Cilindrada = new Integer(cilindrada);
    if (cilindrada>=0) sCilindrada = cilindrada+"";
    else sCilindrada = "";
		avaluaCalculs();
	}

  public int getCilindrada() {
		return (Cilindrada==null)?-1:Cilindrada.intValue();
	}

  public void setCilindros(int cilindros) {
    Cilindros = new Integer(cilindros);
	}

	public void setNumBastidor(String num) {
    NumBastidor = num;
	}

  public String getNumBastidor() {
    return NumBastidor;
  }

  public void setValorInicial(Long valor) {
  	this.valorInicial = valor;
  }

  public Long getValorInicial() {
  	return this.valorInicial;
  }

  public void avaluaCalculs() {
    long percent = 0;
		long oldCalculado = this.getValorCalculado();
    // Valuation runs only for a known operation that is not NOSUJETO and with a Model attached.
    if (this.getOperacion()>=0 && this.getOperacion() != Transport.NOSUJETO && elModel!=null) {
			if (Tipo!= null) {
				if (this.getTipo() < 3) {
				  if (FechaDevengo != null && !"".equals(FechaDevengo)
				   && FechaMatricula != null && !"".equals(FechaMatricula)
				   && Marca != null && Modelo != null) {

						GregorianCalendar fechaMatriculaCal = StringUtil.getFecha(FechaMatricula);
						GregorianCalendar fechaDevengoCal = StringUtil.getFecha(FechaDevengo);
						int anys = 0;
						if (fechaMatriculaCal!=null && fechaDevengoCal!=null) {
							// Years since registration, counting a started year as a whole one
							anys = fechaDevengoCal.get(GregorianCalendar.YEAR) - fechaMatriculaCal.get(GregorianCalendar.YEAR);

							// Example: for a registration on 15/06/2000, accrual on 20/06/2004
							// gives 4 + 1 = 5, and accrual on 10/03/2004 stays 4, since no step
							// lowers the count.
							if (fechaDevengoCal.get(GregorianCalendar.MONTH) > fechaMatriculaCal.get(GregorianCalendar.MONTH)) anys++;
							if ( (fechaDevengoCal.get(GregorianCalendar.MONTH) == fechaMatriculaCal.get(GregorianCalendar.MONTH))
							 &&  (fechaDevengoCal.get(GregorianCalendar.DAY_OF_MONTH) > fechaMatriculaCal.get(GregorianCalendar.DAY_OF_MONTH)) ) anys++;

							percent = elModel.ormi.getPorcentajeDeduccion(anys);

							// Cálculo el Valor Calculado
							long valor = 0;
							if (this.getTipo()==Vehicle.VEHICULO) valor = elModel.ormi.getValorVehiculo(Marca, getIdOrmi());
							else valor = elModel.ormi.getValorTodoTerreno(Marca, getIdOrmi());
	            this.valorInicial = new Long(valor);
							// Both branches compute the same thing left to right in long
							// arithmetic: percent 8500, valor 2000000 and share 100 give 85 *
							// 2000000 / 100 * 100 / 100 = 1700000. Because percent/100 truncates
							// first, a percent below 100 yields 0.
							if (this.idOrmi!=null) this.ValorCalculado = new Long( (percent / 100) * valor / 100 * percentatge / 100);
							else this.ValorCalculado = new Long( percent / 100 * valor / 100 * percentatge / 100);

							if (this.ActividadVehiculo.intValue()>1) this.ValorCalculado = new Long(Math.round(this.ValorCalculado.doubleValue()*0.7));

							// The declared value follows the calculated one when it is lower or
							// when the calculation changed, which also resets the base and total.
							// A higher declared value that is unchanged is kept, and only a
							// missing total is filled in.
							if (this.getValorDeclarado() < this.getValorCalculado() || this.getValorCalculado()!= oldCalculado) this.setValorDeclarado(this.getValorCalculado());
							else if (this.getTotal()==0) recalculaTotal();
						}
					}
					else {
             // Data is incomplete (dates, brand or model missing), so only the calculated value is
             // cleared and the declared value is kept.
             setValorCalculado(0);
					}
        } else if (this.getCilindrada()==0) {
            setValorCalculado(0);
            setValorDeclarado(0);
				} else if (FechaDevengo != null && !"".equals(FechaDevengo)
					&& FechaMatricula != null && !"".equals(FechaMatricula)
							&& Marca != null && Modelo != null && this.getCilindrada()>0) {
						GregorianCalendar fechaMatriculaCal = StringUtil.getFecha(FechaMatricula);
						GregorianCalendar fechaDevengoCal = StringUtil.getFecha(FechaDevengo);
						int anys = 0;
						double percentD = 0;
						// If a date fails to parse, anys stays 0 but the valuation still proceeds,
						// unlike in the car branch.
						if (fechaMatriculaCal!=null && fechaDevengoCal!=null) {
							anys = fechaDevengoCal.get(GregorianCalendar.YEAR) - fechaMatriculaCal.get(GregorianCalendar.YEAR);
							if (fechaDevengoCal.get(GregorianCalendar.MONTH) > fechaMatriculaCal.get(GregorianCalendar.MONTH)) anys++;
							if ( (fechaDevengoCal.get(GregorianCalendar.MONTH) == fechaMatriculaCal.get(GregorianCalendar.MONTH))
							 &&  (fechaDevengoCal.get(GregorianCalendar.DAY_OF_MONTH) > fechaMatriculaCal.get(GregorianCalendar.DAY_OF_MONTH)) ) anys++;
						}

						percentD = elModel.ormi.getPorcentajeDeduccion(anys);
						//Cálculo el Valor Calculado
						if (this.getTipo()<=4) {
							// The rounded product of the deduction and the lookup is divided by
							// 100 and then scaled by the share; type 5 adds a 0.9 factor below.
							this.ValorCalculado = new Long( Math.round(percentD * elModel.ormi.getValorMoto(Cilindrada.intValue())) / 100 * percentatge / 100);
              this.valorInicial = new Long(elModel.ormi.getValorMoto(Cilindrada.intValue()));

						}

						if (this.getTipo()>4) {
							this.ValorCalculado = new Long( Math.round(percentD * 0.9 * elModel.ormi.getValorMoto(Cilindrada.intValue())) / 100 * percentatge / 100);
              this.valorInicial = new Long(elModel.ormi.getValorMoto(Cilindrada.intValue()));

						}
            // The division after rounding truncates: 1001 gives round(70070.0) = 70070 and then
            // 700, where the car branch gives round(700.7) = 701.
            if (this.ActividadVehiculo.intValue()>1) this.ValorCalculado = new Long(Math.round(this.ValorCalculado.longValue()*0.7*100)/100);
						if (this.getValorDeclarado() < this.getValorCalculado() || this.getValorCalculado()!= oldCalculado) this.setValorDeclarado(this.getValorCalculado());
						else if (this.getTotal()==0) recalculaTotal();
				}
			}
      // After any valuation the base mirrors the declared value.
      if (this.getOperacion()!=Transport.NOSUJETO) setBaseImponible(this.getValorDeclarado());
      if (this.getOperacion()==Transport.NOSUJETO) setBaseImponible(0);
    } else {
      // A NOSUJETO operation zeroes the base and both values, and the total with them; a negative
      // code or a missing Model leaves everything untouched.
      if (this.getOperacion()==Transport.NOSUJETO) {
        setBaseImponible(0);
        setValorCalculado(0);
        setValorDeclarado(0);
      }
    }
  }

	/**
	 * Codes 1 to 5 set a description; any other code is stored but keeps the previous TipoDesc.
	 * Every call re-values.
	 */
	public void setTipo(int tipo) {
		Tipo = new Integer(tipo);

    switch (tipo) {
      case 1: TipoDesc = "Turisme";                  break;
      case 2: TipoDesc = "Tot terreny";              break;
      case 3: TipoDesc = "Ciclomotor";               break;
      case 4: TipoDesc = "Motocicleta no scooter";   break;
      case 5: TipoDesc = "Motocicleta tipus scooter";break;
    }
		avaluaCalculs();
	}

  public void setEsMatriculaEspanyola(boolean b) {
  	this.matriculaEspanyola = b;
  }

  public boolean esMatriculaEspanyola() {
  	return this.matriculaEspanyola;
  }
}
