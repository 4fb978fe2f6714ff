/*
 * Shows a modal Swing dialog that lists the fundamentos (supuestos) allowed for an operation type
 * and writes the chosen one into a Supuesto and its text field. seleccionaFundamento builds the
 * rows from translated code and description lists. It drops rows through evaluateFecha and
 * evaluaConcepto, and for BON and RED it fills a percentage column through getRate. Its accept
 * handler checks tariff compatibility, then sends the last row to DialogOtro, RED code 301 to
 * seleccionaReduccionAgraria, and any other row to a direct update. The static fields carry values
 * between the setup code and the listeners, and each call overwrites them.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.ExtraTable;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.tablas.CellCenterAlignment;
import com.zenmeto.componentes.tablas.TableModelNoEditable;
import com.zenmeto.entidades.DatosOperacion;
import com.zenmeto.entidades.Supuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilTablas;
import com.zenmeto.utiles.tablas.Celda;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Diálogo de selección del fundamento (supuesto) de una operación.
 */

public class DialogSeleccionFundamento{

    /**
     * codigo and descripcion start from the Supuesto and are overwritten with the selected row
     * when Aceptar is pressed. fechaDev keeps the accrual date exactly as received, possibly
     * empty, so the accept listener can apply the same default again.
     */
    protected static String codigo = "", descripcion = "", fechaDev = "";
    /**
     * Result of seleccionaReduccionAgraria: null at the start of each call, then the 1-based
     * position of the chosen radio button if Aceptar is pressed with a selection.
     */
    protected static String codAgrario = null;


    /**
     * Only static members are used, so instances are never created.
     */
    private DialogSeleccionFundamento() {
    }

    /**
     * Blocks until the modal dialog is disposed, so on return the Supuesto and jTFundamento
     * already hold any change. jTFundamento must sit inside a JFrame, because its window ancestor
     * is cast to JFrame and used for centering. fechaDevengo drives the row filtering and the
     * rates, while _fechaDevengo must be non-null and is only compared with the defaulted date on
     * accept. codigoTarifa may be null or blank to skip the compatibility check.
     */
    protected static void seleccionaFundamento(final Supuesto supuesto, final ExtraTextField jTFundamento, final String codigoTipoOperacion, final String codigoTarifa, final String _fechaDevengo, String fechaDevengo, String opConcepto) {

        codigo = supuesto.getSupCodigo();
        descripcion = supuesto.getDescripcion();
        // Stored before the default is applied, so the accept listener sees the same raw value and
        // repeats the same defaulting.
        fechaDev = fechaDevengo;
        // An empty or missing accrual date falls back to the configured start date. This defaulted
        // value is used for filtering and for getRate.
        if (fechaDevengo == null || fechaDevengo.equals("")) fechaDevengo = ResourceManager.getInstance().getConfigurationManager().getFechaInicio();
        // Only these two operation types get a third column with the percentage and set a
        // percentage on the Supuesto.
        final boolean seIntroducePorcentaje = codigoTipoOperacion.equals("BON") || codigoTipoOperacion.equals("RED");
        JFrame jf = (JFrame)SwingUtilities.getWindowAncestor(jTFundamento);
        final JDialog jd = new JDialog(jf, ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), true);
        // Centres the 610x600 dialog on the parent frame: 305 and 300 are half its width and
        // height.
        jd.setBounds(jf.getX() + ((jf.getWidth() / 2) - 305), jf.getY() + ((jf.getHeight() / 2) - 300), 610, 600);
        jd.setResizable(false);
        jd.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

        final ExtraLabelTitulo jLTitulo = new ExtraLabelTitulo();
        final ExtraLabel jLFundamento = new ExtraLabel();
        final ExtraTable jTabFundamento = new ExtraTable();
        final JScrollPane jscr = new JScrollPane(jTabFundamento);
        JPanel jPBotones = new JPanel();
        jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        final ExtraButton jBAceptar = new ExtraButton();
        final ExtraButton jBCancelar = new ExtraButton();

