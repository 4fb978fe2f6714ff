package com.zenmeto.pruebas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Answers the program's modal dialogs while a test drives it: each dialog that shows is recorded (its title and
 * texts) and handed to the next queued handler, or else closed (a JOptionPane gets the queued answer, by default
 * its first option).
 */
public class Dialogos
{
	public static final List<String> vistos = new ArrayList<>();
	private static final LinkedList<Consumer<JDialog>> manejadores = new LinkedList<>();
	private static final LinkedList<Object> respuestas = new LinkedList<>();
	/** dialogs seen showing once: they are answered at the next look, once they have settled */
	private static final Set<Window> recienAbiertos = Collections.newSetFromMap(new IdentityHashMap<>());

	static
	{
		Thread t = new Thread(() -> {
			while (true)
			{
				try
				{
					Thread.sleep(150);
					SwingUtilities.invokeAndWait(Dialogos::atiende);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** the next dialog goes to this handler instead of being closed */
	public static synchronized void siguiente(Consumer<JDialog> manejador)
	{
		manejadores.add(manejador);
	}

	/** the next option pane gets this value (JOptionPane.YES_OPTION, NO_OPTION ...) */
	public static synchronized void responde(Object respuesta)
	{
		respuestas.add(respuesta);
	}

	public static synchronized void limpia()
	{
		vistos.clear();
		manejadores.clear();
		respuestas.clear();
	}

	public static synchronized String todos()
	{
		return String.join("\n", vistos);
	}

	private static synchronized void atiende()
	{
		recienAbiertos.removeIf(w -> !w.isShowing());
		for (Window w : Window.getWindows())
		{
			if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog)w).isModal()) continue;
			if (recienAbiertos.add(w)) continue;
			recienAbiertos.remove(w);
			JDialog d = (JDialog)w;
			StringBuilder sb = new StringBuilder(String.valueOf(d.getTitle()));
			textos(d.getContentPane(), sb);
			vistos.add(sb.toString());
			if (!manejadores.isEmpty())
			{
				manejadores.removeFirst().accept(d);
				continue;
			}
			JOptionPane op = busca(d.getContentPane(), JOptionPane.class);
			if (op != null)
			{
				// later, as the pane resets its value when its "shown" event arrives
				Object valor = respuestas.isEmpty() ? (op.getOptions() != null ? op.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION)) : respuestas.removeFirst();
				SwingUtilities.invokeLater(() -> op.setValue(valor));
			}
			else
				d.setVisible(false);
		}
	}

	private static void textos(Container c, StringBuilder sb)
	{
		for (Component h : c.getComponents())
		{
			if (h instanceof JLabel) sb.append(" | ").append(((JLabel)h).getText());
			else if (h instanceof JTextComponent) sb.append(" | ").append(((JTextComponent)h).getText());
			else if (h instanceof AbstractButton) sb.append(" | ").append(((AbstractButton)h).getText());
			if (h instanceof JOptionPane) sb.append(" | ").append(((JOptionPane)h).getMessage());
			if (h instanceof Container) textos((Container)h, sb);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T busca(Container c, Class<T> clase)
	{
		for (Component h : c.getComponents())
		{
			if (clase.isInstance(h)) return (T)h;
			if (h instanceof Container)
			{
				T t = busca((Container)h, clase);
				if (t != null) return t;
			}
		}
		return null;
	}
}
