package com.zenmeto.utiles;

/**
 * Clase que contiene diversos métodos de utilidad en el tratamiento con números
 * en java. Contiene métodos para saber si un string es un número, un número
 * entero o un número real. Métodos para trabajar con cadenas puntuadas, es
 * decir, con separador de miles.
 * 
 */
public class UtilNumeros {
	public static char miles = '.';
	public static char decimales = ',';

	private UtilNumeros() {
	}

	/**
	 * Devuelve desglosados de 3 en 3 y con el separador de miles el número que
	 * recibe como parámetro con el número de decimales que se le pasa.
	 * 
	 * @param cadena
	 *            el número.
	 * @param numDecimales
	 *            los decimales que queremos.
	 * @return el número con separador de miles y número de decimales deseado.
	 */
	public static String puntua(String cadena, int numDecimales) {
		return puntua(redondea(cadena, numDecimales));
	}

	/**
	 * Devuelve desglosados de 3 en 3 y con el separador de miles el número que
	 * recibe como parámetro.
	 * 
	 * @param cadena
	 *            el número
	 * @return el número con separador de miles y todos sus decimales.
	 */
	public static String puntua(String cadena) {
		if (cadena.indexOf("E") != -1) {
			// Los números en notación exponencial (1E+n) se pasan a decimal
			cadena = parseaE(cadena);
		}

		// 1 - existe algún decimal?
		String parteEntera = new String(cadena.trim());
		String parteDecimal = "";
		String signo = "";

		if (parteEntera.startsWith("+") || parteEntera.startsWith("-")) {
			signo = parteEntera.substring(0, 1);
			parteEntera = parteEntera.substring(1);
		}
		if (parteEntera.indexOf(".") != -1) {
			parteDecimal = decimales + parteEntera.substring(parteEntera.indexOf(".") + 1);
			parteEntera = parteEntera.substring(0, parteEntera.indexOf("."));
		}

		// 2 - ejecutamos algoritmo inverso + colocado de puntos.
		String s = "";

		for (int i = parteEntera.length(); i > 0; i--) {
			if (i < parteEntera.length()) {
				if (((parteEntera.length() - i) % 3) == 0) {
					s = miles + s;
				}
			}

			s = parteEntera.charAt(i - 1) + s;
		}

		parteEntera = s;

		return signo + parteEntera + parteDecimal;
	}

	/**
	 * Devuelve desglosados en 3 en 3 y con el separador de miles el número que
	 * recibe como parámetro.
	 * 
	 * @param d
	 *            el número.
	 * @param numDecimales
	 *            número de decimales deseados.
	 * @return el double especificado con separador de miles y con el número de
	 *         decimales deseado.
	 */

	public static String puntua(double d, int numDecimales) {
		return puntua(d + "", numDecimales);
	}

	/**
	 * Devuelve desglosados en 3 en 3 y con el separador de miles el número que
	 * recibe como parámetro.
	 * 
	 * @param ento
	 *            el número.
	 * @param numDecimales
	 *            número de decimales deseados.
	 * @return el entero especificado con separador de miles y con el número de
	 *         decimales deseado.
	 */

	public static String puntua(int ento, int numDecimales) {
		return puntua(ento + "", numDecimales);
	}

	/**
	 * Devuelve desglosados de 3 en 3 y con el separador de miles el número que
	 * recibe como parámetro.
	 * 
	 * @param d
	 *            el número.
	 * @return el double especificado con separador de miles y con todos sus
	 *         decimales.
	 */
	public static String puntua(double d) {
		return puntua(d + "");
	}

	/**
	 * Devuelve desglosados de 3 en 3 y con el separador de miles el número que
	 * recibe como parámetro.
	 * 
	 * @param d
	 *            el número.
	 * @return el numero entero especificado con separador de miles.
	 */
	public static String puntua(int d) {
		return puntua(d + "");
	}

	/**
	 * Quita los puntos (separadores de mil) a un número con o sin puntos (mil)
	 * y cambia el separador decimal por un punto.
	 * 
	 * @param s
	 *            el número con o sin puntos.
	 * @return el número quitado de los puntos.
	 */
	public static String despuntua(String s) {
		String sDouble = "";

		for (int i = 0; i < s.length(); i++) {
			char cifra = s.charAt(i);

			if (cifra != miles) {
				if (cifra == decimales) {
					cifra = '.';
				}

				sDouble += cifra;
			}
		}

		return sDouble.trim();
	}

