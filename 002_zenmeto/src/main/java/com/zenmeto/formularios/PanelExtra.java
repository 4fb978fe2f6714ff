/*
 * Places a single button on a transparent, absolutely positioned panel; pressing it opens a modal
 * dialog listing the documents to present for the current operation. The handler builds a list of
 * translation keys: a generic key always, plus the keys that localizaTrad finds in the
 * DOCUMENTACIONPORTARIFAYBENEFICIO table for the operation's benefit code and for its tariff code.
 * Each key is translated, and the results are joined with blank lines in a read-only text area.
 * The ModelFrame given to the constructor supplies the current tax data, the dialog's parent and
 * the coordinates used to centre it.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel situado en la parte central de la ventana. Contiene botones informativos para ayuda al usuario.
 *
 */
public class PanelExtra  extends JPanel{

    
    /**
     * Owning frame. It must be non-null, since both jbInit and the button handler dereference it.
     */
    private ModelFrame mf=null;
    private ExtraButton jBDocumentos=new ExtraButton("BOTONDOCUMENTOSPRESENTAR");


    public PanelExtra(ModelFrame mf) {
        // Stored before jbInit runs, because jbInit_configAyuda already calls mf.getVigilante().
        this.mf=mf;
        jbInit();
    }

    private void jbInit(){
        setOpaque( false );
        // With a null layout the fixed bounds decide placement: the panel sits at x 360 inside its
        // parent, and the button at 5,28 inside the panel.
        setLayout(null);
        setBounds(360, 0, 300, 300);

        jBDocumentos.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(45)));
        jBDocumentos.setBounds(5, 28, 200, 20);
        jBDocumentos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBDocumentos_actionPerformed(e);
            }
        });
        add(jBDocumentos);


        jbInit_configAyuda();
    }

    /**
     * Inicializacion de ayuda contextual
     */
    private void jbInit_configAyuda(){
        // Registers this panel with the frame's getVigilante() object and attaches help entry
        // "5/1/2" to the button.
        mf.getVigilante().addJComponent(this,false);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBDocumentos, "5/1/2");
    }

    /**
     * Pulsado boton para mostrar documentación
     * @param e 
     */
    protected void jBDocumentos_actionPerformed(ActionEvent e) {
        Vector vTrads=new Vector();             //Vector con CUALQUIER cod traducible, se traduce en la excecución del JDialog
        // The generic key always comes first, so the dialog never opens empty, even when neither
        // code matches a table row.
        vTrads.addElement("DOCUMENTACIONGENERICA");

        // The cast assumes the model's current tax is an ImpuestoTransmision; any other type
        // throws ClassCastException here, before the dialog is built.
        ImpuestoTransmision it=(ImpuestoTransmision)mf.getModelHandler().getImpuesto();
        String codBenef=it.getDatosOperacion().getOpSupuesto().getSupCodigo();
        String codTarif=it.getDatosOperacion().getOpCodigoCodigoDescripcion();

        // A null or blank code skips the lookup, and a code that matches no row gets "" back and
        // is skipped too. The code is passed untrimmed, so surrounding spaces prevent a match.
        if (codBenef!=null && !codBenef.trim().equals("")){
            String trad=localizaTrad(codBenef,true);
            if (!trad.trim().equals(""))vTrads.addElement(trad);
        }
        
        // The tariff code is searched in column 1 of the table, where the benefit code above is
        // searched in column 0.
        if (codTarif!=null && !codTarif.trim().equals("")){
            String trad=localizaTrad(codTarif,false);
            if (!trad.trim().equals(""))vTrads.addElement(trad);
        }

        String texto="";
        // Modal dialog: setVisible(true) at the end blocks until the close button or the window's
        // close action disposes it, so all content has to be set before that call.
        final JDialog jd=new JDialog(mf, ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), true);
        ExtraLabelTitulo jLTitulo=new ExtraLabelTitulo();
        JTextArea jTA=new JTextArea();
        JScrollPane jscr=new JScrollPane(jTA);
        ExtraButton jBClose=new ExtraButton();
        jd.getContentPane().setLayout(null);
        // Centres the 500x500 dialog on the frame. Example: a frame at x 100 with width 800 gives
        // 100+400-250 = 250, so the dialog spans 250 to 750 around the frame's centre at 500.
        jd.setBounds(mf.getX()+mf.getWidth()/2-250,mf.getY()+mf.getHeight()/2-250,500,500);
        jd.setResizable(false);
        jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        jd.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

        jTA.setBackground(Constants.BACKGROUNDDATACOLOR);
        jTA.setLineWrap(true);
        jTA.setWrapStyleWord(true);
        jTA.setEditable(false);

        jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULODOCUMENTOSPRESENTAR"));
        jBClose.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(0)));
        jBClose.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONCERRAR"));
        jBClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jd.dispose();
            }
        });

        jLTitulo.setBounds(10,10,480,40);
        jscr.setBounds(10,60,480,360);
        jBClose.setBounds(350,430,140,30);

        jd.getContentPane().add(jLTitulo);
        jd.getContentPane().add(jscr);
        jd.getContentPane().add(jBClose);

        //Se recorre el vector y se traducen
        for (int i=0;i<vTrads.size();i++){
            // Blank-line separator before every entry except the first. Keys A and B give
            // "tA\n\ntB", where tA and tB are their translations.
            if (i!=0)texto+="\n\n";
            // Appending "" turns the raw Vector element into the String key that traduce expects.
            texto+=ResourceManager.getInstance().getMultiLanguageManager().traduce(vTrads.elementAt(i)+"");
        }
        jTA.setText(texto);
        // Puts the caret at the start so that a long text opens scrolled to its top rather than
        // its end.
        jTA.setCaretPosition(0);
        jd.setVisible(true);
    }
    
    /**
     * Devuelve cadena vacía si no hay traducción
     * @param cod
     * @return 
     */
    private String localizaTrad(String cod,boolean buscarPorBenef){
        // Each row of this table holds comma-separated benefit codes in column 0, comma-separated
        // tariff codes in column 1, and the translation key returned on a match in column 2.
        Tabla tabla=ResourceManager.getInstance().getTablas().getTabla("DOCUMENTACIONPORTARIFAYBENEFICIO");
        for (int i=0;i<tabla.getFilaCount();i++){
            Fila fila=tabla.getFila(i);
            // buscarPorBenef selects the column: true reads column 0 and false reads column 1.
            // Example: cell "A1, B2" splits into tokens "A1" and "B2", each trimmed, so cod "B2"
            // matches.
            String cods=fila.getCelda((buscarPorBenef)?0:1).getValor();
            StringTokenizer sT=new StringTokenizer(cods, ",");
            while (sT.hasMoreTokens()){
                String token=sT.nextToken().trim();
                // First match wins: rows are scanned in order, and the first row whose list
                // contains the code supplies its column-2 value.
                if (cod.equals(token))return fila.getCelda(2).getValor();
            }
        }
        // Returned when no row matches, including when the table has no rows; callers treat a
        // blank result as "nothing to add".
        return "";
    }

}
