/*
 * A button that stores a translation key and, when traduce is called, sets its text to the
 * Traductor's translation of that key. It also carries an implicaCambio flag for
 * ComponenteVigilable, true unless setImplicaCambio changes it.
 */
package com.zenmeto.componentes;

import com.zenmeto.componentes.utiles.ComponenteVigilable;
import com.zenmeto.xmlparser.utiles.Traductor;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ExtraButton extends JButton implements Traducible, ComponenteVigilable
{
    private boolean implicaCambio = true;
    private String key = null;

    public ExtraButton(String key)
    {
        this(key, null, "");
    }
    public ExtraButton()
    {
    }
    public ExtraButton(String key, ImageIcon i)
    {
        this(key, i, "");
    }
    /**
     * The label is shown until traduce first runs; a null icon leaves the button without one, and
     * the no-arg constructor leaves the key null.
     */
    public ExtraButton(String key, ImageIcon i, String label)
    {
        super(label);
        if(i!=null) setIcon(i);
        this.key = key;
    }
    public String getKey()
    {
        return key;
    }
    public void setKey(String key)
    {
        this.key = key;
    }
    public void traduce(Traductor t)
    {
        setText(t.traduce(key));
    }
    public void setImplicaCambio(boolean implicaCambio)
    {
        this.implicaCambio = implicaCambio;
    }
    public boolean implicaCambio()
    {
        return implicaCambio;
    }
}
