/*
 * A modal dialog for choosing a notary through three linked combos: province, then municipality,
 * then notary. The constructor loads the full notary list from GenericModel under a wait cursor
 * and builds a fixed-position layout. Picking a province fills the municipality combo, and picking
 * a municipality refills the notary combo for the frame's notary date. getNotario preselects
 * codes, blocks while the dialog is shown, and returns whatever the accept button stored.
 */
package com.zenmeto.formularios;

import com.zenmeto.GenericModel;
import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraButton;
import com.zenmeto.componentes.ExtraComboBox;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.LabeledBox;
import com.zenmeto.entidades.Notario;
import com.zenmeto.utiles.Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DialogSeleccionNotario extends JDialog {

	private ModelFrame mf = null;
	
	/**
	 * Starts null and is set only by the accept button, so cancelling or closing the window makes
	 * getNotario return null.
	 */
	private Notario notarioSeleccionado = null; 
	
	private ExtraLabel jLTitulo = new ExtraLabel("SELECCIONNOTARIO");
	private JPanel jPCentral = new JPanel();
	private ExtraLabel jLProvincia = new ExtraLabel("LABELPROVINCIA");
	private ExtraComboBox jCProvincia = new ExtraComboBox("CODIGOPROVINCIAS", "LISTAPROVINCIAS", true);
	private LabeledBox lbProvincia = new LabeledBox(jLProvincia, jCProvincia);
	private ExtraLabel jLMunicipio = new ExtraLabel("LABELMUNICIPIO");
	private ExtraComboBox jCMunicipio = new ExtraComboBox();
	private LabeledBox lbMunicipio = new LabeledBox(jLMunicipio, jCMunicipio);
	private ExtraLabel jLNotarioa = new ExtraLabel("NOTARIO/A");
	private ExtraComboBox jCNotario = new ExtraComboBox();
	private LabeledBox lbNotario = new LabeledBox(jLNotarioa, jCNotario);
	private JPanel jPBotones = new JPanel();
	private ExtraButton jBAceptar = new ExtraButton("BOTONOK");
	private ExtraButton jBCancelar = new ExtraButton("BOTONCANCEL");
	
	/**
	 * Loaded once in the constructor; the accept button searches it for the Notario matching the
	 * selected code.
	 */
	private Vector vNotarios = null;

	public DialogSeleccionNotario(ModelFrame mf) {
		// The true flag makes the dialog modal, so setVisible in getNotario does not return until
		// dispose is called.
		super(mf, mf.getTitle(), true);
		this.mf = mf;
		this.mf.setCursorEspera();
		vNotarios = GenericModel.getInstance().getListaNotarios();
		jbInit();
		this.mf.setCursorNormal();
	}

	private void jbInit() {
		// Null layout means every position comes from jbInit_setBounds, which must run before the
		// components are shown.
		this.getContentPane().setLayout(null);
		getContentPane().setBackground(Constants.BACKGROUNDDATACOLOR);
		setResizable(false);
		
		jLTitulo.setText(mf.getModelHandler().getResourceManager().getMultiLanguageManager().traduce("SELECCIONNOTARIO"));
		
		jLProvincia.traduce(mf.getModelHandler().getResourceManager().getMultiLanguageManager().getTraductor());
		jLMunicipio.traduce(mf.getModelHandler().getResourceManager().getMultiLanguageManager().getTraductor());
		jLNotarioa.traduce(mf.getModelHandler().getResourceManager().getMultiLanguageManager().getTraductor());
		
		jBAceptar.traduce(mf.getModelHandler().getResourceManager().getMultiLanguageManager().getTraductor());
		jBCancelar.traduce(mf.getModelHandler().getResourceManager().getMultiLanguageManager().getTraductor());
		
		jCProvincia.traduce(mf.getModelHandler().getResourceManager().getMultiLanguageManager().getTraductor());
		
		jLTitulo.setOpaque(true);
		jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
        jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitulo.setFont(new Font("Dialog", Font.BOLD, 18));
        jLTitulo.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        
        jPCentral.setOpaque(false);
        jPCentral.setLayout(null);
        
        jPBotones.setBackground(Constants.BACKGROUNDCOLOR);
        jPBotones.setLayout(null);
        jPBotones.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        
        jBAceptar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(26)));
        jBCancelar.setIcon(new ImageIcon(mf.getModelHandler().getResourceManager().getImgManager().getIcono(27)));
        
        // Bounds are set, then components are added, then listeners are attached.
        jbInit_setBounds();
        jbInit_add();
        jbInit_listeners();
	}
	
	private void jbInit_listeners() {
		jCProvincia.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String cod = (String)jCProvincia.getSelectedCodigo();
				// A null or blank province code disables the municipality row and skips loading.
				boolean activar = (cod != null && !(cod.trim().equals("")));
				jLMunicipio.setEnabled(activar);
				jCMunicipio.setEnabled(activar);
				if (activar) {
					mf.setCursorEspera();
					Vector vInfoMunicipios[] = (Vector[])mf.getModelHandler().getResourceManager().getTownProvider().getInfoMunicipios(cod);
					// Both vectors get a leading blank entry, which keeps them aligned by index
					// and gives the combo an empty first choice.
					vInfoMunicipios[0].insertElementAt("", 0);
					vInfoMunicipios[1].insertElementAt(" ", 0);
					jCMunicipio.cargaCombo(vInfoMunicipios[1], vInfoMunicipios[0]);
					mf.setCursorNormal();
				}
				else
					jCMunicipio.setSelectedCode("");
			}
			
		});
		
		jCMunicipio.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Every municipality change reloads the notary list for the current province and
				// municipality.
				cargaNotarios();
			}
			
		});
		
		jBAceptar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String codNotario = (String)jCNotario.getSelectedCodigo();
				// A blank or null notary code skips the search and produces an empty Notario.
				if (codNotario != null && !(codNotario.trim().equals(""))) {
					// Walks the list loaded in the constructor and stops at the first element
					// whose code equals the selected one.
					for (int i = 0; i < vNotarios.size(); i++) {
						notarioSeleccionado = (Notario)vNotarios.elementAt(i);
						if (notarioSeleccionado.getCodigo().equals(codNotario))
							break;
					}
				} else {
					// An empty Notario rather than null lets the caller tell accepting with no
					// choice apart from cancelling.
					notarioSeleccionado = new Notario();
				}
				dispose();
			}
			
		});
		
		jBCancelar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
			
		});
	}
	
	private void jbInit_add() {
		getContentPane().add(jLTitulo);
		getContentPane().add(jPCentral);
		jPCentral.add(jLProvincia);
		jPCentral.add(jCProvincia);
		jPCentral.add(jLMunicipio);
		jPCentral.add(jCMunicipio);
		jPCentral.add(jLNotarioa);
		jPCentral.add(jCNotario);
		getContentPane().add(jPBotones);
		jPBotones.add(jBAceptar);
		jPBotones.add(jBCancelar);		
	}

	private void jbInit_setBounds() {
		// Centres the 405x275 dialog on the parent frame. For example, a frame at x=100 with width
		// 800 gives 100+400-202 = 298.
		this.setBounds(mf.getX() + mf.getWidth()/2-202, mf.getY() + mf.getHeight()/2-137, 405, 275);
		
		//Fila 1
		jLProvincia.setBounds(0, 0, 380, 20);
		jCProvincia.setBounds(0, 20, 380, 20);
		
		//Fila 2
		jLMunicipio.setBounds(0, 45, 380, 20);
		jCMunicipio.setBounds(0, 65, 380, 20);
		
		//Fila 3
		jLNotarioa.setBounds(0, 90, 380, 20);
		jCNotario.setBounds(0, 110, 380, 20);
		
		jLTitulo.setBounds(5, 5, 390, 40);
		// The rows sit at y 0, 45 and 90 inside this 130-pixel-high panel, each a 20-pixel label
		// above a 20-pixel combo.
		jPCentral.setBounds(10, 55, 380, 130);
		jPBotones.setBounds(5, 195, 390, 50);
		
		jBAceptar.setBounds(30, 10, 150, 30);
		jBCancelar.setBounds(210, 10, 150, 30);
	}
	
	protected void cargaNotarios() {
		String prov = (String)jCProvincia.getSelectedCodigo();
		String mun = (String)jCMunicipio.getSelectedCodigo();
		// The frame's notary date is passed with the province and municipality codes so
		// GenericModel can fill jCNotario for that date.
		java.util.Date date = mf.getFechaNotaria();
		GenericModel.getInstance().cargaNotarios(prov, mun, date, jCNotario);			
	}

	public Notario getNotario(String codigo, String prov, String mun) {
		// Province, municipality and notary are preselected in that order before the dialog is
		// shown.
		jCProvincia.setSelectedCode(prov);
		jCMunicipio.setSelectedCode(mun);
		jCNotario.setSelectedCode(codigo);
		// Blocks here because the dialog is modal, and returns once accept or cancel disposes it.
		this.setVisible(true);
		return notarioSeleccionado;
	}
	
}
