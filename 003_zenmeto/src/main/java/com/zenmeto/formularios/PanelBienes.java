/*
 * Shows the consolidated goods of the current ImpuestoConsolidacion as a read-only table with a
 * running total, and lets the user add, delete or open the detail of a good. The panel never edits
 * the collection itself: add, delete and detail are passed to the model handler. It observes
 * BienesConsolidados, so every notified change rebuilds the whole table through updateTabla. A
 * selection listener keeps the delete and detail buttons enabled only while at least one row is
 * selected. The previous and next buttons switch the frame to tabs 1 and 3.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTable;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.tablas.CellCenterAlignment;
import com.zenmeto.componentes.tablas.CellRightAlignment;
import com.zenmeto.componentes.tablas.TableModelNoEditable;
import com.zenmeto.entidades.BienConsolidado;
import com.zenmeto.entidades.BienesConsolidados;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own table selection listener through valueChanged and as the observer of the goods
 * collection through update.
 */
public class PanelBienes extends PanelBase implements Observer, ListSelectionListener{

    ExtraLabel jLTitulo = new ExtraLabel();
    JScrollPane jscr = new JScrollPane();
    ExtraTable jTBienes = new ExtraTable();
    JPanel jPBotones = new JPanel();
    JButton jBAnyadir = new JButton();
    JButton jBEliminar = new JButton();
    JButton jBDetalle = new JButton();
    ExtraButton jBAnterior = new ExtraButton();
    ExtraButton jBSiguiente = new ExtraButton();
    ExtraLabel jLTotal = new ExtraLabel();
    /**
     * Read-only field showing the signed total that updateTabla computes.
     */
    ExtraTextField jTTotal = new ExtraTextField(13,2);

    public PanelBienes(ModelFrame mf){
        super(mf);
        try {
            // If building the components fails, the exception is only printed and construction
            // carries on, so the panel can end up partly built.
            jbInit();
        }catch(Exception e){e.printStackTrace();}
        // The observer is attached to the goods collection held at construction time, and update
        // rebuilds the table from whatever the model handler returns at that moment.
        ImpuestoConsolidacion ic = this.mf.getModelHandler().getImpuestoConsolidacion();
        // El panel de bienes es Observer de los bienes consolidados y será notificado
        // de los cambios que realice el usuario sobre ellos.
        ic.getBienesconsolidados().addObserver(this);
        // Fills the table once with the goods that already exist, because no notification has
        // arrived yet.
        updateTabla();
    }

