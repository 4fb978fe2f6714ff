/*
 * Loads the application's global configuration and the per-user preferences and exposes them as
 * typed getters and setters. The constructor must run before the directory fields of Constants are
 * used: it loads the global file, resolves every working directory from an optional "ruta.conf"
 * under Constants.dirMarco, copies the default user preferences file where it is missing, loads
 * it, and reads the list of known PDF readers. The global configuration is static and shared by
 * all instances, while user values live in userConfig and are written to disk only by
 * saveUserConfig.
 */
package com.zenmeto.utiles;

import com.zenmeto.entidades.Persona;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;

public class ConfigurationManager 		
{
	// CREA CONFIGURACION GLOBAL
	static private Configuracion config = new Configuracion(new File(Constants.dirConf , Constants.ficheroConfig));

	// CREA CONFIGURACION PARTICULAR
	private Configuracion userConfig = new Configuracion(new File(Constants.dirConf, Constants.ficheroUserConfig));

	/**
	 * Paths of known PDF readers, each built as lowercased "CARPETA/FICHERO" from one child of the
	 * readers file's root node.
	 */
	private Vector pdfReaders = new Vector();
	private boolean existexRuta = false;
	/**
	 * Evaluated once when the instance is created: true only if Constants.dirCommon exists and is
	 * a directory.
	 */
	private boolean marcoScope = (new File(Constants.dirCommon).exists() && new File(Constants.dirCommon).isDirectory());

	/**
	 * Static, so every instance sees the last value set; the constructor overwrites it with the
	 * user's RUTAID value.
	 */
	private static String dirImportarDeclaracion = null;
	
