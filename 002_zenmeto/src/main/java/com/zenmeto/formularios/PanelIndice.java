/*
 * Shows the saved declarations found in the declarations directory as a list, and lets the user
 * create, open, delete, view or print as PDF, duplicate, report on, search, rename and export
 * them. Construction builds every widget on an absolute layout and fills the list through
 * actualizaLista. That method either reruns the search dialog or reads the directory through
 * readDecs. Each selection change runs chequeaBotones, and each action passes the selected
 * declaration names to the main window's model handler. The cell renderer works out each entry's
 * status once, caches it in the entry and may write it back to disk. Export copies the selected
 * files while reporting progress to the main window.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.FileDecInfo;
import com.zenmeto.utiles.ImpuestoToDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.conversor.ObjectToXML;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Título: PanelIndice</p>
 *
 * Panel que muestra los ficheros que se recogen
 * dentro del directorio de declaraciones
 *
 */

public class PanelIndice extends PanelBase implements VigilanteProceso {

  // Logo

  protected static ImageIcon logo = null;
  protected static ImageIcon logoGenCat = null;
  
  // Ficheros

  String[] fileSelected = new String[0];

  // Elementos visibles

  JScrollPane jscr = null;
  /**
   * Holds FileDecInfo items only: the renderer and every handler cast selected values to
   * FileDecInfo, so any vector given to setListData must contain nothing else.
   */
  JList listaFicheros = new JList();
  JButton JButtonEditar = new JButton();
  JButton JButtonNueva = new JButton();
  JButton JButtonBorrar = new JButton();
  JButton JButtonVerPDF = new JButton();
  JButton JButtonImprimir = new JButton();
  JButton JButtonDuplicar = new JButton();
  JButton JButtonInformes = new JButton();
  JButton JButtonBuscar = new JButton();

  // Panel progreso

  PanelProgreso panelProgreso = new PanelProgreso();

  // Layout

  BorderLayout borderLayout2 = new BorderLayout();

  // Dialogo búsqueda

  DialogBusqueda dialogBusqueda = null;

  // Etiquetas

  ExtraLabel jLRenombrarPulseF2 = new ExtraLabel();
  /**
   * When pressed, actualizaLista ignores the search dialog and lists the whole directory, and the
   * search button is disabled.
   */
  JToggleButton jBDesactivarBusqueda = new JToggleButton();

  ExtraLabel jLImpuestoSobre = new ExtraLabel();
  ExtraLabel jLAutoliquidacionDe = new ExtraLabel();
  /**
   * Shows the model number taken from the configuration manager, set in updateLanguage.
   */
  ExtraLabel jLNumModelo = new ExtraLabel();

  /**
   * Constructor
   * @param mf Ventana principal
   */

