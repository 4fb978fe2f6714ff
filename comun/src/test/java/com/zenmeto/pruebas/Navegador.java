package com.zenmeto.pruebas;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A browser named firefox that records the URLs it is started with, written into the first folder of the tests'
 * PATH (target/navegador, which the build puts there), so that the programs' links reach it.
 */
public class Navegador
{
	private static final Path carpeta = Paths.get(System.getenv("PATH").split(File.pathSeparator)[0]);
	private static final Path llamadas = carpeta.resolve("llamadas.txt");

	/** writes the script and forgets earlier starts */
	public static void prepara() throws Exception
	{
		Files.createDirectories(carpeta);
		Files.deleteIfExists(llamadas);
		Path script = carpeta.resolve("firefox");
		Files.write(script, ("#!/bin/sh\necho \"$@\" >> '" + llamadas + "'\n").getBytes());
		script.toFile().setExecutable(true);
	}

	/** the arguments of each start, sorted (the programs open each link in a thread of its own), once there are n */
	public static List<String> llamadas(int n) throws Exception
	{
		List<String> l = new ArrayList<>();
		for (int i = 0; i < 100 && l.size() < n; i++)
		{
			Thread.sleep(100);
			if (Files.exists(llamadas)) l = Files.readAllLines(llamadas);
		}
		Collections.sort(l);
		return l;
	}
}
