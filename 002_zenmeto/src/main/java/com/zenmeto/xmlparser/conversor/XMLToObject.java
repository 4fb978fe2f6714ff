package com.zenmeto.xmlparser.conversor;

import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Clase para generar un objeto Java a partir de un fichero XML.
 * Para generar el objeto Java el XML debe usar la convencion definida en la clase ObjectToXML.
 */
public class XMLToObject {
    private XMLToObject() {
    }

    /**
     * Genera un objeto java a partir del XML. El nombre de la clase java a partir del nombre del XML se obtiene leyendo
     *el atributo CLASEJAVA del XML.
     */
    public static Object convierte(DocumentoXML docXML) throws Exception {
    	return convierte(docXML,null);
    }

    /**
     * Genera un objeto java a partir del XML y el nombre del paquete.
     * El nombre de la clase java se compone del nombre del paquete + el nombre del XML
     */
    public static Object convierte(DocumentoXML docXML,String paquete) throws Exception {
        Nodo raiz = docXML.getNodoRaiz();

        Object obj = construyeObjeto(raiz,paquete);
        return obj;
    }

    private static Object construyeObjeto(Nodo nodo,String paquete) throws Exception {
    	String claseJava=null;
    	
    	if (paquete==null) {
    		claseJava=nodo.getAtributo("CLASEJAVA");
    	}
    	else {
    		String nombreClase=nodo.getNombre().substring(0,1).toUpperCase();
    		if (nodo.getNombre().length()>1)
    			nombreClase+=nodo.getNombre().substring(1).toLowerCase();
    		if (!paquete.equals(""))
    			nombreClase="." + nombreClase;
    		claseJava=new String(paquete + nombreClase);
    	}
    	
        Object obj = null;
        String key = null;
        Class[] params = null;

        Class clase = Class.forName(claseJava);

        Constructor constructor = clase.getConstructor(null);
        obj = constructor.newInstance(null);

        //Asignamos los valores de los atributos
        params = new Class[] {Class.forName("java.lang.String")};

        Hashtable atributos = nodo.getAtributos();
        Enumeration enumeration = atributos.keys();
        while (enumeration.hasMoreElements()) {
          key = (String) enumeration.nextElement();
          if (!key.equals("CLASEJAVA")) {
            String[] argumento = new String[]{(String) atributos.get(key)};
            try {
            	Method method = clase.getMethod(getMetodo(key), params);
            	method.invoke(obj, argumento);
            }
            catch (NoSuchMethodException nsme) {
            	System.err.println("Error: no se encuentra el método " + getMetodo(key) + " con parámetros " + params);
            	throw nsme;
            }
          }
        }

        //Asignamos las clases anidadas
        Vector nodosVistos=new Vector();
        Nodo[] listaNodos = nodo.getNodos();

        for (int index = 0; index < listaNodos.length; index++) {
        	String nombreNodo=listaNodos[index].getNombre();
        	
        	//Si el nombre del nodo ya se ha tratado pasamos al siguiente
        	if (!nodosVistos.contains(nombreNodo))
        		nodosVistos.add(nombreNodo);
        	else
        		continue;
        	
            //Si el nombre del nodo se repite dos o mas veces se trata como un vector
            if (nodo.getNodosCount(nombreNodo)>1) {
            	Nodo[] nodos=nodo.getNodos(nombreNodo);
            	for (int indexNodo=0;indexNodo<nodos.length;indexNodo++) {
            		llamadaRecursiva(clase,obj,nodos[indexNodo],paquete);
            	}
            }
            else {
            	llamadaRecursiva(clase,obj, listaNodos[index],paquete);
            }
        }

        return obj;
    }

    private static void llamadaRecursiva(Class clase,Object obj,Nodo nodo,String paquete) throws Exception {
    	String claseJava=null;
    	
    	if (paquete==null) {
    		claseJava=nodo.getAtributo("CLASEJAVA");
    	}
    	else {
    		String nombreClase=nodo.getNombre().substring(0,1).toUpperCase();
    		if (nodo.getNombre().length()>1)
    			nombreClase+=nodo.getNombre().substring(1).toLowerCase();
    		if (!paquete.equals(""))
    			nombreClase="." + nombreClase;
    		claseJava=new String(paquete + nombreClase);
    	}
    	
        Class claseHijo = Class.forName(claseJava);
        Class[] paramsHijo =
            new Class[] { claseHijo};
        Method method = null;

        //Primero tratamos el nombre como un vector si no se encuentra
        //tratamos el nombre como un objeto
        try {
        	method = clase.getMethod(getMetodoVector(nodo.getNombre()), paramsHijo);
        }
        catch (Exception e) {
        	method = clase.getMethod(getMetodo(nodo.getNombre()), paramsHijo);
        }

        Object[] paramsObj = new Object[] { construyeObjeto(nodo,paquete)};

        method.invoke(obj, paramsObj);
    }

    private static String getMetodo(String nombre){
    	String metodo="set";

    	metodo+=nombre.substring(0,1).toUpperCase();
    	if (nombre.length()>1)
    		metodo+=nombre.substring(1).toLowerCase();

    	return metodo;
    }

    private static String getMetodoVector(String nombre){
        	String metodo="add";

        	metodo+=nombre.substring(0,1).toUpperCase();
        	if (nombre.length()>1)
        		metodo+=nombre.substring(1).toLowerCase();

        	return metodo;
        }
}
