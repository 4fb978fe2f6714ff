package com.zenmeto.utiles;

import com.zenmeto.ModelFrame;
import com.zenmeto.entidades.DatosFicheroAdjunto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import java.util.Base64;

/**
 * <p>Title: AdjuntarFichero</p>
 * <p>Description: Utilidades para convertir ficheros a DatosFicheroAdjunto y viceversa y para la
 *				   cargar los .dec del portal</p>
 */

public class AdjuntarFichero {

    private ModelFrame mf = null;
    public File fileSalida = null;
    private final int MAXSIZE = 3355444;
    private final String TIPO_PDF = "PDF";
    private final String TIPO_TIFF = "TIFF";
    private final String TIPO_TIF = "TIF";

    /**
     * Constructor de la clase
     * @param mf Frame sobre el que se abre el dialog de seleccion de fichero
     */
    public AdjuntarFichero(ModelFrame mf) {
        this.mf=mf;
    }

    /**
     * Crea un DatosFicheroAdjunto a partir de uno seleccionado al abrir un jfilechooser y
     * lo devuelve.
     * @return Devuelve null si ha fallado la operacion y el DatosFicheroAdjunto si todo ha
     * ido bien.
     */
    public DatosFicheroAdjunto crearDatosFicheroAdjunto () {

        DatosFicheroAdjunto adj = null;
        File file = null;
        String nameFile = "";
        byte [] bytes = null;
        String fileB64 = "";
        int size = 0;

        JFileChooser jfc = new JFileChooser();
        FileNameExtensionFilter filtroFile = new FileNameExtensionFilter("Archivos PDF, TIFF (*.pdf, *.tiff, *.tif)", "pdf", "tiff", "tif");
        jfc.resetChoosableFileFilters();
        jfc.setFileFilter(filtroFile);
        String ruta = ResourceManager.getInstance().getConfigurationManager().getDocumentosAdjuntos();
        File fRuta = new File(ruta);
        jfc.setCurrentDirectory(fRuta);
        jfc.setDialogTitle(traduce("DIALOGADJUNTARPDF"));
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int code = jfc.showOpenDialog(mf);
        if (code == JFileChooser.APPROVE_OPTION) {
            try {
                file = jfc.getSelectedFile();
                nameFile = file.getName();
                String name = (String)nameFile.substring(0, nameFile.lastIndexOf('.'));
                String extension = (String)nameFile.substring(nameFile.lastIndexOf('.') + 1, nameFile.length());
                if (!TIPO_PDF.equalsIgnoreCase(extension) && !TIPO_TIF.equalsIgnoreCase(extension) && !TIPO_TIFF.equalsIgnoreCase(extension)){
                    mf.muestraMensajeError(traduce("ADJUNTAR_ERRORTIPO"));
                   	return crearDatosFicheroAdjunto();
                }
                else{
                    bytes = loadFile(file);
                    long size2 = file.length();
                    fileB64 = encodeB64(bytes);
                    size = fileB64.length();
					if (size2 > MAXSIZE) {
						mf.muestraMensajeError(traduce("ADJUNTAR_ERRORTAM"));
					} else {
		                  adj = new DatosFicheroAdjunto(fileB64, name, extension, String.valueOf(size2));
		                  if (ruta == null || jfc.getCurrentDirectory().getPath().compareToIgnoreCase(ruta) != 0) {
		                	    ResourceManager.getInstance().getConfigurationManager().setDocumentosAdjuntos(
		                	  					jfc.getCurrentDirectory().getPath());
		                  }
				    }
				}
            } catch (Exception e) {
                e.printStackTrace();
                mf.muestraMensajeError(traduce("ADJUNTARERROR")+nameFile);
            }

        }
        if(adj!=null) {
            mf.muestraMensaje(traduce("ADJUNTAROK") + nameFile);
        }
        return adj;
    }

    /**
     * Traduce mensajes
     * @param s Cadena a traducir
     * @return Cadena traducida
     */
    private String traduce(String s){
        return ResourceManager.getInstance().getMultiLanguageManager().traduce(s);
    }

    /**
     * Metodo encargado de la codificacion B64
     * @param bytes Array de byte[] que se codifica
     * @return Cadena codificada en B64
     */
  private static String encodeB64 (byte [] bytes){
    String encodedBytes = Base64.getMimeEncoder().encodeToString(bytes);
    return encodedBytes;
  }

  /**
   * Lee un fichero y devuelve su contenido como array de bytes
   * @param file Fichero que se lee
   * @return Devuelve un array de bytes con el contenido del fichero
   * @throws IOException Si el fichero no existe o no se puede leer completo
   */
  private static byte[] loadFile(File file) throws IOException {
    InputStream is = new FileInputStream(file);
    try {
    long length = file.length();
    byte[] bytes = new byte[(int)length];
    int offset = 0;
    int numRead = 0;
    while (offset < bytes.length
           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
        offset += numRead;
    }
    // Ensure all the bytes have been read in
    if (offset < bytes.length) {
        throw new IOException("Could not completely read file "+file.getName());
    }
    return bytes;
    } finally {
        is.close();
    }
}

    /**
     * Media estatica para obtener un fichero temporal decodificando un DatosFicheroAdjunto
     * y guardandolo en directorio Adj
     * @param adj Datos fichero que se pasa a decodificar
     * @return File generado por la decodificacion, o null si ha fallado
     */
  public static File crearFile (DatosFicheroAdjunto adj) {
    File tempFile = null;
    String contenido = null;
    String fileName = null;
    String extension = null;
    if (adj != null) {
      contenido = adj.getContenidoFichero();
      fileName = adj.getNameFichero();
      extension = adj.getExtensionFichero();
      try {
        byte [] decodedBytes = decodeB64(contenido);
        tempFile = new File(Constants.dirAdjs + fileName + "." +extension);
        FileOutputStream fos = new FileOutputStream(tempFile);
        try {
          fos.write(decodedBytes);
        } finally {
          fos.close();
        }
      }catch (IOException e) {
        e.printStackTrace();
        tempFile = null;
      }
    }
    return tempFile;
  }

  /**
   * Decodifica una cadena B64 y obtiene el array de bytes decodificado
   * @param contenido Contenido de los bytes a decodicar
   * @return Array de bytes decodificado
   * @throws IOException Por si algun error en la manipulacion de los bytes
   */
  private static byte[] decodeB64 (String contenido) throws IOException{
    byte[] decodedBytes = Base64.getMimeDecoder().decode(contenido);
    return decodedBytes;
  }

  /**
   * Carga un .dec del portal con un nombre dado y genera un File en el directorio Adj con su contenido codificado en B64
   * @param fileName Nombre del fichero .dec sobre el que se genera el File
   * @return Fichero generado
   */
  public static File crearFicheroPortal(String fileName){
        File tempFile = null;
        try {
            byte[] bytes = loadFile(new File(Constants.dirDecs + fileName+Constants.extensionDecs));
            String fileB64 = encodeB64(bytes);
            String path = System.getProperty("user.dir")+System.getProperty("file.separator")+Constants.dirAdjs
            +System.getProperty("file.separator");
            tempFile = new File(path + "base64.txt");
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                byte[] bytesCod = fileB64.getBytes();
                fos.write(bytesCod);
            } finally {
                fos.close();
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        return tempFile;
  }
}
