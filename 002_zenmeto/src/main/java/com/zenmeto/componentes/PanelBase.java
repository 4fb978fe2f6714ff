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

    /** para identificar al contenedor (normalmente un DialogBase)*/
    protected JDialog myContainer;

    /** referencia a ModelFrame*/
    public ModelFrame mf = null;

    /** estado de actualizacion de idioma */
    private static boolean updatingLanguage = false;

    public PanelBase(ModelFrame mf) {
        this.mf = mf;
    }

    public void setMyContainer(JDialog jd) {
        myContainer = jd;
    }

    public JDialog getMyContainer() {
        return myContainer;
    }

    public String traduce(String s) {
        return ResourceManager.getInstance().getMultiLanguageManager().traduce(s);
    }

    // metodo general para traducir entrada y salida
    public Vector traduceMultiple(String s) {
        return ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(s);
    }

    // metodo general para traducir entrada y salida
    public String traduceEquivalente( String s, String c, String t )
        {
        return ResourceManager.getInstance().getMultiLanguageManager().traduceEquivalente( s, c ,t );
        }

    // carga de paises en combo
    public void cargaPaises(ExtraComboBox jCCombo) {
        cargaCombo(jCCombo, "CODIGOSPAISES", "PAISES");
    }

    // carga de provincias en combo
    public void cargaProvincias(ExtraComboBox jCCombo) {
        cargaCombo(jCCombo, "CODIGOPROVINCIAS", "LISTAPROVINCIAS");
    }

    // carga combo generico sin opcion en blanco ni valor preseleccionado
    public void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad ) {
        cargaCombo(jCCombo, claveTrad, descClaveTrad, null, false);
    }

    // carga combo generico con valor de preseleccion
    public void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, String valorDefecto) {
        cargaCombo(jCCombo, claveTrad, descClaveTrad, valorDefecto, false);
    }

    // carga combo generico con opcion en blanco
    public void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, boolean conOpcionEnBlanco) {
        cargaCombo(jCCombo, claveTrad, descClaveTrad, null, conOpcionEnBlanco);
    }

    // carga combo generico con opcion en blanco y valor de proseleccion
    public void cargaCombo(ExtraComboBox jCCombo, String claveTrad, String descClaveTrad, String valorDefecto, boolean conOpcionEnBlanco) {

        Vector vpd = traduceMultiple(descClaveTrad);
        Vector vp = traduceMultiple(claveTrad);
        Object t = jCCombo.getSelectedCodigo();

        //borrar todo en el combo

        jCCombo.removeAllItems();

        // poner primer elemento en blanco si es el caso
        if (conOpcionEnBlanco)
            jCCombo.addItemAndCode(" ", "");

        for (int i = 0; i < vpd.size(); i++) {
            jCCombo.addItemAndCode(vpd.elementAt(i), vp.elementAt(i));
        }

        if (valorDefecto != null) {
            jCCombo.setSelectedCode(valorDefecto);
        }

        if (t != null) {
            jCCombo.setSelectedCode(t);
        }

    }

