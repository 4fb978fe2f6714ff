package com.zenmeto.componentes.utiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Clase que vigila los componentes de un formulario: avisa al <code>VigilanteFormulario</code>
 * de los cambios que hace el usuario y de las pulsaciones de F1
 */
public class Vigilante
{
	private VigilanteFormulario formulario = null;
	/** no form is watched until the program opens one (setActivado(true)) */
	private boolean activado = false;
	private boolean modificado = false;

	/**
	 * Constructor de la clase
	 * 
	 * @param formulario Formulario al que se notifican los cambios
	 */
	public Vigilante(VigilanteFormulario formulario)
	{
		this.formulario = formulario;
	}

	/**
	 * A&ntilde;ade a la vigilancia el componente y todos los que contiene
	 * 
	 * @param componente Componente a vigilar
	 */
	public void addJComponent(JComponent componente) { addJComponent(componente, true); }

	/**
	 * A&ntilde;ade el componente y todos los que contiene
	 * 
	 * @param componente Componente a vigilar
	 * @param implicaCambio False si s&oacute;lo se vigila la pulsaci&oacute;n de F1
	 */
	public void addJComponent(JComponent componente, boolean implicaCambio) { vigila(componente, implicaCambio); }

	private void vigila(final Component componente, final boolean implicaCambio)
	{
		componente.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_F1) formulario.pulsanF1(componente);
			}
		});

		if (implicaCambio)
		{
			if (componente instanceof JTextComponent)
			{
				((JTextComponent)componente).getDocument().addDocumentListener(new DocumentListener()
				{
					public void insertUpdate(DocumentEvent e) { cambio(componente); }
					public void removeUpdate(DocumentEvent e) { cambio(componente); }
					public void changedUpdate(DocumentEvent e) { cambio(componente); }
				});
			}
			else if (componente instanceof JComboBox)
			{
				((JComboBox)componente).addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e) { cambio(componente); }
				});
			}
			else if (componente instanceof AbstractButton && (!(componente instanceof JButton) || componente instanceof ComponenteVigilable))
			{
				((AbstractButton)componente).addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e) { cambio(componente); }
				});
			}
		}

		if (componente instanceof Container && !(componente instanceof JComboBox))
		{
			Component[] hijos = ((Container)componente).getComponents();
			for (int i = 0; i < hijos.length; i++) vigila(hijos[i], implicaCambio);

			((Container)componente).addContainerListener(new ContainerListener()
			{
				public void componentAdded(ContainerEvent e) { vigila(e.getChild(), implicaCambio); }
				public void componentRemoved(ContainerEvent e) { }
			});
		}
	}

	private void cambio(Object componente)
	{
		if (!activado) return;
		if (componente instanceof ComponenteVigilable && !((ComponenteVigilable)componente).implicaCambio()) return;

		modificado = true;
		formulario.cambioEnFormulario(componente);
	}

	public boolean isActivado() { return activado; }

	public void setActivado(boolean activado) { this.activado = activado; }

	public boolean isModificado() { return modificado; }

	/** a change while no form is watched doesn't count */
	public void setModificado(boolean modificado) { this.modificado = modificado && activado; }
}
