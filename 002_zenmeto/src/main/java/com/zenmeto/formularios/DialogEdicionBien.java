/*
 * Opens a dialog for editing one Bien, choosing the panel class from the Bien's runtime type and
 * sizing the window by whether it is a BienInmueble. The panel is filled from the Bien before the
 * dialog is shown. On OK the panel's data is written back into the same Bien object, and the
 * caller's text field receives the recalculated taxable base. The static jPBien always holds the
 * panel of the most recent call, so the OK listener keeps its own local copy.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.entidades.Bien;
import com.zenmeto.entidades.BienInmueble;
import com.zenmeto.entidades.BienMueble;
import com.zenmeto.entidades.InmuebleRustico;
import com.zenmeto.entidades.InmuebleUrbano;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogEdicionBien {

	/**
	 * Overwritten by every editBien call, so it refers only to the latest dialog's panel.
	 */
	protected static PanelBase jPBien = null;
	
	private DialogEdicionBien() {}
	
	protected static void editBien(final ModelFrame mf, final Bien bien, final ExtraTextField jTextField) {
		final JDialog jd = new JDialog(mf, ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULODATOSBIEN"));
		jd.setResizable(false);
		jd.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

		// The panel class follows the runtime type of bien, and bien.getOrden() is passed to its
		// constructor.
		if (bien instanceof InmuebleUrbano) {
			jPBien = new PanelInmuebleUrbano(mf, bien.getOrden());
		} else if (bien instanceof InmuebleRustico) {
			jPBien = new PanelInmuebleRustico(mf, bien.getOrden());
		} else if (bien instanceof BienMueble) {
			jPBien = new PanelBienMueble(mf, bien.getOrden());
		}

		jd.getContentPane().setLayout(null);
		jd.getContentPane().add(jPBien);

		JPanel jPBotones = new JPanel();
		final ExtraButton jBa = new ExtraButton("BOTONOK");
		final ExtraButton jBc = new ExtraButton("BOTONCANCEL");

		jPBotones.setLayout(null);
		jPBotones.setOpaque(true);
		jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		
		// The dialog is centred horizontally on the frame and clamped at the left edge: a frame at
		// x=100 with width 800 gives 100+400-355=145, while a frame at x=-200 with width 300 gives
		// -405, which becomes 0.
		if (bien instanceof BienInmueble) {	
			int x = mf.getX() + (mf.getWidth() / 2) - 355;
			if (x < 0) {
				x = 0;
			}
			jd.setBounds(x, mf.getY() + (mf.getHeight() / 2) - 260, 710, 520);
			jPBotones.setBounds(5, 420, 685, 60);
			jBa.setBounds(190, 15, 130, 30);
			jBc.setBounds(390, 15, 130, 30);
		} else {
			int x = mf.getX() + (mf.getWidth() / 2) - 305;
			if (x < 0) {
				x = 0;
			}
			jd.setBounds(x, mf.getY() + (mf.getHeight() / 2) - 210, 610, 420);
			jPBotones.setBounds(5, 320, 580, 60);
			jBa.setBounds(140, 15, 130, 30);
			jBc.setBounds(340, 15, 130, 30);			
		}		

		jBa.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
		jBc.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));
		
		jPBien.add(jPBotones);
		jPBotones.add(jBa);
		jPBotones.add(jBc);

		// This final copy lets the listener keep this dialog's panel even if a later editBien call
		// replaces the static field.
		final PanelBase jPBienC = jPBien;
		jBa.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				try {
					// Once transferData has updated bien, the field shows the new base and the
					// dialog closes; on failure the dialog stays open and shows the exception's
					// message, or its toString() when the message is null.
					jPBienC.transferData(bien);
					jTextField.setText(UtilNumeros.getStringConDecimales(bien.getBaseImponible()));
					jd.dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(jd,
							ex.getMessage() != null ? ex.getMessage() : ex.toString(),
							ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULODATOSBIEN"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		jBc.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jd.dispose();
			}
		});
		
		// A fillData failure is only printed, so the dialog still opens with whatever the panel
		// already contains.
		jPBien.updateLanguage();
		try {
			jPBien.fillData(bien);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		jd.setVisible(true);
	}
}
