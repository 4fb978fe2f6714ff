/*
 * A toolbar whose buttons repeat actions from the ModelFrame's menu bar. Each of these buttons
 * reuses the first ActionListener of the matching menu item, so the menu bar must exist with its
 * listeners before the toolbar is built. Two extra buttons open the configured web links through
 * BrowserLauncher. updateLanguage sets the tooltips, habilitarBotones switches the buttons between
 * edit and idle states, and MyToolBarUI gives the floating window the application icon.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

public class MiToolBar extends JToolBar {
	JButton jbNueva = new JButton();
	JButton jbGuardar = new JButton();
	JButton jbAbandonar = new JButton();
	JButton jbComprobar = new JButton();
	JButton jbVerPDF = new JButton();
	JButton jbImprimirPDF = new JButton();

	JButton jbPresentadorUnico = new JButton();

	JButton jbWebLink = new JButton();
	JButton jbWebLinkOvc = new JButton();
	
	ModelFrame mf = null;
	
	public MiToolBar( ModelFrame mf) {
		this.mf = mf;
    	// A failure here is only printed, which can leave the toolbar with some of its buttons
    	// missing.
    	try {
			jbInit();
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        // The custom UI is installed after the buttons are added, and it replaces how the floating
        // frame is created.
        setUI( new MyToolBarUI( this));
	}

    public void jbInit() throws Exception {
    	// The toolbar can be dragged off only when the os.name property contains "windows".
    	setFloatable( System.getProperty("os.name").toLowerCase().indexOf("windows") != -1);

    	jbNueva.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 1)));
    	// Class.forName yields ActionListener.class; index 0 throws when the menu item has no
    	// listener, and that error is caught in the constructor.
    	jbNueva.addActionListener( (ActionListener)mf.getMiMenuBar().jMenuFileNew.getListeners( ActionListener.class)[0]);

    	jbGuardar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 5)));
    	jbGuardar.addActionListener( (ActionListener)mf.getMiMenuBar().jMenuFileSave.getListeners( ActionListener.class)[0]);

    	jbAbandonar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 7)));
    	jbAbandonar.addActionListener( (ActionListener)mf.getMiMenuBar().jMenuFileDescartar.getListeners( ActionListener.class)[0]);

		jbComprobar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 18)));
    	jbComprobar.addActionListener( (ActionListener)mf.getMiMenuBar().jMenuComprobar.getListeners( ActionListener.class)[0]);
    	
    	jbVerPDF.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 9)));
    	jbVerPDF.addActionListener( (ActionListener)mf.getMiMenuBar().jMenuFileVerPDF.getListeners( ActionListener.class)[0]);

    	jbImprimirPDF.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 10)));
    	jbImprimirPDF.addActionListener( (ActionListener)mf.getMiMenuBar().jMenuFileImprimirPDF.getListeners( ActionListener.class)[0]);


    	jbPresentadorUnico.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 11)));
    	jbPresentadorUnico.addActionListener( (ActionListener)mf.getMiMenuBar().jMenuPresentador.getListeners( ActionListener.class)[0]);

    	jbWebLink.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 32)));
    	// The link buttons call package methods rather than reusing menu listeners, and each reads
    	// its URL only at click time.
    	jbWebLink.addActionListener( new ActionListener() {
    		public void actionPerformed( ActionEvent e) {
    			jbWebLink_actionPerformed( e);
    		}
    	});

    	jbWebLinkOvc.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono( 4)));
    	jbWebLinkOvc.addActionListener( new ActionListener() {
    		public void actionPerformed( ActionEvent e) {
    			jbWebLinkOvc_actionPerformed( e);
    		}
    	});

    	
    	// The order of add calls sets the button layout, and the separators split it into groups.
    	add(jbNueva);
    	add(jbGuardar);
    	add(jbAbandonar);

    	addSeparator();

    	add(jbComprobar);
    	add(jbVerPDF);
    	add(jbImprimirPDF);

    	addSeparator();
    	
    	add(jbPresentadorUnico);

    	addSeparator();
    	
    	add(jbWebLink);
    	add(jbWebLinkOvc);
    }


	/**
	 * Cambia el valor del tooltip de los botones de acuerdo con el idioma
	 */
	public void updateLanguage() {
		// The constructor sets no tooltips, so this method must be called once and again after
		// each language change.
		jbNueva.		setToolTipText( traduce("MENUNEW"));
		jbGuardar.		setToolTipText( traduce("MENUSAVE"));
		jbAbandonar.	setToolTipText( traduce("MENUABANDONAR"));
		jbComprobar.	setToolTipText( traduce("MENUERRORES"));
		jbVerPDF.		setToolTipText( traduce("BOTONVERPDF"));
		jbImprimirPDF.	setToolTipText( traduce("MENUIMPRIMIRPDF"));
		
		jbPresentadorUnico.setToolTipText( traduce("MENUDATOSPRESENTADOR"));
			
		// These tooltips show the configured URLs themselves rather than translated text.
		jbWebLink.setToolTipText( mf.getModelHandler().getResourceManager().getConfigurationManager().getLink());
		jbWebLinkOvc.setToolTipText( mf.getModelHandler().getResourceManager().getConfigurationManager().getLinkOvc());
	}

	public String traduce(String s) {
		return this.mf.getModelHandler().traduce(s);
	}
	

	/**
	 * jbNueva is the reverse of the edit buttons; jbPresentadorUnico and both link buttons are
	 * never changed here.
	 */
	public void habilitarBotones( boolean enEdicion) {
    	jbAbandonar.setEnabled( enEdicion);
    	jbGuardar.setEnabled( enEdicion);
    	jbComprobar.setEnabled( enEdicion);
    	jbImprimirPDF.setEnabled( enEdicion);

    	jbNueva.setEnabled( !enEdicion);
    	jbVerPDF.setEnabled( enEdicion);
    }

    /**
     * Any failure to open the browser is printed and shown to the user as the translated
     * ERRORMOSTRANDOLINK message.
     */
    void jbWebLink_actionPerformed( ActionEvent ae) {
    	try {
    		BrowserLauncher.openURL( mf.getModelHandler().getResourceManager().getConfigurationManager().getLink());
		}
    	catch( Exception e) {
    		e.printStackTrace();
    		mf.muestraMensajeError( traduce("ERRORMOSTRANDOLINK"));
    	}
    }

    void jbWebLinkOvc_actionPerformed( ActionEvent ae) {
    	try {
    		BrowserLauncher.openURL( mf.getModelHandler().getResourceManager().getConfigurationManager().getLinkOvc());
		}
    	catch( Exception e) {
    		e.printStackTrace();
    		mf.muestraMensajeError( traduce("ERRORMOSTRANDOLINK"));
    	}
    }

    
    static class MyToolBarUI extends BasicToolBarUI {
    	final MiToolBar miToolBar;
    	
    	MyToolBarUI( MiToolBar toolBar) {
    		super();
    		this.miToolBar = toolBar;
    	}
    	
    	/**
    	 * The frame is created by the standard UI and only its icon is replaced, taken from the
    	 * owning ModelFrame.
    	 */
    	protected JFrame createFloatingFrame( JToolBar toolbar) {
    		JFrame f = super.createFloatingFrame( toolbar);
    		
    		// Ponemos el mismo icono que tiene la aplicacion
    		f.setIconImage( miToolBar.mf.getIconImage());
    		
    		return f;
    	}
    }
}
