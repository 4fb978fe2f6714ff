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

/**
 * <p>Título: PanelDeclaracion</p>
 * <p>Descripción: Panel que contiene los paneles de los impresos.<br>
 * Tiene control de tabs y lista de paneles.</p>
 */
public class PanelDeclaracion extends PanelBase {
	// PANEL QUE CONTIENE EL LOGO (NOMBRE) DEL IMPUESTO Y EL NUMERO DEL MODELO
  /**
* Panel que contiene el logo (nombre) del impuesto y el número del modelo
*/
    private PanelLogo panelLogo = null;

  // TABBEDPANE QUE CONTENDRÁ LOS PANELES DE DATOS
  /**
* tabbedPane que contendrá los paneles de datos
*/
    private MiTabbedPane tabbedPane = null;
  /**
* clases de los paneles
*/
    private Class[] clasePanelesCustom = null;
  /**
* array de PanelCustom que contendrá todos los paneles pertenecientes al
* Modelo de Impuesto.
*/
    private PanelCustom[] panelCustom = null;
  /**
* Indice del Tab anterior. Necesario para notificar que dejamos la hoja
*/
    private int oldTabIndex = 0;
  /**
* posicion del Panel de Liquidación en el array panelCustom.<br>
* Inicialmente ponemos que no hay panel de liquidación.
*/
    private int tabLiquidacion = -1;


  /**
   * Constructor al que se le pasa el modelFrame padre que contiene los datos y
   * el Array con las posiciones en las que cargar los datos del impuesto
   * @param mf ModelFrame
   * @param pansCustom Class[]
   */
  public PanelDeclaracion(ModelFrame mf,Class[] pansCustom)
  {
    super(mf);
    clasePanelesCustom = pansCustom;
    this.panelLogo = new PanelLogo(mf);
    //añadir panel extramodelo si es declarado en el Controlador Impuesto.
    if (mf.getModelHandler().getJPanelExtraLogo()!=null)
      panelLogo.add(mf.getModelHandler().getJPanelExtraLogo());
    this.tabbedPane = new MiTabbedPane();
    try {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * jbInit
   * @throws Exception
   */
  private void jbInit() throws Exception
  {
    this.setLayout(null);
    this.setBackground(Constants.BACKGROUNDCOLOR);
    // si estemos en linux
    if (System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1)
    {
      this.setSize(Constants.APPLICATIONMAXWIDTH-10, Constants.APPLICATIONMAXHEIGHT-80);
      panelLogo.setBounds(0,5,Constants.APPLICATIONMAXWIDTH-6,55);
      tabbedPane.setBounds(5, 65, Constants.APPLICATIONMAXWIDTH-6,
                           Constants.APPLICATIONMAXHEIGHT-145);
    } else
    {
      this.setSize(Constants.APPLICATIONMAXWIDTH-25, Constants.APPLICATIONMAXHEIGHT-80);
      panelLogo.setBounds(0,5,Constants.APPLICATIONMAXWIDTH-30,55);
      tabbedPane.setBounds(5,65,Constants.APPLICATIONMAXWIDTH-30, Constants.APPLICATIONMAXHEIGHT-145);
    }

    // añadir los tabs a los paneles
    panelCustom = new PanelCustom[clasePanelesCustom.length];
    for(int i=0;i<clasePanelesCustom.length;i++) {
      // Obtener el constructor que le pasaremos el modelFrame
      Constructor constructor = clasePanelesCustom[i].getConstructor(mf.getClass());
      panelCustom[i] = (PanelCustom)constructor.newInstance(mf);
      // vigilante para cada panel
      mf.getVigilante().addJComponent(panelCustom[i]);
      // recoger en todo momento cual es el tabPane de liquidación
      if (panelCustom[i] instanceof PanelLiquidacionBase)
      {
        tabLiquidacion = i;
        mf.getModelHandler().getImpuesto().getLiquidacion().PANELINDEX = new StringBuffer().append(tabLiquidacion).toString();
      }
      PanelScroll ps = new PanelScroll();
      ps.setJComponent(panelCustom[i]);
      tabbedPane.addTab(panelCustom[i].getTitulo(),new ImageIcon(panelCustom[i].getIcono()),ps);
      // Indicar cual es el activo
      if (i==0)
        panelCustom[i].setPanelActivo(true);
    }
    tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        tabbedPane_stateChanged(e);
      }
    });
    this.add(panelLogo);
    this.add(tabbedPane);

    this.updateLanguage();

