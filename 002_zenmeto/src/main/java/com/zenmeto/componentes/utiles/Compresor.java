package com.zenmeto.componentes.utiles;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Clase para comprimir y descomprimir ficheros
 * 
 */
public class Compresor extends ProcesoVigilable
{
	public static final boolean SIN_CABECERA = false;

	public final int OK = 0;
	public final int ERROR = 1;
	public final int WRONGVERSION = 2;

	/**
	 * M&eacute;todo que comprime varios ficheros en uno, con cabecera
	 * 
	 * @param target Fichero destino
	 * @param source Vector de ficheros origen
	 * @return int - Valor de estado
	 */
	public int comprime(File target, File[] source) 
	{ 
	 return comprime(target, source, true); 
	}

	/**
	 * M&eacute;todo que comprime varios ficheros en uno
	 * 
	 * @param target Fichero destino
	 * @param source Ficheros origen
	 * @param conCabecera Indica si se escriben las cabeceras
	 * @return int - Valor de estado
	 */
	public int comprime(File target, File[] source, boolean conCabecera)
	{
		boolean hayVigilantes = getVigilantesProcesoCount() > 0;
		resetProcesoStatus();
		setUnidadesProceso("bytes");

		DeflaterOutputStream dos = null;
		FileInputStream fis = null;
		try
		{
			long totalProceso = 0;

			// Calculamos el tamano total del proceso y se comprueba que los ficheros existen
			for (int index = 0; index < source.length; index++)
			{
				File f = source[index];

				// Comprobando si existe el fichero
				if (!f.exists()) // Comprobación de la existencia del fichero origen
				{
					return ERROR; // Fallo en la ruta del fichero
				}

				totalProceso += f.length();
			}

			if (hayVigilantes) setTotalProceso(totalProceso);

			dos = new DeflaterOutputStream(new FileOutputStream(target));

			// Componiendo las cabeceras del fichero comprimido
			if (conCabecera)
			{
				String s = source.length+":";
				dos.write(s.getBytes());

				s = totalProceso+":";
				dos.write(s.getBytes());
			}

			for (int indiceFichero = 0; indiceFichero < source.length; indiceFichero++)
			{
				File f = source[indiceFichero];

				if (hayVigilantes)
				{
					setSubTotalProceso(f.length());
					setNombreProceso(f.getName());
				}

				// Componiendo las cabeceras del fichero comprimido
				if (conCabecera)
				{
					String fichName = f.getName() + ":";
					dos.write(fichName.getBytes());

					String fichSize = f.length() + ":";
					dos.write(fichSize.getBytes());
				}

				fis = new FileInputStream(f);
				int leido = fis.read();

				while (leido != -1)
				{
					dos.write(leido);
					leido = fis.read();
					if (hayVigilantes) progresa();
				}

				dos.flush();
				fis.close();
			}

			dos.close();
		}
		catch (Exception e)
		{
			System.out.println("componentes.utiles.Compresor.comprime(): "+e);
			return ERROR;
		}
		finally
		{
			cerrar(fis);
			cerrar(dos);
		}

		return OK;
	}

	/**
	 * M&eacute;todo que descomprime un fichero con cabecera en el directorio actual
	 * 
	 * @param source  Fichero origen
	 * @return Valor int con el status de salida
	 */
	public int descomprime(File source) { return descomprime(source, true); }

	/**
	 * M&eacute;todo que descomprime un fichero en el directorio actual
	 * 
	 * @param source  Fichero origen
	 * @param conCabecera Indica si el fichero tiene cabeceras
	 * @return Valor int con el status de salida
	 */
	public int descomprime(File source, boolean conCabecera) 
	{ 
	 return descomprime(source, null, conCabecera); 
	}

	/**
	 * M&eacute;todo que descomprime un fichero con cabecera
	 * 
	 * @param target  Directorio destino
	 * @param source  Fichero origen
	 * @return Valor int con el status de salida
	 */
	public int descomprime(File source, File target) { return descomprime(source, target, true); }

