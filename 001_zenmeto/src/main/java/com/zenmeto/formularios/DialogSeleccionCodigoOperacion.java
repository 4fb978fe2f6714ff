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
import com.zenmeto.utiles.UtilGeneral;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/** Dialogo para seleccion el codigo de operacion */
public class DialogSeleccionCodigoOperacion
{
	/** Codigo de operacion. */
	protected static String codigo="";
	/** Fecha a partir de la cual no se muestra la tarifa OSF */
	protected static final String FECHATOPEOSF = "31/12/2008";
	
	private DialogSeleccionCodigoOperacion()
	{
		//Constructor privado para que no se pueda instanciar
	}
	/**
	 * Muestra un dialogo que permite seleccionar un codigo de operacion
	 * @param codDesc Codigo de operacion que se mostrara seleccionado inicialmente
	 * @param documento Panel de datos de documento donde se establece el codigo de operacion
	 * @param codigoSupuesto Codigo del beneficio fiscal ya seleccionado, con el que debe ser compatible la tarifa
	 */
	public static void seleccionaCodigo(String codDesc,PanelDatosDocumento documento, String codigoSupuesto)
	{
		final JFrame jf=((JFrame)SwingUtilities.getWindowAncestor(documento));
		final JDialog jd=new JDialog(jf,ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),true);
		jd.setBounds(jf.getX()+jf.getWidth()/2-305,jf.getY()+jf.getHeight()/2-300,610,600);
		jd.setResizable(false);
		jd.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
		final ExtraLabelTitulo jLTitulo=new ExtraLabelTitulo();
		final ExtraLabel jLCodigo=new ExtraLabel();
		String coletillaTraduccion=(String)documento.opTipo.getSelectedCodigo();
		//Si el tipo de operacion no es NSJ, las tarifas dependen del concepto de operacion
		if(!coletillaTraduccion.equals("NSJ"))
			coletillaTraduccion=(String)documento.opConcepto.getSelectedCodigo();
		final ExtraTable jTabCodigo=new ExtraTable();
		JScrollPane jscr=new JScrollPane(jTabCodigo);
		JPanel jPBotones=new JPanel();
		jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		final ExtraButton jBAceptar=new ExtraButton();
		final ExtraButton jBCancelar=new ExtraButton();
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
		//Creamos el modelo
		
		final Vector vHeaders = new Vector();
		vHeaders.addElement(ResourceManager.getInstance().getMultiLanguageManager().traduce("CODIGO"));
		vHeaders.addElement(ResourceManager.getInstance().getMultiLanguageManager().traduce("LABELDESCRIPCION"));
		Vector vData = cargaCodiDescrip(coletillaTraduccion, documento.opFechaDevengo.getText());
		int filaSeleccionadaInicialmente = seleccionaFila(vData, codDesc);
		final TableModelNoEditable tmne=new TableModelNoEditable(vData,vHeaders);

