package com.zenmeto.componentes;

import com.zenmeto.MainDeclaracion;
import com.zenmeto.ModelFrame;
import com.zenmeto.entidades.TransferibleObject;
import com.zenmeto.formularios.DialogBase;
import com.zenmeto.utiles.ResourceManager;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PanelBase
    extends JPanel {
  protected JDialog myContainer;

  public ModelFrame mf = null;

  private static boolean updatingLanguage = false;

  public PanelBase(ModelFrame mf) {
    super();
    this.mf = mf;
  }

  public void setMyContainer(JDialog container) {
    myContainer = container;
  }

  public JDialog getMyContainer() {
    return myContainer;
  }

  public String traduce(String palabra) {
    return ResourceManager.getInstance().getMultiLanguageManager().traduce(palabra);
  }

  public Vector traduceMultiple(String palabra) {
    return ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(palabra);
  }

  public String traduceEquivalente(String palabra, String vectorReferencia,
                                   String vectorTraduccion) {
    return ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente(palabra,
        vectorReferencia, vectorTraduccion);
  }

  public void cargaPaises(ExtraComboBox jCCombo) {
    cargaCombo(jCCombo, "CODIGOSPAISES", "PAISES");
  }

  public void cargaProvincias(ExtraComboBox jCCombo) {
    cargaCombo(jCCombo, "CODIGOPROVINCIAS", "LISTAPROVINCIAS");
  }

  public void cargaCombo(ExtraComboBox jCCombo, String claveTrad,
                         String descClaveTrad) {
    cargaCombo(jCCombo, claveTrad, descClaveTrad, null, false);
  }

  public void cargaCombo(ExtraComboBox jCCombo, String claveTrad,
                         String descClaveTrad, String valorDefecto) {
    cargaCombo(jCCombo, claveTrad, descClaveTrad, valorDefecto, false);
  }

  public void cargaCombo(ExtraComboBox jCCombo, String claveTrad,
                         String descClaveTrad, boolean conOpcionEnBlanco) {
    cargaCombo(jCCombo, claveTrad, descClaveTrad, null, conOpcionEnBlanco);
  }

  public void cargaCombo(ExtraComboBox jCCombo, String claveTrad,
                         String descClaveTrad, String valorDefecto,
                         boolean conOpcionEnBlanco) {
    Vector descClave = traduceMultiple(descClaveTrad);
    Vector clave = traduceMultiple(claveTrad);
    Object selectedCode = jCCombo.getSelectedCodigo();

    jCCombo.removeAllItems();
    if (conOpcionEnBlanco) {
      jCCombo.addItemAndCode(" ", "");
    }
    for (int i = 0; i < descClave.size(); i++) {
      jCCombo.addItemAndCode( (descClave.elementAt(i)), clave.elementAt(i));
    }
    if (valorDefecto != null) {
      jCCombo.setSelectedCode(valorDefecto);
    }
    if (selectedCode != null) {
      jCCombo.setSelectedCode(selectedCode);
    }
  }

  public void updateLanguage() {
    boolean oldStatus = mf.getVigilante().isActivado();

    // Temporalmente desactivamos la monitorización de cambios de estado
    mf.getVigilante().setActivado(false);

    // Marcamos el indicador de actualización de idioma a true
    setUpdatingLanguage(true);
    // Propagamos el idioma a los componentes
    propagaIdioma(this);
    // Devolvemos el indicador de actualización de idioma a false
    setUpdatingLanguage(false);

    // Devolvemos la monitorización de cambios de estado a su estado anterior
    mf.getVigilante().setActivado(oldStatus);
  }

  protected static boolean isUpdatingLanguage() {
    return updatingLanguage;
  }

  protected static void setUpdatingLanguage(boolean updating) {
    updatingLanguage = updating;
  }

  public static void propagaIdioma(Component c) {
    // Si es traducible lo traducimos
    if (c instanceof Traducible) {
      ( (Traducible) c).traduce(ResourceManager.getInstance().
                                getMultiLanguageManager().
                                getTraductor());
    }
    // Si es un contenedor traducimos sus componentes
    if (c instanceof JComponent) {
      Component[] innerComponents = ( (JComponent) c).getComponents();
      for (int i = 0; innerComponents != null && i < innerComponents.length;
           i++) {
        propagaIdioma(innerComponents[i]);
      }
    }
  }

  public static void enableAll(Component c) {
    enableAll(c, null);
  }

  public static void enableAll(Component c, Component[] except) {
    if (c instanceof JPanel) {
      Component[] components = ( (JPanel) c).getComponents();
      for (int i = 0; components != null && i < components.length;
           i++) {
        enableAll(components[i], except);
      }
    }
    else {
      boolean enable = true;
      for (int i = 0; (except != null) && (i < except.length) && enable;
           i++) {
        if (except[i].equals(c)) {
          enable = false;
        }
      }
      c.setEnabled(enable);
    }
  }

  public static void disableAll(Component c) {
    disableAll(c, null);
  }

  public static void disableAll(Component c, Component[] except) {
    if (c instanceof JPanel) {
      Component[] components = ( (JPanel) c).getComponents();
      for (int i = 0; components != null && i < components.length;
           i++) {
        disableAll(components[i], except);
      }
    }
    else {
      boolean disable = true;
      for (int i = 0;
           (except != null) && (i < except.length) && disable;
           i++) {
        if (except[i].equals(c)) {
          disable = false;
        }
      }
      c.setEnabled(!disable);
    }
  }

  /**
   * Lleva el foco al campo indicado.
   * @param nombreCampo Nombre del campo público del panel
   * @throws Exception
   */
  public void irAError(String nombreCampo) throws Exception {
    Field fCampo = getClass().getField(nombreCampo);
    Component campo = (Component) fCampo.get(this);
    campo.requestFocus();
  }

  /**
   * Transfiere los datos de este panel al objeto padre del contenedor, si lo hay.
   * @throws Exception
   */
  public void transferData() throws Exception {
    transferData(null);
  }

  /**
   * Transfiere el contenido de los campos Transferible de este panel hacia el objeto "to".
   * Si "to" es null se usa el objeto padre del DialogBase contenedor.
   * @param to Recipiente de la entrega
   */
  public void transferData(Object to) throws Exception {
    if (to != null) {
      transferDataToObject(to);
    }
    else if (myContainer != null &&
             myContainer instanceof DialogBase &&
             ( (DialogBase) myContainer).getParentObject() != null) {
      Object to2 = ( (DialogBase) myContainer).getParentObject();
      if (MainDeclaracion.DEBUG) {
        System.out.println(
            "transferring data to ..." + to2.getClass().getName() +
            " from " + this.getClass().getName());
      }

      if (to2 instanceof PanelBase) {
        transferDataToPanel( (PanelBase) to2);
      }
      else {
        transferDataToObject(to2);
      }
    }
  }

  /**
   * Transfiere los datos desde el panel hasta "to" usando sus métodos set
   * @param to Recipiente de la entrega
   * @throws Exception
   */
  private void transferDataToObject(Object to) throws Exception {

    if (MainDeclaracion.DEBUG) {
      System.out.println("transferring data to ..." + to.getClass().getName() +
                         " from " + this.getClass().getName());
    }

    // Generar listado con todos los atributos de las clases del paquete
    ArrayList members = new ArrayList();

    Class c = getClass();
    while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
      Field[] fields = c.getDeclaredFields();
      for (int j = 0; fields != null && j < fields.length; j++) {
        members.add(fields[j]);
      }
      c = c.getSuperclass();
    }

    for (int j = 0; j < members.size(); j++) {

      Field f = (Field) members.get(j);
      Object obj = null;
      try {
        obj = f.get(this);
      }
      catch (IllegalAccessException ex) {
        if (MainDeclaracion.DEBUG) {
          System.out.println("NO SE PUEDE ACCEDER A " + f.getName()
              + " EN " + this.getClass().getName());
        }
      }
      // Localizar la funcion set del objeto destinatario y establecer el valor que sea
      String setMethod = "set" + f.getName().substring(0,1).toUpperCase()
          + f.getName().substring(1);

      if (obj != null && obj instanceof Transferible
          && ( (Transferible) obj).getTransferibleValue() != null) {
        try {
          String value = ( (Transferible) obj).getTransferibleValue();
          Object[] classMethod = TransferibleObject.lookupMethod(to.getClass(),
              setMethod,
              new String[] {
              value.getClass().getName()});
          if (classMethod == null) {
            throw new NoSuchMethodException("No existe el metodo " + setMethod
                + " en " + to.getClass().getName());
          }
          Method m = (Method) classMethod[1];
          m.invoke(to, new Object[] {value});
        }
        catch (NoSuchMethodException e) {
          // Sin método set en el destino: el campo se omite
        }
      }

    }
  }

  /**
   * Transfiere los datos desde el panel hasta el otro panel, entre campos Transferible del mismo nombre
   * @param to Panel Recipiente de la entrega
   * @throws Exception
   */
  private void transferDataToPanel(PanelBase to) throws Exception {

    ArrayList members = new ArrayList();

    Class c = getClass();
    while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
      Field[] fields = c.getDeclaredFields();
      for (int j = 0; fields != null && j < fields.length; j++) {
        members.add(fields[j]);
      }
      c = c.getSuperclass();
    }

    ArrayList to_members = new ArrayList();

    c = to.getClass();
    while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
      Field[] fields = c.getDeclaredFields();
      for (int j = 0; fields != null && j < fields.length; j++) {
        to_members.add(fields[j]);
      }
      c = c.getSuperclass();
    }

    for (int i = 0; i < members.size(); i++) {
      Field field = (Field) members.get(i);

      Object obj = null;
      try {
        obj = field.get(this);
      }
      catch (IllegalAccessException ex) {
        if (MainDeclaracion.DEBUG) {
          System.out.println("NO SE PUEDE ACCEDER A " + field.getName()
              + " EN " + this.getClass().getName());
        }

        throw ex;
      }

      if (obj instanceof Transferible) {

        for (int j = 0; j < to_members.size(); j++) {
          Field field2 = (Field) to_members.get(j);

          Object obj2 = field2.get(to);

          if (obj2 instanceof Transferible
              && field2.getName().equals(field.getName())) {
            String value = ( (Transferible) obj).getTransferibleValue();
            value = value != null ? value : "";
            ( (Transferible) obj2).setTransferibleValue(value);
          break;
          }
        }
      }
    }
  }

  /**
   * Rellena los campos de este panel con datos de otro panel o de un objeto.
   * @param from
   * @throws Exception
   */
  public void fillData(Object from) throws Exception {

    if (MainDeclaracion.DEBUG) {
      System.out.println("filling data from ..." + from.getClass().getName() +
                         " to " + this.getClass().getName());
    }
    if (from instanceof PanelBase) {
      fillDataFromPanel(from);
    }
    else {
      fillDataFromObject(from);
    }
  }

  /**
   * Rellena el panel a partir de un Bean. El fallo en un campo no impide rellenar el resto
   * de campos
   * @param from
   * @throws Exception
   */
  private void fillDataFromObject(Object from) throws Exception {
    // Generar listado con todos los atributos de las clases del paquete
    ArrayList members = new ArrayList();

    Class c = getClass();

    while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
      Field[] fields = c.getDeclaredFields();
      for (int j = 0; fields != null && j < fields.length; j++) {
        members.add(fields[j]);
      }
      c = c.getSuperclass();
    }

    for (int j = 0; j < members.size(); j++) {
      Field f = (Field) members.get(j);
      // Localizar la funcion get del objeto origen
      String getMethod = "get" + f.getName().substring(0,1).toUpperCase()
          + f.getName().substring(1);
      try {
        Object[] classMethod = TransferibleObject.lookupMethod(from.getClass(),
            getMethod);
        if (classMethod == null) {
          throw new NoSuchMethodException("No existe el metodo " + getMethod
              + " en " + from.getClass().getName());
        }
        Method m = (Method) classMethod[1];
        Object value = m.invoke(from, null);

        // Si el objeto da un null, hay que controlarlo ...
        if (f.get(this) instanceof Transferible) {
          if (value == null) {
            value = "";
          }
          try {
            ( (Transferible) f.get(this)).setTransferibleValue(value.
                toString());
          }
          catch (Exception exx) {
            exx.printStackTrace();
          }
        }
        else if (value != null) { // si no es transferible
          String setMethod = "set" + f.getName().substring(0,1).toUpperCase()
              + f.getName().substring(1);
          classMethod = TransferibleObject.lookupMethod(this.getClass(),
              setMethod, new String[] {
                        value.getClass().getName()});
          if (classMethod == null) {
            throw new NoSuchMethodException("No existe el metodo " + setMethod
                + " en " + this.getClass().getName());
          }
          m = (Method) classMethod[1];
          m.invoke(this, new Object[] {value});
        }
      }
      catch (NoSuchMethodException ex) {
        if (MainDeclaracion.DEBUG) {
          System.out.println("FILLDATA: No se encuentra el método " + getMethod);
        }
        // Si no se encuentra el método, se omite el rellenar el campo
      }
      catch (IllegalAccessException ex) {
        if (MainDeclaracion.DEBUG) {
          System.out.println("FILLDATA: No se puede acceder al campo " + f);
        }
        // Si no se puede acceder al campo, se omite
      }
    }
  }

  /**
   * Rellena el panel a partir de otro, entre campos Transferible del mismo nombre
   * @param from
   * @throws Exception
   */
  private void fillDataFromPanel(Object from) throws Exception {
    // Generar listado con todos los atributos de las clases del paquete
    ArrayList members = new ArrayList();

    Class c = from.getClass();
    while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
      Field[] fields = c.getDeclaredFields();
      for (int j = 0; fields != null && j < fields.length; j++) {
        members.add(fields[j]);
      }
      c = c.getSuperclass();
    }

    ArrayList to_members = new ArrayList();

    c = getClass();
    while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
      Field[] fields = c.getDeclaredFields();
      for (int j = 0; fields != null && j < fields.length; j++) {
        to_members.add(fields[j]);
      }
      c = c.getSuperclass();
    }

    for (int i = 0; i < to_members.size(); i++) {

      Field f = (Field) to_members.get(i);
      Object obj = f.get(this);

      if (obj instanceof Transferible) {

        for (int j = 0; j < members.size(); j++) {

          Field fFrom = (Field) members.get(j);
          Object objfrom = fFrom.get(from);

          if (objfrom instanceof Transferible
              && f.getName().equals(fFrom.getName())) {
            String value = ( (Transferible) objfrom).getTransferibleValue();
            value = value != null ? value : "";
              ( (Transferible) obj).setTransferibleValue(value);

            break;
          }
        }
      }
    }
  }

  public static void addLine(JPanel j, Situable[] c, int x0, int y0) {
    addLine(j, c, x0, y0, null);
  }

  public static void addLine(JPanel j, Situable[] c, int x0, int y0,
                             int[] width) {
    addLine(j, c, x0, y0, width, 5);
  }

  public static void addLine(JPanel j, Situable[] c, int x0, int y0,
                             int[] width, int separacion) {
    int totalWidth = 0;
    for (int i = 0; i < c.length; i++) {
      if (width != null && width.length > 0 && c.length == width.length) {
        c[i].setInnerWidth(width[i]);
      }
      c[i].setLocation(x0 + totalWidth, y0);
      totalWidth += (int) c[i].getSize().width + separacion;
      j.add( (JComponent) c[i]);
    }
  }
}
