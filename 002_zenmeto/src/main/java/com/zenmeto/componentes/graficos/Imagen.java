/*
 * Loads an image from a file's bytes via Compresor and the default AWT toolkit, keeps a double
 * position, and draws the image there with coordinates truncated to int.
 */
package com.zenmeto.componentes.graficos;

import com.zenmeto.componentes.utiles.Compresor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;

public class Imagen {
	private Component comp=null;
	private Image img=null;
	private double x=0.0;
	private double y=0.0;

	public Imagen() {
	}

	public Imagen(Component comp,File ficheroimg) {
		init(comp,ficheroimg);
	}
	
	public void init(Component comp,File ficheroimg){
		try{
			this.comp=comp;
			Toolkit toolkit=comp.getToolkit();
			toolkit = Toolkit.getDefaultToolkit();
			Compresor cp=new Compresor();
			byte[][]ficherocomprimido=	cp.getBytes(ficheroimg); 
				// Only the first array from getBytes becomes the image. On any exception the
				// message is printed and img keeps its previous value, which is null on a first
				// load.
				img=toolkit.createImage(ficherocomprimido[0]);
			
		}catch(Exception e){
			System.out.println("pruebas.init(): "+e);
		}		
	}
	
	public Image getImage(){
		return img;
	}
	
	public void setLocation(double x, double y){
		this.x=x;
		this.y=y;		
	}
	public Point getLocation(){
		return new Point((int)x,(int)y);		
	}
	public void paint(Graphics g){
		g.drawImage(img,(int)x,(int)y,comp);
	}
}