	/**
	 * M&eacute;todo que descomprime un fichero
	 * 
	 * @param target  Directorio destino
	 * @param source  Fichero origen
	 * @param conCabecera Indica si el fichero tiene cabeceras
	 * @return Valor int con el status de salida
	 */
	public int descomprime(File source, File target, boolean conCabecera)
	{
		boolean hayVigilantes = getVigilantesProcesoCount() > 0;
		resetProcesoStatus();
		setUnidadesProceso("bytes");

		InflaterInputStream iis = null;
		FileOutputStream fos = null;
		try
		{
			if (!source.exists()) return ERROR; // No existe el fichero origen

			iis = new InflaterInputStream(new FileInputStream(source));
			StringBuffer buffer = new StringBuffer("");

			int leido;
			int numFichs = 1;
			int index;
			String aux = "";

			// Componiendo las cabeceras del fichero comprimido
			if (conCabecera)
			{
				// Tomando el numero de ficheros
				leido = iis.read();
				while ((char)leido != ':')
				{
					buffer.append((char)leido);
					leido = iis.read();

					// Si en lugar de un número aparece otro cosa, salta error
					try { Long.parseLong(buffer.toString()); }
					catch (NumberFormatException nfe) { return ERROR; }
				}
				numFichs = Integer.parseInt(buffer.toString());

				// Tomando el tamaño total del proceso
				buffer = new StringBuffer("");
				leido = iis.read();
				while ((char)leido != ':')
				{
					buffer.append((char)leido);
					leido = iis.read();

					// Si en lugar de un número aparece otra cosa, el fichero es de una versión antigua sin tamaño total
					try { Long.parseLong(buffer.toString()); }
					catch (NumberFormatException nfe)
					{
						System.out.println("ATENCION!!! EL FICHERO ESTA COMPRIMIDO CON UNA VERSION ANTIGUA");
						aux=buffer.toString()+(char)leido;
						break;
					}
				}
				if (aux.equals("")) setTotalProceso(Long.parseLong(buffer.toString()));
			}

			for (index = 0; index < numFichs; index++)
			{
				String nomFich = null;
				long tamFich = 0;

				// Tomando las características del fichero
				if (conCabecera)
				{
					buffer = new StringBuffer("");
					if (!aux.equals(""))
					{
						buffer.append(aux);
						aux="";
					}

					// Tomando el nombre del fichero
					leido = iis.read();
					while ((char)leido != ':')
					{
						if (leido == -1) throw new IOException("Fin de datos inesperado");
						buffer.append((char)leido);
						leido = iis.read();
					}
					nomFich = buffer.toString(); // Nombre del fichero
					if (!esNombreSimple(nomFich))
					{
						iis.close();
						return ERROR;
					}

					// Tomando el tamaño del fichero
					buffer = new StringBuffer("");
					leido = iis.read();
					while ((char)leido != ':')
					{
						buffer.append((char)leido);
						leido = iis.read();

						// Si en lugar de un número aparece otro cosa, salta error
						try { Long.parseLong(buffer.toString()); }
						catch (NumberFormatException nfe) { return ERROR; }
					}
					tamFich = Long.parseLong(buffer.toString());  // Tamaño del fichero
				}
				else nomFich = source.getName()+".descomprimido";

				if (hayVigilantes) setNombreProceso(nomFich);

				// Tratando de crear el fichero
				File f;
				if (target != null)
				{
					target.mkdirs();
					f = new File(target, nomFich);
				}
				else f = new File(nomFich);
				fos = new FileOutputStream(f);

				if (conCabecera)
				{
					if (hayVigilantes) setSubTotalProceso(tamFich);
		
					for (long i=0; i < tamFich; i++)
					{
						leido = iis.read();
						if (leido == -1) throw new IOException("Fin de datos inesperado");
						fos.write(leido);
						if (hayVigilantes) progresa();
					}
				}
				else
				{
					leido = iis.read();
					while (leido != -1)
					{
						fos.write(leido);
						leido = iis.read();
						if (hayVigilantes) progresa();
					}
				}

				fos.flush();
				fos.close();
			}

			iis.close();
		}
		catch (Exception e)
		{
			System.out.println("componentes.utiles.Compresor.descomprime():");
			e.printStackTrace();
			return ERROR;
		}
		finally
		{
			cerrar(fos);
			cerrar(iis);
		}

		return OK;
	}

