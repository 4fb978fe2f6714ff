/*
 * Holds one vehicle or boat tax declaration: three Persona parties (subject, transmitter,
 * presenter), a transport object picked by medio, and dates, amounts and flags inherited from
 * DeclaracionImpuesto. A caller builds it, picks the transport with creaMedio, fills in fields,
 * then runs evalua. evalua collects error and warning codes in errores and moves the declaration
 * to one of three states. The many lowercase getters below turn the same fields into strings,
 * mapping null to empty and splitting or padding amounts and dates. Most of them read vehicle or
 * vaixell depending on getMedio, so the chosen transport must exist before they are called.
 */
package com.zenmeto.entidades;

import com.zenmeto.Model;
import com.zenmeto.util.StringUtil;
import com.zenmeto.utiles.UtilNumeros;

import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * vaciar, creaMedio and evalua all read and write the inherited errores, estado and amount fields,
 * so these three calls share state with the superclass.
 */
public class ImpuestoVehiculo extends DeclaracionImpuesto
{


	/**
	 * evalua parses the text after the last slash of this date as the declaration year.
	 */
	public String getDateDeclaration(){ return dateDeclaration; } 
	public void setDateDeclaration(String fecha){ dateDeclaration=fecha; } 
	private String dateDeclaration;

   /**
    * The first of two bounds (with dateend) that evalua checks the accrual date against; both are
    * parsed with StringUtil.getFecha.
    */
   public String getDateBegin(){ return datebegin; }
   public void setDateBegin(String fecha){ datebegin=fecha; }
   private String datebegin;

   public String getDateEnd(){ return dateend; }
   public void setDateEnd(String fecha){ dateend=fecha; }
   private String dateend;

   /**
    * evalua parses this with Integer.parseInt when it is not empty, so non-numeric text throws
    * NumberFormatException out of evalua.
    */
   public String getYearModel(){ return yearModel; }
   public void setYearModel(String yearModel){ this.yearModel=yearModel; }
   private String yearModel;


	/**
	 * Only read back through getCodigoimpuesto.
	 */
	public String codigoImpuesto="";
	/**
	 * Setting this field directly, as vaciar and creaMedio do, leaves FechaDevengoSinBarras
	 * unchanged; only setFechaDevengo keeps the two in step.
	 */
	public String FechaDevengo;
   /**
    * Filled by setFechaDevengo with the accrual date's digits and no slashes; stays empty when the
    * date does not parse.
    */
   public String FechaDevengoSinBarras="";

	/**
	 * The three parties are created by creaPersonas; the XML constructor does not call it. evalua
	 * skips a null party, but the flat getters below dereference them directly.
	 */
	public Persona pSubjectePassiu=null;
	public Persona pTransmitent=null;
	public Persona pPresentador=null;
	/**
	 * Stays null until creaMedio sets it or a caller assigns it; getMedio reports null as -1.
	 */
	public Integer medio;
	/**
	 * Only the transport selected by medio is validated and printed. Switching medio through
	 * creaMedio empties the other object but does not set it to null.
	 */
	public Vehicle vehicle;
	public Embarcacio vaixell;


	/**
	 * Only runs the superclass constructor; the parties and transports are not created here.
	 */
	public ImpuestoVehiculo(String xmlFile) throws Exception
	{
		super(xmlFile);
	}

	/**
	 * Creates the three parties so later setters and getters have objects to write to; no
	 * transport exists until creaMedio is called.
	 */
	public ImpuestoVehiculo()
	{
		vaixell=null;
		vehicle=null;
		creaPersonas();
	}

	/**
	 * Same setup as the no-argument constructor, but keeps the Model so creaMedio and evalua can
	 * reach its catalogue.
	 */
	public ImpuestoVehiculo(Model elModel)
	{
		super(elModel);
		vaixell=null;
		vehicle=null;
		creaPersonas();
	}

	/**
	 * Empties the existing objects in place instead of replacing them, so creaMedio can later
	 * reuse the same vehicle or vaixell instance.
	 */
	public void vaciar()
	{
		super.vaciar();
		setDateBegin("");
		setDateEnd("");
		FechaDevengo="";
		// Each empty call is guarded, because a declaration built from XML may lack some of these
		// objects.
		if(vaixell!=null) vaixell.vaciar();
		if(vehicle!=null) vehicle.vaciar();
		if(pSubjectePassiu!=null) pSubjectePassiu.vaciar();
		if(pTransmitent!=null) pTransmitent.vaciar();
		if(pPresentador!=null) {
			pPresentador.vaciar();
			// The presenter's CCC is cleared on top of its own vaciar.
			pPresentador.setCCC("");
		}
		// Resets the quota so getInitValues can copy a fresh transport total into it.
		CuotaTributaria=new Long(0);
		errores.removeAllElements();
	}

	/**
	 * Stores the accrual date and derives a copy without slashes from the first and last '/'. For
	 * example, DD/MM/YYYY becomes DDMMYYYY.
	 */
	public void setFechaDevengo(String f)
	{
		FechaDevengo=f;
		FechaDevengoSinBarras="";
		// The copy is built only when StringUtil.getFecha accepts the text; otherwise it stays
		// empty.
		if(StringUtil.getFecha(f) != null)
		{
			// Keeps the day before the first slash, then the month between the first and last
			// slash, then the year after the last slash.
			FechaDevengoSinBarras=f.substring(0,f.indexOf("/"));
			FechaDevengoSinBarras+=f.substring(f.indexOf("/")+1,f.lastIndexOf("/"));
			FechaDevengoSinBarras+=f.substring(f.lastIndexOf("/")+1);
		}
	}

	public void setNumeroJustificante(String n) { NumeroJustificante=n; }
	public String getNumeroJustificante() { return NumeroJustificante; }

	public Persona getSubjectePassiu() { return pSubjectePassiu; }
	public Persona getTransmitent() { return pTransmitent; }
	public Persona getPresentador() { return pPresentador; }

	/**
	 * Replaces all three parties with new objects and discards any data they held.
	 */
	public void creaPersonas()
	{
		pTransmitent=new Persona();
		pPresentador=new Persona();
		pSubjectePassiu=new Persona();
		// The subject starts with an empty CCC. getSujetopasivocccpais and the 00A007 check in
		// evalua read this account data.
		pSubjectePassiu.setCCC("");
	}

	/**
	 * Uses medio, defaulting it to VEHICULO when null, to create or empty the matching transport.
	 * If the other transport already exists, it is emptied and the accrual date and quota are
	 * reset, because both belong to the old transport. Ends in state SOLOMEDIO either way.
	 */
	public void creaMedio(Model m)
	{
		// A null medio means a vehicle; any other value leads to the boat branch.
		if(medio==null) medio=Transport.VEHICULO;
		if(getMedio()==Transport.VEHICULO)
		{
			if(vehicle==null) vehicle=new Vehicle(m);
			else vehicle.vaciar();

			// A boat left over from an earlier choice is cleared, which makes the previous accrual
			// date and quota invalid.
			if(vaixell!=null)
			{
				vaixell.vaciar();
				FechaDevengo="";
				CuotaTributaria=new Long(0);
			}

			setEstado(SOLOMEDIO);
		}
		else
		{
			if(vaixell==null) vaixell=new Embarcacio(m);
			else vaixell.vaciar();

			if(vehicle!=null)
			{
				vehicle.vaciar();
				FechaDevengo="";
				CuotaTributaria=new Long(0);
			}

			setEstado(SOLOMEDIO);
		}
	}

	/**
	 * Returns -1 for a null medio, so comparisons against transport constants fail instead of
	 * throwing.
	 */
	public int getMedio()
	{
		int r=-1;
		if(medio!=null) r=medio.intValue();
		return r;
	}

	/**
	 * medio 1 returns the vehicle; any other value, including -1, returns vaixell, which may be
	 * null.
	 */
	public Transport getTransporte()
	{
	    Transport t=null;
		if(getMedio()==1) t=vehicle; 
		else t=vaixell;
		return t;
	}

