/*
 * Places a label above an input component, with an optional extra component at the right end of
 * the input's row, by setting absolute bounds in a panel with no layout manager. Sizes come from
 * the stored font's metrics and the current panel size. setText and setInnerWidth rebuild the
 * layout through addComponents, while setFont only stores the font until the next rebuild.
 */
package com.zenmeto.componentes;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
* 
* LabeledBox permite reproducir etiqueta y campo de datos con gran parametrización.
* 
*/

public class LabeledBox extends JPanel implements Situable
{
	public LabeledBox()
	{

	}

	public LabeledBox(ExtraLabel l,JComponent t,Font f,JComponent m)
	{
		this.font=f;
		this.label=l;
		this.input=t;
		this.extra=m;
		setOpaque(false);
		setBackground(BACKGROUND);
		setLayout(null);
	}

	public LabeledBox(ExtraLabel l,JComponent t,Font f)
	{
		this(l,t,f,null);
	}

	public LabeledBox(ExtraLabel l,JComponent t)
	{
		this(l,t,DEFAULT_FONT,null);
	}

	public LabeledBox(ExtraLabel l,JComponent t,JComponent m)
	{
		this(l,t,DEFAULT_FONT,m);
	}

	public void addComponents()
	{
		// Clears earlier children so each rebuild starts from an empty panel.
		removeAll();
		FontMetrics fm=getFontMetrics(font);
		int wL=fm.stringWidth(label.getText());
		int hL=fm.getHeight();
		// The box is as wide as the widest of the label text, the extra slot and the current size.
		// For example, with a 100 px label, an extra component and a panel width of 0, width is
		// 100.
		int width=Math.max(Math.max(wL,extra!=null?ANCHURA_EXTRA:0),getSize().width);
		int height=Math.max(hL+ESPACIADO+ALTURA_TEXTBOX,getSize().height);

		label.setFont(font);
		label.setBounds(0,0,width,hL);
		// The input takes the row minus the extra slot: in that example max(100-20, 0-20) = 80,
		// and the extra then starts at x = 80.
		input.setBounds(0,hL+ESPACIADO,Math.max(wL-(extra!=null?ANCHURA_EXTRA:0),getSize().width-(extra!=null?ANCHURA_EXTRA:0)),ALTURA_TEXTBOX);
		add(label);
		add(input);
		if(extra!=null)
		{
			extra.setBounds(Math.max(wL-ANCHURA_EXTRA,getSize().width-ANCHURA_EXTRA),hL+ESPACIADO,ANCHURA_EXTRA,ALTURA_TEXTBOX);
			extra.setFont(font);
			add(extra);
		}
		setSize(width,height);
	}	
/**Fija la fuente a utilizar
*/
	public void setFont(Font f)
	{
		this.font=f;
	}
	
	public void setText(String text)
	{
		label.setText(text);
		addComponents();
	}

	public void setInnerWidth(int width)
	{
		setSize(width,getSize().height);
		addComponents();
	}

	public int getInnerHeight() 
	{
		// Repeats the height rule of addComponents without laying anything out: with a 15 px font
		// line, max(15+4+22, current height).
		FontMetrics fm=getFontMetrics(font);
		int hL=fm.getHeight();
		int height=Math.max(hL+ESPACIADO+ALTURA_TEXTBOX,getSize().height);
		return height;
	} 

	public int getInnerWidth()
	{
		FontMetrics fm=getFontMetrics(font);
		int wL=fm.stringWidth(label.getText());
		int width=Math.max(Math.max(wL,extra!=null?ANCHURA_EXTRA:0),getSize().width);
		return width;
	}

	public ExtraLabel getLabel()
	{
		return this.label;
	}

	public JComponent getInput()
	{
		return this.input;
	}

	public JComponent getExtra()
	{
		return this.extra;
	}

  public static int ESPACIADO=4;
	public static int ALTURA_TEXTBOX=22;
	public static int ANCHURA_EXTRA=20;
	public static Color BACKGROUND=Color.lightGray;
	/**
	 * Read from ExtraLabel once, when this class is initialized.
	 */
	public static Font DEFAULT_FONT=ExtraLabel.getDefaultFont();


	private Font font=null;
	private ExtraLabel label=null;
	private JComponent input=null;
	private JComponent extra=null;

}
