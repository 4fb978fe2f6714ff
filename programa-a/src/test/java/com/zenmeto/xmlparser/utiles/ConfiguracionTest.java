/*
 * Checks the two .conf formats. A Configuracion saved with plain values and a PRESENTADOR sub-node
 * is read back from disk through a second instance. A Traductor loads a deflated XML of
 * translations and returns single texts and lists for whichever language was set last.
 */
package com.zenmeto.xmlparser.utiles;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/**
 * The .conf formats: settings with a sub-node, and translations with a list key.
 */
public class ConfiguracionTest
{
	@Test
	public void configuracionGuardaYLeeValoresYSubconfiguraciones() throws Exception
	{
		File f = File.createTempFile("preferencias", ".conf");
		Configuracion conf = new Configuracion(f);
		conf.setValor("IDIOMA", "SP");
		conf.setValor("RUTAID", "C:\\decs");
		Subconfiguracion presentador = new Subconfiguracion("PRESENTADOR");
		presentador.setValor("NIFCIF", "12345678Z");
		presentador.setValor("NOMBREORAZONSOCIAL", "GARCIA LOPEZ JOAN");
		conf.addSubconfiguracion(presentador);
		assertTrue(conf.save());

		// A second instance on the same file, so the values must come from the saved file and not
		// from memory.
		Configuracion leida = new Configuracion(f);
		assertTrue(leida.load());
		assertEquals("SP", leida.getValor("IDIOMA"));
		assertEquals("C:\\decs", leida.getValor("RUTAID"));
		assertEquals("12345678Z", leida.getSubconfiguracion("PRESENTADOR").getValor("NIFCIF"));
		assertEquals("GARCIA LOPEZ JOAN", leida.getSubconfiguracion("PRESENTADOR").getValor("NOMBREORAZONSOCIAL"));
		// A key never set in the sub-node reads back as null.
		assertNull(leida.getSubconfiguracion("PRESENTADOR").getValor("EMAIL"));
	}

	@Test
	public void traductorDaTextosYListasPorIdioma() throws Exception
	{
		File f = File.createTempFile("traducciones", ".conf");
		// Closing the stream in try-with-resources finishes the deflate data before Traductor
		// reads it.
		try (DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(f)))
		{
			dos.write(("<T><T NOMBRE=\"MENUAYUDA\"><I ID=\"CT\" VALOR=\"Ajuda\"/><I ID=\"SP\" VALOR=\"Ayuda\"/></T>"
					+ "<T NOMBRE=\"PROVINCIAS\"><I ID=\"CT\" VALOR=\"Barcelona\"/><I ID=\"SP\" VALOR=\"Barcelona\"/>"
					+ "<I ID=\"CT\" VALOR=\"Lleida\"/><I ID=\"SP\" VALOR=\"L&#233;rida\"/></T></T>").getBytes());
		}
		Traductor traductor = new Traductor();
		assertEquals(Traductor.OK, traductor.load(f));

		traductor.setIdioma("CT");
		assertEquals("Ajuda", traductor.traduce("MENUAYUDA"));
		// Only the CT entries count here, so index 1 is the second CT entry: Barcelona, then
		// Lleida.
		assertEquals("Lleida", traductor.traduceMultiple("PROVINCIAS").elementAt(1));
		traductor.setIdioma("SP");
		assertEquals("Ayuda", traductor.traduce("MENUAYUDA"));
		Vector provincias = traductor.traduceMultiple("PROVINCIAS");
		// Of the four PROVINCIAS entries, the two with ID SP are returned.
		assertEquals(2, provincias.size());
		assertEquals("L\u00e9rida", provincias.elementAt(1));
	}
}
