/*
 * Builds the tax tariff data from compressed configuration files into a new object on every
 * getInstance call, and ends the process if any step throws. Bracket tables come from an
 * XML-to-object conversion and are put into the inherited Hashtable under each of their years. Two
 * surcharge tables and a long matrix are loaded after that. getFilaTarifa finds a table by the
 * year at the end of a date and walks its rows by amount and validity dates. getPorcentajerecargo
 * walks the normal or reduced surcharge table by months.
 */
package com.zenmeto.utiles.tablas;

import com.zenmeto.utiles.Constants;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.XMLToObject;
import com.zenmeto.xmlparser.utiles.Configuracion;
import com.zenmeto.xmlparser.utiles.Subconfiguracion;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

public class Tablas extends Hashtable{
    private Vector vTabla = new Vector();
    private Tablarecargo tablaRecargo = null;
    private Tablarecargo tablaRecargoReducido;

    private long[][] tablaMultiplicador;

    public static Tablas getInstance(){
        Tablas tablas=null;
        try {
            InflaterInputStream iis=null;
            iis=new InflaterInputStream(new FileInputStream(Constants.dirConf + "tablastarifas653.conf"));
            Parser parser=new Parser();
            parser.parse(iis);
            iis.close();
            DocumentoXML docXML=parser.getDocumentoXML();
            tablas=(Tablas)XMLToObject.convierte(docXML,"com.zenmeto.utiles.tablas");
            // Index each table by every year listed in its comma-separated years
            for(int i=0;i<tablas.getTablaCount();i++) {
                Tabla tabla=tablas.getTabla(i);
                StringTokenizer sT=new StringTokenizer(tabla.getAnyos(),",");
                while(sT.hasMoreTokens()){
                    String anyo=sT.nextToken().trim();
                    // A year listed by two tables ends up mapped to the later one, since put
                    // replaces the earlier entry.
                    tablas.put(anyo,tabla);
                }
            }
            Tablarecargo tr=new Tablarecargo();
            iis=new InflaterInputStream(new FileInputStream(Constants.dirConf + "tablarecargo.conf"));
            parser.parse(iis);
            iis.close();
            docXML=parser.getDocumentoXML();
            Nodo raiz=docXML.getNodoRaiz();
            Nodo tabla=raiz.getNodo(0);
            // Each row node carries months in its first child and the percentage in its second;
            // the reduced table below uses the same layout.
            for(int i = 0; i< tabla.getNodosCount(); i++){
                Nodo nFila=tabla.getNodo(i);
                Fila fila = new Fila();
                fila.setMeses(nFila.getNodo(0).getAtributo("VALOR"));
                fila.setPorcentaje(nFila.getNodo(1).getAtributo("VALOR"));
                tr.addFila(fila);
            }
            tablas.setTablarecargo(tr);
            Tablarecargo trr=new Tablarecargo();
            iis=new InflaterInputStream(new FileInputStream(Constants.dirConf + "tablarecargoreducido.conf"));
            parser.parse(iis);
            iis.close();
            docXML=parser.getDocumentoXML();
            raiz=docXML.getNodoRaiz();
            tabla=raiz.getNodo(0);
            for(int i = 0; i< tabla.getNodosCount(); i++){
                Nodo nFila=tabla.getNodo(i);
                Fila fila = new Fila();
                fila.setMeses(nFila.getNodo(0).getAtributo("VALOR"));
                fila.setPorcentaje(nFila.getNodo(1).getAtributo("VALOR"));
                trr.addFila(fila);
            }
            tablas.setTablarecargoReducido(trr);
            long[][] matMultiplicador=null;
            Configuracion c = new Configuracion(Constants.dirConf + "tablamultiplicador.conf");
            c.load();
            // Returns null when the TABLAMULTIPLICADOR section or its dimensions are missing, so
            // the stored matrix can be null after an otherwise complete load.
            matMultiplicador = getTablaNumerica("TABLAMULTIPLICADOR",c);
            tablas.setTablaMultiplicador(matMultiplicador);
        } catch (Exception e) {
            // Any exception in any of the loads ends the JVM with status 1, so the return below is
            // reached only when no step threw.
            e.printStackTrace();
            System.err.println("ERROR: No se pueden inicializar las tarifas del impuesto");
            System.exit(1);
        }

        return tablas;
    }
    public void addTabla(Tabla tabla) {
        vTabla.addElement(tabla);
    }

    protected int getTablaCount() {
        return vTabla.size();
    }

    protected Tabla getTabla(int index) {
        return (Tabla) vTabla.elementAt(index);
    }

    public void setTablarecargo(Tablarecargo tablaRecargo) {
        this.tablaRecargo = tablaRecargo;
    }

    public void setTablarecargoReducido(Tablarecargo tablaRecargoReducido) {
        this.tablaRecargoReducido = tablaRecargoReducido;
    }

    public long[][] getTablaMultiplicador() {
        return tablaMultiplicador;
    }

    public void setTablaMultiplicador(long[][] tablaMultiplicador) {
        this.tablaMultiplicador = tablaMultiplicador;
    }

