/*
 * Binds NifTracker to the shared nifs.common file under Constants.dirMarco, which must end with a
 * separator.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.utiles.NifTracker;

import java.io.File;

public class GlobalNifTracker extends NifTracker{
	
	public GlobalNifTracker() throws Exception {
		super(new File(Constants.dirMarco+"common"+System.getProperty("file.separator")+"nifs.common"), Constants.dirMarco);
	}
	
}
