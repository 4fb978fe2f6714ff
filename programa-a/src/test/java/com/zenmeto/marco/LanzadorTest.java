package com.zenmeto.marco;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.BeforeClass;

import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.declaraciones.formularios.HelpWindow;
import com.zenmeto.pruebas.CarpetaModelo;
import com.zenmeto.pruebas.Dialogos;
import com.zenmeto.pruebas.Navegador;
import com.zenmeto.utiles.Importador;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.utiles.Configuracion;
import org.junit.Test;

/**
 * Jobs of the launcher, run in the test's working folder laid out like R (conf/ and img/ as the build makes them).
 * It runs after package, so that the model packages the build makes can be installed and started.
 */
public class LanzadorTest
{
	/** the modelo-600 package the build makes (target/modelo600.zip) */
	private static final File MODELO600 = new File("../modelo600.zip");

	private static Marco marco;

	@BeforeClass
	public static void arrancaLanzador() throws Exception
	{
		for (String dir : new String[] {"conf", "img", "modelos", "common"})
			CarpetaModelo.borra(Paths.get(dir));
		for (String dir : new String[] {"conf", "img"})
			try (Stream<Path> s = Files.walk(Paths.get("..", "R", dir)))
			{
				for (Path p : (Iterable<Path>)s::iterator)
					Files.copy(p, Paths.get("..", "R").relativize(p), StandardCopyOption.REPLACE_EXISTING);
			}
		Main.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f instanceof Marco) marco = (Marco)f;
		assertNotNull(marco);
	}

	@Before
	public void limpia()
	{
		Dialogos.limpia();
	}

	/** the built package is unpacked into modelos/600/2014 and listed; the same version again asks first */
	@Test
	public void instalaElPaqueteDelModelo600() throws Exception
	{
		instala600();

		File jar = new File("modelos/600/2014/programa-a-1.0.jar");
		assertTrue(jar.exists());
		Configuracion params = new Configuracion("modelos/600/2014/conf/params.conf");
		params.load();
		List<String> arbol = arbol();
		assertTrue(arbol.toString(), arbol.stream().anyMatch(t -> t.startsWith("600 (")));
		assertTrue(arbol.toString(), arbol.contains("2014 (v" + params.getValor("VERSION") + ") " + params.getValor("ANYODESCRIPCION")));

		long instalado = jar.lastModified();
		Dialogos.responde(JOptionPane.NO_OPTION);
		marco.instalaZip(MODELO600);
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Main.traduce("INSTALARMISMAVERSION")));
		assertEquals(instalado, jar.lastModified());
	}

	/** Executar runs java -jar JAR in modelos/600/2014, and the model's window comes up there */
	@Test
	public void lanzaElModeloInstaladoEnSuCarpeta() throws Exception
	{
		instala600();
		Nodo anyo = Main.getXMLModelos().getNodoRaiz().getNodos("MODELO", "NOMBRE", "600")[0].getNodos("ANYO")[0];
		InfoInstalacion info = new InfoInstalacion("600", "2014", anyo.getAtributo("VERSION"));
		info.setNombreJar(anyo.getAtributo("JAR"));
		CarpetaModelo.borra(Paths.get("modelos/600/2014/temp"));

		Main.lanzarAplicacion(info);

		Object modelo = hijo();
		try
		{
			assertEquals(Arrays.asList("-Dfile.encoding=ISO8859-15", "-jar", "programa-a-1.0.jar"), argumentos(modelo));
			assertTrue("no se ve la ventana del modelo 600", ventanaDelModelo600());
			// the model makes its temp/ folder where it runs
			assertTrue(new File("modelos/600/2014/temp").isDirectory());
		}
		finally
		{
			Class<?> ph = Class.forName("java.lang.ProcessHandle");
			ph.getMethod("destroy").invoke(modelo);
			((CompletableFuture<?>)ph.getMethod("onExit").invoke(modelo)).get(30, TimeUnit.SECONDS);
		}
	}

	/** a newer list replaces conf/notarios.conf (the old one kept as a copy); one older than that does not */
	@Test
	public void actualizaNotariosSoloConUnaListaMasReciente() throws Exception
	{
		byte[] anterior = Files.readAllBytes(Paths.get("conf/notarios.conf"));
		byte[] nueva = notarios("2099-01-01");

		importa(zipNotarios(nueva));

		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Main.traduce("CARGANOTARIOSOK")));
		assertArrayEquals(nueva, Files.readAllBytes(Paths.get("conf/notarios.conf")));
		boolean copia = false;
		for (File f : new File("conf").listFiles())
			copia |= f.getName().startsWith("notaris.conf-") && Arrays.equals(anterior, Files.readAllBytes(f.toPath()));
		assertTrue(copia);

		// in the same run, a list older than the new one though newer than the first
		Dialogos.limpia();
		importa(zipNotarios(notarios("2050-01-01")));

		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Main.traduce("CARGANOTARIOSKO")));
		assertArrayEquals(nueva, Files.readAllBytes(Paths.get("conf/notarios.conf")));
	}

	/** a file that is no zip gives ERROROBTENERFICHEROS */
	@Test
	public void actualizarNotariosConUnFicheroQueNoEsZipDaError() throws Exception
	{
		File texto = new File("no-es-un-zip.zip");
		Files.write(texto.toPath(), "hola".getBytes());

		importa(texto);

		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Main.traduce("ERROROBTENERFICHEROS")));
	}

	/** Configuració > the LINK item and the download page hand their URLs of conf/params.conf to the browser */
	@Test
	public void enlacesAbrenElNavegador() throws Exception
	{
		Navegador.prepara();
		MiMenuBar menu = (MiMenuBar)marco.getJMenuBar();
		SwingUtilities.invokeAndWait(() -> {
			menu.jMenuLink.doClick(0);
			menu.jMenuLinkDescarga.doClick(0);
		});
		List<String> urls = Arrays.asList(Main.configParams.getValor("LINK"), Main.configParams.getValor("LINKPAGINADESCARGA"));
		Collections.sort(urls);
		assertEquals(urls, Navegador.llamadas(2));
		assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty());
	}

	/** Ajuda > Actualitzar notaris shows section 4 of chapter 8 of the launcher's help, titled as the launcher */
	@Test
	public void ayudaDeActualizacionMuestraSuPagina() throws Exception
	{
		MiMenuBar menu = (MiMenuBar)marco.getJMenuBar();
		SwingUtilities.invokeAndWait(() -> menu.jMAyudaActualizacion.doClick(0));

		HelpWindow ayuda = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof HelpWindow && f.isShowing()) ayuda = (HelpWindow)f;
		assertNotNull(ayuda);
		assertEquals(Main.traduce("TITULOMARCO"), ayuda.getTitle());
		Compresor c = new Compresor();
		byte[] capitulo = c.getBytes(new File("conf/" + Main.getIdioma() + "help.conf"))[8 - 1];
		String pagina = new String(c.getBytes(new ByteArrayInputStream(capitulo))[4 - 1]);
		assertEquals(new JEditorPane("text/html", pagina).getText(), Dialogos.busca(ayuda.getContentPane(), JEditorPane.class).getText());
		ayuda.dispose();
	}

	@Test
	public void instalaYDesinstalaUnModelo() throws Exception
	{
		File paquete = paquete("<CONFIGURACION MODELO=\"999\" ANYO=\"2014\" VERSION=\"1.2\" JARNAME=\"modelo999.jar\"/>");

		marco.instalaZip(paquete);

		assertTrue(new File("modelos/999/2014/modelo999.jar").exists());
		DocumentoXML instalados = Main.getXMLModelos();
		assertEquals("1.2", Main.getVersionInstalada(instalados, "999", "2014"));
		assertEquals("modelo999.jar", instalados.getNodoRaiz().getNodos("MODELO", "NOMBRE", "999")[0].getNodos("ANYO")[0].getAtributo("JAR"));

		new File("modelos/999/2014/dec").mkdirs();
		Files.write(Paths.get("modelos/999/2014/dec/d.dec"), new byte[] {1});
		new File("modelos/999/2014/data").mkdirs();
		Files.write(Paths.get("modelos/999/2014/data/d"), new byte[] {1});
		marco.desinstalar(new InfoInstalacion("999", "2014", "1.2"));

		assertFalse(new File("modelos/999/2014/modelo999.jar").exists());
		assertTrue(new File("modelos/999/2014/dec/d.dec").exists());
		assertTrue(new File("modelos/999/2014/data/d").exists());
		assertNull(Main.getVersionInstalada(Main.getXMLModelos(), "999", "2014"));
		assertFalse(arbol().toString(), arbol().stream().anyMatch(t -> t.startsWith("999 (")));
	}

	@Test(expected = ArchivoInvalidoException.class)
	public void unFicheroQueNoEsZipSeRechaza() throws Exception
	{
		File texto = new File("no-es-un-zip.zip");
		Files.write(texto.toPath(), "hola".getBytes());
		new Instalador(marco).instala(texto);
	}

	@Test(expected = VersionNoCompatibleException.class)
	public void unPaqueteSinJarNameNoEsCompatible() throws Exception
	{
		new Instalador(marco).instala(paquete("<CONFIGURACION MODELO=\"998\" ANYO=\"2014\" VERSION=\"1.0\"/>"));
	}

	@Test
	public void esMasRecienteComparaPorNumeros()
	{
		assertTrue(Main.esMasReciente("1.10", "1.9"));
		assertTrue(Main.esMasReciente("2.0", "1.9.9"));
		assertFalse(Main.esMasReciente("1.2", "1.2"));
		assertFalse(Main.esMasReciente("1.2", "1.2.1"));
		assertFalse(Main.esMasReciente("1.1.9", "1.2"));
	}

	private static void instala600()
	{
		if (Main.getVersionInstalada(Main.getXMLModelos(), "600", "2014") == null) marco.instalaZip(MODELO600);
	}

	/** the texts of the nodes of the launcher's tree of installed models */
	private static List<String> arbol()
	{
		DefaultMutableTreeNode raiz = (DefaultMutableTreeNode)Dialogos.busca(marco.getContentPane(), JTree.class).getModel().getRoot();
		List<String> textos = new ArrayList<>();
		for (Enumeration<?> e = raiz.preorderEnumeration(); e.hasMoreElements();)
			textos.add(e.nextElement().toString());
		return textos;
	}

	/** the process this JVM started (ProcessHandle, reached by reflection as the tests are built for Java 8) */
	private static Object hijo() throws Exception
	{
		Class<?> ph = Class.forName("java.lang.ProcessHandle");
		Stream<?> hijos = (Stream<?>)ph.getMethod("children").invoke(ph.getMethod("current").invoke(null));
		return hijos.findFirst().get();
	}

	private static List<String> argumentos(Object proceso) throws Exception
	{
		Object info = Class.forName("java.lang.ProcessHandle").getMethod("info").invoke(proceso);
		Optional<?> argumentos = (Optional<?>)Class.forName("java.lang.ProcessHandle$Info").getMethod("arguments").invoke(info);
		return Arrays.asList((String[])argumentos.get());
	}

	/** waits until a large part of the screen shows modelo 600's background colour (set by its com.zenmeto.Main) */
	private static boolean ventanaDelModelo600() throws Exception
	{
		Robot robot = new Robot();
		Rectangle pantalla = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		for (int i = 0; i < 120; i++)
		{
			BufferedImage img = robot.createScreenCapture(pantalla);
			int puntos = 0;
			for (int x = 0; x < img.getWidth(); x += 2)
				for (int y = 0; y < img.getHeight(); y += 2)
				{
					int rgb = img.getRGB(x, y);
					if (Math.abs((rgb >> 16 & 0xff) - 139) < 9 && Math.abs((rgb >> 8 & 0xff) - 169) < 9 && Math.abs((rgb & 0xff) - 221) < 9) puntos++;
				}
			// the splash window alone (400x100) has a quarter of 40000 points; the index window, several times more
			if (puntos > 25000) return true;
			Thread.sleep(500);
		}
		return false;
	}

	/** Configuracio > Actualitzar notaris, picking this file in its file chooser */
	private static void importa(File zip)
	{
		Dialogos.siguiente(d -> {
			JFileChooser fc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			fc.setSelectedFile(zip.getAbsoluteFile());
			fc.approveSelection();
		});
		new Importador(marco).importar();
	}

	/** the launcher's conf/notarios.conf, deflated again with another FECHA_GENERACION */
	private static byte[] notarios(String fecha) throws Exception
	{
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		try (InputStream is = new InflaterInputStream(new FileInputStream("conf/notarios.conf")))
		{
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;)
				xml.write(buf, 0, n);
		}
		String lista = new String(xml.toByteArray(), StandardCharsets.ISO_8859_1)
				.replaceFirst("<FECHA_GENERACION>[^<]*", "<FECHA_GENERACION>" + fecha);
		ByteArrayOutputStream conf = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(conf);
		dos.write(lista.getBytes(StandardCharsets.ISO_8859_1));
		dos.close();
		return conf.toByteArray();
	}

	/** a notary update: a zip holding notarios.conf */
	private static File zipNotarios(byte[] conf) throws Exception
	{
		File zip = File.createTempFile("notarios", ".zip", new File("."));
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip)))
		{
			zos.putNextEntry(new ZipEntry("notarios.conf"));
			zos.write(conf);
		}
		return zip;
	}

	/** a model package: a zip with a deflated conf/params.conf and the jar it names */
	private static File paquete(String params) throws Exception
	{
		File zip = File.createTempFile("modelo", ".zip", new File("."));
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip)))
		{
			zos.putNextEntry(new ZipEntry("conf/params.conf"));
			DeflaterOutputStream dos = new DeflaterOutputStream(zos);
			dos.write(params.getBytes());
			dos.finish();
			zos.putNextEntry(new ZipEntry("modelo999.jar"));
			zos.write(new byte[] {0});
		}
		return zip;
	}
}
