/*
 * Shows help pages in a 700x600 frame holding one read-only HTML pane. showSeccion loads a help
 * file and splits it into chapters, then splits one chapter into sections. It displays the chosen
 * section and can scroll to an anchor once layout is done. In-page links beginning with "#" go
 * through the hyperlink listener to the pane subclass's goToAnchor.
 */
package com.zenmeto.declaraciones.formularios;

import com.zenmeto.componentes.utiles.Compresor;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpWindow extends JFrame {
    private MiEditorPane jEditorPane = null;

    //
    // Constructor
    //    
    public HelpWindow(JFrame jfr) {
        // The owner frame supplies only the icon image; a null frame throws NullPointerException
        // here.
        this(jfr, jfr.getIconImage());
    }
    
    public HelpWindow(JFrame jfr, Image img) {
    
        super();
        setIconImage(img);
        setBounds(10, 10, 700, 600);                          
        
        //
        // Create and setup editor pane
        //
        jEditorPane = new MiEditorPane(this);  // subclass of JEditorPane
        jEditorPane.setEditable(false);
        jEditorPane.setContentType("text/html");                    
        
        // Links starting with "#" scroll to the anchor in the page
        jEditorPane.addHyperlinkListener(
            new HyperlinkListener(){
                public void hyperlinkUpdate(HyperlinkEvent e){
                    // Only activations are handled; hover events and links without a leading "#"
                    // are ignored.
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
                        MiEditorPane src = (MiEditorPane)e.getSource();
                        if (e.getDescription().startsWith("#")){
                            src.goToAnchor(e.getDescription().substring(1));
                        }
                    }
                }
            }
        );
        getContentPane().add(new JScrollPane(jEditorPane));
    }

    //
    // Muestra la seccion que se especifica
    //
    public void showSeccion( String helpFile, int capitulo, int seccion, String anchor ){
        // Chapter and section numbers are 1-based: capitulo 1 with seccion 2 reads the second
        // section of the first chapter. A 0, or a number past the end, throws
        // ArrayIndexOutOfBoundsException.
        Compresor c = new Compresor();
        byte[][] bCapitulos = c.getBytes(new File(helpFile));
        byte[][] bSecciones = c.getBytes(new ByteArrayInputStream(bCapitulos[capitulo-1]));
            
        // The bytes are decoded with the platform's default charset.
        String htmlText = new String(bSecciones[seccion -1]);
        setVisible(true);
        jEditorPane.setText(htmlText);
        // Resetting the caret shows the top of the new section when the window is reused.
        jEditorPane.setCaretPosition( 0 );
        
        if (anchor != null){
            // Scroll to the anchor later, after the new text has been laid out.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    jEditorPane.goToAnchor(anchor);
                }        
            });
        }
    }

    //
    // Subclass for editorPane that allows calling goToAnchor
    //
    static class MiEditorPane extends JEditorPane {

        private final HelpWindow helpWindow;

        MiEditorPane( HelpWindow helpWindow ){
            this.helpWindow = helpWindow; 
        }
            
        public void goToAnchor(String anchor){
            super.scrollToReference(anchor); // lo hacemos a traves de la clase padre
        }           
    }
}
