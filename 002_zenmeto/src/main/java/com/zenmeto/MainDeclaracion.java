/*
 * Starts a declaration program and shows a splash window while it works. In order, it creates the
 * configuration, language, image, town and table managers, creates the work directories and, on
 * Windows, applies the configured look and feel. It then builds the main frame, ResourceManager
 * and help variations, an optional extra logo panel and the ModelHandler, and initializes the
 * frame. Finally it removes the splash and may show a presentation dialog. The shorter overloads
 * pass null to the six-argument version.
 */
package com.zenmeto;

import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.declaraciones.formularios.DialogPresentacion;
import com.zenmeto.utiles.ConfigurationManager;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.DecToImpuesto;
import com.zenmeto.utiles.HelpManager;
import com.zenmeto.utiles.ImgManager;
import com.zenmeto.utiles.ImpuestoToDec;
import com.zenmeto.utiles.MultiLanguageManager;
import com.zenmeto.utiles.NifManager;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.TownProvider;
import com.zenmeto.utiles.Variacion;
import com.zenmeto.utiles.tablas.Tablas;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class MainDeclaracion {
	public static boolean DEBUG = false;

	public static void lanzaImpuesto(Class[] clasePanelesCustom, Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd) {
		lanzaImpuesto(clasePanelesCustom, claseImpuesto, dti, itd, null, null);
	}

	public static void lanzaImpuesto(Class[] clasePanelesCustom, Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd, Class clasePanelExtraLogo) {
		lanzaImpuesto(clasePanelesCustom, claseImpuesto, dti, itd, clasePanelExtraLogo, null);
	}

	public static void lanzaImpuesto(Class[] clasePanelesCustom, Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd, Variacion[] variaciones) {
		lanzaImpuesto(clasePanelesCustom, claseImpuesto, dti, itd, (Class) null, variaciones);
	}

	public static void lanzaImpuesto(Class[] clasePanelesCustom, Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd, Class clasePanelExtraLogo, Variacion[] variaciones) {

		// Ensure variaciones will not be null
		if (variaciones == null) {
			// An empty array lets the init loop and ResourceManager work with no variations.
			variaciones = new Variacion[0];
		}

		// SPLASH

		Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
		JWindow ventana = new JWindow();
		ventana.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
		ventana.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ventana.getContentPane().setLayout(null);
		// Centres a 400x100 window: a 1920x1080 screen gives x 760 and y 490.
		ventana.setBounds((int) (res.getWidth() / 2 - 200), (int) (res.getHeight() / 2 - 50), 400, 100);

		JLabel labelProgress = new JLabel("Iniciant aplicació ...");
		labelProgress.setBounds(15, 80, 400, 20);
		labelProgress.setForeground(Color.black);
		labelProgress.setFont(new Font("Helvetica", Font.PLAIN, 10));
		ventana.getContentPane().add(labelProgress);
		// The window is shown before the images are painted, because they are drawn straight onto
		// the content pane's Graphics.
		ventana.setVisible(true);

		// Dibuixem la imatge
		byte[][] imgLogo = new Compresor().getBytes(new File(new StringBuffer(String.valueOf(Constants.dirImgs)).append("ATC co.img").toString()));
		// Only the first byte array returned by Compresor is used as the image data.
		ImageIcon imagen = new ImageIcon(imgLogo[0]);
		imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);
		
		byte[][] imgLogo2 = new Compresor().getBytes(new File(new StringBuffer(String.valueOf(Constants.dirImgs)).append("escudo2.img").toString()));
		ImageIcon imagen2 = new ImageIcon(imgLogo2[0]);
		// The second image goes near the right edge, at x 358 and y 2.
		imagen2.paintIcon(ventana, ventana.getContentPane().getGraphics(), 338+20, 2);
		
		
		ventana.toFront();

		// ConfigurationManager
		labelProgress.setText("Llegint fitxers de configuració ...");
		// The directly painted logo is not kept by Swing, so it is redrawn after each progress
		// label change.
		imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);

		ConfigurationManager cm = new ConfigurationManager();

		// MultiLanguageManager
		labelProgress.setText("Iniciant suport multiidioma ...");
		imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);
		MultiLanguageManager mlm = new MultiLanguageManager();

		// ImgManager
		labelProgress.setText("Llegint fitxers d'imatge ...");
		imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);
		ImgManager im = new ImgManager();

		// TownProvider
		labelProgress.setText("Llegint fitxers de poblacions ...");
		imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);
		TownProvider tp = new TownProvider();

		// Tablas
		labelProgress.setText("Llegint tables de dades ...");
		imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);
		Tablas t = Tablas.getInstance();

		// Directorios
		new File(Constants.dirDecs).mkdir();
		new File(Constants.dirPdfs).mkdir();
		new File(Constants.dirTemp).mkdir();

		// The look and feel is only set on Windows and only if the configuration names one. A
		// failure is printed and the default is kept.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
			try {
				labelProgress.setText("Iniciant Look And Feel ...");
				imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);
				String lf = cm.getLookAndFeel();
				if (lf != null) {
					UIManager.setLookAndFeel(lf);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		labelProgress.setText("Iniciant interfícies d'usuari ...");
		imagen.paintIcon(ventana, ventana.getContentPane().getGraphics(), 0, 0);

		// ---------- Model -----------------//
		NifManager nm = new NifManager(cm);

		// ---------- Vistas ----------------//
		ModelFrame mf = new ModelFrame();
		ResourceManager rm = null;

		// Errors here are printed and startup goes on. rm stays null if the ResourceManager
		// constructor throws.
		try {
			// HelpManager
			HelpManager hm = new HelpManager(mf);

			rm = new ResourceManager(cm, im, mlm, nm, tp, t, hm, variaciones);

			// Inicializamos las variaciones
			for (int i = 0; i < variaciones.length; i++) {
				// Each variation is initialised with the frame after ResourceManager exists.
				variaciones[i].init(mf);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		JPanel jPPanelExtraLogo = null;
		if (clasePanelExtraLogo != null) {
			try {
				// The extra panel class needs a public constructor taking exactly the ModelFrame
				// class. If creation fails, no panel is used.
				jPPanelExtraLogo = (JPanel) clasePanelExtraLogo.getConstructor(mf.getClass()).newInstance(mf);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		// ----------- Handler ---------------//

		ModelHandler mh = new ModelHandler(claseImpuesto, dti, itd, jPPanelExtraLogo);

		// The frame is initialised only after the handler and optional panel exist, because it
		// receives the handler.
		mf.init(mh, clasePanelesCustom);

		// Quitamos la ventana de splash

		ventana.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// The splash is hidden and released before the presentation dialog opens.
		ventana.setVisible(false);
		ventana.dispose();
		// FIN SPLASH


		// Mostramos la ventana de presentación
		if (rm.getConfigurationManager().getMostrarVentanaPresentacion()) {
			// Shown only when the configuration asks for it.
			DialogPresentacion dp = new DialogPresentacion(mf, mh.traduce("TITULOAPP") + " - " + mh.traduce("PRESENTACION"), mh.traduce("CONTENIDOPRESENTACION"), mh.traduce("VOLVERAMOSTRARPRESENTACION"), "", mh.traduce("BOTONCERRAR"), rm.getConfigurationManager().getModelo(), new ImageIcon(rm.getImgManager().getIcono(0)), new ImageIcon(rm.getImgManager().getLogoATCBig()).getImage());

			dp.setBounds(mf.getX() + 30, mf.getY() + 30, Constants.anchuraPantallaPresentacion, Constants.alturaPantallaPresentacion);
			dp.setBackground(Constants.BACKGROUNDCOLOR, Constants.BACKGROUNDDATACOLOR, Constants.BACKGROUNDCOLOR);
			// The dialog's "show again" choice is saved back into the configuration.
			rm.getConfigurationManager().setMostrarVentanaPresentacion(dp.getVolverAMostrar());
		}

	}
}
