package com.zenmeto.xmlparser;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Nodo
{
	/** nodo constante que indica un nodo sin nodos internos
	 */
	public static final Nodo NODOEMPTY = new Nodo();

	private String nombre = null;
	private Hashtable hAtributos = new Hashtable(); // "nombre", "valor"
	private Vector vContenido  = new Vector(); // de CData y Nodo

	/** constructor por defecto
	 */
	public Nodo()
	{}
	
	/** constructor con el nombre
	 */
	public Nodo(String nombre)
	{
		setNombre(nombre);
	}

	/** setea el nombre del nodo
	 */
	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	/** devuelve el nombre del nodo
	 */
	public String getNombre()
	{
		return nombre;
	}
	
	/** borra el atributo cuyo nombre se pasa como parámetro.
	 * @param nombre  el nombre del atributo a borrar 
	 */
	public void removeAtributo(String nombre)
	{
		hAtributos.remove(nombre);
	}
	
	/** añade un atributo. Si ya existe el atributo, se sustituye su valor.
	 * @param nombre  el nombre del atributo a añadir 
	 * @param  valor  el valor del atributo a añadir 
	 */
	public void addAtributo(String nombre, String valor)
	{
		hAtributos.put(nombre, valor);
	}

	/** fija todos los atributos
	 */
	public void setAtributos(Hashtable hAtributos)
	{
		this.hAtributos = hAtributos;
	}
	
	/** devuelve un atributo
	 * @param  nombre  el nombre del atributo a coger 
	 * @return el atributo correspondiente al nombre, null si no lo encuentra
	 */
	public String getAtributo(String nombre)
	{
		return (String) hAtributos.get(nombre);
	}
	
	/** devuelve todos los atributos
	 * @return la tabla de atributos ("nombre", "valor")
	 */
	public Hashtable getAtributos()
	{
		return hAtributos;
	}
	
	/** Añade un elemento de tipo CData al nodo. */
	public void addCData(CData cdata)
	{
		vContenido.add(cdata);
	}
	
	/** Devuelve el cdata del primer nivel de hijos del nodo, incluyendo y por orden los trozos de cdata existentes en el mismo nivel
	 * general del contenido pero no dentro de otro nodo. */
	public String getCData()
	{
		return getCData(false);
	}

	/** Devuelve el cdata del nodo.
	 * @param  incluirSubniveles  true si se desea incluir los cdata subniveles, false si se quiere solo el del primer nivel
	 */
	public String getCData(boolean incluirSubniveles)
	{
		StringBuffer sbCData = new StringBuffer("");
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			Object object = enumer.nextElement();
			
			if (object instanceof Nodo)
			{
				if (incluirSubniveles)
				{
					Nodo nodo = (Nodo) object;
					sbCData.append(nodo.getCData(true));
				}
			}
			else
			{
				CData cdata = (CData) object;
				sbCData.append(cdata.getCData());
			}
		}
		
		return sbCData.toString();
	}

	/** Devuelve si el nodo contiene cdata.
	 */
	public boolean hasCData()
	{
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			if (enumer.nextElement() instanceof CData)
				return true;
		}
		
		return false;
	}

	/** borra el nodo. esto sólo funciona si el nodo es interno del actual nodo
	 */
	public void removeNodo(Nodo nodo)
	{
		vContenido.remove(nodo);
	}
	
	/** añade un nodo. 
	 */
	public void addNodo(Nodo nodo)
	{
		vContenido.add(nodo);
	}

	/** devuelve el número de nodos internos
	 */
	public int getNodosCount()
	{
		int count = 0;
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			if (enumer.nextElement() instanceof Nodo)
				count++;
		}
		
		return count;
	}

	/** devuelve el número de nodos internos con un nombre dado
	 */
	public int getNodosCount(String nombre)
	{
		int count = 0;
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			Object obj = enumer.nextElement();
			
			if (obj instanceof Nodo)
			{
				Nodo nodo = (Nodo) obj;
				
				if (nodo.getNombre().equals(nombre))
					count++;
			}
		}
		
		return count;
	}
	
	/** devuelve el número de nodos internos con un nombre y el atributo con nombre y valor dados
	 */
	public int getNodosCount(String nombre, String atributo, String valor)
	{
		int count = 0;
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			Object obj = enumer.nextElement();
			
			if (obj instanceof Nodo)
			{
				Nodo nodo = (Nodo) obj;
				
				if (nodo.getNombre().equals(nombre))
				{
					if (nodo.getAtributo(atributo) != null && nodo.getAtributo(atributo).equals(valor))
						count++;
				}
			}
		}
		
		return count;
	}
	
	/** devuelve todos los nodos internos. Si no hay nodos internos, devuelve el array mínimo (sin elementos)
	 */
	public Nodo[] getNodos()
	{
		int index = 0;
		Nodo[] nodos = new Nodo[getNodosCount()];
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			Object object = enumer.nextElement();

			if (object instanceof Nodo)
			{
				nodos[index] = (Nodo) object;
				index++;
			}
		}

		return nodos;
	}
	
	/** devuelve todos los nodos internos con un nombre dado. Si no hay nodos internos, devuelve el array mínimo (sin elementos)
	 */
	public Nodo[] getNodos(String nombre)
	{
		int index = 0;
		Nodo[] nodos = new Nodo[getNodosCount(nombre)];
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			Object object = enumer.nextElement();

			if (object instanceof Nodo)
			{
				Nodo nodo = (Nodo) object;
				
				if (nodo.getNombre().equals(nombre))
				{
					nodos[index] = nodo;
					index++;
				}
			}
		}

		return nodos;
	}
	
	/** devuelve todos los nodos internos con un nombre y el atributo con nombre y valor dados. Si no hay nodos internos, devuelve el array mínimo (sin elementos)
	 */
	public Nodo[] getNodos(String nombre, String atributo, String valor)
	{
		int index = 0;
		Nodo[] nodos = new Nodo[getNodosCount(nombre, atributo, valor)];
		Enumeration enumer = vContenido.elements();
		
		while (enumer.hasMoreElements())
		{
			Object object = enumer.nextElement();

			if (object instanceof Nodo)
			{
				Nodo nodo = (Nodo) object;
				
				if (nodo.getNombre().equals(nombre))
				{
					if (nodo.getAtributo(atributo) != null && nodo.getAtributo(atributo).equals(valor))
					{
						nodos[index] = nodo;
						index++;
					}
				}
			}
		}

		return nodos;
	}	
	
	/** devuelve el nodo interno correspondiente al índice. El nodo 0 será el primer nodo interno encontrado.
	 */
	public Nodo getNodo(int index)
	{
		return getNodos()[index];
	}
	
	/** devuelve el contenido de CData y Nodo */
	public Vector getContenido()
	{
		return vContenido;
	}

	/** Devuelve el nodo en su formato XML. */
	public String print()
	{
		return print(0);
	}
	
	protected String print(int nivel)
	{
		StringBuffer sbXML = new StringBuffer("<" + getNombre());
		Enumeration enumer = hAtributos.keys();
		
		// Atributos //
		while (enumer.hasMoreElements())
		{
			String key = (String) enumer.nextElement();
			String value = (String) hAtributos.get(key);
		
			for (int i = value.indexOf("\n") ;i != -1 ; i = value.indexOf("\n", i + 1))
				value = value.substring(0, i) + "\\n" + value.substring(i + 1);
			
			sbXML.append(" " + key + "=\"" + transformaStringParaAtributo(value) + "\"");
		}
		
		if (vContenido.size() > 0)
		{
			sbXML.append(">");
			Enumeration enumer2 = vContenido.elements();
			
			// Nodos //
			while (enumer2.hasMoreElements())
			{
				Object object = enumer2.nextElement();
			
				if (object instanceof Nodo)
				{
					Nodo nodo = (Nodo) object;
					
					if (!hasCData())
					{
						sbXML.append("\n");
						
						for (int i = 0; i < nivel + 1; i++)
							sbXML.append("\t");
					}
					
					sbXML.append(nodo.print(nivel + 1));
				}
				else
				{
					CData cdata = (CData) object;
					sbXML.append(cdata.getCData());
				}
			}
			
			if (!hasCData())
			{
				sbXML.append("\n");
				
				for (int i = 0; i < nivel; i++)
					sbXML.append("\t");
			}
			
			sbXML.append("</" + getNombre() + ">");
			
			return sbXML.toString();
		}
		
		sbXML.append("/>");

		return sbXML.toString();
	}	

	private String transformaStringParaAtributo(String s)
	{
		StringBuffer sb = new StringBuffer("");

        for(int i = 0 ; i < s.length() ; i++)
        {
            sb.append(printChar(s.charAt(i)));
        }

        return sb.toString();
	}

	private String printChar(int c)
    {
        String s = "" + ((char) c);

        if (c == '<')
            return "&lt;";

        if (c == '>')
            return "&gt;";

        if (c == '&')
            return "&amp;";

        if (c == '\"')
            return "&quot;";

        if (c == '\'')
            return "&#39;";

        if (c == 0xA0)
            return "&#160;";

        if (c >= 8211 && c <= 8222)
        {
            switch (c)
            {
                case 8211:
                case 8212:
                    c = 45; // '-'
                    break;
                case 8216:
                case 8217:
                case 8218:
                    c = 39; // '\''
                    break;
                case 8220:
                case 8221:
                case 8222:
                    c = 34; // '"'
                    break;
            }

            if (c < 8211)
                return printChar(c);
        }

        if (c > 127)
            return "&#" + c + ";";

		if (c <= 126 && (c >= 32 || c == 9))
            return s;

        return "&#" + c + ";";
    }	
}
