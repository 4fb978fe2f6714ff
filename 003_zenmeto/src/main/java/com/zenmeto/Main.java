/*
 * Starts the application behind a splash window that shows a progress message before each setup
 * step. It creates the configuration, language, image, town and table managers, then the output
 * folders, and applies a configured look and feel on Windows. Next it wires the managers into
 * ResourceManager, ModelHandler and ModelFrame, closes the splash, and may show a presentation
 * dialog.
 */
package com.zenmeto;

import com.zenmeto.declaraciones.formularios.DialogPresentacion;
import com.zenmeto.formularios.PanelInicio;
import com.zenmeto.utiles.ConfigurationManager;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ImgManager;
import com.zenmeto.utiles.MultiLanguageManager;
import com.zenmeto.utiles.NifManager;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.TownProvider;
import com.zenmeto.utiles.tablas.Tablas;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class Main {
	public Main() {
		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
		JWindow jW = new JWindow();
		PanelInicio panelInicioApl = new PanelInicio();
		jW.getContentPane().setLayout(new GridLayout());
		jW.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
		jW.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The splash is placed relative to the screen centre and has a fixed size of 472 by 292.
		jW.setBounds((int) (res.getWidth() / 2.0 - 200), (int) (res.getHeight() / 2.0 - 50), 472, 292);
		jW.getContentPane().add(panelInicioApl);
		jW.setVisible(true);
		jW.toFront();

		panelInicioApl.getLabelProgress().setText("Leyendo ficheros de configuración ...");
		// Configuration is created first because NifManager and ResourceManager later receive cm.
		ConfigurationManager cm = new ConfigurationManager(Constants.dirConf);
		panelInicioApl.getLabelProgress().setText("Iniciando soporte multi-idioma ...");
		MultiLanguageManager mlm = new MultiLanguageManager();
		panelInicioApl.getLabelProgress().setText("Leyendo ficheros de imagenes ...");
		ImgManager im = new ImgManager();
		panelInicioApl.getLabelProgress().setText("Leyendo ficheros de poblaciones ...");
		TownProvider tp = new TownProvider();
		panelInicioApl.getLabelProgress().setText("Leyendo ficheros de datos ...");
		Tablas t = Tablas.getInstance();

		// mkdir creates only the last folder level. Its result is ignored, so a folder that
		// already exists causes no error.
		new File(Constants.dirDecs).mkdir();
		new File(Constants.dirPdfs).mkdir();
		new File(Constants.dirTemp).mkdir();

		// A look and feel is applied only when the OS name contains "windows" and the
		// configuration supplies one. A failure is printed and startup continues with the default.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
			try {
				panelInicioApl.getLabelProgress().setText("Iniciando Look And Feel ...");
				String lf = cm.getLookAndFeel();
				if (lf != null) {
					UIManager.setLookAndFeel(lf);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		panelInicioApl.getLabelProgress().setText("Iniciando interfaces de usuario ...");
		NifManager nm = new NifManager(cm);
		ResourceManager rm = new ResourceManager(cm, im, mlm, nm, tp, t);
		ModelHandler mh = new ModelHandler(rm);
		ModelFrame mf = new ModelFrame(mh);
		// The splash is hidden and released only after the main frame has been built.
		jW.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		jW.setVisible(false);
		jW.dispose();
		// Shown only while the configuration asks for it. Afterwards the dialog's
		// getVolverAMostrar value is stored back as the new setting, which decides whether the
		// dialog appears on the next start.
		if (rm.getConfigurationManager().getMostrarVentanaPresentacion()) {
			DialogPresentacion dp =
				new DialogPresentacion(
					mf,
					mh.traduce("TITULOAPP") + " - " + mh.traduce("PRESENTACION"),
					mh.traduce("CONTENIDOPRESENTACION"),
					mh.traduce("VOLVERAMOSTRARPRESENTACION"),
					"",
					mh.traduce("BOTONCERRAR"),
					rm.getConfigurationManager().getModelo(),
					new ImageIcon(rm.getImgManager().getIcono(0)),
					new ImageIcon(rm.getImgManager().getLogoATCBig()).getImage());
			dp.setBounds(mf.getX() + 30, mf.getY() + 30, 520, 400);
			dp.setBackground(Constants.BACKGROUNDCOLOR, Constants.BACKGROUNDDATACOLOR, Constants.BACKGROUNDCOLOR);
			rm.getConfigurationManager().setMostrarVentanaPresentacion(dp.getVolverAMostrar());
		}
	}

	public static void main(String[] args) {
		 new Main();
	}

}
