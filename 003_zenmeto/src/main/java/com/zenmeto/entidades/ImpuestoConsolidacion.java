/*
 * Collects everything a consolidation declaration needs and serves it as a DataSource for filling
 * templates. The constructor builds the personal, usufruct, consolidated-goods and liquidation
 * parts from one ResourceManager, and DatosPersonales and Liquidacion also get this instance.
 * getVectorErrores gathers validation by asking each part for its own errors after the office
 * check. Most remaining getters only format values for printing: they split amounts into integer
 * and decimal digits, split the configured version string, build forms of the receipt number and
 * compose the page footer. Only setDelegacion notifies observers; the other setters replace fields
 * silently.
 */
package com.zenmeto.entidades;

import com.zenmeto.pdf.DataSource;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.OrdenFechasException;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.util.Observable;
import java.util.Vector;

public class  ImpuestoConsolidacion extends Observable implements DataSource {
  private String fileName = null;
  private Delegacion delegacion;
  private String numeroJustificante;
	private BienesConsolidados bienesConsolidados = null;
	private Liquidacion liquidacion = null;
  private DatosPersonales dp = null;
  private DatosUsufructo du = null;
  private ResourceManager rm = null;
  private String numeroReferencia = null;
  /**
   * Draft flag. When true, the spaced receipt number comes back empty, and getNoesborrador returns
   * the negation.
   */
  private Boolean borrador = new Boolean(false);
  /**
   * rm is assigned first because every part is built with it. The setters below replace parts
   * wholesale, so a replacement is linked to this declaration only if the caller built it that
   * way.
   */
  public ImpuestoConsolidacion(ResourceManager rm){
    this.rm = rm;
    this.dp = new DatosPersonales(this.rm,this);
    this.du = new DatosUsufructo(this.rm);
	  bienesConsolidados = new BienesConsolidados(this.rm);
	  liquidacion = new Liquidacion(this,this.rm);
  }
//------------------------------------------------------------------------------
  public void setFileName(String fileName){
    this.fileName = fileName;
  }
//------------------------------------------------------------------------------
  public String getFilename(){
    return fileName;
  }
//------------------------------------------------------------------------------
  public void setDelegacion(Delegacion delegacion){
    this.delegacion = delegacion;
  	// setChanged must come before notifyObservers, otherwise Observable sends nothing. Observers
  	// receive the new Delegacion, which may be null.
  	setChanged();
  	notifyObservers(this.delegacion);
  }
//------------------------------------------------------------------------------
  public Delegacion getDelegacion(){
    return delegacion;
  }
//------------------------------------------------------------------------------
  public String getCodigoDelegacion(){
    // With no office chosen the code is an empty string. Otherwise it is looked up through the
    // town provider by the office id.
    if(delegacion != null){
      return rm.getTownProvider().getCodiDelegacion(delegacion.getId());
    } else return "";
  }
//------------------------------------------------------------------------------
  public void setNumeroJustificante(String numero){
    // Several formatting getters below read this value: the spaced and header forms and the page
    // footer.
    this.numeroJustificante = numero;
  }
//------------------------------------------------------------------------------
  public String getNumerojustificante(){
    return numeroJustificante;
  }
//------------------------------------------------------------------------------
  public void setDatosPersonales(DatosPersonales dp){
    this.dp = dp;
  }
//------------------------------------------------------------------------------
  public DatosPersonales getDatospersonales(){
    return dp;
  }
//------------------------------------------------------------------------------
  public void setDatosUsufructo(DatosUsufructo du){
    this.du = du;
  }
//------------------------------------------------------------------------------
  public DatosUsufructo getDatosusufructo(){
    return du;
  }
//------------------------------------------------------------------------------
	public void setBienesConsolidados(BienesConsolidados bienesConsolidados){
		this.bienesConsolidados = bienesConsolidados;
	}
//------------------------------------------------------------------------------
  public BienesConsolidados getBienesconsolidados(){
    return bienesConsolidados;
  }
//------------------------------------------------------------------------------
	public void setLiquidacion(Liquidacion liquidacion){
		this.liquidacion = liquidacion;
	}
//------------------------------------------------------------------------------
  public Liquidacion getLiquidacion(){
    return liquidacion;
  }
//------------------------------------------------------------------------------
  public Integer getEdadusufructuario(){
    // Works out the usufructuary's age at a reference date, or returns null when it cannot. If the
    // second bare owner has no acquisition title, the reference is the usufruct constitution date;
    // otherwise it is that owner's acquisition date. The result stays null when the birth date or
    // the chosen reference date is empty, or when calculaAnyosEntreFechas throws
    // OrdenFechasException, which is only printed.
    Integer iEdad = null;
    String fechaNac = getDatosusufructo().getUsufructuario().getFechanacimiento(),
        tituloAd = getDatospersonales().getSegundonudopropietario().getTituloadquisicion();
    if (!fechaNac.equals("")){
      try{
        if (tituloAd.equals("")){
          String fechaCon = getDatosusufructo().getUsufructo().getFechaConstitucion();
          if (!fechaCon.equals(""))
            iEdad = new Integer(UtilGeneral.calculaAnyosEntreFechas(fechaCon,fechaNac));
        }else{
          String fechaAdq = getDatospersonales().getSegundonudopropietario().getFechaadquisicion();
          if (!fechaAdq.equals(""))
            iEdad = new Integer(UtilGeneral.calculaAnyosEntreFechas(fechaAdq,fechaNac));
        }
      }catch(OrdenFechasException ofe){
        ofe.printStackTrace();
      }
    }
    return iEdad;
  }
//------------------------------------------------------------------------------
  public void setNumeroReferencia(String numeroReferencia){
    this.numeroReferencia = numeroReferencia;
  }
//------------------------------------------------------------------------------
  public String getNumeroreferencia(){
    return numeroReferencia;
  }
//------------------------------------------------------------------------------
  public Vector getVectorErrores(){
  // The missing-office error comes first, followed by the errors of personal data, usufruct,
  // consolidated goods and liquidation, in that order. An empty vector means nothing was reported.
  Vector vErrores = new Vector();
    if(delegacion == null){
      vErrores.addElement(new ErrorDeclaracion(true,"00E001",null,"muestraListaDelegaciones",null));
    }
    // Each part checks only itself, so a new part's errors have to be appended here as well.
    vErrores.addAll(getDatospersonales().getVectorErrores());
    vErrores.addAll(getDatosusufructo().getVectorErrores());
    vErrores.addAll(getBienesconsolidados().getVectorErrores());
    vErrores.addAll(getLiquidacion().getVectorErrores());
    return vErrores;
  }
//------------------------------------------------------------------------------
  public Boolean getDebugActivado(){
    return new Boolean(false);
  }
//------------------------------------------------------------------------------
  public Boolean getEsBorrador(){
    return borrador;
  }
//------------------------------------------------------------------------------
  public Boolean getNoesborrador(){
    return new Boolean(!borrador.booleanValue());
  }
//------------------------------------------------------------------------------
  public void setBorrador(boolean borrador){
    this.borrador = new Boolean(borrador);
  }
//------------------------------------------------------------------------------
  public String getTraduccionBorrador(){
    return rm.getMultiLanguageManager().traduce("BORRADOR");
  }
//------------------------------------------------------------------------------
  public String getXMLTemplateFile(){
    // Plain concatenation with no separator, so the file name is joined straight onto
    // Constants.dirConf.
    return new StringBuffer(String.valueOf(Constants.dirConf)).append("modelo653.conf").toString();
  }
//------------------------------------------------------------------------------
  public String getPDFTemplateFile(){
    // The current language code goes between the configuration directory and the file name, which
    // gives one PDF template per language.
    return new StringBuffer(String.valueOf(Constants.dirConf)).
        append(rm.getMultiLanguageManager().getCurrentLanguage()).
        append("M653_2003.conf").toString();
  }
//------------------------------------------------------------------------------
  public String getEntera(String numero){
    return getEntera(numero,2);
  }
//------------------------------------------------------------------------------
  public String getEntera(String numero,int decimales){
    // Reads the number as text whose last decimales characters are the decimal digits, and drops
    // them. For example, "12345" with 2 gives "123", and a value no longer than decimales, such as
    // "7", gives "0". Null, blank or values rejected by UtilNumeros.isReal give an empty string.
    String entera = "";
    if (numero != null && !numero.trim().equals("") &&
      UtilNumeros.isReal(numero,'.',',')){
        if(numero.length()>decimales){
          entera = numero.substring(0,numero.length()-decimales);
        } else entera = "0";
    }
    return entera;
  }
//------------------------------------------------------------------------------
  public String getDecimal(String numero){
    return getDecimal(numero,2);
  }
//------------------------------------------------------------------------------
  public String getDecimal(String numero,int decimales){
    String decimal = "";
    if (numero != null && !numero.trim().equals("") &&
      UtilNumeros.isReal(numero,'.',',')){
      // Left-pads with decimales zeros before taking the last decimales characters, so short
      // values still fill the width. With 2, "7" becomes "007" and gives "07", while "12345" gives
      // "45".
      String numeroConCeros = "";
      for(int i=0;i<decimales;i++){
        numeroConCeros = new StringBuffer(numeroConCeros).append("0").toString();
      }
      numeroConCeros = new StringBuffer(numeroConCeros).append(numero).toString();
      decimal = numeroConCeros.substring(numeroConCeros.length()-decimales);
    } else return decimal;
    return decimal;
  }
//------------------------------------------------------------------------------
  public String getNumerojustificanteconespacio(){
    // Drafts print no receipt number. Otherwise the number must be non-null and non-empty because
    // its last character is split off: "1234567" becomes "123456 7".
    if (getEsBorrador().booleanValue())return "";
    String numJust = getNumerojustificante();
    // Separa con un espacio el último carácter del justificante
    numJust = new StringBuffer(numJust.substring(0,numJust.length()-1)).append(" ").
        append(numJust.substring(numJust.length()-1)).toString();
    return numJust;
  }
//------------------------------------------------------------------------------
  public String getNumerojustificanteconcabecera(){
    // Puts the fixed header digits in front of the receipt number. StringBuffer appends a null
    // number as the text "null".
    return new StringBuffer("90017650060").append(getNumerojustificante()).toString();
  }
//------------------------------------------------------------------------------
  public String getModelo(){
    // These getters read the configuration manager on every call, so the template output follows
    // the current configuration.
    return rm.getConfigurationManager().getModelo();
  }
  public String getCodigomodelo(){
    return rm.getConfigurationManager().getTipoDeclaracion();
  }
  public String getAnyomodelo(){
    return rm.getConfigurationManager().getAnyo();
  }
  public String getNumeroversion(){
    // Returns the text before the first dot of the configured version. For example, "2.3.1" gives
    // "2", and a version with no dot is returned whole.
    String version = rm.getConfigurationManager().getVersion();
    if(version.indexOf(".")!=-1){
      version = version.substring(0,version.indexOf("."));
    }
    return version;
  }
  public String getNumerorevision(){
    // Returns the middle component: "2.3.1" gives "3", "2.3" gives "3", and "2" gives an empty
    // string.
    String version = rm.getConfigurationManager().getVersion();
    if(version.indexOf(".")!=-1)
        version = version.substring(version.indexOf(".")+1);
    else version = "";
    if(version.indexOf(".")!=-1)
        version = version.substring(0,version.indexOf("."));
    return version;
  }
  public String getNumeroactualizacion(){
    String version = rm.getConfigurationManager().getVersion();
    if(version.indexOf(".")!=-1 && version.indexOf(".")!=version.lastIndexOf("."))
      version = version.substring(version.lastIndexOf(".")+1);
    else version = "";
    return version;
  }
  public String getVersionmatriz(){
    return rm.getConfigurationManager().getVersionMatrizPuntos();
  }
  public String getPiedepagina(){
    // Builds "PA-653-<version>-<year>-<taxpayer NIF>-<receipt number>" using the full dotted
    // version, not its split parts.
    String piePagina = "PA-653";
    piePagina = new StringBuffer(piePagina).append("-").
        append(rm.getConfigurationManager().getVersion()).toString();
    piePagina = new StringBuffer(piePagina).append("-").
        append(rm.getConfigurationManager().getAnyo()).toString();
    piePagina = new StringBuffer(piePagina).append("-").
        append(getDatospersonales().getContribuyente().getNifcif()).toString();
    piePagina = new StringBuffer(piePagina).append("-").
        append(getNumerojustificante()).toString();
    return piePagina;
  }
}
