/*
 * Models a beneficiary (a Persona) with an order number, a kinship code, a succession title and an
 * accrual date, and derives ages and a kinship group from them. Ages come from UtilGeneral date
 * differences, and -1 means a missing date or a failed calculation. setParentesco reads the
 * current age, so the birth and accrual dates must be set before the kinship code. Group lookups
 * share one static map that is filled from the translation tables on first use.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.OrdenFechasException;
import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.util.HashMap;
import java.util.Vector;

public class Beneficiario extends Persona
{
    /**
     * Maps a kinship code to a group string; it is built once by initParentescosGruposMap and
     * shared by all instances.
     */
    private static HashMap parentescosGruposMap = null;
    private Integer numOrden;
    private Integer parentesco;
    private String tituloSucesorio = "";
    private String fechaDevengoInteresado = "";

    public void setNumOrden(int num)
    {
        this.numOrden = new Integer(num);
    }

    public int getNumOrden()
    {
        return (numOrden == null) ? -1 : numOrden.intValue();
    }

    public int getEdad() 
    {
    	// Without an accrual date there is no reference point, so -1 is returned before the date
    	// utility is called.
    	if ((getFechaDevengo() == null) || ("".equals(getFechaDevengo())) ) {
    		return -1;
    	}
    	
        return getEdad(this.fechaDevengoInteresado);
    }

    public int getEdad(String fechaAComparar)
    {
    	if ( (getFechanacimiento() == null) || ("".equals(getFechanacimiento())) ) 
    	{
    		return -1;
    	}
    	
        int edad = -1;

        try {
            // Years from the birth date up to fechaAComparar; on a date-order failure the
            // exception is only logged and -1 is kept.
            edad = UtilGeneral.calculaAnyosEntreFechas(fechaAComparar, getFechanacimiento());
        } catch (OrdenFechasException ofe) {
            ofe.printStackTrace();
        }
        return edad;
    }

    public int getEdadFicticia(String fechaAComparar) {
    	if ( (fechaDevengoInteresado == null) || ("".equals(getFechaDevengo())) ) {
    		return -1;
    	}
    	
        int edad = -1;
        try {
        	// Years from fechaAComparar up to the accrual date, the reverse of getEdad, with the
        	// same -1 fallback.
        	edad = UtilGeneral.calculaAnyosEntreFechas(getFechaDevengo(), fechaAComparar);
        } catch (OrdenFechasException ofe) {
            ofe.printStackTrace();
        }
        return edad;
    }
    
	public int getParentesco()
	{
		return this.parentesco != null ?
				this.parentesco.intValue() : -1;
	}
    
	public void setParentesco(int aParentesco)
	{
		this.parentesco = new Integer(aParentesco);

		// Con 21 años o más, los códigos 22 y 24 pasan al código siguiente
		if ( (getEdad() >= 21) && ( (aParentesco == 22) || (aParentesco == 24) ) ) {
			this.parentesco = new Integer(aParentesco + 1);
		}
	}

	public int getGrupo()
	{
		if (this.parentesco != null) {
		    String P=this.parentesco.toString();
		    return (getGrupo(P));
        } else {
            return 0;
        }
	}

	public static int getGrupo(String codiParentesco)
    {
         String grupo;
         // Codes 23 and 25, the shifted values from setParentesco, go to group 2 without the map.
         if ("23".equals(codiParentesco) ||
                 "25".equals(codiParentesco) ) {
             grupo = "2";
         } else {
            if (parentescosGruposMap == null)
                initParentescosGruposMap();

            grupo = (String) parentescosGruposMap.get(codiParentesco);
         }

        // A code that is not in the map gives -1, while getGrupo() with no code gives 0.
        return (grupo!=null) ? Integer.parseInt(grupo) : -1;
    }

    private static void initParentescosGruposMap()
        {
            Vector descClave = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("GRUPOPARENTESCO");
            Vector clave = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple("CODIGOTABLAPARENTESCO");

            parentescosGruposMap = new HashMap();
            // Pairs the two vectors by index, so the code vector needs at least as many entries as
            // the group vector.
            for (int i=0; i<descClave.size(); i++)
                parentescosGruposMap.put( clave.get(i), descClave.get(i) );
        }

    public String getNombreGrupo()
    {
    	String nombreGrupo = "";

        if (this.parentesco != null && this.parentesco.intValue() > 0)
        {
            try
            {
                // Only positive groups get a Roman numeral; unknown codes leave the name empty.
                if (this.getGrupo() > 0)
                    nombreGrupo = UtilNumeros.getNumeroRomano(this.getGrupo());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return nombreGrupo;
    }
    
    
    public String getTituloSucesorio()
    {
    	return this.tituloSucesorio != null ? this.tituloSucesorio : "";
    }
	
	public void setTituloSucesorio(String aTituloSucesorio)
	{
		this.tituloSucesorio = aTituloSucesorio;
	}
    
    public void setFechaDevengo(String aFecha)
    {
    	this.fechaDevengoInteresado = aFecha;
    }	

    public String getFechaDevengo()
    {
    	return this.fechaDevengoInteresado;
    }

    public Vector evalua()
    {
        Vector errores = new Vector();
        // An empty result vector means both the NIF/CIF and the name are filled.
        if ( "".equals( this.getNifcif() ) ) 
        	errores.addElement("02E005");
        if ( "".equals( this.getNombre() ) )
        	errores.addElement("02E006");
        return errores;
    }
    
	/** 
	 * comprobas la edad del beneficiario a fecha devengo  
	 * @return si el beneficiario es menor de 18 years
	 */
    public static boolean esMenor18(String fechaDev, String fechaNac) {
        boolean esMenor = false;
        try {
			// Months become whole years by integer division, so 215 months gives 17 and counts as
			// under 18. A date-order failure also counts as under 18.
			esMenor = UtilGeneral.calculaMesesEntreFechas(fechaDev, fechaNac) / 12 < 18;
        } catch (OrdenFechasException ofe) {
            esMenor = true;
        }
        return esMenor;
    }
    
	public static boolean esMenor21(String fechaNac, String fechaAComparar)
	{
		boolean esMenor = false;
		try {
	        // The birth date is the first parameter here. On a date-order failure the exception is
	        // logged and false is returned.
	        esMenor = UtilGeneral.calculaAnyosEntreFechas(fechaAComparar, fechaNac) < 21;
        } catch (OrdenFechasException ofe) {
            ofe.printStackTrace();
        }
		return esMenor;
	}    
}
