/*
 * Shows a tax-rate section: a translated title label sits above a bordered inner panel that holds
 * a read-only code field, a read-only rate field and a percent-sign label. The constructor styles
 * the components in jbInit and then attaches them in jbInit_add. Both this panel and the inner
 * panel use null layouts, so nothing is positioned until setBounds runs. The two text fields are
 * public so that other code can fill them.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelCabecera;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PanelTipoImpositivo extends PanelBase {
    ExtraLabel jLCodigo = new ExtraLabel("CODI");
    ExtraLabelCabecera jLTipoImpositivoTitulo = new ExtraLabelCabecera("TIPUSIMPOSITIU");
    ExtraLabel jLTipoImpositivo = new ExtraLabel("TIPUSIMPOSITIU");
    ExtraLabel jLTantoPorCiento = new ExtraLabel("LABELSIGNOPORCENTAJE");
    public ExtraTextField liqCodigoTarifa = new ExtraTextField();
    public ExtraTextField liqTipoImpositivo = new ExtraTextField();

    JPanel jPTipoImpositivo = new JPanel();

    public PanelTipoImpositivo(ModelFrame mf) {
        super(mf);
        jbInit();
    }

    private void jbInit() {
        // With a null layout, children have no size or position until setBounds is called, so
        // callers must set bounds after construction.
        this.setLayout(null);
        this.setBackground(Constants.BACKGROUNDCOLOR);
        jPTipoImpositivo.setLayout(null);
        jPTipoImpositivo.setOpaque(true);
        jPTipoImpositivo.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPTipoImpositivo.setBorder(BorderFactory.createLineBorder(Color.black, 2));

        liqCodigoTarifa.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        liqCodigoTarifa.setEditable(false);
        liqCodigoTarifa.setHorizontalAlignment(JTextField.CENTER);

        liqTipoImpositivo.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        liqTipoImpositivo.setEditable(false);
        liqTipoImpositivo.setHorizontalAlignment(JTextField.RIGHT);

        // The title text is set once, at construction, from the translated string.
        jLTipoImpositivoTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("TIPUSIMPOSITIU"));

        this.jbInit_add();
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        // Only widths follow w: the title runs from x=10 for w-10 pixels, and the inner panel
        // starts 25 pixels down and is 60 high. Everything inside it uses fixed pixels, so the
        // percent label ends at x=495 and is cut off when w is below 495.
        jLTipoImpositivoTitulo.setBounds(10, 0, w - 10, 20);
        jPTipoImpositivo.setBounds(0, 25, w, 60);

        // These coordinates are relative to the inner panel, not to this panel.
        jLCodigo.setBounds(20, 20, 120, 20);
        liqCodigoTarifa.setBounds(120, 20, 50, 20);
        jLTipoImpositivo.setBounds(315, 20, 120, 20);
        liqTipoImpositivo.setBounds(400, 20, 70, 20);
        jLTantoPorCiento.setBounds(475, 20, 20, 20);
    }

    private void jbInit_add() {
        this.add(jPTipoImpositivo);
        this.add(jLTipoImpositivoTitulo);

        jPTipoImpositivo.add(jLCodigo);
        jPTipoImpositivo.add(liqCodigoTarifa);
        jPTipoImpositivo.add(jLTipoImpositivo);
        jPTipoImpositivo.add(liqTipoImpositivo);
        jPTipoImpositivo.add(jLTantoPorCiento);
    }
}
