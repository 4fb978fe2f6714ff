/*
 * Main application window that swaps between an index of saved declarations and the editor for one
 * open declaration, and gives the rest of the program dialogs, cursors and a progress display. The
 * handler passed to init gets a back reference to the frame and is asked about edit state, saving
 * and exiting. open and close swap the scrolled content between the index panel and a declaration
 * panel, and move the one shared progress panel along with it. A Vigilante built in the
 * constructor tracks changes and reports back through the form callbacks, which refresh the title.
 * The constructor must run before init, and init before any other method, because the menus,
 * toolbar and index panel are only created there.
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
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.Notario;
import com.zenmeto.formularios.DialogErrores;
import com.zenmeto.formularios.DialogFileNameToSave;
import com.zenmeto.formularios.DialogNifNombre;
import com.zenmeto.formularios.DialogSeleccionNotario;
import com.zenmeto.formularios.PanelDeclaracion;
import com.zenmeto.formularios.PanelIndice;
import com.zenmeto.formularios.PanelLiquidacionBase;
import com.zenmeto.pdf.UnePDFs;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;

/**
 * Implements both listener interfaces so that the Vigilante and long-running processes report
 * straight to the window.
 */
public class ModelFrame extends JFrame implements VigilanteFormulario, VigilanteProceso {

    /**
     * Set by the constructor, so getInstance returns null until a frame exists and afterwards
     * returns the most recently constructed one.
     */
    private static ModelFrame mf = null; //esto es para simular el singleton y obtener una instancia en cualquier momento

    private ModelHandler mh = null;
    private Impuesto im = null;

    private MiMenuBar menuBar = null;
    private MiToolBar toolBar = null;
    private PanelScroll panelScroll = new PanelScroll();
    private PanelIndice panelIndice = null;
    private PanelDeclaracion panelDeclaracion = null;
    /**
     * Kept from init and handed to every PanelDeclaracion that open creates.
     */
    private Class[] clasePanelesCustom = null;

    /**
     * Created in the constructor with this frame as its listener; it is deactivated during a
     * look-and-feel change and after close.
     */
    private Vigilante vigilante = null;

    /**
     * The only progress panel; it always lives inside whichever of panelIndice or panelDeclaracion
     * is currently shown.
     */
    private PanelProgreso panelProgreso = new PanelProgreso();

    protected ModelFrame() {
        super();
        // Assigned before anything else, so any code reached from here on that calls getInstance
        // already sees this frame.
        mf = this;

        this.vigilante = new Vigilante(this);
    }

    public static ModelFrame getInstance() {
        return mf;
    }

    /**
     * Call once after construction; it ends with the window made visible. The handler reference is
     * set before the bars are built, because jbInit calls activaBotones, which asks the handler
     * for the edit state.
     */
    protected void init(ModelHandler mh, Class[] clasePanelesCustom) {
        this.mh = mh;
        this.mh.setModelFrame(this); //meto la referencia a este objeto para poder llamarlo desde fuera
        this.clasePanelesCustom = clasePanelesCustom;

        this.menuBar = new MiMenuBar(this);
        this.toolBar = new MiToolBar(this);

        this.panelIndice = new PanelIndice(this);
        this.vigilante.addJComponent(this.panelIndice, false);

        try {
            this.jbInit();
        } catch (Exception e) {
            // A layout failure is only printed, so init returns normally and may leave a partly
            // built, possibly invisible frame.
            e.printStackTrace();
        }
    }

