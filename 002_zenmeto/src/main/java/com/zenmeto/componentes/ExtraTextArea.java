package com.zenmeto.componentes;

import com.zenmeto.utiles.UtilGeneral;

import java.util.StringTokenizer;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** TextArea con extensiones
 */

public class ExtraTextArea extends JTextArea implements Transferible 
{
	/** Metodo de forzado de letras por defecto
	 */

	private static int defaultForzar=-1;

	/** Indica si el texto debe ir solo con letras
	 */
	
	private boolean canonico=false;

	private int maxColumnas=-1;

	private int maxFilas=-1;

	private int forzar=defaultForzar;
	
	/** Constructor por defecto
	 */

	public ExtraTextArea() 
	{	
		this(-1,-1,defaultForzar);
	}

	/** Constructor que indica el número de filas y columnas y usa el valor por defecto para forzar
	 * @see SIN_LIMITE
	 * @param numFilas Número de filas
	 * @param numColumnas Número de columnas
	 */

	public ExtraTextArea(int numFilas,int numColumnas)
	{ 
		this(numFilas,numColumnas,defaultForzar);
	}

	/** Constructor que indica el número de columnas y el valor para forzar las letras
	 * @see SIN_LIMITE @see MAYUSCULAS_Y_MINUSCULAS @see SOLO_MAYUSCULAS @see SOLO_MINUSCULAS @see PRIMERA_MAYUSCULA @see PRIMERA_MAYUSCULA_RESTO_MINUSCULAS
	 * @param numFilas Número de filas
	 * @param numColumnas Número de columnas
	 * @param forzar Método de forzado de letras
	 */

	public ExtraTextArea(int numFilas,int numColumnas,int forzar)
	{
		setNumColumnas(numColumnas);
		setNumFilas(numFilas);
		setForzar(forzar);
		init();
	}
	private void init()
	{
		super.setDocument(new ExtraTextAreaDocument(this,this));
	}

	/** Define el número de columnas
	 * @param numColumnas Número de columnas
	 */

	public void setNumColumnas(int numColumnas)
	{ 
		this.maxColumnas=numColumnas;
	}

	/** Recuper el número de columnas
	 * @return Número de columnas
	 */

	public int getNumColumnas()
	{ 
		return maxColumnas;
	}
	/** Define el número de filas
	 * @param numFilas Número de filas
	 */

	public void setNumFilas(int numFilas)
	{ 
		this.maxFilas=numFilas;
	}

	/** Recuper el número de filas
	 * @return Número de filas
	 */

	public int getNumFilas()
	{ 
		return maxFilas;
	}
	/**@see Transferible Transferible
	 */

	public String getTransferibleValue()
	{	
		return getText();
	}

	/**@see Transferible Tranasferible
	 */

	public void setTransferibleValue(String v)
	{	
		setText(v);
	}
	
/** Define si el texto es solo en mayusculas y minusculas
 */
	public void setCanonico(boolean canonico)
	{
		this.canonico=canonico;
	}
/** Indica si el texto es solo en mayusculas y minusculas
 */
	public boolean isCanonico()
	{
		return this.canonico;
	}

/** Define el metodo de forzado de letras por defecto
 * @param forzar Modo de forzado de letras
 */
	public static void setDefaultForzar(int forzar)
	{
		defaultForzar=forzar;
	}

/** Devuelve el metodo de forzado de letras por defecto
 * @return Metodo de forzado de letras
 */
	public static int getDefaultForzar()
	{
		return defaultForzar;
	}

/** Define el metodo de forzado de letras
 * @param forzar Modo de forzado de letras
 */
	public void setForzar(int forzar)
	{
		this.forzar=forzar;
	}

/** Recupera el metodo de forzado de letras
 * @return Metodo de forzado de letras
 */
	public int getForzar()
	{
		return forzar;
	}
	
	/**
	 * Documento que limita el número de filas y columnas y fuerza las mayusculas y minusculas del texto.
	 */

	public static class ExtraTextAreaDocument extends PlainDocument
	{
	
		private ExtraTextArea eta=null;
	
		private final ExtraTextArea area;
	
		/**
		 * Constructor
		 */
	
		public ExtraTextAreaDocument(ExtraTextArea area,ExtraTextArea eta)
		{
			super();
			this.area=area;
			this.eta=eta;
		}
	
		/**
		 * Inserta una cadena de caracteres en el Document comprobando que no supera el número máximo de filas ni de columnas
		 * @exception BadLocationException the given insert position is not a valid position within the document
		 */
	
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			if(area.isCanonico()) str=UtilGeneral.getStringSoloConLetras(str);
			String cadenaCompleta=eta.getText().substring(0,offs)+str+eta.getText().substring(offs);

			StringTokenizer sT=new StringTokenizer(cadenaCompleta,"\n",true);
			final int numTokens=sT.countTokens();
			int filasContadas=0;
			for (int i=0;i<numTokens;i++)
			{
				String token=sT.nextToken();
				if (token.equals("\n")) filasContadas++;
				if (area.maxFilas!=-1 && filasContadas>=area.maxFilas) return;
				if (area.maxColumnas!=-1 && token.length()>area.maxColumnas) return;
			}
			
			switch (area.getForzar())
			{
				case ExtraTextField.PRIMERA_MAYUSCULA_RESTO_MINUSCULAS:str=str.toLowerCase();
				case ExtraTextField.PRIMERA_MAYUSCULA:if (offs==0 && str.length()>0) str=str.substring(0,1).toUpperCase()+str.substring(1);//poner a mayusculas primera letra
					break;
				case ExtraTextField.SOLO_MINUSCULAS:str=str.toLowerCase();
					break;
				case ExtraTextField.SOLO_MAYUSCULAS:str=str.toUpperCase();
					break;
			}
			super.insertString(offs, str, a);
		}
	}
	
	
}