    private void jbInit() throws Exception{
        jLTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        jTTotal.setEditable(false);
        // Negative totals must be accepted because debts and expenses are subtracted in
        // updateTabla.
        jTTotal.setAceptaNumerosNegativos(true);
        jBAnterior.setIcon(new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(33)));
        jBAnterior.setImplicaCambio(false);
        jBAnterior.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){jBAnterior_actionPerformed(e);}});
        jBSiguiente.setIcon(new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(25)));
        jBSiguiente.setImplicaCambio(false);
        jBSiguiente.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){jBSiguiente_actionPerformed(e);}});
        jLTitulo.setFont(new Font("Dialog", Font.BOLD, 12)); 
        // Absolute positioning, so every child needs the bounds set in jbInit_setBounds.
        this.setLayout(null);
        this.setBackground(Constants.BACKGROUNDCOLOR);
        this.jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
        this.jPBotones.setBorder(BorderFactory.createLineBorder(Color.black,2));
        this.jPBotones.setLayout(null);
        this.jscr.getViewport().setBackground(Color.white);
        this.jTBienes.getTableHeader().setReorderingAllowed(false);
        this.jTBienes.getTableHeader().setFont(this.jTBienes.getFont().deriveFont(Font.BOLD));
        this.jBAnyadir.setIcon(new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(31)));
        this.jBAnyadir.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){jBAnyadir_actionPerformed(e);}});
        this.jBEliminar.setIcon(new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(8)));
        this.jBEliminar.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){jBEliminar_actionPerformed(e);}});
        this.jBDetalle.setIcon(new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(17)));
        this.jBDetalle.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e){jBDetalle_actionPerformed(e);}});
        this.jTBienes.addMouseListener(new MouseAdapter(){public void mouseClicked(MouseEvent e){jTBienes_mouseClicked(e);}});
        this.jTBienes.addKeyListener(new KeyAdapter(){public void keyReleased(KeyEvent e){jTBienes_keyReleased(e);}});
        this.jTBienes.getSelectionModel().addListSelectionListener(this);
        // Runs before any rows exist, so delete and detail start out disabled.
        this.activaBotones();
        this. jbInit_setBounds();
        this.jbInit_add();
        this.jbInit_configAyuda();
    }

    private void jbInit_setBounds(){
        // The fixed height leaves room below the buttons for the logo that paint draws at y=490.
        this.setSize(new Dimension(625,540));

        this.jBAnterior.setBounds(12,408,150,20);
        this.jBSiguiente.setBounds(458,408,150,20);
        
        this.jLTitulo.setBounds(new Rectangle(13,14,594,15));
        this.jscr.setBounds(new Rectangle(13,43,606,275));
        this.jLTotal.setBounds(0,323,488,20);
        this.jTTotal.setBounds(493,323,110,20);
        this.jPBotones.setBounds(new Rectangle(12,362,608,43));
        this.jBAnyadir.setBounds(new Rectangle(37,9,110,27));
        this.jBEliminar.setBounds(new Rectangle(248,9,110,27));
        this.jBDetalle.setBounds(new Rectangle(458,9,110,27));
    }

    private void jbInit_add(){
        this.jscr.getViewport().add(jTBienes);
        this.add(this.jBAnterior, null);
        this.add(this.jBSiguiente, null);
        this.add(jLTitulo,null);
        this.add(jscr,null);
        this.add(jLTotal);
        this.add(jTTotal);
        this.add(jPBotones,null);
        this.jPBotones.add(jBAnyadir,null);
        this.jPBotones.add(jBDetalle,null);
        this.jPBotones.add(jBEliminar,null);        
    }

    private void jbInit_configAyuda(){
        // The table and all three action buttons share this same help key.
        String capituloBienes = "2/3/0";
        mf.getVigilante().addJComponent(this, false);
        this.mf.getHelpManager().setMensajeAyuda(jTBienes, capituloBienes);
        this.mf.getHelpManager().setMensajeAyuda(jBAnyadir, capituloBienes);
        this.mf.getHelpManager().setMensajeAyuda(jBEliminar, capituloBienes);
        this.mf.getHelpManager().setMensajeAyuda(jBDetalle, capituloBienes);
    }

    public void updateLanguage(){
        this.jBAnterior.setText(traduce("ANTERIOR"));
        this.jBSiguiente.setText(traduce("SIGUIENTE"));
        this.jLTotal.setText(traduce("LABELVALORTOTAL"));
        this.jLTitulo.setText(traduce("LABELRELACIONBIENESCONSOLIDACION"));
        this.jBAnyadir.setText(traduce("BOTONANADIR"));
        this.jBEliminar.setText(traduce("BOTONELIMINAR"));
        this.jBDetalle.setText(traduce("BOTONDETALLE"));
        // The table is rebuilt because its column headers are translated inside updateTabla.
        updateTabla();
    }

    void jBAnterior_actionPerformed(ActionEvent e){
        // Fixed tab index. In PanelDeclaracion this panel sits at index 2, so 1 and 3 are its
        // neighbouring tabs.
        this.mf.seleccionaTab(1);
    }

    void jBSiguiente_actionPerformed(ActionEvent e){
        this.mf.seleccionaTab(3);
    }

    /**
     * Builds a new table model from scratch on every call. Each row is a 1-based row number as a
     * string, the BienConsolidado object itself, its identification, and its formatted value.
     * Storing the object in column 1 lets eliminar read it back with getValueAt.
     */
    private void updateTabla(){
        BienesConsolidados bc = this.mf.getModelHandler().getImpuestoConsolidacion().getBienesconsolidados();
        // The total starts as null and is only assigned through the UtilNumeros helpers.
        Long lTotal = null;
        Vector vBienes = new Vector();
        for (int i=0;i<bc.getBienesCount();i++){
            BienConsolidado bien = bc.getBienConsolidado(i);
            Vector vFila = new Vector();
            vFila.addElement(new StringBuffer().append(i+1).toString());
            vFila.addElement(bien);
            vFila.addElement(bien.getIdentificacion());
            Long lValBien = bien.getValor();
            vFila.addElement(UtilNumeros.getStringConDecimales(lValBien));
            try{
                // DEUDAS and GASTOS are subtracted and every other type is added. For example,
                // goods worth 1000 and 500 plus a debt of 300 give a total of 1200.
                if (BienConsolidado.DEUDAS.equals(bien.getTipo())||BienConsolidado.GASTOS.equals(bien.getTipo()))
                    lTotal = UtilNumeros.operaLongs(new Long[]{lTotal,bien.getValor()}, new char[]{'+','-'});
                else
                    lTotal = UtilNumeros.sumaLongs(new Long[]{lTotal,bien.getValor()});
            }catch(Exception e){e.printStackTrace();}
            vBienes.addElement(vFila);
        }
        this.jTTotal.setText(UtilNumeros.getStringConDecimales(lTotal));        
        Vector vCabecera = new Vector();
        vCabecera.addElement(traduce("LABELN"));
        vCabecera.addElement(traduce("LABELDESCRIPCION"));
        vCabecera.addElement(traduce("LABELIDENTIFICACION"));
        vCabecera.addElement(traduce("LABELVALOR"));
        // Replacing the model recreates the table columns, so the renderers and widths below must
        // be applied again after every rebuild.
        this.jTBienes.setModel(new TableModelNoEditable(vBienes,vCabecera));
        // Columns are looked up by their translated header text, so these calls must come after
        // the model carrying the current headers is set.
        this.jTBienes.getColumn(this.jTBienes.getColumnName(0)).setCellRenderer(new CellCenterAlignment());
        this.jTBienes.getColumn(this.jTBienes.getColumnName(3)).setCellRenderer(new CellRightAlignment());
        this.jTBienes.getColumn(this.jTBienes.getColumnName(0)).setMaxWidth(40);
        this.jTBienes.getColumn(this.jTBienes.getColumnName(2)).setMaxWidth(150);
        this.jTBienes.getColumn(this.jTBienes.getColumnName(2)).setMinWidth(150);
        this.jTBienes.getColumn(this.jTBienes.getColumnName(3)).setMaxWidth(95);
        this.jTBienes.getColumn(this.jTBienes.getColumnName(3)).setMinWidth(95);
    }

    private void activaBotones(){
        // Any selection, including a multiple one, enables both buttons.
        boolean activar = this.jTBienes.getSelectedRowCount()>0;
        this.jBEliminar.setEnabled(activar);
        this.jBDetalle.setEnabled(activar);
    }
    
    private void anyadir(){
        // Passes the current count, which is the position just after the last good, together with
        // a new empty BienConsolidado. The table only changes when the collection notifies its
        // observers.
        this.mf.getModelHandler().muestraDetalleBien(this.mf.getModelHandler().getImpuestoConsolidacion().getBienesconsolidados().getBienesCount(),new BienConsolidado());
    }

    private void eliminar(){
        // Nothing is deleted unless the user accepts the confirmation.
        if (this.mf.muestraMensajeConfirmacionAceptar(traduce("BORRARBIENES"))){
            // The selected objects are collected before anything is removed, so the deletion works
            // on the goods themselves and not on row indices. For example, selecting rows 0 and 2
            // passes an array of those two BienConsolidado objects.
            BienConsolidado[] bc = new BienConsolidado[this.jTBienes.getSelectedRowCount()];
            for (int i=0;i<bc.length;i++)
                bc[i] = (BienConsolidado)this.jTBienes.getValueAt(this.jTBienes.getSelectedRows()[i],1);
            this.mf.getModelHandler().eliminaBienes(bc);
        }
    }
    
    private void detalle(){
        // When several rows are selected, getSelectedRow gives the lowest selected index, so only
        // that good's detail opens.
        if (this.jTBienes.getSelectedRowCount()>0)
            this.mf.getModelHandler().muestraDetalleBien(this.jTBienes.getSelectedRow());            
    }

    void jTBienes_keyReleased(KeyEvent e){
        // Handled on key release. Only the key code is checked, so the A key triggers an add
        // whatever modifiers are held.
        switch (e.getKeyCode()){
            case KeyEvent.VK_DELETE:
                eliminar();
                break;
            case KeyEvent.VK_ENTER:
                detalle();
                break;
            case KeyEvent.VK_A:
                anyadir();
                break;
            default: break;
        }            
    }

    void jBAnyadir_actionPerformed(ActionEvent e){
        anyadir();
    }

    void jBEliminar_actionPerformed(ActionEvent e){
        eliminar();
    }

    void jBDetalle_actionPerformed(ActionEvent e){
        detalle();
    }

    void jTBienes_mouseClicked(MouseEvent e){
        // A single click only changes the selection; a double click opens the detail.
        if (e.getClickCount()==2)
            detalle();
    }

    public void valueChanged(ListSelectionEvent lse){
        activaBotones();
    }

    /**
     * Cuando cambian los bienes consolidados se actualiza la tabla de bienes.
     */
    public void update(Observable o, Object arg){
        // The argument is ignored: any notification rebuilds the whole table.
        updateTabla();
    }

    public void paint(Graphics g){
// The logo is drawn after the normal painting, so it appears on top at the fixed point (110,490),
// below the button strip.
super.paint(g);
ImageIcon ii = new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoATCWhiteBig());
ii.paintIcon(this,g,110,490);
    }

}
