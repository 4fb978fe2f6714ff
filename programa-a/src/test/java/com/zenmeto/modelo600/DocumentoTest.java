package com.zenmeto.modelo600;

import com.zenmeto.pruebas.Dialogos;
import static com.zenmeto.pruebas.Componentes.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.InflaterInputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.InmuebleUrbano;
import com.zenmeto.entidades.PersonaTransmisiones;
import com.zenmeto.entidades.SujetoPasivo;
import com.zenmeto.entidades.Transmitente;
import com.zenmeto.formularios.PanelDatosDocumento;
import com.zenmeto.formularios.PanelDatosPresentador;
import com.zenmeto.formularios.PanelInmuebleUrbano;
import com.zenmeto.formularios.PanelLiquidacion;
import com.zenmeto.formularios.PanelLogo;
import com.zenmeto.utiles.ErrorDeclaracion;

/**
 * Jobs on the document and operation data of a declaration: check for errors, tax office, notary, tariff,
 * legal basis, goods and taxable base, attached document, documents to present, accrual-date window.
 */
public class DocumentoTest
{
	private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes();

	private PanelDatosDocumento p;
	private ImpuestoTransmision it;

	@BeforeClass
	public static void arranca() throws Exception
	{
		Modelo600.arranca();
	}

	@Before
	public void limpia()
	{
		Dialogos.limpia();
		Modelo600.mh.nuevaDeclaracion();
		it = (ImpuestoTransmision)Modelo600.mh.getImpuesto();
		p = Dialogos.busca(Modelo600.mf.getPanelDeclaracion(), PanelDatosDocumento.class);
	}

