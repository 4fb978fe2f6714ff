package com.zenmeto.modelo653;

import static com.zenmeto.pruebas.Componentes.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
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
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenmeto.Main;
import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.MiToolBar;
import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.declaraciones.formularios.HelpWindow;
import com.zenmeto.formularios.PanelDeclaracion;
import com.zenmeto.formularios.PanelIndice;
import com.zenmeto.pruebas.CarpetaModelo;
import com.zenmeto.pruebas.Componentes;
import com.zenmeto.pruebas.Dialogos;
import com.zenmeto.pruebas.Navegador;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

/**
 * Jobs on the application: new declaration from the menu, toolbar and index, default presenter, help (menu and
 * F1), web links, about, exit, the presentation window and the start with the user's saved language.
 */
public class AplicacionTest
{
	private static final String NIF = "12345678Z";
	private static final String NOMBRE = "APLICACION PRESENTADOR";

	@BeforeClass
	public static void arranca() throws Exception
	{
		Modelo653.arranca();
	}

	@Before
	public void limpia()
	{
		Dialogos.limpia();
	}

	/** back to the index with the help window closed, whatever the test left */
	@After
	public void alIndice() throws Exception
	{
		HelpWindow ayuda = ventanaAyuda();
		if (ayuda != null) SwingUtilities.invokeAndWait(() -> ayuda.setVisible(false));
		if (Modelo653.mh.isEnEdicion())
		{
			Dialogos.responde(JOptionPane.NO_OPTION);
			Modelo653.mh.abandonar();
		}
	}

	/** New from the File menu, the toolbar and the index each open a new declaration, without any message */
	@Test
	public void nuevaPorMenuBarraEIndice() throws Exception
	{
		// on the event thread, where the program lays out the declaration it opens
		SwingUtilities.invokeAndWait(() -> {
			PanelIndice indice = Dialogos.busca(Modelo653.mf.getContentPane(), PanelIndice.class);
			AbstractButton[] nuevas = {item(Modelo653.mf, "MENUNEW"), botonBarra(Modelo653.mf, "MENUNEW"),
				boton(indice, Modelo653.mh.traduce("BOTONNUEVA"))};
			for (AbstractButton nueva : nuevas)
			{
				nueva.doClick(0);
				assertTrue(Modelo653.mh.isEnEdicion());
				assertNotNull(Dialogos.busca(Modelo653.mf.getContentPane(), PanelDeclaracion.class));
				assertNotNull(Modelo653.mh.getImpuestoConsolidacion());
				assertFalse(item(Modelo653.mf, "MENUNEW").isEnabled());
				assertFalse(botonBarra(Modelo653.mf, "MENUNEW").isEnabled());
				Modelo653.mh.abandonar();
				assertFalse(Modelo653.mh.isEnEdicion());
			}
			assertEquals(Dialogos.todos(), 0, Dialogos.vistos.size());
		});
	}

