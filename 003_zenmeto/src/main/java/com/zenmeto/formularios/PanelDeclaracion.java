/*
 * Top-level declaration screen: a logo strip above a tabbed pane holding four sub-panels, each
 * wrapped in a PanelScroll. The tabs are personal data, usufructuary data, goods and liquidation,
 * at indices 0 to 3, and those indices are hard-coded here and in PanelBienes. Every tab change
 * refreshes the sub-panels from the current ImpuestoConsolidacion while the Vigilante is turned
 * off. Leaving the liquidation tab for an earlier one also runs the model handler's late-filing
 * check. irAError moves to the tab and field named by an ErrorDeclaracion, either directly or by
 * calling a model-handler method through reflection.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelDeclaracion extends PanelBase {

    private PanelLogo panelLogo = null;
    private JTabbedPane tabbedPane = null;
    
    private PanelDatosPersonales pdp = null;
    private PanelDatosUsufructo pdu = null;
    private PanelBienes pb = null;
    private PanelLiquidacion pl = null;    
    
    private int previousTabSelected = -1;

    public PanelDeclaracion(ModelFrame mf){
        super(mf);
        panelLogo = new PanelLogo(mf);
        tabbedPane = new JTabbedPane();
        
        try {
            jbInit();
        }catch(Exception e) {
          e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(null);
        this.setBackground(Constants.BACKGROUNDCOLOR);
        this.setSize(660,690);
        tabbedPane.setBounds(5,60,655,620);
        panelLogo.setBounds(0,5,655,55);
        
        pdp = new PanelDatosPersonales(this.mf);
        mf.getVigilante().addJComponent(this.pdp);
        PanelScroll psPdp = new PanelScroll();
        psPdp.setJComponent(this.pdp);
        tabbedPane.addTab(traduce("TITULODATOSPERSONALES"), new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(33)), psPdp);

        pdu = new PanelDatosUsufructo(this.mf);
        mf.getVigilante().addJComponent(this.pdu);
        PanelScroll psPdu = new PanelScroll();
        psPdu.setJComponent(this.pdu);
        tabbedPane.addTab(traduce("TITULODATOSUSUFRUCTUARIO"), new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(33)), psPdu);        
        
        // Unlike the other three sub-panels, this one is not registered with the Vigilante here,
        // because PanelBienes registers itself in its own jbInit_configAyuda.
        pb = new PanelBienes(this.mf);
        PanelScroll psPb = new PanelScroll();
        psPb.setJComponent(this.pb);
        // This title is replaced by TITULOPANELBIENES when updateLanguage runs at the end of
        // jbInit.
        tabbedPane.addTab(traduce("LABELRELACIONBIENESCONSOLIDACION"), new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(34)), psPb);
        
        pl = new PanelLiquidacion(this.mf);
        mf.getVigilante().addJComponent(this.pl);
        PanelScroll psPl = new PanelScroll();
        psPl.setJComponent(this.pl);
        tabbedPane.addTab(traduce("TITULODATOSLIQUIDACION"), new ImageIcon(this.mf.getModelHandler().getResourceManager().getImgManager().getIcono(25)), psPl);
        
        tabbedPane.addChangeListener(new ChangeListener(){public void stateChanged(ChangeEvent e){tabbedPane_stateChanged(e);}});
        
        this.add(panelLogo);
        this.add(tabbedPane);
        updateLanguage();
    }

    public PanelLogo getPanelLogo() {
        return panelLogo;
    }

    public PanelDatosPersonales getPanelDatosPersonales() {
        return pdp;
    }

    public PanelDatosUsufructo getPanelDatosUsufructo() {
        return pdu;
    }

    public PanelBienes getPanelBienes() {
        return pb;
    }

    public PanelLiquidacion getPanelLiquidacion() {
        return pl;
    }

    /**
     * The Vigilante is off while the texts change, and afterwards it is always switched back on,
     * whatever its state was before.
     */
    public void updateLanguage(){
        this.mf.getVigilante().setActivado(false);
        this.panelLogo.updateLanguage();
        this.tabbedPane.setTitleAt(0,traduce("TITULODATOSPERSONALES"));
        this.pdp.updateLanguage();
        this.tabbedPane.setTitleAt(1,traduce("TITULODATOSUSUFRUCTUARIO"));
        this.pdu.updateLanguage();
        this.tabbedPane.setTitleAt(2, traduce("TITULOPANELBIENES"));
        this.pb.updateLanguage();
        this.tabbedPane.setTitleAt(3, traduce("TITULODATOSLIQUIDACION"));
        this.pl.updateLanguage();
        this.mf.getVigilante().setActivado(true);
    }

    /**
     * The goods panel is not refreshed here because it updates itself as an observer of the goods
     * collection.
     */
    public void updateImpuesto(){
        this.pdp.updateImpuesto(this.mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales());
        this.pdu.updateImpuesto(this.mf.getModelHandler().getImpuestoConsolidacion().getDatosusufructo());
        this.pl.updateImpuesto(this.mf.getModelHandler().getImpuestoConsolidacion().getDatospersonales().getContribuyente(),
                               this.mf.getModelHandler().getImpuestoConsolidacion().getLiquidacion());
    }

    public void seleccionaTab(int index){
        // An index at or beyond the tab count is silently ignored.
        if (index<tabbedPane.getTabCount())
            tabbedPane.setSelectedIndex(index);
    }

    public int getIndexOfSelectedTab(){
        return tabbedPane.getSelectedIndex();
    }

    public void irAError(ErrorDeclaracion error){
        try{
            String panelIndex=error.getPanelBase();
            if (panelIndex!=null)
                tabbedPane.setSelectedIndex(Integer.parseInt(panelIndex));
            // Works only because every tab is a PanelScroll wrapping a PanelBase. The panel is
            // resolved even when the reflection branch is taken.
            PanelBase panel = (PanelBase)((PanelScroll)tabbedPane.getSelectedComponent()).getJComponent();
            if (!(error.getSubPanelBase()==null)){
                // SubPanelBase has the form method/arg/arg…. The first token is the name of a
                // model-handler method and the rest are String arguments. The arrays are sized by
                // the total token count, including the method name, which leaves exactly one free
                // slot for the field name.
                StringTokenizer sT = new StringTokenizer(error.getSubPanelBase(),"/");
                Class[] parametrosClass = new Class[sT.countTokens()];
                String[] parametros = new String[sT.countTokens()];
                String nombreMetodo = sT.nextToken();
                int paramIndex=0;
                while (sT.hasMoreTokens()){
                    parametros[paramIndex] = sT.nextToken();
                    // The left-hand index is evaluated before the increment takes effect, so
                    // paramIndex-1 refers to the same slot. Every parameter type is String.
                    parametrosClass[paramIndex++] = parametros[paramIndex-1].getClass();
                }
                if (error.getNombreCampo()!=null){
                    // For example, "abre/2" with field "nif" leads to calling abre("2","nif") on
                    // the model handler.
                    parametros[paramIndex] = error.getNombreCampo();
                    parametrosClass[paramIndex++] = parametros[paramIndex-1].getClass();
                }
                else{
                    // Without a field name, any path arguments are dropped and a no-argument
                    // method with that name is looked up instead.
                    parametros=null;
                    parametrosClass=null;
                }
                Method method = mf.getModelHandler().getClass().getMethod(nombreMetodo, parametrosClass);
                method.invoke(mf.getModelHandler(), parametros);
            }
            else if (error.getNombreCampo()!=null)
                panel.irAError(error.getNombreCampo());
        }catch(Exception e){
            System.err.println("Error localizando el error: "+error);
            e.printStackTrace();
        }
    }

    /**
     * Also fires on programmatic selection from seleccionaTab and irAError. The Vigilante's
     * previous state is restored afterwards rather than forced on.
     */
    void tabbedPane_stateChanged(ChangeEvent e){
        boolean statusVigilante = mf.getVigilante().isActivado();
        mf.getVigilante().setActivado(false);      
        // Se refrescará el panel con el impuesto actual.
        this.updateImpuesto();
        // Al volver desde la pestaña de liquidación a una anterior se comprueba si está
        // fuera de plazo y no lo han indicado.
        if (this.previousTabSelected==3 && this.tabbedPane.getSelectedIndex()<3){
            this.mf.getModelHandler().compruebaSiEstaFueraDePlazoYNoLoHanIndicado(false);
        }
        // Se guarda la pestaña seleccionada.
        this.previousTabSelected=this.tabbedPane.getSelectedIndex();
        this.mf.getVigilante().setActivado(statusVigilante);
    }    
}
