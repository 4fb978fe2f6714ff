/*
 * Lists the stored declaration files and lets the user open, create, delete, rename, duplicate,
 * preview, print, report on, search and export them. jbInit builds a fixed-position layout, wires
 * the list and button listeners, and fills the list last. Every selection change runs
 * chequeaBotones, which rebuilds fileSelected and enables only the actions that fit the number of
 * selected rows. Actions turn the selected FileDecInfo entries into declaration names and pass
 * them to the model handler reached through mf. MiCellRenderer checks each entry once, on first
 * paint, and caches the result in the entry's status; Exportador copies files to a chosen folder
 * and reports its progress.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.FileDecInfo;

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
 * Main index panel; it also acts as a process watcher, and procesoStatus shows progress on
 * panelProgreso.
 */
public class PanelIndice extends PanelBase implements VigilanteProceso {

    /**
     * Names of the selected declarations, rebuilt by chequeaBotones on every selection change; it
     * is an empty array, never null, when nothing is selected.
     */
    String[] fileSelected = new String[0];
    JScrollPane jscr = null;
    JList listaFicheros = new JList();
    JButton JButtonEditar = new JButton();
    JButton JButtonNueva = new JButton();
    JButton JButtonBorrar = new JButton();
    JButton JButtonVerPDF = new JButton();
    JButton JButtonImprimir = new JButton();
    JButton JButtonDuplicar = new JButton();
    JButton JButtonInformes = new JButton();
    JButton JButtonBuscar = new JButton();
    PanelProgreso panelProgreso = new PanelProgreso();
    /**
     * Static logos shared by all instances and reassigned by each constructor; paint draws them on
     * every repaint.
     */
    protected static ImageIcon logoACT = null;
    protected static ImageIcon logoEscudo = null;
    protected static ImageIcon logoPuntos = null;
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Created on the first search click and then reused; while it exists and the toggle is not
     * selected, actualizaLista repeats its search instead of rereading the folder.
     */
    DialogBusqueda dialogBusqueda = null;
    ExtraLabel jLRenombrarPulseF2 = new ExtraLabel(); 
    /**
     * A selected state means search is disabled: actualizaLista then reads the folder and the
     * Buscar button is turned off.
     */
    JToggleButton jBDesactivarBusqueda = new JToggleButton();
    ExtraLabel jLImpuestoSobre = new ExtraLabel();
    ExtraLabel jLAutoliquidacionDe = new ExtraLabel();		
    ExtraLabel jLNumModelo = new ExtraLabel();


