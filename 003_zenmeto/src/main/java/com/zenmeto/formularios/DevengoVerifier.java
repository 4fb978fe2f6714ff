/*
 * Supplies the date check for FechaVerifier's focusLost and lets a custom message replace the
 * generic one when the date precedes fechaInicio.
 */
package com.zenmeto.formularios;

import java.awt.event.FocusEvent;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class DevengoVerifier extends FechaVerifier {
  private String msgErrorFechaInicio=null;
  public DevengoVerifier(
   String fechaInicio,
   String fechaFin,
   String tituloMensaje,
   JComponent padre){
      super( fechaInicio,fechaFin,tituloMensaje,padre);
  }
 
  public String verificaSegunFecha(GregorianCalendar fecha){
   boolean result = true;
   String msgError=null;
   // Both bounds are inclusive. The end check runs only if the start check passed, and a start
   // violation reports msgErrorFechaInicio when it is set, otherwise the generic key used for end
   // violations.
   if (fechaInicio != null){
    result = ! fechaInicio.after(fecha);
    if (result == false && msgErrorFechaInicio!=null)
     msgError=msgErrorFechaInicio;
   }
   if (result == true && fechaFin != null) {
    result = ! fechaFin.before(fecha);
   }
   if (result==false && msgError==null)
     msgError="00R003";
   return msgError;
  }
  public void setMsgErrorFechaInicio(String msg){
   msgErrorFechaInicio=msg;
  }
  public void focusGained(FocusEvent fe){
    // Remembers the text on entry so focusLost can restore it when a date is rejected.
    valorViejo = ((JTextField)fe.getSource()).getText();
  }
 }
