/*
 * A label whose text is the translation of its key, and which switches to a separate foreground
 * color while marked obligatorio. The static font and colors are defaults, read when an instance
 * runs init or setObligatorio. Each instance remembers its own foreground so that turning
 * obligatorio off restores it. Text is exchanged unchanged through Transferible.
 */
package com.zenmeto.componentes;

import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class ExtraLabel extends JLabel implements Traducible, Transferible
{
    private String key = null;

    private static Font font = new Font("Helvetica", Font.PLAIN, 12);
    private static Color FOREGROUND_DEFAULT = Color.black;
    private static Color FOREGROUND_OBLIGATORIO = Color.red;
    /**
     * The color to return to when obligatorio is cleared; changing FOREGROUND_DEFAULT later does
     * not update it for labels that already exist.
     */
    private Color foreground = FOREGROUND_DEFAULT;
    private boolean obligatorio = false;


    public ExtraLabel()
    {
        super();
        init();
    }

    public ExtraLabel(String key)
    {
        this();
        this.key = key;
    }

    public ExtraLabel(String key, Font f)
    {
        this();
        this.key = key;
        setFont(f);
    }

    public ExtraLabel(boolean obligatorio, String key, Font f)
    {
        // this(obligatorio) applies the obligatorio color first, and setFont then overrides the
        // default font set by init.
        this(obligatorio);
        this.key = key;
        setFont(f);
    }

    public ExtraLabel(boolean obligatorio, String key)
    {
        this(obligatorio);
        this.key = key;
    }

    public ExtraLabel(boolean obligatorio)
    {
        this();
        setObligatorio(obligatorio);
    }

    private void init()
    {
        super.setOpaque(false);
        super.setFont(font);
        super.setForeground(FOREGROUND_DEFAULT);
    }

    public static void setDefaultForeground(Color c)
    {
        FOREGROUND_DEFAULT = c;
    }

    public static Color getDefaultForeground()
    {
        return FOREGROUND_DEFAULT;
    }

    public static void setObligatorioForeground(Color c)
    {
        FOREGROUND_OBLIGATORIO = c;
    }

    public static Color getObligatorioForeground()
    {
        return FOREGROUND_OBLIGATORIO;
    }

    public static void setDefaultFont(Font f)
    {
        ExtraLabel.font = f;
    }

    public static Font getDefaultFont()
    {
        return font;
    }

    public void setForeground(Color foreground)
    {
        this.foreground = foreground;
        // This writes the shown color directly, so calling it while obligatorio replaces the
        // obligatorio color until setObligatorio runs again.
        super.setForeground(foreground);
    }

    public void setObligatorio(boolean obligatorio)
    {
        this.obligatorio = obligatorio;
        // FOREGROUND_OBLIGATORIO is read at the moment of the call, so labels already marked keep
        // their old color after setObligatorioForeground.
        if (isObligatorio()) super.setForeground(FOREGROUND_OBLIGATORIO);
        else super.setForeground(foreground);
    }

    public boolean isObligatorio()
    {
        return obligatorio;
    }

    public void traduce(Traductor t)
    {
        // A null key leaves the text as it is; a missing translation is reported on the console
        // and shown as "(???)".
        if (key != null)
        {
            String s = t.traduce(key);
            if (s == null)
            {
                System.out.println("AVISO: No se encontró una traducción para " + key +
                                   " con el idioma " + t.getIdioma());
                s = "(???)";
            }
            setText(s);
        }
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }


    // Transferible
    public String getTransferibleValue()
    {
        return getText();
    }

    public void setTransferibleValue(String value)
    {
        setText(value);
    }

}
