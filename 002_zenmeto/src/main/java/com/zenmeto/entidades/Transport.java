/*
 * Holds the data of a transport tax declaration and keeps, beside each coded or numeric value, a
 * text form ready for printing: X marks, split whole and decimal parts, and a date without
 * slashes. Setters for inputs that affect the valuation end by calling the abstract avaluaCalculs,
 * which a subclass implements to derive the calculated and declared values. setValorDeclarado
 * feeds the taxable base and then recalculaTotal, which takes the tax rate from the attached Model
 * when there is one. Only SUJETO operations yield a nonzero total. Base and fiscal power are whole
 * numbers whose last two digits are decimals.
 */
package com.zenmeto.entidades;

import com.zenmeto.Model;
import com.zenmeto.util.StringUtil;
import com.zenmeto.util.formatUtils;

public abstract class Transport{
	/**
	 * VEHICULO (1) is also the car subtype code in Vehicle.setTipo, and setPotenciaFiscal
	 * re-values only when getTipo() is at least 2.
	 */
	public static int VEHICULO = 1;
	public static int EMBARCACION = 2;

	/**
	 * Operation codes: only SUJETO gives a payable total in getTotal and recalculaTotal, and
	 * NOSUJETO forces the taxable base to zero.
	 */
	public static int SUJETO = 0;
	public static int NOSUJETO = 1;
	public static int EXENTO = 2;

	Model elModel;
	public String  Matricula             = "";

	public Integer Fabricacion;
	public String  FechaDevengo;
	/**
	 * The accrual date as digits only, for example "5/3/2004" becomes "05032004"; it stays empty
	 * when the last date given was rejected.
	 */
	public String  FechaDevengoSinBarras = "";
	public String  FechaMatricula;
	public String  fundamentoLegal;
	public Integer Operacion;
	public Integer Tipo;

	String idOrmi;
	public String  Marca;
	public String  Modelo;
	public String  Caracteristicas;
	/**
	 * Ownership share in percent, 100 by default; the valuation multiplies by it and then divides
	 * by 100.
	 */
	public Integer percentatge;
	public Long    BaseImponible;
	public Long    ValorCalculado;
	public Long    ValorDeclarado;
	public Long    TotalAIngresar;
	public Integer Combustible;
	public Long PotenciaFiscal;
	public Long TipoGravamen;

	public String sFabricacion          = "";

	public String Exento                = "";
	public String NoSujeto              = "";

	/**
	 * Text split of BaseImponible into its whole part and its last two digits, kept in step by
	 * setBaseImponible.
	 */
	public String BaseImponibleParteEntera = "";
  public String BaseImponibleParteDecimal = "";

	public String TipoGravamenParteEntera  = "";
  public String TipoGravamenParteDecimal = "";

	public String Gasolina        = "";
	public String Diesel          = "";
	public String TipoDesc        = "";
	public String sPotenciaFiscal = "";

	boolean vacio = false;

	public Transport(Model model) {
		elModel     = model;
		Operacion   = new Integer(0);
		Tipo        = new Integer(1);
		percentatge = new Integer(100);
		PotenciaFiscal = new Long(0);
	}

	/**
	 * Same defaults with no Model attached, so recalculaTotal falls back to the stored tax rate
	 * and Vehicle.avaluaCalculs values nothing.
	 */
	public Transport() {
		elModel     = null;
		Operacion   = new Integer(0);
		Tipo        = new Integer(1);
		percentatge = new Integer(100);
		PotenciaFiscal = new Long(0);
	}

	public Model getModel() {
		return elModel;
	}

	public void setFabricacion(int fabricacion) {
		Fabricacion = new Integer(fabricacion);
		sFabricacion = fabricacion+"";
	}

	public void setFundamento(String fundamento) {
		this.fundamentoLegal = fundamento;
	}

	public String getFundamento() {
		return this.fundamentoLegal;
	}

	/**
	 * A date is accepted only when it is non-empty and StringUtil.getFecha parses it; it must be
	 * split by '/' into day, month and year. A rejected date blanks both date fields and does not
	 * re-value.
	 */
	public void setFechaDevengo(String fecha) {
    FechaDevengoSinBarras = "";
		if (!"".equals(fecha) && StringUtil.getFecha(fecha) != null) {
			FechaDevengo = fecha;

      // For "5/3/2004" the day "5" becomes "05", the month "3" becomes "03", and the year is
      // appended as typed.
      String nums = fecha.substring(0, fecha.indexOf("/"));
      if (nums.length()<2) nums = "0"+nums;
      FechaDevengoSinBarras = nums;
      nums = fecha.substring(fecha.indexOf("/")+1,fecha.lastIndexOf("/"));
      if (nums.length()<2) nums = "0"+nums;
      FechaDevengoSinBarras += nums;
      FechaDevengoSinBarras += fecha.substring(fecha.lastIndexOf("/")+1);

			avaluaCalculs();
		} else {
			FechaDevengo = "";
		}
	}

