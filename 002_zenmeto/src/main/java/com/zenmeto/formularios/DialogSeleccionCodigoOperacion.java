/*
 * Shows a modal dialog that lists operation codes with their descriptions, both read from
 * translation keys, and lets the user pick one for a PanelDatosDocumento. The key suffix comes
 * from the panel's operation type or concept, and the row whose code equals codDesc is
 * preselected. Selecting rows enables Accept, and a double click calls Accept's listener. Accept
 * copies the chosen code into the static field codigo, then checks it against codigoSupuesto, the
 * liquidation's tariff rules for the accrual date and the taxpayer count, in that order. The first
 * failing check shows an error and leaves the dialog open; when all pass, a changed code is
 * written back to the panel and the dialog is disposed.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.ExtraTable;
import com.zenmeto.componentes.tablas.CellCenterAlignment;
import com.zenmeto.componentes.tablas.TableModelNoEditable;
import com.zenmeto.entidades.DatosOperacion;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class DialogSeleccionCodigoOperacion {

    /**
     * Static, so one value is shared by every dialog; Accept sets it from the selected row before
     * any check, so it keeps that code even when a check then rejects it.
     */
    protected static String codigo = "";
    
    /**
     * The private constructor blocks instances; the class is used only through its static method.
     */
    private DialogSeleccionCodigoOperacion(){
        
    }
    
    /**
     * Dialogo para seleccionar igualmente el código específico de operación.
     */
    public static void seleccionaCodigo(String codDesc, final PanelDatosDocumento documento, final String codigoSupuesto) {

        // The cast assumes the panel sits inside a JFrame, whose position and size are used below
        // to center the dialog.
        JFrame jf = (JFrame) SwingUtilities.getWindowAncestor(documento);
        final JDialog jd = new JDialog(jf, ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), true);

        // Centers the 610x600 dialog on the owner: 305 and 300 are half its width and height, so a
        // frame at x=0 with width 1000 gives x = 0 + 500 - 305 = 195.
        jd.setBounds(jf.getX() + jf.getWidth() / 2 - 305, jf.getY() + jf.getHeight() / 2 - 300, 610, 600);
        jd.setResizable(false);
        jd.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

        ExtraLabelTitulo jLTitulo = new ExtraLabelTitulo();
        ExtraLabel jLCodigo = new ExtraLabel();

        // Picks the suffix for the translation keys: the type code when it is "NSJ", otherwise the
        // concept code, so type "NSJ" reads key TABLACODIGOSCODDESCNSJ.
        String coletillaTraduccion = (String) documento.opTipo.getSelectedCodigo();

        if (!coletillaTraduccion.equals("NSJ")) {
            coletillaTraduccion = (String) documento.opConcepto.getSelectedCodigo();
        }

        final ExtraTable jTabCodigo = new ExtraTable();
        JScrollPane jscr = new JScrollPane(jTabCodigo);

        JPanel jPBotones = new JPanel();
        jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));

        final ExtraButton jBAceptar = new ExtraButton();
        ExtraButton jBCancelar = new ExtraButton();

        // Both containers use null layouts, so each child added below needs its explicit setBounds
        // to be visible.
        jPBotones.setLayout(null);
        jd.getContentPane().setLayout(null);

        jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);

        jLTitulo.setBounds(5, 5, 590, 40);
        jscr.setBounds(10, 70, 580, 445);
        jPBotones.setBounds(5, 520, 590, 50);
        jBAceptar.setBounds(61, 10, 122, 30);
        jBCancelar.setBounds(406, 10, 122, 30);

        jPBotones.add(jBAceptar);
        jPBotones.add(jBCancelar);

        jd.getContentPane().add(jLTitulo);
        jscr.getViewport().add(jTabCodigo);
        jd.getContentPane().add(jscr);
        jd.getContentPane().add(jPBotones);

        jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOCODIGODESC"));
        jLCodigo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("SELECCIONECODIGODESC"));
        
        jTabCodigo.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());

        jBAceptar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONOK"));
        jBCancelar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONCANCEL"));

        Vector<String> vHeaders = new Vector<String>();
        vHeaders.addElement(ResourceManager.getInstance().getMultiLanguageManager().traduce("CODIGO"));
        vHeaders.addElement(ResourceManager.getInstance().getMultiLanguageManager().traduce("LABELDESCRIPCION"));
        
        Vector<Vector<String>> vData = new Vector<Vector<String>>();
        // Codes and descriptions are paired by index, so vDescrip needs at least as many entries
        // as vCodigos or elementAt throws in the loop.
        Vector<String> vCodigos = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(new StringBuffer("TABLACODIGOSCODDESC").append(coletillaTraduccion).toString());
        Vector<String> vDescrip = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(new StringBuffer("TABLADESCRIPCIONCODDESC").append(coletillaTraduccion).toString());
        
        // Stays -1 when no code equals codDesc; if several match, the loop keeps the last index.
        int filaSeleccionadaInicialmente = -1;
        
        for (int i=0; i<vCodigos.size(); i++){
            Vector<String> vFila = new Vector<String>();
            String cod = vCodigos.elementAt(i);
            if (cod.equals(codDesc)) {
                filaSeleccionadaInicialmente = i;
            }
            vFila.addElement(cod);
            vFila.addElement(vDescrip.elementAt(i));
            vData.addElement(vFila);
        }

        TableModelNoEditable tmne = new TableModelNoEditable(vData, vHeaders);
        // Single selection makes getSelectedRow in the Accept handler identify the one chosen row.
        jTabCodigo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTabCodigo.setModel(tmne);
        jscr.getViewport().setBackground(Constants.BACKGROUNDTABLE);
        
        // Keeps Accept enabled exactly while a row is selected.
        jTabCodigo.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                boolean activar = jTabCodigo.getSelectedRowCount() > 0;
                jBAceptar.setEnabled(activar);
            };
        });

        // A double click calls the first registered action listener of Accept directly with a null
        // event; the handler added below never reads its event.
        jTabCodigo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e){
                if (e.getClickCount() > 1){
                    jBAceptar.getActionListeners()[0].actionPerformed(null);    
                }
            }
        });

        JTableHeader jth = jTabCodigo.getTableHeader();
        jth.setFont(jth.getFont().deriveFont(Font.BOLD));
        // Columns are looked up by their translated header text, so the two header strings have to
        // differ.
        jTabCodigo.getColumn(vHeaders.elementAt(0)).setCellRenderer(new CellCenterAlignment()); // reformateamos la columna codigo
        jTabCodigo.getColumn(vHeaders.elementAt(0)).setMaxWidth(50); // reformateamos la columna KEY

        // Descriptions are upper-cased and word-wrapped in a text area, colored by selection state
        // like a normal cell.
        jTabCodigo.getColumn(vHeaders.elementAt(1)).setCellRenderer(new TableCellRenderer() {
            public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, int column) {
                
                JTextArea jTA = new JTextArea();
                jTA.setLineWrap(true);
                jTA.setWrapStyleWord(true);
                jTA.setText(value.toString().toUpperCase()); //pasa a mayuscula
                if (isSelected) {
                    jTA.setForeground(table.getSelectionForeground());
                    jTA.setBackground(table.getSelectionBackground());
                }
                else {
                    jTA.setForeground(table.getForeground());
                    jTA.setBackground(table.getBackground());
                }

                final JPanel jp = new JPanel();
                jp.setLayout(new BorderLayout());
                jp.add(jTA, BorderLayout.CENTER);
                
                // The height change is queued for later instead of run while the cell renders; it
                // only grows a row, e.g. a preferred height of 48 over a row height of 16 sets the
                // row to 48.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (jp.getPreferredSize().height > table.getRowHeight(row)) {
                            table.setRowHeight(row, jp.getPreferredSize().height);
                        }
                    }
                });
                return jp;
            }
        });
        
        // Preselects the row of the previous code so Accept starts enabled; with no match it stays
        // disabled until the user selects a row.
        if (filaSeleccionadaInicialmente != -1) {        	
        	jTabCodigo.getSelectionModel().setSelectionInterval(filaSeleccionadaInicialmente, filaSeleccionadaInicialmente); // seleccionamos la fila anterior
        	jBAceptar.setEnabled(true);
        }
        else {
        	jBAceptar.setEnabled(false);
        }

        jBAceptar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
        jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));

        jBAceptar.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
                // Reads column 0 of the selected row; the checks below and the write-back all use
                // this static value.
                codigo = (String) jTabCodigo.getValueAt(jTabCodigo.getSelectedRow(), 0);
                
                
        		String fechaDev = documento.opFechaDevengo.getText();
        		
        		// Only with a non-blank codigoSupuesto is the code checked against it for the
        		// accrual date; an incompatible pair shows message 06R005 and returns with the
        		// dialog still open.
        		if(codigoSupuesto != null && !codigoSupuesto.trim().equals("")){
        			
        		
	        		if(DialogSeleccionCodigoOperacion.codigo != null){
	            		boolean compatible = DatosOperacion.tarifaCompatibleConBeneficioFiscalFecha(DialogSeleccionCodigoOperacion.codigo, codigoSupuesto, fechaDev);
	            		
	            		if(!compatible){
	            			JOptionPane.showMessageDialog(jd, 
		   	    			ResourceManager.getInstance().getMultiLanguageManager().traduce("06R005"),
		   	    			ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
	            			return;
	            		}
	            		
	            	}
        		}
        		
        		// Assumes the panel's window is a ModelFrame, whose model handler supplies the tax
        		// and its liquidation.
        		ModelFrame mf = (ModelFrame) SwingUtilities.getWindowAncestor(documento); 
        		ImpuestoTransmision it = (ImpuestoTransmision) mf.getModelHandler().getImpuesto();
        		
        		// The liquidation decides whether the tariff code fits the accrual date; on
        		// failure the frame shows the error and the dialog stays open.
        		boolean compatible = ((Liquidacion) it.getLiquidacion()).getTarifaCompatibleConFechaDevengo(fechaDev, codigo);
        		
        		if (!compatible) {
    				mf.muestraMensajeError(((PanelDatosDocumento) documento).traduce("ANYODEVNOCOMPATIBLECONCODIGOTARIFA"));
    				return;
        		}
        		
            	// The single-taxpayer rule is checked only when a date is entered; it rejects the
            	// code if the return has more than one taxable person.
            	if (!fechaDev.trim().equals("")){
            		
            		boolean esJuridica = ImpuestoTransmision.isSolo1SujetoPasivo(fechaDev, (String) documento.opConcepto.getSelectedCodigo(), codigo);
                	if (esJuridica && it.getDatosPersonales().getSujetoPasivoCount() > 1){
                		mf.muestraMensajeError(documento.traduce("06E017"));
                		return;
                	}
            		
            	}

                // si el código no es igual al de partida ( no seleccion!)                
                if (!codigo.equals(codDesc)) { 
                    ((PanelDatosDocumento) documento).setCodigoOperacion(codigo, (String) jTabCodigo.getValueAt(jTabCodigo.getSelectedRow(), 1));
                }

                // Reached only when every check passes; disposing ends the blocking setVisible
                // call below.
                jd.dispose();
            }
        });

        jBCancelar.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e) {
                // Cancel closes without touching the panel; the static codigo keeps whatever
                // Accept last stored.
                jd.dispose();
            }
        });

        // The dialog is modal, so this call blocks until Accept or Cancel disposes it.
        jd.setVisible(true);
    }
}
