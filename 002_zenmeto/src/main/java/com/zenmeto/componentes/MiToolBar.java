/*
 * Builds the application toolbar, whose buttons reuse the action listeners already registered on
 * the owning ModelFrame's menu items, so a toolbar click runs the same handler as the matching
 * menu entry. The constructor stores the frame, runs jbInit to set icons, listeners and button
 * order, then installs a UI whose floating window shows the frame's icon. updateLanguage fills the
 * tooltips, and habilitarBotones switches buttons between the editing and non-editing states. The
 * two link buttons open configured URLs in a browser and report failures through the frame.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;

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
    JButton jbWebLinkOficinaVirtualCadastro = new JButton();

    /**
     * Read by jbInit for the menu listeners, by the link handlers for error messages and by
     * MyToolBarUI for the floating window icon.
     */
    ModelFrame mf = null;

    /**
     * Constructor de la barra de herramientas
     * @param mf ModelFrame
     */
    public MiToolBar(ModelFrame mf) {
        // Must be assigned before jbInit, which dereferences mf immediately; with a null frame
        // jbInit throws, the exception is only printed, and the toolbar ends up with no buttons.
        this.mf = mf;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Installed after jbInit; MyToolBarUI holds this bar so it can reach mf when the toolbar
        // is detached.
        setUI(new MyToolBarUI(this));
    }

    /**
     * Inicializa la barra de herramientas
     * @throws Exception si se produce un error al cargar los componentes
     */
    public void jbInit() throws Exception {
        
        // Para que la toolbar se pueda mover solamente en entorno windows
        setFloatable(System.getProperty("os.name").toLowerCase().indexOf("windows") != -1);

        // usar el mismo que el Menu.
        jbNueva.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(1)));
        // Copies only the first ActionListener on the menu item, so the menu bar must already have
        // its listeners attached; a menu item with none makes index 0 throw, which aborts jbInit
        // before any button is added.
        jbNueva.addActionListener( (ActionListener) mf.getMiMenuBar().jMenuFileNew.getListeners(
            ActionListener.class)[0]);

        jbGuardar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(7)));
        jbGuardar.addActionListener( (ActionListener) mf.getMiMenuBar().jMenuFileSave.getListeners(
            ActionListener.class)[0]);

        jbAbandonar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(9)));
        jbAbandonar.addActionListener( (ActionListener) mf.getMiMenuBar().jMenuFileDescartar.getListeners(
            ActionListener.class)[0]);

        jbComprobar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(20)));
        jbComprobar.addActionListener( (ActionListener) mf.getMiMenuBar().jMenuComprobar.getListeners(
            ActionListener.class)[0]);

        jbVerPDF.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(11)));
        jbVerPDF.addActionListener( (ActionListener) mf.getMiMenuBar().jMenuFileVerPDF.getListeners(
            ActionListener.class)[0]);

        jbImprimirPDF.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(12)));
        jbImprimirPDF.addActionListener( (ActionListener) mf.getMiMenuBar().jMenuFileImprimirPDF.getListeners(
            ActionListener.class)[0]);

        jbPresentadorUnico.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(13)));
        jbPresentadorUnico.addActionListener( (ActionListener) mf.getMiMenuBar().jMenuPresentador.getListeners(
            ActionListener.class)[0]);

        jbWebLink.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(32)));
        // The link buttons have no menu counterpart, so they get their own handlers here.
        jbWebLink.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbWebLink_actionPerformed(e);
            }

        });

        jbWebLinkOficinaVirtualCadastro.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIconoCasa()));
        jbWebLinkOficinaVirtualCadastro.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbWebLinkOficinaVirtualCadastro_actionPerformed(e);
            }

        });

        /*********** ORDEN DE LOS BOTONES *************/

        add(jbNueva);
        add(jbGuardar);
        add(jbAbandonar);
        // Separators split the bar into four groups: file actions, checking and PDF, presenter
        // data, and web links.
        addSeparator();
        add(jbComprobar);
        add(jbVerPDF);
        add(jbImprimirPDF);

        addSeparator();

        add(jbPresentadorUnico);

        addSeparator();

        add(jbWebLink);
        add(jbWebLinkOficinaVirtualCadastro);

    }

    /**
     * Call again after each language change, since tooltips are set only here and not in jbInit.
     * The link buttons show the configured URL itself as the tooltip rather than a translated
     * text.
     */
    public void updateLanguage() {
        jbNueva.setToolTipText(traduce("MENUNEW"));
        jbGuardar.setToolTipText(traduce("MENUSAVE"));
        jbAbandonar.setToolTipText(traduce("MENUABANDONAR"));

        jbComprobar.setToolTipText(traduce("MENUERRORES"));
        jbVerPDF.setToolTipText(traduce("BOTONVERPDF"));
        jbImprimirPDF.setToolTipText(traduce("MENUIMPRIMIRPDF"));

        jbPresentadorUnico.setToolTipText(traduce("MENUDATOSPRESENTADOR"));

        jbWebLink.setToolTipText(ResourceManager.getInstance().getConfigurationManager().getLink());
        jbWebLinkOficinaVirtualCadastro.setToolTipText(ResourceManager.getInstance().getConfigurationManager().getLinkOvc());
    }

    public String traduce(String s) {
        return ResourceManager.getInstance().getMultiLanguageManager().traduce(s);
    }

    /**
     * New is enabled exactly when the editing buttons are not; for example, true enables save,
     * discard, check, view PDF and print PDF and disables new. The presenter and link buttons are
     * never changed here.
     */
    public void habilitarBotones(boolean enEdicion) {
        jbAbandonar.setEnabled(enEdicion);
        jbGuardar.setEnabled(enEdicion);
        jbComprobar.setEnabled(enEdicion);
        jbImprimirPDF.setEnabled(enEdicion);
        jbNueva.setEnabled(!enEdicion);
        jbVerPDF.setEnabled(enEdicion);
    }

    /**
     * Any failure opening the browser is printed and then shown to the user through the frame with
     * the same translated message used by the other link button.
     */
    void jbWebLink_actionPerformed(ActionEvent ae) {
        try {
            BrowserLauncher.openURL(ResourceManager.getInstance().getConfigurationManager().getLink());
        }
        catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORMOSTRANDOLINK"));
        }

    }

    void jbWebLinkOficinaVirtualCadastro_actionPerformed(ActionEvent ae) {
        try {
            BrowserLauncher.openURL(ResourceManager.getInstance().getConfigurationManager().getLinkOvc());
        }
        catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORMOSTRANDOLINK"));
        }

    }

    // restaurar la imagen del Frame si la barra de herramientas se
    // desprende del programa, eliminando el icono por defecto de
    // swing
    static class MyToolBarUI
        extends BasicToolBarUI {

        /**
         * Stores the MiToolBar rather than using the JToolBar passed to createFloatingFrame,
         * because only MiToolBar exposes mf.
         */
        final MiToolBar toolBar;

        MyToolBarUI(MiToolBar bar) {
            toolBar = bar;
        }

        /**
         * Replaces Swing's default window icon with the main frame's icon when the toolbar is
         * dragged out into its own window.
         */
        protected JFrame createFloatingFrame(JToolBar toolbar) {

            JFrame f = super.createFloatingFrame(toolbar);
            f.setIconImage(toolBar.mf.getIconImage());
            return f;
        }
    }
}
