/*
 * Accepts only file names ending with Constants.extensionDecs, ignoring the directory.
 */
package com.zenmeto.formularios;

import com.zenmeto.utiles.Constants;

import java.io.File;
import java.io.FilenameFilter;

class FiltroExtensionDecs implements FilenameFilter
{
	private final DialogBusqueda.Buscador buscador;

	FiltroExtensionDecs(DialogBusqueda.Buscador buscador)
	{
		this.buscador = buscador;
	}

	@Override
	public boolean accept(File dir, String name)
	{
		// Null names are rejected; the name is lowercased before the suffix test.
		return (name!=null&&name.toLowerCase().endsWith(Constants.extensionDecs));
	}
}
