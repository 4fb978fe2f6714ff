/*
 * Checked exception the parser throws when its input XML is malformed.
 */
package com.zenmeto.xmlparser;

public class XMLMalFormadoException extends Exception
{
	public XMLMalFormadoException()
	{
		super();
	}
	
	public XMLMalFormadoException(String s)
	{
		super(s);
	}
}
