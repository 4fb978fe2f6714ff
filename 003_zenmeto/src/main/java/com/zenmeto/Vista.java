/*
 * Builds and runs the application's main Swing window, a frame that observes the model and
 * switches between an index panel and a tabbed editor of three scrollable form panels. The
 * constructor builds the component tree through jbInit and registers the panels with a static
 * Vigilante. After that, string messages received in update open, refresh or close the edited
 * DeclaracionSeguro. The rest of the class serves the controller: it shows dialogs, confirmations
 * and progress, and finds the field behind a validation error by reflection. Window size is capped
 * at MAXWIDTH by MAXHEIGHT.
 */
package com.zenmeto;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.Vigilante;
import com.zenmeto.componentes.utiles.VigilanteFormulario;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.DeclaracionSeguro;
import com.zenmeto.formularios.ConfigurePDF;
import com.zenmeto.formularios.DialogErrores;
import com.zenmeto.formularios.DialogFileNameToSave;
import com.zenmeto.formularios.DialogInformes;
import com.zenmeto.formularios.DialogNifNombre;
import com.zenmeto.formularios.DialogPresentadorUnico;
import com.zenmeto.formularios.PanelBase;
import com.zenmeto.formularios.PanelBienesN;
import com.zenmeto.formularios.PanelBonificacionSeguros;
import com.zenmeto.formularios.PanelDatosLiquidacion;
import com.zenmeto.formularios.PanelDatosPersonales;
import com.zenmeto.formularios.PanelIndice;
import com.zenmeto.formularios.PanelLogo;
import com.zenmeto.formularios.PanelOficinaLiquidadora;
import com.zenmeto.formularios.PanelRelacionSeguros;
import com.zenmeto.formularios.componentes.MiMenuBar;
import com.zenmeto.formularios.componentes.MiTabbedPane;
import com.zenmeto.formularios.componentes.MiToolBar;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.UnePDFs;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Acts as Observer of the model, as the VigilanteFormulario whose cambioEnFormulario and pulsanF1
 * are called back on form edits and F1, and as the VigilanteProceso that receives progress through
 * procesoStatus.
 */
