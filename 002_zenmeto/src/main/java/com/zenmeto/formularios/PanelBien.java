/*
 * Abstract base for asset panels. It adds a taxable-base field and a mortgage guarantee block
 * (principal, interest, costs, other) controlled by a checkbox. Subclasses lay out these
 * components and call activaGarantias to keep them in step with the checkbox.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraCheckBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.utiles.Constants;

import java.awt.Color;

import javax.swing.JPanel;

public abstract class PanelBien extends PanelMunCP{
    public ExtraTextField baseImponible = new ExtraTextField(13,4);

    /**
     * Container for the four guarantee fields; its layout, bounds and placement are left to
     * subclasses.
     */
    JPanel jPMedio = new JPanel();
    ExtraLabel jLPrincipal = new ExtraLabel("PRINCIPAL");
    ExtraLabel jLInteressos = new ExtraLabel("INTERESSOS");
    ExtraLabel jLCostes = new ExtraLabel("COSTES");
    ExtraLabel jLAltres = new ExtraLabel("ALTRES");
    public ExtraTextField garPrincipal = new ExtraTextField(13,4);
    public ExtraTextField garIntereses = new ExtraTextField(13,4);
    public ExtraTextField garCostes = new ExtraTextField(13,4);
    public ExtraTextField garOtros  = new ExtraTextField(13,4);
    public ExtraCheckBox hayGarantias = new ExtraCheckBox("GARANTIESHIPOTECARIES");


    public PanelBien(ModelFrame mf, int orden) {
        super(mf, orden);
    }

    /**
     * Checked locks and shades the base and enables the guarantee block; unchecked makes the base
     * editable on white and disables the block.
     */
    public void activaGarantias() {
        // Con garantías la base imponible se calcula a partir del panel de garantías
        boolean garantias = hayGarantias.isSelected();
        baseImponible.setEditable(!garantias);
        if(garantias) {
            baseImponible.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
            PanelBase.enableAll(jPMedio);
        }
        else {
            baseImponible.setBackground(Color.white);
            PanelBase.disableAll(jPMedio);
        }
        // Visibility follows whether the checkbox is enabled, not whether it is checked, so a
        // disabled checkbox hides both itself and the block.
        jPMedio.setVisible( hayGarantias.isEnabled());
        hayGarantias.setVisible(hayGarantias.isEnabled());
    }

}
