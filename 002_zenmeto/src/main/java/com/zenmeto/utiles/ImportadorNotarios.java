/*
 * Replaces the notaries list file with one the user picks, but only when the picked file's
 * generation date is later than the current one. The picked file is first read as
 * deflate-compressed XML to take FECHA_GENERACION from its first CABECERA; if that fails, nothing
 * changes. Otherwise the current file is backed up to a temp file, the model's list is unloaded,
 * and the picked file is copied over it byte for byte. If an error follows the unload, the backup
 * is copied back. Messages go to whichever frame type was given.
 */
package com.zenmeto.utiles;

import com.zenmeto.GenericModel;
import com.zenmeto.GenericVista;
import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class ImportadorNotarios extends ProcesoVigilable
{
    /**
     * The constructor sets vista when jf is a GenericVista, otherwise model when it is a
     * ModelFrame; every helper below checks vista first.
     */
    private GenericVista vista = null;
    private ModelFrame model = null;

    /**
     * The header date must be in yyyy-MM-dd form; any other text fails the read step and shows the
     * format error.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    private ImportadorNotarios()
    {
    }

    public ImportadorNotarios(JFrame jf)
    {
        if(jf instanceof GenericVista) vista = (GenericVista) jf;
        else if(jf instanceof ModelFrame) this.model = (ModelFrame) jf;
    }

    private JFrame getJFrame()
    {
        return (vista != null ? (JFrame) vista : (JFrame) model);
    }

    public void importa()
    {
        JFileChooser jfc = new JFileChooser();

        jfc.setMultiSelectionEnabled(false);
        jfc.setDialogTitle(traduce("ACTUALIZARNOTARIOS"));

        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int code = jfc.showOpenDialog(getJFrame());
        if(code == JFileChooser.APPROVE_OPTION)
        {
            File file = jfc.getSelectedFile();

            FileInputStream fis = null;
            InflaterInputStream iis = null;
            boolean ficheroEliminado = false;
            boolean error = false;
            Date fechaGeneracionNueva = null;
            DocumentoXML docXML = null;

            GenericModel elModelo = GenericModel.getInstance();
            Date fechaGeneracion = elModelo.getFechaGeneracion();

            try
            {
                Parser parser = new Parser();
                fis = new FileInputStream(file);
                iis = new InflaterInputStream(fis);
                // The picked file must be deflate-compressed XML. The streams are closed right
                // after parsing and again in finally, which works because the helpers ignore close
                // errors.
                parser.parse(iis);
                cierraFicheroEntrada(iis);
                cierraFicheroEntrada(fis);

                docXML = parser.getDocumentoXML();

                // Takes the first CABECERA and its first FECHA_GENERACION; if either node is
                // missing, this throws and is reported as a format error.
                Nodo[] cabecera = docXML.getNodoRaiz().getNodos("CABECERA");
                Nodo cabecera1 = cabecera[0];
                String sDate = cabecera1.getNodos("FECHA_GENERACION")[0].getCData();

                fechaGeneracionNueva = df.parse(sDate);
            }
            catch(Exception e)
            {
                muestraMensajeError(traduce("ERRORFORMATOACTUALIZARNOTARIOS"));
                // Returning here leaves the current list untouched.
                return;
            }
            finally
            {
                cierraFicheroEntrada(iis);
                cierraFicheroEntrada(fis);
            }

            FileOutputStream fos = null;
            DeflaterOutputStream dos = null;
            File fileTemp = null;
            File fileOld = null;

            try
            {
                // Only replace the list if the imported one is newer; keep a backup of the current one
                if(fechaGeneracion.before(fechaGeneracionNueva))
                {
                    // The backup goes into dirConf with the prefix "old"; deleteOnExit in finally
                    // removes it when the JVM exits.
                    fileTemp = File.createTempFile("old", null, new File(GenericModel.dirConf));
                    fileOld = new File(new StringBuffer(GenericModel.dirConf).append(GenericModel.ficheroNotarios).toString());
                    copyFile(fileOld, fileTemp);

                    elModelo.descargaListaNotarios();
                    // This flag is set only after the list is unloaded, so the restore below runs
                    // only from the point the current file may be changed.
                    ficheroEliminado = true;

                    // The picked file is copied as it is, still compressed, over the current list
                    // file.
                    copyFile(file, fileOld);

                    muestraMensaje(traduce("CARGANOTARIOSOK"));
                }
                else
                {
                    muestraMensajeAviso(traduce("CARGANOTARIOSNONECESARIA"));
                }
            }
            catch(SecurityException s)
            {
                muestraMensajeError(new StringBuffer(traduce("ERRORRENOMBRANDOFICHERO")).append(s.getMessage())
                        .toString());
                error = true;
            }
            catch(Exception e)
            {
                muestraMensajeError(new StringBuffer(traduce("ERRORLEYENDOACTUALIZARNOTARIOS")).append(e.getMessage())
                        .toString());
                error = true;
            }
            finally
            {
                cierraFicheroSalida(dos);
                cierraFicheroSalida(fos);

                if(fileTemp != null) fileTemp.deleteOnExit();
            }

            // The restore copies the backup over the list file; a failure here shows
            // ERRORRESTAURDANDOFICHERO.
            if(error && ficheroEliminado)
            {
                try
                {
                    copyFile(fileTemp, fileOld);
                }
                catch(Exception e)
                {
                    muestraMensajeError(traduce("ERRORRESTAURDANDOFICHERO"));
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Both streams are closed in finally, and an
     * IOException is passed on to the caller.
     */
    private void copyFile(File in, File out) throws Exception
    {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try
        {
            fis = new FileInputStream(in);
            fos = new FileOutputStream(out);
            byte[] buf = new byte[1024];
            int i = 0;
            while((i = fis.read(buf)) != -1)
            {
                fos.write(buf, 0, i);
            }
        }
        catch(IOException e)
        {
            throw e;
        }
        finally
        {
            cierraFicheroSalida(fos);
            cierraFicheroEntrada(fis);
        }
    }

    /**
     * With a GenericVista, the translation comes from its model; otherwise it comes from
     * ResourceManager.
     */
    private String traduce(String s)
    {
        return (vista != null ? vista.getGenericModel().traduce(s)
                : ResourceManager.getInstance().getMultiLanguageManager().traduce(s));
    }

    private void cierraFicheroSalida(OutputStream os)
    {
        try
        {
            if(os != null) os.close();
        }
        catch(IOException e)
        {
        }
    }

    private void cierraFicheroEntrada(InputStream os)
    {
        try
        {
            if(os != null) os.close();
        }
        catch(IOException e)
        {
        }
    }

    private void muestraMensaje(String s)
    {
        if(vista != null) vista.muestraMensaje(s);
        else model.muestraMensaje(s);
    }

    private void muestraMensajeAviso(String s)
    {
        if(vista != null) vista.muestraMensajeAviso(s);
        else model.muestraMensajeAviso(s);
    }

    private void muestraMensajeError(String s)
    {
        if(vista != null) vista.muestraMensajeError(s);
        else model.muestraMensajeError(s);
    }
}
