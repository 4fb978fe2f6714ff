/*
 * Walks a menu tree recursively and gives each item, as its mnemonic, the first letter of its text
 * not yet taken at the same menu level.
 */
package com.zenmeto.componentes.utiles;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class GeneradorHotkeys
{
	private GeneradorHotkeys() {}
	
	public static void setHotkeys(JMenuBar jMenuBar) 
	{
		setHotkeys(jMenuBar.getSubElements());
	}
	
	public static void setHotkeys(MenuElement[] menuElements) 
	{
		Vector mnemonics = new Vector();

		for (int i=0; i<menuElements.length; i++) 
		{
			JMenuItem menu = null; 
			
			if (menuElements[i] instanceof JMenu)  menu = (JMenu)menuElements[i];
			else if (menuElements[i] instanceof JMenuItem) menu = (JMenuItem)menuElements[i];
			else if (menuElements[i] instanceof JPopupMenu) GeneradorHotkeys.setHotkeys(menuElements[i].getSubElements());
			
			if (menu != null) 
			{
				String menuName = menu.getText();
				
				if (menuName != null) 
				{
					for (int index=0; index<menuName.length(); index++) 
					{
						// Letters are compared in upper case, so "File" and "format" both claim F;
						// an item whose letters are all taken gets no mnemonic.
						Character mnemonic = new Character(Character.toUpperCase(menuName.charAt(index)));
						
						if (!mnemonics.contains(mnemonic)) 
						{
							menu.setMnemonic(mnemonic.charValue());
							mnemonics.addElement(mnemonic);
							break;
						}
					}
				}

				// Submenus recurse with a fresh set of used letters, so a child may reuse its
				// parent's letter.
				if (menu instanceof JMenu) GeneradorHotkeys.setHotkeys(((JMenu)menu).getSubElements());
			}
		}
	}
}
