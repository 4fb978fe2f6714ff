/*
 * Builds an ImpuestoTransmision from a parsed Declaracion, whose named Bloque groups hold Dato
 * values. getImpuesto is the entry point and calls the readers in a fixed order: persons,
 * declaration header, document, operation, up to two goods, settlement, then the first attachment.
 * readDatosOperacion runs before readBien, so the DatosOperacion that readBien branches on is
 * already filled. Reference tables, translations and town data all come from the ResourceManager
 * singleton. Most reads index element [0] of getDatos directly, so they expect each named field to
 * be present in its block.
 */
package com.zenmeto.utiles;

import com.zenmeto.declaraciones.Adjunt;
import com.zenmeto.declaraciones.Bloque;
import com.zenmeto.declaraciones.Dato;
import com.zenmeto.declaraciones.Declaracion;
import com.zenmeto.declaraciones.Otrapersona;
import com.zenmeto.entidades.Bien;
import com.zenmeto.entidades.BienInmueble;
import com.zenmeto.entidades.DatosDocumento;
import com.zenmeto.entidades.DatosFicheroAdjunto;
import com.zenmeto.entidades.DatosOperacion;
import com.zenmeto.entidades.Impuesto;
import com.zenmeto.entidades.ImpuestoTransmision;
import com.zenmeto.entidades.InmuebleRustico;
import com.zenmeto.entidades.InmuebleUrbano;
import com.zenmeto.entidades.Persona;
import com.zenmeto.entidades.SujetoPasivo;
import com.zenmeto.entidades.Supuesto;
import com.zenmeto.entidades.Transmitente;
import com.zenmeto.formularios.DialogSeleccionFundamento;
import com.zenmeto.utiles.tablas.Fila;
import com.zenmeto.utiles.tablas.Tabla;

import java.util.Vector;

public class DeclaracionToImpuesto implements DecToImpuesto {

	/**
	 * Length caps used by rectificarDirecciones: a door, floor or staircase value longer than 5
	 * characters is cut to its first 5.
	 */
	private static final byte MAX_CAMP_PUERTA = 5;
	private static final byte MAX_CAMP_PISO = 5;
	private static final byte MAX_CAMP_ESCALERA = 5;

	public DeclaracionToImpuesto() {
	}

	/**
	 * The reference number and error type are always copied. When paraCargar is false, the full
	 * read still runs if the declaration has a null or empty error type. So only a declaration
	 * that carries an error type, requested without paraCargar, returns an object holding just
	 * those two fields.
	 */
	public Impuesto getImpuesto(Declaracion dec, boolean paraCargar) {
		ImpuestoTransmision it = new ImpuestoTransmision();
		it.setNumeroreferencia(dec.getNumerocartapago());
		it.setTipoerror(dec.getTipoerror());

		if (!paraCargar) {
			paraCargar = dec.getTipoerror() == null || "".equals(dec.getTipoerror());
		}

		if (paraCargar) {
			readDatosPersonales(dec, it);
			readDatosDeclaracion(dec, it);
			readDatosDocumento(dec, it.getDatosDocumento());
			readDatosOperacion(dec, it);
			// Only the first two DATOSBIEN blocks become Bien1 and Bien2; any further blocks are
			// not read.
			Bloque[] bloques = dec.getBloques("DATOSBIEN");
			if (bloques.length > 0) {
				it.getDatosOperacion().setBien1(readBien(bloques[0], it));
			}
			if (bloques.length > 1) {
				it.getDatosOperacion().setBien2(readBien(bloques[1], it));
			}
			readDatosLiquidacion(dec, it);
			readDatosAdjunts(dec, it);
		
		}
		return it;
	}

	
	/**
	 * Reads only the first DATOSDECLARACION block. The delegation is looked up by id through the
	 * town provider only when the id is non-null; otherwise it is left unset.
	 */
	private void readDatosDeclaracion(Declaracion dec, ImpuestoTransmision it) {
		Bloque[] bloques = dec.getBloques("DATOSDECLARACION");
		if (bloques.length > 0) {
			Bloque b = bloques[0];
			it.setNumeroJustificante(b.getDatos("NUMEROJUSTIFICANTE")[0].getValor());
			String idDeleg = b.getDatos("DELEGACION")[0].getValor();
			if (idDeleg != null) {
				it.setDelegacion(ResourceManager.getInstance().getTownProvider().getDelegacion(idDeleg));
			}
			it.setObservaciones(b.getDatos("OBSERVACIONES")[0].getValor());
		}
	}
	