    /**
     * Component initialization.
     */
    private void jbInit() throws Exception {

        // Every resize passes through this_componentResized, which caps the size at the
        // application maximum.
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                this_componentResized(e);
            }
        });

        //icono
        this.setIconImage((new javax.swing.ImageIcon(ResourceManager.getInstance().getImgManager().getIconoATC())).getImage());

        /*Tamaño*/
        Rectangle bounds = ResourceManager.getInstance().getConfigurationManager().getLocalBounds();
        // Saved bounds from the configuration take priority; the default sits at (10,10), one
        // pixel under the maximum in each direction, so the resize cap does not fire.
        if (bounds == null) {
            //por defecto
            this.setBounds(10, 10, Constants.APPLICATIONMAXWIDTH - 1, Constants.APPLICATIONMAXHEIGHT - 1);
        }
        else {
            this.setBounds(bounds);
        }

        /*Menu Bar*/
        this.setJMenuBar(this.menuBar);
        /*Tool Bar*/
        this.menuBar.add(this.toolBar);
        // The toolbar sits inside the menu bar, so it is kept from being dragged out as a floating
        // window.
        this.toolBar.setFloatable(false);

        //metemos la barra de scroll y el panelindice que ya vienen del principio
        this.getContentPane().add(this.panelScroll);
        // The index is shown first; open replaces it with the declaration panel and close puts it
        // back.
        this.panelScroll.setJComponent(this.panelIndice);

        /*Color*/
        this.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

        /*Panel de progreso*/
        this.panelProgreso.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        this.panelProgreso.setBackground(Constants.BACKGROUNDDATACOLOR);
        this.panelProgreso.setEstiloTitulo(Font.BOLD);
        this.panelProgreso.setTamTitulo(15);
        this.panelProgreso.setEstiloSubTitulo(Font.ITALIC);
        this.panelProgreso.setColorProgreso(Color.blue.darker());
        // A Swing component has only one parent, so open and close must remove the progress panel
        // from one container before adding it to the other.
        this.panelIndice.add(this.panelProgreso); //lo metemos en panelIndice; al abrir una declaracion pasa a panelDeclaracion

        //activamos los botones
        this.activaBotones();
        //textos de ventana
        this.updateLanguage();

        // Kept last so the window appears with its final bounds, texts and button states.
        this.setVisible(true);
    }

    public ModelHandler getModelHandler() {
        return this.mh;
    }

    public MiMenuBar getMiMenuBar() {
        return this.menuBar;
    }

    public Vigilante getVigilante() {
        return vigilante;
    }

    public PanelProgreso getPanelProgreso() {
        return this.panelProgreso;
    }

    /**
     * Pone el nombre de la delegación en el panel del logo.
     * @param delegacion
     */
    public void setDelegacion(Delegacion delegacion) {
        // Does nothing when no declaration is open; a null delegacion clears the logo text with an
        // empty string.
        if (this.panelDeclaracion != null) {
            if (delegacion != null) {
                this.panelDeclaracion.getPanelLogo().setDelegacion(delegacion.getNombre());
            }
            else {
                this.panelDeclaracion.getPanelLogo().setDelegacion("");
            }
        }
    }

    /**
     * Re-translates every visible part, and the declaration panel only while one is open.
     */
    public void updateLanguage() {
        setTitulo();
        this.menuBar.updateLanguage();
        this.toolBar.updateLanguage();
        this.panelIndice.updateLanguage();
        if (this.panelDeclaracion != null) this.panelDeclaracion.updateLanguage();
    }

    public void setTitulo() {
        // Built as translated title, year and "v" plus version, then " - " and the file name when
        // the open declaration has a non-empty one, then " *" when there are unsaved changes; a
        // file "abc" with pending edits makes the title end in " - abc *".
        String titulo = ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP") +
                        " " + ResourceManager.getInstance().getConfigurationManager().getAnyo() +
                        " v" + ResourceManager.getInstance().getConfigurationManager().getVersion();
        if (this.im != null && this.im.getFilename() != null && !this.im.getFilename().equals("")) {
            titulo += " - " + this.im.getFilename();
        }
        if (this.vigilante.isModificado()) {
            titulo += " *";
        }
        this.setTitle(titulo);
    }

    protected void processWindowEvent(WindowEvent e) {
        // Closing the window is handed to the handler's salir instead of the default processing,
        // so the frame never closes on its own; every other window event goes to JFrame.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.getModelHandler().salir();
        }
        else {
            super.processWindowEvent(e);
        }
    }

    /*
     * limitamos el tamaño de la ventana al maximo de la aplicacion
     */
    void this_componentResized(ComponentEvent e) {
        // Each dimension is capped on its own: with a maximum width of 800 and height of 600, a
        // resize to 900x500 becomes setSize(800,500). That setSize fires another resize event,
        // which finds nothing left to change.
        boolean reajustar = false;
        int newWidth = this.getWidth();
        int newHeight = this.getHeight();
        if (this.getWidth() > Constants.APPLICATIONMAXWIDTH) {
            newWidth = Constants.APPLICATIONMAXWIDTH;
            reajustar = true;
        }
        if (this.getHeight() > Constants.APPLICATIONMAXHEIGHT) {
            newHeight = Constants.APPLICATIONMAXHEIGHT;
            reajustar = true;
        }
        if (reajustar) {
            this.setSize(newWidth, newHeight);
        }
    }

    /**
     * Takes a look-and-feel class name. The Vigilante is off for the whole refresh and switched
     * back on in finally, even after a failure; a failure is printed and the method returns with
     * the cursor restored.
     */
    public void updateUI(String lf) {
        this.vigilante.setActivado(false);

        try {
          this.setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
          UIManager.setLookAndFeel(lf);
          this.updateUI((JPanel)this.getContentPane());
          this.updateUI(this.menuBar);
          this.updateUI(this.panelIndice);
          if (this.panelDeclaracion != null) {
            this.updateUI(this.panelDeclaracion);
          }
        }
        catch(Exception ex) {
          ex.printStackTrace();
          return;
        }
        finally {
            this.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
            this.vigilante.setActivado(true);
        }
    }

    /*
     * Por si hubiera un cambio en el LookAndFeel
     */
    private void updateUI(JComponent comp) throws UnsupportedLookAndFeelException {
        // The component is refreshed before its children. A JMenu keeps its items in its popup
        // menu, so getComponents would miss them and getMenuComponents is used instead; children
        // that are not JComponents are skipped.
        comp.updateUI();
        Component[] comps;
        if (comp instanceof JMenu) {
            comps = ((JMenu)comp).getMenuComponents();
        }
        else {
            comps = comp.getComponents();
        }
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JComponent) {
                this.updateUI((JComponent)comps[i]);
            }
        }
    }

    protected void activaBotones() {
        // Menu and toolbar buttons follow whether the handler reports a declaration in edit.
        boolean editandoDeclaracion = this.getModelHandler().isEnEdicion();
        this.menuBar.habilitarBotones(editandoDeclaracion);
        this.toolBar.habilitarBotones(editandoDeclaracion);
    }

    public void muestraMensaje(String mensaje) {
        JOptionPane.showMessageDialog(this, mensaje,
                                      ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                      JOptionPane.INFORMATION_MESSAGE);
    }

    public void muestraMensajeAviso(String aviso) {
        JOptionPane.showMessageDialog(this, aviso,
                                      ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                      JOptionPane.WARNING_MESSAGE);
    }

    public void muestraMensajeError(String error) {
        JOptionPane.showMessageDialog(this, error,
                                      ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                      JOptionPane.ERROR_MESSAGE);
    }

    public boolean muestraMensajeConfirmacion(String confirmacion) {
        int opcion = JOptionPane.showConfirmDialog(this, confirmacion,
                                                   ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                                   JOptionPane.YES_NO_OPTION);
        // Only Yes returns true; No or closing the dialog returns false.
        if (opcion == JOptionPane.YES_OPTION) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean muestraMensajeConfirmacionAceptar(String confirmacion) {
        int opcion = JOptionPane.showConfirmDialog(this, confirmacion,
                                                   ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                                   JOptionPane.OK_CANCEL_OPTION);
        // JOptionPane gives OK_OPTION and YES_OPTION the same value, so this detects OK; Cancel or
        // closing the dialog returns false.
        if (opcion == JOptionPane.YES_OPTION) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setCursorEspera() {
        this.setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
    }


    public void setCursorNormal() {
        this.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
    }


    public String getFileNameToRename(String sugerencia) {
        DialogFileNameToSave dfnts = new DialogFileNameToSave(this, "NUEVONOMBREDEC",
                                                              ResourceManager.getInstance().getMultiLanguageManager().traduce("RENOMBRARDEC"),
                                                              sugerencia);
        // Whatever the dialog returns is passed through unchanged; the caller must handle null or
        // empty names.
        return dfnts.getFileName();
    }

    /*
     * Abandonar la declaración
     */
    protected boolean confirmanAbandonar() {
        // Without unsaved changes there is no prompt. Yes saves first and keeps the declaration
        // open with an error message if saving fails; No drops the changes; Cancel or closing the
        // dialog returns false.
        if (this.vigilante.isModificado()) {
            int opcion = JOptionPane.showConfirmDialog(this, ResourceManager.getInstance().getMultiLanguageManager().traduce("ABANDONARDECLARACION"),
                                     ResourceManager.getInstance().getMultiLanguageManager().traduce("ALERTADVERTENCIA"), JOptionPane.YES_NO_CANCEL_OPTION);
            if ((opcion == JOptionPane.YES_OPTION) || (opcion == JOptionPane.NO_OPTION)) {
                if (opcion == JOptionPane.YES_OPTION) {
                    boolean allOk = this.getModelHandler().guardaDeclaracion();
                    if (!allOk) {
                        muestraMensajeError(ResourceManager.getInstance().getMultiLanguageManager().traduce("ABANDONARDECLARACIONERRORGUARDAR"));
                        return false;
                    }
                }
            }
            else {
                return false;
            }
        }

        //limpiamos el lugar y la fecha de presentacion
        this.mf.getModelHandler().getImpuesto().getLiquidacion().setLugarPresentacio("");
        this.mf.getModelHandler().getImpuesto().getLiquidacion().setDataPresentacion("");
        return true;
    }

    /**
     * Builds a new declaration panel, moves the progress panel into it and shows it, then
     * refreshes buttons and title. Tracking is switched on before the modified flag is cleared, so
     * the new declaration starts out unmodified.
     */
    protected void open(Impuesto im) {
        this.im = im;

        this.panelDeclaracion = new PanelDeclaracion(this, this.clasePanelesCustom);
        this.panelIndice.remove(this.panelProgreso);
        this.panelDeclaracion.add(this.panelProgreso);
        this.panelScroll.setJComponent(this.panelDeclaracion);

        this.activaBotones();
        this.setTitulo();

        this.vigilante.setActivado(true);
        this.vigilante.setModificado(false);
    }

    /**
     * Reverse of open and needs a declaration panel to exist. The index list is refreshed after
     * the swap, but actualizaListaIndice skips it while the handler still reports edit mode. The
     * title is recomputed last so it loses the file name and the asterisk.
     */
    protected void close() {
        this.setCursorEspera();

        this.im = null;

        this.panelDeclaracion.remove(this.panelProgreso);
        this.panelIndice.add(this.panelProgreso);
        this.panelDeclaracion = null;
        this.panelScroll.setJComponent(this.panelIndice);

        this.actualizaListaIndice(); //hemos cerrado una declaración. habrá que actualizar el panel indice

        this.activaBotones();

        this.vigilante.setModificado(false);
        this.vigilante.setActivado(false);
        this.setTitulo();

        this.setCursorNormal();
    }

    public String getFileNameToSave() {
        DialogFileNameToSave dfnts = new DialogFileNameToSave(this, "GRABARDEC",
                                                              ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                                              getSugerencia());
        //chequeamos que no exista previamente
        String fileName = dfnts.getFileName();
        // An existing file is looked up as Constants.dirDecs plus the name plus
        // Constants.extensionDecs; a refusal to overwrite returns null, and a cancelled dialog
        // returns whatever the dialog gave.
        if ((fileName != null) && !fileName.equals("")) {
            if ((new File(Constants.dirDecs + fileName + Constants.extensionDecs)).exists()) {
                if (!muestraMensajeConfirmacion(ResourceManager.getInstance().getMultiLanguageManager().traduce("EXISTEDEC"))) {
                    return null;
                }
            }
        }
        return fileName;
    }

    protected String getSugerencia() {
        //la primera la del archivo original y si no existe, formamos el nombre
        String sugerencia = null;
        // Needs an open declaration. An existing file name is reused as is; otherwise the
        // declaration's own suggestion is used with invalid characters removed.
        if ((this.im.getFilename() != null) && !"".equals(this.im.getFilename())) {
            sugerencia = this.im.getFilename();
        }
        else {
            sugerencia = this.im.getSugerencia();
            sugerencia = UtilGeneral.quitaCaracteresInvalidos(sugerencia);
        }
        return sugerencia;
    }

    protected String getNombreDuplicado(String sugerencia) {
        DialogFileNameToSave dfnts = new DialogFileNameToSave(this, "DUPLICARDEC",
                                                              ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                                              sugerencia);
        return dfnts.getFileName();
    }

    public void actualizaListaIndice() {
        // The list is only reloaded when no declaration is in edit.
        if (!this.getModelHandler().isEnEdicion()) {
            this.panelIndice.actualizaLista();
        }
    }

    public void actualizaListaIndice(Vector decs) {
        this.panelIndice.actualizaLista(decs); //OJO: no se comprueba isEnEdicion()
    }

    protected void showMensajeEtiquetas() {
        // Shown until the user ticks the box. JOptionPane renders each array element in turn, the
        // text and then the checkbox, and the box state is stored after the dialog closes.
        if (!ResourceManager.getInstance().getConfigurationManager().getNoMostrarMensajeEtiquetas()) {
            Object[] objs = new Object[2];
            objs[0] = ResourceManager.getInstance().getMultiLanguageManager().traduce("RECUERDEPEGARETIQUETAS") + "\n\n";
            JCheckBox jcb = new JCheckBox(ResourceManager.getInstance().getMultiLanguageManager().traduce("NOVOLVERAMOSTRARMENSAJE"));
            jcb.setFont(new Font("Helvetica", Font.PLAIN, 10));
            jcb.setOpaque(false);
            objs[1] = jcb;

            JOptionPane.showMessageDialog(this, objs,
                                          ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
                                          JOptionPane.INFORMATION_MESSAGE);
            ResourceManager.getInstance().getConfigurationManager().setNoMostrarMensajeEtiquetas(jcb.isSelected());
        }
    }

    public void showPantallaErrores(Vector vErrores, boolean generarPDF, boolean paraImprimir) {
        // The dialog is built only for its effect; no reference is kept.
        new DialogErrores(this, vErrores, generarPDF, paraImprimir);
    }

    public void irAError(ErrorDeclaracion error) {
        if (this.panelDeclaracion != null) {
            this.panelDeclaracion.irAError(error);
        }
    }

    public void updateImpuesto() {
        if (this.panelDeclaracion != null) {
            this.panelDeclaracion.updateImpuesto();
        }
    }

    protected boolean checkLectorPDFConfigurado() {
        // A reader counts as configured when the setting is non-null and not empty; otherwise the
        // user is asked, and on Yes the handler's configurePdfReader result becomes the answer,
        // while on No it stays false.
        boolean hayLectorPDF = ResourceManager.getInstance().getConfigurationManager().getLectorPDF() != null &&
                               ResourceManager.getInstance().getConfigurationManager().getLectorPDF().compareTo("") != 0;
        if (!hayLectorPDF || (ResourceManager.getInstance().getConfigurationManager().getLectorPDF().compareTo("") == 0)) {
            if (this.muestraMensajeConfirmacion(ResourceManager.getInstance().getMultiLanguageManager().traduce("LECTORPDFNOCONFIGURADO"))) {
                hayLectorPDF = this.getModelHandler().configurePdfReader();
            }
        }
        return hayLectorPDF;
    }

    protected String getPlantillaNifNombre(String templateXML) {
        DialogNifNombre dnn = new DialogNifNombre(this, templateXML);
        String nifToInsert = dnn.getNif();
        String nombreToInsert = dnn.getNombre();
        // A null NIF means the dialog was dropped and gives null; otherwise NIF and name are
        // joined with no separator, so "A1" and "B" give "A1B".
        if (nifToInsert == null) {
            return null;
        }
        else {
            return nifToInsert + nombreToInsert;
        }
    }

    public void seleccionaTab(int i) {
        // Ignored when no declaration is open.
        if (this.panelDeclaracion != null) {
            this.panelDeclaracion.seleccionaTab(i);
        }
    }

    public void exportaDeclaraciones() {
        this.panelIndice.exportaDeclaraciones();
    }

    /*
     * VigilanteProceso
     */
    public void procesoStatus(ProcesoStatus ps) {
        //barra de progreso especial a modo-informativo
        this.panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
        if (!this.panelProgreso.isVisible()) {
            //chapuza rapida para darle más ancho
            if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
                this.panelProgreso.setSize(455, 80);
            }
            else {
                this.panelProgreso.setSize(420, 80);
            }
            this.panelProgreso.setTipo(1);
            this.panelProgreso.setLocation((this.getContentPane().getWidth() / 2) - (this.panelProgreso.getWidth() / 2),
                                           (this.getContentPane().getHeight() / 2) - (this.panelProgreso.getHeight() / 2));
            this.panelProgreso.setVisible(true);
        }

        // For import and export names, the text from the first space onward is added after the
        // translated heading, so "IMPORTAR 3/10" shows the heading followed by " 3/10".
        if (ps.getNombreProceso().startsWith("IMPORTAR")) {
            this.panelProgreso.setTitulo(ResourceManager.getInstance().getMultiLanguageManager().traduce("IMPORTARDECS") +
                                         ps.getNombreProceso().substring(ps.getNombreProceso().indexOf(" ")));
        }
        else if (ps.getNombreProceso().startsWith("EXPORTAR")) {
            this.panelProgreso.setTitulo(ResourceManager.getInstance().getMultiLanguageManager().traduce("EXPORTARDECS") +
                                         ps.getNombreProceso().substring(ps.getNombreProceso().indexOf(" ")));
        }
        else { //PDF
            // Any other process counts as PDF generation. The subtitle depends on the object that
            // reports: Compresor reads the template, UnePDFs swaps the whole title and leaves the
            // subtitle empty, and anything else builds pages; the percentage is always appended.
            String titulo = ResourceManager.getInstance().getMultiLanguageManager().traduce("GENERANDOPDF") +
                            " - ";
            String subTitulo = "";
            if (ps.getObjeto() instanceof Compresor) {
                subTitulo = ResourceManager.getInstance().getMultiLanguageManager().traduce("LEYENDOPLANTILLAOFICIAL");
            }
            else if (ps.getObjeto() instanceof UnePDFs) {
                titulo = ResourceManager.getInstance().getMultiLanguageManager().traduce("PREPARANDODOCUMENTO");
            }
            else {
                subTitulo = ResourceManager.getInstance().getMultiLanguageManager().traduce("CONSTRUYENDOPAGINAS");
            }
            this.panelProgreso.setTitulo(titulo + subTitulo + " - " + ps.getPorcentaje() + "%");
        }
        // The panel is only redrawn, and only hidden on reaching 100, when the event flags a
        // varying sub-percentage; otherwise it stays visible.
        if (ps.getVariaSubPorcentaje()) {
            this.panelProgreso.actualiza();
            if (ps.getPorcentaje() == 100) {
                this.panelProgreso.setVisible(false);
            }
        }
    }

    /*
     * VigilanteFormulario
     */
    public void cambioEnFormulario(Object obj) {
        // Any form change recomputes the title so the asterisk follows the modified flag.
        this.setTitulo();
    }

    /*
     * VigilanteFormulario
     */
    public void pulsanF1(Object obj) {
        // F1 is passed to the help manager along with the object it came from.
        ResourceManager.getInstance().getHelpManager().muestraMensajeAyuda(obj);
    }

    public boolean getPanelLiquidacionSelected() {
        // Stays false when no declaration is open.
        boolean isPanelLiq = false;
        if (this.panelDeclaracion != null) {
            isPanelLiq = this.panelDeclaracion.getPanelSelected() instanceof PanelLiquidacionBase;
        }
        return isPanelLiq;
    }

    public Notario getNotario(String codNotario) {
        // The shorter overloads fill the missing codes with empty strings.
        return getNotario(codNotario, "", "");
    }

    public Notario getNotario(String codNotario, String codProvincia) {
        return getNotario(codNotario, codProvincia, "");
    }

    /*
     * Muestra un dialogo para que el usuario seleccione un notario.
     * Puede venir con datos previos [que haya introducido]
     */
    public Notario getNotario(String codNotario, String codProvincia, String codMunicipio) {
        //hay que mostrar la pantalla de los notarios, y teniendo en cuenta todos los datos
        DialogSeleccionNotario dsn = new DialogSeleccionNotario(this);
        // A new dialog is created on each call, and its answer for the given codes is returned
        // unchanged.
        return dsn.getNotario(codNotario, codProvincia, codMunicipio);
    }

    public PanelDeclaracion getPanelDeclaracion() {
        // Null while no declaration is open.
        return this.panelDeclaracion;
    }

}
