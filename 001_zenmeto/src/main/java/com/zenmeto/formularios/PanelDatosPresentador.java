/*
 * A Swing form tab for entering the presenter's NIF, name, postal address, phone, email and
 * free-text observations for an ImpuestoTransmision declaration. The constructor lays out every
 * component at fixed pixel positions, wires the listeners and registers the panel as an Observer
 * of the model's impuesto. Data flows both ways: update() fills the fields from
 * getInterfazPresentador() and the observations while the vigilante is switched off, and
 * updateImpuesto() writes the fields and observations back. The Igualar button copies the first
 * sujeto pasivo into a new Presentador, and Anterior/Siguiente jump to fixed tab indices.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelCabecera;
import com.zenmeto.componentes.ExtraTextArea;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.LabeledBox;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.Situable;
import com.zenmeto.entidades.DatosPersonales;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.Liquidacion;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Presentador;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.tablas.Tabla;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel que gestiona los datos del Presentador
 */
public class PanelDatosPresentador extends PanelMunCP implements Observer {

	private static final long serialVersionUID = 8479284431326209944L;

	/**
	 * Layout rows inside the data panel are 44 px apart: y1=10, y2=54, y3=98, y4=142. Rows y1, y2
	 * and y4 are filled by PanelBase.addLine, and row y3 holds the location fields placed by hand
	 * in jbInit_setBounds.
	 */
	int x=10;
	int y1=10;
	int y2=y1+44;
	int y3=y2+44;
	int y4=y3+44;


	// Datos Presentador
	private ExtraLabelCabecera jLDatosPresentador = new ExtraLabelCabecera("DATOSPRESENTADOR");
	/**
	 * Bordered container with a null layout, so every child's bounds are relative to this panel,
	 * not to the outer form.
	 */
	private JPanel jPDatosPresentador = new JPanel();

	private ExtraLabel jLPreNif = new ExtraLabel(true, "PRENIF");
	public ExtraTextField preNif  = new ExtraTextField(9);
	private LabeledBox lbPreNif = new LabeledBox(jLPreNif,preNif);

	private ExtraLabel jLPreNombre = new ExtraLabel(true,"PRENOMBRE");
	public ExtraTextField preNombre   = new ExtraTextField(60);
	private LabeledBox lbPreNombre = new LabeledBox(jLPreNombre,preNombre);

	private ExtraLabel jLPreTipoVia = new ExtraLabel(true,"PRETIPOVIA");
	public ExtraComboBox preTipoVia   = new ExtraComboBox("SIGLASTIPOSVIA","TIPOSVIA");
	private LabeledBox lbPreTipoVia = new LabeledBox(jLPreTipoVia,preTipoVia);

	private ExtraLabel jLPreNombreVia   = new ExtraLabel(true, "PRENOMBREVIA");
	public ExtraTextField preNombreVia   = new ExtraTextField(40);
	private LabeledBox lbPreNombreVia = new LabeledBox(jLPreNombreVia,preNombreVia);

	private ExtraLabel jLPreNumero   = new ExtraLabel("PRENUMERO");
	public ExtraTextField preNumero   = new ExtraTextField(4,3);
	private LabeledBox lbPreNumero = new LabeledBox(jLPreNumero,preNumero);

	private ExtraLabel jLPreEscalera   = new ExtraLabel("PREESCALERA");
	public ExtraTextField preEscalera   = new ExtraTextField(2);
	private LabeledBox lbPreEscalera = new LabeledBox(jLPreEscalera,preEscalera);

	private ExtraLabel jLPrePiso   = new ExtraLabel("PREPISO");
	public ExtraTextField prePiso   = new ExtraTextField(2);
	private LabeledBox lbPrePiso = new LabeledBox(jLPrePiso,prePiso);

	private ExtraLabel jLPrePuerta   = new ExtraLabel("PREPUERTA");
	public ExtraTextField prePuerta   = new ExtraTextField(2);
	private LabeledBox lbPrePuerta = new LabeledBox(jLPrePuerta,prePuerta);

	/**
	 * These labels have no field of their own here; they sit above the inherited pais, provincia,
	 * municipio/jCMunicipio and codigopostal/jCCodigopostal components.
	 */
	private ExtraLabel jLPreCodigoPostal = new ExtraLabel(true,"PRECODIGOPOSTAL");

	private ExtraLabel jLPreMunicipio = new  ExtraLabel(true,"PREMUNICIPIO");

	private ExtraLabel jLPreProvincia = new ExtraLabel(true,"PREPROVINCIA");

	private ExtraLabel jLPreTelefono = new ExtraLabel("PRETELEFONO");
	public ExtraTextField preTelefono   = new ExtraTextField(9,3);
	private LabeledBox lbPreTelefono = new LabeledBox(jLPreTelefono,preTelefono);

