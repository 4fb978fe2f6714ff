/*
 * Holds a province combo and a delegation combo with their labels. It is not a component itself;
 * muestra shows these controls inside a confirm dialog. Provinces come from two translated
 * parallel lists of names and codes. Picking a province reloads the delegations of that province
 * from the town provider. On OK, the chosen delegation is passed to the model handler, the frame
 * is marked modified and its title is refreshed.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.entidades.Delegacion;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PanelOficinaLiquidadora {
	ExtraComboBox jCProvincia = new ExtraComboBox();
	ExtraLabel ExtraLabelProvincia = new ExtraLabel();

	ExtraComboBox jCDelegacion = new ExtraComboBox();
	ExtraLabel ExtraLabelDelegacion = new ExtraLabel();
	ExtraLabel ExtraLabelOficina = new ExtraLabel();

	ModelFrame mf=null;

	public PanelOficinaLiquidadora(ModelFrame mf) {
		this.mf=mf;
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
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
		
		// resetIdioma runs before the province listener is attached at 278, so clearing its
		// selection here does not trigger cargaDelegaciones.
		resetIdioma();
		
		jCProvincia.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCProvincia_actionPerformed(e);
			}
		});

		jBInit_configAyuda();
	}

	private void jBInit_configAyuda() {
		// Help chapter shared by both combos.
		String capitulo="2/1/1";

		mf.getVigilante().addJComponent(jCProvincia,false);
		mf.getVigilante().addJComponent(jCDelegacion,false);
		mf.getHelpManager().setMensajeAyuda(jCProvincia,capitulo);
		mf.getHelpManager().setMensajeAyuda(jCDelegacion,capitulo);
		
	}


	public void setOficina(String id, String prov) {
		// The province is set first. If that selection fires the listener, the delegation combo is
		// reloaded for it, and the id is then looked up among those delegations.
		jCProvincia.setSelectedCode(prov);
		jCDelegacion.setSelectedCode(id);
	}
	/**
	 * Muestra la ventana de la lista de delegaciones
	 */
	public void muestra() {
		// The elements are shown stacked in the dialog: a heading text, then each label followed
		// by its combo.
		Object[] obj=new Object[5];
		obj[0]=traduce("LABELDELEGACIOTRIBUTS");
		obj[1]=ExtraLabelProvincia;
		obj[2]=jCProvincia;
		obj[3]=ExtraLabelDelegacion;
		obj[4]=jCDelegacion;

		int opcion=JOptionPane.showConfirmDialog( mf,obj,traduce("LABELDELEGACIOTRIBUTS"),JOptionPane.OK_CANCEL_OPTION);
		// Cancel or closing the dialog leaves the current delegation unchanged.
		if(opcion==JOptionPane.OK_OPTION) {
			ok();
		} 
	}

	/**
	 * Items are appended here; the province combo is not cleared first.
	 */
	public void resetIdioma() {
		ExtraLabelProvincia.setText(traduce("LABELPROVINCIA"));
		ExtraLabelOficina.setText(traduce("LABELDELEGACIOTRIBUTS"));
		ExtraLabelDelegacion.setText(traduce("LABELDELEGACIOTRIBUTS"));
		Vector codsProv=traduceMultiple("CODIGOPROVINCIASCANARIAS");
		Vector provs=traduceMultiple("LISTAPROVINCIASCANARIAS");
		
		// Index i of the names pairs with index i of the codes. For example, with two names, codes
		// 0 and 1 are read, so the code list must be at least as long as the name list.
		for(int i=0;i<provs.size();i++) {
			jCProvincia.addItemAndCode((String)provs.elementAt(i),(String)codsProv.elementAt(i));
		}
		// Both combos start with no selection, so getSelectedCodigo returns null until the user
		// picks something.
		jCDelegacion.setSelectedIndex(-1);
		jCProvincia.setSelectedIndex(-1);
		
	}

	void jCProvincia_actionPerformed(ActionEvent e) {
		String codProv=(String)jCProvincia.getSelectedCodigo();
		// No selection means nothing is loaded.
		if(codProv!=null)
			cargaDelegaciones(codProv);
	}


	private void ok() {
		// With no delegation selected, OK does nothing.
		if(jCDelegacion.getSelectedCodigo()!=null) {
			String cod=(String)jCDelegacion.getSelectedCodigo();
			// The id is turned back into a Delegacion through the town provider before it is
			// handed to the model handler.
			mf.getModelHandler().cambiaDelegacion(mf.getModelHandler().getResourceManager().getTownProvider().getDelegacion(cod));
			mf.getVigilante().setModificado(true);
			mf.setTitulo();
		}
	}

	private void cargaDelegaciones(String codProv) {
		// Clearing first keeps only the selected province's delegations in the combo.
		jCDelegacion.removeAllItems();
		Vector v =mf.getModelHandler().getResourceManager().getTownProvider().getDelegacionesProvincia(codProv);
		for(int i=0;i<v.size();i++) {
			Delegacion delegacion=(Delegacion)v.elementAt(i);
			jCDelegacion.addItemAndCode(delegacion.getNombre(),delegacion.getId());
		}
	}
	
	 /**
     * Traduce una frase al idioma configurado
     */
    public String traduce(String s){
        // All translation goes through the model handler, like traduceMultiple below.
        return mf.getModelHandler().traduce(s);
        
    }
    public Vector traduceMultiple(String s){
        return mf.getModelHandler().traduceMultiple(s);
        
    }

}
