/*
 * Lets the user pick one or more files in a Swing dialog and stores each one as a compressed
 * declaration, reporting progress through the inherited ProcesoVigilable counters. Each file is
 * parsed first as plain XML and then, if that fails, as a deflate stream. The parsed result
 * becomes a Declaracion, then an ImpuestoConsolidacion via DeclaracionToImpuesto, and gets a
 * receipt number if it lacks one. It is turned back into a Declaracion with ImpuestoToDeclaracion
 * and written deflated under Constants.dirDecs with a unique .dec name. A failure on one file is
 * shown to the user and does not stop the others.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelFrame;
import com.zenmeto.ModelHandler;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.ImpuestoConsolidacion;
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

public class ImportadorDeclaraciones extends ProcesoVigilable{
    /**
     * Supplies the model handler, message dialogs and dialog parent; every method dereferences it,
     * so an instance from the private no-argument constructor cannot be used.
     */
    private ModelFrame mf = null;

    private ImportadorDeclaraciones() {
    }

    public ImportadorDeclaraciones(ModelFrame mf) {
        this.mf = mf;
    }

    public void importa(){
        JFileChooser jfc = new JFileChooser();
        String ruta = mf.getModelHandler().getResourceManager().getConfigurationManager().getDirImportarDeclaracion();

    File fRuta;
    // With no saved folder the chooser gets null and opens on its default directory.
    if (ruta==null) fRuta = null;
    else fRuta = new File(ruta+System.getProperty("file.separator"));
    jfc.setCurrentDirectory(fRuta);
    jfc.setMultiSelectionEnabled(true);

    jfc.setDialogTitle(traduce("MENUIMPORTAR"));
    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int code = jfc.showOpenDialog(mf);
    if (code==JFileChooser.APPROVE_OPTION){
        File[] files = jfc.getSelectedFiles();
        // The folder is saved only when none was saved before or when it differs from the saved
        // one, ignoring case.
        if ((ruta==null)||(jfc.getCurrentDirectory().getPath().compareToIgnoreCase(ruta)!=0))
            mf.getModelHandler().getResourceManager().getConfigurationManager().setDirImportarDeclaracion(jfc.getCurrentDirectory().getPath());

        setNombreProceso("IMPORTAR");
        // One progress step per selected file; progresa() below runs once per file whether the
        // import succeeded or failed.
        setTotalProceso(files.length);
        int ficherosImportados = 0;
        for (int i = 0;i< files.length;i++){
            File f = files[i];
            // getName holds no separator, so lastIndexOf returns -1 and the substring starts at 0,
            // giving the whole name.
            String fileName = f.getName().substring(f.getName().lastIndexOf(System.getProperty("file.separator"))+1);
            setNombreProceso("IMPORTAR "+fileName);
        try{
        Parser p = new Parser();
        //Primero tratamos de leer el fichero sin comprimir
        FileInputStream fis = new FileInputStream(f);
        // A failed plain parse is swallowed on purpose; the flag alone decides whether the inflate
        // attempt runs.
        boolean parseadoOk = false;
        try{
            p.parse(fis);
            parseadoOk = true;
        }catch(Exception e){}
        fis.close();

        // A fresh stream is opened because the first one has already been read; the same Parser is
        // reused for the second try.
        if (!parseadoOk){
            //Puede que esté deflate
            InflaterInputStream iis = new InflaterInputStream(new FileInputStream(f));
            try{
                p.parse(iis);
                parseadoOk = true;
            }catch(Exception e){}
            iis.close();
        }


        if (parseadoOk){
            ImpuestoConsolidacion ic = null;
            Declaracion declaracion = null;
            //OK, ya tenemos declaraciones
            boolean esDeclaracion = false;
            try{
            // A failure in the XML conversion or in building the tax object shows
            // IMPORTACIONINVALIDA and skips saving this file.
            declaracion = (Declaracion)XMLToObject.convierte(p.getDocumentoXML(),"com.zenmeto.declaraciones");
            ic = DeclaracionToImpuesto.getImpuestoConsolidacion(mf.getModelHandler().getResourceManager(),declaracion);
            esDeclaracion = true;
            }catch(Exception e){
                mf.muestraMensajeError(traduce("IMPORTACIONINVALIDA")+fileName);
            }
            if (esDeclaracion){
            //Ponemos el nombre de la declaración
            String decName = "";
            // Only the last extension is removed, so "datos.v2.xml" becomes "datos.v2"; a name
            // without a dot is used whole.
            if (fileName.indexOf(".")!=-1){
            decName+=fileName.substring(0,fileName.lastIndexOf("."));
            }else decName+=fileName;

            int counter=0;
            // Keeps renaming until no .dec file has the name: "renta" becomes "renta (X)", X being
            // the translated IMPORTADO. If that exists too, counter 1 cuts back to "renta" at the
            // last " (" and gives "renta (X+)", then "renta (X++)".
            while (new File(Constants.dirDecs+decName+".dec").exists()){
                if (counter>0) decName = decName.substring(0,decName.lastIndexOf(" ("));
                decName+=" ("+traduce("IMPORTADO");
                for (int j=0;j<counter;j++){
                    decName+="+";
                }
                decName+=")";
                counter++;
            }

            // A receipt number is generated only when the current one is null or blank.
            if ((ic.getNumerojustificante()==null)||(ic.getNumerojustificante().trim().equals(""))){
                //Asignamos el jusificante
                ic.setNumeroJustificante(ModelHandler.createNumJustificante(mf.getModelHandler().getResourceManager(),false));
            }

            //Guardamos la declaración en el fichero
                    Declaracion decToWrite = ImpuestoToDeclaracion.getDeclaracion(mf.getModelHandler().getResourceManager(),ic);
                    DocumentoXML xmlToWrite = ObjectToXML.convierte(decToWrite,false);

                    DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(Constants.dirDecs+decName+".dec"));

                    boolean escrito = false;
                    try{
                    dos.write(xmlToWrite.print().getBytes());
                    // finish() writes the remaining compressed data before the stream is closed.
                    dos.finish();
                    escrito = true;
                    }finally{
                        try{
                            dos.close();
                        }finally{
                            if (!escrito) new File(Constants.dirDecs+decName+".dec").delete();
                        }
                    }
                    // The stored name has no .dec extension; it is set before the declarant NIFs
                    // are saved with the declaration.
                    ic.setFileName(decName);
                    mf.getModelHandler().guardaNIFsDeclaracion(ic);
                    ficherosImportados++;
            }
        }else{
            //Devolvemos un mensaje de error
            mf.muestraMensajeError(traduce("IMPORTACIONINVALIDA")+fileName);
        }
        }catch(Exception e){
        e.printStackTrace();
            mf.muestraMensajeError(traduce("IMPORTARERROR")+fileName);
        }
        progresa();
        }
        int numFiles = files.length;
        // The success message appears only when every selected file was imported; a single failure
        // suppresses it.
        if (ficherosImportados==numFiles) mf.muestraMensaje(traduce("IMPORTACIONCORRECTA"));

    }

    }
    /**
     * Message keys are translated through the model handler, so mf must already be set.
     */
    private String traduce(String cad){
        return mf.getModelHandler().traduce(cad);
    }
}
