/*
 * Validates a fraction typed as dividend/divisor, clearing the field and showing the error when it
 * fails.
 */
package com.zenmeto.formularios;

import com.zenmeto.utiles.UtilNumeros;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class FraccionVerifier extends MiVerifier {
  public FraccionVerifier(JComponent padre,String titulo){
   super(padre,titulo);
  }
  
  public boolean verify(JComponent input){
   boolean result=true;
   JTextField jt=(JTextField)input;
   String text=jt.getText();
   if (!"".equals(text)){
    // The first '/' must not be at position 0, both sides must be non-empty and pass
    // UtilNumeros.isEntero, and the dividend may not exceed the divisor. "3/4" and "4/4" pass,
    // "5/4" and "/4" fail, and empty text passes.
    result=text.indexOf("/")>0;
    if (result){
     String dividendo=text.substring(0,text.indexOf("/"));
     String divisor=text.substring(text.indexOf("/")+1);
     result=divisor!=null && dividendo!=null;
     result=result && !"".equals(dividendo) && !"".equals(divisor) && UtilNumeros.isEntero(dividendo) && UtilNumeros.isEntero(divisor);
     if (result){
      result=Integer.parseInt(dividendo)<=Integer.parseInt(divisor);
     }
    }
   }
   if (result==false){
    jt.setText("");
    showError("00R009");
   }
   return result;
  }
 }
