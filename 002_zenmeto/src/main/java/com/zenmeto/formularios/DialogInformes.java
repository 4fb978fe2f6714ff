/*
 * Lists a set of tax declarations in two tables, one for those whose check result allows the
 * report and one for those whose errors block it, and shows the total amount of the accepted ones.
 * The constructor stores the declarations and loads the logo, then `jbInit` builds the
 * fixed-position layout. `jbInit` calls `resetIdioma`, which fills the translated column headers,
 * and then `getDatos`, which runs `ChequeadorImpuesto` on each declaration, sorts the rows and
 * replaces both tables. The headers must exist before `getDatos` runs, because the table models
 * and every column lookup use them. The dialog offers two buttons: one closes it, and the other
 * closes it and asks the frame's model handler to show the PDF of all declarations.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.tablas.CellRightAlignment;
import com.zenmeto.componentes.tablas.TableModelNoEditable;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;

public class DialogInformes extends JDialog {

  JPanel jPanel1 = new JPanel();
  ExtraLabel jLabel3 = new ExtraLabel();
  ExtraLabel jLabel2 = new ExtraLabel();
  ExtraLabel jLabel1 = new ExtraLabel();
  /**
   * Set once by the constructor before `jbInit`. `getDatos` walks it, so it must not be null, and
   * the PDF button passes the whole array on, including declarations listed as erroneous.
   */
  Impuesto[] listaDeclaraciones = null;
  /**
   * Each row added here or to `datosErroneas` has five elements: file name, NIF, name,
   * justificante number and formatted total. Both vectors back the table models built in
   * `getDatos` and are never cleared, so a second `getDatos` call would append duplicate rows.
   */
  Vector datosCorrectas = new Vector();
  Vector datosErroneas = new Vector();
  String tot = "";
  String nomInforme = "";
  BorderLayout borderLayout1 = new BorderLayout();
  ExtraLabel jLabel7 = new ExtraLabel();
  JSeparator jSeparator1 = new JSeparator();
  ExtraLabel jLabel11 = new ExtraLabel();
  ExtraLabel jLabel10 = new ExtraLabel();
  JComboBox jComboBox3 = new JComboBox();
  Border border1;
  String fileSelected = "";
  /**
   * Filled with five translated titles by `resetIdioma`. It is both the column list of the table
   * models and the identifier used by `getColumn`, so `elementAt(1)`, `elementAt(3)` and
   * `elementAt(4)` pick the NIF, justificante and amount columns.
   */
  Vector headers = new Vector();
  String[] columnNames = {
    "Declaración",
    "NIF Causante", "Nombre", "Num.Justificante"};
  Object[][] dataTable = {
    {
    "", "", "", "", "", "", "", "", ""},
    {
    "", "", "", "", "", "", "", "", "", ""},
    {
    "", "", "", "", "", "", "", "", "", ""}};

  /**
   * These first tables are built from the placeholder names and data above. `getDatos` removes
   * them from their scroll panes and replaces them.
   */
  JTable jTable1 = new JTable(dataTable, columnNames);
  JTable jTable2 = new JTable(dataTable, columnNames);
  JScrollPane scrollPane1 = new JScrollPane(jTable1);
  JScrollPane scrollPane2 = new JScrollPane(jTable2);
  TitledBorder titledBorder1;
  ModelFrame mf = null;
  ExtraLabel jLabelTotal = new ExtraLabel();
  ExtraLabel jLabel1116 = new ExtraLabel();
  ExtraLabel jLabel1117 = new ExtraLabel();
  JButton jButton4 = new JButton();
  JButton jButton5 = new JButton();
  /**
   * Built during field initialisation, while `logo` is still null. Its `paint` dereferences
   * `logo`, so the constructor must load the icon before the dialog is shown.
   */
  MiPanel jPanelPrincipal = new MiPanel(this);
  PanelScroll panelScroll = new PanelScroll();
  ExtraLabel jLTotal = new ExtraLabel();
  ExtraLabel jLImpuestoSobre = new ExtraLabel();
  ExtraLabel jLAutoliquidacionDe = new ExtraLabel();

  /**
   * Static nested panel that reaches the dialog through an explicit reference. It paints the logo
   * at (20, 18) after `super.paint`, so the icon is drawn on top of the child components.
   */
  static class MiPanel extends JPanel {

    final DialogInformes dialogInformes;

    public void paint(Graphics g) {
      super.paint(g);
      dialogInformes.logo.paintIcon(this, g, 20, 18);
    }

    public MiPanel(DialogInformes d) {
      dialogInformes = d;
    }
  }
  private Icon logo = null;

  /**
   * If the dialog is modal, `setVisible(true)` blocks until the dialog is disposed, so the normal
   * cursor comes back only after it closes. Any exception during setup is printed and the cursor
   * is reset as well.
   */
  public DialogInformes(ModelFrame mf, String title, boolean modal, Impuesto[] ic) {
    super(mf, title, modal);
    try {
      mf.setCursorEspera();
      this.mf = mf;
      listaDeclaraciones = ic;
      logo = new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoDGT());
      nomInforme = "";
      jbInit();
      setVisible(true);
      mf.setCursorNormal();

    } catch (Exception e) {
      e.printStackTrace();
      mf.setCursorNormal();
    }
  }

  /**
   * Translation keys are resolved through the parent frame's model handler, so `mf` must be set
   * before any call.
   */
  private String traduce(String nombre) {
    return mf.getModelHandler().traduce(nombre);
  }

  /**
   * Every container uses absolute bounds, so any size change needs matching coordinate edits.
   */
  private void jbInit() throws Exception {

    this.setBounds(50, 50, 640, 530);
    jPanelPrincipal.setBounds(0, 0, 620, 500);

    jPanel1.setLayout(null);
    jPanel1.setBounds(new Rectangle(0, 0, 650, 620));
    jPanel1.setBackground(Constants.BACKGROUNDCOLOR);

    jLabel2.setFont(new java.awt.Font("Dialog", 0, 13));
    jLabel2.setRequestFocusEnabled(false);

    jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));

    jLabel3.setRequestFocusEnabled(false);

    scrollPane1.setViewportBorder(null);
    scrollPane1.getViewport().setBackground(Color.white);
    scrollPane1.setAutoscrolls(true);
    scrollPane1.setToolTipText("");
    scrollPane1.setBounds(new Rectangle(18, 122, 600, 135));

    jLTotal.setFont(new java.awt.Font("Dialog", 1, 13));
    jLTotal.setBounds(18, 261, 598, 21);
    jLTotal.setHorizontalAlignment(JLabel.RIGHT);

    //Contiene información de las declaraciones cuyo informe se ha generado correctamente.
    jTable1.setBorder(BorderFactory.createLineBorder(Color.black));
    jTable1.setToolTipText("");
    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    jTable1.setCellSelectionEnabled(true);
    jTable1.setTableHeader(null);
    jTable1.setBackground(Color.white);

    scrollPane2.setBounds(new Rectangle(18, 310, 600, 135));
    scrollPane2.setToolTipText("");
    scrollPane2.setAutoscrolls(true);
    scrollPane2.setViewportBorder(null);
    scrollPane2.getViewport().setBackground(Color.white);

    //Contiene información de las declaraciones cuyo informe NO se ha generado correctamente.
    jTable2.setBorder(BorderFactory.createLineBorder(Color.black));
    jTable2.setToolTipText("");
    jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    jTable2.setCellSelectionEnabled(true);
    jTable2.setTableHeader(null);
    jTable2.setBackground(Color.white);

    jLabelTotal.setBounds(new Rectangle(441, 255, 196, 21));

    jLabel1116.setFont(new java.awt.Font("Dialog", 1, 12));
    jLabel1116.setBounds(new Rectangle(20, 102, 243, 17));
    jLabel1117.setBounds(new Rectangle(19, 291, 243, 17));
    jLabel1117.setFont(new java.awt.Font("Dialog", 1, 12));

    jButton4.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(0)));

    jButton4.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });

    // Matches "linux" anywhere in the lower-cased `os.name`. On such systems the buttons are 200
    // pixels wide instead of 160 and the tax label is 290 instead of 248, and the buttons' x
    // positions shift to match.
    if (System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1) {
      jButton4.setBounds(new Rectangle(356, 458, 200, 37));
      jButton5.setBounds(new Rectangle(107, 458, 200, 37));
      jLImpuestoSobre.setBounds(new Rectangle(305, 28, 290, 17));
    } else {
      jButton4.setBounds(new Rectangle(341, 458, 160, 37));
      jButton5.setBounds(new Rectangle(121, 458, 160, 37));
      jLImpuestoSobre.setBounds(new Rectangle(305, 28, 248, 17));
    }
    jButton5.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(12)));

    jButton5.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    jLImpuestoSobre.setFont(new java.awt.Font("Dialog", 1, 12));
    jLAutoliquidacionDe.setFont(new java.awt.Font("Dialog", 0, 11));
    jLAutoliquidacionDe.setBounds(new Rectangle(304, 47, 223, 17));

    jPanelPrincipal.add(jLAutoliquidacionDe, null);
    jPanelPrincipal.add(jLImpuestoSobre, null);

    jPanel1.add(scrollPane1, null);
    jPanel1.add(jLTotal, null);
    jPanel1.add(jLabel1116, null);
    jPanel1.add(jLabel1117, null);
    jPanel1.add(scrollPane2, null);
    jPanel1.add(jButton4, null);
    jPanel1.add(jButton5, null);

    scrollPane2.getViewport().add(jTable2, null);
    scrollPane1.getViewport().add(jTable1, null);
    jPanelPrincipal.setBackground(Constants.BACKGROUNDCOLOR);
    // `resetIdioma` must run before `getDatos`, because `getDatos` builds the models from
    // `headers` and looks columns up by those same strings.
    resetIdioma();
    getDatos();
    jPanelPrincipal.setLayout(null);
    jPanelPrincipal.add(jPanel1);
    panelScroll.setJComponent(jPanelPrincipal);
    getContentPane().add(panelScroll);
  }

  /**
   * Clears `headers` before adding the five titles, so repeated calls do not grow the list. The
   * tables already built keep their old titles, because only `getDatos` creates models from this
   * vector.
   */
  public void resetIdioma() {
    jLImpuestoSobre.setText(traduce("IMPUESTOSOBRE..."));
    jLAutoliquidacionDe.setText(traduce("AUTOLIQUIDACIODE..."));
    //Cabeceras de las columnas de las tablas
    headers.removeAllElements();
    headers.addElement(traduce("DECLARACION"));
    headers.addElement(traduce("LABELNIF"));
    headers.addElement(traduce("LABELNOMBRE"));
    headers.addElement(traduce("LABELJUST"));
    headers.addElement(traduce("LABELIMPORTE"));

    jLabel1.setText("Generalitat de Catalunya");
    jLabelTotal.setText(traduce("LABELTOTALAINGRESAR"));

    jButton4.setText(traduce("BOTONCERRAR"));
    jButton5.setText(traduce("BOTONIMPRIMIRPDF"));
  }

  /**
   * A declaration counts as correct unless `getEstadoErrores` returns 2; only correct ones add to
   * `sumaOK`, and a null total adds nothing. Example: totals 1500 and 2000 with state 0, and 700
   * with state 2. Then `sumaOK` is 3500, two rows go to `datosCorrectas` and one to
   * `datosErroneas`.
   */
  public void getDatos() {

    long sumaOK = 0;

    for (int i = 0; i < listaDeclaraciones.length; i++) {
      Impuesto ic = listaDeclaraciones[i];
      Vector vResultado = ChequeadorImpuesto.chequea(ic);

      Vector fila = new Vector();
      fila.addElement(ic.getFilename());
      fila.addElement(ic.getNifInforme());
      fila.addElement(ic.getNombreInforme());

      fila.addElement(ic.getNumeroJustificante());
      fila.addElement(UtilNumeros.getStringConDecimales(ic.getTotalInforme()));

      // Estado 2: los errores no permiten generar el informe
      if (ChequeadorImpuesto.getEstadoErrores(vResultado) != 2) {
        if (ic.getTotalInforme() != null) {
          sumaOK += ic.getTotalInforme().longValue();
        }
        datosCorrectas.addElement(fila);
      } else {
        datosErroneas.addElement(fila);
      }
    }

    // The old tables are removed from the viewports before new ones are created. Otherwise adding
    // the replacements would leave stale components in the scroll panes.
    scrollPane1.getViewport().remove(jTable1);
    scrollPane2.getViewport().remove(jTable2);

    jTable1 = null;
    TableModelNoEditable tableModel = new TableModelNoEditable(datosCorrectas, headers);
    jTable1 = new JTable(tableModel);
    // Looks the column up by the translated amount title. If a header string did not match a
    // column identifier, `getColumn` would throw.
    jTable1.getColumn(headers.elementAt(4)).setCellRenderer(new CellRightAlignment());
    jTable1.setVisible(true);
    jTable1.setBackground(Color.white);
    scrollPane1.getViewport().add(jTable1, null);

    jTable2 = null;
    TableModelNoEditable tableModel2 = new TableModelNoEditable(datosErroneas, headers);
    jTable2 = new JTable(tableModel2);
    //Alineamos a la derecha
    jTable2.getColumn(headers.elementAt(4)).setCellRenderer(new CellRightAlignment());
    jTable2.setVisible(true);
    jTable2.setBackground(Color.white);
    scrollPane2.getViewport().add(jTable2, null);
    // The same `sumaOK` is formatted twice, with thousands punctuation for `jLabelTotal` and with
    // decimals for `jLTotal`.
    jLabelTotal.setText(traduce("LABELTOTALAINGRESAR") + " " + UtilNumeros.puntua(sumaOK));
    jLTotal.setText(traduce("LABELTOTAL") + ": " + UtilNumeros.getStringConDecimales(new Long(sumaOK)));

    JTableHeader jth = jTable1.getTableHeader();
    jth.setFont(jth.getFont().deriveFont(Font.BOLD));
    jth = jTable2.getTableHeader();
    jth.setFont(jth.getFont().deriveFont(Font.BOLD));
	// Fixed preferred widths for the NIF, justificante and amount columns. The auto-resize mode
	// spreads the remaining width over the other columns.
	jTable1.getColumn(headers.elementAt(1)).setPreferredWidth(85);
    jTable1.getColumn(headers.elementAt(3)).setPreferredWidth(110);
    jTable1.getColumn(headers.elementAt(4)).setPreferredWidth(80);
    jTable2.getColumn(headers.elementAt(1)).setPreferredWidth(85);
    jTable2.getColumn(headers.elementAt(3)).setPreferredWidth(110);
    jTable2.getColumn(headers.elementAt(4)).setPreferredWidth(80);
  }

  private void cerrar() {
    dispose();
  }

  /**
   * Closing only disposes the dialog; nothing from the tables is returned.
   */
  void jButton4_actionPerformed(ActionEvent e) {
    cerrar();
  }

  /**
   * Disposes first, then requests the PDF view of every declaration with the flag `true`.
   */
  void jButton5_actionPerformed(ActionEvent e) {
    cerrar();
    mf.getModelHandler().verPDF(listaDeclaraciones, true);
    dispose();
  } //jButton5_actionPerformed
}
