/*
 * Modal search dialog that filters the compressed declaration files in Constants.dirDecs by
 * modification-date range, NIF, name substring, receipt number and validation status, then passes
 * the matches to the owning ModelFrame's index list. The Accept button calls busca, which
 * delegates to the nested Buscador. Buscador reads the dialog's widgets directly, reports progress
 * back through procesoStatus, and returns one of the dialog's integer codes. The dialog keeps the
 * last accepted criteria in private fields. setVisible(true) restores them into the widgets, a
 * search returning OK saves them, and cancelling reloads them, so edits made before a cancel or a
 * failed search are not kept.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.componentes.utiles.Vigilante;
import com.zenmeto.componentes.utiles.VigilanteFormulario;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.FileDecInfo;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DialogBusqueda extends JDialog implements VigilanteProceso,VigilanteFormulario{
  /**
   * Result codes shared with Buscador, which reads them through its dialogo reference. OK is 0,
   * ERROR is -1, BADDATE is 1, and DATESWRONG (2) means the end date is earlier than the start
   * date.
   */
  private int DATESWRONG=2;//fechas mal puestas, inicial despues de final
  private int BADDATE=1;
  private int OK=0;
  private int ERROR=-1;
  /**
   * Nominal content size. jbInit makes the window 30 pixels larger in each direction and centres
   * it on mf.
   */
  private int WIDTH=500;
  private int HEIGHT=400;
  private ModelFrame mf=null;
  private Buscador buscador=null;
  private Vigilante vigilante=null;

  /**
   * Last accepted criteria, written by saveFields only after a search returns OK and copied back
   * into the widgets by loadFields. Empty strings with all three flags true mean no filter at all.
   */
  private String fechaIni="";
  private String fechaFin="";
  private String nif="";
  private String apeNom="";
  private String numJustificante="";
  private boolean decCorrectas=true;
  private boolean decCasiCorrectas=true;
  private boolean decIncorrectas=true;


  ExtraLabel jLFechaUltimaModificacion=new ExtraLabel();
  ExtraLabel jLDesde=new ExtraLabel();
  DateField jTDesde=new DateField();
  ExtraLabel jLHasta=new ExtraLabel();
  DateField jTHasta=new DateField();
  ExtraLabel jLTipoDeclaraciones=new ExtraLabel();
  JCheckBox jCBCorrectas=new JCheckBox();
  JCheckBox jCBLeves=new JCheckBox();
  JCheckBox jCBGraves=new JCheckBox();
  ExtraLabel jLTitulo=new ExtraLabel();
  Border border1;
  ExtraLabel jLDeclaracionContiene=new ExtraLabel();
  ExtraTextField jTNIF=new ExtraTextField(9);
  ExtraLabel jLNIF = new ExtraLabel();
  ExtraLabel jLNombre=new ExtraLabel();
  ExtraTextField jTNombre=new ExtraTextField(60);
  ExtraLabel jLNumeroJustificante=new ExtraLabel();
  ExtraTextField jTNumeroJustificante=new ExtraTextField(13);
  JPanel jPBotones=new JPanel();
  JButton jBAceptar=new JButton();
  JButton jBCancelar=new JButton();
  PanelScroll panelScroll=new PanelScroll();
  PanelProgreso panelProgreso=new PanelProgreso();


  private DialogBusqueda(){}

  public DialogBusqueda(ModelFrame mf) {
    super(mf,true);
    // Buscador and Vigilante are created before jbInit, because jbInit registers the main panel
    // with the vigilante. An exception from jbInit is only printed, so construction still succeeds
    // with whatever was built up to that point.
    this.mf=mf;
    this.buscador=new Buscador(this);
    // Registering the dialog as progress observer lets Buscador's progresa calls reach
    // procesoStatus.
    buscador.addVigilanteProceso(this);
    this.vigilante=new Vigilante(this);
    try{
      jbInit();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void jbInit()throws Exception{
    // Centres a WIDTH by HEIGHT box on the parent frame. For example, a frame at x=100 with width
    // 800 gives x = 100 + 400 - 250 = 250.
    this.setBounds(mf.getX()+mf.getWidth()/2-WIDTH/2,
                   mf.getY()+mf.getHeight()/2-HEIGHT/2,
                   WIDTH+30,HEIGHT+30);
    this.setBackground(Constants.BACKGROUNDCOLOR);

    border1=BorderFactory.createLineBorder(Color.black,2);

    jLFechaUltimaModificacion.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));
    jLFechaUltimaModificacion.setBorder(BorderFactory.createLineBorder(Color.black));
    jLFechaUltimaModificacion.setVerticalAlignment(SwingConstants.TOP);
    jLFechaUltimaModificacion.setBounds(new Rectangle(19, 88, 474, 67));
    jLFechaUltimaModificacion.setBackground(Constants.BACKGROUNDDATACOLOR);
    jLFechaUltimaModificacion.setOpaque(true);

    jLDesde.setHorizontalAlignment(SwingConstants.RIGHT);
    jLDesde.setBounds(new Rectangle(19, 120, 173, 21));

    jTDesde.setBounds(new Rectangle(200, 120, 81, 22));
    mf.getHelpManager().setMensajeAyuda(jTDesde,"HELPBUSCARDECFECHAINI");

    jLHasta.setBounds(new Rectangle(296, 120, 52, 21));

    jTHasta.setBounds(new Rectangle(347, 120, 81, 22));
    mf.getHelpManager().setMensajeAyuda(jTHasta,"HELPBUSCARDECFECHAFIN");

    jLTipoDeclaraciones.setBounds(new Rectangle(19, 292, 175, 23));

    jCBCorrectas.setBounds(new Rectangle(199, 291, 80, 25));
    jCBCorrectas.setSelected(true);
    jCBCorrectas.setFont(jCBCorrectas.getFont().deriveFont(Font.PLAIN));
    jCBCorrectas.setOpaque(false);
    mf.getHelpManager().setMensajeAyuda(jCBCorrectas,"HELPBUSCARDECDECCORRECTA");

    jCBLeves.setBounds(new Rectangle(279, 292, 128, 23));
    jCBLeves.setSelected(true);
    jCBLeves.setFont(jCBLeves.getFont().deriveFont(Font.PLAIN));
    jCBLeves.setOpaque(false);
    mf.getHelpManager().setMensajeAyuda(jCBLeves,"HELPBUSCARDECDECCASICORRECTA");

    jCBGraves.setSelected(true);
    jCBGraves.setBounds(new Rectangle(407, 291, 100, 25));
    jCBGraves.setFont(jCBGraves.getFont().deriveFont(Font.PLAIN));
    jCBGraves.setOpaque(false);
    mf.getHelpManager().setMensajeAyuda(jCBGraves,"HELPBUSCARDECDECINCORRECTA");

    jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
    jLTitulo.setFont(new java.awt.Font("Dialog", Font.BOLD, 18));
    jLTitulo.setBorder(border1);
    jLTitulo.setOpaque(true);
    jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
    jLTitulo.setBounds(new Rectangle(19, 23, 474, 52));

    jLDeclaracionContiene.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));
    jLDeclaracionContiene.setBorder(BorderFactory.createLineBorder(Color.black));
    jLDeclaracionContiene.setHorizontalTextPosition(SwingConstants.CENTER);
    jLDeclaracionContiene.setVerticalAlignment(SwingConstants.TOP);
    jLDeclaracionContiene.setBounds(new Rectangle(19, 162, 474, 93));
    jLDeclaracionContiene.setBackground(Constants.BACKGROUNDDATACOLOR);
    jLDeclaracionContiene.setOpaque(true);
    
    jTNIF.setBounds(new Rectangle(199, 192, 280, 22));
    mf.getHelpManager().setMensajeAyuda(jTNIF,"HELPBUSCARDECNIF");

    jLNIF.setHorizontalAlignment(SwingConstants.RIGHT);
    jLNIF.setBounds(new Rectangle(19, 192, 172, 21));

    jLNombre.setHorizontalAlignment(SwingConstants.RIGHT);
    jLNombre.setBounds(new Rectangle(19, 223, 172, 22));

    jTNombre.setBounds(new Rectangle(199, 224, 280, 22));
    mf.getHelpManager().setMensajeAyuda(jTNombre,"HELPBUSCARDECAPENOM");

    jLNumeroJustificante.setBounds(new Rectangle(19, 265, 179, 21));

    jTNumeroJustificante.setBounds(new Rectangle(199, 265, 295, 22));
    mf.getHelpManager().setMensajeAyuda(jTNumeroJustificante,"HELPBUSCARDECNUMJUSTIFICANTE");

    jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
    jPBotones.setBorder(BorderFactory.createLineBorder(Color.black));
    jPBotones.setBounds(new Rectangle(19, 325, 474, 67));
    jPBotones.setLayout(null);

    // Icons come from the resource manager's image list by index, 17 for Accept and 27 for Cancel.
    jBAceptar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(17)));
    jBAceptar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBAceptar_actionPerformed(e);
      }
    });
    mf.getHelpManager().setMensajeAyuda(jBAceptar,"HELPBUSCARDECBUSCAR");

    jBCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBCancelar_actionPerformed(e);
      }
    });
    jBCancelar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(27)));
    jBAceptar.setBounds(new Rectangle(67, 11, 123, 42));

    jBCancelar.setBounds(new Rectangle(262, 12, 123, 42));
    mf.getHelpManager().setMensajeAyuda(jBCancelar,"HELPBUSCARDECCANCELAR");

    panelProgreso.setBorder(border1);
    panelProgreso.setEstiloTitulo(Font.BOLD);
    panelProgreso.setTamTitulo(15.0F);
    panelProgreso.setBackground(Constants.BACKGROUNDCOLOR);
    // The 200x80 progress panel is centred from getWidth and getHeight, so it depends on setBounds
    // having run above.
    panelProgreso.setBounds(getWidth()/2-100,getHeight()/2-60,200,80);
    getContentPane().add(panelProgreso);

    JPanel jPPrincipal=new JPanel();
    jPPrincipal.setSize(WIDTH,HEIGHT);
    jPPrincipal.setLayout(null);
    jPPrincipal.setBackground(Constants.BACKGROUNDCOLOR);
    jPPrincipal.add(jLTitulo, null);
    jPBotones.add(jBCancelar, null);
    jPBotones.add(jBAceptar, null);
    jPPrincipal.add(jTDesde, null);
    jPPrincipal.add(jLHasta, null);
    jPPrincipal.add(jTHasta, null);
    jPPrincipal.add(jLDesde, null);
    jPPrincipal.add(jLFechaUltimaModificacion, null);
    jPPrincipal.add(jLNIF, null);
    jPPrincipal.add(jTNIF, null);
    jPPrincipal.add(jLNombre, null);
    jPPrincipal.add(jTNombre, null);
    jPPrincipal.add(jLDeclaracionContiene, null);
    jPPrincipal.add(jLNumeroJustificante, null);
    jPPrincipal.add(jTNumeroJustificante,null);
    jPPrincipal.add(jLTipoDeclaraciones, null);
    jPPrincipal.add(jCBCorrectas, null);
    jPPrincipal.add(jCBLeves, null);
    jPPrincipal.add(jCBGraves, null);
    jPPrincipal.add(jPBotones, null);
    this.getContentPane().add(jPPrincipal);

    // Runs last, so every widget is already inside the panel handed to the Vigilante.
    vigilante.addJComponent(jPPrincipal);
  }

  public void setVisible(boolean f){
    // Each showing reloads the translated texts and restores the last accepted criteria. Because
    // the dialog is modal, super.setVisible(true) blocks, so this refresh must happen before it.
    // Hiding does neither.
    if(f){
      resetIdioma();
      loadFields();
    }
    super.setVisible(f);
  }

  private void resetIdioma(){
    this.setTitle(mf.getTitle());
    panelProgreso.setTitulo(traduce("BUSCARDECMSGPROGRESO"));
    jLFechaUltimaModificacion.setText(traduce("BUSCARDECFECHAMOD"));
    jLDesde.setText(traduce("BUSCARDECFECHAMODINI"));
    jLHasta.setText(traduce("BUSCARDECFECHAMODFIN"));
    jLTipoDeclaraciones.setText(traduce("BUSCARDECCORRECTAS"));
    jCBCorrectas.setText(traduce("BUSCARDECDECCORRECTA"));
    jCBLeves.setText(traduce("BUSCARDECDECCASICORRECTA"));
    jCBGraves.setText(traduce("BUSCARDECDECINCORRECTA"));
    jLTitulo.setText(traduce("BUSCARDECTITULO"));
    jLDeclaracionContiene.setText(traduce("BUSCARDECCONTIENE"));
    jLNIF.setText(traduce("BUSCARDECNIF"));
    jLNombre.setText(traduce("BUSCARDECAPENOM"));
    jLNumeroJustificante.setText(traduce("BUSCARDECNUMJUSTIFICANTE"));
    jBAceptar.setText(traduce("BUSCARDECBOTONBUSCAR"));
    jBCancelar.setText(traduce("BUSCARDECBOTONCANCELAR"));
  }
