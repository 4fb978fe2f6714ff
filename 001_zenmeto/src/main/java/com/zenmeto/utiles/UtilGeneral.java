package com.zenmeto.utiles;

import com.zenmeto.entidades.CP;

import java.math.BigInteger;
import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Clase con multiples métodos útiles de Toolkit general
 */
public class UtilGeneral {
	
	/**
	 * Calcula si la fecha1 es posterior a la fecha2
	 *
	 *@param fechaMayor  Fecha 1, formato dd/mm/aaaa
	 *@param fechaMenor  Fecha 2
	 *@return  True: La fecha1 es posterior a la fecha2, la fecha2 es anterior a la fecha1
	 *= False: La fecha 1 no es posterior a la 2, o ocurre algún error al construir las fechas
	 */
	public static boolean esFechaMayor(String fechaMayor, String fechaMenor) {
		GregorianCalendar calMayor = getFecha(fechaMayor);
		GregorianCalendar calMenor = getFecha(fechaMenor);
		return (calMayor != null && calMenor != null && calMayor.after(calMenor));
	} //- esFechaMayor

	/**
	 * Calcula si la fecha1 es posterior o igual a la fecha2
	 *
	 *@param fechaMayor  Fecha 1, formato dd/mm/aaaa
	 *@param fechaMenor  Fecha 2
	 *@return  True: La fecha1 es posterior a la fecha2, la fecha2 es anterior a la fecha1
	 *= False: La fecha 1 no es posterior a la 2, o ocurre algún error al construir las fechas
	 */
	public static boolean esFechaMayorOIgual(String fechaMayor, String fechaMenor) {
		GregorianCalendar calMayor = getFecha(fechaMayor);
		GregorianCalendar calMenor = getFecha(fechaMenor);
		return (calMayor != null && calMenor != null && !calMayor.before(calMenor));
	} //- esFechaMayorOIgual

	/**
	 * Calcula cuantos años aproximadamente hay entre dos fechas
	 *
	 *@param fechaMayor  Fecha 1, formato dd/mm/aaaa
	 *@param fechaMenor  Fecha 2
	 *@return  Número de años entre fechaMayor y fechaMenor
	 *@exception  OrdenFechasException  El orden de las fechas no es correcto
	 */
	public static int calculaAnyosEntreFechas(String fechaMayor, String fechaMenor) throws OrdenFechasException {
		int meses = calculaMesesEntreFechas(fechaMayor, fechaMenor);
		return (meses / 12);
	} //- calculaAnyosEntreFechas

	/**
	 * Calcula cuantos meses aproximadamente hay entre dos fechas
	 *
	 *@param fechaMayor  Fecha 1, formato dd/mm/aaaa
	 *@param fechaMenor  Fecha 2
	 *@return  Número de meses entre fechaMayor y fechaMenor
	 *@exception  OrdenFechasException  El orden de las fechas no es correcto
	 */
	public static int calculaMesesEntreFechas(String fechaMayor, String fechaMenor) throws OrdenFechasException {
		int meses = 0;
		GregorianCalendar calMayor = getFecha(fechaMayor);
		GregorianCalendar calMenor = getFecha(fechaMenor);
		if ((calMayor == null) || (calMenor == null) || calMayor.before(calMenor)) {
			throw new OrdenFechasException(fechaMayor + " no es mayor que " + fechaMenor);
		}

		// Calculo los meses
		int anyos = calMayor.get(Calendar.YEAR) - calMenor.get(Calendar.YEAR);
		int mesesAnyosIntermedios = 0;
		int mesesIntermedios = 0;
		if (anyos > 1) {
			mesesAnyosIntermedios = (anyos - 1) * 12;
		}
		if (anyos > 0) {
			mesesIntermedios = 11 - calMenor.get(Calendar.MONTH) + calMayor.get(Calendar.MONTH);
		} else {
			mesesIntermedios = calMayor.get(Calendar.MONTH) - calMenor.get(Calendar.MONTH) - 1;
		}
		meses = mesesAnyosIntermedios + mesesIntermedios;

		// Tengo en cuenta si es representativo o no el mes final y asi
		// ajusto el número de meses
		if (calMayor.get(Calendar.DAY_OF_MONTH) >= calMenor.get(Calendar.DAY_OF_MONTH)) {
			// El mes final es representativo
			meses++;
		} else {
			calMayor.roll(Calendar.DAY_OF_MONTH, true);
			if (calMayor.get(Calendar.DAY_OF_MONTH) == 1) {
				meses++;
			}
		}

		return (meses);
	} //- calculaMesesEntreFechas

