/*
 * Asks for a NIF and a name in one OK/Cancel dialog that is built and shown entirely inside the
 * constructor, so the caller reads the outcome afterwards through getNif and getNombre. Values are
 * stored only when the user presses OK and check accepts both; cancelling, closing the dialog or
 * failing validation leaves both null. check tests the NIF first and then the name, showing one
 * translated error message for the first failure only.
 */
package com.zenmeto.formularios;

import com.zenmeto.util.MiTextField;
import com.zenmeto.util.lenghtDocument;
import com.zenmeto.utiles.UtilGeneral;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Dialog que pide el NIF y el nombre de una plantilla
 *
 */

public class NifNombreDialog {
    private String nif = null;
    private String nombre = null;
    private Vista vista = null;

    private NifNombreDialog() {
    }

    public NifNombreDialog(Vista vista) {
        this.vista = vista;
        // JOptionPane stacks the array top to bottom: prompt text, NIF label and field, then name
        // label and field.
        Object[] objs = new Object[5];
        objs[0] = vista.traduce("NIFNOMBREPLANTILLA");
        JLabel jlNIF = new JLabel(vista.traduce("LABELNIFCIF"));
        objs[1] = jlNIF;
        MiTextField jtNIF = new MiTextField(new lenghtDocument(9), "", 9);
        objs[2] = jtNIF;
        JLabel jlNombre = new JLabel(vista.traduce("LABELNOM"));
        objs[3] = jlNombre;
        MiTextField jtNombre = new MiTextField(new lenghtDocument(60, true), "", 20);
        objs[4] = jtNombre;
        int opcion = JOptionPane.showConfirmDialog(vista, objs, vista.traduce("MENUVERPLANTILLA"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Because && short-circuits, check runs only after OK, so pressing Cancel never shows an
        // error message.
        if (opcion == JOptionPane.OK_OPTION &&
                check(jtNIF.getText(), jtNombre.getText())) {
            setNif(jtNIF.getText());
            setNombre(jtNombre.getText());
        }
    }


    public String getNif() {
        return nif;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    private boolean check(String nif, String nombre) {
        if (nif.length() == 0 || !UtilGeneral.bValidarNIF(nif)) {
            JOptionPane.showMessageDialog(vista, vista.traduce("00R002"), vista.traduce("MENUVERPLANTILLA"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (nombre.length() == 0) {
            JOptionPane.showMessageDialog(vista, vista.traduce("DEBEESPECIFICARNOMBRE"), vista.traduce("MENUVERPLANTILLA"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }


}