	/**
	 * Método que determina si un string es o no es un string que representa un
	 * número real. Utiliza los separadores decimal y de miles configurados en
	 * esta clase.
	 * 
	 * @param s
	 *            el número a validar.
	 * @return true o false según si se trata o no de un real.
	 */
	public static boolean isReal(String s) {
		return isReal(s, decimales, miles);
	}
	
	public static boolean isRealConPuntoComa(String valor){
		if (isReal(valor)){
			return true;
		}
		int numComas=0;
		int numPuntos=0;
		for (int i=0;i<valor.length();i++){
			char c = valor.charAt(i); 
			if (c == ','){
				numComas++;
				if (numPuntos>0){
					return false;
				}
			}else if (c=='.'){
				numPuntos++;
				if (numComas>0){
					return false;
				}
			}else if (c != '0' && c != '1' && c != '2' &&
					c != '3' && c != '4' && c != '5' && c != '6' &&
					c != '7' && c != '8' && c != '9'){
				return false;
			}
			if (numComas>1)return false;
			if (numPuntos>1)return false;
		}
		return true;
	}
	

	/**
	 * Método que determina si un string es o no es un string que representa un
	 * número real.
	 * 
	 * @param s
	 *            el número a validar.
	 * @param decimales
	 *            separador de la parte decimal.
	 * @param miles
	 *            separador de miles.
	 * @return true o false según si se trata o no de un real.
	 */

	public static boolean isReal(String s, char decimales, char miles) {
		boolean real = true;
		boolean estamosEnDecimales = false;

		for (int i = 0; i < s.length(); i++) {
			char cifra = s.charAt(i);

			if ((cifra < '0') || (cifra > '9')) {
				if (estamosEnDecimales) {
					real = false;

					break;
				}

				if ((cifra != '+') && (cifra != '-')) {
					if (cifra == decimales) {
						estamosEnDecimales = true;
					} else {
						if (cifra != miles) {
							real = false;

							break;
						} else {
							int posDecimal = s.indexOf(decimales);

							if (posDecimal == -1) {
								posDecimal = s.length();
							}

							if (((posDecimal - i) % 4) != 0) {
								real = false;

								break;
							}
						}
					}
				} else if (i != 0) {
					real = false;

					break;
				}
			}
		}

		return real;
	}

	/**
	 * Valida si el número que recibimos es un entero.
	 * 
	 * @param s
	 *            el número a validar.
	 * @return true o false si es o no entero.
	 */
	public static boolean isEntero(String s) {
		boolean entero = true;
		boolean estamosEnDecimales = false;

		for (int i = 0; i < s.length(); i++) {
			char cifra = s.charAt(i);

			if (estamosEnDecimales && (cifra != '0')) {
				entero = false;

				break;
			}

			if ((cifra < '0') || (cifra > '9')) {
				if ((cifra != '+') && (cifra != '-')) {
					if (cifra == decimales) {
						estamosEnDecimales = true;
					} else {
						if (cifra != miles) {
							entero = false;

							break;
						} else {
							int posDecimal = s.indexOf(decimales);

							if (posDecimal == -1) {
								posDecimal = s.length();
							}

							if (((posDecimal - i) % 4) != 0) {
								entero = false;

								break;
							}
						}
					}
				} else if (i != 0) {
					entero = false;

					break;
				}
			}
		}

		return entero;
	}

	/**
	 * Dada un número despuntuado devuelve la parte entera sin decimales.
	 * 
	 * @param numeroDespuntuado
	 *            número despuntuado.
	 * @return la parte entera.
	 */
	public static String getParteEntera(String numeroDespuntuado) {
		String numero = new String(numeroDespuntuado);

		if (numero.indexOf(".") != -1) {
			numero = numero.substring(0, numero.indexOf("."));
		}

		return numero;
	}

	/**
	 * Dada un número despuntuado devuelve la parte decimal sin entera.
	 * 
	 * @param numeroDespuntuado
	 *            número despuntuado.
	 * @return la parte decimal.
	 */
	public static String getParteDecimal(String numeroDespuntuado) {
		String numero = "";

		if (numeroDespuntuado.indexOf(".") != -1) {
			numero = numeroDespuntuado.substring(numeroDespuntuado.indexOf(".") + 1);
		}

		return numero;
	}

