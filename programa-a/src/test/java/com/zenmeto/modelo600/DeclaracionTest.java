/*
 * Runs one declaration through new, save, abandon and reopen against the program started once for
 * the class, checking the editing flag, the saved file dec/nueva.dec and the file name the
 * reopened declaration carries.
 */
package com.zenmeto.modelo600;

import com.zenmeto.pruebas.Dialogos;
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs on whole declarations: new, save, open, abandon.
 */
public class DeclaracionTest
{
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

	@Test
	public void nuevaGuardaAbandonaYAbre() throws Exception
	{
		// on the event thread, where the program's own handlers run
		SwingUtilities.invokeAndWait(() -> {
			Modelo600.mh.nuevaDeclaracion();
			assertTrue(Modelo600.mh.isEnEdicion());
			assertTrue(Modelo600.mh.guardaDeclaracion("nueva"));
			// guardaDeclaracion writes the name given plus ".dec" inside dec/, relative to the
			// working directory.
			assertTrue(new File("dec/nueva.dec").exists());

			Modelo600.mh.abandonar();
			assertFalse(Modelo600.mh.isEnEdicion());

			Modelo600.mh.abrirDeclaracion("nueva");
			assertTrue(Modelo600.mh.isEnEdicion());
			// The reopened declaration keeps the bare name given to the save, without folder or
			// extension.
			assertEquals("nueva", Modelo600.mh.getImpuesto().getFilename());
			Modelo600.mh.abandonar();
		});
	}
}
