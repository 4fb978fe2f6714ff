/*
 * Drives the declaration-file jobs through the index panel, the menu-bar handlers and the list's
 * key listeners of the running program, whose state in Modelo600.mh and Modelo600.mf all tests
 * share. Each test saves its own G1_ declarations into dec/ with guarda, selects them in the index
 * list by name, sets up the answers for the dialogs before the action that shows them, then checks
 * the files on disk, the list and the texts of the dialogs seen. Components are found by type or
 * by the translated text of a button inside the container shown. After each test the program goes
 * back to the index if a declaration is still open.
 */
package com.zenmeto.modelo600;

import com.zenmeto.pruebas.Dialogos;
import static com.zenmeto.pruebas.Componentes.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.InflaterInputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.formularios.DialogBusqueda;
import com.zenmeto.formularios.PanelDatosDocumento;
import com.zenmeto.formularios.PanelDatosPresentador;
import com.zenmeto.formularios.PanelIndice;
import com.zenmeto.utiles.FileDecInfo;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

/**
 * Jobs on declaration files from the index and the file menu: save, save as, abandon, delete, rename, duplicate,
 * import, export, search and reports.
 */
public class FicherosTest
{
	/**
	 * Gives each test a fresh folder, deleted afterwards, used as the import source and export
	 * target so that only the program writes into dec/.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void arranca() throws Exception
	{
		// Runs once for the class; files saved by one test stay in dec/, which is why every test
		// uses its own G1_ names.
		Modelo600.arranca();
	}

	@Before
	public void limpia()
	{
		Dialogos.limpia();
	}

	/** back to the index even when a test stopped with a declaration open */
	@After
	public void alIndice()
	{
		// With nothing open there is no question to answer; otherwise NO answers the abandon
		// question, which drops unsaved changes as abandonaSinGuardar shows.
		if (!Modelo600.mh.isEnEdicion()) return;
		Dialogos.responde(JOptionPane.NO_OPTION);
		Modelo600.mh.abandonar();
	}

	/** the office chosen in its dialog and the document type picked in the form come back when reopened */
	@Test
	public void guardaLoTecleado() throws Exception
	{
		boton(indice(), "BOTONNUEVA").doClick();
		String[] oficina = new String[2];
		// Set up before the "..." click below that opens the office dialog; the first office of
		// province 08 is taken whatever it is, and its code and shown text are kept to compare
		// after reopening.
		Dialogos.siguiente(d -> {
			List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
			combos.get(0).setSelectedCode("08");
			combos.get(1).setSelectedIndex(0);
			oficina[0] = (String)combos.get(1).getSelectedCodigo();
			oficina[1] = (String)combos.get(1).getSelectedItem();
			Dialogos.busca(d.getContentPane(), JOptionPane.class).setValue(JOptionPane.OK_OPTION);
		});
		// A null key picks the "..." button of the logo panel.
		boton(Modelo600.mf.getPanelDeclaracion().getPanelLogo(), null).doClick();
		panel(PanelDatosDocumento.class).docTipo.setSelectedCode("PR");
		// The save of a declaration that has no name yet asks for one, answered with G1_GUARDA.
		nombre("G1_GUARDA");
		// The menu handler is called directly with a null event.
		Modelo600.mf.getMiMenuBar().jMenuFileSave_actionPerformed(null);
		assertTrue(new File("dec/G1_GUARDA.dec").exists());
		Modelo600.mh.abandonar();

		// After abandoning, the index list holds the saved name, so it can be selected and opened
		// with BOTONEDITAR.
		selecciona("G1_GUARDA");
		boton(indice(), "BOTONEDITAR").doClick();
		assertEquals("G1_GUARDA", Modelo600.mh.getImpuesto().getFilename());
		assertEquals("PR", panel(PanelDatosDocumento.class).docTipo.getSelectedCodigo());
		assertEquals(oficina[0], Modelo600.mh.getImpuesto().getDelegacion().getId());
		assertEquals(oficina[1], Dialogos.busca(Modelo600.mf.getPanelDeclaracion().getPanelLogo(), ExtraTextField.class).getText());
		Modelo600.mh.abandonar();
	}

