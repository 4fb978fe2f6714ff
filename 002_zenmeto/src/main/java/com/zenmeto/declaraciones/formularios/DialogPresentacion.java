/*
 * Builds a modal presentation dialog with three stacked areas placed by hand. At the top is a
 * header with a model label and a painted image, in the middle a scrolling read-only HTML pane,
 * and at the bottom a strip with an opt-out checkbox and a close button. The constructor stores
 * the texts, then builds and adds the components. A resize listener computes every bound, so
 * nothing is positioned until the dialog gets a size. Callers show it through getVolverAMostrar,
 * which blocks until the close button disposes the dialog and then reports the checkbox.
 */
package com.zenmeto.declaraciones.formularios;

import com.zenmeto.componentes.ExtraLabelMultiline;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogPresentacion extends JDialog {
  JPanel jPCabecera= new JPanel();
  JPanel jPCheckbox= new JPanel();
  JEditorPane jEPContenido= new JEditorPane();
  JCheckBox jCBMostrar= new JCheckBox();
  ExtraLabelMultiline jLModelo= new ExtraLabelMultiline("");
  private String contenido="";
  private String textoCheckbox="";
  private String textoExtra="";
  private String textoCerrar="";
  private String numModelo="";
  JButton jBCerrar = new JButton();
  private Image img = null;
  private Icon iconoCerrar = null;
  private JScrollPane jscr=null;

  public DialogPresentacion(JFrame jfr, String titulo, String contenido, String textoCheckbox,String textoExtra, String textoCerrar,String numModelo,  Icon iconoCerrar,Image img) {
    // Passing true makes the dialog modal, which getVolverAMostrar relies on to block.
    super(jfr, titulo, true);
    this.contenido=contenido;
    this.textoCheckbox=textoCheckbox;
    this.textoExtra=textoExtra;
    this.textoCerrar=textoCerrar;
    this.numModelo=numModelo;
    this.iconoCerrar=iconoCerrar;
    this.img=img;
     try {
         // Any exception while building is printed and swallowed. A null numModelo, for example,
         // stops the build before any component is added to the content pane.
         jbInit();
     } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void paint(Graphics g) {
    super.paint(g);
    // Drawn after the children, so the image sits on top of the header at 25,30 in dialog
    // coordinates. The header panel serves as the image observer.
    g.drawImage(this.img,25,30,this.jPCabecera);
  }


  public boolean getVolverAMostrar() {
    // Because the dialog is modal, this returns only after the dialog is closed, so the checkbox
    // state read next is the user's final choice. A ticked box yields false.
    setVisible(true);
    return !jCBMostrar.isSelected();
  }
  private void jbInit() throws Exception {
    // With a null layout, components keep zero bounds until this_componentResized places them.
    this.getContentPane().setLayout(null);
    jscr=new JScrollPane(jEPContenido);

this.jEPContenido.setEditable(false);
    jEPContenido.setContentType("text/html");
    jEPContenido.setText(contenido);
    jLModelo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    // A line break in numModelo switches the label to three bold fonts of 20, 3 and 20 points, and
    // to a taller box in the resize handler. Otherwise a single 35-point bold font is used.
    if(numModelo.indexOf("\n") != -1) {
      jLModelo.setFonts(new Font[] { 
		    new Font("Dialog",Font.BOLD,20), 
		    new Font("Dialog",Font.BOLD,3), 
		    new Font("Dialog",Font.BOLD,20) }
		);
    }else {
      jLModelo.setFont(new Font("Dialog",Font.BOLD,35));
    }
    jLModelo.setText(numModelo);
    jCBMostrar.setText(textoCheckbox);
    jCBMostrar.setOpaque(false);
    jPCabecera.setLayout(null);
    jPCheckbox.setLayout(null);
    jBCerrar.setText(textoCerrar);
    jBCerrar.setIcon(iconoCerrar);
    jBCerrar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBCerrar_actionPerformed(e);
      }
    });
    this.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });

    jPCabecera.add(jLModelo, null);
    jPCheckbox.add(jCBMostrar,null);
    jPCheckbox.add(jBCerrar,null);
    this.getContentPane().add(jPCabecera, null);
    this.getContentPane().add(jscr, null);
    this.getContentPane().add(jPCheckbox, null);
  }

  public void setBackground(Color color) {
    // JDialog's constructor sets the background before the panels exist (Java 9 and later)
    if (jPCabecera == null) { super.setBackground(color); return; }
    setBackground(color, color, color);
  }

  public void setBackground(Color colorCabecera, Color colorSuperior, Color colorInferior) {
    this.jPCabecera.setBackground(colorCabecera);
    this.jEPContenido.setBackground(colorSuperior);
    this.jPCheckbox.setBackground(colorInferior);
    super.setBackground(this.getBackground());
  }

  void jBCerrar_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  void this_componentResized(ComponentEvent e) {
    // Example: a 600x400 dialog gives w=593 and a 70-high header. The content starts at y=70 with
    // height 400-70-52=278, and the bottom strip sits at y=348. The checkbox is 458 wide and the
    // button starts at x=463.
    int w = this.getWidth()-7;
    int h = this.getHeight();
    this.jPCabecera.setBounds(new Rectangle(0, 0, w, 70));
    if(numModelo.indexOf("\n") != -1) {
      // The multi-line label spans the full 70-pixel header height. The single-line one is 40 high
      // and offset 15 down. Both are pinned 100 pixels from the right edge.
      this.jLModelo.setBounds(new Rectangle(w-100, 0, 90, 70));
    }else {
      this.jLModelo.setBounds(new Rectangle(w-100, 15, 90, 40));
    }
    this.jscr.setBounds(new Rectangle(0, 70, w, h-70-52));
    // Revalidates the scroll pane so its viewport follows the new bounds.
    this.jscr.validate();
    this.jPCheckbox.setBounds(new Rectangle(0, h-52, w, 52));
    this.jCBMostrar.setBounds(new Rectangle(5, 2, w-135, 21));
    this.jBCerrar.setBounds(new Rectangle(w-130, 2, 115, 21));
  }
}