	/**
	 * Dado un número despuntuado y un número de decimales devuelve la parte
	 * decimal truncada o completada con ceros hasta ese número de decimales.
	 * 
	 * @param numeroDespuntuado
	 *            número despuntuado.
	 * @param numDecimales
	 *            número de decimales.
	 * @return la parte decimal.
	 */

	public static String getParteDecimal(String numeroDespuntuado, int numDecimales) {
		String numero = getParteDecimal(numeroDespuntuado);

		if (numero.length() <= numDecimales) {
			for (int i = 0; i < (numDecimales - numero.length()); numero += "0", i++) {
			}

			return numero;
		}

		numero = numero.substring(0, numDecimales);

		return numero;
	}

	/**
	 * Redondea una cadena con el número de decimales que se le pasa como
	 * segundo parámetro .
	 * 
	 * @param numDespuntuado
	 *            el número a redondear.
	 * @param numDecimales
	 *            la precisión de los decimales.
	 * @return el número redondeado.
	 */
	public static String redondea(String numDespuntuado, int numDecimales) {
		if (numDespuntuado.indexOf("E") != -1) {
			// Los números en notación exponencial (1E+n) se pasan a decimal
			numDespuntuado = parseaE(numDespuntuado);
		}

		String numeroAjustado = numDespuntuado;
		int posDecimal = numDespuntuado.indexOf(".");

		if (posDecimal == -1) {
			if (numDecimales > 0) {
				numeroAjustado += ".";
			}

			for (int i = 0; i < numDecimales; i++) {
				numeroAjustado += "0";
			}

			return numeroAjustado;
		}

		if (numeroAjustado.substring(posDecimal + 1).length() < numDecimales) {
			int numAjustadoDecimales = numeroAjustado.substring(posDecimal + 1).length();

			for (int i = 0; i < (numDecimales - numAjustadoDecimales); i++) {
				numeroAjustado += "0";
			}

			return numeroAjustado;
		}

		double d = Double.parseDouble(numeroAjustado);

		d = d * Math.pow(10, numDecimales);
		d = Math.round(d);

		String sDouble = Double.toString(d);

		sDouble = (d / Math.pow(10, numDecimales)) + "";
		sDouble = parseaE(sDouble);

		if (sDouble.indexOf(".") == -1) {
			sDouble += ".";
		}

		for (int i = 0; i < numDecimales; i++) {
			sDouble += "0";
		}

		numeroAjustado = sDouble.substring(0, sDouble.indexOf(".") + (numDecimales > 0 ? 1 + numDecimales : 0));

		return numeroAjustado;
	}

	/**
	 * Devuelve el número especificado redondeado con separador de miles y la
	 * cantidad de decimales especificados.
	 * 
	 * @param numPuntuado
	 *            el número puntuado.
	 * @param numDecimales
	 *            número de decimales.
	 * @return el número puntuado y redondeado.
	 */
	public static String redondeaPuntuado(String numPuntuado, int numDecimales) {
		return puntua(redondea(despuntua(numPuntuado), numDecimales));
	}

	/**
	 * Método que parsea cadenas con extensión E (notación exponencial)
	 * convirtiéndolas a formato numérico decimal.
	 * 
	 * @param cadena
	 *            la cadena con el número con extensión E.
	 * @return el número sin extensión E.
	 */
	private static String parseaE(String cadena) {
		String numero = new String(cadena);

		if (numero.indexOf("E") != -1) {
			String e = numero.substring(numero.indexOf("E") + 1);
			String num = numero.substring(0, numero.indexOf("E"));
			int potencia = Integer.parseInt(e);
			int posPunto = num.indexOf(".");

			if (potencia < 0) {
				String signo = "";
				if (num.startsWith("-") || num.startsWith("+")) {
					signo = num.substring(0, 1);
					num = num.substring(1);
				}
				int posPuntoAbs = num.indexOf(".") == -1 ? num.length() : num.indexOf(".");
				String cifras = num.replace(".", "");
				int nuevaPos = posPuntoAbs + potencia;
				while (nuevaPos <= 0) {
					cifras = "0" + cifras;
					nuevaPos++;
				}
				return signo + cifras.substring(0, nuevaPos) + "." + cifras.substring(nuevaPos);
			}

			for (int i = num.length() - posPunto; i <= potencia; i++) {
				num += "0";
			}

			numero = "";

			for (int i = 0; i < num.length(); i++) {
				char cifra = num.charAt(i);

				if (cifra != '.') {
					if ((i - posPunto) == potencia + 1) {
						numero += ".";
					}

					numero += cifra;
				}
			}

			return numero;
		} else {
			return numero;
		}
	}

