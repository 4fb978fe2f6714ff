/*
 * A bordered light-gray title panel that holds one centered, bold 18-point ExtraLabel.
 * addComponents sizes the panel to the text width plus twice LEFTMARGIN and the line height plus
 * twice TOPMARGIN, but never smaller than its current size. setText and setInnerWidth both rerun
 * that sizing, and getInnerHeight computes the same height without changing anything.
 */
package com.zenmeto.componentes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ExtraLabelTitulo extends JPanel implements Situable
{
    public static Color BACKGROUND = Color.lightGray;
    /**
     * Despite the upper-case names these are per-instance values. setMargins changes them, but the
     * new margins take effect only on the next addComponents.
     */
    public int TOPMARGIN = 15;
    public int LEFTMARGIN = 15;
    private ExtraLabel label = null;

    public ExtraLabelTitulo(String key)
    {
        // The label is not added to the panel until addComponents runs, so the panel stays empty
        // until setText or setInnerWidth is called.
        label = new ExtraLabel(key);
        label.setFont(new Font("Dialog", Font.BOLD, 18));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        setBorder(BorderFactory.createLineBorder(Color.black, 2));
        setBackground(BACKGROUND);
        setLayout(new BorderLayout());
    }

    public ExtraLabelTitulo()
    {
        this(null);
    }

    public void setInnerWidth(int width)
    {
        setSize(width, getSize().height);
        addComponents();
    }

    public void addComponents()
    {
        removeAll();

        FontMetrics fm = getFontMetrics(label.getFont());
        int wL = ((label.getText() != null) ? fm.stringWidth(label.getText()) : 0);
        int hL = fm.getHeight();

        // With text 200 pixels wide and LEFTMARGIN 15, a panel 100 wide grows to 230, while one
        // 300 wide stays at 300.
        int width = Math.max(wL + LEFTMARGIN * 2, getSize().width);
        int height = Math.max(hL + TOPMARGIN * 2, getSize().height);
        label.setBounds(0, 0, width, height);
        add(label, BorderLayout.CENTER);
        setSize(width, height);
    }

    public void setText(String text)
    {
        label.setText(text);
        addComponents();
    }

    public void setMargins(int left, int top)
    {
        LEFTMARGIN = left;
        TOPMARGIN = top;
    }

    public int getInnerHeight()
    {
        FontMetrics fm = getFontMetrics(label.getFont());
        int hL = fm.getHeight();

        int height = Math.max(hL + TOPMARGIN * 2, getSize().height);
        return height;
    }

    public String getText()
    {
        return label.getText();
    }
}
