package com.zenmeto.componentes;

import com.zenmeto.utiles.UtilGeneral;
import com.zenmeto.utiles.UtilNumeros;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** TextBox con extensiones
 */
 
public class ExtraTextField extends JTextField implements Validable,Transferible 
{
  private static final long serialVersionUID = -1643965417720994559L;
/** Fuente por defecto de los campos
 */
	
	private static Font font=new Font("Helvetica",Font.PLAIN,12);

/** Constante que indica que no hay número máximo de columnas
 */

	public static final int SIN_LIMITE=-1;
	
/** Constante que indica el tipo del campo es alfanumérico
 * @see setTipo
 * @see getTipo
 */

	public static final int ALFANUMERICO=0;
	
/** Constante que indica el tipo del campo es entero
 * @see setTipo
 * @see getTipo
 */

	public static final int ENTERO=1;

/** Constante que indica el tipo del campo es decimal
 * @see setTipo
 * @see getTipo
 */

	public static final int DECIMAL=2;

/** Constante que indica el tipo del campo es numerico
 */

	public static final int NUMERICO=3;

/** Constante que indica el tipo del campo es decimal usando punto o coma indistintamente
 * @see setTipo
 * @see getTipo
 */

	public static final int DECIMAL_PUNTO_O_COMA=4;

/** Constante que indica que el texto debe ir en mayusculas y minusculas
 */

	public static final int MAYUSCULAS_Y_MINUSCULAS=-1;

/** Constante que indica que el texto debe ir todo en mayusculas
 * @see setForzar
 * @see getForzar
 */

	public static final int SOLO_MAYUSCULAS=-2;

/** Constante que indica que el texto debe ir todo en minusculas
 * @see setForzar
 * @see getForzar
 */

	public static final int SOLO_MINUSCULAS=-3;

/** Constante que indica que el texto debe ir con la primera letra en mayuscula
 */

	public static final int PRIMERA_MAYUSCULA=-4;

/** Constante que indica que el texto debe ir con primera letra mayuscula y resto en minúsculas
 * @see setForzar
 * @see getForzar
 */

	public static final int PRIMERA_MAYUSCULA_RESTO_MINUSCULAS=-5;

/** Metodo de forzado de letras por defecto
 */

	private static int defaultForzar=-1;

/** Indicador de si acepta números negativos por defecto
 */

	private static boolean defaultAceptaNumerosNegativos=true;

/** Indicador de si se va al principio de campo automáticamente al modificar su texto por defecto
 */

	private static boolean defaultIrAPrincipioDeCampoEnSetText=false;

	private int numeroDecimalesAPuntuar=2;

/** Background por defecto del campo
 */

	public static Color BACKGROUND_DEFAULT=Color.white;

/** Background del campo cuando es obligatorio
 */

	public static Color BACKGROUND_OBLIGATORIO=Color.white;

/** Background del campo cuando es calculado
 */

	public static Color BACKGROUND_CALCULADO=Color.lightGray;

/** Color de fondo del campo
 */

	private Color background=BACKGROUND_DEFAULT;

/** Indica si el campo es obligatorio
 */


	private boolean obligatorio=false;
	private boolean autoTransferFocus=false;

/** Indica si el campo debe usar solo mayusculas y minusculas
 */

	private boolean canonico=false;
	
/** Documento queindica se encarga de todo el manejo del campo
 */

	private ExtraTextFieldDocument etfd=null;

/** Indica si va al principio del campo al modificarse su texto
 */

	private boolean irAPrincipioDeCampoEnSetText=defaultIrAPrincipioDeCampoEnSetText;

/** MaxSize
 */

	private int maxSize=SIN_LIMITE;

/** Tipo del campo 
 * @see ALFANUMERICO
 * @see NUMERICO
 * @see DECIMAL
 */

	private int maskType=ALFANUMERICO;

/** Indica al metodo de forzado de letras
 */

	private int forzar=defaultForzar;

/** Indica si el campo acepta numeros negativos
 */

	private boolean aceptaNumerosNegativos=defaultAceptaNumerosNegativos;
	
