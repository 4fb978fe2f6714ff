package com.zenmeto.utiles;

import com.zenmeto.ModelFrame;

import java.io.File;

public class DecEraser {

	/** clase no instanciable */
	private DecEraser (){}
	
	/**
	 * Metodo que borra las declaraciones que se le pasen como parametro.
	 * @param modelFrame vista
	 * @param decs declaraciones a borrar
	 * @return numero de declaraciones que no se pudieron borrar.
	 */
	public static int erase(ModelFrame modelFrame, String[] decs){
		
		// parametros
		int fallos=0;
		
		// iteramos la lista de declaraciones seleccionadas a borrar
		for(int i=0; i<decs.length; i++){
			String fileName = decs[i];
			
			// borramos la declaracion
			boolean allOk=new File(new StringBuffer().append(Constants.dirDecs).append(fileName).append(Constants.extensionDecs).toString()).delete();
			if(allOk){
				// eliminamos los nifs de la declaracion
				ResourceManager.getInstance().getNifManager().removeNifs(fileName);
				
				// borramos el pdf si es que existe
				boolean borrarPdfs=true;
				String pdfFile=new StringBuffer().append(Constants.dirPdfs)
						.append(fileName.replace(' ', '_')).append(Constants.extensionPdfs ).toString();
				if(new File(pdfFile).exists())
					borrarPdfs=new File(pdfFile).delete();
				// borramos el borradorManual
				pdfFile=new StringBuffer().append(Constants.dirPdfs)
						.append(Constants.prefijoBorradores)
						.append(fileName.replace(' ', '_')).append(Constants.extensionPdfs ).toString();
				if(new File(pdfFile).exists())
					borrarPdfs=borrarPdfs && new File(pdfFile).delete();
										
				// avisamos si no se pudo borrar el pdf
				if(!borrarPdfs){
					modelFrame.muestraMensaje(new StringBuffer().append(
							ResourceManager.getInstance().getMultiLanguageManager().traduce("SEBORRODECNOPDF"))
							.append(fileName).toString());
				}
				
			}else{
				fallos++;
				modelFrame.muestraMensajeError(new StringBuffer().append(
						ResourceManager.getInstance().getMultiLanguageManager().traduce("NOSEBORRODEC"))
						.append(fileName).toString());
			}

		}
		
		return fallos;
	}
}
