package com.zenmeto.xmlparser;

/** Un cliente que quiera coger el XML general deberá llamar a los métodos {@link setCabecera} y {@link setNodoRaiz} para cabeceras y nodo raíz respectivamente, y al {@link print} para obtener los datos.
 */
public class DocumentoXML extends Nodo
{
	private String cabecera = "";
	private Nodo nodoRaiz = null;
	
	/** constructor por defecto; inicializa campos a sus valores por defecto
	 */
	public DocumentoXML()
	{}
	
	/** Fija la cabecera del XML. No se realiza ningún tipo de comprobación sobre el contenido de la misma.
	 * Es responsabilidad del usuario que la cabecera esté bien formada.
	 * @post  El XML resultante contendrá la cabecera de parámetro.
	 * @param cabecera  XML con la cabecera a fijar.
	 */
	public void setCabecera(String cabecera)
	{
		this.cabecera = cabecera;
	}
	
	/** Recupera la cabecera del XML. No se realiza ningún tipo de comprobación sobre el contenido de la misma.
	 * @return La cabecera del XML.
	 */
	public String getCabecera()
	{
		return cabecera;
	}

	/** Fija el nodo raíz del XML.
	 * No se realiza ningún tipo de comprobación sobre el contenido del nodo, se asumen correctos.
	 * @post  El XML resultante contendrá el nodo raíz de parámetro.
	 * @param nodoRaiz  nodo con el nodo raíz de parámetro.
	 */
	public void setNodoRaiz(Nodo nodoRaiz)
	{
		this.nodoRaiz = nodoRaiz;
	}
	
	/** Recupera el nodo raíz del XML.
	 * @return El nodo raíz del XML.
	 */
	public Nodo getNodoRaiz()
	{
		return nodoRaiz;
	}
	
	public String print()
	{
		return cabecera + nodoRaiz.print();
	}
}
