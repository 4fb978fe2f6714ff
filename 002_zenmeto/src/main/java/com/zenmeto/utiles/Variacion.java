package com.zenmeto.utiles;

import com.zenmeto.ModelFrame;
import com.zenmeto.componentes.Traducible;

import java.lang.reflect.Constructor;

/**
 * Variación de funcionalidad. Contiene el elemento que queremos variar, su
 * contexto y cual sera la funcionalidad que asociaremos.
 */
public class Variacion {
    
    private Traducible que = null;

    private String donde = null;

    private String como = null;
    
    private Class claseQue = null;

    /**
     * Constructor de la variación.
     * 
     * @param claseQue clase del componente al que referencia esta variación.
     * @param donde esta variación se establece en este formulario.
     * @param como esta variación incorpora la siguiente funcionalidad.
     */

    public Variacion(Class claseQue, String donde, String como) {
    	this.claseQue = claseQue;
        this.donde = donde;
        this.como = como;
    }

    /**
     * Inicializadora de la variacion, invocar durante el init del modelframe padre.
     * @param mf referencia al modelFrame en el que se establece la variacion.
     * @throws Exception si no se puede instanciar el componente.
     */
    public void init(ModelFrame mf) throws Exception{
      	Constructor cQue = this.claseQue.getConstructor(ModelFrame.class);
    	this.que = (Traducible)cQue.newInstance(new Object[]{mf});
    }
    
    /**
     * Propiedad que devuelve el componente al que hacemos referencia.
     * 
     * @return el componente al que hacemos referencia.
     */
    public Traducible getQue() {
        return que;
    }

    /**
     * Propiedad donde nos da el nombre del formulario donde se implanta esta
     * variación.
     * 
     * @return el formulario donde se implanta el método.
     */
    public String getDonde() {
        return donde;
    }

    /**
     * Propiedad que nos da el nombre del método con la funcionalidad que
     * incorpora esta variación.
     * 
     * @return el nombre del método con la funcionalidad.
     */
    public String getComo() {
        return como;
    }
}
