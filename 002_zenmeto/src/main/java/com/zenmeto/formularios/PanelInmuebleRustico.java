/*
 * Swing form for one rural property asset, built on PanelBien, from which it takes the location
 * fields, the taxable-base field, the guarantee checkbox, the four guarantee amount fields and the
 * jPMedio panel. The constructor hands the frame and position to PanelBien and then runs jbInit.
 * jbInit configures the components, lays them out with absolute bounds in two bordered panels,
 * adds them, wires the listeners and attaches help chapters, in that order. Ticking or unticking
 * the guarantee checkbox, or leaving any guarantee amount field, calls actualizaBaseImponible,
 * which rewrites the base from the guarantee amounts. fillData loads a Bien and decides whether
 * the checkbox may be used.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PuntuadorNumerico;
import com.zenmeto.entidades.Bien;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel de datos de un bien inmueble rústico.
 *
 */
public class PanelInmuebleRustico   extends  PanelBien{

    /**
     * Title strip at the top of the panel; its text is translated again in jbInit.
     */
    ExtraLabelTitulo jLTitulo=new ExtraLabelTitulo("TITULOINMUEBLERUSTICO");


    //Inmueble rústico
    ExtraLabel jLTipusBe=new ExtraLabel("TIPUSDEBE");
    /**
     * Field captions; each key is passed to ExtraLabel, and jLBaseImposable also takes a boolean
     * flag.
     */
    ExtraLabel jLDescripcio=new ExtraLabel("DESCRIPCIOBE");
    ExtraLabel jLPoligon=new ExtraLabel("POLIGON");
    ExtraLabel jLParcela=new ExtraLabel("PARCELA");
    ExtraLabel jLPais=new ExtraLabel("PAIS");
    ExtraLabel jLSuperficie=new ExtraLabel("SUPERFICIE2");
    ExtraLabel jLReferencia=new ExtraLabel("REFERENCIA");
    ExtraLabel jLValorTotal=new ExtraLabel("VALORTOTALDECLARAT");
    ExtraLabel jLBaseImposable=new ExtraLabel(true,"VALORDECLARADOPARTEADQUIRIDA");
        
    /**
     * Read-only field, filled only by code. Overriding setText to move the caret back to 0 makes a
     * long value show its start in the 220-pixel-wide field rather than its end.
     */
    public ExtraTextField tipoDescripcion=new ExtraTextField(){
        public void setText(String s){
            super.setText(s);
            super.setCaretPosition(0);
        }
    };


    /**
     * Editable inputs for the property data; these public fields can be read and set from outside
     * the panel.
     */
    public ExtraTextField descripcion=new ExtraTextField(50,0);
    public ExtraTextField poligono=new ExtraTextField(3,3);
    public ExtraTextField parcela=new ExtraTextField(5,3);
    public ExtraTextField nombreParaje=new ExtraTextField(20,0);
    public ExtraTextField superficie=new ExtraTextField(8,4);
    public ExtraTextField referenciaCatastral=new ExtraTextField(20,0);
    public ExtraTextField valorTotal=new ExtraTextField(13,4);


    /**
     * Bordered container for the main property data; every field declared here is added to it in
     * jbInit_add.
     */
    JPanel jPPrincipal=new JPanel();

    @SuppressWarnings("unused")
	private int orden;


    /**
     * PanelBien receives the frame and the position first, so the inherited fields and mf already
     * exist when jbInit uses them.
     */
    public PanelInmuebleRustico(ModelFrame mf,int orden){
        super(mf,orden);
        jbInit();
    }

