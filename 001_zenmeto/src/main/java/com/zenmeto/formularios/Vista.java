/*
 * Main window of a Swing form application. It listens to the Model through Observer and turns
 * string notifications into panel refreshes. It swaps one data-entry panel at a time into a scroll
 * area, while deshabilita decides which menu items and toolbar buttons apply. It also saves to
 * .dec files, generates PDFs and launches an external PDF reader. The constructor must call
 * jbInit, which loads the icon bytes and builds the menus and toolbar, before it creates the
 * panels. The Model m, the static Vigilante change tracker and pantallaActiva are shared by nearly
 * every method.
 */
package com.zenmeto.formularios;

import com.zenmeto.Controlador;
import com.zenmeto.Model;
import com.zenmeto.componentes.PanelCalendario;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.datemask.FixedPatternDocument;
import com.zenmeto.componentes.graficos.Imagen;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.componentes.utiles.GeneradorHotkeys;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.Vigilante;
import com.zenmeto.componentes.utiles.VigilanteFormulario;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Vehicle;
import com.zenmeto.pdf.Definicioncampo;
import com.zenmeto.pdf.Definicionmodelo;
import com.zenmeto.pdf.Definicionpagina;
import com.zenmeto.util.StringUtil;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.XMLToObject;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;

/**
 * Implements Observer to receive the Model's string notifications in update. It implements
 * VigilanteFormulario so the Vigilante can report form changes and F1 presses through
 * cambioEnFormulario and pulsanF1. It implements VigilanteProceso so import and PDF jobs can
 * report progress through procesoStatus.
 */
public class Vista extends JFrame implements Observer, VigilanteFormulario, VigilanteProceso 
{
	private static final long serialVersionUID = -4019644275354826882L;
	/**
	 * Upper bounds in pixels for the window size; this_componentResized shrinks the frame back to
	 * them whenever a resize exceeds either one.
	 */
	private static final int MAXWIDTH=750;
	private static final int MAXHEIGHT=750;
        /**
         * Pixels kept free at the bottom of the screen when the constructor fits the initial
         * 768-pixel-high frame; on a 768-pixel screen the frame is cut to 740.
         */
        private static final int heightMenuBar=28;
	
	private Dimension screenSize=null;

	//Definici￳n de estados de las pantallas
	private static final int TODO=0;
	private static final int NADA=1;
	private static final int DATOSPERSONALES=2;
	private static final int DATOSTRANSPORTE=3;
	private static final int DATOSLIQUIDACION=4;
	private static final int ERRORESDECLARACION=5;

	//Definiciones para confirmar o no las operaciones
	private static final int ERROR=-1;
	/**
	 * OK and CANCEL share the values of JOptionPane.YES_OPTION/OK_OPTION (0) and NO_OPTION (1), so
	 * dialog results are compared with them directly. ERROR (-1) is what guardarDeclaracion and
	 * saveAs return when writing fails.
	 */
	private static final int OK=0;
	private static final int CANCEL=1;
	/**
	 * Values of the model's medio field; update and initErrores pick the vehicle or the boat panel
	 * by comparing against them.
	 */
	public final int VEHICULO = 1;
	public final int EMBARCACION = 2;	

	/**
	 * Set by the constructor from iconoATC.img and also used as the frame icon; being static, it
	 * is shared by every Vista.
	 */
	public static Image iconoATC = null;
	/**
	 * Icon images read from iconosmenu.img by Compresor, one byte array per image, addressed by
	 * fixed position as jbInit uses them (0 for New, 2 for Save and so on). It stays null if that
	 * read fails, which update checks before swapping icons.
	 */
	private byte[][] iconos = null;
        //Hashtable que mantiene los mensajes de ayuda para cada componente
	private Hashtable ayuda = new Hashtable();
        //Guardamos una referencia a la ventana de ayuda para no tener que crearla cada vez
        private HelpWindow helpWindow=null;
        
        //Color de fondo usado a lo largo de toda la aplicacion
        public static final Color BACKGROUNDCOLOR=Color.lightGray;
        
        //Clase encargada de notificar cambios de estado en el formulario al usuario
        public static Vigilante vigilante;
        
	/**
	 * Model this window observes and edits; the current declaration, the translations behind
	 * traduce and the file name xmlFile all come from it.
	 */
	Model m;
	/**
	 * Maps an error code to an error object holding the panel and control where it is corrected;
	 * built lazily by initErrores and read by irAError.
	 */
	Hashtable errores = null;

	JPanel contentPane;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenu jMenuHelpCuestiones = new JMenu();
	JMenuItem jMenuHelpCuestionesIdeasPrevias = new JMenuItem();
	JMenuItem jMenuHelpCuestionesPresentacionAutoliquidacion = new JMenuItem();
	JMenu jMenuHelpCumplimentacion = new JMenu();
	JMenuItem jMenuHelpCumplimentacionDatosPersonales = new JMenuItem();
	JMenuItem jMenuHelpCumplimentacionVehiculos = new JMenuItem();
	JMenuItem jMenuHelpCumplimentacionEmbarcaciones = new JMenuItem();
	JMenuItem jMenuHelpCumplimentacionIngreso = new JMenuItem();
	JMenu jMenuHelpImpresosOficiales = new JMenu();
	JMenuItem jMenuHelpImpresosOficialesVisualizacion = new JMenuItem();
	JMenuItem jMenuHelpImpresosOficialesImpresion = new JMenuItem();
	JMenu jMenuHelpCalculo = new JMenu();
	JMenuItem jMenuHelpCalculoVehiculos = new JMenuItem();
	JMenuItem jMenuHelpCalculoEmbarcaciones = new JMenuItem();
	JMenu jMenuHelpNormativa = new JMenu();
	JMenuItem jMenuHelpNormativaEstatal = new JMenuItem();
	JMenuItem jMenuHelpNormativaGeneralitat = new JMenuItem();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JMenu jMenuHelpGuiasBasicas = new JMenu();
	JMenuItem jMenuHelpManualUtilizacion = new JMenuItem();
	JMenuItem jMenuHelpCopiasSeguridad = new JMenuItem();
	JMenuItem jMenuHelpProblemasImpresion = new JMenuItem();
	JMenuItem jMenuHelpPresentacionTelematica = new JMenuItem();

        //Todos los paneles
	PanelPersonas2 pp=null;
        /**
         * Panels created by the constructor after jbInit; setVista places one of them at a time
         * inside panelScroll.
         */
        PanelIndice pantIndice=null;
        PanelPresentacion pantPresentacion=null;
	PanelVehicle2 pantVehiculos = null;
	panelVaixell2 pantEmbarcaciones = null;
	panelErrores pantErrores = null;
        PanelDeclaracionComp pantLiquidacion=null;
        JPanel jPanel1=new JPanel();
    JPanel jPanel2 = new JPanel();        
	
        JMenuItem jMenuFileSave = new JMenuItem();
	JMenuItem jMenuFileSaveAs = new JMenuItem();
	JMenuItem jMenuFileNew = new JMenuItem();


	//Todos los botones de la barra de herramientas
	JToolBar jToolBar = new JToolBar();
        JButton jbNueva=null;
        JButton jbGuardar=null;
        JButton jbCerrar=null;
        JButton jbVerPDF=null;
        JButton jbImprimirPDF=null;
        JButton jbPersDat=null;
        JButton jbTranDat=null;
        JButton jbLiquDat=null;
        JButton jbErrores=null;
        JButton jbPresentador=null;

	//El componente sobre el que se cargar￯﾿ᄑn todos los paneles
        PanelScroll panelScroll=new PanelScroll();
        /**
         * Panel currently on screen, null until the first setVista. getMensajeTitulo compares it
         * with pantIndice, and update calls resetIdioma on it, so it must be set before any IDIOMA
         * notification arrives.
         */
        PanelBase pantallaActiva=null;


	JMenuItem jMenuFileDescartar = new JMenuItem();
	
	//Indica si los formularios y las delegaciones han sido cargados ya o no
	boolean formulariosCargados=false;
	boolean delegacionesCargadas=false;
	JMenuItem jMenuImportarDec = new JMenuItem();
	JMenuItem jMenuErrorsArxiu = new JMenuItem();
	JMenuItem jMenuVerPlantilla = new JMenuItem();
	JMenuItem jMenuFileImprimirPDF = new JMenuItem();
	JMenuItem jMenuFileVerPDF = new JMenuItem();
	JMenu jMenuConfiguracion = new JMenu();
	JMenuItem jMenuConfigurarPdf = new JMenuItem();
	JMenuItem jMenuPresentador = new JMenuItem();
	JMenu jMenuIdiomas = new JMenu();
	JMenuItem jMenuIdiomaCat = new JMenuItem();
	JMenuItem jMenuIdiomaCas = new JMenuItem();
	JMenu jMenuLF  = new JMenu();
	
	JMenu jMenuDatos = new JMenu();
	ButtonGroup bgDades  = new ButtonGroup();
	JRadioButtonMenuItem jMenuDadesP = new JRadioButtonMenuItem();
	JRadioButtonMenuItem jMenuDadesM = new JRadioButtonMenuItem();
	JRadioButtonMenuItem jMenuDadesL = new JRadioButtonMenuItem();
	JRadioButtonMenuItem jMenuErrors = new JRadioButtonMenuItem();

	/**
	 * Progress overlay shown while generaPDF and the import run; those methods set its size and
	 * position each time, and procesoStatus fills in its titles and percentages.
	 */
	PanelProgreso panelProgreso = new PanelProgreso();

	// Operación PDF en curso: 0 ver, 1 imprimir, -1 ninguna
	public int PDFOperacion = -1;

	/**
	 *  Constructor
	 */
	public Vista(Model m) 
        {
		this.m = m;
		// Registering as observer first lets every later Model notification reach update.
		m.addObserver(this);
		screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		//Compartido por todos los formularios
		FixedPatternDocument.BLANK = '-';
		// The Vigilante must exist before the panels, since each one is registered with it right
		// after construction.
		vigilante=new Vigilante(this);
                //Para poder interceptar el cierre de la ventana en processWindowEvent
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	        
	        // A failure loading the frame icon or inside jbInit is only printed; construction then
	        // goes on with the panels.
	        try
	        {
                	iconoATC = new Imagen(this, new File(Controlador.dirImgs+"iconoATC.img")).getImage();
                    this.setIconImage(iconoATC);
                    // jbInit builds the menus, the toolbar and the progress panel, and ends with
                    // resetIdioma, which needs the toolbar buttons it creates.
                    jbInit();
		}
		catch(Exception e) 
		{
				e.printStackTrace();
		}
		//Inicializar todos los paneles e incluirlos en el controlador de cambios
		pp = new PanelPersonas2(this);
		// Registered panels have their changes tracked by the Vigilante; pantIndice is added with
		// false, while pantPresentacion and pantErrores are not added at all.
		vigilante.addJComponent(pp);


		pantIndice=new PanelIndice(this);
		vigilante.addJComponent(pantIndice, false);

		pantPresentacion=new PanelPresentacion(this);


		pantVehiculos = new PanelVehicle2(this);
		vigilante.addJComponent(pantVehiculos);
                
		pantEmbarcaciones = new panelVaixell2(this);
		vigilante.addJComponent(pantEmbarcaciones);

		pantErrores=new panelErrores(this);
		
		pantLiquidacion=new PanelDeclaracionComp(this);
		vigilante.addJComponent(pantLiquidacion);
         
        //Colocamos la ventana en medio de la pantalla
		setSize(675,768);
		// The frame starts at 675x768 centred on screen and is then clamped to it. On a 1366x768
		// screen the centred x is 683-337=346. Because 768 exceeds 768-28=740, the frame then
		// moves to y=0 and is cut to 740 high.
		Dimension frameSize=this.getSize();
		setLocation((int)(screenSize.getWidth()/2-(this.getWidth()/2)),(int)(screenSize.getHeight()/2-(this.getHeight()/2)));
		if (frameSize.height > (screenSize.height-heightMenuBar)) 
		{
			setLocation(getX(), 0);
			setSize(getWidth(), screenSize.height-heightMenuBar);
		}
		// The width check works the same way, pinning the frame to x=0 at full screen width; both
		// checks use frameSize, taken before either adjustment.
		if (frameSize.width > screenSize.width) 
		{
			setLocation(0, getY());
			setSize(screenSize.width, getHeight());
		}
  }

  public Model getModel(){
    return m;
  }

