package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Preguntar el campo nif / nombre cuando es necesario.
 *
 */
public class DialogNifNombre {

    private String nif = null;

    private String nombre = null;

    private JFrame mf = null;

    /**
     * Crear una instancia de DialogNifNombre
     */
    private DialogNifNombre() {
    }

    /*
     * constructor de la clase
     *
     * @params mf - padre de este dialog, templateXML - nombre de la plantilla
     */
    public DialogNifNombre(JFrame mf, String templateXML) {

        this.mf = mf;
        Object[] objs = new Object[5];       
        objs[0] = ResourceManager.getInstance().getMultiLanguageManager().traduce("NIFNOMBREPLANTILLA");

        JLabel jlNIF = new JLabel(ResourceManager.getInstance().getMultiLanguageManager().traduce("LABELNIFCIF"));       
        objs[1] = jlNIF;

        ExtraTextField jtNIF = new ExtraTextField(9);
        objs[2] = jtNIF;

        JLabel jlNombre = new JLabel(ResourceManager.getInstance().getMultiLanguageManager().traduce("LABELNOM"));
        objs[3] = jlNombre;

        ExtraTextField jtNombre = new ExtraTextField(60);
        objs[4] = jtNombre;

        int opcion = JOptionPane.showConfirmDialog(mf, objs,
                ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULONIFNOMBRE") + templateXML,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (opcion == JOptionPane.OK_OPTION) {
            if (check(jtNIF.getText(), jtNombre.getText())) {
                setNif(jtNIF.getText());
                setNombre(jtNombre.getText());
            }
        }

    }

    /**
     * getNif - obtener el nif
     *
     * @return String con el NIF deseado
     */
    public String getNif() {
        return nif;
    }

    /**
     * getNombre - obtener el nombre
     *
     * @return String con el nombre deseado
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * setNif - cambiar el nif por el deseado
     *
     * @param nif - valor nuevo del nif
     */
    public void setNif(String nif) {
        this.nif = nif;
    }

    /**
     * setNombre - cambiar el nombre por el deseado
     *
     * @param nombre - valor nuevo del nombre
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * check - validar si nif y nombre contienen valores correctos
     *
     * @param nif: NIF a comprobar, nombre: Nombre a comprobar
     */
    private boolean check(String nif, String nombre) {
        String msg = "";

        if (nif.length() == 0 || !UtilGeneral.bValidarNIF(nif)) {
            msg = ResourceManager.getInstance().getMultiLanguageManager().traduce("00R002");
            JOptionPane.showMessageDialog(mf, msg,
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("MENUVERPLANTILLA"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (nombre.length() == 0) {
            msg = ResourceManager.getInstance().getMultiLanguageManager().traduce("DEBEESPECIFICARNOMBRE");
            JOptionPane.showMessageDialog(mf, msg,
                    ResourceManager.getInstance().getMultiLanguageManager().traduce("MENUVERPLANTILLA"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
