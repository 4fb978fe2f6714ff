/*
 * A Swing window that edits and saves the presenter's data: tax ID (checked when the field loses
 * focus), name, postal address, street type, province, phone and email, with the country pinned to
 * the code "ES". The constructor builds a null-layout form in jbInit, fills the street-type and
 * province combos from the model's translated lists, and then loads any saved values in
 * inicializaDatos. Street types and provinces are stored as codes rather than display text. Street
 * types map through the parallel vector vSiglasTipoVia, and provinces through the static
 * codigosProvincias array, whose index follows the province combo's item order. Saving builds a
 * new "PRESENTADOR" Subconfiguracion for Controlador.userconfig. Depending on vista's active
 * screen, it then either shows a notice or offers to assign the data to the current form, and
 * finally closes the window.
 */
package com.zenmeto.formularios;

import com.zenmeto.Controlador;
import com.zenmeto.Model;
import com.zenmeto.util.MiComboBox;
import com.zenmeto.util.MiLabel;
import com.zenmeto.util.MiTextField;
import com.zenmeto.util.StringUtil;
import com.zenmeto.util.lenghtDocument;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The frame is its own ActionListener only for changes to jCPais; the three buttons and the tax ID
 * field use anonymous listeners that forward to the jButtonN_ and jTextField1_ methods.
 */
public class FramePresentador extends JFrame implements ActionListener {

	/**
	 * Both references are set in the constructor. vista supplies the model, the translated country
	 * lists, the active-screen fields and the assignment target when saving.
	 */
	private Model model = null;
	private Vista vista = null;

	/**
	 * Shared by every instance and rewritten by initCodigosProvincias on each construction. Entry
	 * i is the numeric code saved for province combo item i, so LISTAPROVINCIAS must list
	 * provinces in this order with no more than 52 items.
	 */
	public static int[] codigosProvincias = new int[52];

/*****************************************************************************/
	
	MiLabel jLabel1 = new MiLabel();
	MiLabel jLabel2 = new MiLabel();
	MiLabel jLabel3 = new MiLabel();
	MiLabel jLabel12 = new MiLabel();
	MiLabel jLabel14 = new MiLabel();
	MiLabel jLabel4 = new MiLabel();
	MiLabel jLabel5 = new MiLabel();
	MiLabel jLabel6 = new MiLabel();
	MiLabel jLabel7 = new MiLabel();
	MiLabel jLabel8 = new MiLabel();
	MiLabel jLabel9 = new MiLabel();
	MiLabel jLabel10 = new MiLabel();
	MiLabel jLabel11 = new MiLabel();
	MiLabel jLabel13 = new MiLabel();
	
	/**
	 * Each field's lenghtDocument limit matches its third constructor argument. jTextField1 holds
	 * the tax ID and is checked by jTextField1_focusLost.
	 */
	MiTextField jTextField1 = new MiTextField(new lenghtDocument(9, lenghtDocument.ALFANUMERICO), "", 9);
	MiTextField jTextField2 = new MiTextField(new lenghtDocument(60, lenghtDocument.ALFANUMERICO), "", 60);
	MiComboBox jComboBox1 = new MiComboBox();
	MiTextField jTextField3 = new MiTextField(new lenghtDocument(40, lenghtDocument.ALFANUMERICO), "", 40);
	MiTextField jTextField4 = new MiTextField(new lenghtDocument(4, lenghtDocument.ALFANUMERICO), "", 4);
	MiTextField jTextField5 = new MiTextField(new lenghtDocument(2, lenghtDocument.ALFANUMERICO), "", 2);
	MiTextField jTextField6 = new MiTextField(new lenghtDocument(2, lenghtDocument.ALFANUMERICO), "", 2);
	MiTextField jTextField7 = new MiTextField(new lenghtDocument(2, lenghtDocument.ALFANUMERICO), "", 2);
	/**
	 * Postal code field; it is the only field built with the ENTERO mode instead of ALFANUMERICO.
	 */
	MiTextField jTextField8 = new MiTextField(new lenghtDocument(5, lenghtDocument.ENTERO), "", 5);
	MiTextField jTextField9 = new MiTextField(new lenghtDocument(40, lenghtDocument.ALFANUMERICO), "", 40);
	/**
	 * jCPais is hidden and only ever receives the name whose code is "ES"; jTPais shows that same
	 * name read-only where the user can see it.
	 */
	MiComboBox jCPais= new MiComboBox();
	MiTextField jTPais = new MiTextField(new lenghtDocument(30, lenghtDocument.ALFANUMERICO), "", 30);
	/**
	 * Province combo; its selected index is turned into a code through codigosProvincias, both
	 * when loading and when saving.
	 */
	MiComboBox jComboBox2 = new MiComboBox();
	MiTextField jTextField10 = new MiTextField(new lenghtDocument(9, lenghtDocument.ALFANUMERICO), "", 9);
	MiTextField jTextField12 = new MiTextField(new lenghtDocument(40, lenghtDocument.ALFANUMERICO), "", 40);
	
