package com.zenmeto.utiles;

import com.zenmeto.utiles.tablas.Celda;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.util.Vector;

/**
 * Métodos útiles para recuperar los datos de las tablas.
 */
public class UtilTablas {

	/**
	 * Devuelve una tabla.
	 * @param nombreTabla
	 * @return la tabla, o null si no existe
	 */
	public static Tabla getTabla(String nombreTabla) {
		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla(nombreTabla);
		if (tabla == null) {
			System.out.println("No existe la tabla " + nombreTabla);
		}
		return tabla;
	} // getTabla

	/**
	 * Devuelve un Vector con todos los valores de una columna.
	 * @param nombreTabla
	 * @param numCelda empieza contando desde 1
	 * @return Vector con los valores; vacío si la tabla no existe
	 */
	public static Vector getVectorTablaXCelda(String nombreTabla, int numCelda) {
		Fila fila = null;
		Celda celda = null;
		Vector vector = new Vector();
		Tabla tabla = ResourceManager.getInstance().getTablas().getTabla(nombreTabla);
		if (tabla != null) {
			for (int i = 0; i < tabla.getFilaCount(); i++) {
				fila = tabla.getFila(i);

				if (fila != null) {
					if (numCelda <= fila.getCeldaCount()) {
						celda = fila.getCelda(numCelda - 1);

						if (celda != null) {
							vector.add(celda.getValor());
						} // if
					} // if
				} // if
			} // for

			return vector;
		} // if
		else {
			return vector;
		}
	} // getVectorTablaXCelda
} // class