	public void setNumeroDecimalesAPuntuar(int numeroDecimalesAPuntuar)
	{
		this.numeroDecimalesAPuntuar=numeroDecimalesAPuntuar;
	}

/**
 * Extrae el texto del document y realiza las tranformaciones que se especifican a traves de los metodos de la clase
 */

	public String getTransferibleValue()
	{	
		String value=getText();
		if((getTipo()==DECIMAL || getTipo()==DECIMAL_PUNTO_O_COMA) && !value.trim().equals(""))
		{
			value=UtilNumeros.getLongSinDecimales(value,numeroDecimalesAPuntuar).toString();
		}
		else if(getTipo()==ENTERO)
		{
			value=UtilNumeros.despuntua(value);
		}
		return value;
	}

/**
 * Introduce el texto del document realizando las tranformaciones que se especifican a traves de los metodos de la clase
 */

	public void setTransferibleValue(String v)
	{	
		if((getTipo()==DECIMAL || getTipo()==DECIMAL_PUNTO_O_COMA) && !v.trim().equals(""))
		{
			v=UtilNumeros.getStringConDecimales(UtilNumeros.getLongFromString(v),numeroDecimalesAPuntuar);
		}
		else if(getTipo()==ENTERO)
		{
			v=UtilNumeros.puntua(v);
		}
		setText(v);
	}
	
	
/**
 * Indica si el campo es obligatorio y está relleno
 */

	public boolean isOk()
	{
		if (isObligatorio() && ((getText()==null) || ("".equals(getText()))))
		{
				return false;
		}
		return true;
	}


/** Constructor de un campo por defecto
 * @param o Indica si el campo es obligatorio
 */
	public ExtraTextField(boolean o)
	{
		this(SIN_LIMITE);
		setObligatorio(o);
	}
/** Constructor de un campo por defecto
 */

	public ExtraTextField()
	{
		this(SIN_LIMITE);
	}

/** Constructor de un campo por defecto
 */
	public ExtraTextField(boolean o,int numColumns)
	{
		this(numColumns);
		setObligatorio(o);
	}

/** Constructor de un campo por defecto
 * @param numColumns Número de columnas del campo
 */

	public ExtraTextField(int numColumns)
	{
		this(numColumns,ALFANUMERICO);
	}

/** Constructor de un campo indicando el tipo
 * @param numColumns Número de columnas del campo
 * @param type Tipo del campo @see ALFANUMERICO @see ENTERO @see DECIMAL
 */

	public ExtraTextField(int numColumns, int type)
	{
		this(numColumns,type,defaultForzar);
	}
/** Constructor de un campo por defecto
 */
	public ExtraTextField(boolean o,int numColumns, int type)
	{
		this(numColumns,type);
			setObligatorio(o);
	}

/** Constructor de un campo indicando el tipo y el valor para forzar las letras
 * @see SIN_LIMITE @see MAYUSCULAS_Y_MINUSCULAS @see SOLO_MAYUSCULAS @see SOLO_MINUSCULAS @see PRIMERA_MAYUSCULA @see PRIMERA_MAYUSCULA_RESTO_MINUSCULAS
 * @param numColumnas Número de columnas del campo
 * @param tipo Tipo de campo
 */

	public ExtraTextField(int numColumnas,int tipo,int forzar)
	{
		setNumColumnas(numColumnas);
		setTipo(tipo);
		setForzar(forzar);
		init();
	}
	
/** Inicializaciones del campo
 */

	private void init()
	{
		etfd=new ExtraTextFieldDocument(this);
		super.setDocument(etfd);
		super.setBackground(background);
		super.setFont(font);
		if (getTipo()==DECIMAL || getTipo()==DECIMAL_PUNTO_O_COMA || getTipo()==ENTERO)
			super.setHorizontalAlignment(JTextField.RIGHT);
	}

/** Define el onjetos Font por defecto, en los cuales usarán los campos.
 * No control de los resultados, la fuente tiene que soportar los conjuntos de caracteres especiales.
 * @param fuente famila tipografica de fuentes
 * @see Font
 */
	public static void setDefaultFont(Font fuente)
	{
		font=fuente;
	}

/** Devuelve el conjunto Font def por defecto.
 * @see Font
 */
	public static Font getDefaultFont()
	{
		return font;
	}

/** Define el metodo de forzado de letras por defecto
 * @see SIN_LIMITE @see MAYUSCULAS_Y_MINUSCULAS @see SOLO_MAYUSCULAS @see SOLO_MINUSCULAS @see PRIMERA_MAYUSCULA @see PRIMERA_MAYUSCULA_RESTO_MINUSCULAS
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

/** Define la aceptacion de numeros negativos por defecto
 * @param aceptaNumerosNegativos Acepta números negativos
 */

