/*
 * Renders table cells with one shared button whose text is the cell value's string, on a light
 * gray background, using the table's font and enabled state. The same JButton is returned for
 * every cell, so all its properties are reset on each call.
 */
package com.zenmeto.formularios.tablas;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BtCellRenderer implements TableCellRenderer {
  JButton elBoton;

  public BtCellRenderer(JButton bt) {
    elBoton = bt;
    // Needed so the light gray background is actually painted.
    elBoton.setOpaque(true);
  }

  public JButton getBoton() {
    return elBoton;
  }

 public Component getTableCellRendererComponent(JTable list,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean cellHasFocus,
                                                 int index, int i) {

   String s = (value == null) ? "" : value.toString();
   elBoton.setText( s );
   elBoton.setBackground(Color.lightGray );
   elBoton.setEnabled(list.isEnabled());
   elBoton.setFont(list.getFont());
   elBoton.repaint();

   return elBoton;
 }



}