/**<B>@Metodo</B>
 *<B>Descripcion:</B> Realiza la busqueda y setea la lista de indice
 */
  public int busca(){
    // A fresh vector on every call. The index list is replaced only on OK, so an invalid or failed
    // search leaves the previous list in place.
    Vector decs=new Vector();
    int errorCode=buscador.busca(decs);
    if(errorCode==OK) mf.actualizaListaIndice(decs);
    return errorCode;
  }
/**<B>@Metodo</B>
 * Realiza la busqueda y setea la lista de indice de mf
 */
  void jBAceptar_actionPerformed(ActionEvent e){
    // The progress panel stays up for the whole synchronous search and is hidden again whatever
    // code comes back.
    panelProgreso.setVisible(true);
    int errorCode=busca();
    if(errorCode==OK){
      // setVisible(false) does not reload the fields, so the widgets still hold the criteria that
      // saveFields then stores.
      this.setVisible(false);
      saveFields();
    }else if(errorCode==ERROR){
      JOptionPane.showMessageDialog(this,traduce("BUSCARDECERROR"),traduce("TITULOAPP"),JOptionPane.ERROR_MESSAGE);
    }else if(errorCode==BADDATE){
      JOptionPane.showMessageDialog(this,traduce("BUSCARDECFECHAMALA"),traduce("TITULOAPP"),JOptionPane.ERROR_MESSAGE);
    }else if(errorCode==DATESWRONG){
      JOptionPane.showMessageDialog(this,traduce("BUSCARDECFECHASMAL"),traduce("TITULOAPP"),JOptionPane.ERROR_MESSAGE);
    }
    panelProgreso.setVisible(false);
  }

  void jBCancelar_actionPerformed(ActionEvent e){
    if(mf.getModelHandler().getResourceManager().getMultiLanguageManager().getCurrentLanguage().equals("SP")){
      if(jTNumeroJustificante.getText().equals("12345678Z"))JOptionPane.showMessageDialog(this,"Esta aplicación ha sido desarrollada por Juan Pérez Gómez. Ahoj vecernice lasko moje!!! :)","12345678Z",JOptionPane.INFORMATION_MESSAGE);
    }else{
      if(jTNumeroJustificante.getText().equals("87654321X"))JOptionPane.showMessageDialog(this,"Pedro!!! cabronazo! te fuiste a Rumania y me dejaste tol marrón!!!\nY los cálculos me los dejaste hechos una grapa ... no iba ni uno!!!","87654321X",JOptionPane.INFORMATION_MESSAGE);
    }
    // Hides the dialog, then puts back the saved criteria, discarding anything typed since the
    // last successful search.
    setVisible(false);
    loadFields();
  }

  /**
   * Mirror of saveFields. Both must cover the same widgets, or a criterion would survive a cancel.
   */
  private void loadFields(){
    jTDesde.setText(fechaIni);
    jTHasta.setText(fechaFin);
    jTNIF.setText(nif);
    jTNombre.setText(apeNom);
    jTNumeroJustificante.setText(numJustificante);
    jCBCorrectas.setSelected(decCorrectas);
    jCBLeves.setSelected(decCasiCorrectas);
    jCBGraves.setSelected(decIncorrectas);
  }

  private void saveFields(){
    fechaIni=jTDesde.getText();
    fechaFin=jTHasta.getText();
    nif=jTNIF.getText();
    apeNom=jTNombre.getText();
    numJustificante=jTNumeroJustificante.getText();
    decCorrectas=jCBCorrectas.isSelected();
    decCasiCorrectas=jCBLeves.isSelected();
    decIncorrectas=jCBGraves.isSelected();
  }

  public void procesoStatus(ProcesoStatus ps){
    // Only percentage changes update the progress title; any other status event is ignored.
    if(ps.getVariaPorcentaje()){
      panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
      panelProgreso.actualiza();
    }
  }

