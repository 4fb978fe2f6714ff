/*
 * Dialog content for choosing a tax delegation: a province combo filled from the translated
 * Catalan province lists, and a delegation combo refilled, sorted by name, whenever the province
 * changes. muestra shows both in an OK/Cancel dialog and, on OK, ok looks up the selected
 * delegation and hands it to the model handler, marks the document modified and refreshes the
 * frame title. setOficina preselects a province and a delegation by code.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.RuleBasedCollator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PanelOficinaLiquidadora
{
    ExtraComboBox jCProvincia = new ExtraComboBox();
    ExtraLabel ExtraLabelProvincia = new ExtraLabel();
    ExtraComboBox jCDelegacion = new ExtraComboBox();
    ExtraLabel ExtraLabelDelegacion = new ExtraLabel();
    ExtraLabel ExtraLabelOficina = new ExtraLabel();
    ModelFrame mf=null;
    
    public PanelOficinaLiquidadora(ModelFrame mf){
            this.mf=mf;
        // Any exception from jbInit is printed and swallowed, which can leave the combos partly
        // set up.
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
                ex.printStackTrace();
        }
    }
    
    void jbInit() throws Exception
    {
    		ExtraLabelProvincia.setText(traduce("LABELPROVINCIA"));
    		ExtraLabelProvincia.setBounds(new Rectangle(27, 78, 240, 17));
    		jCProvincia.setBounds(new Rectangle(28, 88, 284, 18));
    		jCProvincia.setBackground(Color.white);

    		jCProvincia.setBounds(new Rectangle(27, 94, 195, 18));
    		jCProvincia.setBackground(Color.white);

    		jCDelegacion.setBounds(new Rectangle(28, 88, 284, 18));
    		jCDelegacion.setBackground(Color.white);

    		jCDelegacion.setBounds(new Rectangle(28, 151, 296, 18));
    		jCDelegacion.setBackground(Color.white);

    		ExtraLabelDelegacion.setBounds(new Rectangle(28, 134, 240, 17));
    		ExtraLabelDelegacion.setText(traduce("LABELPROVINCIA"));

    		ExtraLabelOficina.setBounds(new Rectangle(11, 8, 341, 51));
    		resetIdioma();
            jCProvincia.addActionListener(new java.awt.event.ActionListener(){
                            public void actionPerformed(ActionEvent e){
                            	jCProvincia_actionPerformed( e );
                            }
            	});
            
    }
    /**
     * The province is selected first; if that fires the province listener, the delegation combo is
     * reloaded before the delegation code is looked up in it.
     */
    public void setOficina(String id, String prov){
    	jCProvincia.setSelectedCode(prov);
    	jCDelegacion.setSelectedCode(id);
    }
    
    public void muestra(){
        Object[] obj=new Object[5];
        obj[0]=traduce("LABELDELEGACIOTRIBUTS");
        obj[1]=ExtraLabelProvincia;
        obj[2]=jCProvincia;
        obj[3]=ExtraLabelDelegacion;
        obj[4]=jCDelegacion;
        int opcion=JOptionPane.showConfirmDialog(mf,obj,
				  traduce("LABELDELEGACIOTRIBUTS"),JOptionPane.OK_CANCEL_OPTION);
       
   	// showConfirmDialog returns 0 (OK_OPTION) for OK; Cancel or closing the dialog applies
   	// nothing.
   	if (opcion==0)ok();    
    
    }
    public void resetIdioma(){
        ExtraLabelProvincia.setText(traduce("LABELPROVINCIA"));
        ExtraLabelOficina.setText(traduce("LABELDELEGACIOTRIBUTS"));
        ExtraLabelDelegacion.setText(traduce("LABELDELEGACIOTRIBUTS"));
        Vector codsProv=traduceMultiple("CODIGOPROVINCIASCATALANAS");
        Vector provs=traduceMultiple("LISTAPROVINCIASCATALANAS");
        // Names and codes are paired by index, so the code list needs at least as many entries as
        // the name list.
        for (int i=0;i<provs.size();i++){
            jCProvincia.addItemAndCode((String)provs.elementAt(i),(String)codsProv.elementAt(i));
        }
        // Both selections are cleared so that the dialog opens with no province and no delegation
        // chosen.
        jCDelegacion.setSelectedIndex(-1);
        jCProvincia.setSelectedIndex(-1);
    }

    void jCProvincia_actionPerformed(ActionEvent e) {
    		String codProv=(String)jCProvincia.getSelectedCodigo();
    		if (codProv!=null){
    		cargaDelegaciones(codProv);
        }
    }
    private void ok(){
        // Nothing happens when no delegation is selected.
        if (jCDelegacion.getSelectedCodigo()!=null){
        	String cod = (String)jCDelegacion.getSelectedCodigo();
        	Delegacion deleg = ResourceManager.getInstance().getTownProvider()
        										.getDelegacion(cod);
        	boolean delegNull = false;
       		// When the provider finds no delegation for the code, a blank Delegacion is passed
       		// through the update, and afterwards the handler's delegation is set to null.
       		if (deleg == null)
       		{
       			deleg = new Delegacion("","");
       			delegNull = true;
       		}
            mf.getModelHandler().cambiaDelegacion(deleg);
            mf.getVigilante().setModificado(true);
            mf.setTitulo();
            if (delegNull)
            	mf.getModelHandler().cambiaDelegacion(null);
        }
    }
    

	/** Inserta el objeto 's' en el punto adecuado del vector ordenado 'v' (mediante una
	ordenacion por insercion).  'v' no tiene por que estar vacio.
	*/
	public void ordenar_por_insercion(Vector v, Object s)
	{
		boolean salir = false;
		int i;
		String elem = "";
		String elemAInsertar = "";
		Delegacion id = (Delegacion)s;
		elemAInsertar=id.getNombre();
		
		RuleBasedCollator comparador = UtilGeneral.getInstanceCollator();
		
		for (i=0; i<v.size() && !salir; i++)
		{
			id = (Delegacion)v.elementAt(i);
			elem=id.getNombre();

			// After the insertion salir ends the loop, so the element that was shifted to i+1 is
			// never compared again.
			if (comparador.compare(elem,elemAInsertar)>0){
				salir = true;
				v.insertElementAt(s, i);
			}
		}
		// Reached when v is empty or every existing name collates at or before the new one.
		if (!salir) v.addElement(s);
		
	}

    
    private void cargaDelegaciones(String codProv) {
        jCDelegacion.removeAllItems();
		Vector vaux=ResourceManager.getInstance().getTownProvider().getDelegacionesProvincia(codProv);
        // Ordenamos el Vector como es debido
        Vector v=new Vector(); 
        int i = 0;

        // Each delegation is inserted into the sorted vector v one at a time, so the combo lists
        // them by collated name order rather than in provider order.
        for (i=0; i<vaux.size();i++)
        {
        	ordenar_por_insercion(v,vaux.elementAt(i));
        }
        for (i=0;i<v.size();i++) {
        		Delegacion delegacion = (Delegacion)v.elementAt(i);
	            if ( delegacion!=null )
	            {
	              // The delegation's name is shown and its id is stored as the code, which ok()
	              // and setOficina() use.
	              jCDelegacion.addItemAndCode(delegacion.getNombre(),
	            		  							delegacion.getId());  
	            }
	            else
	            	System.out.println("La delegación "+i+" no se ha podido cargar.");
        	}
    }
	public String traduce (String s)
	{
	    return ResourceManager.getInstance().getMultiLanguageManager().traduce(s);
	}
	public Vector traduceMultiple (String s)
	{
	    return ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(s);
	}

}