	/**
	 * Copies the transport's total into the quota only when the quota is still 0, the transport
	 * has a positive base and a positive total, and its operation is 0. Example: base 1000,
	 * operation 0, quota 0, total 40 makes the quota 40.
	 */
	public void getInitValues()
	{
		// The operation test appears twice, so only four distinct conditions gate the copy.
		if( (getTransporte()!=null) && ((getTransporte().getBaseImponible()>0) && (getTransporte().getOperacion()==0)) &&( (getCuotaTributaria()==0) && (getTransporte().getOperacion()==0) && (getTransporte().getTotal()>0))) { 
			setCuotaTributaria(( getTransporte().getTotal()));
		}
	}
	
	/**
	 * Non-forced call, so the flag can only become true when a transport exists.
	 */
	public void setComplementaria(boolean comp)
	{
		setComplementaria(comp,false);
	}

	/**
	 * With force the flag is taken as given. Without force, true is accepted only when
	 * getTransporte is not null, and otherwise it becomes false. A true result clears the earlier
	 * presentation date, autoliquidation number and paid total. Example: no transport, comp true,
	 * force false gives false and clears nothing.
	 */
	public void setComplementaria(boolean comp, boolean force)
	{
		if(force) esComplementaria=new Boolean(comp);
		else
		{
			if(getTransporte()!=null) esComplementaria=new Boolean(comp);
			else esComplementaria=new Boolean(false);
		}
		// The cleared fields must be filled in again; evalua reports them as 00E007, 01A008 and
		// 01A009 while complementaria is true.
		if(esComplementaria.booleanValue())
		{
			setFechaPresentacion("");
			setNumAutoliquidacion("");
			setTotalIngresado(Long.valueOf(0));
		}
	}

	/**
	 * Unboxes esComplementaria without a null check. The S/N and X getters further down check for
	 * null first.
	 */
	public boolean getComplementaria()
	{
		return esComplementaria.booleanValue();
	}

	public void setFueraDePlazo(boolean fuera)
	{
		setFueraDePlazo(fuera,false);
	}

	/**
	 * Same accept rule as setComplementaria, but setting the flag clears no other field.
	 */
	public void setFueraDePlazo(boolean fuera, boolean force)
	{
		if(force) esFueraDePlazo=new Boolean(fuera);
		else
		{
			if(getTransporte()!=null) esFueraDePlazo=new Boolean(fuera);
			else esFueraDePlazo=new Boolean(false);
		}
	}

	public boolean getFueraDePlazo()
	{
		return esFueraDePlazo.booleanValue() ;
	}

