package com.zenmeto.componentes;

import com.zenmeto.utiles.UtilNumeros;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Crea los puntos intermedios que marcan cifras determinadas en los números.<br>
 * Para homogeneizar los formatos numéricos de los textFields a medida que se introducen
 * o modifican los datos.<p>
 * También se puede especificar el número de decimales si se introduce algún dígito tras la
 * coma.
 */

public class PuntuadorNumerico extends FocusAdapter{
  
  private String valorViejo = "";
  private int decimales = 2;

    /** Constructor básico. Se definen 2 decimales.
    */
  public PuntuadorNumerico(){
  } 
  
  
    /** Constructor que define el número de decimales a mostrar.
    * @param decimales el número de decimales.
    */
  public PuntuadorNumerico(int decimales){
    this.decimales = decimales;
  } 


  
  /* Eventos de FocusListener ---------------------------------------------- ***************************/  

    /**
    Guarda el valor del texto al entrar en el textField para luego confirmar
    si ha habido cambios.
    */
  public void focusGained(FocusEvent fe){
    JTextField tf = (JTextField) fe.getSource();
    valorViejo = tf.getText();
  }  
      
  
    /**
    Puntúa el texto de un textField si se le ha modificado y es distinto al texto
    que había antes de que el focus estuviera en él.
    */
  public void focusLost(FocusEvent fe){
    if(fe.isTemporary()) return;
    JTextField tf = (JTextField) fe.getSource();
    if(tf.getText().trim().equals("")) return;
    if(tf.getText().equals(valorViejo)) return;
    String valor = tf.getText();
  	if(decimales != 0 && valor.indexOf(",") == -1){
  		valor = valor.replace('.', ',');
  		tf.setText(valor);
  	}
    if(decimales == 0){
      tf.setText(UtilNumeros.puntua(UtilNumeros.despuntua(tf.getText())));
    }else{
      tf.setText(UtilNumeros.getStringConDecimales(
        UtilNumeros.getLongSinDecimales(tf.getText(), decimales), decimales));
    }    
  }
}
