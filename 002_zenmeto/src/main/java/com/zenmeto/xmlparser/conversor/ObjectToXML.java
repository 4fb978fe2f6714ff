package com.zenmeto.xmlparser.conversor;

import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 *  Clase para generar un fichero XML a partir de los atributos de un objeto Java.
 *  Para generar el XML se usa la siguiente convención:
 *    - El nombre del XML es el nombre de la clase Java en mayusculas. Si se usa un paquete java para la clase,
 *      se suprime la parte del nombre de la clase que contenga el paquete.
 *    - Los atributos String se guardan como atributos del nodo con el nombre del atributo en mayusculas.
 *    - Los vectores se guardan como nodos anidados. El nombre del nodo es el nombre del atributo en mayusculas
 *      pero sin la primera letra (se asume que la primera letra del atributo identifica su tipo Java).
 *      La clase que genera este nodo se guarda como atributo (CLASEJAVA). Para que no se guarde esta clase,
 *      se usa la variable estatica NO_INCLUIR_NOMBRE_CLASE. Ver esta variable para mas informacion.
 *    - El resto de objetos Java se guarda como objetos anidados. Se aplica la misma convencion para sus atributos.
 */
public class ObjectToXML {

    /**
     * Por defecto se incluye como atributo XML , el nombre de la clase Java que se convierte a XML
     * Este nombre es importante para poder convertir el XML generado a un objeto Java,
     * si el XML generado no es el original entonces lo correcto seria no incluir el nombre de la clase Java
     * La variable estatica NO_INCLUIR_NOMBRE_CLASE es un valor para pasar como incluyeNombreClase
     * de forma que no se incluya esta caracteristica
     *
     */
    public static boolean NO_INCLUIR_NOMBRE_CLASE=false;

    private ObjectToXML() {
    }

    /**
     *  Genera un objeto DocumentoXML conteniendo el documento XML generado a partir del objeto pasado como
     *  parametro. Ver descripcion de la clase para ver la convencion usada para generar el XML.
     *  
     */
    public static DocumentoXML convierte(Object obj) throws Exception {
        return convierte (obj,true);
    }

    public static DocumentoXML convierte(Object obj,boolean incluyeNombreClase) throws Exception {
        DocumentoXML docXML= new DocumentoXML();

        docXML.setNodoRaiz(construyeXML(obj,incluyeNombreClase));
        return docXML;
    }

    private static Nodo construyeXML(Object obj,boolean incluyeNombreClase) throws Exception {
        Class clase = obj.getClass();

        return construyeNodo(clase.getName().substring(clase.getName().lastIndexOf(".")+1).toUpperCase(), obj,incluyeNombreClase);
    }

    private static Nodo construyeNodo(
        String nombreNodo,
        Object obj,
        boolean incluyeNombreClase) throws Exception {
        Nodo nodo = new Nodo();
        Class clase = obj.getClass();

        nodo.setNombre(nombreNodo);
        if (incluyeNombreClase) nodo.addAtributo("CLASEJAVA", clase.getName());

        Field[] fields = clase.getDeclaredFields();

        for (int index = 0; index < fields.length; index++) {
            String fieldName = fields[index].getName();
            String fieldType = fields[index].getType().getName();

            if (fieldType.equals("java.lang.String")) {
                Method method = clase.getMethod(getMethodName(fieldName), null);
                String fieldValue = (String) method.invoke(obj, null);

                if (fieldValue == null)
                    fieldValue = "";

                nodo.addAtributo(fieldName.toUpperCase(), fieldValue);
            }
            else if (fieldType.equals("java.util.Vector")) {
                Method method = clase.getMethod(getVectorCountMethodName(fieldName), null);
                int numeroElementos = ((Integer) method.invoke(obj, null)).intValue();

                for (int elemIndex = 0; elemIndex < numeroElementos; elemIndex++) {
                    Class[] paramClass = { Class.forName("java.lang.Integer") };
                    Method methodElem = clase.getMethod(getVectorMethodName(fieldName), paramClass);

                    Object[] paramObj = { new Integer(elemIndex)};
                    Object objElement = methodElem.invoke(obj, paramObj);

                    nodo.addNodo(construyeNodo(fieldName.substring(1).toUpperCase(), objElement,incluyeNombreClase));
                }
            } else if (!fields[index].getType().isPrimitive()
                    && !Modifier.isStatic(fields[index].getModifiers())) {
                Method method = clase.getMethod(getMethodName(fieldName), null);
                Object objEncontrado = method.invoke(obj, null);

                if (objEncontrado != null)
                    nodo.addNodo(construyeNodo(fieldName.toUpperCase(), objEncontrado,incluyeNombreClase));
            }
        }

        return nodo;
    }

    private static String getMethodName(String field){
    	String methodName="get";
    	
    	methodName+=field.substring(0,1).toUpperCase();
    	if (field.length()>1)
    		methodName+=field.substring(1);
    	
    	return methodName;
    }

    private static String getVectorCountMethodName(String field){
    	return getVectorMethodName(field) + "Count";
    }

    private static String getVectorMethodName(String field){
    	String methodName="get";
    	
    	methodName+=field.substring(1,2).toUpperCase();
    	if (field.length()>2)
    		methodName+=field.substring(2);
    	
    	return methodName;
    }
}
