/*
 * Displays the insurance reduction of the taxable base held by the parent's tax object, and lets
 * the user switch between two bonus regimes with a pair of radio buttons. jbInit builds a
 * fixed-position layout with read-only fields. setBonificacion then copies the regime, exemptions,
 * base, percentage and amount from parent.getImpuesto() into those fields. Each radio button
 * writes the chosen regime straight into that object and calls setBonificacion to refresh the
 * figures, so a change takes effect before it is confirmed. Accept only marks the form as modified
 * and closes; Cancel writes back the regime captured in bonOrg when the panel was created.
 */
package com.zenmeto.formularios;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.Liquidacion;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Panel que se utilizará para reducir la base imponible en el caso de contratar
 * un seguro. Muestra la reducción correspondiente sobre la base imponible del
 * formulario según el régimen elegido.
 */
public class PanelBonificacionSeguros extends PanelBase {
	ExtraLabel jLBonificacionSeguros = new ExtraLabel();

	// botones del panel
	JButton jBAceptar = new JButton();

	// paneles principales
	JPanel jPPrincipal = new JPanel();
	// paneles que se introducen en el principal
	JPanel jPBotones = new JPanel();

	ExtraLabel jLNota = new ExtraLabel();
	ExtraLabel jLNota1 = new ExtraLabel();
	ExtraLabel jLNota2 = new ExtraLabel();
	ButtonGroup bGRegimen = new ButtonGroup();
	// labels del panel
	ExtraLabel jLTotal = new ExtraLabel();
	ExtraLabel jLReduccion = new ExtraLabel();
	ExtraLabel jLPorcentaje = new ExtraLabel();
	ExtraLabel jLImporte = new ExtraLabel();
	ExtraLabel jLLimite = new ExtraLabel();
	ExtraLabel jLNota3 = new ExtraLabel();
	ExtraLabel jLSigno = new ExtraLabel();

	// radiobutton
	JRadioButton jRBDT4 = new JRadioButton();
	JRadioButton jRBRegimen = new JRadioButton();
	// campos texto del panel
	ExtraTextField jTTotal = new ExtraTextField(13, 2);
	ExtraTextField jTReduccion = new ExtraTextField(13, 2);
	ExtraTextField jTPorcentaje = new ExtraTextField(3, 1);
	ExtraTextField jTImporte = new ExtraTextField(13, 2);

	JButton jBCancelar = new JButton();
	// situacion original del valor de la bonificacion, para que en caso de
	// pulsar el boton cancelar se pueda restaurar al valor anterior
	boolean bonOrg = parent.getImpuesto().getRegimenBonificacion();