	private ExtraLabel jLPreEmail = new ExtraLabel("PREEMAIL");
	public ExtraTextField preEmail   = new ExtraTextField(50);
	private LabeledBox lbPreEmail = new LabeledBox(jLPreEmail,preEmail);

	private ExtraLabel jLPrePais = new ExtraLabel(true,"PREPAIS");

	private ExtraButton jBAnterior = new ExtraButton("ANTERIOR");
	private ExtraButton jBSiguiente = new ExtraButton("SIGUIENTE");


	// Observaciones
	private ExtraLabelCabecera jLObservaciones = new ExtraLabelCabecera("BOTONOBSERVACIONES");
	private ExtraLabel jLNotaObservaciones = new ExtraLabel("SUBTITULOOBSERVACIONES");
	/**
	 * Observations area of 6 rows by 50 columns; it reaches the form only through the jscr scroll
	 * pane and is read and written in updateImpuesto() and update().
	 */
	private ExtraTextArea jTAObs = new ExtraTextArea(6, 50);
	private JScrollPane jscr = new JScrollPane(jTAObs);

	// Boton de IGUALAR A LA INFORMACIÓN DEL 1º SUJETO PASIVO
	private ExtraButton jBIgualar = new ExtraButton("IGUALAR1SJAPRESENTADOR");

	//Piso
	public ExtraTextField piso = new ExtraTextField(2,0);
	/**
	 * Assigned only at the end of the constructor, after jbInit has installed the prePiso focus
	 * listeners that read it.
	 */
	Tabla tablaPiso = null;


