/*
 * Builds a two-entry help submenu for section 7 whose items open help items 1 and 2 through the
 * help manager, each entry showing and passing its own icon. jbInit wires the listeners and adds
 * the items. Then traduce labels them from MENUHELP7, MENUHELP7_1 and MENUHELP7_2.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class MenuAyudaNormativaBasica extends JMenu implements Traducible{

	private ModelFrame mf=null;
	private javax.swing.JMenuItem jmiNormativaEstatal = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiNormativaGeneralitat = new javax.swing.JMenuItem();
	/**
	 * Constructor del menu
	 * @param mf
	 */
    public MenuAyudaNormativaBasica(ModelFrame mf) {
    	this.mf=mf;
        jbInit();
    }

    private void jbInit()  {
    	this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));
    	ImageIcon iiNormEst = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(57));
    	jmiNormativaEstatal.setIcon(iiNormEst);
    	jmiNormativaEstatal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The icon passed here is the same instance set on the item just above, so the
				// menu and the help display get the same image.
				ResourceManager.getInstance().getHelpManager().muestraAyuda(7,1,"0",iiNormEst);
			}
    	});
    	ImageIcon iiNormGen = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(58));
        jmiNormativaGeneralitat.setIcon(iiNormGen);
        jmiNormativaGeneralitat.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(7,2,"0",iiNormGen);
   			}
    	});
    	this.add(jmiNormativaEstatal);
    	this.add(jmiNormativaGeneralitat);

    	// Labelling last means both items are already in the menu when their texts are set.
    	this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
    }


	/**
	 * Changes only text, so it can be called again with another Traductor to relabel the submenu.
	 */
	public void traduce(Traductor t)
	{
		this.setText(t.traduce("MENUHELP7"));
		jmiNormativaEstatal.setText(t.traduce("MENUHELP7_1"));
		jmiNormativaGeneralitat.setText(t.traduce("MENUHELP7_2"));
	}
}
