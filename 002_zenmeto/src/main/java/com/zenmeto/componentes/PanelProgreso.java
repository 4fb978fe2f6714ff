package com.zenmeto.componentes;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Un PanelProgreso es similar a un JDialog de progreso.<br>
 * Se puede indicar el porcentaje completado de dos progresos distintos.
 */

public class PanelProgreso extends JPanel {
  
  public static final int TIPO_SIN_BARRAS_DE_PROGRESO = 0;
  public static final int TIPO_UNA_BARRA_DE_PROGRESO = 1;
  public static final int TIPO_DOS_BARRAS_DE_PROGRESO = 2;
  
  private int margen = 10;
  
  private JLabel jlTitulo = new JLabel();
  private Icon iconsTitulo[] = new Icon[0];
  private int indexIconTitulo = 0;
  
  private JLabel jlSubTitulo = new JLabel();
  private Icon iconsSubTitulo[] = new Icon[0];
  private int indexIconSubTitulo = 0;
  
  private int porcentajeTitulo = 0;
  private int porcentajeSubTitulo = 0;
  
  private Color colorProgresoTituloFondo = Color.white;
  private Color colorProgresoTitulo = Color.black;
  private Color colorProgresoSubTituloFondo = Color.white;
  private Color colorProgresoSubTitulo = Color.black;
  
  private int tipo = TIPO_UNA_BARRA_DE_PROGRESO;
  
  /* Constructors ---------------------------------------------------------- ***************************/  

    /** Construye un PanelProgreso con el m&eacute;todo por defecto. */
  public PanelProgreso(){
    super();
    super.setVisible(false);
    setLayout(null);
    this.add(jlTitulo);
    this.add(jlSubTitulo);
  }
  
  
    /** Construye un PanelProgreso con el m&eacute;todo por defecto e indica su t&iacute;tulo.
    * @param titulo t&iacute;tulo inicial del PanelProgreso.
    */
  public PanelProgreso(String titulo){
    this();
    setTitulo(titulo);
  }
  
  
    /** Construye un PanelProgreso e indica su tipo.
    * @param tipo tipo de informaci&oacute;n que muestra el PanelProgreso.
    */
  public PanelProgreso(int tipo){
    this();
    setTipo(tipo);
  }
  
  
    /** Construye un PanelProgreso e indica su t&iacute;tulo y su tipo.
    * @param titulo t&iacute;tulo inicial del PanelProgreso.
    * @param tipo tipo de informaci&oacute;n que muestra el PanelProgreso.
    */
  public PanelProgreso(String titulo, int tipo){
    this();
    setTitulo(titulo);
    setTipo(tipo);
  }
  
  /* Setters, getters & adders --------------------------------------------- ***************************/  

