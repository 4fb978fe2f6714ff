/*
 * Keeps a map from UI objects to help strings and shows them. A string of the form
 * chapter/section/anchor opens that part of the help window. Any other string is translated and
 * shown in a dialog while the component is highlighted. When no ResourceManager exists, the window
 * title and language come from the launcher's Main instead.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.formularios.HelpWindow;

import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The keys are the objects passed to setMensajeAyuda, so help is found by passing the same object
 * to muestraMensajeAyuda.
 */
public class HelpManager extends Hashtable
{
	private JFrame jf = null;
	private HelpWindow helpWindow = null;

	private HelpManager()
	{
	}

	public HelpManager(JFrame jf)
	{
		this.jf = jf;
		helpWindow = new HelpWindow(this.jf);
	}

	public void setMensajeAyuda(Object obj, String msg)
	{
		this.put(obj, msg);
	}

	private String getMensajeAyuda(Object obj)
	{
		return (String)this.get(obj);
	}

	public void muestraMensajeAyuda(Object obj)
	{
		try
		{
			// For example, "3/2/intro" opens chapter 3, section 2 at anchor intro. Fewer than
			// three tokens, a non-numeric chapter or section, or no entry at all throws here and
			// falls into the dialog path.
			String csa = getMensajeAyuda(obj);
			StringTokenizer sT = new StringTokenizer(csa, "/");
			String cap = sT.nextToken();
			String sec = sT.nextToken();
			String anc = sT.nextToken();
			muestraAyuda(Integer.parseInt(cap), Integer.parseInt(sec), anc, null);
		}
		catch (Exception e)
		{
			JComponent comp = null;
			boolean oldOpaque = false;
			Color oldBackground = null;

			// While the modal dialog is open, the component is made opaque with a yellow
			// background to show which field the message is about. Its previous opacity and colour
			// are put back afterwards.
			if(obj instanceof JComponent)
			{
				comp = (JComponent)obj;
				oldOpaque = comp.isOpaque();
				oldBackground = comp.getBackground();
				comp.setOpaque(true);
				comp.setBackground(Color.yellow);
			}

			String msg = getMensajeAyuda(obj);
			if (msg != null && !msg.equals("")) JOptionPane.showMessageDialog(jf, ResourceManager.getInstance().getMultiLanguageManager().traduce(msg),
				ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);

			if(obj instanceof JComponent)
			{
				comp.setOpaque(oldOpaque);
				comp.setBackground(oldBackground);
			}
		}
	}

	public void muestraAyuda(int capitulo, int seccion, String anchor, ImageIcon icon)
	{

		// el marco (lanzador) no crea el ResourceManager: sus textos e idioma los da com.zenmeto.marco.Main
		ResourceManager rm = ResourceManager.getInstance();
		helpWindow.setTitle(rm != null ? rm.getMultiLanguageManager().traduce(
			"TITULOAPP") : com.zenmeto.marco.Main.traduce("TITULOMARCO"));
		// Without an icon, the frame's own icon image is reused for the help window.
		if(icon == null) icon = new ImageIcon(jf.getIconImage());
		helpWindow.setIconImage(icon.getImage());
		// The path is dirConf + language code + "help.conf", so the help text follows the current
		// language.
		String helpFile = new StringBuffer() .append(Constants.dirConf).append(
			rm != null ? rm.getMultiLanguageManager().getCurrentLanguage() : com.zenmeto.marco.Main.getIdioma()).append("help.conf").toString();

		helpWindow.showSeccion(helpFile, capitulo, seccion, anchor);
	}
}
