/*
 * Builds the application's Swing menu bar with File, configuration and Help menus, and routes
 * every menu action to the owning ModelFrame or its model handler. The constructor stores the
 * frame and runs jbInit, which sets icons, listeners and enabled flags and then assembles the
 * menus. Labels stay empty until updateLanguage fills them from translation keys and configured
 * link text. habilitarBotones switches the File items between the editing and idle states. Help
 * items carry a "chapter_section" name that help_actionPerformed parses to pick the help page, and
 * on Windows a radio submenu switches and stores the look and feel.
 */
package com.zenmeto.componentes;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.utiles.GeneradorHotkeys;
import com.zenmeto.formularios.DialogPresentadorUnico;
import com.zenmeto.utiles.ResourceManager;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Menu bar tied to one ModelFrame. Every behaviour is delegated to that frame and its model
 * handler, so the bar holds no document state of its own.
 */
public class MiMenuBar extends JMenuBar {

    /**
     * Frame supplied by the public constructor. Every icon lookup, translation and action goes
     * through it, so it must be non-null before jbInit runs.
     */
    ModelFrame mf = null;

    private JMenu jMenuFile = new JMenu();
    protected JMenuItem jMenuFileExit = new JMenuItem();

    /**
     * Help menu holding five chapter submenus. Each leaf item's component name encodes its chapter
     * and section for help_actionPerformed.
     */
    private JMenu jMenuHelp = new JMenu();
    // jMenuHelp1
    protected JMenu jMenuHelp1 = new JMenu();
    protected JMenuItem jMenuHelp1_1 = new JMenuItem();
    protected JMenuItem jMenuHelp1_2 = new JMenuItem();
    // jMenuHelp2
    protected JMenu jMenuHelp2 = new JMenu();
    protected JMenuItem jMenuHelp2_1 = new JMenuItem();
    protected JMenuItem jMenuHelp2_2 = new JMenuItem();
    protected JMenuItem jMenuHelp2_3 = new JMenuItem();
    protected JMenuItem jMenuHelp2_4 = new JMenuItem();
    // jMenuHelp3
    protected JMenu jMenuHelp3 = new JMenu();
    protected JMenuItem jMenuHelp3_1 = new JMenuItem();
    protected JMenuItem jMenuHelp3_2 = new JMenuItem();
    // jMenuHelp4
    protected JMenu jMenuHelp4 = new JMenu();
    protected JMenuItem jMenuHelp4_1 = new JMenuItem();
    protected JMenuItem jMenuHelp4_2 = new JMenuItem();
    // jMenuHelp5
    protected JMenu jMenuHelp5 = new JMenu();
    protected JMenuItem jMenuHelp5_1 = new JMenuItem();
    protected JMenuItem jMenuHelp5_2 = new JMenuItem();
    protected JMenuItem jMenuHelp5_3 = new JMenuItem();
    // Acerca de...
    protected JMenuItem jMenuHelpAbout = new JMenuItem();

    /**
     * Save, Save As and Discard start disabled in jbInit and are enabled by
     * habilitarBotones(true).
     */
    protected JMenuItem jMenuFileSave = new JMenuItem();
    protected JMenuItem jMenuFileSaveAs = new JMenuItem();
    protected JMenuItem jMenuFileNew = new JMenuItem();
    protected JMenuItem jMenuFileDescartar = new JMenuItem();

    protected JMenuItem jMenuImportar = new JMenuItem();
    protected JMenuItem jMenuExportar = new JMenuItem();
    protected JMenuItem jMenuComprobar = new JMenuItem();
    protected JMenuItem jMenuVerPlantilla = new JMenuItem();

    /**
     * View and print PDF both start disabled. They make the same check call and differ only in its
     * second flag.
     */
    protected JMenuItem jMenuFileVerPDF = new JMenuItem();
    protected JMenuItem jMenuFileImprimirPDF = new JMenuItem();

    private JMenu jMenuConfiguracion = new JMenu();
    protected JMenuItem jMenuConfigurarPdf = new JMenuItem();
    protected JMenuItem jMenuPresentador = new JMenuItem();

    protected JMenuItem jMenuIdiomaCat = new JMenuItem();
    protected JMenuItem jMenuIdiomaCas = new JMenuItem();

    /**
     * Look-and-feel submenu. It is added to the configuration menu only on Windows, and only when
     * installed look-and-feels exist.
     */
    private JMenu jMenuLF = new JMenu();

