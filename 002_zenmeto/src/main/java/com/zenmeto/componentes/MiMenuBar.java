/*
 * Builds the program's menu bar with File, Configuration and Help menus and sends each item's
 * action to the ModelFrame passed in, mostly through its model handler. jbInit sets icons and
 * listeners, then lays out the File and Help items from ordered lists into which the
 * ResourceManager's variations are inserted at given indexes, and adds a look-and-feel submenu
 * only on Windows. No labels are set during construction: updateLanguage must run to fill every
 * text from the current language, retranslate the inserted variation items and assign hotkeys.
 * habilitarBotones flips two groups of items between enabled and disabled with one flag.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.utiles.GeneradorHotkeys;
import com.zenmeto.formularios.DialogPresentadorUnico;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.Variacion;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Menú del programa.
 */
public class MiMenuBar extends JMenuBar {
    //Info importante de dónde van los items
    public static final String DONDE = "BARRAMENU";
    /**
     * Variation 'donde' values: DONDE_FILE and DONDE_HELP pick the File or Help item list in
     * jbInit, and both begin with DONDE, the prefix updateLanguage matches when retranslating
     * variation items.
     */
    public static final String DONDE_FILE = "BARRAMENU_MENUFILE";
    public static final String DONDE_HELP = "BARRAMENU_MENUHELP";

    /**
     * Marker put in the item lists where a separator goes; the layout loops compare entries with
     * equals, so any String with this content becomes a separator.
     */
    private static final String SEPARADOR="SEPARADOR";
    /**
     * Frame that every listener calls into; only the public constructor sets it.
     */
    ModelFrame mf = null;
    //Menú File
    private JMenu jMenuFile = new JMenu();
    protected JMenuItem jMenuFileExit = new JMenuItem();
    //Menú Help
    private JMenu jMenuHelp = new JMenu();
    protected JMenuItem jMenuHelpAbout = new JMenuItem();
    protected JMenuItem jMenuFileSave = new JMenuItem();
    protected JMenuItem jMenuFileSaveAs = new JMenuItem();
    protected JMenuItem jMenuFileNew = new JMenuItem();
    protected JMenuItem jMenuFileDescartar = new JMenuItem();
    protected JMenuItem jMenuImportar = new JMenuItem();
    protected JMenuItem jMenuExportar = new JMenuItem();
    protected JMenuItem jMenuComprobar = new JMenuItem();
    protected JMenuItem jMenuVerPlantilla = new JMenuItem();
    protected JMenuItem jMenuFileVerPDF = new JMenuItem();
    protected JMenuItem jMenuFileImprimirPDF = new JMenuItem();
    //Menú configuración
    private JMenu jMenuConfiguracion = new JMenu();
    protected JMenuItem jMenuConfigurarPdf = new JMenuItem();
    protected JMenuItem jMenuPresentador = new JMenuItem();
    private JMenu jMenuIdiomas = new JMenu();
    protected JMenuItem jMenuIdiomaCat = new JMenuItem();
    protected JMenuItem jMenuIdiomaCas = new JMenuItem();
    private JMenu jMenuLF = new JMenu();

    /**
     * Keeps other classes from building a bar without a ModelFrame, which every listener
     * dereferences.
     */
    private MiMenuBar() {

    }