	/**
	 * M&eacute;todo que indica si un nombre de fichero no contiene rutas
	 * 
	 * @param nombre  Nombre del fichero
	 * @return true si el nombre es un nombre de fichero sin directorios
	 */
	private static boolean esNombreSimple(String nombre)
	{
		return nombre.length() > 0 && !nombre.equals(".") && !nombre.equals("..")
			&& new File(nombre).getName().equals(nombre);
	}

	/**
	 * M&eacute;todo que cierra un flujo ignorando errores
	 * 
	 * @param c  Flujo a cerrar
	 */
	private static void cerrar(Closeable c)
	{
		if (c == null) return;
		try { c.close(); }
		catch (IOException e) { }
	}

	/**
	 * M&eacute;todo que devuelve el contenido descomprimido de cada fichero del flujo
	 * 
	 * @param flujo  Flujo comprimido de origen
	 * @return Array con los bytes de la información comprimida
	 */
	public byte[][] getBytes(InputStream flujo)
	{
		boolean hayVigilantes = getVigilantesProcesoCount() > 0;
		resetProcesoStatus();
		setUnidadesProceso("bytes");

		byte[][] data=null;

		try
		{
			InflaterInputStream iis = new InflaterInputStream(flujo);
			StringBuffer buffer = new StringBuffer("");

			int leido;
			int index;
			String aux = "";

			// Tomando el número de ficheros
			leido = iis.read();
			while ((char)leido != ':')
			{
				if (leido == -1) throw new IOException("Fin de datos inesperado");
				buffer.append((char)leido);
				leido=iis.read();
			}
			int numFichs = Integer.parseInt(buffer.toString());
			data = new byte[numFichs][];

			// Tomando el tamaño total del proceso
			buffer = new StringBuffer("");
			leido = iis.read();
			while ((char)leido != ':')
			{
				buffer.append((char)leido);
				leido = iis.read();

				// Si en lugar de un número aparece otra cosa, el fichero es de una versión antigua sin tamaño total
				try { Long.parseLong(buffer.toString()); }
				catch (NumberFormatException nfe)
				{
					System.out.println("ATENCION!!! EL FICHERO ESTA COMPRIMIDO CON UNA VERSION ANTIGUA");
					aux=buffer.toString()+(char)leido;
					break;
				}
			}
			if (aux.equals("")) setTotalProceso(Long.parseLong(buffer.toString()));

			for (index = 0; index < numFichs; index++)
			{
				buffer = new StringBuffer("");
				if (!aux.equals(""))
				{
					buffer.append(aux);
					aux="";
				}

				//Tomando el nombre del fichero
				leido = iis.read();
				while ((char)leido != ':')
				{
					if (leido == -1) throw new IOException("Fin de datos inesperado");
					buffer.append((char)leido);
					leido = iis.read();
				}
				String nomFich = buffer.toString();

				//Tomando el tamaño del fichero
				buffer = new StringBuffer("");
				leido = iis.read();
				while ((char)leido != ':')
				{
					if (leido == -1) throw new IOException("Fin de datos inesperado");
					buffer.append((char)leido);
					leido = iis.read();
				}
				long tamFich = Long.parseLong(buffer.toString());
				data[index]=new byte[(int)tamFich];

				if (hayVigilantes) { setSubTotalProceso(tamFich); setNombreProceso(nomFich);}
		
				//Tomando el contenido del fichero
				for (long i=0; i<tamFich; i++)
				{
					leido = iis.read();
					if (leido == -1) throw new IOException("Fin de datos inesperado");
					data[index][(int)i]=(byte)leido;
					if (hayVigilantes) progresa();
				}
			}

			iis.close();
		}
		catch (Exception e)
		{
			System.out.println("componentes.utiles.Compresor.getBytes():");
			e.printStackTrace();
			return null;
		}

		return data;
	}

