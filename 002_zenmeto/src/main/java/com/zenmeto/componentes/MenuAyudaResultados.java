/*
 * Builds a two-entry help submenu for section 6 whose items open help items 1 and 2 through the
 * help manager, each with its own icon. jbInit creates and attaches the icons and listeners and
 * adds the items. It then labels them through traduce with the keys MENUHELP6, MENUHELP6_1 and
 * MENUHELP6_2.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class MenuAyudaResultados extends JMenu implements Traducible{

	private ModelFrame mf=null;
	private javax.swing.JMenuItem jmiVisualizacionBorrador = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiImpresionModelo = new javax.swing.JMenuItem();
	/**
	 * Constructor del menu
	 * @param mf
	 */
    public MenuAyudaResultados(ModelFrame mf) {
    	this.mf=mf;
        jbInit();
    }

    private void jbInit()  {
    	this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));
    	// Each icon is built once here and reused both on the item and in its listener, so no new
    	// ImageIcon is created on click.
    	ImageIcon iiVerPDF = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(55));
    	jmiVisualizacionBorrador.setIcon(iiVerPDF);
    	jmiVisualizacionBorrador.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResourceManager.getInstance().getHelpManager().muestraAyuda(6,1,"0",iiVerPDF);
			}
    	});
    	ImageIcon iiImprimirPDF = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(56));
        jmiImpresionModelo.setIcon(iiImprimirPDF);
        jmiImpresionModelo.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(6,2,"0",iiImprimirPDF);
   			}
    	});
    	this.add(jmiVisualizacionBorrador);
    	this.add(jmiImpresionModelo);

    	// Labelling comes last so both items exist when their texts are set.
    	this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
    }


	/**
	 * Changes only text, so it can be called again with another Traductor to relabel the submenu.
	 */
	public void traduce(Traductor t)
	{
		this.setText(t.traduce("MENUHELP6"));
		jmiVisualizacionBorrador.setText(t.traduce("MENUHELP6_1"));
		jmiImpresionModelo.setText(t.traduce("MENUHELP6_2"));
	}
}
