/*
 * Static holders for the screen metrics and the sound manager, which TableroOnlineActivity sets in
 * onCreate; the getters return null until then, and d writes a debug log line tagged "Brisca".
 */
package com.quavilix.multiplayerbrisca.util;

import android.util.Log;

import com.quavilix.multiplayerbrisca.Dimension;
import com.quavilix.multiplayerbrisca.util.manager.SoundManager;

/**
 * Lo que comparte toda la aplicacion, lo pone el inicio
 */
public class GlobalBean {
	
	private static Dimension dim;
	private static SoundManager soundManager;
	
	public static Dimension getDim(){
		return dim;
	}
	
	public static void setDim(Dimension dim){
		GlobalBean.dim = dim;
	}
	
	public static SoundManager getSoundManager(){
		return soundManager;
	}
	
	public static void setSoundManager(SoundManager soundManager){
		GlobalBean.soundManager = soundManager;
	}
	
	public static void d(String texto){
		Log.d("Brisca", texto);
	}
}
