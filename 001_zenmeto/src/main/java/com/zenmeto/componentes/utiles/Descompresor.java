/*
 * Inflates a zlib-compressed file into another file, one byte at a time. It returns true only when
 * the whole stream was copied; on any exception it prints the stack trace and returns false.
 */
package com.zenmeto.componentes.utiles;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.InflaterInputStream;

public class Descompresor
{
  private Descompresor()
  {
  }


  public static boolean descomprime( final String fileIn, final String fileOut )
  {
    boolean allOk = false;

    try( InflaterInputStream is = new InflaterInputStream( new FileInputStream( fileIn ));
         FileOutputStream fos = new FileOutputStream( fileOut ) )
    {

      int b = is.read();

      while( b != -1 )
      {
        fos.write( b );
        b = is.read();
      }

      fos.flush();
      fos.close();
      is.close();

      allOk = true;
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }

    return allOk;
  }
}