	/**
	 * Devuelve como int el número que se pasa como String, o 0 si no se puede
	 * convertir.
	 *
	 * @param numDesPuntuado la cadena de texto que contiene el número sin puntos o
	 *        decimales
	 * @return el número en formato int.
	 */
	public static int parseInt(String numDesPuntuado) {
		int i = 0;
		try {
			i = Integer.parseInt(numDesPuntuado);
		} catch (Exception e) {
		}
		return i; 
	}
	
	/**
	 * Devuelve como long el número que se pasa como String, o 0 si no se puede
	 * convertir.
	 * 
	 * @param numDesPuntuado la cadena de texto que contiene el número sin puntos o
	 *        decimales
	 * @return el número en formato long.
	 */
	public static long parseLong(String numDesPuntuado) {
		long l = 0;
		try {
			l = Long.parseLong(numDesPuntuado);
		} catch (Exception e) {
		}
		return l;
	}

	/**
	 * Genera el numero romano correspondiente al número recibido como argumento.
	 * 
	 * @param numero
	 *            el numero del que queremos saber su representación en formato
	 *            romano.
	 * @return String numero en formato romano.
	 */
	public static String getNumeroRomano(int numero) throws Exception {
		String romano = "";
		int maximo = 10;

		if ((numero > maximo) || (numero <= 0)) {
			throw new Exception("getNumeroRomano(int) -> Número (" + numero + ") fuera de límites permitidos, ha de ser menor o igual a "
					+ maximo + " y estrictamente mayor que cero");
		}

		if (numero < 4) {
			for (int i = 0; i < numero; i++) {
				romano += "I";
			}
		}

		if (numero > 4) {
			romano = "V";

			for (int i = 5; i < numero; i++) {
				romano += "I";
			}
		}

		if (numero == 4) {
			romano = "IV";
		}

		if (numero == 9) {
			romano = "IX";
		}

		if (numero == 10) {
			romano = "X";
		}

		return romano;
	}

	/**
	 * Devuelve la suma del array de longs que se pasan.
	 * 
	 * @param longs
	 *            el array de longs a sumar.
	 * @return la suma de todos los Longs que se pasan.
	 */
	public static Long sumaLongs(Long[] longs) {
		Long resultado = null;
		char[] operaciones = new char[longs.length];

		for (int i = 0; i < operaciones.length; i++) {
			operaciones[i] = '+';
		}

		try {
			resultado = operaLongs(longs, operaciones);
		} catch (ParametrosIncoherentesException pie) {
			pie.printStackTrace();
		} catch (OperacionNoSoportadaException onse) {
			onse.printStackTrace();
		}

		return resultado;
	}
	
	/**
	 * Opera un array de longs según el orden en que se especifique.
	 * 
	 * @param l los longs a operar
	 * @param c los caracteres que indican la operación '+' : suma '-' : resta '*' :
	 *          producto '/' : división '%' : módulo (resto).
	 * @return la operación realizada.
	 */
	public static Long operaLongsNoException(Long[] l, char[] c) {
		Long resultado = null;
		try {
			resultado= operaLongs(l, c);
		} catch (ParametrosIncoherentesException e) {
			e.printStackTrace();
		} catch (OperacionNoSoportadaException e) {
			e.printStackTrace();
		}
		return resultado; 
	}

	/**
	 * Opera un array de longs según el orden en que se especifique.
	 * 
	 * @param longs
	 *            los longs a operar
	 * @param operaciones
	 *            los caracteres que indican la operación '+' : suma '-' : resta
	 *            '*' : producto '/' : división '%' : módulo (resto).
	 * @return la operación realizada.
	 */
	public static Long operaLongs(Long[] longs, char[] operaciones) throws ParametrosIncoherentesException, OperacionNoSoportadaException {
		if (longs.length != operaciones.length) {
			throw new ParametrosIncoherentesException(longs.length, operaciones.length);
		}

		boolean hayNoNulos = false;
		long calculo = 0;

		for (int i = 0; i < longs.length; i++) {
			if (longs[i] == null) {
				continue;
			}

			hayNoNulos = true;

			long value = longs[i].longValue();

			if (operaciones[i] == '+') {
				calculo += value;
			} else if (operaciones[i] == '-') {
				calculo -= value;
			} else if (operaciones[i] == '*') {
				calculo *= value;
			} else if (operaciones[i] == '/') {
				calculo /= value;
			} else if (operaciones[i] == '%') {
				calculo %= value;
			} else {
				throw new OperacionNoSoportadaException(operaciones[i]);
			}
		}

		Long lCalculo = null;

		if (hayNoNulos) {
			lCalculo = new Long(calculo);
		}

		return lCalculo;
	}
	