	public String getFechaDevengo() {
		return FechaDevengo;
	}

	public void setIdOrmi(String id) {
		this.idOrmi = id;
		avaluaCalculs();
	}

	public String getIdOrmi() {
		return this.idOrmi;
	}

	/**
	 * There is no empty check here, so acceptance rests on StringUtil.getFecha alone; a rejected
	 * date blanks the field without re-valuing.
	 */
	public void setFechaMatricula(String fecha) {
		if (StringUtil.getFecha(fecha)!=null) {
			FechaMatricula = fecha;
			avaluaCalculs();
		} else {
			FechaMatricula = "";
		}
	}

	public String getFechaMatricula() {
		return (this.FechaMatricula == null)?"":this.FechaMatricula;
	}

	public void setPercentatge(int perc) {
		percentatge = new Integer(perc);
		avaluaCalculs();
	}

	public int getPercentatge() {
		int f=0;
		if (this.percentatge!=null) f=this.percentatge.intValue();
		return f;
	}

	public void setCVF(long cvf) {
		setPotenciaFiscal(cvf);
	}

	public long getCVF() {
		return getPotenciaFiscal();
	}

	/**
	 * Any code other than NOSUJETO or EXENTO, SUJETO included, clears both marks and the legal
	 * basis; every call re-values.
	 */
	public void setOperacion(int operacion) {
		Operacion = new Integer(operacion);
		if (operacion == Transport.NOSUJETO) {
			Exento    = "";
			NoSujeto  = "X";
		} else if (operacion == Transport.EXENTO) {
			Exento    = "X";
			NoSujeto  = "";
		} else {
			Exento    = "";
			NoSujeto  = "";
			this.fundamentoLegal = "";
		}
		avaluaCalculs();
	}

	public int getOperacion() {
		// -1 when unset, which fails the non-negative check in Vehicle.avaluaCalculs.
		return (Operacion!=null)?Operacion.intValue():-1;
	}

	public void setMatricula(String matricula) {
		Matricula = matricula;
	}

	public String getMatricula() {
		return Matricula;
	}

	public void setModel(Model m) {
		elModel = m;
	}

	public abstract void setTipo(int tipo);

	public int getTipo() {
		int r=0;
		if (Tipo!=null) r=Tipo.intValue();
		return r;
	}

	public void setMarca(String marca) {
		Marca = marca;
		avaluaCalculs();
	}

	public String getMarca() {
		return Marca;
	}

	public void setModelo(String modelo) {
		Modelo = modelo;
		avaluaCalculs();
	}

	public String getModelo() {
		return Modelo;
	}

	/**
	 * Text with two decimals: 1234 gives "12.34", 1205 gives "12.05" and 5 gives "0.05"; a
	 * negative value gives empty text.
	 */
	public void setPotenciaFiscal(long potencia) {
		PotenciaFiscal = new Long(potencia);
		if (potencia>=0) sPotenciaFiscal = (potencia/100)+"."+((potencia%100<10)?"0":"")+(potencia%100);
		else sPotenciaFiscal = "";
		if (this.getTipo()>=2) avaluaCalculs();
	}

	public long getPotenciaFiscal() {
		long f=0;
		if (this.PotenciaFiscal!=null) f=this.PotenciaFiscal.longValue();
		return f;
	}

	public void setAnyoFabricacion(int anyo) {
		setFabricacion(anyo);
	}

	public int getAnyoFabricacion() {
		return (Fabricacion==null)?0:Fabricacion.intValue();
	}

	/**
	 * Code 0 marks gasoline and every other code marks diesel.
	 */
	public void setCombustible(int comb) {
		Combustible = new Integer(comb);
		if (comb == 0) {
			Gasolina = "X";
			Diesel = "";
		} else {
			Gasolina = "";
			Diesel = "X";
		}
	}

	public int getCombustible() {
		return (Combustible==null)?-1:Combustible.intValue();
	}

	/**
	 * Under NOSUJETO the base is 0 whatever is passed. The split gives 12345 as "123" and "45", 45
	 * as "0" and "45", and 7 as "0" and "07".
	 */
	public void setBaseImponible(long base) {
		if (this.getOperacion()!=Transport.NOSUJETO)
			BaseImponible       = new Long(base);
		else BaseImponible    = new Long(0);
    String num = BaseImponible.toString();
    if (num.length()>2) {
      BaseImponibleParteEntera = num.substring(0,num.length()-2);
      BaseImponibleParteDecimal = num.substring(num.length()-2);
    } else {
			BaseImponibleParteEntera = "0";
			BaseImponibleParteDecimal = (num.length()<2)?("0"+num):num;
    }
	}

