/*
 * Lets the user enter a pre-existing wealth amount and shows which of four brackets (tramo) it
 * falls into, then hands both back to the calling form. jbInit builds a fixed-position form whose
 * four radio buttons start disabled, so the bracket follows the amount rather than a click. When
 * the amount field loses focus, textFieldImporte_focusLost parses the text, asks the model for the
 * bracket and passes it to setTramo. Accept copies the text to the caller's field, stores a
 * positive amount on the beneficiary, recomputes the bracket, writes it into the personal-data
 * panel, marks the document modified and closes. Cancel only closes. The tramo field is the state
 * these handlers share.
 */
package com.zenmeto.formularios;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.entidades.Beneficiario;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/** Dialogo personalizado para la gestion del ImportePatrimonio del beneficiario
 *
 */
public class JDialogTramo extends JDialog {
	private static final long serialVersionUID = 1L;
	JPanel jPPrincipal = new JPanel();
	ExtraLabel LabelPatrimonioPreexistente = new ExtraLabel();
  	ButtonGroup bgDades = new ButtonGroup();
  	JRadioButton jRadioButtonTramo1 = new JRadioButton();
  	JRadioButton jRadioButtonTramo2 = new JRadioButton();
  	JRadioButton jRadioButtonTramo3 = new JRadioButton();
  	JRadioButton jRadioButtonTramo4 = new JRadioButton();
  	JTextArea jTextAreaTextoAdvertencia = new JTextArea();
  	ExtraLabel jLabelImporte = new ExtraLabel();
  	/**
  	 * The dialog's own amount entry. It is public, so other code can read or preset it; setTramo
  	 * and the radio handlers overwrite its text.
  	 */
  	public ExtraTextField ExtraTextFieldImporte
		= new ExtraTextField(13, 4);
  	TitledBorder titledBorder1;
  	TitledBorder titledBorder2;
  	JButton jBAceptar = new JButton();
  	/**
  	 * The caller's amount field, set from the constructor. It receives this dialog's text only
  	 * when Accept is pressed.
  	 */
  	ExtraTextField textFieldImporte=null;
  	/**
  	 * Money verifier attached as a focus listener to the dialog's amount field, next to the
  	 * bracket listener.
  	 */
  	DineroVerifier dv = new DineroVerifier();
  	Vista parent;
  	PanelDatosPersonales pdi;
  	/** atributos con los datos necesarios para ofrecer un importe','tramo' de herencia posible */
  	Integer tramo = new Integer(1);
  	JLabel jL1 = new JLabel();
  	JLabel jL2 = new JLabel();
  	JLabel jL3 = new JLabel();
  	JLabel jL4 = new JLabel();
	JPanel jPTramo = new JPanel();
	JPanel jPBotones = new JPanel();
	JButton jBCancelar = new JButton();

