/*
 * Loads the game's sounds into a SoundPool of up to four streams and plays one by its index
 * constant, such as MOVER_CARTA for sonidos[0], only while the music setting is on.
 */
package com.quavilix.multiplayerbrisca.util.manager;

import android.content.Context;
import android.media.SoundPool;

import com.quavilix.multiplayerbrisca.R;

public class SoundManager {
	
	public static final int MOVER_CARTA = 0;
	
	private Context context;
	private SoundPool soundPool;
	private int[] sonidos;
	
	public SoundManager(Context context){
		this.context = context;
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		sonidos = new int[]{soundPool.load(context, R.raw.mover_carta, 1)};
	}
	
	// Solo suena con el sonido activado
	public void playSound(int sonido){
		if(ConfiguracionManager.getMusic(context)) soundPool.play(sonidos[sonido], 1, 1, 1, 0, 1);
	}
}
