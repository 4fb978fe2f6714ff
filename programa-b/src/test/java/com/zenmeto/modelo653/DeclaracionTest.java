/*
 * Checks on the Swing event thread that a declaration survives a round trip through Modelo653.mh:
 * a new one is put in editing, saved as "nueva" so dec/nueva.dec exists, abandoned so editing
 * ends, reopened by that name with its file name back, and abandoned again so the program is left
 * at the index.
 */
package com.zenmeto.modelo653;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenmeto.pruebas.Dialogos;

/**
 * Jobs on whole declarations: new, save, open, abandon.
 */
public class DeclaracionTest
{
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

	@Test
	public void nuevaGuardaAbandonaYAbre() throws Exception
	{
		// on the event thread, where the program's own handlers run
		SwingUtilities.invokeAndWait(() -> {
			Modelo653.mh.nuevaDeclaracion();
			assertTrue(Modelo653.mh.isEnEdicion());
			assertTrue(Modelo653.mh.guardaDeclaracion("nueva"));
			assertTrue(new File("dec/nueva.dec").exists());

			Modelo653.mh.abandonar();
			assertFalse(Modelo653.mh.isEnEdicion());

			Modelo653.mh.abrirDeclaracion("nueva");
			assertTrue(Modelo653.mh.isEnEdicion());
			assertEquals("nueva", Modelo653.mh.getImpuestoConsolidacion().getFilename());
			Modelo653.mh.abandonar();
		});
	}
}
