/*
 * A combo box that keeps a parallel Vector of codes, one per displayed item at the same index, so
 * callers select and read by code while the user sees descriptions. The add, insert and remove
 * methods are overridden so both lists change together, and String items first pass through
 * fuerza, which applies the case rule chosen by forzar. traduce fetches two translated lists,
 * descriptions and codes, and hands them to cargaCombo, which rebuilds the items and tries to keep
 * the earlier selection. Static defaults for font, forzar and autotooltip are read when an
 * instance is built.
 */
package com.zenmeto.componentes;

import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ExtraComboBox extends JComboBox implements Traducible, Transferible
{
    // traduccion
    private String keyCodigo = null;
    /**
     * traduce reloads the combo only when both keyCodigo and keyDescripcion are non-null;
     * otherwise items come only from constructors and add calls.
     */
    private String keyDescripcion = null;

    // fuente
    private static Font font = new Font("Helvetica", Font.PLAIN, 12);

    // color de fondo por defecto
    public static Color BACKGROUND_DEFAULT = Color.white;
    /**
     * While the combo is obligatorio, BACKGROUND_OBLIGATORIO is shown instead of the stored
     * background; setObligatorio(false) puts the stored one back.
     */
    public static Color BACKGROUND_OBLIGATORIO = Color.white;
    /**
     * Holds the last color passed to setBackground, so that it can be restored when obligatorio is
     * turned off.
     */
    private Color background = BACKGROUND_DEFAULT;
    private boolean obligatorio = false;

    // forzar y autotooltip
    private static int defaultForzar = -1;
    private static boolean defaultAutoToolTip = false;
    /**
     * These copy the static defaults when each instance is created, so a later setDefaultForzar or
     * setDefaultAutoToolTip affects only combos built afterwards.
     */
    private int forzar = defaultForzar;
    private boolean autoToolTip = defaultAutoToolTip;

    // array de códigos
    private Vector codigos = new Vector();

    // si se traduce, qué valor se pone por defecto
    private String valorDefecto = null;
    /**
     * valorDefecto and tieneBlanco are read only by traduce, which passes them to cargaCombo as
     * the code to preselect and whether to prepend a blank entry.
     */
    private boolean tieneBlanco = false;


    // Transferible
    public String getTransferibleValue()
    {
        // Casts the code at the selected index, so the code must be a String or null; with no
        // selection getCodigoAt(-1) yields null.
        return (String)getSelectedCodigo();
    }

    public void setTransferibleValue(String value)
    {
        // A value not present among the codes gives index -1, which leaves the combo with no
        // selection.
        setSelectedCode(value);
    }


    // constructores
    public ExtraComboBox(String k1, String k2)
    {
        this(k1, k2, false);
    }

    public ExtraComboBox(String k1, String k2, boolean tieneBlanco)
    {
        super();
        keyCodigo = k1;
        keyDescripcion = k2;
        this.tieneBlanco = tieneBlanco;
        init();
    }

    public ExtraComboBox(String k1, String k2, String valorDefecto, boolean tieneBlanco)
    {
        super();
        keyCodigo = k1;
        keyDescripcion = k2;
        this.valorDefecto = valorDefecto;
        this.tieneBlanco = tieneBlanco;
        init();
    }

    public ExtraComboBox(String k1, String k2, Font f)
    {
        this(k1, k2, f, false);
    }

    public ExtraComboBox(String k1, String k2, Font f, boolean tieneBlanco)
    {
        super();
        this.keyCodigo = k1;
        this.keyDescripcion = k2;
        this.tieneBlanco = tieneBlanco;
        init();
        // The font is set after init so it overrides the default font that init applies.
        setFont(f);
    }

    public ExtraComboBox()
    {
        super();
        init();
    }

    public ExtraComboBox(Object items[])
    {
        this(items, items);
    }

    public ExtraComboBox(Object items[], Object codigos[])
    {
        super();
        // Each item takes the code at the same index, or uses itself as its code when the codes
        // array is shorter. For example, items {A,B,C} with codes {1,2} give codes 1, 2, C.
        for (int i = 0; i < items.length; i++)
        {
            Object codigo = items[i];
            if (i < codigos.length) codigo = codigos[i];
            insertItemAndCodeAt(items[i], codigo, i);
        }
        init();
    }

    public ExtraComboBox(Vector items)
    {
        this(items, new Vector(items));
    }

    public ExtraComboBox(Vector items, Vector codigos)
    {
        // super(items) loads the items without passing them through fuerza. setCodigos keeps the
        // given Vector itself, so padding it here adds to the caller's Vector: items {A,B,C} with
        // codes {1} leave codes 1, B, C.
        super(items);
        setCodigos(codigos);
        if (codigos.size() < items.size()) {
            for (int i = codigos.size(); i < items.size(); i++) {
                this.codigos.addElement(items.elementAt(i));
            }
        }
        init();
    }

    public ExtraComboBox(Hashtable relacion)
    {
        super();
        // Items follow the Hashtable's enumeration order, not insertion order, and each key
        // becomes the code of its value.
        setItemsAndCodes(relacion);
        init();
    }

    private void init()
    {
        // background
        super.setBackground(background);

        // forzar y autoToolTip
        super.setFont(font);
        // On every action event the tooltip becomes the trimmed text of the selected item when
        // autoToolTip is on; otherwise it is cleared.
        addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent ae) {
                if ((getAutoToolTip()) && (getSelectedItem() != null)) {
                    String s = "";
                    if (getSelectedItem() != null) s = getSelectedItem().toString().trim();
                    setToolTipText(s);
                } else {
                    setToolTipText("");
                }
            }
        });

        // jlabel con background para que se vean las selecciones al estar activo (desplegado)
        setRenderer(new ListCellRenderer()
        {
            public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                JLabel jl = new JLabel();
                
                if (value != null) {
                    jl.setText(value.toString());
                    jl.setToolTipText(value.toString().trim());
                }
                jl.setFont(list.getFont());
                jl.setForeground(list.getForeground());
                
                if (isSelected) {
                    jl.setBackground(list.getSelectionBackground());
                    jl.setForeground(list.getSelectionForeground());
                    jl.setOpaque(true);
                }
                return jl;
            }
        });
    }

    public static void setDefaultForzar(int forzar)
    {
        defaultForzar = forzar;
    }

    public static void setDefaultAutoToolTip(boolean autoToolTip)
    {
        defaultAutoToolTip = autoToolTip;
    }

    public static void setDefaultFont(Font f)
    {
        ExtraComboBox.font = f;
    }

    public static Font getDefaultFont()
    {
        return font;
    }

    public void setForzar(int forzar)
    {
        this.forzar = forzar;
    }

    public int getForzar()
    {
        return forzar;
    }

    public void setAutoToolTip(boolean autoToolTip)
    {
        this.autoToolTip = autoToolTip;
    }

    public boolean getAutoToolTip()
    {
        return autoToolTip;
    }

    /**
     * Stores the color before applying it so that setObligatorio(false) can restore it later.
     */
    public void setBackground(Color background)
    {
        this.background = background;
        super.setBackground(background);
    }

    public void setObligatorio(boolean obligatorio)
    {
        this.obligatorio = obligatorio;
        if (obligatorio) super.setBackground(BACKGROUND_OBLIGATORIO);
        else super.setBackground(background);
    }

    public boolean isObligatorio()
    {
        return obligatorio;
    }

    /**
     * The codes in the comments pick the rule. For example, "ana maría" becomes "Ana maría" with
     * -4 and "Ana maría" with -5, while "aNA" becomes "Ana" only with -5. Any other forzar,
     * including the default -1, returns the text unchanged.
     */
    private String fuerza(String s)
    {
        String str = s;
        switch (getForzar())
        {
            case -4: // primera letra en mayuscula
                if (str.length() > 0)
                {
                    str = str.substring(0, 1).toUpperCase() + str.substring(1);
                }
                break;
            case -2: // todo en mayusculas
                str = str.toUpperCase();
                break;
            case -3: // todo en minusculas
                str = str.toLowerCase();
                break;
            case -5: // solo la primera letra en mayuscula
                str = str.toUpperCase();
                if (str.length() > 1) str = str.substring(0, 1) + str.substring(1).toLowerCase();
                break;
        }
        return str;
    }

    // codigos
    public void setCodigos(Vector codigos)
    {
        this.codigos = codigos;
    }

    public Vector getCodigos()
    {
        return codigos;
    }

    /**
     * The item is used as its own code, so the codes Vector gains exactly one entry for each item.
     */
    public void addItem(Object obj)
    {
        addItemAndCode(obj, obj);
    }

    public void addItemAndCode(Object obj, Object code)
    {
        if (obj instanceof String)
        {
            super.addItem(fuerza((String)obj));
        }
        else
        {
            super.addItem(obj);
        }
        // The code is appended after super.addItem. Any listener fired while the first item is
        // auto-selected runs before its code exists, so getSelectedCodigo can return null there.
        codigos.addElement(code);
    }

    /**
     * An index outside the codes, including -1 for no selection, yields null rather than an
     * exception.
     */
    public Object getCodigoAt(int index)
    {
        if ((index >= 0) && (index < codigos.size()))
        {
            return codigos.elementAt(index);
        }
        return null;
    }

    public Object getSelectedCodigo()
    {
        return getCodigoAt(getSelectedIndex());
    }

    public void insertItemAt(Object obj, int index)
    {
        insertItemAndCodeAt(obj, obj, index);
    }

    public void insertItemAndCodeAt(Object obj, Object code, int index)
    {
        if (obj instanceof String)
        {
            super.insertItemAt(fuerza((String)obj), index);
        }
        else
        {
            super.insertItemAt(obj, index);
        }
        // The item and its code are inserted at the same index, which shifts the later entries of
        // both lists together.
        codigos.insertElementAt(code, index);
    }

    public void removeAllItems()
    {
        super.removeAllItems();
        // A new Vector is assigned rather than the old one being cleared, so a Vector passed
        // earlier to setCodigos keeps its contents.
        codigos = new Vector();
    }

    /**
     * Finds the first item equal to obj and drops the code at that index before the item itself is
     * removed. String items were stored after fuerza, so obj must match the forced text, and obj
     * must be non-null.
     */
    public void removeItem(Object obj)
    {
        for (int i = 0; i < super.getItemCount(); i++)
        {
            if (obj.equals(super.getItemAt(i)))
            {
                codigos.remove(i);
                break;
            }
        }
        super.removeItem(obj);
    }

    public void removeItemAt(int index)
    {
        super.removeItemAt(index);
        codigos.remove(index);
    }

    public void removeItemWithCode(Object code)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            Object cod = getCodigoAt(i);
            // code must be non-null because equals is called on it.
            if (code.equals(cod))
            {
                removeItemAt(i);
            }
        }
    }

    /**
     * Replaces only the code at index; the displayed item is left as it was.
     */
    public void setCodigoAt(Object code, int index)
    {
        codigos.remove(index);
        codigos.insertElementAt(code, index);
    }

    public void setItemsAndCodes(Hashtable relacion)
    {
        for (Enumeration keys = relacion.keys(); keys.hasMoreElements();)
        {
            Object codigo = keys.nextElement();
            Object item = relacion.get(codigo);
            addItemAndCode(item, codigo);
        }
    }

    /**
     * indexOf compares with equals; a missing code gives -1, which leaves nothing selected.
     */
    public void setSelectedCode(Object code)
    {
        int codeIndex = codigos.indexOf(code);
        setSelectedIndex(codeIndex);
    }

    public void traduce(Traductor t)
    {
        if ((keyCodigo != null) && (keyDescripcion != null))
        {
            // A missing list is reported on the console and replaced by a single "(???)" entry, so
            // the combo still loads.
            Vector descClave = t.traduceMultiple(keyDescripcion);
            if (descClave == null)
            {
                System.out.println("AVISO: No se encontró una traducción múltiple para " + keyDescripcion +
                                   " con el idioma " + t.getIdioma());
                descClave = new Vector();
                descClave.addElement("(???)");
            }

            Vector clave = t.traduceMultiple(keyCodigo);
            if (clave == null)
            {
                System.out.println("AVISO: No se encontró una traducción múltiple para " + keyCodigo +
                                   " con el idioma " + t.getIdioma());
                clave = new Vector();
                clave.addElement("(???)");
            }

            // Uses the valorDefecto and tieneBlanco fixed by the constructor.
            cargaCombo(descClave, clave, valorDefecto, tieneBlanco);
        }
    }

    public void cargaCombo(Vector descClave, Vector clave)
    {
        cargaCombo(descClave, clave, null, false);
    }

    public void cargaCombo(Vector descClave, Vector clave, String valorDefecto)
    {
        cargaCombo(descClave, clave, valorDefecto, false);
    }

    public void cargaCombo(Vector descClave, Vector clave, boolean conOpcionEnBlanco)
    {
        cargaCombo(descClave, clave, null, conOpcionEnBlanco);
    }

    /**
     * Saves the selected code, clears everything, optionally adds " " with code "", and pairs each
     * description with the code at the same index, or with itself when codes run out. valorDefecto
     * is then selected, but the saved code overrides it if there is no valorDefecto or the saved
     * code is still present. For example, with saved "ES", valorDefecto "FR" and codes {ES,FR}, ES
     * stays selected. If valorDefecto is null and ES has gone, the selection is cleared.
     */
    public void cargaCombo(Vector descClave, Vector clave, String valorDefecto,
                            boolean conOpcionEnBlanco)
    {
        Object selectedCode = getSelectedCodigo();
        removeAllItems();

        // si se desea, anyade una opcion en blanco al principio
        if (conOpcionEnBlanco)
            addItemAndCode(" ", "");

        for (int i = 0; i < descClave.size(); i++)
        {
            Object codigo = descClave.elementAt(i);
            if (i < clave.size()) codigo = clave.elementAt(i);
            addItemAndCode(descClave.elementAt(i), codigo);
        }

        if (valorDefecto != null)
        {
            setSelectedCode(valorDefecto);
        }
        if ((selectedCode != null) && ((valorDefecto == null) || codigos.contains(selectedCode)))
        {
            setSelectedCode(selectedCode);
        }
    }

    // métodos útiles (relacionados con los otros)
    public static void cargaPaises(ExtraComboBox jCCombo, Traductor t)
    {
        Vector descClave = t.traduceMultiple("PAISES");
        Vector clave = t.traduceMultiple("CODIGOSPAISES");

        // A blank first entry is recognised by its code "" at index 0, so the reload keeps it or
        // omits it as before; an empty combo yields null and gets no blank.
        boolean tieneBlanco = (("").equals(jCCombo.getCodigoAt(0)));
        jCCombo.cargaCombo(descClave, clave, tieneBlanco);
    }

    public static void cargaProvincias(ExtraComboBox jCCombo, Traductor t)
    {
        Vector descClave = t.traduceMultiple("LISTAPROVINCIAS");
        Vector clave = t.traduceMultiple("CODIGOPROVINCIAS");

        // Uses the same blank-entry check as cargaPaises, with the province lists.
        boolean tieneBlanco = (("").equals(jCCombo.getCodigoAt(0)));
        jCCombo.cargaCombo(descClave, clave, tieneBlanco);
    }
}