    /** Modifica el Tipo de este PanelProgreso.<br>
    * El tipo de un PanelProgreso define la informaci&oacute;n que puede mostrar.<br>
    * Se recomienda usar las constantes de PanelProgreso para indicar el tipo.
    * @param tipo tipo de informaci&oacute;n que muestra el PanelProgreso.
    */
  public void setTipo(int tipo){
    this.tipo = tipo;
    setBounds(getX(), getY(), getWidth(), getHeight());
  }  
  
  
    /** Recupera el Tipo de este PanelProgreso.<br>
    * El tipo de un PanelProgreso define la informaci&oacute;n que puede mostrar.<br>
    * Se recomienda usar las constantes de PanelProgreso para devolver el tipo.
    * @return Devuelve el tipo de informaci&oacute;n que muestra el PanelProgreso.
    */
  public int getTipo(){
    return tipo;
  }  
  
  
    /** Modifica la separaci&oacute;n interior de este PanelProgreso.
    * @param margen separaci&oacute;n interior del PanelProgreso.
    */
  public void setMargen(int margen){
    this.margen = margen;
    setBounds(getX(), getY(), getWidth(), getHeight());
  }  
  
  
    /** Recupera la separaci&oacute;n interior de este PanelProgreso.
    * @return Devuelve la separaci&oacute;n interior del PanelProgreso.
    */
  public int getMargen(){
    return margen;
  }  
  
  
    /**
    Modifica el color de la informaci&oacute;n de este PanelProgreso.<p>
    Se tendr&aacute; un aspecto poco uniforme si se indica un color de texto diferente
    al de las barras de progreso.
    @param c el color <code>Color</code>.
    */
  public void setColor(Color c){
    if (c != null){
      setColorTitulo(c);
      setColorSubTitulo(c);
    }  
  }  
  
  
    /** Modifica el t&iacute;tulo de este PanelProgreso.
    * @param titulo t&iacute;tulo del PanelProgreso.
    */
  public void setTitulo(String titulo){
    if (titulo == null){
      titulo = "";
    }  
    jlTitulo.setText(titulo);
  }  
  
  
    /** Recupera el t&iacute;tulo de este PanelProgreso.
    *        @return Devuelve el t&iacute;tulo del PanelProgreso.
    */
  public String getTitulo(){
    return jlTitulo.getText();
  }  
  
  
    /**
    Modifica la fuente del t&iacute;tulo de este PanelProgreso.
    @param fuenteTitulo la fuente <code>Font</code>.
    */
  public void setFuenteTitulo(Font fuenteTitulo){
    if (fuenteTitulo != null){
      jlTitulo.setFont(fuenteTitulo);
    }  
  }  
  
  
    /**
    Modifica el estilo de la fuente del t&iacute;tulo de este PanelProgreso.
    @param estiloTitulo estilo de la fuente con el formato <code>Font.STYLE</code>.
    */
  public void setEstiloTitulo(int estiloTitulo){
    jlTitulo.setFont(jlTitulo.getFont().deriveFont(estiloTitulo));
  }  
  
  
    /**
    Modifica el tama&ntilde;o de la fuente del t&iacute;tulo de este PanelProgreso.
    Se debe ejecutar <code>actualiza</code> para que tenga efecto.
    @param size el tama&ntilde;o <code>float</code>.
    */
  public void setTamTitulo(float size){
    jlTitulo.setFont(jlTitulo.getFont().deriveFont(size));
  }  
  
  
    /**
    Modifica el color de la fuente del t&iacute;tulo de este PanelProgreso.
    @param c el color <code>Color</code>.
    */
  public void setColorTitulo(Color c){
    jlTitulo.setForeground(c);
  }  
  
  
    /**
    Modifica la alineaci&oacute;n del t&iacute;tulo de este PanelProgreso.
    @param alineacion la alineaci&oacute;n horizontal con las constantes de <code>SwingConstants</code>.
    */
  public void setAlineacionTitulo(int alineacion){
    jlTitulo.setHorizontalAlignment(alineacion);
  }  
  
  
    /**
    Modifica la alineaci&oacute;n del subt&iacute;tulo de este PanelProgreso.
    @param alineacion la alineaci&oacute;n horizontal con las constantes de <code>SwingConstants</code>.
    */
  public void setAlineacionSubTitulo(int alineacion){
    jlSubTitulo.setHorizontalAlignment(alineacion);
  }  
  
  
  /**
   * Modifica la animaci&oacute;n del t&iacute;tulo de este PanelProgreso.<p>
   * @param imagenes los bytes <code>byte[][]</code> de las im&aacute;genes que se
   * visualizan alternativamente en el t&iacute;tulo.
   */
  public void setAnimTitulo(byte imagenes[][]){
    if (imagenes != null){
      Icon anim[] = new Icon[imagenes.length];
      for (int i = 0; i < imagenes.length; i++){
        anim[i] = new ImageIcon(imagenes[i]);
      }  
      setAnimTitulo(anim);
    }else{
      setAnimTitulo(new Icon[0]);
    }  
  }  
  
  
  /**
   * Modifica la animaci&oacute;n del t&iacute;tulo de este PanelProgreso.<p>
   * @param anim Las im&aacute;genes <code>Icon[]</code> que se visualizan
   * alternativamente en el t&iacute;tulo.
   */
  public void setAnimTitulo(Icon anim[]){
    indexIconTitulo = 0;
    if (anim == null){
      anim = new Icon[0];
    }  
    iconsTitulo = anim;
  }  
  
  
  /**
   * Modifica la animaci&oacute;n del subt&iacute;tulo de este PanelProgreso.<p>
   * @param imagenes los bytes <code>byte[][]</code> de las im&aacute;genes que se visualizan
   * alternativamente en el subt&iacute;tulo.
   */
  public void setAnimSubTitulo(byte imagenes[][]){
    if (imagenes != null){
      Icon anim[] = new Icon[imagenes.length];
      for (int i = 0; i < imagenes.length; i++){
        anim[i] = new ImageIcon(imagenes[i]);
      }  
      setAnimSubTitulo(anim);
    }else{
      setAnimSubTitulo(new Icon[0]);
    }  
  }  
  
  
  /**
   * Modifica la animaci&oacute;n del subt&iacute;tulo de este PanelProgreso.<p>
   * @param anim las im&aacute;genes <code>Icon[]</code> que se visualizan
   * alternativamente en el subt&iacute;tulo.
   */
  public void setAnimSubTitulo(Icon anim[]){
    indexIconSubTitulo = 0;
    if (anim == null){
      anim = new Icon[0];
    }  
    iconsSubTitulo = anim;
  }  
  
  
  /**
   * Recupera la animaci&oacute;n del t&iacute;tulo de este PanelProgreso.<p>
   * @return Devuelve el array de im&aacute;genes que conforman la animaci&oacute;n del t&iacute;tulo del PanelProgreso.
   */
  public Icon[] getAnimTitulo(){
    return iconsTitulo;
  }  
  
  
  /**
   * Recupera la animaci&oacute;n del subt&iacute;tulo de este PanelProgreso.<p>
   * @return Devuelve el array de im&aacute;genes que conforman la animaci&oacute;n del subt&iacute;tulo del PanelProgreso.
   */
  public Icon[] getAnimSubTitulo(){
    return iconsSubTitulo;
  }  
  
  
    /** Modifica el subt&iacute;tulo de este PanelProgreso.
    *        @param subTitulo subT&iacute;tulo del PanelProgreso.
    */
  public void setSubTitulo(String subTitulo){
    if (subTitulo == null){
      subTitulo = "";
    }  
    jlSubTitulo.setText(subTitulo);
  }  
  
  
    /** Recupera el subt&iacute;tulo de este PanelProgreso.
    * @return Devuelve el subt&iacute;tulo del PanelProgreso.
    */
  public String getSubTitulo(){
    return jlSubTitulo.getText();
  }  
  
  
    /**
    Modifica la fuente del subt&iacute;tulo de este PanelProgreso.
    @param fuenteSubTitulo la fuente <code>Font</code>.
    */
  public void setFuenteSubTitulo(Font fuenteSubTitulo){
    if (fuenteSubTitulo != null){
      jlSubTitulo.setFont(fuenteSubTitulo);
    }  
  }  
  
  
    /**
    Modifica el estilo de la fuente del subt&iacute;tulo de este PanelProgreso.
    @param estiloSubTitulo estilo de la fuente con el formato <code>Font.STYLE</code>.
    */
  public void setEstiloSubTitulo(int estiloSubTitulo){
    jlSubTitulo.setFont(jlSubTitulo.getFont().deriveFont(estiloSubTitulo));
  }  
  
  
    /**
    Modifica el tama&ntilde;o de la fuente del subt&iacute;tulo de este PanelProgreso.
    Se debe ejecutar <code>actualiza</code> para que tenga efecto.
    @param size el tama&ntilde;o <code>float</code>.
    */
  public void setTamSubTitulo(float size){
    jlSubTitulo.setFont(jlSubTitulo.getFont().deriveFont(size));
  }  
  
  
    /**
    Modifica el color de la fuente del subt&iacute;tulo de este PanelProgreso.
    @param c el color <code>Color</code>.
    */
  public void setColorSubTitulo(Color c){
    jlSubTitulo.setForeground(c);
  }  
  
  
  /**
   * Modifica el color de la barra del t&iacute;tulo no progresada.<p>
   * @param c el color <code>Color</code>.
   */
  public void setColorProgresoTituloFondo(Color c){
    colorProgresoTituloFondo = c;
  }  
  
  
  /**
   * Modifica el color de la barra del t&iacute;tulo progresada.<p>
   * @param c el color <code>Color</code>.
   */
  public void setColorProgresoTitulo(Color c){
    colorProgresoTitulo = c;
  }  
  
  
  /**
   * Modifica el color de la barra del subt&iacute;tulo no progresada.<p>
   * @param c el color <code>Color</code>.
   */
  public void setColorProgresoSubTituloFondo(Color c){
    colorProgresoSubTituloFondo = c;
  }  
  
  
  /**
   * Modifica el color de la barra del subt&iacute;tulo progresada.<p>
   * @param c el color <code>Color</code>.
   */
  public void setColorProgresoSubTitulo(Color c){
    colorProgresoSubTitulo = c;
  }  
  
  
  /**
   * Modifica el color de las dos barras no progresadas.<p>
   * @param c el color <code>Color</code>.
   */
  public void setColorProgresoFondo(Color c){
    setColorProgresoTituloFondo(c);
    setColorProgresoSubTituloFondo(c);
  }  
  
  
  /**
   * Modifica el color de las dos barras progresadas.<p>
   * @param c el color <code>Color</code>.
   */
  public void setColorProgreso(Color c){
    setColorProgresoTitulo(c);
    setColorProgresoSubTitulo(c);
  }  
  
  
    /** Modifica el porcentaje completado de la barra superior.<br>
    * @param porcentaje tanto por cien completado.
    */
  public void setPorcentajeTitulo(int porcentaje){
    porcentajeTitulo = porcentaje;
  }  
  
  
    /** Modifica el porcentaje completado de la barra inferior.<br>
    * @param porcentaje tanto por cien completado.
    */
  public void setPorcentajeSubTitulo(int porcentaje){
    porcentajeSubTitulo = porcentaje;
  }  
  
  
  /**
   * Recupera el porcentaje completado de la barra superior.<br>
   * @return Devuelve el tanto por cien completado.
   */
  public int getPorcentajeTitulo(){
    return porcentajeTitulo;
  }  
  
  
  /**
   * Recupera el porcentaje completado de la barra inferior.<br>
   * @return Devuelve el tanto por cien completado.
   */
  public int getPorcentajeSubTitulo(){
    return porcentajeSubTitulo;
  }  
  
  
  /* Override -------------------------------------------------------------- ***************************/  