	 /**
   *
   * @param mf ModelFrame nos da la referencia para cambiar de panel
   */
	public PanelDatosPresentador(ModelFrame mf) {
		super(mf);

		try {
			// Exceptions from building the components are printed and swallowed, so construction
			// goes on with a possibly incomplete panel.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cast requires the model's impuesto to be an ImpuestoTransmision; after addObserver,
		// each notifyObservers on it reaches update() below.
		ImpuestoTransmision it = (ImpuestoTransmision) mf.getModelHandler().getImpuesto();
		it.addObserver(this);

		tablaPiso = ResourceManager.getInstance().getTablas().getTabla("TABLACAMPOPISO");

	}

	private void jbInit() {
		// Null layout: nothing is positioned unless setBounds is called, which is why
		// jbInit_setBounds runs before the components are added.
		setLayout(null);
		setBackground(Constants.BACKGROUNDCOLOR);

		jPDatosPresentador.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPDatosPresentador.setBorder(BorderFactory.createLineBorder(Color.black,2));
		jPDatosPresentador.setLayout(null);

		jLObservaciones.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("SUBTITULOOBSERVACIONES"));

		// The three leading spaces indent the note, and setOpaque(true) is needed for the
		// background colour to be painted behind the text.
		jLNotaObservaciones.setText("   "+ResourceManager.getInstance().getMultiLanguageManager().traduce("BOTONOBSERVACIONES"));
		jLNotaObservaciones.setOpaque(true);
		jLNotaObservaciones.setBackground(Constants.BACKGROUNDCOLOR);

		jTAObs.setBorder(BorderFactory.createLineBorder(Color.black,1));

		jBAnterior.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(37)));
		jBSiguiente.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(27)));

		jBAnterior.setImplicaCambio(false);
		jBSiguiente.setImplicaCambio(false);

		// Order matters: bounds and add() set up the components, then listeners and help anchors
		// are attached to the same instances.
		jbInit_setBounds();

		jbInit_add();

		jbInit_setListeners();
		jbInit_configAyuda();
	}


	private void jbInit_add(){
		add(jLDatosPresentador);
		add(jPDatosPresentador);

		// Each addLine call places its LabeledBoxes in one row at (x, y) inside
		// jPDatosPresentador, with one int per box in the array, e.g. 80 for the NIF box and 505
		// for the name box.
		PanelBase.addLine(jPDatosPresentador,new Situable[]{lbPreNif,lbPreNombre}, x, y1, new int[]{80,505});
		PanelBase.addLine(jPDatosPresentador,new Situable[]{lbPreTipoVia,lbPreNombreVia,lbPreNumero,lbPreEscalera,lbPrePiso,lbPrePuerta}, x, y2, new int[]{120,245,50,50,50,50});
		PanelBase.addLine(jPDatosPresentador,new Situable[]{lbPreTelefono,lbPreEmail}, x, y4, new int[]{80,505});

		jPDatosPresentador.add(jLPrePais);
		jPDatosPresentador.add(pais);
		jPDatosPresentador.add(jLPreProvincia);
		jPDatosPresentador.add(provincia);
		jPDatosPresentador.add(jLPreMunicipio);
		jPDatosPresentador.add(municipio);
		// Municipio and codigo postal each get two components stacked on the same bounds (see
		// jbInit_setBounds); both are added.
		jPDatosPresentador.add(jCMunicipio);
		jPDatosPresentador.add(jLPreCodigoPostal);
		jPDatosPresentador.add(codigopostal);
		jPDatosPresentador.add(jCCodigopostal);

		add(jBIgualar);

		add(jLObservaciones);
		add(jLNotaObservaciones);
		add(jscr);

		add(jBAnterior);
		add(jBSiguiente);

	}

	public void paint(Graphics g) {
			super.paint(g);
	}

	private void jbInit_setBounds(){

		// Fixed 625x560 size; the data panel sits at y 52 with its header 20 px above it at y 32.
		this.setSize(625,560);

		jLDatosPresentador.setBounds(   10,  52-20,  610, 20       );
		jPDatosPresentador.setBounds(   10,  52,   610, 200      );

		// Fields go 17 px below their labels: y3_2 = 98 + 17 = 115, and each label is 17 px tall.
		int y3_2 =y3+17;
		jLPrePais.setBounds  ( x ,  y3,  150, 17      );
		pais.setBounds       ( x ,  y3_2,  150, 22      );

		jLPreProvincia.setBounds (x+155,  y3,  150, 17      );
		provincia.setBounds      (x+155,  y3_2,  150, 22      );
		jLPreMunicipio.setBounds (x+310,  y3,  200, 17      );
		municipio.setBounds      (x+310,  y3_2,  200, 22      );
		// Same rectangle as municipio, so the two overlap exactly; likewise codigopostal and
		// jCCodigopostal below.
		jCMunicipio.setBounds    (x+310,  y3_2,  200, 22      );

		jLPreCodigoPostal.setBounds (x+515,  y3,   75, 17      );
		codigopostal.setBounds      (x+515,  y3_2,   75, 22      );
		jCCodigopostal.setBounds    (x+515,  y3_2,   75, 22      );

		jBIgualar.setBounds               (   400,  270, 200,20       );

		jLObservaciones.setBounds          (   30,  300,  570, 19     );
		jLNotaObservaciones.setBounds      (   35,  300+24,  579, 20    );
		// Scroll pane height is 15*8 = 120 px.
		jscr.setBounds                    (   30,  350,  390, 15*8   );

		jBAnterior.setBounds  (20          ,  505,   150,    20            );
		jBSiguiente.setBounds (470         ,  505,   150,    20            );
	}


	// BOTONES
	void jBAnterior_actionPerformed(ActionEvent e) {
			mf.seleccionaTab(1);
	}

	void jBSiguiente_actionPerformed(ActionEvent e) {
			mf.seleccionaTab(3);
	}


	private void jbInit_setListeners(){
		// The superclass listeners are installed first, then the ones specific to this form.
		super.jbListeners();
		// NIF AEAT
		preNif.addFocusListener(new FocusListener() {
			// Stores the NIF present when focus arrives, so the lookup in focusLost runs only when
			// the text has actually changed.
			private String viejoNif = "";

			public void focusGained(FocusEvent e) {
				viejoNif = preNif.getText();
			}

			public void focusLost(FocusEvent e) {
				// Temporary focus losses, such as switching to another window, are ignored and
				// neither validate nor look anything up.
				if(e.isTemporary()) return;
				String nif = preNif.getText();
				//si el nif rellenado es correcto
				if ( (!viejoNif.equals(nif))&&
						 (!nif.equals(""))) {
					if(UtilGeneral.bValidarNIF(nif)) {
					  //buscamos
					  mf.getModelHandler().buscaPersona("presentador", nif);
            preNif.setText(nif);
					} else {
						mf.muestraMensajeError(ResourceManager.getInstance().getMultiLanguageManager().traduce("00R002"));
						// An invalid NIF shows message 00R002 and empties the field, so the
						// canonical check below sees an empty string.
						preNif.setText("");
					}
				}
					//activamos o no el modo canonico
				preNombre.setCanonico(UtilGeneral.esPersonaFisica(preNif.getText()));
			}
		});

		// BOTON IGUALAR A LA INFORMACIÓN DEL 1º SUJETO PASIVO
		jBIgualar.addActionListener(new java.awt.event.ActionListener() {
  		public void actionPerformed(ActionEvent e) {jBIgualar_actionPerformed(e);}
  	});

		jBAnterior.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {jBAnterior_actionPerformed(e);}
		});
		jBSiguiente.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {jBSiguiente_actionPerformed(e);}
		});

		prePiso.addFocusListener(new FocusListener() {
	  	public void focusGained(FocusEvent e) {
      	if(e.isTemporary()) return;
      	// The floor value is passed through tablaPiso.getValorTraducido on both focus gain and
      	// focus loss, skipping temporary focus changes.
      	prePiso.setText(tablaPiso.getValorTraducido(prePiso.getText()));
  	  }
	    public void focusLost(FocusEvent e) {
				if(e.isTemporary()) return;
        prePiso.setText(tablaPiso.getValorTraducido(prePiso.getText()));
			}
		});

		preNombre.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			  if(e.isTemporary()) return;
			  ((ModelHandlerSP)mf.getModelHandler()).ponerFoco(Constants.KEY_PERSONA);
			}

			public void focusLost(FocusEvent e) {}
		});



	}


	private void jbInit_configAyuda(){
		// Every field, the Igualar button and the observations area share the same help chapter
		// string.
		String capituloPresentador = "5/3/1";
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNif,           capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNombre,       capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preTipoVia,      capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNombreVia,    capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preNumero,       capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preEscalera,     capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(prePiso,         capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(prePuerta,       capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(provincia,       capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(municipio,       capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCMunicipio,     capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(codigopostal,    capituloPresentador);
	  ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCCodigopostal,  capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(pais,            capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preTelefono,     capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(preEmail,        capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBIgualar,       capituloPresentador);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTAObs,          capituloPresentador);
	}



	//
	// GESTION DE LA PÁGINA Y LOS DATOS
	//

	protected void jBIgualar_actionPerformed(ActionEvent e) {
    DatosPersonales dp = ((ImpuestoTransmision) mf.getModelHandler().getImpuesto()).getDatosPersonales();

    //Aqui copiaríamos el 1º Sujeto Pasivo
    Presentador pre = new Presentador(dp.getPrimerSujetoPasivo());

    //tenemos los datos y los usamos para comprobar si podemos cargar el municipio
    //siempre que sean de España sino directamente se pone lo que hay
    if("ES".equals(pre.getPais())) {
      String codProv = pre.getProvincia();
      //comprobamos si podemos cargar los datos de la provincia
      ResourceManager.getInstance().getTownProvider().getInfoMunicipios(codProv);
      //siempre le seteamos el codigo
      String codMun = pre.getMunicipio();
      // Sets the municipio to the very code it just read from the same Presentador.
      pre.setMunicipio(codMun);
    }

    //Reflejamos los cambios también en el contorno
    ((ImpuestoTransmision) mf.getModelHandler().getImpuesto()).setPresentador((Persona) pre);
	}

	// Requerido implementar por PanelBase (método abstracto)
	public String getTitulo() {return "PRESENTADOR";}

	public byte[] getIcono() {
		// Tab icon bytes, used by PanelDeclaracion to build the tab's ImageIcon.
		return ResourceManager.getInstance().getImgManager().getIcono(13);
	}


	// Requerido implementar por Panelcustom (método abstracto)
	public void updateImpuesto(Impuesto impuesto) {
 		try{
 			// A non-ImpuestoTransmision argument throws ClassCastException, which the catch below
 			// prints and ignores.
 			ImpuestoTransmision it = (ImpuestoTransmision) impuesto;
			//transferir los datos del panel del impuesto
			this.transferData(it.getInterfazPresentador());
			((ImpuestoTransmision) mf.getModelHandler().getImpuesto()).setObservaciones(jTAObs.getText());
		}catch(Exception e){e.printStackTrace();}
 	}


 	// OBSERVABLE
  public void update(Observable arg0, Object arg1) {
  	//Si el cambio es relativo una liquidacion, no hacemos nada., solo los cambios en el impuesto
  	if (arg1 instanceof Liquidacion){
  		return;
  	}
		mf.getVigilante().setActivado(false);

		try {
  		ImpuestoTransmision it = (ImpuestoTransmision) arg0;
  		//transferir los datos del panel del impuesto
  		this.fillData(it.getInterfazPresentador());
			// Observations are read from the model handler's impuesto rather than from the arg0
			// passed in.
			jTAObs.setText(((ImpuestoTransmision) mf.getModelHandler().getImpuesto()).getObservaciones());
  	} catch (Exception e) {
  		e.printStackTrace();
  	}

		mf.getVigilante().setActivado(true);
	}


	/**
	 * El método "setPanelActivo" es igual al de la infraestructura,
	 * pero al activarse habilita o no el boton de igualar
	 */
	public void setPanelActivo(boolean b){
		//Método en la superclase
		super.setPanelActivo(b);
		// Only on activation: Igualar is enabled when there is at least one sujeto pasivo, and
		// deactivating leaves its state unchanged.
		if (b){
	    //habilitamos o no el boton de igualar
	    //que solo se habilitara siempre que tengamos un sujeto pasivo al menos
	    jBIgualar.setEnabled((((ImpuestoTransmision) mf.getModelHandler().getImpuesto()).getDatosPersonales().getSujetoPasivoCount().intValue()>0));
  	}
	}

	protected boolean tieneDireccion() {

		return true;
	}

}
