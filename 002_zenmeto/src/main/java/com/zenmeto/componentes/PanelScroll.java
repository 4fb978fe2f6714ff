package com.zenmeto.componentes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * Un PanelScroll permite hacer un scroll de un JComponent que sea mas
 * grande que el, mediante unas JScrollBars vertical y horizontal situadas
 * al igual que en los JScrollPanels.<br>
 * <b>A diferencia de los JScrollPanels, para usar este componente hay que
 * definir un JComponent.<br>
 * Ejemplo:</b>
 * <code>JComponent jcComponente = new JPanel();<br>
 * PanelScroll psScroll = new PanelScroll();<br>
 * psScroll.setJComponent(jcComponente);<br></code>
 */

public class PanelScroll extends JPanel implements AdjustmentListener{
  
  private Color backgroundColor = null;
  private int unitIncrement = 5;
  
  private JPanel jpContenido = null;
  private JComponent jcComponentToScroll = null;
  private JScrollBar jsbV = null;
  private JScrollBar jsbH = null;

  /* Constructors ---------------------------------------------------------- ***************************/  
  
  /**
   * Crea el PanelScroll. Habr&aacute; que definirle un JComponent con
   * <code> setJComponent() </code>.
   */
  public PanelScroll(){
    setLayout(new BorderLayout());
    jsbV = new JScrollBar(JScrollBar.VERTICAL);
    jsbV.addAdjustmentListener(this);
    jsbH = new JScrollBar(JScrollBar.HORIZONTAL);
    jsbH.addAdjustmentListener(this);
    
    setUnitIncrement(unitIncrement);
    
    jpContenido = new JPanel();
    jpContenido.setLayout(null);

    this.add(jsbV, BorderLayout.EAST);
    this.add(jsbH, BorderLayout.SOUTH);
    this.add(jpContenido, null);
  }
  
  /* Setters and getters --------------------------------------------------- ***************************/  

  /**
   * Modifica el color del fondo del PanelScroll.
   * @param c <code>Color</code> del fondo del PanelScroll.
   */
  public void setBackgroundColor(Color c){
    backgroundColor = c;
    if(c != null) super.setBackground(c);
  }
  
  /**
   * Modifica el color del fondo del PanelScroll. Si se desea
   * que lo pongo por defecto utiliza setBackgroundColor(null).
   * @param c <code>Color</code> del fondo del PanelScroll.
   */
  public void setBackground(Color c){
    if(jpContenido != null){
      backgroundColor = c;
      jpContenido.setBackground(c);
    }
  }
    
  
  /**
   * Modifica la cantidad en pixels que se incrementa el scroll
   * cuando se pulsa una flecha; por defecto 5.
   * @param unitIncrement Cantidad en pixels del incremento del scroll.
   */
  public void setUnitIncrement(int unitIncrement){
    if(unitIncrement <= 0) return;
    this.unitIncrement = unitIncrement;
    jsbV.setUnitIncrement(unitIncrement);
    jsbH.setUnitIncrement(unitIncrement);    
  }
  
  /**
   * Recupera el JComponent que hay dentro del PanelScroll.
   */
  public JComponent getJComponent(){
    return jcComponentToScroll;
  }
  