	JPanel jPanel1 = new JPanel();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jButton3 = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();

	MiLabel jLabel15 = new MiLabel();
	JPanel jPanel2 = new JPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	/*****************************************************************************/

/*****************************************************************************/

    Border border1; 
    TitledBorder titledBorder1;
    Border border2;
    Border border3;

/*****************************************************************************/

	Vector vSiglasTipoVia = new Vector();
	
/*****************************************************************************/

	public FramePresentador(Vista vista) {

		// model is taken from vista before setGUI runs, because jbInit calls traduce and reads
		// model fields right away.
		this.vista = vista;
		this.model = vista.getModel();
		
		setIconImage(Vista.iconoATC);

		// The wait cursor covers building and loading, and is reset before the window is sized and
		// shown.
		getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		setGUI();
		inicializaDatos();

		getGlassPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		setBounds(200, 200, 632 + 1, 325);
		setVisible(true);
	}

/*****************************************************************************/

	private String traduce(String nombre) {
		// Labels and messages are looked up by key through the model, so the form follows the
		// model's current language.
		return model.traduce(nombre);
	}
	
	private Vector traduceLista(String nombre) {
		return model.traduceMultiple(nombre);
	}

/*****************************************************************************/

	private void setGUI() {
		// A failure in jbInit skips loading both combos and is only printed; the constructor still
		// loads data and shows the window.
		try {

			jbInit();
			cargaTiposVia();
			cargaProvincias();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
/*****************************************************************************/

	private void cargaTiposVia(){
		// The current selection is remembered by abbreviation before reloading, so the same street
		// type stays selected even if its position differs in the new list. On the first call the
		// vector is empty, siglas stays "" and nothing is selected.
		String siglas = "";
		if (vSiglasTipoVia.size() > 0)
			siglas = (String)vSiglasTipoVia.elementAt(jComboBox1.getSelectedIndex());
			
		// The abbreviation list and the display list are read separately and must have the same
		// order and length for the index pairing to hold.
		vSiglasTipoVia = traduceLista("SIGLASTIPOSVIA");
		Vector v = traduceLista("TIPOSVIA");
		jComboBox1.removeAllItems();
		for (int i = 0; i < v.size(); i++){
			jComboBox1.addItem(v.elementAt(i));
		}
		if ("".equals(siglas)){
			jComboBox1.setSelectedIndex(-1);
		}else{
			// indexOf gives -1 when the remembered abbreviation is not in the new list, which
			// clears the selection.
			jComboBox1.setSelectedIndex(vSiglasTipoVia.indexOf(siglas));
		}
	}
	
/*****************************************************************************/

	public void cargaProvincias(){
		// Items are appended to whatever the combo already holds, and the selection is then
		// cleared so no province is chosen by default.
		Vector listaProvincias = model.traduceMultiple("LISTAPROVINCIAS");
		for (int i = 0; i < listaProvincias.size(); i++){
			jComboBox2.addItem((String)listaProvincias.elementAt(i));
		}
		jComboBox2.setSelectedIndex(-1);
	}
	
/*****************************************************************************/
	
	private void jbInit() throws Exception {
		
		// The province codes are filled first, so the array matches the current language before
		// inicializaDatos looks codes up.
		initCodigosProvincias();
		
	    border1 = BorderFactory.createLineBorder(Color.black,2);
	    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178)),"");
	    border2 = BorderFactory.createLineBorder(Color.black,2);
	    border3 = BorderFactory.createLineBorder(Color.black,2);

