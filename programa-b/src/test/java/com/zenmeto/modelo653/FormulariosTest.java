package com.zenmeto.modelo653;

import static com.zenmeto.pruebas.Componentes.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.formularios.DialogTramo;
import com.zenmeto.formularios.PanelBienConsolidado;
import com.zenmeto.formularios.PanelBienes;
import com.zenmeto.formularios.PanelDatosPersonales;
import com.zenmeto.formularios.PanelDatosUsufructo;
import com.zenmeto.formularios.PanelDeclaracion;
import com.zenmeto.formularios.PanelLiquidacion;
import com.zenmeto.pruebas.Dialogos;

/**
 * Jobs on the four tabs of a declaration, filled as a user does: tax office, notary, NIF look-up, consolidated
 * goods, pre-existing wealth band, kinship group, liquidation and usufruct dates; and the kinship, NIF and account
 * rules they rest on.
 */
public class FormulariosTest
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

	@After
	public void alIndice() throws Exception
	{
		enEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) w.dispose();
			Dialogos.limpia();
			if (Modelo653.mh.isEnEdicion())
			{
				if (Modelo653.mf.getVigilante().isModificado()) Dialogos.responde(JOptionPane.NO_OPTION);
				Modelo653.mh.abandonar();
			}
		});
	}

	// each Canary province lists its island tax administration, and the one chosen goes to the logo
	@Test
	public void oficinaLiquidadoraPorProvincia() throws Exception
	{
		enEdt(() -> {
			PanelDeclaracion pd = nueva();
			List<Object> oficinas = new ArrayList<>();
			Dialogos.siguiente(d -> {
				List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
				combos.get(0).setSelectedCode("35");
				oficinas.addAll(combos.get(1).getCodigos());
				combos.get(0).setSelectedCode("38");
				oficinas.addAll(combos.get(1).getCodigos());
				combos.get(1).setSelectedCode("2");
				responde(d, JOptionPane.OK_OPTION);
			});
			boton(pd.getPanelLogo(), null).doClick();
			assertEquals(Arrays.asList("1", "2"), oficinas);
			assertEquals("2", ic().getDelegacion().getId());
			assertEquals("ADMINISTRACI\u00d3N TRIBUTARIA INSULAR DE TENERIFE", Dialogos.busca(pd.getPanelLogo(), ExtraTextField.class).getText());
			assertTrue(Modelo653.mf.getTitle().endsWith("*"));
		});
	}

	// a notarial document lists the notaries of the province and municipality at the document date
	@Test
	public void eligeNotario() throws Exception
	{
		enEdt(() -> {
			nueva();
			PanelDatosUsufructo pu = pestanya(1);
			pu.jCTipo.setSelectedCode("NT");
			assertTrue(pu.jBNotario.isVisible());
			escribe(pu.jTFecha, "15/03/2014");
			List<Object> notarios = new ArrayList<>();
			Dialogos.siguiente(d -> {
				List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
				combos.get(0).setSelectedCode("35");
				combos.get(1).setSelectedCode("35016");
				notarios.addAll(combos.get(2).getCodigos());
				combos.get(2).setSelectedCode("10247");
				boton(d.getContentPane(), "BOTONOK").doClick();
			});
			pu.jBNotario.doClick();
			assertEquals(Arrays.asList("", "10247"), notarios);
			assertEquals("10247", pu.codigoNotario.getText());
			assertEquals("SANTANA GUERRA, CARMEN", pu.jTNotario.getText());

			// until 2010 a second notary worked in Las Palmas de Gran Canaria; cancelling keeps the choice
			escribe(pu.jTFecha, "15/03/2009");
			notarios.clear();
			Dialogos.siguiente(d -> {
				List<ExtraComboBox> combos = todos(d.getContentPane(), ExtraComboBox.class);
				combos.get(0).setSelectedCode("35");
				combos.get(1).setSelectedCode("35016");
				notarios.addAll(combos.get(2).getCodigos());
				boton(d.getContentPane(), "BOTONCANCEL").doClick();
			});
			pu.jBNotario.doClick();
			assertEquals(Arrays.asList("", "10248", "10247"), notarios);
			assertEquals("10247", pu.codigoNotario.getText());
		});
	}

	// an invalid NIF is refused and cleared; a NIF saved in another declaration fills the person, also with a blank
	// disability percentage
	@Test
	public void buscaPersonaPorNif() throws Exception
	{
		enEdt(() -> {
			nueva();
			PanelDatosPersonales pp = pestanya(0);
			escribe(pp.jTNIFC, "45678912A");
			assertVisto("00R002");
			assertEquals("", pp.jTNIFC.getText());
			escribe(pp.jTNIFC, "45678912S");
			pp.jTApellidosNombreC.setText("DENIZ SUAREZ ANA");
			pp.jTNombreViaC.setText("LEON Y CASTILLO");
			assertTrue(Modelo653.mh.guardaDeclaracion("formularios_nif"));
			Modelo653.mh.abandonar();
			// a blank disability percentage in the saved declarant counts as none
			File dec = new File("dec/formularios_nif.dec");
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			try (InputStream in = new InflaterInputStream(new FileInputStream(dec)))
			{
				for (int b; (b = in.read()) != -1; )
					xml.write(b);
			}
			String texto = xml.toString("ISO-8859-1");
			String bloque = "<BLOQUE NOMBRE=\"PERSONACONTRIBUYENTE\">";
			assertTrue(texto.contains(bloque));
			try (OutputStream out = new DeflaterOutputStream(new FileOutputStream(dec)))
			{
				out.write(texto.replace(bloque, bloque + "<DATO VALOR=\" \" CODIGO=\"PORCMINUSVALIA\"/>").getBytes("ISO-8859-1"));
			}

			nueva();
			PanelDatosUsufructo pu = pestanya(1);
			escribe(pu.jTNIFU, "45678912S");
			assertEquals("DENIZ SUAREZ ANA", pu.jTApellidosNombreU.getText());
			assertEquals("LEON Y CASTILLO", pu.jTNombreViaU.getText());
			assertEquals("DENIZ SUAREZ ANA", ic().getDatosusufructo().getUsufructuario().getNombre());
		});
	}

	// goods are added, edited and deleted; debts are subtracted from the total
	@Test
	public void anyadeEditaYEliminaBienes() throws Exception
	{
		enEdt(() -> {
			nueva();
			PanelBienes pb = pestanya(2);
			((AbstractButton)campo(pb, "jBAnyadir")).doClick();
			PanelBienConsolidado d = ventana(PanelBienConsolidado.class);
			bien(d, "A", "VIVIENDA EN TELDE", "300000");
			boton(d.getContentPane(), "BOTONGUARDARANADIR").doClick();
			bien(d, "I", "PRESTAMO HIPOTECARIO", "50000");
			boton(d.getContentPane(), "BOTONOK").doClick();
			assertFalse(d.isShowing());
			JTable tabla = campo(pb, "jTBienes");
			ExtraTextField total = campo(pb, "jTTotal");
			assertEquals(2, tabla.getRowCount());
			assertEquals("250.000,00", total.getText());

			tabla.setRowSelectionInterval(0, 0);
			((AbstractButton)campo(pb, "jBDetalle")).doClick();
			d = ventana(PanelBienConsolidado.class);
			assertEquals("VIVIENDA EN TELDE", d.jTDescripcion.getText());
			escribe(d.jTValor, "320000");
			boton(d.getContentPane(), "BOTONOK").doClick();
			assertEquals("320.000,00", tabla.getValueAt(0, 3));
			assertEquals("270.000,00", total.getText());

			tabla.setRowSelectionInterval(1, 1);
			Dialogos.responde(JOptionPane.OK_OPTION);
			((AbstractButton)campo(pb, "jBEliminar")).doClick();
			assertVisto("BORRARBIENES");
			assertEquals(1, ic().getBienesconsolidados().getBienesCount());
			assertEquals(1, tabla.getRowCount());
			assertEquals("320.000,00", total.getText());
			assertTrue(Modelo653.mf.getTitle().endsWith("*"));
		});
	}

	// a bank-account good takes only a valid 20-digit account
	@Test
	public void cuentaBancariaDeUnBien() throws Exception
	{
		enEdt(() -> {
			nueva();
			PanelBienes pb = pestanya(2);
			((AbstractButton)campo(pb, "jBAnyadir")).doClick();
			PanelBienConsolidado d = ventana(PanelBienConsolidado.class);
			((ExtraComboBox)campo(d, "jCTipo")).setSelectedCode("D");
			escribe(d.jTIdentificacion, "21000418460200051332");
			assertVisto("00R008");
			assertEquals("", d.jTIdentificacion.getText());
			Dialogos.limpia();
			escribe(d.jTIdentificacion, "21000418450200051332");
			assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty());
			assertEquals("21000418450200051332", d.jTIdentificacion.getText());
			boton(d.getContentPane(), "BOTONCANCEL").doClick();
			assertEquals(0, ic().getBienesconsolidados().getBienesCount());
		});
	}

	// the amount typed in DialogTramo picks its band from the multiplier table (bounds excluded)
	@Test
	public void tramoDePatrimonioPreexistente() throws Exception
	{
		enEdt(() -> {
			nueva();
			PanelDatosPersonales pp = pestanya(0);
			List<Boolean> tramo1 = new ArrayList<>();
			Dialogos.siguiente(d -> {
				ExtraTextField importe = campo(d, "ExtraTextFieldImporte");
				escribe(importe, "402678,11");
				tramo1.add(((JRadioButton)campo(d, "jRadioButtonTramo1")).isSelected());
				escribe(importe, "500000");
				tramo1.add(((JRadioButton)campo(d, "jRadioButtonTramo2")).isSelected());
				((AbstractButton)campo(d, "jBAceptar")).doClick();
			});
			((AbstractButton)campo(pp, "jBPatrimonioPreexistente")).doClick();
			assertTrue(Dialogos.todos(), Dialogos.vistos.get(0).startsWith(traduce("TITULOPATRIMONIOPREEXISTENTE")));
			assertEquals(Arrays.asList(true, true), tramo1);
			assertEquals("2", ((ExtraTextField)campo(pp, "tramo")).getText());
			assertEquals("500.000,00", ((ExtraTextField)campo(pp, "patrimoniopreexistente")).getText());
			assertEquals(Long.valueOf(50000000L), ic().getDatospersonales().getContribuyente().getPatrimoniopreexistente());
			pestanya(1);
			assertEquals(Integer.valueOf(2), ic().getDatospersonales().getContribuyente().getTramo());
		});
	}

	// the kinship code gives the group; a minor's code is refused when the taxpayer is 18 at the extinction
	@Test
	public void grupoDeParentesco() throws Exception
	{
		enEdt(() -> {
			nueva();
			escribe(((PanelDatosUsufructo)pestanya(1)).jTFechaExtincion, "05/02/2014");
			PanelDatosPersonales pp = pestanya(0);
			ExtraComboBox parentesco = campo(pp, "parentesco");
			parentesco.setSelectedCode("31");
			assertEquals("III", ((ExtraTextField)campo(pp, "gruporomano")).getText());
			assertEquals("3", ic().getDatospersonales().getContribuyente().getGrupo());

			escribe(pp.fechanacimiento, "05/02/1996");
			parentesco.setSelectedCode("16");
			assertVisto("CONTRIBUYENTENOESMENOREDAD");
			assertEquals("22", parentesco.getSelectedCodigo());
			parentesco.setSelectedCode("31");
			escribe(pp.fechanacimiento, "05/02/1990");
			parentesco.setSelectedCode("16");
			// the group of the code now shown (22, over 20 years: II), not that of the refused 16 (I)
			assertEquals("2", ic().getDatospersonales().getContribuyente().getGrupo());
			assertEquals("II", ((ExtraTextField)campo(pp, "gruporomano")).getText());
		});
	}

	// the worked example of the tables: tariff row, multiplier of group III band 2, reduced surcharge
	@Test
	public void liquidacionDeUnaConsolidacion() throws Exception
	{
		enEdt(() -> {
			PanelLiquidacion pl = ejemplo();
			assertEquals("05/02/2014", texto(pl, "jTFechaDevengo"));
			assertEquals("05/08/2014", pl.jTFechaFinalPlazo.getText());
			assertEquals("300.000,00", texto(pl, "jTValorTotal"));
			assertEquals("21", pl.jTPorcentajeUsufr.getText());
			assertEquals("63.000,00", texto(pl, "jTBaseImponible"));
			assertEquals("55.918,17", texto(pl, "jTHasta"));
			assertEquals("5.703,50", texto(pl, "jTCuota1"));
			assertEquals("7.081,83", texto(pl, "jTResto"));
			assertEquals("13,60", texto(pl, "jTRestoPorc"));
			assertEquals("6.666,63", texto(pl, "jTCuotaIntegra"));
			assertEquals("1,6676", texto(pl, "jTMultiplicador"));
			assertEquals("11.117,27", texto(pl, "jTCuotaTributaria"));
			assertEquals("7,50", texto(pl, "jTRecargoPorcentaje"));
			assertEquals("833,80", texto(pl, "jTRecargo"));
			assertEquals("11.951,07", texto(pl, "jTTotalAIngresar"));
			assertTrue(((AbstractButton)campo(pl, "jCBRecaudoReducido")).isSelected());

			// without the reduction, 3 months late take 10 %
			((AbstractButton)campo(pl, "jCBRecaudoReducido")).doClick();
			assertEquals("10,00", texto(pl, "jTRecargoPorcentaje"));
			assertEquals("1.111,73", texto(pl, "jTRecargo"));
			assertEquals("12.229,00", texto(pl, "jTTotalAIngresar"));
		});
	}

	// a typed usufruct percentage is saved and comes back, with its total, when the declaration is opened again;
	// a later change of the usufructuary's birth date proposes the initial percentage (89 - age at acquisition) again
	@Test
	public void porcentajeUsufructoTecleadoAlReabrir() throws Exception
	{
		enEdt(() -> {
			PanelLiquidacion pl = ejemplo();
			escribe(pl.jTPorcentajeUsufr, "25");
			String total = texto(pl, "jTTotalAIngresar");
			Dialogos.siguiente(d -> {
				Dialogos.busca(d.getContentPane(), JTextField.class).setText("H2_PORCENTAJE");
				responde(d, JOptionPane.OK_OPTION);
			});
			Modelo653.mf.getMiMenuBar().jMenuFileSave_actionPerformed(null);
			Modelo653.mh.abandonar();

			Modelo653.mh.abrirDeclaracion("H2_PORCENTAJE");
			pl = pestanya(3);
			assertEquals("25", pl.jTPorcentajeUsufr.getText());
			assertEquals(total, texto(pl, "jTTotalAIngresar"));
			PanelDatosUsufructo pu = pestanya(1);
			escribe(pu.jTFechaNacimiento, "10/06/1950");
			pl = pestanya(3);
			assertEquals("31", pl.jTPorcentajeUsufr.getText());
		});
	}

	// final date outside [accrual + term, + 5 days], presentation not after it, an amount over the total and an
	// invalid account, typed in the payment data of the tab
	@Test
	public void liquidacionRechazaFechasYCuenta() throws Exception
	{
		enEdt(() -> {
			PanelLiquidacion pl = ejemplo();
			escribe(pl.jTFechaFinalPlazo, "04/08/2014");
			assertVisto("00R007");
			Dialogos.limpia();
			escribe(pl.jTFechaFinalPlazo, "11/08/2014");
			assertVisto("00R007");
			assertEquals("05/08/2014", ic().getLiquidacion().getFechafinal());
			Dialogos.limpia();
			escribe(pl.jTFechaFinalPlazo, "10/08/2014");
			assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty());
			assertEquals("10/08/2014", ic().getLiquidacion().getFechafinal());

			escribe(pl.jTFechaPresentacion, "10/08/2014");
			assertVisto("00R006");
			assertEquals("20/11/2014", pl.jTFechaPresentacion.getText());
			assertEquals("20/11/2014", ic().getLiquidacion().getFechaprevisible());

			pl.jCLugarIngreso.setSelectedCode("01");
			JTextComponent importe = (JTextComponent)campo(pl, "jTImporte");
			escribe(importe, "99.999,00");
			assertVisto("04R009");
			assertEquals(texto(pl, "jTTotalAIngresar"), importe.getText());

			pl.jCLugarIngreso.setSelectedCode("02");
			pl.jCFormaIngreso.setSelectedCode("02");
			// the payment data are on the screen, in the tab
			for (String c : new String[] {"jCLugarIngreso", "jCFormaIngreso", "jTBanco", "jTOficina", "jTControl", "jTCuenta", "jTImporte"})
				assertTrue(c, ((Component)campo(pl, c)).isShowing() && SwingUtilities.isDescendingFrom((Component)campo(pl, c), pl));
			pl.jTBanco.setText("2100");
			((JTextComponent)campo(pl, "jTOficina")).setText("0418");
			((JTextComponent)campo(pl, "jTControl")).setText("46");
			Dialogos.limpia();
			escribe((JTextComponent)campo(pl, "jTCuenta"), "0200051332");
			assertVisto("00R008");
			assertEquals("", pl.jTBanco.getText() + texto(pl, "jTOficina") + texto(pl, "jTControl") + texto(pl, "jTCuenta"));
		});
	}

	// document date in the future, extinction date outside the period, constitution before the limit date
	@Test
	public void fechasDelUsufructo() throws Exception
	{
		enEdt(() -> {
			nueva();
			PanelDatosUsufructo pu = pestanya(1);
			String manyana = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 86400000L));
			escribe(pu.jTFecha, manyana);
			assertVisto("00R001");
			assertEquals("", pu.jTFecha.getText().replaceAll("[^0-9]", ""));

			// an extinction on the day of the constitution is refused and cleared
			escribe(pu.jTFechaConstitucion, "05/02/2014");
			escribe(pu.jTFechaExtincion, "05/02/2014");
			assertVisto("04R002");
			assertEquals("", pu.jTFechaExtincion.getText().replaceAll("[^0-9]", ""));
			escribe(pu.jTFechaConstitucion, "15/03/2001");

			escribe(pu.jTFechaExtincion, "05/02/2014");
			Dialogos.limpia();
			escribe(pu.jTFechaExtincion, "31/12/2013");
			assertTrue(Dialogos.todos(), Dialogos.todos().contains(traduce("00R003") + "2014 (de 01/01 a 31/12)"));
			assertEquals("05/02/2014", pu.jTFechaExtincion.getText());
			assertEquals("05/02/2014", ic().getDatosusufructo().getUsufructo().getFechaExtincion());

			// without a title of acquisition of the bare ownership any constitution date is taken
			Dialogos.limpia();
			escribe(pu.jTFechaConstitucion, "15/03/2001");
			assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty());
			// choosing a title then refuses the earlier constitution date and clears it
			PanelDatosPersonales pp = pestanya(0);
			((ExtraComboBox)campo(pp, "jCTituloAdquisicion")).setSelectedCode("HE");
			assertVisto("04R001");
			assertEquals("", ic().getDatosusufructo().getUsufructo().getFechaConstitucion());
			pu = pestanya(1);
			assertEquals("", pu.jTFechaConstitucion.getText().replaceAll("[^0-9]", ""));
			Dialogos.limpia();
			escribe(pu.jTFechaConstitucion, "15/03/2001");
			assertVisto("04R001");
		});
	}

	// the kinship group from the code and the taxpayer's age at the extinction: descendants and adopted children
	// of 21 or more go to group II; a minor's code takes up to 17 years
	@Test
	public void grupoSegunParentescoYEdad() throws Exception
	{
		enEdt(() -> {
			nueva();
			escribe(((PanelDatosUsufructo)pestanya(1)).jTFechaExtincion, "05/02/2014");
			PanelDatosPersonales pp = pestanya(0);
			ExtraComboBox parentesco = campo(pp, "parentesco");
			String[][] casos = {
				{"22", "06/02/1993", "1"}, {"22", "05/02/1993", "2"}, {"24", "06/02/1993", "1"}, {"24", "05/02/1993", "2"},
				{"16", "06/02/1996", "1"}, {"11", "05/02/1993", "2"}, {"34", "05/02/1993", "3"}, {"42", "05/02/1993", "4"},
				{"1", "05/02/1993", "4"}};
			for (String[] caso : casos)
			{
				parentesco.setSelectedCode("31");
				escribe(pp.fechanacimiento, caso[1]);
				parentesco.setSelectedCode(caso[0]);
				assertEquals(caso[0] + " " + caso[1], caso[2], ic().getDatospersonales().getContribuyente().getGrupo());
			}
			assertTrue(Dialogos.todos(), Dialogos.vistos.isEmpty());
		});
	}

	// ---------------------------------------------------------------- ayudas

	interface Pasos
	{
		void ejecuta() throws Exception;
	}

	/**
	 * Runs the steps on the event thread, as the user's actions run: a modal dialog that they open is entered before
	 * Dialogos can answer it.
	 */
	static void enEdt(Pasos pasos) throws Exception
	{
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

	private static ImpuestoConsolidacion ic()
	{
		return Modelo653.mh.getImpuestoConsolidacion();
	}

	private static String traduce(String clave)
	{
		return Modelo653.mh.traduce(clave);
	}

	/** a new declaration, showing its first tab */
	private static PanelDeclaracion nueva()
	{
		Modelo653.mh.nuevaDeclaracion();
		return Dialogos.busca(Modelo653.mf.getContentPane(), PanelDeclaracion.class);
	}

	/** selects the tab (which copies the forms into the declaration) and returns its panel */
	@SuppressWarnings("unchecked")
	private static <T extends Component> T pestanya(int i)
	{
		Modelo653.mf.seleccionaTab(i);
		PanelDeclaracion pd = Dialogos.busca(Modelo653.mf.getContentPane(), PanelDeclaracion.class);
		Component[] paneles = {pd.getPanelDatosPersonales(), pd.getPanelDatosUsufructo(), pd.getPanelBienes(), pd.getPanelLiquidacion()};
		return (T)paneles[i];
	}

	/**
	 * The worked example of the tables: life usufruct constituted 15/03/2005, ended by death 05/02/2014, usufructuary
	 * born 10/06/1940, bare owner acquired 20/09/2008, kinship 31 (group III), wealth band 2, one property of
	 * 300.000,00, filed late on 20/11/2014 (the surcharge is reduced unless unticked). Returns the liquidation tab.
	 */
	private static PanelLiquidacion ejemplo() throws Exception
	{
		nueva();
		PanelDatosPersonales pp = pestanya(0);
		escribe(pp.jTNIFC, "38765432J");
		pp.jTApellidosNombreC.setText("MEDINA PEREZ JUAN");
		((ExtraComboBox)campo(pp, "parentesco")).setSelectedCode("31");
		Dialogos.siguiente(d -> {
			escribe((JTextComponent)campo(d, "ExtraTextFieldImporte"), "500000");
			((AbstractButton)campo(d, "jBAceptar")).doClick();
		});
		((AbstractButton)campo(pp, "jBPatrimonioPreexistente")).doClick();
		((ExtraComboBox)campo(pp, "jCTituloAdquisicion")).setSelectedCode("CV");
		pp.jTFechaAdquisicion.setText("20/09/2008");

		PanelDatosUsufructo pu = pestanya(1);
		escribe(pu.jTNIFU, "87654321X");
		pu.jTApellidosNombreU.setText("MEDINA GIL PEDRO");
		escribe(pu.jTFechaNacimiento, "10/06/1940");
		pu.jCTipoUsufructo.setSelectedCode("V");
		escribe(pu.jTFechaConstitucion, "15/03/2005");
		escribe(pu.jTFechaExtincion, "05/02/2014");
		pu.jCCausaExtincion.setSelectedCode("MU");

		PanelBienes pb = pestanya(2);
		((AbstractButton)campo(pb, "jBAnyadir")).doClick();
		PanelBienConsolidado d = ventana(PanelBienConsolidado.class);
		bien(d, "A", "VIVIENDA EN ARUCAS", "300000");
		boton(d.getContentPane(), "BOTONOK").doClick();

		PanelLiquidacion pl = pestanya(3);
		((AbstractButton)campo(pl, "jCBFueraPlazo")).doClick();
		escribe(pl.jTFechaPresentacion, "20/11/2014");
		assertTrue(Dialogos.todos(), Dialogos.vistos.size() == 1);
		Dialogos.limpia();
		return pl;
	}

	/** fills the good's dialog: type, description and value */
	private static void bien(PanelBienConsolidado d, String tipo, String descripcion, String valor)
	{
		((ExtraComboBox)campo(d, "jCTipo")).setSelectedCode(tipo);
		d.jTDescripcion.setText(descripcion);
		escribe(d.jTValor, valor);
	}

	/** the showing (non-modal) window of that class */
	private static <T extends Window> T ventana(Class<T> clase)
	{
		for (Window w : Window.getWindows())
			if (clase.isInstance(w) && w.isShowing()) return clase.cast(w);
		throw new AssertionError("no window " + clase.getSimpleName());
	}

	/** types into a field as a user: it gains the focus, gets the text and loses the focus */
	private static void escribe(JTextComponent campo, String texto)
	{
		for (FocusListener l : campo.getFocusListeners())
			l.focusGained(new FocusEvent(campo, FocusEvent.FOCUS_GAINED, false));
		campo.setText(texto);
		for (FocusListener l : campo.getFocusListeners())
			l.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST, false));
	}

	/** answers an option pane after the events already queued, as the pane resets its value when it is shown */
	private static void responde(JDialog d, Object valor)
	{
		JOptionPane op = Dialogos.busca(d.getContentPane(), JOptionPane.class);
		SwingUtilities.invokeLater(() -> op.setValue(valor));
	}

	/** the button with the translated text of the key given (null: the "..." button) */
	private static AbstractButton boton(Container c, String clave)
	{
		String texto = clave == null ? "..." : traduce(clave);
		for (AbstractButton b : todos(c, AbstractButton.class))
			if (texto.equals(b.getText())) return b;
		throw new AssertionError("no button " + texto);
	}

	private static String texto(Object o, String nombre)
	{
		return ((JTextComponent)campo(o, nombre)).getText();
	}

	private static void assertVisto(String clave)
	{
		assertTrue(clave + " in:\n" + Dialogos.todos(), Dialogos.todos().contains(traduce(clave)));
	}
}
