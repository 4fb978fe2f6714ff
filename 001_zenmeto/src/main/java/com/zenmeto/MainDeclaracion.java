package com.zenmeto;

import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.declaraciones.formularios.DialogPresentacion;
import com.zenmeto.utiles.ConfigurationManager;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.DecToImpuesto;
import com.zenmeto.utiles.HelpManager;
import com.zenmeto.utiles.ImgManager;
import com.zenmeto.utiles.ImpuestoToDec;
import com.zenmeto.utiles.MultiLanguageManager;
import com.zenmeto.utiles.NifManager;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.TownProvider;
import com.zenmeto.utiles.Variacion;
import com.zenmeto.utiles.tablas.Tablas;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * Punto de entrada al aplicativo. Instancia los gestores de recursos (configuración, traducciones,
 * imágenes, poblaciones, tablas, NIF y ayuda), crea el ModelFrame principal y muestra la ventana
 * de presentación si está configurada.
 */
public class MainDeclaracion {
  /**
   * Si es true se muestra información de depuración por consola. Esta variable se usa en muchas otras clases.
   */
  public static boolean DEBUG = false;

  public static void lanzaImpuesto(Class[] clasePanelesCustom,
                                   Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd) {
    // sin panelExtraLogo - llama a la funcion con todos
    lanzaImpuesto(clasePanelesCustom, claseImpuesto, dti, itd, null,
        null);
  }

  /**
   * Inicia la aplicación con un panel adicional junto al logo.
   *
   * @param clasePanelesCustom paneles personalizados de la aplicación
   * @param claseImpuesto Clase de declaración especifica
   * @param dti DecToImpuesto, gestiona la copia de datos declaración -> impuesto
   * @param itd ImpuestoToDec, gestiona la copia de datos impuesto -> declaración
   * @param clasePanelExtraLogo clase JPanel con un constructor que recibe el ModelFrame
   */
  public static void lanzaImpuesto(Class[] clasePanelesCustom,
                                   Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd,
                                   Class clasePanelExtraLogo) {
    lanzaImpuesto(clasePanelesCustom, claseImpuesto, dti, itd, clasePanelExtraLogo,
        null);
  }

  public static void lanzaImpuesto(Class[] clasePanelesCustom,
                                   Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd,
                                   Variacion[] variaciones) {
    lanzaImpuesto(clasePanelesCustom, claseImpuesto, dti, itd, null,
        variaciones);
  }