	public static void setDefaultAceptaNumerosNegativos(boolean aceptaNumerosNegativos)
	{
		defaultAceptaNumerosNegativos=aceptaNumerosNegativos;
	}

/** Devuelve si acepta numeros negativos
 * @return Si acepta numeros Negativos o no
 */

	public static boolean getDefaultAceptaNumerosNegativos()
	{
		return defaultAceptaNumerosNegativos;
	}
	
/** Define si el campo debe ir al principio del texto al cambiarlo con setText
 * @param irAPrincipioDeCampoEnSetText Si se va al principio del campo o no cuando cambia el texto
 */

	public static void setDefaultIrAPrincipioDeCampoEnSetText(boolean irAPrincipioDeCampoEnSetText)
	{
		defaultIrAPrincipioDeCampoEnSetText=irAPrincipioDeCampoEnSetText;
	}

/** Indica si el campo debe estar al principio del texto al cambiarlo con setText
 * @return Devuelve si debe ir o no al principio del campo
 */

	public static boolean getDefaultIrAPrincipioDeCampoEnSetText()
	{
		return defaultIrAPrincipioDeCampoEnSetText;
	}

/** Define si el campo debe ir al principio del texto al cambiarlo con setText
 * @param irAPrincipioDeCampoEnSetText Si se va al principio del campo o no cuando cambia el texto
 */

	public void setIrAPrincipioDeCampoEnSetText(boolean irAPrincipioDeCampoEnSetText)
	{
		this.irAPrincipioDeCampoEnSetText=irAPrincipioDeCampoEnSetText;
	}

/** Indica si el campo debe estar al principio del texto al cambiarlo con setText
 * @return Devuelve si debe ir o no al principio del campo
 */

	public boolean getIrAPrincipioDeCampoEnSetText()
	{
		return irAPrincipioDeCampoEnSetText;
	}
	
/** Define si transferir el foco al cumplirse la cuota máxima
 */
	
	public void setAutoTransferFocus(boolean autoTransferFocus)
	{
		this.autoTransferFocus=autoTransferFocus;
	}

/** Indica si transferir el foco al cumplirse la cuota máxima
 */
	
	public boolean getAutoTransferFocus()
	{
		return autoTransferFocus;
	}

/** Define el número de columnas
 * @param numColumnas Número de columnas
 */

	public void setNumColumnas(int numColumnas)
	{ 
		this.maxSize=numColumnas;
	}

/** Recuper el número de columnas
 * @return Número de columnas
 */

	public int getNumColumnas()
	{ 
		return maxSize;
	}

/** Define el tipo del campo
 * @param type Tipo del campo @see ALFANUMERICO @see ENTERO @see DECIMAL
 */

	public void setTipo(int type)
	{ 
		maskType=type;
	}

/** Recupera el tipo del campo
 * @return Tipo de campo de campo @see ALFANUMERICO @see ENTERO @see DECIMAL
 */

	public int getTipo()
	{ 
		return maskType;
	}

/** Define el metodo de forzado de letras
 * @see MAYUSCULAS_Y_MINUSCULAS @see SOLO_MAYUSCULAS @see SOLO_MINUSCULAS @see PRIMERA_MAYUSCULA @see PRIMERA_MAYUSCULA_RESTO_MINUSCULAS
 * @param forzar Modo de forzado de letras
 */

