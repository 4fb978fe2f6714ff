/*
 * Header strip with a logo, a read-only field holding the current delegation's name, a red help
 * hint and a large model number. It registers as an Observer of the model handler's
 * ImpuestoConsolidacion and fills the field from the current delegation at construction. After
 * that, update writes the name of whatever Delegacion the observable passes. The "..." button only
 * asks the model handler to show the delegation list, so a new choice comes back through update.
 * Label texts are set by updateLanguage, not by jbInit.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.ImpuestoConsolidacion;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Panel reservado para el Logo de ATC
 */

public class PanelLogo extends PanelBase implements Observer {
	ExtraLabel ExtraLabelDelegacio = new ExtraLabel(true);
	ExtraTextField ExtraTextFieldDelegacio = new ExtraTextField();
	JButton BotonVerListaDelegaciones= new JButton();
	
	ExtraLabel jLAyuda =  new ExtraLabel();
	ExtraLabel jLNumModelo =  new ExtraLabel();

	/**
	 * Constructor del objeto
	 * @param mf
	 */
	public PanelLogo(ModelFrame mf) {
		// PanelBase receives the frame here; the constructor reads it back through this.mf on the
		// next line.
		super(mf);
		//me añado como observador del Impuesto de consolidacion
		ImpuestoConsolidacion ic=this.mf.getModelHandler().getImpuestoConsolidacion();
		// Registration comes before reading the delegation, so later changes are also reported
		// through update.
		ic.addObserver(this);
		//cojo la delegacion actual e informo el campo de texto
		Delegacion delegacion= ic.getDelegacion();
		// With no delegation yet, the field stays empty until update is called.
		if(delegacion!=null)
			ExtraTextFieldDelegacio.setText(delegacion.getNombre());
    	try {
			jbInit();
		} catch(Exception ex) {
			// A failure is only printed, so the panel may be left partly laid out.
			ex.printStackTrace();
		}
	}

	/**
	 * Inicia el objeto
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		// Absolute positioning: every child below is placed with explicit bounds.
		this.setLayout(null);
		this.setBackground(Constants.BACKGROUNDCOLOR);
		ExtraLabelDelegacio.setBounds(new Rectangle(75, 4, 273, 21));
		ExtraLabelDelegacio.setRequestFocusEnabled(false);
		jLAyuda.setForeground(Color.red);
		jLAyuda.setBounds(364,5,245,20);
		
		jLNumModelo.setForeground(Color.BLACK);
		jLNumModelo.setBounds(606,5,245,25);		
		jLNumModelo.setFont(new Font("Helvetica",Font.BOLD,30));
		

		ExtraTextFieldDelegacio.setBackground(Color.white);
		// Disabled and non-editable, the field can only be changed from code; the disabled text
		// colour keeps the name black instead of greyed out.
		ExtraTextFieldDelegacio.setEnabled(false);
		
		ExtraTextFieldDelegacio.setDisabledTextColor(Color.black);
		ExtraTextFieldDelegacio.setEditable(false);
		
		ExtraTextFieldDelegacio.setBounds(new Rectangle(75, 28, 254, 20));

		BotonVerListaDelegaciones.setBounds(new Rectangle(329, 28, 20, 20));
		BotonVerListaDelegaciones.setText("...");
		BotonVerListaDelegaciones.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BotonVerListaDelegaciones_actionPerformed(e);
			}
		});
		
		this.add(jLAyuda);
		this.add(jLNumModelo);
		this.add(ExtraTextFieldDelegacio, null);
		this.add(ExtraLabelDelegacio, null);
		this.add(BotonVerListaDelegaciones, null);
	}
	
	/**
	 * actualiza el valor de los labels
	 */
	public void updateLanguage(){
		ExtraLabelDelegacio.setText(traduce("LABELDELEGACIOTRIBUTS"));
		jLAyuda.setText(traduce("TECLAF1AYUDA"));
        // Unlike the other labels, the model number is fixed rather than translated.
        jLNumModelo.setText("653");
	}

	/**
	 * Pinta el objeto
	 * @see com.zenmeto.componentes.PanelBase#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// Painted after super.paint, so the logo is drawn over the children at (10,5), left of the
		// label starting at x=75. A new ImageIcon is built on every paint.
		new ImageIcon(ResourceManager.getInstance().getImgManager()
		.getLogoATCSmall()).paintIcon(this, g, 10, 5);
	}

	/**
	 * Cambia la delegacion actual
	 * @param nombreDelegacion Delegacion a fijar
	 */		
	public void setDelegacion(String nombreDelegacion) {
		ExtraTextFieldDelegacio.setText(nombreDelegacion);
	}

	/**
	 * Accion de pulsar el boton mostrar la lista de delegaciones
	 * @param e
	 */
	void BotonVerListaDelegaciones_actionPerformed(ActionEvent e) {
		// The panel only triggers the list; the chosen delegation returns through update.
		mf.getModelHandler().muestraListaDelegaciones();
	}
	
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		//cojo la delegacion actual e informo el campo de texto
		ExtraTextFieldDelegacio.setText(((Delegacion)arg).getNombre());
	}	
}
