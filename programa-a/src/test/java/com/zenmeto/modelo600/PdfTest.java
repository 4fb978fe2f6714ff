/*
 * Drives the running modelo 600 through its PDF jobs and checks the files and dialogs they
 * produce. Each test saves declarations through the real forms (declaracion, persona), with
 * Dialogos answering the modal panes they open. It then calls the handler's PDF method and reads
 * the result back, as text through TextoPdf or as a page count through PdfReader. Printing hands
 * the file to the configured PDF reader: configuraLector installs a shell script as that reader,
 * each script appends its marker and arguments to the shared lectores file, and lecturas polls
 * that file. The class setup installs script A, and the test that switches to B switches back at
 * its end.
 */
package com.zenmeto.modelo600;

import com.zenmeto.pruebas.Dialogos;
import static com.zenmeto.pruebas.TextoPdf.texto;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.formularios.PanelDatosDocumento;
import com.zenmeto.formularios.PanelDatosPresentador;
import com.zenmeto.formularios.PanelMunCP;
import com.zenmeto.formularios.PanelPersonaTransmisiones;
import com.zenmeto.utiles.ResourceManager;

/**
 * PDF jobs: view the draft, print the official PDF (one or several merged), the blank template, the PDF reader.
 * The reader is a script written here that records the arguments it is started with.
 */
public class PdfTest
{
	/**
	 * Shared log of all reader scripts, one line per start; it is absolute so each script writes
	 * to the same file whatever folder it runs in.
	 */
	private static final Path lectores = Paths.get("lector-g5.txt").toAbsolutePath();

	@BeforeClass
	public static void arranca() throws Exception
	{
		Modelo600.arranca();
		Dialogos.limpia();
		// Deleted once per class so that lines from an earlier run cannot satisfy lecturas.
		Files.deleteIfExists(lectores);
		// From here on, every print in these tests goes to script A.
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
		// The asserted 600,00 is 1% of this base read with its last two digits as decimals
		// (60.000,00), at the OSC rate the helper picks.
		declaracion("g5_borrador", "B65123457", "CONSTRUCCIONS MONTSENY, SL", "6000000");
		// With false the job writes the draft as pdf/BOR_ plus the declaration name, carrying the
		// translated BORRADOR mark; true prints the official PDF instead.
		Modelo600.mh.verPDF(new String[] {"g5_borrador"}, false);

		String texto = texto("pdf/BOR_g5_borrador.pdf");
		assertTrue(texto, texto.contains("B65123457"));
		assertTrue(texto, texto.contains("CONSTRUCCIONS MONTSENY, SL"));
		// The taxpayer's postal code and municipality as set by barcelona().
		assertTrue(texto, texto.contains("08001 BARCELONA"));
		assertTrue(texto, texto.contains("600,00"));
		assertTrue(texto, texto.contains(Modelo600.mh.traduce("BORRADOR")));
	}