	public void setForzar(int forzar)
	{ 
		this.forzar=forzar;
	}

/** Recupera el metodo de forzado de letras
 * @return Metodo de forzado de letras @see MAYUSCULAS_Y_MINUSCULAS @see SOLO_MAYUSCULAS @see SOLO_MINUSCULAS @see PRIMERA_MAYUSCULA @see PRIMERA_MAYUSCULA_RESTO_MINUSCULAS
 */

	public int getForzar()
	{ 
		return forzar;
	}

/** Define si el campo acepta numeros negativos
 * @param aceptaNumerosNegativos Si acepta numerosNegativos
 */

	public void setAceptaNumerosNegativos(boolean aceptaNumerosNegativos)
	{
		this.aceptaNumerosNegativos=aceptaNumerosNegativos;
	}

/** Indica si el campo acepta numeros negativos
 * @return Si acepta numerosNegativos
 */

	public boolean getAceptaNumerosNegativos()
	{
		return aceptaNumerosNegativos;
	}

/** Define el color de fondo del campo
 * @param background Color de fondo del campo
 */

	public void setBackground(Color background)
	{ 
		this.background=background;
		super.setBackground(background);
	}

/** Fija el campo como obligatorio. AL OBLIGATORIO SE LE VUELVE A SOBREESCABIR EL BACKGROUND
 * @param obligatorio Indica si se obliga la introducción del campo
 */

	public void setObligatorio(boolean obligatorio)
	{ 
		this.obligatorio=obligatorio;
		if (obligatorio)
		{
			super.setBackground(BACKGROUND_OBLIGATORIO);
		}
		else
		{
			super.setBackground(background);
		}
	}

/** 
 * @return Indica si se obliga la introducción del campo
 */

	public boolean isObligatorio()
	{ 
		return obligatorio;
	}
/** 
 * Define el campo como calculado lo que le acreuita ciertos comportamientos
 */

	public void setCalculado()
	{
		setBackground(BACKGROUND_CALCULADO);
		setHorizontalAlignment(JTextField.RIGHT);
		setEditable(false);
	}
/** Fija el campo como canónico.
 * @param canonico El texto debe estar en mayusculas y minusculas
 */
	public void setCanonico(boolean canonico)
	{
		this.canonico=canonico;
	}
/** Devuelve si el texto debe estar en mayusculas y minusculas
 * @return Indica si se obliga el texto a mayusculas y minusculas
 */

	public boolean isCanonico()
	{
		return this.canonico;
	}
	
/** 
 * Cambia el texto y, si se indica, va al principio del campo
 */

	public void setText(String s)
	{
		super.setText(s);
		if (getIrAPrincipioDeCampoEnSetText()) super.setCaretPosition(0);
	}
	
	/**
	 * Documento que comprueba los caracteres correctos para cada tipo del campo,
	 * limita su longitud a maxSize y fuerza las mayusculas y minusculas.
	 */

	static class ExtraTextFieldDocument extends PlainDocument 
	{
	  private static final long serialVersionUID = -3299428574773793321L;
		
		final ExtraTextField textField;
	
		private final char[] charNoPermitidos={
				(char)0,(char)1,(char)2,(char)3,(char)4,(char)5,(char)6,(char)7,
				(char)8,(char)9,(char)10,(char)12,(char)13,(char)14,(char)15,
				(char)18,(char)19,(char)16,(char)17,(char)18,(char)19,(char)20,(char)21,
				(char)22,(char)23,(char)28,(char)29,(char)24,(char)25};
	
	/**
	 * Constructor
	 */
	
		ExtraTextFieldDocument(ExtraTextField field)
		{
			super();
			textField=field;
		}
	