    boolean statusVigilante = mf.getVigilante().isActivado();
    mf.getVigilante().setActivado(false);
    mf.getModelHandler().getImpuesto().setChanged();
    mf.getModelHandler().getImpuesto().notifyObservers();
    mf.getVigilante().setActivado(statusVigilante);

  }

  /**
   * Retorno el Panel que contiene el logo (nombre) del impuesto y el número del modelo
   */
  public PanelLogo getPanelLogo() {
    return panelLogo;
  }

  /***
   * localiza el panel y el componente que hay en errores
   */
  public void irAError(ErrorDeclaracion error)
  {
    try
    {
      String panelIndex = error.getPanelBase();
      if (panelIndex!=null)
        this.tabbedPane.setSelectedIndex(Integer.parseInt(panelIndex));
      PanelBase panel = (PanelBase)(( (PanelScroll) this.tabbedPane.
                                     getSelectedComponent()).
                                    getJComponent());
      // si hay subpanel, se invoca por reflexión el método del ModelHandler indicado
      if (error.getSubPanelBase()!=null)
      {
        StringTokenizer sT = new StringTokenizer(error.getSubPanelBase(),"/");
        Class[] parametrosClass = new Class[sT.countTokens()];
        String[] parametros = new String[sT.countTokens()];
        String nombreMetodo = sT.nextToken();
        int paramIndex = 0;
        while (sT.hasMoreTokens()){
          parametros[paramIndex] = sT.nextToken();
          parametrosClass[paramIndex++] = String.class;
        }
        String nombreCampo = error.getNombreCampo();
        if (nombreCampo!=null){
          parametros[paramIndex]=error.getNombreCampo();
          parametrosClass[paramIndex] = String.class;
        } else {
          String[] paramsSinCampo = new String[paramIndex];
          Class[] clasesSinCampo = new Class[paramIndex];
          System.arraycopy(parametros, 0, paramsSinCampo, 0, paramIndex);
          System.arraycopy(parametrosClass, 0, clasesSinCampo, 0, paramIndex);
          parametros=paramsSinCampo;
          parametrosClass=clasesSinCampo;
        }
        Method method = mf.getModelHandler().getClass().getMethod(nombreMetodo,parametrosClass);
        method.invoke(mf.getModelHandler(), parametros);
      }
      else
      {
        if (error.getNombreCampo()!=null)
          panel.irAError(error.getNombreCampo());
      }
    }
    catch (Exception e)
    {
      System.err.println(new StringBuffer().append("Error localizando el error: ").append(error).toString());
      e.printStackTrace();
    }
  }

  /**
   * Actualiza los datos de todos los paneles con los datos del impuesto.
   */
  public void updateImpuesto()
  {
    // notificar con un updateImpuesto a cada uno de los paneles
    for(int i = 0; i<panelCustom.length;i++)
    {
      if (panelCustom[i] instanceof PanelLiquidacionBase)
        ( (PanelLiquidacionBase) panelCustom[i]).updatePanel();

      // notificar que el modelo del impuesto ha cambiado
      panelCustom[i].updateImpuesto(mf.getModelHandler().getImpuesto());
    }

  }

  void tabbedPane_stateChanged(ChangeEvent e) {
    boolean statusVigilante = mf.getVigilante().isActivado();
    mf.getVigilante().setActivado(false);

    // Que todos los cambios hechos hasta ahora queden.
    mf.updateImpuesto();

    // si estoy saliendo de liquidación.
    if (oldTabIndex==tabLiquidacion)
    {
      mf.getModelHandler().compruebaSiEstaFueraDePlazoYNoLoHanIndicado(false);
    }
    // notificar al anterior que ya no está activo
    ( (PanelCustom)panelCustom[oldTabIndex]).setPanelActivo(false);
    // notificar en nuevo activo
    ( (PanelCustom)panelCustom[tabbedPane.getSelectedIndex()]).setPanelActivo(true);

    oldTabIndex = tabbedPane.getSelectedIndex();

    mf.getVigilante().setActivado(statusVigilante);

  }
  /**
   * Cambia a la pestaña i
   * @param i int
   */
  public void seleccionaTab(int i){
    if (i<tabbedPane.getTabCount())
      tabbedPane.setSelectedIndex(i);
  }
  /**
   * Método que devuelve el panel seleccionado actualmente
   */
  public PanelCustom getPanelSelected(){
    return panelCustom[tabbedPane.getSelectedIndex()];
  }
}
