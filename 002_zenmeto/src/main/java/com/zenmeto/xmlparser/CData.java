package com.zenmeto.xmlparser;

public class CData
{
	private StringBuffer sbCData = new StringBuffer("");

	/** Contructor por defecto.
	 */
	public CData()
	{}
	
	/** Añade un trozo de cdata.
	 */
	public void addCData(String cdata)
	{
		sbCData.append(cdata);
	}
	
	/** Recupera el cdata.
	 */
	public String getCData()
	{
		return sbCData.toString();
	}
	
	public static final boolean INCLUYESUBNIVELES = true;
}
