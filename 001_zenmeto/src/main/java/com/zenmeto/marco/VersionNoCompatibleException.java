/*
 * Checked exception with an optional message and no extra state.
 */
package com.zenmeto.marco;

public class VersionNoCompatibleException extends Exception {
	
	public VersionNoCompatibleException(){
		super();
	}
	
	public VersionNoCompatibleException(String mensaje){
		super(mensaje);
	}
}
