/*
 * Builds the help submenu for section 5 with four entries, each with its own icon, which open help
 * items 1 to 4 through the help manager when chosen. jbInit pairs each icon with its item and
 * listener and adds the items in display order. It then calls traduce to set texts from MENUHELP5
 * and MENUHELP5_1 to MENUHELP5_4. The item number passed on click matches the key suffix of the
 * same entry.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

public class MenuAyudaCumplimentacionPrograma extends JMenu implements Traducible{

	private ModelFrame mf=null;
	private javax.swing.JMenuItem jmiDocumentoOperacion = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiDatosPersonales = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiDatosPresentador = new javax.swing.JMenuItem();
	private javax.swing.JMenuItem jmiDatosAutoliquidacion = new javax.swing.JMenuItem();
	/**
	 * Constructor del menu
	 * @param mf
	 */
    public MenuAyudaCumplimentacionPrograma(ModelFrame mf) {
    	this.mf=mf;
        jbInit();
    }

    private void jbInit()  {
    	this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));
    	// Each icon is a local captured by its listener; it must stay effectively final for the
    	// anonymous class to use it, so reassigning it would not compile.
    	ImageIcon iiDocOper = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(51));
    	jmiDocumentoOperacion.setIcon(iiDocOper);
    	jmiDocumentoOperacion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResourceManager.getInstance().getHelpManager().muestraAyuda(5,1,"0",iiDocOper);
			}
    	});
    	ImageIcon iiDatPer = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(52));
        jmiDatosPersonales.setIcon(iiDatPer);
        jmiDatosPersonales.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(5,2,"0",iiDatPer);
   			}
    	});
    	ImageIcon iiDatPre = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(53));
        jmiDatosPresentador.setIcon(iiDatPre);
        jmiDatosPresentador.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(5,3,"0",iiDatPre);
   			}
    	});
    	ImageIcon iiDatAut = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(54));
    	jmiDatosAutoliquidacion.setIcon(iiDatAut);
    	jmiDatosAutoliquidacion.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				// Section 5, item 4: when adding or removing entries, keep the item number, the
   				// add order below and the MENUHELP5_4 key in traduce aligned.
   				ResourceManager.getInstance().getHelpManager().muestraAyuda(5,4,"0",iiDatAut);
   			}
    	});
    	this.add(jmiDocumentoOperacion);
    	this.add(jmiDatosPersonales);
    	this.add(jmiDatosPresentador);
    	this.add(jmiDatosAutoliquidacion);

    	// Runs after the adds so every item exists when labelled.
    	this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
    }


	/**
	 * Sets the submenu text and the four item texts; icons and listeners stay as they are, so
	 * repeated calls only relabel.
	 */
	public void traduce(Traductor t)
	{
		this.setText(t.traduce("MENUHELP5"));
		jmiDocumentoOperacion.setText(t.traduce("MENUHELP5_1"));
		jmiDatosPersonales.setText(t.traduce("MENUHELP5_2"));
		jmiDatosPresentador.setText(t.traduce("MENUHELP5_3"));
		jmiDatosAutoliquidacion.setText(t.traduce("MENUHELP5_4"));
	}
}
