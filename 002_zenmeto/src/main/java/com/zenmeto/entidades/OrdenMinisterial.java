/*
 * Loads the valuation tables used to price vehicles, motorcycles, boats and marine engines, and
 * answers value and percentage lookups from them. The constructor parses the main configuration
 * file, then a compressed surcharge table and then a compressed reduced-surcharge table, and
 * procesaXML sends each root child to the builder that matches its tag name. Brand lists come from
 * a separate brand file. For each brand, an empty vector is stored at first and only filled when
 * that brand is first queried: the stored filename is parsed again, filtered by type and brand.
 * Public getters then read these shared vectors and hashtables, and some of them trigger that lazy
 * fill themselves.
 */
package com.zenmeto.entidades;

import com.zenmeto.Controlador;
import com.zenmeto.util.ficherosUtils;
import com.zenmeto.util.formatUtils;
import com.zenmeto.xmlparser.Condicion;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

/**
 * Esta clase contiene todos los datos necesarios para el calculo del valor de los bienes.
 */
public class OrdenMinisterial {
    
    
    /**
     * Built once when the class loads, from Controlador.dirConf. The no-argument constructor reads
     * this file.
     */
    public static String FICHERO_DEFECTO=Controlador.dirConf+"infoormi.conf";
    
    public Vector listaRegistros;
    
    /**
     * Brand names per category, filled from the brand file. lMarcasV and lMarcasTT are kept in
     * case-insensitive alphabetical order. The four boat lists keep the order in which brands are
     * first seen.
     */
    Vector lMarcasV = new Vector();
    Vector lMarcasTT = new Vector();
    Vector lMarcasVL = new Vector();
    Vector lMarcasVelero = new Vector();
    Vector lMarcasM = new Vector();
    Vector lMarcasC = new Vector();
    
    /**
     * Each map goes from a brand name to its vector of model rows. A brand's vector starts empty
     * and is filled in place by anadeVehiculos or anadeBarcos on the first lookup.
     */
    Hashtable vectoresPorMarcaVehiculo= new Hashtable();
    Hashtable vectoresPorMarcaTodoTerreno= new Hashtable();
    Hashtable infoMarcas= new Hashtable();
    /**
     * All boat kinds share this one map, keyed only by brand. A brand listed under several boat
     * kinds therefore owns a single vector holding rows of every kind loaded for it.
     */
    Hashtable vectoresPorMarcaBarcos= new Hashtable();
    
    /**
     * Hashtables with CILINDRADA and VALOR strings, kept in ascending CILINDRADA order by
     * construyeTablaCiclomotores so getValorMoto can stop at the first entry that is large enough.
     */
    Vector cilindradas = new Vector();
    /**
     * PORC_DED_VH strings in document order. The index is the number of years.
     */
    Vector tablaPorcentaje = new Vector();
    /**
     * One attribute hashtable per row, indexed by years, read by getPorcentajeBarco.
     */
    Vector tablaPorcBarcos = new Vector();
    
    String filename = "";
    /**
     * Indexed by months, with index 0 fixed at 0. recargos holds the percentages as read, while
     * recargosReducidos holds them divided by 100. Both stay null if their file fails to load.
     */
    public float[] recargos = null;
    public float[] recargosReducidos = null;
    
    /**
     * Marine engine base value per unit and increment per unit above 50, filled by
     * construyeTablaMotorBarcos when that section is present in a loaded file.
     */
    long valorBaseMotorMarinoDiesel;
    long valorBaseMotorMarinoGasolina;
    long incrementoMotorMarinoDiesel;
    long incrementoMotorMarinoGasolina;
    
    public OrdenMinisterial() {
        this(FICHERO_DEFECTO);
    }
    
    /**
     * The filename is stored before parsing because the lazy loaders parse the same file again
     * later. Each of the three loads catches its own exception, so a failure only leaves that
     * table empty or null and the later loads still run. The surcharge file goes through
     * procesaXML, where its TABLA node with NOMBRE TABLARECARGO builds recargos.
     */
    public OrdenMinisterial(String filename){
        super();
        Parser p = new Parser();
        this.filename = filename;
        try{
            p.parse(ficherosUtils.getSource(filename));
            procesaXML(p.getDocumentoXML());
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            // InflaterInputStream is used, so this file is stored zlib-compressed rather than as
            // plain text.
            p.parse(new InflaterInputStream(new FileInputStream(Controlador.dirConf+"tablarecargo.conf")));
            procesaXML(p.getDocumentoXML());
        } catch (Exception e){
            e.printStackTrace();
        }
        leeRecargoReducido();
    }
    