	/**
	 * Rebuilds the list of codes from scratch and recounts numErrores and numLeves. Codes with 'A'
	 * in the third place are counted as warnings (numLeves). E codes and the named codes ERRORVEH,
	 * ERROREMB, COBROENCAJA and 00R006 are counted as errors. Warnings also go into errores.
	 * Checks run in order: parties, accrual date and years, the transport chosen by medio,
	 * complementary data, payment and late filing. The state is then set from the results.
	 */
	public void evalua()
	{
		boolean sw_marca,sw_modelo;
		long valor;
		// Reuses the existing Vector when there is one, so callers holding a reference see the new
		// contents.
		if(errores==null) errores=new Vector(60);
		else errores.removeAllElements();
		numErrores=0;
		numLeves=0;

		// For the subject, identity and the full address are always required, whatever the
		// country.
		if(pSubjectePassiu!=null)
		{
			
			if(pSubjectePassiu.getNifCif()==null || "".equals(pSubjectePassiu.getNifCif())){ errores.addElement("00E002"); numErrores++; }
			if(pSubjectePassiu.getNombre()==null || "".equals(pSubjectePassiu.getNombre())){ errores.addElement("00E003"); numErrores++; }
			if(pSubjectePassiu.sNombreVia==null || "".equals(pSubjectePassiu.sNombreVia)){ errores.addElement("01E021"); numErrores++; }
			if(pSubjectePassiu.sProvincia==null || "".equals(pSubjectePassiu.sProvincia)){ errores.addElement("01E022"); numErrores++; }
			if(pSubjectePassiu.sMunicipio==null || "".equals(pSubjectePassiu.sMunicipio)){ errores.addElement("01E023"); numErrores++; }
			if(pSubjectePassiu.sTipoVia==null || "".equals(pSubjectePassiu.sTipoVia)){ errores.addElement("01E028"); numErrores++; }
			if(pSubjectePassiu.sCodigoPostal==null || "".equals(pSubjectePassiu.sCodigoPostal)){ errores.addElement("01E030"); numErrores++; }

			
		}
		// The transmitter's address is checked only when its country is exactly "ES"; a null or
		// foreign country skips those five checks.
		if(pTransmitent!=null)
		{
			if(pTransmitent.getNifCif()==null || "".equals(pTransmitent.getNifCif())){ errores.addElement("00E004"); numErrores++; }
			if(pTransmitent.getNombre()==null || "".equals(pTransmitent.getNombre())){ errores.addElement("00E005"); numErrores++; }

			// "ES".equals avoids a NullPointerException when sPais is null.
			if("ES".equals(pTransmitent.sPais))
			{
				if(pTransmitent.sProvincia==null || "".equals(pTransmitent.sProvincia)){ errores.addElement("01E017"); numErrores++; }
				if(pTransmitent.sMunicipio==null || "".equals(pTransmitent.sMunicipio)){ errores.addElement("01E016"); numErrores++; }
				if(pTransmitent.sNombreVia==null || "".equals(pTransmitent.sNombreVia)){ errores.addElement("01E015"); numErrores++; }
				if(pTransmitent.sTipoVia==null || "".equals(pTransmitent.sTipoVia)){ errores.addElement("01E029"); numErrores++; }
				if(pTransmitent.sCodigoPostal==null || "".equals(pTransmitent.sCodigoPostal)){ errores.addElement("01E031"); numErrores++; }
			}
		}

		// For the presenter, municipality, street, street type, postcode and country are required
		// for any country; only the province depends on "ES".
		if(pPresentador!=null)
		{
		
			if(pPresentador.getNifCif()==null || "".equals(pPresentador.getNifCif())){ errores.addElement("00E010"); numErrores++; }
			if(pPresentador.getNombre()==null || "".equals(pPresentador.getNombre())){ errores.addElement("00E011"); numErrores++; }
		
			if(pPresentador.sMunicipio==null || "".equals(pPresentador.sMunicipio)){ errores.addElement("01E018"); numErrores++; }
			
		

			// The province is required only for a Spanish presenter.
			if("ES".equals(pPresentador.sPais))
			{
				if(pPresentador.sProvincia==null || "".equals(pPresentador.sProvincia)) {errores.addElement("01E019"); numErrores++; }
			}
			

			// These run whether or not the country is set, so an empty sPais adds 01E026 on top of
			// any address errors.
			if(pPresentador.sNombreVia==null || "".equals(pPresentador.sNombreVia)){ errores.addElement("01E020"); numErrores++; }
			if(pPresentador.sTipoVia==null || "".equals(pPresentador.sTipoVia)){ errores.addElement("01E025"); numErrores++; }
			if(pPresentador.sCodigoPostal==null || "".equals(pPresentador.sCodigoPostal)){ errores.addElement("01E027"); numErrores++; }
			if(pPresentador.sPais==null || "".equals(pPresentador.sPais)){ errores.addElement("01E026"); numErrores++; }
		
		}

		// A missing accrual date is reported here; the branch at the else below avoids a second
		// code for the same problem.
		if(FechaDevengo==null || "".equals(FechaDevengo)){ errores.addElement("00E006"); numErrores++; }
		
		GregorianCalendar d=null;
		
		int anyDecl=0;
		int anyModel=0;
		int anyDevengo=0;
		// getFechadevengo turns null into "", so a null date leaves d null instead of throwing.
		if(getFechadevengo().length()>0)d = StringUtil.getFecha(getFechadevengo());
		
		// The year is the text after the last '/'. If there is no slash, the whole string is
		// parsed. A non-numeric result throws NumberFormatException.
		if(getDateDeclaration()!=null && !"".equals(getDateDeclaration())) anyDecl = Integer.parseInt((getDateDeclaration().toString()).substring(getDateDeclaration().toString().lastIndexOf("/")+1));
		
		// A zero year here (empty yearModel) turns off the year cross-check below.
		if(getYearModel()!=null && !"".equals(getYearModel())) anyModel = Integer.parseInt(getYearModel());
		
		// Both checks below need a date that getFecha could parse.
		if(d != null)
		{
			
			// The accrual year comes from the raw text, just like the declaration year.
			anyDevengo = Integer.parseInt(((FechaDevengo.toString()).substring(FechaDevengo.toString().lastIndexOf("/")+1)));
			
			
			// Calendar.after and before return false for a null argument, so a bound that getFecha
			// cannot parse is not enforced.
			if(d.after(StringUtil.getFecha(getDateEnd())) || d.before(StringUtil.getFecha(getDateBegin())))  {
				errores.addElement("00E013"); numErrores++;
			}
			// All three years must be positive to be compared, and any mismatch adds 00E013, the
			// same code as the range check. Example: declaration year X, model year X, accrual
			// year Y≠X adds it, possibly a second time.
			if(anyDecl > 0 && anyModel > 0 && anyDevengo > 0) {
				if(anyDecl != anyModel || anyDecl != anyDevengo ) {
					errores.addElement("00E013"); numErrores++;
				}
			}
		}else
		{
			// Reached when the date text is present but unparseable, because an empty date already
			// produced 00E006.
			if(!errores.contains("00E006")) { errores.addElement("00R006"); numErrores++; }
		}
		
		// sw_marca and sw_modelo record whether brand and model are present. They gate the
		// catalogue lookup that stores its result in valor.
		sw_marca=true;sw_modelo=true;valor=0;
		if((getMedio()==1) && vehicle!=null)
		{
			// A positive operation adds warning 01A001 and also requires a legal basis (01E001).
			if(vehicle.getOperacion()>=0)
			{
				if(vehicle.getOperacion()>0)
				{ 

					errores.addElement("01A001");numLeves++; 
					if(vehicle.getFundamento()==null || "".equals(vehicle.getFundamento())){errores.addElement("01E001"); numErrores++; }
				}
			}

			// With no registration number, a chassis number turns the problem into warning 01A010;
			// without either it is error 01E002.
			if(vehicle.Matricula==null || "".equals(vehicle.Matricula)) 
			{
				// "".equals(null) is false, so the null test after it still decides the null case.
				if(!"".equals(vehicle.NumBastidor) && vehicle.NumBastidor!=null)
				{
					errores.addElement("01A010");numLeves++; 
				}
				else
				{
					errores.addElement("01E002");numErrores++; 
				}
				
			}
			
			if(vehicle.FechaMatricula==null ||  "".equals(vehicle.FechaMatricula)){ errores.addElement("01E003"); numErrores++; }
			
			// ERRORVEH is also used below when the catalogue has no value, so one code covers both
			// a missing brand and an unknown model.
			if(vehicle.Marca==null ||  "".equals(vehicle.Marca)){ sw_marca=false; errores.addElement("ERRORVEH"); numErrores++; }

			// The model may be empty if getIdOrmi supplies an identifier; only both empty is an
			// error.
			if( (vehicle.Modelo==null || "".equals(vehicle.Modelo)) && (vehicle.getIdOrmi()==null||"".equals(vehicle.getIdOrmi())) )
			{ sw_modelo=false; errores.addElement("01E005"); numErrores++; }

			// For vehicle types above 2, a zero CVF is an error unless getIdOrmi is set.
			if(vehicle.getCVF()==0 && vehicle.getTipo()>2 &&
						(vehicle.getIdOrmi()==null||"".equals(vehicle.getIdOrmi())))
			{ errores.addElement("01E006"); numErrores++; }

			// Types above 2 must have a positive cylinder capacity unless getIdOrmi is set; for
			// types below 3 a zero capacity is only warning 01A002 further down.
			if(vehicle.getTipo()>2 && (vehicle.Cilindrada==null || vehicle.getCilindrada()<=0) &&
				(vehicle.getIdOrmi()==null||"".equals(vehicle.getIdOrmi())))
			{ errores.addElement("01E007"); numErrores++; }
			// The catalogue lookup runs only for types 1 and 2 and only when brand and model were
			// not flagged missing. Type 1 uses getValorVehiculosModelo and type 2 uses
			// getValorTodoTerrenoModelo.
			if(sw_marca && sw_modelo && (vehicle.Tipo.intValue()==1 || vehicle.Tipo.intValue()==2))
			{
				if(vehicle.Tipo.intValue()==1) valor=elModel.ormi.getValorVehiculosModelo(vehicle.Marca,vehicle.Modelo);
				else valor=elModel.ormi.getValorTodoTerrenoModelo(vehicle.Marca,vehicle.Modelo);
	
				// A value of zero or less means the catalogue has no price for this brand and
				// model.
				if(valor<=0){ errores.addElement("ERRORVEH"); numErrores++; }
			}
			
			// A null or zero manufacture year is only a warning.
			if(vehicle.Fabricacion==null || vehicle.Fabricacion.intValue()==0)
			{errores.addElement("01A005"); numLeves++; }
			
			if(vehicle.getCilindrada()==0 && vehicle.getTipo()<3 &&
					(vehicle.getIdOrmi()==null||"".equals(vehicle.getIdOrmi())))
			{errores.addElement("01A002"); numLeves++; }
			
			// A null fuel is a warning; the fuel printed later comes from getCombustible.
			if(vehicle.Combustible==null) {errores.addElement("01A003"); numLeves++; }
			
			if (vehicle != null){
				GregorianCalendar c = StringUtil.getFecha(vehicle.FechaMatricula);
				GregorianCalendar c2 = StringUtil.getFecha(FechaDevengo);

				// Both the registration date and the accrual date must parse, or this warning is
				// skipped.
				if(c != null && c2 != null){
					long l = c2.getTime().getTime() - c.getTime().getTime();

					// days between registration and accrual
					l = (l/1000)/60/60/24;

					// The day count is truncated by integer division and is negative when
					// registration comes after accrual; any count below 183 qualifies. Example:
					// 100 days with getActividadVehiculo 2 adds warning 01A011.
					if( l < 183 && vehicle.getActividadVehiculo() > 1 ){
						errores.addElement("01A011"); numLeves++;
					}
				}
			}
		}

		// Boat checks run only when medio is 2, even if a vehicle object also exists.
		if((getMedio()==2) && vaixell!=null)
		{
			// Unlike the vehicle, a positive operation here adds no warning; it only requires the
			// legal basis.
			if(vaixell.getOperacion()>0)
			if((vaixell.getFundamento()==null || "".equals(vaixell.getFundamento()))){ errores.addElement("01E001"); numErrores++; }

			// A boat has no chassis fallback, so a missing registration is always error 01E002.
			if(vaixell.Matricula==null || "".equals(vaixell.Matricula)){ errores.addElement("01E002"); numErrores++; }
			if(vaixell.FechaMatricula==null || "".equals(vaixell.FechaMatricula)){ errores.addElement("01E003"); numErrores++; }
			
			if(vaixell.Marca==null || "".equals(vaixell.Marca)){ sw_marca=false; errores.addElement("01E011"); numErrores++; }
			if(vaixell.Modelo==null || "".equals(vaixell.Modelo))
			{ sw_modelo=false; errores.addElement("01E012"); numErrores++; }

			// Boats use a single catalogue, getValorBarcoModelo, and report a missing value as
			// ERROREMB.
			if(sw_marca && sw_modelo )
			{ 
				valor=elModel.ormi.getValorBarcoModelo(vaixell.Marca,vaixell.Modelo);
				if(valor <= 0){ errores.addElement("ERROREMB"); numErrores++; }
			}
			
			
			// An engine date is required for tipo 1 or when there is at least one motor.
			if((vaixell.getFechaMotor()==null || "".equals(vaixell.getFechaMotor())) && (vaixell.getTipo()==1 || vaixell.getNumMotors()>0))
			{ errores.addElement("01E009"); numErrores++; }

			// tipo 1 must have at least one motor.
			if( vaixell.getTipo()==1 && vaixell.getNumMotors()==0)
			{ errores.addElement("01E024"); numErrores++; }
			
			// Fuel is only checked for boats that have, or must have, an engine; a negative code
			// counts as missing.
			if((vaixell.Combustible==null || vaixell.Combustible.intValue()<0) && (vaixell.getTipo()==1 || vaixell.getNumMotors()>0))
			{errores.addElement("01A006"); numLeves++; }
			if(vaixell.Fabricacion==null) {errores.addElement("01A005"); numLeves++; }
		}

		// A complementary return needs the earlier autoliquidation number (an error); the missing
		// date and the zero paid total are warnings.
		if(getComplementaria())
		{
			if(getNumAutoliquidacion()==null || "".equals(getNumAutoliquidacion())){ errores.addElement("00E007"); numErrores++; }
			if(getFechaPresentacion()==null || "".equals(getFechaPresentacion())){ errores.addElement("01A008"); numLeves++; }
			if(getTotalIngresado()==0){ errores.addElement("01A009"); numLeves++; }
		}

		// The argument true is passed to both inherited ingreso getters. -1 means no payment place
		// was chosen (a warning) and 0 is error COBROENCAJA.
		if(getLugarIngreso(true)==-1) {errores.addElement("00A005"); numLeves++; }
		else
		{
			if(getLugarIngreso(true)==0) { errores.addElement("COBROENCAJA"); numErrores++; }
		}
		// Payment form checks apply only when is627 holds. A form of 1 also needs the subject's
		// account.
		if(getFormaIngreso(true)==-1 && is627()) {errores.addElement("00A006"); numLeves++; }
		// getSubjectePassiu is dereferenced without a null check here, unlike the party checks
		// above.
		if(getFormaIngreso(true)==1 && (getSubjectePassiu().getCCC()==null || "".equals(getSubjectePassiu().getCCC())) && is627()) {errores.addElement("00A007"); numLeves++; }

		// A late filing needs both the end-of-term date and the expected date. More than 12 months
		// between them adds warning 00A004.
		if(getFueraDePlazo())
		{
			// The month count runs before the emptiness checks below, so it receives whatever
			// those dates hold.
			if(StringUtil.calculaMesesEntreFechas(this.getFechaFinTermino(),this.getFechaPrevisible())>12) 
			{errores.addElement("00A004"); numLeves++; }
			if(getFechaFinTermino()==null || "".equals(getFechaFinTermino())){errores.addElement("00E008"); numErrores++; }
			if(getFechaPrevisible()==null || "".equals(getFechaPrevisible())){ errores.addElement("00E009"); numErrores++; }
		}
		
		// Because warnings are also stored in errores, any warning keeps the declaration from
		// reaching PREPARADA.
		if(errores.size()==0 && numLeves==0 && (vehicle!=null || vaixell!=null)){ setEstado(DeclaracionImpuesto.PREPARADA); }

		// Every run ends in one of three states: PERSONAS with no transport object, INCOMPLETA
		// with a transport and any codes, and PREPARADA otherwise. An emptied transport still
		// counts as present.
		if(vaixell==null && vehicle==null){ setEstado(DeclaracionImpuesto.PERSONAS); }
		else{ if(errores.size()>0){ setEstado(DeclaracionImpuesto.INCOMPLETA); } }
	}

