/*
 * Lets the user enter an amount for a double-taxation deduction and hands it back to the
 * PanelBienesN that opened the panel. The constructor stores that panel and builds a fixed layout
 * with a single amount field, whose focus changes are passed to a DineroVerifier. The caller fills
 * the field through setDobleImposicion. On Accept, getDobleImposicion turns the text into a
 * DobleImposicion or null and passes it to elPanel.setDobleImposicion before the container closes;
 * Cancel closes without calling back.
 */
package com.zenmeto.formularios;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.DobleImposicion;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class PanelDeduccionDobleImposicion extends PanelBase {

	ExtraLabel jLDeduccionDobleImposicion = new ExtraLabel();
	Border borderRelacionBienes, borderTabla, borderTotal;
	// botones del panel
	JButton jBAceptar = new JButton();
	// panel principal
	JPanel jPPrincipal = new JPanel();
	// panel con los botones aceptar y cancelar que lleva insertado
	JPanel jPDatos = new JPanel();
	// labels del panel
	ExtraLabel jLImpuesto = new ExtraLabel();
	// campos de texto
	ExtraTextField jTImpuesto = new ExtraTextField(13, 4);
	// boton de control de salida del panel
	JButton jBCancelar = new JButton();

	// verificador del importe introducido
	DineroVerifier dr = new DineroVerifier();

	// referencia al panel padre
	PanelBienesN elPanel = null;

	/**
	 * elPanel must be non-null, since Accept calls it without a check. It is stored before jbInit,
	 * so it is already set by the time any button can fire.
	 */
	public PanelDeduccionDobleImposicion(Vista v, PanelBienesN elPanel) {
		super(v);
		this.elPanel = elPanel;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		jLImpuesto.setHorizontalAlignment(SwingConstants.RIGHT);
		// The verifier is attached only to the amount field and is notified when that field gains
		// or loses focus.
		jTImpuesto.addFocusListener(dr);

		jBCancelar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBCancelar_actionPerformed(e);
			}
		});
		jBCancelar.setIcon(new ImageIcon(parent.getModel().getIcono(29)));
		jBCancelar.setActionCommand("");
		jBCancelar.setFont(new java.awt.Font("Dialog", 1, 12));
		jBAceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBAceptar_actionPerformed(e);
			}
		});

		borderRelacionBienes = BorderFactory.createLineBorder(
				SystemColor.controlText, 2);
		borderTabla = BorderFactory.createLineBorder(SystemColor.controlText, 2);
		borderTotal = BorderFactory.createLineBorder(SystemColor.controlText, 2);

		jLDeduccionDobleImposicion.setBackground(Color.white);
		jLDeduccionDobleImposicion.setFont(new java.awt.Font("Dialog", 1, 18));
		jLDeduccionDobleImposicion.setBorder(borderRelacionBienes);
		jLDeduccionDobleImposicion.setOpaque(true);
		jLDeduccionDobleImposicion.setHorizontalAlignment(SwingConstants.CENTER);
		this.setBackground(Vista.BACKGROUNDCOLOR);
		this.setOpaque(false);
		// With a null layout, positions come solely from the rectangles assigned in
		// jbInit_setBounds.
		this.setLayout(null);
		jBAceptar.setIcon(new ImageIcon(parent.getModel().getIcono(28)));
		jBAceptar.setFont(new java.awt.Font("Dialog", 1, 12));
		jBAceptar.setActionCommand("");

		jPPrincipal.setBackground(Vista.BACKGROUNDCOLOR);
		jPPrincipal.setLayout(null);

		jPDatos.setLayout(null);
		jPDatos.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPDatos.setBorder(BorderFactory.createLineBorder(
				SystemColor.controlText, 2));

		jbInit_setBounds();

		jbInit_add();

		jbInit_configAyuda();

		// Texts are applied last, once every label and button exists.
		resetIdioma();
	}

	private void jbInit_setBounds() {

		jLDeduccionDobleImposicion.setBounds(new Rectangle(6, 7, 371, 53));

		jLImpuesto.setBounds(new Rectangle(10, 90, 210, 20));
		jTImpuesto.setBounds(new Rectangle(229, 90, 118, 20));
		jBAceptar.setBounds(new Rectangle(44, 10, 113, 34));
		jBCancelar.setBounds(new Rectangle(207, 10, 113, 34));
		jPDatos.setBounds(new Rectangle(7, 138, 367, 53));
		jPPrincipal.setBounds(new Rectangle(0, 0, 389, 201));

	}

	private void jbInit_add() {
		jPPrincipal.add(jLDeduccionDobleImposicion, null);
		jPPrincipal.add(jLImpuesto, null);
		jPPrincipal.add(jTImpuesto, null);
		
		jPPrincipal.add(jPDatos, null);
		jPDatos.add(jBAceptar, null);
		jPDatos.add(jBCancelar, null);
		this.add(jPPrincipal, null);
	}

	/**
	 * Vuelve a poner los componentes con los textos del idioma en el que se
	 * encuentre configurado el formulario
	 */
	public void resetIdioma() {
		jLImpuesto.setText(traduce("LABELIMPORTESATISFECHO"));
		jBCancelar.setText(traduce("BOTONCANCEL"));
		jLDeduccionDobleImposicion.setText(traduce("LABELDEDUCCIODOBLE"));
		jBAceptar.setText(traduce("BOTONOK"));

	}

	/**
	 * A null deduction leaves the field empty; otherwise the foreign amount is shown in currency
	 * format.
	 */
	public void setDobleImposicion(DobleImposicion di) {
		if (di != null) {
			jTImpuesto.setText(Model.toCurrency(di.getImporteExtranjero()));
		} else {
			jTImpuesto.setText("");
		}
	}

	/**
	 * Returns null when the text is blank, when Model.getCurrency yields null, or when the amount
	 * is zero or negative. For example, a field holding 0 parses to 0 and gives null, while a
	 * positive amount gives a new DobleImposicion carrying that amount. The text is parsed a
	 * second time for the setter, which gives the same value.
	 */
	public DobleImposicion getDobleImposicion() {
		DobleImposicion di = null;
		if (!"".equals(jTImpuesto.getText().trim())) {
			Long lImp = Model.getCurrency(jTImpuesto.getText().trim());
			if (lImp != null && lImp > 0) {
				di = new DobleImposicion();
				di.setImporteExtranjero(Model.getCurrency(jTImpuesto.getText()
						.trim()));
			}
		}
		return di;
	}

	void jBAceptar_actionPerformed(ActionEvent e) {
		// The result is passed on even when null, so a blank or non-positive amount reaches
		// elPanel as null.
		elPanel.setDobleImposicion(getDobleImposicion());
		this.getMyContainer().dispose();

	}

	/**
	 * Closes without calling elPanel, so whatever deduction it already holds is kept.
	 */
	void jBCancelar_actionPerformed(ActionEvent e) {
		this.getMyContainer().dispose();

	}

	/**
	 * Registers the panel with Vista.vigilante and assigns one shared help message key to the
	 * amount field and both buttons.
	 */
	private void jbInit_configAyuda() {
		Vista.vigilante.addJComponent(this, false);
		parent.getControlador().setMensajeAyuda(this.jTImpuesto, "2/2/3");
		parent.getControlador().setMensajeAyuda(this.jBAceptar, "2/2/3");
		parent.getControlador().setMensajeAyuda(this.jBCancelar, "2/2/3");
	}

}
