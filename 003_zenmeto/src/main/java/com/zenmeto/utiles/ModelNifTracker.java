/*
 * Binds NifTracker to the configuration and declarations directories.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.utiles.NifTracker;

import java.io.File;

public class ModelNifTracker extends NifTracker{
	
	public ModelNifTracker() throws Exception {
		// No separator is added, so dirConf must already end with one.
		super(new File(Constants.dirConf+"nifs.conf"), Constants.dirDecs);
	}
	
}
