/*
 * Opens a blank test window with a button that asks for a key and shows the JPanel stored under
 * that key in tablaPaneles, in place of the previously shown panel. Closing the window ends the
 * process.
 */
package com.zenmeto.formularios;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Principal extends JFrame {

	JPanel aux = null;
	JButton jButton1 = new JButton();
	/**
	 * Holds the panels that can be shown, keyed by the text typed into the dialog. Keys with no
	 * entry do nothing.
	 */
	Hashtable tablaPaneles = new Hashtable();

	public Principal() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		// The frame makes itself visible inside jbInit, so constructing it is enough.
		Principal f1 = new Principal();
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(null);
		jButton1.setBounds(new Rectangle(0, 570, 400, 27));
		jButton1.setText("Mostrar Panel");
		jButton1.setVerticalAlignment(SwingConstants.BOTTOM);
		jButton1.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		this.getContentPane().add(jButton1, null);
		this.setBounds(0, 0, 869, 700);
		this.setVisible(true);
		this.addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
	}

	void this_windowClosing(WindowEvent e) {
		System.exit(0);
	}

	void jButton1_actionPerformed(ActionEvent e) {
		String opcion =
			JOptionPane.showInputDialog("Introduce el panel a mostrar(ej. F1, F1Color,F2)");
		if (opcion != null && tablaPaneles.get(opcion) != null) {
			// The previous panel is removed first so that only one shown panel is in the content
			// pane at a time.
			if (aux != null)
				getContentPane().remove(aux);
			aux = (JPanel) tablaPaneles.get(opcion);
			aux.setSize(aux.getMinimumSize());
			getContentPane().add(aux);
			// Forces an immediate repaint so the newly added panel shows up.
			printAll(getGraphics());
		}
	}
}