/**<B>@Clase</B>
 *<B>Descripcion:</B> Proceso que busca ficheros de declaracion que cumplan los criterios introducidos en el dialogo.
 *Si todo es correcto se añade al vector <i>vDec</i> un objeto
 *FileDecInfo para cada una de las declaraciones encontradas.
 */
  static class Buscador extends ProcesoVigilable{
    /**
     * Static nested class that reaches the dialog's package-private widgets, private result codes
     * and mf through this reference. setTotalProceso and progresa are inherited from
     * ProcesoVigilable.
     */
    final DialogBusqueda dialogo;//Dialogo principal
    protected Buscador(DialogBusqueda dialogo){
      this.dialogo=dialogo;
    }
/**<B>@Metodo</B>
 *<B>Descripcion:</B>
 *@param vDec: Vector para guardar las declaraciones que coinciden con los criterios de busqueda
 *@return  -> Codigo de error
 */
    public int busca(Vector vDec){
      int errorCode=dialogo.OK;

      try{
        String fechaIni=dialogo.jTDesde.getText();
        // A null text counts as a bad date, while an empty one means that bound is open.
        if(fechaIni==null)return dialogo.BADDATE;
        String fechaFin=dialogo.jTHasta.getText();
        if(fechaFin==null)return dialogo.BADDATE;
        // Checked only when both dates are filled. For example, a start of 10/05 and an end of
        // 01/05 returns DATESWRONG before any file is opened.
        if(!fechaFin.equals("") && !fechaIni.equals("") && UtilGeneral.getFecha(fechaFin).before(UtilGeneral.getFecha(fechaIni))) return dialogo.DATESWRONG;
        String nif=dialogo.jTNIF.getText();
        String apeNom=dialogo.jTNombre.getText();
        String numJustificante=dialogo.jTNumeroJustificante.getText();
        boolean decCorrectas=dialogo.jCBCorrectas.isSelected();
        boolean decCasiCorrectas=dialogo.jCBLeves.isSelected();
        boolean decIncorrectas=dialogo.jCBGraves.isSelected();

        // DecFilter keeps only names ending in .dec. If the directory does not exist, listFiles
        // returns null and the exception on decs.length ends the search with ERROR.
        File[] decs=(new File(Constants.dirDecs)).listFiles(new DecFilter(this));
        // The total equals the file count, and both branches call progresa exactly once per file,
        // so the percentage ends at its maximum.
        setTotalProceso(decs.length);
        // Fast path: with no criteria every file matches and none is opened. The name minus its
        // ".dec" suffix becomes the FileDecInfo key, for example "abc.dec" gives "abc".
        if(fechaIni.equals("") && fechaFin.equals("") && nif.equals("")&& apeNom.equals("") && numJustificante.equals("") && decCorrectas && decCasiCorrectas && decIncorrectas){
          for(int i=0;i<decs.length;i++){
            vDec.addElement(new FileDecInfo(decs[i].getName().substring(0,decs[i].getName().toLowerCase().lastIndexOf(".dec"))));
            progresa();
          }
        }else{

          // One Parser is reused for every file, and its document is read right after each parse.
          Parser parser=new Parser();
          InflaterInputStream  iis  = null;
          DocumentoXML doc;
          Nodo raiz;
          Nodo datosDeclarante;
          Nodo otrasPersonas[];
          Nodo datosDeclaracion;
          File dec;
          Date dateIni;
          Date dateFin;
          Date fechaDec;
  
          //Recorro todas las declaraciones para ver cuales cumplen los criterios de busqueda
          for(int i=0;i<decs.length;i++){
            // The file's last-modified time, not any date inside the declaration, is what the date
            // range tests.
            dec=decs[i];
            fechaDec=new Date(dec.lastModified());
            // Declarations are stored as zlib-compressed XML, so the file is inflated while it is
            // parsed.
            iis  = new InflaterInputStream  (new FileInputStream(dec));
            try{
            parser.parse(iis);
            doc=parser.getDocumentoXML();
            raiz=doc.getNodoRaiz();
            // Uses the first DATOSDECLARANTE node. A file without one throws, and the whole search
            // ends with ERROR.
            datosDeclarante=raiz.getNodos("DATOSDECLARANTE")[0];

            otrasPersonas=raiz.getNodos("OTRAPERSONA");

            // Walks from the declarant to the BLOQUE named PERSONACONTRIBUYENTE, then to the
            // BLOQUE named DATOSDECLARACION. Only the receipt check uses it, but it is resolved
            // for every file.
            datosDeclaracion=(datosDeclarante.getNodos("BLOQUE","NOMBRE","PERSONACONTRIBUYENTE")[0])
                                                 .getNodos("BLOQUE","NOMBRE","DATOSDECLARACION")[0];
            }finally{
              iis.close();
            }

            // Criteria run in a fixed order, and each one is skipped as soon as an earlier one has
            // failed.
            boolean cumpleTodo=true;
/////////////////////////////////FECHA
            if(cumpleTodo && !fechaIni.equals("")){
              // Both bounds are inclusive. The end bound is compared against the start of the day
              // after it, so a declaration modified at any time on the Hasta day is found.
              dateIni=UtilGeneral.getFecha(fechaIni).getTime();
              cumpleTodo=!fechaDec.before(dateIni);
            }
            if(cumpleTodo && !fechaFin.equals("")){
              GregorianCalendar fin=UtilGeneral.getFecha(fechaFin);
              fin.add(Calendar.DATE,1);
              dateFin=fin.getTime();
              cumpleTodo=fechaDec.before(dateFin);
            }
//////////////////////////////////NIF
            if(cumpleTodo && !nif.equals("")){
              // Exact match against the declarant's DNICIF first, then against the NIF of any
              // OTRAPERSONA. One match among them is enough.
              String decNifDeclarante=datosDeclarante.getAtributo("DNICIF");
              if(!nif.equals(decNifDeclarante)){
                cumpleTodo=false;
                for(int j=0;j<otrasPersonas.length;j++){
                  String decOtroNif=otrasPersonas[j].getAtributo("NIF");
                  if(nif.equals(decOtroNif)){
                    cumpleTodo=true;
                    break;
                  }
                }
              }
            }
/////////////////////////////////NOMBRE
            if(cumpleTodo && !apeNom.equals("")){
              // Case-insensitive substring search. apeNom is lowercased in place, which is
              // harmless on later files because lowercasing twice changes nothing.
              apeNom=apeNom.toLowerCase();
              String decNomDeclarante=datosDeclarante.getAtributo("NOMBREORAZONSOCIAL").toLowerCase();
              if(decNomDeclarante.indexOf(apeNom)==-1){
                cumpleTodo=false;
                for(int j=0;j<otrasPersonas.length;j++){
                  String decOtroNombre=otrasPersonas[j].getAtributo("NOMBREORAZONSOCIAL").toLowerCase();
                  if(decOtroNombre.indexOf(apeNom)!=-1){
                    cumpleTodo=true;
                    break;
                  }
                }
              }
            }
/////////////////////////////////JUSTIFICANTE
            if(cumpleTodo && !numJustificante.equals("")){
              // Exact match against the VALOR of the first NUMEROJUSTIFICANTE dato in the
              // declaration data block.
              String decJustificante=(datosDeclaracion.getNodos("DATO","CODIGO","NUMEROJUSTIFICANTE")[0]).getAtributo("VALOR");
              cumpleTodo=numJustificante.equals(decJustificante);
            }
/////////////////////////////////TIPO DELARACION
            if(cumpleTodo){
              // The status filter applies only when at least one box is unchecked. The default is
              // decIncorrectas, so an unreadable declaration (ic null) or any status other than 0
              // or 1 is treated as incorrect. For example, with only Correctas ticked, a
              // declaration with estado 1 is dropped.
              if(!decCorrectas || !decCasiCorrectas || !decIncorrectas){
                cumpleTodo=decIncorrectas;
                // Loads the full declaration by its name without the ".dec" suffix, so its status
                // can be checked.
                ImpuestoConsolidacion ic=dialogo.mf.getModelHandler().readDeclaracion((dec.getName().substring(0,dec.getName().toLowerCase().lastIndexOf(".dec"))));
                if(ic!=null){
                  int estado=ChequeadorImpuesto.getEstadoDeclaraciones(new ImpuestoConsolidacion[]{ic});
                  if(estado==0)cumpleTodo=decCorrectas;
                  if(estado==1)cumpleTodo=decCasiCorrectas;
                }
              }
            }
            // progresa runs for every file, whether it matched or not.
            if(cumpleTodo)vDec.addElement(new FileDecInfo(dec.getName().substring(0,dec.getName().toLowerCase().lastIndexOf(".dec"))));
            progresa();
          }
        }
      }catch(Exception e){
        // Any exception, from I/O, parsing, a missing node or a date, abandons the search. vDec
        // may already hold some results, but the dialog's busca ignores them because the code is
        // not OK.
        e.printStackTrace();
        errorCode=dialogo.ERROR;
      }
      return errorCode;
    }

/**<B>@Metodo</B>
 *<B>Descripcion:</B>
 *@param  fechaOrg -> Fecha en formato DD/MM/YYYY
 *@return  -> retorna la fecha en formato yyyymmdd para poder comparar
 */
    private String formateaFecha(String fechaOrg){
      String fecha=fechaOrg;
      try{
        if(!fecha.equals("")){
          String dia=fecha.substring(0,2);
          String mes=fecha.substring(3,5);
          String ano=fecha.substring(6,10);
          Integer.parseInt(dia);
          Integer.parseInt(mes);
          Integer.parseInt(ano);
          fecha=new StringBuffer(String.valueOf(ano)).append(mes).append(dia).toString();
        }

      }catch(Exception e){
        fecha=null;
      }
      return fecha;
    }
  }//class Buscador


/////////////////////////////////INICIO TRADUCCION

  public String traduce(String msgID){
    // Message lookup by key goes through the model handler, so texts follow its current language.
    return mf.getModelHandler().traduce(msgID);
  }
/////////////////////////////////FIN TRADUCCION

  public void pulsanF1(Object o){
    // Shows the help text registered in jbInit through setMensajeAyuda for the component passed
    // in.
    mf.getHelpManager().muestraMensajeAyuda(o);
  }
  /**
   * Form changes need no reaction in this dialog.
   */
  public void cambioEnFormulario(Object o){}

}//class DialogBusqueda
