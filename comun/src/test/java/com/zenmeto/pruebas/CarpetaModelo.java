package com.zenmeto.pruebas;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Lays out the test's working folder as an installed model: R/modelos/M/A holds the model package as the build
 * makes it (target/<paquete>, jars left out), and R/conf the shared files (target/R/conf).
 */
public class CarpetaModelo
{
	/** the build's target folder: the tests run in target/R-prueba/modelos/M/A */
	public static Path target()
	{
		return Paths.get("").toAbsolutePath().getParent().getParent().getParent().getParent();
	}

	/** the working folder as the installed model */
	public static void prepara(String paquete) throws Exception
	{
		prepara(paquete, Paths.get("").toAbsolutePath());
	}

	public static void prepara(String paquete, Path destino) throws Exception
	{
		for (String dir : new String[] {"conf", "img", "dec", "pdf", "temp", "adj"})
			borra(destino.resolve(dir));
		copia(target().resolve(paquete), destino);
		copia(target().resolve("R").resolve("conf"), destino.resolve("../../../conf"));
	}

	private static void copia(Path origen, Path destino) throws Exception
	{
		try (Stream<Path> s = Files.walk(origen))
		{
			for (Path p : (Iterable<Path>)s::iterator)
			{
				Path d = destino.resolve(origen.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(d);
				else if (!p.toString().endsWith(".jar")) Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public static void borra(Path p) throws Exception
	{
		if (!Files.exists(p)) return;
		try (Stream<Path> s = Files.walk(p))
		{
			s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}
}
