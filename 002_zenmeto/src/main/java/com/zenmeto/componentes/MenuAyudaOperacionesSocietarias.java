/*
 * Builds the largest of these help submenus: nine entries for help section 3, all sharing one
 * icon, each opening help items 1 to 9 through the help manager when chosen. jbInit first wires
 * every listener and then adds the items in the same 1 to 9 order. It finally calls traduce, which
 * sets the submenu text from MENUHELP3 and each item text from MENUHELP3_n. The item number n
 * passed on click equals the key suffix of the same entry, so each entry's help page and label
 * stay paired.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class MenuAyudaOperacionesSocietarias extends JMenu implements Traducible{

	private ModelFrame mf=null;
	private javax.swing.JMenuItem jmiExigibilidad = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiHechoImponible = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiDevengoImpuesto = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiSujetoPasivo = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiBaseImponible = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiBaseLiquidable = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiCuotaTributaria = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiCuotaLiquida = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiCompetenciaTerritorial = new javax.swing.JMenuItem();
	/**
	 * Constructor del menu
	 * @param mf
	 */
    public MenuAyudaOperacionesSocietarias(ModelFrame mf) {
    	this.mf=mf;
        jbInit();
    }

    private void jbInit()  {
    	this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));
    	// A single ImageIcon instance is set on all nine items and handed to the help manager by
    	// every listener; replacing it changes the icon for every entry.
    	ImageIcon iiLibroInt = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(50));
    	jmiExigibilidad.setIcon(iiLibroInt);
    	jmiExigibilidad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Section 3 is the same in every listener; only the second argument varies,
				// running from 1 to 9 down the listeners.
				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,1,"0",iiLibroInt);
			}
    	});
        jmiHechoImponible.setIcon(iiLibroInt);
        jmiHechoImponible.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,2,"0",iiLibroInt);
   			}
    	});
        jmiDevengoImpuesto.setIcon(iiLibroInt);
        jmiDevengoImpuesto.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,3,"0",iiLibroInt);
   			}
    	});
        jmiSujetoPasivo.setIcon(iiLibroInt);
        jmiSujetoPasivo.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,4,"0",iiLibroInt);
   			}
    	});
        jmiBaseImponible.setIcon(iiLibroInt);
        jmiBaseImponible.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,5,"0",iiLibroInt);
   			}
    	});
        jmiBaseLiquidable.setIcon(iiLibroInt);
        jmiBaseLiquidable.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,6,"0",iiLibroInt);
   			}
    	});
        jmiCuotaTributaria.setIcon(iiLibroInt);
        jmiCuotaTributaria.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,7,"0",iiLibroInt);
   			}
    	});
        jmiCuotaLiquida.setIcon(iiLibroInt);
        jmiCuotaLiquida.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,8,"0",iiLibroInt);
   			}
    	});
        jmiCompetenciaTerritorial.setIcon(iiLibroInt);
        jmiCompetenciaTerritorial.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				// Last entry, item 9. A tenth entry would need its own field, a listener passing
   				// 10, an add call and a MENUHELP3_10 line in traduce.
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(3,9,"0",iiLibroInt);
   			}
    	});

    	// Adds items in the same order as their item numbers, so the nth menu position opens help
    	// item n; for example, the fifth entry passes 5.
    	this.add(jmiExigibilidad);
    	this.add(jmiHechoImponible);
    	this.add(jmiDevengoImpuesto);
    	this.add(jmiSujetoPasivo);
    	this.add(jmiBaseImponible);
    	this.add(jmiBaseLiquidable);
    	this.add(jmiCuotaTributaria);
    	this.add(jmiCuotaLiquida);
    	this.add(jmiCompetenciaTerritorial);
    	// Must come after the adds, since it sets the texts of the items just created.
    	this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
    }


	/**
	 * Relabels in place: listeners and icons are untouched, so calling it after a language change
	 * updates only the visible text of the submenu and all nine items.
	 */
	public void traduce(Traductor t)
	{
		this.setText(t.traduce("MENUHELP3"));
		jmiExigibilidad.setText(t.traduce("MENUHELP3_1"));
		jmiHechoImponible.setText(t.traduce("MENUHELP3_2"));
		jmiDevengoImpuesto.setText(t.traduce("MENUHELP3_3"));
		jmiSujetoPasivo.setText(t.traduce("MENUHELP3_4"));
		jmiBaseImponible.setText(t.traduce("MENUHELP3_5"));
		jmiBaseLiquidable.setText(t.traduce("MENUHELP3_6"));
		jmiCuotaTributaria.setText(t.traduce("MENUHELP3_7"));
		jmiCuotaLiquida.setText(t.traduce("MENUHELP3_8"));
		jmiCompetenciaTerritorial.setText(t.traduce("MENUHELP3_9"));
	}
}
