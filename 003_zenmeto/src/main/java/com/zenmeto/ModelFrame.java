/*
 * Main application window that switches between an index of saved declarations and the editor for
 * one open declaration, forwarding user commands to the ModelHandler passed in. The constructor
 * registers itself with the handler, builds the menu, toolbar, index panel and a Vigilante, then
 * jbInit lays them out and shows the frame. open and close swap the PanelScroll content between
 * panelIndice and a new PanelDeclaracion, moving the shared progress panel along with it. A null
 * panelDeclaracion marks index mode throughout, and the Vigilante's modified flag drives the
 * title's asterisk.
 */
package com.zenmeto;

import com.zenmeto.componentes.MiMenuBar;
import com.zenmeto.componentes.MiToolBar;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.Vigilante;
import com.zenmeto.componentes.utiles.VigilanteFormulario;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.entidades.Notario;
import com.zenmeto.formularios.DialogErrores;
import com.zenmeto.formularios.DialogFileNameToSave;
import com.zenmeto.formularios.DialogNifNombre;
import com.zenmeto.formularios.DialogSeleccionNotario;
import com.zenmeto.formularios.PanelDeclaracion;
import com.zenmeto.formularios.PanelIndice;
import com.zenmeto.pdf.UnePDFs;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.HelpManager;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.verificadores.VerificadorFechasLimiteListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;

/**
 * <p>
 * Clase que implementa el API para la aplicación la e interfaz principal de la misma.
 * </p>
 * 
 */
