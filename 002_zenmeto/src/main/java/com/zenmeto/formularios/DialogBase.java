package com.zenmeto.formularios;

import com.zenmeto.utiles.Constants;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Clase base de todos los dialogos; amplia la funcionalidad
 * de @JDialog
 *
 */
public abstract class DialogBase extends JDialog{

	/**
	 * Objeto del modelo que se edita desde el dialogo
	 */
	protected Object parentObject = null;
	
	/**
	 * flag para saber si el objeto padre era nuevo
	 */
	protected boolean parentObjectIsNew = false;
	
	
	public DialogBase(Object parentObject, JFrame padre, String title, boolean modal) {
		this(padre, title, modal);
		this.parentObject = parentObject;
	}

	/**
	 * Constructor
	 */
	public DialogBase(JFrame padre, String title, boolean modal) {
		super(padre, title, modal);
		getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
		getContentPane().setLayout(null); //Estilo Draw
		setResizable(false);
	}
	
	public Object getParentObject() {
		return parentObject;
	}

	public void setParentObject(Object parentObject) {
		this.parentObject = parentObject;
	}
	
	public boolean isNew() {
		return parentObjectIsNew;
	}
	
	public void setNew(boolean aNew) {
		parentObjectIsNew = aNew;
	}
}
