package com.zenmeto.componentes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class PanelCalendario extends JButton {
  public static final int DDMMYYYY=0;
  public static final int MMDDYYYY=1;
  private JTextField jTextField=null;
  private String fecha="";

  private static Icon defaultIcon=null;
  private static int defaultFormato=PanelCalendario.DDMMYYYY;
  private static char defaultSeparador='/';
  private int formato=defaultFormato;
  private char separador=defaultSeparador;
  private static String listaMeses[]={"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
  private static String titulo="Seleccione fecha";

  private GregorianCalendar fechaMinima=null;
  private GregorianCalendar fechaMaxima=null;
  private Vector vCalendarioListener=new Vector();

  /**
   * Constructor para el JTextField
   *
   */
  public PanelCalendario() {
    init();
  }

  /**
   * Asocia el JTextField que estarÃ¡ activo cuando se escoja
   * la fecha. El texto se cambiarÃ¡ de forma autom&aacute;tica
   */
  public PanelCalendario(JTextField jTextField) {
    setJTextField(jTextField);
    init();
  }

  /**
   * Inicializador de componentes
   *
   */
  private void init() {
    if(defaultIcon==null)
      setIcon(new ImageIcon(this.getClass().getResource("Calendario.res")));
    else
      setIcon(defaultIcon);
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        openCalendar();
      }
    });
  }

  /**
   * Cambia el separador utilizado para separar DIA-MES-AÃ‘O
   *
   * @param  separador Carcter separador (/, -, . etc)
   */
  public void setSeparador(char separador) {
    this.separador=separador;
  }

  /**
   * Devuelve el separador
   *
   */
  public char getSeparador() {
    return separador;
  }

  /**
   * Cambia el separador por defecto para todos los componentes
   *
   * @param  separador Separador por defecto
   */
  public static void setDefaultSeparador(char separador) {
    PanelCalendario.defaultSeparador=separador;
  }

  /**
   * Cambia el formato DDMMYYYY, MMDDYYYY, etc
   *
   * @param  formato Formato de la salida
   */
  public void setFormato(int formato) {
    this.formato=formato;
  }

  /**
   * Devuelve el formato actual de salida
   */
  public int getFormato() {
    return formato;
  }

  /**
   * Establece el formato por defecto para todos los componentes de la aplicaciÃ³n
   *
   * @param  formato Formato por defecto (DDMMYYYY,MMDDYYYY)
   */
  public static void setDefaultFormato(int formato) {
    PanelCalendario.defaultFormato=formato;
  }

  /**
   * Establece una lista de meses. Normalmente se hace necesario
   * cuando el lenguaje es otro diferente al espaÃ±ol. Para cambiar
   * por cualquier otro lenguaje.
   *
   * @param  lista Lista de los meses
   */
  public static void setListaMeses(String lista[]) {
    PanelCalendario.listaMeses=lista;
  }

  /**
   * Cambia el tÃ­tulo de la ventana derivada del JDialog
   *
   * @param  t TÃ­tulo de la ventana
   */
  public static void setTitulo(String t) {
    PanelCalendario.titulo=t;
  }

  /**
   * Cambia la imagen utilizada internamente para el componente
   *
   * @param  icon Icono por defecto
   */
  public static void setDefaultIcon(Icon icon) {
    PanelCalendario.defaultIcon=icon;
  }

  /**
   * Fija la fecha corta mÃ­nima esperada
   *
   * @param fechaMinima Mes-AÃ±o mÃ­nimo aceptado por el sistema
   */
  public void setFechaMinima(GregorianCalendar fechaMinima) {
    this.fechaMinima=fechaMinima;
  }

  /**
   * Fija la fecha corta mÃ¡xima esperada
   *
   * @param fechaMaxima Mes-AÃ±o mÃ¡ximo aceptado por el sistema
   */
  public void setFechaMaxima(GregorianCalendar fechaMaxima) {
    this.fechaMaxima=fechaMaxima;
  }

  /**
   * Fecha mÃ­nim aceptada
   */
  public GregorianCalendar getFechaMinima() {
    return fechaMinima;
  }

  /**
   * Fecha mÃ¡xima aceptada
   */
  public GregorianCalendar getFechaMaxima() {
    return fechaMaxima;
  }

  /**
   * AÃ±ade un CalendarioListener como observador del componente
   *
   * @param calendarioListener Listener de eventos del Calendario
   */
  public void addCalendarioListener(CalendarioListener calendarioListener) {
    vCalendarioListener.addElement(calendarioListener);
  }

  /**
   * Elimina un CalendarioListener
   *
   * @param calendarioListener Listener de Eventos del Calendario
   */
  public void removeCalendarioListener(CalendarioListener calendarioListener) {
    vCalendarioListener.remove(calendarioListener);
  }

  /**
   * Asocia el JTextField que estarÃ¡ activo cuando se escoja
   * la fecha. El texto se cambiarÃ¡ de forma automÃ¡tica
   *
   * @param  jTextField El JTextField a asociar al componente
   */
  public void setJTextField(JTextField jTextField) {
    this.jTextField=jTextField;
  }

  /**
   * Devuelve el JTextField asociado al componente
   *
   */
  public JTextField getJTextField() {
    return jTextField;
  }

  /**
   * Devuelve la fecha resultante del objeto.
   * El formato podrÃ¡ ser DDMMYYYY o MMDDYYYY en funcion del formato definido.
   *
   */
  public String getFecha() {
    if(this.fecha.equals("") || (jTextField!=null && !jTextField.getText().equals(this.fecha))) {
      GregorianCalendar gc=new GregorianCalendar(); // Esta es la fecha por defecto
      this.fecha=construyeFecha(gc.get(gc.DATE), gc.get(gc.MONTH), gc.get(gc.YEAR));
      if(jTextField!=null && jTextField.getText().length()>4) {
        try {
          StringTokenizer st=new StringTokenizer(jTextField.getText(), ""+getSeparador());
          int d=0, m=0, a=0;
          switch(getFormato()) {
            case DDMMYYYY:
              d=Integer.parseInt(st.nextToken());
              m=Integer.parseInt(st.nextToken())-1;
              a=Integer.parseInt(st.nextToken());
              break;
            case MMDDYYYY:
              m=Integer.parseInt(st.nextToken())-1;
              d=Integer.parseInt(st.nextToken());
              a=Integer.parseInt(st.nextToken());
              break;
          }
          if(m<0 || m>11)
            throw new Exception();
          this.fecha=construyeFecha(d, m, a);
        } catch(Exception e) {}
      }
    }
    return fecha;
  }

  /**
   * Fija el contenido de la fecha para el control
   *
   * @param  fecha Contenido de la fecha
   */
  public void setFecha(String fecha) {
    this.fecha=fecha;
    if(jTextField!=null)
      jTextField.setText(fecha);
  }

  /**
      Dibuja el calendario de acuerdo al mes y aÃ±o que realmente le venga a la mano
   */
  protected void openCalendar() {
    Window parent=getParentWindow();
    VentanaCalendario vc=null;
    if(parent!=null && parent instanceof Dialog)
      vc=new VentanaCalendario(this, getFecha(), (Dialog)parent);
    else if(parent!=null && parent instanceof Frame)
      vc=new VentanaCalendario(this, getFecha(), (Frame)parent);
    else
      vc=new VentanaCalendario(this, getFecha());
    vc.setTitle(titulo);
    vc.setLocationRelativeTo(this);
    String fecha=vc.getFecha();
    vc.dispose();
    if(fecha!=null)
      setFecha(fecha);
    avisaCalendarioListeners(fecha);
  }

  /**
      Devuelve si es posible el Parent de la Ventana
   */
  private Window getParentWindow() {
    Window parent=null;
    Container c=getParent();
    while(c!=null && !(c instanceof Dialog) && !(c instanceof Frame))
      c=c.getParent();
    if(c!=null) {
      if(c instanceof Dialog) parent=(Dialog)c;
      else if(c instanceof Frame) parent=(Frame)c;
    }
    return parent;
  }

  /**
   * Construlle la fecha de acuerdo al formato y separacion deseados
   *
   * @param d DÃ­a
   * @param m Mes
   * @param a AÃ±o
   */
  private String construyeFecha(int d, int m, int a) {
    String fecha="";
    String dia=(d<10) ? ("0"+d) : (""+d);
    String mes=(m+1<10) ? ("0"+(m+1)) : (""+(m+1));

    if(a<=50) a=2000+a;
    if(a>50 && a<100) a=1900+a;
    if(a>=100 && a<=500) a=2000+a;
    if(a>500 && a<1000) a=1000+a;

    String anyo=""+a;
    switch(getFormato()) {
      case DDMMYYYY:
        fecha=dia+getSeparador()+mes+getSeparador()+anyo;
        break;
      case MMDDYYYY:
        fecha=mes+getSeparador()+dia+getSeparador()+anyo;
        break;
    }
    return fecha;
  }

  private void avisaCalendarioListeners(String fecha) {
    CalendarioEvent event=new CalendarioEvent(this, fecha==null ? CalendarioEvent.CLOSE_CALENDAR :
                                              CalendarioEvent.SELECT_DATE, fecha);
    for(int i=0; i<vCalendarioListener.size(); i++) {
      CalendarioListener listener=(CalendarioListener) vCalendarioListener.elementAt(i);
      listener.selectionPerformed(event);
    }
  }

  /**
      Dibuja un Dialogo con el mes y los dÃ­as del mes
   */
  static class VentanaCalendario extends JDialog implements ListCellRenderer {
    private int d, m, a;
    private boolean hanEscogido;

    JPanel jPSuperior, jPInferior;
    JComboBox jCMeses, jCAnyos;

    private final PanelCalendario panel;

    protected VentanaCalendario(PanelCalendario panel, String fecha, Dialog parent) {
      super(parent);
      this.panel=panel;
      hanEscogido=false;
      jPSuperior=new JPanel();
      jPInferior=new JPanel();
      jCMeses=new JComboBox();
      jCAnyos=new JComboBox();
      setFecha(fecha);
      init();
    }

    protected VentanaCalendario(PanelCalendario panel, String fecha, Frame parent) {
      super(parent);
      this.panel=panel;
      hanEscogido=false;
      jPSuperior=new JPanel();
      jPInferior=new JPanel();
      jCMeses=new JComboBox();
      jCAnyos=new JComboBox();
      setFecha(fecha);
      init();
    }

    protected VentanaCalendario(PanelCalendario panel, String fecha) {
      this.panel=panel;
      hanEscogido=false;
      jPSuperior=new JPanel();
      jPInferior=new JPanel();
      jCMeses=new JComboBox();
      jCAnyos=new JComboBox();
      setFecha(fecha);
      init();
    }

    /**
     * Devuelve la fecha seleccionada
     *
     */
    protected String getFecha() {
      hanEscogido=false;
      jCMeses.setSelectedIndex(m);
      jCAnyos.setSelectedItem(""+a);
      setVisible(true);
      String fecha=null;
      if(hanEscogido)
        fecha=this.panel.construyeFecha(d, m, a);
      return fecha;
    }

    /**
     * Fija la fecha actual del control
     *
     * @param fecha Contenido actual de la fecha en texto
     */
    private void setFecha(String fecha) {
      try {
      StringTokenizer st=new StringTokenizer(fecha, ""+this.panel.getSeparador());
      switch(this.panel.getFormato()) {
        case DDMMYYYY:
          d=Integer.parseInt(st.nextToken());
          m=Integer.parseInt(st.nextToken())-1;
          a=Integer.parseInt(st.nextToken());
          break;
        case MMDDYYYY:
          m=Integer.parseInt(st.nextToken())-1;
          d=Integer.parseInt(st.nextToken());
          a=Integer.parseInt(st.nextToken());
          break;
      }
      if(m<0 || m>11)
        throw new Exception();
      } catch(Exception e) {
        GregorianCalendar gc=new GregorianCalendar();
        d=gc.get(GregorianCalendar.DATE);
        m=gc.get(GregorianCalendar.MONTH);
        a=gc.get(GregorianCalendar.YEAR);
      }
    }

    /**
     * Inicializa el contenido del objeto
     *
     */
    private void init() {
      setModal(true);
      setSize(200, 200);
      setResizable(false);
      getContentPane().setLayout(null);

      jPSuperior.setBounds(0, 0, 200, 22);
      jPSuperior.setLayout(null);

      jPInferior.setBounds(0, 22, 200, 178);
      jPInferior.setLayout(null);

      getContentPane().add(jPSuperior);
      getContentPane().add(jPInferior);

      for(int i=0; i<12; i++)
        jCMeses.addItem(listaMeses[i]);
      int anyoInicial=1900;
      int anyoFinal=2100;
      if(this.panel.fechaMinima!=null)
        anyoInicial=this.panel.fechaMinima.get(GregorianCalendar.YEAR);
      if(this.panel.fechaMaxima!=null)
        anyoFinal=this.panel.fechaMaxima.get(GregorianCalendar.YEAR);
      for(int i=anyoInicial; i<=anyoFinal; i++)
        jCAnyos.addItem(""+i);

      jCMeses.setRenderer(this);
      jCMeses.setBounds(10, 2, 100, 20);
      jCAnyos.setBounds(130, 2, 60, 20);
      jCMeses.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          actualizaCalendario();
        }
      });
      jCAnyos.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          actualizaCalendario();
        }
      });

      jPSuperior.add(jCMeses);
      jPSuperior.add(jCAnyos);

      // AÃ±ado los 42 dÃ­as posibles
      for(int j=0; j<6; j++)
        for(int i=0; i<7; i++) {
          JLabel jLabel=new JLabel();
          jLabel.setHorizontalAlignment(SwingConstants.CENTER);
          jLabel.setBounds(2+i*27, j*25, 27, 25);
          jLabel.setBackground(Color.white);
          jLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
              dateSelected((JLabel)me.getSource());
            }
          });
          jPInferior.add(jLabel);
        }
    }

    /**
     * Actualiza el contenido del calendario
     *
     */
    protected void actualizaCalendario() {
      GregorianCalendar gc=new GregorianCalendar(Integer.parseInt(jCAnyos.getSelectedItem().toString()), jCMeses.getSelectedIndex(), 1);
      int ajuste=-(gc.get(gc.DAY_OF_WEEK)-gc.getFirstDayOfWeek());
      if(ajuste>0) ajuste-=7;
      gc.add(gc.DATE, ajuste);
      for(int i=0; i<jPInferior.getComponentCount(); i++) {
        JLabel jLabel=(JLabel)jPInferior.getComponent(i);
        jLabel.setText("");
        if((this.panel.fechaMinima==null || !gc.before(this.panel.fechaMinima)) &&
           (this.panel.fechaMaxima==null || !gc.after(this.panel.fechaMaxima)))
          jLabel.setText(""+gc.get(gc.DATE));
        jLabel.setForeground(Color.black);
        jLabel.setOpaque(false);
        if(gc.get(gc.DATE)>15 && i<14)
          jLabel.setForeground(Color.gray);
        else if(gc.get(gc.DATE)<15 && i>27)
          jLabel.setForeground(Color.gray);
        else if(gc.get(gc.DATE)==d &&
                jCMeses.getSelectedIndex()==m &&
                jCAnyos.getSelectedItem().toString().equals(""+a)
                )
          jLabel.setOpaque(true);
        gc.add(gc.DATE, 1);
      }
    }

    /**
     * Lo llama el JLabel para fijar la fecha seleccionada
     *
     * @param jLabel El JLabel que se selecciona
     */
    protected void dateSelected(JLabel jLabel) {
      if(jLabel.getText().equals(""))
        return;
      a=Integer.parseInt(jCAnyos.getSelectedItem().toString());
      m=jCMeses.getSelectedIndex();
      d=Integer.parseInt(jLabel.getText());
      if(jLabel.getForeground().equals(Color.gray))
        if(d>15) {
          m--;
          if(m<0) {
            m=11;
            a--;
          }
        } else {
          m++;
          if(m>11) {
            m=0;
            a++;
          }
        }
      hanEscogido=true;
      setVisible(false);
    }

    /**
     * No necesita ser llamado
     */
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
      JLabel jl=new JLabel();
      jl.setOpaque(true); // El que por defecto no lo es
      jl.setFont(list.getFont());
      jl.setText(value.toString());
      if(isSelected) {
        jl.setForeground(list.getSelectionForeground());
        jl.setBackground(list.getSelectionBackground());
      } else {
        jl.setForeground(list.getForeground());
        jl.setBackground(list.getBackground());
      }
      // Dibuja el color especial si el mes no cumple las fechas
      int anyo=Integer.parseInt(jCAnyos.getSelectedItem().toString());
      if(isMonthOutOfRange(index, anyo)) {
        jl.setForeground(Color.gray);
        jl.setBackground(list.getBackground());
      }
      return jl;
    }

    /**
     * Dibuja el mes seleccionado de color distinto si el mes ya se encuentra
     * fuera del rango de validez
     */
    private boolean isMonthOutOfRange(int mes, int anyo) {
      boolean isOut=false;
      if(this.panel.fechaMinima!=null && anyo==this.panel.fechaMinima.get(GregorianCalendar.YEAR))
          if(mes<this.panel.fechaMinima.get(GregorianCalendar.MONTH))
            isOut=true;
      if(this.panel.fechaMaxima!=null && anyo==this.panel.fechaMaxima.get(GregorianCalendar.YEAR))
          if(mes>this.panel.fechaMaxima.get(GregorianCalendar.MONTH))
            isOut=true;
      return isOut;
    }
  }
}
