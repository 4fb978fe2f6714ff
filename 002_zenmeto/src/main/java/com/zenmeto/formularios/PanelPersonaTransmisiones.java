/*
 * Builds the data panel for one person in a transmission tax form, either the taxpayer or the
 * transmitter, chosen by the constructor flag. The constructor loads the floor table and then
 * jbInit creates the title, places every component at fixed coordinates, adds them to an inner
 * panel, registers the validation listeners and attaches help. The listeners check the NIF against
 * what the operation requires for this role, cap the percentage at 100, accept only floors from
 * the table or signed integers and reject birth dates from today onward. chequeosDeNif enables the
 * birth date and the canonical name only for physical persons, and it runs both after a NIF edit
 * and after fillData.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraDateField;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.PersonaTransmisiones;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class PanelPersonaTransmisiones extends PanelMunCP
{

	private static final long serialVersionUID = 1364937273908081169L;
	
	/*********************************************************
	 * Atributos
	 *********************************************************/
	
	/** Etiqueta de título del panel*/
	ExtraLabelTitulo jLTitulo = null;
	/** Etiqueta del NIF/CIF */
	ExtraLabel jLNif = new ExtraLabel(true,"NIF/CIF");
	/** Etiqueta nombre/razón social */
	ExtraLabel jLNombre = new ExtraLabel(true,"COGNOMSRAOSOCIAL");
	/** Etiqueta tipo de vía */
	ExtraLabel jLTipoVia = new ExtraLabel(true,"TIPUSDEVIA");
	/** Etiqueta nombre de vía */
	ExtraLabel jLNombreVia = new ExtraLabel(true,"VIAPUBLICA");
	/** Etiqueta número */
	ExtraLabel jLNumero = new ExtraLabel("NUMERO");
	/** Etiqueta escalera */
	ExtraLabel jLEsc = new ExtraLabel("ESCALERA");
	/** Etiqueta piso */
	ExtraLabel jLPis = 	new ExtraLabel("PIS");
	/** Etiqueta puerta */
	ExtraLabel jLPorta = new ExtraLabel("PUERTA");
	/** Etiqueta de código postal */
	ExtraLabel jLCodi = new ExtraLabel(true,"CODIGOPOSTAL");
	/** Etiqueta de municipio */
	ExtraLabel jLMunicipio = new ExtraLabel(true,"MUNICIPIO");
	/** Etiqueta de país */
	ExtraLabel jLPais = new ExtraLabel(true,"PAIS");
	/** Etiqueta teléfono */
	ExtraLabel jLTelefono = new ExtraLabel("TELEFONO");
	/** Etiqueta email */
	ExtraLabel jLEmail = new ExtraLabel("ADREÇAELECTRONICA");
	/** Etiqueta fecha de nacimiento/creación del sujeto pasivo **/
	public ExtraLabel jLFechaNacimiento = new ExtraLabel("DATANAIXEMENT");
	/** Etiqueta porcentaje operación **/
	ExtraLabel jLPorcentaje = new ExtraLabel(true,"PORCENTAJE");
	/** Etiqueta %**/
	ExtraLabel jLTanPerCent = new ExtraLabel("%");
	
	// atributos del panel
	/** Campo de texto para el NIF/CIF/Pasaporte*/
	public ExtraTextField nifcif = new ExtraTextField (9,0);
	/** Campo de texto con el nombre/razón social*/
	public ExtraTextField nombre = new ExtraTextField (60,0);
	/** Campo de texto con el nombre de calle*/
	public ExtraTextField nombrevia = new ExtraTextField (40,0);
	/** Campo de texto con el numero de calle*/
	public ExtraTextField numero = new ExtraTextField (4, 3);
	/** Campo de texto con la escalera de la calle*/
	public ExtraTextField escalera = new ExtraTextField (2,0);
	/** Campo de texto con el piso de la calle*/
	public ExtraTextField piso = new ExtraTextField (2,0);
	/**
	 * Holds the allowed floor values in column 0; the piso listener reads it, so it is loaded in
	 * the constructor before jbInit.
	 */
	Tabla tablaPiso = null;
	/** Campo de texto con la puerta de la calle*/
	public ExtraTextField puerta = new ExtraTextField (2,0);
	/** Campo de texto con el telefono*/
	public ExtraTextField telefono = new ExtraTextField (9, 3);
	/** Campo de texto con el email*/
	public ExtraTextField email = new ExtraTextField (30,0);
	/** Campo de texto del porcentaje*/
	public ExtraTextField porcentaje = new ExtraTextField(7, 4);

	/** ComboBox del tipo de vía*/
	public ExtraComboBox tipovia = new ExtraComboBox("SIGLASTIPOSVIA","TIPOSVIA", "CR", true);
	/** Campo de texto con la fecha de nacimiento o creación del sujeto pasivo*/
	public ExtraDateField fechanacimiento = new ExtraDateField();
	
	/** Panel principal sobre el que se colocan todos los elementos*/
	JPanel jPPrincipal = new JPanel();
	
	/** Indica si el panel es referido a la información del sujeto pasivo (true: sujeto pasivo, false: transmitente).**/
	private boolean sujPasivo = true;


	
	/**
	 * Constructor
	 * @param mf ModelFrame
	 * @param esSP indica si el panel es para el sujeto pasivo (true) o para el transmitente (false)
	 */
	public PanelPersonaTransmisiones(ModelFrame mf, boolean esSP){
		super(mf, 0);
		// The role has to be set before jbInit, because the title, the help chapter and the NIF
		// checks read it.
		sujPasivo = esSP;
		tablaPiso = ResourceManager.getInstance().getTablas().getTabla("TABLACAMPOPISO");

		try {
			jbInit();
		}catch (Exception e) { e.printStackTrace(); }

	}
	
	/**
	 * Método que inicializa los elementos que hay en el panel
	 *
	 */
	public void jbInit() {

		/** establecemos el nº de decimales del campo de porcentajes*/
		porcentaje.setNumeroDecimalesAPuntuar(4);
		
		// -- panel principal
		this.setLayout(null);
		this.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPPrincipal.setLayout(null);
		jPPrincipal.setBackground(Constants.BACKGROUNDDATACOLOR);
		
		// -- título
		if (sujPasivo)
		{		
			jLTitulo = new ExtraLabelTitulo("TITULOSUJETOPASIVO");
			jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOSUJETOPASIVO"));
		}else{
			jLTitulo = new ExtraLabelTitulo("TITULOTRANSMITENTE");
			jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOTRANSMITENTE"));
		}
		
		jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
		
		// -- porcentaje
		this.porcentaje.setNumeroDecimalesAPuntuar(4);
		
		// setBounds, add, listeners and help run in this order; the help setup refers to the same
		// components that have just been created and added.
		jbInit_setBounds();
		jbInit_add();
		jbListeners();
		jbInit_configAyuda();
		
	}
	
	/**
	 * Método que sitúa los elementos en sus posiciones dentro del panel
	 */
	private void jbInit_setBounds(){
	
		// Each row puts its label at localizacio and its field 20 pixels lower, on rows starting
		// at 95, 135, 175 and 215; the last field ends at 235+20=255, inside the inner panel's
		// height of 270.
		int localizacio=0;
		
		// panel principal
		this.setBounds(0,0,700,395);
		jPPrincipal.setBounds(3, 3, 687, 270);

		
		// -- título
		jLTitulo.setBounds(10, 15, 675-10, 60);
		// -- NIF/CIF
		
		if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1){		
			// On Linux the NIF field is 85 wide instead of 80, so the name starts at 100 instead
			// of 95, and the percentage field is 70 wide instead of 65.
			localizacio = 95;
			jLNif.setBounds(10, localizacio, 60, 20); localizacio += 20;
			nifcif.setBounds(10, localizacio, 85, 20);
			
			// -- nombre o razón social
			localizacio = 95;
			jLNombre.setBounds(100, localizacio, 523-5, 20); localizacio += 20;
			nombre.setBounds(100, localizacio, 577, 20);
			
			// -- porcentaje
			localizacio = 215;
			jLPorcentaje.setBounds(414, localizacio, 100, 20); localizacio += 20;
			porcentaje.setBounds(414, localizacio, 70, 20);
			// The % sign starts right at the field's right edge, 414+70=484 here and 414+65=479 in
			// the other branch.
			jLTanPerCent.setBounds(414+70, localizacio, 20, 20);
		}
		else
		{
			localizacio = 95;
			jLNif.setBounds(10, localizacio, 60, 20); localizacio += 20;
			nifcif.setBounds(10, localizacio, 80, 20);
			
			// -- nombre o razón social
			localizacio = 95;
			jLNombre.setBounds(95, localizacio, 528, 20); localizacio += 20;
			nombre.setBounds(95, localizacio, 582, 20);
			
			// -- porcentaje
			localizacio = 215;
			jLPorcentaje.setBounds(414, localizacio, 100, 20); localizacio += 20;
			porcentaje.setBounds(414, localizacio, 65, 20);
			jLTanPerCent.setBounds(414+65, localizacio, 20, 20);
		}
		
		// -- tipo de vía
		localizacio = 135;
		jLTipoVia.setBounds(10, localizacio, 75, 20); localizacio += 20;
		tipovia.setBounds(10, localizacio, 140, 20); 
		
		// -- nombre de vía
		localizacio = 135;
		jLNombreVia.setBounds(155, localizacio, 297, 20); localizacio += 20;
		nombrevia.setBounds(155, localizacio, 297, 20); 
		
		// -- número
		localizacio = 135;
		jLNumero.setBounds(457, localizacio, 50, 20); localizacio += 20;
		numero.setBounds(457, localizacio, 50, 20);
		
		// -- esclera
		localizacio = 135;
		jLEsc.setBounds(512, localizacio, 45, 20); localizacio += 20;
		escalera.setBounds(512, localizacio, 50, 20);
		
		// -- piso
		localizacio = 135;
		jLPis.setBounds(567, localizacio, 45, 20); localizacio += 20;
		piso.setBounds(567, localizacio, 50, 20);
		
		// -- puerta
		localizacio = 135;
		jLPorta.setBounds(622, localizacio, 45, 20); localizacio += 20;
		puerta.setBounds(622, localizacio, 55, 20);
		
		// -- código postal
		localizacio = 175;
		jLCodi.setBounds(602, localizacio, 90-10, 20); localizacio += 20;
		// The text field and the combo share the same rectangle at both the postal code and the
		// municipality positions.
		codigopostal.setBounds(602, localizacio, 85-10, 20);
		jCCodigopostal.setBounds(602, localizacio, 85-10, 20);

		// -- municipio
		localizacio = 175;
		jLMunicipio.setBounds(385, localizacio, 212, 20); localizacio += 20;
		municipio.setBounds(385, localizacio, 222-10, 20); 
		jCMunicipio.setBounds(385, localizacio, 222-10, 20);
		
		// -- provincia
		localizacio = 175;
		jLProvincia.setBounds(200, localizacio, 180, 20); localizacio += 20;
		provincia.setBounds(200, localizacio, 190-10, 20); 
	
		// -- país
		localizacio = 175;
		jLPais.setBounds(10, localizacio, 185, 20); localizacio += 20;		
		pais.setBounds(10, localizacio, 190-5, 20);
		
		// -- telefono
		localizacio = 215;
		jLTelefono.setBounds(10, localizacio, 80, 20); localizacio += 20;
		telefono.setBounds(10, localizacio, 80-5, 20);
		
		// -- email
		localizacio = 215;
		jLEmail.setBounds(90, localizacio, 212, 20); localizacio += 20;
		email.setBounds(90, localizacio, 212, 20);

		// -- fecha nacimiento
		localizacio = 215;
		jLFechaNacimiento.setBounds(308, localizacio, 120, 20); localizacio += 20;
		fechanacimiento.setBounds(308, localizacio, 100, 20); 
		
	}
	
	/**
	 * Método que añade los elementos al panel de datos
	 */
	private void jbInit_add(){
		
		this.add(jPPrincipal);
		
		jPPrincipal.add(jLTitulo);
		jPPrincipal.add(jLNif);
		jPPrincipal.add(nifcif);
		jPPrincipal.add(jLNombre);
		jPPrincipal.add(nombre);
		jPPrincipal.add(jLTipoVia);
		jPPrincipal.add(jLNombreVia);
		jPPrincipal.add(jLNumero);
		jPPrincipal.add(jLEsc);
		jPPrincipal.add(jLPis);
		jPPrincipal.add(jLPorta);
		jPPrincipal.add(tipovia);
		jPPrincipal.add(nombrevia);
		jPPrincipal.add(numero);
		jPPrincipal.add(escalera);
		jPPrincipal.add(piso);
		jPPrincipal.add(puerta);		
		jPPrincipal.add(jLCodi);
		jPPrincipal.add(codigopostal);
		jPPrincipal.add(jCCodigopostal);
		jPPrincipal.add(jLMunicipio);
		jPPrincipal.add(municipio);
		jPPrincipal.add(jCMunicipio);
		jPPrincipal.add(jLProvincia);
		jPPrincipal.add(provincia);
		jPPrincipal.add(jLPais);
		jPPrincipal.add(pais);
		jPPrincipal.add(jLTelefono);
		jPPrincipal.add(telefono);
		jPPrincipal.add(jLEmail);
		jPPrincipal.add(email);	
		jPPrincipal.add(jLFechaNacimiento);
		jPPrincipal.add(fechanacimiento);
		
		jPPrincipal.add(jLPorcentaje);
		jPPrincipal.add(porcentaje);
		jPPrincipal.add(jLTanPerCent);
	}

	
	protected void jbListeners()
	{
		// The parent's listeners are registered before the ones of this panel.
		super.jbListeners();
		
	    nifcif.addFocusListener(new FocusListener()
				{	
	    	// Holds the NIF text from when the field gained focus, so the checks below run only
	    	// when the user actually changed it.
	    	private String viejoNif = "";
	    	
	    	public void focusGained(FocusEvent e)
	    	{
	    		viejoNif = nifcif.getText();
	    	}
	    	
					public void focusLost(FocusEvent e)
					{
						// Temporary losses, such as switching to another window, are ignored.
						if (!e.isTemporary())
						{
							String nif = nifcif.getText();
							if (!nif.equals(viejoNif))
							{
								ImpuestoTransmision it = (ImpuestoTransmision) mf.getModelHandler().getImpuesto();
								// Rejects a NIF that fails validation, a physical person's NIF
								// where the operation requires a legal entity for this role, or a
								// legal entity's NIF where it requires a physical person.
								if (!UtilGeneral.bValidarNIF(nif) 
	        		    		|| (UtilGeneral.esPersonaFisica(nif) && it.getDatosOperacion().seRequierePersonaJuridica(sujPasivo))
	        		    	    || (!UtilGeneral.esPersonaFisica(nif) && it.getDatosOperacion().seRequierePersonaFisica(sujPasivo)))
	        		    	{
	        		    		mf.muestraMensajeError(traduce("00R002"));	   
	        		    		// The field is emptied and focus is requested back so the user
	        		    		// corrects it right away.
	        		    		nifcif.setText("");
	        		    		nifcif.requestFocus();
	        		    	}
	        		    	else // el NIF es válido
	        		    	{	        		    		
	        		    		PersonaTransmisiones pt = new PersonaTransmisiones();
	        		    		// The looked-up person only supplies the other fields; the NIF
	        		    		// just typed and the current percentage are written over it before
	        		    		// fillData, so the entered percentage is kept.
	        		    		mf.getModelHandler().buscaPersona(pt, nif);
	        		    		
	        		    		pt.setNifcif(nif);
	        		    		pt.setPorcentaje(porcentaje.getTransferibleValue());
	        		    		try
	        		    		{
	        		    			PanelPersonaTransmisiones.this.fillData(pt);
	        		    		}
	        		    		catch(Exception e1)
	        		    		{
	        		    			e1.printStackTrace();
	        		    		}
	        		    	}
							}
							// Runs on every permanent focus loss, also when the NIF is unchanged
							// or was rejected, with the field's current text.
							chequeosDeNif(nifcif.getText());
						}
					}	    
			    });
	    
		// PuntuadorNumerico is registered first with the same four decimals set in jbInit.
		porcentaje.addFocusListener(new PuntuadorNumerico(4));
	    porcentaje.addFocusListener(new FocusAdapter()
	    {
	    	public void focusLost(FocusEvent e)
	    	{
	    		if (!e.isTemporary())
	    		{
	    			Long l = UtilNumeros.getLongFromString(porcentaje.getTransferibleValue());
	    			// The transferable value carries four implied decimals, so 100 gives 1000000
	    			// and is accepted, while 100,5 gives 1005000 and is cleared; an empty or
	    			// unreadable value gives null and passes.
	    			if (l!=null && l>1000000L) // > 100,0000 
	    			{
	    				mf.muestraMensajeError(traduce("NOSEPERMITEPORCENTAJEMAYORDE100"));
	    				porcentaje.setText("");
	    			}
	    		}    		
	    	}
	    });
	    
	    
	    // El piso debe estar en la tabla o ser un entero, con signo opcional
	    piso.addFocusListener(
	    	    new FocusAdapter(){
	    	      public void focusLost(FocusEvent fe){
	    	    	  boolean encuentra = false;
	    	    	  String valorCampoPiso = piso.getText();
	    	    	  
	    	    	  // An empty floor is always accepted.
	    	    	  if(valorCampoPiso.compareTo("") != 0) {
	    	    		  
	    	    		  for (int i= 0; i < tablaPiso.getFilaCount(); i++)
	    	    		  {
	    	    			  Fila fila = tablaPiso.getFila(i);
	    	    			  String valor = fila.getCelda(0).getValor();
	    	    			  // A value that matches column 0 of the floor table exactly is
	    	    			  // accepted without further checks.
	    	    			  if(valor.compareTo(valorCampoPiso)==0)
	    	    			  {
	    	    			  		encuentra =  true;
	    	    			  		break;
	    	    			  }
	    	    		  }
	    	    		  if(!encuentra)
	    	    		  {
	    	    			  
	    	    			  boolean error = false;
	    	    			  
	    	    				// A leading sign is stripped before parsing, so "-1" and "+2"
	    	    				// pass, while "+" alone leaves an empty string and fails.
	    	    				if (valorCampoPiso.charAt(0) == '+' || valorCampoPiso.charAt(0) == '-') {
		    	    				try {
					    	    		new Integer(valorCampoPiso.substring(1));
					    	    	} catch (NumberFormatException e2) {
					    	    		error = true;
					    	    	}
	    	    		  		}
	    	    				else
	    	    				{
	    	    					try {
						    			new Integer(valorCampoPiso);
						    		} catch (NumberFormatException e2) {
						    			error = true;
						    		}	    	    					
	    	    				}
						    		// An invalid floor is cleared and focus returned before the
						    		// error message is shown.
						    		if(error)
						    		{
		    	    					piso.setText("");
		    	    					piso.requestFocus();
		    	    					mf.muestraMensajeError(traduce("ERRORCAMPOPISO"));
						    		}
				    			  }
	    	    		  return;
	    	      }
	    	      }	    	    		    	    	  
	      });
	    
	    // Control de la fecha de nacimiento: no se permite hoy ni una fecha posterior
	    fechanacimiento.addFocusListener(new FocusListener()
    		     {

					public void focusGained(FocusEvent arg0) {
					}

					public void focusLost(FocusEvent arg0) {
						String valor = fechanacimiento.getText();
				      	if (valor != null)
				      	{
			      			// A text that getFecha can't turn into a date yields null, and then no
			      			// check is made.
			      			GregorianCalendar cal = UtilGeneral.getFecha(valor);
			      			
			      			Date date = new Date();
			                Calendar calendarioActual = Calendar.getInstance();
			                calendarioActual.setTime(date);

			                // Today's time is reset to midnight so a date entered as today
			                // compares equal and is rejected; a date of yesterday passes.
			                calendarioActual.set(Calendar.HOUR_OF_DAY, 0);
			                calendarioActual.set(Calendar.MINUTE, 0);
			                calendarioActual.set(Calendar.SECOND, 0);
			                calendarioActual.set(Calendar.MILLISECOND, 0);

			      			if (cal != null && (cal.after(calendarioActual) || cal.equals(calendarioActual)))
			      			{
			      				mf.muestraMensajeError(traduce("NOSEPERMITEFECHASUPERIORAHOY"));
			      				fechanacimiento.setText("");

			      			}
				      	}
						
					}
    	
    	    	});
	}
	
	/**
	 * Método que configura las ayudas al panel de datos 
	 */
	private void jbInit_configAyuda(){
		
		// The help chapter depends on the role; every input field in the panel gets the same
		// chapter.
		String capitulo = sujPasivo?"5/2/1":"5/2/2";
		
		
		mf.getVigilante().addJComponent(this, false);
		
		// -- componentes
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nifcif, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nombre, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(tipovia, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nombrevia, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(numero, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(escalera, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(piso, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(puerta, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(pais, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(provincia, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(municipio, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCMunicipio, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCCodigopostal, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(codigopostal, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(telefono, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(email, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(fechanacimiento, capitulo);
		ResourceManager.getInstance().getHelpManager().setMensajeAyuda(porcentaje, capitulo);
		
	}

	@Override
	public void fillData(Object obj) throws Exception
	{
		// The parent fills the fields first, then the NIF-dependent enabling is applied again so
		// loaded data gets the same state as typed data; obj must be a PersonaTransmisiones or the
		// cast throws.
		super.fillData(obj);
		chequeosDeNif(((PersonaTransmisiones)obj).getNifcif());
	}
	
	protected void chequeosDeNif(String nif)
	{
		// For a physical person the name field is set to canonical and the birth date is enabled;
		// for any other NIF both are turned off.
		boolean esPersona = UtilGeneral.esPersonaFisica(nif);
		nombre.setCanonico(esPersona);
		jLFechaNacimiento.setEnabled(esPersona);
		fechanacimiento.setEnabled(esPersona);
	}
	
	protected boolean tieneDireccion()
	{
		// Always reports that this panel has an address.
		return true;
	}
}