	@After
	public void abandona()
	{
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) w.dispose();
		Dialogos.limpia();
		Dialogos.siguiente(responde(JOptionPane.NO_OPTION));
		if (Modelo600.mh.isEnEdicion()) Modelo600.mh.abandonar();
	}

	// an empty declaration lists grave errors, among them the missing office and document type
	@Test
	public void chequeoDeUnaDeclaracionVacia()
	{
		List<ErrorDeclaracion> errores = chequea();
		List<String> textos = new ArrayList<>();
		for (ErrorDeclaracion e : errores)
		{
			assertTrue(e.getDescripcion(), e.isGrave());
			textos.add(e.getDescripcion());
		}
		assertTrue(textos.toString(), textos.contains(traduce("00E001")));
		assertTrue(textos.toString(), textos.contains(traduce("06A003")));
	}

	// a postal code of no town of the person's province is refused; only a town with a single code takes any code
	@Test
	public void codigoPostalQueNoEsDelMunicipio()
	{
		SujetoPasivo sp = persona(new SujetoPasivo(), "12345678Z", "GARCIA PUIG, JOAN");
		sp.setCodigopostal("08999");
		it.getDatosPersonales().addSujetoPasivo(sp);
		assertTrue(conError(chequea(), "06E0052"));
		sp.setMunicipio("08298");
		assertFalse(conError(chequea(), "06E0052"));
	}

	// a complete declaration has no errors nor warnings
	@Test
	public void chequeoDeUnaDeclaracionCompleta() throws Exception
	{
		Dialogos.siguiente(eligeOficina("08", "0801"));
		Modelo600.mh.muestraListaDelegaciones();
		p.docTipo.setSelectedCode("PR");
		p.docLugarPais.setSelectedCode("ES");
		p.docLugarProv.setSelectedCode("08");
		p.docLugarMun.setSelectedCode("08019");
		p.docFecha.setText("10/03/2014");
		operacion("SJ");
		eligeTarifa("TUB");
		p.opDescripcionOperacion.setText("COMPRAVENDA D'UN HABITATGE");
		inmuebleUrbano("2");
		adjunta(pdf("g2-completa.pdf"));
		// the persons as their editor stores them
		it.getDatosPersonales().addSujetoPasivo(persona(new SujetoPasivo(), "12345678Z", "GARCIA PUIG, JOAN"));
		it.getDatosPersonales().addTransmitente(persona(new Transmitente(), "00000000T", "SERRA ROCA, ANNA"));
		PanelDatosPresentador pp = Dialogos.busca(Modelo600.mf.getPanelDeclaracion(), PanelDatosPresentador.class);
		boton(pp, "IGUALAR1SJAPRESENTADOR").doClick();
		PanelLiquidacion pl = Dialogos.busca(Modelo600.mf.getPanelDeclaracion(), PanelLiquidacion.class);
		pl.liqLugarIngreso.setSelectedCode("02");
		pl.liqFormaIngreso.setSelectedCode("01");
		Dialogos.limpia();

		List<String> errores = new ArrayList<>();
		Dialogos.siguiente(d -> {
			JList lista = Dialogos.busca(d.getContentPane(), JList.class);
			for (int i = 0; lista != null && i < lista.getModel().getSize(); i++)
				errores.add(((ErrorDeclaracion)lista.getModel().getElementAt(i)).getDescripcion());
			if (lista != null) d.setVisible(false);
			else responde(JOptionPane.OK_OPTION).accept(d);
		});
		Modelo600.mh.chequeaDeclaracion();
		assertEquals(new ArrayList<String>(), errores);
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(traduce("DECLARACIONCORRECTA")));
	}

	// province, then office; cancelling leaves no office
	@Test
	public void eligeOficinaLiquidadora()
	{
		PanelLogo logo = Modelo600.mf.getPanelDeclaracion().getPanelLogo();
		Dialogos.siguiente(responde(JOptionPane.CANCEL_OPTION));
		boton(logo, null).doClick();
		assertNull(it.getDelegacion());
		assertFalse(Modelo600.mf.getTitle().endsWith("*"));

		List<Object> oficinas = new ArrayList<>();
		Dialogos.siguiente(d -> {
			List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
			combos.get(0).setSelectedCode("08");
			oficinas.addAll(combos.get(1).getCodigos());
			combos.get(1).setSelectedCode("0803");
			responde(JOptionPane.OK_OPTION).accept(d);
		});
		boton(logo, null).doClick();
		assertEquals(8, oficinas.size());
		assertTrue(oficinas.containsAll(Arrays.asList("0801", "0802", "0803", "0804", "0805", "0806", "0807", "0808")));
		assertEquals("0803", it.getDelegacion().getId());
		assertEquals("OFICINA LIQUIDADORA DE SABADELL", Dialogos.busca(logo, ExtraTextField.class).getText());
		assertTrue(Modelo600.mf.getTitle().endsWith("*"));
	}

	// a double click on the "no tax office" error opens the office chooser
	@Test
	public void elErrorDeOficinaLlevaAlSelectorDeOficinas()
	{
		Dialogos.siguiente(d -> {
			JList lista = Dialogos.busca(d.getContentPane(), JList.class);
			for (int i = 0; i < lista.getModel().getSize(); i++)
				if (((ErrorDeclaracion)lista.getModel().getElementAt(i)).getDescripcion().equals(traduce("00E001")))
					lista.setSelectedIndex(i);
			SwingUtilities.invokeLater(() -> lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		});
		Dialogos.siguiente(eligeOficina("17", "1702"));
		Modelo600.mh.chequeaDeclaracion();
		espera(() -> it.getDelegacion() != null && Modelo600.mf.getTitle().endsWith("*"));
		assertEquals("1702", it.getDelegacion().getId());
	}

	// the notary chooser shows only with a notarial document and lists the notaries of the place at the document date
	@Test
	public void eligeNotario() throws Exception
	{
		AbstractButton jBDocNotario = (AbstractButton)campo(p, "jBDocNotario");
		p.docTipo.setSelectedCode("PR");
		assertFalse(jBDocNotario.isVisible());
		p.docTipo.setSelectedCode("NT");
		assertTrue(jBDocNotario.isVisible());

		p.docFecha.setText("15/03/2014");
		List<Object> notarios = new ArrayList<>();
		Dialogos.siguiente(d -> {
			List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
			combos.get(0).setSelectedCode("08");
			combos.get(1).setSelectedCode("08019");
			notarios.addAll(combos.get(2).getCodigos());
			combos.get(2).setSelectedCode("10233");
			boton(d.getContentPane(), "BOTONOK").doClick();
		});
		jBDocNotario.doClick();
		assertEquals(Arrays.asList("", "10231", "10232", "10233"), notarios);
		assertEquals("10233", p.docCodigoNotario.getText());
		assertEquals("PUJOL SERRA, ANNA", p.docNotario.getText());
		assertEquals("08", p.docLugarProv.getSelectedCodigo());
		assertEquals("08019", p.docLugarMun.getSelectedCodigo());

		// in 2009 that notary worked in Sabadell
		p.docFecha.setText("15/03/2009");
		notarios.clear();
		Dialogos.siguiente(d -> {
			notarios.addAll(todos(d.getContentPane(), ExtraComboBox.class).get(2).getCodigos());
			boton(d.getContentPane(), "BOTONCANCEL").doClick();
		});
		jBDocNotario.doClick();
		assertEquals(Arrays.asList("", "10231", "10232"), notarios);
		assertEquals("10233", p.docCodigoNotario.getText());
	}

	// the tariffs of the concept are listed and the chosen one is set, with the goods it allows
	@Test
	public void eligeCodigoDeOperacion()
	{
		operacion("SJ");
		List<Object> tarifas = new ArrayList<>();
		Dialogos.siguiente(d -> {
			JTable t = Dialogos.busca(d.getContentPane(), JTable.class);
			for (int i = 0; i < t.getRowCount(); i++)
				tarifas.add(t.getValueAt(i, 0));
			selecciona(d, "TUF");
		});
		p.jBOpCodigoDescripcion.doClick();
		assertEquals(Arrays.asList("TUB", "TUF", "TUJ", "DRG"), tarifas);
		assertEquals("TUF", it.getDatosOperacion().getOpCodigoCodigoDescripcion());
		assertTrue(p.opCodigoDescripcion.getText(), p.opCodigoDescripcion.getText().startsWith("TUF "));
		assertEquals(Arrays.asList("", "IU"), p.opNaturaleza1.getCodigos());
		assertEquals("IU", p.opNaturaleza1.getSelectedCodigo());
	}

	// a tariff that does not admit the legal basis already chosen is refused
	@Test
	public void tarifaIncompatibleConElBeneficioFiscal()
	{
		operacion("BON");
		eligeFundamento("401");
		assertEquals("401", it.getDatosOperacion().getOpSupuesto().getSupCodigo());
		Dialogos.siguiente(d -> selecciona(d, "TUF"));
		// the refusal shows over the still open chooser, which stays open until the refusal is answered
		Dialogos.siguiente(d -> {});
		p.jBOpCodigoDescripcion.doClick();
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(traduce("06R005")));
		assertEquals("", it.getDatosOperacion().getOpCodigoCodigoDescripcion());
	}

	// benefit 201 admits tariff OSC from 03/12/2010 on; with no accrual date no cutoff date covers it and OSC is refused
	@Test
	public void beneficioConFechaDeCorteSinFechaDeDevengo()
	{
		p.opConcepto.setSelectedCode("OS");
		p.opTipo.setSelectedCode("EX");
		eligeFundamento("201");
		assertEquals("201", it.getDatosOperacion().getOpSupuesto().getSupCodigo());
		Dialogos.siguiente(d -> selecciona(d, "OSC"));
		Dialogos.siguiente(d -> {});
		p.jBOpCodigoDescripcion.doClick();
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(traduce("06R005")));
		assertEquals("", it.getDatosOperacion().getOpCodigoCodigoDescripcion());
		// the chooser of the legal basis takes the start of the period for the missing date
		p.opTipo.setSelectedCode("SJ");
		eligeTarifa("OSC");
		p.opTipo.setSelectedCode("EX");
		eligeFundamento("201");
		assertEquals("201", it.getDatosOperacion().getOpSupuesto().getSupCodigo());
	}

	// the legal bases of the operation type and concept are listed and the chosen one is set
	@Test
	public void eligeFundamento()
	{
		operacion("SJ");
		eligeTarifa("TUB");
		p.opTipo.setSelectedCode("EX");
		assertTrue(p.jBOpFundamento.isEnabled());
		List<Object> fundamentos = new ArrayList<>();
		Dialogos.siguiente(d -> {
			JTable t = Dialogos.busca(d.getContentPane(), JTable.class);
			for (int i = 0; i < t.getRowCount(); i++)
				fundamentos.add(t.getValueAt(i, 0));
			selecciona(d, "202");
		});
		p.jBOpFundamento.doClick();
		// 201 does not apply to the concept TPO
		assertEquals(Arrays.asList("202", "999"), fundamentos);
		assertEquals("202", it.getDatosOperacion().getOpSupuesto().getSupCodigo());
		assertTrue(p.opFundamento.getText(), p.opFundamento.getText().startsWith("202"));
	}

	// a legal basis that the tariff does not admit is refused
	@Test
	public void fundamentoIncompatibleConLaTarifa()
	{
		operacion("SJ");
		eligeTarifa("TUF");
		p.opTipo.setSelectedCode("BON");
		Dialogos.siguiente(d -> selecciona(d, "401"));
		// the refusal shows over the still open chooser, which stays open until the refusal is answered
		Dialogos.siguiente(d -> {});
		p.jBOpFundamento.doClick();
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(traduce("06R007")));
		assertEquals("", it.getDatosOperacion().getOpSupuesto().getSupCodigo());
	}

	// the urban property is entered in its dialog and its base goes to the document tab
	@Test
	public void inmuebleUrbanoYBaseImponible()
	{
		operacion("SJ");
		eligeTarifa("TUB");
		inmuebleUrbano("BJ");
		InmuebleUrbano bien = (InmuebleUrbano)it.getDatosOperacion().getBien1();
		assertEquals(Long.valueOf(20000000L), bien.getBaseImponible());
		assertEquals("200.000,00", p.opBaseImponible1.getText());
		assertEquals("08019", bien.getMunicipio());
		assertEquals("08001", bien.getCodigopostal());
		assertEquals("BJ", bien.getPiso());
	}

	// a floor that is neither a number nor a value of TABLACAMPOPISO is refused and cleared
	@Test
	public void pisoNoValido()
	{
		operacion("SJ");
		eligeTarifa("TUB");
		p.opTipoBien1.setSelectedCode("VI");
		PanelInmuebleUrbano pu = Dialogos.busca(dialogoBien().getContentPane(), PanelInmuebleUrbano.class);
		Dialogos.limpia();
		pu.piso.setText("-1");
		pierdeFoco(pu.piso);
		assertEquals("-1", pu.piso.getText());
		assertTrue(Dialogos.vistos.isEmpty());
		pu.piso.setText("BJ");
		pierdeFoco(pu.piso);
		assertEquals("BJ", pu.piso.getText());
		pu.piso.setText("XY");
		pierdeFoco(pu.piso);
		assertEquals("", pu.piso.getText());
	}

	// only PDF or TIFF files can be attached; the chooser opens again
	@Test
	public void adjuntarUnFicheroQueNoEsPdfNiTiff() throws Exception
	{
		operacion("SJ");
		File txt = new File("g2-adjunto.txt");
		Files.write(txt.toPath(), "texto".getBytes());
		Dialogos.siguiente(d -> {
			JFileChooser fc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			fc.setSelectedFile(txt.getAbsoluteFile());
			fc.approveSelection();
		});
		Dialogos.siguiente(responde(JOptionPane.OK_OPTION));
		Dialogos.siguiente(d -> Dialogos.busca(d.getContentPane(), JFileChooser.class).cancelSelection());
		p.jBFicheroAdjunto.doClick();
		assertTrue(Dialogos.todos(), Dialogos.vistos.get(1).contains(traduce("ADJUNTAR_ERRORTIPO")));
		assertEquals(3, Dialogos.vistos.size());
		assertNull(it.getDatosOperacion().getdfa());
		assertEquals("", p.opFicheroAdjunto.getText());
	}

	// an attached PDF is kept in the declaration file (Base64) and comes back when it is opened again
	@Test
	public void adjuntarUnPdfSeGuardaEnLaDeclaracion() throws Exception
	{
		operacion("SJ");
		adjunta(pdf("g2-adjunto.pdf"));
		assertEquals("g2-adjunto.pdf", it.getDatosOperacion().getOpFicheroAdjunto());
		assertTrue(p.jBBorrarPDF.isEnabled() && p.jBAbrirPDF.isEnabled());
		assertTrue(Modelo600.mh.guardaDeclaracion("g2-adjunto"));
		assertTrue(xmlDeclaracion("g2-adjunto").contains(Base64.getEncoder().encodeToString(PDF)));

		Modelo600.mh.abandonar();
		Modelo600.mh.abrirDeclaracion("g2-adjunto");
		it = (ImpuestoTransmision)Modelo600.mh.getImpuesto();
		p = Dialogos.busca(Modelo600.mf.getPanelDeclaracion(), PanelDatosDocumento.class);
		assertArrayEquals(PDF, Base64.getMimeDecoder().decode(it.getDatosOperacion().getdfa().getContenidoFichero()));
		assertEquals("G2-ADJUNTO.PDF", p.opFicheroAdjunto.getText().toUpperCase());
	}

	// the attachment is opened from adj/ and removed after confirming
	@Test
	public void abrirYBorrarElAdjunto() throws Exception
	{
		operacion("SJ");
		adjunta(pdf("g2-abrir.pdf"));
		Dialogos.limpia();
		p.jBAbrirPDF.doClick();
		assertArrayEquals(PDF, Files.readAllBytes(new File("adj/g2-abrir.pdf").toPath()));
		// without a desktop application to open it, the program says so
		assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty() || Dialogos.todos().contains(traduce("ADJUNTAR_ERRORABRIR")));

		Dialogos.limpia();
		Dialogos.siguiente(responde(JOptionPane.NO_OPTION));
		p.jBBorrarPDF.doClick();
		assertNotNull(it.getDatosOperacion().getdfa());
		Dialogos.siguiente(responde(JOptionPane.YES_OPTION));
		p.jBBorrarPDF.doClick();
		assertTrue(Dialogos.todos(), Dialogos.vistos.get(1).contains(traduce("ADJUNTAR_CONFIRMABORRAR")));
		assertNull(it.getDatosOperacion().getdfa());
		assertEquals("", p.opFicheroAdjunto.getText());
		assertFalse(p.jBBorrarPDF.isEnabled() || p.jBAbrirPDF.isEnabled());
	}

	// the documents to present are the generic ones plus those of the legal basis and of the tariff
	@Test
	public void documentosAPresentar()
	{
		operacion("SJ");
		eligeTarifa("TUF");
		p.opTipo.setSelectedCode("EX");
		Dialogos.siguiente(d -> selecciona(d, "202"));
		p.jBOpFundamento.doClick();
		List<String> texto = new ArrayList<>();
		Dialogos.siguiente(d -> {
			texto.add(Dialogos.busca(d.getContentPane(), JTextArea.class).getText());
			d.dispose();
		});
		boton(Modelo600.mh.getJPanelExtraLogo(), "BOTONDOCUMENTOSPRESENTAR").doClick();
		assertEquals(traduce("DOCUMENTACIONGENERICA") + "\n\n" + traduce("DOCUMENTACION202") + "\n\n" + traduce("DOCUMENTACIONTUF"), texto.get(0));
	}

	// accrual date outside FECHAINICIO..FECHAFINAL of conf/params.conf: error 00R003 and the field is cleared
	@Test
	public void fechaDeDevengoFueraDelPeriodo()
	{
		p.opConcepto.setSelectedCode("TPO");
		p.opFechaDevengo.setText("31/12/2014");
		pierdeFoco(p.opFechaDevengo);
		assertEquals("31/12/2014", p.opFechaDevengo.getText());
		assertTrue(Dialogos.vistos.isEmpty());
		p.opFechaDevengo.setText("31/12/2013");
		pierdeFoco(p.opFechaDevengo);
		assertTrue(Dialogos.todos(), Dialogos.todos().contains(traduce("00R003") + " 01/01/2014 - 31/12/2014"));
		assertEquals("", p.opFechaDevengo.getText().replaceAll("[^0-9]", ""));
	}

	// a date field takes dd/MM/yyyy strictly whatever the default locale: day 18 passes (focus moves on), day 32 does not
	@Test
	public void fechaConDiaMayorQueDoceEnLocaleIngles()
	{
		java.util.Locale antes = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.ENGLISH);
		try
		{
			p.opFechaDevengo.setText("18/03/2014");
			assertTrue(p.opFechaDevengo.getInputVerifier().verify(p.opFechaDevengo));
			p.opFechaDevengo.setText("15/32/2003");
			assertFalse(p.opFechaDevengo.getInputVerifier().verify(p.opFechaDevengo));
		}
		finally
		{
			java.util.Locale.setDefault(antes);
		}
	}

	//------------------------------------------------------------------------------------------------

	private static String traduce(String clave)
	{
		return Modelo600.mh.traduce(clave);
	}

	/** concept TPO, accrual date 10/03/2014 and the operation type given */
	private void operacion(String tipo)
	{
		p.opConcepto.setSelectedCode("TPO");
		p.opFechaDevengo.setText("10/03/2014");
		pierdeFoco(p.opFechaDevengo);
		p.opTipo.setSelectedCode(tipo);
	}

	private void eligeTarifa(String tarifa)
	{
		Dialogos.siguiente(d -> selecciona(d, tarifa));
		p.jBOpCodigoDescripcion.doClick();
		assertEquals(tarifa, it.getDatosOperacion().getOpCodigoCodigoDescripcion());
	}

	private void eligeFundamento(String codigo)
	{
		Dialogos.siguiente(d -> selecciona(d, codigo));
		p.jBOpFundamento.doClick();
	}

	/** selects the row with the code given in the dialog's table and accepts, after the handler returns */
	private static void selecciona(JDialog d, String codigo)
	{
		JTable t = Dialogos.busca(d.getContentPane(), JTable.class);
		for (int i = 0; i < t.getRowCount(); i++)
			if (codigo.equals(t.getValueAt(i, 0))) t.setRowSelectionInterval(i, i);
		SwingUtilities.invokeLater(boton(d.getContentPane(), "BOTONOK")::doClick);
	}

	private static java.util.function.Consumer<JDialog> eligeOficina(String provincia, String oficina)
	{
		return d -> {
			List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
			combos.get(0).setSelectedCode(provincia);
			combos.get(1).setSelectedCode(oficina);
			responde(JOptionPane.OK_OPTION).accept(d);
		};
	}

	/**
	 * answers an option pane after the events already queued: the pane resets its value when the event of being
	 * shown arrives, so an answer given before that event would be lost
	 */
	private static java.util.function.Consumer<JDialog> responde(Object valor)
	{
		return d -> {
			JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
			SwingUtilities.invokeLater(() -> op.setValue(valor));
		};
	}

	/** urban property VI in Barcelona with the floor given, base 200.000,00, accepted in its dialog */
	private void inmuebleUrbano(String piso)
	{
		p.opNaturaleza1.setSelectedCode("IU");
		p.opTipoBien1.setSelectedCode("VI");
		JDialog d = dialogoBien();
		PanelInmuebleUrbano pu = Dialogos.busca(d.getContentPane(), PanelInmuebleUrbano.class);
		pu.sigla.setSelectedCode("CL");
		pu.nombreVia.setText("MAJOR");
		pu.numero.setText("1");
		pu.piso.setText(piso);
		pierdeFoco(pu.piso);
		pu.provincia.setSelectedCode("08");
		pu.jCMunicipio.setSelectedCode("08019");
		pu.codigopostal.setText("08001");
		pu.superficie.setText("90");
		pu.referenciaCatastral.setText("1234567DF1234A0001XY");
		pu.valorTotal.setText("200000");
		pu.baseImponible.setText("200000");
		boton(d.getContentPane(), "BOTONOK").doClick();
		assertFalse(d.isShowing());
	}

	/** the (non-modal) dialog of the goods data */
	private static JDialog dialogoBien()
	{
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && Dialogos.busca(((JDialog)w).getContentPane(), PanelInmuebleUrbano.class) != null)
				return (JDialog)w;
		fail("no se muestra el dialogo del bien");
		return null;
	}

	private static File pdf(String nombre) throws Exception
	{
		File f = new File(nombre).getAbsoluteFile();
		Files.write(f.toPath(), PDF);
		return f;
	}

	private void adjunta(File f)
	{
		Dialogos.siguiente(d -> {
			JFileChooser fc = Dialogos.busca(d.getContentPane(), JFileChooser.class);
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		p.jBFicheroAdjunto.doClick();
		assertNotNull(it.getDatosOperacion().getdfa());
	}

	/** a person living in Barcelona with 100 % */
	private static <T extends PersonaTransmisiones> T persona(T pt, String nif, String nombre)
	{
		pt.setNifcif(nif);
		pt.setNombre(nombre);
		pt.setTipovia("CL");
		pt.setNombrevia("MAJOR");
		pt.setNumero("1");
		pt.setCodigopostal("08001");
		pt.setMunicipio("08019");
		pt.setProvincia("08");
		pt.setPais("ES");
		pt.setFechanacimiento("01/01/1970");
		pt.setPorcentaje(Long.valueOf(1000000L));
		return pt;
	}

	/** checks the declaration and returns the errors that DialogErrores lists */
	private static List<ErrorDeclaracion> chequea()
	{
		List<ErrorDeclaracion> errores = new ArrayList<>();
		Dialogos.siguiente(d -> {
			JList lista = Dialogos.busca(d.getContentPane(), JList.class);
			for (int i = 0; i < lista.getModel().getSize(); i++)
				errores.add((ErrorDeclaracion)lista.getModel().getElementAt(i));
			d.setVisible(false);
		});
		Modelo600.mh.chequeaDeclaracion();
		return errores;
	}

	private static boolean conError(List<ErrorDeclaracion> errores, String clave)
	{
		for (ErrorDeclaracion e : errores)
			if (e.getDescripcion().endsWith(traduce(clave))) return true;
		return false;
	}

	private static String xmlDeclaracion(String nombre) throws Exception
	{
		try (InputStream in = new InflaterInputStream(new FileInputStream("dec/" + nombre + ".dec")))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; )
				out.write(b, 0, n);
			return out.toString("ISO-8859-1");
		}
	}

	/** the button with the translated text of the key given (null: the "..." button) */
	private static AbstractButton boton(Container c, String clave)
	{
		String texto = clave == null ? "..." : traduce(clave);
		for (AbstractButton b : todos(c, AbstractButton.class))
			if (texto.equals(b.getText())) return b;
		fail("no hay boton " + texto);
		return null;
	}

	private static void espera(java.util.function.BooleanSupplier condicion)
	{
		for (int i = 0; i < 50 && !condicion.getAsBoolean(); i++)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
