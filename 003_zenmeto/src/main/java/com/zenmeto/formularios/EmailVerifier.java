/*
 * On a permanent focus loss, clears non-empty text that fails a simple address shape check and
 * shows the error.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class EmailVerifier extends MiVerifier {
  public EmailVerifier(JComponent padre,String titulo){
   super(padre,titulo);
  }
  public void focusLost(FocusEvent fe) {
   if (fe.isTemporary() == false){
    boolean correcto=true;

    JTextField jt=(JTextField) fe.getSource();
    String text=jt.getText();
     if ("".equals(text)==false){
      int posArroba=text.indexOf('@',1);
      //debe haber una arroba no debe estar al principio
      correcto= posArroba>=0 && !text.startsWith("@") && !text.startsWith(".") && (text.indexOf('@',posArroba+1)<0);
      //no debe finalizar por punto
      if (correcto){
       int posPunto=text.indexOf('.',posArroba+1);
       correcto=(posPunto>posArroba+1 && !text.endsWith("."));
     }
    if (correcto==false){
     jt.setText("");
     showError("00R011");
    }
   }
  }
 }
}
