/*
 * An Observable that groups the usufructuary, the deceased and the usufruct. All three share one
 * ResourceManager from construction. Each setter replaces one part and notifies observers with
 * that new object.
 */
package com.zenmeto.entidades;

import com.zenmeto.utiles.ErrorDeclaracion;
import com.zenmeto.utiles.ResourceManager;

import java.util.Observable;
import java.util.Vector;

/**
* Clase DatosUsufructo: Agrupación de las clases
* Usufructuario, Causante y Usufructo.
*
* Se realizan, por otro lado, las validaciones
* correspondientes.
*
*/
public class DatosUsufructo extends Observable{
    
    private Usufructuario usufructuario = null;
    private Causante causante = null;
    private Usufructo usufructo = null;
    
    public DatosUsufructo(ResourceManager rm) {
        usufructuario = new Usufructuario(rm);
        causante = new Causante(rm);
        usufructo = new Usufructo(rm);
    }
    
    public void setUsufructuario(Usufructuario usufructuario){
        this.usufructuario = usufructuario;
        setChanged();
        // The new object is passed so observers know which of the three parts was replaced.
        notifyObservers(this.usufructuario);
    }
    
    public Usufructuario getUsufructuario(){
        return usufructuario;
    }
    
    public void setCausante(Causante causante){
        this.causante = causante;
        setChanged();
        notifyObservers(this.causante);
    }
    
    public Causante getCausante(){
        return causante;
    }
    
    public void setUsufructo(Usufructo usufructo){
        this.usufructo = usufructo;
        setChanged();
        notifyObservers(this.usufructo);
    }
    
    public Usufructo getUsufructo(){
        return usufructo;
    }
    
    /**
    * Validaciones correspondientes a esta clase:
    *    Si el datos usufructo.tipousufructo tiene el valor 'V' => la fecha de nacimiento del Usufructuario es
    *    obligatoria.
    */
    protected  Vector getVectorErrores(){
        Vector vErrores  = new Vector();
        String PANELINDEX = "1";// Ocupa el segundo panel
        
        // Each part's own errors come first, in a fixed order, and the cross-part rule is appended
        // after them.
        vErrores.addAll(usufructuario.getVectorErrores());
        vErrores.addAll(causante.getVectorErrores());
        vErrores.addAll(usufructo.getVectorErrores());
        
        // This rule spans two objects, because the type comes from the usufruct while the date
        // belongs to the usufructuary, so neither part can check it alone.
        if (usufructo.getTipousufructo().equals("V")&& usufructuario.getFechanacimiento().trim().equals("") ){
            vErrores.addElement(new ErrorDeclaracion(true,"04E007",PANELINDEX,null,"jTFechaNacimiento"));
        }
        
        return vErrores;
    }
    
}
