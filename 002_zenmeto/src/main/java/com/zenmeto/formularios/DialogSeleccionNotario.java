/*
 * Modal dialog that lets the user pick a notary by narrowing the choice from province to
 * municipality to notary. Choosing a province loads its municipalities. Choosing a municipality
 * fills the notary list for the date of the declaration panel currently selected in the owner
 * frame. Accept resolves the chosen code against the full notary list loaded at construction.
 * Callers use getNotario, which preselects the three codes, blocks while the dialog is shown and
 * then returns the field set by Accept.
 */
package com.zenmeto.formularios;

import com.zenmeto.GenericModel;
import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraLabelTitulo;
import com.zenmeto.componentes.LabeledBox;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.Situable;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.Notario;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogSeleccionNotario extends JDialog implements VigilanteProceso{

    /**
     * Owner frame, used to center the dialog, to toggle the wait cursor and to reach the selected
     * declaration panel.
     */
    private ModelFrame mf = null;

    /**
     * Result read by getNotario; it stays null until Accept is pressed, and Cancel or closing the
     * window leaves it unchanged.
     */
    private Notario notarioSeleccionado = null;

    private ExtraLabelTitulo jLTitulo = new ExtraLabelTitulo("SELECCIONNOTARIO");

    private JPanel jPCentral = new JPanel();
    private ExtraLabel jLProvincia = new ExtraLabel("LABELPROVINCIA");
    private ExtraComboBox jCProvincia = new ExtraComboBox("CODIGOPROVINCIAS",
                                                          "LISTAPROVINCIAS",
                                                          true);
    private LabeledBox lbProvincia = new LabeledBox(jLProvincia, jCProvincia);

    private ExtraLabel jLMunicipio = new ExtraLabel("LABELMUNICIPIO");
    private ExtraComboBox jCMunicipio = new ExtraComboBox();
    private LabeledBox lbMunicipio = new LabeledBox(jLMunicipio, jCMunicipio);

    private ExtraLabel jLNotarioa = new ExtraLabel("NOTARIO/A");
    private ExtraComboBox jCNotario = new ExtraComboBox();
    private LabeledBox lbNotario = new LabeledBox(jLNotarioa, jCNotario);

    private JPanel jPBotones = new JPanel();
    private ExtraButton jBAceptar = new ExtraButton("BOTONOK");
    private ExtraButton jBCancelar = new ExtraButton("BOTONCANCEL");

    /**
     * Complete notary list taken from ResourceManager, searched by code when Accept is pressed.
     */
    private Vector vNotarios = null;

    public DialogSeleccionNotario(ModelFrame mf) {
        // Passing true makes the dialog modal, which is what lets getNotario block on setVisible
        // until the dialog is disposed.
        super(mf, mf.getTitle(), true);
        this.mf = mf;
        // The wait cursor covers loading the notary list and building all the components.
        this.mf.setCursorEspera();
        vNotarios = ResourceManager.getInstance().getListaNotarios();
        jbInit();
        this.mf.setCursorNormal();
    }

    private void jbInit() {
    	
        // Null layout: every component is placed by the absolute bounds set in jbInit_setBounds.
        getContentPane().setLayout(null);
        getContentPane().setBackground(Constants.BACKGROUNDDATACOLOR);
        this.setResizable(false);
        jLTitulo.setText(ResourceManager.getInstance().getMultiLanguageManager().traduce("SELECCIONNOTARIO"));
        jLProvincia.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
        jLMunicipio.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
        jLNotarioa.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
        jBAceptar.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
        jBCancelar.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());
        jCProvincia.traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());

        jPCentral.setOpaque(false);
        jPCentral.setLayout(null);
        jPBotones.setBackground(Constants.BACKGROUNDCOLOR);
        jPBotones.setLayout(null);
        jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        jBAceptar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
        jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));

        jbInit_setBounds();
        jbInit_add();
        jbInit_listeners();
    }

    private void jbInit_listeners() {
        jCProvincia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String cod = (String)jCProvincia.getSelectedCodigo();
                // A null or blank code means no province, which disables the municipality controls
                // and resets their selection instead of loading a list.
                boolean activar = cod != null && !cod.trim().equals("");
                jLMunicipio.setEnabled(activar);
                jCMunicipio.setEnabled(activar);
                if(activar) {
                    mf.setCursorEspera();
                    Vector[] vInfoMunicipios = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(cod);
                    // Both vectors get a leading blank entry at index 0 so the first option is
                    // empty and the two lists stay aligned by position.
                    vInfoMunicipios[0].insertElementAt("", 0);
                    vInfoMunicipios[1].insertElementAt(" ", 0);
                    jCMunicipio.cargaCombo(vInfoMunicipios[1], vInfoMunicipios[0]);
                    mf.setCursorNormal();
                }
                else {
                    jCMunicipio.setSelectedCode("");
                }
            }
        });
        jCMunicipio.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Every municipality selection event reloads the notary list, including a
                // selection of the blank entry.
                cargaNotarios();
            }
        });
        jBAceptar.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                String codNotario = (String)jCNotario.getSelectedCodigo();
                // With no notary chosen, Accept yields an empty Notario rather than null, so the
                // caller can tell Accept apart from Cancel.
                if(codNotario == null || codNotario.trim().equals("")) {
                    notarioSeleccionado = new Notario();
                }
                else {
                	
                    // Linear search over the full list, comparing each notary's code with the
                    // selected code.
                    for(int i=0; i < vNotarios.size(); i++) {
                        notarioSeleccionado = (Notario)vNotarios.elementAt(i);
                        if(notarioSeleccionado.getCodigo().equals(codNotario))
                            break;
                    }
                }
                // Disposing ends the modal wait, so getNotario returns right after this.
                DialogSeleccionNotario.this.dispose();
            }
        });
        jBCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DialogSeleccionNotario.this.dispose();
            }
        });
    }

    private void jbInit_add() {
        getContentPane().add(jLTitulo);
        getContentPane().add(jPCentral);
        // Three rows, each 380 wide, stacked 45 pixels apart inside the 130-high central panel.
        PanelBase.addLine(jPCentral, new Situable[]{lbProvincia}, 0, 0, new int[]{380});
        PanelBase.addLine(jPCentral, new Situable[]{lbMunicipio}, 0, 45, new int[]{380});
        PanelBase.addLine(jPCentral, new Situable[]{lbNotario}, 0, 90, new int[]{380});

        getContentPane().add(jPBotones);
        jPBotones.add(jBAceptar);
        jPBotones.add(jBCancelar);
    }

    private void jbInit_setBounds() {
        // Centers the 405x275 dialog over the owner frame, with 202 and 137 being about half its
        // width and height; a frame at x=100 with width 800 puts the dialog at x=100+400-202=298.
        this.setBounds(mf.getX() + mf.getWidth()/2 - 202, mf.getY() + mf.getHeight()/2 - 137, 405, 275);
        jLTitulo.setBounds(5, 5, 390, 40);
        jPCentral.setBounds(10, 55, 380, 130);
        jPBotones.setBounds(5, 195, 390, 50);
        jBAceptar.setBounds(30, 10, 150, 30);
        jBCancelar.setBounds(210, 10, 150, 30);
    }


    protected void cargaNotarios() {
        String prov = (String)jCProvincia.getSelectedCodigo();
        String mun = (String)jCMunicipio.getSelectedCodigo();
        // The date passed along with province and municipality comes from the declaration panel
        // currently selected in the owner frame, so one must be selected when this runs.
        PanelCustom panel = mf.getPanelDeclaracion().getPanelSelected();
        Date fecha = panel.getDatePanel();

        // GenericModel fills jCNotario directly; this method returns nothing.
        GenericModel.getInstance().cargaNotarios(prov, mun, fecha, jCNotario);
    }

    public void procesoStatus(ProcesoStatus ps) {
    }

    public Notario getNotario(String codigo, String prov, String mun) {
        // Codes are set in chain order (province, municipality, notary) because each later combo's
        // contents are loaded by the listener of the one before.
        jCProvincia.setSelectedCode(prov);
        jCMunicipio.setSelectedCode(mun);
        jCNotario.setSelectedCode(codigo);
        // Blocks here until Accept or Cancel disposes the dialog.
        setVisible(true);
        // Null if nothing was ever accepted on this dialog; an empty Notario if Accept was pressed
        // with no notary chosen.
        return notarioSeleccionado;
    }
}
