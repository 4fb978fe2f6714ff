/*
 * Modal dialog that lists a declaration's errors, with grave ones first, each drawn with a red or
 * yellow wrapped text and an icon. The constructor splits the incoming errors by gravity, builds
 * the components in jbInit and then shows the dialog; being modal, setVisible blocks until the
 * dialog is closed. The dialog closes through one of three paths: Close, Continue (which asks the
 * model handler to generate the PDF) or a double click on an entry, which calls mf.irAError for
 * that error.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class DialogErrores extends JDialog {

	/**
	 * A single label instance is reconfigured and returned for every cell, following the usual
	 * ListCellRenderer pattern.
	 */
	static class MiCellRenderer extends ExtraLabel implements ListCellRenderer {
		private ImageIcon warningIcon;
		private ImageIcon errorIcon;
		final DialogErrores dialogErrores;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			ErrorDeclaracion error = (ErrorDeclaracion) value;

			StringBuffer sb = new StringBuffer("");
			String texto = error.getDescripcion();
			final int MAXLETRASENLINEA = 69;
			int letrasEnLinea = 0;

			// Repartimos el texto en múltiples líneas si es necesario
			for (int i = 0; i < texto.length(); i++) {
				int lugarSiguientePalabra = texto.indexOf(" ", i + 1);
				if (lugarSiguientePalabra == -1) {
					lugarSiguientePalabra = texto.length();
				}
				if (texto.charAt(i) == ' ' && (lugarSiguientePalabra - i + letrasEnLinea) > MAXLETRASENLINEA) {
					sb.append("<br>");
					letrasEnLinea = 0;
				} else {
					sb.append(texto.charAt(i));
					letrasEnLinea++;
				}
			}
			texto = sb.toString();

			setText(new StringBuffer(
					"<html>"
							+ "<font style=\"font-size: 14pt\" face=\"courier\" color=\"#")
					.append(error.isGrave() ? "FF0000" : "AAAA00")
					.append("\"><b>")
					.append(texto)
					.append("</b></font>"
							+ "</html>").toString());
			// The same gravity test picks both the text colour and the icon, keeping each row's
			// colour and icon in agreement.
			setIcon(error.isGrave() ? errorIcon : warningIcon);
			setVerticalTextPosition(SwingConstants.TOP);

			setEnabled(list.isEnabled());
			// Background follows the list's selection colours, so a selected row is highlighted as
			// in the default renderer.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			repaint();
			return this;
		}

		public MiCellRenderer(DialogErrores errores) {
			super();
			dialogErrores = errores;
			warningIcon = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(16));
			errorIcon = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(17));
			setOpaque(true);
		}
	}

	private ModelFrame mf = null;
	private Vector vErroresLeves = null;
	private Vector vErroresGraves = null;
	private boolean generarPDF = false;
	private boolean paraImprimir = false;

	// Componentes
	ExtraLabel jLTitulo = new ExtraLabel();
	JList jListErrores = new JList();
	JPanel jPBotones = new JPanel();
	JButton jBCerrar = new JButton();
	JButton jBContinuar = new JButton();
	ExtraLabel jLLeyendaAviso = new ExtraLabel();
	ExtraLabel jLLeyendaError = new ExtraLabel();
	ExtraLabel jLSubtitulo = new ExtraLabel();
	ExtraLabel jLLeyendaAvisoExtra = new ExtraLabel();

	// constructor
	public DialogErrores(ModelFrame mf, Vector vErrores, boolean generarPDF, boolean paraImprimir) {
		super(mf, true);
		this.mf = mf;
		this.vErroresLeves = new Vector();
		this.vErroresGraves = new Vector();
		
		// Each group keeps the original relative order of the errors.
		for (int i=0; i<vErrores.size(); i++) {
			ErrorDeclaracion ed = (ErrorDeclaracion)vErrores.elementAt(i);
			if (ed.isGrave())
				vErroresGraves.addElement(ed);
			else
				vErroresLeves.addElement(ed);
		}
		this.generarPDF = generarPDF;
		this.paraImprimir = paraImprimir;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setVisible(true);
	}

	// Inicializacion
	private void jbInit() throws Exception {
		// On Linux the dialog, title and list are 10 pixels wider than on other systems.
		if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
			setBounds(40, 40, 590, 490);
			jLTitulo.setBounds(new Rectangle(15, 10, 545, 47));
			jPBotones.setBounds(new Rectangle(15, 385, 545, 48));
		} else {
		setBounds(40, 40, 580, 490);
			jLTitulo.setBounds(new Rectangle(15, 10, 529, 47));
			jPBotones.setBounds(new Rectangle(15, 385, 529, 48));
		}
		setResizable(false);
		this.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

		jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
		jLTitulo.setFont(new Font("Dialog", 1, 18));
		jLTitulo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jLTitulo.setOpaque(true);
		jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
		this.getContentPane().setLayout(null);

		jListErrores.setCellRenderer(new MiCellRenderer(this));
		// Grave errors are placed first and minor ones after, in a new Vector; the two fields
		// themselves are left unchanged.
		Vector vListData = new Vector(vErroresGraves);
		vListData.addAll(vErroresLeves);
		jListErrores.setListData(vListData);
		jListErrores.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				jListErrores_mouseClicked(me);
			}			
		});

		JScrollPane jsp = new JScrollPane(jListErrores);
		if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
			jsp.setBounds(new Rectangle(15, 95, 545, 246));
		} else {
		jsp.setBounds(new Rectangle(15, 95, 529, 246));
		}
		jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jPBotones.setBounds(new Rectangle(15, 385, 529, 48));
		jPBotones.setLayout(null);
		jBContinuar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(31)));
		jBContinuar.setBounds(new Rectangle(90, 10, 120, 27));
		jBCerrar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(0)));
		jBCerrar.setBounds(new Rectangle(306, 10, 120, 27));
		// Continue requires generarPDF, and when the output is for printing it also requires no
		// grave errors: with two grave errors it is disabled if paraImprimir is true and enabled
		// if it is false.
		jBContinuar.setEnabled(generarPDF && (vErroresGraves.size() == 0 || !paraImprimir));
		jLLeyendaAviso.setBounds(new Rectangle(16, 346, 263, 18));
		jLLeyendaAviso.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(16)));
		jLLeyendaAviso.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLLeyendaAvisoExtra.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLLeyendaError.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLLeyendaError.setBounds(new Rectangle(280, 346, 283, 18));
		jLLeyendaError.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(17)));
		jLSubtitulo.setBounds(new Rectangle(16, 73, 515, 17));
		jLSubtitulo.setFont(jLSubtitulo.getFont().deriveFont(12f));
		jLLeyendaAvisoExtra.setBounds(new Rectangle(44, 359, 263, 18));
		this.getContentPane().add(jLTitulo, null);
		jPBotones.add(jBContinuar, null);
		jPBotones.add(jBCerrar, null);
		this.getContentPane().add(jLLeyendaAviso, null);
		this.getContentPane().add(jLLeyendaAvisoExtra, null);
		this.getContentPane().add(jLLeyendaError, null);
		this.getContentPane().add(jsp, null);
		this.getContentPane().add(jLSubtitulo, null);
		this.getContentPane().add(jPBotones, null);

		// Inicializar el idioma
		resetIdioma();

		jBCerrar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBCerrar_actionPerformed(e);
			}
		});
		jBContinuar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBContinuar_actionPerformed(e);
			}
		});
	}

	// Establecer los labels según el idioma seleccionado
	public void resetIdioma() {
		// Every visible text comes from a translation key; the window title is copied from the
		// frame.
		setTitle(mf.getTitle());
		jLTitulo.setText(traduce("TITULOERRORES"));
		jLSubtitulo.setText(traduce("LABELTITULOERRORES"));
		jLLeyendaAviso.setText(traduce("LEYENDADECCASIOK"));
		jLLeyendaAvisoExtra.setText(traduce("LEYENDADECCASIOKEXTRA"));
		jLLeyendaError.setText(traduce("LEYENDADECNOOK"));
		jBCerrar.setText(traduce("BOTONCERRAR"));
		jBContinuar.setText(traduce("CONTINUAR"));
	}

	public String traduce(String s) {
		return mf.getModelHandler().traduce(s);
	}

	void jBCerrar_actionPerformed(ActionEvent e) {
		setVisible(false);
		this.dispose();
	}

	/**
	 * The dialog is hidden before the PDF is generated and disposed only afterwards.
	 */
	void jBContinuar_actionPerformed(ActionEvent e) {
		setVisible(false);
		mf.getModelHandler().generaPDF(paraImprimir);
		this.dispose();
  }

	void jListErrores_mouseClicked(MouseEvent me) {
		// Only double clicks act, and only with a selected entry; the dialog closes after
		// navigating to the error.
		if (me.getClickCount() > 1) {
			ErrorDeclaracion error = (ErrorDeclaracion)jListErrores.getSelectedValue();
			if (error != null) {
				setVisible(false);
				mf.irAError(error);			
				this.dispose();
			}
		}
	}
}
