/*
 * Builds a run folder in the working directory and fills it with the configuration, translation,
 * town, rate and surcharge files, plus packed images. Then it creates the managers in the order
 * Main uses and checks that ModelHandler and ResourceManager share one instance and read those
 * files. The setup runs once before the test, and the test depends on every file it writes.
 */
package com.zenmeto;

import static org.junit.Assert.*;

import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.utiles.ConfigurationManager;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ImgManager;
import com.zenmeto.utiles.MultiLanguageManager;
import com.zenmeto.utiles.NifManager;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.TownProvider;
import com.zenmeto.utiles.tablas.Tablas;
import com.zenmeto.xmlparser.utiles.Configuracion;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Program B starts as its Main does: the managers, ResourceManager and ModelHandler, in a run
 * folder laid out like R/modelos/653/2003 (the working directory) with the files they read.
 */
public class ArranqueTest
{
	/**
	 * Paths come from Constants and resolve against the working directory. mkdirs leaves folders
	 * that already exist as they are.
	 */
	@BeforeClass
	public static void carpetaDeEjecucion() throws Exception
	{
		new File(Constants.dirConf).mkdirs();
		new File(Constants.dirImgs).mkdirs();
		new File(Constants.dirMarco + Constants.dirConf).mkdirs();

		// ConfigurationManager reads this parameters file; its MODELO is checked through
		// getModelo.
		Configuracion params = new Configuracion(new File(Constants.dirConf, Constants.ficheroConfig));
		params.setValor("MODELO", "653");
		params.setValor("ANYO", "2003");
		params.setValor("VERSION", "1.0.0");
		assertTrue(params.save());
		conf(Constants.dirConf + Constants.ficheroPdfReaders, "<LECTORESPDF><LECTOR CARPETA=\"bin\" FICHERO=\"evince\"/></LECTORESPDF>");
		// Only TITULOAPP is defined, in CT and SP. The test expects the SP text.
		conf(Constants.dirConf + "traducciones.conf", "<TRADUCCIONES><TRADUCCION NOMBRE=\"TITULOAPP\">"
				+ "<IDIOMA ID=\"CT\" VALOR=\"Consolidaci&#243; de domini\"/><IDIOMA ID=\"SP\" VALOR=\"Consolidaci&#243;n de dominio\"/>"
				+ "</TRADUCCION></TRADUCCIONES>");
		// The single postcode points to delegation 0801 and belongs to municipality 08019, whose
		// name the test reads back.
		conf(Constants.dirMarco + Constants.dirConf + "poblaciones.conf", "<POBLACIONES>"
				+ "<DELEGACIONES><DELEGACION COD=\"0801\" NOMBRE=\"Serveis Territorials de Barcelona\"/></DELEGACIONES>"
				+ "<INFOMUNICIPIOS><MUNICIPIO PROVINCIA=\"08\" CODMUN=\"08019\" NOMBRE=\"Barcelona\"><CP ID=\"08001\" DELEGACION=\"0801\"/></MUNICIPIO></INFOMUNICIPIOS>"
				+ "</POBLACIONES>");
		conf(Constants.dirMarco + Constants.dirConf + "municipios.conf",
				"<MUNICIPIOS><MUNICIPIO CODIGO=\"08019\" NOMBRE=\"Barcelona\" NOMBRE_MUNP=\"Barcelona\"/></MUNICIPIOS>");
		conf(Constants.dirConf + "tablastarifas653.conf", "<TABLAS><TABLA ANYOS=\"2003\">"
				+ "<FILA BASE=\"0\" CUOTA=\"0\" RESTA=\"0\" TIPO=\"765\" IN=\"01/01/2003\" FI=\"31/12/2003\"/></TABLA></TABLAS>");
		// One surcharge table of a single row serves both the normal and the reduced file.
		String recargo = "<TABLARECARGO><TABLA><FILA><MESES VALOR=\"3\"/><PORCENTAJE VALOR=\"5\"/></FILA></TABLA></TABLARECARGO>";
		conf(Constants.dirConf + "tablarecargo.conf", recargo);
		conf(Constants.dirConf + "tablarecargoreducido.conf", recargo);

		// Every .img file packs this one 16x16 PNG. comprime returning 0 counts as success.
		File png = File.createTempFile("imagen", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
		String[] imagenes = {"escudo.img", "iconoATC.img", "puntos.img", "logoATCBig.img", "logoATCSmall.img",
				"logoATCWhiteBig.img", "logoATCAcercaDe.img", "casa.img", "iconos.img", "iconosrueda.img"};
		for (int i = 0; i < imagenes.length; i++)
			assertEquals(0, new Compresor().comprime(new File(Constants.dirImgs, imagenes[i]), new File[] {png}));
	}

	/** el XML, deflactado tal cual en destino como los .conf del programa */
	private static void conf(String destino, String xml) throws Exception
	{
		File f = File.createTempFile("datos", ".xml");
		f.deleteOnExit();
		// The XML is plain ASCII, with accents written as character references, so the charset
		// does not change the bytes.
		Files.write(f.toPath(), xml.getBytes("ISO-8859-1"));
		// Unlike the images, the .conf files use the SIN_CABECERA form of comprime.
		assertEquals(0, new Compresor().comprime(new File(destino), new File[] {f}, Compresor.SIN_CABECERA));
	}

	@Test
	public void arrancaComoMain() throws Exception
	{
		// cm is built first because NifManager and ResourceManager both take it. ResourceManager
		// receives every manager, and ModelHandler receives ResourceManager.
		ConfigurationManager cm = new ConfigurationManager(Constants.dirConf);
		MultiLanguageManager mlm = new MultiLanguageManager();
		ImgManager im = new ImgManager();
		TownProvider tp = new TownProvider();
		Tablas t = Tablas.getInstance();
		NifManager nm = new NifManager(cm);
		ResourceManager rm = new ResourceManager(cm, im, mlm, nm, tp, t);
		ModelHandler mh = new ModelHandler(rm);

		assertSame(rm, mh.getResourceManager());
		// Building ResourceManager also makes it the instance getInstance returns.
		assertSame(rm, ResourceManager.getInstance());
		assertEquals("653", cm.getModelo());
		// ModelHandler.traduce reaches the translations loaded by MultiLanguageManager through rm.
		assertEquals("Consolidaci\u00f3n de dominio", mh.traduce("TITULOAPP"));
		assertEquals("Barcelona", rm.getTownProvider().getNomMunicipio("08019"));
	}
}