        // With null layouts every component is placed only by its setBounds call, so a new
        // component needs explicit bounds.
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
        jscr.getViewport().add(jTabFundamento);
        jd.getContentPane().add(jscr);
        jd.getContentPane().add(jPBotones);

        // Textos
        jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce(new StringBuffer("TITULOSUPUESTO").append(codigoTipoOperacion).toString()));
        jLFundamento.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("SELECCIONEFUNDAMENTO"));
        jBAceptar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONOK"));
        jBCancelar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONCANCEL"));

        // Creamos la tabla
        Vector vHeaders = new Vector();
        // The translated header strings also act as column identifiers for the getColumn calls
        // further down, so they must be distinct from each other.
        vHeaders.addElement(ResourceManager.getInstance().getMultiLanguageManager().traduce("CODIGO"));
        vHeaders.addElement(ResourceManager.getInstance().getMultiLanguageManager().traduce("LABELDESCRIPCION"));
        if(seIntroducePorcentaje) vHeaders.addElement(ResourceManager.getInstance().getMultiLanguageManager().traduce("LABELSIGNOPORCENTAJE"));

        Vector vData = new Vector();
        // Codes and descriptions are parallel vectors: index i in both refers to the same
        // supuesto, and the table order follows them.
        Vector vCodigos = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(new StringBuffer("TABLACODIGOS").append(codigoTipoOperacion).toString());
        Vector vDescrip = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(new StringBuffer("TABLADESCRIPCION").append(codigoTipoOperacion).toString());

        // Columns 2, 3 and 4 of TABLAPROP plus the type are read as date-from, date-to and
        // limiting concept, and they are indexed by the same i as vCodigos. When a column is
        // present, it needs at least as many entries as there are codes, or get(i) throws.
        Vector vFechasLimitantesDesde = UtilTablas.getVectorTablaXCelda(new StringBuffer("TABLAPROP").append(codigoTipoOperacion).toString(), 2);
        Vector     vFechasLimitantesHasta = UtilTablas.getVectorTablaXCelda(new StringBuffer("TABLAPROP").append(codigoTipoOperacion).toString(), 3);
        Vector vConceptoLimitante = UtilTablas.getVectorTablaXCelda(new StringBuffer("TABLAPROP").append(codigoTipoOperacion).toString(), 4);
        // A null or empty column turns its filter off for every row, because the loop then passes
        // "" and both evaluators treat "" as no restriction.
        boolean noExisteLimitanteFechaDesde = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesDesde);
        boolean noExisteLimitanteFechaHasta = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesHasta);
        boolean noExisteConceptoLimitante = UtilGeneral.esVectorNuloOVacio(vConceptoLimitante);
        // Stays -1 when the current code is filtered out or absent, which leaves Aceptar disabled
        // until the user picks a row.
        int filaSeleccionadaInicialmente = -1;
        // Counts source rows skipped so far, turning a source index into a table row. For example,
        // if source rows 0 and 2 are filtered out and the current code is at index 4, dif is 2 and
        // the table row is 2.
        int dif = 0;
        for (int i = 0; i < vCodigos.size(); i++) {
            Vector vFila = new Vector();
            String cod = (String)vCodigos.elementAt(i);

            String fechaDesde = noExisteLimitanteFechaDesde ? "" : vFechasLimitantesDesde.get(i).toString();
            String fechaHasta = noExisteLimitanteFechaHasta ? "" : vFechasLimitantesHasta.get(i).toString();
            String concepto = noExisteConceptoLimitante ? "" : vConceptoLimitante.get(i).toString();

            // A row is shown only if the accrual date is inside its optional period and its
            // concept does not exclude opConcepto.
            if (evaluateFecha(fechaDesde, fechaHasta, fechaDevengo) && evaluaConcepto(concepto, opConcepto)) {
                if (cod.equals(codigo)) {
                    filaSeleccionadaInicialmente = i - dif;
                    // The description shown in the list replaces the one taken from the Supuesto,
                    // so a later accept without changes still has the listed text.
                    descripcion = vDescrip.elementAt(i).toString();
                }
                vFila.addElement(cod);
                vFila.addElement(vDescrip.elementAt(i));
                if(seIntroducePorcentaje) {
                    // Linear scan of TABLASUPUESTOS plus the type for the row whose column 0
                    // equals the code. Column 1 goes through getRate with the defaulted date. If
                    // no row matches, this table row gets only two cells.
                    Tabla tablaPorc = ResourceManager.getInstance().getTablas().getTabla(new StringBuffer("TABLASUPUESTOS")
                                                                                         .append(codigoTipoOperacion).toString());
                    for (int j = 0; j < tablaPorc.getFilaCount(); j++) {
                        Fila fila = tablaPorc.getFila(j);
                        Celda celdaCod = fila.getCelda(0);
                        if (celdaCod.getValor().equals(cod)) {
                            vFila.addElement(getRate(fila.getCelda(1).getValor(),fechaDevengo,cod));
                            break;
                        }
                    }
                }
                vData.addElement(vFila);
            } else {
                dif++;
            }

        }

        TableModelNoEditable tmne = new TableModelNoEditable(vData, vHeaders);
        jTabFundamento.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTabFundamento.setModel(tmne);

        jscr.getViewport().setBackground(Constants.BACKGROUNDTABLE);

        // Keeps Aceptar enabled exactly while a row is selected.
        jTabFundamento.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    boolean activar = jTabFundamento.getSelectedRowCount() > 0;
                    jBAceptar.setEnabled(activar);
                }
            });

        jTabFundamento.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e) {
                    // A double click behaves like Aceptar, but only when a row is selected and the
                    // button is therefore enabled.
                    if (e.getClickCount() == 2) {
                        if (jBAceptar.isEnabled()) {
                            jBAceptar.doClick();
                        }
                    }
                }
            });

        JTableHeader jth = jTabFundamento.getTableHeader();
        jth.setFont(jth.getFont().deriveFont(Font.BOLD));

        jTabFundamento.getColumn(vHeaders.elementAt(0)).setCellRenderer(new CellCenterAlignment());
        // Limits the code column to 50 pixels so the description takes most of the 580-pixel
        // viewport.
        jTabFundamento.getColumn(vHeaders.elementAt(0)).setMaxWidth(50);
        // Descripción con tooltip para los textos largos
        jTabFundamento.getColumn(vHeaders.elementAt(1)).setCellRenderer(new DefaultTableCellRenderer(){
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // The tooltip repeats the full cell text so truncated descriptions can still
                    // be read. A null value clears the tooltip.
                    setToolTipText(value == null ? null : value.toString());
                    return c;
                }
            });
        if(seIntroducePorcentaje) {
            jTabFundamento.getColumn(vHeaders.elementAt(2)).setCellRenderer(new CellCenterAlignment());
            // The percentage column is limited to 30 pixels.
            jTabFundamento.getColumn(vHeaders.elementAt(2)).setMaxWidth(30);
        }
        if (filaSeleccionadaInicialmente != -1) {
            // Preselects the row of the current code so that Aceptar or a double click keeps it
            // without searching.
            jTabFundamento.getSelectionModel().setSelectionInterval(filaSeleccionadaInicialmente, filaSeleccionadaInicialmente);
            jBAceptar.setEnabled(true);
        } else {
            jBAceptar.setEnabled(false);
        }

        jBAceptar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
        jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));

        jBAceptar.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // The parameter fechaDevengo is reassigned above, so the anonymous class
                    // cannot capture it. The defaulted date is rebuilt from fechaDev with the same
                    // rule.
                    String fechaDevengo = fechaDev;
                    if (fechaDevengo == null || fechaDevengo.equals("")) fechaDevengo = ResourceManager.getInstance().getConfigurationManager().getFechaInicio();
                    // The static fields take the selected row before any check. They keep it even
                    // when the handler returns early and the dialog stays open.
                    codigo = (String)jTabFundamento.getValueAt(jTabFundamento.getSelectedRow(), 0);
                    descripcion = (String)jTabFundamento.getValueAt(jTabFundamento.getSelectedRow(), 1);
                    // The tariff check runs only when a tariff was given. An incompatible pair
                    // shows message 06R007 and returns, keeping the dialog open with nothing
                    // changed on the Supuesto.
                    if (codigoTarifa != null && !codigoTarifa.trim().equals("") && codigo != null) {
                        boolean compatible = DatosOperacion.tarifaCompatibleConBeneficioFiscalFecha(codigoTarifa, codigo, fechaDevengo);
                        if (!compatible) {
                            JOptionPane.showMessageDialog(jd, ResourceManager.getInstance().getMultiLanguageManager().traduce("06R007"), ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    // The last row of the filtered table is handled as the free-entry option
                    // through DialogOtro. Because it is tested first, it wins even over the RED
                    // 301 case. A null or blank result returns and leaves the dialog open.
                    if (jTabFundamento.getSelectedRow() == jTabFundamento.getRowCount() - 1) {
                        String resultado = DialogOtro.showOtroDialog(jd, codigoTipoOperacion, seIntroducePorcentaje, supuesto);
                        if (resultado==null||resultado.trim().equals(""))return;

                        supuesto.setSupCodigo(codigo);
                        supuesto.setDescripcion(descripcion);
                        if(seIntroducePorcentaje) {
                            // With a percentage, the result must contain a '/' and is split at the
                            // last one: "texto/libre/25" gives extra "texto/libre" and percentage
                            // "25".
                            supuesto.setSupExtra(resultado.substring(0, resultado.lastIndexOf("/")));
                            supuesto.setSupPorcentaje(resultado.substring(resultado.lastIndexOf("/") + 1));
                        } else {
                            supuesto.setSupExtra(resultado);
                        }
                        jTFundamento.setText(supuesto.getSupDescripcion());
                        // Moving the caret to 0 shows the start of a long text instead of its end.
                        jTFundamento.setCaretPosition(0);
                    } else
                    if ("RED".equals(codigoTipoOperacion) && jTabFundamento.getValueAt(jTabFundamento.getSelectedRow(),0).equals("301")){ //Reducción agraria: se pide la opción concreta.
                        // The current extra value is passed so the agrarian dialog can preselect
                        // the option chosen before. A null return means cancel and keeps this
                        // dialog open.
                        String cod = seleccionaReduccionAgraria(jd, supuesto.getSupExtra());
                        if (cod==null) return;
                        supuesto.setSupCodigo(codigo);
                        supuesto.setSupExtra(cod);
                        Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLAREDUCCIONESAGRARIAS");
                        // The returned code is the 1-based option position, so "3" reads row 2 of
                        // TABLAREDUCCIONESAGRARIAS. Its column 0 becomes the percentage, the same
                        // value the option label showed.
                        Fila fila = tabla.getFila(Integer.parseInt(cod)-1);
                        supuesto.setSupPorcentaje(fila.getCelda(0).getValor());
                        jTFundamento.setText(supuesto.getSupDescripcion());
                        jTFundamento.setCaretPosition(0);
                    } else
                    if (!codigo.equals(supuesto.getSupCodigo()) || !_fechaDevengo.equals(fechaDevengo)){ //Si cambia el código o la fecha de devengo
                        supuesto.setSupCodigo(codigo);
                        supuesto.setDescripcion(descripcion);
                        if(seIntroducePorcentaje) {
                            Tabla tablaPorc = ResourceManager.getInstance().getTablas().getTabla(new StringBuffer("TABLASUPUESTOS")
                                                                                                 .append(codigoTipoOperacion).toString());
                            for (int i = 0; i < tablaPorc.getFilaCount(); i++) {
                                Fila fila = tablaPorc.getFila(i);
                                Celda celdaCod = fila.getCelda(0);
                                if (celdaCod.getValor().equals(codigo)) {
                                    // Same rate rule as the table column. If no TABLASUPUESTOS row
                                    // matches the code, the previous percentage stays.
                                    supuesto.setSupPorcentaje(getRate(fila.getCelda(1).getValor(),fechaDevengo,codigo));
                                    break;
                                }
                            }
                        }
                        jTFundamento.setText(supuesto.getSupDescripcion());
                        jTFundamento.setCaretPosition(0);
                    }
                    // Reached by every branch that did not return early, including the one where
                    // nothing changed.
                    jd.dispose();
                }
            });
        jBCancelar.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    jd.dispose();
                }
            });
        // The dialog is modal, so this call blocks here until one of the buttons disposes it.
        jd.setVisible(true);

    }

    /**
     * Obtiene el porcentaje de un supuesto. Si el valor es 'RANGO', el
     * porcentaje se busca en la tabla de rangos según el código de
     * beneficio y la fecha de devengo; en otro caso se devuelve el valor tal cual.
     */
    public static String getRate(String value, String fechaDevengo, String cBenefici){

        // El campo porcentaje puede contener un valor o el keyword 'RANGO', si el porcentaje varía entre fechas
        if (!value.equals("RANGO"))
            return value;

        // Stays empty when no row has this code with a period containing the date, or when every
        // such row fails to parse.
        String output = "";

        // Leemos la tabla de rangos y la recorremos buscando el porcentaje según su 'Benefici'
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // value is always "RANGO" at this point, so this always reads TABLASUPUESTOSBON_RANGO, for
        // RED as well as BON.
        Tabla tabla = ResourceManager.getInstance().getTablas().getTabla(new StringBuffer("TABLASUPUESTOSBON_")
                                                                         .append(value).toString());
        // Rows are scanned in order, and the first row whose code matches and whose period
        // contains the date wins.
        for (int i = 0; i < tabla.getFilaCount(); i++) {
            Fila fila = tabla.getFila(i);

            String _codigo = fila.getCelda(0).getValor();
            // An empty bound becomes a far-off date, so a period open on one side still compares.
            // For example, an empty start with end 31/12/2020 covers every date up to that end.
            String fechaIni = (fila.getCelda(1).getValor().equals("")) ? "01/01/1900" : fila.getCelda(1).getValor();
            String fechaFin = (fila.getCelda(2).getValor().equals("")) ? "31/12/2100" : fila.getCelda(2).getValor();
            String out = fila.getCelda(3).getValor();

            if (_codigo.compareTo(cBenefici) == 0) {
                // Vemos si la fecha de devengo está comprendida entre el período de aplicación del porcentaje a aplicar
                try {
                    // SimpleDateFormat is lenient by default, so out-of-range days roll over
                    // instead of failing. Only unparseable text reaches the catch. If fechaDevengo
                    // itself cannot be parsed, every matching row is logged and skipped.
                    Date _fechaIni = formatter.parse(fechaIni);
                    Date _fechaFin = formatter.parse(fechaFin);
                    Date _fechaDevengo = formatter.parse(fechaDevengo);

                    // Both ends are inclusive and the parsed dates carry no time. With a period
                    // 01/01/2020–31/12/2020, the date 31/12/2020 compares as 0 and matches.
                    if (_fechaDevengo.compareTo(_fechaIni) >= 0 && _fechaDevengo.compareTo(_fechaFin) <= 0) {
                        output = out;
                        break;
                    }
                } catch (Exception e) {
                    // Si hay un error en las fechas, se ignora la fila
                    System.out.println(new StringBuffer("posibles fechas erroneas --> fechaIni : ").append(fechaIni)
                                       .append("    fechaFin : ").append(fechaFin).toString());
                }
            }
        }

        return(output);
    }

    /**
     *  Método que evalua si la fecha de devengo está dentro del rango de las fechas pasadas por parámetro
     */
    public static boolean evaluateFecha(String fechaDesde, String fechaHasta, String fechaDevengo) {

        // An empty bound means no limit on that side. The row is rejected only when a non-empty
        // from-date fails esFechaMayorOIgual(fechaDevengo, fechaDesde), or a non-empty to-date
        // fails esFechaMayorOIgual(fechaHasta, fechaDevengo). Both bound arguments must be
        // non-null, which the caller ensures by passing "" when a column is missing.
        if ((!fechaDesde.equals("") && !UtilGeneral.esFechaMayorOIgual(fechaDevengo, fechaDesde)) || (!fechaHasta.equals("") && !UtilGeneral.esFechaMayorOIgual(fechaHasta, fechaDevengo))) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * Método que evalua si se puede ejecutar una operación atendiendo al campo concepto de la tabla de supuestos.
     * @param concepto , <b>String</b>, de concepto obtre el cual se va a evaluar la operación.
     * @param opConcepto , <b>String</b>,operación que se va a evaluar sobre el concepto.
     * @return , <b>boolean</b>,true si se puede ejecuta; false en caso contrario.
     */
    private static boolean evaluaConcepto(String concepto, String opConcepto) {
        // An empty concept allows the operation and a null one rejects it. Otherwise the test is a
        // plain substring search: concept "AB,CD" with opConcepto "CD" rejects. opConcepto must be
        // non-null here, and an empty opConcepto rejects every row that has a concept.
        if("".equals(concepto))
            return true;
        else if (concepto==null||concepto.contains(opConcepto))
            return false;
        else return true;
    }
    /**
     * Muestra el diálogo de selección de la reducción agraria.
     * @return <b>String</b>. Posición de la opción seleccionada, o null si se cancela.
     */
    private static String seleccionaReduccionAgraria(JDialog jdParent, String codigo) {
        // Reset first so that cancelling or closing the window returns null instead of an earlier
        // result.
        codAgrario=null;
        // Modal child of the selection dialog, 510x480, centred on it by subtracting half its
        // size.
        final JDialog jd = new JDialog(jdParent, jdParent.getTitle(), true);
        jd.getContentPane().setLayout(null);
        jd.setResizable(false);
        jd.setBounds(jdParent.getX()+(jdParent.getWidth()/2)-255,jdParent.getY()+(jdParent.getHeight()/2)-240,510,480);
        
        //Declaraciones de los componentes
        ExtraLabelTitulo jLTitulo = new ExtraLabelTitulo();
        ExtraLabel jLTransInt = new ExtraLabel();
        // This label gets its key in the constructor and is translated further down through its
        // own traduce call, while the others get plain setText.
        ExtraLabel jLTransPar = new ExtraLabel("REDUCCIONAGRARIATRANSPAR");
        ExtraLabel jLNota1 = new ExtraLabel();
        ExtraLabel jLNota2 = new ExtraLabel();
        
        JPanel jP1 = new JPanel();
        JPanel jP2 = new JPanel();
        JPanel jP3 = new JPanel();
        JPanel jP4 = new JPanel();
        JRadioButton jRB1 = new JRadioButton();
        ExtraLabel jLPor1 = new ExtraLabel();
        JRadioButton jRB2 = new JRadioButton();
        ExtraLabel jLPor2 = new ExtraLabel();
        JRadioButton jRB3 = new JRadioButton();
        ExtraLabel jLPor3 = new ExtraLabel();
        JRadioButton jRB4 = new JRadioButton();
        ExtraLabel jLPor4 = new ExtraLabel();
        JRadioButton jRB5 = new JRadioButton();
        ExtraLabel jLPor5 = new ExtraLabel();
        JRadioButton jRB6 = new JRadioButton();
        ExtraLabel jLPor6 = new ExtraLabel();
        ExtraLabel jL5Bis = new ExtraLabel();
        ExtraLabel jL6Bis = new ExtraLabel();
        
        //Ahora un buttonGroup para que se seleccione solo una posibilidad        
        
        ButtonGroup bg = new ButtonGroup();
        // The order of adding defines the codes: jRB1 to jRB6 are positions 1 to 6. These
        // positions are stored as the Supuesto extra and index TABLAREDUCCIONESAGRARIAS, so
        // reordering changes the meaning of saved codes.
        bg.add(jRB1);
        bg.add(jRB2);
        bg.add(jRB3);
        bg.add(jRB4);
        bg.add(jRB5);
        bg.add(jRB6);
        
        JPanel jPBotones = new JPanel();
        ExtraButton jBAceptar = new ExtraButton();
        ExtraButton jBCancelar = new ExtraButton();
        
        jP1.setLayout(null);
        jP2.setLayout(null);
        jP3.setLayout(null);
        jP4.setLayout(null);
        jPBotones.setLayout(null);
        //Color de fondo
        jd.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
        jP1.setBackground(Constants.BACKGROUNDDATACOLOR);
        jP2.setBackground(Constants.BACKGROUNDDATACOLOR);
        jP3.setBackground(Constants.BACKGROUNDDATACOLOR);
        jP4.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
        //Asignar bordes
        jP1.setBorder(BorderFactory.createLineBorder(Color.black,2));
        jP2.setBorder(BorderFactory.createLineBorder(Color.black,2));
        jP3.setBorder(BorderFactory.createLineBorder(Color.black,2));
        jP4.setBorder(BorderFactory.createLineBorder(Color.black,2));
        jPBotones.setBorder(BorderFactory.createLineBorder(Color.black,2));
        //Hacer transparentes los radiobuttons
        jRB1.setOpaque(false);
        jRB2.setOpaque(false);
        jRB3.setOpaque(false);
        jRB4.setOpaque(false);
        jRB5.setOpaque(false);
        jRB6.setOpaque(false);
        
        //Posicionamiento
        jLTitulo.setBounds(5,5,490,40);
        // Panels 1 and 2 each hold two options with a heading and a note, and panels 3 and 4 hold
        // one option each. The bounds below are relative to each panel.
        jP1.setBounds(10,80,480,80);//Opcion 1
        jP2.setBounds(10,180,480,80);//Opcion 2
        jP3.setBounds(10,280,480,40);//Opcion 3
        jP4.setBounds(10,340,480,40);//Opcion 4
        jPBotones.setBounds(5,395,490,50);
       
        jLTransInt.setBounds(15,0,470,20);
        jRB1.setBounds(15,20,420,20);
        jLPor1.setBounds(430,20,40,20);
        jRB2.setBounds(15,40,420,20);
        jLPor2.setBounds(430,40,40,20);
        jLNota1.setBounds(15,60,470,20);
        
        jLTransPar.setBounds(15,0,470,20);
        jRB3.setBounds(15,20,420,20);
        jLPor3.setBounds(430,20,40,20);
        jRB4.setBounds(15,40,420,20);
        jLPor4.setBounds(430,40,40,20);
        jLNota2.setBounds(15,80,470,20);
       
        // In the single-option panels the radio button sits on the first line, and its
        // continuation label sits on the second line, indented 32 pixels to line up with the
        // button text. The percentage sits on the second line.
        jRB5.setBounds(15,0,420,20);
        jLPor5.setBounds(430,20,40,20);
        jL5Bis.setBounds(32,20,420,20);
        
        jRB6.setBounds(15,0,420,20);
        jLPor6.setBounds(430,20,40,20);
        jL6Bis.setBounds(32,20,420,20);
        
        jBAceptar.setBounds(50, 10, 150, 30);
        jBCancelar.setBounds(290, 10, 150, 30);
        //Ahora la personalización de las etiquetas (Negrita)
        Font fBold = new JLabel().getFont().deriveFont(Font.BOLD);
        jLTransInt.setFont(fBold);
        jLTransPar.setFont(fBold);
        jL5Bis.setFont(fBold);
        jL6Bis.setFont(fBold);
        jLPor1.setFont(fBold);
        jLPor2.setFont(fBold);
        jLPor3.setFont(fBold);
        jLPor4.setFont(fBold);
        jLPor5.setFont(fBold);
        jLPor6.setFont(fBold);
        
        //Ahora el texto explicativo
        jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOREDUCCIONAGRARIA"));
        jLTransInt.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIATRANSINT"));
        jLTransPar.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
        jLNota1.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIANOTA1"));
        jLNota2.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIANOTA2"));
        jRB1.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA1"));
        jRB2.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA2"));
        jRB3.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA3"));
        jRB4.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA4"));
        jRB5.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA5"));
        jRB6.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA6"));
        jL5Bis.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA5BIS"));
        jL6Bis.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("REDUCCIONAGRARIA6BIS"));
        jBAceptar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONOK"));
        jBCancelar.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONCANCEL"));

        //los textos dinámicos calculados dinamicamente
        Tabla tabla = ResourceManager.getInstance().getTablas().getTabla("TABLAREDUCCIONESAGRARIAS");
        jLPor1.setText(new StringBuffer(String.valueOf(tabla.getFila(0).getCelda(0).getValor())).append("%").toString());
        jLPor2.setText(new StringBuffer(String.valueOf(tabla.getFila(1).getCelda(0).getValor())).append("%").toString());
        jLPor3.setText(new StringBuffer(String.valueOf(tabla.getFila(2).getCelda(0).getValor())).append("%").toString());
        jLPor4.setText(new StringBuffer(String.valueOf(tabla.getFila(3).getCelda(0).getValor())).append("%").toString());
        jLPor5.setText(new StringBuffer(String.valueOf(tabla.getFila(4).getCelda(0).getValor())).append("%").toString());
        jLPor6.setText(new StringBuffer(String.valueOf(tabla.getFila(5).getCelda(0).getValor())).append("%").toString());
        
        // Iconos
        jBAceptar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
        jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29))); 
        
        //Añadimos cada componente a su lugar correspondiente para montar cada opción
        //Primero la opcion 1
        jP1.add(jLTransInt);
        jP1.add(jRB1);
        jP1.add(jLPor1);
        jP1.add(jRB2);
        jP1.add(jLPor2);
        jP1.add(jLNota1);
        
        //La opcion 2
        jP2.add(jLTransPar);
        jP2.add(jRB3);
        jP2.add(jLPor3);
        jP2.add(jRB4);
        jP2.add(jLPor4);
        jP2.add(jLNota2);
        
        //La opcion 3
        jP3.add(jRB5);
        jP3.add(jL5Bis);
        jP3.add(jLPor5);
        
        //La opcion 4
        jP4.add(jRB6);
        jP4.add(jL6Bis);
        jP4.add(jLPor6);
        
        //Se añaden los botones de accion
        jPBotones.add(jBAceptar);
        jPBotones.add(jBCancelar);
         
        //Añadimos todo al panel del dialogo
        jd.getContentPane().add(jLTitulo);
        jd.getContentPane().add(jP1);
        jd.getContentPane().add(jP2);
        jd.getContentPane().add(jP3);
        jd.getContentPane().add(jP4);
        jd.getContentPane().add(jPBotones);
        
        //Buscamos el radiobutton con el código seleccionado, si es que se ha rellenado previamente.
        try{
         // The previous code n selects the nth button of the group, so "4" selects jRB4. Any
         // failure, such as non-numeric text or n above 6, is swallowed and leaves nothing
         // selected. n of 0 or less also selects nothing, because jRB stays null.
         if (codigo!=null&&!codigo.trim().equals("")){
         //Obtenemos todos los RadioButtons del ButtonGroup.
         Enumeration elements = bg.getElements();
         JRadioButton jRB = null;
         for(int i=0;i<Integer.parseInt(codigo);i++){
             jRB = (JRadioButton)elements.nextElement();
         }
         if (jRB != null) 
             jRB.setSelected(true); 
         }
        } catch (Exception ex){}       
        // Stores the 1-based position of the selected button as text. With no selection a warning
        // is shown and the dialog stays open, so Aceptar can only close it with a valid code.
        jBAceptar.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               boolean hayAlgo=false;
               Enumeration elements = bg.getElements();
               int i=0;
               //enumeracion de los JRadioButton del grupo
               while (elements.hasMoreElements()){
                   i++;
                   JRadioButton jRB = (JRadioButton)elements.nextElement();
                   if(jRB.isSelected()){
                       hayAlgo=true;
                       codAgrario= new StringBuffer().append(i).toString();
                       break;
                   }
               }
               //si no hay seleccionado ninguno obligaremos a que se seleccione uno
               if(!hayAlgo){
                   JOptionPane.showMessageDialog(jd, ResourceManager.getInstance().getMultiLanguageManager().traduce("SELECCIONEAGRARIO"),jd.getTitle(), JOptionPane.WARNING_MESSAGE);
                    return;
                   }else{
                       jd.dispose();
                   }
           }
        });
        jBCancelar.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    jd.dispose();
                }
            });
        
        // Blocks until the dialog is disposed or closed, then returns the code set by Aceptar, or
        // null.
        jd.setVisible(true);
        return codAgrario;
    }
}
