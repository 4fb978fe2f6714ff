/*
 * Lets the user pick several files and imports each one as a declaration. A file is parsed as
 * plain XML, or if that fails as deflate-compressed XML. It is converted to a Declaracion and then
 * to an Impuesto and gets a new reference number. It is converted back and written compressed into
 * the declarations directory under a name no existing file uses. Errors are shown per file without
 * stopping the loop, and progress advances once per file. The chosen directory is remembered in
 * the configuration.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelFrame;
import com.zenmeto.ModelHandler;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.ObjectToXML;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.JFileChooser;

public class ImportadorDeclaraciones extends ProcesoVigilable
{
    /**
     * Dialog parent, message target and source of the ModelHandler converters.
     */
    private ModelFrame mf = null;

    private ImportadorDeclaraciones()
    {
    }

    public ImportadorDeclaraciones(ModelFrame mf)
    {
        this.mf = mf;
    }

    public void importa()
    {
        JFileChooser jfc = new JFileChooser();
        String ruta = ResourceManager.getInstance().getConfigurationManager().getDirImportarDeclaracion();
        File fRuta = null;
        // With no stored directory, the chooser opens at its default location.
        if(ruta == null) fRuta = null;
        else fRuta = new File(new StringBuffer(ruta).append(System.getProperty("file.separator")).toString());

        jfc.setCurrentDirectory(fRuta);
        jfc.setMultiSelectionEnabled(true);
        jfc.setDialogTitle(traduce("MENUIMPORTAR"));

        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        int code = jfc.showOpenDialog(mf);

        if(code == JFileChooser.APPROVE_OPTION)
        {
            File files[] = jfc.getSelectedFiles();

            // The directory is saved only when none was stored or it differs, ignoring case, from
            // the stored one.
            if(ruta == null || jfc.getCurrentDirectory().getPath().compareToIgnoreCase(ruta) != 0)
                ResourceManager.getInstance().getConfigurationManager().setDirImportarDeclaracion(
                        jfc.getCurrentDirectory().getPath());

            setNombreProceso("IMPORTAR");
            // One progress step per selected file; progresa runs once per iteration whatever the
            // outcome.
            setTotalProceso(files.length);
            int ficherosImportados = 0;
            for(int i = 0; i < files.length; i++)
            {
                File f = files[i];
                String fileName = f.getName().substring(
                        f.getName().lastIndexOf(System.getProperty("file.separator")) + 1);
                setNombreProceso(new StringBuffer("IMPORTAR ").append(fileName).toString());

                try
                {
                    // First try the file as plain XML, then as deflate-compressed XML
                    Parser p = new Parser();
                    FileInputStream fis = new FileInputStream(f);
                    boolean parseadoOk = false;
                    // A parse error is swallowed here; it only means the compressed form is tried
                    // next with the same Parser.
                    try
                    {
                        p.parse(fis);
                        parseadoOk = true;
                    }
                    catch(Exception e)
                    {
                    }
                    fis.close();

                    if(!parseadoOk)
                    {
                        // InflaterInputStream reads deflate data, the same format this importer
                        // writes below with DeflaterOutputStream.
                        InflaterInputStream iis = new InflaterInputStream(new FileInputStream(f));
                        try
                        {
                            p.parse(iis);
                            parseadoOk = true;
                        }
                        catch(Exception e)
                        {
                        }
                        iis.close();
                    }
                    if(parseadoOk)
                    {
                        Declaracion declaracion = null;
                        Impuesto im = null;
                        boolean esDeclaracion = false;
                        // A file that parses but fails the cast, the conversion or the liquidacion
                        // step is reported as IMPORTACIONINVALIDA and skipped.
                        try
                        {
                            declaracion = (Declaracion) XMLToObject
                                    .convierte(p.getDocumentoXML(), "com.zenmeto.declaraciones");
                            im = mf.getModelHandler().getDecToImpuestoConverter().getImpuesto(declaracion, true);
                            Liquidacion liq = (Liquidacion) im.getLiquidacion();
                            Long intDemora = liq.getInteresesDemoraIniciales();
                            liq.setLiqInteresesDemora(intDemora);
                            esDeclaracion = true;
                        }
                        catch(Exception e)
                        {
                            mf.muestraMensajeError(new StringBuffer(traduce("IMPORTACIONINVALIDA")).append(fileName)
                                    .toString());
                        }
                        if(esDeclaracion)
                        {
                            String decName = "";
                            // The extension is cut at the last dot and parentheses and plus signs
                            // are removed; for example, "renta (1).xml" becomes "renta 1".
                            if(fileName.indexOf(".") != -1) decName = new StringBuffer(decName).append(
                                    quitarCaracteresInvalidos(fileName.substring(0, fileName.lastIndexOf(".")))).toString();
                            else decName = new StringBuffer(decName).append(quitarCaracteresInvalidos(fileName)).toString();

                            // "_" plus the translated IMPORTADO is appended until no file with
                            // that name exists. A second import of the same file gets one suffix
                            // and a third gets two.
                            while(new File(new StringBuffer(Constants.dirDecs).append(decName).append(
                                    Constants.extensionDecs).toString()).exists())
                            {
                                decName = new StringBuffer(decName).append("_").append(traduce("IMPORTADO")).toString();
                            }

                            // Each import always gets a new reference number; the existing
                            // justificante number is kept unless it is null or blank.
                            im.setNumeroreferencia(ModelHandler.createNumReferencia());
                            if(im.getNumeroJustificante() == null || im.getNumeroJustificante().trim().equals(""))
                            {
                                mf.getModelHandler();
                                im.setNumeroJustificante(ModelHandler.createNumJustificante());
                            }
                            Declaracion decToWrite = mf.getModelHandler().getImpuestoToDecConverter().getDeclaracion(
                                    im);
                            DocumentoXML xmlToWrite = ObjectToXML.convierte(decToWrite, false);
                            // Output is deflate-compressed, so files saved here can be read back
                            // by the second parse attempt above.
                            DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(new StringBuffer(
                                    Constants.dirDecs).append(decName).append(Constants.extensionDecs).toString()));
                            try
                            {
                                dos.write((xmlToWrite.print()).getBytes());
                                // finish writes the remaining compressed data; the close in
                                // finally releases the file even if the write fails.
                                dos.finish();
                            }
                            finally
                            {
                                dos.close();
                            }

                            // This runs only after the file is written, so NIFs are saved only for
                            // declarations that reached disk.
                            im.setFileName(decName);
                            mf.getModelHandler().guardaNIFsDeclaracion(im);
                            ficherosImportados++;
                        }
                    }
                    else
                    {
                        mf.muestraMensajeError(new StringBuffer(traduce("IMPORTACIONINVALIDA")).append(fileName)
                                .toString());
                    }
                }
                catch(Exception e)
                {
                    // Any other failure is reported as IMPORTARERROR with the file name, and the
                    // loop goes on with the next file.
                    e.printStackTrace();
                    mf.muestraMensajeError(new StringBuffer(traduce("IMPORTARERROR")).append(fileName).toString());
                }
                progresa();
            }
            // The counter reaches files.length only when every file succeeded; otherwise the
            // per-file errors are the only feedback.
            if(ficherosImportados == files.length) mf.muestraMensaje(traduce("IMPORTACIONCORRECTA"));
        }
    }

    /**
     * Removes each "(", ")" and "+" one at a time, searching from the start again after each
     * removal; for example, "a(b)+c" becomes "abc".
     */
    private String quitarCaracteresInvalidos(String nombreDec)
    {
        int pos = -1;
        while((pos = nombreDec.indexOf("(")) != -1 || (pos = nombreDec.indexOf(")")) != -1
                || (pos = nombreDec.indexOf("+")) != -1)
        {
            nombreDec = new StringBuffer(nombreDec.substring(0, pos)).append(nombreDec.substring(pos + 1)).toString();
        }
        return nombreDec;
    }

    private String traduce(String s)
    {
        return ResourceManager.getInstance().getMultiLanguageManager().traduce(s);
    }
}
