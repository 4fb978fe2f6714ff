/*
 * Builds a help submenu of two entries that open help section 1, items 1 and 2, through the help
 * manager when chosen, with both entries sharing one icon. jbInit wires the listeners and adds the
 * items in display order. It then calls traduce, which labels the submenu and items from the keys
 * MENUHELP1, MENUHELP1_1 and MENUHELP1_2.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class MenuAyudaCuestionesGenerales extends JMenu implements Traducible{

	private ModelFrame mf=null;
	private javax.swing.JMenuItem jmiIdeasPrevias = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiPresentacionAutoliquidacion = new javax.swing.JMenuItem();
	/**
	 * Constructor del menu
	 * @param mf
	 */
    public MenuAyudaCuestionesGenerales(ModelFrame mf) {
    	this.mf=mf;
        jbInit();
    }

    private void jbInit()  {
    	this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));
    	ImageIcon iiLibroInt = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(50));
    	jmiIdeasPrevias.setIcon(iiLibroInt);
    	jmiIdeasPrevias.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The icon shown on the item is the one passed along here; the ResourceManager
				// singleton is looked up when the item is clicked, not when the menu is built.
				ResourceManager.getInstance().getHelpManager().muestraAyuda(1,1,"0",iiLibroInt);
			}
    	});
        jmiPresentacionAutoliquidacion.setIcon(iiLibroInt);
        jmiPresentacionAutoliquidacion.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(1,2,"0",iiLibroInt);
   			}
    	});
    	this.add(jmiIdeasPrevias);
    	this.add(jmiPresentacionAutoliquidacion);
    	// Must follow creation and adding of the items, since it sets their texts.
    	this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
    }


	/**
	 * Changes only text, so a later call with another Traductor relabels the submenu in place.
	 */
	public void traduce(Traductor t)
	{
		this.setText(t.traduce("MENUHELP1"));
		jmiIdeasPrevias.setText(t.traduce("MENUHELP1_1"));
		jmiPresentacionAutoliquidacion.setText(t.traduce("MENUHELP1_2"));
	}
}