	/** a name with "(" is refused with ERRORNOMBREDEC and asked again */
	@Test
	public void guardaComoRechazaParentesis() throws Exception
	{
		Modelo600.mh.nuevaDeclaracion();
		// The answers go in the order the dialogs show: the refused name, the acknowledgement of
		// ERRORNOMBREDEC, then the accepted name.
		nombre("G1_MAL(1)");
		Dialogos.siguiente(FicherosTest::acepta);
		nombre("G1_BIEN");
		Modelo600.mf.getMiMenuBar().jMenuFileSaveAs_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("ERRORNOMBREDEC")));
		assertFalse(new File("dec/G1_MAL(1).dec").exists());
		assertTrue(new File("dec/G1_BIEN.dec").exists());
		assertEquals("G1_BIEN", Modelo600.mh.getImpuesto().getFilename());
		Modelo600.mh.abandonar();
	}

	/** with unsaved changes the program asks ABANDONARDECLARACION; NO closes without saving */
	@Test
	public void abandonaSinGuardar() throws Exception
	{
		// Counting the entries of dec/ before and after proves that no file was written, whatever
		// other tests left there.
		int antes = new File("dec").list().length;
		Modelo600.mh.nuevaDeclaracion();
		// Changing a field marks the declaration as modified, so abandoning it asks first.
		panel(PanelDatosDocumento.class).docTipo.setSelectedCode("PR");
		Dialogos.responde(JOptionPane.NO_OPTION);
		Modelo600.mf.getMiMenuBar().jMenuFileDescartar_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("ABANDONARDECLARACION")));
		assertFalse(Modelo600.mh.isEnEdicion());
		assertEquals(antes, new File("dec").list().length);
	}

	/** after the 02M001 confirmation the declaration and its PDFs are gone, SEBORRODEC */
	@Test
	public void borra() throws Exception
	{
		guarda("G1_BORRA", null);
		// Empty files named as the declaration, one of them with the BOR_ prefix; deleting must
		// remove both.
		File pdf = new File("pdf/G1_BORRA.pdf"), borrador = new File("pdf/BOR_G1_BORRA.pdf");
		pdf.createNewFile();
		borrador.createNewFile();
		selecciona("G1_BORRA");
		Dialogos.responde(JOptionPane.YES_OPTION);
		boton(indice(), "BOTONBORRAR").doClick();
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("02M001")));
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("SEBORRODEC")));
		assertFalse(new File("dec/G1_BORRA.dec").exists());
		assertFalse(pdf.exists());
		assertFalse(borrador.exists());
		assertFalse(nombresLista().contains("G1_BORRA"));
	}

	/** F2 on the list asks the new name; the .dec, its PDF and its NIFs are renamed; a name in use is refused */
	@Test
	public void renombra() throws Exception
	{
		// The presenter NIF gives the NIF manager an entry for this file, checked again after the
		// rename.
		guarda("G1_RENOMBRA", "11111111H");
		new File("pdf/G1_RENOMBRA.pdf").createNewFile();
		selecciona("G1_RENOMBRA");
		nombre("G1_RENOMBRADA");
		JList lista = lista();
		// The F2 event goes straight to each key listener's keyReleased instead of through the
		// event queue, so the rename, with the name set up just before, has finished when the
		// checks run.
		KeyEvent f2 = new KeyEvent(lista, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener kl : lista.getKeyListeners())
			kl.keyReleased(f2);
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("NUEVONOMBREDEC")));
		assertFalse(new File("dec/G1_RENOMBRA.dec").exists());
		assertTrue(new File("dec/G1_RENOMBRADA.dec").exists());
		assertTrue(new File("pdf/G1_RENOMBRADA.pdf").exists());
		assertTrue(nombresLista().contains("G1_RENOMBRADA"));
		assertEquals("G1_RENOMBRADA", Modelo600.mh.readDeclaracion("G1_RENOMBRADA").getFilename());
		// searchLocalDec maps the NIF to the file name with its extension, so the rename must
		// update that entry too.
		assertEquals("G1_RENOMBRADA.dec", ResourceManager.getInstance().getNifManager().searchLocalDec("11111111H"));

		// Renaming onto a name that already has a .dec is refused with NOSEPUEDERENOMBRAR and the
		// source file stays.
		guarda("G1_OCUPADA", null);
		selecciona("G1_RENOMBRADA");
		nombre("G1_OCUPADA");
		for (KeyListener kl : lista().getKeyListeners())
			kl.keyReleased(f2);
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("NOSEPUEDERENOMBRAR")));
		assertTrue(new File("dec/G1_RENOMBRADA.dec").exists());
	}

	/** the name offered is <name>_DUPLICADO; the copy is written with a new receipt number */
	@Test
	public void duplica() throws Exception
	{
		guarda("G1_DUPLICA", null);
		selecciona("G1_DUPLICA");
		// A one-element array lets the handler hand the suggested name back, since a lambda cannot
		// assign a local variable.
		String[] sugerencia = new String[1];
		Dialogos.siguiente(d -> {
			sugerencia[0] = Dialogos.busca(d.getContentPane(), JTextField.class).getText();
			acepta(d);
		});
		boton(indice(), "BOTONDUPLICAR").doClick();
		// For a translation "Duplicado" this gives G1_DUPLICA_DUPLICADO; the suggestion is
		// upper-cased.
		String copia = ("G1_DUPLICA_" + Modelo600.mh.traduce("DUPLICADO")).toUpperCase();
		assertEquals(copia, sugerencia[0]);
		assertTrue(new File("dec/" + copia + ".dec").exists());
		ImpuestoTransmision original = (ImpuestoTransmision)Modelo600.mh.readDeclaracion("G1_DUPLICA");
		ImpuestoTransmision duplicada = (ImpuestoTransmision)Modelo600.mh.readDeclaracion(copia);
		assertEquals("PR", duplicada.getDatosDocumento().getDocTipo());
		assertNotEquals(original.getNumeroJustificante(), duplicada.getNumeroJustificante());
		assertTrue(nombresLista().contains(copia));
	}

	/** a plain-XML declaration is imported into dec/; a text file is refused with IMPORTACIONINVALIDA */
	@Test
	public void importa() throws Exception
	{
		guarda("G1_ORIGEN", null);
		File xml = tmp.newFile("G1_IMPORTADA.dec");
		// The saved .dec is a zlib-deflated stream, so inflating it gives the plain XML that the
		// import takes.
		try (InflaterInputStream in = new InflaterInputStream(new FileInputStream("dec/G1_ORIGEN.dec")))
		{
			Files.copy(in, xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File texto = tmp.newFile("G1_TEXTO.txt");
		Files.write(texto.toPath(), "esto no es una declaracion\n".getBytes());
		Dialogos.siguiente(d -> {
			JFileChooser jfc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			// Both files go through one multiple selection: the good one is imported and the text
			// file is refused.
			jfc.setSelectedFiles(new File[] {xml, texto});
			jfc.approveSelection();
		});
		Modelo600.mf.getMiMenuBar().jMenuImportar_actionPerformed(null);
		// The refusal text is the translation followed directly by the file name, with no
		// separator.
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("IMPORTACIONINVALIDA") + "G1_TEXTO.txt"));
		assertEquals("PR", ((ImpuestoTransmision)Modelo600.mh.readDeclaracion("G1_IMPORTADA")).getDatosDocumento().getDocTipo());
		assertFalse(new File("dec/G1_TEXTO.dec").exists());
		assertTrue(nombresLista().contains("G1_IMPORTADA"));
	}

	/** nothing selected gives SELECCIONEEXPORTAR; the selected declaration is copied to the chosen folder */
	@Test
	public void exporta() throws Exception
	{
		guarda("G1_EXPORTA", null);
		File carpeta = tmp.newFolder();
		// With nothing selected the export only warns and writes nothing, so the folder stays
		// empty.
		lista().clearSelection();
		Modelo600.mf.getMiMenuBar().jMenuExportar_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("SELECCIONEEXPORTAR")));
		assertEquals(0, carpeta.list().length);

		selecciona("G1_EXPORTA");
		Dialogos.siguiente(d -> {
			JFileChooser jfc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			// The chooser's selected file is the target folder itself.
			jfc.setSelectedFile(carpeta);
			jfc.approveSelection();
		});
		Modelo600.mf.getMiMenuBar().jMenuExportar_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("EXPORTACIONCORRECTA")));
		// Byte-for-byte equal, so the export copies the compressed file as it is.
		assertArrayEquals(Files.readAllBytes(new File("dec/G1_EXPORTA.dec").toPath()),
			Files.readAllBytes(new File(carpeta, "G1_EXPORTA.dec").toPath()));
	}

	/** "to" before "from" gives BUSCARDECFECHASMAL; a NIF keeps only the declaration that holds it */
	@Test
	public void busca() throws Exception
	{
		guarda("G1_NIF1", "12345678Z");
		guarda("G1_NIF2", "87654321X");

		// The dates are reversed on purpose (from 10/05 to 01/05); both clicks run later in one
		// task, once the search dialog is up, so the search shows the date error and the cancel
		// then closes the search dialog.
		Dialogos.siguiente(d -> {
			List<DateField> fechas = todos(d.getContentPane(), DateField.class);
			fechas.get(0).setText("10/05/2014");
			fechas.get(1).setText("01/05/2014");
			AbstractButton buscar = boton(d.getContentPane(), "BUSCARDECBOTONBUSCAR");
			AbstractButton cancelar = boton(d.getContentPane(), "BUSCARDECBOTONCANCELAR");
			SwingUtilities.invokeLater(() -> {
				buscar.doClick();
				cancelar.doClick();
			});
		});
		// Accepts the date-error message and leaves the search dialog itself to the cancel click.
		Dialogos.siguiente(d -> {
			if (!(d instanceof DialogBusqueda)) acepta(d);
		});
		boton(indice(), "BOTONBUSCAR").doClick();
		assertTrue(Dialogos.todos().contains(Modelo600.mh.traduce("BUSCARDECFECHASMAL")));

		// The finally block clears both filters so the list shows every declaration again for the
		// checks that follow and for later tests.
		try
		{
			busca("12345678Z", "");
			assertTrue(nombresLista().contains("G1_NIF1"));
			assertFalse(nombresLista().contains("G1_NIF2"));
			// from = to = today finds what was saved today
			busca("", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
			assertTrue(nombresLista().containsAll(Arrays.asList("G1_NIF1", "G1_NIF2")));
		}
		finally
		{
			busca("", "");
		}
		assertTrue(nombresLista().contains("G1_NIF2"));
	}

	/** the report lists the selected declarations with their receipt numbers and totals; those with grave errors apart and out of the sum */
	@Test
	public void informes() throws Exception
	{
		guarda("G1_INFORME1", null);
		guarda("G1_INFORME2", null);
		selecciona("G1_INFORME1", "G1_INFORME2");
		List<List<List<Object>>> tablas = new ArrayList<>();
		List<String> etiquetas = new ArrayList<>();
		// Tables are copied cell by cell and labels by text before dispose, since the dialog is
		// gone when the asserts run.
		Dialogos.siguiente(d -> {
			for (JTable t : todos(d.getContentPane(), JTable.class))
			{
				List<List<Object>> filas = new ArrayList<>();
				for (int i = 0; i < t.getRowCount(); i++)
				{
					List<Object> fila = new ArrayList<>();
					for (int j = 0; j < t.getColumnCount(); j++)
						fila.add(t.getValueAt(i, j));
					filas.add(fila);
				}
				tablas.add(filas);
			}
			for (JLabel l : todos(d.getContentPane(), JLabel.class))
				etiquetas.add(l.getText());
			d.dispose();
		});
		boton(indice(), "BOTONINFORMES").doClick();
		// Two tables: the first, without grave errors, is empty; the second holds both
		// declarations, which, filled only with document type PR, have grave errors.
		assertEquals(2, tablas.size());
		assertEquals(0, tablas.get(0).size());
		List<List<Object>> graves = tablas.get(1);
		assertEquals(2, graves.size());
		for (List<Object> fila : graves)
		{
			ImpuestoTransmision it = (ImpuestoTransmision)Modelo600.mh.readDeclaracion((String)fila.get(0));
			assertTrue(Arrays.asList("G1_INFORME1", "G1_INFORME2").contains(fila.get(0)));
			// Column 3 holds the receipt number and column 4 the report total formatted by
			// getStringConDecimales.
			assertEquals(it.getNumeroJustificante(), fila.get(3));
			assertEquals(UtilNumeros.getStringConDecimales(it.getTotalInforme()), fila.get(4));
		}
		assertNotEquals(graves.get(0).get(0), graves.get(1).get(0));
		// Declarations with grave errors stay out of the sum, so the total label shows zero
		// formatted the same way.
		assertTrue(etiquetas.contains(Modelo600.mh.traduce("LABELTOTAL") + ": " + UtilNumeros.getStringConDecimales(Long.valueOf(0))));
	}

	// ------------------------------------------------------------------

	/** a new declaration with document type PR (and the presenter's NIF), saved under the name given */
	private static void guarda(String nombre, String nif) throws Exception
	{
		Modelo600.mh.nuevaDeclaracion();
		panel(PanelDatosDocumento.class).docTipo.setSelectedCode("PR");
		// A null NIF leaves the presenter NIF empty.
		if (nif != null) panel(PanelDatosPresentador.class).preNif.setText(nif);
		assertTrue(Modelo600.mh.guardaDeclaracion(nombre));
		// Abandoning after the save returns to the index, where the new name can be selected.
		Modelo600.mh.abandonar();
	}

	/** searches the index by NIF and by a date as both bounds ("" for none) through the search dialog */
	private static void busca(String nif, String fecha)
	{
		Dialogos.siguiente(d -> {
			// The first ExtraTextField of the search dialog is the NIF filter; the same date fills
			// both bounds, and "" clears them.
			todos(d.getContentPane(), ExtraTextField.class).get(0).setText(nif);
			for (DateField f : todos(d.getContentPane(), DateField.class))
				f.setText(fecha);
			// The click is deferred so it runs after the handler returns, with the dialog already
			// up.
			SwingUtilities.invokeLater(boton(d.getContentPane(), "BUSCARDECBOTONBUSCAR")::doClick);
		});
		boton(indice(), "BOTONBUSCAR").doClick();
	}

	/** the next name dialog gets this name */
	private static void nombre(String nombre)
	{
		// Sets up the answer for the next name dialog: fills its text field and accepts.
		Dialogos.siguiente(d -> {
			Dialogos.busca(d.getContentPane(), JTextField.class).setText(nombre);
			acepta(d);
		});
	}

	private static void acepta(JDialog d)
	{
		Dialogos.busca(d.getContentPane(), JOptionPane.class).setValue(JOptionPane.OK_OPTION);
	}

	private static PanelIndice indice()
	{
		return Dialogos.busca(Modelo600.mf.getContentPane(), PanelIndice.class);
	}

	private static JList lista()
	{
		return Dialogos.busca(indice(), JList.class);
	}

	private static <T> T panel(Class<T> clase)
	{
		return Dialogos.busca(Modelo600.mf.getPanelDeclaracion(), clase);
	}

	private static List<String> nombresLista()
	{
		// Takes each entry's getDecName, the bare name without extension that the tests compare
		// against.
		List<String> nombres = new ArrayList<>();
		ListModel m = lista().getModel();
		for (int i = 0; i < m.getSize(); i++)
			nombres.add(((FileDecInfo)m.getElementAt(i)).getDecName());
		return nombres;
	}

	private static void selecciona(String... nombres)
	{
		List<String> todas = nombresLista();
		// indexOf gives -1 for a name missing from the list, and the assert then fails, showing
		// the names asked and the names listed.
		int[] indices = Arrays.stream(nombres).mapToInt(todas::indexOf).toArray();
		for (int i : indices)
			assertTrue(Arrays.toString(nombres) + " in " + todas, i >= 0);
		// setSelectedIndices replaces any earlier selection.
		lista().setSelectedIndices(indices);
	}

	/** the button whose text is the translation of the key (null: the one with text "...") */
	private static AbstractButton boton(Container c, String clave)
	{
		String texto = clave == null ? "..." : Modelo600.mh.traduce(clave);
		for (AbstractButton b : todos(c, AbstractButton.class))
			if (texto.equals(b.getText())) return b;
		throw new AssertionError("no button " + texto);
	}
}
