/*
 * Copies property values between objects by reflection, pairing each field of the receiving object
 * with a getX method on the source and a setX method on itself. get copies into this object. put
 * reverses the direction by asking the target to copy from this one. The one-argument constructor
 * copies from its argument at creation. Class hierarchies are walked only while the package name
 * starts with "com.zenmeto", so fields and methods inherited from other packages take no part.
 */
package com.zenmeto.entidades;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TransferibleObject {
	public TransferibleObject() {

	}

	/**
	 * Any exception escaping get is printed and rethrown unchecked, so construction either
	 * completes the copy or fails.
	 */
	public TransferibleObject(Object init) {
		try {
			this.get(init);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Throws a checked Exception, before any copying, when the target is not a TransferibleObject.
	 */
	public void put(Object target) throws Exception {
		if (!(target instanceof TransferibleObject)) {
			throw new Exception("Target object is not transferible: " + target.getClass().getName());
		}

		((TransferibleObject)target).get(this);
	}

	public void get(Object origin) throws Exception {
		ArrayList members = new ArrayList();

		// Recoge los campos de la clase y de sus superclases del paquete
		// com.zenmeto; para cada uno copia el valor del get del origen al set
		// propio.
		Class c = this.getClass();
		// Field names are gathered from every class level, including private and static ones,
		// since getDeclaredFields returns all of them.
		while ((c != null) && (c.getPackage().getName().startsWith("com.zenmeto"))) {
			Field[] fields = c.getDeclaredFields();
			for (int j = 0; (fields != null) && (j < fields.length); j++) {
				members.add(fields[j]);
			}

			c = c.getSuperclass();
		}

		Field f;
		Object[] classMethod;
		String getMethod, setMethod;
		for (int j = 0; j < members.size(); j++) {
			f = (Field)members.get(j);
			// For a field named "importe" the accessor pair is getImporte and setImporte; only the
			// first letter is upper-cased.
			getMethod = "get" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);
			// A missing getter or setter skips only that field through the NoSuchMethodException
			// catch, while exceptions thrown by invoke abort the whole copy.
			try {
				classMethod = lookupMethod(origin.getClass(), getMethod);
				if (classMethod == null) {
					throw new NoSuchMethodException("No existe el metodo " + getMethod + " en "
							+ origin.getClass().getName());
				}

				Method m = (Method)classMethod[1];
				System.out.println("Se ha encontrado el metodo " + getMethod + " en "
						+ ((Class)classMethod[0]).getName());
				Object value = m.invoke(origin, null);

				// Null values are never copied, so a null in the origin leaves the current value
				// in this object untouched.
				if (value != null) {
					System.out.println("Setting " + f.getName() + " to " + value.toString() + " desde " + value.getClass()
							+ " (No Transferible)");
					setMethod = "set" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1);
					classMethod = lookupSetter(this.getClass(), setMethod, value);
					if (classMethod == null) {
						throw new NoSuchMethodException("No existe el metodo " + setMethod + " en "
								+ this.getClass().getName());
					}
					m = (Method)classMethod[1];
					System.out.println("Se ha encontrado el metodo " + setMethod + " en "
							+ ((Class)classMethod[0]).getName());
					m.invoke(this, new Object[] {value});
				}
			} catch (NoSuchMethodException ex) {
			}
		}
	}

	public static Object[] lookupMethod(Class origin, String method) {
		return lookupMethod(origin, method, null);
	}

	/**
	 * Returns the first one-argument method with the given name whose parameter accepts the value,
	 * searching from the concrete class upward.
	 */
	private static Object[] lookupSetter(Class origin, String method, Object value) {
		Class c = origin;
		while ((c != null) && (c.getPackage().getName().startsWith("com.zenmeto"))) {
			Method[] m = c.getDeclaredMethods();
			for (int j = 0; (m != null) && (j < m.length); j++) {
				Class[] pT = m[j].getParameterTypes();
				if (m[j].getName().equals(method) && (pT != null) && (pT.length == 1) && acceptsValue(pT[0], value)) {
					return new Object[] {c, m[j]};
				}
			}

			c = c.getSuperclass();
		}

		return null;
	}

	/**
	 * A boxed value also fits a primitive parameter: Integer.TYPE is int.class, so an Integer
	 * matches an int setter, while a class without a TYPE field lands in the catch and is
	 * rejected.
	 */
	private static boolean acceptsValue(Class type, Object value) {
		if (type.isInstance(value)) {
			return true;
		}
		if (!type.isPrimitive()) {
			return false;
		}
		try {
			return value.getClass().getField("TYPE").get(null) == type;
		} catch (Exception e) {
			return false;
		}
	}

	public static Object[] lookupMethod(Class origin, String method, String[] paramTypes) {
		Object[] found = null;
		Class c = origin;
		// A match does not end the walk, so a method found in a higher superclass replaces one
		// found lower down; invoking it still dispatches to any override.
		while ((c != null) && (c.getPackage().getName().startsWith("com.zenmeto"))) {
			Method[] m = c.getDeclaredMethods();
			for (int j = 0; (m != null) && (j < m.length); j++) {
				if (m[j].getName().equals(method)) {
					if (paramTypes == null) {
						found = new Object[] {c, m[j]};
						break;
					} else {
						Class[] pT = m[j].getParameterTypes();
						if ((pT != null) && (pT.length == paramTypes.length)) {
							for (int i = 0; i < pT.length; i++) {
								if (pT[i].getName().equals(paramTypes[i])) {
									found = new Object[] {c, m[j]};
									break;
								}
							}
						}
					}

				}
			}

			c = c.getSuperclass();
		}

		return found;
	}
}
