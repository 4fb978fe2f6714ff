/*
 * Abstract focus listener that keeps a table of error codes mapped to messages and shows a message
 * in a modal error dialog over a parent component. Subclasses register codes with addError and
 * call showError from their focus handlers. resetIdioma re-translates every message, using each
 * code as its translation key, and retitles the alert.
 */
package com.zenmeto.formularios;

import com.zenmeto.xmlparser.utiles.Traductor;

import java.awt.event.FocusAdapter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Clase Abstracta que encapsula una serie de métodos
 * que nos permitiran mostrar mensajes personalizados
 * en multiples idiomas a través de el uso de compontes
 * tipo JOptionPane.
 *
 */
public abstract class MiVerifier extends FocusAdapter {


	/**
	 * Placeholder message stored by addError(code) until resetIdioma replaces it.
	 */
	final String ERRORNOINICIALIZADO="Error";
	final String DEFAULTERRORTITLE="Error";

	/** valor antiguo del campo */
	protected String valorViejo="";
	/** hashtable con códigos y mensajes de error */
	Hashtable errors;
	/** JComponent padre del alert */
	JComponent parent;
	/** titulo mostrado sobre el error */
	String tituloError="Error";

	/** Constructor */
	public MiVerifier() {
		errors = new Hashtable();
		parent= null;
	}

	/**
	 * Constructor
	 * @param padre instancia de la clase JComponent
	 */
	public MiVerifier(JComponent padre) {
		errors=new Hashtable();
		parent=padre;
	}

	/**
	 * Constructor
	 * @param padre instancia de la clase JComponent
	 * @param titulo
	 */
	public MiVerifier(JComponent padre,String titulo) {
		errors=new Hashtable();
		parent=padre;
		tituloError=titulo;
	}

	/**
	 * Retraduce los valores del hashtable a nuevos
	 * valores dado un idioma en concreto
	 * @param it instancia del idioma a transladar
	 */
	public void resetIdioma(Traductor it) {
		String key="";
		// Only values are replaced while the keys are enumerated; the key set does not change, so
		// the loop is unaffected. Any initial message is discarded in favour of the translated
		// code.
		Enumeration en=errors.keys();
		while (en.hasMoreElements()) {
			key=(String)en.nextElement();
			errors.put(key,it.traduce(key));
		}
		tituloError=it.traduce("ALERTERROR");
	}

	/**
	 * Asigna un nuevo componente padre
	 * @param p nuevo padre
	 */
	public void setParent(JComponent p) {
		parent=p;
	}

	/**
	 * Asigna el tituo del error
	 * @param titulo el nuevo titulo del error
	 */
	public void setTituloErrores(String titulo) {
		tituloError=titulo;
	}


	/**
	 * Añade un nuevo error a la coleccion
	 * @param code Código del mismo
	 * @param mensajeInicial Mensaje que damos por defecto
	 * @return  0 si fue correcta la insercion, 1 en caso contrario
	 */
	public int addError(String code, String mensajeInicial) {
		int result=0;
		// Duplicate codes are rejected and the existing message is kept; the caller sees 1.
		if(!errors.containsKey(code)) {
			errors.put(code,mensajeInicial);
		} else {
			result=1;	//error al añadir el elemento
		}
		return result;
	}

	public int addError(String code) {
		int result=0;
		if(!errors.containsKey(code)) {
			errors.put(code,ERRORNOINICIALIZADO);
		} else {
			result=1;	//error al añadir el elemento
		}
		return result;
	}

	/**
	 * Quita un error a la colección
	 * @param code Código del mismo
	 * @return  0 si fue correcta la borrada, 1 en caso contrario
	 */
	public int removeError(String code) {
		int result=0;
		// Removing an unknown code changes nothing and returns 1.
		if(!errors.containsKey(code)) {
			result=1;	//error al borrar
		} else {
			errors.remove(code);
		}
		return result;
	}

	/**
	 * Muestra el mensaje de acerada
	 * @param code código o id del mensaje
	 */
	public void showError(String code) {
		// Nothing is shown unless a parent is set and the code is registered; otherwise a
		// diagnostic goes to stderr. Hashtable rejects a null code with NullPointerException.
		if (parent!=null && errors.containsKey(code)) {
			JOptionPane.showMessageDialog(parent,errors.get(code),tituloError,
								JOptionPane.ERROR_MESSAGE);
		}
		else
			System.err.println("Verifier no inicializado: "+(parent==null?"JComponent null":
							" error "+code+" no añadido"));

	}
}
