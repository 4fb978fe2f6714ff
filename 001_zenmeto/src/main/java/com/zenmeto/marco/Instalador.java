package com.zenmeto.marco;

import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

/**
 * Installs a model package, a ZIP archive, under Main.dirModelos/model/year while reporting
 * progress to the Marco. instala inflates conf/params.conf from the archive and parses it as XML
 * to get model, year, version and JAR name. It then checks compatibility and that the target
 * directories stay inside the models folder, and asks the user before reinstalling the same or a
 * version esMasReciente flags. Finally it extracts every entry, with one step per entry and
 * sub-steps per byte. A null result means the user declined.
 */
public class Instalador extends ProcesoVigilable
{
  private Marco marco = null;

  private Instalador()
  {
  }

  public Instalador( final Marco padre )
  {
    marco = padre;
  }

  public InfoInstalacion instala( final File selectedFile ) throws  VersionNoCompatibleException,
                                                                    ArchivoInvalidoException
  {
    InfoInstalacion info = null;

    try
    {
      addVigilanteProceso( marco );
      ZipFile zipFile = new ZipFile( selectedFile );
      // Starts at 1 so the first entry reports 1 of zipFile.size() and the last reports the full
      // total.
      long completado = 1;
      setTotalProceso( zipFile.size() );
      // The entry stream is wrapped in a second InflaterInputStream, so the stored content of
      // params.conf is itself zlib data.
      InflaterInputStream iis = new InflaterInputStream( zipFile.getInputStream( zipFile.getEntry( "conf/params.conf" )));

      Parser parser = new Parser();

      parser.parse( iis );

      DocumentoXML docXML = parser.getDocumentoXML();

      Nodo raiz = docXML.getNodoRaiz();
      String modelo = raiz.getAtributo( "MODELO" );
      String modeloDescripcion = raiz.getAtributo( "MODELODESCRIPCION" );
      String anyo = raiz.getAtributo( "ANYO" );
      String anyoDescripcion = raiz.getAtributo( "ANYODESCRIPCION" );
      String version = raiz.getAtributo( "VERSION" );
      String nombreJar = raiz.getAtributo( "JARNAME" );

      // A missing or empty JARNAME marks the package as incompatible.
      if(( nombreJar == null ) || ( nombreJar.equals( "" )))
      {
        throw new VersionNoCompatibleException(  "Esta versión (v" + version +") del modelo " +
                                                 modelo + " no es compatible con esta aplicación" );
      }

      // El modelo y el año deben quedar dentro del directorio de modelos
      File dirBase = new File( Main.dirModelos );
      File dirModelo = new File( Main.dirModelos + modelo );

      // Two checks: the model directory must lie under the base, and the year directory under the
      // model directory. A model value such as "../x" resolves outside the base and is rejected.
      if( !estaDentro( dirBase, dirModelo ) ||
          !estaDentro( dirModelo, new File( Main.dirModelos + modelo + File.separator + anyo )))
      {
        throw new ArchivoInvalidoException( "Modelo o año fuera del directorio de modelos" );
      }

      // May be null when this model and year are not installed; version.equals then returns false.
      String versionInstalada = Main.getVersionInstalada( marco.getDocXML(), modelo, anyo );

      if( version.equals( versionInstalada ))
      {
        int opcion = JOptionPane.showConfirmDialog( marco,
                                                    Main.traduce( "INSTALARMISMAVERSION" ),
                                                    Main.traduce( "INSTALARMODELO" ),
                                                    JOptionPane.YES_NO_OPTION );

        if( opcion == JOptionPane.NO_OPTION )
        {
          return null;
        }
      }

      // Can prompt even after the same-version dialog was accepted; a No answer returns null
      // before anything is written.
      if(( versionInstalada != null ) && ( Main.esMasReciente( versionInstalada, version )))
      {
        int opcion = JOptionPane.showConfirmDialog( marco,
                                                    Main.traduce( "INSTALARVERSIONANTIGUA" ),
                                                    Main.traduce( "INSTALARMODELO" ),
                                                    JOptionPane.YES_NO_OPTION );

        if( opcion == JOptionPane.NO_OPTION )
        {
          return null;
        }
      }

      info = new InfoInstalacion( modelo, anyo, version );
      info.setModeloDescripcion( modeloDescripcion );
      info.setAnyoDescripcion( anyoDescripcion );
      info.setNombreJar( nombreJar );

      // Only for model "950": creates the model's shared "data" directory under the general
      // directory. For year "2014" it also moves the 2013 year's data files into that directory
      // through a cmd command, before extraction.
      if( "950".equals( modelo ))
      {
        final String dirPref = Main.getDirGeneral( Main.workingDir );
        File dirTop = new File( dirPref + "\\" + Main.dirModelos + modelo + File.separator + "data" );
        dirTop.mkdirs();

        // Los datos del 2013 se mueven al directorio comun de datos del modelo
        if( "2014".equals( anyo ))
        {
          File dirDown = new File( dirPref + "\\" + Main.dirModelos + modelo + File.separator + "2013" + File.separator + "data" );

          if( dirDown.exists() )
          {
            String command = "cmd /C FOR /F \"tokens=*\" %G IN ('DIR /B /S " + dirDown.getAbsolutePath() + "') DO MOVE /Y %G " + dirTop.getAbsolutePath();
            Process proc = Runtime.getRuntime().exec( command );
            // Sus salidas se vacían para que no se quede esperando con la tubería llena
            Main.vaciarFlujo( proc.getInputStream() );
            Main.vaciarFlujo( proc.getErrorStream() );
            // Blocks until the move finishes; the exit code is only printed.
            int exit = proc.waitFor();
            System.out.println( "exit ... " + exit );
          }
        }
      }

      File dirs = new File( Main.dirModelos + modelo + File.separator + anyo );

      dirs.mkdirs();

      for( Enumeration enumeration = zipFile.entries(); enumeration.hasMoreElements(); )
      {
        ZipEntry zipEntry = ( ZipEntry )enumeration.nextElement();

        // The entry name is reported as the current process name before that entry is written.
        setNombreProceso( zipEntry.getName() );

        File fileName = new File( dirs, zipEntry.getName());

        // Ninguna entrada puede escribirse fuera del directorio de destino
        if( !fileName.getCanonicalPath().startsWith( dirs.getCanonicalPath() + File.separator ))
        {
          throw new ArchivoInvalidoException( "Entrada fuera del directorio de destino: " + zipEntry.getName() );
        }

        if( zipEntry.isDirectory())
        {
          fileName.mkdirs();
        }
        else
        {
          // Creates the parent directory, taken as the path up to the last separator, because an
          // archive may list files without entries for their directories.
          new File( fileName.getPath().substring( 0, fileName.getPath().lastIndexOf( File.separator ))).mkdirs();

          descomprime( zipFile, zipEntry, fileName );
        }

        setCompletadoProceso( completado++ );
      }
    }
    catch( VersionNoCompatibleException ex )
    {
      throw ex;
    }
    catch( Exception ex )
    {
      // Any other failure, including the ArchivoInvalidoException thrown above, is rethrown as
      // ArchivoInvalidoException carrying only the original message.
      throw new ArchivoInvalidoException( ex.getMessage());
    }

    return info;
  }


