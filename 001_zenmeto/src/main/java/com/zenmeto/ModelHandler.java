package com.zenmeto;

import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.entidades.DatosFicheroAdjunto;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.LiquidacionBase;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.formularios.ConfigurePDF;
import com.zenmeto.formularios.DialogInformes;
import com.zenmeto.formularios.PanelOficinaLiquidadora;
import com.zenmeto.pdf.PDFGenerator;
import com.zenmeto.pdf.UnePDFs;
import com.zenmeto.utiles.AdjuntarFichero;
import com.zenmeto.utiles.BuscadorPersona;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.DecDuplicator;
import com.zenmeto.utiles.DecEraser;
import com.zenmeto.utiles.DecToImpuesto;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.FileDecInfo;
import com.zenmeto.utiles.GeneradorPlantilla;
import com.zenmeto.utiles.ImportadorDeclaraciones;
import com.zenmeto.utiles.ImpuestoToDec;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.ObjectToXML;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * @description Clase que maneja la interaccion con el motor.
 */
public class ModelHandler {

    private ModelFrame mf = null;

    private Impuesto im = null;

    private DecToImpuesto dti = null;
    private ImpuestoToDec itd = null;
    private Class claseImpuesto = null;
    private JPanel jPPanelExtraLogo = null;

    private boolean enEdicion = false;

    /**
     * Constructor que conoce las clases y objetos conversores correspondientes al modelo
     */
    public ModelHandler(Class claseImpuesto, DecToImpuesto dti, ImpuestoToDec itd, JPanel jPPanelExtraLogo) {
        this.claseImpuesto = claseImpuesto;
        this.dti = dti;
        this.itd = itd;
        this.jPPanelExtraLogo = jPPanelExtraLogo;
    }

    /**
     * Permite que se registre la ventana principal
     */
    protected void setModelFrame(ModelFrame mf) {
        this.mf = mf;
    }

    public DecToImpuesto getDecToImpuestoConverter() {
        return dti;
    }

    public ImpuestoToDec getImpuestoToDecConverter() {
        return itd;
    }

    public JPanel getJPanelExtraLogo() {
        return jPPanelExtraLogo;
    }

    /**
     * Devuelve la declaracion que se esta editando en ese momento (si es que hay alguna)
     */
    public Impuesto getImpuesto() {
        return im;
    }

    public boolean isEnEdicion() {
        return enEdicion;
    }

    public void setEnEdicion(boolean enEdicion) {
        this.enEdicion = enEdicion;
    }