public class ModelFrame extends JFrame implements VigilanteFormulario, VigilanteProceso,
	VerificadorFechasLimiteListener {

    /*
     * La instancia del handler del modelo.
     */
    private ModelHandler mh = null;

    /*
     * Los helpers para mostrar los mensajes de ayuda personalizados.
     */
    private HelpManager hm = null;

    /*
     * La entidad con la informacion de la declaración actual.
     */
    private ImpuestoConsolidacion ic = null;

    /*
     * Constantes de tamaño
     */
    private int MAXWIDTH = 681;
    /**
     * Upper limits enforced in this_componentResized; the default bounds set in jbInit (680 by
     * 780) already fit inside them.
     */
    private int MAXHEIGHT = 780;

    /*
     * Los componentes del frame.
     */
    private MiMenuBar menuBar = null;
    private MiToolBar toolBar = null;
    /**
     * Holds exactly one of panelIndice or panelDeclaracion at a time; open and close call
     * setJComponent to switch between them.
     */
    private PanelScroll panelScroll = new PanelScroll();
    private PanelIndice panelIndice = null;
    /**
     * Null whenever no declaration is open, and most methods below check it to tell index mode
     * from edit mode.
     */
    private PanelDeclaracion panelDeclaracion = null;

    /*
     * El objeto encargado de vigilar las modificaciones en la declaración.
     */
    private Vigilante vigilante;

    /*
     * El objeto componente que muestra el progreso de las operaciones de importar y exportar.
     */
    private PanelProgreso panelProgreso = new PanelProgreso();

    /*
     * La fecha usada en la selección de notario.
     */
    protected Date fechaNotaria;

    /*
     * Constructor del frame
     */
    public ModelFrame(ModelHandler mh) {
	// The handler is stored first because jbInit and every message method reach configuration and
	// translations through getModelHandler.
	this.mh = mh;

	// Registers this frame with the handler before any component exists, so the handler can reach
	// the frame while it is still being built.
	this.mh.setModelFrame(this);

	/*
	 * Inicializacion de los helpers que proveen los mensajes de ayuda al usuario.
	 */
	this.hm = new HelpManager(this);

	this.menuBar = new MiMenuBar(this);

	this.toolBar = new MiToolBar(this);

	this.panelIndice = new PanelIndice(this);

	// Created after panelIndice so the index panel can be registered immediately; the false
	// argument is passed to addJComponent unchanged.
	this.vigilante = new Vigilante(this);
	this.vigilante.addJComponent(this.panelIndice, false);

	// Any exception from jbInit is only printed, which can leave the frame partly laid out and not
	// visible.
	try {
	    this.jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /*
     * Establecimiento de los componentes en el frame, el aspecto global, fuentes, iconos, etc.
     */
    private void jbInit() throws Exception {

	this.addComponentListener(new ComponentAdapter() {
	    public void componentResized(ComponentEvent e) {
		this_componentResized(e);
	    }
	});

	this.setIconImage(new ImageIcon(ResourceManager.getInstance().getImgManager().getIconoATC()).getImage());

	// Uses the bounds kept by the configuration manager when there are any; otherwise the window
	// opens at 10,10 with size 680 by 780.
	Rectangle bounds = this.getModelHandler().getResourceManager().getConfigurationManager().getLocalBounds();

	if (bounds == null) {
	    this.setBounds(10, 10, 680, 780);
	}
	else {
	    this.setBounds(bounds);
	}

	this.setJMenuBar(this.menuBar);

	// The toolbar is added as a child of the menu bar, so it sits in the menu row rather than in
	// the content pane.
	this.menuBar.add(this.toolBar);

	this.toolBar.setFloatable(false);

	this.getContentPane().add(panelScroll);

	this.panelScroll.setJComponent(this.panelIndice);

	this.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

	this.panelProgreso.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	this.panelProgreso.setBackground(Constants.BACKGROUNDDATACOLOR);
	this.panelProgreso.setEstiloTitulo(Font.BOLD);
	this.panelProgreso.setTamTitulo(15f);
	this.panelProgreso.setEstiloSubTitulo(Font.ITALIC);
	this.panelProgreso.setColorProgreso(Color.blue.darker());

	// The progress panel starts inside the index panel; open and close move this single instance
	// between the index and the declaration panel so it stays on whichever view is shown.
	this.panelIndice.add(this.panelProgreso);

	// Buttons and texts are set before setVisible, so the first painted frame already matches the
	// edit mode and the language.
	this.activaBotones();

	this.updateLanguage();

	this.setVisible(true);
    }

    /**
     * Devuelve el manejador del modelo.
     * 
     * @return el manejador del modelo.
     */
    public ModelHandler getModelHandler() {
	return this.mh;
    }

    /**
     * Devuelve el objeto encargado de las notificaciones de ayuda del usuario.
     * 
     * @return el objeto encargado de las notificaciones de ayuda del usuario.
     */
    public HelpManager getHelpManager() {
	return hm;
    }

    /**
     * Devuelve el objeto encargado del menú de la aplicación
     * 
     * @return el objeto encargado del menú de la aplicación.
     */
    public MiMenuBar getMiMenuBar() {
	return this.menuBar;
    }

    /**
     * Devuelve el objeto encargado de vigilar las modificaciones al formulario.
     * 
     * @return el objeto encargado de vigilar las modificaciones al formulario.
     */
    public Vigilante getVigilante() {
	return this.vigilante;
    }

    /**
     * Devuelve el indicador del progreso de operaciones importar y exportar.
     * 
     * @return el indicador del progreso de operaciones importar y exportar.
     */
    public PanelProgreso getPanelProgreso() {
	return this.panelProgreso;
    }

    /**
     * Establece la delegación en el panel del logo.
     * 
     * @param delegacion
     *            la delegación seleccionada.
     */
    public void setDelegacion(Delegacion delegacion) {

	if (this.panelDeclaracion != null) {
	    // Only takes effect in edit mode; in index mode the delegation is ignored.
	    this.panelDeclaracion.getPanelLogo().setDelegacion(delegacion.getNombre());
	}
    }

    /**
     * Re-translates the title, menu, toolbar, index and, when one is open, the declaration panel.
     * The usufruct data panel has setPrimeraVez set to true before the refresh and back to false
     * after it, so the declaration panel's refresh runs with that flag raised.
     */
    public void updateLanguage() {
	if (this.panelDeclaracion != null) {
	    this.panelDeclaracion.getPanelDatosUsufructo().setPrimeraVez(true);
	}

	this.setTitulo();

	this.menuBar.updateLanguage();
	this.toolBar.updateLanguage();
	this.panelIndice.updateLanguage();

	if (this.panelDeclaracion != null) {
	    this.panelDeclaracion.updateLanguage();
	}

	if (this.panelDeclaracion != null) {
	    this.panelDeclaracion.getPanelDatosUsufructo().setPrimeraVez(false);
	}
    }

    /**
     * Builds the title from the translated TITULOAPP, the configured year and version, then the
     * open file name and an asterisk when the Vigilante reports changes. For translation T, year
     * A, version V, file F and unsaved edits the result is "T A vV - F *".
     */
    public void setTitulo() {

	String titulo = new StringBuffer(String.valueOf(this.getModelHandler().traduce("TITULOAPP"))).append(" ")
		.append(this.getModelHandler().getResourceManager().getConfigurationManager().getAnyo())
		.append(" v")
		.append(this.getModelHandler().getResourceManager().getConfigurationManager().getVersion())
		.toString();

	if (this.ic != null && this.ic.getFilename() != null && !this.ic.getFilename().equals("")) {
	    titulo = new StringBuffer(String.valueOf(titulo)).append(" - ").append(this.ic.getFilename()).toString();
	}

	if (this.vigilante.isModificado()) {
	    titulo = new StringBuffer(String.valueOf(titulo)).append(" *").toString();
	}

	this.setTitle(titulo);
    }

    /*
     * Proceso para crear el evento asociado al cierre mediante la "X" de la aplicación.
     */
    protected void processWindowEvent(WindowEvent e) {
	// Closing through the window's X goes to the handler's salir and not to the superclass, so the
	// frame's default close operation is not applied here; every other window event follows the
	// normal path.
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    this.getModelHandler().salir();
	}
	else {
	    super.processWindowEvent(e);
	}
    }

    /**
     * Caps the frame at MAXWIDTH by MAXHEIGHT after any resize. Dragging to 900 by 600 gives
     * setSize(681, 600); the resize event that setSize raises then finds both sizes within limits
     * and changes nothing, so no loop occurs.
     */
    void this_componentResized(ComponentEvent e) {
	boolean reajustar = false;

	int newWidth = this.getWidth();
	int newHeight = this.getHeight();

	if (this.getWidth() > MAXWIDTH) {
	    newWidth = MAXWIDTH;
	    reajustar = true;
	}
	if (this.getHeight() > MAXHEIGHT) {
	    newHeight = MAXHEIGHT;
	    reajustar = true;
	}

	if (reajustar) {
	    this.setSize(newWidth, newHeight);
	}
    }

    /**
     * Switches the look and feel by class name, then walks the content pane, the menu bar, the
     * index panel and, if open, the declaration panel so existing components pick up the new UI
     * delegates.
     */
    public void updateUI(String lf) {
	// The Vigilante is off while components are rebuilt, and the finally block always turns it on
	// again and restores the cursor, even when setLookAndFeel throws; failures are only printed.
	this.vigilante.setActivado(false);

	try {
	    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    UIManager.setLookAndFeel(lf);
	    this.updateUI((JPanel) this.getContentPane());
	    this.updateUI(this.menuBar);
	    this.updateUI(this.panelIndice);

	    if (this.panelDeclaracion != null) {
		this.updateUI(this.panelDeclaracion);
	    }
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
	finally {
	    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    this.vigilante.setActivado(true);
	}
    }

    private void updateUI(JComponent comp) throws UnsupportedLookAndFeelException {
	comp.updateUI();

	Component[] comps;
	// A JMenu keeps its items in its popup, where getComponents would not reach them, so
	// getMenuComponents is used to refresh each item.
	if (comp instanceof JMenu) {
	    comps = ((JMenu) comp).getMenuComponents();
	}
	else {
	    comps = comp.getComponents();
	}

	// Recursion descends only into JComponent children and skips plain AWT components.
	for (int i = 0; i < comps.length; i++) {
	    if (comps[i] instanceof JComponent) {
		this.updateUI((JComponent) comps[i]);
	    }
	}
    }

    /**
     * Habilita y deshabilita los botones en la interfaz según el modo de funcionamiento de la
     * aplicación.
     */
    protected void activaBotones() {
	// One flag from the handler drives both the menu and the toolbar, so they always agree on
	// which actions are enabled.
	boolean editandoDeclaracion = this.getModelHandler().isEnEdicion();

	this.menuBar.habilitarBotones(editandoDeclaracion);
	this.toolBar.habilitarBotones(editandoDeclaracion);

    }

    /**
     * Muestra un mensaje mediante un JOptionPane.
     * 
     * @param mensaje
     *            el mensaje a mostrar.
     */
    public void muestraMensaje(String mensaje) {
	JOptionPane.showMessageDialog(this, mensaje, this.getModelHandler().traduce("TITULOAPP"),
		JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Muestra un mensaje de aviso mediante un JOptionPane.
     * 
     * @param aviso
     *            el mensaje de aviso a mostrar.
     */
    public void muestraMensajeAviso(String aviso) {
	JOptionPane.showMessageDialog(this, aviso, this.getModelHandler().traduce("TITULOAPP"),
		JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Muestra un mensaje de error mediante un JOptionPane.
     * 
     * @param error
     *            el mensaje de error a mostrar.
     */
    public void muestraMensajeError(String error) {
	JOptionPane.showMessageDialog(this, error, this.getModelHandler().traduce("TITULOAPP"),
		JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Muestra un mensaje de confirmación mediante un JOptionPane.
     * 
     * @param confirmacion
     *            el mensaje de confirmación a mostrar.
     */
    public boolean muestraMensajeConfirmacion(String confirmacion) {
	// Returns true only for Yes; No, or closing the dialog (CLOSED_OPTION), gives false.
	int opcion = JOptionPane.showConfirmDialog(this, confirmacion, this.getModelHandler().traduce("TITULOAPP"),
		JOptionPane.YES_NO_OPTION);

	if (opcion == JOptionPane.YES_OPTION) {
	    return true;
	}

	return false;
    }

    /**
     * Muestra un mensaje de confirmación mediante un JOptionPane.
     * 
     * @param confirmacion
     *            el mensaje de confirmación a mostrar.
     */
    public boolean muestraMensajeConfirmacionAceptar(String confirmacion) {
	int opcion = JOptionPane.showConfirmDialog(this, confirmacion, this.getModelHandler().traduce("TITULOAPP"),
		JOptionPane.OK_CANCEL_OPTION);

	// OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so this is true only when OK is
	// pressed; Cancel or closing the dialog gives false.
	if (opcion == JOptionPane.YES_OPTION) {
	    return true;
	}

	return false;
    }

    /**
     * Asigna el cursor para operación de espera.
     */
    public void setCursorEspera() {
	this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Asigna el cursor al estado normal.
     */
    public void setCursorNormal() {
	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Pide al usuario el nuevo nombre con el que renombrar una declaración mediante un cuadro de
     * diálogo.
     * 
     * @param sugerencia
     *            la recomendación para el nombre del fichero.
     * @return el nombre devuelto por el cuadro de diálogo.
     */
    public String getFileNameToRename(String sugerencia) {
	DialogFileNameToSave dfnts = new DialogFileNameToSave(this, "NUEVONOMBREDEC",
		this.getModelHandler().traduce("RENOMBRARDEC"), sugerencia);
	return dfnts.getFileName();
    }

    /**
     * Comprueba que el usuario desea salir del modo edición.
     * 
     * @return true si el usuario confirma que está seguro de salir del modo de edición o
     * va a grabar su declaración y se ha grabado correctamente.
     */
    protected boolean confirmanAbandonar() {
	// With no unsaved changes it returns true at once, with no dialog. Yes saves through the
	// handler and returns true only if saving succeeded, showing an error otherwise. No discards
	// the changes and returns true. Cancel or closing the dialog returns false and keeps the user
	// in edit mode.
	if (this.vigilante.isModificado()) {
	    int opcion = JOptionPane.showConfirmDialog(
		    this,
		    this.getModelHandler().traduce("ABANDONARDECLARACION"),
		    this.getModelHandler().traduce("ALERTADVERTENCIA"),
		    JOptionPane.YES_NO_CANCEL_OPTION);

	    if (opcion != JOptionPane.YES_OPTION && opcion != JOptionPane.NO_OPTION) {
		return false;
	    }

	    if (opcion == JOptionPane.YES_OPTION) {
		boolean allOk = this.getModelHandler().guardaDeclaracion();

		if (!allOk) {
		    this.muestraMensajeError(this.getModelHandler().traduce("ABANDONARDECLARACIONERRORGUARDAR"));
		    return false;
		}
	    }

	}
	return true;
    }

    /**
     * Se encarga de realizar todo lo necesario cuando se abre una declaración. Se hace visible el
     * panel de la declaración en la interfaz de usuario.
     */
    protected void open(ImpuestoConsolidacion ic) {
	// A new PanelDeclaracion is built for each opened declaration. The progress panel must leave
	// panelIndice before it is added to the new panel, and ic must be set before setTitulo reads
	// the file name.
	this.ic = ic;
	this.panelDeclaracion = new PanelDeclaracion(this);
	this.panelDeclaracion.getPanelDatosUsufructo().setPrimeraVez(false);
	this.panelIndice.remove(this.panelProgreso);
	this.panelDeclaracion.add(this.panelProgreso);

	this.panelScroll.setJComponent(this.panelDeclaracion);

	this.activaBotones();
	this.setTitulo();
	// Watching starts only after the panel is built, and the modified flag is reset so that
	// loading does not count as an unsaved change.
	this.vigilante.setActivado(true);
	this.vigilante.setModificado(false);
    }

    /**
     * Pone la interfaz en modo indice y libera el panel de declaración y el objeto
     * ImpuestoConsolidacion reservado.
     */
    protected void close() {
	// Requires an open declaration, since panelDeclaracion is used before it is set to null.
	this.ic = null;
	this.panelDeclaracion.remove(this.panelProgreso);
	this.panelIndice.add(this.panelProgreso);
	this.panelDeclaracion = null;

	this.panelScroll.setJComponent(this.panelIndice);
	// actualizaListaIndice refreshes only when the handler is not in edit mode, so the handler
	// must already have left edit mode for the list to reload here.
	this.actualizaListaIndice();
	this.activaBotones();
	// The flag is cleared before watching stops and before setTitulo runs, so the title loses its
	// asterisk.
	this.vigilante.setModificado(false);
	this.vigilante.setActivado(false);
	this.setTitulo();
    }

    /**
     * Se encarga de solicitar el nombre del fichero al usuario. El usuario teclea el nombre del
     * fichero y se verifica (si el nombre escrito ya existe, pide confirmación al usuario).
     * 
     * @return el nombre que quiere el usuario o null si el usuario no confirma sobrescribir un
     * nombre existente.
     */
    public String getFileNameToSave() {
	// The dialog is seeded with getSugerencia, which reads ic, so this needs an open declaration.
	DialogFileNameToSave dfnts = new DialogFileNameToSave(this, "GRABARDEC",
		this.getModelHandler().traduce("TITULOAPP"), this.getSugerencia());

	String fileName = dfnts.getFileName();

	// A null or empty name skips the overwrite check and is returned unchanged.
	if (fileName != null && !fileName.equals("")) {
	    // The file checked is Constants.dirDecs followed by the name and ".dec", so for name N the
	    // path is dirDecs + "N.dec"; declining the overwrite returns null.
	    File f = new File(new StringBuffer(String.valueOf(Constants.dirDecs)).append(fileName).append(".dec").toString());

	    if (f.exists() && !this.muestraMensajeConfirmacion(this.getModelHandler().traduce("EXISTEDEC"))) {
		return null;
	    }
	}
	return fileName;
    }

    /**
     * Prefers the declaration's current file name. Otherwise it joins the taxpayer's NIF and name,
     * each trimmed and dropped when blank. For NIF " 123 " and name "NOMBRE" the pieces are " 123"
     * and " NOMBRE", which give "123 NOMBRE" after the final trim; quitaCaracteresInvalidos then
     * filters the result.
     */
    private String getSugerencia() {
	String sugerencia = null;

	if (this.ic.getFilename() != null && !"".equals(this.ic.getFilename())) {
	    sugerencia = this.ic.getFilename();
	}
	else {
	    String nif = this.ic.getDatospersonales().getContribuyente().getNifcif();
	    if (nif != null && !nif.trim().equals("")) {
		nif = new StringBuffer(" ").append(nif.trim()).toString();
	    }
	    else {
		nif = "";
	    }

	    String nombre = this.ic.getDatospersonales().getContribuyente().getNombre();
	    if (nombre != null && !nombre.trim().equals("")) {
		nombre = new StringBuffer(" ").append(nombre.trim()).toString();
	    }
	    else {
		nombre = "";
	    }

	    sugerencia = new StringBuffer(String.valueOf(nif)).append(nombre).toString().trim();

	    sugerencia = UtilGeneral.quitaCaracteresInvalidos(sugerencia);
	}

	return sugerencia;
    }

    /**
     * Pide al usuario, mediante un cuadro de diálogo, el nombre para la declaración duplicada.
     * 
     * @param sugerencia
     *            la recomendación para el nombre del fichero.
     * @return el nombre devuelto por el cuadro de diálogo.
     */
    protected String getNombreDuplicado(String sugerencia) {
	DialogFileNameToSave dfnts = new DialogFileNameToSave(this, "DUPLICARDEC",
		this.getModelHandler().traduce("TITULOAPP"), sugerencia);
	return dfnts.getFileName();
    }

    /**
     * Actualiza la lista de declaraciones de MODO LISTA.
     */
    public void actualizaListaIndice() {
	// In edit mode the index is not shown, so the refresh is skipped.
	if (!this.getModelHandler().isEnEdicion()) {
	    this.panelIndice.actualizaLista();
	}
    }

    /**
     * Actualiza la lista de declaraciones de MODO LISTA con el vector de declaraciones pasado como
     * parámetro.
     * 
     * @param decs
     *            el vector de declaraciones.
     */
    public void actualizaListaIndice(Vector decs) {
	// Unlike the no-argument version, this always updates the list, in either mode.
	this.panelIndice.actualizaLista(decs);
    }

    /**
     * Muestra mensaje acerca del uso de las etiquetas.
     */
    protected void showMensajeEtiquetas() {
	// The checkbox state is stored after every showing, so ticking it once suppresses the reminder
	// until the setting changes again.
	if (!this.getModelHandler().getResourceManager().getConfigurationManager()
		.getNoMostrarMensajeEtiquetas()) {

	    Object[] objs = new Object[2];

	    objs[0] = new StringBuffer(String.valueOf(this.getModelHandler().traduce("RECUERDEPEGARETIQUETAS"))).append("\n\n")
		    .toString();

	    // Passing an Object array makes JOptionPane stack the text and the checkbox in its message
	    // area.
	    JCheckBox jcb = new JCheckBox(this.getModelHandler().traduce("NOVOLVERAMOSTRARMENSAJE"));
	    jcb.setFont(new Font("Helvetica", Font.PLAIN, 10));
	    jcb.setOpaque(false);

	    objs[1] = jcb;

	    JOptionPane.showMessageDialog(this, objs, this.getModelHandler().traduce("TITULOAPP"),
		    JOptionPane.INFORMATION_MESSAGE);

	    this.getModelHandler().getResourceManager().getConfigurationManager()
		    .setNoMostrarMensajeEtiquetas(jcb.isSelected());
	}
    }

    /**
     * Muestra el cuadro de diálogo con los errores que tiene una declaración o fichero explorado.
     * 
     * @param vErrores
     *            el vector de errores.
     * @param generarPDF
     *            true si se debe mostrar botón generar PDF.
     * @param paraImprimir
     *            true si se está haciendo la comprobación para imprimir.
     */
    public void showPantallaErrores(Vector vErrores, boolean generarPDF, boolean paraImprimir) {
	new DialogErrores(this, vErrores, generarPDF, paraImprimir);
    }

    /**
     * Se encarga de seleccionar la pestaña correcta y situar justo en el componente con error.
     * 
     * @param error
     *            el error con el código de hoja del error.
     */
    public void irAError(ErrorDeclaracion error) {
        // In index mode there is no declaration panel, so the request is ignored.
        if (this.panelDeclaracion != null) {
            this.panelDeclaracion.irAError(error);
        }
    }

    /**
     * Actualiza la información del impuesto en el panel de la declaración.
     */
    protected void updateImpuesto() {
	if (this.panelDeclaracion != null) {
	    this.panelDeclaracion.updateImpuesto();
	}
    }

    /**
     * Comprueba si hay lector pdf configurado y, si no lo hubiera, muestra un mensaje preguntando
     * si se quiere configurarlo.
     * 
     * @return true si hay lector de pdf configurado.
     * 
     */
    protected boolean checkLectorPDFConfigurado() {
	// With no reader configured the user is asked. On Yes, the result of the handler's
	// configurePdfReader becomes the answer; on No, it stays false.
	boolean hayLectorPDF = this.getModelHandler().getResourceManager().getConfigurationManager()
		.getLectorPDF() != null;

	if (!hayLectorPDF
		&& this.muestraMensajeConfirmacion(this.getModelHandler().traduce("LECTORPDFNOCONFIGURADO"))) {
	    hayLectorPDF = this.getModelHandler().configurePdfReader();
	}
	return hayLectorPDF;
    }

    /**
     * Muestra un cuadro de diálogo en el que se pide el NIF y el nombre para insertar en la
     * plantilla. Si no se obtiene NIF, devuelve null.
     * 
     * @return la cadena que se ha escrito.
     */
    protected String getPlantillaNifNombre() {
	DialogNifNombre dnn = new DialogNifNombre(this);
	String nifToInsert = dnn.getNif();
	String nombreToInsert = dnn.getNombre();

	// Only a null NIF cancels. The name is appended directly with no separator, and a null name
	// adds the text "null" through StringBuffer.append.
	if (nifToInsert == null) {
	    return null;
	}

	return new StringBuffer(String.valueOf(nifToInsert)).append(nombreToInsert).toString();
    }

    /**
     * Pasado como argumento el objeto violador muestra el mensaje pertinente para el tipo de
     * validación.
     * 
     * @param violator
     *            el objeto violador.
     */
    public void fechaLimiteViolada(Object violator) {
	// Only the usufruct panel's extinction date field produces a message; other violators are
	// ignored, and an open declaration is required. The message appends the start date from index
	// 6 on, then the first five characters of the start and end dates; for dates shaped dd/MM/yyyy
	// this reads as the year followed by a day and month range.
	if (violator.equals(this.panelDeclaracion.getPanelDatosUsufructo().jTFechaExtincion)) {
	    this.muestraMensajeAviso(new StringBuffer(String.valueOf(this.getModelHandler().traduce("00R003")))
		    .append(this.getModelHandler().getResourceManager().getConfigurationManager().getFechaInicio()
			    .substring(6))
		    .append(" (de ")
		    .append(this.getModelHandler().getResourceManager().getConfigurationManager().getFechaInicio()
			    .substring(0, 5))
		    .append(" a ")
		    .append(this.getModelHandler().getResourceManager().getConfigurationManager().getFechaFinal()
			    .substring(0, 5)).append(")").toString());
	}
    }

    /**
     * Hace visible la pestaña con el núm. de hoja pasado como parámetro (si es posible).
     * 
     * @param i
     *            el número de hoja.
     */
    public void seleccionaTab(int i) {

	if (this.panelDeclaracion != null) {
	    this.panelDeclaracion.seleccionaTab(i);
	}
    }

    /**
     * Devuelve el índice de la pestaña seleccionada en ese momento. si se llama con el panel
     * principal mostrándose, devolverá -1;
     * 
     * @return el índice de la pestaña seleccionada.
     */
    public int getIndexOfSelectedTab() {
	// -1 is the answer in index mode, where no tab exists.
	int i = -1;

	if (this.panelDeclaracion != null) {
	    i = this.panelDeclaracion.getIndexOfSelectedTab();
	}

	return i;
    }

    /**
     * Exporta las declaraciones a través del panel índice.
     */
    public void exportaDeclaraciones() {
	this.panelIndice.exportaDeclaraciones();
    }

    /**
     * Método llamado durante la importación de ficheros y la generación de PDF que usa el panel de
     * progreso para mostrar los progresos de ambas operaciones.
     * 
     * @param ps
     *            el progreso de la operación.
     */
    public void procesoStatus(ProcesoStatus ps) {

	// On the first report the panel becomes a fixed 420 by 80 box centred in the content pane; for
	// a 680 by 700 pane that is x = 340 - 210 = 130 and y = 350 - 40 = 310.
	this.panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());

	if (!this.panelProgreso.isVisible()) {
	    this.panelProgreso.setSize(420, 80);
	    this.panelProgreso.setTipo(1);
	    this.panelProgreso.setLocation(
		    this.getContentPane().getWidth() / 2 - this.panelProgreso.getWidth() / 2,
		    this.getContentPane().getHeight() / 2 - this.panelProgreso.getHeight() / 2);

	    this.panelProgreso.setVisible(true);
	}

	// Import process names must contain a space; everything from the first space on is appended to
	// the translated IMPORTARDECS text.
	if (ps.getNombreProceso().startsWith("IMPORTAR")) {
	    this.panelProgreso.setTitulo(new StringBuffer(String.valueOf(this.getModelHandler().traduce("IMPORTARDECS")))
		    .append(ps.getNombreProceso().substring(ps.getNombreProceso().indexOf(" ")))
		    .toString());
	}
	else {
	    String titulo = new StringBuffer(String.valueOf(this.getModelHandler().traduce("GENERANDOPDF"))).append(" - ")
		    .toString();
	    String subTitulo = "";

	    // For PDF generation the source object picks the text. A Compresor adds the
	    // template-reading subtitle, a UnePDFs replaces the title and adds no subtitle, and
	    // anything else adds the page-building subtitle. The percentage is appended in all three
	    // cases.
	    if (ps.getObjeto() instanceof Compresor) {
		subTitulo = this.getModelHandler().traduce("LEYENDOPLANTILLAOFICIAL");
	    }
	    else if (ps.getObjeto() instanceof UnePDFs) {
		titulo = this.getModelHandler().traduce("PREPARANDODOCUMENTO");
	    }
	    else {
		subTitulo = this.getModelHandler().traduce("CONSTRUYENDOPAGINAS");
	    }

	    this.panelProgreso.setTitulo(new StringBuffer(String.valueOf(titulo)).append(subTitulo).append(" - ")
		    .append(ps.getPorcentaje()).append("%").toString());
	}

	// The panel is redrawn and hidden only when the status reports a varying sub-percentage;
	// reaching 100 without that flag leaves the panel showing.
	if (ps.getVariaSubPorcentaje()) {

	    this.panelProgreso.actualiza();

	    if (ps.getPorcentaje() == 100) {
		this.panelProgreso.setVisible(false);
	    }
	}
    }

    /**
     * Devuelve la fecha de la notaría.
     * 
     * @return la fecha de la notaría.
     */
    public Date getFechaNotaria() {
	return this.fechaNotaria;
    }

    /**
     * Muestra el cuadro de diálogo con la selección de notario.
     * 
     * @return el código del notario.
     */
    public String seleccionarNotario(String codigo, JTextField campo) {
        // The date typed in the usufruct panel is parsed and kept in fechaNotaria before the
        // dialog opens, where getFechaNotaria exposes it; this requires an open declaration.
        String sFecha = this.panelDeclaracion.getPanelDatosUsufructo().jTFecha.getText();
        this.fechaNotaria = GenericModel.getInstance().parseDateNormal(sFecha);
        DialogSeleccionNotario dsn = new DialogSeleccionNotario(this);
        Notario not = dsn.getNotario(codigo, "", "");

	if (not != null) {
	    // The text field gets "Apellidos, Nombre" only when both parts are non-empty and is
	    // cleared otherwise. The notary code is returned in either case, and null means no notary
	    // was chosen.
	    campo.setText((!"".equals(not.getApellidos()) && !"".equals(not.getNombre()))
		    ? new StringBuffer(String.valueOf(not.getApellidos())).append(", ").append(not.getNombre()).toString() : "");
	    return not.getCodigo();
	}

	return null;
    }

    /**
     * VigilanteFormulario callback for a form change; refreshing the title makes the
     * unsaved-changes asterisk appear.
     */
    public void cambioEnFormulario(Object obj) {
	this.setTitulo();
    }

    /**
     * VigilanteFormulario callback for F1; passes the source object to the HelpManager so it shows
     * that object's help message.
     */
    public void pulsanF1(Object obj) {
	this.getHelpManager().muestraMensajeAyuda(obj);
    }

    /**
     * Returns the same handler as getModelHandler.
     */
    public ModelHandler getMh() {
	return mh;
    }

    public static ModelFrame getInstance() {
	return null;
    }
}
