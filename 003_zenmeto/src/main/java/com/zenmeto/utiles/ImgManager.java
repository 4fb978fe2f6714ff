/*
 * Loads the application's images once, at construction, from compressed files in Constants.dirImgs
 * and hands them out as raw byte arrays. Each file is read through a Compresor, whose getBytes
 * returns an array of images. Single images keep only its first element, while the icon set and
 * the spinner animation keep the whole array. Getters return the stored arrays themselves, so a
 * caller that changes one changes what every later caller gets.
 */
package com.zenmeto.utiles;

import com.zenmeto.componentes.utiles.Compresor;

import java.io.File;

/**
 * Clase que gestiona las imagenes de la aplicacion
 */
public class ImgManager {

    /**
     * One Compresor is created with each ImgManager and used for all the reads in the constructor.
     */
    private Compresor compresor = new Compresor();

    private byte[] escudo = null;
    private byte[] iconoATC = null;
    private byte[] logoPuntos = null;
    private byte[] logoATCWhiteSmall = null;
    private byte[] logoATCWhiteBig = null;
    private byte[] logoATCBig = null;
    private byte[] logoATCSmall = null;
    private byte[] logoATCAcercaDe = null;
    private byte[][] iconos = null;
    private byte[][] animRueda = null;
    private byte[] paginaDescargaImg = null;
    private byte[] actualizarNotariosImg = null;
    private byte[] iconoCasa = null;
    
    /**
     * Constructor por defecto de la clase
     */
    public ImgManager() {
        super();
        // Every file is read eagerly, so building an ImgManager reads all image files at once, and
        // any exception thrown by getBytes propagates out of the constructor.
        escudo = compresor.getBytes(
            new File(Constants.dirImgs, "escudo.img"))[0]; //$NON-NLS-1$
        iconoATC = compresor.getBytes(
            new File(Constants.dirImgs, "iconoATC.img"))[0]; //$NON-NLS-1$
        logoPuntos = compresor.getBytes(
            new File(Constants.dirImgs, "puntos.img"))[0]; //$NON-NLS-1$
        logoATCBig = compresor.getBytes(
            new File(Constants.dirImgs, "logoATCBig.img"))[0]; //$NON-NLS-1$
        logoATCSmall = compresor.getBytes(
            new File(Constants.dirImgs, "logoATCSmall.img"))[0]; //$NON-NLS-1$
        logoATCWhiteBig = compresor.getBytes(
            new File(Constants.dirImgs, "logoATCWhiteBig.img"))[0]; //$NON-NLS-1$
        logoATCAcercaDe = compresor.getBytes(
            new File(Constants.dirImgs, "logoATCAcercaDe.img"))[0]; //$NON-NLS-1$
        iconoCasa  = compresor.getBytes(
            new File(Constants.dirImgs, "casa.img"))[0]; //$NON-NLS-1$
        // iconos keeps every image from the file; getIcono indexes into it.
        iconos  = compresor.getBytes(
            new File(Constants.dirImgs, "iconos.img")); //$NON-NLS-1$
        // The spinner frames are kept in the order getBytes returns them.
        animRueda  = compresor.getBytes(
            new File(Constants.dirImgs, "iconosrueda.img")); //$NON-NLS-1$
    }

    /**
     * Obtiene el escudo.
     * @return Escudo.
     */
    public byte[] getEscudo() {
        return escudo;
    }

    /**
     * Obtiene el iconoATC.
     * @return IconoATC.
     */
    public byte[] getIconoATC() {
        return iconoATC;
    }
    
    
    /**
     * Obtiene el logoPuntos.
     * @return logoPuntos.
     */
    public byte[] getLogoPuntos() {
        return logoPuntos;
    }


    /**
     * Obtener logoATCWhiteSmall.
     * @return logoATCWhiteSmall.
     */
    public byte[] getLogoATCWhiteSmall() {
        return logoATCWhiteSmall;
    }

    
    /**
     * Obtener logoATCWhiteBig.
     * @return logoATCWhiteBig.
     */
    public byte[] getLogoATCWhiteBig() {
        return logoATCWhiteBig;
    }

    
    /**
     * Obtener logoATCBig.
     * @return logoATCBig.
     */
    public byte[] getLogoATCBig() {
        return logoATCBig;
    }

    
    /**
     * Obtener logoATCSmall.
     * @return logoATCSmall.
     */
    public byte[] getLogoATCSmall() {
        return logoATCSmall;
    }
    
    /**
     * Obtener logoATCAcercaDe.
     * @return logoATCAcercaDe.
     */
    public byte[] getATCAcercaDe() {
        return logoATCAcercaDe;
    }
    
    
    /**
     * Obtener iconoCasa.
     * @return iconoCasa.
     */
    public byte[] getIconoCasa() {
        return iconoCasa;
    }
    
    /**
     * Obtener un icono
     * @param index The index of icon
     * @return byte[] with image
     */
    public byte[] getIcono(int index) {
        // index must run from 0 to iconos.length - 1, otherwise ArrayIndexOutOfBoundsException is
        // thrown; for example, with 5 icons getIcono(5) fails.
        return iconos[index];
    }

    /**
     * Obtener la animacion de la rueda
     * @return array of byte array with the image of the spinner
     */
    public byte[][] getAnimRueda() {
        return animRueda;
    }

    /**
     * Devuelve la imagen de actualizar notarios
     * @return The image.
     */
    public byte[] getActualizarNotariosImg() {
        return actualizarNotariosImg;
    }
    
    
    /**
     * Devuelve la imagen de la página de descarga
     * @return The image.
     */
    public byte[] getPaginaDescargaImg() {
        return paginaDescargaImg;
    }
    
}
