/*
 * The declaration screen: a logo strip above a tabbed pane holding one scrollable tab per
 * PanelCustom class handed to the constructor. Each panel is built by reflection through a
 * constructor taking the frame's runtime class. Switching tabs pushes form data into the model via
 * mf.updateImpuesto(), checks the deadline when leaving the liquidation tab, and moves the active
 * flag from the old panel to the new one. irAError jumps to the tab and field named by a
 * declaration error, either through the panel or by calling a named ModelHandler method
 * reflectively.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.MiTabbedPane;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelDeclaracion extends PanelBase {

  private PanelLogo panelLogo = null;
  private MiTabbedPane tabbedPane = null;
  private Class[] clasePanelesCustom = null;
  private PanelCustom[] panelCustom = null;
  /**
   * Index of the previously selected tab; it starts at 0 because tab 0 is activated in jbInit.
   */
  private int oldTabIndex = 0;
  /**
   * Stays -1 when no PanelLiquidacionBase is present, so the deadline check in
   * tabbedPane_stateChanged never runs; with several, the last one wins.
   */
  private int tabLiquidacion = -1;

	public PanelDeclaracion(ModelFrame mf,Class[] clasePanelesCustom){
		super(mf);
    this.clasePanelesCustom = clasePanelesCustom;
    panelLogo = new PanelLogo(mf);
    if(mf.getModelHandler().getJPanelExtraLogo()!=null)
      panelLogo.add(mf.getModelHandler().getJPanelExtraLogo());
    tabbedPane = new MiTabbedPane();
		try{
			// Failures while reflectively building panels are printed and swallowed, leaving the
			// tab pane possibly incomplete.
			jbInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	private void jbInit() throws Exception{
		setLayout(null);
		setBackground(Constants.BACKGROUNDCOLOR);
		//en Linux se usan medidas distintas para el panel, el logo y las pestañas
    if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1){
      this.setSize(Constants.APPLICATIONMAXWIDTH-10, Constants.APPLICATIONMAXHEIGHT-80);
      panelLogo.setBounds(0, 5, Constants.APPLICATIONMAXWIDTH-6, 55);
      tabbedPane.setBounds(5, 65, Constants.APPLICATIONMAXWIDTH-6, Constants.APPLICATIONMAXHEIGHT-145);
    } else {
  		this.setSize(Constants.APPLICATIONMAXWIDTH-25, Constants.APPLICATIONMAXHEIGHT-80);
      panelLogo.setBounds(0 , 5, Constants.APPLICATIONMAXWIDTH-30, 55);
      tabbedPane.setBounds(5 , 65, Constants.APPLICATIONMAXWIDTH-30, Constants.APPLICATIONMAXHEIGHT-145);
    }
    panelCustom = new PanelCustom[clasePanelesCustom.length];
    for(int i=0;i<clasePanelesCustom.length;i++){
      // getConstructor needs a public constructor whose parameter type is exactly mf's runtime
      // class, not a superclass of it.
      Constructor constructor = clasePanelesCustom[i].getConstructor(mf.getClass());
      panelCustom[i] = (PanelCustom)constructor.newInstance(mf);
			mf.getVigilante().addJComponent(panelCustom[i]);
			if(panelCustom[i] instanceof PanelLiquidacionBase){
				tabLiquidacion = i;
				// The liquidation tab's index is stored as a string, the same form irAError later
				// parses with Integer.parseInt.
				mf.getModelHandler().getImpuesto().getLiquidacion().PANELINDEX = new StringBuffer().append(tabLiquidacion).toString();
			}
      PanelScroll ps = new PanelScroll();
      ps.setJComponent(panelCustom[i]);
      tabbedPane.addTab(panelCustom[i].getTitulo(), new ImageIcon(panelCustom[i].getIcono()) ,ps);
      // Only the first panel starts active, matching the initial oldTabIndex of 0.
      if(i==0){
        panelCustom[i].setPanelActivo(true);
      }
    }

    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        tabbedPane_stateChanged(e);
      }
    });

    add(panelLogo);
    add(tabbedPane);
    //traduce todos los componentes del panel al lenguaje activo
    this.updateLanguage();

		//Notificamos a los observables para que se traduzcan las descripciones

		boolean statusVigilante = mf.getVigilante().isActivado();
		mf.getVigilante().setActivado(false);
		mf.getModelHandler().getImpuesto().setChanged();
		mf.getModelHandler().getImpuesto().notifyObservers();
		mf.getVigilante().setActivado(statusVigilante);
	}


  public PanelLogo getPanelLogo(){
    return this.panelLogo;
  }


  public void irAError(ErrorDeclaracion error){
    try{
      //localizar panelbase
      String panelIndex = error.getPanelBase();
      // A null panel index leaves the current tab selected, and the error is then resolved against
      // that tab.
      if(panelIndex!=null){
        tabbedPane.setSelectedIndex(Integer.parseInt(panelIndex));
      }
      PanelBase panel = (PanelBase)((PanelScroll)tabbedPane.getSelectedComponent()).getJComponent();
      //localizar subpanelbase y avisar a panelbase
      if(error.getSubPanelBase()!=null){
        //el primer token es el metodo del ModelHandler, el resto sus parametros
        StringTokenizer sT = new StringTokenizer(error.getSubPanelBase(),"/");
        // The arrays are sized by the token count including the method name, leaving one spare
        // slot for nombreCampo. For "metodo/a/b": 3 slots, a and b fill 0 and 1, and the field
        // name goes in slot 2; without a field name the arrays are trimmed to 2.
        Class[] parametrosClass = new Class[sT.countTokens()];
        String[] parametros = new String[sT.countTokens()];
        String nombreMetodo = sT.nextToken();
        int paramIndex = 0;
        while(sT.hasMoreTokens()){
          parametros[paramIndex] = sT.nextToken();
          // The component type of String[] is String.class, so every reflective parameter is
          // declared as String.
          parametrosClass[paramIndex] = parametros.getClass().getComponentType();
          paramIndex++;
        }
        String nombreCampo = error.getNombreCampo();
        if(nombreCampo != null){
          parametros[paramIndex] = error.getNombreCampo();
          parametrosClass[paramIndex] = parametros.getClass().getComponentType();
        }
        else{
          String[] parametrosAux = new String[paramIndex];
          Class[] parametrosClassAux = new Class[paramIndex];
          System.arraycopy(parametros, 0, parametrosAux, 0, paramIndex);
          System.arraycopy(parametrosClass, 0, parametrosClassAux, 0, paramIndex);
          parametros = parametrosAux;
          parametrosClass = parametrosClassAux;
        }
        // Looks up a public ModelHandler method with exactly that many String parameters and
        // invokes it with the collected values.
        java.lang.reflect.Method method = mf.getModelHandler().getClass().getMethod(nombreMetodo, parametrosClass);
        method.invoke(mf.getModelHandler(), parametros);
      }
      //avisar
      else if(error.getNombreCampo()!=null)
        panel.irAError(error.getNombreCampo());
    }catch(Exception e){
      // Any failure, such as a non-numeric index, a missing method or a cast error, is logged with
      // the error and otherwise ignored.
      System.err.println(new StringBuffer("Error localizando el error: ").append(error).toString());
      e.printStackTrace();
    }
  }


  public void updateImpuesto(){

    for(int i=0;i<panelCustom.length;i++){
			//Actualizamos liquidacion si corresponde.
			if(panelCustom[i] instanceof PanelLiquidacionBase){
				((PanelLiquidacionBase)panelCustom[i]).updatePanel();
			}
      panelCustom[i].updateImpuesto(mf.getModelHandler().getImpuesto());
    }
  }


  void tabbedPane_stateChanged(ChangeEvent e) {
  	boolean statusVigilante = mf.getVigilante().isActivado();
  	mf.getVigilante().setActivado(false);

		// The model is updated from the panels before the active panel changes, with the vigilante
		// off during the switch.
		mf.updateImpuesto();

  	//una vez actualizado el impuesto, si salimos de la liquidacion comprobamos el plazo
  	if(oldTabIndex == tabLiquidacion){
			mf.getModelHandler().compruebaSiEstaFueraDePlazoYNoLoHanIndicado(false);
  	}

    // Deactivates the tab being left and activates the newly selected one, then remembers it for
    // the next change.
    panelCustom[oldTabIndex].setPanelActivo(false);
    panelCustom[tabbedPane.getSelectedIndex()].setPanelActivo(true);
    oldTabIndex = tabbedPane.getSelectedIndex();
    mf.getVigilante().setActivado(statusVigilante);
  }


  public void seleccionaTab(int i){
    // Indices at or beyond the tab count are ignored.
    if(i < tabbedPane.getTabCount())
      tabbedPane.setSelectedIndex(i);
  }

  /**
   * Devuelve el panel custom seleccionado
   * @return el panel custom seleccionado
   */
  public PanelCustom getPanelSelected(){
    // Valid because panelCustom and the tabs are created in the same order, so tab i shows
    // panelCustom[i].
    return panelCustom[tabbedPane.getSelectedIndex()];
  }

}
