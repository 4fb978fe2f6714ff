/*
 * Asks for a file name in an OK/Cancel dialog whose text field is prefilled with the suggestion,
 * and repeats the question while the name contains '(', ')' or '+'. After construction getFileName
 * returns the accepted name, or null if the user cancelled or closed the dialog.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.utiles.ResourceManager;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DialogFileNameToSave {
	
	private String fileName = null;
	private JFrame mf = null;
	
	@SuppressWarnings("unused")
	private DialogFileNameToSave() {}
	
	public DialogFileNameToSave(JFrame mf, String pregunta, String titulo, String sugerencia) {
		this.mf = mf;
		int opcion;
		
		// The question is a translation key, while the title is used as given.
		Object[] objs = new Object[2];
		objs[0] = ResourceManager.getInstance().getMultiLanguageManager().traduce(pregunta);
		ExtraTextField jtFileName = new ExtraTextField();		
		jtFileName.setText(sugerencia);
		objs[1] = jtFileName;
		opcion = JOptionPane.showConfirmDialog(mf, objs, titulo, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		
		// YES_OPTION has the same value as OK_OPTION. The same text field is reused, so the
		// rejected name is shown again for correction.
		while (opcion == JOptionPane.YES_OPTION && caracteresIncorrectos(jtFileName.getText())) {
			 JOptionPane.showMessageDialog(mf, ResourceManager.getInstance().getMultiLanguageManager().traduce("ERRORNOMBREDEC"), 
					 		ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
			 opcion = JOptionPane.showConfirmDialog(mf, objs, titulo, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		}
		
		if (opcion == JOptionPane.YES_OPTION) {
			setFileName(jtFileName.getText());
		} 
	}
	
	/**
	 * Returns true when any of the three characters occurs: "dec(1)" gives true and "dec1" gives
	 * false.
	 */
	private boolean caracteresIncorrectos(String text) {
		if (text.indexOf("(") == -1 && text.indexOf(")") == -1 && text.indexOf("+") == -1)
			 return false;
		 return true;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