	/**
	 * Exceptions from jbInit are printed and swallowed, so a failure leaves a partly built panel
	 * instead of aborting construction. No figures are loaded here; the fields stay empty until
	 * setBonificacion is called.
	 */
	public PanelBonificacionSeguros(Vista vista) {
		super(vista);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Determina fuentes, iconos, bordes, textos... de los camponentes y coloca
	 * los componentes dentro del panel
	 */
	private void jbInit() throws Exception {

		jLNota.setFont(new java.awt.Font("Dialog", 1, 12));
		jLNota.setBounds(new Rectangle(20, 162, 33, 18));
		jLNota1.setFont(new java.awt.Font("Dialog", 0, 11));
		jLNota1.setBounds(new Rectangle(51, 166, 435, 13));
		jLNota2.setBounds(new Rectangle(20, 180, 464, 15));
		jLNota2.setFont(new java.awt.Font("Dialog", 0, 11));

		jLBonificacionSeguros.setBorder(BorderFactory.createLineBorder(
				SystemColor.controlText, 2));
		jLTotal.setHorizontalAlignment(SwingConstants.LEFT);
		jLTotal.setBounds(new Rectangle(16, 111, 100, 21));
		jLReduccion.setHorizontalAlignment(SwingConstants.LEFT);
		jLReduccion.setBounds(new Rectangle(125, 111, 111, 21));
		jLPorcentaje.setHorizontalAlignment(SwingConstants.LEFT);
		jLPorcentaje.setBounds(new Rectangle(245, 111, 80, 21));
		jLImporte.setHorizontalAlignment(SwingConstants.LEFT);
		jLImporte.setBounds(new Rectangle(330, 112, 90, 21));
		jLLimite.setBounds(new Rectangle(420, 112, 90, 21));
		jLLimite.setForeground(Color.red);
		// el label del límite solo se muestra cuando se alcanza dicho límite
		jLLimite.setVisible(false);

		jLNota3.setFont(new java.awt.Font("Dialog", 0, 11));
		jLNota3.setBounds(new Rectangle(20, 194, 474, 15));
		jLSigno.setBounds(new Rectangle(310, 133, 14, 19));
		jLSigno.setText("%");
		jLSigno.setHorizontalAlignment(SwingConstants.LEFT);
		jLSigno.setFont(new java.awt.Font("Dialog", 1, 15));
		jLBonificacionSeguros.setBackground(Color.white);
		jLBonificacionSeguros.setFont(new java.awt.Font("Dialog", 1, 18));
		jLBonificacionSeguros.setOpaque(true);
		jLBonificacionSeguros.setHorizontalAlignment(SwingConstants.CENTER);
		jLBonificacionSeguros.setBounds(new Rectangle(6, 12, 476, 53));
		this.setBackground(Vista.BACKGROUNDCOLOR);
		this.setOpaque(false);
		// With a null layout every component is placed only by its setBounds rectangle, so any new
		// component needs explicit bounds or it will not appear.
		this.setLayout(null);
		jBAceptar.setIcon(new ImageIcon(parent.getModel().getIcono(28)));
		jBAceptar.setBounds(new Rectangle(43, 12, 135, 34));
		jBAceptar.setFont(new java.awt.Font("Dialog", 1, 12));
		jBAceptar.setActionCommand("");

		jPPrincipal.setBackground(Vista.BACKGROUNDCOLOR);
		jPPrincipal.setBounds(new Rectangle(0, 0, 500, 287));
		jPPrincipal.setLayout(null);

		jPBotones.setBackground(Vista.BACKGROUNDDATACOLOR);
		jPBotones.setBorder(BorderFactory.createLineBorder(
				SystemColor.controlText, 2));
		jPBotones.setBounds(new Rectangle(6, 213, 476, 55));
		jPBotones.setLayout(null);

		jRBDT4.setOpaque(false);
		// This is only the initial choice; setBonificacion later aligns both buttons with the
		// regime stored in the tax object.
		jRBDT4.setSelected(true);
		jRBDT4.setBounds(new Rectangle(222, 85, 180, 19));
		jRBDT4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRBDT4_actionPerformed(e);
			}
		});
		jRBRegimen.setOpaque(false);
		jRBRegimen.setBounds(new Rectangle(17, 84, 195, 19));
		jRBRegimen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRBRegimen_actionPerformed(e);
			}
		});
		jTTotal.setBounds(new Rectangle(16, 131, 100, 21));
		jTReduccion.setBounds(new Rectangle(125, 131, 111, 21));
		jTPorcentaje.setToolTipText("");
		jTPorcentaje.setHorizontalAlignment(SwingConstants.RIGHT);
		jTPorcentaje.setBounds(new Rectangle(244, 131, 61, 21));
		jTImporte.setBounds(new Rectangle(330, 131, 122, 21));
		jBCancelar.setIcon(new ImageIcon(parent.getModel().getIcono(29)));
		jBCancelar.setBounds(new Rectangle(296, 12, 135, 34));
		jBCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBCancelar_actionPerformed(e);
			}
		});

		// Grouping makes the two regime buttons mutually exclusive, so selecting one, in code or
		// by a click, deselects the other.
		this.bGRegimen.add(jRBDT4);
		this.bGRegimen.add(jRBRegimen);
		// The four figures come from the tax object and are only displayed, so the fields are
		// disabled to keep the user from editing them.
		jTTotal.setEnabled(false);
		jTReduccion.setEnabled(false);
		jTPorcentaje.setEnabled(false);
		jTImporte.setEnabled(false);
		jPPrincipal.add(jLBonificacionSeguros, null);
		jPPrincipal.add(jTImporte, null);
		jPPrincipal.add(jLTotal, null);
		jPPrincipal.add(jTTotal, null);
		jPPrincipal.add(jTReduccion, null);
		jPPrincipal.add(jLReduccion, null);
		jPPrincipal.add(jLPorcentaje, null);
		jPPrincipal.add(jTPorcentaje, null);
		jPPrincipal.add(jLSigno, null);
		jPPrincipal.add(jLImporte, null);
		jPPrincipal.add(jLLimite, null);
		jPPrincipal.add(jPBotones, null);
		jPBotones.add(jBAceptar, null);
		jPBotones.add(jBCancelar, null);
		jPPrincipal.add(jLNota1, null);
		jPPrincipal.add(jLNota, null);
		jPPrincipal.add(jLNota2, null);
		jPPrincipal.add(jLNota3, null);
		jPPrincipal.add(jRBRegimen, null);
		jPPrincipal.add(jRBDT4, null);
		this.add(jPPrincipal, null);

		// Texts are applied after every component has been created, because resetIdioma writes to
		// each of them.
		resetIdioma();

		jBAceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBAceptar_actionPerformed(e);
			}
		});
		jbInit_configAyuda();
	}

	/**
	 * Vuelve a poner los componentes con los textos del idioma en el que se
	 * encuentre configurado el formulario
	 */
	public void resetIdioma() {
		// textos de los distintos componentes
		jLNota.setText(traduce("LABELNOTA"));
		jLNota1.setText(traduce("LABELBONIFICACIONESNOTA1"));
		jLNota2.setText(traduce("LABELBONIFICACIONESNOTA2"));
		jLNota3.setText(traduce("LABELBONIFICACIONESNOTA3"));
		jLTotal.setText(traduce("LABELTOTALVALOREXENTO"));
		jLReduccion.setText(traduce("LABELREDUCCIONBASE"));
		jLPorcentaje.setText(traduce("LABELPORCENTAJE"));
		jLImporte.setText(traduce("LABELIMPORTEREDUCCION"));
		jLLimite.setText(traduce("LABELLIMITE"));
		jLBonificacionSeguros.setText(traduce("LABELBONIFICACION"));
		jBAceptar.setText(traduce("BOTONOK"));
		jBCancelar.setText(traduce("BOTONCANCEL"));
		jRBDT4.setText(traduce("LABELREGIMENDT"));
		jRBRegimen.setText(traduce("LABELREGIMGENERAL"));
	}

	/**
	 * Esta función determinará si por defecto se marca uno de los botones o el
	 * otro
	 */
	public void setBonificacion() {
		// determinar si la opción elegida es el establecido por la dt4
		boolean opcion = parent.getImpuesto().getRegimenBonificacion();
		// determinar si se permite el régimen de la dt4
		boolean sePermiteRegimenDT4 = parent.getImpuesto()
				.sePermiteRegimenAnterior();
		// marcar el botón correspondiente a la opción elegida
		jRBDT4.setSelected(opcion);
		// Both buttons are set explicitly because, inside a ButtonGroup, setSelected(false) alone
		// cannot clear a selection; selecting the opposite button is what makes the display follow
		// opcion.
		jRBRegimen.setSelected(!opcion);
		// comprobamos si hay que anular el acceso al botón de la dt4
		jRBDT4.setEnabled(sePermiteRegimenDT4);
		// When the regime is not permitted, its button is disabled and the general-regime button
		// is forced on even if opcion was true. Only the buttons change here; the regime stored in
		// the tax object is left as it is.
		if (!sePermiteRegimenDT4)
			jRBRegimen.setSelected(true);
		// añadir textos en los distintos textfield
		jTTotal.setText(Model.toCurrency(parent.getImpuesto().getExenciones()));
		jTReduccion.setText(Model.toCurrency(parent.getImpuesto()
				.getBaseReduccionSeguros()));
		// Concatenating with the empty string turns the percentage into plain text with no
		// currency formatting, unlike the other three fields.
		jTPorcentaje.setText(""
				+ parent.getImpuesto().getPorcentajeReduccionSeguros());
		Long lImp = parent.getImpuesto().getImporteReduccionSeguros();
		//Se tendrá que enseñar el Label si el regimen está seleccionado y el límite de la reducción es calculado.
		jLLimite.setVisible((jRBRegimen.isSelected() && lImp != null && lImp
				.longValue() == Liquidacion.LIMITE_RS));
		jTImporte.setText(Model.toCurrency(lImp));
	}

	void jRBRegimen_actionPerformed(ActionEvent e) {
		// The regime is written to the tax object at once and the panel is reloaded, so the
		// figures shown are whatever the tax object's getters return under the new regime. Cancel
		// depends on bonOrg to undo this write.
		parent.getImpuesto().setRegimenBonificacion(false);
		setBonificacion();

	}

	/**
	 * Same flow as the general-regime button, with the flag set to true.
	 */
	void jRBDT4_actionPerformed(ActionEvent e) {
		parent.getImpuesto().setRegimenBonificacion(true);
		setBonificacion();
	}

	/**
	 * Nothing is written to the tax object here because the radio buttons already did it.
	 * Accepting only flags the form as modified, refreshes the title and closes the enclosing
	 * container.
	 */
	void jBAceptar_actionPerformed(ActionEvent e) {

		// ponemos la variable vigilante a true para que avise de que el
		// formulario se ha modificado
		Vista.vigilante.setModificado(true);
		// ponemos el nombre del tutulo del formulario para indicar que se ha
		// cambiado
		parent.setTitulo();
		this.getMyContainer().dispose();
	}

	/**
	 * Restores the regime held when the panel was built, not the one in effect at the last
	 * setBonificacion. The container is then closed without flagging the form as modified.
	 */
	void jBCancelar_actionPerformed(ActionEvent e) {
		// cogemos el valor anterior que teniamos en la variable bonOrg, y lo
		// volvemos a poner
		parent.getImpuesto().setRegimenBonificacion(bonOrg);
		// cerramos la ventana utilizando la clase intermedia
		this.getMyContainer().dispose();

	}

	/**
	 * Registers the panel with Vista.vigilante and gives both radio buttons, the four fields and
	 * both buttons one shared help message key.
	 */
	private void jbInit_configAyuda() {
		// establecer el cursor de la ayuda para estos componentes
		Vista.vigilante.addJComponent(this, false);
		parent.getControlador().setMensajeAyuda(this.jRBRegimen, "2/2/1");
		parent.getControlador().setMensajeAyuda(this.jRBDT4, "2/2/1");
		parent.getControlador().setMensajeAyuda(this.jTImporte, "2/2/1");
		parent.getControlador().setMensajeAyuda(this.jTPorcentaje, "2/2/1");
		parent.getControlador().setMensajeAyuda(this.jTReduccion, "2/2/1");
		parent.getControlador().setMensajeAyuda(this.jTTotal, "2/2/1");
		parent.getControlador().setMensajeAyuda(this.jBAceptar, "2/2/1");
		parent.getControlador().setMensajeAyuda(this.jBCancelar, "2/2/1");
	}
}
