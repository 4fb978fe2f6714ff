package com.zenmeto.modelo600;

import java.awt.Frame;

import com.zenmeto.Main;
import com.zenmeto.ModelFrame;
import com.zenmeto.ModelHandler;
import com.zenmeto.pruebas.CarpetaModelo;
import com.zenmeto.pruebas.Dialogos;

/**
 * Starts modelo 600 once per test run as its Main does, in the test's working folder laid out like
 * R/modelos/600/2014 (CarpetaModelo).
 */
public class Modelo600
{
	public static ModelFrame mf;
	public static ModelHandler mh;

	public static synchronized void arranca() throws Exception
	{
		if (mf != null) return;
		CarpetaModelo.prepara("modelo600");
		Dialogos.limpia();
		new Main();
		for (Frame f : Frame.getFrames())
			if (f instanceof ModelFrame) mf = (ModelFrame)f;
		mh = mf.getModelHandler();
	}
}
