package com.zenmeto.xmlparser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Hashtable;

public class Parser
{
	private boolean muted = false;
	private int numeroLinea = 1;
	private String miToken = null;
	private DocumentoXML documentoXML = null;

	public static final int ERRORINESPERADO = -1;
	public static final int OK = 0;
	public static final int XMLMALFORMADO = 1;
	
	public Parser()
	{}

	/** recupera el documento XML que se ha generado.
	 */
	public DocumentoXML getDocumentoXML()
	{
		return documentoXML;
	}
	
	/** Si se deja a cierto, el parser no dará mensaje por la salida estándar de error, salvo que sea una situación ilegal.
	 * Por defecto estará a falso.
	 */
	public void setMuted(boolean muted)
	{
		this.muted = muted;
	}
	
	/** recupera el valor de muted.
	 * @see setMuted
	 */
	public boolean getMuted()
	{
		return muted;
	}
	
	/** Lee el InputStream y genera la estructura Nodo correspondiente
	 * con cada uno de los tags contenidos en el flujo de entrada.
	 * @param   in  es el InputStream del que hay que leer
	 * @exception XMLMalFormadoException  el Parser es incapaz de generar un Documento con el XML introducido
	 * @pre  El XML de in es correcto
	 */
	public void parse(InputStream in) throws XMLMalFormadoException, IOException
	{
		parse(in, null);
	}

	public void parse(InputStream in, String nodeToSearch) throws XMLMalFormadoException, IOException
	{
		parse(in, nodeToSearch, new Condicion[0]);
	}
	
	public void parse(InputStream in, String nodeToSearch, Condicion condicion) throws XMLMalFormadoException, IOException
	{
		parse(in, nodeToSearch, new Condicion[] {condicion});
	}
	
