/*
 * Tabbed pane that keeps each tab's untranslated label key so every recorded title can be
 * retranslated when the language changes.
 */
package com.zenmeto.componentes;

import com.zenmeto.utiles.ResourceManager;
import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * JTabbedPane con lista de traducción.
 */
public class MiTabbedPane extends JTabbedPane implements Traducible {
    /**
     * Maps each tab's component to its label key; only tabs added through the three-argument
     * addTab are recorded.
     */
    Hashtable hTrads = new Hashtable();

    public void addTab(String s, Icon icon, Component comp) {
        hTrads.put(comp,s);
        super.addTab(ResourceManager.getInstance().getMultiLanguageManager().traduce(s),icon,comp);
    }

    public void traduce(Traductor t) {
        Enumeration enumer = hTrads.keys();
        while (enumer.hasMoreElements()) {
            Component com = (Component) enumer.nextElement();
            String s = (String) hTrads.get(com);
            // Finds the component's current index, so titles follow their tabs even after
            // positions change.
            super.setTitleAt(super.indexOfComponent(com),t.traduce(s));
        }
    }
}