  public static void lanzaImpuesto(Class[] clasePanelesCustom,
                                    Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd,
                                    Class clasePanelExtraLogo, Variacion[] variaciones) {
    if (variaciones == null) {
      variaciones = new Variacion[0];
    }
    // Ventana de progreso del arranque
    Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
    JWindow jW = new JWindow();
    jW.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
    jW.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    jW.getContentPane().setLayout(null);
    jW.setBounds( (int) (res.getWidth() / 2 - 200),
        (int) (res.getHeight() / 2 -
            50), 400, 100);
    JLabel labelProgress = new JLabel("Iniciant aplicació ...");
    labelProgress.setBounds(15, 80, 400, 20);
    labelProgress.setForeground(Color.black);
    labelProgress.setFont(new Font("Helvetica", Font.PLAIN, 10));
    jW.getContentPane().add(labelProgress);
    jW.setVisible(true);
    byte[][] imgLogo = new Compresor().getBytes(new File(Constants.dirImgs +
        "ATC co.img"));
    ImageIcon imagen = new ImageIcon(imgLogo[0]);
    imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
    byte[][] imgLogo2 = new Compresor().getBytes(new File(Constants.dirImgs +
        "escudo2.img"));
    ImageIcon imagen2 = new ImageIcon(imgLogo2[0]);
    imagen2.paintIcon(jW, jW.getContentPane().getGraphics(), 358, 2);
    jW.toFront();
    // Configuración
    labelProgress.setText("Llegint fitxers de configuració ...");
    imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
    ConfigurationManager cm = new ConfigurationManager();
    // Modulo de Traduccion
    labelProgress.setText("Iniciant suport multiidioma ...");
    imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
    MultiLanguageManager mlm = new MultiLanguageManager();
    // Gestion de Imagenes
    labelProgress.setText("Llegint fitxers d'imatge ...");
    imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
    ImgManager im = new ImgManager();
    labelProgress.setText("Llegint fitxers de poblacions ...");
    imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
    TownProvider tp = new TownProvider();
    // Tablas de datos
    labelProgress.setText("Llegint tables de dades ...");
    imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
    Tablas t = Tablas.getInstance(); // carga las tablas

    // Crear directorios gestionados
    new File(Constants.dirDecs).mkdir();
    new File(Constants.dirPdfs).mkdir();
    new File(Constants.dirTemp).mkdir();
    new File(Constants.dirAdjs).mkdir();

    if (System.getProperty("os.name").toLowerCase().indexOf("windows") !=
        -1) {
      // Look and feel configurado, solo en Windows
      try {
        labelProgress.setText("Iniciant Look And Feel ...");
        imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);
        String lf = cm.getLookAndFeel();
        if (lf != null) {
          UIManager.setLookAndFeel(lf);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    labelProgress.setText("Iniciant interfícies d'usuari ...");

    imagen.paintIcon(jW, jW.getContentPane().getGraphics(), 0, 0);

    // Modulo Gestion de Nif
    NifManager nm = new NifManager(cm);

    // Marco principal
    ModelFrame mf = new ModelFrame();
    ResourceManager rm = null;
    try {
      // Modulo de Ayuda
      HelpManager hm = new HelpManager(mf);
      rm = new ResourceManager(cm, im, mlm, nm, tp, t, hm, variaciones);
      for (int i = 0; i < variaciones.length; i++) {
        variaciones[i].init(mf);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Panel adicional junto al logo, instanciado por reflexion con el ModelFrame
    JPanel jPPanelExtraLogo = null;
    if (clasePanelExtraLogo != null) {
      try {
        jPPanelExtraLogo = (JPanel) clasePanelExtraLogo.getConstructor(
            new Class[] {
            mf.getClass()}).newInstance(new Object[] {mf});
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    // Se relacionan la clase de impuesto, las clases de conversión y el panel extra
    ModelHandler mh = new ModelHandler(claseImpuesto, dti, itd,
                                          jPPanelExtraLogo);

    mf.init(mh, clasePanelesCustom);
    jW.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    jW.setVisible(false);
    jW.dispose();

    // Si está marcado que se ha de volver a mostrar hay que hacerlo
    if (rm.getConfigurationManager().getMostrarVentanaPresentacion()) {
      // Ventana de presentación
      DialogPresentacion dp = new DialogPresentacion(mf,
          mh.traduce("TITULOAPP") + " - " + mh.traduce("PRESENTACION"),
          mh.traduce("CONTENIDOPRESENTACION"),
          mh.traduce("VOLVERAMOSTRARPRESENTACION"),
          "", mh.traduce("BOTONCERRAR"),
          rm.getConfigurationManager().getModelo(),
          new ImageIcon(rm.getImgManager().getIcono(0)),
          new ImageIcon(rm.getImgManager().getLogoATCBig()).
          getImage());
      dp.setBounds(mf.getX() + 30, mf.getY() + 30,
          Constants.anchuraPantallaPresentacion,
          Constants.alturaPantallaPresentacion);
      dp.setBackground(Constants.BACKGROUNDCOLOR, Constants.BACKGROUNDDATACOLOR,
          Constants.BACKGROUNDCOLOR);
      // Guardar si el usuario quiere volver a verla
      rm.getConfigurationManager().setMostrarVentanaPresentacion(dp.
          getVolverAMostrar());
    }
  }
}