    /**
     * Each child of the root is one table. Each row of a table holds a starting month in its first
     * child and a percentage in its second child. Each child rebuilds and replaces
     * recargosReducidos, so the table left at the end is the one from the last child.
     */
    public void leeRecargoReducido() {
        try{
            Parser p = new Parser();
            p.parse(new InflaterInputStream(new FileInputStream(Controlador.dirConf+"tablarecargoreducido.conf")));
            Nodo n = p.getDocumentoXML().getNodoRaiz();
            Nodo nodo;
            Nodo fila;
            String meses, mesesSiguientes, porcentaje;
            Vector vRecs;
            for (int k=0; k<n.getNodosCount(); k++) {
                nodo = n.getNodo(k);
                vRecs = new Vector();
                for(int i=0; i < nodo.getNodosCount(); i++){
                    fila = nodo.getNodo(i);
                    meses = fila.getNodo(0).getAtributo("VALOR");
                    porcentaje = fila.getNodo(1).getAtributo("VALOR");
                    // A row's percentage is repeated once for every month up to the next row's
                    // starting month, and the last row is added once. For example, rows (1, 5),
                    // (3, 10) and (6, 20) give 5, 5, 10, 10, 10, 20.
                    if( i != nodo.getNodosCount()-1 ){
                        mesesSiguientes = nodo.getNodo(i+1).getNodo(0).getAtributo("VALOR");
                        for( int j = 0; j< Integer.parseInt(mesesSiguientes)-Integer.parseInt(meses); j++){
                            vRecs.addElement( porcentaje);
                        }
                    } else {
                        vRecs.addElement( porcentaje );
                    }
                }
                // A leading 0 is placed at index 0, so index m holds the rate for month m when the
                // first row starts at month 1. Percentages are divided by 100 here: "5" becomes
                // 0.05.
                recargosReducidos = new float[vRecs.size()+1];
                recargosReducidos[0] = 0;
                for(int i=0; i < vRecs.size(); i++){
                    recargosReducidos[i+1] = Float.parseFloat((String)vRecs.elementAt(i)) / (float)100;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Picks the reduced or the normal table. Any month count at or past the end of the table is
     * clamped to the last entry: with the seven-slot example above, meses 10 returns the value at
     * index 6. A table that was never built makes this throw.
     */
    public float getRecargo( int meses, boolean isRecargoReducido ) {
        float f = 0;
        float[] tabla = isRecargoReducido?recargosReducidos:recargos;
        
        if( meses >= tabla.length ){
            f = tabla[tabla.length-1];
        } else {
            f = tabla[meses];
        }
        return f;
    }
    
    /**
     * Walks the brand file's rows and registers each new brand once per category, creating its
     * empty placeholder vector. Rows with COD_TIP_MEDIO "1" are road vehicles and all other rows
     * are boats.
     */
    private void procesaMediosTransporte( Nodo n ){
        Nodo h = null;
        String tipo, marca, tipoMedio;
        Vector v = null;
        for(int i=0; i<n.getNodosCount(); i++){
            h = n.getNodo(i);
            tipo = h.getAtributo("TIPO");
            tipoMedio = h.getAtributo("COD_TIP_MEDIO");
            marca = h.getAtributo("MARCA");
            
            if( tipoMedio.equals("1") ){
                if( tipo.equals("VEHICULO") ){
                    if( !lMarcasV.contains(marca) ){
                        boolean trobat=false;
                        int j=0;
                        // After a match the loop's j++ still runs before the !trobat test stops
                        // the loop, so j ends one past the first brand that sorts at or after
                        // marca. That is why j-1 is the insertion point. With no match the brand
                        // goes to the end.
                        for(j=0; j<lMarcasV.size()&&!trobat; j++){
                            if( ((String)lMarcasV.elementAt(j)).compareToIgnoreCase(marca) >= 0 ){
                                trobat=true;
                            }
                        }
                        if( !trobat ){
                            lMarcasV.addElement(marca);
                        }else if( j>0 ){
                            lMarcasV.insertElementAt( marca, j-1 );
                        }else{
                            lMarcasV.insertElementAt( marca, j );
                        }
                        v = new Vector();
                        vectoresPorMarcaVehiculo.put( marca, v ); // El vector se deja vacio para constuirlo en caso de ser necesario
                    }
                }else{
                    if( !lMarcasTT.contains(marca) ){
                        boolean trobat=false;
                        int j=0;
                        for(j=0; j<lMarcasTT.size()&&!trobat; j++){
                            if( ((String)lMarcasTT.elementAt(j)).compareToIgnoreCase(marca)>=0 ){
                                trobat = true;
                            }
                        }
                        if( !trobat ){
                            lMarcasTT.addElement(marca);
                        }else if( j>0 ){
                            lMarcasTT.insertElementAt( marca, j-1 );
                        }else{
                            lMarcasTT.insertElementAt( marca, j );
                        }
                        v = new Vector();
                        vectoresPorMarcaTodoTerreno.put( marca, v ); // El vector se deja vacio para constuirlo en caso de ser necesario
                    }
                }
            }else{
                // Boat kinds are chosen by prefix of the trimmed TIPO. A TIPO that matches none of
                // the prefixes is filed under lMarcasVelero, like VELERO.
                tipo = tipo.trim();
                if( tipo.startsWith("VELA") ){
                    if( !lMarcasVL.contains(marca) ){
                        lMarcasVL.addElement( marca );
                        v = new Vector();
                        vectoresPorMarcaBarcos.put( marca , v ); // El vector se deja vacio para constuirlo en caso de ser necesario
                    }
                }else if( tipo.startsWith("CATAMARA") ){
                    if( !lMarcasC.contains(marca) ){
                        lMarcasC.addElement( marca );
                        v = new Vector();
                        vectoresPorMarcaBarcos.put( marca , v ); // El vector se deja vacio para constuirlo en caso de ser necesario
                    }
                }else if( tipo.startsWith("MOTOR") ){
                    if( !lMarcasM.contains(marca) ){
                        lMarcasM.addElement( marca );
                        v = new Vector();
                        vectoresPorMarcaBarcos.put( marca , v ); // El vector se deja vacio para constuirlo en caso de ser necesario
                    }
                }else if( tipo.startsWith("VELERO") ){
                    if( !lMarcasVelero.contains(marca) ){
                        lMarcasVelero.addElement( marca );
                        v = new Vector();
                        // El vector se deja vacio para constuirlo en caso de ser necesario
                        vectoresPorMarcaBarcos.put( marca , v );
                    }
                }else{
                    if( !lMarcasVelero.contains(marca) ){
                        lMarcasVelero.addElement( marca );
                        v = new Vector();
                         // El vector se deja vacio para constuirlo en caso de ser necesario
                        vectoresPorMarcaBarcos.put( marca , v );
                    }
                }
            }
        }
    }
    
    /**
     * Flattens one row's attribute hashtable into the ordered string vector that the lookups read
     * by position. Vehicles give MODELO, CILINDRADA, CILINDROS, CARACTERISTICAS, CVF, VALOR,
     * ID_ORMI (value at index 5, id at 6). Boats give MODELO, ESLORA, MANGA, CASCO, VELA,
     * NUM_MOTORES, CVF, VALOR, ID_ORMI (value at index 7, id at 8).
     */
    private Vector TransformaHashtable( int tipoMedio, Hashtable h ){
        Vector v = new Vector();
        String str = "";
        if( tipoMedio == 1 ){   //Vehiculo
            v.addElement(h.get("MODELO"));
            str = (String)h.get("CILINDRADA")==null?"":(String)h.get("CILINDRADA");
            // A missing attribute becomes "", and a negative number is shown as "" rather than
            // formatted.
            if( !"".equals(str) && formatUtils.getNum(str)<0 ){
                v.addElement( "" );
            }else{
                v.addElement(!"".equals(str)?formatUtils.fNum(formatUtils.getInt(str)):"");
            }
            str = (String)h.get("CILINDROS")==null?"":(String)h.get("CILINDROS");
            v.addElement(str);
            v.addElement(h.get("CARACTERISTICAS"));
            str = (String)h.get("CVF")==null?"":(String)h.get("CVF");
            if( !"".equals(str) && formatUtils.getNum(str)<0 ){
                v.addElement( "" );
            }else{
                v.addElement(!"".equals(str)?formatUtils.fNum(formatUtils.getNum(str)):"");
            }
            v.addElement(formatUtils.fNum(formatUtils.getNum((String)h.get("VALOR"))));
            v.addElement(h.get("ID_ORMI"));
        }else{  //Barco
            v.addElement(h.get("MODELO"));
            str = (String)h.get("ESLORA")==null?"":(String)h.get("ESLORA");
            v.addElement(!"".equals(str)?formatUtils.fNum(formatUtils.getNum(str)):"");
            str = (String)h.get("MANGA")==null?"":(String)h.get("MANGA");
            v.addElement(!"".equals(str) && !"".equals(str)?formatUtils.fNum(formatUtils.getNum(str)):"");
            v.addElement(h.get("CASCO"));
            str = (String)h.get("VELA")==null?"":(String)h.get("VELA");
            v.addElement(!"".equals(str)?formatUtils.fNum(formatUtils.getNum(str)):"");
            v.addElement(h.get("NUM_MOTORES"));
            str = (String)h.get("CVF")==null?"":(String)h.get("CVF");
            if( !"".equals(str) && Float.parseFloat(str)<0 ){
                v.addElement( "" );
            }else{
                v.addElement(!"".equals(str)?formatUtils.fNum(formatUtils.getNum(str)):"");
            }
            v.addElement(formatUtils.fNum(formatUtils.getNum((String)h.get("VALOR"))));
            v.addElement(h.get("ID_ORMI"));
        }
        return v;
    }
    
    /**
     * Inserts each CILINDRADA_MAX and PRECIO_MEDIO pair in front of the first stored entry with a
     * capacity greater than or equal to it, which keeps the list ascending. The same one-past j
     * from the loop is why j-1 is used.
     */
    private void construyeTablaCiclomotores( Nodo n ){
        int cilindrada = 0;
        String valor = "";
        Hashtable h = null;
        int j=0;
        boolean trobat=false;
        
        for( int i=0; i<n.getNodosCount(); i++ ){
            cilindrada = Integer.parseInt(n.getNodo(i).getAtributo("CILINDRADA_MAX"));
            trobat = false;
            for(j=0; j<cilindradas.size() && !trobat; j++){
                trobat = cilindrada <= Integer.parseInt((String)((Hashtable)cilindradas.elementAt(j)).get("CILINDRADA"));
            }
            h = new Hashtable();
            h.put( "CILINDRADA" , n.getNodo(i).getAtributo("CILINDRADA_MAX") );
            h.put( "VALOR" , n.getNodo(i).getAtributo("PRECIO_MEDIO") );
            // Se inserta delante de la primera cilindrada mayor o igual
            cilindradas.insertElementAt(h, trobat ? j-1 : j);
        }
    }
    
    private void construyeTablaUsoVehiculos( Nodo n ){
        Nodo podePorcentaje;
        for( int i=0; i<n.getNodosCount(); i++ ){
            podePorcentaje = n.getNodo(i);
            tablaPorcentaje.addElement(podePorcentaje.getAtributo("PORC_DED_VH"));
        }
    }
    
    /**
     * The index is the number of years. Values past the end clamp to the last entry, for example
     * anyos 30 on a 10-entry table reads index 9. A negative anyos, or an empty table, makes
     * elementAt throw.
     */
    public long getPorcentajeDeduccion( int anyos ){
        long percent = formatUtils.getNum( (String)tablaPorcentaje.elementAt( tablaPorcentaje.size()-1 ) );
        if( anyos<tablaPorcentaje.size() ){
            String valorFloat = (String)tablaPorcentaje.elementAt(anyos);
            percent = formatUtils.getNum( valorFloat );
        }
        return percent;
    }
    
    private void construyeTablaUsoBarcos( Nodo n ){
        for( int i=0; i<n.getNodosCount(); i++ ){
            tablaPorcBarcos.addElement(n.getNodo(i).getAtributos());
        }
    }
    
    /**
     * Negative ages count as 0. An age past the table, or a tipo other than 1, 2, 3, 4 or 10,
     * returns the default 1000 unchanged. Tipos 2 to 4 all read PORC_A_VELA.
     */
    public long getPorcentajeBarco( int anyos, int tipo ){
        
        long value = 1000;
        
        if( anyos < 0 ){
            anyos = 0;
        }
        
        if( anyos<tablaPorcBarcos.size() ){
            switch( tipo ){
                case 1:    //MOTOR
                    value = formatUtils.getNum( (String)((Hashtable)tablaPorcBarcos.elementAt(anyos)).get("PORC_A_MOTOR") );
                    break;
                case 2:    //VELA
                case 3:
                case 4:
                    value = formatUtils.getNum( (String)((Hashtable)tablaPorcBarcos.elementAt(anyos)).get("PORC_A_VELA") );
                    break;
                case 10:    //MOTOR MARINO
                    value = formatUtils.getNum( (String)((Hashtable)tablaPorcBarcos.elementAt(anyos)).get("PORC_MOTOR_MARINO") );
                    break;
            }
        }
        
        return value;
    }
    
    /**
     * Exactly two rows are expected: the first holds the base values and the second the
     * increments. Any other row count falls back to the fixed decimal-comma strings, which go
     * through the same getNum conversion.
     */
    private void construyeTablaMotorBarcos( Nodo n ){
        if( n.getNodosCount() == 2 ){
            //Valores base
            valorBaseMotorMarinoDiesel = formatUtils.getNum(n.getNodo(0).getAtributo("VALOR_DIESEL"));
            valorBaseMotorMarinoGasolina = formatUtils.getNum(n.getNodo(0).getAtributo("VALOR_GASOLINA"));
            
            //Incrementos
            incrementoMotorMarinoDiesel = formatUtils.getNum(n.getNodo(1).getAtributo("VALOR_DIESEL"));
            incrementoMotorMarinoGasolina = formatUtils.getNum(n.getNodo(1).getAtributo("VALOR_GASOLINA"));
        }else{
            valorBaseMotorMarinoDiesel = formatUtils.getNum("72,12");
            valorBaseMotorMarinoGasolina = formatUtils.getNum("42,07");
            
            incrementoMotorMarinoDiesel = formatUtils.getNum("42,07");
            incrementoMotorMarinoGasolina = formatUtils.getNum("27,05");
        }
    }
    
    /**
     * CVf is reduced with integer division, so 7599 becomes CV 75. Up to 50 units the value is
     * base times CV. Above 50, the first 50 units use the base and each extra unit uses the
     * increment: diesel CV 75 gives base*50 + 25*increment. Any combustible other than 1 uses the
     * petrol figures.
     */
    public long getValorMotor( long CVf, int combustible ){
        long base = 0;
        long CV = CVf/100;
        
        //En este caso 1=Diesel y cualquier otro valor=Gasolina
        if( combustible == 1 ){
            if( CV > 50 ){
                base = valorBaseMotorMarinoDiesel*50 + (CV-50)*incrementoMotorMarinoDiesel;
            }else{
                base = valorBaseMotorMarinoDiesel*CV;
            }
        }else{
            if( CV > 50 ){
                base = valorBaseMotorMarinoGasolina*50 + (CV-50)*incrementoMotorMarinoGasolina;
            }else{
                base = valorBaseMotorMarinoGasolina*CV;
            }
        }
        
        return base;
    }
    
    /**
     * Each root child is matched by upper-cased tag name, so tag case does not matter. Several of
     * these builders append rather than reset, so each section should appear once across the
     * loaded files.
     */
    private void procesaXML(DocumentoXML d){
        Nodo n = d.getNodoRaiz();
        for(int i =0; i<n.getNodosCount();i++){
            if (n.getNodo(i).getNombre().toUpperCase().equals("LISTA_ORMI_ORDEN_MINISTERIAL")) {
                // The content of this node is not read here. The brand lists come from
                // marcas_ormi.conf, and the models come later from the lazy per-brand parse.
                procesaORMI();
            }
            if (n.getNodo(i).getNombre().toUpperCase().equals("LISTA_PMCM_PRECIO_MEDIO_CICLOMOTOR")) {
                construyeTablaCiclomotores(n.getNodo(i));
            }
            if (n.getNodo(i).getNombre().toUpperCase().equals("LISTA_PODE_PORCENTAJE_DED_VH")) {
                construyeTablaUsoVehiculos(n.getNodo(i));
            }
            if (n.getNodo(i).getNombre().toUpperCase().equals("LISTA_POEM_PORCENTAJE_EMBARCACION")) {
                construyeTablaUsoBarcos(n.getNodo(i));
            }
            if (n.getNodo(i).getNombre().toUpperCase().equals("LISTA_TABLA_MOTOR_MARINO")) {
                construyeTablaMotorBarcos(n.getNodo(i));
            }
            if (n.getNodo(i).getNombre().toUpperCase().equals("TABLA") && "TABLARECARGO".equals(n.getNodo(i).getAtributo("NOMBRE"))) {
                 construyeTablaRecargos( n.getNodo(i) );
            }
        }
    }
    
    private void procesaORMI(){
        Parser p = new Parser();
        try{
            p.parse(ficherosUtils.getSource(Controlador.dirConf+"marcas_ormi.conf"));
            Nodo raiz = p.getDocumentoXML().getNodoRaiz();
            if( raiz.getNombre().toUpperCase().equals("LISTA_ORMI_ORDEN_MINISTERIAL") ){
                procesaMediosTransporte(raiz);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    private void anadeVehiculos(String marca, int tipo){
        Parser p = new Parser();
        String tip="";
        Nodo n=null, h=null;
        
        switch( tipo ){
            case 1:
                tip = "VEHICULO";
                break;
            case 2:
                tip = "TODOTERRENO";
                break;
        }
        Condicion[] c={
            new Condicion("TIPO",tip)
            ,new Condicion("MARCA",marca)
        };
        
        try{
            // The parse is limited to ORMI rows whose TIPO and MARCA attributes match the
            // conditions. The models are read as the children of the first node under the result
            // root.
            p.parse(ficherosUtils.getSource(this.filename),"/INFO_MINISTERIAL/LISTA_ORMI_ORDEN_MINISTERIAL/ORMI_ORDEN_MINISTERIAL",c);
            if( p.getDocumentoXML().getNodoRaiz().getNodosCount() > 0 ){
                n = p.getDocumentoXML().getNodoRaiz().getNodo(0);
            }else{
                n = null;
            }
        }catch( Exception ee ){
            ee.printStackTrace();
        }
        
        if( n != null ){
            if( tipo == 1 ){
                for( int i=0; i<n.getNodosCount(); i++ ){
                    h = n.getNodo(i);
                    // Looks up the brand's placeholder vector and fills it in place. Callers that
                    // already hold that vector see the new rows without fetching it again.
                    anadeOrdenado( (Vector)vectoresPorMarcaVehiculo.get(marca), TransformaHashtable(1, h.getAtributos()));
                }
            }else{
                for( int i=0; i<n.getNodosCount(); i++ ){
                    h = n.getNodo(i);
                    anadeOrdenado( (Vector)vectoresPorMarcaTodoTerreno.get(marca), TransformaHashtable(1, h.getAtributos()));
                }
            }
        }
        
        p=null;
        
    }
    
    /**
     * Inserts the row in front of the first row whose model sorts after it, ignoring case, which
     * keeps rows in alphabetical order. A row with an equal model goes after the existing equal
     * ones. For example, adding "B" to rows A, C gives A, B, C.
     */
    private void anadeOrdenado( Vector destino, Vector elemento ){
        boolean salir = false;
        String elem = "";
        String elemAInsertar = "";
        
        elemAInsertar = (String)elemento.elementAt(0);
        
        for(int i=0; i<destino.size() && !salir; i++){
            elem = (String)((Vector)destino.elementAt(i)).elementAt(0);
            if( elem.compareToIgnoreCase(elemAInsertar) > 0 ){
                salir = true;
                destino.insertElementAt(elemento,i);
            }
        }
        
        if( !salir ){
            destino.addElement(elemento);
        }
    }
    
    /**
     * Kind numbers here are 1 motor, 2 vela, 3 catamaran and 4 velero, which differ from the
     * numbering used by getListaMarcas. Rows are appended in file order without sorting, into the
     * single vector shared by every boat kind of the brand.
     */
    private void anadeBarcos(String marca, int tipo){
        Parser p = new Parser();
        String tip = "";
        Nodo n=null, h=null;
        
        switch( tipo ){
            case 1:
                tip = "MOTOR";
                break;
            case 2:
                tip = "VELA";
                break;
            case 3:
                tip = "CATAMARAN";
                break;
            case 4:
                tip = "VELERO";
                break;
        }
        
        Condicion[] c = {
            new Condicion("TIPO",tip)
            ,new Condicion("MARCA",marca)
        };
        
        try{
            p.parse(ficherosUtils.getSource(this.filename),"/INFO_MINISTERIAL/LISTA_ORMI_ORDEN_MINISTERIAL/ORMI_ORDEN_MINISTERIAL",c);
            if( p.getDocumentoXML().getNodoRaiz().getNodosCount() > 0 ){
                n = p.getDocumentoXML().getNodoRaiz().getNodo(0);
            }else{
                n = null;
            }
        }catch( Exception ee ){
            ee.printStackTrace();
        }
        
        if( n != null ){
            for( int i=0; i<n.getNodosCount(); i++ ){
                h = n.getNodo(i);
                ((Vector)vectoresPorMarcaBarcos.get(marca)).addElement( TransformaHashtable(2, h.getAtributos()));
            }
        }
        
        p=null;
        
    }
    
    /**
     * Returns the cached vector itself, filled on first use. A brand missing from the map returns
     * null, and a brand whose lazy fill found nothing returns an empty vector. Any tipo other than
     * 1 reads the off-road map.
     */
    public Vector getVehiculosMarca(String marca, int tipo){
        Vector v = null;
        
        if( tipo==1 ){
            if( vectoresPorMarcaVehiculo!=null ){
                v = (Vector)vectoresPorMarcaVehiculo.get(marca);
            }
        }else{
            if( vectoresPorMarcaTodoTerreno!=null ){
                v = (Vector)vectoresPorMarcaTodoTerreno.get(marca);
            }
        }
        if( v!=null && v.size()==0 ){
            anadeVehiculos(marca,tipo);
        }
        return v;
    }
    
    /**
     * tipo only chooses which boat kind is loaded into the brand's shared vector. Once that vector
     * holds rows, later calls with another tipo no longer load anything.
     */
    public Vector getBarcosMarca(String marca, int tipo){
        Vector v = null;
        
        if( vectoresPorMarcaBarcos!=null ){
            v = (Vector)vectoresPorMarcaBarcos.get(marca);
        }
        
        if( v!=null && v.size()==0 ){
            anadeBarcos(marca,tipo);
        }
        return v;
    }
    
    /**
     * 1 road vehicles, 2 off-road, 3 motor boats, 4 sail, 5 catamarans, 6 sailing boats. Any other
     * value returns null. The live internal list is returned.
     */
    public Vector getListaMarcas(int tipo){
        Vector v = null;
        
        switch( tipo ){
            case 1:
                v = lMarcasV;
                break;
            case 2:
                v = lMarcasTT;
                break;
            case 3:
                v = lMarcasM;
                break;
            case 4:
                v = lMarcasVL;
                break;
            case 5:
                v = lMarcasC;
                break;
            case 6:
                v = lMarcasVelero;
                break;
        }
        
        return v;
    }
    
    /**
     * Loads both vehicle and off-road rows for the brand if needed, then compares id against every
     * column of each row, not only ID_ORMI. The first matching row's column 5 is returned as a
     * number. An unknown brand or no match gives 0.
     */
    public long getValorVehiculo( String marca, String id ){
        Vector v = (Vector)vectoresPorMarcaVehiculo.get(marca);
        Vector v2=null;
        String str="";
        boolean trobat=false;
        long f=0;
        
        if( v!=null ){
            if( v.size()==0 ){
                getVehiculosMarca(marca, 1);
                getVehiculosMarca(marca, 2);
                v = (Vector)vectoresPorMarcaVehiculo.get(marca);
            }
            for(int i=0; i<v.size() && !trobat; i++ ){
                v2 = (Vector)v.elementAt(i);
                for( int k=0; k<v2.size() && !trobat; k++ ){
                    str = (String)v2.elementAt(k);
                    if( str.equals(id) ){
                        f = formatUtils.getNum((String)v2.elementAt(5));
                        trobat=true;
                    }
                }
            }
        }
        
        return f;
    }
    
    /**
     * Same search as getValorVehiculo, but over the off-road map.
     */
    public long getValorTodoTerreno( String marca, String id ){
        
        Vector v = (Vector)vectoresPorMarcaTodoTerreno.get(marca);
        Vector v2=null;
        String str="";
        boolean trobat=false;
        long f=0;
        
        if( v!=null ){
            if( v.size()==0 ){
                getVehiculosMarca(marca, 1);
                getVehiculosMarca(marca, 2);
                v = (Vector)vectoresPorMarcaTodoTerreno.get(marca);
            }
            for(int i=0; i<v.size() && !trobat; i++ ){
                v2 = (Vector)v.elementAt(i);
                for( int k=0; k<v2.size() && !trobat; k++ ){
                    str = (String)v2.elementAt(k);
                    if( str.equals(id) ){
                        f = formatUtils.getNum((String)v2.elementAt(5));
                        trobat=true;
                    }
                }
            }
        }
        return f;
    }
    
    /**
     * An empty vector is first filled with all four boat kinds. The scan does not stop at a match,
     * so with repeated ids the last matching row's value is returned. Otherwise the result is 0.
     */
    public long getValorBarco( String marca, String id ){
        
        Vector v = (Vector)vectoresPorMarcaBarcos.get(marca);
        long f=0;
        
        if( v!=null ){
            if( v.size()==0 ){
                anadeBarcos(marca, 1);
                anadeBarcos(marca, 2);
                anadeBarcos(marca, 3);
                anadeBarcos(marca, 4);
                v = (Vector)vectoresPorMarcaBarcos.get(marca);
            }
            for(int i=0; i<v.size(); i++ ){
                if( ((Vector)v.elementAt(i)).elementAt(8).equals(id) ){
                    f = formatUtils.getNum((String)((Vector)v.elementAt(i)).elementAt(7));
                }
            }
            return f;
        }else{
            return f;
        }
    }
    
    /**
     * Matches on the model in column 0, case-sensitive, and returns column 7 of the last matching
     * row, or 0.
     */
    public long getValorBarcoModelo( String marca, String modelo ){
        
        Vector v = (Vector)vectoresPorMarcaBarcos.get(marca);
        long f=0;
        
        if( v!=null ){
            if( v.size()==0 ){
                anadeBarcos(marca, 1);
                anadeBarcos(marca, 2);
                anadeBarcos(marca, 3);
                anadeBarcos(marca, 4);
                v = (Vector)vectoresPorMarcaBarcos.get(marca);
            }
            for(int i=0; i<v.size(); i++ ){
                if( ((Vector)v.elementAt(i)).elementAt(0).equals(modelo) ){
                    f = formatUtils.getNum((String)((Vector)v.elementAt(i)).elementAt(7));
                }
            }
            return f;
        }else{
            return f;
        }
    }
    
    /**
     * Built from the TABLA node named TABLARECARGO, using the same month expansion as
     * leeRecargoReducido. Percentages are kept as read, without dividing by 100. Each call
     * replaces recargos.
     */
    private void construyeTablaRecargos(Nodo nodo) {
        Nodo fila;
        String meses, mesesSiguientes, porcentaje;
        Vector vRecs = new Vector();
        for( int i=0; i < nodo.getNodosCount(); i++ ) {
            fila = nodo.getNodo(i);
            meses = fila.getNodo(0).getAtributo("VALOR");
            porcentaje = fila.getNodo(1).getAtributo("VALOR");
            if( i != nodo.getNodosCount()-1 ){
                mesesSiguientes = nodo.getNodo(i+1).getNodo(0).getAtributo("VALOR");
                for( int j = 0; j < Integer.parseInt(mesesSiguientes)-Integer.parseInt(meses); j++){
                    vRecs.addElement( porcentaje);
                }
            } else {
                vRecs.addElement( porcentaje);
            }
        }
        recargos = new float[vRecs.size()+1];
        recargos[0] = 0;
        for( int i=0; i < vRecs.size(); i++ ){
            recargos[i+1] = Float.parseFloat((String)vRecs.elementAt(i));
        }
    }
    
    /**
     * Takes the price of the first table entry whose capacity is at least the requested one,
     * rounded to a whole number. For example, with entries 50 and 125, a capacity of 80 uses the
     * 125 entry.
     */
    public long getValorMoto( int cilindrada ){
        
        long valor = 0;
        int cil=0;
        boolean trobat=false;
        
        for( int k=0; k<cilindradas.size() && !trobat; k++ ){
            cil = Integer.parseInt(
            (String)((Hashtable)cilindradas.elementAt(k)).get("CILINDRADA") 
            );
            if( cilindrada <= cil ){
                valor = Math.round(Double.parseDouble((String)((Hashtable)cilindradas.elementAt(k)).get("VALOR")));
                trobat = true;
            }
        }
        
        // Used when no table entry is large enough, when the table is empty, or when the matched
        // price rounds to 0. For example, cilindrada 100 gives 1020, and anything above 1200 gives
        // 8410.
        if( valor == 0 ){
            if( cilindrada <= 50 ){
                valor = 600;
            }else{
                if( cilindrada <= 75 ){
                    valor = 720;
                }else{
                    if( cilindrada <= 125 ){
                        valor = 1020;
                    }else{
                        if( cilindrada <= 150 ){
                            valor = 1080;
                        }else{
                            if( cilindrada <= 200 ){
                                valor = 1260;
                            }else{
                                if( cilindrada <= 250 ){
                                    valor = 1440;
                                }else{
                                    if( cilindrada <= 350 ){
                                        valor = 1920;
                                    }else{
                                        if( cilindrada <= 450 ){
                                            valor = 2400;
                                        }else{
                                            if( cilindrada <= 550 ){
                                                valor = 2700;
                                            }else{
                                                if( cilindrada <= 750 ){
                                                    valor = 3310;
                                                }else{
                                                    if( cilindrada <= 1000 ){
                                                        valor = 4930;
                                                    }else{
                                                        if( cilindrada <= 1200 ){
                                                            valor = 6610;
                                                        }else{
                                                            valor = 8410;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return valor;
    }
    
    /**
     * Returns -1, not 0, when the brand is unknown or no model matches. When the brand's rows are
     * still empty, calls 3 and 4 go to the off-road map like call 2. Only the vehicle map is
     * scanned, and the last row with an equal model wins.
     */
    public long getValorVehiculosModelo( String marca, String modelo ){
        Vector v = (Vector)vectoresPorMarcaVehiculo.get(marca);
        long f=-1;
        
        if( v!=null ){
            if( v.size()==0 ){
                getVehiculosMarca(marca, 1);
                getVehiculosMarca(marca, 2);
                getVehiculosMarca(marca, 3);
                getVehiculosMarca(marca, 4);
                v = (Vector)vectoresPorMarcaVehiculo.get(marca);
            }
            for(int i=0; i<v.size(); i++ ){
                if( ((Vector)v.elementAt(i)).elementAt(0).equals(modelo) ){
                    f = formatUtils.getNum((String)((Vector)v.elementAt(i)).elementAt(5) );
                }
            }
            return f;
        }else{
            return f;
        }
    }
    
    /**
     * Same as getValorVehiculosModelo but scans the off-road map, returning column 5 of the last
     * row whose model is equal, or -1.
     */
    public long getValorTodoTerrenoModelo( String marca, String modelo ){
        Vector v = (Vector)vectoresPorMarcaTodoTerreno.get(marca);
        long f=-1;
        
        if( v!=null ){
            if( v.size()==0 ){
                getVehiculosMarca(marca, 1);
                getVehiculosMarca(marca, 2);
                getVehiculosMarca(marca, 3);
                getVehiculosMarca(marca, 4);
                v = (Vector)vectoresPorMarcaTodoTerreno.get(marca);
            }
            for(int i=0; i<v.size(); i++ ){
                if( ((Vector)v.elementAt(i)).elementAt(0).equals(modelo) ){
                    f = formatUtils.getNum((String)((Vector)v.elementAt(i)).elementAt(5) );
                }
            }
            return f;
        }else{
            return f;
        }
    }
}
