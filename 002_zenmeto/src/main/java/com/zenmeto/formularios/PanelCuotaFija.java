/*
 * Lays out the fixed-fee block of a form with absolute positioning: a translated header label sits
 * above a bordered inner panel holding the tariff code field, the titles label, the fixed-fee
 * label, a small boxed number label and the fixed-fee field. The constructor styles each component
 * in jbInit, which then attaches them through jbInit_add. Positions are only assigned when
 * setBounds is called, and some widths follow the width it receives.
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
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PanelCuotaFija extends PanelBase {
    ExtraLabelCabecera jLQuota = new ExtraLabelCabecera("CUOTAFIJA"); // Título del panel
    ExtraLabel jLCodi   = new ExtraLabel("CODI");
    ExtraLabel jLTitulo = new ExtraLabel("GRANDEZASYTITULOS");       
    ExtraLabel jLFija   = new ExtraLabel("CUOTAFIJA");
    ExtraLabel jLNum    = new ExtraLabel("NUMEROCUOTA");

    public ExtraTextField liqCodigoTarifa    = new ExtraTextField();
    public ExtraTextField liqCuotaFija       = new ExtraTextField(13,4);

    JPanel jPQuota = new JPanel();
    
    public PanelCuotaFija(ModelFrame mf) {
        super(mf);
        jbInit();
    }
    private void jbInit() {

        // With a null layout nothing is positioned automatically, so every child stays at zero
        // size until the setBounds override below runs.
        this.setLayout(null);
        this.setBackground(Constants.BACKGROUNDCOLOR);

        jPQuota.setLayout(null);
        jPQuota.setOpaque(true);
        jPQuota.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPQuota.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        
        jLQuota.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("CUOTAFIJA"));
        
        jLTitulo.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        
        liqCodigoTarifa.setBackground(Constants.BACKGROUNDCAMPOCALCULADO);
        // Read-only and centred, so the user cannot type a tariff code into this field.
        liqCodigoTarifa.setEditable(false);
        liqCodigoTarifa.setHorizontalAlignment(SwingConstants.CENTER);
        
        liqCuotaFija.setCalculado();
        
        jLNum.setHorizontalAlignment(SwingConstants.CENTER);
        jLNum.setBorder(BorderFactory.createLineBorder(Color.black, 1));

        jbInit_add();
    }
    public void setBounds(int x,int y,int w,int h) {
        super.setBounds(x,y,w,h);

        // The header takes the top 20 pixels and the inner panel starts at y=25 with a height of
        // 80. With w=600 the header is 590 wide and the panel is 600 wide. The child coordinates
        // below are relative to jPQuota, not to this panel.
        jLQuota.setBounds(10,0,w-10,20);
        jPQuota.setBounds(0,25,w,80);

        // Primer bloque, datos código tarifa y grandezas y títulos nobiliarios
        jLCodi.setBounds(20,10,120,20);       
        liqCodigoTarifa.setBounds(140,10,50,20);
        
        jLTitulo.setBounds(265,10,280,20);
        
        // Segundo bloque, cuota fija
        jLFija.setBounds(265,40,80,20);
        jLNum.setBounds(340,40,20,20);
        liqCuotaFija.setBounds(370,40,130,20);
    }
    private void jbInit_add() {
        // Labels and fields go into jPQuota, so the offsets set in setBounds are measured from
        // that panel's corner.
        jPQuota.add(jLCodi);
        jPQuota.add(jLTitulo);
        jPQuota.add(jLFija);
        jPQuota.add(jLNum);
        jPQuota.add(liqCodigoTarifa);
        jPQuota.add(liqCuotaFija);

        this.add(jPQuota);
        this.add(jLQuota);
    }
}