    /**
     * Link items take their text from configured URLs rather than translation keys, and open those
     * same URLs when chosen.
     */
    protected JMenuItem jMenuLink = new JMenuItem();
    protected JMenuItem jMenuLinkGobCanarias = new JMenuItem();

    /**
     * Private no-arg constructor, so callers cannot create a bar without a frame; jbInit would
     * dereference the null frame.
     */
    private MiMenuBar() {
    }

    public MiMenuBar(ModelFrame modelFrame) {
        mf = modelFrame;
        // Any exception from jbInit is only printed. The menus are added to the bar as the very
        // last step, so a failure in an icon lookup leaves the bar without menus rather than half
        // filled.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     */
    private void jbInit() {
        // Icons are set here but texts are not; labels appear only after updateLanguage is called.
        jMenuFileExit.setIcon(getIcono(0));
        jMenuFileExit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuFileExit_actionPerformed(e);
            }
        });
        jMenuHelpAbout.setIcon(getIcono(4));
        jMenuHelpAbout.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuHelpAbout_actionPerformed(e);
            }
        });
        jMenuFileSave.setIcon(getIcono(5));
        // Save starts disabled, matching the state that habilitarBotones(false) produces.
        jMenuFileSave.setEnabled(false);
        jMenuFileSave.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuFileSave_actionPerformed(e);
            }
        });
        jMenuFileSaveAs.setIcon(getIcono(6));
        jMenuFileSaveAs.setEnabled(false);
        jMenuFileSaveAs.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuFileSaveAs_actionPerformed(e);
            }
        });
        jMenuFileNew.setIcon(getIcono(1));
        jMenuFileNew.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuFileNew_actionPerformed(e);
            }
        });
        jMenuFileDescartar.setIcon(getIcono(7));
        jMenuFileDescartar.setEnabled(false);
        jMenuFileDescartar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuFileDescartar_actionPerformed(e);
            }
        });

        jMenuImportar.setIcon(getIcono(22));
        jMenuImportar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuImportar_actionPerformed(e);
            }
        });

        jMenuExportar.setIcon(getIcono(37));
        jMenuExportar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuExportar_actionPerformed(e);
            }
        });

        jMenuComprobar.setIcon(getIcono(18));
        jMenuComprobar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuComprobar_actionPerformed(e);
            }
        });

        jMenuVerPlantilla.setIcon(getIcono(13));
        jMenuVerPlantilla.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuVerPlantilla_actionPerformed(e);
            }
        });

        jMenuFileVerPDF.setIcon(getIcono(9));
        jMenuFileVerPDF.setEnabled(false);
        jMenuFileVerPDF.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuFileVerPDF_actionPerformed(e);
            }
        });

        jMenuFileImprimirPDF.setIcon(getIcono(10));
        jMenuFileImprimirPDF.setEnabled(false);
        jMenuFileImprimirPDF.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuFileImprimirPDF_actionPerformed(e);
            }
        });

        jMenuConfigurarPdf.setIcon(getIcono(12));
        jMenuConfigurarPdf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuConfigurarPdf_actionPerformed(e);
            }
        });

        jMenuPresentador.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuPresentador_actionPerformed(e);
            }
        });
        jMenuLF.setIcon(getIcono(3));

        // One shared listener serves every help leaf item; the item is identified later from the
        // event source's name.
        ActionListener helpListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                help_actionPerformed(e);
            }
        };

        // Repeats getIcono's lookup inline. All five submenu headers share one image index, while
        // the leaves use their own.
        jMenuHelp1.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(42)));
        jMenuHelp1_1.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(43)));
        jMenuHelp1_1.addActionListener(helpListener);
        // The name "1_1" is parsed as chapter 1, section 1. Keep the chapter part to a single
        // digit followed by an underscore.
        jMenuHelp1_1.setName("1_1");
        jMenuHelp1_2.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(43)));
        jMenuHelp1_2.addActionListener(helpListener);
        jMenuHelp1_2.setName("1_2");
        jMenuHelp2.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(42)));
        jMenuHelp2_1.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(44)));
        jMenuHelp2_1.addActionListener(helpListener);
        jMenuHelp2_1.setName("2_1");
        jMenuHelp2_2.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(44)));
        jMenuHelp2_2.addActionListener(helpListener);
        jMenuHelp2_2.setName("2_2");
        jMenuHelp2_3.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(45)));
        jMenuHelp2_3.addActionListener(helpListener);
        jMenuHelp2_3.setName("2_3");
        jMenuHelp2_4.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(46)));
        jMenuHelp2_4.addActionListener(helpListener);
        jMenuHelp2_4.setName("2_4");
        jMenuHelp3.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(42)));
        jMenuHelp3_1.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(38)));
        jMenuHelp3_1.addActionListener(helpListener);
        jMenuHelp3_1.setName("3_1");
        jMenuHelp3_2.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(39)));
        jMenuHelp3_2.addActionListener(helpListener);
        jMenuHelp3_2.setName("3_2");
        jMenuHelp4.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(42)));
        jMenuHelp4_1.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(40)));
        jMenuHelp4_1.addActionListener(helpListener);
        jMenuHelp4_1.setName("4_1");
        jMenuHelp4_2.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(41)));
        jMenuHelp4_2.addActionListener(helpListener);
        jMenuHelp4_2.setName("4_2");
        jMenuHelp5.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(42)));
        jMenuHelp5_1.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(49)));
        jMenuHelp5_1.addActionListener(helpListener);
        jMenuHelp5_1.setName("5_1");
        jMenuHelp5_2.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(50)));
        jMenuHelp5_2.addActionListener(helpListener);
        jMenuHelp5_2.setName("5_2");
        jMenuHelp5_3.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(48)));
        jMenuHelp5_3.addActionListener(helpListener);
        jMenuHelp5_3.setName("5_3");
        // File menu order: new, save, save as and discard; then import and export; then check,
        // template and the PDF actions; then exit. Separators divide the groups.
        jMenuFile.add(jMenuFileNew);
        jMenuFile.add(jMenuFileSave);
        jMenuFile.add(jMenuFileSaveAs);
        jMenuFile.add(jMenuFileDescartar);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuImportar);
        jMenuFile.add(jMenuExportar);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuComprobar);
        jMenuFile.add(jMenuVerPlantilla);
        jMenuFile.add(jMenuFileVerPDF);
        jMenuFile.add(jMenuFileImprimirPDF);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);
        jMenuConfiguracion.add(jMenuConfigurarPdf);
        jMenuConfiguracion.addSeparator();
        // Link items go before the trailing separator, so the look-and-feel submenu, if built,
        // lands after it.
        jMenuConfiguracion.add(jMenuLink);
        jMenuConfiguracion.add(jMenuLinkGobCanarias);
        jMenuConfiguracion.addSeparator();

        jMenuLink.setIcon(getIcono(32));
        jMenuLink.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuLink_actionPerformed(e);
            }
        });
        jMenuLinkGobCanarias.setIcon(getIcono(4));
        jMenuLinkGobCanarias.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jMenuLinkGobCanarias_actionPerformed(e);
            }
        });

        // os.name is lower-cased so that any "Windows ..." value matches. On other systems the
        // look-and-feel submenu is never created.
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
            // Construimos el menu de LF
            try {
                UIManager.LookAndFeelInfo[] lfi = UIManager.getInstalledLookAndFeels();
                LookAndFeel curLF = UIManager.getLookAndFeel();
                // With no installed look-and-feels the submenu is not added at all, so no empty
                // entry appears.
                if (lfi.length > 0) {
                    jMenuConfiguracion.add(jMenuLF);
                    // ButtonGroup makes the radio items mutually exclusive, so selecting one
                    // clears the previous mark.
                    ButtonGroup bgLF = new ButtonGroup();

                    for (int i = 0; i < lfi.length; i++) {
                        JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem();
                        // Preselects the entry whose class name matches the active look-and-feel.
                        // If none matches, no item starts selected.
                        if (curLF.getClass().getName().equals(lfi[i].getClassName())) {
                            jrbmi.setSelected(true);
                        }
                        jrbmi.setText(lfi[i].getName());
                        // Captured as final so that each anonymous listener keeps its own class
                        // name; for example, the third entry's listener always applies the third
                        // look-and-feel.
                        final String s = lfi[i].getClassName();
                        jrbmi.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent e) {
                                // Applies the look-and-feel to the frame first, then stores it in
                                // configuration. If updateUI throws, the setting is never saved.
                                mf.updateUI(s);
                                mf.getModelHandler().getResourceManager().getConfigurationManager().setLookAndFeel(s);
                            }
                        });
                        jMenuLF.add(jrbmi);
                        bgLF.add(jrbmi);
                    }
                }

            } catch (Exception e) {
                // Errors while reading look-and-feels are printed and leave the submenu with
                // whatever entries were added before the failure.
                e.printStackTrace();
            }
        }

        jMenuHelp.add(jMenuHelp1);
        jMenuHelp1.add(jMenuHelp1_1);
        jMenuHelp1.add(jMenuHelp1_2);
        jMenuHelp.add(jMenuHelp2);
        jMenuHelp2.add(jMenuHelp2_1);
        jMenuHelp2.add(jMenuHelp2_2);
        jMenuHelp2.add(jMenuHelp2_3);
        jMenuHelp2.add(jMenuHelp2_4);
        jMenuHelp.add(jMenuHelp3);
        jMenuHelp3.add(jMenuHelp3_1);
        jMenuHelp3.add(jMenuHelp3_2);
        jMenuHelp.add(jMenuHelp4);
        jMenuHelp4.add(jMenuHelp4_1);
        jMenuHelp4.add(jMenuHelp4_2);
        jMenuHelp.add(jMenuHelp5);
        jMenuHelp5.add(jMenuHelp5_1);
        jMenuHelp5.add(jMenuHelp5_2);
        jMenuHelp5.add(jMenuHelp5_3);
        jMenuHelp.addSeparator();
        jMenuHelp.add(jMenuHelpAbout);

        // Adding to the bar is the last step, so the bar shows menus only when every earlier step
        // completed.
        this.add(jMenuFile);
        this.add(jMenuConfiguracion);
        this.add(jMenuHelp);
    }

    /**
     * Sets every visible label through traduce. Call it after construction and again whenever the
     * language changes, since jbInit sets no text.
     */
    public void updateLanguage() {
        jMenuConfiguracion.setText(traduce("MENUCONFIGURACION"));
        jMenuConfigurarPdf.setText(traduce("MENUSELECCIONARLECTORPDF"));
        jMenuPresentador.setText(traduce("MENUDATOSPRESENTADOR"));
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
        jMenuHelp1.setText(traduce("MENUHELP1"));
        jMenuHelp1_1.setText(traduce("MENUHELP1_1"));
        jMenuHelp1_2.setText(traduce("MENUHELP1_2"));
        jMenuHelp2.setText(traduce("MENUHELP2"));
        jMenuHelp2_1.setText(traduce("MENUHELP2_1"));
        jMenuHelp2_2.setText(traduce("MENUHELP2_2"));
        jMenuHelp2_3.setText(traduce("MENUHELP2_3"));
        jMenuHelp2_4.setText(traduce("MENUHELP2_4"));
        jMenuHelp3.setText(traduce("MENUHELP3"));
        jMenuHelp3_1.setText(traduce("MENUHELP3_1"));
        jMenuHelp3_2.setText(traduce("MENUHELP3_2"));
        jMenuHelp4.setText(traduce("MENUHELP4"));
        jMenuHelp4_1.setText(traduce("MENUHELP4_1"));
        jMenuHelp4_2.setText(traduce("MENUHELP4_2"));
        jMenuHelp5.setText(traduce("MENUHELP5"));
        jMenuHelp5_1.setText(traduce("MENUHELP5_1"));
        jMenuHelp5_2.setText(traduce("MENUHELP5_2"));
        jMenuHelp5_3.setText(traduce("MENUHELP5_3"));
        // Link items show the configured URL itself rather than translated text.
        jMenuLink.setText(ResourceManager.getInstance().getConfigurationManager().getLink());
        jMenuLinkGobCanarias.setText(ResourceManager.getInstance().getConfigurationManager().getLinkOvc());

        // Runs last, once every label holds the current language's text.
        GeneradorHotkeys.setHotkeys(this);
    }

    /**
     * With enEdicion true, discard, print, save, save as, check and view PDF are enabled and new
     * and export are disabled; false does the reverse. New and Export are therefore available only
     * outside editing.
     */
    public void habilitarBotones(boolean enEdicion) {
        jMenuFileDescartar.setEnabled(enEdicion);
        jMenuFileImprimirPDF.setEnabled(enEdicion);
        jMenuFileNew.setEnabled(!enEdicion);
        jMenuFileSave.setEnabled(enEdicion);
        jMenuFileSaveAs.setEnabled(enEdicion);
        jMenuExportar.setEnabled(!enEdicion);
        jMenuComprobar.setEnabled(enEdicion);
        jMenuFileVerPDF.setEnabled(enEdicion);
    }

    /////////////////////////////////////////////////////////////
    // Métodos para la traducción
    /////////////////////////////////////////////////////////////

    private String traduce(String s) {
        // Delegates to the model handler, so keys resolve against whatever language it currently
        // holds.
        return mf.getModelHandler().traduce(s);
    }

    private Icon getIcono(int indice) {
        // Wraps the image returned for the index in an ImageIcon; a new icon object is created on
        // every call.
        return new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(indice));
    }

    /////////////////////////////////////////////////////////////
    // Acciones sobre los menús
    /////////////////////////////////////////////////////////////

    public void jMenuFileSave_actionPerformed(ActionEvent e) {
        // Saves without asking for a file name, whereas Save As below asks first.
        mf.getModelHandler().guardaDeclaracion();
    }

    public void jMenuFileDescartar_actionPerformed(ActionEvent e) {
        mf.getModelHandler().abandonar();
    }

    public void jMenuFileSaveAs_actionPerformed(ActionEvent e) {
        // A null or empty name is treated as a cancelled file dialog, and nothing is saved.
        String fileName = mf.getFileNameToSave();
        if (fileName == null || fileName.equals("")) {
            // Se ha cancelado el guardar,
            // no se efectua ninguna accion
        } else {
            mf.getModelHandler().guardaDeclaracion(fileName);
        }

    }

    public void jMenuFileNew_actionPerformed(ActionEvent e) {
        mf.getModelHandler().nuevaDeclaracion();
    }

    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        mf.getModelHandler().salir();
    }

    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        // The message text is empty; the dialog shows the image from getATCAcercaDe under the
        // translated application title.
        JOptionPane.showMessageDialog(mf, "", traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getATCAcercaDe()));
    }

    public void jMenuVerPlantilla_actionPerformed(ActionEvent e) {
        mf.getModelHandler().verPlantilla();
    }

    public void jMenuFileVerPDF_actionPerformed(ActionEvent e) {
        // Same check as the print action; only the second flag differs, false here and true in
        // jMenuFileImprimirPDF.
        mf.getModelHandler().chequeaDeclaracion(true, false);
    }

    public void jMenuFileImprimirPDF_actionPerformed(ActionEvent e) {
        mf.getModelHandler().chequeaDeclaracion(true, true);
    }

    public void jMenuPresentador_actionPerformed(ActionEvent e) {
        new DialogPresentadorUnico(mf);
    }

    public void jMenuConfigurarPdf_actionPerformed(ActionEvent e) {
        mf.getModelHandler().configurePdfReader();
    }

    public void jMenuImportar_actionPerformed(ActionEvent ae) {
        mf.getModelHandler().importaDeclaraciones();
    }

    public void jMenuExportar_actionPerformed(ActionEvent ae) {
        // Export goes through the frame itself rather than the model handler, unlike import.
        mf.exportaDeclaraciones();
    }

    public void jMenuComprobar_actionPerformed(ActionEvent ae) {
        // No-argument variant, unlike the two-flag call used by the PDF actions.
        mf.getModelHandler().chequeaDeclaracion();
    }

    /////////////////////////////////////////////////////////////
    // Ayuda
    /////////////////////////////////////////////////////////////

    // El nombre del elemento tiene la forma "capitulo_seccion"
    void help_actionPerformed(ActionEvent e) {
        // The cast holds because helpListener is attached only to JMenuItem instances.
        JMenuItem jmi = (JMenuItem) e.getSource();
        // For the name "2_4", capitulo is 2, read from the first character, and seccion is 4, read
        // from everything after index 2. Sections may therefore have several digits, but chapters
        // only one.
        int capitulo = Integer.parseInt(jmi.getName().substring(0, 1));
        int seccion = Integer.parseInt(jmi.getName().substring(2));
        // Passes the item's own icon on; every help leaf was given an ImageIcon, so the cast
        // succeeds.
        mf.getModelHandler().muestraAyuda(capitulo, seccion, "0", (ImageIcon) jmi.getIcon());
    }

    public void jMenuLink_actionPerformed(ActionEvent ae) {
        try {
            // Opens the same configured URL that updateLanguage shows as this item's label.
            BrowserLauncher.openURL(ResourceManager.getInstance().getConfigurationManager().getLink());
        } catch (Exception e) {
            // On failure the trace is printed and a translated error is shown in the frame;
            // nothing is rethrown.
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORMOSTRANDOLINK"));
        }
    }

    public void jMenuLinkGobCanarias_actionPerformed(ActionEvent ae) {
        try {
            // Same flow as jMenuLink_actionPerformed, but with the getLinkOvc URL.
            BrowserLauncher.openURL(ResourceManager.getInstance().getConfigurationManager().getLinkOvc());
        } catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORMOSTRANDOLINK"));
        }
    }
}
