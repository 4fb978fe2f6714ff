/*
 * Renders description cells as top-aligned labels with the text wrapped in HTML tags.
 */
package com.zenmeto.formularios;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class RendererDescripcionCodigo extends DefaultTableCellRenderer
{
	RendererDescripcionCodigo()
	{
		setVerticalAlignment(JLabel.TOP);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Configured with an empty value, then given the HTML text; a non-String value fails the
		// cast.
		Component cMostrar=super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		((JLabel)cMostrar).setText("<HTML>"+((String)value)+"</HTML>");
		return cMostrar;
	}
}
