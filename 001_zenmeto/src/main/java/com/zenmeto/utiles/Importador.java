/*
 * Lets the user pick a zip and installs its configuration files into GenericModel.dirConf when the
 * zip is newer than what the model holds. The zip must contain notarios.conf, a deflated XML
 * document whose CABECERA/FECHA_GENERACION date is compared with
 * GenericModel.getFechaGeneracion(). Files are copied only when the current date is null or older.
 * Each replaced file is first backed up to a temp file in the same directory. Every entry is
 * parsed as deflated XML, so a malformed entry aborts the import with an error dialog.
 */
package com.zenmeto.utiles;

import com.zenmeto.GenericModel;
import com.zenmeto.marco.Main;
import com.zenmeto.marco.Marco;
import com.zenmeto.xmlparser.DocumentoXML;
import com.zenmeto.xmlparser.Nodo;
import com.zenmeto.xmlparser.Parser;
import com.zenmeto.xmlparser.XMLMalFormadoException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Importador {

	private Marco marco;

	/**
	 * Parses FECHA_GENERACION text such as 2021-03-05; text in another shape makes parse throw
	 * ParseException, which is reported by the catch below.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");


	public Importador(final Marco marco) {

		this.marco = marco;
	}


	private JFrame getJFrame() {

		return marco;
	}

	public void importar() {
		JFileChooser jfc = new JFileChooser();

		jfc.setMultiSelectionEnabled(false);

		jfc.setDialogTitle(Main.configParams.getValor("MENUCONFIGURACIONACTUALIZAR"));

		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		int code = jfc.showOpenDialog(getJFrame());
		if (code == JFileChooser.APPROVE_OPTION) {
			ZipFile zipfile = null;
			try {
				boolean fitxerActualizat = false;
				File file = jfc.getSelectedFile();
				Date fechaGeneracionNueva = null;
				Date fechaGeneracion = null;
				DocumentoXML docXML = null;
                Enumeration<?> e;
				zipfile = new ZipFile(file);
				e = zipfile.entries();
				boolean primer = true;
				while (e.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					if (!entry.isDirectory()) {
						Parser parser = new Parser();
						// Whatever name the first file entry has, it triggers reading
						// notarios.conf by name, so the header date is known before any other
						// entry is handled.
						if(primer){
							if (zipfile.getEntry("notarios.conf") == null) {
								throw new FileNotFoundException("notarios.conf");
							}
							BufferedInputStream is = new BufferedInputStream(
									zipfile.getInputStream(zipfile
											.getEntry("notarios.conf")));  
							// Entries hold deflated data, so they are inflated for parsing; the
							// copies below open a fresh raw entry stream, so the stored file keeps
							// its deflated form.
							InflaterInputStream iis = new InflaterInputStream(is);
							parser.parse(iis);
							docXML = parser.getDocumentoXML();
							Nodo[] cabecera = docXML.getNodoRaiz()
									.getNodos("CABECERA");
							// Only the first CABECERA and its first FECHA_GENERACION child are
							// used.
							Nodo cabecera1 = cabecera[0];
							String sDate = cabecera1.getNodos("FECHA_GENERACION")[0]
									.getCData();
							fechaGeneracionNueva = df.parse(sDate);

							GenericModel elModelo = GenericModel.getInstance();
							fechaGeneracion = elModelo.getFechaGeneracion();

							// Example: with a current date of 2020-01-01 and a new date of
							// 2021-03-05, the file is replaced. Equal dates copy nothing but still
							// count as success. A current date later than the new one leaves
							// fitxerActualizat false, so the KO message is shown.
							if (fechaGeneracion == null
									|| fechaGeneracion.before(fechaGeneracionNueva)) {
								File fileOld = new File(GenericModel.dirConf
										+ GenericModel.ficheroNotarios);
								if (fechaGeneracion != null) {
									// The backup prefix joins the day, the zero-based month and
									// the years since 1900; for example, 5 March 2021 gives 52121.
									// createTempFile adds a unique part and the .tmp suffix.
									File fileTemp = File.createTempFile(
											"notaris.conf-"
													+ fechaGeneracion.getDate()
													+ fechaGeneracion
															.getMonth()
													+ fechaGeneracion.getYear(),
											null, new File(
													GenericModel.dirConf));
									copyFile(fileOld, fileTemp);
								}
								BufferedInputStream fileIn = new BufferedInputStream(
										zipfile.getInputStream(zipfile
												.getEntry("notarios.conf")));
								// This overload closes the entry stream itself once the copy is
								// done.
								copyFile(fileIn, fileOld);
								elModelo.descargaListaNotarios();
								fitxerActualizat = true;
							} else if (fechaGeneracion
									.equals(fechaGeneracionNueva)) {
								fitxerActualizat = true;
							}
							// From here on, every later entry goes only through the block below.
							primer = false;
						}
						// This also runs for the first entry in the same pass when that entry is
						// not notarios.conf.
						if (!primer
								&& !entry.getName().equals("notarios.conf")) {
							BufferedInputStream is = new BufferedInputStream(
									zipfile.getInputStream(entry));
							InflaterInputStream iis = new InflaterInputStream(
									is);
							// Parsing happens whatever the dates are, so any malformed entry stops
							// the import even when nothing would be copied.
							parser.parse(iis);
							docXML = parser.getDocumentoXML();
							// The dates are read once, so every entry follows the same verdict as
							// notarios.conf.
							if (fechaGeneracion == null
									|| fechaGeneracion
											.before(fechaGeneracionNueva)) {
								File fileOld = new File(GenericModel.dirConf
										+ entry.getName());
								// Names that resolve outside dirConf, such as ../x.xml, throw an
								// IOException carrying the entry name, which ends the whole
								// import.
								if (!estaDentroDe(new File(GenericModel.dirConf), fileOld)) {
									throw new IOException(entry.getName());
								}
								if (fechaGeneracion != null) {
									File fileTemp = File.createTempFile(
											entry.getName()
													+ fechaGeneracion.getDate()
													+ fechaGeneracion
															.getMonth()
													+ fechaGeneracion.getYear(),
											null, new File(
													GenericModel.dirConf));
									copyFile(fileOld, fileTemp);
								}
								BufferedInputStream fileIn = new BufferedInputStream(
										zipfile.getInputStream(entry));
								copyFile(fileIn, fileOld);
							}
						}
					}
				}
				// Success is set only by the notarios.conf date check, never by the other entries.
				if (fitxerActualizat) {
					JOptionPane.showMessageDialog(marco,
							Main.traduce("CARGANOTARIOSOK"),
							Main.traduce("TITULOMARCO"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(marco,
							Main.traduce("CARGANOTARIOSKO"),
							Main.traduce("TITULOMARCO"), JOptionPane.INFORMATION_MESSAGE);
				}
				zipfile.close();
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(marco,
						Main.traduce("ERROROBTENERFICHEROS")+ e.getMessage(),
						Main.traduce("TITULOMARCO"), JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(marco,
						Main.traduce("ERROROBTENERFICHEROS")+ e.getMessage(),
						Main.traduce("TITULOMARCO"), JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			} catch (XMLMalFormadoException e) {
				JOptionPane.showMessageDialog(marco, 
						Main.traduce("ERRORLEYENDOACTUALIZARNOTARIOS") +
						e.getMessage(), Main.traduce("TITULOMARCO"),
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(marco, 
						Main.traduce("ERRORLEYENDOACTUALIZARNOTARIOS") +
						e.getMessage(), Main.traduce("TITULOMARCO"),
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			} finally {
				// The zip is closed on every path; after success it was already closed above.
				if (zipfile != null) {
					try {
						zipfile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return;
	}

	/**
	 * Compares canonical paths, so .. segments and links are resolved first. The trailing
	 * separator stops a sibling such as /data/conf2/x from matching the base /data/conf.
	 */
	private boolean estaDentroDe(File base, File fichero) throws IOException {
		String rutaBase = base.getCanonicalPath();
		if (!rutaBase.endsWith(File.separator)) {
			rutaBase = rutaBase + File.separator;
		}
		return fichero.getCanonicalPath().startsWith(rutaBase);
	}

	/**
	 * Overwrites out with everything left in is, 1024 bytes at a time, and closes both streams
	 * even when an error occurs.
	 */
	private void copyFile(BufferedInputStream is, File out) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			byte[] buf = new byte[1024];
			int i = 0;
			while ((i = is.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Copies one file into another the same way; out is created or truncated, and both streams are
	 * closed in the finally block.
	 */
	private void copyFile(File in, File out) throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(in);
			fos = new FileOutputStream(out);
			byte[] buf = new byte[1024];
			int i = 0;
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (fos != null)
				fos.close();
			if (fis != null)
				fis.close();
		}
	}

}
