/*
 * Asks for a NIF/CIF and a name in one modal OK/Cancel prompt that the constructor shows and waits
 * on. Callers read getNif and getNombre right after constructing. Both stay null on Cancel, on a
 * closed prompt or on rejected input, because a failed check shows an error and never reopens the
 * prompt.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.utiles.UtilGeneral;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class DialogNifNombre
{
  /**
   * Private so an instance always has a frame to parent the prompt and translate its texts.
   */
  private DialogNifNombre() {
  }

  public DialogNifNombre(ModelFrame mf)
  {
    this.mf = mf;

    // showConfirmDialog stacks the entries of this array vertically: the heading text, then the
    // NIF label and field, then the name label and field.
    Object[] objs = new Object[5];

    //  Controles plantilla
    objs[0] = this.mf.getModelHandler().traduce("NIFNOMBREPLANTILLA");

    JLabel jlNIF = new JLabel(this.mf.getModelHandler().traduce("LABELNIFCIF"));
    objs[1] = jlNIF;
    ExtraTextField jtNIF = new ExtraTextField(9);
    objs[2] = jtNIF;

    JLabel jlNombre = new JLabel(this.mf.getModelHandler().traduce("LABELNOM"));
    objs[3] = jlNombre;
    ExtraTextField jtNombre = new ExtraTextField(60);
    objs[4] = jtNombre;

    int opcion = JOptionPane.showConfirmDialog(this.mf, objs, this.mf.
        getModelHandler().traduce("MENUVERPLANTILLA"), JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.QUESTION_MESSAGE);
    if (opcion == JOptionPane.OK_OPTION) {
      // Both values are set together or not at all, so a caller never gets a NIF without a name.
      if (check(jtNIF.getText(), jtNombre.getText())) {
        setNif(jtNIF.getText());
        setNombre(jtNombre.getText());
      }
    }
  }

  public String getNif()
  {
    return nif;
  }

  public String getNombre()
  {
    return nombre;
  }

  public void setNif(String nif)
  {
    this.nif = nif;
  }

  public void setNombre(String nombre)
  {
    this.nombre = nombre;
  }

  private boolean check(String nif, String nombre)
  {
    // When the NIF is empty, the length test short-circuits and bValidarNIF is not called.
    if (nif.length() == 0 || !UtilGeneral.bValidarNIF(nif)) {
      JOptionPane.showMessageDialog(mf,
                                    mf.getModelHandler().traduce("00R002"),
                                    mf.getModelHandler().traduce(
          "MENUVERPLANTILLA"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (nombre.length() == 0) {
      JOptionPane.
          showMessageDialog(mf,
                            mf.getModelHandler().traduce("DEBEESPECIFICARNOMBRE"),
                            mf.getModelHandler().traduce("MENUVERPLANTILLA"),
                            JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  //  Variables
  ///////////

  private String nif = null;
  private String nombre = null;
  private ModelFrame mf = null;
}