  /**
   * Muestra u oculta el PanelProgreso.<br>
   * Al mostrarlo se redibuja; al ocultarlo se ponen a cero los porcentajes.
   */
  public void setVisible(boolean visible){
    super.setVisible(visible);
    if (visible){
      actualiza();
    }else{
      this.setPorcentajeTitulo(0);
      this.setPorcentajeSubTitulo(0);
    }  
  }  
  
  
  /**
   * Modifica el tama&ntilde;o y posici&oacute;n del PanelProgreso.<br>
   * Adem&aacute;s se redibuja a si mismo.
   * @param x posici&oacute;n o desplazamiento horizontal del PanelProgreso.
   * @param y posici&oacute;n o desplazamiento vertical, respecto a su contenedor, del PanelProgreso.
   * @param w anchura del PanelProgreso.
   * @param h altura del PanelProgreso.
   */
  public void setBounds(int x, int y, int w, int h){
    super.setBounds(x,y,w,h);
    switch (getTipo()){
      case TIPO_SIN_BARRAS_DE_PROGRESO:
        jlTitulo.setBounds(margen, margen, w - margen*2, h - margen*2);
        jlSubTitulo.setBounds(0,0,0,0);
        break;
        
      case TIPO_UNA_BARRA_DE_PROGRESO:
        jlTitulo.setBounds(margen, margen, w - margen*2, (h - margen*2)/2);
        jlSubTitulo.setBounds(0,0,0,0);
        break;
        
      case TIPO_DOS_BARRAS_DE_PROGRESO:
        jlTitulo.setBounds(margen, margen, w - margen*2, (h - margen*2)/4);
        jlSubTitulo.setBounds(margen, margen + (h - margen*2)/2, w - margen*2, (h - margen*2)/4);
        break;
    }  
    actualiza();
  }  
  
  
  /* Methods --------------------------------------------------------------- ***************************/  

