/*
 * Renders a table cell as an upper-cased, word-wrapped text area inside a panel, using the table's
 * selection or normal colors. After it returns the panel, it queues a FundamentoRowHeightAdjuster
 * on the event thread, which grows the row when the wrapped text needs more height.
 */
package com.zenmeto.formularios;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

class FundamentoCellRenderer implements TableCellRenderer {
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        JTextArea jTA = new JTextArea();
        jTA.setLineWrap(true);
        jTA.setWrapStyleWord(true);
        // Calls toString on the cell value, so a null value throws here.
        jTA.setText(value.toString().toUpperCase()); //pasa a mayuscula
        if (isSelected) {
            jTA.setForeground(table.getSelectionForeground());
            jTA.setBackground(table.getSelectionBackground());
        }
        else {
            jTA.setForeground(table.getForeground());
            jTA.setBackground(table.getBackground());
        }

        final JPanel jp = new JPanel();
        jp.setLayout(new BorderLayout());
        jp.add(jTA, BorderLayout.CENTER);
        
        // Deferred so the row height changes after this render call finishes.
        SwingUtilities.invokeLater(new FundamentoRowHeightAdjuster(this, jp, table, row));
        return jp;
    }
}