  /**
   * Every notification argument is cast to String, so the Model must always pass a String. The
   * checks are independent ifs on distinct keys, so each call runs at most one branch.
   */
  public void update(Observable obs, Object arg) 
  {
		if(((String)arg).equals("NEW"))
		{
			pantVehiculos.clean();
		}
		if(((String)arg).equals("IDIOMA"))
		{
			// The frame is relabelled first, then only the panel on screen is asked to relabel
			// itself.
			resetIdioma();
			pantallaActiva.resetIdioma();
		}
		if(((String)arg).equals("CALCULADO"))
		{
			// medio 1 is VEHICULO; any other value refreshes the boat panel.
			if(getModel().getIv().getMedio()==1)
			{
				pantVehiculos.refrescaCalculos();
			}
			else
			{
				pantEmbarcaciones.refrescaCalculos();
			}
			// After the refresh the transport total becomes the declaration's cuota tributaria,
			// guarded against a missing declaration or transport.
			if(m.getIv()!=null && m.getIv().getTransporte()!=null)
			{
				m.getIv().setCuotaTributaria(m.getIv().getTransporte().getTotal());
			}
		}
		if(((String)arg).equals("VERERRORES"))
		{
			// Evaluation runs here and again inside setVistaErrores, so the error panel reflects
			// the current data.
			getModel().evalua();
			setVistaErrores();
		}
		if(((String)arg).equals("MEDIOS") || ((String)arg).equals("PERSONAS") || ((String)arg).equals("CARGAXML"))
		{
			int medio=m.getIv().getMedio();
                        
			// Icons are swapped only when they were loaded. Index 11 goes with VEHICULO and 17
			// with EMBARCACION, on the transport radio item, the transport toolbar button and the
			// personas panel's jBSiguiente. A medio other than 1 or 2 leaves them unchanged.
			if(this.iconos!=null)
			{
				switch(medio)
				{
					case(VEHICULO):
						jMenuDadesM.setIcon(new ImageIcon(iconos[11]));
                                                // Clearing the disabled icon makes Swing derive the
                                                // greyed version from the new icon instead of
                                                // keeping one derived from the previous icon.
                                                jbTranDat.setDisabledIcon(null);
                                                jbTranDat.setIcon(new ImageIcon(iconos[11]));
                                                
						pp.jBSiguiente.setIcon(new ImageIcon(iconos[11]));
						break;
					case(EMBARCACION):
						jMenuDadesM.setIcon(new ImageIcon(iconos[17]));
                                                jbTranDat.setDisabledIcon(null);
                                                jbTranDat.setIcon(new ImageIcon(iconos[17]));
						pp.jBSiguiente.setIcon(new ImageIcon(iconos[17]));
						break;
				}
			}
		}
		if(((String)arg).equals("ERRORXML"))
		{
			JOptionPane.showMessageDialog(this, traduce("ERRORXML"), getMensajeTitulo(), JOptionPane.ERROR_MESSAGE);
		}
		if(((String)arg).equals("NIFASIGNADO"))
		{
			// obs is the Persona whose NIF was assigned. It is matched by identity against the
			// three people of the declaration, and the personas panel gets the result of
			// UtilGeneral.esPersonaFisica for the matching section only.
			String elNif=((Persona)obs).getNifCif();
			if(pp!=null)
			{
				if(obs==m.iv.getSubjectePassiu())
				{
                                    pp.setCanonicoSujetoPasivo(UtilGeneral.esPersonaFisica(elNif));	
				}
				if(obs==m.iv.getTransmitent())
				{
                                    pp.setCanonicoTransmitente(UtilGeneral.esPersonaFisica(elNif));
				}
				if(obs==m.iv.getPresentador())
				{
                                    pp.setCanonicoPresentador(UtilGeneral.esPersonaFisica(elNif));
				}
			}
		}
  }

