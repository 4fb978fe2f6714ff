/*
 * On a permanent focus loss, clears the text field and shows the registered error unless the text
 * is empty or accepted by UtilGeneral.bValidarNIF; temporary focus losses are ignored.
 */
package com.zenmeto.formularios;

import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class DNIVerifier extends MiVerifier{
  public DNIVerifier(JComponent padre, String titulo,String mensajeDNI){
   super(padre,titulo);
   addError("00R002",mensajeDNI);
  }
  public void focusLost(FocusEvent fe) {
   
   if (fe.isTemporary() == false){
    JTextField input = (JTextField)fe.getSource();
    String nif=input.getText();
    boolean result=("".equals(nif) || UtilGeneral.bValidarNIF(nif));
    if (result == false){
     input.setText("");
     showError("00R002");
    }
   }
  }
 }
