/*
 * Builds an absolutely positioned panel with a read-only, word-wrapped text area inside a scroll
 * pane, a two-item combo, two labels and two buttons. Every visible text comes from translation
 * keys in resetIdioma, which runs at the end of construction and again on each soyVisible call, so
 * a language change is picked up whenever the panel is shown. The combo's selected index plus one
 * is kept in medio. The CONTINUAR button hands medio to the model's setMedio, and the BOTONCANCEL
 * button calls parent.setVistaInicial.
 */
package com.zenmeto.formularios;

import com.zenmeto.util.MiComboBox;
import com.zenmeto.util.MiLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class PanelPresentacion extends PanelBase {
    JTextArea jTextArea1 = new JTextArea();
    JScrollPane jsp = null;
    MiComboBox jComboBox1 = new MiComboBox();
    MiLabel jLabel1 = new MiLabel();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();

    /**
     * Holds a 1-based choice: combo index 0 gives 1 and index 1 gives 2. It starts at 1 so that it
     * matches the first item even if the combo never fires.
     */
    Integer medio = new Integer(1);
    MiLabel jLabel2 = new MiLabel();
    TitledBorder titledBorder1;

    public PanelPresentacion(Vista p) {
        super(p);
        try {
            // Any exception from building the layout is printed and swallowed, so the constructor
            // can return a partly built panel.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        this.setSize(new Dimension(620, 511));
        this.setBackground(Vista.BACKGROUNDCOLOR);
        // With setLayout(null), only components given explicit bounds appear, so the scroll pane
        // is added and sized rather than the text area itself.
        jsp = new JScrollPane(jTextArea1);
        jsp.setBounds(new Rectangle(33, 31, 571, 426));
        jTextArea1.setBackground(Color.lightGray);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setEditable(false);
        this.setLayout(null);
        jComboBox1.setBackground(Color.white);
        jComboBox1.setBounds(new Rectangle(32, 480, 146, 26));
        jComboBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jComboBox1_actionPerformed(e);
            }
        });
        jLabel1.setBounds(new Rectangle(34, 453, 225, 28));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jButton3.setBounds(new Rectangle(192, 479, 118, 26));
        jButton4.setBounds(new Rectangle(326, 479, 118, 26));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jLabel2.setFont(new java.awt.Font("Dialog", 2, 13));
        jLabel2.setBounds(new Rectangle(33, 3, 400, 31));
        this.add(jsp, null);
        this.add(jLabel1, null);
        this.add(jLabel2, null);
        this.add(jButton4, null);
        this.add(jComboBox1, null);
        this.add(jButton3, null);
        resetIdioma();
        parent.pack();
    }


    public void soyVisible(boolean b) {
        resetIdioma();
    }


    public void soyVisible() {
        resetIdioma();
    }


    public void resetIdioma() {

        //Traduir la Combo
        Vector opcions = parent.getModel().traduceMultiple("TIPOSMEDIO");
        // The index is read before the items are cleared so the user's choice survives
        // re-translation. It is -1 when nothing is selected, as on the first call, and then falls
        // back to 0.
        int cual = jComboBox1.getSelectedIndex();
        jComboBox1.removeAllItems();
        // Only the first two translated options are used, so the TIPOSMEDIO list must hold at
        // least two entries, or elementAt throws.
        jComboBox1.addItem((String) opcions.elementAt(0));
        jComboBox1.addItem((String) opcions.elementAt(1));
        if (cual == -1) {
            cual = 0;
        }
        jComboBox1.setSelectedIndex(cual);
        // Traduir les labels
        jLabel2.setText(traduce("OBLIGACIONDECLARAR"));
        jLabel1.setText(traduce("LABELMEDIO"));
        jButton3.setText(traduce("CONTINUAR"));
        jButton4.setText(traduce("BOTONCANCEL"));
        jTextArea1.setText(traduce("INTRODUCCION"));
        // Moves the caret to the start so the scroll pane shows the beginning of the replaced
        // text.
        jTextArea1.setCaretPosition(0);
    }

    void jComboBox1_actionPerformed(ActionEvent e) {
        // A negative index (no selection, as while the items are being rebuilt) leaves medio at
        // its previous value.
        if (jComboBox1.getSelectedIndex() >= 0)
            medio = new Integer(jComboBox1.getSelectedIndex() + 1);
    }

    void jButton3_actionPerformed(ActionEvent e) {
        // Sends whatever medio holds, which is 1 if the combo selection was never changed.
        parent.getModel().setMedio(medio);
    }

    void jButton4_actionPerformed(ActionEvent e) {
        parent.setVistaInicial();
    }
}