		/**
		 * Inserta una cadena de caracteres en el Document comprobando que es válida y no supera el maxSize
		 * @exception BadLocationException the given insert position is not a valid position within the document
		 */
	
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
		{
			StringBuffer strnet=new StringBuffer();
			if(conteCaractersIlegals(str,strnet))
			{
				str=strnet.toString();
			}
			if(textField.isCanonico()) str=UtilGeneral.getStringSoloConLetras(str);
			if (textField.getTipo()==NUMERICO)
			{
				for (int index=0;index<str.length();index++)
				{
					if (str.charAt(index)<'0' || str.charAt(index)>'9') return;
				}
			}
			
			if (textField.getTipo()!=NUMERICO && textField.getTipo()!=ALFANUMERICO && !textField.getAceptaNumerosNegativos()){
				if (str.indexOf("-")!=-1) return;
			}
		
			if (textField.maxSize!=-1)
			{
				int oldTextLength=getLength();
				int newTextLength=str.length();
				if (textField.getTipo()!=ALFANUMERICO && textField.getTipo()!=NUMERICO)
				{
					for (int index=0;index<getLength();index++)
					{
						if (getText(0,getLength()).charAt(index)==',' || getText(0,getLength()).charAt(index)=='.') oldTextLength--;
					}
					for (int index=0;index<str.length();index++)
					{
						if (str.charAt(index)==',' || str.charAt(index)=='.') newTextLength--;
					} 			   
				}
	
				if ((oldTextLength+newTextLength)>=textField.maxSize)
				{
					if (textField.getTipo()!=ALFANUMERICO && textField.getTipo()!=NUMERICO)
					{
						String strFiltered="";
						int counter=0;
						for (int index=0;index<str.length() && oldTextLength+counter!=textField.maxSize;index++)
						{
							if (str.charAt(index)!=',' && str.charAt(index)!='.') counter++;
							strFiltered+=str.charAt(index);
						}
						str=strFiltered;
					}
					else
					{
						str=str.substring(0,textField.maxSize-getLength());
					}
					if(textField.getAutoTransferFocus())
					{
						textField.transferFocus();
					}
				}
			}

		String cadenaVieja=getText(0,getLength());
		String cadenaResultante=cadenaVieja.substring(0,offs)+str+cadenaVieja.substring(offs);

		switch(textField.getTipo())
		{
			case ENTERO:if (!(offs==0 && (str.equals("-") || str.equals("+")) && !cadenaVieja.startsWith("-") && !cadenaVieja.startsWith("+")) && !(UtilNumeros.isEntero(cadenaResultante) && cadenaResultante.indexOf(",")==-1)) return;
							break;
		
			case DECIMAL:if (!(offs==0 && (str.equals("-") || str.equals("+")) && !cadenaVieja.startsWith("-") && !cadenaVieja.startsWith("+")) && !UtilNumeros.isReal(cadenaResultante)) return;
							break;
		
			case NUMERICO:
							break;
		case DECIMAL_PUNTO_O_COMA:
							if (cadenaVieja.indexOf(".")>0 &&  (str.compareTo(",")==0))
							{
									return;
							}
							else if (!(offs==0 && (str.equals("-") || str.equals("+")) && !cadenaVieja.startsWith("-") && !cadenaVieja.startsWith("+")) && !UtilNumeros.isRealConPuntoComa(cadenaResultante)) return;
							break;
		}


			switch (textField.getForzar())
			{
				case SOLO_MAYUSCULAS:str=str.toUpperCase();
														 break;
				case SOLO_MINUSCULAS:str=str.toLowerCase();
														 break;
				case PRIMERA_MAYUSCULA_RESTO_MINUSCULAS:str=str.toLowerCase();
				case PRIMERA_MAYUSCULA:if (offs==0 && str.length()>0) str=str.substring(0,1).toUpperCase()+str.substring(1);//poner a mayusculas primera letra
															break;
			}
	    super.insertString(offs, str, a);
		}
		
		private boolean conteCaractersIlegals(String str, StringBuffer cnv)
		{
			boolean ret=false;
			for(int k=0;k<str.length();k++)
			{
				char c=str.charAt(k);
				int ci=(int)c;
				if(c<32 && noPermitido(c))
				{
					ret=true;
					if(ci<10) cnv.append("&#00"+ci);
					else cnv.append("&#0"+ci);
				}
				else
				{
					cnv.append(c);
				}
			}
			return ret;
		}
		private boolean noPermitido(char c)
		{
			boolean ret=false;
			for(char k=0;k<charNoPermitidos.length;k++)
			{
				if(charNoPermitidos[k]==c)
				{
					ret=true;
					break;
				}
			}
			return ret;
		}
	}
}
