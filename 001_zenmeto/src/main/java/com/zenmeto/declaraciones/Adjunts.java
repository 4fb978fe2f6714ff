/*
 * Keeps an ordered, index-addressed list of Adjunt objects. The constructor creates the Vector, so
 * it is never null. Reads and removals use zero-based indexes, and an out-of-range index makes the
 * Vector throw.
 */
package com.zenmeto.declaraciones;

import java.util.Vector;

public class Adjunts {
	private Vector vAdjunt=null;
	//--Adjunts-----------------------------------------------------------
	public Adjunts(){
		vAdjunt=new Vector();
	}
	//--addAdjunt---------------------------------------------------------
	public void addAdjunt(Adjunt adjunto) {
		vAdjunt.add(adjunto);
	}
	//--getAdjunt---------------------------------------------------------
	public Adjunt getAdjunt(Integer index) {
		// Unboxes the index, so a null Integer throws NullPointerException before the list is
		// read.
		return getAdjunt(index.intValue());
	}
	public Adjunt getAdjunt(int index) {
		return (Adjunt)vAdjunt.get(index);
	}
	//--getAdjuntCount----------------------------------------------------
	public int getAdjuntCount(){
		return vAdjunt.size();
	}
	//--removeAdjunt------------------------------------------------------
	public void removeAdjunt(int index){
		vAdjunt.remove(index);
	}
	/**
	 * Appends like addAdjunt and replaces no existing entry.
	 */
	public void setAdjunt(Adjunt adjunto) {
		vAdjunt.add(adjunto);
	}
}