/**
 *  Metodo para actualizar el idioma de la clase.
 *  Todas aquellas clases derivadas que redefinan este metodo
 *  deben llamar al mismo, porque es el que se encarga de propagar
 *  la traduccion de todos los componentes de la clase.
 */
    public void updateLanguage() {
        // desactivar produccion de cambios de estado mientras se actualiza el idioma
        boolean oldStatus = mf.getVigilante().isActivado();
        mf.getVigilante().setActivado(false);
        updatingLanguage = true;
        propagaIdioma(this);
        updatingLanguage = false;
        mf.getVigilante().setActivado(oldStatus);
    }

    /** para saber si PanelBase esta actualizando el idioma */
    protected static boolean isUpdatingLanguage()
    {
        return updatingLanguage;
    }

    /** para indicar si PanelBase esta actualizando el idioma */
    protected static void setUpdatingLanguage(boolean updating)
    {
        updatingLanguage = updating;
    }

    /**
     * Para propagar el idioma de forma recursiva por todos
     * los componentes de un PanelBase
     * @param c El componente por el que se empieza a propagar
     */
    public static void propagaIdioma(Component c) {

        if (c instanceof Traducible) {
            ( (Traducible) c).traduce(ResourceManager.getInstance().getMultiLanguageManager().getTraductor());

        }
        // propagar recursivamente
        if (c instanceof JComponent) {
            Component[] innerComponents = ( (JComponent) c).getComponents();
            for (int i = 0; innerComponents != null && i < innerComponents.length; i++) {
                propagaIdioma(innerComponents[i]);
            }
        }
    }

    /**
     * Metodo para poner enabled a cierto y todos los componentes
     * existentes en un componente dado
     * @param c Componente a propagar
     */
    public static void enableAll(Component c) {
        enableAll(c, null);
    }

    /**
     * Metodo para poner enabled a cierto y todos los componentes
     * existentes en un componente dado
     * @param c Componente a propagar excepto una lista de elementos devueltos por excepcion     
     * @param except Lista de componentes a excepcion de activacion
     */
    public static void enableAll(Component c, Component[] except) {

        if (c instanceof JPanel) {
            Component[] innerComponents = ( (JPanel) c).getComponents();
            for (int i = 0; innerComponents != null && i < innerComponents.length; i++) {
                enableAll(innerComponents[i], except);
            }
        }
        else {
            boolean enable = true;
            for (int i = 0; except != null && i < except.length && enable; i++) {
                if (except[i].equals(c))
                    enable = false;
            }

            // activar o desactivar objeto
            c.setEnabled(enable);
        }
    }

    /**
     * Metodo para poner enabled a false y todos los componentes
     * existentes en un componente dado
     * @param c Componente a propagar
     */
    public static void disableAll(Component c) {
        disableAll(c, null);
    }

    /**
     * Metodo para poner enabled a false y todos los componentes
     * existentes en un componente dado
     * @param c Componente a propagar excepto una lista de elementos devueltos por excepcion     
     * @param except Lista de componentes a excepcion de desactivacion
     */
    public static void disableAll(Component c, Component[] except) {

        if (c instanceof JPanel) {
            Component[] innerComponents = ( (JPanel) c).getComponents();
            for (int i = 0; innerComponents != null && i < innerComponents.length; i++) {
                disableAll(innerComponents[i], except);
            }
        }
        else {
            boolean disable = true;
            for (int i = 0; except != null && i < except.length && disable; i++) {
                if (except[i].equals(c))
                    disable = false;
            }

            // desactivar objeto
            c.setEnabled(!disable);
        }
    }

    /**
     * lleva el Foco a un campoControles (Clase de la declaracion instanciada
     * en determinado Panel y nombre del campo instanciado que se le pasa
     * @param nombreCampo
     * @throws Exception error generico - se implementa para cada panel
     */
    public void irAError(String nombreCampo) throws Exception {

        // coger la referencia del fieldError en getClass()
        Field fCampo = getClass().getField(nombreCampo);

        // coger objeto componentes en el campo
        Component campo = (Component) (fCampo.get(this));

        // poner el foco
        campo.requestFocus();
    }

    /**
     * Traspasa datos al objeto padre del DialogBase contenedor: entre campos
     * Transferible del mismo nombre si el destino es un PanelBase, o mediante
     * sus setters en otro caso
     *
     * @throws Exception error generico
     */
    public void transferData() throws Exception {

        transferData(null);
    }

    /**
     * Traspasa datos: Hacia el objeto pasado por parametro (un objeto de tipo declaracion)
     * @param o Objeto de tipo declaracion
     * @throws Exception error generico
     */
    public void transferData(Object o) throws Exception {
        if (o != null) {
            // transferir al objeto destino si no es null
            transferDataToObject(o);
        }
        else {
            if (myContainer != null && myContainer instanceof DialogBase && ( (DialogBase) myContainer).getParentObject() != null) {
                Object target = ( (DialogBase) myContainer).getParentObject();
                if (MainDeclaracion.DEBUG)
                    System.out.println("transferring data to ..." + target.getClass().getName() + " from " + getClass().getName());
                if (target instanceof PanelBase) {
                    transferDataToPanel( (PanelBase) target);
                }
                else {
                    transferDataToObject(target);
                }
            }
        }
    }

    /**
     * Traspasa datos del panel al objeto dado
     * @param target El objeto destino
     * @throws Exception error generico
     */
    private void transferDataToObject(Object target) throws Exception {

        if (MainDeclaracion.DEBUG)
            System.out.println("transferring data to ..." + target.getClass().getName() +
                               " from " + getClass().getName());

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
            
            // Comprobar si es accesible
            try {
                obj = f.get(this);
            }
            catch (IllegalAccessException ex) {

                if (MainDeclaracion.DEBUG)
                    System.out.println("NO SE PUEDE ACCEDER A " + f.getName() + " EN " + getClass().getName());
            }
            
            String setMethod = "set" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);

            if (obj instanceof Transferible) {
                if ( ( (Transferible) obj).getTransferibleValue() != null) {
                    try {
                        String value = ( (Transferible) obj).getTransferibleValue();

                        Object[] classMethod = TransferibleObject.lookupMethod(target.getClass(), setMethod, new String[] {value.getClass().getName()});
                        if (classMethod == null)
                            throw new NoSuchMethodException("No existe el metodo " + setMethod + " en " + target.getClass().getName());

                        Method m = (Method) classMethod[1];
                        m.invoke(target, new Object[] {value});
                    }
                    catch (NoSuchMethodException ex) {
                        // el destino no tiene setter para este campo
                    }

                }
            }
        }

    }

    /**
     * Traspasa datos de este panel al panel dado
     * @param p Panel para rellenar
     * @throws Exception error generico
     */
    private void transferDataToPanel(PanelBase p) throws Exception {

        ArrayList members = new ArrayList();
        Class c = getClass();

        while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
            Field[] fields = c.getDeclaredFields();
            for (int j = 0; fields != null && j < fields.length; j++) {
                members.add(fields[j]);
            }
            c = c.getSuperclass();
        }

        ArrayList to = new ArrayList();
        c = p.getClass();

        while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
            Field[] fields = c.getDeclaredFields();
            for (int j = 0; fields != null && j < fields.length; j++) {
                to.add(fields[j]);
            }
            c = c.getSuperclass();
        }

        for (int i = 0; i < members.size(); i++) {
            Field field = (Field) members.get(i);
            Object obj = null;

            // Comprobar si es accesible
            try {
                obj = field.get(this);
            }
            catch (IllegalAccessException ex) {

                if (MainDeclaracion.DEBUG)
                    System.out.println("NO SE PUEDE ACCEDER A " + field.getName() + " EN " + getClass().getName());
                continue;
            }
            if (obj instanceof Transferible) {
                for (int j = 0; j < to.size(); j++) {
                    Field field2 = (Field) to.get(j);
                    Object obj2 = field2.get(p);

                    if (obj2 instanceof Transferible) {
                        if (field2.getName().equals(field.getName())) {
                            String value = ( (Transferible) obj).getTransferibleValue();
                            value = (value != null) ? value : "";
                            ( (Transferible) obj2).setTransferibleValue(value);
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Vuelca datos del objeto pasado por parametro
     * @param from Objeto declaracion
     * @throws Exception error generico
     */
    public void fillData(Object from) throws Exception {

        if (MainDeclaracion.DEBUG)
            System.out.println("filling data from ..." + from.getClass().getName() + " to " + getClass().getName());

        if (from instanceof PanelBase) {
            fillDataFromPanel(from);
        }
        else {
            fillDataFromObject(from);
        }
    }

    /**
     * Vuelca datos desde el objeto pasado por parametro (declaracion) al panel
     * @param from Objeto declaracion
     * @throws Exception error generico
     */
    private void fillDataFromObject(Object from) throws Exception {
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

            String getMethod = "get" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);

            try {
                Object[] classMethod = TransferibleObject.lookupMethod(from.getClass(), getMethod);
                if (classMethod == null)
                    throw new NoSuchMethodException("No existe el metodo " + getMethod + " en " + from.getClass().getName());

                Method m = (Method) classMethod[1];
                Object value = m.invoke(from, new Object[] {});

                if (f.get(this) instanceof Transferible) {
                    if (value == null)
                        value = "";

                    try {
                        ( (Transferible) f.get(this)).setTransferibleValue(value.toString());
                    }
                    catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
                else if (value != null) {
                    String setMethod = "set" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);
                    classMethod = TransferibleObject.lookupMethod(this.getClass(), setMethod, new String[] {value.getClass().getName()});

                    if (classMethod == null)
                        throw new NoSuchMethodException("No existe el metodo " + setMethod + " en " + this.getClass().getName());

                    m = (Method) classMethod[1];
                    m.invoke(this, new Object[] {value});

                }
            }
            catch (NoSuchMethodException ex) {
                if (MainDeclaracion.DEBUG)
                    System.out.println("FILLDATA: No se encuentra el m\u00e9todo " + getMethod);
            }
            catch (IllegalAccessException ex) {
                if (MainDeclaracion.DEBUG)
                    System.out.println("FILLDATA: No se puede acceder al campo " + f);
            }

        }
    }

    /**
     * Vuelca datos desde otro panel a este panel
     * @param from Objeto de panel
     * @throws Exception error generico
     */
    private void fillDataFromPanel(Object from) throws Exception {

        ArrayList members = new ArrayList();
        Class c = from.getClass();

        while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
            Field[] fields = c.getDeclaredFields();
            for (int j = 0; fields != null && j < fields.length; j++) {
                members.add(fields[j]);
            }
            c = c.getSuperclass();
        }

        ArrayList to = new ArrayList();
        c = getClass();

        while (c != null && c.getPackage().getName().startsWith("com.zenmeto")) {
            Field[] fields = c.getDeclaredFields();
            for (int j = 0; fields != null && j < fields.length; j++) {
                to.add(fields[j]);
            }
            c = c.getSuperclass();
        }

        for (int i = 0; i < to.size(); i++) {
            Field f = (Field) to.get(i);
            Object obj = f.get(this);

            if (obj instanceof Transferible) {
                for (int j = 0; j < members.size(); j++) {
                    Field fFrom = (Field) members.get(j);
                    Object objfrom = fFrom.get(from);

                    if (objfrom instanceof Transferible) {
                        if (f.getName().equals(fFrom.getName())) {
                            String value = ( (Transferible) objfrom).getTransferibleValue();
                            value = (value != null) ? value : "";
                            ( (Transferible) obj).setTransferibleValue(value);
                            break;
                        }
                    }
                }
            }

        }

    }

    /**
     * Pone unos componentes en linea
     * @param j El panel donde estan los componentes
     * @param c El array de componentes empezando orden izquierda a derecha
     * @param x0 Coordenada X para colocar el array de componentes
     * @param y0 Coordenada Y para colocar el array de componentes
     */
    public static void addLine(JPanel j, Situable [] c, int x0, int y0) {
        addLine( j, c, x0, y0, null );
    }


    /**
     * Pone unos componentes en linea
     * @param j El panel donde estan los componentes
     * @param c El array de componentes empezando orden izquierda a derecha
     * @param x0 Coordenada X para colocar el array de componentes
     * @param y0 Coordenada Y para colocar el array de componentes
     * @param width Una lista con los anchos correspondientes a cada componente; solo se aplica si tiene tantos elementos como componentes
     */
    public static void addLine(JPanel j, Situable [] c, int x0, int y0, int [] width) {
        int width2 = 0;
        for (int i = 0; i < c.length; i++) {
            if( width!=null && width.length>0 && c.length==width.length )
            {
                c[i].setInnerWidth(width[i]);
            }
            c[i].setLocation( x0+width2, y0 );
            width2+=c[i].getSize().width+5;
            j.add( (JComponent)c[i] );
        }
    }
}
