/*
 * Models one insurance entry of a DeclaracionSeguro and derives its tax figures from the
 * declaration that owns it. The reduction chain runs through getBaseReduccion,
 * getPorcentajeReduccion and getImporteReduccion. Each step picks its path from three things: the
 * declaration's bonificacion regime, the contract date against a fixed cutoff, and the
 * beneficiary's parentesco code. getValorGravadoSeguro and the reduction feed the double-taxation
 * chain of getBaseLiquidableExtranjero, getTipoMedio and getDobleImposicion, and that result picks
 * the fiscal keys. laDeclaracion must be set before any derived getter runs, while
 * laDobleImposicion is optional and gates the double-taxation figure.
 */
package com.zenmeto.entidades;

import com.zenmeto.Model;
import com.zenmeto.utiles.UtilGeneral;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Seguro {
 
 private String fechaContratacion="";
 private String entidadAseguradora="";
 private String numeroPoliza="";
 private Integer numeroBeneficiarios;
 private Long valorBeneficiario;
 private Long valorTotal;
 private Integer numeroOrden;
 private DeclaracionSeguro laDeclaracion;
 private DobleImposicion laDobleImposicion;
 /**
  * When true, the reduction base ignores parentesco, the LIMITE_RS cap is skipped and the second
  * fiscal key becomes "AT" instead of "AP".
  */
 private boolean terror=false;
 public Seguro(){
  // Starting at -1 keeps numeroOrden non-null, so getNumeroOrden can unbox it before an order is
  // assigned.
  setNumeroOrden(-1);
 }
 
 public void setLaDeclaracion(DeclaracionSeguro ds){
  laDeclaracion=ds;
 }
 
 public DeclaracionSeguro getLaDeclaracion(){
  return laDeclaracion;
 }
 
 public void setNumeroOrden(int num){
  numeroOrden=new Integer(num);
 }
 public int getNumeroOrden(){
  return numeroOrden.intValue();
 }
 public String getFechaContratacion() {
  return fechaContratacion;
 }
 public void setFechaContratacion(String aFechaContratacion) {
  fechaContratacion = aFechaContratacion;
 }
 public GregorianCalendar getFechaContrata(){
   return UtilGeneral.getFecha(getFechaContratacion());
 }

 public boolean esAnterior87(){
   // The calendar starts from the current instant and only year, month and day are replaced; when
   // getFechaContrata returns null the contract counts as not earlier.
   GregorianCalendar c=(GregorianCalendar) Calendar.getInstance();
   c.set(1987,0,18);
   if (getFechaContrata()!=null)
    return getFechaContrata().before(c);
   else  return false;
 }

 public void setTerror(boolean terror) {
  this.terror = terror;
 }
 public boolean getTerror() {
  return this.terror;
 }

 public String getEntidadAseguradora() {
  return entidadAseguradora;
 }
 public void setEntidadAseguradora(String aEntidadAseguradora) {
  entidadAseguradora = aEntidadAseguradora;
 }
 public String getNumeroPoliza() {
  return numeroPoliza;
 }
 public void setNumeroPoliza(String aNumeroPoliza) {
  numeroPoliza = aNumeroPoliza;
 }
 public Integer getNumeroBeneficiarios() {
  return numeroBeneficiarios;
 }
 public void setNumeroBeneficiarios(Integer aNumeroBeneficiarios) {
  numeroBeneficiarios = aNumeroBeneficiarios;
 }
 public Long getValorBeneficiario() {
  return valorBeneficiario;
 }
 public void setValorBeneficiario(Long aValorBeneficiario) {
  valorBeneficiario = aValorBeneficiario;
 }
 public Long getValorTotal() {
  return valorTotal;
 }
 public void setValorTotal(Long aValorTotal) {
  valorTotal = aValorTotal;
 }

 //metodos auxliares
 public void setLaDobleImposicion(DobleImposicion di){
  laDobleImposicion=di;
 }
 public DobleImposicion getLaDobleImposicion(){
  return laDobleImposicion;
 }
 //metodos para el doble impositivo
 public double getBaseLiquidableExtranjero(){
  // The foreign taxable base is the taxed value minus this insurance's share of personal
  // reductions and minus its own reduction, floored at zero, for example 30000 - 5000 - 3000 =
  // 22000. It is also zero when the taxed value is null.
  double importe=0;
  Long lValorGrav=getValorGravadoSeguro();
  // Debug traces here and below print only when DeclaracionSeguro.DEBUG is set.
  if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP VALOR GRAVADO = "+lValorGrav);

  if (lValorGrav!=null){
    //tambien necesitamos las minusvalias y la reduccion por parentesco
   importe=lValorGrav.doubleValue()-getPorcionReduccionesPersonales()-getReduccionPropia();
   if (importe<0)
    importe=0;
  }
  return importe;
 }
 private double getReduccionPropia(){
  double red=0;
  Long lValor=getImporteReduccion();
  if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+"\tREDUCCION REAL SEGURO = "+lValor);
   if (lValor!=null){
    red=lValor.doubleValue();
   }
   // When the reduction equals LIMITE_RS exactly, outside the bonificacion regime and without the
   // terror flag, the limit is spread over the ordinary insurances in proportion to this base. For
   // example, limit 9000, base 30000 and ordinary sum 90000 give 3000.
   if (getTerror()==false && red==laDeclaracion.getLiquidacion().getLIMITE_RS() && getLaDeclaracion().getRegimenBonificacion()==false) {
    red=laDeclaracion.getLiquidacion().getLIMITE_RS()*(double)getBaseReduccion().doubleValue()/(double)getLaDeclaracion().getSumaBaseReduccionOrdinarios().doubleValue();
   }
  if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP REDUCCIONES PROPIAS = "+red);
  return red;
 }
 //solo mezclamos exencion y valor gravado seguro
 public Long getValorGravadoSeguro(){
  Long num=getValorBeneficiario();
  // Combines the beneficiary value with getExencionAnterior through Model.sumaLongs with the signs
  // '+' and '-'. The exemption is null outside the pre-cutoff bonificacion case.
  num=Model.sumaLongs(new Long[]{num,getExencionAnterior()},new char[]{'+','-'});
  return num;
 }
 public double getPorcionReduccionesPersonales(){
  double red=0.0;
  Long lBI=getLaDeclaracion().getBaseImposable();
  // The zero check keeps the division by the declaration's base imponible defined; otherwise the
  // share stays 0.
  if (lBI!=null && lBI.longValue()!=0 && getValorGravadoSeguro()!=null){
   Long lRedPers=Model.sumaLongs(new Long[]{getLaDeclaracion().getReduccionMinusvalia(),getLaDeclaracion().getReduccionParentesco()});
   Long lValGrav=getValorGravadoSeguro();
   if (lRedPers!=null && lValGrav!=null){
    // Prorates the summed minusvalia and parentesco reductions by this insurance's part of the
    // base, for example 10000 * 30000 / 60000 = 5000.
    red=lRedPers.doubleValue()*lValGrav.doubleValue()/lBI.doubleValue();
   }
  }
  if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP PORCION RED PERSONALES = "+red);
  return red;
 }
 public Long getTipoMedio(){
  Long tipo=null;
  Long lCuota=getLaDeclaracion().getCuotaTributariaAjustada();
  Long lBase=getLaDeclaracion().getBaseLiquidable();
  if (lCuota!=null && lBase!=null){
   // The average rate is scaled by 10000 and truncated, so cuota 1500 over base 10000 gives 1500.
   tipo=new Long((long)(10000*((double)lCuota.doubleValue()/(double)lBase.doubleValue())));
  }
  return tipo;
 }
 public Long getDobleImposicion(){
  Long valor=null;
  if (getLaDobleImposicion()!=null){
   Long tipoM=getTipoMedio();
   if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP TIPO MEDIO = "+tipoM);
   double baseE=getBaseLiquidableExtranjero();
   if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP BASE LIQ EXTRANJERO = "+baseE);   
   // Applies the scaled rate to the foreign base: 1500 / 10000 * 22000 rounds to 3300.
   if (tipoM!=null)
    valor=new Long(Math.round(tipoM.doubleValue()/10000*baseE));
   if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP VAL DEDUCIDO = "+valor);   
   Long lImp=getLaDobleImposicion().getImporteExtranjero();
   if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP IMPORTE INTRODUCIDO = "+lImp);   
   // The amount entered as paid abroad caps the deduction, so 2500 turns 3300 into 2500. With no
   // foreign amount the result is null, as it is when no DobleImposicion is attached.
   if (lImp!=null && valor!=null){
       if (lImp.longValue()<valor.longValue())
	valor=new Long(lImp.longValue());
   } else if (lImp==null){
	valor=null;
   }
  if (DeclaracionSeguro.DEBUG)System.out.println(getEntidadAseguradora()+" DOBLE IMP = "+valor);   
  }
  return valor;
 }
 
 //metodos para el esquema2
 public String getClaveBeneficioFiscal1(){
  // Gives "1" only when the double-taxation deduction is positive, and "0" for null or zero.
  String code="0";
  Long lDI=getDobleImposicion();
  if (lDI!=null && lDI.longValue()>0)
   code="1";
  return code;
 }
 
 public String getClaveBeneficioFiscal2(){
  String code="00";
  //el Long puede ser valor beneficiario o exencion anterior
  if (getLaDeclaracion().getRegimenBonificacion()){
   Long lEx=getExencionAnterior();
     if (lEx!=null && lEx.longValue()>0){
      //codigo exencion seguros anteriores
      code="AA";
     } else {
      //bonificaciones
      switch (getLaDeclaracion().getPorcentajeReduccionSeguros()){
       case 10:code="AD";break;
       case 25:code="AC";break;
       case 50:code="AB";break;
      }
     }
  } else {
   // Outside that regime a key is set only for a positive beneficiary value, and the terror flag
   // chooses between "AT" and "AP".
   Long lBase=getValorBeneficiario();
   if (lBase!=null && lBase.longValue()>0){
    if (getTerror())
     code="AT";
    else
     code="AP";
    }
  }

  return code;
 }
 
 public String getClaveBeneficioFiscal3(){
  // Always "0"; nothing here depends on the insurance data.
  String code="0";
  //lo de adquisicion habitual no se que es
  return code;

 }

 //la base de reduccion es el valor beneficiario
 public Long getBaseReduccion(){
  // Null when the chosen path does not qualify, which makes getImporteReduccion null and
  // getReduccionPropia zero.
  Long l=null;
  if (getLaDeclaracion().getRegimenBonificacion())
   l=getBaseReduccionAnterior();
  else
   l=getBaseReduccionGeneral();
  return l;
 }
 private Long getBaseReduccionAnterior(){
  //si el titular del contrato es conyuge no se reduce  
  Long l=null;
  // Only pre-cutoff contracts get a base here, joining the beneficiary value and the earlier
  // exemption through Model.sumaLongsNoNegativo with the signs '+' and '-'.
  if (esAnterior87()){
   l=Model.sumaLongsNoNegativo(new Long[]{getValorBeneficiario(),getExencionAnterior()},new char[]{'+','-'});
  }
  return l;
 }
 private Long getBaseReduccionGeneral(){
  // The terror flag alone qualifies. Otherwise parentesco must be 2–9, 16, 20 or 22–25, the same
  // set tested in getPorcentajeReduccion and getExencionAnterior, so all three must change
  // together.
  Long l=null;
  //es general, solo padres/abuelos, hijos nietos o adoptados
  //solo puede haber un parentesco valido en el seguro!!!!
 if (terror || (
     (getLaDeclaracion().getBeneficiario().getParentesco()>1 && getLaDeclaracion().getBeneficiario().getParentesco()<10) ||
     getLaDeclaracion().getBeneficiario().getParentesco()==16 ||
     getLaDeclaracion().getBeneficiario().getParentesco()==20 ||
     (getLaDeclaracion().getBeneficiario().getParentesco()>21 && getLaDeclaracion().getBeneficiario().getParentesco()<26)))
    l=getValorBeneficiario();
  return l;
 }

 private int getPorcentajeReduccion(){
  // The percentage is 100 except for pre-cutoff contracts under the bonificacion regime, where it
  // drops to 0 unless parentesco is in the qualifying set.
  int reduccion=100;

   if (esAnterior87() && getLaDeclaracion().getRegimenBonificacion()){
    reduccion=0;
   int par=getLaDeclaracion().getBeneficiario().getParentesco();
   if (((par>1 && par<10) ||
    par==16 ||
    par==20 ||
    (par>21 && par<26)))
    reduccion=100;
   }
   return reduccion;
 }

 //el limite se aplica antes de calcularlo, pero solamente en los no bonificados
 private Long getImporteReduccion(){
  // Rounds base times percentage, so 30000 at 100% gives 30000, then caps it at LIMITE_RS. The cap
  // is skipped for pre-cutoff contracts under the bonificacion regime and for the terror flag, and
  // a null base stays null.
  Long lValor=null;
  Long l=getBaseReduccion();
  if (l!=null)
   lValor=new Long(Math.round(l.doubleValue()*((getPorcentajeReduccion()/(double)100))));
   //el limite de reduc
   //para los anteriores al 87 no esta limitado
   if ((esAnterior87() && getLaDeclaracion().getRegimenBonificacion())==false){
    //a los terroristas no se les aplica el limite
    if (terror==false){
     if (lValor!=null && lValor>laDeclaracion.getLIMITE_RS())
      lValor=new Long(laDeclaracion.getLIMITE_RS());
    }
  }

  return lValor;
 }

 //para los anteriores al 87
 public Long getExencionAnterior(){
  // Only pre-cutoff contracts under the bonificacion regime with a qualifying parentesco get an
  // exemption: the beneficiary value capped at LIMITE_EXENCION_ANTERIOR. Every other case returns
  // null.
  Long valor=null;
  if (getLaDeclaracion().getRegimenBonificacion() && esAnterior87() && 
    ((getLaDeclaracion().getBeneficiario().getParentesco()>1 && getLaDeclaracion().getBeneficiario().getParentesco()<10) ||
     getLaDeclaracion().getBeneficiario().getParentesco()==16 ||
     getLaDeclaracion().getBeneficiario().getParentesco()==20 ||
     (getLaDeclaracion().getBeneficiario().getParentesco()>21 && getLaDeclaracion().getBeneficiario().getParentesco()<26))){
    //beneficiario no es conyuge
      valor=getValorBeneficiario();
     if (valor!=null && valor>laDeclaracion.getLIMITE_EXENCION_ANTERIOR())
      valor=new Long(laDeclaracion.getLIMITE_EXENCION_ANTERIOR());
  }
  return valor;
 }
}
