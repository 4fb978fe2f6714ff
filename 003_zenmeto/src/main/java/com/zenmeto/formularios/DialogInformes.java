/*
 * Shows a report of a batch of declarations in two tables: those without grave errors, with the
 * total of their amounts to pay, and those with grave errors. The constructor stores the array,
 * loads the logo and calls jbInit. jbInit lays out fixed-position components, sets the translated
 * texts in resetIdioma, then runs getDatos to check each declaration and rebuild both tables.
 * MiPanel draws the logo over the main panel, which is wrapped in a PanelScroll. The print button
 * closes the dialog and asks the model handler for a PDF of the whole array.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.tablas.CellRightAlignment;
import com.zenmeto.componentes.tablas.TableModelNoEditable;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DialogInformes extends JDialog{

   JPanel jPanel1 = new JPanel();
   ExtraLabel jLabel3 = new ExtraLabel();
   ExtraLabel jLabel2 = new ExtraLabel();
   ExtraLabel jLabel1 = new ExtraLabel();
   ImpuestoConsolidacion[] listaDeclaraciones= null; // array de declaraciones para imprimir
   /**
    * Each element is a five-value row vector (file name, NIF, name, justificante number, formatted
    * amount) built in getDatos. Declarations without grave errors go here; the rest go to
    * datosErroneas.
    */
   Vector datosCorrectas= new Vector();
   Vector datosErroneas= new Vector();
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
    * Holds the translated header texts. getDatos also looks up the amount column by the fifth
    * entry, so resetIdioma must fill this before getDatos runs.
    */
   Vector headers= new Vector();
   String[] columnNames = {"Declaraci\u00f3n", "NIF Causante", "Nombre", "Num.Justificante"};
   /**
    * Initial data for the first tables only; getDatos replaces both tables before the dialog is
    * shown.
    */
   Object[][] dataTable = {   {"", "", "", "", "", "", "", "", ""},
                              { "", "", "", "", "","", "", "", "", ""},
                              { "", "", "", "", "","", "", "", "", ""}
                          };

   JTable 				jTable1 = new JTable(dataTable, columnNames);
   JTable 				jTable2 = new JTable(dataTable, columnNames);
   JScrollPane 		scrollPane1 = new JScrollPane(jTable1);
   JScrollPane 		scrollPane2 = new JScrollPane(jTable2);
   TitledBorder titledBorder1;
   ModelFrame mf= null;
   ExtraLabel jLabelTotal = new ExtraLabel();
   ExtraLabel jLabel1116 = new ExtraLabel();
   ExtraLabel jLabel1117 = new ExtraLabel();
   JButton jButton4 = new JButton();
   JButton jButton5 = new JButton();
	MiPanel jPanelPrincipal= new MiPanel(this);
	PanelScroll panelScroll= new PanelScroll();
   ExtraLabel jLTotal = new ExtraLabel();
   ExtraLabel jLImpuestoSobre = new ExtraLabel();
   ExtraLabel jLAutoliquidacionDe = new ExtraLabel();

   private Icon logo = null;

   public DialogInformes(ModelFrame mf, String title, boolean modal, ImpuestoConsolidacion[] ic) {

      super(mf,title,modal);
      // The normal cursor is restored in finally even when jbInit throws. With a modal dialog
      // setVisible blocks, so the restore happens only after the dialog closes.
      mf.setCursorEspera();
      try{
         this.mf= mf;
         listaDeclaraciones= ic;
         logo= new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getLogoATCBig());
         nomInforme="";
         jbInit();
         setVisible(true); // para que salga por pantalla el cuadro
      } catch(Exception ex){
         ex.printStackTrace();
         // On failure the stack trace is printed and the dialog is not shown.
         return;
      }
      finally{
         mf.setCursorNormal();
      }
   }

	private String traduce(String nombre){ return mf.getModelHandler().traduce(nombre);}

  // Declaración del panel de informes
  private void jbInit() throws Exception {

  setBounds(50,50,640,530);
  // Null layouts throughout: the positions of the main panel, the inner panel and the buttons
  // depend entirely on these absolute bounds.
  jPanelPrincipal.setBounds(0,0,620,500);

  this.jPanel1.setLayout(null);
  this.jPanel1.setBounds(new Rectangle(0, 0, 650,620));
  this.jPanel1.setBackground(Constants.BACKGROUNDCOLOR);
  jLabel2.setFont(new java.awt.Font("Dialog", 0, 13));
  jLabel2.setRequestFocusEnabled(false);
  jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
  jLabel3.setRequestFocusEnabled(false);
  scrollPane1.setViewportBorder(null);
  scrollPane1.getViewport().setBackground(Color.white);
  scrollPane1.setAutoscrolls(true);
  scrollPane1.setToolTipText("");
  scrollPane1.setBounds(new Rectangle(18, 122, 600,135));

  jLTotal.setFont(new java.awt.Font("Dialog", 1, 13));
  jLTotal.setBounds(18, 261, 598, 21);
  jLTotal.setHorizontalAlignment(SwingConstants.RIGHT);
  this.jTable1.setBorder(BorderFactory.createLineBorder(Color.black));
  this.jTable1.setToolTipText("");
  this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  this.jTable1.setCellSelectionEnabled(true);
  this.jTable1.setTableHeader(null);
  this.jTable1.setBackground(Color.white);
  scrollPane2.setBounds(new Rectangle(18, 310, 600, 135));
  scrollPane2.setToolTipText("");
  scrollPane2.setAutoscrolls(true);
  scrollPane2.setViewportBorder(null);
  scrollPane2.getViewport().setBackground(Color.white);
  this.jTable2.setBorder(BorderFactory.createLineBorder(Color.black));
  this.jTable2.setToolTipText("");
  this.jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  this.jTable2.setCellSelectionEnabled(true);
  this.jTable2.setTableHeader(null);
  this.jTable2.setBackground(Color.white);

  jLabelTotal.setBounds(new Rectangle(441, 255, 196, 21));
  jLabel1116.setFont(new java.awt.Font("Dialog", 1, 12));
  jLabel1116.setBounds(new Rectangle(20, 102, 243, 17));
  jLabel1117.setBounds(new Rectangle(19, 291, 243, 17));
  jLabel1117.setFont(new java.awt.Font("Dialog", 1, 12));
  jButton4.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(0)));
  jButton4.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
      jButton4_actionPerformed(e);
    }
  });
  jButton4.setBounds(new Rectangle(341, 458, 160, 37));
  jButton5.setBounds(new Rectangle(121, 458, 160, 37));
  jButton5.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(10)));
  jButton5.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
      jButton5_actionPerformed(e);
    }
  });
   jLImpuestoSobre.setFont(new java.awt.Font("Dialog", 1, 12));
   jLImpuestoSobre.setBounds(new Rectangle(305, 28, 248, 17));
   jLAutoliquidacionDe.setFont(new java.awt.Font("Dialog", 0, 11));
   jLAutoliquidacionDe.setBounds(new Rectangle(304, 47, 223, 17));
   this.jPanelPrincipal.add(jLAutoliquidacionDe, null);

   this.jPanelPrincipal.add(jLImpuestoSobre, null);
   this.jPanel1.add(scrollPane1, null);
  this.jPanel1.add(jLTotal, null);
  this.jPanel1.add(jLabel1116, null);
  this.jPanel1.add(jLabel1117, null);
  this.jPanel1.add(scrollPane2, null);
  this.jPanel1.add(jButton4, null);
  this.jPanel1.add(jButton5, null);




  scrollPane2.getViewport().add(this.jTable2, null);
  scrollPane1.getViewport().add(this.jTable1, null);

	jPanelPrincipal.setBackground(Constants.BACKGROUNDCOLOR);
   // Must run before getDatos, which finds the amount column by the header text set here.
   resetIdioma();       // crear y/o poner los labels con el idioma escogido
   getDatos();
   jPanelPrincipal.setLayout(null);
   jPanelPrincipal.add(jPanel1);
   panelScroll.setJComponent(jPanelPrincipal);
   getContentPane().add(panelScroll);
}


