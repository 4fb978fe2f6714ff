/*
 * Deletes declaration files by name. For each one deleted, it removes its NIFs from the NifManager
 * and deletes the matching PDF and draft PDF if they exist. Failures are reported to the user
 * through the frame.
 */
package com.zenmeto.utiles;

import com.zenmeto.ModelFrame;

import java.io.File;

/**
 * Esta clase se encarga de borrar una declaración
 */
public class DecEraser {
    /**
     * Constructor privado
     */
    private DecEraser() {
    }

    /**
     * Borra declaraciones
     *
     * @param mf    La ventana principal
     * @param decs  Vector con las declaraciones a borrar
     * @return El número de decs que no se han podido borrar
     */
    public static int erase(ModelFrame mf, String[] decs) {
        int fallos = 0;
        for (int i = 0; i < decs.length; i++) {
            String fileName = decs[i];
            boolean allOk = new File(Constants.dirDecs + fileName + Constants.extensionDecs)
                    .delete();
            if (allOk) {
                mf.getModelHandler().getResourceManager().getNifManager().removeNifs(fileName);
                // El pdf es opcional. Corresponde con la declaración sin espacios
                boolean borrarPdfs = true;
                // PDF names replace spaces with underscores. For example, "Dec 1" maps to
                // pdf/Dec_1.pdf, and its draft maps to pdf/BOR_Dec_1.pdf.
                String pdfFile = Constants.dirPdfs + fileName.replace(' ', '_') +
                        Constants.extensionPdfs;
                if (new File(pdfFile).exists())
                    borrarPdfs = new File(pdfFile).delete();
                // Comprobamos si existe el borrador asociado y lo borramos
                pdfFile = Constants.dirPdfs + Constants.prefijoBorradores +
                        fileName.replace(' ', '_') + Constants.extensionPdfs;
                // The && keeps a failure from the first PDF. If that delete failed, the draft's
                // delete is not attempted.
                if (new File(pdfFile).exists())
                    borrarPdfs = borrarPdfs && new File(pdfFile).delete();
                if (!borrarPdfs)
                    mf.muestraMensaje(mf.getModelHandler().traduce("SEBORRODECNOPDF") + fileName);
            } else {
                // Only .dec files that could not be deleted are counted. A PDF failure gives a
                // message but does not add to fallos.
                fallos++;
                mf.muestraMensajeError(mf.getModelHandler().traduce("NOSEBORRODEC") + fileName);
            }
        }
        return fallos;
    }
}
