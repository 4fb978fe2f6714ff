/*
 * Asks for a file name in a standard confirm dialog whose message is the translated question plus
 * a text field prefilled with the suggestion. The constructor blocks until the user answers, and
 * getFileName then returns the text on OK, or null on cancel or close.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraTextField;

import javax.swing.JOptionPane;

// clase con el aspecto de JOptionPane pero con un JTextField, que solicita un nombre de fichero.
public class DialogFileNameToSave
{
   private String fileName= null;
   private ModelFrame mf= null;
   private DialogFileNameToSave() {}

   public DialogFileNameToSave(ModelFrame mf, String pregunta, String titulo, String sugerencia)
   {
      this.mf= mf;
      Object[] objs= new Object[2];
      objs[0]= mf.getModelHandler().traduce(pregunta);
      ExtraTextField jtFileName= new ExtraTextField();
      jtFileName.setText(sugerencia);
      objs[1]= jtFileName;
      int opcion= JOptionPane.showConfirmDialog(mf, objs,  titulo, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      // 0 is OK_OPTION; any other result leaves fileName null.
      if (opcion == 0)
      {
         setFileName(jtFileName.getText());
      }
   }

   public String getFileName()
   {
      return fileName;
   }

   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }
}
