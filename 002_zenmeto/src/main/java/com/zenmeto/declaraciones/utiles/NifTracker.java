package com.zenmeto.declaraciones.utiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * NifTracker implementa una tabla hash que asocia cada NIF con el nombre de
 * la declaración realizada para él.
 */
public class NifTracker extends Hashtable{
    
  private File nifDatabase = null; // Fichero donde se guarda el hashtable.
  private String dirDecs = null; // Carpeta a la que se refieren los nombres de declaración guardados.
  
  private NifTracker() {
    super();
  }
 
  
  /**
   * Construye un NifTracker usando un fichero. Carga a
   * memoria el contenido de ppNifDatabase, que se guarda en disco con la clase
   * DeflaterOutputStream. Los nombres de declaración guardados se refieren a la carpeta dirDecs.
   */
  public NifTracker(File ppNifDatabase,String dirDecs) throws Exception {
    super();
   nifDatabase = ppNifDatabase;
   this.dirDecs = dirDecs;
    load();
  }
  
  /**
   * se guarda el hashtable en el fichero. El Fichero se guarda con
   * DeflaterOutputStream para comprimirlo.
   */
  public void save() throws Exception {
    DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(nifDatabase));
    
    Enumeration keys = keys();
    while (keys.hasMoreElements()) {
      String nif = (String) keys.nextElement();
      String dec = (String) get(nif);
      dos.write((new StringBuffer(String.valueOf(nif)).append(dec).append("\n")).toString().getBytes());
    }
    dos.finish();
    dos.close();    
  }
  
  /**
   * carga el contenido del fichero en memoria. El fichero se lee con
   * InflaterInputStream para descomprimir
   */
  private void load() throws Exception {
    if (!nifDatabase.exists()) {
      return;
    }
    InflaterInputStream iis = new InflaterInputStream(new FileInputStream(nifDatabase));
    BufferedReader br = new BufferedReader(new InputStreamReader(iis));
    String nifRead, decRead, line;
    try {
    for (line = br.readLine(); line != null; line = br.readLine()) {
      nifRead = line.substring(0, 9);
      decRead = line.substring(9);
      put(nifRead, decRead);
    }
    } finally {
    br.close();
    iis.close();
    }
  }
  
  
  /**
   * Devuelve el nombre de la declaración asociada a un NIF
   */  
  public String searchDec(String nif) {
    String decName = (String) super.get(nif);
    if (decName != null) {
      // comprobar que la declaración existe para este NIF. Podría haber sido borrada.
      if (!new File(dirDecs, decName).exists()) {
        removeNifDec(decName);
        decName = null;
      }
    }
    return decName;
  }
  
  public void storeNifDec(String nif, String dec) {
    put(nif, dec);
  }
  
  public void removeNifDec(String dec) {
    if (contains(dec)) {
      Enumeration keys = this.keys();
      while (keys.hasMoreElements()) {
        String nif = (String) keys.nextElement();
        String decName = (String) get(nif);
        if (dec.equals(decName))
          this.remove(nif);
      }
    }
  }
}
