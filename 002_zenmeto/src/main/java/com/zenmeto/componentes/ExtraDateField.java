/*
 * A date field that checks its text each time it permanently loses focus. If the text is not blank
 * and UtilGeneral.esFechaMayor(01/01/1880, text) returns true, it shows a translated error dialog
 * and empties the field. Every constructor installs the same focus listener after the DateField
 * constructor has run.
 */
package com.zenmeto.componentes;

import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ExtraDateField extends DateField {

    /**
     * Set to this when the listener is installed; the listener uses it to find the parent window
     * for the dialog and to clear the text.
     */
    ExtraDateField instance = null;

    public ExtraDateField() {
        super();
        addControl1880();
    }

    public ExtraDateField(boolean required) {
        super(required);
        addControl1880();
    }

    public ExtraDateField(String value) {
        super(value);
        addControl1880();
    }

    public ExtraDateField(String value, boolean required) {
        super(value, required);
        addControl1880();
    }

    private void addControl1880() {
        if (instance == null) {
            instance = this;
        }

        this.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {

                // Temporary focus losses, such as when the window is deactivated, are skipped so
                // that the dialog is not shown for them.
                if (!e.isTemporary()) {
                    String txt = getText();

                    if (!txt.trim().equals("")) {
                        if (UtilGeneral.esFechaMayor("01/01/1880", txt)) {
                            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(instance), ResourceManager.getInstance().getMultiLanguageManager().traduce("00R001"),
                                    ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);

                            instance.setText("");
                        }
                    }
                }

            }

        });
    }
}
