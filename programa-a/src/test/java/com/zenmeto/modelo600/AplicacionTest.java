package com.zenmeto.modelo600;

import com.zenmeto.pruebas.CarpetaModelo;
import com.zenmeto.pruebas.Componentes;
import com.zenmeto.pruebas.Dialogos;
import com.zenmeto.pruebas.Navegador;
import static com.zenmeto.pruebas.Componentes.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenmeto.Main;
import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.MiToolBar;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.declaraciones.formularios.HelpWindow;
import com.zenmeto.formularios.PanelDatosDocumento;
import com.zenmeto.formularios.PanelDatosPresentador;
import com.zenmeto.formularios.PanelIndice;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

/**
 * Jobs on the application: help (menu and F1), language, toolbar and web links, about, exit and the
 * presentation window.
 */
public class AplicacionTest
{
	private static final String NIF = "12345678Z";

	@BeforeClass
	public static void arranca() throws Exception
	{
		Modelo600.arranca();
	}

	@Before
	public void limpia()
	{
		Dialogos.limpia();
	}

	/** back to the index in CT, help window closed, whatever the test left */
	@After
	public void alIndice() throws Exception
	{
		if (ventanaAyuda() != null) ventanaAyuda().setVisible(false);
		if (!"CT".equals(ResourceManager.getInstance().getMultiLanguageManager().getCurrentLanguage()))
			item(Modelo600.mf, "MENUIDIOMASCAT").doClick(0);
		if (Modelo600.mh.isEnEdicion())
		{
			Dialogos.responde(JOptionPane.NO_OPTION);
			Modelo600.mh.abandonar();
		}
	}

	/** every item of the MenuAyuda* submenus shows a section of its own chapter of conf/CThelp.conf */
	@Test
	public void menuAyudaMuestraLaSeccionDelCapitulo() throws Exception
	{
		Map<String, String> secciones = secciones();
		JMenu ayuda = (JMenu)item(Modelo600.mf, "MENUHELP");
		Set<String> vistas = new HashSet<>();
		int capitulo = 0;
		for (MenuElement e : ayuda.getPopupMenu().getSubElements())
		{
			if (!(e instanceof JMenu)) continue;
			capitulo++;
			for (MenuElement i : ((JMenu)e).getPopupMenu().getSubElements())
			{
				SwingUtilities.invokeAndWait(() -> ((JMenuItem)i).doClick(0));
				String seccion = secciones.get(textoAyuda());
				assertNotNull(((JMenuItem)i).getText(), seccion);
				assertTrue(((JMenuItem)i).getText() + " -> " + seccion, seccion.startsWith(capitulo + "/"));
				assertTrue(seccion, vistas.add(seccion));
			}
		}
		assertEquals(8, capitulo);
		assertTrue(vistas.contains("1/1"));
	}

	/** F1 on a field with a help key "chapter/section/anchor", through the Vigilante, shows that section */
	@Test
	public void f1EnUnCampoMuestraSuSeccion() throws Exception
	{
		Modelo600.mh.nuevaDeclaracion();
		PanelDatosDocumento documento = Dialogos.busca(Modelo600.mf.getPanelDeclaracion(), PanelDatosDocumento.class);
		SwingUtilities.invokeAndWait(() -> pulsaF1(documento.docProtocolo)); // 5/1/3
		assertEquals("5/1", secciones().get(textoAyuda()));
	}