	/**
	 * Convierte una fecha en formato String a calendar
	 *
	 *@param fecha  Fecha en formato String
	 *@return  La fecha en formato calendar, si ha ido bien la operación, null, en caso
	 *          contrario
	 */
	public static GregorianCalendar getFecha(String fecha) {
		String separator = "";
		GregorianCalendar c = null;
		int index = 0;
		int index2 = 0;

		if ((fecha != null) && (!"".equals(fecha))) {
			StringBuffer sb = new StringBuffer(fecha);

			index = fecha.indexOf("/");
			if (index < 0) {
				index = fecha.indexOf("-");

				if (index > 0) {
					separator = "-";
				}
			} else {
				separator = "/";
			}
			if (index > 0) {
				String sDia = sb.substring(0, index);

				index2 = fecha.indexOf(separator, index + 1);
				if (index2 > 0) {
					String sMes = sb.substring(index + 1, index2);
					String sAny = sb.substring(index2 + 1);
					try {
						int dia = Integer.parseInt(sDia);
						int mes = Integer.parseInt(sMes);
						int any = Integer.parseInt(sAny);

						if (any < 50) {
							any = any + 2000;
						} else if (any < 100) {
							any = any + 1900;
						}

						c = new GregorianCalendar(any, mes - 1, dia);
						c.setLenient(false);
						c.getTime();
						c.setLenient(true);
					} catch (NumberFormatException ex) {
						// Alguna de las partes de la fecha no es numérica
						ex.printStackTrace();
						c = null;
					} catch (IllegalArgumentException ex) {
						// La fecha no existe en el calendario
						c = null;
					}
				}
			}
		}

		return (c);
	} //- getFecha

	/**
	 * Comprueba si una fecha es válida o no
	 *
	 *@param fecha  Fecha con formato dd/mm/aaaa
	 *@return  True: La fecha es válida, en caso contrario, false
	 */
	public static boolean isFecha(String fecha) {
		if (getFecha(fecha) != null) {
			return (true);
		} else {
			return (false);
		}
	} //- isFecha