public void resetIdioma()
    {
      jLImpuestoSobre.setText(traduce("IMPUESTOSOBRE..."));
      jLAutoliquidacionDe.setText(traduce("AUTOLIQUIDACIODE..."));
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
   * For each declaration, runs ChequeadorImpuesto.chequea, builds a row and classifies it with
   * getEstadoErrores. It then removes the first tables and installs new non-editable tables over
   * the two row vectors. Rows accumulate in the fields and are never cleared here, so a second
   * call would append every declaration again.
   */
  public void getDatos(){

    long sumaOK= 0;

    for (int i=0; i<listaDeclaraciones.length; i++) {

      ImpuestoConsolidacion ic= listaDeclaraciones[i];
      Vector vResultado= ChequeadorImpuesto.chequea(ic);
      Vector fila = new Vector();

      fila.addElement(ic.getFilename());       // Nomfichero
      fila.addElement(ic.getDatospersonales().getContribuyente().getNifcif());
      fila.addElement(ic.getDatospersonales().getContribuyente().getNombre());
      fila.addElement(ic.getNumerojustificante());
      fila.addElement(UtilNumeros.getStringConDecimales(ic.getLiquidacion().getDatosliqtotalingresar()));

      // 2: la declaracion tiene errores graves
      int estadoErrores= ChequeadorImpuesto.getEstadoErrores(vResultado);
  	   // Any state other than 2 counts as correct, including declarations with only minor errors.
  	   if (estadoErrores != 2) {
          // A null amount adds nothing to the total, but the row is still listed.
          if (ic.getLiquidacion().getDatosliqtotalingresar() != null) {
             // Amounts are added as longs; e.g. 1500 and 250 give sumaOK 1750, which the two
             // labels below then format.
             sumaOK+=ic.getLiquidacion().getDatosliqtotalingresar().longValue();
          }
          datosCorrectas.addElement(fila);
      } else {
          datosErroneas.addElement(fila);
      }
    }

    scrollPane1.getViewport().remove(jTable1);
    scrollPane2.getViewport().remove(jTable2);
    jTable1=null;
    // The new JTable replaces the one configured in jbInit, so of those settings only what is set
    // again here (white background, right-aligned amount column) applies to it.
    TableModelNoEditable tableModel= new TableModelNoEditable(datosCorrectas, headers);
    jTable1 = new JTable(tableModel);
	 // getColumn finds the column whose identifier equals the fifth header text, the translated
	 // amount label.
	 jTable1.getColumn( headers.elementAt(4)).setCellRenderer( new CellRightAlignment());
    this.jTable1.setVisible(true);
    this.jTable1.setBackground(Color.white);
    scrollPane1.getViewport().add(jTable1, null);

    jTable2=null;
    TableModelNoEditable tableModel2	  = new TableModelNoEditable(datosErroneas, headers);
    jTable2 = new JTable(tableModel2);
	 jTable2.getColumn( headers.elementAt(4) ).setCellRenderer( new CellRightAlignment());
    this.jTable2.setVisible(true);
    this.jTable2.setBackground(Color.white);
    scrollPane2.getViewport().add(jTable2, null);

    // Both labels show the same sum: one formatted with puntua, the other with
    // getStringConDecimales.
    jLabelTotal.setText(traduce("LABELTOTALAINGRESAR") +" "+  UtilNumeros.puntua(sumaOK));
    jLTotal.setText(traduce("LABELTOTAL")+": "+UtilNumeros.getStringConDecimales(new Long(sumaOK)));
    repaint();
  }

   private void cerrar()
   {
      dispose();
   }

   void jButton4_actionPerformed(ActionEvent e)
   {
      cerrar();
   }

   /**
    * Closes the report first, then asks the model handler to show the PDF of every declaration in
    * listaDeclaraciones, correct or not.
    */
   void jButton5_actionPerformed(ActionEvent e)
   {
      cerrar();
      mf.getModelHandler().verPDF(listaDeclaraciones, true);
      dispose();
   }

	// panel principal que pinta el logo
	static class MiPanel extends JPanel
	{
		final DialogInformes dialog;
		public MiPanel(DialogInformes dialog)
		{
			this.dialog= dialog;
		}
		/**
		 * Painting after super.paint draws the logo over the children at 20,18. logo is set in the
		 * constructor before jbInit, so it already exists at the first paint.
		 */
		public void paint(Graphics g)
		{
			super.paint(g);
			this.dialog.logo.paintIcon(this,g,20,18);
		}
	}
}
