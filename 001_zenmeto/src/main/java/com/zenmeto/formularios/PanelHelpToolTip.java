package com.zenmeto.formularios;

import javax.swing.JComponent;
import javax.swing.JToolTip;

import com.zenmeto.utiles.ResourceManager;

/**
 * Tooltip de ayuda de un campo: muestra la traducci&oacute;n de la clave de ayuda dada
 */
public class PanelHelpToolTip extends JToolTip
{
	public PanelHelpToolTip(JComponent componente, String claveAyuda)
	{
		setComponent(componente);
		setTipText(ResourceManager.getInstance().getMultiLanguageManager().traduce(claveAyuda));
	}
}
