package com.zenmeto.marco;

/**
 * Checked exception for an uninstall that left files undeleted.
 */
public class DesinstalacionException extends Exception
{
  public DesinstalacionException()
  {
  }

  public DesinstalacionException( final String txtError )
  {
    super( txtError );
  }
}
