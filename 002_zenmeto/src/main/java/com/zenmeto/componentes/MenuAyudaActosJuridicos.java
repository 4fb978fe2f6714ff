/*
 * Builds a help submenu with three entries, each of which opens a help page through the shared
 * help manager when chosen. jbInit creates the icons and wires one listener per item. It then adds
 * the items and finally labels everything through traduce, which reads the keys MENUHELP4 and
 * MENUHELP4_1 to MENUHELP4_3. The section number 4 passed on click matches the digit in those
 * keys.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class MenuAyudaActosJuridicos extends JMenu implements Traducible{

	private ModelFrame mf=null;
	private javax.swing.JMenuItem jmiExigibilidad = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiDocumentosNotariales = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiDocumentosAdministrativos = new javax.swing.JMenuItem();
	/**
	 * Constructor del menu
	 * @param mf
	 */
    public MenuAyudaActosJuridicos(ModelFrame mf) {
    	this.mf=mf;
        jbInit();
    }

    private void jbInit()  {
    	// The submenu's own icon uses index 49, as do the other help submenus here; the three
    	// entries share one icon instance, which their listeners also pass to the help manager.
    	this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));
    	ImageIcon iiLibroInt = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(50));
    	jmiExigibilidad.setIcon(iiLibroInt);
    	jmiExigibilidad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Arguments are section 4, item 1; the sibling listeners differ only in the item
				// number, which must stay in step with the MENUHELP4_n key of the same entry.
				ResourceManager.getInstance().getHelpManager().muestraAyuda(4,1,"0",iiLibroInt);
			}
    	});
        jmiDocumentosNotariales.setIcon(iiLibroInt);
        jmiDocumentosNotariales.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(4,2,"0",iiLibroInt);
   			}
    	});
        jmiDocumentosAdministrativos.setIcon(iiLibroInt);
        jmiDocumentosAdministrativos.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(4,3,"0",iiLibroInt);
   			}
    	});
    	this.add(jmiExigibilidad);
    	this.add(jmiDocumentosNotariales);
    	this.add(jmiDocumentosAdministrativos);
    	// Runs last so the items already exist when their texts are set; until this call the menu
    	// and its items have no text.
    	this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
    }


	/**
	 * Only sets texts, so calling it again with another Traductor relabels the menu in place
	 * without touching icons or listeners.
	 */
	public void traduce(Traductor t)
	{
		this.setText(t.traduce("MENUHELP4"));
		jmiExigibilidad.setText(t.traduce("MENUHELP4_1"));
		jmiDocumentosNotariales.setText(t.traduce("MENUHELP4_2"));
		jmiDocumentosAdministrativos.setText(t.traduce("MENUHELP4_3"));
	}
}
