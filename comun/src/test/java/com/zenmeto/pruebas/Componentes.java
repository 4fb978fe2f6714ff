package com.zenmeto.pruebas;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

/**
 * Reaching the programs' components as a test drives them: by class, by field name, by menu text.
 */
public class Componentes
{
	/** every component of the class inside the container, at any depth */
	public static <T> List<T> todos(Container c, Class<T> clase)
	{
		List<T> l = new ArrayList<>();
		for (Component h : c.getComponents())
		{
			if (clase.isInstance(h)) l.add(clase.cast(h));
			if (h instanceof Container) l.addAll(todos((Container)h, clase));
		}
		return l;
	}

	/** the value of the object's field (of its class or a superclass) with that name */
	@SuppressWarnings("unchecked")
	public static <T> T campo(Object o, String nombre)
	{
		try
		{
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			{
				for (Field f : c.getDeclaredFields())
				{
					if (f.getName().equals(nombre))
					{
						f.setAccessible(true);
						return (T)f.get(o);
					}
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
		throw new AssertionError("no field " + nombre);
	}

	/** the component's focus listeners are told it lost the focus, as when the user leaves it */
	public static void pierdeFoco(Component c)
	{
		for (FocusListener l : c.getFocusListeners())
			l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
	}

	/** the menu item (at any depth) with that text */
	public static JMenuItem item(MenuElement[] elementos, String texto)
	{
		for (MenuElement e : elementos)
		{
			if (e instanceof JMenuItem && texto.equals(((JMenuItem)e).getText())) return (JMenuItem)e;
			JMenuItem i = item(e.getSubElements(), texto);
			if (i != null) return i;
		}
		return null;
	}
}