	/**
	 * Valida un NIF, NIE, CIF o LDP.
	 *
	 * @param   nif el NIF, NIE, CIF o LDP
	 *
	 * @return 'true' si el NIF, CIF o LDP es correcto y 'false' en caso contrario.
	 */
	public static boolean bValidarNIF(final String nif) {
		boolean resul = ((nif != null) && (!"".equals(nif)) && (nif.length() >= 9));

		if (resul) {
			try {
				Integer.parseInt(nif.substring(1, nif.length() - 1));
			} catch (NumberFormatException ex) {
				resul = false;
			}
		}

		int sum = 0;
		String pstrNifCif = (nif != null) ? nif.toUpperCase() : null;

		if (resul) {

			if (pstrNifCif.startsWith("X") || pstrNifCif.startsWith("K") || pstrNifCif.startsWith("L")
					|| pstrNifCif.startsWith("M") || pstrNifCif.startsWith("Y") || pstrNifCif.startsWith("Z")) {
				// Sustituimos la letra inicial por 1 (Y), 2 (Z) o 0 (X, K, L, M)
				// para realizar el cálculo (un NIE es un NIF)
				if (pstrNifCif.startsWith("Y")) {
					pstrNifCif = new StringBuffer("1").append(pstrNifCif.substring(1)).toString();
				} else if (pstrNifCif.startsWith("Z")) {
					pstrNifCif = new StringBuffer("2").append(pstrNifCif.substring(1)).toString();
				} else {
					pstrNifCif = new StringBuffer("0").append(pstrNifCif.substring(1)).toString();
				}
			}

			if (!Character.isDigit(pstrNifCif.charAt(0))) {

				char sociedad = pstrNifCif.charAt(0);
				char ultimoCaracter = pstrNifCif.charAt(8);

				char primerasLetrasCIF[] = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'N', 'P', 'Q', 'R', 'S', 'U',
						'W', 'V' };
				char noadmitenNumeroFinal[] = { 'N', 'W', 'P', 'Q', 'R', 'S' };
				char noadmitenLetraFinal[] = { 'J', 'U', 'V', 'H' };

				String tmpChars = new String(primerasLetrasCIF);
				String tmpNoAdmitenNumero = new String(noadmitenNumeroFinal);
				String tmpNoAdmitenLetra = new String(noadmitenLetraFinal);

				// Comprobación primera letra del CIF
				if (tmpChars.indexOf(sociedad) == -1) {
					return (false);
				}

				// Comprobación último carácter para CIF
				if (tmpNoAdmitenNumero.indexOf(sociedad) != -1 && Character.isDigit(ultimoCaracter)) {
					return (false);
				} else if ((tmpNoAdmitenLetra.indexOf(sociedad) != -1) && (!Character.isDigit(ultimoCaracter))) {
					return (false);
				}

				int sumaPar = 0;
				for (int i = 2; i < pstrNifCif.length() - 1; i += 2) {
					int num = Integer.parseInt(pstrNifCif.substring(i, i+1)); 
					sumaPar += num;
				}

				int sumaImpar = 0;
				for (int i = 1; i < pstrNifCif.length() - 1; i += 2) {
					int num = 2 * (Character.getNumericValue(pstrNifCif.charAt(i)));
					if (num > 9) {
						num = (num / 10) + (num % 10);
					}

					sumaImpar += num;
				}

				sum = (sumaPar + sumaImpar) % 10;
				sum = (10 - sum) % 10;

				if (Character.isDigit(ultimoCaracter)) {
					resul = (sum == (Character.getNumericValue(pstrNifCif.charAt(pstrNifCif.length() - 1))));
				} else {
					char letras10CIF[] = { 'J', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I' };

					resul = (letras10CIF[sum] == ultimoCaracter);
				}

				return (resul);

			}
			
			// Validación del DNI

			final char[] letras = { 'T', 'R', 'W', 'A', 'G', 'M', 'Y', 'F', 'P', 'D', 'X', 'B', 'N', 'J', 'Z', 'S', 'Q',
					'V', 'H', 'L', 'C', 'K', 'E' };

			try {
				sum = Integer.parseInt(pstrNifCif.substring(0, pstrNifCif.length() - 1));
			} catch (NumberFormatException ne) {
				sum = 0;
			}

			resul = (letras[sum % 23] == pstrNifCif.charAt(pstrNifCif.length() - 1));
		}

		return resul;
	} //- bValidarNIF

	/**
	 * Devuelve si un NIF es de un particular o no
	 *
	 *@param nif  NIF
	 *@return  true si es de un particular y false en caso contrario
	 */
	public static boolean esPersonaFisica(String nif) {
		if (nif == null || "".equals(nif)) {
			return false;
		}

		char letra = nif.charAt(0);
		if (letra == 'Y' || letra == 'Z' || letra == 'X' || letra == 'K' || letra == 'L' || letra == 'M' || (letra >= '0' && letra <= '9')) {
			return true;
		} else {
			return false;
		}
	} // esPersonaFisica

