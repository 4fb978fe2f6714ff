/*
 * A transparent panel with no layout manager that shows text split on newlines as a vertical stack
 * of ExtraLabel rows. Each row uses the font at its index in fonts when there is one, and the
 * panel's font otherwise. setText rebuilds the rows and addComponents places them and resizes the
 * panel, while a resize listener stretches every row to the new width. traduce sends the
 * translated key through setText, and obligatorio is passed to every row so all of them take the
 * obligatorio color.
 */
package com.zenmeto.componentes;

import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ExtraLabelMultiline extends JPanel implements Traducible
{
    public static final Color BACKGROUNDCOLOR = new Color(155, 211, 174);
    /**
     * The gap in pixels added below each row when the total height is computed.
     */
    public static final int INTERSPACIADO = 1;
    public static final String SEPARADOR = "\n";

    /**
     * The alignment is applied only to rows created by later setText calls; existing rows keep
     * their own.
     */
    private int alignment = SwingConstants.LEFT;
    private String key = null;
    private ExtraLabel[] labels = null;
    private Font[] fonts = null;
    private final Font DEFAULTFONT = new Font("Helvetica", Font.PLAIN, 12);
    private boolean obligatorio = false;

    public ExtraLabelMultiline(String key, boolean obligatorio)
    {
        this.key = key;
        this.obligatorio = obligatorio;
        setLayout(null);
        setOpaque(false);
        setBackground(BACKGROUNDCOLOR);
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                this_componentResized(e);
            }

        });
    }

    public ExtraLabelMultiline(String key)
    {
        this(key, false);
    }

    public ExtraLabelMultiline(String key, Font[] f)
    {
        this(key, false);
        fonts = f;
    }

    public ExtraLabelMultiline(String key, boolean obligatorio, Font[] f)
    {
        this(key, obligatorio);
        fonts = f;
    }

    public void setHorizontalAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    public void setFonts(Font[] fonts)
    {
        this.fonts = fonts;
        for (int i = 0; ((labels != null) && (i < labels.length)); i++)
        {
            if ((fonts != null) && (i < fonts.length))
            {
                labels[i].setFont(fonts[i]);
            }
        }
        if (labels != null)
        {
            addComponents();
        }
        if (fonts != null)
        {
            // fonts must have at least one element here. fonts[0] becomes the panel font, which
            // later setText calls use for rows beyond the end of the array.
            super.setFont(fonts[0]);
        }
    }

    public void setText(String textMultiline)
    {
        // StringTokenizer drops empty tokens, so blank lines disappear: "a\n\nb" gives two rows,
        // not three.
        StringTokenizer st = new StringTokenizer(textMultiline, SEPARADOR);
        labels = new ExtraLabel[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++)
        {
            Font laFuente = getFont();
            if ((fonts != null) && (i < fonts.length))
            {
                laFuente = fonts[i];
            }
            String l = st.nextToken();
            labels[i] = new ExtraLabel(obligatorio);
            labels[i].setHorizontalAlignment(alignment);
            labels[i].setText(l);
            labels[i].setFont(laFuente);
        }
        addComponents();
    }

    private void addComponents()
    {
        removeAll();

        int maxWidth = 0;
        int totalHeight = 0;

        for (int i = 0; ((labels != null) && (i < labels.length)); i++)
        {
            Font laFuente = getFont();
            if ((fonts != null) && (i < fonts.length))
            {
                laFuente = fonts[i];
            }
            FontMetrics fm = getFontMetrics(laFuente);
            // Every row takes the panel's current width, so maxWidth ends up equal to that width.
            // The height adds each line height plus INTERSPACIADO, so two 15-pixel rows give 32. A
            // panel that is still 0 wide gets zero-width rows until componentResized widens them.
            int width = getWidth();
            int height = fm.getHeight();
            labels[i].setBounds(0, totalHeight, width, height);
            add(labels[i]);

            maxWidth = Math.max(maxWidth, width);
            totalHeight += height + INTERSPACIADO;
        }
        setSize(maxWidth, totalHeight);
    }

    public void traduce(Traductor t)
    {
        if (key != null)
        {
            String texto = t.traduce(key);
            // A null translation keeps the previous rows instead of clearing them.
            if (texto != null)
            {
                setText(texto);
            }
        }
    }

    void this_componentResized(ComponentEvent e)
    {
        for (int i = 0; ((labels != null) && (i < labels.length)); i++)
        {
            // Only the width changes; each row keeps the height and position set by addComponents.
            labels[i].setSize(getWidth(), labels[i].getHeight());
        }
    }

    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        // The rows are separate children, so they are enabled or disabled here together with the
        // panel.
        for (int i = 0; ((labels != null) && (i < labels.length)); i++)
        {
            labels[i].setEnabled(b);
        }
    }
}