    /**
     * Termina la ejecucion de la aplicacion comprobando que todo se ha guardado correctamente
     */
    public void salir() {
        if (mf.getVigilante().isModificado()) {
            int opcion = JOptionPane.showConfirmDialog(mf, traduce("TERMINARAPLICACION"), traduce("ALERTADVERTENCIA"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (opcion != JOptionPane.YES_OPTION && opcion != JOptionPane.NO_OPTION) {
                return;
            }
            if (opcion == JOptionPane.YES_OPTION) {
                try {
                    boolean allOk = guardaDeclaracion();
                    if (!allOk) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!mf.muestraMensajeConfirmacionAceptar(traduce("TERMINARAPLICACIONDIRECTAMENTE"))) {
                return;
            }
        }

        ResourceManager.getInstance().getConfigurationManager().setLocalBounds(new Rectangle(mf.getX(), mf.getY(), mf.getWidth(), mf.getHeight()));
        ResourceManager.getInstance().saveResources();
        //borramos los ficheros que hay en el directorio temporal
        File fileTemp = new File(Constants.dirTemp);
        File[] tempFiles = fileTemp.listFiles();
        if (tempFiles != null) {
            for (int i = 0; i < tempFiles.length; i++) {
                tempFiles[i].delete();
            }
        }
        System.exit(0);
    }

    public String traduce(String s) {
        return ResourceManager.getInstance().getMultiLanguageManager().traduce(s);
    }

    public Vector traduceMultiple(String s) {
        return ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(s);
    }

    public String traduceEquivalente(String s, String cod, String des) {
        return ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente(s, cod, des);
    }

    //----------------------------------------------------------------------------------
    /**
     * Devuelve el objeto impuesto que representa la declaracion que se indique
     */
    public Impuesto readDeclaracion(String nombre) throws Exception {
        return readDeclaracion(nombre, true);
    }

    public Impuesto readDeclaracion(String nombre, boolean paraCargar) throws Exception {
        Parser parser = new Parser();

        parser.parse(new InflaterInputStream(new FileInputStream(Constants.dirDecs + nombre + Constants.extensionDecs)));
        //ahora creamos el objeto (declaracion) a partir del documento xml
        DocumentoXML docXML = parser.getDocumentoXML();
        Declaracion dec = (Declaracion) XMLToObject.convierte(docXML, "com.zenmeto.declaraciones");
        //ahora convertimos la declaracion en un impuesto
        Impuesto ic = dti.getImpuesto(dec, paraCargar);
        ic.setFileName(nombre);
        return ic;
    }

    /**
     * Renombra el fichero con la declaracion indicada, asi como sus documentos PDF
     *
     * Devuelve true si se ha renombrado la declaracion, false en otro caso.
     */
    public boolean renombra(String nombre) {
        boolean allOk = false;
        String newName = mf.getFileNameToRename(nombre);
        if (newName != null && !newName.trim().equals("") && !newName.equals(nombre)) {
            //renombramos el fichero de la declaracion
            File fOld = new File(Constants.dirDecs + nombre + Constants.extensionDecs);
            File fNew = new File(Constants.dirDecs + newName + Constants.extensionDecs);
            allOk = !fNew.exists() && fOld.renameTo(fNew);
            if (!allOk) {
                mf.muestraMensajeError(traduce("NOSEPUEDERENOMBRAR"));
            } else {
                ResourceManager.getInstance().getNifManager().removeNifs(nombre);
                try {
                    guardaNIFsDeclaracion(readDeclaracion(newName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //si existe, primero borramos el fichero con el nuevo nombre y luego renombramos el fichero con el nuevo nombre
                fOld = new File(Constants.dirPdfs + nombre.replace(' ', '_') + Constants.extensionPdfs);
                fNew = new File(Constants.dirPdfs + newName.replace(' ', '_') + Constants.extensionPdfs);
                if (fNew.exists()) {
                    fNew.delete();
                }
                if (fOld.exists()) {
                    fOld.renameTo(fNew);
                }
                fOld = new File(Constants.dirPdfs + Constants.prefijoBorradores + nombre.replace(' ', '_') + Constants.extensionPdfs);
                fNew = new File(Constants.dirPdfs + Constants.prefijoBorradores + newName.replace(' ', '_') + Constants.extensionPdfs);
                if (fNew.exists()) {
                    fNew.delete();
                }
                if (fOld.exists()) {
                    fOld.renameTo(fNew);
                }
            }
        }
        return allOk;
    }

    //--------------------------------------------------------------------------------------------
    /**
     * Crea la interfaz con un impuesto en blanco para que el usuario introduzca los datos.
     */
    public void nuevaDeclaracion() {
        mf.setCursorEspera();
        try {
            Constructor constructor = claseImpuesto.getConstructor(null);
            Impuesto ic = (Impuesto) constructor.newInstance(null);
            Persona presentador = ResourceManager.getInstance().getConfigurationManager().getPresentadorUnico();
            if (presentador != null) {
                presentador.setMunicipio(getNombreMunicipio(presentador.getMunicipio(), presentador.getProvincia()));
                ic.setPresentador(new Presentador(presentador));
            }
            editarDeclaracion(ic);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mf.setCursorNormal();
        }
    }

    /**
     * Devuelve el nombre del municipio con el codigo indicado, o el propio codigo si no se encuentra
     */
    private String getNombreMunicipio(String codigoMunicipio, String provincia) {
        String nombre = codigoMunicipio;
        if (!provincia.trim().equals("")) {
            Vector[] vMun = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(provincia);
            for (int i = 0; i < vMun[1].size(); i++) {
                if (codigoMunicipio.equalsIgnoreCase((String) vMun[1].elementAt(i))) {
                    nombre = (String) vMun[0].elementAt(i);
                    break;
                }
            }
        }
        return nombre;
    }

    /**
     * Permite al usuario leer los datos de una declaracion existente
     */
    public void abrirDeclaracion(String nombre) {
        try {
            mf.setCursorEspera();
            Impuesto ic = readDeclaracion(nombre);
            editarDeclaracion(ic);
        } catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORXML"));
        } finally {
            mf.setCursorNormal();
        }
    }

    private void editarDeclaracion(Impuesto ic) {
        this.im = ic;
        setEnEdicion(true);
        mf.open(im);
    }

    public void abandonar() {
        if (mf.confirmanAbandonar()) {
            im = null;
            setEnEdicion(false);
            mf.close();
        }
    }

    //----------------------------------------------------------------------------------------
    /**
     * Muestra la ventana con la lista de delegaciones para que el usuario seleccione una oficina liquidadora
     */
    public void muestraListaDelegaciones() {
        Delegacion delegacion = im.getDelegacion();
        String codDel = "";
        String codProv = "";
        if (delegacion != null) {
            codDel = delegacion.getId();
            codProv = ResourceManager.getInstance().getTownProvider().getProvinciaDelegacion(codDel);
        }
        PanelOficinaLiquidadora pol = new PanelOficinaLiquidadora(mf);
        pol.setOficina(codDel, codProv);
        pol.muestra();
    }

    /**
     * Permite cambiar la oficina liquidadora de la declaracion activa
     */
    public void cambiaDelegacion(Delegacion delegacion) {
        im.setDelegacion(delegacion);
        mf.setDelegacion(delegacion);
    }

    //-----------------------------------------------------------------------------------------------
    /**
     * Guarda en disco la declaracion activa, preguntando el nombre al usuario solo si no tiene uno
     */
    public boolean guardaDeclaracion() {
        String fileName = im.getFilename();
        if (fileName == null || fileName.equals("")) {
            //si no se ha indicado un nombre, se lo pedimos al usuario
            mf.updateImpuesto();
            fileName = mf.getFileNameToSave();
        }
        return guardaDeclaracion(fileName);
    }

    public boolean guardaDeclaracion(String fileName) {
        boolean allOk = false;
        if (fileName != null && !fileName.equals("")) {
            //asignamos un numero de referencia y un codigo de justificante nuevos
            mf.setCursorEspera();
            mf.updateImpuesto();
            compruebaSiEstaFueraDePlazoYNoLoHanIndicado();

            im.setNumeroreferencia(createNumReferencia());
            String codigo = createNumJustificante();
            im.setNumeroJustificante(codigo);
            //comprobamos el estado de la declaracion para guardarlo
            im.tipoError = "" + ChequeadorImpuesto.getEstadoDeclaraciones(new Impuesto[]{im});

            Declaracion dec = itd.getDeclaracion(im);
            try {
                DocumentoXML docXML = ObjectToXML.convierte(dec, false);

                FileOutputStream fos = new FileOutputStream(Constants.dirDecs + fileName + Constants.extensionDecs);
                DeflaterOutputStream dos = new DeflaterOutputStream(fos);
                try {
                    dos.write(docXML.print().getBytes());
                    dos.finish();
                    dos.close();
                } finally {
                    fos.close();
                }
                im.setFileName(fileName);
                mf.getVigilante().setModificado(false);
                mf.setTitulo();
                guardaNIFsDeclaracion(im);
                allOk = true;
            } catch (Exception e) {
                e.printStackTrace();
                mf.muestraMensajeError(traduce("ABANDONARDECLARACIONERRORGUARDAR"));
            } finally {
                mf.setCursorNormal();
            }
        }
        return allOk;
    }

    /**
     * Se eliminan las declaraciones cuyos nombres de fichero se indiquen
     */
    public void eliminarDeclaraciones(String[] decs) {
        if (mf.muestraMensajeConfirmacion(traduce("02M001"))) {
            int fallos = DecEraser.erase(mf, decs);
            mf.actualizaListaIndice();
            if (fallos == 0) {
                mf.muestraMensaje(traduce("SEBORRODEC"));
            } else {
                mf.muestraMensaje("" + fallos + traduce("CASISEBORRODEC"));
            }
        }
    }

    /**
     * Chequea y muestra una pantalla con los errores encontrados en la declaracion activa
     */
    public void chequeaDeclaracion() {
        chequeaDeclaracion(false, false);
    }

    public void chequeaDeclaracion(boolean generarPDF, boolean paraImprimir) {
        mf.updateImpuesto();
        Vector vErrores = ChequeadorImpuesto.chequea(im);
        Vector erroresGraves = new Vector();
        String ccc = getImpuesto().getLiquidacion().getCCC();
        if (!ccc.equals("") && getImpuesto().getLiquidacion().getLiqFormaIngreso().equals("02") && !UtilGeneral.isCCCOK(ccc) && !UtilGeneral.isIBANOK(ccc)) {
            erroresGraves.addElement(new ErrorDeclaracion(true, traduce("00R008"), "PanelLiquidacion", "jPDatosIngreso", "liqBanco"));
        }
        vErrores.addAll(erroresGraves);
        int estado = ChequeadorImpuesto.getEstadoErrores(vErrores);
        //0: sin errores
        if (estado == 0) {
            if (generarPDF) {
                generaPDF(new Impuesto[]{im}, paraImprimir);
            } else {
                mf.muestraMensaje(traduce("DECLARACIONCORRECTA"));
            }
        } else {
            mf.showPantallaErrores(vErrores, generarPDF, paraImprimir);
        }
    }

    /**
     * @param decs nombres de las declaraciones de las que queremos obtener el objeto impuesto
     * @return los impuestos leidos
     */
    protected Impuesto[] readDeclaraciones(String[] decs) throws Exception {
        Impuesto[] ic = new Impuesto[decs.length];
        for (int i = 0; i < decs.length; i++) {
            ic[i] = readDeclaracion(decs[i]);
        }
        return ic;
    }

    public void verPDF(String[] nombreDecs, boolean paraImprimir) {
        try {
            Impuesto[] ic = readDeclaraciones(nombreDecs);
            //lo metemos como impuesto principal para que se use este a la hora de guardar los datos
            //en caso de que se fuerce la generacion del pdf
            im = ic[0];
            verPDF(ic, paraImprimir);
        } catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORXML"));
        }
    }

    /**
     * Muestra el documento PDF del impuesto indicado.
     */
    public void verPDF(Impuesto[] im, boolean paraImprimir) {
        try {
            if (paraImprimir) {
                //Si la declaracion no tiene errores graves se genera el PDF. En otro caso, no lo generamos
                //1: errores leves, 2: errores graves
                int estado = ChequeadorImpuesto.getEstadoDeclaraciones(im);
                if (estado != 2) {
                    if (estado == 1) {
                        if (im.length > 1) {
                            mf.muestraMensaje(traduce("VERVARIOSPDFERRORESLEVES"));
                        } else {
                            mf.muestraMensaje(traduce("VERPDFERRORESLEVES") + "\n\n" + im[0].getFilename());
                        }
                    }
                    generaPDF(im, paraImprimir);
                } else {
                    if (im.length > 1) {
                        mf.muestraMensaje(traduce("VERVARIOSPDFDECNOVALIDA"));
                    } else {
                        mf.muestraMensaje(traduce("VERPDFDECNOVALIDA") + "\n\n" + im[0].getFilename());
                    }
                }
            } else {
                generaPDF(im, paraImprimir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Genera y muestra el PDF de la declaracion activa
     */
    public void generaPDF(boolean paraImprimir) {
        generaPDF(new Impuesto[]{im}, paraImprimir);
    }

    public void generaPDF(Impuesto[] ic) {
        generaPDF(ic, false);
    }

    public void generaPDF(Impuesto[] ic, boolean paraImprimir) {
        mf.setCursorEspera();
        boolean guardarDec = mf.getVigilante().isModificado();
        if (ic[0].getFilename() == null || ic[0].getFilename().trim().equals("")) {
            //tienen que dar nombre a la declaracion
            guardarDec = true;
            if (!mf.muestraMensajeConfirmacion(traduce("DECSINNOMBRE"))) {
                mf.setCursorNormal();
                return;
            }
        }
        if (guardarDec) //la declaracion esta modificada, la guardamos en disco y generamos el PDF
        {
            boolean allOk = guardaDeclaracion();
            if (!allOk) {
                mf.setCursorNormal();
                return;
            }
        }
        try {
            String prefijoPDF = "";
            if (!paraImprimir) {
                prefijoPDF = Constants.prefijoBorradores;
            }
            //generamos el PDF de cada declaracion que lo necesite
            for (int i = 0; i < ic.length; i++) {
                if (hayQueGenerarPDF(ic[i], paraImprimir)) {
                    generaPDFDeclaracion(ic[i], paraImprimir);
                }
            }
            //mostramos nuestro PDF (o un conjunto si hay varios)
            String pdfToShow = Constants.dirPdfs + prefijoPDF + ic[0].getFilename().replace(' ', '_') + Constants.extensionPdfs;
            if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
                pdfToShow = UtilGeneral.quitarAcentos(pdfToShow);
            }
            if (ic.length > 1) {
                pdfToShow = Constants.dirTemp + System.currentTimeMillis() + Constants.extensionPdfs;
                String[] pdfs = new String[ic.length + 1];
                pdfs[0] = pdfToShow;
                for (int i = 0; i < ic.length; i++) {
                    pdfs[i + 1] = Constants.dirPdfs + prefijoPDF + ic[i].getFilename().replace(' ', '_') + Constants.extensionPdfs;
                    if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
                        pdfs[i + 1] = UtilGeneral.quitarAcentos(pdfs[i + 1]);
                    }
                }

                UnePDFs unePDFs = new UnePDFs();
                unePDFs.addVigilanteProceso(mf);
                unePDFs.une(pdfs);
            }

            String lectorPDF = ResourceManager.getInstance().getConfigurationManager().getLectorPDF();
            if (lectorPDF == null || lectorPDF.compareTo("") == 0) {
                //el lector de PDF no esta configurado, proponemos configurarlo
                proponConfigurarPDF();
            }
            lectorPDF = ResourceManager.getInstance().getConfigurationManager().getLectorPDF();
            if (lectorPDF != null) {
                if (llamaLectorPDF(((paraImprimir) ? "/p" : ""), pdfToShow)) {
                    if (paraImprimir) //se ha mostrado con exito, informamos al usuario que tiene que imprimirlo y pegar las etiquetas
                    {
                        mf.showMensajeEtiquetas();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("PDFNOGENERADO"));
            mf.getPanelProgreso().setVisible(false);
        } finally {
            mf.setCursorNormal();
        }
    }

    /**
     * Propone al usuario configurar el lector PDF
     */
    protected void proponConfigurarPDF() {
        //proponemos al usuario que configure el lector PDF
        if (mf.muestraMensajeConfirmacion(traduce("LECTORPDFNOCONFIGURADO"))) {
            //abrimos la ventana de configuracion del lector PDF
            configurePdfReader();
        }
    }

    public boolean configurePdfReader() {
        ConfigurePDF confPDF = new ConfigurePDF(mf);
        return confPDF.isSuccess();
    }

    /**
     * Comprueba si hay que volver a crear el documento PDF correspondiente al impuesto indicado.
     */
    protected boolean hayQueGenerarPDF(Impuesto ic, boolean paraImprimir) {
        boolean hayQueGenerar = true;
        try {
            File decFile = new File(Constants.dirDecs + ic.getFilename() + Constants.extensionDecs);
            String prefijoPDF = "";
            if (!paraImprimir) {
                prefijoPDF = Constants.prefijoBorradores;
            }
            String nombrePDF = Constants.dirPdfs + prefijoPDF + ic.getFilename().replace(' ', '_') + Constants.extensionPdfs;
            if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
                nombrePDF = UtilGeneral.quitarAcentos(nombrePDF);
            }
            File pdfFile = new File(nombrePDF);
            //el PDF se genera siempre de nuevo
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hayQueGenerar;
    }

    protected void generaPDFDeclaracion(Impuesto ic, boolean paraImprimir) throws Exception {
        ic.setBorrador(!paraImprimir);
        String prefijoPDF = "";
        if (!paraImprimir) {
            prefijoPDF = Constants.prefijoBorradores;
        }
        PDFGenerator pdfGen = new PDFGenerator(ic);
        pdfGen.addVigilanteProceso(mf);
        String nombrePDF = Constants.dirPdfs + prefijoPDF + ic.getFilename().replace(' ', '_') + Constants.extensionPdfs;
        if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
            nombrePDF = UtilGeneral.quitarAcentos(nombrePDF);
        }
        boolean allOk = pdfGen.generatePDF(nombrePDF);
        if (!allOk) {
            throw new Exception("Error generando el documento PDF para el impuesto " + ic.getFilename());
        }
    }

    /**
     * Abre el documento PDF indicado con el lector configurado
     *
     * La llamada es diferente en cada plataforma
     *
     * Devuelve <code>true</code> si se ha lanzado el lector, <code>false</code> en otro caso
     */
    public boolean llamaLectorPDF(String parametro, String fileName) {
        boolean allOk = false;
        //comprobamos que existe el PDF
        String lectorPDF = ResourceManager.getInstance().getConfigurationManager().getLectorPDF();

        try {
            if (new File(fileName).exists()) {
                String[] comandos = null;
                //se comprueba el sistema operativo que se esta utilizando para realizar las llamadas correspondientes
                if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
                    //si el fichero existe en el directorio de ejecucion se le pasa el path completo
                    String userDir = System.getProperties().getProperty("user.dir") + System.getProperties().getProperty("file.separator");
                    String path = "";
                    if (new File(userDir + fileName).exists()) {
                        path = userDir + fileName;
                    } else {
                        path = fileName;
                    }
                    if (parametro.equals("/p")) {
                        comandos = new String[]{lectorPDF, "/" + "p", path};
                    } else {
                        comandos = new String[]{lectorPDF, path};
                    }
                    Runtime.getRuntime().exec(comandos);
                } else if (System.getProperty("os.name").toLowerCase().indexOf("mac os x") != -1) {
                    //en mac os x se abre con el lector configurado mediante open -a
                    comandos = new String[]{"open", "-a", lectorPDF, fileName};
                    ProcessBuilder pb = new ProcessBuilder(comandos);
                    pb.start();
                } else {
                    //sistema unix, linux
                    comandos = new String[]{lectorPDF, fileName, parametro};
                    Runtime.getRuntime().exec(comandos);
                }
                allOk = true;
            } else {
                mf.muestraMensajeError(traduce("PDFNOEXISTE") + fileName.substring(fileName.lastIndexOf(System.getProperty("file.separator")) + 1, fileName.lastIndexOf(".")));
            }
        } catch (Exception ex) {
            mf.muestraMensajeError(traduce("NOSEPUDOINICIALIZARELLECTORPDF"));
        }

        return allOk;
    }

    //---------------------------------------------------------------------------------------------------
    /**
     * Busca en el BBDD la persona indicada para devolvernos la informacion correspondiente
     * @param persona nombre de la persona a la cual hay que asignar los datos
     * @param nif NIF de la persona a buscar en el BBDD
     */
    public void buscaPersona(String persona, String nif) {
        mf.updateImpuesto(); //guardamos en objetos todos los datos indicados en los controles del formulario, en im
        Persona p = BuscadorPersona.getPersona(ResourceManager.getInstance().getNifManager(), nif);
        //si el NIF no existe en el BBDD, usamos una persona vacia; en otro caso, el objeto
        //persona encontrado.
        if (p == null) {
            p = new Persona();
        }
        persona = persona.substring(0, 1).toUpperCase() + persona.substring(1);
        try {
            //Necesitamos poder sustituir el objeto Persona en el objeto im por un nuevo objeto. Esto no se
            //puede hacer por referencia, de manera que se obtiene el objeto mediante el metodo get
            //correspondiente, actualizamos los datos, y le pasamos el objeto resultante con el metodo set
            Method methodGet = im.getClass().getMethod("get" + persona, null);
            Object pImpuesto = methodGet.invoke(im, null);
            ((Persona) pImpuesto).actualiza(p, true); //asignamos los datos a la persona que tiene im
            Method methodSet = im.getClass().getMethod("set" + persona, new Class[]{Persona.class});
            methodSet.invoke(im, new Persona[]{(Persona) pImpuesto});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Busca en el BBDD la persona indicada para devolvernos la informacion correspondiente
     * @param persona Objeto Persona al que se le debe de asignar todos los datos que se encuentren referentes a ella en el BBDD.
     * @param nif NIF de la persona a buscar en el BBDD
     */
    public void buscaPersona(Persona persona, String nif) {
        mf.updateImpuesto(); //guardamos en objetos todos los datos indicados en los controles del formulario, en im
        Persona p = BuscadorPersona.getPersona(ResourceManager.getInstance().getNifManager(), nif);
        //si el NIF no existe en el BBDD, usamos una persona vacia; en otro caso, el objeto
        //persona encontrado.
        if (p == null) {
            p = new Persona();
        }
        persona.actualiza(p, true);
    }

    //--------------------------------------------------------------------------------------
    /**
     * Genera el numero de justificante: el codigo de justificante configurado, un 0,
     * ocho cifras tomadas de la hora actual y un digito de control al final
     */
    public static String createNumJustificante() {
        String codigo = "" + ResourceManager.getInstance().getConfigurationManager().getCodigoJustificante() + "0" + ("" + System.currentTimeMillis()).substring(4, 12);
        return codigo + calculaDigitoControl(codigo);
    }

    /**
     * Calcula el digito de control del codigo indicado segun la regla siguiente:
     *
     * (7 - codigo % 7) % 7
     */
    private static int calculaDigitoControl(String codigo) {
        int r = (int) (Long.parseLong(codigo) % 7);
        return (7 - r) % 7;
    }

    //---------------------------------------------------------------------------------------------------
    /**
     * Guarda los NIFs de la declaracion indicada para asociarlos a dicha declaracion
     */
    public void guardaNIFsDeclaracion(Impuesto ic) {
        String fileName = ic.getFilename();
        String[] nifs = ic.getNifs();
        ResourceManager.getInstance().getNifManager().addNifs(fileName, nifs);
    }

    /**
     * Realiza los pasos necesarios para importar declaraciones al programa
     */
    public void importaDeclaraciones() {
        ImportadorDeclaraciones id = new ImportadorDeclaraciones(mf);
        id.addVigilanteProceso(mf);
        id.importa();
        mf.actualizaListaIndice();
    }

    /**
     * Genera y muestra en un PDF una plantilla detalle de la declaracion en edicion de manera que el
     * usuario pueda obtener con facilidad los datos con los que aparecera en el documento PDF
     */
    public void verPlantilla() {
        verPlantilla(Constants.sufijoPlantillaPdf, ResourceManager.getInstance().getConfigurationManager().getModelo());
    }

    public void verPlantilla(String sufijoPlantillaPdf, String templateXML) {
        if (mf.checkLectorPDFConfigurado()) {
            String nifNombre = mf.getPlantillaNifNombre(templateXML);
            if (nifNombre != null) {
                String nif = nifNombre.substring(0, 9);
                String nombre = nifNombre.substring(9);
                mf.setCursorEspera();
                String error = GeneradorPlantilla.generaPlantilla(nif, nombre, sufijoPlantillaPdf, templateXML);
                mf.setCursorNormal();
                if (error != null) {
                    mf.muestraMensajeError(error);
                }
            }
        }
    }

    //------------------------------------------------------------------------------------------------
    /**
     * Duplica la declaracion indicada con un nombre diferente, que solicitara al usuario
     */
    public void duplica(FileDecInfo fdi) {
        String fileName = mf.getNombreDuplicado(fdi.getDecName() + "_" + traduce("DUPLICADO"));
        if ((fileName != null) && !(fileName.trim().equals(""))) {
            //ahora le decimos al modulo de duplicado que realice su labor
            try {
                boolean duplicar = true;
                if (new File(Constants.dirDecs + fileName + Constants.extensionDecs).exists()) {
                    duplicar = mf.muestraMensajeConfirmacion(traduce("DUPLICADOEXISTE") + fileName);
                }
                if (duplicar) {
                    mf.setCursorEspera();
                    DecDuplicator.duplicate(this, fdi.getDecName(), fileName);
                    mf.actualizaListaIndice();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mf.muestraMensajeError(traduce("DUPLICARERROR"));
            } finally {
                mf.setCursorNormal();
            }
        }
    }

    /**
     * Muestra un dialogo con los datos de las declaraciones cuyos nombre se indican
     * @param nombreDecs nombres de las declaraciones
     */
    public void showInforme(String[] nombreDecs) {
        try {
            Impuesto[] ic = readDeclaraciones(nombreDecs);
            DialogInformes d = new DialogInformes(mf, traduce("TITULOAPP"), true, ic);
        } catch (Exception e) {
            e.printStackTrace();
            mf.muestraMensajeError(traduce("ERRORXML"));
        }
    }

    public void compruebaSiEstaFueraDePlazoYNoLoHanIndicado() {
        compruebaSiEstaFueraDePlazoYNoLoHanIndicado(true);
    }

    /**
     * Avisa al usuario si se detecta que la declaracion esta fuera de plazo y no se ha indicado
     */
    public void compruebaSiEstaFueraDePlazoYNoLoHanIndicado(boolean comprobarPestanya) {
        if (comprobarPestanya && !mf.getPanelLiquidacionSelected()) {
            return;
        }
        boolean mostrarAviso = ResourceManager.getInstance().getConfigurationManager().getMostrarAvisoFueraPlazo();
        if (mostrarAviso) {
            LiquidacionBase liq = im.getLiquidacion();
            if (!liq.getLiqFueraPlazo() && liq.seDetectaFueraPlazo()) {
                Object[] obj = new Object[2];
                obj[0] = traduce("06V004");
                JCheckBox jCBMostrarOtraVez = new JCheckBox();
                jCBMostrarOtraVez.setText(traduce("NOVOLVERAMOSTRARMENSAJE"));
                obj[1] = jCBMostrarOtraVez;
                JOptionPane.showMessageDialog(mf, obj, traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);
                ResourceManager.getInstance().getConfigurationManager().setMostrarAvisoFueraPlazo(!jCBMostrarOtraVez.isSelected());
            }
        }
    }

    /**
     * Metodo para crear el número de referencia de la declaración que se va a generar
     * @return número de referencia generado
     */
    public static String createNumReferencia() {
        return ResourceManager.getInstance().getMultiLanguageManager().traduce("NUMEROREFERENCIA") + System.currentTimeMillis();
    }

    /**
     * Metodo para crear un fichero que se adjuntará a modelo.
     * @return un <code>DatosFicheroAdjunto</code> con los datos del fichero
     * que se va a adjuntar.
     */
    public DatosFicheroAdjunto crearFichero() {
        DatosFicheroAdjunto adjunto = null;

        AdjuntarFichero adj = new AdjuntarFichero(mf);
        adjunto = adj.crearDatosFicheroAdjunto();

        return adjunto;
    }

}