	/**
	 * Valida un e-mail. Comprueba que no tenga espacios, que no haya más de una @ y que
	 * tenga al menos un punto a partir de la @.
	 *
	 * @param   email: validamos si es mail correcto
	 * @return true en caso d eque sea un correo válido. False en caso contrario.
	 */
	public static boolean isEmailOK(String email) {
		boolean isEmail = false;
		String user;
		String server;

		int indexAt = email.indexOf("@");
		if (indexAt != -1) {
			user = email.substring(0, indexAt);
			server = email.substring(indexAt + 1);
			isEmail = ((user.indexOf(" ") == -1) && (server.indexOf(" ") == -1) && (server.indexOf("@") == -1)
					&& (server.indexOf(".") != -1) && (!server.endsWith(".")));
		}
		return (isEmail);
	} //- isEmailOK

	/**
	 * Valida un CCC o número de cuenta bancaria.
	 *
	 * @param   ccc Número de CCC
	 *
	 * @return 'true' si el CCC es correcto.
	 */
	public static boolean isCCCOK(String ccc) {
		boolean result = ccc.matches("[0-9]{20}");
		if (result) {
			StringBuffer CCC = new StringBuffer(ccc);

			int sum = 0;
			int D1 = Integer.parseInt(CCC.substring(8, 9));
			int D2 = Integer.parseInt(CCC.substring(9, 10));
			sum = (Integer.parseInt(CCC.substring(0, 1)) * 4) + (Integer.parseInt(CCC.substring(1, 2)) * 8)
					+ (Integer.parseInt(CCC.substring(2, 3)) * 5) + (Integer.parseInt(CCC.substring(3, 4)) * 10);
			sum += (Integer.parseInt(CCC.substring(4, 5)) * 9) + (Integer.parseInt(CCC.substring(5, 6)) * 7)
					+ (Integer.parseInt(CCC.substring(6, 7)) * 3) + (Integer.parseInt(CCC.substring(7, 8)) * 6);

			int entero = sum / 11;
			int resto = sum % 11;
			int diferencia = 11 - resto;

			result = (((diferencia == 11) && (D1 == 0)) || ((diferencia == 10) && (D1 == 1)) || (D1 == diferencia));

			if (result) {
				// calculamos D2
				sum = (Integer.parseInt(CCC.substring(10, 11)) * 1) + (Integer.parseInt(CCC.substring(11, 12)) * 2)
						+ (Integer.parseInt(CCC.substring(12, 13)) * 4) + (Integer.parseInt(CCC.substring(13, 14)) * 8);
				sum += (Integer.parseInt(CCC.substring(14, 15)) * 5) + (Integer.parseInt(CCC.substring(15, 16)) * 10)
						+ (Integer.parseInt(CCC.substring(16, 17)) * 9) + (Integer.parseInt(CCC.substring(17, 18)) * 7);
				sum += (Integer.parseInt(CCC.substring(18, 19)) * 3) + (Integer.parseInt(CCC.substring(19, 20)) * 6);

				entero = sum / 11;
				resto = sum % 11;
				diferencia = 11 - resto;

				result = (((diferencia == 11) && (D2 == 0)) || ((diferencia == 10) && (D2 == 1)) || (D2 == diferencia));
			}
		}
		return result;
	} //- isCCCOK

	/**
	 * Valida un IBAN (International Bank Account), número de cuenta bancaria
	 * a nivel internacional.
	 *
	 * @param	iban	IBAN de la cuenta a validar
	 *
	 * @return	true en caso de que sea correcto el IBAN
	 */
	public static boolean isIBANOK(String iban) {
		boolean result;
		String ibanAux = iban;
		result = (ibanAux.length() >= 5 && ibanAux.length() <= 34);

		if (result) {
			// Primero, movemos los 4 primeros caracteres al final.
			ibanAux = new StringBuffer(ibanAux.substring(4)).append(ibanAux.substring(0, 4)).toString();

			// Segundo paso, sustituir las letras por números aplicando a cada letra que encontremos
			// la siguiente fórmula numero = (c - 55), siendo c el valor de la letra en ASCII
			StringBuffer ibanTemp = new StringBuffer();
			for (int i = 0; i < ibanAux.toCharArray().length; i++) {
				char c = Character.toUpperCase(ibanAux.toCharArray()[i]);
				if (Character.isLetter(c)) {
					int numeroLetra = (int) (c - 55);
					ibanTemp.append(numeroLetra);
				} else {
					ibanTemp.append(c);
				}
			} 

			// Tercer paso, el resto de dividir el número resultante entre 97 debe ser 1
			BigInteger resultante = new BigInteger(ibanTemp.toString());
			if (resultante.remainder(new BigInteger("97")).intValue() != 1) {
				result = false;
			}
		}
		return result;
	} //- isIBANOK()