	public String getNumerojustificante(){
		return getNumeroJustificante();
	}

	/**
	 * Inserts a space before the last character, for example "ABC1" becomes "ABC 1". A
	 * one-character value gives a leading space.
	 */
	public String getNumerojustificanteconespacio(){
		String num = "";
		// A null or empty number throws inside this block and the method returns "".
		try{
			num = getNumeroJustificante().substring(0,getNumeroJustificante().length()-1);
			num+=" "+getNumeroJustificante().substring(getNumeroJustificante().length()-1);
		}catch(Exception e){ e.printStackTrace(); }
		return num;
	}

	public String getCodigoimpuesto(){ return codigoImpuesto; }

	public String getCodigomodelo(){ return Model.modelo; }
	public String getAnyomodelo(){ return Model.anyo; }

	/**
	 * Splits Model.version on dots: "3.2.1" gives version "3", revision "2" and update "1"; "3.2"
	 * gives "3", "2" and ""; "3" gives "3", "" and "".
	 */
	public String getNumeroversion(){ 
		String version=Model.version;
		if(version.indexOf(".")!=-1)version=version.substring(0,version.indexOf("."));
		return version;
	}
	/**
	 * Takes the part after the first dot, then cuts it at the next dot if there is one.
	 */
	public String getNumerorevision(){
		String version=Model.version;
		if(version.indexOf(".")!=-1) version=version.substring(version.indexOf(".")+1);
		else version="";
		if(version.indexOf(".")!=-1) version=version.substring(0,version.indexOf("."));
		return version;
	}
	/**
	 * The update number exists only when the version has at least two dots; it is the text after
	 * the last one.
	 */
	public String getNumeroactualizacion(){
		String version=Model.version;
		if(version.indexOf(".")!=-1 && version.indexOf(".")!=version.lastIndexOf(".")) version=version.substring(version.lastIndexOf(".")+1);
		else version="";
		return version;
	}

	public String getVersionmatriz(){ return Model.versionMatrizPuntos; }
	/**
	 * "02" when getEsembarcacion marks a boat (medio 2); "01" for every other medio, including
	 * null.
	 */
	public String getTipotransporte(){ 
		String s="01"; 
		if(!getEsembarcacion().equals("")) s="02";
		return s; 
	}

	public String getEsvehiculo(){ 
		int i=0;
		if(medio!=null) i=medio.intValue();
		return (i==1)?"X":"";
	}

	/**
	 * Marks with "X" only when medio is exactly 2; getEsvehiculo does the same for 1.
	 */
	public String getEsembarcacion(){ 
		int i=0;
		if(medio!=null) i=medio.intValue();
		return (i==2)?"X":"";
	}

	/**
	 * Starts as "SU". A non-empty not-subject flag gives "NS", and a non-empty exempt flag
	 * overrides that with "EX". Both flags read the transport chosen by medio, which must exist.
	 */
	public String getOperacion(){ 
		String operacion="SU";
		if(!getNosujeto().equals("")) operacion="NS";
		if(!getExento().equals("")) operacion="EX";
		return operacion; 
	}

	public String getNombredelegacion(){
		String s=nombreDelegacion;
		if(s==null) s="";
		return s;
	}

	public String getDelegacion(){
		String s=Delegacion;
		if(s==null) s="";
		return s;
	}

	public String getFechadevengo(){
		String s=FechaDevengo;
		if(s==null) s="";
		return s;
	}
	public String getFechadevengoano(){ 
		Fecha f=new Fecha(getFechadevengo());
		return f.ano; 
		}
	public String getFechadevengomes(){ 
		Fecha f=new Fecha(getFechadevengo());
		return f.mes; 
	}
	public String getFechadevengodia(){ 
		Fecha f=new Fecha(getFechadevengo());
		return f.dia; 
	}

	/**
	 * The pattern used by many getters below: medio picks the vehicle or the boat field, and only
	 * one of v and e is assigned. The fallback therefore just turns a null field into "".
	 */
	public String getAnyofabricacion(){
		String v="";
		String e="";

		// Any medio other than VEHICULO reads vaixell, so that object must exist.
		if(getMedio()==Transport.VEHICULO) v=vehicle.sFabricacion;
		else e=vaixell.sFabricacion;
		if(e==null) e="";
		
		String s=v;
		if(s==null || s.equals("")) s=e;
 
		// A manufacture year stored as "0" is printed as empty.
		if(s.equals("0"))s="";
		
		return s;
	}

	public String getFechamatriculaano(){ 
		Fecha f=new Fecha(getFechamatricula());
		return f.ano; 
		}
	public String getFechamatriculames(){ 
		Fecha f=new Fecha(getFechamatricula());
		return f.mes; 
	}
	public String getFechamatriculadia(){ 
		Fecha f=new Fecha(getFechamatricula());
		return f.dia; 
	}

	/**
	 * Follows the same pattern as getAnyofabricacion but keeps "0" as is. The day, month and year
	 * getters above split the result with Fecha.
	 */
	public String getFechamatricula(){
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.FechaMatricula;
		else e=vaixell.FechaMatricula;
		if(e==null) e="";
		
		String s=v;
		if(s==null || s.equals("")) s=e;
 
		return s;
	}

