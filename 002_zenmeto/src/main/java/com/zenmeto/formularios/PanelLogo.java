/*
 * Header panel that paints the logo image and shows the current delegation name in a read-only
 * field next to a "..." button. The constructor registers the panel as an observer of the model's
 * Impuesto and fills the field from its delegation if one is already set. The button asks the
 * model handler to show the delegation list, and when Impuesto later notifies with a Delegacion
 * argument, update writes that name into the field. All components are placed with absolute bounds
 * in jbInit.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.entidades.Delegacion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/*
 * Panel que muestra el logotipo y que contiene la lista de delegaciones a elegir
 *
 */
public class PanelLogo extends PanelBase implements Observer{
  ExtraLabel ExtraLabelDelegacio = new ExtraLabel(true,"LABELDELEGACIOTRIBUTS");
  ExtraLabel jLAyuda = new ExtraLabel("TECLAF1AYUDA");
  ExtraTextField ExtraTextFieldDelegacio = new ExtraTextField();
  JButton BotonVerListaDelegaciones = new JButton();

  /**
   * Constructor
   */
  public PanelLogo(ModelFrame mf) {
    super(mf);
    //Recuperamos la representacion de la delegacion
    Impuesto ic = this.mf.getModelHandler().getImpuesto();
    // Registering here means any later notification carrying a Delegacion refreshes the field
    // through update.
    ic.addObserver(this);
    Delegacion delegacion = ic.getDelegacion();
    if (delegacion!=null) {
      //lo escribimos en el cuadro de texto
      ExtraTextFieldDelegacio.setText(delegacion.getNombre());
    }
    // Layout errors are only printed, so the panel is still constructed, possibly with some
    // components not added.
    try {jbInit();}
    catch (Exception ex){ex.printStackTrace();}
  }
  
  /**
   * Construccion visual del panel y asociaciones de eventos
   */
  void jbInit() throws Exception {
    // With a null layout, every component depends on the setBounds calls below for its position
    // and size.
    this.setLayout( null );
    this.setBackground( Constants.BACKGROUNDCOLOR );

    ExtraLabelDelegacio.setBounds( new Rectangle( 75, 4, 273, 21 ) );
    ExtraLabelDelegacio.setRequestFocusEnabled( false );

    jLAyuda.setForeground(Color.red);
    jLAyuda.setBounds(364,5,245,20);
    ExtraTextFieldDelegacio.setBackground(Color.white);
    // Disabled and not editable, so the name changes only through setDelegacion or update; the
    // disabled text colour keeps it shown in black.
    ExtraTextFieldDelegacio.setEnabled(false);
    ExtraTextFieldDelegacio.setDisabledTextColor(Color.black);
    ExtraTextFieldDelegacio.setEditable(false);
    ExtraTextFieldDelegacio.setBounds( new Rectangle( 75, 28, 254, 20 ) );

    BotonVerListaDelegaciones.setBounds( new Rectangle( 329, 28, 20, 20 ) );
    BotonVerListaDelegaciones.setText( "..." );
    BotonVerListaDelegaciones.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        BotonVerListaDelegaciones_actionPerformed( e );
      }
    });

    this.add( ExtraTextFieldDelegacio, null );
    this.add( ExtraLabelDelegacio, null );
    this.add( BotonVerListaDelegaciones, null );
    this.add(jLAyuda);
  }

  /**
   * Pintem el codi ATC per el logo principal
   */
  public void paint(Graphics g) {
    super.paint(g);
    // The icon is rebuilt on every repaint and drawn after super.paint, so it is painted over the
    // background and children at (10,5).
    ImageIcon logo = new ImageIcon(ResourceManager.getInstance().getImgManager().getLogoATCSmall());
    logo.paintIcon(this,g,10,5);
  }
  
  public void setDelegacion( String nombreDelegacion ) {
    this.ExtraTextFieldDelegacio.setText( nombreDelegacion );
  }

  void BotonVerListaDelegaciones_actionPerformed( ActionEvent e ) {
    mf.getModelHandler().muestraListaDelegaciones();
  }

  // Se llamará cuando se haya seleccionado y actualizado la delegación.
  public void update(Observable o, Object arg) {
    // Notifications whose argument is not a Delegacion are ignored.
    if (arg instanceof Delegacion)
      ExtraTextFieldDelegacio.setText( ((Delegacion)arg).getNombre());
  }
}
