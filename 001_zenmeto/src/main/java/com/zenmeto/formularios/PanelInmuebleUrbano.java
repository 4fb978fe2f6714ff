/*
 * A Swing form panel, built on PanelBien, for entering an urban property: the constructor lays out
 * fixed-position labels and fields in two bordered subpanels (property and address data, then
 * guarantee amounts), attaches listeners and help chapters, and finally loads the lookup table
 * used by the floor field. fillData lets the superclass populate the fields, then turns the
 * guarantee checkbox on or off from the Bien and refreshes the guarantee and cadastral-reference
 * state. Ticking or unticking the guarantee checkbox, or leaving any guarantee amount field, calls
 * actualizaBaseImponible, which either writes the sum of the four amounts into baseImponible or
 * clears the amounts. The constructor flag mustValidarRef decides whether the cadastral checkbox
 * gets a place in the layout and whether the reference label is marked mandatory.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraCheckBox;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.Bien;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.tablas.Tabla;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PanelInmuebleUrbano extends PanelBien {

	ExtraLabelTitulo jLTitulo       = new ExtraLabelTitulo("TITULOINMUEBLEURBANO");
	
	ExtraLabel jLTipusBe     		= new ExtraLabel("TIPUSDEBE");
	ExtraLabel jLDescripcio  		= new ExtraLabel("DESCRIPCIOBE");
	ExtraLabel jLSigla    	 		= new ExtraLabel(true,"SIGLA");
	ExtraLabel jLNumero    	 		= new ExtraLabel("NUMERO");
	ExtraLabel jLEscalera    		= new ExtraLabel("ESCALERA");
	ExtraLabel jLPis         		= new ExtraLabel("PIS");
	ExtraLabel jLPorta       		= new ExtraLabel("PUERTA");
	ExtraLabel jLSuperficie  		= new ExtraLabel("SUPERFICIE"); 
	ExtraLabel jLReferencia  		= new ExtraLabel("REFERENCIA"); 	
	ExtraLabel jLValorTotal  		= new ExtraLabel("VALORTOTALDECLARAT"); 
	ExtraLabel jLBaseImposable		= new ExtraLabel(true,"VALORDECLARADOPARTEADQUIRIDA");
	
	/**
	 * The tooltip for this field is built by a PanelHelpToolTip tied to "TABLACAMPOTIPOBIEN"
	 * instead of the default Swing tooltip; jbInit also makes the field non-editable, so the user
	 * cannot type into it.
	 */
	public	ExtraTextField          tipoDescripcion =  new ExtraTextField(5,ExtraTextField.ALFANUMERICO) { public javax.swing.JToolTip createToolTip() { return new PanelHelpToolTip(this,"TABLACAMPOTIPOBIEN"); }};
	public	ExtraTextField          descripcion =  new ExtraTextField(50,0);
	public	ExtraTextField          nombreVia =  new ExtraTextField(40,0);
	
	public	ExtraTextField          numero =  new ExtraTextField(4,3);
	public	ExtraTextField          escalera =  new ExtraTextField(2,0);
	public	ExtraTextField          piso =  new ExtraTextField(2,0);
	/**
	 * Stays null until the constructor's last statement, after jbInit has already run; the piso
	 * focus listener reads this field only when the event fires, so it sees the loaded table and
	 * not the null.
	 */
	Tabla tablaPiso = null;
	public	ExtraTextField          puerta =  new ExtraTextField(2,0);
	  
	public	ExtraCheckBox           chkRefCatastral =  new ExtraCheckBox("CHK_REFCATASTRAL");
	public	ExtraTextField          superficie =  new ExtraTextField(8,4);
	public	ExtraTextField          referenciaCatastral =  new ExtraTextField(20,0);
	public	ExtraTextField          valorTotal =  new ExtraTextField(13,4);

	public	ExtraComboBox           sigla =  new ExtraComboBox("SIGLASTIPOSVIA","TIPOSVIA","CR",true) ;
	
	JPanel jPPrincipal = new JPanel();
	/**
	 * jbInit and jbInit_setBounds branch on this flag, so the constructor must assign it before
	 * calling jbInit.
	 */
	private boolean apareceValRef = false;

	/**
	 * Order matters: the superclass sets up the shared fields, the flag is stored, the layout and
	 * listeners are built, and only then is the floor lookup table fetched.
	 */
	public PanelInmuebleUrbano(ModelFrame mf,int modelo, boolean mustValidarRef) {
		super(mf,modelo);
		apareceValRef = mustValidarRef;
		jbInit();
		tablaPiso = ResourceManager.getInstance().getTablas().getTabla("TABLACAMPOPISO");
	}




	/**
	 * Uses a null layout, so every component is placed only by the explicit bounds set in
	 * jbInit_setBounds; anything given no bounds there keeps a zero size and stays invisible.
	 */
	private void jbInit() {

		this.setLayout(null);
		this.setBackground(Constants.BACKGROUNDCOLOR);

		// The country, province, municipality, postal code and street-name labels, all inherited
		// from the superclass, are flagged as mandatory for this property type.
		jLPais.setObligatorio(true);
		jLProvincia.setObligatorio(true);
		jLMunicipi.setObligatorio(true);
		jLCodiPostal.setObligatorio(true);
		this.jLNomVia.setObligatorio(true);
		
		jPPrincipal.setLayout(null);
		jPPrincipal.setOpaque(true);
		jPPrincipal.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPPrincipal.setBorder(BorderFactory.createLineBorder(Color.black,2));

		jPMedio.setLayout(null);
		jPMedio.setOpaque(true);
		jPMedio.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPMedio.setBorder(BorderFactory.createLineBorder(Color.black,2));

		
		tipoDescripcion.setEditable(false);
		
		// Numeric formatting listeners go on the area and total-value fields here and on the
		// inherited base and guarantee fields below; the guarantee fields get a second focus
		// listener in jbListeners that recomputes the base.
		superficie.addFocusListener(new PuntuadorNumerico());
		valorTotal.addFocusListener(new PuntuadorNumerico());
		
		baseImponible.addFocusListener(new PuntuadorNumerico());
		garPrincipal.addFocusListener(new PuntuadorNumerico());
		garIntereses.addFocusListener(new PuntuadorNumerico());
		garCostes.addFocusListener(new PuntuadorNumerico());
		garOtros.addFocusListener(new PuntuadorNumerico());
		
		
		jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
		this.jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOINMUEBLEURBANO"));
		
		hayGarantias.setOpaque(false);
		
		jLTipusBe.setHorizontalAlignment(SwingConstants.LEFT);
		jLTipusBe.setOpaque(false);
		
		jLDescripcio.setHorizontalAlignment(SwingConstants.LEFT);
		jLDescripcio.setOpaque(false);

		jLSigla.setHorizontalAlignment(SwingConstants.LEFT);
		jLSigla.setOpaque(false);

		jLNomVia.setHorizontalAlignment(SwingConstants.LEFT);
		jLNomVia.setOpaque(false);
		
		jLNumero.setHorizontalAlignment(SwingConstants.LEFT);
		jLNumero.setOpaque(false);
		
		jLEscalera.setHorizontalAlignment(SwingConstants.LEFT);
		jLEscalera.setOpaque(false);
		
		jLPis.setHorizontalAlignment(SwingConstants.LEFT);
		jLPis.setOpaque(false);
		
		jLPorta.setHorizontalAlignment(SwingConstants.LEFT);
		jLPorta.setOpaque(false);
		
		jLCodiPostal.setHorizontalAlignment(SwingConstants.LEFT);
		jLCodiPostal.setOpaque(false);

		jLMunicipi.setHorizontalAlignment(SwingConstants.LEFT);
		jLMunicipi.setOpaque(false);

		jLProvincia.setHorizontalAlignment(SwingConstants.LEFT);
		jLProvincia.setOpaque(false);

		jLPais.setHorizontalAlignment(SwingConstants.LEFT);
		jLPais.setOpaque(false);
		
		// Only in cadastral-validation mode is the reference label mandatory and the checkbox
		// styled; jbInit_add adds the checkbox in both modes, but it gets bounds only in this
		// mode, so otherwise it has zero size.
		if (apareceValRef) {
			jLReferencia.setObligatorio(true);
			chkRefCatastral.setHorizontalAlignment(SwingConstants.LEFT);
			chkRefCatastral.setFont(new Font("Dialog",Font.PLAIN,10));
			chkRefCatastral.setOpaque(false);
		}
		
		jLSuperficie.setHorizontalAlignment(SwingConstants.LEFT);
		jLSuperficie.setOpaque(false);
		
		jLReferencia.setHorizontalAlignment(SwingConstants.LEFT);
		jLReferencia.setOpaque(false);
		
		jLValorTotal.setHorizontalAlignment(SwingConstants.LEFT);
		jLValorTotal.setOpaque(false);
		
		jLBaseImposable.setHorizontalAlignment(SwingConstants.LEFT);
		jLBaseImposable.setOpaque(false);
		

		jLPrincipal.setHorizontalAlignment(SwingConstants.LEFT);
		jLPrincipal.setOpaque(false);

		jLInteressos.setHorizontalAlignment(SwingConstants.LEFT);
		jLInteressos.setOpaque(false);

		jLCostes.setHorizontalAlignment(SwingConstants.LEFT);
		jLCostes.setOpaque(false);

		jLAltres.setHorizontalAlignment(SwingConstants.LEFT);
		jLAltres.setOpaque(false);
		
		// Bounds are set before the components are added, and listeners are attached after both,
		// with help registration last.
		jbInit_setBounds();
		jbInit_add();
		jbListeners();
		jbInit_configAyuda();
		baseImponible.setEnabled(true);

	}


	/**
	 * Populates the form from a Bien; the obj argument must be a Bien or the cast throws
	 * ClassCastException.
	 */
	public void fillData(Object obj) throws Exception {
		super.fillData( obj );
		boolean activar = ((Bien)obj).getActivarGarantia();
		// When the Bien does not allow guarantees, the checkbox is unticked before being disabled,
		// so it cannot stay ticked while locked.
		if (!activar) hayGarantias.setSelected(false);
		hayGarantias.setEnabled(activar);		
		activaGarantias();
		// The reference field is resynchronised with the checkbox only in validation mode, the
		// only mode where the checkbox is laid out.
		if (apareceValRef) {
			actualizaRefCatastral();
		}
	}


	/**
	 * Fixed pixel layout of a 702 by 530 panel. In validation mode the checkbox sits at y=140, so
	 * the area, reference, total and base row moves down to labels at y=160 and fields at y=180;
	 * without it that row sits at 140 and 160, and area and reference trade places.
	 */
	private void jbInit_setBounds() {

		this.setBounds(0, 0, 702, 530);
		jLTitulo.setBounds(5, 15, 685, 60);


		jPPrincipal.setBounds(5, 98, 685, 215);


		jLTipusBe.setBounds(8, 5, 200, 20);
		this.tipoDescripcion.setBounds(8, 25, 200, 20);
		jLDescripcio.setBounds(213, 5, 460, 20);
		descripcion.setBounds(213, 25, 464, 20);
		jLSigla.setBounds(8, 50, 140, 20);
		sigla.setBounds(8, 70, 140, 20);
		jLNomVia.setBounds(153, 50, 290, 20);
		nombreVia.setBounds (153, 70, 305, 20);
		
		jLNumero.setBounds(463, 50, 45, 20);
		numero.setBounds(463, 70, 50, 20);
		jLEscalera.setBounds(518, 50, 40, 20);
		escalera.setBounds(518, 70, 48, 20);
		jLPis.setBounds(571, 50, 40, 20);
		piso.setBounds(571, 70, 50, 20);
		jLPorta.setBounds(625, 50, 40, 20);
		puerta.setBounds(625, 70, 52, 20);

		jLPais.setBounds(8, 95, 169, 20);
		pais.setBounds(8, 115, 169, 20);

		jLProvincia.setBounds(178, 95, 120, 20);
		provincia.setBounds(178, 115, 198, 20);

		jLMunicipi.setBounds(378, 95, 227, 20);
		municipio.setBounds(378, 115, 227, 20);
		// The municipality text field and its combo share one rectangle, as do the two postal-code
		// components below, so each pair overlaps in the same slot.
		jCMunicipio.setBounds(378, 115, 227, 20);

		jLCodiPostal.setBounds(607, 95, 70, 20);
		codigopostal.setBounds(607, 115, 70, 20);
		jCCodigopostal.setBounds(607, 115, 70, 20);

		if (apareceValRef) {
			chkRefCatastral.setBounds(5, 140, 400, 20);
			jLReferencia.setBounds(8, 160, 168, 20);
			referenciaCatastral.setBounds(8, 180, 168, 20);

			jLSuperficie.setBounds(178, 160, 128, 20);
			superficie.setBounds(178, 180, 128, 20);
			// The OS check matches any os.name that contains "linux" in any case. On Linux the
			// total field is 190 wide and the base starts at x=500; elsewhere the total is 198
			// wide (308 to 506) and the base starts at x=508.
			if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1 ) {
				jLValorTotal.setBounds(308, 160, 120, 20);
				valorTotal.setBounds(308, 180, 190, 20);
				
				jLBaseImposable.setBounds(500, 160, 191, 20);
				baseImponible.setBounds(500, 180, 174, 20);
			}else{
				jLValorTotal.setBounds(308, 160, 120, 20);
				valorTotal.setBounds(308, 180, 198, 20);

				jLBaseImposable.setBounds(508, 160, 189, 20);
				baseImponible.setBounds(508, 180, 169, 20);		
			}
			
			
		} else {
			jLSuperficie.setBounds(8, 140, 128, 20);
			superficie.setBounds(8, 160, 128, 20);

			jLReferencia.setBounds(138, 140, 140, 20);
			referenciaCatastral.setBounds(138, 160, 168, 20);
			
			if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1 ) {
				jLValorTotal.setBounds(308, 140, 120, 20);
				valorTotal.setBounds(308, 160, 190, 20);
				
				jLBaseImposable.setBounds(500, 140, 191, 20);
				baseImponible.setBounds(500, 160, 174, 20);
			}else{
				jLValorTotal.setBounds(308, 140, 120, 20);
				valorTotal.setBounds(308, 160, 198, 20);

				jLBaseImposable.setBounds(508, 140, 189, 20);
				baseImponible.setBounds(508, 160, 169, 20);		
			}
		}
		hayGarantias.setBounds(18, 320, 400, 14);
		jPMedio.setBounds(5, 335, 685, 60);

		jLPrincipal.setBounds(13, 5, 80, 20);
		garPrincipal.setBounds(13, 25, 155, 20);

		jLInteressos.setBounds(180, 5, 100, 20);
		garIntereses.setBounds(180, 25, 159, 20);

		jLCostes.setBounds(350, 5, 100, 20);
		garCostes.setBounds(350, 25, 155, 20);

		jLAltres.setBounds(515, 5, 105, 20);
		garOtros.setBounds(515, 25, 158, 20);
	}

	/**
	 * Property, address and economic fields go into jPPrincipal, the guarantee fields into
	 * jPMedio, and the guarantee checkbox sits on the outer panel between the two subpanels, at
	 * y=320.
	 */
	private void jbInit_add() {
		this.add(jLTitulo);
		this.add(jPPrincipal);


		jPPrincipal.add(this.jLTipusBe);
		jPPrincipal.add(jLDescripcio);
		jPPrincipal.add(this.tipoDescripcion);
		jPPrincipal.add(descripcion);

		jPPrincipal.add(this.jLSigla);
		jPPrincipal.add(this.sigla);
		jPPrincipal.add(this.jLNomVia);
		jPPrincipal.add(nombreVia);

		jPPrincipal.add(this.jLNumero);
		jPPrincipal.add(this.numero);

		jPPrincipal.add(jLEscalera);
		jPPrincipal.add(escalera);

		jPPrincipal.add(jLPis);
		jPPrincipal.add(piso);

		jPPrincipal.add(jLPorta);
		jPPrincipal.add(puerta);

		jPPrincipal.add(jLCodiPostal);
		jPPrincipal.add(jLMunicipi);
		jPPrincipal.add(jLProvincia);
		jPPrincipal.add(jLPais);

		jPPrincipal.add(codigopostal);
		jPPrincipal.add(jCCodigopostal);
		jPPrincipal.add(municipio);
		jPPrincipal.add(jCMunicipio);
		jPPrincipal.add(provincia);
		jPPrincipal.add(pais);

		jPPrincipal.add(jLSuperficie);
		jPPrincipal.add(jLReferencia);
		jPPrincipal.add(jLValorTotal);
		jPPrincipal.add(jLBaseImposable);

		jPPrincipal.add(chkRefCatastral);
		
		jPPrincipal.add(superficie);
		jPPrincipal.add(referenciaCatastral);
		jPPrincipal.add(valorTotal);
		jPPrincipal.add(baseImponible);

		this.add(hayGarantias);
		
		this.add(jPMedio);

		jPMedio.add(jLPrincipal);
		jPMedio.add(jLInteressos);
		jPMedio.add(jLCostes);
		jPMedio.add(jLAltres);

		jPMedio.add(garPrincipal);
		jPMedio.add(garIntereses);
		jPMedio.add(garCostes);
		jPMedio.add(garOtros);

	}

	/**
	 * Calls the superclass listeners first, then adds the ones this panel needs.
	 */
	protected void jbListeners(){
		super.jbListeners();

		hayGarantias.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {

				actualizaBaseImponible();

			}

		});
		// Each of the four guarantee fields recomputes the base when it loses focus, so the sum
		// follows every edit without a separate button.
		garPrincipal.addFocusListener(new FocusListener () {
			public void focusGained(FocusEvent arg0) {

			}

			public void focusLost(FocusEvent arg0) {
				actualizaBaseImponible();
			}

		});
		garIntereses.addFocusListener(new FocusListener () {
			public void focusGained(FocusEvent arg0) {

			}

			public void focusLost(FocusEvent arg0) {
				actualizaBaseImponible();
			}

		});
		garCostes.addFocusListener(new FocusListener () {
			public void focusGained(FocusEvent arg0) {

			}

			public void focusLost(FocusEvent arg0) {
				actualizaBaseImponible();
			}

		});
		garOtros.addFocusListener(new FocusListener () {
			public void focusGained(FocusEvent arg0) {

			}

			public void focusLost(FocusEvent arg0) {
				actualizaBaseImponible();
			}

		});
		piso.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent arg0) {
				
			}

			// When the field is enabled, the typed value is replaced by the table's string for it;
			// this relies on tablaPiso having been loaded by the constructor.
			public void focusLost(FocusEvent arg0) {
				if (piso.isEnabled()) piso.setText(tablaPiso.getStringValue(piso.getTransferibleValue()));
				
			}
			
		});
		
		// Registered in both modes, although in non-validation mode the checkbox has no visible
		// size and cannot be clicked.
		chkRefCatastral.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actualizaRefCatastral();
			}
		});
	}

	/**
	 * Every property and economic field is linked to one help chapter and every guarantee control
	 * to another, through the shared help manager.
	 */
	private void jbInit_configAyuda() {

		final String capituloInmueble = "5/1/5";
		final String capituloGarantias = "5/1/7";

		// Registers the whole panel with the frame's vigilante, passing false.
		mf.getVigilante().addJComponent(this,false);

		//panel del inmueble
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(tipoDescripcion,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(descripcion,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(sigla,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nombreVia,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(numero,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(escalera,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(piso,capituloInmueble);		
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(puerta,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(pais,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(provincia,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(municipio,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(codigopostal,capituloInmueble);
		//Panel de datos economicos
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(chkRefCatastral,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(superficie,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(referenciaCatastral,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(valorTotal,capituloInmueble);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(baseImponible,capituloInmueble);
		//panel de garantias
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(hayGarantias,capituloGarantias);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garCostes,capituloGarantias);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garIntereses,capituloGarantias);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garOtros,capituloGarantias);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garPrincipal,capituloGarantias);	
	}


	/**
	 * Calls activaGarantias first, then always clears the base before deciding, so the field never
	 * keeps a stale total. With guarantees ticked, the four amounts are parsed and summed; for
	 * example, 1000, 200, 50 and 0 give "1250". If sumaLongs returns null, the base is left empty.
	 * With guarantees unticked, the four amounts are cleared and the base stays empty.
	 */
	public void actualizaBaseImponible() {
			long base = 0;

			activaGarantias();
			baseImponible.setText("");
			
			if (this.hayGarantias.isSelected()) {

				Long p = UtilNumeros.getLongFromString(garPrincipal.getTransferibleValue());
				Long i = UtilNumeros.getLongFromString(garIntereses.getTransferibleValue());
				Long c = UtilNumeros.getLongFromString(garCostes.getTransferibleValue());
				Long a = UtilNumeros.getLongFromString(garOtros.getTransferibleValue());

				Long resultado = UtilNumeros.sumaLongs(new Long[] {p, i, c, a});

				if (resultado != null) {
					base = resultado.longValue();
					// The local long serves only to turn the sum into text for
					// setTransferibleValue.
					baseImponible.setTransferibleValue(new StringBuffer().append(base).toString());
				}
			} else {
				garPrincipal.setText("");
				garIntereses.setText("");
				garCostes.setText("");
				garOtros.setText("");
			}

		}



	//comun dependiendo del tipo panel
	protected boolean tieneDireccion() {
		// Always true for this panel, so the superclass treats it as a panel that has an address
		// block, in line with the address labels marked mandatory in jbInit.
		return true;
	}


	/**
	 * Ticking the checkbox disables the reference field and its label and erases the text.
	 * Unticking re-enables both but does not bring back the erased value, so a reference typed
	 * earlier has to be entered again.
	 */
	protected void actualizaRefCatastral() {
		if (chkRefCatastral.isSelected()) {
			referenciaCatastral.setEnabled(false);
			referenciaCatastral.setText("");
			jLReferencia.setEnabled(false);
		} else {
			referenciaCatastral.setEnabled(true);
			jLReferencia.setEnabled(true);
		}
		
	}
	
	

	
}
