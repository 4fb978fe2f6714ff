package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.BienInmueble;
import com.zenmeto.entidades.CP;
import com.zenmeto.entidades.ConMunicipioYCP;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.utiles.ResourceManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

/**
 * Panel comun para los datos municipio y codigo postal<br>
 * Gestiona y relaciona los municipios con su codigo postal indicado segun pais y provincia<br>
 *
 */
public abstract class PanelMunCP extends PanelCustom {
  
  private static final long serialVersionUID = 5995351575061604942L;

  protected int orden;

  ExtraLabel jLProvincia = new ExtraLabel(true,"PROVINCIA");
  ExtraLabel jLCodiPostal = new ExtraLabel("CODIGOPOSTAL");
  ExtraLabel jLMunicipi = new ExtraLabel("MUNICIPIO");
  ExtraLabel jLNomVia = new ExtraLabel("NOMVIAPUBLICA");
  ExtraLabel jLPais = new ExtraLabel("PAIS");
  ExtraLabel jLNomParatge = new ExtraLabel("NOMPARATGE");

  public ExtraComboBox pais = new ExtraComboBox("CODIGOSPAISES","PAISES", "ES", true);

  public ExtraComboBox provincia = new ExtraComboBox("CODIGOPROVINCIAS","LISTAPROVINCIAS", true);

  public ExtraComboBox jCMunicipio = new ExtraComboBox();
  public ExtraTextField municipio = new MunicipioTextField(this,40,0);

  public ExtraComboBox jCCodigopostal = new ExtraComboBox();
  public ExtraTextField codigopostal = new CodigoPostalTextField(this,5,3);

  /**
   * Panel comun para comunicar municipio y codigo postal con un objeto
   * @param mf
   * @param orden orden en el panel
   */
  public PanelMunCP(ModelFrame mf, int orden){
    super(mf);
    this.orden = orden;
  }
  
  public PanelMunCP(ModelFrame mf){
    super(mf);
  }

  /**
   * Carga los valores del Obj en este panel
   */
  public void fillData(Object obj) throws Exception{
    super.fillData(obj);
    if (tieneDireccion()){
      municipio.setTransferibleValue(((ConMunicipioYCP)obj).getMunicipio());
      codigopostal.setTransferibleValue(((ConMunicipioYCP)obj).getCodigopostal());
      //Si la finca es sobre un bien inmueble no se podran introducir los datos de localizacion
      if (orden == 2 && ((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getBien1() instanceof BienInmueble) {
    	  jCMunicipio.setEnabled(false);
    	  municipio.setEnabled(false);
    	  provincia.setEnabled(false);
    	  pais.setEnabled(false);
      }
    }
  }
  protected abstract boolean tieneDireccion();


  protected void jbListeners(){
    //Cuando cambia el Pais, no se si es o nu de espanya
    pais.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!isUpdatingLanguage()) {
          boolean activar = "ES".equals(pais.getSelectedCodigo());
          jLProvincia.setEnabled(activar);
          provincia.setEnabled(activar);
          jLProvincia.setObligatorio(activar);
          jLNomVia.setObligatorio(activar);
          jLNomParatge.setObligatorio(activar);
          if (!activar){
            provincia.setSelectedCode(""); //Vacio
            if (!municipio.isVisible())
              municipio.setText(""); //Vacio
            if (!codigopostal.isVisible()) codigopostal.setText(""); //Vacio
          }
          //Gestiono la visibilidad del municipio y codigo postal comboBox o textField
          municipio.setVisible(!activar);
          jCMunicipio.setVisible(activar);
          activarCodigoPostal();
        }
      }
    });
    //Cargamos los muns en Province String:
    provincia.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (!isUpdatingLanguage()) {
          activarCodigoPostal();
          cargaMuns(); //De la provincia
        }
      }
    });
    //Nexo entre municipios
    jCMunicipio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cargaCPs();
      }
    });
    jCCodigopostal.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	    	  if (jCCodigopostal.getSelectedItem() instanceof CP){
	    		  CP cp = ((CP)jCCodigopostal.getSelectedItem());
	    		  Vector vCods = jCMunicipio.getCodigos();
	    		  String cod;
	    	  	  for(int i=0; i<vCods.size(); i++) {
	      	        cod = (String) vCods.elementAt(i);
	                if (cod.startsWith(cp.getMunicipio().getCodigo())){
	                    jCMunicipio.setSelectedCode(cod);
	                    break;
	                }
	    	  	  }
	    	  }	      	
	      }
    });
  }

  /**
   * Caga los municipios de la provincia seleccionada
   */
  protected void cargaMuns(){
    Vector[] vMuns;
    String cod = (String) provincia.getSelectedCodigo();
    if (cod==null || cod.trim().equals("")){
      jCMunicipio.removeAllItems();
    } else{
      vMuns = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(cod);
      jCMunicipio.cargaCombo(vMuns[1],vMuns[0],true);
      if (this.getActivarCodigoPostal()){
	      Vector vCPs = ResourceManager.getInstance().getTownProvider().getCPsProvincia(cod);
	      Collections.sort(vCPs);
	      Vector vSCPs = new Vector();
	      for (int i=0;i<vCPs.size();i++){
	        vSCPs.addElement(((CP)vCPs.elementAt(i)).getCP());
	      }
	      jCCodigopostal.cargaCombo(vCPs,vSCPs,true);
      }      
    }
  }
  
  /**
   * Si activado devuelve true
   * @return
   */
  private boolean getActivarCodigoPostal(){
    boolean activar = "ES".equals(pais.getSelectedCodigo());
	int index = provincia.getSelectedIndex();
	activar = activar && (index <= 4 && (index > 0));
	return activar;
  }
  
  /**
   * Depende del país y provincia elegida, así se visualiza el código postal por un
   * combo o caja de texto
   */
  protected void activarCodigoPostal(){
    boolean activar = this.getActivarCodigoPostal();
    this.codigopostal.setVisible(!activar);
    jCCodigopostal.setVisible(activar);
  }
  
  protected void cargaCPs(){
	String codProvincia = (String) provincia.getSelectedCodigo();
    String cod = (String) jCMunicipio.getSelectedCodigo();
    if (this.getActivarCodigoPostal()){
        if (cod==null || cod.equals("")){
        } else{
          Vector vCPs = ResourceManager.getInstance().getTownProvider().getCPsMunicipio(codProvincia,jCMunicipio.getSelectedItem().toString());
      	  Collections.sort(vCPs);
          Vector vSCPs = new Vector();
          for (int i=0;i<vCPs.size();i++){
   	          vSCPs.addElement(((CP)vCPs.elementAt(i)).getCP());
          }
          jCCodigopostal.cargaCombo(vCPs,vSCPs,true);
        }
    } else{
      jCCodigopostal.removeAllItems();
    }
  }

  /**
   * Personalidad del Panel
   */
  public String getTitulo(){
    return null;
  }
  public byte[] getIcono(){
    return null;
  }

  public void updateImpuesto(Impuesto impuesto) {
  }
}