  public PanelIndice(ModelFrame mf) {
    super(mf);

    // Any exception during setup is printed and swallowed, so the constructor returns even if the
    // panel is only partly built.
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Inicialización
   * @throws java.lang.Exception
   */

  void jbInit() throws Exception {

    // Cell renderer

    listaFicheros.setCellRenderer(new MiCellRenderer(this));

    setBackground(Constants.BACKGROUNDCOLOR);
    // With a null layout nothing is positioned automatically; every component added here needs
    // bounds in jbInit_setBounds, or it keeps a zero size and does not show.
    setLayout(null);

    /*
     * Panel progreso
     *
     */

     panelProgreso.setBorder(BorderFactory.createLineBorder(Color.black));
     panelProgreso.setBackground(new Color(201, 208, 200));
     panelProgreso.setTipo(2);
     panelProgreso.setEstiloTitulo(1);
     panelProgreso.setTamTitulo(15f);
     panelProgreso.setEstiloSubTitulo(2);
     panelProgreso.setColorProgreso(java.awt.Color.blue.darker());

    /*
     * Fichero list renderer
     *
     */

    jscr = new JScrollPane(listaFicheros);
    jscr.setBorder(BorderFactory.createLoweredBevelBorder());
    listaFicheros.setFont(new Font("Helvetica", 0, 12));
    // Multiple selection lets delete, print, reports and export work on several declarations at
    // once; chequeaBotones disables the actions that need exactly one.
    listaFicheros.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(listaFicheros, "HELPINDICELISTA");
    // Every selection change recomputes fileSelected and the enabled state of the buttons.
    listaFicheros.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent lse) {
        chequeaBotones();
      }
    });
    listaFicheros.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        listaFicheros_mouseClicked(me);
      }
    });
    // Keys are handled on release: Enter opens, F2 renames and Delete removes the selection (see
    // listaFicheros_keyReleased).
    listaFicheros.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent ke) {
        listaFicheros_keyReleased(ke);
      }
    });

    /*
     * Editar y nueva declaración
     *
     */

    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonEditar, "HELPINDICEEDITAR");
    JButtonEditar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().
                                        getIcono(18)));
    JButtonEditar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButtonEditar_actionPerformed(e);
      }
    });
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonNueva, "HELPINDICENUEVA");
    JButtonNueva.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().
                                       getIcono(1)));
    JButtonNueva.setMargin(new Insets(0, 0, 0, 0));
    JButtonNueva.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButtonNueva_actionPerformed(e);
      }
    });

    /*
     * Borrar declaración
     *
     */

    JButtonBorrar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButtonBorrar_actionPerformed(e);
      }
    });
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonBorrar, "HELPINDICEBORRAR");
    JButtonBorrar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().
                                        getIcono(10)));

    /*
     * Ver pdf
     *
     */

    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonVerPDF, "HELPINDICEVERPDF");
    JButtonVerPDF.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().
                                        getIcono(11)));
    JButtonVerPDF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButtonVerPDF_actionPerformed(e);
      }
    });

    /*
     * Imprimir pdf
     *
     */

    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonImprimir, "HELPINDICEIMPRIMIR");
    JButtonImprimir.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().
        getIcono(12)));
    JButtonImprimir.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButtonImprimir_actionPerformed(e);
      }
    });

    /*
     * Duplicar
     *
     */

    JButtonDuplicar.setEnabled(false);
    JButtonDuplicar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().
                                          getIcono(25)));
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonDuplicar, "HELPINDICEDUPLICAR");
    JButtonDuplicar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButtonDuplicar_actionPerformed(e);
      }
    });

    /*
     * Informes
     *
     */

     JButtonInformes.setIcon(
         new ImageIcon(ResourceManager.getInstance().getImgManager().
                    getIcono(26)));
    JButtonInformes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButtonInformes_actionPerformed(e);
      }
    });
    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonInformes, "HELPINDICEINFORMES");

    /*
     * Buscar
     *
     */

    ResourceManager.getInstance().getHelpManager().setMensajeAyuda(JButtonBuscar, "HELPINDICEBUSCAR");
     JButtonBuscar.setIcon(
         new ImageIcon(ResourceManager.getInstance().getImgManager().
                    getIcono(19)));
     JButtonBuscar.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent ae) {
         JButtonBuscar_actionPerformed(ae);
       }
     });

    /*
     * Etiquetas presentación
     *
     */

     jLRenombrarPulseF2.setFont(new java.awt.Font("Dialog", Font.ITALIC, 10));

     /*
      * Desactivar búsqueda
      *
      */

     jBDesactivarBusqueda.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
     // Starts with the same icon as the search button; jBDesactivarBusquedaConfigure later
     // switches it according to the toggle state.
     jBDesactivarBusqueda.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(19)));
     jBDesactivarBusqueda.setOpaque(false);
     jBDesactivarBusqueda.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
       jBDesactivarBusqueda_actionPerformed(e);
       }
     });

     jLImpuestoSobre.setFont(new java.awt.Font("Serif", Font.BOLD, 12));
     jLAutoliquidacionDe.setFont(new java.awt.Font("Serif", Font.BOLD, 12));
     jLNumModelo.setFont(new java.awt.Font("Dialog", Font.BOLD, 35));
     jLNumModelo.setHorizontalAlignment(SwingConstants.CENTER);

     /*
      * Add to panel
      *
      */

    add(panelProgreso);
    // The progress panel was added before the scroll pane, so it is earlier in the z-order and is
    // painted above the list where their bounds overlap.
    add(jscr);
    add(JButtonBuscar, null);
    add(JButtonInformes, null);
    add(JButtonNueva, null);
    add(JButtonVerPDF, null);
    add(JButtonBorrar, null);
    add(JButtonDuplicar, null);
    add(JButtonImprimir, null);
    add(JButtonEditar, null);
    add(jLRenombrarPulseF2, null);
    add(jBDesactivarBusqueda, null);

    add(jLNumModelo, null);
    add(jLAutoliquidacionDe, null);
    add(jLImpuestoSobre, null);

    /*
     * Configuración
     *
     */

    JButtonEditar.setEnabled(false);
    // Selection-dependent buttons start disabled because nothing is selected yet; chequeaBotones
    // enables them once the user selects entries.
    JButtonBorrar.setEnabled(false);
    JButtonVerPDF.setEnabled(false);
    JButtonImprimir.setEnabled(false);
    JButtonDuplicar.setEnabled(false);
     JButtonInformes.setEnabled(false);

    // Bounds are set only after every component has been added, and the list is filled last, once
    // the renderer and listeners are in place.
    jbInit_setBounds();
    // Actualiza la lista con el contenido del directorio
    actualizaLista();
  }

  private void jbInit_setBounds(){

    setSize(new Dimension(638, 648));

    jscr.setBounds(new Rectangle(45, 118, 575, 238));
    // Lies inside the list area (list spans x 45 to 620 and y 118 to 356), so progress is drawn
    // over the list.
    panelProgreso.setBounds(new Rectangle(99, 173, 400, 180));

    // On Linux the header labels are wider and start further left, for example x 270 instead of
    // 320 for the tax label.
    if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
      jLImpuestoSobre.setBounds(new Rectangle(270, 44, 280, 17));
      jLAutoliquidacionDe.setBounds(new Rectangle(270, 63, 223, 17));
      jLNumModelo.setBounds(new Rectangle(550, 38 , 75, 44));

    }else{
      jLImpuestoSobre.setBounds(new Rectangle(320, 44, 248, 17));
      jLAutoliquidacionDe.setBounds(new Rectangle(319, 63, 223, 17));
      jLNumModelo.setBounds(new Rectangle(560, 38, 61, 44));
    }

    jLRenombrarPulseF2.setBounds(new Rectangle(49, 360, 537, 15));
    // Right-aligned with the scroll pane: 45 + 575 - 170 gives x = 450, so the toggle ends exactly
    // at the list's right edge.
    jBDesactivarBusqueda.setBounds(new Rectangle(jscr.getX()+jscr.getWidth()-170, 359, 170, 21));

    int w = 135;
    int w2 = 40;
    int x = -5;
    // Two rows of four buttons at y 382 and 438. On Linux the Edit and Print buttons are 200 wide
    // instead of 190, and the other columns shift to fit.
    if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
    	JButtonNueva.setBounds(new Rectangle(18, 382, 135, 38));
    	JButtonEditar.setBounds(new Rectangle(158, 382, 200, 38));
    	JButtonBorrar.setBounds(new Rectangle(363, 382, 135, 38));
    	JButtonBuscar.setBounds(new Rectangle(507, 382, 135, 38));
    	JButtonVerPDF.setBounds(new Rectangle(18, 438, 135, 38));
    	JButtonImprimir.setBounds(new Rectangle(158, 438, 200, 38));
    	JButtonDuplicar.setBounds(new Rectangle(363, 438, 135, 38));
    	JButtonInformes.setBounds(new Rectangle(507, 438, 135, 38));
    }else{
 	   JButtonNueva.setBounds(new Rectangle(23, 382, 135, 38));
 	   JButtonEditar.setBounds(new Rectangle(163, 382, 190, 38));
 	   JButtonBorrar.setBounds(new Rectangle(358, 382, 135, 38));
 	   JButtonBuscar.setBounds(new Rectangle(502, 382, 135, 38));
 	   JButtonVerPDF.setBounds(new Rectangle(23, 438, 135, 38));
 	   JButtonImprimir.setBounds(new Rectangle(163, 438, 190, 38));
 	   JButtonDuplicar.setBounds(new Rectangle(358, 438, 135, 38));
 	   JButtonInformes.setBounds(new Rectangle(502, 438, 135, 38));
    }
  }

  /**
   * Paint
   * @param g
   */

  public void paint(Graphics g) {
    // Logos are painted after super.paint so they appear over the panel background. The shield's
    // left edge starts at half the panel width, so it begins at the centre rather than being
    // centred on it.
    super.paint(g);

    // Logo de atc
    new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoATCBig()).paintIcon(this,g,45,35);
    // Escudo
    new ImageIcon(ResourceManager.getInstance().getImgManager().getEscudo()).paintIcon(this,g,super.getSize().width/2,530);
    // Logo de puntos
    new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoPuntos()).paintIcon(this,g,35,600);
  }


  // Actualiza la lista a partir de un vector
  public void actualizaLista(Vector decs) {
    // Replaces the list contents with the given vector; its elements must be FileDecInfo because
    // of the renderer's cast.
    listaFicheros.setListData(decs);
  }

  // Actualiza el indice
  public void actualizaLista() {

    // Until the search button has been pressed once, dialogBusqueda is null, so the directory is
    // always read. After that, a refresh repeats the search unless the toggle has turned searching
    // off.
    if (dialogBusqueda != null && !jBDesactivarBusqueda.isSelected())
        dialogBusqueda.busca();
    else{
    	Vector decs = readDecs();
    	listaFicheros.setListData(decs);
    }


  }

  // Actualiza el multilenguaje
  public void updateLanguage() {
	  
    // Applies translated texts for the current language. jBDesactivarBusquedaConfigure also resets
    // the toggle text, tooltip and icon, and the search button's enabled state.
    jLImpuestoSobre.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("IMPUESTOSOBRE..."));
    jLAutoliquidacionDe.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("AUTOLIQUIDACIODE..."));
    jLNumModelo.setText(ResourceManager.getInstance().getConfigurationManager().getModelo());
    jLRenombrarPulseF2.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("RENOMBRARPULSEF2"));
    jBDesactivarBusquedaConfigure();
    JButtonEditar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONEDITAR"));
    JButtonNueva.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONNUEVA"));
    JButtonBorrar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONBORRAR"));
    JButtonVerPDF.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONVERPDF"));
    JButtonImprimir.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONIMPRIMIRPDF"));
    JButtonDuplicar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONDUPLICAR"));
    JButtonInformes.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONINFORMES"));
    JButtonBuscar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONBUSCAR"));
  }


  /**
   * Activa o desactiva los botones en función de si en la lista hay algún elemento seleccionado
   */
  private void chequeaBotones() {

    // JList returns -1 from getSelectedIndex when nothing is selected.
    boolean seleccionanAlgo = (listaFicheros.getSelectedIndex() >= 0);

    if (seleccionanAlgo){
    	Object[] objs = listaFicheros.getSelectedValues();
    	fileSelected = new String[objs.length];
	    for (int i = 0; i < objs.length; i++)
	    	fileSelected[i] = ((FileDecInfo) objs[i]).getDecName();
    }else{
    	fileSelected = new String[0];
    }

    // Example: with two entries selected, Edit, View PDF and Duplicate are disabled, while Delete,
    // Print and Reports stay enabled.
    boolean seleccionanVarios = (listaFicheros.getSelectedValues().length > 1);

    JButtonEditar.setEnabled(seleccionanAlgo && !seleccionanVarios);
    JButtonBorrar.setEnabled(seleccionanAlgo);
    JButtonVerPDF.setEnabled(seleccionanAlgo && !seleccionanVarios);
    JButtonImprimir.setEnabled(seleccionanAlgo);
    JButtonDuplicar.setEnabled(seleccionanAlgo && !seleccionanVarios);
    JButtonInformes.setEnabled(seleccionanAlgo);

  }

  /**
   * Boton de nuevo Fichero
   *
   * @param e ActionEvent
   */

  void JButtonNueva_actionPerformed(ActionEvent e) {
	  // Creating a declaration is handled entirely by the model handler; this panel does not
	  // refresh the list itself here.
	  mf.getModelHandler().nuevaDeclaracion();
  }

  void JButtonEditar_actionPerformed(ActionEvent e) {
    abreDeclaracion();
  }

  /**
   * Borra los ficheros seleccionados
   *
   * @param e Action event
   */

  void JButtonBorrar_actionPerformed(ActionEvent e) {
   borra();
  }
  
  private void borra(){
	  // Collects the names of all selected entries. The Delete key reaches this path without
	  // checking the buttons, so with nothing selected an empty array is passed.
	  Object[]obj = listaFicheros.getSelectedValues();
	  String[] decs = new String[obj.length];
	  
	  for (int i=0; i < obj.length; i++)
		  decs[i] = ((FileDecInfo) obj[i]).getDecName();
	  
	  mf.getModelHandler().eliminarDeclaraciones(decs);
  }
  
  /**
   * Muestra el pdf equivalente a la declaración seleccionada
   *
   * @param e ActionEvent
   */

  void JButtonVerPDF_actionPerformed(ActionEvent e) {
    // The button is enabled only for a single selection; the false flag selects viewing, while the
    // print handler passes true.
    mf.getModelHandler().verPDF(new String[] {((FileDecInfo) listaFicheros.getSelectedValue()).getDecName()}, false);
  }

  /**
   * Imprime el pdf de las declaraciones seleccionadas
   *
   * @param e ActionEvent
   */
  
  
  void JButtonImprimir_actionPerformed(ActionEvent e) {
	  Object[]obj = listaFicheros.getSelectedValues();
	  String[] decs = new String[obj.length];
	  
	  for (int i=0; i < obj.length; i++)
		  decs[i] = ((FileDecInfo) obj[i]).getDecName();
	  
    // Passes every selected name with the true flag, so printing, unlike viewing, handles several
    // declarations at once.
    mf.getModelHandler().verPDF(decs, true);
  }

  /**
   * Duplica la declaración seleccionada
   *
   * @param e ActionEvent
   */

  void JButtonDuplicar_actionPerformed(ActionEvent e) {
    // Hands the whole FileDecInfo entry to the handler rather than just its name.
    mf.getModelHandler().duplica((FileDecInfo) listaFicheros.getSelectedValue());
  }

  void JButtonInformes_actionPerformed(ActionEvent e) {
	  Object[]obj = listaFicheros.getSelectedValues();
	  String[] decs = new String[obj.length];
	  
	  for (int i=0; i < obj.length; i++)
		  decs[i] = ((FileDecInfo) obj[i]).getDecName();
    mf.getModelHandler().showInforme(decs);
  }

  /**
   * Busqueda
   *
   * @param ae ActionEvent
   */

  void JButtonBuscar_actionPerformed(ActionEvent ae) {
     // The dialog is created once and reused; from then on, its existence makes actualizaLista
     // rerun the search instead of reading the directory.
     if (dialogBusqueda == null)
       dialogBusqueda = new DialogBusqueda(mf);

     dialogBusqueda.setVisible(true);
  }

  void listaFicheros_mouseClicked(MouseEvent me) {
    // A double click opens the selection; if several entries are selected, JList's
    // getSelectedValue gives the first one.
    if (me.getClickCount() > 1)
      abreDeclaracion();
  }

  private void abreDeclaracion() {
    // The guard makes opening with no selection do nothing.
    if (listaFicheros.getSelectedIndex() >= 0){
    	mf.getModelHandler().abrirDeclaracion(((FileDecInfo)listaFicheros.getSelectedValue()).getDecName());
    	// After opening, a declaration whose liquidation place code equals "01" clears the list
    	// selection and shows the COBROENCAJA error message.
    	if (mf.getModelHandler().getImpuesto().getLiquidacion().getLiqLugarIngreso().equals("01")) {
            listaFicheros.setSelectedIndex(-1);
            mf.muestraMensajeError(traduce("COBROENCAJA"));
          }
    }
  }

  private void renombra() {
    // Renames only when exactly one entry is selected, and refreshes the list only when the
    // handler reports the rename succeeded.
    if (listaFicheros.getSelectedValues().length == 1 && mf.getModelHandler().renombra(((FileDecInfo) listaFicheros.getSelectedValue()).getDecName())) {
        actualizaLista();
    }
  }

  void listaFicheros_keyReleased(KeyEvent ke) {
    switch (ke.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        // Enter opens only with a single selection, while Delete acts on any selection, including
        // several entries.
        if (listaFicheros.getSelectedValues().length == 1) {
          abreDeclaracion();
        }
        break;
      case KeyEvent.VK_F2:
        renombra();
        break;
      case KeyEvent.VK_DELETE:
    	  borra();
        break;
    }
  }

  // Lee los nombres de las declaraciones guardadas en el directorio de declaraciones
  public static Vector readDecs() {
    File fileDecs = new File(Constants.dirDecs);
    // File.list returns null when the directory does not exist or cannot be read; the loop below
    // checks for null, so the result is then an empty vector.
    String[] sFiles = fileDecs.list(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.endsWith(Constants.extensionDecs);
      }
    });
    Vector vFiles = new Vector();
    for (int i = 0; sFiles != null && i < sFiles.length; i++) {
      // Strips the extension at its last occurrence, so a file named "renta" plus the extension
      // gives the entry "renta". The order follows File.list, which does not guarantee any
      // sorting.
      FileDecInfo fdi = new FileDecInfo(sFiles[i].substring(0, sFiles[i].lastIndexOf(Constants.extensionDecs)));
      vFiles.addElement(fdi);
    }
    return vFiles;
  }

  /*
   *
   * Clases privadas
   *
   */

  /**
   * Renderizado de los elementos
   */

  static class MiCellRenderer extends ExtraLabel implements ListCellRenderer {

    /**
     * Kept to reach the main window's model handler when a declaration must be read to work out
     * its status.
     */
    final PanelIndice indice;
    private Icon decOk;
    private Icon decAlmostOk;
    private Icon decNotOk;

    /*
	 * Constructor
	 *
	 */


     public MiCellRenderer(PanelIndice indice) {
       this.indice = indice;
       // The three status icons are loaded once, when the renderer is built, and shared by all
       // cells.
       decOk = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(21));
       decAlmostOk = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(22));
       decNotOk = new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(23));
       // Must be opaque, or the selection and background colours set below would not be painted.
       setOpaque(true);


     }

    // Aquí es donde se selecciona el renderizado a realizar

    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus){

        // JList reuses this single component for every cell, so text, icon and colours are all set
        // again on each call.
        FileDecInfo fdi = (FileDecInfo)value;
        setText(fdi.getDecName());
        
        // Chequea el estado de la declaración, sólo la primera vez
        int tipoError = 2;
        // Defaults to the not-ok icon, which is used for status 2 and for any status other than
        // -1, 0 or 1.
        Icon icon = decNotOk;
        
        // Status -1 marks an entry whose state has not been computed yet. It is computed only
        // here, on the first paint, and cached in the FileDecInfo.
        if (fdi.getStatus() == -1) {
          // Calcula el error y lo asigna
          try {
        	
        	// Fuerza el estado de notok mientras se carga la declaración 
            fdi.setStatus(2);
            
            // Lee la declaración
            int estado = 0;
            // Status was set to 2 just before this read, so if reading or parsing throws, the
            // entry stays not ok and is not read again on later repaints.
            Impuesto imp = indice.mf.getModelHandler().readDeclaracion(fdi.getDecName(), false);   
            
            // Lee el estado de la declaración
            boolean guardar = false;
            // A stored error type is parsed and reused. Otherwise ChequeadorImpuesto computes it
            // and the declaration is marked to be saved. A non-numeric stored value throws from
            // parseInt, and the outer catch leaves status 2.
            if (imp.getTipoerror()!=null && !imp.getTipoerror().equals("")){
            	estado = Integer.parseInt(imp.getTipoerror());
            }else{
            	estado = ChequeadorImpuesto.getEstadoDeclaraciones(new Impuesto[]{imp});
            	// Stores the computed state as text, for example 1 becomes "1", so the next read
            	// finds it without checking again.
            	imp.setTipoerror(new StringBuffer().append(estado).toString());
            	guardar=true;
            }
            
            // Establece el icono de la declaración
            
            if (estado == 0) {
              // States 0 and 1 map to the ok and almost-ok icons and are cached; any other value
              // keeps the not-ok icon and the status 2 set before the read.
              icon = decOk;
              tipoError = 0;
              fdi.setStatus(0);
            }
            else if (estado == 1) {
              icon = decAlmostOk;
              tipoError = 1;
              fdi.setStatus(1);
            }
            
            // Cuando calcula el estado si había que guardarlo la guarda 
            if (guardar){
            	// Rewrites the declaration file with its newly computed state: Impuesto to
            	// Declaracion, then XML, then deflate-compressed bytes that overwrite the original
            	// file. A failure here is only printed, and the icon chosen above is still shown.
            	try{
            		// Calcula la declaración 
                    Declaracion dec = new ImpuestoToDeclaracion().getDeclaracion(imp);
                    // Obtiene el DocXML de la declaración
                    DocumentoXML docXML = ObjectToXML.convierte(dec,false);
                    // Guarda la declaración en disco
                    byte[] datos = docXML.print().getBytes();
                    // String.getBytes without arguments encodes with the platform's default
                    // charset.
                    DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(Constants.dirDecs + fdi.getDecName() + Constants.extensionDecs));
                    try {
                        dos.write(datos);
                        // finish writes the remaining compressed data before close, and the
                        // finally block closes the stream even when the write throws.
                        dos.finish();
                    } finally {
                        dos.close();
                    }
                }catch(Exception e){
                	e.printStackTrace();
                }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (fdi.getStatus() == 0) {
          // Cached statuses avoid reading the declaration again on every repaint.
          icon = decOk;
        } else if (fdi.getStatus() == 1) {
          icon = decAlmostOk;
        }
        
        setIcon(icon);

        // Copies the list's enabled state, font and colours so each cell matches the JList's
        // current look.
        setEnabled(list.isEnabled());
        setFont(list.getFont());

        if (isSelected) {
          setBackground(list.getSelectionBackground());
          setForeground(list.getSelectionForeground());
        }
        else {
          setBackground(list.getBackground());
          setForeground(list.getForeground());
        }

        repaint();

        // Returns the same shared component for every cell, as ListCellRenderer allows.
        return this;
      }
  }
  
  void jBDesactivarBusqueda_actionPerformed(ActionEvent e) {
 	 // Shows the wait cursor while the list reloads, because reloading may rerun the search or
 	 // read every file again.
 	 mf.setCursorEspera();
     jBDesactivarBusquedaConfigure();
     actualizaLista();
     mf.setCursorNormal();
   }

  private void jBDesactivarBusquedaConfigure(){
  	// When the toggle is pressed, searching is off: the button offers to turn it back on, and the
  	// search button is disabled so no new search can start.
  	if (jBDesactivarBusqueda.isSelected()){
  		jBDesactivarBusqueda.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("ACTIVARBUSQUEDA"));
  		jBDesactivarBusqueda.setToolTipText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BUSQUEDADESACTIVADA"));
  		jBDesactivarBusqueda.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(33)));
  		JButtonBuscar.setEnabled(false);
  	}else{
  		jBDesactivarBusqueda.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("DESACTIVARBUSQUEDA"));
  		jBDesactivarBusqueda.setToolTipText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BUSQUEDAACTIVADA"));
  		jBDesactivarBusqueda.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(19)));
  		JButtonBuscar.setEnabled(true);
  	}
  }
  
  /**
   * Receives progress reports and shows the overall percentage in the title, for example the
   * translated print title followed by " 40%".
   */
  public void procesoStatus(ProcesoStatus ps) {
	    panelProgreso.setTitulo(new StringBuffer().append(ResourceManager.getInstance().getMultiLanguageManager().traduce("IMPRIMIRPDFTITULO")).append(" ").append(ps.getPorcentaje()).append("%").toString());
	    panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
	    // Keeps the text after the last file separator; when there is none, lastIndexOf gives -1,
	    // so the whole name is kept. For example "/tmp/dec1.pdf" gives "dec1.pdf".
	    String nombreFichero = ps.getNombreProceso().substring(ps.getNombreProceso().lastIndexOf(System.getProperty("file.separator"))+1);
	    // The name must contain ".pdf": "dec1.pdf" is shown as "dec1", but without ".pdf"
	    // lastIndexOf returns -1 and substring throws.
	    panelProgreso.setSubTitulo(new StringBuffer().append(ResourceManager.getInstance().getMultiLanguageManager().traduce("IMPRIMIRPDFSUBTITULO")).append(" ").append(nombreFichero.substring(0, nombreFichero.lastIndexOf(".pdf"))).append(" ... ").append(ps.getSubPorcentaje()).append("%").toString());
	    panelProgreso.setPorcentajeSubTitulo(ps.getSubPorcentaje());
	    panelProgreso.actualiza();
  }
  
  public void exportaDeclaraciones() {
	  Object[]obj = listaFicheros.getSelectedValues();
	  String[] decs = new String[obj.length];
	  
	  for (int i=0; i < obj.length; i++)
		  decs[i] = ((FileDecInfo) obj[i]).getDecName();
	  
	  // With nothing selected, no chooser opens and the user is asked to select declarations
	  // first.
	  if (decs.length > 0) {
		  JFileChooser  jfc = new JFileChooser();
		  jfc.setMultiSelectionEnabled(false);
		  jfc.setDialogTitle(traduce("MENUEXPORTAR"));
		  // Only a single directory can be chosen as the export target.
		  jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		  
		  int code = jfc.showOpenDialog(mf);
		  if (code == JFileChooser.APPROVE_OPTION) {
			// The wait cursor set here is restored at the end of Exportador.exporta, whether the
			// export succeeds or stops on an error.
			mf.setCursorEspera();
			File dirToExport = jfc.getSelectedFile();
			// The export runs on the calling thread, so this call returns only after every file
			// has been copied or the first failure has occurred.
			Exportador exp = new Exportador(this, decs);
			exp.exporta(dirToExport);
		  }
	  }else
		  mf.muestraMensaje(traduce("SELECCIONEEXPORTAR"));
  }
  
  /**
   * Copies the named declaration files into a target directory, advancing one progress step per
   * file copied.
   */
  static class Exportador extends ProcesoVigilable{
	  String[] decs = null;
	  final PanelIndice indice;

	  protected Exportador(PanelIndice indice, String[] decs) {
		  super();
		  this.indice = indice;
		  this.decs = decs;
		  // Progress is reported to the main window, which is registered as the watcher, not to
		  // this panel.
		  addVigilanteProceso(indice.mf);
	  }
	  
	  protected void exporta(File dirToExport){
		  boolean allOk = true;
		  // The total is the number of files, and progresa is called once after each successful
		  // copy; for example, 3 files give 3 steps if all succeed.
		  setTotalProceso(decs.length);
		  for (int i = 0; i < decs.length; i++){
			  setNombreProceso(new StringBuffer().append("EXPORTAR ").append(decs[i]).toString());
			  FileInputStream fis = null;
			  FileOutputStream fos = null;
			  try{
				 // Reads the stored file from dirDecs plus name plus extension and writes it under
				 // the same file name in the target directory. FileOutputStream replaces any
				 // existing file with that name, and the bytes are copied unchanged, still
				 // compressed.
				 fis = new FileInputStream(new StringBuffer().append(Constants.dirDecs).append(decs[i]).append(Constants.extensionDecs).toString());
				 File fileTarget = new File(dirToExport, new StringBuffer().append(decs[i]).append(Constants.extensionDecs).toString());
				 fos = new FileOutputStream(fileTarget);
				 // Copies one byte at a time until read returns -1 at end of file.
				 int b = fis.read();
				 while(b != -1){
					 fos.write(b);
					 b = fis.read();
				 }
				 fos.flush();
				 fos.close();
				 fis.close();
			  }catch(Exception e){
				  // The first failure shows the error with that declaration's name and stops the
				  // loop. Later files are skipped, and no success message follows.
				  e.printStackTrace();
				  allOk = false;
				  indice.mf.muestraMensajeError(new StringBuffer().append(indice.traduce("EXPORTARERROR")).append(decs[i]).toString());
				  break;
			  }finally{
				  // Closing in finally covers a copy that fails midway, where the closes inside
				  // the try are never reached.
				  try{ if (fos != null) fos.close(); }catch(Exception ce){ ce.printStackTrace(); }
				  try{ if (fis != null) fis.close(); }catch(Exception ce){ ce.printStackTrace(); }
			  }
			  progresa();
		  }
		  if (allOk)
			  indice.mf.muestraMensaje(indice.traduce("EXPORTACIONCORRECTA"));
		  // Runs after both a complete export and an early stop, so the cursor is always restored.
		  indice.mf.setCursorNormal();
	  }
  }
  
}