		jLabel1.setAlignmentX((float) 5.0);
		jLabel1.setDoubleBuffered(true);
		jLabel1.setText(traduce("LABELNIFCIF"));
		jLabel1.setBounds(new Rectangle(7, 50, 72, 20));
		getContentPane().setBackground(Vista.BACKGROUNDCOLOR);

		// The window is locked to its fixed size only when the model's OS string contains
		// "windows"; elsewhere it stays resizable.
		if (model.SO.toLowerCase().indexOf("windows") != -1)
			setResizable(false);

		setTitle(model.getMensajeTitulo());
		// With no layout manager, every component relies on the explicit setBounds calls in this
		// method.
		getContentPane().setLayout(null);
		jLabel2.setText(traduce("LABELNOM"));
		jLabel2.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel2.setBounds(new Rectangle(91, 48, 534, 24));
		jLabel3.setToolTipText("");
		jLabel3.setText(traduce("LABELTIPOVIA"));
		jLabel3.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel3.setBounds(new Rectangle(7, 96, 138, 26));
		jLabel12.setText(traduce("LABELPAIS"));
		jLabel12.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel12.setBounds(new Rectangle(448, 197, 169, 26));

		jLabel14.setToolTipText("");
		jLabel14.setText(traduce("LABELEMAIL"));
		jLabel14.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel14.setBounds(new Rectangle(84, 199, 290, 21));
		
		jLabel4.setText(traduce("LABELVIA"));
		jLabel4.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel4.setBounds(new Rectangle(150, 101, 276, 17));
		jLabel5.setText(traduce("LABELESCALERA"));
		jLabel5.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel5.setBounds(new Rectangle(485, 103, 55, 17));
		jLabel6.setText(traduce("LABELPISO"));
		jLabel6.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel6.setBounds(new Rectangle(541, 103, 27, 17));
		jLabel7.setText(traduce("LABELNUMERO"));
		jLabel7.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel7.setBounds(new Rectangle(434, 103, 51, 17));
		jLabel8.setText(traduce("LABELPUERTA"));
		jLabel8.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel8.setBounds(new Rectangle(577, 103, 39, 17));



		jLabel9.setText(traduce("LABELCP"));
		jLabel9.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel9.setBounds(new Rectangle(7, 152, 72, 17));
		jLabel10.setText(traduce("LABELMUNICIPI"));
		jLabel10.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel10.setBounds(new Rectangle(84, 152, 286, 17));
		jLabel11.setText(traduce("LABELPROVINCIA"));
		jLabel11.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel11.setBounds(new Rectangle(375, 152, 242, 17));
		jLabel13.setText(traduce("LABELTEL"));
		jLabel13.setFont(new Font(Controlador.fuentePorDefecto, 0, 10));
		jLabel13.setBounds(new Rectangle(7, 200, 72, 17));
		jTextField1.setBounds(new Rectangle(7, 72, 80, 21));
		// Only losing focus triggers the tax ID check; gaining focus does nothing.
		jTextField1.addFocusListener(
			new FocusListener(){
				public void focusGained(FocusEvent fe){}
				public void focusLost(FocusEvent fe){jTextField1_focusLost(fe);}
			}
		);
		jTextField2.setBounds(new Rectangle(91, 72, 533, 21));
		jComboBox1.setBackground(Color.white);
		jComboBox1.setBounds(new Rectangle(7, 121, 139, 21));
		jTextField3.setBounds(new Rectangle(149, 121, 282, 21));
		jTextField4.setBounds(new Rectangle(434, 121, 48, 21));
		jTextField5.setBounds(new Rectangle(485, 121, 53, 21));
		jTextField6.setBounds(new Rectangle(541, 121, 34, 21));
		jTextField7.setBounds(new Rectangle(578, 121, 39, 21));
		jTextField8.setBounds(new Rectangle(7, 170, 72, 21));
		jTextField9.setBounds(new Rectangle(83, 170, 287, 21));

