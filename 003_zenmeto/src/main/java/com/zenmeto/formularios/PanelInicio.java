/*
 * Shows a background image with a white progress label drawn over it. The constructor loads the
 * image through Compresor and then places the label at a fixed spot. If loading throws, the error
 * text is stored in message, and paintComponent draws that text in place of the image. Callers
 * reach the label through the getter to report progress.
 */
package com.zenmeto.formularios;

import com.zenmeto.componentes.utiles.Compresor;
import com.zenmeto.utiles.Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelInicio extends JPanel {

	
	private static final long serialVersionUID = 1L;
     
    Image bgImage = null;
    JLabel labelProgress = new JLabel("Iniciando aplicación ...");
    String message = "";
    
    public PanelInicio() {
        // A null layout makes the setBounds position of the label take effect.
        super(null);

		try  {
            // This runs first, so if it throws, the label is neither configured nor added.
            getFileImage();
            labelProgress.setBounds(20,210,400,100);
            labelProgress.setForeground(Color.white);
            labelProgress.setFont(new Font("Helvetica",Font.BOLD,12));
            
            this.add(labelProgress);
        }
        catch (Exception ex)  {
            message = "Error al cargar la imagen: " + ex.getMessage ();
        }
    }

    public void paintComponent (Graphics g)  {
        // super.paintComponent is not called, so only the image or the error text is drawn; black
        // fills any transparent pixels of the image.
        if (bgImage != null)
            g.drawImage (bgImage, 0, 0, java.awt.Color.black, this);
        else
            g.drawString (message, 40, 40);
    }
    
    private void getFileImage () throws InterruptedException, IOException {
    	//leo el contenido del archivo de imagen
    	byte[][] imgLogo=(new Compresor()).getBytes(new File(Constants.dirImgs+"ATCInici.img"));	
		
    	// Only the first byte array returned by getBytes is turned into the image.
    	bgImage = Toolkit.getDefaultToolkit().createImage(imgLogo[0]);
        MediaTracker mt = new MediaTracker (this);
        mt.addImage (bgImage, 0);
        // waitForAll blocks until the image is fully loaded, so the first paint already has it; an
        // InterruptedException reaches the constructor's catch.
        mt.waitForAll ();
        if (mt.isErrorAny ()) {
            bgImage = null;
            throw new IOException ("formato de imagen no válido");
        }
    }

    public static void main (String[] args) {
        PanelInicio bgd = new PanelInicio();
        JFrame f = new JFrame ("Background image");
        f.setBounds(10, 10, 478, 325);
        f.getContentPane().setLayout (new GridLayout());
        f.getContentPane().add (bgd);
        f.setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
        f.setVisible (true);
    }

	public JLabel getLabelProgress() {
		return labelProgress;
	}

	public void setLabelProgress(JLabel label) {
		// Only the field is replaced; the new label is not added to the panel, and the label added
		// in the constructor stays on screen.
		labelProgress = label;
	}

}