	/**
	 * getFechaFormat
	 * Dada una fecha, la devuelve en formato dd/mm/aaaa
	 * @param c GregorianCalendar
	 * @return String
	 */
	public static String getFechaFormat(GregorianCalendar c) {
		String s = "";
		s = (c.get(Calendar.DAY_OF_MONTH) >= 10) ? "" + c.get(Calendar.DAY_OF_MONTH) : "0" + c.get(Calendar.DAY_OF_MONTH); //$NON-NLS-1$
		s += "/"; //$NON-NLS-1$
		s += ((c.get(Calendar.MONTH) >= 9) ? "" + (c.get(Calendar.MONTH) + 1) : "0" + (c.get(Calendar.MONTH) + 1)); //$NON-NLS-1$
		s += "/"; //$NON-NLS-1$
		s += c.get(Calendar.YEAR);

		return s;
	} // getFechaFormat

	/**
	 * Quitamos caracteres no válidos de nombre se fichero.
	 * @param fileName
	 * @return String
	 */
	public static String quitaCaracteresInvalidos(String fileName) {
		String s = new String(fileName);
		s = s.replace('/', ' ');
		s = s.replace('\\', ' ');
		s = s.replace(':', ' ');
		s = s.replace('*', ' ');
		s = s.replace('?', ' ');
		s = s.replace('"', ' ');
		s = s.replace('<', ' ');
		s = s.replace('>', ' ');
		s = s.replace('|', ' ');

		int pos = -1;
		while ((pos = s.indexOf("  ")) != -1) {
			s = s.substring(0, pos) + s.substring(pos + 1);
		}

		return s;
	} // quitaCaracteresInvalidos

	/**
	 * Dado un string devuelve otro en mayúsculas con solo las letras de A a Z, la Ç, la Ñ y los espacios.
	 *
	 * @param   cadena
	 * @return  String
	 */
	public static String getStringSoloConLetras(String cadena) {
		if (cadena == null) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		String s = new String(cadena.toUpperCase());

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean incluir = false;

			if (c >= 'A' && c <= 'Z') {
				incluir = true;
			}
			if (c == ' ' || c == 'Ç' || c == 'Ñ') {
				incluir = true;
			}
			if (incluir) {
				sb.append(c);
			}
		}

