import com.zenmeto.componentes.utiles.Compresor;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

/**
 * Paso del build: convierte los datos legibles de una parte en los formatos que lee el programa,
 * con su propio Compresor.
 *   X.xml           -> X.conf deflactado tal cual (Compresor.SIN_CABECERA)
 *   img/imagenes.txt -> por cada l&iacute;nea "nombre.img N ancho alto", un paquete de N im&aacute;genes en blanco
 *                      (%20 en el nombre es un espacio; con una quinta palabra, "transparente", son transparentes)
 *   X.pdf            -> X.conf tal cual (plantillas PDF)
 *   X.f4/            -> X.conf: un paquete (con cabecera) de los ficheros de la carpeta, por orden de nombre
 *                      (plantillas PDF que se leen como entrada 0 de un paquete)
 *   XXhelp/C/S.html  -> XXhelp.conf: un paquete de cap&iacute;tulos C, cada uno un paquete de secciones S
 *   el resto         -> copiado
 * Uso: java -cp clases ConstruyeDatos.java origen destino [origen destino ...]
 */
public class ConstruyeDatos
{
	public static void main(String[] args) throws Exception
	{
		for (int i = 0; i + 1 < args.length; i += 2)
			convierte(new File(args[i]), new File(args[i + 1]));
	}

	private static void convierte(File origen, File destino) throws Exception
	{
		destino.mkdirs();
		File[] ficheros = origen.listFiles();
		for (int i = 0; i < ficheros.length; i++)
		{
			File f = ficheros[i];
			String nombre = f.getName();
			if (f.isDirectory() && nombre.endsWith("help"))
				comprime(new File(destino, nombre + ".conf"), capitulos(f), true);
			else if (f.isDirectory() && nombre.endsWith(".f4"))
				comprime(new File(destino, nombre.substring(0, nombre.length() - 3) + ".conf"), porNombre(f.listFiles()), true);
			else if (f.isDirectory())
				convierte(f, new File(destino, nombre));
			else if (nombre.endsWith(".xml"))
				comprime(new File(destino, nombre.substring(0, nombre.length() - 4) + ".conf"), new File[] {f}, Compresor.SIN_CABECERA);
			else if (nombre.endsWith(".pdf"))
				Files.copy(f.toPath(), new File(destino, nombre.substring(0, nombre.length() - 4) + ".conf").toPath(), StandardCopyOption.REPLACE_EXISTING);
			else if (nombre.equals("imagenes.txt"))
				imagenes(f, destino);
			else
				Files.copy(f.toPath(), new File(destino, nombre).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** paquetes .img de im&aacute;genes en blanco (arte que falta) */
	private static void imagenes(File lista, File destino) throws Exception
	{
		BufferedReader br = new BufferedReader(new FileReader(lista));
		String linea;
		while ((linea = br.readLine()) != null)
		{
			StringTokenizer st = new StringTokenizer(linea);
			if (!st.hasMoreTokens()) continue;
			String paquete = st.nextToken().replace("%20", " ");
			int n = Integer.parseInt(st.nextToken());
			BufferedImage blanca = new BufferedImage(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()), st.hasMoreTokens() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			if (!blanca.getColorModel().hasAlpha()) blanca.getGraphics().fillRect(0, 0, blanca.getWidth(), blanca.getHeight());
			File[] entradas = new File[n];
			for (int i = 0; i < n; i++)
			{
				entradas[i] = File.createTempFile("imagen" + i, ".png");
				entradas[i].deleteOnExit();
				ImageIO.write(blanca, "png", entradas[i]);
			}
			comprime(new File(destino, paquete), entradas, true);
		}
		br.close();
	}

	/** cada carpeta de cap&iacute;tulo (1, 2, ...) empaquetada con sus secciones (1.html, 2.html, ...), por orden */
	private static File[] capitulos(File ayuda) throws Exception
	{
		File[] capitulos = porNumero(ayuda.listFiles());
		for (int i = 0; i < capitulos.length; i++)
		{
			File capitulo = File.createTempFile("capitulo-" + (i + 1), ".conf");
			capitulo.deleteOnExit();
			comprime(capitulo, porNumero(capitulos[i].listFiles()), true);
			capitulos[i] = capitulo;
		}
		return capitulos;
	}

	private static File[] porNumero(File[] ficheros)
	{
		Arrays.sort(ficheros, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replaceAll("\\..*", ""))));
		return ficheros;
	}

	private static File[] porNombre(File[] ficheros)
	{
		Arrays.sort(ficheros);
		return ficheros;
	}

	private static void comprime(File destino, File[] origen, boolean conCabecera)
	{
		if (new Compresor().comprime(destino, origen, conCabecera) != 0)
			throw new IllegalStateException("No se pudo generar " + destino);
	}
}
