/*
 * Drives the running modelo 653 through its PDF jobs and checks both the text of the files
 * produced and the log written by reader scripts. All tests share the program started once by
 * Modelo653, the log file lectores, and the reader set by configuraLector. Any dialog a call will
 * open needs its handler queued with Dialogos.siguiente before that call. Most tests build a
 * declaration with declaracion, run verPDF or verPlantilla, read the PDF text, and then poll the
 * log with lecturas.
 */
package com.zenmeto.modelo653;

import static com.zenmeto.pruebas.TextoPdf.texto;
import static com.zenmeto.pruebas.Componentes.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.formularios.PanelBienConsolidado;
import com.zenmeto.formularios.PanelDatosPersonales;
import com.zenmeto.formularios.PanelDatosUsufructo;
import com.zenmeto.formularios.PanelDeclaracion;
import com.zenmeto.pruebas.Componentes;
import com.zenmeto.pruebas.Dialogos;
import com.zenmeto.utiles.Alpha2DecimalEncoder;
import com.zenmeto.utiles.ResourceManager;

/**
 * PDF jobs: view the draft, print the official PDF (one or several merged), the blank template, the PDF reader.
 * The reader is a script written here that records the arguments it is started with.
 */
public class PdfTest
{
	/**
	 * Every reader script appends one line, its mark and then its arguments, to this file. The
	 * path is absolute so each script writes to the same file whatever folder it is started in.
	 */
	private static final Path lectores = Paths.get("lector-g4.txt").toAbsolutePath();

	@BeforeClass
	public static void arranca() throws Exception
	{
		Modelo653.arranca();
		Dialogos.limpia();
		// Deleting the log keeps lines left by earlier runs from satisfying lecturas, and reader A
		// then becomes the default for every test.
		Files.deleteIfExists(lectores);
		configuraLector("A");
	}

	@Before
	public void limpia()
	{
		Dialogos.limpia();
	}

	@Test
	public void borradorConNifNombreYTotal() throws Exception
	{
		declaracion("g4_borrador", "43817092E", "MEDINA SANTANA, ROSARIO", "300000,00");
		// With false, verPDF builds the draft, written as pdf/BOR_ plus the declaration name and
		// opened with reader A.
		Modelo653.mh.verPDF(new String[] {"g4_borrador"}, false);

		String texto = texto("pdf/BOR_g4_borrador.pdf");
		assertTrue(texto, texto.contains("43817092E"));
		assertTrue(texto, texto.contains("MEDINA SANTANA, ROSARIO"));
		assertTrue(texto, texto.contains("38001 SANTA CRUZ DE TENERIFE"));
		// The amount the program prints for a property valued 300000,00, as it appears in the
		// extracted text.
		assertTrue(texto, texto.contains("10.587 94"));
		assertTrue(texto, texto.contains(Modelo653.mh.traduce("BORRADOR")));
		assertTrue(lecturas("A pdf/BOR_g4_borrador.pdf"));
	}

