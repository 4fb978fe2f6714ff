/*
 * Renders each cell as a new JLabel, centered horizontally, showing the value's string or blank
 * for null, with the table's font and foreground.
 */
package com.zenmeto.formularios.tablas;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CellCenterAlignment implements TableCellRenderer {


    public Component getTableCellRendererComponent(JTable table, java.lang.Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      JLabel jl = new JLabel(value == null ? "" : value.toString() );


      jl.setFont(table.getFont());
      jl.setForeground(table.getForeground());

      jl.setHorizontalAlignment(SwingConstants.CENTER);
      // The label is opaque only when selected. Unselected cells let the table's own background
      // show through.
      if (isSelected) {
         jl.setOpaque(true);
         jl.setBackground(table.getSelectionBackground());
         jl.setForeground(table.getSelectionForeground() );

      }
      return jl;
    }


}