	public long getBaseImponible() {
		long f=0;
		if (this.BaseImponible!=null) f=this.BaseImponible.longValue();
		return f;
	}

	public void setValorCalculado(long vc) {
		ValorCalculado = new Long(vc);
	}

	public long getValorCalculado() {
		return (ValorCalculado==null)?0:ValorCalculado.longValue();
	}

	/**
	 * The declared value also becomes the base (zero under NOSUJETO), and the total is recomputed
	 * at once.
	 */
	public void setValorDeclarado(long vd) {
		ValorDeclarado      = new Long(vd);
		setBaseImponible(vd);
		recalculaTotal();
	}

	public long getValorDeclarado() {
		long f=0;
		if (this.ValorDeclarado!=null) f=this.ValorDeclarado.longValue();
		return f;
	}

	/**
	 * Totals of zero or below are stored as 0.
	 */
	public void setTotal(long total) {
		if (total>0) {
			TotalAIngresar = new Long(total);
		} else {
			TotalAIngresar = new Long(0L);
		}
	}

	public long getTipoGravamen() {
		long f=0;
		if (this.TipoGravamen!=null) f=this.TipoGravamen.longValue();
		return f;
	}

	/**
	 * Splits the text from formatUtils.fNum at its comma: the whole part is everything before the
	 * comma, and the decimal part keeps at most one character.
	 */
	public void setTipoGravamen(long tipo) {
		TipoGravamen = new Long(tipo);
		String sTipo = formatUtils.fNum(tipo);
		int posDecimal = sTipo.indexOf(",");
		if (posDecimal==-1) posDecimal = sTipo.length();
		TipoGravamenParteEntera = sTipo.substring(0,posDecimal);
    // The added space keeps substring(posDecimal + 1) in range when there is no comma, which gives
    // an empty decimal part.
    sTipo += " ";
		TipoGravamenParteDecimal = sTipo.substring(posDecimal+1);

		int numDecimales = 1;
		if (TipoGravamenParteDecimal.length()>numDecimales) TipoGravamenParteDecimal = TipoGravamenParteDecimal.substring(0,numDecimales);
	}

	/**
	 * For any operation other than SUJETO this returns 0, even when a total is stored.
	 */
	public long getTotal() {
		long f=0;
		if (this.TotalAIngresar!=null && this.getOperacion()==Transport.SUJETO)
			f=this.TotalAIngresar.longValue();
		return (f);
	}

	public boolean getVacio() {
		return vacio;
	}

  /**
   * Resets to a blank form and sets vacio. setOperacion(0) runs first, so avaluaCalculs sees the
   * old values; Vehicle.vaciar re-values the cleared data through setTipo.
   */
  public void vaciar() {
  	vacio               = true;
    setOperacion(0);
    Tipo            = new Integer(1);
    percentatge     = new Integer(100);
    PotenciaFiscal  = new Long(0);
    BaseImponible   = new Long(0);
    Caracteristicas = "";
    Combustible     = new Integer(0);
		FechaDevengo         = "";
		FechaMatricula       = "";
		fundamentoLegal      = "";
    Marca           = "";
    Matricula       = "";
    Modelo          = "";
    ValorCalculado  = new Long(0);
    ValorDeclarado  = new Long(0);
    TotalAIngresar  = new Long(0);

    Fabricacion     = new Integer(0);
    sFabricacion    = "";

    Gasolina        = "X";
    Diesel          = "";
    TipoDesc        = "";
    sPotenciaFiscal = "";
  }

  /**
   * Under SUJETO a zero base falls back to the declared value. With a Model attached, the rate
   * comes from the Model, rounded, and the Model is alerted; without one, the stored rate is used
   * and must be above 0.
   */
  public void recalculaTotal() {
  	if (getOperacion() == Transport.SUJETO && getBaseImponible() == 0) setBaseImponible(getValorDeclarado());
  	if (elModel!=null) {
  		setTipoGravamen(Math.round(elModel.getTipoGravamen()));
  		// Example: base 1000000 and rate 400 give 1000000*400/100 = 4000000 in long arithmetic,
  		// then 4000000/100.0 = 40000. Only the last division is floating point, so the first one
  		// truncates.
  		if (getOperacion() == Transport.SUJETO) setTotal(Math.round(new Double(getBaseImponible() * getTipoGravamen() / 100).doubleValue()/100));
      else setTotal(0);
      elModel.alert("CALCULADO");
    } else {
      if (getOperacion() == Transport.SUJETO && getTipoGravamen() > 0) setTotal(Math.round(new Double(getBaseImponible() * getTipoGravamen() / 100).doubleValue()/100));
      else setTotal(0);
    }
  }

  /**
   * Called from most setters, so an implementation must handle partly filled data.
   */
  public abstract void avaluaCalculs();
}