    public PanelIndice(ModelFrame mf) {
        super(mf);
        try {
            // jbInit runs before the logos are loaded, so the list is built and filled first; any
            // exception is printed and construction continues.
            jbInit();
            logoACT = new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getLogoATCBig());
            logoEscudo = new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getEscudo());
            logoPuntos = new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getLogoPuntos());
        } catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the components and wires their listeners; the last two steps, setting bounds and then
     * filling the list, must stay after all components are added.
     */
    void jbInit() throws Exception {
        // Renderer que contiene Icon y texto
        listaFicheros.setCellRenderer(
            new MiCellRenderer(this)
        );
        
        setBackground(Constants.BACKGROUNDCOLOR);
        // With a null layout, every child's position and size come only from jbInit_setBounds; a
        // component added without bounds stays invisible at zero size.
        setLayout(null);


        panelProgreso.setBorder(BorderFactory.createLineBorder(Color.black));
        panelProgreso.setBackground(new Color(201, 208, 200));
        panelProgreso.setTipo(2);
        panelProgreso.setEstiloTitulo(1);
        panelProgreso.setTamTitulo(15f);
        panelProgreso.setEstiloSubTitulo(2);
        panelProgreso.setColorProgreso(Color.blue.darker());

        // Crea el scroll con la lista de ficheros
        jscr = new JScrollPane(listaFicheros);
        jscr.setBorder(BorderFactory.createLoweredBevelBorder());
        listaFicheros.setFont(new Font("Helvetica", Font.PLAIN, 12));
        listaFicheros.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mf.getHelpManager().setMensajeAyuda(listaFicheros,"HELPINDICELISTA");


        // Any selection change, including the one caused by replacing the list data, goes through
        // chequeaBotones so the buttons always match the selection.
        listaFicheros.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // Cada vez que se cambia la selección activamos / descativamos los botones de
                // borrar, editar, imprimir y ver pdf de acuerdo a si hay o no elementos seleccionados
                // y a si se seleccionan uno mas elementos multiples
                chequeaBotones();
			}
		});


        // Forwards clicks so that a double click opens the declaration.
        listaFicheros.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                listaFicheros_mouseClicked(me);
            }
        });

        // Key handling uses keyReleased, so F2, Enter and Delete act once when the key is let go.
        listaFicheros.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ke) {
                listaFicheros_keyReleased(ke);
            }
        });


        mf.getHelpManager().setMensajeAyuda(JButtonEditar,"HELPINDICEEDITAR");
        JButtonEditar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(16)));
        JButtonEditar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JButtonEditar_actionPerformed(e);
            }
        });

        mf.getHelpManager().setMensajeAyuda(JButtonNueva,"HELPINDICENUEVA");
        JButtonNueva.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(1)));
        JButtonNueva.setMargin(new Insets(0, 0, 0, 0));
        JButtonNueva.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JButtonNueva_actionPerformed(e);
            }
        });


        JButtonBorrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JButtonBorrar_actionPerformed(e);
            }
        });
        mf.getHelpManager().setMensajeAyuda(JButtonBorrar,"HELPINDICEBORRAR");
        JButtonBorrar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(8)));

        mf.getHelpManager().setMensajeAyuda(JButtonVerPDF,"HELPINDICEVERPDF");
        JButtonVerPDF.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(9)));
        JButtonVerPDF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JButtonVerPDF_actionPerformed(e);
            }
        });

        mf.getHelpManager().setMensajeAyuda(JButtonImprimir,"HELPINDICEIMPRIMIR");
        JButtonImprimir.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(10)));
        JButtonImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JButtonImprimir_actionPerformed(e);
            }
        });

        JButtonDuplicar.setEnabled(false);
        JButtonDuplicar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(23)));
        mf.getHelpManager().setMensajeAyuda(JButtonDuplicar,"HELPINDICEDUPLICAR");
        JButtonDuplicar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JButtonDuplicar_actionPerformed(e);
            }
        });

        JButtonInformes.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(24)));
        JButtonInformes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JButtonInformes_actionPerformed(e);
            }
        });
        mf.getHelpManager().setMensajeAyuda(JButtonInformes,"HELPINDICEINFORMES");


        mf.getHelpManager().setMensajeAyuda(JButtonBuscar,"HELPINDICEBUSCAR");
        JButtonBuscar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(17)));
        JButtonBuscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JButtonBuscar_actionPerformed(ae);
            }
        });

        // Etiqueta información renombra
        jLRenombrarPulseF2.setFont(new Font("Dialog", Font.ITALIC, 10));
        // Toggle para activar / desactivar la busqueda
        jBDesactivarBusqueda.setFont(new Font("Dialog", Font.PLAIN, 10));
        jBDesactivarBusqueda.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(17)));
        jBDesactivarBusqueda.setOpaque(false);
        jBDesactivarBusqueda.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBDesactivarBusqueda_actionPerformed(e);
			}
		});
		
		jLImpuestoSobre.setFont(new Font("Dialog", Font.BOLD, 15));
		jLAutoliquidacionDe.setFont(new Font("Dialog", Font.PLAIN, 14));		
		jLNumModelo.setFont(new Font("Dialog", Font.BOLD, 35));
		jLNumModelo.setHorizontalAlignment(SwingConstants.CENTER);
		
		// Añadiendo componentes al panel
        this.add(panelProgreso);
        this.add(jscr);
        this.add(JButtonBuscar, null);
        this.add(JButtonInformes, null);
        this.add(JButtonNueva, null);
        this.add(JButtonVerPDF, null);
        this.add(JButtonBorrar, null);
        this.add(JButtonDuplicar, null);
        this.add(JButtonImprimir, null);
        this.add(JButtonEditar, null);
        this.add(jLRenombrarPulseF2, null);
        this.add(jBDesactivarBusqueda, null);
        this.add(jLNumModelo, null);
        this.add(jLAutoliquidacionDe, null);				
        this.add(jLImpuestoSobre, null);		
        
        // Nothing is selected yet, so every selection-dependent button starts disabled until
        // chequeaBotones enables it.
        JButtonEditar.setEnabled(false);
        JButtonBorrar.setEnabled(false);
        JButtonVerPDF.setEnabled(false);
        JButtonImprimir.setEnabled(false);
        JButtonDuplicar.setEnabled(false);
        JButtonInformes.setEnabled(false);

		jbInit_setBounds();

        // dialogBusqueda is still null here, so this always reads the declarations folder.
        actualizaLista();
        
    }

	private void jbInit_setBounds() {

		// The panel has a fixed size of 645 by 680; all coordinates below assume it.
		this.setSize(new Dimension(645,680));
		
        jscr.setBounds(new Rectangle(45, 118, 575, 238));
        panelProgreso.setBounds(new Rectangle(99, 173, 400, 180));
        jLImpuestoSobre.setBounds(new Rectangle(285, 44, 300, 17));
        jLAutoliquidacionDe.setBounds(new Rectangle(285, 63, 250, 17));
        jLNumModelo.setBounds(new Rectangle(585, 38, 61, 44));		
        jLRenombrarPulseF2.setBounds(new Rectangle(49, 360, 537, 15));
        // Aligns the toggle's right edge with the scroll pane's: x = 45 + 575 - 170 = 450.
        jBDesactivarBusqueda.setBounds(new Rectangle(jscr.getX() + jscr.getWidth() - 170, 359, 170, 21));

        int w = 135, w2 = 40, x = 0;

        // Two rows of four buttons at y 382 and 438; the middle column is 190 wide and the others
        // 135, for example Editar spans x 168 to 358.
        JButtonNueva.setBounds(new Rectangle(28, 382, 135, 38));
        JButtonEditar.setBounds(new Rectangle(168, 382, 190, 38));
        JButtonBorrar.setBounds(new Rectangle(363, 382, 135, 38));
        JButtonBuscar.setBounds(new Rectangle(507, 382, 135, 38));

        JButtonVerPDF.setBounds(new Rectangle(28, 438, 135, 38));
        JButtonImprimir.setBounds(new Rectangle(168, 438, 190, 38));
        JButtonDuplicar.setBounds(new Rectangle(363, 438, 135, 38));
        JButtonInformes.setBounds(new Rectangle(507, 438, 135, 38));
        

		
	}

    /**
     * Children are painted first by super.paint, and the logos are then drawn over them at fixed
     * coordinates.
     */
    public void paint(Graphics g) {
        super.paint(g);
        logoACT.paintIcon(this, g, 30, 20);
        logoPuntos.paintIcon(this, g, 35, 575);
        logoEscudo.paintIcon(this, g, 317, 500);
    }

    /**
     * muestra en la lista las declaraciones indicadas
     *
     */
    public void actualizaLista(Vector decs) {
        // Replacing the list data clears any selection, and the listener then disables the
        // selection buttons.
        listaFicheros.setListData(decs);
    }


    /**
     * repite la búsqueda activa o, si no la hay, lee los ficheros de la carpeta decs
     *
     */
    public void actualizaLista() {
    	// With an active search, the list's content comes from busca rather than from the folder.
    	if(dialogBusqueda!=null && !jBDesactivarBusqueda.isSelected())
    		dialogBusqueda.busca();
    	else{
	        // A fresh read creates new FileDecInfo objects, so every entry's status is checked
	        // again on its next paint.
	        Vector decs = readDecs();
	        listaFicheros.setListData(decs);
    	}
    }
    
    


    // Actualiza los textos según el idioma
    public void updateLanguage() {
    	// Texts are looked up through traduce, except the model number, which is read from the
    	// configuration unchanged.
    	jLImpuestoSobre.setText(traduce("IMPUESTOSOBRE..."));
    	jLAutoliquidacionDe.setText(traduce("AUTOLIQUIDACIODE..."));
        jLNumModelo.setText(mf.getModelHandler().getResourceManager().getConfigurationManager().getModelo());

    	jLRenombrarPulseF2.setText(traduce("RENOMBRARPULSEF2"));
    	// The toggle's text, tooltip and icon depend on its state, so they are set through the
    	// same method the toggle action uses.
    	jBDesactivarBusquedaConfigure();

        JButtonEditar.setText(traduce("BOTONEDITAR"));
        JButtonNueva.setText(traduce("BOTONNUEVA"));
        JButtonBorrar.setText(traduce("BOTONBORRAR"));
        JButtonVerPDF.setText(traduce("BOTONVERPDF"));
        JButtonImprimir.setText(traduce("BOTONIMPRIMIRPDF"));
        JButtonDuplicar.setText(traduce("BOTONDUPLICAR"));
        JButtonInformes.setText(traduce("BOTONINFORMES"));
        JButtonBuscar.setText(traduce("BOTONBUSCAR"));
        
        

    }


    private void chequeaBotones() {
        // A selected index of at least zero means at least one row is selected.
        boolean seleccionanAlgo = listaFicheros.getSelectedIndex() >= 0;
        if(seleccionanAlgo) {
            Object[] objs = listaFicheros.getSelectedValues();
            fileSelected = new String[objs.length];
            for (int i = 0; i < objs.length; i++) {
                fileSelected[i] = ((FileDecInfo)objs[i]).getDecName();
            }
        } else
            fileSelected = new String[0];
        boolean seleccionanVarios = listaFicheros.getSelectedValues().length>1;

        // Editar, VerPDF and Duplicar need exactly one row, while Borrar, Imprimir and Informes
        // accept several; selecting three rows enables only the last three.
        JButtonEditar.setEnabled(seleccionanAlgo && ! seleccionanVarios);
        JButtonBorrar.setEnabled(seleccionanAlgo);
        JButtonVerPDF.setEnabled(seleccionanAlgo && ! seleccionanVarios);
        JButtonImprimir.setEnabled(seleccionanAlgo);
        JButtonDuplicar.setEnabled(seleccionanAlgo && ! seleccionanVarios);
        JButtonInformes.setEnabled(seleccionanAlgo);
    }

    void JButtonNueva_actionPerformed(ActionEvent e) {
        mf.getModelHandler().nuevaDeclaracion();
    }

    void JButtonEditar_actionPerformed(ActionEvent e) {
        abreDeclaracion();
    }

    void JButtonBorrar_actionPerformed(ActionEvent e) {
        borra();
    }

    /**
     * Collects every selected name and deletes them in one call. When called from the Delete key
     * with nothing selected, it passes an empty array; the list is not refreshed here.
     */
    private void borra() {
        Object[] obj = listaFicheros.getSelectedValues();
        String[] decs = new String[obj.length];
        for(int i = 0; i<obj.length; i++)
            decs[i] = ((FileDecInfo)obj[i]).getDecName();

        mf.getModelHandler().eliminarDeclaraciones(decs);
    }

    void JButtonVerPDF_actionPerformed(ActionEvent e) {
        // Passes a one-element array with the single selected name; Imprimir passes the same flag
        // as true with all selected names.
        mf.getModelHandler().verPDF(new String[] {((FileDecInfo)listaFicheros.getSelectedValue()).getDecName()}, false);
    }

    void JButtonImprimir_actionPerformed(ActionEvent e) {
        Object[] obj = listaFicheros.getSelectedValues();
        String[] decs = new String[obj.length];
        for(int i = 0; i<obj.length; i++)
            decs[i] = ((FileDecInfo)obj[i]).getDecName();

        mf.getModelHandler().verPDF(decs, true);
    }

    void JButtonDuplicar_actionPerformed(ActionEvent e) {

        // Hands over the FileDecInfo entry itself, not just its name.
        mf.getModelHandler().duplica((FileDecInfo)listaFicheros.getSelectedValue());
    }

    // Muestra el informe de las declaraciones seleccionadas
    void JButtonInformes_actionPerformed(ActionEvent e) {
        Object[] obj = listaFicheros.getSelectedValues();
        String[] decs = new String[obj.length];
        for(int i = 0; i<obj.length; i++)
            decs[i] = ((FileDecInfo)obj[i]).getDecName();


        mf.getModelHandler().showInforme(decs);

    }



    // Muestra el dialogo de búsqueda
    void JButtonBuscar_actionPerformed(ActionEvent ae){
    	// Only one dialog is ever created; once it exists, actualizaLista takes its content from
    	// the search.
    	if(dialogBusqueda==null)
    		dialogBusqueda = new DialogBusqueda(mf);
    	dialogBusqueda.setVisible(true);
    }




    void listaFicheros_mouseClicked(MouseEvent me) {
        // A click count above one, double or more, opens the selection.
        if(me.getClickCount() > 1)
            abreDeclaracion();

    }

	private void abreDeclaracion() {

        // Does nothing when there is no selection; with several rows selected, getSelectedValue
        // yields the one at the lowest selected index.
        if (listaFicheros.getSelectedIndex() >= 0) {
            mf.getModelHandler().abrirDeclaracion(((FileDecInfo)listaFicheros.getSelectedValue()).getDecName());
        }
	}


    private void renombra() {
        // Se puede renombrar solo cuando se tiene una declaracion seleccionada
        if(listaFicheros.getSelectedValues().length == 1) {
            if(mf.getModelHandler().renombra(((FileDecInfo)listaFicheros.getSelectedValue()).getDecName()))
                actualizaLista();
        }
    }


    void listaFicheros_keyReleased(KeyEvent ke) {
        // F2 renames, Enter opens and Delete deletes; other keys are ignored.
        switch(ke.getKeyCode()) {
            case KeyEvent.VK_F2 :
                renombra();
                break;
            case KeyEvent.VK_ENTER :
                // Enter opens only with exactly one row, unlike a double click, which opens the
                // first selected row.
                if (listaFicheros.getSelectedValues().length==1)
                    abreDeclaracion();
                break;
            case KeyEvent.VK_DELETE :
                // Delete acts on every selected row, whatever their number.
                borra();
                break;
        }
    }

    /**
     * Static, so it can be called without a panel. It keeps names ending exactly in ".dec", which
     * is case-sensitive, in the order File.list returns them, without sorting.
     */
    public static Vector readDecs() {
        File fileDecs = new File(Constants.dirDecs);

        String[] sFiles = fileDecs.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".dec");
            }
        });
        Vector vFiles = new Vector();
        // list() devuelve null si la carpeta no existe
        if(sFiles == null)
            return vFiles;
        for(int i = 0; i<sFiles.length; i++) {
            // Removes only the last ".dec": "a.dec" gives "a" and "a.dec.dec" gives "a.dec".
            FileDecInfo fdi = new FileDecInfo(sFiles[i].substring(0, sFiles[i].lastIndexOf(".dec")));
            vFiles.addElement(fdi);
        }
        return vFiles;
    }

    /**
     * One label instance is reconfigured and returned for every row, so each call must reset every
     * property it sets.
     */
    static class MiCellRenderer extends ExtraLabel implements
        ListCellRenderer {
        // Icons para declaraciones ok, casi ok y no ok
        private Icon decOk;
        private Icon decAlmostOk;
        private Icon decNotOk;
        /**
         * Holds the owning panel, because a static nested class cannot reach mf directly.
         */
        final PanelIndice indice;

        public MiCellRenderer(PanelIndice indice) {
            this.indice = indice;
            decOk = new ImageIcon(indice.mf.getModelHandler().getResourceManager().getImgManager().getIcono(19));
            decAlmostOk = new ImageIcon(indice.mf.getModelHandler().getResourceManager().getImgManager().getIcono(20));
            decNotOk = new ImageIcon(indice.mf.getModelHandler().getResourceManager().getImgManager().getIcono(21));
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list,Object value, int index, boolean isSelected, boolean cellHasFocus) {
            FileDecInfo fdi = (FileDecInfo)value;
            setText(fdi.getDecName());
            // The not-ok icon is the default; it is kept for status 2 and for any unrecognised
            // result.
            Icon icon = decNotOk;
            // Estados: -1 sin comprobar, 0 ok, 1 casi ok, 2 no ok
            if(fdi.getStatus() == -1) {
                try {
                    // Status is set to 2 before reading, so if reading or checking throws, or the
                    // result is neither 0 nor 1, the entry stays at 2 and is never checked again.
                    fdi.setStatus(2);
                    // Reads the declaration by name and checks it as a one-element array; this
                    // runs during painting, once per entry.
                    int estado = ChequeadorImpuesto.getEstadoDeclaraciones(new ImpuestoConsolidacion[] {indice.mf.getModelHandler().readDeclaracion(fdi.getDecName())});
                    if(estado == 0) {
                        icon = decOk;
                        fdi.setStatus(0);
                    } else if(estado == 1) {
                        icon = decAlmostOk;
                        fdi.setStatus(1);

                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            } else if(fdi.getStatus() == 0) {
                icon = decOk;
            } else if(fdi.getStatus() == 1) {
                icon = decAlmostOk;
            }
            setIcon(icon);
            // Copies the list's enabled state and font so the label blends in with the list.
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // Uses the list's selection colours for selected rows and its normal colours
            // otherwise; setOpaque(true) makes the background show.
            if(isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            repaint();
            return this;
        }
    }


    /**
     * Export runs only with at least one selected row; otherwise a message asks the user to select
     * some.
     */
    public void exportaDeclaraciones() {
        Object[] obj = listaFicheros.getSelectedValues();
        String[] decs = new String[obj.length];
        for(int i = 0; i<obj.length; i++)
            decs[i] = ((FileDecInfo)obj[i]).getDecName();

        if(decs.length>0) {
            JFileChooser jfc = new JFileChooser();
            jfc.setMultiSelectionEnabled(false);
            jfc.setDialogTitle(traduce("MENUEXPORTAR"));
            // Only directories can be chosen, and the dialog's result is compared against
            // APPROVE_OPTION.
            jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int code = jfc.showOpenDialog(mf);
            if(code == JFileChooser.APPROVE_OPTION) {
                // The wait cursor set here is reset at the end of Exportador.exporta, which runs
                // on this same thread.
                mf.setCursorEspera();
                File dirToExport = jfc.getSelectedFile();
                Exportador exp = new Exportador(this, decs);
                exp.exporta(dirToExport);
            }
        } else
            mf.muestraMensaje(traduce("SELECCIONEEXPORTAR"));

    }

    /**
     * Copies declaration files one by one while reporting progress as a watched process.
     */
    static class Exportador extends ProcesoVigilable {
        String[] decs = null;
        final PanelIndice indice;

        protected Exportador(PanelIndice indice, String[] decs) {
            this.indice = indice;
            this.decs = decs;
            // Registers the frame as this process's watcher.
            addVigilanteProceso(indice.mf);
        }

        protected void exporta(File dirToExport) {
            boolean allOk = true;
            // The total number of steps is the count of declarations; progresa advances one step
            // per copied file.
            setTotalProceso(decs.length);

            for(int i = 0; i<decs.length; i++) {
                setNombreProceso("EXPORTAR "+decs[i]);
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    // The source path joins dirDecs and the name directly, so dirDecs must end
                    // with a separator.
                    fis = new FileInputStream(Constants.dirDecs + decs[i] + ".dec");
                    File fileTarget = new File(dirToExport, decs[i] + ".dec");
                    // An existing file with the same name in the target folder is overwritten.
                    fos = new FileOutputStream(fileTarget);
                    // Copies one byte at a time until read returns -1 at end of file.
                    for(int b = fis.read(); b != -1; b = fis.read())
                        fos.write(b);
                    fos.flush();
                    fos.close();
                    fis.close();
                } catch(Exception e) {
                    e.printStackTrace();
                    allOk = false;
                    indice.mf.muestraMensajeError(indice.traduce("EXPORTARERROR")+decs[i]);
                    // Stops at the first failure: later files are not exported and no success
                    // message is shown, but the cursor is still reset.
                    break;
                } finally {
                    try { if(fos != null) fos.close(); } catch(Exception ce) {}
                    try { if(fis != null) fis.close(); } catch(Exception ce) {}
                }
                progresa();
            }

            if(allOk)
                indice.mf.muestraMensaje(indice.traduce("EXPORTACIONCORRECTA"));
            // Always reached, because every exception is caught inside the loop.
            indice.mf.setCursorNormal();
        }
    }

    /**
     * The wait cursor covers the relabelling and the list reload, which may rerun the search.
     */
    void jBDesactivarBusqueda_actionPerformed(ActionEvent e) {
    	mf.setCursorEspera();
    	jBDesactivarBusquedaConfigure();
    	actualizaLista();
    	mf.setCursorNormal();
    }
    
    
    private void jBDesactivarBusquedaConfigure(){
    
    	// When selected (search disabled), the button offers to reactivate it and Buscar is
    	// disabled; when not selected, the reverse.
    	if(jBDesactivarBusqueda.isSelected()){
        	jBDesactivarBusqueda.setText(traduce("ACTIVARBUSQUEDA"));
        	jBDesactivarBusqueda.setToolTipText(traduce("BUSQUEDADESACTIVADA"));
        	jBDesactivarBusqueda.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(36)));        
        	JButtonBuscar.setEnabled(false);
    	}else{
        	jBDesactivarBusqueda.setText(traduce("DESACTIVARBUSQUEDA"));
        	jBDesactivarBusqueda.setToolTipText(traduce("BUSQUEDAACTIVADA"));
        	jBDesactivarBusqueda.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(17)));        
        	JButtonBuscar.setEnabled(true);
    	}
    }
    
    /**
     * Titles show the percentages; the subtitle uses the process name trimmed to a bare file name.
     */
    public void procesoStatus(ProcesoStatus ps) {
        panelProgreso.setTitulo(traduce("IMPRIMIRPDFTITULO")+" "+ps.getPorcentaje()+"%");
        panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
        // Nombre del fichero sin carpeta ni extensión
        String nombreFichero = ps.getNombreProceso().substring(ps.getNombreProceso().lastIndexOf(System.getProperty("file.separator"))+1);
        // Strips from the last ".pdf" onward, turning "decl.pdf" into "decl" before the
        // sub-percentage is appended.
        panelProgreso.setSubTitulo(traduce("IMPRIMIRPDFSUBTITULO")+" "+nombreFichero.substring(0, nombreFichero.lastIndexOf(".pdf"))+" ... "+ps.getSubPorcentaje()+"%");
        panelProgreso.setPorcentajeSubTitulo(ps.getSubPorcentaje());
        panelProgreso.actualiza();
    }

}
