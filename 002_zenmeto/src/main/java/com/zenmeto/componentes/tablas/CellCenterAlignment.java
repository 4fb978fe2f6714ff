/*
 * Renders each table cell as a new centered JLabel with the value's text, or empty text for null,
 * in the table's font and colours.
 */
package com.zenmeto.componentes.tablas;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CellCenterAlignment implements TableCellRenderer
{
	public CellCenterAlignment()
	{
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel jl = new JLabel((value == null) ? "" : value.toString());
		jl.setFont(table.getFont());
		jl.setForeground(table.getForeground());
		jl.setHorizontalAlignment(SwingConstants.CENTER);

		// Only selected cells become opaque; other labels stay transparent so the table background
		// shows.
		if (isSelected)
		{
			jl.setOpaque(true);
			jl.setBackground(table.getSelectionBackground());
			jl.setForeground(table.getSelectionForeground());
		}

		return jl;
	}
}