    /**
    Redibuja el PanelProgreso y su t&iacute;tulo y barras de progreso.
    */
  public void actualiza(){
    if (isVisible()){
      paintImmediately(0,0,this.getWidth(),this.getHeight());
    }
  }  
  
  
    /**
    Cuando se redibuja el componente se muestra la siguiente imagen, si se
    han definido im&aacute;genes.
    */
  public void paint(Graphics g){
    if (iconsTitulo.length > 0){
      jlTitulo.setIcon(iconsTitulo[indexIconTitulo]);
      indexIconTitulo++;
      if (indexIconTitulo == iconsTitulo.length){
        indexIconTitulo = 0;
      }  
    }else{  
      jlTitulo.setIcon(null);
    }  
    if (iconsSubTitulo.length > 0 && getTipo() == TIPO_DOS_BARRAS_DE_PROGRESO){
      jlSubTitulo.setIcon(iconsSubTitulo[indexIconSubTitulo]);
      indexIconSubTitulo++;
      if (indexIconSubTitulo == iconsSubTitulo.length){
        indexIconSubTitulo = 0;
      }  
    }else{  
      jlSubTitulo.setIcon(null);
    }  
    super.paint(g);
    if (getTipo() != TIPO_SIN_BARRAS_DE_PROGRESO){
      int pixels = porcentajeTitulo * (getWidth() - margen * 2) / 100;
      int alto = (getHeight() - margen * 2) / (getTipo() == TIPO_DOS_BARRAS_DE_PROGRESO ? 4 : 2);
      g.setColor(colorProgresoTitulo);
      g.fillRect(margen, margen + alto, pixels, alto);
      if (porcentajeTitulo < 100){
        g.setColor(colorProgresoTituloFondo);
        g.fillRect(margen + pixels + 1, margen + alto, getWidth() - margen*2 - pixels - 1, alto);
      }  
      if (getTipo() == TIPO_DOS_BARRAS_DE_PROGRESO){
        pixels = porcentajeSubTitulo * (getWidth() - margen * 2) / 100;
        g.setColor(colorProgresoSubTitulo);
        g.fillRect(margen, margen + alto*3, pixels, alto);
        if (porcentajeSubTitulo < 100){
          g.setColor(colorProgresoSubTituloFondo);
          g.fillRect(margen + pixels + 1, margen + alto*3, getWidth() - margen*2 - pixels - 1, alto);
        }  
      }  
    }  
  }  
  
}
