package com.zenmeto.modelo653;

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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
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
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.formularios.DialogBusqueda;
import com.zenmeto.formularios.DialogErrores;
import com.zenmeto.formularios.PanelDatosPersonales;
import com.zenmeto.formularios.PanelDatosUsufructo;
import com.zenmeto.formularios.PanelDeclaracion;
import com.zenmeto.formularios.PanelIndice;
import com.zenmeto.pruebas.Dialogos;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.FileDecInfo;

/**
 * Jobs on declaration files from the index and the file menu: open, save, save as, abandon, delete, rename,
 * duplicate, import, export, search, reports and the error check.
 */
public class FicherosTest
{
	/**
	 * A per-test folder outside dec/, used for the import sources and the export target so that
	 * they never appear in the index list.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** each test acts as the user does, on the event thread where the program's listeners and layout run */
	@Rule
	public TestRule enEventos = (base, descripcion) -> new Statement()
	{
		@Override
		public void evaluate() throws Throwable
		{
			// The failure is caught on the event thread and kept in the one-element array because
			// the runnable cannot throw a Throwable. It is rethrown on the JUnit thread with its
			// own type instead of being wrapped by invokeAndWait.
			Throwable[] fallo = new Throwable[1];
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					base.evaluate();
				}
				catch (Throwable t)
				{
					fallo[0] = t;
				}
			});
			if (fallo[0] != null) throw fallo[0];
		}
	};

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

	/** back to the index even when a test stopped with a declaration open */
	@After
	public void alIndice()
	{
		// Nothing to close when the test already left the program at the index.
		if (!Modelo653.mh.isEnEdicion()) return;
		// Answers NO to the unsaved-changes question that abandonar may raise
		// (ABANDONARDECLARACION, as abandonaSinGuardar shows), so a failed test's edits are never
		// written to dec/.
		Dialogos.responde(JOptionPane.NO_OPTION);
		Modelo653.mh.abandonar();
	}

	/** the office, persons, usufruct type and extinction date typed in the forms come back when reopened */
	@Test
	public void abreLoTecleado() throws Exception
	{
		boton(indice(), "BOTONNUEVA").doClick();
		// The handler picks province code 35 and its first office. It keeps that office's code so
		// the office can be compared after reopening.
		String[] oficina = new String[1];
		Dialogos.siguiente(d -> {
			List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
			combos.get(0).setSelectedCode("35");
			combos.get(1).setSelectedIndex(0);
			oficina[0] = (String)combos.get(1).getSelectedCodigo();
			acepta(d);
		});
		// As in the office test of the forms, the "..." button of the logo panel opens the
		// province and office dialog that the handler registered above fills.
		boton(declaracion().getPanelLogo(), null).doClick();
		PanelDatosPersonales pdp = panel(PanelDatosPersonales.class);
		pdp.jTNIFC.setText("12345678Z");
		pdp.jTApellidosNombreC.setText("GARCIA LOPEZ ANA");
		PanelDatosUsufructo pdu = panel(PanelDatosUsufructo.class);
		pdu.jTNIFU.setText("87654321X");
		pdu.jTApellidosNombreU.setText("MARTIN RUIZ LUIS");
		pdu.jCTipoUsufructo.setSelectedIndex(1);
		String tipo = (String)pdu.jCTipoUsufructo.getSelectedCodigo();
		pdu.jTFechaExtincion.setText("05/02/2014");
		// A declaration without a file name asks for one when saved, so the name handler is queued
		// before the Save menu action.
		nombre("H1_ABRE");
		Modelo653.mf.getMiMenuBar().jMenuFileSave_actionPerformed(null);
		assertTrue(new File("dec/H1_ABRE.dec").exists());
		Modelo653.mh.abandonar();

		selecciona("H1_ABRE");
		boton(indice(), "BOTONEDITAR").doClick();
		assertEquals("H1_ABRE", Modelo653.mh.getImpuestoConsolidacion().getFilename());
		pdp = panel(PanelDatosPersonales.class);
		pdu = panel(PanelDatosUsufructo.class);
		assertEquals("12345678Z", pdp.jTNIFC.getText());
		assertEquals("GARCIA LOPEZ ANA", pdp.jTApellidosNombreC.getText());
		assertEquals("87654321X", pdu.jTNIFU.getText());
		assertEquals("MARTIN RUIZ LUIS", pdu.jTApellidosNombreU.getText());
		assertEquals(tipo, pdu.jCTipoUsufructo.getSelectedCodigo());
		assertEquals("05/02/2014", pdu.jTFechaExtincion.getText());
		// The office is checked twice: its id in the reopened declaration and its upper-cased name
		// in the logo panel's text field.
		assertEquals(oficina[0], Modelo653.mh.getImpuestoConsolidacion().getDelegacion().getId());
		assertEquals(Modelo653.mh.getImpuestoConsolidacion().getDelegacion().getNombre().toUpperCase(),
			Dialogos.busca(declaracion().getPanelLogo(), ExtraTextField.class).getText());
		Modelo653.mh.abandonar();
	}

	/** save as an existing name asks EXISTEDEC; NO leaves the file alone, YES overwrites it */
	@Test
	public void guardaComoExistente() throws Exception
	{
		guarda("H1_EXISTE", "12345678Z");
		// The file's bytes are kept to prove that answering NO leaves it untouched.
		byte[] antes = Files.readAllBytes(new File("dec/H1_EXISTE.dec").toPath());
		Modelo653.mh.nuevaDeclaracion();
		panel(PanelDatosPersonales.class).jTNIFC.setText("87654321X");
		nombre("H1_EXISTE");
		// The NO is queued before the menu action so that the EXISTEDEC confirmation receives it.
		Dialogos.responde(JOptionPane.NO_OPTION);
		Modelo653.mf.getMiMenuBar().jMenuFileSaveAs_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("EXISTEDEC")));
		assertArrayEquals(antes, Files.readAllBytes(new File("dec/H1_EXISTE.dec").toPath()));
		// Declining the overwrite leaves the new declaration still without a file name.
		assertNull(Modelo653.mh.getImpuestoConsolidacion().getFilename());

		nombre("H1_EXISTE");
		Dialogos.responde(JOptionPane.YES_OPTION);
		Modelo653.mf.getMiMenuBar().jMenuFileSaveAs_actionPerformed(null);
		assertEquals("H1_EXISTE", Modelo653.mh.getImpuestoConsolidacion().getFilename());
		// After YES the file holds the second declaration, whose NIF is 87654321X rather than
		// 12345678Z.
		assertEquals("87654321X", Modelo653.mh.readDeclaracion("H1_EXISTE").getDatospersonales().getContribuyente().getNifcif());
		Modelo653.mh.abandonar();
	}

	/** with unsaved changes the program asks ABANDONARDECLARACION; NO closes without saving */
	@Test
	public void abandonaSinGuardar() throws Exception
	{
		// The number of files in dec/ before, compared at the end to show that nothing was
		// written.
		int antes = new File("dec").list().length;
		Modelo653.mh.nuevaDeclaracion();
		panel(PanelDatosPersonales.class).jTApellidosNombreC.setText("SIN GUARDAR");
		Dialogos.responde(JOptionPane.NO_OPTION);
		Modelo653.mf.getMiMenuBar().jMenuFileDescartar_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("ABANDONARDECLARACION")));
		assertFalse(Modelo653.mh.isEnEdicion());
		assertSame(indice(), mostrado());
		assertEquals(antes, new File("dec").list().length);
	}

	/** after the 02M001 confirmation the declaration and its PDFs are gone, SEBORRODEC */
	@Test
	public void borra() throws Exception
	{
		guarda("H1_BORRA", null);
		// Empty PDFs with the declaration's name, one of them with the BOR_ prefix; the delete is
		// expected to remove both along with the .dec.
		File pdf = new File("pdf/H1_BORRA.pdf"), borrador = new File("pdf/BOR_H1_BORRA.pdf");
		pdf.createNewFile();
		borrador.createNewFile();
		selecciona("H1_BORRA");
		Dialogos.responde(JOptionPane.YES_OPTION);
		boton(indice(), "BOTONBORRAR").doClick();
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("02M001")));
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("SEBORRODEC")));
		assertFalse(new File("dec/H1_BORRA.dec").exists());
		assertFalse(pdf.exists());
		assertFalse(borrador.exists());
		assertFalse(nombresLista().contains("H1_BORRA"));
	}

	/** F2 on the list asks the new name; the .dec, its PDF and its NIFs are renamed; a name in use is refused */
	@Test
	public void renombra() throws Exception
	{
		guarda("H1_RENOMBRA", "12345678Z");
		new File("pdf/H1_RENOMBRA.pdf").createNewFile();
		selecciona("H1_RENOMBRA");
		nombre("H1_RENOMBRADA");
		JList lista = lista();
		// F2 is handed straight to the list's key listeners as KEY_RELEASED, so the rename and its
		// name dialog run within this call rather than through the event queue.
		KeyEvent f2 = new KeyEvent(lista, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener kl : lista.getKeyListeners())
			kl.keyReleased(f2);
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("NUEVONOMBREDEC")));
		assertFalse(new File("dec/H1_RENOMBRA.dec").exists());
		assertTrue(new File("dec/H1_RENOMBRADA.dec").exists());
		assertTrue(new File("pdf/H1_RENOMBRADA.pdf").exists());
		assertTrue(nombresLista().contains("H1_RENOMBRADA"));
		assertEquals("12345678Z", Modelo653.mh.readDeclaracion("H1_RENOMBRADA").getDatospersonales().getContribuyente().getNifcif());
		// The NIF manager now maps the contribuyente's NIF to the renamed file, so the rename must
		// also update that index.
		assertEquals("H1_RENOMBRADA.dec", Modelo653.mh.getResourceManager().getNifManager().searchLocalDec("12345678Z"));

		// Second case: renaming onto a name that already exists is refused with NOSEPUEDERENOMBRAR
		// and the source file stays.
		guarda("H1_OCUPADA", null);
		selecciona("H1_RENOMBRADA");
		nombre("H1_OCUPADA");
		for (KeyListener kl : lista().getKeyListeners())
			kl.keyReleased(f2);
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("NOSEPUEDERENOMBRAR")));
		assertTrue(new File("dec/H1_RENOMBRADA.dec").exists());
	}

	/** the name offered is "<name> (DUPLICADO)"; the copy is written with a new receipt number */
	@Test
	public void duplica() throws Exception
	{
		guarda("H1_DUPLICA", "12345678Z");
		selecciona("H1_DUPLICA");
		String[] sugerencia = new String[1];
		Dialogos.siguiente(d -> {
			// The suggested name is read before accepting, so the copy is saved under exactly that
			// suggestion.
			sugerencia[0] = Dialogos.busca(d.getContentPane(), JTextField.class).getText();
			acepta(d);
		});
		boton(indice(), "BOTONDUPLICAR").doClick();
		// The translated word is upper-cased together with the whole name, giving "H1_DUPLICA
		// (<WORD>)" in capitals.
		String copia = ("H1_DUPLICA (" + Modelo653.mh.traduce("DUPLICADO") + ")").toUpperCase();
		assertEquals(copia, sugerencia[0]);
		assertTrue(new File("dec/" + copia + ".dec").exists());
		ImpuestoConsolidacion original = Modelo653.mh.readDeclaracion("H1_DUPLICA");
		ImpuestoConsolidacion duplicada = Modelo653.mh.readDeclaracion(copia);
		assertEquals("12345678Z", duplicada.getDatospersonales().getContribuyente().getNifcif());
		assertNotEquals(original.getNumerojustificante(), duplicada.getNumerojustificante());
		assertTrue(nombresLista().contains(copia));
	}

	/** a plain-XML declaration is imported into dec/; a text file is refused with IMPORTACIONINVALIDA */
	@Test
	public void importa() throws Exception
	{
		guarda("H1_ORIGEN", "12345678Z");
		File xml = tmp.newFile("H1_IMPORTADA.dec");
		// The saved .dec is a zlib stream. Inflating it gives the plain XML the import must
		// accept.
		try (InflaterInputStream in = new InflaterInputStream(new FileInputStream("dec/H1_ORIGEN.dec")))
		{
			Files.copy(in, xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File texto = tmp.newFile("H1_TEXTO.txt");
		Files.write(texto.toPath(), "esto no es una declaracion\n".getBytes());
		Dialogos.siguiente(d -> {
			JFileChooser jfc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			// Both files are approved in one selection, so a single import run meets one valid and
			// one invalid file.
			jfc.setSelectedFiles(new File[] {xml, texto});
			jfc.approveSelection();
		});
		Modelo653.mf.getMiMenuBar().jMenuImportar_actionPerformed(null);
		// The refusal message is the translated key followed directly by the offending file name.
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("IMPORTACIONINVALIDA") + "H1_TEXTO.txt"));
		assertEquals("12345678Z", Modelo653.mh.readDeclaracion("H1_IMPORTADA").getDatospersonales().getContribuyente().getNifcif());
		assertFalse(new File("dec/H1_TEXTO.dec").exists());
		assertTrue(nombresLista().contains("H1_IMPORTADA"));
	}

	/** nothing selected gives SELECCIONEEXPORTAR; the selected declaration is copied to the chosen folder */
	@Test
	public void exporta() throws Exception
	{
		guarda("H1_EXPORTA", null);
		File carpeta = tmp.newFolder();
		// With no selection the export must stop at SELECCIONEEXPORTAR and write nothing to the
		// folder.
		lista().clearSelection();
		Modelo653.mf.getMiMenuBar().jMenuExportar_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("SELECCIONEEXPORTAR")));
		assertEquals(0, carpeta.list().length);

		selecciona("H1_EXPORTA");
		Dialogos.siguiente(d -> {
			JFileChooser jfc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			// The folder is given as the selected file; the export is expected to copy the .dec
			// byte for byte into it.
			jfc.setSelectedFile(carpeta);
			jfc.approveSelection();
		});
		Modelo653.mf.getMiMenuBar().jMenuExportar_actionPerformed(null);
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("EXPORTACIONCORRECTA")));
		assertArrayEquals(Files.readAllBytes(new File("dec/H1_EXPORTA.dec").toPath()),
			Files.readAllBytes(new File(carpeta, "H1_EXPORTA.dec").toPath()));
	}

	/** "to" before "from" gives BUSCARDECFECHASMAL; a NIF keeps only the declaration that holds it */
	@Test
	public void busca() throws Exception
	{
		guarda("H1_NIF1", "12345678Z");
		guarda("H1_NIF2", "87654321X");

		Dialogos.siguiente(d -> {
			List<DateField> fechas = todos(d.getContentPane(), DateField.class);
			// "To" (01/05/2014) is earlier than "from" (10/05/2014), which the search must reject.
			fechas.get(0).setText("10/05/2014");
			fechas.get(1).setText("01/05/2014");
			AbstractButton buscar = boton(d.getContentPane(), "BUSCARDECBOTONBUSCAR");
			AbstractButton cancelar = boton(d.getContentPane(), "BUSCARDECBOTONCANCELAR");
			// The clicks are deferred until after the events already queued, once the modal dialog
			// is up. Search raises BUSCARDECFECHASMAL, then cancel closes the search dialog.
			SwingUtilities.invokeLater(() -> {
				buscar.doClick();
				cancelar.doClick();
			});
		});
		Dialogos.siguiente(d -> {
			// The next dialog is the date message, which is accepted. A DialogBusqueda is left
			// alone so the cancel click closes it.
			if (!(d instanceof DialogBusqueda)) acepta(d);
		});
		boton(indice(), "BOTONBUSCAR").doClick();
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("BUSCARDECFECHASMAL")));

		try
		{
			busca("12345678Z", "");
			assertTrue(nombresLista().contains("H1_NIF1"));
			assertFalse(nombresLista().contains("H1_NIF2"));
			// from = to = today finds what was saved today
			busca("", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
			assertTrue(nombresLista().containsAll(Arrays.asList("H1_NIF1", "H1_NIF2")));
		}
		finally
		{
			// Both filters are cleared even when an assertion fails, so later tests see the whole
			// index.
			busca("", "");
		}
		assertTrue(nombresLista().contains("H1_NIF2"));
	}

	/** the report lists the selected declarations with NIF, name and receipt number; with grave errors apart */
	@Test
	public void informes() throws Exception
	{
		guarda("H1_INFORME1", "12345678Z");
		guarda("H1_INFORME2", "87654321X");
		selecciona("H1_INFORME1", "H1_INFORME2");
		// Table contents are copied inside the handler because the dialog is disposed before the
		// assertions run.
		List<List<List<Object>>> tablas = new ArrayList<>();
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
			d.dispose();
		});
		boton(indice(), "BOTONINFORMES").doClick();
		assertEquals(2, tablas.size());
		// The first table is empty and the second, the one with grave errors, holds both
		// declarations.
		assertEquals(0, tablas.get(0).size());
		List<List<Object>> graves = tablas.get(1);
		assertEquals(2, graves.size());
		for (List<Object> fila : graves)
		{
			// Row columns are file name, NIF, name and receipt number; the receipt is compared
			// with the saved declaration's.
			ImpuestoConsolidacion ic = Modelo653.mh.readDeclaracion((String)fila.get(0));
			assertTrue(Arrays.asList("H1_INFORME1", "H1_INFORME2").contains(fila.get(0)));
			assertEquals("H1_INFORME1".equals(fila.get(0)) ? "12345678Z" : "87654321X", fila.get(1));
			assertEquals("PEREZ GARCIA JUAN", fila.get(2));
			assertEquals(ic.getNumerojustificante(), fila.get(3));
		}
		// Two different rows, not the same declaration listed twice.
		assertNotEquals(graves.get(0).get(0), graves.get(1).get(0));
	}

	/** an empty declaration opens DialogErrores with 00E001 (no office) first, as a grave error */
	@Test
	public void chequeaVacia() throws Exception
	{
		Modelo653.mh.nuevaDeclaracion();
		List<ErrorDeclaracion> errores = new ArrayList<>();
		List<JDialog> dialogo = new ArrayList<>();
		Dialogos.siguiente(d -> {
			dialogo.add(d);
			// The error list's model holds ErrorDeclaracion items, copied before the dialog is
			// disposed.
			ListModel m = Dialogos.busca(d.getContentPane(), JList.class).getModel();
			for (int i = 0; i < m.getSize(); i++)
				errores.add((ErrorDeclaracion)m.getElementAt(i));
			d.dispose();
		});
		Modelo653.mf.getMiMenuBar().jMenuComprobar_actionPerformed(null);
		assertTrue(dialogo.get(0) instanceof DialogErrores);
		assertEquals("00E001", errores.get(0).getDescripcion());
		assertTrue(errores.get(0).isGrave());
		assertTrue(Dialogos.todos().contains(Modelo653.mh.traduce("TITULOERRORES")));
		Modelo653.mh.abandonar();
	}

	// ------------------------------------------------------------------

	/** a new declaration with the contribuyente's NIF (when given) and name typed in, saved under the name given */
	private static void guarda(String nombre, String nif) throws Exception
	{
		// Each call leaves the program back at the index; a failed save fails the calling test
		// there.
		Modelo653.mh.nuevaDeclaracion();
		PanelDatosPersonales pdp = panel(PanelDatosPersonales.class);
		if (nif != null) pdp.jTNIFC.setText(nif);
		pdp.jTApellidosNombreC.setText("PEREZ GARCIA JUAN");
		assertTrue(Modelo653.mh.guardaDeclaracion(nombre));
		Modelo653.mh.abandonar();
	}

	/** searches the index by NIF and by a date as both bounds ("" for none) through the search dialog */
	private static void busca(String nif, String fecha)
	{
		Dialogos.siguiente(d -> {
			// The first ExtraTextField of the search dialog takes the NIF, and every DateField
			// gets the same date, so "" clears every bound.
			todos(d.getContentPane(), ExtraTextField.class).get(0).setText(nif);
			for (DateField f : todos(d.getContentPane(), DateField.class))
				f.setText(fecha);
			// Deferred like the clicks in busca, so the search runs once the dialog is showing.
			SwingUtilities.invokeLater(boton(d.getContentPane(), "BUSCARDECBOTONBUSCAR")::doClick);
		});
		boton(indice(), "BOTONBUSCAR").doClick();
	}

	/** the next name dialog gets this name */
	private static void nombre(String nombre)
	{
		Dialogos.siguiente(d -> {
			Dialogos.busca(d.getContentPane(), JTextField.class).setText(nombre);
			acepta(d);
		});
	}

	private static void acepta(JDialog d)
	{
		// Answers the option pane inside the dialog with OK, which the name and office dialogs
		// take as accept.
		Dialogos.busca(d.getContentPane(), JOptionPane.class).setValue(JOptionPane.OK_OPTION);
	}

	private static PanelIndice indice()
	{
		return Dialogos.busca(Modelo653.mf.getContentPane(), PanelIndice.class);
	}

	private static JList lista()
	{
		return Dialogos.busca(indice(), JList.class);
	}

	/** what the frame shows: its scroll panel holds the index or the open declaration */
	private static JComponent mostrado()
	{
		return Dialogos.busca(Modelo653.mf.getContentPane(), PanelScroll.class).getJComponent();
	}

	private static PanelDeclaracion declaracion()
	{
		// The cast fails while the index is shown, so this and panel need a declaration open.
		return (PanelDeclaracion)mostrado();
	}

	private static <T> T panel(Class<T> clase)
	{
		return Dialogos.busca(declaracion(), clase);
	}

	private static List<String> nombresLista()
	{
		List<String> nombres = new ArrayList<>();
		ListModel m = lista().getModel();
		for (int i = 0; i < m.getSize(); i++)
			nombres.add(((FileDecInfo)m.getElementAt(i)).getDecName());
		return nombres;
	}

	private static void selecciona(String... nombres)
	{
		List<String> todas = nombresLista();
		// A name missing from the list maps to -1. The assertion then reports the names asked for
		// together with the whole list, for example "[X] in [A, B]".
		int[] indices = Arrays.stream(nombres).mapToInt(todas::indexOf).toArray();
		for (int i : indices)
			assertTrue(Arrays.toString(nombres) + " in " + todas, i >= 0);
		lista().setSelectedIndices(indices);
	}

	/** the button whose text is the translation of the key (null: the one with text "...") */
	private static AbstractButton boton(Container c, String clave)
	{
		// The key is translated so the lookup follows whatever language traduce gives. The first
		// button with that text wins, and no match is an AssertionError naming the text.
		String texto = clave == null ? "..." : Modelo653.mh.traduce(clave);
		for (AbstractButton b : todos(c, AbstractButton.class))
			if (texto.equals(b.getText())) return b;
		throw new AssertionError("no button " + texto);
	}
}