	/**
	 * Comprueba si la fecha de devengo cae dentro del intervalo indicado. Un límite vacío no restringe.
	 */
	public static boolean evaluateFecha(String fechaDesde, String fechaHasta, String fechaDevengo)
	{
		// The && operators bind tighter than ||, so each bound is tested on its own, and an empty
		// bound is skipped. Example: desde "" and hasta non-empty checks only
		// esFechaMayorOIgual(hasta, devengo). Absent bounds must be passed as "" and not null,
		// because equals is called on them.
		boolean result = true;
		
		if (!fechaDesde.equals("")  &&  !UtilGeneral.esFechaMayorOIgual(fechaDevengo, fechaDesde)   || 
			!fechaHasta.equals("") && !UtilGeneral.esFechaMayorOIgual(fechaHasta, fechaDevengo)    ) 
		{	
			result = false;
		}

		return (result);
	} 

	/**
	 * Fills the operation data from the first DATOSOPERACION block. It validates the supuesto
	 * code, resolves its description, picks a percentage from a table or from the block, and
	 * stores the result on DatosOperacion.
	 */
	private void readDatosOperacion(Declaracion dec, ImpuestoTransmision it) {
		Bloque[] bloques = dec.getBloques("DATOSOPERACION");
		if (bloques.length > 0) {
			Bloque b = bloques[0];
			DatosOperacion dop = it.getDatosOperacion();
			dop.setOpConcepto(b.getDatos("CONCEPTO")[0].getValor());
			dop.setOpFechaDevengo(b.getDatos("FECHADEVENGO")[0].getValor());
			dop.setOpTipo(DatosOperacion.getCodigoTipoOperacionParaPrograma(
					b.getDatos("TIPOOPERACION")[0].getValor()));
			
			Supuesto supuesto = new Supuesto(it);
			String codigo = b.getDatos("CODIGOSUPUESTO")[0].getValor();
			String supExtra = b.getDatos("TEXTOSUPUESTO")[0].getValor();
			String descripcion = "";

			// The code is validated against tables keyed by the operation type: codes from
			// TABLACODIGOS+tipo, descriptions from TABLADESCRIPCION+tipo, and date limits from
			// cells 2 and 3 of TABLAPROP+tipo. The same index i is used across all four vectors,
			// so their rows must line up.
			if(codigo!=null && !"".equals(codigo)){
				
				Vector vCodigos = null;
				Vector vDescrip = null;
				Vector vFechasLimitantesDesde = null;
				Vector vFechasLimitantesHasta = null;
				
				// Sin tipo de operación no se consultan las tablas
				if (dop.getOpTipo()!=null && dop.getOpTipo().trim().length()>0) {
					
					vCodigos = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(
							new StringBuffer("TABLACODIGOS").append(dop.getOpTipo()).toString());
					vDescrip = ResourceManager.getInstance().getMultiLanguageManager().traduceMultiple(
							new StringBuffer("TABLADESCRIPCION").append(dop.getOpTipo()).toString());
					
					vFechasLimitantesDesde = UtilTablas.getVectorTablaXCelda(
							new StringBuffer("TABLAPROP").append(dop.getOpTipo()).toString(), 2);
					vFechasLimitantesHasta = UtilTablas.getVectorTablaXCelda(
							new StringBuffer("TABLAPROP").append(dop.getOpTipo()).toString(), 3);
				}
				
				// When a date vector is null or empty, that bound is passed as "" for every row,
				// so it does not restrict any row.
				boolean noExisteLimitanteFechaDesde = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesDesde);
				boolean noExisteLimitanteFechaHasta = UtilGeneral.esVectorNuloOVacio(vFechasLimitantesHasta);
				
				if (vCodigos != null) {
					for (int i = 0; i < vCodigos.size(); i++) {
						String cod = (String) vCodigos.elementAt(i);
						
						String fechaDesde = noExisteLimitanteFechaDesde?"":vFechasLimitantesDesde.get(i).toString();
						String fechaHasta = noExisteLimitanteFechaHasta?"":vFechasLimitantesHasta.get(i).toString();

						// The first row whose code matches and whose date range admits the accrual
						// date supplies the description. Later rows with the same code are used
						// only when earlier ones fall outside their dates.
						if( evaluateFecha(fechaDesde, fechaHasta, dop.getOpFechaDevengo()) && cod.equals(codigo) ) {
							descripcion = vDescrip.elementAt(i).toString();
							break;
						}
					}
					
					// If no row matched, the code is cleared, so an unknown or out-of-date code is
					// dropped. When vCodigos is null (no operation type or no table), this step is
					// skipped and the code is kept with an empty description.
					if(UtilString.isNullOrEmpty(descripcion)){//borrar el código incorrecto
						codigo="";
					}
				}
			}

			supuesto.setSupExtra(supExtra);
			supuesto.setSupCodigo(codigo);
			supuesto.setDescripcion(descripcion);
			String porc = "";

			Tabla tablaPorc = null;
			// El calculo de las reducciones agrarias esuna excepcion, ya que su porcentaje viene en la propia tabla.
			boolean redAgraria = supuesto.getSupCodigo()
					.equals("301");
			// Code "301" switches to TABLAREDUCCIONESAGRARIAS. Every other code, including one
			// cleared to "", uses TABLASUPUESTOS+tipo.
			if (redAgraria) {
				tablaPorc = ResourceManager.getInstance().getTablas().getTabla("TABLAREDUCCIONESAGRARIAS");
			} else {
				tablaPorc = ResourceManager.getInstance().getTablas().getTabla(new StringBuffer("TABLASUPUESTOS")
						.append(dop.getOpTipo()).toString());
			}
			
			// Agrarian rows are chosen by position: TEXTOSUPUESTO "3" gives row 2, and the
			// percentage is cell 0 as stored. Other rows are found by code, and the rate comes
			// from DialogSeleccionFundamento.getRate using cell 1, the accrual date and the code.
			// A non-numeric TEXTOSUPUESTO makes parseInt throw NumberFormatException.
			if (tablaPorc != null) {
				Fila fila = null;
				if (redAgraria) {
					// Las filas empiezan por 0, los supuestos no.
					fila = tablaPorc.getFila(Integer.parseInt(supuesto.getSupExtra()) - 1);
				} else {
					fila = tablaPorc.getFila(supuesto.getSupCodigo());
				}
				if (fila != null) {
					if (redAgraria) {
						porc = fila.getCelda(0).getValor();
					} else {
						porc = DialogSeleccionFundamento.getRate(fila.getCelda(1).getValor(),
								dop.getOpFechaDevengo(), codigo);
					}
				}
			}

			// Fallback when no table gave a rate: PORCENTAJESUPUESTO holds hundredths without a
			// comma. Traces: "750" → "7,50" → "7,5"; "1200" → "12,00" → "12"; "5" → "005" →
			// "0,05"; "" → "00" → ",00" → "". A value that already has a comma is kept unchanged.
			if (porc.trim().equals("")) {
				porc = b.getDatos("PORCENTAJESUPUESTO")[0].getValor();
				if (porc.indexOf(",") == -1) {
					if (porc.length() < 2) {
						porc = "00" + porc;
					}
					porc = porc.substring(0, porc.length() - 2) + "," + porc.substring(porc.length() - 2);
					if (porc.endsWith(",00")) {
						porc = porc.substring(0, porc.indexOf(","));
					}
					if (porc.indexOf(",") != -1 && porc.endsWith("0")) {
						porc = porc.substring(0, porc.length() - 1);
					}
				}
			}
			supuesto.setSupPorcentaje(porc);
			dop.setOpSupuesto(supuesto);
			dop.setOpCodigoCodigoDescripcion(b.getDatos("CODIGOOPERACION")[0].getValor());
			dop.setOpDescripcionOperacion(b.getDatos("DESCRIPCIONOPERACION")[0].getValor());
		}
	}

	/**
	 * Sorts each other person by role code. "PR" sets the presenter, so a later PR replaces an
	 * earlier one. "SP" and "TR" are appended as subjects and transmitters with their birth date
	 * and share. Any other code is ignored.
	 */
	private void readDatosPersonales(Declaracion dec, ImpuestoTransmision it) {
		for (int i = 0; i < dec.getOtrapersonaCount(); i++) {
			Otrapersona op = dec.getOtrapersona(i);

			// Truncation happens before the Persona constructors read op, so the built persons see
			// the shortened values. It also changes the declaration's own Otrapersona.
			rectificarDirecciones(op);

			if (op.getTipopersona().equals("PR")) {
				Persona presentador = new Persona(op);
				initMunicipio(presentador, op);
				it.setPresentador(presentador);
			} else if (op.getTipopersona().equals("SP")) {
				SujetoPasivo sp = new SujetoPasivo(op);
				initMunicipio(sp, op);
				sp.setFechanacimiento(op.getDatos("FECHANACIMIENTO")[0].getValor());
				sp.setPorcentaje(UtilNumeros.getLongFromString(op.getDatos("PORCENTAJE")[0].getValor()));
				it.getDatosPersonales().addSujetoPasivo(sp);
			} else if (op.getTipopersona().equals("TR")) {
				Transmitente tr = new Transmitente(op);
				initMunicipio(tr, op);
				tr.setFechanacimiento(op.getDatos("FECHANACIMIENTO")[0].getValor());
				tr.setPorcentaje(UtilNumeros.getLongFromString(op.getDatos("PORCENTAJE")[0].getValor()));
				it.getDatosPersonales().addTransmitente(tr);
			}
		}
	}

	/**
	 * Filtra y corrige los datos de la dirección de una persona, por si vinieran desde el editor con una tamaño de dato
	 * mayor al máximo permitido.
	 * 
	 * @param op
	 *            Datos de otra persona disponibles.
	 */
	private void rectificarDirecciones(Otrapersona op) {
		// Example: a door "123456789" is stored back as "12345".
		String puerta = op.getPuerta();
		if (puerta != null && puerta.length() > MAX_CAMP_PUERTA) {
			puerta = puerta.substring(0, MAX_CAMP_PUERTA);
			op.setPuerta(puerta);
		}

		String piso = op.getPiso();
		if (piso != null && piso.length() > MAX_CAMP_PISO) {
			piso = piso.substring(0, MAX_CAMP_PISO);
			op.setPiso(piso);
		}

		String escalera = op.getEscalera();
		if (escalera != null && escalera.length() > MAX_CAMP_ESCALERA) {
			escalera = escalera.substring(0, MAX_CAMP_ESCALERA);
			op.setEscalera(escalera);
		}
	}

	/**
	 * The municipality code is copied only for Spain ("ES"). The person's country must already be
	 * set, which here the constructor does from op.
	 */
	private void initMunicipio(Persona p, Otrapersona op) {
		if ("ES".equals(p.getPais())) {
			p.setMunicipio(op.getDatos("CODMUNICIPIO")[0].getValor());
		}
	}

	/**
	 * Same rule for a property. readInmuebleUrbano and readInmuebleRustico set PAIS just before
	 * calling this, which the country check needs.
	 */
	private void initMunicipio(BienInmueble b, Bloque bl) {
		if ("ES".equals(b.getPais())) {
			b.setMunicipio(bl.getDatos("CODMUNICIPIO")[0].getValor());
		}
	}

	/**
	 * For Spain, the postal code is kept only if it equals one of the codes the town provider
	 * lists for the trimmed province and locality; otherwise it is set to "". The comparison uses
	 * the trimmed value, but the stored value is the untrimmed one. Non-Spanish properties are
	 * left untouched.
	 */
	private void initCodigoPostal(InmuebleUrbano b, Bloque bl) {
		if ("ES".equals(b.getPais())) {
			Vector vCpsPorMunicipio = ResourceManager
					.getInstance()
					.getTownProvider()
					.getCPsMunicipio(bl.getDatos("PROVINCIA")[0].getValor().trim(),
							bl.getDatos("LOCALIDAD")[0].getValor().trim());
			boolean valido = false;
			for (int i = 0; i < vCpsPorMunicipio.size() && !valido; i++) {
				if (vCpsPorMunicipio.get(i).toString().equals(bl.getDatos("CODIGOPOSTAL")[0].getValor().trim())) {
					b.setCodigoPostal(bl.getDatos("CODIGOPOSTAL")[0].getValor());
					valido = true;
				}
			}
			if (!valido)
				b.setCodigoPostal("");
		}
	}

	/**
	 * Copies the first DATOSDOCUMENTO block field by field into dd, which getImpuesto passes as
	 * the tax object's own DatosDocumento.
	 */
	private void readDatosDocumento(Declaracion dec, DatosDocumento dd) {
		Bloque[] bloques = dec.getBloques("DATOSDOCUMENTO");
		if (bloques.length > 0) {
			Bloque b = bloques[0];
			dd.setDocTipo(b.getDatos("TIPODOCUMENTO")[0].getValor());
			dd.setDocCodigoNotario(b.getDatos("CODIGONOTARIO")[0].getValor());
			dd.setDocNotario(b.getDatos("NOMBRENOTARIO")[0].getValor());
			dd.setDocProtocolo(b.getDatos("PROTOCOLOOREFERENCIA")[0].getValor());
			dd.setDocLugarPais(b.getDatos("LUGAROTORGAMIENTOPAIS")[0].getValor());
			dd.setDocLugarProv(b.getDatos("LUGAROTORGAMIENTOPROVINCIA")[0].getValor());
			dd.setDocLugarMun(b.getDatos("LUGAROTORGAMIENTOMUNICIPIO")[0].getValor());
			dd.setDocFecha(b.getDatos("FECHADOCUMENTO")[0].getValor());
		}
	}

	/**
	 * ORDENBIEN must be an integer, or parseInt throws. The taxable base is read in both branches.
	 * When the operation check is true, only the order and base are kept on a plain Bien.
	 * Otherwise Bien.getNewInstance picks the type from GRUPOBIENES, and the urban or rustic
	 * details and guarantees are read as well.
	 */
	private Bien readBien(Bloque bloque, ImpuestoTransmision it) {
		String orden = (bloque.getDatos("ORDENBIEN"))[0].getValor();
		Long lBaseImp = UtilNumeros.getLongFromString(bloque.getDatos("BASEIMPONIBLE")[0].getValor());
		if (it.getDatosOperacion().esOperSocietariaSinBienesCompatibles()) {
			Bien bien = new Bien(it, Integer.parseInt(orden));
			bien.setBaseImponible(lBaseImp);
			return bien;
		} else {
			String naturaleza = bloque.getDatos("GRUPOBIENES")[0].getValor();
			Bien bien = Bien.getNewInstance(it, Integer.parseInt(orden), naturaleza);
			bien.setTipo(bloque.getDatos("TIPOBIEN")[0].getValor());
			bien.setDescripcion(bloque.getDatos("DESCRIPCION")[0].getValor());
			bien.setValorTotal(UtilNumeros.getLongFromString(bloque.getDatos("VALORTOTAL")[0]
					.getValor()));
			bien.setBaseImponible(lBaseImp);
	
			if (bien instanceof InmuebleUrbano) {
				readInmuebleUrbano((InmuebleUrbano) bien, bloque);
			} else if (bien instanceof InmuebleRustico) {
				readInmuebleRustico((InmuebleRustico) bien, bloque);
			}
			readGarantias(bien, bloque);
	
			return bien;
		}
	}

	/**
	 * Without a GARANTIASHIPOTECARIAS sub-block, the flag is set to false and the amounts are not
	 * touched. With one, the flag is true only for exactly "S".
	 */
	private void readGarantias(Bien bien, Bloque b) {
		Bloque bloque = readOneBloque(b, "GARANTIASHIPOTECARIAS");
		if (bloque != null) {
			bien.setHayGarantias(bloque.getDatos("HAYGARANTIASSN")[0].getValor().equals("S"));
			bien.setGarPrincipal(UtilNumeros.getLongFromString(bloque.getDatos("PRINCIPAL")[0].getValor()));
			bien.setGarIntereses(UtilNumeros.getLongFromString(bloque.getDatos("INTERESES")[0].getValor()));
			bien.setGarCostes(UtilNumeros.getLongFromString(bloque.getDatos("COSTES")[0].getValor()));
			bien.setGarOtros(UtilNumeros.getLongFromString(bloque.getDatos("OTROS")[0].getValor()));
		} else
			bien.setHayGarantias(false);
	}

	private void readInmuebleUrbano(InmuebleUrbano bien, Bloque b) {
		Bloque bloque = readOneBloque(b, "INMUEBLEURBANO");
		if (bloque != null) {
			// CHKREFCATASTRAL is the only optional field here. When it is absent, the string
			// "false" is stored instead of reading index 0.
			if (bloque.getDatos("CHKREFCATASTRAL") != null && bloque.getDatos("CHKREFCATASTRAL").length != 0)
				bien.setChkRefCatastral(bloque.getDatos("CHKREFCATASTRAL")[0].getValor());
			else
				bien.setChkRefCatastral("false");
			bien.setReferenciaCatastral(bloque.getDatos("REFERENCIACATASTRAL")[0].getValor());
			bien.setSuperficie(UtilNumeros.getLongFromString(bloque.getDatos("SUPERFICIE")[0]
					.getValor()));
			bien.setSigla(bloque.getDatos("SIGLASVIAPUBLICA")[0].getValor());
			bien.setNombreVia(bloque.getDatos("NOMBREVIAPUBLICA")[0].getValor());
			bien.setNumero(bloque.getDatos("NUMEROVIA")[0].getValor());
			bien.setEscalera(bloque.getDatos("ESCALERA")[0].getValor());
			bien.setPiso(bloque.getDatos("PISO")[0].getValor());
			bien.setPuerta(bloque.getDatos("PUERTA")[0].getValor());
			bien.setProvincia(bloque.getDatos("PROVINCIA")[0].getValor());
			// PAIS is set before initMunicipio and initCodigoPostal because both check getPais.
			bien.setPais(bloque.getDatos("PAIS")[0].getValor());
			initMunicipio(bien, bloque);
			initCodigoPostal(bien, bloque);
		}
	}

	/**
	 * Same pattern as the urban reader, with place name, polygon and parcel in place of address
	 * fields. No postal code check is done for rustic land.
	 */
	private void readInmuebleRustico(InmuebleRustico bien, Bloque b) {
		Bloque bloque = readOneBloque(b, "INMUEBLERUSTICO");
		if (bloque != null) {
			if (bloque.getDatos("CHKREFCATASTRAL") != null && bloque.getDatos("CHKREFCATASTRAL").length != 0)
				bien.setChkRefCatastral(bloque.getDatos("CHKREFCATASTRAL")[0].getValor());
			else
				bien.setChkRefCatastral("false");
			bien.setReferenciaCatastral(bloque.getDatos("REFERENCIACATASTRAL")[0].getValor());
			bien.setSuperficie(UtilNumeros.getLongFromString(bloque.getDatos("SUPERFICIE")[0]
					.getValor()));
			bien.setNombreParaje(bloque.getDatos("NOMBRELUGAR")[0].getValor());
			bien.setPoligono(bloque.getDatos("POLIGONO")[0].getValor());
			bien.setParcela(bloque.getDatos("PARCELA")[0].getValor());
			bien.setProvincia(bloque.getDatos("PROVINCIA")[0].getValor());
			bien.setPais(bloque.getDatos("PAIS")[0].getValor());

			initMunicipio(bien, bloque);
		}
	}

	/**
	 * Reads the first DATOSAUTOLIQUIDACION block. Each optional sub-block (payment, complementary,
	 * late filing, total) is read only if present, so missing ones leave those settlement values
	 * unset.
	 */
	private void readDatosLiquidacion(Declaracion dec, ImpuestoTransmision it) {
		Bloque[] bloques = dec.getBloques("DATOSAUTOLIQUIDACION");
		if (bloques.length > 0) {
			Bloque bAutoLiq = bloques[0];
			// RECAUDOREDUCIDO is optional. The flag is set, true only for "S", only when the field
			// exists.
			Dato[] datoRecaudoReducido = bAutoLiq.getDatos("RECAUDOREDUCIDO");
			if (datoRecaudoReducido.length > 0) {
				it.getLiquidacion().setBRecaudoReducido("S".equals(datoRecaudoReducido[0].getValor()));
			}
			Bloque bFormaIng = readOneBloque(bAutoLiq, "FORMAINGRESO");
			if (bFormaIng != null) {
				String ccc = bFormaIng.getDatos("CUENTABANCARIA")[0].getValor();
				// An account longer than 20 characters is split as 2-letter country, 2 check
				// digits, 4 bank, 4 office, 2 control and the rest. For 24 characters, cuenta is
				// characters 14 to 24.
				if (ccc.length() > 20) { // pais + dc + banco + oficina +
											// control + cuenta
					if (ccc.length() > 1) {
						it.getLiquidacion().setLiqPais(ccc.substring(0, 2));
					}
					if (ccc.length() > 3) {
						it.getLiquidacion().setLiqDc(ccc.substring(2, 4));
					}
					if (ccc.length() > 7) {
						it.getLiquidacion().setLiqBanco(ccc.substring(4, 8));
					}
					if (ccc.length() > 11) {
						it.getLiquidacion().setLiqOficina(ccc.substring(8, 12));
					}
					if (ccc.length() > 13) {
						it.getLiquidacion().setLiqControl(ccc.substring(12, 14));
					}
					if (ccc.length() > 14) {
						it.getLiquidacion().setLiqCuenta(ccc.substring(14));
					}
				} else {
					// An account of up to 20 characters is taken as domestic: country "ES", empty
					// check digits, then bank 0-4, office 4-8, control 8-10 and account from 10. A
					// shorter string fills only the parts that fit; 9 characters set just the bank
					// and office.
					it.getLiquidacion().setLiqPais("ES");
					it.getLiquidacion().setLiqDc("");
					if (ccc.length() > 3) {
						it.getLiquidacion().setLiqBanco(ccc.substring(0, 4));
					}
					if (ccc.length() > 7) {
						it.getLiquidacion().setLiqOficina(ccc.substring(4, 8));
					}
					if (ccc.length() > 9) {
						it.getLiquidacion().setLiqControl(ccc.substring(8, 10));
					}
					if (ccc.length() > 10) {
						it.getLiquidacion().setLiqCuenta(ccc.substring(10));
					}
				}
				it.getLiquidacion().setLiqLugarIngreso(bFormaIng.getDatos("LUGARINGRESO")[0].getValor());
				it.getLiquidacion().setLiqFormaIngreso(bFormaIng.getDatos("FORMAINGRESO")[0].getValor());
				it.getLiquidacion().setLiqImporte(
						UtilNumeros.getLongFromString(bFormaIng.getDatos("IMPORTEINGRESO")[0].getValor()));
			}
			Bloque bCom = readOneBloque(bAutoLiq, "DATOSCOMPLEMENTARIA");
			if (bCom != null) {
				// The complementary and late-filing flags are true only when the stored value is
				// exactly "S".
				it.getLiquidacion().setLiqComplementaria(bCom.getDatos("COMPLEMENTARIA")[0].getValor().equals("S"));
				it.getLiquidacion().setLiqNumAutAnterior(bCom.getDatos("NUMAUTOLIQUIDACIONANTERIOR")[0].getValor());
				it.getLiquidacion().setLiqFechaAnterior(bCom.getDatos("FECHAPRESENTACION")[0].getValor());
				it.getLiquidacion().setLiqCuotaAnterior(
						UtilNumeros.getLongFromString(bCom.getDatos("TOTALINGRESADO")[0].getValor()));
			}
			Bloque bFue = readOneBloque(bAutoLiq, "FUERAPLAZO");
			if (bFue != null) {
				it.getLiquidacion().setLiqFueraPlazo(bFue.getDatos("FUERAPLAZOSINO")[0].getValor().equals("S"));
				it.getLiquidacion().setLiqFechaFinal(bFue.getDatos("FECHAFINTERMINO")[0].getValor());
				it.getLiquidacion().setLiqFechaPrevisible(bFue.getDatos("FECHAPREVISIBLE")[0].getValor());
			}
			Bloque bTot = readOneBloque(bAutoLiq, "TOTALINGRESAR");
			if (bTot != null) {
				it.getLiquidacion().setLiqInteresesDemora(
						UtilNumeros.getLongFromString(bTot.getDatos("INTERESESDEMORA")[0].getValor()));
			}
		}
	}

	/**
	 * Lee el primer bloque con el nombre indicado contenido en otro.
	 * 
	 * @param bloque
	 * @param nombreBloque
	 * @return Bloque, o null si no hay ninguno
	 */
	private Bloque readOneBloque(Bloque bloque, String nombreBloque) {
		// Callers null-check the result. Only the first nested block of that name is used, even if
		// several exist.
		Bloque b = null;
		int num = bloque.getBloqueCount(nombreBloque);
		if (num > 0) {
			b = bloque.getBloques(nombreBloque)[0];
		}
		return b;
	}

	/**
	 * Reads the attachment only when the attachment list exists and has an entry at index 0.
	 */
	private void readDatosAdjunts(Declaracion dec, ImpuestoTransmision it) {
		if (dec.getAdjunts() != null && dec.getAdjunts().getAdjunt(0) != null) {
			// Solo se lee el primer adjunto
			Adjunt adj = dec.getAdjunts().getAdjunt(0);
			readAdjuntoDatosOperacion(adj, it);
		}
	}

	/**
	 * Copies content, name, extension and size into a new DatosFicheroAdjunto and hangs it on the
	 * operation data, replacing any earlier one.
	 */
	private void readAdjuntoDatosOperacion(Adjunt adj, ImpuestoTransmision it) {
		DatosOperacion dop = it.getDatosOperacion();
		DatosFicheroAdjunto ficheroAdjunto = new DatosFicheroAdjunto();
		ficheroAdjunto.setContenidoFichero(adj.getContenido());
		ficheroAdjunto.setNameFichero(adj.getNombre());
		ficheroAdjunto.setExtensionFichero(adj.getExtension());
		ficheroAdjunto.setSizeFichero(adj.getSize());
		dop.setdfa(ficheroAdjunto);
	}
};