	/**
	 * M&eacute;todo que devuelve el contenido descomprimido de cada fichero comprimido
	 * 
	 * @param source  Fichero origen
	 * @return Array con los bytes de la información comprimida
	 */
	public byte[][] getBytes(File source)
	{
		boolean hayVigilantes = getVigilantesProcesoCount() > 0;
		if (!source.exists()) return null;
		if (hayVigilantes) setNombreProceso(source.getName());

		byte[][] data = null;
		FileInputStream fis = null;
		try { fis = new FileInputStream(source); data = getBytes(fis); }
		catch (IOException e) { e.printStackTrace(); }
		finally { cerrar(fis); }

		return data;
	}

	/**
	 * M&eacute;todo que devuelve un vector con la información de los ficheros comprimidos
	 * 
	 * @param flujo  Flujo comprimido de origen
	 * @return Vector con información de los ficheros comprimidos
	 */
	public Vector getInfo(InputStream flujo)
	{
		boolean hayVigilantes = getVigilantesProcesoCount()>0;
		resetProcesoStatus();
		setUnidadesProceso("files");

		Vector vInfo = new Vector();
		try
		{
			InflaterInputStream iis=new InflaterInputStream(flujo);
			StringBuffer buffer = new StringBuffer("");

			int leido;
			int index;
			String aux = "";

			// Tomando el numero de ficheros
			leido = iis.read();
			while ((char)leido != ':')
			{
				buffer.append((char)leido);
				leido = iis.read();

				// Si en lugar de un número aparece otro cosa, salta error
				try { Long.parseLong(buffer.toString()); }
				catch (NumberFormatException nfe) { return null; }
			}

			int numFichs = Integer.parseInt(buffer.toString());
			if (hayVigilantes) setTotalProceso(numFichs);

			// Tomando el tamaño total del proceso
			buffer = new StringBuffer("");
			leido = iis.read();
			while ((char)leido != ':')
			{
				buffer.append((char)leido);
				leido = iis.read();

				// Si en lugar de un número aparece otra cosa, el fichero es de una versión antigua sin tamaño total
				try { Long.parseLong(buffer.toString()); }
				catch (NumberFormatException nfe)
				{
					System.out.println("ATENCION!!! EL FICHERO ESTA COMPRIMIDO CON UNA VERSION ANTIGUA");
					aux=buffer.toString()+(char)leido;
					break;
				}
			}

			for (index = 0; index < numFichs; index++)
			{
				buffer = new StringBuffer("");
				if (!aux.equals(""))
				{
					buffer.append(aux);
					aux="";
				}

				// Tomando el nombre del fichero
				leido = iis.read();
				while ((char)leido != ':')
				{
					if (leido == -1) throw new IOException("Fin de datos inesperado");
					buffer.append((char)leido);
					leido = iis.read();
				}
				String nomFich = buffer.toString(); // Nombre del fichero

				// Tomando el tamaño del fichero
				buffer = new StringBuffer("");
				leido = iis.read();
				while ((char)leido != ':')
				{
					buffer.append((char)leido);
					leido = iis.read();

					// Si en lugar de un número aparece otro cosa, salta error
					try { Long.parseLong(buffer.toString()); }
					catch (NumberFormatException nfe) { return null; }
				}
				long tamFich = Long.parseLong(buffer.toString());  // Tamaño del fichero

				vInfo.addElement(nomFich + ":" + tamFich);

				if (index < numFichs - 1) iis.skip(tamFich);
				if (hayVigilantes) progresa();
			}

			iis.close();
		}
		catch (Exception e)
		{
			System.out.println("componentes.utiles.Compresor.getInfo(): "+e);
			return null;
		}

		return vInfo;
	}

	/**
	 * M&eacute;todo que devuelve un vector con la información de los ficheros comprimidos
	 * 
	 * @param source  Fichero origen
	 * @return Vector con información de los ficheros comprimidos
	 */
	public Vector getInfo(File source)
	{
		boolean hayVigilantes = getVigilantesProcesoCount() > 0;
		if (!source.exists()) return null;
		if (hayVigilantes) setNombreProceso(source.getName());

		Vector vInfo = null;
		FileInputStream fis = null;
		try { fis = new FileInputStream(source); vInfo = getInfo(fis); }
		catch (IOException e) { e.printStackTrace(); }
		finally { cerrar(fis); }

		return vInfo;
	}
}