	public static Long getLongSinDecimales(String cadena) {
		return getLongSinDecimales(cadena, 2);
	}

	public static Long getLongSinDecimales(String cadena, int decimales) {
		String despuntuado = despuntua(cadena);
		String entera = getParteEntera(despuntuado);
		String decimal = getParteDecimal(despuntuado, decimales);
		Long lValor;

		if ("".equals(decimal)) {
			for (int i = 0; i < decimales; i++) {
				decimal += "0";
			}
		}

		if (decimal.length() < decimales) {
			for (int i = decimal.length(); i < decimales; i++) {
				decimal += "0";
			}
		}

		lValor = null;

		if (!"".equals(cadena))
			lValor = new Long(entera + decimal);

		return lValor;
	}

	public static String getStringConDecimales(Long cantidad) {
		return getStringConDecimales(cantidad, 2);
	}

	public static String getStringConDecimales(Long cantidad, int decimales) {
		if (cantidad == null) {
			return "";
		}

		double d = Double.parseDouble(cantidad + "");
		double potencia10 = Math.pow(10, decimales);

		d = d / potencia10;


		String cadena = puntua(d, decimales);
		return cadena;
	}
	
	public static Long getLongFromString(String  cadena) {
		Long l = null;
		if (cadena != null && !cadena.trim().equals("")) {
			l = new Long(cadena);
		}
		return l;
	}
	
	public static String getStringFromLong(Long l) {
		String cadena = "";
		if (l!=null) {
			cadena = l.toString();
		}
		return cadena;
	}
	
	public static String getStringFromLongParteEntera(Long l) {
		return getStringFromLongParteEntera(l,2);
	}
	
	public static String getStringFromLongParteEntera(Long l, int decimales) {
		String numero = getStringFromLong(l);
		String entera = "";
		if (numero!=null && !numero.trim().equals(""))  {
			if (isReal(numero,'.',',')) {
				String signo = numero.startsWith("-") ? "-" : "";
				String digitos = numero.substring(signo.length());
				if (digitos.length()>decimales) {
					entera = signo + digitos.substring(0,digitos.length()-decimales);
				} else {
					entera = signo + "0";
				}
			}
		}
		return entera;
	}
	
	public static String getStringFromLongParteDecimal(Long l, int decimales) {
		String numero = getStringFromLong(l);
		String decimal = "";
		if (numero!=null && !numero.trim().equals(""))  {
			if (isReal(numero,'.',',')) {
				String numeroConCeros = "";
				for (int i=0;i<decimales;i++) {
					numeroConCeros+="0";
				}
				numeroConCeros+=numero.replace("-", "");
				decimal = numeroConCeros.substring(numeroConCeros.length()-decimales);
			}
		}
		return decimal;
	}
	
	public static String getStringFromLongParteDecimal(Long l) { 
		return getStringFromLongParteDecimal(l,2);
	}
	
	public static String getStringParteEntera(String stringPuntuado) {
		String valor = "";
		String s = stringPuntuado;
		if (s!=null && !s.trim().equals(""))  {
			if (s.indexOf(",") != -1) {
				valor = s.substring(0, s.indexOf(","));
				if (valor.length()==0) {
					valor = "0";
				}
			} else {
				valor = s;
			}
		}
		return valor;
	}
	
	public static String getStringParteDecimal(String stringPuntuado) {
		return getStringParteDecimal(stringPuntuado, 2) ;
	}
	
	public static String getStringParteDecimal(String stringPuntuado, int decimales) {
		String  valor = "";
		String s = stringPuntuado; 
		String coletilla = "";
		for (int i=0;i<decimales;i++) {
			coletilla=coletilla+"0";
		}
		if (s!=null && !s.trim().equals("")) {
			if (s.indexOf(",")!=-1) {
				valor = s.substring(s.indexOf(",")+1)+coletilla;
				valor = valor.substring(0, decimales);				
			} else  {
				valor = coletilla;
			}
		}
		return valor;
	}

}
