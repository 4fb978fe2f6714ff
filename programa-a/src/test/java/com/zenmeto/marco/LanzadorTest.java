package com.zenmeto.marco;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;

import com.zenmeto.xmlparser.DocumentoXML;
import org.junit.Test;

/**
 * Jobs of the launcher, run in the test's working folder laid out like R (conf/ and img/ as the build makes them).
 */
public class LanzadorTest
{
	private static Marco marco;

	@BeforeClass
	public static void arrancaLanzador() throws Exception
	{
		for (String dir : new String[] {"conf", "img", "modelos", "common"})
			borra(Paths.get(dir));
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
		marco.desinstalar(new InfoInstalacion("999", "2014", "1.2"));

		assertFalse(new File("modelos/999/2014/modelo999.jar").exists());
		assertTrue(new File("modelos/999/2014/dec/d.dec").exists());
		assertNull(Main.getVersionInstalada(Main.getXMLModelos(), "999", "2014"));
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

	private static void borra(Path p) throws Exception
	{
		if (!Files.exists(p)) return;
		try (Stream<Path> s = Files.walk(p))
		{
			s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}
}
