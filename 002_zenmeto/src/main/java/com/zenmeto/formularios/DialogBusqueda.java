/*
 * Modal Swing dialog that searches the stored declaration files by modification-date range,
 * taxpayer identifier, name fragment, receipt number and validation state, then hands the matching
 * list to the owning frame. The dialog keeps the last accepted criteria in plain fields. It copies
 * them into the widgets each time it is shown and copies them back only after a search succeeds,
 * so cancelling discards edits. The nested Buscador reads the widgets directly, walks the
 * declarations directory, decompresses and parses each file, and reports progress through its
 * ProcesoVigilable base. The dialog is registered as its process observer and updates the progress
 * panel. The outcome comes back as one of four integer codes, which the accept handler turns into
 * either closing the dialog or an error message.
 */
package com.zenmeto.formularios;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.ExtraLabel;
import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelProgreso;
import com.zenmeto.componentes.PanelScroll;
import com.zenmeto.componentes.datemask.DateField;
import com.zenmeto.componentes.utiles.ProcesoStatus;
import com.zenmeto.componentes.utiles.ProcesoVigilable;
import com.zenmeto.componentes.utiles.Vigilante;
import com.zenmeto.componentes.utiles.VigilanteFormulario;
import com.zenmeto.componentes.utiles.VigilanteProceso;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.utiles.ChequeadorImpuesto;
import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.FileDecInfo;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DialogBusqueda extends JDialog implements VigilanteProceso,VigilanteFormulario
{
    /**
     * Result codes that Buscador reads through its dialog reference. OK means the list was filled,
     * BADDATE a null date text, DATESWRONG an end date earlier than the start date, and ERROR any
     * exception thrown during the search.
     */
    private int DATESWRONG = 2;
    private int BADDATE = 1;
    private int OK = 0;
    private int ERROR = -1;
    /**
     * Nominal size of the main panel; the dialog window itself is made 30 pixels larger in each
     * direction.
     */
    private int WIDTH = 500;
		private int HEIGHT = 400;
    /**
     * Owner frame, used for centring, the window title, translations, reading declarations and
     * receiving the result list.
     */
    private ModelFrame mf = null;

    /**
     * Built in the constructor with this dialog as the source of its widget values; this dialog
     * also observes it for progress.
     */
    private Buscador buscador = null;
    private Vigilante vigilante = null;

    //valores
    private String fechaIni="";
    /**
     * Together with fechaIni, these hold the criteria of the last successful search. They start
     * empty with every box ticked, which is the combination that applies no filter at all.
     */
    private String fechaFin="";
    private String nif="";
    private String apeNom="";
    private String numJustificante="";
    private boolean decCorrectas=true;
    private boolean decCasiCorrectas=true;
    private boolean decIncorrectas=true;


    ExtraLabel jLFechaUltimaModificacion = new ExtraLabel();
    ExtraLabel jLDesde = new ExtraLabel();
    DateField jTDesde = new DateField();
    ExtraLabel jLHasta = new ExtraLabel();
    DateField jTHasta = new DateField();
    ExtraLabel jLTipoDeclaraciones = new ExtraLabel();
    /**
     * The three state filters: jCBCorrectas admits state 0, jCBLeves state 1, and jCBGraves any
     * other state or a declaration that could not be read.
     */
    JCheckBox jCBCorrectas = new JCheckBox();
    JCheckBox jCBLeves = new JCheckBox();
    JCheckBox jCBGraves = new JCheckBox();
    ExtraLabel jLTitulo = new ExtraLabel();
    Border border1;
    ExtraLabel jLDeclaracionContiene = new ExtraLabel();
    ExtraTextField jTNIF = new ExtraTextField(9);
    ExtraLabel jLNIF = new ExtraLabel();
    ExtraLabel jLNombre = new ExtraLabel();
    ExtraTextField jTNombre = new ExtraTextField(60);
    ExtraLabel jLNumeroJustificante = new ExtraLabel();
    ExtraTextField jTNumeroJustificante = new ExtraTextField(13);
    JPanel jPBotones = new JPanel();
    JButton jBAceptar = new JButton();
    JButton jBCancelar = new JButton();
    PanelScroll panelScroll = new PanelScroll();
    PanelProgreso panelProgreso = new PanelProgreso();

    private DialogBusqueda() {
    }

    /**
     * Creates a new DialogBusqueda object.
     *
     * @param mf
     */
    public DialogBusqueda(ModelFrame mf) {
        super(mf,true);
        this.mf=mf;
        // Buscador must exist before any search because it reads this dialog's widgets at search
        // time; registering the dialog routes its progress into procesoStatus.
        this.buscador=new Buscador(this);
        buscador.addVigilanteProceso(this);
        // The Vigilante receives this dialog as its VigilanteFormulario; pulsanF1 and
        // cambioEnFormulario at the end of the class are the callbacks offered to it.
        this.vigilante=new Vigilante(this);
        try {
            // Layout errors are only printed, so the dialog can still be shown partly built.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Centres the nominal size over the owner frame: with the frame at x=100 and width 800, x
        // = 100 + 400 - 250 = 250.
        this.setBounds(mf.getX()+(mf.getWidth()/2)-(WIDTH/2),mf.getY()+(mf.getHeight()/2)-(HEIGHT/2),WIDTH+30,HEIGHT+30);
        this.setBackground(Constants.BACKGROUNDCOLOR);

        border1 = BorderFactory.createLineBorder(Color.black,2);
        jLFechaUltimaModificacion.setFont(new Font("Dialog", 2, 12));
        jLFechaUltimaModificacion.setBorder(BorderFactory.createLineBorder(Color.black));
        jLFechaUltimaModificacion.setVerticalAlignment(SwingConstants.TOP);
        jLFechaUltimaModificacion.setBounds(new Rectangle(19, 88, 474, 67));
        jLFechaUltimaModificacion.setBackground(Constants.BACKGROUNDDATACOLOR);
        jLFechaUltimaModificacion.setOpaque(true);
        jLDesde.setHorizontalAlignment(SwingConstants.RIGHT);
        jLDesde.setBounds(new Rectangle(19, 120, 173, 21));
        jTDesde.setBounds(new Rectangle(200, 120, 81, 22));

        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTDesde,"HELPBUSCARDECFECHAINI");

        jLHasta.setBounds(new Rectangle(296, 120, 52, 21));
        jTHasta.setBounds(new Rectangle(347, 120, 81, 22));
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTHasta,"HELPBUSCARDECFECHAFIN");

        jLTipoDeclaraciones.setBounds(new Rectangle(19, 292, 175, 23));
        jCBCorrectas.setBounds(new Rectangle(199, 291, 80, 25));
        jCBCorrectas.setSelected(true);
        jCBCorrectas.setFont(jCBCorrectas.getFont().deriveFont(Font.PLAIN));
        jCBCorrectas.setOpaque(false);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCBCorrectas,"HELPBUSCARDECDECCORRECTA");

        jCBLeves.setBounds(new Rectangle(279, 292, 128, 23));
        jCBLeves.setSelected(true);
        jCBLeves.setFont(jCBLeves.getFont().deriveFont(Font.PLAIN));
        jCBLeves.setOpaque(false);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCBLeves,"HELPBUSCARDECDECCASICORRECTA");

        jCBGraves.setSelected(true);
        jCBGraves.setBounds(new Rectangle(407, 291, 100, 25));
        jCBGraves.setFont(jCBGraves.getFont().deriveFont(Font.PLAIN));
        jCBGraves.setOpaque(false);
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jCBGraves,"HELPBUSCARDECDECINCORRECTA");




        jLTitulo.setBackground(Constants.BACKGROUNDTITLECOLOR);
        jLTitulo.setFont(new Font("Dialog", 1, 18));
        jLTitulo.setBorder(border1);
        jLTitulo.setOpaque(true);
        jLTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        jLTitulo.setBounds(new Rectangle(19, 23, 474, 52));

        jLDeclaracionContiene.setFont(new Font("Dialog", 2, 12));
        jLDeclaracionContiene.setBorder(BorderFactory.createLineBorder(Color.black));
        jLDeclaracionContiene.setHorizontalTextPosition(SwingConstants.CENTER);
        jLDeclaracionContiene.setVerticalAlignment(SwingConstants.TOP);
        jLDeclaracionContiene.setBounds(new Rectangle(19, 162, 474, 93));
        jLDeclaracionContiene.setBackground(Constants.BACKGROUNDDATACOLOR);
        jLDeclaracionContiene.setOpaque(true);

        jTNIF.setBounds(new Rectangle(199, 192, 280, 22));
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTNIF, "HELPBUSCARDECNIF");

        jLNIF.setHorizontalAlignment(SwingConstants.RIGHT);
        jLNIF.setBounds(new Rectangle(19, 192, 172, 21));
        jLNombre.setHorizontalAlignment(SwingConstants.RIGHT);
        jLNombre.setBounds(new Rectangle(19, 223, 172, 22));
        jTNombre.setBounds(new Rectangle(199, 224, 280, 22));
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTNombre, "HELPBUSCARDECAPENOM");

        jLNumeroJustificante.setBounds(new Rectangle(19, 265, 179, 21));
        jTNumeroJustificante.setBounds(new Rectangle(199, 265, 295, 22));
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jTNumeroJustificante, "HELPBUSCARDECNUMJUSTIFICANTE");

        jPBotones.setBackground(Constants.BACKGROUNDDATACOLOR);
        jPBotones.setBorder(BorderFactory.createLineBorder(Color.black));
        jPBotones.setBounds(new Rectangle(19, 325, 474, 67));
        jPBotones.setLayout(null);

        jBAceptar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(19)));
        jBAceptar.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
									jBAceptar_actionPerformed(e);
							}
					});
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBAceptar, "HELPBUSCARDECBUSCAR");

        jBCancelar.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(ActionEvent e) {
									jBCancelar_actionPerformed(e);
							}
					});
        jBCancelar.setIcon(new ImageIcon(ResourceManager.getInstance().getImgManager().getIcono(29)));
        jBAceptar.setBounds(new Rectangle(67, 11, 123, 42));
        jBCancelar.setBounds(new Rectangle(262, 12, 123, 42));
        ResourceManager.getInstance().getHelpManager().setMensajeAyuda(jBCancelar, "HELPBUSCARDECCANCELAR");

				//paneles varios
        panelProgreso.setBorder(border1);
        panelProgreso.setEstiloTitulo(1);
        panelProgreso.setTamTitulo(15.0f);
        panelProgreso.setBackground(Constants.BACKGROUNDCOLOR);
				// setBounds has already run, so getWidth() is 530 and getHeight() 430 here. That
				// places the 200x80 progress panel at 165,155, near the middle.
				panelProgreso.setBounds(getWidth()/2-100,getHeight()/2-60,200,80);
        getContentPane().add(panelProgreso);

        JPanel jPPrincipal = new JPanel();
				jPPrincipal.setSize(WIDTH,HEIGHT);
        // Null layout: every child is positioned only by the bounds set above.
        jPPrincipal.setLayout(null);
        jPPrincipal.setBackground(Constants.BACKGROUNDCOLOR);
        jPPrincipal.add(jLTitulo, null);
        jPBotones.add(jBCancelar, null);
        jPBotones.add(jBAceptar, null);
        jPPrincipal.add(jTDesde, null);
        jPPrincipal.add(jLHasta, null);
        jPPrincipal.add(jTHasta, null);
        jPPrincipal.add(jLDesde, null);
        jPPrincipal.add(jLFechaUltimaModificacion, null);
        jPPrincipal.add(jLNIF, null);
        jPPrincipal.add(jTNIF, null);
        jPPrincipal.add(jLNombre, null);
        jPPrincipal.add(jTNombre, null);
        jPPrincipal.add(jLDeclaracionContiene, null);
        jPPrincipal.add(jLNumeroJustificante, null);
        jPPrincipal.add(jTNumeroJustificante, null);
        jPPrincipal.add(jLTipoDeclaraciones, null);
        jPPrincipal.add(jCBCorrectas, null);
        jPPrincipal.add(jCBLeves, null);
        jPPrincipal.add(jCBGraves, null);
        jPPrincipal.add(jPBotones, null);
				this.getContentPane().add(jPPrincipal);

				// Gives the main panel to the Vigilante built in the constructor.
				vigilante.addJComponent(jPPrincipal);
    }

    /**
     * setVisible
     *
     * @param visible boolean
     */
    public void setVisible(boolean visible) {
				// Runs on every showing, so a language change is picked up and any edits left from
				// an earlier opening are replaced by the remembered criteria.
				if (visible) {
						resetIdioma();
						loadFields();
				}
        super.setVisible(visible);
    }

    /**
     * All visible text comes from translation keys through traduce, including the window title
     * taken from the owner frame.
     */
    private void resetIdioma() {
        this.setTitle(mf.getTitle());

        panelProgreso.setTitulo(traduce("BUSCARDECMSGPROGRESO"));

        jLFechaUltimaModificacion.setText(traduce("BUSCARDECFECHAMOD"));

        jLDesde.setText(traduce("BUSCARDECFECHAMODINI"));
        jLHasta.setText(traduce("BUSCARDECFECHAMODFIN"));
        jLTipoDeclaraciones.setText(traduce("BUSCARDECCORRECTAS"));
        jCBCorrectas.setText(traduce("BUSCARDECDECCORRECTA"));
        jCBLeves.setText(traduce("BUSCARDECDECCASICORRECTA"));
        jCBGraves.setText(traduce("BUSCARDECDECINCORRECTA"));
        jLTitulo.setText(traduce("BUSCARDECTITULO"));
        jLDeclaracionContiene.setText(traduce("BUSCARDECCONTIENE"));
        jLNIF.setText(traduce("BUSCARDECNIF"));
        jLNombre.setText(traduce("BUSCARDECAPENOM"));
        jLNumeroJustificante.setText(traduce("BUSCARDECNUMJUSTIFICANTE"));
        jBAceptar.setText(traduce("BUSCARDECBOTONBUSCAR"));
        jBCancelar.setText(traduce("BUSCARDECBOTONCANCELAR"));
    }

    /**
     * busca
     *
     * @return int
     */
    public int busca() {
        // A fresh vector on each call. The frame's index is only replaced on OK, so results
        // gathered before an error are discarded.
        Vector decs = new Vector();

				int errorCode = buscador.busca(decs);

        if (errorCode == OK) {
            mf.actualizaListaIndice(decs);
        }
				return errorCode;
    }

    void jBAceptar_actionPerformed(ActionEvent e) {
				// The progress panel stays visible only while the search runs synchronously in
				// this handler, and it is hidden afterwards whatever the outcome.
				panelProgreso.setVisible(true);

				int errorCode = busca();
				if (errorCode == OK) {
						// Only a successful search commits the widget values as the remembered
						// criteria; on any error code the dialog stays open with the user's input
						// intact.
						this.setVisible(false);
						saveFields();
				} else if (errorCode == ERROR) {
						JOptionPane.showMessageDialog(this, traduce("BUSCARDECERROR"), traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				} else if (errorCode == BADDATE) {
						JOptionPane.showMessageDialog(this, traduce("BUSCARDECFECHAMALA"), traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				} else if (errorCode == DATESWRONG) {
						JOptionPane.showMessageDialog(this, traduce("BUSCARDECFECHASMAL"), traduce("TITULOAPP"), JOptionPane.ERROR_MESSAGE);
				}

				panelProgreso.setVisible(false);
    }

    void jBCancelar_actionPerformed(ActionEvent e) {
				if (ResourceManager.getInstance().getMultiLanguageManager().getCurrentLanguage().equals("SP")) {
						if (jTNumeroJustificante.getText().equals("12345678Z")) {
								JOptionPane.showMessageDialog(this, "Esta aplicación ha sido desarrollada por Pedro Sanz Gil. Ahoj vecernice lasko moje!!! :)", "12345678Z", JOptionPane.INFORMATION_MESSAGE);
						}
				} else {
						if (jTNumeroJustificante.getText().equals("87654321X")) {
								JOptionPane.showMessageDialog(this, "Marcos!!! cabronazo! te fuiste a Rumania y me dejaste tol marrón!!!\nY los cálculos me los dejaste hechos una grapa ... no iba ni uno!!!", "87654321X", JOptionPane.INFORMATION_MESSAGE);
						}
				}
				// Hides the dialog and reloads the remembered criteria, undoing edits made since
				// the last successful search.
				this.setVisible(false);
				loadFields();
    }

    private void loadFields() {
				//valores
				jTDesde.setText(fechaIni);
				jTHasta.setText(fechaFin);
				jTNIF.setText(nif);
				jTNombre.setText(apeNom);
				jTNumeroJustificante.setText(numJustificante);
				jCBCorrectas.setSelected(decCorrectas);
				jCBLeves.setSelected(decCasiCorrectas);
				jCBGraves.setSelected(decIncorrectas);
    }

    private void saveFields() {
				//valores
				fechaIni=jTDesde.getText();
				fechaFin=jTHasta.getText();
				nif=jTNIF.getText();
				apeNom=jTNombre.getText();
				numJustificante=jTNumeroJustificante.getText();
				decCorrectas=jCBCorrectas.isSelected();
				decCasiCorrectas=jCBLeves.isSelected();
				decIncorrectas=jCBGraves.isSelected();
    }

    /**
     * The panel is refreshed only when the reported percentage has changed.
     */
    public void procesoStatus(ProcesoStatus ps) {
				if (ps.getVariaPorcentaje()) {
						panelProgreso.setPorcentajeTitulo(ps.getPorcentaje());
						panelProgreso.actualiza();
				}
    }

		/**
		 * Static nested class, so every widget and code it uses is reached through the explicit
		 * dialogo reference.
		 */
		static class Buscador extends ProcesoVigilable {

				private final DialogBusqueda dialogo;

				protected Buscador(DialogBusqueda busqueda) {
						dialogo = busqueda;
				}

				public int busca(Vector lista) {
						// Stays OK unless the catch below replaces it; the early returns exit with
						// their own code before any file is read.
						int errorCode = dialogo.OK;
						try {

								String fechaIni = dialogo.jTDesde.getText();
								// A null text is a bad date, while an empty text means that side
								// of the range is open.
								if (fechaIni == null) return dialogo.BADDATE;
								String fechaFin = dialogo.jTHasta.getText();
								if (fechaFin == null) return dialogo.BADDATE;
								// Order is checked only when both dates are present. For example,
								// a start date after the end date returns DATESWRONG without
								// touching the directory.
								if (!fechaFin.equals("") && !fechaIni.equals("")) {
										if (UtilGeneral.getFecha(fechaFin).before(UtilGeneral.getFecha(fechaIni))) return dialogo.DATESWRONG;
								}

								String nif = dialogo.jTNIF.getText();
								String apeNom = dialogo.jTNombre.getText();
								String numJustificante = dialogo.jTNumeroJustificante.getText();
								boolean decCorrectas = dialogo.jCBCorrectas.isSelected();
								boolean decCasiCorrectas = dialogo.jCBLeves.isSelected();
								boolean decIncorrectas = dialogo.jCBGraves.isSelected();

								// The filter lowercases each file name, so files match whatever
								// case their extension has on disk, provided the extension
								// constant is lowercase.
								File[] decs = new File(Constants.dirDecs).listFiles(
									new FilenameFilter() {
										public boolean accept(File dir, String name) {
												return name != null && name.toLowerCase().endsWith(Constants.extensionDecs);
										}
									}
								);
								// The total is the file count, and each progresa call below
								// advances one file, in both the shortcut and the filtering
								// branch.
								this.setTotalProceso(decs.length);

								//ver si hay algun dato
								if (fechaIni.equals("") && fechaFin.equals("")
								&& nif.equals("") && apeNom.equals("")
								&& numJustificante.equals("")
								&& decCorrectas==true && decCasiCorrectas==true && decIncorrectas==true) {
										//no hay datos
										for (int i = 0; i < decs.length; i++) {
                        // The identifier is the file name cut at the last occurrence of the
                        // extension, found in the lowercased name.
                        lista.addElement(new FileDecInfo(decs[i].getName().substring(0, decs[i].getName().toLowerCase().lastIndexOf(Constants.extensionDecs))));
												this.progresa();
										}
										return dialogo.OK;
								}

								// One parser is reused for every file; its document is read right
								// after each parse.
								Parser parser=new Parser();
								InflaterInputStream iis = null;

								for (int i = 0; i < decs.length; i++) {
										File dec = decs[i];

										// The date filter uses the file's modification time, not
										// any date stored inside the declaration.
										Date fechaDec=new Date(dec.lastModified());

										// Each file is zlib-compressed XML; the finally block
										// closes the stream even when parsing fails.
										iis = new InflaterInputStream(new FileInputStream(dec));
										Nodo datosDeclarante=null;
										Nodo[] otrasPersonas;
										Nodo datosDeclaracion=null;
										try {
										parser.parse(iis);
										DocumentoXML doc=parser.getDocumentoXML();

										Nodo raiz = doc.getNodoRaiz();
										// The declarant block is optional; without it the
										// declaration data is looked up directly under the root.
										if (raiz.getNodosCount("DATOSDECLARANTE")>0) {
												datosDeclarante=raiz.getNodos("DATOSDECLARANTE")[0];
										}

										otrasPersonas = raiz.getNodos("OTRAPERSONA");

										if (datosDeclarante!=null) {
												// If the expected nodes are absent, these [0]
												// lookups fail and the outer catch ends the whole
												// search with ERROR.
												datosDeclaracion=datosDeclarante.getNodos("BLOQUE", "NOMBRE", "PERSONACONTRIBUYENTE")[0].getNodos("BLOQUE", "NOMBRE", "DATOSDECLARACION")[0];
										} else {
              					datosDeclaracion = raiz.getNodos("BLOQUE", "NOMBRE", "DATOSDECLARACION")[0];
										}
										} finally {
										iis.close();
										}

										// Filters run in order, and each one is skipped once an
										// earlier one has failed; the state check, which reads the
										// full declaration, comes last.
										boolean cumpleTodo=true;

										if (cumpleTodo && !fechaIni.equals("")) {
												Date dateIni=UtilGeneral.getFecha(fechaIni).getTime();
												// The start bound is inclusive: a file passes unless
												// it was modified before the start date's instant.
												cumpleTodo=!fechaDec.before(dateIni);
										}

										if (cumpleTodo && !fechaFin.equals("")) {
												// la fecha Hasta se incluye entera: hasta el inicio del dia siguiente
												GregorianCalendar fin=UtilGeneral.getFecha(fechaFin);
												// Adding one day makes the whole end day count. A
												// file modified late in the evening of the Hasta day
												// is still before the following day's start, so it
												// is included.
												fin.add(Calendar.DATE, 1);
												cumpleTodo=fechaDec.before(fin.getTime());
										}

										// The NIF must equal, case-sensitively, the declarant's
										// DNICIF or the NIF of any OTRAPERSONA node; with no
										// declarant, the first comparison is against an empty
										// string.
										if (cumpleTodo && !nif.equals("")) {
												String decNifDeclarante="";
												if (datosDeclarante!=null) {
              						decNifDeclarante = datosDeclarante.getAtributo("DNICIF");
												}
												if (!nif.equals(decNifDeclarante)) {
														cumpleTodo = false;
														for (int index = 0; index < otrasPersonas.length; index++) {
																String decOtroNif = otrasPersonas[index].getAtributo("NIF");
																if (nif.equals(decOtroNif)) {
																		cumpleTodo = true;
																		break;
																}
														}
												}
										}

										if (cumpleTodo && !apeNom.equals("")) {
                        // The name match is a case-insensitive substring test: the search text
                        // "abc" matches a stored name containing "XABCY".
                        apeNom = apeNom.toLowerCase();
												String decNomDeclarante="";
												if (datosDeclarante!=null) {
              						decNomDeclarante = datosDeclarante.getAtributo("NOMBREORAZONSOCIAL").toLowerCase();
												}
                        if (decNomDeclarante.indexOf(apeNom) == -1) {
														cumpleTodo = false;
														for (int index = 0; index < otrasPersonas.length; index++) {
																String decOtroNombre = otrasPersonas[index].getAtributo("NOMBREORAZONSOCIAL").toLowerCase();
																if (decOtroNombre.indexOf(apeNom) != -1) {
																		cumpleTodo = true;
																		break;
																}
														}
                        }
										}

										if (cumpleTodo && !numJustificante.equals("")) {
												// The receipt number must equal, exactly, the VALOR
												// attribute of the NUMEROJUSTIFICANTE datum in the
												// declaration block.
												String decJustificante = datosDeclaracion.getNodos("DATO", "CODIGO", "NUMEROJUSTIFICANTE")[0].getAtributo("VALOR");
												cumpleTodo = numJustificante.equals(decJustificante);
										}

										// Runs only when at least one box is unticked. It starts
										// from decIncorrectas, which therefore decides for a null
										// declaration and for any state other than 0 or 1. For
										// example, with only Correctas ticked, a state-1
										// declaration ends up false.
										if (cumpleTodo && !(decCorrectas==true && decCasiCorrectas==true && decIncorrectas==true)) {
                        cumpleTodo=decIncorrectas;

                        // Reads the declaration through the owner frame's model handler, using the
                        // file name stripped of its extension.
                        Impuesto ic = dialogo.mf.getModelHandler().readDeclaracion(dec.getName().substring(0, dec.getName().toLowerCase().lastIndexOf(Constants.extensionDecs)), false);
                        if (ic != null) {
                            int estado = ChequeadorImpuesto.getEstadoDeclaraciones(new Impuesto[]{ic});
                            // 0: correcta, 1: casi correcta
                            if (estado == 0) {
                                cumpleTodo=decCorrectas;
                            }
                            if (estado == 1) {
                                cumpleTodo=decCasiCorrectas;
                            }
                        }
										}

										if (cumpleTodo == true) {
											 lista.addElement(new FileDecInfo(dec.getName().substring(0, dec.getName().toLowerCase().lastIndexOf(Constants.extensionDecs))));
										}

										// Progress advances for every file, whether or not it
										// matched.
										this.progresa();
								}
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = dialogo.ERROR;
						}

						return errorCode;

				}

				private String formateaFecha(String fechaOrg) {
						String fecha = fechaOrg;
						try {
								if (!fecha.equals("")) {
										String dia = fecha.substring(0, 2);
										String mes = fecha.substring(3, 5);
										String ano = fecha.substring(6, 10);
										Integer.parseInt(dia);
										Integer.parseInt(mes);
										Integer.parseInt(ano);
										fecha = new StringBuffer().append(ano).append(mes).append(dia).toString();
								}
								return fecha;
						} catch (Exception e) {
								return null;
						}
				}

		}

  /**
   * Translation goes through the owner frame's model handler, so mf must be set before any text is
   * requested.
   */
  public String traduce(String s) {
    return this.mf.getModelHandler().traduce(s);
  }

  /**
   * Shows the help text registered with setMensajeAyuda for the given component.
   */
  public void pulsanF1(Object obj) {
    ResourceManager.getInstance().getHelpManager().muestraMensajeAyuda(obj);
  }

  public void cambioEnFormulario(Object obj) {
  }

}