	private void jbInit() throws Exception 
	{
		// Icons are read first because every setIcon call below indexes iconos.
		Compresor compresor=new Compresor();
        iconos=compresor.getBytes(new File(Controlador.dirImgs+"iconosmenu.img"));

		contentPane = (JPanel) this.getContentPane();
		// Each resize goes through this_componentResized, which enforces MAXWIDTH and MAXHEIGHT.
		this.addComponentListener(new ComponentAdapter() 
                {
		  public void componentResized(ComponentEvent evt)
		  {
			this_componentResized();
		  }
		});
		//Panel para mostrar el progreso
		panelProgreso.setSize(350,130);
		panelProgreso.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		panelProgreso.setBackground(new Color(201,208,200));
		panelProgreso.setEstiloTitulo(Font.BOLD);
		panelProgreso.setTamTitulo(15);
		panelProgreso.setEstiloSubTitulo(Font.ITALIC);
		panelProgreso.setColorProgreso(Color.blue.darker());
		contentPane.add(panelProgreso, BorderLayout.CENTER);

		// pantallaActiva and pantIndice are both still null here, so getMensajeTitulo sees them as
		// equal and returns the default title.
		this.setTitle(getMensajeTitulo());
		this.jMenuFile.setText(traduce("MENUFILE"));
		//Asignamos el icono al item de menu Salir
		this.jMenuFileExit.setIcon(new ImageIcon(iconos[5]));
		this.jMenuFileExit.setText(traduce("MENUEXIT"));
		this.jMenuFileExit.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuFileExit_actionPerformed(e);
		  }
		});
		this.jMenuHelp.setText(traduce("MENUHELP"));
		//Cuestiones generales
		this.jMenuHelpCuestiones.setIcon(new ImageIcon(iconos[29]));
		// The help submenus and items get no text here; resetIdioma at the end of jbInit labels
		// them. Each item opens a chapter of the help window through showHelpWindow.
		this.jMenuHelpCuestionesIdeasPrevias.setIcon(new ImageIcon(iconos[37]));
		this.jMenuHelpCuestionesIdeasPrevias.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCuestionesIdeasPrevias_actionPerformed(e);
		  }
		});
		this.jMenuHelpCuestionesPresentacionAutoliquidacion.setIcon(new ImageIcon(iconos[37]));
		this.jMenuHelpCuestionesPresentacionAutoliquidacion.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCuestionesPresentacionAutoliquidacion_actionPerformed(e);
		  }
		});
    //Sección de cumplimentación
		this.jMenuHelpCumplimentacion.setIcon(new ImageIcon(iconos[29]));
		this.jMenuHelpCumplimentacionDatosPersonales.setIcon(new ImageIcon(iconos[33]));
		this.jMenuHelpCumplimentacionDatosPersonales.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCumplimentacionDatosPersonales_actionPerformed(e);
		  }
		});
		this.jMenuHelpCumplimentacionVehiculos.setIcon(new ImageIcon(iconos[30]));
		this.jMenuHelpCumplimentacionVehiculos.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCumplimentacionVehiculos_actionPerformed(e);
		  }
		});
		this.jMenuHelpCumplimentacionEmbarcaciones.setIcon(new ImageIcon(iconos[31]));
		this.jMenuHelpCumplimentacionEmbarcaciones.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCumplimentacionEmbarcaciones_actionPerformed(e);
		  }
		});
		this.jMenuHelpCumplimentacionIngreso.setIcon(new ImageIcon(iconos[32]));
		this.jMenuHelpCumplimentacionIngreso.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCumplimentacionIngreso_actionPerformed(e);
		  }
		});
    //Sección de impresos oficiales
		this.jMenuHelpImpresosOficiales.setIcon(new ImageIcon(iconos[29]));
		this.jMenuHelpImpresosOficialesVisualizacion.setIcon(new ImageIcon(iconos[35]));
		this.jMenuHelpImpresosOficialesVisualizacion.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpImpresosOficialesVisualizacion_actionPerformed(e);
		  }
		});
		this.jMenuHelpImpresosOficialesImpresion.setIcon(new ImageIcon(iconos[36]));
		this.jMenuHelpImpresosOficialesImpresion.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpImpresosOficialesImpresion_actionPerformed(e);
		  }
		});
    //Sección de cálculo
		this.jMenuHelpCalculo.setIcon(new ImageIcon(iconos[29]));
		this.jMenuHelpCalculoVehiculos.setIcon(new ImageIcon(iconos[30]));
		this.jMenuHelpCalculoVehiculos.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCalculoVehiculos_actionPerformed(e);
		  }
		});
		this.jMenuHelpCalculoEmbarcaciones.setIcon(new ImageIcon(iconos[31]));
		this.jMenuHelpCalculoEmbarcaciones.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCalculoEmbarcaciones_actionPerformed(e);
		  }
		});
    //Sección de normativa
		this.jMenuHelpNormativa.setIcon(new ImageIcon(iconos[29]));
		this.jMenuHelpNormativaEstatal.setIcon(new ImageIcon(iconos[34]));
		this.jMenuHelpNormativaEstatal.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpNormativaEstatal_actionPerformed(e);
		  }
		});
		this.jMenuHelpNormativaGeneralitat.setIcon(new ImageIcon(iconos[38]));
		this.jMenuHelpNormativaGeneralitat.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpNormativaGeneralitat_actionPerformed(e);
		  }
		});
    //Sección de guías básicas
		this.jMenuHelpGuiasBasicas.setIcon(new ImageIcon(iconos[29]));
		this.jMenuHelpManualUtilizacion.setIcon(new ImageIcon(iconos[41]));
		this.jMenuHelpManualUtilizacion.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpManualUtilizacion_actionPerformed(e);
		  }
		});
		this.jMenuHelpCopiasSeguridad.setIcon(new ImageIcon(iconos[42]));
		this.jMenuHelpCopiasSeguridad.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpCopiasSeguridad_actionPerformed(e);
		  }
		});
		this.jMenuHelpProblemasImpresion.setIcon(new ImageIcon(iconos[43]));
		this.jMenuHelpProblemasImpresion.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpProblemasImpresion_actionPerformed(e);
		  }
		});
		this.jMenuHelpPresentacionTelematica.setIcon(new ImageIcon(iconos[44]));;
		this.jMenuHelpPresentacionTelematica.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpPresentacionTelematica_actionPerformed(e);
		  }
		});
		//Acerca de...
		this.jMenuHelpAbout.setIcon(new ImageIcon(iconos[13]));
		this.jMenuHelpAbout.setText(traduce("MENUHELPABOUT"));
		this.jMenuHelpAbout.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuHelpAbout_actionPerformed(e);
		  }
		});
		
		jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));
		jPanel1.setBounds(new Rectangle(16, 48, 423, 235));
		jPanel1.setLayout(null);
		jPanel2.setBounds(new Rectangle(34, 12, 213, 172));

		// Save, Save As and Discard start disabled; deshabilita enables them on every screen
		// except the index.
		this.jMenuFileSave.setIcon(new ImageIcon(iconos[2]));
		this.jMenuFileSave.setEnabled(false);
		this.jMenuFileSave.setText(traduce("MENUSAVE"));
		this.jMenuFileSaveAs.setIcon(new ImageIcon(iconos[1]));
		this.jMenuFileSaveAs.setEnabled(false);
		this.jMenuFileSaveAs.setText(traduce("MENUSAVEAS"));
		this.jMenuFileSaveAs.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuFileSaveAs_actionPerformed(e);
		  }
		});
		this.jMenuFileNew.setIcon(new ImageIcon(iconos[0]));
		this.jMenuFileNew.setText(traduce("MENUNEW"));
		this.jMenuFileNew.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuFileNew_actionPerformed(e);
		  }
		});

		this.jMenuFileDescartar.setIcon(new ImageIcon(iconos[4]));
		this.jMenuFileDescartar.setEnabled(false);
		this.jMenuFileDescartar.setText(traduce("MENUABANDONAR"));
		this.jMenuFileDescartar.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuFileDescartar_actionPerformed(e);
		  }
		});
		// Import gets only an icon here; its label comes from resetIdioma.
		this.jMenuImportarDec.setIcon(new ImageIcon(iconos[28]));

		this.jMenuImportarDec.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuImportar_actionPerformed(e);
		  }
		});
		this.jMenuErrorsArxiu.setIcon(new ImageIcon(iconos[27]));
		this.jMenuErrorsArxiu.setText(traduce("MENUERRORES"));
		this.jMenuErrorsArxiu.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuErrors_actionPerformed(e);
		  }
		});
		this.jMenuVerPlantilla.setIcon(new ImageIcon(iconos[16]));
		this.jMenuVerPlantilla.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuVerPlantilla_actionPerformed(e);
		  }
		});
		
		jMenuFileImprimirPDF.setIcon(new ImageIcon(iconos[22]));
		jMenuFileImprimirPDF.setText(traduce("MENUIMPRIMIRPDF"));
		this.jMenuFileImprimirPDF.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuFileImprimirPDF_actionPerformed(e);
		  }
		});
		
		jMenuFileVerPDF.setIcon(new ImageIcon(iconos[3]));
		jMenuFileVerPDF.setText(traduce("BOTONVERPDF"));
		this.jMenuFileVerPDF.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuFileVerPDF_actionPerformed(e);
		  }
		});
		
		jMenuIdiomas.setText(traduce("MENUIDIOMAS"));
		jMenuIdiomas.setIcon(new ImageIcon(iconos[14]));
		this.jMenuIdiomas.add(jMenuIdiomaCat);
		this.jMenuIdiomas.add(jMenuIdiomaCas);

		jMenuIdiomaCat.setIcon(new ImageIcon(iconos[7]));
		jMenuIdiomaCat.setText(traduce("MENUIDIOMASCAT"));
		this.jMenuIdiomaCat.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuIdiomaCat_actionPerformed(e);
		  }
		});
		jMenuIdiomaCas.setIcon(new ImageIcon(iconos[8]));
		jMenuIdiomaCas.setText(traduce("MENUIDIOMASESP"));
		this.jMenuIdiomaCas.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuIdiomaCas_actionPerformed(e);
		  }
		});
		jMenuLF.setText(traduce("MENULOOKANDFEEL"));
		jMenuLF.setIcon(new ImageIcon(iconos[15]));
		
		jMenuDatos.setText(traduce("MENUDATOS"));
		
		jMenuDadesP.setIcon(new ImageIcon(iconos[10]));
		jMenuDadesP.setText(traduce("MENUDATOSPERSONAS"));
		this.jMenuDadesP.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuDadesP_actionPerformed(e);
		  }
		});
		jMenuDadesL.setIcon(new ImageIcon(iconos[12]));
		jMenuDadesL.setText(traduce("MENUDATOSLIQUIDACION"));
		this.jMenuDadesL.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuDadesL_actionPerformed(e);
		  }
		});
		jMenuDadesM.setIcon(new ImageIcon(iconos[11]));
		jMenuDadesM.setText(traduce("MENUDATOSTRANSPORTE"));
		this.jMenuDadesM.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuDadesM_actionPerformed(e);
		  }
		});
		jMenuErrors.setIcon(new ImageIcon(iconos[27]));
		jMenuErrors.setText(traduce("MENUERRORES"));
		this.jMenuErrors.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuErrors_actionPerformed(e);
		  }
		});
		
		this.jMenuPresentador.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuPresentador_actionPerformed(e);
		  }
		});
		
		// Grouping the four data items makes them radio buttons with at most one checked;
		// deshabilita sets the checked one for each screen.
		bgDades.add(jMenuDadesP);
		bgDades.add(jMenuDadesM);
		bgDades.add(jMenuDadesL);
		bgDades.add(jMenuErrors);
		
		jMenuPresentador.setIcon(new ImageIcon(iconos[9]));
		jMenuPresentador.setText(traduce("MENUDATOSPRESENTADOR"));
				
		jMenuConfigurarPdf.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuConfigurarPdf_actionPerformed(e);
		  }
		});
		
		this.jMenuFile.add(jMenuFileNew);
		this.jMenuFile.add(jMenuFileSave);
		this.jMenuFile.add(jMenuFileSaveAs);
		this.jMenuFile.add(jMenuFileDescartar);
		this.jMenuFile.addSeparator();
		this.jMenuFile.add(jMenuImportarDec);
		this.jMenuFile.addSeparator();
		this.jMenuFile.add(jMenuErrorsArxiu);
		this.jMenuFile.add(jMenuVerPlantilla);
		this.jMenuFile.add(jMenuFileVerPDF);
		this.jMenuFile.add(jMenuFileImprimirPDF);
		this.jMenuFileSave.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			jMenuFileSave_actionPerformed(e);
		  }
		});
		this.jMenuFile.addSeparator();
		this.jMenuFile.add(jMenuFileExit);

    this.jMenuHelp.add(this.jMenuHelpCuestiones);
		this.jMenuHelpCuestiones.add(jMenuHelpCuestionesIdeasPrevias);
		this.jMenuHelpCuestiones.add(jMenuHelpCuestionesPresentacionAutoliquidacion);
    this.jMenuHelp.add(this.jMenuHelpCumplimentacion);
		this.jMenuHelpCumplimentacion.add(jMenuHelpCumplimentacionDatosPersonales);
		this.jMenuHelpCumplimentacion.add(jMenuHelpCumplimentacionVehiculos);
		this.jMenuHelpCumplimentacion.add(jMenuHelpCumplimentacionEmbarcaciones);
		this.jMenuHelpCumplimentacion.add(jMenuHelpCumplimentacionIngreso);
    this.jMenuHelp.add(this.jMenuHelpImpresosOficiales);
		this.jMenuHelpImpresosOficiales.add(jMenuHelpImpresosOficialesVisualizacion);
		this.jMenuHelpImpresosOficiales.add(jMenuHelpImpresosOficialesImpresion);
    this.jMenuHelp.add(this.jMenuHelpCalculo);
		this.jMenuHelpCalculo.add(jMenuHelpCalculoVehiculos);
		this.jMenuHelpCalculo.add(jMenuHelpCalculoEmbarcaciones);
    this.jMenuHelp.add(this.jMenuHelpNormativa);
		this.jMenuHelpNormativa.add(jMenuHelpNormativaEstatal);
		this.jMenuHelpNormativa.add(jMenuHelpNormativaGeneralitat);
    this.jMenuHelp.add(this.jMenuHelpGuiasBasicas);
		this.jMenuHelpGuiasBasicas.add(jMenuHelpManualUtilizacion);
		this.jMenuHelpGuiasBasicas.add(jMenuHelpCopiasSeguridad);
		this.jMenuHelpGuiasBasicas.add(jMenuHelpProblemasImpresion);
		this.jMenuHelpGuiasBasicas.add(jMenuHelpPresentacionTelematica);
    this.jMenuHelp.addSeparator();
		this.jMenuHelp.add(jMenuHelpAbout);
		this.jMenuBar1.add(jMenuFile);
		this.jMenuBar1.add(jMenuConfiguracion);
		this.jMenuBar1.add(jMenuDatos);
		this.jMenuBar1.add(jMenuHelp);
		this.setJMenuBar(jMenuBar1);
		
		jMenuConfiguracion.add(jMenuConfigurarPdf);
		jMenuConfiguracion.add(jMenuPresentador);
		jMenuConfiguracion.addSeparator();
		jMenuConfiguracion.add(jMenuIdiomas);
		// The look-and-feel menu is built only when Model.SO contains windows. Each installed look
		// and feel gets a radio item, and the current one is preselected by class name. Choosing
		// one applies it through updateUI and stores its class name under LOOKANDFEEL in the user
		// configuration.
		if (Model.SO.toLowerCase().indexOf("windows")!=-1){
			try {
				UIManager.LookAndFeelInfo[] lfi = UIManager.getInstalledLookAndFeels();
				LookAndFeel curLF=UIManager.getLookAndFeel();
				// With no installed look and feel the submenu is not added at all.
				if (lfi.length>0) {
					jMenuConfiguracion.add(jMenuLF);
					ButtonGroup bgLF = new ButtonGroup();
					for (int i=0;i<lfi.length;i++){
						JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem();
						if (curLF.getClass().getName().equals(lfi[i].getClassName())){
							jrbmi.setSelected(true);
						}
						jrbmi.setText(lfi[i].getName());
						// Copied into a final local so the anonymous listener captures this
						// iteration's class name.
						final String s = lfi[i].getClassName();
						jrbmi.addActionListener(new ActionListener() {
						  public void actionPerformed(ActionEvent e) {
							updateUI(s);
							Controlador.userconfig.setValor("LOOKANDFEEL",s);
						  }
						});		
						jMenuLF.add(jrbmi);
						bgLF.add(jrbmi);
					}
				}
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		jMenuDatos.add(jMenuDadesP);
		jMenuDatos.add(jMenuDadesM);
		jMenuDatos.add(jMenuDadesL);
		jMenuDatos.add(jMenuErrors);

	    pantallaActiva=null;

        jMenuConfigurarPdf.setIcon(new ImageIcon(iconos[6]));
		jMenuConfigurarPdf.setText(traduce("MENUIDIOMASPDF"));
		
		this.contentPane.repaint();

		//Barra de herramientas de botones
		jToolBar.setFloatable(false);;
		// Each toolbar button reuses the first ActionListener of its menu item, so both run the
		// same handler. The menu listeners must therefore be registered above, or getListeners
		// returns an empty array and index 0 throws.
		jbNueva=new JButton(new ImageIcon(iconos[0]));
		jbNueva.addActionListener((ActionListener)this.jMenuFileNew.getListeners(ActionListener.class)[0]);
		jbGuardar=new JButton(new ImageIcon(iconos[2]));
		jbGuardar.addActionListener((ActionListener)this.jMenuFileSave.getListeners(ActionListener.class)[0]);
		jbCerrar=new JButton(new ImageIcon(iconos[4]));
		jbCerrar.addActionListener((ActionListener)this.jMenuFileDescartar.getListeners(ActionListener.class)[0]);
		jbImprimirPDF=new JButton(new ImageIcon(iconos[22]));
		jbImprimirPDF.addActionListener((ActionListener)this.jMenuFileImprimirPDF.getListeners(ActionListener.class)[0]);
		jbVerPDF=new JButton(new ImageIcon(iconos[3]));
		jbVerPDF.addActionListener((ActionListener)this.jMenuFileVerPDF.getListeners(ActionListener.class)[0]);
		jbPersDat=new JButton(new ImageIcon(iconos[10]));
		jbPersDat.addActionListener((ActionListener)this.jMenuDadesP.getListeners(ActionListener.class)[0]);
		jbTranDat=new JButton(new ImageIcon(iconos[11]));
		jbTranDat.addActionListener((ActionListener)this.jMenuDadesM.getListeners(ActionListener.class)[0]);
		jbLiquDat=new JButton(new ImageIcon(iconos[12]));
		jbLiquDat.addActionListener((ActionListener)this.jMenuDadesL.getListeners(ActionListener.class)[0]);
		jbErrores=new JButton(new ImageIcon(iconos[27]));
		jbErrores.addActionListener((ActionListener)this.jMenuErrors.getListeners(ActionListener.class)[0]);
		jbPresentador=new JButton(new ImageIcon(iconos[9]));
		jbPresentador.addActionListener((ActionListener)this.jMenuPresentador.getListeners(ActionListener.class)[0]);

		jToolBar.add(jbNueva);
		jToolBar.add(jbGuardar);
		jToolBar.add(jbCerrar);
		jToolBar.addSeparator();
		jToolBar.add(jbVerPDF);
		jToolBar.add(jbImprimirPDF);
		jToolBar.addSeparator();
        jToolBar.add(jbPersDat);
        jToolBar.add(jbTranDat);
		jToolBar.add(jbLiquDat);
		jToolBar.add(jbErrores);
		jToolBar.addSeparator();
		jToolBar.add(jbPresentador);
		// The toolbar is placed inside the menu bar, after the menus, rather than in the content
		// pane.
		jMenuBar1.add(jToolBar);
		// panelScroll is the container into which setVista puts the active panel.
		contentPane.add(panelScroll, null);

		// Called last because it also sets the toolbar tooltips, and the buttons exist only from
		// this point.
		resetIdioma();
    }
        
    //Muestra el panel indicado en el área de trabajo
    private void setVista(PanelBase pb)
    {
        // Wait cursor while switching; the finally block restores the default cursor even when an
        // exception is caught and the method returns early.
        getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            contentPane = (JPanel) this.getContentPane();
            pantallaActiva=pb;
            panelScroll.setJComponent(pantallaActiva);
            // soyVisible lets the panel refresh itself once it is in place; repaint then redraws
            // the content pane.
            pantallaActiva.soyVisible();
            contentPane.repaint();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    public void setVistaInicial()
    {
        this.deshabilita(TODO);
        setVista(pantIndice);
    }
    
    public void setVistaPersonas()
    {
        // Change tracking is switched off while the panel is swapped in and switched on after it.
        // The other data views follow the same pattern, and a new view needs the same pairing so
        // the Vigilante ends up active.
        vigilante.setActivado(false);
        this.deshabilita(DATOSPERSONALES);
        setVista(pp);
        vigilante.setActivado(true);
    }
    
    public void setVistaPresentacion()
    {
        vigilante.setActivado(false);
        this.deshabilita(TODO);
        jbNueva.setEnabled(false);
        jMenuFileNew.setEnabled(false);
        jbCerrar.setEnabled(true);
        jMenuFileDescartar.setEnabled(true);
        setVista(pantPresentacion);
        vigilante.setActivado(true);
    }
    
    public void setVistaVehiculos()
    {
        vigilante.setActivado(false);
        this.deshabilita(DATOSTRANSPORTE);
        setVista(pantVehiculos);
        vigilante.setActivado(true);
    }
    
    public void setVistaEmbarcaciones()
    {
        vigilante.setActivado(false);
        // Boats share the DATOSTRANSPORTE state with vehicles, so the same transport button and
        // radio item apply to both.
        this.deshabilita(DATOSTRANSPORTE);
        setVista(pantEmbarcaciones);
        vigilante.setActivado(true);
    }
    
    public void setVistaErrores()
    {
        vigilante.setActivado(false);
        this.deshabilita(ERRORESDECLARACION);
        // Evaluating before the switch lets the error panel show results for the current data.
        getModel().evalua();
        setVista(pantErrores);
        vigilante.setActivado(true);
    }
    
    public void setVistaLiquidacion()
    {
        vigilante.setActivado(false);
        this.deshabilita(DATOSLIQUIDACION);
        setVista(pantLiquidacion);
        vigilante.setActivado(true);
    }
        
	/**
	 * Rebuilds the code-to-location map for the given medio; an existing map is cleared so old
	 * bindings go away. Codes on controls found in both transport panels are bound to the vehicle
	 * panel when medio is VEHICULO and to the boat panel otherwise. Those controls are
	 * jTDataMeritacio, jTFonamentLegal, jTMatricula, jTDataMatriculacio, jTValorDeclarat,
	 * jTAnyFabricacio and jCOperacio. Codes for controls of only one panel are always bound there.
	 */
	public void initErrores(int medio)
	{
		if(errores==null)
		{
			errores = new Hashtable();
		}
		else
		{
			errores.clear();
		}
		error e;
		// 00E001 Indefinido calle.
		e = new error("00E001");
		e.setLugarError(pp, pp.jCCodiPostal);
		errores.put("00E001", e);
		// 00E002 Indefinido Nif/Cif.
		e = new error("00E002");
		e.setLugarError(pp, pp.jTNifCif);
		errores.put("00E002", e);
		// 00E003 Indefinido Apellidos, Nombre.
		e = new error("00E003");
		e.setLugarError(pp, pp.jTNom);
		errores.put("00E003", e);
		// 00E004 Indefinido Nif/Cif.
		e = new error("00E004");
		e.setLugarError(pp, pp.jTNifCif2);
		errores.put("00E004", e);
		// 00E005 Indefinido Apellidos, Nombre.
		e = new error("00E005");
		e.setLugarError(pp, pp.jTNom2);
		errores.put("00E005", e);
		// 01E020 Error en la vía.
		e = new error("01E020");
		e.setLugarError(pp, pp.jTVia3);
		errores.put("01E020", e);
		// 01E021 Error en la vía.
		e = new error("01E021");
		e.setLugarError(pp, pp.jTVia);
		errores.put("01E021", e);
		// 01E022 Error en la Provincia.
		e = new error("01E022");
		e.setLugarError(pp, pp.jCProvincia);
		errores.put("01E022", e);
		// 01E023 Error en el Municipio.
		e = new error("01E023");
		e.setLugarError(pp, pp.jCMunicipi);
		errores.put("01E023", e);
		// 00E006 Fecha de meritación vacía.
		e = new error("00E006");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos,pantVehiculos.jTDataMeritacio);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones,pantEmbarcaciones.jTDataMeritacio);
		}
		errores.put("00E006", e);
		// 00E013 Fecha de meritación incorrecta.
		e = new error("00E013");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos,pantVehiculos.jTDataMeritacio);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones,pantEmbarcaciones.jTDataMeritacio);
		}
		errores.put("00E013", e);
		// 00E007 Número de Autoliquidación nulo.
		e = new error("00E007");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTNumeroAutoliquidacio);
		errores.put("00E007", e);
		// 00E008 Indefinido Fecha tope pago.
		e = new error("00E008");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTDataFinalTermini);
		errores.put("00E008", e);
		// Fecha prevista pago.
		e = new error("00E008");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTDataPrevisible);
		// 00E009 Indefinido Lugar de ingreso.
		e = new error("COBROENCAJA");
		// One error object is stored under two codes, COBROENCAJA and 00E009, so both lead to
		// jCLlocIngres.
		e.setLugarError(pantLiquidacion, pantLiquidacion.jCLlocIngres);
		errores.put("COBROENCAJA", e);
		errores.put("00E009", e);
		// 01E001 Indefinido Fundamento legal del gravamen.
		e = new error("01E001");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos, pantVehiculos.jTFonamentLegal);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTFonamentLegal);
		}			
		errores.put("01E001", e);
		// 01E002 Indefinido Matrícula.
		e = new error("01E002");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos, pantVehiculos.jTMatricula);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTMatricula);
		}
		errores.put("01E002", e);
		// 01E003 Indefinido Fecha primera matrícula.
		e = new error("01E003");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos, pantVehiculos.jTDataMatriculacio);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTDataMatriculacio);
		}
		errores.put("01E003", e);
		// 01E004 Indefinido Marca.
		e = new error("01E004");
		e.setLugarError(pantVehiculos, pantVehiculos.jTMarca);
		errores.put("01E004", e);
		// 01E005 Indefinido Modelo.
		e = new error("01E005");
		e.setLugarError(pantVehiculos, pantVehiculos.jTModel);
		errores.put("01E005", e);
		// ERRORVEH Indefinido Marca.
		e = new error("ERRORVEH");
		e.setLugarError(pantVehiculos, pantVehiculos.jTMarca);
		errores.put("ERRORVEH", e);
		// 01E006 Indefinido Plazas o Carga útil.
		e = new error("01E006");
		e.setLugarError(pantVehiculos, pantVehiculos.jTCVF);
		errores.put("01E006", e);
		// 01E007 Indefinido Cilindrada o C.V. Fiscal.
		e = new error("01E007");
		e.setLugarError(pantVehiculos, pantVehiculos.jTCilindrada);
		errores.put("01E007", e);
		// 01E008 Indefinido Valor declarado.
		e = new error("01E008");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos, pantVehiculos.jTValorDeclarat);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTValorDeclarat);
		}
		errores.put("01E008", e);
		// 01E009 Indefinido Fecha motor.
		e = new error("01E009");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTDataMotors);
		errores.put("01E009", e);
		// 01E010 Indefinido Tipo de motor.
		e = new error("01E010");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jCTipusMotor);
		errores.put("01E010", e);
		// 01E024 Indefinido Número de motores.
		e = new error("01E024");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTNumMotors);
		errores.put("01E024", e);
		// 01E011 Indefinido Marca Modelo.
		e = new error("01E011");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTModel);
		errores.put("01E011", e);
		// ERRORVEMB Indefinido Marca Modelo.
		e = new error("ERRORVEMB");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTModel);
		errores.put("ERRORVEMB", e);
		// 01E012 Indefinido Eslora.
		e = new error("01E012");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTModel);
		errores.put("01E012", e);

		// 01E013 Indefinido Valor declarado.
		e = new error("01E013");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTValorDeclarat);
		errores.put("01E013", e);

		// 01A002 Incorrecto Cilindrada o C.V. Fiscal.
		e = new error("01A002");
		e.setLugarError(pantVehiculos, pantVehiculos.jTCilindrada);
		errores.put("01A002", e);
		// 01A003 Incorrecto Tipo de motor.
		e = new error("01A003");
		e.setLugarError(pantVehiculos, pantVehiculos.jCTipusMotor);
		errores.put("01A003", e);
		// 01A004 Incorrecto Bastidor.
		e = new error("01A004");
		e.setLugarError(pantVehiculos, pantVehiculos.jTBastidor);
		errores.put("01A004", e);
		// 01A005 Incorrecto Año de fabricación.
		e = new error("01A005");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos, pantVehiculos.jTAnyFabricacio);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTAnyFabricacio);
		}
		errores.put("01A005", e);
		// 01A006 Incorrecto Tipo de motor.
		e = new error("01A006");
		e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jCTipusMotor);
		errores.put("01A006", e);
		// 01A007 Incorrecto Número de autoliquidación.
		e = new error("01A007");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTNumeroAutoliquidacio);
		errores.put("01A007", e);
		// 00A005 Incorrecto Lugar de ingreso.
		e = new error("00A006");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jCLlocIngres);
		errores.put("00A005", e);
		// 00A006 Incorrecto Forma de ingreso.
		e = new error("00A006");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jCFormaIngres);
		errores.put("00A006", e);
		// 00A007 Incorrecto C.C.1 ó IBAN.
		e = new error("00A007");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTCC1);
		errores.put("00A007", e);
		// 00A008 Incorrecto Data presentación.
		e = new error("00A008");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTDataPresentacio);
		errores.put("00A008", e);
		// 01A008 Incorrecta Data presentació.
		e = new error("01A008");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTDataPresentacio);
		errores.put("01A008", e);
		// 01A009 Incorrecto Importe ingresado.
		e = new error("01A009");
		e.setLugarError(pantLiquidacion, pantLiquidacion.jTImportIngressat);
		errores.put("01A009", e);
		// 01A010 Indefinido Matrícula.
		e = new error("01A010");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos, pantVehiculos.jTMatricula);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jTMatricula);
		}
		errores.put("01A010", e);
		// 01A011 Indefinido Actividad.
		e = new error("01A011");
		e.setLugarError(pantVehiculos, pantVehiculos.jCActivitat);
		errores.put("01A011", e);
		// 01A001 Indefinido Operación.
		e = new error("01A001");
		if(medio==VEHICULO)
		{
			e.setLugarError(pantVehiculos, pantVehiculos.jCOperacio);
		}
		else
		{
			e.setLugarError(pantEmbarcaciones, pantEmbarcaciones.jCOperacio);
		}
		errores.put("01A001", e);
		// 01E015 Instancia Calle.
		e = new error("01E015");
		e.setLugarError(pp, pp.jTVia2);
		errores.put("01E015", e);
		// 01E016 Instancia Localidad.
		e = new error("01E016");
		e.setLugarError(pp, pp.jCMunicipi2);
		errores.put("01E016", e);
		// 01E017 Instancia Provincia.
		e = new error("01E017");
		e.setLugarError(pp, pp.jCProvincia2);
		errores.put("01E017", e);
		// 01E018 Presentador Localidad.
		e = new error("01E018");
		e.setLugarError(pp, pp.jCMunicipi3);
		errores.put("01E018", e);
		// 01E019 Presentador Provincia.
		e = new error("01E019");
		e.setLugarError(pp, pp.jCProvincia3);
		errores.put("01E019", e);
		// 00E010 NIF Presentador incorrecto.
		e = new error("01E019");
		e.setLugarError(pp, pp.jTNifCif3);
		errores.put("00E010", e);
		// 00E011 Indefinido Nombre Presentador.
		e = new error("00E010");
		e.setLugarError(pp, pp.jTNom3);
		errores.put("00E011", e);
		// 01E025 Indefinido Tipo vía Presentador.
		e = new error("01E025");
		// Building this entry also clears the selection of jCTipusVia3. The same happens below for
		// jCTipusVia and jCTipusVia2, so each call of initErrores empties those three combos.
		pp.jCTipusVia3.setSelectedIndex(-1);
		e.setLugarError(pp, pp.jCTipusVia3);
		errores.put("01E025", e);
		// 01E026 Indefinido Pais Presentador.
		e = new error("01E026");
		e.setLugarError(pp, pp.jCPais3);
		errores.put("01E026", e);
		// 01E027 Indefinido Código Postal presentador.
		e = new error("01E027");
		e.setLugarError(pp, pp.jTCodiPostal3);
		errores.put("01E027", e);

		// 01E028 Indefinido Tipo vía Solicitante.
		e = new error("01E025");
		pp.jCTipusVia.setSelectedIndex(-1);
		e.setLugarError(pp, pp.jCTipusVia);
		errores.put("01E028", e);

		// 01E029 Indefinido Tipo de vía instancia.
		e = new error("01E025");
		pp.jCTipusVia2.setSelectedIndex(-1);
		e.setLugarError(pp, pp.jCTipusVia2);
		errores.put("01E029", e);
	
		// 01E030 Indefinido Código postal.
		e = new error("01E030");
		e.setLugarError(pp, pp.jTCodiPostal);
		errores.put("01E030", e);
	
		// 01E031 Indefinido Código postal instancia.
		e = new error("01E031");
		e.setLugarError(pp, pp.jTCodiPostal2);
		errores.put("01E031", e);

	
	}

	public void irAError(String errorCode)
	{
		// The map is built only on first use, from the medio at that moment; after medio changes,
		// initErrores must be called again to rebind the shared codes. Example: with medio 1, code
		// 01E002 resolves to pantVehiculos and jTMatricula.
		if(errores==null)
		{
			initErrores(getModel().getIv().getMedio());
		}
		error e = (error)errores.get(errorCode);
		if(e==null)
		{
			System.err.println("Error no inicializado:"+errorCode);
			return;
		}
		PanelBase pb = e.getPantalla();
		JComponent jc = e.getControl();
		// The view is switched before requestFocus, so the control is on screen when it asks for
		// focus; an unknown code has already been logged to stderr and skipped.
		if(pb==pp)
		{
			setVistaPersonas();
		}
		if(pb==pantEmbarcaciones)
		{
			setVistaEmbarcaciones();
		}
		if(pb==pantVehiculos)
		{
			setVistaVehiculos();
		}
		if(pb==pantLiquidacion)
		{
			setVistaLiquidacion();
		}
		jc.requestFocus();
	}

	/**
	 * Carga los datos del vehículo en el panel de vehículos
	 * @param v
	 */
	public void cargaDatosVehiculo(Vehicle v)
	{
          pantVehiculos.cargaDatosVehiculo();
	}

	/**
	 * Carga los datos de la delegación en el panel de personas
	 */
	public void cargaDelegacion(String delegacion)
	{
		pp.cargaDelegacion(delegacion);
	}

	/**
	 * Re-reads every label from the model's translations; called at the end of jbInit and on each
	 * IDIOMA notification.
	 */
	public void resetIdioma()
	{
		this.setTitle(getMensajeTitulo());;
		PanelCalendario.setTitulo(traduce("TITULOCALENDARIO"));
		// LISTAMESES must yield at least twelve entries, or elementAt throws.
		Vector vListaMeses = traduceMultiple("LISTAMESES");
		String []listaMeses = new String[12];
		for(int i=0;i<12;i++)
		{
			listaMeses[i]=(String)vListaMeses.elementAt(i);
		}
		PanelCalendario.setListaMeses(listaMeses);
		jMenuFile.setText(	traduce("MENUFILE"));
		jMenuFileExit.setText(traduce("MENUEXIT"));
		jMenuHelp.setText(traduce("MENUHELP"));
		//Cuestiones generales
		jMenuHelpCuestiones.setText(traduce("MENUHELPCUESTIONESGENERALES"));
		jMenuHelpCuestionesIdeasPrevias.setText(traduce("MENUHELPCUESTIONESGENERALESIDEASPREVIAS"));
		jMenuHelpCuestionesPresentacionAutoliquidacion.setText(traduce("MENUHELPCUESTIONESGENERALESPRESENTACIONAUTOLIQUIDACION"));
    //Sección de cumplimentación
		jMenuHelpCumplimentacion.setText(traduce("MENUHELPCUMPLIMENTACION"));
		jMenuHelpCumplimentacionDatosPersonales.setText(traduce("MENUHELPCUMPLIMENTACIONDATOSPERSONALES"));
		jMenuHelpCumplimentacionVehiculos.setText(traduce("MENUHELPCUMPLIMENTACIONVEHICULOS"));
		jMenuHelpCumplimentacionEmbarcaciones.setText(traduce("MENUHELPCUMPLIMENTACIONEMBARCACIONES"));
		jMenuHelpCumplimentacionIngreso.setText(traduce("MENUHELPCUMPLIMENTACIONINGRESO"));
    //Sección de impresos oficiales
		jMenuHelpImpresosOficiales.setText(traduce("MENUHELPIMPRESOSOFICIALES"));
		jMenuHelpImpresosOficialesVisualizacion.setText(traduce("MENUHELPIMPRESOSOFICIALESVISUALIZACION"));
		jMenuHelpImpresosOficialesImpresion.setText(traduce("MENUHELPIMPRESOSOFICIALESIMPRESION"));
    //Sección de cálculo
		jMenuHelpCalculo.setText(traduce("MENUHELPCALCULO"));
		jMenuHelpCalculoVehiculos.setText(traduce("MENUHELPCALCULOVEHICULOS"));
		jMenuHelpCalculoEmbarcaciones.setText(traduce("MENUHELPCALCULOEMBARCACIONES"));
    //Sección de normativa
		jMenuHelpNormativa.setText(traduce("MENUHELPNORMATIVA"));
		jMenuHelpNormativaEstatal.setText(traduce("MENUHELPNORMATIVAESTATAL"));
		jMenuHelpNormativaGeneralitat.setText(traduce("MENUHELPNORMATIVAGENERALITAT"));
    //Acerca de...
		jMenuHelpAbout.setText(traduce("MENUHELPABOUT"));
		jMenuFileSaveAs.setText(traduce("MENUSAVEAS"));
		jMenuFileSave.setText(traduce("MENUSAVE"));
		jMenuFileNew.setText(traduce("MENUNEW"));
		jMenuFileDescartar.setText(traduce("MENUABANDONAR"));
		jMenuFileVerPDF.setText(traduce("BOTONVERPDF"));
		jMenuFileImprimirPDF.setText(traduce("MENUIMPRIMIRPDF"));
    //Sección de guías básicas
		jMenuHelpGuiasBasicas.setText(traduce("MENUHELP5"));
		jMenuHelpManualUtilizacion.setText(traduce("MENUHELP5_1"));
		jMenuHelpCopiasSeguridad.setText(traduce("MENUHELP5_2"));
		jMenuHelpProblemasImpresion.setText(traduce("MENUHELP5_3"));
		jMenuHelpPresentacionTelematica.setText(traduce("MENUHELP5_4"));

		jMenuImportarDec.setText(traduce("MENUIMPORTARDEC2"));
		jMenuErrorsArxiu.setText(traduce("MENUERRORES"));
		jMenuVerPlantilla.setText(traduce("MENUVERPLANTILLA"));
		
		jMenuIdiomas.setText(traduce("MENUIDIOMAS"));
		jMenuIdiomaCat.setText(traduce("MENUIDIOMASCAT"));
		jMenuIdiomaCas.setText(traduce("MENUIDIOMASESP"));
		jMenuConfigurarPdf.setText(traduce("MENUIDIOMASPDF"));
		jMenuConfiguracion.setText(traduce("MENUCONFIGURACION"));
		jMenuDatos.setText(traduce("MENUDATOS"));
		
		jMenuDadesP.setText(traduce("MENUDATOSPERSONAS"));
		jMenuDadesM.setText(traduce("MENUDATOSTRANSPORTE"));
		jMenuDadesL.setText(traduce("MENUDATOSLIQUIDACION"));
		jMenuErrors.setText(traduce("MENUERRORES"));
		jMenuPresentador.setText(traduce("MENUDATOSPRESENTADOR"));
		jMenuLF.setText(traduce("MENULOOKANDFEEL"));
		
		this.jbNueva.setToolTipText(traduce("MENUNEW"));
		this.jbGuardar.setToolTipText(traduce("MENUSAVE"));
		this.jbCerrar.setToolTipText(traduce("MENUABANDONAR"));
		this.jbVerPDF.setToolTipText(traduce("BOTONVERPDF"));
		this.jbImprimirPDF.setToolTipText(traduce("MENUIMPRIMIRPDF"));
		this.jbPersDat.setToolTipText(traduce("MENUDATOSPERSONAS"));
		this.jbTranDat.setToolTipText(traduce("MENUDATOSTRANSPORTE"));
		this.jbLiquDat.setToolTipText(traduce("MENUDATOSLIQUIDACION"));
		this.jbErrores.setToolTipText(traduce("MENUERRORES"));
		this.jbPresentador.setToolTipText(traduce("MENUDATOSPRESENTADOR"));

		// Runs after the menu texts are set, so GeneradorHotkeys works on the relabelled menu bar.
		GeneradorHotkeys.setHotkeys(this.jMenuBar1);
	}
        
    //Recibe un int para habilitar o deshabilitar lo adecuado en cada situación
    private void deshabilita(int i){
            // Example DATOSTRANSPORTE: every file item is enabled, the transport radio item is
            // checked and jbTranDat is disabled, while the other data buttons stay enabled. The
            // menu handlers check the matching toolbar button, so a disabled button also silences
            // its menu item.
            jMenuFileNew.setEnabled(true);
		jMenuFileSaveAs.setEnabled(i!=TODO);
		jMenuFileSave.setEnabled(i!=TODO);
		// PDF actions are unavailable on the index screen and on the errors view.
		jMenuFileVerPDF.setEnabled((i!=TODO)&&(i!=ERRORESDECLARACION));
		jMenuFileImprimirPDF.setEnabled((i!=TODO)&&(i!=ERRORESDECLARACION));
		jMenuFileDescartar.setEnabled(i!=TODO);
		jbNueva.setEnabled(true);
        jbGuardar.setEnabled(i!=TODO);
        jbCerrar.setEnabled(i!=TODO);
		jMenuErrorsArxiu.setEnabled(i!=TODO);
        jbVerPDF.setEnabled((i!=TODO)&&(i!=ERRORESDECLARACION));
        jbImprimirPDF.setEnabled((i!=TODO)&&(i!=ERRORESDECLARACION));
		//Error
		jMenuErrors.setSelected(i==ERRORESDECLARACION);
		jMenuErrors.setEnabled(i!=TODO);
		jbErrores.setEnabled((i!=TODO)&&(i!=ERRORESDECLARACION));
		//Liquidación
		jMenuDadesL.setSelected(i==DATOSLIQUIDACION);
		jMenuDadesL.setEnabled(i!=TODO);
		jbLiquDat.setEnabled((i!=TODO)&&(i!=DATOSLIQUIDACION));
		//Medios de transporte
		jMenuDadesM.setSelected(i==DATOSTRANSPORTE);
		jMenuDadesM.setEnabled(i!=TODO);
		jbTranDat.setEnabled((i!=TODO)&&(i!=DATOSTRANSPORTE));
		//Personas
		jMenuDadesP.setSelected(i==DATOSPERSONALES);
		jMenuDadesP.setEnabled(i!=TODO);
		jbPersDat.setEnabled((i!=TODO)&&(i!=DATOSPERSONALES));

    }

	/**
	 * Realiza la acción de cerrar del menú Salir. Pide guardar los datos en caso de que la declaración ha sido modificada. 
	 */
	private void salir() 
        {
		// With a modified declaration the user gets Yes/No/Cancel, and Cancel or closing the
		// dialog keeps the application open. Yes (0, equal to OK) saves, and any result but OK
		// aborts the exit, including a cancelled Save As. No exits without saving.
		if (vigilante.isModificado()) 
                {
			int opcion=JOptionPane.showConfirmDialog(this, traduce("TERMINARAPLICACION"), traduce("ALERTADVERTENCIA"),JOptionPane.YES_NO_CANCEL_OPTION);
			if (opcion==JOptionPane.CANCEL_OPTION || opcion==JOptionPane.CLOSED_OPTION)
				//Cancelamos salir
                return;
			if (opcion==OK){
				int errorCode=guardarDeclaracion();
				if (errorCode==ERROR)
					JOptionPane.showMessageDialog(this, traduce("ABANDONARDECLARACIONERRORGUARDAR"), traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				//Error al guardar, no es posible continuar borrando
				if (errorCode!=OK)return;
			}
		} 
		else {
			// With nothing modified, 2 is JOptionPane.CANCEL_OPTION, the only answer that keeps
			// the application open.
			if (2==JOptionPane.showConfirmDialog(this,
									   traduce("TERMINARAPLICACIONDIRECTAMENTE"), 
									   traduce("ALERTADVERTENCIA"),
									   JOptionPane.OK_CANCEL_OPTION)){
				//Cancelamos salir
                                return;
                        }
		}
		//Salvamos la configuraci￳n del usuario y otros datos
		Controlador.userconfig.save();
		// The NIF tracker and the temporary files are handled in separate try blocks, so a failure
		// in one still lets the other run and the application exit.
		try{
                    m.nifTracker.save();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                try{
                    // Each entry listed in the temporary directory is deleted; the directory
                    // itself is kept.
                    File temp=new File(Controlador.dirTemp);
                    if(temp.exists()){
                        //Borramos todos los ficheros que hubiera en el directorio
                        File[] files=temp.listFiles();
                        for(int i=0;i<files.length;i++){
                            files[i].delete();
                        }
	            }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
		//Fin de la aplicaci￳n
		System.exit(0);
	}
	/**
	 * 	M￩todo de respuesta del item de men￺ Salir.
	 */
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		salir();
	}

	/**
	 * 	M￩todo de respuesta del item de men￺ Acerca de.
	 */
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		// On the index screen the model's file name is cleared first. The dialog has an empty
		// message, and its icon is the first image of logoATCBig.img, which replaces the standard
		// icon of the message type.
		if (pantallaActiva==pantIndice) m.xmlFile="";
		Compresor compresor=new Compresor();
		ImageIcon iconoATC = new ImageIcon(compresor.getBytes(new File(Controlador.dirImgs+"logoATCBig.img"))[0]);
		JOptionPane.showMessageDialog(this, "", getMensajeTitulo(), JOptionPane.ERROR_MESSAGE, iconoATC);
	}

	/**
	 * Sobreescribe la clase heredada para interceptar el evento de cerrar
	 * @param e
	 */
	protected void processWindowEvent(WindowEvent e) 
	{
		// Closing goes only to salir. When salir returns because the user cancelled, super is not
		// called, so the frame's default close handling never runs and the window stays open.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			salir();
		} else {
			super.processWindowEvent(e);
		}
	}

	void jMenuFileSave_actionPerformed(ActionEvent e) {
		boolean gravar = true;
		guardarDeclaracion();
	}
	
	public int guardarDeclaracion() 
	{
		// An empty model file name means the declaration has never been saved, so saveAs asks for
		// a name and may return OK, CANCEL or ERROR; otherwise save yields OK or ERROR.
		int errorCode=0;
		if ("".equals(m.xmlFile)) {
			errorCode=saveAs();
		} else {
			if(!save()) 
                        {
				errorCode=ERROR;
			}
		}
		return errorCode;
	}

	private boolean save()
	{
		boolean allOk=false;
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			m.grabaXML();
			allOk=true;
		} catch(Exception exc) {
			exc.printStackTrace();
		} finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// The modified flag is cleared only when grabaXML succeeds, but the title and the NIF
		// index are refreshed either way. storeNIFs gets the name after the last separator, so
		// dirDecs plus Coche.dec gives Coche.dec.
		if(allOk)
		{
			vigilante.setModificado(false);
		}
		// La modificacion del la barra de tareas se centraliza
		setTitle(getMensajeTitulo());
		//Guarda los nifs de la declaración que se ha salvado
		storeNIFs(m.xmlFile.substring(m.xmlFile.lastIndexOf(System.getProperty("file.separator"))+1));
		return allOk;
	}
	
	void jMenuFileSaveAs_actionPerformed(ActionEvent e) {
		saveAs();
	}

	private int saveAs() {
		String nombreInicial=null;
		// With no file yet, the proposed name is the translated VEHICULO or EMBARCACION label
		// followed by registration, make and model; each is added with a leading space only when
		// non-blank.
		if( m.xmlFile==null || "".equals(m.xmlFile)) {
			if(m.iv.getMedio()==VEHICULO) {
				nombreInicial = m.traduce("VEHICULO");
			} else {
				nombreInicial = m.traduce("EMBARCACION");
			}
			
			String marca=m.iv.getTransporte().getMarca();
			if(marca!=null && !marca.trim().equals(""))
			{
				marca=" "+marca.trim();
			}
			else
			{
				marca="";
			}
			String modelo=m.iv.getTransporte().getModelo();
			if(modelo!=null && !modelo.trim().equals(""))
			{
				modelo=" "+modelo.trim();
			}
			else
			{
				modelo="";
			}
			String matricula=m.iv.getTransporte().getMatricula();
			if(matricula!=null && !matricula.trim().equals(""))
			{
				matricula=" "+matricula.trim();
			}
			else
			{
				matricula="";
			}
			nombreInicial+=matricula+marca+modelo;
			nombreInicial=nombreInicial.trim();
			// Characters not allowed in file names become spaces. A registration of 1234 / BCD
			// first yields three spaces in a row, which the loop below collapses to one.
			nombreInicial=nombreInicial.replace('/',' ');
			nombreInicial=nombreInicial.replace('\\',' ');
			nombreInicial=nombreInicial.replace(':',' ');
			nombreInicial=nombreInicial.replace('*',' ');
			nombreInicial=nombreInicial.replace('?',' ');
			nombreInicial=nombreInicial.replace('\"',' ');
			nombreInicial=nombreInicial.replace('<',' ');
			nombreInicial=nombreInicial.replace('>',' ');
			nombreInicial=nombreInicial.replace('|',' ');
			int pos=-1;
			// Each pass drops the first character of a double space, so every run of spaces ends
			// as a single space.
			while((pos=nombreInicial.indexOf("  "))!=-1)
			{
				nombreInicial=nombreInicial.substring(0,pos)+nombreInicial.substring(pos+1);
			}
		} 
                else {
			// An existing file proposes its current bare name, extension included.
			nombreInicial = m.xmlFile.substring(m.xmlFile.lastIndexOf(System.getProperty("file.separator"))+1);
		}
		// The dialog shows the label and an editable JTextField, and the text is read back from
		// that same field after the dialog closes.
		Object joplist[]=new Object[2];
		joplist[0]=traduce("GRABARDEC");
		joplist[1]=new JTextField(nombreInicial);
		int opcion=JOptionPane.showConfirmDialog(this, joplist, traduce("TITULOAPP"), JOptionPane.OK_CANCEL_OPTION);
		//Mientras la ruta de destino contenga ( ) o + muestro error y vuelvo a mostrar el cuadro de texto
		while(opcion==OK && caracteresIncorrectos(((JTextField)joplist[1]).getText()))
		{
			//Muestra un mensaje de Atenci￳n que dice que nombre contiene caracteres incorrectos
			JOptionPane.showMessageDialog(this, traduce("ERRORNOMBREDEC"), traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			// The same dialog reappears, keeping the typed text, until the name has no parenthesis
			// or plus sign or the user cancels.
			opcion=JOptionPane.showConfirmDialog(this, joplist, traduce("TITULOAPP"), JOptionPane.OK_CANCEL_OPTION);
		}
		String fileName=((JTextField)joplist[1]).getText();
		// Cancel or closing leaves an empty name, which makes the method return CANCEL below.
		if(opcion!=OK) fileName="";

		//Chequear caracteres invalidos /\:*?"<>|
		fileName=fileName.trim();
		// Names typed with forbidden characters or a double space are rejected outright here
		// rather than cleaned as the proposal was.
		if(fileName.indexOf('/')!=-1 || fileName.indexOf('\\')!=-1 || fileName.indexOf(':')!=-1 || fileName.indexOf('*')!=-1 ||
		  fileName.indexOf('?')!=-1 || fileName.indexOf('\"')!=-1|| fileName.indexOf('<')!=-1 || fileName.indexOf('>')!=-1 ||
		  fileName.indexOf('|')!=-1 || fileName.indexOf("  ")!=-1)
		{
			fileName="";
			JOptionPane.showMessageDialog(this, traduce("NOMBREFICHEROINVALIDO"), traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
		}
		
		if(fileName.equals("")) return CANCEL;
                // .dec is appended when missing, so Coche becomes Coche.dec inside
                // Controlador.dirDecs.
                if(!fileName.endsWith(".dec")){
                    fileName+=".dec";
                }
		File f = new File(Controlador.dirDecs+fileName);
		if (f.exists()) {
			// With YES_NO_OPTION, No returns 1, equal to CANCEL, and stops before anything is
			// written.
			if (JOptionPane.showConfirmDialog(this, traduce("EXISTEDEC"), getMensajeTitulo(), JOptionPane.YES_NO_OPTION)==CANCEL)//No se quiere sobrescribir el fichero existente
				return CANCEL;
		}
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// xmlFile is switched to the new path first. The three people from the personas panel,
			// plus the vehicle panel's vehicle when set, are then copied into the declaration
			// before writing.
			m.xmlFile=Controlador.dirDecs+fileName;
			m.iv.pSubjectePassiu=pp.passiu;
			m.iv.pTransmitent=pp.transmitent;
			m.iv.pPresentador=pp.presentador;
			if( pantVehiculos.elVehicle !=null) m.iv.vehicle=pantVehiculos.elVehicle;
			m.grabaXML();
		} catch(Exception exc) {
			exc.printStackTrace();
			return ERROR;
		} finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// Reached only after a successful write; the NIF index is keyed by the bare file name.
		vigilante.setModificado(false);
		// La modificacion en la barra de titulo se hace centralizada
		setTitle(getMensajeTitulo());
		storeNIFs(fileName);
		return OK;
	}
	
//	Comprobar los caracters () y +
	public static boolean caracteresIncorrectos(String txt)
	{
		// Example: Coche (2) returns true because of the parenthesis, while Coche 2 returns false.
		if((txt.indexOf("(")!=-1)||(txt.indexOf(")")!=-1)||(txt.indexOf("+")!=-1))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

        //Abandona la declaración actual cuando no se va a guardar o no se ha guardado
        private boolean confirmanAbandonar()
        {
		// Returns true when the current declaration may be dropped: at once if unmodified,
		// otherwise after No, or after Yes with a save that returns OK. Cancel, closing the
		// dialog, or a failed or cancelled save return false.
		if (vigilante.isModificado()) 
                {
			int opcion=JOptionPane.showConfirmDialog(this, 
								 traduce("ABANDONARDECLARACION"), 
								 traduce("ALERTADVERTENCIA"),
			                                         JOptionPane.YES_NO_CANCEL_OPTION);
			if (opcion==JOptionPane.CANCEL_OPTION || opcion==JOptionPane.CLOSED_OPTION)
				return false;
			//Preguntamos si se quiere guardar
			if (opcion==OK) 
                        {
				int errorCode=guardarDeclaracion();
				if (errorCode==ERROR)
					JOptionPane.showMessageDialog(this, 
								      traduce("ABANDONARDECLARACIONERRORGUARDAR"), 
								      traduce("TITULOAPP"), 
								      JOptionPane.ERROR_MESSAGE);
				//Error al guardar, no es posible continuar borrando
				if (errorCode!=OK)
					return false;
			}
		}
		//De vuelta al men￺ inicial hay que pedir que se resetee el gestor de datos del presentador
                pantLiquidacion.setEmptyDatosPresentacio();

                // Presenter data on the settlement panel has been emptied in every case that
                // reaches here.
                return true;
        }
        
        void jMenuFileNew_actionPerformed(ActionEvent e) {
                if(confirmanAbandonar())
                {
                    // Clearing the flag before novaDeclaracio means the fresh declaration starts
                    // as unmodified.
                    vigilante.setModificado(false);
                    getModel().novaDeclaracio();
                }
       }
        
	void jMenuFileDescartar_actionPerformed(ActionEvent e)
	{
            if(confirmanAbandonar())
            {
                    vigilante.setModificado(false);
                    // Nothing is deleted here; the model is only told FICHEROBORRADO.
                    getModel().alert("FICHEROBORRADO");
            }
	}

	/**
	 * Comprueba si existe pdf generado y su fecha. Si no existe o es inferior a la de grabaci갃n si fuera necesario, genera el pdf
	 * @return
	 */
	protected boolean chequeaPDF()
	{
		return chequeaPDF(false);
	}
	/**
	 * Returns true when an up-to-date PDF exists or has just been generated. A saved declaration
	 * first has pending changes saved, and the PDF is regenerated only if it is missing or older
	 * than the .dec file. An unsaved declaration is first offered Save As.
	 */
	protected boolean chequeaPDF(boolean forzar)
	{
		int resultado=1;
		if (!"".equals(m.xmlFile)) {
			if (vigilante.isModificado()) {
				save();
			}
			// Example: xmlFile /d/Coche 12.dec gives dirPdfs plus Coche_12.pdf. Only spaces in the
			// bare name become underscores, and on Linux accents are stripped as well.
			String pdfFileName = Controlador.dirPdfs+m.xmlFile.substring(m.xmlFile.lastIndexOf(System.getProperty("file.separator"))+1).replace(' ','_');
			pdfFileName = pdfFileName.substring(0,pdfFileName.lastIndexOf("."))+".pdf";
			if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1) pdfFileName=StringUtil.quitarAcentos(pdfFileName);
			File decFile = new File(m.xmlFile);
			File pdfFile = new File(pdfFileName);
			if (pdfFile.exists()) {
				long pdfMilis = pdfFile.lastModified();
				long decMilis = decFile.lastModified();
				if (decMilis>pdfMilis) {
					resultado = generaPDF(forzar);
				}
			} else {
				resultado = generaPDF(forzar);
			}
		}
		else {
			// -1 means no PDF is available because the user declined or Save As did not return OK;
			// unlike 0 from a failed generation, it shows no error dialog.
			resultado = -1;
			if(JOptionPane.showConfirmDialog(this, traduce("DECSINNOMBRE"), getMensajeTitulo(),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
				if(saveAs()==OK){
					resultado = generaPDF(forzar);
				}
			}
		}
		if (resultado==0){
			JOptionPane.showMessageDialog(this, traduce("PDFNOGENERADO")+"\n\n"+m.xmlFile.substring(m.xmlFile.lastIndexOf(System.getProperty("file.separator"))+1), getMensajeTitulo(), JOptionPane.ERROR_MESSAGE);
		}
		if (resultado==1) return true;
		return false;
	}

	/**
	 * Evento normal de imprimir
	 * @param e
	 */
	void jMenuFileImprimirPDF_actionPerformed(ActionEvent e)
	{
		// PDFOperacion records which action is under way before the PDF is checked and generated.
		PDFOperacion = 1;
		// Antes de imprimir comprobamos si hay que hacer la declaración
		if(this.mostrarMensajeObligacionDeclarar()) 
                {
			if (chequeaPDF()) 
                        {
				// The path passed on has no extension and still has spaces; llamaLectorPDF turns
				// Coche 12 into Coche_12.pdf, the same name chequeaPDF produced.
				String pdfFile = m.xmlFile.substring(0,m.xmlFile.lastIndexOf(".dec"));
				pdfFile = Controlador.dirPdfs+pdfFile.substring(pdfFile.lastIndexOf(System.getProperty("file.separator"))+1);
				if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1) pdfFile=StringUtil.quitarAcentos(pdfFile);
				// /p is the print parameter handed to the reader.
				llamaLectorPDF("/p",pdfFile);
			}
		}
	}

	/**
	 * Evento normal de Ver PDF
	 * @param e
	 */
	void jMenuFileVerPDF_actionPerformed(ActionEvent e)
	{
		PDFOperacion=0;
		if(this.mostrarMensajeObligacionDeclarar())   //mostramos el mensaje de obligación de declaración si procede
		{	
			if (chequeaPDF()) 
                        {
				String pdfFile = m.xmlFile.substring(0,m.xmlFile.lastIndexOf(".dec"));
				pdfFile = Controlador.dirPdfs+pdfFile.substring(pdfFile.lastIndexOf(System.getProperty("file.separator"))+1);
				if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1) pdfFile=StringUtil.quitarAcentos(pdfFile);
				// An empty parameter opens the PDF for viewing.
				llamaLectorPDF("",pdfFile);
			}
		}
	}
	
  /**
   * Genera el PDF para la declaración visible.
   * @return 0 en caso de fallo, 1 en caso de OK
   */
	public int generaPDF()
	{
		return generaPDF(false);
	}
		public int generaPDF(boolean forzar)
		{
			// Se prepara el panel de progreso
			panelProgreso.setSize(400, 130);
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The overlay is centred and raised by 28 pixels, then shown with type 2 while the
			// model generates the PDF, receiving this window.
			panelProgreso.setLocation( getWidth()/2-panelProgreso.getWidth()/2, getHeight()/2-panelProgreso.getHeight()/2-28);
			panelProgreso.setTitulo(m.traduce("GENERANDOPDF"));
			panelProgreso.setTipo(2);
			panelProgreso.setVisible(true);
			int resultado=0;
			// imprimeya is used when forzar is set, imprime otherwise; the result (0 failure, 1
			// success) is returned after the overlay is hidden.
			if(forzar){ resultado=getModel().imprimeya(this);}
			else{resultado=getModel().imprime(this);}
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			panelProgreso.setVisible(false);
			return resultado;
		}
        
        void jMenuImportar_actionPerformed(ActionEvent e)
        {
        	// The overlay is sized for import but shown only when procesoStatus receives the first
        	// IMPORTAR status, since this window is registered as the importer's progress
        	// listener.
        	panelProgreso.setSize(500,80);
            ImportadorDeclaraciones id=new ImportadorDeclaraciones(this);
            id.addVigilanteProceso(this);
			panelProgreso.setLocation( getWidth()/2-panelProgreso.getWidth()/2, getHeight()/2-panelProgreso.getHeight()/2-28);
            id.importa();
            panelProgreso.setVisible(false);
            // If the index is on screen, soyVisible is called again so it can refresh after the
            // import.
            if(pantallaActiva==pantIndice){
                pantIndice.soyVisible();
            }
        }
        
        /**
         * Menú para importar declaraciones generadas por ORMI
         * @param e
         */
        void jMenuImportarOrmi_actionPerformed(ActionEvent e)
        {
        }
	
        
    void jMenuVerPlantilla_actionPerformed(ActionEvent e)
    {
    	verPlantilla();
    }

	private void verPlantilla()
	{
		// Builds a blank form PDF stamped with a barcode, receipt number, NIF and name, then opens
		// it in the configured reader. Without a reader it offers ConfigurePDF and, if that
		// succeeds, runs again.
		String lectorPDF=Controlador.userconfig.getValor("LECTORPDF");
		if(lectorPDF!=null && lectorPDF.compareTo("")!=0)
		{
			try
			{
				NifNombreDialog nnd=new NifNombreDialog(this);
				String nifToInsert=nnd.getNif();
				String nombreToInsert=nnd.getNombre();
				//Si pulsa Cancelar en el di￼logo no se genera el PDF
				if(nifToInsert==null)
				{
					return;
				}
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
				Parser parser=new Parser();
				// The configuration file is read through an InflaterInputStream and parsed as XML
				// describing pages and fields; its root attribute archivo names the template file.
				InflaterInputStream iis=new InflaterInputStream(new FileInputStream(Controlador.dirConf+"modelo620_2014.conf"));
				parser.parse(iis);
				iis.close();
				//Obtenemos la informaci￳n del fichero de configuraci￳n para construir nuestra plantilla y saber como tenemos que escribir en ella
		      	String fileName=parser.getDocumentoXML().getNodoRaiz().getAtributo("archivo");
		      	String userDir="";
		      	//Directorio del usuario en windows
		      	if(Model.SO.toLowerCase().indexOf("windows")!=-1)
				{
			      	userDir=System.getProperties().getProperty("user.dir")+System.getProperties().getProperty("file.separator");
				}
                String fileToWrite=Controlador.dirTemp + "plantillaM620.pdf";
                Compresor c=new Compresor();
		      	// The template file holds one PDF per language: entry 0 by default, entry 1 when
		      	// IDIOMA is SP.
		      	byte[][]b=c.getBytes(new File(Controlador.dirConf+fileName));
		      	//Utilizamos los distintos archivos seg￺n el idioma configurado
		      	String idioma=Controlador.userconfig.getValor("IDIOMA").toUpperCase();
		      	int index=0;
		      	if(idioma.equals("SP"))
		      	{
		      		index=1;
		      	}
				Document doc=new Document();
				// The barcode text is generated once and reused on every page.
				String codigoBarras=m.createEANCode(true);
				PdfWriter pdfWriter=PdfWriter.getInstance(doc, new FileOutputStream(fileToWrite));
				PdfReader pdfReader=new PdfReader(b[index]);
				PdfContentByte pdfContent=pdfWriter.getDirectContent();
				Definicionmodelo dm = (Definicionmodelo)XMLToObject.convierte(parser.getDocumentoXML(), "com.zenmeto.pdf");
				//Empezamos el documento
				doc.open();
				// One output page is made per page definition, each drawn over page i+1 of the
				// template through a PdfTemplate.
				for(int i=0;i<dm.vDefinicionpagina.size();i++)
				{
					Definicionpagina dp = (Definicionpagina)dm.vDefinicionpagina.elementAt(i);
					String x=dp.codigoBarrasX;
					String y=dp.codigoBarrasY;
					String anchoCasilla=dp.anchoCasilla;
					//Color por defecto del c￳digo de barras
					Color colorBarras=Color.black;
					String colorCodigoBarras=dp.colorCodigoBarras;
					//Si se utiliza el color por defecto no hay valor en el atributo
					if(colorCodigoBarras!=null && !colorCodigoBarras.equals(""))
					{
						//Sino lo decodificamos del valor hexadecimal
						colorBarras=Color.decode(colorCodigoBarras);
					}
					//Creamos una nueva p￳gina del documento PDF
					doc.newPage();
					PdfImportedPage pagina=pdfWriter.getImportedPage(pdfReader, i+1);
					PdfTemplate pdfTemp=pdfContent.createTemplate(pagina.getWidth(),pagina.getHeight());
					pdfTemp.addTemplate(pagina, 0, 0);
					//Obtenemos el tamaño de la letra
					int tamLetra=7;
					// Font size defaults to 7 points unless the page defines altoLetra.
					String atrib=dp.altoLetra;
					if(atrib!=null && !atrib.equals(""))
					{
						tamLetra=Integer.parseInt(atrib);
					}
					//Campos definidos en la página
					Vector vDC=dp.vDefinicioncampo;
					// Número de justificante
					float coordXJustificante=0, coordYJustificante=0;
					//Nif
					float coordXNif=0,coordYNif=0;
					//Nombre
					float coordXNombre=0,coordYNombre=0;
					float tamLetraJustificante = tamLetra;
					int nombreSize = 0;
					// Scans the field definitions for the receipt number, NIF and name positions,
					// stopping once all three X coordinates are non-zero; a field placed at X 0
					// never ends the scan early.
					for(int indexDC=0;indexDC<vDC.size();indexDC++)
					{
						Definicioncampo dc=(Definicioncampo)vDC.elementAt(indexDC);
						//Número de recibo
						if(dc.nombreCampo.equals("numeroJustificanteConEspacio"))
						{
							coordXJustificante=Float.parseFloat(dc.CoordX);
							coordYJustificante=Float.parseFloat(dc.CoordY);
							if(dc.altoLetra!=null && !dc.altoLetra.equals(""))
							{
								tamLetraJustificante=Float.parseFloat(dc.altoLetra);
							}
						}
						if(dc.nombreCampo.equals("sujetoPasivoNifCif"))
						{
							coordXNif=Float.parseFloat(dc.CoordX);
							coordYNif=Float.parseFloat(dc.CoordY);
						}
						if(dc.nombreCampo.equals("sujetoPasivoNombre"))
						{
							coordXNombre=Float.parseFloat(dc.CoordX);
							coordYNombre=Float.parseFloat(dc.CoordY);
							// Prefixing 0 makes an empty longitud parse as 0; longitud 25 still
							// gives 25.
							nombreSize=Integer.parseInt("0"+dc.longitud);
						}
						if((coordXNombre!=0)&&(coordXNif!=0)&&(coordXJustificante!=0))
						{
							break;
						}
					}
					//A￱adimos el texto que acompa￱a el c￳digo de barras
					pdfTemp.setFontAndSize(BaseFont.createFont("Helvetica-BoldOblique", BaseFont.CP1252, false), tamLetraJustificante);
					pdfTemp.beginText();
					// The receipt text is the barcode from index 11 up to its last character, then
					// a space, then the last character. A 20-character code gives characters 11 to
					// 18, a space and character 19. Y is measured from the top, hence the
					// subtraction from the page height.
					pdfTemp.showTextAligned(PdfContentByte.ALIGN_LEFT,codigoBarras.substring(11, codigoBarras.length()-1)+" "+codigoBarras.substring(codigoBarras.length()-1),coordXJustificante,pagina.getHeight()-coordYJustificante,0.0f);
					pdfTemp.setFontAndSize(BaseFont.createFont("Helvetica-BoldOblique", BaseFont.CP1252, false), tamLetra);
					StringBuffer strB=new StringBuffer(nifToInsert);
					// The NIF is drawn one right-aligned character per box, so the start moves
					// left by anchoCasilla times length minus one. With X 300, boxes 12 wide and 9
					// characters, the characters land at 204, 216 and so on up to 300.
					coordXNif-=(Integer.parseInt(anchoCasilla)*(nifToInsert.length()-1));
					for(int indexNif=0;indexNif<strB.length();indexNif++)
					{
						float floatX=coordXNif+(indexNif*Integer.parseInt(anchoCasilla));
						pdfTemp.showTextAligned(PdfContentByte.ALIGN_RIGHT, new Character(strB.charAt(indexNif)).toString(), floatX, pagina.getHeight()-coordYNif, 0.0f);
					}
					// Names longer than longitud are cut and get three dots, so 30 characters with
					// longitud 25 become 25 plus the dots; with longitud 0, any non-empty name
					// becomes just the dots.
					if(nombreToInsert.length()>nombreSize)
					{
						nombreToInsert=nombreToInsert.substring(0,nombreSize)+"...";
					}
					pdfTemp.showTextAligned(PdfContentByte.ALIGN_CENTER, nombreToInsert, coordXNombre, pagina.getHeight()-coordYNombre, 0.0f);
					pdfTemp.endText();
					//Cambiamos el color de las etiquetas por el obtenido del archivo de configuraci￳n
					pdfTemp.setColorFill(colorBarras);
					//Creamos el código de barras ean
					Barcode128 codeEAN=new Barcode128();
					// The Code 128 image is added only when both barcode coordinates are
					// configured. With a null bar colour it keeps the template's current fill, the
					// colorBarras just set, and white is passed as its text colour.
					codeEAN.setCode(codigoBarras);
					//Creamos la imagen del código de barras
					com.lowagie.text.Image imageEAN=codeEAN.createImageWithBarcode(pdfTemp, null, Color.white);
					//Si hay coordenadas en el archivo de configuración
					if(x!=null && y!=null && !x.equals("") && !y.equals(""))
					{
						//La coordenada y del fichero se mide desde arriba, por eso se invierte respecto a la altura de la página
						float imgX=Float.parseFloat(x);
						float imgY=pagina.getHeight()-Float.parseFloat(y);
						//Establecemos la posición absoluta
						imageEAN.setAbsolutePosition(imgX, imgY);
						//Ya podemos añadirla a nuestro content
						pdfTemp.addImage(imageEAN);
					}
					//por último debemos añadir el template con la página y el código de barras dibujados y mostrarlo en el PDF.
					pdfContent.addTemplate(pdfTemp, 0f,0f);
				}
				//Cerramos el documento
				doc.close();
				//El PDF está generado pero no mostrado. 
				//Vamos a mostrarlo en el lector PDF configurado por el usuario
				String []comandos={lectorPDF,fileToWrite};
				// The reader is launched with the file after the document is closed; the method
				// does not wait for it.
				Runtime.getRuntime().exec(comandos);
			}
			catch(Exception ex)
			{
				// Any failure here, including a malformed number in the configuration, shows one
				// generic error.
				JOptionPane.showMessageDialog(this, traduce("PLANTILLAPDFNOGENERADA"), getMensajeTitulo(), JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}
			finally
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else
		{
			// After a successful ConfigurePDF the method calls itself again, now with the reader
			// configured.
			if(JOptionPane.showConfirmDialog(this, traduce("LECTORPDFNOCONFIGURADO"), getMensajeTitulo(),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{
				ConfigurePDF confPDF=new ConfigurePDF(this,m);
				if(confPDF.isSuccess())
				{	
					verPlantilla();
				}
			}
		}
	}
        
	public void llamaLectorPDF(String parametro,String fileName){
		// Opens or prints fileName, given without extension: spaces after the last separator
		// become underscores and .pdf is added, so dirPdfs plus Coche 12 becomes dirPdfs plus
		// Coche_12.pdf.
		String lectorPDF=Controlador.userconfig.getValor("LECTORPDF");
		String[] comandos=null;
		if(lectorPDF!=null && lectorPDF.compareTo("")!=0){
			try{
			    int sep=fileName.lastIndexOf(System.getProperty("file.separator"))+1;
			    String pdfFile=fileName.substring(0,sep)+fileName.substring(sep).replace(' ','_')+".pdf";
			    //Comprobamos que existe el fichero
			    if(new File(pdfFile).exists()){
				    // On Windows, /p is put before the file only when printing. On Mac OS X the
				    // reader is run through open -a and the parameter is ignored. Elsewhere the
				    // parameter follows the file and is empty when viewing.
				    if(Model.SO.toLowerCase().indexOf("windows")!=-1){
			            String acr=System.getProperties().getProperty("user.dir")+System.getProperties().getProperty("file.separator");
			            if(parametro.equals("/p")){
			            	 comandos = new String[]{lectorPDF, "/p", pdfFile};
						}
						else{
			            	comandos = new String[]{lectorPDF, pdfFile};
						}
			            Runtime.getRuntime().exec(comandos);
			        }
				    else if (Model.SO.toLowerCase().indexOf("mac os x")!=-1) {
				    	comandos = new String[]{"open", "-a", lectorPDF, pdfFile};
				    	ProcessBuilder pb = new ProcessBuilder(comandos);
				    	Process proc = pb.start();
				    } else{
			            comandos = new String[]{lectorPDF, pdfFile, parametro};
			            Runtime.getRuntime().exec(comandos);
			        }
				    // The label reminder appears only after the reader was launched for an
				    // existing file.
				    mostrarMensajeEtiquetas();
			    }
			    else{
					JOptionPane.showMessageDialog(this, traduce("PDFNOEXISTE")+fileName.substring(fileName.lastIndexOf(System.getProperty("file.separator"))+1), getMensajeTitulo(), JOptionPane.ERROR_MESSAGE);
			    }
			}
			catch(Exception ex){
				JOptionPane.showMessageDialog(this, traduce("ERRORALLEERPDF")+fileName.substring(fileName.lastIndexOf(System.getProperty("file.separator"))+1), getMensajeTitulo(), JOptionPane.ERROR_MESSAGE);
			}
		}
		else{
			if(JOptionPane.showConfirmDialog(this, traduce("LECTORPDFNOCONFIGURADO"), getMensajeTitulo(),JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
				ConfigurePDF confPDF=new ConfigurePDF(this,m);
				if(confPDF.isSuccess()){
					llamaLectorPDF(parametro,fileName);
				}
			}
		} 
	}
	//Copia los datos de configuración del presentador en el presentador de la declaración y refresca la vista
	public void asignaPresentador (Subconfiguracion confPresentador){
		// Overwrites the declaration's presenter with the stored configuration values, field by
		// field; NIF, province and municipality name go through setters, the rest are direct field
		// writes.
		Persona presentador=m.getIv().getPresentador();
		presentador.sPais = confPresentador.getValor("PAIS");	
		  presentador.sEmail = confPresentador.getValor("EMAIL");	
		  presentador.sEscalera = confPresentador.getValor("ESCALERA");			
		  presentador.sMunicipio = confPresentador.getValor("LOCALIDAD");
		  presentador.setNifCif(confPresentador.getValor("NIFCIF"));
  		  presentador.sCodigoPostal = confPresentador.getValor("CODIGOPOSTAL");
		  presentador.sNumero = confPresentador.getValor("NUMEROEDIFICIOOPUNTOKILOMETRICO");
		  presentador.sNombre = confPresentador.getValor("NOMBREORAZONSOCIAL");
		  presentador.sPiso = confPresentador.getValor("PISO");
		  presentador.sTipoVia = confPresentador.getValor("TIPOVIA");
		  presentador.sNombreVia = confPresentador.getValor("VIAPUBLICA");
		  presentador.setProvincia(confPresentador.getValor("PROVINCIA"));
		  presentador.sTelefono = confPresentador.getValor("TELEFONO");
		  presentador.sPuerta = confPresentador.getValor("PUERTA");
		  // Runs after sMunicipio is assigned, since it is given that value.
		  presentador.setMunicipioNombre(presentador.sMunicipio);
                  // Re-showing the active panel makes it refresh through soyVisible; unlike the
                  // setVistaX methods, the Vigilante is not switched off around this call.
                  setVista(pantallaActiva);
	}

    public void repaint(){
        super.repaint();
    }

	/**
	 * Muestra un mensaje indicando que hay que pegar las etiquetas en los formularios a no ser que se haya indicado lo contrario
	 */
	public void mostrarMensajeEtiquetas(){
		// The reminder is skipped once NOMOSTRARMENSAJEETIQUETAS is S; ticking the checkbox in the
		// dialog stores S, and salir saves the user configuration on exit.
		if(!"S".equals(Controlador.userconfig.getValor("NOMOSTRARMENSAJEETIQUETAS"))){
			Object []objs=new Object[2];
			objs[0]=traduce("RECUERDEPEGARETIQUETAS")+"\n\n";
			JCheckBox jcb=new JCheckBox(traduce("NOVOLVERAMOSTRARMENSAJE"));
                        jcb.setFont(new Font("Helvetica", Font.PLAIN, 10));
			jcb.setOpaque(false);
			objs[1]=jcb;
			JOptionPane.showMessageDialog(this, objs, traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);
			if(jcb.isSelected()){
				Controlador.userconfig.setValor("NOMOSTRARMENSAJEETIQUETAS", "S");
			}
		}
	}
	
	/**
	 * Para vehículos: avisa de que puede no haber obligación de declarar si el valor inicial es menor al umbral del modelo.
	 * @return true si se debe continuar con la acción
	 */
	public boolean mostrarMensajeObligacionDeclarar()
	{
		// Only medio 1 is checked; for any other medio the action always continues.
		boolean continuarAccion=true;
		//solo para vehiculos
		if(m.getIv().medio.intValue()==1) 
                {
			Vehicle vehicleComprobacio=m.getIv().vehicle;
			// Calculations are refreshed before the type and initial value are read.
			vehicleComprobacio.avaluaCalculs();
			GregorianCalendar cDevengo = StringUtil.getFecha(vehicleComprobacio.getFechaDevengo());
			GregorianCalendar c2 = StringUtil.getFecha(vehicleComprobacio.getFechaMatricula());
			
			// If either date does not parse, no warning is shown and the action continues.
			if (cDevengo != null && c2 != null) 
			{
				// c2 becomes the registration date plus ten years, and diffFechasMayor10 is true
				// when the accrual date falls on or after it, so an accrual exactly ten years
				// after registration counts.
				c2.add(GregorianCalendar.YEAR, 10);
				boolean diffFechasMayor10=!cDevengo.before(c2);
				// && binds tighter than ||. Type 3 warns whenever the initial value divided by 100
				// is below the model's threshold. Types 1, 2, 4 and 5 also need the ten-year age,
				// and other types never warn.
				if (	
						vehicleComprobacio.getTipo() == 3 && vehicleComprobacio.getValorInicial()/100 < m.getObligDeclarar() 
						||
						(vehicleComprobacio.getTipo() == 1 ||
						vehicleComprobacio.getTipo() == 2 ||
						vehicleComprobacio.getTipo() == 4 ||
						vehicleComprobacio.getTipo() == 5	) && diffFechasMayor10 && vehicleComprobacio.getValorInicial()/100 < m.getObligDeclarar()) 
				{
					// Only OK continues; Cancel or closing the dialog stops the view or print
					// action.
					int opcion=JOptionPane.showConfirmDialog(this, traduce("MENSAJEOBLIGDECLARAR"), traduce("ALERTADVERTENCIA"), JOptionPane.OK_CANCEL_OPTION);
					//Solo se continúa si el usuario acepta
					if (opcion==OK) 
					{
						continuarAccion=true;
					}
					else
					{
						continuarAccion=false;
					}
				}
			}
		}    
		return continuarAccion;
	}
    
	private  void ponIdioma(String idioma) {
		// Tracking is off during setIdioma and back on afterwards, and then the declaration is
		// flagged as modified whether or not the user edited anything.
		vigilante.setActivado(false);
		getModel().setIdioma(idioma);
		vigilante.setActivado(true);
		vigilante.setModificado(true);
	}
        
        //Guarda los nifs del solicitante, transmitente y presentador
	private void storeNIFs(String fileName)
	{
		// Entries for this file are removed first. Then each of the three NIFs of exactly 9
		// characters is stored under the global decs path plus the file name; null NIFs or those
		// of any other length are skipped.
		m.nifTracker.removeNifDec(Model.getGlobalPathToDecs()+fileName);
                String nifToStore=m.iv.pSubjectePassiu.getNifCif();
		if(nifToStore!=null && nifToStore.length()==9){
			m.nifTracker.storeNifDec(nifToStore,Model.getGlobalPathToDecs()+fileName);
		}
                nifToStore=m.iv.pTransmitent.getNifCif();
		if(nifToStore!=null && nifToStore.length()==9){
			m.nifTracker.storeNifDec(nifToStore,Model.getGlobalPathToDecs()+fileName);
		}
                nifToStore=m.iv.pPresentador.getNifCif();
		if(nifToStore!=null && nifToStore.length()==9){
			m.nifTracker.storeNifDec(nifToStore,Model.getGlobalPathToDecs()+fileName);
		}
	}
	
	void jMenuIdiomaCat_actionPerformed(ActionEvent e) {
		// CT and SP are the language codes; showHelpWindow and verPlantilla test the same values.
		ponIdioma("CT");
	}

	void jMenuIdiomaCas_actionPerformed(ActionEvent e) {
		ponIdioma("SP");
	}
	
	void jMenuPresentador_actionPerformed(ActionEvent e) {
		// On the index screen the model's file name is cleared before the presenter frame opens.
		if (pantallaActiva==pantIndice) m.xmlFile="";
		new FramePresentador(this);
	}
	
	void jMenuDadesP_actionPerformed(ActionEvent e) {
		// The toolbar button's enabled state, set by deshabilita, decides whether the menu item
		// acts, so selecting the view already shown does nothing.
		if(jbPersDat.isEnabled()){
                    setVistaPersonas();
		}
	}

	void jMenuDadesM_actionPerformed(ActionEvent e) {
		// The view is not switched here; MEDIOS is raised through the model, and update answers it
		// by refreshing the transport icons.
		if(jbTranDat.isEnabled()){
                    getModel().alert("MEDIOS");
		}
	}
	
	void jMenuConfigurarPdf_actionPerformed(ActionEvent e) {
		if (pantallaActiva==pantIndice) m.xmlFile="";
		ConfigurePDF cp=new ConfigurePDF(this,getModel());
	}
	
	void jMenuErrors_actionPerformed(ActionEvent e) {
            if(jbErrores.isEnabled()){
                // Clearing PDFOperacion marks that no PDF action is under way while errors are
                // shown.
                this.PDFOperacion=-1;
                setVistaErrores();
            }
	}
	
	void jMenuDadesL_actionPerformed(ActionEvent e) {
		if(jbLiquDat.isEnabled()){
                    setVistaLiquidacion();
		}
	}

  private void updateUI(String lf)
	{
		try
		{
			this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Besides the content pane and the menu bar, every panel is updated explicitly,
			// because those not currently inside the content pane would otherwise keep the old
			// look until shown.
			UIManager.setLookAndFeel(lf);
			updateUI((JPanel)getContentPane());
			updateUI((JComponent)this.jMenuBar1);

			//paneles
			updateUI(pantIndice);
			updateUI(pantPresentacion);
			updateUI(pp);
			updateUI(pantVehiculos);
			updateUI(pantEmbarcaciones);
			updateUI(pantLiquidacion);
			updateUI(pantErrores);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return;
		}
		finally
		{
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

  public String traduce(String nombre)
  {
    return m.traduce(nombre);
  }

  public Vector traduceMultiple(String nombre)
  {
    return m.traduceMultiple(nombre);
  }
  
	protected void updateUI (JComponent comp) throws UnsupportedLookAndFeelException {
		comp.updateUI();
		Component[] comps;
		// JMenu keeps its items in its popup, so getMenuComponents is needed to reach them; other
		// components recurse over getComponents, skipping children that are not JComponents.
		if (comp instanceof JMenu) {
	  		comps = ((JMenu)comp).getMenuComponents();
		} else {
	  		comps = comp.getComponents();
		}
		for (int i=0;i<comps.length;i++) {
	  		if (comps[i] instanceof JComponent) updateUI((JComponent)comps[i]);
		}
    }
        
    /**
     * Asocia un mensaje de ayuda a un objeto
     * @param obj
     * @param msg
     */
    public void setMensajeAyuda(Object obj,String msg)
    {
        // Keys are the components themselves; the stored text is a translation key that
        // muestraMensajeAyuda passes through traduce.
        ayuda.put(obj,msg);
    }

    /**
     * Devuelve el mensaje de ayuda
     * @param obj
     */
    public String getMensajeAyuda(Object obj)
    {
        // Returns null for an object without a registered message.
        return (String)ayuda.get(obj);
    }

    /**
     * Devuelve el icono de menú con el índice indicado
     * @param index
     * @return 
     */
    public Icon getIcono(int index)
    {
        // A new ImageIcon is built on each call; index must lie within the loaded icon set.
        return new ImageIcon(iconos[index]);
    }
    
	
    /**
     * 
     * @param parentComponent Contiene el componente a situar el mensaje
     * @param obj El objeto sobre el que visualizar el mensaje de ayuda
     */
    public void muestraMensajeAyuda(Component parentComponent, Object obj)
    {
      //Resaltamos el componente
      JComponent comp=null;
      boolean oldOpaque=false;
      Color oldBackground=null;
      // The component is painted yellow while the modal dialog is open, and its previous opacity
      // and background are restored after it closes; without a message the highlight is undone at
      // once.
      if(obj instanceof JComponent){
          comp=(JComponent)obj;
          oldOpaque=comp.isOpaque();
          oldBackground=comp.getBackground();
          comp.setOpaque(true);
          comp.setBackground(Color.yellow);
      }

      String msg=getMensajeAyuda(obj);
      if(msg!=null && !msg.equals(""))
      {
        	JOptionPane.showMessageDialog(parentComponent, traduce(msg),traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);
      }
        
      //Restauramos el componente
      if(obj instanceof JComponent){
          comp.setOpaque(oldOpaque);
          comp.setBackground(oldBackground);
      }
    }

    /**
     * Cuando el formulario notifica que ha habido cambios en él
     * @param obj El objeto que lo notifica
     */
    public void cambioEnFormulario(Object obj)
    {
        // Every reported form change recomputes the title; on the index screen it stays the
        // default title.
        this.setTitle(getMensajeTitulo());
    }

    /**
     * Cuando el formulario se notifica que se ha pulusado F1
     * @param obj Objeto que ha pulsado F1
     */
    public void pulsanF1(Object obj)
    {
        muestraMensajeAyuda(this,obj);
    }


    /**
     * Proceso de importar en realidad s´lo hay un proceso y var´a el numero del mismo,por eso se crea el panel de progreso a partir del nombre
     */
	public void procesoStatus(ProcesoStatus ps)
    {
    	// The overall percentage is stored first; the branches below then set the texts.
    	panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());

    	//Comprobamos que tipo de operacion se est´ realizando
    	if(ps.getNombreProceso().startsWith("IMPORTAR"))
    	{
    		// The first IMPORTAR status opens the overlay with type 1. The title appends the
    		// process name from its first space on, so IMPORTAR 3/10 gives the import label plus "
    		// 3/10".
    		if(!panelProgreso.isVisible()){
    			panelProgreso.setTipo(1);
    			panelProgreso.setVisible(true);
    		}
            panelProgreso.setTitulo(m.traduce("IMPORTARDECS")+ps.getNombreProceso().substring(ps.getNombreProceso().indexOf(" ")));
    	}
    	else{
    		String titulo=m.traduce("GENERANDOPDF");
    		String subTitulo="";
    		// When the Compresor reports, it is reading the official template, so the title
    		// percentage is forced to 0 and the reported percentage drives the subtitle; other
    		// processes show their translated name and sub-percentage.
    		if(ps.getObjeto() instanceof Compresor){
    			subTitulo=m.traduce("LEYENDOPLANTILLAOFICIAL");
    			panelProgreso.setPorcentajeTitulo(0);
    			panelProgreso.setPorcentajeSubTitulo(ps.getPorcentaje());
    			panelProgreso.setSubTitulo(subTitulo+" - "+ps.getPorcentaje()+"%");
    		}
    		else{
    			subTitulo=m.traduce(ps.getNombreProceso());
    			panelProgreso.setPorcentajeSubTitulo(ps.getSubPorcentaje());
    			panelProgreso.setSubTitulo(subTitulo+" - "+ps.getSubPorcentaje()+"%");
    		}
            panelProgreso.setTitulo(titulo+" - "+panelProgreso.getPorcentajeTitulo()+"%");
    	}
        // The panel is redrawn only when the status says its sub-percentage varies.
        if(ps.getVariaSubPorcentaje()) panelProgreso.actualiza();
    }
    
    void jMenuHelpCuestiones_actionPerformed(ActionEvent e) {
		
	}

	void jMenuHelpCuestionesIdeasPrevias_actionPerformed(ActionEvent e) {
		showHelpWindow(0);
	}

	void jMenuHelpCuestionesPresentacionAutoliquidacion_actionPerformed(
			ActionEvent e) {
		showHelpWindow(1);
	}

	void jMenuHelpCumplimentacion_actionPerformed(ActionEvent e) {
		
	}

	void jMenuHelpCumplimentacionDatosPersonales_actionPerformed(ActionEvent e) {
		showHelpWindow(2);
	}

	void jMenuHelpCumplimentacionVehiculos_actionPerformed(ActionEvent e) {
		showHelpWindow(3);
	}

	void jMenuHelpCumplimentacionEmbarcaciones_actionPerformed(ActionEvent e) {
		showHelpWindow(4);
	}

	void jMenuHelpCumplimentacionIngreso_actionPerformed(ActionEvent e) {
		showHelpWindow(5);
	}

	void jMenuHelpImpresosOficiales_actionPerformed(ActionEvent e) {
		
	}

	void jMenuHelpImpresosOficialesVisualizacion_actionPerformed(ActionEvent e) {
		showHelpWindow(6);
	}

	void jMenuHelpImpresosOficialesImpresion_actionPerformed(ActionEvent e) {
		showHelpWindow(7);
	}

	void jMenuHelpCalculo_actionPerformed(ActionEvent e) {
		
	}

	void jMenuHelpCalculoVehiculos_actionPerformed(ActionEvent e) {
		showHelpWindow(8);
	}

	void jMenuHelpCalculoEmbarcaciones_actionPerformed(ActionEvent e) {
		showHelpWindow(9);
	}

	void jMenuHelpNormativa_actionPerformed(ActionEvent e) {
		
	}

	void jMenuHelpNormativaEstatal_actionPerformed(ActionEvent e) {
		showHelpWindow(10);
	}

	void jMenuHelpNormativaGeneralitat_actionPerformed(ActionEvent e) {
		showHelpWindow(11);
	}

	void jMenuHelpManualUtilizacion_actionPerformed(ActionEvent e) {
		showHelpWindow(12);
	}

	void jMenuHelpCopiasSeguridad_actionPerformed(ActionEvent e) {
		showHelpWindow(13);
	}

	void jMenuHelpProblemasImpresion_actionPerformed(ActionEvent e) {
		showHelpWindow(14);
	}

	void jMenuHelpPresentacionTelematica_actionPerformed(ActionEvent e) {
		showHelpWindow(15);
	}
	
    void this_componentResized() 
    {
		boolean reajustar=false;
    	int newWidth=getWidth();
		int newHeight=getHeight();
    	// Example: a resize to 900x600 becomes 750x600; the resize event this triggers is within
    	// bounds, so it stops there.
    	if(getWidth()>MAXWIDTH)
    	{
    		newWidth=MAXWIDTH;
    		reajustar=true;;
    	}
    	if(getHeight()>MAXHEIGHT)
    	{	
    		newHeight=MAXHEIGHT;
    		reajustar=true;;
    	}
		if(reajustar)
		{
			setSize(newWidth,newHeight);
			
		}
    }

  private void showHelpWindow(int capitulo) 
  {
  	setCursor(new Cursor(Cursor.WAIT_CURSOR));
  	try
  	{
  		//Los capítulos en catalán van a continuación de los 16 en castellano
  		if (getModel().getIdioma().equals("CT")) 
      	{
      		// Chapters 0 to 15 serve SP and 16 to 31 serve CT, so Normativa Estatal, chapter 10,
      		// is shown as 26 in CT.
      		capitulo += 16;
      	}
  		// The help window is created once, opened at its first chapter, and reused afterwards
  		// through showCapitulo.
  		if(helpWindow==null)
  		{
  			helpWindow= new HelpWindow(this, capitulo);
  		}
  		else
  		{
  			helpWindow.showCapitulo(capitulo);
  		}
  		
  	}
  	catch(Exception e)
  	{
  		e.printStackTrace();
  		return;
  	}
  	finally
  	{
  		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  	}
  	
  }

  /**
   * Devuelve el título de la aplicación. En la pantalla inicial se usa el título por defecto, sin nombre de fichero.
   * @return
   */
  private String getMensajeTitulo()
  {
		String s = m.getMensajeTitulo();
		// On the index the title is built from TITULOAPP, Model.anyo and Model.version; elsewhere
		// the model supplies it.
		if( pantallaActiva == pantIndice ) 
		{
			s = traduce("TITULOAPP") + " " + Model.anyo + " v" + Model.version;
		}
		return s;
	}
}
