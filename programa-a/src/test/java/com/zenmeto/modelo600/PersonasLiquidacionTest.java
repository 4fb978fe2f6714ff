/*
 * Exercises the person and liquidation parts of modelo 600 through its own forms, checking field
 * texts, the model objects behind them and the messages Dialogos records. Most tests run their
 * steps on the event thread through enEdt. Modal dialogs opened by a click are therefore entered
 * from there and answered by handlers registered with Dialogos beforehand, while the person editor
 * is a non-modal window found among the showing windows. Fields are filled through escribe, which
 * fires the focus listeners so the program's checks on leaving a field run. After each test, open
 * dialogs are closed and any declaration still being edited is abandoned unsaved.
 */
package com.zenmeto.modelo600;

import com.zenmeto.pruebas.Dialogos;
import static com.zenmeto.pruebas.Componentes.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.Persona;
import com.zenmeto.formularios.PanelBien;
import com.zenmeto.formularios.PanelDatosDocumento;
import com.zenmeto.formularios.PanelDatosPersonales;
import com.zenmeto.formularios.PanelDatosPresentador;
import com.zenmeto.formularios.PanelLiquidacion;
import com.zenmeto.formularios.PanelPersonaTransmisiones;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

/**
 * Jobs on the persons and the amounts of a declaration: default presenter, taxpayers and transmitters, NIF look-up,
 * first taxpayer as presenter, liquidation with late-filing surcharge and interest; and the NIF and account rules
 * they rest on.
 */
public class PersonasLiquidacionTest
{
	@BeforeClass
	public static void arranca() throws Exception
	{
		// Shares the single program instance with the other test classes of this package.
		Modelo600.arranca();
	}

	@Before
	public void limpia()
	{
		Dialogos.limpia();
	}

