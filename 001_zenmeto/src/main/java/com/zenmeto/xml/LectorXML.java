/*
 * Converts vehicle-tax declarations between the in-memory ImpuestoVehiculo and a generic
 * Declaracion tree of named blocks, coded data items and persons, and stores that tree as
 * deflate-compressed XML. Saving goes through getDeclaracionFromImpuesto and then
 * GuardaDeclaracion, which serialises with ObjectToXML and compresses. Loading goes the other way:
 * getDeclaracion inflates and parses a file, XMLToObject rebuilds the Declaracion, and
 * getImpuestoFromDeclaracion rebuilds the ImpuestoVehiculo, saving the file again when it had to
 * normalise a value. Separately, an instance acts as a DOMInterfaz callback that fills a
 * caller-supplied object by reflection. Those callbacks share a stack of parent objects and a
 * stack of field names, and inicioDocumento must run before any element callback.
 * replicarDeclaracion and BuscaPersona reuse stored files to seed a new declaration or to find a
 * person by NIF.
 */
package com.zenmeto.xml;

import com.zenmeto.Controlador;
import com.zenmeto.Model;
import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Datosdeclarante;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.entidades.DeclaracionImpuesto;
import com.zenmeto.entidades.Embarcacio;
import com.zenmeto.entidades.ImpuestoVehiculo;
import com.zenmeto.entidades.Municipi;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.Vehicle;
import com.zenmeto.util.StringUtil;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.conversor.ObjectToXML;
import com.zenmeto.xmlparser.conversor.XMLToObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class LectorXML implements DOMInterfaz
{
	/**
	 * Read once from the JVM's file.encoding property and written into the XML header of every
	 * file produced by GuardaDeclaracion and replicarDeclaracion.
	 */
	private static final String encoding = System.getProperty("file.encoding");

	/**
	 * When true, the DOMInterfaz callbacks trace each step to standard output; it is set only
	 * through the constructors.
	 */
	boolean debug = false;

	Object ObjectRead;			// El objeto que estamos leyendo del XML / la devolución
	Object ObjetoPadre;			// El objeto en el que estamos metiendo otras cosas
	Object ObjetoActual;			// El objeto que creamos al leer del XML

	Stack stack;			// Contiene los objetos padre recursivamente
	Stack pilaCampos;		// Contiene el nombre dado a los datos que tenemos que asociarles

	/**
	 * Name of the field to fill, taken from the last "rol" attribute seen. It is kept across later
	 * elements that carry no rol, and finElemento resets it from pilaCampos.
	 */
	String sNombreCampo;

	/**
	 * Crea una instancia sin traza.
	 *
	 * @see #LectorXML(boolean)
	 */
	public LectorXML()
	{
		super();

		debug = false;
	}

	/**
	 * Crea una instancia del lector de documentos XML.
	 * Si se especifica true, las acciones realizadas se muestran por la salida estándar.
	 *
	 * @param debugar	Si es true, se muestra la traza.
	 */
	public LectorXML(boolean debugar)
	{
		super();
		debug = debugar;
	}


	/**
	 * Devuelve el objeto construido a partir de un XML.
	 *
	 * @param objeto el objeto que pasar&aacute; a contener la informaci&oacute;n
	 * @param strNomXML el nombre del fichero XML de la declaraci&oacute;n a leer
	 * @return el objeto (en teoría el pasado) con la informaci&oacute;n contenida en la declaraci&oacute;n
	 * @exception Exception cuando ocurre alg&uacute;n error durante el procesamiento del fichero XML
	 * @see #construieixObjecte(Object, FileReader)
	 */
	public static Object readObject(Object objeto, String strNomXML) throws Exception
	{
		// Stays null when the file cannot be opened, because FileNotFoundException is caught and
		// printed here; any other exception reaches the caller.
		Object theObject = null;
		LectorXML oLectorXML = new LectorXML();

		try
		{
			FileReader lector = new FileReader(strNomXML);
			try
			{
				theObject = oLectorXML.construieixObjecte(objeto, lector);
			}
			finally
			{
				// Closing in finally releases the reader even when construieixObjecte throws.
				lector.close();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		return theObject;
	}

	/**
	 * Guarda el objeto que se va a leer y lo devuelve.
	 *
	 * @param objeto el objeto que pasará a contener la información
	 * @param lector el fichero XML abierto
	 * @return el objeto pasado
	 * @exception Exception cuando ocurre algún error durante el procesamiento del fichero XML
	 * @see #readObject(Object, String)
	 */
	public Object construieixObjecte(Object objeto, FileReader lector) throws Exception
	{
		// ObjectRead is the root that inicioDocumento later puts at the bottom of the parent
		// stack, so this call must come before the document callbacks run.
		ObjectRead = objeto;

		if (debug)
			System.out.println("El objeto que me han pasado es de la clase " + objeto.getClass().getName());

		objeto = ObjectRead;

		return objeto;
	}


	/**
	 * Construye el objeto cuando encuentra el tag de inicio de un nuevo elemento.
	 *
	 * @param strTag el nombre del tag
	 * @see DOMInterfaz#inicioElemento(String, Hashtable)
	 */
	public void inicioElemento(String strTag, Hashtable htElemento) throws Exception
	{

		String k = "";
		Field field = null;
		Field field2 = null;

		// A rol attribute names the field of the parent object that this element fills; when it is
		// absent, the name from an earlier element is reused.
		if (htElemento.get("rol") != null)
		{
			sNombreCampo = (String) htElemento.get("rol");
		}

		// Every start element with a non-empty current name pushes exactly one entry, even a
		// carried-over one, so finElemento can pop the name that belongs to the element it is
		// closing.
		if ((sNombreCampo != null) && (!"".equals(sNombreCampo)))
		{
			pilaCampos.push(sNombreCampo);
		}

		if (debug)
			System.out.println("Tratando inicioElemento de " + sNombreCampo + " que es del tipo " + strTag + " ");

		// The top of the stack is the object this element belongs to; for the first element that
		// is the root pushed by inicioDocumento.
		ObjetoPadre = stack.peek();

		// For an ordinary parent, the new object's class is the declared type of the named field,
		// created with its no-argument constructor. For example, rol="vehicle" on a parent with a
		// Vehicle field named vehicle creates a fresh Vehicle. If the field or constructor fails,
		// the error is printed and ObjetoActual keeps its previous object.
		if (sNombreCampo != null && !ObjetoPadre.getClass().getName().endsWith("Vector"))
		{
			try
			{
				ObjetoPadre = stack.peek();
				field2 = ObjetoPadre.getClass().getDeclaredField(sNombreCampo);
				ObjetoActual = field2.getType().newInstance();
			}
			catch (Exception e)
			{
				System.err.println(" error con el Campo " + sNombreCampo + " buscado en la clase " + ObjetoPadre.getClass().getName());
				e.printStackTrace();
			}

		}

		// A Vector parent has no typed field to inspect, so the tag must be a fully qualified
		// class name. The test only looks at the class name ending in "Vector".
		if (ObjetoPadre.getClass().getName().endsWith("Vector"))
		{
			ObjetoPadre = stack.peek();
			ObjetoActual = Class.forName(strTag).newInstance();
		}

		if (debug)
			System.out.println("Inicio elemento " + strTag);
		if (debug)
			System.out.println("Keys=" + htElemento.toString());

		// Every attribute except rol is copied into the field of the same name on the new object.
		for (Enumeration en = htElemento.keys(); en.hasMoreElements();)
		{
			k = (String) en.nextElement();

			if (!k.equals("rol"))
			{

				try
				{
					field = ObjetoActual.getClass().getDeclaredField(k);

					if (debug)
						System.out.println("Se asigna " + htElemento.get(k) + " al campo " + k + " que es de tipo " + field.getType().getName());

					// The field type is chosen by its class-name suffix. Integer and Long fields
					// are parsed from the attribute text, so "12a" throws NumberFormatException
					// out of this method. All other fields receive the raw attribute object and
					// must accept it.
					if (field.getType().getName().endsWith("Integer"))
					{
						Integer i = new Integer((String) htElemento.get(k));
						field.set(ObjetoActual, (Object) i);

					}
					else
						if (field.getType().getName().endsWith("Long"))
						{
							Long i = new Long((String) htElemento.get(k));
							field.set(ObjetoActual, (Object) i);
						}
						else
						{
							field.set(ObjetoActual, htElemento.get(k));
						}
				}
				catch (NoSuchFieldException e)
				{
					field = null;
					System.err.println("El campo " + k + " no existe en la clase " + ObjetoActual.getClass().getName());
				}
				catch (IllegalAccessException e)
				{
					field = null;
					System.err.println("El campo " + k + " existe en la clase " + ObjetoActual.getClass().getName() + " pero no es publico");
				}
			}

		}

		// The object is pushed before it is linked to its parent; the link is made in finElemento
		// once all its own children have been filled.
		stack.push(ObjetoActual);
	}


	/**
	 *  Construye el objeto cuando encuentra el tag de fin de un nuevo elemento
	 * @param strTag el nombre del tag
	 *
	 * @see DOMInterfaz#finElemento(String)
	 */
	public void finElemento(String strTag) throws Exception
	{
		Field field = null;

		if (debug)
			System.out.println("Tratando finElemento de -" + strTag + "-");

		// Pops the object whose element just closed; its children were attached while it sat on
		// the stack.
		ObjetoActual = stack.pop();

		// Restores the field name pushed by the matching inicioElemento, so nested elements with
		// their own rol do not leave the wrong name behind.
		if (!pilaCampos.empty())
		{
			sNombreCampo = (String) pilaCampos.pop();
		}

		// Once the root has been popped the stack is empty, and ObjetoPadre keeps whatever it last
		// held.
		if (!stack.empty())
		{
			ObjetoPadre =  stack.peek();
		}

		// When the root element closes, the document object itself is both current and parent,
		// because the root element reuses it and it is on the stack twice; this check stops it
		// being assigned into itself. The same check also skips attaching any child whose class
		// equals its parent's.
		if (ObjetoPadre.getClass() != ObjetoActual.getClass())
		{
			if (!ObjetoPadre.getClass().getName().endsWith("Vector"))
			{
				// getDeclaredField only sees fields declared on the parent's own class, not
				// inherited ones, and a non-public field makes set throw IllegalAccessException
				// out of this method.
				field = ObjetoPadre.getClass().getDeclaredField(sNombreCampo);
				if (debug)
					System.out.println("Se asigna algo de la clase " + ObjetoActual.getClass().getName() + " al campo " + sNombreCampo + " de un objeto de la clase " + ObjetoPadre.getClass().getName());

				field.set(ObjetoPadre, ObjetoActual);
			}
			else
			{
				// addElement(Object) is looked up reflectively, so children of a Vector parent are
				// appended in document order.
				Class arrayClass[] = {(new Object().getClass())};
				Object arrayObject[] = {ObjetoActual};

				if (debug)
					System.out.println("Se ejecuta addElement de un objeto de clase " + ObjetoActual.getClass().getName() + " al campo " + sNombreCampo + " de un objeto de la clase " + ObjetoPadre.getClass().getName());

				Method m = ObjetoPadre.getClass().getMethod("addElement", arrayClass);
				m.invoke(ObjetoPadre, arrayObject);
			}
		}

		if (debug)
			System.out.println("Fin elemento " + strTag);
	}

	/**
	 * Le avisa de que comienza el procesamiento del documento.
	 *
	 * @see DOMInterfaz#inicioDocumento()
	 */
	public void inicioDocumento() throws Exception
	{
		if (debug)
			System.out.println("Inicio Documento");

		// Both current and parent start as the root supplied to construieixObjecte, and fresh
		// stacks discard any state from an earlier document.
		ObjetoActual = ObjectRead;
		ObjetoPadre = ObjectRead;
		stack = new Stack();
		pilaCampos = new Stack();
		// Pushing the root gives the first element a parent to peek at.
		stack.push(ObjetoActual);
	}


	/**
	 * Le avisa de que se ha terminado de leer el documento del fichero XML.
	 *
	 * @see DOMInterfaz#finDocumento()
	 */
	public void finDocumento() throws Exception
	{
		if (debug)
			System.out.println("Fin documento");
		if (debug)
			System.out.println("ObjetoPadre es del tipo " + ObjetoPadre.getClass().getName());
		if (debug)
			System.out.println("ObjetoActual es del tipo " + ObjetoActual.getClass().getName());

		// For a well-formed document ObjetoPadre holds the root here. Clearing the stack means
		// element callbacks after this point fail until inicioDocumento runs again.
		ObjectRead = ObjetoPadre;
		stack = null;
	}


	/**
	 * El lector está obligado a implementarlo, pero como no se usa lo dejamos vacío.
	 *
	 * @param strTexto el texto que se supone que estaba escrito dentro del último tag de fin de elemento
	 * @see DOMInterfaz#texto(String)
	 */
	public void texto(String strTexto) throws Exception
	{
	}


	/**
	 * Convierte un String con el formato de los tags del fichero XML en su correspondiente
	 * nombre en el objeto. El formato de los tags, p.ej., es &quot;municipio-sales&quot; y el
	 * de los objetos es &quot;municipioSales&quot;.
	 *
	 * Se supone que si hay un '-' en el tag, el siguiente caracter debería ser mayúscula.
	 *
	 * @param strName el nombre del tag.
	 * @return nombre del objeto.
	 */
	public String jname(String strName)
	{
		// Works character by character: a hyphen is dropped and raises the next character to upper
		// case, and every other character is lowered. For example, "municipio-sales" becomes
		// "municipioSales", "ABC-de" becomes "abcDe", "a--b" becomes "aB", a trailing hyphen
		// vanishes, and "" gives "".
		boolean bolMayus;
		char chCaracter;
		int iIndice;
		StringBuffer sb = new StringBuffer();

		bolMayus = false;

		for (iIndice = 0; iIndice < strName.length(); iIndice++)
		{
			chCaracter = strName.charAt(iIndice);

			if (chCaracter == '-')
				bolMayus = true;
			else
				if (bolMayus)
				{
					sb.append(Character.toUpperCase(chCaracter));
					bolMayus = false;
				}
				else
					sb.append(Character.toLowerCase(chCaracter));
		}

		return sb.toString();
	}

	/**
	 * Flattens an ImpuestoVehiculo into a Declaracion with blocks added in a fixed order:
	 * DATOSVERSION, DATOSDECLARACION, DATOSECONOMICOS, then DATOSVEHICULO. It also adds the
	 * declarant and two other persons. replicarDeclaracion removes the block at index 2 on the
	 * strength of this order, and getImpuestoFromDeclaracion reads each value back by the same
	 * codes.
	 */
	public static Declaracion getDeclaracionFromImpuesto(ImpuestoVehiculo iv)
	{
		Declaracion d = null;
		Datosdeclarante dd = null;
		Bloque b = null;
		Dato dat = null;
		Otrapersona op = null;

		d = new Declaracion();
		// The model number depends only on is627() and is repeated as the MODELO data item of
		// DATOSVERSION.
		d.setModelo(iv.is627() ? "627" : "620");
		d.setNumerodeclaracion(iv.getNumeroJustificante());
		b = new Bloque();
		b.setNombre("DATOSVERSION");

		dat = new Dato();
		dat.setCodigo("MODELO");
		dat.setTipo("T");
		dat.setValor(iv.is627() ? "627" : "620");
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("VERSION");
		dat.setTipo("T");
		// Version, year and XML structure come from Model statics, not from the impuesto, so they
		// describe the program that writes the file.
		dat.setValor(Model.version);
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("ANYO");
		dat.setTipo("T");
		dat.setValor(Model.getAnyo());
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("ESTRUCTURAXML");
		dat.setTipo("T");
		dat.setValor(com.zenmeto.Model.estructuraXML);
		b.addDato(dat);

		d.addBloque(b);

		b = new Bloque();
		b.setNombre("DATOSDECLARACION");

		dat = new Dato();
		dat.setCodigo("NUMEROJUSTIFICANTE");
		dat.setTipo("T");
		dat.setValor(iv.NumeroJustificante);
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("FECHADEVENGO");
		dat.setTipo("T");
		dat.setValor(iv.FechaDevengo);
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("DELEGACION");
		dat.setTipo("T");
		dat.setValor(iv.Delegacion);
		b.addDato(dat);

		d.addBloque(b);

		b = new Bloque();
		b.setNombre("DATOSECONOMICOS");

		// Numbers are turned into strings by concatenation, and getImpuestoFromDeclaracion parses
		// them back with Integer.parseInt or Long.parseLong, so they must stay plain integers.
		dat = new Dato();
		dat.setCodigo("FORMAINGRESO");
		dat.setTipo("N");
		dat.setValor("" + iv.getFormaIngreso());
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("LUGARINGRESO");
		dat.setTipo("N");
		dat.setValor("" + iv.getLugarIngreso());
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("CUOTATRIBUTARIA");
		dat.setTipo("N");
		dat.setValor("" + iv.getCuotaTributaria());
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("RECARGOS");
		dat.setTipo("N");
		dat.setValor("" + iv.getRecargos());
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("RECAUDOREDUCIDO");
		dat.setTipo("T");
		// The flag is stored as "S" or "N"; the reader treats only "S" as true.
		dat.setValor(iv.getBRecaudoReducido() ? "S" : "N");
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("INTERESESDEMORA");
		dat.setTipo("N");
		dat.setValor("" + iv.getInteresesDemora());
		b.addDato(dat);

		dat = new Dato();
		dat.setCodigo("TOTALAINGRESAR");
		dat.setTipo("N");
		dat.setValor("" + iv.getTotalIngresar());
		b.addDato(dat);

		// These three items are written only for complementary declarations. On reading, the mere
		// presence of NUMAUTOLIQUIDACIONANTERIOR switches the complementary flag back on, so the
		// writer and reader must stay paired.
		if (iv.getComplementaria())
		{
			dat = new Dato();
			dat.setCodigo("NUMAUTOLIQUIDACIONANTERIOR");
			dat.setTipo("T");
			dat.setValor("" + iv.getNumAutoliquidacion());
			b.addDato(dat);

			dat = new Dato();
			dat.setCodigo("FECHAPRESENTACION");
			dat.setTipo("T");
			dat.setValor("" + iv.getFechaPresentacion());
			b.addDato(dat);

			dat = new Dato();
			dat.setCodigo("TOTALINGRESADO");
			dat.setTipo("N");
			dat.setValor("" + iv.getTotalIngresado());
			b.addDato(dat);
		}

		// Same pairing as above: the reader turns the late-filing flag on only when
		// FECHAFINTERMINO is present.
		if (iv.getFueraDePlazo())
		{
			dat = new Dato();
			dat.setCodigo("FECHAFINTERMINO");
			dat.setTipo("T");
			dat.setValor("" + iv.getFechaFinTermino());
			b.addDato(dat);

			dat = new Dato();
			dat.setCodigo("FECHAPREVISIBLE");
			dat.setTipo("T");
			dat.setValor("" + iv.getFechaPrevisible());
			b.addDato(dat);

		}
		d.addBloque(b);


		dd = new Datosdeclarante();
		dd.setDnicif(iv.getSubjectePassiu().getNifCif());
		dd.setNombreorazonsocial(iv.getSubjectePassiu().getNombre());
		dd.setSiglasviapublica(iv.getSubjectePassiu().sTipoVia); 
		dd.setNombreviapublica(iv.getSubjectePassiu().sNombreVia);
		dd.setNumeroedificioopuntokilometrico(iv.getSubjectePassiu().sNumero);
		dd.setPiso(iv.getSubjectePassiu().sPiso);
		dd.setPuerta(iv.getSubjectePassiu().sPuerta);
		dd.setEscalera(iv.getSubjectePassiu().sEscalera);
		dd.setCodigopostal(iv.getSubjectePassiu().sCodigoPostal);
		dd.setLocalidad(iv.getSubjectePassiu().sMunicipio);
		dd.setProvincia(iv.getSubjectePassiu().sProvincia);
		dd.setTelefono(iv.getSubjectePassiu().sTelefono);

		// The bank account is stored only for model 627; any other model writes an empty string.
		dd.setCuentabancaria(iv.is627() ? iv.getSubjectePassiu().getCCC() : "");

		// Email and country have no dedicated setter on Datosdeclarante, so they travel as extra
		// data items. The reader finds them by scanning for the codes EMAIL and PAIS.
		dat = new Dato();
		dat.setCodigo("EMAIL");
		dat.setTipo("T");
		dat.setValor(iv.getSubjectePassiu().sEmail);
		dd.addDato(dat);
		dat = new Dato();        
		dat.setCodigo("PAIS");
		dat.setTipo("T");
		dat.setValor(iv.getSubjectePassiu().sPais);
		dd.addDato(dat); 

		d.setDatosdeclarante(dd);


		// The transmitter is added first, at index 0, and the presenter second, at index 1.
		// getImpuestoFromDeclaracion, replicarDeclaracion and BuscaPersona all depend on these
		// positions.
		op = new Otrapersona();
		op.setNif(iv.getTransmitent().getNifCif());
		op.setNombreorazonsocial(iv.getTransmitent().getNombre());

		op.setSiglasviapublica(iv.getTransmitent().sTipoVia); 
		op.setNombreviapublica(iv.getTransmitent().sNombreVia);
		op.setNumeroedificioopuntokilometrico(iv.getTransmitent().sNumero);
		op.setPiso(iv.getTransmitent().sPiso);
		op.setPuerta(iv.getTransmitent().sPuerta);
		op.setEscalera(iv.getTransmitent().sEscalera);
		op.setCodigopostal(iv.getTransmitent().sCodigoPostal);
		op.setLocalidad(iv.getTransmitent().sMunicipio);
		// For other persons the province goes into provinciaopais; the reader later uses it as an
		// index into the province code list.
		op.setProvinciaopais(iv.getTransmitent().sProvincia); 

		op.setTelefono(iv.getTransmitent().sTelefono);

		dat = new Dato();
		dat.setCodigo("EMAIL");
		dat.setTipo("T");
		dat.setValor(iv.getTransmitent().sEmail);
		op.addDato(dat);

		dat = new Dato();        
		dat.setCodigo("PAIS");
		dat.setTipo("T");
		dat.setValor(iv.getTransmitent().sPais);
		op.addDato(dat);         
		d.addOtrapersona(op);


		op = new Otrapersona();
		op.setNif(iv.getPresentador().getNifCif());
		op.setNombreorazonsocial(iv.getPresentador().getNombre());
		op.setSiglasviapublica(iv.getPresentador().sTipoVia); 
		op.setNombreviapublica(iv.getPresentador().sNombreVia);
		op.setNumeroedificioopuntokilometrico(iv.getPresentador().sNumero);
		op.setPiso(iv.getPresentador().sPiso);
		op.setPuerta(iv.getPresentador().sPuerta);
		op.setEscalera(iv.getPresentador().sEscalera);
		op.setCodigopostal(iv.getPresentador().sCodigoPostal);
		op.setLocalidad(iv.getPresentador().sMunicipio);
		op.setProvinciaopais(iv.getPresentador().sProvincia); 

		op.setTelefono(iv.getPresentador().sTelefono);

		dat = new Dato();
		dat.setCodigo("EMAIL");
		dat.setTipo("T");
		dat.setValor(iv.getPresentador().sEmail);
		op.addDato(dat);

		dat = new Dato();        
		dat.setCodigo("PAIS");
		dat.setTipo("T");
		dat.setValor(iv.getPresentador().sPais);
		op.addDato(dat);

		d.addOtrapersona(op);


		b = new Bloque();
		b.setNombre("DATOSVEHICULO");

		// TIPOMEDIO is written even when there is no transport, so the vehicle block always
		// exists. In that case it contains only this item.
		dat = new Dato();
		dat.setCodigo("TIPOMEDIO");
		dat.setTipo("N");
		dat.setValor("" + iv.getMedio());
		b.addDato(dat);

		if (iv.getTransporte() != null)
		{
		if (iv.getTransporte().getIdOrmi() != null)
		{
			dat = new Dato();
			dat.setCodigo("IDORMI");
			dat.setTipo("T");
			dat.setValor(iv.getTransporte().getIdOrmi());
			b.addDato(dat);
		}
		if (iv.getTransporte().Matricula != null)
		{
			dat = new Dato();
			dat.setCodigo("MATRICULA");
			dat.setTipo("T");
			dat.setValor(iv.getTransporte().getMatricula());
			b.addDato(dat);
		}
		if (iv.getTransporte().Fabricacion != null)
		{
			dat = new Dato();
			dat.setCodigo("ANYOFABRICACION");
			dat.setTipo("N");
			dat.setValor("" + iv.getTransporte().Fabricacion);
			b.addDato(dat);
		}

		if (iv.getTransporte().FechaMatricula != null)
		{
			dat = new Dato();
			dat.setCodigo("FECHAMATRICULA");
			dat.setTipo("F");
			dat.setValor(iv.getTransporte().getFechaMatricula());
			b.addDato(dat);
		}
		// Negative values omit the item. Values 0, 1 and 2 map to their own codes, and any value
		// above 2 falls back to the same code as 0. On reading, an unrecognised code leaves the
		// operation unchanged.
		if (iv.getTransporte().getOperacion() >= 0)
		{
			dat = new Dato();
			dat.setCodigo("OPERACION");
			dat.setTipo("N");
			switch (iv.getTransporte().getOperacion())
			{
				case 0:
					dat.setValor("SU");
					break;
				case 1:
					dat.setValor("NS");
					break;
				case 2:
					dat.setValor("EX");
					break;
				default:
					dat.setValor("SU");
					break;
			}
			b.addDato(dat);
		}
		if (iv.getTransporte().fundamentoLegal != null)
		{
			dat = new Dato();
			dat.setCodigo("FUNDAMENTOLEGAL");
			dat.setTipo("T");
			dat.setValor(iv.getTransporte().fundamentoLegal);
			b.addDato(dat);
		}
		// Types 1 to 5 map to two-letter codes. Any other value still adds the item, but without a
		// value set.
		if (iv.getTransporte().Tipo != null)
		{
			dat = new Dato();
			dat.setCodigo("TIPO");
			dat.setTipo("N");
			switch (iv.getTransporte().Tipo)
			{
				case 1:
					dat.setValor("AU");
					break;
				case 2:
					dat.setValor("TT");
					break;
				case 3:
					dat.setValor("CM");
					break;
				case 4:
					dat.setValor("MO");
					break;
				case 5:
					dat.setValor("SC");
					break;
				default:
					break;
			}
			b.addDato(dat);
		}
		if (iv.getTransporte().Marca != null)
		{
			dat = new Dato();
			dat.setCodigo("MARCA");
			dat.setTipo("T");
			dat.setValor(iv.getTransporte().Marca);
			b.addDato(dat);
		}
		if (iv.getTransporte().Modelo != null)
		{
			dat = new Dato();
			dat.setCodigo("MODELO");
			dat.setTipo("T");
			dat.setValor(iv.getTransporte().Modelo);
			b.addDato(dat);
		}
		if (iv.getTransporte().Caracteristicas != null)
		{
			dat = new Dato();
			dat.setCodigo("CARACTERISTICAS");
			dat.setTipo("T");
			dat.setValor(iv.getTransporte().Caracteristicas);
			b.addDato(dat);
		}
		// Only exactly 100 writes "1000000"; every other percentage, 50 included, writes
		// "0500000". The reader maps "0500000" or "500000" to 50 and everything else to 100.
		if (iv.getTransporte().percentatge != null)
		{
			dat = new Dato();
			dat.setCodigo("PERCENTATGE");
			dat.setTipo("N");
			if (iv.getTransporte().getPercentatge() == 100)
			{
				dat.setValor("1000000");
			}
			else
			{
				dat.setValor("0500000");
			}
			b.addDato(dat);
		}
		if (iv.getTransporte().BaseImponible != null)
		{
			dat = new Dato();
			dat.setCodigo("BASEIMPONIBLE");
			dat.setTipo("N");
			dat.setValor("" + iv.getTransporte().BaseImponible);
			b.addDato(dat);
		}
		if (iv.getTransporte().ValorCalculado != null)
		{
			dat = new Dato();
			dat.setCodigo("VALORCALCULADO");
			dat.setTipo("N");
			dat.setValor("" + iv.getTransporte().ValorCalculado);
			b.addDato(dat);
		}
		if (iv.getTransporte().ValorDeclarado != null)
		{
			dat = new Dato();
			dat.setCodigo("VALORDECLARADO");
			dat.setTipo("N");
			dat.setValor("" + iv.getTransporte().ValorDeclarado);
			b.addDato(dat);
		}
		if (iv.getTransporte().TotalAIngresar != null)
		{
			dat = new Dato();
			dat.setCodigo("TOTALAINGRESAR");
			dat.setTipo("N");
			dat.setValor("" + iv.getTransporte().TotalAIngresar);
			b.addDato(dat);
		}
		if (iv.getTransporte().PotenciaFiscal != null)
		{
			dat = new Dato();
			dat.setCodigo("POTENCIAFISCAL");
			dat.setTipo("N");
			dat.setValor("" + iv.getTransporte().PotenciaFiscal);
			b.addDato(dat);
		}
		if (iv.getTransporte().Combustible != null)
		{
			dat = new Dato();
			dat.setCodigo("COMBUSTIBLE");
			dat.setTipo("N");
			// 0 and 1 map to codes; other values leave the item without a value, and the reader
			// turns anything unknown, or empty, into -1.
			switch (iv.getTransporte().getCombustible())
			{
				case 0:
					dat.setValor("BE");
					break;
				case 1:
					dat.setValor("GO");
					break;
				default:
					break;
			}
			// En embarcaciones sin motor el combustible va vacío
			if ((iv.getMedio() == 2) && (iv.vaixell.getNumMotors() == 0))
			{
				dat.setValor("");
			}
			b.addDato(dat);
		}

		// Medium 1 takes the vehicle branch; any other medium is treated as a vessel and reads
		// iv.vaixell directly.
		if (iv.getMedio() == 1)
		{ // VEHICLE

			dat = new Dato();
			dat.setCodigo("MATRICULAESPANYOLA");
			dat.setTipo("T");
			// The Spanish-plate flag is "X" or empty, and the reader tests equality with "X".
			dat.setValor(iv.vehicle.esMatriculaEspanyola() ? "X" : "");
			b.addDato(dat);

			dat = new Dato();
			dat.setCodigo("ACTIVIDAD");
			dat.setTipo("N");
			// ActividadVehiculo must be non-null here. Values outside 1 to 4 add the item without
			// a value.
			switch (iv.vehicle.ActividadVehiculo.intValue())
			{
				case 1:
					dat.setValor("PR");
					break;
				case 2:
					dat.setValor("EN");
					break;
				case 3:
					dat.setValor("AS");
					break;
				case 4:
					dat.setValor("TX");
					break;
				default:
					break;
			}
			b.addDato(dat);

			if (iv.vehicle.Cilindrada != null)
			{
				dat = new Dato();
				dat.setCodigo("CILINDRADA");
				dat.setTipo("N");
				dat.setValor(iv.vehicle.Cilindrada.toString());
				b.addDato(dat);
			}
			if (iv.vehicle.getNumBastidor() != null)
			{

				dat = new Dato();
				dat.setCodigo("NUMBASTIDOR");
				dat.setTipo("T");
				dat.setValor(iv.vehicle.getNumBastidor());
				b.addDato(dat);
			}
			if (iv.vehicle.Cilindros != null)
			{
				dat = new Dato();
				dat.setCodigo("CILINDROS");
				dat.setTipo("N");
				dat.setValor(iv.vehicle.Cilindros.toString());
				b.addDato(dat);
			}
		}
		else
		{
			// Eslora y vela se guardan en centésimas, sin decimales
			dat = new Dato();
			dat.setCodigo("ESLORA");
			dat.setTipo("N");
			// Worked example: an eslora of 7.5f gives 750.0, and cutting at the decimal point
			// writes "750"; the reader divides by 100 to get 7.5 again.
			String str = ("" + iv.vaixell.getEslora() * 100.0f);
			str = str.substring(0, str.indexOf('.'));
			dat.setValor(str);
			b.addDato(dat);

			dat = new Dato();
			dat.setCodigo("VELA");
			dat.setTipo("N");
			str = ("" + iv.vaixell.getVela() * 100.0f);
			str = str.substring(0, str.indexOf('.'));
			dat.setValor(str);
			b.addDato(dat);

			dat = new Dato();
			dat.setCodigo("NUMMOTORES");
			dat.setTipo("N");
			dat.setValor("" + iv.vaixell.getNumMotors());
			b.addDato(dat);

			dat = new Dato();
			dat.setCodigo("FECHAMOTOR");
			dat.setTipo("F");
			dat.setValor("" + iv.vaixell.getFechaMotor());
			b.addDato(dat);
		}


		}
		// The vehicle block is added last, as the fourth block.
		d.addBloque(b);

		// The declaration year field holds the accrual date, and the reader copies d.getAnyo()
		// back into the accrual date of both the impuesto and its transport.
		d.setAnyo(iv.FechaDevengo);

		return d;
	}


	/**
	 * Construye un objeto de tipo Declaración y lo escribe a disco comprimido.
	 *
	 * @param xml Ruta y nombre del fichero a crear
	 * @param iv la declaración a guardar
	 */
	public static void GuardaDeclaracion(String xml, ImpuestoVehiculo iv)
	{
		System.out.println("iv= "+iv);
		Declaracion d = LectorXML.getDeclaracionFromImpuesto(iv);
		try
		{
			DocumentoXML dxml = null;
			// The declaration tree becomes a DocumentoXML, and the header below declares the
			// platform encoding.
			dxml = ObjectToXML.convierte(d, false);
			dxml.setCabecera("<?xml version=\"1.0\" encoding=\"" + encoding + "\" ?>\n");

			// The file is compressed with a Deflater stream, replacing any existing file, and
			// getDeclaracion and BuscaPersona undo this with InflaterInputStream.
			DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(xml));

			// getBytes() uses the platform default charset to encode the printed XML.
			dos.write(dxml.print().getBytes());
			dos.flush();
			dos.close();
		}
		catch (Exception ee)
		{
			// Failures are printed and swallowed, so the caller is not told whether the file was
			// written.
			ee.printStackTrace();
		}

	}



	/**
	 * Rebuilds an ImpuestoVehiculo from a parsed declaration, reading each value from the first
	 * data item with a given code, so an absent code leaves the impuesto's default. When
	 * forCreatingPDF is true, it also resolves display names for provinces, municipalities and
	 * countries from model lookup lists. When xmlFile is non-null, the file is saved again if a
	 * value had to be normalised.
	 */
	public static ImpuestoVehiculo getImpuestoFromDeclaracion(Declaracion d, Model model, boolean forCreatingPDF, String xmlFile)
	{

		ImpuestoVehiculo iv = null;

		iv = new ImpuestoVehiculo(model);
		boolean actualiza = false;
		Vector vListaProv = null;
		Vector vCodeProv = null;
		boolean hayMedio = true;


		Datosdeclarante dd = null;
		Bloque b = null;
		Dato dat = null;
		Dato[] ds = null;
		Otrapersona op = null;
		Bloque[] bs = null;

		Persona person = null;
		Persona person2 = null;
		Persona person3 = null;

		// Only the first block with each name is used; any extra blocks with the same name are
		// ignored.
		bs = d.getBloques("DATOSDECLARACION");

		if (bs.length > 0)
		{
			b = bs[0];

			ds = b.getDatos("NUMEROJUSTIFICANTE");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.NumeroJustificante = dat.getValor();
			}

			ds = b.getDatos("FECHADEVENGO");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.FechaDevengo = dat.getValor();
			}

			ds = b.getDatos("DELEGACION");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.Delegacion = dat.getValor();
				// The delegation's display name is looked up from the municipality data held by
				// the model.
				iv.setNombreDelegacion(model.municipis.getNombreDelegacion(iv.Delegacion));
			}
		}

		bs = d.getBloques("DATOSECONOMICOS");


		if (bs.length > 0)
		{
			b = bs[0];

			ds = b.getDatos("CUOTATRIBUTARIA");
			if (ds.length > 0)
			{
				dat = ds[0];
				// A value that is not a plain integer throws NumberFormatException; getDeclaracion
				// catches it and returns null instead of an impuesto.
				iv.setCuotaTributaria(Long.parseLong(dat.getValor()));
			}
			ds = b.getDatos("FORMAINGRESO");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setFormaIngreso(Integer.parseInt(dat.getValor()));
			}
			ds = b.getDatos("LUGARINGRESO");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setLugarIngreso(Integer.parseInt(dat.getValor()));
			}
			ds = b.getDatos("RECAUDOREDUCIDO");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setBRecaudoReducido("S".equals(dat.getValor()));
			}
			ds = b.getDatos("INTERESESDEMORA");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setInteresesDemora(Long.parseLong(dat.getValor()));
			}
			ds = b.getDatos("TOTALAINGRESAR");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setTotalIngresar(Long.parseLong(dat.getValor()));
			}

			ds = b.getDatos("NUMAUTOLIQUIDACIONANTERIOR");
			if (ds.length > 0)
			{
				// Finding NUMAUTOLIQUIDACIONANTERIOR is what marks the declaration as
				// complementary, mirroring the condition used when writing.
				iv.setComplementaria(true,true);
				dat = ds[0];
				iv.setNumAutoliquidacion(dat.getValor());
			}
			ds = b.getDatos("FECHAPRESENTACION");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setFechaPresentacion(dat.getValor());
			}
			ds = b.getDatos("TOTALINGRESADO");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setTotalIngresado(Long.parseLong(dat.getValor()));
			}

			ds = b.getDatos("FECHAFINTERMINO");
			if (ds.length > 0)
			{
				iv.setFueraDePlazo(true,true);
				dat = ds[0];
				iv.setFechaFinTermino(dat.getValor());
			}
			ds = b.getDatos("FECHAPREVISIBLE");
			if (ds.length > 0)
			{
				dat = ds[0];
				iv.setFechaPrevisible(dat.getValor());
			}
		}

		dd = d.getDatosdeclarante();

		person = new Persona(dd.getNombreorazonsocial(), dd.getDnicif());
		// The account is blanked first and set from the file further down, after the address and
		// municipality are resolved.
		person.setCCC("");
		for (int i = 0; i < dd.getDatoCount(); i++)
		{
			dat = dd.getDato(i);
			if (dat.getCodigo().equals("EMAIL"))
			{
				person.setEmail(dat.getValor());
			}
			if (dat.getCodigo().equals("PAIS"))
			{
				person.sPais = dat.getValor();
				if (forCreatingPDF)
				{
					// CODIGOSPAISES and PAISES are parallel lists: the country code's position in
					// the first picks the name in the second. The code must therefore be present
					// in CODIGOSPAISES.
					Vector codigosPaises = model.traduceMultiple("CODIGOSPAISES");
					Vector paises = model.traduceMultiple("PAISES");
					person.setPaisNombre((String) paises.elementAt(codigosPaises.indexOf(person.sPais)));
				}
			}
		}

		person.sTipoVia = dd.getSiglasviapublica();
		person.sNombreVia = dd.getNombreviapublica();
		person.sNumero = dd.getNumeroedificioopuntokilometrico();
		person.sPiso = dd.getPiso();
		person.sPuerta = dd.getPuerta();
		person.sEscalera = dd.getEscalera();
		person.setProvincia(dd.getProvincia());

		if (forCreatingPDF)
		{
			// This scans the province code list for an exact string match and uses that position
			// in the name list. For example, a province equal to the third code gives provCode 2.
			// With no match, provCode stays 0, so the first name is taken.
			vListaProv = model.traduceMultiple("LISTAPROVINCIAS");
			vCodeProv = model.traduceMultiple("CODIGOPROVINCIAS");
			int provCode = 0;
			for (int i = 0;i < vCodeProv.size();i++)
			{
				if (vCodeProv.elementAt(i).toString().compareTo(dd.getProvincia()) == 0)
				{
					provCode = i;
					break;
				}
			}
			if (provCode < vListaProv.size()) // control de errores. No deberia ocurrir nunca que provCode sea == vListaProv.size()
			{
				person.setProvinciaNombre((String) vListaProv.elementAt(provCode));
			}
		}

		person.setMunicipio(dd.getLocalidad());