	@Test
	public void imprimirConErroresGravesSeRechaza() throws Exception
	{
		// An untouched new declaration is saved as it is, so it carries the serious errors that
		// block printing.
		Modelo600.mh.nuevaDeclaracion();
		assertTrue(Modelo600.mh.guardaDeclaracion("g5_grave"));
		Modelo600.mh.abandonar();

		Modelo600.mh.verPDF(new String[] {"g5_grave"}, true);

		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Modelo600.mh.traduce("VERPDFDECNOVALIDA")));
		// The refusal must leave no official PDF behind.
		assertFalse(new File("pdf/g5_grave.pdf").exists());
	}

	@Test
	public void variasImpresasSeUnenEnUnPdf() throws Exception
	{
		declaracion("g5_imp1", "B65123457", "CONSTRUCCIONS MONTSENY, SL", "6000000");
		// an accented name: on Linux its PDF is written without the accent
		declaracion("g5_impressi\u00f32", "A08439218", "INVERSIONS DEL BAGES, SA", "25000000");
		// Merged files are named by a millisecond count, so the start time separates this run's
		// file from older ones in temp.
		long inicio = System.currentTimeMillis();
		Modelo600.mh.verPDF(new String[] {"g5_imp1", "g5_impressi\u00f32"}, true);

		// Only names made of digits plus .pdf are kept, and only those whose number is at least
		// inicio: a name such as 123.pdf counts only when 123 >= inicio.
		File[] unidos = new File("temp").listFiles((d, n) -> n.matches("\\d+\\.pdf") && Long.parseLong(n.substring(0, n.length() - 4)) >= inicio);
		assertEquals(Dialogos.todos(), 1, unidos.length);
		// The two declarations must end up as four pages in the one merged file.
		assertEquals(4, new PdfReader(unidos[0].getPath()).getNumberOfPages());
		String texto = texto(unidos[0].getPath());
		assertTrue(texto, texto.contains("CONSTRUCCIONS MONTSENY, SL") && texto.contains("600,00"));
		// The second base, 25000000, gives 2.500,00: again 1% with two implied decimals.
		assertTrue(texto, texto.contains("INVERSIONS DEL BAGES, SA") && texto.contains("2.500,00"));
		assertTrue(texto, !texto.contains(Modelo600.mh.traduce("BORRADOR")));
		// Printing starts the reader with the merged file's path followed by /p, and the A marker
		// shows that script A was the one started.
		assertTrue(lecturas("A " + unidos[0].getPath() + " /p"));
	}

	@Test
	public void plantillaConNifYNombre() throws Exception
	{
		// Removed first, so the later read proves that this run wrote the template.
		new File("temp/plantillaModelo600.pdf").delete();
		// Registers the answer to the NIF and name pane before verPlantilla opens it.
		nifNombre("47112233E", "SOLER VILA, JORDI");
		Modelo600.mh.verPlantilla();

		String texto = texto("temp/plantillaModelo600.pdf");
		assertTrue(texto, texto.contains("47112233E"));
		assertTrue(texto, texto.contains("SOLER VILA, JORDI"));
	}

	@Test
	public void plantillaSinNombreSeRechaza() throws Exception
	{
		new File("temp/plantillaModelo600.pdf").delete();
		// An empty name must make verPlantilla refuse and write no template.
		nifNombre("47112233E", "");
		Modelo600.mh.verPlantilla();

		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Modelo600.mh.traduce("DEBEESPECIFICARNOMBRE")));
		assertFalse(new File("temp/plantillaModelo600.pdf").exists());
	}

	@Test
	public void lectorConfiguradoAbreElBorrador() throws Exception
	{
		// A reader is already set at this point, so configuraLector first answers the question
		// about changing it.
		Path lector = configuraLector("B");
		// The configuration must hold the script's absolute path.
		assertEquals(lector.toString(), ResourceManager.getInstance().getConfigurationManager().getLectorPDF());
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(Modelo600.mh.traduce("CONFIGUREPDFOK")));

		declaracion("g5_lector", "B65123457", "CONSTRUCCIONS MONTSENY, SL", "6000000");
		Modelo600.mh.verPDF(new String[] {"g5_lector"}, false);
		// A draft is handed to the reader as well, with its relative path and no /p.
		assertTrue(lecturas("B pdf/BOR_g5_lector.pdf"));
		// Restores script A for the other tests, which may run in any order.
		configuraLector("A");
	}

	/** A reader script (its lines start with marca) chosen in the program's reader chooser */
	private static Path configuraLector(String marca) throws Exception
	{
		// One script per marker: lector-g5-B.sh, for example, appends "B" and its arguments to
		// lectores.
		Path lector = Paths.get("lector-g5-" + marca + ".sh").toAbsolutePath();
		Files.write(lector, ("#!/bin/sh\necho \"" + marca + " $@\" >> " + lectores + "\n").getBytes());
		// Marked executable so the program can start the script directly.
		lector.toFile().setExecutable(true);
		// This handler takes the next modal dialog, which configurePdfReader opens.
		Dialogos.siguiente(d -> {
			JFileChooser fc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			// If the dialog holds no chooser, it is the confirmation pane that comes first when a
			// reader is already configured.
			if (fc == null)
			{
				// "already configured, change it?" comes first
				Dialogos.siguiente(d2 -> {
					JFileChooser fc2 = Dialogos.busca(d2.getContentPane(), JFileChooser.class);
					fc2.setSelectedFile(lector.toFile());
					// approveSelection closes the chooser as if its approve button had been
					// pressed.
					fc2.approveSelection();
				});
				Dialogos.busca(d.getContentPane(), JOptionPane.class).setValue(Integer.valueOf(JOptionPane.YES_OPTION));
				return;
			}
			fc.setSelectedFile(lector.toFile());
			fc.approveSelection();
		});
		// Opens the dialogs that the handlers above answer.
		Modelo600.mh.configurePdfReader();
		return lector;
	}

	/** Whether a reader script was started with these arguments (the scripts run in the background) */
	private static boolean lecturas(String argumentos) throws Exception
	{
		// Polls up to 50 times, 100 ms apart (about five seconds), because the scripts run in the
		// background; the sleep sits in the loop update, so the first check is immediate.
		for (int i = 0; i < 50; i++, Thread.sleep(100))
			if (Files.exists(lectores) && new String(Files.readAllBytes(lectores)).contains(argumentos)) return true;
		// Reached after fifty misses; the caller asserts on the result.
		return false;
	}

	/** The NIF and name typed in the template dialog */
	private static void nifNombre(String nif, String nombre)
	{
		// Registered before verPlantilla opens the pane; the pane's message is an array whose
		// third and fifth entries are the NIF and name fields.
		Dialogos.siguiente(d -> {
			JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
			Object[] campos = (Object[])op.getMessage();
			((ExtraTextField)campos[2]).setText(nif);
			((ExtraTextField)campos[4]).setText(nombre);
			// Setting the value closes the pane as OK.
			op.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
	}

	/**
	 * Fills and saves a declaration as a user does: tax office, a company's capital operation (OS, OSC 1%) with its
	 * taxable base, a private document, the taxpayer and the transmitter (address abroad) and the presenter.
	 */
	private static void declaracion(String nombre, String nif, String razonSocial, String base) throws Exception
	{
		Modelo600.mh.nuevaDeclaracion();
		// Answers the pane opened by muestraListaDelegaciones by selecting codes 08 and 0801 in
		// the combos held at the third and fifth entries of its message.
		Dialogos.siguiente(d -> {
			JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
			Object[] campos = (Object[])op.getMessage();
			((ExtraComboBox)campos[2]).setSelectedCode("08");
			((ExtraComboBox)campos[4]).setSelectedCode("0801");
			op.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
		});
		Modelo600.mh.muestraListaDelegaciones();
		// Form fields are set on the event thread, and the test waits for that to finish, as Swing
		// requires.
		SwingUtilities.invokeAndWait(() -> {
			Modelo600.mf.seleccionaTab(0);
			PanelDatosDocumento pd = (PanelDatosDocumento)Modelo600.mf.getPanelDeclaracion().getPanelSelected();
			pd.opConcepto.setTransferibleValue("OS");
			pd.opFechaDevengo.setText("15/03/2014");
			pd.setCodigoOperacion("OSC", "");
			pd.opBaseImponible1.setTransferibleValue(base);
			pd.opDescripcionOperacion.setText("AMPLIACIO DE CAPITAL");
			pd.docTipo.setTransferibleValue("PR");
			pd.docLugarPais.setTransferibleValue("ES");
			pd.docLugarProv.setTransferibleValue("08");
			pd.docLugarMun.setTransferibleValue("08019");
			pd.docFecha.setText("14/03/2014");
			// Moving to tab 1 leaves the document tab with its fields set.
			Modelo600.mf.seleccionaTab(1);
		});
		// The taxpayer goes first (Add button 0, address in Barcelona), then the transmitter
		// (button 1, address abroad).
		persona(0, nif, razonSocial);
		persona(1, "47112233E", "SOLER VILA, JORDI");
		SwingUtilities.invokeAndWait(() -> {
			// Tab 2 holds the presenter, whose address abroad is filled in by direccion.
			Modelo600.mf.seleccionaTab(2);
			PanelDatosPresentador pp = (PanelDatosPresentador)Modelo600.mf.getPanelDeclaracion().getPanelSelected();
			pp.preNif.setText("38765432J");
			pp.preNombre.setText("CASAS ROCA, NURIA");
			pp.preTipoVia.setTransferibleValue("CL");
			pp.preNombreVia.setText("RUE DE LA REPUBLIQUE");
			pp.preNumero.setText("4");
			direccion(pp);
		});
		// guardaDeclaracion must report success, or the test stops here.
		assertTrue(Modelo600.mh.guardaDeclaracion(nombre));
		// Closes the saved declaration so the next one starts from the index.
		Modelo600.mh.abandonar();
	}

	/** A taxpayer (boton 0) or transmitter (boton 1) added with the panel's Add button and its person dialog */
	private static void persona(int boton, String nif, String nombre) throws Exception
	{
		// The editor this click opens is found afterwards among the showing windows, in a second
		// event-thread task.
		SwingUtilities.invokeAndWait(() -> botones(Modelo600.mf.getPanelDeclaracion().getPanelSelected(), "BOTONANADIR").get(boton).doClick());
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
			{
				// Only a showing dialog that contains the person panel is filled; every other
				// window is skipped.
				PanelPersonaTransmisiones pp = w.isShowing() && w instanceof JDialog ? Dialogos.busca(((JDialog)w).getContentPane(), PanelPersonaTransmisiones.class) : null;
				if (pp == null) continue;
				pp.nifcif.setText(nif);
				pp.nombre.setText(nombre);
				pp.tipovia.setTransferibleValue("CL");
				pp.nombrevia.setText("RUE DE LA REPUBLIQUE");
				pp.numero.setText("12");
				// The taxpayer lives in Barcelona, which is why the draft shows 08001 BARCELONA;
				// the transmitter lives in Perpinya.
				if (boton == 0) barcelona(pp);
				else direccion(pp);
				// OK closes the editor and adds the person.
				botones(((JDialog)w).getContentPane(), "BOTONOK").get(0).doClick();
			}
		});
	}

	private static void barcelona(PanelMunCP p)
	{
		// Country, province and municipality are combos chosen by code; the postal code is typed
		// as text.
		p.pais.setSelectedCode("ES");
		p.provincia.setSelectedCode("08");
		p.jCMunicipio.setSelectedCode("08019");
		p.codigopostal.setText("08001");
	}

	private static void direccion(PanelMunCP p)
	{
		// A foreign address: the country is set as a transferible value, and the municipality and
		// postal code are typed.
		p.pais.setTransferibleValue("FR");
		p.municipio.setText("PERPINYA");
		p.codigopostal.setText("66000");
	}

	private static List<AbstractButton> botones(Container c, String clave)
	{
		// Collects every button at any depth whose text is the translated key, in component order;
		// in persona, that order makes index 0 the taxpayer's Add button and index 1 the
		// transmitter's.
		List<AbstractButton> l = new ArrayList<>();
		for (Component h : c.getComponents())
		{
			if (h instanceof AbstractButton && Modelo600.mh.traduce(clave).equals(((AbstractButton)h).getText())) l.add((AbstractButton)h);
			if (h instanceof Container) l.addAll(botones((Container)h, clave));
		}
		return l;
	}
}
