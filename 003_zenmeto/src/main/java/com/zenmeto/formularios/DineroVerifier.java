/*
 * Reformats a money text field as currency with the configured number of decimals. This happens
 * only when the field loses focus permanently with non-empty text that changed since focus was
 * gained.
 */
package com.zenmeto.formularios;

import com.zenmeto.utiles.UtilNumeros;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class DineroVerifier extends FocusAdapter{
  private String valorViejo;
  private int decimales=2;
  public DineroVerifier(){
  
  }
  public DineroVerifier(int decimales){
   this.decimales=decimales;
  }
  public void focusGained(FocusEvent fe){
   JTextField tf = (JTextField)fe.getSource();
   valorViejo = tf.getText();
  }

  public void focusLost(FocusEvent fe) {
   if (fe.isTemporary() == false){
    JTextField tf = (JTextField)fe.getSource();
    if (tf.getText().trim().equals("")==false && tf.getText().equals(valorViejo)==false){
     String valor=tf.getText();
     // A dot becomes a comma only when no comma is present, so "12.5" turns into "12,5" before
     // UtilNumeros.getLongSinDecimales parses it.
     if (valor.indexOf(",")==-1){
      valor=valor.replace('.',',');
      tf.setText(valor);
     }
     tf.setText(UtilNumeros.getStringConDecimales(UtilNumeros.getLongSinDecimales(tf.getText(),decimales),decimales));
    }
   }
  }
 }