	/** F1 on a component whose help key is a text shows that text translated */
	@Test
	public void f1EnUnBotonDelIndiceMuestraSuTexto() throws Exception
	{
		PanelIndice indice = Dialogos.busca(Modelo600.mf.getContentPane(), PanelIndice.class);
		pulsaF1(boton(indice, Modelo600.mh.traduce("BOTONNUEVA")));
		assertEquals(1, Dialogos.vistos.size());
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(" | " + Modelo600.mh.traduce("HELPINDICENUEVA")));
	}

	/** the language items switch the texts of menus and panels to SP and back to CT */
	@Test
	public void idiomaCambiaLosTextos() throws Exception
	{
		JMenuItem archivo = item(Modelo600.mf, "MENUFILE");
		PanelIndice indice = Dialogos.busca(Modelo600.mf.getContentPane(), PanelIndice.class);
		String archivoCT = archivo.getText();
		AbstractButton nueva = boton(indice, Modelo600.mh.traduce("BOTONNUEVA"));

		item(Modelo600.mf, "MENUIDIOMASESP").doClick(0);
		assertEquals("SP", ResourceManager.getInstance().getMultiLanguageManager().getCurrentLanguage());
		assertNotEquals(archivoCT, archivo.getText());
		assertEquals(Modelo600.mh.traduce("MENUFILE"), archivo.getText());
		assertEquals(Modelo600.mh.traduce("BOTONNUEVA"), nueva.getText());

		item(Modelo600.mf, "MENUIDIOMASCAT").doClick(0);
		assertEquals("CT", ResourceManager.getInstance().getMultiLanguageManager().getCurrentLanguage());
		assertEquals(archivoCT, archivo.getText());
		// with no declaration open nothing is modified: no "*", and exit only asks to confirm (cancelled here)
		assertFalse(Modelo600.mf.getTitle(), Modelo600.mf.getTitle().endsWith("*"));
		Dialogos.responde(JOptionPane.CANCEL_OPTION);
		item(Modelo600.mf, "MENUEXIT").doClick(0);
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Modelo600.mh.traduce("TERMINARAPLICACIONDIRECTAMENTE")));
		assertFalse(Dialogos.todos(), Dialogos.todos().contains(Modelo600.mh.traduce("TERMINARAPLICACION")));
	}

	/** a new declaration through the toolbar: its New button shares the menu item's listener */
	@Test
	public void barraNuevaCreaUnaDeclaracion() throws Exception
	{
		botonBarra(Modelo600.mh.traduce("MENUNEW")).doClick(0);
		assertTrue(Modelo600.mh.isEnEdicion());
		assertNotNull(Modelo600.mf.getPanelDeclaracion());
	}

	/** the globe (LINK) and house (LINKOVC) buttons hand their URLs of conf/params.conf to the browser */
	@Test
	public void enlacesAbrenElNavegador() throws Exception
	{
		Navegador.prepara();
		String link = ResourceManager.getInstance().getConfigurationManager().getLink();
		String linkOvc = ResourceManager.getInstance().getConfigurationManager().getLinkOvc();
		botonBarra(link).doClick(0);
		botonBarra(linkOvc).doClick(0);
		List<String> urls = Arrays.asList(link, linkOvc);
		Collections.sort(urls);
		assertEquals(urls, Navegador.llamadas(2));
		assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty());
	}

	/** the about box shows the big ATC logo under the application's title */
	@Test
	public void acercaDeMuestraElLogo() throws Exception
	{
		Object[] icono = new Object[1];
		Dialogos.siguiente(d -> {
			icono[0] = Dialogos.busca(d.getContentPane(), JOptionPane.class).getIcon();
			d.setVisible(false);
		});
		item(Modelo600.mf, "MENUHELPABOUT").doClick(0);
		assertTrue(Dialogos.todos(), Dialogos.todos().startsWith(Modelo600.mh.traduce("TITULOAPP")));
		ImageIcon logo = new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoATCBig());
		assertEquals(logo.getIconWidth(), ((ImageIcon)icono[0]).getIconWidth());
		assertEquals(logo.getIconHeight(), ((ImageIcon)icono[0]).getIconHeight());
	}

	/** exit (in a child JVM, as it ends in System.exit) saves window bounds, language and NIF index, empties temp/ */
	@Test
	public void salirGuardaPreferenciasNifsYVaciaTemp() throws Exception
	{
		Path modelo = salida();
		Configuracion preferencias = new Configuracion(modelo.resolve("conf/preferencias.conf").toFile());
		assertTrue(preferencias.load());
		assertEquals("SP", preferencias.getValor("IDIOMA"));
		Subconfiguracion bounds = preferencias.getSubconfiguracion("BOUNDS2014600");
		assertEquals("20 30 650 700", bounds.getValor("X") + " " + bounds.getValor("Y") + " " + bounds.getValor("W") + " " + bounds.getValor("H"));
		try (BufferedReader nifs = new BufferedReader(new InputStreamReader(new InflaterInputStream(new FileInputStream(modelo.resolve("conf/nifs.conf").toFile())))))
		{
			assertEquals(NIF + "aplicacion_salida.dec", nifs.readLine());
			assertNull(nifs.readLine());
		}
		assertEquals(0, modelo.resolve("temp").toFile().list().length);
	}

	/** ticking "do not show again" in the presentation window at start stores MOSTRARPRESENTACION6002014=N */
	@Test
	public void presentacionNoVolverAMostrar() throws Exception
	{
		Configuracion preferencias = new Configuracion(salida().resolve("conf/preferencias.conf").toFile());
		assertTrue(preferencias.load());
		assertEquals("N", preferencias.getValor("MOSTRARPRESENTACION6002014"));
	}

	/**
	 * Starts the program in a child JVM, in a copy of the model folder (target/R-salida/modelos/600/2014, laid out as
	 * Modelo600 does): closes the presentation window with "do not show again" ticked, switches to SP, saves a
	 * declaration with a presenter NIF, leaves a file in temp/, moves the window and exits through the menu.
	 */
	public static class Salida
	{
		public static void main(String[] args) throws Exception
		{
			Dialogos.siguiente(d -> {
				Dialogos.busca(d.getContentPane(), JCheckBox.class).doClick(0);
				boton(d.getContentPane(), ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONCERRAR")).doClick(0);
			});
			new Main();
			ModelFrame mf = ModelFrame.getInstance();
			item(mf, "MENUIDIOMASESP").doClick(0);
			mf.getModelHandler().nuevaDeclaracion();
			Dialogos.busca(mf.getPanelDeclaracion(), PanelDatosPresentador.class).preNif.setText(NIF);
			mf.getModelHandler().guardaDeclaracion("aplicacion_salida");
			Files.write(Paths.get("temp", "aplicacion.tmp"), new byte[] {1});
			SwingUtilities.invokeAndWait(() -> mf.setBounds(20, 30, 650, 700));
			item(mf, "MENUEXIT").doClick(0);
			System.exit(2);
		}
	}

	private static Path modeloSalida;

	/** runs Salida once and returns its model folder */
	private static synchronized Path salida() throws Exception
	{
		if (modeloSalida != null) return modeloSalida;
		Path raiz = CarpetaModelo.target().resolve("R-salida");
		Path modelo = raiz.resolve("modelos/600/2014");
		CarpetaModelo.borra(raiz);
		CarpetaModelo.prepara("modelo600", modelo);
		File log = raiz.resolve("salida.log").toFile();
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), Salida.class.getName())
			.directory(modelo.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		if (!p.waitFor(180, TimeUnit.SECONDS)) p.destroyForcibly();
		assertEquals(log.toString(), 0, p.waitFor());
		modeloSalida = modelo;
		return modelo;
	}

	/** the menu item (at any depth) whose text is the translation of the key */
	static JMenuItem item(ModelFrame mf, String clave)
	{
		JMenuItem i = Componentes.item(mf.getMiMenuBar().getSubElements(), mf.getModelHandler().traduce(clave));
		assertNotNull(clave, i);
		return i;
	}

	private static AbstractButton boton(Container c, String texto)
	{
		for (Component h : c.getComponents())
		{
			if (h instanceof AbstractButton && texto.equals(((AbstractButton)h).getText())) return (AbstractButton)h;
			if (h instanceof Container)
			{
				AbstractButton b = boton((Container)h, texto);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** the toolbar button with this tooltip */
	private static JButton botonBarra(String tooltip)
	{
		MiToolBar barra = Dialogos.busca(Modelo600.mf.getMiMenuBar(), MiToolBar.class);
		for (Component h : barra.getComponents())
			if (h instanceof JButton && tooltip.equals(((JButton)h).getToolTipText())) return (JButton)h;
		fail(tooltip);
		return null;
	}

	/** F1 pressed on the component, as its key listeners (the Vigilante's) receive it */
	private static void pulsaF1(JComponent c)
	{
		KeyEvent f1 = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener kl : c.getKeyListeners())
			kl.keyPressed(f1);
	}

	private static HelpWindow ventanaAyuda()
	{
		for (Frame f : Frame.getFrames())
			if (f instanceof HelpWindow) return (HelpWindow)f;
		return null;
	}

	/** the page the help window shows, if it is showing */
	private static String textoAyuda()
	{
		HelpWindow ayuda = ventanaAyuda();
		assertTrue(ayuda.isShowing());
		return Dialogos.busca(ayuda.getContentPane(), JEditorPane.class).getText();
	}

	/** every page of conf/CThelp.conf as an editor pane shows it, with its "chapter/section" */
	private static Map<String, String> secciones()
	{
		Map<String, String> secciones = new HashMap<>();
		Compresor c = new Compresor();
		byte[][] capitulos = c.getBytes(new File("conf/CThelp.conf"));
		for (int i = 0; i < capitulos.length; i++)
		{
			byte[][] paginas = c.getBytes(new ByteArrayInputStream(capitulos[i]));
			for (int j = 0; j < paginas.length; j++)
				secciones.put(new JEditorPane("text/html", new String(paginas[j])).getText(), (i + 1) + "/" + (j + 1));
		}
		return secciones;
	}
}