	public String getMatricula(){ 
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.Matricula;
		else e=vaixell.Matricula;
		if(e==null) e="";

		String s=v;
		if(s==null || s.equals("")) s=e;
 
		return s;
	}

	public String getExento(){
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.Exento;
		else e=vaixell.Exento;
		if(e==null) e="";
		
		String s=v;
		if(s==null || s.equals("")) s=e;
		return s;
	}

	public String getNosujeto(){ 
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.NoSujeto;
		else e=vaixell.NoSujeto;
		if(e==null) e="";
		
		String s=v;
		if(s==null || s.equals("")) s=e;
		return s; 
	}

	/**
	 * Uses Integer values instead of strings, so a null or zero vehicle percentage falls back to
	 * the boat value or 0. Example: a vehicle percentage of 100 returns "100".
	 */
	public String getPorcentajeadquisicion(){
		Integer v=null;
		Integer e=null;

		if(getMedio()==Transport.VEHICULO) v=vehicle.percentatge;
		else e=vaixell.percentatge;
		// The fallback is a boxed 0, so the result is never null.
		if(e==null) e=new Integer(0);
		
		Integer s=v;
		if(s==null || s.intValue()==0) s=e;
		return s.toString(); 
	}

	/**
	 * Pads the percentage to seven digits, three whole digits and four decimals. "100" becomes
	 * "1000000" and "50" becomes "0500000"; other lengths, such as "5", are returned unchanged.
	 */
	public String getPorcentajeadquisicioncondecimales(){
		String s=getPorcentajeadquisicion();
		if(s.length()==3) s+="0000";
		else if(s.length()==2) s="0"+s+"0000";
		return s; 
	}

	public String getFundamentolegal(){
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.fundamentoLegal;
		else e=vaixell.fundamentoLegal;
		if(e==null) e="";
				
		String s=v;
		if(s==null || s.equals("")) s=e;
		return s;
	}

	/**
	 * Checks for null before unboxing, unlike getFueraDePlazo.
	 */
	public String getFueraplazosn(){ 
		boolean fueraPlazo=false;
		if(esFueraDePlazo!=null) fueraPlazo=esFueraDePlazo.booleanValue();
		return (fueraPlazo)?"S":"N";
	}

	public String getFechafinterminoano(){
		Fecha f=new Fecha(getFechafintermino());
		return f.ano; 
		}
	public String getFechafinterminomes(){ 
		Fecha f=new Fecha(getFechafintermino());
		return f.mes; 
	}
	public String getFechafinterminodia(){ 
		Fecha f=new Fecha(getFechafintermino());
		return f.dia; 
	}

	/**
	 * Blank unless the declaration is out of term, so the date is dropped from output once the
	 * flag is cleared.
	 */
	public String getFechafintermino(){
		String s=this.FechaFinTermino;
		if(s==null||!getFueraDePlazo()) s="";

		return s;
	}
	
	public String getFechaprevistaano(){
		Fecha f=new Fecha(getFechaprevista());
		return f.ano; 
		}
	public String getFechaprevistames(){ 
		Fecha f=new Fecha(getFechaprevista());
		return f.mes; 
	}
	public String getFechaprevistadia(){ 
		Fecha f=new Fecha(getFechaprevista());
		return f.dia; 
	}

	
	/**
	 * Same rule as getFechafintermino; the day, month and year getters above split the result.
	 */
	public String getFechaprevista(){
		String s=this.FechaPrevisible;
		if(s==null||!getFueraDePlazo()) s="";

		return s;
	}
	
	/**
	 * Vehicle brand first; the boat brand is used only when the vehicle getter returns "", which
	 * includes any medio other than VEHICULO.
	 */
	public String getMarca(){
		String s=getVehiculomarca();
		if(s.equals("")) s=getEmbarcacionmarca();
		return s; 
	}
	
	public String getModelo(){ 
		String s=getVehiculomodelo();
		if(s.equals("")) s=getEmbarcacionmodelo();
		return s; 
	}

	/**
	 * Returns the raw stored fiscal power; getVehiculopotenciafiscal and
	 * getEmbarcacionpotenciafiscal scale it instead.
	 */
	public String getPotencia(){
		String s="";
		if(getMedio()==Transport.VEHICULO) s=vehicle.PotenciaFiscal.toString();
		else s=vaixell.PotenciaFiscal.toString();
		if(s==null) s="";
		return s; 
	}

	/**
	 * "GO" when either diesel marker is set and "BE" otherwise, including when no fuel is known.
	 */
	public String getTipomotor(){ 
		String s="BE"; 
		if(!getVehiculodiesel().equals("") || !getEmbarcaciondiesel().equals("")) s="GO";
		return s; 
	}

