/*
 * Keeps a table from nine-character NIF keys to declaration file paths, held in one
 * deflate-compressed file. The constructor loads that file if it exists; storeNifDec only changes
 * memory, so save must be called to persist. searchDec drops entries whose declaration file is
 * gone.
 */
package com.zenmeto.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class NifTracker extends Hashtable {
	private File nifDatabase = null;

	private NifTracker() {}

	public NifTracker(File nifDatabase, String pathToDecs) throws Exception {
		this.nifDatabase = nifDatabase;
		load();
	}

	/**
	 * Each line is the key directly followed by its path, with no separator, so an entry reads
	 * back correctly only if its key is exactly nine characters.
	 */
	public void save() throws Exception {
		DeflaterOutputStream dos = new DeflaterOutputStream(new FileOutputStream(nifDatabase));
		Enumeration e = keys();
		while (e.hasMoreElements()) {
			String nif = (String)e.nextElement();
			String dec = (String)get(nif);
			dos.write( (nif + dec + "\n").getBytes());
		}
		dos.finish();
		dos.close();
	}

	private void load() throws Exception {
		String nifRead;
		String decRead;

		if (!nifDatabase.exists()) {
			return;
		}

		InflaterInputStream iis = new InflaterInputStream(new FileInputStream(nifDatabase));
		BufferedReader br = new BufferedReader(new InputStreamReader(iis));
		try {

		String line = br.readLine();
		while (line != null) {
			nifRead = line.substring(0, 9);
			decRead = line.substring(9);

			put(nifRead, decRead);
			line = br.readLine();
		}
		} finally {
		br.close();
		iis.close();
		}
	}

	public String searchDec(String nif) {
		String decName = (String)super.get(nif);
		if (decName != null) {
			if (!new File(decName).exists()) {
				// The stale path is removed from every key that holds it, not only from this one.
				removeNifDec(decName);
				decName = null;
			}
		}
		return decName;
	}

	public void storeNifDec(String nif, String dec) {
		put(nif, dec);
	}

	public void removeNifDec(String dec) {
		String nif;
		String decName;

		if (contains(dec)) {
			Enumeration e = keys();
			while (e.hasMoreElements()) {
				nif = (String)e.nextElement();
				decName = (String)get(nif);
				if (dec.equals(decName)) {
					remove(nif);
				}
			}
		}
	}
}