    public MiMenuBar(ModelFrame mf) {
        this.mf = mf;
        // An exception from jbInit is only printed, leaving the bar with whatever was added before
        // it; for example, a variation with a non-numeric index throws before any menu is added,
        // so the bar stays empty.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() {
        //
        //Submenú idiomas
        //
        jMenuIdiomas.setIcon(getIcono(2));
        jMenuIdiomas.add(jMenuIdiomaCat);
        jMenuIdiomas.add(jMenuIdiomaCas);
        jMenuIdiomaCat.setIcon(getIcono(3));
        // Each listener only forwards the event to the matching public *_actionPerformed method
        // further down.
        jMenuIdiomaCat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuIdiomaCat_actionPerformed(e);
            }
        });
        jMenuIdiomaCas.setIcon(getIcono(4));
        jMenuIdiomaCas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuIdiomaCas_actionPerformed(e);
            }
        });
        //
        //Menu file cosas de abajo
        //
        jMenuFileExit.setIcon(getIcono(0));
        jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileExit_actionPerformed(e);
            }
        });
        //
        //menu Help cosas de abajo
        //
        jMenuHelpAbout.setIcon(getIcono(6));
        jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpAbout_actionPerformed(e);
            }
        });
        //
        //Menu file cosas de arriba
        //
        jMenuFileSave.setIcon(getIcono(7));
        // Save, Save As, Discard, View PDF and Print PDF start disabled; habilitarBotones(true) is
        // what turns them on.
        jMenuFileSave.setEnabled(false);
        jMenuFileSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileSave_actionPerformed(e);
            }
        });
        jMenuFileSaveAs.setIcon(getIcono(8));
        jMenuFileSaveAs.setEnabled(false);
        jMenuFileSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileSaveAs_actionPerformed(e);
            }
        });
        jMenuFileNew.setIcon(getIcono(1));
        jMenuFileNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileNew_actionPerformed(e);
            }
        });
        jMenuFileDescartar.setIcon(getIcono(9));
        jMenuFileDescartar.setEnabled(false);
        jMenuFileDescartar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileDescartar_actionPerformed(e);
            }
        });
        jMenuImportar.setIcon(getIcono(24));
        jMenuImportar.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jMenuImportar_actionPerformed(e);
                    }
                });
        jMenuExportar.setIcon(getIcono(34));
        jMenuExportar.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jMenuExportar_actionPerformed(e);
                    }
                });
        jMenuComprobar.setIcon(getIcono(20));
        jMenuComprobar.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jMenuComprobar_actionPerformed(e);
                    }
                });
        jMenuVerPlantilla.setIcon(getIcono(15));
        jMenuVerPlantilla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuVerPlantilla_actionPerformed(e);
            }
        });
        jMenuFileVerPDF.setIcon(getIcono(11));
        jMenuFileVerPDF.setEnabled(false);
        jMenuFileVerPDF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileVerPDF_actionPerformed(e);
            }
        });
        jMenuFileImprimirPDF.setIcon(getIcono(12));
        jMenuFileImprimirPDF.setEnabled(false);
        jMenuFileImprimirPDF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileImprimirPDF_actionPerformed(e);
            }
        });
        //
        //Submenú Configuración
        //
        jMenuConfigurarPdf.setIcon(getIcono(14));
        jMenuConfigurarPdf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuConfigurarPdf_actionPerformed(e);
            }
        });
        jMenuPresentador.setIcon(getIcono(13));
        jMenuPresentador.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuPresentador_actionPerformed(e);
            }
        });
        jMenuLF.setIcon(getIcono(5));

        //Primero cargamos todos los items.Después cargaremos todas las variaciones
        Vector vItems=new Vector();
        vItems.addElement(jMenuFileNew);
        vItems.addElement(jMenuFileSave);
        vItems.addElement(jMenuFileSaveAs);
        vItems.addElement(jMenuFileDescartar);
        vItems.addElement(SEPARADOR);
        vItems.addElement(jMenuImportar);
        vItems.addElement(jMenuExportar);
        vItems.addElement(SEPARADOR);
        vItems.addElement(jMenuComprobar);
        vItems.addElement(jMenuVerPlantilla);
        vItems.addElement(jMenuFileVerPDF);
        vItems.addElement(jMenuFileImprimirPDF);
        vItems.addElement(SEPARADOR);
        vItems.addElement(jMenuFileExit);

        Vector vItemsHelp=new Vector();
        vItemsHelp.addElement(jMenuHelpAbout);

        //Ahora cargamos todas las variaciones
        Variacion[] variaciones = ResourceManager.getInstance().getVariaciones();
        // Each variation's 'como' is parsed as the insertion index into the list chosen by
        // 'donde', and variations are applied in array order, so an index counts positions after
        // earlier insertions. For example, como "4" in the base File list places the item after
        // Discard and before the first separator, while "14" appends it after Exit. A non-numeric
        // or out-of-range index throws and ends jbInit. Other 'donde' values are ignored here.
        for (int var=0;var<variaciones.length;var++) {
            String donde = variaciones[var].getDonde();
            Object que = variaciones[var].getQue();
            String como = variaciones[var].getComo();
            if (donde.equals(MiMenuBar.DONDE_FILE)) {
               vItems.insertElementAt(que, Integer.parseInt(como));
            } else if (donde.equals(MiMenuBar.DONDE_HELP)) {
                vItemsHelp.insertElementAt(que,Integer.parseInt(como));
            }
        }

        //Y ahora añadimos a los menu todos los items
        for (int i=0;i<vItems.size();i++) {
            Object obj = vItems.elementAt(i);
            if (obj.equals(SEPARADOR)) {
                jMenuFile.addSeparator();
            } else {
                jMenuFile.add((JComponent)vItems.elementAt(i));
            }
        }

        // Configuration holds the PDF reader and presenter items, a separator, then the language
        // submenu; the look-and-feel submenu, when added, comes after them.
        jMenuConfiguracion.add(jMenuConfigurarPdf);
        jMenuConfiguracion.add(jMenuPresentador);
        jMenuConfiguracion.addSeparator();
        jMenuConfiguracion.add(jMenuIdiomas);

        // The look-and-feel submenu exists only when os.name contains "windows" in any letter
        // case; updateLanguage still sets its text on other systems.
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
            //Esta opción solo la ponemos si estamos ejecutando con windows
            try {
                UIManager.LookAndFeelInfo lfi[] = UIManager.getInstalledLookAndFeels();
                LookAndFeel curLF = UIManager.getLookAndFeel();
                // The submenu is added only when at least one look and feel is installed.
                if (lfi.length > 0) {
                    jMenuConfiguracion.add(jMenuLF);
                    // The ButtonGroup keeps a single radio item selected at a time; the item whose
                    // class name equals that of the active look and feel starts selected.
                    ButtonGroup bgLF = new ButtonGroup();
                    for (int i = 0; i < lfi.length; i++) {
                        JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem();
                        if (curLF.getClass().getName().equals(lfi[i].getClassName())) {
                            jrbmi.setSelected(true);
                        }
                        jrbmi.setText(lfi[i].getName());
                        // Copied into a final local so the anonymous listener can capture this
                        // entry's class name.
                        final String s = lfi[i].getClassName();
                        jrbmi.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent e) {
                                // Applies the choice to the frame first, then stores it in the
                                // configuration.
                                mf.updateUI(s);
                                //Si fue seleccionado lo salvamos en la configuración
                                ResourceManager.getInstance().getConfigurationManager().setLookAndFeel(s);
                            }
                        });
                        jMenuLF.add(jrbmi);
                        bgLF.add(jrbmi);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Help items are laid out the same way as the File list, separators included.
        for (int i=0;i<vItemsHelp.size();i++) {
            Object obj = vItemsHelp.elementAt(i);
            if (obj.equals(SEPARADOR)) {
                jMenuHelp.addSeparator();
            } else {
                jMenuHelp.add((JComponent)vItemsHelp.elementAt(i));
            }
        }
        //finalmente añadimos los menu que faltan al menubar
        add(jMenuFile);
        add(jMenuConfiguracion);
        add(jMenuHelp);
    }

    /**
     * Sets every label through traduce; until this runs, the items built in jbInit have no text.
     * Variations whose 'donde' starts with DONDE, which covers both File and Help ones, translate
     * themselves with the current Traductor. Hotkeys are generated last, after all texts are in
     * place.
     */
    public void updateLanguage() {
        jMenuConfiguracion.setText(traduce("MENUCONFIGURACION"));
        jMenuConfigurarPdf.setText(traduce("MENUSELECCIONARLECTORPDF"));
        jMenuPresentador.setText(traduce("MENUDATOSPRESENTADOR"));
        jMenuIdiomas.setText(traduce("MENUIDIOMAS"));
        jMenuIdiomaCat.setText(traduce("MENUIDIOMASCAT"));
        jMenuIdiomaCas.setText(traduce("MENUIDIOMASESP"));
        jMenuLF.setText(traduce("MENULOOKANDFEEL"));

        jMenuFile.setText(traduce("MENUFILE"));
        jMenuFileExit.setText(traduce("MENUEXIT"));
        jMenuHelp.setText(traduce("MENUHELP"));
        jMenuHelpAbout.setText(traduce("MENUHELPABOUT"));
        jMenuFileSave.setText(traduce("MENUSAVE"));
        jMenuFileSaveAs.setText(traduce("MENUSAVEAS"));
        jMenuFileNew.setText(traduce("MENUNEW"));
        jMenuFileDescartar.setText(traduce("MENUABANDONAR"));
        jMenuImportar.setText(traduce("MENUIMPORTAR"));
        jMenuExportar.setText(traduce("MENUEXPORTAR"));
        jMenuComprobar.setText(traduce("MENUERRORES"));
        jMenuVerPlantilla.setText(traduce("MENUVERPLANTILLA"));
        jMenuFileVerPDF.setText(traduce("BOTONVERPDF"));
        jMenuFileImprimirPDF.setText(traduce("MENUIMPRIMIRPDF"));


        Variacion vars[] = ResourceManager.getInstance().getVariaciones();
        for (int i=0;i<vars.length;i++) {
            if (vars[i].getDonde().startsWith(MiMenuBar.DONDE)) {
                vars[i].getQue().traduce(ResourceManager.getInstance()
                        .getMultiLanguageManager().getTraductor());
            }
        }
        GeneradorHotkeys.setHotkeys(this);
    }

    /**
     * true enables Discard, Print PDF, Save, Save As, Check and View PDF and disables New and
     * Export; false does the reverse. Import, View template, Exit, About and the Configuration
     * entries keep their state. The state after construction differs from habilitarBotones(false)
     * only in that Check starts enabled.
     */
    public void habilitarBotones(boolean b) {
        jMenuFileDescartar.setEnabled(b);
        jMenuFileImprimirPDF.setEnabled(b);
        jMenuFileNew.setEnabled(!b);
        jMenuFileSave.setEnabled(b);
        jMenuFileSaveAs.setEnabled(b);
        jMenuExportar.setEnabled(!b);
        jMenuComprobar.setEnabled(b);
        jMenuFileVerPDF.setEnabled(b);
    }

    /**
     * Looks up a label key in the current language through the ResourceManager's language manager.
     */
    private String traduce(String etiqueta) {
        return ResourceManager.getInstance().getMultiLanguageManager().traduce(etiqueta);
    }

    /**
     * Wraps in an icon the image the image manager returns for this numeric id.
     */
    private Icon getIcono(int id) {
        return new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(id));
    }

    //
    //    Listeners
    //
    public void jMenuFileSave_actionPerformed(ActionEvent e) {
        mf.getModelHandler().guardaDeclaracion();
    }

    public void jMenuIdiomaCat_actionPerformed(ActionEvent e) {
        // Switches the current language to "CT" and has the frame refresh its texts; the Spanish
        // item below does the same with "SP".
        ResourceManager.getInstance().setCurrentLanguage("CT");
        mf.updateLanguage();
    }

    public void jMenuIdiomaCas_actionPerformed(ActionEvent e) {
        ResourceManager.getInstance().setCurrentLanguage("SP");
        mf.updateLanguage();
    }

    public void jMenuFileDescartar_actionPerformed(ActionEvent e) {
        mf.getModelHandler().abandonar();
    }

    public void jMenuFileSaveAs_actionPerformed(ActionEvent e) {
        // Saves only when a name came back; null or an empty name leaves the declaration unsaved.
        String nombre = mf.getFileNameToSave();
        if (nombre != null && !nombre.equals("")) {
            mf.getModelHandler().guardaDeclaracion(nombre);
        }
    }

    public void jMenuFileNew_actionPerformed(ActionEvent e) {
        mf.getModelHandler().nuevaDeclaracion();
    }

    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        mf.getModelHandler().salir();
    }

    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        // Shows an information dialog with an empty message, the translated application title and
        // the large logo as its icon.
        JOptionPane.showMessageDialog(mf, "",
                                      traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE,
                new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoATCBig()));
    }


    public void jMenuVerPlantilla_actionPerformed(ActionEvent e) {
        mf.getModelHandler().verPlantilla();
    }

    public void jMenuFileVerPDF_actionPerformed(ActionEvent e) {
        // Same check call as Print PDF except that its second argument is false.
        mf.getModelHandler().chequeaDeclaracion(true, false);
    }

    public void jMenuFileImprimirPDF_actionPerformed(ActionEvent e) {
        mf.getModelHandler().chequeaDeclaracion(true, true);
    }

    public void jMenuPresentador_actionPerformed(ActionEvent e) {
        // Constructing the dialog is the whole action; the instance is not kept.
        new DialogPresentadorUnico(mf);
    }

    public void jMenuConfigurarPdf_actionPerformed(ActionEvent e) {
        mf.getModelHandler().configurePdfReader();
    }

    public void jMenuImportar_actionPerformed(ActionEvent ae) {
        mf.getModelHandler().importaDeclaraciones();
    }

    public void jMenuExportar_actionPerformed(ActionEvent ae) {
        // Export goes through the frame itself rather than its model handler.
        mf.exportaDeclaraciones();
    }

    public void jMenuComprobar_actionPerformed(ActionEvent ae) {
        // Uses the no-argument check overload, unlike the two PDF items.
        mf.getModelHandler().chequeaDeclaracion();
    }

    /**
     * Opens the configured link with BrowserLauncher; any failure is printed and reported to the
     * user through the frame's error message.
     */
    public void jMenuLink_actionPerformed(ActionEvent ae) {
        try {
            BrowserLauncher.openURL(ResourceManager.getInstance().getConfigurationManager()
                    .getLink());
        } catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORMOSTRANDOLINK"));
        }
    }
}