		jCPais.setBounds(new Rectangle(334, 170, 187, 21));
		jTPais.setBounds(new Rectangle(448, 170+49, 170, 21));
		// CODIGOSPAISES and PAISES are read as parallel lists, so PAISES must not be longer than
		// CODIGOSPAISES or elementAt fails.
		Vector codigosPaises = vista.traduceMultiple("CODIGOSPAISES");
		Vector codigoES = new Vector(); codigoES.addElement("ES");
		// Giving jCPais a code list with only "ES" matches the single country name added in the
		// loop below.
		jCPais.setCodigos(codigoES);
		jCPais.setVisible(false);
		
		Vector paises = vista.traduceMultiple("PAISES");
		// Only the country whose code is "ES" is added to the combo and copied into the visible
		// read-only field.
		for (int i = 0; i < paises.size(); i++){
			if ( ( (String)codigosPaises.elementAt(i) ).equals("ES") ){
				jCPais.addItem((String)paises.elementAt(i));
				jTPais.setText((String)paises.elementAt(i));
			}
		}
		jCPais.setSelectedCodigo("ES");
		jTPais.setEditable(false);
		
		jComboBox2.setBackground(Color.white);
		jComboBox2.setBounds(new Rectangle(375, 170, 243, 21));

		jTextField10.setBounds(new Rectangle(7, 219, 72, 21));

