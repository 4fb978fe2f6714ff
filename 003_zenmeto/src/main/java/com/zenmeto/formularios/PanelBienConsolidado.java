/*
 * A modeless dialog for editing one consolidated asset (BienConsolidado) at position numOrden in
 * the model's list. The constructor builds the absolutely positioned controls, fills them from the
 * entity through updateUI, and shows the window. Choosing a type in the combo enables the fields
 * and reconfigures the identification field. The buttons copy the fields back into the same entity
 * through updateBien and pass it with numOrden to saveBien. The fields bc and numOrden are shared
 * by every handler, and the save-and-add button replaces both so the dialog can be reused for the
 * next entry.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.BienConsolidado;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class PanelBienConsolidado extends JDialog
{
	ExtraLabel jLTitulo = new ExtraLabel();
	JPanel jPDatos = new JPanel();
	JPanel jPBotones = new JPanel();
	JButton jBAceptar = new JButton();
	JButton jBCancelar = new JButton();
	ExtraLabel jLTipo = new ExtraLabel(true);
	ExtraLabel jLDescripcion = new ExtraLabel(true);
	ExtraLabel jLIdentificacion = new ExtraLabel();
	ExtraLabel jLValor = new ExtraLabel(true);
	ExtraComboBox jCTipo = new ExtraComboBox();
	public ExtraTextField jTDescripcion = new ExtraTextField(25);
	public ExtraTextField jTIdentificacion = new ExtraTextField(30);
	/**
	 * The second argument distinguishes this value field from the single-argument text fields; its
	 * text is formatted by the PuntuadorNumerico focus listener and parsed in updateBien.
	 */
	public ExtraTextField jTValor = new ExtraTextField(13, 4);
	JTextArea jTANota = new JTextArea();
	private ModelFrame mf = null;
	PanelBase jPPrincipal = null;
	/**
	 * Index passed to saveBien and shown one-based in the title; jBGuardarAnyadir_actionPerformed
	 * reassigns it after each save.
	 */
	private int numOrden;
	/**
	 * Entity being edited: read by updateUI, written by updateBien, and swapped for a fresh
	 * instance after save-and-add.
	 */
	private BienConsolidado bc = null;
	JButton jBGuardarAnyadir = new JButton();

	public PanelBienConsolidado(ModelFrame mf, int numOrden, BienConsolidado bc)
	{
		// The last argument makes the dialog modeless, so the constructor returns right after
		// setVisible without waiting for the user.
		super(mf, mf.getModelHandler().traduce("TITULOAPP"), false);

		this.mf = mf;
		this.jPPrincipal = new PanelBase(mf);
		this.numOrden = numOrden;
		this.bc = bc;

		try
		{
			// If initialisation throws, the trace is printed and the dialog is still filled and
			// shown, possibly incomplete.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// The controls must exist and be placed before updateUI loads the combo and writes the
		// entity's values into them.
		updateUI();
		
		setVisible(true);
	}

	private void jbInit() throws Exception
	{
		// titulo
		jLTitulo.setFont(new Font("Dialog", 1, 18));
		jLTitulo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
		jLTitulo.setOpaque(true);
		jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);

		this.setResizable(false);
		// With a null layout nothing is sized automatically, so every control depends on the
		// explicit rectangles set in jbInit_setBounds.
		this.getContentPane().setLayout(null);
		this.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

		jPPrincipal.setLayout(null);
		jPPrincipal.setOpaque(false);

		jPDatos.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPDatos.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jPDatos.setLayout(null);

		jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		jPBotones.setLayout(null);

		jBAceptar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(26)));
		jBAceptar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jBAceptar_actionPerformed(e);
			}
		});

		jBGuardarAnyadir.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(35)));
		jBGuardarAnyadir.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jBGuardarAnyadir_actionPerformed(e);
			}
		});

		jBCancelar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(27)));
		jBCancelar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jBCancelar_actionPerformed(e);
			}
		});

		jCTipo.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jCTipo_actionPerformed(e);
			}
		});

		jTIdentificacion.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				jTIdentificacion_focusLost(e);
			}
		});

		// puntuador
		jTValor.addFocusListener(new PuntuadorNumerico());

		jTANota.setOpaque(false);
		jTANota.setEditable(false);
		jTANota.setLineWrap(true);
		jTANota.setWrapStyleWord(true);

		// Bounds are set, then components are added, then help is attached; help registration
		// refers to jPPrincipal and the fields, which must already be built.
		jbInit_setBounds();

		jbInit_add();
		
		jbInit_configAyuda();
	}

	/**
	 * Método que define el tamaño y la posición de los controles de la ventana.
	 */
	private void jbInit_setBounds()
	{
		// The dialog opens offset 20 pixels right and down from the owning frame, at a fixed 600
		// by 355 size.
		this.setBounds(new Rectangle(mf.getX() + 20, mf.getY() + 20, 600, 355));
		jPPrincipal.setBounds(new Rectangle(5, 5, 575, 326));
		jLTitulo.setBounds(new Rectangle(18, 12, 551, 54));
		jPDatos.setBounds(new Rectangle(18, 84, 552, 122));
		jPBotones.setBounds(new Rectangle(18, 225, 552, 54));
		jBAceptar.setBounds(new Rectangle(35, 14, 134, 27));
		jBGuardarAnyadir.setBounds(new Rectangle(189, 14, 174, 27));
		jBCancelar.setBounds(new Rectangle(382, 14, 134, 27));
		jLTipo.setBounds(new Rectangle(11, 11, 527, 15));
		jLValor.setBounds(new Rectangle(377, 55, 174, 15));
		jCTipo.setBounds(new Rectangle(12, 29, 530, 21));
		jLDescripcion.setBounds(new Rectangle(12, 55, 193, 15));
		jTDescripcion.setBounds(new Rectangle(12, 73, 194, 21));
		jLIdentificacion.setBounds(new Rectangle(210, 55, 165, 15));
		jTIdentificacion.setBounds(new Rectangle(210, 73, 165, 21));
		jTValor.setBounds(new Rectangle(378, 73, 164, 21));
		jTANota.setBounds(new Rectangle(17, 282, 552, 34));
	}

	/**
	 * Método que añade los controles a la ventana.
	 */
	private void jbInit_add()
	{
		jPPrincipal.add(jLTitulo, null);
		jPPrincipal.add(jPDatos, null);
		jPDatos.add(jLTipo, null);
		jPDatos.add(jCTipo, null);
		jPDatos.add(jLDescripcion, null);
		jPDatos.add(jTDescripcion, null);
		jPDatos.add(jTValor, null);
		jPDatos.add(jTIdentificacion, null);
		jPDatos.add(jLIdentificacion, null);
		jPDatos.add(jLValor, null);
		jPBotones.add(jBCancelar, null);
		jPBotones.add(jBAceptar, null);
		jPBotones.add(jBGuardarAnyadir, null);
		jPPrincipal.add(jPBotones, null);
		jPPrincipal.add(jTANota, null);
		getContentPane().add(jPPrincipal);
	}
	
	private void jbInit_configAyuda()
	{
		String capituloBien = "2/3/1";
		
		// Registers the whole main panel with the frame's watcher; the other argument is passed as
		// false.
		mf.getVigilante().addJComponent(jPPrincipal, false);
		
		mf.getHelpManager().setMensajeAyuda(jCTipo, capituloBien);
		mf.getHelpManager().setMensajeAyuda(jTDescripcion, capituloBien);
		mf.getHelpManager().setMensajeAyuda(jTIdentificacion, capituloBien);
		mf.getHelpManager().setMensajeAyuda(jTValor, capituloBien);
		
		mf.getHelpManager().setMensajeAyuda(jBAceptar, capituloBien);
		mf.getHelpManager().setMensajeAyuda(jBGuardarAnyadir, capituloBien);
		mf.getHelpManager().setMensajeAyuda(jBCancelar, capituloBien);
	}

	/**
	 * Método que carga los datos de la ventana y los traduce al idioma
	 * seleccionado.
	 */
	public void updateLanguage()
	{
		// numOrden is zero-based, so an entry stored at index 0 is titled with number 1.
		jLTitulo.setText(mf.getModelHandler().traduce("BIENCONSOLIDADO") + " " + (numOrden + 1));
		jBAceptar.setText(mf.getModelHandler().traduce("BOTONOK"));
		jBGuardarAnyadir.setText(mf.getModelHandler().traduce("BOTONGUARDARANADIR"));
		jBCancelar.setText(mf.getModelHandler().traduce("BOTONCANCEL"));

		jLTipo.setText(mf.getModelHandler().traduce("LABELTIPO"));
		jLDescripcion.setText(mf.getModelHandler().traduce("LABELDESCRIPCION"));
		jLIdentificacion.setText(mf.getModelHandler().traduce("LABELIDENTIFICACION"));
		jLValor.setText(mf.getModelHandler().traduce("VALORTOTALBIENCONSOLIDACION"));

		jTANota.setText(mf.getModelHandler().traduce("NOTABIENCONSOLIDACION"));

		// The combo is refilled on every language change, which is why updateUI must call this
		// method before selecting the entity's type code.
		jPPrincipal.cargaCombo(jCTipo, "TABLASIGLATIPOBIEN", "TABLATIPOBIEN", true);

		// se vuelven a añadir la nota y los botones al panel principal
		jPPrincipal.add(jTANota, null);
		// Adding a component already held by the same container removes it first, so this only
		// moves the note and button panel to the end of the child list without duplicating them.
		jPPrincipal.add(jPBotones, null);
	}

	/**
	 * Método que carga los datos del bien en la ventana.
	 */
	private void updateUI()
	{
		updateLanguage();

		// The combo must already be loaded by updateLanguage for this code to match an entry.
		jCTipo.setSelectedCode(bc.getTipo());
		jTDescripcion.setText(bc.getDescripcion());
		jTIdentificacion.setText(bc.getIdentificacion());
		jTValor.setText(UtilNumeros.getStringConDecimales(bc.getValor()));
	}

	/**
	 * Método que recoge los datos de la ventana cargando los datos al modelo.
	 */
	private void updateBien()
	{
		bc.setTipo((String) jCTipo.getSelectedCodigo());
		bc.setDescripcion(jTDescripcion.getText());
		bc.setIdentificacion(jTIdentificacion.getText());
		// The typed value is converted back to a long, the inverse of the formatting used in
		// updateUI, so both must stay consistent.
		bc.setValor(UtilNumeros.getLongSinDecimales(jTValor.getText()));
	}

	/**
	 * Método que realiza la validación del C.C.C. de la cuenta.
	 * 
	 * @param e
	 *          evento de pérdida de foco
	 */
	void jTIdentificacion_focusLost(FocusEvent e)
	{
		// Temporary focus loss, such as switching to another window, is ignored so validation runs
		// only when the user actually leaves the field.
		if(!e.isTemporary())
		{
			String cod = (String) jCTipo.getSelectedCodigo();
			if(cod != null && cod.equals(BienConsolidado.CUENTA))
			{
				String sIdent = jTIdentificacion.getText();
				// An empty or blank identification is accepted; only non-blank text failing the
				// check shows the error and is cleared.
				if(sIdent.trim().length() > 0 && !UtilGeneral.isCCCOK(sIdent))
				{
					mf.muestraMensajeError(mf.getModelHandler().traduce("00R008"));
					jTIdentificacion.setText("");
				}
			}
		}
	}

	/**
	 * Método que activa los controles según haya tipo de bien seleccionado y,
	 * dependiendo del tipo, cambia la máscara del control de la identificación.
	 * 
	 * @param e
	 *          evento de selección del combo
	 */
	void jCTipo_actionPerformed(ActionEvent e)
	{
		String cod = (String) jCTipo.getSelectedCodigo();
		// A null or blank code, such as the combo's empty entry, disables every data field and
		// both save buttons, so nothing can be saved without a type.
		boolean activar = (cod != null && !cod.trim().equals("") ? true : false);
		jLDescripcion.setEnabled(activar);
		jTDescripcion.setEnabled(activar);
		jLIdentificacion.setEnabled(activar);
		jTIdentificacion.setEnabled(activar);
		jLValor.setEnabled(activar);
		jTValor.setEnabled(activar);

		jBAceptar.setEnabled(activar);
		jBGuardarAnyadir.setEnabled(activar);

		if(activar)
		{
			// Each type sets the label text, the column count and the field type; for example
			// ACTIVIDAD limits the field to 5 columns with type 0, while CUENTA uses 20 columns
			// with type 1.
			if(cod.equals(BienConsolidado.URBANO) || cod.equals(BienConsolidado.RUSTICO))
			{
				jLIdentificacion.setText(mf.getModelHandler().traduce("LABELIDENTIFICACIONINMUEBLE"));
				jTIdentificacion.setNumColumnas(20);
				jTIdentificacion.setTipo(0);
			}
			else if(cod.equals(BienConsolidado.ACTIVIDAD))
			{
				jLIdentificacion.setText(mf.getModelHandler().traduce("LABELIDENTIFICACIONACTIVIDAD"));
				jTIdentificacion.setNumColumnas(5);
				jTIdentificacion.setTipo(0);
			}
			else if(cod.equals(BienConsolidado.CUENTA))
			{
				jLIdentificacion.setText(mf.getModelHandler().traduce("LABELIDENTIFICACIONCUENTA"));
				jTIdentificacion.setNumColumnas(20);
				jTIdentificacion.setTipo(1);
			}
			else if(cod.equals(BienConsolidado.TRANSPORTE))
			{
				jLIdentificacion.setText(mf.getModelHandler().traduce("LABELIDENTIFICACIONTRANSPORTE"));
				jTIdentificacion.setNumColumnas(25);
				jTIdentificacion.setTipo(0);
			}
			else
			{
				jLIdentificacion.setText(mf.getModelHandler().traduce("LABELIDENTIFICACION"));
				jTIdentificacion.setNumColumnas(25);
				jTIdentificacion.setTipo(0);
			}
		}
	}

	void jBAceptar_actionPerformed(ActionEvent e)
	{
		// Fields are copied into bc first so saveBien receives the edited values, then the dialog
		// closes.
		updateBien();
		mf.getModelHandler().saveBien(numOrden, bc);
		dispose();
	}

	void jBCancelar_actionPerformed(ActionEvent e)
	{
		// Closes without calling updateBien, so bc keeps its previous values.
		dispose();
	}

	void jBGuardarAnyadir_actionPerformed(ActionEvent e)
	{
		updateBien();
		mf.getModelHandler().saveBien(numOrden, bc);
		// After saving, a new empty entity replaces bc so the following edits do not overwrite the
		// one just saved.
		bc = new BienConsolidado();
		// The next index is the current list size; if the list holds 3 entries after saving,
		// numOrden becomes 3 and the refreshed title shows number 4.
		numOrden = mf.getModelHandler().getImpuestoConsolidacion().getBienesconsolidados().getBienesCount();
		// Reloads the dialog from the fresh entity and keeps it open for the next entry.
		updateUI();
	}
}
