/*
 * Shows a dialog that takes an amount, places it in one of four bands using the first column of
 * the multiplier table, and sends the result back to the caller. The constructor copies the
 * caller's field text, builds the layout and, if that text is not empty, selects the matching
 * band. Leaving the amount field parses the text again and selects the band again. The radio
 * buttons are disabled, so only the amount moves the band. Accept saves a positive amount on the
 * taxpayer model and writes the text and the band back to the caller; Cancel only closes the dialog.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.Contribuyente;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class DialogTramo extends JDialog {

	JPanel jPPrincipal = new JPanel();
	ExtraLabel LabelPatrimonioPreexistente = new ExtraLabel();
	ButtonGroup bgDades = new ButtonGroup();
	/**
	 * The four band buttons share bgDades, so only one can be selected at a time. The tramo field
	 * below holds the same band as a number.
	 */
	JRadioButton jRadioButtonTramo1 = new JRadioButton();
	JRadioButton jRadioButtonTramo2 = new JRadioButton();
	JRadioButton jRadioButtonTramo3 = new JRadioButton();
	JRadioButton jRadioButtonTramo4 = new JRadioButton();
	JTextArea jTextAreaTextoAdvertencia = new JTextArea();
	ExtraLabel jLabelImporte = new ExtraLabel();
	ExtraTextField ExtraTextFieldImporte = new ExtraTextField(13, 4);
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;	
	JButton jBAceptar = new JButton();
	/**
	 * The caller's amount field. It is written to only on Accept, so Cancel leaves the caller
	 * unchanged.
	 */
	ExtraTextField textFieldImporte = null;
	ModelFrame parent = null;
	PanelDatosPersonales pdi = null;
	/**
	 * The selected band number. It starts at 1 to match jRadioButtonTramo1, which jbInit selects,
	 * and jBAceptar_actionPerformed copies it into pdi.tramo.
	 */
	Integer tramo = new Integer(1);

	JLabel jL1 = new JLabel();
	JLabel jL2 = new JLabel();
	JLabel jL3 = new JLabel();
	JLabel jL4 = new JLabel();
	JPanel jPTramo = new JPanel();
	JPanel jPBotones = new JPanel();
	JButton jBCancelar = new JButton();

	/**
	 * Read once when the dialog is built. Column 0 of each row from index 1 on is compared as an
	 * upper bound in getNumeroTramo.
	 */
	long[][] tablaMultiplicador = ResourceManager.getInstance().getTablas()
			.getTablaMultiplicador();

	public DialogTramo(ModelFrame mf, String title, boolean modal,
			ExtraTextField etImporte, PanelDatosPersonales pi) {
		super(mf, title, modal);
		// parent must be assigned before jbInit, because traduce and the icon lookups read it
		// while the layout is built.
		parent = mf;
		pdi = pi;
		textFieldImporte = etImporte;
		ExtraTextFieldImporte.setText(etImporte.getText());
		// If building the layout fails, the stack trace is printed and the dialog is still
		// returned, possibly incomplete.
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// An empty incoming amount skips the band lookup and leaves band 1, the default from
		// jbInit.
		if (!"".equals(ExtraTextFieldImporte.getText())) {
			setTramo(getNumeroTramo(UtilNumeros.getLongSinDecimales(ExtraTextFieldImporte
							.getText())), ExtraTextFieldImporte.getText());
		}
	}

	/**
	 * Every panel uses a null layout, so each component is placed only by its absolute setBounds
	 * rectangle.
	 */
	void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");

		jPPrincipal.setLayout(null);
		jPPrincipal.setBackground(Constants.BACKGROUNDCOLOR);
		LabelPatrimonioPreexistente.setBackground(Color.white);
		LabelPatrimonioPreexistente.setFont(new java.awt.Font("Dialog",
				Font.BOLD, 18));
		LabelPatrimonioPreexistente.setBorder(BorderFactory.createLineBorder(
				Color.black, 2));
		LabelPatrimonioPreexistente.setOpaque(true);
		LabelPatrimonioPreexistente.setHorizontalAlignment(SwingConstants.CENTER);
		LabelPatrimonioPreexistente.setText(traduce("TITULOPATRIMONIOPREEXISTENTE"));
		LabelPatrimonioPreexistente.setBounds(new Rectangle(12, 9, 372, 47));
		
		jRadioButtonTramo1.setOpaque(false);
		jRadioButtonTramo2.setOpaque(false);
		jRadioButtonTramo3.setOpaque(false);
		jRadioButtonTramo4.setOpaque(false);
		// Disabled buttons cannot be clicked, so the selection changes only through setTramo.
		jRadioButtonTramo1.setEnabled(false);
		jRadioButtonTramo2.setEnabled(false);
		jRadioButtonTramo3.setEnabled(false);
		jRadioButtonTramo4.setEnabled(false);
		jRadioButtonTramo1.setText(traduce("PATRIMONIOTRAMO1"));
		jRadioButtonTramo1
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jRadioButtonTramo1_actionPerformed(e);
					}
				});
		jRadioButtonTramo2
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jRadioButtonTramo2_actionPerformed(e);
					}
				});
		jRadioButtonTramo2.setText(traduce("PATRIMONIOTRAMO2"));
		jRadioButtonTramo3.setText(traduce("PATRIMONIOTRAMO3"));
		jRadioButtonTramo3
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jRadioButtonTramo3_actionPerformed(e);
					}
				});
		jRadioButtonTramo4.setText(traduce("PATRIMONIOTRAMO4"));
		jRadioButtonTramo4
				.addActionListener(new java.awt.event.ActionListener() {

					public void actionPerformed(ActionEvent e) {
						jRadioButtonTramo4_actionPerformed(e);
					}
				});

		jTextAreaTextoAdvertencia.setEnabled(false);
		jTextAreaTextoAdvertencia.setOpaque(false);
		jTextAreaTextoAdvertencia.setDisabledTextColor(Color.black);
		jTextAreaTextoAdvertencia.setEditable(false);
		jTextAreaTextoAdvertencia.setSelectedTextColor(Color.black);
		jTextAreaTextoAdvertencia.setWrapStyleWord(true);

		jL1.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
		jL1.setText("1-");
		jL2.setText("2-");
		jL2.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
		jL3.setText("3-");
		jL3.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
		jL4.setText("4-");
		jL4.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
		jL1.setBounds(new Rectangle(18, 22, 15, 25));
		jL2.setBounds(new Rectangle(18, 47, 15, 25));
		jL3.setBounds(new Rectangle(18, 72, 15, 25));
		jL4.setBounds(new Rectangle(18, 97, 15, 25));
		jRadioButtonTramo1.setBounds(new Rectangle(35, 22, 325, 25));
		jRadioButtonTramo2.setBounds(new Rectangle(35, 47, 325, 25));
		jRadioButtonTramo3.setBounds(new Rectangle(35, 72, 325, 25));
		jRadioButtonTramo4.setBounds(new Rectangle(35, 97, 325, 25));
		jBCancelar.setBounds(new Rectangle(215, 13, 119, 26));
		jBAceptar.setBounds(new Rectangle(38, 13, 109, 26));
		jBAceptar.setIcon(new ImageIcon(parent.getModelHandler().getResourceManager()
						.getImgManager().getIcono(26)));
		jBCancelar.setIcon(new ImageIcon(parent.getModelHandler().getResourceManager()
				.getImgManager().getIcono(27)));

		jPTramo.setBorder(new TitledBorder(BorderFactory.createLineBorder(
				Color.black, 2), traduce("SELECCIONETRAMO")));
		jPTramo.setBounds(new Rectangle(12, 76, 372, 132));
		jPTramo.setLayout(null);
		jPTramo.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPBotones
				.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jPBotones.setBounds(new Rectangle(12, 314, 372, 52));
		jPBotones.setLayout(null);
		jBCancelar.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBCancelar_actionPerformed(e);
			}
		});
		jBCancelar.setText(traduce("BOTONCANCEL"));
		jBCancelar.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));

		jLabelImporte.setHorizontalAlignment(SwingConstants.RIGHT);

		bgDades.add(jRadioButtonTramo1);
		bgDades.add(jRadioButtonTramo2);
		bgDades.add(jRadioButtonTramo3);
		bgDades.add(jRadioButtonTramo4);
		jRadioButtonTramo1.setSelected(true);

		jTextAreaTextoAdvertencia.setFont(new java.awt.Font("Dialog",
				Font.PLAIN, 12));
		jTextAreaTextoAdvertencia.setToolTipText("");
		jTextAreaTextoAdvertencia.setText(traduce("PATRIMONIOEXPLICACION"));
		jTextAreaTextoAdvertencia.setLineWrap(true);
		jTextAreaTextoAdvertencia.setBounds(new Rectangle(13, 215, 369, 55));
		jTextAreaTextoAdvertencia.setVisible(true);

		jLabelImporte.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
		jLabelImporte.setText(traduce("LABELIMPORTE"));
		jLabelImporte.setBounds(new Rectangle(16, 279, 224, 23));
		jLabelImporte.setVisible(true);

		ExtraTextFieldImporte.setBackground(Color.white);
		ExtraTextFieldImporte.setBorder(BorderFactory
				.createLoweredBevelBorder());
		ExtraTextFieldImporte.setBounds(new Rectangle(244, 279, 128, 23));
		ExtraTextFieldImporte.addFocusListener(new PuntuadorNumerico());
		ExtraTextFieldImporte
				.addFocusListener(new java.awt.event.FocusAdapter() {

					public void focusLost(FocusEvent e) {
						extraTextFieldImporte_focusLost(e);
					}
				});
		
		jBAceptar.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		jBAceptar.setText(traduce("BOTONOK"));
		jBAceptar.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jBAceptar_actionPerformed(e);
			}
		});

		getContentPane().add(jPPrincipal);
		jPPrincipal.add(LabelPatrimonioPreexistente, null);
		jPPrincipal.add(jPTramo, null);
		jPTramo.add(jL3, null);
		jPTramo.add(jL1, null);
		jPTramo.add(jL2, null);
		jPTramo.add(jL4, null);
		jPTramo.add(jRadioButtonTramo4, null);
		jPTramo.add(jRadioButtonTramo1, null);
		jPTramo.add(jRadioButtonTramo2, null);
		jPTramo.add(jRadioButtonTramo3, null);
		jPPrincipal.add(jTextAreaTextoAdvertencia, null);
		
		jPBotones.add(jBAceptar, null);
		jPBotones.add(jBCancelar, null);
		jPPrincipal.add(ExtraTextFieldImporte, null);
		jPPrincipal.add(jLabelImporte, null);
		jPPrincipal.add(jPBotones, null);
	}

	/**
	 * Closes the dialog without writing the amount or the band back to the caller.
	 */
	void jBCancelar_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Copies the text back to the caller's field first, even when the amount is empty or zero.
	 * Then it moves the band to pdi, marks the document as modified and refreshes the parent's
	 * title.
	 */
	void jBAceptar_actionPerformed(ActionEvent e) {
		textFieldImporte.setText(ExtraTextFieldImporte.getText());
		String valorDespuntuado = UtilNumeros.despuntua(ExtraTextFieldImporte.getText()
				.trim());
		// Removes the first "." from the despuntua result by joining the text before and after it.
		// For example, "1234.56" becomes "123456", so the parsed long also holds the decimal
		// digits.
		if (!"".equals(valorDespuntuado)) {
			valorDespuntuado = valorDespuntuado.substring(0,
					valorDespuntuado.indexOf("."))
					+ valorDespuntuado.substring(
							valorDespuntuado.indexOf(".") + 1, valorDespuntuado
									.length());
		}
		Long lImp = UtilNumeros.getLongFromString(valorDespuntuado);
		// For an empty or non-positive amount, the band is not recalculated, so the current tramo
		// value is the one copied to pdi. The band itself comes from getLongSinDecimales on the
		// raw text, not from the joined value.
		if (lImp != null && lImp.longValue() > 0) {
			Contribuyente beneficiario = parent.getModelHandler()
					.getImpuestoConsolidacion().getDatospersonales()
					.getContribuyente();
			beneficiario.setPatrimoniopreexistente(lImp);
			setTramo(getNumeroTramo(UtilNumeros.getLongSinDecimales(ExtraTextFieldImporte
							.getText())), ExtraTextFieldImporte.getText());
		}
		pdi.tramo.setText("" + tramo);
		parent.getVigilante().setModificado(true);
		parent.setTitulo();
		dispose();
	}

	/**
	 * Selects the button for the given band, replaces the amount text with cantidad and stores the
	 * band. A null band selects button 1. A number outside 1 to 4 matches no case, so the previous
	 * button stays selected.
	 */
	public void setTramo(Integer tramo, String cantidad) {
		int iTramo = 1;
		if (tramo != null) {
			iTramo = tramo.intValue();
		}
		switch (iTramo) {
		case 1:
			jRadioButtonTramo1.setSelected(true);
			break;
		case 2:
			jRadioButtonTramo2.setSelected(true);
			break;
		case 3:
			jRadioButtonTramo3.setSelected(true);
			break;
		case 4:
			jRadioButtonTramo4.setSelected(true);
			break;
		}
		ExtraTextFieldImporte.setText(cantidad);
		this.tramo = tramo;
	}

	/**
	 * When switching to a band other than the current one, the amount is cleared so the text never
	 * disagrees with the selected band. Reselecting the same band keeps the text.
	 */
	void jRadioButtonTramo1_actionPerformed(ActionEvent e) {
		if (jRadioButtonTramo1.isSelected()) {
			if (tramo.intValue() != 1) {
				ExtraTextFieldImporte.setText("");
			}
			tramo = new Integer(1);
		}
	}

	void jRadioButtonTramo2_actionPerformed(ActionEvent e) {
		if (jRadioButtonTramo2.isSelected()) {
			if (tramo.intValue() != 2) {
				ExtraTextFieldImporte.setText("");
			}
			tramo = new Integer(2);
		}
	}

	void jRadioButtonTramo3_actionPerformed(ActionEvent e) {
		if (jRadioButtonTramo3.isSelected()) {
			if (tramo.intValue() != 3) {
				ExtraTextFieldImporte.setText("");
			}
			tramo = new Integer(3);
		}
	}

	void jRadioButtonTramo4_actionPerformed(ActionEvent e) {
		if (jRadioButtonTramo4.isSelected()) {
			if (tramo.intValue() != 4) {
				ExtraTextFieldImporte.setText("");
			}
			tramo = new Integer(4);
		}
	}

	/**
	 * A blank, unparseable or non-positive amount ends in setTramo(1, ""), which clears the field
	 * and goes back to band 1. For a positive amount the band is worked out from the value without
	 * decimals; the amount is saved on the taxpayer only on Accept.
	 */
	void extraTextFieldImporte_focusLost(FocusEvent e) {
		Long pasta = null;
		Integer iTramo = new Integer(1);
		String sCant = "";
		if (!"".equals(ExtraTextFieldImporte.getText().trim())) {
			String valorDespuntuado = UtilNumeros.despuntua(ExtraTextFieldImporte.getText()
					.trim());
			// The same first-"." removal as in jBAceptar_actionPerformed, done so that
			// getLongFromString sees one run of digits.
			valorDespuntuado = valorDespuntuado.substring(0, valorDespuntuado
					.indexOf("."))
					+ valorDespuntuado.substring(valorDespuntuado.indexOf(".")+1, valorDespuntuado
									.length());
			pasta = UtilNumeros.getLongFromString(valorDespuntuado);
			if (pasta != null && pasta.longValue() > 0) {
				iTramo = getNumeroTramo(UtilNumeros.getLongSinDecimales(ExtraTextFieldImporte
								.getText()));
				sCant = ExtraTextFieldImporte.getText();
			}
		}
		// Always called, so every focus loss leaves the text, the button and tramo consistent with
		// each other.
		setTramo(iTramo, sCant);
	}

	private String traduce(String s)
	{
		// Returns the display text for a resource key through the parent's model handler. It needs
		// parent to be set already.
		return parent.getModelHandler().traduce(s);
	}
	
	/**
	 * Starts at band 1 and moves up one band for each row, from index 1 on, whose column 0 is
	 * strictly below the amount. It stops at the first row the amount does not exceed, and row 0
	 * is never read. For example, with bounds of 100 in row 1 and 200 in row 2, an amount of 150
	 * gives band 2, and an amount of exactly 100 stays in band 1.
	 */
	private Integer getNumeroTramo(Long cantidad) {
		int tramo = 1;
		for(int i=1; i<tablaMultiplicador.length; i++) {
			if(cantidad.longValue()>tablaMultiplicador[i][0]) {
				tramo = i+1;
			}
			else {
				// The bounds are read in order and the loop stops at the first one not exceeded,
				// so later rows are never checked. A table with more than four rows could return a
				// band above 4.
				break;
			}
		}
		return new Integer(tramo);
	}
}