	@Test
	public void imprimirConErroresGravesSeRechaza() throws Exception
	{
		// An empty declaration still saves; it is refused only when printed, which is verPDF with
		// true.
		FormulariosTest.enEdt(() -> {
			Modelo653.mh.nuevaDeclaracion();
			assertTrue(Modelo653.mh.guardaDeclaracion("g4_grave"));
			Modelo653.mh.abandonar();
		});

		Modelo653.mh.verPDF(new String[] {"g4_grave"}, true);

		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Modelo653.mh.traduce("VERPDFDECNOVALIDA")));
		assertFalse(new File("pdf/g4_grave.pdf").exists());
	}

	@Test
	public void variasImpresasSeUnenEnUnPdf() throws Exception
	{
		declaracion("g4_imp1", "43817092E", "MEDINA SANTANA, ROSARIO", "300000,00");
		declaracion("g4_imp2", "78461235R", "PADRON DIAZ, JUAN FRANCISCO", "120000,00");
		// The merged PDF is written in temp under a millisecond number, so only files named
		// digits.pdf whose number is at least this start time can come from this call.
		long inicio = System.currentTimeMillis();
		Modelo653.mh.verPDF(new String[] {"g4_imp1", "g4_imp2"}, true);

		File[] unidos = new File("temp").listFiles((d, n) -> n.matches("\\d+\\.pdf") && Long.parseLong(n.substring(0, n.length() - 4)) >= inicio);
		assertEquals(Dialogos.todos(), 1, unidos.length);
		// The merged file must hold the pages of both declarations, four in all.
		assertEquals(4, new PdfReader(unidos[0].getPath()).getNumberOfPages());
		String texto = texto(unidos[0].getPath());
		assertTrue(texto, texto.contains("MEDINA SANTANA, ROSARIO") && texto.contains("10.587 94"));
		assertTrue(texto, texto.contains("PADRON DIAZ, JUAN FRANCISCO") && texto.contains("3.435 10"));
		assertTrue(texto, !texto.contains(Modelo653.mh.traduce("BORRADOR")));
		// The printed PDF is passed to the reader with /p after its path, and unlike the draft it
		// has no BORRADOR text.
		assertTrue(lecturas("A " + unidos[0].getPath() + " /p"));
	}

	@Test
	public void plantillaConNifYNombre() throws Exception
	{
		// Deleting the template first keeps a file from an earlier run from passing the checks.
		new File("temp/plantillaM653.pdf").delete();
		nifNombre("43817092E", "MEDINA SANTANA, ROSARIO");
		Modelo653.mh.verPlantilla();

		String texto = texto("temp/plantillaM653.pdf");
		assertTrue(texto, texto.contains("43817092E"));
		assertTrue(texto, texto.contains("MEDINA SANTANA, ROSARIO"));
		assertTrue(lecturas("A temp/plantillaM653.pdf"));
	}

	@Test
	public void plantillaConNifIncorrectoSeRechaza() throws Exception
	{
		new File("temp/plantillaM653.pdf").delete();
		// This NIF differs from the valid one only in its last letter, so the template is refused
		// with 00R002 and no file is written.
		nifNombre("43817092A", "MEDINA SANTANA, ROSARIO");
		Modelo653.mh.verPlantilla();

		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Modelo653.mh.traduce("00R002")));
		assertFalse(new File("temp/plantillaM653.pdf").exists());
	}

	@Test
	public void lectorConfiguradoAbreElBorrador() throws Exception
	{
		Path lector = configuraLector("B");
		// The configuration keeps the absolute path of the script that was chosen.
		assertEquals(lector.toString(), ResourceManager.getInstance().getConfigurationManager().getLectorPDF());
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Modelo653.mh.traduce("CONFIGUREPDFOK")));

		declaracion("g4_lector", "43817092E", "MEDINA SANTANA, ROSARIO", "300000,00");
		Modelo653.mh.verPDF(new String[] {"g4_lector"}, false);
		assertTrue(lecturas("B pdf/BOR_g4_lector.pdf"));
		// Puts reader A back, since later tests expect lines starting with A; this runs only when
		// the checks above pass.
		configuraLector("A");
	}

	/** The counters of the PDF417 symbols: decimal up to 99, then two characters with the tens as a letter */
	@Test
	public void contadorAlfanumericoDesde100()
	{
		Alpha2DecimalEncoder codificador = new Alpha2DecimalEncoder();
		assertEquals("99", codificador.encode(99));
		// Traced through the checks here, A stands for 10 tens, so 117 gives B7 (11 tens, 7 units)
		// and 359 gives Z9 (35 tens), the highest value tested.
		assertEquals("A0", codificador.encode(100));
		assertEquals("B7", codificador.encode(117));
		assertEquals("Z9", codificador.encode(359));
		// Decoding each encoded value from 1 to 359 must give the number back.
		for (int i = 1; i <= 359; i++)
			assertEquals(i, codificador.decode(codificador.encode(i)));
	}

	/** A reader script (its lines start with marca) chosen in the program's reader chooser */
	private static Path configuraLector(String marca) throws Exception
	{
		Path lector = Paths.get("lector-g4-" + marca + ".sh").toAbsolutePath();
		// The script logs its mark and every argument it gets; it needs a POSIX shell and execute
		// permission, because the program launches it directly.
		Files.write(lector, ("#!/bin/sh\necho \"" + marca + " $@\" >> " + lectores + "\n").getBytes());
		lector.toFile().setExecutable(true);
		// The handler is queued before configurePdfReader opens its first dialog.
		Dialogos.siguiente(eligeLector(lector));
		Modelo653.mh.configurePdfReader();
		return lector;
	}

	/** Yes to "change the reader?" and to "choose it yourself?", then the script in the file chooser */
	private static Consumer<JDialog> eligeLector(Path lector)
	{
		return d -> {
			// The handler runs for each dialog; one without a file chooser is taken to be a yes/no
			// question.
			JFileChooser fc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			if (fc == null)
			{
				// Queues itself again, so the dialog that follows is handled too.
				Dialogos.siguiente(eligeLector(lector));
				JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
				// Yes is set from a later event, so this handler returns before the dialog closes
				// and the program goes on.
				SwingUtilities.invokeLater(() -> op.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
				return;
			}
			fc.setSelectedFile(lector.toFile());
			// Approving closes the chooser with the script selected.
			fc.approveSelection();
		};
	}

	/** Whether a reader script was started with these arguments (the scripts run in the background) */
	private static boolean lecturas(String argumentos) throws Exception
	{
		// Checks up to 50 times, sleeping 100 ms after each miss, about five seconds in all,
		// because the scripts run in the background; any line holding the arguments counts.
		for (int i = 0; i < 50; i++, Thread.sleep(100))
			if (Files.exists(lectores) && new String(Files.readAllBytes(lectores)).contains(argumentos)) return true;
		return false;
	}

	/** The NIF and name typed in the template dialog */
	private static void nifNombre(String nif, String nombre)
	{
		Dialogos.siguiente(d -> {
			JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
			// Entries 2 and 4 of the message array are the NIF and name fields.
			Object[] campos = (Object[])op.getMessage();
			((ExtraTextField)campos[2]).setText(nif);
			((ExtraTextField)campos[4]).setText(nombre);
			op.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
	}

	/**
	 * Fills and saves a declaration as a user does: the office of Gran Canaria; the taxpayer (of Santa Cruz de Tenerife), who got the bare
	 * ownership by donation (20/09/2008), a sister of the life usufructuary (born 10/06/1940) whose usufruct, left to
	 * her on 15/03/2005, ended at her death on 05/02/2014; one urban property of the value typed.
	 */
	private static void declaracion(String nombre, String nif, String apellidosNombre, String valor) throws Exception
	{
		// on the event thread, as the program does: a layout pass meanwhile would put the previous panel back
		FormulariosTest.enEdt(Modelo653.mh::nuevaDeclaracion);
		// The office dialog opened by muestraListaDelegaciones: codes 35 and 1 pick Gran Canaria.
		Dialogos.siguiente(d -> {
			JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
			Object[] campos = (Object[])op.getMessage();
			((ExtraComboBox)campos[2]).setSelectedCode("35");
			((ExtraComboBox)campos[4]).setSelectedCode("1");
			op.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		Modelo653.mh.muestraListaDelegaciones();
		PanelDeclaracion pd = Dialogos.busca(Modelo653.mf.getContentPane(), PanelDeclaracion.class);
		// All the typing runs in one event-thread task, each tab selected before its panel is
		// filled.
		SwingUtilities.invokeAndWait(() -> {
			Modelo653.mf.seleccionaTab(0);
			PanelDatosPersonales p = pd.getPanelDatosPersonales();
			p.jTNIFC.setText(nif);
			p.jTApellidosNombreC.setText(apellidosNombre);
			combo(p, "jCSiglaC").setSelectedCode("CL");
			p.jTNombreViaC.setText("TRIANA");
			campoTexto(p, "jTNumeroC").setText("45");
			p.jCPaisC.setSelectedCode("ES");
			p.jCProvinciaC.setSelectedCode("38");
			p.jCMunicipioC.setSelectedCode("38038");
			p.jCCodPostalC.setSelectedCode("38001");
			p.fechanacimiento.setText("12/04/1962");
			combo(p, "parentesco").setSelectedCode("31");
			combo(p, "jCTituloAdquisicion").setSelectedCode("DO");
			p.jTFechaAdquisicion.setText("20/09/2008");
			p.jTNumeroExpediente.setText("ISD-2008-004512");
			p.jTNIFT.setText("42198765K");
			p.jTApellidosNombreT.setText("MEDINA SANTANA, ANTONIO");
			p.jTNIFP.setText("42307651W");
			p.jTApellidosNombreP.setText("ALONSO VEGA, MARIA DEL PINO");
			p.jCSiglaP.setSelectedCode("AV");
			p.jTNombreViaP.setText("MESA Y LOPEZ");
			campoTexto(p, "jTNumeroP").setText("12");
			p.jCPaisP.setSelectedCode("ES");
			p.jCProvinciaP.setSelectedCode("35");
			p.jCMunicipioP.setSelectedCode("35016");
			p.jCCodPostalP.setSelectedCode("35010");

			Modelo653.mf.seleccionaTab(1);
			PanelDatosUsufructo u = pd.getPanelDatosUsufructo();
			u.jTNIFU.setText("42012345Q");
			// Fires the focus loss the field gets when a user leaves it, so whatever the panel
			// does on leaving the NIF runs before the later fields are set.
			pierdeFoco(u.jTNIFU);
			u.jTApellidosNombreU.setText("MEDINA SANTANA, CARMEN");
			combo(u, "jCSiglaU").setSelectedCode("CL");
			u.jTNombreViaU.setText("TRIANA");
			campoTexto(u, "jTNumeroU").setText("45");
			u.jCPaisU.setSelectedCode("ES");
			u.jCProvinciaU.setSelectedCode("35");
			u.jCMunicipioU.setSelectedCode("35016");
			u.jCCodPostalU.setSelectedCode("35002");
			u.jTFechaNacimiento.setText("10/06/1940");
			u.jTNIFC.setText("42011122N");
			u.jTApellidosNombreC.setText("MEDINA RODRIGUEZ, JOSE");
			u.jTFechaConstitucion.setText("15/03/2005");
			u.jCOrigen.setSelectedCode("SU");
			u.jTNumeroExpediente.setText("ISD-2005-001873");
			u.jCTipoUsufructo.setSelectedCode("V");
			u.jTFechaExtincion.setText("05/02/2014");
			u.jCCausaExtincion.setSelectedCode("MU");
			u.jCTipo.setSelectedCode("PR");
			u.jTFecha.setText("10/03/2014");

			Modelo653.mf.seleccionaTab(2);
			// The add button opens a PanelBienConsolidado window; the loop fills only one that is
			// showing, skipping hidden earlier ones, and BOTONOK closes it with the property
			// added.
			boton(pd.getPanelBienes(), "BOTONANADIR").doClick();
			for (Window w : Window.getWindows())
			{
				if (!(w instanceof PanelBienConsolidado) || !w.isShowing()) continue;
				PanelBienConsolidado b = (PanelBienConsolidado)w;
				Dialogos.busca(b.getContentPane(), ExtraComboBox.class).setSelectedCode("A");
				b.jTDescripcion.setText("VIVIENDA EN CALLE TRIANA 45");
				b.jTIdentificacion.setText("9872023DS5097S0001WX");
				b.jTValor.setText(valor);
				boton(b.getContentPane(), "BOTONOK").doClick();
			}
			Modelo653.mf.seleccionaTab(0);
		});
		// Saving must succeed; abandonar then closes the declaration so the next one starts empty.
		FormulariosTest.enEdt(() -> {
			assertTrue(Modelo653.mh.guardaDeclaracion(nombre));
			Modelo653.mh.abandonar();
		});
	}

	/** A combo or text field that the panel does not make public, by its field name */
	private static ExtraComboBox combo(Object panel, String campo)
	{
		// Componentes.campo reads the field by its name.
		return (ExtraComboBox)Componentes.campo(panel, campo);
	}

	private static JTextComponent campoTexto(Object panel, String campo)
	{
		return (JTextComponent)Componentes.campo(panel, campo);
	}

	private static AbstractButton boton(Container c, String clave)
	{
		// Searches depth-first in component order and returns the first button whose text is the
		// translation of clave, or null if no button matches.
		for (Component h : c.getComponents())
		{
			if (h instanceof AbstractButton && Modelo653.mh.traduce(clave).equals(((AbstractButton)h).getText())) return (AbstractButton)h;
			AbstractButton b = h instanceof Container ? boton((Container)h, clave) : null;
			if (b != null) return b;
		}
		return null;
	}
}
