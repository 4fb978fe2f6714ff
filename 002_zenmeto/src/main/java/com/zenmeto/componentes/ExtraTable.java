package com.zenmeto.componentes;

import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/** JTable con extensiones
 */

public class ExtraTable extends JTable implements Traducible
{
	private String[] keys=null;
	
/** Constructor por defecto
 */
	public ExtraTable()
	{
	}
	
/** Constructor a partir de las claves de sus columnas
 */
	public ExtraTable(String[] keys)
	{
		this();
		this.keys=keys;
	}
	
/** Constructor a partir de su modelo
 */
	public ExtraTable(TableModel tm)
	{
		super(tm);
	}
	
/** Constructor a partir de su modelo
 */
	public ExtraTable(TableModel tm,String[] keys)
	{
		this(tm);
		this.keys=keys;
	}
		
	/**
	 * La tecla Enter se pasa directamente a los KeyListener sin el tratamiento de la tabla
	 * @see java.awt.event.KeyListener KeyListener
	 * @param e Evento de teoclado
	 */
	protected void processKeyEvent(KeyEvent e)
	{
		if(e.getKeyCode()==KeyEvent.VK_ENTER)
		{
			EventListener[] el=super.getListeners(KeyListener.class);
			for(int i=0;i<el.length;i++)
			{
				KeyListener kl=(KeyListener)el[i];
				if(e.getID()==KeyEvent.KEY_PRESSED) kl.keyPressed(e);
				else if(e.getID()==KeyEvent.KEY_TYPED) kl.keyTyped(e);
				else if(e.getID()==KeyEvent.KEY_RELEASED) kl.keyReleased(e);
			}
		}
		else
		{
			super.processKeyEvent(e);
		}
	}
	
	public void setKeys(String[] keys)
	{
		this.keys=keys;
	}
	
	public String[]	getKeys()
	{
		return keys;
	}
	
	public Vector getKeysVector()
	{
		Vector v=new Vector();
		for(int i=0;i<keys.length;i++)
		{
			v.addElement(keys[i]);
		}
		return v;
	}
	
	public Vector getKeysVector(Traductor t)
	{
		Vector v=new Vector();
		for(int i=0;i<keys.length;i++)
		{
			v.addElement(t.traduce(keys[i]));
		}
		return v;
	}
	
	public void traduce(Traductor t)
	{
		if(keys!=null)
		{
			int cc=getTableHeader().getColumnModel().getColumnCount();
			while(cc<keys.length)
			{
				getTableHeader().getColumnModel().addColumn(new TableColumn(cc++));
			}
			for(int i=0;i<keys.length;i++)
			{
				getTableHeader().getColumnModel().getColumn(i).setHeaderValue(t.traduce(keys[i]));
			}
		}
	}
}
