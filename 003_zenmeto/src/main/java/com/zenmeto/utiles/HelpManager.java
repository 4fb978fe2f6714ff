/*
 * Maps interface objects to help values and shows help for them. Each registered value is either a
 * "chapter/section/anchor" reference opened through the ModelFrame's ModelHandler, or a message
 * key that is translated and shown in the frame while the component is highlighted.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelFrame;

import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * Clase que permite gestionar la ayuda de los campos de 
 * la aplicacion
 */
public class HelpManager extends Hashtable {

    /**  Objeto ModelFrame que tiene asociado */
    private ModelFrame mf = null;

    /**
     * Constructor de la clase
     */
    private HelpManager() {
        super();
    }

    /**
     * Constructor de la clase
     * @param mf El ModelFrame que tiene asociado
     */
    public HelpManager(ModelFrame mf) {
        this();
        // Both help paths call this frame, so muestraMensajeAyuda needs it to be set.
        this.mf = mf;
    }

    /**
     * Asocia un objeto con un mensaje
     * @param obj El objeto
     * @param msg El mensaje
     */
    public void setMensajeAyuda(Object obj, String msg) {
        put(obj,msg);
    }

    /**
     * Obtiene el mensaje asociado a un objeto
     * @param obj El objeto
     * @return El mensaje
     */
    private String getMensajeAyuda(Object obj) {
        return (String)get(obj);
    }

    /**
     * Muestra un mensaje de ayuda asociado a un objeto
     * @param obj El objeto
     */
    public void muestraMensajeAyuda(Object obj) {
    	// A value such as "3/2/intro" opens chapter 3, section 2 at anchor "intro". An
    	// unregistered object, fewer than three parts or non-numeric numbers throw and fall into
    	// the fallback below.
    	try {
    		// El mensaje puede indicar capitulo/seccion/ancla de la ayuda
    		String csa = this.getMensajeAyuda(obj);
    		StringTokenizer sT = new StringTokenizer (csa, "/");
    		String cap = sT.nextToken();
    		String sec = sT.nextToken(); 
    		String anc = sT.nextToken();
    		mf.getModelHandler().muestraAyuda(Integer.parseInt(cap),Integer.parseInt(sec),anc,null);
    	} catch (Exception e) {
    		boolean oldOpaque = false;
    		Color oldBackground = null;
    		JComponent comp = null;
    		// The component is made opaque and yellow only while the message is shown; afterwards
    		// its previous opacity and colour are restored. A missing or empty message shows
    		// nothing.
    		if(obj instanceof JComponent) {
    			comp = (JComponent)obj;
    			oldOpaque = comp.isOpaque();
    			oldBackground = comp.getBackground();
    			comp.setOpaque(true);
    			comp.setBackground(Color.yellow);
    		}
    		String msg = getMensajeAyuda(obj);
    		if(msg!=null && !msg.equals("")) {
    			mf.muestraMensaje(mf.getModelHandler().traduce(msg));
    		}
    		if(obj instanceof JComponent) {
    			comp.setOpaque(oldOpaque);
    			comp.setBackground(oldBackground);
    		}
		}
    }
}
