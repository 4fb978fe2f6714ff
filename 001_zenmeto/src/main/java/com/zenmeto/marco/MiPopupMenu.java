/*
 * Builds the right-click menu for one installed model described by an InfoInstalacion, with a run
 * item and an uninstall item whose labels combine translated keys with the model, year and
 * version. Both items send clicks to this menu, which passes them to the owning Marco; uninstall
 * is enabled only when Marco reports write permissions and runs only after a yes in a confirmation
 * dialog.
 */
package com.zenmeto.marco;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class MiPopupMenu extends JPopupMenu implements ActionListener {
	private JMenuItem jMEjecutar = null;
	private JMenuItem jMDesinstalar = null;
	private Marco marco = null;
	private InfoInstalacion info = null;

	public MiPopupMenu(Marco marco, InfoInstalacion info) {
		super();
		this.marco = marco;
		this.info = info;
		// Any exception while building the items is only printed, so the menu can come back partly
		// filled.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {
		this.jMEjecutar = new JMenuItem( 
				Main.traduce("EJECUTAR") + " " + 
				Main.traduce("MODELO") + " " + info.getModelo() + " " +
				Main.traduce("ANYO") + " " + info.getAnyo() + " " +
				Main.traduce("VERSION") + " " + info.getVersion());
		this.jMEjecutar.setIcon(new ImageIcon(Main.getIcono(8)));
		this.jMEjecutar.addActionListener(this);
		
		this.jMDesinstalar = new JMenuItem( 
				Main.traduce("DESINSTALAR") + " " + 
				Main.traduce("MODELO") + " " + info.getModelo() + " " +
				Main.traduce("ANYO") + " " + info.getAnyo() + " " +
				Main.traduce("VERSION") + " " + info.getVersion());
		this.jMDesinstalar.setIcon(new ImageIcon(Main.getIcono(7)));
		this.jMDesinstalar.addActionListener(this);
		
		
		this.add(this.jMEjecutar);
		this.addSeparator();
		this.add(this.jMDesinstalar);
		// This must run after the uninstall item exists, because habilitarBotones uses that item
		// directly.
		this.habilitarBotones(marco.gettePermisosW());
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Both items share this listener, so the event source tells which one was clicked.
		if (ae.getSource() == jMEjecutar) {
			marco.lanzarAplicacion(info);
		}
		else if (ae.getSource() == jMDesinstalar) {
			int opcion = JOptionPane.showConfirmDialog(marco, 
					Main.traduce("DESINSTALARMODELO"), Main.traduce("DESINSTALAR"),
					JOptionPane.YES_NO_OPTION);
			if (opcion == JOptionPane.YES_OPTION)
				marco.desinstalar(info);
		}
	}

	public void habilitarBotones(boolean tePermisosW) {
		
		jMDesinstalar.setEnabled(tePermisosW);
	}

}
