package com.zenmeto.marco;

/**
 * Holds one model/year installation as strings: names, descriptions, version and JAR name, each
 * null until set. Instances are filled from the installed-models XML by the tree, or from a
 * package's parameters by Instalador.
 */
public class InfoInstalacion
{
  private String modelo = null;
  private String modeloDescripcion = null;
  private String anyo = null;
  private String anyoDescripcion = null;
  private String version = null;
  private String nombreJar = null;

  public InfoInstalacion()
  {
  }

  /**
   * Leaves both descriptions and the JAR name null; callers set those separately.
   */
  public InfoInstalacion( final String modelo, final String anyo, final String version )
  {
    setModelo( modelo );
    setAnyo( anyo );
    setVersion( version );
  }

  public void setModelo( final String modelo )
  {
    this.modelo = modelo;
  }

  public void setModeloDescripcion( final String modeloDescripcion )
  {
    this.modeloDescripcion = modeloDescripcion;
  }

  public void setAnyo( final String anyo )
  {
    this.anyo = anyo;
  }

  public void setAnyoDescripcion( final String anyoDescripcion )
  {
    this.anyoDescripcion = anyoDescripcion;
  }

  public void setVersion( final String version )
  {
    this.version = version;
  }

  public void setNombreJar( final String nombreJar )
  {
    this.nombreJar = nombreJar;
  }

  public String getModelo()
  {
    return modelo;
  }

  public String getModeloDescripcion()
  {
    return modeloDescripcion;
  }

  public String getAnyo()
  {
    return anyo;
  }

  public String getAnyoDescripcion()
  {
    return anyoDescripcion;
  }

  public String getVersion()
  {
    return version;
  }

  public String getNombreJar()
  {
    return nombreJar;
  }
}
