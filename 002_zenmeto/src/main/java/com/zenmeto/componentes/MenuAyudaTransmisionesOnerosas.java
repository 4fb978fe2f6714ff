/*
 * Builds a Swing help submenu of eleven entries, each of which opens a help page through the
 * shared ResourceManager help manager when chosen. The constructor stores the frame and runs
 * jbInit. jbInit gives every entry the same book icon and an action listener, adds the entries in
 * a fixed order, then labels them all by calling traduce with the current translator. traduce can
 * be run again later with another Traductor to relabel the menu and its entries without rebuilding
 * them.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Implements Traducible so its labels come from the translation keys MENUHELP2 and MENUHELP2_1 to
 * MENUHELP2_11 instead of fixed text.
 */
public class MenuAyudaTransmisionesOnerosas extends JMenu implements Traducible {

  private ModelFrame mf = null;

  /**
   * Entries are created during field initialization, before the constructor body runs, so jbInit
   * can configure them directly; each object lives as long as the menu and only its text changes
   * on retranslation.
   */
  private JMenuItem jmiExigibilidad = new JMenuItem();
  private JMenuItem jmiSupuestosNoSujecion = new JMenuItem();
  private JMenuItem jmiTransmisionesSujetas = new JMenuItem();
  private JMenuItem jmiNormasEspeciales = new JMenuItem();
  private JMenuItem jmiDevengoImpuesto = new JMenuItem();
  private JMenuItem jmiSujetoPasivo = new JMenuItem();
  private JMenuItem jmiBaseImponible = new JMenuItem();
  private JMenuItem jmiBaseLiquidable = new JMenuItem();
  private JMenuItem jmiCuotaTributaria = new JMenuItem();
  private JMenuItem jmiCuotaLiquida = new JMenuItem();
  private JMenuItem jmiCompetenciaTerritorial = new JMenuItem();

  public MenuAyudaTransmisionesOnerosas(ModelFrame mf){
    this.mf = mf;
    jbInit();
  }


  /**
   * Runs once, from the constructor, and takes icons, the help display and the translator from the
   * singleton ResourceManager.
   */
  private void jbInit() {
    this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(49)));

    /* ICONO LIBRO INTERIOR */
    final ImageIcon iiLibroInt = new ImageIcon(ResourceManager.getInstance().getImgManager()
        .getIcono(50));

    // One ImageIcon instance is shared by all eleven entries and is also handed to each help call;
    // it is final so the anonymous listeners can capture it.
    jmiExigibilidad.setIcon(iiLibroInt);
    jmiExigibilidad.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // The first argument is 2 for every entry in this menu. The second runs from 1 to 11 in
        // menu order and matches the suffix of the entry's MENUHELP2_n key; for example, the fifth
        // item, jmiDevengoImpuesto, passes 5 and is labelled from MENUHELP2_5. The third argument
        // is "0" for all entries.
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,1,"0",iiLibroInt);
      }
    });
    jmiSupuestosNoSujecion.setIcon(iiLibroInt);
    jmiSupuestosNoSujecion.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,2,"0",iiLibroInt);
      }
    });
    jmiTransmisionesSujetas.setIcon(iiLibroInt);
    jmiTransmisionesSujetas.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,3,"0",iiLibroInt);
      }
    });
    jmiNormasEspeciales.setIcon(iiLibroInt);
    jmiNormasEspeciales.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,4,"0",iiLibroInt);
      }
    });
    jmiDevengoImpuesto.setIcon(iiLibroInt);
    jmiDevengoImpuesto.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,5,"0",iiLibroInt);
      }
    });
    jmiSujetoPasivo.setIcon(iiLibroInt);
    jmiSujetoPasivo.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,6,"0",iiLibroInt);
      }
    });
    jmiBaseImponible.setIcon(iiLibroInt);
    jmiBaseImponible.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,7,"0",iiLibroInt);
      }
    });
    jmiBaseLiquidable.setIcon(iiLibroInt);
    jmiBaseLiquidable.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,8,"0",iiLibroInt);
      }
    });
    jmiCuotaTributaria.setIcon(iiLibroInt);
    jmiCuotaTributaria.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,9,"0",iiLibroInt);
      }
    });
    jmiCuotaLiquida.setIcon(iiLibroInt);
    jmiCuotaLiquida.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,10,"0",iiLibroInt);
      }
    });
    jmiCompetenciaTerritorial.setIcon(iiLibroInt);
    jmiCompetenciaTerritorial.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        ResourceManager.getInstance().getHelpManager().muestraAyuda(2,11,"0",iiLibroInt);
      }
    });

    // Items appear in the order they are added, which is the same 1 to 11 order as the help
    // indices; moving one of these lines changes only its position, not which page it opens.
    this.add(jmiExigibilidad);
    this.add(jmiSupuestosNoSujecion);
    this.add(jmiTransmisionesSujetas);
    this.add(jmiNormasEspeciales);
    this.add(jmiDevengoImpuesto);
    this.add(jmiSujetoPasivo);
    this.add(jmiBaseImponible);
    this.add(jmiBaseLiquidable);
    this.add(jmiCuotaTributaria);
    this.add(jmiCuotaLiquida);
    this.add(jmiCompetenciaTerritorial);

    // Labels are applied last, from whichever translator the multi-language manager holds at that
    // moment, so the menu already carries text when the constructor returns.
    this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
  }

  /**
   * Sets only text, not icons or listeners, so it can be called on each language change without
   * side effects on behaviour; each key maps to exactly one entry, and each entry shows whatever
   * t.traduce returns for its key.
   */
  public void traduce(Traductor t){
    this.setText(t.traduce("MENUHELP2"));
    this.jmiExigibilidad.setText(t.traduce("MENUHELP2_1"));
    this.jmiSupuestosNoSujecion.setText(t.traduce("MENUHELP2_2"));
    this.jmiTransmisionesSujetas.setText(t.traduce("MENUHELP2_3"));
    this.jmiNormasEspeciales.setText(t.traduce("MENUHELP2_4"));
    this.jmiDevengoImpuesto.setText(t.traduce("MENUHELP2_5"));
    this.jmiSujetoPasivo.setText(t.traduce("MENUHELP2_6"));
    this.jmiBaseImponible.setText(t.traduce("MENUHELP2_7"));
    this.jmiBaseLiquidable.setText(t.traduce("MENUHELP2_8"));
    this.jmiCuotaTributaria.setText(t.traduce("MENUHELP2_9"));
    this.jmiCuotaLiquida.setText(t.traduce("MENUHELP2_10"));
    this.jmiCompetenciaTerritorial.setText(t.traduce("MENUHELP2_11"));
  }
}