    public Fila getFilaTarifa(String fecha, Long valor){
        // The year is the last four characters of the date, so the date must end in a four-digit
        // year matching the years from anyos.
        String anyo=fecha.substring(fecha.length()-4);
        Fila laFila=null;
        long l = 0;
        if(valor!=null){
            l=valor.longValue();
        }
        // When the date's year is not indexed or its table yields no candidate row, the result is
        // null.
        Tabla tabla=(Tabla)get(anyo);
        int i=0;
        // Rows are taken as ascending by base. A row that parses, is in force on the date and has
        // a base above the amount stops the walk; every earlier row becomes the candidate in turn.
        // With in-force bases 0, 1000 and 5000 and valor 2500, the loop breaks at i=2 and returns
        // the 1000 row. A null valor counts as 0 and gives the 0 row.
        for(i=0;tabla!=null && i<tabla.getFilaCount();i++){
            Fila fila=tabla.getFila(i);
            Long lBase=UtilNumeros.getLongFromString(fila.getBase());
            if(lBase!=null && UtilGeneral.esFechaMayorOIgual(fecha,fila.getIn()) && UtilGeneral.esFechaMayorOIgual(fila.getFi(),fecha)){
                if(l<lBase.longValue()){
                    break;
                }
            }
            laFila=fila;
        }

        if(laFila==null){
            return null;
        }
        // The empty branch keeps laFila when it is in force on the date. A candidate can be out of
        // force, because rows that fail the date test still become laFila.
        if(UtilGeneral.esFechaMayorOIgual(fecha,laFila.getIn()) && UtilGeneral.esFechaMayorOIgual(laFila.getFi(),fecha)){
        }
        else{
            // The selected row is not in force on that date: look back for the nearest one that is
            for(int j=i-1;j>=0;j--){
                // j starts at i-1, the candidate's own index, so the candidate is rechecked first.
                // If no earlier row is in force, laFila stays the out-of-force candidate.
                Fila fila=tabla.getFila(j);
                if(UtilGeneral.esFechaMayorOIgual(fecha,fila.getIn()) && UtilGeneral.esFechaMayorOIgual(fila.getFi(),fecha)){
                    laFila=fila;
                    break;
                }
            }
        }
        return laFila;
    }

    @SuppressWarnings("deprecation")
    public Double getPorcentajerecargo(Integer meses,boolean esRecargoReducido){
        Double dPorc = null;
        int iMeses = 0;
        if(meses!=null){
            iMeses = meses.intValue();
        }
        Tablarecargo trTemp = (esRecargoReducido)?tablaRecargoReducido:tablaRecargo;

        // Rows are taken as ascending by months. The result is the percentage of the last parsable
        // row whose months do not exceed meses, and null when the first such row already exceeds
        // it. With rows 3→5, 6→10, 12→15 and meses 7, the loop stops at 12 and returns 10.0; a
        // null meses counts as 0.
        for(int i=0;i<trTemp.getFilaCount();i++){
            Fila fila= trTemp.getFila(i);
            Long lMeses=UtilNumeros.getLongFromString(fila.getMeses());
            if(lMeses!=null){
                if(iMeses<lMeses.longValue()){
                    break;
                }
                Long lPorc=UtilNumeros.getLongFromString(fila.getPorcentaje());
                if(lPorc!=null)
                {
                    // Reduced percentages are stored in hundredths, so 250 becomes 2.5; normal
                    // ones are used as whole numbers, so 5 gives 5.0.
                    dPorc=new Double((esRecargoReducido)?lPorc.doubleValue()/100:lPorc.intValue());
                }
            }
        }
        return dPorc;
    }

    public Tablarecargo getTablaRecargo() {
        return tablaRecargo;
    }

    public void setTablaRecargo(Tablarecargo tablaRecargo) {
        this.tablaRecargo = tablaRecargo;
    }

    public Tablarecargo getTablaRecargoReducido() {
        return tablaRecargoReducido;
    }

    public void setTablaRecargoReducido(Tablarecargo tablaRecargoReducido) {
        this.tablaRecargoReducido = tablaRecargoReducido;
    }

    /**
     * Returns the Vector itself, so changes through it alter the rows counted by getTablaCount but
     * not the year index built in getInstance.
     */
    public Vector getVTabla() {
        return vTabla;
    }

    public void setVTabla(Vector tabla) {
        vTabla = tabla;
    }
    
    
    /**
     * Reads a NUMFILAS by NUMCOLUMNAS matrix from a named section and returns null if the section
     * or either dimension is missing. A non-numeric dimension throws, which getInstance turns into
     * an exit.
     */
    private static long[][] getTablaNumerica(String nombre,Configuracion c){
        
        Subconfiguracion sc=c.getSubconfiguracion(nombre);
        
        if(sc==null){
            return null;
        } 
        
        if(sc.getValor("NUMFILAS")==null || sc.getValor("NUMCOLUMNAS")==null){
            return null;
        }
        
        int numFilas=Integer.parseInt(sc.getValor("NUMFILAS"));
        int numColumnas=Integer.parseInt(sc.getValor("NUMCOLUMNAS"));
        
        long tabla[][]=new long[numFilas][numColumnas];
        
        String tram="";
        
        for(int i=0;i<numFilas;i++){
            
            for(int j=0;j<numColumnas;j++){
                
                // Cell keys are 1-based, so tabla[0][1] comes from F1C2.
                tram=new StringBuffer("F").append(i+1).append("C").append(j+1).toString();
                
                // Every cell key must exist, since getValor calls equals on the value it receives.
                tabla[i][j]=getValor(sc.getValor(tram));
                
            }
        
        }
        
        return tabla;
        
    }
    
    // An empty value stands for "no upper limit"
    private static long getValor(String v){
        
        if(v.equals("")){
            return Long.MAX_VALUE;
        }
         
        return Long.parseLong(v);
    }
}
