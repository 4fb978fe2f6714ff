/*
 * Manages the main window's tabs. On every tab change, while the view has a tax object loaded, it
 * first calls the controller's grabaDatosPantalla and then checks which tab was left and which was
 * entered. Leaving tab 2 for an earlier tab while a declaration is being edited runs the
 * controller's deadline check. Leaving tab 0 is undone when a required beneficiary field is empty.
 * resetIdioma retitles the first three tabs from translation keys, so those tabs must already
 * exist.
 */
package com.zenmeto.formularios.componentes;

import com.zenmeto.Model;
import com.zenmeto.Vista;
import com.zenmeto.entidades.Beneficiario;
import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.UtilGeneral;

import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MiTabbedPane extends JTabbedPane {
  private static final long serialVersionUID = 1L;
  private Vista parent = null;
  /**
   * Tab selected before the current change. It starts at -1, so neither transition rule can fire
   * on the first change event.
   */
  private int previousSelected = -1;

  public MiTabbedPane(Vista vista) {
    parent = vista;
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}



	private void jbInit() {
    this.setBounds(new Rectangle(1,52,655,610) );
    this.addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				pantallaTabulador_stateChanged(e);
			}
		} );
	}

	/**
	 * setTitleAt throws IndexOutOfBoundsException when fewer than three tabs have been added, so
	 * call this only after the tabs exist.
	 */
	public void resetIdioma() {

	  this.setTitleAt(0, traduce("TITULODATOSPERSONALES"));
    this.setTitleAt(1, traduce("TITULORELACIONSEGUROS")  );
    this.setTitleAt(2, traduce("LABELDATOSAUTOLIQUIDACION") ) ;
  }

  private String traduce(String s) {
    return Model.traduce(s);
  }


/*
 * ------------------------------------------------------------
 * Callbacks
 * En cada callback deberá efectuarse el preproceso necesario
 * y finalmente efectuar la llamada al método equivalente del controlador
 * ------------------------------------------------------------
 */



   /**
   * Callback invocado al cambiar de solapa
   */
  void pantallaTabulador_stateChanged(ChangeEvent e) {
    // With no tax object loaded nothing is saved or checked, but previousSelected is still updated
    // below.
    if(parent.getImpuesto()!=null){
      // Runs before both transition checks on every change, whichever tabs are involved.
      parent.getControlador().grabaDatosPantalla();
      // Example: going from tab 2 to tab 0 or 1 while editing calls the check with false; going
      // from tab 2 to a later tab does not.
      if(previousSelected == 2 && this.getSelectedIndex()<2 &&
        parent.getControlador().isEditandoDeclaracion())
        parent.getControlador().compruebaSiEstaFueraDePlazoYNoLoHanIndicado(false);
      // Switching back to tab 0 fires this listener again before previousSelected is updated. That
      // nested call sees 0 as both the previous and the current tab, so the rule does not fire
      // twice.
      if(previousSelected == 0 && this.getSelectedIndex()>0)
        if(this.datosPersonalesIncompletos() )
          this.setSelectedIndex(0);
    }
    previousSelected = this.getSelectedIndex();
  }

  /**
   * Checks the fields in a fixed order and reports only the first empty one: it shows a translated
   * message and asks the controller to jump to that field. Returns true when a field was reported.
   */
  private boolean datosPersonalesIncompletos() {
    boolean datosIncompletos = true;
    Beneficiario beneficiario = parent.getImpuesto().getBeneficiario();
    // One error object is shared by all branches. Only its field name changes; the panel name is
    // always the same.
    ErrorDeclaracion error = new ErrorDeclaracion(true, null,"panelScrollDatosPersonales", null, null);
    // Only an exactly empty string counts as missing here, since a null value is not equal to "".
    if ("".equals(beneficiario.getNifCif())) {
      this.parent.muestraMensajeError(traduce("99R002"));
      error.setNombreCampo("jTNIFBeneficiario");
      parent.getControlador().irAError(error);
    }
    else if (UtilGeneral.esPersonaFisica(beneficiario.getNifCif()) && "".equals(beneficiario.getFechaNacimiento())) {
      this.parent.muestraMensajeError(traduce("99R003"));
      error.setNombreCampo("jTFechaNacimientoBeneficiario");
      parent.getControlador().irAError(error);
    }
    else if ("".equals(beneficiario.getFechaDevengo())) {
        this.parent.muestraMensajeError(traduce("99R004"));
        error.setNombreCampo("jTFechaDevengo");
        parent.getControlador().irAError(error);
      }
    else
      datosIncompletos = false;

    return datosIncompletos;
  }

}
