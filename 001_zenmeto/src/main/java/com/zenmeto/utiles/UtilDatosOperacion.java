/*
 * Static checks on operation data: whether a tariff allows its reference to be validated, and
 * whether a cadastral reference has the expected layout.
 */
package com.zenmeto.utiles;

import com.zenmeto.utiles.tablas.Tabla;

public class UtilDatosOperacion {

	public static boolean seValidaReferencia(String codTarifa) {
		
		boolean sePermite = false;
		String[] codiTarifas;
		String tarifa;
		Tabla tabla = ResourceManager.getInstance().getTablas().
		getTabla("TABLATARIFA_VALIDAREF");		
				
		if (codTarifa != null && !codTarifa.equals("") && codTarifa.length() >= 3 && tabla != null) {
			// Cell (0,0) holds a comma-separated list of tariffs, and entries are not trimmed.
			// Only the first three characters of codTarifa are compared, ignoring case, so "ABCD"
			// passes against "XYZ,ABC".
			codiTarifas = tabla.getFila(0).getCelda(0).getValor().split(",");
			codTarifa = codTarifa.substring(0,3);
			for (int i = 0; i < codiTarifas.length && !sePermite; i++) {
				tarifa = codiTarifas[i];
				if (codTarifa.equalsIgnoreCase(tarifa))
					sePermite = true;
			}
		}
		
		return sePermite;
	}
	
	
	public static boolean validaRefCatastral(String referencia) {
		
		boolean isValid = false;
		
		String block1, block2, block3, block4;
		
		// referencia must not be null. Blocks are 7+7 letters or digits, then 4 digits, then 2
		// letters; any other length fails.
		if (referencia.length() == 20) {
			block1 = referencia.substring(0, 7);
			block2 = referencia.substring(7, 14);
			block3 = referencia.substring(14, 18);
			block4 = referencia.substring(18);
			if  (UtilString.isOnlyLettersOrDigits(block1) && 
					UtilString.isOnlyLettersOrDigits(block2) && 
					UtilString.isOnlyDigits(block3) && 
					UtilString.isOnlyLetters(block4))
				isValid = true;
		}
		return isValid;
	}
}