		return sb.toString();
	} // getStringSoloConLetras

	/**
	 * Devuelve otra fecha que es calculada sumando a la pasada el número de dias indicado.
	 * En formato dd/mm/aaaa.
	 *
	 * @param   fechaOriginal
	 * @param   diasAAnyadir
	 * @return  Fecha en formato dd/mm/aaaa
	 */
	public static String addDiasToDate(String fechaOriginal, int diasAAnyadir) {
		GregorianCalendar gc = getFecha(fechaOriginal);
		gc.add(GregorianCalendar.DAY_OF_MONTH, diasAAnyadir);
		return (getFechaFormat(gc));
	} //- addDiasToDate

	/**
	 * Devuelve otra fecha que es calculada sumando a la pasada el número de meses indicado.
	 * En formato dd/mm/aaaa.
	 *
	 * @param   fechaOriginal
	 * @param   mesesAAnyadir
	 * @return  Fecha en formato dd/mm/aaaa
	 */
	public static String addMesesToDate(String fechaOriginal, int mesesAAnyadir) {
		GregorianCalendar gc = getFecha(fechaOriginal);
		gc.add(GregorianCalendar.MONTH, mesesAAnyadir);
		return (getFechaFormat(gc));
	} //- addMesesToDate

	/**
	 * Devuelve otra fecha que es calculada sumando a la pasada el número de años indicado.
	 * En formato dd/mm/aaaa.
	 *
	 * @param   fechaOriginal
	 * @param   anyosAAnyadir
	 * @return  Fecha en formato dd/mm/aaaa
	 */
	public static String addAnyosToDate(String fechaOriginal, int anyosAAnyadir) {
		GregorianCalendar gc = getFecha(fechaOriginal);
		gc.add(GregorianCalendar.YEAR, anyosAAnyadir);
		return (getFechaFormat(gc));
	} //- addAnyosToDate

	/**
	 * Ordena una pareja de vectores (codigo, descripcion) de forma que la descripción quede en orden alfabético.
	 *
	 * @param   vCod   Vector con los códigos
	 * @param   vDes   Vector con las descripciones
	 * @return  Vector con dos vectores dentro (primero los códigos y luego las descripciones)
	 */
	public static Vector[] ordenaParejaCodigoDesc(Vector vCod, Vector vDes) {
		Vector vCodOrd = new Vector();
		Vector vDesOrd = new Vector();
		RuleBasedCollator comparador = getInstanceCollator();

		// Recorro y ordeno los valores
		for (int i = 0; i < vDes.size(); i++) {
			String des = (String) vDes.elementAt(i);
			boolean insertado = false;

			for (int j = 0; j < vDesOrd.size(); j++) {
				String desOrd = (String) vDesOrd.elementAt(j);

				if (comparador.compare(des, desOrd) < 0) {
					insertado = true;

					vCodOrd.insertElementAt(vCod.elementAt(i), j);
					vDesOrd.insertElementAt(des, j);
					break;
				}
			}

			// Lo inserto al final pues era el mayor de todos
			if (!insertado) {
				vCodOrd.addElement(vCod.elementAt(i));
				vDesOrd.addElement(des);
			}
		}

		return (new Vector[] { vCodOrd, vDesOrd });
	} //- ordenaParejaCodigoDesc()

	/**
	 * Quita los acentos a los caracteres principales y los pasa a minúsculas
	 * @param s
	 * @return Cadena quitando los acentos y pasándola a minúsculas
	 */
	public static String quitaAcentosYPonMinusculas(String s) {
		return s.toLowerCase().replace('á', 'a').replace('é', 'e').replace('í', 'i').replace('ó', 'o').replace('ú', 'u');
	} //- quitaAcentos

	/**
	 * Sustituye las vocales acentuadas, mayúsculas y minúsculas, por la vocal sin acento
	 * @param s
	 * @return Cadena sin acentos
	 */
	public static String quitarAcentos(String s) {
		// Eliminar las A con acento y mayusculas
		s = s.replace('À', 'A').replace('Á', 'A').replace('Â', 'A').replace('Ã', 'A').replace('Ä', 'A').replace('Å', 'A')
				.replace('Æ', 'A');

		// Eliminar las E con acento y mayusculas
		s = s.replace('È', 'E').replace('É', 'E').replace('Ê', 'E').replace('Ë', 'E');

		// Eliminar las I con acento y mayusculas
		s = s.replace('Ì', 'I').replace('Í', 'I').replace('Î', 'I').replace('Ï', 'I');

		// Eliminar las O con acento
		s = s.replace('Ò', 'O').replace('Ó', 'O').replace('Ô', 'O').replace('Õ', 'O').replace('Ö', 'O').replace('Ø', 'O');

		// Eliminar las U con acento y mayusculas
		s = s.replace('Ù', 'U').replace('Ú', 'U').replace('Û', 'U').replace('Ü', 'U');

		// Eliminar las A con acento y minusculas
		s = s.replace('à', 'a').replace('á', 'a').replace('â', 'a').replace('ã', 'a').replace('ä', 'a').replace('å', 'a')
				.replace('æ', 'a');

		// Eliminar las E con acento y minusculas
		s = s.replace('è', 'e').replace('é', 'e').replace('ê', 'e').replace('ë', 'e');

		// Eliminar las I con acento y minusculas
		s = s.replace('ì', 'i').replace('í', 'i').replace('î', 'i').replace('ï', 'i');

		// Eliminar las O con acento y minusculas
		s = s.replace('ò', 'o').replace('ó', 'o').replace('ô', 'o').replace('õ', 'o').replace('ö', 'o').replace('ø', 'o');

		// Eliminar las U con acento y minusculas
		s = s.replace('ù', 'u').replace('ú', 'u').replace('û', 'u').replace('ü', 'u');

		return s;
	} //- quitarAcentos

	/**
	 * Devuelve el collator que se utiliza para comparar cadenas, con fuerza primaria y
	 * con el espacio ordenado justo antes del guion bajo.
	 * @return RuleBasedCollator
	 */
	public static RuleBasedCollator getInstanceCollator() {
		Collator comparador = Collator.getInstance();
		comparador.setStrength(Collator.PRIMARY);
		RuleBasedCollator correctedCollator = (RuleBasedCollator) comparador;
		String rules = correctedCollator.getRules();

		if (rules.contains("<'_'")) {
			try {
				correctedCollator = new RuleBasedCollator(rules.replaceAll("<'_'", "<' '<'_'")); // $NON-NLS-1$ //$NON-NLS-2$
				correctedCollator.setStrength(Collator.PRIMARY);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return correctedCollator;
	} //- getInstanceCollator

	/**
	 * Valida que un vector no está vacío ni es nulo
	 * @param  vector Vector
	 * @return cierto si está vacío o nulo.
	 */
	public static boolean esVectorNuloOVacio(Vector vector) {
		if ((vector == null) || (vector.size() == 0)) {
			return true;
		} else {
			return false;
		}
	} //- esVectorNuloOVacio

	/**
	 * esCorrectoCP
	 * Dados un código postal y una provincia, valida si el código postal es correcto o no
	 * @param codPostal String
	 * @param provincia String
	 * @param municipio String
	 * @return boolean
	 */
	public static boolean esCorrectoCP(String codPostal, String provincia, String municipio) {
		boolean correctoCp = false;

		// El código postal tendrá 5 caracteres; si es nulo o vacío no es correcto
		if ((codPostal == null) || ("".equals(codPostal.trim())) || (codPostal.trim().length() != 5)) {
			correctoCp = false;
		} else {
			// Si no se indica una provincia se da por bueno
			if ((provincia == null) || ("".equals(provincia.trim()))) {
				correctoCp = true;
			} else {
				Vector[] vMun = ResourceManager.getInstance().getTownProvider().getInfoMunicipios(provincia.trim());

				for (int i = 0; (i < vMun[0].size()) && (correctoCp == false); i++) {
					Vector vCpsPorMunicipio = ResourceManager.getInstance().getTownProvider().getCPsMunicipio(provincia.trim(),
							(String) vMun[1].elementAt(i));

					if (vCpsPorMunicipio.size() <= 1 && vMun[0].elementAt(i).equals(municipio)) {
						// El municipio indicado tiene como mucho un código postal y ya vale la validación
						correctoCp = true;
						break;
					}

					// Ahora miramos en todos los códigos postales de cada municipio
					for (int j = 0; j < vCpsPorMunicipio.size(); j++) {
						String munRecuperado = ((CP) vCpsPorMunicipio.elementAt(j)).getCP();

						if (codPostal.trim().equals(munRecuperado)) {
							correctoCp = true;
							break;
						} // if
					} // for j;
				} // for
			}
		}

		return correctoCp;
	} //- esCorrectoCP
} // class

// eof