public class Vista
  extends JFrame
  implements Observer, VigilanteFormulario, VigilanteProceso
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * BACKGROUNDCOLOR fills the main panel, and BACKGROUNDDATACOLOR fills the progress panel set
	 * up in jbInit.
	 */
	public static final Color BACKGROUNDCOLOR = new Color(248, 228, 121);
  public static final Color BACKGROUNDDATACOLOR = new Color(250, 240, 183);
  
  /**
   * These values are the exact names of the public PanelScroll fields below, because irAError
   * resolves an error's panel name with getClass().getField. Renaming a field, or making it
   * non-public, breaks that lookup.
   */
  public static final String PANELDATOSPERSONALES = "panelScrollDatosPersonales";
  public static final String PANELDATOSBIENES = "panelScrollRelacionSeguros";
  public static final String PANELDATOSLIQUIDACION = "panelScrollAutoliquidacion";
  
  /**
   * Upper limits enforced by this_componentResized. The default bounds in the constructor (690 by
   * 740) stay within them.
   */
  private static final int MAXWIDTH = 700;
  private static final int MAXHEIGHT = 742;
  
  Model elModelo;
  DeclaracionSeguro elImpuesto;
  Controlador elControlador;
  MiTabbedPane pantallaTabulador = null;
  
  PanelBase pantallaActiva;
  PanelLogo panelLogo;
  PanelDatosPersonales panelDatosPersonales;
  public PanelScroll panelScrollDatosPersonales;
  
  PanelRelacionSeguros panelRelacionSeguros;
  public PanelScroll panelScrollRelacionSeguros;
  
  PanelDatosLiquidacion panelAutoliquidacion;
  public PanelScroll panelScrollAutoliquidacion;
  
  public PanelIndice panelIndice;
  
  JPanel jPPrincipal = new JPanel();

  PanelProgreso panelProgreso = new PanelProgreso();
  
  public MiMenuBar menuBar = null;
  
  public MiToolBar toolBar = null;
  
  /**
   * Help texts keyed by component, filled and read through setMensajeAyuda and getMensajeAyuda.
   * muestraMensajeAyuda asks the controller instead and does not read this table.
   */
  private Hashtable hAyuda = new Hashtable();
  
  /**
   * Static, so the panels can reach it without a reference to the frame. Each constructor call
   * replaces the previous instance.
   */
  public static Vigilante vigilante;

  
  public Vista(Model m, Controlador c)
  {
    vigilante = new Vigilante(this);
    setIconImage(new ImageIcon(Model.getIconoATC()).getImage());
    this.elModelo = m;
    this.elControlador = c;
    
    this.menuBar = new MiMenuBar(this);
    this.toolBar = new MiToolBar(this);
    this.pantallaTabulador = new MiTabbedPane(this);
    this.panelLogo = new PanelLogo(this);

    // From here on, update receives the model's notifications and casts their argument to String.
    m.addObserver(this);
    
    // These static defaults are set before jbInit constructs the form panels.
    ExtraComboBox.setDefaultForzar(-2);
    ExtraComboBox.setDefaultFont(ExtraComboBox.getDefaultFont().deriveFont(10.0F));
    ExtraComboBox.setDefaultAutoToolTip(true);
    
    ExtraLabel.setDefaultFont(ExtraLabel.getDefaultFont().deriveFont(10.0F));
    ExtraLabel.setDefaultForeground(Color.black);
    
    ExtraTextField.setDefaultFont(ExtraTextField.getDefaultFont().deriveFont(12.0F));
    ExtraTextField.setDefaultForzar(-2);
    ExtraTextField.setDefaultAceptaNumerosNegativos(false);
    try
    {
      jbInit();
      // Panels are registered only after jbInit has created them. The logo, index and
      // insurance-list panels use the two-argument form with false, while the personal-data and
      // liquidation panels use the one-argument form.
      vigilante.addJComponent(this.panelLogo, false);
      vigilante.addJComponent(this.panelIndice, false);
      vigilante.addJComponent(this.panelDatosPersonales);
      
      vigilante.addJComponent(this.panelRelacionSeguros, false);
      vigilante.addJComponent(this.panelAutoliquidacion);
      
      
      // The key is "BOUNDS" followed by Model.anyo and Model.modelo, with no separator, so each
      // year and model keeps its own saved window bounds.
      Subconfiguracion subConf = this.elModelo.userConf.getSubconfiguracion(new StringBuffer("BOUNDS").append(Model.anyo)
    		  																						   .append(Model.modelo).toString());
      if (subConf == null) {
        setBounds(10, 0, MAXWIDTH-10, MAXHEIGHT-2);
      }
      else {
        // Integer.parseInt throws if a stored value is missing or not numeric. The catch below
        // only prints it, and setBounds is then never called.
        setBounds(Integer.parseInt(subConf.getValor("X")), 
        		   Integer.parseInt(subConf.getValor("Y")), 
			       Integer.parseInt(subConf.getValor("W")), 
			       Integer.parseInt(subConf.getValor("H")));
      }
    }
    catch (Exception e)
    {
      // Any failure in jbInit or in restoring the bounds is only printed, so construction still
      // completes with whatever was built so far.
      e.printStackTrace();
    }
  }
  
  private void jbInit()
    throws Exception
  {
    // Every resize goes through this_componentResized, which shrinks the frame back to the caps.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        Vista.this.this_componentResized(e);
      }
    });
    // With a null layout, every child is placed by its own size or bounds. The progress panel is
    // added here but sized and positioned only in procesoStatus.
    this.jPPrincipal.setLayout(null);
    this.jPPrincipal.setSize(660, 662);
    this.jPPrincipal.setBackground(BACKGROUNDCOLOR);
    this.panelProgreso.setBorder(BorderFactory.createBevelBorder(0));
    this.panelProgreso.setBackground(BACKGROUNDDATACOLOR);
    this.panelProgreso.setEstiloTitulo(1);
    this.panelProgreso.setTamTitulo(15.0F);
    this.panelProgreso.setEstiloSubTitulo(2);
    this.panelProgreso.setColorProgreso(Color.blue.darker());
    this.jPPrincipal.add(this.panelProgreso);
    
    this.panelLogo.setSize(695, 50);
  
    this.menuBar.add(this.toolBar);
    this.toolBar.setFloatable(false);
    setJMenuBar(this.menuBar);
    
    // Each form panel is wrapped in its own PanelScroll. The scroll wrappers, not the panels, are
    // what the tabs hold and what irAError selects.
    this.panelDatosPersonales = new PanelDatosPersonales(this);
    this.panelDatosPersonales.setSize(630, 573);
    this.panelScrollDatosPersonales = new PanelScroll();
    this.panelScrollDatosPersonales.setJComponent(this.panelDatosPersonales);
    
    this.panelRelacionSeguros = new PanelRelacionSeguros(this);
    this.panelRelacionSeguros.setSize(630, 578);
    this.panelScrollRelacionSeguros = new PanelScroll();
    this.panelScrollRelacionSeguros.setJComponent(this.panelRelacionSeguros);
    
    this.panelAutoliquidacion = new PanelDatosLiquidacion(this);
    this.panelAutoliquidacion.setSize(630, 578);
    this.panelScrollAutoliquidacion = new PanelScroll();
    this.panelScrollAutoliquidacion.setJComponent(this.panelAutoliquidacion);
  
    // Tab order fixes the indices used elsewhere: 0 is personal data, 1 the insurance list and 2
    // the liquidation. update returns to index 0 on abandon, and seleccionaTab takes these
    // indices.
    this.pantallaTabulador.addTab(traduce("TITULODATOSPERSONALES"), 
							      new ImageIcon(this.elModelo.getIcono(30)), 
							      this.panelScrollDatosPersonales);
    this.pantallaTabulador.addTab(traduce("TITULORELACIONSEGUROS"), 
							      new ImageIcon(this.elModelo.getIcono(35)),
							      this.panelScrollRelacionSeguros);
    this.pantallaTabulador.addTab(traduce("LABELDATOSAUTOLIQUIDACION"), 
							      new ImageIcon(this.elModelo.getIcono(27)),
							      this.panelScrollAutoliquidacion);
    
    // Only the index panel is attached at start. The logo and tabs are added by update on
    // NUEVADECLARACION or EDITARDECLARACION.
    this.panelIndice = new PanelIndice(this);
    this.panelIndice.setBounds(10, 40, 636, 850);
    this.panelIndice.setVisible(true);
    this.jPPrincipal.add(this.panelIndice);
    
    
    PanelScroll panelScroll = new PanelScroll();
    panelScroll.setJComponent(this.jPPrincipal);
    getContentPane().add(panelScroll);
    
    // Menu and toolbar actions stay disabled until a declaration is opened.
    activaBotones(false);
    
    // Must run last because resetIdioma calls every panel, menu bar and toolbar created above.
    resetIdioma();
  }
  
  public void update(Observable obs, Object o)
  {
    // The watcher is switched off while panels are refilled by code, so those changes are not
    // taken as user edits. Its previous state is restored at the end. The ifs are not exclusive:
    // CAMBIOBENEFICIARIO, for example, refreshes both the beneficiary and the liquidation.
    boolean estadoVigilante = vigilante.isActivado();
    vigilante.setActivado(false);
    // The argument must be a non-null String; anything else fails at this cast or at the first
    // equals.
    String mensaje = (String)o;

    // Returns to the index view. It clears the modified flag, resets the three scroll panels,
    // forgets the declaration and disables the editing actions.
    if (mensaje.equals("ABANDONARDECLARACION"))
    {
      vigilante.setModificado(false);
      this.jPPrincipal.remove(this.panelLogo);
      this.jPPrincipal.remove(this.pantallaTabulador);
      this.jPPrincipal.add(this.panelIndice);
      this.panelLogo.activarDeclaracion(false);
      this.pantallaTabulador.setSelectedIndex(0);
      this.panelScrollDatosPersonales.reset();
      this.panelScrollRelacionSeguros.reset();
      this.panelScrollAutoliquidacion.reset();
      this.elImpuesto = null;
      repaint();
      this.panelIndice.actualizaLista();
      activaBotones(false);
    }
    
    // Here obs must be the DeclaracionSeguro being opened. It becomes elImpuesto, which later
    // messages such as CAMBIODELEGACION and the insurance changes read.
    if ((mensaje.equals("NUEVADECLARACION")) || (mensaje.equals("EDITARDECLARACION"))) {
      
      this.jPPrincipal.remove(this.panelIndice);
      this.jPPrincipal.add(this.panelLogo);
      this.jPPrincipal.add(this.pantallaTabulador);
      this.elImpuesto = ((DeclaracionSeguro)obs);
      this.panelLogo.activarDeclaracion(true);
      this.panelDatosPersonales.setBeneficiario(this.elImpuesto.getBeneficiario());
      this.panelDatosPersonales.setContratante(this.elImpuesto.getContratante());
      this.panelDatosPersonales.setPresentador(this.elImpuesto.getPresentador());
       
      this.panelAutoliquidacion.setLiquidacion(this.elImpuesto.getLiquidacion());
      this.panelRelacionSeguros.setListaSeguros(this.elImpuesto.getListaCamposSeguros());
      this.panelLogo.setDelegacion(this.getModel().getMunicipis().getNombreDelegacion(this.elImpuesto.getIdDelegacion()));
      repaint();
      activaBotones(true);
    }
    
    // These three read from obs rather than elImpuesto.
    if (mensaje.equals("CAMBIOBENEFICIARIO")) {
        this.panelDatosPersonales.setBeneficiario(((DeclaracionSeguro) obs).getBeneficiario());
    }
    if (mensaje.equals("CAMBIOCONTRATANTE")) {
        this.panelDatosPersonales.setContratante(((DeclaracionSeguro) obs).getContratante());
    }
    if (mensaje.equals("CAMBIOPRESENTADOR")) {
        this.panelDatosPersonales.setPresentador(((DeclaracionSeguro) obs).getPresentador());
    }
    
    if (mensaje.equals("IDIOMA")) {
      resetIdioma();
    }
    if (mensaje.equals("CAMBIODELEGACION")) {
      this.panelLogo.setDelegacion(this.getModel().getMunicipis().getNombreDelegacion(this.elImpuesto.getIdDelegacion()));
    }
    // Any change to the insurance list also reloads the liquidation, since the latter is
    // recomputed by the declaration.
    if ((mensaje.equals("SEGUROAÑADIDO")) || (mensaje.equals("SEGUROMODIFICADO")) || (mensaje.equals("SEGUROBORRADO"))) {
    	refrescaListaSeguros();
    	this.panelAutoliquidacion.setLiquidacion(this.elImpuesto.getLiquidacion());
    }
    if ((mensaje.equals("CAMBIOBENEFICIARIO")) || (mensaje.equals("CAMBIOLIQUIDACION"))) {
    	this.panelAutoliquidacion.setLiquidacion(this.elImpuesto.getLiquidacion());
    }
    if (mensaje.equals("CAMBIOLIQUIDACION")) {
    	this.panelAutoliquidacion.setLiquidacion(this.elImpuesto.getLiquidacion());
    }

    vigilante.setActivado(estadoVigilante);
  }
  
  /**
   * Requires an open declaration, because getImpuesto is null otherwise.
   */
  public void refrescaListaSeguros() {
	  this.panelRelacionSeguros.setListaSeguros(this.getImpuesto().getListaCamposSeguros());
	  this.panelRelacionSeguros.repaint();
	  this.repaint();
  }
  
  public Model getModel() {
    return this.elModelo;
  }
  
  public DeclaracionSeguro getImpuesto() {
    return this.elImpuesto;
  }
  
  public Controlador getControlador() {
    return this.elControlador;
  }
  
  public PanelBase getPantallaActiva() {
	  return this.pantallaActiva;
  }
  
  public PanelDatosPersonales getPanelDatosPersonales() {
    return this.panelDatosPersonales;
  }
  

  
  public PanelDatosLiquidacion getPanelAutoliquidacion() {
    return this.panelAutoliquidacion;
  }

  
  /**
   * Besides relabelling every part, it stores the current language in the user configuration,
   * including the call made at startup.
   */
  public void resetIdioma()
  {
    setTitulo();
    this.menuBar.resetIdioma();
    this.toolBar.resetIdioma();
    this.pantallaTabulador.resetIdioma();
    this.panelLogo.resetIdioma();
    this.panelIndice.resetIdioma();
    this.panelDatosPersonales.resetIdioma();
    this.panelRelacionSeguros.resetIdioma();
    this.panelAutoliquidacion.resetIdioma();
    
    getModel().userConf.setValor("IDIOMA", Model.traductor.getIdioma());
  }
  
  public void activaPanelLogo() {
    this.panelLogo.activarBoton();
  }
  
  public void muestraDialog(PanelBase pb, String titulo)
  {
    muestraDialog(pb, titulo, null);
  }
  
  /**
   * The dialog is non-modal and sized from the panel plus 15 by 35 pixels for its frame. If
   * nombreCampo is given, focus moves to that field before the dialog appears. A failure doing so
   * is printed and the dialog is still shown.
   */
  public void muestraDialog(PanelBase pb, String titulo, String nombreCampo)
  {
    JDialog dialog = new JDialog(this, titulo, false);
    pb.setMyContainer(dialog);
    PanelScroll panelScroll = new PanelScroll();
    panelScroll.setJComponent(pb);
    dialog.getContentPane().add(panelScroll);
    dialog.setBounds(50, 40, pb.getWidth() + 15, pb.getHeight() + 35);
    
    if (nombreCampo != null) {
      try {
        pb.irAError(nombreCampo);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    dialog.setVisible(true);
  }
  
  public void muestraPantallaDatosSeguro(int numOrden) {
    // Converts to String so both overloads share the String form, which irAError can also invoke
    // reflectively.
    muestraPantallaDatosSeguro(new StringBuffer().append(numOrden).toString(), null);
  }
  
  /**
   * Throws NumberFormatException for a non-numeric order. An existing insurance at that order is
   * loaded; otherwise an empty panel is numbered for a new one.
   */
  public void muestraPantallaDatosSeguro(String sNumOrden, String nombreCampo) {
	  int numOrden = Integer.parseInt(sNumOrden);
	  PanelBienesN pb = new PanelBienesN(this);
	  if (this.elImpuesto.getSeguro(numOrden) != null)
		  pb.setDatos(this.elImpuesto.getSeguro(numOrden));
	  else {
		  pb.setNumeroOrden(numOrden);
	  }
	  muestraDialog(pb, traduce("TITULODATOSBIEN"), nombreCampo);
  } 
  
  public void muestraListaDelegaciones(String delegacionDefecto, String provDelegacion) {
	  PanelOficinaLiquidadora pol = new PanelOficinaLiquidadora(this);
	  pol.setOficina(delegacionDefecto, provDelegacion);
	  muestraDialog(pol, traduce("LABELDELEGACIOTRIBUTS"));
	  // Restores the normal cursor, which callers may have set to the wait cursor.
	  setCursorNormal();
  }
  
  
  
  protected void processWindowEvent(WindowEvent e)
  {
    // 201 is WindowEvent.WINDOW_CLOSING. Closing goes to the controller's salir instead of the
    // default frame handling, and all other events pass through.
    if (e.getID() == 201) {
      getControlador().salir();
    }
    else
    {
      super.processWindowEvent(e);
    }
  }
  

  /**
   * Only oversized dimensions are clipped: a drag to 800 by 600 becomes setSize(700, 600). The
   * resulting resize event finds nothing over the limits and stops.
   */
  void this_componentResized(ComponentEvent e)
  {
    boolean reajustar = false;
    
    int newWidth = getWidth();
    int newHeight = getHeight();
    if (getWidth() > MAXWIDTH) {
      newWidth = MAXWIDTH;
      reajustar = true;
    }
    if (getHeight() > MAXHEIGHT) {
      newHeight = MAXHEIGHT;
      reajustar = true;
    }
    if (reajustar) {
      setSize(newWidth, newHeight);
    }
  }
  
  private String traduce(String s) {
    return Model.traduce(s);
  }
  
  public void setTitulo() {
    String titulo = new StringBuffer().append(Model.traduce("TITULOAPP")).append(" ")
    								  .append(Model.anyo).append(" v").append(Model.version).toString();
    if ((this.elImpuesto != null) && (this.elImpuesto.getFileName() != null) && (!this.elImpuesto.getFileName().equals(""))) {
      titulo = new StringBuffer().append(titulo).append(" - ").append(this.elImpuesto.getFileName()).toString();
    }
    if (vigilante.isModificado()) {
      titulo = new StringBuffer().append(titulo).append(" *").toString();
    }
    setTitle(titulo);
  }
  
  /**
   * Switches the look and feel, shows the wait cursor during the change and suppresses change
   * tracking while components are rebuilt. The finally block re-enables the watcher
   * unconditionally instead of restoring its earlier state.
   */
  protected void updateUI(String lf)
  {
    vigilante.setActivado(false);
    try
    {
      setCursor(new Cursor(3));
      UIManager.setLookAndFeel(lf);
      updateUI((JPanel)getContentPane());
      
      // The menu bar is outside the content pane. The index, logo and tab panels are refreshed
      // explicitly because one group or the other is always detached from jPPrincipal.
      updateUI(this.menuBar);
      

      updateUI(this.panelIndice);
      updateUI(this.panelLogo);
      updateUI(this.panelScrollAutoliquidacion);
      updateUI(this.panelScrollDatosPersonales);
      updateUI(this.panelScrollRelacionSeguros);
      updateUI(this.pantallaTabulador);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      setCursor(new Cursor(0));
      vigilante.setActivado(true);
    }
  }
  
  /**
   * Refreshes the component, then recurses into its JComponent children. A JMenu's items live in
   * its popup, so they are reached through getMenuComponents rather than getComponents.
   */
  private void updateUI(JComponent comp) throws UnsupportedLookAndFeelException {
    comp.updateUI();
    
    Component[] comps;
    if ((comp instanceof JMenu)) {
      comps = ((JMenu)comp).getMenuComponents();
    }
    else
    {
      comps = comp.getComponents();
    }
    for (int i = 0; i < comps.length; i++) {
      if ((comps[i] instanceof JComponent)) {
        updateUI((JComponent)comps[i]);
      }
    }
  }
  
  protected void configurePdfReader() {
    new ConfigurePDF(this);
  }
  
  /**
   * Returns the NIF and name joined with no separator, or null when the dialog yields no NIF.
   */
  protected String getPlantillaNifNombre() {
    DialogNifNombre dnn = new DialogNifNombre(this);
    String nifToInsert = dnn.getNif();
    String nombreToInsert = dnn.getNombre();
    if (nifToInsert == null) {
      return null;
    }
    return new StringBuffer().append(nifToInsert).append(nombreToInsert).toString();
  }
  
  protected boolean checkLectorPDFConfigurado()
  {
    // Any stored LECTORPDF value counts as configured. Otherwise the user is offered
    // configuration: option type 0 is YES_NO_OPTION and result 0 is YES. The result reports
    // whether configuration succeeded.
    boolean hayLectorPDF = getModel().userConf.getValor("LECTORPDF") != null;
    if (!hayLectorPDF) 
    {
      if (JOptionPane.showConfirmDialog(this, traduce("LECTORPDFNOCONFIGURADO"), 
    		  							 traduce("TITULOAPP"), 0) == 0) {
        ConfigurePDF confPDF = new ConfigurePDF(this);
        hayLectorPDF = confPDF.isSuccess();
      }
    }
    return hayLectorPDF;
  }
  
  protected void showPresentadorUnico() {
    new DialogPresentadorUnico(this);
  }
  
  protected void showInforme(DeclaracionSeguro[] ds) {
    new DialogInformes(this, traduce("TITULOAPP"), true, ds);
  }
  
  public void muestraMensaje(String mensaje) {
    JOptionPane.showMessageDialog(this,
    					  		   mensaje, traduce("TITULOAPP"),JOptionPane.INFORMATION_MESSAGE);
  }
  
  public void muestraMensajeAviso(String mensaje) {
    JOptionPane.showMessageDialog(this, 
    						   mensaje, traduce("TITULOAPP"),JOptionPane.WARNING_MESSAGE);
  }
  
  public void muestraMensajeError(String error) {
	JOptionPane.showMessageDialog(this, 
			error, 
			traduce("TITULOAPP"),JOptionPane.ERROR_MESSAGE);
}
  
  public boolean muestraMensajeConfirmacion(String confirmacion) {
    int opcion = JOptionPane.showConfirmDialog(this, 
    													confirmacion, 
    													traduce("TITULOAPP"), JOptionPane.YES_NO_OPTION);
    if (opcion == JOptionPane.YES_OPTION) {
      return true;
    }
    return false;
  }
  
  protected void activaBotones(boolean editandoDeclaracion) {
    this.menuBar.habilitarBotones(editandoDeclaracion);
    this.toolBar.habilitarBotones(editandoDeclaracion);
  }
  
  protected String getNombreDuplicado(String sugerencia) {
    DialogFileNameToSave dfnts = new DialogFileNameToSave(this, 
    							"DUPLICARDEC", 
    							traduce("TITULOAPP"), 
    							sugerencia);
    return dfnts.getFileName();
  }
  
  /**
   * A non-empty name whose file <Model.dirDecs><name>.dec already exists needs overwrite
   * confirmation, and refusing returns null. Null or empty names are returned unchanged.
   */
  public String getFileNameToSave() {
    DialogFileNameToSave dfnts = new DialogFileNameToSave(this, 
    													  "GRABARDEC", 
    													   traduce("TITULOAPP"), 
    													  getSugerencia());
    String fileName = dfnts.getFileName();
    if ((fileName != null) && (!fileName.equals(""))) {
      if (new File(new StringBuffer().append(Model.dirDecs).append(fileName).append(".dec").toString()).exists()) {
        int opcion = JOptionPane.showConfirmDialog(this, 
        							  traduce("EXISTEDEC"), 
        		                                 traduce("TITULOAPP"), 
        							  JOptionPane.YES_NO_OPTION);
        if (opcion != JOptionPane.YES_OPTION) {
          return null;
        }
      }
    }
    return fileName;
  }
  
  /**
   * Requires an open declaration. It uses its file name if set; otherwise it joins the trimmed
   * beneficiary NIF and name, for example "ABC" and "DEF" giving "ABC DEF", then removes invalid
   * characters through UtilGeneral.
   */
  private String getSugerencia()
  {
    String sugerencia = null;
    if ((this.elImpuesto.getFileName() != null) && (!"".equals(this.elImpuesto.getFileName()))) {
      sugerencia = this.elImpuesto.getFileName();
    }
    else {
      String nif = getPanelDatosPersonales().jTNIFBeneficiario.getText();
      if ((nif == null) || (nif.trim().equals(""))) {
        nif = "";
      }
      else {
        nif = new StringBuffer().append(" ").append(nif.trim()).toString();
      }
      String nombre = getPanelDatosPersonales().jTApellidosNombreBeneficiario.getText();
      if ((nombre == null) || (nombre.trim().equals(""))) {
        nombre = "";
      }
      else {
        nombre = new StringBuffer().append(" ").append(nombre.trim()).toString();
      }
      sugerencia = new StringBuffer().append(nif).append(nombre).toString().trim();
      sugerencia = UtilGeneral.quitaCaracteresInvalidos(sugerencia);
    }
    

    return sugerencia;
  }
  
  public void showPantallaErrores(Vector[] vErrores, boolean generarPDF, boolean paraImprimir) {
    new DialogErrores(this, vErrores, generarPDF, paraImprimir);
  }
  
  /**
   * An error with no panel name opens the delegation list instead. Any reflection or focus failure
   * is only printed to standard error.
   */
  public void irAError(ErrorDeclaracion error) {
    try {
	    if (error.getPanelBase() == null) {
    		getControlador().muestraListaDelegaciones();
	    	return;
	    }
    	
    	// Obtiene el panel a mostrar
    	Field fPanelBase = getClass().getField(error.getPanelBase());
	    PanelScroll ps = (PanelScroll)fPanelBase.get(this);
	    // Selecciona el tab correspondiente 
	    pantallaTabulador.setSelectedComponent(ps);
	    
	    PanelBase panel = (PanelBase)ps.getJComponent();
	    
	    if (error.getSubPanelBase() != null) {
	    	// Invoca el método de la vista indicado, pasándole los parámetros y el nombre del campo
	    	StringTokenizer sT = new StringTokenizer(error.getSubPanelBase(), "/");
	    	// El primero el nombre del método, el resto parámetros.
	    	Class[] parametrosClass = new Class[sT.countTokens()];
	    	// countTokens includes the method name, so after filling the other parameters one slot
	    	// remains for the field name. For "muestraPantallaDatosSeguro/3" with field F, this
	    	// invokes muestraPantallaDatosSeguro("3", F). The target must be a public method
	    	// taking only Strings.
	    	String[] parametros = new String[sT.countTokens()];
	    	
	    	String nombreMetodo = sT.nextToken();
	    	int paramIndex = 0;
	    	while (sT.hasMoreTokens()) {
	    		parametros[paramIndex] = sT.nextToken();
				parametrosClass[paramIndex++] = String.class;
	    	}
	    	parametros[paramIndex] = error.getNombreCampo();
			parametrosClass[paramIndex++] = String.class;

	    	Method method = getClass().getMethod(nombreMetodo, parametrosClass);
	    	method.invoke(this, parametros);
	    }
	    else {
    		// Pasa el foco al campo indicado
    		if (error.getNombreCampo() != null) {
    			panel.irAError(error.getNombreCampo());
    		}
	    }
    } catch (Exception e) {
    	System.err.println("Error localizando el error: " +  error);
    	e.printStackTrace();
    }
  }
  
  public void setCursorEspera() {
    setCursor(new Cursor(3));
  }
  
  public void setCursorNormal() {
    setCursor(new Cursor(0));
  }

  public String getFileNameToRename(String sugerencia) {
    DialogFileNameToSave dfnts = new DialogFileNameToSave(this, 
    					"NUEVONOMBREDEC",		
    					traduce("RENOMBRARDEC"), 
    					sugerencia);

    return dfnts.getFileName();
  }
  
  protected void showMensajeEtiquetas() {
	  // Stores "S" when the checkbox is ticked, which suppresses the reminder in later calls.
	  if (!"S".equals(this.elModelo.userConf.getValor("NOMOSTRARMENSAJEETIQUETAS"))) {
      Object[] objs = new Object[2];
      objs[0] = new StringBuffer().append(traduce("RECUERDEPEGARETIQUETAS")).append("\n\n").toString();
      
      JCheckBox jcb = new JCheckBox(traduce("NOVOLVERAMOSTRARMENSAJE"));
      jcb.setFont(new Font("Helvetica", 0, 10));
      jcb.setOpaque(false);
      
      objs[1] = jcb;
      JOptionPane.showMessageDialog(this, objs, traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);
      if (jcb.isSelected()) {
    	  this.elModelo.userConf.setValor("NOMOSTRARMENSAJEETIQUETAS", "S");
      }
    }
  }
  
  protected void proponConfigurarPDF() {
    if (JOptionPane.showConfirmDialog(this,
    								   traduce("LECTORPDFNOCONFIGURADO"), traduce("TITULOAPP"), 0) == 0) {
      getControlador().configurePdfReader();
    }
  }
  
  /**
   * Unmodified declarations can always be left. Yes saves first and returns false if saving fails,
   * No discards, and Cancel or closing the dialog returns false.
   */
  protected boolean confirmanAbandonar() {
	  if (vigilante.isModificado()) {
	    int opcion = JOptionPane.showConfirmDialog(this, 
	    										traduce("ABANDONARDECLARACION"), 
	    										traduce("ALERTADVERTENCIA"), 
	    										JOptionPane.YES_NO_CANCEL_OPTION);
	    if ((opcion == JOptionPane.YES_OPTION) || (opcion == JOptionPane.NO_OPTION)) {
	      if (opcion == JOptionPane.YES_OPTION) {
	        boolean allOk = getControlador().guardaDeclaracion();
	        if (!allOk) {
	          muestraMensajeError(traduce("ABANDONARDECLARACIONERRORGUARDAR"));
	          return false;
	        }
	      }
	      return true;
	    }
	    return false;
	  }
	  return true;
  }
  
  public void seleccionaTab(int i) {
  	// Indices at or above the tab count are ignored.
  	if (i < this.pantallaTabulador.getTabCount()) {
  		this.pantallaTabulador.setSelectedIndex(i);
  	}
  } 

  public void muestraBonificacion() {
	  PanelBonificacionSeguros pr = new PanelBonificacionSeguros(this);
	  pr.setBonificacion();
	  // The size must be set before muestraDialog, which sizes the dialog from the panel.
	  pr.setSize(490,270);
	  muestraDialog(pr, traduce("LABELREDUCCIONES"));
 }
  
  /**
   * On the first status, the panel is sized 400 by 80 and centred in jPPrincipal: at 660 by 662 it
   * sits at (130, 291). It hides only when a status with a varying sub-percentage reaches 100.
   */
  public void procesoStatus(ProcesoStatus ps) {
    this.panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
    if (!this.panelProgreso.isVisible()) {
      this.panelProgreso.setSize(400, 80);
      this.panelProgreso.setTipo(1);
      this.panelProgreso.setLocation(this.jPPrincipal.getWidth() / 2 - this.panelProgreso.getWidth() / 2,
                                     this.jPPrincipal.getHeight() / 2 - this.panelProgreso.getHeight() / 2);
      this.panelProgreso.setVisible(true);
    }
    // Import process names are expected to contain a space. Everything from that space onward is
    // appended to the translated IMPORTARDECS title.
    if (ps.getNombreProceso().startsWith("IMPORTAR")) {
      this.panelProgreso.setTitulo(new StringBuffer().append(traduce("IMPORTARDECS")).
        append(ps.getNombreProceso().substring(ps.getNombreProceso().indexOf(" "))).toString());
    } else {
      String titulo = new StringBuffer().append(traduce("GENERANDOPDF")).append(" - ").toString();
      String subTitulo = "";
      // The subtitle depends on the reporting object's type: reading the template for a Compresor,
      // a different title for UnePDFs, and page building otherwise.
      if ((ps.getObjeto() instanceof Compresor)) {
        subTitulo = traduce("LEYENDOPLANTILLAOFICIAL");
      }
      else if ((ps.getObjeto() instanceof UnePDFs)) {
        titulo = traduce("PREPARANDODOCUMENTO");
      }
      else {
        subTitulo = traduce("CONSTRUYENDOPAGINAS");
      }
      this.panelProgreso.setTitulo(new StringBuffer().append(titulo).append(subTitulo)
                                                     .append(" - ").append(ps.getPorcentaje()).append("%").toString());
    }
    
    if (ps.getVariaSubPorcentaje()) {
      this.panelProgreso.actualiza();
      if (ps.getPorcentaje() == 100) {
        this.panelProgreso.setVisible(false);
      }
    }
  }
  
  public void setMensajeAyuda(Object obj, String msg) {
    this.hAyuda.put(obj, msg);
  }
  
  public String getMensajeAyuda(Object obj) {
    return (String)this.hAyuda.get(obj);
  }
  
  public void muestraMensajeAyuda(Object obj) {
	  try {
		  // Expects a controller string like "cap/sec/anc" with numeric first two parts. If it is
		  // null, short or non-numeric, the catch instead highlights the component in yellow and
		  // shows the translated text as a modal message, restoring opacity and background
		  // afterwards.
		  String csa = getControlador().getMensajeAyuda(obj);
		  StringTokenizer sT = new StringTokenizer(csa, "/");
		  String cap = sT.nextToken();
		  String sec = sT.nextToken();
		  String anc = sT.nextToken();
		  getControlador().muestraAyuda(Integer.parseInt(cap), Integer.parseInt(sec), anc, null);
	  }
	  catch (Exception e) {
		  JComponent comp = null;
		  boolean oldOpaque = false;
		  Color oldBackground = null;
		  
		  if ((obj instanceof JComponent)) {
		      comp = (JComponent)obj;
		      oldOpaque = comp.isOpaque();
		      oldBackground = comp.getBackground();
		      comp.setOpaque(true);
		      comp.setBackground(Color.yellow);
		  }
		  String msg = getControlador().getMensajeAyuda(obj);
		  if ((msg != null) && (!msg.equals(""))) {
			  muestraMensaje(traduce(msg));
		  }
		  if ((obj instanceof JComponent)) {
		    comp.setOpaque(oldOpaque);
		    comp.setBackground(oldBackground);
		  }
	  }
  }
  
  /**
   * Any edit refreshes the title so the " *" unsaved marker appears.
   */
  public void cambioEnFormulario(Object obj) {
    setTitulo();
  }
  
  public void pulsanF1(Object obj) {
    muestraMensajeAyuda(obj);
  }
}