	/* Constructor de ConfigurationManager */
	public ConfigurationManager()
	{
		// A missing global file is only reported; the getters below then return whatever an
		// unloaded Configuracion gives.
		if (! config.load())
			System.err.println ("ERROR: No se encontró el fichero de configuración " + Constants.ficheroConfig);
		
		inicialitzaExisteixRuta();

		// This order matters: getDirGeneral builds paths from MODELO and ANYO in the global
		// config, so config.load must already have run.
		Constants.dirParticular = this.getDirParticular();
		Constants.dirComun = this.getDirCommon("common" + System.getProperty("file.separator"));
		Constants.dirModelos = this.getDirCommon("modelos" + System.getProperty("file.separator"));
		Constants.dirDecs = this.getDirGeneral("dec" + System.getProperty("file.separator"));		
		Constants.dirPdfs = this.getDirGeneral("pdf" + System.getProperty("file.separator"));
		Constants.dirTemp = this.getDirGeneral("temp" + System.getProperty("file.separator"));
		Constants.dirPref = this.getDirGeneral("conf" + System.getProperty("file.separator"));

		// With no ruta.conf, dirComun is dirMarco + "common/", the same folder crearFitxerPref
		// copies from, so the file already exists and nothing is copied.
		crearFitxerPref(Constants.dirComun , Constants.ficheroUserConfig);
			
		// True only when the user preferences file was newly copied in this run.
		boolean crearNuevo = crearFitxerPref(Constants.dirPref, Constants.ficheroUserConfig);		
		
		// carga la configuración de usuario
		userConfig = new Configuracion(Constants.dirPref);
		// The file is set explicitly to dirPref/ficheroUserConfig before load, so the user file is
		// read from the resolved preferences directory.
		userConfig.setFichero(new File(Constants.dirPref, Constants.ficheroUserConfig));
		userConfig.load();
		
		// A freshly copied preferences file gets an empty LECTORPDF value.
		if (crearNuevo == true)
		{
			userConfig.setValor("LECTORPDF", "");
		}

		dirImportarDeclaracion = userConfig.getValor("RUTAID");
		
		InflaterInputStream entrada = null;
		try
		{
			Parser parser = new Parser();
			// The readers list is deflate-compressed XML; if it is missing or malformed, the stack
			// trace is printed and pdfReaders keeps whatever entries were added before the
			// failure.
			entrada = new InflaterInputStream(new FileInputStream(new File(Constants.dirConf+Constants.ficheroPdfReaders)));
			parser.parse(entrada);

			Nodo raiz = parser.getDocumentoXML().getNodoRaiz();
			for (int i=0; i<raiz.getNodosCount(); i++)
			{
				Nodo reader = raiz.getNodo(i);
				String path = reader.getAtributo("CARPETA").toLowerCase() + "/" 
							+ reader.getAtributo("FICHERO").toLowerCase();

				pdfReaders.addElement(path);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
		finally
		{
			if (entrada != null)
				try { entrada.close(); } catch (Exception ex) {}
		}
	}
	
	public boolean isMarcoScope()
	{
		return marcoScope;
	}
	
	public String getCodigoJustificante()
	{
		return config.getValor("CODIGOJUSTIFICANTE");
	}
	
	public String getModelo()
	{
		return config.getValor("MODELO");
	}
	
	public String getAnyo()
	{
		return config.getValor("ANYO");	
	}
	
	public String getVersion()
	{
		return config.getValor("VERSION");
	}
	
	public String getVersionMatrizPuntos()
	{
		return config.getValor("VERSIONMATRIZPUNTOS");
	}
	
	public String getEstructuraXML()
	{
		return config.getValor("ESTRUCTURAXML");
	}
	
	public String getTipoDeclaracion()
	{
		return config.getValor("TIPODECLARACION");
	}
	
	public String getLink()
	{
		return config.getValor("LINK");
	}
	
	public String getLinkOvc()
	{
		return config.getValor("LINKOVC");
	}
	
	public String getLinkPaginaDescarga()
	{
		return config.getValor("LINKPAGINADESCARGA");
	}
	
	public String getFechaInicio()
	{
		return config.getValor("FECHAINICIO");
	}
	
	public String getFechaFinal()
	{
		return config.getValor("FECHAFINAL");
	}
	
	public String getValorConfigurable(String valorConfigurable)
	{
		return config.getValor(valorConfigurable);
	}
	
	public void setValorConfigurable(String valorConfigurable, String valor)
	{
		config.setValor(valorConfigurable, valor);
	}
	
	public String getLectorPDF()
	{
		return userConfig.getValor("LECTORPDF");
	}

	public void setLectorPDF(String lectorPDF)
	{
		userConfig.setValor("LECTORPDF", lectorPDF);
	}

	public String getIdioma()
	{
		String idioma = userConfig.getValor("IDIOMA");
		// An unset or empty language falls back to "CT".
		if (idioma == null || idioma.equals("")) idioma = "CT";
		return idioma;
	}

	public void setIdioma(String idioma)
	{
		userConfig.setValor("IDIOMA",idioma);
	}

	public String getLookAndFeel()
	{
		return userConfig.getValor("LOOKANDFEEL");
	}

	public void setLookAndFeel(String lookAndFeel)
	{
		userConfig.setValor("LOOKANDFEEL",lookAndFeel);
	}

	public void setDirImportarDeclaracion(String ruta)
	{
		dirImportarDeclaracion = ruta;
		userConfig.setValor("RUTAID", ruta);
	}

	public String getDirImportarDeclaracion()
	{
		return dirImportarDeclaracion;
	}

	public Persona getPresentadorUnico()
	{
		// Always returns a Persona; with no PRESENTADOR subsection its fields are left as the
		// Persona constructor sets them.
		Persona persona = new Persona();

		Subconfiguracion sc = userConfig.getSubconfiguracion("PRESENTADOR");
		if (sc != null)
		{
			persona.setNifcif(sc.getValor("NIFCIF"));
			persona.setNombre(sc.getValor("NOMBREORAZONSOCIAL"));
			persona.setTipovia(sc.getValor("TIPOVIA"));
			persona.setNombrevia(sc.getValor("VIAPUBLICA"));
			persona.setNumero(sc.getValor("NUMEROEDIFICIOOPUNTOKILOMETRICO"));
			persona.setEscalera(sc.getValor("ESCALERA"));
			persona.setPiso(sc.getValor("PISO"));
			persona.setPuerta(sc.getValor("PUERTA"));
			persona.setCodigopostal(sc.getValor("CODIGOPOSTAL"));
			persona.setMunicipio(sc.getValor("LOCALIDAD"));
			persona.setProvincia(sc.getValor("PROVINCIA"));
			persona.setPais(sc.getValor("PAIS"));
			persona.setTelefono(sc.getValor("TELEFONO"));
			persona.setEmail(sc.getValor("EMAIL"));
		}
		
		return persona;
	}

	public void setPresentadorUnico(Persona persona)
	{
		Subconfiguracion sc = new Subconfiguracion("PRESENTADOR");
		sc.setValor("NIFCIF", persona.getNifcif());
		sc.setValor("NOMBREORAZONSOCIAL",persona.getNombre());
		sc.setValor("TIPOVIA",persona.getTipovia());
		sc.setValor("VIAPUBLICA",persona.getNombrevia());
		sc.setValor("NUMEROEDIFICIOOPUNTOKILOMETRICO",persona.getNumero());
		sc.setValor("ESCALERA",persona.getEscalera());
		sc.setValor("PISO",persona.getPiso());
		sc.setValor("PUERTA",persona.getPuerta());
		sc.setValor("CODIGOPOSTAL",persona.getCodigopostal());
		sc.setValor("LOCALIDAD",persona.getMunicipio());
		sc.setValor("PROVINCIA",persona.getProvincia());
		// The country is always stored as "ES", whatever the given Persona holds.
		sc.setValor("PAIS", "ES");
		sc.setValor("TELEFONO",persona.getTelefono());
		sc.setValor("EMAIL",persona.getEmail());

		userConfig.addSubconfiguracion(sc);
	}
	
	public boolean getNoMostrarMensajeEtiquetas()
	{
		// Only an exact "S" counts as true; a missing key gives false.
		return "S".equals(userConfig.getValor("NOMOSTRARMENSAJEETIQUETAS"));
	}
	
	public void setNoMostrarMensajeEtiquetas(boolean noMostrarMensajeEtiquetas)
	{
		userConfig.setValor("NOMOSTRARMENSAJEETIQUETAS",noMostrarMensajeEtiquetas ? "S" : "N");
	}

	public boolean getMostrarVentanaPresentacion()
	{
		// The key is suffixed with model then year, so each model and year keeps its own flag;
		// anything except "N", including a missing key, gives true.
		return !"N".equals(userConfig.getValor("MOSTRARPRESENTACION" + getModelo() + getAnyo()));
	}

	public void setMostrarVentanaPresentacion(boolean mostrarVentanaPresentacion)
	{
		userConfig.setValor("MOSTRARPRESENTACION" + getModelo() + getAnyo(), mostrarVentanaPresentacion ? "S" : "N");
	}

	public boolean getMostrarAvisoFueraPlazo()
	{
		return !"N".equals(userConfig.getValor("MOSTRARAVISOFUERAPLAZO" + getModelo() + getAnyo()));
	}
	
	public void setMostrarAvisoFueraPlazo(boolean mostrarAvisoFueraPlazo)
	{
		userConfig.setValor("MOSTRARAVISOFUERAPLAZO" + getModelo() + getAnyo(), mostrarAvisoFueraPlazo ? "S" : "N");
	}

	public Vector getPdfReaders()
	{
		return pdfReaders;
	}

	/**
	 * userConfig.save() is called only here.
	 */
	protected void saveUserConfig()
	{
		userConfig.save();
	}
	
	public void setLocalBounds(Rectangle rect)
	{
		// Bounds key uses year then model, e.g. "BOUNDS" + ANYO + MODELO; the values are truncated
		// to int and stored as decimal strings.
		Subconfiguracion subConf = new Subconfiguracion("BOUNDS" + getAnyo() + getModelo());

		subConf.setValor("X", new Integer((int)rect.getX()).toString());
		subConf.setValor("Y", new Integer((int)rect.getY()).toString());
		subConf.setValor("W", new Integer((int)rect.getWidth()).toString());
		subConf.setValor("H", new Integer((int)rect.getHeight()).toString());
		
		userConfig.addSubconfiguracion(subConf);

	}
	
	public Rectangle getLocalBounds()
	{
		Subconfiguracion subConf = userConfig.getSubconfiguracion("BOUNDS" + getAnyo() + getModelo());
		
		if (subConf == null)
			return null;
			
		// A subsection with a missing or non-numeric X, Y, W or H makes parseInt throw
		// NumberFormatException.
		int x = Integer.parseInt(subConf.getValor("X"));
		int y = Integer.parseInt(subConf.getValor("Y"));
		int w = Integer.parseInt(subConf.getValor("W"));
		int h = Integer.parseInt(subConf.getValor("H"));

		return new Rectangle(x, y, w, h);
	}
	
	/**
	 * Resolves a directory for the current model and year. If ruta.conf loads and has RUTA whose
	 * drive exists and whose path exists, it returns and creates, e.g. for RUTA "X:\datos" and
	 * dirdefecto "dec\", "X:\datos\modelos\<MODELO>\<ANYO>\dec\". If RUTA's path is absent it
	 * falls back to dirdefecto as given, relative to the working directory.
	 */
	public static String getDirGeneral(String dirdefecto)
	{
		Configuracion conf = new Configuracion(Constants.dirMarco + Constants.dirConf + "ruta.conf");
		String ruta;
		String unitat;
		File fileUnitat;
		File file;
		
		if(conf.load())
		{
		  ruta = conf.getValor("RUTA");
			if(ruta != null)
			{
				// The first three characters are taken as the drive root, e.g. "X:\" from
				// "X:\datos"; a RUTA shorter than three characters throws here.
				unitat = ruta.substring(0,3);
				fileUnitat = new File(unitat);
				if(fileUnitat.exists())
				{
					file = new File(ruta);
					if(file.exists())
					{
						// The separator is added only when RUTA lacks a trailing one, so no
						// doubled separator appears.
						if(ruta.endsWith(System.getProperty("file.separator")))
							ruta += "modelos" + System.getProperty("file.separator") + config.getValor("MODELO") + System.getProperty("file.separator") + config.getValor("ANYO") + System.getProperty("file.separator") + dirdefecto;
						else
							ruta += System.getProperty("file.separator")+ "modelos" + System.getProperty("file.separator") + config.getValor("MODELO") + System.getProperty("file.separator") + config.getValor("ANYO") + System.getProperty("file.separator") + dirdefecto;
						
						file = new File(ruta);
						file.mkdirs();
						return ruta;
					}
				}
				else
				{
					// An unmapped drive shows an error dialog and ends the whole application with
					// exit status 0.
					JOptionPane.showMessageDialog(null,"No està mapejada la unitat " + unitat,"ERROR",JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			}
		}
		return dirdefecto;
	}

  /**
   * Same resolution as getDirGeneral but appends dirdefecto directly to RUTA, with no model or
   * year levels.
   */
  public static String getDirCommon(String dirdefecto)
	{
		Configuracion conf = new Configuracion(Constants.dirMarco + Constants.dirConf + "ruta.conf");
		String ruta;
		String unitat;
		File fileUnitat;
		File file;
		
		if(conf.load())
		{
		  ruta = conf.getValor("RUTA");
			if(ruta != null)
			{
				unitat = ruta.substring(0,3);
				fileUnitat = new File(unitat);
				if(fileUnitat.exists())
				{
					file  = new File(ruta);
					if(file.exists())
					{
						if(ruta.endsWith(System.getProperty("file.separator")))					
							ruta += dirdefecto;
						else
							ruta += System.getProperty("file.separator") + dirdefecto;
						
						file  = new File(ruta);
						file.mkdirs();
						return ruta;
					
					}
				}
				else
				{
					JOptionPane.showMessageDialog(null,"No està mapejada la unitat " + unitat,"ERROR",JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}
			}
		}
		// Without a usable RUTA, the default sits under Constants.dirMarco, unlike getDirGeneral's
		// relative default.
		return Constants.dirMarco + dirdefecto;
	}

  /**
   * Returns RUTA itself after creating it if its drive exists, else Constants.dirMarco; unlike the
   * other two resolvers it does not require RUTA to exist beforehand.
   */
  public static String getDirParticular()
			{
				Configuracion conf = new Configuracion(Constants.dirMarco + Constants.dirConf + "ruta.conf");
				String ruta;
				String unitat;
				File fileUnitat;
				File file;
				
				if(conf.load())
				{
				  ruta = conf.getValor("RUTA");
				if(ruta != null)
				{
					unitat = ruta.substring(0,3);
					fileUnitat = new File(unitat);
					if(fileUnitat.exists())
					{
						file  = new File(ruta);
						file.mkdirs();
						return ruta;
					
					}
					else
					{
						JOptionPane.showMessageDialog(null,"No està mapejada la unitat " + unitat,"ERROR",JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				}
			}
			return Constants.dirMarco;
  }
		
	/**
	 * Copies the default file from dirMarco/common into ruta/fitxer only if the destination does
	 * not exist. Returns true only when a new copy was made; an existing file or a failed copy
	 * both return false.
	 */
	public boolean crearFitxerPref(String ruta, String fitxer)
	{
		File destiPref = new File(ruta , fitxer);
		File origenPref = new File(Constants.dirMarco + "common" + System.getProperty("file.separator") , fitxer);

		if(!destiPref.exists())
		{
			FileChannel in = null;
			FileChannel out = null;
			boolean copiat = false;
			try
			{
				// The empty file is created first; if any later step throws, copiat stays false
				// and finally deletes it, so no partial preferences file is left.
				destiPref.createNewFile();
				in = new FileInputStream(origenPref).getChannel();
				out = new FileOutputStream(destiPref).getChannel();
		 		// Copies origenPref.length() bytes starting at offset 0.
		 		in.transferTo(0, origenPref.length(), out);
				in.close();
				out.close();
				copiat = true;
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
			finally
			{
				try { if (in != null) in.close(); } catch (Exception ex) {}
				try { if (out != null) out.close(); } catch (Exception ex) {}
				if (!copiat)
					destiPref.delete();
			}
		}
		return false;
	}

	/**
	 * Sets existexRuta only when ruta.conf loads, has RUTA, and RUTA's first three characters name
	 * an existing drive; it never resets the flag to false, and it shows no dialog.
	 */
	public void inicialitzaExisteixRuta()
	{
		Configuracion conf = new Configuracion(Constants.dirMarco + Constants.dirConf + "ruta.conf");
		String ruta;
		String unitat;
		File fileUnitat;

		if(conf.load())
		{
			ruta = conf.getValor("RUTA");
			if(ruta != null)
			{
				unitat = ruta.substring(0,3);
				fileUnitat = new File(unitat);
				if(fileUnitat.exists())
				{
					existexRuta = true;
				}
			}
		}
	}
	
	public boolean getExisteixRuta()
	{
		return existexRuta;
	}

	public Configuracion getConfig()
	{
		return config;
	}
}
