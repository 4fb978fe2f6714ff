/*
 * Builds the help submenu for section 8 with four entries, each carrying its own icon and opening
 * its help item through the help manager when chosen. jbInit creates each icon, sets it on its
 * item and captures it in that item's listener. It then adds the items in display order and labels
 * them through traduce. The item numbers used on click are 1, 2, 3 and 5, and each matches the
 * suffix of its translation key: MENUHELP8_1, _2, _3 and _5.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class MenuAyudaCuestionesTecnicas extends JMenu implements Traducible{

	private ModelFrame mf=null;
	private javax.swing.JMenuItem jmiManualUtilizacion = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiCopiasSeguridad = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiProblemasImpresion = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiPresentacionTelematica = new javax.swing.JMenuItem();

	/**
	 * Constructor del menu
	 * @param mf
	 */
    public MenuAyudaCuestionesTecnicas(ModelFrame mf) {
    	this.mf=mf;
        jbInit();
    }

    private void jbInit()  {
    	this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));
    	// Each entry here gets its own icon, unlike menus that share one; the listener captures it
    	// so the help display receives the same image as the menu item.
    	ImageIcon iiManualUtilizacion = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(61));
    	jmiManualUtilizacion.setIcon(iiManualUtilizacion);
    	jmiManualUtilizacion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResourceManager.getInstance().getHelpManager().muestraAyuda(8,1,"0",iiManualUtilizacion);
			}
    	});
    	ImageIcon iiCopiasSeguridad = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(62));
        jmiCopiasSeguridad.setIcon(iiCopiasSeguridad);
        jmiCopiasSeguridad.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(8,2,"0",iiCopiasSeguridad);
   			}
    	});
    	ImageIcon iiProblemasImpresion = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(60));
        jmiProblemasImpresion.setIcon(iiProblemasImpresion);
        jmiProblemasImpresion.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(8,3,"0",iiProblemasImpresion);
   			}
    	});
    	ImageIcon iiPresentacionTelematica = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(63));
    	jmiPresentacionTelematica.setIcon(iiPresentacionTelematica);
    	jmiPresentacionTelematica.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				// Item number 5, not 4: the help call and the key MENUHELP8_5 in traduce both use
   				// 5, so renumbering one means renumbering the other.
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(8,5,"0",iiPresentacionTelematica);
   			}
    	});
    	// Add order sets the on-screen order; a new entry needs its own add here and its own
    	// setText line in traduce.
    	this.add(jmiManualUtilizacion);
    	this.add(jmiCopiasSeguridad);
    	this.add(jmiProblemasImpresion);
    	this.add(jmiPresentacionTelematica);

    	// Called after all four items are added because it sets their texts; before this they show
    	// only icons.
    	this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
    }


	/**
	 * Maps each item to its key; calling it again with another Traductor relabels in place,
	 * leaving icons and listeners untouched.
	 */
	public void traduce(Traductor t)
	{
		this.setText(t.traduce("MENUHELP8"));
		jmiManualUtilizacion.setText(t.traduce("MENUHELP8_1"));
		jmiCopiasSeguridad.setText(t.traduce("MENUHELP8_2"));
		jmiProblemasImpresion.setText(t.traduce("MENUHELP8_3"));
		jmiPresentacionTelematica.setText(t.traduce("MENUHELP8_5"));
	}
}
