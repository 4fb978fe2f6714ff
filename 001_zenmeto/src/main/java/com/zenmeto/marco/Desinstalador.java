package com.zenmeto.marco;

import com.zenmeto.componentes.utiles.ProcesoVigilable;

import java.io.File;

/**
 * Deletes an installed model year's files while reporting progress to the Marco. It first counts
 * every entry below the directory to set the total, then deletes recursively, advancing progress
 * once per top-level entry visited. Subdirectories named "dec" or "data" are kept with their
 * contents.
 */
public class Desinstalador extends ProcesoVigilable
{
  private Marco marco = null;


  private Desinstalador()
  {
  }


  public Desinstalador( final Marco marco )
  {
    this.marco = marco;
  }


  public void desinstala( final InfoInstalacion info ) throws DesinstalacionException
  {
    addVigilanteProceso( marco );
    setNombreProceso( "DESINSTALACION" );

    // Only the contents are deleted; the model-year directory itself stays.
    File dirModeloAnyo = new File( Main.dirModelos + info.getModelo() + File.separator + info.getAnyo() + File.separator );
    setTotalProceso( cuentaFicheros( dirModeloAnyo ));
    elimina( dirModeloAnyo );
  }


  private void elimina( final File dir ) throws DesinstalacionException
  {
    File[] files = dir.listFiles();

    for( int i = 0; i < files.length; i++ )
    {
      File file = files[ i ];

      if( file.isDirectory() )
      {
        if( ( !file.getName().equals( "dec" )) && ( !file.getName().equals( "data" )))
        {
          elimina( file );

          // A child directory is deleted only after its contents, because File.delete fails on a
          // non-empty directory. The first failure aborts with the exception, and deletions
          // already done remain.
          if( !file.delete() )
          {
            throw new DesinstalacionException( "Algunos archivos no pudieron borrarse" );
          }
        }
      }
      else if( !file.delete() )
      {
        throw new DesinstalacionException( "Algunos archivos no pudieron borrarse" );
      }

      progresa();
    }
  }


  private long cuentaFicheros( final File dir )
  {
    long num = 0;

    File[] files = dir.listFiles();

    for( int i = 0; i < files.length; i++ )
    {
      File file = files[ i ];
      if( file.isDirectory() )
      {
        num += cuentaFicheros( file );
      }
      // Each entry counts once, whether file or directory, plus its own contents; a folder holding
      // two files counts 3.
      num++;
    }

    return num;
  }

}
