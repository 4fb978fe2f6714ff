/*
 * Builds the application's main menu bar (File, Configuration and Help) around a Vista, and routes
 * each menu action to the Vista's controller or model. The constructor wires icons, listeners and
 * menu structure through jbInit, but no item gets its text there; resetIdioma must be called
 * afterwards to set every label through Model.traduce and then register hotkeys. The owner calls
 * habilitarBotones whenever the form switches between editing a declaration and not editing one,
 * which flips which File items are usable. Help items share one listener that works out chapter
 * and section from each item's component name.
 */
package com.zenmeto.formularios.componentes;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.utiles.GeneradorHotkeys;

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

public class MiMenuBar extends JMenuBar
  {
    private static final long serialVersionUID = 1L;

    /**
     * Source of the model, the controller and dialogs for every action; jbInit dereferences it at
     * once, so it must be non-null when the constructor runs.
     */
    private Vista vista = null;

    private JMenu jMenuFile = new JMenu();

    private JMenu jMenuHelp = new JMenu();
    /**
     * Help submenus and their items; the digits in each field name match the name that jbInit sets
     * on the item, which help_actionPerformed parses.
     */
    protected JMenu jMenuHelp1 = new JMenu();
    protected JMenuItem jMenuHelp1_1 = new JMenuItem();
    protected JMenuItem jMenuHelp1_2 = new JMenuItem();
    protected JMenuItem jMenuHelp1_3 = new JMenuItem();
    protected JMenuItem jMenuHelp1_4 = new JMenuItem();
    protected JMenuItem jMenuHelp1_5 = new JMenuItem();
    protected JMenuItem jMenuHelp1_6 = new JMenuItem();
    protected JMenu jMenuHelp2 = new JMenu();
    protected JMenuItem jMenuHelp2_1 = new JMenuItem();
    protected JMenuItem jMenuHelp2_2 = new JMenuItem();
    protected JMenuItem jMenuHelp2_3 = new JMenuItem();
    protected JMenu jMenuHelp3 = new JMenu();
    protected JMenuItem jMenuHelp3_1 = new JMenuItem();
    protected JMenuItem jMenuHelp3_2 = new JMenuItem();
    protected JMenu jMenuHelp4 = new JMenu();
    protected JMenuItem jMenuHelp4_1 = new JMenuItem();
    protected JMenuItem jMenuHelp4_2 = new JMenuItem();
    protected JMenu jMenuHelp5 = new JMenu();
    protected JMenuItem jMenuHelp5_1 = new JMenuItem();
    protected JMenuItem jMenuHelp5_2 = new JMenuItem();
    protected JMenuItem jMenuHelp5_3 = new JMenuItem();

    protected JMenuItem jMenuHelpAbout = new JMenuItem();

    /**
     * File menu items; Save, SaveAs, Descartar, VerPDF and ImprimirPDF start disabled and only
     * become usable through habilitarBotones(true).
     */
    protected JMenuItem jMenuFileExit = new JMenuItem();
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

    private JMenu jMenuConfiguracion = new JMenu();
    protected JMenuItem jMenuConfigurarPdf = new JMenuItem();
    protected JMenuItem jMenuPresentador = new JMenuItem();
    /**
     * Look-and-feel submenu; it is attached to the Configuration menu only on Windows and only
     * when installed look-and-feels exist, although resetIdioma sets its text in every case.
     */
    private JMenu jMenuLF = new JMenu();
    
    /**
     * Link items whose text is the raw value of Model.webLink and Model.webLinkOvc rather than a
     * translated key, and whose actions open those same values.
     */
    protected JMenuItem jMenuLink = new JMenuItem();
    protected JMenuItem jMenuLinkGobCanarias = new JMenuItem();

    public MiMenuBar(Vista vista)
    {
      this.vista = vista;
      // Any exception thrown while building is only printed, so the rest of jbInit is skipped and
      // the bar can be left with only some menus attached.
      try
      {
        jbInit();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    /**
     * Does all wiring in three steps: icons and listeners for each item, then placing items into
     * their menus, then adding the top-level menus to the bar; labels are left empty for
     * resetIdioma.
     */
    private void jbInit()
    {
      jMenuFileExit.setIcon(getIcono(0));
      jMenuFileExit.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuFileExit_actionPerformed(e);
        }
      });

      // One listener shared by every help item; it relies on each item carrying a component name
      // in the form chapter_section.
      ActionListener helpListener = new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          help_actionPerformed(e);
        }
      };

      // Icons here come straight from the model rather than through getIcono, but the result is
      // the same ImageIcon wrapping, which help_actionPerformed relies on when it casts the item's
      // icon.
      jMenuHelp1.setIcon(new ImageIcon(vista.getModel().getIcono(39)));
      jMenuHelp1_1.setIcon(new ImageIcon(vista.getModel().getIcono(40)));
      jMenuHelp1_1.addActionListener(helpListener);
      // This name is the only way the shared help listener tells items apart, so it must stay in
      // step with the chapter and section that muestraAyuda expects.
      jMenuHelp1_1.setName("1_1");

      jMenuHelp1_2.setIcon(new ImageIcon(vista.getModel().getIcono(40)));
      jMenuHelp1_2.addActionListener(helpListener);
      jMenuHelp1_2.setName("1_2");

      jMenuHelp1_3.setIcon(new ImageIcon(vista.getModel().getIcono(40)));
      jMenuHelp1_3.addActionListener(helpListener);
      jMenuHelp1_3.setName("1_3");

      jMenuHelp1_4.setIcon(new ImageIcon(vista.getModel().getIcono(40)));
      jMenuHelp1_4.addActionListener(helpListener);
      jMenuHelp1_4.setName("1_4");

      jMenuHelp1_5.setIcon(new ImageIcon(vista.getModel().getIcono(40)));
      jMenuHelp1_5.addActionListener(helpListener);
      jMenuHelp1_5.setName("1_5");

      jMenuHelp1_6.setIcon(new ImageIcon(vista.getModel().getIcono(40)));
      jMenuHelp1_6.addActionListener(helpListener);
      jMenuHelp1_6.setName("1_6");

      jMenuHelp2.setIcon(new ImageIcon(vista.getModel().getIcono(39)));
      jMenuHelp2_1.setIcon(new ImageIcon(vista.getModel().getIcono(45)));
      jMenuHelp2_1.addActionListener(helpListener);
      jMenuHelp2_1.setName("2_1");

      jMenuHelp2_2.setIcon(new ImageIcon(vista.getModel().getIcono(47)));
      jMenuHelp2_2.addActionListener(helpListener);
      jMenuHelp2_2.setName("2_2");

      jMenuHelp2_3.setIcon(new ImageIcon(vista.getModel().getIcono(46)));
      jMenuHelp2_3.addActionListener(helpListener);
      jMenuHelp2_3.setName("2_3");

      jMenuHelp3.setIcon(new ImageIcon(vista.getModel().getIcono(39)));
      jMenuHelp3_1.setIcon(new ImageIcon(vista.getModel().getIcono(41)));
      jMenuHelp3_1.addActionListener(helpListener);
      jMenuHelp3_1.setName("3_1");

      jMenuHelp3_2.setIcon(new ImageIcon(vista.getModel().getIcono(42)));
      jMenuHelp3_2.addActionListener(helpListener);
      jMenuHelp3_2.setName("3_2");

      jMenuHelp4.setIcon(new ImageIcon(vista.getModel().getIcono(39)));
      jMenuHelp4_1.setIcon(new ImageIcon(vista.getModel().getIcono(43)));
      jMenuHelp4_1.addActionListener(helpListener);
      jMenuHelp4_1.setName("4_1");

      jMenuHelp4_2.setIcon(new ImageIcon(vista.getModel().getIcono(44)));
      jMenuHelp4_2.addActionListener(helpListener);
      jMenuHelp4_2.setName("4_2");

      jMenuHelp5.setIcon(new ImageIcon(vista.getModel().getIcono(39)));
      jMenuHelp5_1.setIcon(new ImageIcon(vista.getModel().getIcono(49)));
      jMenuHelp5_1.addActionListener(helpListener);
      jMenuHelp5_1.setName("5_1");

      jMenuHelp5_2.setIcon(new ImageIcon(vista.getModel().getIcono(50)));
      jMenuHelp5_2.addActionListener(helpListener);
      jMenuHelp5_2.setName("5_2");

      jMenuHelp5_3.setIcon(new ImageIcon(vista.getModel().getIcono(48)));
      jMenuHelp5_3.addActionListener(helpListener);
      jMenuHelp5_3.setName("5_3");

      jMenuHelpAbout.setIcon(getIcono(4));
      jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuHelpAbout_actionPerformed(e);
        }
      });

      // Disabled until a declaration is being edited; habilitarBotones(true) turns it on.
      jMenuFileSave.setIcon(getIcono(5));
      jMenuFileSave.setEnabled(false);
      jMenuFileSave.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuFileSave_actionPerformed(e);
        }
      });

      jMenuFileSaveAs.setIcon(getIcono(6));
      jMenuFileSaveAs.setEnabled(false);
      jMenuFileSaveAs.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuFileSaveAs_actionPerformed(e);
        }
      });

      jMenuFileNew.setIcon(getIcono(1));
      jMenuFileNew.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuFileNew_actionPerformed(e);
        }
      });

      jMenuFileDescartar.setIcon(getIcono(7));
      jMenuFileDescartar.setEnabled(false);
      jMenuFileDescartar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuFileDescartar_actionPerformed(e);
        }
      });

      jMenuImportar.setIcon(getIcono(24));
      jMenuImportar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuImportar_actionPerformed(e);
        }
      });

      jMenuExportar.setIcon(getIcono(38));
      jMenuExportar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuExportar_actionPerformed(e);
        }
      });

      jMenuComprobar.setIcon(getIcono(20));
      jMenuComprobar.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuComprobar_actionPerformed(e);
        }
      });

      jMenuVerPlantilla.setIcon(getIcono(15));
      jMenuVerPlantilla.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuVerPlantilla_actionPerformed(e);
        }
      });

      jMenuFileVerPDF.setIcon(getIcono(11));
      jMenuFileVerPDF.setEnabled(false);
      jMenuFileVerPDF.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuFileVerPDF_actionPerformed(e);
        }
      });

      jMenuFileImprimirPDF.setIcon(getIcono(12));
      jMenuFileImprimirPDF.setEnabled(false);
      jMenuFileImprimirPDF.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuFileImprimirPDF_actionPerformed(e);
        }
      });

      jMenuConfigurarPdf.setIcon(getIcono(14));
      jMenuConfigurarPdf.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuConfigurarPdf_actionPerformed(e);
        }
      });

      jMenuPresentador.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuPresentador_actionPerformed(e);
        }
      });

      jMenuLF.setIcon(getIcono(3));

      // Order of adds sets the order shown in the File menu, with separators grouping editing,
      // import/export, checking and PDF, and exit.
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
      jMenuConfiguracion.add(jMenuLink);
      
      jMenuLink.setIcon(getIcono(36));
      jMenuLink.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuLink_actionPerformed(e);
        }
      });

      
      jMenuConfiguracion.add(jMenuLinkGobCanarias);
      
      jMenuLinkGobCanarias.setIcon(getIcono(4));
      jMenuLinkGobCanarias.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jMenuLinkGobCanarias_actionPerformed(e);
        }
      });

      
      jMenuConfiguracion.addSeparator();

      //aquí inserto el looks and feel para windows
      if (vista.getModel().SO.indexOf("Windows") != -1)
      {
        // A failure while listing or applying look-and-feels is printed and only the look-and-feel
        // submenu is lost; the Help menu is still built after this block.
        try
        {
          UIManager.LookAndFeelInfo[] lfi = UIManager.getInstalledLookAndFeels();
          LookAndFeel curLF = UIManager.getLookAndFeel();

          // The submenu is added only when there is at least one choice to offer.
          if (lfi.length > 0)
          {
            jMenuConfiguracion.add(jMenuLF);
            // Grouping the radio items keeps exactly one look-and-feel shown as selected after a
            // user click.
            ButtonGroup bgLF = new ButtonGroup();

            for (int i=0; i<lfi.length; i++)
            {
              final JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem();
              // Pre-selects the entry whose class name equals that of the look-and-feel active
              // now; if none matches, no entry starts selected.
              if (curLF.getClass().getName().equals(lfi[i].getClassName()))
                jrbmi.setSelected(true);
              jrbmi.setText(lfi[i].getName());
              // Copied into a final local so each listener keeps its own class name; the loop
              // index cannot be used inside the anonymous class.
              final String s = lfi[i].getClassName();
              jrbmi.addActionListener(new java.awt.event.ActionListener()
              {
                public void actionPerformed(ActionEvent e)
                {
                  // The UI is updated first and only then is the class name saved under
                  // LOOKANDFEEL in the user configuration.
                  vista.getControlador().updateUI(s);
                  vista.getModel().userConf.setValor("LOOKANDFEEL", s);
                }
              });

              jMenuLF.add(jrbmi);
              bgLF.add(jrbmi);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      // Builds the two-level help tree: five chapter submenus, each holding its section items,
      // then a separator and About.
      jMenuHelp.add(jMenuHelp1);
        jMenuHelp1.add(jMenuHelp1_1);
        jMenuHelp1.add(jMenuHelp1_2);
        jMenuHelp1.add(jMenuHelp1_3);
        jMenuHelp1.add(jMenuHelp1_4);
        jMenuHelp1.add(jMenuHelp1_5);
        jMenuHelp1.add(jMenuHelp1_6);
      jMenuHelp.add(jMenuHelp2);
        jMenuHelp2.add(jMenuHelp2_1);
        jMenuHelp2.add(jMenuHelp2_2);
        jMenuHelp2.add(jMenuHelp2_3);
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

      // Order of adds sets the left-to-right order of the menus on the bar.
      this.add(jMenuFile);
      this.add(jMenuConfiguracion);
      this.add(jMenuHelp);
    }

    /**
     * Sets every visible label from the current language through Model.traduce; it must run after
     * construction and again after each language change, because jbInit leaves all items without
     * text.
     */
    public void resetIdioma()
    {
      jMenuConfiguracion.setText(traduce("MENUCONFIGURACION"));
      jMenuConfigurarPdf.setText(traduce("MENUSELECCIONARLECTORPDF"));
      jMenuPresentador.setText(traduce("MENUDATOSPRESENTADOR"));
      jMenuLF.setText(traduce("MENULOOKANDFEEL"));

      jMenuFile.setText(traduce("MENUFILE"));
      jMenuFileExit.setText(traduce("MENUEXIT"));
      jMenuHelp.setText(traduce("MENUHELP"));

      jMenuHelp1.setText(traduce("MENUHELP1"));
      jMenuHelp1_1.setText(traduce("MENUHELP1_1"));
      jMenuHelp1_2.setText(traduce("MENUHELP1_2"));
      jMenuHelp1_3.setText(traduce("MENUHELP1_3"));
      jMenuHelp1_4.setText(traduce("MENUHELP1_4"));
      jMenuHelp1_5.setText(traduce("MENUHELP1_5"));
      jMenuHelp1_6.setText(traduce("MENUHELP1_6"));

      jMenuHelp2.setText(traduce("MENUHELP2"));
      jMenuHelp2_1.setText(traduce("MENUHELP2_1"));
      jMenuHelp2_2.setText(traduce("MENUHELP2_2"));
      jMenuHelp2_3.setText(traduce("MENUHELP2_3"));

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

      // Links show the raw values instead of a translation key, so they look the same in every
      // language.
      jMenuLink.setText(Model.webLink);
      jMenuLinkGobCanarias.setText(Model.webLinkOvc);
      
      
      // Called last, after every label in the bar has been set.
      GeneradorHotkeys.setHotkeys(this);
    }

    //Habilita y deshabilita las opciones según se esté editando una declaración.
    public void habilitarBotones(boolean enEdicion)
    {
      // Editing and not editing are opposite states: while editing, New and Export are off and the
      // save, discard, check and PDF items are on; with false the pattern is exactly reversed.
      jMenuFileDescartar.setEnabled(enEdicion);
      jMenuFileImprimirPDF.setEnabled(enEdicion);
      jMenuFileNew.setEnabled(!enEdicion);
      jMenuFileSave.setEnabled(enEdicion);
      jMenuFileSaveAs.setEnabled(enEdicion);
      jMenuExportar.setEnabled(!enEdicion);
      jMenuComprobar.setEnabled(enEdicion);
      jMenuFileVerPDF.setEnabled(enEdicion);
    }

    /**
     * Thin wrapper so labels and error messages all go through the static Model.traduce.
     */
    private String traduce(String s)
    {
      return Model.traduce(s);
    }

    /**
     * Wraps model icon number index in an ImageIcon; the number is passed through unchanged.
     */
    private Icon getIcono(int index)
    {
      return new ImageIcon(vista.getModel().getIcono(index));
    }

    void jMenuFileSave_actionPerformed(ActionEvent e)
    {
      // Saves the current declaration without asking for a file name, unlike Save As.
      vista.getControlador().guardaDeclaracion();
    }

    void jMenuIdiomaCas_actionPerformed(ActionEvent e)
    {
      vista.getModel().setIdioma("SP");
    }

    void jMenuFileDescartar_actionPerformed(ActionEvent e)
    {
      vista.getControlador().abandonar();
    }

    void jMenuFileSaveAs_actionPerformed(ActionEvent e)
    {
      // Asks the Vista for a target name; only a non-null, non-empty name leads to a save,
      // otherwise nothing happens.
      String fileName = vista.getFileNameToSave();
      if ((fileName != null) && (!fileName.equals("")))
      {
        vista.getControlador().guardaDeclaracion(fileName);
      }
    }

    void jMenuFileNew_actionPerformed(ActionEvent e)
    {
      vista.getControlador().nuevaDeclaracion();
    }

    //File | Exit action performed
    void jMenuFileExit_actionPerformed(ActionEvent e)
    {
      // Quitting is left to the controller; the menu bar does nothing else on exit.
      vista.getControlador().salir();
    }

    public void jMenuHelpAbout_actionPerformed(ActionEvent e)
    {
      // The dialog's title is the translated application title and its icon comes from
      // Model.getATCAcercaDe.
      JOptionPane.showMessageDialog(vista, "", Model.traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE, new ImageIcon(Model.getATCAcercaDe()));
    }

    public void jMenuVerPlantilla_actionPerformed(ActionEvent e)
    {
      vista.getControlador().verPlantilla();
    }

    public void jMenuFileVerPDF_actionPerformed(ActionEvent e)
    {
      // View and print both go through chequeaDeclaracion with true as the first flag; they differ
      // only in the second flag, false here and true for printing.
      vista.getControlador().chequeaDeclaracion(true, false);
    }

    public void jMenuFileImprimirPDF_actionPerformed(ActionEvent e)
    {
      vista.getControlador().chequeaDeclaracion(true, true);
    }

    public void jMenuPresentador_actionPerformed(ActionEvent e)
    {
      // Reached only through jMenuPresentador's listener.
      vista.getControlador().showPresentadorUnico();
    }

    public void jMenuConfigurarPdf_actionPerformed(ActionEvent e)
    {
      vista.getControlador().configurePdfReader();
    }
    
    public void jMenuImportar_actionPerformed(ActionEvent ae)
    {
      // Import and export are handled entirely by the controller; Export is disabled while
      // editing, Import never is.
      vista.getControlador().importaDeclaraciones();
    }

    public void jMenuExportar_actionPerformed(ActionEvent ae)
    {
      vista.getControlador().exportaDeclaraciones();
    }

    public void jMenuComprobar_actionPerformed(ActionEvent ae)
    {
      // This no-argument chequeaDeclaracion call is separate from the two-flag form used by the
      // PDF items.
      vista.getControlador().chequeaDeclaracion();
    }

    //El nombre del elemento tiene la forma "capitulo_seccion"
    void help_actionPerformed(ActionEvent e)
    {
      // Safe to cast because helpListener is attached only to JMenuItem instances.
      JMenuItem jmi = (JMenuItem)e.getSource();
      // Chapter is the first character alone, so this parsing works only for one-digit chapters;
      // for the name "2_3" it reads chapter 2.
      int capitulo = Integer.parseInt(jmi.getName().substring(0, 1));
      // Section is everything from index 2 on, so it may have several digits; for "2_3" it reads
      // 3, and for a name "1_12" it would read 12.
      int seccion = Integer.parseInt(jmi.getName().substring(2));
      // Passes the item's own icon, so the help display shows the same icon as the clicked entry;
      // the cast holds because every help item's icon is set as an ImageIcon in jbInit.
      vista.getControlador().muestraAyuda(capitulo, seccion, "0", (ImageIcon)jmi.getIcon());
    }

    public void jMenuLink_actionPerformed(ActionEvent ae)
    {
	      try
	      {
	        // Opens the same value shown as the item's text; any failure is printed and reported
	        // to the user through a translated error message instead of being thrown.
	        BrowserLauncher.openURL(Model.webLink);
	      }
	      catch(Exception e)
	      {
	        e.printStackTrace();
	        vista.muestraMensajeError(traduce("ERRORMOSTRANDOLINK"));
	      }
    }

    public void jMenuLinkGobCanarias_actionPerformed(ActionEvent ae)
    {
	      try
	      {
	        // Same handling as jMenuLink_actionPerformed, but for Model.webLinkOvc, and it reports
	        // the same error key on failure.
	        BrowserLauncher.openURL(Model.webLinkOvc);
	      }
	      catch(Exception e)
	      {
	        e.printStackTrace();
	        vista.muestraMensajeError(traduce("ERRORMOSTRANDOLINK"));
	      }
    }    
    
  }
