/*
 * Menu bar for the main window with File, Configuration and Help menus. jbInit builds the items
 * and icons, adds a look-and-feel chooser on Windows and enables the write-dependent items from
 * the frame's permission flag; item texts stay empty until updateLanguage is called, which the
 * frame does when it applies a language. Clicks on exit, install, language and about go through
 * actionPerformed and call back into the frame, while the link, update and help items have their
 * own listeners.
 */
package com.zenmeto.marco;

import com.zenmeto.utiles.HelpManager;
import com.zenmeto.utiles.Importador;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class MiMenuBar extends JMenuBar implements ActionListener{

	private static final long serialVersionUID = 1L;
	
	JMenu jMArchivo = new JMenu();
	JMenuItem jMArchivoSalir = new JMenuItem();
	JMenu jMAyuda = new JMenu();
	JMenuItem jMAyudaAcerca = new JMenuItem();
	JMenuItem jMAyudaActualizacion=new JMenuItem();
	JMenu jMConfiguracion = new JMenu();
	JMenu jMConfiguracionLookAndFeel = new JMenu();
	JMenu jMConfiguracionIdioma = new JMenu();
        protected JMenuItem jMenuLink = new JMenuItem();
        protected JMenuItem jMenuLinkDescarga = new JMenuItem();
	protected JMenuItem jMenuLinkActualizar = new JMenuItem();
        JMenuItem jMIdiomaCastellano = new JMenuItem();
        JMenuItem jMIdiomaCatalan = new JMenuItem();
        JMenuItem jMArchivoInstalar = new JMenuItem();
        /**
         * Owning frame; its write flag must already be set when this bar is built, since jbInit
         * reads it.
         */
        private Marco marco=null;

	
	public MiMenuBar(Marco marco) {
		super();
		this.marco=marco;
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
	 * Exceptions thrown here are caught by the constructor and only printed, leaving the bar
	 * partly built.
	 */
	private void jbInit() throws Exception 
	{
		jMArchivoSalir.setIcon(new ImageIcon(Main.getIcono(0)));
		jMArchivoSalir.addActionListener(this);
		jMAyudaAcerca.setIcon(new ImageIcon(Main.getIcono(1)));
		jMAyudaAcerca.addActionListener(this);
		jMConfiguracionLookAndFeel.setIcon(new ImageIcon(Main.getIcono(3)));
		jMConfiguracionIdioma.setIcon(new ImageIcon(Main.getIcono(2)));
		jMIdiomaCastellano.setIcon(new ImageIcon(Main.getIcono(5)));
		jMIdiomaCastellano.addActionListener(this);
		jMIdiomaCatalan.setIcon(new ImageIcon(Main.getIcono(4)));
		jMIdiomaCatalan.addActionListener(this);
		jMArchivoInstalar.setIcon(new ImageIcon(Main.getIcono(6)));
		jMArchivoInstalar.addActionListener(this);
		
		
		this.add(jMArchivo);
		this.add(jMConfiguracion);
		this.add(jMAyuda);

		jMArchivo.add(jMArchivoInstalar);
		jMArchivo.addSeparator();
		jMArchivo.add(jMArchivoSalir);
		jMAyuda.add(jMAyudaAcerca);
		jMAyuda.add(jMAyudaActualizacion);
		jMConfiguracion.add(jMConfiguracionIdioma);			
		
		
		// The look-and-feel submenu is added only when the OS name contains "windows" and at least
		// one look and feel is installed.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {						
			try{					
				UIManager.LookAndFeelInfo[] lfi = UIManager.getInstalledLookAndFeels();
				LookAndFeel curLF = UIManager.getLookAndFeel();					
				if (lfi.length > 0) {
					jMConfiguracion.add(jMConfiguracionLookAndFeel);						
					ButtonGroup bgLF = new ButtonGroup();					
					for (int i = 0; i < lfi.length; i++) {
						JRadioButtonMenuItem jrbmi = new JRadioButtonMenuItem();								
						// The radio item for the current look and feel starts selected; the
						// ButtonGroup keeps at most one selected afterwards.
						if (curLF.getClass().getName().equals(lfi[i].getClassName())) {
							jrbmi.setSelected(true);
						}								
						jrbmi.setText(lfi[i].getName());
						// Copied into a final local so each listener keeps its own class name;
						// choosing it applies the look and feel to the frame and stores it under
						// LOOKANDFEEL in user config.
						final String s = lfi[i].getClassName();
						jrbmi.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {									
								marco.updateUI(s);
								Main.userConfig.setValor("LOOKANDFEEL", s);
							}
						});						
						jMConfiguracionLookAndFeel.add(jrbmi);
						bgLF.add(jrbmi);
					}
				}
							
			}catch (Exception e) {
				e.printStackTrace();
			}						
		}	
			
		jMConfiguracionIdioma.add(jMIdiomaCatalan);
		jMConfiguracionIdioma.add(jMIdiomaCastellano);
		jMConfiguracion.addSeparator();
                jMConfiguracion.add(jMenuLink);
                jMConfiguracion.add(jMenuLinkDescarga);
		jMConfiguracion.add(jMenuLinkActualizar);
			
                jMenuLink.setIcon(new ImageIcon(Main.getIcono(10)));
		jMenuLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuLink_actionPerformed(e);
			}
		});
			
		jMenuLinkDescarga.setIcon(new ImageIcon(Main.getIcono(11)));
		jMenuLinkDescarga.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuLinkDescarga_actionPerformed(e);
			}
		});
		jMenuLinkActualizar.setIcon(new ImageIcon(Main.getIcono(12)));
		jMenuLinkActualizar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuLinkActualizar_actionPerformed(e);
			}
		});
		jMAyudaActualizacion.setIcon(new ImageIcon(Main.getIcono(13)));
		jMAyudaActualizacion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HelpManager help=new HelpManager(marco);
				help.muestraAyuda(8, 4, "0", new ImageIcon(Main.getIcono(13)));
			}
		});
		// Runs last, after every item it toggles has been created.
		habilitarBotones(marco.gettePermisosW());
	}
	
	/**
	 * Opens the LINK config address in the browser; any failure shows a translated error dialog
	 * instead.
	 */
	void jMenuLink_actionPerformed(ActionEvent ae) {
		try {
			BrowserLauncher.openURL(Main.configParams.getValor("LINK"));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, Main.traduce("ERRORMOSTRANDOLINK"), Main.traduce("TITULOMARCO"),
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	void jMenuLinkDescarga_actionPerformed(ActionEvent ae) {
		try {
			BrowserLauncher.openURL(Main.configParams.getValor("LINKPAGINADESCARGA"));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, Main.traduce("ERRORMOSTRANDOLINK"),
					Main.traduce("TITULOMARCO"), JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the Importador for the frame; this item is disabled when the models directory is not
	 * writable.
	 */
	void jMenuLinkActualizar_actionPerformed(ActionEvent ae) {
		//Ventana Actualizar
		new Importador(marco).importar();
	}
	public void updateLanguage() {
		jMArchivo.setText(Main.traduce("MENUARCHIVO"));
		jMArchivoInstalar.setText(Main.traduce("MENUARCHIVOINSTALAR"));
		jMArchivoSalir.setText(Main.traduce("MENUARCHIVOSALIR"));
		jMConfiguracion.setText(Main.traduce("MENUCONFIGURACION"));
                // This item shows the raw LINK address from config rather than a translated label.
                jMenuLink.setText(Main.configParams.getValor("LINK"));
                jMenuLinkDescarga.setText(Main.traduce("MENUCONFIGURACIONDESCARGA"));
		jMenuLinkActualizar.setText(Main.traduce("MENUCONFIGURACIONACTUALIZAR"));
		jMConfiguracionIdioma.setText(Main.traduce("MENUCONFIGURACIONIDIOMA"));
                jMIdiomaCatalan.setText(Main.traduce("MENUCONFIGURACIONIDIOMACATALAN"));
                jMIdiomaCastellano.setText(Main.traduce("MENUCONFIGURACIONIDIOMACASTELLANO"));
		jMConfiguracionLookAndFeel.setText(Main.traduce("MENUCONFIGURACIONLOOKANDFEEL"));
		jMAyuda.setText(Main.traduce("MENUAYUDA"));
		jMAyudaAcerca.setText(Main.traduce("MENUAYUDAACERCADE"));
		// The help update item reuses the configuration update label.
		jMAyudaActualizacion.setText(Main.traduce("MENUCONFIGURACIONACTUALIZAR"));
	}
        
        public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == jMArchivoSalir) {
                marco.salir();
            } else if (ae.getSource() == jMArchivoInstalar) {
                JFileChooser jfc = new JFileChooser();
                jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                jfc.setDialogTitle(Main.traduce("SELECCIONARZIP"));                                    
                // The chooser starts in the last directory saved under RUTAID; with no saved value
                // it gets null, which JFileChooser treats as the user's default directory.
                String ruta = Main.configParams.getValor("RUTAID");
                File fRuta;
                if (ruta==null) fRuta=null;
				else fRuta =new File(new StringBuffer(ruta).append(System.getProperty("file.separator")).toString());
				jfc.setCurrentDirectory(fRuta);
                int opcion = jfc.showOpenDialog(marco);
                if (opcion == JFileChooser.APPROVE_OPTION) {							
                    // RUTAID is rewritten and saved only when there was none or the directory
                    // changed, compared ignoring case, so C:\Zips against c:\zips counts as
                    // unchanged.
                    if (ruta==null || jfc.getCurrentDirectory().getPath().compareToIgnoreCase(ruta) != 0) {
                        Main.configParams.setValor("RUTAID", jfc.getCurrentDirectory().getPath());
                        Main.configParams.save();
                    }
                    marco.instalaZip(jfc.getSelectedFile());
                }
            } else if (ae.getSource() == jMIdiomaCatalan) {
                // Language codes passed to the frame, which stores them in user config and the
                // translator and retranslates the whole window.
                marco.updateLanguage("CT");
            } else if (ae.getSource() == jMIdiomaCastellano) {
                marco.updateLanguage("SP");
            }else if (ae.getSource() == jMAyudaAcerca) {
                JOptionPane.showMessageDialog(marco, Main.traduce("ACERCADE"), Main.traduce("TITULOACERCADE"),
										JOptionPane.INFORMATION_MESSAGE, new ImageIcon(Main.getEscudo()));
            }
        }
				/**
				 * Without write permission the install, download page, update and help update
				 * items are disabled; exit, languages, look and feel, link and about stay usable.
				 */
				public void habilitarBotones(boolean tePermisosW){
					jMArchivoInstalar.setEnabled(tePermisosW);
					jMenuLinkDescarga.setEnabled(tePermisosW);
					jMenuLinkActualizar.setEnabled(tePermisosW);
					jMAyudaActualizacion.setEnabled(tePermisosW);
				}

}