	/**
	 * Constructor
	 * @param vista instancia de la vista
	 * @param title título del diálogo
	 * @param modal true si ha de ser modal, false en caso contrario
	 * @param textFieldImporte textfield con el importePatrimonio.
	 * @param pi el panel de datos personales
	 */
	public JDialogTramo(Vista vista, String title, boolean modal,
	  final ExtraTextField textFieldImporte,PanelDatosPersonales pi) {
	    super(vista, title, modal);
	    parent = vista;
	    pdi=pi;
	    this.textFieldImporte = textFieldImporte;
	    // If building or packing fails, the trace is printed and the dialog is still constructed,
	    // possibly only half laid out.
	    try {
		    jbInit();
		    pack();
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
  	}

  	/**
  	 * Construye el diálogo
  	 * @throws Exception
  	 */
  	void jbInit() throws Exception {
    	titledBorder1 = new TitledBorder("");
    	titledBorder2 = new TitledBorder("");
  	    // Null layout: every child below is positioned by its own setBounds, so moving one
  	    // component means editing its absolute pixel rectangle.
  	    jPPrincipal.setLayout(null);
  	    jPPrincipal.setBackground(Vista.BACKGROUNDCOLOR);
	    LabelPatrimonioPreexistente.setBackground(Color.white);
	    LabelPatrimonioPreexistente.setFont(new Font("Dialog", 1, 18));
	    LabelPatrimonioPreexistente.setBorder(BorderFactory.createLineBorder(Color.black, 2));
	    LabelPatrimonioPreexistente.setOpaque(true);
	    LabelPatrimonioPreexistente.setHorizontalAlignment(SwingConstants.CENTER);
	    LabelPatrimonioPreexistente.setText(traduce("TITULOPATRIMONIOPREEXISTENTE"));
	    LabelPatrimonioPreexistente.setBounds(new Rectangle(12, 9, 372, 47));
	    jRadioButtonTramo1.setOpaque(false);
	    jRadioButtonTramo2.setOpaque(false);
	    jRadioButtonTramo3.setOpaque(false);
	    jRadioButtonTramo4.setOpaque(false);
	    // Disabled buttons cannot be clicked, so the selection changes only through setTramo,
	    // driven by the entered amount.
	    jRadioButtonTramo1.setEnabled(false);
	    jRadioButtonTramo2.setEnabled(false);
	    jRadioButtonTramo3.setEnabled(false);
	    jRadioButtonTramo4.setEnabled(false);
	    jRadioButtonTramo1.setText(traduce("PATRIMONIOTRAMO1"));
	    jRadioButtonTramo1.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jRadioButtonTramo1_actionPerformed(e);
	      }
	    }
	    );
	    jRadioButtonTramo2.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jRadioButtonTramo2_actionPerformed(e);
	      }
	    });
	    jRadioButtonTramo2.setText(traduce("PATRIMONIOTRAMO2"));
	    jRadioButtonTramo3.setText(traduce("PATRIMONIOTRAMO3"));
	    jRadioButtonTramo3.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jRadioButtonTramo3_actionPerformed(e);
	      }
	    }
	    );
	    jRadioButtonTramo4.setText(traduce("PATRIMONIOTRAMO4"));
	    jRadioButtonTramo4.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jRadioButtonTramo4_actionPerformed(e);
	      }
	    });
	    // The explanation area is disabled and non-editable. Its disabled text colour is set to
	    // black so it still reads as normal text.
	    jTextAreaTextoAdvertencia.setEnabled(false);
	    jTextAreaTextoAdvertencia.setOpaque(false);
	    jTextAreaTextoAdvertencia.setDisabledTextColor(Color.black);
	    jTextAreaTextoAdvertencia.setEditable(false);
	    jTextAreaTextoAdvertencia.setSelectedTextColor(Color.black);
	    jTextAreaTextoAdvertencia.setWrapStyleWord(true);
	    jL1.setFont(new Font("Dialog", 1, 16));
	    jL1.setText("1-");
	    jL2.setText("2-");
	    jL2.setFont(new Font("Dialog", 1, 16));
	    jL3.setText("3-");
	    jL3.setFont(new Font("Dialog", 1, 16));
	    jL4.setText("4-");
	    jL4.setFont(new Font("Dialog", 1, 16));
	    jL1.setBounds(new Rectangle(18, 22, 15, 25));
	    jL2.setBounds(new Rectangle(18, 47, 15, 25));
	    jL3.setBounds(new Rectangle(18, 72, 15, 25));
	    jL4.setBounds(new Rectangle(18, 97, 15, 25));
	    jRadioButtonTramo1.setBounds(new Rectangle(35, 22, 325, 25));
	    jRadioButtonTramo2.setBounds(new Rectangle(35, 47, 325, 25));
	    jRadioButtonTramo3.setBounds(new Rectangle(35, 72, 325, 25));
	    jRadioButtonTramo4.setBounds(new Rectangle(35, 97, 325, 25));
	    jBCancelar.setBounds(new Rectangle(220, 13, 109, 26));
	    jBAceptar.setBounds(new Rectangle(38, 13, 109, 26));
	    // Button icons are fetched from the model by index through the owning Vista, so parent
	    // must already be set before jbInit runs.
	    jBAceptar.setIcon(new ImageIcon(parent.getModel().getIcono(28)));
	    jBCancelar.setIcon(new ImageIcon(parent.getModel().getIcono(29)));
	    jPTramo.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black, 2), traduce("SELECCIONETRAMO")));
	    jPTramo.setBounds(new Rectangle(12, 76, 372, 132));
	    jPTramo.setLayout(null);
	    jPTramo.setBackground(Vista.BACKGROUNDDATACOLOR);
	    jPBotones.setBackground(Vista.BACKGROUNDDATACOLOR);
	    jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
	    jPBotones.setBounds(new Rectangle(12, 314, 372, 52));
	    jPBotones.setLayout(null);
	    jBCancelar.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jBCancelar_actionPerformed(e);
	      }
	    });
	    jBCancelar.setText(traduce("BOTONCANCEL"));
	    jBCancelar.setFont(new Font("Dialog", 1, 12));
	    jLabelImporte.setHorizontalAlignment(SwingConstants.RIGHT);
	    // The group makes the four buttons mutually exclusive. Selecting the first one keeps the
	    // display consistent with the initial tramo of 1.
	    bgDades.add(jRadioButtonTramo1);
	    bgDades.add(jRadioButtonTramo2);
	    bgDades.add(jRadioButtonTramo3);
	    bgDades.add(jRadioButtonTramo4);
	    jRadioButtonTramo1.setSelected(true);
	    jTextAreaTextoAdvertencia.setFont(new java.awt.Font("Dialog", 0, 12));
			  jTextAreaTextoAdvertencia.setToolTipText("");
			  jTextAreaTextoAdvertencia.setText(traduce("PATRIMONIOEXPLICACION"));
	    jTextAreaTextoAdvertencia.setLineWrap(true);
	    jTextAreaTextoAdvertencia.setBounds(new Rectangle(13, 215, 369, 55));
	    // The explanation and amount label stay hidden until setTramo or a radio handler reveals
	    // them. The amount field itself is visible from the start.
	    jTextAreaTextoAdvertencia.setVisible(false);
	    jLabelImporte.setFont(new Font("Dialog", 1, 14));
	    jLabelImporte.setText(traduce("LABELIMPORTE"));
	    jLabelImporte.setBounds(new Rectangle(16, 279, 224, 23));
	    jLabelImporte.setVisible(false);
	    ExtraTextFieldImporte.setBackground(Color.white);
	    ExtraTextFieldImporte.setBorder(BorderFactory.createLoweredBevelBorder());
	    ExtraTextFieldImporte.setBounds(new Rectangle(244, 279, 128, 23));
	    ExtraTextFieldImporte.addFocusListener(dv);
	    ExtraTextFieldImporte.addFocusListener(new FocusAdapter() {
				  public void focusLost(FocusEvent e) {
					textFieldImporte_focusLost(e);
				  }
			});
	    jBAceptar.setFont(new Font("Dialog", 1, 12));
	    jBAceptar.setText(traduce("BOTONOK"));
	    jBAceptar.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jBAceptar_actionPerformed(e);
	      }
	    });
  	    // Only jPPrincipal goes into the content pane; the bracket and button panels are nested
  	    // inside it, and the labels and buttons inside those.
  	    this.getContentPane().add(jPPrincipal);
  	    jPPrincipal.add(LabelPatrimonioPreexistente, null);
	    jPPrincipal.add(jPTramo, null);
	    jPTramo.add(jL3, null);
	    jPTramo.add(jL1, null);
	    jPTramo.add(jL2, null);
	    jPTramo.add(jL4, null);
	    jPTramo.add(jRadioButtonTramo4, null);
	    jPTramo.add(jRadioButtonTramo1, null);
	    jPTramo.add(jRadioButtonTramo2, null);
	    jPTramo.add(jRadioButtonTramo3, null);
	    jPPrincipal.add(jTextAreaTextoAdvertencia,null);
	    jPBotones.add(jBAceptar,null);
	    jPBotones.add(jBCancelar, null);
	    jPPrincipal.add(ExtraTextFieldImporte, null);
	    jPPrincipal.add(jLabelImporte,null);
	    jPPrincipal.add(jPBotones, null);
	    // Help registration runs last, because it needs every component to exist already.
	    jbInit_configAyuda();
  	}

  	/**
  	 * Manejador de evento de botón cancelar
  	 */
  	void jBCancelar_actionPerformed(ActionEvent e) {
	    dispose();
  	}

  	/**
  	 * Manejador de evento de botón aceptar
  	 */
  	void jBAceptar_actionPerformed(ActionEvent e) {
	    // The raw text is copied to the caller's field before any validation, so blank or
	    // unparsable input is passed back too.
	    textFieldImporte.setText(ExtraTextFieldImporte.getText());
	    Long lImp = Model.getCurrency(ExtraTextFieldImporte.getText());
	    // The bracket is recomputed only for a positive parsed amount. Otherwise tramo keeps
	    // whatever the last focus loss or radio handler left there.
	    if (lImp!=null && lImp.longValue()>0) {
			parent.getImpuesto().getBeneficiario().setPatrimonioPreexistente(lImp);
			setTramo(parent.getModel().getTramo(Model.getCurrency(ExtraTextFieldImporte.getText())),
			ExtraTextFieldImporte.getText()); //llama al setTramo con el valor del ExtraTextFieldImporte
    	}
	    // The bracket number is written as decimal text into the personal-data panel's jTTramo
	    // field, e.g. bracket 3 becomes "3".
	    pdi.jTTramo.setText((new StringBuffer()).append(tramo).toString());
	    // The document is flagged as modified and the window title refreshed even if the amount
	    // did not change.
	    Vista.vigilante.setModificado(true);
	    parent.setTitulo();
	    dispose();
  	}


  	/**
  	 * Selects the radio button for a bracket, reveals the explanation and label, puts cantidad in
  	 * the amount field and records the bracket. For example, setTramo(3, "1.000") selects button 3
  	 * and shows "1.000".
  	 */
  	public void setTramo(Integer tramo, String cantidad) {

	    int iTramo = 1;
	    // A null bracket selects button 1. A value outside 1–4 falls to the empty default and
	    // leaves the current selection unchanged.
	    if(tramo != null)  iTramo = tramo.intValue();
	    switch(iTramo){
	    case 1:{
	      jRadioButtonTramo1.setSelected(true);
	      break;
	    }
	    case 2:{
	      jRadioButtonTramo2.setSelected(true);
	      break;
	    }
	    case 3:{
	      jRadioButtonTramo3.setSelected(true);
	      break;
	    }
	    case 4:{
	      jRadioButtonTramo4.setSelected(true);
	      break;
	    }
	    default:{
	    }
	    }
	    jTextAreaTextoAdvertencia.setVisible(true);
	    jLabelImporte.setVisible(true);
	    ExtraTextFieldImporte.setText(cantidad);
	    this.tramo=tramo;
  	}

  	/**
  	 * Manejador de evento de escoger
  	 */
  	void jRadioButtonTramo1_actionPerformed(ActionEvent e) {
	    // The amount is cleared only when the bracket actually changes. If tramo is 2 and button 1
	    // fires, the field empties; firing button 1 again keeps the text.
	    if(jRadioButtonTramo1.isSelected()){
	      if (tramo.intValue() != 1)
	        ExtraTextFieldImporte.setText("");//vacia si solo si cambia tramo
	      jLabelImporte.setVisible(true);
	      jTextAreaTextoAdvertencia.setVisible(true);
	      tramo = new Integer(1);
	    }
  	}

  	/**
  	 * Manejador de evento de escoger
  	 */
  	void jRadioButtonTramo2_actionPerformed(ActionEvent e) {
	    if(jRadioButtonTramo2.isSelected()){
	      // This compares as a long where the other handlers use int; for these small values the
	      // result is the same.
	      if (tramo.longValue() != 2L)
	        ExtraTextFieldImporte.setText("");
	      jLabelImporte.setVisible(true);
	      jTextAreaTextoAdvertencia.setVisible(true);
	      tramo = new Integer(2);
	    }
	}

  	/**
  	 * Manejador de evento de escoger
  	 */
  	void jRadioButtonTramo3_actionPerformed(ActionEvent e) {
	    if(jRadioButtonTramo3.isSelected()){
	      if (tramo.intValue() != 3)
	        ExtraTextFieldImporte.setText("");
	      jLabelImporte.setVisible(true);
	      jTextAreaTextoAdvertencia.setVisible(true);
	      tramo = new Integer(3);
	    }
  	}

  	/**
  	 * Manejador de evento de escoger
  	 */
  	void jRadioButtonTramo4_actionPerformed(ActionEvent e) {
	    if(jRadioButtonTramo4.isSelected()){
	      if (tramo.intValue() != 4)
	        ExtraTextFieldImporte.setText("");
	      jLabelImporte.setVisible(true);
	      jTextAreaTextoAdvertencia.setVisible(true);
	      tramo = new Integer(4);
	    }
	}

  	/**
	 * manejador de evento
  	 */
	void textFieldImporte_focusLost(FocusEvent e) {
	    // Defaults: bracket 1 and an empty amount. Blank text, or text that getCurrency returns as
	    // null or a value of zero or less, ends in setTramo(1, ""), which selects button 1 and
	    // empties the field.
	    Long pasta=null;
	    Integer isTramo=new Integer(1);
	    String sCant="";
	    if(!"".equals(ExtraTextFieldImporte.getText().trim())){
	      pasta=Model.getCurrency(ExtraTextFieldImporte.getText().trim());
	      //si pasta es válida
	      if (pasta!=null && pasta.longValue()>0){
	        // The amount is written to the beneficiary only on Accept.
	        // The bracket comes from the model's getTramo for the parsed amount. The text is
	        // re-parsed here without trimming, unlike the check above.
	        isTramo=parent.getModel().getTramo(Model.getCurrency(ExtraTextFieldImporte.getText()));
	        sCant=ExtraTextFieldImporte.getText();
	      }
	    }
	    setTramo(isTramo,sCant);
	}

	private String traduce(String s) {
     	return Model.traduce(s);
 	}

 	/**
 	 * Asocia los mensajes de ayuda a
 	 * los campos
 	 */
	private void jbInit_configAyuda() {
 	    // Registers the main panel with the shared modification watcher, passing false as its
 	    // flag.
 	    Vista.vigilante.addJComponent(jPPrincipal, false);

 	    // One help key is shared by every control in this dialog.
 	    final String cap = "2/1/2";
		parent.getControlador().setMensajeAyuda(jRadioButtonTramo1,cap);
		parent.getControlador().setMensajeAyuda(jRadioButtonTramo2,cap);
		parent.getControlador().setMensajeAyuda(jRadioButtonTramo3,cap);
		parent.getControlador().setMensajeAyuda(jRadioButtonTramo4,cap);
		// Help is attached to this dialog's own ExtraTextFieldImporte.
		parent.getControlador().setMensajeAyuda(ExtraTextFieldImporte,cap);
		parent.getControlador().setMensajeAyuda(jBAceptar,cap);
		parent.getControlador().setMensajeAyuda(jBCancelar,cap);
 	}
}
