/*
 * A modal dialog that shows HTML text in a scrolling pane, with a header holding a model-number
 * label and a painted image, and a bottom strip with a checkbox and a close button. The content
 * pane uses no layout manager, so nothing has a size until this_componentResized computes every
 * bound from the dialog's current size. The constructor stores all texts and the image before
 * calling jbInit, because jbInit reads those fields. getVolverAMostrar then shows the dialog and,
 * once it is closed, reports the checkbox state.
 */
package com.zenmeto.declaraciones.formularios;

import com.zenmeto.componentes.ExtraLabelMultiline;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class DialogPresentacion extends JDialog {
    
    JPanel jPCabecera = new JPanel();
    JPanel jPCheckbox = new JPanel();
    JEditorPane jEPContenido = new JEditorPane();
    JCheckBox jCBMostrar = new JCheckBox();
    ExtraLabelMultiline jLModelo =  new ExtraLabelMultiline("");
    
    private String contenido ="";
    private String textoCheckbox ="";
    private String textoExtra ="";
    private String textoCerrar ="";
    private String numModelo ="";
    JButton jBCerrar = new JButton();
    
    private Image img =null;  
    private Icon iconoCerrar = null;
    private JScrollPane jscr = null;
    
    public DialogPresentacion(JFrame jfr, String titulo,
                              String contenido,
                              String textoCheckbox,String textoExtra,
                              String textoCerrar,String numModelo,Icon iconoCerrar,Image img)
    {
        // Passing true makes the dialog modal, so setVisible(true) blocks the caller until dispose
        // is called.
        super(jfr,titulo,true);
        this.contenido =contenido;
        this.textoCheckbox =textoCheckbox;
        this.textoExtra =textoExtra;
        this.textoCerrar =textoCerrar;
        this.numModelo =numModelo;
        this.iconoCerrar =iconoCerrar;
        this.img =img;            
        try
        {
           // Must run after the fields are set, since it reads them; any exception is only
           // printed, which can leave the dialog partly built.
           jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }
    
    public void paint(Graphics g){
        super.paint(g);
        // Drawn after super.paint so the image sits on top of the header at a fixed 25,30 offset;
        // jPCabecera is passed as the ImageObserver.
        g.drawImage(this.img,25,30,jPCabecera);
        
    }

    public boolean getVolverAMostrar()
    {
        // Because the dialog is modal, this returns only after it closes; the result is true when
        // the checkbox was left unticked.
        this.setVisible(true);
        return !jCBMostrar.isSelected();
    }
    private void jbInit() throws Exception {
        // With a null layout, every component needs explicit bounds, which are set only in
        // this_componentResized.
        this.getContentPane().setLayout(null);
        jscr = new JScrollPane(jEPContenido);
        jEPContenido.setEditable(false);
        jEPContenido.setContentType("text/html");
	jEPContenido.setText(contenido);
        jLModelo.setHorizontalAlignment(SwingConstants.CENTER);
        // A line break in numModelo gets three bold Dialog fonts (20, 3 and 20 pt) through
        // setFonts; otherwise the label uses a single 35 pt font.
        if (numModelo.indexOf("\n")!=-1)
        {
          jLModelo.setFonts(new Font[]{new Font("Dialog", Font.BOLD, 20),new Font("Dialog", Font.BOLD, 3),new Font("Dialog", Font.BOLD, 20)});
        }
        else
        {
          jLModelo.setFont(new Font("Dialog",Font.BOLD,35));
        }
        jLModelo.setText(numModelo);
        jCBMostrar.setText(textoCheckbox);
        jCBMostrar.setOpaque(false);
        
        jPCabecera.setLayout(null);
        jPCheckbox.setLayout(null);
        jBCerrar.setText(textoCerrar);
        jBCerrar.setIcon(iconoCerrar);
        jBCerrar.addActionListener(new DialogPresentacion_jBCerrar_actionAdapter(this));
        this.addComponentListener(new DialogPresentacion_this_componentAdapter(this));
        //Componentes de jPCabecera
        jPCabecera.add(jLModelo,null);
        //Componentes de jPCheckbox
        jPCheckbox.add(jCBMostrar,null);
        jPCheckbox.add(jBCerrar,null);
        this.getContentPane().add(jPCabecera,null);
        this.getContentPane().add(jscr,null);
        this.getContentPane().add(jPCheckbox,null);
    }
  
    public void setBackground(Color color){
      // JDialog's constructor sets the background before the panels exist (Java 9 and later)
      if (jPCabecera == null) { super.setBackground(color); return; }
      // A single color is applied to the header, the content and the bottom strip alike.
      this.setBackground(color,color,color);
    }
    
    public void setBackground(Color colorCabecera, Color colorSuperior, Color colorInferior){
      jPCabecera.setBackground(colorCabecera);
      jEPContenido.setBackground(colorSuperior);
      jPCheckbox.setBackground(colorInferior);
      // Calls the JDialog setter directly, because calling this.setBackground(Color) would route
      // back into this method without end.
      super.setBackground(super.getBackground());
    }
    
    void jBCerrar_actionPerformed(ActionEvent e) {
        // Closing by dispose lets the blocked setVisible call in getVolverAMostrar return.
        this.dispose();
    }

    void this_componentResized(ComponentEvent e) {
        // Worked example for a 500x400 dialog: w=493 and h=393, giving a header of 0–70, a scroll
        // pane at y=70 with height 271 (393-122), a bottom strip at y=341 with height 52, a
        // checkbox 358 wide, and a button at x=363.
        int w = this.getWidth()-7;
        int h = this.getHeight()-7;

        jPCabecera.setBounds(new Rectangle(0, 0, w,70));
        // Repaints at once so the image is redrawn over the header that was just moved.
        if (this.getGraphics()!=null)this.paint(this.getGraphics());
        // A two-line model number takes the full 70 px header height; a single line gets a 40 px
        // box that starts 15 px down.
        if (numModelo.indexOf("\n")!=-1)
          jLModelo.setBounds(new Rectangle(w-100,0,90,70));
        else  
          jLModelo.setBounds(new Rectangle(w-100, 15,90,40));
        jscr.setBounds(new Rectangle(0, 70, w, h-122));
        jscr.validate();        
        jPCheckbox.setBounds(new Rectangle(0, h-52, w, 52));
        jCBMostrar.setBounds(new Rectangle(5,2,w-135,21));
        jBCerrar.setBounds(new Rectangle(w-130,2,115,21));

    }

}
