package com.zenmeto.componentes.tablas;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderizador que alinea a la derecha el contenido de la celda (importes)
 */
public class CellRightAlignment extends CellCenterAlignment
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel jl = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		jl.setHorizontalAlignment(SwingConstants.RIGHT);

		return jl;
	}
}
