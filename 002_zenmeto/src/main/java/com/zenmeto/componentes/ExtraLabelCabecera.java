/*
 * A header label that uses bold 14-point Dialog when built with a key. For Situable it takes its
 * width from the caller and reports as its height the larger of its font's line height and its
 * current height.
 */
package com.zenmeto.componentes;

import java.awt.Font;
import java.awt.FontMetrics;

public class ExtraLabelCabecera extends ExtraLabel implements Situable
{
    public ExtraLabelCabecera()
    {
        super();
    }

    public ExtraLabelCabecera(String key)
    {
        super(key);
        setFont(new Font("Dialog", Font.BOLD, 14));
        setOpaque(false);
    }

    public void setInnerWidth(int width)
    {
        setSize(width, getSize().height);
    }

    public int getInnerHeight()
    {
        FontMetrics fm = getFontMetrics(getFont());
        int hL = fm.getHeight();

        int height = Math.max(hL, getSize().height);
        return height;
    }
}