  /**
   * Define el JComponent que hay dentro del PanelScroll.
   */
  public void setJComponent(JComponent jcComponentToScroll){
    
    /* Apago el jcComponentToScroll que teniamos antes */
    jsbV.setVisible(false);
    jsbH.setVisible(false);
    if(this.jcComponentToScroll != null){
      this.jcComponentToScroll.setVisible(false);
      this.jpContenido.remove(this.jcComponentToScroll);
    }
    
    /* Componente nuevo. Lo activo y pongo sus colores */
    this.jcComponentToScroll = jcComponentToScroll;
    jpContenido.add(this.jcComponentToScroll);
    if(backgroundColor == null) jpContenido.setBackground(jcComponentToScroll.getBackground());
    else jpContenido.setBackground(backgroundColor);

    /*  Calculo valores para las barras de scroll */
    int maxV = jcComponentToScroll.getHeight();   // máximo del scroll vertical
    int maxH = jcComponentToScroll.getWidth();    // máximo del scroll horizontal
        
    int extraV = (int)jsbH.getMaximumSize().getHeight();
    int extraH = (int)jsbV.getMaximumSize().getWidth();

    /* Si el componente cabe en ambas dimensiones no necesito scroll */
    if(jcComponentToScroll.getWidth() < this.getWidth() && jcComponentToScroll.getHeight() < this.getHeight()){
      extraV = 0;
      extraH = 0;
    }
    
    /* El componente es verticalmente mayor */
    else if(jcComponentToScroll.getWidth() < this.getWidth()){
      jsbV.setVisible(true);
      if(jcComponentToScroll.getWidth() > this.getWidth() - extraH) jsbH.setVisible(true);
      else extraV = 0;         // el componente tiene cabida al lado de la barra vertical
    }  
    
    /* El componente es horizontalmente mayor */
    else if(jcComponentToScroll.getHeight() < this.getHeight()){
      jsbH.setVisible(true);
      if(jcComponentToScroll.getHeight() > this.getHeight() - extraV) jsbV.setVisible(true);
      else extraH = 0;         // el componente tiene cabida al lado de la barra horizontal      
    }  
      
    /* El componente es mayor en ambas dimensiones */
    else{
      jsbH.setVisible(true);
      jsbV.setVisible(true);
    }  
      
    /* Paso máximos a las barras y los cálculos los dejo como antes */
    int maximumV = maxV;   // máximo de la barra vertical
    int maximumH = maxH;   // máximo de la barra horizontal
    int extentV = this.getHeight() - extraV;
    int extentH = this.getWidth() - extraH;
    
    if(extentV + jsbV.getValue() > jcComponentToScroll.getHeight())
      jsbV.setValue(jcComponentToScroll.getHeight() - extentV);

    if(extentH + jsbH.getValue() > jcComponentToScroll.getWidth())
      jsbH.setValue(jcComponentToScroll.getWidth() - extentH);
       
    jsbV.setValues(jsbV.getValue(), extentV, 0, maximumV);    
    jsbH.setValues(jsbH.getValue(), extentH, 0, maximumH);

    jsbV.setBlockIncrement(extentV);
    jsbH.setBlockIncrement(extentH);

    /* Margenes para que no salga el componente encima de la barra */
    if(extraV == 0 && extraH == 0) recoloca(0, 0);
    else if(extraV == 0) recoloca(0, -jsbV.getValue());
    else if(extraH == 0) recoloca(-jsbH.getValue(), 0);
    else recoloca(-jsbH.getValue(), -jsbV.getValue());

    /* Activo el componente-contenedor y repinto el contenido */
    this.jcComponentToScroll.setVisible(true);
    jpContenido.repaint();
  }

  /**
   * Modifica la posici&oacute;n y el tama&ntilde;o del PanelScroll.
   * @see #setJComponent
   */
  public void setBounds(int x, int y, int w, int h){
    super.setBounds(x,y,w,h);
    /* Se vuelve a definir el componente para que se recalculen
       las longitudes de los scrollbars con el nuevo tamaño */
    if(jcComponentToScroll != null){
      setJComponent(jcComponentToScroll);
    }        
  }  

  /* Implements ------------------------------------------------------------ ***************************/  

  /**
   * Pone en funcionamiento las barras de scroll.
   */
  public void adjustmentValueChanged(AdjustmentEvent ae){
    if(jcComponentToScroll==null) return;
    int pos = ae.getValue();
    if(((JScrollBar)ae.getSource()).getOrientation()==JScrollBar.HORIZONTAL){
      recoloca(-pos, jcComponentToScroll.getY());
    }else{  
      recoloca(jcComponentToScroll.getX(), -pos);      
    }
  }

  /* Methods --------------------------------------------------------------- ***************************/  

  private void recoloca(int x, int y){
    jcComponentToScroll.setLocation(x,y);
  }  

  /**
   * Resetea los scrolls dejando vistos los primeros pixels.
   */
  public void reset(){
    jsbH.setValue(0);
    jsbV.setValue(0);
  }  

}
