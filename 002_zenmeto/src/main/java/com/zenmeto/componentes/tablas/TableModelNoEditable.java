/*
 * Table model that refuses every cell edit and can be filled from row vectors or emptied row by
 * row.
 */
package com.zenmeto.componentes.tablas;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableModelNoEditable extends DefaultTableModel
{
	public TableModelNoEditable(Vector data, Vector columnNames)
	{
		super(data, columnNames);
	}

	public TableModelNoEditable(Vector data, int numColumnas)
	{
		super(0, numColumnas);

		// Each element of data must be a Vector holding one row, or the cast throws.
		for (int i = 0; i < data.size(); i++)
		{
			super.addRow((Vector) data.elementAt(i));
		}
	}
	
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	public void removeAllRows()
	{
		while (getRowCount() > 0)
		{
			removeRow(0);
		}
	}
}
