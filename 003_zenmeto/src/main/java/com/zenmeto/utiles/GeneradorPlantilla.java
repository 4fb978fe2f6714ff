/*
 * Produces a blank modelo 653 PDF with a new justificante number, a NIF and a name filled in,
 * writes it to the temporary directory and opens it with the configured PDF reader. A
 * PdfPlantillaSource carries the inserted values to PDFGenerator, and the written file is then
 * handed to the reader as an external process. Failures are reported through the return value
 * rather than thrown.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelHandler;
import com.zenmeto.pdf.PDFGenerator;

import java.util.Vector;

/**
 * Clase encargada de generar el modelo 653 en blanco.  
 */
public class GeneradorPlantilla {

    /**
     * Constructor de la clase
     */
    private GeneradorPlantilla() {
        super();
    }

    /**
     * Genera una plantilla del modelo 653 en blanco.
     * @param rm Resource manager de la aplicacion.
     * @param nifToInsert Nif que se quiere insertar en la plantilla.
     * @param nombreToInsert Nombre que se quiere insertar en la plantilla.
     * @return El posible mensaje de error.
     */
    public static String generaPlantilla(ResourceManager rm, String nifToInsert, String nombreToInsert) {
        String error = null;
        try {
            String lectorPDF = rm.getConfigurationManager().getLectorPDF();
            
            String UserDir="";            
            // On Windows the path is made absolute under the working directory; elsewhere
            // Constants.dirTemp is used as it stands and resolves relative to the process's
            // working directory.
            if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1){
                UserDir= System.getProperties().getProperty("user.dir")+System.getProperties().getProperty("file.separator");
            }
            
            String fileToWrite = UserDir+Constants.dirTemp + "plantillaM653.pdf";

            
            PdfPlantillaSource dataSource = new PdfPlantillaSource(rm);
            // Rellenamos el Numero de Justificante
            dataSource.setNumeroJustificante(ModelHandler.createNumJustificante(rm, true));
            // Rellenamos el nif
            dataSource.setNif(nifToInsert);
            // Rellenamos el Nombre
            dataSource.setNombre(nombreToInsert);
            
            
            PDFGenerator pdfGen = new PDFGenerator(dataSource);
            Vector vecPaginasNoImprimir = new Vector();
            // Pages 6 and 7 go into the list of pages not to print.
            vecPaginasNoImprimir.add(new Integer(6));
            vecPaginasNoImprimir.add(new Integer(7));            
            pdfGen.generatePDF(fileToWrite, vecPaginasNoImprimir);
    
            String[] comandos = {lectorPDF, fileToWrite};
            // The reader is started without waiting for it, so the method returns while the PDF
            // may still be open.
            Runtime.getRuntime().exec(comandos);
        } catch (Exception ex) {
            // Any failure, including a reader program that cannot be started, yields the
            // translated PLANTILLAPDFNOGENERADA text; a null return means success.
            error = rm.getMultiLanguageManager().traduce("PLANTILLAPDFNOGENERADA");            
            ex.printStackTrace();
        }
        return error;
    }
}