	public void parse(InputStream in, String nodeToSearch, Condicion[] condiciones) throws XMLMalFormadoException, IOException
	{
		// Por defecto es / (todo el documento)
		// Quitamos la última / si tiene
		// Si nos pasaron algo vacío/null, es / (todo el documento)
		if (nodeToSearch == null || nodeToSearch.equals(""))
			nodeToSearch = "/";
		else if (nodeToSearch.equals("/"))
			;
		else if (nodeToSearch.endsWith("/"))
			nodeToSearch = nodeToSearch.substring(0, nodeToSearch.length() - 1);
		
		if (condiciones == null)
			condiciones = new Condicion[0];
		
		// Caracterizar las entradas
		Reader r = new BufferedReader(new InputStreamReader(in));
		StreamTokenizer st = new StreamTokenizer(r);
		st.eolIsSignificant(true); // necesario para contar los saltos de línea
		st.ordinaryChar('/');
		st.ordinaryChar('-');
		st.ordinaryChar('.');
		st.ordinaryChars('0', '9');
		st.wordChars(':', ':');
		st.wordChars('_', '_');
		st.whitespaceChars('\n', '\r');
		st.wordChars('0', '9');

		documentoXML = new DocumentoXML();

		try
		{
			
		getToken(st);
		while (miToken != null)
		{
			if (!miToken.equals("<"))
				throw new XMLMalFormadoException("El documento debe comenzar con el símbolo \"<\", se encontró \"" + miToken + "\"");
				
			getToken(st);
			
			if (miToken.equals("!"))
			{
				// comentario
				getToken(st);

				if (!miToken.equals("-"))
					throw new XMLMalFormadoException("XML mal formado. Se esperaba \"-\" en lugar de \"" + miToken + "\" en línea " + numeroLinea);
				
				getToken(st);                                  
									
				if (!miToken.equals("-"))
					throw new XMLMalFormadoException("XML mal formado. Se esperaba \"-\" en lugar de \"" + miToken + "\" en línea " + numeroLinea);
					
				ignoraComentario(st);
			}
			else if (miToken.equals("?"))
			{
				// cabecera
				documentoXML.setCabecera(documentoXML.getCabecera() + getCabecera(st) + "\n");
			}
			else
			{
				// Nodo o nodo Raíz //
				if (documentoXML.getNodoRaiz() != null)
					throw new XMLMalFormadoException("XML mal formado. No se encuentra un nodo raiz");
				
				Nodo nodoRaiz = leeNodo(st, nodeToSearch, "", condiciones);
				
				if (nodoRaiz == null)
					throw new XMLMalFormadoException("XML mal formado. \"" + miToken + "\" fuera de lugar en línea " + numeroLinea + ".");
			
				documentoXML.setNodoRaiz(nodoRaiz);
			}
					
			getToken(st);
		}
		
		}
		finally
		{
		try
		{
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		}
	}

	private void getToken(StreamTokenizer st) throws IOException
	{
		miToken = null;
		
		try
		{ 
			int ttype = st.nextToken();
			
			if (ttype == StreamTokenizer.TT_EOF) 
				return;
			
			if (ttype == StreamTokenizer.TT_EOL)
			{
				numeroLinea++;
				getToken(st);  // En vez de devolver un \n, seguimos
				return;
			}

			if (ttype != StreamTokenizer.TT_WORD && ttype != '\"' && (ttype != '\'' || st.sval == null))
			{
				if (ttype == StreamTokenizer.TT_NUMBER)
				{
					miToken = "" + st.nval;
				}
				else
				{
					byte[] b = new byte[1];
					b[0] = (byte) ttype;
					
					miToken = new String(b);
				}
			}
			else
				miToken = st.sval;
		}
		catch (IOException ioe)
		{
			if (!muted)
				System.err.println("com.zenmeto.xmlparser.Parser: error inesperado " + ioe.getMessage());
			throw ioe;
		}
	}

	private void ignoraComentario(StreamTokenizer st) throws IOException
	{
		getToken(st);
		StringBuffer cadena = new StringBuffer("" + miToken);

		while (!cadena.toString().endsWith("-->") && miToken != null)
		{
			getToken(st);
			cadena.append(miToken);
		}
	}

	private String getCabecera(StreamTokenizer st) throws IOException
	{
		st.ordinaryChar(' ');
		getToken(st);
		StringBuffer cadena = new StringBuffer("<?" + miToken);

		while (!cadena.toString().endsWith("?>") && miToken != null)
		{
			getToken(st);

			if (cadena.toString().endsWith("="))
				cadena.append("\"" + miToken + "\"");
			else
				cadena.append(miToken);
		}

		st.whitespaceChars(' ', ' ');

		return cadena.toString();
	}

	private CData getCData(StreamTokenizer st) throws IOException
	{
		CData cdata = new CData();
		st.ordinaryChar(' ');          // Se hace para que el ' ' entre en los datos de comentario
		st.ordinaryChar('\'');          // Se hace para que las comillas simples entren bien en los datos de comentario
		st.ordinaryChar('\"');          // Se hace para que las comillas dobles entren bien en los datos de comentario

		while (true)
		{
			cdata.addCData(miToken);
			getToken(st);
			
			if (miToken.equals("<") || miToken == null)
				break;
		}
		
		st.pushBack();
		st.whitespaceChars(' ', ' ');

		st.quoteChar('\''); // Se recupera el '
		st.quoteChar('\"'); // Se recupera el "

		return cdata;
	}
	
	private Nodo leeNodo(StreamTokenizer st, String nodeToSearch, String nodeFound, Condicion[] condiciones)
	{
		Nodo nodo = new Nodo(miToken);
		boolean nodoBueno, nodoMalo, nodoNormal, nodoPerfecto;
		
		// Encontrando el nodo
		// Se construye el nodeFound = Nombre del Nodo donde estamos
		//                             (el padre + este nodo)
		if (nodeFound.equals("") && nodeToSearch.equals("/"))
			nodeToSearch = "/" + nodo.getNombre(); // Si piden / como nodo a buscar,........se entiende el primer nodo de documento
		
		nodeFound = nodeFound + "/" + nodo.getNombre();
		
		nodoBueno = nodeFound.equals(nodeToSearch) || nodeFound.startsWith(nodeToSearch + "/");
		nodoMalo = !nodeToSearch.startsWith(nodeFound) && !nodoBueno;
		nodoNormal = !nodoBueno && !nodoMalo;
		nodoPerfecto = nodeFound.equals(nodeToSearch);
		
		try
		{ 
			getToken(st);
			
			while (!miToken.equals(">") && !miToken.equals("/") && miToken != null)
			{
				String nombre = new String(miToken);

				getToken(st);

				if (miToken == null || !miToken.equals("="))
					return null;
				
				getToken(st);
				String valor = new String(miToken);
				
				if (nodoBueno)
					nodo.addAtributo(nombre, transformaStringDeAtributo(valor));
				
				getToken(st);
			}

			if (nodoPerfecto)
			{
				// Análisis nodo bueno //
				for (int i = 0; i < condiciones.length; i++)
				{
					if (!nodoBueno)
						break;
					
					Condicion condicion = condiciones[i];
					Hashtable hAtributos = nodo.getAtributos();
					
					if (hAtributos.containsKey(condicion.getParametro()))
					{
						String valor = (String) hAtributos.get(condicion.getParametro());
						
						if (!valor.equals(condicion.getValor()))
						{
							nodoBueno = false; 
							nodoMalo = true;
						}
					}
					else
					{
						nodoBueno = false; 
						nodoMalo = true;
					}
				}
			}

			if (miToken.equals("/"))
			{
				getToken(st);

				if (!miToken.equals(">"))
					return null;
			}
			else if (miToken.equals(">"))
			{ 
				boolean nodoAbierto = true;
				
				getToken(st);
				
				while (miToken != null && nodoAbierto)
				{
					if (miToken.equals("<"))
					{
						getToken(st);

						if (miToken.equals("/"))
						{
							getToken(st);

							if (!miToken.equals(nodo.getNombre()))
								return null;
							
							nodoAbierto = false;
						}
						else if (miToken.equals("!"))
						{	// comentario
							getToken(st);
							
							if (!miToken.equals("-"))
								return null;
							
							getToken(st);
							
							if (!miToken.equals("-"))
								return null;
							
							ignoraComentario(st);
						}
						else if (miToken.equals("?"))
						{	// cabecera
							getCabecera(st);
						}
						else
						{
							Nodo nuevoNodo = leeNodo(st, nodeToSearch, nodeFound, condiciones);
							
							if (nuevoNodo == null)
								return null;
							
							if (nuevoNodo != Nodo.NODOEMPTY)
								nodo.addNodo(nuevoNodo);
						}
					}
					else
					{
						CData cdata = getCData(st);

						if (nodoBueno)
							nodo.addCData(cdata);
					}
					
					getToken(st);
				}
			}
		}
		catch (Exception e)
		{
			return null;
		}

		if (nodoMalo)
			return Nodo.NODOEMPTY;
		
		if (nodoNormal && nodo.getNodosCount() == 0)
			return Nodo.NODOEMPTY;
		
		return nodo;
	}
	
	private String transformaStringDeAtributo(String s)
	{
		StringBuffer sb = new StringBuffer("");

        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '&')
            {
                String cod = s.substring(i, s.indexOf(';', i) + 1);

                sb.append(readString(cod));
                i += cod.length() - 1;
                continue;
            }

            sb.append(c);
        }

        return sb.toString();
	}

	private char readString(String cod)
    {
        char s = ' ';

        if (cod.equals("&lt;"))
            s = '<';
        else if (cod.equals("&gt;"))
            s = '>';
        else if (cod.equals("&amp;"))
            s = '&';
        else if (cod.equals("&quot;"))
            s = '"';
        else if (cod.equals("&39;"))
            s = '\'';
        else if (cod.equals("&apos;"))
            s = '\'';
        else
        {
            String sNum = cod.substring(2, cod.length() - 1);

            try
            {
                int i = (sNum.startsWith("x") || sNum.startsWith("X")) ? Integer.parseInt(sNum.substring(1), 16) : Integer.parseInt(sNum);

                s = (char) i;
            }
            catch (Exception exception) { }
        }

        return s;
    }
}
