/*
 * Shows a modal list of a declaration's validation errors, with grave ones first in red and minor
 * ones after in yellow. From the list the user can close, continue to PDF generation, or
 * double-click an entry to jump to that error. The constructor splits the incoming errors into two
 * vectors and decides from the flags and the grave count whether continuing is allowed. It then
 * builds the fixed layout in jbInit and shows itself. Because the dialog is modal, the constructor
 * does not return until the dialog is disposed. All texts come from the model handler's
 * translation, and MiCellRenderer formats each entry.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ErrorDeclaracion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class DialogErrores extends JDialog
{
   private ModelFrame mf= null;
   /**
    * Holds the non-grave errors; together with vErroresGraves it keeps the input split, so the
    * list can show graves first whatever the input order.
    */
   private Vector vErroresLeves= null;
   private Vector vErroresGraves= null;
   /**
    * Set once in the constructor and only read afterwards; paraImprimir also picks the button text
    * and is the argument passed to generaPDF.
    */
   private boolean generarPDF= false;
   private boolean paraImprimir= false;

   ExtraLabel jLTitulo = new ExtraLabel();
   JList jListErrores = new JList();
   JPanel jPBotones = new JPanel();
   JButton jBCerrar = new JButton();
   JButton jBContinuar = new JButton();
   ExtraLabel jLNota = new ExtraLabel();
   ExtraLabel jLLeyendaAviso = new ExtraLabel();
   ExtraLabel jLLeyendaError = new ExtraLabel();
   ExtraLabel jLSubtitulo = new ExtraLabel();
   ExtraLabel jLLeyendaAvisoExtra = new ExtraLabel();
   /**
    * Derived once in the constructor; it shows or hides both the Continuar button and the red
    * note.
    */
   boolean sePermiteContinuar= true;

   public DialogErrores(ModelFrame mf, Vector vErrores, boolean generarPDF, boolean paraImprimir)
   {
      super(mf, true);
      this.mf= mf;
      // ojo q ordena para ver primero los GRAVES (rojos) y luego los LEVES (amarillos).
      vErroresLeves= new Vector();
      vErroresGraves= new Vector();
      for (int i= 0; i < vErrores.size(); i++)
      {
         ErrorDeclaracion ed= (ErrorDeclaracion)vErrores.elementAt(i);
         // Relative order inside each group is kept, so the list is a stable partition of the
         // input.
         if (ed.isGrave())
         {
            vErroresGraves.addElement(ed);
         }
         else
         {
            vErroresLeves.addElement(ed);
         }
      }
      this.generarPDF= generarPDF;
      this.paraImprimir= paraImprimir;
      // Continuing needs generarPDF, and then it is blocked only when printing with grave errors.
      // E.g. generarPDF true, paraImprimir true and one grave error give false; the same errors
      // with paraImprimir false give true, a draft shown with the warning note.
      sePermiteContinuar= generarPDF && (vErroresGraves.size() == 0 || !paraImprimir);
      try
      {
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      // se pone aqui tb para que salga por pantalla el cuadro
      setVisible(true);
   }

   private void jbInit() throws Exception
   {
      setBounds(40,40,580,490);
      this.setResizable(false);
      this.getContentPane().setBackground(Constants.BACKGROUNDCOLOR);

      jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
      jLTitulo.setFont(new java.awt.Font("Dialog", 1, 18));
      jLTitulo.setBorder(BorderFactory.createLineBorder(Color.black,2));
      jLTitulo.setOpaque(true);
      jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
      jLTitulo.setBounds(new Rectangle(15, 10, 529, 47));
      // Null layout: every component depends on the absolute bounds set here, inside the fixed,
      // non-resizable 580x490 window.
      this.getContentPane().setLayout(null);

      jListErrores.setCellRenderer(new MiCellRenderer(this));
      // Graves are copied first and leves appended, giving the red-then-yellow order that the
      // renderer colours.
      Vector vListData=new Vector(vErroresGraves);
      vListData.addAll(vErroresLeves);
      jListErrores.setListData(vListData);
      jListErrores.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent me)
         {
            jListErrores_mouseClicked(me);
         }
      });

      jLNota.setForeground(Color.red);

      JScrollPane jsp= new JScrollPane(jListErrores);
      jsp.setBounds(new Rectangle(15, 95, 529, 246));
      jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
      jPBotones.setBorder(BorderFactory.createLineBorder(Color.black,2));
      jPBotones.setBounds(new Rectangle(15, 385, 529, 48));
      jPBotones.setLayout(null);
      jBContinuar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(30)));
      jBContinuar.setBounds(new Rectangle(90, 10, 120, 27));
      jBCerrar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(0)));
      jBCerrar.setBounds(new Rectangle(306, 10, 120, 27));
      // Button and note share one flag, so the note appears only when Continuar is offered.
      jBContinuar.setVisible(sePermiteContinuar);
      jLNota.setVisible(sePermiteContinuar);
      jLNota.setBounds(15, 435, 500, 20);
      jLLeyendaAviso.setBounds(new Rectangle(16, 346, 263, 18));
      jLLeyendaAviso.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(14)));
      jLLeyendaAviso.setFont(new java.awt.Font("Dialog", 0, 10));
      jLLeyendaAvisoExtra.setFont(new java.awt.Font("Dialog", 0, 10));
      jLLeyendaError.setFont(new java.awt.Font("Dialog", 0, 10));
      jLLeyendaError.setBounds(new Rectangle(280, 346, 283, 18));
      jLLeyendaError.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(15)));
      jLSubtitulo.setBounds(new Rectangle(16, 73, 515, 17));
      jLSubtitulo.setFont( jLSubtitulo.getFont().deriveFont(12f));
      jLLeyendaAvisoExtra.setBounds(new Rectangle(44, 359, 263, 18));
      this.getContentPane().add(jLTitulo, null);
      jPBotones.add(jBContinuar, null);
      jPBotones.add(jBCerrar, null);
      this.getContentPane().add(jLLeyendaAviso, null);
      this.getContentPane().add(jLLeyendaAvisoExtra, null);
      this.getContentPane().add(jLLeyendaError, null);
      this.getContentPane().add(jsp, null);
      this.getContentPane().add(jLSubtitulo, null);
      this.getContentPane().add(jPBotones, null);
      this.getContentPane().add(jLNota);
      // Runs after all components exist and before the listeners are added, since it sets the text
      // of every label and button.
      resetIdioma();
      jBCerrar.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jBCerrar_actionPerformed(e);
         }
      });
      jBContinuar.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jBContinuar_actionPerformed(e);
         }
      });
   }

   /**
    * Sets all visible texts from translation keys and can be called again to switch language. The
    * paraImprimir branch chooses between a plain continue label with no note, and a draft label
    * with the not-valid-for-submission note.
    */
   public void resetIdioma()
   {
      setTitle(mf.getTitle());
      jLTitulo.setText(traduce("TITULOERRORES"));
      jLSubtitulo.setText(traduce("LABELTITULOERRORES"));
      jLLeyendaAviso.setText(traduce("LEYENDADECCASIOK"));
      jLLeyendaAvisoExtra.setText(traduce("LEYENDADECCASIOKEXTRA"));
      jLLeyendaError.setText(traduce("LEYENDADECNOOK"));
      jBCerrar.setText(traduce("BOTONCERRAR"));
      if (paraImprimir)
      {
         jBContinuar.setText(traduce("CONTINUAR"));
         jLNota.setText("");
      }
      else
      {
         jBContinuar.setText(traduce("BOTONVERBORRADOR"));
         jLNota.setText(traduce("NOVALIDOPRESENTACION"));
      }

   }

   public String traduce(String nombre)
   {
      return mf.getModelHandler().traduce(nombre);
   }

   /**
    * Gives the static renderer access to translation through its dialog reference.
    */
   public String traduceParaRenderer(String nombre)
   {
      return traduce(nombre);
   }

   /**
    * One renderer instance serves every row: each call reconfigures this label and returns it, so
    * all per-row state must be set on every call.
    */
   static class MiCellRenderer extends ExtraLabel implements ListCellRenderer
   {
      private ImageIcon warningIcon;
      private ImageIcon errorIcon;
      final DialogErrores dialog;

      public MiCellRenderer(DialogErrores dialog)
      {
         this.dialog= dialog;
         warningIcon = new ImageIcon(dialog.mf.getModelHandler().getResourceManager().getImgManager().getIcono(14));
         errorIcon = new ImageIcon(dialog.mf.getModelHandler().getResourceManager().getImgManager().getIcono(15));
         setOpaque(true);
      }

      public Component getListCellRendererComponent(JList list,Object value,  int index,boolean isSelected, boolean cellHasFocus)
      {
         ErrorDeclaracion error= (ErrorDeclaracion) value;
         StringBuffer sb= new StringBuffer("");
         // The error description is used as a translation key.
         String texto= dialog.traduceParaRenderer(error.getDescripcion());
         // truco para partir en varias lineas, por huecos a partir de MAXLETRASENLINEA:
         final int MAXLETRASENLINEA= 69;
         int letrasEnLinea= 0;
         int lugarSiguientePalabra;
         // Wraps at spaces: a space becomes <br> when the next word plus the space would push the
         // current line past 69 characters. E.g. with 65 characters on the line and a 5-letter
         // next word, lugarSiguientePalabra - i is 6, and 65 + 6 = 71 > 69, so a break is inserted
         // and the space dropped. A single word longer than 69 is never split.
         for (int i= 0; i < texto.length(); i++)
         {
            // Searching from i+1 finds the end of the word that follows position i; after the last
            // space the text length is used instead.
            lugarSiguientePalabra= texto.indexOf(" ", i+1);
            if (lugarSiguientePalabra == -1)
               lugarSiguientePalabra= texto.length();
            if (texto.charAt(i) == ' ' && lugarSiguientePalabra -i + letrasEnLinea > MAXLETRASENLINEA)
            {
               letrasEnLinea= 0;
               sb.append("<br>");
            }
            else
            {
               sb.append(texto.charAt(i));
               letrasEnLinea++;
            }
         }
         texto= sb.toString();
         // HTML makes the label honour the <br> breaks; graves are red and the rest dark yellow,
         // all bold in courier.
         setText("<html><font style=\"font-size: 14pt\" face=\"courier\" color=\"#"+(error.isGrave()?"FF0000":"AAAA00")+"\"><b>"+texto+"</b></font></html>");
         setIcon((error.isGrave() ? errorIcon : warningIcon));
         setVerticalTextPosition(SwingConstants.TOP);
         setEnabled(list.isEnabled());
         // The opaque label takes the list's selection colours, so a selected row stays visibly
         // highlighted.
         if (isSelected)
         {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
         }
         else
         {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
         }
         this.repaint();
         return this;
      }
   }

   void jBCerrar_actionPerformed(ActionEvent e)
   {
      setVisible(false);
      dispose();
   }

   /**
    * Hides the dialog first, then asks the model handler to generate the PDF in the mode given by
    * paraImprimir, and disposes only after that call returns.
    */
   void jBContinuar_actionPerformed(ActionEvent e)
   {
      setVisible(false);
      mf.getModelHandler().generaPDF(paraImprimir);
      dispose();
   }

   void jListErrores_mouseClicked(MouseEvent me)
   {
      // Only double-clicks act. The first click has already selected the row, so getSelectedValue
      // returns the clicked error, or null if nothing is selected.
      if (me.getClickCount() > 1)
      {
         ErrorDeclaracion error= (ErrorDeclaracion)jListErrores.getSelectedValue();
         if (error != null)
         {
            setVisible(false);
            mf.irAError(error);
            dispose();
         }
      }
   }

}