	@After
	public void alIndice() throws Exception
	{
		// Open dialogs are disposed first, so abandona can return to the index even when a test
		// left an editor open.
		enEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) w.dispose();
			// Only when a declaration is still open, which a failed test can leave behind.
			if (Modelo600.mh.isEnEdicion()) abandona();
		});
	}

	// ---------------------------------------------------------------- 2.18 default presenter

	@Test
	public void presentadorUnicoSeGuardaYRellenaLaNueva() throws Exception
	{
		// enDialogo takes the presenter dialog that the menu action below opens; its steps run
		// while that modal dialog is up.
		enEdt(() -> {
			String[] nifTrasError = new String[1];
			enDialogo(d -> {
				JTextComponent nif = campo(d, "jTNIF");
				// An invalid NIF: the program shows 00R002 and empties the field, and nifTrasError
				// keeps that empty text for the check made after the dialog closes.
				escribe(nif, "12345678A");
				nifTrasError[0] = nif.getText();
				escribe(nif, "12345678Z");
				((JTextComponent)campo(d, "jTNombre")).setText("PRESENTADOR G3");
				((JTextComponent)campo(d, "jTVia")).setText("DIAGONAL");
				((AbstractButton)campo(d, "jBGuardar")).doClick();
			});
			// Opens the modal presenter dialog and returns once the enDialogo steps have disposed
			// it.
			Modelo600.mf.getMiMenuBar().jMenuPresentador_actionPerformed(null);
			try
			{
				assertVisto("00R002");
				assertEquals("", nifTrasError[0]);
				assertVisto("PRESENTADORGUARDADO");
				Persona guardado = ResourceManager.getInstance().getConfigurationManager().getPresentadorUnico();
				assertEquals("12345678Z", guardado.getNifcif());

				// A new declaration takes the saved presenter into its presenter tab.
				documento("TPO", "15/03/2014");
				PanelDatosPresentador pre = pestanya(2);
				assertEquals("12345678Z", pre.preNif.getText());
				assertEquals("PRESENTADOR G3", pre.preNombre.getText());
				assertEquals("DIAGONAL", pre.preNombreVia.getText());
			}
			finally
			{
				// Resets the stored presenter even when an assertion fails, so later new
				// declarations start with an empty one.
				ResourceManager.getInstance().getConfigurationManager().setPresentadorUnico(new Persona());
			}
		});
	}

	// ---------------------------------------------------------------- 2.25 taxpayers and transmitters

	@Test
	public void anyadeEditaYEliminaPersonas() throws Exception
	{
		enEdt(() -> {
			documento("TPO", "15/03/2014");
			PanelDatosPersonales pdp = pestanya(1);
			DatosPersonales dp = ((ImpuestoTransmision)Modelo600.mh.getImpuesto()).getDatosPersonales();

			// Each Add click opens the person editor, which anyadePersona fills and confirms.
			anyadePersona(pdp, "jBAnyadirSujeto", "12345678Z", "GARCIA PUIG ANNA", "MAJOR");
			anyadePersona(pdp, "jBAnyadirTransmitente", "B12345674", "IMMOBLES G3 SL", "NOU");
			assertEquals(1, dp.getSujetoPasivoCount().intValue());
			assertEquals(1, dp.getTransmitenteCount().intValue());
			assertEquals("GARCIA PUIG ANNA", dp.getSujetoPasivo(0).getNombre());
			// With a single taxpayer, the percentage the editor proposes is stored as this value.
			assertEquals(1000000L, dp.getSujetoPasivo(0).getPorcentaje().longValue());
			JTable sujetos = campo(pdp, "jTSujetos");
			// Column 1 of the taxpayer table holds the NIF.
			assertEquals("12345678Z", sujetos.getValueAt(0, 1));

			// The detail button works on the selected row, so the edit changes that person instead
			// of adding another.
			sujetos.setRowSelectionInterval(0, 0);
			((AbstractButton)campo(pdp, "jBDetalleSujeto")).doClick();
			JDialog ed = editor();
			PanelPersonaTransmisiones pp = Dialogos.busca(ed.getContentPane(), PanelPersonaTransmisiones.class);
			assertEquals("12345678Z", pp.nifcif.getText());
			pp.nombre.setText("GARCIA PUIG ANNA MARIA");
			boton(ed, "BOTONOK").doClick();
			assertEquals(1, dp.getSujetoPasivoCount().intValue());
			assertEquals("GARCIA PUIG ANNA MARIA", dp.getSujetoPasivo(0).getNombre());

			JTable transmitentes = campo(pdp, "jTTransmitentes");
			transmitentes.setRowSelectionInterval(0, 0);
			((AbstractButton)campo(pdp, "jBEliminarTransmitente")).doClick();
			// The delete is preceded by the 06V002 question, which Dialogos records and answers.
			assertVisto("06V002");
			assertEquals(0, dp.getTransmitenteCount().intValue());
			// Both the model and the table lose the row.
			assertEquals(0, transmitentes.getRowCount());
		});
	}

	@Test
	public void editorDePersonaRechazaDatosInvalidos() throws Exception
	{
		enEdt(() -> {
			documento("TPO", "15/03/2014");
			PanelDatosPersonales pdp = pestanya(1);
			DatosPersonales dp = ((ImpuestoTransmision)Modelo600.mh.getImpuesto()).getDatosPersonales();
			((AbstractButton)campo(pdp, "jBAnyadirSujeto")).doClick();
			JDialog ed = editor();
			PanelPersonaTransmisiones pp = Dialogos.busca(ed.getContentPane(), PanelPersonaTransmisiones.class);

			// OK with nothing typed is refused with FALTANIFCIF.
			boton(ed, "BOTONOK").doClick();
			assertVisto("FALTANIFCIF");

			// A wrong control letter is refused, and the field is emptied on leaving it.
			escribe(pp.nifcif, "12345678A");
			assertVisto("00R002");
			assertEquals("", pp.nifcif.getText());

			escribe(pp.nifcif, "12345678Z");
			pp.nombre.setText("GARCIA PUIG ANNA");
			// Percentages above 100 are refused and cleared on leaving the field; 0 passes the
			// field check but is refused at OK.
			escribe(pp.porcentaje, "150");
			assertVisto("NOSEPERMITEPORCENTAJEMAYORDE100");
			assertEquals("", pp.porcentaje.getText());
			escribe(pp.porcentaje, "0");
			boton(ed, "BOTONOK").doClick();
			assertVisto("NOSEPERMITEPORCENTAJE0");

			// Today's date is already refused as a birth date, and the field is cleared.
			escribe(pp.fechanacimiento, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
			assertVisto("NOSEPERMITEFECHASUPERIORAHOY");
			assertEquals("", pp.fechanacimiento.getText());
			// After all these refusals the editor is still open and no taxpayer has been added.
			assertTrue(ed.isShowing());
			assertEquals(0, dp.getSujetoPasivoCount().intValue());
			boton(ed, "BOTONCANCEL").doClick();
		});
	}

	// ---------------------------------------------------------------- 2.26 NIF look-up

	@Test
	public void nifDeUnaDeclaracionGuardadaRellenaLaDireccion() throws Exception
	{
		enEdt(() -> {
			documento("TPO", "15/03/2014");
			// Both persons are saved, so the later look-up can find them in
			// dec/g3_buscapersona.dec.
			anyadePersona(pestanya(1), "jBAnyadirSujeto", "Y7654321G", "ROSSI MARCO", "PAU CLARIS");
			anyadePersona(pestanya(1), "jBAnyadirTransmitente", "X1234567L", "DUPONT ANNE", "BALMES");
			assertTrue(Modelo600.mh.guardaDeclaracion("g3_buscapersona"));
			abandona();

			// each NIF of the saved declaration, one after the other
			documento("TPO", "15/03/2014");
			// Typing a saved NIF fills in the rest: the taxpayer's street here, the transmitter's
			// name in the next line.
			assertEquals("PAU CLARIS", buscaNif("Y7654321G").nombrevia.getText());
			assertEquals("DUPONT ANNE", buscaNif("X1234567L").nombre.getText());
			// a declaration deleted behind the program's back fills nothing
			assertTrue(new java.io.File("dec/g3_buscapersona.dec").delete());
			assertEquals("", buscaNif("Y7654321G").nombre.getText());
		});
	}

	/** types the NIF in a new transmitter's editor, then cancels it; the editor's panel as the look-up left it */
	private static PanelPersonaTransmisiones buscaNif(String nif) throws Exception
	{
		((AbstractButton)campo(pestanya(1), "jBAnyadirTransmitente")).doClick();
		JDialog ed = editor();
		PanelPersonaTransmisiones pp = Dialogos.busca(ed.getContentPane(), PanelPersonaTransmisiones.class);
		escribe(pp.nifcif, nif);
		// Cancelling adds nobody, but the returned panel still holds whatever the look-up put in
		// it.
		boton(ed, "BOTONCANCEL").doClick();
		return pp;
	}

	// ---------------------------------------------------------------- 2.27 first taxpayer as presenter

	@Test
	public void primerSujetoPasivoPasaAPresentador() throws Exception
	{
		enEdt(() -> {
			documento("TPO", "15/03/2014");
			anyadePersona(pestanya(1), "jBAnyadirSujeto", "B12345674", "CONSTRUCCIONS G3 SL", "ARAGO");
			PanelDatosPresentador pre = pestanya(2);
			((AbstractButton)campo(pre, "jBIgualar")).doClick();
			assertEquals("B12345674", Modelo600.mh.getImpuesto().getPresentador().getNifcif());
			assertEquals("B12345674", pre.preNif.getText());
			assertEquals("CONSTRUCCIONS G3 SL", pre.preNombre.getText());
			assertEquals("ARAGO", pre.preNombreVia.getText());
		});
	}

	// ---------------------------------------------------------------- 2.28 liquidation

	@Test
	public void liquidacionTPOyAJD() throws Exception
	{
		enEdt(() -> {
			// TPO with tariff TUB on a base of 200.000,00 gives a quota of 20.000,00 (10%); filed
			// in time, nothing is added to the total.
			operacion("TPO", "15/03/2014", "TUB", "200.000,00");
			PanelLiquidacion liq = pestanya(3);
			assertEquals("200.000,00", liq.liqBaseImponible.getText());
			assertEquals("20.000,00", liq.liqCuota.getText());
			assertEquals("20.000,00", liq.liqTotalAIngresar.getText());
			// The second operation needs a fresh declaration.
			abandona();

			// AJD with tariff AJ4 on 250.000,00 gives 3.750,00 (1,5%).
			operacion("AJD", "10/06/2014", "AJ4", "250.000,00");
			liq = pestanya(3);
			assertEquals("3.750,00", liq.liqCuota.getText());
			assertEquals("3.750,00", liq.liqTotalAIngresar.getText());
		});
	}

	@Test
	public void recargoEInteresesFueraDePlazo() throws Exception
	{
		enEdt(() -> {
			operacion("TPO", "15/03/2014", "TUB", "200.000,00");
			PanelLiquidacion liq = pestanya(3);
			liq.liqFueraPlazo.doClick();
			// For an accrual date of 15/03/2014, filing late sets the final date one month later.
			assertEquals("15/04/2014", liq.liqFechaFinal.getText());

			escribe(liq.liqFechaPrevisible, "20/06/2014");
			// For 20/06/2014 the surcharge is 3,75% of 20.000,00, which is 750,00, making a total
			// of 20.750,00.
			assertEquals("3,75", liq.liqPorcRecargo.getText());
			assertEquals("750,00", liq.liqRecargo.getText());
			assertEquals("20.750,00", liq.liqTotalAIngresar.getText());
			((JCheckBox)campo(liq, "jCBRecaudoReducido")).doClick();
			// With the reduced-payment box ticked, the rate shown is 5,00%: 1.000,00, making a
			// total of 21.000,00.
			assertEquals("5,00", liq.liqPorcRecargo.getText());
			assertEquals("1.000,00", liq.liqRecargo.getText());
			assertEquals("21.000,00", liq.liqTotalAIngresar.getText());

			((JCheckBox)campo(liq, "jCBRecaudoReducido")).doClick();
			// Cleared so that the 06V008 check sees only the messages caused by the new date.
			Dialogos.limpia();
			// One year later, with the box unticked again, the surcharge is 15% of 20.000,00,
			// which is 3.000,00.
			escribe(liq.liqFechaPrevisible, "20/06/2015");
			assertEquals("15,00", liq.liqPorcRecargo.getText());
			assertEquals("3.000,00", liq.liqRecargo.getText());
			// the program computes late interest only up to its FECHAFINAL (31/12/2014): 06V008 asks to enter it by hand
			assertVisto("06V008");
			assertEquals("", liq.liqInteresesDemora.getText());
			// With the interest field empty, the total is quota plus surcharge: 20.000,00 +
			// 3.000,00.
			assertEquals("23.000,00", liq.liqTotalAIngresar.getText());
			// its interest rule: from the day after the final date plus one year, 66 days of 2015 at 4,375 % of 20.000,00
			Liquidacion l = (Liquidacion)Modelo600.mh.getImpuesto().getLiquidacion();
			// The period runs from 16/04/2015 to 20/06/2015, which is 15 + 31 + 20 = 66 days;
			// 20.000,00 × 4,375% = 875,00 a year, and 875,00 × 66/365 = 158,22, which the model
			// holds as 15822.
			assertEquals(15822L, l.getInteresesDemoraIniciales().longValue());
		});
	}

	/** the four years of prescription run from the day after the final date: not yet prescribed on that day's anniversary */
	@Test
	public void prescripcionDesdeElDiaSiguienteAlFinal() throws Exception
	{
		enEdt(() -> {
			operacion("TPO", "15/03/2014", "TUB", "200.000,00");
			Liquidacion l = (Liquidacion)Modelo600.mh.getImpuesto().getLiquidacion();
			// Set on the model directly, bypassing the form.
			l.setLiqFueraPlazo(true);
			// The day after 30/06/2010 is 01/07/2010, and four years later is 01/07/2014, which is
			// still in time; 02/07/2014 is prescribed.
			l.setLiqFechaFinal("30/06/2010");
			l.setLiqFechaPrevisible("01/07/2014");
			assertFalse(l.getActivarprescrito());
			l.setLiqFechaPrevisible("02/07/2014");
			assertTrue(l.getActivarprescrito());
		});
	}

	@Test
	public void liquidacionRechazaFechaPresentacionEIbanInvalidos() throws Exception
	{
		enEdt(() -> {
			operacion("TPO", "15/03/2014", "TUB", "200.000,00");
			PanelLiquidacion liq = pestanya(3);
			liq.liqFueraPlazo.doClick();
			escribe(liq.liqFechaPrevisible, "20/06/2014");
			// After a valid later date, 15/04/2014 (the final date itself) is refused with 00R006,
			// and the earlier value stays.
			escribe(liq.liqFechaPrevisible, "15/04/2014");
			assertVisto("00R006");
			assertEquals("20/06/2014", liq.liqFechaPrevisible.getText());

			// With these payment place and form codes, the country part of the account is filled
			// with ES.
			liq.liqLugarIngreso.setSelectedCode("02");
			liq.liqFormaIngreso.setSelectedCode("02");
			assertEquals("ES", liq.liqPais.getText());
			// Check digits 90: the valid IBAN for this account has 91 (see validacionIbanYCcc), so
			// leaving the account field must warn.
			liq.liqDc.setText("90");
			liq.liqBanco.setText("2100");
			liq.liqOficina.setText("0418");
			liq.liqControl.setText("45");
			Dialogos.limpia();
			// escribe leaves the field once, and exactly one 00R008 must be recorded for that.
			escribe(liq.liqCuenta, "0200051332");
			// one message for one leave of the field
			assertEquals(Dialogos.todos(), 1, Dialogos.vistos.stream().filter(v -> v.contains(Modelo600.mh.traduce("00R008"))).count());
			Dialogos.limpia();
			// Correcting the check digits to 91 raises no warning when that field is left.
			escribe(liq.liqDc, "91");
			assertFalse(Dialogos.todos().contains(Modelo600.mh.traduce("00R008")));
		});
	}

	// ---------------------------------------------------------------- the rules

	@Test
	public void validacionNifCif()
	{
		// Valid cases: a DNI, NIEs starting with X, Y and Z, CIFs, and a lowercase control letter.
		for (String nif : new String[] {"12345678Z", "X1234567L", "Y1234567X", "Z1234567R", "B12345674", "Q2826000H", "12345678z"})
			assertTrue(nif, UtilGeneral.bValidarNIF(nif));
		// Invalid cases: a wrong control letter or digit, seven digits, letters only, empty and
		// null.
		for (String nif : new String[] {"12345678A", "X1234567A", "A58818502", "Q2826000A", "1234567Z", "ABCDEFGHI", "", null})
			assertFalse(nif, UtilGeneral.bValidarNIF(nif));
		// An X-type NIE counts as a natural person; a CIF starting with B does not.
		assertTrue(UtilGeneral.esPersonaFisica("X1234567L"));
		assertFalse(UtilGeneral.esPersonaFisica("B12345674"));
	}

	@Test
	public void validacionIbanYCcc()
	{
		// A valid 20-digit account; the next two cases differ by one control digit and by a
		// missing digit.
		assertTrue(UtilGeneral.isCCCOK("21000418450200051332"));
		assertFalse(UtilGeneral.isCCCOK("21000418460200051332"));
		assertFalse(UtilGeneral.isCCCOK("2100041845020005133"));
		// ES91 is valid; ES90 with the same account fails on its check digits, and a bare prefix
		// fails too.
		assertTrue(UtilGeneral.isIBANOK("ES9121000418450200051332"));
		assertTrue(UtilGeneral.isIBANOK("GB82WEST12345698765432"));
		assertFalse(UtilGeneral.isIBANOK("ES9021000418450200051332"));
		assertFalse(UtilGeneral.isIBANOK("ES91"));
	}

	// ---------------------------------------------------------------- ayudas

	private interface Pasos
	{
		/**
		 * Like Runnable, but the steps may throw checked exceptions, which enEdt carries back to
		 * the test thread.
		 */
		void ejecuta() throws Exception;
	}

	/**
	 * Runs the steps on the event thread, as the user's actions run: a modal dialog that they open is entered before
	 * Dialogos can answer it.
	 */
	private static void enEdt(Pasos pasos) throws Exception
	{
		// The failure is caught inside the event-thread task and rethrown on the test thread, so
		// JUnit reports the original exception or assertion error instead of invokeAndWait's
		// InvocationTargetException.
		Throwable[] fallo = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				pasos.ejecuta();
			}
			catch (Throwable t)
			{
				fallo[0] = t;
			}
		});
		if (fallo[0] instanceof Exception) throw (Exception)fallo[0];
		if (fallo[0] != null) throw (Error)fallo[0];
	}

	/** abandons the open declaration without saving it */
	private static void abandona()
	{
		// A modified declaration makes abandonar ask about saving, so NO is queued first and the
		// declaration closes unsaved.
		if (Modelo600.mf.getVigilante().isModificado()) Dialogos.responde(JOptionPane.NO_OPTION);
		Modelo600.mh.abandonar();
	}

	/** a new declaration with its document tab filled: concept, accrual date, type SJ, the tariff from its dialog and good 1 (urban, VI) */
	private static void operacion(String concepto, String devengo, String tarifa, String base) throws Exception
	{
		PanelDatosDocumento doc = documento(concepto, devengo);
		// The tariff dialog lists codes in column 0, and the handler selects the matching row.
		doc.opTipo.setSelectedCode("SJ");
		Dialogos.siguiente(d -> {
			JTable t = Dialogos.busca(d.getContentPane(), JTable.class);
			for (int i = 0; i < t.getRowCount(); i++)
				if (tarifa.equals(t.getValueAt(i, 0))) t.setRowSelectionInterval(i, i);
			// The OK click is queued rather than done inside the handler, so it runs after the
			// handler returns.
			SwingUtilities.invokeLater(boton(d, "BOTONOK")::doClick);
		});
		((AbstractButton)campo(doc, "jBOpCodigoDescripcion")).doClick();
		// The chosen tariff must reach the model.
		assertEquals(tarifa, ((ImpuestoTransmision)Modelo600.mh.getImpuesto()).getDatosOperacion().getOpCodigoCodigoDescripcion());
		doc.opNaturaleza1.setSelectedCode("IU");
		doc.opTipoBien1.setSelectedCode("VI");
		// Choosing the type of good 1 brings up the good's window, where the base is typed.
		JDialog bien = dialogoCon(PanelBien.class);
		Dialogos.busca(bien.getContentPane(), PanelBien.class).baseImponible.setText(base);
		boton(bien, "BOTONOK").doClick();
		// The base typed in the good's window must be copied back into the document's base field.
		assertEquals(base, doc.opBaseImponible1.getText());
	}

	/** a new declaration with the concept and accrual date, without which the document tab cannot be left */
	private static PanelDatosDocumento documento(String concepto, String devengo)
	{
		Modelo600.mh.nuevaDeclaracion();
		// Tab 0 is the document tab.
		PanelDatosDocumento doc = pestanya(0);
		doc.opConcepto.setSelectedCode(concepto);
		// Typed through escribe so that the program's date checks run on leaving the field.
		escribe(doc.opFechaDevengo, devengo);
		return doc;
	}

	/** adds a person from its editor: NIF, name, street, and the percentage the editor proposes */
	private static void anyadePersona(PanelDatosPersonales pdp, String boton, String nif, String nombre, String via) throws Exception
	{
		((AbstractButton)campo(pdp, boton)).doClick();
		JDialog ed = editor();
		PanelPersonaTransmisiones pp = Dialogos.busca(ed.getContentPane(), PanelPersonaTransmisiones.class);
		// The NIF goes through escribe so its check and the look-up run; the name and street are
		// set directly.
		escribe(pp.nifcif, nif);
		pp.nombre.setText(nombre);
		pp.nombrevia.setText(via);
		boton(ed, "BOTONOK").doClick();
		// The editor closes only when OK accepts the data.
		assertFalse(ed.isShowing());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> T pestanya(int i)
	{
		// Tab indexes used: 0 document, 1 persons, 2 presenter, 3 liquidation. The cast is
		// unchecked, so a wrong index fails in the caller.
		Modelo600.mf.seleccionaTab(i);
		return (T)Modelo600.mf.getPanelDeclaracion().getPanelSelected();
	}

	private static JDialog editor()
	{
		return dialogoCon(PanelPersonaTransmisiones.class);
	}

	/** the (non-modal) editor window showing a panel of that class */
	private static JDialog dialogoCon(Class<?> clase)
	{
		// Returns the first showing JDialog whose content holds a component of that class; if
		// there is none, the AssertionError is reported by enEdt as a test failure.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && Dialogos.busca(((JDialog)w).getContentPane(), clase) != null)
				return (JDialog)w;
		throw new AssertionError("no window with " + clase.getSimpleName());
	}

	/** types into a field as a user: it gains the focus, gets the text and loses the focus */
	private static void escribe(JTextComponent campo, String texto)
	{
		// The listeners are called directly with built events, so the leave-field checks run
		// without the window owning the focus.
		for (FocusListener l : campo.getFocusListeners())
			l.focusGained(new FocusEvent(campo, FocusEvent.FOCUS_GAINED, false));
		campo.setText(texto);
		for (FocusListener l : campo.getFocusListeners())
			l.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST, false));
	}

	private static AbstractButton boton(Container c, String clave)
	{
		// Buttons are matched by their translated label, searching depth first; the first match
		// wins, and null means none was found.
		String texto = Modelo600.mh.traduce(clave);
		for (Component h : c.getComponents())
		{
			if (h instanceof AbstractButton && texto.equals(((AbstractButton)h).getText())) return (AbstractButton)h;
			if (h instanceof Container)
			{
				AbstractButton b = boton((Container)h, clave);
				if (b != null) return b;
			}
		}
		return null;
	}

	private static void assertVisto(String clave)
	{
		String texto = Modelo600.mh.traduce(clave);
		// The failure message lists all recorded dialogs.
		assertTrue(clave + " in:\n" + Dialogos.todos(), Dialogos.todos().contains(texto));
	}

	/**
	 * Hands the next modal dialog to pasos, run on the event thread after the handler returns, so that the option
	 * panes it opens are answered as usual; the dialog itself stays open until pasos ends.
	 */
	private static void enDialogo(Consumer<JDialog> pasos)
	{
		// One handler object stays registered for every modal dialog while the first one is open.
		Dialogos.siguiente(new Consumer<JDialog>() {
			private JDialog propio;

			public void accept(JDialog d)
			{
				// The first dialog is kept and its steps are queued, so they run after the handler
				// returns; d.dispose() then closes it and lets the call that opened it return.
				if (propio == null)
				{
					propio = d;
					SwingUtilities.invokeLater(() -> {
						try
						{
							pasos.accept(d);
						}
						finally
						{
							d.dispose();
						}
					});
				}
				else if (d != propio)
				{
					// Any other dialog, such as a message pane raised by the steps, gets its first
					// option or OK; a dialog with no option pane is hidden.
					JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
					if (op != null) op.setValue(op.getOptions() != null ? op.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION));
					else d.setVisible(false);
				}
				// Re-registered while the first dialog is up, so every pane the steps open is
				// handled; once that dialog is disposed, the handler drops out.
				if (propio.isShowing()) Dialogos.siguiente(this);
			}
		});
	}
}
