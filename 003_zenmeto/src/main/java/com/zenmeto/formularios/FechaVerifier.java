/*
 * Checks a date text field on permanent focus loss. It removes underscores and spaces, parses the
 * rest with UtilGeneral.getFecha and tests it with verificaSegunFecha, which subclasses such as
 * DevengoVerifier override. A valid date is rewritten in UtilGeneral's format, while an unparsable
 * or out-of-range one restores valorViejo and shows the returned error key.
 */
package com.zenmeto.formularios;

import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class FechaVerifier extends MiVerifier{
  
  
  /**
   * A null bound leaves that side unchecked; both bounds are parsed from the constructor strings
   * through UtilGeneral.getFecha.
   */
  GregorianCalendar fechaInicio;
  GregorianCalendar fechaFin;
  
  public FechaVerifier(
   String fechaInicio,
   String fechaFin,
   String tituloMensaje,
   JComponent padre){
      super(padre,tituloMensaje);
      this.fechaFin=UtilGeneral.getFecha(fechaFin);
      this.fechaInicio = UtilGeneral.getFecha(fechaInicio);
  }
  public FechaVerifier(String tituloMensaje,JComponent padre){
   this(null, null,tituloMensaje,padre);
  }

  /**
   * Bounds are inclusive; returns null when the date passes and the generic error key otherwise.
   */
  public String verificaSegunFecha(GregorianCalendar fecha){
   boolean result = true;
   String msgError=null;
   if (fechaInicio!=null){
    result = ! fecha.before(fechaInicio);
   }
   if (fechaFin != null && result == true) {
    result = ! fecha.after(fechaFin);
   }
   if (result==false)
    msgError="00R001";
   return msgError;
  }
  
  public void focusLost(FocusEvent fe) {
   if (fe.isTemporary() == false){
    boolean result = true;
    JTextField tf = (JTextField)fe.getSource();
    
        // Empty text is accepted and left unchanged.
        if ("".equals(tf.getText()) == false){
         String f = tf.getText();
         f=f.replace('_',' ');
         String newF="";
         for (int i=0;i<f.length();i++){
          if (f.charAt(i)!=' ')
           newF=newF+f.charAt(i);
         }
         GregorianCalendar fecha=UtilGeneral.getFecha(newF);
         if (fecha != null){
          String mensajeError=verificaSegunFecha(fecha);
          result = mensajeError == null;
          if (result){
           tf.setText(UtilGeneral.getFechaFormat(fecha));
          } else {
           tf.setText(valorViejo);
           showError(mensajeError);
          }
         } else { 
          tf.setText(valorViejo);
          showError("00R001");
         }
        }
    }
    
  }

}
