/*
 * Lazily builds one shared instance that loads a numeric matrix from a compressed XML
 * configuration file and serves its cells as longs. The matrix is read once, in the constructor.
 * The first row node carries the dimensions, and each later row node fills one matrix row with the
 * VALOR attributes of its cells. Load failures only print a stack trace, so the matrix can be null
 * or partly filled, and getValorTabla then answers 0 for cells it cannot read.
 */
package com.zenmeto.utiles.tablas;

import com.zenmeto.utiles.Constants;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public class TablaMultiplicador{

    private static TablaMultiplicador instance = null;
    private String[][] tablaMultiplicador = null;

    protected TablaMultiplicador(){
        tablaMultiplicador= cargaTablaMultiplicador();
    }

    public static TablaMultiplicador getInstance(){
        if (instance==null)
            instance = new TablaMultiplicador();
        return instance;
    }
    
    private String[][] cargaTablaMultiplicador(){
        String[][] matMultiplicador = null;
        InflaterInputStream in = null;
        try {
            Parser p = new Parser();
            in = new InflaterInputStream(new FileInputStream(Constants.dirConf + "tablamultiplicador.conf"));
            p.parse(in);
            Nodo raiz=p.getDocumentoXML().getNodoRaiz();
            Nodo tabla=raiz.getNodo(0);
            // The first row holds the table dimensions
            Nodo primeraFila=tabla.getNodo(0);
            int totalFilas=new Integer(primeraFila.getNodo(0).getAtributo("TOTALFILAS")).intValue();
            int totalColumnas=new Integer(primeraFila.getNodo(1).getAtributo("TOTALCOLUMNAS")).intValue();
            matMultiplicador=new String[totalFilas][totalColumnas];
            // Row node numFila fills matrix row numFila-1, so the dimension row is skipped. More
            // row nodes than TOTALFILAS overflow the array, and the exception ends loading with
            // only the rows read so far.
            for(int numFila=1;numFila<tabla.getNodosCount();numFila++){
                Nodo nFila=tabla.getNodo(numFila);
                for(int numCulumna=0;numCulumna<totalColumnas;numCulumna++){
                    matMultiplicador[numFila-1][numCulumna]=new String(nFila.getNodo(numCulumna).getAtributo("VALOR"));
                }
            }
            return matMultiplicador;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return matMultiplicador;
    }

    public long getValorTabla(int numFila,int numColumna){
        long valorTabla=0L;
        try {
            valorTabla = new Long(tablaMultiplicador[numFila][numColumna]).longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valorTabla;
    }
}