		jTextField12.setBounds(new Rectangle(83, 219, 360, 21));
		jPanel1.setBackground(Color.white);
		jPanel1.setBorder(BorderFactory.createLineBorder(Color.black));
		jPanel1.setBounds(new Rectangle(7, 253, 611, 37));
		jPanel1.setLayout(flowLayout1);
		jButton1.setText(traduce("LABELGUARDARCAMBIOS"));
		jButton1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){jButton1_actionPerformed(e);}
		});
		jButton2.setText(traduce("LABELDESHACERCAMBIOS"));
		jButton2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){jButton2_actionPerformed(e);}
		});
		jButton3.setText(traduce("BOTONCANCEL"));
		jButton3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){jButton3_actionPerformed(e);}
		});
		jLabel15.setFont(new Font("Serif", 3, 18));
		jLabel15.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel15.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jLabel15.setText(traduce("LABELPRESENTADORUNICO"));
		
		jPanel2.setLayout(flowLayout2);
		jPanel2.setBackground(Color.white);
		jPanel2.setBorder(border3);
		jPanel2.setBounds(new Rectangle(7, 12, 611, 35));
		
		getContentPane().add(jLabel3, null);

		getContentPane().add(jLabel4, null);

		getContentPane().add(jTextField1, null);
		getContentPane().add(jTextField2, null);
		getContentPane().add(jLabel2, null);
		getContentPane().add(jLabel1, null);
		getContentPane().add(jComboBox1, null);
		getContentPane().add(jTextField3, null);
		getContentPane().add(jLabel9, null);
		getContentPane().add(jTextField8, null);
		getContentPane().add(jLabel10, null);
		getContentPane().add(jTextField9, null);
		getContentPane().add(jLabel11, null);
		getContentPane().add(jCPais, null);
		getContentPane().add(jComboBox2, null);
		getContentPane().add(jLabel13, null);
		getContentPane().add(jTextField10, null);
		getContentPane().add(jLabel14, null);
		getContentPane().add(jTextField12, null);
		getContentPane().add(jPanel1, null);
		jPanel1.add(jButton1, null);
		jPanel1.add(jButton2, null);
		jPanel1.add(jButton3, null);
		getContentPane().add(jPanel2, null);
		jPanel2.add(jLabel15, null);
		getContentPane().add(jTPais, null);
		getContentPane().add(jLabel12, null);
		getContentPane().add(jTextField7, null);
		getContentPane().add(jLabel7, null);
		getContentPane().add(jTextField4, null);
			getContentPane().add(jLabel5, null);

			getContentPane().add(jTextField5, null);
			getContentPane().add(jLabel6, null);
			getContentPane().add(jTextField6, null);
			getContentPane().add(jLabel8, null);

		// Selecting a country other than "ES" clears and disables the province combo (see
		// actionPerformed).
		jCPais.addActionListener(this);
		// The hidden country combo never keeps focus. On gaining focus it disables itself and
		// passes focus to the phone field, and it re-enables itself when focus leaves.
		jCPais.addFocusListener(
			new FocusListener(){
				public void focusGained(FocusEvent fe){
		                	jCPais.setEnabled(false) ;
		                	jTextField10.requestFocus();
				}
				public void focusLost(FocusEvent fe){
					jCPais.setEnabled(true);
				}
			}
		);
	}
	


	/**
	 * Used both at startup and by the undo button, so it must set every field, including empty
	 * ones. The country is always reset to "ES", whatever was saved under PAIS.
	 */
	private void inicializaDatos(){
		Subconfiguracion presentador = Controlador.userconfig.getSubconfiguracion("PRESENTADOR");

		if (presentador != null){
			jTextField1.setText(presentador.getValor("NIFCIF"));
			jTextField2.setText(presentador.getValor("NOMBREORAZONSOCIAL"));
			jTextField3.setText(presentador.getValor("VIAPUBLICA"));
			jTextField4.setText(presentador.getValor("NUMEROEDIFICIOOPUNTOKILOMETRICO"));
			jTextField5.setText(presentador.getValor("ESCALERA"));
			jTextField6.setText(presentador.getValor("PISO"));
			jTextField7.setText(presentador.getValor("PUERTA"));
			jTextField8.setText(presentador.getValor("CODIGOPOSTAL"));
			jTextField9.setText(presentador.getValor("LOCALIDAD"));

			jCPais.setSelectedCodigo("ES");
			jTextField10.setText(presentador.getValor("TELEFONO"));
			jTextField12.setText(presentador.getValor("EMAIL"));
			
			try {
				String tipovia = presentador.getValor("TIPOVIA");
				String provincia = presentador.getValor("PROVINCIA");
				
				// A missing or unknown abbreviation gives -1, which leaves no street type
				// selected.
				jComboBox1.setSelectedIndex(vSiglasTipoVia.indexOf(tipovia));
				if (provincia == null || provincia.equals("")){
					jComboBox2.setSelectedIndex(-1);
				}else{
					// Example: a saved "43" makes getIndexProvincia return 3 in either table, so
					// the fourth combo item is selected. A non-numeric value throws here after the
					// street type is already set, and the province selection is left unchanged.
					jComboBox2.setSelectedIndex(getIndexProvincia(Integer.parseInt(provincia)));
				}
			} catch (java.lang.NumberFormatException nfe){
				nfe.printStackTrace();
			}
		}else{
			jTextField1.setText("");
			jTextField2.setText("");
			jTextField3.setText("");
			jTextField4.setText("");
			jTextField5.setText("");
			jTextField6.setText("");
			jTextField7.setText("");
			jTextField8.setText("");
			jTextField9.setText("");
			jCPais.setSelectedCodigo("ES");
			// The combo is made non-editable only when no saved presenter exists.
			jCPais.setEditable(false);
			jTextField10.setText("");
			jTextField12.setText("");
			jComboBox1.setSelectedIndex(-1);
			jComboBox2.setSelectedIndex(-1);
		}
	}
		
	/**
	 * Linear search for the first position holding code; it returns -1 when the code is absent,
	 * which clears the combo's selection. Each table holds every code from 1 to 52 exactly once,
	 * so a match is unique.
	 */
	private int getIndexProvincia(int code) {
		int index = -1;
		for(int i = 0; i < FramePresentador.codigosProvincias.length && index == -1; i++){
			if (FramePresentador.codigosProvincias[i]==code){
				index = i;
			}
		}
		return index;
	}

	/**
	 * Hides the window before disposing of its resources. This is reached from the cancel button
	 * and at the end of every save.
	 */
	private void close(){
		setVisible(false);
		dispose();
	}
	
	/**
	 * Save button: stores the form and closes it.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		guardaPresentador();
	}

	/**
	 * Undo button: discards edits by reloading the last saved configuration.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		inicializaDatos();
	}

	/**
	 * Cancel button: closes without saving anything.
	 */
	void jButton3_actionPerformed(ActionEvent e) {
		close();
	}

	/**
	 * An empty field is accepted so the user can leave it blank. Invalid text is erased before the
	 * warning appears, so a bad tax ID is never kept.
	 */
	void jTextField1_focusLost(FocusEvent e) {
		if (!jTextField1.getText().equals("")){
			if (!StringUtil.bValidarNIF(jTextField1.getText())){
				jTextField1.setText("");
				JOptionPane.showMessageDialog(this, traduce("00R002"), model.getMensajeTitulo(), JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	// Guarda los datos del presentador, bien en el fichero de configuracion o
	// bien en el mismo formulario.
	private void guardaPresentador(){
		// A fresh section is built each time, so every key is written, empty strings included,
		// rather than only the fields that changed.
		Subconfiguracion presentador = new Subconfiguracion("PRESENTADOR");
		
		presentador.setValor("NIFCIF", jTextField1.getText());
		presentador.setValor("NOMBREORAZONSOCIAL", jTextField2.getText());
		presentador.setValor("VIAPUBLICA", jTextField3.getText());
		presentador.setValor("NUMEROEDIFICIOOPUNTOKILOMETRICO", jTextField4.getText());
		presentador.setValor("ESCALERA", jTextField5.getText());
		presentador.setValor("PISO", jTextField6.getText());
		presentador.setValor("PUERTA", jTextField7.getText());
		presentador.setValor("CODIGOPOSTAL", jTextField8.getText());
		presentador.setValor("LOCALIDAD", jTextField9.getText());
		// PAIS is written here even though inicializaDatos never reads it back.
		presentador.setValor("PAIS", (String)jCPais.getSelectedCodigo());
		presentador.setValor("TELEFONO", jTextField10.getText());
		presentador.setValor("EMAIL", jTextField12.getText());
		
		// Street type is saved as its abbreviation, or as "" when nothing is selected.
		String tipoVia = "";
		if ( jComboBox1.getSelectedIndex()!=-1 )
			tipoVia = (String)vSiglasTipoVia.elementAt(jComboBox1.getSelectedIndex());
		presentador.setValor("TIPOVIA", tipoVia);
		
	    // No guardamos el valor en cadena sino el numerico que corresponde
	    String provincia = "";
	    // The selected index is turned into a code through the table for the current language.
	    // Example: index 4 saves "3" when the language is "CT" and "1" otherwise. With no
	    // selection, "" is saved.
	    int cod = jComboBox2.getSelectedIndex();
	    if (cod != -1)
	        provincia = FramePresentador.codigosProvincias[cod] + "";

        presentador.setValor("PROVINCIA", provincia);

		// The section is added to the user configuration before any dialog, so it is stored
		// whichever branch follows.
		Controlador.userconfig.addSubconfiguracion(presentador);
		
		// On the index or presentation screens the data is only stored; on any other screen the
		// user is asked whether to assign it to the current form as well.
		if (vista.pantallaActiva == vista.pantIndice
				|| vista.pantallaActiva == vista.pantPresentacion) {
			JOptionPane.showMessageDialog(this, traduce("PRESENTADORGUARDADO"),
					traduce("TITULOAPP"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			// Only a YES answer assigns the presenter to vista and marks the form as modified; NO
			// or closing the dialog skips both.
			if (JOptionPane.showConfirmDialog(this, traduce("PRESENTADORASIGNAR"), traduce("TITULOAPP"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				vista.asignaPresentador(presentador);
				Vista.vigilante.setModificado(true);
			}
		}
		close();
	}	

	/**
	 * Keeps the province combo in step with the country. It is enabled only while the code "ES" is
	 * selected, and otherwise cleared and disabled.
	 */
	public void actionPerformed(ActionEvent ae){
    	if (!jCPais.getSelectedCodigo().equals("ES")){
    		jComboBox2.setSelectedIndex(-1);
    		jComboBox2.setEnabled(false);
    	}else{
    		jComboBox2.setEnabled(true);
    	}
	}
	
	/**
	 * Fills the index-to-code table for the province combo. Language "CT" and every other language
	 * use different orders, and both orders must match the order of that language's
	 * LISTAPROVINCIAS.
	 */
	private void initCodigosProvincias(){
		
		// The first four positions are the same in both tables; from position 4 on the order
		// differs. For example, position 12 holds 48 for "CT" and 9 otherwise.
		if (model.getIdioma().equals("CT")){
			codigosProvincias[0] = 8;
			codigosProvincias[1] = 17;
			codigosProvincias[2] = 25;
			codigosProvincias[3] = 43;
			codigosProvincias[4] = 3;
			codigosProvincias[5] = 1;
			codigosProvincias[6] = 2;
			codigosProvincias[7] = 4;
			codigosProvincias[8] = 33;
			codigosProvincias[9] = 5;
			codigosProvincias[10] = 6;
			codigosProvincias[11] = 7;
			codigosProvincias[12] = 48;
			codigosProvincias[13] = 9;
			codigosProvincias[14] = 10;
			codigosProvincias[15] = 11;
			codigosProvincias[16] = 39;
			codigosProvincias[17] = 12;
			codigosProvincias[18] = 51;
			codigosProvincias[19] = 13;
			codigosProvincias[20] = 14;
			codigosProvincias[21] = 15;
			codigosProvincias[22] = 16;
			codigosProvincias[23] = 18;
			codigosProvincias[24] = 19;
			codigosProvincias[25] = 20;
			codigosProvincias[26] = 21;
			codigosProvincias[27] = 23;
			codigosProvincias[28] = 24;
			codigosProvincias[29] = 27;
			codigosProvincias[30] = 28;
			codigosProvincias[31] = 29;
			codigosProvincias[32] = 52;
			codigosProvincias[33] = 30;
			codigosProvincias[34] = 31;
			codigosProvincias[35] = 22;
			codigosProvincias[36] = 32;
			codigosProvincias[37] = 34;
			codigosProvincias[38] = 35;
			codigosProvincias[39] = 36;
			codigosProvincias[40] = 26;
			codigosProvincias[41] = 37;
			codigosProvincias[42] = 38;
			codigosProvincias[43] = 50;
			codigosProvincias[44] = 40;
			codigosProvincias[45] = 41;
			codigosProvincias[46] = 42;
			codigosProvincias[47] = 44;
			codigosProvincias[48] = 45;
			codigosProvincias[49] = 46;
			codigosProvincias[50] = 47;
			codigosProvincias[51] = 49;
		}else{
			codigosProvincias[0] = 8;
			codigosProvincias[1] = 17;
			codigosProvincias[2] = 25;
			codigosProvincias[3] = 43;
			codigosProvincias[4] = 1;
			codigosProvincias[5] = 2;
			codigosProvincias[6] = 3;
			codigosProvincias[7] = 4;
			codigosProvincias[8] = 33;
			codigosProvincias[9] = 5;
			codigosProvincias[10] = 6;
			codigosProvincias[11] = 7;
			codigosProvincias[12] = 9;
			codigosProvincias[13] = 10;
			codigosProvincias[14] = 11;
			codigosProvincias[15] = 39;
			codigosProvincias[16] = 12;
			codigosProvincias[17] = 51;
			codigosProvincias[18] = 13;
			codigosProvincias[19] = 14;
			codigosProvincias[20] = 15;
			codigosProvincias[21] = 16;
			codigosProvincias[22] = 18;
			codigosProvincias[23] = 19;
			codigosProvincias[24] = 20;
			codigosProvincias[25] = 21;
			codigosProvincias[26] = 22;
			codigosProvincias[27] = 23;
			codigosProvincias[28] = 24;
			codigosProvincias[29] = 27;
			codigosProvincias[30] = 28;
			codigosProvincias[31] = 29;
			codigosProvincias[32] = 52;
			codigosProvincias[33] = 30;
			codigosProvincias[34] = 31;
			codigosProvincias[35] = 32;
			codigosProvincias[36] = 34;
			codigosProvincias[37] = 35;
			codigosProvincias[38] = 36;
			codigosProvincias[39] = 26;
			codigosProvincias[40] = 37;
			codigosProvincias[41] = 38;
			codigosProvincias[42] = 40;
			codigosProvincias[43] = 41;
			codigosProvincias[44] = 42;
			codigosProvincias[45] = 44;
			codigosProvincias[46] = 45;
			codigosProvincias[47] = 46;
			codigosProvincias[48] = 47;
			codigosProvincias[49] = 48;
			codigosProvincias[50] = 49;
			codigosProvincias[51] = 50;
		}
	}
}
