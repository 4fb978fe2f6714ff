/*
 * Shows a modal OK/Cancel dialog where the user picks a province and then one of its tax
 * delegations, and on OK stores that delegation in the frame's model. jbInit places and labels the
 * two combo boxes and fills the province list, and choosing a province reloads the delegation
 * combo from the town provider. muestra puts these same combo instances in the dialog, so a
 * selection stays in place between calls, and setOficina can preselect both before the dialog
 * opens.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PanelOficinaLiquidadora 
{
	
	ExtraComboBox jCProvincia = new ExtraComboBox();
	ExtraLabel ExtraLabelProvincia = new ExtraLabel();
	ExtraComboBox jCDelegacion = new ExtraComboBox();
	ExtraLabel ExtraLabelDelegacion = new ExtraLabel();
	ExtraLabel ExtraLabelOficina = new ExtraLabel(); 
	ModelFrame mf = null;	
	
	public PanelOficinaLiquidadora(ModelFrame mf)
	{
		this.mf = mf;
		try {
			jbInit();
		} catch (Exception ex) {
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
		
		// The listener is added only after resetIdioma has filled the province list and cleared
		// both selections, so those setup changes reach no handler.
		jCProvincia.addActionListener (new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jCProvincia_actionPerformed(e);
				}
			});
	}

	/**
	 * The province is set first because the delegation combo only holds the entries that
	 * cargaDelegaciones loaded for a province.
	 */
	public void setOficina(String id, String prov)
	{
		jCProvincia.setSelectedCode(prov);		
		jCDelegacion.setSelectedCode(id);
	}
	
	public void muestra()
	{
		Object [] obj = new Object[5];
		obj[0] = traduce("LABELDELEGACIOTRIBUTS");
		obj[1] = ExtraLabelProvincia;
		obj[2] = jCProvincia;
		obj[3] = ExtraLabelDelegacion;
		obj[4] = jCDelegacion;		
		
		int opcion = JOptionPane.showConfirmDialog(mf , obj,
				   traduce("LABELDELEGACIOTRIBUTS"), JOptionPane.OK_CANCEL_OPTION);
		// 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog leaves the model unchanged.
		if(opcion == 0)
			ok();
	}
	
	public void resetIdioma()
	{
		ExtraLabelProvincia.setText(traduce("LABELPROVINCIA"));
		ExtraLabelOficina.setText(traduce("LABELDELEGACIOTRIBUTS"));
		ExtraLabelDelegacion.setText(traduce("LABELDELEGACIOTRIBUTS"));
		
		Vector codsProv = traduceMultiple("CODIGOPROVINCIASCATALANAS");			
		Vector provs = traduceMultiple("LISTAPROVINCIASCATALANAS");
		jCProvincia.removeAllItems();
		
		// Names and codes are parallel lists matched by index, so the code list must have at least
		// as many entries as the name list.
		for(int i=0; i<provs.size(); i++)
		{
			jCProvincia.addItemAndCode((String)provs.elementAt(i), (String)codsProv.elementAt(i));
		}
		
		jCDelegacion.removeAllItems();
		jCDelegacion.setSelectedIndex(-1);
		jCProvincia.setSelectedIndex(-1);
	}
	
	void jCProvincia_actionPerformed(ActionEvent e) {
		String codProv = (String)jCProvincia.getSelectedCodigo();
		if (codProv != null)
				cargaDelegaciones(codProv);
	}
	
	private void ok()
	{
		// Nothing changes in the model when no delegation is selected.
		if(jCDelegacion.getSelectedCodigo() != null)
		{
			String cod = (String)jCDelegacion.getSelectedCodigo();
			Delegacion deleg = ResourceManager.getInstance().getTownProvider().getDelegacion(cod);
			boolean delegNull = false;
			// When the town provider doesn't know the code, an empty placeholder is stored while
			// the modified flag and the title are updated, and afterwards the model's delegation
			// is set back to null.
			if (deleg == null)
			{
			   deleg = new Delegacion("", "");
			   delegNull = true;
			}
			mf.getModelHandler().cambiaDelegacion(deleg); 
			mf.getVigilante().setModificado(true);
			mf.setTitulo();
			if (delegNull)
				mf.getModelHandler().cambiaDelegacion(null);
		}
	}

	private void cargaDelegaciones(String codProv) 
	{
		// Old entries are removed first so that the delegations of the previous province don't
		// remain.
		jCDelegacion.removeAllItems();
		Vector v = ResourceManager.getInstance().getTownProvider().getDelegacionesProvincia(codProv);
		// Null entries are skipped with a console message, so a position in the combo can differ
		// from the position in the vector.
		for(int i = 0; i < v.size(); i++)
		{
			Delegacion delegacion = (Delegacion)v.elementAt(i);
			if(delegacion != null)
				jCDelegacion.addItemAndCode(delegacion.getNombre(), delegacion.getId());
			else
				System.out.println("La delegación "+ i + " no se ha podido cargar.");
		}
	}
	public String traduce(String s)
	{
		// Keys are resolved on each call, so text follows whatever language the shared manager
		// holds at that moment.
		return ResourceManager.getInstance().getMultiLanguageManager().traduce(s);
	}
	
	public Vector traduceMultiple (String s)
	{
		return ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(s);
	}
	
}