// The label lets a municipality match leave both nested loops and the surrounding try in one jump.
looke:	{
			try
			{
				// Si la localidad no es un código numérico (p.ej. municipio de una provincia
				// extranjera), se toma como nombre del municipio.
				Integer.parseInt(dd.getLocalidad());
				// A numeric locality gets its name looked up only when forCreatingPDF is true and
				// the locality is not empty. Otherwise the name stays unset, while a non-numeric
				// locality falls to the catch below.
				if (forCreatingPDF && (!dd.getLocalidad().equals("")))
				{
					// vCodeProv is non-null here because this branch also requires forCreatingPDF.
					// For provinces in this group, the province code is used as an index into
					// CODIGOPROVINCIAS to pick the key; other provinces pass their code straight
					// to getInfoMunicipios.
					if (Model.esProvinciaCatalana(dd.getProvincia()))
					{
						Vector vm = model.municipis.getMunicipiosProvincia(String.valueOf(vCodeProv.elementAt(Integer.parseInt(dd.getProvincia()))));
						if (vm != null)
						{
							Enumeration enum1 = vm.elements();
							while (enum1.hasMoreElements())
							{
								Municipi muni = (Municipi) enum1.nextElement();
								// A match needs exact string equality with the municipality code,
								// so leading zeros must agree on both sides.
								if (dd.getLocalidad().equals(muni.getCodi()))
								{
									person.setMunicipioNombre(muni.getNom());
									break looke;
								}
							}
						}
					}
					else
					{
						Vector vm = model.municipis.getInfoMunicipios(dd.getProvincia());
						if (vm != null)
						{
							Enumeration enum1 = vm.elements();
							while (enum1.hasMoreElements())
							{
								Municipi muni = (Municipi) enum1.nextElement();
								if (dd.getLocalidad().equals(muni.getCodi()))
								{
									person.setMunicipioNombre(muni.getNom());
									break looke;
								}
							}
						}
					}
				}
			}
			catch (NumberFormatException nfe)
			{
				// Non-numeric text in the locality is shown as the municipality name as is.
				person.setMunicipioNombre(dd.getLocalidad());
			}
		}

		person.sCodigoPostal = dd.getCodigopostal();
		person.setCCC(dd.getCuentabancaria());

		person.sTelefono = dd.getTelefono();

		iv.pSubjectePassiu = person;

		// Index 0 is the transmitter; if it is missing, pTransmitent is left untouched.
		op = d.getOtrapersona(0);

		if (op != null)
		{

			person2 = new Persona(op.getNombreorazonsocial(), op.getNif());

			person2.sTipoVia = op.getSiglasviapublica();
			person2.sNombreVia = op.getNombreviapublica(); 
			person2.sNumero = op.getNumeroedificioopuntokilometrico();
			person2.sPiso = op.getPiso();
			person2.sPuerta = op.getPuerta();
			person2.sEscalera = op.getEscalera();
			person2.setMunicipio(op.getLocalidad());
			// For other persons the locality is used both as code and as name, without any lookup.
			person2.setMunicipioNombre(op.getLocalidad());

			person2.sCodigoPostal = op.getCodigopostal();

			person2.setProvincia(op.getProvinciaopais());

			if (forCreatingPDF)
			{
				if (!op.getProvinciaopais().equals(""))
				{
					// This uses two lookups: provinciaopais is parsed as an index into
					// CODIGOPROVINCIAS, and that entry is parsed again as an index into
					// LISTAPROVINCIAS. For example, "3" picks code entry 3; if that entry is "12",
					// the name is LISTAPROVINCIAS element 12. This differs from the declarant's
					// lookup by matching.
					person2.setProvinciaNombre((String) vListaProv.elementAt(Integer.parseInt((String) vCodeProv.elementAt(Integer.parseInt(op.getProvinciaopais())))));
				}
				else
				{
					person2.setProvinciaNombre("");
				}
			}

			person2.sTelefono = op.getTelefono();

			for (int i = 0; i < op.getDatoCount(); i++)
			{
				dat = op.getDato(i);
				if (dat.getCodigo().equals("EMAIL"))
				{
					person2.setEmail(dat.getValor());
				}
				if (dat.getCodigo().equals("PAIS"))
				{
					person2.sPais = dat.getValor();
					if (forCreatingPDF)
					{
						Vector codigosPaises = model.traduceMultiple("CODIGOSPAISES");
						Vector paises = model.traduceMultiple("PAISES");
						person2.setPaisNombre((String) paises.elementAt(codigosPaises.indexOf(person2.sPais)));
					}
				}
			}

			iv.pTransmitent = person2;
		}

		// Index 1 is the presenter, following the order used by getDeclaracionFromImpuesto.
		op = d.getOtrapersona(1);
		if (op != null)
		{

			person3 = new Persona(op.getNombreorazonsocial(),
					op.getNif());

			person3.sTipoVia = op.getSiglasviapublica();
			person3.sNombreVia = op.getNombreviapublica();
			person3.sNumero = op.getNumeroedificioopuntokilometrico();
			person3.sPiso = op.getPiso();
			person3.sPuerta = op.getPuerta();
			person3.sEscalera = op.getEscalera();
			person3.setMunicipio(op.getLocalidad());
			person3.setMunicipioNombre(op.getLocalidad());
			person3.setProvincia(op.getProvinciaopais());

			if (forCreatingPDF)
			{
				if (!op.getProvinciaopais().equals(""))
				{
					person3.setProvinciaNombre((String) vListaProv.elementAt(Integer.parseInt((String) vCodeProv.elementAt(Integer.parseInt(op.getProvinciaopais())))));
				}
				else
				{
					person3.setProvinciaNombre("");
				}
			}
			person3.sCodigoPostal = op.getCodigopostal();
			person3.sTelefono = op.getTelefono();

			for (int i = 0; i < op.getDatoCount(); i++)
			{
				dat = op.getDato(i);
				if (dat.getCodigo().equals("EMAIL"))
				{
					person3.setEmail(dat.getValor());
				}
				if (dat.getCodigo().equals("PAIS"))
				{
					person3.sPais = dat.getValor();
					if (forCreatingPDF)
					{
						Vector codigosPaises = model.traduceMultiple("CODIGOSPAISES");
						Vector paises = model.traduceMultiple("PAISES");
						person3.setPaisNombre((String) paises.elementAt(codigosPaises.indexOf(person3.sPais)));
					}
				}
			}

			iv.pPresentador = person3;
		}

		bs = d.getBloques("DATOSVEHICULO");

		if (bs.length > 0)
		{

			b = bs[0];

			ds = b.getDatos("TIPOMEDIO");
			if (ds != null)
			{
				dat = (Dato) ds[0];
			}
			else
			{
				hayMedio = false;
			}
			if (hayMedio)
			{
				// Medium "1" creates a fresh Vehicle, and any other value creates a fresh
				// Embarcacio. The other kind is set to null, so the transport fields below land on
				// the new object.
				if (dat.getValor().equals("1"))
				{
					iv.medio = new Integer(1);
					iv.vehicle = new Vehicle();
					iv.vaixell = null;
				}
				else
				{
					iv.medio = new Integer(2);
					iv.vaixell = new Embarcacio();
					iv.vehicle = null;
				}
			}
			ds = b.getDatos("IDORMI");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setIdOrmi(dat.getValor());
			}
			ds = b.getDatos("MATRICULA");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				if (!dat.getValor().equals(StringUtil.quitaEspacios(dat.getValor())))  // guardamos matricula sin espacios y actualizamos el xml
				{
					actualiza = true;
				}
				// Spaces are always stripped, so "1234 ABC" becomes "1234ABC". A changed value
				// sets actualiza, which later triggers the rewrite at the end of this method.
				iv.getTransporte().setMatricula(StringUtil.quitaEspacios(dat.getValor()));
			}

			ds = b.getDatos("ANYOFABRICACION");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setFabricacion(new Integer(dat.getValor()));
			}
			// The accrual date comes from the declaration year field, which the writer filled from
			// FechaDevengo; this overwrites the value read from DATOSDECLARACION.
			iv.getTransporte().setFechaDevengo(d.getAnyo());
			iv.setFechaDevengo(d.getAnyo());

			ds = b.getDatos("FECHAMATRICULA");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setFechaMatricula(dat.getValor());
			}

			ds = b.getDatos("OPERACION");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				String s = dat.getValor();
				// Only the three known codes change the operation; anything else leaves the
				// transport's default.
				if (s.equals("SU"))
				{
					iv.getTransporte().setOperacion(0);
				}
				else
					if (s.equals("NS"))
					{
						iv.getTransporte().setOperacion(1);
					}
					else
						if (s.equals("EX"))
						{
							iv.getTransporte().setOperacion(2);
						}
			}

			ds = b.getDatos("FUNDAMENTOLEGAL");

			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setFundamento(dat.getValor());
			}

			ds = b.getDatos("TIPO");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				String s = dat.getValor();
				if (s.equals("AU"))
				{
					iv.getTransporte().setTipo(1);
				}
				else
					if (s.equals("TT"))
					{
						iv.getTransporte().setTipo(2);
					}
					else
						if (s.equals("CM"))
						{
							iv.getTransporte().setTipo(3);
						}
						else
							if (s.equals("MO"))
							{
								iv.getTransporte().setTipo(4);
							}
							else
								if (s.equals("SC"))
								{
									iv.getTransporte().setTipo(5);
								}
			}

			ds = b.getDatos("MARCA");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().Marca = dat.getValor();
			}

			ds = b.getDatos("MODELO");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setModelo(dat.getValor());
			}

			ds = b.getDatos("CARACTERISTICAS");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().Caracteristicas = dat.getValor();
			}

			ds = b.getDatos("PERCENTATGE");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				// Both the padded and unpadded forms of the 50 code are accepted; any other value,
				// including "1000000", means 100.
				if (dat.getValor().equals("0500000") || dat.getValor().equals("500000"))
				{
					iv.getTransporte().setPercentatge(50);
				}
				else
				{
					iv.getTransporte().setPercentatge(100);
				}
			}

			ds = b.getDatos("BASEIMPONIBLE");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setBaseImponible(Long.parseLong(dat.getValor()));
			}

			ds = b.getDatos("VALORCALCULADO");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setValorCalculado(Long.parseLong(dat.getValor()));
			}

			ds = b.getDatos("VALORDECLARADO");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setValorDeclarado(Long.parseLong(dat.getValor()));
			}

			ds = b.getDatos("TOTALAINGRESAR");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setTotal(Long.parseLong(dat.getValor()));
			}

			ds = b.getDatos("COMBUSTIBLE");
			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				String s = dat.getValor();
				if (s.equals("BE"))
				{
					iv.getTransporte().setCombustible(0);
				}
				else
					if (s.equals("GO"))
					{
						iv.getTransporte().setCombustible(1);
					}
					else 
					{
						// Unknown or empty fuel codes, such as the empty value written for vessels
						// without engines, become -1.
						iv.getTransporte().setCombustible(-1);
					}
			}

			ds = b.getDatos("POTENCIAFISCAL");

			if (ds.length > 0)
			{
				dat = (Dato) ds[0];
				iv.getTransporte().setPotenciaFiscal(Long.parseLong(dat.getValor()));
			}



			if (iv.getMedio() == 1)
			{

				ds = b.getDatos("ACTIVIDAD");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					String s = dat.getValor();
					if (s.equals("PR"))
					{
						iv.vehicle.ActividadVehiculo = new Integer(1);
					}
					else
						if (s.equals("EN"))
						{
							iv.vehicle.ActividadVehiculo = new Integer(2);
						}
						else
							if (s.equals("AS"))
							{
								iv.vehicle.ActividadVehiculo = new Integer(3);
							}
							else
								if (s.equals("TX"))
								{
									iv.vehicle.ActividadVehiculo = new Integer(4);
								}
				}

				ds = b.getDatos("NUMBASTIDOR");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					iv.vehicle.setNumBastidor(dat.getValor());
				}

				ds = b.getDatos("CILINDRADA");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					iv.vehicle.setCilindrada(Integer.parseInt(dat.getValor()));
				}

				ds = b.getDatos("CILINDROS");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					iv.vehicle.Cilindros = new Integer(Integer.parseInt(dat.getValor()));
				}

				ds = b.getDatos("MATRICULAESPANYOLA");
				// The Spanish-plate item is optional; when it is missing, the vehicle keeps its
				// default flag.
				if ((ds != null) && (ds.length > 0))
				{
					dat = (Dato) ds[0];
					if (dat != null)
					{
						iv.vehicle.setEsMatriculaEspanyola(dat.getValor().equals("X"));
					}
				}

			}
			else
			{
				// Eslora y vela: con coma decimal se leen tal cual, si no vienen en centésimas
				ds = b.getDatos("ESLORA");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					// A comma means the value is already in units: "7,5" becomes 7.5. Without a
					// comma it is read in hundredths: "750" becomes 7.5.
					if (dat.getValor().indexOf(',') >= 0)
					{
						iv.vaixell.setEslora(Float.parseFloat(dat.getValor().replace(',', '.')));
					}
					else
					{
						iv.vaixell.setEslora(Float.parseFloat(dat.getValor()) / 100.0f);
					}
				}
				ds = b.getDatos("VELA");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					if (dat.getValor().indexOf(',') >= 0)
					{
						iv.vaixell.setVela(Float.parseFloat(dat.getValor().replace(',', '.')));
					}
					else
					{
						iv.vaixell.setVela(Float.parseFloat(dat.getValor()) / 100.0f);
					}
				}
				ds = b.getDatos("NUMMOTORES");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					iv.vaixell.numMotors = new Integer(Integer.parseInt(dat.getValor()));
				}

				ds = b.getDatos("FECHAMOTOR");
				if (ds.length > 0)
				{
					dat = (Dato) ds[0];
					iv.vaixell.FechaMotor = dat.getValor();
				}
			}


		}
		else
		{
			// With no vehicle block, whichever transport object the new impuesto already holds is
			// emptied instead of filled.
			if (iv.vaixell != null)
			{
				iv.vaixell.vaciar();
			}
			if (iv.vehicle != null)
			{
				iv.vehicle.vaciar();
			}
		}

		if (iv.getTransporte() != null)
		{
			// The tax rate comes from the model, and the cuota tributaria is replaced by the
			// transport total. This overrides CUOTATRIBUTARIA read from DATOSECONOMICOS.
			iv.getTransporte().setTipoGravamen(model.getTipoGravamen());
			iv.setCuotaTributaria(iv.getTransporte().getTotal());
		}

		// The period dates and the declaration date come from the current model, not from the
		// file.
		iv.setDateEnd(model.getFechaFinal());
		iv.setDateBegin(model.getFechaInicio());

		bs = d.getBloques("DATOSVERSION");

		iv.setDateDeclaration(Model.getAnyo());

		//Por último, si se produjo algún cambio (como quitar espacios de la matrícula), guardamos.
		if (actualiza && (xmlFile != null))
		{
			// The rewrite rebuilds the whole file from iv through GuardaDeclaracion rather than
			// patching the original, and it happens only when a file name was supplied.
			GuardaDeclaracion(xmlFile, iv);
		}

		return iv;
	}


	/** Se hace el parse a partir del fichero que se le indica y se crea
	 * el objeto ImpuestoVehiculo con todos los datos.
	 *
	 * @param xmlFile Ruta y nombre del fichero a cargar
	 * @param model Model asociado
	 */
	public DeclaracionImpuesto getDeclaracion(String xmlFile, Model model)
	{
		// Loads without resolving display names.
		return this.getDeclaracion(xmlFile, model, false);
	}
	
	/** Se hace el parse a partir del fichero que se le indica y se crea
	 * el objeto ImpuestoVehiculo con todos los datos.
	 *
	 * @param xmlFile Ruta y nombre del fichero a cargar
	 * @param model Model asociado
	 * @param forCreatingPDF si se cargan también los nombres de provincias, municipios y países
	 */
	public DeclaracionImpuesto getDeclaracion(String xmlFile, Model model, boolean forCreatingPDF)
	{

		ImpuestoVehiculo iv = null;

		Declaracion d = null;


		Parser p = new Parser();
		try
		{
			File oTmp = new File(xmlFile);
			// A missing file returns null without an exception or a message.
			if (oTmp.exists())
			{
				// Inflating is required because files are saved deflate-compressed by
				// GuardaDeclaracion and replicarDeclaracion.
				InflaterInputStream iis = new InflaterInputStream(new FileInputStream(xmlFile));
				try
				{
					p.parse(iis);
				}
				finally
				{
					iis.close();
				}
			}
			else
			{
				return null;
			}

			// XMLToObject maps elements onto classes in com.zenmeto.declaraciones, and the root
			// must map to Declaracion for this cast to succeed.
			d = (Declaracion) XMLToObject.convierte(p.getDocumentoXML(), "com.zenmeto.declaraciones");

			// Passing xmlFile lets normalised values, such as a plate with spaces, be written back
			// to the same file.
			iv = getImpuestoFromDeclaracion(d, model, forCreatingPDF, xmlFile);

			return iv;
		}
		catch (Exception e)
		{
			// Parse errors, bad numbers, cast errors and lookup failures all end here and return
			// null, the same result as a missing file.
			e.printStackTrace();
			return null;
		}
	}

	/** A partir de una declaración existente, se crea la siguiente con los mismos datos.
	 *
	 * @param model el model actual.
	 * @param dec1 (String) nombre del fichero de la declaración origen.
	 * @param dec2 (String) nombre del fichero de la declaración destino (nueva).
	 */
	public void replicarDeclaracion(Model model, String dec1, String dec2)
	{

		DocumentoXML dxml = null;


		Declaracion d = null;
		Declaracion d2 = null;

		Bloque b = null;

		Dato dat = null;
		Dato[] ds = null;

		Otrapersona op = null;

		Bloque[] bs = null;

		Parser p = new Parser();
		try
		{
			// Both file names are joined directly onto Controlador.dirDecs, so they are relative
			// to that directory.
			InflaterInputStream iis = new InflaterInputStream(new FileInputStream(Controlador.dirDecs + dec1));
			try
			{
				p.parse(iis);
			}
			finally
			{
				iis.close();
			}
			d = (Declaracion) XMLToObject.convierte(p.getDocumentoXML(), "com.zenmeto.declaraciones");

			// d2 is the same object as d, not a copy, so every change below also alters d, which
			// is what gets written.
			d2 = d;
			// The declarant is replaced by an empty one, so the new declaration starts without the
			// original declarant's data.
			d2.setDatosdeclarante(new Datosdeclarante());

			op = null;

			// Se conserva el presentador solo si está configurado
			if (Controlador.userconfig.getSubconfiguracion("PRESENTADOR") != null)
			{
				op = d2.getOtrapersona(1);
			}
			else
			{
				op = new Otrapersona();
			}

			// Index 1 is removed before index 0; removing 0 first would shift the presenter down,
			// and the second removal would then miss it.
			if (d2.getOtrapersona(1) != null)
			{
				d2.removeOtrapersona(1);
			}
			if (d2.getOtrapersona(0) != null)
			{
				d2.removeOtrapersona(0);
			}
			// An empty transmitter goes back at index 0 and the kept or blank presenter at index
			// 1, the positions getImpuestoFromDeclaracion reads.
			d2.addOtrapersona(new Otrapersona());
			d2.addOtrapersona(op);


			// The year, accrual date and receipt number are blanked so the copy does not carry
			// them over.
			d.setAnyo("");

			bs = d.getBloques("DATOSDECLARACION");

			if (bs.length > 0)
			{
				b = bs[0];

				ds = b.getDatos("FECHADEVENGO");
				if (ds.length > 0)
				{
					dat = ds[0];
					dat.setValor("");
				}

				ds = b.getDatos("NUMEROJUSTIFICANTE");
				if (ds.length > 0)
				{
					dat = ds[0];
					dat.setValor("");
				}
			}

			// Given the order in which getDeclaracionFromImpuesto adds blocks, index 2 is
			// DATOSECONOMICOS, so the copy drops all economic data. Version and vehicle data are
			// kept.
			d.removeBloque(2);

			dxml = ObjectToXML.convierte(d, false);
			dxml.setCabecera("<?xml version=\"1.0\" encoding=\"" + encoding + "\" ?>\n");

			// The copy is written in the same compressed format as GuardaDeclaracion, replacing
			// any file with that name.
			DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(Controlador.dirDecs + dec2));

			try
			{
				dos.write(dxml.print().getBytes());
				dos.flush();
			}
			finally
			{
				dos.close();
			}


		}
		catch (Exception e)
		{
			// Errors are printed only, and the caller gets no result to check.
			e.printStackTrace();
		}
	}

	/**
	 * Searches one stored declaration for a NIF, checking the declarant first and then the other
	 * persons in index order, and returns the first match. It returns null when the file is
	 * missing, nothing matches or an exception occurs before a match. A declarant match also
	 * copies the bank account, while an other-person match sets the municipality name from the
	 * locality instead.
	 */
	public static Persona BuscaPersona(String nif, String decName)
	{
		Persona person = null;
		try
		{
                        File fileDec = new File(decName);
			if (!fileDec.exists()) return null;

			Parser p = new Parser();

			InflaterInputStream iis = new InflaterInputStream(new FileInputStream(fileDec));
			try
			{
				p.parse(iis);
			}
			finally
			{
				iis.close();
			}
			Declaracion d = (Declaracion) XMLToObject.convierte(p.getDocumentoXML(), "com.zenmeto.declaraciones");
			Datosdeclarante dd = d.getDatosdeclarante();
			// The declarant's NIF must be non-null, since equals is called on it.
			if (dd != null && dd.getDnicif().equals(nif))
			{
				person = new Persona(dd.getNombreorazonsocial(), dd.getDnicif());
				for (int j = 0; j < dd.getDatoCount(); j++)
				{
					Dato dat = dd.getDato(j);
					if (dat.getCodigo().equals("EMAIL"))
					{
						person.setEmail(dat.getValor());
					}
					if (dat.getCodigo().equals("PAIS"))
					{
						person.sPais = dat.getValor();
					}
				}

				person.sTipoVia = dd.getSiglasviapublica();
				person.sNombreVia = dd.getNombreviapublica();
				person.sNumero = dd.getNumeroedificioopuntokilometrico();
				person.sPiso = dd.getPiso();
				person.sPuerta = dd.getPuerta();
				person.sEscalera = dd.getEscalera();
				person.setMunicipio(dd.getLocalidad());

				person.sCodigoPostal = dd.getCodigopostal();

				person.setProvincia(dd.getProvincia());
				person.setCCC(dd.getCuentabancaria());
				person.sTelefono = dd.getTelefono();

				return person;
			}

			for (int i = 0; i < d.getOtrapersonaCount(); i++)
			{
				Otrapersona op = d.getOtrapersona(i);
				// Positions with no person are skipped, and the match must be exact and
				// case-sensitive.
				if (op != null && op.getNif().equals(nif))
				{
					person = new Persona(op.getNombreorazonsocial(), op.getNif());
					person.sTipoVia = op.getSiglasviapublica();
					person.sNombreVia = op.getNombreviapublica();
					person.sNumero = op.getNumeroedificioopuntokilometrico();
					person.sPiso = op.getPiso();
					person.sPuerta = op.getPuerta();
					person.sEscalera = op.getEscalera();
					person.setMunicipio(op.getLocalidad());
					person.setMunicipioNombre(op.getLocalidad());
					person.sCodigoPostal = op.getCodigopostal();
					person.setProvincia(op.getProvinciaopais());

					person.sTelefono = op.getTelefono();

					for (int j = 0; j < op.getDatoCount(); j++)
					{
						Dato dat = op.getDato(j);
						if (dat.getCodigo().equals("EMAIL"))
						{
							person.setEmail(dat.getValor());
						}
						if (dat.getCodigo().equals("PAIS"))
						{
							person.sPais = dat.getValor();
						}
					}

					return person;
				}
			}


		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return person;
	}
}