    private void jbInit(){
        superficie.setNumeroDecimalesAPuntuar(4);
        setLayout(null);
        setBackground(Constants.BACKGROUNDCOLOR);
        // Marks the country, province and municipality captions as mandatory; jLProvincia and
        // jLMunicipi come from PanelBien.
        jLPais.setObligatorio(true);
        jLProvincia.setObligatorio(true);
        jLMunicipi.setObligatorio(true);

        jPPrincipal.setLayout(null);
        jPPrincipal.setOpaque(true);
        jPPrincipal.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPPrincipal.setBorder(BorderFactory.createLineBorder(Color.black,2));

        // jPMedio, inherited, holds the guarantee amounts and gets the same style as jPPrincipal.
        jPMedio.setLayout(null);
        jPMedio.setOpaque(true);
        jPMedio.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPMedio.setBorder(BorderFactory.createLineBorder(Color.black,2));

        jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
        jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOINMUEBLERUSTICO"));

        tipoDescripcion.setEditable(false);
        superficie.setNumeroDecimalesAPuntuar(4);
        //Uso del focusLlistener
        superficie.addFocusListener(new PuntuadorNumerico(4));
        valorTotal.addFocusListener(new PuntuadorNumerico());
        baseImponible.addFocusListener(new PuntuadorNumerico());

        // The guarantee fields carry two focus listeners each: this PuntuadorNumerico, and the
        // FocusAdapter added in jbListeners that recomputes the base.
        garPrincipal.addFocusListener(new PuntuadorNumerico());
        garIntereses.addFocusListener(new PuntuadorNumerico());
        garCostes.addFocusListener(new PuntuadorNumerico());
        garOtros.addFocusListener(new PuntuadorNumerico());


        // Transparent checkbox, so the panel background shows behind it in the gap between the two
        // bordered panels.
        hayGarantias.setOpaque(false);

        jLTipusBe.setHorizontalAlignment(SwingConstants.LEFT);
        jLTipusBe.setOpaque(false);

        jLDescripcio.setHorizontalAlignment(SwingConstants.LEFT);
        jLDescripcio.setOpaque(false);

        jLParcela.setHorizontalAlignment(SwingConstants.LEFT);
        jLParcela.setOpaque(false);

        jLPoligon.setHorizontalAlignment(SwingConstants.LEFT);
        jLPoligon.setOpaque(false);

        jLNomParatge.setHorizontalAlignment(SwingConstants.LEFT);
        jLNomParatge.setOpaque(false);

        jLMunicipi.setHorizontalAlignment(SwingConstants.LEFT);
        jLMunicipi.setOpaque(false);

        jLProvincia.setHorizontalAlignment(SwingConstants.LEFT);
        jLProvincia.setOpaque(false);
        
        jLPais.setHorizontalAlignment(SwingConstants.LEFT);
        jLPais.setOpaque(false);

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

        // The base field starts enabled and the guarantee fields start disabled; their later state
        // is left to activaGarantias, which fillData and actualizaBaseImponible call.
        baseImponible.setEnabled(true);
        garPrincipal.setEnabled(false);
        garIntereses.setEnabled(false);
        garCostes.setEnabled(false);
        garOtros.setEnabled(false);

        // Listeners are wired after the components are placed and added, and help is attached
        // last.
        jbInit_setBounds();
        jbInit_add();
        jbListeners();
        jbInit_configAyuda();

    }

    private void jbInit_setBounds(){
    	 // Fixed 700x530 panel. Inside jPPrincipal each row is a caption at y 5, 50, 95 or 140
    	 // with its field 20 pixels below it.
    	 setBounds(0, 0, 700, 530);
        jLTitulo.setBounds(5,15,680,60);

        jPPrincipal.setBounds(5, 98, 685, 190);
        jLTipusBe.setBounds(8, 5, 220, 20);
        tipoDescripcion.setBounds(8, 25, 220, 20);
        jLDescripcio.setBounds(230, 5, 380, 20);
        descripcion.setBounds(230, 25,440 , 20);
        jLPoligon.setBounds(8, 50, 95, 20);
        poligono.setBounds(8, 70, 140, 20);
        jLParcela.setBounds(150 , 50, 140, 20);
        parcela.setBounds(150, 70, 148, 20);

        jLNomParatge.setBounds(300, 50, 120, 20);
        nombreParaje.setBounds(300, 70, 370, 20);


        jLPais.setBounds(8, 95, 170, 20);
        pais.setBounds(8, 115, 170, 20);
        jLProvincia.setBounds(179, 95, 120, 20);
        provincia.setBounds(179, 115, 198, 20);
        jLMunicipi.setBounds(379, 95, 291, 20);
        // municipio and jCMunicipio get identical bounds, so they occupy exactly the same
        // rectangle.
        municipio.setBounds(379, 115, 291, 20);
        jCMunicipio.setBounds(379, 115, 291, 20);

        jLSuperficie.setBounds(8, 140, 120, 20);
        superficie.setBounds(8, 160, 120, 20);

        jLReferencia.setBounds(130, 140, 140, 20);
        referenciaCatastral.setBounds(130, 160, 168, 20);

        jLValorTotal.setBounds(300, 140, 120, 20);
        valorTotal.setBounds(300, 160, 198, 20);

        jLBaseImposable.setBounds(500, 140, 190, 20);
        baseImponible.setBounds(500, 160, 170, 20);
        // The checkbox sits at y 305, between jPPrincipal (which ends at 288) and jPMedio (which
        // starts at 338).
        hayGarantias.setBounds(18, 305, 400, 14);
        jPMedio.setBounds(5,338,685,60);
        jLPrincipal.setBounds(13, 5, 80, 20);
        garPrincipal.setBounds(13,25,150,20);
        jLInteressos.setBounds(178, 5, 100, 20);
        garIntereses.setBounds(178,25,150,20);
        jLCostes.setBounds(343, 5, 100, 20);
        garCostes.setBounds(343,25,150,20);
        jLAltres.setBounds(507, 5, 105, 20);
        garOtros.setBounds(507,25,155,20);

    }

