/*
 * Swing panel that lists the sujetos pasivos and transmitentes held in the DatosPersonales of the
 * current ImpuestoTransmision, with a button bar under each table for proportional split, add,
 * delete and detail, and buttons that jump to tabs 0 and 2. The constructor builds the layout with
 * jbInit and then registers the panel as an Observer of DatosPersonales. Button and key actions
 * never touch table rows themselves: they call DatosPersonales or open
 * DialogEdicionPersonaTransmisiones. The tables are rebuilt only in recargaTablas, which runs from
 * update() and when setPanelActivo(true) is called. Table row i is built from DatosPersonales
 * index i, so selected row numbers are passed straight back as model indices. activaBotones
 * recomputes which buttons are enabled after every reload and every selection change.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelCabecera;
import com.zenmeto.componentes.ExtraTable;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.tablas.CellCenterAlignment;
import com.zenmeto.componentes.tablas.CellRightAlignment;
import com.zenmeto.componentes.tablas.TableModelNoEditable;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.SujetoPasivo;
import com.zenmeto.entidades.Transmitente;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as Observer so that model notifications rebuild the tables, and as ListSelectionListener
 * for both tables so that the edit buttons follow the current selection.
 */
public class PanelDatosPersonales extends PanelCustom implements Observer, ListSelectionListener
{
    
	private static final long serialVersionUID = 9218888835354318282L;
	//////////////////////////////////////
    // PESTA헤 DATOS PERSONALES
    //////////////////////////////////////
    // sujetos pasivos --------------------------------    
    private ExtraLabelCabecera jLSujetosPasivos          = new ExtraLabelCabecera("LABELSUJETOSPASIVOS");
    /**
     * Label and read-only field showing how many sujetos pasivos are listed; the field is set to
     * the table's row count in recargaTablas.
     */
    private ExtraLabel         jLTotalSujetos            = new ExtraLabel("TOTALSUJETOS");
    private ExtraTextField     jTTotalSujetos            = new ExtraTextField();    
    /**
     * Column header keys are translated through getKeysVector when the model is built;
     * recargaTablas relies on this order: 0 row number, 1 NIF/CIF, 2 name, 3 percentage.
     */
    private ExtraTable         jTSujetos = new ExtraTable(new String[] { "LABELN", "NIF/CIF", "LABELNOMCORTO", "LABELPORCENTAJE" });
    /**
     * The table sits inside this scroll pane, and only the scroll pane is added to the panel and
     * given bounds.
     */
    private JScrollPane        jscrSujetos               = new JScrollPane(jTSujetos);
    // acciones sobre sujetos pasivos
    private JPanel             jPBotonesSujetos          = new JPanel();
    private ExtraButton        jBRepartoSujeto           = new ExtraButton("BOTONREPARTOPROPORCIONAL"); // Reparte proporcionalmente los sujetos pasivos
    private ExtraButton        jBAnyadirSujeto           = new ExtraButton("BOTONANADIR"); // a人dir sujeto pasivo
    private ExtraButton        jBEliminarSujeto          = new ExtraButton("BOTONELIMINAR"); // Eliminar sujeto pasivo
    private ExtraButton        jBDetalleSujeto           = new ExtraButton("BOTONDETALLE"); // editar datos sujeto pasivo
    // transmitentes --------------------------
    private ExtraLabelCabecera jLTransmitentes          = new ExtraLabelCabecera("TRANSMITENTES");
    private ExtraLabel         jLTotalTransmitentes     = new ExtraLabel("TOTALTRANSMITENTES");
    private ExtraTextField     jTTotalTransmitentes     = new ExtraTextField();        
    /**
     * Same four columns as the sujetos table, filled from the transmitentes list.
     */
    private ExtraTable         jTTransmitentes = new ExtraTable(new String[] { "LABELN", "NIF/CIF", "LABELNOMCORTO", "LABELPORCENTAJE" });
    private JScrollPane        jscrTransmitentes        = new JScrollPane(jTTransmitentes);
    // acciones sobre transmitentes
    private JPanel             jPBotonesTransmitentes   = new JPanel();
    private ExtraButton        jBRepartoTransmitente    = new ExtraButton("BOTONREPARTOPROPORCIONAL"); // Reparte proporcionalmente los transmitentes
    private ExtraButton        jBAnyadirTransmitente    = new ExtraButton("BOTONANADIR"); // a人dir transmitente
    private ExtraButton        jBEliminarTransmitente   = new ExtraButton("BOTONELIMINAR"); // eliminar transmitente
    private ExtraButton        jBDetalleTransmitente    = new ExtraButton("BOTONDETALLE"); // editar datos del transmitente
    // botones para ir de una pantalla a otra
    private ExtraButton        jBAnterior               = new ExtraButton("ANTERIOR");
    private ExtraButton        jBSiguiente              = new ExtraButton("SIGUIENTE");
    // label total porcentajes sujeto pasivo
    private ExtraLabel         jLTotalPorcentajesSP       = new ExtraLabel("TOTALPORCENTAJES");
    // campo en el que se mostrar치 el total de porcentajes del sujeto pasivo
    ExtraTextField totalPorcentajesSP = new ExtraTextField(-1,4);  // 4 decimales a puntuar 
    // label donde se muestra una nota sobre el total de porcentajes
    private ExtraLabel jLNotaPorcentajesSP  = new ExtraLabel("NOTAPORCENTAJES");
       
