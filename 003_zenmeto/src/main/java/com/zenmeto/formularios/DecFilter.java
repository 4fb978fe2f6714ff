/*
 * Accepts file names that end in ".dec", ignoring case, so Buscador lists only declaration files.
 * A null name is rejected.
 */
package com.zenmeto.formularios;

import java.io.File;
import java.io.FilenameFilter;

class DecFilter implements FilenameFilter{
  private final DialogBusqueda.Buscador buscador;

  DecFilter(DialogBusqueda.Buscador buscador){
    this.buscador=buscador;
  }

  public boolean accept(File dir, String name){
    if (name != null) {
      if (name.toLowerCase().endsWith(".dec")) {
        return true;
      }
    }
    return false;
  }
}
