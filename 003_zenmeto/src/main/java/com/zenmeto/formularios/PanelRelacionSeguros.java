/*
 * Shows the list of insurance policies as a read-only table with columns for order number,
 * insurer, policy number, date and value, and shows the total of the value column below it.
 * setListaSeguros is the only way data comes in: it keeps the row vectors, adds up column 4, and
 * throws away and rebuilds the table with new listeners and column settings. The add, delete,
 * detail and bonus actions go to the parent's controller, which gets the order number shown in
 * column 0. Previous and next switch to tabs 0 and 2. Columns are found by their translated
 * titles, so resetIdioma refills headerSeguros and then rebuilds the table.
 */
package com.zenmeto.formularios;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTable;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.formularios.tablas.CellCenterAlignment;
import com.zenmeto.formularios.tablas.CellRightAlignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * Implements ListSelectionListener so that every rebuilt table can report selection changes back
 * to activaBotones.
 */
public class PanelRelacionSeguros
	extends PanelBase
	implements ListSelectionListener {

	private static final long serialVersionUID = 1L;

	// Variables
	ExtraLabel jLTitulo = new ExtraLabel();
	/**
	 * This first table is only a placeholder, because setListaSeguros replaces it each time.
	 * Always read this field again instead of keeping an older reference.
	 */
	ExtraTable jTableRelacionSeguros = new ExtraTable();
	JButton jBAnyadir = new JButton();
	JButton jBEliminar = new JButton();
	JButton jBDetalle = new JButton();
	JScrollPane sPRelacionSeguros = new JScrollPane(jTableRelacionSeguros);
	JPanel jPPrincipal = new JPanel();
	JPanel jPBotones = new JPanel();
	/**
	 * The five translated column titles. The same Vector goes to each table model and is used as
	 * the key in every getColumn call.
	 */
	Vector headerSeguros = new Vector();
	/**
	 * The last list passed to setListaSeguros, stored by reference. It is null until the first
	 * call; resetIdioma reuses it and activaBotones counts its rows.
	 */
	Vector lista = null;
	boolean lastOrdenacion = true;
	JButton jBBonificaciones = new JButton();
	ExtraLabel jLBonificaciones = new ExtraLabel();
	ExtraButton jBAnterior = new ExtraButton();
	ExtraButton jBSiguiente = new ExtraButton();
	private ExtraLabel jLTotalValor = new ExtraLabel();
	private ExtraTextField jTTotalValor = new ExtraTextField(13, 2);

	/**
	 * Loaded in the constructor before jbInit, and paint needs it to be non-null.
	 */
	ImageIcon logo = null;

	/**
	 * Crea un panel con el encabezado vacio para editar seguros.
	 * 
	 * @param v	(Vista) - Ventana orginial.
	 */
	public PanelRelacionSeguros(Vista v) {
		super(v);

		logo = new ImageIcon(Model.getATCWhiteBig());

		// Any exception from jbInit is printed and swallowed, so the panel can be left only partly
		// built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Inicializar el Componente visual.
	private void jbInit() throws Exception {
		this.setBackground(Vista.BACKGROUNDCOLOR);
		jTTotalValor.setEditable(false);
		jLTotalValor.setHorizontalAlignment(SwingConstants.RIGHT);
		jPPrincipal.add(jLTotalValor);
		jPPrincipal.add(jTTotalValor);

		jBAnterior.setIcon(new ImageIcon(parent.getModel().getIcono(30)));
		jBAnterior.setImplicaCambio(false);
		jBAnterior.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBAnterior_actionPerformed(e);
			}
		});
		jPPrincipal.add(jBAnterior, null);
		jBSiguiente.setIcon(new ImageIcon(parent.getModel().getIcono(27)));
		jBSiguiente.setImplicaCambio(false);
		jBSiguiente.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBSiguiente_actionPerformed(e);
			}
		});
		jPPrincipal.add(jBSiguiente, null);

		jLBonificaciones.setHorizontalAlignment(SwingConstants.CENTER);
		jBBonificaciones.setFont(new java.awt.Font("Dialog", 0, 18));
		jBBonificaciones.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBBonificaciones_actionPerformed(e);
			}
		});
		jPBotones.add(jBDetalle, null);
		jPBotones.add(jBAnyadir, null);
		jPBotones.add(jBEliminar, null);
		jPPrincipal.add(jLTitulo, null);
		jPPrincipal.add(sPRelacionSeguros, null);
		jPPrincipal.add(jPBotones, null);

		jPBotones.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPBotones.setBorder(
			BorderFactory.createLineBorder(Color.black, 2));

		// With a null layout, children appear only at the bounds set in jbInit_setBounds.
		jPBotones.setLayout(null);
		this.add(jPPrincipal, null);

		jLTitulo.setBackground(Color.white);
		jLTitulo.setFont(new java.awt.Font("Dialog", 1, 12));
		jLTitulo.setHorizontalAlignment(SwingConstants.LEFT);
		this.setLayout(null);
		jTableRelacionSeguros.setBackground(Color.white);
		sPRelacionSeguros.setViewportBorder(null);

		sPRelacionSeguros.getViewport().setBackground(Color.white);
		sPRelacionSeguros.setAutoscrolls(true);
		sPRelacionSeguros.setPreferredSize(new java.awt.Dimension(500, 423));
		sPRelacionSeguros.setToolTipText("");
		sPRelacionSeguros.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		jBAnyadir.setIcon(new ImageIcon(parent.getModel().getIcono(34)));
		jBAnyadir.setFont(new java.awt.Font("Dialog", 1, 12));
		jBAnyadir.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBAnyadir_actionPerformed(e);
			}
		});

		jBEliminar.setIcon(new ImageIcon(parent.getModel().getIcono(10)));
		jBEliminar.setFont(new java.awt.Font("Dialog", 1, 12));
		jBEliminar.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBEliminar_actionPerformed(e);
			}
		});

		jBDetalle.setIcon(new ImageIcon(parent.getModel().getIcono(19)));
		jBDetalle.setFont(new java.awt.Font("Dialog", 1, 12));
		jBDetalle.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBDetalle_actionPerformed(e);
			}
		});

		jPPrincipal.setBackground(Vista.BACKGROUNDCOLOR);
		jPPrincipal.setLayout(null);

		// Bounds and help messages come first. resetIdioma runs last because it sets every text
		// and builds the first, empty table, and that calls activaBotones on buttons that must
		// already exist.
		jbInit_setBounds();
		jbInit_configAyuda();
		resetIdioma();
	}

	// Coloca los elementos en su sitio.
	private void jbInit_setBounds() {
		jLTitulo.setBounds(new Rectangle(7, 10, 206, 28));
		// These bounds apply only to the placeholder table. Each rebuilt table is placed by the
		// scroll pane's viewport.
		jTableRelacionSeguros.setBounds(new Rectangle(0, 70, 541, 199));
		sPRelacionSeguros.setBounds(new Rectangle(6, 39, 606, 230));

		// The total row sits just under the scroll pane, which ends at y 269 (39 + 230).
		jLTotalValor.setBounds(0, 270, 477, 20);
		jTTotalValor.setBounds(480, 270, 116, 20);

		jBBonificaciones.setBounds(new Rectangle(213, 375, 191, 27));
		jLBonificaciones.setBounds(213, 400, 191, 27);
		jPBotones.setBounds(new Rectangle(6, 307, 606, 53));
		jBAnyadir.setBounds(new Rectangle(61, 9, 120, 34));
		jBEliminar.setBounds(new Rectangle(243, 9, 120, 34));
		jBDetalle.setBounds(new Rectangle(424, 9, 120, 34));
		jPPrincipal.setBounds(new Rectangle(5, 5, 631, 462));

		jPPrincipal.add(jBBonificaciones, null);
		jPPrincipal.add(jLBonificaciones);
		jBAnterior.setBounds(6, 430, 150, 20);
		jBSiguiente.setBounds(462, 430, 150, 20);
	}

	/** Actualiza el idioma. */
	public void resetIdioma() {
		jLTotalValor.setText(traduce("TOTALVALOR"));
		jBAnterior.setText(traduce("ANTERIOR"));
		jBSiguiente.setText(traduce("SIGUIENTE"));
		jLTitulo.setText(traduce("TITULORELACIONSEGUROS"));
		jBAnyadir.setText(traduce("BOTONANADIR"));
		jBEliminar.setText(traduce("BOTONELIMINAR"));
		jBDetalle.setText(traduce("BOTONDETALLE"));
		jBBonificaciones.setText(traduce("LABELBONIFICACIONES"));
		jLBonificaciones.setText(
			traduce("LABELREGIMENAPLICABLE"));
		// The list is cleared before it is refilled so that a language change does not add a
		// second set of titles.
		headerSeguros.removeAllElements();
		headerSeguros.addElement(traduce("LABELN"));
		headerSeguros.addElement(
			traduce("ENTIDADASEGURADORA"));
		headerSeguros.addElement(traduce("LABELNUMPOLIZA"));
		headerSeguros.addElement(traduce("LABELFECHA"));
		headerSeguros.addElement(traduce("LABELVALOR"));
		// The table is rebuilt so the new titles show up. The first call, made from jbInit, starts
		// with an empty list.
		if (lista == null) {
			setListaSeguros(new Vector());
		} else {
			setListaSeguros(lista);
		}
	}

	void jBAnterior_actionPerformed(ActionEvent e) {
		parent.seleccionaTab(0);
	}

	void jBSiguiente_actionPerformed(ActionEvent e) {
		parent.seleccionaTab(2);
	}

	/** Habilita el panel con una lista de seguros. */
	public void setListaSeguros(final Vector listaSeguros) {
		// The old table is detached from the viewport and dropped, and a new one is built further
		// down with the current titles and data.
		sPRelacionSeguros.getViewport().remove(jTableRelacionSeguros);
		jTableRelacionSeguros = null;
		Vector v = null;
		lista = listaSeguros;

		// CAMPO VALOR
		Long lSuma = null;
		// Each row must be a Vector with a String at index 4, because of the cast. lSuma starts as
		// null and is combined with each parsed value through Model.sumaLongs. With an empty list
		// the loop never runs and null goes to Model.toCurrency.
		for (int i = 0; i < listaSeguros.size(); i++) {
			Vector vFila = (Vector) listaSeguros.elementAt(i);
			lSuma =
				Model
					.sumaLongs(
						new Long[] {
							lSuma,
							Model.getCurrency((String) vFila.elementAt(4))});
		}
		jTTotalValor.setText(Model.toCurrency(lSuma));

		TablaNoEditableModel tableModel =
			new TablaNoEditableModel(listaSeguros, headerSeguros);

		// The help message and the Vista.vigilante registration are repeated here because they
		// attach to this new table instance, not to the old one.
		jTableRelacionSeguros = new ExtraTable(tableModel);
		parent.getControlador().setMensajeAyuda(jTableRelacionSeguros, "2/2/0");
		Vista.vigilante.addJComponent(jTableRelacionSeguros, false);

		// Key, mouse and selection listeners are added again on every rebuild, because the
		// previous listeners belonged to the discarded table.
		jTableRelacionSeguros.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				jTableRelacionSeguros_keyReleased(e);
			}
		});

		JTableHeader jth = jTableRelacionSeguros.getTableHeader();
		// Reordering is turned off so that view column 0 always holds the order number that
		// borrarSeguros and muestraSeguros read.
		jth.setReorderingAllowed(false);
		jth.setFont(jth.getFont().deriveFont(Font.BOLD));
		jTableRelacionSeguros.setBackground(Color.white);
		// Single selection keeps detail and delete working on exactly one row.
		jTableRelacionSeguros.getSelectionModel().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		sPRelacionSeguros.getViewport().add(jTableRelacionSeguros, null);
		jTableRelacionSeguros.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				jTableRelacionSeguros_mouseClicked(e);
			}
		});
		jTableRelacionSeguros.getSelectionModel().addListSelectionListener(this);

		// The order-number and date columns are centred, the value column is right-aligned, and
		// maximum widths cap each of the five columns.
		jTableRelacionSeguros.getColumn(headerSeguros.elementAt(0)).setMaxWidth(
			35);
		jTableRelacionSeguros.getColumn(
			headerSeguros.elementAt(0)).setCellRenderer(
			new CellCenterAlignment());

		jTableRelacionSeguros.getColumn(headerSeguros.elementAt(1)).setMaxWidth(
			290);
		jTableRelacionSeguros.getColumn(headerSeguros.elementAt(2)).setMaxWidth(
			200);
		jTableRelacionSeguros.getColumn(headerSeguros.elementAt(3)).setMaxWidth(
			100);
		jTableRelacionSeguros.getColumn(
			headerSeguros.elementAt(3)).setCellRenderer(
			new CellCenterAlignment());

		jTableRelacionSeguros.getColumn(headerSeguros.elementAt(4)).setMaxWidth(
			130);
		jTableRelacionSeguros.getColumn(
			headerSeguros.elementAt(4)).setCellRenderer(
			new CellRightAlignment());

		// A new table starts with no selection, so this call turns detail and delete off.
		activaBotones();
		repaint();
	}

	public boolean getLastOrdenacion() {
		return lastOrdenacion;
	}

	void jTableRelacionSeguros_keyReleased(KeyEvent e) {
		// Keyboard shortcuts on the table: Delete removes a row, Enter opens it, and A adds a new
		// one.
		switch (e.getKeyCode()) {
			case KeyEvent.VK_DELETE :
				borrarSeguros();
				break;
			case KeyEvent.VK_ENTER :
				muestraSeguros();
				break;
			case KeyEvent.VK_A :
				anyadirSeguro();
				break;
		}
	}

	private void anyadirSeguro() {
		parent.getControlador().nuevoSeguro();
	}

	void jBAnyadir_actionPerformed(ActionEvent e) {
		anyadirSeguro();
	}

	void jBDetalle_actionPerformed(ActionEvent e) {
		muestraSeguros();
	}

	void jBEliminar_actionPerformed(ActionEvent e) {
		borrarSeguros();
	}

	private void borrarSeguros() {
		// Does nothing when no row is selected.
		if (jTableRelacionSeguros.getSelectedRow() >= 0) {
			// An OK/Cancel dialog returns OK_OPTION, which has the same value (0) as YES_OPTION,
			// so this comparison accepts OK.
			if (JOptionPane
				.showConfirmDialog(
					parent,
					traduce("02V003"),
					traduce("ALERTADVERTENCIA"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE)
				== JOptionPane.YES_OPTION) {
				// Reads the text in column 0 of the selected row and parses it. The controller
				// gets the order number shown, not the row position; for example, a row showing
				// "3" leads to borraSeguro(3).
				int numOrden =
					Integer
						.parseInt(
							jTableRelacionSeguros
								.getValueAt(
									jTableRelacionSeguros.getSelectedRow(),
									0)
								.toString());
				parent.getControlador().borraSeguro(numOrden);
				// Marks the data as modified and refreshes the window title. The table itself is
				// not touched here.
				Vista.vigilante.setModificado(true);
				parent.setTitulo();
			}
		}
	}

	void jTableRelacionSeguros_mouseClicked(MouseEvent e) {
		// Only a double click on a selected row opens the detail.
		if (jTableRelacionSeguros.getSelectedRow() >= 0 && e.getClickCount() > 1)
			muestraSeguros();
	}

	private void muestraSeguros() {
		// Does nothing with no selection, shows an error when more than one row is selected, and
		// otherwise edits the order number from column 0.
		if (jTableRelacionSeguros.getSelectedRows().length > 0) {
			if (jTableRelacionSeguros.getSelectedRows().length > 1) {
				JOptionPane.showMessageDialog(
					parent,
					traduce("02R006"),
					traduce("ALERTERROR"),
					JOptionPane.ERROR_MESSAGE);
			} else {
				int numOrden =
					Integer
						.parseInt(
							jTableRelacionSeguros
								.getValueAt(
									jTableRelacionSeguros.getSelectedRow(),
									0)
								.toString());
				parent.getControlador().editaSeguro(numOrden);
			}
		}
	}

	public void valueChanged(ListSelectionEvent lse) {
		activaBotones();
	}

	/**
	 * Add is turned off once the list has more than three rows: with 3 rows it stays on, with 4 it
	 * goes off. Detail and delete follow the selection. The null check covers the moment in
	 * setListaSeguros when the field is null.
	 */
	private void activaBotones() {
		if (jTableRelacionSeguros != null) {
			boolean haySeleccion = jTableRelacionSeguros.getSelectedRow() >= 0;

			if (lista != null && lista.size() > 3) {
				jBAnyadir.setEnabled(false);
			} else {
				jBAnyadir.setEnabled(true);
			}
			jBDetalle.setEnabled(haySeleccion);
			jBEliminar.setEnabled(haySeleccion);
		}
	}

	void jBBonificaciones_actionPerformed(ActionEvent e) {

		// The guard skips an empty table, where the interval would be (0, -1). Clearing the
		// selection fires valueChanged, which turns detail and delete off before the bonus view
		// opens.
		if (jTableRelacionSeguros.getRowCount() > 0) {
			jTableRelacionSeguros.removeRowSelectionInterval(
				0,
				jTableRelacionSeguros.getRowCount() - 1);
		}

		parent.getControlador().muestraBonificacion();
	}

	/** Configura los mensajes de ayuda. */
	private void jbInit_configAyuda() {

		// The table's help key is set in setListaSeguros instead, because the table is recreated
		// there.
		parent.getControlador().setMensajeAyuda(
			jBBonificaciones,
			"2/2/1");
		parent.getControlador().setMensajeAyuda(jBAnyadir, "2/2/0");
		parent.getControlador().setMensajeAyuda(jBEliminar, "2/2/0");
		parent.getControlador().setMensajeAyuda(jBDetalle, "2/2/0");
	}

	/**
	 * The logo is drawn after super.paint so it sits on top of the children, at the fixed point
	 * (110, 515), below jPPrincipal, which ends at y 467.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		logo.paintIcon(this, g, 110, 515);
	}
}
