/*
 * Edits one party of the transfer tax held by the frame's model, either a SujetoPasivo or a
 * Transmitente. editPersona builds the panel and its three buttons, and guardar reads the static
 * jPPersona to validate and store the entered data. Because a "save and add" click opens a new
 * dialog that replaces jPPersona, each listener first restores the panel that belongs to its own
 * dialog. When a party is stored, an existing entry is replaced at its index and a new one is
 * appended to the tax's personal data.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.PersonaTransmisiones;
import com.zenmeto.entidades.SujetoPasivo;
import com.zenmeto.entidades.Transmitente;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogEdicionPersonaTransmisiones {
	/**
	 * Shared with guardar, which has no panel parameter; every editPersona call overwrites it.
	 */
	protected static PanelBase jPPersona = null;
	
	private DialogEdicionPersonaTransmisiones() {}
	
	protected static void editPersona(final ModelFrame mf, final PersonaTransmisiones pt) {
		final JDialog jd = new JDialog(mf, ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"));
		jd.setResizable(false);
		jd.getContentPane().setBackground(Constants.BACKGROUNDDATACOLOR);

		// The boolean tells the panel whether it is editing a SujetoPasivo or a Transmitente.
		jPPersona = new PanelPersonaTransmisiones(mf, pt instanceof SujetoPasivo);
		final PanelBase jPPersonaDialogo = jPPersona;
		
		jd.getContentPane().setLayout(null);
		jd.getContentPane().add(jPPersona);
		
		JPanel jPBotones = new JPanel();
		
		final ExtraButton jBa = new ExtraButton("BOTONOK");
		final ExtraButton jBg = new ExtraButton("BOTONGUARDARANADIR");
		final ExtraButton jBc = new ExtraButton("BOTONCANCEL");

		jPBotones.setLayout(null);
		jPBotones.setOpaque(true);
		jPBotones.setBackground(Constants.BACKGROUNDCOLOR);
		jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		
		// The 710-pixel dialog is centred on the frame; a negative x is clamped to 0 so the dialog
		// never starts off screen to the left.
		int x = mf.getX() + (mf.getWidth() / 2) - 355;
		if (x < 0) {
			x = 0;
		}
		jd.setBounds(x, mf.getY() + (mf.getHeight() / 2) - 190, 710, 380);
		jPBotones.setBounds(10, 280, 665, 60);
		jBa.setBounds(90, 15, 130, 30);
		jBg.setBounds(240, 15, 190, 30);
		jBc.setBounds(450, 15, 130, 30);

		jBa.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
		jBg.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(35)));
		jBc.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));
		
		jPPersona.add(jPBotones);
		jPBotones.add(jBa);
		jPBotones.add(jBg);
		jPBotones.add(jBc);
		
		// The cast requires the model's current tax to be an ImpuestoTransmision; any other type
		// throws ClassCastException here.
		ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
		
		boolean inicializarPorcentaje = false;
		
		// For a SujetoPasivo, the birth-date label's mandatory flag is taken from the personal
		// data, and "save and add" is disabled when the tax allows only one such party. The same
		// flag rule applies to Transmitente.
		if (pt instanceof SujetoPasivo) {		
					
			inicializarPorcentaje = (it.getDatosPersonales().getSujetoPasivoCount().intValue() == 0);
			((PanelPersonaTransmisiones)jPPersona).jLFechaNacimiento.setObligatorio(it.getDatosPersonales().getFechaNacimientoSujetoPasivoObligatoria());
			jBg.setEnabled(!it.isSolo1SujetoPasivo());						
		} else {
			inicializarPorcentaje = (it.getDatosPersonales().getTransmitenteCount().intValue() == 0);			
			jBg.setEnabled(!it.getSolo1Transmitente());
		}
		
		// Only the first party of its kind gets the preset 1000000; once one is saved the count is
		// 1, so the next dialog leaves the value untouched.
		if (inicializarPorcentaje){
			pt.setPorcentaje(new Long(1000000L));
		}
		
		jBa.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Restores this dialog's panel before guardar reads the static field.
				jPPersona = jPPersonaDialogo;
				if (guardar(pt, mf)) {
					jd.dispose();
				}				
			}
		});
		
		jBg.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jPPersona = jPPersonaDialogo;
				// After a successful save the dialog closes and reopens itself for a new, empty
				// object of the same subtype; this repeats until the user chooses OK or Cancel.
				if (guardar(pt, mf)) {
					jd.dispose();
					if (pt instanceof SujetoPasivo) {
						DialogEdicionPersonaTransmisiones.editPersona(mf, new SujetoPasivo());
					} else {
						DialogEdicionPersonaTransmisiones.editPersona(mf, new Transmitente());
					}
				}
			}
		});
		
		jBc.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				jd.dispose();
			}
		});
		
		jPPersona.updateLanguage();
		try {
			jPPersona.fillData(pt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		jd.setVisible(true);
	}
	
	/**
	 * Returns true only when pt has been stored. The panel data is first copied into a throwaway
	 * object, so a blank NIF/CIF or a null or zero percentage rejects the entry with a message and
	 * leaves pt unchanged. Any exception, for example a null NIF/CIF on trim, is printed and
	 * yields false, so the calling dialog stays open.
	 */
	protected static boolean guardar(PersonaTransmisiones pt, ModelFrame mf) {
		try {
			PersonaTransmisiones ptAux = new PersonaTransmisiones();
			
			jPPersona.transferData(ptAux);
			if (ptAux.getNifcif().trim().equals("")) {
				mf.muestraMensajeError(ResourceManager.getInstance().getMultiLanguageManager().traduce("FALTANIFCIF"));
				return false;
			} else if (ptAux.getPorcentaje() == null || ptAux.getPorcentaje().longValue() == 0L) {
				mf.muestraMensajeError(ResourceManager.getInstance().getMultiLanguageManager().traduce("NOSEPERMITEPORCENTAJE0"));
				return false;
			}
			
			jPPersona.transferData(pt);
			
			ImpuestoTransmision it = (ImpuestoTransmision)mf.getModelHandler().getImpuesto();
			
			if (pt instanceof SujetoPasivo) {
				int index = it.getDatosPersonales().getSujetoPasivoIndex((SujetoPasivo)pt);
				// An index of -1 means the party is not in the list yet, so it is appended;
				// otherwise the stored entry is replaced at that position.
				if (index == -1) {
					it.getDatosPersonales().addSujetoPasivo((SujetoPasivo)pt);	
				} else {
					it.getDatosPersonales().updateSujetoPasivo(new Integer(index), (SujetoPasivo)pt);
				}
				
				// Si el código de liquidación es TUJ y el sujeto pasivo supera la edad límite configurada se debe generar un aviso
				if (it.getDatosOperacion().getOpCodigoCodigoDescripcion().equals("TUJ") &&
					((SujetoPasivo)pt).getEdadEnFecha(it.getDatosOperacion().getOpFechaDevengo()) > Integer.parseInt(ResourceManager.getInstance().getConfigurationManager().getValorConfigurable("EDADLIMITETARIFAJOVEN"))) {
					mf.muestraMensajeAviso(ResourceManager.getInstance().getMultiLanguageManager().traduce("06I001"));
				}
				
			} else if (pt instanceof Transmitente) {
				int index = it.getDatosPersonales().getTransmitenteIndex((Transmitente)pt);
				if (index == -1) {
					it.getDatosPersonales().addTransmitente((Transmitente)pt);	
				} else {
					it.getDatosPersonales().updateTransmitente(new Integer(index), (Transmitente)pt);
				}
			}		
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}
}
