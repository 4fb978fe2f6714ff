/*
 * Panel for a movable asset: type, description, total declared value and the taxable base for the
 * acquired share, plus the optional mortgage guarantee block from PanelBien. fillData lets the
 * loaded Bien decide whether guarantees are offered. A click on the checkbox, or focus loss in any
 * guarantee field, recomputes the base as the sum of the four guarantee amounts. At construction,
 * components get absolute bounds and are tied to help chapters and to the frame's vigilante.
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
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelBienMueble extends PanelBien{

    ExtraLabelTitulo jLTitulo = new ExtraLabelTitulo("TITULOBIENMUEBLE");
    ExtraLabel jLTipusBe = new ExtraLabel("TIPUSDEBE");
    ExtraLabel jLDescripcio = new ExtraLabel("DESCRIPCIOBE");
    ExtraLabel jLValorTotal = new ExtraLabel("VALORTOTALDECLARAT");
    ExtraLabel jLBase = new ExtraLabel(true, "VALORDECLARADOPARTEADQUIRIDA");
    /**
     * Read-only field whose setText moves the caret back to 0, so text longer than the field shows
     * from its start instead of its end.
     */
    public ExtraTextField tipoDescripcion = new ExtraTextField() {
        public void setText(String s) {
            super.setText(s);
            super.setCaretPosition(0);
        }
    };
    public ExtraTextField descripcion = new ExtraTextField(50);
    public ExtraTextField valorTotal = new ExtraTextField(13,4);

    JPanel jPPrincipal = new JPanel();

    public PanelBienMueble(ModelFrame mf, int orden) {
        super(mf, orden);
        jbInit();
    }

    private void jbInit() {
        setLayout(null);
        setBackground(Constants.BACKGROUNDCOLOR);
        jPPrincipal.setLayout(null);
        jPPrincipal.setOpaque(true);
        jPPrincipal.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPPrincipal.setBorder(BorderFactory.createLineBorder(Color.black,2) );
        jPMedio.setLayout(null);
        jPMedio.setOpaque(true);
        jPMedio.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPMedio.setBorder(BorderFactory.createLineBorder(Color.black,2) );
        tipoDescripcion.setEditable(false);
        // Every numeric field gets a PuntuadorNumerico focus listener; the four guarantee fields
        // receive it here, before the recalculation listeners added in jbListeners.
        valorTotal.addFocusListener(new PuntuadorNumerico());
        baseImponible.addFocusListener(new PuntuadorNumerico());
        garPrincipal.addFocusListener(new PuntuadorNumerico());
        garIntereses.addFocusListener(new PuntuadorNumerico());
        garCostes.addFocusListener(new PuntuadorNumerico());
        garOtros.addFocusListener(new PuntuadorNumerico());
        jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
        jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOBIENMUEBLE"));
        hayGarantias.setOpaque(false);
        jLTipusBe.setHorizontalAlignment(JLabel.LEFT);
        jLTipusBe.setOpaque(false);
        jLDescripcio.setHorizontalAlignment(JLabel.LEFT);
        jLDescripcio.setOpaque(false);
        jLValorTotal.setHorizontalAlignment(JLabel.LEFT);
        jLValorTotal.setOpaque(false);
        jLBase.setHorizontalAlignment(JLabel.LEFT);
        jLBase.setOpaque(false);

        jLPrincipal.setHorizontalAlignment(JLabel.LEFT);;
        jLPrincipal.setOpaque(false);
        jLInteressos.setHorizontalAlignment(JLabel.LEFT);
        jLInteressos.setOpaque(false);
        jLCostes.setHorizontalAlignment(JLabel.LEFT);
        jLCostes.setOpaque(false);
        jLAltres.setHorizontalAlignment(JLabel.LEFT);
        jLAltres.setOpaque(false);

        jbInit_setBounds();
        jbInit_add();
        jbListeners();
        jbInit_configAyuda();
    }

    public void fillData(Object obj) throws Exception {
        // The base class fills the common fields first; obj must be a Bien, or the cast below
        // throws ClassCastException.
        super.fillData(obj);

        // Activa el check de garantías hipotecarias
        boolean activar = ((Bien)obj).getActivarGarantia();
        // When the asset does not allow guarantees, the checkbox is cleared before being disabled,
        // so activaGarantias then finds it unchecked, unlocks the base and hides the block; an
        // enabled checkbox keeps whatever selection it already had.
        if (!activar)
        	hayGarantias.setSelected(false);
        hayGarantias.setEnabled(activar);
        activaGarantias();
    }

    private void jbInit_setBounds() {
        // The panel is 600x430: the data box spans y 98 to 208, the checkbox sits at 220 and the
        // guarantee box spans 250 to 310.
        setBounds(0, 0, 600, 430);
        jLTitulo.setBounds(5, 15, 580, 60);
        jPPrincipal.setBounds(5, 98 , 580, 110);

        jLTipusBe.setBounds(8,5,140,20);
        tipoDescripcion.setBounds(8,25,140,20);
        jLDescripcio.setBounds(155,5, 410, 20);
        descripcion.setBounds(155,25, 415, 20);
        jLValorTotal.setBounds(155, 50, 160, 20);
        valorTotal.setBounds(155, 70, 180, 20);
        
        // En Linux la etiqueta y el campo de la base usan un ancho distinto
        if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
            // Either branch ends the base field at x=570 (385+185 or 390+180), the same right edge
            // as the description field (155+415) and the last guarantee field.
            jLBase.setBounds(385, 50, 190, 20);
            baseImponible.setBounds(385, 70, 185, 20);        	
        }else{
            jLBase.setBounds(390, 50, 180, 20);
            baseImponible.setBounds(390, 70, 180, 20);
        }

        hayGarantias.setBounds(18, 220, 400, 14);
        jPMedio.setBounds( 5, 250, 580, 60);
        
        // Four label and field columns at x 13, 156, 298 and 440, each field 130 wide, so the last
        // one ends at 570.
        jLPrincipal.setBounds(13, 5,  80, 20);
        garPrincipal.setBounds(13,25,130,20);
        jLInteressos.setBounds(156, 5, 80, 20);
        garIntereses.setBounds(156, 25,130,20);
        jLCostes.setBounds(298, 5,   80, 20);
        garCostes.setBounds(298,  25,130,20);
        jLAltres.setBounds(440,  5,   80, 20);
        garOtros.setBounds(440,   25,130,20);
    }

    private void jbInit_add() {
        add(jLTitulo);

        add(jPPrincipal);
        jPPrincipal.add(jLTipusBe);
        jPPrincipal.add(tipoDescripcion);
        jPPrincipal.add(jLDescripcio);
        jPPrincipal.add(descripcion);
        jPPrincipal.add(jLValorTotal);
        jPPrincipal.add(valorTotal);
        jPPrincipal.add(jLBase);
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
     * Recalculation triggers are a checkbox click and focus loss on any of the four guarantee
     * fields, each calling actualizaBaseImponible.
     */
    public void jbListeners(){
        hayGarantias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actualizaBaseImponible();
            }
        });
        garPrincipal.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                 actualizaBaseImponible();
            }
        });
        garIntereses.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                 actualizaBaseImponible();
            }
        });
        garCostes.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                 actualizaBaseImponible();
            }
        });
        garOtros.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                 actualizaBaseImponible();
            }
        });

    }
    private void jbInit_configAyuda() {
        // Configuramos la ayuda
        String capituloMueble = "5/1/6";
        String capituloGarantias = "5/1/7";
        // Registers this whole panel with the owner frame's vigilante before the help chapters are
        // attached to single fields.
        mf.getVigilante().addJComponent(this, false);

        // The asset fields, including the inherited country, province and municipality, point to
        // one help chapter; the checkbox and guarantee fields point to the other.
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(tipoDescripcion, capituloMueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(descripcion, capituloMueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(pais, capituloMueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(provincia, capituloMueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(municipio, capituloMueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(valorTotal, capituloMueble);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(baseImponible, capituloMueble);

        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(hayGarantias, capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garCostes, capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garIntereses, capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garOtros, capituloGarantias);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(garPrincipal, capituloGarantias);
    }

    /**
     * First re-syncs editability and visibility through activaGarantias, then rebuilds the base
     * from the guarantee fields.
     */
    public void actualizaBaseImponible()
    {
        long base=0;

        // Activamos/Desactivamos el panel
        activaGarantias();

       // The base is emptied in both branches, so unchecking guarantees leaves it blank for the
       // user to enter by hand.
       baseImponible.setText("");
       if(hayGarantias.isSelected()) {
           // Each field's transferible value is parsed to a Long by UtilNumeros before summing.
           Long principal = UtilNumeros.getLongFromString(garPrincipal.getTransferibleValue());
           Long intereses = UtilNumeros.getLongFromString(garIntereses.getTransferibleValue());
           Long costes = UtilNumeros.getLongFromString(garCostes.getTransferibleValue());
           Long otros = UtilNumeros.getLongFromString(garOtros.getTransferibleValue());

           // For example, principal 1000, interest 200, costs 50 and others 0 sum to 1250, which
           // is written back through setTransferibleValue; if sumaLongs returns null, the base
           // stays empty.
           Long resultado = UtilNumeros.sumaLongs(new Long[]{principal, intereses, costes, otros});
           if (resultado != null) {
               base = resultado.longValue();
               baseImponible.setTransferibleValue(""+base);
           }
       }
       else {
           // Unchecking discards all four guarantee amounts, so checking again starts from empty
           // guarantee fields.
           garPrincipal.setText("");
           garIntereses.setText("");
           garCostes.setText("");
           garOtros.setText("");
       }
    }

    /**
     * A movable asset carries no address, so this always answers false.
     */
    protected boolean tieneDireccion() {
        return false;
    }
}
