package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.entidades.Bien;
import com.zenmeto.entidades.BienInmueble;
import com.zenmeto.entidades.BienMueble;
import com.zenmeto.entidades.InmuebleRustico;
import com.zenmeto.entidades.InmuebleUrbano;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class DialogEdicionBien
{
	/** Panel que contiene al formulario de edicion. */
	protected static PanelBase jPBien=null;
	private DialogEdicionBien()
	{
		//Constructor privado para que no se pueda instanciar
	}
	/**
	 * Muestra un dialogo para editar los datos de un bien
	 * @param mf frame padre del dialogo
	 * @param bien Datos por defecto
	 * @param jTextField Campo de texto donde se mostrará la base imponible del bien
	 * */
	protected static void editBien(ModelFrame mf,Bien bien, ExtraTextField jTextField)
	{
		JDialog jd=new JDialog(mf,ResourceManager.getInstance().getMultiLanguageManager().traduce("TITULODATOSBIEN"));
		jd.setResizable(false);
		jd.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);
		//Segun el tipo de bien ponemos un formulario u otro
		if(bien instanceof InmuebleUrbano)
			jPBien=new PanelInmuebleUrbano(mf,bien.getOrden(),((BienInmueble)bien).getMustValidarRef());
		else
			if(bien instanceof InmuebleRustico)
				jPBien=new PanelInmuebleRustico(mf,bien.getOrden(),((BienInmueble)bien).getMustValidarRef());
			else
				if(bien instanceof BienMueble)
					jPBien=new PanelBienMueble(mf,bien.getOrden());
		jd.getContentPane().setLayout(null);
		jd.getContentPane().add(jPBien);
		JPanel jPBotones=new JPanel();
		final ExtraButton jBa=new ExtraButton("BOTONOK");
		ExtraButton jBc=new ExtraButton("BOTONCANCEL");
		jPBotones.setLayout(null);
		jPBotones.setOpaque(true);
		jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
		jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
		if(bien instanceof BienInmueble)
		{
			int x=mf.getX()+mf.getWidth()/2-355;
			//NO salirme por la izquierda
			if(x<0)
				x=0;
			jd.setBounds(x,mf.getY()+mf.getHeight()/2-260,710,520);
			jPBotones.setBounds(5,420,685,60);
			jBa.setBounds(190,15,130,30);
			jBc.setBounds(390,15,130,30);
		}
		else
		{
			int x=mf.getX()+mf.getWidth()/2-305;
			//NO salirme por la izquierda
			if(x<0)
				x=0;
			jd.setBounds(x,mf.getY()+mf.getHeight()/2-210,610,420);
			jPBotones.setBounds(5,320,580,60);
			jBa.setBounds(140,15,130,30);
			jBc.setBounds(340,15,130,30);
		}
		jBa.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(28)));
		jBc.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));
		jPBien.add(jPBotones);
		jPBotones.add(jBa);
		jPBotones.add(jBc);
		final JDialog jdC=jd;
		final PanelBase jPBienC=jPBien;
		//El boton de aceptar vuelca los datos del formulario a la entidad tipo bien y tambien pone su base imponible en el campo pasado
		//por parametro
		jBa.addActionListener
		(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							jPBienC.transferData(bien);
							jTextField.setText(UtilNumeros.getStringConDecimales(bien.getBaseImponible()));
							jdC.dispose();
						}
						catch (final Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
				);
		//Cancelamos la edicion
		jBc.addActionListener
		(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						jdC.dispose();
					}
				}
				);
		jPBien.updateLanguage();
		try
		{
			jPBien.fillData(bien);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		jd.setVisible(true);
	}
}
