package com.zenmeto.marco;

/**
 * Checked exception for a package that cannot be installed.
 */
public class ArchivoInvalidoException extends Exception
{
  public ArchivoInvalidoException()
  {
  }

  public ArchivoInvalidoException( final String txtError )
  {
    super( txtError );
  }
}
