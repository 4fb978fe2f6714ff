/*
 * Validates a floor text field against a table of allowed values or a signed or unsigned integer.
 * A single lazily created instance loads the table from tablaCampoPiso.conf and sets the message
 * language when constructed. chequeaCampoPiso leaves empty or valid input untouched. Otherwise it
 * clears the field, returns focus to it and shows a localized error dialog over the given panel.
 */
package com.zenmeto.utiles;

import com.zenmeto.componentes.ExtraTextField;
import com.zenmeto.componentes.PanelBase;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;

import java.util.Vector;

public class UtilCampoPiso
{
    // Única instancia del objeto
  private static UtilCampoPiso instance = null;
  /**
   * Allowed VALOR strings, compared against uppercased input, so only uppercase table entries can
   * match.
   */
  private Vector tablaPiso=null;
  private MultiLanguageManager ml=new MultiLanguageManager();
  private ConfigurationManager cm=new ConfigurationManager(Constants.dirConf);

  // Constructor
  protected UtilCampoPiso()
  {
    tablaPiso=cargaTablaPiso();
    //seleccionamos el idioma
    ml.setCurrentLanguage(cm.getIdioma());
  }

  public static UtilCampoPiso getInstance()
  {
    // Created on first request and reused afterwards, so the table and language are fixed from
    // that moment.
    if(instance==null)
     instance=new UtilCampoPiso();
    return instance;
  }


  public void chequeaCampoPiso(PanelBase panelBase,ExtraTextField jTPiso)
  {
  	if (jTPiso.getText().compareTo("")!=0)
		{
			boolean encuentra=false;
			String valorCampoPiso=jTPiso.getText().toUpperCase();
			//primero busco en la tabla por si lo encuentro directamente
			if (tablaPiso.indexOf(valorCampoPiso)>=0)
				encuentra=true;

			if (!encuentra)
			{
				boolean error=false;
				// A leading sign is stripped before the numeric test. Example: "-2" passes, while
				// "-" leaves an empty string that fails to parse and counts as an error.
				if (valorCampoPiso.charAt(0)=='+' || valorCampoPiso.charAt(0)=='-')
				{
					//si empieza por - o + el valor numerico en la tabla no está
					//comprobamos si el resto del string es numerico
					try
					{
						new Integer(valorCampoPiso.substring(1));
					}
					catch (NumberFormatException e1)
						{
							error=true;
						}
				}
				else
				{
					try
					{
						// Input such as "2B" that is neither in the table nor an integer is
						// rejected.
						new Integer(valorCampoPiso);
					}
					catch (NumberFormatException e1)
						{
							error=true;
						}
				}

				if (error) //no está en la tabla y no es un valor numerico valido
				{
					jTPiso.setText("");
					jTPiso.requestFocus();
					javax.swing.JOptionPane.showMessageDialog(panelBase,
						ml.traduce("ERRORCAMPOPISO"),ml.traduce("ALERTERROR"),javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			}
		}
  }

  private Vector cargaTablaPiso()
  {
  	Vector vecPiso=new Vector();
  	java.util.zip.InflaterInputStream in=null;
  	try
  	{
  		Parser p=new Parser();
  		in=new java.util.zip.InflaterInputStream(new java.io.FileInputStream(Constants.dirConf+"tablaCampoPiso.conf"));
  		p.parse(in);
  		Nodo n=p.getDocumentoXML().getNodoRaiz();

  		// The table file nests rows under the root's children, and each row's first child carries
  		// the VALOR attribute.
  		for (int k=0;k<n.getNodosCount();k++)
		{
		  Nodo nodo=n.getNodo(k);
		  for (int i=0;i<nodo.getNodosCount();i++)
		  {
			Nodo fila=nodo.getNodo(i);
			String tipoPiso=fila.getNodo(0).getAtributo("VALOR");
			vecPiso.addElement(tipoPiso);
		  }
		}
		return vecPiso;
  	}
  	catch(Exception e)
  	{
  		// On a read or parse failure, the values collected so far are kept and validation falls
  		// back to numbers plus those values.
  		e.printStackTrace();
  	}
  	finally
  	{
  		if (in!=null)
  		{
  			try
  			{
  				in.close();
  			}
  			catch (java.io.IOException e)
  			{
  			}
  		}
  	}
   return vecPiso;
  }

}