	public String getSujetopasivonifcif(){ 
		String s=pSubjectePassiu.getNifCif();
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivonombre(){ 
		String s=this.pSubjectePassiu.sNombre;
		if(s==null) s=""; return s; 
	}
	/**
	 * Adds a trailing space and does no null replacement, unlike the neighbouring getters.
	 */
	public String getSujetopasivotipovia(){ 
		String s=this.pSubjectePassiu.sTipoVia+" ";
		return s; 
	}
	public String getSujetopasivonombrevia(){ 
		String s=this.pSubjectePassiu.sNombreVia;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivonumero(){ 
		String s=this.pSubjectePassiu.sNumero;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivoescalera(){ 
		String s=this.pSubjectePassiu.sEscalera;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivopiso(){ 
		String s=this.pSubjectePassiu.sPiso;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivopuerta(){ 
		String s=this.pSubjectePassiu.sPuerta;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivocodigopostal(){ 
		String s=this.pSubjectePassiu.sCodigoPostal;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivoprovincianombre(){ 
		String s=this.pSubjectePassiu.sProvinciaNombre;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivoprovinciacodigo(){ 
		String s=this.pSubjectePassiu.sProvincia;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivopais(){ 
		String s=this.pSubjectePassiu.getPaisNombre();
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivocodigopais(){ 
		String s=this.pSubjectePassiu.sPais;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivomunicipionombre(){ 
		String s=this.pSubjectePassiu.sMunicipioNombre;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivotelefono(){ 
		String s=this.pSubjectePassiu.sTelefono;
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivoemail(){ 
		String s=this.pSubjectePassiu.sEmail;
		if(s==null) s=""; return s; 
	}
	/**
	 * The account's country part is dropped when getFormaingreso returns "01", that is, whenever
	 * FormaIngreso is not 1.
	 */
	public String getSujetopasivocccpais(){ 
		String s=this.pSubjectePassiu.sCCCPais; 
		if(s==null || "01".equals(getFormaingreso())) s=""; return s; 
	}
	public String getSujetopasivocccdc(){ 
		String s=this.pSubjectePassiu.sCCCDc; 
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivocccbanco(){ 
		String s=this.pSubjectePassiu.sCCCBanco; 
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivocccoficina(){ 
		String s=this.pSubjectePassiu.sCCCOficina; 
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivoccccontrol(){ 
		String s=this.pSubjectePassiu.sCCCControl; 
		if(s==null) s=""; return s; 
	}
	public String getSujetopasivoccccuenta(){ 
		String s=this.pSubjectePassiu.sCCCCuenta; 
		if(s==null) s=""; return s; 
	}
	

	/**
	 * The transmitter getters follow the same pattern as the subject ones; only their source
	 * object differs.
	 */
	public String getTransmitentenifcif(){
		String s=pTransmitent.getNifCif();
		if(s==null) s=""; return s; 
	}
	public String getTransmitentenombre(){ 
		String s=this.pTransmitent.sNombre;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentetipovia(){ 
		String s=this.pTransmitent.sTipoVia+" ";
		return s; 
	}
	public String getTransmitentenombrevia(){ 
		String s=this.pTransmitent.sNombreVia;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentenumero(){ 
		String s=this.pTransmitent.sNumero;
		if(s==null) s=""; return s; 
	}
	public String getTransmitenteescalera(){ 
		String s=this.pTransmitent.sEscalera;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentepiso(){ 
		String s=this.pTransmitent.sPiso;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentepuerta(){ 
		String s=this.pTransmitent.sPuerta;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentecodigopostal(){ 
		String s=this.pTransmitent.sCodigoPostal;
		if(s==null) s=""; return s; 
	}
	public String getTransmitenteprovinciacodigo(){ 
		String s=this.pTransmitent.sProvincia;
		if(s==null) s=""; return s; 
	}
	public String getTransmitenteprovincianombre(){ 
		String s=this.pTransmitent.sProvinciaNombre;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentepais(){ 
		String s=this.pTransmitent.getPaisNombre();
		if(s==null) s=""; return s; 
	}
	public String getTransmitentecodigopais(){ 
		String s=this.pTransmitent.sPais;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentemunicipionombre(){ 
		String s=this.pTransmitent.sMunicipioNombre;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentetelefono(){ 
		String s=this.pTransmitent.sTelefono;
		if(s==null) s=""; return s; 
	}
	public String getTransmitenteemail(){ 
		String s=this.pTransmitent.sEmail;
		if(s==null) s=""; return s; 
	}
	public String getTransmitentecccbanco(){ 
		String s=this.pTransmitent.sCCCBanco; 
		if(s==null) s=""; return s; 
	}
	public String getTransmitentecccoficina(){ 
		String s=this.pTransmitent.sCCCOficina; 
		if(s==null) s=""; return s; 
	}
	public String getTransmitenteccccontrol(){ 
		String s=this.pTransmitent.sCCCControl; 
		if(s==null) s=""; return s; 
	}
	public String getTransmitenteccccuenta(){ 
		String s=this.pTransmitent.sCCCCuenta; 
		if(s==null) s=""; return s; 
	}


	public String getPresentadornifcif(){
		String s=pPresentador.getNifCif();
		if(s==null) s=""; return s; 
	}
	public String getPresentadornombre(){ 
		String s=this.pPresentador.sNombre;
		if(s==null) s=""; return s; 
	}
	/**
	 * This value, the province name and the country name are blanked when the presenter has no
	 * NIF/CIF, so an address is not printed without an identity.
	 */
	public String getPresentadortipovia(){ 
		String s=this.pPresentador.sTipoVia+" ";
		// s is never null after the concatenation above, so only the NIF test matters.
		if(s==null || getPresentadornifcif().equals("")) s=""; return s; 
	}
	public String getPresentadornombrevia(){ 
		String s=this.pPresentador.sNombreVia;
		if(s==null) s=""; return s; 
	}
	public String getPresentadornumero(){ 
		String s=this.pPresentador.sNumero;
		if(s==null) s=""; return s; 
	}
	public String getPresentadorescalera(){ 
		String s=this.pPresentador.sEscalera;
		if(s==null) s=""; return s; 
	}
	public String getPresentadorpiso(){ 
		String s=this.pPresentador.sPiso;
		if(s==null) s=""; return s; 
	}
	public String getPresentadorpuerta(){ 
		String s=this.pPresentador.sPuerta;
		if(s==null) s=""; return s; 
	}
	public String getPresentadorcodigopostal(){ 
		String s=this.pPresentador.sCodigoPostal;
		if(s==null) s=""; return s; 
	}
	public String getPresentadorprovinciacodigo(){ 
		String s=this.pPresentador.sProvincia;
		if(s==null) s=""; return s; 
	}
	public String getPresentadorprovincianombre(){ 
		String s=this.pPresentador.sProvinciaNombre;
		if(s==null || getPresentadornifcif().equals("")) s=""; return s; 
	}
	public String getPresentadorpais(){ 
		String s=this.pPresentador.getPaisNombre();
		if(s==null || getPresentadornifcif().equals("")) s=""; return s; 
	}
	public String getPresentadorcodigopais(){ 
		String s=this.pPresentador.sPais;
		if(s==null) s=""; return s; 
	}
	public String getPresentadormunicipionombre(){ 
		String s=this.pPresentador.sMunicipioNombre;
		if(s==null) s=""; return s; 
	}
	public String getPresentadortelefono(){ 
		String s=this.pPresentador.sTelefono;
		if(s==null) s=""; return s; 
	}
	public String getPresentadoremail(){ 
		String s=this.pPresentador.sEmail;
		if(s==null) s=""; return s; 
	}
	public String getPresentadorcccbanco(){ 
		String s=this.pPresentador.sCCCBanco; 
		if(s==null) s=""; return s; 
	}
	public String getPresentadorcccoficina(){ 
		String s=this.pPresentador.sCCCOficina; 
		if(s==null) s=""; return s; 
	}
	public String getPresentadorccccontrol(){ 
		String s=this.pPresentador.sCCCControl; 
		if(s==null) s=""; return s; 
	}
	public String getPresentadorccccuenta(){ 
		String s=this.pPresentador.sCCCCuenta; 
		if(s==null) s=""; return s; 
	}
	

	/**
	 * Maps ActividadVehiculo 1 to 4 onto two-letter codes; other values, a null value or a
	 * non-vehicle medio give "".
	 */
	public String getVehiculouso(){ 
		Integer i=null;
		if(getMedio()==Transport.VEHICULO) i=vehicle.ActividadVehiculo;
		String s="";
		if(i!=null)
		switch(i.intValue())
		{
			case 1:s="PR"; break;
			case 2:s="EN"; break;
			case 3:s="AS"; break;
			case 4:s="TX"; break;
		}

		return s;
	}

	/**
	 * Same mapping scheme for vehicle Tipo 1 to 5.
	 */
	public String getVehiculotipo(){ 
		Integer i=null;
		if(getMedio()==Transport.VEHICULO) i=vehicle.Tipo;

		String s="";
		if(i!=null)
		switch(i.intValue())
		{
			case 1:s="AU"; break;
			case 2:s="TT"; break;
			case 3:s="CM"; break;
			case 4:s="MO"; break;
			case 5:s="SC"; break;
		}

		return s;
	}
	public String getVehiculotipodesc(){ 
		String s="";
		if(getMedio()==Transport.VEHICULO) s=vehicle.TipoDesc;
		if(s==null) s="";
		return s; 
	}
	
	public String getVehiculomarca(){ 
		String s="";
		if(getMedio()==Transport.VEHICULO) s=vehicle.Marca;
		if(s==null) s="";
		return s; 
	}
	
	public String getVehiculomodelo(){ 
		String s="";
		if(getMedio()==Transport.VEHICULO) s=vehicle.Modelo;
		if(s==null) s="";
		return s; 
	}

	/**
	 * Treats the stored value as hundredths before punctuating it. Example: 1234 becomes "12.34"
	 * and is then passed to UtilNumeros.puntua. Zero or negative values print as "".
	 */
	public String getVehiculopotenciafiscal(){ 
		String s="";
		if(getMedio()==Transport.VEHICULO && vehicle.PotenciaFiscal>0) s=vehicle.PotenciaFiscal.toString();
		if(s==null) s="";
		if(s.trim().startsWith("-")) s="";
		// Inserts a dot before the last two digits; a one-digit value is left without a dot.
		if(s.length()>=2) s=s.substring(0,s.length()-2)+"."+s.substring(s.length()-2);
	
		return UtilNumeros.puntua(s);
	}

	/**
	 * Only positive capacities are printed, and they are punctuated by UtilNumeros.puntua.
	 */
	public String getVehiculocilindrada(){
		String s="";
		if(getMedio()==Transport.VEHICULO && vehicle.Cilindrada!=null && vehicle.Cilindrada>0) s=vehicle.Cilindrada.toString();
		if(s==null) s="";
		if(s.trim().startsWith("-")) s="";
		return UtilNumeros.puntua(s);
	}

	/**
	 * Unlike getVehiculocilindrada, this keeps a zero capacity and skips punctuation; only
	 * negatives are blanked.
	 */
	public String getVehiculocilindradasinpuntuar(){
		String s="";
		if(getMedio()==Transport.VEHICULO && vehicle.Cilindrada!=null) s=vehicle.Cilindrada.toString();
		if(s==null) s="";
		if(s.trim().startsWith("-")) s="";
		return s;
	}

	public String getVehiculonumbastidor(){
		String s="";
		if(getMedio()==Transport.VEHICULO) s=vehicle.NumBastidor;
		if(s==null) s="";
		return s; 
	}

	public String getVehiculogasolina(){ 
		String s="";
		if(getMedio()==Transport.VEHICULO) s=(vehicle.getCombustible()==0)?"X":"";
		return s; 
	}

	public String getVehiculodiesel(){ 
		String s="";
		if(getMedio()==Transport.VEHICULO) s=(vehicle.getCombustible()==1)?"X":"";
		return s; 
	}

	public String getEmbarcacionmarca(){
		String s="";
		if(getMedio()==Transport.EMBARCACION) s=vaixell.Marca;
		if(s==null) s="";
		return s; 
	}

	/**
	 * The three motor-date parts assume a ten-character dd/mm/yyyy layout; any other length is
	 * returned whole.
	 */
	public String getEmbarcacionfechamotorano(){
		String s=getEmbarcacionfechamotor(); if(s.length()==10) s=s.substring(6);
		return s; 
	}
	
	public String getEmbarcacionfechamotormes(){
		String s=getEmbarcacionfechamotor(); if(s.length()==10) s=s.substring(3,5);
		return s; 
	}
	
	public String getEmbarcacionfechamotordia(){
		String s=getEmbarcacionfechamotor(); if(s.length()==10) s=s.substring(0,2);
		return s; 
	}
	
	/**
	 * Non-boat declarations give "".
	 */
	public String getEmbarcacionfechamotor(){
		String s="";
		if(getMedio()==Transport.EMBARCACION) s=vaixell.FechaMotor;
		if(s==null) s="";
		return s; 
	}

	public String getEmbarcacionmodelo(){
		String s="";
		if(getMedio()==Transport.EMBARCACION) s=vaixell.Modelo;
		if(s==null) s="";
		return s; 
	}

	/**
	 * Only a positive length is printed. Example: 12.5 becomes "12.5" before UtilNumeros.puntua.
	 */
	public String getEmbarcacioneslora(){
		Float f=null;
		if(getMedio()==Transport.EMBARCACION) f=vaixell.Eslora;

		String s="";
		if(f!=null && f>0) s=""+f;

		return UtilNumeros.puntua(s);
	}
	
	/**
	 * Gives the length in hundredths without decimals. Example: 12.5 times 100 prints as "1250.0"
	 * and is cut at the dot to "1250".
	 */
	public String getEmbarcacioneslorasindecimales(){
		Float f=null;
		if(getMedio()==Transport.EMBARCACION) f=vaixell.Eslora;

		String s="";
		if(f!=null) {
			// The float product is turned into text and truncated at its dot, with no rounding.
			s=""+(f*100);
			s=s.substring(0,s.indexOf("."));
		}

		return s;
	}

	public String getEmbarcacionvela(){
		Float f=null;
		if(getMedio()==Transport.EMBARCACION) f=vaixell.Vela;

		String s="";
		if(f!=null && f>0) s=""+f;

		return UtilNumeros.puntua(s);
	}
	
	public String getEmbarcacionvelasindecimales(){
		Float f=null;
		if(getMedio()==Transport.EMBARCACION) f=vaixell.Vela;

		String s="";
		if(f!=null){ 
			s=""+(f*100);
			s=s.substring(0,s.indexOf("."));
		}

		return s;
	}

	/**
	 * Integer division by 100 drops the last two digits. Example: 1250 becomes "12".
	 */
	public String getEmbarcacionpotenciafiscal(){
		Long f=null;
		if(getMedio()==Transport.EMBARCACION) f=vaixell.PotenciaFiscal;

		String s="";
		// Only positive values are printed; zero gives "".
		if(f!=null && f>0) s=""+(f/100);

		return UtilNumeros.puntua(s);
	}

	public String getEmbarcacionnummotors(){
		Integer i=null;
		if(getMedio()==Transport.EMBARCACION) i=vaixell.numMotors;

		String s="";
		if(i!=null) s=""+i;

		return s;
	}

	/**
	 * The stored marker is returned only when the boat has motors; getTipomotor relies on this.
	 */
	public String getEmbarcaciongasolina(){
		String s="";
		if(getMedio()==Transport.EMBARCACION) s=(vaixell.getNumMotors()>0)?vaixell.Gasolina:"";
		if(s==null) s="";
		return s; 
	}

	public String getEmbarcaciondiesel(){
		String s="";
		if(getMedio()==Transport.EMBARCACION) s=(vaixell.getNumMotors()>0)?vaixell.Diesel:"";
		if(s==null) s="";
		return s; 
	}

	public String getEmbarcacionvalorsinmotor(){
		Long l=null;
		if(getMedio()==Transport.EMBARCACION) l=vaixell.valorSinMotor;
		String s="";
		if(l!=null) s=""+l;

		return s;
	}

	public String getEmbarcacionvalormotor(){
		Long l=null;
		if(getMedio()==Transport.EMBARCACION) l=vaixell.valorMotor;
		String s="";
		if(l!=null) s=""+l;

		return s;
	}

	/**
	 * Prefixes a single "0", so 1 gives "01" and a two-digit tipo gains a third digit.
	 */
	public String getEmbarcaciontipo(){
		Integer i=null;
		if(getMedio()==Transport.EMBARCACION) i=vaixell.Tipo;

		String s="";
		if(i!=null) s="0"+i;
		return s; 
	}

	/**
	 * With medio VEHICULO, e stays null and the vehicle value is printed. Otherwise the boat value
	 * is printed when it is non-null.
	 */
	public String getValordeclarado(){ 
		Long v=null;
		Long e=null;

		if(getMedio()==Transport.VEHICULO) v=vehicle.ValorDeclarado;
		else e=vaixell.ValorDeclarado;
		
        String s="";
		// String concatenation prints a null Long as the text "null".
		if(e==null) s=""+v;
		else s=""+e;

		return s; 
	}

	public String getValorcalculado(){ 
		Long v=null;
		Long e=null;

		if(getMedio()==Transport.VEHICULO) v=vehicle.ValorCalculado;
		else e=vaixell.ValorCalculado;
		
        String s="";
		if(e==null) s=""+v;
		else s=""+e;

		return s; 
	}

	/**
	 * Joins the whole part and the two-digit decimal part. Example: "1500" and "5" give "150050".
	 */
	public String getBaseimponiblesinpuntos()
	{
		return getBaseimponibleparteentera()+getBaseimponiblepartedecimal();
	}

	public String getBaseimponibleparteentera(){
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.BaseImponibleParteEntera;
		else e=vaixell.BaseImponibleParteEntera;
		if(e==null) e="";

		String s=v;
		if(s==null || s.equals("")) s=e;
		 
		return s; 
	}

	/**
	 * Right-pads with zeros and keeps two characters: "5" gives "50", "" gives "00" and "123"
	 * gives "12".
	 */
	public String getBaseimponiblepartedecimal(){ 
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.BaseImponibleParteDecimal;
		else e=vaixell.BaseImponibleParteDecimal;
		if(e==null) e="";

		String s=v;
		if(s==null || s.equals("")) s=e;
		// The padding makes substring(0,2) safe for short or empty input.
		s+="00";
		return s.substring(0,2); 
	}

	public String getTipogravamensinpuntos(){
		return getTipogravamenparteentera()+getTipogravamenpartedecimal();
	}

	public String getTipogravamenparteentera(){
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.TipoGravamenParteEntera;
		else e=vaixell.TipoGravamenParteEntera;
		if(e==null) e="";

		String s=v;
		if(s==null || s.equals("")) s=e;
		
		return s; 
	}

	/**
	 * Same two-digit padding as the base decimal part.
	 */
	public String getTipogravamenpartedecimal(){ 
		String v="";
		String e="";

		if(getMedio()==Transport.VEHICULO) v=vehicle.TipoGravamenParteDecimal;
		else e=vaixell.TipoGravamenParteDecimal;
		if(e==null) e="";

		String s=v;
		if(s==null || s.equals("")) s=e;
		
		s+="00";
		return s.substring(0,2); 
	}

	public String getCuotatributariasinpuntos()
	{
		return getCuotatributariaparteentera()+getCuotatributariapartedecimal();
	}

	/**
	 * The cuota parts come from inherited fields, not from the transport.
	 */
	public String getCuotatributariaparteentera()
	{
		String s=CuotaTributariaParteEntera;
		if(s==null) s="";
		return s;
	}
						
	public String getCuotatributariapartedecimal()
	{
		String s=CuotaTributariaParteDecimal;
		if(s==null) s="";
		s+="00";
		return s.substring(0,2);
	}

	/**
	 * Shows the surcharge percentage in hundredths. Example: 2000 becomes "20.00"; values of one
	 * or two digits are left as is.
	 */
	public String getPorcentajerecargo(){
		String s=""+getRecargos();
		if(s.length()>2){ 
			s=s.substring(0,s.length()-2)+"."+s.substring(s.length()-2); 
		}
		return s; 
	}

	/**
	 * Same formatting applied to the surcharge amount: 1234 becomes "12.34" and 45 stays "45".
	 */
	public String getRecargoimporte(){
		String s=""+getTotalRecargo();
		if(s.length()>2){ s=s.substring(0,s.length()-2)+"."+s.substring(s.length()-2); }
		return s; 
	}

	/**
	 * Both surcharge parts are blank when the total is zero.
	 */
	public String getRecargosparteentera(){
		String s=getRecargoimporte();
		if(getTotalRecargo()==0) s="";
		else
		{
			// A value without a dot had at most two digits, so its whole part is "0".
			if(s.indexOf(".")!=-1) s=s.substring(0,s.indexOf(".")); else s="0";
		}
		return s; 
	}

	public String getRecargospartedecimal(){ 
		String s=getRecargoimporte();
		if(getTotalRecargo()==0) s="";
		else
		{
			// Without a dot the value is left-padded to two digits, so 5 gives "05" and 45 gives
			// "45".
			if(s.indexOf(".")!=-1) s=s.substring(s.indexOf(".")+1); else s=("00"+s).substring((("00"+s).length()-2));
		}
		return s; 
	}
	
	/**
	 * Blank when interest is zero, even if the text field holds digits.
	 */
	public String getInteresesdemoraparteentera(){
		String s=InteresesDemoraParteEntera;
		if(s==null || getInteresesDemora()==0) s="";
		return s;
	}

	/**
	 * Padded to two digits like the other decimal parts, but only when interest is non-zero.
	 */
	public String getInteresesdemorapartedecimal(){
		String s=InteresesDemoraParteDecimal;
		if(s==null || getInteresesDemora()==0) s="";
		else
		{
			s+="00";
			s=s.substring(0,2);
		}
		return s;
	}

	public String getInteresesdemorasinpuntos(){
		return getInteresesdemoraparteentera()+getInteresesdemorapartedecimal();
	}
	
	public String getTotalingresarsinpuntos(){
		return getTotalingresarparteentera()+getTotalingresarpartedecimal();
	}

	public String getTotalingresarparteentera(){
		String s=TotalIngresarParteEntera;
		if(s==null) s="";
		return s;
	}

	public String getTotalingresarpartedecimal(){
		String s=TotalIngresarParteDecimal;
		if(s==null) s="";
		s+="00";
		return s.substring(0,2);
	}

	public String getEsdeclaracioncomplementaria(){ 
		boolean complementaria=false;
		if(esComplementaria!=null) complementaria=esComplementaria.booleanValue();
		return (complementaria)?"X":""; 
	}

	public String getEscomplementariasn(){ 
		boolean complementaria=false;
		if(esComplementaria!=null) complementaria=esComplementaria.booleanValue();
		return (complementaria)?"S":"N"; 
	}
	
	public String getNumautoliquidacion(){
		String s=numAutoliquidacion;
		if(s==null || !getComplementaria()) s="";
		return s;
	}

	public String getFechapresentacionano(){
		Fecha f=new Fecha(getFechapresentacion());
		return f.ano; 
		}
	public String getFechapresentacionmes(){ 
		Fecha f=new Fecha(getFechapresentacion());
		return f.mes; 
	}
	public String getFechapresentaciondia(){ 
		Fecha f=new Fecha(getFechapresentacion());
		return f.dia; 
	}

	public String getFechapresentacion(){
		String s=FechaPresentacion;
		if(s==null || !getComplementaria()) s="";
		return s;
	}

	/**
	 * Turns hundredths into a dotted amount. Example: 12345 becomes "123.45", 45 becomes "0.45"
	 * and 7 becomes "0.07".
	 */
	public String getTotalingresado(){
		Long l=TotalIngresado;
		String s="";
		if(l!=null)s=""+l;
		if(s.length()>2){ s=s.substring(0,s.length()-2)+"."+s.substring(s.length()-2); }
		else if(s.length()>0){ s="0."+("00"+s).substring(s.length()); }
		// The amount is printed only on a complementary return.
		if(!getComplementaria()) s="";
		return s; 
	}

	public String getTotalingresadosinpunto()
	{
		return this.getTotalingresadoparteentera()+getTotalingresadopartedecimal();
	}

	/**
	 * Returns the text before the dot, or "" when the declaration is not complementary.
	 */
	public String getTotalingresadoparteentera(){
		String s=getTotalingresado();
		if(s.indexOf(".")!=-1) s=s.substring(0,s.indexOf("."));
		return s; 
	}

	/**
	 * Defaults to "00" without a dot, and is blanked again for non-complementary returns.
	 */
	public String getTotalingresadopartedecimal(){ 
		String s=getTotalingresado();
		if(s.indexOf(".")!=-1) s=s.substring(s.indexOf(".")+1);
		else s="00";
		if(!getComplementaria()) s="";
		else
		{
			s+="00";
			s=s.substring(0,2);
		}
		return s; 
	}

	/**
	 * "02" only when LugarIngreso is 1; null or any other value gives "01".
	 */
	public String getLugaringreso(){
		String s="01";
		if(LugarIngreso!=null)
		if(LugarIngreso.intValue()==1) s="02";
		return s; 
	}
	
	/**
	 * "02" only when FormaIngreso is 1; getSujetopasivocccpais blanks the account country on "01".
	 */
	public String getFormaingreso(){
		String s="01";
		if(FormaIngreso!=null)
		if(FormaIngreso.intValue()==1) s="02";
		return s; 
	}

	public String getCajadelegacion(){
		String s=CajaDelegacion;
		if(s==null) s="";
		return s;
	}

	public String getEfectivo(){
		String s=Efectivo;
		if(s==null) s="";
		return s;
	}

	public String getCargocuenta(){
		String s=CargoCuenta;
		if(s==null) s="";
		return s;
	}

	/**
	 * True only for a vehicle with a 100 percentage, a non-empty Spanish registration, a
	 * registration date and operation SUJETO, on a return that is neither complementary nor late.
	 * evalua applies the payment-form checks only when this holds.
	 */
	public boolean is627()
	{
		if(getMedio()!=Transport.VEHICULO) return false;
		if(vehicle.getPercentatge()!=100) return false;
		if(vehicle.getMatricula().equals("")) return false;
		if(!vehicle.esMatriculaEspanyola()) return false;
		if(vehicle.getFechaMatricula().equals("")) return false;
		if(vehicle.getOperacion()!=Transport.SUJETO) return false;
		// These two lines auto-unbox the inherited Boolean flags, so both must be set.
		if(esComplementaria) return false;
		if(esFueraDePlazo) return false;
		return true;
	}

	/**
	 * Splits a d/m/y string on '/' and left-pads day and month to two digits; the year is kept as
	 * written. Example: "5/3/YYYY" gives "05", "03" and "YYYY".
	 */
	class Fecha
	{
		public String dia="";
		public String mes="";
		public String ano="";
		public Fecha(){};
		public Fecha(String s){ this(); setFecha(s); }
		public void setFecha(String s)
		{
			// An empty string leaves all three parts as "", which gives blank date fields in
			// output.
			if(!s.equals(""))
			{
				StringTokenizer sT=new StringTokenizer(s,"/");
				dia=sT.nextToken();
				mes=sT.nextToken();
				ano=sT.nextToken();
				// Text with fewer than three '/'-separated parts throws NoSuchElementException in
				// the tokenizer above.
				if(dia.length()==1) dia="0"+dia;
				if(mes.length()==1) mes="0"+mes;
			}
		}
	}
}
