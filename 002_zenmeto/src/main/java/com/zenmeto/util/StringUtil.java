/*
 * Static helpers for parsing and checking user-entered data: day-month-year dates and the months
 * between two of them, national tax identifiers, 20-digit domestic bank account codes and IBANs,
 * filtering strings down to allowed characters, and folding accented vowels to plain ones. The
 * methods share no state; calculaMesesEntreFechas is the only one that calls another (getFecha),
 * and getStringAZ09 relies on formatUtils.isEntero.
 */
package com.zenmeto.util;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class StringUtil {

	/**
	 * Returns its argument unchanged, as toScapeChar also does.
	 */
	public static String replaceScapeChars(String sScapeCode) {
		return sScapeCode;
	}

	public static String toScapeChar(String sCaracter) {
		return sCaracter;
	}
	
	/**
	 * Both dates go through getFecha; if either is null the result is -1. For "15/03/2020" and
	 * "10/01/2020" the same-year branch gives 2 - 0 = 2, and since 15 > 10 and January has 31
	 * days, one month is added, giving 3.
	 */
	public static int calculaMesesEntreFechas(String sFecha1, String sFecha2) {
		GregorianCalendar regFecha1 = getFecha(sFecha1);
		GregorianCalendar regFecha2 = getFecha(sFecha2);
		int meses=0;
		int anyos=0;
		if ((regFecha1 != null)&&(regFecha2 != null)) {
			if (regFecha1.after(regFecha2)) {
				GregorianCalendar tmp = regFecha1;
				regFecha1 = regFecha1;
				regFecha1 = tmp;
			}
			// Calendar.MONTH is zero-based, but only differences of months are taken here, so the
			// offset cancels.
			if (regFecha1.get(Calendar.YEAR) == regFecha2.get(Calendar.YEAR)) {
				meses = regFecha1.get(Calendar.MONTH) - regFecha2.get(Calendar.MONTH); 
			}
			else {
				anyos = regFecha1.get(Calendar.YEAR) - regFecha2.get(Calendar.YEAR);
				meses = (anyos*12) - regFecha2.get(Calendar.MONTH) + regFecha1.get(Calendar.MONTH); 
			}
			// Adds a month when the first date's day is past the second's and below the last day
			// of the second date's month.
			if (regFecha2.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) > regFecha1.get(Calendar.DAY_OF_MONTH) &&
				regFecha1.get(Calendar.DAY_OF_MONTH) > regFecha2.get(Calendar.DAY_OF_MONTH)) {
				meses++;
			}
		} else {
			meses = -1;
		}
		return(meses);
	}
	
	/**
	 * Accepts day/month/year split by "/" or "-", taking "/" whenever it appears. Returns null for
	 * null or empty input, a separator at index 0, a missing second separator, or a non-numeric
	 * part.
	 */
	public static GregorianCalendar getFecha(String sFecha) {
		String separador = "";
		GregorianCalendar reg = null;
		int posPrimeraBarra = 0;
		int posSegundaBarra = 0;
		
		if ((sFecha != null) && !("".equals(sFecha))) {
			StringBuffer fecha = new StringBuffer(sFecha);
			posPrimeraBarra = sFecha.indexOf("/");
			if (posPrimeraBarra < 0) {
				posPrimeraBarra = sFecha.indexOf("-");
				if (posPrimeraBarra > 0) {
					separador = "-";
				}
			} else {
				separador = "/";
			}
			if (posPrimeraBarra > 0) {
				String sDia = fecha.substring(0, posPrimeraBarra);
				posSegundaBarra = sFecha.indexOf(separador, posPrimeraBarra + 1);
				if (posSegundaBarra > 0) {
					String sMes = fecha.substring(posPrimeraBarra + 1, posSegundaBarra);
					String sAny = fecha.substring(posSegundaBarra + 1);
					try {
						int dia = Integer.parseInt(sDia);
						int mes = Integer.parseInt(sMes);
						int any = Integer.parseInt(sAny);
						// Two-digit years are widened: "5-7-23" gives 2023 and "5-7-87" gives
						// 1987; years of 100 or more are kept as written.
						if (any < 50) {
							any += 2000;
						} else if (any < 100) {
							any += 1900;
						}
						// The month is moved to zero-based form; the calendar is lenient by
						// default, so an out-of-range day such as 32/01/2020 rolls into February
						// instead of failing.
						reg = new GregorianCalendar(any, mes - 1, dia);
					} catch (NumberFormatException ex) {
						reg = null;
					}
				}
			}
		}
		return reg;
	}
	
	/**
	 * Requires at least nine characters whose inner part (all but the first and last) parses as an
	 * int, then checks the control character at the end against the identifier's type.
	 */
	public static boolean bValidarNIF(String nif) {
		boolean resul = ((nif != null) && !("".equals(nif)) && (nif.length() >= 9));
		if (resul) {
			try {
				Integer.parseInt(nif.substring(1, nif.length() - 1));
			} catch (NumberFormatException ex) {
				resul = false;
			}
		}

		int sum = 0;
		String pstrNifCif = (nif != null) ? nif.toUpperCase() : "";
		
		if(resul){
			// A leading X, K, L or M becomes "0", Y becomes "1" and Z becomes "2", so these go
			// through the numeric check below.
			if (pstrNifCif.startsWith("X")  || pstrNifCif.startsWith("K")  || pstrNifCif.startsWith("L") ||
			    pstrNifCif.startsWith("M") ||  pstrNifCif.startsWith("Y")  ||  pstrNifCif.startsWith("Z") )
			{
				if(pstrNifCif.startsWith("Y")){
					pstrNifCif = new StringBuffer("1").append(pstrNifCif.substring(1)).toString();
				}else if(pstrNifCif.startsWith("Z")){
					pstrNifCif = new StringBuffer("2").append(pstrNifCif.substring(1)).toString();				
				}else{
					pstrNifCif = new StringBuffer("0").append(pstrNifCif.substring(1)).toString();
				}	
			}
		
			// A first character that is still a letter takes the company branch, where the control
			// character is read at index 8.
			if (!Character.isDigit(pstrNifCif.charAt(0))) {
				char sociedad = pstrNifCif.charAt(0);
				char ultimoCaracter = pstrNifCif.charAt(8);
	
				char[] primerasLetrasCIF = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'N', 'P', 'Q', 'R', 'S', 'U', 'W', 'V'};
	
				char[] noadmitenNumeroFinal = {'N', 'W', 'P', 'Q', 'R', 'S'};
	
				char[] noadmitenLetraFinal = {'J', 'U', 'V', 'H'};
	
				String tmpChars = new String(primerasLetrasCIF);
	
				String tmpNoAdmitenNumero = new String(noadmitenNumeroFinal);
	
				String tmpNoAdmitenLetra = new String(noadmitenLetraFinal);
	
				if (tmpChars.indexOf(sociedad) == -1) {
					return false;
				}
	
				if ((tmpNoAdmitenNumero.indexOf(sociedad) != -1) && (Character.isDigit(ultimoCaracter))) {
					return false;
				}
	
				if ((tmpNoAdmitenLetra.indexOf(sociedad) != -1) && (!Character.isDigit(ultimoCaracter))) {
					return false;
				}
	
	
				int sumaPar = 0;
				int sumaImpar = 0;
	
				// Digits at indices 2, 4 and 6 are added as they are; those at 1, 3, 5 and 7 are
				// doubled, with the two digits of any result above 9 added together. For
				// "A58818501": 8+1+5 = 14 and 1+7+7+0 = 15, 29 % 10 = 9, 10 - 9 = 1, which matches
				// the final '1'.
				for (int i = 2; i < pstrNifCif.length() - 1; i += 2) {
					int num = Integer.parseInt(pstrNifCif.substring(i, i + 1));
					sumaPar += num;
				}
	
				for (int i = 1; i < pstrNifCif.length() - 1; i += 2) {
	
					int num = 2 * Character.getNumericValue(pstrNifCif.charAt(i));
					if (num > 9) {
						num = (num / 10) + (num % 10);
					}
					sumaImpar += num;
				}
				sum = (sumaPar + sumaImpar) % 10;
				sum = (10 - sum) % 10;
	
				if (Character.isDigit(ultimoCaracter)) {
					resul = (sum == Character.getNumericValue(pstrNifCif.charAt(pstrNifCif.length() - 1)));
					return resul;
				}
	
	
				// A letter control is looked up by the same 0–9 value, so 0 maps to 'J' and 1 maps
				// to 'A'.
				char[] letras10CIF = {'J', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I'};
	
				resul = (letras10CIF[sum] == ultimoCaracter);
				return resul;
			}
	
	
			// Everything but the last character is read as a number, and its remainder mod 23
			// selects the expected letter: 12345678 % 23 = 14 gives 'Z', and "X1234567L" becomes
			// 1234567, with 1234567 % 23 = 19 giving 'L'.
			char[] letras = {'T', 'R', 'W', 'A', 'G', 'M', 'Y', 'F', 'P', 'D', 'X', 'B', 'N', 'J', 'Z', 'S', 'Q', 'V', 'H', 'L', 'C', 'K', 'E'};
			try{
				sum = Integer.parseInt(pstrNifCif.substring(0, pstrNifCif.length() - 1));
			}catch(NumberFormatException ne){
				sum=0;
			}
			resul = (letras[sum % 23] == pstrNifCif.charAt(pstrNifCif.length() - 1));
		}
		return resul;
	}
	
	/**
	 * ccc must not be null and must be exactly 20 characters. Digits 0–7 are weighted
	 * 4,8,5,10,9,7,3,6 and checked against the digit at index 8; digits 10–19 are weighted
	 * 1,2,4,8,5,10,9,7,3,6 and checked against index 9.
	 */
	public static boolean isCCCOK(String ccc) {
		boolean result = (ccc.length() == 20);
		if (result) {
			try {
			StringBuffer CCC = new StringBuffer(ccc);
			int sum = 0;
			int entero = 0;
			int resto = 0;
			int D1 = Integer.parseInt(CCC.substring(8, 9));
			int D2 = Integer.parseInt(CCC.substring(9, 10));
			sum = Integer.parseInt(CCC.substring(0, 1)) * 4 + Integer.parseInt(CCC.substring(1, 2)) * 8 +
					Integer.parseInt(CCC.substring(2, 3)) * 5 + Integer.parseInt(CCC.substring(3, 4)) * 10;
			sum += Integer.parseInt(CCC.substring(4, 5)) * 9 + Integer.parseInt(CCC.substring(5, 6)) * 7 +
					Integer.parseInt(CCC.substring(6, 7)) * 3 + Integer.parseInt(CCC.substring(7, 8)) * 6;
			entero = sum / 11;
			resto = sum % 11;
			int diferencia = 11 - resto;
			// 11 minus the remainder mod 11 is the expected digit, except that 11 maps to 0 and 10
			// maps to 1.
			result = ((diferencia == 11) && (D1 == 0)) ||
						((diferencia == 10) && (D1 == 1)) || (D1 == diferencia);
			if (result) {
				sum = Integer.parseInt(CCC.substring(10, 11)) * 1 + Integer.parseInt(CCC.substring(11, 12)) * 2 +
						Integer.parseInt(CCC.substring(12, 13)) * 4 + Integer.parseInt(CCC.substring(13, 14)) * 8;
				sum += Integer.parseInt(CCC.substring(14, 15)) * 5 + Integer.parseInt(CCC.substring(15, 16)) * 10 +
						Integer.parseInt(CCC.substring(16, 17)) * 9 + Integer.parseInt(CCC.substring(17, 18)) * 7;
				sum += Integer.parseInt(CCC.substring(18, 19)) * 3 + Integer.parseInt(CCC.substring(19, 20)) * 6;
				entero = sum / 11;
				resto = sum % 11;
				diferencia = 11 - resto;
				result = ((diferencia == 11) && (D2 == 0)) ||
							((diferencia == 10) && (D2 == 1)) || (D2 == diferencia);
			}
			} catch (NumberFormatException ex) {
				result = false;
			}
		}
		return result;
	}

	
	/**
	 * iban must not be null and must be 5 to 34 characters long; the check passes only when the
	 * number built below leaves remainder 1 when divided by 97.
	 */
	public static boolean isIBANOK(String iban)
	{
		boolean result;
		String ibanAux;
		
		ibanAux=iban;
		result=((ibanAux.length()>=5)&&(ibanAux.length()<=34));
		if(result){
			
			// The first four characters move to the end, so "ES91..." becomes "...ES91".
			ibanAux=new StringBuffer(ibanAux.substring(4)).append(ibanAux.substring(0, 4)).toString();

			
			StringBuffer ibanTemp=new StringBuffer();
			for(int i=0;i<ibanAux.toCharArray().length;i++)
			{
				char c=ibanAux.toCharArray()[i];
				if (Character.isLetter(c))
				{
					
					// Subtracting 55 turns an uppercase letter into a number from 10 to 35, so E
					// becomes 14, S becomes 28, and "ES91" is written as "142891". Any character
					// other than a letter or digit makes the BigInteger constructor throw.
					int numeroLetra=(int)c-55;
					ibanTemp.append(numeroLetra);
				}else
				{
					ibanTemp.append(c);
				}
			}
		
			BigInteger  resultante=new BigInteger(ibanTemp.toString());
			if (!(resultante.remainder(new BigInteger("97")).intValue()==1))
			{
				result=false;
			}
		}
		return(result);
	}
	
	/**
	 * Keeps spaces, 'A'–'Z' and any single character that formatUtils.isEntero accepts; every
	 * other character, lowercase included, is removed.
	 */
	public static String getStringAZ09(String str) {
		for (int i=0;i<str.length();i++) {
			String strIntermedio = str.substring(i,i+1);
			if (!formatUtils.isEntero(strIntermedio)) {
				char chr = strIntermedio.charAt(0);
				if (chr != ' ') {
					if ((chr > 'Z') || (chr < 'A')) {					
						strIntermedio = "";
					}
				}
			}
			String strNuevo = str.substring(0,i) + strIntermedio + str.substring(i+1);
			if (strNuevo.length() < str.length()) {
				// After a removal the next character has shifted into position i, so i is stepped
				// back to examine it.
				i--;
			}
			str = strNuevo;
		}
		return str;
	}
	
	/**
	 * Like getStringAZ09 but keeps only spaces and 'A'–'Z', so "Ab C-" becomes "A C".
	 */
	public static String getStringAZ(String str) {
		for (int i=0;i<str.length();i++) {
			String strIntermedio = str.substring(i,i+1);
			char chr = strIntermedio.charAt(0);
			if (chr != ' ') {
				if ((chr > 'Z') || (chr < 'A')) {					
					strIntermedio = "";
				}
			}
			String strNuevo = str.substring(0,i) + strIntermedio + str.substring(i+1);
			if (strNuevo.length() < str.length()) {
				i--;
			}
			str = strNuevo;
		}
		return str;
	}
	
	/**
	 * Also returns false for null, values beyond the int range and signs with no digits, since
	 * Integer.parseInt throws NumberFormatException for all of these.
	 */
	public static boolean isInteger(String str) {
		try {
			new Integer(Integer.parseInt(str));
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	/**
	 * StringTokenizer's default delimiters (space, tab, newline, carriage return, form feed) split
	 * the text, and the tokens are joined back together, so "  AB 12\tC " becomes "AB12C".
	 */
	public static String quitaEspacios(String texto) {
		String sinBlancos = "";
		StringTokenizer sMatricula = new StringTokenizer(texto);
		while (sMatricula.hasMoreElements()) {
			sinBlancos = new StringBuffer(sinBlancos).append(sMatricula.nextElement()).toString();
		}
		return sinBlancos;
	}
	
	/**
	 * Replaces each listed code point with a plain vowel of the same case and leaves every other
	 * character unchanged; null input returns null.
	 */
	public static String quitarAcentos(String s){
		if(s == null) return null;
		s = s.replace((char)0xC0,'A');
		s = s.replace((char)0xC1,'A');
		s = s.replace((char)0xC2,'A');
		s = s.replace((char)0xC3,'A');
		s = s.replace((char)0xC4,'A');
		s = s.replace((char)0xC5,'A');
		s = s.replace((char)0xC6,'A');
		
		s = s.replace((char)0xC8,'E');
		s = s.replace((char)0xC9,'E');
		s = s.replace((char)0xCA,'E');
		s = s.replace((char)0xCB,'E');
		
		s = s.replace((char)0xCC,'I');
		s = s.replace((char)0xCD,'I');
		s = s.replace((char)0xCE,'I');
		s = s.replace((char)0xCF,'I');
		
		s = s.replace((char)0xD2,'O');
		s = s.replace((char)0xD3,'O');
		s = s.replace((char)0xD4,'O');
		s = s.replace((char)0xD5,'O');
		s = s.replace((char)0xD6,'O');
		s = s.replace((char)0xD8,'O');
		
		s = s.replace((char)0xD9,'U');
		s = s.replace((char)0xDA,'U');
		s = s.replace((char)0xDB,'U');
		s = s.replace((char)0xDC,'U');

		s = s.replace((char)0xE0,'a');
		s = s.replace((char)0xE1,'a');
		s = s.replace((char)0xE2,'a');
		s = s.replace((char)0xE3,'a');
		s = s.replace((char)0xE4,'a');
		s = s.replace((char)0xE5,'a');
		s = s.replace((char)0xE6,'a');
		
		s = s.replace((char)0xE8,'e');
		s = s.replace((char)0xE9,'e');
		s = s.replace((char)0xEA,'e');
		s = s.replace((char)0xEB,'e');
		
		s = s.replace((char)0xEC,'i');
		s = s.replace((char)0xED,'i');
		s = s.replace((char)0xEE,'i');
		s = s.replace((char)0xEF,'i');
		
		s = s.replace((char)0xF2,'o');
		s = s.replace((char)0xF3,'o');
		s = s.replace((char)0xF4,'o');
		s = s.replace((char)0xF5,'o');
		s = s.replace((char)0xF6,'o');
		s = s.replace((char)0xF8,'o');
		
		s = s.replace((char)0xF9,'u');
		s = s.replace((char)0xFA,'u');
		s = s.replace((char)0xFB,'u');
		s = s.replace((char)0xFC,'u');
		return s;
	}

}