		jTabCodigo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTabCodigo.setModel(tmne);
		jscr.getViewport().setBackground(Constants.BACKGROUNDTABLE);
		/*Para habilitar el boton aceptar*/
		jTabCodigo.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				boolean activar=jTabCodigo.getSelectedRowCount()>0;
				jBAceptar.setEnabled(activar);
			}
		});
		jTabCodigo.addMouseListener(new ListenerRatonCodigo(jBAceptar));
		JTableHeader jth=jTabCodigo.getTableHeader();
		jth.setFont(jth.getFont().deriveFont(Font.BOLD));
		(jTabCodigo.getColumn(vHeaders.elementAt(0))).setCellRenderer(new CellCenterAlignment());
		(jTabCodigo.getColumn(vHeaders.elementAt(0))).setMaxWidth(50);
		(jTabCodigo.getColumn(vHeaders.elementAt(1))).setCellRenderer(new RendererDescripcionCodigo());
		//Si con el codigo actual esta seleccionado ese elemento
		// También permitimos seleccionar un codigo si aun no hay uno
		if(filaSeleccionadaInicialmente!=-1)
		{
			jTabCodigo.getSelectionModel().setSelectionInterval(filaSeleccionadaInicialmente,filaSeleccionadaInicialmente);
			//Habilitamos el boton de aceptar si ya hay seleccionado un codigo
			jBAceptar.setEnabled(true);
		}
		else
		{
			jBAceptar.setEnabled(false);
		}
		jBAceptar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
		jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));


		jBAceptar.addActionListener
		(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						codigo=(String)jTabCodigo.getValueAt(jTabCodigo.getSelectedRow(),0);
						
						String fechaDev = documento.opFechaDevengo.getText();
						if (codigoSupuesto != null && !codigoSupuesto.trim().equals("") 
								&& DialogSeleccionCodigoOperacion.codigo != null) {
							boolean compatible = DatosOperacion.tarifaCompatibleConBeneficioFiscalFecha(
									DialogSeleccionCodigoOperacion.codigo, codigoSupuesto, fechaDev);
							if (!compatible) {
								// No se permite seleccionar esa tarifa porque no es compatible con el beneficio fiscal ya seleccionado anteriormente
								  JOptionPane.showMessageDialog(jd, 
								  ResourceManager.getInstance().getMultiLanguageManager().traduce("06R005"),ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"),
							                 JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
								
						final ModelFrame mf=(ModelFrame)SwingUtilities.getWindowAncestor(documento);
						ImpuestoTransmision it=(ImpuestoTransmision)mf.getModelHandler().getImpuesto();
						boolean compatible = ((Liquidacion)(it.getLiquidacion())).getTarifaCompatibleConFechaDevengo(fechaDev, DialogSeleccionCodigoOperacion.codigo);
						if (!compatible) {
							// No se permite seleccionar esa tarifa porque no es compatible con la fecha de devengo
							 mf.muestraMensajeError(documento.traduce("ANYODEVNOCOMPATIBLECONCODIGOTARIFA"));
							return;
						}
						// Si la tarifa solo admite un sujeto pasivo, comprobamos que no haya mas de uno
						if (!fechaDev.trim().equals("") && ImpuestoTransmision.isSolo1SujetoPasivo(fechaDev, (String)documento.opConcepto.getSelectedCodigo(), DialogSeleccionCodigoOperacion.codigo)) {
							if (it.getDatosPersonales().getSujetoPasivoCount().intValue() > 1) {
							
								// No se permite seleccionar esa tarifa porque no es compatible con el numero de sujetos pasivos que existen
								mf.muestraMensajeError(documento.traduce("06E017"));
								return;
							}
						}
						// Ha cambiado con respecto al que había, así que lo establecemos en el documento.
						if (!codigo.equals(codDesc)) {
							documento.setCodigoOperacion(codigo,(String)jTabCodigo.getValueAt(jTabCodigo.getSelectedRow(),1));
						}
						//Dispose del dialogo
						jd.dispose();
					}
				}
				);
		final JDialog jdC=jd;
		jBCancelar.addActionListener
		(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						jdC.dispose();
					}
				}
				);
		jd.setVisible(true);
	}
	/**
	 * Carga en un Vector los codigo de tarifas correspondientes al tipo/concepto de operacion
	 * @param coletillaTraduccion Tipo/concepto de operacion
	 * @param fechaDev Fecha de devengo
	 * @return Vector con los codigos de tarifas correspondientes al tipo/concepto de operacion
	 */
	private static Vector cargaCodiDescrip(String coletillaTraduccion, String fechaDev)
	{
		Vector vData=null;
		Vector vCodigos=ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(new StringBuffer("TABLACODIGOSCODDESC").append(coletillaTraduccion).toString());
			Vector vDescrip=ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(new StringBuffer("TABLADESCRIPCIONCODDESC").append(coletillaTraduccion).toString());
		if(!vCodigos.isEmpty()&&!vDescrip.isEmpty())
		{
			vData=new Vector();
			for(int i=0;i<vCodigos.size();i++)
			{
				String cod = (String)vCodigos.elementAt(i);
				//La tarifa OSF no se muestra si la fecha de devengo es posterior a FECHATOPEOSF
				if (fechaDev == null || "".equals(fechaDev) || !"OSF".equalsIgnoreCase(cod) || !UtilGeneral.esFechaMayor(fechaDev, FECHATOPEOSF)) {
				Vector vFila=new Vector();
				vFila.addElement(cod);
				vFila.addElement(vDescrip.elementAt(i));
				vData.addElement(vFila);
			}
			}
			
		}
		return vData;
	}
	private static int seleccionaFila(Vector vData, String codTarifa) {
		int filaSeleccionada = -1;
		if (vData != null && !codTarifa.equals("")) {
			int numFilas = vData.size();
			for (int i=0; i<numFilas && filaSeleccionada == -1; i++) {
				Vector vFila = (Vector) vData.get(i);
				if (vFila != null && vFila.get(0) != null) {
					String codTarifaAux = vFila.get(0).toString();
					if (codTarifa.equalsIgnoreCase(codTarifaAux)) {
						filaSeleccionada = i;
					}
				}
			}
		}
		return filaSeleccionada;
	}
}
