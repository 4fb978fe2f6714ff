/*
 * Builds the application toolbar. Most buttons reuse the first ActionListener registered on the
 * matching menu item of the view's menu bar, so a click behaves exactly like that menu entry. The
 * two link buttons open addresses from Model through BrowserLauncher and report failures in an
 * error dialog. Icons come from the model by numeric index and tooltips from translation keys.
 * habilitarBotones switches the editing-related buttons as a group. A nested toolbar UI gives the
 * floating window the view's icon.
 */
package com.zenmeto.formularios.componentes;

import com.zenmeto.Model;
import com.zenmeto.Vista;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

public class MiToolBar extends  JToolBar {
  private static final long serialVersionUID = 1L;
  JButton jbNueva = new JButton();
  JButton jbGuardar = new JButton();
  JButton jbAbandonar = new JButton();
  JButton jbComprobar = new JButton();
  JButton jbVerPDF = new JButton();
  JButton jbImprimirPDF = new JButton();
  JButton jbPresentadorUnico = new JButton();
  JButton   jbWebLink = new JButton();
  JButton   jbWebLinkOvc = new JButton();

  /**
   * Source of the model, the menu bar, the window icon and the error dialog; jbInit reads it, so
   * it is assigned first.
   */
  Vista vista = null;

  public MiToolBar(Vista v) {
    vista = v;
    try  {
      // Each menu item must already have a listener. Otherwise the [0] lookup throws, the
      // exception is printed below, and the remaining buttons are left unconfigured.
      jbInit();
    }catch(Exception e) {
      e.printStackTrace();
    }
    // Installed after the buttons are built. Every floating frame it creates from then on carries
    // the view's icon.
    setUI(new MyToolBarUI(this));
  }

  public void jbInit() throws Exception {
    // Case-insensitive substring test: an SO value of "Windows" lowercases to contain "windows",
    // so the toolbar can float; any other system keeps it docked.
    setFloatable(vista.getModel().SO.toLowerCase().indexOf("windows")!=-1 );

    jbNueva.setIcon(new ImageIcon(vista.getModel().getIcono(1 )));
    // ActionListener.class selects the menu item's action listeners. Only the first listener is shared, so any
    // later listeners on the menu item do not run for this button.
    jbNueva.addActionListener( (ActionListener)vista.menuBar.jMenuFileNew.getListeners(ActionListener.class)[0]);

    jbGuardar.setIcon( new ImageIcon(vista.getModel().getIcono(5 )));
    jbGuardar.addActionListener((ActionListener)vista.menuBar.jMenuFileSave.getListeners(ActionListener.class)[0]);

    jbAbandonar.setIcon( new ImageIcon(vista.getModel().getIcono(7 )));
    jbAbandonar.addActionListener((ActionListener)vista.menuBar.jMenuFileDescartar.getListeners(ActionListener.class)[0]);

    jbComprobar.setIcon( new ImageIcon(vista.getModel().getIcono(20 )));
    jbComprobar.addActionListener((ActionListener)vista.menuBar.jMenuComprobar.getListeners(ActionListener.class)[0]);

    jbVerPDF.setIcon(new ImageIcon(vista.getModel().getIcono(11 )));
    jbVerPDF.addActionListener((ActionListener)vista.menuBar.jMenuFileVerPDF.getListeners(ActionListener.class)[0]);

    jbImprimirPDF.setIcon(new ImageIcon(vista.getModel().getIcono(12 )));
    jbImprimirPDF.addActionListener((ActionListener)vista.menuBar.jMenuFileImprimirPDF.getListeners(ActionListener.class)[0]);

    jbPresentadorUnico.setIcon( new ImageIcon(vista.getModel().getIcono(13)));
    jbPresentadorUnico.addActionListener((ActionListener)vista.menuBar.jMenuPresentador.getListeners(ActionListener.class)[0]);

    jbWebLink.setIcon( new ImageIcon(vista.getModel().getIcono(36 )));
    // The link buttons get their own handlers instead of a menu listener.
    jbWebLink.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbWebLink_actionPerformed(e);
      }
    });

    jbWebLinkOvc.setIcon( new ImageIcon(vista.getModel().getIcono(4 )));
    jbWebLinkOvc.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbWebLinkOvc_actionPerformed(e);
      }
    });


    // Insertion order sets the left-to-right layout. Separators split the buttons into
    // new/save/abandon, check/PDF, presenter, and the two links.
    add(jbNueva);
    add(jbGuardar);
    add(jbAbandonar);
    this.addSeparator();
    add(jbComprobar);
    add(jbVerPDF);
    add(jbImprimirPDF);
    this.addSeparator();
    add(jbPresentadorUnico);
    this.addSeparator();
    add(this.jbWebLink);
    add(this.jbWebLinkOvc);
    // Sets the tooltips in the current language at construction; resetIdioma must be called again
    // after a language change.
    resetIdioma();
  }

  public void resetIdioma() {
    jbNueva.setToolTipText(traduce("MENUNEW"));
    jbGuardar.setToolTipText(traduce("MENUSAVE"));
    jbAbandonar.setToolTipText(traduce("MENUABANDONAR"));
    jbComprobar.setToolTipText(traduce("MENUERRORES"));
    jbVerPDF.setToolTipText(traduce("BOTONVERPDF"));
    jbImprimirPDF.setToolTipText(traduce("MENUIMPRIMIRPDF"));
    jbPresentadorUnico.setToolTipText(traduce("MENUDATOSPRESENTADOR"));
    // The link tooltips show the raw addresses from Model, not translated text.
    jbWebLink.setToolTipText(Model.webLink);
    jbWebLinkOvc.setToolTipText(Model.webLinkOvc);
  }

  public String traduce(String s) {
    return Model.traduce(s);
  }

  /**
   * Example: true enables save, abandon, check, view PDF and print PDF and disables New; false
   * does the reverse. The presenter and link buttons are never changed here.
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
   * Static nested class, so it keeps an explicit toolbar reference to reach the view.
   */
  static class MyToolBarUI extends BasicToolBarUI{
    final MiToolBar barra;

    MyToolBarUI(MiToolBar bar) {
      barra = bar;
    }

    protected JFrame createFloatingFrame(JToolBar toolbar) {
      // Keeps the frame BasicToolBarUI builds and only replaces its icon.
      JFrame f = super.createFloatingFrame(toolbar);
      f.setIconImage(barra.vista.getIconImage());
      return f;

    }

  }

  void jbWebLink_actionPerformed(ActionEvent ae) {

    try {
      // Any exception from opening the browser is printed and shown as a translated error; the
      // toolbar stays usable.
      BrowserLauncher.openURL(Model.webLink);
    } catch (Exception e) {
      e.printStackTrace();
      vista.muestraMensajeError(this.traduce("ERRORMOSTRANDOLINK") );
    }
  }

  void jbWebLinkOvc_actionPerformed(ActionEvent ae) {

    try {
      BrowserLauncher.openURL(Model.webLinkOvc);
    } catch (Exception e) {
      e.printStackTrace();
      vista.muestraMensajeError(this.traduce("ERRORMOSTRANDOLINK") );
    }
  }

}
