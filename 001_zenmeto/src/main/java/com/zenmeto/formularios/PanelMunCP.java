/*
 * Abstract form panel that keeps country, province, municipality and postal-code inputs consistent
 * with each other. Municipality and postal code each have a combo box and a free-text field, and
 * the listeners installed by jbListeners show only one of each pair: the country decides which
 * municipality input is shown, and getActivarCodigoPostal decides which postal-code input is
 * shown. Choosing a province reloads the municipality combo and, when enabled, the province's
 * postal codes; choosing a municipality reloads its postal codes; choosing a postal code selects
 * the matching municipality. fillData copies municipality and postal code from the data object
 * only when the subclass reports an address through tieneDireccion.
 */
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

public abstract class PanelMunCP extends PanelCustom
{
    private static final long serialVersionUID = 5995351575061604942L;	
    /**
     * Set only by the two-argument constructor; with the other constructor it stays 0, so the
     * field-locking branch in fillData never runs.
     */
    protected int orden;
    ExtraLabel jLProvincia = new ExtraLabel(true,"PROVINCIA");
    ExtraLabel jLCodiPostal = new ExtraLabel("CODIGOPOSTAL");
    ExtraLabel jLMunicipi = new ExtraLabel("MUNICIPIO");
    ExtraLabel jLNomVia = new ExtraLabel("NOMVIAPUBLICA");
    ExtraLabel jLPais = new ExtraLabel("PAIS");
    ExtraLabel jLNomParatge = new ExtraLabel("NOMPARATGE");
            
    public ExtraComboBox pais = new ExtraComboBox("CODIGOSPAISES","PAISES", "ES", true);
    public ExtraComboBox provincia = new ExtraComboBox("CODIGOPROVINCIAS",
    													"LISTAPROVINCIAS",true );
    /**
     * Shown instead of the free-text municipio field when the country is "ES"; only one of the two
     * is visible at a time.
     */
    public ExtraComboBox jCMunicipio=new ExtraComboBox();
    public ExtraTextField municipio=new ExtraTextField(40, 0);
    /**
     * Shown instead of the free-text codigopostal field while getActivarCodigoPostal() is true.
     */
    public ExtraComboBox jCCodigopostal=new ExtraComboBox();//codigopostal
    public ExtraTextField codigopostal=new ExtraTextField(5, 3);//codigopostal
        
    public PanelMunCP(ModelFrame mf, int orden) 
    {
    	super(mf);
    	this.orden = orden;
    }
    public PanelMunCP(ModelFrame mf) 
    {
    	super(mf);        
    }

    /**
     * The object must implement ConMunicipioYCP whenever tieneDireccion() returns true, or the
     * casts fail.
     */
    public void fillData(Object obj) throws Exception 
    {
    	super.fillData(obj);
    	if (tieneDireccion()) 
    	{
    		municipio.setTransferibleValue(((ConMunicipioYCP)obj).getMunicipio());
    		codigopostal.setTransferibleValue(((ConMunicipioYCP)obj).getCodigopostal());
    		// The ImpuestoTransmision cast runs only when orden is 2, thanks to short-circuit
    		// evaluation; in that case, if the first good is a BienInmueble, the municipality,
    		// province and country inputs are locked while the postal-code fields stay editable.
    		if (orden == 2 && (((ImpuestoTransmision)mf.getModelHandler().getImpuesto()).getDatosOperacion().getBien1() instanceof  BienInmueble ))
    		{
    			jCMunicipio.setEnabled(false);
    			municipio.setEnabled(false);
    			provincia.setEnabled(false);
    			pais.setEnabled(false);
    		}
    	}

    }

    protected abstract boolean tieneDireccion();

