package com.zenmeto.util;

import com.zenmeto.Controlador;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Implementación de JComboBox con soporte para indicar si es un campo
 * obligatorio
 */
public class MiComboBox extends javax.swing.JComboBox {
	private boolean obligatorio = false;
	private Vector codigos = new Vector();

	/**
	 * Crea un objeto
	 */
	public MiComboBox() {
		/* ponemos un color blanco de fondo */
		setBackground(Color.white);

		/* selección de fuente por defecto */
		setFont(new Font(Controlador.fuentePorDefecto, Font.PLAIN, 12));

		/* escuchamos los cambios de selección para mostrar el elemento en forma de
		 * tooltip */
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (getSelectedItem() != null) {
					String s = getSelectedItem().toString();
					if (s == null) {
						s = "";
					}
					setToolTipText(s);
				}
				else {
					setToolTipText("");
				}
			}
		});

		setRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
				JLabel jl = new JLabel();

				if (value != null) {
					jl.setText(value.toString());
					jl.setToolTipText(value.toString());
				}

				jl.setFont(list.getFont());
				jl.setForeground(list.getForeground());

				if (isSelected) {
					jl.setBackground(list.getSelectionBackground());
					jl.setForeground(list.getSelectionForeground());
					jl.setOpaque(true);
				}
				return jl;
			}
		});

	}

	/**
	 * Método que establece si la caja es obligatoria o no.
	 */
	public void setObligatorio(boolean obligatorio) {
		this.obligatorio = obligatorio;

	}

	/**
	 * Método que indica si en el campo dentro de este objeto es o no
	 * obligatorio.
	 *
	 * @return boolean
	 */
	public boolean isObligatorio() {
		return obligatorio;
	}

	/**
	 * Establece el conjunto interno de códigos. Este conjunto de códigos
	 * tendrán un valor asociado a cada uno de los elementos de las opciones
	 * del comboBox y deberán ser propios de la aplicación.
	 * @param codigos Vector
	 */
	public void setCodigos(Vector codigos) {
		this.codigos = codigos;
	}

	/**
	 * Devuelve el conjunto de códigos internos de la aplicación que son
	 * presentados.
	 * @return Vector
	 */
	public Vector getCodigos() {
		return this.codigos;
	}

	/**
	 * Devuelve el código asociado a una opción de esta caja.
	 * @param index int
	 * @return Object
	 */
	public Object getCodigoAt(int index) {
		if ( (index >= 0) && (index < codigos.size())) {
			return codigos.elementAt(index);
		}
		else {
			return null;
		}
	}

	/**
	 * Muestra el código de la opción seleccionada.
	 * @return Object
	 */
	public Object getSelectedCodigo() {
		return getCodigoAt(super.getSelectedIndex());
	}

	/**
	 * Establece la opción seleccionada basándonos en el código.
	 * @param o Object
	 */
	public void setSelectedCodigo(Object o) {
		super.setSelectedIndex(codigos.indexOf(o));
	}

	public void addItem(Object o){
			if (o instanceof String){
				super.addItem(((String)o).toUpperCase());
			} else {
				super.addItem(o);
			}
	}
}
