/*
 * Fills a PDF template with a new justificante number plus the given NIF and name, writes it under
 * the temp directory and opens it with the configured PDF reader. Returns null on success,
 * otherwise the translated PLANTILLAPDFNOGENERADA text.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelHandler;
import com.zenmeto.pdf.PDFGenerator;

public class GeneradorPlantilla
{
    private GeneradorPlantilla()
    {

    }

    public static String generaPlantilla(String nifToInsert, String nombreToInsert, String sufijoPlantillaPdf,
            String templateXML)
    {
        String error = null;
        try
        {
            String lectorPDF = ResourceManager.getInstance().getConfigurationManager().getLectorPDF();

            String userDir = "";
            // Only on Windows is the path anchored to user.dir plus the separator; elsewhere it
            // stays relative to the working directory.
            if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)
            {
                userDir = new StringBuffer().append(System.getProperties().getProperty("user.dir")).append(
                        System.getProperties().getProperty("file.separator")).toString();
            }

            // The name ends with templateXML and ".pdf", so generating the same template again
            // targets the same file.
            String fileToWrite = new StringBuffer().append(userDir).append(Constants.dirTemp).append(
                    Constants.ficheroPlantillaGenerada).append(templateXML).append(".pdf").toString();

            PdfPlantillaSource dataSource = new PdfPlantillaSource(sufijoPlantillaPdf, templateXML);
            dataSource.setNumeroJustificante(ModelHandler.createNumJustificante());
            dataSource.setNif(nifToInsert);
            dataSource.setNombre(nombreToInsert);
            PDFGenerator pdfGen = new PDFGenerator(dataSource);
            pdfGen.generatePDF(fileToWrite);

            String[] comandos =
            { lectorPDF, fileToWrite };
            // The reader runs as a separate process with the file as one argument and is not
            // waited on.
            Runtime.getRuntime().exec(comandos);
        }
        catch (Exception ex)
        {
            // Any failure, including the reader failing to start after the PDF was written, gives
            // this same message.
            error = ResourceManager.getInstance().getMultiLanguageManager().traduce("PLANTILLAPDFNOGENERADA");
            ex.printStackTrace();
        }

        return error;
    }

}