  /**
   * Compares canonical paths with a trailing separator added to the base. So "modelosX" does not
   * count as inside "modelos", and the base is not inside itself.
   */
  private static boolean estaDentro( final File base, final File file ) throws IOException
  {
    return file.getCanonicalPath().startsWith( base.getCanonicalPath() + File.separator );
  }


  private void descomprime( final ZipFile zipFile, final ZipEntry zipEntry, final File fileName ) throws Exception
  {
    setSubTotalProceso( zipEntry.getSize());

    long subCompletado = 0;
    long zipSize = zipEntry.getSize();
    // Reports progress every tenth of the entry size: 1000 bytes gives an update every 100 bytes.
    // Entries under 10 bytes, or of unknown size -1, give 0 and get no intermediate updates.
    long cadaCuanto = zipSize / 10;
    DataInputStream is = new DataInputStream(zipFile.getInputStream( zipEntry ));
    FileOutputStream fos = new FileOutputStream( fileName );

    int b = is.read();

    while( b != -1 )
    {
      fos.write( b );
      b = is.read();
      subCompletado++;

      if( cadaCuanto > 0 && subCompletado%cadaCuanto == 0 )
      {
        setSubCompletadoProceso( subCompletado );
      }
    }

    // Always reports the full size at the end, even when no intermediate update fired.
    setSubCompletadoProceso( zipEntry.getSize());
    fos.flush();
    fos.close();
    is.close();
  }
}
