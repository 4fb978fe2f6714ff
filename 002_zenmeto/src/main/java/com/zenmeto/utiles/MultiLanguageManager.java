/*
 * Wraps a Traductor loaded at construction from the translations file in dirConf. A missing
 * single, multiple or equivalent translation is logged and replaced by "(???)", so lookups here
 * never return null. The current language is read from the Traductor and can only be changed from
 * this package or subclasses.
 */
package com.zenmeto.utiles;

import com.zenmeto.xmlparser.utiles.Traductor;

import java.util.Vector;

public class MultiLanguageManager
{
    private Traductor traductor = new Traductor();

    public MultiLanguageManager()
    {
        int error = traductor.load(new StringBuffer().append(Constants.dirConf)
                .append(Constants.ficheroTraducciones).toString());
        // A non-zero load result only prints an error; the manager is still created.
        if(error != 0) System.err.println(new StringBuffer().append("ERROR: No se encuentra el fichero de traducciones ")
                .append(Constants.ficheroTraducciones).toString());
    }

    public String getCurrentLanguage()
    {
        return traductor.getIdioma();
    }

    /**
     * Being protected, this cannot be called from outside the package except by subclasses.
     */
    protected void setCurrentLanguage(String language)
    {
        traductor.setIdioma(language);
    }

    public String traduce(String s)
    {
        String traduccion = traductor.traduce(s);

        if(traduccion == null)
        {
            try
            {
                // Throwing and catching here prints a stack trace, which shows the call path that
                // asked for the missing key.
                throw new Exception(new StringBuffer().append(
                        "AVISO: No se encontr\u00f3 una traducci\u00f3n para ").append(s).append(" con el idioma ")
                        .append(getCurrentLanguage()).toString());
            }
            catch(Exception e)
            {
                e.printStackTrace();
                traduccion = "(???)";
            }
        }
        return traduccion;

    }

    /**
     * A missing multiple translation gives a one-element Vector holding "(???)", never null, so
     * callers can always iterate.
     */
    public Vector traduceMultiple(String s)
    {
        Vector traduccion = traductor.traduceMultiple(s);
        if(traduccion == null)
        {
            System.out.println(new StringBuffer().append(
                    "AVISO: No se encontr\u00f3 una traducci\u00f3n m\u00faltiple para ").append(s).append(
                    " con el idioma ").append(getCurrentLanguage()).toString());
            traduccion = new Vector();
            traduccion.addElement("(???)");
        }
        return traduccion;
    }

    public String traduceEquivalente(String codigo, String nombreListaCodigos, String nombreListaTraducciones)
    {
        // A missing equivalent is logged to standard output, whereas traduce prints its stack
        // trace to standard error.
        String traduccion = traductor.traduceEquivalente(codigo, nombreListaCodigos, nombreListaTraducciones);
        if(traduccion == null)
        {
            System.out.println(new StringBuffer().append(
                    "AVISO: No se encontr\u00f3 una traducci\u00f3n equivalente para ").append(codigo).append(
                    " con el idioma ").append(getCurrentLanguage()).toString());
            traduccion = "(???)";
        }
        return traduccion;
    }

    /**
     * Callers using the Traductor directly do not get the "(???)" fallbacks.
     */
    public Traductor getTraductor()
    {
        return traductor;
    }
}
