/*
 * Builds a submenu of five entries, each of which opens a form template by passing a configuration
 * file name and a form code to the frame's model handler. The constructor stores the frame, then
 * jbInit wires one listener per entry, adds the entries and labels them through traduce, which can
 * be called again later to relabel.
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

public class MenuVariosImpresos extends JMenu implements Traducible {

  private ModelFrame mf = null;

  private JMenuItem jmi610 = new JMenuItem();
  private JMenuItem jmi611 = new JMenuItem();
  private JMenuItem jmi615 = new JMenuItem();
  private JMenuItem jmi616 = new JMenuItem();
  private JMenuItem jmi630 = new JMenuItem();

  public MenuVariosImpresos(ModelFrame mf){
    this.mf = mf;
    jbInit();
  }


  private void jbInit() {
    this.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(15)));

    // Each listener looks up mf.getModelHandler() when clicked, not when the menu is built. The
    // code also appears in the file name, so jmi615, for example, passes the M615 configuration
    // file and "615".
    jmi610.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        mf.getModelHandler().verPlantilla("M610_2004.conf","610");
      }
    });
    jmi611.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        mf.getModelHandler().verPlantilla("M611_2004.conf","611");
      }
    });
    jmi615.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        mf.getModelHandler().verPlantilla("M615_2004.conf","615");
      }
    });
    jmi616.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        mf.getModelHandler().verPlantilla("M616_2004.conf","616");
      }
    });
    jmi630.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        mf.getModelHandler().verPlantilla("M630_2004.conf","630");
      }
    });

    // Only the parent menu gets an icon; these entries are added without one, in the order they
    // will be shown.
    this.add(jmi610);
    this.add(jmi611);
    this.add(jmi615);
    this.add(jmi616);
    this.add(jmi630);

    this.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
  }

  /**
   * Traduce los textos
   */
  public void traduce(Traductor t){
    // Keys follow the form code, so MENUVERPLANTILLA616 labels the entry that opens template 616.
    this.setText(t.traduce("MENUVARIOSIMPRESOS"));
    this.jmi610.setText(t.traduce("MENUVERPLANTILLA610"));
    this.jmi611.setText(t.traduce("MENUVERPLANTILLA611"));
    this.jmi615.setText(t.traduce("MENUVERPLANTILLA615"));
    this.jmi616.setText(t.traduce("MENUVERPLANTILLA616"));
    this.jmi630.setText(t.traduce("MENUVERPLANTILLA630"));
  }
}
