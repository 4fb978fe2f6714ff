/*
 * Loads each application image once, in the constructor, from files in the images directory
 * through Compresor. The getters then hand out the stored byte arrays. Most files are read as a
 * single image by taking the first entry Compresor returns. The icon set and the wheel animation
 * keep every entry, the icons picked by index and the animation as frames. Getters return the held
 * arrays themselves, so all callers share them.
 */
package com.zenmeto.utiles;

import com.zenmeto.componentes.utiles.Compresor;

import java.io.File;

public class ImgManager
{
	/**
	 * Used only by the constructor's loads.
	 */
	private Compresor compresor = new Compresor();

	private byte[] escudo = null;
	private byte[] iconoATC = null;
	private byte[] logoPuntos = null;
	private byte[] logoATCWhiteSmall = null;
	private byte[] logoATCWhiteBig = null;
	private byte[] logoATCBig = null;
	private byte[] logoATCSmall = null;
	private byte[] iconoCasa = null;
	/**
	 * Each row is one image from ficheroIconos; getIcono(index) returns one row.
	 */
	private byte[][] iconos = null;
	/**
	 * Each row is one frame, in the order Compresor returns them.
	 */
	private byte[][] animRueda = null;
	private byte[] paginaDescargaImg = null;
	private byte[] actualizarNotariosImg = null;

	public ImgManager()
	{
		// Taking element 0 requires the file to hold at least one image; an empty result throws
		// here and no manager is created.
		escudo = (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroIconoEscudo)))[0];
		iconoATC = (compresor.getBytes(new File(Constants.dirImgs, Constants.iconoAplicacion)))[0];
		logoPuntos = (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroPuntos)))[0];
		logoATCBig = (compresor.getBytes(new File(Constants.dirImgs,Constants.ficheroIconoLogoATCBig)))[0];
		logoATCSmall = (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroIconoLogoATCSmall)))[0];
		logoATCWhiteSmall = (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroLogoATCWhiteSmall)))[0];
		logoATCWhiteBig = (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroLogoATCWhiteBig)))[0];
		iconoCasa = (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroIconoCasa)))[0];
		iconos = compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroIconos));
		animRueda = compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroAnimRueda));
		paginaDescargaImg =  (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroIconoPaginaDescarga)))[0];
		actualizarNotariosImg = (compresor.getBytes(new File(Constants.dirImgs, Constants.ficheroIconoActualizarNotarios)))[0];
	}

	public byte[] getIconoATC()
	{
		return iconoATC;
	}

	public byte[] getLogoPuntos()
	{
		return logoPuntos;
	}

	public byte[] getLogoATCWhiteSmall()
	{
		return logoATCWhiteSmall;
	}

	public byte[] getLogoATCWhiteBig()
	{
		return logoATCWhiteBig;
	}

	public byte[] getLogoATCBig()
	{
		return logoATCBig;
	}

	public byte[] getLogoATCSmall()
	{
		return logoATCSmall;
	}

	public byte[] getEscudo()
	{
		return escudo;
	}

	public byte[] getIconoCasa()
	{
		return iconoCasa;
	}

	/**
	 * Returns the same array as getLogoATCBig; no separate image is loaded for it.
	 */
	public byte[] getLogoDGT()
	{
		return logoATCBig;
	}

	/**
	 * There is no bounds check: an index outside the loaded icon set throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public byte[] getIcono(int index)
	{
		return iconos[index];
	}

	public byte[][] getAnimRueda()
	{
		return animRueda;
	}

	public byte[] getActualizarNotariosImg()
	{
		return actualizarNotariosImg;
	}

	public byte[] getPaginaDescargaImg()
	{
		return paginaDescargaImg;
	}
}
