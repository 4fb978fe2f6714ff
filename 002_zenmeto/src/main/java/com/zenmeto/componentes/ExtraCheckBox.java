/*
 * A check box whose text is the translation of a fixed key, and whose state is exchanged through
 * Transferible as the strings "true" and "false".
 */
package com.zenmeto.componentes;

import com.zenmeto.xmlparser.utiles.Traductor;

import javax.swing.JCheckBox;

public class ExtraCheckBox extends JCheckBox implements Traducible, Transferible
{
    private String traduccion = "";

    public ExtraCheckBox()
    {
        super();
    }

    public ExtraCheckBox(String traduccion)
    {
        super();
        this.traduccion = traduccion;
    }

    public void traduce(Traductor t)
    {
        setText(t.traduce(traduccion));
    }

    public String getTransferibleValue()
    {
        return isSelected() ? "true" : "false";
    }

    public void setTransferibleValue(String value)
    {
        // Any value other than exactly "true", including null, clears the box.
        setSelected("true".equals(value));
    }
}
