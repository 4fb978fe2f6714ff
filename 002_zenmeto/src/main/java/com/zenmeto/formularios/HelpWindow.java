/*
 * Help window that loads every help chapter as HTML from the compressed help.conf file, shows the
 * requested chapter in a read-only editor pane and follows in-page links. The constructor loads
 * the data, builds the pane and calls showCapitulo, which can later switch chapters on the same
 * window.
 */
package com.zenmeto.formularios;

import com.zenmeto.Controlador;
import com.zenmeto.componentes.utiles.Compresor;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpWindow extends JFrame {
	private MiEditorPane jEditorPane = null;
	/**
	 * One byte array of HTML per chapter, indexed by chapter number.
	 */
	private byte [][] bHelp = null;
	
	public HelpWindow(Vista vista, int capitulo){
		this.setTitle( vista.traduce("TITULOAPPAYUDA") );
		this.setIconImage(((ImageIcon)vista.getIcono(29)).getImage());
		Compresor compresor = new Compresor();
		bHelp = compresor.getBytes(new File(Controlador.dirConf+"help.conf"));
		this.setBounds(10, 10, 500, 500);
		jEditorPane = new MiEditorPane(this);
                jEditorPane.setEditable(false);
                jEditorPane.setContentType("text/html");
                jEditorPane.addHyperlinkListener (
                    new HyperlinkListener() {
                        public void hyperlinkUpdate(HyperlinkEvent hle) {
                            // Only activated links whose description starts with "#" are followed,
                            // by scrolling to the named anchor; other links do nothing.
                            if (hle.getEventType () == HyperlinkEvent.EventType.ACTIVATED) {
								MiEditorPane src = (MiEditorPane)(hle.getSource());
                                if ( (hle.getDescription()).startsWith("#") ) {
                                	src.goToAnchor(hle.getDescription().substring(1));
                                }
                            }
                        }
                    }
                );

				this.getContentPane().add(new JScrollPane(jEditorPane));
				showCapitulo(capitulo);
				
	}
	
	public void showCapitulo(int capitulo) {
		// capitulo must be a valid index into bHelp; bytes are decoded with the platform default
		// charset, and the caret goes to 0 so the chapter shows from its top.
		String htmlText = new String(bHelp[capitulo]);
		jEditorPane.setText(htmlText);
		jEditorPane.setCaretPosition(0);
		this.setVisible(true);
	}
		
	static class MiEditorPane extends JEditorPane {
		final HelpWindow ventana;
		
		MiEditorPane(HelpWindow window) {
			ventana = window;
		}

		/**
		 * Gives outside access to the protected scrollToReference.
		 */
		public void goToAnchor(String anchor) {
			scrollToReference(anchor);
		}

	}
}