    /**
     * Adds the title, the two bordered panels and the checkbox to this panel, and every caption
     * and field to one of the two bordered panels.
     */
    private void jbInit_add(){
        add(jLTitulo);
        
        add(jPPrincipal);
        	jPPrincipal.add(jLTipusBe);
       	jPPrincipal.add(jLDescripcio);
            	jPPrincipal.add(tipoDescripcion);
            	jPPrincipal.add(descripcion);      
                jPPrincipal.add(jLPoligon);
                jPPrincipal.add(poligono); 
                	jPPrincipal.add(jLParcela);
                        jPPrincipal.add(parcela);
          
                jPPrincipal.add(jLNomParatge);
                jPPrincipal.add(nombreParaje);
                jPPrincipal.add(jLMunicipi);
                        jPPrincipal.add(jLProvincia);
                jPPrincipal.add(jLPais);
                        jPPrincipal.add(municipio);
                jPPrincipal.add(jCMunicipio);
                        jPPrincipal.add(provincia);
                jPPrincipal.add(pais);
                jPPrincipal.add(jLSuperficie);
                jPPrincipal.add(jLReferencia);
                jPPrincipal.add(jLValorTotal);
                jPPrincipal.add(jLBaseImposable);
                        jPPrincipal.add(superficie);
                jPPrincipal.add(referenciaCatastral);

                jPPrincipal.add(valorTotal);
                jPPrincipal.add(baseImponible);
            	
        add(hayGarantias);
        add(jPMedio);
            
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
     * Listeners de este panel
     */
    protected void jbListeners() {
        // Keeps the listeners PanelBien installs, then adds the guarantee listeners on top of
        // them.
        super.jbListeners();
        // Clicking the checkbox recomputes the base straight away, which also clears the guarantee
        // fields when it ends up unticked.
        hayGarantias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                actualizaBaseImponible();
            }
        });
        // Each of the four guarantee fields recomputes the base when it loses focus, so the base
        // follows each edit once the user moves on.
        garPrincipal.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent arg0) {
                actualizaBaseImponible();
            }
        });
        garIntereses.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent arg0) {
                actualizaBaseImponible();
            }
        });
        garCostes.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent arg0) {
                actualizaBaseImponible();
            }
        });
        garOtros.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent arg0) {
                actualizaBaseImponible();
            }
        });
    }

    /**
     * Property data fields share help chapter "5/1/5", while the checkbox and the four guarantee
     * fields share "5/1/7".
     */
    private void jbInit_configAyuda(){
        String capituloInmueble="5/1/5";
        String capituloGarantias="5/1/7";
        mf.getVigilante().addJComponent(this,false);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(tipoDescripcion,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(descripcion,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(poligono,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(parcela,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(nombreParaje,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(pais,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(provincia,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(municipio,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(superficie,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(referenciaCatastral,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(valorTotal,capituloInmueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(baseImponible,capituloInmueble);

        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(hayGarantias,capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garCostes,capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garIntereses,capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garOtros,capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garPrincipal,capituloGarantias);
    }


    /**
     * Rellena la zona de datos del bien
     * El tipo de dato recibido debe ser un Bien
     * @param obj
     */
    public void fillData(Object obj) throws Exception {
        // PanelBien fills the common fields first; obj must be a Bien, or the cast below throws
        // ClassCastException.
        super.fillData(obj);
        //Averiguamos si el Bien activa el apartado de garantias de esta pantalla
        boolean activar=((Bien)obj).getActivarGarantia();
        // Unticked and disabled when the Bien does not allow guarantees; when it does, the
        // checkbox is enabled and keeps whatever selection it already had.
        if (!activar)hayGarantias.setSelected(false);   //Solo hay posibilidad de deseleccionar si está desactivado
        hayGarantias.setEnabled(activar);
        // The base is not recomputed here, so the value loaded by super.fillData stays in the
        // field.
        activaGarantias();
    }

    /**
     * Actualiza base imponible cuando cambian los importes de los campos de garantias.
     * Automaticamente se suman los importes de los campos de garantías.
     */
    public void actualizaBaseImponible() {
        // Starts from an empty base field, so it stays blank unless the guarantee values produce a
        // result.
        long base=0;
        activaGarantias();
        baseImponible.setText("");
        // Ticked: the four guarantee amounts are parsed and combined by UtilNumeros.sumaLongs, and
        // a non-null result is written to the base. Example: if that call returns 1250, the base
        // field gets "1250".
        if (hayGarantias.isSelected()){
            Long p=UtilNumeros.getLongFromString(garPrincipal.getTransferibleValue());
            Long i=UtilNumeros.getLongFromString(garIntereses.getTransferibleValue());
            Long c=UtilNumeros.getLongFromString(garCostes.getTransferibleValue());
            Long a=UtilNumeros.getLongFromString(garOtros.getTransferibleValue());
            Long resultado=UtilNumeros.sumaLongs(new Long[]{p,i,c,a});
            if (resultado!=null){
                base=resultado.longValue();
                baseImponible.setTransferibleValue(base+"");
            }
        }else{
            garPrincipal.setText("");
            garIntereses.setText("");
            garCostes.setText("");
            garOtros.setText("");
        }
    }

    /**
     * Cambia el tipo del campo de valor total.
     */
    public void ponerDecimalComponentes() {
    	// Sets valorTotal to ExtraTextField type 2; superficie keeps its own four-decimal setup
    	// from jbInit.
    	valorTotal.setTipo(2);
    }

  
    /**
     * Always reports an address for this kind of asset, whatever the fields contain.
     */
    protected boolean tieneDireccion() {
    	return true;
    }
}