    protected void jbListeners() {
    	// PAIS
        pais.addActionListener(new ActionListener() 
        {

            public void actionPerformed(ActionEvent e) 
            {
            	// Events fired while isUpdatingLanguage() is true are ignored, so a language
            	// refresh does not clear or toggle fields.
            	if (!isUpdatingLanguage())
            	{
	            	boolean activar = "ES".equals(PanelMunCP.this.pais.getSelectedCodigo());
	            	
	            	PanelMunCP.this.jLProvincia.setEnabled(activar);
	            	PanelMunCP.this.provincia.setEnabled(activar);
	            	jLProvincia.setObligatorio(activar);
	            	jLNomVia.setObligatorio(activar);
	            	jLNomParatge.setObligatorio(activar);

	            	// The hidden free-text fields are cleared before the visibility change below,
	            	// because isVisible() must still report the state from before the country
	            	// switch.
	            	if (!activar)
			        {
	            		PanelMunCP.this.provincia.setSelectedCode("");
	            		if (!municipio.isVisible())
	            				municipio.setText("");
	            		if (!codigopostal.isVisible())
	            			codigopostal.setText("");
			        }
					
			        PanelMunCP.this.municipio.setVisible(!activar);
			        PanelMunCP.this.jCMunicipio.setVisible(activar);
			        activarCodigoPostal();

			        
            	}
            }
            
        });
		provincia.addActionListener(new ActionListener() 
        {

            public void actionPerformed(ActionEvent e) 
            {
            	if (!isUpdatingLanguage())
            	{
            		activarCodigoPostal();
		            cargaMuns();
            	}
            }
            
        });
        jCMunicipio.addActionListener(new ActionListener() 
        {

            public void actionPerformed(ActionEvent e) {
                cargaCPs();
            }
            
        });
        jCCodigopostal.addActionListener(new ActionListener() 
        {

            public void actionPerformed(ActionEvent e) 
            {
            	// For a selected CP, the first municipality code that starts with the CP's
            	// municipality code is selected; for example prefix "12" matches "123" but not
            	// "312". Any other selected item is ignored.
            	if (PanelMunCP.this.jCCodigopostal.getSelectedItem() instanceof CP)
            	{
            		CP cp = (CP)PanelMunCP.this.jCCodigopostal.getSelectedItem();  
            		Vector vCods = PanelMunCP.this.jCMunicipio.getCodigos();
                	
                	for (int i=0;i<vCods.size();i++)
                	{
                		String cod = (String)vCods.elementAt(i);
                		if (cod.startsWith(cp.getMunicipio().getCodigo()))
                		{
                			PanelMunCP.this.jCMunicipio.setSelectedCode(cod);
                			break;
                		}
                	}

            	}
                
            }
            
        });
    }

    /**
     * An empty or blank province code only empties the municipality combo; the postal-code combo
     * is left as it was.
     */
    protected void cargaMuns() 
    {
            String cod = (String)provincia.getSelectedCodigo();
        	if (cod!=null && !cod.trim().equals(""))
            {
	    		// The two returned vectors are passed to cargaCombo in reverse index order,
	    		// element 1 first.
	    		Vector[] vMuns=ResourceManager.getInstance().getTownProvider().getInfoMunicipios(cod);
	
	    		jCMunicipio.cargaCombo(vMuns[1],vMuns[0],true);
	    		if ( getActivarCodigoPostal() )
	    		{
	    			// Carga del combo de los cps provincia
	    	        Vector vCPs=ResourceManager.getInstance().getTownProvider().getCPsProvincia(cod);
	    	        // Sorting needs CP to be Comparable; the parallel vector then holds each CP's
	    	        // getCP() string in the same sorted order.
	    	        Collections.sort(vCPs);
	    	        Vector vSCPs=new Vector();
	    	        for(int i=0;i<vCPs.size();i++){
	    	            vSCPs.addElement(((CP)vCPs.elementAt(i)).getCP());
	    	        }
	    	        jCCodigopostal.cargaCombo(vCPs,vSCPs,true);
	    		}
            }
        	else
            {
                jCMunicipio.removeAllItems();
            }
    }
      

    /**
     * Consulta si se debe activar el cp
     */
    private boolean getActivarCodigoPostal() {
            boolean activar = "ES".equals(pais.getSelectedCodigo()); 
            int index = provincia.getSelectedIndex();
            activar &= index <= 4 && index > 0; 
    		return activar;
    }
    protected void activarCodigoPostal() 
    {
    	boolean activar = getActivarCodigoPostal();

        codigopostal.setVisible(!activar);
        jCCodigopostal.setVisible(activar);
    }

    /**
     * When postal codes are active but no municipality code is selected, the combo keeps its
     * current items.
     */
    protected void cargaCPs() 
    {
        String codProvincia= (String)provincia.getSelectedCodigo();
        String cod = (String)jCMunicipio.getSelectedCodigo();
		if (getActivarCodigoPostal())
        {
                    //Carga del combo de los cps del municipio
        	if (cod!=null && !cod.equals(""))
            {
			 	// The lookup uses the province code and the selected municipality's display text
			 	// (toString()), not its code.
			 	Vector vCPs=ResourceManager.getInstance().getTownProvider().getCPsMunicipio(codProvincia,jCMunicipio.getSelectedItem().toString());
                Collections.sort(vCPs);
                Vector vSCPs=new Vector();
                for (int i=0;i<vCPs.size();i++){
                    vSCPs.addElement(((CP)vCPs.elementAt(i)).getCP());
                }
                jCCodigopostal.cargaCombo(vCPs,vSCPs,true);
            } 
        }
        else
        {
            jCCodigopostal.removeAllItems();
        }
        
    }
    public String getTitulo() {
        return null;
    }

    public byte[] getIcono() {
        return null;
    }
    /**
     * Leaves the impuesto unchanged; the shown fields are not written back here.
     */
    public void updateImpuesto(Impuesto impuesto) 
    {
    }
}