	/** the toolbar's presenter dialog refuses an invalid NIF with 00R002 and clears it; cancel saves nothing */
	@Test
	public void presentadorConNifInvalido() throws Exception
	{
		String presentador = Modelo653.mh.getResourceManager().getConfigurationManager().getPresentadorUnico().getNifcif();
		String[] nifTrasAviso = new String[1];
		Dialogos.siguiente(d -> {
			JTextComponent nif = (JTextComponent)campo(d, "jTNIF");
			nif.setText("12345678A");
			SwingUtilities.invokeLater(() -> {
				pierdeFoco(nif);
				nifTrasAviso[0] = nif.getText();
				((AbstractButton)campo(d, "jBCancelar")).doClick(0);
			});
		});
		// the presenter dialog, still open under the refusal
		Dialogos.siguiente(d -> {});
		botonBarra(Modelo653.mf, "MENUDATOSPRESENTADOR").doClick(0);
		assertEquals("", nifTrasAviso[0]);
		assertTrue(Dialogos.todos(), Dialogos.vistos.get(0).contains(" | " + Modelo653.mh.traduce("LABELPRESENTADORUNICO")));
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(" | " + Modelo653.mh.traduce("00R002")));
		assertEquals(presentador, Modelo653.mh.getResourceManager().getConfigurationManager().getPresentadorUnico().getNifcif());
	}

	/** the k-th item of the c-th help submenu shows page c/k of conf/<language>help.conf */
	@Test
	public void menuAyudaMuestraLaSeccionDelCapitulo() throws Exception
	{
		Map<String, String> secciones = secciones();
		JMenu ayuda = (JMenu)item(Modelo653.mf, "MENUHELP");
		Set<String> vistas = new HashSet<>();
		int capitulo = 0;
		for (MenuElement e : ayuda.getPopupMenu().getSubElements())
		{
			if (!(e instanceof JMenu)) continue;
			capitulo++;
			int seccion = 0;
			for (MenuElement i : ((JMenu)e).getPopupMenu().getSubElements())
			{
				seccion++;
				SwingUtilities.invokeAndWait(() -> ((JMenuItem)i).doClick(0));
				assertEquals(((JMenuItem)i).getText(), capitulo + "/" + seccion, secciones.get(textoAyuda()));
				vistas.add(capitulo + "/" + seccion);
			}
		}
		assertEquals(5, capitulo);
		assertEquals(secciones.size(), vistas.size());
		assertEquals(Modelo653.mh.traduce("TITULOAPP"), ventanaAyuda().getTitle());
	}

	/** F1 on a field with a help key "chapter/section/anchor", through the Vigilante, shows that section */
	@Test
	public void f1EnUnCampoMuestraSuSeccion() throws Exception
	{
		Modelo653.mh.nuevaDeclaracion();
		PanelDeclaracion declaracion = Dialogos.busca(Modelo653.mf.getContentPane(), PanelDeclaracion.class);
		JComponent nifUsufructuario = declaracion.getPanelDatosUsufructo().jTNIFU; // 2/2/1
		SwingUtilities.invokeAndWait(() -> pulsaF1(nifUsufructuario));
		assertEquals("2/2", secciones().get(textoAyuda()));
	}

	/** F1 on a component whose help key is a text shows that text translated */
	@Test
	public void f1EnUnBotonDelIndiceMuestraSuTexto() throws Exception
	{
		PanelIndice indice = Dialogos.busca(Modelo653.mf.getContentPane(), PanelIndice.class);
		pulsaF1(boton(indice, Modelo653.mh.traduce("BOTONNUEVA")));
		assertEquals(1, Dialogos.vistos.size());
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(" | " + Modelo653.mh.traduce("HELPINDICENUEVA")));
	}

	/** the LINK and LINKOVC items of the configuration menu and the toolbar hand their URLs to the browser */
	@Test
	public void enlacesAbrenElNavegador() throws Exception
	{
		Navegador.prepara();
		String link = Modelo653.mh.getResourceManager().getConfigurationManager().getLink();
		String linkOvc = Modelo653.mh.getResourceManager().getConfigurationManager().getLinkOvc();
		JMenu configuracion = (JMenu)item(Modelo653.mf, "MENUCONFIGURACION");
		Componentes.item(configuracion.getSubElements(), link).doClick(0);
		Componentes.item(configuracion.getSubElements(), linkOvc).doClick(0);
		botonBarraConTexto(Modelo653.mf, link).doClick(0);
		botonBarraConTexto(Modelo653.mf, linkOvc).doClick(0);
		List<String> urls = Arrays.asList(link, link, linkOvc, linkOvc);
		Collections.sort(urls);
		assertEquals(urls, Navegador.llamadas(4));
		assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty());
	}

	/** the about box shows the "about" logo under the application's title */
	@Test
	public void acercaDeMuestraElLogo() throws Exception
	{
		Object[] icono = new Object[1];
		Dialogos.siguiente(d -> {
			icono[0] = Dialogos.busca(d.getContentPane(), JOptionPane.class).getIcon();
			d.setVisible(false);
		});
		item(Modelo653.mf, "MENUHELPABOUT").doClick(0);
		assertTrue(Dialogos.todos(), Dialogos.todos().startsWith(Modelo653.mh.traduce("TITULOAPP")));
		ImageIcon logo = new ImageIcon(Modelo653.mh.getResourceManager().getImgManager().getATCAcercaDe());
		assertEquals(logo.getIconWidth(), ((ImageIcon)icono[0]).getIconWidth());
		assertEquals(logo.getIconHeight(), ((ImageIcon)icono[0]).getIconHeight());
	}

	/** start with IDIOMA=SP saved in the user's preferences: the index and the menus show readable Spanish texts */
	@Test
	public void arrancaConElIdiomaGuardadoYTextosLegibles() throws Exception
	{
		List<String> textos = Files.readAllLines(salida().resolve("arranque.txt"), StandardCharsets.UTF_8);
		assertEquals("SP", textos.get(0));
		assertTrue(textos.toString(), textos.contains(Modelo653.mh.traduce("BOTONNUEVA")));
		assertTrue(textos.toString(), textos.contains(Modelo653.mh.traduce("MENUFILE")));
		assertTrue(textos.toString(), textos.contains(Modelo653.mh.traduce("MENUHELP5_3")));
		for (String texto : textos)
			assertFalse(textos.toString(), texto.contains("(???)"));
	}

	/** the default presenter saved from the toolbar goes to the PRESENTADOR preferences and into a new declaration */
	@Test
	public void presentadorGuardadoYUsadoEnUnaNuevaDeclaracion() throws Exception
	{
		Path modelo = salida();
		Configuracion preferencias = new Configuracion(modelo.resolve("conf/preferencias.conf").toFile());
		assertTrue(preferencias.load());
		Subconfiguracion presentador = preferencias.getSubconfiguracion("PRESENTADOR");
		assertEquals(NIF, presentador.getValor("NIFCIF"));
		assertEquals(NOMBRE, presentador.getValor("NOMBREORAZONSOCIAL"));
		List<String> textos = Files.readAllLines(modelo.resolve("arranque.txt"), StandardCharsets.UTF_8);
		assertTrue(textos.toString(), textos.contains(NIF + " " + NOMBRE));
	}

	/** exit (in a child JVM, as it ends in System.exit) saves window bounds, language and NIF index, empties temp/ */
	@Test
	public void salirGuardaPreferenciasNifsYVaciaTemp() throws Exception
	{
		Path modelo = salida();
		Configuracion preferencias = new Configuracion(modelo.resolve("conf/preferencias.conf").toFile());
		assertTrue(preferencias.load());
		assertEquals("SP", preferencias.getValor("IDIOMA"));
		Subconfiguracion bounds = preferencias.getSubconfiguracion("BOUNDS2014653");
		assertEquals("20 30 650 700", bounds.getValor("X") + " " + bounds.getValor("Y") + " " + bounds.getValor("W") + " " + bounds.getValor("H"));
		try (BufferedReader nifs = new BufferedReader(new InputStreamReader(new InflaterInputStream(new FileInputStream(modelo.resolve("conf/nifs.conf").toFile())))))
		{
			assertEquals(NIF + "aplicacion_salida.dec", nifs.readLine());
			assertNull(nifs.readLine());
		}
		assertEquals(0, modelo.resolve("temp").toFile().list().length);
	}

	/** ticking "do not show again" in the presentation window at start stores MOSTRARPRESENTACION6532014=N */
	@Test
	public void presentacionNoVolverAMostrar() throws Exception
	{
		Path modelo = salida();
		List<String> textos = Files.readAllLines(modelo.resolve("arranque.txt"), StandardCharsets.UTF_8);
		assertTrue(textos.toString(), textos.contains(Modelo653.mh.traduce("TITULOAPP") + " - " + Modelo653.mh.traduce("PRESENTACION")));
		Configuracion preferencias = new Configuracion(modelo.resolve("conf/preferencias.conf").toFile());
		assertTrue(preferencias.load());
		assertEquals("N", preferencias.getValor("MOSTRARPRESENTACION6532014"));
	}

	/**
	 * Starts the program as its Main does in a child JVM, in a copy of the model folder whose preferences hold
	 * IDIOMA=SP as a user's saved choice: closes the presentation window with "do not show again" ticked, writes
	 * the texts of the index and the menus to arranque.txt, saves a default presenter from the toolbar, saves a new
	 * declaration, leaves a file in temp/, moves the window and exits through the menu.
	 */
	public static class Salida
	{
		public static void main(String[] args) throws Exception
		{
			List<String> textos = new ArrayList<>();
			Dialogos.siguiente(d -> {
				textos.add(d.getTitle());
				Dialogos.busca(d.getContentPane(), JCheckBox.class).doClick(0);
				boton(d.getContentPane(), ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONCERRAR")).doClick(0);
			});
			new Main();
			ModelFrame mf = null;
			for (Frame f : Frame.getFrames())
				if (f instanceof ModelFrame) mf = (ModelFrame)f;
			textos.add(0, mf.getModelHandler().getResourceManager().getMultiLanguageManager().getCurrentLanguage());
			textos(Dialogos.busca(mf.getContentPane(), PanelIndice.class), textos);
			textos(mf.getMiMenuBar().getSubElements(), textos);

			Dialogos.siguiente(d -> {
				((JTextComponent)campo(d, "jTNIF")).setText(NIF);
				((JTextComponent)campo(d, "jTNombre")).setText(NOMBRE);
				SwingUtilities.invokeLater(((AbstractButton)campo(d, "jBGuardar"))::doClick);
			});
			// the presenter dialog, still open under the notice PRESENTADORGUARDADO
			Dialogos.siguiente(d -> {});
			botonBarra(mf, "MENUDATOSPRESENTADOR").doClick(0);
			mf.getModelHandler().nuevaDeclaracion();
			textos.add(mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales().getPresentador().getNifcif()
				+ " " + mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales().getPresentador().getNombre());
			Files.write(Paths.get("arranque.txt"), textos, StandardCharsets.UTF_8);
			mf.getModelHandler().guardaDeclaracion("aplicacion_salida");

			Files.write(Paths.get("temp", "aplicacion.tmp"), new byte[] {1});
			ModelFrame marco = mf;
			SwingUtilities.invokeAndWait(() -> marco.setBounds(20, 30, 650, 700));
			item(mf, "MENUEXIT").doClick(0);
			System.exit(2);
		}

		/** texts of the labels and buttons in the panel */
		private static void textos(Container c, List<String> textos)
		{
			for (Component h : c.getComponents())
			{
				if (h instanceof JLabel) textos.add(((JLabel)h).getText());
				else if (h instanceof AbstractButton) textos.add(((AbstractButton)h).getText());
				if (h instanceof Container) textos((Container)h, textos);
			}
		}

		/** texts of the menus and their items, at any depth */
		private static void textos(MenuElement[] elementos, List<String> textos)
		{
			for (MenuElement e : elementos)
			{
				if (e instanceof JMenuItem) textos.add(((JMenuItem)e).getText());
				textos(e.getSubElements(), textos);
			}
		}
	}

	private static Path modeloSalida;

	/** runs Salida once, in target/R-salida/modelos/653/2014 with IDIOMA=SP in its preferences, and returns that folder */
	private static synchronized Path salida() throws Exception
	{
		if (modeloSalida != null) return modeloSalida;
		Path raiz = CarpetaModelo.target().resolve("R-salida");
		Path modelo = raiz.resolve("modelos/653/2014");
		CarpetaModelo.borra(raiz);
		CarpetaModelo.prepara("modelo653", modelo);
		Configuracion preferencias = new Configuracion(modelo.resolve("conf/preferencias.conf").toFile());
		preferencias.setValor("IDIOMA", "SP");
		assertTrue(preferencias.save());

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

	/** the button with this text */
	private static AbstractButton boton(Container c, String texto)
	{
		AbstractButton b = busca(c, texto);
		assertNotNull(texto, b);
		return b;
	}

	private static AbstractButton busca(Container c, String texto)
	{
		for (Component h : c.getComponents())
		{
			if (h instanceof AbstractButton && texto.equals(((AbstractButton)h).getText())) return (AbstractButton)h;
			if (h instanceof Container)
			{
				AbstractButton b = busca((Container)h, texto);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** the toolbar button whose tooltip is the translation of the key */
	private static JButton botonBarra(ModelFrame mf, String clave)
	{
		return botonBarraConTexto(mf, mf.getModelHandler().traduce(clave));
	}

	/** the toolbar button with this tooltip */
	private static JButton botonBarraConTexto(ModelFrame mf, String tooltip)
	{
		MiToolBar barra = Dialogos.busca(mf.getMiMenuBar(), MiToolBar.class);
		for (Component h : barra.getComponents())
			if (h instanceof JButton && tooltip.equals(((JButton)h).getToolTipText())) return (JButton)h;
		fail(tooltip);
		return null;
	}

	private static void pierdeFoco(Component c)
	{
		for (FocusListener l : c.getFocusListeners())
			l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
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

	/** every page of conf/<language>help.conf as an editor pane shows it, with its "chapter/section" */
	private static Map<String, String> secciones()
	{
		String idioma = Modelo653.mh.getResourceManager().getMultiLanguageManager().getCurrentLanguage();
		Map<String, String> secciones = new HashMap<>();
		Compresor c = new Compresor();
		byte[][] capitulos = c.getBytes(new File("conf/" + idioma + "help.conf"));
		for (int i = 0; i < capitulos.length; i++)
		{
			byte[][] paginas = c.getBytes(new ByteArrayInputStream(capitulos[i]));
			for (int j = 0; j < paginas.length; j++)
				secciones.put(new JEditorPane("text/html", new String(paginas[j])).getText(), (i + 1) + "/" + (j + 1));
		}
		return secciones;
	}
}
