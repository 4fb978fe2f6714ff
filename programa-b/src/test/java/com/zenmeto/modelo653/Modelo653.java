package com.zenmeto.modelo653;

import com.zenmeto.pruebas.Dialogos;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import com.zenmeto.Main;
import com.zenmeto.ModelFrame;
import com.zenmeto.ModelHandler;

/**
 * Starts modelo 653 once per test run as its Main does, in the test's working folder laid out like
 * R/modelos/653/2014 (the model package as the build makes it, and the shared R/conf files three levels up).
 */
public class Modelo653
{
	public static ModelFrame mf;
	public static ModelHandler mh;

	public static synchronized void arranca() throws Exception
	{
		if (mf != null) return;
		Path destino = Paths.get("").toAbsolutePath();
		Path target = destino.getParent().getParent().getParent().getParent();
		for (String dir : new String[] {"conf", "img", "dec", "pdf", "temp", "adj"})
			borra(destino.resolve(dir));
		copia(target.resolve("modelo653"), destino);
		copia(target.resolve("R").resolve("conf"), destino.resolve("../../../conf"));
		Dialogos.limpia();
		new Main();
		for (Frame f : Frame.getFrames())
			if (f instanceof ModelFrame) mf = (ModelFrame)f;
		mh = mf.getModelHandler();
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