    /**
     * Builds the panel for the given frame; the model handler's impuesto must be an
     * ImpuestoTransmision, otherwise the cast below throws ClassCastException.
     */
    public PanelDatosPersonales(ModelFrame mf)
    {
        super(mf);
        try
        {
            // Any exception during layout setup is printed and swallowed, so the panel can end up
            // partly built while the constructor still completes.
            jbInit();           
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
               
        // Registramos este panel como observador sobre el objeto DatosPersonales.
        // El metodo update() lo recargara de nuevo cada vez que haya cambios sobre DatosPersonales
        ImpuestoTransmision it = (ImpuestoTransmision)this.mf.getModelHandler().getImpuesto();
        // Registration happens only after the components exist, because update() goes straight
        // into recargaTablas. No data is loaded here: the tables stay empty until the first
        // notification or until the panel is activated.
        it.getDatosPersonales().addObserver(this);
    }

    /**
     * Inicializa la pantalla
     */
    private void jbInit()
    {
        // With a null layout every child is placed by the absolute coordinates in
        // jbInit_setBounds, so nothing shows until those bounds are set.
        this.setLayout(null);
        this.setBackground(Constants.BACKGROUNDCOLOR);
        
        
        ////////////////////////////////////
        // Sujetos Pasivos
        ////////////////////////////////////
        jTTotalSujetos.setEditable(false);
        // Right-aligned label next to a centred count field.
        jLTotalSujetos.setHorizontalAlignment(JLabel.RIGHT);
        jTTotalSujetos.setHorizontalAlignment(JTextField.CENTER);
     
        // tabla sujetos pasivos
        jTSujetos.setBackground(Constants.BACKGROUNDTABLE);
        // Column moves are disabled because recargaTablas picks columns by view position through
        // getColumnName(index); a moved column would get another column's renderer and width
        // limits.
        jTSujetos.getTableHeader().setReorderingAllowed(false);
        jTSujetos.getTableHeader().setFont(jTSujetos.getFont().deriveFont(Font.BOLD));        
        jscrSujetos.getViewport().setBackground(Constants.BACKGROUNDTABLE);
        
        // panel de botones relativos a los sujetos pasivos
        jPBotonesSujetos.setBackground(Constants.BACKGROUNDDATACOLOR);
        // The two-pixel black border frames the button group, whose buttons are also placed by
        // absolute bounds.
        jPBotonesSujetos.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPBotonesSujetos.setLayout(null);        
        // botones
        jBRepartoSujeto.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(44)));
        jBAnyadirSujeto.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(41)));
        jBEliminarSujeto.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(42)));
        jBDetalleSujeto.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(43)));

        ////////////////////////////////////
        // Transmitentes
        ////////////////////////////////////
        jTTotalTransmitentes.setEditable(false);
        jLTotalTransmitentes.setHorizontalAlignment(JLabel.RIGHT);
        jTTotalTransmitentes.setHorizontalAlignment(JTextField.CENTER);      
       
        // tabla transmitentes
        jTTransmitentes.setBackground(Constants.BACKGROUNDTABLE);
        jTTransmitentes.getTableHeader().setReorderingAllowed(false);
        jTTransmitentes.getTableHeader().setFont(jTTransmitentes.getFont().deriveFont(Font.BOLD));                
        jscrTransmitentes.getViewport().setBackground(Constants.BACKGROUNDTABLE);
        
        // panel de botones relativos a los transmitentes
        jPBotonesTransmitentes.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPBotonesTransmitentes.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jPBotonesTransmitentes.setLayout(null);        
        // botones de transmitentes
        jBRepartoTransmitente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(44)));
        jBAnyadirTransmitente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(41)));
        jBEliminarTransmitente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(42)));
        jBDetalleTransmitente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(43)));
                                                                            
        jBAnterior.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(36)));
        jBSiguiente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(13)));
                
        // estos botones no implican cambio
        jBRepartoSujeto.setImplicaCambio(false);
        jBRepartoTransmitente.setImplicaCambio(false);
        jBAnyadirSujeto.setImplicaCambio(false);
        jBAnyadirTransmitente.setImplicaCambio(false);
        jBEliminarSujeto.setImplicaCambio(false);
        jBEliminarTransmitente.setImplicaCambio(false);
        jBDetalleSujeto.setImplicaCambio(false);
        jBDetalleTransmitente.setImplicaCambio(false);
        jBAnterior.setImplicaCambio(false);
        jBSiguiente.setImplicaCambio(false);
        
        
        // campo en el que se indica el total de porcentajes
        jLTotalPorcentajesSP.setHorizontalAlignment(JLabel.RIGHT);
        // Shows the total with 4 decimals, the same precision recargaTablas uses when it formats
        // each row percentage.
        totalPorcentajesSP.setNumeroDecimalesAPuntuar(4);        
        totalPorcentajesSP.setEditable(false);
        // Small font so the note fits the 10-pixel-high bounds it gets in jbInit_setBounds.
        jLNotaPorcentajesSP.setFont(new Font("Dialog",Font.PLAIN,8));
        
        // Bounds are set before the components are added, and listeners are attached afterwards.
        // activaBotones comes last because it reads the table row counts and selections and the
        // impuesto flags; at this point both tables are empty and nothing is selected.
        jbInit_setBounds();
        jbInit_add();
        jbInit_listeners();
        jbInit_configAyuda();
        
        activaBotones();                            
        
    }

    /**
     * Only delegates to the superclass and adds no drawing of its own.
     */
    public void paint(Graphics g) {
    	super.paint(g);
    }
    /**
     * Inicializa los listeners de las tablas
     */
    private void jbInit_listeners()
    {      
    	//sujetos pasivos
        jTSujetos.addMouseListener(new java.awt.event.MouseAdapter()
        {
            // cuando se haga doble click sobre un sujeto se editar치n sus datos
            public void mouseClicked(MouseEvent e)
            {
                // A left double click edits a row: the first click has already selected it, so
                // editarSujeto finds it through getSelectedRow.
                if (e.getClickCount() == 2 && e.getButton() ==  MouseEvent.BUTTON1)
                	editarSujeto();
            }
        });
        jTSujetos.addKeyListener(new java.awt.event.KeyAdapter()
        {      
            public void keyPressed(KeyEvent e)
            {
                // The Delete key follows the same path as the delete button, confirmation
                // included. With no selection it still asks, and then removes nothing.
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                	borrarSujeto();
            }
        });
        // This panel listens to both tables' selection models, and valueChanged refreshes both
        // button groups whichever table fired.
        jTSujetos.getSelectionModel().addListSelectionListener(this);
        
        jBRepartoSujeto.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                reparteSujetosProporcionalmente();
            }
        });
        jBAnyadirSujeto.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                nuevoSujeto();                
            }
        });
        jBEliminarSujeto.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                borrarSujeto();
            }
        });
        jBDetalleSujeto.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	editarSujeto();
            }
        });

        // transmitentes
        jTTransmitentes.addMouseListener(new java.awt.event.MouseAdapter()
        {
            // cuando se haga doble click sobre un transmitente se editar치n sus datos
            public void mouseClicked(MouseEvent e)
            {
                // Same double-click rule for transmitentes.
                if (e.getClickCount() == 2 && e.getButton() ==  MouseEvent.BUTTON1)
                	editarTransmitente();
            }
        });
        jTTransmitentes.addKeyListener(new java.awt.event.KeyAdapter()
        {      
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                	borrarTransmitente();
            }
        });
        // Second registration of the same listener, on the transmitentes table.
        jTTransmitentes.getSelectionModel().addListSelectionListener(this);

        jBRepartoTransmitente.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                reparteTransmitentesProporcionalmente();
            }
        });
        jBAnyadirTransmitente.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                nuevoTransmitente();                
            }
        });
        jBEliminarTransmitente.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                borrarTransmitente();
            }
        });
        jBDetalleTransmitente.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	editarTransmitente();
            }
        });
            
        // resto de botones
        jBAnterior.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jBAnterior_actionPerformed(e);
            }
        });
        jBSiguiente.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jBSiguiente_actionPerformed(e);
            }
        });                
    }
    /**
     * Configura las ayudas que se muestran en cada campo
     */
    private void jbInit_configAyuda()
    {
    	// One help chapter key serves every field and button registered below.
    	String capituloPersonal = "5/2/0";
    	// sujetos pasivos
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTTotalSujetos,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTSujetos,capituloPersonal);
    	// transmitentes
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTTransmitentes,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTTotalTransmitentes,capituloPersonal);
    	// botones de sujeto
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBRepartoSujeto,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBAnyadirSujeto,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBEliminarSujeto,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBDetalleSujeto,capituloPersonal);
    	// porcentajes del sujeto pasivo
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(this.totalPorcentajesSP,capituloPersonal);
    	// botones de transmitente
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBRepartoTransmitente,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBAnyadirTransmitente,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBEliminarTransmitente,capituloPersonal);
    	ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBDetalleTransmitente,capituloPersonal);    	
    }

    /**
     * Reparto de los transmitentes de forma proporcional. Lo gestiona DatosPersonales.
     */
    protected void reparteTransmitentesProporcionalmente() {
    	((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().reparteTransmitentesProporcionalmente();
    }

    /**
     * Permite por pantalla a㹩ir un nuevo transmitente
     *
     */
    protected void nuevoTransmitente()
    {
    	// Cea el transmitente en blanco para ser aa㧩o por pantalla como nuevo
    	DialogEdicionPersonaTransmisiones.editPersona(mf,new Transmitente());
    }

    /**
     * Permite por eliminar el transmitente actualmente seleccionado
     */
    protected void borrarTransmitente()
    {
        // Nothing is removed unless the user accepts the confirmation message, whose text is
        // looked up by key in the multilanguage manager.
        if (mf.muestraMensajeConfirmacionAceptar(
                        ResourceManager.getInstance().getMultiLanguageManager().traduce("06V002")))
        {                	// obtiene los transmitentes seleccionados       	
        	// All selected rows are turned into objects before any removal. Removal is by object,
        	// so if a removal shifts later entries or a notification rebuilds the table and clears
        	// its selection, the remaining targets stay correct. Example: with rows 1 and 3
        	// selected, both objects are fetched first, then removed.
        	int[] rows = jTTransmitentes.getSelectedRows();        	
        	Transmitente[] tr = new Transmitente[rows.length];
        	for (int i=0; i<rows.length; i++)
        		tr[i] = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().getTransmitente(new Integer(rows[i]));
            // borra los transmitentes seleccionados. El DatosPersonales actualizar치 la tabla
        	for (int i=0; i<tr.length; i++)
        	{
	            ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().removeTransmitente(tr[i]);	            
        	}
        }   	
    }
    
    /**
     * Permite editar el transmitente actualmente seleccionado
     */
    protected void editarTransmitente()
    {
    	int selRow = jTTransmitentes.getSelectedRow();
    	// getSelectedRow returns -1 when nothing is selected, so no dialog opens. With several
    	// rows selected it is the lowest index, so only that one is edited.
    	if (selRow >= 0)
        {
    		// The dialog gets the existing model object itself, while nuevoTransmitente passes a
    		// fresh empty Transmitente.
    		DialogEdicionPersonaTransmisiones.editPersona(mf,
    				((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().getTransmitente(new Integer(selRow)));
        }
    }
    
    

    /**
     * Permite por eliminar el sujeto pasivo actualmente seleccionado
     */
    protected void borrarSujeto()
    {
        // Same confirm, collect, then remove sequence as borrarTransmitente, using SujetoPasivo
        // lookups and a different message key.
        if (mf.muestraMensajeConfirmacionAceptar(
                        ResourceManager.getInstance().getMultiLanguageManager().traduce("06V001")))
        {        	
        	// obtiene los sujeto pasivos seleccionados
        	int[] rows = jTSujetos.getSelectedRows();        	
        	// Objects are gathered before deleting for the same index-stability reason as in
        	// borrarTransmitente.
        	SujetoPasivo[] sp = new SujetoPasivo[rows.length];
        	for (int i=0; i<rows.length; i++)
        		sp[i] = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().getSujetoPasivo(new Integer(rows[i]));
        	// borra los sujeto pasivos seleccionados. El DatosPersonales actualizar치 la tabla
        	for (int i=0; i<sp.length; i++)
        	{
	            ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().removeSujetoPasivo(sp[i]);	            
        	}
        }   	
    }
    
    /**
     * Permite editar el sujeto pasivo actualmente seleccionado
     */
    protected void editarSujeto()
    {
    	int selRow = jTSujetos.getSelectedRow();
        // -1 means no selection and no dialog; row index equals the DatosPersonales index because
        // recargaTablas builds rows in index order.
        if (selRow >= 0)
        {
        	DialogEdicionPersonaTransmisiones.editPersona(mf,
    				((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().getSujetoPasivo(new Integer(selRow)));
        }
    }
    
    /**
     * Permite por pantalla a㹩ir un nuevo sujeto pasivo
     *
     */
    protected void nuevoSujeto()
    {
    	// Cea el sujeto en blanco para ser aa㧩o por pantalla como nuevo
    	DialogEdicionPersonaTransmisiones.editPersona(mf,new SujetoPasivo());    		       
    }

    /**
     * Reparto de los sujetos pasivos de forma proporcional. Lo gestiona DatosPersonales.
     */
    protected void reparteSujetosProporcionalmente()
    {
    	((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales().reparteSujetosProporcionalmente();
    }

    /**
     * A㧩e los componentes del panel
     */
    private void jbInit_add()
    {
        // sujetos pasivos
        this.add(jLSujetosPasivos);    
        // Panel components are added here; the action buttons go into their bordered sub-panels
        // further down.
        this.add(jLTotalSujetos);
        this.add(jTTotalSujetos);
        this.add(jscrSujetos);
        this.add(jPBotonesSujetos);
        // porcentajes sujetos
        this.add(jLTotalPorcentajesSP);
        this.add(totalPorcentajesSP);
        //nota 
        this.add(jLNotaPorcentajesSP);        
        // transmitentes
        this.add(jLTransmitentes);
        this.add(jLTotalTransmitentes);
        this.add(jTTotalTransmitentes);
        this.add(jscrTransmitentes);
        this.add(jPBotonesTransmitentes);
        
        // botones
        this.add(jBAnterior);
        this.add(jBSiguiente);

        // botones de los sujetos pasivos
        jPBotonesSujetos.add(jBRepartoSujeto);
        jPBotonesSujetos.add(jBAnyadirSujeto);
        jPBotonesSujetos.add(jBEliminarSujeto);
        jPBotonesSujetos.add(jBDetalleSujeto);
        // botones de los transmitentes
        jPBotonesTransmitentes.add(jBRepartoTransmitente);
        jPBotonesTransmitentes.add(jBAnyadirTransmitente);
        jPBotonesTransmitentes.add(jBEliminarTransmitente);
        jPBotonesTransmitentes.add(jBDetalleTransmitente);        
    }

    /**
     * Coloca los componentes en el panel
     */
    private void jbInit_setBounds()
    {
    	// espaciado is the top margin and posicionColumnas the x reference for the count widgets.
    	// For example the label runs from 405 to 555 and the field from 560 to 605, inside the
    	// 610-wide table that ends at x 620.
    	int espaciado=5;
        int posicionColumnas=545;

        // Fixed 625 x 560 size; the lowest widgets, the navigation buttons, end at y 525.
        this.setSize(625, 560);
        // Sujetos pasivos
        jLSujetosPasivos.setBounds(20, espaciado, 400, 20);
        jLTotalSujetos.setBounds(posicionColumnas-140, espaciado, 150, 20);
        jTTotalSujetos.setBounds(posicionColumnas+15, espaciado, 45, 20);        
        // Table area from y 30 to 145; the percentage total row follows at y 150.
        jscrSujetos.setBounds(10, espaciado+25, 610, 115);

        // porcentajes sujetos pasivos
        jLTotalPorcentajesSP.setBounds(200,espaciado+145,posicionColumnas-210,20);
        // The total field ends at x 620, flush with the right edge of the tables above.
        totalPorcentajesSP.setBounds(540, espaciado + 145, 80, 20);
                        
     
        // Only button sizes and the note position depend on the OS name. Both branches give the
        // same 610 x 50 sub-panels, and on Linux the buttons are slightly wider; for example the
        // Linux detail button ends at 600, inside the 610 width.
        if ( System.getProperty("os.name").toLowerCase().indexOf("linux") != -1 )
        {
        	// botones de sujetos pasivos
            jPBotonesSujetos.setBounds(10, espaciado+185, 610, 50);
            jBRepartoSujeto.setBounds(10, 10, 215, 30);        
            jBAnyadirSujeto.setBounds(255, 10, 105, 30);
            jBEliminarSujeto.setBounds(375, 10, 105, 30);        
            jBDetalleSujeto.setBounds(495, 10, 105, 30);
        	// botones de transmitentes
            jPBotonesTransmitentes.setBounds(10, espaciado+440, 610, 50);
            jBRepartoTransmitente.setBounds(10, 10, 215, 30);                    
            jBAnyadirTransmitente.setBounds(255, 10, 105, 30);        
            jBEliminarTransmitente.setBounds(375, 10, 105, 30);                            
            jBDetalleTransmitente.setBounds(495, 10, 105, 30);
            // nota
            jLNotaPorcentajesSP.setBounds(538,espaciado+165,90,10);
        }
        else
        {
        	// botones de sujetos pasivos
            jPBotonesSujetos.setBounds(10, espaciado+185, 610, 50);
            jBRepartoSujeto.setBounds(20, 10, 200, 30);        
            jBAnyadirSujeto.setBounds(250, 10, 100, 30);
            jBEliminarSujeto.setBounds(370, 10, 100, 30);        
            jBDetalleSujeto.setBounds(490, 10, 100, 30);
        	// botones de transmitentes
            jPBotonesTransmitentes.setBounds(10, espaciado+440, 610, 50);
            jBRepartoTransmitente.setBounds(20, 10, 200, 30);                    
            jBAnyadirTransmitente.setBounds(250, 10, 100, 30);        
            jBEliminarTransmitente.setBounds(370, 10, 100, 30);                            
            jBDetalleTransmitente.setBounds(490, 10, 100, 30);
            // nota
            jLNotaPorcentajesSP.setBounds(540,espaciado+165,80,10);
        }

        //transmitentes        
        jLTransmitentes.setBounds(20, espaciado+255, 400, 20);
        jLTotalTransmitentes.setBounds(posicionColumnas-140, espaciado+255, 150, 20);
        jTTotalTransmitentes.setBounds(posicionColumnas+15, espaciado+255, 45, 20);        
        jscrTransmitentes.setBounds(10, espaciado+280, 610, 115);        
                
        // Navigation buttons sit at y 505, below the transmitentes button panel.
        jBAnterior.setBounds(20, espaciado+500, 150, 20);
        jBSiguiente.setBounds(455, espaciado+500, 150, 20);

    }

    /**
     * Invocado al hacer clic en el boton Anterior.
     * Activa la pestaña anterior.
     * @param e
     */
    void jBAnterior_actionPerformed(ActionEvent e)
    {
        // Tab indices are fixed, so these buttons rely on the tab order set up in ModelFrame.
        mf.seleccionaTab(0);
    }

    /**
     * Invocado al hacer clic en el boton Siguiente.
     * Activa la pestaña siguiente.
     * @param e
     */
    void jBSiguiente_actionPerformed(ActionEvent e)
    {
        mf.seleccionaTab(2);
    }
    
    /**
     * Retorna el C帝igo del Multilanguage para el t糎ulo.{@inheritDoc}
     */
    public String getTitulo(){return "LABELDATOSPERSONALES";}

    /**
     * Retorna el byte[] que contiene la imagen del icono
     * @return byte[] de la imagen
     */
    
	public byte[] getIcono()
	{
		// The tab icon is returned as raw image bytes from the shared image manager.
		return ResourceManager.getInstance().getImgManager().getIcono(37);
	}
	
    /**
     * Recarga las tablas de sujetos pasivos y transmitentes
     */    
    private void recargaTablas(Object obj)
    {
    	// Rebuilds one or both tables from the current DatosPersonales. obj chooses which: null
    	// means both, SujetoPasivo.class the sujetos only, Transmitente.class the transmitentes
    	// only. Any other value rebuilds neither table but still refreshes the buttons.
    	DatosPersonales dp = ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosPersonales();
    	SujetoPasivo sp;
    	Transmitente tr;       
        Vector vSujetos = null;
        Vector vFila = null;
        // Running percentage total, null before the first row; each step feeds the previous total
        // and the row percentage to UtilNumeros.sumaLongs.
        Long lTotalPorcSP=null;
        // --------------------------------
        // sujetos pasivos
        // --------------------------------
         if (obj == null || obj == SujetoPasivo.class)
        {        	
        	vSujetos = new Vector();
        	
            // The count is read again on each loop test, and rows are added in index order so that
            // table row i matches DatosPersonales index i.
            for (int i = 0; i < dp.getSujetoPasivoCount().intValue(); i++)
            {
            	sp= dp.getSujetoPasivo(new Integer(i));
            	
                vFila = new Vector();            
                // The displayed number is 1-based: index 0 shows as "1".
                vFila.addElement(i + 1 + "");
                vFila.addElement(sp.getNifcif());
                vFila.addElement(sp.getNombre());
                // The percentage is formatted with 4 decimals by UtilNumeros, matching the total
                // field's 4 decimals.
                vFila.addElement(UtilNumeros.getStringConDecimales(sp.getPorcentaje(), 4));
                
                lTotalPorcSP = UtilNumeros.sumaLongs(new Long[]{lTotalPorcSP,sp.getPorcentaje()});
                
                vSujetos.addElement(vFila);
            }
            
            // The sum of all sujeto percentages is shown. If the list is empty, the total passed
            // on is still null.
            totalPorcentajesSP.setTransferibleValue(UtilNumeros.getStringFromLong(lTotalPorcSP));
            
            // A new non-editable model replaces the old one, which drops the current selection.
            // With JTable's default auto-created columns the columns are also rebuilt, so
            // renderers and widths must be applied again after every setModel.
            jTSujetos.setModel(new TableModelNoEditable(vSujetos, jTSujetos
                    .getKeysVector(ResourceManager.getInstance().getMultiLanguageManager().getTraductor())));
            // Number column centred and percentage right-aligned; NIF/CIF and percentage get fixed
            // widths (min equals max) and the number column is capped at 40, leaving the name
            // column to take the rest.
            jTSujetos.getColumn(jTSujetos.getColumnName(0)).setCellRenderer(new CellCenterAlignment());
            jTSujetos.getColumn(jTSujetos.getColumnName(3)).setCellRenderer(new CellRightAlignment());
            jTSujetos.getColumn(jTSujetos.getColumnName(0)).setMaxWidth(40);
            jTSujetos.getColumn(jTSujetos.getColumnName(1)).setMaxWidth(100);
            jTSujetos.getColumn(jTSujetos.getColumnName(1)).setMinWidth(100);
            jTSujetos.getColumn(jTSujetos.getColumnName(3)).setMaxWidth(95);
            jTSujetos.getColumn(jTSujetos.getColumnName(3)).setMinWidth(95);
            
            // The count field is taken from the model just built, so it always matches the rows
            // shown.
            jTTotalSujetos.setText(jTSujetos.getRowCount() + "");
            
            // Proportional split is offered only when at least one sujeto exists.
            jBRepartoSujeto.setEnabled(jTSujetos.getRowCount() > 0);
        }
        
        // --------------------------------
        // transmitentes
        // --------------------------------
        if (obj == null || obj == Transmitente.class)
        {
        	Long lTotalPorcTR=null;
        	// vSujetos is reused to hold the transmitentes rows.
        	vSujetos = new Vector();
        	
        	for (int i = 0; i < dp.getTransmitenteCount().intValue(); i++)
            {
        		tr=dp.getTransmitente(new Integer(i));
        		
                vFila = new Vector();
                vFila.addElement(i + 1 + "");
                vFila.addElement(tr.getNifcif());
                vFila.addElement(tr.getNombre());
                vFila.addElement(UtilNumeros.getStringConDecimales(tr.getPorcentaje(), 4));
                
                lTotalPorcTR = UtilNumeros.sumaLongs(new Long[]{lTotalPorcTR,tr.getPorcentaje()});
                
                vSujetos.addElement(vFila);
            }
        	// Same model replacement and column setup as the sujetos table, so transmitentes
        	// selection is also lost on each reload.
        	jTTransmitentes.setModel(new TableModelNoEditable(vSujetos, jTTransmitentes
                    .getKeysVector(ResourceManager.getInstance().getMultiLanguageManager().getTraductor())));
        	jTTransmitentes.getColumn(jTTransmitentes.getColumnName(0)).setCellRenderer(new CellCenterAlignment());
        	jTTransmitentes.getColumn(jTTransmitentes.getColumnName(3)).setCellRenderer(new CellRightAlignment());
        	jTTransmitentes.getColumn(jTTransmitentes.getColumnName(0)).setMaxWidth(40);
            jTTransmitentes.getColumn(jTTransmitentes.getColumnName(1)).setMaxWidth(100);
            jTTransmitentes.getColumn(jTTransmitentes.getColumnName(1)).setMinWidth(100);
            jTTransmitentes.getColumn(jTTransmitentes.getColumnName(3)).setMaxWidth(95);
            jTTransmitentes.getColumn(jTTransmitentes.getColumnName(3)).setMinWidth(95);
            
            jTTotalTransmitentes.setText(jTTransmitentes.getRowCount() + "");
            
            // The split button for transmitentes needs at least one row as well.
            jBRepartoTransmitente.setEnabled(jTTransmitentes.getRowCount() > 0);
        }
        
        // The button states are recomputed because the reload cleared the selection in any rebuilt
        // table.
        activaBotones();
    }
    
    /**
     * Activa o desactiva los botones que permiten editar los objetos de datos Personales
     */
    private void activaBotones()
    {
    	// a人dir, borrar, editar
    	boolean activar;
    	
    	// sujetos pasivos
    	activar = (jTSujetos.getSelectedRowCount() > 0);
    	// Add sujeto is enabled unless the impuesto allows only one sujeto pasivo and one is
    	// already listed. Example: with isSolo1SujetoPasivo true it is enabled at 0 rows and
    	// disabled at 1.
    	jBAnyadirSujeto.setEnabled(!((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).isSolo1SujetoPasivo() ||
    			jTSujetos.getRowCount()==0);
    	// Delete and detail need at least one selected row; detail then edits only the first one.
    	jBEliminarSujeto.setEnabled(activar);
    	jBDetalleSujeto.setEnabled(activar);
    	
    	// transmitentes
    	activar = (jTTransmitentes.getSelectedRowCount() > 0);
    	// Add transmitente requires that getSinTransmitentes is false, and also that only-one mode
    	// is off or the table is empty. Example: with sinTransmitentes true it stays disabled
    	// whatever the row count.
    	jBAnyadirTransmitente.setEnabled((!((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getSolo1Transmitente() || 
    					jTTransmitentes.getRowCount()==0) && !((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getSinTransmitentes());
    	jBEliminarTransmitente.setEnabled(activar);
    	jBDetalleTransmitente.setEnabled(activar);    	
    }
    
    /**
     * No se usa
     * @param impuesto
     */
    public void updateImpuesto(Impuesto impuesto)
    {
    	
    }
    /**
     * Si se activa el panel fuerza la actualizaci蚤 de las tablas
     * {@inheritDoc}
     */
    public void setPanelActivo(boolean activo)
    {
        // Each activation reloads both tables from the model, so edits made while another tab was
        // showing appear here.
        super.setPanelActivo(activo);
        if (activo) {            
            recargaTablas(null);
            // Runs after recargaTablas, which ends with the same call itself.
            activaBotones();
        }
    }
    
	/* Invocado al cambiar DatosPersonales: recarga la información de las tablas.
	 */
    
    public void update(Observable origen, Object arg) {
    	// A Liquidacion argument leaves the tables as they are; any other argument is passed on as
    	// the table selector to recargaTablas.
    	if (arg instanceof Liquidacion) {
    		// los cambios de la liquidacion no recargan las tablas
    	} else {
    		recargaTablas(arg);
    	}
    }
	
	/**
     * Invocado por los listSelectionListener de las tablas
     * @param e
     */
    public void valueChanged( ListSelectionEvent e )
    {
    	// Fires for both tables, including while a selection is still being adjusted, and only
    	// recomputes button states.
    	activaBotones();
    }
}
