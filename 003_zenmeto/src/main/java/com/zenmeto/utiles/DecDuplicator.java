/*
 * Copies a declaration under a new name. It reads the source through ModelHandler, sets the new
 * file name and a new receipt number, converts the result back to XML, and writes it deflated to
 * dirDecs as the target plus extensionDecs. Exceptions from any step propagate to the caller.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelHandler;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.conversor.ObjectToXML;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Duplica declaraciones
 */
public class DecDuplicator {
    /**
     * Constructor privado
     */
    private DecDuplicator() {
    }

    /**
     * Duplica declaraciones
     *
     * @param mh        El manejador de modelo
     * @param fileSource El nombre del fichero origen
     * @param fileTarget El nombre del fichero destino
     * @throws Exception Se produce una excepción si algo va mal
     */
    public static void duplicate(ModelHandler mh, String fileSource, String fileTarget)
            throws Exception {
        ImpuestoConsolidacion ic = mh.readDeclaracion(fileSource);
        ic.setFileName(fileTarget);
        // A freshly created number is set, so the copy does not keep the source's justificante.
        ic.setNumeroJustificante(ModelHandler.createNumJustificante(
                mh.getResourceManager(), false));
        Declaracion decToWrite = ImpuestoToDeclaracion.getDeclaracion(
                mh.getResourceManager(), ic);
        DocumentoXML xmlToWrite = ObjectToXML.convierte(decToWrite, false);
        File fileNewDec = new File(Constants.dirDecs + fileTarget +
                Constants.extensionDecs);
        // Deflating here produces the format that readers such as BuscadorPersona inflate.
        // FileOutputStream replaces any existing target file.
        DeflaterOutputStream dos = new DeflaterOutputStream(
                new FileOutputStream(fileNewDec));
        try {
            // getBytes uses the platform default charset.
            dos.write(xmlToWrite.print().getBytes());
            dos.flush();
        } finally {
            dos.close();
        }
    }
}
